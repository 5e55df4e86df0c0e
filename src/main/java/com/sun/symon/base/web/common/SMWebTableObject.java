/*
 * Holds one page of a table for rendering: its format, the grids of cell values and alarm states,
 * the table URL, the zero-based page number as a string, and the table's total row count.
 */
package com.sun.symon.base.web.common;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.table.SMTableFormat;

public class SMWebTableObject {
    SMTableFormat tableFormat = null;
    String[][] tableData = null;
    SMAlarmStatusData[][] tableStatus = null;
    String tableURL;
    String page;
    int size;

    public SMWebTableObject(SMTableFormat tableFormat, String[][] tableData, SMAlarmStatusData[][] tableStatus, String tableURL, String page, int size) {
        this.tableFormat = tableFormat;
        this.tableData = tableData;
        this.tableStatus = tableStatus;
        this.tableURL = tableURL;
        this.page = page;
        this.size = size;
    }

    /**
     * Drops only the format and the two grids; URL, page and size stay readable.
     */
    public void clear() {
        this.tableFormat = null;
        this.tableData = null;
        this.tableStatus = null;
    }

    public SMTableFormat getTableFormat() {
        return tableFormat;
    }

    public String[][] getTableData() {
        return tableData;
    }

    public SMAlarmStatusData[][] getTableStatus() {
        return tableStatus;
    }

    public String getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public String getTableURL() {
        return tableURL;
    }

    /**
     * A table of more than 100 rows is paged, matching the 100-row pages that SMWebTableToHtml
     * links to: size 100 gives false, 101 gives true.
     */
    public boolean isMultiPage() {
        if (size > 100)
            return true;
        return false;
    }
}
