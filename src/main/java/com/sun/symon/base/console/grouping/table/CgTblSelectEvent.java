package com.sun.symon.base.console.grouping.table;

import java.util.EventObject;

/**
 * Fired by CgTable when a row is selected (SELECT, with the row) or the
 * selection is cleared (DESELECT, row -1).
 */
public class CgTblSelectEvent extends EventObject {
    public static final int SELECT = 0;
    public static final int DESELECT = 1;

    int type;
    int row;

    public CgTblSelectEvent(Object source, int type, int row) {
	super(source);
	this.type = type;
	this.row = row;
    }

    public int getEventType() {
	return type;
    }

    public int getSelectedRow() {
	return row;
    }
}
