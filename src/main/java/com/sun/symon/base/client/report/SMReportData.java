package com.sun.symon.base.client.report;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One page of report data as the report service returns it: the rows,
 * the properties they hold, the host map and the paging and cache
 * information needed to fetch further pages.
 */
public class SMReportData implements Serializable {

    /** The rows (each a Vector). */
    private Vector reportData_;

    /** The properties (SMReportProperty) of the columns. */
    private Vector propertyList_;

    /** Maps the hosts of the data to their names. */
    private Hashtable hostMap_;

    private int cacheID_ = -1;
    private int subCacheID_ = -1;
    private int currentPageNumber_;
    private int numberOfPages_;
    private int totalNumberOfPages_;
    private int pageSize_;

    /** True when the data was cut at the maximum number of records. */
    private boolean maxRecordsReached_;

    /** Trend table of the data: 1 hour, 2 day, 3 week, 4 month. */
    private int dataType_;

    private int requestType_;

    public SMReportData() {
    }

    /**
     * Tell whether the data holds no rows.
     * @return true if there are no rows.
     */
    public boolean isEmptyData() {
        return (reportData_ == null) || reportData_.isEmpty();
    }

    public Vector getReportData() {
        return reportData_;
    }

    public Vector getPropertyList() {
        return propertyList_;
    }

    public int getPageSize() {
        return pageSize_;
    }

    public void setReportData(Vector reportData) {
        reportData_ = reportData;
    }

    public void setPropertyList(Vector propertyList) {
        propertyList_ = propertyList;
    }

    public void setHostMap(Hashtable hostMap) {
        hostMap_ = hostMap;
    }

    public void setCacheID(int cacheID) {
        cacheID_ = cacheID;
    }

    public void setSubCacheID(int subCacheID) {
        subCacheID_ = subCacheID;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        currentPageNumber_ = currentPageNumber;
    }

    public void setNumberOfPages(int numberOfPages) {
        numberOfPages_ = numberOfPages;
    }

    public void setTotalNumberOfPages(int totalNumberOfPages) {
        totalNumberOfPages_ = totalNumberOfPages;
    }

    public void setPageSize(int pageSize) {
        pageSize_ = pageSize;
    }

    public void setMaxRecordsReached() {
        maxRecordsReached_ = true;
    }

    public void setDataType(int dataType) {
        dataType_ = dataType;
    }

    public void setRequestType(int requestType) {
        requestType_ = requestType;
    }
}
