/*
 * Edits a task made of property operations, showing one table row per property with its name, its
 * value and whether alarm, action, refresh or history attributes are set. setOperationData decodes
 * incoming operations into Property objects, grouping them by a URL built from each operand.
 * getOperationData re-encodes them, tagging user data with the property name and with a marker
 * that the property carries a value, so the next load can rebuild it. PropertyManager holds the
 * Property list in the same order as the table rows, and the table ends with one blank row that
 * has no Property behind it. The buttons open a property chooser, an attribute dialog and a delete
 * confirmation; each path updates the list, redraws rows and reports changes to the task manager.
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
import com.sun.symon.base.console.grouping.table.CgData;
import com.sun.symon.base.console.grouping.table.CgTblColumnFormat;
import com.sun.symon.base.console.grouping.table.CgTblPane;
import com.sun.symon.base.console.grouping.table.CgTblSelectEvent;
import com.sun.symon.base.console.grouping.table.CgTblSelectListener;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcCommon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table rows 0 to rowCount-2 map by index to entries in pm_, and the last row is the blank row, so
 * the comparisons against rowCount-1 throughout keep that row from being used as a Property index.
 */
public class CgPropertyTaskEditor extends JPanel implements SMTaskEditor {

    /**
     * Request handle passed on to the attribute dialog; it is kept as given, including null from
     * the no-argument constructor.
     */
    private SMRawDataRequest	handle_;

    /**
     * Property list backing the data rows; its order must match the table row order, because rows
     * and entries are paired by index.
     */
    private PropertyManager pm_ = new PropertyManager(this);
    /**
     * Shared cells for the alarm, action, refresh and history columns; every row that shows set or
     * not set reuses these two instances instead of creating new cells.
     */
    private CgData YES_DATA = new CgData(CgUtility.getI18nMsg("standard.set"));
    private CgData NO_DATA = new CgData(CgUtility.getI18nMsg("standard.notSet"));
    /**
     * Chooser from the most recent press of the select button; a new one is built on each press.
     */
    private CgPropertyChooser pc_;
    /**
     * Cast from the manager given to the constructor; the status, busy and modified calls in this
     * class go through it, cast back to SMTaskEditorManager.
     */
    SMTaskEditorManagerEx taskManager_;

    // owner for the dialogs
    private Frame parentFrame_;

    GridBagLayout gridBagLayout_ = new GridBagLayout();
    /**
     * Placeholder pane; the constructor replaces it with a six-column pane before jbInit adds it
     * to the layout.
     */
    CgTblPane tablePanel_ = new CgTblPane();
    JButton attributesButton_ = new JButton();
    JButton deleteButton_ = new JButton();
    JButton selectButton_ = new JButton();
    /**
     * Editor installed on the value column only; the other five columns get null editors.
     */
    DefaultCellEditor editor_;
    JLabel dataPropertyLabel_ = new JLabel();
    JLabel propertyTextLabel_ = new JLabel();

    /**
     * Text editor for the value column that writes each accepted edit back into the selected row's
     * Property and its value operation.
     */
    static class ValueCellEditor extends DefaultCellEditor {

        final CgPropertyTaskEditor owner;

        ValueCellEditor(CgPropertyTaskEditor owner, JTextField field) {
            super(field);

            this.owner = owner;

            // Canceling restores the cell label from the stored Property value, so text typed
            // before the cancel does not stay on screen.
            addCellEditorListener(new CellEditorListener() {
                public void editingStopped(ChangeEvent e) {
                    // nothing to do here
                }

                public void editingCanceled(ChangeEvent e) {
                    // Skips the blank last row and the no-selection case, since neither has a
                    // Property in pm_.
                    if (owner.tablePanel_.getSelectedRow() >= 0 && owner.tablePanel_.getSelectedRow() < owner.tablePanel_.getRowCount() - 1) {
                        CgData data = (CgData)owner.tablePanel_.getValueAt(owner.tablePanel_.getSelectedRow(), 1);
                        Property prop = (Property)owner.pm_.get(owner.tablePanel_.getSelectedRow());

                        // Works on the selected row, which is the row being edited because single
                        // clicks both select and start editing.
                        data.setLabel(prop.getValue());
                    }
                }
            });
        }

        //called by cell editor to get the edited value.
        public Object getCellEditorValue() {

            // The blank last row has no Property, so an empty string is returned and nothing is
            // stored.
            if (owner.tablePanel_.getSelectedRow() >= owner.tablePanel_.getRowCount() - 1) {
                return "";
            }
            // The Property is found from the selected row rather than from an argument, since this
            // method receives no row.
            Property prop = (Property)owner.pm_.get(owner.tablePanel_.getSelectedRow());
            JTextField field = (JTextField)editorComponent;
            String fieldValueObj = field.getText();
            CgData data = new CgData(fieldValueObj);

            // Rows whose Property has no value cannot be edited as values, so an empty string is
            // returned and the Property is left alone.
            if (!prop.hasValue()) {
                return "";
            }

            // this value was editable
            data.setIsEditable(true);

            // if the data didn't change, do nothing
            if (prop != null && prop.getValue() != null && !prop.getValue().equals(fieldValueObj)) {
                // update the value
                String oldValue = prop.getValue();
                // The Property is updated first and the operation second, so if the operation
                // rejects the text the old value can be put back into the Property.
                prop.setValue(fieldValueObj);

                // update the value in the operation data
                SMTaskOperationData valOperationData = prop.getValueData();

                // Properties added without a value operation keep the new text only in the
                // Property; it is not written anywhere else.
                if (valOperationData != null) {
                    try {
                        valOperationData.setValue(fieldValueObj);
                    } catch (SMLengthException exc) {
                        // value not accepted, keep the stored value
                        prop.setValue(oldValue);
                        // On a length error the returned cell shows the old value again and the
                        // status message carries the exception text, when a manager exists.
                        data.setLabel(oldValue);
                        if (owner.taskManager_ != null) {
                            ((SMTaskEditorManager)owner.taskManager_).setStatusMessage(exc.getMessage());
                        }
                    }
                }
            }
            return data;
        }

        /**
         * Fills the text field from the cell's string form so editing starts with the current
         * value.
         */
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {

            ((JTextField)editorComponent).setText(value.toString());
            return editorComponent;
        }

        public void cancelCellEditing() {
            super.cancelCellEditing();
        }
    }

    /**
     * Builds an editor with no manager, task or handle; no parent frame is set and the task
     * manager stays null.
     */
    public CgPropertyTaskEditor() {
        this(null, null, null, false);
    }

    /**
     * Creates a new <code>CgPropertyTaskEditor</code> instance.
     *
     * @param taskManager an <code>SMTaskEditorManager</code> value
     */
    public CgPropertyTaskEditor(SMTaskEditorManager taskManager,
                             SMTask task,
                             SMRawDataRequest handle,
                             boolean taskIsValue) {

    	handle_ = handle;

        // The manager must also implement SMTaskEditorManagerEx for this cast to succeed; the task
        // argument and taskIsValue are not used by this constructor.
        taskManager_ = (SMTaskEditorManagerEx)taskManager;
        // Dialogs get a parent frame only when the manager is itself a Frame; otherwise the
        // chooser and attribute dialogs are built with a null owner.
        if (taskManager_ instanceof Frame) {
            parentFrame_ = (Frame)taskManager_;
        }

        // initialize the table
        CgTblColumnFormat[] columns = new CgTblColumnFormat[6];
        columns[0] = new CgTblColumnFormat(CgUtility.getI18nMsg("property.dataPropertyName"),
                                           false,
                                           null);
        // The value editor is built before the column formats because the value column format
        // needs it.
        editor_ = getValueEditor();
        columns[1] = new CgTblColumnFormat(CgUtility.getI18nMsg("property.value"),
                                           false,
                                           editor_);
        columns[2] = new CgTblColumnFormat(CgUtility.getI18nMsg("property.alarm"),
                                           false,
                                           null);
        columns[3] = new CgTblColumnFormat(CgUtility.getI18nMsg("property.action"),
                                           false,
                                           null);
        columns[4] = new CgTblColumnFormat(CgUtility.getI18nMsg("property.refresh"),
                                           false,
                                           null);
        columns[5] = new CgTblColumnFormat(CgUtility.getI18nMsg("property.history"),
                                           false,
                                           null);

        // Replaces the field's placeholder pane, which must happen before jbInit adds tablePanel_
        // to the layout, and is followed by adding the blank last row.
        tablePanel_ = new CgTblPane(columns, false);

        // set the default row in the table
        addEmptyRow();
        tablePanel_.getTable().setIsEditable(true);
        // set background color
        tablePanel_.getTable().setBackground(UcCommon.getLightGrayColor());
		// don't show confirm buttons for row
        tablePanel_.setShowConfirmForRow(false);

        // the value cell may be shown white, so use PropertyRender
        PropertyRender rend = new PropertyRender(this);

        // With column selection off, a click selects a whole row, which is what the select
        // listener and the row-based lookups expect.
        tablePanel_.getTable().setColumnSelectionAllowed(false);

        // All six columns share one renderer, so the selected-row highlight and the white value
        // cell look the same across the row.
        tablePanel_.getTable().getColumnModel().getColumn(0).setCellRenderer(rend);
        tablePanel_.getTable().getColumnModel().getColumn(1).setCellRenderer(rend);
        tablePanel_.getTable().getColumnModel().getColumn(2).setCellRenderer(rend);
        tablePanel_.getTable().getColumnModel().getColumn(3).setCellRenderer(rend);
        tablePanel_.getTable().getColumnModel().getColumn(4).setCellRenderer(rend);
        tablePanel_.getTable().getColumnModel().getColumn(5).setCellRenderer(rend);
        tablePanel_.getTable().getColumnModel().getColumn(0).setPreferredWidth(300);

        // Every selection change re-evaluates which buttons apply and which property name the
        // label shows.
        tablePanel_.addCgTblSelectListener(new CgTblSelectListener() {
                public void selectionOccurred(CgTblSelectEvent evt) {
                    tableRowSelected(evt);
                }
            });
        // initially nothing is selected, so disable the buttons
        attributesButton_.setEnabled(false);
        deleteButton_.setEnabled(false);
        selectButton_.setEnabled(false);

        // Swing code
        try {
            // Layout runs after the pane replacement; localize then runs after it because jbInit
            // sets placeholder button and label texts that localize overwrites.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }

        // localize the labels in the Dialog
        localize();

        // set the default row selected to be the first
        tablePanel_.setRowSelectionInterval(0, 0);

        this.setVisible(true);
    }


    /**
     * Enables attributes and delete for a data row and select for the blank row. For example, with
     * three data rows (rowCount 4), selecting row 2 enables attributes and delete, and selecting
     * row 3 enables only select.
     */
    private void tableRowSelected(CgTblSelectEvent evt) {
        int row = tablePanel_.getSelectedRow();
        int numRows = tablePanel_.getRowCount();

        if (row >= 0 && row < numRows - 1) {
            attributesButton_.setEnabled(true);
            deleteButton_.setEnabled(true);
            selectButton_.setEnabled(false);

            // Shows the short property name set by setPropName, not the longer name shown in
            // column 0.
            Property prop = (Property)pm_.get(row);
            propertyTextLabel_.setText(" " + prop.getPropName());
        } else {  // no selection or empty row selected
            attributesButton_.setEnabled(false);
            deleteButton_.setEnabled(false);
            propertyTextLabel_.setText("");
            selectButton_.setEnabled(true);
        }
    }

    // called by the manager when editing an existing task
    public void setOperationData(SMTaskOperationData[] operation) {

        // Groups operations by property URL, so several attribute operations for the same property
        // end up in one Property and one row.
        for (int i = 0; i < operation.length; i++) {
            String url = getPropUrlFromOperand(operation[i].getOperand());
            // The same URL rule applies to every operand, so value and attribute operations of one
            // property meet here whatever their order.
            Property prop = pm_.get(url);

            // The first operation seen for a URL creates its Property and adds it to pm_.
            if (prop == null) {
                prop = new Property(url);
                    // the array of operations will be added to prop...
                pm_.add(prop);
            }

            // the propname is encoded in the user data of the operation
            prop.setPropName(getPropNameFromUserData(operation[i].getUserData()));

            // if this is a value, stick it in and move on
            if (operation[i].getUserData().startsWith("Value")) {
                // User data starting with Value marks the value operation; setValueData takes its
                // value only when it carries a value type.
                prop.setValueData(operation[i]);
            // otherwise, it's an attribute
            } else {
                // This user data still holds the markers written by getOperationData; the property
                // name was already read from it above, before the marker is stripped.
                String userData = operation[i].getUserData();

                // if this guy had a value, process its magic cookie
                if (userData.indexOf("#HasValue") != -1) {
                    try {
                        // if the property doesn't yet have a value, give it one
                        if (!prop.hasValue()) {
                            // A #HasValue marker with no value operation means the saved value was
                            // empty and so was not saved, so an empty string value with a set
                            // operation on the same URL is rebuilt to mark the Property as having
                            // a value.
                            SMTaskOperationData data = new SMTaskOperationData();

                            data.setUserData("Value");
                            data.setValueType("com.sun.symon.base.server.types.StString");
                            data.setValue("");

                            // build the operand exactly as the url of the property
                            data.setOperand(getPropUrlFromOperand(operation[i].getOperand()));
                            data.setOperation("set");
                            prop.setValueData(data);
                        }

                        // strip the magic cookie
                        operation[i].setUserData(userData.substring(0, userData.indexOf("#HasValue")));
                    } catch (Exception exc) {
                    }
                }
                // The attribute keeps its user data truncated at #HasValue; any #PropName part
                // after it is cut off as well, because getOperationData appends the two markers in
                // that order.
                prop.addAttributeData(operation[i]);
            }
        }
        // append an EMPTY row to the end of the table
        addEmptyRow();

        // display all the rows of the table
        pm_.display();
        // select the blank row, always the last
        int lastRow = tablePanel_.getRowCount() - 1;
        // addEmptyRow plus pm_.display leaves the data rows followed by one blank row, selected
        // here; marking the task unmodified keeps the load from counting as a user edit.
        tablePanel_.setRowSelectionInterval(lastRow, lastRow);
        ((SMTaskEditorManager)taskManager_).setModified(false);
    }

    // get the propname from the userdata
    private String getPropNameFromUserData(String userData) {
        // Reads the name after the marker: in Value#PropName=cpu the marker is at index 5 and
        // skipping its 10 characters, equals sign included, gives cpu.
        int index = userData.indexOf("#PropName");

        // The index must be above 0, so user data that begins with the marker yields an empty
        // name, as does user data without it.
        if (index > 0) {
            return userData.substring(index + 10);
         } else {
            return "";
        }
    }

    // /system/m/haschanged?select=on&action=set&set=1#2
    // returns /system/m/haschanged#2
    private String getPropUrlFromOperand(String operand) {
        String url;
        // Each missing delimiter counts as the string length, so the cut below falls at whichever
        // of ? or # comes first, or at the end.
        int indexq = operand.indexOf("?");
        int indexp = operand.indexOf("#");
        int endq = (indexq < 0 ? operand.length() : indexq);
        int endp = (indexp < 0 ? operand.length() : indexp);
        int index = (endq > endp ? endp : endq);

        // Putting the row index suffix back keeps instances of one property apart; with no # the
        // result is only the path before any query.
        url = operand.substring(0, index) + getRowIndex(operand);

        return url;
    }

    // snmp://dummy:161/system/m/haschanged?select=on&action=set&set=1&pi=&operands=3#3
    // returns #3
    private String getRowIndex(String operand) {
        // Returns everything from the first #, including the #, or an empty string when there is
        // none.
        int index = operand.indexOf("#");

        if (index < 0) {
            return "";
        } else {
            return operand.substring(index);
        }
    }

    // snmp://host:161/foo/m/gg?select=on -> snmp://host:161/foo/m/gg
    private String getUrlFromOperand(String operand) {
        // Returns the operand before its first ?, or the operand unchanged when it has no query.
        int index = operand.indexOf("?");

        if (index != -1) {
            return operand.substring(0, index);
        }
        return operand;
    }

    /**
     * Returns the operations rebuilt by PropertyManager, which also commits any cell edit still
     * open.
     */
    public SMTaskOperationData[] getOperationData() {
        return pm_.getOperationData();
    }

    /**
     * Validates if the data set for the task is complete.
     *
     * @return true if data is complete
     */
    public boolean validateData() {
        // Reports the first failing property through the status message and returns false; see
        // PropertyManager.validate.
        return pm_.validate();
    }

    /**
     * Nothing to clean up.
     */
    public void cleanup() {
    }

    /**
     * Localize the labels
     */
    private void localize() {
        // With a manager, the type label matches the manager's task name label width so the two
        // line up; without one, the widths from jbInit stay.
        if (taskManager_ != null) {
            int labelWidth = taskManager_.getTaskNameLabelWidth();

            dataPropertyLabel_.setMinimumSize(new Dimension(labelWidth, 18));
            dataPropertyLabel_.setPreferredSize(new Dimension(labelWidth, 18));
        }
        dataPropertyLabel_.setText(CgUtility.getI18nMsg("task.propertyType") + ":");

        propertyTextLabel_.setText("");
        selectButton_.setText(CgUtility.getI18nMsg("property.selectProperty") + "...");
        attributesButton_.setText(CgUtility.getI18nMsg("property.setAttributes") + "...");
        deleteButton_.setText(CgUtility.getI18nMsg("standard.deleteEntry"));
    }

    /**
     * Component initialization.
     *
     * @exception Exception if an error occurs
     */
    private void jbInit() throws Exception {
        // Texts set here are placeholders replaced by localize, which the constructor calls right
        // after.
        this.setLayout(gridBagLayout_);
        attributesButton_.setText("attributes");
        attributesButton_.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                attributesButton__actionPerformed(e);
            }
        });
        deleteButton_.setText("delete");
        deleteButton_.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteButton__actionPerformed(e);
            }
        });
        selectButton_.setHorizontalAlignment(SwingConstants.RIGHT);
        selectButton_.setText("select");
        selectButton_.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectButton__actionPerformed(e);
            }
        });
        this.setMinimumSize(new Dimension(10, 10));
        this.setPreferredSize(new Dimension(10, 10));
        dataPropertyLabel_.setMaximumSize(new Dimension(5000, 18));
        dataPropertyLabel_.setMinimumSize(new Dimension(150, 18));
        dataPropertyLabel_.setPreferredSize(new Dimension(150, 18));
        dataPropertyLabel_.setText("Property");
        propertyTextLabel_.setBorder(BorderFactory.createLineBorder(Color.black));
        propertyTextLabel_.setMaximumSize(new Dimension(5000, 20));
        propertyTextLabel_.setMinimumSize(new Dimension(200, 20));
        propertyTextLabel_.setPreferredSize(new Dimension(200, 20));
        propertyTextLabel_.setText("PropertyName");
        // The table fills columns 0 to 2 from grid row 1 and takes all extra space; the label,
        // property name and select button sit above it in grid row 0.
        this.add(tablePanel_, new GridBagConstraints(0, 1, 3, 3, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Attributes and delete stack in column 3 to the right of the table, with delete anchored
        // north below attributes.
        this.add(attributesButton_, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
        this.add(deleteButton_, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
        this.add(selectButton_, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 8, 3), 0, 0));
        this.add(dataPropertyLabel_, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 8, 0), 0, 0));
        this.add(propertyTextLabel_, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 8, 0), 0, 0));
    }

    /**
     * One click on a value cell starts editing rather than the default double click.
     */
    private DefaultCellEditor getValueEditor() {
        JTextField textField = new JTextField("");
        DefaultCellEditor valueEditor = new ValueCellEditor(this, textField);

        valueEditor.setClickCountToStart(1);
        return valueEditor;
    }

    // init a property with default values
    private void addEmptyRow() {
        // Six blank cells, one per column, appended at the current end so this row becomes the
        // last row.
        Vector rowData = new Vector();
        CgData cgd1 = new CgData("");

        // The name cell of the blank row cannot be edited; the other cells keep the CgData
        // defaults.
        cgd1.setIsEditable(false);
        rowData.add(cgd1);
        rowData.add(new CgData(""));
        rowData.add(new CgData(""));
        rowData.add(new CgData(""));
        rowData.add(new CgData(""));
        rowData.add(new CgData(""));
        tablePanel_.getTable().insertRow(rowData, tablePanel_.getRowCount());
    }

    /**
     * Builds the display name as module spec, colon, managed object, slash and property, adding
     * #instance when an instance is present and (ALL) when the filter is ALL.
     */
    private String createDataColName(String url) {
        UcAgentURL aURL = null;

        try {
            aURL = new UcAgentURL(url);
        } catch (Exception exc) {
            // ignore
        }

        // Relies on the URL parsing above having succeeded, since aURL stays null when the
        // constructor throws.
        String name = aURL.getModuleSpec();
        String key = aURL.getManagedObject() + "/" + aURL.getProperty();

        if (aURL.getPropertyInstance() != null &&
            !aURL.getPropertyInstance().equals("")) {
            key = key + "#" + aURL.getPropertyInstance();
        }
        if (aURL.getFilter().equals("ALL")) {
            key = key + "(ALL)";
        }
        name = name + ":" + key;
        return name;
    }

    /**
     * Moves history operations, those whose value starts with {historyrlog, to the end while
     * keeping the relative order within each group; for example A, H1, B, H2 becomes A, B, H1, H2.
     */
    private SMTaskOperationData[] reorderOperations(SMTaskOperationData[] operations) {
        Vector otherOps = new Vector();
        Vector historyOps = new Vector();

        // split out the history rows
        for (int i = 0; i < operations.length; i++) {
            String val = operations[i].getValue();

            // A null value counts as not history.
            if (val != null && val.startsWith("{historyrlog")) {
                historyOps.addElement(operations[i]);
            } else {
                otherOps.addElement(operations[i]);
            }
        }
        // Without history operations the array is returned untouched.
        if (historyOps.size() == 0) { // nothing to reorder
            return operations;
        }

        // now put them back together, history last, same order as before
        int index = 0;

        // Rewrites the given array in place, so the caller's array is the one returned.
        for (int i = 0; i < otherOps.size(); i++) {
            operations[index++] = (SMTaskOperationData)otherOps.elementAt(i);
        }

        for (int i = 0; i < historyOps.size(); i++) {
            operations[index++] = (SMTaskOperationData)historyOps.elementAt(i);
        }
        return operations;
    }

    /**
     * Opens the attribute dialog for the selected row; the listener below applies the dialog
     * result when it reports a change.
     */
    void attributesButton__actionPerformed(ActionEvent e) {
        // must select a relevant data row
        int row = tablePanel_.getSelectedRow();

        if (row < 0 || row > tablePanel_.getRowCount() - 1) {
            return;
        }

        // The listener looks up the row again when it fires, so the result goes to whatever row is
        // selected at that time.
        CgTaskOperationListener listener = new CgTaskOperationListener() {
            public void taskOperationChanged(CgTaskOperationEvent evt) {
                SMTaskOperationData[] operationData = evt.getTaskOpeations();
                // re-order the elements of the array so the history stuff is last
                operationData = reorderOperations(operationData);

                // get the selected field, which may have changed
                int selectedRow = tablePanel_.getSelectedRow();

                // use setAttributeData() of property to set the attributes,
                // creating a new row if necessary
                Property prop = (Property)pm_.get(selectedRow);
                // Replaces the whole attribute array, recomputes the column flags from it and
                // redraws that row.
                prop.setAttributeData(operationData);
                prop.display(selectedRow);
                ((SMTaskEditorManager)taskManager_).setModified(true);
            }
        };

        try {
            // this modifier modifies a property's attributes
            CgAttributeModifier mod = null;
            // The selection is read again inside the try block before the Property lookup.
            row = tablePanel_.getSelectedRow();

            if (row < 0 || row > tablePanel_.getRowCount() - 1) {
                return;
            }
            Property prop = (Property)pm_.get(row);
            SMTaskOperationData[] ops = prop.getAttributeData(); // get whatever is there already, if any

            ((SMTaskEditorManager)taskManager_).setBusy(true);

            // Existing attributes seed the dialog; a Property with none gives the dialog its URL
            // to start from.
            if (ops != null && ops.length != 0) { // if the array is nonempty it must had been previously set
                mod = new CgAttributeModifier(parentFrame_, ops, handle_, listener, 0, false);
            // no attributes yet, start from the url
            } else {
                mod = new CgAttributeModifier(parentFrame_, prop.getUrl(), handle_, listener, 0, false);
            }
            // The manager is marked busy until the dialog window closes; an exception while
            // opening it clears busy in the catch block.
            mod.addWindowListener(new WindowListener() {
                public void windowOpened(WindowEvent we) {
                }

                public void windowClosing(WindowEvent we) {
                }

                public void windowClosed(WindowEvent we) {
                    ((SMTaskEditorManager)taskManager_).setBusy(false);
                }

                public void windowIconified(WindowEvent we) {
                }

                public void windowDeiconified(WindowEvent we) {
                }

                public void windowActivated(WindowEvent we) {
                }

                public void windowDeactivated(WindowEvent we) {
                }
            });
            // Placed relative to the attributes button before it is shown.
            mod.setLocationRelativeTo(attributesButton_);
            mod.setVisible(true);
        } catch (Exception exc) {
            ((SMTaskEditorManager)taskManager_).setBusy(false);
            exc.printStackTrace();
        }
    }

    /**
     * Deletes the selected property after confirmation, then keeps the same row index selected,
     * which is now the next row or the blank row.
     */
    void deleteButton__actionPerformed(ActionEvent e) {
        // make sure selection is legitimate
        int row = tablePanel_.getSelectedRow();

        // Without a selection only a status message is shown.
        if (row < 0 || row > tablePanel_.getRowCount() - 1) {
            ((SMTaskEditorManager)taskManager_).setStatusMessage(CgUtility.getI18nMsg("property.selectARow"));
            return;
        }

        // A declined confirmation leaves the list, the table and the modified flag unchanged.
        if (!CgUtility.confirmDelete(this, CgUtility.getI18nMsg("standard.askDeleteEntry"))) {
            return;
        }
        // removeProperty drops the Property and its table row together only when the row is below
        // the list size, so the blank row is never removed.
        pm_.removeProperty(row);
        tablePanel_.setRowSelectionInterval(row, row);
        ((SMTaskEditorManager)taskManager_).setModified(true);
    }

    /**
     * Opens the property chooser; the listener turns each chosen property into a new Property and
     * row.
     */
    void selectButton__actionPerformed(ActionEvent e) {
        pc_ = new CgPropertyChooser(parentFrame_);

        pc_.addPropertyListener(new CgPropertyListener() {
            public void propertyChanged(CgPropertyEvent event) {
                try {
                    // Only event type 0 adds properties; any other type is ignored.
                    if (event.eventType != 0) {
                        return;
                    }

                    String[] urls = event.getPropertyUrls();
                    String[] names = event.getDataPropertyNames();
                    SMTaskOperationData[] operations = event.getValueOperations();

                    // add each selected property to the table
                    for (int i = 0; i < urls.length; i++) {
                        Vector operationData_ = new Vector();
                        String tmpUrl = urls[i];

                        // URLs get a leading slash so they match the form used by setOperationData
                        // and by Property(String).
                        if (!tmpUrl.startsWith("/")) {
                            tmpUrl = "/" + tmpUrl;
                        }

                        // The URL arrays, names and value operations are read by the same index,
                        // so the three arrays must line up.
                        Property prop = new Property(tmpUrl);
                        prop.setPropName(names[i]);

                        if (operations[i] != null) {
                            prop.setValueData(operations[i]);
                        }
                        pm_.add(prop);
                        // Inserts before the blank row: with two properties (rowCount 3), pm_
                        // grows to 3, display(2) sees 2 is not below 2 and inserts at row 2,
                        // pushing the blank row to 3.
                        prop.display(pm_.size() - 1);

                        // The last row is the blank row, which is what gets selected after each
                        // insert.
                        int lastRow = tablePanel_.getRowCount() - 1;
                        // select the new row
                        tablePanel_.setRowSelectionInterval(lastRow, lastRow);
                    }
                    ((SMTaskEditorManager)taskManager_).setModified(true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        // The cancel check and the final selection below run after setVisible returns.
        pc_.setVisible(true);

        // A canceled chooser leaves the selection unchanged.
        if (pc_.isCancel()) {
            return;
        }
        // select the last row
        int lastRow = tablePanel_.getRowCount() - 1;
        // Selecting the blank row re-enables the select button and clears the property name label
        // through the select listener.
        tablePanel_.setRowSelectionInterval(lastRow, lastRow);
    }

    /**
     * One property in the table
     */
    class Property {

        /**
         * Display name for column 0, built from the URL; the field below is the short name shown
         * in the label and written into user data.
         */
        private String propertyName_; // full name
        private String propName_;  // instance name
        /**
         * Operand path plus any #row index suffix; PropertyManager.get and validate compare
         * Properties by this string.
         */
        private String url_;
        private String value_;
        private String type_;
        /**
         * These flags are only ever set to true, by setColumn, from attribute user data prefixes.
         */
        private boolean hasAlarm_ = false;
        private boolean hasAction_ = false;
        private boolean hasRefresh_ = false;
        private boolean hasHistory_ = false;
        private boolean hasValue_ = false;
        /**
         * Starts empty rather than null, so loops over it work before any attributes are added.
         */
        private SMTaskOperationData[] attributeData_ = new SMTaskOperationData[0];
        private SMTaskOperationData oprationData_ = null;
        private SMTaskOperationData valueData_ = null;

        Property() {
        }

        /**
         * A dummy SNMP host and port are put in front of the path so it parses as a full agent URL
         * for the display name.
         */
        Property(String url) {
            url_ = url;
            if (!url_.startsWith("/")) {
                url_ = "/" + url_;
            }
            setPropertyName(createDataColName("snmp://dummy:161" + url_));
        }

        void setPropertyName(String name) {
            propertyName_ = name;
        }

        String getPropertyName() {
            return propertyName_;
        }

        // instance name shown in the property label
        void setPropName(String name) {
            propName_ = name;
        }

        String getPropName() {
            return propName_;
        }

        void setUrl(String url) {
            url_ = url;
        }

        String getUrl() {
            return url_;
        }

        /**
         * Any non-null value, including an empty string, marks the Property as having a value.
         */
        void setValue(String value) {
            value_ = value;
            hasValue_ = (value_ != null);
        }

        String getValue() {
            return value_;
        }

        void setValueType(String type) {
            type_ = type;
        }

        String getValueType() {
            return type_;
        }

        boolean hasAlarm() {
            return hasAlarm_;
        }

        boolean hasAction() {
            return hasAction_;
        }

        boolean hasRefresh() {
            return hasRefresh_;
        }

        boolean hasHistory() {
            return hasHistory_;
        }

        boolean hasValue() {
            return hasValue_;
        }

        /**
         * Grows the array by one, copying the old entries, and updates the column flags for the
         * new operation.
         */
        void addAttributeData(SMTaskOperationData opData) {
            SMTaskOperationData[] tmpData = new SMTaskOperationData[attributeData_.length + 1];

            for (int i = 0; i < attributeData_.length; i++) {
                tmpData[i] = attributeData_[i];
            }
            tmpData[attributeData_.length] = opData;
            attributeData_ = tmpData;
            setColumn(opData);
        }

        /**
         * A null operation or one without a value type leaves value_ and hasValue_ as they were,
         * while valueData_ still holds the given operation.
         */
        void setValueData(SMTaskOperationData opData) {
            valueData_ = opData;

            // set some column data
            if (opData != null) {
                type_ = opData.getValueType(); // this is the type of the object

                if (type_ != null) {
                    value_ = opData.getValue();
                    hasValue_ = true;
                }
            }
        }

        /**
         * setColumn loops over the new array without a null check, so callers must pass an array.
         */
        void setAttributeData(SMTaskOperationData[] opData) {
            attributeData_ = opData;
            setColumn(attributeData_);
        }

        SMTaskOperationData[] getAttributeData() {
            return attributeData_;
        }

        SMTaskOperationData getValueData() {
            return valueData_;
        }

        private void setColumn(SMTaskOperationData[] opData) {
            for (int i = 0; i < opData.length; i++) {
                setColumn(opData[i]);
            }
        }

        /**
         * Compares user data by prefix, so Alarm#HasValue still sets the alarm flag; user data
         * matching none of the four prefixes changes nothing.
         */
        private void setColumn(SMTaskOperationData opData) {
            String actionType = opData.getUserData();

            if (actionType.startsWith("Alarm")) {
                hasAlarm_ = true;
            } else if (actionType.startsWith("Action")) {
                hasAction_ = true;
            } else if (actionType.startsWith("Refresh")) {
                hasRefresh_ = true;
            } else if (actionType.startsWith("History")) {
                hasHistory_ = true;
            }
        }

        // shows the attribute of the given row in the table
        void display(int row) {
            // Builds the six cells for this Property; the name cell also carries the URL.
            Vector rowData = new Vector();
            CgData cgd1 = new CgData(getPropertyName(), null, getUrl());

            cgd1.setIsEditable(false);
            rowData.addElement(cgd1);
            // The value cell is editable only when the Property has a value, and then the renderer
            // paints it white.
            CgData cgd2 = (hasValue() ? new CgData(value_) : new CgData(""));

            cgd2.setIsEditable(hasValue());
            // the value editor is a text edit box only if there's value
            rowData.addElement(cgd2);
            rowData.addElement((hasAlarm() ? YES_DATA : NO_DATA));
            rowData.addElement((hasAction() ? YES_DATA : NO_DATA));
            rowData.addElement((hasRefresh() ? YES_DATA : NO_DATA));
            rowData.addElement((hasHistory() ? YES_DATA : NO_DATA));

            // Rows before the blank row are overwritten in place; a row index at or past the blank
            // row is inserted, which moves the blank row down by one.
            if (row < tablePanel_.getRowCount() - 1) { // we must modify the row
                for (int i = 0; i < rowData.size(); i++) {
                    tablePanel_.setValueAt((CgData)rowData.get(i), row, i);
                }
            } else { // row added
                tablePanel_.getTable().insertRow(rowData, row);
            }
        }
    }

    /**
     * Manager for the properties
     */
    static class PropertyManager extends Vector {

        /**
         * Gives access to the table, the task manager and the editor's pm_ field.
         */
        private final CgPropertyTaskEditor owner;

        PropertyManager(CgPropertyTaskEditor owner) {
            this.owner = owner;
        }

        /**
         * Linear search by exact URL match; returns null when no Property has this URL.
         */
        Property get(String url) {
            for (int i = 0; i < size(); i++) {
                Property prop = (Property)get(i);

                if (prop.getUrl().equals(url)) {
                    return prop;
                }
            }

            return null;
        }

        /**
         * Stopping the open cell edit first commits typed text into the Property and its value
         * operation before the operations are read.
         */
        SMTaskOperationData[] getOperationData() {
            CellEditor editor = owner.tablePanel_.getTable().getCellEditor();

            if (editor != null) { // stop editing, whatever it was, then read its value to update the property
                editor.stopCellEditing();
                editor.getCellEditorValue();
            }
            Vector operationData_ = new Vector();

            for (int i = 0; i < owner.pm_.size(); i++) {
                Property prop = (Property)get(i);
                // get the value operation, if any
                SMTaskOperationData valOperationData = prop.getValueData();

                // A value operation is written out only when its value is non-empty and its user
                // data starts with Value, so an empty value is recorded solely through the
                // #HasValue marker on the attributes.
                if (valOperationData != null &&
                    valOperationData.getValue() != null &&
                    !valOperationData.getValue().equals("") &&
                    valOperationData.getUserData().startsWith("Value")) {
                    // for every operation, include a property name in the user data, so it can
                    // be retrieved later
                    try {
                        // The index check keeps repeated saves from appending the marker twice,
                        // since the same operation objects are changed in place.
                        String userData = valOperationData.getUserData();
                        // don't add the propname if this is already there
                        if (userData.indexOf("#PropName") < 0) {
                            valOperationData.setUserData(userData + "#PropName=" + prop.getPropName());
                        }
                    } catch (Exception exc) {
                    }

                    operationData_.add(valOperationData);
                }
                // get the attribute actions, if any
                SMTaskOperationData[] opData = prop.getAttributeData();
                // add them to the vector using the proper user data cookie
                for (int j = 0; opData != null && j < opData.length; j++) {
                    // if the property had a value, add a little hint
                    if (prop.hasValue() && opData[j].getUserData().indexOf("#HasValue") < 0) {
                        // Marks attributes of a Property with a value, giving user data such as
                        // Alarm#HasValue#PropName=cpu; setOperationData reads this to rebuild an
                        // empty value.
                        try {
                            opData[j].setUserData(opData[j].getUserData() + "#HasValue");
                        } catch (Exception exc) {
                        }
                    }
                    // include the prop name in the user data
                    try {
                        // The name is appended after #HasValue, an order setOperationData relies
                        // on when it strips the markers.
                        String userData = opData[j].getUserData();

                        // don't add the propname if this is already there
                        if (userData.indexOf("#PropName") < 0) {
                            opData[j].setUserData(userData + "#PropName=" + prop.getPropName());
                        }
                    } catch (Exception exc) {
                    }

                    operationData_.add(opData[j]);
                }
            }

            // Value operations come before their property's attributes, in list order.
            SMTaskOperationData[] operationData = new SMTaskOperationData[operationData_.size()];

            operationData_.copyInto(operationData);
            return operationData;
        }

        // display the whole thing again
        void display() {
            // Redraws every Property at its own index, overwriting or inserting before the blank
            // row; with rows [blank, blank] and two Properties, display(0) overwrites row 0 and
            // display(1) inserts at 1, giving [p0, p1, blank].
            for (int i = 0; i < size(); i++) {
                ((Property)get(i)).display(i);
            }
        }

        // remove the Property and its attributes from the list and the table
        void removeProperty(int row) {
            // Indices at or beyond the list size, such as the blank row, are ignored.
            if (row < size()) {
                removeElementAt(row);
                owner.tablePanel_.deleteRow(row);
            }
        }

        /**
         * Validate the property data. Return true if OK, false otherwise.
         */
        boolean validate() {
            // Stops at the first problem and puts its message in the manager's status line.
            int listSize = size();
            Property p1;
            String s1;

            for (int i = 0; i < listSize; i++) {
                // A Property with neither attributes nor a value is incomplete.
                p1 = (Property)get(i);
                // must have an attribute or value
                if ((p1.getAttributeData() == null || p1.getAttributeData().length == 0)
                        && !p1.hasValue()) {
                    ((SMTaskEditorManager)owner.taskManager_).setStatusMessage(CgUtility.getI18nMsg("task.incompleteData"));
                    return false;
                }
                // can't have duplicates
                s1 = p1.getUrl();

                // Compares each URL only with the later ones, so each pair is checked once; two
                // instances of one property differ by their #index suffix.
                for (int j = i + 1; j < listSize; j++) {
                    if (s1.equals(((Property)get(j)).getUrl())) {
                        ((SMTaskEditorManager)owner.taskManager_).setStatusMessage(CgUtility.getI18nMsg("property.duplicateInstance"));
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * The renderer for parts of the table
     */
    static class PropertyRender extends DefaultTableCellRenderer {

        /**
         * Gives the renderer access to the selection and to pm_.
         */
        private final CgPropertyTaskEditor owner;

        PropertyRender(CgPropertyTaskEditor owner) {
            this.owner = owner;
        }

        /**
         * Sets text and background itself instead of calling the base renderer method, so
         * isSelected and hasFocus are not used.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            setFont(table.getFont());

            // Highlighting follows the pane's selected row, so every cell of that row gets the
            // selection background.
            int selectedRow = owner.tablePanel_.getSelectedRow();

            // Non-CgData values leave the text from the last cell drawn by this shared renderer.
            if (value instanceof CgData) {
                setText(((CgData)value).getLabel());
            }

            if (row == selectedRow) {  // selected row looks the same for all columns
                setBackground(table.getSelectionBackground());
            } else {
                setBackground(table.getBackground());
            }

            // if the prop has a value, make the field white
            if (row < owner.tablePanel_.getRowCount() - 1 &&
                ((Property)owner.pm_.get(row)).hasValue() &&
                column == 1) {
                // White applies after the selection color, so a value cell stays white even on the
                // selected row; the blank row is excluded since it has no Property.
                setBackground(Color.white);
            }
            return this;
        }

    }
}
