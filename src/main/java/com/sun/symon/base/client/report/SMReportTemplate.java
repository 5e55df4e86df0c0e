package com.sun.symon.base.client.report;

import java.io.Serializable;

/**
 * The template of a report request: the properties reported, the filter
 * (time range, function, filter expression) and the output format.
 */
public class SMReportTemplate implements Serializable {

    private SMReportPropertyGroup propertyGroup_;
    private SMReportFilter filter_;
    private SMReportFormat format_;

    /**
     * Constructor.
     * @param propertyGroup the properties reported.
     * @param filter the filter, may be null.
     * @param format the output format, may be null.
     */
    public SMReportTemplate(SMReportPropertyGroup propertyGroup,
                            SMReportFilter filter, SMReportFormat format) {
        propertyGroup_ = propertyGroup;
        filter_ = filter;
        format_ = format;
    }

    public SMReportPropertyGroup getPropertyGroup() {
        return propertyGroup_;
    }

    public SMReportFilter getFilter() {
        return filter_;
    }

    public void setFilter(SMReportFilter filter) {
        filter_ = filter;
    }

    public SMReportFormat getFormat() {
        return format_;
    }
}
