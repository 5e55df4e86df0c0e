/*
 * Builds a three-row table whose date order differs from its name order, sorts it through the
 * model and reads the cells back. Which row sequence comes out shows which column drove the sort.
 */
package com.sun.symon.base.client.common;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Vector;

import org.junit.Test;

/** The web report list's rows (name, ..., date at 4) sorted by a column, 1 ascending, 2 descending. */
public class CrInternalSortingModelTest {

    /**
     * Each row has five cells with the date at index 4. Only the name and the date differ between
     * rows.
     */
    private static Vector row(String name, long time) {
        Vector row = new Vector();
        row.addElement(name);
        row.addElement("category");
        row.addElement("subCategory");
        row.addElement("title");
        row.addElement(new Date(time));
        return row;
    }

    private static CrInternalSortingModel model() {
        Vector rows = new Vector();
        rows.addElement(row("mem", 2000));
        rows.addElement(row("cpu", 3000));
        rows.addElement(row("disk", 1000));
        return new CrInternalSortingModel(rows, new Vector());
    }

    @Test
    public void sortsByNameAscending() {
        CrInternalSortingModel model = model();
        model.sortByColumn(0, 1);
        assertEquals("cpu", model.getValueAt(0, 0));
        assertEquals("disk", model.getValueAt(1, 0));
        assertEquals("mem", model.getValueAt(2, 0));
    }

    @Test
    public void sortsByDateDescending() {
        CrInternalSortingModel model = model();
        // The dates are 3000, 2000 and 1000 for cpu, mem and disk. Sorting them descending gives
        // cpu, mem, disk, unlike the name order cpu, disk, mem.
        model.sortByColumn(4, 2);
        assertEquals("cpu", model.getValueAt(0, 0));
        assertEquals("mem", model.getValueAt(1, 0));
        assertEquals("disk", model.getValueAt(2, 0));
        assertEquals(new Date(1000), model.getValueAt(2, 4));
    }
}
