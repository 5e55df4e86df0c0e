/*
 * Stores a grid of CvTblCell objects for a table of monitored objects and their attributes, shown
 * either one object per row or, when vertical, one attribute per row with objects as columns.
 * Values arrive as column-major string arrays through setDataValues, or in paged parts through
 * setBulkDataValues, and alarm states arrive through setStatusValues. When status URLs exist and
 * the table is not large, values are written into rawCellData, and mapCellData rebuilds cellData
 * from it, keeping only rows whose severities match the alarm filter. A displayed row reaches
 * stored data through indexes (the sort permutation) and then rowsMapping (filtered position to
 * raw index). The id-taking overloads use updateLock so the status for an update id is applied
 * only after the data with that id, and calls carrying an older id are dropped.
 */
package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

// Table model for a spreadsheet
public class CvTblTableModel extends AbstractTableModel {
    /**
     * Shown cells as a Vector of row Vectors; horizontally each outer element is an object and
     * each inner slot an attribute, vertically outer index 0 is the metric column and objects
     * start at outer index 1.
     */
    protected Vector	    cellData = new Vector();		// CvTblCell
    /**
     * Unfiltered cells that status values are written into when filtering applies; after a full
     * set it is the very same Vector as cellData.
     */
    protected Vector	    rawCellData = new Vector();		// CvTblCell
    protected Vector	    filterListeners = new Vector();	// CvTblFilterListener
    /**
     * One list of severity codes per object (horizontal) or per attribute column (vertical),
     * rebuilt on each status set and read by the alarm filter and the filter counts.
     */
    protected ArrayList	    rowsSeverity[];
    /**
     * Maps a filtered position to its index in the raw data; an identity map after a full set.
     */
    protected int	    rowsMapping[];
    protected Vector	    tableEventListeners = new Vector();
							// CvTblTableEventListener
    protected Color	    foreground = Color.black;
    protected Color	    background  = Color.white;
    protected Font	    alarmFont	= CvTable.DEFAULT_ALARM_FONT;
    protected Font	    headerFont = CvTable.DEFAULT_HEADER_FONT;
    protected Font	    normalFont = CvTable.DEFAULT_NORMAL_FONT;
    protected String	    dataURLs[] = null;
    protected String	    internalNames[] = null;
    protected String	    headerNames[] = null;
    protected String	    statusURLs[] = null;
    protected int	    rowNum;
    /**
     * Compound object id per raw object, in dataValues order, built from the index columns;
     * indexValues4URL holds the same ids escaped for use after '#' in a URL.
     */
    protected String	    indexValues[] = null;
    protected String	    indexValues4URL[] = null;
    protected String	    indexURLs[] = new String[0];
    protected String	    alarmMode = "background";
    protected int	    rowCount = 0;
    protected int	    columnCount = 0;
    protected int	    realNumColumns = 0;
    /**
     * Caps used by getRowCount: horizontally updatedColumnCount limits the visible object rows,
     * vertically updatedRowCount limits the visible attribute rows; setting one to 0 hides all
     * rows while keeping the data.
     */
    protected int	    updatedRowCount = 0;
    protected int	    updatedColumnCount = 0;
    protected boolean	    vertical = false;
    protected boolean	    isLarge = false;
    protected boolean	    initialized = false;
    protected String	    refInterval = null;
    protected CvTableContainer ownerTable = null;
						// the table contains this table
    // the page rows received so far through setBulkDataValues
    private String[][] bulkValues = null;
    protected int	    tableNumber = 0;
    /**
     * One Boolean per attribute column, read by isCellEditable.
     */
    protected Vector	    accessValues=new Vector();
						// R or R/W
    protected Vector	    cEditorName=new Vector();
						// cell editor class name
    protected Vector	    dFormats=new Vector();
						// format pattern
    protected ArrayList	    sevMapping;
    TableCellEditor	    customEditors[];
    /**
     * Severity codes selected by setAlarmFilter; empty means every row is kept.
     */
    protected Vector	    alarmFilter = new Vector();
    protected CvCommonTable ownTable = null;
    protected boolean	    allowEdit = false;
    /**
     * Sort permutation: entry i is the stored row shown at view row i in horizontal mode.
     */
    protected int	    indexes[];

    /**
     * Columns compared in order when sorting, the first unequal one deciding; sortByColumn keeps
     * exactly one.
     */
    Vector sortingColumns = new Vector();
    boolean ascending = true;
    /**
     * True until the first setDataValues call; setAlarmFilter re-filters only once this is false.
     */
    boolean firstSet = true;
    int compares;

   /**
    * Severity codes kept in rowsSeverity and alarmFilter; state2severity maps alarm state strings
    * to them.
    */
   public final static int ERR = 25;
   public final static int WRN = 15;
   public final static int INF = 5;
   public final static int DWN = 29;

    /**
     * Guarded by updateLock: dataSetting is true while a data or status set runs, dataUpdated is
     * true from a finished data set until its status set ends, and updateId is the id of the last
     * finished data set.
     */
    boolean dataSetting = false;
    boolean dataUpdated = false;
    long updateId = 0;
    Object updateLock = new Object();

    public CvTblTableModel(CvTableContainer ownerTable, int tableNumber) {
	this.ownerTable = ownerTable;
	this.tableNumber = tableNumber;
	// Called while both counts are still zero, so indexes starts as an empty array.
	reallocateIndexes();
    }

    public CvTblTableModel() {
	indexes = new int[0];
    }
    
    public void addTableEventListener(CvTblTableEventListener l) {
	tableEventListeners.addElement(l);
    }
    
    public Font getAlarmFont() { 
	return alarmFont; 
    }

    public int getColumnCount() { 
	// Vertical mode swaps the axes because cellData stays object-major, so the shown columns are
	// the outer entries.
	return (!vertical) ? columnCount : rowCount; 
    }

    public String[] getDataURLs() {
	// With index columns, returns the index URLs followed by the first realNumColumns data URLs;
	// for example 1 index URL and 3 columns give 4 entries.
	if (indexURLs.length > 0) {
	    String urls[] = new String[realNumColumns + indexURLs.length];
	    int i, j;
	    for (i = 0; i < indexURLs.length; i++) {
		urls[i] = indexURLs[i];
	    }
	    j = i;
	    for (i = 0; i < realNumColumns; i++, j++) {
		urls[j] = dataURLs[i];
	    }
	    return urls;
	} else {
	    return dataURLs;
	}
    }

	/*
	 * Provides the internal names of the columns, e.g. for table event
	 * listeners that need to check which columns belong to the row an
	 * event is fired against.
	 */
    public String[] getInternalColumnNames() {
    	return this.internalNames;
    }
    
    public String getFullURL(int row, int col) {
	String url = getURL(row, col);
	if (url == null)
	    return null;

	// Only horizontal rows carry an object id, appended after '#' in escaped form, e.g.
	// "url#a%2cb,c".
	if (indexValues != null && !vertical) {
	    String iv = getIndexValue4URL(row);
	    if ((iv != null) && (iv.length() != 0))
		return (new StringBuffer(url).append("#").append(iv).toString());
	    else
		return url;
	} else
	    return url;
    }

    public String getFullName(int row, int col) {
	int realCol = -1;
	// Resolves the attribute column: horizontally the column itself, vertically the view row
	// mapped to its raw attribute through rowsMapping; the owner table supplies the heading.
	if (!vertical)
	    realCol = col;
	else
	    realCol = (rowsMapping != null) ? rowsMapping[row] : row;

	if (realCol < 0)
	    return null;
	String fullName= ownerTable.getColumnHeading(this.tableNumber, realCol);
	return fullName;
    }

    public String getExclusionInfo(int row, int col) {
	// Uses the same attribute resolution as getFullName and asks the owner table for that column's
	// exclusions.
	int realCol = -1;
	if (!vertical)
	    realCol = col;
	else
	    realCol = (rowsMapping != null) ? rowsMapping[row] : row;

	if (realCol < 0)
	    return null;
	return ownerTable.getExclusionsFor(this.tableNumber, realCol);
    }

    public Font getHeaderFont() { 
	return headerFont; 
    }

    public String[] getIndexURLs() { 
	return indexURLs; 
    }

    public String getIndexValue(int row) {
	int r = row;

	// A view row outside the sort permutation yields "" rather than an exception.
	if (row < 0 || row >= indexes.length)
	    return "";

	// View row goes through the sort permutation and then through the filter mapping to reach the
	// raw object whose id is returned.
	if (indexes != null)
	    row = r = indexes[r];
	if (rowsMapping != null)
	    r = rowsMapping[row];

	if (indexValues == null || indexURLs.length == 0)
	    return "";
	else
	    return ((r >= 0 && r < indexValues.length) ?
		    indexValues[r] : "");
    }

    public String getIndexValue4URL(int row) {
	int r = row;
	// Same two-step mapping as getIndexValue, but each step is bounds-checked so an out-of-range
	// row still reaches the final range test and yields "".
	if (indexes != null && row >= 0 && row < indexes.length)
	    row = r = indexes[r];
	if (rowsMapping != null && row >= 0 && row < rowsMapping.length)
	    r = rowsMapping[row];

	if (indexValues4URL == null || indexURLs.length == 0)
	    return "";
	else
	    return ((r >= 0 && r < indexValues4URL.length) ?
		    indexValues4URL[r] : "");
    }
    	
    public Font getNormalFont() { 
	return normalFont; 
    }

    public int getRowCount() {
	int imo;

	// Visible rows are the smaller of the stored count and the cap, so shrinkSize, updateRowNumber
	// and an active alarm filter can hide rows without dropping cells.
	if (vertical)
	    imo = (updatedRowCount < columnCount) ? updatedRowCount : columnCount;
	else
	    imo = (updatedColumnCount < rowCount) ? updatedColumnCount : rowCount;

	return imo;
    }

    public int getRowFromIndexValue(String iv) {
	if (iv == null)
	    return -1;
	// Without index columns every lookup yields 0, so every status entry lands on the first
	// object.
	if (indexValues == null || indexURLs.length == 0)
	    return 0;

	// Linear search by exact string match; null ids are skipped and -1 means no object has this
	// id.
	for (int i = 0; i < indexValues.length; i++) {
	    if (indexValues[i] == null)
		continue;

	    if (indexValues[i].compareTo(iv) == 0)
		return i;
	}
	return -1;
    }

    public String[] getStatusURLs() { 
	return statusURLs; 
    }

    public String getURL(int row, int col) {
	String url = null;
	// Horizontally the URL belongs to the column; vertically the view row is mapped through
	// rowsMapping to its raw attribute.
	if (!vertical) {
	    if (dataURLs.length > col - 1) {
		url = dataURLs[col];
	    }
	} else if (dataURLs.length > row - 1) {
	    int rwm = (rowsMapping != null) ? rowsMapping[row] : row;
	    url = dataURLs[rwm];
	}
	return url;
    }

    public Object getValueAt(int row, int col) {
	Object cellData = null;
	// Vertical tables are never sorted, so only horizontal rows pass through the indexes
	// permutation.
	if (vertical) {
	    return getRawValueAt(row, col);
    	}
	if (row < 0 || row >= indexes.length) {
	    return null;
	}
	cellData = cellData = getRawValueAt(indexes[row], col);
	return cellData;
    }

    public Object getRawValueAt(int row, int col) {
	Object cellData = null;

	// Indexes are storage positions; vertical mode swaps them because cells stay stored
	// object-major, and any out-of-range index yields null.
	if (!vertical){

	    if (row < 0 || row >= rowCount || col < 0 || col >= columnCount)
		return null;

	    cellData = ((Vector)this.cellData.elementAt(row)).elementAt(col);
	}
	else {
	    if (row < 0 || row >= columnCount || col < 0 || col >= rowCount)
		return null;
	    cellData = ((Vector)this.cellData.elementAt(col)).elementAt(row);
	}

	return cellData;
    }

    public boolean getVertical() { 
	return vertical; 
    }	

    public boolean getIsLarge() {
	return isLarge;
    }

    public boolean isCellEditable(int row, int col) {
	// Editing needs allowEdit and a non-empty accessValues; the Boolean for the cell's attribute
	// decides, indexed by row when vertical (column 0 never editable) and by column otherwise.
	if (!allowEdit)
	    return false;
		
	if (vertical) {
	    if (row < 0 || row > columnCount)
		return false;                   
	    if (col == 0)
		return false; //metric column is always "no change"
	    if (accessValues.isEmpty())
		return false;
	    return ((Boolean)accessValues.elementAt(row)).booleanValue();
	}
	else {
	    if (accessValues.isEmpty())
		return false;
	    if (col < 0 || col > accessValues.size())
		return false;
	    return ((Boolean)accessValues.elementAt(col)).booleanValue();
	}
    }

    public void removeTableEventListener(CvTblTableEventListener l) {
	tableEventListeners.removeElement(l);
    }
    
    public void setAlarmFont(Font f) { 
	alarmFont = (f != null) ? f : CvTable.DEFAULT_ALARM_FONT;	
    }

    public void setAlarmFilter(String fil) {
	// Matches by substring, so "ERR,WRN" selects codes 25 and 15; the filter is cleared first and
	// re-applied only after data has arrived.
	alarmFilter.removeAllElements();
	if (fil.indexOf("ERR") >= 0) {
	    Integer f = new Integer(ERR);
	    alarmFilter.add(f);
	}
	if (fil.indexOf("WRN") >= 0) {
	    Integer f = new Integer(WRN);
	    alarmFilter.add(f);
        }
        if (fil.indexOf("INF") >= 0) {
	    Integer f = new Integer(INF);
	    alarmFilter.add(f);
        }
        if (fil.indexOf("DWN") >= 0) {
	    Integer f = new Integer(DWN);
	    alarmFilter.add(f);
        }

	if (firstSet == false) 
	    mapCellData(false);
    }

    protected void setAllCellProperties() {
	// Pushes the current fonts, colors and alarm mode onto every stored cell, skipping empty
	// slots, then repaints once.
	for (int i = 0; i < rowCount; i++) {
	    Vector rowElements = (Vector)(cellData.elementAt(i));
	    for (int j = 0; j < rowElements.size(); j++) {
		Object o = rowElements.elementAt(j);
		if (o instanceof CvTblCell)
		    setCellProperties((CvTblCell)o);
	    }
	}
	fireTableDataChanged();
    }

    public void setEditInfo(Vector aV, Vector cEditorNames, Vector dfs, int numAllColumns) {
	// The vectors are kept by reference; customEditors is replaced with numAllColumns nulls,
	// dropping any editors set before.
	accessValues=aV;
	cEditorName=cEditorNames;
	dFormats=dfs;
	customEditors=new TableCellEditor[numAllColumns];

	for (int i=0;i<numAllColumns;i++){
	    customEditors[i]=null;
	}
    }

    public void addFilterListener(CvTblFilterListener l) {
	filterListeners.add(l);
    }

    /**
     * Sends listeners a five-string array: result[0] is the row total, results 1 to 4 are the
     * counts of rows holding ERR, WRN, INF and DWN; a row with several severities counts in each,
     * and without hasError the counts stay "0".
     */
    public void fireFilterChange(boolean hasError) {
	try {
	    int ERR_ = 0;
	    int WRN_ = 0;
	    int INF_ = 0;
	    int DWN_ = 0;
	    String result[] = new String[5];
	    if (rowsSeverity != null)
		result[0] = new StringBuffer("").append(rowsSeverity.length).toString();
	    else 
		result[0] = new StringBuffer("").append(this.getRowCount()).toString();

	    for (int idx = 1; idx < 5; idx++)
		result[idx] = "0";

	    if (hasError && rowsSeverity != null) {
		for (int i = 0; i < rowsSeverity.length; i++) {
		    ArrayList al = rowsSeverity[i];
		    if (al.contains(new Integer(ERR)))
			ERR_++;
		    if (al.contains(new Integer(WRN)))
			WRN_++;
		    if (al.contains(new Integer(INF)))
			INF_++;
		    if (al.contains(new Integer(DWN)))
			DWN_++;
		}
		result[1] = new StringBuffer("").append(ERR_).toString();
		result[2] = new StringBuffer("").append(WRN_).toString();
		result[3] = new StringBuffer("").append(INF_).toString();
		result[4] = new StringBuffer("").append(DWN_).toString();
	    }

	    CvTblFilterEvent e = new CvTblFilterEvent(this, result);
	    for (int i = 0; i < filterListeners.size(); i++) {
		((CvTblFilterListener)filterListeners.get(i)).labelsChanged(e);
	    }
	} catch (Exception a) {
	    a.printStackTrace();
	}
    }

    public void removeFilterListener(CvTblFilterListener l) {
	filterListeners.removeElement(l);
    }

    public TableCellEditor getCustomerEditor(int row, int col) {
	// Editors are kept per raw attribute column, reached through convertIndex.
	int co = convertIndex(row, col);
	return customEditors[co];
    }

    public void setCustomerEditor(int row, int col, TableCellEditor cellEditor) {
	// Vertically the row selects the attribute through rowsMapping; horizontally the column is
	// used directly.
	if (vertical) {
	    customEditors[convertIndex(row, col)] = cellEditor;
	} else {
	    customEditors[col] = cellEditor;
	}
    }

    public String getDataFormat(int row, int col) {
	String dataFormat=null;

	if (!vertical){
	    if (row < 0 || row > rowCount || col < 0 || col > columnCount)
		return null;
	}
	else{
	    if (row < 0 || row > columnCount || col < 1 || col > rowCount)
		return null;
	}

	// An empty format string stands for no format and is returned as null.
	if (!dFormats.isEmpty()){
	    int cn = convertIndex (row,col);
	    dataFormat=(String)dFormats.elementAt(cn);
	    if (dataFormat.equals(""))
		dataFormat=null;
	}
	return dataFormat;
    }

    public String getCustomEditorName(int row, int col) {
	String editorName=null;

	if (!vertical){
	    if (row < 0 || row > rowCount || col < 0 || col > columnCount)
		return null;
	}
	else{
	    if (row < 0 || row > columnCount || col < 1 || col > rowCount)
		return null;
	}

	if (!dFormats.isEmpty()){
	    int cn = convertIndex (row,col);
	    editorName=(String)cEditorName.elementAt(cn);
	}
	return editorName;
    }

    public void setAllProperties(Font headerFont, Font normalFont, 
				 Font alarmFont, String alarmMode) {
	setAlarmFont(alarmFont);
	setHeaderFont(headerFont);
	setNormalFont(normalFont);
	this.alarmMode = alarmMode;
	setAllCellProperties();
    }

    public void setAllowEdit(boolean allowEdit) {
	this.allowEdit = allowEdit;
    }
    
    public void setBackground(Color c) { 
	background = c;
    }

    protected void setCellProperties(CvTblCell cell) {
	if(cell != null) {
	    cell.setHeaderFont(headerFont);
	    cell.setNormalFont(normalFont);
	    cell.setAlarmFont(alarmFont);
	    cell.setForeground(foreground);
	    cell.setBackground(background);
	    cell.setAlarmMode(alarmMode);
	}
    }
    protected String escapeSpecialChars(String value) {
	    // Replaces ',' with %2c, '%' with %25 and '#' with %23 so a value fits inside a
	    // comma-joined id placed after '#' in a URL; e.g. "a,b" becomes "a%2cb". Strings holding
	    // none of them are appended unchanged.
	    StringBuffer escape = new StringBuffer(64);

	    if (value == null || value.length() == 0 ||
		(value.indexOf(",") == -1
		 && value.indexOf("%") == -1
		 && value.indexOf("#") == -1)) {
		escape.append(value);
	    } else {
		// We must perform this on the string itself as the value
		// may contain other characters that we don't handle.
		for (int index = 0; index < value.length(); index++) {
		    if (value.charAt(index) == ',') { 
			escape.append("%2c");
		    } else if (value.charAt(index) == '%') {
			escape.append("%25");
		    } else if (value.charAt(index) == '#') {
			escape.append("%23");
		    } else {
			escape.append(value.charAt(index));
		    }
		}
	    }
	    return (new String(escape));
	}

    public void shrinkSize(int newSize) {
	// Only lowers the visible object count: with 30 visible rows, shrinkSize(10) shows 10 and
	// shrinkSize(40) does nothing.
	if (newSize > this.updatedColumnCount) 
	    return; 
	this.updatedRowCount = this.dataURLs.length;
	this.updatedColumnCount = newSize;                      
	fireTableDataChanged();
    }
   
    public void setDataValue(int row,int col,String value){

	// Looks up through the sort permutation; a missing cell is created with the current
	// properties, otherwise only its value changes.
	CvTblCell cellValue=(CvTblCell)getValueAt(row, col);
	if (cellValue==null){
	    cellValue = new CvTblCell(false, value);
	    setCellProperties(cellValue);
	    setValueAt(cellValue, row, col);
	    
	} else {
	    cellValue.setDataValue(value);
	}
	fireTableDataChanged();
	
    }

    public String getDataValue(int row, int col) {
    
	// Returns null outside the table; vertically column 0, the metric column, is excluded.
	if (!vertical){
	    if (row < 0 || row > rowCount || col < 0 || col > columnCount)
		return null;
	}
	else {
	    if (row < 0 || row > columnCount || col < 1 || col > rowCount)
		return null;
	}

	CvTblCell cellValue=(CvTblCell)getValueAt(row, col);   
	
	if(cellValue!=null) 
	{
	    return cellValue.getDataValue();
	}
	else 
	{
	    return null;
	}
    }
   
    public String getDataValue(int row,String attrName){
	// The attribute's column is found by exact match in internalNames, so initColInternalNames
	// must have run first.
	int attrColumnb=-1;
	for (int k=0;k<this.internalNames.length;k++){
	    if(attrName.compareTo(internalNames[k])==0)
		{
		    attrColumnb=k;
		    break;
		}
	}
	
	if(attrColumnb==-1)
	    return null;
	
	return(getDataValue(row, attrColumnb)); 
	
    }
    
    public void clearPageSortIndex(){
	    synchronized(this) {
		// Resets the sort permutation to an identity over a fixed 20 rows, regardless of the row
		// count.
		indexes = new int[20];
		int rowCount = 20;
		for (int i = 0; i < rowCount; i++) {
		    indexes[i] = i;
		}
	    }
    }
    
    
    public void setDataValues(String[][] dataValues) {

	// the column that is the object id
	int indexColumnNumber = 0;
	// Without index columns indexValues is not rebuilt here; objects are then addressed by
	// position.
	if (dataValues == null)
	    return;

	// Vertical data is shifted one outer slot so slot 0 stays for the metric column.
	int columnOffset = (getVertical() == true) ? 1 : 0;
	// do we have an index column?
	if (indexURLs.length > 0) {
	    String value = "";
	    String iv4URL = "";
	    // Each object's id joins all index columns with ","; for index values "a,b" and "c" the id
	    // is "a,b,c" and the URL form is "a%2cb,c".
	    indexValues = new String[dataValues[indexColumnNumber].length];
	    indexValues4URL = new String[dataValues[indexColumnNumber].length];        
	    for (int i = 0; i < dataValues[indexColumnNumber].length; i++) {
		value = dataValues[indexColumnNumber][i];
		iv4URL = escapeSpecialChars(value);
		// find out the compound value of the object id
		for (int j = 1;j < indexURLs.length;j++) {
		    value += "," + dataValues[indexColumnNumber + j][i];
		    iv4URL += "," + escapeSpecialChars(dataValues[indexColumnNumber + j][i]);
		}
		indexValues[i] = value;
		indexValues4URL[i] = iv4URL;
	    }
	}
	boolean fullSet = false;
        String servURLs[] = CvTable.removeBlankURLs(this.statusURLs);
	// A full set writes straight into cellData and skips alarm filtering; it applies to large
	// tables and tables with no status columns.
	if ((isLarge || statusURLs.length == 0) || (servURLs == null)) 
	    fullSet = true;


	// On the first vertical filtered set, rawCellData starts as a copy of the row structure
	// already in cellData, sharing the same cell objects.
	if(!fullSet && vertical == true && firstSet == true) {
	    rawCellData = filteringData(cellData, false);
	}
	firstSet = false;
	// Data columns begin after the index columns, so y = 0 is the first attribute.
	setTblData(dataValues, indexColumnNumber + indexURLs.length, columnOffset, fullSet);
    }

    public void setDataValues(String[][] dataValues, long id) {

	if (dataValues == null)
	    return;
    
	if (!startDataSet(id))
	    return;

	try {
	    setDataValues(dataValues);
	} finally {
	    finishDataSet(id);
	}
    }

    /**
     * Sets one part of a page whose rows arrive in several replies. dataValues is indexed
     * [column][row] like setDataValues; its rows become the page rows from rowOffset on. A part
     * at offset 0 starts the page afresh, and each part sets the page rows received so far.
     */
    public void setBulkDataValues(String[][] dataValues, int rowOffset) {

	if (dataValues == null)
	    return;

	// Offset 0 or a different column count starts a new page; otherwise earlier rows are kept.
	if (rowOffset == 0 || bulkValues == null || bulkValues.length != dataValues.length)
	    bulkValues = new String[dataValues.length][0];

	for (int j = 0; j < dataValues.length; j++) {
	    // Each column is rebuilt as the rows before rowOffset plus this part; parts of 20 rows at
	    // 0 and 15 at 20 give 35 rows, and any gap before rowOffset stays null.
	    String[] column = new String[rowOffset + dataValues[j].length];
	    System.arraycopy(bulkValues[j], 0, column, 0, Math.min(rowOffset, bulkValues[j].length));
	    System.arraycopy(dataValues[j], 0, column, rowOffset, dataValues[j].length);
	    bulkValues[j] = column;
	}
	// The whole page so far is set again, so cells of earlier rows are reused and only their
	// values change.
	setDataValues(bulkValues);
    }

    /**
     * True when any severity in the list is one of the selected filter codes.
     */
    private boolean rowInAlarmFilter(ArrayList states){
	for (int i = 0; i < states.size(); i++) {
	    if (alarmFilter.contains((Integer)states.get(i)))
		    return true;
	}
	return false;
    }

    /**
     * Builds new row Vectors holding the same cells; with adjustNumberRows and a non-empty filter
     * it drops objects (horizontal) or attribute slots (vertical) whose severities miss the
     * filter, and records each kept raw index in sevMapping. Null rows are skipped and any
     * exception yields null.
     */
    protected Vector  filteringData(Vector cellData, boolean adjustNumberRows){
	try {
	    Vector newCellData = new Vector();
	    sevMapping = new ArrayList();
	    for (int r = 0; r < cellData.size(); r++) {
		if((Vector)cellData.elementAt(r) == null)
		    continue;

		if (!adjustNumberRows || vertical || alarmFilter.size() <= 0 || rowInAlarmFilter(rowsSeverity[r])) {
		    Vector oldRow = ((Vector)cellData.elementAt(r));
		    Vector newRow = new Vector(oldRow.size());
		    for (int c = 0; c < oldRow.size(); c++) {
			if (!adjustNumberRows || !vertical || alarmFilter.size() <= 0 || rowInAlarmFilter(rowsSeverity[c])) {
			    // Vertically the kept attributes are recorded once, from outer slot 0, since every
			    // object keeps the same slots.
			    if(vertical == true && r == 0)
				sevMapping.add(new Integer(c));
			    newRow.add(((CvTblCell)(oldRow.elementAt(c))));
			}
		    }
		    newCellData.add(newRow);

		    if(vertical == false){
			sevMapping.add(new Integer(r));	
		    }		
		}  
	    }
	    return newCellData;
	} catch (Exception a) {
	    a.printStackTrace();
	}
	return null;
    } 

    /**
     * Unknown states map to 0, which matches no filter code.
     */
    private int state2severity(String state){
	if (state.equals("ERR"))
	    return ERR;
	else if (state.equals("WRN"))
	    return WRN;
	else if (state.equals("INF"))
	    return INF;
	else if (state.equals("DIS"))
	    return DWN;
	return 0;
    }

    private ArrayList[] initArrayList(int len) {
	ArrayList fal[] = new ArrayList[len];
	for (int i = 0; i < len; i++)
	    fal[i] = new ArrayList();
	return fal;
    }
   
    /**
     * Turns a view position into the raw attribute column used by the per-column editor, format
     * and editor-name lists.
     */
    private int convertIndex(int row, int col) {
	int co = 0;
	if (vertical) {
	    co = (rowsMapping != null) ? rowsMapping[row] : row;	    
	} else {
	    co = col;
	}
	return co;
    }

    public void setTblData(String[][] dataValues, int startIndex, int cellIndex, boolean fullSet) {

	Vector cellData = new Vector();

	// A full set resets the sort to identity over the new object count and writes into cellData;
	// otherwise writes go to rawCellData.
	if (fullSet) {
	    reallocateIndexes(dataValues[0].length);
	    cellData = this.cellData;
	} else {
	    if (!vertical) {
		// drop the rows beyond the new row count
		while (dataValues[0].length < rawCellData.size()) {
		    rawCellData.removeElementAt(rawCellData.size() - 1);
		}
	    }
	    cellData = rawCellData;
	}
		
	// x is the stored object slot (shifted by cellIndex) and y the attribute; existing cells keep
	// their properties and only take the new value.
	for (int j = startIndex; j < dataValues.length; j++) {
	    for (int i = 0; i < dataValues[j].length; i++) {
		CvTblCell cellValue = null;
		int x = i + cellIndex;
		int y = j - startIndex;	    
		if (x < cellData.size()) {
		    if (y <  ((Vector)cellData.elementAt(x)).size()) {
			cellValue = (CvTblCell)((Vector)(cellData.elementAt(x))).elementAt(y);
		    }
		}
		String attributeName = dataURLs[y];
		// Attributes with no data URL get no cell.
		if (attributeName != null && attributeName.length() > 0) {
		    if (cellValue == null) {
			cellValue = new CvTblCell(false, dataValues[j][i]);
			setCellProperties(cellValue);
			if (fullSet) {
			    // setValueAt maps x through indexes, which the earlier reallocateIndexes made an
			    // identity, so x lands on the same stored row.
			    setValueAt(cellValue, x, y);
			} else {
			    setValueAt(cellValue, x, y, cellData);
			}
			if (this.ownerTable != null)
			    cellValue.setColumnHeading(
				this.ownerTable.getColumnHeading(
				    this.tableNumber, y));
		    } else {
			cellValue.setDataValue(dataValues[j][i]);
		    }
		}
	    }
	}
	// Large tables keep no severity lists; others clear them here until the next status set.
	if (isLarge == false) {
	    if (vertical) {
		rowsSeverity = initArrayList(dataValues.length);
	    } else {
		rowsSeverity = initArrayList(dataValues[0].length);
	    }
	}
	
	if (fullSet) {
	    if (dataValues != null && dataValues.length != 0 && 
		dataValues[0] != null) {		
		updatedColumnCount = dataValues[0].length;
		updatedRowCount = dataValues.length;
	    }

	    // Filter mapping reset to identity over the attributes (vertical) or objects (horizontal).
	    int uplimit = vertical ? updatedRowCount : updatedColumnCount;
	    rowsMapping = new int[uplimit];
	    for (int i = 0; i < uplimit; i++) {
		rowsMapping[i] = i;
	    }
	    // With a filter active, all rows stay hidden until a status set runs mapCellData.
	    if (isLarge == false && alarmFilter.size() > 0) {
		if (vertical) 
		    updatedRowCount = 0;
		else 
		    updatedColumnCount = 0;
	    }
	    if (isLarge == false)
		fireFilterChange(false); 
	    fireTableDataChanged();
	    // From here rawCellData and cellData are the same Vector, so later filtered status sets
	    // start from this data.
	    this.rawCellData = this.cellData;
	    // Reapplies the user's current sort to the new rows.
	    reSortingColumn();
	} 
    } 

    public void setForeground(Color c) { 
	foreground = c; 
    }

    public void setHeaderFont(Font f) { 
	headerFont = (f != null) ? f : CvTable.DEFAULT_HEADER_FONT;	
    }

    public void setIndexURLs(String[] urls) { 
	indexURLs = urls; 
    }

    public void setNormalFont(Font f) { 
	normalFont = (f != null) ? f : CvTable.DEFAULT_NORMAL_FONT;	
    }

    public void setRealNumColumns(int num) {
	if (realNumColumns < 0)
	    return;
	String[] tmp = null;
	// Both URL arrays are resized to num, keeping existing leading entries; new slots are null.
	realNumColumns = num;
	if (dataURLs == null)
	    dataURLs = new String[num];
	else if (num < dataURLs.length) {
	    tmp = new String[num];
	    for (int i = 0; i < num; i++)
		tmp[i] = dataURLs[i];
	    dataURLs = tmp;
	} else if (num > dataURLs.length) {
	    tmp = new String[num];
	    for (int i = 0; i < dataURLs.length; i++)
		tmp[i] = dataURLs[i];
	    dataURLs = tmp;
	}
	if (statusURLs == null)
	    statusURLs = new String[num];
	else if (num < statusURLs.length) {
	    tmp = new String[num];
	    for (int i = 0; i < num; i++)
		tmp[i] = statusURLs[i];
	    statusURLs = tmp;
	} else if (num > statusURLs.length) {
	    tmp = new String[num];
	    for (int i = 0; i < statusURLs.length; i++)
		tmp[i] = statusURLs[i];
	    statusURLs = tmp;
	}
    }

    public void setStatusValues(SMAlarmStatusData[][] values) {

	try {
	    if (values == null)
		return;

	    // Large tables write status into the shown cells; others write into the raw store and
	    // filter afterwards.
	    Vector cellData = ((isLarge == true) ? this.cellData : rawCellData);
	    int statusColumn = 0; // status column starts with 0.
	    int columnOffset = (getVertical() == true) ? 1 : 0; 
	    // One severity list and one worst-alarm sample per attribute (vertical) or per entry of
	    // the first status group (horizontal).
	    int arrayLen = vertical ? dataURLs.length : values[0].length;
	    rowsSeverity = initArrayList(arrayLen);

	    int[] sampleStatusArray = new int[arrayLen];
	    SMAlarmStatusData[] sampleArray = new SMAlarmStatusData[arrayLen];

	    // An empty first group means no objects, so all rows are hidden.
	    if (values[0].length == 0) {
		updatedColumnCount = 0;
		fireTableDataChanged();
		return;
	    }
			
	    // values[i] holds the statuses of one status column; each entry is placed at the object
	    // found by its id.
	    for (int i = 0; i < values.length; i++) {
		for (int j = 0; j < values[i].length; j++) {
		    CvTblCell cellValue = null;
		    // get the alarm state that applies to the column.
		    int alarmState = values[i][j].getSeverity();
		    int objectIdColumn = columnOffset + (getRowFromIndexValue(values[i][j].getObjectId()));
		    // objectIdColumn equals columnOffset - 1 only when the id was not found, so such
		    // entries are skipped.
		    if (objectIdColumn != columnOffset - 1) {
					
			// Moves to the next non-blank status URL; with statusURLs [null, s1, "", s2] and
			// matched entries in each group, group 0 lands on column 1 and group 1 on column 3.
			while (true) {
			    if (statusURLs[statusColumn] == null ||
				statusURLs[statusColumn].length() == 0)
				statusColumn++;
			    else {		    
				break;
			    }
			}
			int mmm = vertical ? statusColumn : objectIdColumn;

			// Acknowledged alarms add no severity and cannot become the row sample.
			if (!values[i][j].getState().equals("ACK")) {     //if ack, don't enter the rowsSeverity array. 
			    int state = state2severity(values[i][j].getState());
			    rowsSeverity[mmm].add(new Integer(state));

			    // Keeps the entry with the highest severity per row as the row's sample for the
			    // alarm icon.
			    if (sampleStatusArray[mmm] < alarmState) {
				sampleStatusArray[mmm] = alarmState;
				sampleArray[mmm] = values[i][j];
			    }
			}
			
			if (objectIdColumn < cellData.size()) {
			    if (statusColumn <  ((Vector)cellData.elementAt(objectIdColumn)).size()) {
				cellValue = (CvTblCell)((Vector)cellData.elementAt(objectIdColumn)).elementAt(statusColumn);
			    }
			}
			String attributeName = statusURLs[statusColumn]; 
			if (attributeName != null && attributeName.length() > 0) {
			    if (cellValue == null) {
				// New cells take the status data and current properties; existing cells only get
				// the new alarm status.
				cellValue = new CvTblCell(false, values[i][j]);
				setCellProperties(cellValue);
				if (isLarge) {
				    setValueAt(cellValue, objectIdColumn, statusColumn);
				} else {
				    setValueAt(cellValue, objectIdColumn, statusColumn, cellData);
				}
				if (this.ownerTable != null)
				    cellValue.setColumnHeading(
					this.ownerTable.getColumnHeading(
					    this.tableNumber, statusColumn));
			    } else {
				cellValue.setAlarmStatus(values[i][j]);
			    }
			}
		    }
		}		
		statusColumn ++;
	    }
			    
	    // Row icons are updated before re-filtering, so filtered rows still show their worst
	    // alarm.
	    drawAlarmIcon(cellData, sampleArray);
	    if(isLarge == false) {	      
		mapCellData(true);
	    } else {
		fireTableDataChanged();
	    }
	} catch (Exception a) {
	    a.printStackTrace();
	}
    }  

    public void setStatusValues(SMAlarmStatusData[][] values, long id) {

	// Waits until the data set with the same id has finished; an older id is dropped without
	// applying.
	if (!startStatusSet(id))
	    return;
    
	setStatusValues(values);
	finishStatusSet(id);
    }

    private void drawAlarmIcon(Vector cellData, SMAlarmStatusData[] sampleArray) {


	// Each row's first cell (vertically, the metric cell of each attribute) gets the worst sample
	// set on the Swing event thread; a null sample is passed on as is.
	for (int i = 0; i < sampleArray.length; i++) {
	    CvTblCell tableCell = null;

	    if (vertical) {
		tableCell = (CvTblCell)((Vector)cellData.get(0)).get(i);
	    } else {
		tableCell = (CvTblCell)((Vector)cellData.get(i)).get(0);
	    }
	    if (tableCell != null) {
		final CvTblCell c = tableCell;
		final SMAlarmStatusData as = sampleArray[i];
		SwingUtilities.invokeLater(
		    new Runnable() {
			public void run(){
			    c.setAlarmMode("dot_left");
			    c.setAlarmStatus(as);
			}
		    }
		);
	    }
	}
    } 

    /**
     * Rebuilds the shown cells from rawCellData through the alarm filter, then resets counts, sort
     * permutation and filter mapping to match.
     */
    private void mapCellData(boolean bhasError) {
	
	if (isLarge)
 	    return;
	if (rawCellData == null || rawCellData.size() == 0)
 	    return;

	cellData = new Vector();	
	cellData = filteringData(rawCellData, true);

	int iNums = 0;
	if (vertical) {		
	    // Vertically the visible attribute count comes from the first object slot, outer index 1;
	    // with only the metric slot it stays 0.
	    if (cellData.size() > 1 ) iNums = ((Vector)cellData.elementAt(1)).size();
	    columnCount = iNums;
	    rowCount = cellData.size();
	    updatedRowCount = iNums;  
	} else {
	    iNums = cellData.size();
	    rowCount = iNums;
	    updatedColumnCount = rowCount;		
	    if (cellData.size() > 0 && cellData.elementAt(0) != null) { 
		columnCount = ((Vector)cellData.elementAt(0)).size();
		updatedRowCount = columnCount;
	    }
	}	
	// Filtering discards the previous sort; reSortingColumn below restores it.
	indexes = new int[iNums];
	for (int idx = 0; idx < iNums; idx++) {
	    indexes[idx] = idx;
	}

	rowsMapping = new int[sevMapping.size()];
	for (int i = 0; i < sevMapping.size(); i++) {
	    rowsMapping[i] = ((Integer)sevMapping.get(i)).intValue();
	}

	if (bhasError) {
	    fireFilterChange(true); 
	}
	fireTableDataChanged();
	reSortingColumn();
    }

    public void setURLs(int col, String url, String statusUrl) {
	if (col < 0 || col >= realNumColumns)
	    return;
	dataURLs[col] = url;
	statusURLs[col] = statusUrl;
    }	

    /**
     * Horizontal rows go through the sort permutation; the grid grows as needed so every row has
     * at least col + 1 slots, e.g. setting (4,3) with 2 rows adds 3 rows and pads all to 4 slots.
     */
    public void setValueAt(Object aValue, int row, int col) {
        
	if(vertical == false)
	    row = indexes[row]; 

	if (row >= 0 && col >= 0) {	    
	    if (vertical) {
		// In vertical mode listeners get an event of type 4 for each outer entry about to be
		// added, before the grid grows.
		if (row > rowCount - 1) {
		    if (row > 1) {
			// notify listeners about each row that will be added
			for (int c = 0; c <= row - rowCount; c++) {
			    CvTblTableEvent tableEvent = new CvTblTableEvent(this,
					4,
					"",   
					"",
					0,  //col - does not matter here
					row + c); //the row that will be added					
			    for (int i = 0; i < tableEventListeners.size(); i++) {
				((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tableEvent);
			    }
			}
		    }
		}
	    }
	    if (row >= rowCount) {
		for (int a = 0; a <= row - rowCount; a++) {
		    Vector newRow = new Vector();
		    newRow.setSize(columnCount);
		    this.cellData.addElement(newRow);
		}
		rowCount = row + 1;
	    }

	    for (int i = 0; i < rowCount; i++) {
		Vector vec = (Vector)this.cellData.elementAt(i);
		if (col >= vec.size()) {
		    vec.setSize(col + 1);
		}
	    }
	    // The column count follows the widest row, since every row was padded to the same size.
	    columnCount = ((Vector)this.cellData.elementAt(0)).size();
	    ((Vector)(this.cellData.elementAt(row))).setElementAt(aValue, col);	       	    
	}
    }

    /**
     * Same growth as setValueAt but on the given Vector, with no sort mapping, no events and no
     * change to the count fields.
     */
    public void setValueAt(Object aValue, int row, int col, Vector cellData) {
	int rowCount, columnCount;
	rowCount = cellData.size();
	columnCount = 0;
	if (cellData.size() > 0) {
	    columnCount = ((Vector)cellData.elementAt(0)).size();
	}

	if (row >= rowCount) {
	    for (int a = 0; a <= row - rowCount; a++) {
		Vector newRow = new Vector();
		newRow.setSize(columnCount);
		cellData.addElement(newRow);
	    }
	    rowCount = row + 1;
	}

	for (int i = 0; i < rowCount; i++) {
	    Vector vec = (Vector)cellData.elementAt(i);
	    if (col >= vec.size()) {
		vec.setSize(col + 1);
	    }
	}
	((Vector)(cellData.elementAt(row))).setElementAt(aValue, col);
    }

    public void setVertical(boolean vertical) { 
	this.vertical = vertical; 
    }

    public void setIsLarge(boolean isLarge) {
	this.isLarge = isLarge;
    }

    /**
     * Each internal name is the last "/" segment of its data URL, e.g. "a/b/c" gives "c"; every
     * data URL must be set, since StringTokenizer rejects null.
     */
    public void initColInternalNames() {
	internalNames = new String[realNumColumns];
	headerNames = new String[realNumColumns];
	for (int i = 0; i < realNumColumns; i++) {
	    String url = dataURLs[i];
	    StringTokenizer tokenizer = new StringTokenizer(url, "/");
	    String columnName = null;
	    while (tokenizer.hasMoreTokens()) {
		columnName = tokenizer.nextToken();
	    }
	    this.internalNames[i] = columnName;
	    headerNames[i] = ownerTable.getColumnHeading(tableNumber, i); 
	}
    }

    public String[] getColumnInternalNames() {
	return internalNames;
    }

    /**
     * Maps a view row to the raw row: through the sort permutation for sortable tables, then
     * through the filter mapping.
     */
    public int convertRowToModel(int row) {
	int c = row;
	if (isLarge == false && vertical == false) {
	    c = indexes[row];
	}
	return (rowsMapping != null) ? rowsMapping[c] : c;	
    }
    
    public String[] getHeaderNames() {
	return headerNames;
    }

    public String getColumnInternalName(int col) {
	if (col >= 0 && col < internalNames.length) {
	    return(internalNames[col]);
	}
	return null;
    }

    public String getHeaderName(int col) {
	if (headerNames == null || col >= headerNames.length || col < 0) {
	    return null;
	}
	return headerNames[col];
    }

	public void tableChanged(TableModelEvent tme){
	    fireTableChanged(tme);
	}

   /**
    * Reads the cell's string and converts it to the column type; an unparsable value or an unknown
    * type gives null, and dates use the US medium format.
    */
   protected Object convertData(Object obj, String dataType) {
        if(obj == null) {
            return null;
        }
	String objString = ((CvTblCell)obj).getDataValue();
	if (objString == null) {
	    return null;
	}
        if (dataType.equals("string")) {
            return objString.toString();
        } else if(dataType.equals("int")) {
            try {
                return (new Integer(objString));
            } catch (NumberFormatException e) {
                return null;
            }
        } else if(dataType.equals("float")) {
            try {
                return (new Float(objString));
            } catch (NumberFormatException e) {
                return null;
            }
        } else if(dataType.equals("boolean")) {
            Boolean retval = null;
            if(objString.equals("true")) {
                retval = new Boolean(true);
            } else if(objString.equals("false")) { 
                retval = new Boolean(false);
            }
            return retval;
        } else if(dataType.equals("date")) {
            Date returnDate = null;
            try {
                returnDate = DateFormat.getDateInstance(
                    DateFormat.MEDIUM, Locale.US).parse(objString);
            } catch (Exception e) {
                returnDate = null;
            }
            return returnDate;
        } else {
            return null;
        }
    }

	public void setOwnTable(CvCommonTable ownTable){
	    this.ownTable = ownTable;
	}

	public CvTableContainer getOwnerTable(){
	    return this.ownerTable;
	}

	//
	// sorting algorithm
	//
	protected int compareRowsByColumn(int row1Index, int row2Index, int column){

	    // The column's declared data type decides how the two stored rows are compared.
	    TableColumn col = ownTable.getColumnModel().getColumn(column);	    	    
	    String dataType = ((CvTblTableColumn)col).getDataType();
	    Object obj1 = convertData(getRawValueAt(row1Index, column), dataType);
	    Object obj2 = convertData(getRawValueAt(row2Index, column), dataType);

	    // Null values, including unparsable ones, sort before any value.
	    if(obj1 == null && obj2 == null) {
		return 0;
	    } else if(obj1 == null) {
		return -1;
	    } else if(obj2 == null) {
		return 1;
	    }

	    if (dataType.equals("int") || dataType.equals("float")) {
		double d1 = ((Number)obj1).doubleValue();
		double d2 = ((Number)obj2).doubleValue();
		if(d1 < d2) {
		    return -1;
		} else if(d1 > d2) {
		    return 1;
		} else {
		    return 0;
		}
	    } else if(dataType.equals("date")) {
		long d1 = ((Date)obj1).getTime();
		long d2 = ((Date)obj2).getTime();
		if(d1 < d2) {
		    return -1;
		} else if(d1 > d2) {
		    return 1;
		} else {
		    return 0;
		}
	    } else if(dataType.equals("string")) {
		int returnVal = compareString((String)obj1, (String)obj2);
	        if(returnVal < 0) {
		    return -1;
		} else if(returnVal > 0) {
		    return 1;
		} else {
		    return 0;
		}
	    } else if(dataType.equals("boolean")) {
		boolean b1 = ((Boolean)obj1).booleanValue();
		boolean b2 = ((Boolean)obj2).booleanValue();
		if (b1 == b2) {
		    return 0;
		} else if (b1) {
		    return 1;
		} else {
		    return -1;
		}
	    } 
	    int returnVal = getRawValueAt(row1Index, column).toString().compareTo(getRawValueAt(row2Index, column).toString());
	    if(returnVal < 0) {
		return -1;
	    } else if(returnVal > 0) {
	        return 1; 
	    } else {
		return 0;
	    }
	}
		
	/**
	 * Compares stored rows by each sorting column in turn; descending order negates the first
	 * non-zero result.
	 */
	public int compare(int row1, int row2) {
	    compares++;
	    for (int level = 0; level < sortingColumns.size(); level++) {
		int column = ((Integer)sortingColumns.elementAt(level)).intValue();
		int result = compareRowsByColumn(row1, row2, column);
		if (result != 0) {
		    return ascending ? result : -result;
		}
	    }
	    return 0;
	}

	protected void reallocateIndexes() {
	    reallocateIndexes(getRowCount());
	}

	protected void reallocateIndexes(int size) {
	    indexes = new int[size];
	    for (int row = 0; row < size; row++) {
		indexes[row] = row;
	    }
	}

	/**
	 * Warns when the sort permutation no longer matches the visible row count.
	 */
	protected void checkModel() {
	    if (indexes.length != getRowCount()) {
		System.err.println("Sorter not informed of a change in model.");
	    }
	}

	public Vector getSortingColumns(){
	    return sortingColumns;
	}

	/**
	 * Resets to identity first, so each sort starts from stored order; the clone is the merge
	 * sort's scratch source.
	 */
	public void sort(Object sender) {
	    reallocateIndexes();
	    checkModel();
	    compares = 0;
	    shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	}

	/**
	 * Merge sort that swaps the roles of from and to at each level, so every level reads what the
	 * level below wrote.
	 */
	protected void shuttlesort(int from[], int to[], int low, int high) {
	    if (high - low < 2) {
		return;
	    }
	    int middle = (low + high)/2;
	    shuttlesort(to, from, low, middle);
	    shuttlesort(to, from, middle, high);

	    int p = low;
	    int q = middle;

	    /* This is an optional short-cut; at each recursive call,
	    check to see if the elements in this subset are already
	    ordered.  If so, no further comparisons are needed; the
	    sub-array can just be copied.  The array must be copied rather
	    than assigned otherwise sister calls in the recursion might
	    get out of sinc.  When the number of elements is three they
	    are partitioned so that the first set, [low, mid), has one
	    element and and the second, [mid, high), has two. We skip the
	    optimisation when the number of elements is three or less as
	    the first compare in the normal merge will produce the same
	    sequence of steps. This optimisation seems to be worthwhile
	    for partially ordered lists but some analysis is needed to
	    find out how the performance drops to Nlog(N) as the initial
	    order diminishes - it may drop very quickly.  */

	    if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
		for (int i = low; i < high; i++) {
		    to[i] = from[i];
		}
		return;
	    }

	    // A normal merge. 

	    for (int i = low; i < high; i++) {
		// Taking the left element on ties keeps equal rows in their earlier order.
		if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
		    to[i] = from[p++];
		} else {
		    to[i] = from[q++];
		}
	    }
	}

	public void sortByColumn(int column, boolean ascending, CvCommonTable parent) {

	    // Large tables are never sorted.
	    if (isLarge)
		return;
	    this.ascending = ascending;
	    sortingColumns.removeAllElements();
	    sortingColumns.addElement(new Integer(column));
	    sort(this);

	    // A plain TableModelEvent tells views that every row may have moved.
	    tableChanged(new TableModelEvent(this));
	}
    
    protected void updateRowNumber(int number) {
	updatedRowCount = number;
	fireTableDataChanged();
    }

    protected void reSortingColumn() {
	// Only horizontal, non-large tables keep a sort; column -1 means none is active.
	if (vertical == true || isLarge == true)
	    return;
	Vector sColumns = getSortingColumns();

	if (sColumns.size() > 0) { 
	    int column = ((Integer)sColumns.get(0)).intValue();
	    if (column == -1)
		return;
	    TableColumn tblColumn = ownTable.getColumnModel().getColumn(column);
	    // The direction is read back from the column's shown sort state.
	    boolean ascending = (((CvTblTableColumn)tblColumn).getStatus() 
		    == CvTblTableColumn.ASCENDING);	    
	    sortByColumn(column, ascending, ownTable); 
	}

    }

    /**
     * Compares strings so embedded numbers sort by value: at the first differing character the
     * remainders are parsed as integers, so "item9" vs "item10" compares "9" with "10" and gives
     * -1. If either remainder is not a number the two characters decide.
     */
    public static int compareString(String s1, String s2) {
	
	int len1 = s1.length(), len2 = s2.length(), limit = Math.min(len1, len2), k = 0;
	
	char v1[] = s1.toCharArray();
	char v2[] = s2.toCharArray();

	
	// When both end with the same closing bracket it is ignored, so "disk(2)" vs "disk(10)"
	// compares 2 with 10.
	if (s1.endsWith(")") && s2.endsWith(")")
	    || s1.endsWith("]") && s2.endsWith("]")
	    || s1.endsWith("}") && s2.endsWith("}")) 
	{
	    len1--;
	    len2--;
	    limit--;
	}
	    
	
	while (k < limit) {
	    char c1 = v1[k];
	    char c2 = v2[k];
	    
	    if (c1 != c2) {
		s1 = s1.substring(k, len1);
		s2 = s2.substring(k, len2);
		try {
		    int x1 = Integer.parseInt(s1);
		    int x2 = Integer.parseInt(s2);
		    return (x1 - x2);
		} 
		catch (Exception e) {
		    return (int)c1 - (int)c2;
		}
	    }
	    k++;
	}
	// When one string is a prefix of the other, the shorter sorts first.
	return len1 - len2;
    }

    /**
     * Refuses ids older than the last finished data set; otherwise waits until the data set with
     * this id has finished, no status for it has run yet, and nothing else is setting, then claims
     * the lock. An interrupt returns false.
     */
    private boolean startStatusSet (long id) {
	synchronized (updateLock) {
	    try
	    {
		while(true){
		    if (id < updateId) {
			updateLock.notifyAll();
			return false;
		    }
		    if (dataUpdated && !dataSetting && id == updateId)
		    {
			dataSetting = true;
			return true;
		    }
		    updateLock.wait();
		}
	    }
	    catch(Exception e)
		{
		    return false;
		}
	}
    }

    private void finishStatusSet(long id) {
	synchronized (updateLock) {
	    dataSetting = false;
	    // Clearing dataUpdated makes a second status set with the same id wait for fresh data.
	    dataUpdated = false;
	    updateLock.notifyAll();
	}
    }

    /**
     * Refuses ids older than the last finished data set, and waits while any data or status set is
     * running.
     */
    private boolean startDataSet (long id) {
	synchronized (updateLock) {
	    try
	    {
		while(true){
		    if (id < updateId) {
			updateLock.notifyAll();
			return false;
		    }
		    if (!dataSetting) {
			dataSetting = true;
			return true;
		    }
		    updateLock.wait();
		}
	    }
	    catch(Exception e)
		{
		    return false;
		}
	}
    }

    private void finishDataSet(long id) {
	synchronized (updateLock) {
	    dataSetting = false;
	    dataUpdated = true;
	    // Records this id so its status set may proceed and older ones are refused.
	    updateId = id;
	    updateLock.notifyAll();
	}
    }

}
