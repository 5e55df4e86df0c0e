package com.sun.symon.base.utility;

import javax.swing.SwingUtilities;

/**
    Abstract class, provides framework for a bit of work that
    needs to happen in a separate thread.

    <p>
    Subclass must provide concrete definitions for any abstract
    methods.
*/
public abstract class UcThreadWorker extends Thread {

    /**
        Called to provide concrete basis for the work to be done.
    */
    public abstract void doWork();

    /**
        Called when the doWork() method has completed.  Default
        is no-op.

        <p>
        Note: this is called from the Swing event-dispatching thread,
        so it has the liberty of manipulating Swing elements.
    */
    public void workDone() {}

    /**
     * doWork runs on this worker thread. workDone is queued to the event thread only after doWork
     * returns normally, and it never runs if doWork throws.
     */
    public void run() {
        doWork();
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    workDone();
                }
            }
        );
    }

}
