package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote proxy for the management service factory class.  The factory
 * creates services on behalf of clients.  The service factory listens
 * on a pre-determined port.
 */
public interface MSRemoteServiceFactory extends Remote {

	/**
	 * Returns a remote handle for the specified service.
	 * @param service the service name
	 * @param credential the original security credential
	 * @param serviceMethod the method to get a credential for the service
	 * @param session the session id
	 * @return the remote handle for the specified service
	 * @exception RemoteException
	 * @exception SMNoSuchObjectException
	 */
	public Remote getHandle (String service, ScSecurityCredential credential, String serviceMethod, String session) 
		throws RemoteException, SMNoSuchObjectException;

	/**
	 * Test to determine if the server is still running.
	 * @exception RemoteException
	 */
	public void ping () throws RemoteException;


	/**
	 * Remove all services associated with the specified session.
	 * @param sessionId the session ID
	 * @exception RemoteException
	 */
	public void removeSession (String sessionId) throws RemoteException;

}
