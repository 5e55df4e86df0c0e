package com.sun.symon.base.console.main;

import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

/**
 This class presents the console login panel
 in a tivoli-based environment.
*/
public class TivoliConsoleLoginPanel 
    extends ConsoleLoginPanel
    {

    /**
     * Parsed from the details port. That string is also kept in detailPort.
     */
    int targetPort;
    String remoteHost;
    String remotePort;
    String detailHost;
    String detailPort;

    public TivoliConsoleLoginPanel(JFrame root1,
				   String rHost,
				   String rPort,
				   String OSAgent, 
				   String Tivolidetails_hostname, 
				   String Tivolidetails_port) {

	// Same layout and startup as TNGConsoleLoginPanel, with an extra details port.
	super(root1, false /* serverHost */, OSAgent, true /* positionCenter */);

	this.detailHost = Tivolidetails_hostname;
	this.detailPort = Tivolidetails_port;
        this.remoteHost = rHost;
	this.remotePort = rPort;
	try {
	    hostPort = Integer.parseInt(remotePort);
	    // Both ports must be numeric. If either fails, the badport dialog is shown and the JVM
	    // ends before the constructor returns.
	    targetPort = Integer.parseInt(Tivolidetails_port);
	} catch (NumberFormatException nfe) {
	    ConsoleLoginPanel.showInvalidInfoDialog(
		  UcInternationalizer.translateKey("base.console.main.ConsoleLogin:badport", true));
	    System.exit(0);
	}
    }
	
    /**
     *  This method controls the assembly of the login window.
     */
    public void build() {
        super.createStatusBox();
	super.setTitle();
        super.layoutMainPanel();
        super.layoutButtons();
        super.addExitButton();
	// Focus is requested after all components are added.
	loginIDTextfield.requestFocus();
    }

    /**
     *  Handles the exit button, the login ID field and the login button.
     *
     *@param  ae  The action event.
     */
    protected void handleButtonPress(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == exitButt) {
            // Exit ends the JVM at once, so the checks below never run for it.
            System.exit(0);
        }
	
	if (source == loginIDTextfield) {
	    // Move the focus to the next field.
	    loginIDTextfield.transferFocus();
	    return;
	}
	
        // Button clicked, set wait cursor.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        frame.getToolkit().sync(); 

        // A whitespace-only ID counts as empty. The password is checked untrimmed, so spaces alone
        // pass.
        if (loginIDTextfield.getText().trim().length() == 0) {
            showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needid", true));
	    loginIDTextfield.requestFocus();
            // Reset the cursor so the user can see these error messages.
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    frame.getToolkit().sync(); 
            return;
        }

        if (passwordField.getText().length() == 0) {
	    ConsoleLoginPanel.showInvalidInfoDialog(UcInternationalizer.translateKey("base.console.main.ConsoleLogin:needpw", true));
	    passwordField.requestFocus();
            // Reset the cursor so the user can see these error messages.
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    frame.getToolkit().sync(); 
            return;
        }

	// Don't let user slam the login button before processing took
	// place.
	loginButt.setEnabled(false);
	// Both buttons stay disabled until a failure path calls enableButtons(true) or the process
	// exits.
	exitButt.setEnabled(false);
        TivoliConsoleLoginRunner runit = new TivoliConsoleLoginRunner(this);
        runit.start();
    }


    /**
     *  Handle a bootstrap exception in a user-friendly way.
     *
     *@param  Bex  The exception to display for failure to log in.
     */
    protected void handleBootException(BsRMIBootstrapException Bex) {

      String key = null;
        
      // Reasons 5-8 and 12-17 also return focus to the login ID field. A reason outside 1-17
      // leaves key null, and the looked-up key then ends in "null".
      switch (Bex.getReason() ) {
      case 1:
          key = "remoteex"; 
          break;
      case 2:
          key = "registryex"; 
          break;
      case 3:
          key = "unboundex"; 
          break;
      case 4:
          key = "invalidurlex"; 
          break;
      case 5:
          // The exception message becomes part of the key, e.g. "unexpectedex(timeout)".
          key = "unexpectedex" + "(" + Bex.getMessage() + ")"; 
          loginIDTextfield.requestFocus();
          break;
      case 6:
          key = "rejectex"; 
          loginIDTextfield.requestFocus();
          break;
      case 7:
          key = "unknownex"; 
          loginIDTextfield.requestFocus();
          break;
      case 8:
          key = "logerrorex"; 
          loginIDTextfield.requestFocus();
          break;
      case 9:
          key = "classex"; 
          break;
      case 10:
          key = "initex"; 
          break;
      case 11:
          key = "bootex"; 
          break;

      case 12:
          key = "nosecurityex"; 
          loginIDTextfield.requestFocus();
          break;
      case 13:
          key = "logtimeoutex"; 
          loginIDTextfield.requestFocus();
          break;
      case 14:
          key = "loginvaliduser"; 
          loginIDTextfield.requestFocus();
          break;
      case 15:
          key = "logunknownuser"; 
          loginIDTextfield.requestFocus();
          break;
      case 16:
          key = "loginvalidpassword"; 
          loginIDTextfield.requestFocus();
          break;
      case 17:
          key = "sessionlimitex"; 
          loginIDTextfield.requestFocus();
          break;
      }

      String errMsg;

      // Registry failures also show the port that was tried
      if (Bex.getReason() == 2)
	errMsg = 
	    UcInternationalizer.translateKey("base.console.main.ConsoleLogin:" + key, true) + " " + hostPort;
      else
	errMsg = 
	    UcInternationalizer.translateKey("base.console.main.ConsoleLogin:" + key, true);
      
      showInvalidInfoDialog(errMsg);
      // Clears any earlier success text so it does not stay beside the error.
      statusMesg.setText("");
      frame.repaint();
    }

    /**
     *  Enables or disables the login and exit buttons.
     *
     *@param  enable  Set True if the login and exit buttons should be enabled.
     */
    protected void enableButtons(boolean enable) {
	loginButt.setEnabled(enable);
	exitButt.setEnabled(enable);
    }
}
