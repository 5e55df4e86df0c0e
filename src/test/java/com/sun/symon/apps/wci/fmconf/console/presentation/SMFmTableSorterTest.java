/*
 * Checks that header clicks on an SMFmTable sort its rows both ways. The test loads three two-cell
 * rows, then sends synthetic mouse clicks to the table header. After each click it reads the
 * header renderer's state for each column and the cell values in view order. Each check needs the
 * clicks in sequence, because the renderer's sort direction carries over from one click to the
 * next.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fabric-manager table sorts by a column header click, ascending first and descending
 * on the next click.
 */
public class SMFmTableSorterTest {

    @BeforeClass
    public static void console() {
        // the sort arrows are the console's images
        ConfFileRequest.resourceAccess();
    }

    /**
     * Builds one raw Vector of two cells, the row form that setDataVector takes.
     */
    private static Vector row(String a, String b) {
        return new Vector(Arrays.asList(new String[] {a, b}));
    }

    /**
     * Reads through getValueAt, so it gives the rows in their current sorted view order; for
     * example "sc1 sc2 sc3", with the trailing space trimmed.
     */
    private static String column(SMFmTable table, int col) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < table.getRowCount(); i++) {
            s.append(table.getValueAt(i, col)).append(' ');
        }
        return s.toString().trim();
    }

    private static void click(JTableHeader header, int col) {
        // Aims at the horizontal middle of the column's header rectangle, and y=5 falls inside the
        // header.
        Rectangle r = header.getHeaderRect(col);
        int x = r.x + r.width / 2;
        // Sends a BUTTON1 press and then a release at the same point with click count 1, as a real
        // click would.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false,
                                            MouseEvent.BUTTON1));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, x, 5, 1, false,
                                            MouseEvent.BUTTON1));
    }

    @Test
    public void headerClicksSortAColumnBothWays() {
        SMFmTable table = new SMFmTable(new String[] {"SC Host Name", "Domain ID"}, null);
        Vector rows = new Vector();
        rows.add(row("sc2", "B"));
        rows.add(row("sc3", "A"));
        rows.add(row("sc1", "C"));
        table.setDataVector(rows);
        // new data is sorted ascending by the sort column (0)
        assertEquals("sc1 sc2 sc3", column(table, 0));

        JTableHeader header = table.getTableHeader();
        // One renderer answers getState for any column index, so the states of both columns are
        // read from the renderer of column 1.
        SortButtonRenderer renderer =
            (SortButtonRenderer)table.getColumnModel().getColumn(1).getHeaderRenderer();

        // The first click on column 1 sorts it ascending and clears column 0, which new data had
        // sorted: the rows A, B, C carry sc3, sc2, sc1.
        click(header, 1);
        assertEquals(SortButtonRenderer.ASCENDING, renderer.getState(1));
        assertEquals(SortButtonRenderer.NONE, renderer.getState(0));
        assertEquals("A B C", column(table, 1));
        // whole rows move with the sorted column
        assertEquals("sc3 sc2 sc1", column(table, 0));

        // A second click on the same column flips it to descending: C, B, A, which brings sc1 sc2
        // sc3 back.
        click(header, 1);
        assertEquals(SortButtonRenderer.DESCENDING, renderer.getState(1));
        assertEquals("C B A", column(table, 1));
        assertEquals("sc1 sc2 sc3", column(table, 0));

        // another column starts ascending again
        click(header, 0);
        // Column 1 was descending, yet a click on column 0 starts it ascending rather than
        // following that direction.
        assertEquals(SortButtonRenderer.ASCENDING, renderer.getState(0));
        assertEquals("sc1 sc2 sc3", column(table, 0));
    }
}
