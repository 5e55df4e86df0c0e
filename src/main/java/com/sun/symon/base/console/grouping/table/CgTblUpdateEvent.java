/*
 * Holds the row and column of an updated table cell, both fixed when the event is constructed.
 */
package com.sun.symon.base.console.grouping.table;

public class CgTblUpdateEvent {
    int row;
    int column;

    public CgTblUpdateEvent(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getUpdatedRow() {
        return row;
    }

    public int getUpdatedColumn() {
        return column;
    }
}
