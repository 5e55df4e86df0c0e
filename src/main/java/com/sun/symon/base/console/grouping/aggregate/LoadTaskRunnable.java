/*
 * Runs on the event thread after LoadTaskThread has read task_. It fills the name, the description
 * and the editor's operations, and enables update and delete. It also sets cleared_ and the
 * name-notification flag so that later edits by the user count.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.task.SMTaskInfo;

class LoadTaskRunnable implements Runnable {
    private final LoadTaskThread loadThread;

    LoadTaskRunnable(LoadTaskThread loadThread) {
	this.loadThread = loadThread;
    }

    public void run() {
	loadThread.manager.nameTextField_.setText(
	    ((SMTaskInfo)loadThread.manager.task_).getName());

	loadThread.manager.descriptionTextArea_.setText(
	    ((SMTaskInfo)loadThread.manager.task_).getDescription());

	loadThread.manager.task_.getOperations();

	// The name set above is not reported because showEditor turned notification off; this call
	// disables the save button for an unchanged loaded task.
	loadThread.manager.setModified(false);
	loadThread.manager.editor_.setOperationData(loadThread.manager.task_.getOperations()); 
	loadThread.manager.changeButton_.setEnabled(true);
	loadThread.manager.deleteButton_.setEnabled(true);
	// With cleared_ false, a later name edit sets it again, which makes saving as a new task
	// possible.
	loadThread.manager.cleared_ = false;
	loadThread.manager.allowNameChangeNotification_ = true;
    }
}
