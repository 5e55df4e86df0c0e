/*
 * A single shared instance picks the local ports for outgoing TCP connections and for UDP sockets,
 * and it also tracks the server's own addresses and a trap address for each agent. getInstance
 * builds it once. The constructor loads properties through UcBeanIntrospector, which may call the
 * bound setters, then normalizes the TCP and UDP ranges, sets the firewall flags and retry counts,
 * and reads multiip.dat. When a range is configured, the socket methods take candidate ports round
 * robin from static cursors and retry up to the range size before rethrowing the last failure.
 * Trap addresses come from the entity_info table through MSDB and are cached in a Hashtable keyed
 * "agent:port".
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcDDL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ScPortAllocator {


	// TCP port range, -1 when not configured; may be set from the
	// properties applied by UcBeanIntrospector
    private int	maxTCPPort		= -1;
    private int	minTCPPort		= -1;
	// UDP port range, -1 when not configured; may be set from the
	// properties applied by UcBeanIntrospector
    private int	maxUDPPort		= -1;
    private int	minUDPPort		= -1;
    /**
     * These are the bounds the getters report when a range is off, and the values the setters
     * clamp to. For example, setMinTCPPort(80) stores 1100.
     */
    private static final int MIN_PORT 	= 1100;
    private static final int MAX_PORT		= 65535;

    /**
     * The singleton is created lazily, and only getInstance assigns it, under the class lock.
     */
    private static ScPortAllocator _instance = null;
	
	// ip addresses of SC
	private Vector ipAddresses = new Vector();
	/**
	 * Maps a key to a trap host string. getAgentTrapAddress fills it with "agent:port" keys, and
	 * addAgent stores under whatever key the caller passes.
	 */
	private Hashtable agentAndTrap = new Hashtable();
	/**
	 * The query is built by joining these two strings with "?" placeholders, so getFromDatabase
	 * binds the agent and the port as parameters.
	 */
	private static final String AGENT_TRAP_QUERY = "select trapdest from entity_info where IP_ADDRESS =";
	private static final String AGENT_TRAP_QUERY_1 = " and topo_parse_url(url) =";
	/**
	 * The constructor replaces this value with a path under ESDIR before readServerAddress opens
	 * it.
	 */
	private static String multiIPFile = 
					"/var/opt/SUNWsymon/cfg/multiip.dat";
	/**
	 * Any value other than "ip" makes getLogicalHostname return topologyHost instead of the
	 * address list.
	 */
	private String serverMode 	= "ip";
	/**
	 * Starts as the local host name. It stays null if that lookup fails, until setTopologyHost is
	 * called.
	 */
	private String topologyHost;
	/**
	 * These are the round-robin cursors shared by every socket request. A value of -1 means no
	 * port has been handed out yet, so the next pick starts at the range minimum.
	 */
	private static int lastTCPPortUsed = -1;
	private static int lastUDPPortUsed = -1;
	/**
	 * Holds the number of ports in each inclusive range, which is also the maximum number of bind
	 * attempts per socket request. It is 0 when the range is off.
	 */
	private static int tcpPortListSize = -1;
	private static int udpPortListSize = -1;
	/**
	 * Set only in the constructor, and only when both bounds of that protocol's range are known.
	 * It decides between binding an explicit port and letting the OS choose one.
	 */
	private boolean tcpFirewallEnabled = false;
	private boolean udpFirewallEnabled = false;
	



    private ScPortAllocator()
    {
        int	n = 0;
		try {
			// If the lookup fails, the exception is swallowed and topologyHost remains null.
			topologyHost = InetAddress.getLocalHost().getHostName();		
		} catch (Exception e) {

		}

		// ESDIR defaults to '/var/opt/SUNWsymon/' when not set
		multiIPFile = new StringBuffer().append(
			System.getProperty("ESDIR","/var/opt/SUNWsymon/")).append(
								"/cfg/multiip.dat").toString();
		UcDDL.logDebugMessage("ScPortAllocator: multiIPFile = " + 
							multiIPFile);


        // A failure while reading or applying the properties is only logged. Any bound not set
        // before the failure stays -1, which leaves that range off.
        try {
            UcDDL.logDebugMessage("UcBeanIntrospector called");
            UcBeanIntrospector introspector = new UcBeanIntrospector();
            introspector.readProperties( "domain-config.x", 0 );
            introspector.readProperties( "javaserver.properties" );
            introspector.apply(this);
        } catch( Exception ie ) {
            UcDDL.logErrorMessage( "ScPortAllocator : Constructor  FAILED" +
				  ie.getMessage());
        }
		//make sure user input has not been reversed
		n = maxTCPPort;
		maxTCPPort = Math.max(minTCPPort, maxTCPPort);
		minTCPPort = Math.min(minTCPPort, n);
		n = maxUDPPort;
		maxUDPPort = Math.max(minUDPPort, maxUDPPort);
		minUDPPort = Math.min(minUDPPort, n);

		//
		// set flags to check if range is specified
		//
		if (maxTCPPort != -1 && minTCPPort != -1) {
			// The range is inclusive, so bounds 2000..2009 give a size of 10 and ten attempts per
			// request.
			tcpPortListSize = (maxTCPPort - minTCPPort + 1);
			tcpFirewallEnabled = true;
		} else {
			tcpPortListSize = 0;
		}
		if (maxUDPPort != -1 && minUDPPort != -1) {
			udpPortListSize = (maxUDPPort - minUDPPort + 1);
			udpFirewallEnabled = true;
		} else {
			udpPortListSize = 0;
		}
		//Read server address from multiip.dat
		readServerAddress();
		UcDDL.logDebugMessage("ScPortAllocator: minTCPPort = " + minTCPPort + 
					" maxTCPPort = " + maxTCPPort +
					" minUDPPort = " + minUDPPort + " maxUDPPort = " +
					maxUDPPort);
		UcDDL.logDebugMessage("ScPortAllocator: TCP Firewall Enabled = " +
							tcpFirewallEnabled);
		UcDDL.logDebugMessage("ScPortAllocator: UDP Firewall Enabled = " +
							udpFirewallEnabled);
		UcDDL.logDebugMessage("ScPortAllocator: tcpPortListSize = " + 
							tcpPortListSize + " udpPortListSize = " +
							udpPortListSize);
    }


    // Utility function to provide port range for proxies, client agents.
    public String getPortRange()
    {
		// Formats the TCP bounds as "min:max". With no TCP range configured this yields
		// "1100:65535".
		return getTCPPortRange();
    } 

	public String getTCPPortRange() 
	{
		return getMinTCPPort() + ":" + getMaxTCPPort();
	} 

	public String getUDPPortRange() 
	{
		return getMinUDPPort() + ":" + getMaxUDPPort();
	} 

    // Utility function to provide port range for proxies, client agents.
    public int getMaxPort()
    {
		return getMaxTCPPort();
    } 

    // Utility function to provide port range for proxies, client agents.
    public int getMinPort()
    {
		return getMinTCPPort();
    } 

    // Utility function to provide port range for proxies, client agents.
    public int getMaxTCPPort()
    {
		// When the range is off, the stored -1 is hidden and the full default span is reported
		// instead.
		if (tcpFirewallEnabled) {
        	return( maxTCPPort );
		} else {
        	return( MAX_PORT );
		}
    } 

    // Utility function to provide port range for proxies, client agents.
    public int getMinTCPPort()
    {
		if (tcpFirewallEnabled) {
        	return( minTCPPort );
		} else {
        	return( MIN_PORT );
		}
    } 

    // Utility function to provide port range for proxies, client agents.
    public int getMaxUDPPort()
    {
		if (udpFirewallEnabled) {
        	return( maxUDPPort );
		} else {
			return( MAX_PORT );
		}
    } 

    // Utility function to provide port range for proxies, client agents.
    public int getMinUDPPort()
    {
		if (udpFirewallEnabled) {
        	return( minUDPPort );
		} else {
			return( MIN_PORT );
		}
    } 

    /**
     * Synchronized so that concurrent first calls build only one instance. The construction,
     * including the file and property reads, happens under the class lock.
     */
    public static synchronized ScPortAllocator getInstance() {
		if (_instance == null) {
			UcDDL.logDebugMessage("ScPortAllocator INSTANCE == NULLL:  ");
			_instance = new ScPortAllocator();
		}
		return( _instance );
    }

    public void setMaxPort( int max ) 
    {
        UcDDL.logInfoMessage("ScPortAlloc: setMaxPort is called : " 
							+ "MaxPort = " + max );
		// Each protocol's setter clamps the value on its own. The flags and list sizes are
		// computed only in the constructor, so calling these later changes the bounds but not
		// whether a range is in effect.
		setMaxTCPPort(max);
		setMaxUDPPort(max);
    } 

    public void setMinPort( int min ) 
    {
        UcDDL.logInfoMessage("ScPortAlloc: setMinPort is called : " 
			+ "MinPort = " + min );
		setMinTCPPort(min);
		setMinUDPPort(min);
    } 

	// Out-of-range values fall back to MAX_PORT
    public void setMaxTCPPort( int max ) 
    {
        UcDDL.logInfoMessage("ScPortAlloc: setMaxTCPPort is called : " 
							+ "MaxPort = " + max );
		// Both sides of the range map to MAX_PORT: 70000 becomes 65535, and so does 80.
		if (max < MIN_PORT || max > MAX_PORT) {
			max = MAX_PORT;
		}
        maxTCPPort = max;
    } 

	// Out-of-range values fall back to MIN_PORT
    public void setMinTCPPort( int min ) 
    {
        UcDDL.logInfoMessage("ScPortAlloc: setMinTCPPort is called : " 
							+ "MinPort = " + min );
		if (min < MIN_PORT || min > MAX_PORT) {
			min = MIN_PORT;
		}
        minTCPPort = min;
    } 

	// Out-of-range values fall back to MAX_PORT
    public void setMaxUDPPort( int max ) 
	{
        UcDDL.logInfoMessage("ScPortAlloc: setMaxUDPPort is called : " 
							+ "MaxPort = " + max );
		// Works like setMaxTCPPort: 0 or 70000 both become 65535.
		if (max < MIN_PORT || max > MAX_PORT) {
			max = MAX_PORT;
		}
        maxUDPPort = max;
	}

	public void setMinUDPPort( int min ) 
	{
        UcDDL.logInfoMessage("ScPortAlloc: setMinUDPPort is called : " 
							+ "MinPort = " + min );
		if (min < MIN_PORT || min > MAX_PORT) {
			min = MIN_PORT;
		}
        minUDPPort = min;
    } 

    public void donePort(int port)
    {
    } 

	/**
	 * Advances the cursor and wraps from max back to min. With range 2000..2002 successive calls
	 * return 2000, 2001, 2002, 2000. It returns -1 when the range is off. It relies on the
	 * synchronized socket methods that call it for exclusion.
	 */
	private int getTCPPort() {
		if (tcpFirewallEnabled == false) {
			return (-1);
		} else if (lastTCPPortUsed == -1 || lastTCPPortUsed == maxTCPPort) {
			lastTCPPortUsed = minTCPPort;
		} else {
			lastTCPPortUsed++;
		}
		return lastTCPPortUsed;
	}

	/**
	 * Uses the same wrapping cursor as the TCP version, but with the UDP bounds and its own static
	 * cursor.
	 */
	private int getUDPPort() {
		if (udpFirewallEnabled == false) {
			return (-1);
		} else if (lastUDPPortUsed == -1 || lastUDPPortUsed == maxUDPPort) {
			lastUDPPortUsed = minUDPPort;
		} else {
			lastUDPPortUsed++;
		}
		return lastUDPPortUsed;
	}


	public synchronized DatagramSocket[] getUDPSockets() 
		throws SocketException 
	{
        UcDDL.logDebugMessage("ScPortAllocator.getUDPSockets() called");
		// Makes one socket per server address, in ipAddresses order. An empty list yields an empty
		// array.
		DatagramSocket dgSockets[] = 
							new DatagramSocket[ipAddresses.size()];
		int i;
		for (i=0; i<ipAddresses.size();i++) {
			dgSockets[i] = null;
			int j;
			try {
				// An unresolvable address leaves a null slot, and the loop goes on to the next
				// address.
				dgSockets[i] = getUDPSocket(InetAddress.getByName(
							(String)ipAddresses.elementAt(i)));
			} catch (UnknownHostException unexp) {
        		UcDDL.logErrorMessage("ScPortAllocator.getUDPSockets: UnknownHost " +
					 "Exception for " + 
					 (String)ipAddresses.elementAt(i));
			} catch (SocketException ex) {
				//Close all the opened sockets and return exception
				for (j=i; j>=0;j--) {
					try {
						if (dgSockets[j] != null) {
							dgSockets[j].close();
						}
					} catch (Exception e) {

					}
				}
				throw ex;
			}
		}
		return dgSockets;
	}
		

		
	public synchronized DatagramSocket getUDPSocket(InetAddress locIP) 
		throws SocketException 
	{
		UcDDL.logDebugMessage("ScPortAllocator : getUDPScoket with addr " +
							locIP);
		DatagramSocket ussocket = null;
		SocketException succ = null;
		int j = -1;
		if (udpFirewallEnabled == false) {
			UcDDL.logDebugMessage("ScPortAllocator : firewall is not enabled.");
			// Just get any free port
			try {
				// A null locIP binds the wildcard address. Port 0 lets the OS choose any free
				// port.
				if (locIP == null) {
					ussocket = new DatagramSocket();
				} else {
					ussocket = new DatagramSocket(0, locIP);
				}
				UcDDL.logDebugMessage("ScPortAllocator : Successfully created " +
						"datagram socket.");
			} catch (IllegalArgumentException ie) {
				UcDDL.logErrorMessage("ScPortAllocator : Got IllegalArgumentException, " +
						"this must not have happened.");
			}
			return ussocket;
		}
		// Each failed bind moves to the next port, up to udpPortListSize attempts. For range
		// 2000..2002 with the cursor at 2001, it tries 2002, then 2000, then 2001, and after the
		// last failure the cursor still advances once more to 2002.
		int freeUDPPort = getUDPPort();
		UcDDL.logDebugMessage("ScPortAllocator : Firewall enabled.");
		int m = 0;
		do {
			UcDDL.logDebugMessage("ScPortAllocator : Trying to get datagram " +
							"socket with port " + freeUDPPort);
			m++;
			try {
				if (locIP == null) {
					ussocket = new DatagramSocket(freeUDPPort);
				} else {
					ussocket = new DatagramSocket(freeUDPPort, locIP);
				}
				UcDDL.logDebugMessage("ScPortAllocator : Successfully created " +
						"datagram socket.");
				return ussocket;
			} catch (SocketException se) {
				UcDDL.logDebugMessage("ScPortAllocator : Could not get datagram " +
					"socket for port " + freeUDPPort);
				// Keeps the most recent bind failure so that it can be rethrown after all ports
				// are tried.
				succ = se;	
			} catch (IllegalArgumentException ie) {
				UcDDL.logErrorMessage("ScPortAllocator : Got IllegalArgumentException, " +
						"this must not have happened.");
			}
			freeUDPPort = getUDPPort();
		} while( m < udpPortListSize );
		UcDDL.logDebugMessage("ScPortAllocator : Could not get datagram socket "
							+ "on any of the allowed ports.");
		// succ is still null here only when every attempt raised IllegalArgumentException instead
		// of SocketException.
		if (succ == null) {
			succ = new SocketException("either no availble ports or some problem " +
										"in creating UDP socket.");
		}
		throw succ;
	}


	public synchronized DatagramSocket getUDPSocket() 
			throws SocketException 
	{
		UcDDL.logDebugMessage("ScPortAllocator : getUDPScoket() called with no " +
				"argument");
		// Passing null binds to the wildcard address.
		return getUDPSocket(null);
	}


	//if locIP is null, then the connection will be made from any of the interface
	public synchronized Socket getTCPSocket(String dest, int destPort, 
							InetAddress locIP) 
		throws Throwable
	{
		// Each attempt is a full connect from a chosen local port. A refused or unreachable
		// destination therefore uses up a port attempt just like a busy local port does.
		UcDDL.logDebugMessage("ScPortAllocator : getTCPSocket called with host = " +
				dest + " local addr = " + locIP);
		Socket ssocket = null;
		IOException succ = null;
		int j = -1;
		if (tcpFirewallEnabled == false) {
			UcDDL.logDebugMessage("ScPortAllocator : Firewall is not enabled.");
			try {
				//get any free port
				ssocket = new Socket(dest, destPort, locIP, 0);
				UcDDL.logDebugMessage("ScPortAllocator : Successfully created " 
						+ "the stream socket.");
				return ssocket;
			} catch (UnknownHostException ue) {
				UcDDL.logDebugMessage("ScPortAllocator : UnknownHostException occured "
						+ "while creating socket. Message = " + ue.getMessage());
				// ssocket is assigned only when the constructor succeeds, so it is still null here
				// and the close is skipped.
				try {
					if (ssocket != null) {
						ssocket.close();
					}
				} catch (Exception uue) {

				}
				throw ue;
			} catch (IOException ie) {
				UcDDL.logDebugMessage("ScPortAllocator : IOException occured "
						+ "while creating socket. Message = " + ie.getMessage());
				try {
					if (ssocket != null) {
						ssocket.close();
					}
				} catch (Exception iie) {
				}
				throw ie;
			}
		} 
		UcDDL.logDebugMessage("ScPortAllocator : Firewall is enabled.");
		succ = null;
		int freeTCPPort = -1;
		int m = 0;
		// The first candidate comes from the shared cursor, so successive requests spread across
		// the range instead of always starting at minTCPPort.
		freeTCPPort = getTCPPort();
		do {

			UcDDL.logDebugMessage("ScPortAllocator : Trying to get strem " +
						 "socket for port " + freeTCPPort);
			m++;
			ssocket = null;
			try {
				ssocket = new Socket(dest, destPort, locIP, freeTCPPort);
				UcDDL.logDebugMessage("ScPortAllocator : Successfully created " 
						+ "the stream socket.");
				return ssocket;
			} catch (UnknownHostException ue) {
				UcDDL.logDebugMessage("ScPortAllocator : UnknownHostException occured "
						+ "while creating socket. Message = " + ue.getMessage());
				try {
					if (ssocket != null) {
						ssocket.close();
					}
				} catch (Exception uue) {
				}
				throw ue;
			} catch (IOException ie) {
				UcDDL.logDebugMessage("ScPortAllocator : IOException occured "
						+ "while creating socket. Message = " + ie.getMessage());
				// Only the last IOException survives, and it is rethrown once all tcpPortListSize
				// ports have failed.
				succ = ie;	
				try {
					if (ssocket != null) {
						ssocket.close();
					}
				} catch (Exception iie) {
				}
			} 
			freeTCPPort = getTCPPort();
		} while( m < tcpPortListSize );
		UcDDL.logDebugMessage("ScPortAllocator : Could not get stream socket "
							+ "on any interface for any allowed port.");
		if (succ == null) {
			succ = new SocketException("either no availble ports " +
								"or some problem in creating TCP socket.");
		}
		throw succ;
	}


	public void unregister(Object o, int port) {
        donePort(port);
	} 

	/**
	  * set Topology Host
	  */

	public void setTopologyHost(String host) {
		UcDDL.logDebugMessage("ScPortAllocator: topoHost " + host);
		// This value is used only by getLogicalHostname when the mode is not "ip".
		topologyHost = host;
	}
	/**
	  * set the server serverMode
	  */

	public void setTopologyMode(String mode) {
		serverMode = mode;
		UcDDL.logDebugMessage("ScPortAllocator: server mode is  " +
								serverMode );
	}
	/**
	  * returns ip address if mode is ip else hostname is returned.
	  */
	public Vector getLogicalHostname() {
			// The comparison is exact and case-sensitive. Any other mode returns a one-element
			// vector holding topologyHost, which may be null.
			if (serverMode.equals("ip")) {
				return getIpAddresses();
			} else {
				Vector vec = new Vector();
				vec.add(topologyHost);
				return vec;
			}
	}

	/**
	  * returns the list of SC IP addresses
	  */

	public Vector getIpAddresses() {
		Vector ret = new Vector();
		if (ipAddresses.size() > 0) {
			// Returns a shallow copy, so callers can add or remove entries without changing the
			// list used for sockets and trap fallback.
			Object o = ipAddresses.clone();
			if (o instanceof Vector) {
				ret = (Vector)o;
			} else {
				UcDDL.logErrorMessage("ScPortAllocator: getIpAddresses: " +
					"Fatal error in cloning");
			}
		} else {
			//Either multiip.dat file does not exist or the SC does not have
			//multihomed  installation. We just return it's primary interface 
			try {
				// This fallback runs on each call while the list is empty. If the lookup fails,
				// the stack trace is printed and an empty vector is returned.
				ret.add(InetAddress.getLocalHost().getHostAddress());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	  * Reads the server ip address from the file multiip.dat.
	  * if this file cannot be read, then the default ip address is set.
	  * SO this functions tries to ensure the ipAddress is non-empty after it returns.
	  */

	private void readServerAddress() {
		// Makes repeated calls cheap and keeps addresses from being read twice.
		if (ipAddresses.size() > 0) {
			//do not do any thing as it already has SC's ip address
			//from the past call to this method.
			return;
		}
		InputStreamReader dis = null;
		try {
			File mf = new File(multiIPFile);
			if (mf.exists()) {
				dis = new FileReader(mf); 
				BufferedReader in = new BufferedReader(dis);
				// Only the first line is used, and only the text between its first and last double
				// quote. For example, a quoted "hostA:hostB" gives two tokens. If the file is
				// empty, readLine returns null and the resulting exception is caught below.
				String ip_addr = in.readLine();	

				ip_addr = ip_addr.substring(ip_addr.indexOf("\"") + 1,ip_addr.lastIndexOf("\""));
				StringTokenizer st = new StringTokenizer(ip_addr,":");	
				while(st.hasMoreTokens()) {
					String ipName = st.nextToken();
					try {
						// Each name is stored as its numeric address, and duplicates are dropped,
						// so two names that resolve to the same address add it once.
						String ip = InetAddress.getByName(ipName).getHostAddress();
						if (!ipAddresses.contains(ip)) {
							ipAddresses.add(ip);
						}
					} catch (Exception e) {
						/* That interface cannot be resolved, skip it */
					}
				}

			} else {
				UcDDL.logErrorMessage("ScPortAllocator: " + multiIPFile + 
					"does not exist. Using the primary interface");
				String ip = InetAddress.getLocalHost().getHostAddress();
				ipAddresses.add(ip);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// dis is null when the file is absent, and the resulting exception is ignored.
				dis.close();
			} catch (Exception e) {
				// Do nothing
			}
		}
		// If the file gave no resolvable names, or reading it failed, the primary address is added
		// here so that the list is non-empty whenever the local lookup works.
		if (ipAddresses.size() == 0) {
			//primary interface may be disabled.
			try {
			String ip = InetAddress.getLocalHost().getHostAddress();
				if (!ipAddresses.contains(ip)) {
					ipAddresses.add(ip);
				}
			} catch (Exception e) {
				/* Do nothing */
			}
		}
			
		UcDDL.logDebugMessage("ScPortAllocator: The server ips are " +
				ipAddresses.toString());
	}

	/**
	  * Returns the trap address for the given agent and port, taken from
	  * the trapdest field of the entity_info table and cached afterwards.
	  * Falls back to the first server ip address when no entry is found.
	  */

	public InetAddress getAgentTrapAddress(String agent, int port) throws UnknownHostException 
	{
		String key = agent + ":" + port;
		String val = null;
		InetAddress inet_trap = null;
		UcDDL.logDebugMessage("ScPortAllocator: agent = " + agent 
								+ " port = " + port);
		if (agentAndTrap.containsKey(key)) {
			val = (String)agentAndTrap.get(key);
		} else {
			try {
				String trapdest = getFromDatabase(agent,port);
				int trapdestSepIndex = trapdest.indexOf(':');
				String trapAgent = trapdest; 
				if (trapdestSepIndex > 0) {
					trapAgent = trapdest.substring(0, trapdestSepIndex);
				}
				val = trapAgent;
				//Add the translation of agent trap address
				//to the hash table
				agentAndTrap.put(key, trapAgent);
			} catch (SMDatabaseException dbe) {
				//Since entry is not there make the first ip address to be the defualt
				//trap address.
				val = (String)ipAddresses.elementAt(0);
				agentAndTrap.put(key, val);
			}
		}
		try {
				// A cached value that cannot be resolved is rethrown on every call for that key.
				inet_trap = InetAddress.getByName(val);
		} catch (UnknownHostException unexp) {
				throw unexp; 
		}
		return inet_trap;
	}

	public void addAgent(String agent, String val) {
		// Stores under the exact key given. getAgentTrapAddress finds the entry only when the key
		// is in its "agent:port" form.
		agentAndTrap.put(agent, val);
	}
	private String getFromDatabase(String agent, int port) 
		throws SMDatabaseException 
	{
		Connection con = null;
		PreparedStatement st = null;
		try
        {
            con = MSDB.getConnection();
 
            // prepare the query with the agent and port as parameters
            st = con.prepareStatement(AGENT_TRAP_QUERY + "?" +
                         AGENT_TRAP_QUERY_1 + "?");
            st.setString(1, agent);
            // The port is bound as a string, to match the text compared against
            // topo_parse_url(url).
            st.setString(2, String.valueOf(port));
            // execute the query
            ResultSet trapAddrSet = st.executeQuery();
			// Only the first row is read. A missing row and a null trapdest both become
			// SMDatabaseException, which the caller turns into the fallback address.
			if (trapAddrSet.next()) {
				String trapAddr = trapAddrSet.getString(1);
				if (trapAddr != null) {
					return trapAddr;
				} else {
					throw new SMDatabaseException();
				}
			} else {
				throw new SMDatabaseException();
			}
		} catch (SQLException e)
        {
			throw new SMDatabaseException(e);
		} catch (SMDatabaseException e)
        {
			// This catch rethrows the method's own exceptions unchanged, before the generic catch
			// below can wrap them a second time.
			throw e;	
		} catch (Exception e)
        {
			throw new SMDatabaseException(e);
		}
		finally
        {
            try
            {
			    if (st != null)
				    st.close();
			} catch (SQLException e)
            {
			}
		    // Runs on every path, so the connection from MSDB.getConnection is always handed back,
		    // even after a failed query.
		    MSDB.closeConnection(con);
   		}
	}

	public static void main(String args[]) 
	{
    	// A manual check: prints every range getter, then opens six TCP connections to port 23,
    	// each with linger set to 0, and holds them for five seconds.
    	ScPortAllocator scA = ScPortAllocator.getInstance();
		System.out.println("MinUDPPort = " + scA.getMinUDPPort() +
				" MaxUDPPort = " + scA.getMaxUDPPort() + 
				" PortRange = " + scA.getPortRange() + 
				" TCPPortRange = " + scA.getTCPPortRange() +
 				" UDPPortRange = " + scA.getUDPPortRange() +
				" MaxPort = " + scA.getMaxPort() + " MinPort = " +
				scA.getMinPort() + " MaxTCPPort = " + scA.getMaxTCPPort() +
				" MinTCPPort = " + scA.getMinTCPPort());
		Socket ts0 = null;
		Socket ts1 = null;
		Socket ts2 = null;
		Socket ts3 = null;
		Socket ts4 = null;
		try {
			ts0 = scA.getTCPSocket("testhost.example",23,null);
			ts1 = scA.getTCPSocket("testhost.example",23,null);
			ts2 = scA.getTCPSocket("testhost.example",23,null);
			ts3 = scA.getTCPSocket("testhost.example",23,null);
			ts4 = scA.getTCPSocket("testhost.example",23,null);
			ts0.setSoLinger(true,0);
			ts1.setSoLinger(true,0);
			ts2.setSoLinger(true,0);
			ts3.setSoLinger(true,0);
			ts4.setSoLinger(true,0);
			Socket tts = scA.getTCPSocket("testhost.example",23,null);
			tts.setSoLinger(true,0);
			Thread.sleep(5000);
			ts0.close();
			ts1.close();
			ts2.close();
			ts3.close();
			ts4.close();
		} catch (Throwable t) {
			try {
				// On failure, closing stops at the first socket that is still null, and the
				// exception from that is swallowed.
				ts0.close();
				ts1.close();
				ts2.close();
				ts3.close();
				ts4.close();
			} catch (Exception e) {
			}
		}
	}
}
