/*
 * Callback interface that is handed a CgRowTransEvent once work on the working row ends.
 */
package com.sun.symon.base.console.grouping.table;

import java.util.EventListener;

public interface CgRowTransListener extends EventListener {
    public void transactionFinished(CgRowTransEvent event);
}
