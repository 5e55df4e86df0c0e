package com.sun.symon.base.console.grouping.aggregate;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * CgAggregateManager listens for the window closing event
 * of the window in which this CgAggregateManager is added.
 */
class CgAggregateManagerClosingListener extends WindowAdapter {
    private final CgAggregateManager manager;

    CgAggregateManagerClosingListener(CgAggregateManager cgAggregateManager) {
        manager = cgAggregateManager;
    }

    /**
     * Disposes on windowClosing, while the window still exists, not on windowClosed.
     */
    public void windowClosing(WindowEvent e) {
        manager.dispose();
    }
}
