/*
 * Saves one object group through the dialog's handle as a UcThreadWorker job, marking the dialog
 * as saving and showing a status message while it runs.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.utility.UcThreadWorker;

final class CgOGManagerDialogSaver extends UcThreadWorker {
    private final SMObjectGroupData objectGroup;
	
    private final CgOGManagerDialog dialog;
    boolean saveSuc;
	
    CgOGManagerDialogSaver (SMObjectGroupData data, CgOGManagerDialog d) {
        objectGroup = data;
        dialog = d;
	saveSuc = false;
    }
    
    public void doWork() {
        dialog.bSaving = true;
        dialog.statusLbl.setText(CgUtil.getI18nMsg("standard.saving"));
	    
	if (CgUtil.saveObj(dialog.ogHandle, objectGroup))
	    dialog.ogTblPane.transactionFinished(
		new CgRowTransEvent(this, 0));
	else {
	    // A failed save clears the pending close so the dialog stays open.
	    dialog.bNeedClose = false;
	}
	dialog.statusLbl.setText(" ");
        dialog.bSaving = false;	
        // The dialog closes here only if bNeedClose is still set, which a failed save has cleared.
        if (dialog.bNeedClose)
            dialog.close();    
    }
}
