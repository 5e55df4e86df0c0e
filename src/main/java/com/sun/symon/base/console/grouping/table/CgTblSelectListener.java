/*
 * Callback contract: an implementer's selectionOccurred method receives a CgTblSelectEvent
 * describing a table selection.
 */
package com.sun.symon.base.console.grouping.table;

import java.util.EventListener;

public interface CgTblSelectListener extends EventListener {
    public void selectionOccurred(CgTblSelectEvent event);
}
