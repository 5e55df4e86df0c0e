/*
 * Shows a request log as a read-only, two-column Swing table with one row per agent detail.
 * setData stores the details, installs the model, the shared renderer and the selection listeners,
 * and then toTable fills in the rows. getStatusAndMsgs turns a detail's row operations into one
 * summary status (through sumStatus) and one HTML message. It does this both when the rows are
 * first built and when updateScreenByOperation applies an event to a single operation. Selecting a
 * cell sends that row's message to the manager, so setManager must be called before any selection.
 * Rows are built in agents_ order, and row indexes are then used as agents_ indexes.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.task.SMTaskRequestLogDetail;
import com.sun.symon.base.client.task.SMTaskRequestLogEvent;
import com.sun.symon.base.client.task.SMTaskRequestLogFactory;
import com.sun.symon.base.client.task.SMTaskRequestLogManager;
import com.sun.symon.base.client.task.SMTaskRequestLogOperation;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

class CgTableLogFactory implements SMTaskRequestLogFactory {

    /**
     * Last cell whose message was sent to the manager; -1 means none, so the first valid selection
     * always posts.
     */
    private int focusRow_ = -1;
    private int focusColumn_ = -1;

    //****************************************************************************
    //Constants
    //****************************************************************************

    private static final int FIRST_COL = 0;
    /**
     * Column 0 holds status:name:port text for the renderer to split; column 1 holds only the
     * summary status, which is drawn as an icon.
     */
    private static final int ACTION_COL = 1;

    //****************************************************************************
    //Instance Variables
    //****************************************************************************
      
    private SMTaskRequestLogManager manager_;
    /**
     * One detail per table row, in row order; cellSelectionChanged and updateScreenByOperation
     * index it by row.
     */
    private SMTaskRequestLogDetail agents_[];
    private Hashtable requestInfo_;

    private JTable table_ = new JTable();   // display

    /**
     * Row vectors handed to the model by toTable, each holding colNames_.length strings.
     */
    private Vector tableRows_;

    /**
     * Its length fixes the column count and the size of every rowData and msgs array.
     */
    private final String colNames_[] = {
        localize("log.domainObj"),
        localize("log.tableAction")
    };

    //****************************************************************************
    //Public Instance Methods
    //****************************************************************************
    
    /*
     * Sets the controlling manager
     *
     * @param Manager, the controlling manager
     */
    public void setManager(SMTaskRequestLogManager manager) {
	manager_ = manager;
    }

    /**
     * Sets the data for the underlying model
     *
     * @param data, the per-agent log details
     */
    public void setData(SMTaskRequestLogDetail data[]) {

	agents_ = data;

	table_.getTableHeader().setReorderingAllowed(false);
	// Cell selection rather than row selection, so the chosen column decides which message is
	// looked up.
	table_.setCellSelectionEnabled(true);
	table_.setModel(new TableModel(this));
        // DefaultTableModel reports Object as every column's class, so registering the renderer
        // for Object applies it to all cells; the Class is looked up once and cached in
        // objectClass_.
        table_.setDefaultRenderer((objectClass_ == null) ? (objectClass_ = classForName(_OBJ)) : objectClass_, new OperationCellRenderer(this));
	// Both listeners fire on release, after the table has already moved its selection.
	table_.addKeyListener(new KeyAdapter () {
            public void keyReleased(KeyEvent e) {
                cellSelectionChanged();
            }
        });
	table_.addMouseListener(new MouseAdapter () {
	    public void mouseReleased(MouseEvent e) {
		cellSelectionChanged();
	    }
	});

	// Must follow setModel, because toTable casts the table's model to TableModel.
	toTable();
    }

    /**
     * Called by the table's key and mouse listeners.
     */
    final void cellSelectionChanged() {
        int row = table_.getSelectedRow();
        int col = table_.getSelectedColumn();

	//put up a message.
	if (row < 0 || col < 0) {
	    return;
	} else if (focusRow_ == row && focusColumn_ == col) {
	    // Same cell as last time: its message is already shown, so nothing is sent again.
	    return;
	} else {
	    // The cell is remembered before the lookup, so a null detail is not retried until another
	    // cell is chosen.
	    focusRow_ = row;
	    focusColumn_ = col;
	}
	SMTaskRequestLogDetail detail = agents_[focusRow_];
	if (detail == null) {
	    return;
	}
	// Asks the detail for this column's message; getStatusAndMsgs stores the same HTML text for
	// both columns.
	String msg = detail.getCellMsg(focusColumn_);
	if (msg == null) {
	    // A missing message clears the status detail instead of leaving the previous cell's text.
	    msg = "";
	}
	manager_.showStatusDetail(msg);
    }

    /*
     * Presents the data as a table
     */
    private void toTable() {

	// Rebuilt from scratch, so calling toTable again replaces every row rather than appending.
	tableRows_ = new Vector();

	Vector colNamesVec = new Vector();
	for (int i = 0; i < colNames_.length; i ++) {
	    colNamesVec.add(colNames_[i]);
	}
	
	for (int i = 0; i < agents_.length; i ++) {
	    SMTaskRequestLogDetail detail = agents_[i];
	    tableRows_.add(toRow(detail));
	}
	
	TableModel model = (TableModel)table_.getModel();
	// setDataVector swaps in the rows and headers together, and the table redraws.
	model.setDataVector(tableRows_, colNamesVec);
    }

    /*
     * Get a row of data for the tabular presentation
     *
     * @param detail
     */
    private Vector toRow(SMTaskRequestLogDetail detail) {
	String rowData[] = new String [colNames_.length];
	String msgs[] = new String [colNames_.length];
	// Fills both arrays in place; each must already have one slot per column.
	getStatusAndMsgs(detail, rowData, msgs);

	Vector row = new Vector();
	for (int i = 0; i < colNames_.length; i ++) {
	    row.add(rowData[i]);
	}

	detail.setCellDetailMsgs(msgs);
	return row;
    }

    /**
     * Walks the operations once. Only add_row, modify_row and delete_row add a status and a
     * numbered detail block, with a blank line between blocks; aux adds a bold operand: value
     * line; other commands are ignored. With operations [aux, add_row, modify_row] the blocks are
     * numbered 1 and 2.
     */
    private void getStatusAndMsgs(SMTaskRequestLogDetail detail, String rowData[], String msgs[]) {
	Vector operations = detail.getOperations();
	Vector resultsVec = new Vector();
	StringBuffer status = new StringBuffer("");
	int detailCount = 0;

	for (int j = 0; j < operations.size(); j ++) {
	    SMTaskRequestLogOperation op = (SMTaskRequestLogOperation)operations.get(j);
	    String command = op.getCommand();
	    Hashtable result = op.getResult();
	    if (command.equals("add_row") ||
		command.equals("modify_row") ||
		command.equals("delete_row")) {
		detailCount ++;
		// May add null while the operation has no status yet; sumStatus treats null as unknown.
		resultsVec.add(result.get("status"));
		
		String detailStr = createCellDetailMsg(op, detailCount);
		// An empty string means the result is empty; it is skipped so no stray separator is added.
		if (!detailStr.equals("")) {
		    if (!status.toString().equals("")) {
			status.append("<br><br>");
		    }
		    status.append(detailStr);
		}
	    } else if (command.equals("aux")) {
		status.append("<br>");
		status.append("<b>");
		status.append(op.getOperand());
		status.append(":</b> ");
		status.append(op.getValue());
	    }
	}
	String cellStatus = sumStatus(resultsVec);

	//agent and sample status summaries
	//row data
	String statusColTxt = cellStatus;
	String agentName = detail.getName();
	String agentPort = detail.getPort();
	// Example: status OK, name h1 and port 161 give OK:h1:161. The renderer picks the icon from OK
	// and shows h1:161.
	rowData[FIRST_COL] = new StringBuffer(statusColTxt + ":" + agentName + ":" + agentPort).toString();
	rowData[ACTION_COL] = cellStatus;

	// Both columns get the same message, so either cell of a row shows the same text.
	msgs[FIRST_COL] = status.toString();
	msgs[ACTION_COL] = status.toString();
    }


    /**
     * Summarize a cell's status as a single string
     *
     * @param statusVec, a vector of status
     */
    private String sumStatus(Vector statusVec) {
	String success = TableModel.SUCCESS;
	String failure = TableModel.FAILURE;
	String unknown = TableModel.UNKNOWN;
	String finalStatus = null;
	String bestStatus = null;
	String badStatus = null;
	String status = null;

	// No row operations at all yields unknown.
	if (statusVec.isEmpty()) {
	    return unknown;
	}
	// Failure wins outright and stops the scan; null or unknown outranks success, but a later
	// failure still overrides it. So [OK, unknown, OK] gives unknown, [unknown, failure] gives
	// failure, and [OK, OK] gives OK.
	for (int i = 0; i < statusVec.size(); i ++) {
	    status = (String)statusVec.get(i);
	    if (status == null) {
		badStatus = unknown;
	    } else if (status.equals(failure)) {
		badStatus = failure;
		break;
	    } else if (status.equals(unknown) || status == null) {
		badStatus = unknown;
	    } else if (status.equals(success)) {
		bestStatus = success;
	    }
	}

	if (badStatus != null) {
	    finalStatus = badStatus;
	} else if (bestStatus != null) {
	    finalStatus = bestStatus;
	} else {
	    // Reached only when no entry matched failure, unknown or success.
	    finalStatus = success;
	}
	return finalStatus;
    }

    /**
     * Applies one operation's completion event. It finds the agent row by host name and port, then
     * the operation by index, and writes the event's fields into that operation's result table. It
     * then recomputes the whole row and updates both cells. Events whose agent or index is not
     * found are dropped.
     */
    public void updateScreenByOperation(SMTaskRequestLogEvent event) {
	SMTaskRequestLogDetail detail = null;
	int agentIndex = -1;

	//get attributes from result
	String host = event.getHost();
	// Port and index are compared as strings, so they are converted here to match getPort and
	// getIndex.
	String port = String.valueOf(event.getPort());
	String operationIndex = String.valueOf(event.getIndex());
	String startTime = String.valueOf(event.getStartTime());
	String stopTime = String.valueOf(event.getStopTime());
	String errorMessage = null;
	String status = null;
	// Code 0 maps to unknown, 1 to success and 2 to failure; only failure carries an error
	// message.
	switch (event.getStatus()) {
	case 0:
	    status = TableModel.UNKNOWN;
	    break;
	case 1:
	    status = TableModel.SUCCESS;
	    break;
	case 2:
	    status = TableModel.FAILURE;
	    errorMessage = event.getErrorMessage();
	    break;
	default:
	    status ="invalidStatus";
	}

	//find out which table agent corresponds to event
	for (int i = 0; i < agents_.length; i ++) {
	    detail = agents_[i];
	    // detail keeps the last agent visited, so after a match it refers to the matched agent.
	    if (detail.getName().equals(host) && detail.getPort().equals(port)) {
		agentIndex = i;
		break;
	    }
	}
	if (agentIndex == - 1) {
	    return;
	}

	//find correct operation
	Vector ops = detail.getOperations();
	for (Iterator iter = ops.iterator(); iter.hasNext(); ) {
	    //search for correct attributes instance
	    SMTaskRequestLogOperation oprn = (SMTaskRequestLogOperation)iter.next();
	    String resultIndex = oprn.getIndex();
	    if (!resultIndex.equals(operationIndex)) {
		continue;
	    }
	    
	    // Written into the operation's own result table, so the recompute below sees the new
	    // status and times.
	    Hashtable attrs = oprn.getResult();
	    attrs.put("host", detail.getName());
	    attrs.put("index", operationIndex);
	    attrs.put("status", status);
	    attrs.put("startTime", startTime);
	    attrs.put("stopTime", stopTime);
	    // A message stored earlier stays when the new status is not a failure.
	    if (errorMessage != null) {
		attrs.put("message", errorMessage);
	    }
	    
	    //get new status and data out
	    //set it into stored log
	    String rowData[] = new String [colNames_.length];
	    String msgs[] = new String [colNames_.length];
	    getStatusAndMsgs(detail, rowData, msgs);
	    detail.setStatus(rowData[FIRST_COL]);
	    detail.setCellDetailMsgs(msgs);
	    
	    //set data into screen
	    TableModel model = (TableModel)table_.getModel();
	    // setValueAt fires an update for each cell, so only this row repaints.
	    model.setValueAt(rowData[ACTION_COL], agentIndex, ACTION_COL);
	    model.setValueAt(detail.getStatus(), agentIndex, FIRST_COL);

	    // Only the first operation with a matching index is updated.
	    break;
	} 
    }

    /**
     * Creates the text msg needed for a cell's detail tab
     *
     * @param op, the operation being view
     * @param count, the count for thist operation for this agent
     */
    private String createCellDetailMsg(SMTaskRequestLogOperation op, int count) {
	Hashtable result = op.getResult();
	// An operation with no result yet produces no detail block.
	if (result.isEmpty()) {
	    return "";
	}
	StringBuffer buf = new StringBuffer();

	String msg = (String)result.get("message");
	String startTime = (String)result.get("startTime");
	String stopTime = (String)result.get("stopTime");
	String status = (String)result.get("status");

	// The index printed below is the operation's user data, not the getIndex value that events are
	// matched on.
	String command = op.getCommand();
	String operand = op.getOperand();
	String value = op.getValue();
	String index = op.getUserData();

	//compute duration
	long duration = Long.valueOf(stopTime).longValue() - Long.valueOf(startTime).longValue();
	// Duration is stopTime minus startTime, so 1000 and 3500 give 2500. Both must be numeric
	// strings, or Long.valueOf throws NumberFormatException.
	String durationStr = CgUtility.formatDuration(duration);

	buf.append("<b>" + localize("log.operation") + ": </b> ");
	buf.append(count);

	buf.append("<br>");
	buf.append("<b>" + localize("log.result") + ": </b> ");
	String temp = "";
	// Success opens green text and failure opens red; unknown adds no result word.
	if (status.equals(TableModel.UNKNOWN)) {
	    temp = "";
	} else if (status.equals(TableModel.SUCCESS)) {
	    buf.append("<font color=#008000>");
	    temp = localize("standard.succeeded");
	} else {
	    buf.append("<font color=#FF0000>");
	    temp = localize("standard.failed");
	}
	// A stored message replaces the succeeded or failed word and is translated as a resource key.
	buf.append(msg == null ? temp : UcInternationalizer.translateKey(msg, false));
	buf.append("</font>");
	
	// The duration line appears only for success or failure.
	if (!temp.equals("")) {
	    buf.append("<br>");
	    buf.append("<b>" + localize("log.duration") + ": </b>");
	    buf.append(durationStr);
	}

	//convert to label: value lines
	buf.append("<br>");
	buf.append("<b>" + localize("log.command") + ": </b> ");
	buf.append(command);
	buf.append("<br>");
	buf.append("<b>" + localize("log.operand") + ": </b> ");
	buf.append(operand);
	buf.append("<br>");
	buf.append("<b>" + localize("log.index") + ": </b> ");
	buf.append(index);
	
	// The value line is left out for null or empty values.
	if (value != null && !value.equals("")) {
	    buf.append("<br>");
	    buf.append("<b>" + localize("log.value") + ": </b> ");
	    buf.append(value);
	}

	return buf.toString();
    }

    /*
     * Get the swing component representing
     * the holding tab
     */
    public Component getComponent() {
	return table_;
    }

    /**
     * Removes all elements from the table.
     */
    public void cleanup() {
	// Nothing to clear when setData received no agents.
	if (agents_ == null || agents_.length <= 0) {
	    return;
	}
	((TableModel)table_.getModel()).removeAllRows();
    }

    /**
     * localize a key
     * 
     * @param key, key into the resource bundle
     */
    private String localize(String key) {
	String msg = CgUtility.getI18nMsg(key);
	// fall back to the console's bundle for keys not found locally
	if (msg.startsWith("base.") && msg.endsWith(".defaultdomain")) {
	    msg = UcInternationalizer.translateKey("com.sun.symon." + key, false);
	}
	return msg;
    }

    //****************************************************************************
    //Helper Instance Classes
    //****************************************************************************

    static Class classForName(String clsName) {
	try {
	    // The only caller passes java.lang.Object, and a lookup failure is rethrown as an error.
	    return Class.forName(clsName);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }  
    private static Class objectClass_;
    static private final String _OBJ = "java.lang.Object";

    static class TableModel extends DefaultTableModel {
	
        //**************************************************************
        //Constants
        //**************************************************************

	public static final String SUCCESS = "OK";
	/**
	 * These are the only status strings that sumStatus and the renderer recognise.
	 */
	public static final String FAILURE = "failure";
	public static final String UNKNOWN = "unknown";
	
	private final CgTableLogFactory factory_;

	TableModel(CgTableLogFactory factory) {
	    factory_ = factory;
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    // Log rows are display-only.
	    return false;
	}

	public void removeAllRows() {
	    // The row count is read before clearing, so the deletion event covers the old range: 3
	    // rows fires rows 0 to 2.
	    int numRows = dataVector.size();
	    dataVector.removeAllElements();
	    fireTableRowsDeleted(0, numRows - 1);
	}
    }

    /**
     * One renderer instance paints every cell, so each call resets icon, text, alignment, border
     * and colours rather than carrying over the previous cell's look.
     */
    static class OperationCellRenderer extends DefaultTableCellRenderer {

	//****************************************************************************
	//Instance Variables
	//****************************************************************************

	private Border focusBorder_;
	private Border noFocusBorder_;

	//cell icons
	private ImageIcon okIcon_;
	private ImageIcon failIcon_;

	private int focusRow_;
	private int focusColumn_;

	private final CgTableLogFactory factory_;

	//****************************************************************************
	//Constructor
	//****************************************************************************

	public OperationCellRenderer(CgTableLogFactory factory) {
	    factory_ = factory;
	    focusRow_ = -1;
	    focusColumn_ = -1;

	    //cache the icons
	    if (SMConsoleContext.getInstance().getAPIHandle() == null) {
		// Without an API handle the icons load from local file paths; otherwise they come from the
		// stdimages resources.
		okIcon_ = new ImageIcon("\\log\\OK-CheckMark-16x16.gif");
		failIcon_ = new ImageIcon("\\log\\view-log-error.gif");
	    } else {
		SMResourceAccess access = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle());
		okIcon_ = new ImageIcon(access.getImage("stdimages/OK-CheckMark-16x16.gif"));
                failIcon_ = new ImageIcon(access.getImage("stdimages/view-log-error.gif"));
	    }
	    // Opaque so that the background colour set for each cell is painted.
	    setOpaque(true);
	    setFont(new Font("dialog", Font.PLAIN, 12));

	    //set borders
	    focusBorder_ = BorderFactory.createLineBorder(new Color(102, 102, 153), 1);
	    noFocusBorder_ = new EmptyBorder(1, 2, 1, 2);
	}

	//****************************************************************************
	//Public Instance Methods
	//****************************************************************************

	public Component getTableCellRendererComponent(JTable table, 
						       Object value, 
						       boolean isSelected, 
						       boolean hasFocus, 
						       int row, 
						       int column) {
	    // Columns after the first show only a centred icon: a check mark for OK, the error icon
	    // for failure, and nothing otherwise.
	    if (column > FIRST_COL) {
		setHorizontalAlignment(SwingConstants.CENTER);
		setText(null);
		if (value.toString().equals(TableModel.SUCCESS)) {
		    setIcon(okIcon_);
		} else if (value.toString().equals(TableModel.FAILURE)) {
		    setIcon(failIcon_);
		} else {
		    setIcon(null);
		}
	    } else {
		setHorizontalAlignment(SwingConstants.LEFT);
		String valStr = value.toString();
		// Splits at the first colon only, so OK:h1:161 shows h1:161.
		int index = valStr.indexOf(":");
		if (index != -1) {
		    String cellStatus = valStr.substring(0, index);
		    String hostname = valStr.substring(index + 1);
	
		    if (cellStatus.equals(TableModel.SUCCESS)) {
			setIcon(okIcon_);
		    } else if (cellStatus.equals(TableModel.FAILURE)) {
			setIcon(failIcon_);
		    } else {
			setIcon(null);
			// Five spaces take the place of the missing icon.
			hostname = "     " + hostname;
		    }
		    setText(hostname);
		} else {
		    setText("     " + value.toString());
		    setIcon(null);
		}
	    }

	    //set focus border
	    if (hasFocus) {
		// Records the focused cell so that the highlight below applies only to it.
		focusRow_ = row;
		focusColumn_ = column;
		setBorder(focusBorder_);
	    } else {
		setBorder(noFocusBorder_);
	    }

	    // Selected cells other than the last focused one keep the light grey background.
	    if ((isSelected || hasFocus) && 
		(row == focusRow_) && (focusColumn_ == column)) {
		setForeground(table.getSelectionForeground());
		setBackground(table.getSelectionBackground());
	    } else {
		setBackground(UcCommon.getLightGrayColor());
		setForeground(table.getForeground());
	    }
	    return this;
	}
    }
}
