/*
 * Shows the active script's name and source lines from PythonManager inside a dark box, or an
 * orange notice when no name is set, with Back and Stop buttons along the bottom. The Stop handler
 * calls stopPythonScript and then method_41843. The Stop button is active only if a name was set
 * when method_25426 last ran. The name and lines are read again on each method_25394 call, so text
 * written by the execution thread shows up without reopening the screen.
 */
package com.belvenix.pydinside.gui;

import com.belvenix.pydinside.PythonManager;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class CodeViewScreen extends class_437 {
    private final class_437 parent;

    public CodeViewScreen(class_437 parent) {
        super(class_2561.method_43470("Active Python Script"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Back spans centerX-130 to centerX-30 and Stop spans centerX-20 to centerX+130, leaving a
        // 10-pixel gap. Both sit 30 above the bottom edge.
        int centerX = this.field_22789 / 2;


        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button ->
                        this.field_22787.method_1507(this.parent))
                .method_46434(centerX - 130, this.field_22790 - 30, 100, 20).method_46431());

        // "Stop Active Script" Button,
        class_4185 stopButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Stop Active Script"), button -> {
                    PythonManager.stopPythonScript();
                    this.method_41843(); // Refreshes GUI to update the active status
                })
                .method_46434(centerX - 20, this.field_22790 - 30, 150, 20).method_46431());

        // Evaluated only when method_25426 runs, so a script started or stopped elsewhere
        // afterwards does not change this flag until then.
        stopButton.field_22763 = PythonManager.getActiveScriptName() != null;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);

        // Title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);

        String activeScript = PythonManager.getActiveScriptName();
        int centerX = this.field_22789 / 2;

        if (activeScript != null) {
            // Header displaying the active file
            context.method_27534(this.field_22793, class_2561.method_43470("Running: " + activeScript + "  "), centerX, 32, 0x55FF55);

            // Create a dark background box for the code
            int boxX1 = centerX - 180;
            int boxX2 = centerX + 180;
            int boxY1 = 45;
            // The box is 360 wide and ends 42 above the bottom, 12 pixels clear of the buttons
            // that start 30 above it.
            int boxY2 = this.field_22790 - 42;

            context.method_25294(boxX1, boxY1, boxX2, boxY2, 0xCE000000); // Semi-transparent black

            // Print code line by line
            List<String> lines = PythonManager.getActiveScriptContent();
            // For example, with field_2000 at 9, rows are 13 apart, starting at y 53.
            int lineHeight = this.field_22793.field_2000 + 4; // Spacing between rows
            int startY = boxY1 + 8;

            for (int i = 0; i < lines.size(); i++) {
                int currentY = startY + (i * lineHeight);

                // Protection to prevent text from "bleeding" outside the black box if the code is very long
                if (currentY + this.field_22793.field_2000 > boxY2 - 8) {
                    context.method_27535(this.field_22793, class_2561.method_43470("... (more lines not shown)"), boxX1 + 12, currentY, 0x888888);
                    break;
                }

                context.method_27535(this.field_22793, class_2561.method_43470(lines.get(i)), boxX1 + 12, currentY, 0xE5E5E5);
            }
        } else {
            context.method_27534(this.field_22793, class_2561.method_43470("No Python script is currently active."), centerX, this.field_22790 / 2 - 10, 0xFFAA00);
        }

        // Called last so that whatever the superclass draws lands on top of the box and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
