/*
 * Runnable that asks the panel to probe the server for the current process id. It returns at once
 * if a previous run has not yet finished.
 */
package com.sun.symon.apps.process.console;

class ProbeRunnable implements Runnable 
{
    SymonProcessPanel panel = null;
    boolean           updateInProgress = false;
    /**
     * Stays -1 until setPID is called.
     */
    int               pid = -1;

    public ProbeRunnable(SymonProcessPanel p) {
        panel = p;
    }

    public void setPID(int pid) {
	this.pid = pid;
    }

    public void run() {
        if (updateInProgress)
          return;

        synchronized (this) {
          updateInProgress = true;
        }

	panel.probeSyMONServer (pid);

        synchronized (this) {
          updateInProgress = false;
        }
    }
}
