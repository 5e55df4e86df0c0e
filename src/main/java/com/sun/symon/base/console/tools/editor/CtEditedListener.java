package com.sun.symon.base.console.tools.editor;

import java.util.EventListener;

/**
 * Listens for CtEditedEvent from the attribute editor or its fields.
 */
public interface CtEditedListener extends EventListener {

    /**
     * Called after an attribute value has been edited.
     */
    public void attributeEdited(CtEditedEvent e);
}
