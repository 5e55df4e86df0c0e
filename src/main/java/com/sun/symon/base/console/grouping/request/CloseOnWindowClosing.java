package com.sun.symon.base.console.grouping.request;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the request update dialog when its window is closing.
 */
final class CloseOnWindowClosing extends WindowAdapter {

    private final CgRequestUpdateDialog dialog;

    CloseOnWindowClosing(final CgRequestUpdateDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * Fires when the user asks to close the window, for example from the title bar; closing is
     * left to the dialog's own close().
     */
    public void windowClosing(WindowEvent evt) {
        dialog.close();
    }
}
