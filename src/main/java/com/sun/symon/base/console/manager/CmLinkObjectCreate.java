package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcDDL;

import javax.swing.text.JTextComponent;

/**
 * CmLinkObjectCreate provides the business object
 * for create connection operation.
 */
public class CmLinkObjectCreate implements AwxServiceManager, Runnable {
	/** Constructor. */
	public CmLinkObjectCreate() {
		super();
	}
	/**
	 * Create a connection.
	 * This method kicks off connection creation in a thread
	 * @param closeOnComplete specifies closing window when done
	 */
	public void createLink(String closeOnComplete) {
		// check for valid description
		if(DescriptionTxt.getText().length() == 0) {
			// An empty description is rejected before busyStart, so no busy state needs ending on
			// this path.
			String[] msg = new String[1];
			msg[0] = "base.console.ConsoleMessages:linkcreate.needdesc";
			SvcProvider.triggerService("messageBell", msg);
			return;
		}
		// invoke working status dialog
		String[] pc_parms = { "base.console.ConsoleMessages:linkcreate.work" };
		SvcProvider.triggerService("message", pc_parms);
		// busyStart is sent on the caller's thread. run() then sends busyEnd on each path except
		// the close path, where the window is destroyed instead.
		SvcProvider.triggerService("busyStart");
		CloseOnComplete = false;
		// Only the exact string "true" closes the window. A null argument throws
		// NullPointerException here, before the worker starts.
		if(closeOnComplete.compareTo("true") == 0)
			CloseOnComplete = true;
		// kick off thread to do work
		Thread create = new Thread(this, "linkCreate");
		create.start();
	}
	/**
	 * Inject service provider instance into this service vendor.
	 * @param provider the service provider instance
	 */
	public void registerServiceProvider(AwxServiceProvider provider) {
		SvcProvider = provider;
	}
	/** Connection creation method, threaded by createLink(). */
	public void run() {
		// An empty full description is accepted. Only the short description is checked in
		// createLink().
		String description = DescriptionTxt.getText();
		String full_desc = FullDescriptionTxt.getText();
		try {
			// create link device
			RequestHandle.createEntity(
				ParentView,		// containing topology to host connection
				description, 	// label for this link device
				full_desc, 		// full desc
				"",				// host name
				"",				// ip address
				"",				// netmask
				"",				// arch
				SelectedFamily,	// module
				"link|" + EndPoints + "|", // type | end points |
                "", // config
				false,		// poll
				"dummy",	// pollType
				"",		// readInfo
				"",		// writeInfo
				"",		// targetHost
				"",		// targetIp
				"dummy://nowhere/"	// targetUrl
			);
		} catch(SMAPIException se) {
			// The error is logged first. busyEnd is then sent before the bell message on both
			// failure paths.
			UcDDL.logErrorMessage("Error creating connection " + se);
			String[] msg = new String[1];
			if(se.getReasonCode() == 1)
				msg[0] =
					"base.console.ConsoleMessages:linkcreate.noaccess";
			else
				msg[0] =
					"base.console.ConsoleMessages:linkcreate.fail";
			SvcProvider.triggerService("busyEnd");
			SvcProvider.triggerService("messageBell", msg);
			return;
		} catch(SMTopologyException te) {
			UcDDL.logErrorMessage(
				"Error creating connection " + te);
			String[] msg = new String[1];
			int rc = te.getReasonCode();
			// Codes 5 and 6 map to the maximum-exceeded and license-exceeded messages, the same
			// codes the domain manager uses. Any other code gets the generic failure message.
			if(rc == 5)
				msg[0] = "base.console.ConsoleMessages:linkcreate.maxexceeded";
			else if(rc == 6)
				msg[0] = "base.console.ConsoleMessages:linkcreate.licenseexceeded";
			else
				msg[0] =
					"base.console.ConsoleMessages:linkcreate.fail";
			SvcProvider.triggerService("busyEnd");
			SvcProvider.triggerService("messageBell", msg);
			return;
		}
		// On success with closing requested, neither a success message nor busyEnd is sent.
		if(CloseOnComplete)
			SvcProvider.triggerService("destroyWindow");
		else {
			String[] msg = new String[1];
			msg[0] = "base.console.ConsoleMessages:linkcreate.success";
			SvcProvider.triggerService("busyEnd");
			SvcProvider.triggerService("message", msg);
		}
	}
	/**
	 * Inject description text field into this service handler.
	 * This is the link device's label.
	 * @param descTxt the link device description
	 */
	public void setDescriptionTxt(JTextComponent descTxt) {
		DescriptionTxt = descTxt;
	}
	/**
	 * Set end points for link device.
	 * @param eps list of end points
	 */
	public void setEndpoints(String eps) {
		EndPoints = eps;
	}
	/**
	 * Set module family for new connection device.
	 * @param f module family string
	 */
	public void setFamily(String f) {
		SelectedFamily = f;
	}
	/**
	 * Inject full description text field into this service handler.
	 * This is the link device's full description.
	 * @param textField the link device full description
	 */
	public void setFullDescriptionTxt(JTextComponent textField) {
		FullDescriptionTxt = textField;
	}
	/**
	 * Tell this service handler where to find the topology server.
	 * @param r raw data request (for network link)
	 */
	public void setRequestHandle(SMRawDataRequest r) {
		// This must be called before createLink(), since run() uses RequestHandle without a null
		// check.
		RequestHandle = new SMTopologyRequest(r);
		EntityHandle = new SMManagedEntityRequest(r);
	}
	/**
	 * Tell this service handler which view to use as parent for
	 * newly-created link device.
	 * @param selectedViewUrl the URL of the selected view
	 */
	public void setParentView(String selectedViewUrl) {
		ParentView = selectedViewUrl;
	}
	// -- PRIVATE -------------------------------------------------------------
	private AwxServiceProvider  SvcProvider = null;
	private SMTopologyRequest   RequestHandle = null;
	private SMManagedEntityRequest EntityHandle = null;
	private String              ParentView = null;
	private String              EndPoints = null;
	private String              SelectedFamily = null;
	private boolean				CloseOnComplete = false;
	private JTextComponent      DescriptionTxt = null;
	private JTextComponent      FullDescriptionTxt = null;
}
