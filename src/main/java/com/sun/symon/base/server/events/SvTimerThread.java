/*
 * Sleeps for period milliseconds, then passes the listener a new event stamped with the current
 * time, repeating until interrupted or until any exception ends the loop.
 */
package com.sun.symon.base.server.events;

import com.sun.symon.base.utility.UcDDL;

import java.util.Date;

class SvTimerThread extends Thread {

    private SvTimerListener listener;
    private int period;

    public SvTimerThread(SvTimerListener lis, int period) {
	this.listener = lis;
	this.period = period;
    }

    public SvTimerListener getListener() {
	return listener;
    }

    public void run() {

	try {
	    while (true) {
		sleep(period);
		listener.periodCompleted(new SvTimerEvent(this, new Date()));
	    }

	} catch (Exception e) {
	    // An interrupt during sleep, or any exception from the listener, ends the thread, so one
	    // failing callback stops all later ticks.
	    UcDDL.logErrorMessage("timer sleep failed "+e);
	    return;
	}

    }
}
