package com.sun.symon.base.console.views.hierarchy;

import java.util.EventListener;

/**
   The listener interface for the selection events of a hierarchy view.
*/

public interface CvHierarchySelectListener extends EventListener {

    /**
     * Invoked when the selection of a hierarchy view changes.
     * @param event the selection event
     */
    public void selectionOccurred(CvHierarchySelectEvent event);
}
