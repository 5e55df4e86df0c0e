/*
 * Remote callback type passed into connect and connectWithErr; its methods deliver begin and end
 * markers, whole or partial data strings, and SMAPIException errors.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.client.SMAPIException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMIProbeListener extends Remote {

	void receiveData(String data) throws RemoteException;

	void receiveException(SMAPIException smapie) throws RemoteException;
	
	void receiveBeginData() throws RemoteException;
	
	void receiveEndData() throws RemoteException;
	
	void receiveDataPortion(String data) throws RemoteException;
}
