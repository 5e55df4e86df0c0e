package com.sun.symon.base.console.grouping.table;

/**
 * Fired when the user declined to save the working row.
 */
public class CgCancelRowSaveEvent {
    public CgCancelRowSaveEvent() {
    }
}
