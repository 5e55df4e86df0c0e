package com.sun.symon.base.console.tools.buffer;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

/**
 * Thread to cut a topology into the cut/copy buffer. The entities stay in the source topology
 * until they are pasted, which moves them.
 */

class CtTransferCutRunnable implements Runnable {
	
	/*
	 * Buffer receiving the cut entities
	 */
	private CtTransferBuffer ParentBuffer;
	/*
	 * Handle to topology request
	 */
	private SMTopologyRequest RequestHandle;
	/*
	 * Handle to service provider
	 */
	private AwxServiceProvider SvcProvider;
	/*
	 * Id of panel invoking the cut runnable
	 */
	private String ParentWindow;
	/*
	 * Parent url
	 */
	private String BaseUrl;
	/*
	 * list of children entity names
	 */
	private String[] ChildContexts;

	/**
	 * This constructor initializes the object
	 * @param myBuffer
	 * @param requestHandle
	 * @param mySvcProvider
	 * @param parentWindow
	 * @param baseUrl
	 * @param childContexts
	 */
	 CtTransferCutRunnable(CtTransferBuffer myBuffer, SMTopologyRequest requestHandle, 
	 AwxServiceProvider mySvcProvider, String parentWindow, String baseUrl, String[] childContexts) {
		ParentBuffer = myBuffer;
		RequestHandle = requestHandle;
		SvcProvider = mySvcProvider;
		ParentWindow = parentWindow;
		BaseUrl = baseUrl;
		ChildContexts = childContexts;
	}
	/**
	 * This method does the cut to the cut/copy buffer
	 */
	 
	public void run() {
		
		try {
			SMTopologyEntityData[] myEntityBuffer = RequestHandle.getTopologyInfo(BaseUrl, ChildContexts);
			// Stored with its source URL, which makes it a pending cut.
			ParentBuffer.setBufferData(BaseUrl, myEntityBuffer);
			String[] myparam = new String[1];
			myparam[0] = "base.console.ConsoleMessages:ccp.cutok";	
			SvcProvider.triggerServiceOnTarget(ParentWindow, "message", myparam);
			
			// send out event message: a cut was made
			CtTransferChangeEvent myevt = new CtTransferChangeEvent(ParentBuffer, 1);
			ParentBuffer.fireTransferChangeEvents(myevt);
				
		} catch (SMAPIException e) {	
			UcDDL.logErrorMessage("Error obtaining topology info ", e);
			String[] myparam = new String[1];
			// reason code 1: no access
			if (e.getReasonCode() == 1)
				myparam[0] = "base.console.ConsoleMessages:ccp.cutnoaccess";
			else
				myparam[0] = "base.console.ConsoleMessages:ccp.cutfail";
			SvcProvider.triggerServiceOnTarget(ParentWindow, "messageBell", myparam);
		}
		SvcProvider.triggerServiceOnTarget(ParentWindow, "busyEnd");
	}
}
