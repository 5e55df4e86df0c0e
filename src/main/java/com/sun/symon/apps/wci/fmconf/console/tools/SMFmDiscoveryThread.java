package com.sun.symon.apps.wci.fmconf.console.tools;

import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * This class extends <code>Thread</code> for the purpose of handling discovery for the
 * fabric manager wci manager depending on user options.
 * It discovers wci links and updates a dialog of discovered links.
 * It also provides means for the user to stop discovery anytime during the process,
 * and handles pre and post actions.
 */
public abstract class SMFmDiscoveryThread extends Thread {

    // If user decides to stop discovery...
    private volatile boolean stop = false;
    // Map of the wcis to run discovery on
    private Map scNameDomainWcis;
    // Error
    private String error;
    // Resource access for wcis manager
    private SMFmResourceAccess resAcc;

    /**
     * Creates a new discovery thread.
     *
     * @param scNameDomainWcis Map containing wcis data to be used for discovery
     * @param resAcc Resource Access object
     */
    public SMFmDiscoveryThread(Map scNameDomainWcis, SMFmResourceAccess resAcc) {
    	// The map is kept as given and passed to startDiscovery when the thread runs.
    	this.scNameDomainWcis = scNameDomainWcis;
        this.resAcc = resAcc;
    }

    /**
     * Stops discovery.
     */
    private synchronized void doStopDiscovery() {
        // Error already shown by the polling loop, if any
        String shownError = error;
        // If current discovery process is still going, send stop to resAcc to stop
        if (!resAcc.isDiscoveryDone()) {
            // Stop is sent only while discovery is still running. A run that has already finished
            // is left alone.
            resAcc.stopDiscovery();
        }
        // The error is read after the stop request, so a failure of the stop itself is reported
        // too.
        error = resAcc.getErrorMessage();
        if (error != null && !error.equals(shownError)) {
            showErrorDialog(error);
        }
    }

    /**
     * Updates discovery by getting latest discovered links.
     */
    private void doUpdateDiscoveryData() {
        // Once stop is set, by the user or by an earlier error, no more data is fetched or shown.
        if (!stop) {
            // Updates discovery information
            final Map discoveredHosts = resAcc.updateDiscoveryData();
            // If this poll failed, the dialog is not updated and stop is set. The loop in run then
            // ends, and doStopDiscovery runs.
            error = resAcc.getErrorMessage();
            if (error != null) {
                showErrorDialog(error);
                // Need to stop
                stop = true;
            } else {
                // No lock is held across invokeAndWait, so a call to stopDiscovery does not wait
                // for the dialog update.
                try {
                    // Updates dialog on the UI thread and waits for it to finish
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            updateDialogInformation(discoveredHosts);
                        }
                    });
                } catch (Exception ex) {
                    // Interruption or a failure inside updateDialogInformation is only printed,
                    // and polling goes on.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * A method to provide actions after discovery completes.
     * This is a callback method.
     */
    public abstract void performPostDiscoveryActions();

    // Pre actions to carry out before discovery begins.
    // Note: This is called outside any try/catch blocks.
    // This is a callback method
    public abstract void performPreDiscoveryActions();

    /**
     * This is the main method and is called to start discovery.
     *
     * It performs the following actions:
     * 1) Calls method to perform user specified pre discovery actions.
     * 2)Posts a discovery status message.
     * 3)Overrides the default status.
     * 4)Starts discovery.
     * 5)Check every 5 seconds for discovery updates and updates the discovery dialog on the UI.
     * 6)Allow the user to stop discovery anytime during this process.
     * 7)When finished, restores the default status.
     * 8)Posts a discovery finished status message.
     * 9)Calls method to perform user specified post discovery actions.
     */
    public void run() {
        // executing the pre-discovery actions.
    	performPreDiscoveryActions();
        // posting discovering links status message
        resAcc.postStatus(SMFmConfGlobal.getI18NString("DISCOVERING_LINKS"));
        // overriding status
        resAcc.overrideDefaultStatus(true);
        // starts discovery.
        int numIterations = resAcc.startDiscovery(scNameDomainWcis);
        // checking for permission or arg errors
        error = resAcc.getErrorMessage();
        // Errors from startDiscovery skip polling entirely and are shown once in the else branch.
        if (error == null) {
            // numIterations caps the polls. For example, 12 iterations allow at most 11 sleeps of
            // 5 s, about 55 s of waiting. Zero or less means no polling at all.
            for (int i = 0; i < numIterations && !stop; ++i) {
                // check to see if discovery is done.
                boolean isDiscoveryDone = resAcc.isDiscoveryDone();
                // checking for permission or arg errors
                error = resAcc.getErrorMessage();
                if (error != null) {
                    showErrorDialog(error);
                    // break out of the loop here, since we have no discovery information to work
                    // with!
                    break;
                }
                // poll for wci discovery information.
                doUpdateDiscoveryData();
                // checking for permission or arg errors.
                error = resAcc.getErrorMessage();
                if (error != null) {
                    // An error that set stop was already shown by doUpdateDiscoveryData.
                    if (!stop) {
                        showErrorDialog(error);
                    }
                    // break out of the loop here, since we may have no discovery information
                    // to work with!
                    break;
                }
                // Done is read before the update, so the batch found in the final pass is still
                // fetched and shown before leaving.
                if (isDiscoveryDone) {
                    break;
                }
                // We could have started discovery on many bricks
                // so have to check every 5 seconds.
                try {
                    // An interrupt only ends this sleep early and does not end the loop.
                    sleep(5000);
                } catch (InterruptedException ex) {
                }
            }
            // Stop here comes from the user or from an error seen in doUpdateDiscoveryData.
            if (stop) {
                doStopDiscovery();
            }
        } else {
            showErrorDialog(error);
        }
        // turning off overriding status
        resAcc.overrideDefaultStatus(false);
        // posting a finished status message
        resAcc.postStatus(SMFmConfGlobal.getI18NString("FINISHED"));
        // executing the post-discovery actions.
        performPostDiscoveryActions();
    }

    /**
     * Callback method to show error messages.
     * @param string the error message to display.
     */
    public abstract void showErrorDialog(String string);

    /**
     * Sets the stopDiscovery flag to true.
     */
    public synchronized void stopDiscovery() {
        // This takes effect at the next loop check, so up to one 5 second sleep later.
        stop = true;
    }

    /**
     * Callback method to update the dialog with latest discovery data
     * @param discoveredHosts the map containing all discovered hosts
     */
    public abstract void updateDialogInformation(Map discoveredHosts);
}
