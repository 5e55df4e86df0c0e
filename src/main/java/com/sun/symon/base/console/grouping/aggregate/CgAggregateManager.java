/*
 * Runs a Swing window that manages jobs, each pairing a task with an object group, an optional
 * filter and an optional schedule. It lists stored jobs in a sortable table, fills an edit form
 * from the selected row, and adds, updates, suspends, resumes or deletes jobs through handles
 * shared in the console handle registry. Blocking server calls go through invokeLater onto a
 * single background QueueThread, while table and combo box rebuilds are posted to the Swing event
 * thread with SwingUtilities.invokeLater. Database change listeners registered in setHandles
 * reload tasks, filters and jobs, or patch one job's state cell in place. The requests_, tasks_
 * and filters_ arrays are matched by position to table model rows and combo entries, so every
 * reload rebuilds the widgets in array order.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.console.SMDomainChangeEvent;
import com.sun.symon.base.client.console.SMDomainChangeListener;
import com.sun.symon.base.client.console.SMTopologyInfo;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.client.task.SMTaskRequestLog;
import com.sun.symon.base.console.grouping.CgFieldValidator;
import com.sun.symon.base.console.grouping.CgGlassPane;
import com.sun.symon.base.console.grouping.CgScheduler;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.filter.CgFilterManager;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.manager.CmTopologyPath;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class CgAggregateManager extends JFrame {
    /**
     * Two slots for open log windows. showLogManager fills an empty slot first and evicts the
     * oldest entry when both are taken. listenForLogManagerClose clears a slot when its window is
     * disposed, and dispose closes every window still held.
     */
    LogManager[] logManagers_ = new LogManager[]{null, null};
    /**
     * When true, the constructor skips the domain listener, the license check and init, so no
     * server handles are created; the no-argument constructor passes true.
     */
    private boolean testing_ = false;
    /**
     * Set by name edits, combo deselections and radio button actions, and cleared by row selection
     * and resetForm; dispose asks before discarding when it is true.
     */
    private boolean modified_ = false;
    private static final String AM_TASK_REQUEST = "AM_TASK_REQUEST";
    private static final String AM_TASK_REQUEST_LOG = "AM_TASK_REQUEST_LOG";
    private static final String AM_TASK = "AM_TASK";
    private static final String AM_FILTER = "AM_FILTER";
    private static final String AM_OBJECT_GROUP = "AM_OBJECT_GROUP";
    /**
     * Column indexes follow the header array built in the constructor: name, added time, domain,
     * filter, schedule, state. loadRequests uses the name column to reselect a job, and
     * requestChanged rewrites only the state column.
     */
    private static final int REQUEST_NAME_COL = 0;
    private static final int SUBMIT_TIME_COL = 1;
    private static final int DOMAIN_COL = 2;
    private static final int STATE_COL = 5;
    /**
     * True while a multi-row delete runs on the queue thread. requestChanged ignores every change
     * event during that time, so the deletions do not each trigger a reload; deleteRequest queues
     * one reload after the loop.
     */
    private boolean deletingMultiple_ = false;
    /**
     * Set only around the resetForm call in the multi-row branch of tableRowSelected, so the form
     * is cleared while the rows chosen for deletion stay selected.
     */
    private boolean keepSelection_ = false;
    /**
     * Result of the last requestHandle_.getAll. Model row i is built from requests_[i], so view
     * rows must be converted with convertRowIndexToModel before indexing; requestChanged replaces
     * single entries in place.
     */
    private SMTaskRequestInfo[] requests_;
    /**
     * Task combo entry i + 1 shows tasks_[i] because index 0 is the none entry; saveRequest reads
     * tasks_[selectedIndex - 1].
     */
    private SMTaskInfo[] tasks_;
    /**
     * Filter combo entry i + 1 shows filters_[i]; getObjectGroup reads filters_[selectedIndex - 1]
     * for the filter's object ID.
     */
    private SMFilterInfo[] filters_;
    private CvBaseTableModel model_;
    private SMRawDataRequest apiHandle_;
    private SMTaskRequest requestHandle_;
    private SMTaskRequestLog requestLogHandle_;
    private SMObjectGroup objectGroupHandle_;
    private SMTask taskHandle_;
    /**
     * Schedule being edited. It stays null until the scheduler button is pressed or a scheduled
     * job is selected. While the schedule radio button is on and this is null, updateSubmitButton
     * keeps both submit buttons disabled. resetForm and selecting a run-immediately job set it
     * back to null.
     */
    private SMTaskRequestData schedule_ = null;
    private SMFilter filterHandle_;
    private SMDBChangeListener taskRequestListener_;
    private SMDBChangeListener taskListener_;
    private SMDBChangeListener filterListener_;
    private String currentDomain_;
    private String localizedCurrentDomain_ = "";
    private String previousDomain_ = "";
    private String noneString_;
    private String succeededString_;
    private String runningString_;
    private String failedString_;
    private String suspendedString_;
    private String missedString_;
    private String queuedString_;
    private String periodicString_;
    private String oneTimeString_;
    private String notargetString_;
    /**
     * Installed as the document of requestTextField_ in the constructor, so it governs what the
     * job name field accepts.
     */
    private CgFieldValidator nameValidator_ = new CgFieldValidator(32, 8L);
    /**
     * Created and started by this field initializer, before the constructor body runs. Every
     * Runnable passed to invokeLater runs here in order, and dispose stops it.
     */
    private CgAggregateManager.QueueThread qthread_ = new CgAggregateManager.QueueThread(this);
    /**
     * Trimmed job name taken from the text field by loadRequests and saveRequest; after a reload,
     * the row with this name is selected again.
     */
    private String currentJobName_;
    private GridBagLayout taskButtonGridBagLayout_ = new GridBagLayout();
    private ButtonGroup scheduleButtonGroup_ = new ButtonGroup();
    private ButtonGroup objectsButtonGroup_ = new ButtonGroup();
    private Border lineBorder_;
    private TitledBorder objectsTitledBorder_;
    private JButton suspendButton_ = new JButton();
    private GridBagLayout requestButtonGridBagLayout_ = new GridBagLayout();
    private JPanel requestPanel_ = new JPanel();
    private JScrollPane scrollPane_ = new JScrollPane();
    private JLabel currentRequestsLabel_ = new JLabel();
    private GridBagLayout requestGridBagLayout_ = new GridBagLayout();
    private JPanel mainPanel_ = new JPanel();
    private BorderLayout mainBorderLayout_ = new BorderLayout();
    private JButton deleteButton_ = new JButton();
    private JPanel taskRequestButtonPanel_ = new JPanel();
    private JButton resumeButton_ = new JButton();
    private CvBaseTable requestTable_ = new CvBaseTable();
    private JButton viewLogButton_ = new JButton();
    private JPanel controlPanel_ = new JPanel();
    private JRadioButton selectedObjectsRadioButton_ = new JRadioButton();
    private JLabel requestNameLabel_ = new JLabel();
    private JButton previewButton_ = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel requestNamePanel_ = new JPanel();
    private GridBagLayout scheduleGridBagLayout_ = new GridBagLayout();
    private JPanel objectsGroupBoxPanel_ = new JPanel();
    JComboBox filterComboBox_ = new JComboBox();
    private JLabel selectObjectsLabel_ = new JLabel();
    private JLabel selectFilterLabel_ = new JLabel();
    private JLabel allObjectsLabel_ = new JLabel();
    private JButton filterButton_ = new JButton();
    private JLabel selectedObjectsLabel_ = new JLabel();
    private JTextField requestTextField_ = new JTextField();
    private JRadioButton allObjectsRadioButton_ = new JRadioButton();
    private JPanel createRequestPanel_ = new JPanel();
    private JButton resetFormButton_ = new JButton();
    private GridBagLayout buttonGridBagLayout_ = new GridBagLayout();
    private FlowLayout editButtonFlowLayout_ = new FlowLayout();
    private JLabel statusLabel_ = new JLabel();
    private JPanel closeButtonPanel_ = new JPanel();
    private JButton closeButton_ = new JButton();
    private GridLayout editButtonInnerGridLayout_ = new GridLayout();
    private JButton updateRequestButton_ = new JButton();
    private JButton newRequestButton_ = new JButton();
    private JPanel editButtonInnerPanel_ = new JPanel();
    private GridLayout closeButtonGridLayout_ = new GridLayout();
    private JPanel editButtonPanel_ = new JPanel();
    private JButton helpButton_ = new JButton();
    private JPanel buttonPanel_ = new JPanel();
    private BorderLayout controlBorderLayout_ = new BorderLayout();
    private JRadioButton previousObjects_ = new JRadioButton();
    private JLabel previousObjectsLabel_ = new JLabel();
    private GridBagLayout createRequestGridBagLayout_ = new GridBagLayout();
    private JPanel selectTaskPanel_ = new JPanel();
    private GridBagLayout selectTaskGridBagLayout_ = new GridBagLayout();
    private JLabel selectTaskLabel_ = new JLabel();
    JComboBox taskComboBox_ = new JComboBox();
    private JButton newTaskButton_ = new JButton();
    private JLabel scheduleTaskLabel_ = new JLabel();
    private JRadioButton runTaskRadioButton_ = new JRadioButton();
    private JRadioButton scheduleTaskRadioButton_ = new JRadioButton();
    private JButton schedulerButton_ = new JButton();
    // Cached class used to register the date renderer.
    static Class dateClass;

    CgAggregateManager() {
        this(true);
    }

    /**
     * Builds the layout, wires the edit listeners and the table, then centers and shows the
     * window. Unless testing, it follows the console's current domain and starts loading data
     * through init.
     */
    public CgAggregateManager(boolean testing) {
        this.testing_ = testing;
        this.setGlassPane(new CgGlassPane());

        // A failure while building the layout is printed, and construction goes on with whatever
        // components were set up.
        try {
            this.jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.filterComboBox_.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                // State change 2 is ItemEvent.DESELECTED. A real change of choice fires one
                // deselect, so this marks the form modified once per change. Rebuilding the list
                // in loadTasks or loadFilters also fires it, which is why those methods save and
                // restore modified_.
                if (event.getStateChange() == 2) {
                    CgAggregateManager.this.setModified(true);
                }

            }
        });
        this.taskComboBox_.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == 2) {
                    CgAggregateManager.this.setModified(true);
                }

            }
        });
        this.selectedObjectsRadioButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.setModified(true);
            }
        });
        this.scheduleTaskRadioButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.setModified(true);
            }
        });
        // Must follow jbInit: localize sets the title of objectsTitledBorder_, which jbInit
        // creates. It must also precede the combo setup below, because it fills noneString_.
        this.localize();
        // setDocument replaces the field's document, so the listener is added afterwards, to the
        // new document; a listener added earlier would stay on the discarded one.
        this.requestTextField_.setDocument(this.nameValidator_);
        this.requestTextField_.getDocument().addDocumentListener(new CgAggregateManager.MyDocumentListener());
        // The button groups keep the three object-source choices, and the two scheduling choices,
        // mutually exclusive.
        this.objectsButtonGroup_.add(this.allObjectsRadioButton_);
        this.objectsButtonGroup_.add(this.selectedObjectsRadioButton_);
        this.objectsButtonGroup_.add(this.previousObjects_);
        this.scheduleButtonGroup_.add(this.scheduleTaskRadioButton_);
        this.scheduleButtonGroup_.add(this.runTaskRadioButton_);
        // The none entry at index 0 is what offsets every combo index from tasks_ and filters_ by
        // one.
        this.taskComboBox_.addItem(this.noneString_);
        this.taskComboBox_.setSelectedIndex(0);
        this.filterComboBox_.addItem(this.noneString_);
        this.requestTable_.setSortable(true);
        this.model_ = new CvBaseTableModel(new String[]{CgUtility.getI18nMsg("task.message.jobName"), CgUtility.getI18nMsg("task.addTime"), CgUtility.getI18nMsg("standard.domain"), CgUtility.getI18nMsg("filter.filter"), CgUtility.getI18nMsg("standard.schedule"), CgUtility.getI18nMsg("standard.state")}, new Vector());
        // Registers DateTimeRenderer for columns whose class is java.util.Date. The class object
        // is looked up once through classForName and cached in dateClass.
        this.requestTable_.setDefaultRenderer(dateClass == null ? (dateClass = classForName("java.util.Date")) : dateClass, new CgAggregateManager.DateTimeRenderer(this));
        this.requestTable_.setModel(this.model_);
        this.requestTable_.setBackground(UcCommon.getLightGrayColor());
        this.requestTable_.getColumnModel().getColumn(0).setPreferredWidth(130);
        this.requestTable_.getColumnModel().getColumn(1).setPreferredWidth(140);
        this.requestTable_.getColumnModel().getColumn(2).setPreferredWidth(120);
        // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, which allows the multi-row
        // delete path in deleteRequest.
        this.requestTable_.getSelectionModel().setSelectionMode(2);
        this.requestTable_.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // The form is filled first and modified_ cleared afterwards, because setting the
                // job's name, task and filter fires the same listeners as a user's edit.
                CgAggregateManager.this.tableRowSelected(event);
                CgAggregateManager.this.setModified(false);
            }
        });
        // Sets the initial sort on the added-time column, so rows start ordered by when the jobs
        // were added.
        this.model_.setSortableColumn(this.requestTable_, 1, false);
        // 0 is DO_NOTHING_ON_CLOSE, so the frame is not hidden automatically; windowClosing calls
        // dispose, which can keep the window open.
        this.setDefaultCloseOperation(0);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                CgAggregateManager.this.dispose();
            }
        });
        this.pack();
        // The fixed size overrides the packed size. Each later resize re-runs resizeDomainLabels,
        // which shortens long domain names in the labels.
        this.setSize(1100, 570);
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent event) {
                CgAggregateManager.this.resizeDomainLabels();
            }
        });
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the window on screen; for example, a 1920 by 1080 screen and a 1100 by 570
        // window give the location (410, 255).
        this.setLocation((int)(screenSize.getWidth() - (double)this.getWidth()) / 2, (int)(screenSize.getHeight() - (double)this.getHeight()) / 2);
        this.clearStatusMessage();
        if (!this.testing_) {
            SMConsoleContext.getInstance().addDomainChangeListener(new SMDomainChangeListener() {
                public void changed(SMDomainChangeEvent event) {
                    // Refreshes the domain labels and currentDomain_ when the listener sees state
                    // change 0; any other state change is ignored.
                    if (event.getStateChange() == 0) {
                        CgAggregateManager.this.setCurrentDomain(SMConsoleContext.getInstance().getCurrentDomain());
                    }

                }
            });
            this.setCurrentDomain(SMConsoleContext.getInstance().getCurrentDomain());
            this.setIconImage(CgUtility.getSunMCImage());
            this.checkLicense();
        }

        // Makes Enter press the add-job button, which works only while updateSubmitButton has it
        // enabled.
        this.getRootPane().setDefaultButton(this.newRequestButton_);
        this.setVisible(true);
        this.requestTextField_.requestFocus();
        // The previous-selection choice stays disabled until a single job row is selected, since
        // there is no stored group to reuse before that.
        this.previousObjects_.setEnabled(false);
        if (!this.testing_) {
            // Loading starts last, after the window is visible, so the loading status message can
            // be seen while the queue thread fetches data.
            this.init();
        }

    }

    /**
     * Can return without closing at two points: when the user keeps unsaved changes, or when a
     * task or filter manager window refuses to close. Otherwise it stops the queue thread,
     * detaches the three listeners, closes the log windows and disposes the frame.
     */
    public void dispose() {
        if (this.modified_ && !CgUtility.confirmDiscardChanges(this, CgUtility.getI18nMsg("standard.askDiscardChanges"))) {
            return;
        }

        if (!this.readyToBeClosed()) {
            return;
        }

        // The queue thread checks this flag only when its queue is empty, so work already queued
        // still runs before the thread exits.
        this.qthread_.die();
        // The handles live on in the shared registry after this window closes, so the listeners
        // are removed to stop change events from reaching this disposed frame. Any failure is
        // ignored so closing continues.
        if (this.requestHandle_ != null && this.taskRequestListener_ != null) {
            try {
                this.requestHandle_.removeDBChangeListener(this.taskRequestListener_);
            } catch (Exception e) {
            }
        }

        if (this.taskHandle_ != null && this.taskListener_ != null) {
            try {
                this.taskHandle_.removeDBChangeListener(this.taskListener_);
            } catch (Exception e) {
            }
        }

        if (this.filterHandle_ != null && this.filterListener_ != null) {
            try {
                this.filterHandle_.removeDBChangeListener(this.filterListener_);
            } catch (Exception e) {
            }
        }

        // Disposes every log window still held in a slot; empty slots are skipped.
        for(int i = 0; i < this.logManagers_.length; ++i) {
            if (this.logManagers_[i] != null) {
                this.logManagers_[i].getLogManager().dispose();
            }
        }

        super.dispose();
    }

    /**
     * Asks an open task manager and filter manager to close. If either is still displayable after
     * its own dispose, it has declined, and this window stays open too. Returns true when neither
     * window exists or both closed.
     */
    private boolean readyToBeClosed() {
        CgTaskManager taskManager = CgUtility.getTaskManager();
        if (taskManager != null) {
            ((Window)taskManager).dispose();
            if (((Component)taskManager).isDisplayable()) {
                return false;
            }
        }

        CgFilterManager filterManager = CgUtility.getFilterManager();
        if (filterManager != null) {
            ((Window)filterManager).dispose();
            if (((Component)filterManager).isDisplayable()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Replaces the placeholder texts set in jbInit with messages and mnemonics from CgUtility. It
     * also caches the none, state, result and schedule strings that the combos, getStatusString
     * and getScheduleString use later.
     */
    private void localize() {
        this.noneString_ = CgUtility.getI18nMsg("standard.none");
        this.setTitle(CgUtility.getI18nMsg("task.aggregateManager"));
        this.currentRequestsLabel_.setText(CgUtility.getI18nMsg("task.jobs"));
        this.currentRequestsLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.jobs"));
        this.currentRequestsLabel_.setLabelFor(this.requestTable_);
        this.suspendButton_.setText(CgUtility.getI18nMsg("task.suspendJob"));
        this.suspendButton_.setMnemonic(CgUtility.getMnemonic("task.suspendJob"));
        this.resumeButton_.setText(CgUtility.getI18nMsg("task.resumeJob"));
        this.resumeButton_.setMnemonic(CgUtility.getMnemonic("task.resumeJob"));
        this.deleteButton_.setText(CgUtility.getI18nMsg("task.deleteJob"));
        this.deleteButton_.setMnemonic(CgUtility.getMnemonic("task.deleteJob"));
        this.viewLogButton_.setText(CgUtility.getI18nMsg("task.viewLog"));
        this.viewLogButton_.setMnemonic(CgUtility.getMnemonic("task.viewLog"));
        this.requestNameLabel_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.jobName")).append(":").toString());
        this.requestNameLabel_.setLabelFor(this.requestTextField_);
        this.requestNameLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.jobName"));
        this.objectsTitledBorder_.setTitle(CgUtility.getI18nMsg("task.objectsBorderTitle"));
        this.selectObjectsLabel_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.startWith")).append(":").toString());
        this.allObjectsRadioButton_.setText(CgUtility.getI18nMsg("task.allObjectsInDomain"));
        this.allObjectsRadioButton_.setMnemonic(CgUtility.getMnemonic("task.allObjectsInDomain"));
        this.selectedObjectsRadioButton_.setText(CgUtility.getI18nMsg("task.selectedObjectsInDomain"));
        this.selectedObjectsRadioButton_.setMnemonic(CgUtility.getMnemonic("task.selectedObjectsInDomain"));
        this.previousObjects_.setText(CgUtility.getI18nMsg("task.previousSelection"));
        this.previousObjects_.setMnemonic(CgUtility.getMnemonic("task.previousSelection"));
        this.previousObjectsLabel_.setText("");
        this.selectFilterLabel_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.filter")).append(":").toString());
        this.selectFilterLabel_.setLabelFor(this.filterComboBox_);
        this.selectFilterLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.filter"));
        this.filterButton_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.message.newFilter")).append("...").toString());
        this.previewButton_.setText(CgUtility.getI18nMsg("task.previewObjects"));
        this.previewButton_.setMnemonic(CgUtility.getMnemonic("task.previewObjects"));
        this.selectTaskLabel_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.task")).append(":").toString());
        this.selectTaskLabel_.setLabelFor(this.taskComboBox_);
        this.selectTaskLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.task"));
        this.newTaskButton_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.message.newTask")).append("...").toString());
        this.scheduleTaskLabel_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.schedule")).append(":").toString());
        this.runTaskRadioButton_.setText(CgUtility.getI18nMsg("task.runJobImmediately"));
        this.runTaskRadioButton_.setMnemonic(CgUtility.getMnemonic("task.runJobImmediately"));
        this.scheduleTaskRadioButton_.setText(CgUtility.getI18nMsg("task.scheduleJob"));
        this.scheduleTaskRadioButton_.setMnemonic(CgUtility.getMnemonic("task.scheduleJob"));
        this.schedulerButton_.setText((new StringBuffer()).append(CgUtility.getI18nMsg("task.setSchedule")).append("...").toString());
        this.newRequestButton_.setText(CgUtility.getI18nMsg("task.addJob"));
        this.updateRequestButton_.setText(CgUtility.getI18nMsg("task.updateJob"));
        this.updateRequestButton_.setMnemonic(CgUtility.getMnemonic("task.updateJob"));
        this.resetFormButton_.setText(CgUtility.getI18nMsg("standard.resetForm"));
        this.resetFormButton_.setMnemonic(CgUtility.getMnemonic("standard.resetForm"));
        this.closeButton_.setText(CgUtility.getI18nMsg("message.close"));
        this.helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
        this.helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
        this.succeededString_ = CgUtility.getI18nMsg("standard.succeeded");
        this.runningString_ = CgUtility.getI18nMsg("standard.running");
        this.failedString_ = CgUtility.getI18nMsg("standard.failed");
        this.suspendedString_ = CgUtility.getI18nMsg("standard.suspended");
        this.missedString_ = CgUtility.getI18nMsg("standard.missed");
        this.queuedString_ = CgUtility.getI18nMsg("standard.queued");
        this.notargetString_ = CgUtility.getI18nMsg("standard.notarget");
        this.periodicString_ = CgUtility.getI18nMsg("standard.periodic");
        this.oneTimeString_ = CgUtility.getI18nMsg("standard.oneTime");
        this.getAccessibleContext().setAccessibleDescription(CgUtility.getI18nMsg("jobManager.window.description"));
    }

    /**
     * Despite the name, this does not use the Swing event thread: the runnable is appended to
     * qthread_ and runs there after everything queued before it. Code that touches widgets posts
     * them through SwingUtilities.invokeLater.
     */
    private void invokeLater(Runnable runnable) {
        this.qthread_.add(runnable);
    }

    private void checkLicense() {
        UcCommon.isServiceLicenseAvailable("Task_TaskRequest", this);
    }

    /**
     * Keeps the raw domain name for building object groups in getObjectGroup, and a translated
     * form for the two domain labels. resizeDomainLabels then shortens those labels to fit the
     * window.
     */
    private void setCurrentDomain(String currentDomain) {
        this.currentDomain_ = currentDomain;
        this.localizedCurrentDomain_ = UcInternationalizer.translateKey(this.currentDomain_);
        this.allObjectsLabel_.setText((new StringBuffer()).append("[").append(this.localizedCurrentDomain_).append("]").toString());
        this.selectedObjectsLabel_.setText((new StringBuffer()).append("[").append(this.localizedCurrentDomain_).append("]").toString());
        this.resizeDomainLabels();
    }

    // Shortens long domain names in the labels to fit the current window width.
    final void resizeDomainLabels() {
        String currentDomain = this.localizedCurrentDomain_;
        String previousDomain = this.previousDomain_;
        // Labels are rewritten only when one of the names has 32 or more characters; shorter names
        // keep the full text set elsewhere. Each name is then cut by window width: under 850
        // pixels to two characters, under 950 to a quarter, under 1024 to a half, each followed by
        // "...". For example, a 40-character domain at width 900 shows its first 10 characters. At
        // 1024 or wider, and for names of 5 or fewer characters, the name is kept whole.
        if (currentDomain.length() >= 32 || previousDomain.length() >= 32) {
            if (this.getWidth() < 850) {
                if (this.localizedCurrentDomain_.length() > 5) {
                    currentDomain = (new StringBuffer()).append(this.localizedCurrentDomain_.substring(0, 2)).append("...").toString();
                }

                if (this.previousDomain_.length() > 5) {
                    previousDomain = (new StringBuffer()).append(this.previousDomain_.substring(0, 2)).append("...").toString();
                }
            } else if (this.getWidth() < 950) {
                if (this.localizedCurrentDomain_.length() > 5) {
                    currentDomain = (new StringBuffer()).append(this.localizedCurrentDomain_.substring(0, this.localizedCurrentDomain_.length() / 4)).append("...").toString();
                }

                if (this.previousDomain_.length() > 5) {
                    previousDomain = (new StringBuffer()).append(this.previousDomain_.substring(0, this.previousDomain_.length() / 4)).append("...").toString();
                }
            } else if (this.getWidth() < 1024) {
                if (this.localizedCurrentDomain_.length() > 5) {
                    currentDomain = (new StringBuffer()).append(this.localizedCurrentDomain_.substring(0, this.localizedCurrentDomain_.length() / 2)).append("...").toString();
                }

                if (this.previousDomain_.length() > 5) {
                    previousDomain = (new StringBuffer()).append(this.previousDomain_.substring(0, this.previousDomain_.length() / 2)).append("...").toString();
                }
            }

            this.allObjectsLabel_.setText((new StringBuffer()).append("[").append(currentDomain).append("]").toString());
            this.selectedObjectsLabel_.setText((new StringBuffer()).append("[").append(currentDomain).append("]").toString());
            // An empty previous domain leaves the label blank instead of showing empty brackets.
            if (previousDomain.equals("")) {
                this.previousObjectsLabel_.setText("");
            } else {
                this.previousObjectsLabel_.setText((new StringBuffer()).append("[").append(previousDomain).append("]").toString());
            }

        }
    }

    /**
     * Takes the API handle on the calling thread and shows a loading message, then queues one job
     * on qthread_. That job creates the handles before anything reads them, loads tasks and
     * filters before jobs, and enables preview only after loading finishes. Preview starts
     * disabled in jbInit.
     */
    private void init() {
        this.apiHandle_ = SMConsoleContext.getInstance().getAPIHandle();
        this.setStatusMessage((new StringBuffer()).append(CgUtility.getI18nMsg("standard.loading")).append("...").toString());
        this.invokeLater(new Runnable() {
            public void run() {
                CgAggregateManager.this.setHandles();
                CgAggregateManager.this.loadTasks();
                CgAggregateManager.this.loadFilters();
                CgAggregateManager.this.loadRequests();
                CgAggregateManager.this.clearStatusMessage();
                CgAggregateManager.this.previewButton_.setEnabled(true);
                CgTableRequest.getInstance().requestTableInfo(CgAggregateManager.this.apiHandle_);
            }
        });
    }

    /**
     * For each of the five handles, it looks up the fixed key in the CONSOLE registry and creates
     * and registers a new handle when none is found. Other windows using the same registry
     * therefore share one handle per key. It then attaches the three change listeners and keeps
     * them in fields so dispose can remove them. An SMAPIException shows an error dialog and skips
     * the remaining steps, leaving the later handles and listeners unset.
     */
    private void setHandles() {
        try {
            SMHandleRegistry registry = SMHandleRegistry.getInstance("CONSOLE");
            this.requestHandle_ = (SMTaskRequest)registry.getHandle("AM_TASK_REQUEST");
            if (this.requestHandle_ == null) {
                this.requestHandle_ = new SMTaskRequest(this.apiHandle_);
                registry.addHandle("AM_TASK_REQUEST", this.requestHandle_);
            }

            this.requestLogHandle_ = (SMTaskRequestLog)registry.getHandle("AM_TASK_REQUEST_LOG");
            if (this.requestLogHandle_ == null) {
                this.requestLogHandle_ = new SMTaskRequestLog(this.apiHandle_);
                registry.addHandle("AM_TASK_REQUEST_LOG", this.requestLogHandle_);
            }

            this.taskHandle_ = (SMTask)registry.getHandle("AM_TASK");
            if (this.taskHandle_ == null) {
                this.taskHandle_ = new SMTask(this.apiHandle_);
                registry.addHandle("AM_TASK", this.taskHandle_);
            }

            this.objectGroupHandle_ = (SMObjectGroup)registry.getHandle("AM_OBJECT_GROUP");
            if (this.objectGroupHandle_ == null) {
                this.objectGroupHandle_ = new SMObjectGroup(this.apiHandle_);
                registry.addHandle("AM_OBJECT_GROUP", this.objectGroupHandle_);
            }

            this.filterHandle_ = (SMFilter)registry.getHandle("AM_FILTER");
            if (this.filterHandle_ == null) {
                this.filterHandle_ = new SMFilter(this.apiHandle_);
                registry.addHandle("AM_FILTER", this.filterHandle_);
            }

            this.taskRequestListener_ = new SMDBChangeListener() {
                public void changed(SMDBChangeEvent event) {
                    CgAggregateManager.this.requestChanged(event);
                }
            };
            this.requestHandle_.addDBChangeListener(this.taskRequestListener_);
            this.taskListener_ = new SMDBChangeListener() {
                public void changed(SMDBChangeEvent event) {
                    CgAggregateManager.this.taskChanged(event);
                }
            };
            this.taskHandle_.addDBChangeListener(this.taskListener_);
            this.filterListener_ = new SMDBChangeListener() {
                public void changed(SMDBChangeEvent event) {
                    CgAggregateManager.this.filterChanged(event);
                }
            };
            this.filterHandle_.addDBChangeListener(this.filterListener_);
        } catch (SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }

    }

    /**
     * Runs on the queue thread. It first posts a step that disables the row buttons, because the
     * selection is about to be rebuilt. It then fetches all jobs while the glass pane blocks
     * input, and posts a rebuild of the table in requests_ order. On an SMAPIException the error
     * is handled and the table keeps its old rows; the finally block hides the glass pane on both
     * paths.
     */
    private void loadRequests() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CgAggregateManager.this.suspendButton_.setEnabled(false);
                CgAggregateManager.this.resumeButton_.setEnabled(false);
                CgAggregateManager.this.deleteButton_.setEnabled(false);
                CgAggregateManager.this.viewLogButton_.setEnabled(false);
            }
        });
        CgUtility.setGlassPaneVisible(this, true);

        try {
            this.requests_ = this.requestHandle_.getAll();
        } catch (SMAPIException e) {
            CgUtility.handleError(e);
            return;
        } finally {
            CgUtility.setGlassPaneVisible(this, false);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CgAggregateManager.this.model_.removeAllRows();

                Vector row;
                for(int i = 0; i < CgAggregateManager.this.requests_.length; ++i) {
                    row = new Vector();
                    row.addElement(CgAggregateManager.this.requests_[i].getName());
                    // A missing created date is filled with the current time on the cached job
                    // itself, so the added-time column always has a Date to sort and render.
                    if (((SMDBObject)CgAggregateManager.this.requests_[i]).getCreatedDate() == null) {
                        ((SMDBObject)CgAggregateManager.this.requests_[i]).setCreatedDate(new Timestamp(System.currentTimeMillis()));
                    }

                    row.addElement(((SMDBObject)CgAggregateManager.this.requests_[i]).getCreatedDate());
                    // Domains are shown translated; a null domain or filter name becomes an empty
                    // cell.
                    if (CgAggregateManager.this.requests_[i].getDomain() != null) {
                        row.addElement(UcInternationalizer.translateKey(CgAggregateManager.this.requests_[i].getDomain()));
                    } else {
                        row.addElement("");
                    }

                    if (CgAggregateManager.this.requests_[i].getFilterName() != null) {
                        row.addElement(CgAggregateManager.this.requests_[i].getFilterName());
                    } else {
                        row.addElement("");
                    }

                    row.addElement(CgAggregateManager.this.getScheduleString(CgAggregateManager.this.requests_[i]));
                    row.addElement(CgAggregateManager.this.getStatusString(CgAggregateManager.this.requests_[i]));
                    CgAggregateManager.this.model_.addRow(row);
                }

                int selectedRow = -1;
                int rowCount = CgAggregateManager.this.model_.getRowCount();
                // The field is read on the event thread at rebuild time, so a job just saved under
                // this name is found again.
                CgAggregateManager.this.currentJobName_ = CgAggregateManager.this.requestTextField_.getText();
                if (CgAggregateManager.this.currentJobName_ != null) {
                    CgAggregateManager.this.currentJobName_ = CgAggregateManager.this.currentJobName_.trim();
                }

                for(int i = 0; i < rowCount; ++i) {
                    String name = (String)CgAggregateManager.this.model_.getValueAt(i, REQUEST_NAME_COL);
                    // An empty name selects nothing. If names repeat, the last matching row wins
                    // because the loop does not stop at the first match. Selecting the row fires
                    // tableRowSelected, which refills the form.
                    if (CgAggregateManager.this.currentJobName_ != null && !CgAggregateManager.this.currentJobName_.equals("") && name.equals(CgAggregateManager.this.currentJobName_)) {
                        selectedRow = i;
                    }
                }

                if (selectedRow >= 0) {
                    CgAggregateManager.this.requestTable_.setRowSelectionInterval(selectedRow, selectedRow);
                    CgAggregateManager.this.requestTable_.scrollRectToVisible(CgAggregateManager.this.requestTable_.getCellRect(selectedRow, 0, true));
                }

            }
        });
    }

    /**
     * Fetches the task list on the queue thread. Any exception returns silently and leaves the
     * combo as it was. Otherwise it posts a rebuild that keeps the user's choice by name when that
     * task still exists.
     */
    private void loadTasks() {
        try {
            CgUtility.getTaskTypes(this.taskHandle_);
            this.tasks_ = this.taskHandle_.getAll();
        } catch (Exception e) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Rebuilding the list deselects the choice; that is no edit of the user's.
                boolean modified = CgAggregateManager.this.modified_;
                int selectedIndex = CgAggregateManager.this.taskComboBox_.getSelectedIndex();
                String selected = null;
                // Only a real task is remembered; index 0 is the none entry and needs no
                // restoring.
                if (selectedIndex > 0) {
                    selected = (String)CgAggregateManager.this.taskComboBox_.getSelectedItem();
                }

                if (CgAggregateManager.this.taskComboBox_.getItemCount() > 0) {
                    CgAggregateManager.this.taskComboBox_.removeAllItems();
                }

                CgAggregateManager.this.taskComboBox_.addItem(CgAggregateManager.this.noneString_);

                for(int i = 0; i < CgAggregateManager.this.tasks_.length; ++i) {
                    CgAggregateManager.this.taskComboBox_.addItem(CgAggregateManager.this.tasks_[i].getName());
                }

                // If the remembered name no longer exists, setSelectedItem leaves the selection
                // unchanged and the combo falls back to the none entry at index 0.
                if (selected != null) {
                    CgAggregateManager.this.taskComboBox_.setSelectedItem(selected);
                    if (CgAggregateManager.this.taskComboBox_.getSelectedIndex() < 0) {
                        CgAggregateManager.this.taskComboBox_.setSelectedIndex(0);
                    }
                } else {
                    CgAggregateManager.this.taskComboBox_.setSelectedIndex(0);
                }

                CgAggregateManager.this.setModified(modified);
                // Task choice is one of the conditions for enabling submission, so the buttons are
                // re-evaluated after the rebuild.
                CgAggregateManager.this.updateSubmitButton();
            }
        });
    }

    /**
     * Same fetch-and-rebuild pattern as loadTasks, but for filters. The submit buttons are not
     * re-evaluated, because the filter choice does not affect them.
     */
    private void loadFilters() {
        try {
            this.filters_ = this.filterHandle_.getAll();
        } catch (Exception e) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean modified = CgAggregateManager.this.modified_;
                int selectedIndex = CgAggregateManager.this.filterComboBox_.getSelectedIndex();
                String selected = null;
                if (selectedIndex > 0) {
                    selected = (String)CgAggregateManager.this.filterComboBox_.getSelectedItem();
                }

                if (CgAggregateManager.this.filterComboBox_.getItemCount() > 0) {
                    CgAggregateManager.this.filterComboBox_.removeAllItems();
                }

                CgAggregateManager.this.filterComboBox_.addItem(CgAggregateManager.this.noneString_);

                for(int i = 0; i < CgAggregateManager.this.filters_.length; ++i) {
                    CgAggregateManager.this.filterComboBox_.addItem(CgAggregateManager.this.filters_[i].getName());
                }

                if (selected != null) {
                    CgAggregateManager.this.filterComboBox_.setSelectedItem(selected);
                    if (CgAggregateManager.this.filterComboBox_.getSelectedIndex() < 0) {
                        CgAggregateManager.this.filterComboBox_.setSelectedIndex(0);
                    }
                } else {
                    CgAggregateManager.this.filterComboBox_.setSelectedIndex(0);
                }

                CgAggregateManager.this.setModified(modified);
            }
        });
    }

    /**
     * Returns null until setHandles has run on the queue thread.
     */
    public SMObjectGroup getObjectGroupHandle() {
        return this.objectGroupHandle_;
    }

    private void clearStatusMessage() {
        this.statusLabel_.setText("");
    }

    private void setStatusMessage(String message) {
        this.statusLabel_.setText(message);
    }

    /**
     * Builds the component tree and wires each button to its handler method. The placeholder texts
     * set here are replaced by localize. The suspend, resume, delete, view-log, preview, add,
     * update and scheduler buttons all start disabled and are enabled later by selection, loading
     * or form state.
     */
    private void jbInit() throws Exception {
        this.lineBorder_ = new LineBorder(Color.gray, 1);
        this.objectsTitledBorder_ = new TitledBorder(this.lineBorder_, "");
        this.suspendButton_.setEnabled(false);
        this.suspendButton_.setText("suspendRequest");
        this.suspendButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.suspendButton__actionPerformed(event);
            }
        });
        this.requestPanel_.setLayout(this.requestGridBagLayout_);
        this.scrollPane_.setMinimumSize(new Dimension(100, 50));
        this.scrollPane_.setPreferredSize(new Dimension(100, 50));
        this.currentRequestsLabel_.setText("currentRequests");
        this.mainPanel_.setLayout(this.mainBorderLayout_);
        this.mainPanel_.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        this.deleteButton_.setEnabled(false);
        this.deleteButton_.setText("deleteRequest");
        this.deleteButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.deleteButton__actionPerformed(event);
            }
        });
        this.taskRequestButtonPanel_.setLayout(this.requestButtonGridBagLayout_);
        this.resumeButton_.setEnabled(false);
        this.resumeButton_.setText("resumeRequest");
        this.resumeButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.resumeButton__actionPerformed(event);
            }
        });
        this.viewLogButton_.setEnabled(false);
        this.viewLogButton_.setText("viewLogs");
        this.viewLogButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.viewLogButton__actionPerformed(event);
            }
        });
        this.selectedObjectsRadioButton_.setText("selectedObjectsInDomain");
        this.requestNameLabel_.setText("requestName");
        this.previewButton_.setEnabled(false);
        this.previewButton_.setText("previewObjects");
        this.previewButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.previewButton__actionPerformed(event);
            }
        });
        this.requestNamePanel_.setLayout(this.scheduleGridBagLayout_);
        this.objectsGroupBoxPanel_.setLayout(this.gridBagLayout1);
        this.objectsGroupBoxPanel_.setBorder(this.objectsTitledBorder_);
        this.filterComboBox_.setMaximumSize(new Dimension(32767, 27));
        this.filterComboBox_.setMinimumSize(new Dimension(30, 27));
        this.filterComboBox_.setPreferredSize(new Dimension(260, 27));
        this.selectObjectsLabel_.setText("selectObjects");
        this.selectFilterLabel_.setText("selectFilter");
        this.allObjectsLabel_.setFont(new Font("SansSerif", 0, 12));
        this.allObjectsLabel_.setForeground(Color.black);
        this.allObjectsLabel_.setText("allObjects");
        this.previousObjectsLabel_.setFont(new Font("SansSerif", 0, 12));
        this.previousObjectsLabel_.setForeground(Color.black);
        this.previousObjectsLabel_.setText("previousObjects");
        this.filterButton_.setText("newFilter");
        this.filterButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.filterButton__actionPerformed(event);
            }
        });
        this.selectedObjectsLabel_.setFont(new Font("SansSerif", 0, 12));
        this.selectedObjectsLabel_.setForeground(Color.black);
        this.selectedObjectsLabel_.setText("selectedObjects");
        this.allObjectsRadioButton_.setSelected(true);
        this.allObjectsRadioButton_.setText("allObjectsInDomain");
        this.createRequestPanel_.setLayout(this.createRequestGridBagLayout_);
        this.createRequestPanel_.setMaximumSize(new Dimension(724, 237));
        this.resetFormButton_.setText("resetForm");
        this.resetFormButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.resetFormButton__actionPerformed(event);
            }
        });
        this.statusLabel_.setText("status");
        this.statusLabel_.setForeground(Color.black);
        this.closeButtonPanel_.setLayout(this.closeButtonGridLayout_);
        this.closeButton_.setText("close");
        this.closeButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.closeButton__actionPerformed(event);
            }
        });
        this.editButtonInnerGridLayout_.setColumns(3);
        this.editButtonInnerGridLayout_.setHgap(5);
        this.updateRequestButton_.setEnabled(false);
        this.updateRequestButton_.setText("updateRequest");
        this.updateRequestButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.updateRequestButton__actionPerformed(event);
            }
        });
        this.newRequestButton_.setEnabled(false);
        this.newRequestButton_.setText("newRequest");
        this.newRequestButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.newRequestButton__actionPerformed(event);
            }
        });
        this.editButtonInnerPanel_.setLayout(this.editButtonInnerGridLayout_);
        this.closeButtonGridLayout_.setHgap(5);
        this.editButtonPanel_.setLayout(this.editButtonFlowLayout_);
        this.helpButton_.setText("help");
        this.helpButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.helpButton__actionPerformed(event);
            }
        });
        this.buttonPanel_.setLayout(this.buttonGridBagLayout_);
        this.buttonPanel_.setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
        this.buttonPanel_.setMaximumSize(new Dimension(401, 102));
        this.controlPanel_.setLayout(this.controlBorderLayout_);
        this.previousObjects_.setText("previous selection");
        this.selectTaskPanel_.setLayout(this.selectTaskGridBagLayout_);
        this.selectTaskLabel_.setText("selectTask");
        this.taskComboBox_.setMaximumSize(new Dimension(32767, 27));
        this.taskComboBox_.setMinimumSize(new Dimension(30, 27));
        this.taskComboBox_.setPreferredSize(new Dimension(30, 27));
        this.taskComboBox_.setMaximumRowCount(12);
        this.taskComboBox_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.taskComboBox__actionPerformed(event);
            }
        });
        this.newTaskButton_.setText("newTask");
        this.newTaskButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.newTaskButton__actionPerformed(event);
            }
        });
        this.scheduleTaskLabel_.setText("scheduleTask");
        this.runTaskRadioButton_.setText("runTaskUponSubmit");
        this.runTaskRadioButton_.setSelected(true);
        this.requestTextField_.setMinimumSize(new Dimension(4, 23));
        this.requestTextField_.setPreferredSize(new Dimension(4, 23));
        // A ChangeListener fires on any button model change, so the scheduler button's enabled
        // state is re-derived from isSelected each time, not toggled.
        this.scheduleTaskRadioButton_.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                CgAggregateManager.this.scheduleTaskRadioButton__stateChanged(event);
            }
        });
        this.scheduleTaskRadioButton_.setText("scheduleTaskUponSubmit");
        this.schedulerButton_.setText("scheduler");
        this.schedulerButton_.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.schedulerButton__actionPerformed(event);
            }
        });
        this.schedulerButton_.setEnabled(false);
        // GridBagConstraints codes used in this layout: anchor 17 is WEST, 18 is NORTHWEST, 10 is
        // CENTER, 11 is NORTH, 13 is EAST and 16 is SOUTHWEST; fill 0 is NONE, 1 is BOTH and 2 is
        // HORIZONTAL. The scroll pane has weights of 1.0, so the job table takes all spare space,
        // and the row buttons sit in a column to its right.
        this.requestPanel_.add(this.currentRequestsLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 5, 0), 0, 0));
        this.requestPanel_.add(this.scrollPane_, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        this.requestPanel_.add(this.taskRequestButtonPanel_, new GridBagConstraints(1, 1, 1, 2, 0.0D, 0.0D, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.scrollPane_.getViewport().add(this.requestTable_, (Object)null);
        this.taskRequestButtonPanel_.add(this.suspendButton_, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 10, 0, 0), 0, 0));
        this.taskRequestButtonPanel_.add(this.resumeButton_, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 10, 0, 0), 0, 0));
        this.taskRequestButtonPanel_.add(this.deleteButton_, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 10, 0, 0), 0, 0));
        this.taskRequestButtonPanel_.add(this.viewLogButton_, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(5, 10, 0, 0), 0, 0));
        this.mainPanel_.add(this.controlPanel_, "South");
        this.mainPanel_.add(this.requestPanel_, "Center");
        this.closeButtonPanel_.add(this.closeButton_, (Object)null);
        this.closeButtonPanel_.add(this.helpButton_, (Object)null);
        this.buttonPanel_.add(this.editButtonPanel_, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(17, 0, 0, 0), 0, 0));
        this.editButtonPanel_.add(this.editButtonInnerPanel_, (Object)null);
        this.buttonPanel_.add(this.closeButtonPanel_, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(5, 0, 0, 0), 0, 0));
        this.editButtonInnerPanel_.add(this.newRequestButton_, (Object)null);
        this.editButtonInnerPanel_.add(this.updateRequestButton_, (Object)null);
        this.editButtonInnerPanel_.add(this.resetFormButton_, (Object)null);
        this.buttonPanel_.add(this.statusLabel_, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 16, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.controlPanel_.add(this.createRequestPanel_, "Center");
        // The name and object panel and the task and schedule panel share the width equally, each
        // with a weight of 0.5.
        this.createRequestPanel_.add(this.requestNamePanel_, new GridBagConstraints(0, 0, 1, 1, 0.5D, 0.0D, 11, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.controlPanel_.add(this.buttonPanel_, "South");
        this.requestNamePanel_.add(this.requestNameLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(27, 0, 12, 0), 0, 0));
        this.requestNamePanel_.add(this.requestTextField_, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(27, 10, 12, 0), 0, 0));
        this.requestNamePanel_.add(this.objectsGroupBoxPanel_, new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.allObjectsRadioButton_, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 10, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.selectObjectsLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 12, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.selectedObjectsRadioButton_, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 10, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.selectFilterLabel_, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 12, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.previewButton_, new GridBagConstraints(0, 4, 4, 1, 0.0D, 0.0D, 10, 0, new Insets(10, 0, 10, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.filterButton_, new GridBagConstraints(2, 3, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.filterComboBox_, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 10, 0, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.allObjectsLabel_, new GridBagConstraints(3, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(5, 5, 0, 5), 0, 0));
        this.objectsGroupBoxPanel_.add(this.selectedObjectsLabel_, new GridBagConstraints(3, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 5, 0, 5), 0, 0));
        this.objectsGroupBoxPanel_.add(this.previousObjects_, new GridBagConstraints(1, 2, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 10, 10, 0), 0, 0));
        this.objectsGroupBoxPanel_.add(this.previousObjectsLabel_, new GridBagConstraints(3, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 5, 10, 5), 0, 0));
        this.getContentPane().add(this.mainPanel_, "Center");
        this.createRequestPanel_.add(this.selectTaskPanel_, new GridBagConstraints(1, 0, 1, 1, 0.5D, 0.0D, 11, 2, new Insets(0, 12, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.selectTaskLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(27, 0, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.taskComboBox_, new GridBagConstraints(1, 0, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(27, 10, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.newTaskButton_, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(27, 5, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.scheduleTaskLabel_, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(17, 0, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.runTaskRadioButton_, new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, 17, 0, new Insets(17, 10, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.scheduleTaskRadioButton_, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 10, 0, 0), 0, 0));
        this.selectTaskPanel_.add(this.schedulerButton_, new GridBagConstraints(2, 2, 2, 2, 0.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
        // Key code 27 is Escape and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape anywhere in
        // the window takes the same path as the close button, including the confirmation for
        // unsaved changes.
        this.closeButton_.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                CgAggregateManager.this.closeButton__actionPerformed(event);
            }
        }, KeyStroke.getKeyStroke(27, 0), 2);
    }

    protected void setModified(boolean modified) {
        this.modified_ = modified;
    }

    /**
     * Enables add and update together only when the name is not blank, a real task is chosen
     * (index above 0), and, if scheduling is selected, a schedule exists. The early return still
     * runs the finally block with enabled false, which disables both buttons. For example, name
     * "nightly" with task index 2 and run-immediately enables them; switching to scheduled while
     * schedule_ is null disables them again.
     */
    private void updateSubmitButton() {
        boolean enabled = false;

        try {
            if (this.requestTextField_.getText() == null || this.requestTextField_.getText().trim().equals("") || this.taskComboBox_.getSelectedIndex() <= 0 || this.scheduleTaskRadioButton_.isSelected() && this.schedule_ == null) {
                return;
            }

            enabled = true;
        } finally {
            this.newRequestButton_.setEnabled(enabled);
            this.updateRequestButton_.setEnabled(enabled);
        }

    }

    /**
     * Checks the states in priority order: suspended, running, scheduled, then anything else. Only
     * a suspended job can be resumed, and only a scheduled one suspended. A running job also
     * disables update, while the suspended branch leaves the update button as it was.
     */
    private void updateSuspendResumeButtons(SMTaskRequestInfo info) {
        if (info.isSuspended()) {
            this.suspendButton_.setEnabled(false);
            this.resumeButton_.setEnabled(true);
        } else if (info.isRunning()) {
            this.suspendButton_.setEnabled(false);
            this.resumeButton_.setEnabled(false);
            this.updateRequestButton_.setEnabled(false);
        } else if (info.isScheduled()) {
            this.suspendButton_.setEnabled(true);
            this.resumeButton_.setEnabled(false);
            this.updateRequestButton_.setEnabled(true);
        } else {
            this.suspendButton_.setEnabled(false);
            this.resumeButton_.setEnabled(false);
            this.updateRequestButton_.setEnabled(true);
        }

    }

    /**
     * Converts the view row of the selection into the model row, which is also the index into
     * requests_. Callers treat a negative result as no selection.
     */
    private int getSelectedTableRow() {
        return this.model_.convertRowIndexToModel(this.requestTable_.getSelectedRow());
    }

    private int getTableRow(int row) {
        return this.model_.convertRowIndexToModel(row);
    }

    /**
     * Searches the cached jobs for an exact name match and returns that job's object group name.
     * It returns null when nothing has been loaded yet or no job matches. saveRequest uses it to
     * find the group it replaces.
     */
    private String getObjectGroupByTaskRequest(String requestName) {
        if (this.requests_ == null) {
            return null;
        } else {
            for(int i = 0; i < this.requests_.length; ++i) {
                if (this.requests_[i].getName().equals(requestName)) {
                    return this.requests_[i].getObjectGroupName();
                }
            }

            return null;
        }
    }

    /**
     * Action events also fire when the combo is rebuilt or set in code, so the submit buttons
     * follow every change of task.
     */
    void taskComboBox__actionPerformed(ActionEvent event) {
        this.updateSubmitButton();
    }

    void closeButton__actionPerformed(ActionEvent event) {
        this.dispose();
    }

    void helpButton__actionPerformed(ActionEvent event) {
        CmConsoleSession.getInstance().launchHelp("grouping-request-manager-help");
    }

    void scheduleTaskRadioButton__stateChanged(ChangeEvent event) {
        this.schedulerButton_.setEnabled(this.scheduleTaskRadioButton_.isSelected());
    }

    /**
     * Opens the filter manager and reloads the filter list when that window closes, so a newly
     * created filter appears in the combo.
     */
    void filterButton__actionPerformed(ActionEvent event) {
        CgUtility.showFilterManager();
        Window filterManager = CgUtility.getFilterManager();
        if (filterManager != null) {
            filterManager.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent closeEvent) {
                    CgAggregateManager.this.loadFilters();
                }
            });
        }

    }

    /**
     * Rejects a group limited to selected objects whose object list is null. That happens when the
     * selected-objects choice is on but getCurrentTopologyObjects found no selection. An empty
     * array passes.
     */
    private boolean checkSelectedObjects(SMObjectGroupData data) {
        if (!data.isAllObjectsInDomain() && data.getObjects() == null) {
            UcDialog.showError(this, CgUtility.getI18nMsg("task.noObjectsSelected"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the group from the current form, so preview reflects the object source, domain and
     * filter exactly as saving would.
     */
    void previewButton__actionPerformed(ActionEvent event) {
        SMObjectGroupData objectGroup = this.getObjectGroup();
        if (this.checkSelectedObjects(objectGroup)) {
            CgPreviewDialog.showPreviewDialog(this, objectGroup);
        }
    }

    /**
     * On first use, creates a schedule with a period of 0 and period units 0 before opening the
     * scheduler. Afterwards it re-evaluates submission, since schedule_ is no longer null.
     */
    void schedulerButton__actionPerformed(ActionEvent event) {
        if (this.schedule_ == null) {
            this.schedule_ = new SMTaskRequestData();
            this.schedule_.setPeriod(0L);
            this.schedule_.setPeriodUnits(0);
        }

        CgScheduler.showScheduler(this, this.schedule_);
        this.updateSubmitButton();
    }

    void suspendButton__actionPerformed(ActionEvent event) {
        this.suspendRequest();
    }

    void resumeButton__actionPerformed(ActionEvent event) {
        this.resumeRequest();
    }

    void deleteButton__actionPerformed(ActionEvent event) {
        this.deleteRequest();
    }

    /**
     * Closing a log window only hides it, so it keeps its slot. windowClosed, which fires after
     * the window is disposed, clears the slot holding that same window, matched by identity.
     */
    private void listenForLogManagerClose(final Window window) {
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                event.getWindow().setVisible(false);
            }

            public void windowClosed(WindowEvent event) {
                for(int i = 0; i < CgAggregateManager.this.logManagers_.length; ++i) {
                    if (CgAggregateManager.this.logManagers_[i] != null && CgAggregateManager.this.logManagers_[i].getLogManager() == window) {
                        CgAggregateManager.this.logManagers_[i] = null;
                        break;
                    }
                }

            }
        });
    }

    // Shows the log window for a job, reusing an open one or replacing the oldest when all slots are taken.
    private void showLogManager(SMTaskRequestInfo info) {
        String name = info.getName();

        for(int i = 0; i < this.logManagers_.length; ++i) {
            CgAggregateManager.LogManager manager = this.logManagers_[i];
            if (manager != null && name.equals(manager.getJobName())) {
                // State 1 is Frame.ICONIFIED and 0 is Frame.NORMAL, so a minimized log window for
                // the same job is restored before it is raised.
                if (((Frame)manager.getLogManager()).getState() == 1) {
                    ((Frame)manager.getLogManager()).setState(0);
                }

                ((Window)manager.getLogManager()).toFront();
                return;
            }
        }

        // A free slot gets a new log window, named from the slot index, and a close listener that
        // frees the slot again.
        for(int i = 0; i < this.logManagers_.length; ++i) {
            if (this.logManagers_[i] == null) {
                this.logManagers_[i] = new CgAggregateManager.LogManager(new CgLogManager(info, false, (new StringBuffer()).append("LM_TASK_REQUEST_LOG_").append(i).append(1).toString()), name);
                this.listenForLogManagerClose(this.logManagers_[i].getLogManager());
                return;
            }
        }

        // The search starts at the current time, so any slot created earlier can qualify. With
        // slots created at times 100 and 200, slot 0 is evicted. The recursive call then finds
        // that slot empty and opens the new window there.
        long oldestTime = System.currentTimeMillis();
        int oldest = -1;

        for(int i = 0; i < this.logManagers_.length; ++i) {
            if (this.logManagers_[i] != null && this.logManagers_[i].getTime() < oldestTime) {
                oldestTime = this.logManagers_[i].getTime();
                oldest = i;
            }
        }

        if (oldest < 0) {
            return;
        }

        this.logManagers_[oldest].getLogManager().dispose();
        this.logManagers_[oldest] = null;
        this.showLogManager(info);
    }

    /**
     * Opens the log of the single selected job, looked up in requests_ through its model row.
     */
    void viewLogButton__actionPerformed(ActionEvent event) {
        if (this.requests_ == null) {
            return;
        }

        int selectedTableRow = this.getSelectedTableRow();
        if (selectedTableRow < 0) {
            return;
        }

        this.showLogManager(this.requests_[selectedTableRow]);
    }

    /**
     * Opens the task manager and reloads the task list when that window closes, so a new task
     * shows up in the combo.
     */
    void newTaskButton__actionPerformed(ActionEvent event) {
        CgUtility.showTaskManager();
        Window taskManager = CgUtility.getTaskManager();
        if (taskManager != null) {
            taskManager.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent closeEvent) {
                    CgAggregateManager.this.loadTasks();
                }
            });
        }

    }

    void newRequestButton__actionPerformed(ActionEvent event) {
        this.confirmNewRequest();
    }

    /**
     * With exactly one row selected, a running job is refused with an error dialog (message type 0
     * is ERROR_MESSAGE). Keeping the same name skips the overwrite question. With zero rows,
     * several rows, or a changed name, saveRequest asks before overwriting.
     */
    void updateRequestButton__actionPerformed(ActionEvent event) {
        boolean askOverwrite = true;
        if (this.requestTable_.getSelectedRowCount() == 1) {
            int selectedTableRow = this.getSelectedTableRow();
            SMTaskRequestInfo info = this.requests_[selectedTableRow];
            if (info.isRunning()) {
                JOptionPane.showMessageDialog((Component)null, CgUtility.getI18nMsg("task.requestIsRunning"), CgUtility.getI18nMsg("standard.alert"), 0);
                return;
            }

            if (info.getName().equals(this.requestTextField_.getText().trim())) {
                askOverwrite = false;
            }
        }

        this.saveRequest(askOverwrite);
    }

    void resetFormButton__actionPerformed(ActionEvent event) {
        this.resetForm();
    }

    /**
     * Runs on every selection change. It returns at once when nothing is selected, which includes
     * the clearSelection in resetForm. Every other path hides the glass pane again: the multi-row
     * and run-immediately paths hide it directly, and the scheduled path hides it in the queued
     * runnable's finally block.
     */
    void tableRowSelected(ListSelectionEvent event) {
        if (this.requests_ == null) {
            return;
        }

        int selectedTableRow = this.getSelectedTableRow();
        if (selectedTableRow < 0) {
            return;
        }

        final JFrame frame = this;
        CgUtility.setGlassPaneVisible(frame, true);
        // With several rows, only delete is offered, and the form is reset while the selection is
        // kept for deleteRequest.
        if (this.requestTable_.getSelectedRowCount() > 1) {
            this.deleteButton_.setEnabled(true);
            this.viewLogButton_.setEnabled(false);
            this.suspendButton_.setEnabled(false);
            this.resumeButton_.setEnabled(false);
            this.keepSelection_ = true;
            try {
                this.resetForm();
            } finally {
                this.keepSelection_ = false;
            }
            CgUtility.setGlassPaneVisible(frame, false);
        } else {
            // A single job fills the form. The previous-selection choice is preselected, so saving
            // reuses that job's object group.
            this.previousObjects_.setEnabled(true);
            this.previousObjects_.setSelected(true);
            final SMTaskRequestInfo info = this.requests_[selectedTableRow];
            this.deleteButton_.setEnabled(true);
            this.viewLogButton_.setEnabled(true);
            this.updateSuspendResumeButtons(info);
            this.requestTextField_.setText(info.getName());
            this.requestTextField_.selectAll();
            this.newRequestButton_.setEnabled(true);
            this.updateRequestButton_.setEnabled(true);
            // If the job's task is not in the combo, setSelectedItem leaves the current choice
            // unchanged.
            this.taskComboBox_.setSelectedItem(info.getTaskName());
            if (info.getFilterName() != null && !info.getFilterName().equals("")) {
                this.filterComboBox_.setSelectedItem(info.getFilterName());
            } else {
                this.filterComboBox_.setSelectedIndex(0);
            }

            // Loads the job's object group from the server on the event thread to show its domain
            // next to the previous-selection choice.
            this.previousDomain_ = UcInternationalizer.translateKey(this.getPreviousDomainName());
            this.previousObjectsLabel_.setText((new StringBuffer()).append("[").append(this.previousDomain_).append("]").toString());
            this.resizeDomainLabels();
            if (info.isRunImmediate()) {
                this.runTaskRadioButton_.setSelected(true);
                this.schedule_ = null;
                CgUtility.setGlassPaneVisible(frame, false);
            } else {
                this.scheduleTaskRadioButton_.setSelected(true);
                // The stored schedule is fetched on the queue thread and copied into a fresh
                // schedule_. If loading fails, the form falls back to run-immediately and returns
                // before the submit buttons are re-evaluated.
                this.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            try {
                                SMTaskRequestData data = CgAggregateManager.this.requestHandle_.load(info.getObjectID());
                                CgAggregateManager.this.schedule_ = new SMTaskRequestData();
                                CgAggregateManager.this.schedule_.setStartDate(data.getStartDate());
                                CgAggregateManager.this.schedule_.setPeriod(data.getPeriod());
                                CgAggregateManager.this.schedule_.setPeriodUnits(data.getPeriodUnits());
                            } catch (Exception e) {
                                CgAggregateManager.this.runTaskRadioButton_.setSelected(true);
                                return;
                            }
                        } finally {
                            CgUtility.setGlassPaneVisible(frame, false);
                        }

                        CgAggregateManager.this.updateSubmitButton();
                    }
                });
            }

        }
    }

    /**
     * Returns the domain of the selected job's object group, or an empty string when nothing is
     * selected or the load fails.
     */
    private String getPreviousDomainName() {
        try {
            int selectedTableRow = this.getSelectedTableRow();
            if (selectedTableRow < 0) {
                return "";
            }

            SMObjectGroupInfo group = (SMObjectGroupInfo)this.objectGroupHandle_.load(this.requests_[selectedTableRow].getObjectGroupName());
            return group.getDomain();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Run-immediately jobs show an empty schedule cell; other jobs show either the periodic or the
     * one-time label.
     */
    private String getScheduleString(SMTaskRequestInfo info) {
        if (info.isRunImmediate()) {
            return "";
        } else {
            return info.isPeriodic() ? this.periodicString_ : this.oneTimeString_;
        }
    }

    /**
     * Builds the state cell from two parts, each picked by the first true test. State is running,
     * suspended, then queued for scheduled jobs. Result is no target, failed, missed, then
     * succeeded. Both present gives "state/result"; for example, a scheduled job whose last run
     * failed shows the queued string, a slash, then the failed string. Only one part shows alone,
     * and neither gives an empty string.
     */
    private String getStatusString(SMTaskRequestInfo info) {
        String state = null;
        String result = null;
        if (info.isRunning()) {
            state = this.runningString_;
        } else if (info.isSuspended()) {
            state = this.suspendedString_;
        } else if (info.isScheduled()) {
            state = this.queuedString_;
        }

        if (!info.hasTarget()) {
            result = this.notargetString_;
        } else if (info.isFailure()) {
            result = this.failedString_;
        } else if (info.isMissed()) {
            result = this.missedString_;
        } else if (info.isSuccess()) {
            result = this.succeededString_;
        }

        if (state != null && result != null) {
            return (new StringBuffer()).append(state).append("/").append(result).toString();
        } else if (state != null) {
            return state;
        } else {
            return result != null ? result : "";
        }
    }

    // operation: 0 deletes, 1 resumes, 2 suspends the request.
    private void threadWorkOnRequest(final SMTaskRequestInfo info, final int operation) {
        // Queued behind any earlier work. A delete removes the object group first, then the job,
        // then the job's log by name. Any SMAPIException goes to CgUtility.handleError, and the
        // steps after the one that failed do not run.
        this.invokeLater(new Runnable() {
            public void run() {
                try {
                    if (operation == 0) {
                        CgAggregateManager.this.objectGroupHandle_.delete(info.getObjectGroupName());
                        CgAggregateManager.this.requestHandle_.delete(info);
                        CgAggregateManager.this.requestLogHandle_.delete(info.getName());
                    } else if (operation == 1) {
                        CgAggregateManager.this.requestHandle_.resume(info);
                    } else if (operation == 2) {
                        CgAggregateManager.this.requestHandle_.suspend(info);
                    }
                } catch (SMAPIException e) {
                    CgUtility.handleError(e);
                }
            }
        });
    }

    /**
     * Asks for confirmation once for the whole selection. A single row goes through
     * threadWorkOnRequest. Several rows are deleted in one queued job that keeps going past
     * failures, reports only the last error, and reloads once at the end. The form is reset on the
     * event thread right away in both cases.
     */
    private final void deleteRequest() {
        if (this.requests_ == null) {
            return;
        }

        int[] selectedRows = this.requestTable_.getSelectedRows();
        if (selectedRows != null && selectedRows.length != 0) {
            if (!CgUtility.confirmDelete(this, CgUtility.getI18nMsg("task.askTaskRequestDelete"))) {
                return;
            }

            if (selectedRows.length == 1) {
                int tableRow = this.getTableRow(selectedRows[0]);
                this.threadWorkOnRequest(this.requests_[tableRow], 0);
            } else {
                // IDs, names and groups are copied now, on the event thread, because a reload
                // could replace requests_ before the queued deletion runs.
                final SMDBObjectID[] ids = new SMDBObjectID[selectedRows.length];
                final String[] names = new String[selectedRows.length];
                final String[] objectGroups = new String[selectedRows.length];

                for(int i = 0; i < selectedRows.length; ++i) {
                    int tableRow = this.getTableRow(selectedRows[i]);
                    ids[i] = ((SMDBObject)this.requests_[tableRow]).getObjectID();
                    names[i] = this.requests_[tableRow].getName();
                    objectGroups[i] = this.requests_[tableRow].getObjectGroupName();
                }

                this.deletingMultiple_ = true;
                this.deleteButton_.setEnabled(false);
                this.invokeLater(new Runnable() {
                    public void run() {
                        SMAPIException error = null;

                        for(int i = 0; i < ids.length; ++i) {
                            try {
                                CgAggregateManager.this.objectGroupHandle_.delete(objectGroups[i]);
                                CgAggregateManager.this.requestHandle_.delete(ids[i]);
                                CgAggregateManager.this.requestLogHandle_.delete(names[i]);
                            } catch (SMAPIException e) {
                                error = e;
                            }
                        }

                        if (error != null) {
                            CgUtility.handleError(error);
                        }

                        CgAggregateManager.this.deletingMultiple_ = false;
                        // The reload is queued rather than called directly, so it runs after any
                        // work already waiting in the queue.
                        CgAggregateManager.this.invokeLater(new Runnable() {
                            public void run() {
                                CgAggregateManager.this.loadRequests();
                            }
                        });
                    }
                });
            }

            this.resetForm();
        }
    }

    /**
     * Queues a resume for the single selected job; it does nothing without loaded jobs or a
     * selection.
     */
    private final void resumeRequest() {
        if (this.requests_ == null) {
            return;
        }

        int selectedTableRow = this.getSelectedTableRow();
        if (selectedTableRow < 0) {
            return;
        }

        this.threadWorkOnRequest(this.requests_[selectedTableRow], 1);
    }

    /**
     * Queues a suspend for the single selected job; it does nothing without loaded jobs or a
     * selection.
     */
    private final void suspendRequest() {
        if (this.requests_ == null) {
            return;
        }

        int selectedTableRow = this.getSelectedTableRow();
        if (selectedTableRow < 0) {
            return;
        }

        this.threadWorkOnRequest(this.requests_[selectedTableRow], 2);
    }

    // Refuses tasks with an "mcp" operation whose targets lie outside the current server context.
    private boolean validateMCP(String taskName, SMObjectGroupData objectGroup) {
        SMTaskData task = null;

        // Failing to load the task, or to resolve the targets, lets the save go ahead; only a
        // confirmed conflict returns false.
        try {
            task = this.taskHandle_.load(taskName);
        } catch (Exception e) {
            return true;
        }

        SMTaskOperationData[] operations = task.getOperations();
        boolean hasMcp = false;
        if (operations != null) {
            for(int i = 0; i < operations.length; ++i) {
                SMTaskOperationData operation = operations[i];
                if (operation.getOperation().equals("mcp")) {
                    hasMcp = true;
                    break;
                }
            }
        }

        if (!hasMcp) {
            return true;
        } else {
            String[] targets = null;

            try {
                targets = this.objectGroupHandle_.resolve(objectGroup);
            } catch (Exception e) {
                return true;
            }

            if (targets == null) {
                return true;
            }

            StringBuffer buffer = new StringBuffer();
            boolean plural = false;

            for(int i = 0; i < targets.length; ++i) {
                String host = targets[i];
                // Targets are taken as host or host:port; without a colon, port "161" is used. For
                // example "hostA:1161" is split into host "hostA" and port "1161". A colon at
                // index 0 is not split.
                String port = "161";
                int colon = host.indexOf(58);
                if (colon > 0) {
                    port = host.substring(colon + 1);
                    host = host.substring(0, colon);
                }

                if (CmConsoleSession.isInRemoteServerContext(host, port)) {
                    // The first match is appended without a separator. Once the buffer is not
                    // empty, plural becomes true and each later match is preceded by ", ". For
                    // example, two matches "a" and "b:200" give "a, b:200" and pick the plural
                    // message key.
                    if (!plural && buffer.length() > 0) {
                        plural = true;
                    }

                    if (plural) {
                        buffer.append(", ");
                    }

                    buffer.append(targets[i]);
                }
            }

            if (buffer.length() > 0) {
                String message = UcInternationalizer.translateKey((new StringBuffer()).append("com.sun.symon.base.client.ClientApiMessages:").append(plural ? "TargetAgentsNotInServerContext" : "TargetAgentNotInServerContext ").toString());
                UcDialog.showError(this, (new StringBuffer()).append(message).append(buffer.toString()).toString());
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Derives full topology paths for the objects currently selected in the console. It uses the
     * selectionPath parameter, or the decoded mainNavPath when that is missing or empty, and
     * returns null when neither exists or nothing is selected.
     */
    private String[] getCurrentTopologyObjects() {
        String path = null;
        CmConsoleSession session = CmConsoleSession.getInstance();
        if (session == null) {
            session = new CmConsoleSession();
        }

        path = session.getConsoleParameter("selectionPath");
        if (path == null || path.length() == 0) {
            path = session.getConsoleParameter("mainNavPath");
            if (path == null) {
                return null;
            }

            path = CmTopologyPath.decode(path).toString();
        }

        // The prefix is the path from its first slash on, or empty when there is none. For
        // example, path "x/a/b" with a selected object "h1" yields "/a/b/h1".
        String prefix = "";
        int slash = path.indexOf("/");
        if (slash != -1) {
            prefix = path.substring(slash);
        }

        SMTopologyInfo[] selected = SMConsoleContext.getInstance().getSelectedTopologyObjects();
        if (selected != null && selected.length != 0) {
            Vector paths = new Vector();

            for(int i = 0; i < selected.length; ++i) {
                String fullPath = (new StringBuffer()).append(prefix).append("/").append(selected[i].getName()).toString();
                if (!fullPath.startsWith("/")) {
                    fullPath = (new StringBuffer()).append(fullPath).append("/").append(fullPath).toString();
                }

                paths.addElement(fullPath);
            }

            String[] result = new String[paths.size()];
            paths.copyInto(result);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Builds the object group described by the form. By default it covers all objects in the
     * current domain. With previous selection, the selected job's stored group is loaded and given
     * that job's domain. The name is always replaced by a fresh generateName value. Exceptions are
     * printed, and the data built so far is kept. The filter and selected-objects settings below
     * are applied last, so they override what the loaded group carried.
     */
    private SMObjectGroupData getObjectGroup() {
        SMObjectGroupData data = new SMObjectGroupData();
        data.setAllObjectsInDomain(true);

        try {
            if (this.previousObjects_.isSelected()) {
                int selectedTableRow = this.getSelectedTableRow();
                if (selectedTableRow < 0) {
                    // No job is selected, so there is no previous selection to use.
                    data.setAllObjectsInDomain(false);
                    data.setDomain(this.currentDomain_);
                } else {
                    data = this.objectGroupHandle_.load(this.requests_[selectedTableRow].getObjectGroupName());
                    data.setDomain(this.requests_[selectedTableRow].getDomain());
                    // Only names carrying the "_" prefix that generateName produces keep their
                    // object ID. Any other group loses it, so the returned data no longer points
                    // at that stored group.
                    if (!((SMObjectGroupInfo)data).getName().startsWith("_")) {
                        ((SMDBObject)data).setObjectID(null);
                    }
                }
            } else {
                data.setDomain(this.currentDomain_);
            }

            data.setName(this.generateName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The filter comes from filters_ through the combo offset, and none clears it.
        if (this.filterComboBox_.getSelectedIndex() > 0) {
            data.setFilter(((SMDBObject)this.filters_[this.filterComboBox_.getSelectedIndex() - 1]).getObjectID());
        } else {
            data.setFilter(null);
        }

        // The selected-objects choice turns off all-objects. When no topology objects are
        // selected, objects stay unset, which checkSelectedObjects then rejects. A length error
        // while setting them is ignored.
        if (this.selectedObjectsRadioButton_.isSelected()) {
            data.setAllObjectsInDomain(false);
            String[] objects = this.getCurrentTopologyObjects();
            if (objects != null) {
                try {
                    data.setObjects(objects);
                } catch (SMLengthException e) {
                }
            }
        }

        return data;
    }

    /**
     * Runs at once on the event thread, or posts itself there from any other thread, so it can be
     * called from the queue thread after a save. Clearing the name fires the document listener,
     * which sets modified_, so setModified(false) comes after it.
     */
    private void resetForm() {
        Runnable runnable = new Runnable() {
            public void run() {
                CgAggregateManager.this.currentJobName_ = "";
                CgAggregateManager.this.requestTextField_.setText("");
                CgAggregateManager.this.allObjectsRadioButton_.setSelected(true);
                CgAggregateManager.this.newRequestButton_.setEnabled(false);
                CgAggregateManager.this.updateRequestButton_.setEnabled(false);
                CgAggregateManager.this.runTaskRadioButton_.setSelected(true);
                CgAggregateManager.this.taskComboBox_.setSelectedIndex(0);
                CgAggregateManager.this.filterComboBox_.setSelectedIndex(0);
                CgAggregateManager.this.schedule_ = null;
                CgAggregateManager.this.previousObjects_.setEnabled(false);
                // Clearing the selection re-enters tableRowSelected, which returns early because
                // no row is selected. A multi-row selection is kept.
                if (!CgAggregateManager.this.keepSelection_) {
                    CgAggregateManager.this.requestTable_.clearSelection();
                }
                CgAggregateManager.this.setModified(false);
                CgAggregateManager.this.clearStatusMessage();
                CgAggregateManager.this.requestTextField_.requestFocus();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }

    }

    /**
     * Checks task and name, and checks the selected objects on the event thread. On the queue
     * thread it then looks up a job with the same name. An existing job needs confirmation to be
     * overwritten and is refused while running; a new name is saved directly.
     */
    private void confirmNewRequest() {
        if (this.taskComboBox_.getSelectedIndex() <= 0) {
            return;
        }

        final String jobName = this.requestTextField_.getText();
        if (jobName != null && !jobName.trim().equals("")) {
            if (this.selectedObjectsRadioButton_.isSelected() && !this.checkSelectedObjects(this.getObjectGroup())) {
                return;
            }

            this.invokeLater(new Runnable() {
                public void run() {
                    try {
                        // Throws when no job with this name exists yet.
                        CgAggregateManager.this.requestHandle_.load(jobName);
                        // Declining the overwrite does nothing; accepting reloads the job to check
                        // whether it is running right now.
                        if (CgUtility.confirm(CgAggregateManager.this, CgUtility.getI18nMsg((new StringBuffer()).append("standard.duplicateName(").append(jobName).append(")").toString()), CgUtility.getI18nMsg("standard.askOverwrite"), CgUtility.getI18nMsg("standard.overwrite"), CgUtility.getI18nMsg("standard.cancel"))) {
                            SMTaskRequestInfo existing = (SMTaskRequestInfo)CgAggregateManager.this.requestHandle_.load(jobName);
                            if (existing.isRunning()) {
                                JOptionPane.showMessageDialog((Component)null, CgUtility.getI18nMsg("task.requestIsRunning"), CgUtility.getI18nMsg("standard.alert"), 0);
                            } else {
                                CgAggregateManager.this.saveRequest(false);
                            }
                        }
                    } catch (Exception e) {
                        CgAggregateManager.this.saveRequest(false);
                    }

                }
            });
        }
    }

    /**
     * Collects the task, name, object group and schedule from the form, validating each step on
     * the calling thread. It then saves the group and the job on the queue thread. Any failed
     * check returns before anything is written.
     */
    private void saveRequest(final boolean askOverwrite) {
        int selectedIndex = this.taskComboBox_.getSelectedIndex();
        if (selectedIndex <= 0) {
            return;
        }

        String selectedName = null;
        // Name of the selected job, compared below with the typed name to detect a rename.
        int selectedTableRow = this.getSelectedTableRow();
        if (selectedTableRow >= 0) {
            selectedName = this.requests_[selectedTableRow].getName();
        }

        String taskName = this.tasks_[selectedIndex - 1].getName();
        this.currentJobName_ = this.requestTextField_.getText().trim();
        String previousGroup = null;
        SMObjectGroupData objectGroup = this.getObjectGroup();
        if (!this.checkObjects(objectGroup)) {
            return;
        }

        // When the group comes from the form rather than from the previous selection, it remembers
        // the group of any job with this name, so that group can be deleted once the new one is
        // saved.
        if (!this.previousObjects_.isSelected()) {
            previousGroup = this.getObjectGroupByTaskRequest(this.currentJobName_);
        }

        try {
            // A renamed job gets its own copy of the previous object group.
            if (this.previousObjects_.isSelected() && !selectedName.equals(this.currentJobName_)) {
                SMObjectGroupData copy = new SMObjectGroupData();
                copy.setAllObjectsInDomain(objectGroup.isAllObjectsInDomain());
                copy.setDomain(((SMObjectGroupInfo)objectGroup).getDomain());
                copy.setName(this.generateName());
                copy.setObjects(objectGroup.getObjects());
                copy.setFilter(((SMObjectGroupInfo)objectGroup).getFilter());
                objectGroup = copy;
            }
        } catch (Exception e) {
        }

        final SMObjectGroupData objectGroupData = objectGroup;
        final String oldObjectGroup = previousGroup;
        // Stops before saving when the task's targets conflict with the server context, as
        // reported by validateMCP.
        if (!this.validateMCP(taskName, objectGroupData)) {
            return;
        }

        final SMTaskRequestData requestData = new SMTaskRequestData();
        // Starts as run-immediately. Scheduling needs a start date, and a start time already
        // passed returns without saving.
        requestData.setScheduled(false);
        if (this.scheduleTaskRadioButton_.isSelected()) {
            if (this.schedule_ == null || this.schedule_.getStartDate() == null) {
                UcDialog.showError(this, CgUtility.getI18nMsg("schedule.invalidSchedule"));
                return;
            }

            if (CgScheduler.hasTimePassed(this.schedule_.getStartDate())) {
                return;
            }

            requestData.setStartDate(this.schedule_.getStartDate());
            requestData.setPeriod(this.schedule_.getPeriod());
            requestData.setPeriodUnits(this.schedule_.getPeriodUnits());
            requestData.setScheduled(true);
        }

        // Length errors on these fields are ignored, so the request is saved with whatever values
        // were accepted.
        try {
            requestData.setName(this.currentJobName_);
            requestData.setDescription("");
            requestData.setObjectGroupName(((SMObjectGroupInfo)objectGroupData).getName());
            requestData.setTaskName(taskName);
        } catch (SMLengthException e) {
        }

        final JFrame frame = this;
        CgUtility.setGlassPaneVisible(frame, true);
        this.invokeLater(new Runnable() {
            public void run() {
                boolean saved = false;

                CgAggregateManager.this.setStatusMessage((new StringBuffer()).append(CgUtility.getI18nMsg("standard.saving")).append("...").toString());
                // The job is saved only if its group was saved first, since && stops at the first
                // failure. A saved run-immediately job is then queued for resume, which runs after
                // this runnable ends.
                if (CgUtility.saveObj(CgAggregateManager.this, CgAggregateManager.this.objectGroupHandle_, objectGroupData, false) && CgUtility.saveObj(CgAggregateManager.this, CgAggregateManager.this.requestHandle_, requestData, askOverwrite)) {
                    saved = true;
                    if (!requestData.isScheduled()) {
                        CgAggregateManager.this.threadWorkOnRequest(requestData, 1);
                    }
                }

                // On success, the replaced group is deleted, the table reloads and the form
                // clears. On failure, the new group is deleted by name, so no orphan group is left
                // behind; errors from these deletions are ignored.
                if (saved) {
                    if (oldObjectGroup != null) {
                        try {
                            CgAggregateManager.this.objectGroupHandle_.delete(oldObjectGroup);
                        } catch (Exception e) {
                        }
                    }

                    CgAggregateManager.this.loadRequests();
                    CgAggregateManager.this.resetForm();
                } else {
                    try {
                        CgAggregateManager.this.objectGroupHandle_.delete(((SMObjectGroupInfo)objectGroupData).getName());
                    } catch (Exception e) {
                    }
                }

                CgUtility.setGlassPaneVisible(frame, false);
                CgAggregateManager.this.clearStatusMessage();
            }
        });
    }

    /**
     * Accepts a group that passes checkSelectedObjects. If it resolves to no objects, the user is
     * asked whether to send anyway, and No aborts. A resolve error is ignored, and the group is
     * accepted.
     */
    private boolean checkObjects(SMObjectGroupData data) {
        if (!this.checkSelectedObjects(data)) {
            return false;
        } else {
            try {
                String[] objects = this.objectGroupHandle_.resolve(data);
                if ((objects == null || objects.length == 0) && !CgUtility.confirm(this, CgUtility.getI18nMsg("task.noObjects"), CgUtility.getI18nMsg("task.askSendRequest"), CgUtility.getI18nMsg("standard.yes"), CgUtility.getI18nMsg("standard.no"))) {
                    return false;
                }
            } catch (SMAPIException e) {
            }

            return true;
        }
    }

    // Builds a unique internal object group name.
    private String generateName() {
        // The name is "_", then the time in milliseconds, then a number from 0 to 999. For
        // example, time 5000 and number 42 give "_500042". The "_" prefix is what getObjectGroup
        // checks for.
        int random = (int)(Math.random() * 1000.0D);
        long now = System.currentTimeMillis();
        return (new StringBuffer()).append("_").append(now).append(random).toString();
    }

    /**
     * Any task change reloads the whole task list on the queue thread.
     */
    public void taskChanged(SMDBChangeEvent event) {
        this.invokeLater(new Runnable() {
            public void run() {
                CgAggregateManager.this.loadTasks();
            }
        });
    }

    /**
     * Ignored during multi-row deletes. Other reasons, or no cached jobs, trigger a full reload;
     * reason 1 with cached jobs updates one row instead.
     */
    public void requestChanged(final SMDBChangeEvent evt) {
        if (!this.deletingMultiple_) {
            boolean reload = false;
            if (evt.getReason() != 1) {
                reload = true;
            }

            if (this.requests_ == null) {
                reload = true;
            }

            if (reload) {
                this.invokeLater(new Runnable() {
                    public void run() {
                        CgAggregateManager.this.loadRequests();
                    }
                });
            } else {
                // Only the status changed: update the matching row in place.
                this.invokeLater(new Runnable() {
                    public void run() {
                        // Loads the changed job and scans the rows for the one with the same
                        // object ID. The cached info is rebuilt with the new status and scheduled
                        // flag, keeping the other fields, and only the state cell is rewritten.
                        // The suspend and resume buttons are refreshed when that job is selected.
                        // Any error is ignored and the table stays as it was.
                        try {
                            SMTaskRequestData data = CgAggregateManager.this.requestHandle_.load(evt.getObjectID());

                            for(int i = 0; i < CgAggregateManager.this.model_.getRowCount(); ++i) {
                                int modelRow = CgAggregateManager.this.model_.convertRowIndexToModel(i);
                                if (((SMDBObject)CgAggregateManager.this.requests_[modelRow]).getObjectID().equals(((SMDBObject)data).getObjectID())) {
                                    SMTaskRequestInfo info = new SMTaskRequestInfo(((SMDBObject)CgAggregateManager.this.requests_[modelRow]).getObjectID(), CgAggregateManager.this.requests_[modelRow].getName(), CgAggregateManager.this.requests_[modelRow].getDescription(), CgAggregateManager.this.requests_[modelRow].getTaskName(), CgAggregateManager.this.requests_[modelRow].getObjectGroupName(), ((SMTaskRequestInfo)data).getStatus(), data.isScheduled(), CgAggregateManager.this.requests_[modelRow].getDomain(), CgAggregateManager.this.requests_[modelRow].getFilterName());
                                    CgAggregateManager.this.requests_[modelRow] = info;
                                    CgAggregateManager.this.model_.setValueAt(CgAggregateManager.this.getStatusString(data), i, STATE_COL);
                                    CgAggregateManager.this.repaint();
                                    if (CgAggregateManager.this.getSelectedTableRow() == modelRow) {
                                        CgAggregateManager.this.updateSuspendResumeButtons(info);
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
            }

        }
    }

    /**
     * Any filter change reloads the whole filter list on the queue thread.
     */
    public void filterChanged(SMDBChangeEvent event) {
        this.invokeLater(new Runnable() {
            public void run() {
                CgAggregateManager.this.loadFilters();
            }
        });
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError; it is used only to
     * look up java.util.Date.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Every edit, including text set by code, marks the form modified and re-evaluates whether the
     * job can be submitted.
     */
    class MyDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent event) {
            CgAggregateManager.this.setModified(true);
            CgAggregateManager.this.updateSubmitButton();
        }

        public void removeUpdate(DocumentEvent event) {
            CgAggregateManager.this.setModified(true);
            CgAggregateManager.this.updateSubmitButton();
        }

        public void changedUpdate(DocumentEvent event) {
            CgAggregateManager.this.setModified(true);
            CgAggregateManager.this.updateSubmitButton();
        }
    }

    // Runs queued work one item at a time off the event thread.
    static class QueueThread extends Thread {
        private boolean die_;
        private List queue_;

        /**
         * The thread starts as soon as it is constructed; items are kept in a synchronized list.
         */
        public QueueThread(CgAggregateManager manager) {
            this.die_ = false;
            this.queue_ = Collections.synchronizedList(new ArrayList());
            this.start();
        }

        /**
         * The flag is read only while the queue is empty, so the thread exits after its pending
         * work is done, within about 2 seconds.
         */
        public void die() {
            this.die_ = true;
        }

        public void add(Runnable runnable) {
            synchronized(this.queue_) {
                this.queue_.add(runnable);
            }
        }

        public void run() {
            while(true) {
                // While idle, the queue is polled every 2000 ms, so a new item can wait up to
                // about 2 seconds before it starts.
                while(this.queue_.size() == 0) {
                    if (this.die_) {
                        return;
                    }

                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                    }
                }

                // Items run first-in, first-out, with a 1000 ms pause after each, so five queued
                // items take at least 5 seconds. A RuntimeException is printed so later items
                // still run.
                while(this.queue_.size() > 0) {
                    Runnable runnable = null;
                    synchronized(this.queue_) {
                        runnable = (Runnable)this.queue_.get(0);
                        this.queue_.remove(0);
                    }

                    try {
                        runnable.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * Formats the added-time column with DateFormat.SHORT (style 3) for both date and time; a null
     * value shows as an empty cell.
     */
    static class DateTimeRenderer extends DefaultTableCellRenderer {
        private DateFormat formatter_;

        public DateTimeRenderer(CgAggregateManager manager) {
            this.formatter_ = DateFormat.getDateTimeInstance(3, 3);
        }

        public void setValue(Object value) {
            this.setText(value == null ? "" : this.formatter_.format(value));
        }
    }

    /**
     * Pairs a log window with its job name and creation time. showLogManager reuses a window by
     * job name and evicts the one with the earliest creation time, not the least recently used.
     */
    class LogManager {
        private long time_;
        private CgLogManager mgr_;
        private String jobName_;

        public LogManager(CgLogManager mgr, String jobName) {
            this.mgr_ = mgr;
            this.jobName_ = jobName;
            this.time_ = System.currentTimeMillis();
        }

        public CgLogManager getLogManager() {
            return this.mgr_;
        }

        public String getJobName() {
            return this.jobName_;
        }

        public long getTime() {
            return this.time_;
        }
    }
}
