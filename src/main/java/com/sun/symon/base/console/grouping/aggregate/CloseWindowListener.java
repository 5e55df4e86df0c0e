/*
 * Sends the window-close request to the manager's dispose(), so the unsaved-edit check can keep
 * the window open.
 */
package com.sun.symon.base.console.grouping.aggregate;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
    private final CgTaskManager manager;

    CloseWindowListener(CgTaskManager manager) {
	this.manager = manager;
    }

    public void windowClosing(WindowEvent we) {
	manager.dispose();
    }
}
