package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaConfirmationDialog;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDialog;

public class CaPlatformUnassign extends CaConfirmationDialog {

	/**
	 * Defaults to false, so the unassign request is sent unless scStatus has reported the
	 * controller down.
	 */
	boolean scDown;
	
    public CaPlatformUnassign(java.awt.Frame parent, boolean modal, CaActionContext actionContext) {
        super(parent, modal, actionContext);
    }

    /**
     * OK button pressed.<P>
     * Unassigns the board.
     * @param evt The associated action event.
     */
    public void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
	
		// When the controller is down, no request is sent; the user is told and the dialog closes.
		if (scDown) {
			UcDialog.showOk(CaAdmin.getI18nString("scAgentNotResponding"));
			doClose();
		} else {
	
			// get selected action
			CaActionContext actionContext = getActionContext();
			CaActionInfo[] actionInfo = actionContext.getActionInfo();
		
			try {		
				// set value for the unassign board
				String[] url = new String[1];
				// Only the first action's URL receives the value.
				url[0] = actionInfo[0].getActionUrl();
				StObject[][] values = new StObject[1][1];
        		values[0][0] = new StString("deleteBoard");				
				actionContext.getRequestHandle().setURLValue(url, values);
									
			} catch (SMAPIException e) {
				int reason = e.getReasonCode();
				// reason code 1 is a security failure
				if (reason == 1) {
					UcDialog.showOk(CaAdmin.getI18nString("securityException"));
				} else {
					UcDialog.showOk(CaAdmin.getI18nString("error"));
				}
			} catch (Exception e) {
				UcDialog.showOk(CaAdmin.getI18nString("error"));
			}

			// The dialog closes whether the request succeeded or failed.
			doClose();
		}
    }
	
    /*
     * Returns the cancel button label.
     * @return The cancel button label.
     */
    public String getCancelButtonLabel() {
        return CaAdmin.getI18nString("cancelLabel");
    }

    /*
     * Returns the dialog title.
     * @return The dialog title.
     */
    public String getDialogTitle() {
        return CaAdmin.getI18nString("confirmation");
    }

    /*
     * Returns the message text.
     * @return The message text.
     */
    public String getMessageText() {
        return CaAdmin.getI18nString("unassignMsg");
    }

    /*
     * Returns the message title.
     * @return The message title.
     */
    public String getMessageTitle() {
        return CaAdmin.getI18nString("unassignMsgTitle");
    }

    /**
     * Returns the OK button label.
     * @return The OK button label.
     */
    public String getOKButtonLabel() {
        return CaAdmin.getI18nString("okLabel");
    }
	
	public final void scStatus(java.util.Vector urlList) {
		// Reset first so the flag reflects only the list passed in this call. Vector.contains
		// matches whole elements by equals, so only these exact strings count.
		scDown = false;
        java.util.Vector messages = new java.util.Vector();
        messages.addElement("Operation Failed : System Controller is down.");
        messages.addElement("Operation Failed : System Controller Agent is not responding.");
        messages.addElement("Operation Failed : Agent Not Responding");
        
        for (int i = 0; i < messages.size(); i++) {
            if (urlList.contains(messages.elementAt(i))) {
                scDown = true;
            }
        }
    }
}
