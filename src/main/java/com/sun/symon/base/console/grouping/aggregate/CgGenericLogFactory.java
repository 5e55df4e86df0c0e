/*
 * Shows a task request log as a non-editable JTable with one row per group member and one column
 * per operation, column 0 holding the member's overall status, name and port. setData must run
 * first: it installs the model, renderer and listeners, then toTable turns each
 * SMTaskRequestLogDetail into a row and stores per-cell HTML detail messages on it. As operation
 * events arrive, updateScreenByOperation rewrites the matching operation's result table,
 * recomputes the member summary and updates two cells. Key and mouse releases call
 * cellSelectionChanged, which passes the selected cell's message to the log manager's status
 * detail area.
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * This class is an implementation of the SMTaskRequestLogFactory
 * interface that displays log information in a JTable.  The table
 * shows each group member object on a different row.  Each column
 * represents a different operation that was run on one or more
 * group member objects.
 *
 */
class CgGenericLogFactory implements SMTaskRequestLogFactory {
    /**
     * Last cell whose message was sent to the manager; -1 until a cell is reported, so repeated
     * releases on the same cell send nothing again.
     */
    private int focusRow_ = -1;
    private int focusColumn_ = -1;
    SMTaskRequestLogManager manager_;
    /**
     * Group members in table row order, so table row i is agents_[i].
     */
    private SMTaskRequestLogDetail agents_[];
    private Hashtable requestInfo_;
    JTable table_ = new JTable();
    /**
     * Row vectors last handed to the model, one per member.
     */
    Vector tableRows;

    public void setManager(SMTaskRequestLogManager smtaskrequestlogmanager) {
	manager_ = smtaskrequestlogmanager;
    }

    public void setData(SMTaskRequestLogDetail asmtaskrequestlogdetail[]) {
	agents_ = asmtaskrequestlogdetail;
	table_.getTableHeader().setReorderingAllowed(false);
	table_.setCellSelectionEnabled(true);
	// The model must be installed before toTable runs, because toTable casts the table's model to
	// TableModel.
	table_.setModel(new TableModel(this));
	table_ .setDefaultRenderer(Object.class, new OperationCellRenderer(this));
	table_.addKeyListener(new CgLogCellKeyListener(this));
	table_.addMouseListener(new CgLogCellMouseListener(this));
	toTable();
    }

    /**
     * Called on key and mouse release; it ignores a missing selection (-1) and the cell already
     * reported, otherwise it sends that cell's message, or an empty string when there is none, to
     * the manager.
     */
    final void cellSelectionChanged() {
	int i = table_.getSelectedRow();
	int j = table_.getSelectedColumn();
	if (i < 0 || j < 0) {
	    return;
	}
	if (focusRow_ == i && focusColumn_ == j) {
	    return;
	}
	focusRow_ = i;
	focusColumn_ = j;
	// The table row indexes agents_ directly, which holds because toTable builds rows in agents_
	// order.
	SMTaskRequestLogDetail smtaskrequestlogdetail = agents_[focusRow_];
	if (smtaskrequestlogdetail == null) {
	    return;
	}
	String s = smtaskrequestlogdetail.getCellMsg(focusColumn_);
	if (s == null) {
	    s = "";
	}
	manager_.showStatusDetail(s);
    }

    private void toTable() {
	tableRows = new Vector();
	for (int i = 0; i < agents_.length; i++) {
	    SMTaskRequestLogDetail smtaskrequestlogdetail = agents_[i];
	    tableRows.add(toRow(smtaskrequestlogdetail));
	}

	// The header count is the first member's operation count plus one for the member column; the
	// headers are blanks because TableModel.getColumnName supplies the shown text.
	int j = agents_[0].getOperations().size();
	Vector vector = new Vector();
	for (int i = 0; i < j + 1; i++) {
	    vector.add(" ");
	}

	DefaultTableModel defaulttablemodel = (TableModel) table_.getModel();
	// Auto-resize mode 0 turns resizing off, so columns keep their widths once there are more than
	// seven operation columns or more than ten columns in all.
	if (vector.size() > 10) {
	    table_.setAutoResizeMode(0);
	}
	defaulttablemodel.setDataVector(tableRows, vector);
	if (j > 7) {
	    table_.setAutoResizeMode(0);
	}
	// The member column gets a preferred width of 120 pixels for its name and port text.
	table_.getColumnModel().getColumn(0).setPreferredWidth(120);
    }

    /**
     * Builds one row: cell 0 is "status:name:port", e.g. "failure:host1:161", which the renderer
     * splits at the first colon, and each later cell is that operation's status or "" when absent.
     * It also fills a parallel message array, index 0 the member summary and index i+1 operation
     * i, and stores it on the detail so message indices match table columns.
     */
    private Vector toRow(SMTaskRequestLogDetail smtaskrequestlogdetail) {
	Vector vector = smtaskrequestlogdetail.getOperations();
	String as[] = new String[vector.size() + 1];
	String s = smtaskrequestlogdetail.getName();
	String s1 = smtaskrequestlogdetail.getPort();
	String s2 = summarizeStatus(smtaskrequestlogdetail);
	Vector vector1 = new Vector();
	vector1.add(s2 + ":" + s + ":" + s1);
	as[0] = summarizeCellMsg(smtaskrequestlogdetail);
	for (int i = 0; i < vector.size(); i++) {
	    Object obj = null;
	    SMTaskRequestLogOperation smtaskrequestlogoperation = (SMTaskRequestLogOperation) vector
		    .get(i);
	    Hashtable hashtable = smtaskrequestlogoperation.getResult();
	    String s4;
	    if (hashtable == null) {
		s4 = "";
	    } else {
		s4 = (String) hashtable.get("status");
	    }
	    if (s4 == null) {
		s4 = "";
	    }
	    vector1.add(s4);
	    as[i + 1] = createCellDetailMsg(smtaskrequestlogoperation);
	}
	smtaskrequestlogdetail.setCellDetailMsgs(as);
	return vector1;
    }

    /**
     * Maps the event's status code (0 unknown, 1 OK, 2 failure plus its error message) to the
     * strings the table uses, then finds the member by host name and port text and the operation
     * by index text; an event that matches no member or no operation changes nothing.
     */
    public void updateScreenByOperation(SMTaskRequestLogEvent smtaskrequestlogevent) {
	SMTaskRequestLogDetail smtaskrequestlogdetail = null;
	Object obj = null;

	String s = smtaskrequestlogevent.getHost();
	String s1 = String.valueOf(smtaskrequestlogevent.getPort());
	String s2 = String.valueOf(smtaskrequestlogevent.getIndex());
	String s3 = String.valueOf(smtaskrequestlogevent.getStartTime());
	String s4 = String.valueOf(smtaskrequestlogevent.getStopTime());
        String s5;
        String s6 = null;
	switch(smtaskrequestlogevent.getStatus()){
	    case 0 :
		s5 = "unknown";
	    break;

	    case 1 :
		s5 = "OK";
	    break;

	    case 2 :
		s5 = "failure";
		s6 = smtaskrequestlogevent.getErrorMessage();
	    break;
            default:
               s5 = "invalidStatus";
        }
	int u = -1;
        for (int i = 0; i < agents_.length; i++) {
            SMTaskRequestLogDetail agent = agents_[i];
            if (agent.getName().equals(s) && agent.getPort().equals(s1)) {
               	u = i;
                smtaskrequestlogdetail = agent;
                break;
            }
	}
	if (u == -1) {
	    return;
	}
	// j counts from 1 at the first operation, so it serves as both the message index and the table
	// column: the third operation lands in column 3, since column 0 is the member.
	int j = 0;
	for ( Iterator iter = smtaskrequestlogdetail.getOperations().iterator(); iter.hasNext();) {
	    j++;
            SMTaskRequestLogOperation op = (SMTaskRequestLogOperation) iter.next();
	    if (op.getIndex().equals(s2)) {
		Hashtable hashtable = op.getResult();
		// Writes into the operation's result table in place, so the summarize and message calls
		// below read the new values.
		hashtable.put("host", smtaskrequestlogdetail.getName());
		hashtable.put("index", s2);
		hashtable.put("status", s5);
		hashtable.put("startTime", s3);
		hashtable.put("stopTime", s4);
		if (s6 != null) {
		    hashtable.put("message", s6);
		}
		// The member status and summary message are recomputed only after the put calls above have
		// stored the new result.
		smtaskrequestlogdetail.setStatus(summarizeStatus(smtaskrequestlogdetail));
		smtaskrequestlogdetail.setCellDetailMsg(0, summarizeCellMsg(smtaskrequestlogdetail));
		smtaskrequestlogdetail.setCellDetailMsg(j, createCellDetailMsg(op));
		DefaultTableModel defaulttablemodel = (TableModel) table_.getModel();
		defaulttablemodel.setValueAt(s5, u, j);
		// Column 0 is rewritten so its icon follows the member's new overall status.
		defaulttablemodel.setValueAt(smtaskrequestlogdetail.getStatus() + ":"
			+ smtaskrequestlogdetail.getName() + ":"
			+ smtaskrequestlogdetail.getPort(), u, 0);
		return;
	    }
	}
    }

    /**
     * Reduces the operation statuses to one value: any "failure" wins and stops the scan,
     * otherwise any "unknown" or missing status gives "unknown", otherwise "OK". For example OK,
     * missing, OK gives "unknown"; OK, failure, unknown gives "failure"; a member with no
     * operations is "OK".
     */
    private String summarizeStatus(SMTaskRequestLogDetail smtaskrequestlogdetail) {
	Object obj = null;
	Object obj1 = null;
	Object obj2 = null;
	String s6 = null;
	Vector vector = smtaskrequestlogdetail.getOperations();
	for (int i = 0; i < vector.size(); i++) {
	    s6 = (String) ((SMTaskRequestLogOperation) vector.get(i)).getResult().get("status");
	    if (s6 == null) {
		obj2 = "unknown";
		continue;
	    }
	    if (s6.equals(TableModel.FAILURE)) {
		obj = TableModel.FAILURE;
		break;
	    }
	    if (s6.equals("unknown") || s6 == null) {
		obj2 = s6;
		continue;
	    }
	    if (s6.equals("OK")) {
		obj1 = s6;
	    }
	}

	String s;
	if (obj != null) {
	    s = ((String) (obj));
	} else if (obj2 != null) {
	    s = ((String) (obj2));
	} else {
	    s = "OK";
	}
	return s;
    }

    /**
     * Joins the non-empty messages of all operations, each followed by two HTML breaks; operations
     * with empty results add nothing.
     */
    private String summarizeCellMsg(SMTaskRequestLogDetail smtaskrequestlogdetail) {
	Vector vector = smtaskrequestlogdetail.getOperations();
	StringBuffer stringbuffer = new StringBuffer();
	for (int i = 0; i < vector.size(); i++) {
	    String s = createCellDetailMsg((SMTaskRequestLogOperation) vector.get(i));
	    if (!s.equals("")) {
		stringbuffer.append(s);
		stringbuffer.append("<br><br>");
	    }
	}

	return stringbuffer.toString();
    }

    /**
     * Builds an HTML fragment for one operation from its result table and its command, operand and
     * value; an empty result gives "". The duration is stopTime minus startTime parsed as longs,
     * e.g. 1500 and 4000 give 2500 before formatting.
     */
    private String createCellDetailMsg(SMTaskRequestLogOperation smtaskrequestlogoperation) {
        Hashtable hashtable = smtaskrequestlogoperation.getResult();
        if (hashtable.isEmpty()) {
            return "";
        }
        StringBuffer stringbuffer = new StringBuffer();
        String s = (String) hashtable.get("message");
        String s1 = (String) hashtable.get("startTime");
        String s2 = (String) hashtable.get("stopTime");
        String s3 = (String) hashtable.get("status");
        String s4 = (String) hashtable.get("index");
        String s5 = smtaskrequestlogoperation.getCommand();
        String s6 = smtaskrequestlogoperation.getOperand();
        String s7 = smtaskrequestlogoperation.getValue();
        long l = Long.valueOf(s2).longValue() - Long.valueOf(s1).longValue();
        String s8 = CgUtility.formatDuration(Long.valueOf(l));
        stringbuffer.append("<b>" + localize("log.operation") + ": </b> ");
        // The stored index is zero-based, so "0" is shown as operation 1.
        stringbuffer.append(Integer.valueOf(s4).intValue() + 1);
        stringbuffer.append("<br><b>" + localize("log.result") + ": </b> ");
        // An unknown status shows a blank result and, further down, no duration; OK is green and
        // any other status red.
        if (s3.equals("unknown")) {
            s3 = "";
        } else if (s3.equals("OK")) {
            stringbuffer.append("<font color=#008000>");
        } else {
            stringbuffer.append("<font color=#FF0000>");
        }
        // An error message, when present, is shown in place of the status text after key
        // translation.
        stringbuffer.append(s == null ? s3 : UcInternationalizer.translateKey(s, false));
        stringbuffer.append("</font>");
        stringbuffer.append("<br><b>" + localize("log.command") + ": </b> ");
        stringbuffer.append(s5);
        stringbuffer.append("<br><b>" + localize("log.operand") + ": </b> ");
        stringbuffer.append(s6);
        if (s7 != null && !s7.equals("")) {
            stringbuffer.append("<br><b>" + localize("log.value") + ": </b> ");
            stringbuffer.append(s7);
        }
        if (!s3.equals("")) {
            stringbuffer.append("<br><b>" + localize("log.duration") + ": </b>" + s8);
        }
        return stringbuffer.toString();
    }

    public Component getComponent() {
	return table_;
    }

    /** 
     * Removes all rows from the table if there is any data.
     */
    public void cleanup() {
	if (agents_ == null || agents_.length == 0) {
	    return;
	} else {
	    ((TableModel) table_.getModel()).removeAllRows();
	    return;
	}
    }

    /**
     * Looks the key up through CgUtility; if the result starts with "base." and ends with
     * ".defaultdomain", the key prefixed with "com.sun.symon." is translated instead.
     */
    private String localize(String s) {
        String s1 = CgUtility.getI18nMsg(s);
        if (s1.startsWith("base.") && s1.endsWith(".defaultdomain")) {
            s1 = UcInternationalizer.translateKey("com.sun.symon." + s,
                    false);
        }
        return s1;
    }


    /**
     * Model with non-editable cells; its status constants match the strings written by toRow and
     * updateScreenByOperation and read by the renderer.
     */
    static class TableModel extends DefaultTableModel {

	public static final String SUCCESS = "OK";
	public static final String FAILURE = "failure";
	public static final String UNKNOWN = "unknown";
        private final CgGenericLogFactory factory;

	TableModel(CgGenericLogFactory cgGenericLogFactory) {
            factory = cgGenericLogFactory;
	}

	/**
	 * Column 0 shows the localized member heading and the others are numbered, so operation column
	 * 3 is headed "3".
	 */
	public String getColumnName(int i) {
	    if (i == 0) {
		return factory.localize("log.domainObj");
	    } else {
		return i + "";
	    }
	}

	public boolean isCellEditable(int i, int j) {
	    return false;
	}

	/**
	 * Clears every row and reports rows 0 through the old size minus one as deleted.
	 */
	public void removeAllRows() {
	    int i = dataVector.size();
	    dataVector.removeAllElements();
	    fireTableRowsDeleted(0, i - 1);
	}

    }


    /**
     * Draws statuses as icons: operation columns show only an OK or failure icon, and column 0
     * shows the member's status icon beside its name and port.
     */
    static class OperationCellRenderer extends DefaultTableCellRenderer {

	private Border focusBorder_;
	private Border noFocusBorder_;
	private ImageIcon okIcon_;
	private ImageIcon failIcon_;
	private int focusRow_;
	private int focusColumn_;
        private final CgGenericLogFactory factory;

	public OperationCellRenderer(CgGenericLogFactory cgGenericLogFactory) {
            factory = cgGenericLogFactory;
	    focusRow_ = -1;
	    focusColumn_ = -1;
            // Without an API handle the icons are read from local file paths; otherwise they come
            // from the console's resource access.
            if (SMConsoleContext.getInstance().getAPIHandle() == null) {
                okIcon_ = new ImageIcon("\\log\\OK-CheckMark-16x16.gif");
                failIcon_ = new ImageIcon("\\log\\view-log-error.gif");
            } else {
                SMResourceAccess resAccess = new SMResourceAccess(SMConsoleContext
			.getInstance().getAPIHandle());
                okIcon_ = new ImageIcon(resAccess
			.getImage("stdimages/OK-CheckMark-16x16.gif"));
                failIcon_ = new ImageIcon(resAccess
			.getImage("stdimages/view-log-error.gif"));
            }
	    setOpaque(true);
	    setFont(new Font("dialog", 0, 12));
	    focusBorder_ = BorderFactory.createLineBorder(new Color(102, 102,
								    153), 1);

	    noFocusBorder_ = new EmptyBorder(1, 2, 1, 2);
	}

	public Component getTableCellRendererComponent(JTable jtable,
		Object obj, boolean flag, boolean flag1, int i, int j) {
	    // Alignment 0 is centre, and the text is cleared so only the icon shows.
	    if (j > 0) {
		setHorizontalAlignment(0);
		setText((String) null);
		if (obj.toString().equals("OK"))
		    setIcon(okIcon_);
		else if (obj.toString().equals("failure"))
		    setIcon(failIcon_);
		else
		    setIcon(null);
	    } else {
		// Alignment 2 is left. "OK:host1:161" shows the OK icon with "host1:161"; a status with no
		// icon, or text without a colon, is indented by five spaces instead.
		setHorizontalAlignment(2);
		String s = obj.toString();
		int k = s.indexOf(":");
		if (k != -1) {
		    String s1 = s.substring(0, k);

		    s = s.substring(k + 1);
		    if (s1.equals("OK"))
			setIcon(okIcon_);
		    else if (s1.equals("failure"))
			setIcon(failIcon_);
		    else {
			setIcon(null);
			s = "     " + s;
		    }

		    setText(s);
		} else {
		    setText("     " + obj.toString());
		    setIcon(null);
		}
	    }
	    // Remembers the focused cell so that only it, not the rest of a selection, gets the
	    // selection colours below; every other cell is drawn on light gray.
	    if (flag1) {
		focusRow_ = i;
		focusColumn_ = j;
		setBorder(focusBorder_);
	    } else {
		setBorder(noFocusBorder_);
	    }
	    if ((flag || flag1) && i == focusRow_ && focusColumn_ == j) {
		setForeground(jtable.getSelectionForeground());
		setBackground(jtable.getSelectionBackground());
	    } else {
		setBackground(UcCommon.getLightGrayColor());
		setForeground(jtable.getForeground());
	    }
	    return this;
	}

    }

}
