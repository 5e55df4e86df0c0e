/*
 * Swaps new task and MCP task arrays into the dialog, refreshes both tables with the names that
 * were selected beforehand, then blanks the status label.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.task.SMTaskInfo;

final class TaskRefresher implements Runnable {

    private final SMTaskInfo[] infos, mcpInfos;
    private final CgRequestUpdateDialog dialog;

    TaskRefresher(final SMTaskInfo[] infos, final SMTaskInfo[] mcpInfos, final CgRequestUpdateDialog dialog) {
        this.infos = infos;
        this.mcpInfos = mcpInfos;
        this.dialog = dialog;
    }

    public void run() {
        // Read before the arrays are replaced, since afterwards the old selections are gone.
        Object task = dialog.selectedName(dialog.taskTbl);
        Object mcpTask = dialog.selectedName(dialog.mcpTaskTbl);
        dialog.tasks = infos;
        dialog.mcpTasks = mcpInfos;
        dialog.refreshTable(dialog.taskTbl, task);
        dialog.refreshTable(dialog.mcpTaskTbl, mcpTask);
        dialog.statusLbl.setText(" ");
    }
}
