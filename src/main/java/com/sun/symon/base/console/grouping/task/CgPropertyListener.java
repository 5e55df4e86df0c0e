package com.sun.symon.base.console.grouping.task;

/**
 * The interface to receive information about when a property of the associated data table
 * is changed, or when it is hidden, and so on.
 * @see com.sun.symon.base.console.grouping.task.CgPropertyEvent
 * @see com.sun.symon.base.console.grouping.task.CgPropTable
 */
public interface CgPropertyListener {
    /**
     * Invoked when the event is occurred. 
     * @param e the CgPropertyEvent which carries either the changed property values
     * or the row action put on the table.
     * @see com.sun.symon.base.console.grouping.task.CgPropertyEvent#getPropertyInfo()
     * @see com.sun.symon.base.console.grouping.task.CgPropertyEvent#getRowAction()
     * @see com.sun.symon.base.console.grouping.task.CgPropertyEvent#getPropertyUrls()
     * @see com.sun.symon.base.console.grouping.task.CgPropertyEvent#getValueOperations()
     */
    public void propertyChanged(CgPropertyEvent e);
}
