/*
 * Commits the cell being edited by stopping the button editor whenever this action fires.
 */
package com.sun.symon.base.console.grouping.task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CgTaskTablePane$2 implements ActionListener {
    private final CgTaskTablePane.ButtonEditor editor;
    
    CgTaskTablePane$2(CgTaskTablePane.ButtonEditor buttonEditor) {
        editor = buttonEditor;
    }
    
    public void actionPerformed(ActionEvent event) {
	editor.stopCellEditing();
    }
}
