package com.sun.symon.tools.migration.datasource;

import com.sun.symon.tools.migration.TmDuplicateObjectException;
import com.sun.symon.tools.migration.TmNoSuchObjectException;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Metadata MdTableSpace.
 */
public class MdTableSpace implements Serializable {
    /**
     * Registry of every table space by name, shared by the whole JVM. newInstance adds to it and
     * removeInstance drops from it. Because it is static, it is not serialized with the instances.
     */
    private static final Hashtable tableSpaces = new Hashtable();
    private String name;
    private MdDataSourceProperties dataSourceProperties;
    private final Vector tables = new Vector();
/**
 * Private, so that spaces are created through newInstance and are always registered under their
 * name.
 */
private MdTableSpace(String name, String dataSourcePropertiesQualifiedName, MdDataSourceProperties mdDataSourceProperties) {
    if (name == null) {
        throw new IllegalArgumentException("name is null");
    }
    this.name = name;
    // Properties are built from the given object when there is one, otherwise from the qualified
    // name.
    if (mdDataSourceProperties == null) {
        dataSourceProperties = new MdDataSourceProperties(dataSourcePropertiesQualifiedName);
    } else {
        dataSourceProperties = new MdDataSourceProperties(mdDataSourceProperties);
    }
}

public boolean equals(Object obj) {
    return (obj != null) && (obj instanceof MdTableSpace)
            && ((MdTableSpace) obj).getQualifiedName().equals(getQualifiedName());
}

/**
 * Return a MdTableSpace object of specified name.
 * Throw a fatal error if the instance was not created.
 *
 * @param name The name of the MdTableSpace object to return.
 *
 * @return MdTableSpace object of (specified) name.
 *
 * @exception TmNoSuchObjectException if no table space of that name exists
 */
public static MdTableSpace getInstance(String name)
        throws TmNoSuchObjectException {
    // Hashtable.get throws NullPointerException for a null name instead of reporting a missing
    // space.
    MdTableSpace mdTableSpace = (MdTableSpace) tableSpaces.get(name);

    if (mdTableSpace == null) {
        throw new TmNoSuchObjectException(name, "table space doesn't exist");
    }
    return mdTableSpace;
}

/**
 * Get the metadata attribute specified by a qualified name.
 *
 * @param qualifiedName name in the form tablespace.table.attribute
 * @return MdAttribute
 * @exception TmNoSuchObjectException if the name is malformed or the attribute doesn't exist
 */
public static MdAttribute getMdAttribute(String qualifiedName)
        throws TmNoSuchObjectException {
    try {
        // StringTokenizer skips empty segments, so "a..b.c" still yields the three parts a, b and
        // c.
        StringTokenizer tokenizer = new StringTokenizer(qualifiedName, ".", false);
        String tableSpaceName = tokenizer.nextToken();
        String tableName = tokenizer.nextToken();
        String attributeName = tokenizer.nextToken();

        // A fourth part, as in "s.t.a.x", is rejected rather than ignored.
        if (tokenizer.hasMoreTokens()) {
            throw new TmNoSuchObjectException(qualifiedName,
                    "invalid format, expected: tablespace.table.attribute");
        }
        // An unknown space throws from getInstance. An unknown table makes getMdTable return null,
        // which surfaces as the NullPointerException caught below.
        MdAttribute mdAttribute = MdTableSpace.getInstance(tableSpaceName)
                .getMdTable(tableName).getMdAttribute(attributeName);

        if (mdAttribute == null) {
            throw new TmNoSuchObjectException(qualifiedName, "attribute doesn't exist");
        }
        return mdAttribute;
    } catch (NoSuchElementException exception) {
        throw new TmNoSuchObjectException(qualifiedName, "invalid format, expected: tablespace.table.attribute");
    } catch (NullPointerException exception) {
        throw new TmNoSuchObjectException(qualifiedName, "attribute doesn't exist");
    }
}

/**
 * getMdDataSourceProperties method in MdTableSpace class.
 *
 * @return MdDataSourceProperties
 */
public MdDataSourceProperties getMdDataSourceProperties() {
    return dataSourceProperties;
}

public MdTable getMdTable(int pos) {
    return (MdTable) tables.elementAt(pos);
}

/**
 * getMdTable method in MdTableSpace class.
 *
 * @return MdTable
 */
public MdTable getMdTable(String name) {
    int pos = indexOfMdTable(name);

    return (pos >= 0 ? getMdTable(pos) : null);
}

/**
 * getName method in MdTableSpace class.
 *
 * @return String
 */
public String getName() {
    return name;
}

/**
 * getQualifiedName method in MdTableSpace class.
 *
 * @return String
 */
public String getQualifiedName() {
    // A space is top level, so its qualified name is its plain name. Tables append a dot and their
    // own name to it.
    return name;
}

public int hashCode() {
    return getQualifiedName().hashCode();
}

/**
 * indexOfMdTable method in MdTableSpace class.
 *
 * @return int
 */
public int indexOfMdTable(String name) {
    for (int n = 0; n < tables.size(); n++) {
        if (((MdTable) tables.elementAt(n)).getName().equals(name)) {
            return n;
        }
    }
    return -1;
}

public static MdTableSpace newInstance(String name, String dataSourcePropertiesQualifiedName,
        MdDataSourceProperties mdDataSourceProperties)
        throws TmDuplicateObjectException {
    // Names are unique across the registry. A name already in use must be removed with
    // removeInstance before it can be created again.
    MdTableSpace mdTableSpace = (MdTableSpace) tableSpaces.get(name);

    if (mdTableSpace != null) {
        throw new TmDuplicateObjectException(name, "tablespace already exists");
    }
    mdTableSpace = new MdTableSpace(name, dataSourcePropertiesQualifiedName, mdDataSourceProperties);
    tableSpaces.put(name, mdTableSpace);
    return mdTableSpace;
}

public MdTable newMdTable(String name)
        throws TmDuplicateObjectException {
    // Table names are unique within the space. The new table derives its properties from this
    // space's properties.
    if (getMdTable(name) != null) {
        throw new TmDuplicateObjectException(getQualifiedName() + "." + name, "table already exists");
    }
    MdTable mdTable = new MdTable(this, name);

    tables.addElement(mdTable);
    return mdTable;
}

/**
 * Only the registry entry is dropped. Existing references stay usable, and the name can be reused.
 */
public static void removeInstance(String name) {
    tableSpaces.remove(name);
}

/**
 * removeMdTable method in MdTableSpace class.
 */
public void removeMdTable(int pos) {
    tables.removeElementAt(pos);
}

public int tables() {
    return tables.size();
}

/**
 * toString method in MdTableSpace class.
 *
 * @return String
 */
public String toString() {
    return getQualifiedName();
}
}
