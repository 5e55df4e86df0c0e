package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

/**
 * A report request: what to report (the template's properties, filter
 * and output format) on which agents (an agent group or a list of hosts).
 */
public class SMReportRequest extends SMReportComponent {

    /** Maximum length of an agent host name. */
    private static final int HOST_LENGTH = 64;

    /** The category. */
    private SMReportCategory category_;

    /** The subcategory, null when the request has none. */
    private SMReportSubCategory subCategory_;

    /** The name of the agent (object) group. */
    private String agentGroupName_;

    /** The template. */
    private SMReportTemplate template_;

    /** Host names of the agents. */
    private String[] agentList_;

    /** IP addresses of the agents, in step with the agent list. */
    private String[] ipList_;

    /** The report type (6 is a composite request). */
    private int reportType_;

    /** The level of the requested data. */
    private int requestDataType_;

    /** The request window. */
    private int requestType_;

    /** Number of composite requests referring to this request. */
    private int referenceCount_;

    /**
     * Constructor.
     * @param name request name.
     * @param description request description.
     * @param category the category.
     * @param subCategory the subcategory, may be null.
     * @param agentGroupName the agent group name.
     * @param template the template.
     * @param id object ID, null for a new request.
     * @exception SMLengthException if the name or description is too long.
     */
    public SMReportRequest(String name, String description,
                           SMReportCategory category,
                           SMReportSubCategory subCategory,
                           String agentGroupName,
                           SMReportTemplate template, SMDBObjectID id)
        throws SMLengthException {
        super(name, description, id);
        category_ = category;
        subCategory_ = subCategory;
        agentGroupName_ = agentGroupName;
        template_ = template;
    }

    public SMReportCategory getCategory() {
        return category_;
    }

    public SMReportSubCategory getSubCategory() {
        return subCategory_;
    }

    public String getAgentGroupName() {
        return agentGroupName_;
    }

    public SMReportTemplate getTemplate() {
        return template_;
    }

    public String[] getAgentList() {
        return agentList_;
    }

    /**
     * Set the host names of the agents.
     * @param agentList the host names; an unknown host may be null.
     * @exception SMLengthException if a host name is longer than 64 characters.
     */
    public void setAgentList(String[] agentList) throws SMLengthException {
        if (agentList != null) {
            for (int i = 0; i < agentList.length; i++) {
                assertLength("agent", agentList[i], HOST_LENGTH, false);
            }
        }
        agentList_ = agentList;
    }

    public String[] getIPList() {
        return ipList_;
    }

    public int getReportType() {
        return reportType_;
    }

    public void setReportType(int reportType) {
        reportType_ = reportType;
    }

    public int getRequestDataType() {
        return requestDataType_;
    }

    public void setRequestDataType(int requestDataType) {
        requestDataType_ = requestDataType;
    }

    public int getRequestType() {
        return requestType_;
    }

    public void setRequestType(int requestType) {
        requestType_ = requestType;
    }

    public void setReferenceCount(int referenceCount) {
        referenceCount_ = referenceCount;
    }
}
