package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMAPIException;

/**
 * A task log listener interface.
 */
public interface SMTaskRequestLogListener {

    /**
     * a listener for task log events.
     *
     * @param events an array of events
     *
     * @exception SMAPIException
     */
    public void changed(SMTaskRequestLogEvent[] events) throws SMAPIException;

}
