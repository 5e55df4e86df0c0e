package com.sun.symon.base.client.report;

import java.io.Serializable;
import java.util.Date;

/**
 * The filter of a report template: the filter expression on property
 * values, the function applied to the data and the time range, either as
 * explicit start and end dates or as a number of days up to now.
 */
public class SMReportFilter implements Serializable {

    private String filterExp_;
    private String functionName_;
    private int daysRange_;
    private Date startDate_;
    private Date endDate_;

    /**
     * Constructor of an empty filter.
     */
    public SMReportFilter() {
    }

    /**
     * Constructor.
     * @param filterExp filter expression, "{property|operator|value}" terms.
     * @param functionName function applied to the data.
     * @param daysRange number of days up to now, used when no dates are set.
     * @param startDate start of the time range, may be null.
     * @param endDate end of the time range, may be null.
     */
    public SMReportFilter(String filterExp, String functionName, int daysRange,
                          Date startDate, Date endDate) {
        filterExp_ = filterExp;
        functionName_ = functionName;
        daysRange_ = daysRange;
        startDate_ = startDate;
        endDate_ = endDate;
    }

    public String getFilterExp() {
        return filterExp_;
    }

    public String getFunctionName() {
        return functionName_;
    }

    public void setFunctionName(String functionName) {
        functionName_ = functionName;
    }

    public int getDaysRange() {
        return daysRange_;
    }

    public Date getStartDate() {
        return startDate_;
    }

    public void setStartDate(Date startDate) {
        startDate_ = startDate;
    }

    public Date getEndDate() {
        return endDate_;
    }

    public void setEndDate(Date endDate) {
        endDate_ = endDate;
    }
}
