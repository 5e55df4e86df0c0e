package com.sun.symon.base.client.table;

import com.sun.symon.base.client.topology.SMFamilyCommands;

/**
 *  Contains all the parsed information about a table format response.
 */

public class SMTableFormat {

    private boolean isVertical;
    private boolean isScalar;
    private String refreshInterval;
    private String[] indexURLs;
    private SMTableColumnFormat[] columns;
    private String tableTitle;
    private int tableWidth;
    private SMFamilyCommands tableRowCmds;
    private SMFamilyCommands tableHdrCmds;
	private String tableMenuGenerator;

    /**
     * Only refreshInterval gets a default. The other values, including null arrays, are stored as
     * given, and the arrays are shared with the caller and with getter callers, not copied.
     */
    public SMTableFormat(boolean isVertical,
                         boolean isScalar,
                         String refreshInterval,
                         String[] indexURLs,
                         String tableTitle, 
                         int tableWidth,
                         SMFamilyCommands tableHdrCmds,
                         SMFamilyCommands tableRowCmds,
			 String aTableMenuGenerator,
                         SMTableColumnFormat[] columns) {

        this.isVertical = isVertical;
        this.isScalar = isScalar;

        // A null interval is stored as "".
        this.refreshInterval = ((refreshInterval != null) ? refreshInterval : "");
        this.indexURLs = indexURLs;
        this.columns = columns;
        this.tableTitle = tableTitle;
        this.tableHdrCmds = tableHdrCmds;
        this.tableRowCmds = tableRowCmds;
        this.tableMenuGenerator = aTableMenuGenerator;
        // Stored without a range check; getWidth documents it as a percentage.
        this.tableWidth = tableWidth;
    }

    public SMTableFormat(boolean isVertical,
                         boolean isScalar,
                         String refreshInterval,
                         String[] indexURLs,
                         String tableTitle, 
                         int tableWidth,
                         SMFamilyCommands tableHdrCmds,
                         SMFamilyCommands tableRowCmds,
                         SMTableColumnFormat[] columns) {

	// Passes a null menu generator, so getTableMenuGenerator returns null for tables built this
	// way.
	this(isVertical, isScalar, refreshInterval, indexURLs, tableTitle, tableWidth, tableHdrCmds, tableRowCmds, null,  columns);
    }

    /**
     *  Returns the specified column format for the table.
     *  @param column The desired column (first column is column 0).
     */
    public SMTableColumnFormat getColumn (int column) {
        // An out-of-range index returns null instead of throwing. With 3 columns, getColumn(3) and
        // getColumn(-1) both give null. A null columns array makes this method and getNumColumns
        // throw.
        SMTableColumnFormat col = null;
        if (column >= 0 &&
            column < columns.length) {
            col = columns[column];
        }
        return (col);
    }

    /**
     *  Returns all the column formats for the table.
     */
    public SMTableColumnFormat[] getColumns () {return columns;}


    /**
     *  Returns the URLs which define the index for the table.  Each
     *  URL defines an index field within a table.  For a
     *  non-contiguous index, this will be multiple URLs (one
     *  per index field), for a contiguous index, this will be 1
     *  or more URLs, depending on the number of index fields, and
     *  there will be a field URL for each index field within the
     *  same contiguous object instance group.
     */
    public String[] getIndexURLs () {return indexURLs;}


    /**
     *  Indicates if the fields within a scalar table are from multiple object
     *  groups for table rows (true), or multiple columns of fields from
     *  within a single object group (false).
     */
    public boolean getIsScalar () {return isScalar;}


    /**
     *  Returns the vertical property of the table.
     */
    public boolean getIsVertical () {return isVertical;}

    /**
     *  Returns the number of columns in the table.
     */
    public int getNumColumns () {return columns.length;}

    /**
     *  Returns the default table refresh interval, as defined in the
     *  table management object definition.
     */
    public String getRefreshInterval () {return refreshInterval;}

    /**
     *  Returns the SMFamilyCommands, which contains the numeric command ids 
     *  for the commands on the menu bar of the table header section.
     *
     */
    public SMFamilyCommands getTableHdrCommands () {return tableHdrCmds;}

    /**
     *  Returns the SMFamilyCommands, which contains the numeric command ids 
     *  for the commands provided for the table rows created with this
     *  table format.
     *
     */
    public SMFamilyCommands getTableRowCommands () {return tableRowCmds;}

    /**
     *  Returns the URL of the table popup menu generator, as specified
     *  in the management object definition file for the table.  This is an
     *  optional field which may be null.
     */
    public String getTableMenuGenerator () {return tableMenuGenerator;}

    /**
     *   Returns the title of the table, as specified in the management object
     *   definition file.
     */
    public String getTitle () {return tableTitle;}

    /**
     *   Returns the width of the table as a percentage of the the table container,
     *   as specified in the management object definition file for the table.
     */
    public int getWidth() {return tableWidth;}

}
