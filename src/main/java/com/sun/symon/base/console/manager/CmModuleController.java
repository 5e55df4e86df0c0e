/*
 * Runs one module operation (disable, enable or unload) for the module at a URL, on the thread
 * that runs it, and reports progress and outcome through services on the base window. run() first
 * sends an empty message and busyStart, then splits the URL into host and port and looks up the
 * module and instance labels. It calls the request method for the mode and ends the busy state. If
 * no exception was thrown, it shows a result message and triggers the end service. All state comes
 * from the constructor.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.console.awx.AwxComponent;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

class CmModuleController implements Runnable {
    /** Module operations */
    public static final int DISABLE = 1;
    /**
     * ENABLE is 2 and UNLOAD is 3; run() treats any mode other than 1 or 2 as an unload.
     */
    public static final int ENABLE  = DISABLE+1;
    public static final int UNLOAD  = ENABLE+1;

    /**
     * Constructor.
     * @param baseWindow the window instance used to show messages
     * @param moduleSocket the module request connected to config/view svr
     */
    CmModuleController(AwxComponent baseWindow, String moduleUrl, int mode,
            SMModuleRequest moduleSocket, String endService) {
        BaseWindow = baseWindow;
        ModuleUrl = moduleUrl;
        Mode = mode;
        RequestHandle = moduleSocket;
        EndSvc = endService;
    }
    /**
     * Threaded controller code.
     */
    public void run() {
        // message for pop-up dialog
        String[] message_vec = new String[1];
        message_vec[0] = "";
        ((AwxObject) BaseWindow).triggerService("message", message_vec);
        // show busy
        ((AwxObject) BaseWindow).triggerService("busyStart");
        // do operation
        boolean success = true;
        boolean executed = false;
        UcURL parser = new UcURL(ModuleUrl);
        String host = parser.getHost();
        int port = 0;
        try {
            // If the URL has no port or a non-numeric one, parsing throws, the exception is
            // swallowed and port stays 0, which is then passed to the request call.
            port = Integer.parseInt(parser.getPort());
        } catch(Exception e) {
            ;
        }
        try {
            String module_label = "";
            String instance_label = "";
            // get module info
            String[] info_vec = RequestHandle.getModuleFromURL(ModuleUrl);
            // Both labels stay empty unless the lookup returns exactly two entries; a null or
            // three-element result still lets the operation run with empty labels.
            if(info_vec != null && info_vec.length == 2) {
                module_label = info_vec[0];
                instance_label = info_vec[1];
            } // end if setting label/instance
            if(Mode == CmModuleController.DISABLE) {
                // A false result is not an error: it later selects the "already" message key and
                // is shown with a bell.
                success = RequestHandle.disableModule(
                    host,
                    port,
                    module_label,
                    instance_label
                );
            } else if(Mode == CmModuleController.ENABLE) {
                success = RequestHandle.enableModule(
                    host,
                    port,
                    module_label,
                    instance_label
                );
            } else {
                // Unload returns no result, so success stays true and an unload that throws
                // nothing always reports success.
                RequestHandle.unloadModule(
                    host,
                    port,
                    module_label,
                    instance_label
                );
            } // end if enable else unload
            // Reached only when no exception was thrown; this flag alone gates the result message
            // and the end service.
            executed = true;
        } catch(SMAPIException se) {
            UcDDL.logErrorMessage("Module operation failed " + se);
            String[] message_arg = new String[1];
            if(Mode == DISABLE) {
                if(se.getReasonCode() == 1) {
                    // In the remote server context, the bell message is the translated text of two
                    // keys joined by a space. Otherwise the raw key is passed, except for enable,
                    // which translates its key as well.
                    if(CmConsoleSession.isInRemoteServerContext(host, parser.getPort())) {
                        message_arg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:disable.noaccess") + " " +
                                         UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
                    } else {
                        message_arg[0] = "base.console.ConsoleMessages:disable.noaccess";
                    }
                } else {
                    message_arg[0] = "base.console.ConsoleMessages:disable.fail";
                }
            } else if(Mode == ENABLE) {
                if(se.getReasonCode() == 1) {
                    if(CmConsoleSession.isInRemoteServerContext(host, parser.getPort())) {
                        message_arg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:enable.noaccess") + " " +
                                         UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
                    } else {
                        message_arg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:enable.noaccess");
                    }
                } else {
                    message_arg[0] = "base.console.ConsoleMessages:enable.fail";
                } 
            } else {	
                if(se.getReasonCode() == 1) {
                    if(CmConsoleSession.isInRemoteServerContext(host, parser.getPort())) {
                        message_arg[0] = UcInternationalizer.translateKey("base.console.ConsoleMessages:unload.noaccess") + " " +
                                         UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
                    } else {
                        message_arg[0] = "base.console.ConsoleMessages:unload.noaccess";
                    }
                } else {
                    message_arg[0] = "base.console.ConsoleMessages:unload.fail";
                }
            }
            ((AwxObject) BaseWindow).triggerService("messageBell", message_arg);
        }
        ((AwxObject) BaseWindow).triggerService("busyEnd");
        // update UI
        if(executed == true) {
            // For example, Mode 2 with success false gives "enable.already" and is sent as
            // messageBell.
            message_vec = new String[1];
            if(Mode == CmModuleController.DISABLE) {
                if(success) {
                    message_vec[0] = "base.console.ConsoleMessages:disable.success";
                } else {
                    message_vec[0] = "base.console.ConsoleMessages:disable.already";
                }
            } else if(Mode == CmModuleController.ENABLE) {
                if(success) {
                    message_vec[0] = "base.console.ConsoleMessages:enable.success";
                } else {
                    message_vec[0] = "base.console.ConsoleMessages:enable.already";
                }
            } else {
                message_vec[0] = "base.console.ConsoleMessages:unload.success";
            }
            // Only a false result from disable or enable reaches the bell branch, since unload
            // keeps success true.
            if(success) {
                ((AwxObject) BaseWindow).triggerService("message", message_vec);
            } else {
                ((AwxObject) BaseWindow).triggerService("messageBell", message_vec);
            }
            // launch end service
            if(EndSvc != null && EndSvc.compareTo("ignore") != 0) {
                ((AwxObject) BaseWindow).triggerService(EndSvc);
            } // end if ending service specified
        } // end if service executed
    }
    // -- Private -------------------------------------------------------------
    private AwxComponent  BaseWindow = null;
    /**
     * Parsed by UcURL for host and port, and also passed whole to the label lookup.
     */
    private String        ModuleUrl = null;
    /**
     * Service name triggered after a completed operation; null or "ignore" skips it.
     */
    private String        EndSvc = null;
    /**
     * Compared with DISABLE and ENABLE; every other value takes the unload path.
     */
    private int           Mode;
    private SMModuleRequest RequestHandle = null;
}
