package com.sun.symon.apps.process.console;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorter for the process table. The sorter has a model and itself
 * implements TableModel. It does not copy the data; it keeps a map from
 * the row indexes of the view to the row indexes of the model, so
 * getValueAt(row, col) of the sorter returns the value of the row shown
 * at that place. Numbers are compared by value, other values by their text.
 * The sort is stable: rows that compare equal keep their order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

    TableModel model;

    /**
     * mappings from view rows to model rows
     */
    int indexes[] = new int[0];

    /**
     * whether the sorting is ascending or not.
     */
    boolean ascending = true;

    /**
     * the model column sorted last, -1 for none
     */
    int lastSortedColumn = -1;

    public TableSorter(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reallocateIndexes();
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public void setLastSortedColumn(int column) {
        lastSortedColumn = column;
    }

    /**
     * Sorts again by the column and direction of the last sort, as after new data.
     * Does nothing before a column is set.
     */
    public void sortByLastSortedColumn() {
        if (lastSortedColumn < 0 || lastSortedColumn >= model.getColumnCount()) {
            return;
        }
        sortByColumn(lastSortedColumn);
    }

    /**
     * Sorts the rows by the given model column in the current direction.
     */
    public void sortByColumn(int column) {
        lastSortedColumn = column;
        if (indexes.length != model.getRowCount()) {
            reallocateIndexes();
        }
        shuttlesort(indexes.clone(), indexes, 0, indexes.length);
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * A click on a column header sorts by that column; a click on the column
     * sorted last turns the direction round. The panel's selection stays on
     * the process it had selected.
     */
    public void addMouseListenerToHeaderInTable(JTable table, SymonProcessPanel panel) {
        final TableSorter sorter = this;
        final JTable tableView = table;
        final SymonProcessPanel owner = panel;

        tableView.setColumnSelectionAllowed(false);

        MouseAdapter listMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                JTableHeader header = tableView.getTableHeader();
                int viewColumn = header.columnAtPoint(e.getPoint());
                int column = tableView.convertColumnIndexToModel(viewColumn);

                if (column < 0 || !owner.isValidTableData()) {
                    return;
                }
                if (column == lastSortedColumn) {
                    sorter.setAscending(!ascending);
                } else {
                    sorter.setAscending(true);
                }
                sorter.sortByColumn(column);

                // find the selected process again in the new order
                for (int i = 0; i < sorter.getRowCount(); i++) {
                    if (owner.selectedPID == Integer.parseInt(
                            sorter.getValueAt(i, owner.PID_COLUMN_ID).toString())) {
                        owner.selectedRowNumber = i;
                        tableView.getSelectionModel().setSelectionInterval(i, i);
                        break;
                    }
                }
            }
        };
        tableView.getTableHeader().addMouseListener(listMouseListener);
    }

    /**
     * compares two model rows in the given column; null is less than any value
     */
    int compareRowsByColumn(int row1, int row2, int column) {
        Object o1 = model.getValueAt(row1, column);
        Object o2 = model.getValueAt(row2, column);

        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        if (o1 instanceof Number && o2 instanceof Number) {
            double d1 = ((Number)o1).doubleValue();
            double d2 = ((Number)o2).doubleValue();
            return (d1 < d2) ? -1 : ((d1 > d2) ? 1 : 0);
        }
        int result = o1.toString().compareTo(o2.toString());
        return (result < 0) ? -1 : ((result > 0) ? 1 : 0);
    }

    int compare(int row1, int row2) {
        int result = compareRowsByColumn(row1, row2, lastSortedColumn);
        return ascending ? result : -result;
    }

    /**
     * Rebuilds the identity mapping for the current number of model rows.
     */
    void reallocateIndexes() {
        int rowCount = model.getRowCount();
        indexes = new int[rowCount];
        for (int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
    }

    /**
     * Stable merge sort of the row indexes in [lo, hi) of from into to.
     */
    void shuttlesort(int from[], int to[], int lo, int hi) {
        if (hi - lo < 2) {
            return;
        }
        int middle = (lo + hi) / 2;
        shuttlesort(to, from, lo, middle);
        shuttlesort(to, from, middle, hi);

        int p = lo;
        int q = middle;
        for (int i = lo; i < hi; i++) {
            if (q >= hi || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }

    /**
     * New model data drop the current order until the next sort.
     */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        fireTableChanged(e);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(indexes[row], column);
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }
}
