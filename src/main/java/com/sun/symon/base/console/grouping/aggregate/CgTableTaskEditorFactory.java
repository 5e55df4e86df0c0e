/*
 * Supplies the task editors for table tasks; each getInstance call builds a new CgTableTaskEditor
 * from the arguments it is given.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskEditor;
import com.sun.symon.base.client.task.SMTaskEditorFactory;
import com.sun.symon.base.client.task.SMTaskEditorManager;

/**
 * Creator factory for CgTableTaskEditor.
 */
public class CgTableTaskEditorFactory implements SMTaskEditorFactory {

    /**
     * Returns a new CgTableTaskEditor instance.
     *
     * @return SMTaskEditor
     */
    public SMTaskEditor getInstance(SMTaskEditorManager manager, SMTask task, SMRawDataRequest apiObject, boolean readOnly)
	{	
	    // No caching: every request, read-only or not, gets a new editor.
	    return new CgTableTaskEditor(manager, task, apiObject, readOnly);
	}
}
