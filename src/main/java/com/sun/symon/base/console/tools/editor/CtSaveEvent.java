package com.sun.symon.base.console.tools.editor;

import java.util.EventObject;

/**
 * Sent by the attribute editor when the edited values have been saved.
 */
public class CtSaveEvent extends EventObject {

    /**
     * Creates the event.
     *
     * @param source the attribute editor or field that sends it
     */
    public CtSaveEvent(Object source) {
	super(source);
    }
}
