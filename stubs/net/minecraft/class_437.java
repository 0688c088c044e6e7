package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's screen: keeps its buttons and draws them through the draw context. */
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected int field_22790;
    protected class_327 field_22793;
    public final List<class_4185> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when it opens this screen. */
    void open(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        method_41843();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }

    protected void method_37066(class_4185 button) {
        buttons.remove(button);
    }

    protected void method_41843() {
        buttons.clear();
        method_25426();
    }

    /**
     * Empty in this stub, while the game's screen draws a background, so no background line is
     * ever printed.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) context.lines.add(button.toString());
    }
}
