package com.sun.symon.base.client.common;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A table of rows that sorts itself by a column.
 */
public class CrInternalSortingModel {

    /** Sort in ascending order. */
    private static final int ASCENDING = 1;

    /** Sort in descending order. */
    private static final int DESCENDING = 2;

    /** The rows, each a Vector of the column values. */
    private Vector rows_;

    /** The column names. */
    private Vector columns_;

    /**
     * Constructor.
     * @param rows the rows, each a Vector of the column values.
     * @param columns the column names.
     */
    public CrInternalSortingModel(Vector rows, Vector columns) {
        rows_ = rows;
        columns_ = columns;
    }

    /**
     * Get a value.
     * @param row the row index.
     * @param column the column index.
     * @return the value.
     */
    public Object getValueAt(int row, int column) {
        return ((Vector) rows_.elementAt(row)).elementAt(column);
    }

    /**
     * Sort the rows by the values of a column. Values of one kind are
     * compared as such (strings, dates, numbers), others by their text; a
     * missing value comes first. Rows with equal values keep their order.
     * @param column the column index.
     * @param order ASCENDING (1) or DESCENDING (2).
     */
    public void sortByColumn(final int column, int order) {
        Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                Object v1 = ((Vector) o1).elementAt(column);
                Object v2 = ((Vector) o2).elementAt(column);
                if (v1 == null || v2 == null) {
                    return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
                }
                if (v1.getClass() == v2.getClass() && v1 instanceof Comparable) {
                    return ((Comparable) v1).compareTo(v2);
                }
                return v1.toString().compareTo(v2.toString());
            }
        };
        if (order == DESCENDING) {
            comparator = Collections.reverseOrder(comparator);
        }
        Collections.sort(rows_, comparator);
    }
}
