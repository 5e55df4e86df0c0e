/*
 * Holds the board table's rows as a string array, together with per-column names, visibility flags
 * and display positions, and answers the table's queries. The constructor only stores the three
 * column arrays. setTableData supplies the rows and sets the row and column counts, which stay
 * zero until then. Header names are translated through the parent, and Information cells display
 * only the first element of their list.
 */
package com.sun.symon.apps.dr.console.presentation;

import com.sun.symon.base.utility.UcListUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DrJFCTableModel extends AbstractTableModel {
    String       	tableData[][];
    String       	columnNames[];
    boolean      	columnVisible[];
    int          	columnPosition[];
    private int    	rowCount     	= 0;
    private int    	columnCount  	= 0;
    SymonDrTable    parent		= null;

    public DrJFCTableModel(SymonDrTable parent, String columns[], boolean visible[], int posn[])
		throws DrException {
	this.parent = parent;

	// All three arrays must have the same length, so index i describes the same column in each.
	if (columns.length == visible.length) {
		if (columns.length == posn.length ) {
		    columnNames = columns;
		    columnVisible = visible;
		    columnPosition = posn;
		} else
		    throw new DrException("the members in each of the arrays should be same");
	} else
		throw new DrException("the members in each of the arrays should be same");
    }

    /**
     * Leaves the parent and every array null and both counts zero.
     */
    public DrJFCTableModel() {

    }

    public int getColumnCount()	{
       	return columnCount;
    }

    /**
     * Names are i18n keys that the parent translates for headers, while getInternalColumnName
     * returns the raw key used for lookups.
     */
    public String getColumnName(int column) {
	return parent.getI18NString(columnNames[column]);
    }

    public String getInternalColumnName(int column) {
	return columnNames[column];
    }

    public boolean isColumnVisible(int column) {
       	if (columnVisible[column] == true)
	    return true;
	else
	    return false;
    }

    public int getRowCount() {
	return rowCount;
    }

    /**
     * Returns the pixel width of the widest of the header and every cell, plus 10; e.g. a 40-pixel
     * header and a 62-pixel widest cell give 72. It returns 75 only when all widths are zero, and
     * the parent must be a Component to supply font metrics.
     */
    public int getColumnWidth(Font font, int column)	{
	FontMetrics fontMetrics = ((Component) parent).getFontMetrics(font);
	int j, max, width = fontMetrics.stringWidth(getColumnName(column));

        for (j = 0; j < rowCount; j++)    {
	    max = fontMetrics.stringWidth(getStringAt(j, column));
	    if (max > width)
		width = max;
	}
	if (width == 0) return 75;
	return width+10;
    }

    /**
     * Out-of-range cells yield null. An Information cell is split by UcListUtil and shows its
     * first element, or the raw string when the list comes back empty.
     */
    public Object getValueAt(int row, int column){	
	if (column >=0 && column < columnCount){
  	   if ((row >=0) && (row <rowCount)){
             if (columnNames[column].equals("Information")) {
	       Vector detail = new Vector();
	       UcListUtil.decomposeList(tableData[row][column],detail);
	       if (detail != null && detail.size() != 0) {
	       String retString = detail.elementAt(0).toString();

	    return retString;}
	       else
		return tableData[row][column];
	     } else
	    return tableData[row][column];
	   } else
	     return null;
	} else
	    return null;
    }

    public String getStringAt(int row, int column){
	if (((row >=0) && (row <rowCount))&&(column >=0 && column <columnCount))
		return tableData[row][column];
	else
		return null;
    }

   public boolean isCellEditable(int row, int column) {
          return false;
   }

    /**
     * Rejects null, empty or wrongly sized data with DrException; only the first row's length is
     * checked against the number of column names.
     */
    public void setTableData(String[][] data) throws DrException {
      	if (data != null)
           	if (data.length != 0)
			if (columnNames.length == data[0].length) {
			    	tableData = data;
		    		rowCount = data.length;
        		    	columnCount = data[0].length;
			} else
				throw new DrException("Columns Number in the data does not match with the number of column in the table");
		else
			throw new DrException("No rows in the data");
      	else
		throw new DrException("Null Data");
    }

    void setValueAt(int row, int column, String value) {
         tableData[row][column] = value;
    }
}
