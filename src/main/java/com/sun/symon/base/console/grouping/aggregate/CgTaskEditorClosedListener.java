package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.console.grouping.CgUtility;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  This class listens for the window close event and updates
 *  the selected item in the task combobox to be the last
 *  task edited, if it exists.
 *
 */
class CgTaskEditorClosedListener extends WindowAdapter {
    private final CgAggregateManager manager;

    CgTaskEditorClosedListener(CgAggregateManager cgAggregateManager) {
        manager = cgAggregateManager;
    }

    public void windowClosed(WindowEvent windowevent) {
        String s = CgUtility.getLastEditedTask();
        // An empty string means no task was edited, so the selection is kept. A null result would
        // throw, since equals is called on it.
        if (!s.equals("")) {
            manager.taskComboBox_.setSelectedItem(s);
        }
    }

}
