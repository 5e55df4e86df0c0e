package com.sun.symon.base.server.receptors.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RMICollectorInterface provides the interface to the server for initial
 * connections.
 */

public interface RMICollectorInterface extends Remote {

	public RMISessionInterface getSessionObject( 
		RMIResponseInterface response ) throws RemoteException;

}
