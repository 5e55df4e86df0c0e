package com.sun.symon.base.console.grouping.aggregate;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This class listens for key release events in the table
 * so it can update the status bar text.
 *
 */
class CgLogCellKeyListener extends KeyAdapter {
    private final CgGenericLogFactory factory;

    CgLogCellKeyListener(CgGenericLogFactory cgGenericLogFactory) {
        factory = cgGenericLogFactory;
    }

    /**
     * Runs on release, after the press has moved the selection, so the new cell is read.
     */
    public void keyReleased(KeyEvent keyevent) {

       factory.cellSelectionChanged();
    }

}
