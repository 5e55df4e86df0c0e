package com.sun.symon.base.console.didgets;

import java.util.EventListener;

/**
 * The listener interface for the switch of the global alarm filter.
 */
public interface CdGlobalAlarmListener extends EventListener {

    /**
     * Invoked when the global alarm filter is switched on or off.
     * @param event the event telling the new setting
     */
    public void globalAlarmChanged(CdGlobalAlarmEvent event);
}
