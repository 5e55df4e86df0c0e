package com.sun.symon.tools.migration.datasource;

import java.io.Serializable;

/**
 * A typed column of an MdTable. Equality and hash use only the qualified name, so attributes with
 * the same table-qualified name are equal whatever their type, index or source.
 */
public class MdAttribute implements Serializable {
    public final static int TYPE_INT = 1;
    public final static int TYPE_LONG = 2;
    public final static int TYPE_DOUBLE = 3;
    public final static int TYPE_BOOLEAN = 4;
    public final static int TYPE_TIMESTAMP = 5;
    public final static int TYPE_DATE = 6;
    public final static int TYPE_STRING = 7;
    
    private MdTable table;
    private int index;
    private String name;
    private int type;
    private String source;
    private String references;

/**
 * table and name must be non-null. type is not checked against the TYPE_ constants here.
 */
protected MdAttribute(MdTable table, int index, String name, int type, String source, String references) {
    super();
    if (table == null)
        throw new IllegalArgumentException("table is null");
    if (name == null)
        throw new IllegalArgumentException("name is null");
    this.table = table;
    this.index = index;
    this.name = name;
    this.type = type;
    this.source = source;
    this.references = references;
}
public boolean equals(Object obj) {
    return obj != null
        && obj instanceof MdAttribute
        && ((MdAttribute) obj).getQualifiedName().equals(getQualifiedName());
}
/**
 * @return int the index of this attribute in MdTable.
 */
public int getIndex() {
    return index;
}
/**
 *
 * @return MdTable a reference to the MdTable that contains this MdAttribute.
 */
public MdTable getMdTable() {
    return table;
}
/**
 *
 * @return String the name of this attribute.
 */
public String getName() {
    return name;
}
/**
 *
 * @return String the name of this attribute qualified by its table's qualified name.
 */
public String getQualifiedName() {
    // The null branch is reachable only after setMdTable(null).
    return (table == null) ? name : (table.getQualifiedName()+"."+name);
}
/**
 *
 * @return String the references of this attribute.
 */
public java.lang.String getReferences() {
    return references;
}
/**
 * @return String the source of this attribute.
 */
public String getSource() {
    return source;
}
/**
 *
 * @return int the data type this attribute represents.
 */
public int getType() {
    return type;
}
/**
 *
 * @return java.lang.String
 */
public String getTypeString() {
    return getTypeString(type);
}
    /**
     * An unknown code gives a string, not an exception; for example 9 gives "unknown type: 9".
     */
    public static String getTypeString(int type) {
        switch(type) {
            case TYPE_INT:
                return "TYPE_INT";
            case TYPE_LONG:
                return "TYPE_LONG";                
            case TYPE_DOUBLE:
                return "TYPE_DOUBLE";                
            case TYPE_BOOLEAN:
                return "TYPE_BOOLEAN";
            case TYPE_TIMESTAMP:
                return "TYPE_TIMESTAMP";                
            case TYPE_DATE:
                return "TYPE_DATE";                
            case TYPE_STRING:
                return "TYPE_STRING";
            default:
                return "unknown type: "+type;
        }
    }
/**
 * Matches equals. Changing the name or table changes the hash, so don't change them while the
 * attribute is in a hashed collection.
 */
public int hashCode() {
    return getQualifiedName().hashCode();
}
/**
 * @param i the index of this attribute in MdTable.
 */
protected void setIndex(int i) {
    index = i;
}
/**
 * @param table the MdTable that will contain this MdAttribute.
 */
protected void setMdTable(MdTable table) {
    this.table = table;
}
/**
 * @param name String the name of this attribute.
 */
protected void setName(java.lang.String name) {
    this.name = name;
}
/**
 * @param references java.lang.String the references of this attribute.
 */
protected void setReferences(java.lang.String references) {
    this.references = references;
}
/**
 * @param source java.lang.String the source of this attribute.
 */
protected void setSource(java.lang.String source) {
    this.source = source;
}
/**
 * @param type int the data type this attribute represents.
 */
protected void setType(int type) {
    this.type = type;
}
/**
 * @return String the qualified name of this attribute.
 */
public String toString() {
    return getQualifiedName();
}
/**
 * Maps a type name such as "int" or "string" to its TYPE_ constant.
 */
public static int toType(String type) {
    // Ignores case and surrounding whitespace, so " Int " gives TYPE_INT. Any other name throws
    // IllegalArgumentException.
    if (type == null)
        throw new NullPointerException("type is null");
    type = type.trim().toLowerCase();
    if (type.equals("int"))
        return TYPE_INT;
    if (type.equals("long"))
        return TYPE_LONG;
    if (type.equals("double"))
        return TYPE_DOUBLE;
    if (type.equals("boolean"))
        return TYPE_BOOLEAN;
    if (type.equals("timestamp"))
        return TYPE_TIMESTAMP;
    if (type.equals("date"))
        return TYPE_DATE;
    if (type.equals("string"))
        return TYPE_STRING;
    throw new IllegalArgumentException(type+" is not a valid type");
}
}
