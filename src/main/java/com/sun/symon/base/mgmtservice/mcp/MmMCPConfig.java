package com.sun.symon.base.mgmtservice.mcp;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.mcp.SMParcelInfo;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;

/**
 * The MmMCPConfig class provides services to configure the 
 * Management Module MCP properties and propagation files.
 */

public class MmMCPConfig 
{
    private MSProperties prop_;
    private int httpPort_ = 0;


    /** disable servlet access for the given id, locale and host **/
    public void disableServletAccess(String id, String locale, String host) {
	try {
	    String messageDigest = MmServletConfig.getMessageDigest(id, locale, InetAddress.getByName(host).getHostAddress());
	    String file = "/tmp/" + messageDigest ; 
	    File f = new File(file);
	    f.delete();
	}
	catch (Exception e) {
	}
    }

    /** enable servlet access by creating a password file of random nonces **/
    public void enableServletAccess(String id, String locale, String host) throws Exception {
	String messageDigest = MmServletConfig.getMessageDigest(id, locale, InetAddress.getByName(host).getHostAddress());
	String file = "/tmp/" + messageDigest ; 

	// replace any existing entry and create the file exclusively,
	// readable only by its owner from the start
	Path path = Paths.get(file);
	Files.deleteIfExists(path);
	Files.createFile(path, PosixFilePermissions.asFileAttribute(
	    PosixFilePermissions.fromString("rw-------")));

	FileWriter fileStream = new FileWriter(file);
	try {
	// generate random nonces for the password
	// and write into the password file
	long nonce; 
	SecureRandom random  = new SecureRandom();
	for (int i=0;i<5;i++) {
	    nonce = random.nextLong();
	    // write nonce
	    fileStream.write(String.valueOf(nonce));
	}
	} finally {
	    fileStream.close();
	}
	//
	// make the file owned by nobody and readable only by its owner
	//
	Runtime.getRuntime().exec("/usr/bin/chown nobody " + file);
	Runtime.getRuntime().exec("/usr/bin/chmod 600 " + file);
    }

    private String getESROOT () {
	return System.getProperty("ESROOT", "/opt/SUNWsymon");
    }

    //---------------------------------------------------------------------
    // Get the retry interval for processing pending propagated parcels.
    //
    //     Returns the retry interval value in milliseconds
    //---------------------------------------------------------------------

    public int getInterval() {
        try {
            if (prop_ == null) {
		loadProperties();
            }

            String temp = prop_.getProperty("interval", "5000");
            return Integer.parseInt(temp);

        } catch (Exception e) {
            return 5000; // default is 5000 ms
        }
    }
    
    //-------------------------------------------------------------------------
    // return my own IP address, used in generating parcel transfer URLs
    //-------------------------------------------------------------------------
    
    private String getMyIPAddress () 
        throws UnknownHostException
    {
	return InetAddress.getLocalHost().getHostAddress();
    }

    //-------------------------------------------------------------------------
    // return the parcel directory
    //-------------------------------------------------------------------------
    
    public String getParcelDir () {
        return MmServletConfig.getParcelDir();
    }
    
    //-------------------------------------------------------------------------
    // return the target (object id/instance) for the propagate trigger OID
    //-------------------------------------------------------------------------
    
    public String getPropagateURLTarget () {
	return "/mod/mcp/propagate/trigger#0";
    }

    //-------------------------------------------------------------------------
    // return the target (object id/instance) for the propogate status OID
    //-------------------------------------------------------------------------
    
    public String getPropogateStatusURLTarget () {
	return "/mod/mcp/propagate/status#0";
    }
    
    //-------------------------------------------------------------------------
    // return the address of this host as the given agent sees it: the
    // local address of the interface that packets to the agent leave from
    //-------------------------------------------------------------------------
    
    public String getAgentSeesServerIPAddress (SMRawDataRequest request,
        String agentName, int agentPort)
        throws UnknownHostException, SocketException
    {
	DatagramSocket socket = new DatagramSocket();
	try {
	    socket.connect(InetAddress.getByName(agentName), agentPort);
	    InetAddress local = socket.getLocalAddress();
	    if (local == null || local.isAnyLocalAddress())
		return getMyIPAddress();
	    return local.getHostAddress();
	} finally {
	    socket.close();
	}
    }

    //-------------------------------------------------------------------------
    // return the value string to be used with the propagate trigger OID
    //	   sessionID + ',' + httpURL + ',' + pmURL
    //-------------------------------------------------------------------------
    
    public String getPropogateValue (String pmURL, String sessionID) 
        throws UnknownHostException
    {
	// use our actual IP address in the URL
	return getPropogateValue(getMyIPAddress(), pmURL, sessionID);
    }

    //-------------------------------------------------------------------------
    // the same, with the address the agent reaches this host at in the URL
    //-------------------------------------------------------------------------
    
    public String getPropogateValue (String serverIPAddress, String pmURL,
        String sessionID) 
    {
        StringBuffer sb = new StringBuffer();

	sb.append(sessionID);   // sessionID
	sb.append(',');        // delimiter
	sb.append("http://");
	sb.append(serverIPAddress);
	sb.append(':');        
	sb.append(getWebServerPort());
	sb.append("/mcpaction");   // action URL
	sb.append(',');        // delimiter	
	sb.append(pmURL);
     
	return sb.toString();
    }
    
    //-------------------------------------------------------------------------
    // return the properly formatted publish status URL
    //-------------------------------------------------------------------------
    
    public String getPublishStatusURL (String host, int port) {
	StringBuffer sb = new StringBuffer();

	// url for the publish status
	sb.append("snmp://");
	sb.append(host);
	sb.append(':');        
	sb.append(port);
	sb.append(getPublishStatusURLTarget());

	return sb.toString();
    }
    
    //-------------------------------------------------------------------------
    // return the target (object id/instance) for the publish status OID
    //-------------------------------------------------------------------------
    
    public String getPublishStatusURLTarget () {
	return "/mod/mcp/publish/status#0";
    }
    
    //-------------------------------------------------------------------------
    // return the properly formatted publish URL
    //-------------------------------------------------------------------------
    
    public String getPublishURL (String host, int port) {
	StringBuffer sb = new StringBuffer();

	// url for the publish trigger
	sb.append("snmp://");
	sb.append(host);
	sb.append(':');        
	sb.append(port);
	sb.append("/mod/mcp/publish/trigger#0");

	return sb.toString();
    }
    
    //-------------------------------------------------------------------------
    // return the value string to be used with the publish trigger OID
    //	   sessionID + ',' + httpURL + ',' + parcel name + ',' + 
    //     modulelist(comma delimited)
    //-------------------------------------------------------------------------
    
    public String getPublishValue (SMParcelData parcelDataIn, String sessionID) 
        throws UnknownHostException
    {
	StringBuffer sb = new StringBuffer();

	// modulelist, comma delimited
	StringBuffer sbModules = new StringBuffer();
	String[] modules = parcelDataIn.getModules();

	for (int i=0; i < modules.length; i++) {

	    sbModules.append(modules[i]);
            if (i != modules.length-1) 
    	        sbModules.append(',');
	}

	sb.append(sessionID);   // sessionID
	sb.append(',');        // delimiter
        sb.append("http://");
        sb.append(getMyIPAddress());
	sb.append(':');        
	sb.append(getWebServerPort());
	sb.append("/mcpaction");   // URL for action servlet
	sb.append(',');        // delimiter	
	sb.append(parcelDataIn.getName()); // parcel file name
	sb.append(',');        // delimiter
	sb.append(sbModules.toString()); // modulelist

	return sb.toString();
    }

    //---------------------------------------------------------------------
    // Get the max number of parcel propagation retry attempts.
    //
    //     Returns the retry max value.
    //---------------------------------------------------------------------
    
    public int getRetries() {
        try {
            if (prop_ == null) {
		loadProperties();
            }

            String temp = prop_.getProperty("retries", "16");
            return Integer.parseInt(temp);

        } catch (Exception e) {
            return 16; // default is 16
        }
    }
    
    //-------------------------------------------------------------------------
    // return the web server port, used to access the MC HTML pages.  This
    // is loaded from ESROOT/netscape/https-localhost/config/magnus.conf.
    //-------------------------------------------------------------------------
    
    private int getWebServerPort() {
    
	if (httpPort_ == 0)
        {
	    BufferedReader config = null;
            try {
		config = new BufferedReader (
		    new FileReader( getESROOT() + 
    			"/netscape/https-localhost/config/magnus.conf"));
		String line;
		while ((line = config.readLine()) != null) {
    		    line = line.trim();
    		    if (line.startsWith("Port ")) {
			httpPort_ = Integer.parseInt(line.substring(5));
			break;
    		    }
                }
		if (httpPort_ == 0)
		    httpPort_ = 80;	// default port
	    } catch (Exception e) {
    		httpPort_ = 80;	// default port
	    } finally {
    		if (config != null) {
		    try {
			config.close();
		    } catch ( Exception e2) {
		    }
		}
	    }
        }
        return httpPort_;
    }

    //---------------------------------------------------------------------
    // Load the mcp.properties file
    //---------------------------------------------------------------------

    private void loadProperties() {
        try {
            prop_ = new com.sun.symon.base.mgmtservice.common.MSProperties();
            prop_.load("com.sun.symon.base.mgmtservice.mcp.mcp");
        } catch (Exception e) {
            MSLogPrintWriter.getWarningWriter().println(
                "MmMCPConfig: cannot find mcp.properties");
        }
    }

    //-------------------------------------------------------------------------
    // create a random session ID
    //-------------------------------------------------------------------------
    
    public String makeSessionID() {
    
        SecureRandom random  = new SecureRandom();
        int i = random.nextInt();

        // in case we get a "negative" number
        if (i < 0) {
            i = -i;
        }

        return String.valueOf(i);
    }

}
