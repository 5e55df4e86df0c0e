/*
 * Pastes the buffered topology entities into a target view on whichever thread runs this task, and
 * reports each outcome to the parent window through service triggers. The cut source URL is read
 * from the shared CtTransferBuffer before the paste, and again after it. A paste back into the
 * cut's own source view is refused. Otherwise pasteElements runs, and a success message is sent.
 * If the buffer holds a cut, it is then marked complete and a change event goes to its listeners.
 * Reason codes from the two caught exception types are mapped to message keys. Each of these
 * handled paths finishes with a busyEnd trigger.
 */
package com.sun.symon.base.console.tools.buffer;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

/**
 * Task that pastes the buffered topology entities into the target view
 * and reports the outcome to the parent window.
 */
class CtTransferPasteRunnable implements Runnable {
	
	/**
	 * Captured by the constructor; run only reads these, and changes state only through calls on
	 * ParentBuffer.
	 */
	private CtTransferBuffer ParentBuffer;
	private SMTopologyRequest RequestHandle;
    private AwxServiceProvider SvcProvider;
	private String ParentWindow;
	private String TargetViewUrl;
	private SMTopologyEntityData[] Entities;
	private String SourceUrl;
	private boolean bCopy_;
	
	 CtTransferPasteRunnable(CtTransferBuffer buffer, SMTopologyRequest req, AwxServiceProvider svcProvider, String parentWindow, String targetViewUrl, String sourceUrl, SMTopologyEntityData[] entities, boolean bCopy) {
		 ParentBuffer = buffer;
		 RequestHandle = req;
		 SvcProvider = svcProvider;
		 ParentWindow = parentWindow;
		 TargetViewUrl = targetViewUrl;
		 Entities = entities;
		 SourceUrl = sourceUrl;
		 bCopy_ = bCopy;
	}


	/**
	 * Perform the paste.
	 * This does all the work of the paste operation
	 * including all the exception handling.
	 */
	public void run() {

		try {
			// make sure we aren't pasting into the cut source view
			if (ParentBuffer.getCutSourceUrl() != null) {
				String cutSourceUrl = ParentBuffer.getCutSourceUrl();
				// Both URLs get a trailing slash before they are compared, so a cut source "x/v"
				// and a target "x/v/" both become "x/v/" and count as the same view.
				if (cutSourceUrl.lastIndexOf("/") != cutSourceUrl.length()-1)
					cutSourceUrl = cutSourceUrl + "/";

				String targetUrl = TargetViewUrl;
				if (targetUrl.lastIndexOf("/") != targetUrl.length()-1)
					targetUrl = targetUrl + "/";

				// Cut entities cannot go back into their source view. The early return skips the
				// final busyEnd, so it is sent here as well.
				if (cutSourceUrl.equals(targetUrl)) {
					String[] params = new String[1];
					params[0] = "base.console.ConsoleMessages:ccp.notself";
					SvcProvider.triggerServiceOnTarget(ParentWindow, "messageBell", params);
					SvcProvider.triggerServiceOnTarget(ParentWindow, "busyEnd" );
					return;
				}
			}
			// bCopy_ chooses copy or move. A failure raises one of the exceptions caught below,
			// which skips the success message and the cut completion.
			RequestHandle.pasteElements(TargetViewUrl, SourceUrl, Entities, bCopy_);

			String[] params = new String[1];
			params[0] = "base.console.ConsoleMessages:ccp.pasteok";
			SvcProvider.triggerServiceOnTarget(ParentWindow, "message", params);

			// A non-null cut source means the buffer holds a cut, so only a successful paste of a
			// cut marks it complete and notifies listeners.
			if (ParentBuffer.getCutSourceUrl() != null) {
				ParentBuffer.setCutComplete();
				ParentBuffer.fireTransferChangeEvents(new CtTransferChangeEvent(ParentBuffer, 1));
			}

		} catch (SMAPIException e) {
			UcDDL.logErrorMessage("Error obtaining topology info ", e);
			String[] params = new String[1];
			// Reason code 1 selects the no-access message; every other code gets the generic paste
			// failure. Both are logged.
			if (e.getReasonCode() == 1) {
				params[0] = "base.console.ConsoleMessages:ccp.pastenoaccess";
			}
			else {
				params[0] = "base.console.ConsoleMessages:ccp.pastefail";
			}
			SvcProvider.triggerServiceOnTarget(ParentWindow, "messageBell", params);
		} catch(SMTopologyException e) {
			String[] params = new String[1];
			// Codes 1 and 3 to 7 each have their own message and are not logged. Every other code,
			// 2 included, is logged and shown as a generic failure.
			if (e.getReasonCode() == 1)
			{
				params[0] = "base.console.ConsoleMessages:ccp.circref";
			}
			else if (e.getReasonCode() == 3) 
			{
				params[0] = "base.console.ConsoleMessages:ccp.cutaccrosscontext";
			}
			else if (e.getReasonCode() == 4) 
			{
				params[0] = "base.console.ConsoleMessages:ccp.nocutaccess";
			}
			else if (e.getReasonCode() == 5) 
			{
				params[0] = "base.console.ConsoleMessages:ccp.pastemaxexceeded";
			}
			else if (e.getReasonCode() == 6) 
			{
				params[0] = "base.console.ConsoleMessages:ccp.pastelicenseexceeded";
			}
			else if (e.getReasonCode() == 7)
			{
				params[0] = "base.console.ConsoleMessages:ccp.pastedeadref";
			}
			else
			{
				UcDDL.logErrorMessage("Error obtaining topology info ", e);
				params[0] = "base.console.ConsoleMessages:ccp.pastefail";
			}
			SvcProvider.triggerServiceOnTarget(ParentWindow, "messageBell", params);
		}

		// Sent after a success or after either caught exception, so the parent window leaves its
		// busy state in those cases.
		SvcProvider.triggerServiceOnTarget(ParentWindow, "busyEnd" );
	}
}
