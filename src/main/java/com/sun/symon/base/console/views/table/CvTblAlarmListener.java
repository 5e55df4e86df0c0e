package com.sun.symon.base.console.views.table;

import java.util.EventListener;

/**
   The listener interface for the alarm filter events of a table.
*/

public interface CvTblAlarmListener extends EventListener {

    /**
     * Invoked when the alarm filter of a table changes.
     * @param event the alarm filter event
     */
    public void alarmFilterChanged(CvTblAlarmEvent event);
}
