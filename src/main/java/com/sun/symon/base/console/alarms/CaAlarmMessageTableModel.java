package com.sun.symon.base.console.alarms;

import javax.swing.table.DefaultTableModel;

/**
 * The table model for the messages.
 */
public class CaAlarmMessageTableModel extends DefaultTableModel
{
    /**
     * The column order (date, operator, text) matches the order of CaDataObject.getRow.
     */
    public CaAlarmMessageTableModel(AlarmPanel ap)
    {
        super();
	addColumn(ap.translate("alarmtime"));
	addColumn(ap.translate("alarmoperator"));
	addColumn(ap.translate("alarmtext"));
    }

    /** Remove all rows.
     */
    public void clearRows()
    {
	while(getRowCount() > 0)
	    removeRow(0);
    }

    /** Set the data object this model is holding.
     *  @param dataObj Holds the data this model is containing.
     */
    public void reset(CaDataObject  dataObj)
    {
	// Row i mirrors message i of dataObj, so table row indexes can be passed straight back to the
	// data object.
	clearRows();
	for( int i = 0; i < dataObj.getCount(); i++)
	{
	    addRow(dataObj.getRow(i));
	}
    }

    /**
     * No cell is edited in place; all changes go through the editor dialog.
     */
    public boolean isCellEditable(int r, int c)
    {
	return false;
    }
}
