package com.sun.symon.base.server.lookup;

import com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory;

import java.rmi.Remote;
import java.rmi.RemoteException;

// Remote interface through which services register their factories
// with the lookup service.
public interface SlServiceRegistry extends Remote {

  // register() methods

  /** Registers the given factory as provider of the named service.
   */
  public abstract void register(String serviceName, MSRemoteServiceFactory factory) throws RemoteException;

  /** Registers the given factory as provider of each of the named services.
   */
  public abstract void register(String []serviceNames, MSRemoteServiceFactory factory) throws RemoteException;

  // unregister() method.

  /** Unregisters the given factory for the named service.
   */
  public abstract void unregister(String serviceName, MSRemoteServiceFactory factory) throws RemoteException;
}
