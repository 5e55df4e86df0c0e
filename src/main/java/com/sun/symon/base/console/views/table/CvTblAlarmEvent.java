package com.sun.symon.base.console.views.table;

import java.util.EventObject;

/**
   The event of an alarm filter of a table: the severities whose rows
   are to be shown.
*/

public class CvTblAlarmEvent extends EventObject {

    private String AlarmFilter;

    /**
     * Creates an alarm filter event.
     * @param source the table the filter belongs to
     * @param alarmFilter the severities shown, e.g. "ERR INF ", or ""
     *  when all rows are shown
     */
    public CvTblAlarmEvent(Object source, String alarmFilter) {
	super(source);
	AlarmFilter = alarmFilter;
    }

    /**
     * Gets the severities shown.
     * @return the alarm filter
     */
    public String getAlarmFilter() {
	return AlarmFilter;
    }
}
