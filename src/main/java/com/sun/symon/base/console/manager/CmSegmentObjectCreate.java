/*
 * Collects segment properties from text fields and creates a topology segment element under a
 * parent view. createObject validates the fields on the caller's thread and reports the first
 * problem with messageBell. It then shows a working message, starts the busy icon and launches a
 * thread. run reads the fields again, calls createEntity with the stored parent, family and mode,
 * and maps failures to message keys. On success it either closes the window, or clears busy state,
 * reports success and triggers reset, depending on the closeOnComplete flag.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import javax.swing.text.JTextComponent;

/**
 * CmSegmentObjectCreate
 * Users can create topology segment elements using this class
 */
public class CmSegmentObjectCreate implements AwxServiceManager, Runnable {

    private  AwxServiceProvider  SvcProvider = null;
    private  SMTopologyRequest   RequestHandle = null;
    private  SMManagedEntityRequest   EntityHandle = null;
    private  String ParentView = null;
    private  String SelectedFamily = null;
    /**
     * This value is sent as the mode argument of createEntity unless setMode replaces it.
     */
    private  String Mode = "bus";
    private  boolean CloseOnComplete = false;
    private  JTextComponent DescriptionTxt = null;
    private  JTextComponent FullDescriptionTxt = null;
    private  JTextComponent IpAddrTxt = null;
    private  JTextComponent NetMaskTxt = null;

    /**
     * CmSegmentObjectCreate
     * CTOR.
     */
    public CmSegmentObjectCreate() {
    }

    /**
     * createObject
     * Validates the input and starts a thread that creates the
     * segment element through SMTopologyRequest
     */
    public void createObject(String parentView, String closeOnComplete) {

        String message[] = null;
        
        // check the description string
        String description = DescriptionTxt.getText();
        // Only the description is required, and an empty one stops here before any busy state
        // starts.
        if (description.length() == 0) {
            message = new String[1];
            message[0] = "base.console.ConsoleMessages:objcreate.segment.needdesc";
            SvcProvider.triggerService("messageBell", message);
            return;
        }
        
        // validate the IP Address
        String ipAddress = IpAddrTxt.getText();
        String netMask = NetMaskTxt.getText();
        // Address and mask are optional. Each is validated only when non-empty, and an empty value
        // is passed to createEntity as is.
        if (ipAddress.length() != 0) {
            if (!UcURL.validateIpAddress(ipAddress)) {
                message = new String[1];
                message[0] = "base.console.ConsoleMessages:objcreate.segment.invalidip";
                SvcProvider.triggerService("messageBell", message);
                return;
            }
        }
        if (netMask.length() != 0) {
            if (!UcURL.validateIpAddress(netMask)) {
                message = new String[1];
                message[0] = "base.console.ConsoleMessages:objcreate.segment.invalidnet";
                SvcProvider.triggerService("messageBell", message);
                return;
            }
        }

        message = new String[1];
        message[0] = "base.console.ConsoleMessages:objcreate.segment.work";
        SvcProvider.triggerService("message", message);

        // activate the busy icon
        SvcProvider.triggerService("busyStart");

        CloseOnComplete = false;
        // Only the exact string true enables closing, so TRUE or yes leave it false. A null
        // argument throws here.
        if (closeOnComplete.compareTo("true") == 0) {
            CloseOnComplete = true;
        }
        // The parent view and close flag are stored in fields because run reads them on the new
        // thread.
        ParentView = parentView;

        // kick off the create operation
        new Thread(this, "segmentCreate").start();
    }

    /**
     * registerServiceProvider
     * Registers service provider
     */
    public void registerServiceProvider(AwxServiceProvider objectRef) {
        SvcProvider = objectRef;
    }

    /**
     * run()
     * creates a segment based on the given properties
     */
    public void run() {
        // The fields are read again here rather than passed from createObject, so run uses their
        // text as of this moment.
        String description = DescriptionTxt.getText();
        String longdesc = FullDescriptionTxt.getText();
        String ipAddress = IpAddrTxt.getText();
        String netMask = NetMaskTxt.getText();
            
        try {
            // ParentView, the field texts, SelectedFamily and Mode are passed in, and the other
            // arguments are fixed literals.
            RequestHandle.createEntity(ParentView, description, longdesc, "", ipAddress, netMask, "", SelectedFamily, Mode, "", false, "dummy", "", "", "", "", "dummy://nowhere/");
        } catch (SMAPIException e) {
            UcDDL.logErrorMessage("Error creating segment " + e);
            int errVal = e.getReasonCode();
            String[] message = new String[1];
            // Reason code 1 maps to the no-access key and any other code to the generic failure
            // key. In both catch blocks, busyEnd is triggered before the bell.
            if (errVal == 1 /*SM_E_NOPERMISSION*/) {
                message[0] = "base.console.ConsoleMessages:objcreate.segment.noaccess";
            } else {
                message[0] = "base.console.ConsoleMessages:objcreate.segment.fail";
            }
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", message);
            return;
        } catch (SMTopologyException e) {
            UcDDL.logErrorMessage("Error creating segment " + e);
            int errVal = e.getReasonCode();
            String[] message = new String[1];
            // Codes 5 and 6 select the maximum-exceeded and license-exceeded keys, and other codes
            // fall back to the generic failure key.
            if (errVal == 5 /*SM_E_MAXLIMITEXCEEDED*/) {
                message[0] = "base.console.ConsoleMessages:objcreate.segment.maxexceeded";
            } else if (errVal == 6 /*SM_E_LICENSVIOLATED*/) {
                message[0] = "base.console.ConsoleMessages:objcreate.segment.licenseexceeded";
            } else {
                message[0] = "base.console.ConsoleMessages:objcreate.segment.fail";
            }
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", message);
            return;
        }

        if (CloseOnComplete) {
            // With closeOnComplete set, only destroyWindow is triggered. busyEnd, the success
            // message and reset are sent on the other branch.
            SvcProvider.triggerService("destroyWindow");
        } else {
            String[] message = new String[1];
            message[0] = "base.console.ConsoleMessages:objcreate.segment.success";

            // cancel busy icon
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("message", message);
            SvcProvider.triggerService("reset");
        }
    }

    /**
     * setDescriptionTxt
     */
    public void setDescriptionTxt(JTextComponent descTxt) {
        DescriptionTxt = descTxt;
    }

    /**
     * setFamily
     */
    public void setFamily(String family) {
        SelectedFamily = family;
    }

    /**
     * setFullDescriptionTxt
     */
    public void setFullDescriptionTxt(JTextComponent fullDescTxt) {
        FullDescriptionTxt = fullDescTxt;
    }

    /**
     * setRequestHandle
     */
    public void setRequestHandle(SMRawDataRequest handle) {
        // Both request objects wrap the same raw handle, and run uses RequestHandle.
        RequestHandle = new SMTopologyRequest(handle);
        EntityHandle = new SMManagedEntityRequest(handle);
    }

    /**
     * setMode
     */
    public void setMode(String mode) {
        Mode = mode;
    }

    /*
     * setIpAddrTxt
     */
    public void setIpAddrTxt(JTextComponent ip) {
        IpAddrTxt = ip;
    }

    /*
     * setNetMaskTxt
     */
    public void setNetMaskTxt(JTextComponent netmask) {
        NetMaskTxt = netmask;
    }
}
