package com.sun.symon.base.console.views.table;

import java.util.EventObject;

/**
   The event carrying new labels for the buttons of an alarm filter:
   one label per button, e.g. the number of rows of each severity.
*/

public class CvTblFilterEvent extends EventObject {

    private String[] Labels;

    /**
     * Creates a filter label event.
     * @param source the table model or slider counting the rows
     * @param labels the labels, one per filter button
     */
    public CvTblFilterEvent(Object source, String[] labels) {
	super(source);
	Labels = labels;
    }

    /**
     * Gets the labels.
     * @return the labels, one per filter button
     */
    public String[] getLabels() {
	return Labels;
    }
}
