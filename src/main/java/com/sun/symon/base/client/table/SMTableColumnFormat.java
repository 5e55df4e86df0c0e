package com.sun.symon.base.client.table;

/**
 *  Contains all the parsed information about a column from a table format
 *  response. <p>
 */

public class SMTableColumnFormat {

    /**
     * The only values getDataType returns: setDataType stores any other type as TYPE_STRING.
     */
    public static final String TYPE_INT = "int";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_STRING = "string";

    private String dataURL;          
    private String statusURL;        
    private String columnHeading;
    private String dataType;
    private String rawDataType;
    private String exclusionList;
    private int columnWidth;

	// ro-rw attributes for the column
    private String access;
    private String editAccess;
	private String customCellEditor; 
	private String columnHeaderGenerator; 
	private String dataFormat; 

    /**
     * Leaves access and editAccess at "ro", so a column built this way is never editable.
     */
    public SMTableColumnFormat (String dataURL, 
                                String statusURL, 
                                String heading, 
                                String type, 
                                int width,
                                String exclusions) {

        // Defaults, overridden below by any non-null arguments
        this.dataURL = "";
        this.statusURL = "";
        this.columnHeading = "";
        this.dataType = "";
        this.rawDataType = "";
        this.exclusionList = "";
        this.columnWidth = 0;
        this.access = "ro";
        this.editAccess = "ro";
        this.customCellEditor = "";
        this.columnHeaderGenerator = "";
        this.dataFormat = "";

        if (dataURL != null) {
            this.dataURL = dataURL;
        }

        if (statusURL != null) {
            this.statusURL = statusURL;
        }

        if (heading != null) {
            this.columnHeading = heading;
        }

        // Must run after the defaults. With a null type, setDataType compares the preset "" and
        // would throw if dataType were still null.
        setDataType(type);

        // A negative width keeps the default of 0.
        if (width >= 0) {
            this.columnWidth = width;
        }

        if (exclusions != null) {
            this.exclusionList = exclusions;
        }
         
    }

    public SMTableColumnFormat (String dataURL, 
                                String statusURL, 
                                String heading, 
                                String type, 
                                int width,
                                String exclusions,
                                String access,
                                String editAccess,
                                String customCellEditor,
                                String columnHeaderGenerator,
                                String dataFormat) {

        // Defaults, overridden below by any non-null arguments
        this.dataURL = "";
        this.statusURL = "";
        this.columnHeading = "";
        this.dataType = "";
        this.rawDataType = "";
        this.exclusionList = "";
        this.columnWidth = 0;
        this.access = "ro";
        this.editAccess = "ro";
        this.customCellEditor = "";
        this.columnHeaderGenerator = "";
        this.dataFormat = "";

        if (dataURL != null) {
            this.dataURL = dataURL;
        }

        if (statusURL != null) {
            this.statusURL = statusURL;
        }

        if (heading != null) {
            this.columnHeading = heading;
        }

        setDataType(type);

        if (width >= 0) {
            this.columnWidth = width;
        }

        if (exclusions != null) {
            this.exclusionList = exclusions;
        }
    	// A null access or editAccess keeps "ro".
    	if (editAccess != null) {
	    	this.editAccess = editAccess;
    	}
    	if (access != null) {
	    	this.access = access;
    	}
	// These three take the arguments as given, so a null replaces the "" default.
	this.customCellEditor = customCellEditor;
	this.columnHeaderGenerator = columnHeaderGenerator;
	this.dataFormat = dataFormat;
    }


    /**
     *  Returns the heading for the column, as set in the management object
     *  definition file for the table.
     */
    public String getColumnHeading () {return columnHeading;}

    /**
     *  Returns the width for the column, as set in the management object
     *  definition file for the table.
     */
    public int getColumnWidth () {return columnWidth;}

    /**
     *  Returns the data type for the column, as set in the management object
     *  definition file for the table.
     */
    public String getDataType () {return dataType;}

    /**
     *  Returns the data URL for the column, as set in the management object
     *  definition file for the table.
     */
    public String getDataURL () {return dataURL;}

    /**
     *  Returns the exclusion list for the column, as set in the management object
     *  definition file for the table.
     */
    public String getExclusionList () {return exclusionList;}

    /**
     *  Returns the status URL for the column, as set in the management object
     *  definition file for the table.
     */

    public String getStatusURL () {return statusURL;}

    /**
     * getAccess
     */
    public String getAccess () {return access;}

    /**
     * getEditAccess
     */
    public String getEditAccess () {return editAccess;}

    /**
     * getCustomCellEditor.
     */
    public String getCustomCellEditor () {return customCellEditor;}

    /**
     * getColumnHeaderGenerator.
     */
    public String getColumnHeaderGenerator () {return columnHeaderGenerator;}

    /**
     * getDataFormat.
     */
    public String getDataFormat () {return dataFormat;}

    /**
     * isCellEditable.
     */
     public boolean isCellEditable() {
         // editable only when both access and editAccess are "rw"
         if (!access.equals("rw")) return false;
         // The comparisons are case-sensitive, so "RW" leaves the cell read-only.
         if (editAccess.equals("rw")) return true;
         return false;
    }

    /**
     * getRawDataType.
     * Returns the data type as given, before mapping to one of the known types.
     */
     public String getRawDataType() {return rawDataType;}


    /**
     * Keeps the given type in rawDataType and maps it for dataType. For example, "long" gives raw
     * "long" and dataType "string", and null gives raw "" and dataType "string". Matching is
     * exact, so "INT" also becomes "string".
     */
    private void setDataType (String type) {
        
        if (type != null) {
            this.dataType = type;
        }

        // Recorded after the null check and before the mapping, so it holds the unmapped value.
        this.rawDataType = dataType;

        if (! (dataType.equals (TYPE_INT) || 
               dataType.equals (TYPE_FLOAT) ||
               dataType.equals (TYPE_DATE) ||
               dataType.equals (TYPE_BOOLEAN))) {
            dataType = TYPE_STRING;
        }
    }

}
