/*
 * Shows and edits a task's module operations as a table in which each row pairs a module,
 * optionally with an instance, with one action (none, load, enable, disable or unload) and shows
 * its schedule and security state. setOperationData groups incoming operations into rows, and each
 * row's module cell carries a Module object that holds that row's load, enable, security and other
 * operations; getOperationData flattens those objects back into one array. The module and action
 * combo boxes edit the selected row through moduleChanged and actionChanged. The editing_ flag
 * stops those edits while tableRowSelected copies the row's values into the combos. The buttons
 * open attribute and schedule dialogs, which write their results back into the Module and the
 * table cells and mark the manager modified. A blank last row serves for new entries and is
 * skipped when operations are collected.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorManager;
import com.sun.symon.base.client.task.SMTaskEditorManagerEx;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.utility.UcCommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Task editor which edits operations on modules and provides access
 * to load parameters and schedule, security.
 */
public class CgModuleTaskEditor extends JPanel
    implements SMTaskEditor {
    private static final String NONE = "none";
    // module actions
    public static final String LOAD = "load";
    /**
     * SET names security operations in this editor; it is not one of the actions offered in the
     * action combo, and isModuleAction does not accept it.
     */
    public static final String SET = "set";
    public static final String ENABLE = "enable";
    public static final String UNLOAD = "unload";
    public static final String DISABLE = "disable";
    // table column indexes
    private static final int MODULE_COL   = 0;
    /**
     * These indexes must match the order of the colFormat array built in the constructor and the
     * four cells of every row vector.
     */
    private static final int ACTION_COL   = 1;
    private static final int SCHEDULE_COL   = 2;
    private static final int SECURITY_COL   = 3;
    /**
     * User data of the schedule and security cell constants below: NO for not set, not scheduled
     * or not applicable, and YES for set or scheduled.
     */
    private static final Integer NO  = new Integer(0);
    private static final Integer YES = new Integer(1);
    private static final int SCHEDULE_TAB = 0;
    private static final int SECURITY_TAB = 1;
    // cell data for the schedule and security columns
    private static CgData NO_DATA = new CgData(CgUtility.getI18nMsg("standard.notSet"), null, NO);
    /**
     * These shared instances are written straight into table cells;
     * securityButton__actionPerformed compares a security cell with NO_DATA to decide whether the
     * dialog starts from the module URL or from stored security operations.
     */
    private static CgData YES_DATA = new CgData(CgUtility.getI18nMsg("standard.set"), null, YES);
    private static CgData SCHEDULED = new CgData(CgUtility.getI18nMsg("standard.scheduled"), null, YES);
    private static CgData NOTSCHEDULED = new CgData(CgUtility.getI18nMsg("standard.notscheduled"), null, NO);
    /**
     * Used for schedule or security cells whose action gives that column no meaning, such as a
     * disable or unload row.
     */
    private static CgData NOTAPPLICABLE = new CgData(CgUtility.getI18nMsg("standard.notapplicable"), null, NO);
    // URL handle
    private SMRawDataRequest handle_;
    /**
     * The manager cast to the extended interface; every status, busy and modified call casts it
     * back to SMTaskEditorManager, and it is null when the default constructor is used.
     */
    SMTaskEditorManagerEx taskManager_;
    /**
     * Owner for the attribute and schedule dialogs; it is set only when the manager is itself a
     * Frame and stays null otherwise.
     */
    private Frame parentFrame_;
    GridBagLayout mainGridBagLayout_ = new GridBagLayout();
    GridLayout gridLayout = new GridLayout();
    /**
     * Package-visible so ModuleRenderer can read the selected row when painting cells.
     */
    CgTblPane tablePanel_;
    JButton loadButton_ = new JButton();
    JButton scheduleButton_ = new JButton();
    JButton securityButton_ = new JButton();
    JButton deleteButton_ = new JButton();
    /**
     * Items are CgData values whose user data is a Module, built by getModuleNames.
     */
    JComboBox selectModule_;
    JComboBox selectAction_;
    JLabel selectModuleLabel_ = new JLabel();
    JLabel selectActionLabel_ = new JLabel();
    // flag to tell us we are editing an existing entry or creating a new one
    boolean editing_ = true;

    /**
     * default constructor
     */
    public CgModuleTaskEditor() {
        // Delegates with no manager, task or handle and non-advanced mode, so the module list is
        // requested with a null handle.
        this(null, null, null, false);
    }

    /**
     * constructor
     */
    public CgModuleTaskEditor(SMTaskEditorManager taskManager, 
                        SMTask task, 
                        SMRawDataRequest handle,
                        boolean isAdvanced) {
        // set the manager
        taskManager_ = (SMTaskEditorManagerEx)taskManager;
        // instanceof is false for a null manager, so parentFrame_ stays null in that case.
        if (taskManager_ instanceof Frame) {
            parentFrame_ = (Frame)taskManager_;
        }
        // get the handle
        handle_ = handle;
        // now create the panel
        CgData[] moduleList = getModuleNames();
        // The combo lists the sorted MDR modules; if that lookup fails it is built from an empty
        // array.
        selectModule_ = new CgComboBox(moduleList);
        // Index -1 leaves the combo blank until tableRowSelected selects the entry that matches a
        // row.
        selectModule_.setSelectedIndex(-1); // no default choice
        // Selecting a module fires moduleChanged, which only edits the table when editing_ is
        // true.
        selectModule_.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moduleChanged(e);
                }
            });
        // The order of this array matters: tableRowSelected maps none, load, enable, disable and
        // unload to combo indexes 0 to 4 in exactly this order.
        CgData[] actionList = new CgData[] {
	    new CgData(CgUtility.getI18nMsg("module.none"), null, NONE),
            new CgData(CgUtility.getI18nMsg("module.load"), null, LOAD),
            new CgData(CgUtility.getI18nMsg("module.enable"), null, ENABLE),
            new CgData(CgUtility.getI18nMsg("module.disable"), null, DISABLE),
            new CgData(CgUtility.getI18nMsg("module.unload"), null, UNLOAD)};
        // Each item's user data is the action string, which actionChanged reads and stores in the
        // action cell.
        selectAction_ = new CgComboBox(actionList);
        // No default action; the combo stays disabled until a module has been chosen for the row.
        selectAction_.setSelectedIndex(-1);
        selectAction_.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actionChanged(e);
                }
            });
        //
        CgTblColumnFormat colFormat[] = new CgTblColumnFormat[4];
        // All four columns are given a header and false for the same flag; the cells are filled
        // through the combos and buttons rather than by typing.
        colFormat[MODULE_COL] = new CgTblColumnFormat(CgUtility.getI18nMsg("module.moduleName"), false, null);
        colFormat[ACTION_COL] = new CgTblColumnFormat(CgUtility.getI18nMsg("module.selectAction"), false, null);
        colFormat[SCHEDULE_COL] = new CgTblColumnFormat(CgUtility.getI18nMsg("module.moduleSchedule"), false, null);
        colFormat[SECURITY_COL] = new CgTblColumnFormat(CgUtility.getI18nMsg("module.moduleSecurity"), false, null);
        //
        tablePanel_ = new CgTblPane(colFormat, false);
        // do not ask for confirmation of unsaved rows
        tablePanel_.setShowConfirmForRow(false);
        //
        Vector vdata = new Vector();
        // Four blank cells, one per column, make the initial entry row; its module cell has no
        // Module, so getOperationData and validateData skip or stop at it.
        vdata.add(new CgData(""));
        vdata.add(new CgData(""));
        vdata.add(new CgData(""));
        vdata.add(new CgData(""));
        // This row is later replaced when setOperationData calls setData with a full model.
        tablePanel_.addRow(vdata);
        //
        ModuleRenderer tblCellRenderer = new ModuleRenderer(this);
        //
        tablePanel_.addCgTblSelectListener(
            new CgTblSelectListener() {
                public void selectionOccurred(CgTblSelectEvent e) {
                    // Each selection change goes through tableRowSelected, which syncs the combos
                    // and button states to the new row.
                    tableRowSelected(e);
                }
            });
        // The light gray background is what ModuleRenderer uses for unselected rows, since it
        // copies table.getBackground().
        tablePanel_.getTable().setBackground(UcCommon.getLightGrayColor());
        tablePanel_.getTable().setColumnSelectionAllowed(false);
        // One renderer instance serves all four columns, so blank cells are blue and the editor's
        // selected row is highlighted in every column.
        tablePanel_.getTable().getColumnModel().getColumn(0).setCellRenderer(tblCellRenderer);
        tablePanel_.getTable().getColumnModel().getColumn(1).setCellRenderer(tblCellRenderer);
        tablePanel_.getTable().getColumnModel().getColumn(2).setCellRenderer(tblCellRenderer);
        tablePanel_.getTable().getColumnModel().getColumn(3).setCellRenderer(tblCellRenderer);
        // Column 0 is widened before layout and narrowed again after jbInit; the later widths are
        // the ones left in the column model.
        tablePanel_.getTable().getColumnModel().getColumn(0).setPreferredWidth(300);
        // A layout failure is only printed, and construction continues with whatever components
        // were added.
        try {
            // lay out the GUI
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // reset the column sizes after the layout
        tablePanel_.getTable().getColumnModel().getColumn(0).setPreferredWidth(200);
        tablePanel_.getTable().getColumnModel().getColumn(1).setPreferredWidth(150);
        //
        selectModule_.setEnabled(false);
        selectAction_.setEnabled(false);
        // localize
        localize();
        // select the first row
        tablePanel_.setRowSelectionInterval(0, 0);
        //
        setVisible(true);
    }

    /**
     * get the module names from the mdr
     */ 
    CgData[] getModuleNames() {
        //
        CgData[] moduleNames = null;
        // get the module info from the MDR
        try {
            //
            SMModuleInfo[] msis = CgUtility.getMDRModules(handle_);
            // The result array has one entry per MDR module, filled in sorted order below.
            moduleNames = new CgData[msis.length];
            // Sorted by toString so the combo lists modules in display order. If the MDR call
            // throws, an empty list is returned.
            Arrays.sort(msis, new Comparator() {
                // Orders by display string, so the combo shows modules alphabetically by their
                // toString text.
                public int compare(Object o1, Object o2) {
                    return ((SMModuleInfo)o1).toString().compareTo(((SMModuleInfo)o2).toString());
                }
                public boolean equals(Object o1, Object o2) {
                    return ((SMModuleInfo)o1).toString().equals(((SMModuleInfo)o2).toString());
                }
            });
            //
            Module module;
            // Modules from the MDR carry no instance, so each label equals the module info's own
            // toString text.
            for (int i = 0; i < msis.length; i++) {
                module = new Module(msis[i]);
                moduleNames[i] = new CgData(module.toString(),
                                            null, module);
            }           
        } catch(Exception e) {
            e.printStackTrace();
            moduleNames = new CgData[0];
        }
        //
        return moduleNames;        
    }

    /**
     * Fill the table from the task operations
     */
    public void setOperationData(SMTaskOperationData[] operationData) {
        // Rebuilds the whole table from operations in their given order. A load or a standalone
        // set opens a row and then absorbs following security sets for the same module and
        // instance. For example, load(x/mod/abc+i1?getset), set Security(x/mod/abc+i1?getset),
        // enable(x/mod/def) gives two rows: abc [i1] with load and security, then def with enable.
        // A blank entry row is appended at the end.
        String operation;
        String operand;
        // get the module and module instance from the operand
        String moduleName;
        String instanceName;
        // the row of data
        CgData[] tblRowData;
        // the rows of the table
        Vector newModelData = new Vector();
        //
        boolean noSchedule = false;
        Vector schedOpVector = null;
        Vector secOpVector = null;
        // 
        for (int i = 0; i < operationData.length; i++) {
            // Per-row defaults: not scheduled and no security, unless the branches below change
            // them.
            CgData scheduleData = NOTSCHEDULED;
            CgData securityData = NO_DATA;
            Module module = null;
            // table row of data
            tblRowData = new CgData[4];
            SMTaskOperationData operData = operationData[i];
            // an activetimewindow schedule counts as an enable operation
            operation = setToEnable(operData).getOperation();
            operand = operData.getOperand();
            // extract the module name from the URI operand parameter
            moduleName = getModuleNameFromOperand(operand);
            instanceName = getInstanceFromOperand(operand);
            // create the module object
            SMModuleInfo msi = getModuleInfo(moduleName);
            // set module info to undefined (special value)
            if (msi == null) {
                msi = new SMModuleInfo(moduleName, moduleName, "", "1.0", 
                                 1, moduleName, Locale.getDefault());
            }
            // reset instance name to undefined if not present
            module = new Module(instanceName, msi);
            // set the module text including the instance
            String moduleText = module.getModuleName();
            // The label is built from getModuleName rather than Module.toString, with the instance
            // in brackets only when it is present and non-empty.
            if (module.getInstanceName() != null && !module.getInstanceName().equals("")) {
                moduleText = moduleText + " [" + module.getInstanceName() + "]";
            }
            // the module name
            CgData moduleCGData = new CgData(moduleText);
            // load/enable/unload
            CgData actionData = null;
            // Only load and set open a group that can take further operations; the other actions
            // take exactly one operation each.
            if (operation.equals(LOAD) || operation.equals(SET)) {
                if (operation.equals(LOAD)) {
                    module.setLoadOperationData(operData);
                    actionData = new CgData(CgUtility.getI18nMsg("module.load"), null, operation);
                    // set the schedule data if there is a schedule
                    boolean hasSchedule = (operData.getValue() != null && !operData.getValue().equals("")) ||
                        (operData.getUserData() != null && operData.getUserData().indexOf("enabletimewindow") >= 0);
                    // For load, i is then advanced so the scan below starts at the next operation;
                    // for set, i stays on the set itself, which the scan meets first.
                    if (hasSchedule) {
                        scheduleData = SCHEDULED;
                    }
                    // see if the next operation is a related security op;
                    // if so, add the operation data the the module
                    i++;
                } else {
                    // we have a set operation without a load operation;
                    // create a load none operation; a SET may be related to a module
                    // instance on an instance other than that performed by the LOAD
                    SMTaskOperationData noOper = new SMTaskOperationData();
                    try {
                        noOper.setOperation(NONE);
                    } catch(Exception e) {
                    }
                    module.setOperation(noOper);
                    operation = NONE;
                    actionData = new CgData(CgUtility.getI18nMsg("standard.none"), null, NONE);
                }
                // The scan keeps consecutive security sets for the same operand. On anything else
                // it steps i back by one, so the outer loop's increment lands on that operation
                // and starts a new row with it.
                for (; i < operationData.length; i++) {
                    // scan to see if there are any more opers; we must create a module
                    // entry for each group of operations for a particuar operand
                    SMTaskOperationData oper = operationData[i];
                    String nextOperand = oper.getOperand();
                    String nextModuleName = getModuleNameFromOperand(nextOperand);
                    String nextInstanceName = getInstanceFromOperand(nextOperand);
                    // A change of module or instance ends the group; for example, abc+i1 followed
                    // by abc+i2 starts a new row for the same module.
                    if (moduleName != null && instanceName != null &&
                        (!moduleName.equals(nextModuleName) || !instanceName.equals(nextInstanceName))) {
                        // this is a new module + instance because the operand has changed
                        i--;
                        break;
                    }
                    // isSecurityOp reads the user data prefix; each security set for this operand
                    // is appended to the module's security array and the security cell shows set.
                    if (oper.getOperation().equals(SET) && isSecurityOp(oper)) {
                        // it is related (in security)
                        module.setSecurityOperationData(oper);
                        securityData = YES_DATA;
                    } else if (oper == operData) {
                        // the SET that opened this row is kept as it is
                        module.setOperation(oper);
                        break;
                    } else {
                        // not related
                        i--;
                        break;
                    }
                }
            }
            // Matches both plain enable operations and those converted by setToEnable, whose
            // enabletimewindow user data marks the row as scheduled.
            if (operation.equals(ENABLE)) {
                // setEnableOperationData files the operation by its name, so a converted schedule
                // lands in the plain enable slot because setToEnable named it enable.
                module.setEnableOperationData(operData);
                actionData = new CgData(CgUtility.getI18nMsg("module.enable"), null, operation);
                boolean hasSchedule = (operData.getValue() != null && !operData.getValue().equals("")) ||
                    (operData.getUserData() != null && operData.getUserData().indexOf("enabletimewindow") >= 0);
                if (hasSchedule) {
                    scheduleData = SCHEDULED;
                }
                securityData = NOTAPPLICABLE;
            }
            // Disable and unload rows carry their single operation as an other operation and show
            // not applicable in both status columns.
            if (operation.equals(DISABLE)) {
                module.setOperation(operData);
                actionData = new CgData(CgUtility.getI18nMsg("module.disable"), null, operation);
                scheduleData = NOTAPPLICABLE;
                securityData = NOTAPPLICABLE;
            }
            if (operation.equals(UNLOAD)) {
                module.setOperation(operData);
                actionData = new CgData(CgUtility.getI18nMsg("module.unload"), null, operation);
                securityData = NOTAPPLICABLE;
                scheduleData = NOTAPPLICABLE;
            }
            // A none row, from a standalone set, has no schedule; its security cell keeps whatever
            // the scan found.
            if (operation.equals(NONE)) {
                scheduleData = NOTAPPLICABLE;
            }
            // create the module
            moduleCGData.setUserData(module);
            // fill in the table row of data
            //
            tblRowData[MODULE_COL] = moduleCGData;
            // An operation matching none of the branches leaves actionData null, so its action
            // cell is empty.
            tblRowData[ACTION_COL] = actionData;
            tblRowData[SCHEDULE_COL] = scheduleData;
            tblRowData[SECURITY_COL] = securityData;
            // set the row into the data model
            newModelData.add(tblRowData);
        }
        // add the default last row
        tblRowData = new CgData[4];
        // The trailing blank row is the entry row; getOperationData stops one short of it.
        tblRowData[MODULE_COL] = new CgData("");
        tblRowData[ACTION_COL] = new CgData("");
        tblRowData[SCHEDULE_COL] = new CgData("");
        tblRowData[SECURITY_COL] = new CgData("");
        newModelData.add(tblRowData);
        //
        CgData[][] cgTblModelData = new CgData[newModelData.size()][];
        newModelData.copyInto(cgTblModelData);
        // setData replaces the whole model; the last, blank row is then selected, so the combos
        // start cleared.
        tablePanel_.setData(cgTblModelData);
        int row = tablePanel_.getRowCount() - 1;
        tablePanel_.setRowSelectionInterval(row, row);
    }
//
    private boolean isScheduleOp(SMTaskOperationData smtod) {
        return (smtod.getUserData().startsWith("Schedule"));
    }
    /**
     * Security operations are recognized by a user data prefix of Security; this reads getUserData
     * directly.
     */
    private boolean isSecurityOp(SMTaskOperationData smtod) {
        return (smtod.getUserData().startsWith("Security"));
    }
//
    private String getModuleNameFromOperand(String operand) {
        // strip the protocol
        String moduleName = operand;
        // Strips an operand down to the module name. For example, x/mod/abc+i1?getset becomes
        // abc+i1?getset after /mod/, abc+i1 after the ?getset cut, and abc after the plus; abc:i1
        // becomes abc at the colon.
        int idx;
        // Adding 5 skips the five characters of /mod/ itself.
        if ((idx = moduleName.indexOf("/mod/")) >= 0) {
            moduleName = moduleName.substring(idx + 5);
        }
        if ((idx = moduleName.indexOf("?getset")) >= 0) {
            moduleName = moduleName.substring(0, idx);
        }
        // find the colon variable in the moduleName
        if ((idx = moduleName.indexOf(":")) != -1) {
            moduleName = moduleName.substring(0, idx);
        }
        // also strip anything after a plus
        if ((idx = moduleName.indexOf("+")) != -1) {
            moduleName = moduleName.substring(0, idx);
        }
        //
        return moduleName;
    }

    /**
     * Returns the text after a plus or a colon, cut at the first question mark. For example,
     * x/mod/abc+i1?getset gives i1?getset and then i1, while abc:i1 gives i1; an operand with
     * neither plus nor colon comes back unchanged and yields null.
     */
    private String getInstanceFromOperand(String operand) {
        String instanceName = operand;
        // get the plus index first
        int idx = -1;
        // take the part after a plus
        if ((idx = instanceName.indexOf("+")) != -1) {
            // The plus is checked first, so a colon that comes after the plus splits the remainder
            // again.
            instanceName = instanceName.substring(idx + 1);
        }
        // then the part after a colon
        if ((idx = instanceName.indexOf(":")) != -1) {
            instanceName = instanceName.substring(idx + 1);
        }
        //
        if (instanceName.equals(operand)) {
            // this was a single instance operation
            return null;                
        }
        // remove the ? part
        if ((idx = instanceName.indexOf("?")) != -1) {
            // Drops a query part such as ?getset that follows the instance.
            instanceName = instanceName.substring(0, idx);
        }
        //
        return instanceName;
    }

    /**
     * Queries the MDR again on every call, so setOperationData makes one lookup per operation. It
     * matches on getModule, not getModuleName, and returns null when the lookup throws or nothing
     * matches.
     */
    private SMModuleInfo getModuleInfo(String moduleName) {
        SMModuleInfo[] mis = null;
        try {
            mis = CgUtility.getMDRModules(handle_);
        } catch(Exception e) {
        }
        if (mis == null) {
            return null;
        }
        for (int i = 0; i < mis.length; i++) {
            if (moduleName.equals(mis[i].getModule())) {
                return mis[i];
            }
        }
        //
        return null;
    }

    /**
     * Collect the task operations from the table
     */
    public SMTaskOperationData[] getOperationData() {
        // the size of the data arrays is the row size - 1 (for the last row)
        int size = tablePanel_.getRowCount() - 1;
        //
        CgData cgData;
        // The blank entry row is excluded from the count. Each remaining row contributes, in
        // order, its load, its enable, its other operations except none, and its security
        // operations, so a load row with two security sets yields load, set, set, which
        // setOperationData groups back into one row.
        Vector opVector = new Vector();
        Module module;
        for (int i = 0; i < size; i++) {
            // Rows without a module cell, or whose cell has no Module, contribute nothing.
            cgData = (CgData)tablePanel_.getValueAt(i, MODULE_COL);
            if (cgData == null) {
                continue;
            } 
            module = (Module)cgData.getUserData();
            //
            if (module == null) {
                continue;
            }
            if (module.getLoadOperationData() != null) {
                opVector.addElement(module.getLoadOperationData());
            }
            if (module.getEnableOperationData() != null) {
                opVector.addElement(module.getEnableOperationData());
            }
            SMTaskOperationData[] ops = module.getOperations();
            if (ops != null) {
                for (int j = 0; j < ops.length; j++) {
                    // None placeholders, created for standalone sets or chosen in the action
                    // combo, are never emitted.
                    if (ops[j] != null && !ops[j].getOperation().equals(NONE)) {
                        opVector.addElement(ops[j]);
                    }
                }
            }
            // Security operations come last for each row, which is the order setOperationData's
            // scan expects after a load.
            SMTaskOperationData[] secOps = module.getSecurityOperationData();
            if (secOps != null) {
                for (int k = 0; k < secOps.length; k++) {
                    if (secOps[k] != null) {
                        opVector.addElement(secOps[k]);
                    }
                }
            }
        }
        //
        SMTaskOperationData[] taskOperationData = new SMTaskOperationData[opVector.size()];
        opVector.copyInto(taskOperationData);
        //
        return taskOperationData;
    }

    /**
     * Validates the provided task data; called when saving operations
     */
    public boolean validateData() {
        // get the row count
        int rowCount = tablePanel_.getRowCount();
        // if this is a new a task, do not return false since we
        // really haven't added anything; we scan the data only to make
        // sure there are no empty rows
        for (int row = 0; row < rowCount; row++) {
            // The scan stops at the first row with no Module, which for a complete table is the
            // blank entry row.
            CgData rowData = (CgData)tablePanel_.getValueAt(row, MODULE_COL); 
            if (rowData == null) {
                break;
            }
            // A row with a module but no stored operation of any kind, such as one still waiting
            // for an action, fails with task.incompleteData.
            Module module = (Module)rowData.getUserData(); 
            if (module == null) {
                break;
            }
            // get the module and variables
            if (module.getLoadOperationData() == null &&
                module.getEnableOperationData() == null &&
                module.getSecurityOperationData() == null &&
                module.getOperations() == null) {
                ((SMTaskEditorManager)taskManager_).setStatusMessage(CgUtility.getI18nMsg("task.incompleteData"));
                return false;
            }
            //
            SMTaskOperationData loadOperData; 
            // if this is a multiple instance load op, we must make 
            // sure there is a description
            if (module.isMultiInstance() && ((loadOperData = module.getLoadOperationData()) != null)) {
                if (loadOperData.getUserData() == null || loadOperData.getUserData().indexOf("instanceName") < 0) {
                    ((SMTaskEditorManager)taskManager_).setStatusMessage(CgUtility.getI18nMsg("module.noDescription"));
                    return false;
                }
            }
        }
        // A second pass over the flattened operations rejects any operation whose name is null or
        // empty.
        SMTaskOperationData[] taskOpData = getOperationData();
        for (int i = 0; i < taskOpData.length; i++) {
            String op = taskOpData[i].getOperation();
            if (op == null || op.equals("")) {
                ((SMTaskEditorManager)taskManager_).setStatusMessage(CgUtility.getI18nMsg("task.incompleteData"));
                return false;
            }
        }
        //
        return true;
    }

    /**
     * Whether the action is one of the module actions
     */
    private boolean isModuleAction(String action) {
        // SET is not in this list, so actionChanged stores no operation for any action value
        // outside these five.
        return action.equals(LOAD) || action.equals(ENABLE) || action.equals(UNLOAD) ||
            action.equals(DISABLE) || action.equals(NONE);
    }
 
    /**
     * Nothing to clean up
     */
    public void cleanup() {
        // no op
    }

    /**
     * Localize the buttons and labels
     */
    private void localize() {
        // The label width follows the manager's task name label so the labels line up with it;
        // without a manager, the label's own preferred width is used.
        int textWidth = (taskManager_ != null) ? taskManager_.getTaskNameLabelWidth()
            : selectModuleLabel_.getPreferredSize().width;
        // module
        selectModuleLabel_.setLabelFor(selectModule_);
        // The label height of 23 replaces the 18 set in jbInit, because localize runs after
        // layout.
        selectModuleLabel_.setMinimumSize(new Dimension(textWidth, 23));
        selectModuleLabel_.setPreferredSize(new Dimension(textWidth, 23));
        selectModuleLabel_.setText(CgUtility.getI18nMsg("module.selectModule") + ":");
        // action
        selectActionLabel_.setMinimumSize(new Dimension(textWidth, 23));
        selectActionLabel_.setPreferredSize(new Dimension(textWidth, 23));
        selectActionLabel_.setText(CgUtility.getI18nMsg("module.selectAction") + ":");
        selectActionLabel_.setLabelFor(selectAction_);
        // button
        loadButton_.setText(CgUtility.getI18nMsg("module.loadParameters") + "...");
        scheduleButton_.setText(CgUtility.getI18nMsg("module.setSchedule") + "...");
        securityButton_.setText(CgUtility.getI18nMsg("module.setSecurity") + "...");
        deleteButton_.setText(CgUtility.getI18nMsg("standard.deleteEntry"));
    }
        
    /**
     * Layout the GUI.  Arrange the buttons and labels in a GridBagLayout.
     */
    private void jbInit() throws Exception {
        // Grid layout: module and action labels with their combos sit in rows 0 and 1, the table
        // spans columns 0 to 2 over rows 2 to 5, and the four buttons sit in column 3, one per
        // row.
        this.setLayout(mainGridBagLayout_);
        // Every button starts disabled; enableButtons turns them on according to the selected
        // row's action.
        loadButton_.setEnabled(false);
        loadButton_.setText("load");
        
        loadButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadButton__actionPerformed(e);
            }
        });
        scheduleButton_.setEnabled(false);
        scheduleButton_.setText("schedule");
        scheduleButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scheduleButton__actionPerformed(e);
            }
        });
        securityButton_.setEnabled(false);
        securityButton_.setText("security");
        securityButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                securityButton__actionPerformed(e);
            }
        });
        deleteButton_.setEnabled(false);
        deleteButton_.setText("delete");
        deleteButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButton__actionPerformed(e);
            }
        });
        // 
        this.setMinimumSize(new Dimension(10, 10));
        this.setPreferredSize(new Dimension(10, 10));
        // 
        selectModuleLabel_.setMaximumSize(new Dimension(130, 18));
        selectModuleLabel_.setMinimumSize(new Dimension(130, 18));
        selectModuleLabel_.setPreferredSize(new Dimension(130, 18));
        selectModuleLabel_.setText("selectModule");
        // 
        selectActionLabel_.setMaximumSize(new Dimension(130, 18));
        selectActionLabel_.setMinimumSize(new Dimension(130, 18));
        selectActionLabel_.setPreferredSize(new Dimension(130, 18));
        selectActionLabel_.setText("selectAction");
        //
        this.add(tablePanel_, new GridBagConstraints(0, 2, 3, 4, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        this.add(loadButton_, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        this.add(scheduleButton_, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 0), 0, 0));
        this.add(securityButton_, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 0), 0, 0));
        // The delete button is anchored north in the last button row, keeping it under the others
        // as the table grows.
        this.add(deleteButton_, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 0, 0), 0, 0));
        this.add(selectModuleLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectActionLabel_, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectModule_, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectAction_, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(7, 0, 3, 0), 0, 0));
    }

    /**
     * Edit the load parameters of the selected row
     */
    void loadButton__actionPerformed(ActionEvent e) {
        // Also called by actionChanged with a null event for multi-instance loads; the event is
        // not read. The dialog starts from the row's existing load operation when that has user
        // data, otherwise from the module's target URL.
        try {
            // get the selected row
            int row = tablePanel_.getSelectedRow();
            // create the operation
            SMTaskOperationData operData = new SMTaskOperationData();
            operData.setOperation(LOAD);
            Module module = (Module)((CgData)tablePanel_.getValueAt(row, MODULE_COL)).getUserData();
            operData.setOperand(module.getOperand());
            //
            CgTaskOperationListener tol = new CgTaskOperationListener() {
		// The dialog's operations are all renamed load, only the first becomes the row's load
		// operation, and the task is marked modified.
		public void taskOperationChanged(CgTaskOperationEvent tol) {
                    SMTaskOperationData[] operData = tol.getTaskOpeations();
                    // set the operation (this is a LOAD)
                    setActions(LOAD, operData);
                    module.setLoadOperationData(operData[0]);
                    // one only oper
                    ((SMTaskEditorManager)taskManager_).setModified(true);
                }
            };
            // show the modal dialog with the "how to schedule" tooltip
            boolean enableToolTip = true;
            SMTaskOperationData[] attrData = null;
            // first try to get the attribute data from the module
            //
            SMTaskOperationData loadOperationData = module.getLoadOperationData();
            //
            ((SMTaskEditorManager)taskManager_).setBusy(true);
            //
            CgAttributeModifier am;
            // Non-empty user data marks a load that has already been edited, so its stored
            // parameters are reopened instead of starting from the module URL.
            if (loadOperationData != null && loadOperationData.getUserData() != null && !loadOperationData.getUserData().equals("")) {
                am = new CgAttributeModifier(parentFrame_,
                    new SMTaskOperationData[] {loadOperationData}, handle_,
                    tol, 0, enableToolTip, true);
            } else {
                am = new CgAttributeModifier(parentFrame_,
                    module.getTargetUrl(),
                    handle_, tol, 0, enableToolTip, true);
            }
            am.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    ((SMTaskEditorManager)taskManager_).setBusy(false);
                }                
            });
            // Placed next to the load button.
            am.setLocationRelativeTo(loadButton_);
            am.setVisible(true);
            //
        } catch(Exception ex) {
            ((SMTaskEditorManager)taskManager_).setBusy(false);
            ex.printStackTrace();
        }
    }

    /**
     * Edit the schedule of the selected row
     */
    void scheduleButton__actionPerformed(ActionEvent e) {
        //
        try {
            // get selected row
            final int row = tablePanel_.getSelectedRow();
            // Row and module are captured before any dialog opens, so results apply to the row
            // that was selected when the button was pressed.
            final Module module = (Module)((CgData)tablePanel_.getValueAt(row, MODULE_COL)).getUserData();
            //
            CgTaskOperationListener tol = new CgTaskOperationListener() {
                public void taskOperationChanged(CgTaskOperationEvent tol) {
                    SMTaskOperationData[] operData = tol.getTaskOpeations();
                    String actionText = (String)((CgData)tablePanel_.getValueAt(row, ACTION_COL)).getUserData();
                    if (actionText.equals(LOAD)) {
                        module.setLoadOperationData(operData[0]);
                        // check if has schedule
                        if ((operData[0].getValue() != null && !operData[0].getValue().equals("")) ||
                            (operData[0].getUserData() != null && operData[0].getUserData().indexOf("enabletimewindow") >= 0)) {
                            tablePanel_.setValueAt(SCHEDULED, row, SCHEDULE_COL);
                        } else {
                            tablePanel_.setValueAt(NOTSCHEDULED, row, SCHEDULE_COL);
                        }
                    } else {
                        if (operData[0].getValue() != null && operData[0].getValue().indexOf("activetimewindow") >= 0) {
                            module.setEnableOperationData(operData[0]);
                            tablePanel_.setValueAt(SCHEDULED, row, SCHEDULE_COL);
                        } else {
                            tablePanel_.setValueAt(NOTSCHEDULED, row, SCHEDULE_COL);
                        }
                    }                 
                }
            };
            // get the operation (this will be LOAD or ENABLE)
            SMTaskOperationData[] attrData = null;
            SMTaskOperationData loadEnableOperationData;
            // A load row schedules its load operation; any other row schedules
            // getEnableOperationData, which can be null, in which case getSchedule shows nothing.
            // enableButtons enables this button only for load and enable rows.
            String actionText = (String)((CgData)tablePanel_.getValueAt(row, ACTION_COL)).getUserData();
            if (actionText.equals(LOAD)) {
                loadEnableOperationData = module.getLoadOperationData();
            } else {
                loadEnableOperationData = module.getEnableOperationData();
            }
            getSchedule(loadEnableOperationData);
            //
        } catch(Exception ex) {
            ((SMTaskEditorManager)taskManager_).setBusy(false);
            ex.printStackTrace();
        }
    }

    /**
     * set the schedule for a LOAD or ENABLE operation
     */ 
    private void getSchedule(SMTaskOperationData operData) {
        //
        if (operData == null) {
            return;
        }
        String operation = operData.getOperation();
        // The operation's current value seeds the scheduler with its existing schedule.
        String oldTimeString = operData.getValue();
        String newTimeString;
        ((SMTaskEditorManager)taskManager_).setBusy(true);
        // Busy is cleared by the window listener when the scheduler closes; the result is read
        // once setVisible returns.
        CgModuleScheduler tfs = new CgModuleScheduler(parentFrame_, oldTimeString);
        tfs.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                ((SMTaskEditorManager)taskManager_).setBusy(false);
            }                
        });
        tfs.setVisible(true);
        try {
            if (!tfs.isCancelled()) {
                // Any close that is not a cancel marks the selected row scheduled, even when the
                // returned string is empty.
                tablePanel_.setValueAt(SCHEDULED, tablePanel_.getSelectedRow(), SCHEDULE_COL);
                // set the schedule even if empty
                newTimeString = tfs.getTimexString();
                operData.setValue(newTimeString);
                // The new schedule string is stored as the operation's value with value type
                // java.lang.String.
                operData.setValueType("java.lang.String");
                ((SMTaskEditorManager)taskManager_).setModified(true);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Edit the security of the selected row
     */
    void securityButton__actionPerformed(ActionEvent e) {
        try {
            // get selected row
            final int row = tablePanel_.getSelectedRow();
            final Module module = (Module)((CgData)tablePanel_.getValueAt(row, MODULE_COL)).getUserData();
            //
            CgTaskOperationListener tol = new CgTaskOperationListener() {
                // All returned operations are renamed set and replace the module's whole security
                // array, and the security cell changes to set.
                public void taskOperationChanged(CgTaskOperationEvent tol) {
                    SMTaskOperationData[] operData = tol.getTaskOpeations();
                    // set the operation (this is a SET operation)
                    setActions(SET, operData);
                    module.setSecurityOperationData(operData);
                    tablePanel_.setValueAt(YES_DATA, row, SECURITY_COL);
                    ((SMTaskEditorManager)taskManager_).setModified(true);
                }
            };
            ((SMTaskEditorManager)taskManager_).setBusy(true);
            //
            CgAttributeModifier am;
            // A cell still equal to NO_DATA has no stored security, so the dialog starts from the
            // module's target URL; otherwise it reopens the stored security operations.
            boolean isDefault = ((CgData)tablePanel_.getValueAt(row, SECURITY_COL)).equals(NO_DATA);
            if (isDefault) {
                am = new CgAttributeModifier(parentFrame_,
                    module.getTargetUrl(),
                    handle_, tol, 1);
            } else {
                SMTaskOperationData[] attrData = null;
                //
                attrData = module.getSecurityOperationData();
                //
                am = new CgAttributeModifier(parentFrame_,
                    attrData, handle_, tol, 1);
            }
            am.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    ((SMTaskEditorManager)taskManager_).setBusy(false);
                }
            });
            am.setLocationRelativeTo(securityButton_);
            am.setVisible(true);
        } catch(Exception ex) {
            ((SMTaskEditorManager)taskManager_).setBusy(false);
            ex.printStackTrace();
        }
        //
    }

    /**
     * Delete the selected row
     */
    void deleteButton__actionPerformed(ActionEvent e) {
        //
        int row = tablePanel_.getSelectedRow();
        // No selected row, so nothing is deleted.
        if (row < 0) {
            return;
        }
        //
        if (row == tablePanel_.getRowCount() - 1) {
            // Deleting the blank entry row just recreates it, so there is no confirmation and the
            // task is not marked modified.
            tablePanel_.deleteRow(row);
            tablePanel_.getTable().newCreatingRow();
            if (tablePanel_.getRowCount() > 1) {
                // Moves the selection to the row above when one exists; the selection is set again
                // after this branch.
                tablePanel_.getTable().setRowSelectionInterval(row - 1, row - 1);
            }
        } else {
            // confirm the delete
            if (!CgUtility.confirmDelete(this, CgUtility.getI18nMsg("standard.askDeleteEntry"))) {
                return;
            }
            //
            tablePanel_.deleteRow(row);
            ((SMTaskEditorManager)taskManager_).setModified(true);
        }
        //
        tablePanel_.setRowSelectionInterval(row, row);
    }

    /**
     * Set the operation of each task operation
     */
    private void setActions(int row, SMTaskOperationData[] operData) {
        setActions((String)((CgData)tablePanel_.getValueAt(row, ACTION_COL)).getUserData(), operData);
    }
    private void setActions(String action,  SMTaskOperationData[] operData) {
        // Each operation gets the same name; an SMLengthException is ignored and leaves that one
        // operation's name unchanged.
        for (int i = 0; i < operData.length; i++) {
            try {
                operData[i].setOperation(action);
            } catch(SMLengthException e) {
            }
        }
    }

    /**
     * get the module out of the combo box and set it into the current
     * selected row
     */
    private void moduleChanged(ActionEvent e) {
        //
        int row = tablePanel_.getSelectedRow();
        // do not allow the data model to be changed if 
        // we are in the process of setting up the table's
        // target (an actionChanged() event comes in which
        // thinks it needs to set the data
        if (!editing_ || row < 0 || row > tablePanel_.getRowCount() - 1 || 
            e == null) {
            // tableRowSelected clears editing_ before it moves the combo selection, so the
            // ActionEvents that causes end here and do not reset the row.
            return;
        }
        // 
        CgData item = (CgData)((JComboBox)e.getSource()).getSelectedItem();
        // return if the item is null
        if (item == null) {
            return;
        }
        //
        selectAction_.setEnabled(true);
        loadButton_.setEnabled(false);
        scheduleButton_.setEnabled(false);
        securityButton_.setEnabled(false);
        //
        Module module = (Module)item.getUserData();
        // must prompt for an instance name
        if (module.isMultiInstance()) {
            // Multi-instance modules need an instance name; the prompt's parent is the manager
            // only when it is a JFrame.
            String instanceName = CgUtility.getInstanceName(taskManager_ instanceof JFrame ? (JFrame)taskManager_ : null);
            if (instanceName == null) {
                // A cancelled prompt restores the working cell and leaves the row unchanged.
                tablePanel_.resetWorkingCell();
                return;
            }
            // A fresh Module ties the entered instance to the same module info; for a
            // single-instance module the combo item's own Module object is put in the row.
            module = new Module(instanceName, module.getModuleInfo());
        } 
        CgData cgData = new CgData(module.toString(),
                                 null, module);
        // set the cell values
        tablePanel_.setValueAt(cgData, row, MODULE_COL);
        // The other cells are blanked, so a row with a changed module has no action until one is
        // chosen.
        tablePanel_.setValueAt(new CgData(""), row, ACTION_COL);
        tablePanel_.setValueAt(new CgData(""), row, SCHEDULE_COL);
        tablePanel_.setValueAt(new CgData(""), row, SECURITY_COL);
        //
        ((SMTaskEditorManager)taskManager_).setModified(true);             
        //
    }

    /**
     * Apply the action chosen in the combo box to the selected row
     */
    private void actionChanged(ActionEvent e) {
        String action = null;
        // get the selected row
        int row = tablePanel_.getSelectedRow();
        // do not allow the data model to be changed if 
        // we are in the process of setting up the table's
        // target (an actionChanged() event comes in which
        // thinks it needs to set the data
        if (!editing_ || row < 0 || row > tablePanel_.getRowCount() - 1 || 
            e == null) {
            // Same guard as in moduleChanged: combo updates made by tableRowSelected, or made with
            // no valid row, leave the row alone.
            return;
        }
        // get the module; mark it is changed
        CgData targetData = (CgData)tablePanel_.getValueAt(row, MODULE_COL); 
        if (targetData == null) {
            // An action with no module in the row is undone by resetting the working row.
            tablePanel_.resetWorkingRow();
            return;
        }
        Module module = (Module)targetData.getUserData(); 
        if (module == null) {
            return;
        }
        // get the action
        CgData actionData = (CgData)((JComboBox)e.getSource()).getSelectedItem();
        if (actionData == null) {
            return;
        }
        action = (String)actionData.getUserData();
        // module.cleanup then follows, so every action change drops all previously stored
        // operations, including security and schedule.
        if (action == null) {
            return;
        }
        //
        // clean up any previous operations
        module.cleanup();
        // create the appropriate data
        if (isModuleAction(action)) {
            // The operand comes from Module.getOperand, which is abc or abc:i1, the colon form
            // getInstanceFromOperand also accepts.
            SMTaskOperationData operData = new SMTaskOperationData();
            try {
                if (action.equals(LOAD)) {
                    operData.setOperation(LOAD);
                    operData.setOperand(module.getOperand());
                    operData.setUserData(null);
                    module.setLoadOperationData(operData);
                    // redefine the operand to handle multiple instance modules
                    if (module.isMultiInstance()) {
                        // A multi-instance load opens the load dialog at once so that its
                        // parameters, including the instance, can be set.
                        loadButton__actionPerformed(null);
                    }
                } else if (action.equals(ENABLE)) {
                    operData.setOperation(ENABLE);
                    operData.setOperand(module.getOperand());
                    module.setEnableOperationData(operData);
                } else {
                    // Disable, unload and none are kept as other operations; getOperationData
                    // drops the none ones when saving.
                    operData.setOperation(action);
                    operData.setOperand(module.getOperand());
                    // set the specific operation
                    module.setOperation(operData);
                }
            } catch(SMLengthException le) {
            }
        }
        //
        tablePanel_.setValueAt(actionData, row, ACTION_COL);
        // delegate a not applicable schedule if it is not LOAD or ENABLE
        if (action.equals(NONE) || action.equals(DISABLE) || action.equals(UNLOAD)) { 
            // Only load and enable can be scheduled, so those two start as not scheduled and the
            // rest as not applicable.
            tablePanel_.setValueAt(NOTAPPLICABLE, row, SCHEDULE_COL);
        } else {
            tablePanel_.setValueAt(NOTSCHEDULED, row, SCHEDULE_COL);
        }
        // delegate a not applicable security if it is not LOAD or NONE
        if (action.equals(DISABLE) || action.equals(UNLOAD) || action.equals(ENABLE)) {
            // Load and none start with security not set, which securityButton treats as default;
            // the other actions get not applicable.
            tablePanel_.setValueAt(NOTAPPLICABLE, row, SECURITY_COL);
        } else {
            tablePanel_.setValueAt(NO_DATA, row, SECURITY_COL);
        }
        // create a new row
        if (tablePanel_.getRowCount() == row + 1) {
            // Giving the blank entry row an action turns it into a real row, so a new blank row is
            // appended and the edited row is reselected.
            Vector vdata = new Vector();
            vdata.add(new CgData(""));
            vdata.add(new CgData(""));
            vdata.add(new CgData(""));
            vdata.add(new CgData(""));
            tablePanel_.getTable().insertRow(vdata, tablePanel_.getRowCount());
            // new row takes effect
            tablePanel_.setRowSelectionInterval(row, row);
        }
        //
        ((SMTaskEditorManager)taskManager_).setModified(true);             
        // The button states are refreshed for the action just chosen.
        enableButtons(row);
        //
    }

    /**
     * Show the buttons associated with the table row
     */
    private void tableRowSelected(CgTblSelectEvent tse) {
        // start editing
        editing_ = false;
        // 
        int row = tablePanel_.getSelectedRow();
        // editing_ was cleared above so the setSelectedIndex calls below do not feed back into
        // moduleChanged or actionChanged; every return path in this method sets it back to true.
        int rowCount = tablePanel_.getRowCount();
        //
        selectModule_.setEnabled(true);
        enableButtons(row);
        //
        if (row >= 0 && row == rowCount - 1) {
            // Selecting the entry row clears its module cell and the module combo and disables the
            // action combo until a module is picked.
            tablePanel_.setValueAt(new CgData(""), row, MODULE_COL);
            selectModule_.setSelectedIndex(-1);
            selectAction_.setEnabled(false);
            editing_ = true;
            return;
        }
        //
        CgData targetData = (CgData)tablePanel_.getValueAt(row, MODULE_COL);
        Module module;
        if (targetData == null) {
            editing_ = true;
            return;
        } else {
            module = (Module)targetData.getUserData();
        }
        //
        for (int i = 0; i < selectModule_.getItemCount(); i++) {
            Module mod = (Module)((CgData)selectModule_.getItemAt(i)).getUserData();
            if (module.getModuleName().equals(mod.getModuleName())) {
                selectModule_.setSelectedIndex(i);
                break;
            }
        }
        // set the action
        String action = (String)((CgData)tablePanel_.getValueAt(row, ACTION_COL)).getUserData();
        // The index mapping follows the order of actionList in the constructor; an unknown or
        // missing action clears the combo.
        if (action == null) {
            selectAction_.setSelectedIndex(-1);
        } else if (action.equals(NONE)) {
            selectAction_.setSelectedIndex(0);
        } else if (action.equals(LOAD)) {
            selectAction_.setSelectedIndex(1);
        } else if (action.equals(ENABLE)) {
            selectAction_.setSelectedIndex(2);
        } else if (action.equals(DISABLE)) {
            selectAction_.setSelectedIndex(3);
        } else if (action.equals(UNLOAD)) {
            selectAction_.setSelectedIndex(4);
        } else {
            selectAction_.setSelectedIndex(-1);
        }
        // enable action
        selectAction_.setEnabled(tablePanel_.getValueAt(row, MODULE_COL) != null);
        //
        tablePanel_.resetWorkingRow();
        editing_= true;
        //
    }

    /**
     * enable buttons depending on the row
     */
    private void enableButtons(int row) {
        // if we are in the last row, leave the buttons disabled
        if (row == tablePanel_.getRowCount() - 1) {
            // The blank entry row offers no dialogs and nothing to delete.
            loadButton_.setEnabled(false);
            scheduleButton_.setEnabled(false);
            securityButton_.setEnabled(false);
            deleteButton_.setEnabled(false);
            return;
        }            
        //
        CgData actionData = (CgData)tablePanel_.getValueAt(row, ACTION_COL);
        // Load enables load, schedule and security; enable enables schedule only; none enables
        // security only; disable, unload and empty actions enable none of the three.
        if (actionData != null && actionData.getUserData() != null && 
            actionData.getUserData().equals(LOAD)) {
            loadButton_.setEnabled(true);
            scheduleButton_.setEnabled(true);
            securityButton_.setEnabled(true);
        } else if (actionData != null && actionData.getUserData() != null && 
            actionData.getUserData().equals(ENABLE)) {
            loadButton_.setEnabled(false);
            scheduleButton_.setEnabled(true);
            securityButton_.setEnabled(false);
        } else if (actionData != null && actionData.getUserData() != null && 
            actionData.getUserData().equals(NONE)) {
            loadButton_.setEnabled(false);
            scheduleButton_.setEnabled(false);
            securityButton_.setEnabled(true);
        } else {
            loadButton_.setEnabled(false);
            scheduleButton_.setEnabled(false);
            securityButton_.setEnabled(false);
        }
        // Delete is available on every row except the blank entry row.
        deleteButton_.setEnabled(true);
    }

    /**
     * disable all buttons 
     */
    private void disableButtons() {
        loadButton_.setEnabled(false);
        scheduleButton_.setEnabled(false);
        securityButton_.setEnabled(false);
        deleteButton_.setEnabled(false);
    }

    // turn an activetimewindow schedule operation into an enable operation
    private SMTaskOperationData setToEnable(SMTaskOperationData operation) {
        //
        SMTaskOperationData enabledOperation = new SMTaskOperationData();
        // Only an operation whose user data is exactly Schedule#$#activetimewindow is converted;
        // any other operation is returned as it is.
        if (!"Schedule#$#activetimewindow".equals(operation.getUserData())) {
            return operation;
        }
        try {
            // get the value of the operation
            String valueString = operation.getValue();
            // Without activetimewindow in the value the operation is also returned unchanged.
            if (valueString.indexOf("activetimewindow") < 0) {
                return operation;
            }
            enabledOperation.setOperation("enable");
            // Drops the first five characters of the operand and keeps what comes before ?getset;
            // for example, 12345abc?getset gives abc.
            String operand = operation.getOperand().substring(5);
            enabledOperation.setOperand(operand.substring(0, operand.indexOf("?getset")));
            // "activetimewindow = {{value}}"
            String value = valueString.substring(valueString.indexOf("{") + 1);
            value = value.substring(value.indexOf("{") + 1);
            value = value.substring(0, value.indexOf("}"));
            // The time window is carried in the user data as enabletimewindow = "xyz", which
            // setOperationData's schedule check looks for; value and value type are cleared.
            enabledOperation.setUserData("enabletimewindow = " + "\"" + value + "\"");
            enabledOperation.setValueType("");
            enabledOperation.setValue("");
        } catch(Exception e) {
        }
        //
        return enabledOperation;
    }

    /**
     * Module data
     */
    class Module {
        //
        // the module
        private SMModuleInfo minfo_;
        // the instance
        private String instance_;
        // security ops can be multi valued
        private SMTaskOperationData[] securityData_ = null;
        // load operation
        private SMTaskOperationData loadOperationData_ = null;
        // enable operation
        private SMTaskOperationData enableOperationData_ = null;
        // scheduled enable operation (not an "enable" operation)
        private SMTaskOperationData enableScheduleOperationData_ = null;
        //
        private Vector otherOperationData_ = new Vector();
        /**
         * construct a module without an instance name
         */
        public Module(SMModuleInfo minfo) {
            // A module with no instance, as listed in the module combo.
            minfo_ = minfo;
            // 
        }

        public Module(SMModuleInfo minfo, String operand) {
            minfo_ = minfo;
            // operand is not checked for null
            int plusIndex = operand.indexOf("+");
            // plusIndex > 0 ignores a "+" at position 0, so an operand starting with "+" gives no
            // instance.
            if (plusIndex > 0) {
                instance_ = operand.substring(plusIndex + 1);
            }
        }

        /**
         * construct a multi instance module
         */
        public Module(String instanceName, SMModuleInfo minfo) {
            // A module tied to an instance name, as created after the instance prompt and in
            // setOperationData.
            instance_ = instanceName;
            minfo_ = minfo;
        }

        public String getModuleId() {
            return minfo_.getModuleId();
        }

        public SMModuleInfo getModuleInfo() {
            return minfo_;
        }

        public boolean isMultiInstance() {
            return minfo_.isMultiInstance();
        }
    
        /**
         * Operation operand form: abc without an instance and abc:i1 with one.
         */
        public String getOperand() {
            // no instance
            if (instance_ == null) {
                return minfo_.getModule();
            }
            // instance
            return minfo_.getModule() + ":" + instance_;
        }

        /**
         * URL form given to the attribute dialogs: mod/abc, or mod/abc+i1 with a plus for an
         * instance.
         */
        public String getTargetUrl() {
            String shortUri = "";
            if (instance_ == null) {
                shortUri = "mod/" + minfo_.getModule();
            } else {
                shortUri = "mod/" + minfo_.getModule() + "+" + instance_;
            }
            return shortUri;
        }

        /**
         * Used as the combo label and the module cell label; an instance appears as a bracketed
         * suffix such as [i1].
         */
        public String toString() {
            if (instance_ == null) {
                return minfo_.toString();
            } else {
                return minfo_.toString() + " [" + instance_ + "]";
            }
        }

        public String getModuleName() {
            return minfo_.getModuleName();
        }

        public String getInstanceName() {
            return instance_;
        }            

        public String getModule() {
            return minfo_.getModule();
        }

        public String getModuleVersion() {
            return minfo_.getModuleVersion();
        }
        
        /**
         * Replaces the whole security set at once, as the security dialog's listener does.
         */
        public void setSecurityOperationData(SMTaskOperationData[] operData) {
            securityData_ = operData;
        }

        /**
         * Appends one operation by copying into an array one longer; with two stored operations, a
         * three-element array results.
         */
        public void setSecurityOperationData(SMTaskOperationData operData) {
            int size = 0;
            if (securityData_ != null) {
                size = securityData_.length;
            }
            SMTaskOperationData[] newOperData = new SMTaskOperationData[size + 1];
            for (int i = 0; i < size; i++) {
                newOperData[i] = securityData_[i];
            }
            newOperData[size] = operData;
            securityData_ = newOperData;
        }

        public SMTaskOperationData[] getSecurityOperationData() {
            return securityData_;
        }

        // other operations
        public void setOperation(SMTaskOperationData operData) {
            // Appends without checking for duplicates, so setOperationData can store both a none
            // placeholder and the set that opened the row.
            otherOperationData_.add(operData);
        }
            
        public SMTaskOperationData[] getOperations() {
            // Returns null rather than an empty array when nothing is stored, which validateData
            // relies on to spot rows with no action.
            if (otherOperationData_.size() == 0) {
                return null;
            }
            SMTaskOperationData[] operData = new SMTaskOperationData[otherOperationData_.size()];
            otherOperationData_.copyInto(operData);
            return operData;
        }

        public SMTaskOperationData getLoadOperationData() {
            return loadOperationData_;
        }            
        public void setLoadOperationData(SMTaskOperationData operData) {
            loadOperationData_ = operData; 
        }
        public SMTaskOperationData getEnableOperationData() {
            // A plain enable operation takes priority; otherwise the scheduled form, if any, is
            // returned.
            if (enableOperationData_ != null) {
                return enableOperationData_;
            } else {
                return enableScheduleOperationData_;
            }
        }

        public void setEnableOperationData(SMTaskOperationData enableOperationData) {
            // Files the operation by its name: enable goes to the plain slot and anything else to
            // the schedule slot, and the other slot is cleared, so at most one is set.
            if (enableOperationData.getOperation().equals("enable")) {
                enableOperationData_ = enableOperationData;
                enableScheduleOperationData_ = null;
            } else {
                enableScheduleOperationData_ = enableOperationData;
                enableOperationData_ = null;
            }
        }

        /**
         * Forgets every stored operation; actionChanged calls this before storing the operation
         * for a new action.
         */
        public void cleanup() {
            securityData_ = null;
            loadOperationData_ = null;
            enableOperationData_ = null;
            enableScheduleOperationData_ = null;
            otherOperationData_ = new Vector();
        }

    }

    /**
     * Renders the table cells and marks the selected row
     */
    static class ModuleRenderer extends DefaultTableCellRenderer {
        /**
         * Back reference used only to read the editor's selected row.
         */
        private final CgModuleTaskEditor editor;

        ModuleRenderer(CgModuleTaskEditor editor) {
            this.editor = editor;
        }
	
	public Component getTableCellRendererComponent(JTable table, Object obj, 
                                           boolean isSelected, boolean hasFocus, 
                                           int row, int col) {
	    
            setFont(table.getFont());
	    // Highlighting follows the editor's selected row, not the isSelected argument, so the
	    // whole row is marked regardless of which cell has the selection.
	    int selectedRow = editor.tablePanel_.getSelectedRow();
	    if (obj instanceof CgData) {
                // Cell values that are not CgData leave the text and colour set by whatever cell
                // this shared renderer drew before.
                setText(((CgData)obj).getLabel());
            	// set text in black except for blank lines (to mark as editable);
            	// use blue there
                if (getText().equals("")) {
                    // Blank cells, such as those of the entry row, are drawn in blue.
                    setForeground(Color.blue);
                } else {
                    setForeground(Color.black);
                }
            }
            
	    // set selected background color for the selected row
	    if (row == selectedRow) {
                // just use the selection background color
                setBackground(table.getSelectionBackground());
	    } else {
                // Unselected rows use the table background, which the constructor sets to light
                // gray.
                setBackground(table.getBackground());
	    }
	    return this;
	}
    }
}
