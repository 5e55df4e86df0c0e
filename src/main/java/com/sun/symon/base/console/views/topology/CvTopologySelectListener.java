package com.sun.symon.base.console.views.topology;

import java.util.EventListener;

/**
   The listener interface for the selection events of a topology view.
*/

public interface CvTopologySelectListener extends EventListener {

    /**
     * Invoked when the selection of a topology view changes.
     * @param event the selection event
     */
    public void selectionOccurred(CvTopologySelectEvent event);
}
