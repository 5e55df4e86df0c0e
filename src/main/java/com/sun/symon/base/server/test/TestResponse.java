/*
 * Counts results for one TestRequest, passing each to a Handler and calling done() when the
 * handler declines more or the count runs out; an exception also ends the request.
 */
package com.sun.symon.base.server.test;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Response;
import com.sun.symon.base.server.receptors.rmi.RMIResponseException;
import com.sun.symon.base.server.types.StObject;

import java.rmi.RemoteException;

class TestResponse implements RMIClientLevel1Response {

    private TestRequest Req;
    private Handler TheHandler;
    private int NumResponses;

    public TestResponse(TestRequest req, Handler handler, int responses) throws RemoteException {
        Req = req;
        TheHandler = handler;
        NumResponses = responses;
    }

    public boolean receiveDataResult(StObject [][] o) {

	boolean ret = TheHandler.receiveDataResult(o);

	// Ends on a false handler reply, or when the count reaches 0 (count 1) or 1 (counts raised by
	// TestRequest).
	if (!ret || (--NumResponses == 0)) {
	    Req.done();
	}
	else if (NumResponses == 1) {
	    Req.done();
	}
	return ret; // continue
    }

    public boolean receiveException(RMIResponseException e, String lo) {
        System.out.println("Received an exception on url '" + lo + "': " + e);
        Req.done();
        return false;
    }
}
