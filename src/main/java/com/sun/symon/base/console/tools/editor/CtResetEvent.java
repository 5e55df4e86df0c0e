package com.sun.symon.base.console.tools.editor;

import java.util.EventObject;

/**
 * Sent by the attribute editor when the edited values are reset to their originals.
 */
public class CtResetEvent extends EventObject {

    /**
     * Creates the event.
     *
     * @param source the attribute editor or field that sends it
     */
    public CtResetEvent(Object source) {
	super(source);
    }
}
