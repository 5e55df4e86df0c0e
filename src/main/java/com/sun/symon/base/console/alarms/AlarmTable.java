package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageResponse;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
// This is the table for the AlarmPanel.  The table is peppered with calls
// to the SMAPI.  AlarmTable.java acts on the SMAPI's responses.
//
// Variables ending with 'ID' will refer to the ID of an alarm object.
// Variables ending with 'AD' will refer to an object of the class AlarmData.
//
// AlarmTable keeps the IDs and AlarmData objects of the selected rows.
*/
class AlarmTable extends JTable implements SMAlarmPageResponse {

    /* Table contains alarm data page panel is showing */

    // Fixed alarm table size
    // PAGE_SIZE - How many rows (alarms) in a page
    private final int PAGE_SIZE = 50;

    // VISIBLE_ROWS - How many rows (alarms) visible in table
    private final int VISIBLE_ROWS = 10;

    // LAST_COL_WIDTH: - Width of last column, the message column
    private int LAST_COL_WIDTH = 800;

    // columns - Number of columns in table
    private int columns;

    // first time we get a selection? status
    private boolean firstTime = true;

    // IDs - The alarm IDs - used for VCP calls
    private String [] selectedIDs = new String[0];

    private AlarmPanel alarmPanel;

    // state of current request
    private JLabel status;

    // used by all SMAPI requests
    private SMAlarmPageAsyncRequest request;

    // raw data request handle
    private SMRawDataRequest rawRequest;

    // local copy for quick access of table information
    // this list is 0 based
    private AlarmList alarmList = new AlarmList();

    // contains only the currently selected alarms
    // this array is 0 based
    private AlarmData selectedADs[] = new AlarmData[0];

    private AlarmTableModel tableModel;

    // save sort order state here
    int sortColumn = 1;
    /**
     * One sort order per column, indexed by the column number from header clicks. Column 1 starts
     * descending. sortColumn must stay below this array's length (5).
     */
    boolean[] descend = {false, true, false, false, false};

    // current sort column
    int getSortColumn() {
	return sortColumn;
    }

    // sort order of the current sort column
    boolean getDescend() {
	return descend[sortColumn];
    }

    // get alarm data from table
    AlarmList getAlarmList() {
	return alarmList;
    }

    // get alarm data of the selected rows
    AlarmData[] getAlarmData() {
	return selectedADs;
    }

    // IDs of the selected alarms
    String[] getSelectedIDs() {
	return selectedIDs;
    }

    // set alarm panel reference within alarm table
    void setAlarmPanel(AlarmPanel alarmPanel) {
	this.alarmPanel = alarmPanel;
    }

    // send out request to select Alarms in one of the categories
    void selectAlarms() {

       // status is null when the panel has no window status field. It is only set in init, so init
       // must run first.
       if (status != null) {
	   status.setText(alarmPanel.translate("loadingAlarms"));
       }

       // don't allow page panel while data is changing
       alarmPanel.setPagePanel(false);

       // The current view's filter indexes are passed to the request unchanged.
       String sevIndex = alarmPanel.getView().getSeverity();
       String stateIndex = alarmPanel.getView().getState();
       String ackIndex = alarmPanel.getView().getAcknowledge();

       // The result arrives asynchronously through selectHostAlarmResponse on this object.
       try {
	   // Select alarms in url
	   request.selectHostAlarms(alarmPanel.getRequestId(), // request id
			       null,   // domain
			       alarmPanel.getAlarmUrl(),  // url
			       sevIndex,   // severity index
			       stateIndex, // state index
			       ackIndex,   // acknowledge index
			       null,       // string match attribute (not used)
			       null, // string to match to (not used)
			       null, // optional numeric match (not used)
			       AlarmTableModel.emAttribute[sortColumn], // sort by
			       descend[sortColumn], // descend?
			       this, // reference to this class to get response
			       new Object());

      }catch (SMAPIException e) {
	  // The page panel was disabled above, so it is re-enabled and the status cleared here.
	  UcDialog.showSMAPIexception(alarmPanel.translate("selectReqException"),
				      e);
	  if (status != null) {
	      status.setText("");
	  }
	  alarmPanel.setPagePanel(true);
      }
    }

    // send out request to sort table based on current sort by
    // the sort by is always a column
    // the order is a stored boolean
    void sortAlarms() {
	try {
	    // sort alarms
	    request.sortHostAlarms(alarmPanel.getRequestId(),
			       AlarmTableModel.emAttribute[sortColumn],
			       descend[sortColumn],
			       this,
			       new Object());

	}catch (SMAPIException e) {
	    UcDialog.showSMAPIexception(alarmPanel.translate("sortReqException"),
				    e);
	}
    }

    // Get a page of alarms using SMAPI pageHostAlarm
    // This may be called from AlarmPanel, so package private for now
    void getPageOfAlarms(int pageNumber) {
	try {
	    // The page arrives in pageHostAlarmResponse, which replaces alarmList and the model's
	    // list.
	    request.pageHostAlarms(alarmPanel.getRequestId(),
				   pageNumber,
				   this,
				   new Object());
	}catch (SMAPIException e) {
	    UcDialog.showSMAPIexception(alarmPanel.translate("pageReqException"),
					e);
	}
    }

    // Constructor -- keep the table model
    public AlarmTable(AlarmTableModel atm) {
	tableModel = atm;
    }

    // Initialize table
    // set up status field, column widths and sorting for columns
    public void init() {

	// Column and headers widths
	int width, totalWidth = 0, temp;
	String columnTitle;

	// get request handle used to make SMAPI calls
	request = alarmPanel.getRequestHandle();

	// display status messages in status field
	status = alarmPanel.getWindowStatusField();
	if (status != null) {
	    status.setText("");
	}

	// The model must be installed before the column count and column names are read below.
	setModel(tableModel);
	setAutoCreateColumnsFromModel(true);
	// rowHeight also sets the vertical scroll step in getScrollableUnitIncrement.
	setRowHeight(20);
	setRowSelectionAllowed(true);

	// We adjust the table columns manually
	setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	// number of columns comes from the model
	columns = tableModel.getColumnCount();

	// new alarmData to help check widths
	AlarmData ad = new AlarmData(alarmPanel, columns);

	// calculate column widths
	for (int counter = 0; counter < columns; counter++) {

	    // Columns are looked up by name, so the model's column names must be unique.
	    TableColumn tc = getColumn(getColumnName(counter));
	    HeaderRenderer hr = new HeaderRenderer();
	    // These renderers measure the widths and are also installed below, so the measured sizes
	    // match what is drawn.
	    CellRenderer cr = new CellRenderer();
	    // Column header width
	    int headerWidth = hr.getTableCellRendererComponent(this,
					tc.getHeaderValue(), true, false,
					0, 0).getPreferredSize().width;
	    // Column cell width
	    int cellWidth = cr.getTableCellRendererComponent(this, ad.cell[counter],
					 false, false, 0, counter)
	    .getPreferredSize().width;

	    // choose bigger value
	    width = Math.max(headerWidth, cellWidth);

	    // Extra padding for the start time column
	    columnTitle = getColumnName(counter);

	    // Only a column whose name is exactly the literal "Start time" gets the extra 8 pixels.
	    if (columnTitle.compareTo("Start time") == 0) {
		width = width + 8;
	    }

	    // If this is a column that should contain the full message
	    //   Set it's width to be at least AlarmTable.LAST_COL_WIDTH
	    if (counter == (columns -1))
		if (width < LAST_COL_WIDTH)
		    width = LAST_COL_WIDTH;

	    // Every column gets 20 pixels of padding. For example, a message column measured at 300
	    // becomes max(300, 800) + 20 = 820.
	    tc.setPreferredWidth(width + 20);
	    tc.setResizable(true);
	    tc.setHeaderRenderer(hr);
	    tc.setCellRenderer(cr);

	    totalWidth += tc.getPreferredWidth() + 1;
	}

	// Adds a mouse listener to the header, in order to implement
	// sorting when the header is clicked
	getTableHeader().addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {

		int clickColumn;

		Object o = e.getSource();
		if (!(o instanceof JTableHeader))
		    return;

		// calculate column clicked
		JTableHeader th = (JTableHeader)e.getSource();
		TableColumnModel tcm = th.getColumnModel();
		// Returns -1 when the click is right of the last column. The view index is converted to
		// the model index before it is used into descend.
		clickColumn = AlarmTable.this.convertColumnIndexToModel(tcm.getColumnIndexAtX(e.getX()));
                        if (clickColumn < 0)
                            return;

		// Determine which column was clicked and sort by it
		if (AlarmTable.this.getSortColumn() == clickColumn) {
		    // Reverse descending if same column clicked
		    descend[clickColumn] = !AlarmTable.this.getDescend();
		} else {
		    // If new default descend column clicked, descend
		    // unless stored order is false
		    if (descend[clickColumn]) {
			// A newly clicked column keeps the order stored for it.
			descend[clickColumn] = true;
		    }
		    else {
			// If new default ascend column clicked, ascend
			// unless stored order is true
			descend[clickColumn] = false;
			}
		    }

		    // Must be set before sortAlarms, which reads sortColumn and descend.
		    sortColumn = clickColumn;
		    sortAlarms();
		}

	    });
    }

    // Vertical scrolling moves by one row (row height plus
    //   intercell spacing), horizontal scrolling by one pixel
    public int getScrollableUnitIncrement(Rectangle  visibleRect,
					  int  orientation,
					  int  direction) {

	Dimension intercellSpacing = getIntercellSpacing();

	// With rowHeight 20 and an intercell height of 1, one vertical step is 21 pixels.
	if (orientation == SwingConstants.VERTICAL)
	    return rowHeight + intercellSpacing.height;
	else
	    return 1;

    } // getScrollableUnitIncrement

    /**
     * Copies the selected rows' AlarmData and IDs from alarmList. Both arrays must already hold at
     * least getSelectedRows().length entries. valueChanged sizes them; pageHostAlarmResponse
     * reuses the sizes from the last selection change.
     */
    public void setSelectedArrays() {

	// loop the selected rows and store their alarm data and IDs
	int[] rows = getSelectedRows();

	// save alarm objects corresponding to rows selected
	for (int i = 0; i < rows.length && rows[i] < alarmList.size(); i++) {
	     // save alarm object for row
	    selectedADs[i] = (AlarmData) alarmList.get(rows[i]);
	    // save ID for row
	    selectedIDs[i] = (String) selectedADs[i].alarmId;
	}
    }

    /*
    //  Called whenever the value of the selection changes.
    //
    //	Enable run, modify, delete, note and fix operations as needed with
    //	respect to the selected alarms
    */
    public void valueChanged(ListSelectionEvent e) {

	// save off alarm object, ID values corresponding to row selected
	int[] rows = getSelectedRows();

	if (alarmList == null) {
	    return;
	}

	// clear out selected arrays and refill
	selectedIDs = new String[rows.length];
	// Fresh arrays on every change, so arrays returned earlier by getAlarmData or getSelectedIDs
	// keep the old selection.
	selectedADs = new AlarmData[rows.length];

	// save values corresponding to rows selected in a 0 array
	setSelectedArrays();

	// How many rows are selected
	if (rows.length == 1) {

	    AlarmData ad = (AlarmData) alarmList.get(rows[0]);

	    // Only action status 1 allows modify. Run additionally requires state index 0.
	    if (ad.getActionStatusIndex() == 1) {
		// Allow running a repair script for this alarm
		alarmPanel.setRunButtonEnabled(ad.stateIndex == 0);
		alarmPanel.setModifyOptionEnabled(true);
	    } else {
		alarmPanel.setRunButtonEnabled(false);
		alarmPanel.setModifyOptionEnabled(false);
	    }

	    // only allow deletion if the alarm has been acknowledged
	    // or its state index is 1
	    alarmPanel.setDeleteOptionEnabled(ad.isAcked() || ad.stateIndex == 1);

	    alarmPanel.setEditNoteOptionEnabled(true);
	    alarmPanel.setEditFixOptionEnabled(true);

	} else {
	    alarmPanel.setRunButtonEnabled(false);
	    // Zero or several rows enable Delete without the acknowledgement check; DeleteListener
	    // repeats that check over all selected rows.
	    alarmPanel.setDeleteOptionEnabled(true);
	    alarmPanel.setModifyOptionEnabled(false);
	    alarmPanel.setEditNoteOptionEnabled(false);
	    alarmPanel.setEditFixOptionEnabled(false);
	}

	// Will need updated version of More info when selection changes
	if ((alarmList.size() > 0) && (rows.length == 1)) {
	    // get data for selected row from alarm table
	    AlarmData ad = (AlarmData) alarmList.get(rows[0]);
	    // update more info comps for selected row
	    alarmPanel.updateMore(ad);
	} else {
	    // clear selected row info comps from more info panel
	    alarmPanel.updateMore(new AlarmData());
	}
    	// Runs after the arrays and buttons are updated, so the repaint it triggers sees the new
    	// state.
    	super.valueChanged(e);
    }

    //---------------------------------------------------------------------
    //---------- SMAlarmPageResponse methods ------------------------------
    //---------------------------------------------------------------------

    /**
     * The selectHostAlarmResponse method is called if the vcp is
     * successful in selecting a set of alarms.
     * @param status SMRequestStatus.
     * @param tableLength The number of rows which match the criteria
     * selected using the selectHostAlarms() method.
     * @param objectContext Context passed into the request.
     */
    public void selectHostAlarmResponse(SMRequestStatus status, int tableLength,
					Object objectContext) {

	final int ALARM_PAGE_SIZE = PAGE_SIZE;

	// adas returned status otherwise than OK?
	if (status.getReturnCode() != 0) {
	    // selectAlarms disabled the page panel, so every exit path re-enables it.
	    UcDialog.showSMAPIerror(alarmPanel.translate("selectResError"),status);
	    alarmPanel.setPagePanel(true);
	    return;
	}

	// set last page label
	int lastPage = tableLength/ALARM_PAGE_SIZE;
	// round up if not evenly divisible
	if ((tableLength % ALARM_PAGE_SIZE != 0) || (tableLength == 0))
	    lastPage++;

	// lastPage is tableLength / 50, rounded up, and never less than 1. For example, 120 gives 3,
	// 100 gives 2 and 0 gives 1.
	alarmPanel.setLastPage(lastPage);

	// set total alarms in status
	alarmPanel.setTotalAlarms(tableLength);

	// no alarms: clear the table
	if (tableLength <= 0) {
	    // stop status
	    if (this.status != null) {
		this.status.setText("");
	    }
	    // Only the empty result is applied here. Rows reach the table only through
	    // pageHostAlarmResponse.
	    alarmList.clear();
	    // notify listeners that the table has changed
	    tableChanged(new TableModelEvent(getModel()));
	    repaint();
	    // only set refresh time if there is a successful response
	    alarmPanel.setRefreshTime();
	}

    } // selectHostAlarmResponse

    /**
     * The sortHostAlarmResponse method is called if the vcp is
     * successful in sorting a set of alarms.
     * @param status SMRequestStatus.
     * @param adasContext Context passed into the sort request.
     */
    public void sortHostAlarmResponse(SMRequestStatus status,
			Object adasContext) {
    } // sortHostAlarmResponse

    public void setAlarmPageSizeResponse(SMRequestStatus status,
			Object objectContext) {
    }

    /**
     * The pageHostAlarmResponse method is called when the vcp
     * responds with a page of the alarms which match the criteria
     * passed in using pageHostAlarms and selectHostAlarms.
     * @param status SMRequestStatus.
     * @param alarmObjects Vector containing the alarms of the page.
     * @param objectContext Context passed into the page request.
     */
    public void pageHostAlarmResponse(SMRequestStatus status,
				     Vector alarmObjects,
				     Object objectContext) {

	// adas returned status otherwise than SMSTATUS_OK?
	if (status.getReturnCode() != 0) {
	    UcDialog.showSMAPIerror(alarmPanel.translate("pageResError"),status);
	    alarmPanel.setPagePanel(true);
	    return;
	}

	// no alarms returned?
	if (alarmObjects == null) {
	    // Only a null vector is refused. An empty vector goes on and empties the table.
	    UcDialog.showOk(alarmPanel.translate("noAlarmData"));
	    alarmPanel.setPagePanel(true);
	    return;
	}

	// signal table to clear selection
	if (alarmPanel.getClear()) {
	    // Clearing first fires valueChanged with no rows, which shrinks the selection arrays to
	    // length 0. setSelectedArrays below then copies nothing into them.
	    clearSelection();
	    alarmPanel.setClear(false);
	}

	// when a request comes back, always update time stamp
	alarmPanel.setRefreshTime();

	// Create an AlarmList from the vector of alarmobjects returned
	alarmList = new AlarmList();
	alarmList.init(alarmPanel, new ArrayList(alarmObjects));
	// The table and the model now share the same list object. setSelectedArrays follows so the
	// saved AlarmData and IDs refer to entries in this new list.
	tableModel.setAlarmList(alarmList);

	// This code will save off selection indices to IDs array
	setSelectedArrays();

	// Notify listeners that the table has changed
	tableChanged(new TableModelEvent(getModel()));

	// must widen the message column to the proper size
	adjustMessageColumnWidth();
	// Repaint after the width change so the widened message column is drawn.
	repaint();

	// remove status after actions are completed
	if (this.status != null) {
	    this.status.setText("");
	}
	// enable page panel
	alarmPanel.setPagePanel(true);

    } // pageHostAlarmResponse

    /**
     * The updateHostAlarmResponse method is called when the vcp
     * responds to an update of alarms.
     * @param status SMRequestStatus.
     * @param matchCount The number of alarms matched by the attributes and the
     * alarmID's.
     * @param objectContext Context passed into the update request.
     */
    public void updateHostAlarmResponse(SMRequestStatus status,
				   int matchCount, // not used
				   Object objectContext) {

	// adas returned status otherwise than SMSTATUS_OK?
	if (status.getReturnCode() != 0) {
	    // On failure the table is not repaged and keeps its current rows.
	    UcDialog.showSMAPIerror(alarmPanel.translate("updateResError"),status);
	    return;
	}

	// When update successful, just repage alarm list
	getPageOfAlarms(alarmPanel.getCurrentPage());
    } // updateHostAlarmResponse


    /**
     * The getExceptionResponse method is called if an exception
     * occurs while processing a request.
     * @param status SMRequestStatus.
     * @param objectContext Context passed into the request.
     */
    public void getExceptionResponse(SMRequestStatus status, Object objectContext) {
    }

    // must widen the message column to the proper size
    private void adjustMessageColumnWidth() {
	// nothing to do for an empty table
	if (this.getRowCount() <= 0)
	    return;
	// get message column

	int message = 0;
	// Finds the column whose name equals the translated "message". If none matches, message stays
	// 0.
	for(int i = 0; i < this.getColumnCount(); i ++) {
	    if (this.getColumnName(i).equals(alarmPanel.translate("message")))
		message = i;
	}
	// JTable.getColumn throws IllegalArgumentException when no column has this identifier.
	TableColumn mc = this.getColumn(alarmPanel.translate("message"));
	TableCellRenderer mrenderer = mc.getCellRenderer();

	// table exists, show rows:
	int width = 0;
        // Measures the rendered width of every row's message and keeps the widest, never less than
        // LAST_COL_WIDTH.
        for(int row = 0; row < this.getRowCount(); row++){
	    Component comp = mrenderer.getTableCellRendererComponent(this,
						getValueAt(row,message),
						false,
						false,
						row,
						message);
	    Dimension dim = comp.getPreferredSize();

	    // keep track of widest width
	    if (dim.width > width)
		width = dim.width;
	}
	// keep at least the minimum message column width
	if (width < LAST_COL_WIDTH)
		width = LAST_COL_WIDTH;
	// set new column width
	mc.setPreferredWidth(width + 20);
    }

} // class AlarmTable
