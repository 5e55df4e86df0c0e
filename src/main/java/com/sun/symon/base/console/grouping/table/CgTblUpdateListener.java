/*
 * Callback contract: tblDataUpdated receives a CgTblUpdateEvent for changed table data and returns
 * a boolean.
 */
package com.sun.symon.base.console.grouping.table;

import java.util.EventListener;

public interface CgTblUpdateListener extends EventListener {
    public boolean tblDataUpdated(CgTblUpdateEvent event);
}
