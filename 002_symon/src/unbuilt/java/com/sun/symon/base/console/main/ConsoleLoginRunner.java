package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrap;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Cursor;
import java.util.StringTokenizer;

/**
 * Worker thread for a single login attempt. It authenticates, checks the overall version, picks
 * the revision file and the license, then launches. Every step makes blocking remote calls, so
 * none of them run on the event thread.
 */
public class ConsoleLoginRunner extends Thread {
    protected ConsoleLoginPanel Panel;
    protected BsRMIBootstrap Bootstrap;
    protected SMRawDataRequest rawHandle;
    protected String baseXFile;
    protected CustomTextField serverHost;
    static final String consolePkg = "base.console.main.ConsoleLogin:";


    /**
     * Constructor for the ConsoleLoginRunner object
     *
     * @param pan The login panel
     * @param boot The bootstrapped environment
     * @param baseface The baseXFile of interest
     */
    public ConsoleLoginRunner(SymonConsoleLoginPanel pan, BsRMIBootstrap boot, String baseface) {
        super("console-runner");
	this.Panel = pan;
	this.Bootstrap = boot;
	this.baseXFile = baseface;
	this.serverHost = pan.serverHost;
    }
    

    /**
     *  This method is called by the thread's when <code>start()</code> invoked.
     *  First try to bootstrap the SystemSymon environment.  If this
     *  is not successful, report the failure and re-enable the buttons.
     */
    public void run() {
	try {
	    String passWd = Panel.passwordField.getText();
	    // Trim passwd field to 8 characters.
	    if (passWd.length() > 8) {
		// Only the first 8 characters reach authenticate. For example, "abcdefghij" is sent as
		// "abcdefgh".
		passWd = passWd.substring(0,8);
	    }
	    // The login ID is trimmed of surrounding whitespace; the password is not.
	    Bootstrap.authenticate(Panel.loginIDTextfield.getText().trim(), 
				   passWd, Panel.publicKey, Panel.securityScheme, Panel.wantEncryption);
        } catch (BsRMIBootstrapException bsEx) {
	    // Authentication failure re-enables both buttons and returns, so no version check or
	    // launch happens.
	    Panel.handleBootException(bsEx);
	    Panel.enableButtons(true);
	    return;
	}
	Panel.statusMesg.setText(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:loginok", true));
	Panel.statusBox.validate();
	Panel.frame.repaint();

        // Clear the password.
	Panel.passwordField.setText("");
	Panel.frame.repaint();

	// All version, revision and license queries below use the connection that authenticate just
	// opened, so this must follow a successful login.
	rawHandle = new SMRawDataRequest(Bootstrap.getServerConn());
		
        UcDDL.logInfoMessage( "Acme Management Center Console " + ConsoleVersion.getVersion( "desc" ) );

	// Get the baseXFile for the agreed upon protocol
	// between client and server.
	checkVersion(rawHandle);
	// checkVersion ends the JVM on an overall-version mismatch, so this only runs when both sides
	// agree. The result may still be null.
	baseXFile = getBaseXFile(rawHandle);

	// Check for proper console license
	checkLicense(rawHandle);

	// Now launch the application baseXFile with the
	// bootstrap environment setup earlier.
	try {
	    Bootstrap.launch(baseXFile);
	    Panel.loadComplete();
	} catch (BsRMIBootstrapException launchException) {
	    // On launch failure only the login button is re-enabled and the host field listener is
	    // re-added. The exit button keeps its state.
	    Panel.handleBootException(launchException);
	    Panel.loginButt.setEnabled(true);
	    serverHost.addActionListener(Panel);
	    
	}

	// The cursor is reset whether the launch succeeded or failed.
	Panel.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	Panel.frame.getToolkit().sync();

	Panel.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	Panel.frame.getToolkit().sync();
    }


    /** Check to see that this user has a proper license for the console */
    public static void checkLicense(SMRawDataRequest rawHandle) {
       String txt = null;

       // Servers whose revision starts with "2_0_00" skip the license check.
       if (rawHandle.getServerVersion("revision").startsWith("2_0_00")) { return; }

       new SMResourceAccess(rawHandle);       
       if (false) {
           try {
	       int ret;
	       if ((ret = rawHandle.getModuleLicense()) == 1) {
	           txt = 
		       UcInternationalizer.translateKey(consolePkg+"licenseMissing", true) + "\n" +
		       UcInternationalizer.translateKey(consolePkg+"licenseRequired", true);
	       } else if (ret == 2) {
	           txt = 
		       UcInternationalizer.translateKey(consolePkg+"licenseExpired", true) + "\n" +
		       UcInternationalizer.translateKey(consolePkg+"licenseRequired", true);
	       }
	   } catch (SMAPIException saex) { 
	       txt = UcInternationalizer.translateKey(consolePkg+"licenseError", true);
	   }
       }
       if (txt != null) {
	   ConsoleLoginPanel.showInvalidInfoDialog(txt);
       }
    }


    /** Determine the proper console baseXFile to use in launching */
    public static String getBaseXFile(SMRawDataRequest rawHandle) {
        // Returns "base-console_<revision>.x" or null. Null comes back for a null or "2_0_00_00"
        // server revision that does not match the console's, and for revisions with different
        // field counts.
        String retval = null;
	
	// First, perform the orginal full version check
	rawHandle.versionCheck(ConsoleVersion.getVersion("overall"));

	//Now, check the baseXFile revision strings
	final String consoleRevision = ConsoleVersion.getVersion("revision");
	final String serverRevision = rawHandle.getServerVersion("revision");

	// Catch the null, all-equal, and legacy server versions
	if (serverRevision == null ||
	    serverRevision.equals("2_0_00_00") ||
	    consoleRevision.equals(serverRevision)) {
	    // Matching revisions, e.g. both "3_0_00_00", give "base-console_3_0_00_00.x".
	    if (consoleRevision.equals(serverRevision)) {
		// only get a base-console_x_y_z baseXFile 
		// when versions match
		retval = "base-console_" + serverRevision + ".x";
	    }
	    return retval;
	}

	// The revisions differ, so pick the lower one
	// for backwards compatibility using baseXFile's
	StringTokenizer consoleST = new StringTokenizer(consoleRevision, "_");
	StringTokenizer serverST = new StringTokenizer(serverRevision, "_");

	// A field-count mismatch, e.g. "3_0_00" against "3_0_00_00", is not compared and gives null.
	if (consoleST.countTokens() != serverST.countTokens()) {
		return retval;
	}
	
	// The counts are equal here, so both tokenizers run out together.
	while (consoleST.hasMoreTokens() ||
	       serverST.hasMoreTokens()) {
	    String consoleS = consoleST.nextToken();
	    String serverS = serverST.nextToken();

	    // Fields compare as strings, and the first differing field picks the lower revision. For
	    // example, console "3_0_00_00" against server "3_1_00_00" differs at "0" < "1", so the
	    // console's file is used.
	    boolean isLower = consoleS.compareTo(serverS) < 0; 
	    boolean isGreater = consoleS.compareTo(serverS) > 0;

	    if (isLower) {
		retval = "base-console_" + consoleRevision + ".x";
		break;
	    } else if (isGreater) {
		retval = "base-console_" + serverRevision + ".x";
		break;
	    }
	}

	return retval;
    }

    // Verify matching versions.
    private static void checkVersion(SMRawDataRequest rawHandle) {
	String origVersion = ConsoleVersion.getVersion("overall");
	String customVersion = rawHandle.getServerVersion("overall");

	// Any difference, including a null server value, shows both versions, disconnects and ends the
	// JVM.
	if (!origVersion.equals(customVersion)) {
	    UcDialog.showOk(
		UcInternationalizer.translateKey("base.console.main.ConsoleLogin:versionMismatch.server(" + customVersion + ")") + "\n" +
		UcInternationalizer.translateKey("base.console.main.ConsoleLogin:versionMismatch.console(" + origVersion + ")")
		);

	    rawHandle.disconnect();
	    System.exit(0);
	}
    }
}
