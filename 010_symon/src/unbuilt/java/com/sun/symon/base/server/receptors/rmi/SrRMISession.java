/*
 * Connects one RMI client to a request-dispatcher session. Client calls arrive as doAuthenticate,
 * doNewRequest, doDeleteRequest and doGetURL and are passed to an inner Session. The Session's
 * responses come back through handleResponse to the client's RMIResponseInterface callback, and
 * Session reads the credential stored by doAuthenticate. A ticker started in init launches Pinger
 * threads that ping the client. After five consecutive failed pings the Session's died is called,
 * and when it returns true, clientDied stops the ticker, tells the receptor and drops the
 * callback.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.server.receptors.SrSessionByHandle;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTicker;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.rmi.RemoteException;

/**
 * This class implements the session layer between the RMI client
 * and the RequestDispatcher (RD).  For the latter, it takes the role of client session
 *
 */
public class SrRMISession extends RMIServerSession {
    /**
     * Source of the base URLs returned by doGetURL; it is also told through clientDied when the
     * client goes away.
     */
    protected SrRMIReceptor Receptor;
    private SrSessionByHandle session;
    /**
     * Client callback used for every response and ping; clientDied sets it to null.
     */
    private RMIResponseInterface Resp;
    private String UserId;
    private ScSecurityCredential UserTicket;
    private SrRMISecurity Security;
    private UcTickerTimer Ticker;
    private boolean waitMode = false;  // if false, it's OK to print errors/warnings
    protected String alternateHost = null;
    
    /**
     * The SrRMISession constructor
     */
    SrRMISession(SySecurity secObj, SrRMIReceptor receptor, RMIResponseInterface resp, SrRMISecurity security, String host) throws RemoteException {
	super(secObj,host);
	init(receptor,resp,security);
    }
    
    /**
     * Like the other constructor, but it also passes alternateHost to the superclass and keeps it
     * in this field.
     */
    SrRMISession(SySecurity secObj, SrRMIReceptor receptor, RMIResponseInterface resp, SrRMISecurity security, String host, String alternateHost) throws RemoteException {
	super(secObj,host,alternateHost);	
	this.alternateHost = alternateHost;
	init(receptor,resp,security);
    }

    /**
     * Called by both constructors after the superclass is built: clears the user identity, creates
     * the inner Session bound to this object and starts the ping ticker.
     */
    public void init(SrRMIReceptor receptor, RMIResponseInterface resp, SrRMISecurity security) {
	Receptor = receptor;
	Resp = resp;
	UserTicket = null;
	session = new Session(this, receptor);
	Security = security;
	UserId = null;

	// flow control to make sure client is still alive
	try {
	    // ping the client from a separate thread; a new ping is only
	    // started once the previous one has finished.
	    Ticker = new UcTickerTimer(60*1L, new UcTickerTimerResponse() {
		// The last pinger started is kept across ticks so that at most one ping is in flight; a
		// slow client call would otherwise pile up threads.
		Pinger clientPingerThread;
		public void processTick(){
		    if (clientPingerThread == null || clientPingerThread.isDone()) {
			clientPingerThread = new Pinger(SrRMISession.this, Resp, session);
			clientPingerThread.start();
		    }
		}
		public void processTickEnd(){}
	       });
	    UcDDL.logDebugMessage("SrRMISession - pinger thread created");
	} catch (UcPeriodicException upe){}
	// The start is logged only when start() returns true.
	if (((UcTicker)Ticker).start()) {
	    UcDDL.logDebugMessage("Client pinger started");
	}
    }

    
    /**
      * Client killed connection
      */
    protected void clientDied () {
	// Records a security exception with the superclass, stops the ping ticker and notifies the
	// receptor before the callback reference is cleared.
	setSecurityException(new RMISecurityException(2));
	((UcTicker)Ticker).stop();
	Receptor.clientDied();
	Resp = null;
    }


    /**
     * A dead session is refused with RMILoginException before any credential lookup; otherwise the
     * credential from SrRMISecurity becomes the ticket that Session.getUserTicket returns for
     * later requests.
     */
    protected synchronized void doAuthenticate (String user, String passwd) throws RMILoginException {
	UcDDL.logDebugMessage ("authenticate user " + user);
        if (session.isDead()) {
            throw new RMILoginException(3);
        }
        // If getCredentials throws, UserTicket and UserId keep their previous values.
        UserTicket = Security.getCredentials(user, passwd);
        UserId = user;
    }
    
    protected ScSecurityCredential getUserSecurityCredential() {
        return(UserTicket);
    }
    
    protected void doDeleteRequest (String hdl) throws RMISecurityException {
	session.requestDeleteByHandle (hdl);
    }


    
    protected void doNewRequest (int dataType, String[] urls, StObject[][] subObjects, String interval, String hdl) 
    throws RMISecurityException {
	if (urls != null &&
	    urls.length == 1 &&
	    urls[0] != null &&
	    urls[0].equals("exit://clientIsExiting/") &&
	    subObjects != null &&
	    subObjects.length == 1 &&
	    subObjects[0].length == 1 &&
	    subObjects[0][0] != null &&
	    subObjects[0][0].toString().equals("goodbye")
	) {
	    UcDDL.logInfoMessage ("Received disconnect signal from a client");
	    session.died (
		new Exception("Client is disconnecting"));
	} else if (
	    urls != null &&
	    urls.length == 1 &&
	    urls[0] != null &&
	    urls[0].startsWith("getIPAddress://")) {
	    String queryHostName = urls[0].substring("getIPAddress://".length());
	    UcDDL.logInfoMessage("getIPAddress for " + queryHostName);
	    try {
		InetAddress queryHostInetAddress = InetAddress.getByName(queryHostName);
		String queryIP = queryHostInetAddress.getHostAddress();
		StObject[][] results = new StObject[1][1];
		results[0][0] = new StString(queryIP);
    		handleResponse(hdl, results);
	    } catch (Exception e) {
		// A failed lookup is sent back as an exception response for the same handle and URL.
		UcDDL.logWarningMessage("Unable to get IP Address for " + queryHostName);
		this.handleResponse(hdl, urls[0], e);
	    }
	}
	else {
	    // Normal requests are registered under the client's handle and then emitted.
	    SessionRequest responseInfo = 
		session.requestCreateByHandle (hdl, dataType, urls, subObjects, interval);
	    responseInfo.emit ();
	}
    }
    
    /**
     * Maps 0..6 to receptor values: 0 configuration, 1 event, 2 topology, 5 MDR and 6 CST base
     * URL, 3 ESDIR and 4 image subpath. Any other value is logged and gives null.
     */
    protected String doGetURL (int urlType) {
	String rc;
	switch (urlType) {
	    case 0: rc = Receptor.getConfigurationBaseURL(); break;
	    case 1:	rc = Receptor.getEventBaseURL(); break;
	    case 2:	rc = Receptor.getTopologyBaseURL(); break;
	    case 3:	rc = Receptor.getESDIR(); break;
	    case 4:	rc = Receptor.getImageSubpath(); break;
	    case 5:	rc = Receptor.getMDRBaseURL(); break;
	    case 6:	rc = Receptor.getCSTBaseURL(); break;
	    default: rc = null; UcDDL.logErrorMessage ("invalid urlType: " + urlType);
	}
	return rc;
    }


    /**
     * A false return from respond deletes the session request for hdl. waitMode keeps a run of
     * failing callbacks to one warning: only the first RemoteException after a successful callback
     * is logged.
     */
    private void handleResponse (String hdl, StObject[][] results) {
    	try {
    	    if (!respond (Resp, hdl, results)) {
    		// no use going on if client callback is dead
    		session.requestDeleteByHandle (hdl);
    	    }
	    waitMode = false;  // client is alive, printing errors is OK.
	} catch (RemoteException re) {
	    if (!waitMode) {
		String s = new StringBuffer("Client callback failed: ").append(re).toString();
		UcDDL.logWarningMessage (s);
		waitMode = true;
	    }
    	}
    }
    
    /**
     * Same as the results overload, but it forwards an exception for the handle and URL.
     */
    private void handleResponse (String hdl, String url, Exception e) {
    	try {
    	    if (!respond (Resp, hdl, url, e)) {
    		// no use going on if client callback is dead
    		session.requestDeleteByHandle (hdl);
    	    }
	    waitMode = false; // client is alive, printing errors is OK.
	} catch (RemoteException re) {
	    if (!waitMode) {
		String s = new StringBuffer("Client callback failed: ").append(re).toString();
		UcDDL.logWarningMessage (s);
		waitMode = true;
	    }
    	}
    }


// =================================================================================


    /**
     * The Session class
     */
    private static class Session extends SrSessionByHandle {
        private final SrRMISession outer;
	/**
	 * Count of consecutive failed pings; resetCounter clears it after each successful ping.
	 */
	private int retries = 0;
	private int MAX_RETRIES = 5;

        Session (SrRMISession outer, SrReceptor receptor) {
	    super (receptor);
	    this.outer = outer;
        }
	
	protected ScSecurityCredential getUserTicket () {
	    return(this.outer.UserTicket);
	}
    

	protected void requestResponse (String hdl, StObject[][] results) {
            this.outer.handleResponse (hdl, results);
    	}
    

	protected void dump (PrintWriter pw) {
	    pw.println ("  user=" + this.outer.UserId);
	    super.dump (pw);
	}


	protected void requestResponse (String hdl, String url, Exception e) {
            this.outer.handleResponse (hdl, url, e);
    	}


	/**
	 * clientDied runs only when super.died returns true, and that flag is passed back to the
	 * caller unchanged.
	 */
	public boolean died (Exception e) {
	    boolean rc = super.died (e);
	    if (rc) {
	    	this.outer.clientDied ();
	    }
	    return(rc);
	}


	/**
	 * Handle remote exception which occurs when pinging client.
	 * A number of exceptions are tolerated before client is 
	 * deemed dead.
	 */
	public void handleRemoteException(Exception e) {
	    retries = retries + 1;
	    UcDDL.logWarningMessage("Client ping failed. Attempt " + retries + " of " + MAX_RETRIES);
	    // With MAX_RETRIES at 5, the fifth consecutive failure brings retries to 5 and calls died.
	    // retries is not reset here, so each later failure calls died again.
	    if (retries >= MAX_RETRIES) {
		// now call die, as per normal
		this.died(e);
	    }
	}


	/**
	  * Reset retry counter
	  */
	public void resetCounter() {
	    // if we made it here, then reset the counter
	    retries = 0;
	}
    }


    // =================================================================================

    private static class Pinger extends Thread {
	RMIResponseInterface resp;
	SrSessionByHandle s;
	/**
	 * Set in finally whether the ping succeeded or failed; it is volatile so the ticker thread
	 * calling isDone sees the write.
	 */
	volatile boolean flag;
	private final SrRMISession outer;

	Pinger(SrRMISession outer, RMIResponseInterface resp, SrSessionByHandle s) {
	    this.outer = outer;
	    this.resp = resp;
	    this.s = s;
	    this.flag = false;
	}

	public boolean isDone() {
	    return flag;
	}

	/**
	 * A successful ping clears the Session's retry count, and a RemoteException counts toward its
	 * limit; the casts require s to be this file's Session.
	 */
	public void run() {
	    try {
		resp.ping();
		((SrRMISession.Session)s).resetCounter();		
	    } catch (RemoteException e) {
		UcDDL.logWarningMessage("Client ping failed: " + e);
		((SrRMISession.Session)s).handleRemoteException(e);
	    } finally {
		flag = true;
	    }
	}
    }
}
