/*
 * Shows the operations of one saved task as a read-only table inside this vertical panel. The
 * constructor starts a background thread that loads the task by name through the SMTask handle and
 * maps its type string to a code by its index in TYPE_STRINGS. It then passes the code and the
 * operations to a TableThread queued on the Swing event thread. TableThread picks the column
 * labels for the code, adds an empty CgTblPane to the panel and fills it with rows from
 * taskOps2CgData, which dispatches to the property, module or MCP converter. The static converters
 * group operations into one row per key and mark features with the check icon.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskConstants;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.utility.UcAgentURL;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This class is to display SMTaskOperationData in a panel.
 */

public class CgTaskSummPane extends JPanel {
    
    // task code
    static final int MODULE_TASK  = 0;
    static final int DATA_TASK    = 1;
    static final int MCP_TASK     = 2;

    // the services' task type strings, at the task codes above (TableThread shows code 0 with
    // the data property columns, code 1 with the module columns)
    static final String [] TYPE_STRINGS = {SMTaskConstants.PROPERTY_TASK_TYPE,
					   SMTaskConstants.MODULE_TASK_TYPE,
					   SMTaskConstants.MCP_TASK_TYPE};

    // column names
    final String [] moduleInfo = {
      CgUtil.getI18nMsg("ModuleTable.moduleColumnLabel"),
      CgUtil.getI18nMsg("ModuleTable.scheduleColumnLabel"),
      CgUtil.getI18nMsg("ModuleTable.securityColumnLabel")
    };
    
    final String [] dataInfo = {
      CgUtil.getI18nMsg("DataTable.propertyColumnLabel"),
      CgUtil.getI18nMsg("DataTable.alarmColumnLabel"),
      CgUtil.getI18nMsg("DataTable.actionColumnLabel"),
      CgUtil.getI18nMsg("DataTable.refreshColumnLabel"),
      CgUtil.getI18nMsg("DataTable.historyColumnLabel")
    };
    
    final String [] mcpInfo = {
      CgUtil.getI18nMsg("MCPTable.mcpColumnLabel")
    };
    
    // user data strings used by SMTask
    static final String ALARM = "Alarm";
    static final String ACTION = "Action";
    static final String REFRESH = "Refresh";
    static final String HISTORY = "History";
    static final String SCHEDULE = "Schedule";
    static final String SECURITY = "Security";

    private boolean isSelected = false;
    private  int type; // the task type
    SMTask taskHandle;
    private CgTaskSummPane taskPane;
    ImageIcon checkIcon;
    
    private SMRawDataRequest handle;

    /**
     * Constructor
     * @param handle the SMaf request handle to talk to SyMON agent
     */    
    public CgTaskSummPane(final SMTask taskHandle, SMRawDataRequest handle, final String taskName) {
	// Items stack top to bottom and align left, so each table added later by TableThread sits
	// under the previous one.
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	setAlignmentX(Component.LEFT_ALIGNMENT);
	this.taskHandle = taskHandle;
	this.handle = handle;
	taskPane = this;
        SMResourceAccess sma = new SMResourceAccess (handle);
        // The icon is fetched through resource access over the request handle and reused in every
        // check column cell the converters produce.
        checkIcon = new ImageIcon(sma.getImage("stdimages/AddTask-16x16.gif"));
	
	// Loading runs on a new thread so the task lookup does not block the constructor's caller; if
	// the load throws SMAPIException or returns null, the runnable returns early and the panel
	// stays empty.
	Runnable doLoad = new Runnable() {
            public void run() {
		SMTaskData task = null;		
		SMTaskOperationData [] taskOpsData = null;
		// Stays -1 when the task's type string matches no entry, and TableThread then returns
		// without adding a table.
		int taskType = -1;
		
		try {
		    task = taskHandle.load(taskName);		    
		    for (int i = 0; i < TYPE_STRINGS.length; i++) {
			if (TYPE_STRINGS[i].equals(((SMTaskInfo)task).getTaskTypeString()))
			    taskType = i;
		    }
		} catch (SMAPIException e) {
		    return;
		}    

		if (task == null)
		    return;
		
		taskOpsData = task.getOperations();
		
		// Swing components are touched only on the event thread, so the table build is queued with
		// invokeLater instead of running on this loader thread.
		SwingUtilities.invokeLater(new TableThread(taskType, taskOpsData));
	    }
	};
	new Thread (doLoad).start();
    }
    
    public SMTaskOperationData[] changeToArray(Vector d) {
	// Copies the Vector into a typed array in the same order; an element of another type raises
	// ClassCastException.
	SMTaskOperationData[] data = new SMTaskOperationData[d.size()];
	for (int i = 0; i < data.length; i++)
	    data[i] = (SMTaskOperationData)d.get(i);
	return data;
    }

    public static CgData[][] moduleTaskOps2CgData(SMTaskOperationData[] taskOperation, 
						  ImageIcon checkIcon) {
	// Maps each row key to a Vector of its operations, so several operations on one module
	// collapse into one row; a null array returns null before any work.
	Hashtable table = new Hashtable();
	
	if (taskOperation == null)
	    return null;
	
	for (int i = 0; i < taskOperation.length; i++) {
	    String operand = taskOperation[i].getOperand();
	    String key = null;
	    // Set operations are keyed by their parsed property spec; others split the operand at its
	    // first colon, so "mod:inst" gives "mod+inst" and "a:b:c" gives "a+b:c", while an operand
	    // with no colon is used whole.
	    if (taskOperation[i].getOperation().equals("set"))
		key = operand2Property(operand);
	    else {
		int pos = operand.indexOf(":");
		if (pos >= 0) {
		    String module = operand.substring(0, pos);
		    key = module + "+" + operand.substring(pos+1, operand.length());
		} else 
		    key = operand;
	    }

	    if (table.containsKey(key)) {
		Vector v = (Vector)table.get(key);
		v.add(taskOperation[i]);
	    } else {
		Vector v = new Vector();
		v.add(taskOperation[i]);
		table.put(key, v);
	    }
	}

			
	CgData[][] data = new CgData[table.size()][3];
	Enumeration e = table.keys();
	int i = 0;

	// Row order follows the Hashtable enumeration, not input order. Column 1 keeps the message of
	// the last operation in the group that sets it (load, unload, enable, disable, or a set whose
	// user data contains Schedule); a set with Security only puts the check icon in column 2.
	while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    data[i] = new CgData[5];
	    boolean hasSchedule = false, hasSecurity = false;
	    String value = "";
	    Vector taskData = (Vector)table.get(key);

	    // operations for each selected module
	    for (int j = 0; j < taskData.size(); j++) {
		SMTaskOperationData datum = 
		    (SMTaskOperationData)taskData.get(j);
		String operation = datum.getOperation();
		
		if (operation.equals("set")) {
		    String userData = datum.getUserData();
		    if (userData.indexOf(SCHEDULE) != -1) {
			hasSchedule = true;
			value = CgUtil.getI18nMsg("setScheduleFor");
		    } else if (userData.indexOf(SECURITY) != -1)
			hasSecurity = true;		    
		} else if (operation.equals("load")) {
		    hasSchedule = true;
		    value = CgUtil.getI18nMsg("loadNow");
		} else if (operation.equals("unload")) 
		    value = CgUtil.getI18nMsg("unloadNow");
		else if (operation.equals("enable"))
		    value = CgUtil.getI18nMsg("enableNow");
		else if (operation.equals("disable"))		    
		    value = CgUtil.getI18nMsg("disableNow");
	    } 
	    data[i][0] = new CgData(key);
	    data[i][1] = new CgData(value);
	    ImageIcon v = hasSecurity? checkIcon: null;
	    data[i][2] = new CgData("", v);
	    i++;
        }
	return data;
    }

    // convert snmp://agent:%%AGENTPORT%%///MEMORY/ to MEMORY
    public static String operand2Property(String operand) {		
	String modSpec;
	
	// A fixed scheme, host and port are prefixed so UcAgentURL can parse the operand as a URL
	// path. The result is the module, then +instance if present, then :object/property with
	// #propertyInstance if present, then (ALL) when the filter is ALL.
	UcAgentURL agentURL = 
	    new UcAgentURL("snmp://dummy:161" + operand);
	
	String module = agentURL.getModuleId();
	String instance = agentURL.getInstance();
	String property = agentURL.getManagedObject() + "/" + agentURL.getProperty();
	String filter = agentURL.getFilter();
	String propertyInstance = agentURL.getPropertyInstance();

	if (propertyInstance != null && !propertyInstance.equals(""))
	    property = property + "#" + propertyInstance;

	if (instance != null && !instance.equals(""))
	    modSpec = module + "+" + instance;
	else
	    modSpec = module;

	// When the managed object and property are both empty the joined string is just "/", and no
	// property part is appended.
	if (!property.trim().equals("/"))
	    modSpec = modSpec + ":" + property;

	if (filter.equals("ALL")) 
	    modSpec = modSpec + "(ALL)";	    

	return modSpec;
    }
   
    public static CgData[][] propTaskOps2CgData(SMTaskOperationData[] taskOperation, 
						ImageIcon checkIcon) {
	Hashtable table = new Hashtable();

	if (taskOperation == null)
	    return null;
	
	// The index is advanced inside each branch, because add_row and modify_row consume a run of
	// following operations.
	for (int i = 0; i < taskOperation.length; ) {
	    String operand = taskOperation[i].getOperand();
	    String operation = taskOperation[i].getOperation();
	    String key, userData; 

	    // low level operation
	    if (operation.equals("set")) {
		key = operand2Property(operand);
		if (table.containsKey(key)) {
		    Vector v = (Vector)table.get(key);
		    v.add(taskOperation[i]);
		} else {
		    Vector v = new Vector();
		    v.add(taskOperation[i]);
		    table.put(key, v);
		}
		i++;
	    } else { // high level operation
		userData = taskOperation[i].getUserData();
		key =
		operation + " for " + rowOperand2Property(operand, userData);
		// A later high-level operation that yields the same key replaces the earlier entry, since
		// put overwrites the stored Vector.
		if (operation.equals("delete_row")) {
		    Vector v = new Vector();
		    v.add(taskOperation[i]);
		    table.put(key, v);
		    i++;
		} else if (operation.equals("add_row") ||
			   operation.equals("modify_row")){
		    Vector v = new Vector();
		    v.add(taskOperation[i]);
		    i++;
		    // Takes every following operation up to and including the first end; with no end the
		    // run reaches the last operation and the outer loop finishes.
		    for (int j = i; j < taskOperation.length; j++) {
			if (taskOperation[j].getOperation().equals("end")) {
			    v.add(taskOperation[j]);
			    i++;
			    break;
			} else {
			    v.add(taskOperation[j]);
			    i++;
			}
		    }
		    table.put(key, v);
		} else { // other operations are skipped
		    i++;
		}
	    } // end of high level operation
	}

	CgData[][] data = new CgData[table.size()][5];
	Enumeration e = table.keys();
	int i = 0;

	// Each row holds the key in column 0 and the check icon in columns 1 to 4 for Alarm, Action,
	// Refresh and History.
	while (e.hasMoreElements()) {
	    String key = (String)e.nextElement();
	    data[i] = new CgData[5];
	    data[i][0] = new CgData(key);
	    boolean hasAlarm = false, hasAction = false,
		    hasRefresh = false, hasHistory = false;
	    
	    Vector taskData = (Vector)table.get(key);

	    for (int j = 0; j < taskData.size(); j++) {
		SMTaskOperationData datum = 
		    (SMTaskOperationData)taskData.get(j);
		String uData = datum.getUserData ();
		if (uData == null)
		    continue;

		// The tests run in that order and stop at the first match, so user data containing both
		// Alarm and Action marks only the alarm column.
		if (uData.indexOf(ALARM) != -1)
		    hasAlarm = true;
		else if (uData.indexOf(ACTION) != -1)
		    hasAction = true;
		else if (uData.indexOf(REFRESH) != -1)
		    hasRefresh = true;
		else if (uData.indexOf(HISTORY) != -1)
		    hasHistory = true;
	    }
	    ImageIcon v = hasAlarm? checkIcon: null;
	    data[i][1] = new CgData("", v);
	    v = hasAction? checkIcon: null;
	    data[i][2] = new CgData("", v);
	    v = hasRefresh? checkIcon: null;
	    data[i][3] = new CgData("", v);
	    v = hasHistory? checkIcon: null;
	    data[i][4] = new CgData("", v);
	    i++;
	} 
	return data;
    }
    
    // module spec, followed by the path segment before the last one and the user data
    public static String rowOperand2Property(String operand, String uData) {
	// With operand "/m/t/r" the URL ends "161/m/t/r"; cutting at the last slash leaves ".../m/t",
	// and the segment from the slash before it is "/t", giving module spec + "/t#" + user data.
	// The scheme's slashes keep pos above zero, so an operand with no slash gives "/".
	String url = "snmp://dummy:161" + operand;
	UcAgentURL agentURL = new UcAgentURL(url);
	String str1 = agentURL.getModuleSpec();
	String str2 = "";
	
	int pos = url.lastIndexOf('/');
	if (pos > 0) {
	    String str = url.substring(0, pos);
	    pos = str.lastIndexOf('/', str.length());
	    str2 = str.substring(pos);
	}
	return str1 + str2 + "#" + uData;
    }
    
    static public CgData [][] taskOps2CgData (int taskType, SMTaskOperationData[] taskOperation,
					      ImageIcon checkIcon) {
	CgData [][] data = null;
	// An unknown code returns null; the MCP case gives one single-column row per operation holding
	// its value, in input order.
	switch (taskType) {
	    
	case MODULE_TASK:
	    data = propTaskOps2CgData(taskOperation,checkIcon);
	    break;
	case DATA_TASK:
	    data = moduleTaskOps2CgData(taskOperation, checkIcon);
	    break;
	case MCP_TASK:
	    data = new CgData [taskOperation.length][1];
	    for (int i = 0; i < taskOperation.length; i++)
		data [i][0] = new CgData (taskOperation[i].getValue());
	    break;
	default:
	    break;
	}
	return data;
    }   

    /**
     * Created on the loader thread with the loaded code and operations, then run once on the event
     * thread; the label set chosen for a code lines up with the columns taskOps2CgData fills for
     * that same code.
     */
    class TableThread implements Runnable {
	int taskType;
	SMTaskOperationData [] taskOpsData;
	public TableThread (int type, SMTaskOperationData [] opsData) {
	    taskType = type;
	    taskOpsData = opsData;
	}

	public void run () {
	    String [] comps ;
	    switch (taskType) {
		case MODULE_TASK:
		    comps = dataInfo;
		    break;
		case DATA_TASK:
		    comps = moduleInfo;
		    break;
		case MCP_TASK:
		    comps = mcpInfo;
		    break;
		default:
		    return;
	    }
	    int length = comps.length;
	    CgTblColumnFormat [] format = new CgTblColumnFormat [length];
	    for (int i = 0; i < length; i++)
		format[i] = new CgTblColumnFormat (comps[i], false, null);
       
	    CgTblPane pane = new CgTblPane (format, false);
	    pane.setPreferredSize (new Dimension (450, 100));
	    pane.setAlignmentX (Component.LEFT_ALIGNMENT);
	    // Revalidating makes the panel lay out its new child; each run adds one more table.
	    taskPane.add (pane);
	    taskPane.revalidate();

	    CgData[][] table = taskOps2CgData(taskType, taskOpsData,
					      checkIcon);
	    pane.setData (table);	
	}
    }
}
