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

/**
 * Dialog Box that appears when the OK button in the Change 
 * Keyswitch Dialog is pressed
 */
public class CaKeyswitchConfirmation extends CaConfirmationDialog {
	/* the current users selection */
	private String selectedPosition;
	private String selectedRadioButton;
	private CaActionContext context;
	// the different keyswitch positionss
	public static final String ON = "On";
	public static final String OFF = "Off";
	public static final String DIAGNOSTIC = "Diagnostic";
	public static final String SECURE = "Secure";
	public static final String STANDBY = "Standby";
	
	/**
	 * Constructor
	 * @param parent - the parent Frame
	 * @param modal - true if modal, false otherwise
	 */
	public CaKeyswitchConfirmation(Frame parent, boolean modal, CaActionContext actionContext) {
		super(parent, modal, actionContext);
		context = actionContext;
	}

	/**
	 * OK Button Listener
	 * @param event - ActionEvent
	 */
	public void OKButtonActionPerformed(ActionEvent event) {
		// Only the first action info is used, so the context must hold at least one. An empty
		// array throws past the SMAPIException handler, and the dialog stays open.
		CaActionInfo[] actions = context.getActionInfo();
		try {
			/* the only value passed in the set is the function
			   that needs to be performed, hence the array lenght
			   is one and the dimension of the StObject is 1x1; */
			String[] action = new String[] {actions[0].getActionUrl()};
			StObject[][] parm = new StObject[1][1];
			// The request value is the function name and the position joined by a comma, e.g.
			// "setDomainKeySwitch,Secure".
			parm[0][0] = new StString("setDomainKeySwitch" + "," + selectedRadioButton);
			context.getRequestHandle().setURLValue(action, parm);
		}
		catch (SMAPIException e) {

			// reason code 1 is a security failure
			if (e.getReasonCode() == 1) {
				// Security failures get their own message; every other SMAPI error shows a generic
				// one.
				UcDialog.showOk(CaAdmin.getI18nString("securityException"));
			} else {
				UcDialog.showOk(CaAdmin.getI18nString("error"));
			}
			
		}
		// Reached on success and after any SMAPIException alike, so this dialog does not stay open
		// for a retry.
		this.doClose();
	}
	
	/**
	 * Get the Cancel Button Label
	 * @return String : the Cancel Button Label
	 */
	public String getCancelButtonLabel() {
		return(CaAdmin.getI18nString("cancelLabel"));
	}
	
	/**
	 * Get the dialogs title
	 * @return String : the dialog title
	 */
	public String getDialogTitle() {
		return(CaAdmin.getI18nString("confirmation"));
	}
	
	/**
	 * Get theMessage Text
	 * @return String : the message text
	 */
	public String getMessageText() {
		return(CaAdmin.getI18nString("keyswitchMsg"));
	}
	
	/**
	 * Get the Message Title
	 * @return String : the message title
	 */
	public String getMessageTitle() {
		return(CaAdmin.getI18nString("keyswitchTitle"));
	}
	
	/**
	 * Get the OK Button Label
	 * @return String : the OK button label
	 */
	public String getOKButtonLabel() {
		return(CaAdmin.getI18nString("okLabel"));
	}
	
	/**
	 * Set the current keyswitch position
	 * @param position - String the position of the key
	 */
	public void setSelectedPosition(String position) {
		// Comparison is by reference. Only a String that is the same instance as one of the
		// constants matches, which holds for the literal action commands set in
		// CaPlatformKeyswitch. Any other value leaves selectedRadioButton as it was.
		if (position == ON) {
			selectedRadioButton = ON;
		}
		else if (position == OFF) {
			selectedRadioButton = OFF;
		}
		else if (position == DIAGNOSTIC) {
			selectedRadioButton = DIAGNOSTIC;
		}
		else if (position == SECURE) {
			selectedRadioButton = SECURE;
		}
		else if (position == STANDBY) {
			selectedRadioButton = STANDBY;
		}
	}
}
