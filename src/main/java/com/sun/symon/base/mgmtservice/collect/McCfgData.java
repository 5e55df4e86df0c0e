package com.sun.symon.base.mgmtservice.collect;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Container class for storing configuration data retrieved from the Config-Reader module.
 */
public class McCfgData {

    private String type;    // cfg type
    private Vector tables;
    private Hashtable tableList;
    private Hashtable moduleList;
    /**
     * This flag is shared with McCfgModule, whose constructor resets it to false. Adding a module
     * therefore clears an earlier setI18nKeyAvailable(true).
     */
    private boolean i18nKeyAvailable;

    /**
     * Fallback module for getLastModTime and getCfgDataStr when the requested module name is not
     * registered.
     */
    private static final String DEFAULT_MODULE =
        "Config-Reader4u";

    /**
     * Class to keep track of properties and associated file/module data.
     */
    class McCfgModule {

        private String type = null;
        private String module = null;
        private String location = null ;
        private String filename = null ;
        private String fullname = null ;
        private String lastModTime = null ;

        private Vector tables = null ;
        private Hashtable propTable = null;
        private String tablePropStr = null ;

        /**
         * Constructor for McCfgModule.
         */
        McCfgModule(String type, String module, String location,
            String filename, String fullname, String lastModTime) {

            this.type = type;
            this.module = module;
            this.location = location;
            this.filename = filename;
            this.fullname = fullname;
            this.lastModTime = lastModTime;
 
            tables = new Vector();
            propTable = new Hashtable();
            i18nKeyAvailable = false;
        }

        /**
         * Add the given property to the config table in this module.
         */
        void addTable(String tableName, String propStr) {
            // Builds a braced pair. For example, table "cpu" with props "a = 1" gives "{cpu} {a =
            // 1}".
            StringBuffer sb = new StringBuffer();

            // build 2-tuple entry
            sb.append("{" + tableName + "} ");
            sb.append("{" + propStr + "}");
            
            // add entry to list
            tables.addElement(sb.toString());
        }

        /**
         * Reads the enclosing McCfgData flag; the module has no flag of its own.
         */
        boolean isI18nKeyAvailable() {
            return i18nKeyAvailable;
        }

        String getType() {
            return type;
        }

        String getModule() {
            return module;
        }

        String getLocation() {
            return location;
        }

        String getFilename() {
            return filename;
        }

        String getFullname() {
            return fullname;
        }

        String getLastModTime() {
            return lastModTime;
        }

        /**
         * Return the mssdata/msidata string.
         */
        String getModDataStr() {

            // return saved data if available
            if (tablePropStr != null)
                return tablePropStr;

            // build tcl string
            StringBuffer tablePropSb = new StringBuffer();

            // The result is built once and cached in tablePropStr. Tables added after the first
            // call do not appear. Example: "{t} {f} {m} {mod} {loc} {cpu} {a = 1}".
            tablePropSb.append("{" + type + "} ");
            tablePropSb.append("{" + filename + "} ");
            tablePropSb.append("{" + lastModTime + "} ");
            tablePropSb.append("{" + module + "} ");
            tablePropSb.append("{" + location + "}");

            propTable.elements();

            // for each table...
            for ( int i = 0 ; i < tables.size() ; i++) {
                String tableName = (String)tables.elementAt(i);
                tablePropSb.append(" " + tableName);
            }

            // save and return
            tablePropStr = tablePropSb.toString();
            return tablePropStr;
        }
    }

    /**
     * Constructor for McCfgData.
     */
    public McCfgData(String type) {

        this.type = type;

        // allocate storage
        tables = new Vector();
        tableList = new Hashtable();
        moduleList = new Hashtable();
        i18nKeyAvailable = false;
    }

    /**
     * Add the given configuration data to this object.
     */
    public void addModule(String moduleName, String location,
        String filename, String fullName, String lastModTime,
        Vector properties) {

        // see if already in list    
        McCfgModule module = null;
        // A module name that is already registered is ignored, along with its properties, so the
        // first call wins. When properties is null, the module is never registered.
        module = (McCfgModule) moduleList.get(moduleName);
        if (module != null)
            return;

        // create module
        module = new McCfgModule(type, moduleName, location, filename,
            fullName, lastModTime);

        // exit if no tables to add
        if (properties == null)
            return;

        // add tables to module
        for (int i = 0; i < properties.size(); i++) {
            // Each element must be a {tableName, propStr} array of exactly two. Anything else is
            // skipped without notice.
            String[] propList2 = (String[])properties.elementAt(i);
            if (propList2 == null || propList2.length != 2)
                continue;

            // the table may already be held by another module
            McCfgTableObj tableObj = (McCfgTableObj) tableList.get(propList2[0]);
            // A table shared by several modules keeps the propStr of the module that added it
            // first. Later modules are only appended to its module list.
            if (tableObj != null) {
                tableObj.addModule(moduleName);
            } else {
                // add to table list
                tables.addElement(propList2[0]); 
		// tables records first-seen order, which getTableNames, getTableNameI18nKeys and getTables
		// all follow.
		tableObj = new McCfgTableObj(moduleName, propList2[0], propList2[1]);

                tableList.put(propList2[0], tableObj);
            }
            // add table for each module
            module.addTable(propList2[0], propList2[1]);
        }

        // add module to list
        moduleList.put(moduleName, module);
    }

    /**
     * Return type.
     */
    public String getType() {
        return type;
    }

    /*
     * get all table names
     *
     */
    public String[] getTableNames() {
        String[] tableNames = new String[tables.size()];
        tables.copyInto(tableNames);
        return tableNames;
    }

    /*
     * get all table keys
     *
     */
    public String[] getTableNameI18nKeys() {
        // Entries line up by index with getTableNames. An entry is null where no key has been set.
        String[] tableNameKeys = new String[tables.size()];

        for (int i = 0; i < tables.size(); i++) {
            String tableName = (String) tables.elementAt(i);

            // get key
            McCfgTableObj tableObj = (McCfgTableObj) tableList.get(tableName);
	    if (tableObj == null)
		tableNameKeys[i] = null;
	    else tableNameKeys[i] = tableObj.getTableNameKey();
        }
	return tableNameKeys;
    }

    /**
     * Return properties for the given table.
     */
    public String getPropertyStr(String tableName) {

        // get table
        McCfgTableObj tableObj = (McCfgTableObj) tableList.get(tableName);
	if (tableObj == null)
	    return null;

        return tableObj.getPropertyStr();
    }

    /*
     * return I18n flag
     *
     */
    public boolean isI18nKeyAvailable() {
        return i18nKeyAvailable;
    }
    /*
     * set I18n flag
     *
     */
    public void setI18nKeyAvailable(boolean flag) {
        i18nKeyAvailable = flag;
    }

    /*
     * get last modification time from module 
     *
     */
    public String getLastModTime(String moduleName, String filename) {

	//  get module object
        McCfgModule moduleObj = (McCfgModule) moduleList.get(moduleName);

	// Precondition: either the named module or DEFAULT_MODULE must be registered.
	if (moduleObj == null)
	    moduleObj = (McCfgModule) moduleList.get(DEFAULT_MODULE);

        // Returns null when the module's file name differs from the one asked for.
        if (moduleObj.getFilename().equals(filename))
	    return moduleObj.getLastModTime();

        return null;
    }

    /*
     * get all table objects
     *
     */
    public McCfgTableObj[] getTables() {
        String[] tableNames = new String[tables.size()];
        tables.copyInto(tableNames);
        return getTables(tableNames);
    }

    /*
     * get table objects by table name
     *
     */
    public McCfgTableObj[] getTables(String[] tableNames) {

        McCfgTableObj[] tableObjs = new McCfgTableObj[tableNames.length];

        for (int i = 0; i < tableNames.length; i++) {
            // An unknown name gives a null entry at the same index. The result array always
            // matches tableNames in length.
            tableObjs[i] = (McCfgTableObj) tableList.get(tableNames[i]);
        }
        return (tableObjs);
    }

    /**
     * Return the table object for the given table.
     */
    public McCfgTableObj getTable(String tableName) {

        // get table
        McCfgTableObj tableObj = (McCfgTableObj) tableList.get(tableName);

        return tableObj;
    }

    /**
     * Return properties for the given table.
     */
    public String[] getProperties(String tableName) {

        // get table
        McCfgTableObj tableObj = (McCfgTableObj) tableList.get(tableName);
        if (tableObj == null)
            return null;

        return tableObj.getProperties();
    }

    /**
     * Return prop i18n keys for the given table.
     */
    public String[] getPropI18nKeys(String tableName) {

        // get table
        McCfgTableObj tableObj = (McCfgTableObj) tableList.get(tableName);
        if (tableObj == null)
            return null;

        return tableObj.getPropI18nKeys();
    }

    /**
     * Return the mssdata/msidata string.
     */
    public String getCfgDataStr(String moduleName) {

        // get module object
        McCfgModule moduleObj = (McCfgModule) moduleList.get(moduleName);

        // Precondition: either the named module or DEFAULT_MODULE must be registered.
        if (moduleObj == null) {
            moduleObj = (McCfgModule) moduleList.get(DEFAULT_MODULE);
        }

        return moduleObj.getModDataStr();
    }

    /**
     * Tables print in insertion order. Modules print in Hashtable enumeration order, which is
     * unspecified.
     */
    public void dump() {
        McCfgTableObj[] tableObjs = getTables();
        for (int i =0; i < tableObjs.length; i++) {
            tableObjs[i].dump();
        }
        Enumeration modules = moduleList.elements();
        while (modules.hasMoreElements()) {
            McCfgModule m = (McCfgModule) modules.nextElement();
            System.out.println(m.getModDataStr());
        }
    }


    /**
     * Same layout as dump: tables in insertion order, then modules in Hashtable order, one per
     * line.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        McCfgTableObj[] tableObjs = getTables();
        for (int i =0; i < tableObjs.length; i++) {
            sb.append(tableObjs[i].toString());
            sb.append("\n");
        }

        Enumeration modules = moduleList.elements();
        while (modules.hasMoreElements()) {
            McCfgModule m = (McCfgModule) modules.nextElement();
            sb.append(m.getModDataStr());
            sb.append("\n");
        }
        return sb.toString();
    }
}
