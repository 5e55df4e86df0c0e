package com.sun.symon.base.client.service;

import java.io.Serializable;

/**
 * DataBase object ID.
 *
 */
public final class SMDBObjectID implements Serializable {
    /** Filter table */
    public static final String TABLE_FILTER = "FILTER";
    /** Object group table */
    public static final String TABLE_OBJECT_GROUP = "OBJECT_GROUP";
    /** Task table */
    public static final String TABLE_TASK = "TASK";
    /** Task request table */
    public static final String TABLE_TASK_REQUEST = "TASK_REQUEST";
    /** Task request log table */
    public static final String TABLE_TASK_REQUEST_LOG = "TASK_REQUEST_LOG";
    /** Security credential table */
    public static final String TABLE_SECURITY_CRENDENTIAL = "SECURITY_CRENDENTIAL";
    /** Data view table */
    public static final String TABLE_DATA_VIEW = "DATA_VIEW";
    /** Mcp parcel table */
    public static final String TABLE_MCP_PARCEL = "MCP_PARCEL";

    /**
     * None of these fields is reassigned after construction, which keeps the cached hashCode_
     * valid.
     */
    private long id_;
    private String type_;
    private int hashCode_;

    /**
     * Constructor.
     * @param id ID.
     * @param type table type.
     */
    public SMDBObjectID(long id, String type) {
        id_ = id;

        // Check for null type.
        if (type == null) {
            // A non-null type lets equals call type_.equals without a check.
            throw new IllegalArgumentException("type cannot be null");
        }

        type_ = type;

        // Get hash code value from ID field.
        for (int i = 0; i < 8; i++) {
            // The id is folded in one byte at a time, low byte first. The (byte) cast
            // sign-extends, so id -1 adds eight bytes of -1, not 255. Overflow wraps silently.
            hashCode_ = 31*hashCode_ + (int)(byte)(id >> (i * 8));
        }

        // Modify hash with hashcode value from the type String.
        for (int i = 0; i < 4; i++) {
            // The type's hash is folded the same way, low byte first.
            hashCode_ = 31*hashCode_ + (int)(byte)(type.hashCode() >> (i * 8));
        }
    }

    /**
     * Gets a hashCode for this <code>SMDBObjectID</code>.
     * The hash code for this object is computed from the bytes
     * of the id field and of the hash code of the type field.
     * @return a hash code.
     */
    public int hashCode() {
        return hashCode_;
    }

    /**
     * Compares two <code>SMDBObjectID</code> objects.
     * The result is <code>true</code> if and only if the argument
     * is not <code>null</code> and is a <code>SMDBObjectID</code> object that
     * matches the values of the <code>SMDBObjectID</code> object.
     * @param obj the object to compare with.
     * @return <code>true</code> if the objects are the same;
     * <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        if (obj instanceof SMDBObjectID) {
            SMDBObjectID id = (SMDBObjectID)obj;
            // Equal id and equal type give equal bytes to the hash loops, so equal objects always
            // have equal hash codes.
            return id.id_ == id_ && id.type_.equals(type_);
        } else {
            return false;
        }
    }

    /**
     * Get ID.
     */
    public long getID() {
        return id_;
    }

    /**
     * Get type.
     */
    public String getType() {
        return type_;
    }

    /**
     * Convert to a string.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[ID=").append(id_);
        buf.append(", TYPE=").append(type_);
        buf.append(']');

        return buf.toString();
    }
}
