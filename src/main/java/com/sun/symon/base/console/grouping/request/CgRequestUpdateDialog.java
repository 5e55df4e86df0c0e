/*
 * Lets the user create or edit one task request by choosing a task, an object group and an
 * optional schedule, then saving it through the request manager's handle. The constructor opens
 * task and object-group handles, builds the widgets, installs listeners, and either loads the
 * request to edit or makes a new one. fillData then loads tasks and groups on a worker thread and
 * pushes the request's values into the widgets on the event thread. Saving runs actionPerformed,
 * save, beforeSave and getRequestData, then hands off to a SaveWorker thread. The nested table
 * models read the dialog's tasks, mcpTasks and objectGroups arrays directly, so those arrays are
 * only swapped on the event thread, followed by a table refresh.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.apps.generic.help.SMHelpBrowser;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskConstants;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.objectgroup.CgOGManagerDialog;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcConfirmDialog;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcToolTipCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * The dialog is its own ActionListener for all five buttons; actionPerformed tells them apart by
 * comparing the event source with each button field.
 */
public class CgRequestUpdateDialog extends JDialog implements ActionListener
{
    private  JButton taskMgrBtn;
    private  JButton ogMgrBtn;
    private  JButton cancelBtn;
    private  JButton saveBtn;
    private  JButton helpBtn;
    /**
     * Lists every task whose type string is not the MCP type, backed by taskTblModel over the
     * tasks array.
     */
    CvBaseTable taskTbl;
    CvBaseTable ogTbl;
    /**
     * Lists the MCP-type tasks, backed by mcpTaskTblModel over the mcpTasks array, and shown on
     * the second tab of taskTabPane.
     */
    CvBaseTable mcpTaskTbl;
    private JTabbedPane tabPane;
    private JTabbedPane taskTabPane;
    private JCheckBox scheduleBox;
    private JComboBox frequencyCmB;
    private JComboBox daysOfWeekCmB;
    private JTextField timeFld;
    private JTextField dayOfMonthFld;
    private JComboBox forCmB;
    private JLabel unitLbl;
    JLabel statusLbl;
    /**
     * Stays true for a new request until afterSaveSuc runs, and is false from the start when an
     * existing request is edited; getRequestName returns an empty name while it is true.
     */
    boolean isAddDlg = true;
    /**
     * Supplies rqstHandle, which loads, saves, copies and deletes requests, and the owner frame of
     * this dialog.
     */
    CgRequestManagerDialog rqstMgrDlg;
    /**
     * Replaced as a whole by taskChanged on the event thread; TaskTableModel indexes it by data
     * row, so it must not be changed in place.
     */
    SMTaskInfo[] tasks;
    SMTaskInfo[] mcpTasks;
    /**
     * The request being edited; saveRequest replaces it with the object returned by saveAs when
     * the request is saved under a new name.
     */
    SMTaskRequestData request;
    SMObjectGroupInfo[] objectGroups;
    /**
     * Both handles are opened in the constructor and closed in close, which is the only shown
     * place that releases them.
     */
    private SMTask taskHandle;
    private SMObjectGroup ogHandle;
    //table models
    private TaskTableModel taskTblModel;
    private TaskTableModel mcpTaskTblModel;
    OGTableModel ogTblModel;
    /**
     * Set by beforeSave when the user chooses to run an unscheduled request right away; the start
     * date is cleared at the same time.
     */
    boolean runNow = false;
    /**
     * Shared lazily filled cache of String.class, used by both table models to report their column
     * class.
     */
    static Class stringClass;

    /**
     * The position of each label is the period-unit code used by getRequestData, handleFrequency
     * and setRequestData (0 one time, 1 minutes, 2 hours, 3 days, 4 weeks, 5 months), so the order
     * must not change.
     */
    static String[] frequency = {
        CgUtil.getI18nMsg("oneTime"),
        CgUtil.getI18nMsg("minutes"),
        CgUtil.getI18nMsg("hourly"),
        CgUtil.getI18nMsg("daily"),
        CgUtil.getI18nMsg("weekly"),
        CgUtil.getI18nMsg("monthly")
    };
    
    /**
     * Starts at Sunday so that index + 1 equals the Calendar.DAY_OF_WEEK value; for example
     * "tuesday" at index 2 maps to 3, which is Calendar.TUESDAY.
     */
    static String[] dayOfWeek = {
        CgUtil.getI18nMsg("sunday"),
        CgUtil.getI18nMsg("monday"),
        CgUtil.getI18nMsg("tuesday"),
        CgUtil.getI18nMsg("wednesday"),
        CgUtil.getI18nMsg("thursday"),
        CgUtil.getI18nMsg("friday"),
        CgUtil.getI18nMsg("saturday"),
    };
    
    /**
     * Opens the dialog for a new, unsaved request.
     */
    public CgRequestUpdateDialog(CgRequestManagerDialog rqstMgrDlg) throws SMAPIException 
    {
        this(rqstMgrDlg, null);
    }

    /**
     * With info set, loads that request for editing; with null, starts a new request. Throws
     * SMAPIException when the load fails, after the dialog has already shown the error and closed
     * itself.
     */
    public CgRequestUpdateDialog(CgRequestManagerDialog rqstMgrDlg, SMTaskRequestInfo info)
    throws SMAPIException
    {
        // The manager dialog's owner must be a JFrame, or this cast throws ClassCastException.
        super((JFrame)rqstMgrDlg.getOwner());
        this.rqstMgrDlg = rqstMgrDlg;
        SMConsoleContext context = SMConsoleContext.getInstance();
        SMRawDataRequest rawDataIntf = context.getAPIHandle();
        taskHandle = new SMTask(rawDataIntf);
        ogHandle = new SMObjectGroup(rawDataIntf);
        UcCommon.isServiceLicenseAvailable("task", rqstMgrDlg);
        // createGUI must come before installListeners, since the listeners attach to widgets that
        // createGUI creates.
        createGUI();
        installListeners();
        String title = null;
        if (info != null) { // modify old request
            title = CgUtil.getI18nMsg("modifyRqst("+info.getName()+")");
            isAddDlg = false;
            try {
                // On failure the error is shown and close releases both handles before the
                // exception is rethrown to the caller.
                request = rqstMgrDlg.rqstHandle.load(info);
            } catch (SMAPIException se) {
                UcDialog.showError(this, se.getMessage());
                close();
                throw se;
            }
        } else { // add a new request
            // A new request is named with the localized "untitle" text; that same name is what
            // later decides, in save, whether a Save As is needed.
            request = new SMTaskRequestData();
            String tmpString = CgUtil.getI18nMsg("untitle");
            title = CgUtil.getI18nMsg("addRqst("+tmpString+")");
            try {
                request.setName(tmpString);
            } catch (SMAPIException se1){}
            isAddDlg = true;
        }
        setTitle(title);
        // Runs after request is set, because the worker thread started here reads it through
        // setRequestData.
        fillData();
        // One renderer shows cell text as tooltips in the name and description columns of both the
        // other-tasks table and the group table.
        UcToolTipCellRenderer tipRenderer = new UcToolTipCellRenderer();
        TableColumnModel colModel = ((JTable)taskTbl).getColumnModel();
        colModel.getColumn(0).setCellRenderer(tipRenderer);
        colModel.getColumn(1).setCellRenderer(tipRenderer);
        colModel = ((JTable)ogTbl).getColumnModel();
        colModel.getColumn(0).setCellRenderer(tipRenderer);
        colModel.getColumn(1).setCellRenderer(tipRenderer);
        // Closing from the window frame also goes through close, so the two handles are released
        // on that path too.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent we) 
            {
                close();
            }
        });
    }
    
    public void actionPerformed(ActionEvent ae)
    {
        Object obj = ae.getSource();
        if (obj == taskMgrBtn) {
            // showTaskManager runs on the event thread, so the wait cursor stays up until it
            // returns.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            CgUtility.showTaskManager();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else if (obj == ogMgrBtn) {
            try {
                // The object-group manager gets its own filter built on the console API handle and
                // shares this dialog's group handle.
                JDialog ogDlg = new CgOGManagerDialog((JFrame)getOwner(), ogHandle,
                    new SMFilter(SMConsoleContext.getInstance().getAPIHandle()));
                ogDlg.pack();
                ogDlg.show();
            } catch (SMAPIException e) {
                UcDialog.showError(this, CgUtil.getI18nMsg("ogMgr.serviceErr"));
            }
        } else if (obj == cancelBtn) {
            close();
        } else if (obj == helpBtn) {
            CmConsoleSession.getInstance().launchHelp("grouping-request-editor-help");
        } else if (obj == saveBtn) {
            // Passing true asks beforeSave to show the Save dialog, where the user can set the
            // name and description.
            save(true);
        }
    }

    /**
     * Called after a successful save; it clears the add state so later saves count as
     * modifications, and it retitles the dialog with the saved name.
     */
    void afterSaveSuc()
    {
        statusLbl.setText(CgUtil.getI18nMsg("saveSuc"));
        String title = CgUtil.getI18nMsg("modifyRqst("+((SMTaskRequestInfo)request).getName()+")");
        setTitle(title);
        saveBtn.setEnabled(true);
        isAddDlg = false;
    }

    /**
     * Returns false to abort the save. It first copies and validates the widgets through
     * getRequestData, then confirms an unscheduled request, then optionally asks for a name. Each
     * refusal or failed check stops the save without touching the server.
     */
    boolean beforeSave(boolean checkOGandTask)
    {
        if (!getRequestData())
            return false;
        // getRequestData has already cleared the start date of an unscheduled request. The three
        // options are yes (0, run now), no (1, save without running) and cancel (2); choosing "no"
        // leaves the request as it is.
        if (!request.isScheduled()) {
            // be sure to pop up a warning
            String[] options = {
                             CgUtil.getI18nMsg("yes"),
                             CgUtil.getI18nMsg("no"),
                             CgUtil.getI18nMsg("cancel")
            };
            UcConfirmDialog discDlg = new UcConfirmDialog(this,
                                          CgUtil.getI18nMsg("noRqstScheduled"),
                                          CgUtil.getI18nMsg("startDlg.info1"),
                                          CgUtil.getI18nMsg("startDlg.info2"),
                                          options);
            discDlg.pack();
            discDlg.setLocationRelativeTo(this);
            discDlg.setVisible(true);
            int option = discDlg.getClicked();
            if (option == 2) // cancel
                return false;
            else if (option == 0) { // run immediately
                // A null start date with runNow set marks the request to be run right after it is
                // saved.
                request.setStartDate(null);
                runNow = true;
            }
        }
        statusLbl.setText(" ");
        // SAVE AS?
        if (checkOGandTask) {
            // bring up save dialog
            Vector newNames = CgUtil.showSave(this,
                                      CgUtil.getI18nMsg("rqstEditor.saveRqst"), 
                                      CgUtil.getI18nMsg("rqstEditor.rqstNameLbl"), 
                                      32, 256,
                                      ((SMTaskRequestInfo)request).getName(),
                                      ((SMTaskRequestInfo)request).getDescription());
            // A null result means the user dismissed the Save dialog, so the save stops.
            if (newNames == null)
                return false;
            try {
                // The returned vector holds the name at element 0 and the description at element
                // 1.
                request.setName((String)newNames.elementAt(0));
                request.setDescription((String)newNames.elementAt(1));
            } catch (SMAPIException ae) {};
        }
        return true;
    }     


    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
     * getColumnClass can call this without declaring it.
     */
    static Class loadClass(String className) {
        Class theClass = null;
        try {
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return theClass;
    }

    /**
     * Hides the dialog first, then closes each handle in its own try, so a failure on the task
     * handle still lets the group handle close; dispose comes last.
     */
    void close() 
    {
        setVisible(false);
        try {
            taskHandle.close();
        } catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }
        try {
            ogHandle.close();
        } catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }
        dispose();
    }
    
    /**
     * Save, Cancel and Help sit in a one-row grid on the right, so all three buttons share one
     * width.
     */
    JPanel createControlPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 0, 10, 10));
        JPanel btnPanel = new JPanel(new GridLayout(1, 3, 5, 0));
        panel.add(btnPanel, BorderLayout.EAST);
        saveBtn = new JButton(CgUtil.getI18nMsg("standard.save"));
        btnPanel.add(saveBtn);
        cancelBtn = new JButton(CgUtil.getI18nMsg("cancel"));
        btnPanel.add(cancelBtn);
        helpBtn = new JButton(CgUtil.getI18nMsg("help"));
        btnPanel.add(helpBtn);
        return panel;
    }

    /**
     * Tab 0 holds the task and group tables and tab 1 holds the schedule; getRequestData selects
     * these indexes to show the user where an input was wrong.
     */
    void createGUI()
    {
        JPanel panel = new JPanel(new BorderLayout());
        tabPane = new JTabbedPane();
        tabPane.addTab(CgUtil.getI18nMsg("rqstUdt.taskOGtab"),createTaskOGPanel());
        SMConsoleContext context = SMConsoleContext.getInstance();
        SMRawDataRequest rawreq = context.getAPIHandle();     
        SMResourceAccess rsr = new SMResourceAccess(rawreq);
        // The tab icon is fetched through the console's resource access from the server's standard
        // images.
        Image pict = rsr.getImage("stdimages/scheduled.gif");
        ImageIcon img = new ImageIcon(pict);
        tabPane.addTab(CgUtil.getI18nMsg("schTab"), img, createSchedulePanel());
        tabPane.setBorder(new EmptyBorder(5, 0, 0, 0));
        panel.add(tabPane);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(createControlPanel(), BorderLayout.NORTH);
        // A single space rather than an empty string keeps the status label's height when there is
        // no message.
        statusLbl = new JLabel(" ");
        statusLbl.setBorder(new EmptyBorder(0, 10, 0, 0));
        statusLbl.setForeground(Color.black);
        bottomPanel.add(statusLbl, BorderLayout.SOUTH);
        panel.add(bottomPanel, BorderLayout.SOUTH);
        setContentPane(panel);
    }
    
    /**
     * Every schedule input starts disabled; the scheduleBox listener and handleFrequency decide
     * which ones become active.
     */
    JPanel createSchedulePanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JPanel compPanel = new JPanel(new TitledLayout());
        panel.add(compPanel, BorderLayout.NORTH);
        scheduleBox = new JCheckBox(CgUtil.getI18nMsg("setSchedule"));
        compPanel.add(scheduleBox, BorderLayout.NORTH);
        Dimension dim = scheduleBox.getPreferredSize();
        compPanel.setBorder(new CompoundBorder(new EmptyBorder(dim.height/2, 2, 2, 2), LineBorder.createGrayLineBorder()));
        JPanel subPanel = new JPanel();
        subPanel.setBorder(new EmptyBorder(0, 25, 5, 5));
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        subPanel.setLayout(gridBag);
        compPanel.add(subPanel);
        // Labels fill column 0 in rows 0 to 4 (time, frequency, for, day of week, day of month),
        // and each input goes in column 1 on the same row.
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 5, 10);
        JLabel lbl = new JLabel(CgUtil.getI18nMsg("time"));
        gridBag.setConstraints(lbl, constraints);
        subPanel.add(lbl);
        constraints.gridy = 1;
        lbl = new JLabel(CgUtil.getI18nMsg("frequency"));
        gridBag.setConstraints(lbl, constraints);
        subPanel.add(lbl);
        constraints.gridy = 2;
        lbl = new JLabel(CgUtil.getI18nMsg("for"));
        gridBag.setConstraints(lbl, constraints);
        subPanel.add(lbl);
        constraints.gridy = 3;
        lbl = new JLabel(CgUtil.getI18nMsg("dayOfWeek"));
        gridBag.setConstraints(lbl, constraints);
        subPanel.add(lbl);
        constraints.gridy = 4;
        lbl = new JLabel(CgUtil.getI18nMsg("dayOfMonth"));
        gridBag.setConstraints(lbl, constraints);
        subPanel.add(lbl);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // getRequestData parses this field as hours and minutes separated by a colon.
        timeFld = new JTextField(5);
        timeFld.setEnabled(false);
        timeFld.setText("00:00");
        gridBag.setConstraints(timeFld, constraints);
        subPanel.add(timeFld);
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        frequencyCmB = new JComboBox(frequency);
        frequencyCmB.setEnabled(false);
        gridBag.setConstraints(frequencyCmB, constraints);
        subPanel.add(frequencyCmB);
        constraints.gridy = 2;
        // Editable so that any count can be typed in addition to the listed 1 to 14;
        // getRequestData reads the editor's text, not the selected item.
        forCmB = new JComboBox();
        forCmB.setEditable(true);
        forCmB.setEnabled(false);
        int i;
        for (i = 1; i <= 14; i++)
            forCmB.addItem(String.valueOf(i));
        forCmB.setSelectedIndex(0);
        gridBag.setConstraints(forCmB, constraints);
        subPanel.add(forCmB);
        constraints.gridy = 3;
        daysOfWeekCmB = new JComboBox(dayOfWeek);
        daysOfWeekCmB.setEnabled(false);
        gridBag.setConstraints(daysOfWeekCmB, constraints);
        subPanel.add(daysOfWeekCmB);
        constraints.gridy = 4;
        // getRequestData accepts only 1 to 28 here, so the chosen day exists in every month.
        dayOfMonthFld = new JTextField(10);
        dayOfMonthFld.setEnabled(false);
        dayOfMonthFld.setText("1");
        gridBag.setConstraints(dayOfMonthFld, constraints);
        subPanel.add(dayOfMonthFld);
        // The unit label sits right of the "for" box, and weightx 1.0 lets it take any spare width
        // so the inputs stay packed on the left.
        constraints.gridx = 2;
        constraints.weightx = 1.0;
        constraints.gridy = 2;
        unitLbl = new JLabel("     ");
        gridBag.setConstraints(unitLbl, constraints);
        subPanel.add(unitLbl);
        return panel;
    }

    /**
     * Builds the first tab: a titled task box holding the two task tables as sub-tabs beside the
     * task manager button, and below it a titled group box holding the group table beside the
     * group manager button.
     */
    JPanel createTaskOGPanel()
    {
        JPanel outerPanel = new JPanel();
        outerPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
        ogMgrBtn = new JButton(CgUtil.getI18nMsg("ogmgr"));
        // The group manager button's sizes are captured so the task manager button can be given
        // the same sizes later.
        Dimension btnPrefSize = ogMgrBtn.getPreferredSize();
        Dimension btnMinSize = ogMgrBtn.getMinimumSize();
        JPanel panel = new JPanel();
        JPanel borderPanel = new JPanel(new BorderLayout());
        borderPanel.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), CgUtil.getI18nMsg("task")));
        borderPanel.add(panel);
        outerPanel.add(borderPanel);
        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), CgUtil.getI18nMsg("objectgroup")));
        JPanel ogPanel = new JPanel();
        panel2.add(ogPanel);
        outerPanel.add(Box.createVerticalStrut(10));
        outerPanel.add(panel2);
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setLayout(gridBag);
        panel.setBorder(new EmptyBorder(3, 10, 10, 10));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 0, 5, 0);
        // Sub-tab 0 must hold taskTbl and sub-tab 1 must hold mcpTaskTbl, because getRequestData,
        // setRequestData and setSaveBtnStatus map the selected index to a table in that order.
        taskTabPane = new JTabbedPane();
        gridBag.setConstraints(taskTabPane, constraints);
        panel.add(taskTabPane, constraints);
        taskTbl = new CvBaseTable();
        ((JTable)taskTbl).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable)taskTbl).setColumnSelectionAllowed(false);
        ((JComponent)taskTbl).setBackground(panel.getBackground());
        ((JTable)taskTbl).setPreferredScrollableViewportSize(new Dimension(200, 120));
        JScrollPane taskScrollPane = new JScrollPane(taskTbl);     
        JPanel tabTmpPanel = new JPanel(new BorderLayout());
        tabTmpPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        tabTmpPanel.add(taskScrollPane);
        gridBag.setConstraints(taskScrollPane, constraints);
        String tmpStr = CgUtil.getI18nMsg("otherTask");
        taskTabPane.add(tmpStr, tabTmpPanel);
        mcpTaskTbl = new CvBaseTable();
        ((JTable)mcpTaskTbl).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable)mcpTaskTbl).setColumnSelectionAllowed(false);
        ((JComponent)mcpTaskTbl).setBackground(panel.getBackground());
        ((JTable)mcpTaskTbl).setPreferredScrollableViewportSize(new Dimension(200, 120));
        JScrollPane taskScrollPane2 = new JScrollPane(mcpTaskTbl);     
        tabTmpPanel = new JPanel(new BorderLayout());
        tabTmpPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        tabTmpPanel.add(taskScrollPane2);
        String mcpTaskStr =  CgUtil.getI18nMsg("mcpTask");
        taskTabPane.add(mcpTaskStr, tabTmpPanel);
        // The preferred width is taken from a label holding both tab titles plus padding text, so
        // the two tab headers fit side by side.
        JLabel twoLbls = new JLabel(tmpStr+mcpTaskStr+"WWW");
        Dimension dim = taskTabPane.getPreferredSize();
        dim.width = twoLbls.getPreferredSize().width;
        taskTabPane.setPreferredSize(dim);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(32, 10, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTH;
        taskMgrBtn = new JButton(CgUtil.getI18nMsg("taskmgr"));
        gridBag.setConstraints(taskMgrBtn, constraints);
        panel.add(taskMgrBtn, constraints);
        // Both manager buttons end up the same size, using the sizes measured from the group
        // manager button.
        taskMgrBtn.setPreferredSize(btnPrefSize);
        taskMgrBtn.setMinimumSize(btnMinSize);

        // The group box gets its own layout and constraints, so no settings carry over from the
        // task box.
        gridBag = new GridBagLayout();
        constraints = new GridBagConstraints();
        ogPanel.setLayout(gridBag);
        ogPanel.setBorder(new EmptyBorder(3, 10, 10, 10));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(5, 0, 5, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(5, 0, 5, 0);
        ogTbl = new CvBaseTable();
        ((JTable)ogTbl).setColumnSelectionAllowed(false);
        ((JComponent)ogTbl).setBackground(ogPanel.getBackground());
        ((JTable)ogTbl).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable)ogTbl).setPreferredScrollableViewportSize(new Dimension(200, 100));
        JScrollPane ogScrollPane = new JScrollPane(ogTbl);     
        gridBag.setConstraints(ogScrollPane, constraints);
        ogPanel.add(ogScrollPane, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(5, 10, 0, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTH;
        gridBag.setConstraints(ogMgrBtn, constraints);
        ogPanel.add(ogMgrBtn, constraints);
        return outerPanel;
    }


    /**
     * Models are attached at once with null data, so the tables show zero rows until the load
     * finishes. The worker thread fetches tasks and groups off the event thread, registers change
     * listeners, and finally queues setRequestData. invokeLater runs in queue order, so
     * setRequestData runs after both table swaps that taskChanged and ogChanged queued, and
     * therefore sees the new arrays.
     */
    private void fillData()
    {
        taskTblModel = new TaskTableModel(this, false);
        ogTblModel = new OGTableModel(this);
        mcpTaskTblModel = new TaskTableModel(this, true);
        mcpTaskTbl.setModel(mcpTaskTblModel);
        taskTbl.setModel(taskTblModel);
        ogTbl.setModel(ogTblModel);
        Runnable runnable = new Runnable() {
            public void run() {
                // Called from the worker thread with a null event, so the fetch runs here and the
                // table swap is queued to the event thread.
                taskChanged(null);
                ogChanged(null);
                try {
                    // 0: task changes, 1: object group changes
                    ChangeNotifier changeNotifier = new ChangeNotifier(0,
                                                                       CgRequestUpdateDialog.this);
                    taskHandle.addDBChangeListener(changeNotifier);
                    changeNotifier = new ChangeNotifier(1, 
                                                       CgRequestUpdateDialog.this);
                    ogHandle.addDBChangeListener(changeNotifier);
                } catch(SMAPIException e) {
                    UcDialog.showError(CgRequestUpdateDialog.this, e.getMessage());
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setRequestData();
                        // Recomputed after setRequestData, because setting the selections there is
                        // what makes saving possible.
                        setSaveBtnStatus();
                        statusLbl.setText(" ");
                    }
                });
            }
        };
        Thread th = new Thread(runnable);
        th.start();
    }

    /**
     * Returns null after showing the error when the fetch fails; ogChanged then keeps the groups
     * it already shows.
     */
    SMObjectGroupInfo[] getAllObjectGroups()
    {
        SMObjectGroupInfo[] aryObjectGroups = null;
        try {
            aryObjectGroups = ogHandle.getAll();
        } catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }
        return aryObjectGroups;
    }

    /**
     * MCP tasks go into mcpTasksVector and all others into tasksVector. Both vectors must be
     * passed in empty, because entries are only added.
     */
    SMTaskInfo[] getAllTasks(Vector mcpTasksVector, Vector tasksVector)
    {
        SMTaskInfo[] aryTasks = null;
        try {
            // On failure the error is shown and null is returned; taskChanged uses only the two
            // vectors, not this array.
            aryTasks = taskHandle.getAll();
            SMTaskInfo curTask;
            for (int i = 0; i < aryTasks.length; i++) {
                curTask = aryTasks[i];
                if (SMTaskConstants.MCP_TASK_TYPE.equals(curTask.getTaskTypeString())) {
                    mcpTasksVector.addElement(curTask);
                } else {
                    tasksVector.addElement(curTask);
                }
            }
            return aryTasks;
        } catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
        }
        return aryTasks;
    }
    
    /**
     * Copies the chosen task and group and the schedule into request, and returns false after
     * showing an error and switching to the tab with the problem. The task and group names are
     * written before the schedule is checked, so a later failure still leaves them set in request.
     */
    boolean getRequestData()
    {
        // a little validation
        SMTaskInfo curTask;
        boolean isScheduled = scheduleBox.isSelected();
        try {
            // Whichever task sub-tab is showing decides which table supplies the task; a selection
            // on the hidden tab is ignored.
            if (taskTabPane.getSelectedIndex() == 0) {
                int sindex = ((JTable)taskTbl).getSelectedRow();
                if (sindex == -1) {
                    UcDialog.showError(this, CgUtil.getI18nMsg("noTask"));
                    tabPane.setSelectedIndex(0);
                    return false;
                }
                // A view row is mapped through the model to its position in the data array, since
                // the row on screen and the array index can differ.
                int modelRow = taskTblModel.getRealRow(sindex);
                curTask = tasks[modelRow];
                request.setTaskName(curTask.getName());
            } else {
                int sindex = ((JTable)mcpTaskTbl).getSelectedRow();
                if (sindex == -1) {
                    UcDialog.showError(this, CgUtil.getI18nMsg("noTask"));
                    tabPane.setSelectedIndex(0);
                    return false;
                }
                int modelRow = mcpTaskTblModel.getRealRow(sindex);
                curTask = mcpTasks[modelRow];
                request.setTaskName(curTask.getName());
            }
            int sindex = ((JTable)ogTbl).getSelectedRow();
            if (sindex == -1) {
                UcDialog.showError(this, CgUtil.getI18nMsg("noOG"));
                tabPane.setSelectedIndex(0);
                return false;
            }
            SMObjectGroupInfo currentOG;
            int modelRow = ogTblModel.getRealRow(sindex);
            currentOG = objectGroups[modelRow];
            request.setObjectGroupName(currentOG.getName());
            // Stored before the schedule is parsed; beforeSave reads isScheduled to decide whether
            // to ask about running now.
            request.setScheduled(isScheduled);
        } catch(SMAPIException e) {
            UcDialog.showError(this, e.getMessage());
            return false;
        }
        if (isScheduled) {
            int hours = 0;
            int mins = 0;
            int days = 0;
            if (timeFld.isEnabled()) {
                // The text is split at colons and the first two parts are used; for example "9:05"
                // gives 9 hours and 5 minutes, "10:30:45" gives 10 and 30, "12" fails for lack of
                // a second part, and "24:00" fails the hour range.
                String str = timeFld.getText();
                boolean error = false;
                StringTokenizer strToken = new StringTokenizer(str, ":");
                String[] tokens = new String[2];
                int i = 0;
                while (i < 2) {
                    if (!strToken.hasMoreTokens()) {
                        error = true;
                        break;
                    }
                    tokens[i] = strToken.nextToken();
                    i++;
                }
                if (!error) {
                    try {
                        hours = (new Integer(tokens[0])).intValue();
                        mins  = (new Integer(tokens[1])).intValue();
                        if (days > 31 || days < 0)
                            error = true;
                        if (hours > 23 || hours < 0)
                            error = true;
                        if (mins > 59 || mins < 0)
                            error = true;
                    } catch (NumberFormatException ne) {
                        error = true;
                    }
                }
                if (error) {
                    UcDialog.showError(this, CgUtil.getI18nMsg("scheduleErr"));
                    tabPane.setSelectedIndex(1);
                    timeFld.selectAll();
                    timeFld.requestFocus();
                    return false;
                }
            } // timeFld
            // Enabled only for the monthly frequency. For example "15" gives day 15, while "30" or
            // "x" is rejected and focus returns to the field.
            if (dayOfMonthFld.isEnabled()) {
                boolean error = false;
                try {
                    days  = (new Integer(dayOfMonthFld.getText())).intValue();
                    if (days < 1 || days > 28)
                        error = true;
                } catch (NumberFormatException ne) {
                    error = true;
                }
                if (error) {
                    UcDialog.showError(this, CgUtil.getI18nMsg("scheduleErr"));
                    tabPane.setSelectedIndex(1);
                    dayOfMonthFld.selectAll();
                    dayOfMonthFld.requestFocus();
                    return false;
                }
            } // dayOfMonthFld
            // Starts from the current date and time; the fields set below overwrite parts of it.
            Calendar cal = Calendar.getInstance();
            // period units: 0 one time, 1 minutes, 2 hours, 3 days, 4 weeks, 5 months
            int type = 0;
            // The combo index doubles as the period-unit code, as listed in the frequency array.
            int freq = frequencyCmB.getSelectedIndex();
            if (freq == 1) {
                type = 1;  
            } else if (freq == 2) {
                type = 2;
            } else if (freq == 3) {
                type = 3;
            } else if (freq == 4) {
                type = 4;
                // Weekly requests move the date to the chosen weekday within the calendar's
                // current week, using index + 1 as the Calendar constant.
                cal.set(Calendar.DAY_OF_WEEK, daysOfWeekCmB.getSelectedIndex() + 1);
            } else if (freq == 5) {
                type = 5;
                // Monthly requests keep the current month and use the validated day from the
                // day-of-month field.
                cal.set(Calendar.DAY_OF_MONTH, days);
            }
            // Repeating requests take the count typed in the "for" box; for example weekly with
            // "2" stores period 2 with units 4. One-time requests leave the stored period as it
            // was.
            if (freq != 0) {
                String forMins = (String) forCmB.getEditor().getItem();
                try {
                    long time = (long)0;
                    time = (new Long(forMins)).longValue();
                    request.setPeriod(time);
                } catch (NumberFormatException ne) {
                    UcDialog.showError(this, CgUtil.getI18nMsg("scheduleErr"));
                    tabPane.setSelectedIndex(1);
                    return false;
                }
            }
            // Seconds are zeroed so the start falls on the exact minute that was entered.
            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, mins);
            cal.set(Calendar.SECOND, 0); // always set to 0
            // For example, at 14:30 a one-time request for 09:00 would fall in the past, so it
            // moves to 09:00 the next day. Only one-time requests are rolled forward.
            if (type == 0 && 
                cal.before(Calendar.getInstance())) {
                // roll one day for one-time requests
                cal.add(Calendar.DATE, 1);
            }
            request.setStartDate(cal.getTime());
            request.setPeriodUnits(type);
        } else { // not setting schedule: clear start date
            // An unscheduled request keeps no start date, and units 0 with period 1 match what
            // setRequestData shows for a one-time schedule.
            request.setStartDate(null);
            request.setPeriodUnits(0);
            request.setPeriod(1);
        }
        return true;
    }
    
    /**
     * Empty until the request has been saved once or was loaded for editing.
     */
    public String getRequestName()
    {
        String name = "";
        if (!isAddDlg)
            name = ((SMTaskRequestInfo)request).getName();
        return name;
    }

    /**
     * An empty vector gives a zero-length array, never null, so code that loops over tasks.length
     * does not have to check for null.
     */
    private SMTaskInfo[] getTaskArray(Vector vec)
    {
        SMTaskInfo[] newArray = new SMTaskInfo[vec.size()];
        for (int i = 0; i < newArray.length; i++)
            newArray[i] = (SMTaskInfo)vec.elementAt(i);
        return newArray;
    }

    /**
     * Enables the inputs that suit the chosen frequency and sets the unit text shown next to the
     * "for" box. For example, weekly (4) enables the count and weekday inputs, disables day of
     * month and shows the week unit. The time field is not touched here.
     */
    void handleFrequency()
    {
        boolean forEnable = true;
        boolean daysEnable = false;
        boolean dayEnable = false;
        String unitStr = " ";
        int freq = frequencyCmB.getSelectedIndex();
        if (freq == 0) {
            forEnable = false;
            unitStr = " ";
        } else if (freq == 1) {
            unitStr = CgUtil.getI18nMsg("minuteUnit");
        } else if (freq == 2) {
            unitStr = CgUtil.getI18nMsg("hourUnit");
        } else if (freq == 3) {
            unitStr = CgUtil.getI18nMsg("dayUnit");
        } else if (freq == 4) {
            daysEnable = true;
            unitStr = CgUtil.getI18nMsg("weekUnit");
        } else if (freq == 5) {
            dayEnable = true;
            unitStr = CgUtil.getI18nMsg("monthUnit");
        }
        forCmB.setEnabled(forEnable);
        daysOfWeekCmB.setEnabled(daysEnable);
        dayOfMonthFld.setEnabled(dayEnable);
        unitLbl.setText(unitStr);
    }

    /**
     * Looks up the help manager bean registered with the console session under "~helpmanager" and
     * starts it with an empty topic.
     */
    void help()
    {
        CmConsoleSession consoleSession = CmConsoleSession.getInstance();
        SMHelpBrowser helpMgr = (SMHelpBrowser)((AwxObject)consoleSession.locate("~helpmanager", true)).getBean();
        helpMgr.init("");
    }

    private void installListeners()
    {
        // One listener is shared by all three tables, because any change in selection can change
        // whether saving is allowed.
        ListSelectionListener taskListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setSaveBtnStatus();
            }
        };
        // Checking the box first enables all five inputs, then handleFrequency disables the ones
        // that do not apply; unchecking disables them all. The order matters, since otherwise the
        // extra fields would stay enabled.
        scheduleBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                boolean bool = scheduleBox.isSelected();
                frequencyCmB.setEnabled(bool);
                forCmB.setEnabled(bool);
                timeFld.setEnabled(bool);
                daysOfWeekCmB.setEnabled(bool);
                dayOfMonthFld.setEnabled(bool);
                if (bool)
                    handleFrequency();
            }
        });
        // A combo box reports both the deselection and the selection, so this runs twice per
        // change; that does no harm, because handleFrequency reads only the current index.
        frequencyCmB.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                handleFrequency();
            }
        });
        ((JTable)taskTbl).getSelectionModel().addListSelectionListener(taskListener);
        ((JTable)ogTbl).getSelectionModel().addListSelectionListener(taskListener);
        ((JTable)mcpTaskTbl).getSelectionModel().addListSelectionListener(taskListener);
        // Switching task sub-tabs changes which table's selection counts, so the Save button state
        // is recomputed.
        taskTabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setSaveBtnStatus();
            }
        });
        saveBtn.addActionListener(this);
        cancelBtn.addActionListener(this);
        taskMgrBtn.addActionListener(this);
        ogMgrBtn.addActionListener(this);
        helpBtn.addActionListener(this);
    }

    public boolean isAddDialog()
    {
        return isAddDlg;
    }

    /**
     * The event is not read here, and the fillData thread passes null. The fetch runs on the
     * caller's thread, while the array swap and table refresh run on the event thread. If the
     * fetch fails the old groups stay, and only the status text is cleared.
     */
    public void ogChanged(SMDBChangeEvent event)
    {
        statusLbl.setText(CgUtil.getI18nMsg("loadOG"));
        final SMObjectGroupInfo[] currentOGs = getAllObjectGroups();
        Runnable eventDispatcher = new Runnable() {
            public void run() {
                if (currentOGs != null) {
                    // The selected name is read before objectGroups is replaced, because the model
                    // reads the array live.
                    Object og = selectedName(ogTbl);
                    objectGroups = currentOGs; 
                    refreshTable(ogTbl, og);
                }
                statusLbl.setText(" ");
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            eventDispatcher.run();
        } else {
            SwingUtilities.invokeLater(eventDispatcher);
        }
    }

    /**
     * The first cell of the chosen row, or null when no row is chosen. It is read before a reload
     * swaps the data, since the rows read the new data at once.
     */
    Object selectedName(CvBaseTable curTable)
    {
        int selected = ((JTable)curTable).getSelectedRow();
        return (selected == -1) ? null : ((JTable)curTable).getValueAt(selected, 0);
    }

    /**
     * The selection is kept by name. After a reload it reselects the row of the task or group
     * named, wherever it now sorts, and it is cleared when that name is gone.
     */
    void refreshTable(CvBaseTable curTable, Object name)
    {
        ((CvBaseTableModel)((JTable)curTable).getModel()).fireTableDataChanged();
        ((JTable)curTable).clearSelection();
        // Rows are compared by their first column, the name; with two rows of the same name, each
        // is selected in turn and the last one stays selected under single selection.
        int numOfRows = ((JTable)curTable).getRowCount();
        for (int i = 0; name != null && i < numOfRows; i++) {
            if (name.equals(((JTable)curTable).getValueAt(i, 0)))
                ((JTable)curTable).setRowSelectionInterval(i, i);
        }
        curTable.invalidate();
    }

    /**
     * The old name and description are captured before beforeSave can change them, so a failed
     * save can restore them through saveUnsuccess. A Save As that keeps the old name becomes a
     * plain save; for example, renaming "untitled" to "Nightly" runs saveAs, while keeping
     * "untitled" runs save.
     */
    void save(boolean checkOGandTask)
    {
        final String oldRqstName = ((SMTaskRequestInfo)request).getName();
        final String oldRqstDescr = ((SMTaskRequestInfo)request).getDescription();
        if (!beforeSave(checkOGandTask))
            return;
        if (oldRqstName.equals(((SMTaskRequestInfo)request).getName()))
           checkOGandTask = false;
        final boolean saveAs = checkOGandTask;
        // fill status label
        statusLbl.setText(CgUtil.getI18nMsg("saving"));
        // The save, and the resume of a request to run now, run on the worker's thread, so
        // actionPerformed returns before the result is known.
        new SaveWorker(saveAs, oldRqstDescr, oldRqstName, this).start();
    }
    
    /**
     * Returns true only when the server accepts the request. A stale-data error asks whether to
     * continue and, if yes, copies the stored timestamp and retries. A duplicate-name error asks
     * whether to overwrite and, if yes, deletes the stored request and retries. Each retry can ask
     * again, and any other failure is reported and returns false.
     */
    boolean saveRequest(boolean checkForDup)
    {
        String newRqstName = ((SMTaskRequestInfo)request).getName();
        try {
            // saveAs returns the stored request, which replaces the one being edited so later
            // saves use its data.
            if (checkForDup)
                request = rqstMgrDlg.rqstHandle.saveAs(request, newRqstName);
            else 
                rqstMgrDlg.rqstHandle.save(request);
            return true;
        } catch (SMStaleDataException she) { 
            if (JOptionPane.showConfirmDialog(this, 
                                       CgUtil.getI18nMsg("continueSave"), 
                                       CgUtil.getI18nMsg("ogUdt.confirmDlg"),
                                       JOptionPane.YES_NO_OPTION)
                                       == JOptionPane.YES_OPTION) {
                try {
                    SMTaskRequestData curRqst;
                    // Loads the request stored under the name being saved, so the retry carries
                    // that request's timestamp.
                    curRqst = rqstMgrDlg.rqstHandle.load(newRqstName);
                    // update the request time stamp
                    request.setTimestamp(curRqst.getTimestamp());
                    return saveRequest(checkForDup);
                } catch (SMAPIException e) { 
                   CgUtil.handleAPIException(e, this);
                }
            }
        } catch (SMDuplicateException se) {
            String msg = CgUtil.getI18nMsg("confirmOverwrite("+newRqstName+")");
            if (JOptionPane.showConfirmDialog(this, msg,
                        CgUtil.getI18nMsg("ogUdt.confirmDlg"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                try {
                    SMTaskRequestData curRqst;
                    // Deletes the stored request that holds the chosen name, so that the retry of
                    // saveAs no longer collides with it.
                    curRqst = rqstMgrDlg.rqstHandle.load(newRqstName);
                    // delete the existing request
                    rqstMgrDlg.rqstHandle.delete(curRqst);
                    return saveRequest(checkForDup);
                } catch (SMAPIException e) { 
                   CgUtil.handleAPIException(e, this);
                }
            }
        } catch (com.sun.symon.base.client.SMAPIException e1) {
           CgUtil.handleAPIException(e1, this);
        }
        return false;
    }
    
    /**
     * Puts back the name and description captured in save; errors from the setters are ignored, so
     * whatever each setter accepted stays in place.
     */
    void saveUnsuccess(String oldRqstName, String oldRqstDescr) 
    {
        try {
            request.setName(oldRqstName);
            request.setDescription(oldRqstDescr);
        } catch (com.sun.symon.base.client.SMAPIException repairE) { };
    }

    /**
     * Shows the request's values in the widgets; it must run on the event thread after the tasks
     * and groups are loaded. The task name is looked up among the other tasks and then among the
     * MCP tasks, and a match in the MCP list selects sub-tab 1. With no match the first sub-tab
     * shows with nothing selected, so Save stays disabled.
     */
    void setRequestData() 
    {
        String taskName = ((SMTaskRequestInfo)request).getTaskName();
        String ogName = ((SMTaskRequestInfo)request).getObjectGroupName();
        // bring up correct tab
        int i;
        boolean ismcp = false;
        for (i = 0; i < tasks.length; i++) {
            if (tasks[i].getName().equals(taskName)) {
                ((JTable)taskTbl).setRowSelectionInterval(i, i);
                break;
            }
        }

        if (!ismcp) {
            for (i = 0; i < mcpTasks.length; i++) {
                if (mcpTasks[i].getName().equals(taskName)) {
                    ((JTable)mcpTaskTbl).setRowSelectionInterval(i, i);
                    ismcp = true;
                    break;
                }
            }
        }

        int tab = ismcp ? 1: 0;
        taskTabPane.setSelectedIndex(tab);

        // objectGroups can still be null when the group fetch failed, so the null check guards the
        // loop.
        for (i = 0; objectGroups != null && i < objectGroups.length; i++) {
            if (objectGroups[i].getName().equals(ogName)) {
                ((JTable)ogTbl).setRowSelectionInterval(i, i);
                break;
            }
        }
        if (request.isScheduled()) {
            // Checking the box fires its change listener, which enables the schedule inputs before
            // the values below are filled in.
            scheduleBox.setSelected(true);
            Calendar cal = Calendar.getInstance();
            cal.setTime(request.getStartDate());
            String timeStr;
            int hours = cal.get(Calendar.HOUR_OF_DAY);
            int mins = cal.get(Calendar.MINUTE);
            // Pads hours and minutes to two digits, so a start at 9:05 shows as "09:05".
            String hrs = (hours < 10) ? ("0" + hours) : String.valueOf(hours);
            String mns = (mins < 10) ? ("0" + mins) : String.valueOf(mins);
            timeStr = hrs + ":" + mns;
            timeFld.setText(cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE));
            int freq;
            int units = request.getPeriodUnits();
            // Stored units map one to one onto the frequency index; any unknown value is shown as
            // one time (0).
            if (units == 1) {
                freq = 1;
            } else if (units == 2) {
                freq = 2;
            } else if (units == 3) {
                freq = 3;
            } else if (units == 4) {
                freq = 4;
                // Calendar counts weekdays from Sunday = 1, so Monday (2) selects combo index 1.
                int idx = cal.get(Calendar.DAY_OF_WEEK);
                daysOfWeekCmB.setSelectedIndex(idx-1);
            } else if (units == 5) {
                freq = 5;
                dayOfMonthFld.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            } else {
                freq = 0;
            }

            // A one-time schedule shows "1" in the for box, the same period that getRequestData
            // stores for an unscheduled request.
            String tmpPeriod = (freq == 0) ? "1": String.valueOf(request.getPeriod());
            forCmB.getEditor().setItem(tmpPeriod);
            timeFld.setText(timeStr);
            // Set last so the item listener's call to handleFrequency leaves the right inputs
            // enabled for this frequency.
            frequencyCmB.setSelectedIndex(freq);
        }
    }
    
    /**
     * Save is enabled only when a group is selected and the task table on the visible sub-tab has
     * a selection. For example, with the MCP tab showing and no MCP task chosen, Save stays
     * disabled even if an other-task row is selected.
     */
    private void setSaveBtnStatus()
    {
        boolean b2 = true;
        int sindex = taskTabPane.getSelectedIndex();
        ListSelectionModel tblSelModel = ((JTable)taskTbl).getSelectionModel();
        ListSelectionModel tblSelModel2 = ((JTable)mcpTaskTbl).getSelectionModel();
        if (((JTable)ogTbl).getSelectionModel().isSelectionEmpty() || 
            sindex == 0 && tblSelModel.isSelectionEmpty() ||
            sindex == 1 && tblSelModel2.isSelectionEmpty())
            b2 = false;
        saveBtn.setEnabled(b2);
    }

    /**
     * Works like ogChanged for the two task lists. Because getTaskArray never returns null, a
     * failed fetch swaps in empty arrays, and both task tables then show no rows.
     */
    public void taskChanged(SMDBChangeEvent event)
    {
        statusLbl.setText(CgUtil.getI18nMsg("loadTask"));
        Vector mcpTasksVector = new Vector();
        Vector tasksVector = new Vector();
        getAllTasks(mcpTasksVector, tasksVector);
        final SMTaskInfo[] mcpTasksInfo = getTaskArray(mcpTasksVector);
        final SMTaskInfo[] tasksInfo    = getTaskArray(tasksVector);
        Runnable eventDispatcher = new Runnable() {
            public void run() {
                // Both selected names are read before the arrays are swapped, since each model
                // reads its array live.
                Object mcpTask = selectedName(mcpTaskTbl);
                Object task = selectedName(taskTbl);
                mcpTasks = mcpTasksInfo;
                tasks = tasksInfo;
                refreshTable(mcpTaskTbl, mcpTask);
                refreshTable(taskTbl, task);
                statusLbl.setText(" ");
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            eventDispatcher.run();
        } else {
            SwingUtilities.invokeLater(eventDispatcher);
        }
    }

    /**
     * Serves one of the two task lists from the dialog's arrays by data row, without copying;
     * isMCPModel chooses mcpTasks over tasks. After the dialog swaps an array,
     * fireTableDataChanged must be called, which refreshTable does.
     */
    static class TaskTableModel extends CvBaseTableModel 
    {
        private final CgRequestUpdateDialog dialog;
        boolean isMCPModel = false;
        String[] columnNames;

        TaskTableModel(CgRequestUpdateDialog d, boolean isMCPModel)
        {
            this.dialog = d;
            columnNames = new String[] {
                CgUtil.getI18nMsg("name"),
                CgUtil.getI18nMsg("description")
            };
            this.isMCPModel = isMCPModel;
        }

        public Class getColumnClass(int column)
        {
            // Both models share the static cache, so the String class is looked up at most once
            // per fill of the cache.
            return (stringClass != null) ? stringClass: (stringClass = loadClass("java.lang.String")); 
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        /**
         * Maps a table row to its position in the data array, using the indexes kept by the base
         * model.
         */
        public int getRealRow(int row)
        {
            return super.indexes[row];
        }

        /**
         * Column 0 gives the task name and any other column its description; a null entry in the
         * array gives null.
         */
        public Object getRealValueAt(int rowIndex, int columnIndex)
        {
            SMTaskInfo curTask = null;
            String tmpString = null;
            if (!isMCPModel)
                curTask = dialog.tasks[rowIndex];
            else
                curTask = dialog.mcpTasks[rowIndex];
            if (curTask != null) {
                if (columnIndex == 0) {
                    tmpString = curTask.getName();
                } else
                    tmpString = curTask.getDescription();
            }
            return tmpString;
        }

        /**
         * Reports zero rows while the chosen array is still null, which is the case before the
         * first load finishes.
         */
        public int getRowCount() 
        {
            int lengthOfArray = 0;
            if (!isMCPModel) {
                if (dialog.tasks != null)
                    lengthOfArray = dialog.tasks.length;
            } else if (dialog.mcpTasks != null) {
                    lengthOfArray = dialog.mcpTasks.length;
            }
            return lengthOfArray;
        }
    }

    /**
     * Serves the object groups from the dialog's objectGroups array by data row, in the same way
     * the task model serves tasks.
     */
    static class OGTableModel extends CvBaseTableModel 
    {
        private final CgRequestUpdateDialog dialog;
        String[] columnNames;

        OGTableModel(CgRequestUpdateDialog d)
        {
            this.dialog = d;
            columnNames = new String[] {
                CgUtil.getI18nMsg("name"),
                CgUtil.getI18nMsg("description")
            };
        }

        public Class getColumnClass(int column) 
        {
            return (stringClass != null) ? stringClass: (stringClass = loadClass("java.lang.String"));
        }

        public int getColumnCount() 
        {
            return columnNames.length;
        }

        public String getColumnName(int column)
        {
            return columnNames[column];
        }

        public int getRealRow(int row)
        {
            return super.indexes[row];
        }

        public Object getRealValueAt(int rowIndex, int columnIndex)
        {
            // Only called for rows below getRowCount, which is zero while objectGroups is null, so
            // the array is set whenever this line runs.
            SMObjectGroupInfo og = dialog.objectGroups[rowIndex];
            String tmpString = null;
            if (og != null) {
                if (columnIndex == 0) {
                    tmpString = og.getName();
                } else
                    tmpString = og.getDescription();
            }
            return tmpString;
        }

        public int getRowCount() 
        {
            // Stays zero when the group fetch has not yet finished or failed on its first attempt.
            int lengthOfArray = 0;
            if (dialog.objectGroups != null)
                lengthOfArray = dialog.objectGroups.length;
            return lengthOfArray;
        }
    }
}
