package com.sun.symon.base.console.grouping.aggregate;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This class listens for mouse button release events in the table
 * so it can update the status bar text.
 *
 */
class CgLogCellMouseListener extends MouseAdapter {
    private final CgGenericLogFactory factory;

    CgLogCellMouseListener(CgGenericLogFactory cgGenericLogFactory) {
        factory = cgGenericLogFactory;
    }

    /**
     * Runs on release, after the click has set the selection. A repeat click on the same cell
     * changes nothing.
     */
    public void mouseReleased(MouseEvent mouseevent) {

       factory.cellSelectionChanged();
    }

}
