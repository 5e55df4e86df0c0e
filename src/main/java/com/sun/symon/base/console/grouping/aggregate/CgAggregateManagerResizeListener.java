package com.sun.symon.base.console.grouping.aggregate;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * CgAggregateManager listens for the resize event
 * of the window in which this CgAggregateManager is added.
 * it resets the domain list label
 */
class CgAggregateManagerResizeListener extends ComponentAdapter {
    private final CgAggregateManager manager;

    CgAggregateManagerResizeListener(CgAggregateManager cgAggregateManager) {
        manager = cgAggregateManager;
    }

    /**
     * Runs on every resize event, so the labels are redone many times while the user drags.
     */
    public void componentResized(ComponentEvent e) {
        manager.resizeDomainLabels();
    }
}
