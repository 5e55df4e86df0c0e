/*
 * Turns an emitter's command, security settings and oid list into an SNMP message, registers it
 * with the shared messenger and returns the sink the messenger gives back. createRequestByOid
 * picks the security name and may lower the security level through the privacy cache before
 * createMsg builds a get, set or get-bulk message for the security model. Responses come back
 * through an anonymous messenger callback into sendResults, which reshapes the variables for the
 * caller's ResultCallback or reports a missing value as an exception.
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
 * Builds SNMP requests for an emitter and hands them to the messenger.
 */

public class SeSnmpRequestor  {
    private SeSnmpMessenger messenger;
    private SeSnmpFinder finder;
    /**
     * Non-null only while autoNegotiate is true, because setPrivFeatures clears it first and fills
     * it only when negotiation is requested.
     */
    private SeSnmpPrivCache privCache;

    private boolean autoNegotiate;
    private String publicUser; /* default security name */

    /**
     * sendResults makes exactly one of these calls per response: handleResult for get and set,
     * handleResultBulk for get-bulk, or handleException when a value is missing.
     */
    public interface ResultCallback {
	void handleResult(StObject[] result);
	void handleResultBulk(StObject [][]result);
	void handleException(SeSnmpException exception);
    }


    public SeSnmpRequestor(SeSnmpMessenger snmpMessenger, String pu) 
    {
	messenger = snmpMessenger;
	publicUser = pu;
    }

    public void setFinder(SeSnmpFinder finder) 
    {
        this.finder = finder;
    }

    public SeSnmpPrivCache setPrivFeatures(boolean autoNegotiate, String at) {
        privCache = null;
	this.autoNegotiate = autoNegotiate;
	if (autoNegotiate)  
	    privCache = SeSnmpPrivCache.getInstance(at, this);
	return privCache;	
    }


    /*
     *
     * createRequestByUrl will create a request with a caller-supplied
     * security name.
     */
    public ScRequestSinkInterface createRequestByUrl(int command, 
                String securityName, int securityLevel, int securityProtocol,
                String[] snmpOids, StObject[] stObjs, ResultCallback callback)
                                                 throws SeSnmpException {

	// The finder passed on is whatever setFinder last stored, or null if it was never called.
	return new UrlRequest(command, securityName, securityLevel, 
		securityProtocol, snmpOids, stObjs, callback, this, finder);
    }
	
    /*
     * createRequestByOid will create a request whose security name
     * defaults to the public user.
     */
    public ScRequestSinkInterface createRequestByOid(InetAddress host, int port,
 	    int command, String securityName, int securityLevel, 
	    int securityProtocol, String contextName, String[] snmpOids, 
	    StObject[] stObjs, ResultCallback callback) 
						throws SeSnmpException {

	// The callback captures the caller's command, host and port so sendResults can tell bulk
	// replies apart and build their result URLs; messenger failures go straight to the caller's
	// callback.
	SeSnmpMessenger.ResponseCallback cb = new SeSnmpMessenger.ResponseCallback() {

	    public void handleResponse(SsMessage response) {
		sendResults(response, callback, command, host, port);
	    }
	    public void handleException(SeSnmpException exception) {
	         callback.handleException(exception);
	    }
	};

	if (securityName == null)
	    securityName = publicUser;

	// privCache is consulted only in this branch, the only case where it is non-null.
	// NEED_DOWNGRADE replaces the requested level with 2, UNKNOWN_REMOTE aborts with status -1,
	// and any other key keeps the level as requested.
	if (autoNegotiate) {
	   int key = privCache.resolveRemote(host, port, command, 
					securityLevel, securityProtocol);
	   if (key == SeSnmpPrivCache.NEED_DOWNGRADE)
		securityLevel = 2;
	   else if (key == SeSnmpPrivCache.UNKNOWN_REMOTE)
		throw new SeSnmpException(
		    "Unexpected result in resolving remote privacy oid.", -1);
	}

        SsMessage m = createMsg(host, port, command,
	      securityName, securityLevel, securityProtocol,
  	      contextName, snmpOids, stObjs);

	// createMsg throws before anything is registered, so an unknown command or model leaves the
	// messenger untouched.
	return messenger.registerMessage(host, port, m, cb);
    }
 
    /**
     * Bulk replies become a two-row table: row 0 holds the returned values and row 1 an snmp URL
     * for each one; other commands pass the value array through unchanged.
     */
    private void sendResults(SsMessage response, ResultCallback callback, int command, InetAddress host, int port) {
	// convert message response in a form callback can understand
	StObject[] resultObjects = response.getVariables();

	// command 6 is a get-bulk request
	if (command == 6) {
		StSnmpOBJECT_IDENTIFIER[] names = response.getNames();
		StObject[][] uResults = null;
		if (resultObjects != null) {
			uResults = new StObject[2][resultObjects.length];		 	
			String target = "snmp://" + host.getHostAddress() + ":" + port + "/oid/";
			for (int i = 0;  i < resultObjects.length; i++) {
				uResults[0][i] = resultObjects[i];
				uResults[1][i] = new StString(target + names[i]);
                                // Both rows are filled for i before this test, so a null value
                                // ends the loop, the partly filled table is dropped and
                                // handleResultBulk is never reached.
                                if (uResults[0][i] == null) {
					callback.handleException(new SeSnmpException("no data received", 0));
					return;
				}

			}
			callback.handleResultBulk(uResults);
		}
		else {
                        callback.handleException(new SeSnmpException("no data received", 0));
                        return;
		}
		return;
	}

        // A null array and a null first element both report status 0.
        if (resultObjects == null) {
                callback.handleException(new SeSnmpException("no data received", 0));
                return;
        }
        for (int i = 0;  i < resultObjects.length; i++) {
                if (resultObjects[i] == null) {
	            // report the position of the missing value
                    callback.handleException(new SeSnmpException("no data received", i));
                    return;
                }
        }
        callback.handleResult(resultObjects);
    }

    /**
     * Create a message for the command, then fill in the context name,
     * the security information and the target host and port.
     */
    private SsMessage createMsg(InetAddress host, int port, int command,
        String securityName, int securityLevel, int securityModel, 
	String contextName, String[] oids, StObject[] values) 
  	       						throws SeSnmpException {
	
	SsMessage msg = null;

	// Only commands 1, 0 and 6 build a message; any other code, 2 included, throws here, so msg is
	// never null past the switch.
	switch(command) {
	    case 1:
		msg = createGetMsg(securityModel, oids);
        	break;
	    case 0:
		msg = createSetMsg(securityModel, oids, values);
        	break;
	    case 6:
		msg = createBulkMsg(securityModel, oids, values);
		break;
	    default:
                throw new SeSnmpException("unknown event command = " + command, 
		      		0);
	}

	if (contextName != null)    
	    msg.setContextName(contextName);

	msg.setSecurityName(securityName);
	msg.setSecurityLevel(securityLevel);
	msg.setSecurityModel(securityModel);
	byte hostIp[] = host.getAddress();
	int ip = hostIp[0] & 0xff;
	ip = ip * 256 + (hostIp[1] & 0xff);
	ip = ip * 256 + (hostIp[2] & 0xff);
	ip = ip * 256 + (hostIp[3] & 0xff);	
	msg.setHost(ip);
	msg.setPort(port);
	return msg;
	
    }

    /**
     * Create a get request for the security model with
     * <CODE>StSnmpNULL</CODE> for each oid in the list.
     */
    private SsMessage createGetMsg(int securityModel, String[] oids) 
                                                throws SeSnmpException {

	SsMessage msg = null;
	// Models 1 and 4 share the v2u request class, 2 uses the v1 class and 3 the v2 class; the set
	// and bulk builders use the same numbering.
	switch(securityModel) {
            case 1:
            case 4:
                msg = new SsGetRequest();
		break;
            case 2:
                msg = new com.sun.symon.base.server.snmp.v1.SsGetRequest();
                break;
            case 3:
                msg = new com.sun.symon.base.server.snmp.v2.SsGetRequest();
                break;
            default:
               throw new SeSnmpException(
                        "unknown security model = " + securityModel, 
					0);
        }

	StSnmpNULL nullValue = new StSnmpNULL();
	for (int i = 0; i < oids.length; i++) {
	    msg.setVariable(oids[i], nullValue);
	}
	return msg;
    }

    /**
     * Create a set request for the security model with the
     * value set for the correspondent oid. If no value corresponds to
     * the oid, <CODE>StSnmpNULL</CODE> will be used.
     */
    private SsMessage createSetMsg(int securityModel, String[] oids, 
			StObject[] values) throws SeSnmpException
    {
	SsMessage msg = null;
	switch(securityModel) {
            case 1:
            case 4:
		msg = new SsSetRequest();
                break;
            case 2:
		msg = new com.sun.symon.base.server.snmp.v1.SsSetRequest();
                break;
            case 3:
		msg = new com.sun.symon.base.server.snmp.v2.SsSetRequest();
                break;
            default:
                throw new SeSnmpException(
                        "unknown security model = " + securityModel,
                                        0);
        }
	// A non-null values array must be at least as long as oids, or values[i] throws
	// ArrayIndexOutOfBoundsException; a null array or a null element sends StSnmpNULL for that
	// oid.
	for (int i = 0; i < oids.length; i++) {
	    StObject value;
	    if (values == null || values[i] == null) {
		value = new StSnmpNULL();
	    }
	    else {
		value = values[i];
	    }
	    msg.setVariable(oids[i], value);
	}
	return msg;
    }

    /**
     * Create a get-bulk request; values[0] holds the non-repeaters
     * and values[1] the max-repetitions.
     */
    private SsMessage createBulkMsg(int securityModel, String[] oids,
                        StObject[] values) throws SeSnmpException {
	SsMessage msg = null;
        // values needs at least two elements whose string forms parse as integers; "abc" throws
        // NumberFormatException, which is not a SeSnmpException. Parsing comes before the model
        // switch, so model 2 parses too before it throws.
        int nonRepeaters = new Integer(values[0].toString()).intValue();
        int maxRepetitions = new Integer(values[1].toString()).intValue();
        switch(securityModel) {
            case 1:
            case 4:
                SsGetBulkRequest v2uMsg = new SsGetBulkRequest();
                v2uMsg.setNonRepeaters(nonRepeaters);
                v2uMsg.setMaxRepetitions(maxRepetitions);
		msg = v2uMsg;
                break;
	    case 2:
		throw new SeSnmpException("GET_BULK not supported on SNMP.V1",
                                                0);
            case 3:
                com.sun.symon.base.server.snmp.v2.SsGetBulkRequest v2Msg = new com.sun.symon.base.server.snmp.v2.SsGetBulkRequest();
                v2Msg.setNonRepeaters(nonRepeaters);
                v2Msg.setMaxRepetitions(maxRepetitions);
		msg = v2Msg;
                break;
            default:
                throw new SeSnmpException(
                        "unknown security model = " + securityModel,
                                        0);
        }	
	for (int i = 0; i < oids.length; i++) {
	    StObject value = new StSnmpNULL();
	    msg.setVariable(oids[i], value);
        }
	return msg;
    }
}
