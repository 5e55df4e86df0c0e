/*
 * Turns one request into a blocking call. waitForResponse dispatches an event whose connector
 * records the sink handed back by the dispatcher, emits the request through that sink, and waits
 * on this object's monitor until a respond callback stores a result or an error. The sink is
 * deleted once the wait ends. Dispatch or agent failures are rethrown as login exceptions, with
 * status 5 when the cause had status 4 and status 3 otherwise.
 */
package com.sun.symon.base.server.receptors.rmi;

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

class Requester implements ScRequestSourceInterface {

    /**
     * Set once by either respond method and never cleared, so each instance serves a single
     * request.
     */
    private boolean gotAnswer;
    private StObject[][] response;
    private ScResponseException exception;
    private ScRequestSinkInterface sink;

    
    Requester () {
        gotAnswer = false;
        response = null;
        exception = null;
        sink = null;
    }

    
    ScRequestConnectorInterface newConnector() {
        return new ScRequestConnectorInterface() {
                public ScRequestSourceInterface connect(ScRequestSinkInterface sinkInterface) throws ScRequestDispatchException {
                    // The only place sink is set; waitForResponse relies on dispatch having called
                    // connect before it emits.
                    sink = sinkInterface;
                    return Requester.this;
                }
            };
    }

    StObject[][] waitForResponse(SvRequestDispatcher dispatcher, String operations[], 
                                 StObject[][] inObjs, ScSecurityCredential ticket)
          throws RMILoginException {

        SvRequestEvent requestEvent = new SvRequestEvent(this, 0, operations, inObjs, null,
                                                         ticket, newConnector());
        try {
            dispatcher.dispatchSvRequestEvent(requestEvent);
        } catch (ScRequestDispatchException e) {
            UcDDL.logErrorMessage("dispatch error", e);
            if (e.getStatus() == 4) {
                throw(new RMILoginException(5, e.getMessage()));
            } else {
                throw(new RMILoginException(3, 
                                            "Error dispatching request" + e));
            }
        }

        // waits for the callback that delivers the result of the generated request

        sink.emit();

        boolean interrupted = false;
        synchronized(this) {

            // Looping on the flag covers a response that arrived before wait was entered, as well
            // as any spurious wakeup.
            while (!gotAnswer && !interrupted) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt status for the caller and leaves the loop; the sink
                    // is still deleted before the interrupt is reported.
                    Thread.currentThread().interrupt();
                    interrupted = true;
                }
            }
        }

        sink.delete();

        if (interrupted) {
            throw(new RMILoginException(3,
                                        "Interrupted while waiting for response"));
        }

        if (exception != null) {
            if (exception.getStatus() == 4) {
                throw(new RMILoginException(5,
                                            "Got exception from config agent" + exception));
            } else {
                throw(new RMILoginException(3,
                                            "Got exception from config agent" + exception));
            }
        }

        return(response);
    }

    public synchronized void respond(StObject[][] returnObjs) {
        UcDDL.logDebugMessage("got response from Configuration Agent");
        response = returnObjs;
        gotAnswer = true;
        // Runs under the same lock as the wait, so the stored value is visible when the waiter
        // wakes.
        notify();
    }

    public synchronized void respond(String requestId, ScResponseException except) {
        UcDDL.logDebugMessage("got exception from Configuration Agent", except);
        exception = except;
        gotAnswer = true;
        notify();
    }
}
