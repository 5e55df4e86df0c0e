package com.sun.symon.base.server.trap;

/**
 * Implemented by classes that receive dispatched traps
 */
public interface SrTrapHandlerInterface
{
    /**
     * Called on a pool thread. Traps from the same source IP are never passed to handlers
     * concurrently.
     */
    public void handleTrap(SrTrapData data);
}
