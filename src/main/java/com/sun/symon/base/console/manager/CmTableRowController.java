/*
 * Carries out one disable, enable or delete action on a table row and reports the result through
 * the window's services. The constructor stores the window, table URL, status column, row index, a
 * mode constant and a row-status request handle; nothing happens until run, which implements
 * Runnable. run posts a message with an empty argument and starts the busy indicator. It then
 * calls suspend, activate or destroy according to the mode, and on an SMAPIException it picks a
 * failure message from the mode and the reason code. busyEnd is triggered after both the normal
 * and the SMAPIException path.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRowStatusRequest;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

/**
 * Row controller
 */
class CmTableRowController implements Runnable {

    /**
     * Values for the mode argument; with any other value, run makes no request between busyStart
     * and busyEnd.
     */
    public static final int DISABLE = 1;
    public static final int ENABLE = 2;
    public static final int DELETE = 3;
    /**
     * Cast to AwxObject for every triggerService call, so the window passed in must be an
     * AwxObject or run throws ClassCastException.
     */
    private AwxComponent BaseWindow = null;
    private SMRowStatusRequest RequestHandle = null;
    private String TableUrl = null;
    private String StatusCol = null;
    private String RowIndex = null;
    private int Mode = 0;

    /**
     * Only stores the arguments; note that the status column comes before the row index in the
     * parameter list.
     */
    CmTableRowController(AwxComponent w, String tableurl, String stacol, String index, int mode, SMRowStatusRequest handle) {
        BaseWindow = w;
        TableUrl = tableurl;
        RowIndex = index;
        Mode = mode;
        RequestHandle = handle;
        StatusCol = stacol;
    }

    public void run() {
        String[] args = new String[1];
        args[0] = "";
        ((AwxObject) BaseWindow).triggerService("message", args);
        ((AwxObject) BaseWindow).triggerService("busyStart");
        try {
            if (Mode == DISABLE) {
                // A false result is not treated as an error: the user gets the bell with the
                // rowdisable.already key and no failure message.
                if (RequestHandle.suspend(TableUrl, RowIndex, StatusCol) == false) {
                    args = new String[1];
                    args[0] = "base.console.ConsoleMessages:rowdisable.already";
                    ((AwxObject) BaseWindow).triggerService("messageBell", args);
                }
            } else if (Mode == ENABLE) {
                // Same handling as disable, using the rowenable.already key.
                if (RequestHandle.activate(TableUrl, RowIndex, StatusCol) == false) {
                    args = new String[1];
                    args[0] = "base.console.ConsoleMessages:rowenable.already";
                    ((AwxObject) BaseWindow).triggerService("messageBell", args);
                }
            } else if (Mode == DELETE) {
                // 0 is the "yes" answer
                if (UcDialog.showYesNo(UcInternationalizer.translateKey("base.console.ConsoleMessages:rowdelete.confirm")) == 0)
                    RequestHandle.destroy(TableUrl, RowIndex, StatusCol);
            }
        } catch (SMAPIException e) {
            // Each mode builds its message the same way: reason code 1 gives that mode's noaccess
            // message and any other code gives its fail message.
            UcDDL.logErrorMessage("Row operation failed " + e);
            args = new String[1];
            // Parsed only to get the host and port for the remote-server check.
            UcURL ucurl = new UcURL(TableUrl);

            // reason code 1: no access
            if (Mode == DISABLE) {
                if (e.getReasonCode() == 1) {
                    // In a remote server context, args[0] holds text that is already translated,
                    // the noaccess text plus a space plus the remoteServer text, instead of a
                    // message key; otherwise it holds the plain key.
                    if (CmConsoleSession.isInRemoteServerContext(ucurl.getHost(),
                            ucurl.getPort())) {
                        args[0] = UcInternationalizer.translateKey(
                                "base.console.ConsoleMessages:rowdisable.noaccess") +
                                " " +
                                UcInternationalizer.translateKey(
                                "base.console.ConsoleMessages:console.remoteServer");
                    } else {
                        args[0] = "base.console.ConsoleMessages:rowdisable.noaccess";
                    }
                } else {
                    args[0] = "base.console.ConsoleMessages:rowdisable.fail";
                }
            } else if (Mode == ENABLE) {
                if (e.getReasonCode() == 1) {
                    if (CmConsoleSession.isInRemoteServerContext(ucurl.getHost(),
                            ucurl.getPort())) {
                        args[0] = UcInternationalizer.translateKey(
                                "base.console.ConsoleMessages:rowenable.noaccess") +
                                " " +
                                UcInternationalizer.translateKey(
                                "base.console.ConsoleMessages:console.remoteServer");
                    } else {
                        args[0] = "base.console.ConsoleMessages:rowenable.noaccess";
                    }
                } else {
                    args[0] = "base.console.ConsoleMessages:rowenable.fail";
                }
            } else if (Mode == DELETE) {
                // If the user declines the delete confirmation, destroy is never called, so this
                // branch is reached only when destroy itself fails.
                if (e.getReasonCode() == 1) {
                    if (CmConsoleSession.isInRemoteServerContext(ucurl.getHost(),
                            ucurl.getPort())) {
                        args[0] = UcInternationalizer.translateKey(
                                "base.console.ConsoleMessages:rowdelete.noaccess") +
                                " " +
                                UcInternationalizer.translateKey(
                                "base.console.ConsoleMessages:console.remoteServer");
                    } else {
                        args[0] = "base.console.ConsoleMessages:rowdelete.noaccess";
                    }
                } else {
                    args[0] = "base.console.ConsoleMessages:rowdelete.fail";
                }
            }
            ((AwxObject) BaseWindow).triggerService("messageBell", args);
        }
        ((AwxObject) BaseWindow).triggerService("busyEnd");
    }
}
