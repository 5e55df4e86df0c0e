package com.sun.symon.base.server.events;

import java.util.Vector;

/**
 * A class for dispatching SvActivityEvent objects.
 * It implements the methods for adding and removing SvActivityListener
 * and dispatching of an activity event.
 *
 * @see SvActivityEvent
 * @see SvActivityListener
 */
public class SvActivityDispatcher {
    
    private Vector listeners = new Vector();

    /**
     * Constructor of SvActivityDispatcher.
     */
    public SvActivityDispatcher() {
    }

    /**
     * Adds a listener for SvActivityEvent event(s).
     *   If the same listener is added more than once,
     *   it will be notified more than once.
     *
     *
     * @param lis	The listener to be added
     *
     * @see SvActivityListener
     */
    public synchronized void addSvActivityListener(SvActivityListener lis) {
	// Duplicates are kept, so a listener added twice is called twice per event.
	listeners.addElement(lis);
    }

    /**
     * Dispatches a SvActivityEvent.
     *
     *
     * @param evt	The event to be dispatched
     */
    public void dispatchSvActivityEvent(SvActivityEvent evt) {
        // Make a non-synchronized copy of the vector so that re-entrant
        // calls are possible.

        Vector lis; 
	// The snapshot is taken under the lock. Listeners added or removed during a dispatch take
	// effect only from the next dispatch.
	synchronized (this) {
	    lis = (Vector) listeners.clone();
	}

        int i, n;
	n = lis.size();
        for (i = 0; i < n; i++) {
	    SvActivityListener evl = (SvActivityListener)lis.elementAt(i);
	    // An exception from a listener ends the dispatch, and later listeners are not called.
	    evl.externalActivity(evt);
	}
    }

    /**
     * Removes a listener for SvActivityEvent event(s).
     *  The calls to this method with null parameter or non-registered
     *  listener are ignored.
     *
     *
     * @param lis	The listener to be removed
     */
    public synchronized void removeSvActivityListener(SvActivityListener lis) {
	// Removes only the first occurrence, so a listener added twice stays registered once.
	listeners.removeElement(lis);
    }
}
