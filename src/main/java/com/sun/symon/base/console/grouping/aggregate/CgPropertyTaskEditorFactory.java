/*
 * Supplies task editors: each getInstance call builds a new CgPropertyTaskEditor from the manager,
 * task, raw data request and read-only flag passed in.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManager;

public class CgPropertyTaskEditorFactory implements SMTaskEditorFactory {
    public SMTaskEditor getInstance(SMTaskEditorManager manager, SMTask task, SMRawDataRequest dataRequest, boolean readOnly)  {
	return new CgPropertyTaskEditor(manager, task, dataRequest, readOnly);
    }
}
