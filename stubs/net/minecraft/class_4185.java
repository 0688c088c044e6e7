package net.minecraft;

/** Stand-in for the game's button, which is also its own builder: a label, a place, an active flag and a press. */
public class class_4185 {
    public final class_2561 label;
    private final PressAction onPress;
    private int x, y, width, height;
    public boolean field_22763 = true;

    public interface PressAction {
        void onPress(class_4185 button);
    }

    private class_4185(class_2561 label, PressAction onPress) {
        this.label = label;
        this.onPress = onPress;
    }

    public static class_4185 method_46430(class_2561 label, PressAction onPress) {
        return new class_4185(label, onPress);
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public class_4185 method_46431() {
        return this;
    }

    /** An inactive button does nothing. */
    public void press() {
        if (field_22763) onPress.onPress(this);
    }

    @Override
    public String toString() {
        return String.format("button \"%s\" at %d,%d %dx%d %s", label, x, y, width, height, field_22763 ? "active" : "inactive");
    }
}
