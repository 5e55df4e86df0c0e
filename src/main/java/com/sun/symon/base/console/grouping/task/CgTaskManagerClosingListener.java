package com.sun.symon.base.console.grouping.task;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * This window listener hooks up the Task Manager close action to
 * the cancel button action.
 */
final class CgTaskManagerClosingListener
    extends WindowAdapter
{
    private final CgTaskManager taskManager;

    /**
     *
     * The Constructor.
     * @param taskManager
     */
    CgTaskManagerClosingListener(final CgTaskManager taskManager)
    {
        this.taskManager = taskManager;
    }

    /**
     * Perform the logic which handles window close.
     */
    public void windowClosing(final WindowEvent evt)
    {
        // Closing the window clicks the cancel button, so that button's own listeners handle a
        // close.
        taskManager.cancelButton.doClick();
    }
}
