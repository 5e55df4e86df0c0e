/*
 * Reads the named task through the manager's shared handle into manager.task_ on its own thread,
 * showing busy meanwhile. On an API error it reports the error and stops; otherwise it queues
 * LoadTaskRunnable on the event thread to fill the form.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.console.grouping.CgUtility;

import javax.swing.SwingUtilities;

class LoadTaskThread extends Thread {
    private final String name;
    /**
     * Package-visible so that LoadTaskRunnable can reach the manager.
     */
    final CgTaskManager manager;

    LoadTaskThread(CgTaskManager manager, String name) {
	this.manager = manager;
	this.name = name;
    }

    public void run() {
 	manager.setBusy(true);

	try {
	    manager.task_ = manager.taskHandle_.load(name);
	} catch (SMAPIException smapie) {
	    CgUtility.handleError(smapie);
	    return;
	}
	finally {
	    manager.setBusy(false);
	}

 	SwingUtilities.invokeLater(new LoadTaskRunnable(this));
    }
}
