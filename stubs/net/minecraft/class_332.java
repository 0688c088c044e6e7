package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's renderer: writes each text, fill and button that it is asked to draw as one plain line. */
public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        lines.add(String.format("text \"%s\" centred at %d,%d #%06X", text, x, y, color));
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        lines.add(String.format("text \"%s\" at %d,%d #%06X", text, x, y, color));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }
}
