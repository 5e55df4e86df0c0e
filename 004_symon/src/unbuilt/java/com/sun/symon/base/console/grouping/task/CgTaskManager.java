/*
 * Runs a non-modal dialog for managing tasks. A two-column table lists each task's name and type.
 * Selecting a row shows a details editor below it, built by a factory class whose name comes from
 * the matching task type. Server work runs on background threads (TaskLoader, DataLoader,
 * TaskSaver), which hand their results back to the Swing thread through invokeLater. The dialog
 * listens for database changes and reloads the list, but while the user has unsaved edits
 * (isModified) a reload is postponed through dbChanged and run later by verifyDBChanged. In this
 * table the last row is the working row for a new task, so selecting, deleting and saving it each
 * take a separate path.
 */
package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManager;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.console.grouping.CgDialogContainer;
import com.sun.symon.base.console.grouping.CgFieldValidator;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.table.CgCancelRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgCancelRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgRowSaveEvent;
import com.sun.symon.base.console.grouping.table.CgRowSaveListener;
import com.sun.symon.base.console.grouping.table.CgRowTransEvent;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblModel;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.console.grouping.table.CgTblUpdateEvent;
import com.sun.symon.base.console.grouping.table.CgTblUpdateListener;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

public class CgTaskManager extends JDialog
    implements SMDBChangeListener,
    CgTblSelectListener,
    CgRowSaveListener,
    CgTblUpdateListener,
    DocumentListener,
    CgCancelRowSaveListener,
    SMTaskEditorManager {
    JButton cancelButton;

    private boolean afterGet = false;
    /**
     * When true, loadTaskInfo does nothing; it is set from the constructor and again whenever the
     * server throws SMSecurityException.
     */
    private boolean isSecurityLimited = false;
    /**
     * Set only by selectionOccurred and clearSelection; the delete button acts only while this is
     * true.
     */
    private boolean isSelected = false;
    /**
     * Unsaved-edit flag, set by description document events and type changes; it makes close() ask
     * for confirmation and makes loadTaskInfo postpone reloads.
     */
    private boolean isModified = false;
    /**
     * Records that a reload was asked for while edits were pending, so verifyDBChanged can run it
     * once the edits are saved, cancelled or discarded.
     */
    private boolean dbChanged = false;
    /**
     * The delete handler clears this just before its modal confirmation; if changed() runs while
     * the confirmation is open, it becomes true again and the delete is refused.
     */
    private boolean isChanged = true;

    /**
     * Combo index of the type last applied to the details panel; selectionOccurred resets it to -1
     * so that the next pick in the combo always rebuilds the panel.
     */
    private int selItem = -1;

    /**
     * Initial choices for the type column combo; the first TaskLoader run replaces this array with
     * entries built from taskHandle.getTaskTypes(), and each CgData carries the numeric task type
     * as its user data.
     */
    private CgData[] cgTypes = {
        new CgData(CgUtil.getI18nMsg("TaskType.moduleLabel"),
                   null, new Integer(1)),
            new CgData(CgUtil.getI18nMsg("TaskType.dataLabel"),
                   null, new Integer(0)),
            new CgData(CgUtil.getI18nMsg("TaskType.mcpLabel"),
                   null, new Integer(2))};

    private CgGlassPane appGlassPane;

    private JButton okButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton helpButton;
    private JLabel stateLabel;
    private JLabel taskTypeLabel;
    private JPanel mainPanel;
    private JTextArea textArea;

    private Toolkit toolkit;
    String selName = null;
    /**
     * SMTaskInfo objects kept in the same order as the table rows, so a table row index can be
     * used directly as an index here in deleteTaskInfo.
     */
    private Vector taskVec = new Vector();

    /**
     * Null until TaskLoader fetches it; while it is null, getEditorFactoryByTaskType returns null
     * and only the empty details panel can be shown.
     */
    private SMTaskType[] taskTypes;
    /**
     * Task most recently loaded by DataLoader or created by TaskSaver; saving an existing row
     * writes back into this object.
     */
    private SMTaskData taskData;
    private SMTask taskHandle = null;
    CgTblPane taskPanel;
    /**
     * Current details component, always an SMTaskEditor; getTaskEditor casts it without checking.
     */
    private Component tablePane = null;
    private EmptyTaskDetailsPanel emptyTaskDetailsPanel = null;
    /**
     * True only while the panel added by createGUI is still in mainPanel, so addTablePane removes
     * that panel instead of cleaning up an editor.
     */
    private boolean addedInitialEmptyPanel = false;

    private SMRawDataRequest handle;
    private JFrame owner;

    /**
     * Wires the task service to the UI in a fixed order: the database listener first, then the
     * components, then the listeners and the first background load. initiateGUI needs taskPanel,
     * which createGUI builds.
     */
    public CgTaskManager(JFrame owner,
                         boolean isLimited,
                         SMRawDataRequest handle,
                         SMTask taskHandle) throws SMAPIException {
        super(owner, false);
        setTitle(CgUtil.getI18nMsg("TaskMgr.title"));
        this.taskHandle = taskHandle;
        this.handle = handle;
        isSecurityLimited = isLimited;
        this.owner = owner;

        registerTask();
        createGUI();
        initiateGUI();

        toolkit = Toolkit.getDefaultToolkit();

        appGlassPane = new CgGlassPane();
        setGlassPane(appGlassPane);
        showGlassPane(false, null);
        setSize(new Dimension(810, 560));
        setVisible(true);

        // Closing from the title bar goes through close(), so the unsaved-edit prompt and the
        // listener removal also run when the window's X is used.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close();
            }
        });
    }

    /**
     * Replaces the details area with the editor for taskType. If name is non-null, the stored task
     * is loaded into that editor in the background. A factory that is missing or fails, or an
     * editor that is not a Component, falls back to the empty panel.
     */
    private void addTablePane(final int taskType, String name) {
        clearStatusMessage();
        // The initial empty panel was never an editor that needs cleanup, so it is just removed;
        // any other current pane is cleaned up as an SMTaskEditor before it is removed.
        if (addedInitialEmptyPanel) {
            addedInitialEmptyPanel = false;
            mainPanel.remove(emptyTaskDetailsPanel);
        } else if (tablePane != null) {
            getTaskEditor().cleanup();
            mainPanel.remove(tablePane);
        }

        taskTypeLabel.setText("");
        // Setting the text fires document events that mark the dialog modified, so
        // setModified(false) must come after it.
        setDescriptionText("");
        setModified(false);

        Component theTablePane = null;

        SMTaskEditorFactory editorFactory =
            getEditorFactoryByTaskType(taskType);
        if (editorFactory == null) {
            theTablePane = getEmptyTaskDetailsPanel();
        } else {
            SMTaskEditor cde = editorFactory.getInstance(
                this, taskHandle, handle, false);
            if ((cde == null) ||
                !(cde instanceof java.awt.Component)) {
                System.out.println(
                    "Task editor must be a subclass of Component");
                theTablePane = getEmptyTaskDetailsPanel();
            } else {
                showCurrentTaskType(taskType);
                theTablePane = (Component) cde;
                // A null name means a type was just picked for a row, so there is no stored task
                // to load.
                if (name != null) {
                    initiateModification(name);
                }
            }
        }

        if (theTablePane instanceof JComponent) {
            ((JComponent) theTablePane).setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        mainPanel.add(theTablePane);
        tablePane = theTablePane;

        invalidate();
        validate();
        repaint();
        // Enforces a minimum dialog height of 560, the same height the constructor sets.
        if (getSize().height < 560) {
            setSize(getSize().width, 560);
        }
    }

    /**
     * Called when a pending row edit is cancelled: it discards the working row, clears the
     * modified flag and then runs any reload postponed during the edit. Returning false is the
     * value this listener hands back to the table.
     */
    public boolean cancelSaveOccured(CgCancelRowSaveEvent e) {
        taskPanel.resetWorkingRow();
        setModified(false);
        verifyDBChanged();
        return false;
    }

    /**
     * Database change callback. dbChanged is cleared first because loadTaskInfo sets it again if
     * edits are still pending.
     */
    public void changed(SMDBChangeEvent e) throws SMAPIException {
        if (!isChanged) {
            isChanged = true;
        }
        dbChanged = false;
        loadTaskInfo();
    }

    public void changedUpdate(DocumentEvent event) {
        setModified(true);
    }

    public void clearSelection() {
        isSelected = false;
        taskPanel.clearSelection();
        deleteButton.setEnabled(false);
    }

    public void clearStatusMessage() {
        setStatusMessage(" ");
    }

    //called when the X button on the title bar is pushed
    public void close() {
        // showOkCancel returning 1 keeps the dialog open with its edits; any other answer goes on
        // to tear down.
        clearStatusMessage();
        if (isModified &&
            UcDialog.showOkCancel(CgUtil.getI18nMsg("TaskManager.closeMsg")) ==
            1) {
            return;
        }

        if (owner instanceof CgDialogContainer) {
            ((CgDialogContainer) owner).removeDialogFromPool("task");
        }

        // Unregisters this dialog from the task handle so that no change events reach it after it
        // is disposed; a failure here is ignored so that closing can still finish.
        try {
            ((SMHandle) taskHandle).removeDBChangeListener(this);
        } catch (SMAPIException ex) {}

        // tablePane is null only if no panel was ever swapped in; otherwise even the empty panel's
        // no-op cleanup is called.
        if (tablePane != null) {
            getTaskEditor().cleanup();
        }
        dispose();
    }

    /**
     * Builds the dialog from top to bottom: the task table with its description and Delete button,
     * the type label, then the empty details panel. The south part holds the OK/Apply/Cancel/Help
     * buttons and the status label.
     */
    private void createGUI() {
        // create the main panel
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JLabel label = new JLabel(CgUtil.getI18nMsg("TasksTable.labelString"));
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        mainPanel.add(label);

        JComponent component = createTaskPanel();
        component.setAlignmentX(Component.LEFT_ALIGNMENT);
        mainPanel.add(component);
        mainPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 10, 12));

        // create the label panel just above the JPanel that's created by the SMTaskEditor
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        labelPanel.add(new JLabel(CgUtil.getI18nMsg("TablePane.titleLabel") + " "));
        taskTypeLabel = new JLabel("");
        Font labelFont = new Font("Dialog", Font.PLAIN, 12);
        taskTypeLabel.setFont(labelFont);
        taskTypeLabel.setForeground(java.awt.Color.black);
        labelPanel.add(taskTypeLabel);
        labelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        mainPanel.add(labelPanel);

        // create the southern portion of the parent dialog
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
        JSeparator separator = new JSeparator();
        southPanel.add(separator);

        // create the "OK, Apply, Cancel, Help" GUIs
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new GridLayout(1, 4, 5, 0));
        okButton = new JButton(CgUtil.getI18nMsg("standard.ok"));
        saveButton = new JButton(CgUtil.getI18nMsg("standard.apply"));
        cancelButton = new JButton(CgUtil.getI18nMsg("standard.cancel"));
        helpButton = new JButton(CgUtil.getI18nMsg("standard.help"));
        buttonsPanel.add(okButton);
        buttonsPanel.add(saveButton);
        buttonsPanel.add(cancelButton);
        buttonsPanel.add(helpButton);
        JPanel gridLayoutPanel = new JPanel();
        gridLayoutPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        gridLayoutPanel.add(buttonsPanel);
        gridLayoutPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        southPanel.add(gridLayoutPanel);

        // create the status text GUI
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        stateLabel = new JLabel("<status text string>");
        textPanel.add(stateLabel);
        textPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        southPanel.add(textPanel);

        // Gives the details slot a fixed-size placeholder so the layout keeps its shape before
        // anything is selected; the flag tells addTablePane to remove it.
        mainPanel.add(getEmptyTaskDetailsPanel());
        addedInitialEmptyPanel = true;

        Container cPanel = getContentPane();
        cPanel.add(mainPanel, BorderLayout.CENTER);
        cPanel.add(southPanel, BorderLayout.SOUTH);
    }

    private JPanel createTaskPanel() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

        JPanel panelLayout1 = new JPanel();
        panelLayout1.setLayout(new BoxLayout(panelLayout1, BoxLayout.Y_AXIS));

        taskPanel = new CgTblPane(getColumnFormats(), true);
        taskPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLayout1.add(taskPanel);

        panelLayout1.add(Box.createRigidArea(new Dimension(0, 10)));

        JComponent label = new JLabel(CgUtil.getI18nMsg("Description.labelString"));
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelLayout1.add(label);

        JComponent jPanel = createTextPanel();
        jPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        panelLayout1.add(jPanel);
        panelLayout1.setAlignmentY(Component.TOP_ALIGNMENT);
        mainPanel.add(panelLayout1);
        mainPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        deleteButton = new JButton(CgUtil.getI18nMsg("DeleteButton.labelString"));
        deleteButton.setAlignmentY(Component.TOP_ALIGNMENT);

        mainPanel.add(deleteButton);
        return mainPanel;
    }

    /**
     * Wraps the description area in a scroll pane. The dialog itself listens to the document, so
     * every insert or removal, including setText calls from code, marks the dialog modified.
     */
    private JPanel createTextPanel() {
        CgTaskManager owner = this;
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.X_AXIS));

        PlainDocument doc = new PlainDocument();
        doc.addDocumentListener(owner);
        textArea = new JTextArea(doc);

        textArea.setRows(2);
        textArea.setBorder(BorderFactory.createLineBorder(Color.black));
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JScrollPane scrollPane = new JScrollPane(textArea);

        Dimension textA = new Dimension(650, 90);

        scrollPane.setAlignmentY(TOP_ALIGNMENT);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(textA);

        main.add(scrollPane);

        return main;
    }

    /**
     * Editor for the type column. Picking a different entry ends table editing, builds the details
     * panel for that type's number (taken from cgTypes at event time, so replacements by
     * TaskLoader are seen) and marks the dialog modified.
     */
    private DefaultCellEditor createTypeEditor() {
        JComboBox combo = new CgComboBox(cgTypes);
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An index of -1 means nothing is selected; choosing the entry already applied is
                // ignored.
                int index = ((javax.swing.JComboBox) e.getSource()).getSelectedIndex();
                if (index > -1) {
                    if (selItem != index) {
                        ((JTable) taskPanel.getTable()).editingStopped(new ChangeEvent(this));
                        CgData data = cgTypes[index];
                        addTablePane(((Integer) data.getUserData()).intValue(), null);
                        setModified(true);
                        selItem = index;
                    }
                }
            }
        });
        DefaultCellEditor editor = new DefaultCellEditor(combo);
        editor.setClickCountToStart(1);
        return editor;
    }

    /**
     * Deletes the task in row selRow on the server. The modified flag is cleared first so that the
     * change event caused by the delete can trigger a reload instead of being postponed. It is put
     * back if the delete fails.
     */
    public void deleteTaskInfo(int selRow) {
        SMTaskInfo info = (SMTaskInfo) taskVec.get(selRow);
        showGlassPane(true, CgUtil.getI18nMsg("standard.deleting"));
        boolean wasModified = false;
        try {
            if (isModified) {
                wasModified = true;
                setModified(false);
            }
            taskHandle.delete(info);
            taskVec.removeElementAt(selRow);
            clearSelection();
        } catch (SMSecurityException ex) {
            if (wasModified) {
                setModified(true);
            }
            setSecurityLimit(true);
            CgUtil.handleAPIException(ex, this);
        } catch (SMNoSuchObjectException ex) {
            if (dbChanged) {
                verifyDBChanged();
            } else {
                if (wasModified) {
                    setModified(true);
                }
                CgUtil.handleAPIException(ex, this);
            }
        } catch (SMAPIException ex) {
            if (wasModified) {
                setModified(true);
            }
            CgUtil.handleAPIException(ex, this);
        }
        showGlassPane(false, null);
    }

    /**
     * Builds the name and type column formats; both columns are editable and only the name column
     * gets a tooltip. A new type combo is made on each call, so updateTaskTypeList can call this
     * again to take up a replaced cgTypes.
     */
    private CgTblColumnFormat[] getColumnFormats() {
        String[] names = {CgUtil.getI18nMsg("TasksTable.nameColumnLabel"),
                             CgUtil.getI18nMsg("TasksTable.typeColumnLabel")
        };
        int size = names.length;
        CgTblColumnFormat[] arrayFormats = new CgTblColumnFormat[size];

        boolean[] editables = {true, true};
        String[] toolTips = {CgUtil.getI18nMsg("TasksToolTip.labelString"),
                             null};

        // The name editor is a 32-column text field whose document is a CgFieldValidator.
        JTextField field = new JTextField(new CgFieldValidator(32,
            8L), "", 32);
        DefaultCellEditor textEditor = new DefaultCellEditor(field);
        DefaultCellEditor typeEditor = createTypeEditor();
        DefaultCellEditor[] editors = {textEditor, typeEditor};

        for (int index = 0; index < size; index++) {
            arrayFormats[index] = new CgTblColumnFormat(names[index],
                                                        editables[index],
                                                        editors[index]);
            arrayFormats[index].setToolTip(toolTips[index]);
        }
        return arrayFormats;
    }

    /**
     * Find the SMTaskEditorFactory for specified task type.
     *
     * @param  taskType Type of task to get factory from.
     * @return The SMTaskEditorFactory for specified task type.
     */
    private SMTaskEditorFactory getEditorFactoryByTaskType(int taskType) {
        if (taskTypes == null) {
            return null;
        }
        for (int i = 0; i < taskTypes.length; i++) {
            if (taskTypes[i].getTaskType() == taskType) {
                String consoleClassName = taskTypes[i].getConsoleClassName();
                try {
                    Class factoryClass = Class.forName(consoleClassName);
                    return (SMTaskEditorFactory) factoryClass.newInstance();
                } catch (Exception cnfe) {
                    System.err.println(cnfe);
                    return null;
                }
            }
        }
        return null;
    }

    private Component getEmptyTaskDetailsPanel() {
        if (emptyTaskDetailsPanel == null) {
            emptyTaskDetailsPanel = new EmptyTaskDetailsPanel(this);
        }
        // Defaults to 778 by 183 but takes over the size of a real editor that is being replaced,
        // so the layout does not jump when swapping to the empty panel.
        int width = 778, height = 183;
        if (tablePane != null && !(tablePane instanceof EmptyTaskDetailsPanel)) {
            width = tablePane.getWidth();
            height = tablePane.getHeight();
        }
        Dimension newSize = new Dimension(width, height);
        emptyTaskDetailsPanel.setPreferredSize(newSize);
        return emptyTaskDetailsPanel;
    }

    private SMTaskEditor getTaskEditor() {
        return (SMTaskEditor) tablePane;
    }

    private void initiateGUI() {
        registerListeners();
        loadTaskInfo();
        clearStatusMessage();
        setModified(false);
    }

    /**
     * The dialog is made busy here, and DataLoader clears the busy state on both its success path
     * and its failure path.
     */
    private void initiateModification(String name) {
        setBusy(true);
        (new Thread(new DataLoader(name))).start();
    }

    /**
     * Fills the table from server data on the Swing thread. Each task adds two cells, name then
     * type, to one flat vector; for example two tasks give [name0, type0, name1, type1]. Each task
     * is also added to taskVec, so row indexes match.
     */
    final void inputDataToModel(SMTaskInfo[] data) {
        taskVec.removeAllElements();

        // taskVec was already emptied above, so an empty or null result leaves both the table and
        // the row list empty.
        if (data == null || data.length == 0) {
            taskPanel.setData(new Vector());
            return;
        }

        CgData typeData = null;
        Vector infoVector = new Vector();

        for (int i = 0; i < data.length; i++) {
            String name = data[i].getName();
            //to get task type
            int tType = data[i].getTaskType();
            infoVector.add(new CgData(name));

            int j = 0;
            for (; j < taskTypes.length; j++) {
                if (taskTypes[j].getTaskType() == tType) {
                    typeData = new CgData(taskTypes[j].toString(),
                                          null, new Integer(tType));
                    break;
                }
            }
            // If the loop ran to the end, no known type matched, and the type cell shows "?" while
            // still holding the raw number.
            if (j == taskTypes.length) {
                typeData = new CgData("?", null, new Integer(tType));
            }

            // Type cells of existing tasks are locked; only the type combo on the working row can
            // change a type.
            typeData.setIsEditable(false);
            infoVector.add(typeData);
            taskVec.add(data[i]);
        }

        if (infoVector.size() > 0) {
            taskPanel.setData(infoVector);
        }
    }

    public void insertUpdate(DocumentEvent event) {
        setModified(true);
    }

    /**
     * Starts a background reload unless security limits apply. If edits are pending, the reload is
     * only recorded in dbChanged, so the user's work is not overwritten.
     */
    public void loadTaskInfo() {
        if (!isSecurityLimited) {
            if (!isModified) {
                (new Thread(new TaskLoader(this))).start();
            } else {
                dbChanged = true;
            }
        }

    }

    /**
     * Checks that a save is possible and collects its inputs. It returns a vector holding the
     * trimmed row name (null when no row is selected) and the trimmed description, or null after
     * setting a status message.
     */
    private Vector okForSave() {
        String name;

        // removeTablePane only hides the editor, so a hidden pane counts as having nothing to
        // save.
        if ((tablePane == null) || !tablePane.isVisible()) {
            setStatusMessage(CgUtil.getI18nMsg("SaveCheckInformation.itemMsg"));
            toolkit.beep();
            return null;
        }

        SMTaskEditor editor = getTaskEditor();
        if (!editor.validateData()) {
            return null;
        }
        SMTaskOperationData[] operationData = editor.getOperationData();
        // The empty details panel returns a zero-length array, so saving is refused until a real
        // editor is present.
        if (operationData == null || operationData.length == 0) {
            setStatusMessage(CgUtil.getI18nMsg("SaveCheckInformation.itemMsg"));
            toolkit.beep();
            return null;
        }

        name = null;
        int rMax = taskPanel.getRowCount();
        int rRow = taskPanel.getSelectedRow();

        if (rRow == -1 || rMax == 0) {
            name = null;
        } else {
            CgData data0 = (CgData) taskPanel.getValueAt(rRow, 0);
            if (data0 == null) {
                setStatusMessage(CgUtil.getI18nMsg("SaveCheckInformation.itemMsg"));
                return null;
            } else {
                name = data0.getLabel().trim();
            }
        }

        Object selType = null;

        String lastDesc = textArea.getText().trim();
        Vector paramVec = new Vector();
        paramVec.addElement(name);
        paramVec.addElement(lastDesc);

        return paramVec;
    }

    /**
     * Connects the table events and the buttons. OK and Apply run the same TaskSaver; the last
     * argument is 1 for OK, which closes the dialog after a successful save, and 0 for Apply.
     */
    private void registerListeners() {
        final CgTaskManager taskManager = this;

        taskPanel.addCgTblUpdateListener(taskManager);
        taskPanel.addCgCancelRowSaveListener(taskManager);
        taskPanel.addCgRowSaveListener(taskManager);
        taskPanel.addCgTblSelectListener(taskManager);

        okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    clearStatusMessage();
                    Vector vec = okForSave();
                    if (vec != null) {
                        (new Thread(new TaskSaver((String) vec.get(0),
                                                  (String) vec.get(1),
                                                  taskManager,
                                                  1))).start();
                    }
                }
            }
        );

        saveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    clearStatusMessage();
                    Vector vec = okForSave();
                    if (vec != null) {
                        (new Thread(new TaskSaver((String) vec.get(0),
                                                  (String) vec.get(1),
                                                  taskManager,
                                                  0))).start();
                    }
                }
            }
        );

        deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    clearStatusMessage();
                    isChanged = false;

                    int selRow = taskPanel.getSelectedRow();

                    // showYesNo returning 0 confirms the delete.
                    if (UcDialog.showYesNo(CgUtil.getI18nMsg("DeleteConfirmation.msgLabel")) ==
                                    0) {
                            if (isSelected) {
                                if (!isChanged) {
                                    isChanged = true;
                                    // The last row is the unsaved working row, so deleting it just
                                    // resets that row and hides its editor without a server call.
                                    if (selRow == taskPanel.getRowCount() - 1) {
                                        taskPanel.resetWorkingRow();
                                        removeTablePane();
                                    } else {
                                        deleteTaskInfo(selRow);
                                    }
                                } else {
                                    setStatusMessage(CgUtil.getI18nMsg("TaskMgr.change"));
                                }
                            }
                        }
                    }
                }
            );

            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    close();
                }
            }
        );

        helpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    clearStatusMessage();
                    CmConsoleSession.getInstance().launchHelp("grouping-task-help");
                }
            }
        );
        }

    /**
     * Registers for database changes on the task handle; the constructor calls this first, so a
     * failure aborts construction with SMAPIException.
     */
    private void registerTask() throws SMAPIException {
        ((SMHandle) taskHandle).addDBChangeListener(this);
    }

    /**
     * Hides the current editor instead of removing it, which keeps tablePane set; okForSave then
     * treats the hidden pane as having nothing to save.
     */
    private void removeTablePane() {
        clearStatusMessage();

        if (tablePane != null) {
            taskTypeLabel.setText("");
            setDescriptionText("");
            setModified(false);

            tablePane.setVisible(false);
            getTaskEditor().cleanup();
            invalidate();
            validate();
            repaint();
        }
    }

    public void removeUpdate(DocumentEvent event) {
        setModified(true);
    }

    /**
     * A row save from the table is routed through the Apply button, so it takes the same okForSave
     * and TaskSaver path.
     */
    public boolean saveData(CgRowSaveEvent e) {
        saveButton.doClick();
        return false;
    }

    /**
     * On SELECT, the working last row hides the details area. Any other row reads its type number
     * from column 1's user data and its name from column 0, then builds and loads that task's
     * editor. A deselection hides the details area.
     */
    public void selectionOccurred(CgTblSelectEvent e) {
        selItem = -1;
        if (e.getEventType() == CgTblSelectEvent.SELECT) {
            isSelected = true;
            deleteButton.setEnabled(true);

            int tblRow = taskPanel.getRowCount();
            int selectedRow = taskPanel.getSelectedRow();
            if (tblRow == 0) {
                return;
            }
            if (selectedRow == tblRow - 1) {
                removeTablePane();
            } else {
                CgData data1 = (CgData) taskPanel.getValueAt(selectedRow, 1);
                int type = ((Integer) data1.getUserData()).intValue();
                selName = ((CgData) taskPanel.getValueAt(selectedRow, 0)).getLabel();
                addTablePane(type, selName);
            }

        } else {
            isSelected = false;
            selName = null;
            deleteButton.setEnabled(false);
            removeTablePane();
        }
    }

    /**
     * Background threads call this, so the glass-pane change is moved onto the Swing thread when
     * the caller is not already on it.
     */
    public void setBusy(final boolean busy) {
        if (SwingUtilities.isEventDispatchThread()) {
            showGlassPane(busy, null);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showGlassPane(busy, null);
                }
            });
        }
    }

    public void setDescriptionText(String desc) {
        textArea.setText(desc);
    }

    /**
     * Keeps the table's updated-data flag in step with the dialog's modified flag.
     */
    public void setModified(boolean isModified) {
        this.isModified = isModified;
        taskPanel.setTableDataUpdated(isModified);
    }

    private void setSecurityLimit(boolean isLimit) {
        isSecurityLimited = isLimit;
    }

    public void setStatusMessage(String msg) {
        stateLabel.setText(msg);
    }

    /**
     * The label shows the toString of the first type whose number matches; an unknown number
     * leaves it empty.
     */
    private void showCurrentTaskType(int taskType) {
         for (int i = 0; i < taskTypes.length; i++) {
            if (taskTypes[i].getTaskType() == taskType) {
                taskTypeLabel.setText(taskTypes[i].toString());
                return;
            }
         }
        taskTypeLabel.setText("");
    }

    /**
     * Blocks input with the glass pane and a wait cursor while work runs. A null status clears the
     * status line, so hiding the pane also wipes any message.
     */
    public void showGlassPane(boolean show, String status) {
        if (show) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        appGlassPane.setVisible(show);
        if (status != null) {
            setStatusMessage(status);
        } else {
            clearStatusMessage();
        }
    }

    /**
     * Any table data change enables OK and Apply; returning false is the value this listener hands
     * back to the table.
     */
    public boolean tblDataUpdated(CgTblUpdateEvent e) {
        okButton.setEnabled(true);
        saveButton.setEnabled(true);
        return false;
    }

    /**
     * Reinstalls the column formats so that the type column's combo is rebuilt from the current
     * cgTypes.
     */
    private void updateTaskTypeList() {
        CgTblModel tableModel = (CgTblModel) ((JTable) taskPanel.getTable()).getModel();
        tableModel.setColFormats(getColumnFormats());
    }

    private void verifyDBChanged() {
        if (dbChanged) {
            loadTaskInfo();
            dbChanged = false;
        }
    }

    /**
     * Loads one task by name off the Swing thread, then pushes its operations and description into
     * the UI on the Swing thread. On failure it clears the busy state and reports the error.
     */
    class DataLoader implements Runnable {
        String tName;

        public DataLoader(String tName) {
            this.tName = tName;
        }

        public void run() {
            try {
                taskData = taskHandle.load(tName);
            } catch (SMAPIException ex) {
                setBusy(false);
                CgUtil.handleAPIException(ex, tablePane);
                return;
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (tablePane != null) {
                        getTaskEditor().setOperationData(taskData.getOperations());
                    }
                    // setModified(false) follows this call because setDescriptionText fires
                    // document events that would otherwise leave the just-loaded task marked as
                    // edited.
                    setDescriptionText(((SMTaskInfo) taskData).getDescription());
                    setModified(false);
                    setBusy(false);
                }
            });
        }
    }


    /**
     * Background refresh of the task list. On its first run it fetches the task types and rebuilds
     * the type choices. It then fetches every task and fills the table on the Swing thread, and
     * the glass pane is hidden whether or not the calls succeed.
     */
    class TaskLoader implements Runnable {
        CgTaskManager manager;

        public TaskLoader(CgTaskManager manager) {
            this.manager = manager;
        }

        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    manager.showGlassPane(true, CgUtil.getI18nMsg("loadTask"));
                }
            });

            try {
                if (taskTypes == null) {
                    taskTypes = taskHandle.getTaskTypes();
                    cgTypes = new CgData[taskTypes.length];
                    for (int i = 0; i < taskTypes.length; i++) {
                        cgTypes[i] = new CgData(taskTypes[i].toString(), null,
                                new Integer(taskTypes[i].getTaskType()));
                    }
                    updateTaskTypeList();
                }
                final SMTaskInfo[] data = taskHandle.getAll();

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        inputDataToModel(data);
                    }
                });
            } catch (SMSecurityException ex) {
                // A security failure turns on isSecurityLimited, so later loadTaskInfo calls stop
                // reloading.
                manager.setSecurityLimit(true);
                CgUtil.handleAPIException(ex, manager);
            } catch (SMAPIException ex) {
                CgUtil.handleAPIException(ex, manager);
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    manager.showGlassPane(false, null);
                }
            });
        }
    }

    /**
     * Saves the edited task in the background. A row other than the last updates the loaded
     * taskData, and the last row builds a new SMTaskData. which equal to 1 closes the dialog after
     * success through the Cancel button's close().
     */
    class TaskSaver implements Runnable {
        String name;
        String description;
        CgTaskManager manager;
        int which;

        public TaskSaver(String n, String d, CgTaskManager manager, int w) {
            name = n;
            description = d;
            this.manager = manager;
            which = w;
        }

        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    manager.showGlassPane(true, CgUtil.getI18nMsg("standard.saving"));
                }
            });

            int newType = -1;
            SMTaskOperationData[] operationData = getTaskEditor().getOperationData();

            // The new type comes from the selected row's type cell; okForSave already checked that
            // an editor with operations is shown.
            int selectedRow = taskPanel.getSelectedRow();
            int rMax = taskPanel.getRowCount();
            CgData data1 = (CgData) taskPanel.getValueAt(selectedRow, 1);
            newType = ((Integer) data1.getUserData()).intValue();

            // selName is switched to the new name before saving and put back to lastName if the
            // save fails or throws.
            String lastName = selName;
            selName = name;

            if (selectedRow != rMax - 1) {
                try {
                    taskData.setName(name);
                    taskData.setDescription(description);
                    taskData.setTaskType(newType);
                    taskData.setOperations(operationData);

                    // Modified is cleared before saving so that the change event caused by the
                    // save reloads at once and close() does not ask; it is set again on failure.
                    manager.setModified(false);
                    if (CgUtil.saveObj(taskHandle, taskData)) {
                        selName = name;
                        // For a security-limited dialog the table is told directly that the row
                        // transaction finished.
                        if (isSecurityLimited) {
                            CgRowTransEvent tEvent = new CgRowTransEvent(this,
                                    0);
                            taskPanel.transactionFinished(tEvent);
                        }
                        if (which == 1) {
                            cancelButton.doClick();
                        }
                    } else {
                        selName = lastName;
                        manager.setModified(true);
                    }
                } catch (SMAPIException ex) {
                    selName = lastName;
                    manager.setModified(true);
                    CgUtil.handleAPIException(ex, manager);
                }
            } else {
                try {
                    SMTaskData newTaskData = new SMTaskData();

                    newTaskData.setName(name);
                    newTaskData.setTaskType(newType);
                    newTaskData.setDescription(description);
                    newTaskData.setOperations(operationData);

                    manager.setModified(false);
                    if (CgUtil.saveObj(taskHandle, newTaskData)) {
                        selName = name;
                        // After the task is created, it becomes the current taskData, so a later
                        // Apply on that task updates it instead of creating another one.
                        taskData = newTaskData;
                        if (isSecurityLimited) {
                            CgRowTransEvent tEvent = new CgRowTransEvent(this,
                                    0);
                            taskPanel.transactionFinished(tEvent);
                        }
                        if (which == 1) {
                            cancelButton.doClick();
                        }
                    } else {
                        manager.setModified(true);
                        selName = lastName;

                    }
                } catch (SMAPIException ex) {
                    selName = lastName;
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

    /**
     * A no-op editor used when no real editor is available. It always validates, but its empty
     * operation array makes okForSave refuse to save.
     */
    static class EmptyTaskDetailsPanel
        extends JPanel
        implements SMTaskEditor {

        private final CgTaskManager taskManager;

        public EmptyTaskDetailsPanel(CgTaskManager taskManager) {
            this.taskManager = taskManager;
        }

        public void cleanup() {
        }

        public SMTaskOperationData[] getOperationData() {
            return new SMTaskOperationData[0];
        }

        public void setOperationData(SMTaskOperationData[] opData) {
        }

        public boolean validateData() {
            return true;
        }
    }

}
