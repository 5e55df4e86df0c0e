/*
 * Alarm status callback that puts a disabled message in the panel's status line when the module's
 * top alarm state is "DIS", and clears the line otherwise.
 */
package com.sun.symon.apps.process.console;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusResponse;

public class ProcessModuleStatusThread implements SMAlarmStatusResponse {
    SymonProcessPanel panel;

    public ProcessModuleStatusThread(SymonProcessPanel p) {
        panel = p;
    }

    public void getTopAlarmStatusResponse(SMRequestStatus status,
                                          SMAlarmStatusData data,
                                          Object object) {

        // A reply with no tag object or no data leaves the status line as it is.
        if ((object == null) || (data == null)) return;

        // Only replies tagged "moduleStatusUpdate" change the status line, and only while the
        // panel is not destroyed and the return code is 0.
        if ((object.toString()).equals ("moduleStatusUpdate") &&
            (!panel.isDestroyed())) {

            if (status.getReturnCode() == 0) {
                //Disabled message
                if (data.getState().equals("DIS")) {
                    panel.postStatus(panel.getI18NString ("statusMsg_ProcessModuleDisabled"));
                }
                else {
                    panel.postStatus("");
                }
            }
        }
    }

    /**
     * Status list replies are ignored.
     */
    public void getAlarmStatusListResponse(SMRequestStatus status, SMAlarmStatusData[] dataArray, Object object) {
    }
}
