/*
 * Blocks a set request until its reply arrives: setURLResponse stores the reply rows on success or
 * the status on failure, clears the caller's timed-out flag, and wakes the thread in
 * waitForMessage.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

class SetArrayResponse extends  SMRawDataResponseAdapter {
    private final boolean[] timedOut;
    private final SMRequestStatus[] statusHolder;

    private final StObject [][][] resultHolder;
    
    SetArrayResponse(StObject[][][] holder, SMRequestStatus[] statusHolder,
	boolean[] res) {
	resultHolder = holder;
	this.statusHolder = statusHolder;
	timedOut = res;
    }

    public void setURLResponse(SMRequestStatus stat,
			   StObject[][] objVect, Object identifier) {
	synchronized (this) {
	    if (stat.getReturnCode() == 0) {
		resultHolder[0] = objVect;
	    } else {
		statusHolder[0] = stat;
	    }
	    // The flag is reset for either outcome, marking that some reply came in.
	    timedOut[0] = false;
	    this.notify();
	}
    }

    public final void waitForMessage() throws SMAPIException {
	synchronized (this) {
	    try {
		if ((statusHolder[0] == null) && (resultHolder[0] == null)) {
		    this.wait();
		}
	    } catch (Exception e) {
		throw new SMAPIException(e.getMessage());
	    }
	}
    }
}
