package com.sun.symon.base.console.views.table;

import java.util.EventListener;

/**
   The listener interface for the label events of an alarm filter.
*/

public interface CvTblFilterListener extends EventListener {

    /**
     * Invoked when the labels of the filter buttons change.
     * @param event the filter label event
     */
    public void labelsChanged(CvTblFilterEvent event);
}
