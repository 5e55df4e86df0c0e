/*
 * Runs the group-operation window: a table of task requests, each pairing an object group with a
 * task and an optional schedule, with summary panes for the selected row and menus and toolbar
 * buttons to create, edit, delete, suspend, resume and save requests. Requests, groups and tasks
 * are fetched on worker threads that pass results back to the Swing event thread, and after each
 * first fill a ChangeNotifier is registered on the matching service. Selecting a row loads that
 * request into requestData, and a later save copies the row and the description into it before
 * handing it to a CgGpFrameSaveTask on its own thread. Management dialogs sit in a keyed pool so
 * each kind is reused while displayable, and dispose closes the displayable ones and the four
 * service handles.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.console.grouping.CgDialogContainer;
import com.sun.symon.base.console.grouping.CgDialogInterface;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.filter.CgFilterManagerDlg;
import com.sun.symon.base.console.grouping.objectgroup.CgOGManagerDialog;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.console.grouping.task.CgTaskManager;
import com.sun.symon.base.console.mcp.CpMCPManager;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

/**
 * This class is the main window of the group operation utility.
 * It provides a group operation management window.
 * <p>
 *
 */
public class CgGpFrame extends JFrame
        implements CgTblSelectListener, CgRowSaveListener, CgDialogContainer {

    /**
     * Action codes handed to CgGpFrameRequestOperation through threadWorkOnRequest.
     */
    private static final int DELETE = 0;

    private static final int RESUME = 1;

    private static final int SUSPEND = 2;

    /**
     * Not a request action: createViewMenu passes it as the taskType of a NewMenuItemListener, and
     * launchWindow's taskType 5 branch opens the request log view.
     */
    private static final int VIEW_ITEM = 5;

    /**
     * File menu item kept in buttons; selectionOccurred enables it only for a scheduled request
     * that is not suspended.
     */
    JMenuItem suspend;

    /**
     * Enabled by selectionOccurred only while the selected request is suspended.
     */
    JMenuItem resume;

    JButton resumeButton;

    JButton suspendButton;

    /**
     * Edit menu delete item; it and delButton both go through deleteRequest and its confirmation
     * prompt.
     */
    JMenuItem delItem;

    JButton delButton;

    /**
     * Connection that every service handle, resource lookup and task summary pane is built from;
     * it is the console's own API handle when the constructor gets null.
     */
    SMRawDataRequest handle;

    CgGpFrame own;

    /**
     * Maps a status code, as an Integer key, to its 16x16 icon; filled once by initIconsAndTexts
     * and read through getStatusIcon while rows are built.
     */
    Hashtable statIcons;

    /**
     * Maps the same Integer status keys as statIcons to localized labels; a code with no entry
     * yields null text.
     */
    Hashtable statTexts;

    SMTask taskHandle;

    /**
     * Holder whose single child showTaskData replaces each time the shown task changes.
     */
    JPanel taskSummaryPane;

    /**
     * The request being edited: a fresh SMTaskRequestData when the last table row is selected,
     * otherwise what requestHandle.load returned for the selected row. saveRequest writes the row
     * values into this same object before saving.
     */
    SMTaskRequestData requestData;

    /**
     * Request list from the last requestHandle.getAll, indexed like the table rows; null before
     * the first load finishes and after a load that failed.
     */
    SMTaskRequestInfo[] taskRequestInfos = null;

    /**
     * The four service handles are created in checkLicense and closed and set to null in dispose.
     */
    SMObjectGroup groupHandle;

    SMTaskRequest requestHandle;

    SMFilter filterHandle;

    // pool to store the management dialogs;
    Hashtable dlgHash = new Hashtable();

    // pool dialog keys
    final String GROUP = "group";
    final String FILTER = "filter";
    final String TASK = "task";
    final String MCP = "mcp";
    final String VIEWLOG = "viewLog";

    /**
     * schedIcon marks a scheduled request in column 3 and noSchedIcon one without a schedule; both
     * are also handed to CgSchedEditor.
     */
    ImageIcon schedIcon;
    ImageIcon noSchedIcon;
    JLabel schedSummLabel;
    /**
     * Editable description of the selected request; saveRequest compares its text with the loaded
     * description to decide whether a save is needed.
     */
    JTextArea despArea;

    // flag to avoid multiple saving thread
    boolean bSaving = false;
    // flag to avoid multiple filter run
    boolean filterRunning = false;
    // flag to indicate whether we shows the warning message
    boolean bNotRefresh = false;

    // the name of the selected request row
    String selectedRequestName = " ";

    /**
     * Message keys for File > New. The array index becomes the taskType that launchWindow switches
     * on, so the order group, filter, task, MCP must match its branches 0 to 3.
     */
    final String newItems[] = {"standard.newGroup",
                               "standard.newFilter",
                               "standard.newTask",
                               "standard.newMCP"};
    /**
     * Tooltip keys for the toolbar create buttons, in the same order as newItems and as the icon
     * array in createToolBar.
     */
    final String createItems[] = {"standard.createGroup",
                                  "standard.createFilter",
                                  "standard.createTask",
                                  "standard.createMCP"
                                 };

    /**
     * Controls that need a selected stored request: the delete, suspend and resume menu items and
     * toolbar buttons. selectionOccurred enables or disables them as a group; the save and create
     * controls are never added, so they stay enabled.
     */
    Vector buttons = new Vector();

    /**
     * Group summary pane, refreshed by group name from a row selection and from the group combo.
     */
    CgGroupPane groupPane;

    /**
     * Request table; its column order comes from createColumnFormats and must match the row arrays
     * built in requestChanged and the Vector read in saveRequest.
     */
    CgTblPane requestPane;

    /**
     * Choices for the group column's cell editor; filled off the event thread through
     * groupChanged.
     */
    JComboBox groupCombo;

    /**
     * Choices for the task column's cell editor; filled off the event thread through taskChanged.
     */
    JComboBox taskCombo;

    /**
     * Constructs an <code>CgGpFrame</code> object.
     *
     * @exception SMAPIException thrown if API error is encountered.
     *
     */
    public CgGpFrame() throws SMAPIException {
        // Passes null so the console's API handle is used.
        this(null);
    }

    /*
     * Constructor to construct the window. If no handle is given, the
     * console's API handle is used.
     */
    public CgGpFrame(SMRawDataRequest srvHandle) throws SMAPIException {
        super();

        // disable the close button, do it by ourself
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // we need use 'own' in inner classes
        own = this;

        if (srvHandle == null) {
            handle = SMConsoleContext.getInstance().getAPIHandle();
        } else {
            handle = srvHandle;
        }

        // Must run before CgGroupPane is built, because it creates the group and filter handles
        // that pane receives; it also needs own, which is set just above.
        checkLicense();

        groupPane = new CgGroupPane(this, groupHandle, filterHandle);

        // Runs before createGUI because the schedule column editor and the row building in
        // requestChanged use schedIcon and noSchedIcon.
        initIconsAndTexts();

        // Both combos must exist before createGUI, whose column formats wrap them in cell editors;
        // their contents arrive later from the worker threads these calls start.
        createGroupCombo();
        createTaskCombo();
        createGUI();
        // Starts the table load on a worker thread, so rows appear once requestChanged posts them
        // to the event thread, which can be after the constructor has returned.
        fillRequestTable();

        // install the table, combo and window listeners.
        installListeners();

        // The window icon is fetched through the same handle used for the services.
        this.setIconImage(new SMResourceAccess(handle).getImage("stdimages/symon-small.gif"));
        // Paired with CgUtil.removeMainGroupWindow, which dispose calls on the way out.
        CgUtil.registerMainGroupWindow(own);
    }

    /*
     * add a dialog to the dialog pool
     *
     * @param dlg the dialog to be added
     * @param key the key of the dialog
     */
    public void addDialogToPool(JDialog dlg, String key) {
        // Hashtable keeps one dialog per key, so a second put under the same key replaces the
        // earlier dialog without closing it; launchWindow only adds after finding no entry or
        // removing a stale one.
        dlgHash.put(key, dlg);
    }

    /*
     * check if the current user has right to access the request and
     * group services
     *
     * @exception SMAPIException thrown if no request or group service accessing
     * right.
     */
    public void checkLicense() throws SMAPIException {

        // check if the user has right to access these services.
        try {
            // Any SMAPIException from building these handles or from the license check is rethrown
            // with its reason code but a localized generic message, so the constructor fails
            // before any window parts are built.
            requestHandle = new SMTaskRequest(handle);
            groupHandle = new SMObjectGroup(handle);
            filterHandle = new SMFilter(handle);
            taskHandle = new SMTask(handle);
            UcCommon.isServiceLicenseAvailable("Task_TaskRequest", own);
        } catch (SMAPIException e) {
            throw new SMAPIException(e.getReasonCode(),
                                     CgUtil.getI18nMsg("rqstMgr.requestErr"));
        }
    }

    /*
     * construct the column formats that controls type of each
     * column.
     *
     * @return an <code>CgTblColumnFormat</code> []
     */
    private CgTblColumnFormat[] createColumnFormats() {

        // Five columns, indexed as in requestChanged: 0 name, 1 group, 2 task, 3 schedule, 4
        // state.
        CgTblColumnFormat[] columns = new CgTblColumnFormat[5];

        columns[0] = new CgTblColumnFormat(CgUtil.getI18nMsg("standard.name"), true, null);
        columns[0].setToolTip(CgUtil.getI18nMsg("standard.click"));
        // Group and task cells are edited through the shared combos, so their choices are whatever
        // groupChanged and taskChanged last loaded.
        columns[1] = new CgTblColumnFormat(CgUtil.getI18nMsg("standard.group"), true, new DefaultCellEditor(groupCombo));
        columns[1].setToolTip(CgUtil.getI18nMsg("rqstMgr.group_tooltip"));
        columns[2] = new CgTblColumnFormat(CgUtil.getI18nMsg("standard.task"), true, new DefaultCellEditor(taskCombo));
        columns[2].setToolTip(CgUtil.getI18nMsg("rqstMgr.task_tooltip"));
        // The schedule cell uses CgSchedEditor with this frame and both schedule icons;
        // saveRequest later reads the SMTaskRequestData kept as user data in this column.
        columns[3] = new CgTblColumnFormat(CgUtil.getI18nMsg("schTab"), true, new CgSchedEditor(this, schedIcon, noSchedIcon));

        // State is the only column built with false and no editor; its text and icon come from the
        // status maps.
        columns[4] = new CgTblColumnFormat(CgUtil.getI18nMsg("rqstMgr.State"), false, null);

        return columns;
    }


    /*
     * create the edit menu
     *
     * @return a JMenu
     */
    private JMenu createEditMenu() {

        String editText = CgUtil.getI18nMsg("standard.edit");
        JMenu editMenu = new JMenu(editText);
        String item;

        // Index i again becomes taskType, so these three open the group, filter and task dialogs
        // in launchWindow; there is no MCP entry here.
        final String editItems[] = {"standard.editGroup",
                                    "standard.editFilter",
                                    "standard.editTask",
                                   };

        String deleteText = CgUtil.getI18nMsg("standard.delete");
        // Added to buttons so it stays disabled until a stored request is selected.
        delItem = new JMenuItem(deleteText);
        buttons.add(delItem);
        delItem.addActionListener(new ActionListener() {

                                      public void actionPerformed(ActionEvent e) {
                                          deleteRequest();
                                      }
                                  });

        editMenu.add(delItem);
        editMenu.addSeparator();

        JMenuItem miEdit;

        for (int i = 0; i < editItems.length; i++) {
            item = CgUtil.getI18nMsg(editItems[i]);
            miEdit = new JMenuItem(item);
            miEdit.addActionListener(new NewMenuItemListener(i, NewMenuItemListener.EDIT));
            editMenu.add(miEdit);
        }

        return editMenu;
    }

    /*
     * create the file menu
     *
     * @return a JMenu
     */
    private JMenu createFileMenu() {

        String fileText = CgUtil.getI18nMsg("standard.file");
        JMenu fileMenu = new JMenu(fileText);
        String item;

        String newText = CgUtil.getI18nMsg("standard.new");
        JMenu newMenu = new JMenu(newText);

        JMenuItem miNew;

        // Item i opens the dialog for taskType i, following the order of newItems.
        for (int i = 0; i < newItems.length; i++) {
            item = CgUtil.getI18nMsg(newItems[i]);
            miNew = new JMenuItem(item);
            miNew.addActionListener(new NewMenuItemListener(i, NewMenuItemListener.NEW));
            newMenu.add(miNew);
        }

        fileMenu.add(newMenu);
        fileMenu.addSeparator();

        // Suspend and resume act on the selected row through threadWorkOnRequest with no
        // confirmation prompt, unlike delete.
        item = CgUtil.getI18nMsg("rqstMgr.suspend");
        suspend = new JMenuItem(item);
        buttons.add(suspend);
        suspend.addActionListener(new ActionListener() {

                                      public void actionPerformed(ActionEvent e) {
                                          suspendRequest();
                                      }
                                  });

        fileMenu.add(suspend);
        item = CgUtil.getI18nMsg("rqstMgr.resume");
        resume = new JMenuItem(item);
        buttons.add(resume);
        resume.addActionListener(new ActionListener() {

                                     public void actionPerformed(ActionEvent e) {
                                         resumeRequest();
                                     }
                                 });

        fileMenu.add(resume);
        fileMenu.addSeparator();

        // Save is not in buttons, so it stays enabled with no selection; it saves whatever row is
        // selected.
        item = CgUtil.getI18nMsg("rqstMgr.save");
        JMenuItem miSave = new JMenuItem(item);
        miSave.addActionListener(new ActionListener() {

                                     public void actionPerformed(ActionEvent e) {
                                         saveRequest();
                                     }
                                 });

        fileMenu.add(miSave);
        // Close goes through the overridden dispose, so unsaved table edits or an open cell editor
        // prompt before the window closes.
        item = CgUtil.getI18nMsg("standard.close");
        JMenuItem miClose = new JMenuItem(item);
        miClose.addActionListener(new ActionListener() {

                                      public void actionPerformed(ActionEvent e) {
                                          dispose();
                                      }
                                  });

        fileMenu.add(miClose);
        return fileMenu;
    }

    /*
     * create all the GUI components and then add them to the window.
     */
    private void createGUI() {
        this.setTitle(CgUtil.getI18nMsg("rqstMgr.groupLabel"));

        JScrollPane pane;

        // the main container contains everything
        JPanel mainContainer = new JPanel();

        // Building the menus first also puts the menu controls into buttons before the toolbar
        // adds its own.
        this.setJMenuBar(createMenuBar());
        mainContainer.setLayout(new BoxLayout(mainContainer,
                                              BoxLayout.Y_AXIS));

        // tool bar
        JComponent toolBar = createToolBar();
        toolBar.setBorder(new EmptyBorder(5, 12, 5, 12));
        mainContainer.add(toolBar);
        mainContainer.add(new JSeparator());

        // upper side request list
        JComponent left = new JPanel(new GridBagLayout());
        GridBagConstraints leftCon = new GridBagConstraints();

        left.setBorder(new TitledBorder(LineBorder.createGrayLineBorder()));
        leftCon.anchor = GridBagConstraints.WEST;
        left.add(new JLabel(CgUtil.getI18nMsg("rqstMgr.groupLabel")), leftCon);

        // Registers the frame for selection and row-save callbacks, which arrive in
        // selectionOccurred and saveData.
        requestPane = new CgTblPane(createColumnFormats(), true);
        requestPane.setPreferredSize(new Dimension(520, 90));
        requestPane.addCgTblSelectListener(this);
        requestPane.addCgRowSaveListener(this);

        leftCon.gridy = 1;
        leftCon.insets = new Insets(0, 0, 12, 0);
        leftCon.weighty = 1.0;
        leftCon.weightx = 1.0;
        leftCon.fill = GridBagConstraints.BOTH;
        // Preferred widths are set for the schedule, state and name columns; group and task keep
        // their defaults.
        TableColumnModel tcm =
            ((JTable) requestPane.getTable()).getColumnModel();
        tcm.getColumn(3).setPreferredWidth(40);
        tcm.getColumn(4).setPreferredWidth(80);
        tcm.getColumn(0).setPreferredWidth(125);
        left.add(requestPane, leftCon);

        leftCon.gridy = 2;
        leftCon.insets = new Insets(0, 0, 0, 0);
        leftCon.fill = GridBagConstraints.NONE;
        leftCon.weighty = 0;

        left.add(new JLabel(CgUtil.getI18nMsg("standard.descLabel")), leftCon);

        leftCon.gridy = 3;
        leftCon.fill = GridBagConstraints.HORIZONTAL;

        despArea = new JTextArea(2, 20);
        left.add(new JScrollPane(despArea), leftCon);

        // lower side info (group and task)
        JPanel right = new JPanel(new GridBagLayout());

        GridBagConstraints rightCon = new GridBagConstraints();

        right.setBorder(new TitledBorder(LineBorder.createGrayLineBorder()));

        // group summary management
        rightCon.insets = new Insets(0, 0, 12, 0);
        rightCon.fill = GridBagConstraints.HORIZONTAL;
        rightCon.weightx = 1.0;
        right.add(groupPane, rightCon);

        // task summary
        rightCon.gridy = 1;
        rightCon.weighty = 1.0;
        rightCon.fill = GridBagConstraints.BOTH;

        taskSummaryPane = new JPanel(new BorderLayout());

        taskSummaryPane.setAlignmentX(0.0f);

        taskSummaryPane.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
                                                   CgUtil.getI18nMsg("rqstMgr.taskTitle")));
        taskSummaryPane.setPreferredSize(new Dimension(520, 100));
        right.add(taskSummaryPane, rightCon);

        // schedule summary
        rightCon.gridy = 2;
        rightCon.weighty = 0;
        rightCon.fill = GridBagConstraints.HORIZONTAL;
        rightCon.insets = new Insets(0, 0, 0, 0);

        schedSummLabel = new JLabel(" ");

        JPanel schedSummPane = new JPanel();
        schedSummPane.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
                                                 CgUtil.getI18nMsg("rqstMgr.schedTitle")));
        schedSummPane.add(schedSummLabel);
        right.add(schedSummPane, rightCon);

        Dimension size = right.getPreferredSize();

        right.setPreferredSize(new Dimension(size.width, size.height + 10));
        pane = new JScrollPane(right);

        // Vertical split with the request list and description above and the group, task and
        // schedule summaries below; false turns off continuous layout while the divider is
        // dragged.
        JComponent splitPane =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, left, pane);

        splitPane.setBorder(new EmptyBorder(5, 12, 20, 12));
        mainContainer.add(splitPane);

        this.getContentPane().add(mainContainer);
    }

    /*
     * create the group combo box
     */
    private void createGroupCombo() {

        // Starts empty; the worker below fills it through groupChanged(null) and only then
        // registers the ChangeNotifier on groupHandle. An error while registering is shown in a
        // dialog from that worker.
        groupCombo = new JComboBox();
        // attach the change event for the combo

        Runnable fillCombo = new Runnable() {
            public void run() {
                groupChanged(null);
                try {
                    // update the group combo if the group db changed;
                    ChangeNotifier dbGpChange = new ChangeNotifier(1, own);
                    groupHandle.addDBChangeListener(dbGpChange);
                } catch (SMAPIException e) {
                    UcDialog.showError(own, e.getMessage());
                }

            }
        };

        // Running off the event thread keeps groupHandle.getAll from blocking the constructor;
        // groupChanged posts the combo update back to the event thread.
        new Thread(fillCombo).start();

    }

    /*
     * create the help menu
     *
     * @return a JMenu
     */
    private JMenu createHelpMenu() {
        String helpText = CgUtil.getI18nMsg("standard.help");
        JMenu helpMenu = new JMenu(helpText);

        // The Help item reuses the menu's own label and is handled by CgGpFrameHelpListener.
        JMenuItem miAbout = new JMenuItem(helpText);
        miAbout.addActionListener(new CgGpFrameHelpListener());

        helpMenu.add(miAbout);
        return helpMenu;
    }

    /*
     * create the menu bar
     *
     * @return a JMenuBar
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createViewMenu());
        // Glue pushes the Help menu to the right end of the bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(createHelpMenu());

        return menuBar;
    }

    /*
     * create the task combo box
     */
    private void createTaskCombo() {

        // Filled the same way as the group combo: taskChanged(null) on a worker, then a
        // ChangeNotifier registered on taskHandle.
        taskCombo = new JComboBox();

        // attach the change event for the combo

        Runnable fillCombo = new Runnable() {
            public void run() {
                taskChanged(null);
                try {
                    // update the task combo if the task db changed;
                    ChangeNotifier dbTaskChange = new ChangeNotifier(0, own);
                    taskHandle.addDBChangeListener(dbTaskChange);
                } catch (SMAPIException e) {
                    UcDialog.showError(own, e.getMessage());
                }
            }
        };

        new Thread(fillCombo).start();
    }

    /*
     * create the tool bar
     *
     * @return a JToolBar
     */
    private JToolBar createToolBar() {
        SMResourceAccess smra = new SMResourceAccess(handle);

        JToolBar toolBar = new JToolBar();

        String item;
        // Order must match createItems, since index i picks both the icon and the tooltip and
        // becomes the taskType of the CREATE listener.
        ImageIcon newButtonIcons[] = {
                                         new ImageIcon(smra.getImage("stdimages/CreateEditGroup-24x24.gif")),
                                         new ImageIcon(smra.getImage("stdimages/CreateEditFilter-24x24.gif")),
                                         new ImageIcon(smra.getImage("stdimages/CreateEditTask-24x24.gif")),
                                         new ImageIcon(smra.getImage("stdimages/CreateMCPParcel-24x24.gif"))
                                     };

        // create the default image button with an image and tool tip.
        for (int i = 0; i < createItems.length; i++) {
            item = CgUtil.getI18nMsg(createItems[i]);
            JButton createButton = new JButton(newButtonIcons[i]);
            createButton.setToolTipText(item);
            createButton.addActionListener(new NewMenuItemListener(i, NewMenuItemListener.CREATE));
            toolBar.add(createButton);
            createButton.setToolTipText(item);
        }
        // Two separators set the create buttons apart from the request buttons.
        toolBar.addSeparator();
        toolBar.addSeparator();

        ImageIcon deleteButtonIcon =
            new ImageIcon(smra.getImage("stdimages/DeleteGroupOperation-24x24.gif"));

        item = CgUtil.getI18nMsg("standard.deleteGroup");
        // Delete, suspend and resume buttons act on the selected row like their menu items and
        // join buttons for enabling; the save button further down does not.
        delButton = new JButton(deleteButtonIcon);
        delButton.setToolTipText(item);
        toolBar.add(delButton);
        delButton.addActionListener(new ActionListener() {

                                        public void actionPerformed(ActionEvent e) {
                                            deleteRequest();
                                        }
                                    });

        buttons.add(delButton);

        ImageIcon suspendButtonIcon =
            new ImageIcon(smra.getImage("stdimages/SuspendGroupOperation-24x24.gif"));

        item = CgUtil.getI18nMsg("rqstMgr.suspendGroup");
        suspendButton = new JButton(suspendButtonIcon);
        suspendButton.setToolTipText(item);
        toolBar.add(suspendButton);
        suspendButton.addActionListener(new ActionListener() {

                                            public void actionPerformed(ActionEvent e) {
                                                suspendRequest();
                                            }
                                        });

        buttons.add(suspendButton);

        ImageIcon resumeButtonIcon =
            new ImageIcon(smra.getImage("stdimages/ResumeGroupOperation-24x24.gif"));

        item = CgUtil.getI18nMsg("rqstMgr.resumeGroup");
        resumeButton = new JButton(resumeButtonIcon);
        resumeButton.setToolTipText(item);
        toolBar.add(resumeButton);
        resumeButton.addActionListener(new ActionListener() {

                                           public void actionPerformed(ActionEvent e) {
                                               resumeRequest();
                                           }
                                       });

        buttons.add(resumeButton);

        ImageIcon saveButtonIcon =
            new ImageIcon(smra.getImage("stdimages/SaveGroupOperation-24x24.gif"));

        item = CgUtil.getI18nMsg("standard.saveGroup");
        JButton saveButton = new JButton(saveButtonIcon);
        saveButton.setToolTipText(item);
        toolBar.add(saveButton);
        saveButton.addActionListener(new ActionListener() {

                                         public void actionPerformed(ActionEvent e) {
                                             saveRequest();
                                         }
                                     });

        toolBar.setAlignmentX(0.0f);

        return toolBar;
    }

    /*
     * create the view menu
     *
     * @return a JMenu
     */
    private JMenu createViewMenu() {

        String viewText = CgUtil.getI18nMsg("standard.view");
        JMenu viewMenu = new JMenu(viewText);
        String item;

        item = CgUtil.getI18nMsg("standard.viewLog");
        JMenuItem miView = new JMenuItem(item);
        // Passes taskType VIEW_ITEM, which launchWindow maps to the request log view; the dialog
        // is chosen by taskType alone.
        miView.addActionListener(new NewMenuItemListener(VIEW_ITEM, NewMenuItemListener.NEW));
        viewMenu.add(miView);

        return viewMenu;
    }

    /**
     * Acts only on a selected row inside taskRequestInfos. The confirmed delete is carried out off
     * the event thread by CgGpFrameRequestOperation.
     */
    private final void deleteRequest() {

        // The bound check skips the delete when no row is selected (-1) or the row is at or past
        // the list length; with 3 loaded requests, rows 0 to 2 can be deleted and row 3 cannot.
        int row = requestPane.getSelectedRow();

        if (row >= 0 && row < taskRequestInfos.length) {

            final SMTaskRequestInfo requestInfo = taskRequestInfos[row];
            // Only OK proceeds; the request info was captured before the prompt, so a table
            // refresh while the dialog is open does not change which request is deleted.
            int result = UcDialog.showOkCancel(
                    CgUtil.getI18nMsg("DeleteConfirmation.msgLabel") +
                    CgUtil.getI18nMsg("rqstMgr.delPlainMsg"));

            if (result == JOptionPane.OK_OPTION) {
                threadWorkOnRequest(requestInfo, DELETE);
            }
        }

    }

    /*
     * destroy the window
     */
    public void dispose() {
        // Unsaved table data or an open cell editor triggers a confirm prompt before anything is
        // torn down.
        if (requestPane.isTableDataUpdated() ||
                ((JTable) requestPane.getTable()).isEditing()) {

            int result = UcDialog.showOkCancel(
                    CgUtil.getI18nMsg("TaskManager.closeMsg"));

            // the user cancelled the close
            if (result == 1) {
                return;
            }
        }
        // Undoes the registration made in the constructor.
        CgUtil.removeMainGroupWindow();

        // Only pooled dialogs that are still displayable are closed; CgDialogInterface dialogs get
        // close(), others plain dispose().
        Enumeration keys = dlgHash.keys();
        String key;
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            if (dlgHash.get(key) != null) {

                Dialog dlg = (Dialog) dlgHash.get(key);

                if (dlg.isDisplayable()) {
                    if (dlg instanceof CgDialogInterface) {
                        ((CgDialogInterface) dlg).close();
                    } else {
                        dlg.dispose();
                    }
                }
            }
        }

        // Each handle is closed and then set to null in turn; an SMAPIException stops the
        // remaining closes and is shown, and the frame is still disposed below.
        try {
            if (requestHandle != null) {
                requestHandle.close();
                requestHandle = null;
            }

            if (groupHandle != null) {
                groupHandle.close();
                groupHandle = null;
            }

            if (filterHandle != null) {
                filterHandle.close();
                filterHandle = null;
            }

            if (taskHandle != null) {
                taskHandle.close();
                taskHandle = null;
            }
        } catch (SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }

        super.dispose();
    }

    // create a worker that fills up the request table
    private void fillRequestTable() {

        // The worker loads the requests through requestChanged(null) and only then registers the
        // request ChangeNotifier, so the first fill does not wait for a change event.
        Runnable fillTable = new Runnable() {
            public void run() {
                requestChanged(null);
                try {
                    // create an event handler that refresh the table when the request db changed
                    ChangeNotifier dbChange = new ChangeNotifier(2, own);
                    requestHandle.addDBChangeListener(dbChange);
                } catch (SMAPIException e) {
                    UcDialog.showError(own, e.getMessage());
                }
            }
        };

        new Thread(fillTable).start();

    }

    /**
     * Returns the request loaded or created by the last selection, the same object saveRequest
     * fills before saving.
     */
    public SMTaskRequestData getCurrentRequestData() {
        return requestData;
    }

    /*
     * this is an accessor. If the dialog is in the pool, return it, else
     * return null.
     *
     * @return <code>JDialog</code> the dialog
     */
    public JDialog getDialogFromPool(String key) {
        // Returns null for a key that was never added or was removed.
        return (JDialog) dlgHash.get(key);
    }

    public SMTaskRequest getRequestHandle() {
        return requestHandle;
    }

    /**
     * Returns null before the first load or for a row outside the loaded list, such as -1 or
     * taskRequestInfos.length.
     */
    public String getRequestName(int row) {

        if (taskRequestInfos == null) {
            return null;
        }

        if (row < 0 || row >= taskRequestInfos.length) {
            return null;
        }

        return taskRequestInfos[row].getName();
    }

    /**
     * Builds the localized start label followed by the start date in DateFormat's default short
     * date and time style; period settings are not part of the summary.
     */
    public String getSchedSummury(SMTaskRequestData taskData) {
        StringBuffer schedSummary = new StringBuffer();

        // produce a human readable schedule summary
        schedSummary.append(CgUtil.getI18nMsg("standard.start") + " ");
        schedSummary.append(DateFormat.getInstance().format(
                taskData.getStartDate()));
        return schedSummary.toString();
    }

    /*
     * get the correcponding Icon based on the status
     *
     * @param int status
     * @return ImageIcon
     */
    private ImageIcon getStatusIcon(int status) {

        // Returns null for a status with no entry in statIcons, and that null reaches the state
        // cell as its icon.
        return (ImageIcon) statIcons.get(new Integer(status));
    }

    /*
     * get the correcponding Text based on the status
     *
     * @param int status
     * @return String
     */
    private String getStatusText(int status) {

        return (String) statTexts.get(new Integer(status));
    }

    /**
     * Fetches group names on the calling thread, then gives them to a CgGpFrameGroupComboUpdater
     * run on the event thread. If getAll throws, the exception is dropped and the updater receives
     * null names.
     */
    public void groupChanged(SMDBChangeEvent changeEvent) {

        SMObjectGroupInfo groupInfos[] = null;
        String groupNames[] = null;
        try {
            groupInfos = groupHandle.getAll();
            groupNames = new String[groupInfos.length];
            for (int i = 0; i < groupInfos.length; i++) {
                groupNames[i] = groupInfos[i].getName();
            }
        } catch (SMAPIException e) {
        }
        Runnable uiFire =
                new CgGpFrameGroupComboUpdater(groupNames, this);

        // Runs directly when already on the event thread and is queued otherwise, so this works
        // from the startup worker and from the event thread alike.
        if (SwingUtilities.isEventDispatchThread()) {
            uiFire.run();
        } else {
            SwingUtilities.invokeLater(uiFire);
        }

    }

    /*
     * initialize the icons and texts ready for table use. Since they are used
     * very frequently.
     */
    private void initIconsAndTexts() {
        SMResourceAccess smra = new SMResourceAccess(handle);
        schedIcon = new ImageIcon(smra.getImage("stdimages/SetSchedule-16x16.gif"));
        noSchedIcon = new ImageIcon(smra.getImage("stdimages/ActivateOnSave-16x16.gif"));

        // Seven status codes get both an icon and a text under the same Integer key; any other
        // status has neither.
        Integer key;
        statIcons = new Hashtable();
        statTexts = new Hashtable();
        // failed: 16; succeded: 8; missed: 32; RunFail 18; Success-Suspended 12
        // Suspend 4; running 2

        ImageIcon icon = new ImageIcon(smra.getImage("stdimages/Failed-16x16.gif"));
        key = new Integer(16);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.fail"));

        icon = new ImageIcon(smra.getImage("stdimages/success.gif"));
        key = new Integer(8);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.suc"));

        icon =
                new ImageIcon(smra.getImage("stdimages/MissedSchedule-16x16.gif"));
        key = new Integer(32);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.miss"));

        icon =
                new ImageIcon(smra.getImage("stdimages/Run-Failure-16x16.gif"));
        key = new Integer(18);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.runfail"));

        icon =
                new ImageIcon(smra.getImage("stdimages/Success-Suspended-16x16.gif"));
        key = new Integer(12);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.sucSuspend"));

        icon = new ImageIcon(smra.getImage("stdimages/Suspend-16x16.gif"));
        key = new Integer(4);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.suspended"));

        icon = new ImageIcon(smra.getImage("stdimages/Running-16x16.gif"));
        key = new Integer(2);
        statIcons.put(key, icon);
        statTexts.put(key, CgUtil.getI18nMsg("rqstMgr.running"));
    }

    /*
     * accessor to initialize all event listeners
     */
    void installListeners() {

        ((Container) requestPane.getTable()).addContainerListener(new ContainerListener() {

                                                                      public void componentAdded(ContainerEvent e) {

                                                                          // JTable adds the editor component as a child when
                                                                          // cell editing starts, so this fires when a group or
                                                                          // task cell begins editing and warns if that combo
                                                                          // has no choices yet.
                                                                          Component child = e.getChild();

                                                                          if (child == groupCombo) {
                                                                              if (groupCombo.getItemCount() == 0) {
                                                                                  UcDialog.showError(own, CgUtil.getI18nMsg("rqstMgr.group_emptyPrompt"));
                                                                              }
                                                                          } else if (child == taskCombo) {
                                                                              if (taskCombo.getItemCount() == 0) {
                                                                                  UcDialog.showError(own, CgUtil.getI18nMsg("rqstMgr.task_emptyPrompt"));
                                                                              }
                                                                          }

                                                                      }

                                                                      public void componentRemoved(ContainerEvent e) {
                                                                      }
                                                                  });

        taskCombo.addItemListener(new ItemListener() {

                                      public void itemStateChanged(ItemEvent e) {
                                          // Only SELECTED events with String items count; choosing
                                          // a task replaces the task summary with that task.
                                          if (e.getStateChange() == ItemEvent.SELECTED &&
                                                  e.getItem() instanceof String) {
                                              String text = (String) e.getItem();
                                              showTaskData(text);
                                          }
                                      }
                                  });

        // Choosing a group refreshes the group pane by name, the same call selectionOccurred makes
        // for a row's group.
        groupCombo.addItemListener(new ItemListener() {

                                       public void itemStateChanged(ItemEvent e) {
                                           if (e.getStateChange() == ItemEvent.SELECTED &&
                                                   e.getItem() instanceof String) {
                                               String text = (String) e.getItem();
                                               groupPane.refreshGroup(text);
                                           }
                                       }
                                   });

        // Window events go to CgGpFrameWindowCloser, since the default close operation was turned
        // off in the constructor.
        this.addWindowListener(new CgGpFrameWindowCloser(this));
    }

    /*
     * remove a dialog from the pool. After this operation, the dialog will be
     * garbage collected.
     *
     * @param the dialog to be removed
     */
    public void removeDialogFromPool(String key) {
        // Removing does not close the dialog; launchWindow removes only entries that are no longer
        // displayable.
        dlgHash.remove(key);
    }

    /**
     * Reloads every request and rebuilds the table. With unsaved edits in the table and no save
     * under way, the user is asked first: OK saves instead of reloading, any other answer drops
     * the edits by reloading.
     */
    public void requestChanged(SMDBChangeEvent changeEvent) {

        SMTaskRequestInfo requestInfos[] = null;
        if (requestPane.isTableDataUpdated() && (!bSaving)) {
            // the request db changed while our table has unsaved changes

            if (bNotRefresh) {
                // bNotRefresh is set while the warning is open, so change events arriving
                // meanwhile return at once instead of stacking more prompts.
                return;
            }
            bNotRefresh = true;

            int result =
                    UcDialog.showOkCancel(CgUtil.getI18nMsg("rqstMgr.refreshWarning"));
            bNotRefresh = false;
            if (result == JOptionPane.OK_OPTION) {
                // Returns without reloading; the table keeps its current rows for this event.
                saveRequest();
                return;
            }
        }

        try {
            // On failure the error is shown and requestInfos stays null, so taskRequestInfos
            // becomes null and the table below is emptied with no rows added.
            requestInfos = requestHandle.getAll();
        } catch (SMAPIException e) {
            UcDialog.showError(own, e.getMessage());
        }

        // Set on the calling thread, before the runnable below reads it to build the rows.
        taskRequestInfos = requestInfos;

        Runnable uiFire =
                new Runnable() {
                    public void run() {

                        requestPane.clearSelection();
                        requestPane.removeAllRows();

                        if (taskRequestInfos != null) {
                            boolean schedued;
                            int status;
                            String name;
                            // Row to reselect: the row whose name equals selectedRequestName, else
                            // 0. For requests a, b, c with b selected last, row 1 is reselected;
                            // after a save, saveRequest has already stored the saved name, so that
                            // row comes back selected.
                            int selectedRow = 0; // reselect the last selected row
                            CgData data[][] =
                                    new CgData[taskRequestInfos.length][5];

                            for (int row = 0; row < taskRequestInfos.length; row++) {
                                data[row] = new CgData[5];
                                // name
                                name = taskRequestInfos[row].getName();
                                schedued = taskRequestInfos[row].isScheduled();
                                if (name.equals(selectedRequestName)) {
                                    selectedRow = row;
                                }

                                data[row][0] = new CgData(name);
                                data[row][1] =
                                        new CgData(taskRequestInfos[row].getObjectGroupName());
                                data[row][2] =
                                        new CgData(taskRequestInfos[row].getTaskName());
                                if (schedued) {
                                    data[row][3] = new CgData(schedIcon);
                                } else {
                                    data[row][3] = new CgData(noSchedIcon);
                                }
                                // the state bits, without those of the schedule (run now, periodic)
                                status = taskRequestInfos[row].getStatus()
                                        & ~(SMTaskRequestInfo.RUN_IMMEDIATE | SMTaskRequestInfo.PERIODIC);
                                // The status with the schedule bits masked off picks the text and
                                // icon; a suspended request that also carries the PERIODIC bit
                                // still maps to key 4.
                                data[row][4] = new CgData(getStatusText(status), getStatusIcon(status));
                            }
                            requestPane.setData(data);

                            requestPane.setRowSelectionInterval(selectedRow, selectedRow);
                        }
                    }
                };

        // update the UI in swing thread
        if (SwingUtilities.isEventDispatchThread()) {
            uiFire.run();
        } else {
            SwingUtilities.invokeLater(uiFire);
        }

    }

    private final void resumeRequest() {

        // Same row bound check as deleteRequest; the captured request info goes to a RESUME worker
        // without a prompt.
        int row = requestPane.getSelectedRow();

        if (row >= 0 && row < taskRequestInfos.length) {
            final SMTaskRequestInfo requestInfo = taskRequestInfos[row];
            threadWorkOnRequest(requestInfo, RESUME);
        }
    }

    /**
     * Row-save callback from CgTblPane: saves the row values carried by the event and answers true
     * even when saveRequest rejects the row or has only started the save.
     */
    public boolean saveData(CgRowSaveEvent event) {
        saveRequest(event.getSaveData(), true);
        return true;
    }

    private final boolean saveRequest() {
        // Saves the currently selected row, whose cells come back as a Vector in column order.
        int row = requestPane.getSelectedRow();
        Vector items = requestPane.getRowData(row);
        return saveRequest(items, true);
    }

    /**
     * Validates name, group and task, copies the row and the description into requestData, sets or
     * clears its schedule and starts a CgGpFrameSaveTask thread. Nothing happens when neither the
     * table nor the description changed; that case and a started save both return true. Expects
     * requestData to hold the selected request, which selectionOccurred sets on every selection.
     */
    private final boolean saveRequest(Vector items, boolean bSchd) {

        // only save if the table data or the description is updated
        if (requestPane.isTableDataUpdated() ||
                !despArea.getText().equals(
                ((SMTaskRequestInfo) requestData).getDescription())) {

            // check the user input
            if (items.get(0) == null || ((CgData) items.get(0)).toString() == null) {
                // A missing cell or a cell whose text is null stops the save with a message for
                // the first such field, checked in the order name, group, task.
                UcDialog.showError(own, CgUtil.getI18nMsg("rqstMgr.noName"));
                return false;
            }

            if (items.get(1) == null || ((CgData) items.get(1)).toString() == null) {
                UcDialog.showError(own, CgUtil.getI18nMsg("rqstMgr.noGroup"));
                return false;
            }

            if (items.get(2) == null || ((CgData) items.get(2)).toString() == null) {
                UcDialog.showError(own, CgUtil.getI18nMsg("rqstMgr.noTask"));
                return false;
            }

            String taskName;
            String groupName;
            String requestName;

            // the request data is taken from the table row

            requestName = ((CgData) items.get(0)).toString();

            // Stored before saving so the next table rebuild in requestChanged reselects this
            // request by name.
            selectedRequestName = requestName;

            groupName = ((CgData) items.get(1)).toString();
            taskName = ((CgData) items.get(2)).toString();

            try {
                // A length error from a setter is shown, the setters after it are skipped, and the
                // save still goes ahead with the values set so far.
                requestData.setName(requestName);
                requestData.setDescription(despArea.getText());
                requestData.setObjectGroupName(groupName);
                requestData.setTaskName(taskName);
            } catch (SMLengthException e) {
                UcDialog.showError(own, e.getMessage());
            }

            SMTaskRequestData schedData = null;
            boolean schedued = false;
            Object value = null;

            // Column 3 carries the schedule as SMTaskRequestData user data, such as the object
            // selectionOccurred puts there for a scheduled request.
            value = items.get(3);

            if (value != null) {
                schedData = (SMTaskRequestData) ((CgData) value).getUserData();
            }

            if (schedData != null && schedData.isScheduled()) {
                schedued = true;
                requestData.setStartDate(schedData.getStartDate());
                requestData.setPeriod(schedData.getPeriod());
                requestData.setPeriodUnits(schedData.getPeriodUnits());
            }

            // Without a schedule the request gets no start date, period units 0 and period 1, so
            // no earlier schedule values remain in requestData.
            if (!schedued) {
                requestData.setStartDate(null);
                requestData.setPeriodUnits(0);
                requestData.setPeriod(1L);
            }

            // reset the flag to fit the changes
            requestData.setScheduled(schedued);

            // The save thread gets this requestData object itself, so a later selection that
            // assigns a new object to the field does not change what this save writes.
            Runnable saver = new CgGpFrameSaveTask(requestData, schedued, this);
            Thread t = new Thread(saver);
            t.start();

        }

        return true;
    }

    /*
     * request table selection model change occurred will trigger this method.
     * It might be user's selections or programmatically rearrangement. The board
     * is filled with the group, task and schedule information of the just
     * selected request.
     *
     */
    public void selectionOccurred(CgTblSelectEvent cse) {

        if (cse.getEventType() == CgTblSelectEvent.DESELECT) {
            // there's only one row can be selected, if there no selected row,
            // then we are
            // resetting the table, disable all the buttons at this time.
            for (int i = 0; i < buttons.size(); i++) {
                ((AbstractButton) buttons.get(i)).setEnabled(false);
            }

            return;
        }

        final int selectedRow = cse.getSelectedRow();

        // if the selection is local to a row, setting the button states

        if (selectedRow != requestPane.getRowCount() - 1) {
            // A row other than the last is a stored request: every control in buttons is enabled,
            // then suspend is limited to scheduled requests that are not suspended and resume to
            // suspended ones. A scheduled request that is running gets suspend on and resume off.
            final SMTaskRequestInfo requestInfo =
                    taskRequestInfos[selectedRow];

            boolean bSuspend = requestInfo.isSuspended();
            boolean bSchedule = requestInfo.isScheduled();
            // snap the selected request name
            selectedRequestName = requestInfo.getName();

            for (int i = 0; i < buttons.size(); i++) {
                ((AbstractButton) buttons.get(i)).setEnabled(true);
            }

            // suspend and resume follow the state of the request
            suspendButton.setEnabled(bSchedule && !bSuspend);
            suspend.setEnabled(bSchedule && !bSuspend);
            resumeButton.setEnabled(bSuspend);
            resume.setEnabled(bSuspend);
        } else {

            // The last row has no stored request, so every control in buttons is disabled.
            for (int i = 0; i < buttons.size(); i++) {
                ((AbstractButton) buttons.get(i)).setEnabled(false);
            }

        }

        String groupName = null;

        // For the last row a blank SMTaskRequestData becomes requestData and the group, task,
        // schedule and description panes are cleared, so a save from this row fills a fresh
        // object.
        if (selectedRow == requestPane.getRowCount() - 1) {
            // reset all the infomations
            requestData = new SMTaskRequestData();
            groupPane.setObjectGroupInfo(null);
            groupPane.setFilter(null);
            showTaskData("");
            schedSummLabel.setText(" ");
            despArea.setText(" ");

            return;
        }

        groupName = taskRequestInfos[selectedRow].getObjectGroupName();


        // The group pane is refreshed from the cached list entry, before the full request is
        // loaded on the worker below.
        groupPane.refreshGroup(groupName);

        Runnable uiFire =
                new Runnable() {
                    public void run() {
                        try {
                            // user's selection
                            requestData = requestHandle.load(taskRequestInfos[selectedRow]);
                            showTaskData(requestData.getTaskName());

                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    String schedSummury = " ";

                                    // For a scheduled request the schedule cell is replaced by a
                                    // CgData holding the loaded request as user data, which
                                    // saveRequest reads back from column 3; an unscheduled request
                                    // keeps its cell and gets a blank summary.
                                    if (requestData.isScheduled()) {
                                        CgData sData =
                                                new CgData(null, schedIcon, requestData);
                                        CgData oldData;

                                        oldData = (CgData) requestPane.getValueAt(selectedRow, 3);

                                        // fire the selection data change
                                        requestPane.setValueAt(sData, selectedRow, 3);

                                        schedSummury = getSchedSummury(requestData);
                                    }

                                    schedSummLabel.setText(schedSummury);
                                    // The cast needs the loaded object to also be an
                                    // SMTaskRequestInfo, the same cast saveRequest uses to compare
                                    // descriptions.
                                    despArea.setText(((SMTaskRequestInfo) requestData).getDescription());
                                }
                            });
                        } catch (SMAPIException e) {
                            UcDialog.showError(own, e.getMessage());
                        }
                    }
                };

        (new Thread(uiFire)).start();

    }

    /**
     * A null or blank name just empties the holder; otherwise a new CgTaskSummPane for the trimmed
     * name replaces the old child, so " disk check " is shown as "disk check".
     */
    final void showTaskData(String taskName) {
        if (taskName == null || taskName.trim().equals("")) {
            taskSummaryPane.removeAll();
            return;
        }

        taskName = taskName.trim();

        CgTaskSummPane taskSummary = new CgTaskSummPane(taskHandle, handle, taskName);
        taskSummaryPane.removeAll();
        taskSummaryPane.add(taskSummary);
    }

    private final void suspendRequest() {

        // Same bound check as deleteRequest; the captured request info goes to a SUSPEND worker
        // without a prompt.
        int row = requestPane.getSelectedRow();

        if (row >= 0 && row < taskRequestInfos.length) {
            final SMTaskRequestInfo requestInfo = taskRequestInfos[row];
            threadWorkOnRequest(requestInfo, SUSPEND);
        }
    }

    /**
     * Same pattern as groupChanged for task names: an error from getAll is dropped and the
     * CgGpFrameTaskComboUpdater receives null.
     */
    public void taskChanged(SMDBChangeEvent changeEvent) {

        SMTaskInfo taskInfos[] = null;
        String taskNames[] = null;
        try {
            taskInfos = taskHandle.getAll();
            taskNames = new String[taskInfos.length];
            for (int i = 0; i < taskInfos.length; i++) {
                taskNames[i] = taskInfos[i].getName();
            }
        } catch (SMAPIException e) {
        }

        Runnable uiFire = new CgGpFrameTaskComboUpdater(taskNames, this);

        if (SwingUtilities.isEventDispatchThread()) {
            uiFire.run();
        } else {
            SwingUtilities.invokeLater(uiFire);
        }

    }

    // worker creation
    final void threadWorkOnRequest(SMTaskRequestInfo requestInfo, int actionType) {

        // Each action gets its own CgGpFrameRequestOperation thread, and the action is DELETE, RESUME or
        // SUSPEND.
        Thread t = new CgGpFrameRequestOperation(requestInfo, actionType, this);
        // Returns at once; the outcome of the action is left to CgGpFrameRequestOperation on its
        // own thread.
        t.start();
    }

    /**
     * class to handle the new, create, edit and view actions.
     *
     * <p>
     *
     */
    class NewMenuItemListener implements ActionListener {

        /**
         * Action kinds for menus and toolbar; launchWindow picks the dialog from taskType alone,
         * so for one taskType NEW, EDIT and CREATE open the same dialog.
         */
        final static int NEW = 0;
        final static int EDIT = 1;
        final static int CREATE = 2;

        /**
         * Index taken from the item arrays: 0 group, 1 filter, 2 task, 3 MCP, 5 request log.
         */
        int taskType;
        int actionType;

        public NewMenuItemListener(int ttype, int action) {
            taskType = ttype;
            actionType = action;
        }

        /*
         * open the management window of the chosen type.
         */
        public void actionPerformed(ActionEvent e) {

            int row = -1;

            Vector items = null;

            boolean bCreate = true;

            if (actionType == CREATE ||
                    ((requestPane.getSelectedRowCount() != 0 &&
                      actionType == 3))) {
                bCreate = false;
            }

            launchWindow(bCreate, items);
        }

        // creat a new window of this type;

        private void launchWindow(boolean bNew, Vector items) {
            // Each branch reuses the pooled dialog while it is displayable; otherwise it drops a
            // stale entry, builds a new dialog, pools it under its key and shows it, so a dialog
            // disposed earlier is rebuilt on the next click.
            if (taskType == 0) {
                // the new group operation is invoked
                JDialog dlg = getDialogFromPool(GROUP);

                if (dlg != null && dlg.isDisplayable()) {
                    // On a dialog that is already visible, show() brings it to the front.
                    dlg.show();
                } else {

                    if (dlg != null && !dlg.isDisplayable()) {
                        removeDialogFromPool(GROUP);
                    }

                    try {
                        // The group manager gets this frame and the shared group and filter
                        // handles; on failure a fixed localized service message is shown instead
                        // of the exception text.
                        dlg = new CgOGManagerDialog(own,
                                                    groupHandle, filterHandle);
                        addDialogToPool(dlg, GROUP);
                        dlg.pack();
                        dlg.show();
                    } catch (SMAPIException e) {
                        UcDialog.showError(own, CgUtil.getI18nMsg("ogMgr.serviceErr"));
                    }
                }
            } else if (taskType == 1) {
                // filterRunning makes a click return at once while an earlier filter worker has
                // not finished building or showing the dialog.
                if (filterRunning) {
                    return;
                }

                Runnable initFilter = new Runnable() {
                    public void run() {
                        filterRunning = true;
                        // the new filter operation is invoked or being invoked
                        JDialog dlg = getDialogFromPool(FILTER);

                        if (dlg != null && dlg.isDisplayable()) {
                            dlg.show();
                        } else {
                            try {
                                if (dlg != null && !dlg.isDisplayable()) {
                                    removeDialogFromPool(FILTER);
                                }

                                // The filter dialog is built on this worker thread and shown
                                // without pack, unlike the group and log dialogs.
                                dlg = new CgFilterManagerDlg(own,
                                                             filterHandle);
                                addDialogToPool(dlg, FILTER);

                                dlg.show();
                            } catch (SMAPIException e) {
                                UcDialog.showError(own, e.getMessage());
                            }
                        }
                        // Reached on both the success and the error path, since the catch above
                        // does not rethrow.
                        filterRunning = false;
                    }
                };

                (new Thread(initFilter)).start();
            } else if (taskType == 2) {
                // the new task operation is invoked
                JDialog dlg = getDialogFromPool(TASK);

                if (dlg != null && dlg.isDisplayable()) {
                    dlg.show();
                } else {
                    if (dlg != null && !dlg.isDisplayable()) {
                        removeDialogFromPool(TASK);
                    }

                    try {
                        // The task manager gets this frame, false, the connection and the shared
                        // task handle; on failure a fixed localized service message is shown.
                        dlg = new CgTaskManager(own, false,
                                                handle, taskHandle);
                        addDialogToPool(dlg, TASK);
                        dlg.show();
                    } catch (SMAPIException e) {
                        UcDialog.showError(own, CgUtil.getI18nMsg("Error.service"));
                    }
                }
            } else if (taskType == 3) {
                // the new mcp operation is invoked
                JDialog dlg = getDialogFromPool(MCP);

                if (dlg != null && dlg.isDisplayable()) {
                    dlg.show();
                } else {

                    try {
                        if (dlg != null && !dlg.isDisplayable()) {
                            removeDialogFromPool(MCP);
                        }

                        // The MCP manager is built with no arguments, so it gets neither this
                        // frame nor any of the handles.
                        dlg = new CpMCPManager();
                        addDialogToPool(dlg, MCP);
                        dlg.show();
                    } catch (SMAPIException e) {
                        UcDialog.showError(own, e.getMessage());
                    }
                }
            } else if (taskType == 5) {
                // the view log operation is invoked
                JDialog dlg = getDialogFromPool(VIEWLOG);

                if (dlg != null && dlg.isDisplayable()) {
                    dlg.show();
                } else {

                    if (dlg != null && !dlg.isDisplayable()) {
                        removeDialogFromPool(VIEWLOG);
                    }

                    try {
                        // The log view gets this frame and the request handle, and is packed
                        // before showing like the group dialog.
                        dlg =
                                new CgRequestLogViewDialog(own, requestHandle);
                        addDialogToPool(dlg, VIEWLOG);
                        dlg.pack();
                        dlg.show();
                    } catch (SMAPIException e) {
                        UcDialog.showError(own, e.getMessage());
                    }
                }
            }
        }
    }
}
