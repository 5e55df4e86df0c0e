package com.sun.symon.base.console.grouping.table;

import java.util.Vector;

/**
 * Carries the cells of the working row the user chose to save.
 */
public class CgRowSaveEvent {
    Vector saveData;

    public CgRowSaveEvent(Vector saveData) {
	this.saveData = saveData;
    }

    public Vector getSaveData() {
	return saveData;
    }
}
