package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;
import com.sun.symon.base.client.console.SMTblSelectionInfo;
import com.sun.symon.base.console.views.CvToolTip;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

/**
 * The CvCommonTable provides functional extensions to the JTable.
 * These include support for:
 * one-line editors, metric info pop-up, alternate row coloring
 * and an optional header selection.
 */
public class CvCommonTable extends JTable implements MouseListener, KeyListener, MouseMotionListener {

    protected int visibleLines = -1;
    protected Vector tableEventListeners = new Vector();
    protected int oldRow = -1;
    protected int oldColumn = -1;
    protected int oldSelectRow = -1;
    protected int oldSelectColumn = -1;
    protected int selectedCol = -1;
    protected boolean headerSelected = false;
    protected boolean headerSelectAllowed = false;
    protected Color alternateBackground = Color.white;
    protected Icon acknowledgedIcon = null;
    protected Hashtable defaultEditors = new Hashtable();
    protected SMTblSelectionInfo tblContextSelection = null;

    /**
     * Creates a table with no data
     */
    public CvCommonTable() {
	super();

	setAlignmentX(LEFT_ALIGNMENT);
	setAlignmentY(TOP_ALIGNMENT);

	//note that when false, the table uses columns sizes from the table model
	setAutoCreateColumnsFromModel(false);

	//table should have a border and grid lines
	setGridColor(Color.black);
	setShowGrid(true);


        // Setup listeners.
        addMouseListener(this);
	addKeyListener(this);
	addMouseMotionListener(this);

	//this sort of makes a border around the table portion
	setBorder(new LineBorder(Color.black, 1));
	// Row selection starts off; setAllowCellSelect(true) turns it on.
	setRowSelectionAllowed(false);

	setupDefaultEditors();
    }

    //******* Public methods ********/

    /**
     * Adds the specified listener to the table
     *
     * @param listen the CvTblTableEventListener to add
     */
    public void addTableEventListener(CvTblTableEventListener listen) {
	// Duplicates are kept, so a listener added twice is notified twice, and
	// removeTableEventListener drops only its first occurrence.
	tableEventListeners.addElement(listen);
    }

    /**
     * Clears the selection on the table
     */
    public void clearSelection() {
	ListSelectionModel rsm = getSelectionModel();
	ListSelectionModel csm = this.getColumnModel().getSelectionModel();

	// When setAllowCellSelect(true) has installed this table as a selection listener, clearing
	// these models also runs valueChanged, which may send its own event before the one below.
	rsm.clearSelection();
	csm.clearSelection();

	selectedCol = -1;
	tblContextSelection = null;

	CvTblTableEvent tblTableEvent = new CvTblTableEvent(this, 6, "", "", 0, 0);

	// Any active edit is stopped before listeners hear of the cleared selection.
	if (this.getCellEditor() != null) {
	    this.getCellEditor().stopCellEditing();
	}

	//notify listeners
	for (int i = 0; i < tableEventListeners.size(); i++) {
	    ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
	}
    }

    /**
     * Creates the tool tip
     *
     * @return the CvToolTip
     */
    public JToolTip  createToolTip() {
	return new CvToolTip();
    }

    /**
     * Gets the icon for an acknowledged event
     *
     * @return Icon acknowledgedIcon
     */
    public Icon getAcknowledgedIcon() {
	return acknowledgedIcon;
    }

    /**
     * Gets the color used for the alternate background
     *
     * @return Color alternateBackground
     */
    public Color getAlternateBackground() {
	return alternateBackground;
    }

    /**
     * Gets the height of a table row
     *
     * @return the row height
     */
    public int getRowHeight() {
	// Callers always get the stored height plus 4. For example, a stored 16 reports 20.
	return super.getRowHeight() + 4;
    }

    /**
     * Gets the number of lines the table should have space for
     * so the call to table.getPreferredScrollableViewportSize()
     * can correctly return the preferred size.
     *
     * @return int
     */
    public int getVisibleLines() {
	return visibleLines;
    }

    protected void setContextSelection(SMTblSelectionInfo selection) {
	this.tblContextSelection = selection;
    }

    /**
     * Gets the contextual selection for this table.
     *
     * @return the contextual selection
     */
    public SMTblSelectionInfo getContextSelection(){
	//note this is the internal contextual selection

	return tblContextSelection;
    }


    /** Sends table events to listeners
     *
     * @param tblTableEvent the table event to send
     */
    protected void sendTableEvent(CvTblTableEvent tblTableEvent) {
	for (int i = 0; i < tableEventListeners.size(); i++) {
	    ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
	}
    }

    //******** JTable overides ******/

    //from JTable
    /**
     * Identifies a default editor for the type of data value.
     * The explicity editors are meant to make an invalid data value
     * impossible, but you should still validate data even with explicit
     * data typing of editors.
     */
    public TableCellEditor getCellEditor(int row, int column) {
	TableCellEditor ce = null;
	// getDataType never returns null and turns any type other than int, float, date or boolean
	// into "string", so mapDataType only ever sees those five names here.
	String dataType = getDataType(row, column);
	String editType = mapDataType(dataType);

	// Every value placed in defaultEditors must be an SMTblCellEditor for this cast to succeed.
	ce = (SMTblCellEditor)defaultEditors.get(editType);
	return ce;
    }

    //map the data types to the basic super set
    //int, float, boolean, date, string
    public String mapDataType(String type) {
	if (type == null) return null;

        // Counter and gauge type names map to the int editor. Any other non-null name maps to
        // string, and null maps to null.
        if (type.equals("int") || type.equals("counter") || type.equals("counter32") ||
            type.equals("counter64") || type.equals("gauge") || type.equals("uint")) {
            return "int";
        }
        else if (type.equals("float")) {
            return "float";
        }
        else if (type.equals("boolean")) {
            return "boolean";
        }
        else if (type.equals("date")) {
            return "date";
        }
        else
            return "string";
    }


    public Component prepareEditor(TableCellEditor ce, int row, int col) {
        Component comp = null;
        // Every cell value must be a CvTblCell for this cast. A null cell gives the editor an
        // empty string.
        CvTblCell dataCell = (CvTblCell) getValueAt(row, col);
        String data = "";
        if (dataCell != null) {
            data = dataCell.getDataValue();
        }
        comp = ce.getTableCellEditorComponent(this, data, isCellSelected(row, col), row, col);
        if (comp != null) {
             if (comp.getFont() == null) {
                comp.setFont(this.getFont());
            }
        }
        // Removing and then adding keeps exactly one registration of this table when the same
        // editor component is reused for later edits, so an editor's popup reaches showPopup once.
        comp.removeMouseListener(this);
        comp.addMouseListener(this);
        return comp;
    }

    /**
     * saves data entered into the cell
     * will be overriden by subclasses
     * just filled out here to support common table methods
     *
     * @param row  the row
     * @param column  the model column
     * @param value  the new cell value
     * @param type  the raw data type of the cell
     */
    public void saveAgentData(int row, int column, String value, String type) {
    }


    public void editingStopped(ChangeEvent e) {
	//leaving editing modes
	//check to see if a value has been set

	TableCellEditor ce = this.getCellEditor();
	if (ce != null) {
	    //possible edit
	    Object newValue = ce.getCellEditorValue();
	    int realCol = convertColumnIndexToModel(editingColumn);
	    String url = "";
	    String previousValue = "";

	    CvTblTableModel tblTableModel = (CvTblTableModel)getModel();
	    url = tblTableModel.getFullURL(editingRow, realCol);
	    previousValue = tblTableModel.getDataValue(editingRow, realCol);

	    // A value is saved only when the editor returned one and its text differs from the
	    // model's, or when the model had no previous value. Identical text is never written back.
	    if ((newValue != null) && ((previousValue == null) || (((newValue.toString()).compareTo(previousValue)) != 0))) {
		//it is a valid edit operation
		//and it actually has a different value

		String  type = getRawDataType(editingRow, editingColumn);
		saveAgentData(editingRow, realCol, newValue.toString(), type);
	    }

	    // The editor is removed whether or not anything was saved.
	    removeEditor();
	}
    }


    //******** MouseListener and MouseMotionListener implementation ******/

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Because the Table includes a JTableHeader that manages column order,
     * we must listen for popup events and allow for both a cell Popup and
     * a header Popup to be generated.
     * The MouseListener has to be on the spawned editor comp, not the table itself.
     * If not, the editors will not go into popup mode.
     */
    private void showPopup(MouseEvent e) {
	// Both mousePressed and mouseReleased call this, because which of the two reports
	// isPopupTrigger depends on the platform.
	if (e.isPopupTrigger()) {
	    if (e.getSource() == this.getTableHeader()) {
		//this might be a request to view metricinfo
		CvTblTableModel tableModel = (CvTblTableModel)getModel();
		// Header popups are raised only for non-vertical models, and they use row 0 for the
		// column's URL and name.
		if (!tableModel.getVertical()) {
		    Point loc = getTableHeader().getLocation();
		    int column = convertColumnIndexToModel(getTableHeader().columnAtPoint(e.getPoint()));
		    String URLStr = tableModel.getURL(0, column);
		    String descr = tableModel.getFullName(0, column);
		    // The popup position is the click point offset by the header's location.
		    CvTblTableEvent tblTableEvent = new CvTblTableEvent(this, 3, URLStr, descr, (e.getPoint().x + loc.x), (e.getPoint().y + loc.y));

		    //notify listeners
		    for (int i = 0; i < tableEventListeners.size(); i++) {
			((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
		    }
		}
	    } else {
		//got a popup request from the table/editor
		//which one?
		Point loc = this.getLocation();
		int row;
		int column;


		// Events from an editor component use the editing cell and are converted to table
		// coordinates, so the position matches a click on the table itself.
		if (!(e.getSource() instanceof CvCommonTable)) {
		    //this is an editor doing a rebroadcast of a mouse event
		    row = editingRow;
		    column = editingColumn;
		    e =  SwingUtilities.convertMouseEvent((Component)e.getSource(), e, this);
		} else {
		    row = rowAtPoint(e.getPoint());
		    column = columnAtPoint(e.getPoint());
		}

		int realCol = convertColumnIndexToModel(column);
		if ((row != -1) && (column != -1) && (realCol != -1)) {
		    //it is a known good cell for table value display
		    CvTblTableModel tableModel = (CvTblTableModel)getModel();
		    // In a vertical model, model column 0 raises no cell popup.
		    if (!tableModel.getVertical() || (realCol != 0)) {

			String URLStr = tableModel.getFullURL(row, realCol);
			String descr = tableModel.getFullName(row, realCol);
			String exclusionInfo = tableModel.getExclusionInfo(row, realCol);
			CvTblTableEvent tblTableEvent = new CvTblTableEvent(this, 2, URLStr, descr, (e.getPoint().x + loc.x), (e.getPoint().y + loc.y));
			tblTableEvent.setExclusionInfo(exclusionInfo);

			//notify listeners
			for (int i = 0; i < tableEventListeners.size(); i++) {
			    ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
			}
		    }
		}
	    }
	}
    }


    public void mouseDragged(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Determines if the component should show a tool tip now.
     * The tip is taken from the cell value under the mouse, if it is a JComponent.
     */
    public void mouseMoved(MouseEvent e) {
	int row = rowAtPoint(e.getPoint());
	int column = columnAtPoint(e.getPoint());
	boolean newRow = false;

	if ((row != oldRow) || (column != oldColumn)) {
	    newRow = true;
	}

	oldRow = row;
	oldColumn = column;

	String toolTipStr = "";

	// Outside any cell the method returns early, so the previous tip stays set.
	if ((row == -1) || (column == -1)) {
	    return;
	} else {
	    //determine tip string
	    Object obj = getValueAt(oldRow, oldColumn);
	    // Values that are not JComponents clear the tip.
	    if ((obj != null) && (obj instanceof JComponent)) {
		//has a metatip
		JComponent cmp = (JComponent)obj;
		toolTipStr = cmp.getToolTipText();

		String currentToolTip = getToolTipText();

		// The tip is reset on every change of cell, and within one cell only when its text
		// changes, including between null and non-null.
		if (newRow == true) {
		    setToolTipText(toolTipStr);
		} else if ((toolTipStr != null) && (currentToolTip == null) ||
		    (toolTipStr == null) && (currentToolTip != null)) {
		    setToolTipText(toolTipStr);
		} else if ((toolTipStr != null) && (currentToolTip != null) &&
		    (!toolTipStr.equals(currentToolTip))) {
		    setToolTipText(toolTipStr);
		}
	    } else {
		//remove the tip
		setToolTipText(null);
	    }
	}
    }

    /**
     * mousePressed will cause the popup table info to be displayed, if requested
     * This info is cell and or col header specific.
     * This goes through the event generating process for table events
     * because the CVTbl object is the one that invoked the popup
     * and not it's subscriber
     */
    public void mousePressed(MouseEvent e) {
	CvTblTableModel tableModel = (CvTblTableModel)getModel();
	if (e.isPopupTrigger()) {
	    //ignore the quick repaint
	    //this is the popup...
	} else {
	    //mouse press on cell, unless popupTrigger...repaint not necessary, force it anyway
	    repaint();
	}

	// A left press on the cells, but not on the header, clears the column mark that suppresses
	// valueChanged.
	if (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) &&
	   (e.getSource() != this.getTableHeader())) {
            selectedCol = -1;
        }

        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }


    /**
     * Removes the specified component as a listener to the table
     *
     * @param listen the CvTblTableEventListener to be removed as a listener
     */
    public void removeTableEventListener(CvTblTableEventListener listen) {
	tableEventListeners.removeElement(listen);
    }


    /**
     * Sets the icon used for acknowleged events
     *
     * @param icon the icon to use
     */
    public void setAcknowledgedIcon(Icon icon) {
	acknowledgedIcon = icon;
    }


    /**
     * Sets the selection mode for the table.
     * If false, then any selection is a total table clear.
     * If true, then the user can select a cell in the table.
     */
    public void setAllowCellSelect(boolean state) {
	if (state) {
	    //trick to allow for single cell selection
	    ListSelectionModel rsm = getSelectionModel();
	    // Rows allow several intervals while columns allow one, so a selection is one column
	    // across any set of rows.
	    rsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    setRowSelectionAllowed(true);
	    ListSelectionModel csm = this.getColumnModel().getSelectionModel();
	    csm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    setColumnSelectionAllowed(true);

	    // Every call with true adds these listeners again, and each call with false removes one
	    // registration.
	    rsm.addListSelectionListener(this);
	    csm.addListSelectionListener(this);

	    //this is enabling column selection, so flag the ability
	    headerSelectAllowed = true;
	} else {
	    //turn off selection modes
	    setRowSelectionAllowed(false);
	    setColumnSelectionAllowed(false);
	    setCellSelectionEnabled(false);

	    ListSelectionModel rsm = getSelectionModel();
	    ListSelectionModel csm = this.getColumnModel().getSelectionModel();

	    rsm.removeListSelectionListener(this);
	    csm.removeListSelectionListener(this);
	    // This runs before headerSelectAllowed is cleared, because setHeaderSelected ignores its
	    // argument once header selection is no longer allowed.
	    setHeaderSelected(false);
	    headerSelectAllowed = false;
	}
    }

    /**
     * Sets the background color for the two types of bar coloring
     *
     * @param color the color to use for the main background
     */
    public void setBackground(java.awt.Color color) {
	super.setBackground(color);
	//create alternate color out of the other
	alternateBackground = color.darker();
	repaint();
    }

    /**
     * Sets the background colors for the two types of bar coloring
     *
     * @param color the color to use for the main background
     * @param altColor the color to use for the alternate background
     */
    public void setBackground(java.awt.Color color, java.awt.Color altColor) {
	 super.setBackground(color);
	 alternateBackground = altColor;
	 repaint();
    }

    /**
     *  Sets the number of visible lines:
     *  any number less than -1 will set visible lines to -1
     *
     * @param newNum number of lines to use
     */
    public void setVisibleLines(int newNum) {

	// Values below -1 are clamped: -5 becomes -1. Both -1 and any non-negative count are kept as
	// given.
	this.visibleLines = ((newNum >= -1) ? newNum : -1);
    }

    /**
     * The data model changed, so update the display
     */
    public void tableChanged(TableModelEvent tme) {
        // Since super is not called, none of JTable's own model-change handling runs. With
        // autoCreateColumnsFromModel false, the columns are not rebuilt either.
        resizeAndRepaint();
    }

    /**
     * Lays the table out again and repaints it, e.g. once its columns are set
     * or a column width changed.
     */
    public void reallyDraw() {
        resizeAndRepaint();
    }

    /**
     * The minimum width and height is the preferred width and height.
     */
    public Dimension getMinimumSize() {
        // Minimum, maximum and preferred sizes are equal, so layouts can neither stretch nor
        // shrink the table.
        return getPreferredSize();
    }

    /**
     * The maximum width and height is the preferred width and height.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }


   /**
    * As a listener to changes in selection with the header un-selected,
    * allow for row or cell selection.
    */
    public void valueChanged(ListSelectionEvent lse) {

	// Only the last change of an adjusting sequence, such as a drag, is handled.
	if (lse.getValueIsAdjusting()) {
	    return;
	}

	// While a column is marked through setSelectedCol, selection-model changes send no events and
	// leave the context selection unchanged. A plain left press on the cells resets the mark.
	if (selectedCol != -1) {
	    return;
	}

	int currentRow = -1;
        int currentCol = -1;
        int nextRow = -1;
        int nextCol = -1;
        boolean rowChange = false;
        CvTblTableEvent tblTableEvent = null;

        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = this.getColumnModel().getSelectionModel();

        currentRow = this.getSelectedRow();
        currentCol = this.getSelectedColumn();

	// With no column selected, column 0 is assumed, so a row-only selection still records column
	// 0.
	if ((currentCol == -1) && (csm.isSelectionEmpty())) {
	    currentCol = 0;
	}

	int realCol = convertColumnIndexToModel(currentCol);
	int[] selectedRows = getSelectedRows();

	SMTblSelectionInfo prevSMTblSelection = getContextSelection();
	// The context selection is replaced before the comparison below; the previous one survives
	// only in prevSMTblSelection.
	SMTblSelectionInfo newSMTblSelection = new SMTblSelectionInfo(2, currentRow, currentCol, selectedRows);
	setContextSelection(newSMTblSelection);


        CvTblTableModel tableModel = (CvTblTableModel)getModel();
        // Event 5 is sent only when the selection differs from the previous one, as judged by
        // SMTblSelectionInfo.equals, and at least one row is selected. When both models are empty,
        // the context is cleared and event 6 is sent. Otherwise nothing is sent.
        if (!newSMTblSelection.equals(prevSMTblSelection) && !rsm.isSelectionEmpty()) {
	    tblTableEvent = new CvTblTableEvent(this, 5, "", "", 0, 0);
        }
	else if (rsm.isSelectionEmpty() && csm.isSelectionEmpty()) {
	    setContextSelection(null);
	    tblTableEvent = new CvTblTableEvent(this, 6, "", "", 0, 0);
	}

        // Fire CvTblTableEvent if there was a selection change or deselection
	if (tblTableEvent != null) {
	    for (int i = 0; i < tableEventListeners.size(); i++) {
	        ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
	    }
	}
    }

    /**
     * Allows for the header of the table to be explicitly selected
     */
    public void setHeaderSelected(boolean state) {
        // When header selection is not allowed, nothing changes except the header repaint at the
        // end.
        if (headerSelectAllowed) {
	    headerSelected = state;

	    if (headerSelected) {
		//need to clear the selection
		clearSelection();

		CvTblTableEvent tblTableEvent = new CvTblTableEvent(this, 7, "", "", 0, 0);


		//notify listeners
		for (int i = 0; i < tableEventListeners.size(); i++) {
		    ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
		}
	    }
	}

        //force repaint of the bold header
        getTableHeader().resizeAndRepaint();
    }

    public boolean getHeaderSelected() {
        return headerSelected;
    }

    /**
     * The keys must match the names returned by mapDataType. The constructor calls this, and a
     * later call replaces every entry.
     */
    public void setupDefaultEditors() {
        CvTblStringEditor sce = new CvTblStringEditor();
        defaultEditors.put("string", sce);

        CvTblIntEditor ice = new CvTblIntEditor();
        defaultEditors.put("int", ice);

        CvTblBooleanEditor bce = new CvTblBooleanEditor();
        defaultEditors.put("boolean", bce);

	CvTblFloatEditor fce = new CvTblFloatEditor();
	defaultEditors.put("float", fce);

	CvTblDateEditor dce = new CvTblDateEditor();
	defaultEditors.put("date", dce);
    }

    public String getDataType(int row, int realCol) {
	String value = getRawDataType(row, realCol);

	if (value == null) {
	    value = "";
	}

	if (!(value.equals("int")) && (!(value.equals("float"))) &&
	!(value.equals("date")) && (!(value.equals("boolean")))) {
	    value = "string";
	}
	return value;
    }

    public String getRawDataType(int row, int realCol) {
	// The column is looked up by view index and must be a CvTblTableColumn. Vertical models take a
	// per-row type from the column, and horizontal models take one type per column.
	CvTblTableColumn column = (CvTblTableColumn) getColumnModel().getColumn(realCol);
	CvTblTableModel tableModel = (CvTblTableModel)getModel();
	String type = null;

	//check for a good column
	if (column == null) {
	    return type;
	}

	if (tableModel.getVertical()) {
	    type = column.getRowDataType(row);
	} else {
	    type = column.getDataType();
	}

	return type;
    }

    public void setSelectedCol(int col) {
	this.selectedCol = col;
    }

    /**
     * With cell selection enabled, both the row and the column must be selected. Otherwise a
     * selected row counts when row selection is allowed, and a selected column counts only when it
     * equals selectedCol.
     */
    public boolean isCellSelected(int row, int column) {
	//overrridding the standard method in JTable
	if (this.cellSelectionEnabled) {
	    return this.isRowSelected(row) && this.isColumnSelected(column);
	} else if (this.isRowSelected(row)) {
            return this.getRowSelectionAllowed() &&
                    this.isRowSelected(row);
        } else if (this.isColumnSelected(column)){
            return this.isColumnSelected(column) && selectedCol == column;
        } else {
            return false;
    	}

    }

    /*
    *  The metric info for a cell can be accessed through the
    *  keyboard with Shift+F10.
    */
    public void keyPressed(KeyEvent e)   {
        if (e.isShiftDown() && (e.getKeyCode() == KeyEvent.VK_F10)) {
            //bring up popup
            int row = -1;
            int column = -1;
            int realCol = -1;
            // A selected column with no selected row takes the header path, like a popup on the
            // header.
            if ((this.getSelectedColumn() > -1) && (this.getSelectedRow() == -1))  {
                //perhaps a header selection
                CvTblTableModel tableModel = (CvTblTableModel)getModel();
                if (!tableModel.getVertical()) {
                    Point loc = getTableHeader().getLocation();
                    column = getSelectedColumn();
                    realCol = convertColumnIndexToModel(column);

                    String URLStr = tableModel.getURL(0, realCol);
                    String descr = tableModel.getFullName(0, realCol);
                    Rectangle r = getTableHeader().getHeaderRect(column);
                    // The popup is placed 10 pixels right and down from the header cell's corner.
                    // For example, a header rect at x=120 with the header at (0,0) gives x=130.
                    CvTblTableEvent tblTableEvent = new CvTblTableEvent(this, 3, URLStr, descr, (loc.x + r.x + 10), (loc.y + r.y + 10));

                    //notify listeners
                    for (int i = 0; i < tableEventListeners.size(); i++) {
                        ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
                    }
                }
            } else {
                Point loc = this.getLocation();
                row = this.getSelectedRow();
                column = this.getSelectedColumn();
                Rectangle r = this.getCellRect( row, column, true);

                // Need to convert back to model's columns in case they've been re-ordered.
                realCol = convertColumnIndexToModel(column);

                if ((row != -1) && (column != -1) && (realCol != -1)) {
                    //it is a known good cell for table value display
                    CvTblTableModel tableModel = (CvTblTableModel)getModel();
                    if (!tableModel.getVertical() || (realCol != 0))  {
                        //this is the non-vertical or one of the data rows
                        String URLStr = tableModel.getFullURL(row, realCol);
                        String descr = tableModel.getFullName(row, realCol);
                        String exclusionInfo = tableModel.getExclusionInfo(row, realCol);
                        // The popup is placed 10 pixels inside the selected cell's corner, offset
                        // by the table's location.
                        CvTblTableEvent tblTableEvent = new CvTblTableEvent(this, 2, URLStr, descr, (loc.x + r.x + 10), (loc.y + r.y + 10));
                        tblTableEvent.setExclusionInfo(exclusionInfo);

                        //notify listeners
                        for (int i = 0; i < tableEventListeners.size(); i++) {
                            ((CvTblTableEventListener)tableEventListeners.elementAt(i)).tableEventOccurred(tblTableEvent);
                        }
                    }
                }
            }
        }
    }

    public void keyReleased(KeyEvent ke) {

    }

    public void keyTyped(KeyEvent ke) {

    }

}
