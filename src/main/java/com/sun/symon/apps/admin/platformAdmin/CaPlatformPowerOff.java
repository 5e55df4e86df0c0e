package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaConfirmationDialog;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Performs power off operation on the selected platform objects.
 * <p>
 * Concrete implementation of CaConfirmationDialog.
 * 
 * @see com.sun.symon.apps.admin.CaConfirmationDialog
 */


public class CaPlatformPowerOff extends CaConfirmationDialog {
    /**
     * Starts false and is changed only by scStatus, so OK sends the power-off request unless
     * scStatus has already seen a failure message.
     */
    boolean scDown;
            public CaPlatformPowerOff(Frame parent, boolean modal, CaActionContext actionContext) {
        super(parent, modal, actionContext);
    }

    /**
     * Powers off the platform.
     */
    public void OKButtonActionPerformed(ActionEvent event) {
        // When the system controller is known to be down, no request is sent. The user gets a
        // message and the dialog closes.
        if(scDown){
                UcDialog.showOk(CaAdmin.getI18nString("scAgentNotResponding"));
                doClose();
        }
        else{
                CaActionContext ctx = getActionContext();
                CaActionInfo[] ai = ctx.getActionInfo();
                try {
                    // These arrays are only of length one
                        String urls[] = {ai[0].getActionUrl()};
                        // Only ai[0] is used, so any further selected actions are ignored. A null
                        // or empty action-info array throws inside the try and ends in the generic
                        // error message.
                        StObject values[][] = {
                        {
                                new StString("powerOff")
                        }
                        };
                        ctx.getRequestHandle().setURLValue(urls, values);
                }
                catch(SMAPIException s) {
                        // Reason code 1 gets the security message. Any other code gets the generic
                        // error.
                        if(s.getReasonCode() == 1) {
                            UcDialog.showOk(CaAdmin.getI18nString("securityException"));
                        }
                        else {
                            UcDialog.showOk(CaAdmin.getI18nString("error"));
                        }
                }
                catch(Exception e) {
                        UcDialog.showOk(CaAdmin.getI18nString("error"));
                }
                // Closes whether the request succeeded or failed. Errors are reported only through
                // the message box above.
                doClose();
        }} 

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
        return CaAdmin.getI18nString("confirmation");
    }

    /**
     * Returns the message to be displayed on the dialog.
     */
    public String getMessageText() {
        return CaAdmin.getI18nString("poweroffMsg");
    }
    /**
     * Returns the message title on the dialog.
     */
    public String getMessageTitle() {
        return CaAdmin.getI18nString("poweroffMsgTitle");
    }

    /**
     * Returns the string to be displayed on the OK button.
     */
    public String getOKButtonLabel() {
        return CaAdmin.getI18nString("okLabel");
    }
    /**
     * Resets scDown on every call, then sets it if msg holds any of these exact strings.
     * Vector.contains uses equals, so a change in case, wording or punctuation does not match. It
     * must run before OK to have an effect.
     */
    public final void scStatus(Vector msg){
                scDown = false;
                Vector vstatus = new Vector();
                vstatus.addElement("Operation Failed : System Controller is down.");
                vstatus.addElement("Operation Failed : System Controller Agent is not responding.");
                vstatus.addElement("Operation Failed : Agent Not Responding");
                for(int i=0;i<vstatus.size();i++){
                        if(msg.contains(vstatus.elementAt(i))) scDown = true;
                        }
                }
}
