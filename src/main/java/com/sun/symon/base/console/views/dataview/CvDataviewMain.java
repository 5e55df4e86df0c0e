/*
 * Opens the dataview manager from the console, creating the shared CvDataviewManager on first use,
 * then either shows the manager or opens an editor, depending on the first argument.
 */
package com.sun.symon.base.console.views.dataview;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.dataview.util.DataviewUtil;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Cursor;

import javax.swing.JFrame;

public class CvDataviewMain {

        /**
         * Runs newManager on a separate thread so that building the manager, which can fail with
         * SMAPIException, stays off the caller's thread.
         */
        public static void main(final String args[]) {
		Runnable getDialog = new Runnable() {
			public void run() {
				CvDataviewMain testDailog = new CvDataviewMain();
				testDailog.newManager(args);
			}
		};
		new Thread(getDialog).start();
        }


        public void newManager(String[] args) {

    	        CvDataviewManager dataviewManager = CvDataviewManager.getInstance();
    	        // On first use the manager is built under a wait cursor on the console window; if
    	        // the view service is unavailable, an error is shown and nothing opens.
    	        if (dataviewManager == null) {

    	    	        JFrame parent = CmConsoleSession.getInstance().getMainWindowFrame();
    	    	        parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		        try {
		            dataviewManager = new CvDataviewManager(parent);
			} catch (SMAPIException se) {
			    parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			    UcDialog.showError(parent, DataviewUtil.getI18nMsg("manager.noService"));
			    return;
			}
			dataviewManager.pack();
    	    	        dataviewManager.setSize(450,500);
    	    	        dataviewManager.setLocationRelativeTo(parent);
			parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

	        // paste opens an editor with showEditor(null, false) and blank with showEditor(null,
	        // true); any other first argument, or none, shows the manager window itself.
	        if (args != null && args.length > 0) {
	        	if (args[0].equals("paste")) {
	                    dataviewManager.showEditor(null, false);
			} else if (args[0].equals("blank")) {
			    dataviewManager.showEditor(null, true);
			}
                        else {
	    	        	    dataviewManager.setVisible(true);
	    	        	}

                        } else {
	    	        dataviewManager.setVisible(true);
    	        	}
    	}
}
