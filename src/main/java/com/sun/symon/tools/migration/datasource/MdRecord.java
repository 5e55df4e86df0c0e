/*
 * Holds one row as an ordered list of MdValue objects whose positions match the attributes of the
 * record's MdTable. Names are resolved through that table's attribute index, so setMdTable must be
 * called before any name lookup or newMdValues.
 */
package com.sun.symon.tools.migration.datasource;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class representing a Record in an implementation's source.
 */
public class MdRecord implements Serializable {
    private MdTable table;
    private final Vector values = new Vector();    
public MdRecord() {
    super();
}
public MdValue addMdValue(MdValue value) {
    values.addElement(value);
    // Sets the back-link so each value knows which record holds it.
    value.setMdRecord(this);
    return value;
}
public boolean equals(Object object) {
    if (object == null || !(object instanceof MdRecord)) {
		return false;
    }
    MdRecord mdRecord = (MdRecord)object;
    // Records with different value counts are unequal; otherwise values are compared position by
    // position with MdValue.equals, and the tables are not compared.
    if (mdRecord.values() != values()) {
		return false;
    }
    for (int i=0; i<values.size(); i++) {
		if (!getMdValue(i).equals(mdRecord.getMdValue(i))) {
	    	return false;
		}
    }
    return true;
}
public MdTable getMdTable() {
    return table;
}
public MdValue getMdValue(int index) {
    return (MdValue)values.elementAt(index);
}
public MdValue getMdValue(MdAttribute attribute) {
    MdValue mdValue = getMdValue(attribute.getName());
    // Matches by name, then requires the stored value to belong to this exact attribute object, so
    // a same-named attribute from another table yields null.
    if (mdValue != null && mdValue.getMdAttribute() == attribute)
        return mdValue;
    return null;
}
public MdValue getMdValue(String name) {
    int index = indexOfMdValue(name);
    // A negative index from the table means there is no such attribute, and the method returns
    // null instead of throwing.
    return (index >= 0) ? getMdValue(index) : null;
}
public int indexOfMdValue(String name) {
    return table.indexOfMdAttribute(name);
}
public void newMdValues() {
    // Discards existing values and adds one new value per table attribute, keeping value index i
    // aligned with attribute index i.
    values.clear();
    for (int i=0; i<table.attributes(); i++) {
        addMdValue(new MdValue(table.getMdAttribute(i)));
    }
}
public void removeMdValue(int i) {
    values.removeElementAt(i);
}
public void setMdTable(MdTable table) {
    this.table = table;
}
public String toString() {
    StringBuffer sb = new StringBuffer();
    for (int i=0; i<values.size(); i++) {
		if (i > 0) {
	    	sb.append(',');
		}
		sb.append(values.elementAt(i));
    }
    return sb.toString();
}
public int values() {
    return values.size();
}
}
