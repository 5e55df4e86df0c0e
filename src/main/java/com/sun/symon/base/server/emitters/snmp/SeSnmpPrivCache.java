/*
 * Caches, for each remote host:port, the privacy protocol OID fetched from that agent, so SNMP
 * callers can decide whether to lower a request's security level. resolveRemote checks the cache
 * through downgradeSecurityLevel; on a miss it starts or joins a PrivOIDRequest and blocks on its
 * WaitObject until handleResult or handleException marks it done, then checks again. priv_oid and
 * priv_wait are both guarded by the cache's own monitor. WaitObject ids let a newer request take
 * over a pending wait, so only that request's callback completes it. A type 22 trap clears a
 * host's cached OIDs and reissues requests for that host's pending waits.
 */
package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.trap.SrTrapData;
import com.sun.symon.base.server.trap.SrTrapHandlerInterface;
import com.sun.symon.base.server.trap.SrTrapSubscriber;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches the privacy protocol OID reported by each remote host:port.
 * A host whose OID equals SeSnmpEmitter.DESCBC_OID is left alone;
 * for any other OID the requestor downgrades the security level
 * of eligible requests.
 */

public class SeSnmpPrivCache implements SrTrapHandlerInterface {
    /**
     * Shared source of WaitObject ids, incremented only under the SeSnmpPrivCache class lock.
     */
    static int cnt = 0;
    static SeSnmpPrivCache instance = null;
    public static final int NEED_DOWNGRADE = 0,
			    DONT_DOWNGRADE = 1,
			    UNKNOWN_REMOTE = 2;
    
    SeSnmpRequestor snmpReq;
    String privReqOid;

    /**
     * Both maps use the same "hostAddress:port" key: priv_oid holds fetched OID strings, priv_wait
     * holds the WaitObject of the fetch in flight.
     */
    Map priv_oid;
    Map priv_wait;

    /*
     * Singleton; created through getInstance
     */
    private SeSnmpPrivCache() {}
    /**
     * Only the first call uses its arguments; later calls return the existing instance and ignore
     * them, so the trap handler is registered once.
     */
    static public synchronized SeSnmpPrivCache getInstance(String at, SeSnmpRequestor snmpReq ) 
    {
        if (instance != null) {
            return instance;
        }
	instance = new SeSnmpPrivCache();
	instance.priv_oid = new HashMap();
	instance.priv_wait = new HashMap();
	instance.privReqOid = at + ".0";	
	instance.snmpReq = snmpReq;
	// listen for trap type 22
	SrTrapSubscriber.getInstance().addHandler(instance, 
			new int[]{22});  
        return instance;
    }

    public int resolveRemote(InetAddress host, int port, int command,
			     int securityLevel, int securityModel)
					throws SeSnmpException {
	String key = host.getHostAddress() + ":" + port;
	int result = downgradeSecurityLevel(key, command, securityLevel, 
				      securityModel);
	if (result != UNKNOWN_REMOTE)
		return result;

	// prepare two trip situation
	WaitObject w;
	synchronized (this) {
		w = (WaitObject)priv_wait.get(key);
	}
	// No fetch is pending for this key, so one is started; its constructor may still attach to a
	// wait another thread registered in the meantime.
	if (w == null) {
		// not found OID asked before
		PrivOIDRequest r = new PrivOIDRequest(host, port, securityModel, this);
		w = r.waitThis;
	}

	synchronized(w) {
		boolean interrupted = false;
		// The loop guards against spurious wakeups; an interrupt does not end the wait but is
		// restored once the fetch finishes.
		while (w.done == false) {
			try {
				w.wait();
			} catch(InterruptedException e){
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		// A failed fetch is rethrown to every thread sharing this WaitObject.
		if (w.ex != null)
			throw w.ex;
	}

        // This can still return UNKNOWN_REMOTE if a trap or clearHost removed the entry between
        // the fetch completing and this lookup.
        return downgradeSecurityLevel(key, command, securityLevel, securityModel);
    }	

    private int downgradeSecurityLevel(String key, int command,
			     int securityLevel, int securityModel) {
	// Only security level 3 is a candidate for a downgrade.
	if (securityLevel != 3)
		return DONT_DOWNGRADE;

	// downgrade only for security models 4 and 5.
	if (!(securityModel == 4 || securityModel == 5 ))
		return DONT_DOWNGRADE;

	// downgrade only for commands 0, 1, 2 and 6.
	if (!(command == 1 ||
	      command == 0 ||
	      command == 2 ||
	      command == 6))
		return DONT_DOWNGRADE;

	// the remote stays unknown until its privacy OID has been fetched.
	String at = null;
	synchronized(this) {				
		at = (String)priv_oid.get(key);
	}						
	if (at == null)
		return UNKNOWN_REMOTE;

	// Any fetched value other than DESCBC_OID, including unexpected text, leads to a downgrade.
	if (at.equals(SeSnmpEmitter.DESCBC_OID)) 
		return DONT_DOWNGRADE;

	return NEED_DOWNGRADE;
    }

    public String dumpCaches()
    {
	StringBuffer sbuf = new StringBuffer("\n*** Privacy OID Cache ***\n");

        synchronized (this) {
	    for (Iterator i = priv_oid.keySet().iterator(); i.hasNext();) {
		String key = (String) i.next();
		String at = (String) priv_oid.get(key);
		sbuf.append(key + " " + at + "\n");
	    }
	}
        return sbuf.toString();
    }

    public void clearHost(String addr) {
        synchronized (this) {
	    for (Iterator i = priv_oid.keySet().iterator(); i.hasNext();) {
		String key = (String) i.next();
		// Matching on addr plus ":" keeps one address from matching a longer one that shares its
		// prefix; removal goes through the iterator to avoid ConcurrentModificationException.
		if (key.startsWith(addr + ":")) {
		    UcDDL.logInfoMessage("PrivOIDCache: remove " + key);
		    i.remove();
		}
	    }
	}
    }

    public void clearHostPort(String a, String p) {
	String key = a + ":" + p;
        synchronized (this) {
	    if (priv_oid.remove(key) != null) {
		UcDDL.logInfoMessage("PrivOIDCache: remove " + key);
	    }
	}
    }

    /**
     * Only fetched OIDs are dropped; pending waits in priv_wait are kept.
     */
    public void wipeCaches()
    {
        synchronized (this) {
	    UcDDL.logInfoMessage("PrivOIDCache: clear cache");	    
	    priv_oid.clear();	    
	}
    }

    public void handleTrap(SrTrapData trap) {

	List a = new ArrayList();
        synchronized (this) {
	    for (Iterator i = priv_wait.keySet().iterator(); i.hasNext();) {
		String key = (String) i.next();
		if (key.startsWith(trap.getSourceIp() + ":")) {
		    a.add(priv_wait.get(key));
		}
	    }
	    // The monitor is re-entrant, so clearHost can take it again here.
	    clearHost(trap.getSourceIp());
	}
	if (a.size() == 0)
	    return;
	// Each new request finds the existing wait in priv_wait and takes over its id, so the original
	// waiters are released by the new fetch. A request that fails to start is ignored, leaving the
	// wait tied to the old id.
	for (Iterator i = a.iterator(); i.hasNext();) {
	    try {
	        WaitObject w = (WaitObject)i.next();
	        new PrivOIDRequest(w.ip, w.port, w.model, this);
	    } catch(Exception e) {
	    }
	}
    }

    class WaitObject {
	boolean done;
	int id;
	SeSnmpException ex;
	int model;
	InetAddress ip;
	int port;

	static Class privCacheClass;

	// the shared id counter is guarded by the SeSnmpPrivCache class lock.
	WaitObject() {
	    // Locks the SeSnmpPrivCache Class object, the same monitor the static synchronized
	    // getInstance uses, so id assignment is serialized.
	    synchronized(
	        privCacheClass == null ?
		    (privCacheClass = WaitObject.classForName(
		    "com.sun.symon.base.server.emitters.snmp.SeSnmpPrivCache")) :
				privCacheClass) {
		id = cnt++; 
	    }
	    done = false;
	    ex = null;
	}
	synchronized void done() {
	    done = true;
	    notifyAll();
	}

	/**
	 * The exception is stored before done() wakes the waiters, so they see it when they check ex.
	 */
	synchronized void done(SeSnmpException ex) {
	    this.ex = ex;
	    done();
	}


    /*
     * Looks up a class by name, rethrowing a missing class
     * as NoClassDefFoundError.
     */
    static Class classForName(String name){
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException cnfe){
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    }

    
    /*
     * Fetches the privacy OID of one host:port and wakes the
     * threads waiting for it.
     */


    class PrivOIDRequest implements SeSnmpRequestor.ResultCallback {
	ScRequestSinkInterface _req;
	WaitObject waitThis;
	SeSnmpPrivCache privCache;
	String address;
	int id;

	PrivOIDRequest (InetAddress host, int port, int model, 
			SeSnmpPrivCache cache) throws SeSnmpException
	{
	    String as[] = new String[1];
	    as[0] = privReqOid;
	
	    privCache = cache;
	    waitThis = new WaitObject();
	    waitThis.model = model;
	    waitThis.ip = host;
	    waitThis.port = port;

	    id = waitThis.id;

	    _req = privCache.snmpReq.createRequestByOid(host, port, 
	    	1,
		null, 2, model, null, as, null, this);

	    address = host.getHostAddress() + ":" + port;
	    // If a wait already exists, this request claims it by overwriting its id and drops its own
	    // new WaitObject, so only the latest request's callback completes it.
	    synchronized (privCache) {
	        // ok, we may come again. to prevent multiple requests.
	  	WaitObject w = (WaitObject)privCache.priv_wait.get(address);
	  	if (w != null) {
		     w.id = id;
		     waitThis = w;
	   	} else {
		     privCache.priv_wait.put(address, waitThis);
		}
	    }
	    // Emitting after registration ensures the callback finds the wait in priv_wait.
	    _req.emit();
	}

	public void handleResultBulk(StObject[][] result ) { }

	public synchronized void handleResult(StObject[] result) 
	{
	    _req.delete();
	    synchronized(privCache) {
	    	WaitObject w = (WaitObject)privCache.priv_wait.get(address);
	    	// A result from a request whose wait was removed or taken over is discarded; otherwise
	    	// result[0] is cached as the OID string.
	    	if (w != null && id == w.id) {
	            String a = result[0].toString();
        	    UcDDL.logInfoMessage("PrivOIDCache: add " + address + "=" + a);
	            privCache.priv_oid.put(address, a);
	            privCache.priv_wait.remove(address);	
		    w.done();	
		}
	    }
	}

	public synchronized void handleException(SeSnmpException exception) 
	{
	    _req.delete();
	    synchronized(privCache) {
	    	WaitObject w = (WaitObject)privCache.priv_wait.get(address);
	    	if (w != null && id == w.id) {
		    UcDDL.logInfoMessage("PrivOIDCache: error " + address,
					 exception);
	            // The wait is removed without caching anything, so the next resolveRemote for this
	            // key starts a fresh fetch.
	            privCache.priv_wait.remove(address);	
		    w.done(exception);	
		}
	    }
	}
    }


}
