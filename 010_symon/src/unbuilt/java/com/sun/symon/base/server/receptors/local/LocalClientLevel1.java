package com.sun.symon.base.server.receptors.local;

import com.sun.symon.base.server.common.ScRequestConstants;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Response;
import com.sun.symon.base.server.receptors.rmi.RMILoginException;
import com.sun.symon.base.server.receptors.rmi.RMIResponseException;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.math.BigInteger;
import java.util.Hashtable;

/**
 * The <code>LocalClientLevel1</code> implements the client interface  
 * for local (in-container) clients.
 *
 */
public class LocalClientLevel1 implements ScRequestConstants {

    private static BigInteger One = new BigInteger("1");

    private LocalSession session;     // to talk to the server, if any
    private String userId;      // authenticated userid

    // Used for tracking requests
    
    private BigInteger currentHandle = new BigInteger("0");
    private Hashtable    clientCallbackHandle2Originator = new Hashtable();
    private Hashtable    originator2ClientCallbackHandle = new Hashtable();

    /**
     * Construct a <code>LocalClientLevel1</code>, used for locally-
     * authenticated clients.
     *
     * @param credential ScSecurityCredential
     */
    public LocalClientLevel1(ScSecurityCredential credential) {
	userId = credential.getUser();
        session = LocalReceptor.getReceptor().getSession(credential);
        // Registers this object with the session it was given.
        session.setOriginator(this);
    }

    /**
     * Construct a <code>LocalClientLevel1</code> without a user.
     */
    public LocalClientLevel1() {
	userId = null;
        session = LocalReceptor.getReceptor().getSession();
        session.setOriginator(this);
    }


    /******************************************************
     * Request related methods
     *******************************************************/

    /**
     * <code>authenticate</code>: authenticate user.
     *
     * @param user a <code>String</code> value
     * @param passwd a <code>String</code> value
     * @exception RMILoginException if an error occurs
     */
    public void authenticate(String user, String passwd) 
	throws RMILoginException {
	session.authenticate(user,passwd);
	// userId changes only if authentication returns without throwing. On RMILoginException the
	// previous value stays.
	this.userId = user;
    }
    /**
     * Get userId
     *
     * @return Returns the user string or null
     */
    public String getUserId() {
	return userId;
    }

    /**
     * <code>newRequest</code>: create a new get/set/setget request.
     *
     * @param prot a <code>int</code> value
     * @param fields a <code>String[]</code> value
     * @param objs a <code>StObject[][]</code> value for set requests,
     * or null for a get
     * @param key a <code>String</code> value, or null for a get
     * @param originator a <code>RMIClientLevel1Response</code> value
     * @exception RMISecurityException if an error occurs
     */
    public void newRequest(int prot, String[] fields, StObject[][] objs,
        String key, RMIClientLevel1Response originator)
	throws RMISecurityException {

	// A null key marks the request as one-shot. Its handle is dropped after the first data result
	// or exception.
	String cbHandle = createCallbackHandle(originator, (key == null));
	session.newRequest(prot,fields,objs,key,cbHandle);
    }

    /**
     * Create a new callback handle for a client request
     */
    private synchronized String createCallbackHandle(RMIClientLevel1Response originator, boolean isOneShot) {
	// Handles are the kind prefix plus a decimal counter, so the first get yields "S0" and a later
	// set "M1". isOneShot depends on this first character.
	String cbh = ((isOneShot) ? "S" : "M") + currentHandle;
        // BigInteger lets the counter grow without overflow.
        currentHandle = currentHandle.add(One);
	clientCallbackHandle2Originator.put(cbh, originator);
	// The reverse map holds one handle per originator. Reusing an originator for a second request
	// replaces its entry, so deleteRequest then finds only the latest handle.
	originator2ClientCallbackHandle.put(originator, cbh);
	return cbh;
    }
    /**
     * Get the originator value for a given callback handle
     */
    private synchronized RMIClientLevel1Response lookupOriginator(String cbh) {
	return((RMIClientLevel1Response)(clientCallbackHandle2Originator.get(cbh)));
    }
    /**
     * <code>receiveException</code>: handle a new exception response to
     * a request.
     *
     * @param clienthandle a <code>String</code> value
     * @param handle a <code>String</code> value
     * @param e an <code>Exception</code> value
     * @return a <code>boolean</code> value
     */
    public boolean receiveException(String clienthandle, String handle, Exception e) {
        boolean reterr = false;
        // An unknown or already deleted handle yields null. The response is then dropped and false
        // is returned.
        RMIClientLevel1Response client = lookupOriginator(clienthandle);
	if (client != null) {
	    // Only ScResponseException is accepted here. Any other Exception type throws
	    // ClassCastException.
	    ScResponseException error = (ScResponseException)e;
	    reterr = client.receiveException(new RMIResponseException(error.getMessage(), error.getStatus()), handle);

	    // Unregister the callback handle if it was one-shot
	    if (isOneShot(clienthandle)) {
		deleteCallbackHandle(clienthandle, client);
	    }
	}
	return reterr;
    }

    /**
     * <code>receiveDataResult</code>: handle a new data response to
     * a request.
     *
     * @param clienthandle a <code>String</code> value
     * @param o a <code>StObject[][]</code> value
     * @return a <code>boolean</code> value
     */
    public boolean receiveDataResult(String clienthandle, StObject[][] o) {
        boolean reterr = false;
        RMIClientLevel1Response client = lookupOriginator(clienthandle);
	if (client != null) {
	    reterr = client.receiveDataResult(o);

	    // Unregister the callback handle if it was one-shot
	    // or the client wants no further results
	    if (!reterr || isOneShot(clienthandle)) {
		deleteCallbackHandle(clienthandle, client);
	    }
	}
	return reterr;
    }
    //
    // Handles prefixed with 'S' belong to one-shot requests
    //
    private boolean isOneShot(String cbh) {
	// An empty handle would throw StringIndexOutOfBoundsException. Handles built here always have
	// a prefix.
	return(cbh.charAt(0) == 'S');
    }
    private synchronized void deleteCallbackHandle(String cbh,
	RMIClientLevel1Response client) {
	// The maps are nulled by disconnect, so these checks let deletion run after a disconnect
	// without a NullPointerException.
	if (clientCallbackHandle2Originator != null) {
	    clientCallbackHandle2Originator.remove(cbh);
	}
	if (originator2ClientCallbackHandle != null
	    && cbh.equals(originator2ClientCallbackHandle.get(client))) {
	    originator2ClientCallbackHandle.remove(client);
	}
    }

    /**
     * <code>deleteRequest</code>: handle a delete request.
     *
     * @param originator a <code>RMIClientLevel1Response</code> value
     * @exception RMISecurityException if an error occurs
     */
    public void deleteRequest(RMIClientLevel1Response originator)
	throws RMISecurityException{

	// Null when the originator has no live handle, for example after a one-shot completed. In that
	// case nothing is sent to the session.
	String cbHandle = lookupCallbackHandle(originator);
	if (cbHandle != null) {
	    // The local mapping is removed before the session delete, so late responses for this
	    // handle find no originator.
	    deleteCallbackHandle(cbHandle, originator);

	    session.requestDeleteByHandle(cbHandle);
	}
    }

    private synchronized String lookupCallbackHandle(RMIClientLevel1Response origin) {
	return((String)(originator2ClientCallbackHandle.get(origin)));
    }

    /**
     * Return the known property values...
     */

    /**
     * <code>getConfigurationBaseURL</code>: get a configuration engine URL.
     *
     * @return a <code>String</code> value
     */
    public String getConfigurationBaseURL() {
	return(LocalReceptor.getReceptor().getConfigurationBaseURL());
    }

    /**
     * <code>getEventBaseURL</code>: get an event engine URL.
     *
     * @return a <code>String</code> value
     */
    public String getEventBaseURL() {
	return(LocalReceptor.getReceptor().getEventBaseURL());
    }

    /**
     * <code>getTopologyBaseURL</code>: get a topology engine URL
     *
     * @return a <code>String</code> value
     */
    public String getTopologyBaseURL() {
	return(LocalReceptor.getReceptor().getTopologyBaseURL());
    }

    /**
     * <code>getMDRBaseURL</code>: get an MDR engine URL.
     *
     * @return a <code>String</code> value
     */
    public String getMDRBaseURL() {
	return(LocalReceptor.getReceptor().getMDRBaseURL());
    }

    /**
     * <code>getESDIR</code>: get the ESDIR value
     *
     * @return a <code>String</code> value
     */
    public String getESDIR() {
	return(LocalReceptor.getReceptor().getESDIR());
    }

    /**
     * <code>getProbeCookie</code>: Get a cookie for a probe request
     *
     * @param probetype a <code>String</code> identifying the probe type
     * @param probeArgsVector a <code>String[]</code> value containing the set
     * of field parameters and values
     * @return a <code>String</code> value of a cookie for the probe,
     * to be used as an argument to
     * the connection factory createConnection methods
     * @exception Exception if an error occurs
     */
    public String getProbeCookie(String probetype, String[] probeArgsVector) 
        throws Exception {

        // A null vector becomes an empty argument string rather than an empty composed list.
        String probeargs = (String)((probeArgsVector == null)
            ? "" // no arguments
            : UcListUtil.composeList(probeArgsVector)); // use utility

        return getProbeCookie(probetype, probeargs);
    }

    /**
     * <code>getProbeCookie</code>: Get a cookie for a probe request
     *
     * @param probetype a <code>String</code> identifying the probe type
     * @param probeargs a <code>String</code> list of the probe arguments
     * @return a <code>String</code> value of a cookie for the probe,
     * to be used as an argument to
     * the connection factory createConnection methods
     * @exception Exception if an error occurs
     */
    public String getProbeCookie(String probetype, String probeargs)
        throws Exception {

        // A local callback object that records the first result or exception and wakes the thread
        // waiting in getProbeCookie.
        class Response implements RMIClientLevel1Response {
            boolean ready = false;
            StObject[][] responseResults = null;
            Exception    responseException = null;

            // RMIClientLevel1Response implementation
            public synchronized boolean receiveDataResult(StObject[][] results) {
                ready = true;
                responseResults = results;
                notify();
                // Returning false makes receiveDataResult unregister the handle after this first
                // result.
                return false;
            }
            public synchronized boolean receiveException(RMIResponseException ex, String msg) { 
                ready = true;
                responseException = ex;
                notify();
                return false;
            }            
        }
	Response response = new Response();

	// One field with one string value and a null key, so this is a one-shot request.
	newRequest(0,
            new String[] {probetype},
            new StString[][] {{new StString(probeargs)}}, 
            null, // immediate get
            response);

	// Wait until the response is complete
	try {
	    synchronized (response) {
		// The flag is checked under the same lock the callbacks use. A response delivered before
		// this point therefore skips the wait instead of being missed.
		while (!response.ready) {
		    response.wait();
		}
	    }
	} catch (Exception ex) {
            // Interruption or any other failure while waiting is reported with the same message
            // key as a bad response.
            throw new Exception("base.client.ClientApiMessages:ProbeConnection.InvalidFieldsFromSetRequest");
        }

	// Pick up the cookie value
	String cookie = null;
	if (response.responseException != null) {
            throw new Exception("base.client.ClientApiMessages:ProbeConnection.InvalidFieldsFromSetRequest");
        } else if (response.responseResults != null &&
            response.responseResults.length == 1 &&
            response.responseResults[0].length == 1) {

            // Only a result of exactly one row holding one cell is accepted, and that cell must be
            // an StString.
            cookie = ((StString)(response.responseResults[0][0])).getValue();
	} else {
            throw new Exception("base.client.ClientApiMessages:ProbeConnection.InvalidFieldsFromSetRequest");
        }
	return cookie;
    }

    /**
     * <code>getProbeErrCookie</code>: handle a getProbeErrMask test request
     *
     * @param probetype a <code>String</code> identifying the probe type
     * @param probeArgsVector a <code>String[]</code> vector of -se strings
     * @return a <code>String</code> value of a cookie for the probe,
     * to be used as an argument to
     * the connection factory createConnection methods
     * @exception Exception if an error occurs
     */

    public String getProbeErrCookie(String probetype, String[] probeArgsVector)
        throws Exception {
        String probeargs;
        if (probeArgsVector == null) { // no arguments
            // With no arguments, "-se" is still sent, paired with an empty string.
            probeargs = UcListUtil.composeList(new String[] {"-se", ""});
        } else {
            String probeargsvalue = UcListUtil.composeList(probeArgsVector);
            // The caller's arguments are composed into one list value, which is then nested as the
            // item after "-se".
            probeargs = UcListUtil.composeList(new String[] {"-se", probeargsvalue});
        }
        return getProbeCookie(probetype, probeargs);
    }


    /**
     * <code>disconnect</code>
     */
    public void disconnect() {
	// shut down this session
	session.clientDied();

	// unhook, rely on GC
	clientCallbackHandle2Originator = null;
	originator2ClientCallbackHandle = null;
	// After this, request methods that use the session or the handle maps throw
	// NullPointerException. The object must not be reused.
	session = null;
    }
 }
