/*
 * Creates a user domain named by a text field and then switches the console to it. createDomain
 * rejects a blank name and otherwise starts run on a new thread. run posts a working message,
 * calls createDomain on the user-domain request and maps each failure to its own message. A null
 * result is reported as an existing domain; on success, a discovery service may be triggered for
 * the new domain before the console switches domains and the window closes. The text field,
 * request handle and service provider must be set first, while the discovery button is optional.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMInvalidNameException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.didgets.CdDomainTable;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

/**
 * This is the manager used for the domain create window.
 * It tries to create a domain on command.
 */
public class CmDomainCreate implements AwxServiceManager, Runnable {

    private AwxServiceProvider SvcProvider = null;
    private SMUserDomainRequest RequestHandle = null;
    private JTextField TextArea = null;
    /**
     * Optional; when null, no discovery is started after creation.
     */
    private AbstractButton DiscoveryIndr = null;
    private CdDomainTable DomainTable = null;

    /**
     * Try to create the domain for real.
     */
    public void createDomain() {
       // The name is trimmed, so "   " counts as empty and no thread starts; this check raises no
       // busy indicator.
       if (TextArea.getText().trim().length() == 0) {
         // Needs a domain name string
         String[] args = new String[1];
         args[0] = "base.console.ConsoleMessages:domaincreate.needname";
         SvcProvider.triggerService("messageBell", args);
         return;
       }
       Thread thisThread = new Thread(this, "domainCreate");
       thisThread.start();
    }

    /**
     * Implementation of the AwxServiceManager interface.
     */
    public void registerServiceProvider(AwxServiceProvider awxService) {
	SvcProvider = awxService;
    }

    /**
     * Run the domain create in a new thread,
     * to allow current thread to exit now.
     */
    public void run() {
	    // The working message and busy indicator are posted from the worker thread, so every
	    // return below first triggers busyEnd.
	    String[] args1 = new String[1];
        args1[0] = "base.console.ConsoleMessages:domaincreate.work";
        SvcProvider.triggerService("message", args1);
        SvcProvider.triggerService("busyStart");
        SMUserDomainData domainObj = null;
        try {
	    // The field is read again and trimmed, so " sales " is created as "sales".
	    domainObj = RequestHandle.createDomain(TextArea.getText().trim());
        }
        catch (SMInvalidNameException invalidE) {
            // Invalid domain name
            String[] args = new String[1];
            args[0] = "base.console.ConsoleMessages:domaincreate.invalidname";
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }
        catch(SMAPIException smapiE) {
            UcDDL.logErrorMessage("createDomain: " + smapiE.getMessage());
            String[] args = new String[1];
            // Reason code 1 selects the no-access message; any other code selects the generic
            // failure.
            if (smapiE.getReasonCode() == 1) {
                args[0] = "base.console.ConsoleMessages:domaincreate.noaccess";
            }
            else {
                args[0] = "base.console.ConsoleMessages:domaincreate.fail";
            }
            // Create failed
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }
        catch(SMTopologyException ste) {
            String[] args = new String[1];
            // Topology reason code 5 selects the maxexceeded message key and code 6 the
            // licenseexceeded key; any other code falls back to the generic failure.
            if (ste.getReasonCode() == 5) {
                args[0] = "base.console.ConsoleMessages:domaincreate.maxexceeded";
            }
            else if (ste.getReasonCode() == 6) {
                args[0] = "base.console.ConsoleMessages:domaincreate.licenseexceeded";
            }
            else {
                args[0] = "base.console.ConsoleMessages:domaincreate.fail";
            }
            // Create failed
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        // A null domain returned without an exception is reported as already created, and the
        // window stays open.
        if (domainObj == null) {

            // Already created
            String[] args = new String[1];
            args[0] = "base.console.ConsoleMessages:domaincreate.already";
            SvcProvider.triggerService("busyEnd");
            SvcProvider.triggerService("messageBell", args);
            return;
        }

        // The domain was created.  Now determine whether to
        // initiate a discovery.
        if (DiscoveryIndr != null) {
            // Discovery arguments are key=value strings, such as "domainName=sales" plus
            // "domainUrl=" followed by the root URL, and they are sent before the switch.
            if (DiscoveryIndr.isSelected()) {
 	        String[] args = new String[2];
		args[0] = "domainName=" + domainObj.getDomainName();
		args[1] = "domainUrl=" + domainObj.getDomainRootUrl();
                SvcProvider.triggerService("discovery", args);
            }
        }

        // switchDomain takes the name and root URL as plain positional values, not key=value
        // pairs; the window is destroyed only after the switch is requested.
        String[] args2 = new String[2];
        args2[0] = domainObj.getDomainName();
        args2[1] = domainObj.getDomainRootUrl();
	SvcProvider.triggerService("switchDomain", args2);
        SvcProvider.triggerService("destroyWindow");
    }


    /**
     * Set the Discovery indicator button.
     */
    public void setDiscoveryButton(Object btn) {
	// Should contain an AbstractButton
	try {
	    // A wrong type is logged and leaves DiscoveryIndr unchanged, so discovery is skipped if no
	    // button was ever set.
	    DiscoveryIndr = (AbstractButton)btn;
	}
	catch(ClassCastException classE) {
	    UcDDL.logErrorMessage("Discovery button must be an AbstractButton");
	}
    }

    /**
     * Set the domain table XObject.
     */
    public void setDomainTable(Object domainTable) {
	// Unlike the other setters, this one does not catch a wrong type, so the ClassCastException
	// reaches the caller.
	DomainTable = (CdDomainTable)domainTable;
    }

    /**
     * Set the SMRequestHandle that this manager will use.
     */
    public void setRequestHandle(SMRawDataRequest requestHandle) {
	RequestHandle = new SMUserDomainRequest(requestHandle);
    }

    /**
     * Set the text area of the domain editor text box.
     */
    public void setTextArea(Object textArea) {
	try {
	    // A wrong type is logged and leaves TextArea with its previous value.
	    TextArea = (JTextField)textArea;
	}
	catch(ClassCastException classE) {
	    UcDDL.logErrorMessage("Text area must be a JTextField");
	}
    }
}
