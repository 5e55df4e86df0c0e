/*
 * A Swing window for browsing, creating, updating and deleting tasks through an SMTask service
 * handle. The constructor builds and shows the frame, then load() gets the shared task handle, the
 * task types and the task list on a worker thread and fills the type combo box on the event
 * thread. Picking a table row or a task type calls showEditor, which loads an editor factory class
 * by name, embeds the editor it returns and, for a saved task, has loadTask copy that task's data
 * into it. Add, Update and Delete gather input through getNewData, call the service on background
 * threads and finish with resetForm. The flags modified_, cleared_, currentRow_ and reloadNeeded_
 * decide when to ask before discarding edits, which buttons are enabled, and whether a database
 * change reloads the list at once or later.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMHandleRegistry;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorEx;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManagerEx;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.console.grouping.CgFieldValidator;
import com.sun.symon.base.console.grouping.CgGlassPane;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.manager.CmConsoleSession;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The UI for creating/maintaining tasks.
 */
public class CgTaskManager extends JFrame implements SMTaskEditorManagerEx,SMDBChangeListener
{
    /**
     * Key for the task handle in the "CONSOLE" handle registry; load() reuses a handle already
     * registered under it and only creates and registers a new SMTask when none is found.
     */
    private static final String TM_TASK = "TM_TASK";
    /**
     * Widths for the task type and task name labels, chosen by getTaskNameLabelWidth from the
     * current task type string, so that the label column fits that type's editor.
     */
    private static final int DEFAULT_TASK_NAME_LABEL_WIDTH = 120;
    private static final int MODULE_TASK_NAME_LABEL_WIDTH = 120;
    private static final int PROPERTY_TASK_NAME_LABEL_WIDTH = 140;
    private static final int TABLE_TASK_NAME_LABEL_WIDTH = 125;
    private static final int MCP_TASK_NAME_LABEL_WIDTH = 130;
    /**
     * Only reported through getTaskNameFieldWidth; the name field itself is sized in jbInit.
     */
    private static final int TASK_NAME_FIELD_WIDTH = 230;
    /**
     * Set when the console context has no API handle; the constructor then skips load(), so the
     * window opens empty.
     */
    private boolean testing_ = false;
    /**
     * Set by changed() when a database change arrives while the form is in use; the Reset button
     * reloads the list when it is set, and load() clears it.
     */
    private boolean reloadNeeded_ = false;
    /**
     * True after resetForm or a user edit to the name, false right after a table row is selected;
     * setModified enables Add only while this is true, so a loaded task can be saved as a new one
     * once its name has been edited.
     */
    boolean cleared_ = false;
    /**
     * Turned off while showEditor puts a name into the field, so that programmatic text does not
     * count as a user edit; it starts false, so typing before the first showEditor is ignored as
     * well.
     */
    boolean allowNameChangeNotification_ = false;
    /**
     * Installed as the name field's document in the constructor, before the document listener is
     * attached.
     */
    private CgFieldValidator nameValidator_ = new CgFieldValidator(32, 8L);
    /**
     * All task types from the service, fetched once by load(); resetForm picks the first entry
     * when no type is chosen yet.
     */
    private SMTaskType[] taskTypes_;
    /**
     * Type whose editor is shown; it drives the label widths and is written into the task built by
     * getNewData.
     */
    private SMTaskType taskType_;
    /**
     * True once the user has changed something since the last reset or row selection; while true,
     * closing, reset, row changes and type changes ask before discarding.
     */
    private boolean modified_ = false;
    /**
     * Editor component currently in the editor scroll pane, or null; editorEx_ refers to the same
     * object only when it also implements SMTaskEditorEx.
     */
    SMTaskEditor editor_;
    SMTaskEditorEx editorEx_;
    /**
     * Task service handle, obtained lazily by load() and shared through the handle registry.
     */
    SMTask taskHandle_;
    /**
     * API handle from the console context; null puts the window in testing_ mode.
     */
    private SMRawDataRequest handle_;
    /**
     * Full data of the task loaded for editing, or null for a new task; Update and Delete act on
     * it, and save() writes into it.
     */
    SMTaskData task_;
    /**
     * Table row whose task is being edited, or -1; it lets a repeated selection of the same row be
     * ignored and the selection be put back when the user keeps edits.
     */
    private int currentRow_ = -1;
	/**
	 * Combo box index last accepted, or -1; used to revert the combo box when the user keeps edits
	 * and to ignore events that report no real change.
	 */
	private int currentTaskTypeIndex_ = -1;
    JPanel buttonPanel_ = new JPanel();
    GridBagLayout buttonGridBagLayout_ = new GridBagLayout();
    JLabel statusLabel_ = new JLabel();
    BorderLayout borderLayout_ = new BorderLayout();
    JPanel closeButtonGridPanel_ = new JPanel();
    GridLayout buttonGridLayout_ = new GridLayout();
    JPanel mainPanel_ = new JPanel();
    GridBagLayout mainGridBagLayout_ = new GridBagLayout();
    CgTaskPanel taskPanel_ = new CgTaskPanel();
    JButton deleteButton_ = new JButton();
    JLabel taskTypeLabel_ = new JLabel();
    JComboBox taskTypeComboBox_ = new JComboBox();
    JLabel taskNameLabel_ = new JLabel();
    JTextField nameTextField_ = new JTextField();
    JScrollPane editorScrollPane_ = new JScrollPane();
    JLabel descriptionLabel_ = new JLabel();
    JScrollPane descriptionScrollPane_ = new JScrollPane();
    /**
     * The description gets its own CgFieldValidator document here, unlike the name field, which
     * gets its validator later with setDocument.
     */
    JTextArea descriptionTextArea_ = new JTextArea(new CgFieldValidator(256, 0L));
    JPanel editButtonPanel_ = new JPanel();
    JPanel editButtonInnerPanel_ = new JPanel();
    GridLayout editButtonInnerGridLayout_ = new GridLayout();
    JButton addButton_ = new JButton();
    JButton changeButton_ = new JButton();
    JButton closeButton_ = new JButton();
    JButton helpButton_ = new JButton();
    JButton resetButton_ = new JButton();
    /**
     * Read-only area showing the translated description of the selected task type; getBackground
     * is overridden so it always reports the look-and-feel colour for CheckBoxMenuItem background,
     * whatever setBackground stored.
     */
    JTextArea taskTypeDesc_ = new JTextArea()
    {
        private final String DESC_COL = "CheckBoxMenuItem.background";
        public Color getBackground()
        {
            return UIManager.getColor(DESC_COL);
        }
    };
    /**
     * Builds and shows the window, then starts loading tasks unless there is no API handle.
     */
    public CgTaskManager()
    {
        handle_ = SMConsoleContext.getInstance().
            getAPIHandle();
        if ( handle_ == null )
        {
            testing_ = true;
        }
        // The glass pane is what setBusy shows to block input while work runs.
        setGlassPane(new CgGlassPane());
        try
        {
            // Layout errors are only printed, and construction goes on with whatever layout was
            // built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The validator document must be installed before the listener is added below; setDocument
        // replaces the document, so a listener added earlier would stay on the discarded one.
        nameTextField_.setDocument(nameValidator_);
        nameTextField_.getDocument().addDocumentListener(new MyDocumentListener("name"));
        descriptionTextArea_.getDocument().addDocumentListener(new MyDocumentListener("description"));

        // listen for table row selection
        taskPanel_.getTable().getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    tableRowSelected(e);
                }
            }
        );

        // a change of the task list's type selection drops the current row
        taskPanel_.getTaskTypeComboBox().addItemListener(
            new ItemListener()
            {
                public void itemStateChanged(ItemEvent ie)
                {
                    // Only deselection matters here; the row is forgotten and Delete disabled, so
                    // nothing stays tied to a row that may be gone from the new list.
                    if (ie.getStateChange() == ItemEvent.DESELECTED)
                    {
                        deleteButton_.setEnabled(false);
                        currentRow_ = -1;
                    }
                }
            });

        // Replaces the placeholder texts that jbInit set with localized ones.
        localize();
        pack();
        setSize(850, 720);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the window on screen; for a 1280x1024 screen and the 850x720 size it lands at
        // (215, 152).
        setLocation(((int)(screenSize.getWidth() - getWidth())) / 2,
            ((int)(screenSize.getHeight() -
            getHeight())) / 2);
        getRootPane().setDefaultButton(addButton_);
        // The frame does not close by itself; closing goes through dispose(), where an unsaved
        // edit can cancel it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
                                {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });

        CgUtility.setLastEditedTask(""); // clear last created
        clearStatusMessage();
        this.setIconImage(CgUtility.getSunMCImage());
        // The window is visible before loading starts; load() then runs the service calls on a new
        // thread because this runs on the event thread in the usual case.
        setVisible(true);
        nameTextField_.requestFocus();
        if ( !testing_ )
        {
            load();
        }
    }

    /** close and clean up */
    public void dispose()
    {
        if ( modified_ &&
            !CgUtility.confirmDiscardChanges(this,
            CgUtility.getI18nMsg("standard.askDiscardChanges")) )
        {
            return;
        }
        if ( editor_ != null )
        {
            editor_.cleanup();
        }
        if ( taskHandle_ != null )
        {
            try
            {
                taskHandle_.removeDBChangeListener(this);
            }
            catch ( Exception ex )
            {
            }
        }
        super.dispose();
    }

    /**
     * Shows or hides the glass pane, so user input is blocked while a load, save or delete is
     * running.
     */
    public void setBusy(boolean busy)
    {
        CgUtility.setGlassPaneVisible(this, busy);
    }

    /**
     * Stores the flag and updates the buttons: Add needs modified and cleared_, Update needs
     * modified and a loaded task_. For example, right after a row is selected cleared_ is false,
     * so an editor change enables Update but not Add. Any new modification also clears the old
     * status message.
     */
    public void setModified(boolean modified)
    {
        this.modified_ = modified;
        if ( cleared_ &&
            modified )
        {
            addButton_.setEnabled(true);
        }
        else
        {
            addButton_.setEnabled(false);
        }
        changeButton_.setEnabled(modified && task_ != null);
        if ( modified )
        {
            clearStatusMessage();
        }
    }

    public void clearStatusMessage()
    {
        statusLabel_.setText("");
    }

    /**
     * Set the display message the status of an operation.
     */
    public void setStatusMessage(String m)
    {
        statusLabel_.setText(m);
    }

    /**
     * Returns the trimmed name, or an empty string when the field has no text, never null.
     */
    public String getTaskName()
    {
        if ( nameTextField_.getText() == null )
        {
            return "";
        }
        return nameTextField_.getText().trim();
    }

    /**
     * Gives both labels the same fixed width so the task type and task name rows stay aligned as
     * the type changes.
     */
    private void realignFields()
    {
        int w = getTaskNameLabelWidth();
        taskTypeLabel_.setMinimumSize(new Dimension(w, 18));
        taskTypeLabel_.setMaximumSize(new Dimension(w, 18));
        taskTypeLabel_.setPreferredSize(new Dimension(w, 18));
        taskNameLabel_.setMinimumSize(new Dimension(w, 18));
        taskNameLabel_.setMaximumSize(new Dimension(w, 18));
        taskNameLabel_.setPreferredSize(new Dimension(w, 18));

        taskTypeLabel_.revalidate();
        taskNameLabel_.revalidate();
        repaint();
    }

    /**
     * Maps the task type string to a label width; for example "Core_DataProperty" gives 140, and
     * no type or an unlisted type gives 120.
     */
    public int getTaskNameLabelWidth()
    {
        if ( taskType_ == null )
        {
            return DEFAULT_TASK_NAME_LABEL_WIDTH;
        }
        if ( taskType_.getTaskTypeString().equals("Core_Module") )
        {
            return MODULE_TASK_NAME_LABEL_WIDTH;
        }
        if ( taskType_.getTaskTypeString().equals("Core_DataProperty") )
        {
            return PROPERTY_TASK_NAME_LABEL_WIDTH;
        }
        if ( taskType_.getTaskTypeString().equals("Core_Table") )
        {
            return TABLE_TASK_NAME_LABEL_WIDTH;
        }
        if ( taskType_.getTaskTypeString().equals("Core_MCP") )
        {
            return MCP_TASK_NAME_LABEL_WIDTH;
        }
        return DEFAULT_TASK_NAME_LABEL_WIDTH;
    }

    public int getTaskNameFieldWidth()
    {
        return TASK_NAME_FIELD_WIDTH;
    }

    /**
     * Only name edits mark the form as modified, and only when they come from the user;
     * description edits do nothing here, so changing just the description does not enable Add or
     * Update. An extended editor is told the new trimmed name.
     */
    private void documentChanged(Object id)
    {
        if ( ( (String)id ).equals("name") )
        {
            if ( allowNameChangeNotification_ )
            {
                cleared_ = true;
                setModified(true);
                if ( editorEx_ != null )
                {
                    editorEx_.taskNameChanged(getTaskName());
                }
            }
        }
    }

    /**
     * Fills in the localized window title, labels, button texts and mnemonics; labels are tied to
     * their fields with setLabelFor so the mnemonic moves focus there.
     */
    private void localize()
    {
        setTitle(CgUtility.getI18nMsg("task.message.newTask"));
        deleteButton_.setText(CgUtility.getI18nMsg("task.deleteTask"));
        deleteButton_.setMnemonic(CgUtility.getMnemonic("task.deleteTask"));
        taskTypeLabel_.setText(CgUtility.getI18nMsg("task.selectTaskType") + ":");
        taskTypeLabel_.setLabelFor(taskTypeComboBox_);
        taskTypeLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.selectTaskType"));
        taskNameLabel_.setText(CgUtility.getI18nMsg("task.taskName") + ":");
        taskNameLabel_.setLabelFor(nameTextField_);
        taskNameLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.taskName"));
        descriptionLabel_.setText(CgUtility.getI18nMsg("standard.description") +
            " (" + CgUtility.getI18nMsg("standard.optional") + ")");
        descriptionLabel_.setLabelFor(descriptionTextArea_);
        descriptionLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("standard.description"));
        addButton_.setText(CgUtility.getI18nMsg("task.saveTask"));
        changeButton_.setText(CgUtility.getI18nMsg("task.updateTask"));
        changeButton_.setMnemonic(CgUtility.getMnemonic("task.updateTask"));
        resetButton_.setText(CgUtility.getI18nMsg("standard.resetForm"));
        resetButton_.setMnemonic(CgUtility.getMnemonic("standard.resetForm"));
        closeButton_.setText(CgUtility.getI18nMsg("message.close"));
        helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
        helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help"));
        this.getAccessibleContext().setAccessibleDescription(
            CgUtility.getI18nMsg("taskManager.window.description"));
    }

    /**
     * Fetches the task handle, the task types and the task list, then refills the form. The
     * service calls run on a new thread when called from the event thread, and on the caller's
     * thread otherwise.
     */
    final void load()
    {
        // Cleared first, so a change event that comes in during this load marks a reload as needed
        // again.
        reloadNeeded_ = false;

        Runnable r = new Runnable()
        {
            public void run()
            {
                setBusy(true);
                setStatusMessage(CgUtility.getI18nMsg("standard.loading") + "...");
                try
                {
                    if ( taskHandle_ == null )
                    {
                        taskHandle_ = (SMTask)SMHandleRegistry.getInstance("CONSOLE").getHandle(TM_TASK);
                        if ( taskHandle_ == null )
                        {
                            taskHandle_ = new SMTask(
                                SMConsoleContext.getInstance().getAPIHandle());
                            SMHandleRegistry.getInstance("CONSOLE").addHandle(TM_TASK, taskHandle_);
                        }
                        // The listener is added only when this window first gets its handle, so
                        // repeated loads do not register it again.
                        taskHandle_.addDBChangeListener(CgTaskManager.this);
                    }
                    if ( taskTypes_ == null )
                    {
                        // Task types are fetched only on the first successful load and kept after
                        // that.
                        taskTypes_ = CgUtility.getTaskTypes(taskHandle_);
                    }
                    taskPanel_.load(taskHandle_);
                    currentRow_ = -1;
                }
                catch ( SMAPIException e )
                {
                    setBusy(false);
                    CgUtility.showErrorMessage(CgUtility.getI18nMsg("task.noService"));
                    return;
                }
                Runnable doWork = new Runnable()
                {
                    public void run()
                    {
                        // Types are added only when the combo box is empty, so later reloads do
                        // not add duplicates.
                        if ( taskTypeComboBox_.getItemCount() == 0 )
                        {
                            for ( int i = 0; i < taskTypes_.length; ++i )
                            {
                                taskTypeComboBox_.addItem(taskTypes_[i]);
                            }
                        }
                        resetForm();
                        setBusy(false);
                        deleteButton_.setEnabled(false);
                    }
                };
                // The combo box and form are changed on the event thread, after the service calls
                // have finished.
                SwingUtilities.invokeLater(doWork);
            }
        };

        if ( SwingUtilities.isEventDispatchThread() )
        {
            new Thread(r).start();
        }
        else
        {
            r.run(); // already working in a separate thread
        }
    }

    /**
     * Reads the named task from the service on a new thread, puts its description in the form and
     * hands its operations to the current editor. An SMAPIException only shows an incomplete-data
     * message, and any other failure shows its message; the busy state is cleared in every case.
     */
    private void loadTask(final String name)
    {
        Thread busy = new Thread()
        {
            public void run()
            {
                setBusy(true);
                setStatusMessage(CgUtility.getI18nMsg("standard.loading") + "...");
                try
                {
                    task_ = (SMTaskData)taskHandle_.getTask(name);
                    descriptionTextArea_.setText(task_.getDescription());
                    if ( editor_ != null )
                    { // this so we don't get modified=true when setting
                        // up a newly selected task to edit
                        setModified(false);
                        editor_.setOperationData(task_.getOperations());
                    }
                }
                catch ( SMAPIException e )
                {
                    setStatusMessage(CgUtility.getI18nMsg("task.incompleteData"));
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                    setStatusMessage("error: " + e.getMessage());
                }
                finally
                {
                    setBusy(false);
                }
            }
        };
        busy.start();
    }
    /** initialize the GUI */
    private void jbInit() throws Exception
    {
        buttonPanel_.setLayout(buttonGridBagLayout_);
        statusLabel_.setText("status");
        this.getContentPane().setLayout(borderLayout_);
        closeButtonGridPanel_.setLayout(buttonGridLayout_);
        buttonGridLayout_.setColumns(2);
        buttonGridLayout_.setHgap(5);
        buttonGridLayout_.setVgap(5);
        mainPanel_.setLayout(mainGridBagLayout_);
        deleteButton_.setEnabled(false);
        deleteButton_.setText("delete");
        deleteButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deleteButton__actionPerformed(e);
            }
        });
        taskTypeLabel_.setText("taskType");
        taskNameLabel_.setText("taskName");
        taskTypeLabel_.setMinimumSize(new Dimension(80, 18));
        taskTypeLabel_.setMaximumSize(new Dimension(80, 18));
        taskTypeLabel_.setPreferredSize(new Dimension(80, 18));
        taskNameLabel_.setMinimumSize(new Dimension(80, 18));
        taskNameLabel_.setMaximumSize(new Dimension(80, 18));
        taskNameLabel_.setPreferredSize(new Dimension(80, 18));
        // The editor pane never shows scroll bars, so the editor is laid out to the space it is
        // given.
        editorScrollPane_.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        editorScrollPane_.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        editorScrollPane_.setBorder(null);
        editorScrollPane_.setMinimumSize(new Dimension(24, 100));
        editorScrollPane_.setPreferredSize(new Dimension(4, 100));
        descriptionLabel_.setText("description");
        taskPanel_.setMinimumSize(new Dimension(324, 150));
        descriptionScrollPane_.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descriptionScrollPane_.setMinimumSize(new Dimension(370, 38));
        descriptionScrollPane_.setPreferredSize(new Dimension(570, 38));
        buttonPanel_.setBorder(BorderFactory.createEmptyBorder(10, 12, 12, 12));
        mainPanel_.setAlignmentX((float)0.0);
        mainPanel_.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));
        descriptionTextArea_.setText("");
        descriptionTextArea_.setPreferredSize(new Dimension(570, 18));
        descriptionTextArea_.setWrapStyleWord(true);
        descriptionTextArea_.setLineWrap(true);
        descriptionTextArea_.setMinimumSize(new Dimension(370, 18));
        taskTypeComboBox_.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                taskTypeComboBox__itemStateChanged(e);
            }
        });
        nameTextField_.setText("");
        nameTextField_.setMinimumSize(new Dimension(250, 23));
        nameTextField_.setPreferredSize(new Dimension(250, 23));
        editButtonInnerPanel_.setLayout(editButtonInnerGridLayout_);
        addButton_.setEnabled(false);
        addButton_.setText("newTask");
        addButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                addButton__actionPerformed(e);
            }
        });
        changeButton_.setEnabled(false);
        changeButton_.setText("updateTask");
        changeButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                changeButton__actionPerformed(e);
            }
        });
        closeButton_.setText("close");
        closeButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeButton__actionPerformed(e);
            }
        });

        helpButton_.setText("help");

        // support ESC as close
        closeButton_.registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeButton__actionPerformed(e);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        helpButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                helpButton__actionPerformed(e);
            }
        });
        editButtonInnerGridLayout_.setColumns(3);
        editButtonInnerGridLayout_.setHgap(5);
        resetButton_.setText("reset");
        resetButton_.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                resetButton__actionPerformed(e);
            }
        });
        taskTypeDesc_.setEditable(false);
        taskTypeDesc_.setWrapStyleWord(true);
        taskTypeDesc_.setLineWrap(true);
        taskTypeDesc_.setText("Task Description");
        taskTypeDesc_.setBackground(UIManager.getColor("CheckBoxMenuItem.background"));
        taskTypeDesc_.setFont(new java.awt.Font("Dialog", 0, 12));
        this.getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
        buttonPanel_.add(closeButtonGridPanel_,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        closeButtonGridPanel_.add(closeButton_, null);
        closeButtonGridPanel_.add(helpButton_, null);
        buttonPanel_.add(editButtonPanel_,
            new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        editButtonPanel_.add(editButtonInnerPanel_, null);
        editButtonInnerPanel_.add(addButton_, null);
        editButtonInnerPanel_.add(changeButton_, null);
        editButtonInnerPanel_.add(resetButton_, null);
        buttonPanel_.add(statusLabel_,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(mainPanel_, BorderLayout.CENTER);
        mainPanel_.add(taskPanel_,
            new GridBagConstraints(0, 0, 3,
            1, 1.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel_.add(taskTypeLabel_,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(8, 0, 10, 0), 0, 0));
        mainPanel_.add(taskTypeComboBox_,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(8, 0, 10, 0), 0, 0));
        mainPanel_.add(taskNameLabel_,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(17, 0, 0, 0), 0, 0));
        mainPanel_.add(nameTextField_,
            new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(17, 0, 0, 0), 0, 0));
        mainPanel_.add(editorScrollPane_,
            new GridBagConstraints(0, 3, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel_.add(descriptionLabel_,
            new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 3, 0));
        mainPanel_.add(deleteButton_,
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.NONE, new Insets(36, 10, 0, 0), 0, 0));
        mainPanel_.add(descriptionScrollPane_,
            new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel_.add(taskTypeDesc_,
            new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
        descriptionScrollPane_.getViewport().add(descriptionTextArea_, null);
    }

    /**
     * Finds the first task type whose type string equals the given one and shows its editor,
     * loading the named task. When no type matches, the editor area is emptied and a no-editor
     * message is shown.
     */
    private void showEditor(String type, String name)
    {
        for ( int i = 0; i < taskTypes_.length; ++i )
        {
            if ( taskTypes_[i].getTaskTypeString().equals(type) )
            {
                showEditor(taskTypes_[i], name, true);
                return;
            }
        }
        // no known task type matches: show no editor
        showEditor((SMTaskType)null, name, false);
        setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
    }

    /**
     * Forces the editor viewport to lay out and repaint again after an editor was added or
     * removed.
     */
    private void repaintEditor()
    {
        editorScrollPane_.getViewport().invalidate();
        editorScrollPane_.getViewport().validate();
        editorScrollPane_.getViewport().repaint();
    }

    /**
     * Replaces the current editor with a new one for the given type and puts the name in the form.
     * A null type, a factory class that cannot be loaded or instantiated, or a factory that
     * returns null or a non-Component leaves the editor area empty. The task is loaded only when
     * asked to, when a table task is selected and when the name is not empty.
     */
    private void showEditor(SMTaskType type, String name, boolean loadIfAppropriate)
    {
        if ( editor_ != null )
        {
            // dispose any resources used if necessary
            editor_.cleanup();
            // The old editor is cleaned up and removed before a new one is made, so only one
            // editor is ever in the viewport.
            editorScrollPane_.getViewport().remove((Component)editor_);
            editor_ = null;
            editorEx_ = null;
        }
        // Notification is off while the name is set, so showing a task does not count as a user
        // edit.
        allowNameChangeNotification_ = false;
        nameTextField_.setText(name);
        allowNameChangeNotification_ = true;
        // The description is cleared here; loadTask puts the loaded task's description back when a
        // task is loaded.
        descriptionTextArea_.setText("");
        this.taskType_ = type;
        realignFields();
        if ( taskType_ == null )
        {
            repaintEditor();
            return;
        }
        // create an editor using taskType_
        String consoleClassName = taskType_.getConsoleClassName();
        SMTaskEditorFactory factory;
        try
        {
            // The factory class named by the task type is loaded through the class loader for the
            // API handle and created with its no-argument constructor; any failure ends up in the
            // catch below.
            factory = (SMTaskEditorFactory)BsRMIClassLoader
                .getClassLoader(SMConsoleContext.getInstance().getAPIHandle().getHandle())
                .loadClass(consoleClassName, true).newInstance();
        }
        catch ( Exception e )
        {
            setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
            System.err.println(e);
            repaintEditor();
            return;
        }
        Component comp = null;
        SMTaskEditor guiEditor = null;
        if ( factory != null )
        {
            // The factory gets this window as the editor's manager, the task handle and the raw
            // data handle.
            guiEditor = factory.
                getInstance(this, taskHandle_, handle_, false);
            if ( guiEditor == null )
            {
                setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
            }
            else if ( !(guiEditor instanceof Component) )
            {
                System.out.println("Task editor must be a subclass of Component");
            }
            else
            {
                comp = (Component)guiEditor;
                if ( loadIfAppropriate && taskPanel_.getSelectedTask() != null &&
                    name != null && !name.equals("") )
                {
                    loadTask(name);
                }
            }
        }
        // The editor is installed only when it is a Component; otherwise editor_ stays null, and
        // getNewData later reports that there is no editor.
        if ( comp != null )
        {
            editorScrollPane_.getViewport().add(comp);
            editor_ = guiEditor;
            if ( editor_ instanceof SMTaskEditorEx )
            {
                editorEx_ = (SMTaskEditorEx)editor_;
            }
        }
        repaintEditor();
    }

    /**
     * Creates a new task or updates the loaded one on a background thread, then resets the form.
     * For an update with a loaded task, a clone with the same object ID is kept as a backup, the
     * new name, description and operations are copied into task_, and task_ itself is sent so that
     * its object ID goes with the update. If the service call fails, task_ is put back to the
     * backup and an add or save error is shown. A null task does nothing.
     */
    private void save(boolean isNew, SMTaskData aTask)
    {
        if ( aTask == null )
        {
            return;
        }
        SMTaskData task = null;
        if ( !isNew )
        {
            if ( task_ != null )
            {
                task = (SMTaskData)task_.clone();
                task.setObjectID(task_.getObjectID());
                try
                {
                    task_.setName(aTask.getName());
                    task_.setDescription(aTask.getDescription());
                    task_.setOperations(aTask.getOperations());
                }
                catch ( SMLengthException ex )
                {
                }
                aTask = task_;
            }
        }
        SMTaskData backup = task;

        final SMTaskData newData = aTask;
        final boolean new_task = isNew;
        final SMTaskData backupTask = backup;
        setBusy(true);
        setStatusMessage(CgUtility.getI18nMsg("standard.saving") + "...");
        Thread runner = new Thread()
        {
            public void run()
            {
                try
                {
                    if ( new_task )
                    {
                        taskHandle_.createTask(newData);
                    }
                    else
                    {
                        taskHandle_.updateTask(newData);
                    }
                }
                catch ( SMAPIException re )
                {
                    // keep the task as it was before the failed update
                    if ( !new_task && backupTask != null )
                    {
                        task_ = backupTask;
                    }
                    setBusy(false);
                    if ( new_task )
                    {
                        setStatusMessage(CgUtility.getI18nMsg("task.cannotAdd"));
                    }
                    else
                    {
                        setStatusMessage(CgUtility.getI18nMsg("task.cannotSave"));
                    }
                    return;
                }
                if ( new_task )
                {
                    // Only new tasks are recorded as the last edited task.
                    CgUtility.setLastEditedTask(newData.getName());
                }
                resetForm();
                setBusy(false);
                setStatusMessage(CgUtility.getI18nMsg("task.saved"));
            }
        };
        runner.start();
    }

    /**
     *  get the task data from the fields in the gui
     *
     *  @return task object with the fields set by the user, or null if the input is incomplete
     */
    private SMTaskData getNewData()
    {
        clearStatusMessage();
        if ( nameTextField_.getText() == null ||
            nameTextField_.getText().trim().equals("") )
        {
            setStatusMessage(CgUtility.getI18nMsg("task.taskNameRequired"));
            Toolkit.getDefaultToolkit().beep();
            return null;
        }
        if ( editor_ == null )
        {
            setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
            Toolkit.getDefaultToolkit().beep();
            return null;
        }
        // validate the fields in the editor
        if ( !editor_.validateData() )
        {
            Toolkit.getDefaultToolkit().beep();
            return null;
        }
        SMTaskOperationData[] operations = editor_.getOperationData();
        if ( operations == null ||
            operations.length == 0 )
        {
            setStatusMessage(CgUtility.getI18nMsg("task.incompleteData"));
            Toolkit.getDefaultToolkit().beep();
            return null;
        }
        SMTaskData aTask = new SMTaskData();
        try
        {
            aTask.setName(nameTextField_.getText().trim());
            aTask.setDescription(descriptionTextArea_.getText().trim());
        }
        catch ( SMLengthException ex )
        {
        }
        aTask.setTaskType(taskType_.getTaskTypeString());
        aTask.setOperations(operations);
        return aTask;
    }
    /**
     * reset the form to its default state
     */
    final void resetForm()
    {
        if ( taskType_ == null &&
            taskTypes_ != null )
        {
            taskType_ = taskTypes_[0];
            taskTypeComboBox_.setSelectedIndex(0);
        }
        showEditor(taskType_, null, false);
        task_ = null;
        addButton_.setEnabled(false);
        changeButton_.setEnabled(false);
        taskTypeComboBox_.setEnabled(true);
        taskPanel_.getTable().clearSelection();
        deleteButton_.setEnabled(false);
        clearStatusMessage();
        currentRow_ = -1;
        cleared_ = true;
        modified_ = false;
        nameTextField_.requestFocus();
    }

    /**
     * For implementation of SMDBChangeListener.
     */
    public void changed(SMDBChangeEvent e) throws SMAPIException
    {
        if ( !modified_ &&
            taskPanel_.getSelectedRow() < 0 )
        {
            load();
        }
        else
        {
            reloadNeeded_ = true;
        }
    }
    /**
     * Show the editor and set the task type dropdown of the task selected in list
     */
    private void tableRowSelected(ListSelectionEvent e)
    {
        if ( e.getValueIsAdjusting() )
        {
            return;
        }
        int index = taskPanel_.getSelectedRow();
        if ( index < 0 )
        {
            currentRow_ = -1;
            return;
        }
        if ( currentRow_ == index )
        {
            return;
        }
        if ( modified_ &&
            !CgUtility.confirmDiscardChanges(this,
            CgUtility.getI18nMsg("standard.askDiscardChanges")) )
        {
            // The user kept their edits, so the table selection is moved back to the row being
            // edited. A reload that was deferred while editing stays pending until the form is reset.
            taskPanel_.selectRow(currentRow_);
            return;
        }
        cleared_ = false;
        // Done before showEditor so that the row switch itself never counts as an edit.
        setModified(false); // get task is not an edit operation
        currentRow_ = index;
        deleteButton_.setEnabled(true);
        SMTaskInfo aTask = taskPanel_.getSelectedTask();
        showEditor(aTask.getTaskTypeString(), aTask.getName());
        taskTypeComboBox_.setEnabled(false);
        taskTypeComboBox_.setSelectedItem(taskType_);
    }

    /**
     * Closing goes through dispose(), which asks before throwing away unsaved changes.
     */
    void closeButton__actionPerformed(ActionEvent e)
    {
        dispose();
    }
    /** Delete the selected task  */
    void deleteButton__actionPerformed(ActionEvent e)
    {
        if ( task_ == null )
        {
            return;
        }
        if ( !CgUtility.confirmDelete(this,
            CgUtility.getI18nMsg("task.askTaskDelete")) )
        {
            return;
        }
        setBusy(true);
        setStatusMessage(CgUtility.getI18nMsg("standard.deleting") + "...");
        Thread busy = new Thread()
        {
            public void run()
            {
                try
                {
                    taskHandle_.deleteTask(task_.getName());
                }
                catch ( SMAPIException re )
                {
                    setStatusMessage(CgUtility.getI18nMsg("task.cannotDelete"));
                    setBusy(false);
                    return;
                }
                finally
                {
                    setModified(false);
                }
                resetForm();
                setBusy(false);
                setStatusMessage(CgUtility.getI18nMsg("task.deleted"));
            }
        };
        busy.start();
    }

    /**
     * Handles a new task type selection. Deselect events and selections of the index already
     * accepted are ignored, which keeps the revert below from starting this again. If the user
     * keeps unsaved edits, the previous index is selected again. Otherwise the translated type
     * description is shown and, when no table task is selected, the editor is rebuilt for the new
     * type while the typed name is kept.
     */
    void taskTypeComboBox__itemStateChanged(ItemEvent e)
    {
        if ( e.getStateChange() == ItemEvent.DESELECTED ) /*
                                                            * we'll care about the ITEM_STATE_CHANGED for the selected
                                                            * one
                                                            */
        {
            return;
        }
        if ( currentTaskTypeIndex_ == taskTypeComboBox_.getSelectedIndex() )
        {
            return; // no change, avoid infinite loop below when changing selection
        }
        if ( modified_ &&
            !CgUtility.confirmDiscardChanges(this,
            CgUtility.getI18nMsg("standard.askDiscardChanges")) )
        {
            if ( currentTaskTypeIndex_ >= 0 )
            {
                taskTypeComboBox_.setSelectedIndex(currentTaskTypeIndex_);
            }
            return;
        }
        currentTaskTypeIndex_ = taskTypeComboBox_.getSelectedIndex();

		String description = ((SMTaskType)taskTypeComboBox_.getSelectedItem()).getTaskTypeDescriptionKey();
        // A null or empty description key leaves the description area blank instead of being
        // translated.
        if (description != null && !description.equals("")){
        	description = UcInternationalizer.translateKey(description);
        	taskTypeDesc_.setText(description);
        }
        else
        	taskTypeDesc_.setText("");
        if ( taskPanel_.getSelectedTask() == null )
        {
            showEditor((SMTaskType)taskTypeComboBox_.getSelectedItem(), getTaskName(), false);
        }
    }

    /**
     * Clears the form after asking about unsaved changes, then runs a reload that changed()
     * deferred, if one is pending.
     */
    void resetButton__actionPerformed(ActionEvent e)
    {
        clearStatusMessage();
        if ( modified_ &&
            !CgUtility.confirmDiscardChanges(this,
            CgUtility.getI18nMsg("standard.askDiscardChanges")) )
        {
            return;
        }
        resetForm();
        if ( reloadNeeded_ )
        {
            load();
        }
    }

    /**
     * Update the loaded task with the form data; a null from getNewData means the problem has
     * already been reported.
     */
    void changeButton__actionPerformed(ActionEvent e)
    {
        SMTaskData newData = getNewData();
        if ( newData == null )
        {
            return;
        }
        save(false, newData);
    }

    /**
     * Save the form data as a new task; a null from getNewData means the problem has already been
     * reported.
     */
    void addButton__actionPerformed(ActionEvent e)
    {
        SMTaskData newData = getNewData();
        if ( newData == null )
        {
            return;
        }
        save(true, newData);
    }

    /**
     * Sends every kind of document change, whether insert, remove or attribute change, to
     * documentChanged along with the id it was made with ("name" or "description").
     */
    class MyDocumentListener implements DocumentListener
    {
        private Object id_;
        public MyDocumentListener(Object id)
        { // tell the other side what changed
            id_ = id;
        }
        public void insertUpdate(DocumentEvent e)
        {
            documentChanged(id_);
        }
        public void removeUpdate(DocumentEvent e)
        {
            documentChanged(id_);
        }
        public void changedUpdate(DocumentEvent e)
        {
            documentChanged(id_);
        }
    }

    /**
     * Opens the help topic for this window through the console session.
     */
    void helpButton__actionPerformed(ActionEvent e)
    {
        CmConsoleSession.getInstance().launchHelp("grouping-task-manager-help");
    }
}
