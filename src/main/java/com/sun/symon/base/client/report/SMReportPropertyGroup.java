package com.sun.symon.base.client.report;

import java.io.Serializable;
import java.util.Vector;

/**
 * The set of properties (SMReportProperty) of a report template.
 */
public class SMReportPropertyGroup implements Serializable {

    /** The properties (SMReportProperty). */
    private Vector propertySet_;

    /** The category of the request the group belongs to. */
    private SMReportCategory category_;

    /**
     * Constructor.
     * @param propertySet the properties (SMReportProperty).
     */
    public SMReportPropertyGroup(Vector propertySet) {
        propertySet_ = propertySet;
    }

    public Vector getPropertySet() {
        return propertySet_;
    }

    public void setCategory(SMReportCategory category) {
        category_ = category;
    }
}
