/*
 * Checks a segment's edit form and sends the changes to the topology service on a background
 * thread. A caller wires it up through the setters and registerServiceProvider, then calls doEdit.
 * doEdit validates the text fields on the calling thread, shows a working message, starts the busy
 * indicator and starts a thread that executes run. run reads the same text components again, sends
 * a single modifyEntityDetailInfo request built from the stored URL, id, family and mode, and
 * reports the outcome through the service provider.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import javax.swing.text.JTextComponent;

/**
 * This is an edit component intended for the edit of a segment object window.
 */

public class CmSegmentObjectEdit implements AwxServiceManager, Runnable {

    /**
     * Every message and busy or window action goes through this provider, so it must be registered
     * before doEdit is called.
     */
    private AwxServiceProvider SvcProvider = null;
    /**
     * Built in setRequestHandle, and run sends its request through it, so setRequestHandle must be
     * called before doEdit.
     */
    private SMTopologyRequest RequestHandle = null;
    private SMManagedEntityRequest EntityHandle = null;
    private String BaseUrl = null;
    private String EntityId = null;
    private String SelectedFamily = null;
    private String Mode = null;
    /**
     * Written by each doEdit call and read later on the worker thread in run.
     */
    private boolean CloseOnComplete = false;
    /**
     * All four text components must be set before doEdit, since doEdit or run reads each of them.
     */
    private JTextComponent DescriptionTxt = null;
    private JTextComponent FullDescriptionTxt = null;
    private JTextComponent IpAddrTxt = null;
    private JTextComponent NetMaskTxt = null;

    public CmSegmentObjectEdit() {
    }

    /**
     * Checks run in a fixed order: a non-empty description, then the IP address, then the net
     * mask. The first failure rings messageBell with its key and returns before busyStart, so no
     * busyEnd is needed on those paths.
     */
    public void doEdit(String closeOnComplete) {

        // Make sure we have the minimum info
        if (DescriptionTxt.getText().length() == 0) {
            String[] args = new String[1];
            args[0] = "base.console.ConsoleMessages:objcreate.segment.needdesc";
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        String ipaddr = IpAddrTxt.getText();
        // The IP address is optional: an empty field passes, but a non-empty one must pass
        // UcURL.validateIpAddress or the edit stops here.
        if (ipaddr.length() != 0 && UcURL.validateIpAddress(ipaddr) == false) {
            String[] args = new String[1];
            args[0] = "base.console.ConsoleMessages:objcreate.segment.invalidip";
            SvcProvider.triggerService("messageBell", args);
            return;
        }
        String netaddr = NetMaskTxt.getText();
        if (netaddr.length() != 0 && UcURL.validateIpAddress(netaddr) == false) {
            String[] args = new String[1];
            args[0] = "base.console.ConsoleMessages:objcreate.segment.invalidnet";
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        String[] args = new String[1];
        args[0] = "base.console.ConsoleMessages:objedit.segment.work";
        SvcProvider.triggerService("message", args);
        SvcProvider.triggerService("busyStart");

        // Reset on every call so that an earlier true does not carry over; only the exact string
        // "true" sets it, so "TRUE" or "yes" leaves it false.
        CloseOnComplete = false;
        if (closeOnComplete.compareTo("true") == 0)
            CloseOnComplete = true;

        // Spawn thread to modify the entity
        new Thread(this, "segmentEdit").start();
    }

    public void registerServiceProvider(AwxServiceProvider sp) {
        this.SvcProvider = sp;
    }

    /**
     * Runs on the segmentEdit thread and rereads the fields, so it sends whatever they hold at
     * that moment rather than the values doEdit checked.
     */
    public void run() {

        String description = DescriptionTxt.getText();
        String fulldescription = FullDescriptionTxt.getText();
        String ipaddr = IpAddrTxt.getText();
        String netaddr = NetMaskTxt.getText();

        try {
            // Only description, full description, IP address, net mask, family and mode are sent;
            // every other argument is null.
            RequestHandle.modifyEntityDetailInfo(BaseUrl, EntityId, description, fulldescription, null, ipaddr, netaddr, null, SelectedFamily, null, null, null, Mode, null, null, null, null, null, null, null);
        } catch (SMAPIException e) {
            UcDDL.logErrorMessage("Error modifying segment " + e);
            String[] args = new String[1];
            // reason code 1: no access
            if (e.getReasonCode() == 1)
                args[0] = "base.console.ConsoleMessages:objedit.segment.noaccess";
            else
                args[0] = "base.console.ConsoleMessages:objedit.segment.fail";
            // busyEnd is triggered before the failure message, and the return keeps the success
            // handling from running.
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        // Check result and invoke any triggers
        if (CloseOnComplete == true)
            SvcProvider.triggerService("destroyWindow");
        else {
            // When the window stays open, the busy state ends and a success message is shown; when
            // CloseOnComplete is true, only destroyWindow is triggered.
            String[] args = new String[1];
            args[0] = "base.console.ConsoleMessages:objedit.segment.success";
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("message", args);
        }
    }

    public void setDescriptionTxt(JTextComponent txt) {
        DescriptionTxt = txt;
    }

    public void setFamily(String fam) {
        SelectedFamily = fam;
    }

    public void setFullDescriptionTxt(JTextComponent txt) {
        FullDescriptionTxt = txt;
    }

    /**
     * Wraps the same raw request r in two request objects; run sends its change through
     * RequestHandle.
     */
    public void setRequestHandle(SMRawDataRequest r) {
        RequestHandle = new SMTopologyRequest(r);
        EntityHandle = new SMManagedEntityRequest(r);

    }

    public void setMode(String m) {
        Mode = m;
    }

    public void setBaseUrl(String l) {
        BaseUrl = l;
    }

    public void setEntityId(String l) {
        EntityId = l;
    }

    public void setIpAddrTxt(JTextComponent txt) {
        IpAddrTxt = txt;
    }

    public void setNetMaskTxt(JTextComponent txt) {
        NetMaskTxt = txt;
    }

}
