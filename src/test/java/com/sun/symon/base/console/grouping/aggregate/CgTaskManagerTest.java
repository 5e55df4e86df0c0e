package com.sun.symon.base.console.grouping.aggregate;

import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The task manager window: saving a named task while no editor is shown tells that there is no
 * editor. The window runs in a JVM of its own on an X display (xvfb-run).
 */
public class CgTaskManagerTest {

    @Test
    public void savingWithNoEditorTellsSo() throws Exception {
        String out = ServerProcess.onDisplay(new File[0], Driver.class.getName());
        assertTrue(out, out.contains("status=There is no editor for this task type."));
    }

    /** Types a name and presses Save in a task manager without a server, so without an editor. */
    public static class Driver {
        public static void main(String[] args) throws Exception {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    CgTaskManager manager = new CgTaskManager();
                    // Save enabled, as by an edit in the editor shown before
                    manager.cleared_ = true;
                    manager.setModified(true);
                    manager.nameTextField_.setText("new task");
                    manager.addButton_.doClick();
                    System.out.println("status=" + manager.statusLabel_.getText());
                }
            });
            System.exit(0);
        }
    }
}
