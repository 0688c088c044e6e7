package com.belvenix.pydinside.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Entry screen opened by the menu key. Each button opens a child screen with this screen as its
 * parent, so Back returns here.
 */
public class MainMenuScreen extends class_437 {
    public MainMenuScreen() {
        super(class_2561.method_43470("✦ PyDInside Script Manager ✦"));
    }

    @Override
    protected void method_25426() {
        int buttonWidth = 200;
        int buttonHeight = 20;
        // buttonX is the left edge of the 200-wide buttons; for example, a width of 400 gives 100.
        // The second button sits 30 below startY.
        int buttonX = this.field_22789 / 2 - buttonWidth / 2;
        int startY = this.field_22790 / 2 - 30;

        // Button 1: Load the python-file
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Load a Python Script"), button ->
                        this.field_22787.method_1507(new UploadScreen(this)))
                .method_46434(buttonX, startY, buttonWidth, buttonHeight).method_46431());

        // Button 2: View Active Script (View the code)
        this.method_37063(class_4185.method_46430(class_2561.method_43470("View Active Script"), button ->
                        this.field_22787.method_1507(new CodeViewScreen(this)))
                .method_46434(buttonX, startY + 30, buttonWidth, buttonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
