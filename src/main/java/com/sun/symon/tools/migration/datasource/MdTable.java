package com.sun.symon.tools.migration.datasource;

import com.sun.symon.tools.migration.TmDuplicateObjectException;

import java.io.Serializable;
import java.util.Vector;

/**
 * Metadata table.
 */
public class MdTable implements Serializable {
    private MdTableSpace tableSpace;
    private String name;
    private MdDataSourceProperties dataSourceProperties;
    private String preSource;
    private String postSource;
    /**
     * Attributes in creation order. Each one is created with its index here, and names are unique
     * within the table because newMdAttribute checks for duplicates.
     */
    private final Vector attributes = new Vector();

/**
 * MdTable 생성자입니다.
 *
 * @exception IllegalArgumentException if tableSpace or name is null
 */
protected MdTable(MdTableSpace tableSpace, String name) {
    if (tableSpace == null) {
        throw new IllegalArgumentException("tableSpace is null");
    }
    if (name == null) {
        throw new IllegalArgumentException("name is null");
    }
    this.tableSpace = tableSpace;
    this.name = name;
    // Starts from a new properties object built from the table space's properties, rather than
    // holding the space's own object.
    this.dataSourceProperties = new MdDataSourceProperties(tableSpace
            .getMdDataSourceProperties());
}

public int attributes() {
    return attributes.size();
}

/**
 * Equality and hashCode both go by qualified name. For example, table "t" in space "s" is "s.t",
 * so tables of the same name in different spaces are not equal.
 */
public boolean equals(Object obj) {
    return (obj != null) && (obj instanceof MdTable)
            && ((MdTable) obj).getQualifiedName().equals(getQualifiedName());
}

public MdAttribute getMdAttribute(int pos) {
    return (MdAttribute) attributes.elementAt(pos);
}

public MdAttribute getMdAttribute(String name) {
    int pos = indexOfMdAttribute(name);

    return pos >= 0 ? getMdAttribute(pos) : null;
}

/**
 * getMdDataSourceProperties method in MdTable class.
 *
 * @return MdDataSourceProperties
 */
public MdDataSourceProperties getMdDataSourceProperties() {
    return dataSourceProperties;
}

/**
 * getMdTableSpace method in MdTable class.
 *
 * @return MdTableSpace
 */
public MdTableSpace getMdTableSpace() {
    return tableSpace;
}

public String getName() {
    return name;
}

/**
 * getPostSource method in MdTable class.
 *
 * @return String
 */
public String getPostSource() {
    return postSource;
}

/**
 * getPreSource method in MdTable class.
 *
 * @return String
 */
public String getPreSource() {
    return preSource;
}

/**
 * getQualifiedName method in MdTable class.
 *
 * @return String
 */
public String getQualifiedName() {
    // The constructor rejects a null space, so for any constructed table this is the space name, a
    // dot, then the table name.
    return (tableSpace == null ? name : tableSpace.getQualifiedName() + "."
             + name);
}

public int hashCode() {
    return getQualifiedName().hashCode();
}

/**
 * Linear scan by exact, case-sensitive name. Returns the first match, or -1 if there is none.
 */
public int indexOfMdAttribute(String name) {
    for (int n = 0; n < attributes.size(); n++) {
        if (((MdAttribute) attributes.elementAt(n)).getName().equals(name)) {
            return n;
        }
    }
    return -1;
}

public MdAttribute newMdAttribute(String name, int type, String indexable,
        String sourceName) throws TmDuplicateObjectException {
    // Names must be unique in this table. The new attribute's position is the current count, so
    // positions run from 0 to n-1 in creation order.
    if (getMdAttribute(name) != null) {
        throw new TmDuplicateObjectException(getQualifiedName() + "." + name,
                "attribute already exists");
    }
    MdAttribute mdAttribute = new MdAttribute(this, attributes.size(), name,
            type, indexable, sourceName);
    attributes.addElement(mdAttribute);
    return mdAttribute;
}

/**
 * Create a new empty record with valid attribute values.
 *
 * @return MdRecord
 */
public MdRecord newMdRecord() {
    // The record gets one value per attribute, in attribute order, and each value starts out null.
    int attributes = attributes();
    MdRecord mdRecord = new MdRecord();
    mdRecord.setMdTable(this);
    for (int n = 0; n < attributes; n++) {
        mdRecord.addMdValue(new MdValue(getMdAttribute(n)));
    }
    return mdRecord;
}

public void removeMdAttribute(int pos) {
    attributes.removeElementAt(pos);
}

/**
 * setPostSource method in MdTable class.
 */
public void setPostSource(String postSource) {
    this.postSource = postSource;
}

/**
 * setPreSource method in MdTable class.
 */
public void setPreSource(String preSource) {
    this.preSource = preSource;
}

/**
 * toString method in MdTable class.
 *
 * @return String
 */
public String toString() {
    return getQualifiedName();
}
}
