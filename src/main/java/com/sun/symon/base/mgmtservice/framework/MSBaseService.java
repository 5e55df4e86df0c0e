package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.lookup.SlRMIClientSocket;
import com.sun.symon.base.server.lookup.SlRMIServerSocket;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Parent object for all service/session implementation classes.
 */
public class MSBaseService 
    extends UnicastRemoteObject
    implements MSBaseServiceInterface, Unreferenced {
    // service name (for exception message)
    private String serviceName;  
    // Locale set by the client
    private Locale locale = null;  
    // user session id
    private String userSession = null;
	// security credential
	private ScSecurityCredential securityCredential = null;
	// SMService to do the ACL checks
	private static MSSecurity scService;
	// error handler
	private static MSLogPrintWriter errorWriter;

	// client/server socket factories send across the wire
	private static Hashtable clientSocketFactory = new Hashtable();
	/**
	 * Socket factories are cached per server name and shared by every service for that server, so
	 * each server name gets one client factory and one server factory.
	 */
	private static Hashtable serverSocketFactory = new Hashtable();	

	static {
		// Runs once, when the class is first used. If the security service cannot be obtained, the
		// whole process exits, because every ACL check depends on scService.
		errorWriter = MSLogPrintWriter.getErrorWriter();
		try {
			scService = MSSecurity.getInstance();
		}
		catch (SMSecurityException smse) {
			errorWriter.println("Security service is not available.\nExiting...");
			System.exit(1);
		}
	}

	/**
	 * Constructor for message session and message services.
	 * 
	 * @param serviceName servicename is used in the exception message
	 * @param credential identifier of the incoming connection used for
	 *                   spawning the new connection and security checking
	 * @exception RemoteException rmi exception
	 */
	public MSBaseService(String serviceName, ScSecurityCredential credential) 
		throws RemoteException {
		// Exports this object on an anonymous port with the default RMI socket factories.
		super();
		init (serviceName, credential);
	}

	/**
	 * Constructor for event session and event services.  The master and slave
	 * each requires a constructor that specifies server name.
	 * 
	 * @param serviceName servicename is used in the exception message
	 * @param credential identifier of the incoming connection used for
	 *                   spawning the new connection and security checking
	 * @param serverName the name of the server
	 * @exception RemoteException rmi exception
	 */
	public MSBaseService(String serviceName, ScSecurityCredential credential, String serverName) 
		throws RemoteException {
		// Port 0 lets the RMI runtime choose a port. The sockets come from the cached per-server
		// factories. serverName must not be null, because Hashtable rejects null keys.
		super (0, getClientSocketFactory(serverName), getServerSocketFactory(serverName));
		// Runs after export, so this object is already reachable remotely before its fields are
		// set.
		init (serviceName, credential);
	}

    /**
     * Utility method for all subclasses of this type to check command
     * security (ACL check).
     * @param command the command to check
     */
    protected void checkAccess (String command) throws SMSecurityException {
		// A null object ID selects the service-level check instead of the per-object check.
		checkAccess (command, null);
    }

    /**
     * Utility method for all subclasses of this type to check command
     * security (ACL check).
     * @param command the command to check
	 * @param dbObjID the dbObjID for the security check
     */
    protected void checkAccess (String command, SMDBObjectID dbObjID)
			throws SMSecurityException {
		try {
			if (dbObjID == null)
				scService.checkAccess (serviceName, command, securityCredential);
			else
				scService.checkAccess (serviceName, command, securityCredential, dbObjID);
		}
		catch (SMSecurityException smse) {
			// The denial is logged and the same exception is rethrown, so the caller still sees
			// the refusal.
			errorWriter.println("User " + securityCredential.getUser() 
			    + " does not have priviliges to execute " + command);
			throw smse;
		}
    }

    /**
     * cleanup any resource if necessary: 
     * the default cleanup code is stubbed out
     */
    public void cleanup () {
      // override
    }

    /**
     * Standard close method in the interface: delegates the
     * close request to the closeService() method so that we
     * always have a form to override and a form to call.
     * @exception RemoteException
     */
    public void close () throws RemoteException {
		// Subclasses override closeService rather than close, so both entry points run the same
		// teardown.
		closeService ();
    }


    /**
     * Close the service: this removes the this service from
     * the session that it was created on.  If it is a message
     * service, the session will clean up this service from its
     * list.  If it is message session, the session factory removes
     * it and the sessions internal message services through the
     * MSBaseSession.
     */
    public void closeService () {
        // Removal from the factory is the only default teardown. The same call runs from
        // unreferenced.
        MSBaseFactory.removeService (this);
    }

	private static synchronized SlRMIClientSocket getClientSocketFactory (String serverName) {
		// The first call for a server name creates and stores the factory. Later calls return the
		// stored one.
		SlRMIClientSocket socketFactory = (SlRMIClientSocket)clientSocketFactory.get(serverName);
		if (socketFactory != null)
			return socketFactory;

		socketFactory = new SlRMIClientSocket(serverName);
		clientSocketFactory.put(serverName, socketFactory);
		return socketFactory;
	}

    /** 
     * get the locale used by this object to customize the text
	 * @return the current locale for the object overriding the remote method
	 */  
    public Locale getLocale() throws RemoteException {
        return locale;
    }

	private static synchronized SlRMIServerSocket getServerSocketFactory (String serverName) {
		SlRMIServerSocket socketFactory = (SlRMIServerSocket)serverSocketFactory.get(serverName);
		if (socketFactory != null)
			return socketFactory;

		socketFactory = new SlRMIServerSocket(serverName);
		serverSocketFactory.put(serverName, socketFactory);
		return socketFactory;
	}

	/**
	 * Get the service name.
	 * @return service name
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * Get the user security credential associated with this service.  This lets the
	 * services manipulate the connection security credential associated with the
	 * services to spawn a new service or to create a corresponding all side
	 * connection for an all side service.
	 * @return the security credential for the the user associated with this service
	 */
	public ScSecurityCredential getUserSecurityCredential () {
		return securityCredential;
	}

	/**
	 * Get the session id.
	 * @return session id
	 */
	public String getUserSession() {
		return userSession;
	}

	/**
	 * Initialization of the base class from object's constructor.
	 * 
	 * @param serviceName servicename is used in the exception message
	 * @param credential identifier of the incoming connection used for
	 *                   spawning the new connection and security checking
	 */
	public void init(String serviceName, ScSecurityCredential credential) { 
		this.serviceName = serviceName;
		// Every init starts with no session, even when it re-initialises an existing service. The
		// session must be set afterwards with setUserSession.
		userSession = null;
		securityCredential = credential;
	}

    /** 
     * Set the locale used by this object to customize the text
     * @param newLocale the new locale for the object
	 */  
    public void setLocale(Locale newLocale)  throws RemoteException {
       locale = newLocale;
    }


	/**
	 * Set the user security credential associated with this service.  This lets the
	 * services manipulate the connection security credential associated with the
	 * services to spawn a new service or to create a corresponding all side
	 * connection for an all side service.
	 * @param credential the security credential for the the user associated with this service
	 */
	public void setUserSecurityCredential (ScSecurityCredential credential) {
		securityCredential = credential;
	}


	/**
	 * Set the session id associated with this service.  This lets the
	 * services manipulate the session id associated with the service.
	 * @param session the session id 
	 */
	public void setUserSession (String session) {
		userSession = session;
	}

    /*
     * Handle the service remote reference finalization.
     * This will be called by the garbage collector when the
     * client's last visible reference to this service goes
     * away.  It is crucial that the client's reference is visible
     * for this to happen, when a client is connected to a
     * session, a visible reference is on the client side (the
     * actual Java object referred to when marshalling the session
     * reference on the clients machine).  This visible reference
     * must be released or this method will never cleanup what it
     * is supposed to.
     */
    public void unreferenced () {
        // RMI calls this once no client holds a live remote reference. It tears down the service
        // through closeService.
        closeService ();
    }

}
