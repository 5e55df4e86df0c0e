/*
 * Callback interface for hearing that saving the working row was declined, answering with a
 * boolean.
 */
package com.sun.symon.base.console.grouping.table;

import java.util.EventListener;

public interface CgCancelRowSaveListener extends EventListener {
    public boolean cancelSaveOccured(CgCancelRowSaveEvent event);
}
