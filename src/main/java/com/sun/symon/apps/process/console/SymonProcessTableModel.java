/*
 * Read-only table model whose column types come from the values in its first row.
 */
package com.sun.symon.apps.process.console;

import javax.swing.table.DefaultTableModel;

public class SymonProcessTableModel extends DefaultTableModel {

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Class getColumnClass(int column) {
        // Row 0 must exist and hold a non-null value in that column.
        return getValueAt(0, column).getClass();
    }
}
