/*
 * Runs on the Swing event thread once a task definition has loaded and puts the matching task
 * editor into the frame's task summary pane. The editor factory is chosen by the task's type. If
 * there is no factory, or the factory returns something that is not a Component, the frame's empty
 * summary panel is shown instead.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskInfo;

import java.awt.Component;

final class CgGpFrameTaskEditorShower implements Runnable
{
	private final SMTaskData taskData;
	private final CgGpFrame frame;

	CgGpFrameTaskEditorShower(SMTaskData taskData, CgGpFrame frame)
	{
		this.taskData = taskData;
		this.frame = frame;
	}


	public void run()
	{
		SMTaskEditor editor;
		Component editorComp;
		// The loaded data must also implement SMTaskInfo, or this cast throws ClassCastException.
		String taskType = ((SMTaskInfo)taskData).getTaskType();
		SMTaskEditorFactory factory=frame.getEditorFactoryByTaskType(
				taskType);
		if(factory == null) {
			editorComp = frame.getEmptyTaskSummaryPanel();
		} else {
			editor = factory.getInstance(frame.dummyTaskManager,
					frame.taskHandle, frame.handle, true);
			// The previous editor is cleaned up only on this branch, so a task type with no
			// factory leaves it set on the frame.
			if(frame.taskEditor != null) {
				frame.taskEditor.cleanup();
				frame.taskEditor = null;
			}
			if(editor instanceof Component) {
				frame.taskEditor = editor;
				editorComp = (Component)editor;
				editor.setOperationData(taskData.getOperations());
			} else {
				System.out.println("Task editor must be a " +
						"subclass of Component");
				editorComp=frame.getEmptyTaskSummaryPanel();
			}
		}
		frame.taskSummaryPane.removeAll();
		frame.taskSummaryPane.add(editorComp);
		frame.invalidate();
		frame.validate();
		frame.repaint();
	}
}
