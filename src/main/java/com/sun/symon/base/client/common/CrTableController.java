package com.sun.symon.base.client.common;

import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.util.CrReportHandle;

import javax.swing.table.DefaultTableModel;

/**
 * The tabular output of a report request: one table per table of its data.
 * getComponents() gives the same array as getDataModel().
 */
public class CrTableController extends CrOutputController {

    /** The tables. */
    private DefaultTableModel[] dataModel_;

    /** Rows of a page of each table, 0 when the data gives none. */
    private int[] pageSize_;

    /**
     * Constructor: fetches the data and builds the tables.
     * @param request the report request.
     * @param reportHandle the report service.
     */
    public CrTableController(SMReportRequest request, CrReportHandle reportHandle) {
        super(request, reportHandle);
        SMReportData data = getReportData(request);
        if (data == null) {
            return;
        }
        SMReportData[] tables = getTables(data);
        dataModel_ = createDataModels(tables);
        pageSize_ = new int[tables.length];
        for (int i = 0; i < tables.length; i++) {
            pageSize_[i] = tables[i].getPageSize();
        }
        if (dataModel_.length > 0) {
            components_ = dataModel_;
        }
    }

    /**
     * Get the tables.
     * @return one model per table.
     */
    public DefaultTableModel[] getDataModel() {
        return dataModel_;
    }

    /**
     * Keep only the rows of the first pages of a table in the output; a
     * controller without data (a child of a composite) has nothing to keep.
     * @param pages the number of pages.
     * @param table the table index.
     */
    public void setNumberOfPages(int pages, int table) {
        if (dataModel_ == null) {
            return;
        }
        int rows = pages * pageSize_[table];
        if ((rows > 0) && (rows < dataModel_[table].getRowCount())) {
            dataModel_[table].setRowCount(rows);
        }
    }
}
