package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. SMFmTableSorter does not store or copy
 * the data in the TableModel, instead it maintains an map from the row indexes
 * of the view to the row indexes of the model.  As requests are made of the
 * sorter (like getValueAt(row, col)) they are passed to the underlying model
 * after the row numbers have been translated via the internal mapping array.
 * This way, the SMFmTableSorter appears to hold another copy of the table
 * with the rows in a different order.
 * <p>
 * The sorting algorithm used is stable which means that it does not move around
 * rows when its comparison function returns 0 to denote that they are
 * equivalent.
 * <p>
 *
 * Note: This implementation of table sorting uses a shuttle sort.
 */

public class SMFmTableSorter
    extends SMFmTableMap {

    /**
     * the list of columns to sort
     */
    Vector sortingColumns = new Vector();

    /**
     * whether the sorting is ascending or not.
     */
    boolean isAscend;

    /**
     * how many compares for this sort
     */
    int compares;

    /**
      * mappings from view rows to model rows
      */
    int indexes[];

    /**
     * Lazily filled by compareRowsByColumn through loadClass on first use; they stay null until a
     * column of that kind is compared.
     */
    static Class numberClass;
    static Class dateClass;
    static Class stringClass;
    static Class booleanClass;

    /**
     * Constructs a new SMFmTableSorter
     */
    public SMFmTableSorter() {
        // Starts with an empty mapping so indexes is never null before a model is set.
        indexes = new int[0]; // for consistency
    }

    /**
     * Constructs a new SMFmTableSorter from a given TableModel
     */
    public SMFmTableSorter(TableModel a_model) {
        // setModel also builds the identity row mapping for the new model.
        setModel(a_model);
    }

    /**
     * add a mouse listener to the Table Header
     */
    public void addMouseListenerToHeaderInTable(JTable a_table, SortButtonRenderer renderer) {

        final SMFmTableSorter sorter = this;
        final JTable tableView = a_table;

        tableView.setColumnSelectionAllowed(false);

        class HeaderMouseListener extends MouseAdapter {
            JTableHeader tbheader;
            SortButtonRenderer renderer;

            HeaderMouseListener(JTableHeader a_header, SortButtonRenderer a_renderer) {
                tbheader = a_header;
                renderer = a_renderer;
            }

            public void mousePressed(MouseEvent e) {
                int viewColumn = tbheader.columnAtPoint(e.getPoint());
                // The renderer state is kept per view column, but sorting reads model data, so the
                // model index is what gets sorted on.
                int column = tbheader.getTable().convertColumnIndexToModel(viewColumn);

                renderer.setPressedColumn(viewColumn);
                renderer.setSelectedColumn(viewColumn);
                tbheader.repaint();

                // Ends any edit before the rows move, so the pending value is written through the
                // current mapping to the row it was typed in.
                if (tbheader.getTable().isEditing()) {
                	tbheader.getTable().getCellEditor().stopCellEditing();
				}

                // A renderer state of 1 means ascending; every other state sorts descending.
                if ( renderer.getState(viewColumn) == 1) {
                	isAscend = true;
				} else {
					isAscend = false;
				}
				
			    // Replaces any earlier sort column; only one column is sorted on at a time.
			    sorter.sortByColumn( column);
            }
            
            public void mouseReleased(MouseEvent e) {
              int viewColumn = tbheader.columnAtPoint(e.getPoint());
              // -1 clears the pressed look on every release, wherever the pointer is.
              renderer.setPressedColumn(-1);               // clear
              tbheader.repaint();
            }
        }

        JTableHeader tableHeader = tableView.getTableHeader();
        tableHeader.addMouseListener(new HeaderMouseListener(tableHeader, renderer));
    }

    /**
     * Only logs a mismatch between mapping size and model rows; it does not rebuild the mapping.
     */
    public void checkModel() {
        if (indexes.length != model.getRowCount()) {
            SMFmConfGlobal.DebugPrint("Sorter not informed of a change in model.");
        }
    }
    
    
    
    
/**
 * Turns the checked lookup failure into an error, so callers need no throws clause.
 */
static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
}

    /**
     * compares two row numbers
     */
    public int compare(int row1, int row2) {
        int result = 0;
        compares++;

        // Columns are tried in list order and the first non-zero result decides. Ties stay 0 in
        // both directions, which keeps the sort stable.
        for (int level=0; level<sortingColumns.size(); level++) {
            int column = ((Integer)sortingColumns.elementAt(level)).intValue();
            result = compareRowsByColumn(row1, row2, column);
            if (result != 0) {
                return isAscend? result: -result;
            }
        }
        return 0;
    }

    /**
     * compares two row numbers in the given column
     */
    public int compareRowsByColumn(int row1, int row2, int column) {
        // row1 and row2 are model rows, since compare is called with entries of indexes.
        Class type = model.getColumnClass(column);
        TableModel data = model;

        // Check for nulls

        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);

        // If both values are null, return 0
        if (o1 == null && o2 == null) {
            // Null sorts below any value when ascending and above it when descending.
            return 0;
        } else if (o1 == null) { // Define null less than everything.
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        // Matches only classes whose direct superclass is Number, such as Integer or Double.
        // Number itself or deeper subclasses fall through to the text comparison.
        if (type.getSuperclass() == (numberClass != null ? numberClass : (numberClass = loadClass("java.lang.Number")))) {
                    // Values are compared as double, so two longs that differ only beyond double
                    // precision compare equal.
                    double d1 = ((Number)data.getValueAt(row1, column)).doubleValue();
                    double d2 = ((Number)data.getValueAt(row2, column)).doubleValue();

                    if (d1 < d2) {
                        return -1;
                    } else if (d1 > d2) {
                        return 1;
                    } else {
                        return 0;
                    }
        } else if (type == (dateClass != null ? dateClass : (dateClass = loadClass("java.util.Date")))) {
                    // Only a column class of exactly Date reaches this branch; a subclass of Date
                    // is compared by its text.
                    long n1 = ((Date)data.getValueAt(row1, column)).getTime();
                    long n2 = ((Date)data.getValueAt(row2, column)).getTime();

                    if (n1 < n2) {
                        return -1;
                    } else if (n1 > n2) {
                        return 1;
                    } else {
                        return 0;
                    }
        } else if (type == (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")))) {
                    String s1 = (String)data.getValueAt(row1, column);
                    String s2 = (String)data.getValueAt(row2, column);
                    // Case-sensitive comparison by UTF-16 code unit, so "Z" sorts before "a".
                    int result2 = s1.compareTo(s2);

                    if (result2 < 0) {
                        return -1;
                    } else if (result2 > 0) {
                        return 1;
                    } else {
                        return 0;
                    }
        } else if (type == (booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))) {
                    Boolean bool1 = (Boolean)data.getValueAt(row1, column);
                    boolean b1 = bool1.booleanValue();
                    Boolean bool2 = (Boolean)data.getValueAt(row2, column);
                    boolean b2 = bool2.booleanValue();

                    if (b1 == b2) {
                        return 0;
                    } else if (b1) { // Define false < true
                        return 1;
                    } else {
                        return -1;
                    }
                }else{
                    // Other types are compared by toString text, so "10" sorts before "9".
                    Object v1 = data.getValueAt(row1, column);
                    String s1 = v1.toString();
                    Object v2 = data.getValueAt(row2, column);
                    String s2 = v2.toString();
                    int result3 = s1.compareTo(s2);

                    if (result3 < 0) {
                        return -1;
                    } else if (result3 > 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }

    /**
     * Fetches the value in the given SORTED row, column
     */
    public Object getValueAt(int aRow, int aColumn) {
        checkModel();
        // aRow is a view row and is mapped to its model row first.
        return model.getValueAt(indexes[aRow], aColumn);
    }

    /**
     * Simple quadratic sort of the row mapping by pairwise comparison
     * and swapping.
     */
    public void n2sort() {
        // sort() does not call this. It swaps when compare gives exactly -1, which leaves rows in
        // decreasing order under compare, and it is not stable.
        for (int i = 0; i < getRowCount(); i++) {
            for(int j = i + 1; j < getRowCount(); j++) {
                if (compare(indexes[i], indexes[j]) == -1) {
                    swap(i, j);
                }
            }
        }
    }

    /**
     * Allocate the indexes array to be large enough to
     * hold a mapping for each row in the underlying model, making sure
     * that the indexes are in 0..n-1 order
     */
    public void reallocateIndexes() {
        // Rebuilding discards any current sort; the view shows the rows in model order again.
        int rowCount = model.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.

        indexes = new int[rowCount];

        // Initialise with the identity mapping.

        for(int row = 0; row < rowCount; row++) {
            indexes[row] = row;
        }
    }

    /**
     * Sets the sorter to have the given data model
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        // Runs after super.setModel so model.getRowCount() reads the new model.
        reallocateIndexes();
    }

    /**
     * Sets the value in the given SORTED row, column
     */
    public void setValueAt(Object aValue, int aRow, int aColumn) {
        checkModel();
        // aRow is a view row; the write goes to the mapped model row.
        model.setValueAt(aValue, indexes[aRow], aColumn);
    }

    /**
     * Stable merge sort of the row indexes in [lo, hi) of fromFiles into
     * toFiles, shuttling the values between the two arrays.
     */
    public void shuttlesort(int fromFiles[], int toFiles[], int lo, int hi) {
        // Precondition: fromFiles and toFiles hold the same values over [lo, hi). A range of 0 or
        // 1 elements is then already correct in both arrays.
        if (hi - lo < 2) {
            return;
        }

        int mid = (lo + hi) / 2;

        // Swapping the array roles leaves each sorted half in fromFiles, ready to be merged into
        // toFiles.
        shuttlesort(toFiles, fromFiles, lo, mid);
        shuttlesort(toFiles, fromFiles, mid, hi);

        // If list is already sorted, just copy from fromFiles to toFiles.

        int end_lo = mid - 1;
        int start_hi = mid;
        int q = lo;

        // For ranges of 4 or more, if the last of the low half is not above the first of the high
        // half, the halves are already in order and are copied as is.
        if ((hi - lo >= 4) && (compare(fromFiles[end_lo], fromFiles[start_hi]) <= 0)) {
            for (q = lo; q < hi; q++) {
                toFiles[q] = fromFiles[q];
            }

            return;
        }

        // Shuttle through from fromFiles to toFiles

        for (q = lo; q < hi; q++) {
            // lo points to the next element of the low half,
            // start_hi points to the next element of the high half.

            if ((start_hi < hi) && ((lo >= mid) || (compare(fromFiles[lo], fromFiles[start_hi]) > 0))) {
                // lo is reused as the low-half cursor. The high element is taken only when the low
                // one is strictly greater or the low half is used up, so equal rows keep their
                // order.
                toFiles[q] = fromFiles[start_hi++];
            } else {
                toFiles[q] = fromFiles[lo++];
            }
        }
    }

    /**
     * Sorts the row mapping by the current sorting columns using the
     * shuttlesort. The argument is not used.
     */
    public void sort(Object sorter) {
        checkModel();
        // compares counts calls to compare for this sort only.
        compares = 0;

        // The clone gives both arrays identical contents, as shuttlesort requires, and the sorted
        // mapping ends up in indexes.
        shuttlesort(indexes.clone(), indexes, 0, indexes.length);
    }

    /**
     * the sorting interface.
     */
    public void sortByColumn(int column) {
        sortingColumns.removeAllElements();
        sortingColumns.addElement( new Integer( column));
 
        sort( this);
        // Calls the superclass directly because this class's tableChanged would reset the mapping
        // to identity and undo the sort.
        super.tableChanged( new TableModelEvent( this));
    }

    /**
     * Swaps two items in the model.
     */
    public void swap(int aIndex1, int aIndex2) {
        int tmp = indexes[aIndex1];

        indexes[aIndex1] = indexes[aIndex2];
        indexes[aIndex2] = tmp;
    }

    /**
     * Rebuilds the identity mapping and passes the event along.
     */
    public void tableChanged(TableModelEvent e) {
        // Any model change drops the current sort order until the next header click.
        reallocateIndexes();
        super.tableChanged(e);
    }
}
