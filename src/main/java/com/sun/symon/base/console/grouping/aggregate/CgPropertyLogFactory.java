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
import java.awt.Image;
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
import javax.swing.table.TableColumn;

class CgPropertyLogFactory implements SMTaskRequestLogFactory {
    /**
     * -1 means no cell detail has been shown yet.
     */
    private int focusRow_ = -1;
    private int focusColumn_ = -1;

    private final int ALARMS = 1;
    private final int ACTIONS = 2;
    private final int REFRESH = 3;
    private final int HISTORY = 4;
    private final int VALUE = 5;

    private SMTaskRequestLogManager manager_;
    private SMTaskRequestLogDetail[] agents_;
    private Hashtable requestInfo_;
    private JTable table_ = new JTable();
    private Vector tableRows_;

    private final String[] colNames_ = {
        localize("log.domainObj"),
        localize("log.alarm"),
        localize("log.action"),
        localize("log.refresh"),
        localize("log.history"),
        localize("log.value")
    };

    public void setManager(SMTaskRequestLogManager manager) {
        manager_ = manager;
    }
        
    public void setData(SMTaskRequestLogDetail[] agents) {
        agents_ = agents;
    
        //Create the table, 6 columns
        table_.getTableHeader().setReorderingAllowed(false);
        // Cells are selected one at a time, so each column's detail message can be shown
        // separately.
        table_.setCellSelectionEnabled(true);

        TableModel tableModel = new TableModel(this);
        table_.setModel(tableModel);

        // objectClass caches Object's Class. DefaultTableModel reports every column as Object, so
        // this renderer draws all cells.
        table_.setDefaultRenderer(objectClass == null ? 
		(objectClass = classForName("java.lang.Object")) : objectClass, 
		new OperationCellRenderer(this));

        // Listens on release, after the table has moved its selection, so the new cell is read.
        table_.addKeyListener(
            new KeyAdapter() {
	        public void keyReleased(KeyEvent ke) {
		    cellSelectionChanged();
		}
	    }
	);
        table_.addMouseListener(
            new MouseAdapter() {
	        public void mouseReleased(MouseEvent ke) {
		    cellSelectionChanged();
		}
	    }
	);

        toTable();
    }

    final void cellSelectionChanged() {
	int row = table_.getSelectedRow();
	int column = table_.getSelectedColumn();

	if (row < 0 || column < 0)
	    return;

        // Reselecting the same cell does not redisplay its detail.
        if (focusRow_ == row && focusColumn_ == column)
	    return;

	focusRow_ = row;
	focusColumn_ = column;
	
	// Table rows are built in agents_ order by toTable, so the selected row indexes agents_
	// directly.
	SMTaskRequestLogDetail agent = agents_[focusRow_];

        if (agent == null)
	    return;
	
	// Show the detail message when a cell is selected.
	String msg = agent.getCellMsg(focusColumn_);
	if (msg == null)
	    msg = "";
	
	manager_.showStatusDetail(msg);
    }

    // Create table model
    private void toTable() {
        tableRows_ = new Vector();

        // column headers
        Vector column = new Vector();
        for (int i = 0; i < colNames_.length; i++)
            column.add(colNames_[i]);

        // data
        SMTaskRequestLogDetail agent;

        for (int i = 0; i < agents_.length; i++) {
            agent = agents_[i];
            tableRows_.add(toRow(agent));
        }

        ((TableModel)table_.getModel()).setDataVector(tableRows_, column);
        TableColumn tc = table_.getColumnModel().getColumn(0);
        tc.setPreferredWidth(120);
	tc.setMinWidth(120);
    }

    // Create table rows
    private Vector toRow(SMTaskRequestLogDetail agent) {
        String oneStatus[] = new String[colNames_.length];
	String oneStatusDetailMsg[] = new String[colNames_.length];	

	// Obtain each column's status
	// and detail message
	getStatusAndMsgs(agent, oneStatus, oneStatusDetailMsg);

	// Create the table for one node
        Vector row = new Vector();
        for (int i = 0; i < colNames_.length; i++)
            row.add(oneStatus[i]);

	// Save the detail messages in the agent
	agent.setCellDetailMsgs(oneStatusDetailMsg);
            
        return row;
    }

    // Create one row in the table. 
    // Cell could be "OK", "failure", "unknown"(e.g., Alarms:1,Actions:1,Refresh:failure,History:unknown,Value:OK")
    // Convert multiple (<CR>) messages into one string in the message body.
    // Messager is the detail message and it is shown in the message area
    private void getStatusAndMsgs(SMTaskRequestLogDetail agent, String[] oneStatus, String[] oneStatusDetailMsg) {
	StringBuffer nodeDetailMsg = new StringBuffer();
	Vector[] objStatus = new Vector[colNames_.length];
	StringBuffer[] objDetailMsg  = new StringBuffer[colNames_.length];
	Vector nodeStatus = new Vector();
           
        // Operations of each node
        Vector operations = agent.getOperations();

	// initialize Vectors for multiple instances
	for (int cols = 0; cols < colNames_.length; cols++) {
	    objStatus[cols] = new Vector();
	    objDetailMsg[cols] = new StringBuffer();
	}

        SMTaskRequestLogOperation operation;

	// Summarize the object status from multiple operations(instances)
        for (int oplen = 0; oplen < operations.size(); oplen++) {
            operation = (SMTaskRequestLogOperation)operations.get(oplen);

	    String userData = operation.getUserData();
	    Hashtable htb = operation.getResult();
	    nodeStatus.add(htb.get("status")); // status of one object instance for node status
	    String tmpStatus = (String)htb.get("status");
	    int objFamily;

	    if (userData.startsWith("Alarms"))
		objFamily = ALARMS;
	    else if (userData.startsWith("Actions"))
		objFamily = ACTIONS;
	    else if (userData.startsWith("Refresh"))
		objFamily = REFRESH;
	    else if (userData.startsWith("History"))
		objFamily = HISTORY;
	    else if (userData.startsWith("Value"))
	        objFamily = VALUE;
	    else {
		return;
	    }

	    // for object status of multiple instances
	    if (tmpStatus != null && !(tmpStatus.equals("")))
		objStatus[objFamily].add(tmpStatus);
		    
	    // for the node detail message
	    String msg = createCellDetailMsg(operation);
	    if (msg != null && msg.length() > 0) {
		nodeDetailMsg.append(msg);
		// Blank lines separate the operations in the HTML detail shown for the node cell.
		nodeDetailMsg.append("<br><br>");
	    }

	    // for multiple instances
 	    if (!(msg.equals(""))) {
		// Separators go only between messages, never before the first one.
		if (!(objDetailMsg[objFamily].toString().equals("")))
		    objDetailMsg[objFamily].append("<br><br>");

		objDetailMsg[objFamily].append(msg);   
	    } 
        } // end of operations


	// get each cell column based on objFamily
	for (int objNo = 1; objNo < colNames_.length; objNo++) {
	    oneStatus[objNo] = sumStatus(objStatus[objNo]);
            oneStatusDetailMsg[objNo] = objDetailMsg[objNo].toString();
	}
       
	// get one node status and set the detail message within oneStatusDetailMsg
        String nodeStatusStr = sumStatus(nodeStatus);
        // Node cell text is "status:name:port", for example "failure:host1:161"; the renderer
        // splits at the first ":" to pick the icon and shows "host1:161" as text.
        oneStatus[0] = new StringBuffer().append(nodeStatusStr).append(":").append(agent.getName()).append(":").append(agent.getPort()).toString();
	oneStatusDetailMsg[0] = nodeDetailMsg.toString();
    }    
	
    /**
     * Failure beats unknown, and unknown beats OK. ["OK","failure","OK"] gives "failure" and
     * ["OK",null] gives "unknown". An empty vector also gives "unknown".
     */
    private String sumStatus(Vector status) {
	String totalStatus = null;
        String successExists = null;
	String failureExists = null;
	String unknownExists = null;

	if (status.isEmpty())
	    return "unknown";

        for (int i = 0; i < status.size(); i++) {
	    String eachStatus = (String)status.get(i);

	    if (eachStatus == null)
		unknownExists = TableModel.UNKNOWN;
	    else if (eachStatus.equals(TableModel.FAILURE)) {
	        failureExists = eachStatus;
		// One failure decides the total, so the remaining entries need not be scanned.
		break;
	    }
	    else if (eachStatus.equals(TableModel.UNKNOWN) || eachStatus == null) 
		unknownExists = eachStatus;
	    else if (eachStatus.equals(TableModel.SUCCESS))
		successExists = eachStatus;    
        }

	if (failureExists != null)
	    totalStatus = failureExists;
	else if (unknownExists != null)
	    totalStatus = unknownExists;
	else
	    totalStatus = TableModel.SUCCESS;
	
	return totalStatus;
    }

    // Update one operation status and results
    public void updateScreenByOperation(SMTaskRequestLogEvent requestLogEvent) {
        SMTaskRequestLogDetail agent = null;      
        SMTaskRequestLogOperation operation = null;
	Hashtable operationResult;

	// Get information from the event
        String name = requestLogEvent.getHost();
        String port = String.valueOf(requestLogEvent.getPort());
        String index = String.valueOf(requestLogEvent.getIndex());
        String startTime = String.valueOf(requestLogEvent.getStartTime());
        String stopTime = String.valueOf(requestLogEvent.getStopTime());

        // Convert from int to "string"
        String status  = "invalidStatus";
        String errorMessage = null;
        int operationStatus = requestLogEvent.getStatus();
        // Maps the event code to the strings that sumStatus and the renderer compare against: 0 is
        // "unknown", 1 is "OK", 2 is "failure". Any other code leaves "invalidStatus".
        switch(operationStatus) {
	    case 0:
		status = "unknown";
		break;
            case 1:
                status = "OK";
	        break;
	    case 2:
		status = "failure";
		errorMessage = requestLogEvent.getErrorMessage();
	        break;
        }

        int agentLen = agents_.length;
	int row = -1;
	int column = -1;

        /* locate the agent and the operation */
        for (int i = 0; i < agentLen; i++) {
            agent = agents_[i];         
            // Matches on name and on port as a string, so getPort() must produce the same text as
            // String.valueOf of the event's int port.
            if (agent.getName().equals(name) && 
	        agent.getPort().equals(port)) {
		// found the agent
		row = i;
		break;        
	    }
        }//end of agent

	// Events for agents not in this log are ignored.
	if (row == -1)
	    return;   // Agent not found

        /* Got the agent, Get the operation list for agentResult */
        Vector operations = agent.getOperations();

        Iterator iterator = operations.iterator();
        while (iterator.hasNext()) {
            operation = (SMTaskRequestLogOperation)iterator.next();
            
            // Operation indexes are compared as strings.
            if (!(operation.getIndex().equals(index)))
                continue;  // operation not found
            
            /* Got the operation */
            operationResult = operation.getResult();
            operationResult.put("host", agent.getName());
            operationResult.put("index", index);
            operationResult.put("status", status);
            operationResult.put("startTime", startTime);
            operationResult.put("stopTime", stopTime);
            if (errorMessage != null) {
                operationResult.put("message", errorMessage);
            }
		
	    /* Category objects. reset the agent status */
	    //Alarms, Actions, Refresh, History and Value
            String userData = operation.getUserData();  
	    if (userData.startsWith("Alarms"))
		column = ALARMS;
	    else if (userData.startsWith("Actions"))
		column = ACTIONS;
	    else if (userData.startsWith("Refresh"))
		column = REFRESH;
	    else if (userData.startsWith("History"))
		column = HISTORY;
	    else if (userData.startsWith("Value"))
	        column = VALUE;

            String oneStatus[] = new String[colNames_.length];
            String oneStatusDetailMsg[] = new String[colNames_.length];
            // The whole row is rebuilt from all operations rather than just this one, because the
            // node cell summarizes every operation of the agent.
            getStatusAndMsgs(agent, oneStatus, oneStatusDetailMsg);

	    // set new status of one node and all the cells
	    agent.setStatus(oneStatus[0]);
	    agent.setCellDetailMsgs(oneStatusDetailMsg);

	    // reflect the changes into the table
	    DefaultTableModel tModel = (TableModel)table_.getModel();
	    tModel.setValueAt(oneStatus[column], row, column);
	    tModel.setValueAt(agent.getStatus(), row, 0);
            break;
        }
    }

    // Create a new status detail message for the operation into HTML
    private String createCellDetailMsg(SMTaskRequestLogOperation operation) {
        Hashtable operationResult = operation.getResult();
        int op = 0;
        // An operation with no result yet contributes no detail text to its cell or to the node.
        if (operationResult.isEmpty()) // no detail message 
	    return "";

	StringBuffer buf = new StringBuffer();

        /* Pull values out of hashtable */
        String message = (String)operationResult.get("message");
        String startTime = (String)operationResult.get("startTime");
        String stopTime = (String)operationResult.get("stopTime");
        String status = (String)operationResult.get("status");
        String index = (String)operationResult.get("index");
        String command = operation.getCommand();  
        String operand = operation.getOperand();
	String value = operation.getValue();
	// Both times must be present and numeric. Duration is stop minus start.
	String duration = CgUtility.formatDuration(Long.valueOf(stopTime).longValue() - Long.valueOf(startTime).longValue());

	// HTML format
	buf.append("<b>" + localize("log.operation") + ": </b> ");
        // The index is 0-based but displayed 1-based: index "0" shows as operation 1.
        op = Integer.valueOf(index).intValue();
        buf.append(op+1);
		
	// Status
        buf.append("<br><b>" + localize("log.result") + ": </b> ");
	String resultMsg;
	if (status.equals("unknown")) {
	    resultMsg = "";
	}
	else if (status.equals("OK")) {
	    buf.append("<font color=" + "#008000" + ">");
	    resultMsg = localize("standard.succeeded");
	}
	else { // failure
	    buf.append("<font color=" + "#FF0000" + ">");
	    resultMsg = localize("standard.failed");
	}

	// Message; falls back to the localized result when none is given
	String localizedMsg = (message == null) ? resultMsg : 
			UcInternationalizer.translateKey(message, false);	    
	buf.append(localizedMsg);
	buf.append("</font>");

	// Command
	buf.append("<br><b>" + localize("log.command") + ": </b> ");         
        buf.append(command);
	
	// Operand
	buf.append("<br><b>" + localize("log.operand") +": </b> ");
	buf.append(operand);

	// Value
	if (value != null && (!value.equals(""))) {
	    buf.append("<br><b>" + localize("log.value") + ": </b> ");
            buf.append(value);
	}
	
	// Duration
	if (!resultMsg.equals("")) {
	    buf.append("<br><b>" + localize("log.duration") + ": </b>");
            buf.append(duration);
	}

        return buf.toString();
    }
    
    // The following two methods are required for all task request log factories.
    
    // Gets the component to be displayed.
    public Component getComponent() {
        return table_;
    }

    // cleanup all resources.
    public void cleanup() {
        // Nothing to clear if setData never supplied agents.
        if (agents_ == null || agents_.length <= 0)
            return;

        ((TableModel)table_.getModel()).removeAllRows();
    }
    
    private String localize(String key) {
        String i18nkey = CgUtility.getI18nMsg(key);
        // A result of the form "base.*.defaultdomain" is retranslated under the "com.sun.symon."
        // prefix.
        if (i18nkey.startsWith("base.") && i18nkey.endsWith(".defaultdomain")) 
	    return UcInternationalizer.translateKey("com.sun.symon." + key, false);
	else 
	    return i18nkey;
    }

    /** Renderer for table cells */
    static class OperationCellRenderer extends DefaultTableCellRenderer {
        private Border focusBorder_;
        private Border noFocusBorder_;
        private ImageIcon okIcon_; 
        private ImageIcon failIcon_;
        private int focusRow_;
        private int focusColumn_;
	private final CgPropertyLogFactory factory;

        /** constructor */
        public OperationCellRenderer(CgPropertyLogFactory fact) {
	    factory = fact;
            focusRow_ = -1;
            focusColumn_ = -1;

            // Icon
            SMConsoleContext context = SMConsoleContext.getInstance();
            // Without an API handle, icons load from local files; otherwise they load from the
            // server's resources.
            if (context.getAPIHandle() == null) {
                okIcon_ = new ImageIcon("\\log\\OK-CheckMark-16x16.gif");
                failIcon_ = new ImageIcon("\\log\\view-log-error.gif");
            } else {
                SMResourceAccess resourceAccess = new SMResourceAccess(context.getAPIHandle());
                Image okImage = resourceAccess.getImage("stdimages/OK-CheckMark-16x16.gif");
                okIcon_ = new ImageIcon(okImage);
                Image failImage = resourceAccess.getImage("stdimages/view-log-error.gif");
                failIcon_ = new ImageIcon(failImage);
            }

            // Opaque so the background colours set below are painted.
            setOpaque(true);
            setFont(new Font("dialog", Font.PLAIN, 12));

            focusBorder_ = BorderFactory.createLineBorder(new Color(102, 102, 153), 1);
            noFocusBorder_ = new EmptyBorder(1, 2, 1, 2);
        }
        
        /** overriding this method for updating the lookandfeel */
        public Component getTableCellRendererComponent(JTable table,  Object b, boolean isSelected, boolean cellHasFocus, int row, int column) {
            // Operation columns show only an icon; their status text is hidden.
            if (column > 0) {
                // Operations (Alarms, actions, refresh, history, value)
                setHorizontalAlignment(SwingConstants.CENTER);
	        setText(null); //hide status text
		String iconStr = b.toString();
		if (iconStr.equals("OK")) {
		    setIcon(okIcon_);
		}
		else if (iconStr.equals("failure")) {
		    setIcon(failIcon_);
		}
		else
		    setIcon(null);
            }
            else {
                setHorizontalAlignment(SwingConstants.LEFT);

                //Node status and name
                String message = b.toString();
		int index = message.indexOf(":");

		// exists an icon => the cell contains the status of node 
		if (index != -1) {
	            // == have an icon in the cell
                    String status = message.substring(0, index);
		    String msg = message.substring(index+1);

                    // Check Status of that operation
		    if (status.equals("OK")) {
	                setIcon(okIcon_);
		    }
		    else if (status.equals("failure")) {
	                setIcon(failIcon_);
                    }
		    else  {// unknown, no icon
			setIcon(null);
			// Spaces stand in for the missing icon so names stay roughly aligned with rows that
			// have one.
			msg = "     " + msg;
		    }
		    setText(msg);                       
		}
		else { // no icon => the cell has no status(no icon for the object)
		    String msg =  "     " + b.toString();
                    setText(msg);     
		    setIcon(null);        
                }
            }
           
            // The renderer is shared by all cells, so the border and colours must be set on every
            // call.
            if (cellHasFocus) { // move focus from cell to cell
	        //Update the current focus
                focusRow_ = row;
                focusColumn_ = column;
                setBorder(focusBorder_);
            } 
            else {
                setBorder(noFocusBorder_);
            }
          
	    // Highlight only the focused cell when it is selected or focused
            if ((isSelected || cellHasFocus) && 
                (row == focusRow_) && 
                (focusColumn_ == column)) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } 
            else {
                setBackground(UcCommon.getLightGrayColor());
                setForeground(table.getForeground());
            }

            return this;
        } // end of getTableCellRendererComponent
    } // end of this class 

    //Table model for 6 columns
    static class TableModel extends DefaultTableModel {
        public static final String SUCCESS = "OK";
        public static final String FAILURE = "failure";
        public static final String UNKNOWN = "unknown";

	private final CgPropertyLogFactory factory;

	TableModel(CgPropertyLogFactory fact) {
	    factory = fact;
	}
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public void removeAllRows() {
            int rowCount = dataVector.size();
            dataVector.removeAllElements();
            fireTableRowsDeleted(0, rowCount - 1);
        }
    }

    
    static Class objectClass;
    /**
     * Used to look up java.lang.Object. A lookup failure surfaces as NoClassDefFoundError.
     */
    static Class classForName(String x0) {
	try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw new NoClassDefFoundError(x1.getMessage());
        }
    }

}
