package com.sun.symon.base.server.remitters.crosscontext;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSink;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.remitters.SmRemitter;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is a remitter for snmp requests.  It
 * determines if the snmp url is in the same context, and if not
 * forwards the request with the url modified to use the
 * public community string.
 *
 * Note that this class accepts all requests.
*/

public class SmCrossContextRemitter extends SmRemitter {
    private Hashtable table;
    private String ourContext, contextSubpath;
    private String trapHost;
    private int trapPort;
    /**
     * This holds the most recently constructed instance, because each constructor overwrites it.
     */
    public static SmCrossContextRemitter theRemitter;


    //--------------------------------------------------------------------------
    /**
     * Constructor
    */
    public SmCrossContextRemitter() {
	super("snmp");
	trapHost = null;
	trapPort = -1;
	contextSubpath = "sym/base/info/system/trapaddr#0";
	ourContext = null;
	table = new Hashtable();
	theRemitter = this;
    }

    /**
     * @param event The event
     * @return true if this class can service the event
     */
    public synchronized boolean canHandle(SvRequestEvent event)  {
	// Every event is accepted, and newSink decides whether the urls are rewritten.
	return true;
    }

    /**
     * Clear the context table
     */
    public void clearCache() throws Exception {
	String item;

	// Keys are "<ip>:<port>" strings and values are server context strings. Hashtable's key
	// Enumeration is not fail-fast, so removing entries while walking it does not throw.
	Enumeration agents = table.keys();
	while (agents.hasMoreElements()) {
	    item = (String) agents.nextElement();  
	    table.remove(item); 
	    UcDDL.logInfoMessage("Agent at " + item + " successfully removed from context table.");
	}

    }

    /** Clear the context table, or the entries for an optional host and port.
     */
     public void clearCache(BcTreeNode node, String argv[]) {
           PrintWriter out = node.getOut(); 
           String usage = "usage: clearCache [hostname] [port]";

	try {
            // No arguments clears the whole table, one argument clears a host, and two clear one
            // host:port. A null argument or any other count prints the usage.
            if (argv.length == 0)
                this.clearCache();
	    else if ((argv.length == 1) && (argv[0] != null))
                this.clearCache(argv[0]);
	    else if ((argv.length == 2) && (argv[0] != null) && (argv[1] != null))
		this.clearCache(argv[0], argv[1]);
	    else
		out.println(usage);
	}
	catch (Exception e) {
	    // Failures such as an unknown host or a missing entry are printed, not thrown.
	    out.println("failed: " + e);
	}
    }

    /** Clear the context of an agent at a specific address from the context table.
     * @hostname (String) IP address or name of agent
     */
    public void clearCache(String hostname) throws Exception {
        InetAddress inet_address;
        String ipnumber, item;
	boolean found = false;

	try {
            inet_address = InetAddress.getByName(hostname);
	}
	catch (UnknownHostException e) {
	    throw new Exception("Unknown Host: " + hostname);
	}

        // Table keys hold resolved IP addresses, so a hostname is resolved first to match them.
        ipnumber = inet_address.getHostAddress() ;

	Enumeration agents = table.keys();

	while (agents.hasMoreElements()) {
	    item = (String) agents.nextElement();

	    // This is a prefix match, so it removes the entries for every port of this address.
	    if (item.startsWith(ipnumber + ":")) { 
	    found = true;
	    table.remove(item); 
	    UcDDL.logInfoMessage("Agent at " + item + " successfully removed from context table.");
	    }
        }

	// An exception is thrown only when no entry was removed.
	if (!found) {
	    throw new Exception("Agent at " + ipnumber + " was not found in context table.");
	}

    }


    /** Clear the context of an agent at a specific address from the context table.
     * @hostname (String) IP address or name of agent
     * @port (String) port number of agent 
     */
    
    public void clearCache(String hostname, String port) throws Exception {
        InetAddress inet_address;
        String ipnumber;

	try {
            inet_address = InetAddress.getByName(hostname);
	}
	catch (UnknownHostException e) {
	    throw new Exception("Unknown Host: " + hostname);
	}

        ipnumber = inet_address.getHostAddress() ;

	String key = ipnumber + ":" + port;
	    
	UcDDL.logInfoMessage("Received request to remove context of agent at " + 
			     key + " from context table.");
	
        if (table.containsKey(key)) {
 	    table.remove(key);
	    UcDDL.logInfoMessage("Agent at " + key + " successfully removed from context table.");
	}
	else {
	    throw new Exception("Agent at " + key + " was not found in context table.");
	}
    }
    
    /** Fill a string with a snapshot of the context table
     */
    public String dumpCache()  {
        StringBuffer keybuf;
        StringBuffer valuebuf;
	String text = "Agent IP:port            Server Context\n";
        
	Enumeration keys = table.keys();
	Enumeration elements = table.elements();   

	while (keys.hasMoreElements() && elements.hasMoreElements()) {
	    keybuf = new StringBuffer((String) keys.nextElement());
	    valuebuf = new StringBuffer((String) elements.nextElement());
	    // Each column is padded to 24 characters, and longer entries are left as they are.
	    for (int i = keybuf.length(); i < 24; i++) {
		keybuf.append(" ");
	    }
	    for (int j = valuebuf.length(); j < 24; j++) {
		valuebuf.append(" ");
	    }

	    text = text + keybuf + " " + valuebuf + "\n";
        }

        return text;

    }
    
    /** Print the context table.
     */
     public void dumpCache(BcTreeNode node, String argv[]) {
         PrintWriter out = node.getOut();
         out.println(this.dumpCache());
    }

    /**
     * @param credential User security credential
     * @param url the url to request
     * @return the result of this request.  This method uses this object
     * to send the request.
     */
    public String getSnmpUrlValue(ScSecurityCredential credential, 
	    String url) throws ScRequestDispatchException {
	String[] urls = new String[1];
	urls[0] = url;
	Requester req = new Requester();
	StObject[][] answer = null;

	try {
	    answer = req.waitForResponse(getRequestDispatcher(), urls, null, credential);
	} catch (ScRequestDispatchException e) {
	    UcDDL.logErrorMessage("Error requesting license for agent at " + url + ": " + e);
	    throw e;
	}
	// Anything other than exactly one row holding one value returns null instead of throwing.
	if (answer == null || answer.length != 1 || answer[0].length != 1) {
	    UcDDL.logErrorMessage("Invalid value returned for agent at " + url);
	    return null;
	}
	// The cast requires the value to be an StString.
	return ((StString) answer[0][0]).toString();
    }


    /**
     * This method is to create  a Handoff sink, after determining whether the url has
     * the ourContext yet
     * @param event based on this and the inputs of this object
     * @return a sink to attach an agent to this object
     * @throws ScRequestDispatchException if it does not understand the event
     */
    protected ScRequestSink newSink(SvRequestEvent event) throws ScRequestDispatchException {
	boolean changeCS = true;
	// resolve the ip x port key into a context
	String[] urls = event.getURL();
	// The loop stops at the first non-snmp url or at the first agent whose context equals
	// ourContext. Either case leaves all urls unchanged.
	for (int i = 0; i < urls.length; i++) {
	    UcURL url = new UcURL(urls[i]);
	    if (url.getScheme().compareTo("snmp") != 0) {
		changeCS = false;
		break;
	    }

	    InetAddress inet_address;
	    try {
		inet_address = InetAddress.getByName(url.getHost());
	    } catch  (UnknownHostException e) {
		throw new ScRequestDispatchException("Unknown host: " + url.getHost());
	    }
	    String port = url.getPort();
	    String key = inet_address.getHostAddress() + ":" + port;
	    if (table.containsKey(key)) {
		if (((String) table.get(key)).equals(ourContext)) {
		    changeCS = false;
		    break;
		}
	    } else {
		String context;
		try {
		    // The first request for an agent blocks on a context lookup. The result is cached in
		    // table, so later requests skip the lookup.
		    context = requestContext(key, event.getSecurity());
		} catch (ScRequestDispatchException e) {
		    throw new ScRequestDispatchException("Error Requesting context of agent at " 
							 +  key, e.getStatus());
		}
		// A null context is thrown as an error and not cached, so the next request asks again.
		if (context == null) {
		    throw new ScRequestDispatchException("Failed to find server context of agent at " + key);
		}
		table.put(key, context);
		if (context.equals(ourContext)) {
		    changeCS = false;
		    break;
		}
	    }
	}
	// All urls are rewritten only when every url is snmp and no agent shares our context.
	if (changeCS) {
	    // change the community string to public
	    for (int j = 0; j < urls.length; j++) {
		UcURL url = new UcURL(urls[j]);
		// The scheme becomes snmppublic, while host, port and path are kept.
		urls[j] = "snmppublic://" +  url.getHost() + ":" + url.getPort() + "/" + 
		    url.getPath();
	    }
	}
	Handoff handoff = new Handoff();
	// A failed dispatch makes newSink return null.
	if (!handoff.dispatchNewEvent(getRequestDispatcher(), event, urls)) {
	    handoff = null;
	}
	return handoff;

    }

    /**
     * Request the trap context of the snmp agent at address 'key' with
     * the public community string
     * @param key A concatination of the ip address and the port (<address>:<port>)
     * @param credential User security credential
     * @return the agent's server context, or null if none was returned
     */
    public String requestContext(String key, ScSecurityCredential credential) throws ScRequestDispatchException {
	String[] urls = new String[1];
	urls[0] = "snmppublic://" + key + "/" + contextSubpath;
	Requester req = new Requester();
	StObject[][] answer = null;

	try {
	    answer = req.waitForResponse(getRequestDispatcher(), urls, null, credential);
	} catch (ScRequestDispatchException e) {
	    UcDDL.logErrorMessage("Error requesting context for agent at " 
				  + key+ ": " + e);
	    throw e;
	}
	if (answer == null || answer.length != 1 || answer[0].length != 1) {
	    UcDDL.logErrorMessage("Invalid context returned for agent at " + key);
	    return null;
	}
	return ((StString) answer[0][0]).toString();
    }

    /*
     * set the trap host; once the port is known, our context is updated
     */
    public void setTrapHost(String min) {
	trapHost = min;
	// A trapPort of -1 means the port is not yet set. ourContext is only built once both host and
	// port are known.
	if (trapPort != -1) {
	    String addr = null;
	    try {
		addr = InetAddress.getByName(trapHost).getHostAddress();
	    } catch (UnknownHostException e) {
		UcDDL.logErrorMessage("Unknown trap handler host: " + trapHost);
		// If the host cannot be resolved, the raw host string is used in ourContext.
		addr = trapHost;
	    }
	    // This uses the same "<ip>:<port>" form as the contexts stored in table, so newSink can
	    // compare them with equals.
	    ourContext = addr + ":" + Integer.toString(trapPort);
	}
    }
    /*
     * set the trap port; once the host is known, our context is updated
     */
    public void setTrapPort(int miValue) {
	trapPort = miValue;
	// This mirrors setTrapHost, so whichever setter runs second builds ourContext.
	if (trapHost != null) {
	    String addr = null;
	    try {
		addr = InetAddress.getByName(trapHost).getHostAddress();
	    } catch (UnknownHostException e) {
		UcDDL.logErrorMessage("Unknown trap handler host: " + trapHost);
		addr = trapHost;
	    }
	    ourContext = addr + ":" + Integer.toString(trapPort);
	}
    }
    

}
