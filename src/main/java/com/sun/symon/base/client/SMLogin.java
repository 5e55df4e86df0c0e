package com.sun.symon.base.client;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Exception;
import com.sun.symon.base.server.receptors.rmi.RMILoginException;
import com.sun.symon.base.utility.UcInternationalizer;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * SMLogin gets a remote session through an RMI registry service. The
 * connect method provides the hostname, port used for setting up RMI,
 * the login name and password used for authentication. If authenticated
 * successfully, a RawDataRequest object can be created that can be used
 * to gather the raw data from the server.
 *
 * @see SMRawDataRequest
 */
public class SMLogin {

    private RMIClientLevel1 handle = null;
    private Locale		locale;

    /**
     * SMLogin constructor without parameters.
     */
    public SMLogin() {
	locale = Locale.getDefault();
    }

    /**
     * SMLogin constructor with locale parameter.
     */
    public SMLogin(Locale loc) {
	// A null locale falls back to the default, so later translation always has a locale.
	if(loc == null) 
	    locale = Locale.getDefault();
	else
	    locale = loc;
    }

    /**
     * This method connect to a RMI registry service on a specified port and 
     * authenticates the username and password.
     * 
     * @param host String contains the host name of the registry service. 
     * 
     * @param port integer contains the IP port number of the registry service.
     * 
     * @param user String contains the user name. 
     * 
     * @param password String contains the password. 
     * 
     * @param domain String contains the domain name that the user wants to log on to. 
     * 
     * @exception com.sun.symon.base.client.SMAPIException
     *            is thrown if the login procedure fails.
     */
    public void connect(String host, int port, String user, 
	String password, String domain) throws SMAPIException {
	// Must run first because authenticate() uses the handle created here. If it throws,
	// authentication is never attempted.
	establish(host, port);
        authenticate(user, password, domain);
    }

    /**
     * This method gets the handle to the RMI registry service.
     * It calls the RMIClientLevel1 constructor to get the registry.
     * 
     * @param host String contains the host name of the registry service. 
     * @param port integer contains the IP port number of the registry service.
     * 
     * @exception com.sun.symon.base.client.SMAPIException
     *            is thrown if the login procedure fails.
     */
    private void establish(String host, int port) throws SMAPIException {
	try {
	    handle = new RMIClientLevel1(host, port);
	} catch(RMIClientLevel1Exception e) {
	    // The prefix and entry name form a key that is translated with this login's locale on line
	    // 895.
	    String prefix = "base.client.ClientApiMessages:";
	    String reason;
	    // Codes without a case of their own get the generic unknown-error text.
	    switch(e.getReason()) {
		case 0:
		    reason = prefix + "ClientAuthRMIImpl.NoRegistryFound";
		    break;
		case 1:
		    reason = prefix + "ClientAuthRMIImpl.RemoteNameIsUnbound";
		    break;
		case 2:
		    reason = prefix + "ClientAuthRMIImpl.InvalidURL";
		    break;
		case 3:
		    reason = prefix + "ClientAuthRMIImpl.CannotRetrieveUserSession";
		    break;
		case 4:
		    reason = prefix + "ClientAuthRMIImpl.NoUserSessionAvailable";
		    break;
		default:
		    reason = prefix + "ClientAuthRMIImpl.UnknownException";
		    break;
	    }

	    reason = UcInternationalizer.translateKey(locale, reason);
	    // Connection failures keep the default reason code 3, while login failures on line 946 use
	    // 1.
	    throw new SMAPIException(reason);
	} catch (ClassNotFoundException e) {
	    // Class loading and I/O failures pass on only their message text. The original exception
	    // is not attached as a cause.
	    throw new SMAPIException(e.getMessage());
	} catch (IOException e) {
	    throw new SMAPIException(e.getMessage());
	} 
    }

    private void authenticate(String user, String password, String domain) 
	throws SMAPIException {
	try {
            handle.authenticate(user, password, domain);
        
        } catch (RMILoginException e) {
	    String prefix = "base.client.ClientApiMessages:";
	    String reason;
	    // Codes 3 and 5 share the processing-error text, and 6, 7 and 8 share the user-or-password
	    // text. Any other code, including 4, gets the unknown-error text.
	    switch (e.getReason()) {
		case 1:
		    reason = prefix + "ClientAuthRMIImpl.LoginRequestHasBeenRejected";
		    break;

		case 2:
		    reason = prefix + "ClientAuthRMIImpl.LoginSecurityInformationIsUnavailable";
		    break;

		case 3:
		    reason = prefix + "ClientAuthRMIImpl.LoginProcessingError";
		    break;

		case 5:
		    reason = prefix + "ClientAuthRMIImpl.LoginProcessingError";
		    break;

		case 6:
		    reason = prefix + "ClientAuthRMIImpl.LoginUserOrPasswordError";
		    break;

		case 7:
		    reason = prefix + "ClientAuthRMIImpl.LoginUserOrPasswordError";
		    break;

		case 8:
		    reason = prefix + "ClientAuthRMIImpl.LoginUserOrPasswordError";
		    break;

		default:
		    reason = prefix + "ClientAuthRMIImpl.UnknownException";
		    break;
	    }
	    reason = UcInternationalizer.translateKey(locale, reason);
	    // Reason code 1 lets callers tell a rejected login apart from the connection errors, which
	    // use code 3.
	    throw new SMAPIException(1, reason);
	} catch (RemoteException e) {
	    // Only the message text of a remote failure is kept, with reason code 3.
	    throw new SMAPIException(e.getMessage());
	} 
    }

    /**
     * Create a raw data request.  We create a raw data request here
     * since the user connection is already established so it can be used
     * to register object to receive events.
     * 
     * @return SMRawDataRequest object
     */
    public SMRawDataRequest getRawDataRequest() {
	// The request uses this login's locale, which matches the one used for the login error texts.
	return new SMRawDataRequest(handle, locale);
    }
}
