package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

/**
 * A report category; report requests are grouped by category and
 * subcategory.
 */
public class SMReportCategory extends SMReportComponent {

    /**
     * Constructor.
     * @param name category name.
     * @param description category description.
     * @param id object ID, null for a new category.
     * @exception SMLengthException if the name or description is too long.
     */
    public SMReportCategory(String name, String description, SMDBObjectID id)
        throws SMLengthException {
        super(name, description, id);
    }
}
