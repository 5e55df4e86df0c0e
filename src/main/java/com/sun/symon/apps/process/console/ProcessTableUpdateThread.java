package com.sun.symon.apps.process.console;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;

/**
 * Process-table callback. Responses tagged "processDataUpdate" for a panel that is not
 * destroyed are passed to the panel's table; a failed request gives a null result, which the
 * panel shows as failed.
 */
public class ProcessTableUpdateThread extends SMRawDataResponseAdapter {
    String name;
    SymonProcessPanel panel;

    public ProcessTableUpdateThread(String name, SymonProcessPanel p) {
        this.name = name;
        panel = p;
    }

    public void getURLResponse(SMRequestStatus status,
                               StObject[][] result,
                               Object object) {

        if (object == null) return;

        if ((object.toString()).equals("processDataUpdate") &&
            (!panel.isDestroyed())) {
            panel.listProcesses(result);
        }
    }
}
