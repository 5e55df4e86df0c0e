/*
 * A text area that keyboard traversal skips; the manager uses it to show the chosen task type's
 * description.
 */
package com.sun.symon.base.console.grouping.aggregate;

import javax.swing.JTextArea;

class TaskTypeDescArea extends JTextArea {
    private final CgTaskManager manager;

    TaskTypeDescArea(CgTaskManager manager) {
       this.manager=manager;
    }

    public boolean isFocusTraversable() {
	return false;
    }
}
