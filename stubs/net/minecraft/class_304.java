package net.minecraft;

/** Stand-in for the game's key binding: counts the presses that the mod has not taken yet. */
public class class_304 {
    public final String translationKey;
    public final int code;
    public final String category;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public void press() {
        presses++;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
