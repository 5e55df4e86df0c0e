package com.sun.symon.base.console.views.topology;

import java.util.EventListener;

/**
   The listener interface for the layout changes of a topology view.
*/

public interface CvTopologyLayoutChangeListener extends EventListener {

    /**
     * Invoked when the layout of the topology diagram changes.
     * @param layoutName the name of the layout now in use
     */
    public void layoutChangeOccurred(String layoutName);
}
