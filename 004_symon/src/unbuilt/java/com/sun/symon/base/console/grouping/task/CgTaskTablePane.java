/*
 * Edits the operation list of one task in a Swing table whose layout depends on type: 0 shows data
 * properties, 1 shows modules and 2 shows a single MCP parcel row. setOperationData clears
 * dataVector and groups the incoming SMTaskOperationData into table rows, and getOperationData
 * flattens dataVector back into one array, so the table and dataVector must stay row-aligned at
 * three dataVector slots per row. Edits arrive through listener callbacks: the property chooser
 * calls propertyChanged, task-operation events reach taskOperationChanged and then inputDataToRow,
 * and MCP database changes reach changed. For modules, a background thread fetches the
 * loaded-module list, and GUI construction waits on syncObject until that fetch ends, because the
 * editors and the row names read that list.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.mcp.SMMCP;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.mcp.SMParcelInfo;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorManager;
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
import com.sun.symon.base.console.tools.editor.CtTaskOperationEvent;
import com.sun.symon.base.console.tools.editor.CtTaskOperationListener;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * One panel serves all three table types; the int passed to the constructor picks the columns, the
 * editors and the way operations map to rows, and that choice is fixed for the panel's lifetime.
 */
public class CgTaskTablePane 
    extends JPanel 
    implements  CgTblSelectListener, CtTaskOperationListener, SMDBChangeListener, CgPropertyListener, 
                CgTblUpdateListener,SMTaskEditor {

    /**
     * When true, createTablePanel gets no editors, the table is made non-editable and the delete
     * button is never added to the layout.
     */
    private boolean readOnly = false;
    /**
     * Sorted pairs of {module name, module URL} from sortModuleInfo; it stays null if the fetch
     * failed or the base URL was empty, and the module combo box is then left empty.
     */
    private String[][] modInfo = null;
    /**
     * Appended to the propagate and load headers only, which makes those two column labels wider
     * than their text.
     */
    private String extraSpace = "            ";
    final String[] moduleInfo = {
        CgUtil.getI18nMsg("ModuleTable.moduleColumnLabel"),
        CgUtil.getI18nMsg("ModuleTable.scheduleColumnLabel"),
        CgUtil.getI18nMsg("ModuleTable.securityColumnLabel")
    };
    final String[] dataInfo = {
        CgUtil.getI18nMsg("DataTable.propertyColumnLabel"),
        CgUtil.getI18nMsg("DataTable.alarmColumnLabel"),
        CgUtil.getI18nMsg("DataTable.actionColumnLabel"),
        CgUtil.getI18nMsg("DataTable.refreshColumnLabel"),
        CgUtil.getI18nMsg("DataTable.historyColumnLabel")
    };
    /**
     * Column headers for type 2; the four option columns after the parcel name line up with the
     * four option pairs in mcp_optionString.
     */
    final String[] mcpInfo = {
        CgUtil.getI18nMsg("MCPTable.mcpColumnLabel"),
        (CgUtil.getI18nMsg("MCPTable.propagateColumnLabel") + extraSpace),
        (CgUtil.getI18nMsg("MCPTable.loadColumnLabel") + extraSpace),
        CgUtil.getI18nMsg("MCPTable.parameterColumnLabel"),
        CgUtil.getI18nMsg("MCPTable.securityColumnLabel")
    };
    /**
     * Schedule choices; addRowToTable and inputSchDataToRow map operation codes 0 to 3 onto
     * entries 1 to 4, and entry 5 marks a row whose schedule is set through the operation editor.
     */
    final String[] schInfo = {
        CgUtil.getI18nMsg("ModuleTable.noneLabel"),
        CgUtil.getI18nMsg("ModuleTable.loadLabel"),
        CgUtil.getI18nMsg("ModuleTable.unloadLabel"),
        CgUtil.getI18nMsg("ModuleTable.enableLabel"),
        CgUtil.getI18nMsg("ModuleTable.disableLabel"),
        CgUtil.getI18nMsg("ModuleTable.setScheduleLabel")
    };
        
    final String[] tblTitles = {
        CgUtil.getI18nMsg("ModuleTable.titleLabel"),
        CgUtil.getI18nMsg("DataTable.titleLabel"),
        CgUtil.getI18nMsg("MCPTable.titleLabel")
    };

    /**
     * Labels in pairs, two per option: entry o*2 shows value 0 and o*2+1 shows value 1 of option
     * o, so propagate uses 0/1, load 2/3, parameters 4/5 and security 6/7.
     */
    final String[] mcp_optionString = {
        CgUtil.getI18nMsg("MCPTable.toAllTargetsOption"),
        CgUtil.getI18nMsg("MCPTable.ifNotLoadedOnTargetOption"),
        CgUtil.getI18nMsg("MCPTable.onAllTargetsOption"),
        CgUtil.getI18nMsg("MCPTable.ifLoadedOnTargetOption"),
        CgUtil.getI18nMsg("MCPTable.useReferenceOption"),
        CgUtil.getI18nMsg("MCPTable.useTargetOption"),
        CgUtil.getI18nMsg("MCPTable.useReferenceOption"),
        CgUtil.getI18nMsg("MCPTable.useTargetOption"),
        CgUtil.getI18nMsg("MCPTable.useReferenceOption"),
        CgUtil.getI18nMsg("MCPTable.useTargetOption")
    };

    /**
     * Matched as substrings of an operation's user data to decide which column the operation
     * belongs to; entry 0 ("Value") has no table cell and is kept in dataVector instead.
     */
    final String[] dataColumns = {"Value","Alarms","Actions","Refresh","History"};
    /**
     * Same substring matching for module rows: "Schedule" feeds table column 1 and "Security"
     * feeds column 2.
     */
    final String[] moduleColumns = {"Schedule","Security"};
    /**
     * Only entry 1 is used in the code shown, stripped from module names by trimString.
     */
    final String[] trimStr = {"+meta","[Metadata Repository]"};
    /**
     * The position in this array is the operation code returned by checkModuleOpNum: 0 load, 1
     * unload, 2 enable, 3 disable.
     */
    final String[] opNames = {"load","unload","enable","disable"};
    /**
     * Entry 0 is the terminator that parseRowAction looks for after an add_row or modify_row
     * operation; delete_row needs no terminator.
     */
    final String[] rowActions = {"end","add_row","modify_row","delete_row"};
    private ImageIcon icon = null;
    /**
     * Tracks whether a row is selected; the delete handler only asks for confirmation while this
     * is true.
     */
    private boolean isSelected = false;
    /**
     * Turns true at the first taskOperationChanged call and is never reset here; until then the
     * schedule combo box does not open the operation editor.
     */
    boolean isSetAttribute = false;
    boolean isDisplayed = false;

    /**
     * 0 = data properties, 1 = modules, 2 = MCP parcel, as chosen in createGUI.
     */
    private int type;

    private SMTask taskHandle;
    private JButton deleteButton;
    CgComboBox modList = null; 
    private CgComboBox mcpList;
    CgTblPane tablePanel;

    /**
     * Three slots per table row. Type 0: display name, the "Value" operation or null, a Vector of
     * the other operations. Type 1: module operand ("id" or "id:instance"), a Vector of schedule
     * operations, a Vector of the other operations. Row i therefore starts at index i*3.
     */
    Vector dataVector = new Vector();

    SMTaskEditorManager parent = null;
    SMRawDataRequest handle;
    private SMMCP mcpHandle = null; 
    /**
     * Created by createDatEditor for type 0; cleanup disposes it and sets it back to null.
     */
    CgPropChooser chooser = null;
    private Toolkit toolkit;
    /**
     * Set by the loadModuleInfo thread just before it notifies syncObject, so createModuleGUI can
     * skip waiting when the fetch has already finished.
     */
    private boolean afterGet = false;
    private Object syncObject = new Object();

    /**
     * Creates new form TaskTablePane
     */
    public CgTaskTablePane(SMTaskEditorManager enclosing, int tableType, SMTask receivedTask, 
                        SMRawDataRequest requestHandle,boolean readOnlyFlag) {

        // The fields must be set before any GUI work, because the builders read type, readOnly and
        // handle.
        readOnly = readOnlyFlag;
        parent = enclosing;
        taskHandle = receivedTask;
        type = tableType;
        handle = requestHandle;
        toolkit = Toolkit.getDefaultToolkit();
        // A module table cannot be built before modInfo is known, so the fetch is started first
        // and createModuleGUI waits for it.
        if (type == 1) {
            loadModuleInfo();
            createModuleGUI();
        } else {
            createGUI();
            initiateGUI();
            if (readOnly == true) {
                // Read-only tables, and MCP tables (one parcel per task), get no blank row for
                // adding entries.
                tablePanel.setNoNewRow(true);
            } else if (type == 2) {
                // should not allow user to add new row in this table.
                tablePanel.setNoNewRow(true);
            } else {
                tablePanel.setNoNewRow(false);
            }
        }
        // icon is only loaded at the end, after the table is built; it is only used when operation
        // data is turned into rows.
        setVisible(true);
        // The add-task image fills the cells of columns whose operations are present.
        SMResourceAccess symonResource = new SMResourceAccess(handle);
        icon = new ImageIcon(symonResource.getImage("stdimages/AddTask-16x16.gif"));
    }

    /**
     * Row actions are taken out and given their own rows first; the remaining operations are
     * grouped by property so that each property gets exactly one row.
     */
    private void addDatOperationData(SMTaskOperationData[] datas) {

        Vector moveOpVector = new Vector();
        Vector tempVector = new Vector();
        // parseRowAction adds the row-action rows to the table itself and returns only the
        // operations it did not consume.
        moveOpVector = parseRowAction(datas);

        int size = moveOpVector.size();
        while (size > 0) {
            // find same property operands, then call addRowtoTable to create row
            tempVector = new Vector();
            // The first remaining operand is the key of the next group; every operand whose
            // trimmed form equals it joins the group.
            String urlString = ((SMTaskOperationData)moveOpVector.get(0)).getOperand();
            // Trimming drops the query part, so operations that differ only after "?" fall into
            // one row; for example "/a/b?alarm#2" becomes "/a/b#2".
            String tempUrl = trimDatOperand(urlString);
            for (int i = 0; i < size; i++) {
                String trimedStr;
                SMTaskOperationData temData  = (SMTaskOperationData)moveOpVector.get(i);
                trimedStr = trimDatOperand(temData.getOperand());
                if (trimedStr.equals(tempUrl)) {
                    tempVector.addElement(temData);
                }
            }

            // The group's first operand decides the row name, so all members must share the key
            // computed above.
            addRowToTable(changeToArray(tempVector));

            // removeElement drops the first equal entry, so the loop removes exactly the grouped
            // operations and the while loop ends once the vector is empty.
            for (int j = 0; j < tempVector.size(); j ++) {
                moveOpVector.removeElement((SMTaskOperationData)tempVector.get(j));
            }
            size = moveOpVector.size();
        }

    }

    /**
     * Each operation becomes one row: the parcel name comes from the operation value, and the
     * option cells come from the propagate options encoded in the operand.
     */
    private void addMCPOperationData(SMTaskOperationData[] datas) {

        // check input data
        int size = datas.length;
        // insert data
        CgData[][] allData = new CgData[size][6];
        for (int i = 0; i < datas.length; i++) {
            // set mcp name
            int[] optValues = SMParcelData.parsePropagateOptions(datas[i].getOperand());
            allData[i][0] = new CgData(datas[i].getValue());
            for (int o = 0; o < optValues.length; o ++) {
                // For example, o = 1 (load) with value 1 picks entry 3, the "if loaded on target"
                // label; the Integer value is kept as user data so getOperationData can read it
                // back.
                String info = mcp_optionString[o * 2 + optValues[o]];
                allData[i][o+1] = new CgData(info,null,new Integer(optValues[o]),true,false);
            }
        }
        // setOperationData already returns on empty input, so this check matters only when this
        // method is called directly.
        if (size > 0) {
            tablePanel.setData(allData);
        }

    }

    /**
     * Module operations are grouped by module and instance so that each module instance gets one
     * row, whichever operand form the operations use.
     */
    private void addModOperationData(SMTaskOperationData[] datas) {

        int size = datas.length;
        Vector tempVector = new Vector();
        for (int i = 0; i < size; i++) {
            tempVector.addElement(datas[i]);
        }

        Vector tempSchVector  = new Vector();

        size = tempVector.size();
        // Same grouping loop as addDatOperationData, but it uses trimModOperand as the key.
        while(size > 0) {
            tempSchVector = new Vector();
            String urlString = ((SMTaskOperationData)tempVector.get(0)).getOperand();
            // Both "comp:vr76" and ".../mod/comp+vr76?enable" give the key "comp+vr76", so
            // schedule and attribute operations for one instance share a row.
            String tempUrl = trimModOperand(urlString);
            // look for same operands
            for (int i = 0; i < size; i ++) {
                String trimedStr;
                SMTaskOperationData temData  = (SMTaskOperationData)tempVector.get(i);
                trimedStr = trimModOperand(temData.getOperand());
                if (trimedStr.equals(tempUrl)) {
                    tempSchVector.addElement(temData);
                }
            }
            // create row
            addRowToTable(changeToArray(tempSchVector));
            // remove dealed elements
            for (int j = 0; j < tempSchVector.size(); j ++) {
                // Removing the grouped operations shrinks the vector until the loop ends.
                tempVector.removeElement((SMTaskOperationData)tempSchVector.get(j));
            }
            size = tempVector.size();

        }
        // Rows were added one at a time, so the table is revalidated once at the end to lay them
        // out.
        tablePanel.invalidate();
        tablePanel.validate();
        tablePanel.repaint();

    }

    /**
     * Shows a whole add_row, modify_row or delete_row sequence as one read-only row described by
     * its first operation.
     */
    private void addRowActionToTable(SMTaskOperationData[] allData) {

        SMTaskOperationData temp = null;
        String propName = null;
        String dataVal = null;
        String operand = allData[0].getOperand();
        String operation = allData[0].getOperation();
        String userData = (String)allData[0].getUserData();

        // Tokens 1 and 3 of the slash-separated operand give the module and the property; for
        // "/mod/kernel/sys/load" they are "kernel" and "load".
        StringTokenizer parse = new StringTokenizer(operand,"/");
        int tokenIndex = 0;
        while(parse.hasMoreTokens()) {
            String token = parse.nextToken();
            if (tokenIndex == 1) {
                dataVal = token;
            }
            if (tokenIndex == 3) {
                propName = token;
            }
            tokenIndex++;
        }
        // For example "add_row for Module kernel's load(myData)"; a shorter operand leaves "null"
        // in the text.
        String info = operation + " for Module " + dataVal+"'s "+ propName+"("+userData+")";
            
        Vector rowData = new Vector(); 

        // One non-editable empty cell instance is shared by all four trailing columns.
        CgData temTblData = new CgData("");
        temTblData.setIsEditable(false);

        rowData.addElement(new CgData(info));
        rowData.addElement(temTblData);
        rowData.addElement(temTblData);
        rowData.addElement(temTblData);
        rowData.addElement(temTblData);

        tablePanel.addRow(rowData);

        // A null value slot makes getOperationData skip it, and the whole sequence, markers
        // included, is returned from slot 2.
        dataVector.addElement(info);
        dataVector.addElement(null);
            
        temp = null;
        Vector temVector = new Vector();
        for (int j = 0; j < allData.length; j++) {
            temVector.addElement(allData[j]);
        }
        dataVector.addElement(temVector);
         

    }

    /**
     * Builds one row from a group of operations that share an operand; allData[0] supplies the
     * operand, so the group must not be empty.
     */
    public void addRowToTable(SMTaskOperationData[] allData) {

        String info = null;
        int index = -1;
        String operand,userData;
        SMTaskOperationData temp = allData[0];
        operand = temp.getOperand();
        if (type == 0) {
            // The operand is only a path, so a dummy scheme, host and port are added to make a URL
            // that UcAgentURL can parse; createDataColName does not use the host or port.
            String url = "snmp://dummy:161" + operand;
            info = createDataColName(url);
            Vector rowData = new Vector(); 

            // set property name
            rowData.addElement(new CgData(info,null,operand));
            // Slot 0 of the row triple: the display name, also used by hasDupItems.
            dataVector.addElement(info);

            // the "Value" operation is stored apart from the other operations
            SMTaskOperationData valueData = null;
            // For each column name, the first operation whose user data contains it decides the
            // cell; index keeps the result of the last comparison made.
            for (int i = 0; i < dataColumns.length; i++) {
                for (int j = 0; j < allData.length; j ++) {
                    userData = (allData[j]).getUserData();
                    if (userData != null) {
                        index = userData.indexOf(dataColumns[i]);
                        if (index != -1) {
                            // The "Value" operation goes into slot 1 and gets no cell, so the row
                            // holds the name plus the four icon or blank cells.
                            if (i == 0) {
                                valueData = allData[j];
                                dataVector.addElement(valueData);
                        } else {
                                rowData.addElement(new CgData(icon));
                            } // inner else
                        break;
                        } // inner if
                    } // user data is not null
                } // for j
                // No match found: slot 1 gets null for the Value column, and a blank cell is added
                // for the other columns.
                if (index == -1) {
                    if (i == 0) {
                        dataVector.addElement(valueData);
                    } else {
                        rowData.addElement(new CgData(""));
                    }
                }
            } // for i for data columns
            tablePanel.addRow(rowData);
            // add operation datas to dataVector
            Vector temVector = new Vector();
            for (int j = 0; j < allData.length; j++) {
                temVector.addElement(allData[j]);
            }
            // The Value operation is already in slot 1; removing it from the copy keeps
            // getOperationData from returning it twice.
            if (valueData != null) {
                temVector.removeElement(valueData);
            }
            dataVector.addElement(temVector);

        }

        // for module type 

        if (type == 1) {
            // get moudel Id and instance
            String moduleId = null;
            String instance = null; 
            // filter:
            // snmp://dummy:161/sym/var/modules/comp0.1+vr76?enable=||
            if (checkModuleOpNum(temp) != -1) {
                // Schedule operations carry a plain operand such as "comp" or "comp:vr76", which
                // is split at the colon into module id and instance.
                int index1 = operand.indexOf(":");
                if (index1 != -1) {
                    moduleId = operand.substring(0,index1);
                    instance = operand.substring(index1+1);
                } else {
                    moduleId = operand;
                }
            } else {
                // Other operations carry a URL; the text after "/mod/" holds the module id, an
                // optional "+instance" and a query.
                moduleId = operand.substring(operand.indexOf("/mod/")+5);
                int index1 = moduleId.indexOf("?");
                if (index1 != -1) {
                    if (moduleId.indexOf("/") != -1) {
                        // When a slash is present, the cut is one character earlier, which drops
                        // the character just before "?", e.g. "comp+vr76/?x" becomes "comp+vr76".
                        moduleId = moduleId.substring(0,index1-1);
                    } else {
                        moduleId = moduleId.substring(0,index1);
                    }
                }
                // "comp+vr76" splits into module id "comp" and instance "vr76".
                index1 = moduleId.indexOf("+");
                if (index1 != -1) {
                    instance = moduleId.substring(index1+1);
                    moduleId = moduleId.substring(0,index1);
                }
            } // else

            // Looks up the display name in modInfo; an unknown id gives a single space.
            String moduleName = findModuleName(moduleId);
            if (instance == null) {
                info = moduleName;
                operand = moduleId;
            } else {
                info = moduleName + "[" + instance + "]";
                operand = moduleId + ":" + instance;
            }
            // create tabledata instance
            // set moduel name
            Vector rowData = new Vector();

            CgData temTblData = new CgData(info);
            temTblData.setIsEditable(false);
            rowData.addElement(temTblData);
            // set security 
            index = -1;
            // Columns 1 (Schedule) and 2 (Security) are filled from user-data matches, with a
            // blank cell when nothing matches.
            for (int i = 0; i < moduleColumns.length; i++) {
                for (int j = 0; j < allData.length; j ++) {
                    userData = (allData[j]).getUserData();
                    if (userData != null) {
                        index = userData.indexOf(moduleColumns[i]);
                        if (index != -1) {
                            if (i == 0) {
                                // A schedule from user data shows the "set schedule" label; an
                                // actual load/unload/enable/disable operation below replaces it.
                                rowData.addElement(new CgData(schInfo[5]));
                        } else {
                                rowData.addElement(new CgData(icon));
                            } // inner else
                        break;
                        } // inner if
                    } // user data is not null
                } // for j
                if (index == -1) {
                    rowData.addElement(new CgData(""));
                }
            } // for i
            // The operand is normalized to "id" or "id:instance", so hasDupItems sees two forms of
            // the same instance as one key.
            dataVector.addElement(operand);
            // add schedule 
            Vector schVector = new Vector();
            dataVector.addElement(schVector);
            // Each schedule operation sets column 1; if there are several, the last one in allData
            // decides the label.
            for (int i = 0; i < allData.length; i ++) {
                int temIndex = checkModuleOpNum(allData[i]);
                if (temIndex != -1) {
                    schVector.addElement(allData[i]);
                    String schText = null;
                    // Operation code n shows schInfo[n+1]; for example code 2 (enable) shows the
                    // enable label.
                    switch(temIndex) {
                    case 0:
                        schText = schInfo[1];
                        break;
                    case 1:
                        schText = schInfo[2];
                        break;
                    case 2:
                        schText = schInfo[3];
                        break;
                    case 3:
                        schText = schInfo[4];
                        break;
                    }
                    CgData temData = new CgData(schText);
                    // rowData already holds cells 0 to 2 at this point, so column 1 can be
                    // overwritten in place.
                    rowData.setElementAt(temData,1);
                }
            }// for i for allData

            // add row to table
            tablePanel.addRow(rowData);
            // save row to vector
            Vector temVector = new Vector();
            for (int i = 0; i < allData.length; i ++) {
                temVector.addElement(allData[i]);
            }
            // Slot 2 keeps only the non-schedule operations, so getOperationData, which adds slots
            // 1 and 2, returns each operation once.
            for (int i = 0; i < schVector.size(); i++) {
                temVector.removeElement((SMTaskOperationData)schVector.get(i));
            }
            dataVector.addElement(temVector);
         } // if type == 

    }

    /**
     * Copies the Vector into a typed array in the same order; each element must be an
     * SMTaskOperationData or the cast throws.
     */
    public SMTaskOperationData[] changeToArray(Vector temVector) {

        int size = temVector.size();
        SMTaskOperationData[] datas = new SMTaskOperationData[size];
        for (int i = 0 ; i < size; i++) {
            datas[i] = (SMTaskOperationData)temVector.get(i);
        }
        return datas;

    }

    /**
     * Called when the MCP database changes; only the MCP table holds a parcel list, which is
     * reloaded from the server.
     */
    public void changed(SMDBChangeEvent e) throws SMAPIException {
        if (type == 2) {
            mcpList.removeAllItems();
            CgData[] data = createMCPString();
            for (int i = 0; i < data.length; i ++) {
                mcpList.addItem(data[i]);
            }
        }
    }

    /**
     * Returns the position of the operation name in opNames, or -1 for anything else, such as a
     * property or row-action operation.
     */
    private int checkModuleOpNum(SMTaskOperationData values) {
        int newOP = -1;
        String op = values.getOperation();
        for (int i = 0; i < opNames.length; i ++) {
            if (opNames[i].compareTo(op) == 0 ) {
                newOP = i;
                break;
            }
        }
        return newOP;
    }

    /**
     * Releases what the editors created: the property chooser (type 0) and the MCP connection
     * (type 2); failures on close are ignored.
     */
    public void cleanup() {
        if ( chooser != null ) {
            chooser.cleanUp();
            chooser.dispose();
        }
        chooser = null;
        if ( mcpHandle != null ) {
            try {
                mcpHandle.close();
            } catch (Exception x) {}
        }

    }

    /**
     * Resets isSelected as well, so a later delete click does nothing until a row is selected
     * again.
     */
    public void clearSelection() {
        isSelected = false;
        tablePanel.clearSelection();
    }

    /**
     * createDatEditor
     */
    private DefaultCellEditor[] createDatEditor() {
        // The property column button opens the chooser, which reports picks through
        // propertyChanged; columns 1 to 4 share one button that opens the operation editor.
        final CgTaskTablePane temTaskTablePane = this;
        JButton button = new JButton();
        button.setBackground(Color.white);
        button.setBorderPainted(false);
        button.setMargin(new Insets(0,0,0,0));
        ButtonEditor buttonEditor = new CgTaskTablePane.ButtonEditor(this,button);
        // The chooser is created once per pane and shown again on each click, positioned over this
        // panel.
        chooser = new CgPropChooser(handle);
        chooser.addPropertyListener(temTaskTablePane);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooser.setLocationRelativeTo(CgTaskTablePane.this);
                chooser.setVisible(true);
            }
        });
        
        JButton buttonV = new JButton();
        buttonV.setBackground(Color.white);
        buttonV.setBorderPainted(false);
        buttonV.setMargin(new Insets(0,0,0,0));
        ButtonEditor buttonEditorV = new CgTaskTablePane.ButtonEditor(this,buttonV);
        // Editing alarms, actions, refresh or history all goes through the parent's operation
        // editor, whose result returns through taskOperationChanged.
        buttonV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.showOperationEditor();
            }
        });

        // Sized by the header array, so editor i goes with data column i.
        DefaultCellEditor[] datEditor= new DefaultCellEditor[dataInfo.length];
        datEditor[0] = buttonEditor;
        datEditor[1] = buttonEditorV;
        datEditor[2] = buttonEditorV;
        datEditor[3] = buttonEditorV;
        datEditor[4] = buttonEditorV;
        return datEditor;
    }

    /**
     * Builds the name as "<moduleSpec>:<object>/<property>", then adds "#<instance>" for a
     * non-empty instance and "(ALL)" when the filter is "ALL".
     */
    final String createDataColName(String url) {
        UcAgentURL tempURL = new UcAgentURL(url);
        String hostName = tempURL.getModuleSpec();
        String pName = tempURL.getManagedObject() + "/" + tempURL.getProperty();
        if (tempURL.getPropertyInstance() != null) {
            if (!tempURL.getPropertyInstance().equals("")) {
                pName = pName + "#" + tempURL.getPropertyInstance();
            }
        }
        // getFilter must not return null here, or equals would throw.
        if (tempURL.getFilter().equals("ALL")) {
            pName = pName + "(ALL)";
        }
        return (hostName + ":" + pName);
    }
    
    /**
     * Chooses headers, editors and the tooltip cell for the blank adding row by type;
     * createMCPEditor must run before the mcpList check in case 2.
     */
    private void createGUI() {

        DefaultCellEditor[] defaultEditor = null;
        String title = null;
        String[] labels = null;
        CgData data = null;
        switch(type) {
        case 1:
            labels = moduleInfo;
            defaultEditor = createModEditor();
            title = tblTitles[0];
            // The tooltip cell is only needed when new rows can be added.
            if (!readOnly) {
                data = new CgData(CgUtil.getI18nMsg("ModToolTip.labelString"));
            }
            break;
        case 0:
            labels = dataInfo;
            defaultEditor = createDatEditor();
            title = tblTitles[1];
            if (!readOnly) {
                data = new CgData(CgUtil.getI18nMsg("DatToolTip.labelString"));
            }
            break;
        case 2:
            labels = mcpInfo;
            defaultEditor = createMCPEditor();
            title = tblTitles[2];
            if (!readOnly) {
                // With no parcels on the server, the adding row shows a "none" hint and cannot be
                // edited.
                if (mcpList.getItemCount() > 0) {
                    data = new CgData(CgUtil.getI18nMsg("MCPToolTip.labelString"));
                } else {
                    data = new CgData(CgUtil.getI18nMsg("NoneToolTip.labelString"));
                    data.setIsEditable(false);
                }
            }
            break;
        }
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

        JComponent tablePane = null;
        // Read-only tables get plain columns without editors.
        if (readOnly) 
            tablePane = createTablePanel(labels,null,null);
        else 
            tablePane = createTablePanel(labels,defaultEditor,data);
        tablePane.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(tablePane);
    }

    /**
     * createMCPEditor
     */
    private DefaultCellEditor[] createMCPEditor() {
        // The pane registers as a database listener so that changed can refresh the parcel list;
        // on failure the error is reported and no editors are returned.
        try {
            mcpHandle = new SMMCP(handle);
            mcpHandle.addDBChangeListener(this);
        } catch (SMAPIException x) {
            CgUtil.handleAPIException(x,this);
            return null;
        }
        
        // Column 0 lists parcel names; picking one fills the single MCP row.
        mcpList = new CgComboBox(createMCPString()); 
        mcpList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CgComboBox comboBox = (CgComboBox)e.getSource();
                int index = comboBox.getSelectedIndex();
                // getSelectedIndex is -1 while the list is empty or being cleared, and those
                // events are ignored.
                if ( index > -1 ) {
                    CgData[] data = new CgData[4];
                    // Each option column is reset to its value-0 label (entries 0, 2, 4 and 6),
                    // the same first choices offered by the option combo boxes.
                    data[0] = new CgData(mcp_optionString[0],null,new Integer(0),true,false);
                    data[1] = new CgData(mcp_optionString[2],null,new Integer(0),true,false);
                    data[2] = new CgData(mcp_optionString[4],null,new Integer(0),true,false);
                    data[3] = new CgData(mcp_optionString[6],null,new Integer(0),true,false);
                    for ( int i = 0; i < data.length; i++ ) {
                        tablePanel.setValueAt(data[i],0,i+1);
                    }
                    // Marking the row as selected and finishing the transaction on row 0 lets the
                    // table commit the new parcel row without a separate confirm step.
                    parent.setModified(true);
                    isSelected = true;
                    CgRowTransEvent event = new CgRowTransEvent(comboBox,0);
                    tablePanel.transactionFinished(event);
                }
            }
        });

        DefaultCellEditor[] mcpEditor= new DefaultCellEditor[mcpInfo.length];
        CgComboBox propagate = new CgComboBox(createMCPPropagateOption());
        CgComboBox load = new CgComboBox(createMCPLoadOption());
        CgComboBox param = new CgComboBox(createMCPParametersOption());
        CgComboBox sec = new CgComboBox(createMCPSecurityOption());

        mcpEditor[0] = new DefaultCellEditor(mcpList);
        mcpEditor[1] = new DefaultCellEditor(propagate);
        mcpEditor[2] = new DefaultCellEditor(load);
        mcpEditor[3] = new DefaultCellEditor(param);
        mcpEditor[4] = new DefaultCellEditor(sec);
        // Every MCP editor starts on a double click, so a single click only selects.
        for (int i = 0; i < mcpEditor.length; i++) {
            mcpEditor[i].setClickCountToStart(2);
        }
        return mcpEditor;
    }
    /**
     * Each option editor offers the pair of labels for one option, with the Integer value 0 or 1
     * as user data; getOperationData reads that value back.
     */
    private CgData[] createMCPLoadOption() {
        CgData[] data = new CgData[2];
        data[0] = new CgData(mcp_optionString[2],null,new Integer(0),true,false);
        data[1] = new CgData(mcp_optionString[3],null,new Integer(1),true,false);
        return data;
    }
    private CgData[] createMCPParametersOption() {
        CgData[] data = new CgData[2];
        data[0] = new CgData(mcp_optionString[4],null,new Integer(0),true,false);
        data[1] = new CgData(mcp_optionString[5],null,new Integer(1),true,false);
        return data;
    }
    private CgData[] createMCPPropagateOption() {
        CgData[] data = new CgData[2];
        data[0] = new CgData(mcp_optionString[0],null,new Integer(0),true,false);
        data[1] = new CgData(mcp_optionString[1],null,new Integer(1),true,false);
        return data;
    }
    private CgData[] createMCPSecurityOption() {
        CgData[] data = new CgData[2];
        data[0] = new CgData(mcp_optionString[6],null,new Integer(0),true,false);
        data[1] = new CgData(mcp_optionString[7],null,new Integer(1),true,false);
        return data;
    }

    /**
     * Returns one CgData per parcel name, or null if the request fails or gives no list.
     */
    private CgData[] createMCPString() {
        SMParcelInfo[] modParcelInfo = null;
        try {
            modParcelInfo = mcpHandle.getAll();
        } catch (SMAPIException x) {
            CgUtil.handleAPIException(x,this);
            return null;
        }
        if ( modParcelInfo == null )
            return null;
        CgData[] data = new CgData[modParcelInfo.length];
        for ( int i = 0; i < modParcelInfo.length; i++ ) {
            String name = modParcelInfo[i].getName();
            data[i] = new CgData(name);
        }
        return data;
    }

    /**
     * createModEditor
     */
    private DefaultCellEditor[] createModEditor() {
        // The module list is filled on a separate thread, and the schedule combo box can open the
        // operation editor for custom schedules.
        CgTaskTablePane tempTab = this;
        modList = new CgComboBox();    
        DefaultCellEditor temModList  = new DefaultCellEditor(modList);
        Runnable modRunnable = new Runnable() {
                public void run() {
                    // modInfo is already set, because createModuleGUI waits for loadModuleInfo
                    // before building editors; when the fetch failed the combo box stays empty.
                    if ( modInfo == null )
                        return;

                    // clear all items in modList
                    Runnable clearRunnable = new Runnable() {
                        public void run() {
                            modList.removeAllItems();
                        }
                    };
                    // This runs off the event thread, so the clear is queued with invokeLater; the
                    // add step queued after it runs later in the same queue, so the clear always
                    // comes first.
                    SwingUtilities.invokeLater(clearRunnable);

                    int size = modInfo.length;
                    String[] urlStr = new String[size];
                    String[] modName = new String[size];
                    CgData[] modTableData = new CgData[size];
                    for (int i = 0; i < size ; i++) {
                        modName[i] = new String(modInfo[i][0]);
                        urlStr[i] = new String(modInfo[i][1]);
                        UcAgentURL url  = new UcAgentURL(urlStr[i]);
                        // Each item shows the module name without the repository suffix and keeps
                        // the module id as user data.
                        modTableData[i] = new CgData(trimString(modName[i],trimStr[1]),null,url.getModuleId());
                    }

                    final CgData[] tempDualList = modTableData;

                    final String[] tempModName = modName;
                    Runnable dualListRunnable = new Runnable() {
                        public void run() {
                            for (int i = 0; i < tempDualList.length; i++) {
                                modList.addItem(tempDualList[i]);
                            }
                        }
                    };
                    // The thread started below is never the event thread, so the add step is
                    // always queued here.
                    if (SwingUtilities.isEventDispatchThread()) {
                        dualListRunnable.run();
                    } else {
                        SwingUtilities.invokeLater(dualListRunnable);
                    } 
                }
            };

        // Filling runs on its own thread, so createModEditor returns before the combo box has its
        // items.
        Thread modListThread = new Thread(modRunnable);
        modListThread.start();

        JButton button = new JButton();
        button.setBackground(Color.white);
        button.setBorderPainted(false);
        button.setMargin(new Insets(0,0,0,0));
        ButtonEditor buttonEditor = new ButtonEditor(this,button);
        
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.showOperationEditor();
            }
        });

        CgData[] schDatas = new CgData[schInfo.length];
        for (int i = 0; i < schInfo.length; i++) {
            schDatas[i] = new CgData(schInfo[i]);
        }

        CgComboBox schList = new CgComboBox(schDatas);
        schList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The check stays off until the first operation-change event, so choices made
                // before that only change the cell text.
                if (isSetAttribute) {
                    CgComboBox temCompo = tablePanel.getEditor();
                    String selectedStr = ((CgData)temCompo.getSelectedItem()).getLabel();
                    // Choosing "set schedule" opens the operation editor; inputDataToRow then
                    // stores the custom schedule for the row.
                    if (selectedStr.compareTo(schInfo[5]) == 0) {
                        parent.showOperationEditor();
                    }
                }

            }
        });

        DefaultCellEditor temSchDefaultEditor  = new DefaultCellEditor(schList);

        // Columns: module name, schedule, security.
        DefaultCellEditor[] modEditor= new DefaultCellEditor[3];
        modEditor[0] = temModList;
        modEditor[1] = temSchDefaultEditor;
        modEditor[2] = buttonEditor;

        return modEditor;
    }

    private void createModuleGUI() {
        // wait until the module list has been fetched
        synchronized (syncObject) {
            if ( ! afterGet ) {
                try {
                    syncObject.wait();
                } catch (Exception x) {}
            }
        }
        createGUI();
        initiateGUI();
        if (readOnly == true) {
            tablePanel.setNoNewRow(true);
        } else {
            tablePanel.setNoNewRow(false);
        }
    }

    /**
     * Builds the table with one column format per label and places the delete button to its right;
     * editors may be null for read-only use.
     */
    private JPanel createTablePanel(String[] labels,DefaultCellEditor[] tdEditor,CgData addData) {
        JPanel innerPane = new JPanel();
        innerPane.setLayout(new BoxLayout(innerPane,BoxLayout.X_AXIS));
        
        int size = labels.length;
        CgTblColumnFormat[] tableGenerator = new CgTblColumnFormat[size];
        // Only column 0 (mouseX) gets the adding-row data and its tooltip; the other columns get
        // null.
        if (tdEditor != null) {
            int mouseX = 0;
            String[] cellTip = new String[size];
            for ( int i = 0; i < size; i++ ) {
                // addData must not be null when editors are given, since its label is read here.
                cellTip[i] = ( i == mouseX ? addData.getLabel() : null );
                tableGenerator[i] =
                        new CgTblColumnFormat(labels[i], true,
                        tdEditor[i],( i == mouseX ? addData : null));
                tableGenerator[i].setToolTip(cellTip[i]);
            }
            tablePanel = new CgTblPane(tableGenerator,true);
        } else {
            for ( int i = 0; i < size; i++) {
                tableGenerator[i] = new CgTblColumnFormat(labels[i],false,null);
            }
            tablePanel = new CgTblPane(tableGenerator,false);
        }
        tablePanel.setAlignmentY(Component.TOP_ALIGNMENT);
        innerPane.add(tablePanel);
        innerPane.add(Box.createRigidArea(new Dimension(10,0)));

        // The button is always created, because initiateGUI uses it, but it is only added to the
        // layout when editing is allowed.
        deleteButton = new JButton(CgUtil.getI18nMsg("DeleteButton.labelString"));
        if (!readOnly) {
            deleteButton.setAlignmentY(Component.TOP_ALIGNMENT);
            innerPane.add(deleteButton);
        }
        return innerPane;

    }

    /**
     * Linear search of modInfo by module id parsed from each URL; the name comes back without the
     * repository suffix, or a single space if no entry matches.
     */
    private String findModuleName(String moduleId) {
        
        int i = -1;
        for (int j = 0; j < modInfo.length; j++) {
            if (new UcAgentURL(modInfo[j][1]).getModuleId().equals(moduleId)) {
                i = j;
                break;
            }
        }
        if (i != -1) {
            return (trimString(modInfo[i][0],trimStr[1]));
        } else {
            return " ";
        }

    }

    /**
     * Turns the table state back into operations; types 0 and 1 read only dataVector, type 2 reads
     * only row 0 of the table.
     */
    public SMTaskOperationData[] getOperationData() {
        SMTaskOperationData[] returnData = null;
        switch(type) {
            case 0:
                Vector opVector = new Vector();
                int size = dataVector.size();
                // i walks slot 1 of each triple (1, 4, 7, ...), so slot 0 names are skipped and
                // slot 2 is read at i+1.
                for (int i = 1; i < size; i = i+3) {
                    // Row-action rows and properties without a Value operation store null here.
                    if (dataVector.get(i) != null) {
                        opVector.addElement((SMTaskOperationData)dataVector.get(i));
                    } 
                    if (dataVector.get(i+1) != null) {
                        Vector tempV = (Vector)dataVector.get(i+1);
                        for (int j = 0; j < tempV.size(); j++) {
                            opVector.addElement((SMTaskOperationData)tempV.get(j));
                        }
                    }
                } // for i
                returnData = changeToArray(opVector);
                break;
            case 2:
                // The MCP table always produces one operation built from its first row.
                returnData = new SMTaskOperationData[1];
                returnData[0] = new SMTaskOperationData();
                // get mcp name:
                CgData temData  = (CgData)tablePanel.getValueAt(0,0);
                String mcpName = temData.getLabel();
                // get paramaeter
                int[] options = new int[4];
                // Columns 1 to 4 hold propagate, load, parameters and security; a cell without an
                // Integer user data, such as a blank cell, counts as 0.
                for (int i = 0; i < options.length; i++) {
                    temData = (CgData)tablePanel.getValueAt(0,i+1);
                    try {
                        options[i] = ((Integer)temData.getUserData()).intValue();
                    } catch (Exception x) {
                        options[i] = 0;
                    }
                }
                // MCP operands
                String operand = SMParcelData.makePropagateOptions(options[0],
                    options[1],options[2],options[3],1);
                // If a field is too long, the single entry is set to null and the error is
                // reported, so callers can get an array holding null.
                try {
                    returnData[0].setValue(mcpName);
                    returnData[0].setValueType("java.lang.String");
                    returnData[0].setOperation("mcp");
                    returnData[0].setOperand(operand);
                } catch (SMLengthException x) {
                    returnData[0] = null;
                    CgUtil.handleAPIException(x,this);
                }
                break;
            case 1:
                Vector temVector = new Vector();
                size = dataVector.size();
                // Module rows keep Vectors in both slots 1 and 2, and both are returned: schedule
                // operations first, then the others.
                for (int i = 1; i < size; i = i+3) {
                    Vector temIndex = ((Vector)dataVector.get(i));
                    for (int j = 0; j < temIndex.size(); j++) {
                        temVector.addElement((SMTaskOperationData)temIndex.get(j));
                    }
                    temIndex = ((Vector)dataVector.get(i+1));
                    for (int j = 0; j < temIndex.size(); j++) {
                        temVector.addElement((SMTaskOperationData)temIndex.get(j));
                    }
                }
                returnData = changeToArray(temVector);
                break;
        }
        return returnData;
    }

    /**
     * Two rows clash when their slot-0 keys are equal: display names for type 0 and normalized
     * module operands for type 1; the single-row MCP table never clashes.
     */
    private boolean hasDupItems() {

        if (type != 2) {
            int size = dataVector.size();
            // duplicate data
            String tempStr = null;
            // Only every third element is compared, so operation objects and vectors are never
            // compared with names.
            for (int i = 0; i < size; i = i + 3) {
                tempStr = (String)dataVector.get(i);
                // Compares each key with all later ones; for example keys at 0 and 6 being equal
                // means rows 0 and 2 are duplicates.
                for (int j = i + 3; j < size; j = j + 3) {
                    if (((String)dataVector.get(j)).equals(tempStr)) {
                        return true;
                    }
                }// j
            }// i
            return false;
        }
        return false;
    }

    /**
     * Lets a button act as a table cell editor: double click starts editing and the button click
     * ends it, while the button's own listener added by the caller opens a dialog.
     */
    static class ButtonEditor extends DefaultCellEditor {
        private final CgTaskTablePane owner;
        CgData data;
    
        public ButtonEditor(CgTaskTablePane oParent,JButton button) {
            // DefaultCellEditor requires a component, so a spare check box satisfies the
            // constructor and is replaced by the button below.
            super(new JCheckBox());
            owner = oParent;
            // editorComponent is a protected field of DefaultCellEditor, so the table shows the
            // button while editing.
            editorComponent = button;
            setClickCountToStart(2);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fireEditingStopped();
                }
            });

        }
    
        /**
         * Returns the data field, which the shown code does not set; the cell value is kept when
         * the edit is committed.
         */
        public Object getCellEditorValue() {
            return data;
        }
    
        /**
         * The button shows the cell's current text; value must not be null.
         */
        public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
            ((JButton)editorComponent).setText(value.toString());
            return editorComponent;
        }
    
    
    }

    /**
     * Wires listeners and the delete button; runs after createGUI, which creates tablePanel and
     * deleteButton.
     */
    private void initiateGUI() {
        if (readOnly) {
            tablePanel.getTable().setIsEditable(false);
        }
        tablePanel.addCgTblUpdateListener(this);
        tablePanel.setShowConfirmForRow(false);
        tablePanel.addCgTblSelectListener(this);
        // Delete stays off until selectionOccurred reports a selection.
        deleteButton.setEnabled(false);
        if (!readOnly) {
            deleteButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    parent.clearStatusMessage();
                    // Any open edit is stopped first so that the edited value is not written into
                    // a row that is then deleted.
                    tablePanel.getTable().editingStopped(new ChangeEvent(this));
                    String strCaption = CgUtil.getI18nMsg("DeleteConfirmation.titleLabel");
                    String msg =  CgUtil.getI18nMsg("DeleteConfirmation.msgLabel");
                    Object[] options = {CgUtil.getI18nMsg("DeleteConfirmation.deleteButton"),
                        CgUtil.getI18nMsg("DeleteConfirmation.deleteButton")};
                    int confirm = 0, nret = 0;
                    if ( isSelected ) {
                        // 0 means the user confirmed.
                        nret = UcDialog.showYesNo(msg);
                        if (nret == 0) {
                            int selectedRow = tablePanel.getSelectedRow();
                            // The last table row is the blank adding row; it is reset rather than
                            // deleted.
                            if (selectedRow == tablePanel.getRowCount()-1) {
                                tablePanel.resetWorkingRow();
                            } else {
                                tablePanel.deleteRow(selectedRow); 
                                if (tablePanel.getSelectedRowCount() == 0) {
                                    deleteButton.setEnabled(false);
                                } else {
                                    deleteButton.setEnabled(true);
                                }
                            }
                            // delete items in dataVector
                            if (dataVector.size() >= selectedRow*3+2) {
                                // Removing at the same index three times drops the whole triple,
                                // because the later elements move down after each removal.
                                dataVector.removeElementAt(selectedRow*3);
                                dataVector.removeElementAt(selectedRow*3);
                                dataVector.removeElementAt(selectedRow*3);
                            }
                            // The parent needs to know the task has changed.
                            parent.setModified(true);
                        }
                    }
                }
            });
        }

    }

    /**
     * Applies the operations returned by the operation editor to the row that was being edited,
     * updating both the cells and dataVector.
     */
    public void inputDataToRow(SMTaskOperationData[] datas) {
        String userData = null;
        int index = -1;
        // The row being edited before the editor opened, not the current selection, which may have
        // changed while the dialog was up.
        int selectedRow = tablePanel.getPreEditingRow();
        // Columns 1 to 4 show an icon when some operation's user data names them and a blank
        // otherwise; the Value operation in slot 1 is left unchanged.
        if (type == 0) {
            Vector temVector = (Vector)dataVector.get(selectedRow*3+2);
            for (int i = 1; i < dataColumns.length; i++) {
                for (int j = 0; j < datas.length; j ++) {
                    userData = datas[j].getUserData();
                    index = userData.indexOf(dataColumns[i]);
                    if (index != -1) {
                        CgData item = new CgData(icon);
                        tablePanel.setValueAt(item,selectedRow,i);
                        break;
                    }// index
                }//j
                if (index == -1) {
                    tablePanel.setValueAt(new CgData(""),selectedRow,i);
                }
            } // for i
            // The returned list replaces slot 2 in place, so the same Vector object stays in
            // dataVector.
            temVector.removeAllElements();
            for (int i = 0 ; i < datas.length; i++) {
                temVector.addElement(datas[i]);
            }
        }
        if (type == 1) {
            SMTaskOperationData tempData = datas[0];
            String operation = tempData.getOperation();
            // Operation names containing "load", which covers both load and unload, go to
            // inputSchDataToRow; any other name, enable and disable included, is treated as
            // attribute data.
            if (operation.indexOf(opNames[0]) == -1) {
                // fill table
                for (int i = 0; i < moduleColumns.length; i++) {
                    for (int j = 0; j < datas.length; j ++) {
                        userData = datas[j].getUserData();
                        if (userData != null) {
                            index = userData.indexOf(moduleColumns[i]);
                            if (index != -1) {
                                if (i == 0) {
                                    CgData item = new CgData(schInfo[5]);
                                    tablePanel.setValueAt(item,selectedRow,1);
                                    Vector temVector = new Vector();
                                    // A custom schedule replaces the load/unload/enable/disable
                                    // schedule, so slot 1 is emptied.
                                    dataVector.setElementAt(temVector,selectedRow*3+1);
                                } else {
                                    CgData item = new CgData(icon);
                                    tablePanel.setValueAt(item,selectedRow,2);
                                } // inner else
                            break;
                            } // inner if
                        } // user data is not null
                    } // for j
                } // for i for columns
                // save data
                Vector temVector = (Vector)dataVector.get(selectedRow*3+2);
                // The operations in slot 2 are replaced; for a custom schedule they hold the
                // schedule operation itself.
                temVector.removeAllElements();
                for (int i = 0 ; i < datas.length; i++) {
                    temVector.addElement(datas[i]);
                }
            } else {
                // Schedule operations update column 1 and slot 1.
                inputSchDataToRow(datas);
            }
        }
    }

    final void inputSchDataToRow(SMTaskOperationData[] allData) {

        // Each recognized operation sets column 1, so the last one wins; others are ignored.
        int selectedRow = tablePanel.getPreEditingRow();
        Vector schedules = new Vector();
        for (int i = 0; i < allData.length; i++) {
            int temNum = checkModuleOpNum(allData[i]);
            if (temNum != -1) {
                schedules.addElement(allData[i]);
                String schText = null;
                // Code n shows schInfo[n+1], as in addRowToTable.
                switch (temNum) {
                case 0:
                    schText = schInfo[1];
                    break;
                case 1:
                    schText = schInfo[2];
                    break;
                case 2:
                    schText = schInfo[3];
                    break;
                case 3:
                    schText = schInfo[4];
                    break;
                }
                CgData temData = new CgData(schText);
                tablePanel.setValueAt(temData,selectedRow,1);
            }
        }
        // With no recognized operation, the row's previous schedule vector is kept.
        if (schedules.size() > 0) {
            dataVector.setElementAt(schedules,selectedRow*3+1);
        }
    }

    private void loadModuleInfo() {
        Runnable modRunnable = new Runnable() {
                public void run() {
                    // The repository address gives the host and port that the loaded-module
                    // request needs.
                    String mdrBase = handle.getMDRBaseURL();
                    String mdrUrl = mdrBase + "sym//base/mibman/modules";
                    // Without a base URL nothing can be fetched, but the waiter must still be
                    // woken, or the constructor would block forever.
                    if ( mdrBase == null || mdrBase.equals("") ) {
                        afterGet = true;
                        synchronized (syncObject) {
                            syncObject.notify();
                        }
                        return;
                    }

                    UcURL url_mod    = null;
                    String hostname  = null;
                    String port      = null;
                    url_mod          = new UcURL(mdrUrl);
                    hostname = url_mod.getHost();
                    port = url_mod.getPort();

                    try {
                        SMModuleRequest moduleHandle = new SMModuleRequest(handle);
                        // Integer.parseInt also throws NumberFormatException for a null port,
                        // which the catch below turns into a null modInfo.
                        String[][] moduleInfo = moduleHandle.getLoadedModuleInfo(hostname,Integer.parseInt(port));
                        modInfo = sortModuleInfo(moduleInfo);
                    } catch (SMAPIException e) {
                        CgUtil.handleAPIException(e,null);
                        modInfo = null; 
                    } catch (NumberFormatException e) {
                        modInfo = null;
                    }
                    // Set and notify on every path, including errors, so createModuleGUI always
                    // continues.
                    afterGet = true;
                    synchronized (syncObject) {
                        syncObject.notify();
                    }      
                }
            };
        Thread modListThread = new Thread(modRunnable);
        modListThread.start();

    }

    /**
     *parserowAction
     *return others op
     */
    private Vector parseRowAction(SMTaskOperationData[] datas) {
        // Takes the add_row, modify_row and delete_row sequences out of the list, makes one table
        // row per sequence, and returns what is left in the original order.
        Vector temVector = new Vector();
        int length = datas.length;

        Vector allData = new Vector();
        for (int i = 0; i < length; i++) {
            allData.addElement(datas[i]);
        }

        int start = -1;
        int end = -1;
        boolean found = true;
        // Starts at 1 because entry 0 is the "end" marker, not an action to look for.
        for (int i = 1; i < rowActions.length; i ++) {
            found = true;
            while(found) {
                // look for the row action and, unless it is a delete, its "end" marker
                int j = 0;
                // Scans from the start each pass; start moves to each matching action, and for add
                // or modify rows the first "end" after it sets end.
                while (j < length) {
                    String op = ((SMTaskOperationData)allData.get(j)).getOperation();
                    if (op != null) {
                        if (op.equals(rowActions[i])) {
                            start = j;
                            // A delete_row is a single operation, so the scan stops at it without
                            // looking for an end marker.
                            if (i == 3) {
                                break;
                            }
                        }
                        // Only an "end" seen after an action counts; an earlier one is ignored.
                        if (op.equals(rowActions[0]) && start != -1) {
                            end = j;
                            break;
                        }
                    }
                    j++;
                }// j
                if (start != -1) {
                    if (i != 3) {
                        // create row in table
                        Vector tempVector = new Vector();
                        for (int k = start; k < end + 1 ; k++) {
                            // The remaining elements move down after each removal, so always
                            // taking index start collects start..end in order. For [a, add_row, x,
                            // end, b] the group is add_row, x, end and [a, b] is left.
                            tempVector.addElement((SMTaskOperationData)allData.get(start));
                            allData.removeElementAt(start);
                        }
                        addRowActionToTable(changeToArray(tempVector));
                    } else {
                        SMTaskOperationData[] tempData = new SMTaskOperationData[1];
                        tempData[0] = (SMTaskOperationData)allData.get(start);
                        allData.removeElementAt(start);
                        addRowActionToTable(tempData);
                    }
                    // Another pass is needed while the last scan stopped before the end of the
                    // list; a scan that finds nothing ends with j equal to length, which stops the
                    // loop.
                    j = start;
                    start = -1;
                }
                length = allData.size();
                found = (j < length);
            }// while
        }

        // These are the plain operations, grouped into property rows by addDatOperationData.
        return allData;

    }

    /**
     * Receives the chooser's result: type 0 events add one property row per chosen URL, type 1
     * events add one row-action row.
     */
    public void propertyChanged(CgPropertyEvent propertyEvent) {
        int selectedRow = tablePanel.getSelectedRow();
        parent.setModified(true);

        if (propertyEvent.eventType == 0) {
            String[] names = propertyEvent.getPropertyUrls();
            SMTaskOperationData[] operations = propertyEvent.getValueOperations();
            int size = names.length;
            for (int i = 0; i < size; i ++) {
                String name = createDataColName("snmp://dummy:161" + names[i]);
                // Each new row gets its triple: name, the chooser's Value operation, and an empty
                // list for alarm and other operations.
                dataVector.add(name);
                dataVector.add(operations[i]);
                dataVector.add(new Vector());
                Vector temVector = new Vector();
                temVector.addElement(new CgData(name,null,names[i]));
                temVector.addElement(new CgData(""));
                temVector.addElement(new CgData(""));
                temVector.addElement(new CgData(""));
                temVector.addElement(new CgData(""));
                tablePanel.addRow(temVector);
            }
        } // end of if
        // A row action from the chooser is shown and stored like one from parseRowAction.
        if (propertyEvent.eventType == 1) {
            SMTaskOperationData[] allData = propertyEvent.getRowAction();
            addRowActionToTable(allData);
        }
    }

    final void resetRowActionToTable(SMTaskOperationData[] allData) {

        // Updates the selected row in place; the name cell, slot 0 and slot 2 change, and slot 1
        // stays as it was.
        int selectedRow = tablePanel.getSelectedRow();
        SMTaskOperationData temp = null;
        String propName = null;
        String dataVal = null;

        String operand = allData[0].getOperand();
        String operation = allData[0].getOperation();
        String userData = (String)allData[0].getUserData();

        StringTokenizer parse = new StringTokenizer(operand,"/");
        int tokenIndex = 0;
        while(parse.hasMoreTokens()) {
            String token = parse.nextToken();
            if (tokenIndex == 1) {
                dataVal = token;
            }
            if (tokenIndex == 3) {
                propName = token;
            }
            tokenIndex++;
        }
        String info = operation + " for Module " + dataVal+"'s "+ propName+"("+userData+")";

        CgData temData  = new CgData(info);
        tablePanel.setValueAt(temData,selectedRow,0);
            
        // The description must follow the new action, or hasDupItems would compare the old name.
        dataVector.setElementAt(info,selectedRow*3);
        temp = null;
        Vector temVector = new Vector();
        for (int j = 0; j < allData.length; j++) {
            temVector.addElement(allData[j]);
        }
        dataVector.setElementAt(temVector,selectedRow*3+2);

        
    }

    /**
     * Clears the row's schedule: slot 1 is emptied and the first slot-2 operation whose user data
     * names "Schedule" is removed.
     */
    final void resetSchData(int row) {
        Vector schVector = new Vector();
        dataVector.setElementAt(schVector,row*3+1);
        // remove from security vector
        int index = -1;
        String userData = null;
        Vector temVector = (Vector)dataVector.get(row*3+2);
        for (int j = 0; j < temVector.size(); j++) {
            userData = ((SMTaskOperationData)temVector.get(j)).getUserData();
            // Operations in slot 2 must have non-null user data here, or indexOf throws.
            index = userData.indexOf(moduleColumns[0]);
            if (index != -1) {
                temVector.removeElementAt(j);
                break;
            }
        }

    }

    /**
     * Selection turns delete on for data and module tables only.
     */
    public void selectionOccurred(CgTblSelectEvent e) {
        if (e.getEventType() == CgTblSelectEvent.SELECT) {
            isSelected = true;
            // The MCP table's single row is never removed by the button.
            if (type != 2)
                deleteButton.setEnabled(true);
            else
                deleteButton.setEnabled(false);
        } else {
            isSelected = false;
            deleteButton.setEnabled(false);
        }
    }

    /**
     * Replaces the whole content: dataVector is cleared first, and null or empty input leaves it
     * empty.
     */
    public void setOperationData(SMTaskOperationData[] values) {
        // Only dataVector is cleared here; rows already in the table are not removed by this
        // method.
        dataVector.removeAllElements(); 
        if ( values == null || values.length == 0 )
            return;
        switch (type) {
        case 0:
            addDatOperationData(values);
            break;
        case 1:
            addModOperationData(values);
            break;
        case 2:
            addMCPOperationData(values);
            break;
        }

    }

    /**
     * Sorts name/URL pairs by name, then URL, by joining them with ";" in a TreeSet and splitting
     * them at the first ";" again.
     */
    private String[][] sortModuleInfo(String[][] values) {
        // Sized to the input, so when identical pairs collapse in the set, the last rows of the
        // result stay null.
        String[][] result = new String[values.length][2];
        TreeSet dualTree = new TreeSet();
        for (int i = 0; i < values.length; i++) {
            // For example {"Kernel Reader", url} becomes "Kernel Reader;url", so string order
            // sorts by name first.
            dualTree.add(values[i][0] + ";" + values[i][1]);
        }
        Iterator iterator = dualTree.iterator();
        int i = -1;
        while(iterator.hasNext()) {
            i++;
            String value = (String)iterator.next();
            // A name that itself contains ";" would be split at the wrong place.
            int index = value.indexOf(";");
            if (index != -1) {
                result[i][0] = value.substring(0,index);
                result[i][1] = value.substring(index+1);
            }
        }
        return result;
        
    }

    /**
     * Marks the task changed on any event, including one with no operations, then applies the
     * operations to the row being edited.
     */
    public void taskOperationChanged(CtTaskOperationEvent event) {

        isSetAttribute = true;
        parent.setModified(true);
        // This local shadows the type field and is not used afterwards.
        int type = event.getEventType();
        
        SMTaskOperationData[] allData = event.getTaskOpeations();
        if (allData == null || allData.length == 0) 
            return;
        inputDataToRow(allData);

    }

    /**
     * Any change in the table marks the task as modified; returning false leaves further handling
     * to the table.
     */
    public boolean tblDataUpdated(CgTblUpdateEvent e) {
        parent.setModified(true);
        return false;
    }

    /**
     * Keeps the part before "?" and adds back anything from "#" onward, so the instance stays in
     * the grouping key; operands without "?" come back unchanged.
     */
    private String trimDatOperand(String operatand) {
        int index1;
        String newStr = operatand;
        index1 = operatand.indexOf("?");
        if (index1 != -1) {
            newStr = operatand.substring(0,index1);
            // "#" is searched in the whole operand; for "/a/b?alarm#2" this gives "/a/b#2".
            int tempIndex = operatand.indexOf("#");
            if (tempIndex != -1) {
                newStr = newStr + operatand.substring(tempIndex); 
            }
        }
        return newStr;
 
    }

    /**
     * Builds the module grouping key "id+instance" from either operand form; outside type 1 the
     * operand comes back unchanged.
     */
    private String trimModOperand(String operatand) {
        int index1,index2;
        String newStr = operatand;
        index1 = -1;
        index2 = -1;
        if (type == 1) {
            // The colon form "comp:vr76" becomes "comp+vr76".
            index1 = operatand.indexOf(":");
            if (index1 != -1) {
                String temStr = operatand.substring(0,index1);
                temStr = temStr + "+";
                temStr = temStr + operatand.substring(index1 + 1);
                return temStr;
            } else {
                // The URL form keeps the text between "/mod/" and "?", e.g. "comp+vr76"; a URL
                // without "/mod/" is returned whole.
                index1 = operatand.indexOf("/mod/");
                if (index1 != -1) {
                    newStr = operatand.substring(index1+5);
                    index2 = newStr.indexOf("?");
                    if (index2 != -1) {
                        newStr = newStr.substring(0,index2);
                    }// index2
                }// index1
            }// else
        }// if 
        return newStr;
    }

    /**
     * Removes the first occurrence of token and trims the rest; "Kernel Reader [Metadata
     * Repository]" becomes "Kernel Reader".
     */
    final String trimString(String wholeStr,String token) {
        String newStr = wholeStr;
        int index = wholeStr.indexOf(token);
        if (index != -1) {
            newStr = wholeStr.substring(0,index);
            newStr = newStr.concat(wholeStr.substring(index + token.length()));
        }
        return newStr.trim();
    }

    /**
     * Accepts an instance name only when it does not start with a digit, is ASCII and has none of
     * the listed punctuation: "vr76" passes, "7a" and "a.b" fail.
     */
    final boolean validInstance(String instance) {
        if (instance == null)
            return false;
        // An empty or all-blank instance makes charAt(0) throw StringIndexOutOfBoundsException.
        char ch = instance.trim().charAt(0);
        if (Character.isDigit(ch))
            return false;
        // check other characters in the instance name
        boolean isValid = UcListUtil.isAsciiString(instance);
        // The checks stop at the first forbidden character found; spaces are not among them.
        if (isValid) {
            if (instance.indexOf("/") != -1) 
                isValid = false;
            else if (instance.indexOf("\"") != -1) 
                isValid = false;
            else if (instance.indexOf("\\") != -1) 
                isValid = false;
            else if (instance.indexOf("<") != -1) 
                isValid = false;
            else if (instance.indexOf(">") != -1) 
                isValid = false;
            else if (instance.indexOf("#") != -1) 
                isValid = false;
            else if (instance.indexOf("%") != -1) 
                isValid = false;
            else if (instance.indexOf("{") != -1) 
                isValid = false;
            else if (instance.indexOf("}") != -1) 
                isValid = false;
            else if (instance.indexOf("|") != -1) 
                isValid = false;
            else if (instance.indexOf("^") != -1) 
                isValid = false;
            else if (instance.indexOf("~") != -1) 
                isValid = false;
            else if (instance.indexOf("`") != -1) 
                isValid = false;
            else if (instance.indexOf("[") != -1) 
                isValid = false;
            else if (instance.indexOf("]") != -1) 
                isValid = false;
            else if (instance.indexOf(":") != -1) 
                isValid = false;
            else if (instance.indexOf(".") != -1) 
                isValid = false;
            else if (instance.indexOf("$") != -1) 
                isValid = false;
            else if (instance.indexOf("(") != -1) 
                isValid = false;
            else if (instance.indexOf(")") != -1) 
                isValid = false;
            else if (instance.indexOf("!") != -1) 
                isValid = false;
            else if (instance.indexOf("@") != -1) 
                isValid = false;
            else if (instance.indexOf("&") != -1) 
                isValid = false;
            else if (instance.indexOf("*") != -1) 
                isValid = false;
            else if (instance.indexOf("=") != -1) 
                isValid = false;
            else if (instance.indexOf("'") != -1) 
                isValid = false;
            else if (instance.indexOf("?") != -1) 
                isValid = false;
            else if (instance.indexOf(",") != -1) 
                isValid = false;
            else if (instance.indexOf(";") != -1) 
                isValid = false;
                
        }
        return isValid;
    }

    /**
     * Only duplicates are checked before saving; when there is one, the status line says so, the
     * system beeps and false is returned.
     */
    public boolean validateData() {
        if (hasDupItems()) {
            parent.setStatusMessage(CgUtil.getI18nMsg("SaveCheckInformation.itemDup"));
            toolkit.beep();
            return false;
        }
        return true;
    }

}
