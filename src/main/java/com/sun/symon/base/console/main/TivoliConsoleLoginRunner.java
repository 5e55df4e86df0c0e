/*
 * Runs a host details launch on its own thread with the connection values typed into a login
 * panel, then reacts to the property-change events the launched bean fires. run builds and
 * initialises a HostdetailsBean from the panel's host, ports, login ID, password and public key,
 * registers this object as listener, names beanExit as exit action and launches. propertyChange
 * sends "HostdetailsError" values to the panel's error handling or to a dialog, and shows
 * "HostdetailsStatus" values as status text. Once startup is reported it tells the panel, and
 * switches the exit action to beanExit1, which ends the JVM.
 */
package com.sun.symon.base.console.main;

import com.sun.symon.apps.details.HostdetailsBean;
import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.utility.UcInternationalizer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class TivoliConsoleLoginRunner extends Thread
                               implements PropertyChangeListener {

      /**
       * Supplies the launch-error and invalid-target texts used below; it is loaded once, when the
       * class initialises.
       */
      static ResourceBundle bundle_TCLR = ResourceBundle.getBundle("tivoli.launchDetail.TivoliConsoleLoginRunner");

      /**
       * Typed as ConsoleLoginPanel, but the constructor only accepts a TivoliConsoleLoginPanel, so
       * the casts in run hold.
       */
      protected ConsoleLoginPanel Panel;

      // bean used to launch hostdetails
      private HostdetailsBean bean= null;

      public TivoliConsoleLoginRunner(TivoliConsoleLoginPanel panel) {
          // The thread name identifies this runner in thread dumps.
          super("stconsole-runner");
          Panel = panel;
      }

      public void run() {
          // create and initialize the hostdetails bean
                bean = new HostdetailsBean();
                // The panel's host, port and target fields are read through the subclass cast,
                // while login ID, password and key come from the base panel; the search is by
                // host.
                bean.init(((TivoliConsoleLoginPanel) Panel).remoteHost,
                          ((TivoliConsoleLoginPanel) Panel).hostPort,
                          ((TivoliConsoleLoginPanel) Panel).detailHost,
                          ((TivoliConsoleLoginPanel) Panel).targetPort,
                          Panel.loginIDTextfield.getText(),
                          Panel.passwordField.getText(),
                          Panel.publicKey,
                          HostdetailsBean.SEARCH_BYHOST);
                // Registered before the launch so status and error events fired during
                // doLaunchHostdetails reach propertyChange.
                bean.addPropertyChangeListener(this);
                Object[] myArgs = new Object[0];
                // The name and empty argument array select the no-argument beanExit on this
                // object; propertyChange replaces it with beanExit1 after startup.
                bean.setExitAction(this, "beanExit", myArgs);
                try {
                    bean.doLaunchHostdetails();
                }
                catch ( IllegalStateException isex ) {
                    // The exception text is joined to an empty string, so a null message prints as
                    // "null" rather than failing the format.
                    System.out.println
                        (MessageFormat. format(bundle_TCLR.getString("LaunchHDBean_Error"),
                                        new String[] { "" + isex.getMessage() }));
                    System.exit(0);
                }
      }

    /**
     * Exit action in place until startup completes; it does nothing, so an exit before then leaves
     * the JVM running.
     */
    public void beanExit() {
        return;
    }

    public void beanExit1() {
        // complete initialisation process, exit the console launcher
        System.exit(0);
    }


    public void propertyChange(PropertyChangeEvent evt) {
        Object value = evt.getNewValue();
        String property = evt.getPropertyName();

        if ( property == "HostdetailsError" ) {
            if ( value instanceof BsRMIBootstrapException ) {
                // A bootstrap failure is handed to the panel, and the buttons come back so the
                // user can log in again without restarting.
                Panel.handleBootException(
                                          (BsRMIBootstrapException)value);

                // re-enable the login/cancel buttons
                Panel.enableButtons(true);
            }
            else if ( value == "ERROR_NO_TARGET" ) {
                // Put up a invalid dialog which says
                // the host of the target system is invalid.
                String msg =  bundle_TCLR.getString("Target_sys_invalid");
                // An invalid target cannot be retried from this panel, so the dialog is followed
                // by exiting the JVM.
                ConsoleLoginPanel.showInvalidInfoDialog(msg);
                System.exit(0);
            }
            else if ( value instanceof Exception ) {
                ConsoleLoginPanel.showInvalidInfoDialog(
                    ((Exception)value).getMessage());
                // Any other exception shows its message and re-enables the buttons so the user
                // can retry or exit.
                Panel.enableButtons(true);
                return;
            }
        }
        else if ( property == "HostdetailsStatus" ) {
            if ( value == "STATUS_CONNECTION_OK" ) {
                // Use the connection status ok message.
                Panel.statusMesg.setText(
                            UcInternationalizer.translateKey(
                                     "base.console.main.ConsoleLogin:connectok"
                                    ,true));
                // validate lays out the status box again so the new text is shown at its size.
                Panel.statusBox.validate();
            }
            else if ( value == "STATUS_AUTHENTICATION_OK" ) {
                    // Use the login status ok message.
                    Panel.statusMesg.setText(
                            UcInternationalizer.translateKey(
                                     "base.console.main.ConsoleLogin:loginok"
                                    ,true));
                    Panel.statusBox.validate();
            }
            else if ( value == "STATUS_STARTUP_OK" ) {

                // notify the panel that startup finished
                Panel.loadComplete();

                // complete initialisation process, exit the console launcher
                Object[] myArgs = new Object[0];
                // From here the bean's exit action ends the JVM through beanExit1.
                bean.setExitAction(this, "beanExit1", myArgs);
            }
        }
    }
}
