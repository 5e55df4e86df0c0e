package com.sun.symon.base.console.views.table;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/**
 * A table column renders its cells in the selection colors while selected and in the table
 * colors again once deselected.
 */
public class CvTblTableColumnTest {

    @Test
    public void aDeselectedCellIsDrawnInTheTableForegroundAgain() {
        CvCommonTable table = new CvCommonTable();
        table.setModel(new CvTblTableModel());
        table.setSelectionForeground(Color.white);
        CvTblTableColumn column = new CvTblTableColumn(0, "Host", "string", 50);
        table.addColumn(column);
        CvTblCell cell = new CvTblCell(false, "alpha");
        column.getTableCellRendererComponent(table, cell, true, false, 0, 0);
        column.getTableCellRendererComponent(table, cell, false, false, 0, 0);
        assertEquals(table.getForeground(), cell.getForeground());
    }
}
