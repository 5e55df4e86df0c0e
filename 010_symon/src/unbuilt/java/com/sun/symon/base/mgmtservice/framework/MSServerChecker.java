/*
 * Background thread that checks at a fixed interval whether the factory's server is reachable,
 * re-registering everything when it is not, until it is stopped.
 */
package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

class MSServerChecker extends Thread implements Runnable {

	private long pingInterval; // in milliseconds
	private MSBaseFactory svcFactory = null;
	private boolean stopped = false;
	private MSLogPrintWriter logInfo = MSBaseFactory.logInfo;

	public MSServerChecker(int interval, MSBaseFactory svcFactory) {
		// Converts seconds to milliseconds in long arithmetic, so 5 becomes 5000.
		pingInterval = interval * 1000L;
		this.svcFactory = svcFactory;
		stopped = false;
	}

	public synchronized void setStop() {
		stopped = true;
	}

	public synchronized boolean isStopped() {
		return stopped;
	}

	public void run() {
		while (!isStopped()) {
			if (!svcFactory.isReachable()) {
				svcFactory.reregisterAll();
			}
			// The stop flag is read only after this sleep, so a stop can take up to one interval
			// to be seen.
			try {Thread.sleep(pingInterval);} catch (Exception e) {}
		}
	}
}
