package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.lookup.SlRMIClientSocket;
import com.sun.symon.base.server.lookup.SlRMIRegistry;
import com.sun.symon.base.server.lookup.SlRMIServerSocket;
import com.sun.symon.base.utility.UcDDL;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

/** Creates an Server RMI implementation which makes up the server portion
 * of the console client API.
 */
public abstract class RMIServer {

    // Inner class that implements the RMI collector as per the
    // interface RMICollectorInterface
    //
    private static class Collector extends UnicastRemoteObject 
	implements RMICollectorInterface {

	/** Host used to get session reference.
	 */
	private String host;

	/** Server that created reference.
	 */
	private RMIServer server;

	/**
	 * Construct TCP RMI collector made from the server.
	 */
	public Collector(RMIServer server) 
	    throws java.rmi.RemoteException {

	    // Exported on an anonymous port with the default RMI socket factories.
	    super();

	    this.server = server;
	    // A null host marks the collector on the main interface, and that null is passed on to the
	    // session factory.
	    this.host = null;
	}

	/**
	 * Construct TCP RMI collector made from the server.
	 */
	public Collector(RMIServer server, String host)
	    throws java.rmi.RemoteException {

	    // Port 0 lets RMI pick a free port, while the host-bound socket factories keep this
	    // collector's traffic on that alternate interface.
	    super(0, new SlRMIClientSocket(host), new SlRMIServerSocket(host));

	    this.server = server;
	    this.host = host;
	}

	/**
	 * Remote method that is used by client to get client session
	 * reference using the collector.  The parameter that is passed
	 * in to this method is a remote interface to a class that will
	 * be called back when the server has data.
	 */
	public RMISessionInterface getSessionObject(RMIResponseInterface rmiri) 
	            throws java.rmi.RemoteException {
            // Each call builds a new session for this caller's callback, tagged with the interface
            // the collector serves.
            return server.newSessionInterface(rmiri, host);
	}
    }

    // Inner class that implements the RMI collector as per the
    // interface RMIServiceCollectorInterface
    //
    private static class CollectorV3 extends UnicastRemoteObject 
	implements RMIServiceCollectorInterface {

	/** Host used to get session reference.
	 */
	private String host;

	/** Server that created reference.
	 */
	private RMIServer server;

	/**
	 * Construct TCP RMI collector made from the server.
	 */
	public CollectorV3(RMIServer server) 
	    throws java.rmi.RemoteException {

	    super();

	    this.server = server;
	    this.host = null;
	}

	/**
	 * Construct TCP RMI collector made from the server.
	 */
	public CollectorV3(RMIServer server, String host)
	    throws java.rmi.RemoteException {

	    super(0, new SlRMIClientSocket(host), new SlRMIServerSocket(host));

	    this.server = server;
	    this.host = host;
	}

	/**
	 * Remote method that is used by client to get client session
	 * reference using the collector.  The parameter that is passed
	 * in to this method is a remote interface to a class that will
	 * be called back when the server has data.
	 */
	public RMISessionServiceInterface getSessionObject(RMIResponseInterface rmiri) 
	            throws java.rmi.RemoteException {
            return server.newSessionServiceInterface(rmiri, host);
	}
    }

    /**
     * Used to create a new Server Session interface object.
     * This method must be overridden in the subclass.
     */
    protected abstract RMIServerSession 
    newSessionInterface(RMIResponseInterface rmiResponse,
			String host)
        throws RemoteException;

    /**
     * Used to create a new Server SESSION SERVICE interface object.
     * This method must be overridden in the subclass.
     */
    protected abstract SrRMISessionService
    newSessionServiceInterface(RMIResponseInterface rmiResponse,
			       String host)
        throws RemoteException;

    /**
     * Creates the following RMI objects and binds each of them to RMI
     * Registry. (One set for the main network interface and an additional
     * one for each of the alternate network interfaces.)
     *
     * <PRE>
     * (1) RMIClientServer 		RMICollectorInterface
     * (2) RMIClientServerV3 		RMIServiceCollectorInterface
     * </PRE>
     *
     * If binding fails, the process is terminated.
     *
     * @param name		Unused
     * @param port		Unused
     * @param receptor  The calling receptor used for context.
     */
    public RMIServer(String name, 
                     int port,
		     SrRMIReceptor receptor)
        throws RMIServerException {

        // Bind the collectors to the RMI registries.
        //
	try {
            // Register the main server Remote objects.
	    SlRMIRegistry registry = receptor.getRegistry();
	    // The collectors are exported when they are constructed, so once this bind returns a
	    // client may call getSessionObject, and so the subclass factory methods, before the
	    // subclass constructor has finished.
	    registry.bind("RMIClientServer", new Collector(this));
	    registry.bind("RMIClientServerV3", new CollectorV3(this));

            // Register the alternate server Remote objects.
	    if (receptor.isAlternateHostAvailable()) {
	        Vector registries = receptor.getAlternateRegistries();
	        Vector hosts = receptor.getAlternateRmiHosts();
	        // The hosts Vector is read by the same index as registries, so it needs an entry for
	        // every registry, and each registry's collectors carry its own host.
	        for (int i=0; i<registries.size(); i++) {
		    ((SlRMIRegistry) registries.elementAt(i)).bind(
			"RMIClientServer",
			new Collector(this, (String) hosts.elementAt(i)));
		    ((SlRMIRegistry) registries.elementAt(i)).bind(
			"RMIClientServerV3",
			new CollectorV3(this, (String) hosts.elementAt(i)));
	        }
	    }
	    UcDDL.logInfoMessage("RMIServer: Bound the remote objects to the registry");
	} catch (java.rmi.RemoteException e) {
	    UcDDL.logErrorMessage("can't start and bind registry", e);
	    System.err.println("can't start and bind registry\n" + e);
	    UcDDL.logErrorMessage(
		"*** terminating execution ***");
	    System.err.println(
		"*** terminating execution ***");
	    // Any RemoteException from exporting or binding, on the main or an alternate registry,
	    // ends the JVM with status 1, so this constructor never returns with only some names
	    // bound.
	    System.exit(1);
	    /* NOTREACHED */
	}

	// print a message if SNMP channel is active

	int channel = UcDDL.createChannel("snmp");
	// This check runs only after every binding succeeded, and it only warns without stopping
	// startup.
	boolean active = UcDDL.channelIsActive(channel);
	if ( active ) {
	    System.err.println("The snmp DDL channel is active.  This may");
	    System.err.println("cause the server to fail to process snmp");
	    System.err.println("responses.  It is recommended that the");
	    System.err.println("snmp channel be deactivated by editing");
	    System.err.println("the configuration files.");
	}

    }
}
