/*
 * Builds SNMP get, set and get-bulk messages for a target address and port, registers them with
 * the messenger, and turns each reply into results for the caller's callback. createRequestByOid
 * chooses the message class from the security model through createMsg, fills in the security and
 * address fields, and wraps the caller's callback so that replies pass through sendResults.
 * createRequestByUrl instead hands the URLs to a UrlRequest, which resolves them with the finder
 * set through setFinder; that field starts null.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.v2u.SsGetBulkRequest;
import com.sun.symon.base.server.snmp.v2u.SsGetRequest;
import com.sun.symon.base.server.snmp.v2u.SsSetRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpNULL;
import com.sun.symon.base.server.types.StSnmpOBJECT_IDENTIFIER;
import com.sun.symon.base.server.types.StString;

import java.net.InetAddress;

/**
 * This class represents a collection of generic SNMP requests.
 * 
 */
public class SeSnmpRequestor {

	private SeSnmpMessenger messenger = null;
	private SeSnmpFinder finder = null;
	private String publicUser = null;

	/**
	 * Constructor
	 */
	public SeSnmpRequestor(SeSnmpMessenger messenger, String publicUser) {
		this.messenger = messenger;
		this.publicUser = publicUser;
	}

	private SsMessage createBulkMsg(int securityModel, String oids[], StObject[] reqNt)
			throws SeSnmpException {
		SsMessage msg;
		// Both bulk counts are parsed from the text of reqNt[0] and reqNt[1], before the security
		// model is checked. For example, values "0" and "10" give nonRepeaters 0 and
		// maxRepetitions 10.
		int nonRepeaters = new Integer(reqNt[0].toString()).intValue();
		int maxRepetitions = new Integer(reqNt[1].toString()).intValue();
		// Models 1 and 4 share the v2u classes and model 3 uses the v2 classes. Model 2 is refused
		// here, although get and set accept it.
		switch (securityModel) {
		case 1:
		case 4:
			msg = new SsGetBulkRequest();
			((SsGetBulkRequest) msg).setNonRepeaters(nonRepeaters);
			((SsGetBulkRequest) msg).setMaxRepetitions(maxRepetitions);
			break;
		case 3:
			msg = new com.sun.symon.base.server.snmp.v2.SsGetBulkRequest();
			((com.sun.symon.base.server.snmp.v2.SsGetBulkRequest) msg).setNonRepeaters(nonRepeaters);
			((com.sun.symon.base.server.snmp.v2.SsGetBulkRequest) msg).setMaxRepetitions(maxRepetitions);
			break;
		case 2:
			throw new SeSnmpException("GET_BULK not supported on SNMP.V1", 0);
		default:
			throw new SeSnmpException(
					new StringBuffer("unknown security model = ").append(securityModel).toString(), 0);
		}
		int x = 0;
		int count = oids.length;
		for (x = 0; x < count; x++) {
			// Every OID is sent as a name with a fresh NULL placeholder as its value.
			msg.setVariable(oids[x], new StSnmpNULL());
		}
		return msg;
	}

	private SsMessage createGetMsg(int securityModel, String oids[]) throws SeSnmpException {
		SsMessage msg;
		switch (securityModel) {
		case 1:
		case 4:
			msg = new SsGetRequest();
			break;
		case 3:
			msg = new com.sun.symon.base.server.snmp.v2.SsGetRequest();
			break;
		case 2:
			msg = new com.sun.symon.base.server.snmp.v1.SsGetRequest();
			break;
		default:
			throw new SeSnmpException(new StringBuffer("unknown security model = ").append(
					securityModel).toString(), 0);
		}
		// Unlike the bulk case, one NULL instance is shared by every variable binding.
		StSnmpNULL t = new StSnmpNULL();
		int x = 0;
		int count = oids.length;
		for (x = 0; x < count; x++)
			msg.setVariable(oids[x], t);
		return msg;
	}

	private SsMessage createMsg(InetAddress addr, int port, int command, String user,
			int usmSec, int secModel, String context, String[] oids, StObject[] reqNt)
			throws SeSnmpException {
		SsMessage msg;
		// Command code 1 builds a get, 0 a set and 6 a get-bulk, and any other code throws.
		switch (command) {
		case 1:
			msg = createGetMsg(secModel, oids);
			break;
		case 0:
			msg = createSetMsg(secModel, oids, reqNt);
			break;
		case 6:
			msg = createBulkMsg(secModel, oids, reqNt);
			break;
		default:
			throw new SeSnmpException(new StringBuffer("unknown event command = ").append(
					command).toString(), 0);
		}
		// The context name is set only when given, so a null context leaves the message's own
		// default.
		if (context != null) {
			msg.setContextName(context);
		}
		msg.setSecurityName(user);
		msg.setSecurityLevel(usmSec);
		msg.setSecurityModel(secModel);
		byte[] a = addr.getAddress();
		msg.setHost(((((a[0] & 0xff) * 256 + (a[1] & 0xff)) * 256 + (a[2] & 0xff)) * 256 + (a[3] & 0xff)));
		msg.setPort(port);
		return msg;
	}

	public ScRequestSinkInterface createRequestByOid(InetAddress addr, int port, int command,
			String user, int usmSec, int secModel, String context, String oids[], StObject[] reqNt,
			final ResultCallback callback) throws SeSnmpException {
		// A null user falls back to the public user given to the constructor.
		if (user == null) {
			user = publicUser;
		}
		final SsMessage msg = createMsg(addr, port, command, user, usmSec, secModel, context,
				oids, reqNt);
		final InetAddress address = addr;
		final int portNum = port;
		// The returned sink is whatever the messenger gives back. Replies are routed to
		// sendResults with the same command, address and port, and exceptions go straight to the
		// caller's callback.
		return messenger.registerMessage(addr, port, msg, new SeSnmpMessenger.ResponseCallback() {
			public void handleException(SeSnmpException ex) {
				callback.handleException(ex);
			}

			public void handleResponse(SsMessage r) {
				sendResults(r, callback, command, address, portNum);
			}
		});
	}

	public ScRequestSinkInterface createRequestByUrl(int command, String user, int usmSec,
			int secModel, String[] urls, StObject[] reqNt, ResultCallback callback)
			throws SeSnmpException {
		// The finder passed on is the value the field holds at the time of this call.
		return new UrlRequest(command, user, usmSec, secModel, urls, reqNt, callback, this, finder);
	}

	private SsMessage createSetMsg(int securityModel, String oids[], StObject[] reqNt)
			throws SeSnmpException {
		SsMessage msg;
		switch (securityModel) {
		case 1:
		case 4:
			msg = new SsSetRequest();
			break;
		case 3:
			msg = new com.sun.symon.base.server.snmp.v2.SsSetRequest();
			break;
		case 2:
			msg = new com.sun.symon.base.server.snmp.v1.SsSetRequest();
			break;
		default:
			throw new SeSnmpException(new StringBuffer("unknown security model = ").append(
					securityModel).toString(), 0);
		}
		StObject t;
		int x = 0;
		int count = oids.length;
		for (x = 0; x < count; x++) {
			// Each OID takes the value at the same index in reqNt, so a non-null reqNt must be at
			// least as long as oids. A null array or a null entry sends NULL.
			if (reqNt != null && reqNt[x] != null) {
				t = reqNt[x];
			} else {
				t = new StSnmpNULL();
			}
			msg.setVariable(oids[x], t);
		}
		return msg;
	}

	final void sendResults(SsMessage msg, final ResultCallback callback, int command,
			InetAddress address, int port) {
		String baseUrl;
		StObject[] results = msg.getVariables();
		if (command == 6) {
			StSnmpOBJECT_IDENTIFIER[] s = msg.getNames();
			StObject[][] ret = null;
			if (results != null) {
				ret = new StObject[2][results.length];
				baseUrl = new StringBuffer("snmp://").append(address.getHostAddress()).append(":")
						.append(port).append("/oid/").toString();
				for (int i = 0; i < results.length; i++) {
					ret[0][i] = results[i];
					ret[1][i] = new StString(new StringBuffer(String.valueOf(baseUrl)).append(s[i])
							.toString());
					// The value is stored before it is checked, so the first null value ends the
					// whole reply with a single exception and no bulk result.
					if (ret[0][i] == null) {
						callback.handleException(new SeSnmpException("no data received", 0));
						return;
					}
				}
				callback.handleResultBulk(ret);
			} else {
				callback.handleException(new SeSnmpException("no data received", 0));
			}
		} else {
			if (results == null) {
				callback.handleException(new SeSnmpException("no data received", 0));
				return;
			}
			for (int i = 0; i < results.length; i++) {
				if (results[i] == null) {
					// Unlike the bulk path, the index passed with the exception is the position of
					// the first missing value.
					callback.handleException(new SeSnmpException("no data received", i));
					return;
				}
			}
			callback.handleResult(results);
		}
	}

	public void setFinder(SeSnmpFinder finder) {
		this.finder = finder;
	}

	/**
	 * This callback is used by the requestor to notify the caller that it's
	 * request has finished.
	 */
	public interface ResultCallback {
		/**
		 * This method is called when the request fails.
		 */
		void handleException(SeSnmpException ex);

		/**
		 * This method is called when a normal, non-bulk, request succeeds.
		 */
		void handleResult(StObject[] result);

		/**
		 * This method is called when a bulk, request succeeds.
		 */
		void handleResultBulk(StObject[][] result);

	}

}
