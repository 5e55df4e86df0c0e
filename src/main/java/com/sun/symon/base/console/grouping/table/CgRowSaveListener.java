/*
 * Callback interface that gets the working row's cells, wrapped in an event, when they are saved.
 */
package com.sun.symon.base.console.grouping.table;

import java.util.EventListener;

public interface CgRowSaveListener extends EventListener {
    public boolean saveData(CgRowSaveEvent event);
}
