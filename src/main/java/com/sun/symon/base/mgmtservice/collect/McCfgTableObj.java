package com.sun.symon.base.mgmtservice.collect;

import java.util.Vector;

/**
 * class for holding all data associated with a Config-Reader table.
 */
public class McCfgTableObj {
    // modules that hold this table
    private Vector modules = null;
    private String tableName = null;
    private String tableNameKey = null;
    // in format of "{z = x {i = l {a = z ...} b =k...} z = d...}"
    private String propStr = null;
    // all properties in the format of property without opening 
    // bracket. "a = z ...)", b = k..."
    private String[] properties = null;
    // i18n string for each property in "properties" list
    // in the order of "a = z ...)", "b = k"
    private String[] propI18nKeys =null;

    /**
     * The creating module becomes the first entry of the holder list.
     */
    public McCfgTableObj(String moduleName, String tableName,
        String propStr) {
        this.tableName = tableName;
        this.propStr = propStr;
        modules = new Vector();
        modules.addElement(moduleName);
    }

    public Vector getModules() {
	return modules;
    }

    public String getTableName() {
	return tableName;
    }

    public String getTableNameKey() {
	return tableNameKey;
    }

    public String getPropertyStr() {
	return propStr;
    }

    public String[] getProperties() {
	return properties;
    }

    public String[] getPropI18nKeys() {
	return propI18nKeys;
    }

    /**
     * Appends without a duplicate check.
     */
    public void addModule(String moduleName) {
        modules.addElement(moduleName);
    }
    public void setTableNameKey(String key) {
	tableNameKey = key;
    }

    public void setProperties(String[] props) {
	this.properties = props;
    }

    public void setPropI18nKeys(String[] keys) {
	this.propI18nKeys = keys;
    }

    /**
     * Counts as available once keys have been set, even if the array is empty.
     */
    public boolean isI18nKeyAvailable() {
	if (propI18nKeys == null)
	    return false;
	else return true;
     }

    private String keyAt(int i) {
        if (propI18nKeys == null || i >= propI18nKeys.length)
            return null;
        return propI18nKeys[i];
    }

    public void dump() {
        StringBuffer sb = new StringBuffer();
        sb.append("m=");
        for (int i = 0; i < modules.size(); i++) {
            sb.append((String)modules.elementAt(i) + ", ");
        }
        sb.append("\n");
        sb.append("t=" + tableName + ", ");
        sb.append("tk=" + tableNameKey+ ", ");
        sb.append("pStr=" + propStr + "\n");
        System.out.println(sb.toString());
        if (properties == null)
            return;
        // propI18nKeys is in the same order as properties; a missing key prints as null.
        for (int i = 0; i < properties.length; i++) {
            System.out.println("p=" + properties[i] +
                ", k=" + keyAt(i) + "\n");
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("m=");
        for (int i = 0; i < modules.size(); i++) {
            sb.append((String)modules.elementAt(i) + ", ");
        }
        sb.append("\n");
        sb.append("t=" + tableName + ", ");
        sb.append("tk=" + tableNameKey+ ", ");
        sb.append("pStr=" + propStr + "\n");
        if (properties == null)
            return sb.toString();
        // Same as dump: a key missing from propI18nKeys prints as null.
        for (int i = 0; i < properties.length; i++) {
            sb.append("p=" + properties[i] +
                ", k=" + keyAt(i) + "\n");
        }
        return sb.toString();
    }
}
