/*
 * Blocks a set request that only needs success or failure: setURLResponse sets the caller's
 * boolean on a zero return code, otherwise records the status, and notifies the waiter.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

class SetResultResponse extends  SMRawDataResponseAdapter {
    private final SMRequestStatus[] statusHolder;
    private final boolean[] resultHolder;

    SetResultResponse(boolean[] holder, SMRequestStatus[] statusHolder) {
	resultHolder = holder;
	this.statusHolder = statusHolder;
    }

    public void setURLResponse(SMRequestStatus stat,
			   StObject[][] objVect, Object identifier) {
	synchronized (this) {
	    if (stat.getReturnCode() == 0) {
		resultHolder[0] = true;
	    } else {
		statusHolder[0] = stat;
	    }
	    this.notify();
	}
    }

    public final void waitForMessage() throws SMAPIException {
	synchronized (this) {
	    try {
		// A false flag with no status means no reply yet; any other state returns at once.
		if ((statusHolder[0] == null) && !(resultHolder[0])) {
		    this.wait();
		}
	    } catch (Exception e) {
		throw new SMAPIException(e.getMessage());
	    }
	}
    }
}
