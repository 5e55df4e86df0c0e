package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.JTreeTable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

class SMFmDiscoverBoxEditor extends DefaultCellEditor {
	SMFmDiscoverBoxRenderer boxRenderer;
	JTreeTable treeTable;
    
	public SMFmDiscoverBoxEditor() {
		super(new JCheckBox());
        // The editor's own checkbox stays hidden. The component returned for editing is the
        // renderer built in getTableCellEditorComponent.
        editorComponent.setVisible(false);
    }
    
	/**
	 * Overrides DefaultCellEditor to edit with the box renderer.
	 * It does the following:
	 *   - create an instance of SMFmDiscoverBoxRenderer
	 *   - get the jTreeTable components
	 *   - render the cell as selected and focused
	 *   - MouseListener for repainting and stopCellEditing
	 */

    public Component getTableCellEditorComponent(JTable t, Object value,
				 boolean isSelected, int row, int col) {
        // A new renderer is made for each edit, so the mouse listener below never piles up on a
        // shared component.
        boxRenderer = new SMFmDiscoverBoxRenderer();
		treeTable = (JTreeTable)t;
		Component c = boxRenderer.getTableCellRendererComponent(t,value, true, 
								       true, row, col);
		c.addMouseListener(
           new MouseAdapter() {
		       public void  mouseReleased(MouseEvent e) {
   	   		       treeTable.repaint();
           		   // Releasing the mouse ends the edit at once, so one click both toggles and
           		   // commits the value.
           		   stopCellEditing();
		       }
       		});
		return c;
	}
}
