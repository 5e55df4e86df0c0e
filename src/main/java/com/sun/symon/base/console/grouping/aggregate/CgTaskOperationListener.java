package com.sun.symon.base.console.grouping.aggregate;

/**
 * An interface to respond to task operation events.
 */
public interface CgTaskOperationListener {

    /**
     * Notify current listener that the task state has changed.
     *
     * @param te CgTaskOperationEvent
     */
    public void taskOperationChanged(CgTaskOperationEvent te);
}
