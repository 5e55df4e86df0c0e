package com.sun.symon.base.utility;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRequestStatus;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This utility class is a light weight container to the commonly
 * used UcDialogs:
 * showError: brings up an error dialog.
 * showOk: bring up a dialog with Ok button.
 * showOkCancel: brings up a dialog with a prompt and ok/cancel buttons.
 * showYesNo: brings up a dialog with a prompt and yes/no buttons.
 */
public class UcDialog{

    /**
     * Bundle prefix; each resource key is appended directly after the colon.
     */
    final static String resourcePath = "com.sun.symon.base.utility.UcDialogBundle:";
    /**
     * OK, YES and SAVE are all index 0, the first entry of each option array; NO is index 1.
     */
    public final static int OK = 0;
    public final static int YES = 0;
    public final static int SAVE = YES;
    public final static int NO = 1;

    /**
     * Index of Cancel in the two-option arrays, equal in value to NO, and in the three-option
     * array.
     */
    public final static int TWO_OPTION_CANCEL = 1;
    public final static int THREE_OPTION_CANCEL = 2;

    /**
     * Labels are translated once, when the class is loaded.
     */
    static Object[] okOption = {UcInternationalizer.translateKey(resourcePath+"ok")};
    static Object[] closeOption = { UcInternationalizer.translateKey(resourcePath+"close")};
    static Object[] okCancelOptions = {UcInternationalizer.translateKey(resourcePath+"ok"),
        UcInternationalizer.translateKey(resourcePath+"cancel")};
    static Object[] yesNoOptions = {UcInternationalizer.translateKey(resourcePath+"yes"),
        UcInternationalizer.translateKey(resourcePath+"no")};
    static Object[] yesNoCancelOptions = {UcInternationalizer.translateKey(resourcePath+"yes"),
        UcInternationalizer.translateKey(resourcePath+"no"),
        UcInternationalizer.translateKey(resourcePath+"cancel")};
    static Object[] saveCancelOptions = {UcInternationalizer.translateKey(resourcePath+"save"),
        UcInternationalizer.translateKey(resourcePath+"cancel")};

    static String[] SMAPImsg = {
            "",
            UcInternationalizer.translateKey(resourcePath+"security"),
            UcInternationalizer.translateKey(resourcePath+"invalidUrl"),
            UcInternationalizer.translateKey(resourcePath+"generic"),
            UcInternationalizer.translateKey(resourcePath+"timeout"),
            UcInternationalizer.translateKey(resourcePath+"wrongType"),
            UcInternationalizer.translateKey(resourcePath+"notWritable"),
            UcInternationalizer.translateKey(resourcePath+"noSuchObject"),
    };


    /** 
     * Show error dialog with SMRequestStatus info.  Assumes status.sRetStatus is an ERROR.
     * @param msg more info
     * @param status object from SMAPI request
     */
    public static void showSMAPIerror(String msg,
			SMRequestStatus status) {
	// status must not be null; its message text goes on a second line under msg.
	showError( null, msg + "\n" + status.getMessageText());
    }
    /** 
     * Show error dialog with SMRequestStatus info.  Assumes status.sRetStatus is an ERROR.
     * @param parent dialog requester's parent
     * @param msg more info
     * @param status object from SMAPI request
     */
    public static void showSMAPIerror(Component parent, String msg,
			SMRequestStatus status) {
	showError( parent, msg + "\n" + status.getMessageText());
    }

    /**
     * Show error dialog for exception caught calling SMAPI.
     * @param msg more info
     * @param e object from SMAPI request
     */
    public static void showSMAPIexception(String msg,
		SMAPIException e) {
	showError(null, msg + "\n" + e.getMessage());
    }

    /**
     * Show error dialog for exception caught calling SMAPI.
     * @param parent dialog requester's parent
     * @param msg more info
     * @param e object from SMAPI request
     */
    public static void showSMAPIexception(Component parent, String msg,
		SMAPIException e) {
	showError(parent, msg + "\n" + e.getMessage());
    }

    /**
     * Show error dialog. Convenience for showError(null, message).
     * @param message error message to display
     */
    public static void showError(Object message) {
	showError(null, message);
    }

    /**
     * Show error dialog.
     * @param parent dialog requester's parent
     * @param message error message to display
     */
    public static int showError(Component parent, Object message) {
	String title = UcInternationalizer.translateKey(resourcePath+"alert");
	// showOptionDialog returns the index of the chosen option, or JOptionPane.CLOSED_OPTION (-1)
	// when the dialog is closed without a choice.
	return JOptionPane.showOptionDialog(parent, message, title,
	    JOptionPane.DEFAULT_OPTION,
	    JOptionPane.ERROR_MESSAGE,
	    null, closeOption, closeOption[OK]);
    }

    /**
     * Bring up a dialog box with an ok button.
     * @param message message displayed in the dialog box.
     * @return OK
     */
    public static int showOk(String message) {
	String title = UcInternationalizer.translateKey(resourcePath+"alert");
	return JOptionPane.showOptionDialog(null, message, title,
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.WARNING_MESSAGE,
                                      null, okOption, okOption[OK]);
    }

    /**
     * Bring up a dialog box with ok and cancel buttons.
     * @param message message displayed in the dialog box.
     * @return OK CANCEL
     */
    public static int showOkCancel(String message) {
	String title = UcInternationalizer.translateKey(resourcePath+"alert");
	// Cancel is the preselected option here, not OK.
	return JOptionPane.showOptionDialog(null, message, title,
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.WARNING_MESSAGE,
                                      null, okCancelOptions, okCancelOptions[TWO_OPTION_CANCEL]);
    }

    /**
     * Bring up a dialog box with yes/no options
     * @param message message to display
     * @return YES or NO (not ESCAPE)
     */
    public static int showYesNo(String message) {
	String title = UcInternationalizer.translateKey(resourcePath+"alert");
	// No is preselected, and closing the dialog returns -1 rather than YES or NO.
	return JOptionPane.showOptionDialog(null, message, title,
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.WARNING_MESSAGE,
                                      null, yesNoOptions, yesNoOptions[NO]);
    }

    /**
     * Bring up a dialog box with yes/no options, where an optional
     * details message can be appended.
     * @param message question to ask
     * @param details explanation and details.
     * @param numDetailsLines number of full lines of details message
     * @return YES or NO (not ESCAPE)
     */
    public static int showYesNo(String message,
				String details,
				int numDetailsLines) {
	String title = UcInternationalizer.translateKey(resourcePath+"alert");

	Object mesgInfo;
	// numDetailsLines is the caller's figure; details is not counted. Above 3 lines the text goes
	// into a scroll area 3 rows high.
	if (numDetailsLines > 3) {
	    // allow scrolling
	    JTextArea detailsText = new JTextArea(details);
	    JScrollPane sScroll = new JScrollPane(detailsText);
	    detailsText.setBackground(UcCommon.getLightGrayColor());
	    detailsText.setRows(3);
	    mesgInfo = new Object[] { message, sScroll };
	} else {
	    // vertical size resizes around details
	    mesgInfo = message + "\n\n" + details;
	}
	return JOptionPane.showOptionDialog(null, mesgInfo, title,
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.WARNING_MESSAGE,
                                      null, yesNoOptions, yesNoOptions[NO]);
    }

    /**
     * Bring up a dialog box with yes/no/cancel options
     * @param message text to ask
     * @return YES NO CANCEL
     */
    public static int showYesNoCancel(String message) {
	String title = UcInternationalizer.translateKey(resourcePath+"alert");
	// No is preselected; the result is 0, 1 or 2, matching YES, NO and THREE_OPTION_CANCEL.
	return JOptionPane.showOptionDialog(null, message, title,
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.WARNING_MESSAGE,
                                      null, yesNoCancelOptions, yesNoCancelOptions[NO]);
    }

    /**
     * Bring up a dialog box with save/cancel options
     * @param parent dialog requester's parent
     * @param title save type
     * @param message text to ask
     * @return SAVE or TWO_OPTION_CANCEL
     */
    public static int showSave(Component parent, String title, Object message) {
	String saveTitle = UcInternationalizer.translateKey(resourcePath+"save");
	if (title != null)
	    saveTitle += " " +  title;
	return JOptionPane.showOptionDialog(parent, message, saveTitle,
                                      JOptionPane.DEFAULT_OPTION,
                                      JOptionPane.PLAIN_MESSAGE,
                                      null, saveCancelOptions, saveCancelOptions[SAVE]);
    }

    /**
     * A convenience for a JOptionPane option dialog with default option type,
     * no icon and the first option as default.
     */
    public static int showDialog(Component parent, Object message, String title, Object[] options) {
	return JOptionPane.showOptionDialog(parent, message, title,
	    JOptionPane.DEFAULT_OPTION, JOptionPane.DEFAULT_OPTION,
	    null, options, options[OK]);
    }
}
