package com.sun.symon.base.console.main;

import com.sun.symon.apps.details.HostdetailsBean;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.utility.UcInternationalizer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Login thread that hands connection, authentication and launch to HostdetailsBean and reacts to
 * its property change events.
 */
public class TNGConsoleLoginRunner extends Thread implements PropertyChangeListener {
protected ConsoleLoginPanel Panel;

    private HostdetailsBean bean = null;

    /**
     * Constructor for the TNGConsoleLoginRunner object
     *
     *@param  pan   The login panel
     */
    public TNGConsoleLoginRunner(TNGConsoleLoginPanel pan) {
        super("stconsole-runner");
	this.Panel = (ConsoleLoginPanel)pan;

    }
    
    /**
     *  This method is called by the thread's when <code>start()</code> invoked.
     *  It initializes and launches the HostdetailsBean; progress and errors
     *  are reported through property change events.
     */
    public void run() {
	// initialize the HostdetailsBean
	bean = new HostdetailsBean();
	// The login ID goes in untrimmed and the password in full, without the 8-character cut
	// ConsoleLoginRunner applies.
	bean.init(((TNGConsoleLoginPanel)Panel).remoteHost,
		((TNGConsoleLoginPanel)Panel).hostPort,
		((TNGConsoleLoginPanel)Panel).detailHost,
		Panel.loginIDTextfield.getText(),
		Panel.passwordField.getText(),
		Panel.publicKey);

	bean.addPropertyChangeListener((PropertyChangeListener)this);
	Object[] passit = new Object[0];
	// Until startup succeeds, the exit action is beanExit, which does nothing. After
	// STATUS_STARTUP_OK it becomes beanExit1, which ends the JVM. Both are named by string with an
	// empty argument array.
	bean.setExitAction(this, "beanExit", passit);
	try {
	    bean.doLaunchHostdetails();
	} catch (IllegalStateException ies) {
	    // A launch failure of this kind prints the message and ends the JVM.
	    System.out.println("LaunchHDBean Error: " + ies.getMessage());
	    System.exit(0);
	}
    }

    public void beanExit() {
	// this method will only be called if the bean exits
    }

    public void beanExit1() {
	System.exit(0);
    }

    /**
     * Method called by HDB when a status or error event is raised 
     *
     *@param  evt  The status or error event
     */
    public void propertyChange (PropertyChangeEvent evt) {
	Object newValue = evt.getNewValue();
	String name = evt.getPropertyName();
    
	if (name == "HostdetailsError"){
	    if (newValue instanceof BsRMIBootstrapException) {
		// Any exception re-enables the buttons. "ERROR_NO_TARGET" ends the JVM, and
		// other exceptions also show their message.
		Panel.handleBootException((BsRMIBootstrapException)newValue);
		Panel.enableButtons(true);
	    }
	    else if (newValue == "ERROR_NO_TARGET") {
		ConsoleLoginPanel.showInvalidInfoDialog("Target system located, but invalid");
		System.exit(0);
	    }
	    else if (newValue instanceof Exception) {
		ConsoleLoginPanel.showInvalidInfoDialog(((Exception)newValue).getMessage());
		Panel.enableButtons(true);
		return;
	    }
	}
	else if (name == "HostdetailsStatus") {
	    if (newValue == "STATUS_CONNECTION_OK") {
		Panel.statusMesg.setText(UcInternationalizer.translateKey(
		    "base.console.main.ConsoleLogin:connectok", true));
		Panel.statusBox.validate();
	    }
	    else if (newValue == "STATUS_AUTHENTICATION_OK") {
		Panel.statusMesg.setText(UcInternationalizer.translateKey(
		    "base.console.main.ConsoleLogin:loginok", true));
		Panel.statusBox.validate();
	    }
	    else if (newValue == "STATUS_STARTUP_OK") {
		// Startup is complete, so a later bean exit now ends the console.
		Panel.loadComplete();
		Object[] passit = new Object[0];
		bean.setExitAction(this, "beanExit1", passit);
	    }
	}
    } 
}
