package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.types.StObject;

import java.net.InetAddress;
import java.util.Vector;

/*
 * If the SvRequestEvent being processed contains SNMP URLs then
 * this class is used to process that request. The URLs are
 * converted into SNMP OID requests and the OID requests are sent
 * out for processing.
 */
class UrlRequest implements ScRequestSinkInterface {
	private SeSnmpRequestor.ResultCallback resultHandler;
	private ScRequestSinkInterface requestSink;
	private String cacheKeys[][];
	private boolean gotFinderResult;
	private SeSnmpException finderEx;

	/*
	 * Constructor. Queries the SNMP finder to get a list of SNMP OIDs
	 * for the specified URLs. The finder reports the results via a
	 * callback and then sets up the necessary SNMP OID-based request.
	 */
	UrlRequest(final int command, final String user, final int usmSec, final int secModel, final String urls[],
			final StObject[] reqNt, final SeSnmpRequestor.ResultCallback resultHandler, final SeSnmpRequestor requestor,
			SeSnmpFinder finder) throws SeSnmpException
	{
		// Runs on the finder's thread. Both paths set gotFinderResult and notify, which releases
		// the constructor's wait.
		SeSnmpFinder.ResultCallback callback = new SeSnmpFinder.ResultCallback() {
			public void handleException(SeSnmpException ex) {
				handleFinderException(ex);
			}

			public void handleResult(InetAddress addr, int port, String contextName, String[] oids,
					String[] cacheKeys)
			{
				handleFinderResult(addr, port, contextName, oids, cacheKeys, command, user, usmSec,
						secModel, urls, reqNt, requestor);
			}
		};
		requestSink = null;
		cacheKeys = null;
		gotFinderResult = false;
		finderEx = null;
		this.resultHandler = resultHandler;
		ScRequestSinkInterface finderSink = null;
		try {
			finderSink = finder.resolveUrlList(urls, usmSec, secModel, callback);
		} catch (SeSnmpException ex) {
			// Adds the finder prefix so the caller can tell a lookup failure from an agent error.
			throw modifyFinderEx(ex);
		}
		finderSink.emit();
		// gotFinderResult is checked under the lock, so a result that arrives during emit(),
		// before the wait starts, is not missed. An interrupt ends the wait without a result.
		synchronized (this) {
			if (!gotFinderResult) {
				try {
					wait();
				} catch (InterruptedException e) {
				}
			}
		}
		finderSink.delete();
	}

	public void delete() {
		if (requestSink != null) {
			requestSink.delete();
		}
	}

	public void emit() {
		if (finderEx == null) {
			requestSink.emit();
		} else {
			// modifyFinderEx returns an already-prefixed exception unchanged, so repeated emits do
			// not stack the prefix.
			finderEx = modifyFinderEx(finderEx);
			resultHandler.handleException(finderEx);
		}
	}

	public String[][] getCacheKeys() {
		return cacheKeys;
	}

	final synchronized void handleFinderException(SeSnmpException ex) {
		finderEx = ex;
		gotFinderResult = true;
		notify();
	}

	/*
	 * The finder has determined that the urls do exist on the SNMP agent.
	 * Setup a request using OIDs, then emit the request.
	 */
	final void handleFinderResult(InetAddress addr, int port, String contextName, String[] oids,
			String[] cacheKeys, int command, String user, int usmSec, int secModel, String[] urls,
			StObject[] reqNt, SeSnmpRequestor requestor)
	{
		ScRequestSinkInterface requestSink = null;
		try {
			requestSink = requestor.createRequestByOid(addr, port, command, user, usmSec, secModel,
					contextName, oids, reqNt, resultHandler);
		} catch (SeSnmpException ex) {
			// A failure to build the OID request is reported the same way as a finder failure and
			// still wakes the constructor.
			handleFinderException(ex);
			return;
		}
		synchronized (this) {
			if (cacheKeys != null) {
				int len2u;
				// Every key under the "2." prefix also gets a twin under "1."
				String manager = addr.toString();
				int spot = manager.indexOf('/');
				if (spot != -1) {
					manager = manager.substring(spot + 1);
				}
				String prefix = manager + ":";
				if (contextName == null) {
					prefix += ":";
				} else {
					prefix += contextName + ":";
				}
				len2u = (prefix + "2.").length();
				Vector keys = new Vector();
				for (int i = 0; i < cacheKeys.length; i++) {
					keys.add(cacheKeys[i]);
					if (cacheKeys[i].startsWith(prefix + "2.")) {
						keys.add(prefix + "1." + cacheKeys[i].substring(len2u));
					}
				}
				// Each key sits alone in a one-element row.
				this.cacheKeys = new String[keys.size()][1];
				for (int i = 0; i < keys.size(); i++) {
					this.cacheKeys[i][0] = (String) keys.elementAt(i);
				}
			}
			// Set under the lock before gotFinderResult, so the woken constructor always sees the
			// sink.
			this.requestSink = requestSink;
			gotFinderResult = true;
			notify();
		}
	}

	// modify the finder exception to make it easier to see where it came from
	private SeSnmpException modifyFinderEx(SeSnmpException ex) {
		String prefix = "Finder query error: ";
		if (ex.getMessage().startsWith(prefix)) {
			return ex;
		} else {
			return new SeSnmpException(new StringBuffer(String.valueOf(prefix))
					.append(ex.getMessage()).toString(), ex.getUrlOrOidIndex(),
					ex.getErrorIndex(), ex.getException());
		}
	}

}
