package com.sun.symon.base.console.tools.editor;

import java.util.EventObject;

/**
 * Sent by the attribute editor when a field's value has been edited.
 */
public class CtEditedEvent extends EventObject {

    /**
     * Creates the event.
     *
     * @param source the attribute editor or field that sends it
     */
    public CtEditedEvent(Object source) {
	super(source);
    }
}
