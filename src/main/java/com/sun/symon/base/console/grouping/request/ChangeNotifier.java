/*
 * Forwards database change events to the request update dialog, sending each one to its task
 * handler or its object-group handler according to the type fixed at construction.
 */
package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBChangeListener;

class ChangeNotifier implements SMDBChangeListener {

    static final int TASK_NOTIFY = 0;
    static final int OG_NOTIFY = 1;
    private int type = TASK_NOTIFY;
    CgRequestUpdateDialog dlg = null;

    public ChangeNotifier(int type, CgRequestUpdateDialog dlg) {
        this.type = type;
        this.dlg = dlg;
    }

    /**
     * A type other than TASK_NOTIFY or OG_NOTIFY makes this ignore the event.
     */
    public void changed(SMDBChangeEvent evt) throws SMAPIException {
        if (type == TASK_NOTIFY) {
            dlg.taskChanged(evt);

        } else if (type == OG_NOTIFY) {
            dlg.ogChanged(evt);
        }
    }
}
