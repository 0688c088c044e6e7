package net.minecraft;

/** Stand-in for the game client: the player (null outside a world), the open screen and a 427 by 240 window. */
public class class_310 {
    public Object field_1724;
    public class_437 field_1755;

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        screen.open(this, 427, 240);
    }
}
