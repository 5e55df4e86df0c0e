/*
 * A Swing window that lists stored tasks, hosts a type-specific task editor, and adds, updates or
 * deletes tasks through a shared SMTask handle. load() gets the handle and the task types, fills
 * the type combo box and resets the form; it runs on a new thread when called from the event
 * thread. Selecting a table row calls showEditor, which creates the editor from its class name and
 * starts LoadTaskThread to read the task into task_. Saving and deleting run on SaveThread and
 * DeleteThread, which work directly on the package-visible fields. modified_, cleared_,
 * currentRow_ and currentTaskTypeIndex_ together decide when to ask before discarding edits and
 * which buttons are enabled.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.bootstrap.BsRMIClassLoader;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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

public class CgTaskManager extends JFrame implements SMTaskEditorManagerEx, SMDBChangeListener{

    
    /**
     * Key under which the SMTask handle is stored in the "CONSOLE" handle registry, so a later
     * load finds and reuses the registered handle instead of creating another.
     */
    private static final String TM_TASK = "TM_TASK";
    
    /**
     * Label widths in pixels, picked per task type by getTaskNameLabelWidth and applied to both
     * the type and name labels by realignFields.
     */
    private static final int DEFAULT_TASK_NAME_LABEL_WIDTH = 120;
    private static final int MODULE_TASK_NAME_LABEL_WIDTH = 120;
    private static final int PROPERTY_TASK_NAME_LABEL_WIDTH = 110;
    private static final int TABLE_TASK_NAME_LABEL_WIDTH = 125;
    private static final int MCP_TASK_NAME_LABEL_WIDTH = 130;
    
    private static final int TASK_NAME_FIELD_WIDTH = 230;

    /**
     * True when the console context gives no API handle; the constructor then skips load().
     */
    private boolean testing_ = false;
    /**
     * Set when a DB change arrives while edits are pending or a row is selected. Reset then runs
     * the deferred load.
     */
    private boolean reloadNeeded_ = false;
    /**
     * True while the form shows no loaded task (after resetForm) or once the name has been edited;
     * setModified enables the save button only when this and modified_ are both true.
     */
    boolean cleared_ = false;
    
    // A notification is sent when the name changes. However, if the change
    // is due to a load, do not send a notification. 
    // This variable is used since SwingUtilities.invokeLater is used,
    // we have to keep track via a variable since the notification happens
    // asynchronously 
    
    boolean allowNameChangeNotification_ = false;
    
    
    private CgFieldValidator nameValidator_ = new CgFieldValidator(32, 8L);
    
    /**
     * Fetched once, on the first successful load; the combo box is filled from it in the same
     * order, so a combo index is also an index into this array.
     */
    private SMTaskType[] taskTypes_;
    private SMTaskType taskType_;
    
    private boolean modified_ = false;
    
    /**
     * The editor currently shown in editorScrollPane_, or null. editorEx_ is the same object when
     * it also implements SMTaskEditorEx, and is null otherwise; SaveThread and DeleteThread choose
     * their path based on it.
     */
    SMTaskEditor editor_;
    SMTaskEditorEx editorEx_;
    SMTask taskHandle_;
    private SMRawDataRequest handle_;

    /**
     * Task read by LoadTaskThread for the selected row; resetForm sets it to null, and update and
     * delete act only on it.
     */
    SMTaskData task_;

    /**
     * Table row whose task is in the form, or -1 for none. It lets repeated selection events for
     * the same row be ignored, and it lets the previous row be selected again when the user keeps
     * their edits.
     */
    private int currentRow_ = -1;
    /**
     * Combo index of the last type that was accepted, or -1 before the first one; used the same
     * way as currentRow_.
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
    JTextArea descriptionTextArea_ = new JTextArea(new CgFieldValidator(256, 0L));
    JPanel editButtonPanel_ = new JPanel();
    JPanel editButtonInnerPanel_ = new JPanel();
    GridLayout editButtonInnerGridLayout_ = new GridLayout();
    JButton addButton_ = new JButton();
    JButton changeButton_ = new JButton();
    JButton closeButton_ = new JButton();
    JButton helpButton_ = new JButton();
    JButton resetButton_ = new JButton();
    JTextArea taskTypeDesc_ = new TaskTypeDescArea(this);
    
    public CgTaskManager() {
	handle_ = SMConsoleContext.getInstance().getAPIHandle();
	
	if(handle_ == null) {
	    // We are testing locally
	    testing_ = true;
	}
	
	// The glass pane is what setBusy shows and hides to block input during background work.
	setGlassPane(new CgGlassPane());
	
	try {
	    jbInit();
	}catch(Exception e)   {
	    e.printStackTrace();
	}
	
	// The validating document has to be installed before the listener is added, because a listener
	// added to the field's default document would be lost when that document is replaced.
	nameTextField_.setDocument(nameValidator_);
	nameTextField_.getDocument().addDocumentListener(new MyDocumentListener("name"));
	descriptionTextArea_.getDocument().addDocumentListener(new MyDocumentListener("description"));
	
	taskPanel_.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		tableRowSelected(e);
	    }
	});
	
	// This is the task panel's own type filter, not taskTypeComboBox_. Once the table is filtered,
	// no row stays selected, so delete is disabled and currentRow_ is cleared.
	taskPanel_.getTaskTypeComboBox().addItemListener(new ItemListener() {
	   public void itemStateChanged(ItemEvent e) {
	       if(e.getStateChange() == ItemEvent.DESELECTED) {
		   // When filtering types, there is no valid selected task
		   deleteButton_.setEnabled(false);
		   currentRow_ = -1;
	       }
	   } 
	});

	
	localize();
	
	pack();
	
	// Overrides the packed size. The centring below then works from these values: on a 1280x1024
	// screen the window is placed at (265, 187).
	setSize(750, 650);

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((int)(screenSize.getWidth() - this.getWidth()) / 2,
                                (int)(screenSize.getHeight() - this.getHeight()) / 2);

        getRootPane().setDefaultButton(addButton_);
        // Closing does nothing by default, so the window listener sends it through dispose(),
        // which can ask about unsaved edits and cancel the close.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CloseWindowListener(this));
        
        CgUtility.setLastEditedTask("");

        clearStatusMessage();
        setIconImage(CgUtility.getSunMCImage());
        setVisible(true);

	nameTextField_.requestFocus();
	
	if (!testing_) {
	    load();
	}
    }
    

    /**
     * Closes only when there are no unsaved edits or the user agrees to discard them. If the user
     * declines, the method returns and the window stays open. The editor is cleaned up and the DB
     * listener is detached so changed() no longer fires; any failure while detaching is ignored.
     */
    public void dispose() {
	if(modified_) {
	    if(!CgUtility.confirmDiscardChanges(this, 
			CgUtility.getI18nMsg("standard.askDiscardChanges")))
	    {
		return;
	    }
	}
	
	if(editor_ != null)  {
	    editor_.cleanup();
	}
	
	if(taskHandle_ != null) {
	    try {
		taskHandle_.removeDBChangeListener(this);
	    }
	    catch(Exception e) {}
	}
	
	super.dispose();
    }
    
    public void setBusy(boolean busy) {
	CgUtility.setGlassPaneVisible(this, busy);
    }
    
    /**
     * The save button is enabled only for a modification when cleared_ is set; any other call
     * disables it. Example: a name edit after reset gives cleared_=true and modified=true, so save
     * is enabled, while a freshly loaded task gives false, so it is disabled.
     */
    public void setModified(boolean modified) {
	modified_ = modified;
	if(cleared_ && modified_) {
	    // When task is deselected
	    addButton_.setEnabled(true);
	}
	else {
	    // When task is selected
	    addButton_.setEnabled(false);
	}
	
	if(modified_ == true) {
	    clearStatusMessage();
	}
    }

    public void clearStatusMessage() {
	statusLabel_.setText("");
    }
    
    public void setStatusMessage(String message) {
	statusLabel_.setText(message);
    }
    
    /**
     * Returns the name field's text trimmed, or "" when getText gives null.
     */
    public String getTaskName() {
	if(nameTextField_.getText() == null) {
	    return "";
	}
	
	return nameTextField_.getText().trim();
    }
    
    private void realignFields() {
	    int labelWidth = getTaskNameLabelWidth();
	    taskTypeLabel_.setMinimumSize(new Dimension(labelWidth, 18));
	    taskTypeLabel_.setMaximumSize(new Dimension(labelWidth, 18));
	    taskTypeLabel_.setPreferredSize(new Dimension(labelWidth, 18));
	    
	    taskNameLabel_.setMinimumSize(new Dimension(labelWidth, 18));
	    taskNameLabel_.setMaximumSize(new Dimension(labelWidth, 18));
	    taskNameLabel_.setPreferredSize(new Dimension(labelWidth, 18));

	    taskTypeLabel_.revalidate();
	    taskNameLabel_.revalidate();
	    this.repaint();
    }


    /**
     * Picks the label width from the current type string. For example, "Core_Table" gives 125, and
     * no type or an unlisted type gives 120.
     */
    public int getTaskNameLabelWidth() {
	
	if(taskType_ == null) {
	    return DEFAULT_TASK_NAME_LABEL_WIDTH;
	}
	
	if(taskType_.getTaskTypeString().equals("Core_Module")) {
	    return MODULE_TASK_NAME_LABEL_WIDTH;
	}
	
	if(taskType_.getTaskTypeString().equals("Core_DataProperty")) {
	    return PROPERTY_TASK_NAME_LABEL_WIDTH;
	}
	
	if(taskType_.getTaskTypeString().equals("Core_Table")) {
	    return TABLE_TASK_NAME_LABEL_WIDTH;
	}
	
	if(taskType_.getTaskTypeString().equals("Core_MCP")) {
	    return MCP_TASK_NAME_LABEL_WIDTH;
	}

	return DEFAULT_TASK_NAME_LABEL_WIDTH;
    }

  

    public int getTaskNameFieldWidth() {
	return TASK_NAME_FIELD_WIDTH;
    }

    /**
     * Only name edits are reported, and only while allowNameChangeNotification_ is true, so text
     * that showEditor or LoadTaskRunnable sets is ignored. Description edits never mark the form
     * modified. A reported edit sets cleared_, so the task can be saved as new, and the name is
     * passed on to an extended editor.
     */
    private void documentChanged(Object id) {
	if (id.equals("name") && allowNameChangeNotification_) {
	    cleared_ = true;
	    setModified(true);
	    if(editorEx_ != null) {
		editorEx_.taskNameChanged(getTaskName());
	    }
	}
    }

    
    /**
     * Replaces the placeholder texts that jbInit sets with localized labels and mnemonics.
     */
    private void localize() {
	setTitle(CgUtility.getI18nMsg("task.newTask"));
	
	deleteButton_.setText(CgUtility.getI18nMsg("task.deleteTask"));
	deleteButton_.setMnemonic(CgUtility.getMnemonic("task.deleteTask"));
	
	taskTypeLabel_.setText(CgUtility.getI18nMsg("task.selectTaskType")+":");	
	taskTypeLabel_.setLabelFor(taskTypeComboBox_);
	taskTypeLabel_.setDisplayedMnemonic(
	    CgUtility.getMnemonic("task.selectTaskType"));
	
	taskNameLabel_.setText(CgUtility.getI18nMsg("task.taskName")+":");
	taskNameLabel_.setLabelFor(nameTextField_);
	taskNameLabel_.setDisplayedMnemonic(
	    CgUtility.getMnemonic("task.taskName"));
	
	descriptionLabel_.setText(
	    CgUtility.getI18nMsg("standard.description") + " (" +
	    CgUtility.getI18nMsg("standard.optional") + ")");
	 
	descriptionLabel_.setLabelFor(descriptionTextArea_);
	descriptionLabel_.setDisplayedMnemonic(
	    CgUtility.getMnemonic("standard.description"));
	  
	addButton_.setText(CgUtility.getI18nMsg("task.saveTask"));
	
	changeButton_.setText(CgUtility.getI18nMsg("task.updateTask"));
	changeButton_.setMnemonic(
	    CgUtility.getMnemonic("task.updateTask"));
	
	resetButton_.setText(CgUtility.getI18nMsg("standard.resetForm"));
	resetButton_.setMnemonic(
	    CgUtility.getMnemonic("standard.resetForm"));
	
	closeButton_.setText(CgUtility.getI18nMsg("message.close"));
	
	helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
	helpButton_.setMnemonic(
	    CgUtility.getMnemonic("standard.help"));
    }
    

    /**
     * Clearing the flag first means a DB change that arrives during this load sets it again, so a
     * newer reload is not lost.
     */
    final void load() {
	
	reloadNeeded_ = false;
	
	 Runnable loadThread = new Runnable()  {
	    public void run() {

		setBusy(true);
		setStatusMessage(CgUtility.getI18nMsg("standard.loading") + "...");
		
		try {		
		    // The handle is obtained and the DB listener registered only once per window; later
		    // loads reuse taskHandle_.
		    if(taskHandle_ == null) {
			taskHandle_ = (SMTask)SMHandleRegistry.getInstance("CONSOLE").getHandle(TM_TASK);
			if(taskHandle_ == null) {
			    taskHandle_ = new SMTask(SMConsoleContext.getInstance().getAPIHandle());
			    SMHandleRegistry.getInstance("CONSOLE").addHandle(TM_TASK, taskHandle_);
			} 
			taskHandle_.addDBChangeListener(CgTaskManager.this);	
		    }
		
		    if(taskTypes_ == null) {
			taskTypes_ = CgUtility.getTaskTypes(taskHandle_);
		    }
		    
		    taskPanel_.load(taskHandle_);
		    
		    currentRow_ = -1;
		    
		} catch (SMAPIException e) {
		    setBusy(false);
		    clearStatusMessage();
		    CgUtility.showErrorMessage(CgUtility.getI18nMsg("task.noService"));
		    return;
		}
		
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {		    
			// The combo box is filled only when empty, so reloads do not add the types a second
			// time.
			if (taskTypeComboBox_.getItemCount() == 0) {
			    for(int ii=0; ii < taskTypes_.length; ii++) {
				taskTypeComboBox_.addItem(taskTypes_[ii]);
			    }
			}
			resetForm();
			setBusy(false);
			deleteButton_.setEnabled(false);
		    }
		});
	    }
	};
	
	// Thread it if you are called by an event. don't if you are loading
	// internally
	if(SwingUtilities.isEventDispatchThread()) {
	    new Thread(loadThread).start();
	}
	else {
	    loadThread.run();
	}
    }
    
    /**
     * Reads the task on a separate thread; LoadTaskThread then fills the form on the event thread.
     */
    private void loadTask(String name) {
	Thread loadThread = new LoadTaskThread(this, name);
	loadThread.start();
    }
    
    /**
     * Builds the layout. mainPanel_ rows: 0 task table with the delete button in column 3, 1 name,
     * 2 type label, combo and type description, 3 editor area, which takes all extra space
     * (weights 1.0), 4 and 5 description. The button panel holds the add, update and reset row
     * above the status label and the close and help buttons.
     */
    private void jbInit() throws Exception {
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
	deleteButton_.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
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
	editorScrollPane_.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	editorScrollPane_.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
	editorScrollPane_.setBorder(null);
	editorScrollPane_.setMinimumSize(new Dimension(24, 100));
	editorScrollPane_.setPreferredSize(new Dimension(4, 100));
	descriptionLabel_.setText("description");
	taskPanel_.setMinimumSize(new Dimension(324, 150));
        taskPanel_.setPreferredSize(new Dimension(454, 150));
	descriptionScrollPane_.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	descriptionScrollPane_.setMinimumSize(new Dimension(370, 38));
	descriptionScrollPane_.setPreferredSize(new Dimension(570, 38));
	buttonPanel_.setBorder(BorderFactory.createEmptyBorder(10,12,12,12));
	mainPanel_.setAlignmentX(0.0F);
	mainPanel_.setBorder(BorderFactory.createEmptyBorder(12,12,0,12));
	descriptionTextArea_.setText("");
	descriptionTextArea_.setPreferredSize(new Dimension(570, 18));
	descriptionTextArea_.setWrapStyleWord(true);
	descriptionTextArea_.setLineWrap(true);
	descriptionTextArea_.setMinimumSize(new Dimension(370, 18));
	taskTypeComboBox_.addItemListener(new java.awt.event.ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		taskTypeComboBox__itemStateChanged(e);
	    }
	});
	nameTextField_.setText("");
	nameTextField_.setMinimumSize(new Dimension(250, 23));
	nameTextField_.setPreferredSize(new Dimension(250, 23));	
	editButtonInnerPanel_.setLayout(editButtonInnerGridLayout_);
	addButton_.setEnabled(false);
	addButton_.setText("newTask");
	addButton_.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		addButton__actionPerformed(e);
	    }
	});
	changeButton_.setEnabled(false);
	changeButton_.setText("updateTask");
	changeButton_.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		changeButton__actionPerformed(e);
	    }
	});
	closeButton_.setText("close");
	closeButton_.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		closeButton__actionPerformed(e);
	    }
	});
	helpButton_.setText("help");
	// Escape anywhere in the window goes through the same close path as the close button.
	closeButton_.registerKeyboardAction(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		closeButton__actionPerformed(e);
	    }
	}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	helpButton_.addActionListener(new java.awt.event.ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		helpButton__actionPerformed(e);
	    }
	});
	editButtonInnerGridLayout_.setColumns(3);
	editButtonInnerGridLayout_.setHgap(5);
	resetButton_.setText("reset");
	resetButton_.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
		resetButton__actionPerformed(e);
		}
	});
	taskTypeDesc_.setEditable(false);
	taskTypeDesc_.setPreferredSize(new Dimension(310, 36));
	taskTypeDesc_.setWrapStyleWord(true);
	taskTypeDesc_.setLineWrap(true);
	taskTypeDesc_.setMinimumSize(new Dimension(310, 36));
	taskTypeDesc_.setText("Task Description");
	taskTypeDesc_.setBackground(UIManager.getColor("CheckBoxMenuItem.background"));
        taskTypeDesc_.setFont(new Font("Dialog", 0, 12));
	this.getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
	buttonPanel_.add(closeButtonGridPanel_,
	    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	closeButtonGridPanel_.add(closeButton_, null);
	closeButtonGridPanel_.add(helpButton_, null);
	buttonPanel_.add(editButtonPanel_,
	    new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
	    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	editButtonPanel_.add(editButtonInnerPanel_, null);
	editButtonInnerPanel_.add(addButton_, null);
	editButtonInnerPanel_.add(changeButton_, null);
	editButtonInnerPanel_.add(resetButton_, null);
	buttonPanel_.add(statusLabel_,
	    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
	    ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	this.getContentPane().add(mainPanel_, BorderLayout.CENTER);
	mainPanel_.add(taskPanel_,
	    new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
	    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	mainPanel_.add(taskTypeLabel_,
	    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 10, 0), 0, 0));
	mainPanel_.add(taskTypeComboBox_,
	    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(8, 0, 10, 0), 0, 0));
	mainPanel_.add(taskNameLabel_,
	    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17, 0, 0, 0), 0, 0));
	mainPanel_.add(nameTextField_,
	    new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17, 0, 0, 0), 0, 0));
	mainPanel_.add(editorScrollPane_,
	    new GridBagConstraints(0, 3, 4, 1, 1.0, 1.0
	    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	mainPanel_.add(descriptionLabel_,
	    new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 0, 0, 0), 3, 0));
	mainPanel_.add(deleteButton_,
	    new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(36, 10, 0, 0), 0, 0));
	mainPanel_.add(descriptionScrollPane_,
	    new GridBagConstraints(0, 5, 4, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel_.add(taskTypeDesc_,
	    new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
	    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
	descriptionScrollPane_.getViewport().add(descriptionTextArea_, null);
    }
  
 
    /**
     * Finds the type by its type string; if no known type matches, the editor area is emptied and
     * a no-editor status is shown.
     */
    private void showEditor(String taskTypeName, String taskName) {
	
	for(int ii=0; ii < taskTypes_.length; ii++) {
	    if(taskTypes_[ii].getTaskTypeString().equals(taskTypeName)) {
		showEditor(taskTypes_[ii], taskName, true);
		return;
	    }
	}
	
	// If you reached this far, you did not find the taskType
	showEditor((SMTaskType)null, taskName, false);
	setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
    }
    
    private void repaintEditor() {
	editorScrollPane_.getViewport().invalidate();
	editorScrollPane_.getViewport().validate();
	editorScrollPane_.getViewport().repaint();
    }
    
    /**
     * Replaces the shown editor with one for taskType and puts taskName in the name field. When
     * load is true, a row is selected and the name is not empty, it also starts reading that task.
     * A null type only clears the editor area.
     */
    private void showEditor(SMTaskType taskType, String taskName, boolean load) {
	
	// Remove an existing editor if one is shown
	if(editor_ != null) {
	    editor_.cleanup();
	    editorScrollPane_.getViewport().remove((Component)editor_);
	    editor_ = null;
	    editorEx_ = null;
	}
	
	// Turned off before the fields are set so the programmatic text is not counted as a user edit;
	// LoadTaskRunnable turns it back on.
	allowNameChangeNotification_ = false;
	
	nameTextField_.setText(taskName);
	descriptionTextArea_.setText("");
	taskType_ = taskType;
	
	realignFields();
	
	if(taskType_ == null) {
	    repaintEditor();
	    return;
	}
	
	String editorClassName = taskType_.getConsoleClassName();
	
	SMTaskEditorFactory factory = null;

	try {
	    // The editor factory class is named by the task type and loaded through BsRMIClassLoader
	    // for the API handle. Any failure to load or create it leaves no editor shown.
	    factory = (SMTaskEditorFactory)BsRMIClassLoader.getClassLoader(
			SMConsoleContext.getInstance().getAPIHandle().getHandle()).loadClass(
			     editorClassName, true).newInstance();
        }
	catch(Exception e) {
	    setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
	    System.err.println(e);
	    repaintEditor();
	    return;
        }

	Component editorComp = null;
	
	SMTaskEditor editor = null;
	
	if(factory != null)  {
	    editor = factory.getInstance(this, taskHandle_, handle_, false);
	    
	    if(editor == null) {
		setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
	    }
	    else if(!(editor instanceof java.awt.Component)) {
		System.out.println("Task editor must be a subclass of Component");
	    }
	    else {
		editorComp = (Component)editor;
		
		if(load == true) {
		    // If a task is already selected, load it
		    if((taskPanel_.getSelectedTask() != null) &&
			taskName != null && (!taskName.equals(""))) 
		    {
			loadTask(taskName);
		    }
		}
	    }
	}
	
	if(editorComp != null) {
	    editorScrollPane_.getViewport().add(editorComp);
	    // LoadTaskRunnable later calls editor_.setOperationData on the event thread, so it depends
	    // on this assignment.
	    editor_ = editor;
	    if(editor_ instanceof SMTaskEditorEx) {
	        editorEx_ = (SMTaskEditorEx)editor_;
            }
	}
	
	repaintEditor();
    }
    
    /**
     * For an update of a loaded task, a clone of task_ with the same object ID is kept as the old
     * values for the editor's change hook. The new name, description and operations are then
     * copied into task_ itself, so the saved object keeps its ID. Length errors while copying are
     * ignored. The work then continues on SaveThread.
     */
    private void save(boolean add, SMTaskData data) {
	
	if (data == null) {
	    return;
	}
	
	SMTaskData oldData = null;
	
	if(!add) {
	    if(task_ != null) {
		oldData = (SMTaskData)task_.clone();
		oldData.setObjectID(((SMDBObject)task_).getObjectID());
		try {
		    task_.setName(data.getName());
		    task_.setDescription(data.getDescription());
		    task_.setOperations(data.getOperations());
		}catch (SMLengthException le) {}
		data = task_;
	    }
	}

	final SMTaskData oldTaskData = oldData;
	final SMTaskData newTaskData = data;
	final CgTaskManager taskManager = this;
	
	setBusy(true);

	setStatusMessage(CgUtility.getI18nMsg("standard.saving") + "...");
	
	Thread saveThread = new SaveThread(this, taskManager, newTaskData, add, oldTaskData);
	saveThread.start();
    }
    

    /**
     * Builds task data from the form. Returns null after a status message and beep when the name
     * is blank, no editor is shown, the editor rejects its data, or the editor gives no operations.
     */
    private SMTaskData getNewData() {
	clearStatusMessage();
	
	if (nameTextField_.getText() == null ||
		nameTextField_.getText().trim().equals("")) 
	{
	    setStatusMessage(CgUtility.getI18nMsg("task.taskNameRequired"));
	    Toolkit.getDefaultToolkit().beep();
	    return null;
	}
	
	if(editor_ == null) {
	    setStatusMessage(CgUtility.getI18nMsg("task.noEditor"));
	    Toolkit.getDefaultToolkit().beep();
	    return null;
	}
	
	if(!editor_.validateData()) {
	    Toolkit.getDefaultToolkit().beep();
	    return null;
	}
	
	SMTaskOperationData[] ops = editor_.getOperationData();
	
	if(ops == null || ops.length == 0) {
	    setStatusMessage(CgUtility.getI18nMsg("task.incompleteData"));
	    Toolkit.getDefaultToolkit().beep();
	    return null;	
	}
	
	SMTaskData newData = new SMTaskData();
	
	try {
	    newData.setName(nameTextField_.getText().trim());
	    newData.setDescription(descriptionTextArea_.getText().trim());
	}catch (SMLengthException le) {}

	// The type comes from taskType_, which tableRowSelected sets to the loaded task's type and
	// locks by disabling the combo box.
	newData.setTaskType(taskType_.getTaskTypeString());
	newData.setOperations(ops);
	
	return newData;
    }
    
    /**
     * Returns the form to the new-task state: the first type is chosen if none is set, the editor
     * is rebuilt with an empty name, and selection, task_ and the buttons are cleared. cleared_
     * and modified_ are set directly rather than through setModified, so the save button stays
     * disabled.
     */
    final void resetForm() {
	if (taskType_ == null && taskTypes_ != null) {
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
     * Called by the task handle when stored data changes. It reloads at once only if nothing is
     * being edited or selected, so a reload never drops the user's work.
     */
    public void changed(SMDBChangeEvent event) throws SMAPIException {
	
	if(!modified_ && taskPanel_.getSelectedRow() < 0) {
	    load();
	} 
	else {
	    reloadNeeded_ = true;
	}
    }
    
    /**
     * Runs when the table selection settles. It loads the selected task's type editor and the task
     * itself, after asking about unsaved edits. A deselection only clears currentRow_.
     */
    private void tableRowSelected(ListSelectionEvent e) {
	if (e.getValueIsAdjusting()) {
	    return;
	}
	
	int selectedRow = taskPanel_.getSelectedRow();
	
	if(selectedRow < 0) {
	    currentRow_ = -1;
	    return;
	}
	
	
	// Returns early so that selecting currentRow_ again below, after the user keeps their edits,
	// does not ask a second time.
	if(currentRow_ == selectedRow) {
	    return;
	}
	
	if(modified_) {
	    if(!CgUtility.confirmDiscardChanges(this, 
			CgUtility.getI18nMsg("standard.askDiscardChanges")))
	    {
		taskPanel_.selectRow(currentRow_);

		return;
	    }
	}
	
	setModified(false);
	
	currentRow_ = selectedRow;
	
	SMTaskInfo taskInfo = taskPanel_.getSelectedTask();

	showEditor(taskInfo.getTaskTypeString(), taskInfo.getName());
	// A loaded task's type cannot be changed. Setting the combo box fires its item handler, which
	// leaves this editor in place because a row is selected.
	taskTypeComboBox_.setEnabled(false);
	taskTypeComboBox_.setSelectedItem(taskType_);
    }


    void closeButton__actionPerformed(ActionEvent e) {
	dispose();
    }

 
    /**
     * Deletes only a loaded task, after confirmation; the removal runs on DeleteThread while the
     * window shows as busy.
     */
    void deleteButton__actionPerformed(ActionEvent e) {

	if (task_ == null) {	    
	    return;
	}
	
	if(!CgUtility.confirmDelete(this, CgUtility.getI18nMsg("task.askTaskDelete")))  {
	    return;
	}
	
	setBusy(true);
	
	setStatusMessage(CgUtility.getI18nMsg("standard.deleting") + "...");
	
	Thread deleteThread = new DeleteThread(this);
	deleteThread.start();
    }

    
    /**
     * Handles a change of task type in the form's combo box: it updates the type description and,
     * when no row is selected, swaps in that type's editor while keeping the typed name.
     */
    void taskTypeComboBox__itemStateChanged(ItemEvent e) {
	if(e.getStateChange() == ItemEvent.DESELECTED) {
	    return;
	}
	
	if(currentTaskTypeIndex_ == taskTypeComboBox_.getSelectedIndex()) {
	    return;
	}
	
	if(modified_) {
	    if(!CgUtility.confirmDiscardChanges(this,
			CgUtility.getI18nMsg("standard.askDiscardChanges"))) 
	    {
		// Selecting the previous index again fires this handler once more, but it stops at the
		// equal-index check above, so the user is not asked twice.
		if(currentTaskTypeIndex_ >= 0) {
		    taskTypeComboBox_.setSelectedIndex(currentTaskTypeIndex_);
		}
		return;
	    }
	}
	
	currentTaskTypeIndex_ = taskTypeComboBox_.getSelectedIndex();
	
	String localizationKey = ((SMTaskType)taskTypeComboBox_.getSelectedItem()).
	    getTaskTypeDescriptionKey();

	if (localizationKey != null && !localizationKey.equals("")) { 
            String taskDescription = 
                UcInternationalizer.translateKey(localizationKey);
            taskTypeDesc_.setText(taskDescription);
        } else {
            taskTypeDesc_.setText("");
        }
	
	if(taskPanel_.getSelectedTask() == null) {
	    // A task is not currently selected
	    showEditor((SMTaskType)taskTypeComboBox_.getSelectedItem(),
		    getTaskName(), false);
	}

    }

    /**
     * Clears the form after a confirmation and then runs any reload that changed() put off.
     */
    void resetButton__actionPerformed(ActionEvent e) {
	clearStatusMessage();
	
	if(modified_) {
	    if(!CgUtility.confirmDiscardChanges(this,
		CgUtility.getI18nMsg("standard.askDiscardChanges"))) 
	    {
		return;
	    }
	}
	
	resetForm();
	
	if(reloadNeeded_) {
	    load();
	}
    }


    /**
     * Update path: builds data from the form and saves it over task_ (add = false).
     */
    void changeButton__actionPerformed(ActionEvent e) {
	SMTaskData data = getNewData();
	
	if(data == null) {
	    return;	
	}
	
	save(false, data);
    }


    /**
     * Add path: builds data from the form and saves it as a new task (add = true).
     */
    void addButton__actionPerformed(ActionEvent e) {
	SMTaskData data = getNewData();

	if(data == null) {
	    return;
	}
	
	save(true, data);
    }

    
    void helpButton__actionPerformed(ActionEvent ae) {
        CmConsoleSession.getInstance().launchHelp("grouping-task-manager-help");
    }
    
    /**
     * Forwards every insert, remove or attribute change to documentChanged, together with the id
     * of the field it watches.
     */
    class MyDocumentListener implements DocumentListener {
	private Object id_;	
	public MyDocumentListener(Object id) {
	    id_ = id;
	}
	public void insertUpdate(DocumentEvent e) {
	    documentChanged(id_);
        }
        public void removeUpdate(DocumentEvent e) {
	    documentChanged(id_);
        }
        public void changedUpdate(DocumentEvent e) {
	    documentChanged(id_);
        }
    };
    
}
