/*
 * Edits Boolean cells of a JTreeTable, starting on a single click. For each edit a new
 * SMFmJCheckBoxTableRenderer supplies the component that is shown. Releasing the mouse on that
 * component repaints the whole table and ends editing.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.JTreeTable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

class SMFmJCheckBoxTableEditor extends DefaultCellEditor {
    SMFmJCheckBoxTableRenderer renderer;
    JTreeTable treeTable;
    public SMFmJCheckBoxTableEditor(JCheckBox checkBox) {
      super(checkBox);
      editorComponent = checkBox;
      super.setClickCountToStart(1);
    }

    protected void fireEditingStopped() {
      super.fireEditingStopped();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, 
                                                 boolean isSelected, int row, int col) {
        // The editor component is the renderer's result, so a null value yields a BlankBox, and
        // the mouse listener is attached to that box.
        renderer = new SMFmJCheckBoxTableRenderer();
        // The table must be a JTreeTable, or this cast throws ClassCastException.
        treeTable = (JTreeTable)table;
        Component comp = renderer.getTableCellRendererComponent(table, value, true, 
                                                                true, row, col);
        comp.addMouseListener(new MouseAdapter() {
            public void mouseReleased(final MouseEvent e) {
                treeTable.repaint();
                stopCellEditing();
            }
        });
        return comp;
    }
} // end class
