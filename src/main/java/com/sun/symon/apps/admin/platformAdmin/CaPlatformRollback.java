package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaConfirmationDialog;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Performs a rollback operation on the selected platform object.
 */

public class CaPlatformRollback extends CaConfirmationDialog {
    public CaPlatformRollback(Frame parent, boolean modal, CaActionContext actionContext) {
        super(parent, modal, actionContext);
    }

    /**
     * Sends the action arguments to the action URL.
     */
    public void OKButtonActionPerformed(ActionEvent event) {
        CaActionContext ctx = getActionContext();
        CaActionInfo[] ai = ctx.getActionInfo();
        try {
            // These arrays are only of length one
                String urls[] = {
                    ai[0].getActionUrl()};
                // The action's own argument string is sent unchanged as the single value for
                // ai[0]'s URL.
                StObject values[][] = {{
                        new StString(ai[0].getActionArgs())
                    }};
                    ctx.getRequestHandle().setURLValue(urls, values);
                // Runs only when the request did not throw. On failure the confirmation stays
                // open, so the user can retry or cancel.
                doClose();
        }
        catch(Exception e) {
            e.printStackTrace();
	    // The error dialog is modal and owned by a fresh Frame rather than this dialog.
	    Frame owner = new Frame();
	    Dialog err = new CaErrorDialog(owner, true, null, e.getMessage());
	    err.show();
	    err.dispose();
	    owner.dispose();
        }
    }

    /**
     * Returns the string to be displayed on the cancel button.
     */
    public String getCancelButtonLabel() {
        return CaAdmin.getI18nString("cancelLabel");
    }

    /**
     * Returns the dialog title.
     */
    public String getDialogTitle() {
        return CaAdmin.getI18nString("rollbackDialogTitle");
    }

    /**
     * Returns the message to be displayed on the dialog.
     */
    public String getMessageText() {
        return CaAdmin.getI18nString("rollbackMsg");
    }
    /**
     * Returns the message title on the dialog.
     */
    public String getMessageTitle() {
        return CaAdmin.getI18nString("rollbackMsgTitle");
    }

    /**
     * Returns the string to be displayed on the OK button.
     */
    public String getOKButtonLabel() {
        return CaAdmin.getI18nString("rollbackLabel");
    }
}
