package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * The table model used for the table of password users.
 */
class SMFmPassUserTableModel extends DefaultTableModel {

    // Constructor of SMFmPassUserTableModel.
    public SMFmPassUserTableModel(Vector ppus, Vector columnHeaders) {
	// Each row is a Vector, and column 0 holds "node:domain".
	super(ppus, columnHeaders);
    }

    // Clears the table.
    public void clearTable(Vector columnHeaders) {
	// Drops all rows and keeps the given headers.
	setDataVector(new Vector(), columnHeaders);
    }

    // extracts the domain id of the user
    public String getDomainID(int selRow) {
       String result = (String)getValueAt(selRow, 0);
       // For example, "n1:3" gives "3". Without a colon, the whole string is returned.
       return result.substring(result.indexOf(":")+1);
    }

    // extracts the node name of the user
    public String getNodeName(int selRow) {
       String result = (String)getValueAt(selRow, 0);
       // For example, "n1:3" gives "n1". Without a colon, substring throws
       // StringIndexOutOfBoundsException.
       return result.substring(0, result.indexOf(":"));
    }

    // Returns false indicating that the cell cannot be modified.
    public boolean isCellEditable(int row, int column) {
	// The table is read-only.
	return false;
    }
}
