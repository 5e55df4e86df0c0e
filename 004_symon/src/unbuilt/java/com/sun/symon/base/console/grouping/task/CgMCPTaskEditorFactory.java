package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManager;

/**
 * The limited hard-coded factory for creating task table panes of the
 * MCP table type.
 *
 */

public class CgMCPTaskEditorFactory implements SMTaskEditorFactory{
 
public CgMCPTaskEditorFactory() {}

/***
 * This is a method to implement SMTaskEditorFactory interface.  
 */
public SMTaskEditor getInstance(SMTaskEditorManager manager, 
				SMTask keyTask, 
				SMRawDataRequest dataReq, 
				boolean allowCancel) {
    // Table type 2 gives the MCP layout; the module factory passes 1. The other arguments are
    // passed through unchanged.
    CgTaskTablePane taskTab = new CgTaskTablePane(manager, 2, keyTask, dataReq, allowCancel);

    return taskTab;
}
}
