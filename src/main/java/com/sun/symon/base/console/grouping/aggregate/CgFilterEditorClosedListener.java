package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.console.grouping.CgUtility;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  This class listens for the window close event and updates
 *  the selected item in the filter combobox to be the last
 *  filter edited, if it exists.
 *
 */
class CgFilterEditorClosedListener extends WindowAdapter {
    private final CgAggregateManager manager;

    CgFilterEditorClosedListener(CgAggregateManager cgAggregateManager) {
        manager = cgAggregateManager;
    }

    public void windowClosed(WindowEvent windowevent) {
        String s = CgUtility.getLastEditedFilter();
        // An empty string means no filter was edited, so the selection is kept. A null result
        // would throw, since equals is called on it.
        if (!s.equals("")) {
            manager.filterComboBox_.setSelectedItem(s);
        }
    }

}
