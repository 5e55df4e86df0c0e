package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.console.grouping.table.CgData;

/**
 *
 * This object is used by the task loader to update the display with
 * the recieved information from the server.   It implements
 * Runnable, which should be used with SwingUtilities.invokeLater().
 */
final class CgTaskSelectionUpdater
    implements Runnable
{
    private final CgTaskManager.TaskLoader taskLoader;

    private final SMTaskInfo[] taskInfo;

    /**
     *
     * The Constructor.
     */
    CgTaskSelectionUpdater(
        final SMTaskInfo[] taskInfo,
        final CgTaskManager.TaskLoader taskLoader)
    {
        this.taskInfo = taskInfo;
        this.taskLoader = taskLoader;
    }

    /**
     * Perform the logic which handles updating the task model
     * with the task information received from the server.
     */
    public void run()
    {
        // Put the data into the model.
        this.taskLoader.manager.inputDataToModel(this.taskInfo);

        // Make sure a selection is made on the table.
        CgData inData = null;
        // -1 stands for "no match yet". Any value other than 0 after the loop means the name was
        // not found.
        int curCell = -1;
        // if there is a seleted task name, select it
        if (this.taskLoader.taskManager.selName != null) {
            // The loop stops at the first row whose label equals selName exactly; the comparison
            // is case-sensitive.
            for (int i = 0; i < this.taskLoader.taskManager.taskPanel.getRowCount(); i ++) {
                inData = (CgData)this.taskLoader.taskManager.taskPanel.getValueAt(i, 0);
                if (inData != null) {
                    curCell = inData.getLabel().compareTo(this.taskLoader.taskManager.selName);
                    if (curCell == 0) {
                        this.taskLoader.taskManager.taskPanel.setRowSelectionInterval(
                                i, i);
                        break;
                    }
                }
            }
        }
        // if selected task is null, which means the is the first load,
        // select the first row
        if (this.taskLoader.taskManager.selName == null
                && this.taskLoader.taskManager.taskPanel.getRowCount() > 0)
            this.taskLoader.taskManager.taskPanel.setRowSelectionInterval(0, 0);
        // the task name is not found, select the same row
        if (curCell != 0) {
            // If the name was not found, the row that is currently selected is selected again.
            // getSelectedRow returns -1 when nothing is selected, and the range check skips that
            // case.
            curCell = this.taskLoader.taskManager.taskPanel.getSelectedRow();
            // The range check keeps a row index that no longer exists in the reloaded data from
            // being passed to setRowSelectionInterval.
            if (curCell >= 0 && curCell <= this.taskLoader.taskManager.taskPanel.getRowCount() - 1)
                this.taskLoader.taskManager.taskPanel.setRowSelectionInterval(curCell, curCell);
        }
        // Insure that the user no longer thinks that the manager
        // is busy.
        this.taskLoader.manager.showGlassPane(false, null);
    }
}
