/*
 * Read-only table data over a Vector of DiscoverRequest objects, whose properties are looked up by
 * column name. Row count is padded to at least MIN_ROWS.
 */
package com.sun.symon.tools.discovery.console.presentation;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RequestTableModel extends AbstractTableModel {

	DiscoverPanel parent;
	final static int MIN_ROWS = 13;

	String[] columnNames; 
	boolean[] columnVisible;
	Vector requestList;
	
	/**
	 * Both arrays are indexed by the same column number, so their lengths must match or
	 * construction fails.
	 */
	public RequestTableModel(DiscoverPanel p,String[] columnNames, boolean[] columnVisible)throws DiscoverGUIException {
		parent = p;
		if(columnNames.length != columnVisible.length) {
            throw new DiscoverGUIException("the members in each of the arrays should be same");
		}
		this.columnNames = columnNames;
		this.columnVisible = columnVisible;
	}
    
	public RequestTableModel() {
			
	}

	public void setRequestList(Vector r)  {
		requestList = r;
	}
    
	public int getColumnCount() { 
		return columnNames.length;  
	}

	public String getColumnName(int col) { 
		// Column names double as lookup keys for the header text shown to the user.
		return parent.getI18NString(columnNames[col]);
	}

	public boolean isColumnVisible(int col)  {
            return (columnVisible[col] ? true : false);
	}

	/**
	 * Returns -1, not 0, when no list has been set yet.
	 */
	public int getRealRowCount() {return (requestList == null) ? -1 : requestList.size(); }

	public int getRowCount() {
            // With 3 requests this gives 13 rows, and rows 3 to 12 return null. With 20 requests
            // it gives 20.
            return (requestList.size() <= MIN_ROWS) ? MIN_ROWS : requestList.size();
	}
    
	public Object getValueAt(int r, int c) {
		if(c < 0 || c >= columnNames.length)
			return null;
		if(r < 0 || r >= requestList.size())
			return null;
		DiscoverRequest oneRequest = (DiscoverRequest)requestList.elementAt(r);
		String value = null;
		value = oneRequest.getPropertyValue(columnNames[c]);
		// Only these columns hold coded values that are translated for display. Every other
		// property is shown as stored.
		if(columnNames[c].equals("Status") ||
		columnNames[c].equals("DiscoverTopologyMethod") ||
		columnNames[c].equals("Frequency") ||
		columnNames[c].equals("DayOfWeek") ||
		columnNames[c].equals("Logging") ||
		columnNames[c].equals("Scheduled"))
			value  = parent.getI18NString(value);
		return value;
	}
    
	public boolean isCellEditable(int r, int c) {
		return false;
	}
}
