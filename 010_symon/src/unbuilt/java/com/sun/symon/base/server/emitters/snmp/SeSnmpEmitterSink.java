/*
 * Bridges one request event to the SNMP requestor and back. The constructor picks the user or
 * community and asks the requestor for a request sink, and delete, emit and getCacheKeys simply
 * forward to that sink. The requestor then calls back with results, which become response rows, or
 * with an SeSnmpException, which becomes an ScResponseException sent against the URL at the
 * exception's index.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;

class SeSnmpEmitterSink extends ScRequestSink implements
		SeSnmpRequestor.ResultCallback {

	private ScRequestSinkInterface requestSink;

	private SvRequestEvent event;

	private SeSnmpEmitter emitter;

	public SeSnmpRequestor Req;

	public int SLevel, SModel;

	SeSnmpEmitterSink(StObject[] data, SvRequestEvent event, SeSnmpEmitter emitter,
			SeSnmpRequestor requestor, int securityLevel, int securityModel)
			throws SeSnmpException {
		this.event = event;
		this.emitter = emitter;
		this.Req = requestor;
		this.SLevel = securityLevel;
		this.SModel = securityModel;

		String user = event.getSecurity().getUser();
		// The nested if/else chooses writeCommunity only for command 0, and readCommunity
		// otherwise.
		if (emitter.fixedCommunities)
			if (event.getCommand() == 0)
				user = emitter.writeCommunity;
			else
				user = emitter.readCommunity;

		requestSink = requestor.createRequestByUrl(event.getCommand(), user,
				securityLevel, securityModel, event.getURL(), data, this);
	}

	protected void doDelete() {
		requestSink.delete();
	}

	protected void doEmit() {
		requestSink.emit();
	}

	public String[][] getCacheKeys() {
		return requestSink.getCacheKeys();
	}

	/**
	 * The error index is mapped to a response code: 6 gives 1, 7 gives 5, 17 gives 6, FINDER_ERROR
	 * gives 2, TIMEOUT_ERROR gives 4, and anything else gives 3.
	 */
	public void handleException(SeSnmpException e) {
		int index = e.getUrlOrOidIndex();
		String url = event.getURL()[index];
		ScResponseException ex;
		int c = e.getErrorIndex();
		switch (c) {
		case 1: {
			// a too-big error falls through when it cannot be split up
			StObject[] r = handleTooBig();
			if (r != null) {
				handleResult(r);
				return;
			}
		}
		// A case 1 that falls through reaches this line and so also gets code 1.
		case 6:
			ex = new ScResponseException(e.getFullMessage(), 1);
			break;
		case 7:
			ex = new ScResponseException(e.getFullMessage(), 5);
			break;
		case 17:
			ex = new ScResponseException(e.getFullMessage(), 6);
			break;
		case SeSnmpException.FINDER_ERROR:
			ex = new ScResponseException(e.getFullMessage(), 2);
			break;
		case SeSnmpException.TIMEOUT_ERROR:
			ex = new ScResponseException(e.getFullMessage(), 4);
			break;
		default:
			ex = new ScResponseException(e.getFullMessage(), 3);
			break;
		}
		respond(url, ex);
	}

	/**
	 * Each value becomes its own one-column row, so [a, b] becomes [[a], [b]].
	 */
	public void handleResult(StObject[] data) {
		StObject[][] d = new StObject[data.length][1];
		for (int i = 0; i < data.length; i++)
			d[i][0] = data[i];
		respond(d);
	}

	public void handleResultBulk(StObject[][] data) {
		respond(data);
	}

	/**
	 * Gives null when there is a single URL, when the command is not 1, or when the split retry
	 * throws, which makes handleException report the error.
	 */
	public StObject[] handleTooBig() {
		/* if more than one index and get, retrieve the error index */
		if (event.getURL().length > 1 && event.getCommand() == 1)
			try {
				tooBigSink bigsink = new tooBigSink(Req, SLevel, SModel, event,
						emitter.fixedCommunities, emitter.readCommunity,
						emitter.writeCommunity);
				return bigsink.getResults();
			} catch (SeSnmpException sex) {
				/* Return null and let the calling routine handle the error */
			}
		return null;
	}
}
