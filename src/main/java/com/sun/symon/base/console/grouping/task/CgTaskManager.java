/*
 * Shows a non-modal dialog for listing, creating, editing and deleting tasks through an SMTask
 * handle, with a table of task names and types, a description area, and a per-type editor pane
 * below. A background TaskLoader fetches all tasks and fills the table on the Swing thread; a
 * background TaskSaver sends either the edited task or a new one built from the last (working)
 * row. Changes reported by the task service trigger a reload, unless there are unsaved edits; in
 * that case the reload is deferred through dbChanged and run once the edit is cancelled. Module
 * information is fetched on its own thread and handed over through wait/notify on the dialog's
 * monitor.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskConstants;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgDialogContainer;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgCancelRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgCancelRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.console.grouping.table.CgTblUpdateEvent;
import com.sun.symon.base.console.grouping.table.CgTblUpdateListener;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

public class CgTaskManager extends JDialog 
    implements SMDBChangeListener, CgTblSelectListener,
			       CgRowSaveListener, CgTblUpdateListener,
			       DocumentListener, CgCancelRowSaveListener {

    /**
     * Combo labels, indexed by the type value the table stores as CgData user data: 0 module, 1
     * data, 2 MCP. This order differs from typeStrings, so inputDataToModel and TaskSaver swap 0
     * and 1.
     */
    final String[] types = {CgUtil.getI18nMsg("TaskType.moduleLabel"),
			CgUtil.getI18nMsg("TaskType.dataLabel"),
			CgUtil.getI18nMsg("TaskType.mcpLabel")};

    // The services' task type strings, at the stored task types: 0 data property, 1 module,
    // 2 MCP.
    static final String[] typeStrings = {SMTaskConstants.PROPERTY_TASK_TYPE,
			SMTaskConstants.MODULE_TASK_TYPE,
			SMTaskConstants.MCP_TASK_TYPE};

    /**
     * Choices for the type column's combo box; each entry's user data equals its index, and
     * createTypeEditor passes that index to addTablePane.
     */
    CgData[] cgTypes = {new CgData(types[0],null,new Integer(0)),
			new CgData(types[1],null,new Integer(1)),
			new CgData(types[2],null,new Integer(2))};

    /**
     * Result of the background module query; it stays null when the base URL is empty, the port is
     * not numeric or the query fails.
     */
    String[][] modInfo = null;

    /**
     * Set by the module-query thread just before it notifies; getModuleInfo waits only while this
     * is false.
     */
    private boolean afterGet = false;
    private boolean isSecurityLimited = false;
    private boolean isSelected = false;
    private boolean isModified = false;
    /**
     * Set when a reload was skipped because of unsaved edits; verifyDBChanged runs the skipped
     * reload and clears it.
     */
    private boolean dbChanged = false;
    /**
     * Cleared by the delete button before its confirmation dialog and set again by changed(); if
     * it is true after the dialog, the data changed meanwhile and the delete is refused.
     */
    private boolean isChanged = true;

    private CgGlassPane appGlassPane;

    private JButton okButton;
    private JButton deleteButton;
    private JButton saveButton;
    JButton cancelButton;
    private JButton helpButton;

    private JPanel mainPanel;

    private JLabel stateLabel;

    private JTextArea textArea;

    private Toolkit toolkit;

    String selName = null;

    /**
     * Task info objects in the same order as the table rows, so a selected row index can be passed
     * straight to deleteTaskInfo.
     */
    private Vector taskVec = new Vector();
    /**
     * Task being edited; it is supplied through setTaskData and replaced by the newly created task
     * after a successful save of the working row.
     */
    private SMTaskData taskData;
    private SMTask taskHandle = null;

    CgTblPane taskPanel;
    private CgTaskTablePane tablePane = null;
    
    private SMRawDataRequest handle;  
    
    /**
     * Last type index chosen in the combo; selectionOccurred resets it to -1, so the next choice
     * always rebuilds the editor pane.
     */
    private int selItem = -1;

  private JFrame owner;

    public CgTaskManager(JFrame owner, boolean isSecurityLimited,
			 SMRawDataRequest handle, SMTask taskHandle)
	throws SMAPIException {
	// The listener is registered before the GUI exists. createGUI must run before initiateGUI,
	// because registerListeners attaches to the buttons and table created there.
	super(owner, false);
	setTitle(CgUtil.getI18nMsg("TaskMgr.title"));
	this.taskHandle = taskHandle;
	this.handle = handle;
	this.isSecurityLimited = isSecurityLimited;
      this.owner = owner;
	registerTask();
	doGetModuleInfo();
	createGUI();
	initiateGUI();
	toolkit = Toolkit.getDefaultToolkit();   
	appGlassPane = new CgGlassPane();	
	setGlassPane(appGlassPane);
	// The glass pane must be installed before the first showGlassPane call, which uses it.
	showGlassPane(false, null);
	setSize(new Dimension(810,560));
	setVisible(true);
	// make sure no one closes us other than this dialogs control.
	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		close();
	    }
	});
    }
    
    /**
     * Replaces the editor pane with a new one for the given type index (0 module, 1 data, 2 MCP).
     * With a name, the pane loads that existing task for modification; with null it starts empty
     * for a new task. The old pane's dialogs are disposed first, and the dialog height is raised
     * to at least 560 after relayout.
     */
    private void addTablePane(int type, String name) {
	setText(" ");
	if (tablePane != null) {
	    tablePane.disposeDialog();
	    mainPanel.remove(tablePane);
	}
	CgTaskTablePane currentTable = 
	    new CgTaskTablePane(this, type, taskHandle, handle);
	if (name != null)
	    currentTable.initiateModification(name);
	currentTable.setAlignmentX(LEFT_ALIGNMENT);
	mainPanel.add(currentTable);
	tablePane = currentTable;
	invalidate();
	validate();
	repaint();	
	if (getSize().height < 560)
	    setSize(getSize().width, 560);
    }

    /**
     * A cancelled row save drops the working row and the modified flag, then runs any task reload
     * deferred while editing. Returning false is the listener's result value.
     */
    public boolean cancelSaveOccured(CgCancelRowSaveEvent evt) {
	taskPanel.resetWorkingRow();
      setModified(false);
	verifyDBChanged();
	return false;
    }
	
    /**
     * Called by the task service on a change. loadTaskInfo sets dbChanged again if edits are still
     * pending, so clearing it here does not lose a deferred reload.
     */
    public void changed(SMDBChangeEvent evt) throws SMAPIException {
	if (!isChanged) 
	    isChanged = true;
	dbChanged = false;
	loadTaskInfo();
    }

    /**
     * Any description edit, including the programmatic setText in setDescriptionText, marks the
     * dialog modified.
     */
    public void changedUpdate(DocumentEvent evt) {
	setModified(true);
    }
	
    public void clearSelection() {
	isSelected = false;
	taskPanel.clearSelection();
	deleteButton.setEnabled(false);
    }	

    /**
     * With unsaved edits, the user is asked first, and a dialog result of 1 keeps this dialog
     * open. Otherwise the dialog leaves the owner's "task" pool, stops listening for task changes
     * and disposes the editor pane's dialogs before disposing itself.
     */
    public void close() {
      setText(" ");
      if (isModified) {
	  if ((UcDialog.showOkCancel(
	      CgUtil.getI18nMsg("TaskManager.closeMsg")))==1)
	      return;
      }
	if (owner instanceof CgDialogContainer)
	  {
	    ((CgDialogContainer) owner).removeDialogFromPool("task");
	  }
      try {
	 ((SMHandle)taskHandle).removeDBChangeListener(this);
      } catch (SMAPIException apex) {}
      if (tablePane != null)
	 tablePane.disposeDialog();
      dispose();
    }

    private void createGUI() {

	mainPanel = new JPanel();
	mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

	// create top label
	JLabel label = new 
	    JLabel(CgUtil.getI18nMsg("TasksTable.labelString"));
	label.setAlignmentX(LEFT_ALIGNMENT);
	mainPanel.add(label);

	// create big center

	JPanel panel = createTaskPanel();
	panel.setAlignmentX(LEFT_ALIGNMENT);
	mainPanel.add(panel);

	mainPanel.add(Box.createRigidArea(new Dimension(0,10)));

	// pad it
	mainPanel.setBorder(BorderFactory.createEmptyBorder(12,12,10,12));

	// create bottom buttons

	JPanel bottomPanel = new JPanel();
	bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));

	JSeparator sep = new JSeparator();
	bottomPanel.add(sep);

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridLayout(1,4,5,0));

	okButton = new JButton(
		     CgUtil.getI18nMsg("standard.ok"));

	saveButton = new JButton(
		     CgUtil.getI18nMsg("standard.apply"));

	cancelButton = new JButton(
		     CgUtil.getI18nMsg("standard.cancel"));

	helpButton = new JButton(
		     CgUtil.getI18nMsg("standard.help"));
	
	buttonPanel.add(okButton);
	buttonPanel.add(saveButton);
	buttonPanel.add(cancelButton);
	buttonPanel.add(helpButton);
	
	// right-align it

	JPanel cPanel = new JPanel();
	cPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	cPanel.add(buttonPanel);

	// pad it
	cPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
	bottomPanel.add(cPanel);

	// create status label
	JPanel sPanel = new JPanel();
	sPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	stateLabel = new JLabel("<status text string>");
	sPanel.add(stateLabel);

	// pad it
	sPanel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
	bottomPanel.add(sPanel);

	// add to contentPane
	Container contentPane = getContentPane();
	contentPane.add(mainPanel, BorderLayout.CENTER);
	contentPane.add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Builds the two-column task table (a sortable name and a type edited by combo box), the
     * description area below it, and the delete button to its right.
     */
    private JPanel createTaskPanel() {

	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

	JPanel leftPanel = new JPanel();
	leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

	String[] colnames = {CgUtil.getI18nMsg("TasksTable.nameColumnLabel"),
			     CgUtil.getI18nMsg("TasksTable.typeColumnLabel")};

	int size = colnames.length;
	CgTblColumnFormat []colFormat = new CgTblColumnFormat[size];
	boolean[] canSort_all = {true,true};

	String[] toolTip_all = {CgUtil.getI18nMsg("TasksToolTip.labelString"),
				null};
	// Only the type column gets an editor; the null entry leaves the name column with the table's
	// default editing.
	DefaultCellEditor typeDataEditor_all = createTypeEditor();

	DefaultCellEditor[] dataEditor_all = {null,typeDataEditor_all};
	
	for (int i=0; i<size; i++) {
	    colFormat[i] = new CgTblColumnFormat(colnames[i],
						 canSort_all[i], 
						 dataEditor_all[i]);
	    colFormat[i].setToolTip(toolTip_all[i]);
	}

	taskPanel = new CgTblPane(colFormat, true);
	taskPanel.setAlignmentX(LEFT_ALIGNMENT);
	leftPanel.add(taskPanel);

	leftPanel.add(Box.createRigidArea(new Dimension(0,10)));

	JLabel descLabel = new 
	    JLabel(CgUtil.getI18nMsg("Description.labelString"));
	descLabel.setAlignmentX(LEFT_ALIGNMENT);
	leftPanel.add(descLabel);
	JPanel descPanel = createTextPanel();
	descPanel.setAlignmentX(LEFT_ALIGNMENT);
	leftPanel.add(descPanel);

	leftPanel.setAlignmentY(TOP_ALIGNMENT);
	panel.add(leftPanel);

	panel.add(Box.createRigidArea(new Dimension(10,0)));

	deleteButton = new JButton(
			 CgUtil.getI18nMsg("DeleteButton.labelString"));
	deleteButton.setAlignmentY(TOP_ALIGNMENT);	
	panel.add(deleteButton);
	return panel;
    }

    private JPanel createTextPanel() {
	JPanel panel = new JPanel();
	panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
	PlainDocument doc = new PlainDocument();

	// The dialog listens to the document so that typing in the description sets the modified flag.
	doc.addDocumentListener(this);
	textArea  = new JTextArea(doc);
	textArea.setRows(2);
	textArea.setBorder(BorderFactory.createLineBorder(Color.black));
	textArea.setLineWrap(true);
	textArea.setWrapStyleWord(true);
	JScrollPane textPanel = new JScrollPane(textArea);
	textPanel.setAlignmentY(TOP_ALIGNMENT);
	textPanel.setVerticalScrollBarPolicy(
	    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	textPanel.setPreferredSize(new Dimension(650, 90));
	
	panel.add(textPanel);
	return panel;
    }
	
    /**
     * Builds the type column's combo editor; one click starts editing.
     */
    private DefaultCellEditor createTypeEditor() {

	JComboBox combo = new CgComboBox(cgTypes);
	combo.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    JComboBox cb = (JComboBox)e.getSource();
		    int selectRow = cb.getSelectedIndex();
		    // A pick only acts when it differs from the last one. It ends the cell edit so the
		    // table keeps the chosen value, then swaps in an empty editor pane of that type. For
		    // example, choosing MCP (index 2) after module (0) calls addTablePane(2, null).
		    if (selectRow > -1 && selItem != selectRow) {
			taskPanel.getTable().editingStopped(
			    new ChangeEvent(this));
			setModified(true);
			addTablePane(selectRow, null);
			selItem = selectRow;
		    }
		}
	    });
	
	DefaultCellEditor typeEditor = new DefaultCellEditor(combo);
	typeEditor.setClickCountToStart(1);
	return typeEditor;
    } 

    /**
     * Deletes the task at a table row index, which also indexes taskVec. The modified flag is
     * cleared during the call and restored when the delete fails, so a change event arriving
     * meanwhile is not deferred by stale edits.
     */
    public void deleteTaskInfo(int index)
    {
	SMTaskInfo taskInfo = (SMTaskInfo)taskVec.get(index);
	showGlassPane(true, CgUtil.getI18nMsg("standard.deleting"));
	boolean setToModified = false;
	try {
	  if (isModified) {
	    setToModified = true;
	    setModified(false);
	  }
	    taskHandle.delete(taskInfo);
	    taskVec.removeElementAt(index);
	    clearSelection();
	} catch (SMSecurityException sex) {
	    if (setToModified)
	      setModified(true);
	    setSecurityLimit(true);
	    CgUtil.handleAPIException(sex, this);	   	    
	} catch (SMNoSuchObjectException nsoex) {
	    // When a reload was deferred, a missing object is taken as already removed by another
	    // change, and the reload is run instead of reporting the error.
	    if (dbChanged)
		verifyDBChanged();
	    else {
	      if (setToModified)
		setModified(true);
	      CgUtil.handleAPIException(nsoex, this);		
	    }
	} catch (SMAPIException apiex) {
	    if (setToModified)
	      setModified(true);
	    CgUtil.handleAPIException(apiex, this);	   
	}	
	showGlassPane(false, null);
    }

    /**
     * Starts a thread that asks the module service for loaded module info at the host and port of
     * the MDR base URL. Every path sets afterGet and notifies under the dialog's monitor, so a
     * caller blocked in getModuleInfo is released.
     */
    private void doGetModuleInfo() {

	Runnable moduInfo = new Runnable() {
		public void run() {
		    String base = handle.getMDRBaseURL();
		    String url = String.valueOf(base);
		    StringBuffer moduleURL = new StringBuffer(url);
		    moduleURL.append("sym//base/mibman/modules");
		    String mURL = moduleURL.toString();
		    // Without a base URL no query is made, and modInfo remains null.
		    if (base == null || base.equals("")) {
			afterGet = true;
			synchronized (CgTaskManager.this) {
			    CgTaskManager.this.notify();
			}
			return;
		    }
		    UcURL ucurl = new UcURL(mURL);
		    String baseURL = ucurl.getHost();
		    String port = ucurl.getPort();
		    try {
			SMModuleRequest moduleH = new SMModuleRequest(handle);
			// A non-numeric port raises NumberFormatException, which leaves modInfo null.
			int s = Integer.parseInt(port);
			modInfo = moduleH.getLoadedModuleInfo(baseURL, s);
		    } catch (SMAPIException sex) {
			CgUtil.handleAPIException(sex, CgTaskManager.this);
			modInfo = null;
		    } catch (NumberFormatException nfe) {
			modInfo = null;
		    }
		    afterGet = true;
		    synchronized (CgTaskManager.this) {
			CgTaskManager.this.notify();
		    }
		}
	    };
	
	Thread getModuInfo = new Thread(moduInfo);
	getModuInfo.start();
    
    }
    
    /**
     * Blocks the caller until the module-query thread has finished, unless it already has, then
     * returns its result, which may be null.
     */
    public String[][] getModuleInfo() {
	synchronized (this) {
	    if (!afterGet) {
		try {
		    wait();
		} catch (Exception ex1) {
		}
	    }
	} 
	return modInfo;
    }    
    private void initiateGUI() {
	registerListeners();
	loadTaskInfo();
	setText(" ");
	setModified(false);
    }
    
    /**
     * Rebuilds taskVec and the table from the fetched tasks, two cells per task: a name and a
     * non-editable type. For an empty or null array the table is given an empty vector.
     */
    final void inputDataToModel(SMTaskInfo[] tInfo) { 
	taskVec.removeAllElements();
	if (tInfo == null || tInfo.length == 0) {
	    taskPanel.setData(new Vector());
	    
	    return;
	}
	CgData typel = null;
	Vector data = new Vector();
	for (int i = 0; i < tInfo.length; i++) {
	    String name = tInfo[i].getName();
	    int type = -1;
	    // The services store the task type as a string: its index in typeStrings is the
	    // stored task type.
	    for (int j = 0; j < typeStrings.length; j++) {
		if (typeStrings[j].equals(tInfo[i].getTaskTypeString()))
		    type = j;
	    }
	    data.add(new CgData(name));
	    // The stored index is turned into the combo's numbering. For example, a property task
	    // (typeStrings index 0) is shown with label types[1] and user data 1, and a module task
	    // (index 1) is shown with types[0] and user data 0.
	    switch (type) {
	    case 0:
		typel = new CgData(types[1],null, new Integer(1));
		break;
	    case 1:
		typel = new CgData(types[0],null, new Integer(0));
		break;
	    case 2:
		typel = new CgData(types[2], null, new Integer(2));
		break;
	    }
	    typel.setIsEditable(false);
	    data.add(typel);
	    taskVec.add(tInfo[i]);
	} 
	if (data.size()>0)
	    taskPanel.setData(data);
    }
	
    public void insertUpdate(DocumentEvent evt) {
	setModified(true);
    }

    /**
     * Nothing loads while security limited. With unsaved edits the reload is only recorded in
     * dbChanged; otherwise all tasks are fetched on a new thread.
     */
    public void loadTaskInfo() {
	if (!isSecurityLimited) {	
	    if (!isModified) {
		TaskLoader loader = new TaskLoader(this);
		new Thread(loader).start();
	    }
	    else {
		dbChanged = true;
	    }
	}
    }

    /**
     * Validates before a save and returns a two-element vector of the trimmed selected task name
     * and the trimmed description, or null after showing a message. A visible editor pane is
     * required that passes checkTables and checkDupItems. The name is null when no row is
     * selected.
     */
    private Vector okForSave() {
	if (tablePane != null && tablePane.isVisible()) {
	    if (!tablePane.checkTables()) {
		setText(
		    CgUtil.getI18nMsg("SaveCheckInformation.itemMsg"));
		toolkit.beep();
		return null;		
	    }   
	    if (!tablePane.checkDupItems()) {
		setText(
		    CgUtil.getI18nMsg("SaveCheckInformation.itemDup"));
		toolkit.beep();
		return null;
	    }
	}
	else {
	    setText(CgUtil.getI18nMsg("SaveCheckInformation.itemMsg"));
		toolkit.beep();
		return null;
	}
	String name = null;
	int rowCount = taskPanel.getRowCount();
	int rowSelected = taskPanel.getSelectedRow();
	
	if (rowSelected == -1 || rowCount == 0) 
	    name = null;
	else {
	    Object obj = taskPanel.getValueAt(rowSelected, 0);
	    if (obj != null)
		name = ((CgData)obj).getLabel().trim();		
	    else { 
		setText(CgUtil.getI18nMsg("SaveCheckInformation.itemMsg"));
		return null;
	    }
	}
	String type = null;
	String desc = textArea.getText().trim();
	Vector returnInfo = new Vector();
	returnInfo.addElement(name);
	returnInfo.addElement(desc);
	return returnInfo;
    }    

    private void registerListeners() {
	final CgTaskManager taskManager = this;

	taskPanel.addCgTblUpdateListener(this);
	taskPanel.addCgCancelRowSaveListener(this);
	taskPanel.addCgRowSaveListener(this);
	taskPanel.addCgTblSelectListener(this);

	// OK and Apply share the validation and save path; the last TaskSaver argument of 1 makes OK
	// close the dialog after a successful save, and 0 leaves it open.
	okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    setText(" ");
		    Vector saveInfo = okForSave();
		    if (saveInfo != null) {
			TaskSaver saver = new TaskSaver(
			    (String)saveInfo.get(0), (String)saveInfo.get(1),
			    taskManager, 1);
			new Thread(saver).start();
		    }
		}
	    });

	saveButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    setText(" ");
		    Vector saveInfo = okForSave();
		    if (saveInfo != null) {
			TaskSaver saver = new TaskSaver(
			    (String)saveInfo.get(0), (String)saveInfo.get(1),
			    taskManager, 0);
			new Thread(saver).start();
		    }
		}
	    });

	deleteButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    setText(" ");
		    // A change event during the modal confirmation sets this back to true, which makes the
		    // delete below show the change message instead.
		    isChanged = false;
		    int selectedRow = taskPanel.getSelectedRow();
		    int val = UcDialog.showYesNo(
			CgUtil.getI18nMsg("DeleteConfirmation.msgLabel"));

		    if (val == 0) {
			if (isSelected) {
			    if (!isChanged) {
				isChanged = true;
				// The last row is the unsaved working row, so it is only reset and its editor
				// removed; any other row is deleted through the task service.
				if (selectedRow == taskPanel.getRowCount()-1) {
				    taskPanel.resetWorkingRow();
				    removeTablePane();
				    
				}
				else {
				    deleteTaskInfo(selectedRow);
				}
			    }
			    else {			
				setText(
				    CgUtil.getI18nMsg("TaskMgr.change"));
			    }
			}
		    }	  	    
		}
	    });

	cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent success) {
		    close();
		}
	    });

	helpButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    setText(" ");
		    (CmConsoleSession.getInstance()).launchHelp(
			"grouping-task-help");
		}		
	    });
    }
    
    private void registerTask() throws SMAPIException {
	((SMHandle)taskHandle).addDBChangeListener(this);
    }

    /**
     * Hides and disposes the editor pane and clears the description and modified flag, but keeps
     * tablePane referenced. okForSave therefore rejects saving until a new pane is added.
     */
    private void removeTablePane() {
	setText(" ");
	if (tablePane != null) {
	    setDescriptionText("");
	    setModified(false);
	    tablePane.setVisible(false);
	    tablePane.disposeDialog();
	    invalidate();
	    validate();
	    repaint();
	}
    }

    public void removeUpdate(DocumentEvent evt) {
	setModified(true);
    }

    /**
     * A row save from the table is routed through the Apply button, so it gets the same validation
     * and background save.
     */
    public boolean saveData(CgRowSaveEvent evt) {
	saveButton.doClick();
	return false;
    }

    /**
     * Selecting the last (working) row shows no editor. Selecting any other row opens an editor
     * for that row's type user data and name and records the name in selName for reselection after
     * reloads. A deselection clears selName and the editor.
     */
    public void selectionOccurred(CgTblSelectEvent cte) {
	selItem = -1;
	if (cte.getEventType() == CgTblSelectEvent.SELECT) {
	    isSelected = true;
	    deleteButton.setEnabled(true);
	    int rowCount = taskPanel.getRowCount();
	    int selectedRow = taskPanel.getSelectedRow();
	    if (rowCount == 0)
		return;
	    if (selectedRow == rowCount - 1) {
		removeTablePane();
	    }
	    else {
		CgData data = (CgData)taskPanel.getValueAt(selectedRow, 1);
		int type = ((Integer)data.getUserData()).intValue();
		selName = 
		    ((CgData)taskPanel.getValueAt(selectedRow,0)).getLabel();
		addTablePane(type, selName);
	    }
	}
	else {
	    isSelected = false;
	    selName = null;
	    deleteButton.setEnabled(false);	    
	    removeTablePane();
	}
    }
		
    public void setDescriptionText(String desc) {
	textArea.setText(desc);
    }

  /**
   * The flag is mirrored to the table so that its own updated-data state matches the dialog's.
   */
  public void setModified(boolean b){
    isModified = b;
    taskPanel.setTableDataUpdated(b);
  }

    private void setSecurityLimit(boolean value) {
	isSecurityLimited = value;
    }

    public void setTaskData(SMTaskData taskData) {
	this.taskData = taskData;
    }

    public void setText(String s) {
	stateLabel.setText(s);
    }

  /**
   * Shows or hides the blocking glass pane with a wait cursor, and puts the text, or a blank when
   * null, in the status line.
   */
  public void showGlassPane(boolean show, String text){
    if (show) 
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
    else 
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    appGlassPane.setVisible(show);

    if (text != null)
      setText(text);
    else
      setText(" ");
  }

    /**
     * Any table edit enables OK and Apply.
     */
    public boolean tblDataUpdated(CgTblUpdateEvent evt) {
	okButton.setEnabled(true);
	saveButton.setEnabled(true);
	return false;
    }

    /**
     * Runs a reload deferred by loadTaskInfo. The reload starts its thread before dbChanged is
     * cleared here.
     */
    private void verifyDBChanged() {

	if (dbChanged) {
	    loadTaskInfo();
	    dbChanged = false;
	}
    }
    /**
     * Fetches all tasks off the Swing thread and posts the glass pane, the table update and the
     * reselection to the Swing thread in that order. The final hide is queued after them, so it
     * runs after the table update, and it also covers the error paths.
     */
    class TaskLoader implements Runnable {
	CgTaskManager manager;
	
	public TaskLoader(CgTaskManager manager) {
	    this.manager = manager;
	}

	public void run() {	    
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			manager.showGlassPane(true,
					      CgUtil.getI18nMsg("loadTask"));
		    }
		});
	    try {
		final SMTaskInfo[] tInfo = taskHandle.getAll();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    manager.inputDataToModel(tInfo);
			    String info = null;
			    int compVal = -1;

			    // The row whose name label equals selName is reselected. If none is found, the
			    // current selection index is reapplied while it is still within the row count.
			    if (selName != null) {
			    
				for (int i=0; i< taskPanel.getRowCount(); i++) {
				    CgData nVal = 
					(CgData)taskPanel.getValueAt(i,0);
				

				    if (nVal != null) {
					compVal = (nVal.getLabel()).compareTo(
					    selName);

					if (compVal == 0) {
					    taskPanel.setRowSelectionInterval(
						i,i);
					    break;
					}
				    }
				}
			    }		
			    // With no remembered name, the first row is selected.
			    if (selName == null)
				taskPanel.setRowSelectionInterval(0,0);
			    if (compVal != 0) {
				int selRow = 
				    taskPanel.getSelectedRow();
				if (selRow <= taskPanel.getRowCount()-1) 
				    taskPanel.setRowSelectionInterval(
					selRow,selRow);
			    } 
			    manager.showGlassPane(false,null);
			} 
		    });
	    
	    } catch (SMSecurityException secex) {		
		// A security error marks the dialog as security limited, so later loadTaskInfo calls fetch
		// nothing.
		manager.setSecurityLimit(true);
		CgUtil.handleAPIException(secex, manager);
	    } catch (SMAPIException apiex) {
		CgUtil.handleAPIException(apiex, manager);	    
	    }
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			manager.showGlassPane(false,null);
		    }
		});	
	}
    }	
	
    /**
     * Saves the selected row on a worker thread: a row other than the last one updates taskData,
     * and the last row creates a new task. The modified flag is cleared before the save and
     * restored on failure, so the close triggered by OK does not ask for confirmation.
     */
    class TaskSaver implements Runnable {
	
      String name;
      String description;
	CgTaskManager manager;
	int which;

      public TaskSaver(String name, 
		       String description,
		       CgTaskManager manager,int which) {
	    this.name = name;
	    this.description = description;
	    this.manager = manager;
	    this.which = which;
	}

	public void run() {

	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			manager.showGlassPane(true, 
					      CgUtil.getI18nMsg(
					      "standard.saving"));
				
		    }
		});
	    SMTaskOperationData[] opData = tablePane.getOperationData();
	    int index = taskPanel.getSelectedRow();
	    int count = taskPanel.getRowCount();
	    int tValue = 
		((Integer)((CgData)taskPanel.getValueAt(
		    index,1)).getUserData()).intValue();
	    int type = -1;
	    // The table's type user data is turned back into the typeStrings index: for example 0
	    // (module) becomes 1, and 1 (data) becomes 0.
	    switch (tValue) {
	    case 0: 
		type = 1;
		break;
	    case 1:
		type = 0;
		break;
	    case 2:
		type = 2;
		break;
	    }
	    if (index != count - 1) {
		try {
		  taskData.setName(name);
		  taskData.setDescription(description);
		  taskData.setTaskType(typeStrings[type]);
		  taskData.setOperations(opData);
		  manager.setModified(false);
		    if (CgUtil.saveObj(taskHandle, taskData)) {
			// Remembering the saved name lets the reload caused by the save reselect this row.
			selName = name;
			// A security-limited dialog does not reload, so the table is told directly that its
			// row transaction is finished.
			if (isSecurityLimited) {
			    CgRowTransEvent rte = new CgRowTransEvent(
				this, 0);
			    taskPanel.transactionFinished(rte);
			}
			// OK (which == 1) closes through the Cancel button, which calls close.
			if (which == 1)
			    cancelButton.doClick();
		    }
		    else { 
		    	manager.setModified(true);
		    }
		} catch (SMAPIException apiex) {
		  manager.setModified(true);
		  CgUtil.handleAPIException(apiex, manager);
		  }
	    }
	    else {
		try { 
		    SMTaskData tData = new SMTaskData();
		    tData.setName(name);
		    tData.setTaskType(typeStrings[type]);
		    tData.setDescription(description);
		    tData.setOperations(opData);
		    manager.setModified(false);
		    if (CgUtil.saveObj(taskHandle, tData)) { 
			selName = name;
			// After creation, the new task becomes taskData, so a later save of that row updates
			// it.
			taskData = tData;
			if (isSecurityLimited) {
			    CgRowTransEvent rte = new CgRowTransEvent(
				this, 0);
			    taskPanel.transactionFinished(rte);
			}
			if (which == 1)
			    cancelButton.doClick();
		    }
		    else {
			manager.setModified(true);
		    }
		} catch (SMAPIException ex) {
		  manager.setModified(true);
		  CgUtil.handleAPIException(ex, manager);
		}
	    }
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			manager.showGlassPane(false, null);  
		    }
		});
	}
    }	

}
