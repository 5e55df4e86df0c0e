/*
 * Polls every 30 seconds on a background thread for a fixed config file, and once it exists sets
 * gotAddress and wakes any caller blocked in waitFile, which waits up to MAXTIME.
 */
package com.sun.symon.base.server.main;

import java.io.File;

class CheckThread extends Thread {
    boolean gotAddress = false;
    long MAXTIME = 120000;		// millisecs

    public void run() {
	File f = new File("/var/opt/SUNWsymon/cfg/multiip.dat");
	// Exits only after notifyFile sets gotAddress; interrupts are swallowed so polling continues.
	while (gotAddress == false) {
	    if (f.exists() == true) {
		notifyFile();
	    }
	    else {
		try {
		    Thread.sleep(30000);	// check again in 30 secs
		}
		catch (InterruptedException e) {}
	    }
	}
    }

    public void notifyFile() {
	synchronized(this) {
	    gotAddress = true;
	    notify();
	}
    }

    public boolean waitFile() {
	if (gotAddress == false) {
	    synchronized(this) {
		try {
		    // Blocks at most 120000 ms, or until notifyFile calls notify.
		    wait(MAXTIME);
		    gotAddress = true;
		}
		catch (InterruptedException e) {}
	    }
	}

	return gotAddress;
    }
}
