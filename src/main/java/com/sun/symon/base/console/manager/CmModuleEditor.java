/*
 * Backs a console dialog that edits a module's parameters and then loads, reloads or schedules
 * that module on an agent. The caller sets the service provider, editor bean, data source, host,
 * port, module id and an optional edit spec, and then calls init. init fills an XObjectBase tree
 * from the agent's module file, or from a local "-m.x" file if the agent request fails, and in
 * edit mode merges in the module's current parameters. The editor then reads groups and entries
 * from that tree through this data source. Ok, Apply and Defaults each start a worker thread that
 * runs run() and saveData, while updateAttributes turns edited entries into a parameter string and
 * the matching agent requests. SendInProgress, guarded by the object's lock, lets only one such
 * thread run at a time.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMConfigFileLoader;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.editor.CtAttributeEditor;
import com.sun.symon.base.console.tools.editor.CtEditedEvent;
import com.sun.symon.base.console.tools.editor.CtEditedListener;
import com.sun.symon.base.console.tools.editor.CtEditorDataSource;
import com.sun.symon.base.console.tools.editor.CtEditorISDException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.xobject.XObjectBase;

import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Module Editor: Displays a dialog box for updating a module's module file datas
 *
 */
public class CmModuleEditor implements AwxServiceManager, CtEditorDataSource, CtEditedListener, Runnable {

	/**
	 * Console services are reached only through triggerService. The names used here are edited,
	 * message, messageBell, reset, busyStart, busyEnd and destroyWindow. It is dereferenced
	 * without a null check, so it must be registered before any handler or init runs.
	 */
	private AwxServiceProvider SvcProvider = null;
	private SMRawDataRequest RawHandle = null;
	private SMManagedEntityRequest oMgtEntReq_ = null;
	private CtAttributeEditor Editor = null;
	private String ModuleId = null;
	private String AgentHost = null;
	/**
	 * Non-null means an existing module is being edited. This turns on the live Schedule group,
	 * editaccess overrides, the parameter merge in init, the _RELOAD flag and the "Anyway" and
	 * schedule-removal requests.
	 */
	private String EditModSpec = null;
	private int AgentPort = 0;
	/**
	 * Holds the module description and the "param" values. It stays null until init, so the data
	 * source methods return null or do nothing before then.
	 */
	private XObjectBase EditObject = null;
	/**
	 * Set by the three synchronized button handlers and cleared by run under the same lock, so a
	 * press made while a save is still running is ignored.
	 */
	private boolean SendInProgress = false;
	private boolean OkSelected = false;
	/**
	 * Passed as the last argument of every load or schedule request. It is cleared only when a
	 * save fails; on success the window is closed anyway.
	 */
	private boolean DefaultsSelected = false;
	private boolean scheduled = false;

	private Vector taskOperListeners = new Vector();


	/**
	 * Fired when an edit to the current object is completed.
	 */
	public void attributeEdited(CtEditedEvent ce) {
		SvcProvider.triggerService("edited");
		SvcProvider.triggerService("message", new String[] {""});
	}

	/**
	 * Handle apply button presses from the editor
	 */
	public synchronized void editApplyPressed() {
		// The check and the set of SendInProgress happen inside one synchronized method, so two
		// quick presses start at most one thread.
		if (Editor == null || SendInProgress) {
			return;
		}
		SendInProgress = true;
		// Apply keeps the window open because run closes it only when OkSelected or
		// DefaultsSelected is set.
		OkSelected = false;
		// Agent requests run on a separate thread so they do not block the thread that delivered
		// the button press.
		new Thread(this, "module-apply").start();
	}

	/**
	 * Handle cancel button presses from the editor
	 */
	public void editCancelPressed() {
		SvcProvider.triggerService("destroyWindow");
	}

	/**
	 * Handle Ok button presses from the editor
	 */
	public synchronized void editOkPressed() {
		if (Editor == null || SendInProgress) {
			return;
		}
		SendInProgress = true;
		OkSelected = true;
		new Thread(this, "module-ok").start();
	}

	/**
	 * Handle load module with default parameter values
	 */
	public synchronized void editDefaultsPressed() {
		if (Editor == null || SendInProgress) {
			return;
		}
		SendInProgress = true;
		DefaultsSelected = true;
		new Thread(this, "module-defaults").start();
	}

	/**
	 * Handle reset button presses from the editor
	 */
	public void editResetPressed() {
		if (Editor == null) {
			return;
		}

		// Reset only restores the editor's values; EditObject and the agent are left unchanged.
		Editor.resetAttributes();
		SvcProvider.triggerService("reset");
		SvcProvider.triggerService("message", new String[] {""});
	}

	/**
	 * Get the data values
	 * @param objectId the SnmpURL path to the managed entity who's attributes are to be displayed
	 * @param group the name of the group of data entries
	 */
	public SMAttributeEntryData[] getAttributeEntries(String objectId, String group) throws SMAttributeDataException {

		//
		//	Scheduled a load?
		//
		if ((oMgtEntReq_ != null) && (EditModSpec != null) && (group.equals("Schedule"))) {

			StringBuffer sb = new StringBuffer("snmp://");
			sb.append(AgentHost);
			sb.append(':');
			sb.append(AgentPort);
			sb.append("/mod/");
			sb.append(EditModSpec);
			return oMgtEntReq_.getAttributeEntries(sb.toString(), group);
			
		} else {

			// group is tagId
			if (EditObject == null) {
				return null;
			}

			// By default the group shows every key under "param". A consoleHint entry
			// moduleParams(<group>) replaces that list with its whitespace-separated names, in the
			// order given; for example, a hint of "a b" yields entries a and b.
			Vector params = EditObject.keys("param");

			String hint = EditObject.lookup("consoleHint", "moduleParams(" + group + ")", null);
			if (hint != null) {
			   params.removeAllElements();
			   StringTokenizer st = new StringTokenizer(hint);
			   while (st.hasMoreTokens()) {
				 params.addElement(st.nextToken());
			   }
			}

			// A group with no parameters yields null, not an empty array.
			if (params.size() == 0) {
				return null;
			}

			String p = null;
			SMAttributeEntryData[] sm = new SMAttributeEntryData[params.size()];

			for (int i = 0; i < params.size(); i++) {

				p = (String)params.elementAt(i);
				// Per-parameter metadata is stored under "?param" with keys of the form
				// "<name>?<attr>". The label defaults to the parameter name, access defaults to
				// "rw", and the other attributes default to empty.
				String value = EditObject.lookup("param", p, "");
				String name = EditObject.lookup("?param", p + "?description", p);
				// The mnemonic is the first character of the translation of "<label>.mnemonic". It
				// is looked up before the label itself is translated.
				char mnemonic = UcInternationalizer.translateKey(name + ".mnemonic").charAt(0);
				name = UcInternationalizer.translateKey(name);

				String ep = EditObject.lookup("?param", p + "?access", "rw");
				// In edit mode an "editaccess" attribute overrides "access"; if it is absent, the
				// access value is kept.
				if (EditModSpec != null) {
					ep = EditObject.lookup("?param", p + "?editaccess", ep);
				}

				String requiredEdit = EditObject.lookup("?param", p + "?reqd", "");
				String type = EditObject.lookup("?param", p + "?type", "");
				String fmt = EditObject.lookup("?param", p + "?format", "");

				boolean mod = false;

				// Only the exact strings "yes" and "rw" count, so, for example, "Yes" is not
				// required and "RW" is read-only.
				if (requiredEdit.compareTo("yes") == 0) {
					mod = true;
				}
				
				boolean editable = false;

				if (ep.compareTo("rw") == 0) {
					editable = true;
				}
				String paramStr = null;
				// For an i18n parameter the stored value is used as a translation key; otherwise
				// it is decoded with AsciiToUnicode. The same converted string is passed for both
				// value arguments of the entry.
				if (EditObject.lookup("?param", p + "?i18n", "no").equals("yes")) {
					paramStr = UcInternationalizer.translateKey(value);
				} else {
					paramStr = UcListUtil.AsciiToUnicode(value);
				}
				sm[i] = new SMAttributeEntryData(p, name, editable, mod, type, fmt, paramStr, paramStr);
				sm[i].setMnemonic(mnemonic);
			}
			return sm;
		}

    
	}

	/**
	 * Get a list of groups with the display name
	 */
	public SMAttributeGroupData[] getAttributeGroups(String id) throws SMAttributeDataException {

		if (EditObject == null) {
			return null;
		}

		// Group tag ids are the whitespace-separated words of consoleHint moduleParamGroups. The
		// default is a single "param" group.
		String simpleParam = EditObject.lookup("consoleHint", "moduleParamGroups", "param");

		// If there's a schedule param then the scheduler can be edited

		boolean formDisplayed = false;
		if (simpleParam.indexOf("schedule") > 0) {
			formDisplayed = true;
		}
		
		StringTokenizer st = new StringTokenizer(simpleParam);

		// The array is sized by the token count, giving one group per token in order. Each display
		// name comes from "?<tag>"/"?description" and falls back to the tag itself.
		SMAttributeGroupData[] sm = new SMAttributeGroupData[st.countTokens()];

		int i=0;
		while (st.hasMoreTokens()) {
		    String tagId = st.nextToken();
		    String name = EditObject.lookup("?" + tagId, "?description", tagId);
		    char mnemonic = UcInternationalizer.translateKey(name + ".mnemonic").charAt(0);
		    name = UcInternationalizer.translateKey(name);
			sm[i] = new SMAttributeGroupData(tagId, name);
			sm[i++].setMnemonic(mnemonic);
		}

		return sm;
	}

	/**
	 * Get an image through the server resource access
	 */
	public Image getImage(String id) {
		// Without a data source no image can be fetched.
		if (RawHandle == null) {
			return null;
		}
        return new SMResourceAccess(RawHandle).getImage(id);
	}

	/**
	 * Reads the agent's localtime value through the raw handle and splits its list string into
	 * elements. It returns null if any level of the result is null, if the split fails, or if the
	 * request throws.
	 */
	public String[] getTimezoneInfo() {
		StringBuffer oid = new StringBuffer().append("snmp://")
				.append(AgentHost).append(":").append(AgentPort)
				.append("/sym/base/info/system/localtime#0");
		Vector v = new Vector();
		try {
			StObject[][] svrData = RawHandle.getURLValue(new String[] { oid.toString() });
			if (svrData != null) {
				if (svrData[0] != null) {
					if (svrData[0][0] != null) {
						if (!UcListUtil.decomposeList(svrData[0][0].toString(), v)) {
							return null;
						}
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (SMAPIException e) {
			// Clearing v makes the method fall through and return null. Reason code 7 is also
			// logged as an old agent.
			v = null;
			if (e.getReasonCode() == 7) {
		            UcDDL.logDebugMessage("CmModuleLoader:: you are running an old agent");				
			}
		}
		if (v != null) {
			String[] localtimeInfo = new String[v.size()];
			for (int i=0; i<v.size(); i++) {
				localtimeInfo[i] = (String)v.elementAt(i);
			}
			// translate timezone
			localtimeInfo[0] = UcInternationalizer.translateKey(localtimeInfo[0], localtimeInfo[1]);
			return localtimeInfo;
		}
		return null;		
	}

	/**
	 * Initialize the module editor
	 */
	public void init() {

		//
		//	Get the current settings from the agent and set them in the editor
		//
		Editor.addCtEditedListener(this);
		// Editor must already be set. Each call replaces EditObject with a fresh root.
		EditObject = XObjectBase.createRoot();
		try {
			// Get the module mfile from agent

			SMModuleRequest ModRequest = new SMModuleRequest(RawHandle);
			try {
				// Tries the agent's module file first, imported under "value". On SMAPIException
				// the root is rebuilt with a config file loader and reads "<ModuleId>-m.x". Any
				// other failure, including one in that fallback, reports modload.nodef and keeps
				// whatever tree was built.
				String file = ModRequest.getModuleXfile(AgentHost, AgentPort, ModuleId);
				EditObject.importData(true, "value", file);
			} catch (SMAPIException e) {

				// if agent does not pass back data, look for local version
				EditObject = XObjectBase.createRoot(new SMConfigFileLoader(RawHandle));
				EditObject.importData(false, "value", ModuleId + "-m.x");
			}
		} catch (Exception e) {
			SvcProvider.triggerService("messageBell", new String[] { "base.console.ConsoleMessages:modload.nodef" });
		}

		// In edit mode the spec must resolve to exactly two strings, which select the module's
		// current parameters. These are imported under "param", so the editor shows live values.
		// Any other result, or an exception, reports modload.noparam but the editor still opens.
		if (EditModSpec != null) {
			SMModuleRequest ModRequest = new SMModuleRequest(RawHandle);
			try {
				String[] mod2 = ModRequest.getModuleFromSpec(EditModSpec);
				if (mod2 != null && mod2.length == 2) {
					String file2 = ModRequest.getModuleParams(AgentHost, AgentPort, mod2[0], mod2[1]);
					EditObject.importData(true, "param", file2);
				} else {
					SvcProvider.triggerService("messageBell", new String[] { "base.console.ConsoleMessages:modload.noparam" });
				}
			} catch (Exception e) {
				SvcProvider.triggerService("messageBell", new String[] { "base.console.ConsoleMessages:modload.noparam" });
			}
		}

		// The data source is attached only after EditObject is filled, then the "module" object is
		// selected for display.
		Editor.setDataSource(this);
		Editor.setEditObject("module");
		
	}

	/**
	 * Set the service provider used to provide console utilities
	 */
	public void registerServiceProvider(AwxServiceProvider dvr) {
		SvcProvider = dvr;
	}

	/**
	 * Send current values to the agent
	 */
	public void run() {

		// The busy indication brackets the whole save, whether it succeeds or fails.
		SvcProvider.triggerService("busyStart");
		boolean succ = saveData();		
		SvcProvider.triggerService("busyEnd");

		boolean closeWindow;
		// The flags are read and reset under the lock that the button handlers use. SendInProgress
		// is cleared even after a failure so the user can retry.
		synchronized (this) {
			closeWindow = OkSelected || DefaultsSelected;
			if (!succ) {
				DefaultsSelected = false;
			}
			SendInProgress = false;
		}
		// On failure the window stays open, since saveData has already shown the error with a
		// bell.
		if (!succ) {
			return;
		}
		
		// Ok and Defaults close the dialog after success; Apply shows a load or edit success
		// message and triggers reset.
		if (closeWindow) {
			SvcProvider.triggerService("destroyWindow");
		} else {
			if (EditModSpec != null) {
				SvcProvider.triggerService("message", new String[] { "base.console.ConsoleMessages:modload.editsuccess" });
			} else {
				SvcProvider.triggerService("message", new String[] { "base.console.ConsoleMessages:modload.loadsuccess" });
			}
			SvcProvider.triggerService("reset");
		}
	}

	/**
	 * Save Data
	 */
	private boolean saveData() {

		// clear the existing messages (if any)
		SvcProvider.triggerService("message", new String[] {""});
		// Returns false either on a validation error, shown with the translated modload.invalid
		// prefix, or on an attribute error, shown with that exception's message.
		try {

			Editor.saveAttributes();
		
		} catch (CtEditorISDException ce) {
			String str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.invalid");
			SvcProvider.triggerService("messageBell", new String[] { str + ce.getMessage() });
			return false;
		} catch (SMAttributeDataException ae) { 
			SvcProvider.triggerService("messageBell", new String[] { ((SMAPIException)ae).getMessage() });	
			return false; 
		}
		return true;
	}

	/**
	 * Set the agent host name
	 */
	public void setAgentHost(String host) {
		AgentHost = host;
	}

	/**
	 * Set the agent port number
	 */
	public void setAgentPort(int port) {
		AgentPort = port;
	}

	/**
	 * Set the request handle used to access the server.
	 */
	public void setDataSource(SMRawDataRequest raw) {
		RawHandle = raw;
		// Both request objects share the same handle, so this must be called before init or any
		// save.
		oMgtEntReq_ = new SMManagedEntityRequest(RawHandle);
	}

	/**
	 * Set the editor module specification for editing module configuration.
	 */
	public void setEditModSpec(String EditModSpec) {
		this.EditModSpec = EditModSpec;
	}

	/**
	 * Set the editor bean.
	 */
	public void setEditorBean(Object source) {
		try {
			// A wrong object type is caught and logged, leaving Editor unchanged. If Editor was
			// never set it stays null, and the button handlers then return early.
			Editor = (CtAttributeEditor)source;
		} catch (Exception e) {
			UcDDL.logErrorMessage("Invalid editor object specified");
		}
	}

	/**
	 * Set the module id
	 */
	public void setModuleId(String id) {
		ModuleId = id;
	}

	/**
	 * Update the data values
	 */
	public void updateAttributes(String id, SMAttributeUpdateData[] entries) throws SMAttributeDataException {

		if (EditObject == null) {
			return;
		}

		// if both schedule and enabletimewindow param change
		// we want to update enabletimewindow first. check and make.
		int enableTimeWindowIndex = -1;
		// Ensures enabletimewindow is processed before loadtimewindow. For example, with
		// loadtimewindow at index 0 and enabletimewindow at index 2, the two entries are swapped
		// in the caller's array.
		int loadTimeWindowIndex = -1;
		for (int i=0; i<entries.length; i++) {
			if (entries[i].getKey().equals("enabletimewindow")) {
				enableTimeWindowIndex = i;
			} else if (entries[i].getKey().equals("loadtimewindow")) {
				loadTimeWindowIndex = i;
			}
		}
		if (enableTimeWindowIndex >= 0 && loadTimeWindowIndex >= 0) {
			// if loadtimewindow comes before enabletime window, change
			// the order
			if (loadTimeWindowIndex < enableTimeWindowIndex) {
				SMAttributeUpdateData data = entries[enableTimeWindowIndex];
				entries[enableTimeWindowIndex] = entries[loadTimeWindowIndex];				
				entries[loadTimeWindowIndex] = data;
			}
		}

		Vector scheduleEntries = new Vector();
		Vector moduleEntries = new Vector();

		for (int i = 0; i < entries.length; i++) {
			SMAttributeUpdateData data = entries[i];
			// The group match ignores case. Schedule entries are collected for the entity update;
			// all others count as module parameter changes.
			if (data.getGroup().equalsIgnoreCase("schedule")) {
				if (data.getKey().equals("enabletimewindow")) {
					// save data for module param, the update the enabletimewindow
					// for schedule
					EditObject.define("param", data.getKey(), data.getValue());
					data = new SMAttributeUpdateData(data.getGroup(), "activetimewindow", data.getValue());
				}
			    scheduleEntries.addElement(data);
			} else {
			    moduleEntries.addElement(data);
			}
			// Every entry, including schedule entries, is written into "param", so the parameter
			// string below includes them.
			EditObject.define("param", data.getKey(), data.getValue());
		}

		StringBuffer b = new StringBuffer();
		Vector params = EditObject.keys("param");

		String module = "";
		String instance = "";

		scheduled = false;

		// Builds name = "value"; pairs for every parameter except module and instance, which
		// become separate request arguments. For example, module=m, instance=i and x=1 give the
		// string x = "1"; with m and i passed separately.
		for (int i = 0; i < params.size(); i++) {
			String p = (String)params.elementAt(i);
			String val = EditObject.lookup("param", p, "");
			if (p.equals("module")) {
				module = val;
			} else if (p.equals("instance")) {
				instance = val;
			} else {
				b.append(p).append(" = \"").append(val).append("\"; ");
			}

			// if loadtimewindow is non empty, the module is scheduled
			if (p.equals("loadtimewindow")) {
				if (val.equals("")) {
					scheduled = false;
				} else {
					scheduled = true;
				}
			}						
		}
		String paramString = b.toString();

		if (EditModSpec != null) {
			// In edit mode a reload marker is appended to the parameter string.
			paramString += "_RELOAD = \"true\";";
		}

		// Send the request to the agent via the server
		boolean abort = false;
		
		try {

			SMModuleRequest ModRequest = new SMModuleRequest(RawHandle);
			
			// The load or schedule request is sent when nothing was edited, when any non-schedule
			// entry changed, or when the module is not loaded. Schedule-only edits to a loaded
			// module skip it.
			boolean isLoaded = ModRequest.isModuleLoaded(AgentHost, AgentPort, module, instance);
			
			//
			//	Did any module params change?  
			//
			if ( (entries.length == 0) ||      // options hasn't been touched, do the load
					(moduleEntries.size() > 0) || 
					(isLoaded == false) ) {    // New module, SCHEDULE

				// The choice depends on whether the module is scheduled and whether it is being
				// edited. An unscheduled edit first removes any existing schedule. A false result
				// from a request sets abort.
				if (scheduled) {
					if (EditModSpec != null) {
						abort = !ModRequest.scheduleModuleAnyway(AgentHost, AgentPort, module, instance, paramString, null,
																DefaultsSelected);
					} else {
						abort = !ModRequest.loadModuleBySchedule(AgentHost, AgentPort, module, instance, paramString, null,
																DefaultsSelected);					
					}
				} else {
					if (EditModSpec != null) {
						ModRequest.removeModuleSchedule(AgentHost, AgentPort, module, instance);
						abort = !ModRequest.loadModuleAnyway(AgentHost, AgentPort, module, instance, paramString,
															DefaultsSelected);
					} else {
						abort = !ModRequest.loadModule(AgentHost, AgentPort, module, instance, paramString,
													  DefaultsSelected);
					}				
				}
			}
			
			//
			//	The module has been loaded or is scheduled, now apply edits
			//	to its schedule if any
			//
			if ( ModRequest.isModuleLoaded(AgentHost, AgentPort, module, instance) && 
				 (EditModSpec != null) && (scheduleEntries.size() > 0) ) {
				
				StringBuffer sb = new StringBuffer("snmp://");
				sb.append(AgentHost);
				sb.append(':');
				sb.append(AgentPort);
				sb.append("/mod/");
				sb.append(EditModSpec);
				SMAttributeUpdateData[] attrs = new SMAttributeUpdateData[scheduleEntries.size()];
				scheduleEntries.copyInto(attrs);
				
				oMgtEntReq_.updateAttributes(sb.toString(), attrs);
			}
		} catch (SMAPIException e) {
			String str = "";
			
			// Reason code 1 maps to the noaccess or editnoaccess message, with a remote-server
			// note when the session is in that context. Any other code maps to fail or editfail.
			// The code is rethrown, so the abort check below is skipped.
			if (e.getReasonCode() == 1) {
				if (EditModSpec != null) {
					if (CmConsoleSession.isInRemoteServerContext(AgentHost, Integer.toString(AgentPort)) == true) {
					     str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.editnoaccess");
					     str = str + UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
					} else {
					     str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.editnoaccess");
					}					
				} else {
					if (CmConsoleSession.isInRemoteServerContext(AgentHost, Integer.toString(AgentPort)) == true) {
					     str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.noaccess");
					     str = str + UcInternationalizer.translateKey("base.console.ConsoleMessages:console.remoteServer");
					} else {
				         str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.noaccess");
					}
				}
			} else {
				if (EditModSpec != null) {
					str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.editfail");
				} else {
					str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.fail");
				}
			}
			
			throw new SMAttributeDataException(e.getReasonCode(), str);
		}

		// abort is set only when a request returns false; it is reported as modload.already.
		if (abort) {
			String str = UcInternationalizer.translateKey("base.console.ConsoleMessages:modload.already");
			throw new SMAttributeDataException(str);
		}
	}


}
