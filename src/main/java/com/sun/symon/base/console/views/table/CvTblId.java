/*
 * Pairs a table model with its creation time in milliseconds, used as the id.
 */
package com.sun.symon.base.console.views.table;

import java.io.Serializable;

public class CvTblId implements Serializable {
    private CvTblTableModel model;
    private long id; 
    
    public CvTblId(CvTblTableModel tblmodel) {
	this.model = tblmodel;
	// Ids made in the same millisecond are equal.
	this.id = System.currentTimeMillis();
    }
    
    public long getId() {
        return id;
    }
    
    public CvTblTableModel getModel() {
        return model;
    }
}
