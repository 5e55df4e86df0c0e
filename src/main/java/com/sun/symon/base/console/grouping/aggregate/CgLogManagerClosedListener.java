package com.sun.symon.base.console.grouping.aggregate;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  This class listens for the window close event for the
 *  manager's SMTaskRequestLogManager window and sets the window
 *  variable that stores the Window instance to null.
 *
 */

class CgLogManagerClosedListener extends WindowAdapter {

    private final Window window;
    private final CgAggregateManager manager;

    CgLogManagerClosedListener(CgAggregateManager cgAggregateManager, final Window lm) {
        manager = cgAggregateManager;
        window = lm;
    }

    public void windowClosed(WindowEvent windowevent) {
        // Matches by identity with this window and clears only the first such slot. Null slots are
        // skipped, and if nothing matches the array stays unchanged.
        for (int j = 0; j < manager.logManagers_.length; j++) {
            if ((manager.logManagers_[j] != null) 
                && (manager.logManagers_[j].getLogManager() == window)) {
                manager.logManagers_[j] = null; 
                break;
            }
        }
    }

}

// end of class CgLogManagerClosedListener
