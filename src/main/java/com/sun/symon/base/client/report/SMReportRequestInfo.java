package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

/**
 * Summary of a report request (or composite request) as listed by the
 * report service.
 */
public class SMReportRequestInfo extends SMReportComponent {

    /** The ID of the category. */
    private SMDBObjectID categoryID_;

    /** The ID of the subcategory, null when the request has none. */
    private SMDBObjectID subCategoryID_;

    /** The report type (6 is a composite request). */
    private int reportType_;

    /** The output format. */
    private String outputFormat_;

    /** The agent group name. */
    private String agentGroupName_;

    /** Host names of the agents. */
    private String[] agentList_;

    /**
     * Constructor.
     * @param name request name.
     * @param description request description.
     * @param categoryID ID of the category.
     * @param subCategoryID ID of the subcategory, may be null.
     * @exception SMLengthException if the name or description is too long.
     */
    public SMReportRequestInfo(String name, String description,
                               SMDBObjectID categoryID,
                               SMDBObjectID subCategoryID)
        throws SMLengthException {
        super(name, description, null);
        categoryID_ = categoryID;
        subCategoryID_ = subCategoryID;
    }

    public void setReportType(int reportType) {
        reportType_ = reportType;
    }

    public void setOutputFormat(String outputFormat) {
        outputFormat_ = outputFormat;
    }

    public void setAgentGroupName(String agentGroupName) {
        agentGroupName_ = agentGroupName;
    }

    public void setAgentList(String[] agentList) {
        agentList_ = agentList;
    }
}
