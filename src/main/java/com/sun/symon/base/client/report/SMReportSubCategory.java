package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

/**
 * A report subcategory, child of a report category.
 */
public class SMReportSubCategory extends SMReportComponent {

    /** The ID of the parent category. */
    private SMDBObjectID categoryID_;

    /**
     * Constructor.
     * @param name subcategory name.
     * @param description subcategory description.
     * @param categoryID ID of the parent category.
     * @param id object ID, null for a new subcategory.
     * @exception SMLengthException if the name or description is too long.
     */
    public SMReportSubCategory(String name, String description,
                               SMDBObjectID categoryID, SMDBObjectID id)
        throws SMLengthException {
        super(name, description, id);
        categoryID_ = categoryID;
    }

    /**
     * Get the ID of the parent category.
     * @return the category ID.
     */
    public SMDBObjectID getCategoryID() {
        return categoryID_;
    }
}
