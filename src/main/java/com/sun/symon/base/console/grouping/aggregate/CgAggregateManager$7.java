package com.sun.symon.base.console.grouping.aggregate;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * CgAggregateManager listens for the resize event
 * of the window in which this CgAggregateManager is added.
 * it resets the domain list label
 */
class CgAggregateManager$7 extends ComponentAdapter {
    private final CgAggregateManager manager;

    CgAggregateManager$7(CgAggregateManager cgAggregateManager) {
        manager = cgAggregateManager;
    }

    /**
     * Runs on every resize event, so the labels are redone many times while the user drags.
     */
    public void componentResized(ComponentEvent e) {
        manager.resizeDomainLabels();
    }
}
