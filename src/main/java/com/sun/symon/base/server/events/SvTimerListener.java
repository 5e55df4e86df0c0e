package com.sun.symon.base.server.events;

import java.util.EventListener;

/**
 * A tag interface for the listener of SvTimerEvent.
 *  Listeners are notified by SvTimerDispatcher.
 *
 * @see SvTimerEvent
 * @see SvTimerDispatcher
 */
public interface SvTimerListener extends EventListener {

    /** 
     * This gets a string representing the period in seconds.
     *
     * @return The polling period in seconds as an integer string
     */
    public String getPeriod();

    /**
     * Listens for timer events periodically called by SvTimerDispatcher.
     *
     * @param event The timer event from the server
     */
    public void periodCompleted(SvTimerEvent event);

}
