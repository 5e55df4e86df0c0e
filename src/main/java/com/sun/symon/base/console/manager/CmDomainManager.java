package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.didgets.CdDomainList;
import com.sun.symon.base.console.didgets.CdDomainTable;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

/**
 * CmDomainManager conducts business for domain operations.
 */
public class CmDomainManager implements AwxServiceManager, Runnable {
	/**
	 * Constructor.
	 */
	public CmDomainManager() {
		super();
	}
	/**
	 * Begin delete domain operation.
	 * It delegates the actual deletion to a background thread.
	 * @param target the URL of the domain to delete
	 */
	public void confirmDelete(String target) {
		// Both fields are written on the new thread under the worker lock, because run() reads
		// them to pick the delete branch and its target.
		startWorker(target, false, "delete-domain");	// delete domain
	}
	/**
	 * Request confirmation to delete the selected domain.
	 * @param target the URL of the current domain
	 */
	public void deleteDomain(String target) {
		if(DomainTable == null) {
			return;
		}
		SMUserDomainData sel_domain = DomainTable.getSelectedDomain();
		if(sel_domain == null) {
			return;
		}
		String[] message_vec = new String[2];
		message_vec[0] = "objectUrl=" + sel_domain.getDomainRootUrl();
		// The confirmation text depends on whether the selected domain is the one now shown. The
		// URLs are compared with UcURL.areURLsEqual rather than plain string equality.
		if(UcURL.areURLsEqual(sel_domain.getDomainRootUrl(), target)) {
			// deleting current domain
			message_vec[1] = "message="
				+ "base.console.ConsoleTopology:domain.deletecurrent.message";
		} else {
			message_vec[1] = "message="
				+ "base.console.ConsoleTopology:domain.delete.message";
		}
		// Nothing is deleted here. Each entry is a "name=value" pair passed to the "confirmDelete"
		// service.
		SvcProvider.triggerService("confirmDelete", message_vec);
	}
	/**
	 * Open selected domain in the Work Area.
	 */
	public void gotoDomain() {
		if(DomainTable == null)
			return;
		SMUserDomainData sel_domain = DomainTable.getSelectedDomain();
		if(sel_domain == null)
			return;
		String[] svc_param = new String[2];
		svc_param[0] = sel_domain.getDomainName();
		svc_param[1] = sel_domain.getDomainRootUrl();
		SvcProvider.triggerService(
			"gotoDomain",
			svc_param
		);
	}
	/**
	 * Insert nodes from the selected domain into Work Area.
	 * Nodes are cloned using pasteElements().
	 * @param targetUrl the URL of the target domain
	 */
	public void insertDomain(String targetUrl) {
		if(DomainTable == null)
			return;
		SMUserDomainData sel_domain = DomainTable.getSelectedDomain();
		if(sel_domain == null)
			return;
		if(topologyHandle == null)
			return;
		SMTopologyEntityData[] io_array = null;
		try {
			io_array = topologyHandle.getTopologyInfo(
				sel_domain.getDomainRootUrl(),
				null	// nonrecursive
			);
		} catch(SMAPIException se) {
			String[] message_arg = new String[1];
			// Reason code 1 gets the no-access message and every other code the generic one. The
			// paste handler below uses the same mapping.
			if(se.getReasonCode() == 1) {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.refnoaccess";
			} else {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.referror";
			}
			SvcProvider.triggerService("messageBell", message_arg);
		}
		// This check also covers a failed getTopologyInfo call, which leaves io_array null after
		// the bell message.
		if((io_array == null) || (io_array.length <= 0))
			return;	 // nothing to insert
		int io_count = io_array.length;
		// translate
		for(int ix = 0; ix < io_count; ix++) {
			// Each entity is rebuilt with every field copied as is, except the description, which
			// is replaced by its translated text. The argument order must match the constructor's
			// parameter order.
			io_array[ix] = new SMTopologyEntityData(
				io_array[ix].getEntityId(),
				io_array[ix].getXCoord(),
				io_array[ix].getYCoord(),
				UcInternationalizer.translateKey(io_array[ix].getDesc()),
				io_array[ix].getFullDesc(),
				io_array[ix].getHostName(),
				io_array[ix].getIpAddr(),
				io_array[ix].getNetmask(),
				io_array[ix].getArch(),
				io_array[ix].getFamily(),
				io_array[ix].getType(),
				io_array[ix].getConfig(),
				io_array[ix].getIsPoll(),
				io_array[ix].getPollType(),
				io_array[ix].getIsSoftGroupLink(),
				io_array[ix].getReadInfo(),
				io_array[ix].getWriteInfo(),
				io_array[ix].getTargetHost(),
				io_array[ix].getTargetIP(),
				io_array[ix].getTargetUrl()
			);
		}
		// paste
		try {
			topologyHandle.pasteElements(
				targetUrl,
				null,
				io_array
			);
		} catch(SMAPIException se) {
			String[] message_arg = new String[1];
			if(se.getReasonCode() == 1) {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.refnoaccess";
			} else {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.referror";
			}
			SvcProvider.triggerService("messageBell", message_arg);
		} catch(SMTopologyException te) {
			String[] message_arg = new String[1];
			int reason_code = te.getReasonCode();
			if(reason_code == 1) {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.refcircular";
			} else if(reason_code == 5) {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.refmaxexceeded";
			} else if(reason_code == 6) {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.reflicenseexceeded";
			} else {
				message_arg[0] = "base.console.ConsoleMessages:domainmngr.referror";
			}
			SvcProvider.triggerService("messageBell", message_arg);
		}
	}
	/**
	 * Modify domain properties.
	 */
	public void modifyDomain() {
		if(DomainTable == null)
			return;
		SMUserDomainData sel_domain = DomainTable.getSelectedDomain();
		if(sel_domain == null)
			return;
		String[] message_vec = new String[3];
		// set object URL & name
		message_vec[0] = "objectUrl=" + sel_domain.getDomainRootUrl();
		message_vec[1] = "objectName=" + sel_domain.getDomainName();
		// The path is always sent empty.
		message_vec[2] = "objectPath=";
		SvcProvider.triggerService("modifyDomain", message_vec);
	}
	/**
	 * Inject service provider into this service vendor.
	 * @param sp service provider instance
	 */
	public void registerServiceProvider(AwxServiceProvider sp) {
		SvcProvider = sp;
	}
	/**
	 * Background thread does the actual work.
	 * See setDefaultDomain() and confirmDelete() for details.
	 */
	public void run() {
		// busyEnd is sent at each early return and at the end of the method. The successful
		// delete returns early and sends "deleteComplete", which also ends the busy state.
		SvcProvider.triggerService("busyStart");
		if(SettingDefault == true) {
			// set (local) default domain
			if(DomainTable == null) {
				SvcProvider.triggerService("busyEnd");
				return;
			}
			SMUserDomainData sel_domain = DomainTable.getSelectedDomain();
			if(sel_domain == null) {
				SvcProvider.triggerService("busyEnd");
				return;
			}
			// invoke domain manager
			String[] message_vec = new String[1];
			message_vec[0] = "base.console.ConsoleMessages:domainmngr.setdft";
			SvcProvider.triggerService("message", message_vec);
			// The home domain is set locally before the server is told. If the server call throws,
			// the catch below resets it to null, so the local value never keeps a domain the
			// server refused.
			try {
				// set home domain internally
				setHomeDomain(sel_domain);
				// notify this domain is home domain to config servers
				userDomainHandle.setDefaultDomainUrl(sel_domain.getDomainRootUrl());
				// update nav window visuals
				message_vec = new String[1];
				message_vec[0] = "base.console.ConsoleMessages:domainmngr.dftsuccess";
				SvcProvider.triggerService("message", message_vec);
				String[] svc_param = new String[1];
				svc_param[0] = sel_domain.getDomainName();
				SvcProvider.triggerService(
					"setHomeDomain",
					svc_param
				);
			} catch(SMAPIException se) {
				setHomeDomain(null);	// cannot set, default is null
				message_vec = new String[1];
				message_vec[0] = "base.console.ConsoleMessages:domainmngr.dfterror";
				SvcProvider.triggerService("messageBell", message_vec);
				// check for server timeout
				if(se.getReasonCode() == 4) {
					// For reason code 4 the timeout notice for "cfgserver" is shown in addition to
					// the bell message.
					rawHandle.launchTimeoutNotification("cfgserver");
					// leave message on display
				}
			} // end exceptions
		} else {
			// delete remote domain
			String[] message_vec = new String[1];
			// invoke working status
			message_vec[0] = "base.console.ConsoleMessages:domainmngr.delwork";
			SvcProvider.triggerService("message", message_vec);
			// The local home domain is cleared only after the server delete succeeds. The match
			// is plain string equality on the root URL.
			try {
				// server delete
				userDomainHandle.deleteDomain(DomainDeleteTarget);
				// internal vars
				if(getHomeDomain() != null
					&& getHomeDomain().getDomainRootUrl().equals(DomainDeleteTarget)) {
					setHomeDomain(null);	// set to null if current home domain
				}
				// GUI cleanup
				if(DomainTable != null) {
					DomainTable.clearSelection();
				} else {
					UcDDL.logInfoMessage("domain table not defined");
				}
				message_vec[0] = "base.console.ConsoleMessages:domainmngr.delsuccess";
				SvcProvider.triggerService("message", message_vec);
				SvcProvider.triggerService("deleteComplete");
				// This return skips the busyEnd at the end of the method; deleteComplete ends it.
				return;	// end method
			} catch(SMAPIException se) {
				String[] message_arg = new String[1];
				if(se.getReasonCode() == 1) {
					message_arg[0] = "base.console.ConsoleMessages:domainmngr.delnoaccess";
				} else {
					message_arg[0] = "base.console.ConsoleMessages:domainmngr.delerror";
				}
				SvcProvider.triggerService("messageBell", message_arg);
			} catch(SMTopologyException te) {
				String[] message_arg = new String[1];
				int reason_code = te.getReasonCode();
				// Reason code 2 is reported as a partial delete, and every other code as a plain
				// delete error.
				if(reason_code == 2) {
					message_arg[0] = "base.console.ConsoleMessages:domainmngr.delpartial";
				} else {
					message_arg[0] = "base.console.ConsoleMessages:domainmngr.delerror";
				}
				SvcProvider.triggerService("messageBell", message_arg);
			}
		} // end delete
		// only reached if delete or setDefault fall through
		SvcProvider.triggerService("busyEnd");
	}
	/**
	 * Tell config server to use the selected domain as local (home) domain.
	 * This service delegates the action to a background thread.
	 */
	public void setDefaultDomain() {
		// The delete target is not used here. Only the flag selects the branch in run().
		startWorker(null, true, "default-domain");	// setting default domain
	}
	/**
	 * Inject DomainList into this service manager.
	 */
	public void setDomainList(Object dl) {
		// A non-null argument of another type throws ClassCastException. A null argument is stored
		// as null.
		DomainList = (CdDomainList) dl;
	}
	/**
	 * Inject DomainTable into this service manager.
	 */
	public void setDomainTable(Object dt) {
		DomainTable = (CdDomainTable) dt;
	}
	/**
	 * Initialize network link to config server
	 */
	public void setRequestHandle(SMRawDataRequest rds) {
		rawHandle = rds;
		// Both handles share the one raw link. This must run before insertDomain() or run().
		// insertDomain() returns quietly on a null handle, but run() uses userDomainHandle without
		// a null check.
		userDomainHandle = new SMUserDomainRequest(rds);
		topologyHandle = new SMTopologyRequest(rds);
	}
	/**
	 * Set home domain.
	 */
	static void setHomeDomain(SMUserDomainData d) {
		// The home domain is static, so one value is shared by every instance.
		homeDomain_ = d;
	}
	/**
	 * Obtain home domain.
	 */
	public static SMUserDomainData getHomeDomain() {
		return homeDomain_;
	}
	// -- private -------------------------------------------------------------
	private void startWorker(final String target, final boolean settingDefault, String name) {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				synchronized(workerLock) {
					DomainDeleteTarget = target;
					SettingDefault = settingDefault;
					CmDomainManager.this.run();
				}
			}
		}, name);
		worker.start();
	}
	// svc
	private AwxServiceProvider SvcProvider = null;
	// svr
	private SMRawDataRequest rawHandle = null;
	private SMUserDomainRequest userDomainHandle = null;
	private SMTopologyRequest topologyHandle = null;
	// didg
	private CdDomainList DomainList = null;
	private CdDomainTable DomainTable = null;
	// local
	private boolean SettingDefault;
	private String DomainDeleteTarget = null;
	private final Object workerLock = new Object();
	private static SMUserDomainData homeDomain_ = null; // home domain set internally
}
