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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

// Module Aggregation Log GUI Factory
//
// Displays the contents of SMTaskRequestLogDetail objects and provides
// status string summaries identifying the operation results.
// 


class CgModuleLogFactory implements SMTaskRequestLogFactory {
    private SMTaskRequestLogManager manager_;
    private JTable table_;
    private Vector tableRows_;
    private SMTaskRequestLogDetail[] agents_;
    private String[] colNames_;
    private int focusRow_ = -1;
    private int focusColumn_ = -1;

    private static final int FIRST_COL = 0;
    private static final int ACTION_COL = 1;         // unload/load
    private static final int SCHEDULE_COL = 2;
    private static final int SECURITY_COL = 3;

    // Translation Utilities     
    // localize() is for message keys that are not defined to use the base domain.
     
    private String localize(String key) {
        // When the returned text still has the form "base...defaultdomain", the key is translated
        // again with the "com.sun.symon." prefix.
        String i18nMsg = CgUtility.getI18nMsg(key);
        if (i18nMsg.startsWith("base.") && i18nMsg.endsWith(".defaultdomain")) { // should not happen
            i18nMsg = UcInternationalizer.translateKey("com.sun.symon." + key, false);
        }
        return i18nMsg;
    }

    // Constructor

    CgModuleLogFactory() {
        super();
        table_ = new JTable();
        // I18n
        String[] colNames = {localize("log.domainObj"), localize("log.moduleAction"),
                localize("log.moduleSchedule"), localize("log.moduleSecurity")};
        colNames_ = colNames;
    }

    // Set the manager for this factory

    public void setManager(SMTaskRequestLogManager mgr) {
        manager_ = mgr;
    }

    // Setup the table according to the current data set and cache it.

    public void setData(SMTaskRequestLogDetail [] data) {
        agents_ = data;
        // create table and associated components
        table_.getTableHeader().setReorderingAllowed(false);
        table_.setCellSelectionEnabled(true);
        table_.setModel(new TableModel(this));
        // Registering the renderer for Object makes OperationCellRenderer draw every column.
        // objectClass is looked up once and then reused.
        table_.setDefaultRenderer((objectClass == null) ? (objectClass = loadClass("java.lang.Object")) : objectClass, new OperationCellRenderer(this));
        table_.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                cellSelectionChanged();
            }
        });
        table_.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                cellSelectionChanged();
            }
        });
        // fill table with data
        toTable();
    }

    // Method invoked when a key is released or when a mouse button
    // is released.  Determines the currently selected row and column.

    final void cellSelectionChanged() {
        int selectedRow = table_.getSelectedRow();
        int selectedColumn = table_.getSelectedColumn();
        // Nothing happens when no cell is selected, or when the same cell is selected again. This
        // way the status bar changes only when the focus moves.
        if (selectedRow == -1 || selectedColumn == -1) {
            return;
        }
        if (focusRow_ == selectedRow && focusColumn_ == selectedColumn)  {
            return;
        }
        focusRow_ = selectedRow;
        focusColumn_ = selectedColumn;
        // Get details
        SMTaskRequestLogDetail tableRow = agents_[focusRow_];
        if (tableRow == null) {
            return;
        }
        // Get details from cell
        String details = tableRow.getCellMsg(focusColumn_);
        if (details == null) {
            details = new String("");
        }
        // Show details on bottom status bar
        manager_.showStatusDetail(details);
    }

    // Build vector of rows containing a status string in each column and
    // cache it with the vector of operations (for detail info).
    
    private void toTable() {
        // There is one row per agent, in agents_ order. The header names come from colNames_.
        tableRows_ = new Vector();
        for (int i = 0; i < agents_.length; i++) {
            SMTaskRequestLogDetail agent = agents_[i];
            tableRows_.add(toRow(agent));
        }
        Vector headers = new Vector();
        for (int i = 0; i < colNames_.length; i++) {
            headers.add(colNames_[i]);
        }
        ((TableModel)table_.getModel()).setDataVector(tableRows_, headers);
    }

    // Returns a vector of summary status strings for each column and
    // concatenated string for detail messages - supporting embedded html.

    private Vector toRow(SMTaskRequestLogDetail agent) {
        String[] statusStr = new String[colNames_.length];
        String[] detailMsgs = new String[colNames_.length];
        // Get status and detail messages by column
        getStatusAndMsgs(agent, statusStr, detailMsgs);
        // summary status strings for each column
        Vector tableRow = new Vector();
        for (int i = 0; i < colNames_.length; i++) {
            tableRow.add(statusStr[i]);
        }
        // Cache detail message strings
        agent.setCellDetailMsgs(detailMsgs);
        return tableRow;
    }
    
    // Method used to sum and detail messages for the set of operations. 
    
    private void getStatusAndMsgs(SMTaskRequestLogDetail agent, String[] statusStr, String[] detailMsgs) {
        Vector operations = agent.getOperations();
        Vector totalStatus = new Vector();            // summary statuses for full row
        Vector[] colStatus = new Vector[colNames_.length];    // summary statuses by column
        StringBuffer[] colMsgs = new StringBuffer[colNames_.length];	     // concatenated msg by column
        // Initialize vector and string buffers
        for (int i = 0; i < colNames_.length; i++) {
            colStatus[i] = new Vector();
            colMsgs[i] = new StringBuffer();	   
        }
        for (int i = 0; i < operations.size(); i++) {
            SMTaskRequestLogOperation oper = (SMTaskRequestLogOperation)operations.get(i);
            String oper_cmd = oper.getCommand();
            String userdata = oper.getUserData();
            Hashtable result = oper.getResult();
            totalStatus.add(result.get("status"));
       
            // A "set" whose user data starts with neither "Security" nor "Schedule" still counts
            // toward the row's total status, but it lands in no column.
            if (oper_cmd.equals("set")) {
		// collect separately by type (security, schedule)
                if (userdata.startsWith("Security")) {
                    colStatus[SECURITY_COL].add(result.get("status"));	       
                    String msg = createCellDetailMsg(oper);
		    if (!msg.equals("")) {
			if (!colMsgs[SECURITY_COL].toString().equals("")) {
			    colMsgs[SECURITY_COL].append("<br><br>");
			}
			colMsgs[SECURITY_COL].append(msg);
		    }
                } else if (userdata.startsWith("Schedule")) {		   
		    colStatus[SCHEDULE_COL].add(result.get("status"));
		    String msg = createCellDetailMsg(oper);
		    if (!msg.equals("")) {
			if (!colMsgs[SCHEDULE_COL].toString().equals("")) {
			    colMsgs[SCHEDULE_COL].append("<br><br>");
			}
			colMsgs[SCHEDULE_COL].append(msg);
		    }
		}	
            }  else {
		colStatus[ACTION_COL].add(result.get("status"));
		String msg;
		// Only "load" uses the variant that shows parameters and load time. Every other non-set
		// command, such as unload, uses the plain message.
		if (oper.getCommand().equals("load")) {
		    msg = createCellDetailMsg2(oper);
		} else {
		    msg = createCellDetailMsg(oper);
		}
                if (!msg.equals("")) {
                    if (!colMsgs[ACTION_COL].toString().equals("")) {
                        colMsgs[ACTION_COL].append("<br><br>");
                    }
                    colMsgs[ACTION_COL].append(msg);
                }		
            }
        }
        // Determine summary status string for each column and 
        // concatenated detail message for each column
        StringBuffer domainCellMsg = new StringBuffer();
	
        // Starts at 1 because column 0 is not filled from its own operations. Its status comes
        // from totalStatus, and its detail text joins the detail text of columns 1 to 3, with
        // "<br><br>" only between non-empty parts.
        for (int i = 1; i < colNames_.length; i++) {	   
            statusStr[i] = sumStatus(colStatus[i]); 
            detailMsgs[i] = colMsgs[i].toString();
	   
            if (domainCellMsg.length() != 0) {
                if (!detailMsgs[i].equals("")) {
                    domainCellMsg.append("<br><br>");
                }
            }
	    domainCellMsg.append(detailMsgs[i]);
        }
	
        // Update status strings
	statusStr[FIRST_COL] = sumStatus(totalStatus)+":"+agent.getName()+":"+agent.getPort();
	
        // Update detail message
        detailMsgs[FIRST_COL] = domainCellMsg.toString();	
    }	

    // When an operation (load/unload/set) has completed, this method is invoked to
    // cache the results and update the display.

    public void updateScreenByOperation(SMTaskRequestLogEvent e) {
        SMTaskRequestLogDetail agent = null;
        int agentIndex = -1;
        SMTaskRequestLogOperation oper = null;

        // Obtain the current status of the agent operation
        String hostName = e.getHost();
        String agentPort = String.valueOf(e.getPort());
        String operIndex = String.valueOf(e.getIndex());
        String startTime = String.valueOf(e.getStartTime());
        String stopTime = String.valueOf(e.getStopTime());

        String status = "";
        String message = null;
        // Event codes map as follows: 0 is unknown, 1 is success and 2 is failure. Any other code
        // gives "invalidStatus", which sumStatus does not count.
        switch (e.getStatus()) {
            case 0:
                status = TableModel.UNKNOWN;
                break;

            case 1:
                status = TableModel.SUCCESS;
                break;

            case 2:
                status = TableModel.FAILURE;
                message = e.getErrorMessage();
                break;

            default:
                status = "invalidStatus";
                break;
        }

        // locate the operation
        for (int i = 0; i < agents_.length; i++) {
            agent = agents_[i];
            // The event port is compared as a string. The agent's port string must match
            // String.valueOf of the event port exactly, or the event is dropped.
            if (agent.getName().equals(hostName) && agent.getPort().equals(agentPort)) {
                agentIndex = i;
                break;
            }
        }
        if (agentIndex == -1) {
            return;
        }
        Vector operations = agent.getOperations();
        for (int j = 0; j < operations.size(); j++) {
            oper = (SMTaskRequestLogOperation)operations.get(j);
            if (oper.getIndex().equals(operIndex)) {
                Hashtable result = oper.getResult();
                String cmdType = oper.getCommand();
                String userdata = oper.getUserData();

                // cache the operation status		
                result.put("host", agent.getName());
                result.put("index", operIndex);
                result.put("status", status);
                result.put("startTime", startTime);
                result.put("stopTime", stopTime);
                if (message != null) {
                    result.put("message", message);
                }
		
		// Determine the column in which to cache the results
                int updateCol = 0;
                if (cmdType.equals("set")) {
		    if (userdata.startsWith("Security")) {
		        updateCol = SECURITY_COL;
		    } else {
		        updateCol = SCHEDULE_COL;
		    }
                } else {
		    updateCol = ACTION_COL;		   
                }
		String[] statusStr = new String[colNames_.length];
		String[] detailMsgs = new String[colNames_.length];
		getStatusAndMsgs(agent, statusStr, detailMsgs);
		
                
                // update summary for all columns and detail messages
                agent.setStatus(statusStr[FIRST_COL]);
                agent.setCellDetailMsgs(detailMsgs);
	
                // update the table display with summary strings
                DefaultTableModel model = (TableModel)table_.getModel();
                model.setValueAt(statusStr[updateCol], agentIndex, updateCol);
                model.setValueAt(agent.getStatus(), agentIndex, FIRST_COL);
                break;
            }
        }
    }

    // This method determines the proper summary status for the
    // set of operations identified by the passed vector Vector.
    // Priority:  failure, unknown, success (OK)

    private String sumStatus(Vector v) {
        String status = null;	
	String failure = null;
	String unknown = null;
	String success = null;

        // An empty vector gives UNKNOWN. Otherwise failure beats unknown, which beats success, and
        // a null entry counts as unknown.
        if (v.isEmpty()) {
            status = TableModel.UNKNOWN;
        } else {
            for (int i = 0; i < v.size(); i++) {
                String val = (String)v.get(i);

                if (val == null) {
                    unknown = TableModel.UNKNOWN;
                } else if (val.equals(TableModel.FAILURE)) {
		    failure =  val;
		    // Any failure decides the result, so the scan stops here.
		    break;
		} else if (val.equals(TableModel.UNKNOWN) || (val == null)) {
		    unknown =  val;
		} else if (val.equals(TableModel.SUCCESS)) {
		    success = val;
		}
            }
	    if (failure != null) {
		status = failure;
	    } else if (unknown != null) {
	        status = unknown;	 
	    } else {
		// Strings other than the three known statuses are not counted, so they never lower the
		// result below SUCCESS.
		status = TableModel.SUCCESS;
	    }
        }
        return status;
    }
	
    // Create a detailed (cell) message containing the currently available
    // details of a single module selection operation.

    private String createCellDetailMsg(SMTaskRequestLogOperation oper) {
        String message = "";
        String startTime = "";
        String stopTime = "";
        String status = "";	
        String resultKey = "";
        Hashtable result;

        result = oper.getResult();
        // An operation with no reported result adds no text. Once the result is filled, it must
        // hold numeric "startTime", "stopTime" and "index" strings plus a "status", or the parsing
        // below throws.
        if (result.isEmpty()) {
            return "";
        }
        StringBuffer logLine = new StringBuffer();
        message = (String)result.get("message");
        startTime = (String)result.get("startTime");
        stopTime = (String)result.get("stopTime");
        status = (String)result.get("status");
        String index = (String)result.get("index");
        String oper_cmd = oper.getCommand();

        // Get command, operand, and value
        String operand = oper.getOperand();
        String oper_val = oper.getValue();

        // Get I18n texts
        String localHeader1 = localize("log.operand");
        String localHeader2 = localize("log.value");

        // calculate duration
        long st = Long.valueOf(stopTime).longValue();
        long sta = Long.valueOf(startTime).longValue();
        long interval = st - sta;
        String duration = CgUtility.formatDuration(interval);

        // create the message string representing one operation
        logLine.append(
           "<b>" + localize("log.operation") + ": </b> ");
        // Shown 1-based: an index of "0" is displayed as operation 1.
        logLine.append(Integer.valueOf(index).intValue() + 1);

        // translate message, if message is null use locally translated message (add resultKey)
	logLine.append(
	    "<br><b>" + localize("log.result") + ": </b> ");
	if (status.equals(TableModel.UNKNOWN)) {
	    resultKey = "";
	} else if (status.equals(TableModel.SUCCESS)) {
	    logLine.append("<font color=#008000>");
	    resultKey = localize("standard.succeeded");
	} else {
	    logLine.append("<font color=#FF0000>");
	    resultKey = localize("standard.failed");
	}
        String desc = (message == null) ? resultKey : UcInternationalizer.translateKey(message,false); // I18n
	logLine.append(desc);
	logLine.append("</font>");
	logLine.append("<br><b>" +  localize("log.command") + ": </b> ");
	logLine.append(oper_cmd);
	// For load and unload, the operand is labelled as a module and the value as a schedule.
	if (!oper_cmd.equals("set")) {  // load, unload
	    localHeader1 = localize("log.module");
	    localHeader2 = localize("log.schedule");
	}	  
	logLine.append(
	    "<br><b>" + localHeader1 + ": </b> ");
	logLine.append(operand);
	if (oper_val != null && !oper_val.equals("")) {
	    logLine.append(
		"<br><b>" + localHeader2 + ": </b> ");
	    logLine.append(oper_val);
	}
    	// The duration is shown only for success or failure, since an UNKNOWN status leaves
    	// resultKey empty.
    	if (!resultKey.equals("")) {   // not UNKNOWN 
	    logLine.append(
		"<br><b>" + localize("log.duration") + ": </b>");
	    logLine.append(duration);
	} 

        return logLine.toString();
    }
    
    private String createCellDetailMsg2(SMTaskRequestLogOperation oper) {
        String message = "";
        String startTime = "";
        String stopTime = "";
        String status = "";	
        String resultKey = "";
        Hashtable result;

        result = oper.getResult();
        if (result.isEmpty()) {
            return "";
        }
        StringBuffer logLine = new StringBuffer();
        message = (String)result.get("message");
        startTime = (String)result.get("startTime");
        stopTime = (String)result.get("stopTime");
        status = (String)result.get("status");
        String index = (String)result.get("index");
        String oper_cmd = oper.getCommand();

        // Get command, operand, and value
        String operand = oper.getOperand();
        String oper_val = oper.getValue();
	String parameters = oper.getUserData();

        // calculate duration
        long st = Long.valueOf(stopTime).longValue();
        long sta = Long.valueOf(startTime).longValue();
        long interval = st - sta;
        String duration = CgUtility.formatDuration(interval);

        // create the message string representing one operation
        logLine.append(
           "<b>" + localize("log.operation") + ": </b> ");
        logLine.append(Integer.valueOf(index).intValue() + 1);

        // translate message, if message is null use locally translated message (add resultKey)
	logLine.append(
	    "<br><b>" + localize("log.result") + ": </b> ");
	if (status.equals(TableModel.UNKNOWN)) {
	    resultKey = "";
	} else if (status.equals(TableModel.SUCCESS)) {
	    logLine.append("<font color=#008000>");
	    resultKey = localize("standard.succeeded");
	} else {
	    logLine.append("<font color=#FF0000>");
	    resultKey = localize("standard.failed");
	}
        String desc = (message == null) ? resultKey : UcInternationalizer.translateKey(message,false); // I18n
	logLine.append(desc);
	logLine.append("</font>");
	logLine.append("<br><b>" +  localize("log.command") + ": </b> ");
	logLine.append(oper_cmd);
	logLine.append("<br><b>" + localize("log.module") + ": </b> ");
	logLine.append(operand);
	    
	logLine.append("<br><b>" + localize("log.parameters") + ": </b> ");
	// instance name to description
	if (parameters.startsWith("instanceName =")) {
	    index = parameters.substring("instanceName =".length()+1);
	    parameters = "description =" + index;
	}
	logLine.append(parameters);

	if (oper_val != null && !oper_val.equals("")) {
	    logLine.append("<br><b>" + localize("log.loadTime") + ": </b> ");
	    logLine.append(oper_val);
	}
    	if (!resultKey.equals("")) {   // not UNKNOWN 
	    logLine.append(
		"<br><b>" + localize("log.duration") + ": </b>");
	    logLine.append(duration);
	} 

        return logLine.toString();
    }

    // Handle class loading error (wait until runtime)

    static Class objectClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
     
    public Component getComponent() {
        return table_;
    };

    public void cleanup() {
        // With no agents there are no rows, so nothing is removed.
        if (agents_ == null || agents_.length == 0) {
            return;
        }

        ((TableModel)table_.getModel()).removeAllRows();
    };

    // Table Model Class for Log Table Factory
    // Extends DefaultTableModel and overrides isCellEditable to prevent editing of cells

    static class TableModel extends DefaultTableModel {
        public static final String SUCCESS = "OK";
        public static final String FAILURE = "failure";
        public static final String UNKNOWN = "unknown";

        private CgModuleLogFactory owner;

        TableModel(CgModuleLogFactory owner) {
            super();
            this.owner = owner;
        }
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * The data vector is cleared directly, then listeners are told that rows from 0 onward
         * were deleted.
         */
        public void removeAllRows() {
            int size = dataVector.size();
            dataVector.removeAllElements();
            fireTableRowsDeleted(0, size - 1);
        }
    }	

    // OperationCellRenderer Class for Log Table Factory
    // Each cell is comprised of graphic status and string status text

    static class OperationCellRenderer extends DefaultTableCellRenderer {
        private Border focusBorder_;
        private Border noFocusBorder_;
        private ImageIcon okIcon_;
        private ImageIcon failIcon_;
        private int focusRow_;
        private int focusColumn_;
        private CgModuleLogFactory owner;

        public OperationCellRenderer(CgModuleLogFactory owner) {
            this.owner = owner;
            focusRow_ = -1;
            focusColumn_ = -1;
            // With no API handle, the icons are loaded from local file paths. Otherwise they come
            // through SMResourceAccess.
            if (SMConsoleContext.getInstance().getAPIHandle() == null) {
                okIcon_ = new ImageIcon("\\log\\OK-CheckMark-16x16.gif");
                failIcon_ = new ImageIcon("\\log\\view-log-error.gif");
            } else {
                //
                // Get images from the common or private location.
                //
                SMResourceAccess ra = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle());
                okIcon_ = new ImageIcon(ra.getImage("stdimages/OK-CheckMark-16x16.gif"));
                failIcon_ = new ImageIcon(ra.getImage("stdimages/view-log-error.gif"));
            }
            setOpaque(true);
            setFont(new Font("dialog", Font.PLAIN, 12));
            focusBorder_ = BorderFactory.createLineBorder(new Color(102, 102, 153), 1);
            noFocusBorder_ = new EmptyBorder(1, 2, 1, 2);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Operation columns show only an icon: a check for OK, an error mark for failure, and
            // nothing for any other value.
            if (column > 0) {	
		setHorizontalAlignment(SwingConstants.CENTER);
		setText(null);
		if (value.toString().equals(TableModel.SUCCESS)) {
		    setIcon(okIcon_);
		} else if (value.toString().equals(TableModel.FAILURE)) {
		    setIcon(failIcon_);
		} else {
		    setIcon(null);
		}	    
	    } else {     // First Column - domain object status
	        setHorizontalAlignment(SwingConstants.LEFT);
		String cellStr = value.toString();
	        int index = cellStr.indexOf(":");
		if (index != -1) {
		    String status = cellStr.substring(0, index);
		    String temp = cellStr.substring(index+1);
		    if (status.equals(TableModel.SUCCESS)) {
		        setIcon(okIcon_);
		    } else if (status.equals(TableModel.FAILURE)) {
			setIcon(failIcon_);
		    } else {
		        // Rows without an icon are indented by five spaces so their text lines up with
		        // rows that have one.
		        setIcon(null);
		        temp = "     " + temp;	    
		    }
		    setText(temp);	    
		} else {
		    setText("     "+value.toString());
		    setIcon(null);
		}
	    }    
            // The renderer remembers the last cell drawn with focus, so only that cell gets the
            // focus border.
            if (hasFocus) {			    
                focusRow_ = row;
                focusColumn_ = column;
                setBorder(focusBorder_);
            } else {
                setBorder(noFocusBorder_);
            }
            // Selection colours apply only to the focused cell. Other selected cells keep the
            // light grey background.
            if ((isSelected || hasFocus) &&
                row == focusRow_ &&
                focusColumn_ == column) {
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
