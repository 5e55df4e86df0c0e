/*
 * Saves the dialog's request as background work and, if asked, resumes it at once. doWork sets
 * saveSuc, which workDone reads to choose between the dialog's success hook and restoring the old
 * name and description with a failure status.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcThreadWorker;

final class SaveWorker extends UcThreadWorker {

    private final boolean isSaveAs;
    private final String oldDesc, oldName;
    private final CgRequestUpdateDialog dialog;

    boolean saveSuc;

    SaveWorker(final boolean isSaveAs, final String oldDesc, final String oldName, final CgRequestUpdateDialog dialog) {
        super();
        this.isSaveAs = isSaveAs;
        this.oldDesc = oldDesc;
        this.oldName = oldName;
        this.dialog = dialog;
        saveSuc = false;
    }

    public void doWork() {
        if (dialog.saveRequest(isSaveAs)) {
            saveSuc = true;
            // The dialog closes only after a successful resume; a failed resume shows an error,
            // marks the save failed and leaves the dialog open, although the request itself was
            // already saved.
            if (dialog.runNow) { // run now, go ahead run and then close
                try {
                    dialog.rqstMgrDlg.rqstHandle.resume(((SMDBObject)dialog.request).getObjectID());
                } catch (SMAPIException ex) {
                    UcDialog.showError(dialog, CgUtil.getI18nMsg("failResume") + "\n" + ex.getMessage());
                    saveSuc = false;
                    return;
                }
            }
            dialog.close();
        }
    }

    public void workDone() {
        if (saveSuc) {
            dialog.afterSaveSuc();
        } else {
            dialog.saveUnsuccess(oldName, oldDesc);
            dialog.statusLbl.setText(CgUtil.getI18nMsg("saveFailed"));
        }
    }
}
