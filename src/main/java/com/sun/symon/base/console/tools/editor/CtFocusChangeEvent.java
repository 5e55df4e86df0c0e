package com.sun.symon.base.console.tools.editor;

import java.util.EventObject;

/**
 * Sent by an editor field when it gains the focus.
 */
public class CtFocusChangeEvent extends EventObject {

    /**
     * Creates the event.
     *
     * @param source the attribute editor or field that sends it
     */
    public CtFocusChangeEvent(Object source) {
	super(source);
    }
}
