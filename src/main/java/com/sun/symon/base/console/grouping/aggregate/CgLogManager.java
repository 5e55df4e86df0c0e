/*
 * Shows the run history of a task request in a Swing window and lets the user inspect or delete
 * individual runs. loadData gets a shared SMTaskRequestLog handle, fetches SMTaskRequestLogInfo
 * entries on a worker thread and passes them to setData, which fills a sortable time/status table
 * on the event thread. rowInfo_ keeps the log entries in model order. Selecting a row builds a
 * CgLogParser for that entry, with this window as its SMTaskRequestLogManager, whose show methods
 * fill the summary, operation and detail panes. DB change events call loadData again, and testing
 * mode replaces the service with fixed demo entries.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.client.task.SMTaskRequestLog;
import com.sun.symon.base.client.task.SMTaskRequestLogInfo;
import com.sun.symon.base.client.task.SMTaskRequestLogManager;
import com.sun.symon.base.console.grouping.CgGlassPane;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class CgLogManager extends JFrame implements SMDBChangeListener, SMTaskRequestLogManager {

  /**
   * Model index of the time column; also used to size it and as the sort column.
   */
  private final int TIME_COLUMN = 0;
  /**
   * Time zone of the last entry processed by setData; TimeCellRenderer formats every time cell
   * with it.
   */
  private TimeZone timeZone_;
  /**
   * Static, so it is shared by every instance and overwritten by each constructor call; isTesting
   * reads it.
   */
  private static boolean testing_ = false;
  /**
   * Parser for the currently selected log entry, or null; it is cleaned up and replaced whenever
   * the selection changes or a delete starts.
   */
  private CgLogParser    parser;
  private SMTaskRequestInfo request_;
  /**
   * Log entries in the order their rows were added to model_, so a model row index is also an
   * index here.
   */
  private Vector         rowInfo_;
  private CvBaseTableModel model_;
  /**
   * Placeholder headers; localize() replaces them with translated names before the model is built
   * from them.
   */
  private String[]       colNames_ = {"time", "status"};
  /**
   * Shared with other windows through the CONSOLE handle registry under handleName_, and null in
   * testing mode.
   */
  SMTaskRequestLog handle_;
  
  /**
   * Request name used to filter the fetch; null fetches every log.
   */
  String taskRequestName_;
  /**
   * Cleared after the first successful fetch so the DB change listener is added only once, even
   * though changed() reruns loadData.
   */
  boolean registerListeners_ = true;
  /**
   * Key under which the log handle is looked up in, or added to, the CONSOLE registry.
   */
  private String handleName_;
  
  JPanel mainPanel_ = new JPanel();
  BorderLayout mainBorderLayout_ = new BorderLayout();
  GridBagLayout mainGridBagLayout_ = new GridBagLayout();
  JPanel taskPanel_ = new JPanel();
  JLabel taskNameLabel_ = new JLabel();
  GridBagLayout taskGridBagLayout_ = new GridBagLayout();
  JLabel taskTypeVLabel_ = new JLabel();
  JLabel domainVLabel_ = new JLabel();
  JLabel taskNameVLabel_ = new JLabel();
  JLabel domainLabel_ = new JLabel();
  JLabel taskTypeLabel_ = new JLabel();
  JPanel schedulePanel_ = new JPanel();
  GridBagLayout scheduleGridBagLayout_ = new GridBagLayout();
  JLabel scheduleLabel_ = new JLabel();
  JScrollPane scheduleScrollPane_ = new JScrollPane();
  CvBaseTable scheduleTable_ = new CvBaseTable();
  JButton deleteButton_ = new JButton();
  JPanel detailsPanel_ = new JPanel();
  GridBagLayout detailsGridBagLayout_ = new GridBagLayout();
  JLabel userVLabel_ = new JLabel();
  JLabel durationVLabel_ = new JLabel();
  JLabel durationLabel_ = new JLabel();
  JLabel userLabel_ = new JLabel();
  JLabel scheduleDetailsLabel_ = new JLabel();
  JLabel agentDetailsLabel_ = new JLabel();
  JPanel operationPanel_ = new JPanel();
  JLabel operationDetailsLabel_ = new JLabel();
  JScrollPane detailsScrollPane_ = new JScrollPane();
  BorderLayout operationBorderLayout_ = new BorderLayout();
  JScrollPane operationScrollPane_ = new JScrollPane();
  JScrollPane descriptionScrollPane_ = new JScrollPane();
  JTextArea descriptionTextArea_ = new JTextArea();
  JLabel descriptionLabel_ = new JLabel();
  JEditorPane detailsEditorPane_ = new JEditorPane();
  JPanel bottomPane_ = new JPanel();
  GridBagLayout bottomGridBagLayout_ = new GridBagLayout();
  JLabel statusLabel_ = new JLabel();
  GridLayout buttonGridLayout_ = new GridLayout();
  JButton helpButton_ = new JButton();
  JButton closeButton_ = new JButton();
  JPanel butonPanel_ = new JPanel();
  Border border;

  /**
   * Builds a testing window: no request name, demo data instead of the service, and a fixed
   * registry key.
   */
  public CgLogManager() {
    this(new SMTaskRequestInfo(null), true, "LM_TASK_REQUEST_LOG_1");
  }
  
  /**
   * The steps run in order: layout, request labels, colors and text, renderers and model,
   * selection listener, window placement, then display and the asynchronous load. A failure in
   * jbInit is printed and construction continues with whatever layout was built.
   */
  public CgLogManager(SMTaskRequestInfo info, boolean testing, String handleName) {
    handleName_ = handleName;
    testing_ = testing;
    request_ = info;
    // Installed first so setBusy can toggle it during the load started at the end of the
    // constructor.
    setGlassPane(new CgGlassPane());
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

    if(request_ != null) {
      taskRequestName_ = request_.getName();

      // get and update the task information
      taskNameVLabel_.setText(request_.getTaskName());
      // Goes through the static localize so that default-domain keys are translated too.
      domainVLabel_.setText(localize(request_.getDomain()));

    }

    // set background colors
    Color bg = UcCommon.getLightGrayColor();
    scheduleTable_.setBackground(bg);
    descriptionTextArea_.setBackground(bg);
    detailsScrollPane_.setBackground(bg);
    detailsEditorPane_.setBackground(bg);

    // Must run before the model is created below, because it replaces colNames_ with the
    // translated headers that the model takes.
    localize();
    
    scheduleTable_.setSortable(true);
    // Renderers are registered by class: setData stores status as Integer and time as Date, which
    // selects these renderers for the two columns.
    scheduleTable_.setDefaultRenderer(CgLogManager.classForName("java.lang.Integer"),
      new StatusCellRenderer(this));
    scheduleTable_.setDefaultRenderer(CgLogManager.classForName("java.util.Date"),
      new TimeCellRenderer(this));
      
    model_ = new CvBaseTableModel(colNames_, new Vector());
    scheduleTable_.setModel(model_);
    // The width can be set only after setModel, because the column model is built from the new
    // model.
    scheduleTable_.getColumnModel().getColumn(TIME_COLUMN).setPreferredWidth(320);
  
		// Listener for selecting job
		scheduleTable_.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events during a drag so the parser is rebuilt once, for the
				// final selection.
				if(e.getValueIsAdjusting()) {
					return;
				}
        ListSelectionModel sm = (ListSelectionModel)e.getSource();
        if(sm.isSelectionEmpty() == false) {
          // With several rows selected, only the lowest view index is shown.
          int index = sm.getMinSelectionIndex();
          // The old view and parser are cleared before a new parser is built, so no output from
          // the previous entry stays on screen.
          removeLogViewer();
          if(parser != null) {
            parser.cleanup();
            parser = null;
          }
          // The table is sortable, so the view row is mapped to the model row, which also indexes
          // rowInfo_.
          showLogViewer(model_.convertRowIndexToModel(index));
        }
			}
		});
    // Sorts on the time column, with the false flag, before any rows are loaded.
    model_.setSortableColumn(scheduleTable_, TIME_COLUMN, false);
    this.pack();
    // The fixed size overrides the packed size. Centering example: on a 1280x1024 screen the
    // window lands at x = (1280-550)/2 = 365 and y = (int)(1024-695)/2 = 164.
    this.setSize(550, 695);
    // center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    this.setLocation((int) (screenSize.getWidth() - this.getWidth()) / 2, 
                     (int) (screenSize.getHeight() - this.getHeight()) / 2);
  
    // Closing through the title bar is routed to closeButton__actionPerformed, so it takes the
    // same dispose path as the Close button.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeButton__actionPerformed(null);
      }
    });
    this.setIconImage(CgUtility.getSunMCImage());
    // The window is shown before loadData, so it appears empty and is filled when the worker
    // thread finishes.
    this.setVisible(true);
    // Enter triggers Close.
    this.getRootPane().setDefaultButton(closeButton_);
    loadData();

  }

  /**
   * Unregisters this window and the parser from the shared handle before the frame is released.
   * Any exception is ignored so the frame is always disposed; in testing mode handle_ is null and
   * nothing is unregistered.
   */
  public void dispose() {
    if(handle_ != null) {
      try { // the following may or may not work
        handle_.removeDBChangeListener(this);
        handle_.removeLogChangeListener(parser);
        parser = null;
      }
      catch (Exception ex) { }
    }
    super.dispose();
  }

  
// Local utilities ////////////////////////////////////////////////////////////

  private void localize() {
    // Replaces the placeholder texts set in jbInit; the task-type value is blanked until
    // showTaskInfo fills it.
    setTitle(CgUtility.getI18nMsg("log.title"));
    closeButton_.setText(CgUtility.getI18nMsg("message.close"));
    helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
    helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
    deleteButton_.setText(CgUtility.getI18nMsg("standard.delete"));
    deleteButton_.setMnemonic(CgUtility.getMnemonic("standard.delete"));
    descriptionLabel_.setText(CgUtility.getI18nMsg("message.description") + ":");
    taskNameLabel_.setText(CgUtility.getI18nMsg("task.message.taskName") + ":");
    domainLabel_.setText(CgUtility.getI18nMsg("standard.domain") + ":");
    taskTypeLabel_.setText(CgUtility.getI18nMsg("task.taskType") + ":");
    scheduleLabel_.setText(CgUtility.getI18nMsg("standard.schedule"));
    durationLabel_.setText(CgUtility.getI18nMsg("log.duration") + ":");
    userLabel_.setText(CgUtility.getI18nMsg("standard.user") + ":");
    scheduleDetailsLabel_.setText(CgUtility.getI18nMsg("log.scheduleDetails"));
    agentDetailsLabel_.setText(CgUtility.getI18nMsg("log.domainObjectStatus"));
    operationDetailsLabel_.setText(CgUtility.getI18nMsg("log.domainObjectStatusDetails"));
    colNames_ = new String[] {CgUtility.getI18nMsg("standard.time"), CgUtility.getI18nMsg("standard.status")};
    taskTypeVLabel_.setText("");
    AccessibleContext ac = getAccessibleContext();
    ac.setAccessibleDescription(CgUtility.getI18nMsg("logManager.window.description"));
  }

  /**
   * Translates a message key. When the result has the form base.….defaultdomain, the key is looked
   * up again with a com.sun.symon. prefix. For example,
   * base.console.ConsoleTopology:domain.defaultdomain becomes
   * com.sun.symon.base.console.ConsoleTopology:domain.defaultdomain.
   */
  private static String localize(String msgKey) {
    String retVal = CgUtility.getI18nMsg(msgKey);
    if(retVal.startsWith("base.") && retVal.endsWith(".defaultdomain")) {
      retVal = UcInternationalizer.translateKey("com.sun.symon." + msgKey, false);
    }
    return retVal;
  }
  
  /**
   * Builds the layout with placeholder texts that localize() later replaces. mainPanel_ stacks, in
   * rows 0 to 5: task info, schedule table with the delete button, summary labels, operation pane,
   * the details label and the details pane. Extra height goes only to the operation and details
   * panes, in a 1:2 ratio from their weighty values.
   */
  private void jbInit() throws Exception {
    border = BorderFactory.createEmptyBorder(10,10,5,5);
    getContentPane().setLayout(mainBorderLayout_);
    mainPanel_.setLayout(mainGridBagLayout_);
    taskNameLabel_.setText("taskName");
    taskPanel_.setLayout(taskGridBagLayout_);
    taskTypeVLabel_.setForeground(Color.black);
    taskTypeVLabel_.setText("taskTypeV");
    domainVLabel_.setForeground(Color.black);
    domainVLabel_.setText("domainV");
    taskNameVLabel_.setForeground(Color.black);
    taskNameVLabel_.setText("taskNameV");
    domainLabel_.setText("domain");
    taskTypeLabel_.setText("taskType");
    schedulePanel_.setLayout(scheduleGridBagLayout_);
    scheduleLabel_.setText("schedule");
    // Stays disabled until setData has loaded at least one row.
    deleteButton_.setEnabled(false);
    deleteButton_.setText("delete");
    deleteButton_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        deleteButton__actionPerformed(e);
      }
    });
    scheduleScrollPane_.setMinimumSize(new Dimension(100, 100));
    scheduleScrollPane_.setPreferredSize(new Dimension(454, 100));
    detailsPanel_.setLayout(detailsGridBagLayout_);
    durationVLabel_.setForeground(Color.black);
    durationVLabel_.setText("");
    durationLabel_.setText("duration");
    userLabel_.setText("user");
    scheduleDetailsLabel_.setText("scheduleDetails");
    agentDetailsLabel_.setText("domainObjectStatus");
    operationDetailsLabel_.setText("operationDetails");
    detailsScrollPane_.setMinimumSize(new Dimension(100, 155));
    detailsScrollPane_.setPreferredSize(new Dimension(4, 155));
    detailsScrollPane_.setToolTipText("");
    operationPanel_.setLayout(operationBorderLayout_);
    userVLabel_.setForeground(Color.black);
    userVLabel_.setText("");
    operationScrollPane_.setMinimumSize(new Dimension(24, 75));
    operationScrollPane_.setPreferredSize(new Dimension(4, 75));
    descriptionScrollPane_.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    descriptionScrollPane_.setMinimumSize(new Dimension(24, 34));
    descriptionScrollPane_.setPreferredSize(new Dimension(74, 34));
    descriptionLabel_.setText("description");
    descriptionTextArea_.setWrapStyleWord(true);
    descriptionTextArea_.setLineWrap(true);
    descriptionTextArea_.setEditable(false);
    mainPanel_.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
    detailsEditorPane_.setPreferredSize(new Dimension(7, 152));
    detailsEditorPane_.setContentType("text/html");
    detailsEditorPane_.setText("");
    detailsEditorPane_.setMinimumSize(new Dimension(6, 155));
    detailsEditorPane_.setEditable(false);
    bottomPane_.setLayout(bottomGridBagLayout_);
    helpButton_.setToolTipText("");
    helpButton_.setText("help");
    helpButton_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpButton__actionPerformed(e);
      }
    });
    closeButton_.setText("close");
    closeButton_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        closeButton__actionPerformed(e);
      }
    });
    butonPanel_.setLayout(buttonGridLayout_);
    butonPanel_.setBorder(border);

    buttonGridLayout_.setHgap(5);
    statusLabel_.setForeground(Color.black);
    operationPanel_.setMinimumSize(new Dimension(24, 100));
    operationPanel_.setPreferredSize(new Dimension(4, 100));
    bottomPane_.setBorder(BorderFactory.createEmptyBorder(5,10,5,5));
    getContentPane().add(mainPanel_, BorderLayout.CENTER);
    mainPanel_.add(taskPanel_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // taskPanel_ is a two-column grid: labels in column 0, values in column 1. Its rows are name
    // (0), type (1), description (2) and domain (3).
    taskPanel_.add(taskNameVLabel_,        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    taskPanel_.add(taskNameLabel_,      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    taskPanel_.add(taskTypeLabel_,       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    taskPanel_.add(taskTypeVLabel_,         new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    taskPanel_.add(domainVLabel_,      new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
    taskPanel_.add(descriptionScrollPane_,    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    descriptionScrollPane_.getViewport().add(descriptionTextArea_, null);
    taskPanel_.add(domainLabel_,      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
    taskPanel_.add(descriptionLabel_,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel_.add(schedulePanel_, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    schedulePanel_.add(scheduleScrollPane_,      new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    schedulePanel_.add(deleteButton_,      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    schedulePanel_.add(scheduleLabel_,   new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel_.add(detailsPanel_, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    detailsPanel_.add(scheduleDetailsLabel_,     new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
    detailsPanel_.add(durationLabel_,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    detailsPanel_.add(userLabel_,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    detailsPanel_.add(userVLabel_,      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    detailsPanel_.add(durationVLabel_,      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    detailsPanel_.add(agentDetailsLabel_,   new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    mainPanel_.add(operationPanel_, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    operationPanel_.add(operationScrollPane_, BorderLayout.CENTER);
    mainPanel_.add(operationDetailsLabel_,      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel_.add(detailsScrollPane_,      new GridBagConstraints(0, 5, 1, 1, 1.0, 2.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(bottomPane_,  BorderLayout.SOUTH);
    // The status label takes all spare width, so the Close and Help buttons stay at the right
    // edge.
    bottomPane_.add(statusLabel_,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    bottomPane_.add(butonPanel_,         new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    butonPanel_.add(closeButton_, null);
    butonPanel_.add(helpButton_, null);
    detailsScrollPane_.getViewport().add(detailsEditorPane_, null);
    scheduleScrollPane_.getViewport().add(scheduleTable_, null);

  }

  /**
   * Called by the Close button and by the window-closing listener; dispose also removes the
   * listeners.
   */
  void closeButton__actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Testing mode loads demo data and never touches the service. Otherwise the handle is reused
   * from the registry, or created and registered, and the fetch runs on a new thread. If getting
   * the handle fails, an error dialog is shown and nothing is fetched.
   */
  private void loadData() {
    if(isTesting()) {
      makeDemoData();
      return;
    }
    try {
      handle_ = (SMTaskRequestLog)SMHandleRegistry.getInstance("CONSOLE").getHandle(handleName_);
      if(handle_ == null) {
        handle_ = new SMTaskRequestLog(SMConsoleContext.getInstance().getAPIHandle());
        SMHandleRegistry.getInstance("CONSOLE").addHandle(handleName_, handle_);
      }
    }
    catch(SMAPIException ex) {
      showError("log.unableToGetService");
      return;
    }
    Thread requester = new Thread() {
      public void run() {
        // Busy state and the loading message cover only the fetch; they are cleared before the
        // table is filled.
        setBusy(true);
        setStatusMessage(CgUtility.getI18nMsg("standard.loading"));
        try {
          SMTaskRequestLogInfo logs[];
          if(taskRequestName_ == null)
            logs = handle_.getAll();
          else
            logs = handle_.getAll(taskRequestName_);
          clearStatusMessage();
          setBusy(false);
          // first time this window is run, register listeners
          if(registerListeners_) {
            // Registered only after a successful fetch. A failed first fetch leaves
            // registerListeners_ set, so a later load tries again.
            handle_.addDBChangeListener(CgLogManager.this);
          	registerListeners_ = false;
          }
          // setData moves the table update onto the event thread.
          setData(logs);
        }
        catch(SMAPIException ex) {
          showError("message.getLogsFailed");
          clearStatusMessage();
          setBusy(false);
          return;
        }
      }
    };
    requester.start();
  }

  /**
   * Four entries with times 0, 60, 120 and 180 units before now and statuses 1, 2, 2, 3, so the
   * succeeded, failed and suspended renderings all appear. Two entries use a default-domain key to
   * exercise the static localize.
   */
  private void makeDemoData() {
    SMTaskRequestLogInfo logs[] = new SMTaskRequestLogInfo[4];
    logs[0] = new SMTaskRequestLogInfo(null, "My Group Operation 1",
                                       "B", "base.console.ConsoleTopology:domain.defaultdomain", "X", System.currentTimeMillis()/1000,
                                       TimeZone.getDefault(), 1);
    logs[1] = new SMTaskRequestLogInfo(null, "My Group Operation 1",
                                       "B", "base.console.ConsoleTopology:domain.defaultdomain", "X", System.currentTimeMillis()/1000 - 60,
                                       TimeZone.getDefault(), 2);
    logs[2] = new SMTaskRequestLogInfo(null, "My Group Operation 2",
                                       "A", "ada", "Y", System.currentTimeMillis()/1000 - 120,
                                       TimeZone.getDefault(), 2);
    logs[3] = new SMTaskRequestLogInfo(null, "My Group Operation 2",
                                       "A", "Test", "X", System.currentTimeMillis()/1000 - 180,
                                       TimeZone.getDefault(), 3);
    setData(logs);
  }
  
//XXX - need immediate feedback. maintain status.
  final void setData(SMTaskRequestLogInfo[] logs) {
    if(logs == null)
      return;
    if(logs.length == 0) {
      model_.removeAllRows();
      deleteButton_.setEnabled(false);
      return;
    }
    Runnable setter = new Runnable() {
      public void run() {
        // Domain and description come from the first entry only.
        domainVLabel_.setText(localize(logs[0].getDomain()));
        descriptionTextArea_.setText(logs[0].getDescription());
        model_.removeAllRows();
        // Rebuilt together with the model rows, so both stay index-aligned.
        rowInfo_ = new Vector();
        for (int i=0; i < logs.length; i++) {
          rowInfo_.addElement(logs[i]);
          Vector row = new Vector();
          // Overwritten for each entry, so the last entry's zone ends up as the one used for every
          // time cell.
          timeZone_ = logs[i].getTimeZone();
          row.addElement(new Date(logs[i].getTime()));
          row.addElement(new Integer(logs[i].getStatus()));
          model_.addRow(row);
        }
        if(logs.length > 0) {
          // Selecting view row 0 fires the selection listener, which builds the parser for that
          // entry.
          scheduleTable_.setRowSelectionInterval(0, 0);
          deleteButton_.setEnabled(true);
        }
        else {
          deleteButton_.setEnabled(false);
        }
      }
    };
    // Runs directly when already on the event thread, as it is for demo data; otherwise the update
    // is queued.
    if (SwingUtilities.isEventDispatchThread()) {
      setter.run();
    }
    else {
      SwingUtilities.invokeLater(setter);
    }
  }
  
// Local utilities ////////////////////////////////////////////////////////////

  public static boolean isTesting() {
    // Reflects the flag from the most recently constructed window.
    return testing_;
  }
  
  static void showError(String i18nkey) {
    // Shown without a parent window, after passing the key through the static localize.
    UcDialog.showError(null, localize(i18nkey));
  }

////////////////////////////////////////////////////////////////////////////////
// DELETE_BUTTON ///////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

  /**
   * Delete the currently selected log
   */
  
  void deleteButton__actionPerformed(ActionEvent e) {
    // Nothing happens unless the user confirms. In testing mode the confirmation is shown but
    // nothing is deleted.
    if(confirmDelete() == false) {
      return;
    }
    if(isTesting()) {
      return;
    }

    int[] rows = scheduleTable_.getSelectedRows();
    if(rows.length == 0 || rows == null) {
      return;
    }
    // Selected view rows are mapped to model rows, because rowInfo_ is in model order.
    final int[] modelIndices = new int[rows.length];
    // convert the selection rows() to model rows()
    for (int i = 0; i < rows.length; i++) {
      modelIndices[i] = model_.convertRowIndexToModel(rows[i]);
    }
    final SMDBObjectID objectIDs[] = new SMDBObjectID[rows.length];
    for(int i=0;i < modelIndices.length;i++) {
      objectIDs[i] = ((SMTaskRequestLogInfo)rowInfo_.elementAt(modelIndices[i])).getObjectID();
    }
    // remove the log viewer from the screen
    removeLogViewer();
    if(parser != null) {
      parser.cleanup();
      parser = null;
    }
      
    Thread deleter = new Thread() {
      public void run() {
        setBusy(true);
        setStatusMessage(CgUtility.getI18nMsg("standard.deleting"));
        try {
          // The table is not reloaded here; rows change only when loadData runs again through
          // changed().
          handle_.delete(objectIDs);
          if(objectIDs.length == 1) {
            setStatusMessage(CgUtility.getI18nMsg("standard.deletedOne"));
          }
          else {
            setStatusMessage(CgUtility.getI18nMsg("standard.deletedMany"));
          }
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              // With a single row left in the model, the selection is cleared and delete is
              // disabled; larger tables keep their state until the next reload.
              if(model_.getRowCount() == 1) {
                scheduleTable_.clearSelection();
                deleteButton_.setEnabled(false);
              }
            }
          });
        }
        catch (SMAPIException ex) {
          // On failure only the status message changes; the busy state is still cleared below.
          setStatusMessage(CgUtility.getI18nMsg("log.deleteFailed"));
        }
        setBusy(false);
      }
    };
    deleter.start();
  }
  
  private boolean confirmDelete() {
    return CgUtility.confirmDelete(this,
      CgUtility.getI18nMsg("log.confirmDelete"));
  }
  
////////////////////////////////////////////////////////////////////////////////
// CHANGE_NOTIFICATION /////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

  public void changed(SMDBChangeEvent e) {
    loadData();
  }

////////////////////////////////////////////////////////////////////////////////
// STATUS //////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

  /**
   * Show or hide the busy state of the Log Viewer.
   *
   * @param busy True for busy, false for not busy.
   */

  final void setBusy(boolean busy) {
    // Toggles the CgGlassPane installed in the constructor.
    CgUtility.setGlassPaneVisible(this, busy);
  }

  final void clearStatusMessage() {
    statusLabel_.setText("");
  }

  final void setStatusMessage(String msg) {
    statusLabel_.setText(msg);
  }

////////////////////////////////////////////////////////////////////////////////
// LOG_VIEWER //////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

  /**
   * Shows the viewer for the given index.
   * While showing the log viewer the GUI is set to busy.
   *
   * @param index The log entry, at the model.
   */

  private void showLogViewer(int index) {
    // Busy state and the loading message are set and cleared on the same thread around the
    // parser's construction.
    setBusy(true);
    setStatusMessage(CgUtility.getI18nMsg("standard.loading"));
    // This window is passed as the SMTaskRequestLogManager. Throws if index is outside rowInfo_.
    parser = new CgLogParser(
        handle_,
        (SMTaskRequestLogInfo)rowInfo_.elementAt(index),
        this);
    clearStatusMessage();
    setBusy(false);
  }

  /**
   * Clears the duration and user labels and the details editor pane.
   */

  private void removeLogViewer() {
    // Only the summary labels and the details pane are cleared; the operation pane keeps its
    // component.
    detailsEditorPane_.setText("");
    durationVLabel_.setText("");
    userVLabel_.setText("");
  }

////////////////////////////////////////////////////////////////////////////////
// SMTaskRequestLogManager ////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

 /**
   * Shows the summary for the entire log.
   *
   * @param duration The entire log operation duration.
   * @param user The name of the user who initiated the log operation.
   * @param errorText If getting the task log from the API failed, this
   *     reason is non-empty.
   */

  public void showSummary(String duration, String user, String errorText) {
//XXX - errorText is ignored?
    if(duration.equals("")) {
      durationVLabel_.setText("");
    }
    else {
      durationVLabel_.setText(duration);
    }
    userVLabel_.setText(user);
    // The details pane is emptied each time a summary is shown.
    detailsEditorPane_.setText(""); // cleanup
  }

  /**
   * Shows the given component in the log operation pane.
   * Removes all components previously there but retains
   * whatever is in the summary pane.
   *
   * @param comp The component to display.
   */

  public void showStatusComponent(Component comp) {
    // A viewport holds a single view, so adding comp replaces the component shown before.
    operationScrollPane_.getViewport().add(comp);
  }

  /**
   * Shows the status detail html.
   * No cleanup is performed by this method.
   *
   * @param detailsHtml The html string that goes into the editor pane.
   */

  public void showStatusDetail(String detailsHtml) {
    detailsEditorPane_.setText(detailsHtml);
  }

  /**
   * Show the taskName and description.
   *
   * @param taskName The name of the operation.
   * @param description The description of the operation.
   */

  public void showTaskInfo(String taskName, String description) {
    taskTypeVLabel_.setText(taskName);
    descriptionTextArea_.setText(description);
  }

////////////////////////////////////////////////////////////////////////////////
// HELP_BUTTON /////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////

  /**
   * Displays help.
   */

  void helpButton__actionPerformed(ActionEvent e) {
    // The help topic key is fixed for this window.
    CmConsoleSession.getInstance().launchHelp("grouping-request-log-help");
  }


// Inner classes //////////////////////////////////////////////////////////////

  static class StatusCellRenderer extends DefaultTableCellRenderer 
  {
    /**
     * Not read by the rendering below, which shows text only.
     */
    private ImageIcon okIcon_;
    private ImageIcon failIcon_;
    private ImageIcon suspendedIcon_;
    private String success_, failure_, suspended_, notarget_;
    private final CgLogManager owner;

    /**
     * Status texts are translated once, when the renderer is created.
     */
    public StatusCellRenderer(CgLogManager owner) {
      this.owner = owner;
      success_ = CgLogManager.localize("standard.succeeded");
      failure_ = CgLogManager.localize("standard.failed");
      suspended_ = CgLogManager.localize("standard.suspended");
      notarget_ = CgLogManager.localize("standard.notarget");
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) 
    {
      // The superclass call sets the selection and focus colors before the text is replaced.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      if(value instanceof Integer) {
        // status codes: 1 succeeded, 2 failed, 3 suspended, 5 no target
        switch (((Integer)value).intValue()) {
          case 1:
              setText(success_);
              break;
          case 2:
              setText(failure_);
              break;
          case 3:
              setText(suspended_);
              break;
          case 5:
              setText(notarget_);
              break;
          default:
            // Any other code, such as 4, renders as an empty cell.
            setText("");
        }
      }
      else {
        // A non-Integer value falls back to its string form and must not be null.
        setText(value.toString());
      }
      return this;
    }
  }

  static class TimeCellRenderer extends DefaultTableCellRenderer 
  {
    private final CgLogManager owner;

    public TimeCellRenderer(CgLogManager owner) {
      this.owner = owner;
    }

    /**
     * A null value renders empty. Any other value is formatted with the full date and time style.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) 
    {
    
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setText((value == null ? "" : getFormatter().format(value)));
      return this;
    }
    
    private DateFormat getFormatter() 
    {
      // A new formatter is built for each cell, so it always uses the current owner.timeZone_.
      DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                            DateFormat.FULL);
      formatter.setTimeZone(owner.timeZone_);
      return formatter;
    }

  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked error, so the renderer registration
   * in the constructor needs no try block.
   */
  static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  
}
