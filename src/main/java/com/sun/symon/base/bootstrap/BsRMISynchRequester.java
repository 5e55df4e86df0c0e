/*
 * Turns an asynchronous RMI request into a blocking call: the constructor sends a one-query
 * request with itself as the response handler, then waits on its own monitor until
 * receiveDataResult or receiveException sets ArcCode and calls notify. A failure or a missing
 * result becomes a BsRMISynchRequestException, so a constructed object always holds non-null data
 * for getResult.
 */
package com.sun.symon.base.bootstrap;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Response;
import com.sun.symon.base.server.receptors.rmi.RMIResponseException;
import com.sun.symon.base.server.receptors.rmi.RMISecurityException;
import com.sun.symon.base.server.types.StObject;

import java.rmi.RemoteException;

public class BsRMISynchRequester implements RMIClientLevel1Response {

	private static final int GOT_NOTHING = 0;
	private static final int GOT_ERROR = 1;
	private static final int GOT_DATA = 2;

	private int ArcCode = GOT_NOTHING;
	private Exception SourceEx;
	private StObject[] Data = null;

	public BsRMISynchRequester(RMIClientLevel1 server, String resource) throws RemoteException, RMISecurityException, BsRMISynchRequestException
	{
		// Issue the request for the given resource
		String[] queryStrings = new String[1];
		queryStrings[0] = resource;
		server.newRequest(1, queryStrings, null, null, this);

		// Wait for the reply to come back.
		synchronized(this) {
			// The loop handles a reply that arrives before wait is entered, and spurious wakeups.
			while (ArcCode == GOT_NOTHING)
				try {
					wait();
				} catch (InterruptedException ie) {
					throw new BsRMISynchRequestException(null, "Request interrupted for "+resource);
				}
		}
		if (ArcCode == GOT_ERROR)
			throw new BsRMISynchRequestException(SourceEx, "Synchronous request failed for "+resource);

		// Also reached when the reply held other than exactly one result set.
		if (Data == null) 
			throw new BsRMISynchRequestException(null,"No data returned for "+resource+"?");
	}

	public StObject[] getResult() {
		return Data;
	}

	//	RMIClientLevel1Response - receive data
	public synchronized boolean receiveDataResult(StObject[][] data)
	{
		// One query was sent, so only a single result array is accepted; two arrays leave Data
		// null.
		if (data.length != 1) {
			Data = null;
		} else {
			Data = data[0];
		}
		ArcCode = GOT_DATA;
		notify();
		return false;
	}

	//	RMIClientLevel1Response - receive exception
	public synchronized boolean receiveException(RMIResponseException re, String message)
	{
		//	Set arc identifier to know if we failed
		ArcCode = GOT_ERROR;
		SourceEx = re;
		notify();
		return false;
	}

}
