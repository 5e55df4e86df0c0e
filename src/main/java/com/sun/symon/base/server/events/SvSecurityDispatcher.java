package com.sun.symon.base.server.events;

import java.util.Vector;

/**
 * A class for dispatching SvSecurityEvent objects.
 * It implements the methods for adding and removing SvSecurityListener
 * and dispatching of security event.
 *
 * @see SvSecurityEvent
 * @see SvSecurityListener
 */
public abstract class SvSecurityDispatcher {
    
    private Vector listeners = new Vector();

    /**
     * Constructor of SvSecurityDispatcher.
     */
    public SvSecurityDispatcher() {
    }

    /**
     * Adds a listener for a SvSecurityEvent event(s).
     *	If the same listener is added more than once,
     *	it will be notified more than once.
     *
     *
     * @param lis	The listener to be added
     *
     * @see SvSecurityEvent
     */
    public synchronized void addSvSecurityListener(SvSecurityListener lis) {
        // Duplicates are kept, so a listener added twice is notified twice.
        listeners.addElement(lis);
    }

    /** 
     * Dispatches a SvSecurityEvent.
     *
     *
     * @param evt	The event to be dispatched
     */
    public void dispatchSvSecurityEvent(SvSecurityEvent evt) {
        // Make a non-synchronized copy of the vector so that re-entrant
        // calls are possible.

        Vector lis;
	synchronized (this) {
	    // Snapshot taken under the lock so listeners may remove themselves from enforceSecurity
	    // without disturbing this loop.
	    lis = (Vector) listeners.clone();
	}

        int i, n;
	n = lis.size();
        for (i = 0; i < n; i++) {
	    SvSecurityListener evl = (SvSecurityListener)lis.elementAt(i);
	    // An exception from a listener ends the dispatch, and later listeners are not called.
	    evl.enforceSecurity(evt);
	}
    }

    /** 
     * Removes a listener for SvSecurityEvent event(s).
     *   Calls with null parameter or non-registered listeners
     *   are ignored.
     *
     *
     * @param lis	The listener to be removed
     */
    public synchronized void removeSvSecurityListener(SvSecurityListener lis) {
        // Removes only the first occurrence of a duplicated listener.
        listeners.removeElement(lis);
    }

}
