package com.sun.symon.base.console.grouping.table;

import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

/** 
 *  Panel holding a customized multi-column table.
 */
public class CgTblPane extends JPanel implements CgRowTransListener, TableModelListener {

    // Whether the table and it's rows are editable
    private boolean 
    editable;            // applied at construction time

    //record the column's number.
    private int columnNum;

    private CgTable table;
    private CgTblModel model;
    private boolean confirmRow = true;

    static int TRUE = 0, FALSE = 1, USEDEFAULT = 2;

    // when set, no creating row is kept at the bottom of the table
    private boolean noNewRow = false;

    public CgTblPane() {
        this(null, true);
    }

    public CgTblPane(boolean editable) {
        this(null, editable);
    }

    /*************************************************
     * Constructor.
     ************************************************/
    public CgTblPane(CgTblColumnFormat[] colFormats, boolean editable) {

        // Vertical box so the header and the scroll pane stack top to bottom.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.editable = editable;

        // Without formats no table or model is made; the listener methods then do nothing, but
        // methods that use the table directly throw NullPointerException.
        if (colFormats != null)
            setupTable(colFormats);
    }

    /**
     * Do we need to show confirm dialog for row editing?
     */
    public void setShowConfirmForRow(boolean show) {
        confirmRow = show;
        // The value is kept and passed on only when a table exists.
        if (table != null) {
            table.setConfirmRow(confirmRow);
        }
    }

    /**
     * Set table pane that it will not create a new row for you
     */
    public void setNoNewRow(boolean b) {
        noNewRow = b;
        // Passed to the table only when one exists; setData reads noNewRow to decide whether to
        // re-add the creating row.
        if (table != null) {
            table.setNoNewRow(b);
        }
    }

    public boolean isNoNewRow() {
        return noNewRow;
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public void addCgTblUpdateListener(CgTblUpdateListener l) {
        if (table != null)
            table.addCgTblUpdateListener(l);
    }

    public void removeCgTblUpdateListener(CgTblUpdateListener l) {
        if (table != null)
            table.removeCgTblUpdateListener(l);
    }

    public void addCgRowSaveListener(CgRowSaveListener l) {
        if (table != null)
            table.addCgRowSaveListener(l);
    }

    public void removeCgRowSaveListener(CgRowSaveListener l) {
        if (table != null)
            table.removeCgRowSaveListener(l);
    }

    public void addCgCancelRowSaveListener(CgCancelRowSaveListener l) {
        if (table != null)
            table.addCgCancelRowSaveListener(l);
    }

    public void removeCgCancelRowSaveListener(CgCancelRowSaveListener l) {
        if (table != null)
            table.removeCgCancelRowSaveListener(l);
    }

    public void addCgTblSelectListener(CgTblSelectListener l) {
        if (table != null)
            table.addCgTblSelectListener(l);
    }

    public void removeCgTblSelectListener(CgTblSelectListener l) {
        if (table != null)
            table.removeCgTblSelectListener(l);
    }

    private void setupTable(CgTblColumnFormat[] colFormats) {

        if (colFormats == null) {
            return;
        }

        // Create heading strings
        String[] colHeads = new String[colFormats.length];
        for (int i = 0; i < colFormats.length; i++) {
            colHeads[i] = colFormats[i].getColHeading();
        }

        //record the column of the table.
        this.columnNum = colFormats.length;

        //Create the default table model
        model = new CgTblModel(colHeads, new Vector());
        model.setColFormats(colFormats);
        table = new CgTable(model, false);
        table.setIsEditable(editable);
        model.addTableModelListener(this);

        // An editable pane starts with one creating row at the bottom.
        if (editable) {
            table.newCreatingRow();
        }

        // Setup the table header
        JTableHeader hd = table.getTableHeader();
        hd.setAlignmentX(LEFT_ALIGNMENT);
        // Columns stay in model order, but the default-value methods still convert view indexes.
        hd.setReorderingAllowed(false);
        // Added to the panel ahead of the scroll pane so the header sits above it.
        add(hd);

        // Scrollpane to contain the table
        JScrollPane sp = new JScrollPane(table);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        sp.setAlignmentX(LEFT_ALIGNMENT);
        add(sp);
    }

    public static Vector array2Vector(Object[] objs) {
        Vector v = new Vector();
        // objs must not be null; elements keep their order.
        for (int i = 0; i < objs.length; i++)
            v.add(objs[i]);
        return v;
    }

    /**
     * Removes the current data in the table and replaces the
     * contents with the data in list.
     */
    public void setData(CgData[][] datain) {
        // If user is editing a table cell, cancel the editing first
        if (table.isEditing()) {
            // removeEditor drops the value being typed instead of writing it into a row about to
            // be removed.
            table.removeEditor();
        }

        //The undo status must be reset
        table.resetStatus();

        // This also removes the creating row, which is re-added below only when the pane is
        // editable and noNewRow is not set.
        model.removeAllRows();

        // A null array leaves no data rows.
        if (datain != null) {
            for (int i = 0; i < datain.length; i++) {
                Vector v = array2Vector(datain[i]);
                table.addRow(v);
            }
        }
        if (editable && !noNewRow) {
            table.newCreatingRow();
        }
    }

    /**
     * Set table data
     *
     * @param v A list whose size equals row count, each element is a Vector of
     *                  the data and size equals col count of the table
     */
    public void setData(Vector v) {
        // If user is editing a table cell, cancel the editing first
        if (table.isEditing()) {
            table.removeEditor();
        }

        //The undo status must be reset
        table.resetStatus();

        model.removeAllRows();
        // Each element of v is one row Vector, added straight to the model rather than through the
        // table.
        model.addData(v);
        if (editable && !noNewRow) {
            table.newCreatingRow();
        }
    }

    /**
     * Check if any table cell is under editing
     */
    public boolean isTableEditing() {
        return table.isEditing();
    }

    /**
     * Delete the specified row.
     */
    public void deleteRow(int selectedRow) {
        table.deleteRow(selectedRow);
    }

    /**
     * Select the required row(s) in the table.
     */
    public void setRowSelectionInterval(int start, int end) {
        table.setRowSelectionInterval(start, end);
    }

    /**
     * See if the table data is updated.
     */
    public boolean isTableDataUpdated() {
        return table.isTableUpdated();
    }

    /**
     * Set the table data updated flag
     */
    public void setTableDataUpdated(boolean b) {
        table.setDataUpdated(b);
    }

    public void transactionFinished(CgRowTransEvent event) {
        // A type-0 event is acted on only when delivered on the event dispatch thread; otherwise
        // it is ignored. Any other type resets the working row.
        if (event.getType() == 0) {
            if (SwingUtilities.isEventDispatchThread()) {
                if (table.isEditing()) {
                    table.removeEditor();
                }
                table.submitted();
                table.revalidate();
            }
        } else {
            table.resetWorkingRow();
        }
    }

    /**
     * Rows removed from the model take an edit in progress with them.
     */
    public void tableChanged(TableModelEvent event) {
        if (event.getType() == TableModelEvent.DELETE && table.isEditing()
                && table.getEditingRow() >= table.getRowCount()) {
            table.removeEditor();
        }
    }

    /**
     * The values shown in the row have been saved: a pending cell edit goes
     * into the row, and the row is no longer the working row.
     */
    public void updateRowData(int row) {
        if (table.isEditing() && table.getEditingRow() == row) {
            table.getCellEditor().stopCellEditing();
        }
        table.submitted();
        table.revalidate();
    }

    public void addRow(Vector v) {

        // Now add new row in table
        int row;
        // With 5 rows the new row goes to index 4, or to index 5 when noNewRow is set; a negative
        // index becomes 0.
        if (!noNewRow) {
            row = getRowCount() - 1;
        } else {
            row = getRowCount();
        }
        if (row < 0) {
            row = 0;
        } else if (row > getRowCount()) {
            row = getRowCount() - 1;
        }

        table.insertRow(v, row);
    }

    /**
     * Dummy cells come back as null through getValueAt.
     */
    public Vector getRowData(int row) {

        Vector v = new Vector();
        for (int i = 0; i < table.getColumnCount(); i++) {
            v.add(getValueAt(row, i));
        }
        return v;
    }

    public int getPreEditingRow() {
        return table.getPreEditingRow();
    }

    public int getPreEditingColumn() {
        return table.getPreEditingColumn();
    }

    public int getSelectedRow() {
        return table.getSelectedRow();
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public void setValueAt(Object aValue, int row, int column) {
        table.setValueAt(aValue, row, column);
    }

    /**
     * @see CgTable
     */
    public void setLastRowCellEditable(int column, boolean b) {
        table.setLastRowCellEditable(column, b);
    }

    public void setCellEditable(int row, int column, boolean b) {
        table.setCellEditable(row, column, b);
    }

    public boolean isCellEditable(int row, int column) {
        return table.isCellEditable(row, column);
    }

    public Object getValueAt(int row, int col) {
        // Every cell must be a CgData or the cast fails; dummy cells read as null.
        CgData val = (CgData) table.getCurrentValueAt(row, col);

        if (val != null && val.isDummy()) {
            val = null;
        }

        return val;
    }

    public void resetWorkingRow() {
        table.resetWorkingRow();
    }

    public void resetWorkingCell() {
        table.resetWorkingCell();
    }

    public void removeAllRows() {

        for (int i = table.getRowCount() - 1; i >= 0; i--)
            table.deleteRow(i);
    }

    public int getSelectedRowCount() {
        return table.getSelectedRowCount();
    }

    /**
     * Get the CgTable inside this pane
     */
    public CgTable getTable() {
        return table;
    }

    /**
     * Return the default value for a specific column
     *
     * @return null if index out of bound
     */
    public CgData getColumnDefaultVal(int column) {

        // column is a view index, converted to the model index; out-of-range indexes give null.
        int index = table.convertColumnIndexToModel(column);

        return model.getColumnDefaultVal(index);
    }

    /**
     * Set the default value used for creating row for a specific column
     */
    public void setColumnDefaultVal(int column, CgData value) {

        // column is a view index; out-of-range indexes are silently ignored by the model.
        int index = table.convertColumnIndexToModel(column);

        model.setColumnDefaultVal(index, value);
    }

}
