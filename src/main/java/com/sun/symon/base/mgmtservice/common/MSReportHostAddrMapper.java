package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.utility.UcBeanIntrospector;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Security;

/** 
 * MSReportHostAddrMapper class acts as an interface
 * when utility classes would get the Inet address for
 * un-resolved mapping. It maintains a table (String array)
 * of both host and ip address name for a given map size.
 * It also runs in the background to refresh the IP
 * address based on the cache attribute value of java security.
 */
public class MSReportHostAddrMapper extends Thread{

	private static MSReportHostAddrMapper _instance = null;
	private static final String PRM_CONFIG_FILE = "collect.properties";
	private static final int DEFAULT_MAPSIZE = 100;
	private static final int DEFAULT_REFRESHINTERVAL = 60 * 60 * 24;
	private String[] ipMap = null;
	private String[] hostMap = null;
	private int mapIndex = -1;
	private int allowedMapSize = DEFAULT_MAPSIZE;
	private long refreshInterval = DEFAULT_REFRESHINTERVAL * 1000;	// ms
	private static MSLogPrintWriter debugLogWriter;
	private static boolean CACHE_ENABLED = true;
    
	/** 
	 * Returns the single instance, creating it on first use and
	 * starting the refresher thread if caching is enabled
	 */
	public static synchronized MSReportHostAddrMapper getInstance() {
		if (_instance != null)
			return _instance;
		
		_instance = new MSReportHostAddrMapper();
		if (CACHE_ENABLED) {
			debugLogWriter.println("Cache is enabled so starting the refresher thread.");
			_instance.start();
		}
		return _instance;
	}
	
	/**
	 * Checks if the java security property networkaddress.cache.ttl
	 * is enabled. To avoid the additional overhead of refreshing the
	 * ip addresses maintained locally, we would rather rely on java 
	 * to auto resolve the address. 
	 */
	private MSReportHostAddrMapper() {
		debugLogWriter = MSLogPrintWriter.getDebugWriter();
		try {
			UcBeanIntrospector bi = new UcBeanIntrospector();
			bi.readProperties ( PRM_CONFIG_FILE );
			bi.apply ( this);
		} catch ( Exception e ) {
			// we will use default values for our attributes
			debugLogWriter.println("MSReportHostAddrMapper: Exception in instantiating UcBeanIntrospector, parameters will have default values.");
			debugLogWriter.println("MSReportHostAddrMapper: Exception is " + e.getMessage());
            
		} 
		// check for total refresh interval allowed 
		// java caching and then by the mapper class
		try {
			String cacheInterval = Security.getProperty("networkaddress.cache.ttl");
			if (cacheInterval == null) {
				debugLogWriter.println("Disabling cache, ttl = null.");
				CACHE_ENABLED = false;
			}
			else {
				int ci = Integer.parseInt(cacheInterval);
				if ((ci < 0) || (ci >= refreshInterval)) {
					debugLogWriter.println("Disabling cache, ttl = " + ci);
					CACHE_ENABLED = false;
				}
			}
		} catch (Exception e) {
			// keep the current cache setting
		}
		
		if (CACHE_ENABLED) {
			debugLogWriter.println("Cache is enabled so creating host and ip maps.");
			ipMap = new String[allowedMapSize];
			hostMap = new String[allowedMapSize];
			for (int i = 0; i < allowedMapSize; i++) {
				ipMap[i] = null;
				hostMap[i] = null;
			}
		}
	}
	
	/**
	 * If the PRM properties file has value for max size of the map,
	 * then restore the allowed map size with that value
	 */
	public void setAddressMapSize(int aMaxSize) {
		if (aMaxSize <= 0) {
			allowedMapSize = 0;
		} else {
			allowedMapSize = aMaxSize;
		}
		debugLogWriter.println("Set the allowedMapSize to " + allowedMapSize);
	}
	
	/**
	 * If the PRM properties file has value for refresh interval of the address map,
	 * then restore the cache interval with that value
	 */
	public void setAddressRefreshInterval(int aInterval) {
		if (aInterval <= 0) {
			refreshInterval = DEFAULT_REFRESHINTERVAL * 1000;
		} else {
			refreshInterval = aInterval * 1000;
		}
		debugLogWriter.println("Set the refreshInterval to " + refreshInterval);
	}
	
	public void finalize() throws Throwable {
		debugLogWriter = null;
	}
	
	private int getMapIndex() {
		if (allowedMapSize <= 0) return mapIndex;
		mapIndex = (mapIndex + 1) % allowedMapSize;
		return mapIndex;
	}
	
	/**
	 * First checks to see if we already have the host accessed
	 * before. Else we do actual domain name to ip resolution
	 * for the given host name and put it to the table
	 */
	synchronized public String getIPAddress(String aHostName) throws UnknownHostException{
		if (aHostName == null) throw (new UnknownHostException());
		int idx = -1;
		String addr = null;
		
		if (! CACHE_ENABLED) {
			// java caching to be used
			try {
				addr = InetAddress.getByName(aHostName).getHostAddress();
			} catch (UnknownHostException ue) {
				debugLogWriter.println("Could not resolve the hostname " + aHostName);
				throw ue;
			}
			return (new String(addr));
		}
		
		for (int i = 0; i < allowedMapSize; i++) {
			if (aHostName.equals(hostMap[i])) {
				if (ipMap[i] != null) {
					return (new String (ipMap[i]));
				} else {
					idx = i;
					break;
				}
			}
		}
		try {
			addr = InetAddress.getByName(aHostName).getHostAddress();
		} catch (UnknownHostException ue) {
			debugLogWriter.println("Could not resolve the hostname " + aHostName);
			throw ue;
		}
		
		if (idx == -1 ) {
			idx = getMapIndex();
		} 
		if (idx >= 0) {
			hostMap[idx] = new String(aHostName);
			ipMap[idx] = addr;
		}
		return (new String (addr));
	}
	
	/**
	 * Needed to refresh the ip address. Runs in the context
	 * of the thread and does actual domain name resolution
	 */
	synchronized private void updateIPAddress ( int aIndex) {
		String addr = null;
		try {
			addr = InetAddress.getByName(hostMap[aIndex]).getHostAddress();
		} catch (UnknownHostException ue) {
			debugLogWriter.println("Host could not be resolved " + hostMap[aIndex]);
			ipMap[aIndex] = null; // no need to remember this value
			return;
		}
		ipMap[aIndex] = addr;
	}
	
	public void run() {
		while (true) {
			debugLogWriter.println("Started refresh, will refresh all the ip addresses.");
			for (int i = 0; i < allowedMapSize; i++) {
				if (hostMap[i] != null)
					updateIPAddress( i);
			}
			try {
				this.sleep(refreshInterval);
			} catch (Exception e) {
				// we will loop back though!
			}
		}
	}
	
	public static void main(String[] args) {
		MSReportHostAddrMapper handle = MSReportHostAddrMapper.getInstance();
		int cnt = 0;
		while (true) {
			for (int i = 0; i < handle.allowedMapSize; i++) {
				System.out.print(handle.hostMap[i]);
			}
			System.out.println("");
			for (int i = 0; i < handle.allowedMapSize; i++) {
				System.out.print(handle.ipMap[i]);
			}
			System.out.println("");
			try {
				handle.getIPAddress("10.6.9.100");
				cnt++;
			} catch (Exception e) {
				System.out.println ("Host can not be resolved. tester" + cnt);
				cnt ++ ;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				// keep looping
			}
		}
	}
}
