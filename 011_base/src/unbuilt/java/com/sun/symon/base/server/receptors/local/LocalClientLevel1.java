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
 * Wraps one LocalSession for an in-process client and keeps two maps between callback handles and
 * callback objects, so session responses can reach the right callback.
 */
public class LocalClientLevel1 implements ScRequestConstants {

	static private BigInteger One = new BigInteger("1");

	private String theUserId;
	private LocalSession theSession;
	/**
	 * Counter behind the numeric part of each handle; BigInteger means it never wraps.
	 */
	private BigInteger currentHandle = new BigInteger("0");
	// Private maps of callback handles to originators, and vice versa,
	// keeping track of outstanding requests.
	private Hashtable	clientCallbackHandle2Originator = new Hashtable();
	/**
	 * Holds one handle per callback object; giving the same callback to a second request replaces
	 * its handle here, while the forward map keeps both.
	 */
	private Hashtable	originator2ClientCallbackHandle = new Hashtable();

	// Creates a client whose session is built from an existing credential,
	// so no authenticate() call is needed.
		public LocalClientLevel1(ScSecurityCredential credential) {
			theUserId = credential.getUser();
			theSession = LocalReceptor.getReceptor().getSession(credential);
			theSession.setOriginator(this);
		}

	// Creates a client without credentials; authenticate() must be called
	// before requests can be issued.
		public LocalClientLevel1() {
			theUserId = null;
			theSession = LocalReceptor.getReceptor().getSession();
			theSession.setOriginator(this);
		}

		public void authenticate(String userId, String password) 
			throws RMILoginException 
		{
			theSession.authenticate(userId, password);
			theUserId = userId;
		}

		public String getUserId() {
			return theUserId;
		}

		/**
		 * Starts a new request on behalf of a client.
		 *
		 * @param intent - the request intent
		 * @param oids - the array of OID/URLs for selection
		 * @param specifiersFirst - the array of objects for selection
		 * @param requestId - the request id; if null, the request is one-shot
		 * @param callback - the object to receive the result of this request
		 */
		public void	newRequest(
			int					intent,
			String[]			oids,
			StObject[][]	specifiersFirst,
			String				requestId,
			RMIClientLevel1Response		callback) 
			throws 
				RMISecurityException 
		{
			// A null requestId marks the request as one-shot.
			boolean noId = (requestId == null);

			// The handle is registered before the session sees the request, so a response that
			// arrives at once can still be matched.
			String callbackHandle = createCallbackHandle(callback, noId);

			theSession.newRequest(intent, oids, specifiersFirst, requestId, callbackHandle);
		}

		// Creates a callback handle, and maintains the two maps which are used to match up
		// session ids with the LocalClient original callers.
		private synchronized String createCallbackHandle(RMIClientLevel1Response callback, boolean noId) {
			// For example, a one-shot request followed by a continuous one gives "S0" then "M1".
			String callbackHandle = (noId ? "S" : "M") + currentHandle;
			currentHandle = currentHandle.add(One);
			clientCallbackHandle2Originator.put(callbackHandle, callback);
			originator2ClientCallbackHandle.put(callback, callbackHandle);
			return callbackHandle;
		}

		private synchronized RMIClientLevel1Response lookupOriginator(String callbackHandle) {
			return (RMIClientLevel1Response) clientCallbackHandle2Originator.get(callbackHandle);
		}

		// Find the callback object and pass the exception on to it.  If the call is a one-time
		// call, get rid of the generated id by removing the original entry.
		public boolean		receiveException(String callbackHandle, String key, Exception e) {
			boolean rc = false;
			// An unknown or already deleted handle is ignored and false is returned.
			RMIClientLevel1Response callback = lookupOriginator(callbackHandle);
			if (callback != null) {
				// RMIClientLevel1Response only understands RMIResponseExceptions,
				// so the ScResponseException must be translated.
				ScResponseException response = (ScResponseException)e;
				// Only ScResponseException is accepted here; any other Exception type fails the
				// cast.
				RMIResponseException rme = new RMIResponseException(response.getMessage(), response.getStatus());
				rc = callback.receiveException(rme, key);
				// One-shot handles go after their first exception; continuous ones stay
				// registered.
				if (isOneShot(callbackHandle))
					deleteCallbackHandle(callbackHandle, callback);
			}
			return rc;
		}

	// A callbackHandle starting with 'S' belongs to a one-shot request, 'M' to a continuous one.
	private boolean isOneShot(String callbackHandle) {
		return (callbackHandle.charAt(0) == 'S');
	}

	private synchronized void deleteCallbackHandle(String callbackHandle, RMIClientLevel1Response callback) {
		// Both maps are null after disconnect().
		if (clientCallbackHandle2Originator != null)
			clientCallbackHandle2Originator.remove(callbackHandle);
		if (originator2ClientCallbackHandle != null
				&& callbackHandle.equals(originator2ClientCallbackHandle.get(callback)))
			originator2ClientCallbackHandle.remove(callback);
	}

		// Find the callback object and pass the results on to it.  If the callback no longer
		// wants results, or the call is a one-time call, get rid of the generated id.
		public boolean		receiveDataResult(String callbackHandle, StObject[][] results) {
			boolean rc = false;
			RMIClientLevel1Response callback = lookupOriginator(callbackHandle);
			if (callback != null) {
				rc = callback.receiveDataResult(results);
				// A callback returning false wants no more results, so its handle is dropped even
				// for continuous requests.
				if (!rc || isOneShot(callbackHandle))
					deleteCallbackHandle(callbackHandle, callback);
			}
			return rc;
		}

	// Finds the callbackHandle for a given original caller.
		private synchronized String lookupCallbackHandle(RMIClientLevel1Response originator) {
			return (String) originator2ClientCallbackHandle.get(originator);
		}

		public void	deleteRequest(RMIClientLevel1Response callback) 
			throws RMISecurityException 
		{
			// A callback with no tracked request is ignored, and the session is not contacted.
			String callbackHandle = lookupCallbackHandle(callback);
			if (callbackHandle != null) {
				deleteCallbackHandle(callbackHandle, callback);
				theSession.requestDeleteByHandle(callbackHandle);
			}
		}

		public String getConfigurationBaseURL() {
			return LocalReceptor.getReceptor().getConfigurationBaseURL();
		}

		public String getEventBaseURL() {
			return LocalReceptor.getReceptor().getEventBaseURL();
		}

		public String getTopologyBaseURL() {
			return LocalReceptor.getReceptor().getTopologyBaseURL();
		}

		public String getMDRBaseURL() {
			return LocalReceptor.getReceptor().getMDRBaseURL();
		}

		public String getESDIR() {
			return LocalReceptor.getReceptor().getESDIR();
		}

		public String getProbeCookie(String oid, String args[]) 
			throws Exception
		{
			// Null args are sent as an empty string.
			String oneStringArgs = "";
			if (args != null) 
				oneStringArgs = UcListUtil.composeList(args);
			return getProbeCookie(oid, oneStringArgs);

		}

		public String getProbeCookie(String oid, String args) 
			throws Exception
		{

			// Blocking adapter. Both methods return false so the handle is removed after the first
			// answer.
			class Response implements RMIClientLevel1Response {
				boolean ready = false;
				StObject[][] responseResults = null;
				Exception responseException = null;

				public synchronized boolean  
					receiveDataResult(StObject[][] results) 
				{
						ready = true;
						responseResults = results;
						notify();
						return false;
				}

				public synchronized boolean  
					receiveException(RMIResponseException e, String key) 
				{
						ready = true;
						responseException = e;
						notify();
						return false;
				}
			}
			Response response = new Response();

			// The null requestId makes this a one-shot request with one OID and one string
			// specifier.
			newRequest(
				0,	// intent
				new String[] {oid},	// oids				
				new StString[][] {{new StString(args)}},
				null, 		// requestId
				response);

			try {
				// Checking ready under the same lock as notify() covers a response that arrived
				// before the wait started.
				synchronized(response) {
			     	while (! response.ready)
						response.wait();
				}
			} catch (Exception e) {
				// Interruption or any other failure while waiting yields the same message as a bad
				// response.
				throw new Exception("base.client.ClientApiMessages:ProbeConnection.InvalidFieldsFromSetRequest");
			}
			if (response.responseException != null)
				throw new Exception("base.client.ClientApiMessages:ProbeConnection.InvalidFieldsFromSetRequest");
			else if ((response.responseResults == null) ||
			    (response.responseResults.length != 1) ||
				(response.responseResults[0].length != 1))
				throw new Exception("base.client.ClientApiMessages:ProbeConnection.InvalidFieldsFromSetRequest");
			else {
					StString str =  (StString) response.responseResults[0][0];
					String cookie = str.getValue();
					return cookie;
			}
		}

		public String getProbeErrCookie(String oid, String args[]) 
			throws Exception
		{
			String cookieArgs;
			// The args are wrapped as a "-se" pair with their composed list; null args give an
			// empty second element.
			if (args == null) 
				cookieArgs = UcListUtil.composeList(new String[] {"-se", ""});
			else
				cookieArgs = UcListUtil.composeList(new String[] {"-se", 
						UcListUtil.composeList(args)});
			return getProbeCookie(oid, cookieArgs);
		}

		// disconnect
		public void disconnect() {
			// The session is ended first, then the maps and session are dropped; this client
			// cannot issue requests afterwards.
			theSession.clientDied();
			clientCallbackHandle2Originator = null;
			originator2ClientCallbackHandle = null;
			theSession = null;
		}
}
