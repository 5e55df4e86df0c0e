package com.sun.symon.base.client.task;

import com.sun.symon.base.client.SMRawDataRequest;

/**
 * Creates an editor for one task type. The factory class name is registered per presentation, as
 * in SMTask's fallback "console" entries.
 */
public interface SMTaskEditorFactory
{
	/**
	 * Implementers of this method should return an instance of SMTaskEditor that is 
	 * configured for the type of task.  
	 * @param manager the manager that will be used by this SMTaskEditor for such 
	 *     things as displaying status messages and informing the user that the data 
	 *     entered into the editor has been modified.
	 * @param smTask the task that is to be used by the SMTaskEditor to get information (such as type, 
	 *    name, and description) about the task.
     * @param evHandle a handle to the event service to be used, if necessary, by the SMTaskEditor
	 * @param isMonitor true if the GUI is being used solely for monitoring, false 
     *     if it is being used for scheduling.  
	 */
	public SMTaskEditor getInstance(SMTaskEditorManager manager, SMTask smTask, SMRawDataRequest evHandle, boolean isMonitor);
}
