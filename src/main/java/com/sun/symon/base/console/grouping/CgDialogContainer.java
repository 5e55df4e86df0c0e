package com.sun.symon.base.console.grouping;

import javax.swing.JDialog;

/*
This interface is implemented by the parent of dialogs.
When a dialog is created, it should be added to the
RootPane through this interface.
When a dialog window is closed, it should be removed
from the RootPane through this interface. 

In this interface, The Dialog Pool is added to the 
RootPane. The Dialog Pool is a list, which stores
different dialogs, such as filter dialogs, task
dialogs and so on.
 */
public interface CgDialogContainer {
    /**
     * Type keys for the dialog pool. Add, remove and get all find a dialog by this string alone,
     * so callers must pass the same constant each time.
     */
    public static final String GROUP = "group";
    public static final String FILTER = "filter";
    public static final String TASK = "task";
    public static final String MCP = "mcp";
    public static final String VIEWLOG = "viewLog";

    public void addDialogToPool(JDialog dialog, String type);
    public void removeDialogFromPool(String type);
    public JDialog getDialogFromPool(String type);
} // CgDialogContainer
