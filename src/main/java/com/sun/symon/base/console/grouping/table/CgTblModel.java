/*
 * Keeps the rows of CgData cells for a CgTable and answers per-column questions (default value,
 * tooltip, editor, editability) from the CgTblColumnFormat array given to setColFormats. That
 * array must be set before any column lookup, or those lookups throw NullPointerException. The
 * last row is treated as the creating row. Its editability depends on whether beginCreateRow or
 * finishCreating was called last, and on per-column overrides kept in lastRowEditInfo.
 * isCellEditable combines these: first the table-wide flag, then a cell's own edit status, then
 * the creating-row rules, then the column format.
 */
package com.sun.symon.base.console.grouping.table;

import com.sun.symon.base.console.views.table.CvBaseTableModel;

import java.util.Vector;

import javax.swing.table.TableCellEditor;

/**
 * Table model for the customize jtable used in CgTblPane.
 */
public class CgTblModel extends CvBaseTableModel {

    /**
     * While false, only column 0 of the last row can be edited; beginCreateRow and finishCreating
     * switch it.
     */
    boolean isCreatingRow = false;
    boolean tableEditable = true;
    CgTblColumnFormat[] columnFormats;
    /**
     * Holds one Boolean or null per column for the last row, where null means the column format
     * decides; resetLastRowCellEditable must size it first, since setElementAt on a shorter Vector
     * throws ArrayIndexOutOfBoundsException.
     */
    Vector lastRowEditInfo = new Vector();

    // cached result of classForName for CgData
    static Class cgDataClass;

    public CgTblModel() {
        super();

    }

    public CgTblModel(String[] columnNames, Vector rowData) {
        super(columnNames, rowData);
    }

    public void beginCreateRow() {
        isCreatingRow = true;
    }

    public void finishCreating() {
        isCreatingRow = false;
    }

    public void setColFormats(CgTblColumnFormat[] colFormats) {
        columnFormats = colFormats;
    }

    /**
     * Get the default value for a specific column
     */
    public CgData getColumnDefaultVal(int column) {

        // A column outside the format array gives null instead of throwing.
        if ((column < 0) || (column >= columnFormats.length)) {
            return null;
        }

        return columnFormats[column].getDefaultValue();
    }

    /**
     * Set the default value used for creating row for a specific column
     */
    public void setColumnDefaultVal(int column, CgData data) {

        if ((column < 0) || (column >= columnFormats.length)) {
            return;
        }

        columnFormats[column].setDefaultValue(data);
    }

    public void setValueAt(Object value, int row, int col) {
        super.setValueAt(value, row, col);
    }

    /**
     * Insert a row at an index of the table.
     */
    public void insertRow(Vector rowdata, int rowIndex) {
        // An index equal to the row count appends the row; a larger index makes insertElementAt
        // throw.
        rows.insertElementAt(rowdata, rowIndex);
        fireTableRowsInserted(rowIndex, rowIndex);
    }

    /**
     * Get the column's tooltip
     */
    public String getColumnToolTip(int col) {
        if ((col < 0) || (col >= columnFormats.length)) {
            return null;
        }

        return columnFormats[col].getToolTip();
    }

    /**
     * Returns the default cell editor for a column.
     */
    public TableCellEditor getColumnEditor(int col) {
        if ((col < 0) || (col >= columnFormats.length)) {
            return null;
        }

        return columnFormats[col].getCellEditor();
    }

    public void setTableEditable(boolean editable) {
        tableEditable = editable;

    }

    /**
     * Every column reports CgData whatever c is; the class is looked up once and cached in the
     * static field.
     */
    public Class getColumnClass(int c) {
        return (cgDataClass == null ? 
                (cgDataClass = classForName("com.sun.symon.base.console.grouping.table.CgData"))
                : cgDataClass);
    }

    public Vector getValueOfRow(int row) {
        Vector rowData = new Vector();

        if ((row < 0) || (row >= getRowCount())) {
            return null;
        }
        for (int i = 0; i < getColumnCount(); i++) {
            rowData.add(getValueAt(row, i));
        }

        return rowData;
    }

    public Vector getRowData(int row) {
        // The row must be in range and every cell must be a CgData, since the cast and size call
        // depend on both; dummy cells come back as null.
        Vector rowData = getValueOfRow(row);
        Vector data = new Vector();
        for (int i = 0; i < rowData.size(); i++) {
            if (((CgData) rowData.get(i)).isDummy()) {
                data.add(null);
            } else {
                data.add(rowData.get(i));
            }
        }
        return data;
    }

    public void resetLastRowCellEditable() {
        // Rebuilds the overrides with one null per current column, so every last-row cell falls
        // back to its column format.
        lastRowEditInfo = new Vector();
        for (int i = 0; i < getColumnCount(); i++) {
            lastRowEditInfo.add(null);
        }
    }

    public void setLastRowCellEditable(int column, boolean b) {

        lastRowEditInfo.setElementAt(new Boolean(b), column);
    }

    public boolean isCellEditable(int row, int column) {
        if (!tableEditable) {
            return false;
        }

        // With 3 rows and no creating in progress, a cell without its own status at row 2 is
        // editable only in column 0, and at row 1 the column format decides.
        if ((row >= 0) && (row < getRowCount()) &&
            (column >= 0) && (column < getColumnCount())) {

            Object cdata = getValueAt(row, column);
            if ((cdata != null) && (cdata instanceof CgData)) {
                int edit = ((CgData) cdata).getEditStatus();
                // A cell's own EDITABLE or NONEDITABLE status wins over the row and column rules;
                // any other status falls through to them.
                if (edit == CgData.EDITABLE)
                    return true;
                else if (edit == CgData.NONEDITABLE)
                    return false;
            }

            if (row == getRowCount() - 1) { // The last creating row

                if (!isCreatingRow) {
                    return (column == 0);
                } else {
                    if (lastRowEditInfo.get(column) != null) {
                        return ((Boolean) lastRowEditInfo.get(column)).booleanValue();
                    } else {
                        return columnFormats[column].isColEditable();
                    }
                }
            } else {
                // Columns beyond the format array are never editable.
                if ((column >= 0) && (column < columnFormats.length)) {
                    return columnFormats[column].isColEditable();
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Similar to Class.forName, except that it won't throw a
     * ClassNotFoundException, instead an Error is thrown when
     * no class definition is found.
     *
     * @param name Class name
     * @return Class with name
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers such as getColumnClass need no
            // try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
