/*
 * Edits a cell with a combo box, starting on one click. Editing ends as soon as the box fires an
 * action event, such as when an item is chosen.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 *A cell editor that renders a dropdown combination box
 */
class SMFmJComboBoxTableEditor extends DefaultCellEditor {

    public SMFmJComboBoxTableEditor(JComboBox comboBox) {
        super(comboBox);
        editorComponent = comboBox;
        this.setClickCountToStart(1);
	comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                fireEditingStopped();
            }
        });
    }

    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

    /**
     * The committed value is the selected item itself.
     */
    public Object getCellEditorValue() {
        return ((JComboBox)editorComponent).getSelectedItem();
    }

    /**
     *Render the cell
     *@see javax.swing.table.TableCellEditor 
     */
    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                 boolean isSelected, int row, int col) {
        // The cell value is matched by its toString text. If no item equals that string and the
        // box is not editable, the previous selection stays; null also leaves it unchanged.
        if (value != null) {
            ((JComboBox)editorComponent).setSelectedItem(value.toString());
        }
        return editorComponent;
    }
} // end class
