package com.sun.symon.base.client.service;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMMessageI18nKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base class for all DataBase objects. Implements basic functionality
 * for <code>clone()</code>.
 *
 */
public class SMDBObject implements Serializable, Cloneable {

    /**
     * User name maximum length.
     */
    public static final int USER_LENGTH = 32;

    /* i18n bundle base name */
    private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

    /** The ID. */
    private SMDBObjectID id_;

    /** The timestamp. */
    private SMDBConcurrencyTimestamp timestamp_;

    /** The name of the user who updated this object. */
    private String updatedBy_;

    /** Flag indicating if this object contains changed data. */
    private boolean changed_ = true;

    /** The timestamp of when the object was created */
    private Timestamp createdDate_;

    /** The security object for this object. */
    private Object security_;

    /**
     * Constructor.
     */
    protected SMDBObject() {
    }

    /**
     * Constructor.
     * @param id ID.
     */
    public SMDBObject(SMDBObjectID id) {
        // Initialize.
        id_ = id;
    }

    /**
     * Constructor.
     * @param o object.
     */
    public SMDBObject(SMDBObject o) {
        // A null argument leaves every field null. changed_ and security_ are never copied, so the
        // new object starts changed with no security object.
        if (o != null) {
            // Initialize.
            id_ = o.getObjectID();
            // Fields are assigned by reference, so the timestamp and created date instances are
            // shared with o.
            timestamp_ = o.getTimestamp();
            updatedBy_ = o.getUpdatedBy();
            createdDate_ = o.getCreatedDate();
        }
    }

    /**
     * Clone the object.
     */
    protected Object clone() {
        try {
            // super.clone is shallow, so the timestamp, created date and security object are
            // shared with this object. Only the ID is cleared and the changed flag set.
            SMDBObject clone = (SMDBObject) super.clone();
            // clear ID
            clone.id_ = null;
            // Mark as changed.
            clone.setChanged(true);
            return clone;
        } catch (CloneNotSupportedException e) {
            // This cannot be reached while SMDBObject implements Cloneable, because subclasses
            // inherit it. The checked exception is turned into an unchecked one.
            throw new RuntimeException(getClass() + " is not Cloneable");
        }
    }

    /**
     * Get the ID.
     * @return the DataBase table ID.
     */
    public SMDBObjectID getObjectID() {
        return id_;
    }

    /**
     * Set object ID.
     * @param id object ID.
     */
    public void setObjectID(SMDBObjectID id) {
        id_ = id;
    }

    /**
     * Get the name of the user who updated this object in the database.
     * @return the name of the user who updated this object in the database.
     */
    public String getUpdatedBy() {
        return updatedBy_;
    }

    /**
     * Set the name of the user who updated this object in the database.
     * @param updatedBy the name of the user who updated this object in the database.
     * @exception SMLengthException if length of updatedby field is larger than the assigned length.
     */
    public void setUpdatedBy(String updatedBy) throws
                           SMLengthException {
        // Null is accepted. A name of 33 or more chars throws, and updatedBy_ keeps its old value.
        if (updatedBy != null && updatedBy.length() > USER_LENGTH) {
            SMLengthException smex = new SMLengthException();
            smex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, "lengthException"));
            throw smex;
        }

        updatedBy_ = updatedBy;
    }

    /**
     * Set the timestamp.
     */
    public void setTimestamp(SMDBConcurrencyTimestamp timestamp) {
        timestamp_ = timestamp;
    }

    /**
     * Get the timestamp.
     * @return timestamp.
     */
    public SMDBConcurrencyTimestamp getTimestamp() {
        return timestamp_;
    }

    /**
     * Mark the object as being changed or unchanged.
     * @param changed the state of the object as being changed or unchanged.
     */
    public void setChanged(boolean changed) {
        changed_ = changed;
    }

    /**
     * Discover if the object has changed.
     * @return the state of the object, changed or unchanged.
     */
    public boolean isChanged() {
        return changed_;
    }

    /**
     * Gets the timestamp of when the object was created.
     * @return the timestamp of when the object was created.
     */
    public Timestamp getCreatedDate() {
        return createdDate_;
    }

    /**
     * Sets the timestamp of when the object was created.
     */
    public void setCreatedDate(Timestamp ts) {
        createdDate_ = ts;
    }

    /**
     * Set security object.
     * @param security security.
     */
    public void setSecurity(Object security) {
        security_ = security;
    }

    /**
     * Get security object.
     * @return security.
     */
    public Object getSecurity() {
        return security_;
    }

    /**
     * Get the object name. Needs to be implemented by derived classes.
     * @return the object name.
     */
    public String getName() {
        // Base objects have no name. Subclasses return their own.
        return "";
    }

    /**
     * Get the object description.
     * @return the object description.
     */
    public String getDescription() {
        return "";
    }

    /**
     * String representation of this object.
     * @return the string representation of this object.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[ID=").append(id_);
        buf.append(", CHANGED=").append(isChanged());
        buf.append(", UPDATED_BY=").append(getUpdatedBy());
        buf.append(", TIMESTAMP=").append(getTimestamp());
        buf.append(", CREATED_DATE=").append(getCreatedDate());
        buf.append(']');

        return buf.toString();
    }

    /**
     * Display the array contents.
     * @param array array.
     * @param buf buffer to append to.
     * @return the buffer with the array contents appended.
     */
    public static StringBuffer arrayToStringBuffer(Object[] array, StringBuffer buf) {
        buf.append("{");
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // Elements go through String.valueOf, so a null element prints as "null". A null
                // array prints "{}", the same as an empty one.
                buf.append(array[i]);
                // The separator goes only between elements. Two elements give "{a, b}".
                if (i < (array.length - 1)) {
                    buf.append(", ");
                }
            }
        }
        buf.append("}");

        return buf;
    }

    /**
     * Display the array contents.
     * @param array array.
     * @return the string representation of the array.
     */
    public static String arrayToString(Object[] array) {
        return arrayToStringBuffer(array, new StringBuffer()).toString();
    }

    /**
     * Convenience method for SMDBObjects that checks to make sure the passed in value is not null.
     * @param strName is string name of passed in object.
     * @param objectPassed in object to check for null.
     * @return the passed in object.
     * @exception IllegalArgumentException indicates that an argument that wasn't allowed to be null was null.
     */
    public static final Object assertNotNull(String strName, Object objectPassed) throws
                                      IllegalArgumentException {
        if (objectPassed == null) {
            throw new IllegalArgumentException(strName + " is null");
        }
        return objectPassed;
    }

    /**
     * Convenience method for SMDBObjects that takes in a key to verify and a max string length
     * as well as a flag for if the field can be null or not.
     * @param strName name of key being checked.
     * @param strToVerify key data to verify.
     * @param intMaxLength maximum length of data.
     * @param required set to true if field can not be null or empty.
     * @return Returns verified data.
     * @throws SMLengthException if invalid length of data.
     */
    public static final String assertLength(String strName, String strToVerify, int intMaxLength, boolean required) throws
                                 SMLengthException {
        // When required, both null and "" are rejected. When not required, both pass. The i18n key
        // is built from strName plus ".null", ".empty" or ".tooLong".
        if (required) {
            if (strToVerify == null) {
                SMLengthException smex = new SMLengthException(strName + " is null");
                smex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, strName + ".null"));
                throw smex;
            } else if ((strToVerify.length() == 0)) {
                SMLengthException smex = new SMLengthException(strName + " is empty");
                smex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, strName + ".empty"));
                throw smex;
            }
        }

        if (strToVerify != null) {
            // Length is counted in UTF-16 chars, and a length equal to intMaxLength is accepted.
            if (strToVerify.length() > intMaxLength) {
                SMLengthException smex = new SMLengthException(strName + "is larger than" + intMaxLength);
                smex.setMessageI18nKey(new SMMessageI18nKey(i18nBase_, strName + ".tooLong"));
                throw smex;
            }
        }

        return strToVerify;
    }

    /**
     * A null array passes, but each element is treated as required, so a null or empty element
     * throws. Checking stops at the first failing element.
     */
    public static final String[] assertLength(String strName, String[] strToVerify, int intMaxLength) throws
                                 SMLengthException {
        if (strToVerify != null) {
            for (int i = 0; i < strToVerify.length; i++) {
                assertLength(strName, strToVerify[i], intMaxLength, true);
            }
        }
        return strToVerify;
    }

    /**
     * Resets this SMDBObject to the state of the passed in parameter.
     *
     * @param pDBObject is the SMDBObject to reset this objects fields to.
     */
    public void refresh(SMDBObject pDBObject) {
        // pDBObject must be non-null. If its updatedBy exceeds USER_LENGTH, the exception is
        // dropped after the ID is set, and the timestamp, created date and changed flag are left
        // as they were.
        try {
            setObjectID(pDBObject.getObjectID());
            setUpdatedBy(pDBObject.getUpdatedBy());
            setTimestamp(pDBObject.getTimestamp());
            setCreatedDate(pDBObject.getCreatedDate());
            setChanged(false);
        } catch (SMLengthException e) {
        }
    }

    /**
     * Convenience method for SMDBObjects to write a string.  This
     * handles null strings.
     *
     * @param stream on which to write to.
     * @param stringToWrite is the string to write
     */
    public static void writeString(ObjectOutputStream stream, String stringToWrite) throws
                                 IOException {
        // Each string is a presence flag followed by UTF data, and readString must read in the
        // same order. writeUTF throws UTFDataFormatException for strings over 65535 encoded bytes.
        if (stringToWrite != null) {
            stream.writeBoolean(true);
            stream.writeUTF(stringToWrite);
        } else {
            stream.writeBoolean(false);
        }
    }

    /**
     * Convenience method for SMDBObjects to read a string
     * that may have been written with writeString.  This
     * handles null strings on the input stream.
     *
     * @param stream to read the strings from.
     * @return Returns the string read.
     */
    public static String readString(ObjectInputStream stream) throws
                          IOException {
        if (stream.readBoolean()) {
            return stream.readUTF();
        } else {
            return null;
        }
    }
}
