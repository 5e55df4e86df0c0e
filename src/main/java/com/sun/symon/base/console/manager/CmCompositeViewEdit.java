/*
 * Edits a composite topology entity's short and full description, taken from two text components,
 * through a topology request. doEdit checks that the short description is not empty and records
 * whether the window should close. It then posts a working message and the busy indicator and runs
 * the update on a new thread, so the caller returns at once. run reads the text, calls
 * modifyEntityDetailInfo with the base URL and entity id, and then reports failure, reports
 * success, or closes the window. The service provider, both text components, the base URL, the
 * entity id and the request handle must all be set before doEdit is called.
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
 * This is the manager used for the Composite View.
 * It modifies a composite object on command.
 */
public class CmCompositeViewEdit implements AwxServiceManager, Runnable {

    private AwxServiceProvider SvcProvider = null;
    private SMTopologyRequest RequestHandle = null;

    private String SelectedFamily = null;

    private JTextComponent DescriptionTxt = null;
    private JTextComponent FullDescriptionTxt = null;
    private JTextComponent CompHostName ;
    private JTextComponent CompHostip ;
    private JTextComponent CompHostPort ;

    private String BaseUrl = null;
    private String EntityId = null;
    private String Mode = null;
    private boolean CloseOnComplete = false;

    /**
     * Initiate view-edit for composite object.
     */
    public void doEdit(String close) {
	// An empty description stops the edit before any thread starts; text of spaces alone passes,
	// since nothing is trimmed.
	if (DescriptionTxt.getText().length() == 0) {
	    // Need a description
	    String[] args = new String[1];
	    args[0] = "base.console.ConsoleMessages:objcreate.composite.needdesc";
	    SvcProvider.triggerService("messageBell", args);
	    return;
	}

	// Determine whether to close window
	CloseOnComplete = false;
	// Only the exact, case-sensitive string "true" closes the window, so "TRUE" or "yes" leave
	// CloseOnComplete false; the flag is reset first so a value from an earlier call never carries
	// over.
	if (close.compareTo("true") == 0) {
		CloseOnComplete = true;
	}

	String[] args = new String[1];
	args[0] = "base.console.ConsoleMessages:objedit.composite.work";
	SvcProvider.triggerService("message", args);
	SvcProvider.triggerService("busyStart");
	// CloseOnComplete is written before start, so the worker thread sees the value chosen by this
	// call.
	Thread thisThread = new Thread(this, "viewEdit");
	thisThread.start();
    }

    /**
     * Implementation of the AwxServiceManager interface.
     */
    public void registerServiceProvider(AwxServiceProvider awxService) {
	SvcProvider = awxService;
    }

    /**
     * Run the edit in a child thread to allow current thread to exit.
     */
    public void run() {

	try {
	    // Both descriptions are read on the worker thread at the moment of the call; every other
	    // argument is passed as null.
	    RequestHandle.modifyEntityDetailInfo(BaseUrl,
						 EntityId,
						 DescriptionTxt.getText(),
						 FullDescriptionTxt.getText(),
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
                                                 null,
						 null,
                                                 null,
						 null,
						 null,
						 null,
						 null,
						 null);
        }

	catch(SMAPIException smapiE) {
	    UcDDL.logErrorMessage("Error modifying composite object " + smapiE);
            String[] args = new String[1];
	    // Reason code 1 selects the no-access message; any other code selects the generic failure
	    // message.
	    if (smapiE.getReasonCode() == 1) {
	        args[0] = "base.console.ConsoleMessages:objedit.composite.noaccess";
	    }
	    else {
	        args[0] = "base.console.ConsoleMessages:objedit.composite.fail";
	    }
	    // Edit failed
	    SvcProvider.triggerService("busyEnd");
	    SvcProvider.triggerService("messageBell", args);
	    return;
	}

	// When closing was requested, the window is destroyed and run returns without busyEnd or a
	// success message.
	if (CloseOnComplete) {
	    SvcProvider.triggerService("destroyWindow");
	    return;
	}

	// Announce success
	String[] args = new String[1];
	args[0] = "base.console.ConsoleMessages:objedit.composite.success";
	SvcProvider.triggerService("busyEnd");
	SvcProvider.triggerService("message", args);
    }

    public void setDescriptionTxt(JTextComponent obj) {
	DescriptionTxt = obj;
    }

    public void setFamily(String family) {
	SelectedFamily = family;
    }

    public void setFullDescriptionTxt(JTextComponent obj) {
	FullDescriptionTxt = obj;
    }

    public void setCompHostName (JTextComponent obj) {
	CompHostName = obj;
    }
    
    public void setCompHostip (JTextComponent obj) {
	CompHostip = obj;
    }
    
    public void setCompHostPort (JTextComponent obj) {
	CompHostPort = obj;
    }

    public void setBaseUrl(String baseUrl) {
	BaseUrl = baseUrl;
    }

    public void setEntityId(String entityId) {
	EntityId = entityId;
    }

    public void setRequestHandle(SMRawDataRequest requestHandle) {
	// Each call wraps the raw handle in a new SMTopologyRequest, which run then uses.
	RequestHandle = new SMTopologyRequest(requestHandle);
    }
}
