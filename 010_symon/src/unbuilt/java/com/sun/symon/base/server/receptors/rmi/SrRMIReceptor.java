/*
 * Serves client sessions over RMI. The constructor starts an HTTP class server and publishes its
 * codebase as the RMI codebase system property. The setters then gather configuration, and five of
 * them (RMI host, RMI port, security URL, security flag, private key) call restart, which starts
 * the server once the required values are present. startServer creates the RMI server, picks the
 * security object and works out the session limit. The inner Server counts sessions on the
 * receptor's monitor, and clientDied lowers that count.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurity;
import com.sun.symon.base.server.events.SvRequestListener;
import com.sun.symon.base.server.receptors.SrReceptor;
import com.sun.symon.base.utility.UcDDL;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Receptor that serves client sessions over RMI.
 */
public class SrRMIReceptor extends SrReceptor
{
  //--------------vars---------------

  private String RmiHost;
  private int RmiPort;

  /**
   * Class server whose codebase the constructor publishes; every listener added to or removed from
   * this receptor is also added to or removed from it.
   */
  private SrRMIHttpReceptor ClassHandler;
  private SySecurity sySecurity;
  /**
   * Null until startServer builds it; each new session receives it.
   */
  private SrRMISecurity Security;
  private String securityURL;
  private int securityFlag;
  /**
   * Null until setPrivateKey; restart will not start the server without it, and each session is
   * given it.
   */
  private String privateKey;
  private String publicId;
  private String publicPassword;
  private String privateId;
  private String privatePassword;

  /**
   * The topology, configuration and event host/port pairs count as unset while the host is null or
   * the port is -1; the base-URL getters return "" in that case.
   */
  private String topologyHost;
  private int topologyPort;
  private String configurationHost;
  private int configurationPort;
  private String eventHost;
  private int eventPort;

  /**
   * 0 means "derive from NUM_FDS in startServer" and -1 means unlimited; numSessions is read and
   * changed only while holding this receptor's monitor.
   */
  private int sessionLimit;
  private int numSessions;
  private String imageSubpath;

  //-----------constructors----------

  public SrRMIReceptor() throws RMIServerException
  {
    super();

    RmiHost = null;
    // -1 marks the port and the flag as not yet configured, and restart tests for it.
    RmiPort = -1;
    Security = null;
    securityURL = null;
    securityFlag = -1;
    privateKey = null;
    publicId = "public";
    publicPassword = "public";
    privateId = "private";
    privatePassword = "<private-password>";
    topologyHost = null;
    topologyPort = -1;
    configurationHost = null;
    configurationPort = -1;
    eventHost = null;
    eventPort = -1;
    sessionLimit = 0;
    numSessions = 0;
    imageSubpath = null;

    // Point the RMI codebase at the HTTP class server.

    ClassHandler = new SrRMIHttpReceptor();
    // The codebase is set before startServer can create the RMI server, so classes that RMI sends
    // carry this HTTP codebase and clients can load them from it.
    String url = ClassHandler.getCodeBase();


    Properties properties = System.getProperties();
    properties.put("java.rmi.server.codebase", url);
    System.setProperties(properties);

    UcDDL.logInfoMessage("RMI HTTP server listening at codebase " + url);

    sySecurity = new SySecurity();
  }

  //----------public methods----------

  public void addSvRequestListener(SvRequestListener listener)
  {
    super.addSvRequestListener(listener);
    ClassHandler.addSvRequestListener(listener);
  }

  /**
   * Synchronized on the receptor, the same lock Server.newSessionInterface uses, so the decrement
   * cannot interleave with a limit check.
   */
  public synchronized void clientDied(SrRMISession session)
  {
    numSessions--;
    UcDDL.logDebugMessage("client died ... numSessions=" + numSessions);
  }

  public String getConfigurationBaseURL()
  {
    String s = "";

    if (configurationHost != null && configurationPort != -1)
    {
      s = "snmp://" + configurationHost + ":" + configurationPort + "/";
    }
    return s;
  }


  public String getESDIR()
  {
    return System.getProperty("ESDIR");
  }


  public String getEventBaseURL()
  {
    String s = "";

    if (eventHost != null && eventPort != -1)
    {
      s = "snmp://" + eventHost + ":" + eventPort + "/";
    }
    return s;
  }

  public String getImageSubpath()
  {
    return imageSubpath;
  }

  public String getPrivateId()
  {
    return privateId;
  }


  public String getPrivatePassword()
  {
    return privatePassword;
  }


  public String getPublicId()
  {
    return publicId;
  }

  public String getPublicPassword()
  {
    return publicPassword;
  }

  public String getTopologyBaseURL()
  {
    String s = "";

    if (topologyHost != null && topologyPort != -1)
    {
      s = "snmp://" + topologyHost + ":" + topologyPort + "/";
    }
    return s;
  }

  public void removeSvRequestListener(SvRequestListener listener)
  {
    super.removeSvRequestListener(listener);
    ClassHandler.removeSvRequestListener(listener);
  }


  /**
  * start the server if we have enough config info to do so.
  */
  private void restart()
  {
    // The order of the setters does not matter: whichever call completes this set starts the
    // server. privatePassword has a non-null default, so it only blocks startup if it is set to
    // null.
    if (RmiHost != null &&
        RmiPort != -1 &&
        securityURL != null &&
        securityFlag != -1 &&
        privateKey != null &&
        privatePassword != null)
    {
      startServer();
    }
  }

  public void setConfigurationHost(String configurationHost)
  {
    this.configurationHost = configurationHost;

    // The address is logged only once both host and port are known, so whichever setter completes
    // the pair writes the log. If the name cannot be resolved, the log is skipped, but the value
    // stays stored.
    if (configurationPort != -1)
    {
      try
      {
        InetAddress addr =
            java.net.InetAddress.getByName(this.configurationHost);
        String s = addr.getHostAddress();
        UcDDL.logInfoMessage(
            "configuration server host and port = " +
            this.configurationHost + " (" + s + ") port " +
            configurationPort);
      }
      catch (UnknownHostException e)
      {
      }
    }
  }

  public void setConfigurationPort(int configurationPort)
  {
    this.configurationPort = configurationPort;

    if (configurationHost != null)
    {
      try
      {
        InetAddress addr =
            java.net.InetAddress.getByName(configurationHost);
        String s = addr.getHostAddress();
        UcDDL.logInfoMessage(
            "configuration server host and port = " +
            configurationHost + " (" + s + ") port " +
            this.configurationPort);
      }
      catch (UnknownHostException e)
      {
      }
    }
  }

  public void setEnabledSecuritySchemes(String list)
  {
    sySecurity.keepSchemes(list);
  }

  public void setEventHost(String eventHost)
  {
    this.eventHost = eventHost;

    if (eventPort != -1)
    {
      try
      {
        InetAddress addr =
            java.net.InetAddress.getByName(this.eventHost);
        String s = addr.getHostAddress();
        UcDDL.logInfoMessage(
            "event manager host and port = " +
            this.eventHost + " (" + s + ") port " +
            eventPort);
      }
      catch (UnknownHostException e)
      {
      }
    }
  }

  public void setEventPort(int eventPort)
  {
    this.eventPort = eventPort;

    if (eventHost != null)
    {
      try
      {
        InetAddress addr =
            java.net.InetAddress.getByName(eventHost);
        String s = addr.getHostAddress();
        UcDDL.logInfoMessage(
            "event manager host and port = " +
            eventHost + " (" + s + ") port " +
            this.eventPort);
      }
      catch (UnknownHostException e)
      {
      }
    }
  }

  public void setImageSubpath(String imageSubpath)
  {
    this.imageSubpath = imageSubpath;
  }

  public void setPrivateId(String privateId)
  {
    this.privateId = privateId;
  }

  public void setPrivateKey(String privateKey)
  {
    this.privateKey = privateKey;
    // May be the call that completes the startup conditions.
    restart();
  }


  public void setPrivatePassword(String privatePassword)
  {
    this.privatePassword = privatePassword;
  }

  public void setPublicId(String publicId)
  {
    this.publicId = publicId;
  }

  public void setPublicPassword(String publicPassword)
  {
    this.publicPassword = publicPassword;
  }

  public void setRmiHost(String RmiHost)
  {
    this.RmiHost = RmiHost;
    restart();
  }

  public void setRmiPort(int RmiPort)
  {
    this.RmiPort = RmiPort;
    restart();
  }

  public void setSecurityFlag(int securityFlag)
  {
    this.securityFlag = securityFlag;
    restart();
  }

  public void setSecurityURL(String securityURL)
  {
    this.securityURL = securityURL;
    restart();
  }

  public void setSessionLimit(int sessionLimit)
  {
    this.sessionLimit = sessionLimit;
  }

  public void setTopologyHost(String topologyHost)
  {
    this.topologyHost = topologyHost;

    if (topologyPort != -1)
    {
      try
      {
        InetAddress addr =
            java.net.InetAddress.getByName(this.topologyHost);
        String s = addr.getHostAddress();
        UcDDL.logInfoMessage(
            "topology agent host and port = " +
            this.topologyHost + " (" + s + ") port " +
            topologyPort);
      }
      catch (UnknownHostException e)
      {
      }
    }
  }

  public void setTopologyPort(int topologyPort)
  {
    this.topologyPort = topologyPort;

    if (topologyHost != null)
    {
      try
      {
        InetAddress addr =
            java.net.InetAddress.getByName(topologyHost);
        String s = addr.getHostAddress();
        UcDDL.logInfoMessage(
            "topology agent host and port = " +
            topologyHost + " (" + s + ") port " +
            this.topologyPort);
      }
      catch (UnknownHostException e)
      {
      }
    }
  }

  //------private methods-------

  private void startServer()
  {
    try
    {
      // A construction failure is only logged; security setup and the session limit below still
      // run.
      new Server(this, RmiHost, RmiPort);
    }
    catch (RMIServerException e)
    {
      UcDDL.logErrorMessage("RMI host = " + RmiHost);
      UcDDL.logErrorMessage("RMI port = " + RmiPort);
      UcDDL.logErrorMessage("RMI init", e);
    }

    // An empty security URL is replaced by the configuration base URL plus a fixed OID path. If
    // the configuration host or port is unset, that base is "", so only the path remains.
    if (securityURL.compareTo("") == 0)
    {
      securityURL = getConfigurationBaseURL() + "oid/1.3.6.1.4.1.42.2.12.2.2.34.1.0";
    }

    // A flag of 0 gives SrRMISecurity an empty URL; any other value passes the configured or
    // derived securityURL.
    if (securityFlag == 0)
    {
      Security = new SrRMISecurity(this, "", privatePassword);
    }
    else
    {
      Security = new SrRMISecurity(this, securityURL, privatePassword);
    }

    // With no explicit limit, the limit is (NUM_FDS - 30) / 4 using integer division, floored at
    // 1. For example, 1054 gives 256, 100 gives 17, and 30 gives 0, which is raised to 1.
    if (sessionLimit == 0)
    {
      String numFdsStr = null;

      try
      {
        numFdsStr = System.getProperty("NUM_FDS");
        // If NUM_FDS is absent, parseInt receives null and throws NumberFormatException, so the
        // catch block logs 'null' and the limit becomes unlimited.
        sessionLimit = Integer.parseInt(numFdsStr);
	sessionLimit -= 30;
	sessionLimit /= 4;
	if (sessionLimit < 1)
	{
	  sessionLimit = 1;
	}
      }
      catch (NumberFormatException e)
      {
        numFdsStr = "'" + numFdsStr + "'";
        UcDDL.logErrorMessage("can't parse NUM_FDS: " + numFdsStr, e);
        sessionLimit = -1;	// allow unlimited sessions
      }
    }

    // Only -1 is shown as unlimited; a positive limit is printed as its number.
    String limitString = (sessionLimit == -1) ? "unlimited" : String.valueOf(sessionLimit);

    UcDDL.logInfoMessage("Number of client sessions that will be allowed to connect: " +
        limitString);
  }

  //------inner classes--------

  /**
  * Wrapper class for RMIServer to make it work with SrRMIReceptor.
  * New sessions are refused once the session limit is reached.
  */
  private static class Server extends RMIServer
  {

    /**
     * Being nested, Server can read the receptor's private counters, security object and key
     * through this reference.
     */
    private final SrRMIReceptor owner;

    Server(SrRMIReceptor owner, String host, int port)
      throws RMIServerException
    {
      super(host, port);
      this.owner = owner;
    }

    /**
     * Returns null instead of a session when the limit is reached.
     */
    protected RMIServerSession newSessionInterface(RMIResponseInterface resp)
      throws RemoteException
    {
      RMIServerSession session = null;
      boolean ok = true;

      // The check and the increment happen together under the receptor's monitor, so concurrent
      // connections cannot push the count past the limit. For example, with a limit of 2 and 2
      // live sessions, a third request is refused until clientDied runs.
      synchronized (owner)
      {
	UcDDL.logDebugMessage("sessionLimit=" + owner.sessionLimit);
	UcDDL.logDebugMessage("numSessions=" + owner.numSessions);
        if (owner.sessionLimit != -1 && owner.numSessions >= owner.sessionLimit)
        {
          ok = false;
        }
	else
	{
	  owner.numSessions++;
	}
      }
      if (ok)
      {
        // The session is built outside the lock; its slot was already reserved by the increment
        // above.
        session = new SrRMISession(owner.sySecurity, owner, resp, owner.Security, owner.privateKey);
      }

      return session;
    }
  }
}
