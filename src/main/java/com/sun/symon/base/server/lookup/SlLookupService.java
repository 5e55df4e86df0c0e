/*
 * Keeps a single in-process lookup service that maps service names to the remote factories
 * offering them, and hands clients handles for a service. init builds the one instance from a
 * properties file. Its constructor applies the configured port and ping interval, then creates the
 * SlRegistry remote object and starts the listener thread that gives out the registry's stub, plus
 * the pinger. Providers call register and unregister through that registry, which updates
 * serviceTable (name to factories) and its reverse index factoryTable (factory to names). lookup
 * gives each client session an id through sessionIdMapper and records the factories it used in
 * sessionTable, so removeSession can tell those factories when the session ends.
 */
package com.sun.symon.base.server.lookup;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.receptors.rmi.SrRMISessionService;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcDDL;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lookup Service
 *
 */

public class SlLookupService {
	/**
	 * Service name to Vector of factories; lookup tries the Vector's entries in order.
	 */
	private static Hashtable serviceTable;
	/**
	 * Session id string to Vector of factories that have handed that session a handle, without
	 * duplicates.
	 */
	private static Hashtable sessionTable;
	/**
	 * Reverse index: factory to Vector of service names it is registered for, used to unregister
	 * all of a factory's services at once.
	 */
	private static Hashtable factoryTable;
	/**
	 * Session object to its session id string, filled by mapSession2Id and cleared by
	 * removeSession.
	 */
	private static Hashtable sessionIdMapper;
	private static SlServiceListener listener;
	private static SlServiceRegistry registry;
	private static SlServicePinger pinger;
	
	private static SlLookupService lookupServer;
	
	/**
	 * Both stay 0 until the constructor sets the defaults, port 5600 and interval 120, which
	 * configuration may then override through the setters below.
	 */
	private static int listenPort = 0;
	private static int DEFLISTENPORT = 5600;
	private static int DEFPINGINTERVAL = 120;
	private static int pingInterval = 0;
	
	/**
	 * The last id handed out; ids are the decimal string of the incremented counter, so the first
	 * session gets "1".
	 */
	private static int currentSessionId = 0;
	
	/**
	 * The tables must exist before the registry is created, because the registry can receive
	 * register calls as soon as the listener starts serving its stub.
	 */
	private SlLookupService(UcBeanIntrospector map) throws SMAPIException {
		serviceTable = new Hashtable();
		sessionTable = new Hashtable();
		factoryTable = new Hashtable();
		sessionIdMapper = new Hashtable();

		currentSessionId = 0;
		
		listenPort = DEFLISTENPORT;
		pingInterval = DEFPINGINTERVAL;
		// read config parameters
		try {
			// A failure here is only logged, so startup goes on with whatever port and interval
			// are set at that point.
			map.apply(this);
		} catch (Exception e) {
			UcDDL.logErrorMessage("SlLookupService(): "+e.getMessage());
		}
		
		try {
				// The same instance is passed as both owner and target, so remote register and
				// unregister calls run on this object's synchronized methods.
				registry = new SlRegistry(this, this);
				listener = new SlServiceListener(listenPort, registry);
				listener.start();
				pinger = new SlServicePinger(this, pingInterval);
				pinger.start();
		} catch (Exception e) {
			// The SMAPIException reaches init, which wraps it, so lookupServer stays null and a
			// later init call can try again.
			listener = null; 
			String msg = "Error in starting lookup service: " + e.getMessage();
			UcDDL.logErrorMessage(msg); 
			throw new SMAPIException(msg);
		}
	}


	/**
	 * Copies the keys of factoryTable, that is each factory holding at least one registration,
	 * into a new Vector so callers can walk it apart from later table changes.
	 */
	Vector getFactories() {
		Enumeration factories = SlLookupService.factoryTable.keys();
		Vector results = new Vector();
		if (factories == null) return results;
		while (factories.hasMoreElements()) {
			results.addElement(factories.nextElement());
		}
		return results;
	}
		
	/**
	 * Only the first successful call builds the service; later calls return at once and ignore
	 * their file name. Any failure is rethrown as ExceptionInInitializerError.
	 */
	public static void init(String propFileName) throws ExceptionInInitializerError {
	       // read in our configuration file
		if (lookupServer == null) {
			try {
				UcBeanIntrospector mp = new UcBeanIntrospector();
				mp.readProperties(propFileName);
				lookupServer = new SlLookupService(mp);
                UcDDL.logInfoMessage("initiation: LookupService is up");
			} catch (Exception e) {
				throw new ExceptionInInitializerError(e); 
			}
		}
	}

	/**
	 * Returns TRUE when at least one factory is registered for the name, and null, not FALSE, when
	 * none is. It needs init to have created the tables.
	 */
	public static Boolean isLicenseAvailable(String service) throws SMAPIException {
		Vector factories = (Vector)SlLookupService.serviceTable.get(service);
		if (factories == null || factories.size() == 0) {
			return null;
		}
		else
			return new Boolean(true);
	}
		
	/**
	 * The service names, counted and copied while holding the serviceTable monitor. An empty
	 * array, not null, means nothing is registered.
	 */
	public static String[] listServices() throws RemoteException {
		UcDDL.logInfoMessage("Lookup Service: list all services");
		if (lookupServer == null) {
			UcDDL.logErrorMessage("Lookup Service is not up");
			throw new RemoteException("Lookup Service is not up");
		}
		
		Object factories = null;

		String[] allServices;
		synchronized (SlLookupService.serviceTable) {
		int count = SlLookupService.serviceTable.size();
		allServices = new String[count];
		if (count == 0) {
			UcDDL.logInfoMessage("listServices: No Service Available");
		 	return allServices;
		} else {
			Enumeration services = SlLookupService.serviceTable.keys();
			for (int i = 0; i < count; i++) {
				allServices[i] = (String)services.nextElement();
			}
		}
		}
		
		return allServices;	
			
	}
	

	/**
	 * Tries the service's factories in order and returns the first non-null handle. Each attempt
	 * passes the session's credential, its id and an alternate host if the session has one. When
	 * every factory returns null, it throws SMNoSuchObjectException. Example: a session's first
	 * lookup gets id "1", and the factory that answers is added to sessionTable under "1".
	 */
	public static Object lookup(String service, String[] defHosts,
	SrRMISessionService userSession)
		throws RemoteException, SMNoSuchObjectException {
		UcDDL.logInfoMessage("Lookup Service: for service "+service);
		if (lookupServer == null) {
			UcDDL.logErrorMessage("Lookup Service is not up: service "+service);
			throw new RemoteException("Lookup Service is not up");
		}
		
		Vector factories = (Vector)serviceTable.get(service);
		if (factories == null || factories.size() == 0) {
			UcDDL.logInfoMessage("Lookup: No Service Available");
			throw new SMNoSuchObjectException("Service not found: " + service);
		}  else {
			MSRemoteServiceFactory factory = null;
			ScSecurityCredential credential = null;
			for(int i = 0; i < factories.size(); ++i) {
				factory = (MSRemoteServiceFactory)factories.elementAt(i);
				if (factory == null) 
					continue;
				// do mapping. 
				credential = userSession.getUserSecurityInfo();
				// The id comes from mapSession2Id, so repeated lookups by the same session object
				// reuse the same id.
				String sessionId = mapSession2Id(userSession);
				
				// Alternate host given? 
				String alternate = null;
				if (userSession.isAlternateHostAvailable())
					alternate = userSession.getAlternateHost();
				
				Remote handle = factory.getHandle(service, credential, sessionId, alternate);						
				if (handle != null) {
					synchronized (SlLookupService.sessionTable) {
					// update table 
					Vector users = (Vector)SlLookupService.sessionTable.get(sessionId); 
					// Linear scan for this factory; reaching j == users.size() means it was not
					// found and it is appended, so each factory appears once per session.
					if (users != null) {
						MSRemoteServiceFactory user = null; int j = 0;
						for (; j < users.size(); ++j) {
							user = (MSRemoteServiceFactory)users.elementAt(j);
							if (user == null) continue;
							if (user.equals(factory))
								break;
						}
						if (j == users.size()) 
							users.add(factory);
					} else {
						users = new Vector();
						users.add(factory);
						SlLookupService.sessionTable.put(sessionId, users);
					}
					}
					return handle;
				}
			}
			UcDDL.logErrorMessage("lookup: Error :Service not found");
			throw new SMNoSuchObjectException("Service not found: " + service);
		}
	}

	/**
	 * Static synchronized, so two sessions cannot read and increment the counter at the same time
	 * and get the same id. Example: after ids "1" and "2", a new session gets "3", even if an
	 * earlier session was removed.
	 */
	private static synchronized String mapSession2Id(SrRMISessionService userSession) {
		String sessionId = (String)SlLookupService.sessionIdMapper.get(userSession);
		if (sessionId == null){
			currentSessionId ++;
			sessionId = new String(String.valueOf(currentSessionId));
			SlLookupService.sessionIdMapper.put(userSession, sessionId);
		}
		return sessionId;
	}
	
	/**
	 * With no entry, a new one-element Vector is created; otherwise only slot 0 is compared or
	 * overwritten. The same factory returns early, before factoryTable is touched, so its name
	 * list gets no duplicate.
	 */
	synchronized public void register(String service, MSRemoteServiceFactory handle) {
		Vector factories = (Vector)SlLookupService.serviceTable.get(service);
		if (factories == null) {
			factories = new Vector(); 
			factories.addElement( handle);
			SlLookupService.serviceTable.put(service, factories);
			UcDDL.logInfoMessage("SlLookupService(): register service "+service);
		} else {
			if (((MSRemoteServiceFactory)factories.elementAt(0)).equals(handle))
				return; // already added.
			factories.setElementAt(handle, 0);
			UcDDL.logInfoMessage("SlLookupService(): re-register service "+service);
		}
		Object registrations = null;
		// Keeps the reverse index in step: the service name is appended to the list for this
		// factory, creating the list on first use.
		registrations = SlLookupService.factoryTable.get(handle);
		if (registrations == null) {
			registrations = new Vector();
			SlLookupService.factoryTable.put(handle, registrations);
		} 
		((Vector)registrations).addElement(service);
	}	


	/**
	 * Removes the id mapping first, so a later lookup by the same session object gets a new id.
	 * Each factory used by the session is told to drop the id; a RemoteException from one is
	 * skipped so the others are still told. The sessionTable entry is removed last.
	 */
	public static void removeSession(SrRMISessionService userSession) {
		String sessionId = (String)sessionIdMapper.remove(userSession);
		if (sessionId == null)
			return;
		
		Vector factories = (Vector)SlLookupService.sessionTable.get(sessionId); 
		if (factories == null || factories.size() == 0) 
			return;
		else {
			Object factory = null;
			for (int i = 0; i < factories.size(); ++i) {
				factory = factories.elementAt(i);
				if (factory == null) continue;
				try {
					((MSRemoteServiceFactory)factory).removeSession(sessionId);
				} catch (RemoteException re) {
					continue;
				}
			}
			UcDDL.logInfoMessage("SlLookupService(): remove session from " + factories.size() + " service factories.");
			SlLookupService.sessionTable.remove(sessionId);
		}
	}


	/**
	 * Reached through configuration; the constructor reads pingInterval and listenPort only after
	 * map.apply, so later calls do not affect the running pinger or listener.
	 */
	public void setServicePingInterval(int interval) {
		SlLookupService.pingInterval = interval;
	}
	public void setServiceRegistryPort(int port) {
		SlLookupService.listenPort = port;
	}
	

	/**
	 * Removing the reverse entry first means each inner unregister call finds no factoryTable
	 * entry and returns after cleaning serviceTable alone.
	 */
	synchronized public void unregister(MSRemoteServiceFactory handle) {
		Vector registrations = (Vector)SlLookupService.factoryTable.remove(handle);
		if (registrations == null) return;
		
		for (int i = 0; i < registrations.size(); ++i) 
			unregister((String)registrations.elementAt(i), handle);
		
	}


	/**
	 * Removes the first entry equal to handle from the service's list and drops the service key
	 * when the list becomes empty. It then removes the name from handle's reverse list, dropping
	 * that key when empty too. Unknown names and handles are ignored.
	 */
	synchronized public void unregister(String service, MSRemoteServiceFactory handle) {
		Vector factories = (Vector)SlLookupService.serviceTable.get(service);
		if (factories == null) return;
		
		Object factory = null;
		int i = 0;
		for (; i < factories.size(); ++ i) {
			factory = factories.elementAt(i);
			if (((MSRemoteServiceFactory)factory).equals(handle)) {
				factories.remove(i);
				// Clean up lookup table. 
				if (factories.size() == 0)
					SlLookupService.serviceTable.remove(service);
				UcDDL.logInfoMessage("SlLookupService(): unregister service "+service);
				break;
			} 
		}

		factories = (Vector)SlLookupService.factoryTable.get(handle);
		if (factories == null || factories.size() == 0) 
			return;
		else {
			int j = 0;
			for (; j < factories.size(); ++j) {
				if (((String)factories.elementAt(j)).equals(service)) {
					factories.remove(j);
					if (factories.size() == 0)
						SlLookupService.factoryTable.remove(handle);
					break;
				}	
			}	
		}
	}	
	
		
	/* 
	 * A remote object that enables registration/unregistration 
	 * of services. 
	 *
	 * All the methods implemented here call the internal methods
	 * of the class SlLookupService.
	 */
	
	static class SlRegistry extends UnicastRemoteObject implements SlServiceRegistry {
		private final SlLookupService owner;
		private SlLookupService lookupService;
		

		public SlRegistry(SlLookupService owner, SlLookupService ls) throws RemoteException {
			this.owner = owner;
			// Every remote call is forwarded to this instance's synchronized methods.
			lookupService = ls;
		}


		public void register(String service, MSRemoteServiceFactory handle) throws RemoteException {
			lookupService.register(service, handle);
		}

		/**
		 * Names are registered one at a time, so the lock is taken per name, not across the whole
		 * array.
		 */
		public void register(String[] services, MSRemoteServiceFactory handle) throws RemoteException {
			for (int i = 0; i < services.length; ++i)
				lookupService.register(services[i], handle);
		}

		public void unregister(String service, MSRemoteServiceFactory handle) throws RemoteException {
			lookupService.unregister(service, handle);
		}
	}
	
}
