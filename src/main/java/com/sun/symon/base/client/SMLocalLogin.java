package com.sun.symon.base.client;

import com.sun.symon.base.server.receptors.local.LocalClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMILoginException;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * SMLocalLogin gets a local login session. The connect method provides
 * user name and password used for authentication. If authenticated
 * successfully, a RawDataRequest object can be created that can be used
 * to gather the raw data from the server.
 *
 * @see SMRawDataRequest
 */
public class SMLocalLogin {

    private LocalClientLevel1 handle = null;
    private ResourceBundle rbundle;

    /**
     * SMLocalLogin constructor without parameters.
     */
    public SMLocalLogin() {
	// The bundle is resolved once with the default locale in effect at construction. All login
	// failure texts use that locale.
	rbundle = ResourceBundle.getBundle(
	    "com.sun.symon.base.client.ClientApiMessages", Locale.getDefault());
    }

    /**
     * This method connect to a local agent service and 
     * authenticates the username and password.
     * 
     * @param user String contains the user name. 
     * @param password String contains the password. 
     * 
     * @exception com.sun.symon.base.client.SMAPIException
     *            is thrown if the login procedure fails.
     */
    public void connect(String user, String password) throws SMAPIException {
        authenticate(user, password);
    }

    /**
     * This method gets the handle to the local agent Service.
     * It calls the LocalClientLevel1 to authenticate the username and password.
     * 
     * @param user String contains the user name. 
     * @param password String contains the password. 
     * 
     * @exception com.sun.symon.base.client.SMAPIException
     *            is thrown if the login procedure fails.
     */
    private void authenticate(String user, String password) throws SMAPIException {
	try {
            // A new local handle is created on every connect, replacing any earlier one.
            handle = new LocalClientLevel1();
            handle.authenticate(user, password);
        
        } catch (RMILoginException e) {
	    String reason;
	    // The reason codes map to localized texts. Codes without their own entry, including 0, get
	    // the generic unknown-error text.
	    switch (e.getReason()) {
		case 1:
		    reason = rbundle.getString("ClientAuthRMIImpl.LoginRequestHasBeenRejected");
		    break;
		case 2:
		    reason = rbundle.getString("ClientAuthRMIImpl.LoginSecurityInformationIsUnavailable");
		    break;

		case 3:
		    reason = rbundle.getString("ClientAuthRMIImpl.LoginProcessingError");
		    break;

		default:
		    reason = rbundle.getString("ClientAuthRMIImpl.UnknownException");
		    break;
	    } 
	    // Reason code 1 marks a login failure, as opposed to the default code 3.
	    throw new SMAPIException(1, reason);
	}
    }

    /**
     * Create a raw data request.  We create a raw data request here
     * since the user connection is already established so it can be used
     * to register object to receive events.
     * 
     * @return SMRawDataRequest object
     * @see com.sun.symon.base.client.SMRawDataRequest
     */
    public SMRawDataRequest getRawDataRequest() {
	// Before connect() the handle is still null.
	return new SMRawDataRequest(handle);
    }

    /**
     * Get the local client handle.
     * 
     * @return LocalClientLevel1 handle.
     */
    public LocalClientLevel1 getRequestHandle() {
	return handle;
    }
}
