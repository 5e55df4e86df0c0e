/*
 * Sends the window's closing event to the manager dialog's close method, so the dialog handles the
 * close itself.
 */
package com.sun.symon.base.console.grouping.objectgroup;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CgOGManagerDialogWindowCloser extends WindowAdapter {
    private final CgOGManagerDialog dialog;
    
    CgOGManagerDialogWindowCloser (CgOGManagerDialog dialog) {
	this.dialog = dialog;
    }
    
    public void windowClosing(WindowEvent evt) {
	dialog.close();
    }
}
