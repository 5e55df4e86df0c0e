package com.sun.symon.base.server.events;

import java.util.EventListener;

/**
 * A tag interface for the listener of SvActivityEvent.
 *   Listeners are notified by SvActivityDispatcher.
 *
 * @see SvActivityEvent
 * @see SvActivityDispatcher
 */
public interface SvActivityListener extends EventListener {

    /**
     * Listens for activity external to the server.
     *
     * @param event The external activity event from the server
     */
    void externalActivity(SvActivityEvent event);
}
