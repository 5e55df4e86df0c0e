/*
 * Confirmation dialog that, on OK, sends the chosen keyswitch position as one setDomainKeySwitch
 * request to the context's first action URL and then closes. setSelectedPosition must be called
 * before OK is pressed, because the request text is built from the field it sets. Labels and
 * messages come from localized resources through the overridden getters.
 */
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

public class CaKeyswitchConfirmation extends CaConfirmationDialog {
    
    private String selectedPosition;
    private String selectedRadioButton;
    /**
     * Held so the OK handler can read the action info and the request handle.
     */
    private CaActionContext context;

    public CaKeyswitchConfirmation(Frame frame, boolean modal, 
                            CaActionContext context) {
                                super(frame, modal, context);
                                this.context = context;
    }

    public String getCancelButtonLabel() {
        return CaAdmin.getI18nString("cancelLabel");
    }

    public String getDialogTitle() {
        return CaAdmin.getI18nString("confirmation");
    }

    public String getMessageText() {
        return CaAdmin.getI18nString("keyswitchMsg");
    }

    public String getMessageTitle() {
        return CaAdmin.getI18nString("keyswitchTitle");
    }

    public String getOKButtonLabel() {
        return CaAdmin.getI18nString("okLabel");
    }
   
    public void okButtonActionPerformed(ActionEvent e) {
        CaActionInfo actionInfo[] = context.getActionInfo();

        try {
            String keySwURL[] = new String[1];
            // Only the first action info entry is used, so the context must hold at least one.
            keySwURL[0] =  actionInfo[0].getActionUrl();

            StObject setVal[][] = new StObject[1][1];

            // The value is the command name and the position joined by a comma, e.g. Secure gives
            // setDomainKeySwitch,Secure; if no position was set, string concatenation makes it
            // setDomainKeySwitch,null.
            setVal[0][0] = new StString("setDomainKeySwitch,"+selectedRadioButton);


            context.getRequestHandle().setURLValue(keySwURL, setVal);
        }
        catch (SMAPIException exc) {
            // reason code 1: access denied
            if(exc.getReasonCode() == 1) {
                UcDialog.showOk(CaAdmin.getI18nString("securityException"));
            }
            else
                UcDialog.showOk(CaAdmin.getI18nString("error"));

        }
        // Reached after success and after either error message, so the dialog closes whatever the
        // outcome.
        this.doClose();
    }
    
     public void setSelectedPosition(String pos) {
        // Compares by reference against the constants below and stores the matching one; any other
        // value leaves the selection as it was.
        if(pos ==  ON) {
            this.selectedRadioButton = (String)ON;
        }
        else if(pos ==  OFF) {
            this.selectedRadioButton = (String)OFF;
        }
        else if(pos ==  DIAGNOSTIC) {
            this.selectedRadioButton = (String)DIAGNOSTIC;
        }
        else if(pos ==  SECURE) {
            this.selectedRadioButton = (String)SECURE;
        }
        else if(pos ==  STANDBY) {
            this.selectedRadioButton = (String)STANDBY;
        }
        
    }

    public static final String ON="On";
    public static final String OFF="Off";
    public static final String DIAGNOSTIC="Diagnostic";
    public static final String SECURE="Secure";
    public static final String STANDBY="Standby";
    
}
