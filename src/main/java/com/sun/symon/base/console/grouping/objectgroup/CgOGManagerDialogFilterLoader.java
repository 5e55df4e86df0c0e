/*
 * Looks up the filter of the object group at a given index in the dialog's ogData and shows it in
 * the dialog's filter pane, as a UcThreadWorker job.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.utility.UcThreadWorker;

final class CgOGManagerDialogFilterLoader extends UcThreadWorker {
    private final int index;
    private final CgOGManagerDialog dialog;
	
    CgOGManagerDialogFilterLoader (int i, CgOGManagerDialog d) {
	index = i;
        dialog = d;
    }
    
    public void doWork() {
	SMFilterData flt = dialog.getOGFilter(dialog.ogData[index]);
        dialog.filterPane.setFilter(flt);
    }
}
