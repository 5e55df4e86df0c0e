package com.sun.symon.base.client.table;

import com.sun.symon.base.client.attribute.SMAttributeEntryData;

/**
 * This class provides entry information for elements in a table. 
 * It is the data behind a cell in a table.
 */

public class SMTableEntryData extends SMAttributeEntryData {
    /**
     * These are the values meant for colType. The constructor does not check them, so any int is
     * stored.
     */
    public static final int INDEX_COL = 1;
    public static final int STATUS_COL = 2;
    public static final int PROPERTY_COL = 3;

    private int colType;
    private String displayHint;

    /**
     * colType and displayHint are kept here. Every other argument goes to SMAttributeEntryData.
     */
    public SMTableEntryData(int colType, String value, String status, String displayHint, 
		     	                 boolean isNumeric, boolean isEditable, 
		     	                 String unitStr, String segmentId, String attrId,
		     	                 String valueMapId) {
			super(value, status, isNumeric, isEditable, unitStr, 
		      	  segmentId, attrId, valueMapId);
            this.colType = colType;
            this.displayHint = displayHint;
	}

    public int getColumnType() { return colType; }
    public String getDisplayHint() { return displayHint; }
}
