package com.sun.symon.base.console.views.table;

import com.sun.symon.base.client.console.SMTblCellEditor;

import javax.swing.JComboBox;

/**
 * DefaultEditor for CvTbl cells
 */
public class CvTblComboBoxEditor extends SMTblCellEditor {
    private Object[] items = null;

    public CvTblComboBoxEditor(Object[] in) {
        super(new JComboBox(in));
        items = in;
        JComboBox comp = (JComboBox)editorComponent;
        // At most five items are listed before the popup scrolls.
        comp.setMaximumRowCount(5);
    }

    public CvTblComboBoxEditor() {
        super(new JComboBox());
        JComboBox comp = (JComboBox)editorComponent;
        comp.setMaximumRowCount(5);
    }

    /**
     * Set the combox box to contains items. Will call 
     * to initialize the combo box if it is called set
     * the data in the contructor. The default is to call
     * the contructor without any data and set when editing
     * started
     */
    public void addItems(Object[] items) {
        // null leaves both the list and items unchanged. Items are appended to those already
        // present; null entries are skipped but kept in items.
        if (items == null) {
            return;
        } else {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    ((JComboBox)editorComponent).addItem(items[i]);
                }
            }
        }
        this.items = items;
    }
}
