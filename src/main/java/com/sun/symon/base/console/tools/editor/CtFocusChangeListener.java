package com.sun.symon.base.console.tools.editor;

import java.util.EventListener;

/**
 * Listens for CtFocusChangeEvent from the attribute editor or its fields.
 */
public interface CtFocusChangeListener extends EventListener {

    /**
     * Called when an editor field gains the focus.
     */
    public void attributeFocusChanged(CtFocusChangeEvent e);
}
