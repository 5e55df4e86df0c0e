package com.sun.symon.base.server.receptors.local;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.server.receptors.SrSessionByHandle;
import com.sun.symon.base.server.receptors.rmi.RMILoginException;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.receptors.rmi.SrRMISecurity;
import com.sun.symon.base.server.snmp.jni.SsPacket;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

/**
 * Minimal session support for possibly authenticated connections.
 * In the authenticated case, we must merely function as a bridge
 * to the session implementation provided by SrReceptor.
 *
 * In the non-authenticated use, we do the authentication of username
 * and password before the session is created.
 */
public class LocalSession {
    private SrRMISecurity security;
    private LocalClientLevel1 originator;
    private SessionHandle session; // containing session object
    private LocalReceptor receptor; // containing receptor object
    private ScSecurityCredential userTicket;
    private String userId; // client requester, set after authentication

    public LocalSession(SrRMISecurity security, LocalReceptor receptor) {
        this.security = security;
        this.receptor = receptor;
    }

    /**
     * Generate a session that simply passes on credentials to all
     * requests.
     */
    public LocalSession(ScSecurityCredential userTicket, LocalReceptor receptor) {
        this.userTicket = userTicket;
        this.receptor = receptor;
        // With a credential the underlying session exists at once. The other constructor waits for
        // authenticate().
        session = new SessionHandle(this, receptor);
        receptor.getPublicId();
        receptor.getPrivateId();
	// register the user's security parameters with the packet layer
	String globalKey = userTicket.getGlobalKey();
        // Registers the user's security parameters with the packet layer, keyed by user name.
        SsPacket.add(userTicket.getUser(), globalKey, userTicket.getAuthenticationProtocol(), userTicket.getPrivacyProtocol());
    }

    /**
     * Client has died
     * Clean up resources associated with session
     */
   public void clientDied() {
        // session is null until authenticate() succeeds on an unauthenticated session, so this
        // call needs an authenticated one.
        session.died(new Exception("Client is disconnecting"));
   }
    /**
     * Set the client that receives the responses of this session.
     * This can't be done in the constructor.
     */
    public void setOriginator(LocalClientLevel1 originator) {
	this.originator = originator;
    }
    /**
     * Authenticate
     * Translate the password into a ticket and 
     * create the underlying session after the authentication passes.
     */
    public synchronized void authenticate(String user, String password)
    throws RMILoginException {
	// A failed login throws here before security is cleared, so it can be retried. After a
	// success, security is null and a second call fails.
	userTicket = security.getCredentials(user, password);
	// drop the reference to security
	security = null;

	// record username
	userId = user;

	session = new SessionHandle(this, receptor);
    }

    /**
     * Create a request
     */
    protected void newRequest(int type, String[] oobArgs, 	
	StObject[][] varArgs, 
	String originatorHandle,
	String sessionHandle) // unique within session
        throws RMISecurityException {
        // intercept the bogus disconnect request!
       if (oobArgs != null && oobArgs.length==1 && oobArgs[0] != null && 
           oobArgs[0].equals("exit://clientIsExiting/") &&
           varArgs != null &&  varArgs.length == 1 && 
           varArgs[0].length == 1 && varArgs[0][0] != null &&
           varArgs[0][0].toString().equals("goodbye")) {
         // this is the special coded disconnect request!
         UcDDL.logInfoMessage("Received disconnect signal from a client");
         // Only this exact out-of-band value plus "goodbye" is treated as a disconnect; no request
         // is created for it.
         session.died(new Exception("Client is disconnecting"));
       }
       else {
	// The session handle is the key for later responses and for requestDeleteByHandle.
	session.
   	     requestCreateByHandle(sessionHandle, type,
                    oobArgs, varArgs, originatorHandle).emit();
       }
    }

    /**
     * Delete a previously created request by its handle
     */
    public void requestDeleteByHandle(String sessionHandle) {
	session.requestDeleteByHandle(sessionHandle);
    }

    /**
     * getUserTicket method used by SessionHandle
     */
    public ScSecurityCredential getUserTicket() {
       return userTicket;
    }
    /**
     *  Implementation of SrSessionByHandle for a native client
     */
    private static class SessionHandle extends SrSessionByHandle {
	private final LocalSession owner;
        
        private int retries;
        private int MAX_RETRIES;

	SessionHandle(LocalSession p, SrReceptor r) {
	    super(r);
	    owner = p;
            retries = 0;
            MAX_RETRIES = 5;
	}

	/**
	 * Virtual method to get user ticket
	 * @return the ticket
	 */
        protected ScSecurityCredential getUserTicket() {
	   return owner.userTicket;
        }

	/**
	 * Virtual method to return a single requests result
	 * @param callbackHandle the handle supplied by the LocalSession
	 * @param resultData the result of the request
	 */
	protected void requestResponse(String callbackHandle, StObject[][] resultData) {
	    // Responses that arrive with no originator set are dropped.
	    if (owner.originator != null){
	        owner.originator.receiveDataResult(callbackHandle, resultData);
	    }
	}
	
	/**
	 * Virtual method to return an error message
	 * @param callbackHandle the handle supplied by the LocalSession
	 * @param exception the exception thrown by the request
	 */
	protected void requestResponse(String callbackHandle, String s, Exception exception) {
	    if (owner.originator != null) {
	        owner.originator.receiveException(callbackHandle, s, exception);
            }
	}

	/**
         * died() method
         * if the session has just died, the owning session is cleaned up as well.
         */
        public boolean died(Exception e) {
          // super.died returns true only on the first death. owner.clientDied then calls died on
          // this same handle, and that second call returns false at the Dead check, so the
          // recursion stops.
          boolean live = super.died(e);
          if (live) {
            owner.clientDied();
          }
	  return live;
       }
    }
}
