/*
 * Runs one Python file at a time with Jython on a background thread and records the script's name
 * and lines for the screens to read. executePythonScript first stops any earlier run, then
 * installs a trace function on the new thread and executes the file from PYTHON_DIR.
 * stopPythonScript interrupts that thread, so the trace function throws at the script's next line,
 * and then closes the interpreter. The static fields are written by execution threads and read by
 * the GUI. executionThread lets a failing thread tell whether it is still the current run.
 */
package com.belvenix.pydinside;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.python.core.Py;
import org.python.core.PyException;
import org.python.core.PyFrame;
import org.python.core.PyObject;
import org.python.core.TraceFunction;
import org.python.util.PythonInterpreter;

public class PythonManager {
    /**
     * Resolved against FabricLoader's game directory when the class loads. UploadScreen lists this
     * folder, and executePythonScript resolves names relative to it.
     */
    public static final File PYTHON_DIR = new File(FabricLoader.getInstance().getGameDir().toFile(), "PyDInside/python");

    /**
     * Set by the execution thread and cleared only by stopPythonScript, so it stays set after a
     * script finishes normally.
     */
    private static PythonInterpreter currentInterpreter = null;
    /**
     * The catch block compares against this to decide whether a failure may overwrite the shown
     * script state.
     */
    private static Thread executionThread = null;

    private static String activeScriptName = null;
    /**
     * getActiveScriptContent returns this list itself, so when stopPythonScript clears it in
     * place, the list a caller holds is emptied too.
     */
    private static List<String> activeScriptContent = new ArrayList<>();

    /**
     * Jython does not check for interrupts itself, so this ends a script with a KeyboardInterrupt
     * at its next line once stopPythonScript has interrupted its thread.
     */
    private static final TraceFunction STOP_WHEN_INTERRUPTED = new TraceFunction() {
        // Returning this keeps the same function installed in nested frames, so the interrupt
        // check runs on every line at any call depth.
        public TraceFunction traceCall(PyFrame frame) { return this; }
        public TraceFunction traceReturn(PyFrame frame, PyObject value) { return this; }
        public TraceFunction traceException(PyFrame frame, PyException exception) { return this; }
        public TraceFunction traceLine(PyFrame frame, int line) {
            if (Thread.currentThread().isInterrupted()) throw Py.KeyboardInterrupt("Script stopped");
            return this;
        }
    };

    /**
     * Creates the folder only when it is absent. A failed mkdirs is logged, not thrown, so later
     * listings simply find no files.
     */
    public static void initializeFolder() {
        if (!PYTHON_DIR.exists()) {
            boolean created = PYTHON_DIR.mkdirs();
            if (created) {
                System.out.println("[PyDInside] Script folder created at: " + PYTHON_DIR.getAbsolutePath());
            } else {
                System.out.println("[PyDInside] ERROR: Failed to create script folder!");
            }
        }
    }

    public static void executePythonScript(String fileName) {
        File scriptFile = new File(PYTHON_DIR, fileName);
        // Checked on the caller's thread, so a missing file leaves any running script untouched.
        if (!scriptFile.exists()) {
            System.out.println("[PyDInside] ERROR: Script file not found: " + scriptFile.getAbsolutePath());
            return;
        }

        new Thread(() -> {
            try {
                // Runs on the new thread, so the previous run is interrupted and its interpreter
                // closed before this one is created. It also resets the name and content.
                stopPythonScript();

                System.out.println("[PyDInside] Starting Jython for file: " + fileName);

                executionThread = Thread.currentThread();
                currentInterpreter = new PythonInterpreter();
                // Py.getThreadState returns the calling thread's state, so the interrupt check is
                // installed for this execution thread only.
                Py.getThreadState().tracefunc = STOP_WHEN_INTERRUPTED;

                activeScriptName = fileName;
                // If reading the file fails, the catch block replaces the name and content with
                // the error text.
                activeScriptContent = Files.readAllLines(scriptFile.toPath());

                // Blocks this thread until the script ends or the trace function throws after an
                // interrupt.
                currentInterpreter.execfile(scriptFile.getAbsolutePath());

                System.out.println("[PyDInside] Python script executed successfully in background.");

            } catch (Exception e) {
                // A script that was stopped or replaced leaves the newer state as it is.
                if (Thread.currentThread() != executionThread) return;
                System.out.println("[PyDInside] ERROR: Script execution failed!");
                e.printStackTrace();

                // The prefixed name keeps CodeViewScreen showing an active entry, with two content
                // lines: a header and the exception message.
                activeScriptName = "ERROR: " + fileName;
                activeScriptContent = new ArrayList<>();
                activeScriptContent.add("An error occurred while running the script:");
                activeScriptContent.add(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        }, "PyDInside-Execution-Thread").start();
    }

    public static void stopPythonScript() {
        if (currentInterpreter != null) {
            try {
                // Cleared before the interrupt, so the stopped thread sees that it is no longer current.
                Thread stoppedThread = executionThread;
                executionThread = null;
                stoppedThread.interrupt();
                currentInterpreter.cleanup();
                currentInterpreter.close();
                System.out.println("[PyDInside] Active Python interpreter was stopped.");
            } catch (Exception e) {
                System.out.println("[PyDInside] Error while stopping Python interpreter.");
                e.printStackTrace();
            }
            // Cleared even when cleanup or close threw, so the next start does not try to stop
            // this interpreter again.
            currentInterpreter = null;
        }
        // Reset the active script data when stopped
        activeScriptName = null;
        // Runs even when no interpreter was set, so a failed run's error text is cleared as well.
        activeScriptContent.clear();
    }

    public static String getActiveScriptName() {
        return activeScriptName;
    }

    public static List<String> getActiveScriptContent() {
        return activeScriptContent;
    }
}
