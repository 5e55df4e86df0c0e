/*
 * Forwards database change events to one of three CgGpFrame callbacks, chosen by the type code
 * given at construction. An unknown code leaves the event ignored, and any SMAPIException from the
 * callback propagates to the caller.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;

/**
 * Change notifier.
 */
class ChangeNotifier implements SMDBChangeListener{
    final static int TASK_NOTIFY = 0;
    final static int GROUP_NOTIFY = 1;
    final static int REQUEST_NOTIFY = 2;
    
    private int type = TASK_NOTIFY;
    CgGpFrame parent = null;

    public ChangeNotifier(int i, CgGpFrame p) {
	type = i;
	parent = p;
    }
    
    /**
     * implementation for SMDBChangeListener.
     * 
     * @param event SMDBChangeEvent
     */
    public void changed(SMDBChangeEvent event) throws SMAPIException{
	if (type == TASK_NOTIFY)
	    parent.taskChanged(event);
	else if (type == GROUP_NOTIFY)
	    parent.groupChanged(event);
	else if (type == REQUEST_NOTIFY)
	    parent.requestChanged(event);
    }
}
