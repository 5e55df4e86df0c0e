package com.sun.symon.base.console.grouping.task;

/**
 * Interface of Listener for Drill Down Events passed by the plug in the 
 * Console -- used internally by the console.
 */

public interface CgDrillDownListener {
/**
 * handle the event.
 */
public void drillDownOccurred(CgDrillDownEvent drillDown);
}
