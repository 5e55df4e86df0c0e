package com.sun.symon.base.console.views.topology;

import java.util.EventListener;

/**
   The listener interface for the messages a topology view reports,
   such as a failure to save a change.
*/

public interface CvTopologyMessageListener extends EventListener {

    /**
     * Invoked when the topology view reports a message.
     * @param message the message text
     * @param isError true if the message reports an error
     */
    public void topoMessageOccurred(String message, boolean isError);
}
