package com.sun.symon.base.console.views.table;

import java.util.EventListener;

/**
   The listener interface for the selection events of a table view.
*/

public interface CvTableSelectListener extends EventListener {

    /**
     * Invoked when the selection of a table view changes.
     * @param event the selection event
     */
    public void selectionOccurred(CvTableSelectEvent event);
}
