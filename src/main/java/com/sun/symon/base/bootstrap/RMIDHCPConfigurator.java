package com.sun.symon.base.bootstrap;

import java.net.InetAddress;
import java.util.Properties;

/**
 * This configurator class picks the local interface address to use
 * for contacting the server and assigns it to 'java.rmi.server.hostname'.
 * If there is more than one non-loopback address, the one that can
 * ping the server is used.
 */
public class RMIDHCPConfigurator {

    private static final String LOOPBACK_IP = "127.0.0.1";
	
    /**
     * Constructor.
     * @param server		server name
     */
    public RMIDHCPConfigurator(String server) {

		String aRegisterIp = whichAdapter(server);
		if(aRegisterIp.equals("")) {
		    return;
		}
		configureRMI(aRegisterIp);
    }

    /**
     * Find which adapter to use to contact the server - need
     * to weed out loop-back and normal ip's 
     * @param host	hostname
     */
    private String whichAdapter(String host) {
		String aThisHost = getThisHost();
		String aLocalIp;
		String aReturnIp = "";
		int aUpIpCounter = 0;
		InetAddress[] anAlladdrs;
		try {
		    anAlladdrs = InetAddress.getAllByName(aThisHost);
		} catch(Exception e) {
		    return "";
		}

    	for(int i=0; i<anAlladdrs.length; i++) {
			aLocalIp = getIP(anAlladdrs[i]);
			if(!aLocalIp.equals(LOOPBACK_IP) && !anAlladdrs[i].isLoopbackAddress()) {
	    		aUpIpCounter++;
	    		aReturnIp = aLocalIp;
			}
	    }

	   /**
	   *  if there is only one active interface, return it
	   */
	    if (aUpIpCounter == 1)
			return aReturnIp;
	   
	    /**
	    * Singling out the addr with connectivity to the server
	    */
	    Ping p;
	    for(int i=0; i<anAlladdrs.length; i++) {
			aLocalIp = getIP(anAlladdrs[i]);
			if(!aLocalIp.equals(LOOPBACK_IP) && !anAlladdrs[i].isLoopbackAddress()) {
				p = new Ping(host, anAlladdrs[i], 0);
				if (p.isAlive()) {
						return aLocalIp;
				}
			}
	    }
		return "";
    }

    /**
     * Get this hosts.
     */
    private String getThisHost() {
		try {
		    return InetAddress.getLocalHost().getHostName();
		} catch(Exception e) {
		    	return "";
		}
    }

    /**
     * Get ip address from InetAddress
     * @param iAddr	Internet address
     */
    private String getIP(InetAddress iAddr) {
		StringBuffer buffer = new StringBuffer(4);
		byte[] addr = iAddr.getAddress();
		if (addr.length != 4)
			return iAddr.getHostAddress();
		int bv;
		for (int i = 0; i < addr.length; i++) {
	    	if ((bv = addr[i]) < 0)
				bv += 256;
	    	buffer.append(bv);
	    	if (i < addr.length - 1)
				buffer.append(".");
		}
		return buffer.toString();
    }

    /**
     * Assigns 'java.rmi.server.hostname' to the system property.
     * @param aRegisterIp - IP to place in the property
     */
    private void configureRMI(String aRegisterIp) {
		Properties p = System.getProperties();
		p.put("java.rmi.server.hostname", aRegisterIp);
		System.setProperties(p);
    }

    private void printRMIProperty() {

		System.out.println("java.rmi.server.hostname="+System.getProperty("java.rmi.server.hostname"));
    }
}
