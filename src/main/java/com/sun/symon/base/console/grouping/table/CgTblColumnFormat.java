package com.sun.symon.base.console.grouping.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Format info for a table column.
 */
public class CgTblColumnFormat {

    private String columnHeading = "";
    private boolean editable = false;
    private DefaultCellEditor cellEditor;
    private CgData defaultValue;
    private boolean showAsComboBox = false;
    private String toolTip = null;

    /**
     * Create a customised column in a table
     *
     * @param headname the head name for the column
     * @param editable default is not editable
     * @param cellEditor the cell editor to edit the column if the column is editable
     */
    public CgTblColumnFormat(String headname, boolean editable, DefaultCellEditor cellEditor) {
        // Created rows get a CgData built from an empty string in this column unless a default is
        // passed.
        this(headname, editable, cellEditor, new CgData(""));
    }

    public CgTblColumnFormat(String headname, boolean editable, 
    DefaultCellEditor cellEditor, CgData defaultValue) {
        columnHeading = headname;
        this.editable = editable;
        // With no editor a plain text-field editor is used, and showAsComboBox then stays false.
        if (cellEditor == null) {
            this.cellEditor = new DefaultCellEditor(new JTextField());
        } else {
            this.cellEditor = cellEditor;
            // showAsComboBox is fixed here from the editor's component type; only a JComboBox
            // editor sets it.
            if (cellEditor.getComponent() instanceof JComboBox) {
                showAsComboBox = true;
            }
        }
        // Applied to supplied editors too, so a single click starts editing even where
        // DefaultCellEditor's default would need two.
        this.cellEditor.setClickCountToStart(1);
        this.defaultValue = defaultValue;
    }

    public String getColHeading() {
        return columnHeading;
    }

    public boolean showAsComboBox() {
        return showAsComboBox;
    }

    public void setToolTip(String tooltip) {
        toolTip = tooltip;
    }

    public String getToolTip() {
        return toolTip;
    }

    public boolean isColEditable() {
        return editable;
    }

    public DefaultCellEditor getCellEditor() {
        return cellEditor;
    }

    public CgData getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(CgData value) {
        defaultValue = value;
    }

}
