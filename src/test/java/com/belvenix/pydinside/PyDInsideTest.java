package com.belvenix.pydinside;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Plays the mod through the stand-in host the way a player does: start, keys and clicks. */
class PyDInsideTest {
    private static final Path SCRIPTS = PythonManager.PYTHON_DIR.toPath();
    private GameHost host;
    private String startOutput;

    @BeforeEach
    void startGame() throws Exception {
        // Ends any script left active by an earlier test before its folder is removed.
        PythonManager.stopPythonScript();
        // Files.delete fails on a non-empty directory, so each file is deleted first; Files.list
        // is not recursive, so a subfolder would make the folder delete throw.
        if (Files.exists(SCRIPTS)) {
            try (Stream<Path> files = Files.list(SCRIPTS)) {
                for (Path file : files.toList()) Files.delete(file);
            }
            Files.delete(SCRIPTS);
        }
        // The client entrypoint prints the folder message during host construction, so stdout is
        // captured only for that call and restored in finally even if construction throws.
        PrintStream out = System.out;
        ByteArrayOutputStream started = new ByteArrayOutputStream();
        System.setOut(new PrintStream(started, true, UTF_8));
        try {
            host = new GameHost();
        } finally {
            System.setOut(out);
        }
        startOutput = started.toString(UTF_8);
    }

    @Test
    void clientStartCreatesTheScriptFolderAndRegistersTheMenuKey() {
        assertTrue(Files.isDirectory(SCRIPTS));
        assertTrue(startOutput.contains("Script folder created at: " + SCRIPTS.toAbsolutePath()));
        // BINDINGS is static and every host registers the key again, so the last entry is the one
        // this test's host added.
        List<class_304> bindings = KeyBindingHelper.BINDINGS;
        class_304 key = bindings.get(bindings.size() - 1);
        assertEquals("key.pydinside.open_menu", key.translationKey);
        assertEquals(GLFW.GLFW_KEY_P, key.code);
        assertEquals("category.pydinside.general", key.category);
    }

    @Test
    void menuKeyOpensTheMainMenuOnlyInAWorldWithNoScreenOpen() throws Exception {
        // Before join the player is null, so the key opens nothing.
        assertEquals("No screen is open.\n", host.run("press P"));
        String menu = play("join", "press P");
        assertTrue(menu.contains("\"✦ PyDInside Script Manager ✦\""), menu);
        assertTrue(menu.contains("button \"Load a Python Script\"") && menu.contains("button \"View Active Script\""), menu);
        host.run("click Load a Python Script");
        // Once the load screen is open, the key does not replace it.
        assertTrue(host.run("press P").startsWith("[UploadScreen]"));
    }

    @Test
    void loadScreenListsPyFilesFiveAPageAndMarksTheSelection() throws Exception {
        assertTrue(play("join", "press P", "click Load a Python Script").contains("No .py files found in PyDInside/python!"));
        // Seven scripts at five a page give a first page of five and a second of two.
        for (int i = 0; i < 7; i++) Files.writeString(SCRIPTS.resolve("s" + i + ".py"), "x = 1\n");
        Files.writeString(SCRIPTS.resolve("notes.txt"), "");

        // Going back and reopening makes the screen list the folder again with the new files.
        String first = play("click Back", "click Load a Python Script");
        assertEquals(5, count(first, "button \"s\\d\\.py\""), first);
        assertTrue(first.contains("button \"->\"") && !first.contains("button \"<-\""), first);
        // With nothing selected, Run is drawn but inactive.
        assertTrue(first.contains("button \"▶  Run\" at 218,210 100x20 inactive"), first);
        assertFalse(first.contains("notes.txt"));

        String second = host.run("click ->");
        assertEquals(2, count(second, "button \"s\\d\\.py\""), second);
        assertTrue(second.contains("button \"<-\"") && !second.contains("button \"->\""), second);

        Matcher file = Pattern.compile("button \"(s\\d\\.py)\"").matcher(second);
        assertTrue(file.find());
        // The host strips the ▶ and ◀ marks and spaces from labels, so the plain file name still
        // clicks the marked button.
        String selected = host.run("click " + file.group(1));
        assertTrue(selected.contains("button \" ▶ " + file.group(1) + " ◀ \""), selected);
        assertTrue(selected.contains("button \"▶  Run\" at 218,210 100x20 active"), selected);
        assertTrue(host.run("click Back").startsWith("[MainMenuScreen]"));
    }

    @Test
    void runExecutesTheScriptOnTheExecutionThreadAndSkipsAMissingFile() throws Exception {
        // The marker file sits beside the scripts folder, so it is not one of the listed scripts;
        // it is deleted first so that an old copy cannot pass the wait.
        Path ran = SCRIPTS.resolveSibling("ran.txt");
        Files.deleteIfExists(ran);
        // The raw string keeps backslashes in the path intact; the script writes the name of the
        // thread it runs on.
        String code = "from java.lang import Thread\nwith open(r'" + ran + "', 'w') as f:\n    f.write(Thread.currentThread().getName())\n";
        assertTrue(runScript("run.py", code).startsWith("[MainMenuScreen]"));
        waitFor(() -> Files.exists(ran) && readString(ran).equals("PyDInside-Execution-Thread"));
        assertEquals("run.py", PythonManager.getActiveScriptName());

        Files.writeString(SCRIPTS.resolve("gone.py"), "x = 1\n");
        // The file is selected and then deleted before Run, so Run must return to the menu and
        // leave run.py as the active script.
        play("click Load a Python Script", "click gone.py");
        Files.delete(SCRIPTS.resolve("gone.py"));
        assertTrue(host.run("click Run").startsWith("[MainMenuScreen]"));
        host.run("wait");
        assertEquals("run.py", PythonManager.getActiveScriptName());
    }

    @Test
    void failingScriptShowsItsErrorInPlaceOfTheCode() throws Exception {
        runScript("bad.py", "raise ValueError('boom')\n");
        // A failed script's name is reported with an ERROR: prefix.
        waitFor(() -> "ERROR: bad.py".equals(PythonManager.getActiveScriptName()));
        String view = host.run("click View Active Script");
        assertTrue(view.contains("\"Running: ERROR: bad.py  \""), view);
        assertTrue(view.contains("text \"ValueError: boom\""), view);
    }

    @Test
    void viewScreenShowsTheActiveScriptCutWhereTheBoxIsFull() throws Exception {
        String none = play("join", "press P", "click View Active Script");
        assertTrue(none.contains("No Python script is currently active."), none);
        assertTrue(none.contains("button \"Stop Active Script\" at 193,210 150x20 inactive"), none);
        host.run("click Back");

        StringBuilder code = new StringBuilder();
        for (int i = 1; i <= 20; i++) code.append("# line ").append(i).append('\n');
        runScript("long.py", code.toString());
        waitFor(() -> "long.py".equals(PythonManager.getActiveScriptName()));
        String view = host.run("click View Active Script");
        assertTrue(view.contains("\"Running: long.py  \"") && view.contains("fill 33,45 to 393,198 #CE000000"), view);
        assertTrue(view.contains("text \"# line 10\" at 45,170") && !view.contains("# line 11"), view);
        assertTrue(view.contains("text \"... (more lines not shown)\" at 45,183"), view);
        assertTrue(host.run("click Back").startsWith("[MainMenuScreen]"));
    }

    @Test
    void stopClosesTheActiveScriptAndDisablesItself() throws Exception {
        // An endless loop keeps the script active until it is stopped.
        runScript("busy.py", "while True:\n    pass\n");
        waitFor(() -> "busy.py".equals(PythonManager.getActiveScriptName()));
        assertTrue(host.run("click View Active Script").contains("button \"Stop Active Script\" at 193,210 150x20 active"));
        String stopped = host.run("click Stop Active Script");
        assertTrue(stopped.contains("No Python script is currently active."), stopped);
        assertTrue(stopped.contains("button \"Stop Active Script\" at 193,210 150x20 inactive"), stopped);
        assertNull(PythonManager.getActiveScriptName());
        assertTrue(PythonManager.getActiveScriptContent().isEmpty());
        // Stopping must also end the execution thread, not only clear the name and content.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("PyDInside-Execution-Thread")));
    }

    /**
     * Returns the screen printed after Run; join and press P open the menu only when no screen is
     * open.
     */
    private String runScript(String name, String code) throws Exception {
        Files.writeString(SCRIPTS.resolve(name), code);
        play("join", "press P", "click Load a Python Script", "click " + name);
        return host.run("click Run");
    }

    /**
     * Returns the screen from the last command, or an empty string when given none.
     */
    private String play(String... lines) throws Exception {
        String screen = "";
        for (String line : lines) screen = host.run(line);
        return screen;
    }

    private void waitFor(BooleanSupplier done) throws Exception {
        // Checks before each one-second wait, so it gives up after about 30 seconds and the assert
        // reports the timeout.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) host.run("wait");
        assertTrue(done.getAsBoolean());
    }

    private static int count(String screen, String regex) {
        return (int) Pattern.compile(regex).matcher(screen).results().count();
    }

    /**
     * A missing or unreadable file gives an empty string, so waitFor keeps polling instead of
     * throwing.
     */
    private static String readString(Path path) {
        try {
            return Files.readString(path);
        } catch (Exception e) {
            return "";
        }
    }
}
