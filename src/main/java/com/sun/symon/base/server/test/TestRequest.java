/*
 * Issues one RMI request and lets the caller block until its TestResponse reports it finished,
 * then deletes the request from the client.
 */
package com.sun.symon.base.server.test;

import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1;
import com.sun.symon.base.server.receptors.rmi.RMIClientLevel1Response;
import com.sun.symon.base.server.types.StObject;

class TestRequest {
    private RMIClientLevel1 Api;
    private RMIClientLevel1Response ResponseHandler;
    private boolean Done;

    public TestRequest(RMIClientLevel1 api, int type, String [] oid, StObject [][] o,
              String val, Handler hand, int responses) throws Exception {
        Api = api;
        Done = false;

        // TestResponse stops at 1 rather than 0 after this bump, so e.g. 5 still means five
        // results.
        if (responses > 1) {
            // Listen for exceptions.
            responses++;
        }
        ResponseHandler = new TestResponse(this, hand, responses);
        api.newRequest(type, oid, o, val, ResponseHandler);
    }

    public void cancel() {
	System.out.println("canceling ...");
	try {
	    Api.deleteRequest(ResponseHandler);
	    System.out.println("cancel done");
	} catch (Exception e) {
	    System.out.println("Received an exception on cancel: " + e);
	}
    }

    public void done() {
        cancel();
        synchronized (this) {
            Done = true;
            notifyAll();
        }
    }

    /**
     * Results may arrive before process() is called; Done is then already true and the loop
     * returns at once, and it also guards against spurious wakeups.
     */
    public synchronized void process() throws InterruptedException {
        while (!Done) {
            wait();
        }
    }
}
