package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManager;

/**
  * The object factory that will return the CgTaskTablePane object for task properties. 
  */
public class CgPropertyTaskEditorFactory implements SMTaskEditorFactory{

    /**
      * This method must be implemented to return an instance of a class extends 
      * SMTaskEditor. 
      * @param manager to manage the task properties
      * @param task the task
      * @return, an instance of a class extends SMTaskEditor. 
      * @see com.sun.symon.base.client.task.SMTaskEditor
      */
    public SMTaskEditor getInstance(SMTaskEditorManager manager, 
				    SMTask task, 
				    SMRawDataRequest req, 
				    boolean readonly) {
	// Each call builds a new pane, and req and readonly are passed through unchanged.
	return new CgTaskTablePane(manager, 0, task, req, readonly);
    }
}
