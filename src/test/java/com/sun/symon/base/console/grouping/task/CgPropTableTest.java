package com.sun.symon.base.console.grouping.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The property table shows each property's name and value in their own columns, also after the
 * user drags one column header past the other.
 */
public class CgPropTableTest {

    @Test
    public void aMovedColumnStillShowsItsOwnData() {
        CgPropTable table = new CgPropTable(null, null);
        ((PropTableModel) table.getModel()).setData(new String[][] { { "Name", "alpha" } });
        table.moveColumn(0, 1);
        assertEquals("alpha", table.getValueAt(0, 0));
        assertEquals("Name", table.getValueAt(0, 1));
    }
}
