/*
 * Runs a probe query on a background thread and shows its text result in a text component. The
 * service provider, request handle, text component, probe URL and arguments are set first through
 * the setters. init or reload then starts a thread whose run clears the display, brackets the
 * request with busyStart and busyEnd, and writes either the result or a fallback text. Arguments
 * are parsed from a list string into an array, or left null.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Vector;

import javax.swing.text.JTextComponent;

/**
 * CmProbeViewer
 * class to manage probe viewer operations
 */
public class CmProbeViewer implements AwxServiceManager, Runnable {

    private AwxServiceProvider SvcProvider = null;
    private SMRawDataRequest RequestHandle = null;
    private JTextComponent DisplayArea = null;
    private String ProbeUrl = null;
    private String[] ProbeArgs = null;

    /** constructor */
    public CmProbeViewer() {
    }

    /** starts the first probe query */
    public void init() {
        reload();
    }

    /** register a service provider */
    public void registerServiceProvider(AwxServiceProvider objectRef) {
        SvcProvider = objectRef;
    }
    
    /** reloads probe query */
    public void reload() {
        // Each call starts a fresh thread running this object's run, so overlapping reloads can
        // run at once against the same display and fields. The priority is NORM_PRIORITY + 1,
        // which is 6 under the standard Thread constants.
        Thread tmpThread = new Thread(this, "probe");

        // raise this threads priority
        tmpThread.setPriority(Thread.NORM_PRIORITY + 1);
        
        tmpThread.start();
    }

    /**
     * run
     * issue a probe query request using information contained in
     * this object
     */
    public void run() {
        String[] info;

        info = new String[1];
        info[0] = "";
        SvcProvider.triggerService("message", info);

        DisplayArea.setText("");

        SvcProvider.triggerService("busyStart");

        try {
            CmProbeViewerRequest tmpProbeReq = new CmProbeViewerRequest(RequestHandle);
            // A new request wrapper is built for each query. A null or empty result is replaced by
            // the translated no-data text, so the area is not left blank after a successful call.
            String out = tmpProbeReq.getResult(ProbeUrl, ProbeArgs);

            if (out == null ||
                    out.equals("")) {
                out = UcInternationalizer.translateKey("base.console.ConsoleMessages:probe.nodata");
            }

            DisplayArea.setText(out);
        } catch(Exception e) {
            // Any exception lands here, and the key itself is sent with messageBell. busyEnd below
            // still runs because the catch does not return.
            info[0] = "base.console.ConsoleMessages:probe.fail";
            SvcProvider.triggerService("messageBell", info);
        }
        
        SvcProvider.triggerService("busyEnd");
    }

    /** set the probe args */
    public void setProbeArgs(String probeArgs) {
        Vector probeVec = new Vector();
        boolean status = UcListUtil.decomposeList(probeArgs, probeVec);
        // A list that fails to decompose and a list with no elements both leave ProbeArgs null,
        // which run passes to getResult as is.
        if (!status ||
                probeVec.size() == 0) {
            ProbeArgs = null;
        } else {
            ProbeArgs = new String[probeVec.size()];
            for(int count = 0; count < probeVec.size(); count++) {
                ProbeArgs[count] = (String) probeVec.elementAt(count);
            }
        }

    }

    /** set the probe url */
    public void setProbeUrl(String probeUrl) {
        ProbeUrl = probeUrl;
    }

    /** set the request handle */
    public void setRequestHandle(SMRawDataRequest requestHandle) {
        RequestHandle = requestHandle;
    }

    /** set the text area */
    public void setTextArea(JTextComponent textArea) {
        DisplayArea = textArea;
    }
}
