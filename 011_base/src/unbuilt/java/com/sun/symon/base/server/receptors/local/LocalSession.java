/*
 * Holds one local client's credential and a SessionHandle that submits requests to the receptor
 * and sends replies back to the LocalClientLevel1 set as originator. A session is built one of two
 * ways. With a credential, the handle is created at once and the user's key is registered with the
 * SNMP packet layer. With an SrRMISecurity, the handle stays null until authenticate() fetches
 * credentials and builds it, so authenticate() must come before newRequest, requestDeleteByHandle
 * or clientDied.
 */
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

public class LocalSession {

	/**
	 * Replaced on each authenticate(), so requests created earlier stay bound to the old handle.
	 */
	private SessionHandle handle;
    private LocalReceptor receptor;

	private ScSecurityCredential userTicket;

	// Unused right now.
	private String userId;

    // Used to obtain credentials in authenticate(); cleared afterwards.
	private SrRMISecurity security;

	private LocalClientLevel1 originator;

	// Session handle that forwards request responses to the originating client.
	private static class SessionHandle
		extends SrSessionByHandle {
        
        private final LocalSession localSession;

        private  int retries = 0;
		private  int MAX_RETRIES = 5;

        SessionHandle(LocalSession session, SrReceptor receptor) {
            super(receptor);
            this.localSession = session;
            this.retries = 0;
        }

		protected ScSecurityCredential getUserTicket() {
			return localSession.userTicket;
		}

		/**
		 * Results are dropped when no originator has been set through setOriginator.
		 */
		protected void requestResponse(String callbackHandle, StObject[][] results) {
            if (localSession.originator != null)
                localSession.originator.receiveDataResult(callbackHandle, results);
		}

		protected void requestResponse(String callbackHandle, String key, Exception e) {
            if (localSession.originator != null)
                localSession.originator.receiveException(callbackHandle, key, e);
        } 

		/**
		 * The local session is told the client died only when the superclass reports the session
		 * as actually killed.
		 */
		public boolean died(Exception e) {
			boolean killed = super.died(e);
            if (killed)  
                localSession.clientDied();
			return killed;
		}
	}


    public LocalSession(SrRMISecurity security, LocalReceptor receptor) {
        this.security = security;
        this.receptor = receptor;
    }

	public LocalSession(ScSecurityCredential userTicket, LocalReceptor receptor) {
		this.userTicket = userTicket;
		this.receptor = receptor;
		this.handle = new SessionHandle(this, receptor);

		receptor.getPublicId();
		receptor.getPrivateId();
		
		// Register the user's global key with the SNMP packet layer.
		String globalKey = userTicket.getGlobalKey();

        SsPacket.add(userTicket.getUser(),
                         globalKey,
                         userTicket.getAuthenticationProtocol(),
                         userTicket.getPrivacyProtocol());
	}

	public void clientDied() {
        handle.died(new Exception("Client is disconnecting"));
	}

    public void setOriginator(LocalClientLevel1 originator) {
		this.originator = originator;
    }

    /**
     * A fresh SessionHandle is built after the ticket is set, because getUserTicket reads
     * userTicket from this session on every request.
     */
    public synchronized void authenticate(String userName, String password) 
		throws RMILoginException {
        userTicket = security.getCredentials(userName, password);
		security = null;
		userId = userName;
		handle = new SessionHandle(this, receptor);
	}

	protected void newRequest(int intent, String[] selectors, StObject[][]specifiers, String rmiCallbackId, String callbackHandle) 
		throws RMISecurityException {
		boolean useExitEscape = false;
		if (selectors != null) {
			if (selectors.length == 1 && selectors[0] != null)
				if (selectors[0].equals("exit://clientIsExiting/")) {
					useExitEscape = true;
					if ((specifiers == null) || (specifiers.length != 1) ||
						(specifiers[0].length != 1) || (specifiers[0][0] == null) ||
						!specifiers[0][0].toString().equals("goodbye"))
						useExitEscape = false;
				}
		}

		if (useExitEscape) {
			// A special exit selector with a "goodbye" specifier signals client disconnect.
			UcDDL.logInfoMessage("Received disconnect signal from a client");
			handle.died(new Exception("Client is disconnecting"));
		}
		else
        	handle.requestCreateByHandle(callbackHandle, intent, selectors, specifiers, rmiCallbackId).emit();
	}

    /**
     * The callback handle is the string the client generated, such as "S3" or "M7".
     */
    public void requestDeleteByHandle(String callbackHandle) {
		handle.requestDeleteByHandle(callbackHandle);
    }

}
