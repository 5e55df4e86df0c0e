package com.sun.symon.apps.hardview.console.presentation;

import java.util.ArrayList;

/**
 * This inteface is called when the Alarm status for
 * specified component is changed or when underlying
 * dataTree of the module is updated.
 */
public interface SMHvUpdateListener {

    /**
     * notify the SMHvUpdateListener that the data tree has been updated.
     */
    public void updateDataTree();

    /**
     * notify the SMHvUpdateListener that alarm status is updated.
     *
     * @param newStatusCache list of the current alarm entries.
     */
     public void updateAlarm(ArrayList newStatusCache);

}
