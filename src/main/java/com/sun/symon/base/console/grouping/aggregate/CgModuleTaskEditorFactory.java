/*
 * Implements the task editor factory by building a CgModuleTaskEditor from the given manager,
 * task, raw data request and update flag, passing them through unchanged.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManager;

public class CgModuleTaskEditorFactory implements SMTaskEditorFactory {

	public SMTaskEditor getInstance(SMTaskEditorManager manager, SMTask myTask, SMRawDataRequest request,
			boolean updateData) {
		return new CgModuleTaskEditor(manager, myTask, request, updateData);
	}
}
