package com.sun.symon.base.client.log;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote log reader.
 */
public interface SMRemoteLogReader extends Remote {

    /**
	 * Close method
	 * @exception RemoteException if a remote error occurs.
	 */
	public void close() throws RemoteException; 

	/**
	 * Get method get size of log.
	 * @return the size of the request log.
	 * @exception RemoteException if a remote error occurs.
	 */
	public int getSize() throws RemoteException; 

	/**
	 * Get lines from the end of the log.
	 * @param count the number of lines to return.
	 * @return the lines requested.
	 * @exception RemoteException if a remote error occurs.
	 */
	public SMLogRecord[] getLastLines(int count) throws RemoteException; 

	/**
	 * Get lines from log.
	 * @param start starting index.
	 * @param end ending index.
	 * @return the records in the log.
	 * @exception RemoteException if the remote method fails.
	 */
	public SMLogRecord[] getLines(int start, int end) throws RemoteException; 
}
