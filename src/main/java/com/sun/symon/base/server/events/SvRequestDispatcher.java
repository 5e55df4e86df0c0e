package com.sun.symon.base.server.events;

import com.sun.symon.base.server.common.ScRequestDispatchException;

import java.util.Vector;

/**
 * A class for dispatching SvRequestEvent object.
 *   It implements the methods for adding and removing SvRequestListener,
 *   and dispatching an request event. If the same listener is added
 *   more than once, it will be called more than once. Removing an
 *   unregistered listener is ignored.
 *
 * @see SvRequestEvent
 * @see SvRequestListener
 */
public class SvRequestDispatcher {
    
    private Vector listeners = new Vector();

    /**
     * Constructs a SvRequestDispatcher.
     *   
     */
    public SvRequestDispatcher() {
    }

    /**
     * Duplicates are kept, so a listener added twice handles each request twice.
     */
    synchronized public void addSvRequestListener(SvRequestListener lis) {
        listeners.addElement(lis);
    }

    /**
     * Dispatches a SvRequestEvent object.
     *   Dispatching stops at the first listener that throws an
     *   ScRequestDispatchException. If that exception carries no url,
     *   it is rethrown with the event's first url.
     *
     * @param evt	The event to be dispatched
     *
     * @exception ScRequestDispatchException If a listener failed
     *				to handle the event.
     */
    public void dispatchSvRequestEvent(SvRequestEvent evt) 
	throws ScRequestDispatchException 
    {
        // Make a non-synchronized copy of the vector so that re-entrant
        // calls are possible.

        Vector lis;
	synchronized (this) {
	    // Snapshot taken under the lock so listeners can register or unregister while a request is
	    // being dispatched.
	    lis = (Vector) listeners.clone();
	}

        int i, n;
	n = lis.size();
        for (i = 0; i < n; i++) {
	    SvRequestListener evl = (SvRequestListener)lis.elementAt(i);
	    try {
		// Listeners run in registration order. The first ScRequestDispatchException stops the
		// loop, and later listeners never see the event.
		evl.dataRequest(evt);
	    } catch (ScRequestDispatchException eras) {
		// Fall back to the event's first URL when none is set
		if (eras.getUrl() == null) {
		    String[] evstr = evt.getURL();
		    String errstr = null;
		    // A null or empty URL array leaves the url null in the rethrown exception.
		    if (evstr != null && evstr.length != 0) {
			errstr = evstr[0];
		    }
		    // The replacement keeps the message and status, but it carries a new stack trace, not
		    // the listener's.
		    eras = new ScRequestDispatchException(eras.getMessage(),
							errstr, eras.getStatus());
		}
		throw eras;
	    }
	}
    }

    /**
     * gets SvRequestListener Vector
     *
     *
     * @return A Vector of listeners
     *
     */

    synchronized public Vector getListeners() {
	// Return a copy so callers cannot modify the registered listeners
	return (Vector) listeners.clone();
    }

    /**
     * Removes a SvRequestListener.
     *
     * @param lis The SvRequestListener to be removed
     */
    synchronized public void removeSvRequestListener(SvRequestListener lis) {
        // Removes only the first occurrence of a duplicated listener.
        listeners.removeElement(lis);    
    }

}
