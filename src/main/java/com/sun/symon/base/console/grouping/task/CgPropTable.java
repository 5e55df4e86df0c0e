package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.table.SMTableFormat;

import java.util.Vector;

import javax.swing.JTable;

/**
 * This class create a table to contain the property information: the property type and property value 
 * for the selected tasks.
 */
public class CgPropTable extends JTable {
    /**
      * Specifies the edit scope is cell in the current editing column.
      */
    public static final int EDIT_SCOPE_CELL = 0;
    /**
      * Specifies the edit scope is the current editing column.
      */
    public static final int EDIT_SCOPE_COLUMN = 1;
    /**
      * Specify the edit operation is adding row.
      */
    public static final int EDIT_ROW_ADD = 2;
    private SMRawDataRequest rawReq = null;
    private PropTableModel model = null;

    /**
      * Construct an table which contains the property information for the selected tasks.
      * @param tformat, the table format which contains the data information needed to
      *         populated the table.
      * @param req the request which will make the call to query the data information.
      */
    public CgPropTable(SMTableFormat tformat, SMRawDataRequest req) {
	// The model has to be built inline because the call to super must come first; it is made from
	// tformat and req before the table sets up its columns.
	super(new PropTableModel(tformat, req));

	// The cast holds because super was given a PropTableModel. Every method below delegates to
	// this same object.
	model = (PropTableModel)getModel();
	// This gives the model a reference back to this table.
	model.setTable(this);
	// One renderer instance is shared by every header. Only columns that exist now get it, so
	// columns added later keep the default header renderer.
	CgTblHeaderRenderer renderer = new CgTblHeaderRenderer();
	for( int i = 0; i < getColumnCount(); i++)
	    getColumnModel().getColumn(i).setHeaderRenderer(renderer);
	
    }

    /**
      * Get the current value of table which includes the value updates applied from user,
      * opposite to the getValueAt() which gets the original value.
      * @return the current value at the specified row and column.
      */
    public Object getCurrentValueAt(int row, int col) {
	return model.getCurrentValueAt(row, col);
    }

    /**
      * Get the index rows that is shown in the table.
      * @return the Vector which is the index of the data rows
      */
    public Vector getIndexRows() {
	return model.getIndexRows();
    }
    
    /**
      * Get the indexes of the table value that are applied changes for the selected objects.
      * @return a string for the row numbers delimited by ","
      */
    public String getIndexValues() {
	return model.getIndexValues();
    }

    /**
      * Check to see if the current row is modified 
      * @param row the row number
      * @return true if the row is modified
      */
    public boolean getIsRowModified(int row) {
	return model.getIsRowModified(row);
    }
    
    /**
      * Get the indexes of the required fields which are used in setting the data
      * shown in the table.
      * @return return an int array which contains the rows that must have values
      * @see #setNewData(SMTableFormat)
      */
    public int[] getRequiredRows() {
	return model.getRequiredRows();
    }

    /**
      * Get the property information in Table format which is field name. 
      * @return SMTableFormat
      */
    public SMTableFormat getTableFormat() {
	return model.getTableFormat();
    }
    
    /**
      * Get the table value at the specified row and column.
      * @param row the row number of the table. 
      * @param col the column number of the table. 
      * @return the table value, if there is no value, return null.
      */  
    public Object getValueAt(int row, int col) {
        // Col is a view column; it is converted to the model's, as JTable.getValueAt does, so a
        // column dragged to another place still shows its own data.
        return model.getValueAt(row, convertColumnIndexToModel(col));
    }
    
    /**
      * Set up the edit status of the table. The edit status could be
      * EDIT_SCOPE_CELL  --- only edit the selected cell.
      * EDIT_SCOPE_COLUMN --- edit all the cells within column of
      * the selected cell.
      * EDIT_ROW_ADD --- adding a new row into table.
      * @param editStatus the edit status of the table
      */
    public void setEditStatus( int editStatus) {
	// The value is expected to be EDIT_SCOPE_CELL, EDIT_SCOPE_COLUMN or EDIT_ROW_ADD.
	model.setEditStatus(editStatus);
    }

    /**
      * Set the new data for the property table which is different data set as the 
      * original data set which shows on the table. 
      * @param tformat the table format that holds the new data
      * Any cell editing in progress is stopped before the new data is set.
      */
    public void setNewData(SMTableFormat tformat) {
	// Any edit in progress is dropped, not saved, so the open editor cannot write its value into
	// the new data set.
	removeEditor();
	model.setNewData(tformat);
    }

    /**
      * Check to see after user perform the postSet update, all the necessary table cells have 
      * its data shown.
      * @return true, if all the data has its value
      */
    public boolean isAllRequiredDataHaveValues() {
	return model.isAllRequiredDataHaveValues();
    }
}
