package com.sun.symon.base.console.tools.buffer;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

/**
 * Thread to copy a topology to the cut/copy buffer
 */

class CtTransferCopyRunnable implements Runnable {
	
	/*
	 * Buffer receiving the copied entities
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
	 * Id of panel invoking the copy runnable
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
	 CtTransferCopyRunnable(CtTransferBuffer myBuffer, SMTopologyRequest requestHandle, 
	 AwxServiceProvider mySvcProvider, String parentWindow, String baseUrl, String[] childContexts) {
		ParentBuffer = myBuffer;
		RequestHandle = requestHandle;
		SvcProvider = mySvcProvider;
		ParentWindow = parentWindow;
		BaseUrl = baseUrl;
		ChildContexts = childContexts;
	}
	/**
	 * This method does the copy to the cut/copy buffer
	 */
	 
	public void run() {
		
		try {
				
			// A null ChildContexts asks for the whole topology at BaseUrl. The buffer changes only
			// if this call succeeds; on failure the old contents stay.
			SMTopologyEntityData[] myEntityBuffer = RequestHandle.getTopologyInfo(BaseUrl, ChildContexts);
			// Stored as copied data, which also cancels a pending cut in the buffer.
			ParentBuffer.setCopyBufferData(BaseUrl, myEntityBuffer);
			String[] myparam = new String[1];
			myparam[0] = "base.console.ConsoleMessages:ccp.copyok";	
			SvcProvider.triggerServiceOnTarget(ParentWindow, "message", myparam);
			
			// send out event message
			CtTransferChangeEvent myevt = new CtTransferChangeEvent(ParentBuffer, 1);
			// Event code 1 tells listeners that a copy has finished.
			ParentBuffer.fireTransferChangeEvents(myevt);
				
		} catch (SMAPIException e) {	
			UcDDL.logErrorMessage("Error obtaining topology info ", e);
			// Reason code 1 selects the no-access message; every other code gives the generic copy
			// failure. Both are sent with a bell.
			int errNum = e.getReasonCode();
			String[] myparam = new String[1];
			// reason code 1: no access
			if (errNum == 1)
				myparam[0] = "base.console.ConsoleMessages:ccp.copynoaccess";
			else
				myparam[0] = "base.console.ConsoleMessages:ccp.copyfail";
			SvcProvider.triggerServiceOnTarget(ParentWindow, "messageBell", myparam);
		}
		// Sent after success and after an SMAPIException alike, to pair with the "busyStart" sent
		// before the thread started.
		SvcProvider.triggerServiceOnTarget(ParentWindow, "busyEnd");
	}
}
