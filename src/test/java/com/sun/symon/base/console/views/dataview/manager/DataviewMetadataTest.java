/*
 * Round-trips data views through the XML metadata that DataviewMetadataWriter puts into an
 * SMViewData's text and DataviewMetadataReader parses back. roundTrip hands the writer and the
 * reader one ViewServiceContext wrapping the same view, so the reader parses exactly the text the
 * writer produced. A cell view must come back with its domain and its column values and types and
 * with no rows; a row view must come back with its table URL, domain and row values and with no
 * columns.
 */
package com.sun.symon.base.console.views.dataview.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.console.views.dataview.base.ColumnItem;
import com.sun.symon.base.console.views.dataview.base.Dataview;
import com.sun.symon.base.console.views.dataview.base.Item;
import com.sun.symon.base.console.views.dataview.base.RowItem;

import org.junit.Test;

/**
 * A data view's metadata is saved as XML in the view's text (DataviewMetadataWriter) and read
 * back into a dataview (DataviewMetadataReader), as the data view editor saves and opens views.
 */
public class DataviewMetadataTest {

    static final String CELL1 = "http://hostA:161/mod/kernel-reader/cpu/cpuload#0";
    /**
     * The leading asterisk is part of the value and must survive the round trip unchanged.
     */
    static final String CELL2 = "*http://hostB:161/mod/kernel-reader/fs/fstable/used#/var";

    /** Writes the dataview into a view's text and reads that text into a new dataview. */
    static Dataview roundTrip(Dataview written, SMViewData view) throws Exception {
        // One context serves both sides; without it the reader would not see the text the writer
        // left in the view.
        ViewServiceContext context = new ViewServiceContext(null, view);
        DataviewMetadataWriter writer = new DataviewMetadataWriter();
        writer.setMetadataURL(context);
        written.setMetadataWriter(writer);
        // Writing fills the view's text; the cell test checks that the text holds a COLUMNLIST
        // element.
        written.write();

        Dataview read = new Dataview();
        DataviewMetadataReader reader = new DataviewMetadataReader();
        reader.setMetadataURL(context);
        read.setMetadataReader(reader);
        // Reading parses that text into a fresh Dataview, so nothing is carried over from the
        // written object.
        read.read();
        return read;
    }

    /**
     * Wraps a value as a String-typed Item in a column entry.
     */
    static ColumnItem column(Object value) {
        ColumnItem item = new ColumnItem();
        item.setItem(new Item("String", value));
        return item;
    }

    static RowItem row(Object value) {
        RowItem item = new RowItem();
        item.setItem(new Item("String", value));
        return item;
    }

    @Test
    public void cellViewKeepsItsColumns() throws Exception {
        Dataview dv = new Dataview(Dataview.TYPE_CELL);
        dv.setDomain("Default Domain");
        dv.getColumns().addColumnItem(column(CELL1));
        dv.getColumns().addColumnItem(column(CELL2));

        SMViewData view = new SMViewData();
        Dataview back = roundTrip(dv, view);

        assertTrue(view.getText(), view.getText().indexOf("<COLUMNLIST>") >= 0);
        assertEquals(Dataview.TYPE_CELL, back.getType());
        assertEquals("Default Domain", back.getDomain());
        // A cell view reads back with no row list at all, so getRows returns null rather than an
        // empty list.
        assertNull(back.getRows());
        assertEquals(2, back.getColumns().size());
        assertEquals(CELL1, ((Item)back.getColumns().getColumnItem(0).getItem()).getValue());
        assertEquals(CELL2, ((Item)back.getColumns().getColumnItem(1).getItem()).getValue());
        assertEquals("String", ((Item)back.getColumns().getColumnItem(1).getItem()).getType());
    }

    @Test
    public void rowViewKeepsItsTableAndRows() throws Exception {
        Dataview dv = new Dataview(Dataview.TYPE_ROW);
        dv.setURL("mod/kernel-reader/fs");
        dv.setDomain("Lab");
        // Row values hold an agent URL, one space and a row key; the spaces, slashes and the "+1"
        // suffix must come back verbatim.
        dv.getRows().addRowItem(row("http://hostA:161 /var"));
        dv.getRows().addRowItem(row("http://hostA:161 /usr+1"));
        dv.getRows().addRowItem(row("http://hostB:2161 /"));

        Dataview back = roundTrip(dv, new SMViewData());

        assertEquals(Dataview.TYPE_ROW, back.getType());
        assertEquals("mod/kernel-reader/fs", back.getURL());
        assertEquals("Lab", back.getDomain());
        // A row view reads back with no column list at all, so getColumns returns null.
        assertNull(back.getColumns());
        assertEquals(3, back.getRows().size());
        assertEquals("http://hostA:161 /var", back.getRows().getRowItem(0).getItem().getValue());
        assertEquals("http://hostA:161 /usr+1", back.getRows().getRowItem(1).getItem().getValue());
        assertEquals("http://hostB:2161 /", back.getRows().getRowItem(2).getItem().getValue());
    }
}
