package com.sun.symon.base.console.grouping.task;

/**
 *
 * This object is used to update the busy state of the
 * glass pane.  It implements
 * Runnable, which should be used when invoked using the
 * javax.swing.SwingUtilities.invokeLater() mechanism.
 */
final class CgGlassPaneUpdater
    implements Runnable
{
    private final CgTaskManager taskManager;

    private final boolean busy;

    /**
     *
     * The Constructor.
     */
    CgGlassPaneUpdater(final boolean busy, final CgTaskManager taskManager)
    {
        this.busy = busy;
        this.taskManager = taskManager;
    }

    /**
     * Perform the logic which handles setting the correct
     * state for the glass pane.
     */
    public void run()
    {
        // The busy flag is fixed when this object is built. Posting it with invokeLater makes the
        // glass pane change on the event dispatch thread.
        this.taskManager.showGlassPane(this.busy, null);
    }
}
