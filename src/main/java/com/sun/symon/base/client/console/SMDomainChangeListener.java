package com.sun.symon.base.client.console;

/**
 * This interface provides a way for a class to react to the changing of the
 * domain selection set.  A domain can be selected or deselected, be added to
 * the console, or be deleted from the console.  Notification of a domain
 * change is handled through the {@link #changed} method.
 */
public interface SMDomainChangeListener {

    /**
     * Initiates a response when a domain is added, deleted, or changes status
     * between selected/deselected.
     * @param e the event that describes the change.
     * @see com.sun.symon.base.client.console.SMDomainChangeEvent
     */
    public void changed(SMDomainChangeEvent e);  
};
