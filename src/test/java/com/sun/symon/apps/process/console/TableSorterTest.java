/*
 * Checks that TableSorter orders the rows of a SymonProcessTableModel by one column in either
 * direction, and that header clicks on a JTable built over the sorter sort the table and reverse
 * the order. The helpers build a model from row arrays and read the PID column back through the
 * sorter, so each assertion compares the visible row order as a list of PIDs. The sorter holds the
 * sort column and direction and applies them again when asked. The panel given to the header
 * listener holds the selected PID, and its row is found again after each sort.
 */
package com.sun.symon.apps.process.console;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The Processes tab's table: SymonProcessPanel puts each update into a SymonProcessTableModel
 * and shows it through a TableSorter, first by CPU% descending, then by the header clicked.
 */
public class TableSorterTest {

    private static final String[] HEADERS = {"PID", "User", "CPU %"};

    /**
     * Each call builds a fresh model with the three HEADERS, so column 0 holds the PID and column
     * 2 holds the CPU percentage.
     */
    private static SymonProcessTableModel update(Object[][] rows) {
        SymonProcessTableModel model = new SymonProcessTableModel();
        model.setDataVector(rows, HEADERS);
        return model;
    }

    /**
     * Reads column 0 through the sorter rather than the model, so the result follows the sorted
     * view; the cast relies on row() storing each PID as an Integer.
     */
    private static int[] pids(TableSorter sorter) {
        int[] pids = new int[sorter.getRowCount()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = ((Integer)sorter.getValueAt(i, 0)).intValue();
        }
        return pids;
    }

    /**
     * CPU is boxed as a Double, so the sorter compares the values as numbers and not as text.
     */
    private static Object[] row(int pid, String user, double cpu) {
        return new Object[] {Integer.valueOf(pid), user, Double.valueOf(cpu)};
    }

    @Test
    public void sortsByAColumnBothWays() {
        SymonProcessTableModel model = update(new Object[][] {
            row(10, "root", 9.5), row(20, "daemon", 10.25), row(30, "adm", 0.5)});
        TableSorter sorter = new TableSorter(model);
        sorter.setAscending(false);
        sorter.setLastSortedColumn(2);

        // numbers by value: 10.25 above 9.5
        sorter.sortByLastSortedColumn();
        assertArrayEquals(new int[] {20, 10, 30}, pids(sorter));
        sorter.setAscending(true);
        sorter.sortByLastSortedColumn();
        assertArrayEquals(new int[] {30, 10, 20}, pids(sorter));

        // a new update comes in model order and is sorted again the same way
        model.setDataVector(new Object[][] {
            row(40, "lp", 3.0), row(10, "root", 1.0), row(20, "daemon", 2.0)}, HEADERS);
        // No sort has run since the new data arrived, so the rows come back in model order.
        assertArrayEquals(new int[] {40, 10, 20}, pids(sorter));
        sorter.sortByLastSortedColumn();
        assertArrayEquals(new int[] {10, 20, 40}, pids(sorter));
    }

    @Test
    public void headerClicksSortAndTurnTheOrderRoundKeepingTheSelectedProcess() {
        TableSorter sorter = new TableSorter(update(new Object[][] {
            row(10, "root", 9.5), row(20, "daemon", 10.25), row(30, "adm", 0.5)}));
        JTable table = new JTable(sorter);
        SymonProcessPanel panel = new SymonProcessPanel();
        panel.validTableData = true;
        panel.selectedPID = 10;
        sorter.addMouseListenerToHeaderInTable(table, panel);

        JTableHeader header = table.getTableHeader();
        // One pixel inside the User column's header rectangle, so the click maps to column 1.
        int userX = header.getHeaderRect(1).x + 1;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, userX, 1, 1, false));
        // The first click sorts User ascending (adm 30, daemon 20, root 10), so the selected PID
        // 10 moves to row 2 in both the panel and the table.
        assertArrayEquals(new int[] {30, 20, 10}, pids(sorter));
        assertEquals(2, panel.selectedRowNumber);
        assertEquals(2, table.getSelectedRow());

        // A second click on the same column reverses the order to descending, which brings PID 10
        // back to row 0.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, userX, 1, 1, false));
        assertArrayEquals(new int[] {10, 20, 30}, pids(sorter));
        assertEquals(0, panel.selectedRowNumber);
    }
}
