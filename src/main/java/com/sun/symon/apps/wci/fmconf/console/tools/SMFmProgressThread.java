package com.sun.symon.apps.wci.fmconf.console.tools;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * This is a thread which provides a generic "working" indication in status labels
 * by appending dots to the status message set by the thread being monitored in increments of 1 every
 * second.
 */
public class SMFmProgressThread extends Thread {

    Thread monitoredThread;
    // Labels whose text gets the dots.
    List statusLabels;
    String message;
    int counter;

    /**
     * Constructor that contains references to the monitored thread and
     * the status labels.
     */
    public SMFmProgressThread(Thread monitoredThread, List statusLabels) {
        this.monitoredThread = monitoredThread;
        this.statusLabels = statusLabels;
    }

    /**
     * This method gets invoked when the thread is run. It appends dots to the
     * status message until the monitored thread has died.
     */
    public void run() {
        // Counting starts at 1, so every tenth tick strips the dots and the other nine each append
        // one.
        counter = 1;
        if (monitoredThread != null && statusLabels != null) {
            // The loop ends only when the monitored thread dies. The labels keep whatever dots
            // they have at that moment.
            while (monitoredThread.isAlive() && statusLabels != null) {
                // since we are updating the UI.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        // This runs later on the event thread, so counter may already have been
                        // incremented below.
                        int statusLabelsSize = statusLabels.size();
                        if (statusLabelsSize == 0) {
                            return;
                        }
                        JLabel i_label;
                        int index;
                        for (int i = 0; i < statusLabelsSize; ++i) {
                            i_label = (JLabel) statusLabels.get(i);

                            if (i_label != null) {
                                message = i_label.getText();
                                if ((counter % 10) == 0) {
                                    // The text is cut at its first "..", so a message that itself
                                    // contains ".." loses everything from there on.
                                    index = message.indexOf("..");
                                    if (index != -1) {
                                        // strip off the dots
                                        message = message.substring(0, index);
                                    }
                                } else {
                                    // add a dot
                                    message += ".";
                                }
                                // setting message to the label.
                                i_label.setText(new String(message));
                            } else {
                                SMFmConfGlobal.DebugPrint("Progress Thread got null status label");
                            }
                        }
                    }
                });
                counter++;
                try {
                    // sleeping for 1 second
                    sleep(1000);
                } catch (Exception e) {
                }
            }
        }
        return;
    }

}
