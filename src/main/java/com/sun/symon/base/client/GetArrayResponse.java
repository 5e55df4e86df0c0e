/*
 * Bridges an asynchronous get callback to a blocking caller through shared one-element holder
 * arrays: getURLResponse stores either the rows or the failure status in slot 0, then wakes the
 * thread blocked in waitForMessage.
 */
package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

class GetArrayResponse extends  SMRawDataResponseAdapter {

    private final SMRequestStatus[] statusHolder;
    private final StObject[][][] dataHolder;

    GetArrayResponse(StObject [][][] holder, SMRequestStatus[] statusHolder) {
	dataHolder = holder;
	this.statusHolder = statusHolder;
    }

    public void getURLResponse(SMRequestStatus stat,
			   StObject[][] objVect, Object identifier) {
	synchronized (this) {
	    if (stat.getReturnCode() == 0) {
		dataHolder[0] = objVect;
	    } else {
		statusHolder[0] = stat;
	    }
	    this.notify();
	}
    }

    public final void waitForMessage() throws SMAPIException {
	synchronized (this) {
	    try {
		// Skips waiting when the callback has already run, so an early reply is not missed.
		if ((dataHolder[0] == null) && (statusHolder[0] == null)) {
		    this.wait();
		}
	    } catch (Exception e) {
		throw new SMAPIException(e.getMessage());
	    }
	}
    }
}
