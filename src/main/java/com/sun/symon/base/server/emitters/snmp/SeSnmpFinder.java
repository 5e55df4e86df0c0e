/*
 * Holds the finder OID, the requestor, and four Hashtable caches: subpath OIDs with and without
 * shadow, shadow OIDs, and fragment types per host. The add and get methods are the shared state
 * that the Resolver from resolveUrlList is handed through this finder. The clear, wipe and dump
 * methods let the emitter inspect or reset that state, and ResultCallback is how resolved host,
 * port, community and OIDs come back.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

public class SeSnmpFinder {

	public interface ResultCallback {
		void handleResult(InetAddress host, int port, String community,
				String[] oidStrings, String[] shadows);

		void handleException(SeSnmpException ex);
	}

	private String finderOid;
	private SeSnmpRequestor snmpRequestor;
	private Hashtable cacheSubpathWithShadow;
	private Hashtable cacheSubpathWithoutShadow;
	private Hashtable cacheShadow;
	private Hashtable cacheFragmentTypes;

	/**
	 * The cache scan frequency and maximum age are accepted here but not stored.
	 */
	public SeSnmpFinder(String finderOid, long finderCacheScanFreq,
			int finderCacheMaxAge, SeSnmpRequestor snmpRequestor) {
		this.finderOid = finderOid;
		this.snmpRequestor = snmpRequestor;
		/* create caches */
		cacheSubpathWithShadow = new Hashtable();
		cacheSubpathWithoutShadow = new Hashtable();
		cacheShadow = new Hashtable();
		cacheFragmentTypes = new Hashtable();
	}

	public void cacheFragmentTypesAdd(String host, int[] fragtypes) {
		cacheFragmentTypes.put(host, fragtypes);
	}

	public int[] cacheFragmentTypesGet(String host) {
		return (int[]) cacheFragmentTypes.get(host);
	}

	public void cacheShadowAdd(String key, String oidString) {
		cacheShadow.put(key, oidString);
	}

	public String cacheShadowGet(String key) {
		return (String) cacheShadow.get(key);
	}

	/**
	 * The withShadow flag selects which of the two subpath tables is used, so a key stored with
	 * one flag is not found with the other.
	 */
	public void cacheSubpathAdd(String key, boolean withShadow, String oidString) {
		if (withShadow)
			cacheSubpathWithShadow.put(key, oidString);
		else
			cacheSubpathWithoutShadow.put(key, oidString);
	}

	public String cacheSubpathGet(String key, boolean withShadow) {
		if (withShadow)
			return (String) cacheSubpathWithShadow.get(key);
		else
			return (String) cacheSubpathWithoutShadow.get(key);
	}

	/**
	 * Removes only subpath entries whose key starts with hostAndPort followed by ':' or '/'. The
	 * shadow and fragment-type caches are left alone.
	 */
	public void clearHostOidsFromCache(String hostAndPort) {
		Enumeration e;
		String key;

		for (e = cacheSubpathWithShadow.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			// With hostAndPort "h:161", the key "h:161/x" has '/' right after the prefix and is
			// removed, while "h:1610/x" has '0' there and is kept.
			if (key.startsWith(hostAndPort) && ":/".indexOf(key.charAt(hostAndPort.length())) != -1) {
				cacheSubpathWithShadow.remove(key);
			}
		}

		for (e = cacheSubpathWithoutShadow.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			if (key.startsWith(hostAndPort) && ":/".indexOf(key.charAt(hostAndPort.length())) != -1) {
				cacheSubpathWithoutShadow.remove(key);
			}
		}
	}

	/**
	 * Each key is paired with the next value from elements() of the same table, and each pair is
	 * written as "key value" on its own line. Fragment types are not included.
	 */
	public String dumpCaches() {
		Enumeration e, h;
		String key;
		String ip;
		String r = "";

		r += "*** Subpath Cache with Shadow ***\n";
		for (e = cacheSubpathWithShadow.keys(), h = cacheSubpathWithShadow
				.elements(); e.hasMoreElements() && h.hasMoreElements();) {
			key = (String) e.nextElement();
			ip = (String) h.nextElement();
			r += key + " " + ip + "\n";
		}

		r += "\n*** Subpath Cache without Shadow ***\n";
		for (e = cacheSubpathWithoutShadow.keys(), h = cacheSubpathWithoutShadow
				.elements(); e.hasMoreElements() && h.hasMoreElements();) {
			key = (String) e.nextElement();
			ip = (String) h.nextElement();
			r += key + " " + ip + "\n";
		}

		r += "\n*** Shadow Oid Cache ***\n";
		for (e = cacheShadow.keys(), h = cacheShadow.elements(); e.hasMoreElements()
				&& h.hasMoreElements();) {
			key = (String) e.nextElement();
			ip = (String) h.nextElement();
			r += key + " " + ip + "\n";
		}

		return r;
	}

	public void dumpCaches(PrintWriter out) {
		String str = this.dumpCaches();
		out.println(str);
	}

	public String getFinderOid() {
		return finderOid;
	}

	public SeSnmpRequestor getSnmpRequestor() {
		return snmpRequestor;
	}

	/**
	 * Each call builds a new Resolver over this finder, so every resolution reads and fills the
	 * same caches.
	 */
	public ScRequestSinkInterface resolveUrlList(String[] urlStrings,
			int securityLevel, int securityModel, ResultCallback callback)
			throws SeSnmpException {
		return new Resolver(this, urlStrings, securityLevel, securityModel,
				callback);
	}

	/**
	 * Empties all four caches, including the fragment types that dumpCaches leaves out.
	 */
	public void wipeCaches() {
		Enumeration e;
		String key;
		for (e = cacheSubpathWithShadow.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			cacheSubpathWithShadow.remove(key);
		}

		for (e = cacheSubpathWithoutShadow.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			cacheSubpathWithoutShadow.remove(key);
		}

		for (e = cacheShadow.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			cacheShadow.remove(key);
		}

		for (e = cacheFragmentTypes.keys(); e.hasMoreElements();) {
			key = (String) e.nextElement();
			cacheFragmentTypes.remove(key);
		}
	}

}
