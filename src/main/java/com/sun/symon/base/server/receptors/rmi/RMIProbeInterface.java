/*
 * Declares the remote operations for driving a probe connection: connect with one or two
 * listeners, send text, set timeout, end-of-stream marker and line reading, start or stop the
 * reader, then close. Every method can throw RemoteException, and all except setEndOfStream also
 * declare SMAPIException.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.client.SMAPIException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMIProbeInterface extends Remote {


	void connect(String hostname, int port, String outputString, RMIProbeListener listener) throws RemoteException, SMAPIException;

	void connectWithErr(String hostname, int port, String outputString, RMIProbeListener listener) throws RemoteException, SMAPIException;

	void connectWithErr(String hostname, int port, String outputString, RMIProbeListener outputListener, RMIProbeListener errorListener) throws RemoteException, SMAPIException;

	void write2probe(String message) throws RemoteException, SMAPIException;

	void close() throws RemoteException, SMAPIException;

	void closeImmediate() throws RemoteException, SMAPIException;

	void setTimeOut(int timeoutSec) throws RemoteException, SMAPIException;

	/**
	 * Declares no SMAPIException, unlike every other method here.
	 */
	void setEndOfStream(String endOfStream) throws RemoteException;

	void readLines(int lines) throws SMAPIException, RemoteException;

	void startReader() throws SMAPIException, RemoteException;

	void stopReader() throws SMAPIException, RemoteException;
}
