/*
 * Loads a named task definition on this thread and hands the result to CgGpFrameTaskEditorShower
 * on the Swing event thread. The frame's task type list is fetched only on a load that finds it
 * null.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.task.SMTaskData;

import javax.swing.SwingUtilities;

final class CgGpFrameTaskLoader extends Thread
{
	private final String taskName;
	private final CgGpFrame frame;

	CgGpFrameTaskLoader(String taskName, CgGpFrame frame)
	{
		this.taskName = taskName;
		this.frame = frame;
	}


	public void run()
	{
		SMTaskData data;
		try {
			if(frame.taskTypes == null) {
				frame.taskTypes = frame.taskHandle.getTaskTypes();
			}
			data = frame.taskHandle.load(taskName.trim());
		} catch(Exception e) {
			// Any failure in either call ends the thread quietly, so no editor change is queued.
			return;
		}
		SwingUtilities.invokeLater(new CgGpFrameTaskEditorShower(data,
				frame));
	}
}
