package com.sun.symon.base.server.events;

import java.util.EventListener;

/**
 * A tag interface for the listener of SvSecurityEvent.
 * Listeners are notified by SvSecurityDispatcher.
 *
 * @see SvSecurityEvent
 * @see SvSecurityDispatcher
 */
public interface SvSecurityListener extends EventListener {

    /** 
     * Enforces security.
     *
     * @param event	The security event from the server
     *
     * @see SvSecurityEvent
     */
    public void enforceSecurity(SvSecurityEvent event);

}
