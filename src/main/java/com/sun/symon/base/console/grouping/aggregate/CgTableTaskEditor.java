/*
 * Provides a Swing panel for editing a task made of per-table row operations. Each chosen module
 * table is a Table held in the TableManager tm_, and its index matches the display row in
 * tablePanel_. The display always ends with one extra empty working row that has no Table behind
 * it. Picking a module in moduleTableCombo_ creates or replaces a Table. Picking an action in
 * selectAction_ stamps that action on the Table's first operation and opens CgUpdateRowChooser.
 * getOperationData flattens all Tables into one array, and setOperationData splits such an array
 * back into Tables. Module choices load on a background thread after construction.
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
import com.sun.symon.base.utility.UcDDL;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** 
 * CgTableTaskEditor allows for edit of table rows.
*/

public class CgTableTaskEditor extends JPanel implements SMTaskEditor {
    
    // Table action strings

    private static String ADD_ROW_ACTION = "add_row";
    /**
     * Operation strings stored in SMTaskOperationData: the three row actions become the operation
     * of a Table's first entry and drive the action combo.
     */
    private static String EDIT_ROW_ACTION = "modify_row";
    private static String DELETE_ROW_ACTION = "delete_row";
    /**
     * Operations with this name carry user-entered values; empty ones are dropped by doRowAction
     * and rejected by validate.
     */
    private static String AUX_ROW_ACTION = "aux";
    /**
     * Marks the last entry of a non-delete Table's group in the flat operation array;
     * setOperationData uses it to split groups apart.
     */
    private static String END_ACTION = "end";
    
    private GridBagLayout gridBagLayout_ = new GridBagLayout();
    /**
     * Passed to CgUpdateRowChooser so it can fetch row data from the server.
     */
    private SMRawDataRequest handle_;
    /**
     * Package-visible so TableManager can post status messages. It is cast to SMTaskEditorManager
     * for setModified, setStatusMessage and setBusy.
     */
    SMTaskEditorManagerEx taskManager_;
    /**
     * Parent for the row chooser dialog; set only when the manager is also a Frame, otherwise
     * null.
     */
    private Frame parentFrame_;

    /**
     * Replaced in the constructor by a three-column pane, so this initial instance is never laid
     * out.
     */
    private CgTblPane tablePanel_ = new CgTblPane();
    private JButton deleteEntryButton_ = new JButton();
    private CgPropertyChooser pc_;
    /**
     * Holds one Table per real display row, in the same order, so display row i and tm_.get(i)
     * describe the same entry; the trailing working row has no element here.
     */
    private TableManager tm_ = new TableManager(this);
    private JButton selectButton_ = new JButton();
    private JLabel selectActionLabel_ = new JLabel();
    private CgComboBox selectAction_ = new CgComboBox();
    private CgComboBox moduleTableCombo_ = new CgComboBox();
    private JLabel moduleTable_ = new JLabel();
    /**
     * Cleared while tableRowSelected moves the combos to match a row, so the combo listeners
     * ignore those programmatic changes instead of treating them as user edits.
     */
    private boolean editing_ = true;
    
    /**
     Constructor for the gui.
     */
    public CgTableTaskEditor( ) {
        
        // Delegates with no manager, task or handle.
        this(null, null, null, false);
        
    }
    
    /** Creates a new instance of CgTableTaskEditor 
     * 
     * @param manager SMTaskEditorManager
     * @param task SMTask
     * @param handle SMRawDataRequest - handle for getting data from the server
     * @param readOnly boolean, true if the task is in read only mode
     */
    public CgTableTaskEditor( SMTaskEditorManager manager, SMTask task, SMRawDataRequest handle, boolean
        readOnly) {

        handle_ = handle;
        // The manager must implement SMTaskEditorManagerEx or this cast throws; a null manager
        // passes through the cast unchanged.
        taskManager_ = (SMTaskEditorManagerEx) manager;
        if ( taskManager_ instanceof Frame )
            parentFrame_ = (Frame)taskManager_;
        
        // Columns are 0 = table URL, 1 = row action (label plus action key as user data), 2 = row
        // index; later code addresses them by these numbers.
        CgTblColumnFormat[] columnFormat = new CgTblColumnFormat[3];
        columnFormat[0] = new CgTblColumnFormat( CgUtility.getI18nMsg( "table.tableName"),
            false, null);
        columnFormat[1] = new CgTblColumnFormat( CgUtility.getI18nMsg( "table.selectTableAction"),
            false, null);
        columnFormat[2] = new CgTblColumnFormat( CgUtility.getI18nMsg( "table.index"),
            false, null);
        tablePanel_ = new CgTblPane( columnFormat, false);
        
        CgData addRow = new CgData( CgUtility.getI18nMsg( "table.addRow"), null, ADD_ROW_ACTION);
        CgData editRow = new CgData( CgUtility.getI18nMsg( "table.editRow"), null, EDIT_ROW_ACTION);
        CgData deleteRow = new CgData( CgUtility.getI18nMsg( "table.deleteRow"), null,
            DELETE_ROW_ACTION);
        // Combo order is add, modify, delete, and tableRowSelected maps actions back to indexes 0,
        // 1 and 2, so the two must stay in step.
        CgData[] selectActionData = new CgData[3];
        selectActionData[0] = addRow;
        selectActionData[1] = editRow;
        selectActionData[2] = deleteRow;
        selectAction_ = new CgComboBox( selectActionData);
        selectAction_.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                
                // Ignore selection changes made by tableRowSelected or by setSelectedIndex(-1)
                // while syncing.
                if ( ! editing_ )
                    return;
                
                // first update current row
                int selectedRow = tablePanel_.getSelectedRow();
                int rowCount = tablePanel_.getRowCount();
                
                // Needs a real selection inside the display.
                if ( selectedRow < 0 || rowCount <= 0 || selectedRow + 1 > rowCount)
                    return;
                // The working row's index equals tm_.size(), so this also rejects the working row,
                // which has no Table to update.
                if ( selectedRow + 1 > tm_.size())
                    return;
                JComboBox cb = (JComboBox) e.getSource();
                CgData cd = (CgData) cb.getSelectedItem();
                if ( cd == null )
                    return;
                String key = (String) cd.getUserData();
                
                Table table = (Table) tm_.get( selectedRow);
                // The action is written into the first operation of the Table, which is where
                // getRowAction and getOperationData read it.
                table.setRowAction( key);
                // An empty key is shown as an empty label; other keys are mapped to their message
                // keys and localized, keeping the raw key as user data for enableButtons.
                if (key.equals(""))
                    tablePanel_.setValueAt( new CgData( (key), null, key), selectedRow, 1);
                else
                    tablePanel_.setValueAt( new CgData( CgUtility.getI18nMsg( rowActionToKey( key)), null, key), selectedRow, 1);
                // Clears the shown index because a new action invalidates the previous row choice;
                // doRowAction refills it if the chooser is confirmed.
                tablePanel_.setValueAt( new CgData( ""), selectedRow, 2);   // index
                ( (SMTaskEditorManager) taskManager_).setModified( true);
                // Opens the row chooser right away for the newly chosen action.
                doRowAction();
            }
        });
        tablePanel_.setShowConfirmForRow( false);
        
        // Seeds the display with the empty working row; selecting it and choosing a module is how
        // new Tables are added.
        Vector row = new Vector();
        row.add( new CgData( ""));
        row.add( new CgData( ""));
        row.add( new CgData( ""));
        tablePanel_.addRow( row);
        tablePanel_.setShowConfirmForRow( false);

        // Every row selection re-syncs the combos and buttons through tableRowSelected.
        tablePanel_.addCgTblSelectListener( new CgTblSelectListener() {
            public void selectionOccurred( CgTblSelectEvent tse) {
                tableRowSelected( tse);
            }
        });
        
        // set up decorator
        TableRender tableRender = new TableRender( this);
        tablePanel_.getTable().setColumnSelectionAllowed( false);
        // All three columns share one renderer, which paints the selected row with the selection
        // color.
        tablePanel_.getTable().getColumnModel().getColumn( 0).setCellRenderer( tableRender);
        tablePanel_.getTable().getColumnModel().getColumn( 1).setCellRenderer( tableRender);
        tablePanel_.getTable().getColumnModel().getColumn( 2).setCellRenderer( tableRender);
        
        tablePanel_.getTable().getColumnModel().getColumn( 0).setPreferredWidth( 500);
        tablePanel_.getTable().getColumnModel().getColumn( 1).setPreferredWidth( 150);
        
        try {
            // Builds the layout and sets placeholder texts; a failure is only printed, and
            // construction continues.
            jbInit();
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        
        // Runs after jbInit so the localized texts and manager-based label widths replace jbInit's
        // placeholders.
        localize();
        
        // Both combos stay disabled until a row is selected; tableRowSelected and enableButtons
        // turn them on.
        selectAction_.setEnabled( false);
        moduleTableCombo_.setEnabled( false);

        // Selecting the working row makes the panel ready for a first module choice.
        tablePanel_.setRowSelectionInterval( 0, 0);
        enableButtons();
        setVisible( true);
        
        // Starts the background load of module tables, which fills moduleTableCombo_ later through
        // setTableInfo.
        getTableInfo();
    }

    /**
     * Maps an action key to its message key, for example "modify_row" to "table.editRow"; an
     * unknown key is returned unchanged and then used as the message key itself.
     */
    private String rowActionToKey( String key) {
        if (key.equals( ADD_ROW_ACTION))
            return "table.addRow";
        if (key.equals( EDIT_ROW_ACTION))
            return "table.editRow";
        if (key.equals( DELETE_ROW_ACTION))
            return "table.deleteRow";
        return key;
    }

    /**
     * Sets the operation data that will be displayed in the editor
     * @param opData SMTaskOperationData []
     */
    public void setOperationData( SMTaskOperationData [] opData) {
        
        // Display row count before any rows are added; it is not updated inside the loop, so on a
        // fresh editor (only the working row) every Table is inserted above the working row.
        int rows = tablePanel_.getRowCount();
        
        SMTaskOperationData o = null;
        // The flat array is split into groups, one per Table. Delete groups have a single entry,
        // and other groups run through the next "end" entry. For example, [add, aux, end,
        // delete_row, modify_row, end] gives three Tables of 3, 1 and 2 entries. The inner loop
        // advances ix, and the outer ix++ then steps past the "end".
        for ( int ix = 0; ix < opData.length; ix++) {
            Vector sub = new Vector();
            o = opData[ ix];
            Table table = new Table( o.getOperand());
            String rowIndex = o.getUserData();
            sub.add( o);
            // A delete group has no "end" terminator, which matches how
            // TableManager.getOperationData emits only the first entry for delete Tables.
            if(!o.getOperation().equals(DELETE_ROW_ACTION)){
               for ( ix++ ; ix < opData.length; ix++) {
                   o = opData[ ix];
                   sub.add( o);
                   if ( o.getOperation().equals( END_ACTION))
                       break;
               }
            }
            // The group's first entry holds the row action and index read by Table.getRowAction
            // and getRowIndex.
            SMTaskOperationData[] subOpData = new SMTaskOperationData[sub.size()];
            sub.copyInto( subOpData);
            table.setOperationData( subOpData);
            tm_.add( table);
            
            // add to table display
            Vector row = new Vector();
            row.add( new CgData( table.getUrl()));
            // Builds the display row the same way the action combo listener does: empty action
            // shown empty, otherwise localized.
            if (table.getRowAction().equals(""))
                row.add( new CgData( CgUtility.getI18nMsg( table.getRowAction()), null, table.getRowAction()));
            else
                row.add( new CgData( CgUtility.getI18nMsg( rowActionToKey( table.getRowAction())), null, table.getRowAction()));
            row.add( new CgData( rowIndex));
            int sr = tablePanel_.getSelectedRow();
            // Inserts above the working row when starting from just the working row or when the
            // working row is selected. Otherwise it overwrites the selected row's cells.
            if ( rows == 1 || sr + 1 == tablePanel_.getRowCount()) // an empty working row is available
                tablePanel_.getTable().insertRow( row, tablePanel_.getRowCount() - 1);
            else {
                tablePanel_.setValueAt( row.elementAt( 0), sr, 0);  // url
                tablePanel_.setValueAt( row.elementAt( 1), sr, 1);  // action
                tablePanel_.setValueAt( row.elementAt( 2), sr, 2);  // index
            }
        }
        
        // After loading, the last row, which is the working row, is selected.
        rows = tablePanel_.getRowCount();
        tablePanel_.setRowSelectionInterval( rows - 1, rows - 1);
        enableButtons();
    }
    /**
     * Gets the operation data that has been entered into the editor
     * @return SMTaskOperationData []
     */
    public SMTaskOperationData [] getOperationData() {
        // Concatenates every Table's operations in display order; see
        // TableManager.getOperationData.
        return tm_.getOperationData();
    }
    /**
     * Checks to see if the data entered in the editor is valid.  If not
     * tells the manager why and returns false.  If the data is valid the
     * method returns true.
     * @return true if the data is valid, false if not
     */
    public  boolean validateData() {
        // On failure the reason has already been posted as a status message by
        // TableManager.validate.
        return tm_.validate();
    }
    /**
     * Performs any clean up that is needed before taskEditor is destroyed
     */
    public  void cleanup() {
    }

    /**
     * Label widths follow the manager's task name label width so the labels line up with the rest
     * of the task dialog.
     */
    private void localize() {
        int ll = taskManager_.getTaskNameLabelWidth();
        selectActionLabel_.setMinimumSize( new Dimension( ll, 26));
        selectActionLabel_.setPreferredSize( new Dimension( ll, 26));
        selectActionLabel_.setText( CgUtility.getI18nMsg( "table.selectTableAction") + ":");
        selectActionLabel_.setLabelFor( selectAction_);
        moduleTable_.setMinimumSize( new Dimension( ll, 26));
        moduleTable_.setPreferredSize( new Dimension( ll, 26));
        moduleTable_.setText( CgUtility.getI18nMsg( "table.moduleTable") + ":");
        selectButton_.setText( CgUtility.getI18nMsg( "table.setParameters") + "...");
        deleteEntryButton_.setText( CgUtility.getI18nMsg( "standard.deleteEntry"));
    }

    /**
     * Syncs the module and action combos to the newly selected row.
     */
    private void tableRowSelected( CgTblSelectEvent tse) {
        
        // editing_ stays false until the end so the combo listeners ignore the setSelectedIndex
        // calls below; the early return restores it.
        editing_ = false;
        int selectedRow = tablePanel_.getSelectedRow();
        int rowCount = tablePanel_.getRowCount();

        moduleTableCombo_.setEnabled( true);
        if (rowCount <= 0 || selectedRow < 0) {
            editing_ = true;
            return;
        }
        enableButtons();
        
        // Real rows have an index below tm_.size(); the working row is the one at index
        // tm_.size().
        if ( selectedRow < tm_.size()) {   // not working row
            Table table = (Table) tm_.get( selectedRow);
            // URLs are compared with the instance part removed, so a row saved with a concrete
            // instance still matches the combo's generic table entry.
            String url = stripInstance( table.getUrl());
            if ( url != null) {
                for ( int ix = 0; ix < moduleTableCombo_.getItemCount(); ix++) {
                    CgData cd = (CgData) moduleTableCombo_.getItemAt( ix);
                    CgTableInfo ti = (CgTableInfo) cd.getUserData();
                    String cgUrl = ((CgTableInfo) ti.clone()).getUrl();
                    cgUrl = stripInstance( cgUrl);
                    // The first matching combo entry is selected; if none matches, the combo keeps
                    // its previous selection.
                    if ( cgUrl.equals( url)) {
                        moduleTableCombo_.setSelectedIndex( ix);
                        break;
                    }
                }
            }
            
            // Maps the stored action back to the combo order set up in the constructor; an empty
            // or unknown action clears the combo.
            String action = table.getRowAction();
            if ( action.equals( ADD_ROW_ACTION))
                selectAction_.setSelectedIndex( 0);
            else if ( action.equals( EDIT_ROW_ACTION))
                selectAction_.setSelectedIndex( 1);
            else if ( action.equals( DELETE_ROW_ACTION))
                selectAction_.setSelectedIndex( 2);
            else
                selectAction_.setSelectedIndex( -1);
        }
        else {  // working row
            // The working row has no Table, so both combos are cleared, ready for a new module
            // choice.
            moduleTableCombo_.setSelectedIndex( -1);
            selectAction_.setSelectedIndex( -1);
        }
        
        tablePanel_.resetWorkingRow();
        editing_ = true;
    }
    
    /**
     * Removes the part from the first "+" up to, but not including, the next "/". For example,
     * "a+inst/b" gives index1 = 1 and index2 = 1 + 5 = 6, so the result is "a/b". With no "+", or
     * no "/" after it, the URL is returned unchanged. Null gives null.
     */
    private String stripInstance( String url) {
        if ( url == null)
            return null;

        int index1 = url.indexOf( "+");
        int index2 = -1;
        if ( index1 > -1) {
            // indexOf on the substring is relative, so index1 is added back; a missing "/" gives
            // index1 - 1, which fails the test below.
            index2 = index1 + url.substring( index1).indexOf( "/");
        }
        if ( index2 > index1)
            return url.substring( 0, index1) + url.substring( index2);
        else
            return url;
    }
    
    /**
     * With no selection everything is disabled. Otherwise delete and action selection are enabled
     * for any row except the last (working) row, and the parameters button is enabled only when a
     * non-empty action has also been chosen.
     */
    private void enableButtons() {

        int si = tablePanel_.getSelectedRow();
        if (si < 0) {
            deleteEntryButton_.setEnabled( false);
            selectButton_.setEnabled( false);
            return;
        }
        CgData o = (CgData) tablePanel_.getValueAt( si, 1);
        String action = null;
        if (o != null)
            action = (String) o.getUserData();
        
        selectButton_.setEnabled( action != null && ! action.equals( "") // real row
            && si != tablePanel_.getRowCount() - 1);  // not working row

        deleteEntryButton_.setEnabled( si != tablePanel_.getRowCount() - 1);    // not working row
        
        selectAction_.setEnabled( si != tablePanel_.getRowCount() - 1);
    }
    
    /**
     * Runs the row chooser for the selected Table. The selected row must be a real row, because
     * tm_.get throws for the working row index. Both callers ensure this: the action listener
     * checks the index, and the button is enabled only for real rows.
     */
    private void doRowAction() {
        int selectedRow = tablePanel_.getSelectedRow();
        Table table = (Table) tm_.get( selectedRow);
        SMTaskOperationData [] op = table.getOperationData();
        // The chooser is given the Table's current operations and the server handle; isOK reports
        // whether the user confirmed.
        CgUpdateRowChooser pc = new CgUpdateRowChooser( parentFrame_, op, handle_);
        if ( pc.isOK()) {
            op = pc.getRowOperation();
            Vector v = new Vector();
            for ( int ix = 0; ix < op.length; ix++) {
                // Drops aux entries left without a value, so only filled-in parameters are stored.
                if ( op[ ix].getOperation().equals( AUX_ROW_ACTION) && (op[
                    ix].getValue() == null || op[ ix].getValue().equals( "")))
                    continue;
                v.add( op[ ix]);
            }
            op = new SMTaskOperationData[v.size()];
            v.copyInto( op);
            // Replaces the Table's operations, including the first entry that carries the row
            // action and index.
            tm_.setOperationData( selectedRow, op);
            // Shows the first operation's user data as the row index in column 2.
            tablePanel_.setValueAt( new CgData( op[ 0].getUserData(), null, op[ 0].getUserData()), selectedRow, 2);
        }
        // Re-selects the row, which refreshes the combos through the select listener, and updates
        // the buttons.
        tablePanel_.setRowSelectionInterval( selectedRow, selectedRow);
        enableButtons();
    }
    
    /**
     * Texts set here are placeholders overwritten by localize.
     */
    private void jbInit() throws Exception {
        
        this.setLayout( gridBagLayout_);
        deleteEntryButton_.setText("deleteEntry");
        deleteEntryButton_.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButton__actionPerformed(e);
            }
        });

        selectButton_.setText( "selectTable");
        selectButton_.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectButton__actionPerformed(e);
            }
        });

        this.setAlignmentX(0.0F);
        this.setMinimumSize( new Dimension( 10, 10));
        this.setPreferredSize( new Dimension( 10, 10));

        selectActionLabel_.setMaximumSize( new Dimension( 125, 18));
        selectActionLabel_.setMinimumSize( new Dimension( 125, 18));
        selectActionLabel_.setPreferredSize( new Dimension( 125, 18));
        selectActionLabel_.setText( "selectAction");

        moduleTable_.setMaximumSize( new Dimension( 125, 18));
        moduleTable_.setMinimumSize( new Dimension( 125, 18));
        moduleTable_.setPreferredSize( new Dimension( 125, 18));
        moduleTable_.setText( "ModuleTable");

        moduleTableCombo_.setAlignmentX(0.0F);
        moduleTableCombo_.setAlignmentY(0.0F);
        // Grid: row 0 holds the module label and combo, row 1 the action label and combo, and rows
        // 2 to 5 the table across two columns; column 2 holds the parameters button above the
        // delete button.
        this.add(tablePanel_,        new GridBagConstraints(0, 2, 2, 4, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        this.add(deleteEntryButton_,                new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        this.add(selectButton_,              new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        this.add(selectAction_,         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
        this.add(selectActionLabel_,         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        this.add(moduleTableCombo_,            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(moduleTable_,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }
    /**
     * Re-opens the row chooser for the selected row's current action; the button is enabled only
     * for real rows with an action.
     */
    void selectButton__actionPerformed(ActionEvent e) {
        enableButtons();
        doRowAction();
    }

    /**
     * Removes the selected entry from both the display and tm_ at the same index to keep them
     * aligned. The button is enabled only for real rows, so the index exists in tm_.
     */
    void deleteButton__actionPerformed(ActionEvent e) {
        // make sure it is valid
        int selectedRow = tablePanel_.getSelectedRow();
        // Cancelling the confirmation leaves everything unchanged.
        if ( selectedRow < 0 || selectedRow > tablePanel_.getRowCount())
            return;

        // ask if they are sure they want to delete
        boolean delete = CgUtility.confirmDelete( this, CgUtility.getI18nMsg(
            "standard.askDeleteEntry"));

        if ( !delete)
            return;
        
        tablePanel_.deleteRow( selectedRow);
        tm_.removeElementAt( selectedRow);
        
        // After deletion the same index is re-selected, which is the next row or the working row.
        if ( tablePanel_.getRowCount() <= 0 )
            deleteEntryButton_.setEnabled( false);
        else
            tablePanel_.setRowSelectionInterval( selectedRow, selectedRow);

        ( (SMTaskEditorManager) taskManager_).setModified( true);
    }
    static class ButtonEditor extends DefaultCellEditor {
        
        private final CgTableTaskEditor taskEditor;
        CgData data;
        
        public ButtonEditor( CgTableTaskEditor pane, JButton button) {
            super(new JCheckBox());
            this.taskEditor=pane;
            editorComponent = button;
            setClickCountToStart(1);
            button.addActionListener(new ActionListener() {
                public void actionPerformed( ActionEvent e) {
                    stopCellEditing();
                }
            });
        }
        
        public Object getCellEditorValue() {
            return data;
        }
        
        public Component getTableCellEditorComponent( JTable table,
            Object value, boolean isSelected, int r, int c) {
            ( (JButton) editorComponent).setText( value.toString());

            return editorComponent;
        }
    }
    private DefaultCellEditor getActionEditor() {
        CgComboBox cb = new CgComboBox( new CgData[] { new CgData( CgUtility.getI18nMsg(
            "table.addRow"), null, "add"), new CgData( CgUtility.getI18nMsg(
            "table.editRow"), null, "edit"), new CgData( CgUtility.getI18nMsg(
            "table.deleteRow"), null, "delete")});

        cb.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
                int row = tablePanel_.getPreEditingRow();
                int col = tablePanel_.getPreEditingColumn();
                JComboBox cb = (JComboBox) e.getSource();
                CgData cd = (CgData) cb.getSelectedItem();
                tablePanel_.setValueAt( cd , row, 1);
                ( (SMTaskEditorManager) taskManager_).setModified( true);
            }
        });

        DefaultCellEditor dce = new DefaultCellEditor(cb) {
            CgData cd = null;
            
            public Object getCellEditorValue() {
                return cd;
            }
            
            public Component getTableCellEditorComponent( JTable table, Object value,
                boolean isSelected, int row, int column) {
                cd = (CgData) value;
                cb.setSelectedItem( value);
                return cb;
            }
        };
        dce.setClickCountToStart(2);
        return dce;
    }

    /**
     * One module table entry: its URL plus its operation list. The first operation carries the row
     * action (its operation) and the row index (its user data).
     */
    class Table {

        String url_;
        /**
         * Starts empty, so getRowAction and getRowIndex would fail until operations are set; every
         * Table created here gets operations before it is used.
         */
        private SMTaskOperationData [] operationData_ = new SMTaskOperationData [0];
        
        Table( String url) {
            url_ = url;
        }
        
        String getUrl() { return url_; }
        void setUrl( String url) {
            url_ = url;
        }
        
        SMTaskOperationData[] getOperationData() { return operationData_; }
        void setOperationData( SMTaskOperationData [] operationData) {
            operationData_ = operationData;
        }
        
        /**
         * The new key becomes the operation of the first entry; an SMLengthException from
         * setOperation is ignored.
         */
        void setRowAction( String key) {    // add, edit, or delete
            try {
                operationData_[0].setOperation( key);
            } catch (SMLengthException e) {}
        }
        
        /**
         * Reads the action from the first operation; validate and getOperationData call this for
         * every Table.
         */
        String getRowAction() {
            return operationData_[0].getOperation();
        }
        /**
         * The row index stored as the first operation's user data, used for duplicate detection.
         */
        String getRowIndex() {
            return operationData_[0].getUserData();
        }
    }
    /**
     * A Vector of Table whose order mirrors the display rows; the editor reference is used to post
     * status messages through its manager.
     */
    static class TableManager extends Vector {
        
        private final CgTableTaskEditor taskEditor;
        
        TableManager( CgTableTaskEditor pane) {
            taskEditor=pane;
        }
        
        /**
         * Returns the first Table whose URL equals the given one, or null.
         */
        Table getTable( String url) {
            for ( int ix = 0; ix < size(); ix++) {
                Table table = (Table) this.get( ix);
                if ( table.getUrl().equals( url))
                    return table;
            }
            return null;
        }
        
        /**
         * Checks each Table in order and stops at the first problem with a status message. A Table
         * fails if it has no action, no operations, or any aux entry with an empty or null value.
         * It also fails if a later Table has the same URL and the same row index. For example, two
         * Tables for URL X with index "3" fail with duplicateInstanceRow.
         */
        boolean validate() {
            // check all rows
            for ( int ix = 0; ix < size(); ix++) {
                Table table = (Table) get( ix);
                if ( table.getRowAction() == null || table.getRowAction().equals( "")) {
                    // no row action chosen yet
                    ( (SMTaskEditorManager) taskEditor.taskManager_).setStatusMessage( CgUtility.getI18nMsg( "table.incompleteData"));
                    return false;
                }
                SMTaskOperationData[] data = table.getOperationData();
                if ( data == null || data.length == 0) {
                    ( (SMTaskEditorManager) taskEditor.taskManager_).setStatusMessage( CgUtility.getI18nMsg( "table.incompleteDataValue"));
                    return false;
                }
                boolean validAux = true;
                // Stops at the first empty aux value; Tables with no aux entries pass.
                for ( int ix2 = 0; ix2 < data.length; ix2++) {
                    if ( data[ ix2].getOperation().equals(AUX_ROW_ACTION)) {
                        if (data[ ix2].getValue() == null || data[ ix2].getValue().equals( "")) {
                            validAux = false;
                            break;
                        }
                        else
                            validAux = true;
                    }
                }
                if ( ! validAux) {
                    ( (SMTaskEditorManager) taskEditor.taskManager_).setStatusMessage( CgUtility.getI18nMsg( "table.incompleteDataValue"));
                    return false;
                }
                // check for duplicate instance+row request
                String url = table.getUrl();
                // Compares only with later Tables, so each pair is checked once.
                for ( int ix2 = ix + 1; ix2 < size(); ix2++) {
                    Table table2 = (Table) get( ix2);
                    if ( url.equals( table2.getUrl()) && table.getRowIndex().equals( table2.getRowIndex())) {
                        ( (SMTaskEditorManager) taskEditor.taskManager_).setStatusMessage( CgUtility.getI18nMsg( "table.duplicateInstanceRow"));
                        return false;
                    }
                }
            } 
            return true;
        }
        void addTable( String url) {
            add( taskEditor.new Table( url));
        }
        void addTable( Table table) {
            add( table);
        }
        void removeTable( String url) {
            for ( int ix = 0; ix < size(); ix++) {
                Table t = (Table) get( ix);
                if ( t.getUrl().equals( url)) {
                    removeElementAt( ix);
                    break;
                }
            }
        }
        void setOperationData( String url, SMTaskOperationData[] data) {
            Table table = getTable( url);
            if ( table != null)
                table.setOperationData( data);
        }
        void setOperationData( int index, SMTaskOperationData[] data) {
            Table table = (Table) get( index);
            if ( table != null)
                table.setOperationData( data);
        }
        void setOperationData( SMTaskOperationData[] data) {
        }
        /**
         * Builds the task's flat array in Table order. Delete Tables contribute only their first
         * entry, and other Tables contribute their whole list; setOperationData relies on this
         * layout to split it again.
         */
        SMTaskOperationData[] getOperationData() { // get operation data for Task
            SMTaskOperationData[] data = new SMTaskOperationData[0];
            for (int ix = 0; ix < size(); ix++) {
                Table t = (Table) get( ix);
                SMTaskOperationData[] d = t.getOperationData();
                if ( t.getRowAction().equals( DELETE_ROW_ACTION)) {
                    SMTaskOperationData[] tmp = new SMTaskOperationData [1];
                    tmp[ 0] = d[ 0];
                    data = appendOperationData( data, tmp);
                } else {
                    data = appendOperationData( data, d);
                }
            }
            return data;
        }
        /**
         * Returns a new array holding d1 followed by d2; a null d1 counts as empty, and a null d2
         * returns d1 as is.
         */
        private SMTaskOperationData[] appendOperationData( SMTaskOperationData[] d1, SMTaskOperationData[] d2) {
            if ( d1 == null)
                d1 = new SMTaskOperationData [0];
            if ( d2 == null)
                return d1;
            SMTaskOperationData[] tmp = new SMTaskOperationData [d1.length + d2.length];
            for (int ix = 0; ix < d1.length; ix++)
                tmp[ ix] = d1[ ix];
            for (int ix = 0; ix < d2.length; ix++)
                tmp[ d1.length + ix] = d2[ ix];
            return tmp;
        }
    }
    /**
     * Renders every cell with the table's font, shows a CgData's label, and paints the selected
     * row with the selection background and the other rows light gray.
     */
    static class TableRender extends DefaultTableCellRenderer {

        private final CgTableTaskEditor taskEditor;
        
        TableRender( CgTableTaskEditor pane) {
            taskEditor = pane;
        }
        
        public Component getTableCellRendererComponent( JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setFont( table.getFont());
            int selectedRow = taskEditor.tablePanel_.getSelectedRow();
            if ( value instanceof CgData) {
                setText( ( (CgData) value).getLabel());
            }
            if ( row == selectedRow)
                setBackground( table.getSelectionBackground());
            else
                setBackground( UcCommon.getLightGrayColor());
            
            return this;
        }
    }
    /**
     * Polls CgTableRequest every 100 ms until it returns table info, showing a loading message and
     * busy state meanwhile. It then fills the module combo and clears the status. An interrupt is
     * logged and polling continues.
     */
    private void getTableInfo() {
        Thread t = new Thread() {
            public void run() {
                CgTableInfo[] table = null;
                while ( ( table = CgTableRequest.getInstance().getTableInfo()) == null) {
                    ( (SMTaskEditorManager) taskManager_).setStatusMessage( CgUtility.getI18nMsg( "table.loadTable"));
                    ( (SMTaskEditorManager) taskManager_).setBusy( true);
                    try {
                        Thread.sleep( 100);
                    } catch ( InterruptedException e) {
                        UcDDL.logErrorMessage( "CgTableRequest.getTableInfo Failed :" + e);
                    }
                }
                setTableInfo( table);
                ( (SMTaskEditorManager) taskManager_).setBusy( false);
                ( (SMTaskEditorManager) taskManager_).setStatusMessage( "");
            }
        };
        t.start();
    } 
    /**
     * Sorts the module tables by module name, adds them to the combo with the CgTableInfo as user
     * data, and installs the module listener.
     */
    final void setTableInfo( CgTableInfo[] table) {
        Arrays.sort( table, new Comparator() {
            public int compare( Object o1, Object o2) {
                CgTableInfo m1 = (CgTableInfo) o1;
                CgTableInfo m2 = (CgTableInfo) o2;
                return ( m1.getModuleName().compareTo( m2.getModuleName()));
            }
            public boolean equals( Object o1, Object o2) {
                CgTableInfo m1 = (CgTableInfo) o1;
                CgTableInfo m2 = (CgTableInfo) o2;
                return ( m1.getModuleName().equals( m2.getModuleName()));
            }
        });
        for ( int ix = 0; ix < table.length; ix++) {
            CgData cd = new CgData( table[ ix].getModuleName(), null, table[ ix]);
            moduleTableCombo_.addItem( cd);
        }
        // Clears both combos so no module appears chosen.
        moduleTableCombo_.setSelectedIndex( -1);
        selectAction_.setSelectedIndex( -1);
        // The listener is added after the combo is filled and cleared, so populating it cannot
        // create Tables.
        moduleTableCombo_.addActionListener( new ActionListener() {

            public void actionPerformed( ActionEvent e) {
                // Ignores cleared selections and changes made while tableRowSelected syncs the
                // combos.
                if ( moduleTableCombo_.getSelectedIndex() < 0)
                    return;
                if ( ! editing_)
                    return;
                CgData cd = (CgData) moduleTableCombo_.getSelectedItem();
                CgTableInfo table = (CgTableInfo) cd.getUserData();
                // Works on a clone of the combo's CgTableInfo, and the operand and user data below
                // are set on the clone's operations.
                table = (CgTableInfo) table.clone();
                String url = table.getUrl();
                // For a multiple-instance table, the user is asked for an instance name;
                // cancelling (null) abandons the choice. The name replaces the first "dummy" in
                // the URL, which such URLs must contain.
                if( table.isMultipleInstance()){        
                    String instanceName = CgUtility.getInstanceName( taskManager_ instanceof JFrame ? (JFrame) taskManager_ : null);
                    if ( instanceName == null)
                        return;
                    int index = url.indexOf( "dummy");
                    url = url.substring( 0, index) + instanceName + url.substring( index + "dummy".length());
                }
                
                // The table's operation template; its first entry gets the URL as operand and an
                // empty row index.
                SMTaskOperationData[] op = table.getRowAction();
                try {
                    op[ 0].setOperand( url);
                    op[ 0].setUserData( "");
                } catch ( Exception ex) { }
                int selectedRow = tablePanel_.getSelectedRow();
                // Choosing a module on the working row turns it into a real row: a new empty
                // working row is appended and a matching Table is added to tm_. On a real row, its
                // Table gets the new operations and URL instead. Either way the action is reset to
                // empty so the user must pick one again.
                if ( selectedRow + 1 == tablePanel_.getRowCount()) {    // this is the working row
                    Vector row = new Vector();
                    row.add( new CgData( ""));
                    row.add( new CgData( ""));
                    row.add( new CgData( ""));
                    tablePanel_.addRow( row);
                    Table t = new Table( url);
                    t.setOperationData( op);
                    t.setRowAction( "");
                    tm_.addTable( t);
                } else {
                    tm_.setOperationData( selectedRow, op);
                    ( (Table) tm_.get( selectedRow)).setUrl( url);
                    ( (Table) tm_.get( selectedRow)).setRowAction( "");
                }
                // Shows the URL and clears action and index; with an empty action the parameters
                // button stays disabled until an action is chosen.
                tablePanel_.setValueAt( new CgData( url), selectedRow, 0);
                tablePanel_.setValueAt( new CgData( ""), selectedRow, 1);
                tablePanel_.setValueAt( new CgData( ""), selectedRow, 2);

                ( (SMTaskEditorManager) taskManager_).setModified( true);
                enableButtons();
            }
        });
    }
}
