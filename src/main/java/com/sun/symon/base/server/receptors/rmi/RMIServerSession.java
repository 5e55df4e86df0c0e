/*
 * Server side of one RMI client session, where every call carries its arguments and its reply as
 * encoded byte buffers. negotiate picks the secure endpoint for the session, and authenticate
 * unlocks the request methods. deleteRequest, newRequest and getURL decode their arguments, pass
 * them to the abstract do* hooks that subclasses implement, and reply with a buffer holding the
 * caught exception or null. Every composer and decomposer uses the endSecure field that negotiate
 * sets, so negotiate has to come first. The respond methods push results and errors back to the
 * client through its response interface.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SyEndSecureInterface;
import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.security.SySecurityException;
import com.sun.symon.base.server.lookup.SlRMIClientSocket;
import com.sun.symon.base.server.lookup.SlRMIServerSocket;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class RMIServerSession extends UnicastRemoteObject implements RMISessionInterface {
    /**
     * Gate for the request methods: when it is non-null, requests are refused with this exception;
     * when it is null, the session has authenticated.
     */
    private RMISecurityException SecurityException;
	private SySecurity security;
    private SyEndSecureInterface endSecure;
    private String privateKey;

    public RMIServerSession(SySecurity sySecurity, String privateKey) throws RemoteException {
		super();
		init(sySecurity, privateKey);
    }

    public RMIServerSession(SySecurity sySecurity, String privateKey, String rmiHost) throws RemoteException {
		super(0, new SlRMIClientSocket(rmiHost), new SlRMIServerSocket(rmiHost));
		init(sySecurity, privateKey);
	}

	/**
	* The init method allows for an easy way to init
	* instances of RMIServerSession with and without initalizing
	* the Transport.
	*/
	public void init(SySecurity sySecurity, String privPassword) {
		// Sessions start locked with status 2, so checkSecurity rejects every request until
		// authenticate clears this field.
		SecurityException = new RMISecurityException(2, "not logged in");
		endSecure = null;
		privateKey = privPassword;
		security = sySecurity;
	}

    public byte[] negotiate(String sessionName, boolean endian, byte[] negotList) throws RemoteException, SySecurityException {
		try {
			// Replaces the endpoint on every call, so a repeated negotiation switches all later
			// encoding and decoding to the new endpoint.
			endSecure = security.endSecureLookup(privateKey, sessionName);
			return endSecure.negotiate(endian, negotList);
		} catch (SySecurityException e) {
			UcDDL.logWarningMessage("security negotiation failed", e);
			throw e;
		}
    }

    public byte[] authenticate(byte[] authenticationBuf) throws RemoteException {
        RMILoginException exception = null;

        try {
            // Credentials are decoded with the third flag true, unlike the other request buffers;
            // the buffer holds the user name followed by the password.
            RMIDataDecomposer decomp = new RMIDataDecomposer(authenticationBuf, endSecure, true);
            String userName = (String)decomp.readObject();
            String passWord = (String)decomp.readObject();
            doAuthenticate(userName, passWord);
            // Reached only when doAuthenticate returns normally; a failed attempt leaves the gate
            // as it was, so a session that is already logged in stays logged in.
            setSecurityException(null);
        } catch (RMILoginException e) {
            exception = e;
        }

        // A null exception is written on success, so the client reads null as the success signal.
        return(buildException(exception));
    }

    public byte[] deleteRequest(byte[] deleteRequestBuf) throws RemoteException {
        RMISecurityException exception = null;

        try {
            // Throws before the buffer is decoded when the session has not authenticated.
            checkSecurity();
            RMIDataDecomposer decomp = new RMIDataDecomposer(deleteRequestBuf, endSecure, false);
            String path = (String)decomp.readObject();
            doDeleteRequest(path);
        } catch (RMISecurityException e) {
            exception = e;
        }

        return(buildException(exception));
    }

    public byte[] newRequest(byte[] newRequestBuf) throws RemoteException {
        RMISecurityException exception = null;

        try {
            checkSecurity();
            // Field order must match the client's encoding: int URL base, operations array, input
            // matrix, path, then headers.
            RMIDataDecomposer decomp = new RMIDataDecomposer(newRequestBuf, endSecure, false);
            int urlBase = decomp.readInt();
            String[] operations = (String[])decomp.readObject();
            StObject[][] inputs = (StObject[][])decomp.readObject();
            String path = (String)decomp.readObject();
            String headers = (String)decomp.readObject();
            doNewRequest(urlBase, operations, inputs, path, headers);
        } catch (RMISecurityException e) {
            exception = e;
        }

        return(buildException(exception));
    }

    /**
     * Synchronized with checkSecurity so that a login on one RMI thread is seen by requests
     * arriving on another.
     */
    public synchronized void setSecurityException(RMISecurityException newException) {
        SecurityException = newException;
    }

    protected synchronized void checkSecurity() throws RMISecurityException {
        if (SecurityException != null) {
            throw(SecurityException);
        }
    }

    public byte[] getURL(byte[] getURLBuf) throws RemoteException {
        RMIDataComposer comp;
        RMISecurityException exception = null;
        String url = null;

        try {
            checkSecurity();
            RMIDataDecomposer decomp = new RMIDataDecomposer(getURLBuf, endSecure, false);
            int type = decomp.readInt();
            url = doGetURL(type);
        } catch (RMISecurityException e) {
            exception = e;
        }

        // The reply always carries two objects, exception then URL; on failure the URL stays null,
        // and on success the exception is null.
        comp = new RMIDataComposer(endSecure, false);
        comp.writeObject(exception);
        comp.writeObject(url);

        return(comp.getBytes());
    }

    /**
     * Wraps a single exception, or null, in a buffer encoded with the negotiated endpoint.
     */
    private byte[] buildException(Exception exception) throws RemoteException {
        RMIDataComposer comp = new RMIDataComposer(endSecure, false);
        comp.writeObject(exception);
        return(comp.getBytes());
    }

    /**
    * Notify the RMIresponse interface, pass back to the client
    * errors, and return that success or failure with the completing
    * of the respondDataResult method.
    * @param responseInterface A RMIResponse Interface.
    * @param requestID the request identifier
    * @param response the result data of the request
    */
    protected boolean respond(RMIResponseInterface responseInterface, String requestID, StObject[][] response) throws RemoteException{
        RMIDataComposer comp = new RMIDataComposer(endSecure, false);
        comp.writeObject(requestID);
        comp.writeObject(response);
        // Blocks on a remote call to the client; the reply buffer holds one boolean, which becomes
        // the return value.
        byte [] ret = responseInterface.receiveDataResult(comp.getBytes());
        RMIDataDecomposer decomp = new RMIDataDecomposer(ret, endSecure, false);
        return decomp.readBoolean();

    }
    /**
    * Notify the RMIresponse interface, pass back to the client
    * errors, and return that success or failure with the completing
    * of the receiveException method.
    * @param responseInterface A RMIResponse Interface.
    * @param requestID the request identifier
    * @param exceptionString message describing the exception
    * @param except the exception passed back to the client
    */
    protected boolean respond(RMIResponseInterface responseInterface, String requestID, String exceptionString, Exception except) throws RemoteException{
        RMIDataComposer comp = new RMIDataComposer(endSecure, false);
	// Written in the order request ID, exception, message; the client has to read them in the same
	// order.
	comp.writeObject(requestID);
	comp.writeObject(except);
	comp.writeObject(exceptionString);
        byte [] ret = responseInterface.receiveException(comp.getBytes());
        RMIDataDecomposer decomp = new RMIDataDecomposer(ret, endSecure, false);
        return decomp.readBoolean();

    }

    protected abstract void doAuthenticate(String userName, String passWord) throws RMILoginException;

    protected abstract void doDeleteRequest(String path) throws RMISecurityException;

    protected abstract void doNewRequest(int urlBase, String[] operations, StObject[][] inputs, String filename, String headers) throws RMISecurityException;

    protected abstract String doGetURL(int urlType);
}
