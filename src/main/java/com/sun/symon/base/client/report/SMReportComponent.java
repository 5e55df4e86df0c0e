package com.sun.symon.base.client.report;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMLengthException;

import java.sql.Timestamp;

/**
 * Base class of the named report objects kept in the database: categories,
 * subcategories, report requests, composite requests and request infos.
 */
public class SMReportComponent extends SMDBObject {

    /** Maximum length of a name. */
    private static final int NAME_LENGTH = 64;

    /** Maximum length of a description. */
    private static final int DESCRIPTION_LENGTH = 256;

    /** The name. */
    private String name_;

    /** The description. */
    private String description_;

    /** Who defined the component ("system" or user defined flag of the row). */
    private String definedBy_;

    /** Time of the last update in the database. */
    private Timestamp updateTime_;

    /** Time of the creation in the database. */
    private Timestamp createTime_;

    /**
     * Constructor.
     * @param name name.
     * @param description description.
     * @param id object ID, null for a component not yet saved.
     * @exception SMLengthException if the name or description is too long.
     */
    protected SMReportComponent(String name, String description, SMDBObjectID id)
        throws SMLengthException {
        super(id);
        name_ = assertLength("name", name, NAME_LENGTH, false);
        description_ = assertLength("description", description, DESCRIPTION_LENGTH, false);
    }

    /**
     * Get the name.
     * @return the name.
     */
    public String getName() {
        return name_;
    }

    /**
     * Get the description.
     * @return the description.
     */
    public String getDescription() {
        return description_;
    }

    /**
     * Set who defined the component.
     * @param definedBy the defined-by flag of the component.
     */
    public void setDefinedBy(String definedBy) {
        definedBy_ = definedBy;
    }

    /**
     * Get the time of the last update.
     * @return the update time.
     */
    public Timestamp getUpdateTime() {
        return updateTime_;
    }

    /**
     * Set the time of the last update.
     * @param updateTime the update time.
     */
    public void setUpdateTime(Timestamp updateTime) {
        updateTime_ = updateTime;
    }

    /**
     * Get the creation time.
     * @return the creation time.
     */
    public Timestamp getCreateTime() {
        return createTime_;
    }

    /**
     * Set the creation time.
     * @param createTime the creation time.
     */
    public void setCreateTime(Timestamp createTime) {
        createTime_ = createTime;
    }
}
