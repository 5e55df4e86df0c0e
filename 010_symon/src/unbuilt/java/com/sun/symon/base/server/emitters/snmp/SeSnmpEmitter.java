/*
 * Turns server request events into SNMP requests and holds the settings those requests use, which
 * the setters fill in before the first request. On the first newSink call, init registers the
 * public and private users with SsPacket and builds one messenger, one requestor and one finder,
 * and every later sink shares them. newSink flattens the event's data rows into a single array and
 * wraps it, with the current security level and model, in an SeSnmpEmitterSink. The
 * clearFinderCache and dumpFinderCache methods act on that shared finder and do nothing useful
 * until init has run.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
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

	// initializations with defaults
	private int maxPacketSize = 65536;
	private String finderOid = "1.3.6.1.4.1.1242.1.1.1.1.0";
	private long timeout = 10;
	/**
	 * Level and model both default to 1, the same value the string setters fall back to on unknown
	 * input.
	 */
	private int securityLevel = 1;
	private int securityModel = 1;

	private String publicId = "public";
	private String publicPassword = "public";
	private String publicAuthProtocol = "1.3.6.1.6.3.6.1.3.1";
	private String publicPrivProtocol = "0.0";

	private String privateId = "private";
	private String privatePassword = "PRIVATE_PASSWORD";
	private String privateAuthProtocol = "1.3.6.1.6.3.6.1.3.1";
	private String privatePrivProtocol = "0.0";

	/**
	 * When true, each sink ignores the event's user and sends writeCommunity for command 0 and
	 * readCommunity for any other command.
	 */
	boolean fixedCommunities = false;
	String readCommunity = "public";
	String writeCommunity = "private";

	/**
	 * Read and set only inside the synchronized block in newSink, so two first requests racing
	 * each other still run init once.
	 */
	private boolean initd;
	private SeSnmpMessenger messenger;

	private SeSnmpRequestor requestor;

	private SeSnmpFinder finder;

	private long finderCacheScanFreq;

	private int finderCacheMaxAge;

	public SeSnmpEmitter() {
		super("snmp", false, true);
		finderCacheScanFreq = 0;
		finderCacheMaxAge = 0;
		pushRemitter(new SmSplitterLocationRemitter());
		pushRemitter(new SmTickerRemitter());
		initd = false;
	}

	/**
	 * Does nothing while finder is null, which is the case before the first request. Any failure
	 * is logged and then rethrown as a plain Exception that carries the same text.
	 */
	public void clearFinderCache() throws Exception {
		try {
			if (finder != null) {
				finder.wipeCaches();
				UcDDL.logInfoMessage("Cleared finder caches");
			}
		} catch (Exception ex) {
			UcDDL.logErrorMessage("Failed to clear finder cache: " + ex);
			throw new Exception("Failed to clear finder cache: " + ex);
		}
	}

	/**
	 * Console form of the cache clear, which reports problems on the node's writer instead of
	 * throwing. The host is resolved to its address text because finder cache keys begin with the
	 * address and not the name.
	 */
	public void clearFinderCache(BcTreeNode bctn, String args[]) {
		PrintWriter out = bctn.getOut();
		String usage = "usage: clearFinderCache [hostname] [port]";
		String hostname = null;

		// optional hostname
		if (args.length > 0 && args[0] != null) {
			try {
		    hostname = InetAddress.getByName(args[0]).getHostAddress();
			} catch (Exception ex) {
		    out.println("Unknown host: " + args[0]);
		    return;
			}
		}

		// optional port
		if (args.length == 2 && args[0] != null && args[1] != null) {
			try {
		    Integer.parseInt(args[1]);
		    hostname += ":" + args[1];
			} catch (Exception ex) {
		    out.println("Invalid port: " + args[1]);
		    return;
			}
		}

		// not too many, please
		if (args.length > 2) {
			out.println(usage);
			return;
		}

		if (finder == null) {
			return;
		}

		// if no host, clear all
		// if host, clear host
		if (hostname == null) {
			try {
		    finder.wipeCaches();
			} catch (Exception ex) {
		    out.println("failed: " + ex.getMessage());
			}
		} else {
			try {
		    finder.clearHostOidsFromCache(hostname);
			} catch (Exception ex) {
		    out.println("failed: " + ex.getMessage());
			}
		}
	}

	public void clearFinderCache(String hosta) throws Exception {
		String hostname = null;
		try {
	    hostname = InetAddress.getByName(hosta).getHostAddress();
		} catch (Exception ex) {
	    UcDDL.logErrorMessage(
				"Failed to clear host from finder cache: Unknown Host: " + hosta);
	    throw new Exception(
				"Failed to clear host from finder cache: Unknown Host: " + hosta);
		}

		try {
	    if (finder != null) {
				finder.clearHostOidsFromCache(hostname);
				UcDDL.logInfoMessage("Host " + hostname + " cleared from finder cache");
	    }
		} catch (Exception ex) {
	    UcDDL.logErrorMessage("Failed to clear host from finder cache: " + ex);
	    throw new Exception("Failed to clear host from finder cache: " + ex);
		}
	}

	/**
	 * Unlike the console form, the port is not checked here and is appended as given.
	 */
	public void clearFinderCache(String hosta, String port) throws Exception {
		String hostname = null;
		try {
	    hostname = InetAddress.getByName(hosta).getHostAddress();
		} catch (Exception ex) {
	    UcDDL.logErrorMessage(
				"Failed to clear host from finder cache: Unknown Host: " + hosta);
	    throw new Exception(
				"Failed to clear host from finder cache: Unknown Host: " + hosta);
		}

		try {
	    hostname = hostname + ":" + port;
	    if (finder != null) {
				finder.clearHostOidsFromCache(hostname);
				UcDDL.logInfoMessage("Host:Port " + hostname + " cleared from finder cache");
	    }
		} catch (Exception ex) {
	    UcDDL.logErrorMessage("Failed to clear host from finder cache: " + ex);
	    throw new Exception("Failed to clear host from finder cache: " + ex);
		}                
	}

	/**
	 * The security level and model are read when each sink is built, so setSecurityLevel and
	 * setSecurityModel affect later requests even after init.
	 */
	private ScRequestSink createSink(SvRequestEvent event, StObject[] data)
			throws SeSnmpException {
		return new SeSnmpEmitterSink(data, event, this, requestor, securityLevel,
				securityModel);
	}

	public String dumpFinderCache() {
		if (finder != null)
			return finder.dumpCaches();
		else
			return "No Finder Cache Exists for this emitter.";
	}

	public void dumpFinderCache(BcTreeNode bctn, String args[]) {
		PrintWriter out = bctn.getOut();
		if (finder != null) {
			out.println(finder.dumpCaches());
		} else
			out.println("No Finder Cache Exists for this emitter.");
	}

	public String getFinderOid() {
		return finderOid;
	}

	public int getPacketSize() {
		return maxPacketSize;
	}

	public String getPrivateId() {
		return privateId;
	}

	public long getTimeOut() {
		return timeout;
	}

	/**
	 * Order matters here. The users are registered before any socket is opened, the requestor
	 * needs the messenger, and the finder needs the requestor, which then gets the finder back
	 * through setFinder. Timeout, packet size, ids, passwords, protocols and finderOid are read
	 * only here, so changing them after the first request has no effect.
	 */
	private void init() throws ScRequestDispatchException {
		SsPacket.add(privateId, privatePassword, privateAuthProtocol,
				privatePrivProtocol);
		SsPacket.add(publicId, publicPassword, publicAuthProtocol,
				publicPrivProtocol);

		try {
			// A socket failure is logged and becomes a dispatch exception, which the caller of
			// newSink sees.
			messenger = new SeSnmpMessenger(timeout, maxPacketSize);
		} catch (SocketException e) {
			String msg = "snmp socket creation error: " + e.getMessage();
			UcDDL.logErrorMessage("snmp socket creation error", e);
			throw new ScRequestDispatchException(msg);
		}
		requestor = new SeSnmpRequestor(messenger, publicId);
		finder = new SeSnmpFinder(finderOid, finderCacheScanFreq,
				finderCacheMaxAge, requestor);
		requestor.setFinder(finder);
	}

	protected ScRequestSink newSink(SvRequestEvent event)
			throws ScRequestDispatchException {
		synchronized (this) {
			if (!initd) {
				initd = true;
				init();
			}
		}

		// For command 6 the single two-column row [[a, b]] becomes [a, b]. For any other command
		// the one-column rows [[x], null, [y]] become [x, null, y]. Null data leaves d null.
		StObject[][] data = event.getData();
		StObject[] d = null;

		// command 6 carries a single row of two values
		if (event.getCommand() == 6) {
			if (data == null)
				throw new ScRequestDispatchException("bad data: data == null");
			if (data.length != 1)
				throw new ScRequestDispatchException("bad data: data.length != 1");
			if (data[0].length != 2)
				throw new ScRequestDispatchException("bad data: data[0].length != 2");
			d = new StObject[2];
			d[0] = data[0][0];
			d[1] = data[0][1];
		} else if (data != null) {
			d = new StObject[data.length];
			for (int i = 0; i < data.length; i++) {
				if (data[i] == null)
					d[i] = null;
				else if (data[i].length != 1)
					throw new ScRequestDispatchException("bad data: data[" + i
							+ "].length != 1");
				else
					d[i] = data[i][0];
			}
		}
		try {
			return createSink(event, d);
		} catch (SeSnmpException e) {
			// The exception's index selects the event URL that failed, so the dispatch error names
			// that URL.
			String msg = e.getFullMessage();
			int index = e.getUrlOrOidIndex();
			String url = event.getURL()[index];
			throw new ScRequestDispatchException(msg, url);
		}
	}

	public void setFinderCacheMaxAge(int i) {
		finderCacheMaxAge = i;
	}

	public void setFinderCacheScanFreq(long l) {
		finderCacheScanFreq = l;
	}

	public void setFinderOid(String s) {
		finderOid = s;
	}

	public void setFixedCommunities(boolean b) {
		fixedCommunities = b;
	}

	public void setPacketSize(int i) {
		maxPacketSize = i;
	}

	public void setPrivateAuthProtocol(String s) {
		privateAuthProtocol = s;
	}

	public void setPrivateId(String s) {
		privateId = s;
	}

	public void setPrivatePassword(String s) {
		privatePassword = s;
	}

	public void setPrivatePrivProtocol(String s) {
		privatePrivProtocol = s;
	}

	public void setPublicAuthProtocol(String s) {
		publicAuthProtocol = s;
	}

	public void setPublicId(String s) {
		publicId = s;
	}

	public void setPublicPassword(String s) {
		publicPassword = s;
	}

	public void setPublicPrivProtocol(String s) {
		publicPrivProtocol = s;
	}

	public void setReadCommunity(String s) {
		readCommunity = s;
	}

	/**
	 * The names map to 1, 2 and 3. Any other name is logged and gives 1.
	 */
	public void setSecurityLevel(String s) {
		if (s.equals("NoAuthenticationNoPrivacy"))
			securityLevel = 1;
		else if (s.equals("AuthenticationNoPrivacy"))
			securityLevel = 2;
		else if (s.equals("AuthenticationPrivacy"))
			securityLevel = 3;
		else {
			UcDDL.logErrorMessage("invalid security level: '" + s + "'");
			securityLevel = 1;
		}
	}

	/**
	 * The names map to 1 through 4. Any other name is logged and gives 1.
	 */
	public void setSecurityModel(String s) {
		if (s.equals("AnySecurity"))
			securityModel = 1;
		else if (s.equals("V1CommunitySecurity"))
			securityModel = 2;
		else if (s.equals("V2CommunitySecurity"))
			securityModel = 3;
		else if (s.equals("V2UserSecurity"))
			securityModel = 4;
		else {
			UcDDL.logErrorMessage("invalid security model: '" + s + "'");
			securityModel = 1;
		}
	}

	public void setTimeOut(long l) {
		timeout = l;
	}

	public void setWriteCommunity(String s) {
		writeCommunity = s;
	}
}
