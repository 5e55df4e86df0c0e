/*
 * Builds a Swing panel with a titled, editable table and a delete button for one of three task
 * kinds (module, data or MCP), chosen by the constructor's type. Beside the visible table it keeps
 * dataVector, a flat list with three entries per table row (a key, then the row's operations).
 * Each edit path updates dataVector together with the table, and getOperationData flattens it back
 * into one operation array. Loading runs on background threads: DataLoader fetches a task and
 * createModEditor's loader fills the module list, each posting table work to the event thread with
 * SwingUtilities.invokeLater while the parent's glass pane is shown. Attribute and chooser dialogs
 * report back through taskOperationChanged and propertyChanged, which route the operations into
 * the edited row.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.mcp.SMMCP;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.mcp.SMParcelInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.console.grouping.table.CgTblUpdateEvent;
import com.sun.symon.base.console.grouping.table.CgTblUpdateListener;
import com.sun.symon.base.console.grouping.aggregate.CgTaskOperationEvent;
import com.sun.symon.base.console.grouping.aggregate.CgTaskOperationListener;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Panel that groups a task table together with its title and
 * delete button.
 */
public class CgTaskTablePane extends JPanel
	implements CgTblSelectListener, CgTaskOperationListener, SMDBChangeListener,
		CgPropertyListener, CgTblUpdateListener {
	/**
	 * Task kinds compared against the constructor's type; each one picks its own column labels,
	 * cell editors, title and dataVector layout.
	 */
	final static int MODULE_TASK = 0;
	final static int DATA_TASK = 1;
	final static int MCP_TASK = 2;
	/**
	 * Module rows from the parent: column 0 holds a module's display name and column 1 an agent
	 * URL whose module id is read with UcAgentURL.
	 */
	String [][] modInfo = null;
	Object lock = new Object();
	/**
	 * Appended to the propagate and load column labels to widen those headers.
	 */
	String extraSpace = "            ";
	final String[] moduleInfo = {
		CgUtil.getI18nMsg("ModuleTable.moduleColumnLabel"),
		CgUtil.getI18nMsg("ModuleTable.scheduleColumnLabel"),
		CgUtil.getI18nMsg("ModuleTable.securityColumnLabel") };
	final String[] dataInfo = {
		CgUtil.getI18nMsg("DataTable.propertyColumnLabel"),
		CgUtil.getI18nMsg("DataTable.alarmColumnLabel"),
		CgUtil.getI18nMsg("DataTable.actionColumnLabel"),
		CgUtil.getI18nMsg("DataTable.refreshColumnLabel"),
		CgUtil.getI18nMsg("DataTable.historyColumnLabel")};

	final String[] mcpInfo = {
                CgUtil.getI18nMsg("MCPTable.mcpColumnLabel"),
                CgUtil.getI18nMsg("MCPTable.propagateColumnLabel") + extraSpace,
                CgUtil.getI18nMsg("MCPTable.loadColumnLabel") + extraSpace,
                CgUtil.getI18nMsg("MCPTable.parameterColumnLabel"),
                CgUtil.getI18nMsg("MCPTable.securityColumnLabel")
            };
	/**
	 * The index is meaningful: 0 none, 1 load, 2 unload, 3 enable, 4 disable, 5 set schedule.
	 * checkModuleOpNum codes 0 to 3 map onto entries 1 to 4.
	 */
	final String[] schInfo = {
		CgUtil.getI18nMsg("ModuleTable.noneLabel"),
		CgUtil.getI18nMsg("ModuleTable.loadLabel"),
		CgUtil.getI18nMsg("ModuleTable.unloadLabel"),
		CgUtil.getI18nMsg("ModuleTable.enableLabel"),
		CgUtil.getI18nMsg("ModuleTable.disableLabel"),
		CgUtil.getI18nMsg("ModuleTable.setScheduleLabel")};

	/**
	 * Indexed by the task type constant, so the order must match MODULE_TASK, DATA_TASK and
	 * MCP_TASK.
	 */
	final String[] tblTitles = {
		CgUtil.getI18nMsg("ModuleTable.titleLabel"),
		CgUtil.getI18nMsg("DataTable.titleLabel"),
		CgUtil.getI18nMsg("MCPTable.titleLabel") };

	/**
	 * Labels come in pairs per option column, so column j with option value v shows entry 2*j+v.
	 * For example, the load column (j=1) with value 1 shows entry 3. The last three pairs repeat
	 * the same two labels.
	 */
	final String [] mcp_optionString = {
		CgUtil.getI18nMsg("MCPTable.toAllTargetsOption"),
		CgUtil.getI18nMsg("MCPTable.ifNotLoadedOnTargetOption"),
		CgUtil.getI18nMsg("MCPTable.onAllTargetsOption"),
		CgUtil.getI18nMsg("MCPTable.ifLoadedOnTargetOption"),
		CgUtil.getI18nMsg("MCPTable.useReferenceOption"),
		CgUtil.getI18nMsg("MCPTable.useTargetOption"),
		CgUtil.getI18nMsg("MCPTable.useReferenceOption"),
		CgUtil.getI18nMsg("MCPTable.useTargetOption"),
		CgUtil.getI18nMsg("MCPTable.useReferenceOption"),
		CgUtil.getI18nMsg("MCPTable.useTargetOption")};

	/**
	 * Matched as substrings of each data operation's user data. "Value" marks the operation kept
	 * in the row's value slot, and the other four match table columns 1 to 4 in order.
	 */
	final String [] dataColumns = {"Value", "Alarms", "Actions", "Refresh", "History"};
	/**
	 * The same matching for module rows: "Schedule" fills table column 1 and "Security" fills
	 * column 2.
	 */
	final String [] moduleColumns = {"Schedule", "Security"};
	/**
	 * Entry 1 is cut out of module names for display, and choosing a module whose name contains it
	 * requires an instance name.
	 */
	final String [] trimStr = {"+meta", "[Metadata Repository]"};
	/**
	 * The order fixes the codes checkModuleOpNum returns, 0 for load through 3 for disable. The
	 * schedule labels and the schedule combo's unload, enable and disable choices rely on these
	 * codes.
	 */
	final String [] opNames = {"load", "unload", "enable", "disable"};
	/**
	 * parseRowAction scans entries 1 to 3. add_row and modify_row sequences run up to an "end"
	 * operation, while delete_row is a single operation.
	 */
	final String [] rowActions = { "end", "add_row", "modify_row", "delete_row"};
	private ImageIcon icon = null;

	/**
	 * True while a table row is selected; the delete button acts only when it is set.
	 */
	private boolean isSelected = false;
	/**
	 * Cleared before an attribute dialog opens and set by taskOperationChanged, so reading it
	 * after the dialog's setVisible returns tells whether operations came back.
	 */
	boolean isSetAttribute = false;

	/**
	 * Guards the button editors so that a second chooser or attribute dialog is not opened while
	 * one is showing.
	 */
	boolean isDisplayed = false;
	private int type;
	private SMTask taskHandle;

	private JButton deleteButton;
	CgComboBox modList = null;
	private CgComboBox mcpList;
	CgTblPane tablePanel;
	/**
	 * Parallel to the table rows: row r owns entries 3r, 3r+1 and 3r+2. Module rows hold an "id"
	 * or "id:instance" key, a schedule Vector of load/unload/enable/disable operations and a
	 * Vector of other operations. Data rows hold the display name, the value operation or null,
	 * and a Vector of attribute operations. Row-action rows hold their label, null and their
	 * operations.
	 */
	Vector dataVector = new Vector();
	CgTaskManager parent = null;
	SMRawDataRequest handle;
	/**
	 * Created only for MCP tasks; it registers this pane so that changed() can refresh the parcel
	 * list.
	 */
	private SMMCP mcpHandle = null;
	/**
	 * Property chooser used by the data table's first column to add properties; released by
	 * disposeDialog.
	 */
	CgPropChooser chooser = null;
	private Toolkit toolkit;
	/**
	 * Constructor.
	 *
	 * @param parent Task manager holding this panel.
	 * @param type Task type.
	 */
	public CgTaskTablePane (CgTaskManager parent, int type, SMTask handle, SMRawDataRequest firstHandle) {
		this.parent = parent;
		this.taskHandle= handle;
		this.type = type;
		this.handle = firstHandle;

		toolkit = Toolkit.getDefaultToolkit();

		/**
		 * Module Info is needed for creating module table editor, so
		 * create moduleInfo here.
		 */
		if (this.type == MODULE_TASK && modInfo == null)
			modInfo = parent.getModuleInfo();
		// modInfo is fetched just above because the module editor's loader thread reads it.
		// createGUI creates tablePanel and deleteButton, and initiateGUI then attaches listeners
		// to them, so this order must hold.
		createGUI();
		initiateGUI();

		//  MCP Table is not a multi-row table.
		if (type == MCP_TASK)
			tablePanel.setNoNewRow(true);		
		else
			tablePanel.setNoNewRow(false);
		setVisible(true);

		// Loads the icon shown in table cells whose column has attribute operations attached.
		SMResourceAccess access = new SMResourceAccess(firstHandle);
		icon = new ImageIcon(access.getImage("stdimages/AddTask-16x16.gif"));
		
	}

	/**
	 * Add a series of operation data to the table for data task
	 * after loading the task from DB.
	 */
	private void addDatOperationData(SMTaskOperationData[] operations) {
		Vector newData = new Vector();

		// Row-action sequences are pulled out first and added as their own rows; the returned
		// Vector holds only the remaining operations.
		newData = parseRowAction(operations);

		int totalRow = newData.size();
		// Each pass takes the first remaining operation and gathers every remaining one whose
		// operand matches once trimDatOperand drops the query, so "/m/p?a" and "/m/p?b" land in
		// one row. The group is added as a row and removed, and the loop ends when nothing
		// remains.
		while (totalRow > 0) {
			Vector dataVector = new Vector();
			SMTaskOperationData data1 =
				(SMTaskOperationData)newData.get(0);
			String obj1 = trimDatOperand(data1.getOperand());
			for (int i = 0; i < totalRow; i++) {
				SMTaskOperationData data2 = (SMTaskOperationData)newData.get(i);
				String obj2 = trimDatOperand(data2.getOperand());

				if (obj2.equals(obj1))
					dataVector.addElement(data2);
			}
			SMTaskOperationData operationData[] = changeToArray(dataVector);
			addRowToTable(operationData);

			for (int i = 0; i < dataVector.size(); i++)
				newData.removeElement((SMTaskOperationData)dataVector.get(i));
			totalRow = newData.size();
		}
	}


	/**
	 * Add a series of operation data to the table for MCP task
	 * after loading the task from DB.
	 */
	private void addMCPOperationData(SMTaskOperationData[] taskOperationData) {
		// One row per operation: column 0 takes the operation value and the following columns take
		// the decoded propagate options.
		CgData[][] cellData = new CgData[taskOperationData.length][6];
		for (int i = 0; i < taskOperationData.length; i++) {
			String operand = taskOperationData[i].getOperand();
			// Each decoded option value picks its label at 2*j+value and is kept as the cell's
			// Integer user data, which getOperationData reads back. For example, j=0 with value 1
			// shows entry 1.
			int[] option = SMParcelData.parsePropagateOptions(operand);
			String value =  taskOperationData[i].getValue();
			cellData[i][0] = new CgData(value);
			for (int j = 0; j < option.length; j++) {
				String s = mcp_optionString[(2*j)+option[j]];
				cellData[i][j+1] = new CgData(s, null, new Integer(option[j]), true, false);
			}
		}
		// An empty array leaves the table as it was.
		if (taskOperationData.length > 0)
			tablePanel.setData(cellData);
	}


	/**
	 * Add a series of operation data to the table for module task
	 * after loading the task from DB.
	 */
	private void addModOperationData(SMTaskOperationData[] operations) {
		int newTotalRows = operations.length;
		Vector newData = new Vector();

		for (int i = 0; i < newTotalRows; i++)
			newData.addElement(operations[i]);

        //
        // newData holds the operations not yet added; each pass groups
        // those sharing the first remaining operand into one row
		//
		while (newTotalRows > 0) {
            //
            // dataVector collects the SMTaskOperationData objects that
            // have the SAME operand
            //
			Vector dataVector = new Vector();
			SMTaskOperationData data1 = (SMTaskOperationData)newData.get(0);
			// trimModOperand reduces both operand forms to "id+instance". A "kernel:foo"
			// scheduling operation and a ".../mod/kernel+foo?..." attribute operation therefore
			// share one row.
			String url1 = trimModOperand(data1.getOperand());
			for (int i = 0; i < newTotalRows; i++) {
				SMTaskOperationData data2 = (SMTaskOperationData)newData.get(i);
				String url2 = trimModOperand(data2.getOperand());
				if (url2.equals(url1))
					dataVector.addElement(data2);
			}
			SMTaskOperationData groupedData[] = changeToArray(dataVector);
			addRowToTable(groupedData);
			for (int i = 0; i < dataVector.size(); i++)
				newData.removeElement((SMTaskOperationData)dataVector.get(i));
			newTotalRows = newData.size();
		}
        // Lays out and redraws the table after the batch of addRow calls.
        tablePanel.invalidate();
        tablePanel.validate();
        tablePanel.repaint();
	}


	/**
	 * 	Add a row action as a row of the data table.
	 *
	 * @param taskOperation row action operations; the first one
	 * 		describes the row.
	 */
	private void addRowActionToTable(SMTaskOperationData[] taskOperation) {
		String s = null;
		String moduleName = null;
		String moduleInstance = null;
		// Only the first operation describes the row. Its operand is split on "/" with empty
		// pieces skipped, so "/a/b/c/d" gives module name b (token 1) and instance d (token 3).
		String operand = taskOperation[0].getOperand();
		String operation = taskOperation[0].getOperation();
		String userData = taskOperation[0].getUserData();
		StringTokenizer st = new StringTokenizer(operand, "/");

		int i = 0;
		while (st.hasMoreTokens()) {
			String aStr = st.nextToken();
			if (i == 1) moduleName = aStr;
			if (i == 3) moduleInstance = aStr;
			i++;
		}
		String pName = operation+" for Module "+moduleName +"'s "+moduleInstance+"("+userData+")";
		Vector data = new Vector();
		CgData cgData;
		cgData = new CgData(pName);
		// One shared, non-editable empty cell fills the four attribute columns, since a row action
		// has no per-column attributes.
		CgData cgData1 = new CgData("");
		cgData1.setIsEditable(false);
		data.addElement(cgData);
		data.addElement(cgData1);
		data.addElement(cgData1);
		data.addElement(cgData1);
		data.addElement(cgData1);
		tablePanel.addRow(data);

		// The triple for a row action: the label as key, null in the value slot, and all its
		// operations in the third slot. getOperationData and checkTables accept this shape.
		dataVector.addElement(pName);
		dataVector.addElement(null);
		Vector dataValue = new Vector();
		for (int j = 0; j < taskOperation.length; j++)
			dataValue.addElement(taskOperation[j]);
		dataVector.addElement(dataValue);
	}


	/**
	 * Add a row to the table.
	 *
	 * @param taskOperationData taskOperationData.
	 */
	public void addRowToTable(SMTaskOperationData[] taskOperationData) {
		CgData cgData = null;

		int i = -1;
		SMTaskOperationData data = taskOperationData[0];
		String operand = data.getOperand();

		if (type == DATA_TASK) {
			// A placeholder agent prefix turns the operand path into a URL that UcAgentURL can
			// parse in createDataColName.
			String agentUrl = new StringBuffer("snmp://dummy:161").append(operand).toString();

			// Determine the name to be displayed in the data column
			String resourceURN = createDataColName(agentUrl);

			Vector data1 = new Vector();
			// The cell keeps the raw operand as user data; the action editor later uses that user
			// data to tell property rows from row-action rows.
			cgData = new CgData(resourceURN, null, operand);
			data1.addElement(cgData);
			dataVector.addElement(resourceURN);

			SMTaskOperationData smTaskData = null;
			// For each data column, the first operation whose user data names the column decides
			// the outcome. The Value match goes to the triple's second slot instead of a cell, and
			// a match in any other column gets the icon.
			for (int j = 0; j < dataColumns.length; j++) {
				for (int k = 0; k < taskOperationData.length; k++) {
					String aStr = taskOperationData[k].getUserData();
					if (aStr != null) {
						i = aStr.indexOf(dataColumns[j]);
						if (i != -1) {
							if (j == 0) {
								smTaskData = taskOperationData[k];
								dataVector.addElement(smTaskData);
								break;
							} // if (j == 0)
							else {
								cgData = new CgData(icon);
								data1.addElement(cgData);
								break;
							}
						}
					}
				}
				// i still holds the last indexOf result, so -1 here means the last test did not
				// match. The column then gets an empty cell, or for Value the slot gets
				// smTaskData, which is null when nothing matched.
				if (i == -1) {
					if (j == 0) dataVector.addElement(smTaskData);
					else {
						cgData = new CgData("");
						data1.addElement(cgData);
					} 
				}

			} //for

			tablePanel.addRow(data1);

			Vector dataValue = new Vector();
			for (int j = 0; j < taskOperationData.length; j++)
					dataValue.addElement(taskOperationData[j]);
			// Every operation except the value one goes to the third slot, so each operation of
			// the row is held exactly once.
			if (smTaskData != null) dataValue.removeElement(smTaskData);
			dataVector.addElement(dataValue);
		} //if

		if (type == MODULE_TASK) {
			String instance = null;
			// Scheduling operations (load, unload, enable, disable) carry "id:instance" operands
			// split at the first ":". For example, "kernel:foo" gives operand "kernel" and
			// instance "foo".
			if (checkModuleOpNum(data) != -1) {
				int pos = operand.indexOf(":");
				if (pos != -1) {
					instance = operand.substring(pos + 1);
					operand = operand.substring(0, pos);
				}
			}
			else {
				// Other operations carry URLs. The text after "/mod/" is cut at "?", one character
				// earlier when it contains a "/", then split at "+"; ".../mod/kernel+foo?x" gives
				// "kernel" and "foo".
				int pos = operand.indexOf("/mod/");
				operand = operand.substring(pos + 5);
				pos = operand.indexOf("?");
				if (pos != -1) {
					if (operand.indexOf("/") != -1) {
						operand = operand.substring(0, pos - 1);
					}
					else operand = operand.substring(0, pos);
				}
				pos = operand.indexOf("+");
				if (pos != -1) {
					instance = operand.substring(pos + 1);
					operand = operand.substring(0, pos);
				}
			}

			cgData = null;
			// Display name for the module id, or " " when modInfo has no such module.
			String name = findModuleName(operand);
			cgData = null;

			String innerDisplayName = null;
			String innerOpName = null;
			// innerOpName is the row key in "id" or "id:instance" form; the editors turn it into
			// "mod/id+instance" when they need a URN.
			if (instance == null) {
				innerDisplayName = name;
				innerOpName = operand;
			}
			else {
				innerDisplayName = name + "[" + instance +"]";
				innerOpName = operand+":"+instance;
			}

			Vector data1 = new Vector();
			cgData = new CgData(innerDisplayName);
			cgData.setIsEditable(false);
			data1.addElement(cgData);

			i = -1;
			// Column matching as in the data table: a Schedule operation shows the set-schedule
			// label in column 1, and a Security operation shows the icon in column 2. Unmatched
			// columns get empty cells.
			for (int j = 0; j < moduleColumns.length; j++) {
				for (int k = 0; k < taskOperationData.length; k++) {
					String aStr = taskOperationData[k].getUserData();
					if (aStr != null) {
						i = aStr.indexOf(moduleColumns[j]);
						if (i != -1) {
							if (j == 0) {
								cgData = new CgData(schInfo[5]);
								data1.addElement(cgData);
								break;
							}
							else {
								cgData = new CgData(icon);
								data1.addElement(cgData);
								break;
							}
						}
					}
				}
				if (i == -1) {
                    cgData = new CgData("");
                    data1.addElement(cgData);
                }

			} //for

			// The schedule Vector is stored in the triple before the loop below fills it, so the
			// loop's additions appear in dataVector directly.
			dataVector.addElement(innerOpName);
			Vector rowAction = new Vector();
			dataVector.addElement(rowAction);

			// Each scheduling operation moves to the schedule slot and overwrites column 1 with
			// its label, so when there are several, the last one shows. For example, "enable"
			// gives code 2 and schInfo[3].
			for (int j = 0; j < taskOperationData.length; j++) {
				int temp = checkModuleOpNum(taskOperationData[j]);
				if (temp != -1) {
					rowAction.addElement(taskOperationData[j]);
					String s = null;
					switch (temp) {
					case 0: s = schInfo[1];
						break;
					case 1: s = schInfo[2];
						break;
					case 2: s = schInfo[3];
						break;
					case 3: s = schInfo[4];
					}
					cgData = new CgData(s);
					data1.setElementAt(cgData, 1);
				}
			}

			tablePanel.addRow(data1);

			// The third slot keeps all other operations, including Schedule and Security attribute
			// operations.
			Vector dataValue = new Vector();
			for (int j = 0; j < taskOperationData.length; j++)
				dataValue.addElement(taskOperationData[j]);
			for (int j = 0; j < rowAction.size(); j++)
				dataValue.removeElement((SMTaskOperationData)rowAction.get(j));

			dataVector.addElement(dataValue);
		} //if

	}

	/**
	 * Change a Vector of SMTaskOperationData to an array of
	 * SMTaskOperationData[].
	 */
	public SMTaskOperationData[] changeToArray (Vector aVector) {
		// Every element must be an SMTaskOperationData, or the cast fails.
		SMTaskOperationData[] aArray = new SMTaskOperationData[aVector.size()];
		for (int i = 0; i < aArray.length; i++)
			aArray[i] = (SMTaskOperationData)aVector.get(i);
		return aArray;
	}


	/**
	 * Implementation of SMDBChangeListener interface.
	 */
	public void changed(SMDBChangeEvent dbChangeEvent) throws SMAPIException {
		// Only MCP panes react: the parcel list is rebuilt from the database, and a null result
		// (error or no list) keeps the old items.
		if (type == MCP_TASK) {
			CgData[] cgData = createMCPString();
			if (cgData == null) return;
			mcpList.removeAllItems();
			for (int i = 0; i < cgData.length; i++) mcpList.addItem(cgData[i]);
		}
	}


	/**
	 * Check if there are any duplicated items in the table.
	 */
	public boolean checkDupItems() {
		// Keys sit at every third entry, and each key is compared with all later ones; any repeat
		// returns false. MCP panes are not checked and return true.
		if (type != MCP_TASK) {
			int totalRow = dataVector.size();
			for (int i = 0; i < totalRow; i+=3) {
				String aStr = (String)dataVector.get(i);
				for (int j = i+3; j < totalRow; j+=3) {
					String bStr = (String)dataVector.get(j);
					if (bStr.equals(aStr)) return false;
				}
			}
		}
		return true;
	}


	/**
	 * Returns the index of the operation name in opNames, or -1. The name must be non-null,
	 * because String.compareTo throws on null.
	 */
	private int checkModuleOpNum(SMTaskOperationData data) {
		String op = data.getOperation();
		int pos = -1;
		for (int i = 0; i < opNames.length; i++) {
			if (opNames[i].compareTo(op) == 0) {
				pos = i;
				break;
			}
		}
		return pos;
	}


	/**
	 * Check the tables for any missing fields, if there is, return
	 * false.
	 */
	public boolean checkTables() {

		int totalRows = tablePanel.getRowCount();

		// With several rows, table row i maps to dataVector entries 3i to 3i+2, and rows whose
		// column-0 cell is null are skipped. Any other row that has no operations fails the check.
		if (totalRows > 1) {
			if (type == MODULE_TASK) {
				for (int i = 0; i < totalRows; i++) {
				CgData key = (CgData)tablePanel.getValueAt(i, 0);
					if (key != null) {
						Vector schedule = (Vector)dataVector.get(3 * i+1);
						Vector security = (Vector)dataVector.get(3 * i + 2);
						// A module row needs at least one schedule or attribute operation.
						if (schedule.size() == 0 && security.size() == 0)
							return false;
					}
				}
			}

			if (type == DATA_TASK) {
				for (int i = 0; i < totalRows; i++) {
				CgData key = (CgData)tablePanel.getValueAt(i, 0);
					if (key != null) {
						Vector security = (Vector)dataVector.get(3*i+2);
						SMTaskOperationData data = (SMTaskOperationData)dataVector.get(3*i+1);
						// A data row needs a value operation or at least one other operation;
						// row-action rows pass through their operation Vector.
						if (security.size() == 0 && data == null)
							return false;
					}
				}
			}
			return true;
		}
		else if (totalRows == 1) {
			// A single row passes only when it has a key cell and getOperationData yields at least
			// one operation. Zero rows fail.
			CgData key = (CgData)tablePanel.getValueAt(0, 0);
			if (key == null) return false;
			SMTaskOperationData[] data = getOperationData();
			if (data.length == 0) return false;
			return true;
		}
		else return false;
	}


	/**
	 * Clear the table selection.
	 */
	public void clearSelection() {
		isSelected = false;
		tablePanel.clearSelection();
	}


	/**
	 * Create ActionEditor for Data Table.
	 */
	private DefaultCellEditor[] createDatEditor () {
		// The anonymous listeners below pass the pane itself as a listener argument, which "this"
		// would not give inside them.
		final CgTaskTablePane taskPane = this;
		final JButton actionButton = new JButton();

		actionButton.setBackground(Color.white);
		actionButton.setBorderPainted(false);
		actionButton.setMargin(new Insets(0, 0, 0, 0));
		ButtonEditor actionEditor = new ButtonEditor(this, actionButton);

		// The chooser reports chosen properties to propertyChanged, which appends them as rows.
		chooser = new CgPropChooser(handle);
		chooser.addPropertyListener(taskPane);

		actionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				actionButton.setBackground(Color.white);
				parent.setText(" ");
				int row = tablePanel.getSelectedRow();
				// A row without a key cell opens the property chooser to add properties.
				// Otherwise, a key cell carrying user data is edited as a property row, and one
				// without user data as a row action.
				CgData key = (CgData)tablePanel.getValueAt(row, 0);
				if (key == null) {
					chooser.setLocationRelativeTo(actionButton);
					chooser.setVisible(true);
				}
				else if (!isDisplayed) {

					String aStr = (String)key.getUserData();
					if (aStr != null) {
						SMTaskOperationData aData=(SMTaskOperationData)dataVector.get(row*3+1);

						// isDisplayed stays set while the update dialog is shown, blocking
						// re-entry from either button editor.
						isDisplayed = true;

						CgUpdateVectorChooser updateChooser = new CgUpdateVectorChooser(aStr, aData, handle);
						updateChooser.setLocationRelativeTo(actionButton);
						updateChooser.setVisible(true);
						isDisplayed = false;

						if (updateChooser.getResult() == 0) {
							String propertyName = updateChooser.getPropertyName();
							if (propertyName != null) {
								// The property name must start with "/".
								if(!propertyName.startsWith("/")){
									propertyName="/"+propertyName;
								}
								String colName = createDataColName("snmp://dummy:161"+propertyName);
								// The key, the key cell, the value operation and every attribute
								// operation of the row move to the new property path. A length
								// error is reported and the remaining updates are skipped.
								dataVector.setElementAt(colName, row*3);
								CgData cgData = new CgData(colName, null, propertyName);

								tablePanel.setValueAt(cgData, row, 0);

								SMTaskOperationData smTaskData =
									(SMTaskOperationData)dataVector.get(row*3+1);

								if (smTaskData != null) {
									try {
										smTaskData.setOperand(propertyName);
									}
									catch (SMLengthException e) {
										CgUtil.handleAPIException(e, taskPane);
										return;
									}
								}
								Vector vectorActionData = (Vector)dataVector.get(row*3+2);
								for (int i = 0; i < vectorActionData.size(); i++) {
									smTaskData = (SMTaskOperationData)vectorActionData.get(i);
									try {
										smTaskData.setOperand(propertyName);
									}
									catch (SMLengthException e) {
										CgUtil.handleAPIException(e, taskPane);
										return;
									}
								}	
							}
							// A value operation returned by the chooser replaces the row's value
							// slot.
							SMTaskOperationData taskData = updateChooser.getValueOperation();
							if (taskData != null)
								dataVector.setElementAt(taskData, row*3+1);
							parent.setModified(true);
						}
					}
					else {
						// A row-action row reopens its whole operation list. A confirmed result
						// replaces the row's label, key and operations through
						// resetRowActionToTable.
						Vector rowAction = (Vector)dataVector.get(row*3+2);
						isDisplayed = true;
                        SMTaskOperationData[] rowActionData = changeToArray(rowAction);
						CgUpdateRowChooser rowChooser = new CgUpdateRowChooser(rowActionData, handle);
						isDisplayed = false;
						if (rowChooser.getResult() == 0) {
							SMTaskOperationData[] taskOp = rowChooser.getRowOperation();
							resetRowActionToTable(taskOp);
							parent.setModified(true);
						}
					}
				} // else if
			}
		});

		JButton attributeButton = new JButton();
		attributeButton.setBackground(Color.white);
		attributeButton.setBorderPainted(false);
		attributeButton.setMargin(new Insets(0, 0, 0, 0));
		ButtonEditor attributeEditor = new ButtonEditor(this, attributeButton);

		attributeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (!isDisplayed) {
					parent.setText(" ");
					isSetAttribute = false;
					attributeButton.setBackground(Color.white);
					int rowIndex = tablePanel.getSelectedRow();
					// The edited column picks the attribute, passed as columnIndex-1: the Alarms
					// column (1) gives 0 and the History column (4) gives 3.
					int columnIndex = tablePanel.getPreEditingColumn();
					CgData key = (CgData)(tablePanel.getValueAt(rowIndex, 0));
					if (key != null) {
						String aStr = (String)key.getUserData();
                        // Remove the leading "/" of the property name.
                        if (aStr.startsWith("/"))
                          aStr =aStr.substring(1);
						// Existing attribute operations are edited as they are. Otherwise the
						// dialog starts from the property path without its leading "/".
						if (aStr != null) {
							Vector vectorActionData =(Vector)dataVector.get(rowIndex*3+2);
							if (vectorActionData.size() > 0) {
								try {
									isDisplayed = true;
									CgAttributeModifier attPanel = new CgAttributeModifier(changeToArray(vectorActionData), handle,taskPane, columnIndex - 1);
									attPanel.setLocationRelativeTo(attributeButton);
									attPanel.setVisible(true);
									isDisplayed = false;
								}
								catch (CgAttException e) {
									isDisplayed = false;
									UcDialog.showError(e.getMessage());
								}
							}
							else {
								isDisplayed = true;
								CgAttributeModifier attPanel = new CgAttributeModifier(aStr, handle,taskPane, columnIndex - 1);
								attPanel.setLocationRelativeTo(attributeButton);
								attPanel.setVisible(true);
								isDisplayed = false;
								// When operations came back, a transaction-finished event is sent
								// to the table on behalf of the button.
								if (isSetAttribute) {
									CgRowTransEvent rowTransEvent =
										new CgRowTransEvent(attributeButton, 0);
									tablePanel.transactionFinished(rowTransEvent);
								}
							}
						}
					} // if
				} // if
			}
		});

		// Editors follow dataInfo's columns: the property column gets the action editor, and the
		// four attribute columns share one attribute editor.
		DefaultCellEditor[] cellEditors = new DefaultCellEditor[dataInfo.length];
		cellEditors[0] = actionEditor;
		cellEditors[1] = attributeEditor;
		cellEditors[2] = attributeEditor;
		cellEditors[3] = attributeEditor;
		cellEditors[4] = attributeEditor;
		return cellEditors;
	}


	/**
	 * Create the name shown in the data column for a resource URL.
	 */
	final String createDataColName(String operand) {

		// Builds "moduleSpec:object/property", adding "#instance" when an instance is set and
		// "(ALL)" when the filter is ALL. For example, spec M, object O, property P, instance 3
		// and filter ALL give "M:O/P#3(ALL)".
		UcAgentURL url = new UcAgentURL(operand);
		String moduleSpec = url.getModuleSpec();
		String propertyName = url.getManagedObject()+"/"+url.getProperty();
		if (url.getPropertyInstance() != null && !url.getPropertyInstance().equals(""))
			propertyName = propertyName + "#" + url.getPropertyInstance();
		if (url.getFilter().equals("ALL"))
			propertyName = propertyName+"(ALL)";

		String resourceURN = moduleSpec + ":" + propertyName;
		return resourceURN;
	}


	/**
	 * Create tasks panel.
	 */
	private void createGUI() {
		String tableLabel = new String (CgUtil.getI18nMsg("TablePane.titleLabel"));
		String modToolTip = new String (CgUtil.getI18nMsg("ModToolTip.labelString"));
		String datToolTip = new String (CgUtil.getI18nMsg("DatToolTip.labelString"));
		String mcpToolTip = new String (CgUtil.getI18nMsg("MCPToolTip.labelString"));
		String noneToolTip = new String (CgUtil.getI18nMsg("NoneToolTip.labelString"));

		String tblTitle = null;
		String[] infoList = null;
		CgData infoEdit = null;
		DefaultCellEditor[] cellEditors = null;

		// Each type picks its column labels, editors, title and the hint shown for the first
		// column.
		switch (type) {
		case MODULE_TASK:
			infoList = moduleInfo;
			cellEditors = createModEditor();
			tblTitle = tblTitles[0];
			infoEdit = new CgData(modToolTip);
			break;
		case DATA_TASK:
			infoList = dataInfo;
			cellEditors = createDatEditor();
			tblTitle = tblTitles[1];
			infoEdit = new CgData(datToolTip);
			break;
		case MCP_TASK:
			infoList = mcpInfo;
			cellEditors = createMCPEditor();
			tblTitle = tblTitles[2];
			// mcpList is set by createMCPEditor just above unless it failed. A missing or empty
			// list leaves the first column non-editable with a different hint.
			if (mcpList != null && mcpList.getItemCount() > 0)
				infoEdit = new CgData(mcpToolTip);
			else {
				infoEdit = new CgData(noneToolTip);
				infoEdit.setIsEditable(false);
			}
			break;
		}

		// Vertical stack: a gap, the label line with the table title, then the table with its
		// delete button.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createRigidArea(new Dimension(0, 10)));

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.X_AXIS));
		JLabel label1 = new JLabel(tableLabel+" ");
		label1.setFont(new Font("Dialog", Font.BOLD, 12));
		label1.setAlignmentY(Component.TOP_ALIGNMENT);
		JLabel label2 = new JLabel(tblTitle);
		label2.setFont(new Font("Dialog", Font.PLAIN, 12));
		label2.setForeground(Color.black);
		label2.setAlignmentY(Component.TOP_ALIGNMENT);
		labelPanel.add(label1);
		labelPanel.add(label2);
		labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(labelPanel);

		// When the editors are null, which happens when MCP setup failed, the table is built
		// read-only.
		JPanel aPanel = createTablePanel(infoList, cellEditors, infoEdit);
		aPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		add(aPanel);
	}


	/**
	 * Create an editor for the MCP Table.
	 */
	private DefaultCellEditor[] createMCPEditor() {
		try {
			// A failure here returns null editors, which makes createTablePanel build read-only
			// columns.
			mcpHandle = new SMMCP(handle);
			mcpHandle.addDBChangeListener(this);
		}
		catch (SMAPIException e) {
			CgUtil.handleAPIException(e, this);
			return null;
		}

		// Create MCP Group Combobox
		mcpList = new CgComboBox(createMCPString());
		// Choosing a parcel sets the four option cells of row 0 to each column's first choice with
		// value 0. It then marks the task modified and finishes the row transaction on the table.
		mcpList.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JComboBox cb = (JComboBox)e.getSource();
					int index = cb.getSelectedIndex();
					// if an item is selected, set other options to default values
					if (index > -1) {
						CgData[] cgData = new CgData[4];
						cgData[0] = new CgData(mcp_optionString[0], null,
							new Integer(0), true, false);
						cgData[1] = new CgData(mcp_optionString[2], null,
							new Integer(0), true, false);
						cgData[2] = new CgData(mcp_optionString[4], null,
							new Integer(0), true, false);
						cgData[3] = new CgData(mcp_optionString[6], null,
							new Integer(0), true, false);
						for (int i = 0; i < cgData.length; i++) {
							// override the uneditable option data
							tablePanel.setValueAt(cgData[i], 0, i+1);
						}
						// mark the task as modified
						parent.setModified(true);
						isSelected = true;
						// trigger TRANSACTION_FINISHED event manually.
						CgRowTransEvent rowTransEvent =
							new CgRowTransEvent(cb, 0);
						tablePanel.transactionFinished(rowTransEvent);
					}
				}
			}
		);

		// Create an array of ComboBox for Option columns.
		DefaultCellEditor[] cellEditors = new DefaultCellEditor[mcpInfo.length];

		// Each option column gets a two-choice combo whose Integer user data (0 or 1)
		// getOperationData reads back.
		CgComboBox propagate = new CgComboBox (createMCPPropagateOption());
		CgComboBox load = new CgComboBox (createMCPLoadOption());
		CgComboBox parameter = new CgComboBox (createMCPParametersOption());
		CgComboBox security = new CgComboBox (createMCPSecurityOption());

		cellEditors[0] = new DefaultCellEditor(mcpList);
		cellEditors[1] = new DefaultCellEditor(propagate);
		cellEditors[2] = new DefaultCellEditor(load);
		cellEditors[3] = new DefaultCellEditor(parameter);
		cellEditors[4] = new DefaultCellEditor(security);

		// Editing in every MCP column starts on a double click.
		for (int i = 0; i < cellEditors.length; i++)
			cellEditors[i].setClickCountToStart(2);
		return cellEditors;
	}


	/**
	 * Create an Option Array for MCP Load Column.
	 *
	 * @return CgData[] array.
	 */
	private CgData[] createMCPLoadOption() {
		// The load column offers entries 2 and 3 with values 0 and 1, the same pair
		// addMCPOperationData shows for option index 1.
		CgData[] cgData = new CgData[2];

		cgData[0] = new CgData(mcp_optionString[2], null,
			new Integer(0), true, false);
		cgData[1] = new CgData(mcp_optionString[3], null,
			new Integer(1), true, false);

		return cgData;
	}


	/**
	 * Create an Option Array for MCP Parameter Column.
	 *
	 * @return CgData[] array.
	 */
	private CgData[] createMCPParametersOption() {
		// The parameter column offers entries 4 and 5 with values 0 and 1, matching option index
		// 2.
		CgData[] cgData = new CgData[2];

		cgData[0] = new CgData(mcp_optionString[4], null,
			new Integer(0), true, false);
		cgData[1] = new CgData(mcp_optionString[5], null,
			new Integer(1), true, false);

		return cgData;
	}


	/**
	 * Create an Option Array for MCP Propagate Column.
	 *
	 * @return CgData[] array.
	 */
	private CgData[] createMCPPropagateOption() {
		// The propagate column offers entries 0 and 1 with values 0 and 1, matching option index
		// 0.
		CgData[] cgData = new CgData[2];

		cgData[0] = new CgData(mcp_optionString[0], null,
			new Integer(0), true, false);
		cgData[1] = new CgData(mcp_optionString[1], null,
			new Integer(1), true, false);

		return cgData;
	}


	/**
	 * Create an Option Array for MCP Security Column.
	 *
	 * @return CgData[] array.
	 */
	private CgData[] createMCPSecurityOption() {
		// The security column offers entries 6 and 7 with values 0 and 1, matching option index 3.
		CgData[] cgData = new CgData[2];

		cgData[0] = new CgData(mcp_optionString[6], null,
			new Integer(0), true, false);
		cgData[1] = new CgData(mcp_optionString[7], null,
			new Integer(1), true, false);

		return cgData;
	}


	/**
	 * Create the option String array for MCP ComboBox.
	 *
	 * @return CgData[] array.
	 */
	private CgData[] createMCPString() {
		CgData[] cgData = null;
		SMParcelInfo[] info = null;

		try {
			// mcpHandle must already be set by createMCPEditor. The method returns null after
			// reporting an API error or when no list comes back, and otherwise returns one entry
			// per parcel name in the order given.
			info = mcpHandle.getAll();
		}
		catch (SMAPIException e) {
			CgUtil.handleAPIException(e, this);
			return null;
		}

		if (info == null) return null;
		int total = info.length;
		cgData = new CgData[total];
		for (int count = 0; count < total; count++) {
			String name = info[count].getName();
			cgData[count] = new CgData(name);
		}
		return cgData;
	}


	/**
	 * Create an editor for the Module Table.
	 */
	private DefaultCellEditor[] createModEditor () {
        final CgTaskTablePane taskPane = this;
		// The combo starts empty and gets its model on the event thread once the loader below has
		// read modInfo.
		modList = new CgComboBox();
		DefaultCellEditor moduleNameEditor = new DefaultCellEditor(modList);

		// Runs on its own thread so that building the module list does not block construction; the
		// UI changes are posted to the event thread.
		Runnable runner = new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						parent.showGlassPane(true, null);
					}
				});

				// Without module info the list stays empty and the glass pane is hidden again.
				if (modInfo == null) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							parent.showGlassPane(false, null);
						}
					});
					return;
				}

				int aInfoLength = modInfo.length;
				// Copy modInfo into the data of the module name combo box.

				final String[] modNames = new String[aInfoLength];
				final String[] modUrls = new String [aInfoLength];
				final CgData [] modData = new CgData[aInfoLength];

				// Each entry shows the module name with trimStr[1] removed and carries the module
				// id as user data. modNames keeps the full names for the instance check below.
				for (int i=0; i < aInfoLength; i++)	{
					modNames[i] = new String (modInfo[i][0]);
					modUrls[i] = new String (modInfo[i][1]);
					UcAgentURL url = new UcAgentURL(modUrls[i]);
					String moid = url.getModuleId();
					String labStr= trimString(modNames[i], trimStr[1]);
					CgData data = new CgData(labStr, null, moid);
					modData[i]=data;
				}
				Runnable runner = new Runnable() {
					public void run() {
						// Attach CgData[] Array to ModuleName Cell.
						DefaultComboBoxModel dModel = new DefaultComboBoxModel(modData);
						modList.setModel(dModel);

						modList.addActionListener(
							new ActionListener() {
								public void actionPerformed(ActionEvent e) {
									parent.setText(" ");
									JComboBox cb = (JComboBox)e.getSource();
									int index = cb.getSelectedIndex();
									if (index > -1) {
										String moid =(String)((CgData)cb.getSelectedItem()).getUserData();
										String label=((CgData)cb.getSelectedItem()).getLabel();
										// Start a new entry unless the last one is still empty.
										int size = dataVector.size();
										// A new triple is appended unless the last one still has
										// empty schedule and security Vectors, in which case it is
										// reused. size then points past that triple, so size-3 is
										// its key slot; with six entries and an empty last triple,
										// the key at 3 is replaced.
										if (size == 0) {
											dataVector.add(moid);
											dataVector.add(new Vector());
											dataVector.add(new Vector());
											size += 3;
										}
										else {
											Vector aVector = (Vector)dataVector.get(size - 1);
                                            Vector bVector = (Vector)dataVector.get(size - 2);

											int aSize = aVector.size();
											int bSize = bVector.size();
											if (bSize != 0 || aSize != 0) {
												dataVector.add(moid);
												dataVector.add(new Vector());
												dataVector.add(new Vector());
												size += 3;
											}
										}

										// Modules whose name contains trimStr[1] need an instance
										// name. The dialog repeats until a valid name is entered
										// or it is cancelled.
										if (modNames[index].indexOf(trimStr[1]) != -1) { //[Metadata Repository]
											JPanel messagePanel = new JPanel();
											messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
											JLabel nameLabel = new JLabel(CgUtil.getI18nMsg("InstanceName.NameLabel"));
											nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
											messagePanel.add(nameLabel);
											String appText = null;
											JTextField field = new JTextField();
											field.setAlignmentX(Component.LEFT_ALIGNMENT);
											messagePanel.add(field);

											boolean isPositive = true;
											Object[] options = {
												CgUtil.getI18nMsg("standard.ok"),
												CgUtil.getI18nMsg("standard.cancel")};
											int result;
											while (appText == null) {
												result = JOptionPane.showOptionDialog(null, messagePanel,
                                                    CgUtil.getI18nMsg("InstanceName.InputTitle"),
													JOptionPane.OK_CANCEL_OPTION,
													JOptionPane.QUESTION_MESSAGE,
													null, options, options[0]);
												if (result == JOptionPane.OK_OPTION) {
													appText = field.getText();
													if (appText != null) {
														appText = appText.trim();
														// Blank names and names failing validInstance show
														// an error and ask again.
														if (appText.length() == 0 || !validInstance(appText)) {
															UcDialog.showError(CgUtil.getI18nMsg("error.instance"));
															appText = null;
														}
													}
												} // if
												else {
													isPositive = false;
													// Cancel resets the edited cell and leaves the loop.
													tablePanel.resetWorkingCell();
													break;
												}
											} // while

											int rowIndex = tablePanel.getPreEditingRow();
											if (isPositive) { // Instance name entered
												CgData aData = new CgData(label+"["+appText+"]");

												// Editing is stopped before the value is set, so the
												// combo editor does not overwrite the new
												// "label[instance]" cell.
												tablePanel.getTable().editingStopped(new ChangeEvent(this));

												tablePanel.setValueAt(aData, rowIndex, 0);
												// The key becomes "id:instance", for example
												// "kernel:foo".
												moid = moid + ":" + appText;

												dataVector.setElementAt(moid, size - 3);

											}
											else { // Cancelled
												// Reset to old CgData.
												CgData key = (CgData)tablePanel.getValueAt(rowIndex, 0);

												// The old key is rebuilt from the cell label:
												// "Foo[bar]" splits into name "Foo" and instance
												// "bar". The name is matched against the trimmed
												// module names and the key becomes "id:bar"; an
												// unknown name leaves the key unchanged.
												if (key != null) {
													String aStr = key.getLabel();
													String bStr = null;
													int length = aStr.length();
													int pos = aStr.indexOf("[");
													if (pos != -1) {
														bStr = aStr.substring(pos + 1, length - 1);
														aStr = aStr.substring(0, pos);
													}
													int modIndex = -1;
													for (int i = 0; i < modNames.length; i++) {
														String cStr = trimString(modNames[i], trimStr[1]);
														if (aStr.equals(cStr)) {
															modIndex = i;
															break;
														}
													}
													if (modIndex != -1) {
														if (bStr != null) {
															moid = (String)modData[modIndex].getUserData();
															moid = moid + ":" + bStr;
														}
														else
															moid = (String)modData[modIndex].getUserData();
														dataVector.setElementAt(moid, size - 3);
													}
												}
												else {
													// With no earlier cell value, the three entries at
													// size-3 are removed.
													dataVector.removeElementAt(size - 3);
													dataVector.removeElementAt(size - 3);
													dataVector.removeElementAt(size - 3);
												}
											}
										}
										else
											dataVector.setElementAt(moid, size - 3);
									}
								} // actionPerformed
							} // ActionListener
						);

						// Hides the glass pane once the model and the listener are in place.
						parent.showGlassPane(false, null);
					}
				};

				if (SwingUtilities.isEventDispatchThread())
					runner.run();
				else {
					SwingUtilities.invokeLater(runner);
				}
			}
		};

		// Construction continues while the loader runs, so modList can still be empty when the
		// table first shows.
		Thread loader = new Thread(runner);
		loader.start();

		// This button is used for Attribute button.
		final JButton attributeButton = new JButton();
		attributeButton.setBackground(Color.white);
		attributeButton.setBorderPainted(false);
		attributeButton.setMargin(new Insets(0, 0, 0, 0));

		final ButtonEditor attributeEditor = new ButtonEditor(this, attributeButton);
		attributeButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ename) {
					if (!isDisplayed) {
						attributeButton.setBackground(Color.white);
						parent.setText(" ");
						isSetAttribute = false;
						// The row being edited before the click selects the triple that supplies
						// the key and the two operation Vectors.
						int editedRow = tablePanel.getPreEditingRow();
						int columnIndex = tablePanel.getPreEditingColumn();
						int totalRows = tablePanel.getRowCount();
						String key = (String)dataVector.get(3*editedRow);
						Vector schedule = (Vector)dataVector.get(3*editedRow + 1);
						Vector security = (Vector)dataVector.get(3*editedRow + 2);
						// Existing security operations are edited in place; without them the
						// dialog starts from a URN built from the key.
						if (security.size() > 0) {
							try {
								Vector securityData = new Vector();
								for (int i = 0; i < security.size(); i++)
									securityData.addElement((SMTaskOperationData)security.get(i));
								isDisplayed = true;
								CgAttributeModifier attPanel = new CgAttributeModifier(changeToArray(securityData), handle, taskPane, columnIndex - 1);
								attPanel.setLocationRelativeTo(attributeButton);
								attPanel.setVisible(true);
								isDisplayed = false;
							}
							catch (CgAttException e) {
								isDisplayed = false;
								UcDialog.showError(e.getMessage());
							}
						}
						else {
							// The URN replaces ':' in the key with '+' after a "mod/" prefix, so
							// "kernel:foo" gives "mod/kernel+foo".
							int i = modList.getSelectedIndex();
							// Create urn.
							key = "mod/" +key.replace(':', '+');
							isDisplayed = true;
							CgAttributeModifier attPanel = new CgAttributeModifier(key, handle, taskPane, columnIndex - 1);
							attPanel.setLocationRelativeTo(attributeButton);
							attPanel.setVisible(true);
							isDisplayed = false;
							// trigger TRANSACTION_FINISHED event manually.
							if (isSetAttribute) {
								// When operations came back for the last row, its name cell is
								// replaced by a plain copy of its label and locked, and the
								// transaction-finished event is fired.
								if (editedRow == (totalRows - 1)) {
									CgData data = (CgData)tablePanel.getValueAt(editedRow, 0);
									tablePanel.setValueAt(new CgData(data.getLabel()), editedRow, 0);
									tablePanel.setCellEditable(editedRow, 0, false);
									CgRowTransEvent rowTransEvent =
										new CgRowTransEvent(attributeButton, 0);
			        				tablePanel.transactionFinished(rowTransEvent);
			        			}
			        		}
		        		}
		        	}
				}
			});

		// The schedule combo lists every schInfo entry, so its selected index equals the schInfo
		// index.
		CgData[] aData = new CgData[schInfo.length];
		for (int i = 0; i < schInfo.length; i++)
			aData[i] = new CgData(schInfo[i]);

		final CgComboBox scheduleBox = new CgComboBox(aData);
		scheduleBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ename) {
					parent.setText(" ");
					JComboBox cb = (JComboBox)ename.getSource();
					int selIndex = cb.getSelectedIndex();
					int editedRow = tablePanel.getPreEditingRow();
					int columnIndex = tablePanel.getPreEditingColumn();
					int totalRows = tablePanel.getRowCount();
					// Choice 0 clears the schedule. Choices 1 (load) and 5 (set schedule) open an
					// attribute dialog, and choices 2 to 4 create a single unload, enable or
					// disable operation directly.
					if (selIndex > 0) {
						String key = (String)dataVector.get(3*editedRow);
						Vector schedule = (Vector)dataVector.get(3*editedRow + 1);
						Vector security = (Vector)dataVector.get(3*editedRow + 2);

						if (selIndex == 1 || selIndex == 5) {
							if (!isDisplayed) {
								boolean alreadySetScheduleAttribute = false;
								if (schedule.size() > 0) {
									String aStr = ((SMTaskOperationData)schedule.get(0)).getOperation();
									if (aStr.indexOf(opNames[0]) != -1)
										alreadySetScheduleAttribute = true;
								}

								// Existing operations are edited for set schedule when security
								// operations exist, or for load when the first schedule
								// operation's name contains "load". Only the load choice passes
								// the extra true argument.
								if ((security.size() > 0 && selIndex == 5) ||
										(alreadySetScheduleAttribute && selIndex == 1)) {
									try {
										isDisplayed = true;
										CgAttributeModifier attPanel = null;
										if (selIndex == 5) {
											attPanel = new CgAttributeModifier(
													changeToArray(security), 
													handle,	taskPane, 0);
										}
										if (selIndex == 1) {
											attPanel = new CgAttributeModifier(
													changeToArray(schedule), 
													handle, taskPane, 0, true);
										}
										attPanel.setLocationRelativeTo(scheduleBox);
										attPanel.setVisible(true);
										isDisplayed = false;
										// If no operations came back, the table's working cell is
										// reset.
										if (!isSetAttribute)
											tablePanel.resetWorkingCell();
									}
									catch (CgAttException e) {
										isDisplayed = false;
										UcDialog.showError(e.getMessage());
									}
								}
								else {
									// Create urn.
									key = "mod/" +key.replace(':', '+');

									isDisplayed = true;

									CgAttributeModifier attPanel = null;
									if (selIndex == 5) {
										attPanel = new CgAttributeModifier(
											key, handle, taskPane, columnIndex - 1);
									}
									if (selIndex == 1) {
										attPanel = new CgAttributeModifier(
											key, handle, taskPane, columnIndex - 1, true);
									}
									attPanel.setLocationRelativeTo(scheduleBox);
									attPanel.setVisible(true);
									isDisplayed = false;

									// As with the attribute button, a delivered result on the last
									// row locks the name cell and finishes the transaction.
									// Otherwise the name cell is made editable again and the
									// working cell is reset.
									if (isSetAttribute) {
										if (editedRow == (totalRows - 1)) {
											CgData data = (CgData)tablePanel.getValueAt(editedRow, 0);
											tablePanel.setValueAt(new CgData(data.getLabel()), editedRow, 0);
											tablePanel.setCellEditable(editedRow, 0, false);
											// trigger TRANSACTION_FINISHED event if it is last row.
											CgRowTransEvent rowTransEvent =
												new CgRowTransEvent(scheduleBox, 0);
											tablePanel.transactionFinished(rowTransEvent);
										}
									}
									else {
										tablePanel.setCellEditable(editedRow, 0, true);
										tablePanel.resetWorkingCell();
									}
								}
							}
						}
						else {
							// The new operation's operand is the row key in "id" or "id:instance"
							// form, which addRowToTable recognises for scheduling operations. For
							// example, choice 3 yields "enable", code 2 and label schInfo[3].
							SMTaskOperationData[] taskOp = new SMTaskOperationData[1];
							taskOp[0] = new SMTaskOperationData();
							try {
								taskOp[0].setOperand(key);
								switch (selIndex) {
								case 2: taskOp[0].setOperation(opNames[1]); // Unload
									break;
								case 3: taskOp[0].setOperation(opNames[2]); // Enable
									break;
								case 4: taskOp[0].setOperation(opNames[3]); // Disable
									break;
								}
							}
							catch (SMLengthException e) {
								CgUtil.handleAPIException(e, taskPane);
								return;
							}
							// The old schedule is dropped first, so the new operation replaces it
							// instead of joining it.
							resetSchData(editedRow);
							inputSchDataToRow(taskOp);
							if (editedRow == (totalRows - 1)) {
								CgData data = (CgData)tablePanel.getValueAt(editedRow, 0);
								tablePanel.setValueAt(new CgData(data.getLabel()), editedRow, 0);
								tablePanel.setCellEditable(editedRow, 0, false);
								CgRowTransEvent rowTransEvent =
									new CgRowTransEvent(scheduleBox, 0);
								tablePanel.transactionFinished(rowTransEvent);
							}
						}
					}
					else {
						// Choice 0 blanks column 1 and drops the schedule; a -1 index does
						// nothing.
						if (selIndex == 0) {
							CgData data = new CgData("");
							tablePanel.setValueAt(data, editedRow, 1);
							resetSchData(editedRow);
						}
					}
				}
			});
		DefaultCellEditor schEditor = new DefaultCellEditor(scheduleBox);

		// Editors for the name, schedule and security columns, in moduleInfo's order.
		return new DefaultCellEditor[] {moduleNameEditor, schEditor, attributeEditor};
	}


	/**
	 * Using JTable to create the tasks panel.
	 */
	private JPanel createTablePanel(String[] infoList, DefaultCellEditor[] cellEditors,	CgData infoEdit) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		CgTblColumnFormat[] colFormat = new CgTblColumnFormat[infoList.length];

		// With editors, every column is editable, and only column 0 gets a tooltip and the hint
		// cell. Without editors, the columns are read-only.
		if (cellEditors != null) {
			String[] toolT = new String[colFormat.length];
			for (int i = 0; i < toolT.length; i++)
				toolT[i] = (i == 0) ? infoEdit.getLabel() : null;

			for (int i = 0; i < colFormat.length; i++) {
	        	colFormat[i] = new CgTblColumnFormat(infoList[i], true, cellEditors[i], (i == 0) ? infoEdit : null);
				colFormat[i].setToolTip(toolT[i]);
			}
			tablePanel = new CgTblPane(colFormat, true);
		}
		else {
			for (int i = 0; i < colFormat.length; i++)
				colFormat[i] = new CgTblColumnFormat(infoList[i], false, null);
			tablePanel = new CgTblPane(colFormat, false);
		}

		tablePanel.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.add(tablePanel);
		panel.add(Box.createRigidArea(new Dimension (10, 0)));

		// The delete button's behaviour is wired in initiateGUI.
		deleteButton = new JButton (CgUtil.getI18nMsg("DeleteButton.labelString"));
		deleteButton.setAlignmentY(Component.TOP_ALIGNMENT);
		panel.add(deleteButton);

		return panel;
	}


	/**
	 * This is a dialog clean up method for CgTblPane that
	 * must be called before the dialog is destroyed.
	 */
	public void disposeDialog() {
		// Releases the chooser; calling this again does nothing, since chooser is then null.
		if (chooser != null) {
			chooser.cleanUp();
			chooser.dispose();
		}
		chooser = null;
	}


	/**
	 * Find the module name based on moduleId.
	 */
	private String findModuleName(String mid) {
		int index = -1;
		// Linear search by module id; modInfo must not be null. Returns the display name with
		// trimStr[1] removed, or " " when no module matches.
		for (int i = 0; i < modInfo.length; i++) {
			UcAgentURL url = new UcAgentURL(modInfo[i][1]);
			String moid = url.getModuleId();
			if (moid.equals(mid)){
				index = i;
				break;
			}
		}
		if (index != -1) return trimString(modInfo[index][0], trimStr[1]);
		else return " ";
	}


	/**
	 * Get the data of current valid rows.
	 */
	public SMTaskOperationData[] getOperationData() {
		SMTaskOperationData[] taskOperationData = null;

		switch (type) {
		case MODULE_TASK: // Module Task.
			Vector newDataVector = new Vector();
			int totalRows = dataVector.size();

			// Module rows contribute their schedule Vector and then their other Vector, row by
			// row.
			for (int i = 1; i < totalRows; i+=3) {
				Vector schedule = (Vector)dataVector.get(i);
				for (int j = 0; j < schedule.size(); j++)
					newDataVector.addElement((SMTaskOperationData)schedule.get(j));

				Vector security = (Vector)dataVector.get(i+1);
				for (int j = 0; j < security.size(); j++)
					newDataVector.addElement((SMTaskOperationData)security.get(j));
			}
			taskOperationData = changeToArray(newDataVector);
			break;
		case DATA_TASK:
			Vector newRowData = new Vector();
			int newTotalRows = dataVector.size();
			// Data rows contribute the value operation when present and then the others.
			// Row-action rows contribute only their Vector, since their value slot is null.
			for (int i = 1; i < newTotalRows; i+=3) {
				Vector data = new Vector();
				if (dataVector.get(i) != null)
					data.addElement((SMTaskOperationData)dataVector.get(i));
				if (dataVector.get(i+1) != null) {
					Vector actionData = (Vector)dataVector.get(i+1);
					for (int j = 0; j < actionData.size(); j++)
						data.addElement((SMTaskOperationData)actionData.get(j));
				}
				for (int j = 0; j < data.size(); j++)
					newRowData.addElement(data.get(j));
			}
			taskOperationData = changeToArray(newRowData);
			break;
		case MCP_TASK:
			// MCP tasks yield exactly one "mcp" operation, with the parcel name in row 0 as its
			// value and the four option values encoded into its operand.
			taskOperationData = new SMTaskOperationData[1];
			taskOperationData[0] = new SMTaskOperationData();
			String value = ((CgData)tablePanel.getValueAt(0, 0)).getLabel();
			int[] option = new int[4];
			for (int i = 0; i < option.length; i++) {
				try {
					// A cell without Integer user data counts as option 0.
					option[i] = ((Integer)((CgData)tablePanel.getValueAt(0, i+1)).getUserData()).intValue();
				}
				catch (Exception e) { // don't have user data
					option[i] = 0;
				}
			}
			// The options go in column order (propagate, load, parameter, security), for example
			// 1, 0, 0, 1, followed by a fixed 1.
			String operand = SMParcelData.makePropagateOptions(option[0], option[1], option[2], option[3], 1);

			try {
				taskOperationData[0].setValue(value);
				taskOperationData[0].setValueType("java.lang.String");
				taskOperationData[0].setOperation("mcp");
				taskOperationData[0].setOperand(operand);
			}
			catch (SMLengthException e) {
				// On a length error the single entry becomes null after the error is reported.
				taskOperationData[0] = null;
				CgUtil.handleAPIException(e, this);
			}
			break;
		}
		return taskOperationData;
	}


	/**
	 * Using JTable features to initiate the tasks panel.
	 */
	private void initiateGUI() {
		final String title = CgUtil.getI18nMsg("DeleteConfirmation.titleLabel");
		final String msg = CgUtil.getI18nMsg("DeleteConfirmation.msgLabel");
		final Object[] options = {CgUtil.getI18nMsg("DeleteConfirmation.deleteButton"),
		CgUtil.getI18nMsg("DeleteConfirmation.deleteButton")};
		tablePanel.addCgTblUpdateListener(this);
		tablePanel.setShowConfirmForRow(false);

		tablePanel.addCgTblSelectListener(this);
		// Starts disabled; selectionOccurred enables it for rows of non-MCP panes.
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(
	 		new ActionListener() {
				public void actionPerformed(ActionEvent event) {
				     parent.setText(" ");
	                 int option = 0;
					 int choice = 0;
					 int rowIndex = 0;
					 // Stopping edits first writes back any pending cell before rows shift.
					 tablePanel.getTable().editingStopped(new ChangeEvent(this));

					 if (isSelected) {
                        // Rows are deleted only when one is selected and the user answers yes
                        // (choice 0).
                        choice = UcDialog.showYesNo(msg);
                        if (choice == 0) {
	 				       rowIndex = tablePanel.getSelectedRow();
					       int totalRows = tablePanel.getRowCount();
					       // The last row is reset instead of removed. Other rows are deleted, and
					       // the button then follows the remaining selection.
					       if (rowIndex ==totalRows- 1)
						       tablePanel.resetWorkingRow();
					       else {
						       tablePanel.deleteRow(rowIndex);
						       if (tablePanel.getSelectedRowCount() == 0)
							        deleteButton.setEnabled(false);
						       else deleteButton.setEnabled(true);
					       }

					       // The row's triple is removed from 3*rowIndex so that later rows keep
					       // their 3r mapping.
					       if (dataVector.size() >= (rowIndex * 3 + 2)) {
						        dataVector.removeElementAt(rowIndex * 3);
						        dataVector.removeElementAt(rowIndex * 3);
						        dataVector.removeElementAt(rowIndex * 3);
					       }
					       parent.setModified(true);
				        }
					 }
				}
			}
		);
	}


	public void initiateModification(String taskName) {

		// MCP panes hold one task row, so the table is cleared before loading.
		if (type == MCP_TASK) {
			// There is only one task for the MCP task type,
			// so clear the table first.
			tablePanel.removeAllRows();
		}

		// Loading runs on a separate thread; DataLoader posts the table work back to the event
		// thread.
		new Thread(new DataLoader(this, taskName)).start();
	}


	/**
	 * Input taskOperationData to model after modifying the task.
	 */
	final void inputDataToModel(SMTaskOperationData[] taskOperationData) {
		// The model is cleared first, so null or empty input leaves dataVector empty.
		dataVector.removeAllElements();
		if (taskOperationData == null || taskOperationData.length == 0)
			return;

		switch (type) {
		case MODULE_TASK:
			addModOperationData(taskOperationData);
			break;
		case DATA_TASK:
			addDatOperationData(taskOperationData);
			break;
		case MCP_TASK:
			addMCPOperationData(taskOperationData);
			break;
		}
	}


	/**
	 * Input operation data to table by dataValue.
	 */
	public void inputDataToRow(SMTaskOperationData[] taskOperationData) {
		int outerPos = -1;
		Vector row;
		int pos = -1;

		// The target is the row being edited when the dialog opened, and its operations replace
		// the relevant slot of that row.
		outerPos = tablePanel.getPreEditingRow();
		if (type == DATA_TASK) {
			row = (Vector)dataVector.get(3 * outerPos + 2);
			// For data rows, each attribute column shows the icon if an operation's user data
			// names it and is blanked otherwise. Each operation here needs non-null user data.
			for (int i = 1; i < dataColumns.length; i++) {
				for (int j = 0; j < taskOperationData.length; j++) {
					pos = taskOperationData[j].getUserData().indexOf(dataColumns[i]);
					if (pos != -1) {
						CgData data = new CgData (icon);
						tablePanel.setValueAt (data, outerPos, i);
						break;
					}
				}
				if (pos == -1) {
					CgData data = new CgData("");
					tablePanel.setValueAt (data, outerPos, i);
				}
			}
			row.removeAllElements();
			for (int i = 0; i < taskOperationData.length; i++)
				row.addElement(taskOperationData[i]);
		}

		if (type == MODULE_TASK) {
			// When the first operation's name lacks "load", the operations are attributes. A
			// Schedule one sets the set-schedule label and empties the schedule slot, and a
			// Security one shows the icon. They then replace the third slot; otherwise they go to
			// the schedule slot.
			if ((taskOperationData[0].getOperation()).indexOf(opNames[0]) == -1) { //load no
				for (int i = 0; i < moduleColumns.length; i++) {
					for (int j = 0; j < taskOperationData.length; j++) {
						String aStr = taskOperationData[j].getUserData();
						if (aStr != null) {
							pos = aStr.indexOf(moduleColumns[i]);
							if (pos != -1) {
								if (i == 0) {
									CgData data = new CgData(schInfo[5]);
									tablePanel.setValueAt(data, outerPos, 1);
									dataVector.setElementAt(new Vector(), 3 * outerPos + 1);
								}
								else {
									CgData data = new CgData (icon);
									tablePanel.setValueAt(data, outerPos, 2);
								}
								break;
							}
						}
					}
				}

				row = (Vector)dataVector.get(3 * outerPos + 2);
				row.removeAllElements();
				for (int i = 0; i < taskOperationData.length; i++)
					row.addElement(taskOperationData[i]);
			}
			else
				inputSchDataToRow(taskOperationData);
		}
	}


	/**
	 * Input operation data to schedule of table by dataValue.
	 */
	final void inputSchDataToRow(SMTaskOperationData[] taskOperationData) {
		// Scheduling operations form the new schedule slot, and column 1 shows the last one's
		// label. If none of the operations is a scheduling operation, the slot is left alone.
		int outerPos = tablePanel.getPreEditingRow();
		Vector row = new Vector();

		for (int i = 0; i < taskOperationData.length; i++) {
			int pos = checkModuleOpNum(taskOperationData[i]);
			if (pos != -1) {
				row.addElement(taskOperationData[i]);
				String s = null;
				switch (pos) {
				case 0: s = schInfo[1];
					break;
				case 1: s = schInfo[2];
					break;
				case 2: s = schInfo[3];
					break;
				case 3: s = schInfo[4];
				}
				CgData data = new CgData(s);
				tablePanel.setValueAt (data, outerPos, 1);
			}
		}
		if (row.size() > 0)
			dataVector.setElementAt(row, 3 * outerPos + 1);
	}


	/**
	 * Parse row actions, and input them into the table.
	 *
	 * @return vector of remaining items
	 */
	private Vector parseRowAction(SMTaskOperationData[] operations) {
		Vector actions = new Vector();

		// now process each data and deal with any row actions
		int totalRow = operations.length;
		// This local Vector shadows the dataVector field; the field changes here only through
		// addRowActionToTable.
		Vector dataVector = new Vector();
		for (int i = 0; i < totalRow; i++)
			dataVector.addElement(operations[i]);

		int startPos = -1;
		int endPos = -1;

		// Each kind (add_row, modify_row, delete_row) is extracted repeatedly until a scan finds
		// no more of it.
		for (int i = 1; i < rowActions.length; i++) {
			boolean bln = true;
			while (bln) {
				bln = false;
				int j;
				// For add_row and modify_row the scan keeps the latest start seen and stops at the
				// next "end", so the block runs from start to end inclusive. delete_row stops at
				// its first match.
				for (j = 0; j < totalRow; j++) {
					String s = ((SMTaskOperationData)dataVector.get(j)).getOperation();
					if (s == null) continue;
					if (s.equals(rowActions[i])) {
						startPos = j;
						if (i == 3) break;
					}
					if (s.equals(rowActions[0])) { //end
						if (startPos != -1) {
							endPos = j;
							break;
						}
					}
				}

				if (startPos != -1) {
					bln = true;
					if (i != 3) {
						Vector subVector = new Vector();
						// For example, [x, add_row, a, end, y] removes add_row, a and end as one
						// row action and leaves [x, y].
						for (int k = startPos; k < endPos+1; k++) {
							subVector.addElement((SMTaskOperationData)dataVector.get(startPos));
							dataVector.removeElementAt(startPos);
						}

						addRowActionToTable(changeToArray(subVector));
					}
					else {
						SMTaskOperationData[] taskOperationData = new SMTaskOperationData[1];
						taskOperationData[0] = (SMTaskOperationData)dataVector.get(startPos);
						dataVector.removeElementAt(startPos);
						addRowActionToTable(taskOperationData);
					}
					j = startPos;
					startPos = -1;
				}

				totalRow = dataVector.size();
				// Scanning for this kind stops once the last extraction point lies at or past the
				// end of the shrunken list.
				if (j >= totalRow) bln = false;
			}
		}
		return dataVector;
	}


	/**
	 * Implementation of CgPropertyListener interface.
	 */
	public void propertyChanged(CgPropertyEvent event) {
		final int rowIndex = tablePanel.getSelectedRow();
		parent.setModified(true);

		// properties were chosen
		if (event.eventType == 0) {
			// names and values are parallel arrays. Each chosen property becomes a triple of
			// display name, its value operation and an empty attribute Vector, plus a table row
			// with empty attribute cells.
			String[] names = event.getPropertyUrls();
			SMTaskOperationData[] data = event.getValueOperations();

			for (int i = 0; i < names.length; i++) {
				String name = new StringBuffer("snmp://dummy:161").append(names[i]) .toString();
				name = createDataColName(name);

				dataVector.add(name);
				dataVector.add(data[i]);
				dataVector.add(new Vector());
				final Vector aVector = new Vector();
				aVector.addElement(new CgData(name, null, names[i]));
				aVector.addElement(new CgData(""));
				aVector.addElement(new CgData(""));
				aVector.addElement(new CgData(""));
				aVector.addElement(new CgData(""));
				tablePanel.addRow(aVector);
			}
		}

		// a row action was chosen
		if (event.eventType == 1) {
			// Type 1 events carry a row action, which is added as its own row.
			SMTaskOperationData[] taskOperation = event.getRowAction();

			addRowActionToTable(taskOperation);

		}
	}


	/**
	 * Handle row action data after user selects ActionEditor.
	 */
	final void resetRowActionToTable(SMTaskOperationData[] taskOperation) {
		// Replaces the selected row's label, key and operation Vector; the value slot stays as it
		// was.
		int rowIndex = tablePanel.getSelectedRow();
		String s = null;
		String moduleName = null;
		String moduleInstance = null;
		String operand = taskOperation[0].getOperand();
		String operation = taskOperation[0].getOperation();
		String userData = taskOperation[0].getUserData();

		StringTokenizer st = new StringTokenizer(operand, "/");
		int i = 0;
		while (st.hasMoreTokens()) {
			String aStr = st.nextToken();
			if (i == 1) moduleName = aStr;
			if (i == 3) moduleInstance = aStr;
			i++;
		}
		String pName = operation+" for Module "+moduleName +"'s "+moduleInstance+"("+userData+")";

		CgData cgData = new CgData(pName);
		tablePanel.setValueAt(cgData, rowIndex, 0);
		dataVector.setElementAt(pName, rowIndex * 3);

		Vector dataValue = new Vector();
		for (int j = 0; j < taskOperation.length; j++)
			dataValue.addElement(taskOperation[j]);
		dataVector.setElementAt(dataValue, rowIndex * 3 + 2);
	}


	/**
	 * Reset the schedule data of the given row in the dataVector.
	 */
	final void resetSchData(int outerPos) {
		// Clears the schedule slot and removes the first attribute operation whose user data names
		// Schedule. Each operation checked before that match needs non-null user data.
		dataVector.setElementAt(new Vector(), outerPos * 3 + 1);

		int pos = -1;
		String s = null;
		Vector row = (Vector)dataVector.get(outerPos * 3 + 2);
		for (int i = 0; i < row.size(); i++) {
			s = ((SMTaskOperationData)row.get(i)).getUserData();
			if (s.indexOf(moduleColumns[0]) != -1) {
				row.removeElementAt(i);
				break;
			}
		}
	}

	/**
	 * Implementation of CgTblSelectListener interface.
	 */
	public void selectionOccurred (CgTblSelectEvent event) {
		// MCP panes keep delete disabled, since their single row is not deleted.
		if (event.getEventType() == CgTblSelectEvent.SELECT) {
			isSelected = true;
			if (type != MCP_TASK)
				deleteButton.setEnabled(true);
			else
				deleteButton.setEnabled(false);
		}
		else {
			isSelected = false;
			deleteButton.setEnabled(false);
		}
	}


	/**
	 * Implementation of CgTaskOperationListener interface.
	 */
	public void taskOperationChanged (CgTaskOperationEvent event) {
		// Set before the empty check, so even an empty delivery counts for callers that read
		// isSetAttribute after a dialog.
		isSetAttribute = true;
		parent.setModified(true);

		int i = event.getEventType();
		SMTaskOperationData[] operations = event.getTaskOpeations();

		if (operations == null || operations.length == 0) return;
		inputDataToRow(operations);
	}


	/**
	 * Implementation of CgTblUpdateListener interface.
	 */
	public boolean tblDataUpdated (CgTblUpdateEvent event) {
		// Any table edit marks the task modified; false is returned to the table.
		parent.setModified(true);
		return false;
	}


	/**
	 * Return a trimmed data operand without the userData.
	 * Return data only.
	 */
	private String trimDatOperand(String operand) {
		String s = operand;
		// Drops the query but keeps a "#..." suffix taken from the original. For example,
		// "/m/p?q#1" gives "/m/p#1" and "/m/p?q" gives "/m/p".
		int pos = s.indexOf("?");
		if (pos != -1) {
			s = s.substring(0, pos);
			pos = operand.indexOf("#");
			if (pos == -1) return s;
			s = s + operand.substring(pos);
			return s;
		}
		return operand;
	}


	/**
	 * Return a trimmed module operand.
	 * Return "moduleId+moduleInstance" String.
	 */
	private String trimModOperand(String operand) {
		String s = operand;
		int pos = -1;
		// "kernel:foo" becomes "kernel+foo" and ".../mod/kernel+foo?x" becomes "kernel+foo". Other
		// operands, and operands in non-module panes, are returned unchanged.
		if (type == MODULE_TASK) {
			pos = s.indexOf(":");
			if (pos != -1) return s.substring(0, pos)+"+"+s.substring(pos+1);
			else {
				pos = s.indexOf("/mod/");
				if (pos != -1) {
					s = s.substring(pos+5);
					pos = s.indexOf("?");
					if (pos != -1) s = s.substring(0, pos);
					return s;
				}
			}
		}
		return operand;
	}


	/**
	 * Return tableStr without the first occurrence of subStr, trimmed.
	 */
	final String trimString (String tableStr, String subStr) {
		String aStr = tableStr;
		int pos = aStr.indexOf(subStr);
		// Only the first occurrence is cut, and the surrounding spaces are then trimmed; for
		// example, "Foo [X]" with "[X]" removed gives "Foo".
		if (pos != -1) {
			aStr = aStr.substring(0, pos) + aStr.substring(pos + subStr.length());
			return aStr.trim();
		}
		else return aStr.trim();
	}


	/**
	 * Accepts ASCII names whose trimmed first character is not a digit and which contain none of
	 * the listed punctuation. str must be non-empty after trimming, which the caller checks first;
	 * "db1" passes, while "1db" and "a.b" fail.
	 */
	final boolean validInstance (String str) {

		// invalid if null
		if (str == null)
			return false;

		// first character must not be a digit
		if (Character.isDigit(str.trim().charAt(0)))
			return false;

		// no non-ascii or reserved characters allowed
		if (!UcListUtil.isAsciiString(str) || str.indexOf("/") != -1 || str.indexOf("\"") != -1
			|| str.indexOf("\\") != -1 || str.indexOf("<") != -1 || str.indexOf(">") != -1
			|| str.indexOf("#") != -1 || str.indexOf("%") != -1 || str.indexOf("{") != -1
			|| str.indexOf("}") != -1 || str.indexOf("|") != -1 || str.indexOf("^") != -1
			|| str.indexOf("~") != -1 || str.indexOf("`") != -1 || str.indexOf("[") != -1
			|| str.indexOf("]") != -1 || str.indexOf(":") != -1 || str.indexOf(".") != -1
			|| str.indexOf("$") != -1 || str.indexOf("(") != -1 || str.indexOf(")") != -1
			|| str.indexOf("!") != -1 || str.indexOf("@") != -1 || str.indexOf("&") != -1
			|| str.indexOf("*") != -1 || str.indexOf("=") != -1 || str.indexOf("'") != -1
			|| str.indexOf("?") != -1 || str.indexOf(",") != -1 || str.indexOf(";") != -1)
			return false;

		return true;
	}

	
	/**
	 * Inner class that loads a task and fills the table with it.
	 */
	class DataLoader implements Runnable {

		CgTaskTablePane tPane;
		String tName;

		public DataLoader(CgTaskTablePane tp, String taskName) {
			tPane = tp;
			tName = taskName;
		}

		/**
		 * Runs off the event thread. Each UI step is posted with invokeLater, in order: glass pane
		 * on, task data to the parent, then the rows.
		 */
		public void run() {

                	SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
						  parent.showGlassPane(true, null);
						}
				});

				final SMTaskData data;
				try {
					// Load the data of task from DB.

					data = taskHandle.load(tName);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							parent.setTaskData(data);
						}
					});
				} 
				catch (SMAPIException e) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							parent.showGlassPane(false, null);
						}
					});
					// On a load error the glass pane is hidden, the error is reported and no rows
					// are added.
					CgUtil.handleAPIException(e, tPane);
					return;
				}

				final SMTaskOperationData[] operations = data.getOperations();

				// Convert the description into manager pane.

				final String description = ((SMTaskInfo)data).getDescription();

				Runnable runner = new Runnable() {
					public void run() {
						inputDataToModel(operations);
						parent.setDescriptionText(description);
						// The modified flag is cleared after the rows are filled, so a freshly
						// loaded task starts unmodified.
						parent.setModified(false);
						parent.showGlassPane(false, null);
					}
				};

				SwingUtilities.invokeLater(runner);
			
		}

	} // DataLoader class


	/**
	 * Define ButtonEditor class, used for Button in the table.
	 */
	static class ButtonEditor extends DefaultCellEditor {
		private final CgTaskTablePane pane;
		CgData data;


        public ButtonEditor(final CgTaskTablePane pane, JButton aButton) {
			// DefaultCellEditor has no button constructor, so a check box is passed to it and
			// editorComponent is then replaced by the button.
			super(new JCheckBox());
			this.pane = pane;
			editorComponent = aButton;
			// Editing starts on a double click.
			setClickCountToStart(2);

            //
            // add fireEditingStopped to ActionListener
			//
            ((JButton)editorComponent).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Any click on the button ends the table's editing of the cell.
                    fireEditingStopped();
                }
            });
		}


		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

        public Object getCellEditorValue() {
			return data;
		}


		public Component getTableCellEditorComponent(JTable table,
							 Object value, boolean isSelected, int row, int column) {
			((JButton)editorComponent).setText(value.toString());
			return editorComponent;
		}
	}

}
