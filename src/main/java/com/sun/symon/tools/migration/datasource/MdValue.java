/*
 * Holds one field of a record as a string and converts it to and from numbers, booleans, dates and
 * timestamps. Each set overload stores a text form, and each to method parses that text back. A
 * null string marks an absent value: the boxed getters return null for it, while the primitive
 * getters need parsable text. MdTable.newMdRecord builds one of these per attribute of the table.
 */
package com.sun.symon.tools.migration.datasource;

import com.sun.symon.tools.migration.util.MuDebug;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A value of a metadata record.
 */
public class MdValue implements Serializable {
    /**
     * Shared by set(Date) and toDate, so a date written by one is read back by the other; the
     * pattern keeps whole seconds, so a Date at 10:15:30.250 is stored as "... 10:15:30" and comes
     * back at .000.
     */
    private static final SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private MdAttribute attribute;
    private MdRecord record;
    private String value;

/**
 * Attribute can be null if you simply want to use the utility methods
 * in this class.
 */
public MdValue(MdAttribute mdAttribute) {
    this.attribute = mdAttribute;
}

/**
 * Text is compared, not numbers, so values "1" and "1.0" of the same attribute are not equal,
 * while two absent values of one attribute are.
 */
public boolean equals(Object obj) {
    if ((obj != null) && (obj instanceof MdValue)) {
        MdValue mdValue = (MdValue) obj;

        if (mdValue.isNull()) {
            return attribute.equals(mdValue.attribute) && this.isNull();
        } else {
            return attribute.equals(mdValue.attribute) && !this.isNull() && value.equals(mdValue.value);
        }
    }
    return false;
}

public MdAttribute getMdAttribute() {
    return attribute;
}

/**
 * getMdRecord method in MdValue class.
 *
 * @return MdRecord
 */
public MdRecord getMdRecord() {
    return record;
}

public boolean isNull() {
    return value == null;
}

/**
 * A stored timestamp reads back through toTimestamp; toDate parses the same text with the seconds
 * pattern and drops the fraction.
 */
public static void main(String[] args)
        throws Exception {
    MdValue mdValue = new MdValue(null);
    Date date = new Date();

    mdValue.set(new Timestamp(date.getTime()));
    MuDebug.println(mdValue);
    MuDebug.println(mdValue.toTimestamp());
    MuDebug.println(mdValue.toDate());
}

/**
 * String.valueOf turns 3.0 into "3.0", which toInt later rejects with NumberFormatException.
 */
public void set(double v) {
    value = String.valueOf(v);
}

public void set(int v) {
    value = String.valueOf(v);
}

public void set(long v) {
    value = String.valueOf(v);
}

/**
 * The boxed overloads turn a null argument into an absent value instead of storing the text
 * "null".
 */
public void set(Boolean v) {
    if (v == null) {
        setNull();
    } else {
        set(v.booleanValue());
    }
}

public void set(Double v) {
    if (v == null) {
        setNull();
    } else {
        set(v.doubleValue());
    }
}

public void set(Integer v) {
    if (v == null) {
        setNull();
    } else {
        set(v.intValue());
    }
}

public void set(Long v) {
    if (v == null) {
        setNull();
    } else {
        set(v.longValue());
    }
}

public void set(String v) {
    if (v != null) {
        value = v;
    } else {
        value = null;
    }
}

/**
 * Stores the Timestamp text form, which Timestamp.valueOf in toTimestamp reads back.
 */
public void set(Timestamp v) {
    if (v != null) {
        value = v.toString();
    } else {
        value = null;
    }
}

public void set(Date date) {
    if (date != null) {
        value = longDateFormat.format(date);
    } else {
        value = null;
    }
}

public void set(boolean v) {
    value = String.valueOf(v);
}

/**
 * setMdAttribute method in MdValue class.
 */
protected void setMdAttribute(MdAttribute mdAttribute) {
    attribute = mdAttribute;
}

/**
 * setMdRecord method in MdValue class.
 */
protected void setMdRecord(MdRecord mdRecord) {
    record = mdRecord;
}

/**
 * setNull method in MdValue class.
 */
public void setNull() {
    value = null;
}

/**
 * "true" in any case, or exactly "1", counts as true; any other text, and an absent value, gives
 * false.
 */
public boolean toBoolean() {
    return (value != null)
            && (value.toLowerCase().equals("true") || value.equals("1"));
}

public Boolean toBooleanObject() {
    return (isNull() ? null
            : new Boolean(toBoolean()));
}

/**
 * Text that doesn't fit the pattern is printed through MuDebug and yields null, the same result as
 * an absent value.
 */
public Date toDate() {
    try {
        return (value == null ? null
                : longDateFormat.parse(value));
    } catch (ParseException exception) {
        MuDebug.println(exception);
        return null;
    }
}

/**
 * Needs numeric text; an absent value makes parseDouble throw NullPointerException, and other text
 * throws NumberFormatException.
 */
public double toDouble() {
    return Double.parseDouble(value);
}

public Double toDoubleObject() {
    return (isNull() ? null
            : new Double(toDouble()));
}

public int toInt() {
    return Integer.parseInt(value);
}

/**
 * The isNull check comes first, so an absent value gives null here instead of the exception toInt
 * would throw.
 */
public Integer toIntObject() {
    return (isNull() ? null
            : new Integer(toInt()));
}

public long toLong() {
    return Long.parseLong(value);
}

public Long toLongObject() {
    return (isNull() ? null
            : new Long(toLong()));
}

public String toString() {
    return value;
}

/**
 * Text from set(Date) has the form valueOf expects; any other text makes valueOf throw
 * IllegalArgumentException.
 */
public Timestamp toTimestamp() {
    return (value == null ? null
            : Timestamp.valueOf(value));
}
}
