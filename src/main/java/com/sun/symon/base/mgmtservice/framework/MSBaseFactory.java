/*
 * Base for server processes that publish named services to a service registry and hand out
 * per-session service instances over RMI. The constructor takes the registry host and port from
 * configuration or from defaults. init then polls that host and port until it reads an
 * SlServiceRegistry object, and exports a RemoteFactory. Subclasses call register or reregister to
 * publish names bound to that factory's stub, retrying until the registry accepts. Remote clients
 * call getHandle on the stub, which asks the subclass's getService for an instance, tags it with
 * the session id and records it in the static sessionTable. removeService and removeSession later
 * clean these entries up, with all session access under the class lock.
 */
package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.lookup.SlServiceRegistry;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcDDL;

import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class MSBaseFactory 
{	/* 
	 * Default registry port if it is not defined in any 
	 * configuration file
	 */
	private static int  DEFREGISTRYPORT = 5600;
	/*
	 * Time interval between two service lookups; Time interval between
	 * the last failed "service registry" and the next
	 * "service registry" attempt (in milisecond).
	 */
	private static int  TRYINTERVAL = 5000;

	private static int  TRYTIMES = 3600;

	/**
	 * Names this factory has registered successfully. getHandle refuses any name absent from it,
	 * and register and reregister use it to skip duplicates.
	 */
	private HashSet serviceTable;
	private SlServiceRegistry lookupRegistry;
	/**
	 * Maps a server name, as passed to getHandle, to the alternate host name filled in by
	 * setAlternateServiceHost.
	 */
	private Hashtable serviceHostTable=new Hashtable();
    /**
     * Static, so shared by every factory in the process: maps a session id to a Vector of the
     * service instances created for it. Every access shown goes through the MSBaseFactory.class
     * lock.
     */
    private static Hashtable sessionTable = new Hashtable();
	private String registryHost;
	private int registryPort;
	/**
	 * Exported remote object; its stub is what gets registered under every published name.
	 */
	private RemoteFactory fhandle;
    private MSRemoteServiceFactory factoryStub;
	private static MSLogPrintWriter logError = MSLogPrintWriter.getErrorWriter();
	private static MSLogPrintWriter logInfo = MSLogPrintWriter.getInfoWriter();

	/*************************************************************************
	 *************** The following methods should be implemented by 
	 *************** subclasses to create their service instances
	 **************************************************************************
	 */

	protected abstract MSBaseServiceInterface getService(String serviceName, 
			ScSecurityCredential credential, String hostName)
		throws SMNoSuchObjectException;

	/**
	 * Constructor; reads the registry host and port from the
	 * configuration and connects to the naming server.
	 */
	public MSBaseFactory() throws RemoteException 
	{    
		serviceTable=new HashSet();
		// Reset so the checks after configuration can tell whether a host and port were supplied.
		registryHost = null;
		registryPort = 0;
		try 
		{   
			// Properties from javaservice.properties are applied to this object. Any exception in
			// this block is only logged, so the defaults below still apply.
			UcBeanIntrospector bi=new UcBeanIntrospector();
                        bi.readProperties("javaservice.properties");
			bi.apply(this);
	                MSProperties  serviceConfig = new MSProperties();
			serviceConfig.load("com.sun.symon.base.mgmtservice.alternativeservice");
                        String serviceProperty =
                                    serviceConfig.getProperty("AlternateServiceHost");
		        // The property holds space-separated name:host pairs, which
		        // setAlternateServiceHost parses.
		        if (serviceProperty != null)
                                 setAlternateServiceHost(serviceProperty);
		} catch (Exception ex) 
		{	logError.println("Factory init: " + ex.getMessage());
		}

		if (registryHost == null 	|| registryHost.equals("")) 
		{	
			try 
			{
				// With no configured host, the registry is looked for on this machine; if even
				// this machine's name cannot be found, the process exits.
				registryHost = InetAddress.getLocalHost().getHostName();
			} catch (Exception ex) 
			{	logError.println("Fail in gettting registryHost: " 
					+ ex.getMessage()); 
			System.exit(1);
			}
		}

		// A port of 0 means none was configured, so DEFREGISTRYPORT is used.
		if (registryPort == 0)
		{
			registryPort = DEFREGISTRYPORT;
		}

		// init only gets past its polling loop once a registry is found, so a false result means
		// the remote factory could not be exported; the process then exits.
		if  (!init(registryHost, registryPort))
		{   logError.println ("Factory: initiation fails");
		System.exit(1);
		}

	}

    void addSession (String sessionId, MSBaseServiceInterface ss)
    {
      // Locks the class rather than the instance, because sessionTable is static and removeService
      // and removeSession take the same lock.
      synchronized (MSBaseFactory.class) {
        Vector sessions = (Vector) sessionTable.get(sessionId);
        // The first service for a session id creates its Vector and later ones append to it, so a
        // session can hold several services; nothing stops the same one being added twice.
        if (sessions != null) {
            sessions.add (ss);
        }
        else {
            sessions = new Vector ();
            sessions.add (ss);
            sessionTable.put (sessionId, sessions);
        }
      }
    }

	private void doregister(String [] serviceNames, int length)
	{	
		// Registers the first length entries of serviceNames as one batch. A copy of exactly that
		// length is made, so unused slots at the end of the caller's array are not sent.
		if (length == 0) {return;}
			String names[] = new String [length];
		int    i;
		for (i = 0; i < length; i++)
		{   
			names[i] = serviceNames[i];
		}

		// Blocks the caller, retrying every TRYINTERVAL milliseconds until the registry accepts.
		// The names enter serviceTable only after success, so until then getHandle refuses them.
		while (true)
		{	try 	{
			lookupRegistry.register(names, (MSRemoteServiceFactory) 
					RemoteObject.toStub(fhandle));
			for (i = 0; i < length; i++)
			{
				serviceTable.add(names[i]);
			}
			return;
		} 
		catch (Exception ex) 		{
			logError.println("service registry fails: try ..." 
					+ ex.getMessage());

			try 	{
				Thread.sleep(TRYINTERVAL);
			} 
			catch (Exception ex1) { }
		}
		}
	}

	/***************************************************************
	 * Get the alternate host name given a service name
         * Parameter:
	 *    String : servicename
	 * Return value:
	 *    String containing the name of the alternate host machine
         *           running this service
	 ***************************************************************/

	public String getAlternateServiceHost(String servicename)
	{
		// Returns null for a name that has no alternate host.
		return((String)serviceHostTable.get(servicename));
	}


	private boolean init (String host, int port) 
	{
		boolean  trying = true;
		int      count = 0;
		int      nMin = 0;
		Object o = null;

		// Polls until a connection to host:port yields a serialized SlServiceRegistry, sleeping
		// TRYINTERVAL milliseconds after each attempt, the successful one included. Refused
		// connections, read errors and objects of another type all keep the loop going.
		while (trying ) 		{
				Socket sock = null;
			try {
				sock = new Socket(host, port);
				ObjectInputStream in = new ObjectInputStream(
						sock.getInputStream());
				o = in.readObject();
				if (o instanceof SlServiceRegistry)
				{	trying = false; }
			} catch (Exception ex) 			{
				if (++count == 12) 	{   
					String s = "Fail in getting registry in " 
						+ (++nMin) + " minutes!";
					logError.println (s);}
			} finally {
				try {
					// The socket is closed every round; only the object read from it is kept.
					if (sock != null) sock.close();
				} catch (Exception ex) {
				}
			}

			try {
				Thread.sleep(TRYINTERVAL);
			} catch (Exception ex) {
			}	
		}

		// The loop ends only after o was found to be an SlServiceRegistry, so this cast cannot
		// fail.
		lookupRegistry = (SlServiceRegistry) o;

		try 	{
			// Constructing RemoteFactory exports it, and both arguments are this factory. Only an
			// exception here makes init return false.
			fhandle = new RemoteFactory (this, this);
                        factoryStub = (MSRemoteServiceFactory)RemoteObject.toStub(fhandle);
			return true;
		}
		catch (Exception ex) 		{
			String s = "Fail in geneating remote factory stub: " 
				+ ex.getMessage();
			logError.println (s);
			return false;
		}
	}

	boolean isAvailable (String serviceName)
	{
		// Only names whose registration succeeded count as available.
		return serviceTable.contains (serviceName);
	}

	/********************************************************************
	 * Register a service name 
	 * 
	 *  Parameters:
	 *      String serviceName : name of the service to be registered.
	 *                           example: "cli.emserver", "cli.aix" .
	 *  Return variable:
	 *      none
	 ********************************************************************/
	protected void register(String serviceName)
	{
		// A name already in serviceTable is logged and skipped instead of being registered again.
		if (serviceTable.contains (serviceName))
		{
			logError.println("register: service name is already bound");
			return;
		}

		// Blocks, retrying every TRYINTERVAL milliseconds, until the registry accepts the single
		// name.
		while (true) {

			try {
				lookupRegistry.register (serviceName, (MSRemoteServiceFactory) RemoteObject.toStub(fhandle));
				serviceTable.add(serviceName);
				return;    
			}

			catch (Exception ex) {
				logError.println("service registry fails: " 
						+ ex.getMessage());
			}

			try {
				Thread.sleep(TRYINTERVAL);
			} catch (Exception ex1) {
			}
		}
	}

	/********************************************************************
	 * Register service names
	 * 
	 *  Parameters:
	 *      String[] serviceNames : names of the service to be registered.
	 *                              example: "cli.emserver", "cli.aix" .
	 *  Return variable:
	 *      none
	 ********************************************************************/
	protected void register(String [] serviceNames)
	{
		if (serviceNames == null) {return;}

		String []   names = new String [serviceNames.length];
		String response = "" ;
		String s;
		int        count = 0;
		int i = 0;

		// Splits the input: names already bound go into the log message, the rest are packed at
		// the front of names. Example: with x bound, [x, y] gives names [y, null], count 1, and
		// the logged list "x, ".
		for (i = 0; i < serviceNames.length; i++)
		{
			if (serviceTable.contains (serviceNames[i]))
			{	response = response + serviceNames[i] + ", ";
			}
			else
			{	names[count++] = serviceNames[i];
			}
		}

		// Only the first count entries are used, so doregister sends just the new names.
		if (count != 0) {doregister(names, count);}

		if (!response.equals(""))
		{
			s = "register: service (" + response 
				+ ") are already bound";
			logError.println(s);
		}
	}

	/***********************************************************************
                removeService
            Removes the given service instance from its user session
            and cleans it up.

	*************************************************************************/

    public static synchronized void removeService (MSBaseService ss)
    {
        // A service never tagged with a session has no entry in sessionTable, so nothing is done.
        String sessionId = ss.getUserSession();
        if (sessionId == null)
            return;
        Vector sessions = (Vector) sessionTable.get(sessionId);
        if (sessions == null)
            return;
        // Matching uses equals, and only the first match is removed. The session key is dropped
        // once its Vector empties, so sessionTable keeps no empty sessions. cleanup runs after the
        // removal, still under the class lock.
        for (int i = 0; i < sessions.size(); i++)
        {
            MSBaseService service = (MSBaseService) sessions.elementAt(i);
            if (service.equals(ss))
            {
                sessions.remove (i);
                if (sessions.size() == 0)
                    sessionTable.remove (sessionId);
                service.cleanup();
                service = null;
		logInfo.println("Factory: remove service instance: "
                        +ss.getServiceName());
                break;
            }
        }
    }

    /**
     * Cleans up every service of the session and then drops the whole entry; an unknown id is
     * ignored.
     */
    void removeSession (String sessionId) throws RemoteException
    {
      synchronized (MSBaseFactory.class) {
        Vector sessions = (Vector) sessionTable.get(sessionId);
        if (sessions != null)
        {
            MSBaseService ss = null;
            for (int i = 0; i < sessions.size(); i++)
            {
                ss = (MSBaseService) sessions.elementAt(i);
                ss.cleanup();
                ss = null;
            }
            sessions.removeAllElements();
            sessionTable.remove (sessionId);
	    ss = null;
        }
      }
    }
	
	/********************************************************************
	 * Register a service name only if it has been unregistered. 
	 *      
	 *  Parameters:
	 *      String serviceName : name of the service to be registered.
	 *                           example: "cli.emserver", "cli.aix" .
	 *  Return variable:
	 *      none
	 ********************************************************************/
	protected void reregister(String serviceName)
	{
		// Unlike register, a name that is already bound is skipped without logging, so this can be
		// called again for the same name.
		if (serviceTable.contains (serviceName))
		{
			return;
		}

		while (true) {
			try {
				lookupRegistry.register(serviceName, (MSRemoteServiceFactory) RemoteObject.toStub(fhandle));
				serviceTable.add (serviceName);
				return;
 }

			catch (Exception ex) {
				logError.println("service registry fails: " 
						+ ex.getMessage());
			}

			try {
				Thread.sleep(TRYINTERVAL);
			} catch (Exception ex1) {
			}
		}
	}


	/********************************************************************
	 * Register service names only if they have been unregistered
	 * 
	 *  Parameters:
	 *      String[] serviceNames : names of the service to be registered.
	 *                              example: "cli.emserver", "cli.aix" .
	 *  Return variable:
	 *      none
	 ********************************************************************/
	protected void reregister(String [] serviceNames)
	{
		// Same filtering as register(String[]), but names already bound are not logged.
		if (serviceNames == null || serviceNames.length == 0) {return;}

		String[] names = new String[serviceNames.length];
		int count = 0;
		int i; 

		for (i = 0; i < serviceNames.length; i++)
		{
			if (serviceTable.contains(serviceNames[i]))
			{	continue;
			}
			names[count++] = serviceNames[i];
		}

		if (count != 0) {doregister(names, count);}
	}

	/********************************************************************
	The following method is called from the constructor to read in the
	alternate hostname from the alterantiveservice.properties file
	********************************************************************/
	public void setAlternateServiceHost(String servicehost)
	{
		StringTokenizer stringtokens = null;
		StringTokenizer tokens=null;
		// Example: "svcA:host1 svcB:host2" maps svcA to host1 and svcB to host2. A token such as
		// "svcC" or "a:b:c" does not split into exactly two parts, so it is logged and skipped. A
		// later pair with the same name replaces the earlier host.
		stringtokens = new StringTokenizer(servicehost, " ");
		while (stringtokens.hasMoreTokens())
		{
			tokens = new StringTokenizer(stringtokens.nextToken(), ":");
			if (tokens.countTokens() != 2)
			{
				UcDDL.logErrorMessage("MSBaseFactory : Missing parameter in alternativerserver.properties. Please verify that all alternate javaservers have corresponding servicehosts specified");
				continue;
			}
			String faileduri = tokens.nextToken();
			String hostname = tokens.nextToken();
			serviceHostTable.put(faileduri, hostname);
		}

	}


public void setServiceRegistryHost(String host)           
{   registryHost = host;    }


	public void setServiceRegistryPort(int port)           
	{   registryPort = port;    }


	/********************************************************************
	 * UnRegister a name from the registry.
	 *  
	 *  Parameters:
	 *      String serviceName  : The name of the service
	 *                            example: "cli.emserver", "cli.aix" .
	 *  Return variable:
	 *      none
	 ********************************************************************/
	protected void unregister(String serviceName)
	{	if (!serviceTable.contains(serviceName))
		{
			// An unknown name is only logged; the registry call is still attempted.
			logInfo.println("service unregistry fails: no such service name bound");
		}

		// Tried once with no retry; on failure the name stays in serviceTable.
		try {
			lookupRegistry.unregister(serviceName, (MSRemoteServiceFactory) RemoteObject.toStub(fhandle));
			serviceTable.remove(serviceName);

		} catch (Exception ex) {
			String s = "service unregistry fails: " + ex.getMessage();
			logError.println(s);
		}
	}


	/**
	 * Remote object exported as soon as it is constructed; each remote call on it is forwarded to
	 * svcFactory.
	 */
	private static class RemoteFactory extends UnicastRemoteObject
        implements MSRemoteServiceFactory
	{
        MSBaseFactory     svcFactory ;
        private final MSBaseFactory outer;

        public RemoteFactory(MSBaseFactory factory,
            MSBaseFactory serviceFactory)
            throws RemoteException
        {
	    outer = factory;
            svcFactory = serviceFactory;
        }


        public Remote getHandle(String serviceName, ScSecurityCredential sc,
            String sessionID, String serverName)
            throws RemoteException, SMNoSuchObjectException
        {
            Remote handle = null;
            MSBaseServiceInterface ss = null;

            // Names this factory has not registered are refused before any instance is made.
            if (!svcFactory.isAvailable (serviceName))
            {
                String s = "Service not found: " + serviceName;
                throw new SMNoSuchObjectException(s);
            }
            try {
               String  thisserverName = null;
                // With a server name, the host comes from the alternate host table; if none is
                // found, the null is logged and still passed to getService. Without a server name,
                // this machine's host name is used.
                if (serverName != null)
                {
                    thisserverName =
                       svcFactory.getAlternateServiceHost(serverName);
                    if (thisserverName == null)
                        UcDDL.logErrorMessage("MSBaseFactory : Service Hashtable returned a null object");
                }
                else
                   thisserverName = InetAddress.getLocalHost().getHostName();
                // getService must return an MSBaseService, or the cast that sets the session id
                // fails. That failure and any other are reported as SMNoSuchObjectException.
                ss =
                    svcFactory.getService(serviceName, sc, thisserverName);
                ((MSBaseService) ss).setUserSession(sessionID);

            } catch (Exception ex) {
                throw new SMNoSuchObjectException("Service not found: " + ex.getMessage());
            }

            try {
                // The instance is recorded under its session only after its stub is obtained, so a
                // failure here leaves sessionTable unchanged.
                handle = RemoteObject.toStub (ss);
                svcFactory.addSession (sessionID, ss);
                return handle;
            } catch (Exception ex)    {
                String s = "Service not found: " + ex.getMessage();
                throw new SMNoSuchObjectException(s);
            }

        } // end getHandle


	/**
	 * Has no body; a call that returns normally tells the caller the factory is reachable.
	 */
	public void ping() throws RemoteException {}

    public void removeSession (String sessionID) throws RemoteException
    {
        // Delegates to the factory, so the cleanup runs under the class lock.
        svcFactory.removeSession (sessionID);
    }


} // end RemoteFactory
	
} // end MSBaseFactory
