/*
 * Service manager that stores a new description for one topology entity. The setters bind the
 * request handle, the text field, the entity id and the base URL, and registerServiceProvider
 * supplies the provider. All of these must be in place before doRename, because run uses them with
 * no null checks. doRename moves the remote call off the caller's thread. run brackets the work
 * with busy signals, rejects blank input, sends the change, and closes the window when it
 * succeeds.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.text.JTextComponent;

/**
 * Service Manager for renaming or relabeling topology objects. This class does nothing
 * without user intervention, hence it is made a service manager directly.
 */
public class CmTopologyRenamer implements AwxServiceManager, Runnable {
    private AwxServiceProvider SvcProvider;
    private SMTopologyRequest TopRequestHandle;
    private String baseUrl;
    private String entityId;
    private JTextComponent descriptionTxt;

    //
    // Constructor
    //
    public CmTopologyRenamer() {
	SvcProvider = null;
	TopRequestHandle = null;
	baseUrl = null;
	entityId = null;
	descriptionTxt = null;
    }


    //
    // Public method
    //
    public void doRename() {
	// remote request.
	Thread t = new Thread(this, "Renamer");
	t.start();
    }

    public void run() {
	String desc;

        // The blank-input and failure paths each end the busy state with busyEnd. The success path
        // triggers destroyWindow instead.
        SvcProvider.triggerService("busyStart");

	// make sure we have a valid description value
	desc = descriptionTxt.getText().trim();
	// The text is trimmed first, so a field holding only spaces counts as empty and gets the
	// novalue message.
	if (desc.equals("")) {
	    SvcProvider.triggerService("messageBell", new String[] {
	        "base.console.ConsoleTopology:objectrename.novalue"
	    });
            SvcProvider.triggerService("busyEnd");
	    return;
	}
	try {

	    // Only the description argument carries a value. Every other detail field is passed as
	    // null.
	    TopRequestHandle.modifyEntityDetailInfo(baseUrl, entityId, desc, null,
	      null, null, null, null, null, null, null, null, null, null, null, null,
	      null, null, null, null);

	    SvcProvider.triggerService("destroyWindow");

	} catch(SMAPIException e) {
	    UcDDL.logErrorMessage("Error renaming topology object " + e);
	    String errStr = "base.console.ConsoleTopology:objectrename.fail";
	    // Reason code 1 switches to the no-access message key. Any other code keeps the generic
	    // failure key.
	    if (e.getReasonCode() == 1) {
		errStr = "base.console.ConsoleTopology:objectrename.noaccess";
	    }
	    SvcProvider.triggerService("messageBell", new String[] {
	        errStr
	    });
	    SvcProvider.triggerService("busyEnd");
	}
    }


    //
    // Implement AwxServiceManager
    //
    public void registerServiceProvider(AwxServiceProvider provider) {
	SvcProvider = provider;
    }


    //
    // Setters for binding resources
    //
    public void setTopRequestHandle(SMRawDataRequest req) {
        // The raw request is wrapped in a topology request, so each call replaces the previous
        // handle.
        TopRequestHandle = new SMTopologyRequest(req);
    }
    public void setDescriptionTxt(JTextComponent txtComp) {
	descriptionTxt = txtComp;
    }
    public void setEntityId(String id) {
	entityId = id;
    }
    public void setBaseUrl(String url) {
	baseUrl = url;
    }
}
