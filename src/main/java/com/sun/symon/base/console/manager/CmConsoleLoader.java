package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.xobject.XObjectBase;

/**
 * This manager class is used to fetch the class type of a console and
 * to load the console into the panel.  It is a separate thread in order
 * to unblock the console engine.
 */

class CmConsoleLoader implements Runnable {

    /**
     * Every exit from run calls exactly one of consoleLoadFailed or consoleLoadComplete on this
     * console, and triggers busyEnd on it.
     */
    private CmNavigatorConsole ParentConsole = null;
    private CmNavigatorHierarchy DomainHierarchy = null;
    private CmNavigatorPanel ThePanel = null;
    private CmTopologyPath ThePath = null;
    private SMManagedEntityRequest EntityRequestHandle = null;

    private String TargetUrl = null;
    private String SelectId = null;
    private String PreviousUrl = null;

    private boolean NewDomain = false;

    /**
     * Initialize the critical data.
     */
    public CmConsoleLoader(CmNavigatorConsole parentConsole,
			   CmTopologyPath thePath,
			   CmNavigatorHierarchy currentHierarchy,
			   CmNavigatorPanel currentPanel,
			   SMManagedEntityRequest entityRequest,
			   String targetUrl, String selectId, boolean newDomain,
			   String prevUrl) {

	ParentConsole = parentConsole;
	DomainHierarchy = currentHierarchy;
	ThePath = thePath;
	ThePanel = currentPanel;
	EntityRequestHandle = entityRequest;
	TargetUrl = targetUrl;
	SelectId = selectId;
	NewDomain = newDomain;
	PreviousUrl = prevUrl;
    }

    /**
     * Run the load in a child thread to allow the current thread to exit.
     */
    public void run() {

	String consoleName;
	String objectUrl;

	// The loading message and busy state stay on until one of the exit paths below clears them.
	ParentConsole.showMessage("base.console.ConsoleMessages:console.loading", false);
	((AwxObject)ParentConsole).triggerService("busyStart");

	try {
	    String[] consoleInfo = null;

	    // Contact the M&C engine to get the console name(s).
	    try {
		consoleInfo = EntityRequestHandle.getConsoleDisplayInfo(
								   TargetUrl);
		// Element 0 is the object URL and element 1 is the console name; a shorter array falls
		// through to the outer catch.
		objectUrl = consoleInfo[0];
		consoleName = consoleInfo[1];
	    }
	    catch(SMAPIException smapiE) {
		if (smapiE.getReasonCode() == 1) {
		    ParentConsole.showMessage("base.console.ConsoleMessages:console.noaccess",
					      true);
		}
		else if (smapiE.getReasonCode()
			 == 7) {
		    ParentConsole.showMessage(
				           "base.console.ConsoleMessages:console.noobject",
				           true);
		}
		else {
		    ParentConsole.showMessage("base.console.ConsoleMessages:console.unknown",
					      true);
		}
		// A failed load into a new domain switches back to the previous domain; a null or empty
		// previous URL leaves the domain as it is.
		if (NewDomain) {
		    // Switch back to previous domain
		    if (PreviousUrl != null && !PreviousUrl.equals("")) {
			String[] args = new String[1];
			args[0] = PreviousUrl;
			((AwxObject)ParentConsole).triggerService(
						         "changeDomainUrl",
						         args);
		    }
		}
		ParentConsole.consoleLoadFailed();
		((AwxObject)ParentConsole).triggerService("busyEnd");
		return;
	    }

	    // A template already loaded under ".templates.consoles.<name>" is reused, so each
	    // console's data is imported only once.
	    XObjectBase templateObj = ((XObjectBase)ThePanel).locate(
			    ".templates.consoles."+consoleName, false);

	    if (templateObj != null) {

		// This console template is already loaded.  Use it.
		((XObjectBase)ThePanel).recursiveInherit(templateObj);
	    }
	    else {

		// Load the raw console data (template)
		String rawData = "[ load " + consoleName + " ]";
		// Imports the template with the command "[ load <name> ]", for example "[ load Foo ]" for
		// console name Foo.
		try {
		    ((XObjectBase)ThePanel).importData(true, "value", rawData);
		}
		catch(Exception e) {
		    ParentConsole.showMessage(
					     "base.console.ConsoleMessages:console.loaderror",
					     true);
		    ParentConsole.consoleLoadFailed();
		    ((AwxObject)ParentConsole).triggerService("busyEnd");
		    return;
		}
	    }

	    // At this point, the data is already loaded (either way).
	    // Now set some critical parameters (console instance info).
	    ThePanel.setObjectUrl(objectUrl);
	    ((AwxObject)ThePanel).setConsoleParameter("objectUrl",objectUrl);
	    // Each URL is stored both on the panel and as a console parameter with the same name.
	    ThePanel.setExactUrl(TargetUrl);
	    ((AwxObject)ThePanel).setConsoleParameter("exactUrl",TargetUrl);
	    // An empty message key clears the message line.
	    ParentConsole.showMessage("", false);  // Turn off message
	    ((AwxObject)ParentConsole).triggerService("busyEnd");

	    // busyEnd has already been sent, so the busy state is over before the completion callback
	    // runs.
	    ParentConsole.consoleLoadComplete(ThePath, DomainHierarchy,
					      ThePanel, SelectId);

	} catch (Exception e) {
	    // Catches anything not handled above, such as a short console info array.
	    e.printStackTrace();
	    ParentConsole.showMessage("base.console.ConsoleMessages:console.weirderror",
				      true);
	    ParentConsole.consoleLoadFailed();
	    ((AwxObject)ParentConsole).triggerService("busyEnd");
	}
    }
}
