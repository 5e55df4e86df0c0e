package com.sun.symon.base.console.tools.editor;

/**
 * A field of the attribute editor that tells its CtFocusChangeListeners when it takes the focus.
 */
public interface CtFocusTraversable {

    /**
     * Tells the field's focus change listeners that the focus has changed.
     */
    public void notifyFocusChange();
}
