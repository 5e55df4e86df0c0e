package com.sun.symon.base.console.grouping.request;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// listens for window closing event
final class CgRequestLogCloseListener extends WindowAdapter {

    /**
     * Closing the window goes through close(), so the timer stops and the pool entry is removed.
     */
    private final CgRequestLogViewDialog owner;

    CgRequestLogCloseListener(CgRequestLogViewDialog dialog) {

        owner = dialog;
    }

    /**
     * Invoked when a window is closing.
     */
    public void windowClosing(WindowEvent e) {

        // close the request log view
        owner.close();
    }
}
