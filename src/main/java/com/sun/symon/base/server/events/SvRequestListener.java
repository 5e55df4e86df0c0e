package com.sun.symon.base.server.events;

import com.sun.symon.base.server.common.ScRequestDispatchException;

import java.util.EventListener;

/** 
 * A tag interface for the listener of an SvRequestEvent.
 * Listeners are notified by SvRequestDispatcher.
 *
 * @see SvRequestEvent
 * @see SvRequestDispatcher
 */
public interface SvRequestListener extends EventListener {

    /** 
     * Listens for requests for data.
     *
     * @param event The request for data from clients
     *
     * @exception ScRequestDispatchException If a request cannot be
     *					 satisfied.
     */
    public void dataRequest(SvRequestEvent event) 
	throws ScRequestDispatchException; 
}
