package com.sun.symon.base.console.tools.editor;

import java.util.EventListener;

/**
 * Listens for CtResetEvent from the attribute editor or its fields.
 */
public interface CtResetListener extends EventListener {

    /**
     * Called when the editor resets its attribute values.
     */
    public void attributeReset(CtResetEvent e);
}
