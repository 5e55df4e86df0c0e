/*
 * Remote interface exchanging results and exceptions as byte arrays, each returning a byte array,
 * plus a no-argument ping.
 */
package com.sun.symon.base.server.receptors.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMIResponseInterface extends Remote {

	byte[] receiveDataResult(byte[] data) throws RemoteException;

	byte[] receiveException(byte[] exceptBytes) throws RemoteException;

	void ping() throws RemoteException;
}
