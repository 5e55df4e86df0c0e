package com.sun.symon.base.console.manager;

import com.sun.symon.base.beans.BcPod;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.console.awx.AwxObject;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Loads the console for TargetUrl into the navigator panel. Every path ends with busyEnd and with
 * either consoleLoadFailed or consoleLoadComplete.
 */
class CmBrowserLoader implements Runnable {
	private CmBrowserConsole ParentConsole = null;
	private CmNavigatorPanel ThePanel = null;
	private CmTopologyPath ThePath = null;
	private SMManagedEntityRequest RequestHandle = null;
	private String TargetUrl = null;
	private String SelectId = null;

	public CmBrowserLoader(CmBrowserConsole parent, CmTopologyPath path,
			CmNavigatorPanel lazyBase, SMManagedEntityRequest requestHandle,
			String targetUrl, String selectId)
	{
		ParentConsole = parent;
		ThePath = path;
		ThePanel = lazyBase;
		RequestHandle = requestHandle;
		TargetUrl = targetUrl;
		SelectId = selectId;
	}

	public void run() {
		//show the loading message
		ParentConsole.showMessage("base.console.ConsoleMessages:console.loading", false);

		//make this console busy
		((AwxObject)ParentConsole).triggerService("busyStart");

		try {
			// retrieve console information from raw data request
			String objectUrl = null;
			String consoleKey = null;
			try {
				// Element 0 is the object URL and element 1 is the console key used to find the
				// template.
				String consoleData[] = RequestHandle.getConsoleDisplayInfo(TargetUrl);

				objectUrl = consoleData[0];
				consoleKey = consoleData[1];
			} catch (SMAPIException smE) {
				// report the reason for the failure
				if (smE.getReasonCode() == 1) {
					// Reason code 1 means no access and 7 means the object does not exist; other
					// codes fall through to the checks below.
					ParentConsole.showMessage("base.console.ConsoleMessages:console.noaccess",true);
				}
				else if (smE.getReasonCode() == 7) {
					ParentConsole.showMessage("base.console.ConsoleMessages:console.noobject",true);
				} 
				// special handling of the module builder
				else if (TargetUrl.indexOf("mod/builder") > 0) {
					// blank right component so there's no confusion
					JComponent jBlank = new JPanel();
					// Module builder URLs get a blank white right pane and an empty status line
					// instead of an error. Because the test is indexOf > 0, a URL that starts with
					// "mod/builder" does not take this path.
					jBlank.setBackground(Color.white);
					((JSplitPane)((BcPod)ParentConsole.ViewPane).getBean()).setRightComponent(jBlank);
					// blank error status
					ParentConsole.showMessage("", false);
				} else {
					ParentConsole.showMessage("base.console.ConsoleMessages:console.unknown", true);
				}
				ParentConsole.consoleLoadFailed();

				((AwxObject)ParentConsole).triggerService("busyEnd");
				return;
			}

			// inherit a copy of the console object from .templates
			XObjectBase templateConsoleBase = ((XObjectBase)ThePanel).locate(
				".templates.consoles." + consoleKey, false);

			// If a template exists under .templates.consoles.<key>, it is inherited; otherwise the
			// console is loaded by key.
			if(templateConsoleBase != null) {	// inherit an existing console
				((XObjectBase)ThePanel).recursiveInherit(templateConsoleBase);
			}
			else {
				try {
					((XObjectBase)ThePanel).importData(true, "value", "[ load " + consoleKey + " ]");
				} catch (Exception loadE) {
					ParentConsole.showMessage("base.console.ConsoleMessages:console.loaderror", true);
					ParentConsole.consoleLoadFailed();

					((AwxObject)ParentConsole).triggerService("busyEnd");
					return;
				}
			}

			// set objectUrl property
			ThePanel.setObjectUrl(objectUrl);
			((AwxObject)ThePanel).setConsoleParameter(
				"objectUrl", objectUrl);

			// set exactUrl property
			ThePanel.setExactUrl(TargetUrl);
			((AwxObject)ThePanel).setConsoleParameter(
				"exactUrl", TargetUrl);

			//clear out messaging
			ParentConsole.showMessage("", false);

			//make this console non-busy
			((AwxObject)ParentConsole).triggerService("busyEnd");

			//tell console to notify all parties
			ParentConsole.consoleLoadComplete(ThePath, ThePanel, SelectId);
		} catch (Exception e) {
			//throw up some error messaging
			e.printStackTrace();
			// Catches any unexpected failure so the console is still marked failed and no longer
			// busy.
			ParentConsole.showMessage("base.console.ConsoleMessages:console.weirderror", true);
			ParentConsole.consoleLoadFailed();

			//make this console non-busy
			((AwxObject)ParentConsole).triggerService("busyEnd");
		}
	}
}
