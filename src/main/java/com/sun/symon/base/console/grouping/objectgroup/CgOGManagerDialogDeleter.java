/*
 * Wraps a call to the dialog's deleteOG as the doWork step of a UcThreadWorker.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import com.sun.symon.base.utility.UcThreadWorker;

final class CgOGManagerDialogDeleter extends UcThreadWorker {
 
    private final CgOGManagerDialog dialog;
	
    CgOGManagerDialogDeleter (CgOGManagerDialog d) {
	dialog = d;
    }

    public void doWork() {
        dialog.deleteOG();
    }
}
