/*
 * Reuses the confirmation dialog layout with a translated title, heading and OK label from
 * CaAdmin, and hides the Cancel button.
 */
package com.sun.symon.apps.admin;

import java.awt.Frame;

public class CaErrorDialog extends CaConfirmationDialog {

    String errorMsg;

    public CaErrorDialog(Frame parent, boolean modal, CaActionContext ctx,
                         String errorMsg) {

	super(parent, modal, ctx);
	this.errorMsg = errorMsg;
    }

    public String getDialogTitle() {

	return CaAdmin.getI18nString("error");
    }

    public String getMessageText() {

	return errorMsg;
    }

    public String getMessageTitle() {

	 return CaAdmin.getI18nString("errorMsg");
    }

    public String getOKButtonLabel() {

	return CaAdmin.getI18nString("okLabel");
    }

    /**
     * With Cancel hidden, pressing OK returns RET_OK and only closing the window returns
     * RET_CANCEL.
     */
    public boolean isCancelButtonVisible() {

	return false;
    }
}
