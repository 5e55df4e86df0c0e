/*
 * Turns incoming request events into SNMP-backed request sinks, and exposes configuration setters
 * and cache dump and clear commands. The first call to newSink runs init, which registers the
 * private and public identities with SsPacket. init then builds the messenger, the requestor, the
 * finder and the privacy cache, which all later sinks share. newSink then flattens the event data,
 * and createSink builds a local Sink whose results come back through requestor callbacks and are
 * passed to respond. Most setters only store values, so their effect depends on whether init has
 * run yet. The cache commands resolve host names to address text before clearing entries.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.emitters.SeEmitter;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.splitter.SmSplitterLocationRemitter;
import com.sun.symon.base.server.remitters.ticker.SmTickerRemitter;
import com.sun.symon.base.server.snmp.jni.SsPacket;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.SocketException;

public class SeSnmpEmitter extends SeEmitter {
    /**
     * loadDes compares protocol strings against this value, and only an exact match triggers the
     * native DES load; the field is public and non-final, so reassigning it changes what matches.
     */
    public static String DESCBC_OID = "1.3.6.1.6.3.10.1.2.2";

    //one shot per vm, sorry
    private static boolean desLoaded = false;

    /**
     * Read and written only inside the synchronized block in newSink, and set only after init
     * returns normally.
     */
    private boolean initd;
    private SeSnmpRequestor requestor;
    private SeSnmpFinder finder;
    /**
     * Holds whatever requestor.setPrivFeatures returns; it is null until the first request, which
     * is why every dump and clear method checks it.
     */
    private SeSnmpPrivCache privCache;
    private SeSnmpMessenger messenger;

    //snmp config parms
    private int maxPacketSize = 65536;
    /**
     * Handed to the SeSnmpFinder constructor in init, so changing it after the first request has
     * no effect on the finder.
     */
    private String finderOid = "1.3.6.1.4.1.1242.1.1.1.1.0";
    private String privreqOid = "1.3.6.1.4.1.42.2.12.2.1.2.2.1.7";
    /**
     * Passed together with maxPacketSize to the SeSnmpMessenger constructor; the unit is whatever
     * that class expects.
     */
    private long timeout = 10;
    /**
     * Integer codes set by setSecurityLevel (1 to 3) and setSecurityModel (1 to 4), with 1 used
     * for unrecognised names; each new Sink reads the current value.
     */
    private int securityLevel = 1;
    private int securityModel = 1;
    private String publicId = "public";
    private String publicPassword = "public";
    private String publicAuthProtocol = "1.3.6.1.6.3.6.1.3.1";
    private String publicPrivProtocol = "0.0";
    private String privateId = "private";
    private String privatePassword = "PRIVATE_PASSWORD_PLACEHOLDER";
    private String privateAuthProtocol = "1.3.6.1.6.3.6.1.3.1";
    private String privatePrivProtocol = "0.0";
    /**
     * When true, Sink ignores the event's security user and uses writeCommunity for command 0 and
     * readCommunity for every other command.
     */
    private boolean fixedCommunities = false;
    private String  readCommunity = "public";
    private String  writeCommunity = "private";
    private boolean autoNegotiate = false;
    private long finderCacheScanFreq = 0;
    private int finderCacheMaxAge = 0;

    /**
     * a new snmp emitter
     */
    public SeSnmpEmitter() {
	super("snmp", false, true);
	pushRemitter(new SmSplitterLocationRemitter());
	pushRemitter(new SmTickerRemitter());
	initd = false;
    }

    public String getFinderOid() {
	return finderOid;
    }

    public int getPacketSize() {
	return maxPacketSize;
    }

    public long getTimeOut() {
	return timeout;
    }

    /**
     * Only the first call whose protocol equals DESCBC_OID loads DES; other protocols leave
     * desLoaded false, so a later DES setting still loads it. A LinkageError from the native load
     * is logged and ends the VM with status -1.
     */
    private void loadDes(String oid) {
	if (desLoaded) {
	    return;	//already loaded, bail
	}
	if (oid.equals(DESCBC_OID)) {
	    try {
		SsPacket.loadDes();
	    } catch (LinkageError e) {
		UcDDL.logErrorMessage("Link error ", e);
		System.exit(-1);
	    }
	    desLoaded = true;
	}
    }

    /**
     * The private identity is registered before the public one, then the messenger is opened; a
     * SocketException becomes a ScRequestDispatchException, so newSink leaves initd false and the
     * next request retries.
     */
    private void init()
	throws ScRequestDispatchException
    {
	SsPacket.add(privateId, privatePassword, privateAuthProtocol, 
		     privatePrivProtocol);
	SsPacket.add(publicId, publicPassword, publicAuthProtocol,
		     publicPrivProtocol);

	try {
	    messenger = new SeSnmpMessenger(timeout, maxPacketSize);
	} catch (SocketException e) {
	    UcDDL.logErrorMessage("snmp socket creation error", e);
	    throw new ScRequestDispatchException(
		                      "snmp socket creation error: " + 
				      e.getMessage());
	}

	requestor = new SeSnmpRequestor(messenger,
					publicId); 
	// The finder is built around the requestor and then set back on it, so setFinder must follow
	// this construction and the two refer to each other.
	finder = new SeSnmpFinder(finderOid, finderCacheScanFreq, 
			   finderCacheMaxAge, requestor);
	requestor.setFinder(finder);
	privCache = requestor.setPrivFeatures(autoNegotiate, privreqOid);
    }

    /**
     * make a new sink
     * @exception ScRequestDispatchException something didn't work
     */
    protected ScRequestSink newSink(SvRequestEvent e) 
	throws ScRequestDispatchException
    {
	int i;

	// initialize lazily on the first request
	synchronized (this) {
	    // The flag is set once init() succeeds, so a failed init() is tried again by the next
	    // request. Setters called after the first request do not reach the messenger, requestor or
	    // finder.
	    if (initd) {
	    } else {
		init();
		initd = true;
	    }
	}

	//setup the stobject array
	StObject[][] data = e.getData();
	StObject[] stdata;

	// Command 6 needs exactly one row of two values, so {{a, b}} becomes {a, b} and any other
	// shape is rejected. Other commands need one value per row, so {{x}, null, {y}} becomes {x,
	// null, y}, and null data passes through as null.
	if (e.getCommand() == 6) {
	    if (data == null) {
		throw new ScRequestDispatchException("bad data: data == null");
	    } else if (data.length != 1) {
		throw new ScRequestDispatchException("bad data: data.length != 1");
	    } else if (data[0].length != 2) {
		throw new ScRequestDispatchException("bad data: data[0].length != 2");
	    }
	    stdata = new StObject[2];
	    stdata[0] = data[0][0];
	    stdata[1] = data[0][1];
	} else if (data != null) {
	    stdata = new StObject[data.length];
	    for (i = 0; i < data.length; i++) {
		if (data[i] == null) {
		    stdata[i] = null;
		} else if (data[i].length != 1) {
		    throw new ScRequestDispatchException("bad data: data[" + i +
							 "].length != 1");
		} else {
		    stdata[i] = data[i][0];
		}
	    }
	} else {
	    stdata = null;
	}

	// SeSnmpException carries an index into the event's URL array, which attaches the failing URL
	// to the dispatch exception.
	try {
	    return createSink(e, stdata);
	} catch (SeSnmpException ex) {
	    String msg = ex.getFullMessage();
	    int index = ex.getUrlOrOidIndex();
	    String URL = e.getURL()[index];
	    throw new ScRequestDispatchException(msg, URL);
	}
    }

    private ScRequestSink createSink(final SvRequestEvent e, final StObject[] stdata) 
	throws SeSnmpException 
    {
	// Delegates emit, delete and cache keys to the sink interface the requestor returns, and
	// receives results and errors through ResultCallback.
	class Sink extends ScRequestSink implements SeSnmpRequestor.ResultCallback {
	    private ScRequestSinkInterface sink;
	    public SeSnmpRequestor Req;
	    public int SLevel;
	    public int SModel;

	    Sink(SvRequestEvent e, StObject[] data, SeSnmpRequestor r, int level, int model)
		throws SeSnmpException
	    {
		super();
		Req = r;
		SLevel = level;
		SModel = model;
		// The event's security user is the default name, used unless fixedCommunities replaces it
		// with a community string.
		String name = e.getSecurity().getUser();
		if (fixedCommunities) {
		    if (e.getCommand() == 0) {
			name = writeCommunity;
		    } else {
			name = readCommunity;
		    }
		}
		// This Sink is passed as the ResultCallback, so the requestor reports back through
		// handleResult, handleResultBulk and handleException.
		sink = r.createRequestByUrl(e.getCommand(), name, 
						     level, model,
						     e.getURL(), data, this);
	    }

	    public void handleResult(StObject[] objects) {
		// Wraps each object in a one-column row, so {a, b, c} becomes {{a}, {b}, {c}}, the same
		// row shape newSink accepts for non-6 commands.
		StObject[][] results = new StObject[objects.length][1];
		for (int i = 0; i < objects.length; i++) {
		    results[i][0] = objects[i];
		}
		respond(results);
	    }

	    public void handleResultBulk(StObject[][] objects) {
		respond(objects);
	    }

	    public void handleException(SeSnmpException ex) {
		int index = ex.getUrlOrOidIndex();
		String URL = e.getURL()[index];
		ScResponseException req_ex = null;
		// Maps SNMP error index to response code: 6 to 1, 7 to 5, 17 to 6, 1000 to 2, 1001 to 4,
		// and anything else to 3. Index 1 first tries handleTooBig; if that returns results they
		// are delivered and no error is sent, otherwise it falls through to code 1 like index 6.
		switch (ex.getErrorIndex()) {
		case 1:
		    StObject[] objs = handleTooBig();
		    if (objs != null) {
			handleResult(objs);
			return;
		    }
		    // falls through
		case 6:
		    req_ex = new ScResponseException(ex.getFullMessage(), 1);
		    break;
		case 7:
		    req_ex = new ScResponseException(ex.getFullMessage(), 5);
		    break;
		case 17:
		    req_ex = new ScResponseException(ex.getFullMessage(), 6);
		    break;
		case 1000:
		    req_ex = new ScResponseException(ex.getFullMessage(), 2);
		    break;
		case 1001:
		    req_ex = new ScResponseException(ex.getFullMessage(), 4);
		    break;
		default:
		    req_ex = new ScResponseException(ex.getFullMessage(), 3);
		    break;
		}
		respond(URL, req_ex);
	    }

	    public StObject[] handleTooBig() {
		// A retry is attempted only for command 1 with more than one URL. tooBigSink gets the same
		// requestor, security settings and community configuration. Any SeSnmpException becomes
		// null, so handleException reports the original error.
		if (e.getURL().length > 1 &&
		    e.getCommand() == 1) {
		    try {
			tooBigSink s = new tooBigSink(Req, SLevel, SModel, e, 
				         fixedCommunities, readCommunity, writeCommunity);
			return s.getResults();
		    } catch (SeSnmpException ex) {
			return null;
		    }
		} else {
		    return null;
		}
	    }
	    
	    protected void doDelete() {
		sink.delete();
	    }

	    protected void doEmit() {
		sink.emit();
	    }
	    
	    public String [][] getCacheKeys() {
		return sink.getCacheKeys();
	    }
	}
	
	// The emitter's current security level and model are read here for each sink, unlike the
	// values fixed at init time.
	return new Sink(e, stdata, requestor, securityLevel, securityModel);
    }


    //methods for config parms

    public void setPrivReqOid(String p) {
	privreqOid = p;
    }

    public void setFinderOid(String s) {
	finderOid = s;
    }

    public void setFinderCacheMaxAge(int i) {
	finderCacheMaxAge = i;
    }

    public void setFinderCacheScanFreq(long l) {
	finderCacheScanFreq = l;
    }

    /**
     * get/sets
     */
    public void setFixedCommunities(boolean val) {
	fixedCommunities = val;
    }

    public void setAutoNegotiate(boolean val) {
	autoNegotiate = val;
    }

    public void setPacketSize(int size) {
	maxPacketSize = size;
    }

    public void setPublicId(String id) {
	publicId = id;
    }

    public void setPublicPassword(String pass) {
	publicPassword = pass;
    }

    public void setPublicAuthProtocol(String proto) {
	publicAuthProtocol = proto;
    }

    public void setPublicPrivProtocol(String proto) {
	publicPrivProtocol = proto;
	// The new value is stored first, then loadDes checks it against DESCBC_OID.
	loadDes(proto);
    }

    public void setPrivateId(String id) {
	privateId = id;
    }

    public String getPrivateId() {
	return privateId;
    }

    public void setPrivatePassword(String pass) {
	privatePassword = pass;
    }

    public void setPrivateAuthProtocol(String proto) {
	privateAuthProtocol = proto;
    }

    public void setPrivatePrivProtocol(String proto) {
	privatePrivProtocol = proto;
	loadDes(proto);
    }

    public void setReadCommunity(String v) {
	readCommunity = v;
    }

    /**
     * Unrecognised names are logged and fall back to 1, the same code as
     * NoAuthenticationNoPrivacy; a null argument throws NullPointerException from equals.
     */
    public void setSecurityLevel(String v) {
	if (v.equals("NoAuthenticationNoPrivacy")) {
	    securityLevel = 1;
	} else  if (v.equals("AuthenticationNoPrivacy")) {
	    securityLevel = 2;
	} else if (v.equals("AuthenticationPrivacy")) {
	    securityLevel = 3;
	} else {
	    UcDDL.logErrorMessage("invalid security level: '" + 
				  v + "'");
	    securityLevel = 1;
	}
    }

    /**
     * Unrecognised names are logged and fall back to 1, the same code as AnySecurity.
     */
    public void setSecurityModel(String v) {
	if (v.equals("AnySecurity")) {
	    securityModel = 1;
	} else  if (v.equals("V1CommunitySecurity")) {
	    securityModel = 2;
	} else if (v.equals("V2CommunitySecurity")) {
	    securityModel = 3;
	} else if (v.equals("V2UserSecurity")) {
	    securityModel = 4;
	} else {
	    UcDDL.logErrorMessage("invalid security model: '" + 
				  v + "'");
	    securityModel = 1;
	}
    }


    public void setTimeOut(long t) {
	timeout = t;
    }

    public void setWriteCommunity(String v) {
	writeCommunity = v;
    }

    /**
     *  Show the contents of the Finder cache.  Note that we dump the
     *  finder cache, not the privacy features cache.
     */
    public String dumpFinderCache() {
	// finder stays null before the first request or after init fails, so the text message is
	// returned instead of a dump.
	if (finder != null) {
	    return finder.dumpCaches();
	} else {
	    return "No Finder Cache Exists for this emitter.";
	}
    }

    /*
     *  Dumps the finder cache.
     */
    public void dumpFinderCache(BcTreeNode node, String[] args) {
	PrintWriter out = node.getOut();

	if (finder != null) {
	    out.println(finder.dumpCaches());
	} else {
	    out.println("No Finder Cache Exists for this emitter.");
	}
    }

    /*
     *  Flush the finder cache
     */
    public void clearFinderCache()
	throws Exception
    {
	// With no finder this does nothing and logs nothing. A failure from wipeCaches is logged and
	// rethrown as a plain Exception that carries the original's text.
	try {
	    if (finder != null) {
		finder.wipeCaches();
		UcDDL.logInfoMessage("Cleared finder caches");
	    }
	} catch (Exception e) {
	    UcDDL.logErrorMessage("Failed to clear finder cache: " + e);
	    throw new Exception("Failed to clear finder cache: " + e);
	}
    }

    /*
     *  Clear all oids for a given host in the finder cache.
     */
    public void clearFinderCache(String host)
	throws Exception
    {
	String hostAddr = null;

	// convert hostname to IP address
	try {
	    hostAddr = InetAddress.getByName(host).getHostAddress();
	} catch (Exception e) {
	    UcDDL.logErrorMessage(
		    "Failed to clear host from finder cache: Unknown Host: " + host);
	    throw new Exception(
		    "Failed to clear host from finder cache: Unknown Host: "+ host);
	}
	
	try {
	    if (finder != null) {
		finder.clearHostOidsFromCache(hostAddr);
		UcDDL.logInfoMessage("Host " + hostAddr + " cleared from finder cache");
	    }
	} catch (Exception e) {
	    UcDDL.logErrorMessage("Failed to clear host from finder cache: " + e);
	    throw new Exception("Failed to clear host from finder cache: " + e);
	}
    }

    /*
     *  Clear all oids for a given host:port in the finder cache.
     */
    public void clearFinderCache(String host, String port)
	throws Exception
    {
	String hostAddr = null;
	String hostPort;

	// convert hostname to IP address
	try {
	    hostAddr = InetAddress.getByName(host).getHostAddress();
	} catch (Exception e) {
	    UcDDL.logErrorMessage(
		    "Failed to clear host from finder cache: Unknown Host: " + host);
	    throw new Exception(
		    "Failed to clear host from finder cache: Unknown Host: "+ host);
	}
	
	try {
	    hostPort = hostAddr + ":" + port;
	    if (finder != null) {
		finder.clearHostOidsFromCache(hostPort);
		UcDDL.logInfoMessage("Host:Port "+ hostPort + " cleared from finder cache");
	    }
	} catch (Exception e) {
	    UcDDL.logErrorMessage("Failed to clear host from finder cache: " + e);
	    throw new Exception("Failed to clear host from finder cache: " + e);
	}
    }

    /*
     *  Clear the finder cache
     */
    public void clearFinderCache(BcTreeNode node, String[] args)
    {
	PrintWriter out = node.getOut();
	String usage = "usage: clearFinderCache [hostname] [port]";
	String hostAddr = null;

	// No arguments wipes the whole cache, one clears a host, and two clears host:port after
	// checking that the port parses as an integer. The usage check comes after parsing, so three
	// arguments with an unknown host report the host first. Errors are printed to the node's
	// output, not thrown.
	if (args.length > 0 && args[0] != null) {
	    // check hostname
	    try {
		hostAddr = InetAddress.getByName(args[0]).getHostAddress();
	    } catch (Exception e) {
		out.println("Unknown host: " + args[0]);
		return;
	    }
	}

	if (args.length == 2 && args[0] != null && args[1] != null) {
	    // validate port
	    try {
		Integer.parseInt(args[1]);
		hostAddr = hostAddr + ":" + args[1];
	    } catch (Exception e) {
		out.println("Invalid port: " + args[1]);
		return;
	    }
	}

	if (args.length > 2) {
	    out.println(usage);
	    return;
	}

	// Without a finder the command ends silently, even after its arguments were accepted.
	if (finder == null) {
	    return;
	}

	if (hostAddr == null) {
	    // clear finder cache
	    try {
		finder.wipeCaches();
	    } catch (Exception e) {
		out.println("failed: " + e.getMessage());
	    }
	} else {
	    // clear oids associated with host/host:port from the finder cache
	    try {
		finder.clearHostOidsFromCache(hostAddr);
	    } catch (Exception e) {
		out.println("failed: " + e.getMessage());
	    }
	}
    }

    /*
     *  Dump finder cache PLUS the privilege cache
     */
    public String dumpSnmpCache()
    {
	// The privacy dump is appended directly after the finder dump, with a newline only when the
	// privacy cache is absent.
	String s = dumpFinderCache();

	if (privCache != null) {
	    s += privCache.dumpCaches();
	} else {
	    s += "\n" + "No Privacy OID Cache Exists for this emitter." + "\n";
	}
	return s;
    }

    /*
     *  Flush the finder cache and privilege cache
     */
    public void clearSnmpCache()
	throws Exception
    {
	// A failure in clearFinderCache propagates before the privacy cache is touched.
	clearFinderCache();	
	try {
	    if (privCache != null) {
		privCache.wipeCaches();
	    }
	} catch (Exception e) {
	    UcDDL.logErrorMessage("Failed to clear Privacy OID cache: " + e);
	    throw new Exception("Failed to clear Privacy OID cache: " + e);
	}
    }
   
    /*
     *  Clear entries from the Priviledge OID cache. We can clear a host or
     *  host/port if passed in.  If we don't have any privilege OIDs to remove,
     *  we return immediately.
     */
    private void clearPrivOidCache(String host, String port)
	throws Exception
    {
	String hostAddr = null;

	// Returning before the lookup means an unknown host raises no error when there is no privacy
	// cache.
	if (privCache == null) {
	    return;
	}

	// convert hostname to IP address
	try {
	    hostAddr = InetAddress.getByName(host).getHostAddress();
	} catch (Exception e) {
	    UcDDL.logErrorMessage(
		    "Failed to clear host from Privacy OID cache: Unknown Host: " + host);
	    throw new Exception(
		    "Failed to clear host from Privacy OID cache: Unknown Host: "+ host);
	}
	
	// A null port clears every entry for the host, while a given port limits clearing to that host
	// and port.
	if (port == null) {
	    privCache.clearHost(hostAddr);
	} else {
	    privCache.clearHostPort(hostAddr, port);
	}
    }

    /*
     *  Clear all finder cache and privilege OID cache entries for a
     *  given host.
     */
    public void clearSnmpCache(String host)
	throws Exception
    {
	// If the host lookup fails here, the exception stops the call before the privacy cache is
	// cleared.
	clearFinderCache(host);
	clearPrivOidCache(host, null);
    }
    
    /*
     *  Clear all finder cache and privilege OID cache entries for a
     *  given host and port.
     */
    public void clearSnmpCache(String host, String port)
	throws Exception
    {
	// Same order as the host-only form: the finder is cleared first, then the privacy cache, and a
	// failure in either propagates to the caller.
	clearFinderCache(host, port);
	clearPrivOidCache(host, port);
    }
}
