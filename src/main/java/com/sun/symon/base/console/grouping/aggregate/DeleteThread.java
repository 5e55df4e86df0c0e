/*
 * Deletes the manager's loaded task on a background thread. An extended editor can veto the
 * delete; otherwise the form is reset and the task is removed by object ID. The status and busy
 * state are cleared on every path, including a veto or an error.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.console.grouping.CgUtility;

class DeleteThread extends Thread {
    private final CgTaskManager manager;

    DeleteThread(CgTaskManager manager) {
        this.manager = manager;
    }

    public void run() {
	try {

	    if (manager.editorEx_ != null) {
		if(!manager.editorEx_.delete(manager.task_)) {
		    return;
		}
	    }

            // The object ID is read before resetForm, because resetForm sets task_ to null.
            SMDBObjectID objID = ((SMDBObject)manager.task_).getObjectID();

	    manager.resetForm();
	    manager.taskHandle_.delete(objID);
    
	} catch (SMAPIException smapie) {
	    CgUtility.handleError(smapie);
	}
	finally {
	    manager.clearStatusMessage();
	    manager.setBusy(false);
	}

    }
}
