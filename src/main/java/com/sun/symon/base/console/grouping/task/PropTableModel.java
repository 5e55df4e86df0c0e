/*
 * Backs a two-column Swing property sheet with one row per column format of an SMTableFormat:
 * column 0 holds the column heading and column 1 a value the user types. populate() rebuilds the
 * rows, installs a shared PropRenderer on the associated CgPropTable, and then works out the index
 * rows and the required rows. editStatus (0, 1 or 2) decides which rows are editable, whether
 * index values are hidden and which rows must be filled, and the renderer gets the same value for
 * coloring. setTable must be called before populate, because setRenderers reads the table's column
 * model.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class PropTableModel extends DefaultTableModel  {
    static final String PROPERTY_NAME  = "pc.propName";
    static final String PROPERTY_VALUE = "pc.propValue";	  
    
    String[] colNames = {		 
	translate(PROPERTY_NAME),
	translate(PROPERTY_VALUE)
    }; 

    /**
     * Both columns hold Strings; the first instance built fills the static stringClass cache, and
     * later instances reuse it.
     */
    Class[] colClasses = { stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")),
			       stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))
    };
	 
    private SMRawDataRequest rawReq = null;

    SMTableFormat           format;
    SMTableColumnFormat[]   colFormats;    
    CgPropTable             table;  
    int                     editStatus = 0;
    JTextField              textField; 
    Vector                  editIndexRows;
    Vector                  requiredRows;
    PropRenderer            renderer;

    // cached class object for the column classes
    static Class            stringClass;

public PropTableModel(SMTableFormat format, SMRawDataRequest rawReq) {

    super();
    this.format  = format;
	this.rawReq  = rawReq;
}

/**
 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so that it can
 * be called from a field initializer.
 */
static Class classForName( String name ) {

    try {

	return Class.forName(name);

    } catch( ClassNotFoundException e ) {

	throw new NoClassDefFoundError(e.getMessage());
    }
 }

/**
 * Every element must be an Integer, or the cast throws ClassCastException; an empty vector gives
 * an empty array.
 */
public int[] convertVectorToArray(Vector vector) {
    int[] array = new int[vector.size()];
    for (int i=0;i<vector.size();i++)
	array[i] = ((Integer)vector.elementAt(i)).intValue();
    return array;
}

public Class getColumnClass(int columnIndex) {

    return colClasses[columnIndex];
}


public int getColumnCount() {
    return colNames.length;
}

public String getColumnName(int columnIndex) {

    return colNames[columnIndex];
}


/**
 * While a text-field editor is open on this exact cell, returns the typed text that is not yet
 * committed, so validation and getIndexValues see what the user has entered. Otherwise it returns
 * getValueAt, which may be "" for hidden index rows.
 */
public Object getCurrentValueAt(int row, int col) {

    Object value = getValueAt(row, col);
    int    editingRow = table.getEditingRow();
    int    editingCol = table.getEditingColumn();

    if (table.isEditing() && row == editingRow && col == editingCol) {

	CellEditor cellEditor = table.getCellEditor();

	if (cellEditor instanceof DefaultCellEditor) {

	    Component component = ((DefaultCellEditor)cellEditor).getComponent();

	    if (component instanceof JTextField) {

		value = cellEditor.getCellEditorValue();
	    }
	}
    }

    return value;
}

public Vector getIndexRows() { return editIndexRows; }

/**
 * Row j is an index row when its column's data URL equals an index URL. Entries follow the order
 * of indexURLs, and a row matching two URLs is added twice. colFormats must already be set.
 */
private void getIndexRowsVector() {
    editIndexRows.clear();
    String[] indexURLs = format.getIndexURLs();
    for (int i=0; i<indexURLs.length; i++) {
	for (int j=0; j<colFormats.length; j++) {
	    if (indexURLs[i].equals(colFormats[j].getDataURL()))
		editIndexRows.addElement(new Integer(j));
	}
    }
}

/**
 * Joins the current values of the index rows in indexURLs order, so values "a" then "b" give
 * "a,b". Returns null for scalar formats or when no index URL matches a row.
 */
public String getIndexValues() {
    if (format.getIsScalar())
	return null;
    String values = null;
    String[] indexURLs = format.getIndexURLs();
    for (int i=0; i<indexURLs.length; i++) {
	for (int j=0; j<colFormats.length; j++) {
	    if (indexURLs[i].equals(colFormats[j].getDataURL())) {
		if (values == null)
		    values = (String)getCurrentValueAt(j,1);
		else  // if values exist, use a comma to delimit 
		    values = values+","+getCurrentValueAt(j,1);
	    }
	}
    }
    return (values);
}

/**
 * A row counts as modified only when its current value text is non-null and non-empty.
 */
public boolean getIsRowModified(int row) {
    String data = (String)getCurrentValueAt(row, 1);
    if (data != null &&  !"".equals(data))
	return (true);
    return (false);
}

public int[] getRequiredRows() { 
    return convertVectorToArray(requiredRows); 
}

/**
 * Takes the first index URL and cuts it at its last '/', so "x/y/z" becomes "x/y", then loads that
 * path's table entries. Each required entry i is recorded as row i-1. On SMAttributeDataException
 * the error is printed and the list keeps whatever was added before the failure.
 */
private void getRequiredRowsVector() {

    requiredRows.clear();

    String[] indexURLs = format.getIndexURLs();

    String columnURL = null;
    // With a null or empty index URL array there is no path to query, so no rows are marked
    // required.
    if (indexURLs != null) {
	if (indexURLs.length >= 1) {
	    columnURL = indexURLs[0];
	    columnURL = columnURL.substring(0, columnURL.lastIndexOf('/'));
	}
    }

    if (columnURL == null)
	return;
    SMManagedEntityRequest req = new SMManagedEntityRequest(rawReq);
    try {
	SMTableEntryData[] entries = req.getTableEntries(columnURL);
	for (int i=0; i<entries.length; i++) {
	    if (((SMAttributeEntryData)entries[i]).getRequired()) {
		requiredRows.addElement(new Integer(i-1));
	    }
	}
    } catch( SMAttributeDataException e) {
	System.out.println(("Error") + e.toString());
    }
}


public SMTableFormat getTableFormat() { return format; }

/**
 * In edit status 1 the value cell of each index row shows empty text, while the stored data stays
 * unchanged.
 */
public Object getValueAt(int row, int column) {
    if (column == 1 && editStatus == 1 && isIndexRow(row))
	// don't draw the indexed row
	return("");
    return (super.getValueAt(row, column));
}

/**
 * Status 1 always passes. Status 0 needs every index row to be non-empty, and status 2 needs every
 * index row and every required row to be non-empty. Any other status passes.
 */
public boolean isAllRequiredDataHaveValues() {

    if (editStatus == 1)
	return (true);
    else if (editStatus == 0) {
	// need to check all indexed rows
	for (int i=0; i<editIndexRows.size(); i++) {
	    String value = (String)getCurrentValueAt(((Integer)editIndexRows.elementAt(i)).intValue(), 1); 
	    if (value == null || value.length() <1) 
		return (false);
	}
    }		
    else if (editStatus == 2) {
	// need to check all indexed and required rows
	for (int i=0; i<editIndexRows.size(); i++) {
	    String value = (String)getCurrentValueAt(((Integer)editIndexRows.elementAt(i)).intValue(), 1); 
	    if (value == null || value.length() <1) 
		return (false);
	}
	for (int i=0; i<requiredRows.size(); i++) {
	    String value = (String)getCurrentValueAt(((Integer)requiredRows.elementAt(i)).intValue(), 1); 
	    if (value == null || value.length() <1) 
		return (false);
	}
    }
    return (true);	
}

/**
 * The name column is never editable. A row whose column format is editable always is, and scalar
 * formats use only that flag. Otherwise status 0 opens the index rows and status 2 opens the index
 * and required rows; each row maps to colFormats[row].
 */
public boolean isCellEditable(int row, int col) {

    if (col == 0) 
	return (false);  //the attr column 
    
    boolean editable = colFormats[row].isCellEditable();

    if (editable)
	return (editable);
    else    // For the scalar table, access defines editable cells
	if (format.getIsScalar()) return (editable);

    if (editStatus == 0) {
	if (editIndexRows.indexOf(new Integer(row)) >= 0) 
	    return (true);
    } else if (editStatus == 2) {

	// all indexedRows and requiredRows can be editable
	if (requiredRows.indexOf(new Integer(row)) >= 0 ||
	    editIndexRows.indexOf(new Integer(row)) >= 0)
	    return (true);
    }
    return (false);
}


private boolean isIndexRow(int row) {
    for (int i=0; i<editIndexRows.size(); i++) {
	if (((Integer)editIndexRows.elementAt(i)).intValue() == row)
	    return (true);
    }
    return (false);
}

    /**
     * Creates fresh index and required lists before anything reads them. It installs the
     * renderers, then writes rows of heading plus empty value. The index and required rows are
     * worked out last, because they depend on colFormats.
     */
    public void  populate()  {	
	if (format == null)
	    return;
	
	editIndexRows = new Vector();
	requiredRows = new Vector();

	fireTableRowsDeleted(0, getRowCount());        //delete old rows

	colFormats = format.getColumns();
	String[][] data = new String[colFormats.length][2];
	String columnHeading;
	
	setRenderers();
	
	for (int i=0; i < colFormats.length; i++) {	    
	    columnHeading = colFormats[i].getColumnHeading();
	    data[i][0] = columnHeading;
	    data[i][1] = "";
	}

	setData(data);  

	getIndexRowsVector();
	getRequiredRowsVector();
     }

/**
 * Replaces the table rows with the given data if its width matches the columns
 *
 */
public void setData(String[][] data) {
    try {
	// Only the first row's width is checked against the two columns. An empty array or a shorter
	// later row throws, and the catch below prints the error.
	if(data == null || data[0] == null || data[0].length != this.getColumnCount())
	    return;

	// The whole row vector is replaced, and each appended row fires its own single-row INSERT
	// event.
	dataVector = new Vector();
	for (int i=0; i < data.length; i++) {
	    Vector currentRow = new Vector();
	    for (int j=0; j < data[0].length; j++) {
		currentRow.add(data[i][j]);
	    }
	    if (dataVector == null) {
		dataVector = new Vector();
	    }
	    dataVector.addElement(currentRow);
	    this.newRowsAdded(new TableModelEvent(
		       this, 
		       i, 
		       i, 
		       TableModelEvent.ALL_COLUMNS, 
		       TableModelEvent.INSERT));
	}
    } catch (Exception e) {
	System.out.println(("Error") + e.toString());
    }

}

    /**
     * Set the edit status
     * 
     * @param editStatus - the new edit status
     */
    public void setEditStatus(int editStatus) {
	
	// Scalar formats ignore the call, so their editStatus never changes. The renderer must exist,
	// which means populate has run, and the repaint makes the table ask again for colors and
	// editability.
	if (format.getIsScalar())   // don't need to do anything 
	    return;    
	
	this.editStatus = editStatus;
	renderer.setEditStatus(true, editStatus);
	table.revalidate();
	table.repaint();
    }


public void setNewData( SMTableFormat format)  {
    this.format = format;
    populate();
}

    /**
     * One renderer serves both columns. It is given colFormats, so it has to be created after
     * populate assigns them.
     */
    public void setRenderers() {
	// Creates a column renderer and assigns this renderer to the
	// table's columns.
	//
	renderer = new PropRenderer(this, colFormats);
	
	/* set the value column and name column here */
	TableColumn nameColumn = table.getColumnModel().getColumn(0);
	TableColumn valueColumn = table.getColumnModel().getColumn(1);
	
	nameColumn.setCellRenderer(renderer);
	valueColumn.setCellRenderer(renderer);
	
    }

    /**
     * Associates a table with this model
     *
     * @param table  The table to associate with this model
     */
    public void setTable(CgPropTable table) {
	this.table = table;
    }

    /**
     * Translates a key from the grouping resource bundle
     */
    private String translate(String key) {

	// The key is prefixed with the grouping bundle name and a colon before lookup.
	return UcInternationalizer.translateKey("com.sun.symon.base.console.grouping.Grouping" + ":" + key);
    }

    
    /**
     * Draws cells through a single internal label that it reconfigures and returns on every call.
     * Row coloring follows the edit type pushed in by setEditStatus.
     */
    static class PropRenderer extends JLabel implements TableCellRenderer {

	private final PropTableModel tableModel;

	JLabel label;
	SMTableColumnFormat[] formats;
	int editType;
	boolean isEdit;

	/**
	 * Sets up a renderer to draw the name and value cells of the model.
	 *
	 * @param model The model to associate this renderer with.
	 */
	public PropRenderer(PropTableModel model, SMTableColumnFormat[] colFormats) {
	    tableModel = model;
	    label = new JLabel("");
	    formats = colFormats;
	}

	/**
	 * In the name column, edit mode takes its colors from setColorStatus; otherwise the background
	 * is gray and the text black. The value column is white when editable and gray when not.
	 * Selection overrides the background in both columns.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
	    boolean hasFocus, int row, int column) {
	    boolean editable = tableModel.isCellEditable(row,column);
	    
	    if (column == 0) {  //the attribute name column
		if (isEdit) {
		    setColorStatus(row, column);
		    if (isSelected)
			label.setBackground(table.getSelectionBackground());
		} else { // the attrName column is disabled
		    
		    if (isSelected)
			label.setBackground(table.getSelectionBackground());
		    else 
			label.setBackground(UcCommon.getLightGrayColor());
		    label.setForeground(Color.black);
		}
		
	    } else {   //attr value column
		if (isSelected)
		    label.setBackground(table.getSelectionBackground());
		else
		    if (editable)
			label.setBackground(Color.white);  //enable
		    else
			label.setBackground(UcCommon.getLightGrayColor());  //disable
		label.setForeground(Color.black);
	    }
	    
	    // The leading space pads the text away from the cell border. The font is forced to plain,
	    // and the label is made opaque so its background shows.
	    label.setText(" " + value.toString());
	    label.setFont(label.getFont().deriveFont(Font.PLAIN));
	    label.setOpaque(true);
	    return label;
	}

	/**
	 * Edit type 0 marks index rows in red, and type 2 marks index or required rows in red; all
	 * other rows are black. Every case sets a gray background, which selection can still override
	 * afterwards.
	 */
	public void setColorStatus(int row, int col) {
	    
	    switch(editType) {		    
	    case 0:
		if (tableModel.editIndexRows.indexOf(new Integer(row)) >=0 ) { //required
		    label.setForeground(Color.red);
		    label.setBackground(UcCommon.getLightGrayColor());
		} else {
		    label.setBackground(UcCommon.getLightGrayColor());
		    label.setForeground(Color.black);
		}
		break;
	    case 2:   //the required row is marked in red
		if (tableModel.requiredRows.indexOf(new Integer(row)) >=0  ||
		    tableModel.editIndexRows.indexOf(new Integer(row)) >=0 ) { 
		    label.setForeground(Color.red);  //red
		} else {
		    label.setForeground(Color.black);  //black
		}
		label.setBackground(UcCommon.getLightGrayColor());
		break;
	    default:
		label.setBackground(UcCommon.getLightGrayColor());
		label.setForeground(Color.black);
		break;
	    }    	
	}
	/**
	 * val switches the name column into edit coloring, and type picks the case that setColorStatus
	 * uses.
	 */
	public void setEditStatus(boolean val, int type) {
	    isEdit = val;
	    editType = type;
	}
    }    
}
