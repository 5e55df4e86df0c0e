package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.util.Vector;

/**
 * A composite report request: a named list of report requests run
 * together.
 */
public class SMReportCompositeRequest extends SMReportComponent {

    /** The category. */
    private SMReportCategory category_;

    /** The subcategory, null when the request has none. */
    private SMReportSubCategory subCategory_;

    /** The child requests (SMReportRequest). */
    private Vector requests_;

    /**
     * Constructor.
     * @param name request name.
     * @param description request description.
     * @param category the category.
     * @param subCategory the subcategory, may be null.
     * @param requests the child requests (SMReportRequest).
     * @param id object ID, null for a new request.
     * @exception SMLengthException if the name or description is too long.
     */
    public SMReportCompositeRequest(String name, String description,
                                    SMReportCategory category,
                                    SMReportSubCategory subCategory,
                                    Vector requests, SMDBObjectID id)
        throws SMLengthException {
        super(name, description, id);
        category_ = category;
        subCategory_ = subCategory;
        requests_ = requests;
    }

    public SMReportCategory getCategory() {
        return category_;
    }

    public SMReportSubCategory getSubCategory() {
        return subCategory_;
    }

    public Vector getRequests() {
        return requests_;
    }

    /**
     * Set the child requests.
     * @param requests the child requests (SMReportRequest).
     * @exception SMLengthException declared like the other setters of the
     * report objects; a request list has no length limit.
     */
    public void setRequests(Vector requests) throws SMLengthException {
        requests_ = requests;
    }
}
