package com.sun.symon.base.console.tools.editor;

import java.util.Calendar;
import java.util.EventListener;

/**
 * Listens for the date and time chosen in a CtDateTimePanel.
 */
public interface CtDateTimeChangedListener extends EventListener {

    /**
     * Called with the panel's calendar after the user changed the date or the time.
     */
    public void dateTimeChanged(Calendar calendar);
}
