package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Column header renderer of <code>SMFmTable</code>: each header is drawn as a button, the
 * pressed one pushed in, and the sorted column shows an arrow for its sort order.
 * SMFmTableSorter asks getState for the order to sort in.
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer {

    public static final int NONE = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;

    /**
     * Sort state per view column; a column not in the table is NONE.
     */
    private Hashtable state;
    private int pushedColumn;

    private SortArrowIcon upIcon;
    private SortArrowIcon downIcon;

    public SortButtonRenderer() {
        pushedColumn = -1;
        state = new Hashtable();
        setMargin(new Insets(0, 0, 0, 0));
        // the arrow goes right of the header text
        setHorizontalTextPosition(SwingConstants.LEFT);
        upIcon = new SortArrowIcon(SortArrowIcon.UP);
        downIcon = new SortArrowIcon(SortArrowIcon.DOWN);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        setText((value == null) ? "" : value.toString());
        int columnState = getState(column);
        if (columnState == ASCENDING) {
            setIcon(upIcon);
        } else if (columnState == DESCENDING) {
            setIcon(downIcon);
        } else {
            setIcon(null);
        }
        boolean isPressed = (column == pushedColumn);
        getModel().setPressed(isPressed);
        getModel().setArmed(isPressed);
        return this;
    }

    /**
     * Marks the column whose header is held down; -1 marks none.
     */
    public void setPressedColumn(int col) {
        pushedColumn = col;
    }

    /**
     * Makes col the sorted column. A column chosen again turns from ascending to descending
     * and back; a newly chosen one starts ascending. Every other column loses its state.
     */
    public void setSelectedColumn(int col) {
        if (col < 0) {
            return;
        }
        int newState = (getState(col) == ASCENDING) ? DESCENDING : ASCENDING;
        state.clear();
        state.put(new Integer(col), new Integer(newState));
    }

    /**
     * The sort state of a view column: ASCENDING (1), DESCENDING (2) or NONE (0).
     */
    public int getState(int col) {
        Integer value = (Integer)state.get(new Integer(col));
        return (value == null) ? NONE : value.intValue();
    }
}
