/*
 * Builds the editing panel of a task that adds, edits or deletes rows in module tables, using
 * handle_ to reach the server. Each panel row except a trailing blank row is mirrored at the same
 * index by a Table in tm_. The first operation of that Table's array holds the row action, the
 * table URL as operand and the row index as user data. Picking a module in moduleTableCombo_ turns
 * the blank row into a new entry or resets the selected one. Picking a row action then opens
 * CgUpdateRowChooser to fill in the remaining operations. setOperationData splits a flat operation
 * array into these per-table groups, while getOperationData and validateData walk tm_ to flatten
 * and check them.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorManager;
import com.sun.symon.base.client.task.SMTaskEditorManagerEx;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.grouping.table.CgComboBox;
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.utility.UcCommon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class displays aggregate table manager
 */
public class CgTableTaskEditor extends JPanel implements SMTaskEditor {

    /**
     * Operation strings stored in each SMTaskOperationData. The first three are the row actions an
     * entry can carry, and they are also the user data of the selectAction_ items.
     */
    private static String ADD_ROW_ACTION = "add_row";
    private static String EDIT_ROW_ACTION = "modify_row";
    private static String DELETE_ROW_ACTION = "delete_row";
    /**
     * Marks an auxiliary value operation. doRowAction drops such operations when their value is
     * null or empty, and validate fails on them.
     */
    private static String AUX_ROW_ACTION = "aux";
    /**
     * Closes the operation group of an add or edit entry in the flat array that setOperationData
     * reads.
     */
    private static String END_ACTION = "end";

    private GridBagLayout gridBagLayout_ = new GridBagLayout();

    //handle from task instance used to poll from server
    private SMRawDataRequest handle_;

    //managers
    SMTaskEditorManagerEx taskManager_;
    /**
     * Parent for the row chooser dialog. It stays null when the task manager is not a Frame.
     */
    private Frame parentFrame_;


    //table panel listing the configured tables
    private CgTblPane tablePanel_ = new CgTblPane();

    //Buttons
    private JButton deleteEntryButton_ = new JButton();

    private CgPropertyChooser pc_;

    /**
     * Holds one Table per configured panel row, at the same index as that row. The trailing blank
     * row has no entry, so tm_.size() is normally one less than the panel's row count.
     */
    private TableManager tm_ = new TableManager(this);
    private JButton selectButton_ = new JButton();
    private JLabel selectActionLabel_ = new JLabel();
    private CgComboBox selectAction_ = new CgComboBox();
    private CgComboBox moduleTableCombo_ = new CgComboBox();
    private JLabel moduleTable_ = new JLabel();
    /**
     * Cleared while tableRowSelected pushes the selected entry into the combos. The combo
     * listeners then ignore those programmatic changes instead of rewriting entries or opening
     * dialogs.
     */
    private boolean editing_ = true;

    /**
     * Maps a row action to its message key; for example "modify_row" gives "table.editRow". Any
     * other string is returned unchanged and used as the key itself.
     */
    private String rowActionToKey(String rowAction) {
	if (rowAction.equals(ADD_ROW_ACTION))
	    return "table.addRow";
	else if (rowAction.equals(EDIT_ROW_ACTION)) 
	    return "table.editRow";
	else if (rowAction.equals(DELETE_ROW_ACTION)) 
	    return "table.deleteRow";
	else 
	    return rowAction;
    }

    /**
     * This constructor creates a table task editor
     */
    public CgTableTaskEditor() {
	this(null, null, null, false);
    }
    /**
     * This constructor creates a table task editor with the
     * specified data
     *
     * @param taskManager the dialog
     * @param task the task
     * @param handle the handle used to poll from the server
     * @param requiresTransientRepository not used
     */
    public CgTableTaskEditor(SMTaskEditorManager taskManager,
			 SMTask task,
			 SMRawDataRequest handle,
			 boolean requiresTransientRepository) {

	// set the handle so we can make poll as needed
	handle_ = handle;

	// The manager must also implement SMTaskEditorManagerEx, because localize needs its label
	// width. The casts back to SMTaskEditorManager below reach setModified and setStatusMessage.
	taskManager_ = (SMTaskEditorManagerEx)taskManager;


	// When the manager is a window, it is used as the owner of the row chooser dialog.
	if (taskManager_ instanceof Frame) {
	    parentFrame_ = (Frame)taskManager_;
	}

	// create select table panel
	CgTblColumnFormat[] columns = new CgTblColumnFormat[3];
	// Column 0 shows the table URL, column 1 the row action as CgData whose user data is the
	// action string, and column 2 the row index.
	columns[0] = new CgTblColumnFormat(CgUtility.getI18nMsg("table.tableName"), false, null);
	columns[1] = new CgTblColumnFormat(CgUtility.getI18nMsg("table.selectTableAction"), false, null);
	columns[2] = new CgTblColumnFormat(CgUtility.getI18nMsg("table.index"), false, null);
	tablePanel_ = new CgTblPane(columns, false);
	// The item order (add, edit, delete) must match the indices that tableRowSelected selects for
	// each action.
	selectAction_ = new CgComboBox(new CgData[] {
            	   new CgData(CgUtility.getI18nMsg("table.addRow"), null, ADD_ROW_ACTION), 
            	   new CgData(CgUtility.getI18nMsg("table.editRow"), null, EDIT_ROW_ACTION), 
            	   new CgData(CgUtility.getI18nMsg("table.deleteRow"), null, DELETE_ROW_ACTION)});
	selectAction_.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {

		    // Changes made by tableRowSelected while it shows an entry must not reset that entry
		    // or open the chooser.
		    if (!editing_)
			    return;

		    int rowsToBeConfigured    = tablePanel_.getSelectedRow();
		    int totalSelectedRows       = tablePanel_.getRowCount();

		    // Ignores the change unless the selected row has a Table behind it, and the trailing
		    // blank row fails the last test. Example: with 2 tables and 3 rows, selecting row 2
		    // gives 2+1 > 2 and returns.
		    if ((rowsToBeConfigured < 0) ||
			(totalSelectedRows <= 0) ||
			(rowsToBeConfigured+1 > totalSelectedRows) ||
			(rowsToBeConfigured+1 > tm_.size()))
			return;

		    CgData item = (CgData)((JComboBox)event.getSource()).getSelectedItem();

		    if (item == null) return;
		    // The user data is the action constant, not the localized label.
		    String rowAction = (String)item.getUserData();

		    // set the row action in the table table
		    ((Table)tm_.get(rowsToBeConfigured)).setRowAction(rowAction);
		    // The empty action has no message key, so it is shown as is. The index column is
		    // cleared because the new action needs a row picked again in doRowAction.
		    if (rowAction.equals(""))
			tablePanel_.setValueAt(new CgData(rowAction, null, rowAction), rowsToBeConfigured, 1);
		    else                    	
			tablePanel_.setValueAt(new CgData(CgUtility.getI18nMsg(rowActionToKey(rowAction)), null, rowAction), rowsToBeConfigured, 1);
		    tablePanel_.setValueAt(new CgData(""), rowsToBeConfigured, 2);
		    ((SMTaskEditorManager)taskManager_).setModified(true);
		    doRowAction();
	    }
	});

	// Starts the panel with one blank row. This is the working row that picking a module turns
	// into a table entry.
	tablePanel_.setShowConfirmForRow(false);
	Vector newRow =  new Vector();
	newRow.add(new CgData(""));
	newRow.add(new CgData(""));
	newRow.add(new CgData(""));
	tablePanel_.addRow(newRow);
	tablePanel_.setShowConfirmForRow(false);
	tablePanel_.addCgTblSelectListener(new CgTblSelectListener() {
	    public void selectionOccurred(CgTblSelectEvent e) {
		tableRowSelected(e);
	    }
	});
	// One renderer serves all three columns, so every cell shows its CgData label and the whole
	// selected row is highlighted.
	TableRender render = new TableRender(this);
	((JTable)tablePanel_.getTable()).setColumnSelectionAllowed(false);
	((JTable)tablePanel_.getTable()).getColumnModel().getColumn(0).setCellRenderer(render);
	((JTable)tablePanel_.getTable()).getColumnModel().getColumn(1).setCellRenderer(render);
	((JTable)tablePanel_.getTable()).getColumnModel().getColumn(2).setCellRenderer(render);
	((JTable)tablePanel_.getTable()).getColumnModel().getColumn(0).setPreferredWidth(500);
	((JTable)tablePanel_.getTable()).getColumnModel().getColumn(1).setPreferredWidth(150);

	// set up this panel
	try  {
	    // Builds the layout with placeholder texts, which localize() then replaces.
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// localize this panel
	localize();

	// initial enable state
	selectAction_.setEnabled(false);
	moduleTableCombo_.setEnabled(false);
	// Selecting the blank row makes enableButtons disable both buttons and the action combo until
	// a module is chosen.
	tablePanel_.setRowSelectionInterval(0, 0);
	enableButtons();
	setVisible(true);

	// The module list arrives later. Until then moduleTableCombo_ is empty and has no action
	// listener.
	getTableInfo();

    }

    /**
     * Set the operation data for this task editor.
     *
     * @param operationData the operation data
     */
    public void setOperationData(SMTaskOperationData[] operationData) {

	// Taken once, before any insertion. A value of 1 means the panel held only the blank row, so
	// every group is inserted as a new row.
	int totalSelectedRows       = tablePanel_.getRowCount();
	Object selectedTable = null;

	// create table table
	int i = 0;
	// Groups the operations by table. An add or edit group runs from its first operation through
	// the next "end" operation, or to the array end if none follows; a delete is a single
	// operation. Example: [add X, aux, end, delete Y] gives [add X, aux, end] and [delete Y].
	while (i < operationData.length) {

            Vector newData = new Vector();
            SMTaskOperationData ohd = operationData[i];
            // The group's first operation names the table through its operand and carries the row
            // index as user data.
            Table table = new Table(ohd.getOperand());
	    String tableIndex = ohd.getUserData();
            newData.add(ohd);
            if (!ohd.getOperation().equals(DELETE_ROW_ACTION)) {
		i++;
		for ( ; i < operationData.length; i++) {
		    SMTaskOperationData td = operationData[i];
		    newData.add(td);
		    if (td.getOperation().equals(END_ACTION))
			break;
		}
            }
            SMTaskOperationData[] newOperationData = new SMTaskOperationData[newData.size()];
            newData.copyInto(newOperationData);

            // update table
            table.setOperationData(newOperationData);
            tm_.add(table);

            // update the table panel
            Vector paneData = new Vector();
            paneData.add(new CgData(table.getUrl()));
	    if (table.getRowAction().equals(""))
		    paneData.add(new CgData(CgUtility.getI18nMsg(table.getRowAction()), null, table.getRowAction()));
		else                    	
		    paneData.add(new CgData(CgUtility.getI18nMsg(rowActionToKey(table.getRowAction())), null, table.getRowAction()));
            paneData.add(new CgData(tableIndex));

            int selectedRow = tablePanel_.getSelectedRow();
	    // Inserts at position getRowCount()-1, ahead of the blank row, when the panel started with
	    // only that row or the last row is selected. Otherwise it overwrites the selected row's
	    // three cells.
	    if (totalSelectedRows == 1 || (selectedRow + 1 == tablePanel_.getRowCount())) {
		    tablePanel_.getTable().insertRow(paneData,(tablePanel_.getRowCount()-1));
	    } else {
		    tablePanel_.setValueAt(paneData.elementAt(0), selectedRow, 0);
		    tablePanel_.setValueAt(paneData.elementAt(1), selectedRow, 1);
		    tablePanel_.setValueAt(paneData.elementAt(2), selectedRow, 2);
	    }
		// Moves past the "end" operation, or past the single delete, to the first operation of the
		// next group.
		i++;
	}

	// select the last row
	int lastRowSelected = tablePanel_.getRowCount()-1;
	// Leaves the blank row selected, ready for the next addition.
	tablePanel_.setRowSelectionInterval(lastRowSelected, lastRowSelected);
	enableButtons();

    }

    /**
     * Return the operation data for this task editor.
     *
     * @return the operation data
     */
    public SMTaskOperationData[] getOperationData() {

	return tm_.getOperationData();
    }

    /**
     * Validate the data in the task editor
     */
    public boolean validateData() {
	// Stops at the first invalid entry and reports the reason through the manager's status
	// message.
	return tm_.validate();
    }


    /**
     * Cleanup this panel
     */
    public void cleanup() {
    }

    /**
     * Localize this panel.
     */
    private void localize() {

	// get width for labels
	int maxWidth = taskManager_.getTaskNameLabelWidth();

	// set the size requirements
	selectActionLabel_.setMinimumSize(new Dimension(maxWidth, 26));
	// Both labels get the manager's task-name label width so they line up with the manager's own
	// labels.
	selectActionLabel_.setPreferredSize(new Dimension(maxWidth, 26));
	selectActionLabel_.setText(CgUtility.getI18nMsg("table.selectTableAction") + ":");
	selectActionLabel_.setLabelFor(selectAction_);

	moduleTable_.setMinimumSize(new Dimension(maxWidth, 26));
	moduleTable_.setPreferredSize(new Dimension(maxWidth, 26));
	moduleTable_.setText(CgUtility.getI18nMsg("table.moduleTable") + ":");
	moduleTable_.setLabelFor(moduleTableCombo_);

	// set the button labels
	selectButton_.setText(CgUtility.getI18nMsg("table.setParameters") + "...");
	deleteEntryButton_.setText(CgUtility.getI18nMsg("standard.deleteEntry"));

    }

    /**
     * Shows the selected entry's module and action in the two combos with editing_ cleared, so
     * their listeners stay idle, then refreshes the buttons and the table's working row.
     */
    private void tableRowSelected(CgTblSelectEvent e) {

	editing_ = false;
	int selectedRow = tablePanel_.getSelectedRow();
	int totalSelectedRows = tablePanel_.getRowCount();

	moduleTableCombo_.setEnabled(true);

	// No rows or no selection leaves the combos as they are, but editing_ must still be restored.
	if (totalSelectedRows <= 0 || selectedRow < 0) {
	    editing_ = true;
	    return;
	}

	// enable buttons
	enableButtons();

	// show the module table and row action of the table at the selected row
	if (selectedRow < tm_.size()) {
	    Table t = (Table)tm_.get(selectedRow);
	    // Instance parts are stripped from both URLs so that an entry for one instance of a
	    // multi-instance table matches the module template it came from.
	    String tn = stripInstance(t.getUrl());

	    if (tn != null) {
        	for (int i = 0; i < moduleTableCombo_.getItemCount(); i++) {
        	    CgTableInfo info = (CgTableInfo)((CgData)moduleTableCombo_.getItemAt(i)).getUserData();
		    info=(CgTableInfo)info.clone();
        	    String name = stripInstance(info.getUrl());
        	    if (name.equals(tn)) {
        		moduleTableCombo_.setSelectedIndex(i);
			break;
        	    }
        	}
	    }

	    // The indices follow the item order built in the constructor. An empty or unknown action
	    // clears the selection.
	    String ra = t.getRowAction();
	    if (ra.equals(ADD_ROW_ACTION)) 
		selectAction_.setSelectedIndex(0);
	    else if (ra.equals(EDIT_ROW_ACTION))
		selectAction_.setSelectedIndex(1);
	    else if (ra.equals(DELETE_ROW_ACTION))
		selectAction_.setSelectedIndex(2);
	    else
		selectAction_.setSelectedIndex(-1);
		    
	} else {
            // The blank row has no Table, so both combos are cleared.
            moduleTableCombo_.setSelectedIndex(-1);
	    selectAction_.setSelectedIndex(-1);
	}

	// reset the working row
	tablePanel_.resetWorkingRow();
	// Restored only after every programmatic combo change above.
	editing_ = true;
    }


    /**
     * Strip out the instance part of a url, from the first "+" up to
     * the next "/".
     */
    private String stripInstance(String instanceName) {

	if (instanceName == null) {
	    return null;
	}

	// Removes the part from the first "+" up to, but not including, the next "/". Example:
	// "a/b+x/c" has firstPlus 3 and lastPlus 3+2=5, giving "a/b" + "/c" = "a/b/c".
	int firstPlus = instanceName.indexOf("+");
	int lastPlus = -1;
	if (firstPlus > -1) {		
	    // With no "/" after the "+", indexOf gives -1, so lastPlus is firstPlus-1 and the name
	    // comes back unchanged.
	    lastPlus = firstPlus + instanceName.substring(firstPlus).indexOf("/");
	}
	String name = instanceName;
	if (lastPlus > firstPlus) {
	    name = instanceName.substring(0, firstPlus) + instanceName.substring(lastPlus);
	}
	return name;

    }



    /**
     * Enable buttons
     */
    private void enableButtons() {

	int selectedRow = tablePanel_.getSelectedRow();

	// Without a selection, neither button can act on anything.
	if (selectedRow < 0 ) {
	    deleteEntryButton_.setEnabled(false);
	    selectButton_.setEnabled(false);
	    return;
	}

	CgData data = (CgData)tablePanel_.getValueAt(selectedRow, 1);
	String rowAction = null;
	if (data != null)
	    rowAction  = (String)data.getUserData();

	// Setting parameters needs a chosen action and a real entry; the last row is always the blank
	// working row.
	boolean selectButtonEnabled = (rowAction  != null) && (!rowAction.equals("")) && (selectedRow != tablePanel_.getRowCount()-1); 
	selectButton_.setEnabled(selectButtonEnabled);

	// The blank row has no Table to delete or to give an action.
	boolean deleteButtonEnabled = selectedRow != tablePanel_.getRowCount()-1; 
	deleteEntryButton_.setEnabled(deleteButtonEnabled);

	boolean selectActionEnabled = selectedRow != tablePanel_.getRowCount()-1; 
	selectAction_.setEnabled(selectActionEnabled);
    }

    /**
     * Opens CgUpdateRowChooser on the selected entry's operations. On OK it keeps every
     * non-auxiliary operation and each auxiliary one with a non-empty value, then stores the
     * result in tm_. A selected row that has a Table is required.
     */
    private void doRowAction() {

	int selectedActionRow = tablePanel_.getSelectedRow();
	SMTaskOperationData[] rowData = ((Table)tm_.get(selectedActionRow)).getOperationData(); 
	CgUpdateRowChooser chooser = new CgUpdateRowChooser(parentFrame_, rowData, handle_); 
	if (chooser.isOK()) {
		SMTaskOperationData[] chosenRowData = chooser.getRowOperation();
		Vector rowDataTrimmed =  new Vector();
		for (int count=0; count < chosenRowData.length; count++) {
			if (!chosenRowData[count].getOperation().equals(AUX_ROW_ACTION) ||
			    (chosenRowData[count].getValue() != null && !chosenRowData[count].getValue().equals("")))
			    	rowDataTrimmed.add(chosenRowData[count]);
		}
		SMTaskOperationData[] chosenRowDataTrimmed = new SMTaskOperationData[rowDataTrimmed.size()];
		rowDataTrimmed.copyInto(chosenRowDataTrimmed);
		tm_.setOperationData(selectedActionRow, chosenRowDataTrimmed);
		// The first operation's user data holds the row index chosen in the dialog, and it is
		// shown in column 2.
		tablePanel_.setValueAt(new CgData(chosenRowDataTrimmed[0].getUserData(), null, chosenRowDataTrimmed[0].getUserData()), selectedActionRow, 2);
	}
	// Reselects the row the dialog worked on and refreshes the buttons for it.
	tablePanel_.setRowSelectionInterval(selectedActionRow, selectedActionRow);
	enableButtons();
 }

    /**
     * Set up this panel.
     */
    private void jbInit() throws Exception {
	this.setLayout(gridBagLayout_);
	// These placeholder texts are replaced by localize(), which the constructor runs afterwards.
	deleteEntryButton_.setText("deleteEntry");
	deleteEntryButton_.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		deleteButton__actionPerformed(e);
	    }
	});
	selectButton_.setText("selectTable");
	selectButton_.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		selectButton__actionPerformed(e);
	    }
	});
	this.setAlignmentX((float) 0.0);
	this.setMinimumSize(new Dimension(10, 10));
	this.setPreferredSize(new Dimension(10, 10));
	selectActionLabel_.setMaximumSize(new Dimension(125, 18));
	selectActionLabel_.setMinimumSize(new Dimension(125, 18));
	selectActionLabel_.setPreferredSize(new Dimension(125, 18));
	selectActionLabel_.setText("selectAction");
	moduleTable_.setMaximumSize(new Dimension(125, 18));
	moduleTable_.setMinimumSize(new Dimension(125, 18));
	moduleTable_.setPreferredSize(new Dimension(125, 18));
	moduleTable_.setText("ModuleTable");
	moduleTableCombo_.setAlignmentX((float) 0.0);
	moduleTableCombo_.setAlignmentY((float) 0.0);
	// Grid layout: row 0 holds the module label and combo, row 1 the action label and combo, and
	// rows 2 to 5 the table across two columns. The select and delete buttons sit in column 2
	// beside it.
	this.add(tablePanel_,            new GridBagConstraints(0, 2, 2, 4, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	this.add(deleteEntryButton_, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
	this.add(selectButton_,                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
	this.add(selectAction_,               new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
	this.add(selectActionLabel_, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	this.add(moduleTableCombo_, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	this.add(moduleTable_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Reopens the row chooser for the selected entry with its current action.
     */
    void selectButton__actionPerformed(ActionEvent e) {

	enableButtons();
    	doRowAction();
    }

    /**
     * Removes the selected row from the panel and the Table at the same index from tm_, keeping
     * both aligned, after the user confirms.
     */
    void deleteButton__actionPerformed(ActionEvent e) {

	int rowToBeDeleted       = tablePanel_.getSelectedRow();
	int totalSelectedRows       = tablePanel_.getRowCount();
	if (rowToBeDeleted < 0 || rowToBeDeleted > totalSelectedRows) 
	    return;

	// Nothing is removed unless the user confirms the deletion.
	if
	    (!CgUtility.confirmDelete(this, CgUtility.getI18nMsg
            ("standard.askDeleteEntry"))) {
	    return;
	}

	// delete the selected row
	tablePanel_.deleteRow(rowToBeDeleted);

	// remove correspondent table from the vector
	tm_.removeElementAt(rowToBeDeleted);


	// if there are no more rows, disable the delete button
	if ( tablePanel_.getRowCount() <= 0) {
	    deleteEntryButton_.setEnabled(false);
	} else {
	    // The same index now holds the following row, which is often the blank row.
	    tablePanel_.setRowSelectionInterval(rowToBeDeleted, rowToBeDeleted);
	}

	// tell other panels that we've modified the task
	((SMTaskEditorManager)taskManager_).setModified(true);
    }

    /*
     *
     * This class keeps track of the tables listed in the table panel.
     *
     */
    static class TableManager extends Vector {

	/**
	 * The owning editor, used to report validation problems and to create inner Table objects.
	 */
	private final CgTableTaskEditor taskEditor;

	TableManager (CgTableTaskEditor taskEditor) {
	    this.taskEditor = taskEditor;
	}


        /**
         * Returns the first entry whose URL equals tableName exactly, or null if there is none.
         */
        Table getTable(String tableName) {
            for (int i=0; i< size(); i++) {
                Table table = (Table)get(i);
                if (table.getUrl().equals(tableName))
                    return table;
            }
            return null;
        }

        /**
         * Fails on an empty row action, an empty operation array, an auxiliary operation without a
         * value, or two entries with the same URL and row index. Each case sets its own status
         * message.
         */
        boolean validate() {
            for (int i = 0; i < size(); i++) {
                Table table = (Table)get(i);
		String rowAction = table.getRowAction();

		if (rowAction == null || rowAction.equals("")) {
		    ((SMTaskEditorManager)taskEditor.taskManager_).setStatusMessage(CgUtility.getI18nMsg("table.incompleteData"));
                    return false;
		} else {
                    SMTaskOperationData[] opData = table.getOperationData();
		    if (opData == null || opData.length == 0) {
                               	((SMTaskEditorManager)taskEditor.taskManager_).setStatusMessage(CgUtility.getI18nMsg("table.incompleteDataValue"));
                               	return false;
		    }
		    // A single auxiliary operation with a null or empty value fails the whole entry.
		    boolean auxSet = true;
		    // check if auxillary data is set properly or not
		    for (int j = 0; j < opData.length; j++) {
		    	if (opData[j].getOperation().equals(AUX_ROW_ACTION)) {
			    if (opData[j].getValue() != null && !opData[j].getValue().equals("")) 
				auxSet = true;
			    else {
				auxSet = false;
				break;
				}
		    	    	}
		    	}
		    if (!auxSet) {
                               	((SMTaskEditorManager)taskEditor.taskManager_).setStatusMessage(CgUtility.getI18nMsg("table.incompleteDataValue"));
                               	return false;
		    }
		    // Each pair of entries is compared once by looking only at later entries. A duplicate
		    // needs both the URL and the row index to match.
		    String tb   = table.getUrl();
		    for (int j=i+1; j<size(); j++) {
			    Table tb1 = (Table)get(j);
			    if (tb.equals(tb1.getUrl()) && table.getRowIndex().equals(tb1.getRowIndex())) {
                                	((SMTaskEditorManager)taskEditor.taskManager_).setStatusMessage(CgUtility.getI18nMsg("table.duplicateInstanceRow"));
                                	return false;
			    }
		    }

		}
		
            }
            return true;
        }

	void addTable(String tableName) {
	    // Table is an inner class of the editor, so creating one needs the editor instance.
	    add(taskEditor.new Table(tableName));
	}
	void addTable(Table tb) {
	    add(tb);
	}

    /**
     * Removes only the first entry with a matching URL.
     */
    void removeTable(String tableName) {
        for (int i = 0; i < size(); i++) {
            if (((Table) get(i)).getUrl().equals(tableName)) {
                removeElementAt(i);
                break;
            }
        }
    }

	void setOperationData (String tableName, SMTaskOperationData[] newOperationData) {
	    Table table = getTable(tableName);
	    if (table != null)
	        table.setOperationData(newOperationData);
	}
	/**
	 * The row index is the panel row, which is also the index in tm_.
	 */
	void setOperationData (int rowIndex,  SMTaskOperationData[] newOperationData) {

	    Table table = (Table)get(rowIndex);
	    if (table != null)
	        table.setOperationData(newOperationData);
	}
	void setOperationData (SMTaskOperationData[] newOperationData) {


	}


	/**
	 * Flattens the entries in panel order into the layout setOperationData reads. A delete
	 * contributes only its first operation; the others contribute their whole group.
	 */
	SMTaskOperationData[] getOperationData() {

        SMTaskOperationData[] operationData = new SMTaskOperationData[0];
	    for (int i = 0; i < size(); i++) {
                Table table = (Table)get(i);
                SMTaskOperationData[] data = table.getOperationData();
                if (table.getRowAction().equals(DELETE_ROW_ACTION))
					operationData = appendOperationData(operationData, new SMTaskOperationData[] {data[0]});
                else
					operationData = appendOperationData(operationData, data);
        	}
            return operationData;
	}


    /**
     * A null first array counts as empty, and a null second array adds nothing. Example: lengths 2
     * and 3 give a new array of 5, with the second array's items at indices 2 to 4.
     */
    private SMTaskOperationData[] appendOperationData(SMTaskOperationData[] one,
			SMTaskOperationData[] two) {
	if (one == null) {
	    one = new SMTaskOperationData[0];
	}
	if (two == null) {
	    return one;
	} else {
	    SMTaskOperationData[] newdata = new SMTaskOperationData[one.length + two.length];
	    for (int i = 0; i < one.length; i++) {
		newdata[i] = one[i];
	    }
	    for (int i = 0; i < two.length; i++) {
		newdata[one.length + i] = two[i];
	    }
	    return newdata;
	}
    }


    }

    /**
     *
     * A table url with its row operation data; the first operation holds
     * the row action and the row index.
     *
     */
    class Table {

	String url_;
	/**
	 * Starts empty, but the row action and row index accessors read element 0, so a non-empty
	 * array must be set first.
	 */
	private SMTaskOperationData[] operationData_ = new SMTaskOperationData[0];

	Table (String url) {
	    url_ = url;
	}

	String getUrl() {
	    return url_;
	}
	void setUrl(String url) {
	    url_ = url;
	}

	SMTaskOperationData[] getOperationData() {
	    return operationData_;
	}
	void setOperationData(SMTaskOperationData[] operationData) {
	    operationData_ = operationData;
	}
	/**
	 * The action is stored as the operation of the first element. An SMLengthException from
	 * setOperation is ignored.
	 */
	void setRowAction(String rowAction){
		try {
			operationData_[0].setOperation(rowAction);
		}
		catch (SMLengthException sm) {
		}
	}
	String getRowAction() { 
		return operationData_[0].getOperation(); 
	}
	/**
	 * The row index is the user data of the first operation.
	 */
	String getRowIndex() { 
		return operationData_[0].getUserData(); 
	}


    }


    /**
     * Builds a combo editor for the action column. The editor writes the chosen item into column 1
     * of the row being edited and marks the task modified.
     */
    private DefaultCellEditor getActionEditor() {

	final CgComboBox combo = new CgComboBox(new CgData[] {
            	   new CgData(CgUtility.getI18nMsg("table.addRow"), null, "add"), 
            	   new CgData(CgUtility.getI18nMsg("table.editRow"), null, "edit"), 
            	   new CgData(CgUtility.getI18nMsg("table.deleteRow"), null, "delete")});
	combo.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		int row = tablePanel_.getPreEditingRow();
		int col = tablePanel_.getPreEditingColumn();
		CgData item = (CgData)((JComboBox)event.getSource()).getSelectedItem();
		tablePanel_.setValueAt(item, row, 1);
		((SMTaskEditorManager)taskManager_).setModified(true);
	    }
	});
	DefaultCellEditor cellEditor = new DefaultCellEditor(combo) {
	    public Component getTableCellEditorComponent(JTable table, Object value,
						 boolean isSelected, int row, int column) {
		combo.setSelectedItem(value);
		return combo;
	    }
	};
	// Editing starts only on a double click.
	cellEditor.setClickCountToStart(2);
        return cellEditor;
    
    }

    static class ButtonEditor extends DefaultCellEditor {
	CgData data;
	private final CgTableTaskEditor taskEditor;

	public ButtonEditor(CgTableTaskEditor taskEditor, JButton button) {
	    // DefaultCellEditor needs a component at construction, so a check box is passed and then
	    // replaced by the button as the editor component.
	    super(new JCheckBox());
	    this.taskEditor = taskEditor;
	    this.editorComponent = button;
	    setClickCountToStart(1);
	    button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A button click ends editing, after which the table reads the value from
		    // getCellEditorValue.
		    ButtonEditor.this.stopCellEditing();
		}
	    });
	}

	public Object getCellEditorValue() {
	    return data;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
					     boolean isSelected, int row, int column) {
	    ((JButton)editorComponent).setText(value.toString());
	    return editorComponent;
	}

    }

    static class TableRender extends DefaultTableCellRenderer {

    	private final CgTableTaskEditor taskEditor;

    	TableRender(CgTableTaskEditor taskEditor) {
    	    this.taskEditor = taskEditor;
    	}

    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    	    setFont(table.getFont());

    	    // The highlight follows the panel's selected row rather than isSelected, so all three
    	    // cells of that row are highlighted.
    	    int row_selected = taskEditor.tablePanel_.getSelectedRow();
    	    if (value instanceof CgData) {
    		setText(((CgData)value).getLabel());
    	    }

    	    // Unselected rows get the light gray background.
    	    if (row == row_selected) {
    		setBackground(table.getSelectionBackground());
    	    } else 
    		setBackground(UcCommon.getLightGrayColor());
            return this;
   	}
    }

    /**
    * Loads the module tables in a background thread
    */
    private void getTableInfo() {
	// Loading runs on a new thread so that constructing the panel does not wait on the server.
	// setTableInfo is then called from that thread.
	new Thread() {
	    public void run() {
		CgTableInfo[] tableInfo = CgTableInfo.loadTableInfo(handle_);
		// A null result leaves the module combo empty and without a listener.
		if (tableInfo != null)
		    setTableInfo(tableInfo);
	    }
	}.start();
    }

    /**
    * Sets the module tables that are loaded
    */
    final void setTableInfo(CgTableInfo[] tableInfo) {
	// Sorts the modules by name so the combo lists them alphabetically.
	Arrays.sort(tableInfo, new Comparator () {

            public int compare(Object o1, Object o2) {
		CgTableInfo c1 = (CgTableInfo)o1;
		CgTableInfo c2 = (CgTableInfo)o2;
            	return c1.getModuleName().compareTo(c2.getModuleName());
            }

            public boolean equals(Object obj, Object obj1) {
		CgTableInfo c1 = (CgTableInfo)obj;
		CgTableInfo c2 = (CgTableInfo)obj1;
        	return c1.getModuleName().equals(c2.getModuleName());
            }
        });
	for (int i = 0; i < tableInfo.length; i++) {
	    CgData data = new CgData(tableInfo[i].getModuleName(), null, (Object)tableInfo[i]);
	    moduleTableCombo_.addItem(data);
	}
	// set the table to no selection
	moduleTableCombo_.setSelectedIndex(-1);
	// Clears any selection so that no action is shown before a row is picked.
	selectAction_.setSelectedIndex(-1);

	// Attached only after the combo is filled and cleared, so those changes do not create table
	// entries.
	moduleTableCombo_.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
		if ((moduleTableCombo_.getSelectedIndex() < 0) || !editing_)
			return;
		CgTableInfo ti = (CgTableInfo)((CgData)(moduleTableCombo_.getSelectedItem())).getUserData();
		ti =   (CgTableInfo) ti.clone();
		String urlString= ti.getUrl();
		// Multi-instance tables carry the placeholder "dummy" in their URL, replaced by the
		// instance name the user enters. Example: "m/dummy/t" with "a" gives "m/a/t". A null name
		// leaves everything unchanged.
		if (ti.isMultipleInstance()) {
			String instanceName = CgUtility.getInstanceName(taskManager_ instanceof JFrame ? (JFrame)taskManager_ : null);
			if (instanceName == null) return;
			int index = urlString.indexOf("dummy");
			urlString =  urlString.substring(0, index)+instanceName+urlString.substring(index+5);
		}
		SMTaskOperationData[] rowData = ti.getRowAction();
		try {
		// The first operation carries the URL as operand. Its row index is cleared because none
		// has been chosen yet, and exceptions from these setters are ignored.
		rowData[0].setOperand(urlString);
		rowData[0].setUserData("");
		}
		catch (Exception ep) {
		}

		// trying to get the selected row to add table
		int selectedRow = tablePanel_.getSelectedRow(); 

		// check if the currently selected is the last row, if so create one otherwise just reset the default
		if (selectedRow + 1 == tablePanel_.getRowCount()) {
		    // Choosing a module on the blank row turns that row into the new entry. A fresh blank
		    // row is appended and the Table is added at the end of tm_, so the indices stay
		    // aligned.
		    Vector newRow =  new Vector();
		    newRow.add(new CgData(""));
		    newRow.add(new CgData(""));
		    newRow.add(new CgData(""));
		    tablePanel_.addRow(newRow);
		    Table table = new Table(urlString);
		    table.setOperationData(rowData);
		    table.setRowAction("");
		    tm_.addTable(table);
		} else {
		    // Choosing a module for an existing entry resets its operations, URL and action.
		    tm_.setOperationData(selectedRow, rowData);
		    ((Table)tm_.get(selectedRow)).setUrl(urlString);
		    ((Table)tm_.get(selectedRow)).setRowAction("");
		}
		// In both cases selectedRow names the entry's own row, because the appended blank row
		// comes after it.
		tablePanel_.setValueAt(new CgData(urlString), selectedRow, 0);
		tablePanel_.setValueAt(new CgData(""), selectedRow, 1);
		tablePanel_.setValueAt(new CgData(""), selectedRow, 2);
		((SMTaskEditorManager)taskManager_).setModified(true);
		// The action is now empty, so only the action combo and the delete button become usable
		// for this row.
		enableButtons();
	    }
	});
    }
}
