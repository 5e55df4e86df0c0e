/*
 * Serves one RMI client: the constructor pairs it with a handle-based Session and starts a ticker
 * that pings the client's callback object every 60 ticker units. Each ping that returns resets the
 * Session's failure count, and each one that throws adds to it. Incoming calls (login, new
 * request, delete request, URL lookup) run through the do* methods, and replies from the Session
 * go back to the client through handleResponse. When the Session dies, clientDied stops the pinger
 * and tells the receptor.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.server.receptors.SrSessionByHandle;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTicker;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.PrintWriter;
import java.rmi.RemoteException;

public class SrRMISession extends RMIServerSession
{
	private RMIResponseInterface Resp;
	private ScSecurityCredential UserTicket;
	private SrSessionByHandle Session;
	private SrRMIReceptor Receptor;
	private SrRMISecurity Security;
	private String UserId;
	private UcTickerTimer Ticker;
	/**
	 * Set after a callback fails so that only the first failure in a run is logged; the next
	 * successful callback clears it.
	 */
	private boolean waitMode = false;

SrRMISession(SySecurity s, SrRMIReceptor r, RMIResponseInterface resp, SrRMISecurity sr, String interfaceName) throws RemoteException {
	super(s, interfaceName);
	Receptor = r;
	Resp = resp;
	UserTicket = null;
	// The Session gets this instance so its died and requestResponse overrides can call back here;
	// the field's declared type is the base class, hence the casts below.
	Session = new Session(this, r);
	Security = sr;
	UserId = null;

	 try {
		 // interval is passed as a long to select the intended constructor
		 Ticker = new UcTickerTimer((long)60, new UcTickerTimerResponse() {
			public void processTick() {
				try {
					// Reaching the next line means the ping returned, so only consecutive failures
					// can reach the retry limit.
					Resp.ping();
					((Session)Session).resetCounter();
				} catch (RemoteException e) {
					UcDDL.logWarningMessage("Client ping failed: " + e);
					((Session)Session).handleRemoteException(e);
				}
			}
	
/**
 * processTickEnd default handler - does nothing
 */
public void processTickEnd() { }
							
	}); 
	} catch (UcPeriodicException pe) {
		// The ticker's failure is rethrown as the only checked type this constructor declares.
		throw new RemoteException("Unable to create client pinger", pe);
	}
	// The result of start only decides whether the debug message is logged.
	if (Ticker.start())
		UcDDL.logDebugMessage("Client pinger started");
}

/**
 * Reached from Session.died; the exception is set before the pinger stops and the receptor is
 * told.
 */
private void clientDied() {
	setSecurityException(new RMISecurityException(2));
	Ticker.stop();
	Receptor.clientDied(this);
	}

protected synchronized void doAuthenticate(String userid, String passwd) throws RMILoginException {
	UcDDL.logDebugMessage("authenticate user " + userid);
	// A session that has already died cannot log in again.
	if (Session.isDead()) {
		throw new RMILoginException(3);
	}

	UserTicket = Security.getCredentials(userid, passwd);
	UserId = userid;
}
/**
 * @param handle java.lang.String
 */
protected void doDeleteRequest(String handle)
  throws RMISecurityException
{
  Session.requestDeleteByHandle(handle);
}
/**
 * @param type int
 */
protected String doGetURL(int type) {
	String result;

	// Maps 0 to the configuration, 1 to the event and 2 to the topology base URL, 3 to ESDIR and 4
	// to the image subpath; any other value logs an error and yields null.
	switch (type) {
		case 0:
			result = Receptor.getConfigurationBaseURL();
			break;
		case 1:
			result = Receptor.getEventBaseURL();
			break;
		case 2:
			result = Receptor.getTopologyBaseURL();
			break;
		case 3:
			result = Receptor.getESDIR();
			break;
	        case 4:
			result = Receptor.getImageSubpath();
			break;
		default:
			UcDDL.logErrorMessage("invalid urlType: " + type);
			result = null;
			break;
	}
	return result;
	}
/**
 * A single "exit://clientIsExiting/" request carrying "goodbye" ends the session;
 * anything else is passed on as a new request.
 */
protected void doNewRequest(int requestType, String[] args, StObject[][] data, String userid, String handle)
  throws RMISecurityException
{
	// Any other shape, such as two args or two data cells, creates and emits an ordinary request.
	if ( 	(args != null) && 
		((args.length ==  1) && (args[0] != null)	&& 
			(args[0].equals("exit://clientIsExiting/") ))&&
			(data != null && data.length == 1 &&
			data[0].length == 1 && data[0][0] != null && 
			data[0][0].toString().equals("goodbye"))) { 
		  	UcDDL.logInfoMessage("Received disconnect signal from a client");
			Session.died( new Exception("Client is disconnecting") );
	}
	else
	  Session.requestCreateByHandle(handle, requestType, args, data, userid).emit();
	
}

private void handleResponse(String handle, String info, Exception e) {
	try {
		// A false reply from respond deletes the request under that handle.
		if (!respond(Resp, handle, info, e)) {
			Session.requestDeleteByHandle(handle);
		}
		waitMode = false;
	} catch (RemoteException re) {
		// Further failures stay silent until a callback succeeds again.
		if (!waitMode) {
			UcDDL.logWarningMessage("Client callback failed: " + re);
			waitMode = true;
		}
	}
}

private void handleResponse(String handle, StObject[][] objects) {
	try {
		if (!respond(Resp, handle, objects)) {
			Session.requestDeleteByHandle(handle);
		}
		waitMode = false;
	} catch (RemoteException re) {
		if (!waitMode) {
			UcDDL.logWarningMessage("Client callback failed: " + re);
			waitMode = true;
		}
	}
}

private static class Session extends SrSessionByHandle
{
	private int retries;
	private int MAX_RETRIES;
	private final SrRMISession owner;

Session(SrRMISession s, SrReceptor receptor) {
	super(receptor);
	owner = s;
	retries = 0;
	MAX_RETRIES = 5;
}
/**
 * Counts a failed ping; the session dies after MAX_RETRIES consecutive failures.
 */
public void handleRemoteException(Exception re) {
	// With MAX_RETRIES at 5, five failed pings in a row make retries 5 and end the session; one
	// good ping in between resets the count to 0.
	retries++;
	UcDDL.logWarningMessage("Client ping failed. Attempt " + retries + " of " + MAX_RETRIES);
	if (retries >= MAX_RETRIES) {
		died(re);
	}
}

public boolean died(Exception e) {
	// The owner is notified only when the base call returns true.
	boolean result = super.died(e);
	if (result)
		owner.clientDied();
	return result;
	}

protected void requestResponse(String handle, String info, Exception e) {
	owner.handleResponse(handle, info, e);
}

protected void requestResponse(String handle, StObject[][] objects) {
	owner.handleResponse(handle, objects);
}

public void resetCounter() {
	retries = 0;
}

protected void dump(PrintWriter w) {
  w.println("  user=" + owner.UserId);
  super.dump(w);
  }

/**
 * Holds whatever doAuthenticate last stored, and stays null before any login.
 */
protected ScSecurityCredential getUserTicket() {
	return owner.UserTicket;
	}
}
}
