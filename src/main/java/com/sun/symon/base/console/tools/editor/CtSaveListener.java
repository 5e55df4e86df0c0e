package com.sun.symon.base.console.tools.editor;

import java.util.EventListener;

/**
 * Listens for CtSaveEvent from the attribute editor or its fields.
 */
public interface CtSaveListener extends EventListener {

    /**
     * Called after the editor has saved its attribute values.
     */
    public void attributeSaved(CtSaveEvent e);
}
