/*
 * Builds a Swing panel that lists the processes reported by an agent's process-details module,
 * with a column chooser, a per-process command output pane and a state summary. The host, port,
 * request handle and status label must be set through the setters before init, which builds the
 * widgets and starts two periodic requests: one for the process table columns, one for the
 * module's alarm status. Each table refresh goes through listProcesses, which rebuilds the table
 * on the Swing event thread while keeping the user's visible columns, their order, the sort and
 * the selected PID. Selecting a row or changing the command runs an ad hoc command such as pstack
 * for that PID, and its stdout or stderr fills the text area. destructService stops both requests
 * and drops the widget references.
 */
package com.sun.symon.apps.process.console;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel that owns all widgets, the request handles and the column bookkeeping; the inner listeners
 * read and change its fields directly.
 */
public class SymonProcessPanel extends JPanel {
    /**
     * Default size copied into panelWidth and panelHeight, which listProcesses uses as the
     * viewport size when it shows an error cell.
     */
    final int PROCESS_PANEL_WIDTH = 300;
    final int PROCESS_PANEL_HEIGHT = 300;
    final int TEXT_SCROLLER_HEIGHT = 150;

    SymonProcessTableModel tableModel;
    JTable table;
    DefaultTableCellRenderer defaultCellRenderer;
    /**
     * Set true after a successful load or a row click; the command box listener probes only while
     * it is true.
     */
    boolean processRowSelected = false;
    /**
     * Row index in the sorted table, reset to 0 by init and recomputed after each refresh by
     * searching for selectedPID.
     */
    int selectedRowNumber = 1;
    /**
     * PID of the last clicked row; -1 until a click, in which case each refresh selects row 0.
     */
    int selectedPID = -1;
    TableSorter sorterModel;

    JSplitPane splitPane;
    JScrollPane scrollPane;
    JPanel topPanel;
    JPanel menuPanel;
    JPanel buttonPanel;
    JMenuBar topMenuBar;
    JMenu columnsMenu;
    JComboBox commandBox;
    JLabel textAreaLabel;
    JTextField pidField;
    JTextArea processTextArea;
    JScrollPane textScroller;
    JTextArea summaryArea;
    /**
     * Set first by destructService so the header mouse-motion listener stops writing to the status
     * label.
     */
    boolean destroyed;
    StringBuffer sb;
    /**
     * Checked before a refresh is scheduled and held while one runs, so a table update that
     * arrives during a rebuild is dropped rather than queued.
     */
    boolean processing = false;
    boolean setSortCol = false;

    // table information
    Object processUpdateThread = null;
    Object moduleStatusThread = null;
    /**
     * Callback target handed to the data request, created in init before the first startRequest.
     */
    ProcessTableUpdateThread updateBean = null;
    /**
     * Single instance reused for every row click; each click sets its PID and starts a new thread
     * on it.
     */
    ProbeRunnable probeRunnable = new ProbeRunnable(this);

    int panelWidth = PROCESS_PANEL_WIDTH;
    int panelHeight = PROCESS_PANEL_HEIGHT;
    boolean viewColumnClicked = false;

    // applet information
    SMRawDataRequest reqHandle;
    SMModuleRequest mReq;
    JLabel statusMsg;
    String agentHost;
    int agentPort;
    String[] snmpURLArray;
    Container rootContainer;
    /**
     * Agent attribute names in column-id order: entry i names the SNMP attribute fetched for model
     * column i, so the 23 entries must line up with the column constants, columnHeaders and
     * defaultSelection.
     */
    String attrNames[] = {"psProcessID", "psParentProcessID",
                                  "psUserID", "psUserName",
                                  "psEUserID", "psGroupID",
                                  "psEGroupID", "psSessionID",
                                  "psProcessGroupID", "psTTY", "psStartTime",
                                  "psTime", "psState", "psWaitChannel",
                                  "psSchClass", "psAddress", "psSize",
                                  "psPriority", "psNice", "psPercentCPUTime",
                                  "psPercentMemory", "psCommand", "psCommandLine"};

    /**
     * Model column indexes; the same index selects the attribute, the header, the default
     * visibility flag and the row of processData that listProcesses reads.
     */
    final int PID_COLUMN_ID = 0;
    final int PPID_COLUMN_ID = 1;
    final int UID_COLUMN_ID = 2;
    final int User_COLUMN_ID = 3;
    final int EffUser_COLUMN_ID = 4;
    final int GroupID_COLUMN_ID = 5;
    final int EffGroup_COLUMN_ID = 6;
    final int SessionID_COLUMN_ID = 7;
    final int PGroup_COLUMN_ID = 8;
    final int Tty_COLUMN_ID = 9;
    final int StartTime_COLUMN_ID = 10;
    final int Time_COLUMN_ID = 11;
    final int State_COLUMN_ID = 12;
    final int WaitChannel_COLUMN_ID = 13;
    final int Class_COLUMN_ID = 14;
    final int Address_COLUMN_ID = 15;
    final int Size_COLUMN_ID = 16;
    final int Priority_COLUMN_ID = 17;
    final int Nice_COLUMN_ID = 18;
    final int CPUPct_COLUMN_ID = 19;
    final int MemoryPct_COLUMN_ID = 20;
    final int Command_COLUMN_ID = 21;
    final int CommandLine_COLUMN_ID = 22;
    /**
     * Column count used to size the header array and hiddenColumns; listProcesses rejects data
     * whose column count differs.
     */
    final int totalColumns = 23;

    String columnHeaders[];
    boolean[] columnSelection;
    /**
     * Columns shown on first load and after the All item is cleared: indexes 0, 3, 19, 20 and 22,
     * the PID, user name, CPU percent, memory percent and command line.
     */
    boolean defaultSelection[] = {true, false, false, true, false, false,
                                             false, false, false, false, false,
                                             false, false, false, false, false,
                                             false, false, false, true, true,
                                             false, true};
    /**
     * Per-model-column widths captured from the old columns at the start of each refresh.
     */
    int[] columnWidths;
    /**
     * Maps view position to model column index, e.g. {19, 0, 3} when CPU percent is shown first,
     * then PID, then user; used to re-add visible columns in the user's order after a refresh.
     */
    int[] columnPositions;
    /**
     * True only after a refresh that built the full table; gates row clicks, process probing and
     * the column-order snapshot in listProcesses.
     */
    boolean validTableData;
    /**
     * Set by beanActivated when it finds the module gone, so callers can tell the table is stale.
     */
    boolean justUnloaded;
    Vector columnNames = new Vector();
    Vector tableData = new Vector();
    /**
     * Holds a TableColumn for every model column, visible or not, at its model index, so a hidden
     * column can be added back; emptied and refilled on each refresh.
     */
    Vector hiddenColumns = new Vector(totalColumns);
    Object[][] tableArray = null;

    /**
     * Must run after the request handle, host, port and status label are set, because
     * isModuleLoaded, the URLs and the header listener use them.
     */
    public void init() {

        // Check first if the process module is loaded.
        if (!isModuleLoaded()) {
            // Not-loaded path: shows only a message and returns, so no table widgets are built and
            // no requests are started.
            setLayout(new GridBagLayout());

            GridBagConstraints constraints;
            constraints = new GridBagConstraints();
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 1.0;
            constraints.weighty = 1.0;

            JTextArea t = new JTextArea(getI18NString("statusMsg_ProcessModuleNotLoaded"));
            Insets insets = new Insets(20, 10, 10, 10);
            t.setMargin(insets);
            t.setEditable(false);
            t.setOpaque(false);

            JScrollPane sp = new JScrollPane(t);
            add(sp, constraints);

            return;
        }

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        setLayout(gridbag);

        // Headers come from the bundle keys columnHeaders0 through columnHeaders22; a key that
        // cannot be translated is used as the header text itself.
        columnHeaders = new String[totalColumns];

        for (int i = 0; i < totalColumns; i++) {
            columnHeaders[i] = new String(getI18NString("columnHeaders" + i));
        }

        // initialize class variables
        processRowSelected = false;
        // The field starts at 1 but every fresh panel starts from row 0.
        selectedRowNumber = 0;
        columnWidths = new int[columnHeaders.length];
        columnPositions = new int[columnHeaders.length];
        validTableData = false;
        viewColumnClicked = false;
        destroyed = false;
        justUnloaded = false;

        // create the top panel
        topPanel = new JPanel(new GridLayout(1,1));
        // Minimum width follows the panel's current width less 10 pixels, the same margin
        // getPreferredSize applies.
        topPanel.setMinimumSize(new Dimension(getSize().width-10, 50));
        menuPanel  = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topMenuBar = new JMenuBar();
        topMenuBar.getAccessibleContext().setAccessibleName(getI18NString("topMenuAccessibleName"));

        // menu and button panel
        columnsMenu = new JMenu(getI18NString("viewColumnMenuTitle"));
        columnsMenu.getAccessibleContext().setAccessibleDescription(getI18NString("columnsMenuAccessibleName"));
        // Mnemonic is the first character of the translated title, so the bundle value must be
        // non-empty.
        columnsMenu.setMnemonic(getI18NString("viewColumnMenuTitle.mnemonic").charAt(0));

        // add menu items to each menu
        columnSelection = new boolean[defaultSelection.length];

        // Items are added in column order, so columnsMenu.getItem(i) is the checkbox for model
        // column i; the separator and the All item follow at the end.
        for (int i = 0 ; i < columnHeaders.length ; i++) {
            columnSelection[i] = defaultSelection[i];
            columnNames.addElement(columnHeaders[i]);

            // Each checkbox starts in the default visibility state, matching the columns
            // listProcesses keeps on the first load.
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(columnHeaders[i], columnSelection[i]);
            (menuItem).addItemListener(new ViewColumnItemListener());
            columnsMenu.add(menuItem);
        }
        columnsMenu.add(new JSeparator());
        // All starts unchecked; checking it shows every column and unchecking it returns to
        // defaultSelection.
        JCheckBoxMenuItem allButton = new JCheckBoxMenuItem(getI18NString("columnsMenuAll"), false);
        allButton.addItemListener(new ViewColumnItemListener());
        columnsMenu.add(allButton);

        topMenuBar.add(columnsMenu);
        menuPanel.add(topMenuBar);
        topPanel.add(menuPanel);

        // Top row holds the menu bar and takes only a small share of extra height.
        c.insets = new Insets(5, 10, 0, 10);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 0.02;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        gridbag.setConstraints(topPanel, c);

        add(topPanel);

        // create a panel for the lower section of the GUI
        JPanel lowerPanel = new JPanel(new BorderLayout());

        // create a flowLayout panel with the outputLabel and comboBox and field
        JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // add the label and command box first
        JLabel cboxLabel = new JLabel(getI18NString("commandOutputLabel"));
        cboxLabel.setDisplayedMnemonic(getI18NString("commandOutputLabel.mnemonic").charAt(0));
        flowPanel.add(cboxLabel);
        // createCommandBox also stores the box in the commandBox field, which probeSyMONServer
        // reads for the selected command.
        JComboBox bPanel = createCommandBox();
        flowPanel.add(bPanel);
        cboxLabel.setLabelFor(bPanel);

        // now add the label and field
        flowPanel.add(new JLabel(getI18NString("commandProcessLabel")));
        // "None" is the no-selection marker; updateProcessInfo fails to parse it as a PID and so
        // always probes after it.
        pidField = new JTextField("None", 7);
        pidField.setEditable(false);
        flowPanel.add(pidField);

        // now add the flow panel
        lowerPanel.add("North", flowPanel);

        // add the text area for output
        processTextArea = new JTextArea();
        processTextArea.setText(getI18NString("processTextAreaDefaultMessage"));
        processTextArea.setEditable(false);
        processTextArea.setOpaque(false);
        processTextArea.getAccessibleContext().setAccessibleName(getI18NString("processTextAreaAccessibleName"));

        // create a text scroller
        textScroller = new JScrollPane();
        textScroller.getViewport().add(processTextArea);
        lowerPanel.add(textScroller, BorderLayout.CENTER);
        lowerPanel.setMinimumSize(new Dimension(getSize().width-10, 50));
        lowerPanel.setPreferredSize(new Dimension(getSize().width-10, 200));

        // Create a model of the data.
        tableModel = new SymonProcessTableModel();
        sorterModel = new TableSorter(tableModel);
        // Default order is descending CPU percent, reapplied by sortByLastSortedColumn after every
        // refresh.
        sorterModel.setAscending(false);
        sorterModel.setLastSortedColumn(CPUPct_COLUMN_ID);
        table = new JTable(sorterModel);

        // Main Panel Attributes
        table.setBackground(UcCommon.getLightGrayColor());
        table.setRowSelectionAllowed(true);
        // Mode 0 is single selection, so one row and one PID are selected at a time.
        table.setSelectionMode(0);

        // Let clicks on the table header sort the table.
        sorterModel.addMouseListenerToHeaderInTable(table, this);

        // Handle mouse clicks on table rows.
        table.addMouseListener(new TableMouseListener(this));
        // Hovering the header shows the sorting instructions; the destroyed check keeps the
        // listener from touching the status label after destructService has nulled it.
        table.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                if (!destroyed) {
                    statusMsg.setText(getI18NString("statusMsg_ProcessInstructions"));
                    statusMsg.invalidate();
                    statusMsg.getParent().validate();
                }
            }
        });

        // One shared renderer with 5 pixels of horizontal padding, set on every column at each
        // refresh.
        defaultCellRenderer = new DefaultTableCellRenderer();
        defaultCellRenderer.setBorder(new EmptyBorder(0,5,0,5));

        scrollPane = new JScrollPane(table);
        scrollPane.setColumnHeaderView(table.getTableHeader());
        scrollPane.getViewport().setBackingStoreEnabled(true);
        scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));

        scrollPane.setMinimumSize(new Dimension(getSize().width-10, 50));
        scrollPane.setPreferredSize(new Dimension(getSize().width-10, 200));

        // Middle row: the split pane with the table above the command output, taking most of the
        // extra height.
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.90;
        // The table and the output area share the vertical space through a movable divider.
        splitPane = new JSplitPane();
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setBottomComponent(lowerPanel);
        splitPane.validate();

        splitPane.setTopComponent(scrollPane);
        splitPane.validate();
        add(splitPane);
        gridbag.setConstraints(splitPane, c);
        splitPane.validate();

        // create a JPanel for the summary
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth =1 ;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.05;
        // The summary text area below is a plain JTextArea filled by updateSummaryInfo.
        JPanel summaryPanel = new JPanel(new BorderLayout());

        JLabel summaryAreaLabel = new JLabel();
        Font font = getFont();
        Font fontb = new Font(font.getName(), Font.BOLD, font.getSize());
        summaryAreaLabel.setFont(fontb);
        summaryAreaLabel.setText((getI18NString("summaryAreaTitle")));

        summaryPanel.add(summaryAreaLabel,  BorderLayout.NORTH);
        summaryArea = new JTextArea(10,20);
        summaryPanel.add(summaryArea, BorderLayout.CENTER);
        summaryPanel.setMinimumSize(new Dimension(getSize().width-10, 60));
        summaryPanel.setPreferredSize(new Dimension(getSize().width-10, 60));

        // add a message to summary text area
        summaryArea.setText(getI18NString("processTextAreaNoOutputMessage"));
        summaryArea.setEditable(false);
        summaryArea.setOpaque(false);
        Border loweredBevelBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
        summaryArea.setBorder(loweredBevelBorder);

        add(summaryPanel);
        gridbag.setConstraints(summaryPanel, c);

        // create url array for data update
        snmpURLArray = new String[columnNames.size()];
        for (int i = 0; i < columnNames.size(); i++) {
            snmpURLArray[i] = new String("snmp://" + agentHost + ":" + agentPort +
                                        "/mod/" + "process-details" + "/processTable/processTableEntry." + attrNames[i]);
        }

        // start the request
        updateBean = new ProcessTableUpdateThread("Process Update Thread", this) ;
        startRequest();
    }

    /**
     * Only records the column; the sort itself is applied by sortByLastSortedColumn at the next
     * refresh.
     */
    public void setSortColumn(int columnToSort) {
        sorterModel.setLastSortedColumn(columnToSort);
    }

    /**
     * Sets destroyed before anything else, then drops widget references; stopRequest runs last and
     * still works because reqHandle is kept.
     */
    public void destructService() {
        destroyed = true;

        table = null;
        tableModel = null;
        defaultCellRenderer = null;

        sorterModel = null;
        splitPane = null;
        scrollPane = null;
        topPanel = null;
        menuPanel  = null;
        buttonPanel  = null;
        topMenuBar = null;
        columnsMenu = null;
        commandBox = null;
        textAreaLabel = null;

        pidField = null;
        processTextArea = null;
        textScroller = null;
        summaryArea = null;

        statusMsg = null;
        rootContainer = null;
        columnNames = null;
        tableData = null;
        hiddenColumns = null;
        tableArray = null;
        stopRequest();
    }

    /**
     * Restarts the requests only when the table last held valid data; if the module has been
     * unloaded it posts a status, marks justUnloaded and leaves the requests stopped.
     */
    public void beanActivated() {
        justUnloaded = false;
        if (validTableData) {
            if (!isModuleLoaded()) {
                postStatus(getI18NString("statusMsg_ProcessModuleUnloaded"));
                justUnloaded = true;
                return;
            }
            // Safe to repeat because startRequest skips any request whose handle is still set.
            startRequest();
        }
    }

    /**
     * Start all the requests needed.
     */
    public void startRequest() {
        // Creates the column data request only once; the update bean is named as the target, with
        // processDataUpdate as the method the request API calls on it.
        if (processUpdateThread == null) {
            try {
                processUpdateThread =
                    reqHandle.getURLValue(snmpURLArray,
                                          "90",
                                          updateBean,
                                          "processDataUpdate");
            } catch (SMAPIException ex) {
                UcDDL.logErrorMessage("Error creating process tab data request: " + ex);
            }
        }
        // Second request watches the module's top alarm status at the module URL, with
        // ProcessModuleStatusThread as the target and moduleStatusUpdate as its method.
        if (moduleStatusThread == null) {
            SMAlarmStatusRequest sreq = new SMAlarmStatusRequest(reqHandle);
            String statusURL =
                new String("snmp://" + agentHost + ":" + agentPort +
                            "/mod/" + "process-details");
            try {
                moduleStatusThread =
                    sreq.getTopAlarmStatusRequest(statusURL,
                                                  "15",
                                                  new ProcessModuleStatusThread(this),
                                                  "moduleStatusUpdate");
            } catch (SMAPIException ex) {
                UcDDL.logErrorMessage("Error creating process module status request: " + ex);
            }
        }
    }

    /**
     * Stop all the requests.
     */
    public void stopRequest() {
        // A handle is cleared only when removal succeeds; on failure it stays set, so startRequest
        // will not create a duplicate.
        if (processUpdateThread != null) {
            try {
                reqHandle.removeURLRequest(processUpdateThread);
                processUpdateThread = null;
            } catch (SMAPIException ex) {
                UcDDL.logErrorMessage("Error removing process tab data request: " + ex);
            }
        }
        if (moduleStatusThread != null) {
            try {
                reqHandle.removeURLRequest(moduleStatusThread);
                moduleStatusThread = null;
            } catch (SMAPIException ex) {
                UcDDL.logErrorMessage("Error removing process module status request: " + ex);
            }
        }
    }

    /**
     * Reports 10 pixels less than the current size in each direction, e.g. 400 by 300 gives 390 by
     * 290.
     */
    public Dimension getPreferredSize() {
        Dimension d = getSize();
        return new Dimension(d.width - 10, (d.height - 10));
    }

    public boolean isJustUnloaded() {
        return justUnloaded;
    }

    public boolean isValidTableData() {
        return validTableData;
    }

    /**
     * Check whether the process-details module is loaded.
     *
     * @return true if module is loaded, else returns false
     */
    public boolean isModuleLoaded() {
        // Any exception from the module query is logged and treated as not loaded, which sends
        // init down the message-only path.
        try {
            return mReq.isModuleLoaded(agentHost, agentPort, "process-details");
        } catch (Exception e) {
            UcDDL.logErrorMessage("client API exception for isModuleLoaded: " + e);
        }
        return false;
    }

    /**
     * Offers four process tools plus a translated None entry; "pmap -x" is the initial choice.
     */
    JComboBox createCommandBox() {
        commandBox = new JComboBox();
        commandBox.addItem("pmap -x");
        commandBox.addItem("pstack");
        commandBox.addItem("pfiles");
        commandBox.addItem("pldd");
        commandBox.addItem(getI18NString("commandBoxItem_None"));
        commandBox.setSelectedItem("pmap -x");
        commandBox.setEditable(false);
        commandBox.addActionListener(new ProcCommandActionListener());

        return commandBox;
    }

    /**
     * Runs the selected tool for PID on the agent and shows its output; it reads both streams to
     * the end, so it blocks until the command finishes.
     */
    public void probeSyMONServer(int PID) {
        Socket returnSockets[] = null;
        StringBuffer buffer = new StringBuffer();
        // The item is read as text; probeSyMONServer compares it with the translated None entry
        // and with "pmap -x".
        String command = commandBox.getSelectedItem().toString();
        String argument[];
        String urlString;

        // update pidField
        updatePIDField(PID);

        // None only resets the output text and contacts no agent; the PID field has already been
        // updated above.
        if (command.equals(getI18NString("commandBoxItem_None"))) {
            processTextArea.setText(getI18NString("processTextAreaNoOutputMessage"));
            processTextArea.invalidate();
            processTextArea.getParent().invalidate();
            return;
        }
        else if (command.equals("pmap -x")) {
            command = "pmap";
            argument = new String[2];
            argument[0] = "-x";
            argument[1] = Integer.toString(PID);
        }
        else {
            argument = new String[1];
            argument[0] = Integer.toString(PID);
        }

        // Need to create a url for our request.
        urlString = new String("snmp://" + agentHost + ":" + agentPort +
                               "/mod/tools-adhocs/users?runadhoccommand." +
                               command);

        try {
            // The call returns two sockets, index 0 for the command's stdout and index 1 for its
            // stderr; on failure the array stays null and the reading block is skipped.
            returnSockets = reqHandle.probeConnectWithStderr(urlString, argument);
        } catch (Exception e) {
            processTextArea.setText(getI18NString("processTextAreaTryAgainMessage") +
                                    e.toString());
            processTextArea.invalidate();
            processTextArea.getParent().invalidate();
        }

        if (returnSockets != null) {

            try {
                InputStreamReader isr = new InputStreamReader(returnSockets[0].getInputStream());
                BufferedReader input = new BufferedReader(isr);

                // Read the result string to the input stream
                String result;
                buffer = new StringBuffer();

                // Every line is re-terminated with a newline because readLine strips it.
                while ((result = input.readLine()) != null) {
                    buffer.append(result+"\n");
                }

                // Stdout is shown only while at least one table column is visible.
                if (table.getColumnCount() != 0) {
                    processTextArea.invalidate();
                    processTextArea.setText(buffer.toString());
                    processTextArea.getParent().invalidate();
                    processTextArea.getParent().doLayout();
                }

                // process error response
                isr = new InputStreamReader(returnSockets[1].getInputStream());
                input = new BufferedReader(isr);
                buffer = new StringBuffer();
                boolean hasStdErr = false;

                while( (result = input.readLine()) != null) {
                    hasStdErr = true;
                    buffer.append(result+"\n");
                }

                // Any stderr text replaces the stdout text shown above, so an error message is
                // what the user sees.
                if (hasStdErr) {
                    processTextArea.invalidate();
                    processTextArea.setText(buffer.toString());
                    processTextArea.getParent().invalidate();
                    processTextArea.getParent().doLayout();
                }

                // Output starts scrolled to the top after each command.
                textScroller.getVerticalScrollBar().setValue(0);
                textScroller.validate();

            } catch (Exception e) {
                processTextArea.setText(getI18NString("processTextAreaTryAgainMessage") +
                                        e.toString());
                processTextArea.invalidate();
                processTextArea.getParent().invalidate();
            }

            // Both sockets are closed whether or not reading succeeded; close errors are ignored.
            try {
                returnSockets[0].close();
                returnSockets[1].close();
            } catch (Exception e) {
                // nothing - we got here semi-gracefully
            }
        }
    }

    /**
     * Rebuilds the table from one update: processData[i][0] carries the whole list for column i,
     * which is split into one entry per process.
     */
    public void listProcesses(final StObject[][] tmpProcessData) {
        // Checked on the calling thread before scheduling, so an update that arrives while a
        // rebuild is running is discarded.
        if (processing) {
            return;
        }

        Runnable r = new Runnable() {
            public void run() {
                synchronized (this) {
                    processing = true;
                }
                StObject[][] processData = tmpProcessData;
                int numberVisibleColumns = 0;

                // Before replacing the data, record where each visible column sits in the view and
                // how wide every column is, so the user's layout survives the refresh.
                if (validTableData == true) {
                    for (int i = 0; i < columnHeaders.length; i++) {
                        TableColumn tb = null;
                        if (columnSelection[i] == true) {
                            tb = table.getColumn(columnHeaders[i]);

                            // Get the column view index
                            int viewColumn = table.convertColumnIndexToView(i);
                            // Example: with PID, user and CPU percent visible and CPU percent
                            // dragged first, this fills columnPositions as {19, 0, 3} and counts 3
                            // visible columns.
                            columnPositions[viewColumn] = i;

                            numberVisibleColumns++;
                        }
                        else {
                            // Hidden columns are not in the table, so their width comes from the
                            // stored TableColumn.
                            tb = (TableColumn)(hiddenColumns.elementAt(i));
                        }

                        // store column width for later resizing
                        columnWidths[i] = tb.getWidth();
                    }
                }

                // Both vectors are emptied before refilling; hiddenColumns is rebuilt in model
                // order further down.
                tableData.removeAllElements();
                hiddenColumns.removeAllElements();

                // Change the column resizing mode
                table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

                postStatus(getI18NString("statusMsg_Get"));
                // No data: show a one-cell table with a failure message, disable the menus and
                // reset the text areas.
                if (processData == null) {
                    postStatus(getI18NString("statusMsg_Failed"));
                    Vector t = new Vector();
                    t.addElement(new String(getI18NString("statusMsg_Failed")));
                    Vector c = new Vector();
                    c.addElement(new String(getI18NString("errorColumnHeader")));
                    tableData.addElement(t);
                    tableModel.setDataVector(tableData, c);
                    processRowSelected = false;
                    // Clearing validTableData makes the next good refresh take the first-load
                    // path, which applies columnSelection instead of the saved order.
                    validTableData = false;
                    disableMenus();
                    clearTextAreas();
                } else {
                    try {
                        int numberCols = processData.length;
                        // Any column count other than the header count is treated as incomplete
                        // data and the method returns at once, clearing processing itself.
                        if (numberCols != columnHeaders.length) {
                            postStatus(getI18NString("statusMsg_Incomplete"));
                            Vector t = new Vector();
                            t.addElement(new String(getI18NString("statusMsg_Incomplete")));
                            Vector c = new Vector();
                            c.addElement(new String(getI18NString("errorColumnHeader")));
                            tableData.addElement(t);
                            tableModel.setDataVector(tableData, c);
                            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                            processRowSelected = false;
                            validTableData = false;
                            disableMenus();
                            clearTextAreas();
                            processing = false;
                            return;
                        }

                        postStatus(getI18NString("statusMsg_GetDone"));
                        enableMenus();
                        Vector rows = new Vector();
                        // Column 0 fixes the number of processes; every later column is read for
                        // that many entries, and a shorter list or a bad number throws into the
                        // catch below.
                        UcListUtil.decomposeList(processData[0][0].toString(), rows);
                        int totalProcesses = rows.size();
                        int j;
                        int totalRunning = 0;
                        int totalSleeping = 0;
                        int totalRunnable = 0;
                        int totalIdle = 0;
                        int totalZombies = 0;
                        int totalTraced = 0;
                        int totalSxbrk = 0;
                        tableArray = new Object[totalProcesses][numberCols];

                        // fill pids in order
                        for (j = 0; j < totalProcesses; j++) {
                            // PIDs become Integers so the sorter orders them numerically and the
                            // reselection search can parse them.
                            tableArray[j][0] = new Integer(Integer.parseInt(rows.elementAt(j).toString()));
                        }

                        for (int i = 1; i < numberCols; i++) {
                            // Get column data
                            UcListUtil.decomposeList(processData[i][0].toString(), rows);

                            // Fill column data in appropriate order
                            for (j = 0; j < totalProcesses; j++) {
                                // Numeric columns are stored as Integer or Double so sorting is
                                // numeric, e.g. 9.5 before 10.2 rather than by text.
                                switch (i) {
                                    // Integer Rows
                                    case PPID_COLUMN_ID: case GroupID_COLUMN_ID:
                                    case Size_COLUMN_ID: case Priority_COLUMN_ID:
                                    case Nice_COLUMN_ID:
                                        tableArray[j][i] = new Integer(Integer.parseInt(rows.elementAt(j).toString()));
                                        break;

                                    // Double Rows
                                    case CPUPct_COLUMN_ID: case MemoryPct_COLUMN_ID:
                                        tableArray[j][i] = new Double(Double.parseDouble(rows.elementAt(j).toString()));
                                        break;

                                    // Default String Rows
                                    default:
                                        tableArray[j][i] = rows.elementAt(j);
                                        break;
                                }
                                // State summary info
                                switch(i) {

                                    case State_COLUMN_ID:
                                        if ("S".equals(rows.elementAt(j).toString()))
                                            totalSleeping++;
                                        else if ("O".equals(rows.elementAt(j).toString()))
                                            totalRunning++;
                                        else if ("R".equals(rows.elementAt(j).toString()))
                                            totalRunnable++;
                                        else if ("I".equals(rows.elementAt(j).toString()))
                                            totalIdle++;
                                        else if ("Z".equals(rows.elementAt(j).toString()))
                                            totalZombies++;
                                        else if ("T".equals(rows.elementAt(j).toString()))
                                            totalTraced++;
                                        else if ("X".equals(rows.elementAt(j).toString()))
                                            totalSxbrk++;
                                        break;
                                }
                            }
                        }

                        // After new data is set, columns are looked up by header text, so every
                        // header must be distinct.
                        tableModel.setDataVector(tableArray, columnHeaders);

                        // Each column gets the padded renderer and a fixed width, 350 for the
                        // command line and 100 for the rest, and is stored at its model index in
                        // hiddenColumns.
                        for (int i = 0; i < columnHeaders.length; i++) {
                            TableColumn tb = table.getColumn(columnHeaders[i]);
                            tb.setCellRenderer(defaultCellRenderer);

                            // Store the column
                            hiddenColumns.addElement(tb);

                            // Set the column width w/ something more reasonable!
                            if (i == CommandLine_COLUMN_ID) {
                                tb.setWidth(350);
                                tb.setPreferredWidth(350);
                            } else {
                                tb.setWidth(100);
                                tb.setPreferredWidth(100);
                            }
                        }

                        /*
                         * Hide all columns then add user selected columns.
                         * This assures that the content displayed in the table
                         * associates with the correct column header.
                         */
                        if (validTableData) {
                            for (int i = 0; i < columnHeaders.length; i++) {
                                TableColumn tb = table.getColumn(columnHeaders[i]);
                                table.removeColumn(tb);
                            }

                            for (int i = 0; i < numberVisibleColumns; i++) {
                                table.addColumn((TableColumn)hiddenColumns.elementAt(columnPositions[i]));
                            }
                        }
                        else {
                            // First load or after an error: keep the model order and just drop the
                            // columns not selected.
                            for (int i = 0; i < columnHeaders.length; i++) {
                                TableColumn tb = table.getColumn(columnHeaders[i]);
                                if (columnSelection[i] == false) {
                                    table.removeColumn(tb);
                                }
                            }
                        }

                        // With resizing off the fixed widths hold and the table scrolls
                        // horizontally when wider than the view.
                        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                        // For every new update of information, extend/shrink the table for the current number of rows,
                        // plus room for 5 more rows.
                        if (table.getColumnCount() == 0) {
                            table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(), 0));
                        } else {
                            table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),
                                    50+(5+table.getRowCount())*table.getRowHeight()));
                        }

                        // Default sort
                        sorterModel.sortByLastSortedColumn();

                        // force reselection of old row
                        processRowSelected = true;

                        // Searches the sorted rows for the previously clicked PID; if that process
                        // is gone or no row was clicked, row 0 is selected.
                        selectedRowNumber = 0;
                        for (int i = 0; i < table.getRowCount(); i++) {
                            if (selectedPID == Integer.parseInt(table.getModel().getValueAt(i, PID_COLUMN_ID).toString())) {
                                selectedRowNumber = i;
                                break;
                            }
                        }
                        table.getSelectionModel().setSelectionInterval(selectedRowNumber, selectedRowNumber);

                        // Must be set before updateProcessInfo, which returns without probing
                        // while the table is marked invalid.
                        validTableData = true;
                        postStatus(getI18NString("statusMsg_TableDone"));
                        // Probes only if the selected PID differs from the one in the PID field,
                        // so an unchanged selection does not rerun the command each refresh.
                        updateProcessInfo();
                        summaryArea.invalidate();

                        // update the totals label
                        sb = null;
                        sb = new StringBuffer();
                        sb.append(getI18NString("summaryTotal"));
                        sb.append(Integer.toString(totalProcesses));
                        sb.append("\t");
                        sb.append(getI18NString("summaryRunning"));
                        sb.append(Integer.toString(totalRunning));
                        sb.append("\t");
                        sb.append(getI18NString("summarySleeping"));
                        sb.append(Integer.toString(totalSleeping));
                        sb.append("\t");
                        sb.append(getI18NString("summaryRunnable"));
                        sb.append(Integer.toString(totalRunnable));
                        sb.append("\n");
                        sb.append(getI18NString("summaryIdle"));
                        sb.append(Integer.toString(totalIdle));
                        sb.append("\t");
                        sb.append(getI18NString("summaryZombies"));
                        sb.append(Integer.toString(totalZombies));
                        sb.append("\t");
                        sb.append(getI18NString("summaryTraced"));
                        sb.append(Integer.toString(totalTraced));
                        sb.append("\t");
                        sb.append(getI18NString("summarySxbrk"));
                        sb.append(Integer.toString(totalSxbrk));
                        sb.append("\n");
                        updateSummaryInfo();
                        postStatus("");
                    } catch (Exception e) {
                        postStatus(getI18NString("statusMsg_ModuleLoaded"));
                        Vector t = new Vector();
                        t.addElement(new String(getI18NString("statusMsg_ModuleLoaded")));
                        Vector c = new Vector();
                        c.addElement(new String(getI18NString("errorColumnHeader")));
                        tableData.addElement(t);
                        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                        tableModel.setDataVector(tableData, c);
                        table.setPreferredScrollableViewportSize(new Dimension(panelWidth, panelHeight));
                        processRowSelected = false;
                        validTableData = false;
                        disableMenus();
                        clearTextAreas();
                    }
                }
                // Cleared on every path that reaches the end, so the next update is accepted.
                synchronized (this) {
                    processing = false;
                }
            }
        };

        // Run on the EDT since this routine may be called from a periodic thread.
        if (SwingUtilities.isEventDispatchThread()) {
           r.run();
        }
        else {
           SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Update our pidField every time we receive a new combination in commandBox.
     * Update our pidField every time a new row has been selected from SUMMARY.
     *
     * @param PID
     */
    public void updatePIDField(int PID) {
        // The field changes only while some column is visible, matching the stdout rule in
        // probeSyMONServer.
        if (table.getColumnCount() != 0) {
            pidField.setText(Integer.toString(PID));
            pidField.invalidate();
            pidField.getParent().validate();
        }
    }

    /**
     * Shows the text last built by listProcesses; skipped while no column is visible.
     */
    public void updateSummaryInfo() {
        if (table.getColumnCount() != 0) {
            summaryArea.setText(sb.toString());
            summaryArea.invalidate();
            summaryArea.getParent().validate();
        }
    }

    /**
     * Reads the PID at the selected row; if the field already shows it nothing happens, and if the
     * field holds a non-number such as "None" the parse error is ignored and the probe runs.
     */
    public void updateProcessInfo() {
        if (validTableData == false) {
            return;
        }
        int PID = Integer.parseInt(table.getModel().getValueAt(selectedRowNumber, PID_COLUMN_ID).toString());
        try {
            if (Integer.parseInt(pidField.getText()) == PID) {
                return;
            }
        } catch (Exception e) {
            // continue
        }
        probeSyMONServer(PID);
    }

    /**
     * A convenient method for looking up our resource bundle.
     *
     * @param key
     * @return internationalized string associated with the key
     */
     public String getI18NString(String key) {
        try {
            return UcInternationalizer.translateKey("com.sun.symon.apps.process.console.SymonProcessBundle:" + key);
        } catch (Exception ex) {
            return key;
        }
    }

    /******************************************************************************************
     * Start of application-specific methods                                                  *
     ******************************************************************************************/

    public void postStatus(final String msg) {
        Runnable r = new Runnable() {
            public void run() {
                if (statusMsg != null) {
                    statusMsg.setText(msg);
                    statusMsg.invalidate();
                    statusMsg.getParent().validate();
                }
            }
        };

        // Run on the EDT since the module status response comes on a periodic thread.
        if (SwingUtilities.isEventDispatchThread()) {
           r.run();
        }
        else {
           SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Restores the no-selection state; the PID field goes back to "None", so the next
     * updateProcessInfo always probes.
     */
    public void clearTextAreas() {
        // clear the process window
        pidField.setText("None");
        processTextArea.setText(getI18NString("processTextAreaDefaultMessage"));
        processTextArea.validate();
        summaryArea.setText(getI18NString("processTextAreaNoOutputMessage"));
        summaryArea.validate();
    }

    /**
     * Used on every error path so commands and column changes cannot act on an error table.
     */
    public void disableMenus() {
        commandBox.setEnabled(false);
        topMenuBar.setEnabled(false);
        columnsMenu.setEnabled(false);
    }

    public void enableMenus() {
        commandBox.setEnabled(true);
        topMenuBar.setEnabled(true);
        columnsMenu.setEnabled(true);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Must be called before init, since the module query goes through the SMModuleRequest built
     * here.
     */
    public void setRawDataRequestHandle(SMRawDataRequest reqHandle) {
        this.reqHandle = reqHandle;
        mReq = new SMModuleRequest(this.reqHandle);
    }

    public void setWindowStatusField(Object o) {
        // The object must be a JLabel; anything else throws ClassCastException.
        statusMsg = (JLabel)o;
    }

    public String getAgentHost() {
        return agentHost;
    }

    public void setAgentHost(String agentHost) {
        // Stores a copy of the host; a null host throws NullPointerException here.
        this.agentHost = new String(agentHost);
    }

    public int getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(int agentPort) {
        this.agentPort = agentPort;
    }

    public JFrame getParentFrame() {
        // Returns the stored container cast to JFrame.
        return (JFrame)rootContainer;
    }

    public void setParentFrame(JFrame fr) {
        this.rootContainer = fr;
    }

    public void setPanelWidth(int panelWidth) {
        this.panelWidth = panelWidth;
    }

    public int getPanelWidth() {
        return panelWidth;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
    }

    public int getPanelHeight() {
        return panelHeight;
    }

    public JSplitPane getSplitPane() {
        return splitPane;
    }

    public boolean isViewColumnClicked() {
        return viewColumnClicked;
    }

    public void setViewColumnClicked(boolean viewColumnClicked) {
        this.viewColumnClicked = viewColumnClicked;
    }

    public void setSortCol(boolean sort) {
        setSortCol = sort;
    }

    public boolean getSortCol() {
        return setSortCol;
    }

    /**
     * Start of inner classes
     */

    //******************************************************************************************
    // This class is a handler for the combo box

    class ProcCommandActionListener implements ActionListener {
        /**
         * Changing the command reruns the probe for the currently selected row; nothing runs until
         * a row has been selected.
         */
        public void actionPerformed(ActionEvent e) {
            viewColumnClicked = true;
            int PID;

            if (processRowSelected == true) {
                PID = Integer.parseInt(table.getModel().getValueAt(selectedRowNumber, PID_COLUMN_ID).toString());
                if (PID != -1) {
                    probeSyMONServer(PID);
                }
            }
        }
    }

    //******************************************************************************************
    // This class is a handler for the mouse

    static class TableMouseListener extends MouseAdapter {
        /**
         * Static listener that works on its owner panel's fields through an explicit reference.
         */
        private final SymonProcessPanel owner;

        TableMouseListener(SymonProcessPanel owner) {
            this.owner = owner;
        }

        /**
         * Ignores clicks until a valid table exists and clicks that miss a row or land on a table
         * with no visible columns.
         */
        public void mouseClicked(MouseEvent event) {
            if (owner.isValidTableData() == false) {
                return;
            }

            Point p = new Point(event.getX(), event.getY());
            int row;

            // Row selection
            row = owner.table.rowAtPoint(p);
            if ((row != -1) && (owner.table.getColumnCount() != 0)) {
                owner.processRowSelected = true;
                owner.selectedRowNumber = row;
                // Column 0 of the sorted model is the PID column, whatever the view order; the PID
                // is recorded so later refreshes can reselect it.
                owner.selectedPID = Integer.parseInt(owner.
                        table.getModel().getValueAt(row, 0).toString());
                owner.probeRunnable.setPID(owner.selectedPID);
                // The probe runs on its own thread named processProbeThread rather than on the
                // event thread that delivered the click.
                Thread myThread = new Thread(owner.probeRunnable, "processProbeThread");
                myThread.start();
            }
        }
    }

    //******************************************************************************************
    // This class is a checkbox item listener for view column

    class ViewColumnItemListener implements ItemListener {
        /**
         * Handles both the per-column checkboxes and the All item, telling them apart by their
         * text.
         */
        public void itemStateChanged(ItemEvent e) {
            int viewColumn;

            // Before the first successful load there are no stored columns to show or hide, so
            // menu changes are ignored.
            if (hiddenColumns.size() == 0) {
                return;
            }

            viewColumnClicked = true;

            String str;
            JCheckBoxMenuItem source = (JCheckBoxMenuItem)(e.getSource());
            str = source.getText();

            if (str.equals(getI18NString("columnsMenuAll")) == false) {
                for (int i = 0; i < columnHeaders.length; i++) {
                    if (str.equals(columnHeaders[i])) {
                        // Re-entrant events, including those fired by setState in the All handling
                        // below, find columnSelection already updated and return early.
                        switch (e.getStateChange()) {
                            case ItemEvent.SELECTED:
                                if (columnSelection[i] == true) {
                                    return;
                                }

                                TableColumn tb = (TableColumn)hiddenColumns.elementAt(i);

                                table.addColumn(tb);

                                columnSelection[i] = true;

                                // Store this column position by its view order;
                                // added columns always go at the end.
                                viewColumn = table.getColumnCount() - 1;
                                columnPositions[viewColumn] = i;

                                table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),
                                        50+(5+table.getRowCount())*table.getRowHeight()));
                                getParent().invalidate();
                                getParent().validate();

                                // When this is the only visible column, the text areas were
                                // cleared when the last column was hidden, so they are refilled
                                // here.
                                if (table.getColumnCount() == 1) {
                                    updateProcessInfo();
                                    updateSummaryInfo();
                                }
                                return;

                            case ItemEvent.DESELECTED:
                                if (columnSelection[i] == false) {
                                    return;
                                }

                                // The live column replaces the stored one so its current width and
                                // settings are kept for when it is shown again.
                                tb = table.getColumn(str);
                                hiddenColumns.setElementAt(tb, i);
                                table.removeColumn(tb);
                                columnSelection[i] = false;
                                if (table.getColumnCount() != 0) {
                                    table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),
                                            50+(5+table.getRowCount())*table.getRowHeight()));
                                } else {
                                    table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),
                                        0));
                                }

                                getParent().invalidate();
                                getParent().validate();

                                // With no columns left, the output and summary go back to their
                                // default messages.
                                if (table.getColumnCount() == 0) {
                                    clearTextAreas();
                                }
                                return;
                        }
                    }
                }
                return;
            }

            // All checked shows every hidden column; All unchecked hides everything and brings
            // back the default set.
            switch (e.getStateChange()) {
                case ItemEvent.SELECTED:
                    boolean updateTextAreas = false;
                    if (table.getColumnCount() == 0) {
                        updateTextAreas = true;
                    }

                    for (int i = 0; i < columnHeaders.length; i++) {
                        if (columnSelection[i] == false) {
                            TableColumn tb = (TableColumn)hiddenColumns.elementAt(i);
                            table.addColumn(tb);
                            // columnSelection is set before the checkbox state so the item event
                            // that setState fires returns early instead of adding the column
                            // twice.
                            columnSelection[i] = true;

                            // Note this is a global index
                            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)columnsMenu.getItem(i);
                            menuItem.setState(true);
                        }
                    }
                    table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),
                            50+(5+table.getRowCount())*table.getRowHeight()));
                    table.getParent().invalidate();
                    table.getParent().validate();

                    // If no column was visible before, the text areas were cleared, so they are
                    // refilled now.
                    if (updateTextAreas) {
                        updateProcessInfo();
                        updateSummaryInfo();
                    }
                    return;

                case ItemEvent.DESELECTED:
                    for (int i = 0; i < columnHeaders.length; i++) {
                        if (columnSelection[i] == true) {
                            TableColumn tb = table.getColumn(columnHeaders[i]);
                            // Every visible column is stored and removed before the defaults are
                            // re-added, which also resets their order to model order.
                            hiddenColumns.setElementAt(tb, i);
                            table.removeColumn(tb);
                            columnSelection[i] = false;
                            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)columnsMenu.getItem(i);
                            menuItem.setState(false);
                        }
                    }
                    for (int i = 0; i < columnHeaders.length; i++) {
                        if (defaultSelection[i] == true) {
                            table.addColumn((TableColumn)hiddenColumns.elementAt(i));
                            columnSelection[i] = defaultSelection[i];
                            JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)columnsMenu.getItem(i);
                            menuItem.setState(true);
                        }
                    }
                    table.setPreferredScrollableViewportSize(new Dimension(table.getColumnModel().getTotalColumnWidth(),
                            50+(5+table.getRowCount())*table.getRowHeight()));
                    getParent().invalidate();
                    getParent().validate();
                    return;
            }
        }
    }
    //******************************************************************************************
    // inner class that has a custom painting routine for the summary area

    static class SummaryArea extends JTextArea {
        Vector stringVector;
        int lines;
        private final SymonProcessPanel owner;

        public SummaryArea(SymonProcessPanel owner, int count, int columns) {
            super(count, columns);
            this.owner = owner;
            lines = 0; // initialize
        }

        /**
         * Lines step down by the font ascent, e.g. starting at y 5 with a bold ascent of 12 the
         * title is drawn at 17.
         */
        public void paint(Graphics g) {
            int y = 5;
            int startX = 5;
            Font font = getFont();
            Font fontb = new Font(font.getName(), Font.BOLD, font.getSize());
            // get the font information for calculations
            FontMetrics fontMetricsb = g.getFontMetrics(fontb);
            FontMetrics fontMetrics = g.getFontMetrics(font);

            // set the background
            setBackground(Color.white);

            g.setFont(fontb);
            y += fontMetricsb.getAscent();
            // draw the summary title
            g.drawString(owner.getI18NString("summaryAreaTitle"), startX, y);
            y += fontMetrics.getAscent();

            g.setFont(font);
            // draw each line
            for (int i = 0; i < lines; i++) {
                g.drawString((String)stringVector.elementAt(i), startX, y);
                y += fontMetrics.getAscent();
            }
        }

        /**
         * Replaces all stored text with the one string and repaints.
         */
        public void setText(String s) {
            if (stringVector != null) {
                stringVector.removeAllElements();
            }
            stringVector = new Vector(5);
            stringVector.addElement(s);
            lines = 1;
            repaint();
        }

        public void append(String s) {
            // Needs setText first, since the vector is created there and is null before it.
            stringVector.addElement(s);
            lines++;
            repaint();
        }

        /**
         * Paints directly without clearing the area first.
         */
        public void update(Graphics g) {
            paint(g);
        }
    }
}
