package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScResponseException;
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
 * Handles requests from the remote clients interacting with the Script Engine
 *
 * There are 2 main segments in this code:
 * Session which manages the context of the client request (response callback,
 * authentication, session) 
 * and Pinger that pings the client at some interval 
 */
public  class SrRMISession extends RMIServerSession {

    protected SrRMIReceptor Receptor;
    
    private RMIResponseInterface Resp;
    private UcTickerTimer Ticker;  // ticker that pings client
    private boolean waitMode = false; //msg flag only for callback failure

    private ScSecurityCredential UserTicket; // security ticket (user id)
    private SrSessionByHandle session;
    private SrRMISecurity Security;
    private String UserId;              

    // alternate host of this session, if any
    protected String alternateHost = null;


    /**
     * Constructor
     */
    SrRMISession(SySecurity sec,
                 SrRMIReceptor rec,
                 RMIResponseInterface rmiRes,
                 SrRMISecurity secure,
                 String version) throws RemoteException {
        super(sec, version);
        init(rec, rmiRes, secure);
    }
   
    /**
     * Constructor for handling alternate host based sessions
     * (or multi-host services)
     */
    SrRMISession(SySecurity sec,
                 SrRMIReceptor rec,
                 RMIResponseInterface rmiRes,
                 SrRMISecurity secure,
                 String version,
                 String clientHost
                ) throws RemoteException {
        super(sec, version, clientHost);

        alternateHost = clientHost;
        init(rec, rmiRes, secure);

    }

    /**
     * Initialization method to create a generic session.
     */
    public void init(SrRMIReceptor rec,
                     RMIResponseInterface rmiRes,
                     SrRMISecurity secure) {
        Receptor = rec;
        Resp = rmiRes;

        UserTicket = null;
        session = new Session(this, rec);    // lists/proc resp handlers
        Security = secure;
        UserId= null;

        // start a thread timer to ping responder every 60 ticks
        // this detects when the client program has exited
        try {
            Ticker =
                new UcTickerTimer(60, new UcTickerTimerResponse() {
                        Pinger clientPingerThread;
                        public void processTick() {
                            if (clientPingerThread == null || 
                                clientPingerThread.isDone()) {
                                clientPingerThread = 
                                    new Pinger(SrRMISession.this, Resp,
                                               session);
                                clientPingerThread.start();
                            }
                        }
                        
                        public void processTickEnd() {
                        }
                    });
            UcDDL.logDebugMessage("SrRMISession - pinger thread created");
        } 
        catch (UcPeriodicException e)  { }
        if (((UcTicker)Ticker).start()) {
            UcDDL.logDebugMessage("Client pinger started");
        }
    }
    
    /* 
     * method called when detect a dead client
     */
    protected void clientDied() {
        // get rid of this session
        setSecurityException(new RMISecurityException(2));
        ((UcTicker)Ticker).stop();
        // Now inform Receptor
        Receptor.clientDied();
        Resp = null;
    }

    /**
     * Authenticate user
     *
     * user - user Id
     * password - user password
     */
    protected synchronized void doAuthenticate(String user, String password)
        throws RMILoginException {

        UcDDL.logDebugMessage("authenticate user "+user);

        if (session.isDead())
            throw new RMILoginException(3);
    
        UserTicket = Security.getCredentials(user, password);
        UserId = user;
    }

    /** 
     * Get User Security Credential
     */
    protected ScSecurityCredential getUserSecurityCredential() {
        return UserTicket;
    }
    /**
     * Handle Delete of server request
     */
    protected void doDeleteRequest(String handle) throws RMISecurityException {
        session.requestDeleteByHandle(handle);
    }
    /**
     * Get an URL value from the server
     */
    protected String doGetURL(int urlType ) { 

        String urlVal = null;

        switch(urlType) {   
        case 0:
            urlVal= Receptor.getConfigurationBaseURL();
            break;

        case 1:
            urlVal= Receptor.getEventBaseURL();
            break;

        case 2:
            urlVal= Receptor.getTopologyBaseURL();
            break;

        case 3:
            urlVal= Receptor.getESDIR();
            break;

        case 4:
            urlVal= Receptor.getImageSubpath();
            break;

        case 5:
            urlVal= Receptor.getMDRBaseURL();
            break;

        case 6:
            urlVal= Receptor.getCSTBaseURL();
            break;

        default:
            UcDDL.logErrorMessage("invalid urlType: " + urlType);
            urlVal=null;
            break;
        }
        return urlVal;
    }


    /**
     * Handles new request 
     */
    protected void doNewRequest(int reqType, 
                                String[] urls, 
                                StObject[][] objs, 
                                String replaceGroup,
                                String requestHandle) 
        throws RMISecurityException {

        // check for disconnect message from the client
        if (urls != null && 
            urls.length == 1 &&
            urls[0] != null &&
            urls[0].equals("exit://clientIsExiting/") &&
	    objs != null &&
	    objs.length == 1 &&
	    objs[0].length == 1 &&
	    objs[0][0] != null &&
	    objs[0][0].toString().equals("goodbye")){
	    
	    // set the session to be dead -- this closes the client pinger
	    UcDDL.logInfoMessage("Received disconnect signal from a client");
            session.died(new Exception("Client is disconnecting"));

	} else if (urls != null && 
            urls.length == 1 &&
            urls[0] != null &&
            urls[0].startsWith("getIPAddress://")){
        
            String name = urls[0].substring(15);
            UcDDL.logInfoMessage("getIPAddress for " + name);
            try {
                InetAddress address = InetAddress.getByName(name);
                String ip = address.getHostAddress();
                StObject[][] response = new StObject[1][1];
                StObject[] obj = new StObject[1];
                StString s = new StString(ip);
                obj[0]=s;
                response[0] = obj;
                this.handleResponse(requestHandle, response);
            } catch (Exception e) {
                UcDDL.logWarningMessage("Unable to get IP Address for " + name);
                this.handleResponse(requestHandle,urls[0],new ScResponseException(e.getMessage(), 3));
            }   
        
	} else {
            session.requestCreateByHandle(requestHandle,
                                          reqType,
                                          urls,
                                          objs,
                                          replaceGroup).emit();
        }
    }
   
    private void handleResponse(
                                String reqHandle,
                                StObject[][] resp
                                ) {
        try {
            if (!respond(Resp, reqHandle, resp)) 
                session.requestDeleteByHandle(reqHandle);
            waitMode = false;   // inform server that callback succeeded
        } catch (RemoteException e) {
            if (!waitMode) {
                UcDDL.logWarningMessage("Client callback failed: " + e);
                waitMode = true;
            }
        }
    }

    private void handleResponse(
                                String reqHandle,
                                String url,
                                Exception except
                                ) {
        try {
            if (!respond(Resp, reqHandle, url, except)) 
                session.requestDeleteByHandle(reqHandle);
            waitMode = false;   // inform server that callback succeeded
        } catch (RemoteException e) {
            if (!waitMode) {
                UcDDL.logWarningMessage("Client callback failed: " + e);
                waitMode = true;
            }
        }
    }
    

    /**
     * Private class Session for handling the server session. New requests
     * are created from here
     */
    private static class Session extends SrSessionByHandle {
        private int retries;
        private int MAX_RETRIES;
        private final SrRMISession outer;

        Session(SrRMISession sess, SrReceptor rec ) {
            super(rec);
            outer = sess;
            retries = 0;
            MAX_RETRIES = 5;
        }

        protected ScSecurityCredential getUserTicket() {
            return outer.UserTicket;
        }
	        
        protected void requestResponse(String requestContext, 
                                       StObject[][] resp) {
            outer.handleResponse(requestContext, resp);
        }

        protected void dump(PrintWriter pw) {
            pw.println("  user="+outer.UserId);
            super.dump(pw);
        }
	
        protected void requestResponse(String requestContext, 
                                       String url,
                                       Exception except
                                       ) {
            outer.handleResponse(requestContext, url, except);
        }

        /**
         * Stop any processing relevant to a dead client. 
         * This should be called in response to a RemoteException
         * on the client side (i.e. dead client).
         * Once died, a new client should be instantiated
         * before processing any more messages
         */
	public boolean died(Exception except) {
            boolean wasAlive = super.died(except);
            // tell outer object to do housekeeping
            if (wasAlive)
                outer.clientDied();
            return wasAlive;
        }

        /**
         * Client side exception occured during a ping.
         * The excp param should be of type RemoteException
         */
        public void handleRemoteException(Exception except) {
            retries++;
            UcDDL.logWarningMessage("Client ping failed. Attempt " +
                                    retries + " of " + MAX_RETRIES);                
            if (retries >= MAX_RETRIES) {
                this.died(except); // fatal exception 
            }
        }
        /**
         * Reset retry counter
         */
        public void resetCounter() {
            retries = 0;
        }
    }

    // a thread that pings the client UI remote
    private static class Pinger extends Thread {
        RMIResponseInterface response;
        SrSessionByHandle session;
        volatile boolean done;
        private final SrRMISession outer;
        Pinger(SrRMISession sessOuter,
               RMIResponseInterface resp,
               SrSessionByHandle sess) {
            outer = sessOuter;
            response = resp;
            session = sess;
            done = false;
        }
        public boolean isDone() {
            return done;
        }
        public void run() {
            try {
                response.ping();
                // if we made it here without an exception, reset the count
                ((Session)session).resetCounter();
            } catch (RemoteException e) {
                UcDDL.logWarningMessage("Client ping failed: " + e);
                // note that an exception occured
                ((Session)session).handleRemoteException(e);
            } finally {
                done = true;
            }
        }
    }
}
