/*
 * Shows two tables for one agent host and port: the modules it has loaded or scheduled, and the
 * modules it can still load. Action buttons beside the tables open the loader, unload, editor and
 * rules dialogs or call the agent to enable, disable or run a module. The caller sets the handle,
 * host, port, status label and window id, then calls init. init builds the tables and starts two
 * periodic requests whose callbacks rebuild the shared maps and queue table refreshes on the event
 * thread. Selecting a row in one table clears the other and sets which buttons are enabled.
 * cleanUp stops both requests and detaches the panel.
 */
package com.sun.symon.base.console.modules;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.client.module.SMModuleAlarmInfo;
import com.sun.symon.base.client.module.SMModuleData;
import com.sun.symon.base.client.module.SMModuleInfo;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.module.SMModuleScheduledResponse;
import com.sun.symon.base.console.awx.AwxBusyPanel;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CmModulesPanel extends JPanel implements ListSelectionListener, SMModuleScheduledResponse {

    /**
     * Keys passed to translate, except TAB_RFH_PERIOD. NO and YES are also compared raw against
     * table values in valueChanged, so changing them changes which buttons a scheduled row offers.
     */
    static final String RULE = "Rules";
    static final String UNLOAD = "Unload";
    static final String LOAD = "Load";
    static final String LOADED_MODULES = "LoadedModules";
    static final String AVAIL_MODULES = "AvailableModules";
    static final String TYPE = "Type";
    static final String NAME = "ModuleName";
    static final String ICON_FILE = "icon_file";
    static final String MODULE_NAME = "moduleName";
    static final String MODULE_LOADED = "moduleLoaded";
    static final String MODULE_ENABLED = "moduleEnabled";    
    static final String MODULE_SCHEDULED = "scheduled";
    static final String RUN_NOW = "runNow";
    static final String ENABLED = "enabled";
    static final String DISABLED = "disabled";
    static final String EDIT = "edit";
    static final String NO = "No";
    static final String YES = "Yes";
    static final String INSTANCE = "instance";
    /**
     * Same string as the period literal that init passes to both periodic requests. init uses the
     * literal, so editing this constant alone changes nothing.
     */
    static final String TAB_RFH_PERIOD = "6000";
    static final String VERSION_WARNING = "verWarning";
    static final String ENABLE_SUCCESS = "enableSuccess";
    static final String DISABLE_SUCCESS = "disableSuccess";
    static final String REOPEN_WIN_WARNING = "reopenWin";

    /**
     * Window id passed as the first argument to every dialog launched through the console session.
     */
    private String win;
    private CmConsoleSession session;
    private SMRawDataRequest rawReq;
    /**
     * host and port are used to build the agent requests and the module URLs, so both must be set
     * before init.
     */
    String host;
    int port;
    /**
     * Set in init from the agent version check against "3.0". When false, no scheduled-module
     * request is made and the Rules button stays disabled.
     */
    private boolean isRightVersion;
    private JLabel status;
    SMModuleRequest modReq;
    JButton ruleBtn;
    JButton unloadBtn;
    private JButton loadBtn;
    private JButton runnowBtn;
    private JButton enabledBtn;
    private JButton disabledBtn;
    private JButton editBtn;
    private JFrame rootFrame;
    private JRootPane rootPane;
    /**
     * Last module data vector taken from the loaded-modules callback. getModuleDataResponse
     * compares new data against it to skip refreshes when nothing changed.
     */
    private Vector loadedModulesVector = null;
    private Vector availModulesVector = null;
    /**
     * Object URL per loaded-table model row, built in getLoadedModule. The buttons and the
     * background fetches read it through selectModule.
     */
    Vector moduleRef = new Vector();
    /**
     * Raw schedule parameter string per loaded-table row, or null for rows that are loaded but not
     * scheduled. Run Now parses it and may write a trimmed copy back.
     */
    private Vector paramRef = new Vector();
    /**
     * Internationalization key per loaded-table row. It can be null when the module name could not
     * be parsed, and it is passed unchanged to the rules dialog.
     */
    private Vector moduKey = new Vector();
    /**
     * Alarm info array per loaded-table row. null means it has not been fetched yet.
     * getLoadedModule resets every entry to null, and showAlarmInfo fills entries later.
     */
    Vector ruleRef = new Vector();
    /**
     * Module id per available-table model row, in the same order getAllModule adds the rows. The
     * Load button reads it with a model index.
     */
    private Vector availRef = new Vector();
    /**
     * Maps the module part of each scheduled spec to that full spec. It is rebuilt on each
     * scheduled response and read by getAllModule to hide scheduled single-instance modules.
     */
    private Hashtable schHash = new Hashtable();
    /**
     * Maps each loaded module spec to its SMModuleData. It is rebuilt on each changed loaded
     * response and used for row names, enabled state and filtering the available list.
     */
    private Hashtable loadHash = new Hashtable();
    /**
     * Latest scheduled-module rows from the agent. Column 0 holds the module spec and column 1 the
     * parameter string that is parsed for names and time windows.
     */
    private String[][] schModule = null;
    /**
     * Model (not view) row index of the current loaded-table selection, shared by every
     * loaded-table button handler. It keeps its old value while nothing is selected.
     */
    int selectModule;
    /**
     * Holds the view row of the available-table selection; the Load handler reads the table's
     * selection directly instead.
     */
    private int availModule;
    private CvBaseTable availModulesTable;
    private CvBaseTable loadModulesTable;
    private ImageIcon scheduledIcon;
    private ImageIcon noScheduledIcon;
    private ImageIcon multiIcon;
    private ImageIcon singleIcon;
    /**
     * Handles for the two periodic requests started in init. cleanUp removes each one that is
     * non-null.
     */
    private Object ldHandle;
    private Object schHandle;
    /**
     * At most one rules dialog is kept open. A new Rules click and cleanUp dispose the previous
     * one.
     */
    private CmRuleDialog ruleDlg = null;

    /**
     * Finds the Window that the input component is contained in
     *
     * @param comp The Component that we want to find our base parent for.
     * @return window The window that contains the input component.
     */
    private Window getWin(Component comp) {
        Window window = null;
        // Starts from the parent, so the component itself is never returned. The walk returns null
        // when no Window encloses it.
        while (null != (comp = comp.getParent())) {
            if (comp instanceof Window) {
                window = (Window) comp;
                break;
            }
        }
        return window;
    }

    public void setWindowID(String win) {
        this.win = win;
    }

    public void setHostName(String newHost) {
        host = newHost;
    }

    public void setPort(int newPort) {
        port = newPort;
    }

    public void setStatusField(Object status) {
        this.status = (JLabel) status;
    }

    public SMRawDataRequest getRawRequestHandle() {
        return rawReq;
    }

    public void setRawDataRequestHandle(SMRawDataRequest rawReq) {
        this.rawReq = rawReq;
    }

    /**
     * Every panel string goes through the module bundle. The key is prefixed with the bundle name
     * and a colon.
     */
    public String translate(String str) {
        return UcInternationalizer.translateKey("com.sun.symon.base.console.modules.ModuleBundle:" + str);
    }

    /**
     * Call once after the panel is placed in a window and after the raw handle, host and port are
     * set. rootFrame and rootPane are captured here and used later by the dialogs and busy cursor.
     */
    public void init() {
        Object[] buttons = {translate("OK")};

        // The root pane must be non-null here, because busyStart and busyEnd use it without a
        // check.
        session = CmConsoleSession.getInstance();
        rootFrame = getRootFrame();
        rootPane = SwingUtilities.getRootPane(this);

        // If the module request cannot be created, an error dialog is shown (option type -1 is
        // DEFAULT_OPTION and message type 0 is ERROR_MESSAGE), and init stops before building any
        // UI, so modReq stays null.
        try {
            modReq = new SMModuleRequest(rawReq);
        } catch (Exception e) {
            JOptionPane.showOptionDialog(getWin(this),
                new StringBuffer().append(translate("requestHandleException")).append("\n").append(e.getMessage()).toString(), translate("alert"),
                -1, 0, null, buttons, buttons[0]);

            modReq = null;

            return;
        }

        // Only this status write is null-guarded. Later failure paths in init and in the callbacks
        // write to status directly, so setStatusField should be called before init.
        if (status != null) {
            status.setText("");
        }

        // The panel stacks top to bottom: loaded label, the loaded table with its button column, a
        // spacer, the available label, then the available table with Load.
        setBorder(new EmptyBorder(17, 17, 17, 17));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT);

        JComponent comp1 = new JLabel(translate("LoadedModules"));
        comp1.setAlignmentX(Component.LEFT_ALIGNMENT);

        add(comp1);

        JPanel panel1 = new JPanel();
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        panel1.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Both arguments are this panel, one used for translation and one as the data source.
        // getLoadedModule returns null while no loaded or scheduled data exists, so the model
        // starts with zero rows.
        LoadedModuleModel tableModel1 = new LoadedModuleModel(this, this);

        loadModulesTable = new CvBaseTable(tableModel1);
        loadModulesTable.setRowHeight(22);
        loadModulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        loadModulesTable.getSelectionModel().addListSelectionListener(this);

        // Loaded columns are name, loaded, scheduled and enabled. Column 2 shows Yes or No with a
        // schedule icon, and column 3 shows Yes or No text only.
        TableColumnModel tcm = loadModulesTable.getColumnModel();
        TableColumn col = tcm.getColumn(0);
        col.setPreferredWidth(50);
        col = tcm.getColumn(1);
        col.setPreferredWidth(5);
        col = tcm.getColumn(2);
        col.setPreferredWidth(20);
        col.setCellRenderer(new BooleanRenderer(this));
        col = tcm.getColumn(3);
        col.setCellRenderer(new StatusRenderer(this));        
        loadModulesTable.setBackground(UcCommon.getLightGrayColor());

        // The two ints are the Swing scroll-bar policies for the vertical and horizontal bars
        // shown as needed.
        JComponent comp2 = new JScrollPane(loadModulesTable, 20, 30);
        comp2.setAlignmentY(Component.TOP_ALIGNMENT);
        comp2.setPreferredSize(new Dimension(128, 200));

        panel1.add(comp2);
        panel1.add(Box.createRigidArea(new Dimension(12, 0)));

        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel2.setAlignmentY(Component.TOP_ALIGNMENT);

        // All buttons start disabled. valueChanged, updateLoadedSelection and the enable/disable
        // handlers turn them on and off according to the selected row.
        unloadBtn = new JButton(translate("Unload"));
        unloadBtn.setMnemonic(translate("Unload.mnemonic").charAt(0));
        unloadBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
        unloadBtn.setEnabled(false);

        panel2.add(unloadBtn);
        panel2.add(Box.createRigidArea(new Dimension(0, 4)));

        runnowBtn = new JButton(translate("runNow"));
        runnowBtn.setMnemonic(translate("runNow.mnemonic").charAt(0));
        runnowBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
        runnowBtn.setEnabled(false);

        panel2.add(runnowBtn);
        panel2.add(Box.createRigidArea(new Dimension(0, 14)));
        // Run Now's preferred size becomes the shared maximum size, so BoxLayout keeps the stacked
        // buttons at one width.
        unloadBtn.setMaximumSize(runnowBtn.getPreferredSize());

        editBtn = new JButton(translate("edit"));
        editBtn.setMnemonic(translate("edit.mnemonic").charAt(0));
        editBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
        editBtn.setMaximumSize(runnowBtn.getPreferredSize());
        editBtn.setEnabled(false);

        panel2.add(editBtn);
        panel2.add(Box.createRigidArea(new Dimension(0, 14)));
        
        enabledBtn = new JButton(translate(ENABLED));
        enabledBtn.setMnemonic(translate("enabled.mnemonic").charAt(0));
        enabledBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
        enabledBtn.setMaximumSize(runnowBtn.getPreferredSize());
        enabledBtn.setEnabled(false);
        panel2.add(enabledBtn);

        panel2.add(Box.createRigidArea(new Dimension(0, 4)));
        
        disabledBtn = new JButton(translate(DISABLED));
        disabledBtn.setMnemonic(translate("disabled.mnemonic").charAt(0));
        disabledBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
        disabledBtn.setMaximumSize(runnowBtn.getPreferredSize());
        disabledBtn.setEnabled(false);
        panel2.add(disabledBtn);
        
        panel2.add(Box.createRigidArea(new Dimension(0, 14)));

        // Icons for the renderers are loaded once through the console API handle. The renderers
        // read these fields through their owner panel.
        SMResourceAccess ra = new SMResourceAccess(SMConsoleContext.getInstance().getAPIHandle());

        scheduledIcon = new ImageIcon(ra.getImage("stdimages/scheduled.gif"));
        noScheduledIcon = new ImageIcon(ra.getImage("stdimages/noscheduled.gif"));
        multiIcon = new ImageIcon(ra.getImage("stdimages/MultiInstance-Module-16x16.gif"));
        singleIcon = new ImageIcon(ra.getImage("topoimages/module-small.gif"));

        ruleBtn = new JButton(translate(RULE));
        ruleBtn.setMnemonic(translate(RULE+".mnemonic").charAt(0));
        ruleBtn.setMaximumSize(runnowBtn.getPreferredSize());
        ruleBtn.setEnabled(false);
        ruleBtn.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Opens the rules dialog for the selected loaded row. It passes the row's display name,
        // object URL, i18n key and cached alarm info, all read at the model index selectModule.
        ruleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                busyStart();

                // Only one rules dialog is live at a time, so an earlier dialog is disposed before
                // a new one replaces it.
                if (ruleDlg != null) {
                    ruleDlg.dispose();
                    ruleDlg = null;
                }

                // ruleRef at this row is non-null here, because showAlarmInfo enables Rules only
                // after storing a non-empty array for the selected row.
                ruleDlg = new CmRuleDialog(rawReq, (String) ((LoadedModuleModel) loadModulesTable
                        .getModel()).getRealValueAt(selectModule, 0), (String) moduleRef
                        .elementAt(selectModule), (String) moduKey.elementAt(selectModule),
                        (SMModuleAlarmInfo[]) ruleRef.elementAt(selectModule));

                busyEnd();
            }
        });

        panel2.add(ruleBtn);

        panel1.add(panel2);
        add(panel1);
        add(Box.createRigidArea(new Dimension(0, 18)));

        JComponent comp3 = new JLabel(translate("AvailableModules"));
        comp3.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(comp3);

        JPanel panel3 = new JPanel();
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
        panel3.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        // Available columns are name and multi-instance flag. getAllModule returns null at this
        // point, because the available list is fetched further down in init.
        ModuleTableModel tableModel2 = new ModuleTableModel(this, this);
        availModulesTable = new CvBaseTable(tableModel2);
        availModulesTable.getSelectionModel().addListSelectionListener(this);
        availModulesTable.setRowHeight(22);
        availModulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availModulesTable.setBackground(UcCommon.getLightGrayColor());
        // Column 1 holds a Boolean, drawn by InstanceRenderer as a multi- or single-instance icon
        // with Yes or No.
        tcm = availModulesTable.getColumnModel();
        col = tcm.getColumn(1);
        col.setPreferredWidth(5);
        col.setCellRenderer(new InstanceRenderer(this));
        

        JComponent comp4 = new JScrollPane(availModulesTable, 20, 30);     
        comp4.setAlignmentY(Component.TOP_ALIGNMENT);
        panel3.add(comp4);
        panel3.add(Box.createRigidArea(new Dimension(12, 0)));
        
        loadBtn = new JButton(translate("Load"));
        loadBtn.setMnemonic(translate("Load.mnemonic").charAt(0));
        loadBtn.setAlignmentY(Component.TOP_ALIGNMENT);
        loadBtn.setPreferredSize(runnowBtn.getPreferredSize());
        loadBtn.setEnabled(false);

        panel3.add(loadBtn);
        add(panel3);

        ((JPanel) this).getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey("com.sun.symon.base.console.AccessibleDescriptions:modulesTab.description"));

        // The version check runs first, because it decides whether the scheduled request is
        // started. The loaded request starts before the available list is read, so its callback
        // may arrive at any point after this.
        try {
            isRightVersion = rawReq.isAgentVersionNotLower(host, port, "3.0");

            if (!isRightVersion) {
                status.setText(translate("verWarning"));
            }

            // Starts a periodic request whose results arrive through getModuleDataResponse on this
            // panel.
            ldHandle = modReq.getModuleDataRequest(host, port, "6000", this);
            // The available-module list is fetched once, synchronously. Later refreshes only
            // refilter it against schHash and loadHash.
            availModulesVector = modReq.getModuleInfo(host, port);

            flushAvailModuleTable();

            // Agents older than 3.0 get no scheduled-module request. schModule then stays null,
            // and the loaded table lists only loaded modules.
            if (isRightVersion) {
                schHandle = modReq.getScheduledModuleInfoRequest(host, port, "6000", this);
            }
        } catch (SMAPIException error) {
            UcDDL.logErrorMessage(new StringBuffer().append("Failed to get modules.")
                .append(error.getMessage()).toString());
            Toolkit.getDefaultToolkit().beep();
            status.setText(translate("reopenWin"));
        }

        // Opens the module loader dialog for the selected available module. The view row is mapped
        // to a model row before availRef is read, because availRef follows model order.
        loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    String[] args = new String[5];

                    ModuleTableModel dm = (ModuleTableModel) availModulesTable.getModel();

                    args[0] = win;
                    args[1] = ".templates.tools.moduleloader";
                    args[2] = "agentHost=" + host;
                    args[3] = "agentPort=" + port;
                    // With no selection, getSelectedRow gives -1. Any failure in lookup or launch
                    // falls into the catch below and is only logged.
                    int indx = dm.convertRowIndexToModel(availModulesTable.getSelectedRow());
                    args[4] = "moduleId=" + availRef.elementAt(indx).toString();
                    session.launchUniqueDialogOnParent(args);
                } catch (Exception e1) {
                    UcDDL.logErrorMessage("Failed to load module.");
                }
            }
        });

        // Asks for confirmation to unload the selected loaded module, passing its object URL to
        // the confirm-unload dialog.
        unloadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    String objectUrl = (String) moduleRef.elementAt(selectModule);
                    String[] args = new String[3];

                    args[0] = win;
                    args[1] = ".templates.tools.confirmunload";
                    args[2] = "objectUrl=" + objectUrl;
                    session.launchDialogOnParent(args);
                } catch (Exception fe) {
                    UcDDL.logErrorMessage("Failed to unload module.");
                }
            }
        });

        // Enables the selected loaded module on the agent. A true result means the state changed,
        // and false means it was already enabled.
        enabledBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    String moduleUrl = (String)moduleRef.elementAt(selectModule);
                    UcAgentURL req = new UcAgentURL(moduleUrl);
                    // Host, agent port, module id and instance are all parsed from the row's URL,
                    // not from the panel's host and port fields.
                    boolean result =
                        modReq.enableModule(req.getHost(), req.getAgentPort(), req.getModuleId(), req.getInstance());
                    if (result) {
                        // update the module enabled state in the table
                        LoadedModuleModel dm = (LoadedModuleModel) loadModulesTable.getModel();
                        // Column 3 is the enabled column. The write uses the model index, so it
                        // lands on the right row even when the view is sorted.
                        dm.setRealValueAt(new Boolean(true), selectModule, 3);
                        dm.fireTableChanged(new TableModelEvent(dm));
                        
                        // update the enabled and disabled buttons
                        ListSelectionEvent fakeEvent = 
                            new ListSelectionEvent(loadModulesTable.getSelectionModel(), selectModule, selectModule, false);
                        // valueChanged also restarts the alarm-info and parameter fetches for this
                        // row.
                        valueChanged(fakeEvent);
                        status.setText(translate(ENABLE_SUCCESS));
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                        status.setText(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:enable.already"));
                    }  
                }
                catch (SMAPIException ex) {
                    // Reason code 1 gets the no-access message on the status line. Any other API
                    // failure is only logged.
                    if (ex.getReasonCode() == 1) {
                        Toolkit.getDefaultToolkit().beep();
                        status.setText(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:enable.noaccess"));
                    }
                    else {
                        UcDDL.logErrorMessage("Failed to enable module.");
                    }
                }
            }
        });
            
        // Mirror of the enable handler: on success column 3 becomes false, and the buttons are
        // recomputed through valueChanged.
        disabledBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    String moduleUrl = (String)moduleRef.elementAt(selectModule);
                    UcAgentURL req = new UcAgentURL(moduleUrl);
                    boolean result =
                        modReq.disableModule(req.getHost(), req.getAgentPort(), req.getModuleId(), req.getInstance());
                    if (result) {
                        // update the table
                        LoadedModuleModel dm = (LoadedModuleModel) loadModulesTable.getModel();
                        dm.setRealValueAt(new Boolean(false), selectModule, 3);
                        dm.fireTableChanged(new TableModelEvent(dm));
                        
                        // update the enabled and disabled buttons
                        ListSelectionEvent fakeEvent = 
                            new ListSelectionEvent(loadModulesTable.getSelectionModel(), selectModule, selectModule, false);
                        valueChanged(fakeEvent);
                        status.setText(translate(DISABLE_SUCCESS));
                    } else {
                        Toolkit.getDefaultToolkit().beep();
                        status.setText(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:disable.already"));
                    }  
                }   
                catch (SMAPIException ex) {
                    if (ex.getReasonCode() == 1) {
                        Toolkit.getDefaultToolkit().beep();
                        status.setText(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:disable.noaccess"));
                    }
                    else {
                        UcDDL.logErrorMessage("Failed to disable module.");
                    }
                }
            }        
        });

        // Opens the module editor for the selected row. Host and port come from the panel, while
        // module id and spec come from the row URL.
        editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    String moduleUrl = (String)moduleRef.elementAt(selectModule);
                    UcAgentURL req = new UcAgentURL(moduleUrl);

                    String[] args = new String[6];

                    args[0] = win;
                    args[1] = ".templates.tools.moduleeditor";
                    args[2] = "agentHost=" + host;
                    args[3] = "agentPort=" + port;
                    args[4] = "moduleId=" + req.getModuleId();
                    args[5] = "moduleSpec=" + req.getModuleSpec();
                    session.launchUniqueDialogOnParent(args);
                } catch (Exception e2) {
                    UcDDL.logErrorMessage("Failed to open edit window.");
                }
            }
        });

        // Runs a scheduled-but-not-loaded module now. The dialog offers to keep the schedule,
        // passing the stored parameters unchanged, or to drop it, removing the schedule and
        // loading with the time-window entries stripped.
        runnowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    // The dialog is assumed modal, since getClicked and getCommand are read right
                    // after it is constructed.
                    CmLoadNowDialog loadDlg = new CmLoadNowDialog(rootFrame);

                    UcAgentURL req = new UcAgentURL((String) moduleRef.elementAt(selectModule));

                    if (loadDlg.getClicked() == CmLoadNowDialog.OK) {
                        // Compares the command string by reference against the literal "preserve".
                        if (loadDlg.getCommand() == "preserve") {
                            modReq.loadModule(host, port, req.getModuleId(), req.getInstance(), (String) paramRef.elementAt(selectModule));
                        } else {
                            // The agent-side schedule is removed before the module is reloaded
                            // without its time windows.
                            modReq.removeModuleSchedule(host, port, req.getModuleId(), req.getInstance());

                            String param = (String) paramRef.elementAt(selectModule);

                            if (param != null) {
                                // Cuts one "loadtimewindow =" entry up to its semicolon. With "a =
                                // 1;loadtimewindow = x;b = 2;" the semicolon is at index 18 of a
                                // 25-char part, so the result is "a = 1;b = 2;". When the entry is
                                // last (part length 19), only "a = 1;" remains.
                                int index1 = param.indexOf("loadtimewindow =");

                                if (index1 != -1) {
                                    String part = param.substring(index1);
                                    param = param.substring(0, index1);
                                    int index2 = part.indexOf(';');

                                    // When the semicolon is the final character, nothing follows
                                    // it, so the tail is not appended.
                                    if (index2 < part.length() - 1) {
                                        param = param + part.substring(index2 + 1);
                                    }
                                }

                                // Same cut for "enabletimewindow =", applied to the already
                                // trimmed string.
                                index1 = param.indexOf("enabletimewindow =");

                                if (index1 != -1) {
                                    String part = param.substring(index1);
                                    param = param.substring(0, index1);
                                    int index2 = part.indexOf(';');

                                    if (index2 < part.length() - 1) {
                                        param = param + part.substring(index2 + 1);
                                    }

                                    paramRef.setElementAt(param, selectModule);
                                }
                            }

                            // Unlike the preserve branch, host and port here come from the row
                            // URL.
                            modReq.loadModule(req.getHost(), req.getAgentPort(), req.getModuleId(), req.getInstance(), param);
                        }
                    }
                } catch (SMAPIException ec) {
                    UcDDL.logErrorMessage(ec.getMessage());
                    UcDDL.logErrorMessage("Failed to load module.");
                    // Reason code 1 also shows the no-access message, while the failure is logged
                    // in every case.
                    if (ec.getReasonCode() == 1) {
                        Toolkit.getDefaultToolkit().beep();
                        status.setText(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:modload.noaccess"));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the loaded rows on the event thread, since the callbacks may arrive on another
     * thread. getLoadedModule also resets the per-row reference vectors.
     */
    private void flushLoadedModuleTable() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Vector data[] = getLoadedModule();
                CmModulesPanel.this.updateLoadedSelection(data);
            }
        });
    }

    /**
     * Swaps in new row data and keeps a selection. The previous view row is kept, or clamped to
     * the new last row, and then the buttons are recomputed.
     */
    private synchronized void updateLoadedSelection(Vector data[]) {
        LoadedModuleModel dm = (LoadedModuleModel) loadModulesTable.getModel();
        int curRow = loadModulesTable.getSelectedRow();

        dm.setNewData(data);

        // Example: row 5 selected and 3 new rows gives newp 2, so row 2 becomes selected. With 0
        // rows, newp and curRow are -1.
        int count = loadModulesTable.getRowCount();
        int newp = count - 1;

        if (newp < curRow) {
            curRow = newp;
        }

        // The selection is set before the table-changed event and the selectModule update that
        // follow.
        loadModulesTable.getSelectionModel().setSelectionInterval(curRow, curRow);
        dm.fireTableChanged(new TableModelEvent(dm));

        // selectModule only changes when a row remains, so it keeps its old value while the table
        // is empty.
        if (curRow >= 0) {
            selectModule = dm.convertRowIndexToModel(curRow);
        }        
        ListSelectionEvent fakeEvent = new ListSelectionEvent(loadModulesTable.getSelectionModel(),
                                                              selectModule, selectModule, false);
        valueChanged(fakeEvent);  // update the buttons appropriately

        // valueChanged cannot always clear every button here, for example when it returns early on
        // null cells. This block disables all loaded-table buttons whenever nothing is selected or
        // the table is empty.
        if ((loadModulesTable.getSelectionModel().isSelectionEmpty()) || (newp < 0)) {
            ruleBtn.setEnabled(false);
            unloadBtn.setEnabled(false);
            editBtn.setEnabled(false);
            runnowBtn.setEnabled(false);
            enabledBtn.setEnabled(false);
            disabledBtn.setEnabled(false);
        }
    }

    /**
     * Loaded-table model backed by one Vector per column. Every column vector has one entry per
     * row, and row order matches moduleRef, paramRef, moduKey and ruleRef.
     */
    static class LoadedModuleModel extends CvBaseTableModel {
        /**
         * null means no data yet. Otherwise the array length equals the column count.
         */
        Vector data[];
        String colNames[];

        private final CmModulesPanel owner;

        public LoadedModuleModel(CmModulesPanel module, CmModulesPanel instance) {
            owner = module;
            data = null;
            colNames = new String[4];

            colNames[0] = owner.translate("moduleName");
            colNames[1] = owner.translate("moduleLoaded");
            colNames[2] = owner.translate("scheduled");
            colNames[3] = owner.translate(MODULE_ENABLED);

            // Takes its initial rows from the panel, which is null until loaded or scheduled data
            // arrives.
            data = instance.getLoadedModule();
        }

        public int getRowCount() {
            if (null == data) {
                return 0;
            } else {
                // Row count comes from column 0, which relies on all column vectors having the
                // same length.
                return data[0].size();
            }
        }

        public int getColumnCount() {
            return colNames.length;
        }

        /**
         * Indexes are model indexes. Negative or past-the-end rows return null instead of
         * throwing, which valueChanged checks for.
         */
        public Object getRealValueAt(int rowIndex, int columnIndex) {
            if ((rowIndex < 0) || (columnIndex < 0)) {
                return null;
            }

            // Only the row bound is checked. columnIndex must be below 4 and data must be
            // non-null.
            if (data[columnIndex].size() <= rowIndex) {
                return null;
            }

            return data[columnIndex].elementAt(rowIndex);
        }

        public void setRealValueAt(Object value, int rowIndex, int columnIndex) {
            data[columnIndex].setElementAt(value, rowIndex);
        }  
        
        public String getColumnName(int col) {
            return colNames[col];
        }

        public Class getColumnClass(int columnIndex) {
            // The class is taken from the value in row 0 of the column.
            return getValueAt(0, columnIndex).getClass();
        }

        public void setNewData(Vector[] dataIn) {
            data = dataIn;
        }
    }

    /**
     * Available-table model, also one Vector per column (name, multi-instance Boolean). Row order
     * matches availRef.
     */
    static class ModuleTableModel extends CvBaseTableModel {
        Vector data[];
        String colNames[];       

        private final CmModulesPanel owner;

        public ModuleTableModel(CmModulesPanel module, CmModulesPanel instance) {
            owner = module;
            data = null;
            colNames = new String[2];        
            
            colNames[0] = owner.translate("moduleName");
            colNames[1] = owner.translate("instance");

            // null until the available list has been fetched and filtered.
            data = instance.getAllModule();
        }

        public int getRowCount() {
            if (null == data) {
                return 0;
            } else {
                return data[0].size();
            }
        }

        public int getColumnCount() {
            return colNames.length;
        }

        public Object getRealValueAt(int rowIndex, int columnIndex) {
            // Unlike the loaded model, there is no bounds check, so indexes must be valid model
            // indexes.
            return (data[columnIndex].elementAt(rowIndex));
        }

        public String getColumnName(int col) {
            return colNames[col];
        }

        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }

        public void setNewData(Vector[] dataIn) {
            data = dataIn;
        }
    }          

    /**
     * Draws the scheduled column. The value must be a non-null Boolean, and true shows the
     * scheduled icon with Yes.
     */
    static class BooleanRenderer extends DefaultTableCellRenderer {

        private final CmModulesPanel owner;

        BooleanRenderer(CmModulesPanel module) {
            owner = module;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                                       hasFocus, row, column);
            // Icon and text are set on the label that the default renderer already prepared, so
            // selection colours still apply.
            if (((Boolean) value).booleanValue()) {
                comp.setIcon(owner.scheduledIcon);
                comp.setText(owner.translate("Yes"));
            } else {
                comp.setIcon(owner.noScheduledIcon);
                comp.setText(owner.translate("No"));
            }

            return comp;
        }
    }
    /**
     * Draws the enabled column as translated Yes or No text with no icon. The value must be a
     * non-null Boolean.
     */
    static class StatusRenderer extends DefaultTableCellRenderer {

        private final CmModulesPanel owner;

        StatusRenderer(CmModulesPanel module) {
            owner = module;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                                       hasFocus, row, column);
            if (((Boolean) value).booleanValue()) {
                comp.setText(owner.translate(YES));
            } else {
                comp.setText(owner.translate(NO));
            }

            return comp;
        }
    }

    /**
     * Draws the multi-instance column of the available table. true gets the multi-instance icon,
     * false the single-module icon.
     */
    static class InstanceRenderer extends DefaultTableCellRenderer {

        private final CmModulesPanel owner;

        InstanceRenderer(CmModulesPanel module) {
            owner = module;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                                                                       hasFocus, row, column);

            if (((Boolean) value).booleanValue()) {
                comp.setIcon(owner.multiIcon);
                comp.setText(owner.translate(YES));
            } else {
                comp.setIcon(owner.singleIcon);
                comp.setText(owner.translate(NO));
            }

            return comp;
        }
    }

    /**
     * Handles selections from both tables and is also called directly with synthesized events
     * after data or state changes. The event source decides which table's buttons are updated.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are ignored, so the work below runs once per completed
        // selection.
        if (e.getValueIsAdjusting()) {
            return;
        }

        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
        ListSelectionModel lsmAvail = loadModulesTable.getSelectionModel();

        int firstIndex = lsm.getMinSelectionIndex();

        // Despite its name, lsmAvail is the loaded table's selection model. The empty-selection
        // case clears only the buttons that belong to the table that fired.
        if (firstIndex < 0) // nothing is selected
        {
            if (lsm == lsmAvail) // if it's loaded modules selection model, disable buttons
            {
                runnowBtn.setEnabled(false);
                enabledBtn.setEnabled(false);
                disabledBtn.setEnabled(false);
                unloadBtn.setEnabled(false);
                ruleBtn.setEnabled(false);
                editBtn.setEnabled(false);
            } else // if it's available modules selection model disable "load" button
                loadBtn.setEnabled(false);

            return;
        }

        // Loaded-table path. It picks the button set from the row's loaded and scheduled cells,
        // then clears the available selection so only one table is selected.
        if (lsm == lsmAvail) {
            LoadedModuleModel dm = (LoadedModuleModel) loadModulesTable.getModel();
            // The view row is converted to a model row, because every per-row Vector is indexed in
            // model order.
            selectModule = dm.convertRowIndexToModel(firstIndex);

            if (selectModule < 0) {
                return;
            }

            String loaded = (String) dm.getRealValueAt(selectModule, 1);
            Boolean scheduled = (Boolean) dm.getRealValueAt(selectModule, 2);

            // Cells can be null while data is being replaced, and then the buttons are left as
            // they were.
            if ((loaded == null) || (scheduled == null)) {
                return;
            }
            
            // A row whose loaded cell equals the raw "No" and that is scheduled offers Run Now and
            // Edit only. Every other row offers Unload, Rules when alarm info exists, and an
            // enable/disable toggle.
            if (loaded.equals(NO) && scheduled.booleanValue()) {
                runnowBtn.setEnabled(true);
                enabledBtn.setEnabled(false);
                disabledBtn.setEnabled(false);
                unloadBtn.setEnabled(false);
                ruleBtn.setEnabled(false);
                editBtn.setEnabled(true);                
            } 
            else {
                // Rules stays disabled until a fetch completes. Alarm info is fetched on a worker
                // thread only when ruleRef has no cached array. Otherwise the thread just hands
                // the cached value to showAlarmInfo.
                unloadBtn.setEnabled(true);                
                if (isRightVersion) {
                    ruleBtn.setEnabled(false);
                    busyStart();

                    // Row, URL and cache state are captured on the event thread, so the worker
                    // does not read shared Vectors that a refresh may replace.
                    final int row = selectModule;
                    final String rowUrl = (String) moduleRef.elementAt(row);
                    final boolean cached = ruleRef.elementAt(row) != null;
                    // Failures of the fetch are ignored, leaving fetched null. showAlarmInfo then
                    // uses whatever ruleRef already holds.
                    new Thread() {
                        public void run() {
                            SMModuleAlarmInfo[] fetched = null;
                            if (!cached) {
                                try {
                                    SMUrlContext ctx = new SMUrlContext(rowUrl);

                                    fetched = 
                                        modReq.getModuleAlarmInfo(ctx.getHost(), ctx.getAgentPort(),
                                                                  ctx.getModule(), ctx.getInstance());
                                } catch (SMAPIException e) {
                                }
                            }
                            // Copied into a final local so the event-thread Runnable can use it.
                            final SMModuleAlarmInfo[] result = fetched;

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    showAlarmInfo(row, rowUrl, result);

                                    busyEnd();
                                }
                            });
                        }
                    }.start();
                } else {
                    ruleBtn.setEnabled(false);
                }
                
                // Column 3 holds the enabled state. Exactly one of the two toggle buttons is
                // enabled for it.
                if ((Boolean) dm.getRealValueAt(selectModule, 3)) {
                    disabledBtn.setEnabled(true);
                    enabledBtn.setEnabled(false);                    
                } 
                else {
                    enabledBtn.setEnabled(true);
                    disabledBtn.setEnabled(false);                                        
                }
                
                // Edit is enabled here only when the module's parameter file content is non-blank.
                // A failure is logged and leaves Edit as it was.
                runnowBtn.setEnabled(false);
                try {
                    UcAgentURL req = new UcAgentURL((String)moduleRef.elementAt(selectModule));
                    // This agent call runs synchronously on the event thread inside the selection
                    // handler.
                    String modParams = modReq.getModuleParamsFromXfile(host, port, req.getModuleId());
                     if (modParams != null && modParams.trim().length() > 0)
                         editBtn.setEnabled(true);
                } 
                catch(Exception ex) {
                    UcDDL.logErrorMessage("Error getting the X file: " + ex.getMessage());
                }
    
                // Second background fetch for the same row, based on the stored schedule
                // parameters. Each fetch pairs one busyStart here with one busyEnd on the event
                // thread.
                busyStart();

                final int paramRow = selectModule;
                final String paramUrl = (String) moduleRef.elementAt(paramRow);
                final String param = (String) paramRef.elementAt(paramRow);
                new Thread() {
                    public void run() {
                        SMModuleAlarmInfo[] fetched = null;
                        try {
                            UcAgentURL req = new UcAgentURL(paramUrl);
                            String objectName = null;

                            if (param != null) {
                                // The label must match "i18nObjectName =" exactly, including the
                                // single space before the equals sign.
                                int index = param.indexOf("i18nObjectName =");

                                if (index != -1) {
                                    String part = param.substring(index);
                                    index = part.indexOf('=');

                                    // Scans past the '=' and skips quotes. Characters are
                                    // collected until whitespace or ';' follows the first
                                    // collected one. For `= "DiskMon";` the result is DiskMon, and
                                    // for a two-word value only the first word is kept.
                                    for (int i = index + 1; i < part.length(); i++) {
                                        if (!Character.isWhitespace(part.charAt(i)) && (part.charAt(i) != ';')) {
                                            if (part.charAt(i) == '\"') {
                                                continue;
                                            }

                                            objectName = (objectName == null) ? "" + part.charAt(i) : objectName
                                                    + part.charAt(i);
                                        } else if (objectName != null) {
                                            break;
                                        }
                                    }

                                    // Alarm info is fetched only when a non-empty object name was
                                    // found. Otherwise fetched stays null and showAlarmInfo uses
                                    // the cached value.
                                    if ((objectName != null) && (objectName.length() != 0)) {
                                        String instanceName = req.getInstance();
                                        String name = null;

                                        if (instanceName.length() > 0) {
                                            name = UcInternationalizer.translateKey("com.sun.max.uc.MaxMessages:instance")
                                                    + " [" + instanceName + "]";
                                        }

                                        // Replaces whatever alarm info the other background thread
                                        // cached for this row with the module's alarm info.
                                        fetched = modReq
                                                .getModuleAlarmInfo(req.getHost(),
                                                        req.getAgentPort(), req.getModuleId(),
                                                        req.getInstance());
                                    }
                                }
                            }
                        } catch (Exception execpt) {
                            UcDDL.logErrorMessage("Failed to retrieve alarm info.  "
                                    + execpt.getMessage());
                        }

                        // Any exception above leaves this null, and the event-thread step still
                        // runs so busyEnd is reached.
                        final SMModuleAlarmInfo[] result = fetched;

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                showAlarmInfo(paramRow, paramUrl, result);

                                busyEnd();
                            }
                        });
                    }
                }.start();
            }

            // Selecting a loaded row clears the available table, which fires this handler again
            // with an empty selection and disables Load.
            availModulesTable.clearSelection();
        } else {
            // Available-table path: Load is enabled and the loaded selection is cleared, which
            // disables every loaded-table button through the empty-selection branch.
            loadBtn.setEnabled(true);
            availModule = firstIndex;
            loadModulesTable.clearSelection();
        }
    }

    /**
     * Stops both periodic requests, drops the request handles, closes the rules dialog and
     * detaches the panel. A failure while removing requests is logged and teardown continues.
     */
    public void cleanUp() {
        try {
            // Handles are null when init stopped early or, for the scheduled request, when the
            // agent was older than 3.0.
            if (ldHandle != null) {
                rawReq.removeURLRequest(ldHandle);
            }

            if (schHandle != null) {
                rawReq.removeURLRequest(schHandle);
            }
        } catch (SMAPIException e) {
            UcDDL.logErrorMessage(new StringBuffer().append("Error while removing get modules request")
                .append(e.getMessage()).toString());
        }

        // After this, any button handler or late callback that reaches modReq or rawReq would find
        // null.
        modReq = null;
        rawReq = null;

        if (ruleDlg != null) {
            ruleDlg.dispose();
            ruleDlg = null;
        }

        // Removing the panel from its parent takes it out of the displayed hierarchy.
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
        }
    }

    /**
     * Runs on the event thread. Stores the alarm info fetched for row, if any, while that row is
     * still the selected one for the same module, and enables Rules for a non-empty array.
     */
    private void showAlarmInfo(int row, String rowUrl, SMModuleAlarmInfo[] result) {
        // Both fetch threads finish after the selection may have moved or the rows been rebuilt. A
        // result is stored only when the row is still selected, still exists and still has the
        // same URL. A stale result is dropped instead of landing on another module.
        if ((row == selectModule) && (row < ruleRef.size())
                && rowUrl.equals(moduleRef.elementAt(row))) {
            if (result != null) {
                ruleRef.set(row, result);
            }

            SMModuleAlarmInfo[] moduleInfo = (SMModuleAlarmInfo[]) ruleRef.elementAt(row);

            if ((moduleInfo != null) && (Array.getLength(moduleInfo) != 0)) {
                ruleBtn.setEnabled(true);
            }
        }
    }

    /**
     * Builds available-table rows from the fetched list. Multi-instance modules always appear.
     * Single-instance modules appear only when neither schHash nor loadHash has an entry under
     * their module key.
     */
    private Vector[] getAllModule() {
        Vector data[] = null;
        int i = 0;

        // A null or empty list, or a model with no columns, gives null, which both models show as
        // zero rows.
        if (availModulesVector == null) {
            return data;
        }

        if (availModulesVector.size() == 0) {
            return data;
        }

        // Column count comes from the table's model, so the table must exist before this runs.
        int cols = availModulesTable.getModel().getColumnCount();

        if (cols == 0) {
            return data;
        }

        data = new Vector[cols];

        for (i = 0; i < cols; i++) {
            data[i] = new Vector();
        }

        // availRef is rebuilt in step with the rows, so its index always matches the model row.
        availRef.clear();

        Enumeration elements = availModulesVector.elements();

        while (elements.hasMoreElements()) {
            SMModuleInfo moduleInfo = (SMModuleInfo) elements.nextElement();

            // Column 1 is the multi-instance flag that InstanceRenderer draws.
            if (moduleInfo.isMultiInstance()) {
                data[0].add(moduleInfo.getModuleName());
                data[1].add(new Boolean(true));
                availRef.add(moduleInfo.getModuleId());
            } else {
                // A single-instance module that is already scheduled or loaded is left out, so it
                // cannot be offered for loading a second time.
                if ((schHash.get(moduleInfo.getModule()) == null)
                        && (loadHash.get(moduleInfo.getModule()) == null)) {
                    data[0].add(moduleInfo.getModuleName());
                    data[1].add(new Boolean(false));

                    availRef.add(moduleInfo.getModuleId());
                }
            }

            i++;
        }

        return data;
    }

    /**
     * Builds loaded-table rows: first one per scheduled entry in schModule order, then one per
     * loaded module not already covered by a schedule, in Hashtable order. The four per-row
     * reference Vectors are rebuilt in the same order.
     */
    private Vector[] getLoadedModule() {
        Vector data[] = null;
        int l = -1;
        int i = 0;

        // Returns null only when neither loaded nor scheduled data is present. Either one alone is
        // enough to build rows.
        if ((loadedModulesVector == null) && (schModule == null)) {
            return data;
        }

        int cols = loadModulesTable.getModel().getColumnCount();

        if (cols == 0) {
            return data;
        }

        data = new Vector[cols];

        for (i = 0; i < cols; i++) {
            data[i] = new Vector();
        }

        // The reference Vectors are cleared before filling, so their indexes start at 0 in step
        // with the new rows.
        moduleRef.clear();
        moduKey.clear();
        paramRef.clear();
        ruleRef.clear();

        // Entries are removed from the clone as scheduled rows claim them, so the second loop adds
        // only loaded modules without a schedule. loadHash itself stays intact for getAllModule.
        Hashtable loadHashClone = (Hashtable) loadHash.clone();

        // Each scheduled entry yields a row with column 2 set to true. It takes its name and
        // enabled state from loadHash when the module is also loaded.
        if ((schModule != null) && (schModule.length > 0)) {
            for (i = 0; i < schModule.length; i++) {
                String scheduleName = schModule[i][0];
                SMModuleData moduleData = (SMModuleData) loadHash.get(schModule[i][0]);
                String moduleName = null;

                // Scheduled and loaded: the name, Yes and the enabled flag come from the loaded
                // data.
                if (moduleData != null) {
                    data[0].add(moduleData.getModuleI18Name());
                    data[1].add(translate("Yes"));
                    loadHashClone.remove(schModule[i][0]);
                    data[3].add(new Boolean(moduleData.isEnabled()));
                    moduKey.add(moduleData.geti18nKey());                
                } else {
                    // Scheduled but not loaded: the name is parsed from the schedule parameters.
                    // Element 0 of the split spec is the module and element 1, when non-empty, the
                    // bracketed instance.
                    String[] specs = modReq.getModuleFromSpec(scheduleName);
                    String cmd = schModule[i][1];
                    String key = null;
                    // The label must match "i18nModuleName = " exactly. Without it, or without a
                    // quote and semicolon after it, the name falls back to the module spec with
                    // its instance in brackets and the key stays null.
                    int k = cmd.indexOf("i18nModuleName = ");

                    if (k == -1) {
                        UcDDL.logErrorMessage("Error in getting module Name");
                        moduKey.add(key);

                        StringBuffer buf = new StringBuffer();

                        moduleName = buf.append(specs[0])
                                        .append((specs[1].length() == 0) ? "" : new StringBuffer()
                                            .append(" [").append(specs[1]).append("]").toString())
                                        .toString();
                    } else {
                        String part = cmd.substring(k);
                        k = part.indexOf('\"');

                        int position = part.indexOf(';');

                        if ((k == -1) || (position == -1)) {
                            UcDDL.logErrorMessage("Error in getting moduleName");
                            moduKey.add(key);

                            StringBuffer buf = new StringBuffer();

                            moduleName = buf.append(specs[0])
                                            .append((specs[1].length() == 0) ? "" : new StringBuffer()
                                                .append(" [").append(specs[1]).append("]")
                                                .toString()).toString();
                        } else {
                            // Takes the text between the first quote and one character before the
                            // semicolon. For `i18nModuleName = "abc";` the quote is at 17 and the
                            // semicolon at 22, giving substring(18, 21) = abc.
                            key = part.substring(k + 1, position - 1);

                            moduleName = UcInternationalizer.translateKey(key);

                            try {
                                // For multi-instance modules an instance suffix is added. An API
                                // failure here is swallowed, leaving the translated name without a
                                // suffix.
                                if (modReq.isModuleMultiInstances(host, port, specs[0])) {
                                    k = cmd.indexOf("instanceName = ");

                                    if (k == -1) {
                                        // Without an "instanceName = " entry, the suffix is the
                                        // text after the first '+' in the schedule spec. For
                                        // "mymod+inst1" the index is 6 and the suffix is [inst1].
                                        int index = scheduleName.indexOf('+') + 1;

                                        if (index < scheduleName.length()) {
                                            StringBuffer buf = new StringBuffer();

                                            moduleName = buf
                                                    .append(moduleName).append(" [")
                                                    .append(scheduleName.substring(index))
                                                    .append("]").toString();
                                        }
                                    } else {
                                        part = cmd.substring(k);
                                        k = part.indexOf('\"');
                                        position = part.indexOf(';');

                                        if ((k == -1) || (position == -1)) {
                                            int index = scheduleName.indexOf('+') + 1;

                                            if (index < scheduleName.length()) {
                                                StringBuffer buf = new StringBuffer();

                                                moduleName = buf
                                                        .append(moduleName)
                                                        .append(" [")
                                                        .append(
                                                                scheduleName
                                                                        .substring(index))
                                                        .append("]").toString();
                                            }
                                        } else {
                                            // Same quote-to-semicolon cut as the module key. The
                                            // value must end with a quote directly before the
                                            // semicolon.
                                            String instanceName = part.substring(k + 1, position - 1);
                                            StringBuffer buf = new StringBuffer();

                                            moduleName = buf.append(moduleName)
                                                            .append(" [").append(instanceName).append("]")
                                                            .toString();
                                        }
                                    }
                                }
                            } catch (SMAPIException e) {
                            }

                            moduKey.add(key);
                        }
                    }

                    data[0].add(moduleName);
                    data[1].add(translate("No"));
                    data[3].add(new Boolean(false));
                }

                // Every row built from schModule is marked scheduled, whatever its loaded state.
                data[2].add(new Boolean(true));

                String urlTxt = "snmp://" + host + ":" + port + "/mod/" + scheduleName;

                moduleRef.add(urlTxt);
                paramRef.add(schModule[i][1]);
                ruleRef.add(null);
            }
        }

        // The remaining loaded-only rows get no parameter string and a not-scheduled flag. Their
        // URL uses the module spec.
        Enumeration elements = loadHashClone.elements();

        while (elements.hasMoreElements()) {
            SMModuleData moduleData = (SMModuleData) elements.nextElement();

            data[0].add(moduleData.getModuleI18Name());
            data[1].add(translate("Yes"));
            data[2].add(new Boolean(false));
            data[3].add(new Boolean(moduleData.isEnabled()));

            String urlTxt = "snmp://" + host + ":" + port + "/mod/"
                    + moduleData.getModuleSpec();

            moduleRef.add(urlTxt);
            paramRef.add(null);
            moduKey.add(moduleData.geti18nKey());
            ruleRef.add(null);
        }

        return data;
    }

    /**
     * Periodic callback with the scheduled-module list. A non-zero return code logs, beeps and
     * sets the reopen message without touching the current rows.
     */
    public void getScheduledModuleInfoResponse(SMRequestStatus requestStatus,
                                               String[][] scheduledModuleInfo) {
        if (requestStatus.getReturnCode() != 0) {
            UcDDL.logErrorMessage(new StringBuffer().append("Get module info request failed: ").append(requestStatus.getMessageText())
                .toString());

            // Return code 4 also triggers the raw request's timeout notification.
            if (requestStatus.getReturnCode() == 4) {
                rawReq.launchTimeoutNotification("both");
            }

            Toolkit.getDefaultToolkit().beep();
            status.setText(translate("reopenWin"));

            return;
        }

        // schHash is rebuilt before both refreshes are queued, because getAllModule reads it to
        // filter the available list.
        schModule = scheduledModuleInfo;
        schHash.clear();

        if (schModule != null) {
            for (int i = 0; i < schModule.length; i++) {
                // Keyed by the module part of the spec, so all instances of one module share a key
                // and the last one wins.
                String[] specs = modReq.getModuleFromSpec(schModule[i][0]);
                schHash.put(specs[0], schModule[i][0]);
            }
        }

        // Both refreshes run later on the event thread, in this order.
        flushLoadedModuleTable();
        flushAvailModuleTable();
    }

    /**
     * Periodic callback with the loaded-module list. Failures are handled like the scheduled
     * callback, and a change rebuilds loadHash before both tables are refreshed.
     */
    public void getModuleDataResponse(SMRequestStatus requestStatus, Vector moduleData) {
        if (requestStatus.getReturnCode() != 0) {
            UcDDL.logErrorMessage(new StringBuffer().append("Loaded modules request failed : ").append(requestStatus.getMessageText())
                .toString());

            if (requestStatus.getReturnCode() == 4) {
                rawReq.launchTimeoutNotification("both");
            }

            Toolkit.getDefaultToolkit().beep();
            status.setText(translate("reopenWin"));

            return;
        }

       // An unchanged list is skipped to avoid resetting the tables and re-running button logic on
       // every poll. Unchanged means same size, same names and enabled flags in the same order.
       if ((null != loadedModulesVector) && (null != moduleData)) {            
           if ((loadedModulesVector.size() == moduleData.size()) && 
               (isDataModuleIdentical(moduleData)))
               return;
       }
 
        // Stored before loadHash is rebuilt, so the next poll compares against this list.
        loadedModulesVector = moduleData;
        loadHash.clear();

        if (loadedModulesVector != null) {
            Enumeration elements = loadedModulesVector.elements();

            while (elements.hasMoreElements()) {
                SMModuleData info = (SMModuleData) elements.nextElement();                    
                loadHash.put(info.getModuleSpec(), info);
            }
        }

        Vector data[] = null;
        flushLoadedModuleTable();
        flushAvailModuleTable();
    }

    /**
     * Refilters the available list on the event thread. It uses the maps current when the Runnable
     * runs, not when it was queued.
     */
    private void flushAvailModuleTable() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Vector data[] = getAllModule();
                CmModulesPanel.this.updateAvailSelection(data);
            }
        });
    }

    /**
     * Swaps in new available rows. The selection is moved only when it now lies past the end: 2
     * rows with row 4 selected moves it to row 1, and 0 rows passes -1.
     */
    private synchronized void updateAvailSelection(Vector data[]) {
        ModuleTableModel dm = (ModuleTableModel) availModulesTable.getModel();
        int curRow = availModulesTable.getSelectedRow();

        dm.setNewData(data);

        int count = availModulesTable.getRowCount();
        int newLocation = count - 1;

        // Unlike the loaded table, a selection still in range is left as it is and no button
        // refresh is forced.
        if (newLocation < curRow) {
            availModulesTable.getSelectionModel().setSelectionInterval(newLocation, newLocation);
        }

        dm.fireTableChanged(new TableModelEvent(dm));
    }

    /**
     * Walks up the parents and returns the first JFrame, or null when the panel is not inside one.
     * The result is the owner of the Run Now dialog.
     */
    private JFrame getRootFrame() {
        Component comp = this;

        while (true)
        {
            comp = comp.getParent();

            if (null == comp) {
                return null;
            }

            if (comp instanceof JFrame) {
                return (JFrame) comp;
            }
        }
    }

    /**
     * Covers the root pane with a busy glass pane, installing it once on first use. sync flushes
     * the display so the overlay shows before the work starts.
     */
    private void busyStart() {
        if (!(rootPane.getGlassPane() instanceof AwxBusyPanel)) {
            rootPane.setGlassPane(new AwxBusyPanel());
            rootPane.validate();
        }

        rootPane.getGlassPane().setVisible(true);
        Toolkit.getDefaultToolkit().sync();
    }

    /**
     * Hides the glass pane. It is a visibility flag, not a count, so one busyEnd hides it even if
     * another busyStart is still pending.
     */
    final void busyEnd() {
        rootPane.getGlassPane().setVisible(false);
        Toolkit.getDefaultToolkit().sync();
    }
    
    /**
     * Compares the stored loaded list with a new one position by position, by name and enabled
     * flag. The caller checks that the sizes are equal before calling.
     */
    private boolean isDataModuleIdentical(Vector newVector) {
        if ((null != newVector) && (newVector.size() >= 1)) {
            Enumeration elements = loadedModulesVector.elements();
            SMModuleData oldModule = null;
            SMModuleData newModule = null;
            int modIndx = 0; 
            
            while (elements.hasMoreElements()) {
                oldModule = (SMModuleData) elements.nextElement();
                // Indexes the new list by the old list's position. Old [A on, B off] against new
                // [A on, B on] returns false at index 1.
                newModule = (SMModuleData) newVector.elementAt(modIndx);
                if (oldModule.getModuleI18Name().equals(newModule.getModuleI18Name())) { 
                    if (oldModule.isEnabled() != newModule.isEnabled())
                        return false;
                } else {
                    return false;
                }
                
                modIndx++; 
            } 
           
            return true;       
        }   
        // An empty or null new list never counts as identical, so two empty lists still cause a
        // refresh.
        return false;
    }        
}
