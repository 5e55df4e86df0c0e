/*
 * Client end of one RMI session with a monitoring server. The constructor looks up a service
 * collector at the given host and port and gets a session object from it, handing over this object
 * so the server can call back into receiveDataResult, receiveException and ping. authenticate must
 * run before any request, because it sets the security endpoint that every composer and decomposer
 * here is built with, and it starts the liveness timer. Each request is stored under a callback
 * handle in two hashtables, and server callbacks are routed through those tables to the originator
 * that made the request. Probe helpers send a blocking request for a connection cookie and then
 * open plain sockets to the host and port it names.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SyEndInsecureInterface;
import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.security.SySecurityException;
import com.sun.symon.base.server.common.ScRequestConstants;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.lookup.SlRMILookup;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

public class RMIClientLevel1 extends UnicastRemoteObject implements RMIResponseInterface, ScRequestConstants {    

    /**
     * Copied into serverPingInterval by authenticate and then used as the ticker interval in
     * createPingTimer.
     */
    private static final int PINGINTERVAL = 60;
    /**
     * Number of ticks allowed without a server ping() before isServerAlive returns false. With 5,
     * ticks one to five return true and the sixth tick after the last ping returns false.
     */
    private static final int MAXRETRIES = 5;

    private static BigInteger One = new BigInteger("1");
    /**
     * Reset by ping() on the server's call and advanced by isServerAlive on the ticker thread;
     * both methods are synchronized on this.
     */
    private int pingCounter = 0;
    /**
     * Both of these stay zero until authenticate succeeds.
     */
    private int serverPingInterval = 0;
    private int maxPingRetries = 0;

    /**
     * Numeric part of the next callback handle; a BigInteger, so the counter does not wrap.
     */
    private BigInteger CurrentHandle;

    /**
     * Maps each handle string to its originator; callbacks use it to find who gets a reply.
     */
    private Hashtable ClientCallbackHandle2Originator;

    /**
     * Reverse map from originator to its newest handle; a second request from the same originator
     * overwrites the earlier entry here.
     */
    private Hashtable Originator2ClientCallbackHandle;

    /**
     * Remote session; disconnect sets it to null.
     */
    private RMISessionServiceInterface server;
    private String UserId;
    private String serverHost = null;
    private UcTickerTimer pingTicker = null;
    private Vector connectionLostListeners = new Vector();

    /**
     * Assigned only in authenticate; every request encodes and decodes its data through it.
     */
    private SyEndInsecureInterface insecureEndpoint;

public RMIClientLevel1(String Host, int Port) throws RMIClientLevel1Exception, IOException, ClassNotFoundException {
    CurrentHandle = new BigInteger("0");
    ClientCallbackHandle2Originator = new Hashtable();
    Originator2ClientCallbackHandle = new Hashtable();
    UserId = null;

    RMIServiceCollectorInterface serviceCollector = null;
    try {
        // A null host becomes the empty string so that trim() below does not throw.
        if (Host == null)
            Host = "";
        // A host given as "localhost" (after trimming) is replaced by this machine's host name
        // before lookup and before it is stored.
        if (Host.trim().equals("localhost"))
            Host = InetAddress.getLocalHost().getHostName();
        String url = "";
        if (Port == 0)
            url = Host;
        else
            url = (Host + ":" + Port);

        SlRMILookup lookup = new SlRMILookup(Host, Port);
        // The collector is found by the fixed name "RMIClientServerV3" in the registry at Host and
        // Port.
        serviceCollector = (RMIServiceCollectorInterface) lookup.lookup("RMIClientServerV3");

        serverHost = Host;

    } catch (java.net.UnknownHostException Ex) {
        UcDDL.logErrorMessage("Error in connection -- unknown host: " + Ex.getMessage());
        throw Ex;
    } catch (ClassNotFoundException Ex) {
        UcDDL.logErrorMessage("Error in connection -- " + Ex.getMessage());
        throw Ex;
    } catch (IOException Ex) {
        UcDDL.logErrorMessage("Error in connection -- " + Ex.getMessage() + ": a server or network failure");
        throw Ex;
    }

    try {
        // Passing this gives the server the remote object it calls back for results, errors and
        // pings.
        server = serviceCollector.getSessionObject(this);
    } catch (Throwable Ex) {
        UcDDL.logWarningMessage("getSessionObject() failed", Ex);
        throw new RMIClientLevel1Exception(RMIClientLevel1Exception.REASON_CANT_GET_USER_SESSION, Ex.toString());
    }

    // A null session is rejected here so later calls can assume server is set.
    if (server == null)
        throw new RMIClientLevel1Exception(RMIClientLevel1Exception.REASON_NULL_USER_SESSION);
}
/**
 * The value passed as scheme is used as the endpoint name, while the real scheme is the default
 * from SySecurity, without encryption.
 */
public void authenticate(String userId, String password, String scheme) throws RMILoginException, RemoteException {
    SySecurity syobj = new SySecurity();
    String schemeName = syobj.getDefaultScheme();
    boolean encrypted = false;

    authenticate(userId, password, scheme, schemeName, encrypted);
}
/**
 * Handshake order: negotiateStart makes the client hello, the server answers it through negotiate,
 * and negotiateEnd consumes the server hello. A SySecurityException at any step becomes
 * RMILoginException code 4.
 */
public void authenticate(String userId, String password, String endpoint, String scheme, boolean encrypted) throws RMILoginException, RemoteException {
    try {
        SySecurity syobj = new SySecurity();

        UcDDL.logInfoMessage("Using security scheme '" + scheme + "'");
        insecureEndpoint = syobj.endInsecureLookup(endpoint, scheme);

        byte[] clienthello = insecureEndpoint.negotiateStart(encrypted);
        byte[] serverhello = server.negotiate(scheme, encrypted, clienthello);
        insecureEndpoint.negotiateEnd(serverhello);
    } catch (SySecurityException ex) {
        UcDDL.logErrorMessage("security negotiation failed", ex);
        throw new RMILoginException(4, "unable to authenticate Server");
    }

    // Credentials are composed with a true flag, unlike every other composer in this class, which
    // passes false.
    RMIDataComposer composer = new RMIDataComposer(insecureEndpoint, true);
	composer.writeObject(userId);
	composer.writeObject(password);
	byte[] requestData = composer.getBytes();

    byte[] serverReturn = server.authenticate(requestData);
    // The reply's first object is a login exception slot; a non-null value is thrown, so the state
    // below is set only after the server accepts the login.
    checkForLoginException(serverReturn);

    UserId = userId;

    serverPingInterval = RMIClientLevel1.PINGINTERVAL;
    maxPingRetries = RMIClientLevel1.MAXRETRIES;
    createPingTimer();
}
/**
 * Adding a listener that is already registered does nothing.
 */
public synchronized void addRMIConnectionLostListener(RMIConnectionLostListener l) {
    if (!connectionLostListeners.contains(l)) {
        connectionLostListeners.add(l);
    }
}
public synchronized void removeRMIConnectionLostListener(RMIConnectionLostListener l) {
    connectionLostListeners.remove(l);
}
/**
 * Listeners are removed before the timer stops, so no connection-lost event reaches them after
 * this call.
 */
public void disconnect() {
    connectionLostListeners.removeAllElements();
    if (pingTicker != null) {
        pingTicker.stop();
        pingTicker = null;
    }
    server = null;
}
/**
 * Each tick calls isServerAlive; once the counter has reached maxPingRetries, every further tick
 * calls verifyServerConnection until a server ping() resets the counter.
 */
private void createPingTimer() {
    int interval = getServerPingInterval();

    try {
        pingTicker = new UcTickerTimer(interval, new UcTickerTimerResponse() {

            public void processTick() {
                if (!isServerAlive())
                    verifyServerConnection();
            }

            public void processTickEnd() {
            }
        });
    } catch (UcPeriodicException Px) {
    }

    pingTicker.start();
}
/**
 * isSunHostOnly is used only as a cheap round trip; its result is ignored, and any exception it
 * throws tells every listener that the connection is lost.
 */
private void verifyServerConnection() {
    try {
        server.isSunHostOnly();
    } catch (Exception ex) {
        fireConnectionLost();
    }
}
/**
 * Listeners are copied under the vector's lock so one of them can add or remove listeners during
 * dispatch without disturbing the loop.
 */
protected void fireConnectionLost() {
    Vector listeners;
    synchronized (this.connectionLostListeners) {
        listeners = (Vector)this.connectionLostListeners.clone();
    }

    RMIConnectionLostEvent event = new RMIConnectionLostEvent(this);

    for (int i = 0; i < listeners.size(); i++) {
        ((RMIConnectionLostListener) (listeners.elementAt(i))).connectionLost(event);
    }
}
/**
 * The first object in the reply is the exception slot; null means the server accepted the call.
 */
private void checkForLoginException(byte[] requestData)
    throws java.rmi.RemoteException, RMILoginException {

    RMIDataDecomposer decomposer = new RMIDataDecomposer(requestData, insecureEndpoint, false);
    RMILoginException ex = (RMILoginException)decomposer.readObject();

    if (ex != null) {
        throw ex;
    }
}
private void checkForSecurityException(byte[] requestData)
    throws java.rmi.RemoteException, RMISecurityException {

    RMIDataDecomposer decomposer = new RMIDataDecomposer(requestData, insecureEndpoint, false);
    RMISecurityException ex = (RMISecurityException)decomposer.readObject();

    if (ex != null) {
        throw ex;
    }
}
/**
 * The handle is "S" for one-shot or "M" for a subscription, followed by the counter. With the
 * counter at 7 and OneTime true, the handle is "S7" and the counter becomes 8. Both maps change
 * under the same lock.
 */
private synchronized String createCallbackHandle(RMIClientLevel1Response Originator, boolean OneTime) {
    String Handle = (OneTime ? "S" : "M") + CurrentHandle;
    CurrentHandle = CurrentHandle.add(One);
    ClientCallbackHandle2Originator.put(Handle, Originator);
    Originator2ClientCallbackHandle.put(Originator, Handle);
    return Handle;
}
/**
 * The reverse entry is removed only if it still names this handle, so removing an older handle
 * keeps a newer registration by the same originator.
 */
private synchronized void deleteCallbackHandle(String Handle, RMIClientLevel1Response Originator) {
    ClientCallbackHandle2Originator.remove(Handle);
    if (Handle.equals(Originator2ClientCallbackHandle.get(Originator)))
        Originator2ClientCallbackHandle.remove(Originator);
}
/**
 * Only the originator's newest handle is cancelled. The local mapping is removed before the server
 * call, so a callback that arrives late finds no originator.
 */
public void deleteRequest(RMIClientLevel1Response Originator)
    throws java.rmi.RemoteException, RMISecurityException {

    String callbackHandle = lookupCallbackHandle(Originator);
    if (callbackHandle != null) {

        deleteCallbackHandle(callbackHandle, Originator);

        RMIDataComposer composer = new RMIDataComposer(insecureEndpoint, false);
        composer.writeObject(callbackHandle);
        byte[] requestData = composer.getBytes();

        byte[] returnData = server.deleteRequest(requestData);
        checkForSecurityException(returnData);
    }
}
public String getServerHost() {
    return serverHost;
}
/**
 * These accessors pass fixed selectors to getUrl: 0 configuration, 1 event, 2 topology, 3 ESDIR, 4
 * image subpath, 5 MDR, 6 CST.
 */
public String getConfigurationBaseURL() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(0);
}
public String getEventBaseURL() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(1);
}
public String getTopologyBaseURL() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(2);
}
public String getMDRBaseURL() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(5);
}
public String getCSTBaseURL() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(6);
}
public String getESDIR() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(3);
}
public String getImageSubpath() throws java.rmi.RemoteException, RMISecurityException {
    return getUrl(4);
}
public boolean isSunHostOnly() throws java.rmi.RemoteException, RMISecurityException {
    return server.isSunHostOnly();
}
public int getServerPingInterval() {
    return serverPingInterval;
}
/**
 * The reply holds a security exception slot first and then the URL string, and it is read in that
 * order.
 */
private String getUrl(int which) throws java.rmi.RemoteException, RMISecurityException {
    RMIDataComposer composer = new RMIDataComposer(insecureEndpoint, false);
    composer.writeInt(which);
    byte[] requestData = composer.getBytes();

    byte[] returnData = server.getURL(requestData);

    RMIDataDecomposer decomposer = new RMIDataDecomposer(returnData, insecureEndpoint, false);
    RMISecurityException ex = (RMISecurityException)decomposer.readObject();

    if (ex != null) {
        throw ex;
    }

    return (String) decomposer.readObject();
}
public String getUserId() {
    return UserId;
}
/**
 * Handles always carry a one-letter prefix from createCallbackHandle, so charAt(0) exists.
 */
private boolean isOneShot(String CallbackHandle) {
    return CallbackHandle.charAt(0) == 'S';
}
private synchronized String lookupCallbackHandle(RMIClientLevel1Response Originator) {
    return (String)Originator2ClientCallbackHandle.get(Originator);
}
private synchronized RMIClientLevel1Response lookupOriginator(String CallbackHandle) {
    return (RMIClientLevel1Response)ClientCallbackHandle2Originator.get(CallbackHandle);
}
public void newRequest(int RequestType, String Parameter[], StObject Response[][], String Subscription, RMIClientLevel1Response Originator)
    throws java.rmi.RemoteException, RMISecurityException {

    // A null Subscription makes a one-shot "S" handle. The handle is registered before sending, so
    // a callback that arrives before server.newRequest returns can still find its originator.
    String callbackHandle = createCallbackHandle(Originator, Subscription == null);

    boolean accepted = false;
    try {
        RMIDataComposer composer = new RMIDataComposer(insecureEndpoint, false);
        // The write order (type, parameters, response template, subscription, handle) is the order
        // the server reads in.
        composer.writeInt(RequestType);
        composer.writeObject(Parameter);
        composer.writeObject(Response);
        composer.writeObject(Subscription);
        composer.writeObject(callbackHandle);
        byte[] requestData = composer.getBytes();

        byte[] returnData = server.newRequest(requestData);
        checkForSecurityException(returnData);
        accepted = true;
    } finally {
        if (!accepted)
            deleteCallbackHandle(callbackHandle, Originator);
    }
}
public void newBulkRequest(int nonrep, int rep, String param[], String Subscription, RMIClientLevel1BulkResponse Originator)
    throws java.rmi.RemoteException, RMISecurityException {

	int firstColon = (param[0].substring(7)).indexOf(":");
	int firstSlash = (param[0].substring(7)).indexOf("/");

	// Rejects a parameter with no colon, with no slash, or with the slash before the colon; a
	// parameter shorter than seven characters makes substring throw
	// StringIndexOutOfBoundsException instead.
	if (firstColon == -1 | firstSlash == -1 | firstSlash < firstColon) {
        throw new java.rmi.RemoteException("Invalid get bulk request");
    }

	String ipAddress = param[0].substring(7, firstColon + 7);

	String rootOid = param[0].substring(firstColon + 8, firstSlash + 7);

    // every parameter must address the same host and root OID as the first one
    for (int i = 1; i < param.length; i++) {

		firstColon = (param[i].substring(7)).indexOf(":");
		firstSlash = (param[i].substring(7)).indexOf("/");

		if (firstColon == -1 | firstSlash == -1 | firstSlash < firstColon) {
			throw new java.rmi.RemoteException("Invalid get bulk request");
		}

		String testIPAddress = param[i].substring(7, firstColon + 7);

		String testRootOid = param[i].substring(firstColon + 8, firstSlash + 7);

		if (testIPAddress.compareTo(ipAddress) != 0 | testRootOid.compareTo(rootOid) != 0) {
			throw new java.rmi.RemoteException("Invalid get bulk request");
		}
    }

	// Request type 6 carries nonrep and rep as decimal StInteger values in a single row of two,
	// sent as the response template.
	int requestType = 6;
	Integer firstTest = new Integer(nonrep);
	Integer secondTest = new Integer(rep);
	String firstString = firstTest.toString();
	String secondString = secondTest.toString();
	StObject firstValue = new StInteger(firstString);
	StObject secondValue = new StInteger(secondString);

	StObject params[][] = new StObject[1][2];
	params[0][0] = firstValue;
	params[0][1] = secondValue;

	// Adapts the bulk callback to the ordinary one by passing the first two response rows as
	// separate arguments; its return value becomes the subscription flag sent to the server.
	class wrapper implements RMIClientLevel1Response     {

		RMIClientLevel1BulkResponse originator;

		private wrapper(RMIClientLevel1BulkResponse  originator)         {

			super();

			this.originator = originator;
		}


		public boolean receiveDataResult(StObject[][] responseData) {
			return originator.receiveDataResult(responseData[0], responseData[1]);
		}


		public boolean receiveException(RMIResponseException exception, String requestParams) {
			return originator.receiveException(exception, requestParams);
		}
	}

	wrapper forwarder = new wrapper(Originator);

    newRequest(requestType, param, params, Subscription, (RMIClientLevel1Response) forwarder);
}
/**
 * For a cookie "hostA:4000:-x y", the host is "hostA", the port is 4000 and the line sent is "-x
 * y" plus a newline. A host of "Error" means the server reported a failure, and the whole cookie
 * becomes the message.
 */
public Socket probeConnect(String probeName, String[] param) throws IOException, java.rmi.RemoteException, RMISecurityException {
    // the cookie has the form "host:port:params"
    String cookie = getProbeCookie(probeName, param);

    String host = null;
    int port = 0;
    String params = null;

    int indx = cookie.indexOf(':');
    if (indx == -1) {
        throw new java.rmi.RemoteException("invalid fields from SET request: '" + cookie + "'");
    }
    host = cookie.substring(0, indx);

    if (host.equals("Error"))
        throw new java.rmi.RemoteException(cookie);

    int indx2 = cookie.indexOf(':', indx + 1);
    if (indx2 == -1) {
        throw new java.rmi.RemoteException("invalid fields from SET request: '" + cookie + "'");
    }
    // A port field that is not numeric throws NumberFormatException.
    port = Integer.parseInt(cookie.substring(indx + 1, indx2));
    params = cookie.substring(indx2 + 1);
    params += '\n';

    Socket sock = null;
    try {
        sock = new Socket(host, port);
    } catch (java.net.UnknownHostException ex) {
        throw new java.rmi.RemoteException("invalid host returned SET request: '" + host + "'");
    }
    try {
        OutputStream os = sock.getOutputStream();
        // The parameter line is encoded with the platform default charset.
        os.write(params.getBytes());
        os.flush();
    } catch (IOException ex) {
        // On a write failure the socket is closed before rethrowing; on success the caller owns
        // the returned socket and must close it.
        closeQuietly(sock);
        throw ex;
    }

    return sock;
}
/**
 * A null param array is sent as an empty parameter string.
 */
public String getProbeCookie(String probeName, String[] param) throws java.rmi.RemoteException, RMISecurityException {
    String params = "";
    if (param != null)
        params = UcListUtil.composeList(param);
    return getProbeCookie(probeName, params);
}
protected String getProbeCookie(String probeName, String Params) throws java.rmi.RemoteException, RMISecurityException {
    // Collects the single reply of a one-shot request. Both callbacks return false, so the handle
    // is removed after the first delivery.
    class Response implements RMIClientLevel1Response {

        boolean ready = false;
        StObject[][] responseResults = null;
        Exception responseException = null;

        public synchronized boolean receiveDataResult(StObject[][] responseData) {
            ready = true;
            responseResults = responseData;
            notify();
            return false;
        }

        public synchronized boolean receiveException(RMIResponseException ex, String requestParams) {
            ready = true;
            responseException = ex;
            notify();
            return false;
        }
    }
    Response First = new Response();

    String[] oids = { probeName };
    StString[] param = { new StString(Params) };
    // Request type 0 with a null subscription, so it is a one-shot request.
    newRequest(0, oids, new StString[][] { param }, null, First);

    try {
        // The loop guards against spurious wakeups. There is no timeout: the wait ends only on a
        // callback or an interrupt.
        synchronized (First) {
            while (!First.ready)
                First.wait();
        }
    } catch (InterruptedException px) {
        throw new java.rmi.RemoteException("unexpected interruption", px);
    }

    if (First.responseException != null)
        throw new java.rmi.RemoteException("initial SET request failed", First.responseException);

    StString value = null;
    // Exactly one row with one value is expected, and that value is cast to StString.
    if (First.responseResults == null || First.responseResults.length != 1 || First.responseResults[0].length != 1) {
        throw new java.rmi.RemoteException("invalid response from SET request");
    }
    value = (StString) First.responseResults[0][0];
    String cookie = value.getValue();

    return cookie;
}
/**
 * The probe parameters are nested as a list ["-se", composed param], with an empty second entry
 * when param is null.
 */
public String getProbeErrCookie(String probeName, String[] param) throws java.rmi.RemoteException, RMISecurityException {
    String Params = "";
    if (param == null) {
        String[] newParam = { "-se", "" };
        Params = UcListUtil.composeList(newParam);
    } else {
        String newParam[] = new String[2];
        newParam[0] = "-se";
        newParam[1] = UcListUtil.composeList(param);
        Params = UcListUtil.composeList(newParam);
    }
    return getProbeCookie(probeName, Params);
}
/**
 * Opens two connections to the same host and port taken from the cookie and sends the same
 * parameter line on each. Index 0 is returned as stdout and index 1 as stderr.
 */
public Socket[] probeConnectWithStderr(String probeName, String[] param) throws IOException, java.rmi.RemoteException, RMISecurityException {
    String cookie = getProbeErrCookie(probeName, param);

    String host = null;
    int port = 0;
    String params = null;

    int indx = cookie.indexOf(':');
    if (indx == -1) {
        throw new java.rmi.RemoteException("invalid fields from SET request: '" + cookie + "'");
    }
    host = cookie.substring(0, indx);

    if (host.equals("Error"))
        throw new java.rmi.RemoteException(cookie);

    int indx2 = cookie.indexOf(':', indx + 1);
    if (indx2 == -1) {
        throw new java.rmi.RemoteException("invalid fields from SET request: '" + cookie + "'");
    }
    port = Integer.parseInt(cookie.substring(indx + 1, indx2));
    params = cookie.substring(indx2 + 1);
    params += '\n';

    Socket stdout = null;
    Socket[]sockets = new Socket[2];
    try {
        stdout = new Socket(host, port);
        sockets[0] = stdout;
    } catch (java.net.UnknownHostException ex) {
        throw new java.rmi.RemoteException("invalid host returned SET request: '" + host + "'");
    }
    Socket stderr = null;
    boolean connected = false;
    try {
        OutputStream os = stdout.getOutputStream();
        os.write(params.getBytes());
        os.flush();

        try {
            stderr = new Socket(host, port);
            sockets[1] = stderr;
        } catch (java.net.UnknownHostException ex) {
            throw new java.rmi.RemoteException("invalid host returned SET request: '" + host + "'");
        }
        os = stderr.getOutputStream();
        os.write(params.getBytes());
        os.flush();
        connected = true;
    } finally {
        if (!connected) {
            closeQuietly(stderr);
            closeQuietly(stdout);
        }
    }

    return sockets;
}
/**
 * Close errors are ignored because this runs only while another failure is already being handled.
 */
private static void closeQuietly(Socket sock) {
    if (sock != null) {
        try {
            sock.close();
        } catch (IOException ignored) {
        }
    }
}
/**
 * Called by the server. The handle and response are read in the order the server writes them. An
 * unknown handle is answered with false.
 */
public byte[] receiveDataResult(byte[] requestData) throws java.rmi.RemoteException {
    boolean subscription = false;

    RMIDataDecomposer decomposer = new RMIDataDecomposer(requestData, insecureEndpoint, false);
    String callbackHandle = (String)decomposer.readObject();
    StObject response[][] = (StObject[][])decomposer.readObject();

    RMIClientLevel1Response originator = lookupOriginator(callbackHandle);
    if (originator == null) {
        subscription = false;
    } else {
        try {
            subscription = originator.receiveDataResult(response);
        } catch (Throwable th) {
            UcDDL.logErrorMessage("receiveDataResult callback failed", th);
        }

        // An "S" handle is removed after its first delivery whatever the callback returns; an "M"
        // handle stays while the callback returns true.
        if (!subscription || isOneShot(callbackHandle)) {
            deleteCallbackHandle(callbackHandle, originator);
        }
    }

    RMIDataComposer composer = new RMIDataComposer(insecureEndpoint, false);
	composer.writeBoolean(subscription);
	return composer.getBytes();
}
public byte[] receiveException(byte[] requestData) throws java.rmi.RemoteException {
    boolean subscription = false;

    RMIDataDecomposer decomposer = new RMIDataDecomposer(requestData, insecureEndpoint, false);
    String callbackHandle = (String)decomposer.readObject();
    ScResponseException scex = (ScResponseException)decomposer.readObject();
    String params = (String)decomposer.readObject();
    // The server's exception is rebuilt as an RMIResponseException that keeps its message and
    // status; the routing below matches receiveDataResult.
    RMIResponseException ex = new RMIResponseException(scex.getMessage(), scex.getStatus());

    RMIClientLevel1Response originator = lookupOriginator(callbackHandle);
    if (originator == null) {
        subscription = false;
    } else {
        try {
            subscription = originator.receiveException(ex, params);
        } catch (Throwable th) {
            UcDDL.logErrorMessage("receiveException callback failed", th);
        }

        if (!subscription || isOneShot(callbackHandle)) {
            deleteCallbackHandle(callbackHandle, originator);
        }
    }

    RMIDataComposer composer = new RMIDataComposer(insecureEndpoint, false);
	composer.writeBoolean(subscription);
	return composer.getBytes();
}
/**
 * Server heartbeat; it resets the counter that the ticker advances.
 */
public synchronized void ping() throws RemoteException {
    pingCounter = 0;
}
/**
 * Returns true while the count of ticks since the last ping is below maxPingRetries, and counts
 * this tick; once the count reaches the limit it stays there and returns false until ping().
 */
public synchronized boolean isServerAlive() {
    if (pingCounter >= maxPingRetries) {
        return false;
    } else {
        pingCounter++;
        return true;
    }
}
public int getModuleLicense() throws RemoteException {
    return server.getModuleLicense();
}
public int getServiceLicense(String key) throws RemoteException {
    return server.getServiceLicense(key);
}
public java.lang.Boolean isLicenseAvailable(String key) throws RemoteException {
    return server.isLicenseAvailable(key);
}
/**
 * The remote failure is logged at info level and rethrown unchanged; getProbeService and
 * getService below do the same.
 */
public String[]getServices() throws RemoteException {
    String[] service = null;
    try {
        service = server.getServices();
    } catch (java.rmi.RemoteException px) {
        UcDDL.logInfoMessage("RMILevel1: getService: " + px.getMessage());
        throw px;
    }
    return service;
}
public RMIProbeInterface getProbeService() throws RemoteException {
    RMIProbeInterface service = null;
    try {
        service = server.getProbeService();
    } catch (java.rmi.RemoteException px) {
        UcDDL.logInfoMessage("RMILevel1: getProbeService: " + px.getMessage());
        throw px;
    }
    return service;
}
public Object getService(String key, String[] constructor) throws RemoteException {
    Object service = null;
    try {
        service = server.getService(key, constructor);
    } catch (java.rmi.RemoteException px) {
        UcDDL.logInfoMessage("RMILevel1: getService: " + px.getMessage());
        throw px;
    }
    return service;
}
}
