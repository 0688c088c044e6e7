/*
 * Lists the .py files in PythonManager.PYTHON_DIR as pages of five selectable buttons and runs the
 * chosen one. method_25426 rescans the folder, adds Back and Run, then builds the file and arrow
 * buttons for the current page. Choosing a file or turning a page calls method_41843. The page and
 * selectedFile fields keep their values across those calls, since they live on the screen object.
 * Run passes only the file's name to executePythonScript and then returns to the parent screen.
 */
package com.belvenix.pydinside.gui;

import com.belvenix.pydinside.PythonManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class UploadScreen extends class_437 {
    private final class_437 parent;
    /**
     * Holds files in the order File.listFiles gives, which is not sorted, so page contents follow
     * whatever order the platform returns.
     */
    private final List<File> pyFiles = new ArrayList<>();
    /**
     * Zero-based, and kept across rebuilds of the buttons.
     */
    private int page = 0;
    private final int filesPerPage = 5;
    /**
     * File.equals compares paths, so a selection still matches the freshly rescanned File objects
     * as long as its path is unchanged.
     */
    private File selectedFile = null;
    private class_4185 runButton;

    // Buttons of the files shown on the current page
    private final List<class_4185> fileButtons = new ArrayList<>();

    public UploadScreen(class_437 parent) {
        super(class_2561.method_43470("Load Python Script"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        refreshFileList();
        int centerX = this.field_22789 / 2;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button ->
                        this.field_22787.method_1507(this.parent))
                .method_46434(centerX - 105, this.field_22790 - 30, 100, 20).method_46431());

        runButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("▶  Run"), button -> {
                    if (selectedFile != null) {
                        PythonManager.executePythonScript(selectedFile.getName());
                        this.field_22787.method_1507(this.parent);
                    }
                })
                .method_46434(centerX + 5, this.field_22790 - 30, 100, 20).method_46431());
        // Disabled until a file is chosen. Because selectedFile persists, a rebuild after a choice
        // keeps Run enabled.
        runButton.field_22763 = selectedFile != null;

        createFileButtons();
    }

    private void refreshFileList() {
        pyFiles.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty. The suffix check is case-sensitive, so names ending in .PY are skipped.
        File[] files = PythonManager.PYTHON_DIR.listFiles((dir, name) -> name.endsWith(".py"));
        if (files != null) {
            for (File f : files) pyFiles.add(f);
        }
    }

    private void createFileButtons() {
        // Removes buttons from an earlier build first, so repeated calls do not stack file
        // buttons.
        for (class_4185 btn : fileButtons) this.method_37066(btn);
        fileButtons.clear();

        int centerX = this.field_22789 / 2;
        int startY = 50;
        // With 12 files, page 2 gives startIdx 10 and endIdx min(15, 12) = 12, so two buttons are
        // shown and there is no -> arrow.
        int startIdx = page * filesPerPage;
        int endIdx = Math.min(startIdx + filesPerPage, pyFiles.size());

        for (int i = startIdx; i < endIdx; i++) {
            File file = pyFiles.get(i);
            boolean isSelected = file.equals(selectedFile);

            // Arrow marks around the name are the only visible sign of which file is selected.
            String buttonText = isSelected ? " ▶ " + file.getName() + " ◀ " : file.getName();

            class_4185 fileBtn = class_4185.method_46430(class_2561.method_43470(buttonText), button -> {
                        // Each lambda captures its own file. Run is enabled directly before
                        // method_41843 is called.
                        selectedFile = file;
                        runButton.field_22763 = true;

                        this.method_41843();
                    })
                    .method_46434(centerX - 100, startY + (i - startIdx) * 22, 200, 20).method_46431();

            fileButtons.add(fileBtn);
            this.method_37063(fileBtn);
        }

        // Navigation buttons
        if (page > 0) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("<-"), button -> {
                        page--;
                        this.method_41843();
                    })
                    .method_46434(centerX - 130, startY, 25, 20).method_46431());
        }

        // Shown only when files remain beyond this page. For example, exactly 5 files give endIdx
        // 5 and no arrow.
        if (endIdx < pyFiles.size()) {
            this.method_37063(class_4185.method_46430(class_2561.method_43470("->"), button -> {
                        page++;
                        this.method_41843();
                    })
                    .method_46434(centerX + 105, startY, 25, 20).method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        // Back and Run are still drawn by the superclass call below, alongside this message.
        if (pyFiles.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43470("No .py files found in PyDInside/python!"), this.field_22789 / 2, this.field_22790 / 2, 0xFF5555);
        }

        super.method_25394(context, mouseX, mouseY, delta);
    }
}
