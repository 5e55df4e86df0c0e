package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

/**
 * The change event of a report object (category, subcategory, request or
 * composite request).
 */
public class SMReportEvent extends SMDBChangeEvent {

    /** Maximum length of an object name. */
    private static final int NAME_LENGTH = 64;

    /** The table of the changed object, e.g. "report_request". */
    private String objectType_;

    /** The name of the changed object. */
    private String objectName_;

    /** The category of the changed object. */
    private SMDBObjectID categoryID_;

    /** The subcategory of the changed object. */
    private SMDBObjectID subCategoryID_;

    /**
     * Constructor.
     * @param id ID of the changed object.
     * @param reason reason code (SMDBChangeEvent.UPDATE, CREATE, DELETE).
     * @param objectType the table of the changed object.
     * @param objectName the name of the changed object, may be null.
     * @param categoryID the category ID, may be null.
     * @param subCategoryID the subcategory ID, may be null.
     * @exception SMLengthException if the name is longer than 64 characters.
     */
    public SMReportEvent(SMDBObjectID id, int reason, String objectType,
                         String objectName, SMDBObjectID categoryID,
                         SMDBObjectID subCategoryID)
        throws SMLengthException {
        super(id, reason);
        objectType_ = objectType;
        objectName_ = SMDBObject.assertLength("name", objectName, NAME_LENGTH, false);
        categoryID_ = categoryID;
        subCategoryID_ = subCategoryID;
    }
}
