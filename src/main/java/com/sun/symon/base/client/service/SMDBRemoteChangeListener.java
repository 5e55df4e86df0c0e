package com.sun.symon.base.client.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface that should be implemented by a JMAPI
 * service so that it can be notified when changes are made
 * to Management Center (MC) database objects
 */
public interface SMDBRemoteChangeListener extends Remote {

	/**
	 * Notification of a change in the Management Center
	 * @param e the event 
	 */
	public void changed(SMDBChangeEvent e) throws RemoteException; 
}
