package com.sun.symon.base.server.remitters.crosscontext;

import com.sun.symon.base.server.common.ScRequestConnectorInterface;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.common.ScRequestSourceInterface;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

/**
 * This class constructs and launches a get() request.  It requires
 * a connector in the event, and returns the sink and source
 * to this module.
 */
class Requester implements ScRequestSourceInterface  {
    /**
     * Either respond method sets gotAnswer. waitForResponse checks it under the lock, so an answer
     * that arrives before the wait is not lost.
     */
    private boolean gotAnswer = false;
    private StObject[][] response = null;
    private ScResponseException exception = null;
    private ScRequestSinkInterface sink = null;
    // need a connector
    ScRequestConnectorInterface newConnector() {
	return new ScRequestConnectorInterface() {
		public ScRequestSourceInterface connect(ScRequestSinkInterface newSink)
		    throws ScRequestDispatchException  {
		    // The dispatch must connect through this connector before waitForResponse reaches
		    // sink.emit(), because sink stays null until then.
		    sink = newSink;
		    return Requester.this;
		}
	    };
    }

    /**
     * This is the error condition
     */
    public synchronized void respond(String reason, ScResponseException e) {
	UcDDL.logDebugMessage("got exception from Agent " + e);
	exception = e;
	gotAnswer = true;
	notify();
    }
    
    /**
     * This is the normal condition
     */
    public synchronized void respond(StObject[][] data) {
	UcDDL.logDebugMessage("got response from Agent ");
	response = data;
	gotAnswer = true;
	notify();
    }

    /**
     * This does everything!  Construct the get(), wait for the response
     * and clean up and return
     */
    StObject[][] waitForResponse(
	SvRequestDispatcher dispatcher, 
	String[] url, 
	StObject[][] data, 
	ScSecurityCredential credential) throws ScRequestDispatchException {
	
	SvRequestEvent event = new SvRequestEvent(
	    this, 
	    1, 
	    url, 
	    data, 
	    null, 
	    credential,
	    newConnector());
	try {
	    dispatcher.dispatchSvRequestEvent(event);
	} catch  (ScRequestDispatchException e) {
	    UcDDL.logErrorMessage("dispatch error", e);
	    throw e;
	}

	sink.emit();
	synchronized (this) {
	    boolean interrupted = false;
	    // The wait is skipped when respond has already run.
	    while (!gotAnswer) {
		try {
		    wait();
		} catch  (InterruptedException e) {
		    interrupted = true;
		}
	    }
	    if (interrupted) {
		Thread.currentThread().interrupt();
	    }
	}
	// The sink is deleted on both the error path and the normal path, before throwing or
	// returning.
	sink.delete();
	// An error passed to respond(reason, e) is rethrown with the agent's status.
	if (exception != null) {
	    throw new ScRequestDispatchException(
		"Got exception from Agent " + exception, 
		exception.getStatus());
	}
	return response;
    }
	
}
