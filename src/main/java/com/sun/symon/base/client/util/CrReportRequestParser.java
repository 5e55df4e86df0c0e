package com.sun.symon.base.client.util;

import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportRequest;

import java.util.Date;

/**
 * Works out the time range a report request covers from its filter:
 * the filter's start and end dates where set, else the filter's number
 * of days up to now.
 */
public class CrReportRequestParser {

    private static final long MILLISECONDS_PER_DAY = 24L * 60 * 60 * 1000;

    private Date startDate_;
    private Date endDate_;

    /**
     * Constructor.
     * @param request the report request.
     */
    public CrReportRequestParser(SMReportRequest request) {
        SMReportFilter filter = null;
        if (request.getTemplate() != null) {
            filter = request.getTemplate().getFilter();
        }
        // A request without a filter has no range; the service then uses what it stored.
        if (filter == null) {
            return;
        }
        Date now = new Date();
        endDate_ = filter.getEndDate();
        if (endDate_ == null) {
            endDate_ = now;
        }
        startDate_ = filter.getStartDate();
        if (startDate_ == null && filter.getDaysRange() > 0) {
            startDate_ = new Date(now.getTime() - filter.getDaysRange() * MILLISECONDS_PER_DAY);
        }
    }

    /**
     * Get the start of the time range.
     * @return the start date, null when neither a date nor a days range is set.
     */
    public Date getStartDate() {
        return startDate_;
    }

    /**
     * Get the end of the time range.
     * @return the end date.
     */
    public Date getEndDate() {
        return endDate_;
    }
}
