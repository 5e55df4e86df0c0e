/*
 * Lists tasks in a sortable, single-selection table, with a combo box that filters them by task
 * type. load() fetches the task types once and fills the combo box with an "All" entry followed by
 * each type. On every call it also fetches all tasks and reapplies the current filter through
 * showByTaskType. showByTaskType rebuilds the model rows in the order of filteredTasks_, so model
 * row i is filteredTasks_[i]; getSelectedTask relies on that. The table model exists only when the
 * console has an API handle. Without one, filtering still sets filteredTasks_, but the table is
 * left unfilled.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.console.SMConsoleContext;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.console.grouping.CgUtility;
import com.sun.symon.base.console.views.table.CvBaseTable;
import com.sun.symon.base.console.views.table.CvBaseTableModel;
import com.sun.symon.base.utility.UcCommon;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class CgTaskPanel extends JPanel {
    private CvBaseTableModel     model_;
    private SMTaskType[]        taskTypes_;
    /**
     * The full list from the last load(); null until load() is first called.
     */
    private SMTaskInfo[]         tasks_;
    /**
     * The tasks currently shown; its indices match the model's row indices.
     */
    private SMTaskInfo[]    filteredTasks_;
    /**
     * Built on the first lookupTaskType call, mapping each task type string to its SMTaskType.
     */
    private Hashtable      taskTypeTable_;
    /**
     * Null means the "All" entry is selected.
     */
    private SMTaskType   currentTaskType_;

    GridBagLayout mainGridBagLayout_ = new GridBagLayout();
    JLabel tableTitleLabel_ = new JLabel();
    JScrollPane scrollPane_ = new JScrollPane();
    CvBaseTable table_ = new CvBaseTable();
    JPanel typePanel_ = new JPanel();
    JComboBox showTaskComboBox_ = new JComboBox();
    JLabel showTasKTypeLabel_ = new JLabel();
    GridBagLayout typeGridBagLayout_ = new GridBagLayout();

    public CgTaskPanel() {
        try {
            // Lays out the widgets with placeholder texts, which localize() then replaces; an
            // exception here is only printed, and construction continues.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        localize();
        // Without an API handle model_ stays null, and showByTaskType never fills the table.
        if (SMConsoleContext.getInstance().getAPIHandle() != null) {
 	        model_ = new CvBaseTableModel(
            new String[]{CgUtility.getI18nMsg("task.message.taskName"), CgUtility.getI18nMsg("task.taskType")}, new Vector());
	        table_.setModel(model_);
	        table_.setSortable(true);
	        table_.setBackground(UcCommon.getLightGrayColor());
	        table_.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
	        table_.getColumnModel().getColumn(0).setPreferredWidth(250);
        }
    }

    public void setTableTitle(String title) {
        tableTitleLabel_.setText(title);
    }

    public JTable getTable() {
        return table_;
    }

    public JComboBox getTaskTypeComboBox() {
        return showTaskComboBox_;
    }

    /**
     * The table may be sorted, so the view index is mapped back to the model index, which also
     * indexes filteredTasks_.
     */
    public int getSelectedRow() {
        return model_.convertRowIndexToModel(table_.getSelectedRow());
    }

    /**
     * Row is a model index, checked against the table's row count and mapped to a view row; a row
     * out of range, such as -1, clears the selection instead.
     */
    public void selectRow(int row) {
        if (row >= 0 && row < table_.getRowCount()) {
            int rowIndex = model_.convertRowIndexToView(row);
            table_.setRowSelectionInterval(rowIndex, rowIndex);
        }
        else {
            table_.clearSelection();
        }
    }

    public SMTaskInfo getSelectedTask() {
        int index = getSelectedRow();
        // A negative index means no row is selected.
        if (index < 0) {
            return null;
        }
        return filteredTasks_[index];
    }

    public SMTaskInfo[] getTasks() {
        return filteredTasks_;
    }

    public void load(SMTask handle) {
        // The combo box is filled only on the first call; later calls fetch only the tasks, and
        // the handle's types are not reread.
        if (taskTypes_ == null) {
            taskTypes_ = CgUtility.getTaskTypes(handle);
            // Adding the first item to an empty combo box selects it, which fires the item
            // listener with "All"; on the first load tasks_ is still null there, so showByTaskType
            // returns early.
            showTaskComboBox_.addItem(CgUtility.getI18nMsg("standard.all"));
            for (int i = 0; i < taskTypes_.length; i++) {
                showTaskComboBox_.addItem(taskTypes_[i]);
            }
        }
        try {
            tasks_ = handle.getAll();
        }
        catch(SMAPIException e) {
            e.printStackTrace();
            tasks_ = new SMTaskInfo[0];
        }
        // Reapplies the current filter to the freshly fetched tasks.
        showByTaskType(currentTaskType_);
    }

    private SMTaskType lookupTaskType(String tt) {
        // Before the first load there are no types to search.
        if (taskTypes_ == null) {
            return null;
        }
        if (taskTypeTable_ == null) {
            taskTypeTable_ = new Hashtable();
            for (int i = 0; i < taskTypes_.length; i++) {
                taskTypeTable_.put(taskTypes_[i].getTaskTypeString(),taskTypes_[i]);
            }
        }
        // A string with no matching type yields null.
        return (SMTaskType)taskTypeTable_.get(tt);
    }

    private void localize() {
        tableTitleLabel_.setText(CgUtility.getI18nMsg("task.currentTasks"));
        tableTitleLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.currentTasks"));
        tableTitleLabel_.setLabelFor(table_);
        showTasKTypeLabel_.setText(CgUtility.getI18nMsg("task.showTaskType")+":");
        showTasKTypeLabel_.setLabelFor(showTaskComboBox_);
        showTasKTypeLabel_.setDisplayedMnemonic(CgUtility.getMnemonic("task.showTaskType"));
    }

    private void jbInit() throws Exception {
        this.setLayout(mainGridBagLayout_);
        tableTitleLabel_.setText("currentTasks");
        showTaskComboBox_.addItemListener(
            new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    showTaskComboBox__itemStateChanged(e);
                }
            });
        showTasKTypeLabel_.setText("showTaskType");
        typePanel_.setLayout(typeGridBagLayout_);
        this.setMinimumSize(new Dimension(269, 200));
        this.setPreferredSize(new Dimension(454, 200));
        scrollPane_.setPreferredSize(new Dimension(454, 300));
        // The title sits at (0,0) and the type panel at (1,0), pushed to the right; the scroll
        // pane spans both columns of row 1 and takes all extra space.
        this.add(tableTitleLabel_,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        this.add(scrollPane_,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
        this.add(typePanel_,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        typePanel_.add(showTasKTypeLabel_,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(5, 0, 5, 5), 0, 0));
        typePanel_.add(showTaskComboBox_,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 0, 5, 0), 0, 0));
        scrollPane_.getViewport().add(table_, null);
    }

    ///////////////////////////////
    //// Private methods       ////
    ///////////////////////////////

    /*
     * Load the tasks of the given task type
     */
    private void showByTaskType(SMTaskType tt) {
        if (tt == null) {
            // For "All" the filtered list is the same array as tasks_, not a copy.
            filteredTasks_ = tasks_;
        }
        else {
            filteredTasks_ = getTasks(tt);
        }
        // With no model, or before any load, there is nothing to display.
        if (model_ == null || filteredTasks_ == null) {
            return;
        }
        Vector row = new Vector();
        // Rows are rebuilt from scratch, in filteredTasks_ order, so model row indices match array
        // indices.
        model_.removeAllRows();
        for (int i = 0; i < filteredTasks_.length; i++) {
            Vector v = new Vector();
            v.addElement(filteredTasks_[i].getName());
            // The second column holds the SMTaskType object found by its string, or null if the
            // string is unknown.
            v.addElement(lookupTaskType(filteredTasks_[i].getTaskTypeString()));
            model_.addRow(v);
        }
        table_.repaint();
    }

    /**
     * Keeps the original order: for tasks of types "X", "Y", "X" and a filter of "X", it returns
     * tasks 0 and 2 as a two-element array.
     */
    private SMTaskInfo[] getTasks(SMTaskType tt) {
        Vector first = new Vector();
        for (int i = 0; i < tasks_.length; i++) {
            if (tasks_[i].getTaskTypeString().equals(tt.getTaskTypeString())){
                first.addElement(tasks_[i]);
            }
        }
        SMTaskInfo[] v = new SMTaskInfo[first.size()];
        first.copyInto(v);
        return v;
    }
    ///////////////////////////////
    ////   Event Handlers      ////
    ///////////////////////////////
    void showTaskComboBox__itemStateChanged(ItemEvent e) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one, so
        // ignoring the first rebuilds the table only once.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        Object tt = showTaskComboBox_.getSelectedItem();
        if (tt == null) {
            return;
        }
        // The "All" entry is a String, so any item that is not an SMTaskType means no filter.
        if (tt instanceof SMTaskType) {
            currentTaskType_ = (SMTaskType)tt;
        }
        else {
            currentTaskType_ = null;
        }
        showByTaskType(currentTaskType_);
    }
}
