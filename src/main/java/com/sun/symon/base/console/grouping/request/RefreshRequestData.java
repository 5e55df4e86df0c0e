/*
 * Reloads the request's data into the dialog when run, but only when the dialog edits an existing
 * request rather than adding one.
 */
package com.sun.symon.base.console.grouping.request;

final class RefreshRequestData implements Runnable {

    private final CgRequestUpdateDialog dialog;

    RefreshRequestData(final CgRequestUpdateDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (!dialog.isAddDlg) {  // if not add dialog, refresh data
            dialog.setRequestData();
        }
    }
}
