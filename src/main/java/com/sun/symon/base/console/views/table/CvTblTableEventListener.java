package com.sun.symon.base.console.views.table;

import java.util.EventListener;

/**
   The listener interface for the events of the tables of a table view
   (popups, selections, resizes, new columns).
*/

public interface CvTblTableEventListener extends EventListener {

    /**
     * Invoked when an event occurs in a table.
     * @param event the table event
     */
    public void tableEventOccurred(CvTblTableEvent event);
}
