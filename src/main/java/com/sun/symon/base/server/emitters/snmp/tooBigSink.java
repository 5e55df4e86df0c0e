/*
 * Splits a request with several URLs into one single-URL request per URL, all created up front
 * through the requestor, and runs them one at a time. getResults emits the current sub-request and
 * waits. The callbacks store the single value at counter and call keepGoing, which advances
 * counter and wakes the waiting thread. If any failure is flagged, getResults deletes every
 * sub-request and returns null.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;

/**
 * This is a ScRequestSink object which splits a request with several URLs
 * into one request per URL and runs them one after another.
 * 
 */
class tooBigSink extends ScRequestSink implements SeSnmpRequestor.ResultCallback {
	private ScRequestSinkInterface requestSinks[];
	private boolean gotException;
	private int counter;
	public StObject results[];

	tooBigSink(SeSnmpRequestor requestor, int usmSec, int secModel, SvRequestEvent req,
			boolean doAlt, String altUserPublic, String altUserRw) throws SeSnmpException
	{
		gotException = false;
		counter = 0;
		requestSinks = new ScRequestSinkInterface[req.getURL().length];
		results = new StObject[req.getURL().length];
		// The request's own user is used unless doAlt is set. In that case command 0 uses
		// altUserRw and any other command uses altUserPublic.
		String u = req.getSecurity().getUser();
		if (doAlt) {
			if (req.getCommand() == 0) {
				u = altUserRw;
			} else {
				u = altUserPublic;
			}
		}
		for (int i = 0; i < req.getURL().length; i++) {
			String[] a = new String[1];
			a[0] = req.getURL()[i];
			requestSinks[i] = requestor.createRequestByUrl(req.getCommand(), u, usmSec, secModel,
					a, null, this);
		}
	}

	protected void doDelete() {
		for (int i = 0; i < requestSinks.length; i++) {
			requestSinks[i].delete();
		}
	}

	protected void doEmit() {
		requestSinks[counter].emit();
	}

	public String[][] getCacheKeys() {
		return null;
	}

	/**
	 * getResults is synchronized so that it owns the monitor that wait and keepGoing's notify use.
	 * Each loop pass emits the request at the current counter.
	 */
	public synchronized StObject[] getResults() {
		for (int i = 0; i < requestSinks.length; i++) {
			doEmit();
			try {
				wait();
			} catch (InterruptedException ex) {
				gotException = true;
			}
			if (gotException) {
				doDelete();
				return null;
			}
		}
		doDelete();
		return results;
	}

	public void handleException(SeSnmpException ex) {
		gotException = true;
		keepGoing();
	}

	public void handleResult(StObject[] data) {
		// A result counts only when it holds exactly one non-null value, and anything else marks
		// the whole request as failed.
		if (data == null || data.length != 1 || data[0] == null) {
			gotException = true;
		} else {
			results[counter] = data[0];
		}
		keepGoing();
	}

	public void handleResultBulk(StObject[][] data) {
		// bulk results are not expected here
		gotException = true;
		keepGoing();
	}

	public synchronized void keepGoing() {
		// Advancing counter before notify means the next doEmit starts the next URL's request.
		counter++;
		notify();
	}

}
