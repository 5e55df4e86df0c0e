package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrap;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Cursor;
import java.util.StringTokenizer;

/**
 * ConsoleLoginRunner
 *
 *
 * Thread that authenticates the user and launches the console.
 */
public class ConsoleLoginRunner extends Thread {
    /** Handle on the Bootstrap */
    protected BsRMIBootstrap Bootstrap;
    
    /** Handle to a SMRawDataRequest */
    protected SMRawDataRequest rawHandle;
    
    /** Base-X file to launch */
    protected String baseXFile;
    
    /** Pointer to the LoginController */
    protected ConsoleLoginController LoginController;

    static final String consolePkg = "base.console.main.ConsoleLogin:";

    /** Constructor */
    public ConsoleLoginRunner(ConsoleLoginController loginController) {
        super("console-runner");

        LoginController = loginController;
        // Read once here, so loginBootstrapOK must have finished before this runner is built.
        Bootstrap = LoginController.getBootstrap();
        baseXFile = LoginController.getBaseXFile();
    }

    /**
     * run
     *
     * The runner thread.
     *
     */
    public void run() {
	// Log user in and if something goes wrong, 
	// put up a dialog box and enable the console login
	try {
	    String passwd = LoginController.getPassword();
	    // Only the first 8 characters are sent, e.g. "secret1234" becomes "secret12".
	    if(passwd.length() > 8) {
		passwd = passwd.substring(0, 8);
	    }
	    Bootstrap.authenticate(LoginController.getLoginID(), passwd, 
			       LoginController.getPublicKey(),
			       LoginController.getSecurityScheme(),
			       LoginController.getEncryption());
	} catch (BsRMIBootstrapException e) {
	    // put up a dialog if this is not automatic login
	    if (LoginController.isAutomaticLogin()) {
		// command line login
		System.err.println(LoginController.getLoginStatusMessage(e));
		// Automated logins end the process with status 1 when authentication fails.
		System.exit(1);
	    } else {
		// put up a dialog
		ConsoleLoginPanel.showInvalidInfoDialog(LoginController.getLoginStatusMessage(e));
		((SymonConsoleLoginPanel)LoginController).enableButtons(true);
	    }
	    // In GUI mode the controller must be a SymonConsoleLoginPanel; returning here skips every
	    // launch step so the user can retry.
	    return;
	}

	// Authentication was successful.  Display informative message
	// unless this is an automated login.
	if (!LoginController.isAutomaticLogin()) {
	    ((SymonConsoleLoginPanel)LoginController).statusMesg.setText(
					UcInternationalizer.translateKey(consolePkg + "loginok",
						      true));
	    ((SymonConsoleLoginPanel)LoginController).statusBox.validate();
	    ((SymonConsoleLoginPanel)LoginController).frame.repaint();
	    ((SymonConsoleLoginPanel)LoginController).passwordField.setText("");
	    ((SymonConsoleLoginPanel)LoginController).frame.repaint();
	}

	// Create a raw data request using the server connection from Bootstrap
	rawHandle = new SMRawDataRequest(Bootstrap.getServerConn());
	// The console views and tools read it from the console context
	SMConsoleContextMutator.getInstance().setAPIHandle(rawHandle);

	// Log console version info
	UcDDL.logInfoMessage("Sun Management Center Console " + ConsoleVersion.getVersion("desc"));

	// Check console version
	checkVersion(rawHandle);

	// Determine which Base-X file to use
	baseXFile = getBaseXFile(rawHandle);

	// Determine whether or not we have a valid console license.
	checkLicense(rawHandle);
	
	// Reached only after checkVersion, which exits with status 0 on an overall version mismatch,
	// and after the license check.
	try {
	    // launch everything
	    Bootstrap.launch(this.baseXFile);

	    if (!LoginController.isAutomaticLogin()) {
		// everything launched ok
		((SymonConsoleLoginPanel)LoginController).loadComplete();
	    }
	}
	catch (BsRMIBootstrapException ex) {
	    if (!LoginController.isAutomaticLogin()) {
		((SymonConsoleLoginPanel)LoginController).handleBootException(ex);
		((SymonConsoleLoginPanel)LoginController).loginButt.setEnabled(true);
	    } else {
		// clean up
		System.err.println(LoginController.getLoginStatusMessage(ex));
		System.exit(1);
	    }
	}

	// Runs after a successful launch and after a failed one in GUI mode.
	if (!LoginController.isAutomaticLogin()) {
	    // restore the default cursor
	    ((SymonConsoleLoginPanel)LoginController).frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    ((SymonConsoleLoginPanel)LoginController).frame.getToolkit().sync();

	    ((SymonConsoleLoginPanel)LoginController).frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    ((SymonConsoleLoginPanel)LoginController).frame.getToolkit().sync();
	}
    }
       
    public static void checkLicense (SMRawDataRequest rawHandle) {
	String        revision;
	int           status;
	String        message = null;

	revision = rawHandle.getServerVersion("revision");
	// Servers whose revision starts with "2_0_00" skip the resource access setup.
	if ( !revision.startsWith("2_0_00") ) {
	    new SMResourceAccess(rawHandle);

	    // the license check itself is disabled
	    if (false) {
		try {
		    status = rawHandle.getModuleLicense();
		    if ( status == 1 ) {
			message = UcInternationalizer.translateKey(consolePkg + "licenseMissing", true) + "\n" +
				  UcInternationalizer.translateKey(consolePkg + "licenseRequired", true);
		    } else if ( status == 2 ) {
			message = UcInternationalizer.translateKey(consolePkg + "licenseExpired", true) + "\n" +
				  UcInternationalizer.translateKey(consolePkg + "licenseRequired", true);
		    }
		} catch (SMAPIException e) {
		    message = UcInternationalizer.translateKey(consolePkg + "licenseError", true);
		}
	    }
            
	    if (message != null) {
		ConsoleLoginPanel.showInvalidInfoDialog(message);
	    } 
	}
    }

    public static String getBaseXFile(SMRawDataRequest rawHandle) {
	String baseXFile = null;
	String serverVersion;

	// Call the API to validate the version.
	rawHandle.versionCheck(ConsoleVersion.getVersion("overall"));

	// Determine which base-x file to use based on console and 
	// server versions.  NOTE: we assume that minor version numbers
	// always increase.
	//
	String consoleVersion = ConsoleVersion.getVersion("revision");
	serverVersion = rawHandle.getServerVersion("revision");

	// A null server revision or "2_0_00_00" gives null unless it equals the console revision;
	// equal revisions use that revision's file, e.g. "base-console_3_0_00_00.x".
	if (serverVersion == null || serverVersion.equals("2_0_00_00") ||
		consoleVersion.equals(serverVersion)) {
	    if (consoleVersion.equals(serverVersion)) {
		baseXFile = "base-console_" + serverVersion + ".x";
	    }
	}
	else {
	    StringTokenizer consoleToks = new StringTokenizer(consoleVersion, "_");
	    StringTokenizer serverToks = new StringTokenizer(serverVersion, "_");

	    // Revisions with a different number of parts also give null.
	    if (consoleToks.countTokens() == serverToks.countTokens()) {
		while (consoleToks.hasMoreTokens() || serverToks.hasMoreTokens()) {
		    String nextConsoleToken = consoleToks.nextToken();
		    String nextServerToken = serverToks.nextToken();

		    // Parts are compared as strings and the first difference decides, choosing the lower
		    // revision's file. Example: console "3_0_1" against server "3_1_0" differs at "0"
		    // versus "1", so the console file is used.
		    if (nextConsoleToken.compareTo(nextServerToken) < 0) {
			baseXFile = "base-console_" + consoleVersion + ".x";
			break;
		    }
		    else if (nextConsoleToken.compareTo(nextServerToken) > 0) {
			baseXFile = "base-console_" + serverVersion + ".x";
			break;
		    }
		}
	    }
	}

	return baseXFile;
    }

    private static void checkVersion(SMRawDataRequest rawHandle) 
    {
	String serverVersion;
	// Compares the "overall" version, while getBaseXFile compares "revision".
	String consoleVersion = ConsoleVersion.getVersion("overall");

	// Ask the server for its version
	serverVersion = rawHandle.getServerVersion("overall");

	// Check for mismatch
	if (!consoleVersion.equals(serverVersion)) {
	    // The dialog is shown before the connection closes and the process exits with status 0.
	    UcDialog.showOk(
		       UcInternationalizer.translateKey(
			       consolePkg + "versionMismatch.server" +
			       "(" + serverVersion + ")") + "\n" +
		       UcInternationalizer.translateKey(
			       consolePkg + "versionMismatch.console" +
			       "(" + consoleVersion + ")"));
	    
	    rawHandle.disconnect();

	    System.exit(0);
	}	
    }
}
