/*
 * Client side of an RMI session. The constructor looks up a service collector on a host and gets a
 * session object, passing itself so the server can call back through receiveDataResult,
 * receiveException and ping. authenticate sets the security endpoint that all later composers and
 * decomposers use, and starts the ping timer. Requests register an originator under a generated
 * callback handle; results that arrive later are decoded and routed to that originator by handle.
 * Probe helpers send a request, wait for a cookie reply, then open raw sockets to the host and
 * port it names.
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
import com.sun.symon.base.utility.UcTicker;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

public class RMIClientLevel1 extends UnicastRemoteObject implements RMIResponseInterface, ScRequestConstants
{
    /**
     * Seconds between ping timer ticks; authenticate copies it into serverPingInterval.
     */
    private static final int PINGINTERVAL = 60;
    /**
     * Number of ticks without a server ping that isServerAlive tolerates; authenticate copies it
     * into maxPingRetries.
     */
    private static final int MAXRETRIES = 5;
    private static BigInteger One = new BigInteger("1");

    /**
     * Counter for callback handle numbers; only createCallbackHandle reads or advances it, under
     * the instance lock.
     */
    private BigInteger CurrentHandle = new BigInteger("0");
    /**
     * Maps each live handle string to the originator that receives its results; used to route
     * server callbacks.
     */
    private Hashtable ClientCallbackHandle2Originator = new Hashtable();
    /**
     * Reverse map holding the latest handle per originator, so deleteRequest can find the handle
     * to cancel.
     */
    private Hashtable Originator2ClientCallbackHandle = new Hashtable();
    private RMISessionServiceInterface server;
    private String UserId = null;
    /**
     * Ticks counted since the last server ping; ping() resets it and isServerAlive raises it.
     */
    private int pingCounter = 0;
    private SyEndInsecureInterface insecureEndpoint;
    private int serverPingInterval = 0;
    private int maxPingRetries = 0;
    private String serverHost = null;
    // ping timer
    private UcTickerTimer pingTicker = null;

    // listeners for connect lost events
    private Vector connectionLostListeners = new Vector();

    // connects to the RMI server without security
    public RMIClientLevel1(String hostname, int port)
	throws RMIClientLevel1Exception, IOException, 
	ClassNotFoundException
    {
	RMIServiceCollectorInterface serviceCollector = null;

	// attempt connect
	try
	{
	    // A null host is treated as an empty string, so the trim and the lookup below do not get a
	    // null.
	    if (hostname == null)
		hostname = "";
	    // A literal "localhost" is swapped for the real local host name before the lookup.
	    if (hostname.trim().equals("localhost"))
		hostname = InetAddress.getLocalHost().getHostName();
	    String serviceKey = port == 0 ? hostname : hostname + ":" + port;
	    SlRMILookup lookup = new SlRMILookup(hostname, port);
	    serviceCollector= (RMIServiceCollectorInterface)lookup.lookup("RMIClientServerV3");
	    this.serverHost = hostname;
	} catch(UnknownHostException ex)
	{
	    UcDDL.logErrorMessage("Error in connection -- unknown host: " + ex.getMessage());
	    throw ex;
	} catch(ClassNotFoundException ex)
	{
	    UcDDL.logErrorMessage("Error in connection -- " + ex.getMessage());
	    throw ex;
	} catch (IOException ex)
	{
	    UcDDL.logErrorMessage("Error in connection -- " + ex.getMessage() + ": a server or network failure");
	    throw ex;
	}
	
	try
	{
	    // Passing this remote object gives the server a callback target for results, exceptions
	    // and pings; any failure, including runtime errors, becomes an RMIClientLevel1Exception.
	    server = serviceCollector.getSessionObject(this);
	}
	catch(Throwable ex)
	{
	    UcDDL.logWarningMessage("getSessionObject() failed", ex);
	    throw new RMIClientLevel1Exception(3, ex.toString());
	}
	
	// A successful call that returns no session is also a failure, so server is never null once
	// construction succeeds.
	if(server == null)
	{
	    throw new RMIClientLevel1Exception(4);
	}
    }
    
    public void authenticate(String userId, String password, String securityStrategy) 
	    throws RMILoginException, RemoteException 
    {
	// Uses the default scheme from SySecurity and no secure channel.
	authenticate(userId, password, securityStrategy, 
		(new SySecurity()).getDefaultScheme(), false);
    }

    public void authenticate(String userId, String password, String securityStrategy, 
	    String securityScheme, boolean useSecureChannel)
	throws RMILoginException, RemoteException
    {
	try
	{
	    SySecurity security = new SySecurity();
	    UcDDL.logInfoMessage("Using security scheme '" + securityScheme + "'");	
	    // Negotiation is a round trip: the local endpoint produces opening bytes, the server
	    // answers, and the endpoint completes with that answer. Only then are the credentials
	    // encoded below.
	    insecureEndpoint = security.endInsecureLookup(securityStrategy, securityScheme);
	    byte[] negotiateStart = insecureEndpoint.negotiateStart(useSecureChannel);
	    
	    byte[] negotiateEnd = server.negotiate(securityScheme, useSecureChannel, negotiateStart);
	    insecureEndpoint.negotiateEnd(negotiateEnd);
	} catch (SySecurityException ex)
	{ 
	    UcDDL.logErrorMessage("security negotiation failed", ex);
	    throw new RMILoginException(4, "unable to authenticate Server");
	}

	RMIDataComposer da = new RMIDataComposer(insecureEndpoint, true);
	da.writeObject(userId);
	da.writeObject(password);
	byte[] bytes = da.getBytes();
	// The reply decodes to a login exception, or to null on success. UserId, the ping settings and
	// the timer are set only after this check passes.
	checkForLoginException(server.authenticate(bytes));
	UserId = userId;
	serverPingInterval = PINGINTERVAL;
	maxPingRetries = MAXRETRIES;

	// check server connect every ping interval
	createPingTimer();
    }    


    public synchronized void addRMIConnectionLostListener(RMIConnectionLostListener listener)
    {
	// A listener that is already registered is not added a second time.
	if(!connectionLostListeners.contains(listener))
	    connectionLostListeners.add(listener);
    }


    public synchronized void removeRMIConnectionLostListener(RMIConnectionLostListener listener)
    {
	connectionLostListeners.remove(listener);
    }


    public void disconnect()
    {
	// Listeners are cleared first, so a tick that fails during shutdown notifies nobody.
	connectionLostListeners.removeAllElements();
	
	if(pingTicker != null)
	{
	    ((UcTicker)pingTicker).stop();
	    pingTicker = null;
	}
	
	server = null;
    }
    
    
    private void createPingTimer()
    {
	// Reads serverPingInterval, so it relies on authenticate having set it just before.
	int seconds = getServerPingInterval();
	
	try
	{
	    pingTicker = new UcTickerTimer(seconds, new UcTickerTimerResponse()
	    {
		public void processTick()
		{
		    // Each tick advances the ping counter. Only once the counter is used up does a direct
		    // call check the server.
		    if(!isServerAlive())
			verifyServerConnection();
		}


		public void processTickEnd() {}
	    });
	}
	catch(UcPeriodicException ex)
	{
	}
	
	((UcTicker)pingTicker).start();
    }
    
    
    private void verifyServerConnection()
    {
	// Any exception from this call, not just a RemoteException, counts as a lost connection.
	try
	{
	    // a simple call is enough to verify the connection
	    server.isSunHostOnly();
	}
	catch(Exception ex)
	{
	    // server no longer available
	    fireConnectionLost();
	}
    }
    
    
    protected void fireConnectionLost()
    {
	Vector snapshot = null;
	
	// Listeners are delivered from a copy, so a listener can add or remove listeners during its
	// callback without disturbing this loop.
	synchronized(connectionLostListeners)
	{
	    snapshot = (Vector)connectionLostListeners.clone();
	}
	
	RMIConnectionLostEvent cle = new RMIConnectionLostEvent(this);
	
	for(int i = 0; i < snapshot.size(); i++)
	{
	    ((RMIConnectionLostListener)snapshot.elementAt(i)).connectionLost(cle);
	}
    }
    

    private void checkForLoginException(byte[] bytes) 
	throws RemoteException, RMILoginException
    {
	// Server replies to these calls start with an exception slot that is null when the call
	// succeeded.
	RMIDataDecomposer de = 
	    new RMIDataDecomposer(bytes, insecureEndpoint, false);
	RMILoginException lx = (RMILoginException)de.readObject();
	if (lx != null)
	{
	    throw lx;
	}
    }
    
    
    private void checkForSecurityException(byte[] bytes) 
	throws RemoteException, RMISecurityException
    {
	RMIDataDecomposer de = 
	    new RMIDataDecomposer(bytes, insecureEndpoint, false);
	RMISecurityException se = (RMISecurityException)de.readObject();
	if (se != null)
	{
	    throw se;
	}
    }
    
    
    private synchronized String createCallbackHandle(
		 RMIClientLevel1Response originator, boolean isOneShot)
    {
	    // The handle text is "S" for a one-shot request or "M" for a repeating one, followed by
	    // the counter. For example, a one-shot request followed by a repeating one gives "S0" and
	    // then "M1".
	    String serviceByte = isOneShot ? "S" : "M";
	    String handle = serviceByte+CurrentHandle;
	    CurrentHandle = CurrentHandle.add(One);
	    ClientCallbackHandle2Originator.put(new String(handle), originator);
	    Originator2ClientCallbackHandle.put(originator, new String(handle));
	    return handle;
    }
    
    
    private synchronized void deleteCallbackHandle(String callbackHandle, 
	    RMIClientLevel1Response originator)
    {
	ClientCallbackHandle2Originator.remove(callbackHandle);
	// The reverse entry is removed only if it still points at this handle, so a newer request by
	// the same originator keeps its mapping.
	if(callbackHandle.equals(Originator2ClientCallbackHandle.get(originator)))
	    Originator2ClientCallbackHandle.remove(originator);
    }
    
    
    public void deleteRequest(RMIClientLevel1Response originator) 
	throws RemoteException, RMISecurityException
    {
	// An originator with no registered handle has nothing to cancel, so the server is not called.
	String handle = lookupCallbackHandle(originator);
	if (handle == null)
	{
	    return;
	}
	deleteCallbackHandle(handle, originator);
	RMIDataComposer composer = 
	    new RMIDataComposer(insecureEndpoint, false);
	composer.writeObject(handle);
	byte[] bytes = composer.getBytes();
	checkForSecurityException(server.deleteRequest(bytes));
    }
    

    public String getServerHost()
    {
	return serverHost;
    }
    

    public String getConfigurationBaseURL() 
	throws RemoteException, RMISecurityException
    {
	// Each URL getter sends one type code to getUrl; the codes used are 0 to 6.
	return getUrl(0);
    }
    

    public String getEventBaseURL() 
	throws RemoteException, RMISecurityException
    {
	return getUrl(1);
    }
    

    public String getTopologyBaseURL() 
	throws RemoteException, RMISecurityException
    {
	return getUrl(2);
    }
    

    public String getMDRBaseURL() 
	throws RemoteException, RMISecurityException
    {
	return getUrl(5);
    }
    
    
    public String getCSTBaseURL() 
	throws RemoteException, RMISecurityException
    {
	return getUrl(6);
    }
    
    
    public String getESDIR() 
	throws RemoteException, RMISecurityException
    {
	return getUrl(3);
    }
    
    
    public String getImageSubpath() 
	throws RemoteException, RMISecurityException
    {
	return getUrl(4);
    }
    

    public boolean isSunHostOnly() 
	throws RemoteException, RMISecurityException
    {
	return server.isSunHostOnly();
    }
    

    public int getServerPingInterval()
    {
	return serverPingInterval;
    }
    

    private String getUrl(int type) 
	throws RemoteException, RMISecurityException
    {
	// The request holds only the type code. The reply holds a security exception slot and then the
	// string value.
	RMIDataComposer da = new RMIDataComposer(insecureEndpoint, false);
	RMISecurityException e;
	
	da.writeInt(type);
	byte[] bytes = da.getBytes();
	bytes = server.getURL(bytes);
	RMIDataDecomposer de = new RMIDataDecomposer(bytes, insecureEndpoint, false);
	if((e = (RMISecurityException)de.readObject()) != null)
	    throw e;
	return (String) de.readObject();
    }
    

    public String getUserId()
    {
	return UserId;
    }
    
    
    private boolean isOneShot(String callbackHandle)
    {
	// Relies on the prefix set by createCallbackHandle.
	char serviceByte = callbackHandle.charAt(0);
	if(serviceByte == 'S')
	    return true;
	else
	    return false;
    }
    

    private synchronized String lookupCallbackHandle(RMIClientLevel1Response originator)
    {
	return (String)Originator2ClientCallbackHandle.get(originator);
    }
    

    private synchronized RMIClientLevel1Response lookupOriginator(String callbackHandle)
    {
	    return(RMIClientLevel1Response)ClientCallbackHandle2Originator.get(callbackHandle);
    }
    

    public void newRequest(int type, String[] identifiers, StObject[][] objects, 
	    String timerpath, RMIClientLevel1Response originator) 
	    throws RemoteException, RMISecurityException
    {
        // A null timer path marks the request as one-shot, so its handle is dropped after the
        // first result or exception.
        boolean isoneshot = timerpath == null;
	// The handle is registered before sending, so a callback that arrives before the server call
	// returns can already be matched.
	String handle = createCallbackHandle(originator, isoneshot);
	boolean sent = false;
	try
	{
	    RMIDataComposer da = new RMIDataComposer(insecureEndpoint, false);
	    da.writeInt(type);
	    da.writeObject(identifiers);
	    da.writeObject(objects);
	    da.writeObject(timerpath);
	    da.writeObject(handle);
	    byte[] bytes = da.getBytes();
	    checkForSecurityException(server.newRequest(bytes));
	    sent = true;
	}
	finally
	{
	    // If encoding, the remote call or the security check throws, the handle is removed again
	    // so that no stale routing entry is left behind.
	    if(!sent)
		deleteCallbackHandle(handle, originator);
	}
    }


    public void newBulkRequest(int type, int index, String[] identifiers, String timerpath, RMIClientLevel1BulkResponse originator) 
	    throws RemoteException, RMISecurityException
    {

	boolean match;
	int index1;
	int index2;
	int index3;
	int index4;

	String host1;
	String host2;
	String port1;
	String port2;

	// Each identifier is read past its first seven characters. The text up to ':' is the host, and
	// the text between ':' and the next '/' is the port. Example: if the text after the first
	// seven characters is "h1:1161/mod", then index1 is 2 and index2 is 7, giving host "h1" and
	// port "1161".
	index1 = identifiers[0].substring(7).indexOf(":");
	index2 = identifiers[0].substring(7).indexOf("/");

	// A missing ':' or '/', or a '/' that comes before the ':', is rejected.
	match = ((index1==-1) | (index2==-1) | (index2<index1));

	if(match) {
	    throw new RemoteException("Invalid get bulk request");
	}

	host1=identifiers[0].substring(7,index1+7);
	port1=identifiers[0].substring(index1+8,index2+7);

	// Every further identifier must give exactly the same host and port as the first, otherwise
	// the whole bulk request is refused.
	for(int i=1; i<identifiers.length; i++) {

	    index3 = identifiers[i].substring(7).indexOf(":");
	    index4 = identifiers[i].substring(7).indexOf("/");

	    match = ((index3==-1) | (index4==-1) | (index4<index3));

	    if(match) {
		throw new RemoteException("Invalid get bulk request");
	    }

	    host2=identifiers[i].substring(7,index3+7);
	    port2=identifiers[i].substring(index3+8,index4+7);

	    match = ((host2.compareTo(host1)==0) & (port2.compareTo(port1)==0));

	    if(match==false) {
		throw new RemoteException("Invalid get bulk request");
	    }
	}

	// One row carries the bulk type and index as integers. The request is then sent as type 6,
	// whatever the type parameter is.
	StObject[][] vals = new StObject[1][2];

	vals[0][0] = new StInteger( new Integer(type).toString());
	vals[0][1] = new StInteger( new Integer(index).toString());

	// An adapter that lets a bulk originator use the ordinary response path. init hands the bulk
	// originator to the anonymous class and returns it.
	RMIClientLevel1Response originator1 = new RMIClientLevel1Response() {

		RMIClientLevel1BulkResponse originator;

		private RMIClientLevel1Response init(RMIClientLevel1BulkResponse bulkoriginator) {
		    originator = bulkoriginator;
		    return this;
		}

		public boolean receiveDataResult(StObject[][] object) {
		    // The result's first and second rows are passed on as separate arguments.
		    return originator.receiveDataResult(object[0], object[1]);
		}


		public boolean receiveException(RMIResponseException ex, String test) {
		    return originator.receiveException(ex, test);
		}

	    }.init(originator);

	newRequest(6, identifiers, vals, timerpath, originator1);
    }

    public Socket probeConnect(String probeName, String[] arguments) 
	throws IOException, RemoteException, RMISecurityException
    {
	// The cookie reply is expected as "host:port:cookie". For example, "h:4000:abc" connects to h
	// on port 4000 and sends "abc" and a newline.
	String fields = getProbeCookie(probeName, arguments);

	int firstIndex = fields.indexOf(':');
	if(firstIndex == -1)
	    throw new RemoteException("invalid fields from SET request: '" + fields + "'");
	
	// A host field equal to "Error" means the reply itself is an error message, so it is thrown as
	// is.
	String host = fields.substring(0, firstIndex);
	// if Error in firstField, throw exception
	if(host.equals("Error"))
	    throw new RemoteException(fields);

	// get port
	int secondIndex = fields.indexOf(':', firstIndex+1);
	if(secondIndex == -1)
	    throw new RemoteException("invalid fields from SET request: '" + fields + "'");

	// A non-numeric port makes parseInt throw NumberFormatException.
	int port = Integer.parseInt(fields.substring(firstIndex+1, secondIndex));

	// get secret cookie
	String secretCookie = fields.substring(secondIndex+1) + "\n";

	// connect with host
	Socket sock = null;
	try
	{
	    // Only unknown hosts are turned into RemoteException; other connect failures propagate as
	    // IOException.
	    sock = new Socket(host, port);
	}
	catch(UnknownHostException ex)
	{
	    throw new RemoteException("invalid host returned SET request: '" + host + "'");
	}

	// send cookie to probe
	try
	{
	    OutputStream os = sock.getOutputStream();
	    os.write(secretCookie.getBytes());
	    os.flush();
	}
	catch(IOException ex)
	{
	    // If the cookie cannot be sent, the socket is closed before the error is rethrown, so it
	    // does not leak.
	    try { sock.close(); } catch(IOException ce) {}
	    throw ex;
	}
	return sock;
    }


    public String getProbeCookie(String probeName, String[] arguments)
	throws RemoteException, RMISecurityException
    {
	// With null arguments an empty argument string is sent.
	String encArgs = arguments == null ? "" : UcListUtil.composeList(arguments);
	return getProbeCookie(probeName, encArgs);
    }   
    
    
    protected String getProbeCookie(String probeName, String encArgs)
	throws RemoteException, RMISecurityException
    {
	// A one-shot receiver that records either outcome and wakes the waiting caller. Returning
	// false declines more data, which also removes the handle.
	class Response implements RMIClientLevel1Response
	{
	    boolean ready = false;
	    StObject[][] responseResults = null;
	    Exception responseException = null;

	    public synchronized boolean receiveDataResult(StObject[][] results)
		{
		    ready = true;
		    responseResults = results;
		    notify();
		    return false;
		}


	    public synchronized boolean receiveException(RMIResponseException ex, String idText)
		{
		    ready = true;
		    responseException = ex;
		    notify();
		    return false;
		}
	}

	Response response = new Response();
	StObject[][] vals = new StString[1][1];
	vals[0][0] = new StString(encArgs);

	// Type 0 with a null timer path, so this is a single request; the caller then blocks until a
	// callback arrives.
	newRequest(0, new String[] { probeName }, vals, null, response);

	try
	{
	    synchronized(response)
	    {
		// The loop guards against spurious wakeups. It has no timeout, so it waits until the
		// server answers.
		while(!response.ready)
		    response.wait();
	    }
	}
	catch(InterruptedException ex)
	{
	    throw new RemoteException("unexpected interruption", ex);
	}

	if(response.responseException != null)
	    throw new RemoteException("initial SET request failed", response.responseException);

	// Only a single one-by-one result is accepted, and its element is cast to StString.
	if(response.responseResults == null ||
	   response.responseResults.length != 1 ||
	   response.responseResults[0].length != 1)
	    throw new RemoteException("invalid response from SET request");

	return ((StString)response.responseResults[0][0]).getValue();
    }
    
    
    public String getProbeErrCookie(String probeName, String[] arguments)
	throws RemoteException, RMISecurityException
    {
	String encArgs;
	// always add "-se"
	if(arguments == null)
	    encArgs = UcListUtil.composeList(new String[] { "-se", "" });
	else
	    encArgs = UcListUtil.composeList(new String[] { "-se", UcListUtil.composeList(arguments) });
	return getProbeCookie(probeName, encArgs);
    }


    public Socket[] probeConnectWithStderr(String probeName, String[] arguments) 
	throws IOException, RemoteException, RMISecurityException
    {
	String fields = getProbeErrCookie(probeName, arguments);

	int firstIndex = fields.indexOf(':');
	if(firstIndex == -1)
	    throw new RemoteException("invalid fields from SET request: '" + fields + "'");
	
	String host = fields.substring(0, firstIndex);
	// if Error in firstField, throw exception
	if(host.equals("Error"))
	    throw new RemoteException(fields);

	// get port
	int secondIndex = fields.indexOf(':', firstIndex+1);
	if(secondIndex == -1)
	    throw new RemoteException("invalid fields from SET request: '" + fields + "'");

	int port = Integer.parseInt(fields.substring(firstIndex+1, secondIndex));

	// get secret cookie
	String secretCookie = fields.substring(secondIndex+1) + "\n";

	Socket socks[] = new Socket[2];
	
	// connect with host (stdout)
	try
	{
	    // Two connections to the same host and port, each sent the same cookie; by the comments
	    // here the first carries stdout and the second stderr.
	    socks[0] = new Socket(host, port);
	}
	catch(UnknownHostException ex)
	{
	    throw new RemoteException("invalid host returned SET request: '" + host + "'");
	}

	try
	{
	    // send cookie to probe
	    OutputStream os = socks[0].getOutputStream();
	    os.write(secretCookie.getBytes());
	    os.flush();

	    // connect with host (stderr)
	    try
	    {
		socks[1] = new Socket(host, port);
	    }
	    catch(UnknownHostException ex)
	    {
		// This RemoteException is itself an IOException, so the outer handler below closes the
		// first socket before it propagates.
		throw new RemoteException("invalid host returned SET request: '" + host + "'");
	    }

	    // send cookie to probe
	    OutputStream os2 = socks[1].getOutputStream();
	    os2.write(secretCookie.getBytes());
	    os2.flush();
	}
	catch(IOException ex)
	{
	    // socks[1] may still be null if the second connect failed, hence the check before closing
	    // it.
	    try { socks[0].close(); } catch(IOException ce) {}
	    if(socks[1] != null)
	    {
		try { socks[1].close(); } catch(IOException ce) {}
	    }
	    throw ex;
	}

	return socks;
    }



    public byte[] receiveDataResult(byte[] bytes) throws RemoteException
    {
	boolean returnAccepted = false;
	RMIDataDecomposer de = 
	    new RMIDataDecomposer(bytes, insecureEndpoint, false);
	// The payload holds the callback handle first and then the result rows.
	String callbackHandle = (String)de.readObject();
	StObject[][] objects = (StObject[][])de.readObject();
	RMIClientLevel1Response originator = lookupOriginator(callbackHandle);
	// An unknown handle, for example one already deleted, gets a false reply and no callback.
	if (originator == null)
	{
	    returnAccepted = false;
	}
	else
	{
	    try 
	    {
		// A failure in the originator's code is logged and treated as declined, so the handle is
		// removed.
		returnAccepted = originator.receiveDataResult(objects);
	    } catch (Throwable ex)
	    {
		UcDDL.logErrorMessage("receiveDataResult callback failed", ex);
	    }
	    // The handle stays only for a repeating request whose originator returned true.
	    if (!returnAccepted || isOneShot(callbackHandle))
	    {
		deleteCallbackHandle(callbackHandle, originator);
	    }
	}
	RMIDataComposer d2 = new RMIDataComposer(insecureEndpoint, false);
	// The server receives whether the originator accepted the result.
	d2.writeBoolean(returnAccepted);
	return d2.getBytes();
    }


    public byte[] receiveException(byte[] bytes) throws RemoteException
    {
	boolean returnAccepted = false;
	RMIDataDecomposer de = 
	    new RMIDataDecomposer(bytes, insecureEndpoint, false);
	String callbackHandle = (String)de.readObject();
	// The payload holds the handle, the server-side exception and an identifier text, in that
	// order.
	ScResponseException scExText = (ScResponseException)de.readObject();
	String idText = (String)de.readObject();

	// translate to RMIResponseException
	RMIResponseException ex = new RMIResponseException(scExText.getMessage(), scExText.getStatus());
	
	// Routing and handle removal follow the same rules as receiveDataResult.
	RMIClientLevel1Response originator = lookupOriginator(callbackHandle);
	if (originator == null)
	    {
		returnAccepted = false;
	    }
	else
	    {
		try 
		{
		    returnAccepted = originator.receiveException(ex, idText);
		} catch (Throwable t)
		{
		    UcDDL.logErrorMessage("receiveException callback failed", t);
		}
		if (!returnAccepted || isOneShot(callbackHandle))
		    {
			deleteCallbackHandle(callbackHandle, originator);
		    }
	    }
	RMIDataComposer d2 = 
	    new RMIDataComposer(insecureEndpoint, false);
	d2.writeBoolean(returnAccepted);
	return d2.getBytes();
    }
    

    public synchronized void ping() 
	throws RemoteException
    {
	// A server ping resets the tick counter, which puts off the next direct connection check.
	pingCounter = 0;
    }
    

    public synchronized boolean isServerAlive()
    {
	// With 60-second ticks and 5 retries, five ticks without a ping bring the counter to 5. The
	// sixth tick then returns false and checks the server. The counter stays at 5, so every later
	// tick checks again until a ping arrives.
	if(pingCounter >= maxPingRetries)
	    return false;
	
	pingCounter++;
	return true;
    }
    

    public int getModuleLicense() 
	throws RemoteException
    {
	return server.getModuleLicense();
    }
    

    public int getServiceLicense(String serviceType) 
	throws RemoteException
    {
	return server.getServiceLicense(serviceType);
    }


    public Boolean isLicenseAvailable(String serviceType) 
	throws RemoteException
    {
	return server.isLicenseAvailable(serviceType);
    }
    

    public String[] getServices()
	throws RemoteException
    {
	String result[] = null;

	try {
	    result = server.getServices();
	} catch(RemoteException e) {
	    // Logged at info level and rethrown unchanged.
	    UcDDL.logInfoMessage("RMILevel1: getService: " + e.getMessage());
	    throw e;
	}
	return result;
    
    }


    public RMIProbeInterface getProbeService()
	throws RemoteException
    {
	try {
	    // A remote failure is logged and rethrown, as in getServices.
	    return server.getProbeService();
	} catch(RemoteException e) {
	    UcDDL.logInfoMessage("RMILevel1: getProbeService: " + e.getMessage());
	    throw e;
	}
    
    }


    public Object getService(String serviceName, String[] data)
	throws RemoteException
    {
	Object result = null;

	try {
	    // The result is returned exactly as the server gives it, with no cast.
	    result = server.getService(serviceName, data);
	} catch(RemoteException e) {
	    UcDDL.logInfoMessage("RMILevel1: getService: " + e.getMessage());
	    throw e;
	}

	return result;
    }
}
