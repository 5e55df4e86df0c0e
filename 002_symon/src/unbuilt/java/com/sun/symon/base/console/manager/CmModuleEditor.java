package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMConfigFileLoader;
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
 *  The Module Editor presents a simple user interface to allow a user to
 * add or edit a new module instance.  You must specify the following
 * properties in order to use this class:
 *  ...the AgentHost, AgentPort, ModuleId, EditModSpec, SvcProvider, and
 * RawHandle.
 */

public class CmModuleEditor implements AwxServiceManager, CtEditorDataSource, CtEditedListener, Runnable {

    private AwxServiceProvider SvcProvider = null;
    private SMRawDataRequest RawHandle = null;

    private CtAttributeEditor Editor = null;

    private String ModuleId = null;
    private String AgentHost = null;
    private String EditModSpec = null;
    private int AgentPort = 0;

    private XObjectBase EditObject = null;

    private boolean SendInProgress = false;
    private boolean OkSelected = false;


/**
 * This callback notifies the application when an edit has been made to
 * any of the attributes in the attribute editor.  This signature is
 * compatible with the CtEditedListener interface.
 *
 * @param event the CtEditedEvent reference
 */
public void attributeEdited(CtEditedEvent event) {

	// Make the Apply and Ok buttons active again...
	SvcProvider.triggerService("edited");

	//... and clear the message line.
	String args[] = {""};
	// Passing a single empty string blanks the message line.
	SvcProvider.triggerService("message", args);
}

/** 
 * This triggers the application to apply the changes. The first
 * thing this method does is check to see if there has been an editor
 * assigned to this class.  
 * Since the operation in the current thread context may take some time, 
 * this method just starts another thread and returns immediately.
 */

public synchronized void editApplyPressed() {

	// Stays null if setEditorBean was given an object of the wrong type. Every button then does
	// nothing.
	if (Editor == null)
		return;

	// A second Apply or Ok press while a send is running is dropped, not queued.
	if (SendInProgress == true) {
	       	return;
	}

	// Set this flag so other apply sends cannot begin while
	// this one is in progress.
	SendInProgress = true;
	// Tells run() to keep the window open and reset the buttons after a successful save.
	OkSelected = false;

	// The save talks to the agent, so it runs on its own thread to keep the caller from blocking.
	// The flag above is only cleared by run().
	Thread t = new Thread(this, "module-apply");
	t.start();
}

/**
* A method to cancel the editing operation.  This just destroys the
* container which holds the editor.  The changes made in the editor
* are lost forever.
*/

public void editCancelPressed() {

	// The window is destroyed without saving; unsaved edits are discarded.
	SvcProvider.triggerService("destroyWindow");
}

/** 
 * This is the function called when the user pushes the "Ok" button
 * in the Console Tool.
 * Since the operation in the current thread context may take some time, 
 * this method just starts another thread and returns immediately.
 */

public synchronized void editOkPressed() {

	if (Editor == null)
		return;

	// Same guard as Apply; Apply and Ok share one in-progress flag.
	if (SendInProgress == true) {
	       	return;
	}

	// Set this flag so other apply sends cannot begin while
	// this one is in progress.
	SendInProgress = true;
	// Tells run() to close the window after a successful save. On failure the window stays open
	// either way.
	OkSelected = true;

	Thread t = new Thread(this, "module-ok");
	t.start();
}

/**
* This resets the attribute editor data to whatever was in the
* ISD dictionary at the time of the initial editor instantiation.
* The reset button also "deactivates" the apply button until another
* edit is performed.
*/

public void editResetPressed() {

	if (Editor == null)
		return;

	// Restore the initialized attributes
	Editor.resetAttributes();

	// Notify the application of the reset.
	SvcProvider.triggerService("reset");

	// Clear the message line.
	String args[] = {""};
	SvcProvider.triggerService("message", args);
}

/**
 * A function to retrieve the attribute entries in a group.
 *
 * @param id the container id
 * @param group the group id. This information is known by the container,
 * and defined by the user.  The group is necessary because organizing
 * and displaying attributes in groups can help get a point across
 * better than just blindly displaying entries.
 *
 * @return an array of SMAttributeEntryData references for each
 * entry in the group
 *
 * @exception SMAttributeDataException if an error is encountered
 * retrieving the data.
 *
 * @see  SMAttributeEntryData
 */

public SMAttributeEntryData[] getAttributeEntries(String id, String group) throws SMAttributeDataException {

	if (EditObject == null)
		return null;

	// Get a list of all of the module parameter names.
	Vector paramNames = EditObject.keys("param");

	// Does the user want to see something else?
	String hintString = EditObject.lookup("consoleHint",
		"moduleParams(" + group + ")", null);

	// If the developer has provided a hint that tells us which
	// items specifically are to be included here, overwrite the
	// list of module parameter names above.
	if (hintString != null) {
		// A hint replaces the module's own parameter list entirely. Names are split on whitespace,
		// so "a b c" yields three entries in that order.
		paramNames.removeAllElements();
		StringTokenizer tokens = new StringTokenizer(hintString);

		while (tokens.hasMoreTokens()) 
			paramNames.addElement(tokens.nextToken());
	}

	// Check if any parameter names are present for the module spec.
	if (paramNames.size() == 0)
		return null;

	// A group with no names returns null above rather than an empty array.
	SMAttributeEntryData entryData[] = new SMAttributeEntryData[paramNames.size()];

	// For each parameter, retrieve other information stored
	// in the XM file for that item.  Prepare to hand the information
	// off to the attribute editor.
	for (int i = 0; i < paramNames.size(); i++) {
		String paramName = (String)paramNames.elementAt(i);
		String paramDefaultValue = EditObject.lookup("param", paramName, "");
		String paramDescription = UcInternationalizer.translateKey(
			EditObject.lookup("?param", paramName + "?description", paramName));
		String paramAccessValue = EditObject.lookup("?param", paramName + "?access", "rw");
		// The edit-time access rule is used only when editing a running module. Without it the
		// load-time access applies.
		if (EditModSpec != null) {
			paramAccessValue = EditObject.lookup("?param", paramName + "?editaccess",
				paramAccessValue);
		}
		String paramRequired = EditObject.lookup("?param", paramName + "?reqd", "");
		String paramDataType = EditObject.lookup("?param", paramName + "?type", "");
		String paramFormat = EditObject.lookup("?param", paramName + "?format", "");

		// Convert the required flag into a real boolean
		boolean required = false;
		// Only an exact "yes" marks a parameter required; anything else, including a missing
		// value, means optional.
		if (paramRequired.compareTo("yes") == 0)
			required = true;

		// Convert the access value into a real boolean
		boolean writeable = false;
		// Only an exact "rw" is writeable. A missing access value defaults to "rw", so parameters
		// are editable unless stated otherwise.
		if (paramAccessValue.compareTo("rw") == 0)
			writeable = true;

		// Check to see if we need to do some i18n...
		String i18nProp = EditObject.lookup("?param", paramName + "?i18n", "no");
		String paramValue;
		// Values flagged for i18n are treated as message keys; all others are converted from their
		// stored ASCII form.
		if (i18nProp.equals("yes")) {
			paramValue = UcInternationalizer.translateKey(paramDefaultValue);
		} else {
			// Need to convert the string to Unicode
			paramValue = UcListUtil.AsciiToUnicode(paramDefaultValue);
		}

		// Create a data object out of that
		entryData[i] = new SMAttributeEntryData(paramName,
			paramDescription, writeable, required,
			paramDataType, paramFormat, paramValue, paramValue);
	}

	return entryData;
}

/**
 * A function to retrieve attribute group information.
 *
 * @param id the container id
 *
 * @return an array of SMAttributeGroupData references for each
 * group in the container
 *
 * @exception SMAttributeDataException if an error is encountered
 * retrieving the data.
 *
 * @see  SMAttributeGroupData
 */

public SMAttributeGroupData[] getAttributeGroups(String id) throws SMAttributeDataException {

	if (EditObject == null)
		return null;

	//  Check to see if there's a hint for which groups to 
	//  display. If not, the defaults are just "param".
	String moduleParamList = EditObject.lookup("consoleHint",
		"moduleParamGroups", "param");

	StringTokenizer tokens = new StringTokenizer(moduleParamList);
	// Sized from the token count before tokens are consumed, so every slot is filled. A hint
	// holding only whitespace gives an empty array.
	SMAttributeGroupData returnData[] = new SMAttributeGroupData[tokens.countTokens()];

	int count=0;
	while (tokens.hasMoreTokens()) {

		// Get the group id for this token
		String groupId = tokens.nextToken();

		// Use the group id to get i18n description from the XM dictionary
		String description = UcInternationalizer.translateKey(
			EditObject.lookup("?" + groupId, "?description", groupId));

		// Create an entry for this group and dump it into the list
		returnData[count++] = new SMAttributeGroupData(groupId, description);
	}

	return returnData;
}

/**
 * This function retrieves an image resource from the payload
 * associated with the container.
 *
 * @param resourceName name of the image resource file
 *
 * @return an Image reference for this object
 *
 * @see java.awt.Image
 */

public Image getImage(String resourceName) {

	if (RawHandle == null)
		return null;

	// A new resource accessor is built on each call, on top of the current data handle.
	SMResourceAccess resourceHandle = new SMResourceAccess(RawHandle);
	return resourceHandle.getImage(resourceName);
}

/**
 * This function retrieves the agent's local time MIB value.
 *
 * @return a list of formatted information from the stored MIB value
 */

public String[] getTimezoneInfo() {

	// Get the value of the clock currently in use
	String clockUrl = "snmp://" + AgentHost + ":" + AgentPort
		+ "/sym/base/info/system/localtime#0";

	Vector timeZone = new Vector();

	try {
		String[] urlArray = { clockUrl };
		// One URL was requested, so only the first row and column are examined.
		StObject returnData[][] = RawHandle.getURLValue(urlArray);
		if ( (returnData == null) ||
		     (returnData[0] == null) ||
		     (returnData[0][0] == null) )
			return null;

		if (UcListUtil.decomposeList(returnData[0][0].toString(), timeZone) != true)
			return null;

	} catch (SMAPIException apiException) {
		// A quick peek to see why this happened.
		if (apiException.getReasonCode() == 7)
			UcDDL.logDebugMessage(
				"CmModuleLoader:: you are running an old agent");
		// Any API failure makes the method return null.
		timeZone = null;
	}

	if (timeZone != null) {
		String myReturnString[] = new String[timeZone.size()];
		for (int i = 0; i < timeZone.size(); i++)
			myReturnString[i] = (String)timeZone.elementAt(i);

		// The first element is translated with the second as its argument. The decomposed list
		// must therefore hold at least two elements.
		myReturnString[0] = UcInternationalizer.translateKey(
				myReturnString[0], myReturnString[1]);

		return myReturnString;
	}

	return null;
}

/**
 * Initialize the container.
 *
 */

public void init() {

	// Precondition: setEditorBean must have supplied an editor before init is called.
	Editor.addCtEditedListener(this);

	EditObject = XObjectBase.createRoot();

	try {
		// Look up the module definition from the agent
		SMModuleRequest moduleHandle = new SMModuleRequest(RawHandle);

		try {
			// The module definition is taken from the agent first. The local "<ModuleId>-m.x"
			// configuration file is used only if that request fails.
			String xmlFileText = moduleHandle.getModuleXfile(AgentHost, AgentPort, ModuleId);
			EditObject.importData(true, "value", xmlFileText);
		} catch (SMAPIException apiException) {
			// Try using just a configuration dictionary.
			// Failures here are reported by the outer handler.

			EditObject = XObjectBase.createRoot(new SMConfigFileLoader(RawHandle));
			EditObject.importData(false, "value", ModuleId + "-m.x");
		}

	} catch (Exception someException) {
		// Reached when the fallback load also fails. EditObject is left as whatever root was
		// created last, possibly empty.
		String okString[] = {"base.console.ConsoleMessages:modload.nodef"};
		SvcProvider.triggerService("messageBell", okString);
	}

	// If a module spec was specified, we are editing a running
	// module. Get its current parameters.
	if (EditModSpec != null) {

		SMModuleRequest moduleHandle = new SMModuleRequest(RawHandle);

		try {
			String moduleInfo[] = moduleHandle.getModuleFromSpec(EditModSpec);
			// The spec must resolve to exactly two parts, which are passed on as the module and
			// instance arguments.
			if ((moduleInfo == null) || (moduleInfo.length != 2)) {
				String errString[] = {"base.console.ConsoleMessages:modload.noparam"};
				SvcProvider.triggerService("messageBell", errString);
			} else {
				String moduleParams = moduleHandle.getModuleParams(AgentHost,
					AgentPort, moduleInfo[0], moduleInfo[1]);
				// Running values go into "param", so they become the initial values shown in the
				// editor.
				EditObject.importData(true, "param", moduleParams);
			}
			
		} catch (Exception someException) {
			String errString[] = {"base.console.ConsoleMessages:modload.noparam"};
			SvcProvider.triggerService("messageBell", errString);
		}
	}

	// Now, let the attribute editor do it's thing
	Editor.setDataSource(this);
	Editor.setEditObject("module");
}

/**
 * This is the interface for registering the container with the Konsole.
 *
 * @param serviceProviderReference a reference to the Konsole application's
 * service provider implementation
 *
 * @see  AwxServiceProvider
 */

public void registerServiceProvider(AwxServiceProvider serviceProviderReference) {
	SvcProvider = serviceProviderReference;
}

/**
 * This function provides multi-threaded operation of the Console
 * Tool.
 */

public void run() {

	SvcProvider.triggerService("busyStart");
	boolean updateStatus = saveData();
	boolean okSelected;
	SvcProvider.triggerService("busyEnd");

	// Set this flag so another apply send can begin
	synchronized(this) {
		// Cleared under the same lock the press handlers use to test and set it, so a press that
		// arrives after this point starts a new send. It is cleared even when the save failed, so
		// the user can retry.
		okSelected = OkSelected;
		SendInProgress = false;
	}

	// Check if the update was successful
	if (updateStatus == false)
		return;

	// Copied under the lock before the flag was cleared, so this is the choice made for
	// this send.
	if (okSelected == true) {
		// This will make the form go away.
		SvcProvider.triggerService("destroyWindow");
	} else {
		// Display a success message to the user.
		if (EditModSpec != null) {
			String okString1[] = {"base.console.ConsoleMessages:modload.editsuccess"};
			SvcProvider.triggerService("message", okString1);
		} else {
			String okString2[] = {"base.console.ConsoleMessages:modload.loadsuccess"};
			SvcProvider.triggerService("message", okString2);
		}

		// Leave the operation as successful.  Reset the display to take out the "apply" and "ok" buttons from being
		// displayed/enabled.
		SvcProvider.triggerService("reset");
	}
}

/**
 * Saves the edited attributes through the attribute editor, which in
 * turn calls updateAttributes() to load the module.
 *
 * @return a boolean which indicates "true" if the save was successful,
 * or "false" if the operation failed.
 */

private boolean saveData() {

	// Clear the current list of error messages.
	String clearMessage[] = {""};
	// Cleared first so an earlier error does not stay on screen after this attempt.
	SvcProvider.triggerService("message", clearMessage);

	try {
		// Tell the Editor to update object. In turn, it calls
		// the container's updateAttributes() method.
		Editor.saveAttributes();
	} catch (CtEditorISDException errorException) {
		// The translated prefix and the editor's detail text are joined with no separator.
		String errorString = UcInternationalizer.translateKey(
			"base.console.ConsoleMessages:modload.invalid");

		String errStrings[] = {errorString + errorException.getMessage()};
		SvcProvider.triggerService("messageBell", errStrings);
		return false;
	} catch (SMAttributeDataException attributeException) {
		// Re-issue the exception message.
		String updateString[] = {attributeException.getMessage()};
		SvcProvider.triggerService("messageBell", updateString);
		return false;
	}

	return true;
}

/**
 * This function is used to specify to the container the name or
 * IP address of the agent to use for searching or loading modules.
 *
 * @param agentHost a String representing the name of the agent host.
 */

public void setAgentHost(String agentHost) {
	AgentHost = agentHost;
}

/**
 * Specifies the agent port to be used in an SNMP request.
 *
 * @param agentPort an integer specifying the desired port number
 */

public void setAgentPort(int agentPort) {
	AgentPort = agentPort;
}

/**
 * This function is used to set the data source for the Console Tool
 * class.
 * 
 * @param rawDataHandle the SMRawDataRequest reference to be used to
 * retrieve data from the agent.
 *
 * @see  SMRawDataRequest
 */

public void setDataSource(SMRawDataRequest rawDataHandle) {
	RawHandle = rawDataHandle;
}

/**
 * Set the spec of a running module to edit.  When set, the module's
 * current parameters are retrieved from the agent and the module is
 * reloaded when the changes are saved.
 * 
 * @param editSpec a spec that defines module loading 
 * information.
 */

public void setEditModSpec(String editSpec) {
	EditModSpec = editSpec;
}

/**
 * This function registers the Attribute Editor Bean to this
 * container.
 *
 * @param editorBean an Object reference whose class is to 
 * be the same as the attribute
 * editor bean.
 */

public void setEditorBean(Object editorBean) {

	try {
		// A wrong type throws ClassCastException, which is caught and logged. Editor keeps its
		// previous value.
		Editor = (CtAttributeEditor)editorBean;
	} catch (Exception someException) {
		UcDDL.logErrorMessage("Invalid editor object specified");
	}
}

/**
 * Set the module id for the agent that will be used to generate
 * the dictionary used by the attribute editor.
 * 
 * @param moduleId the name of the module whose definition is used
 * to build the module parameters.
 */

public void setModuleId(String moduleId) {
	ModuleId = moduleId;
}

/**
 * Make changes to the attribute entries with the provided key-value
 * pairs and load the module with the resulting parameters.  This
 * routine is called by the Attribute Editor Bean when the attributes
 * are saved.
 *
 * @param id the container id
 * @param updateArray an array of the user provided key-value pairs from
 * the attribute editor.
 *
 * @exception SMAttributeDataException if an error is encountered
 * updating the data.
 *
 * @see  SMAttributeUpdateData
 */

public void updateAttributes(String id, SMAttributeUpdateData[] updateArray) throws SMAttributeDataException {

	// Without a loaded definition nothing is sent, and the save still counts as successful.
	if (EditObject == null)
		return;

	// Create a parameter string
	String moduleParams = "";

	// Put the data into our cache.
	for (int i = 0; i < updateArray.length; i++) {
		// Change it in the ISD dictionary here.
		SMAttributeUpdateData updateItem = updateArray[i];

		// Just change the internal cache of the editObject...so that at
		// the end of our operation, we can create another XObject that
		// looks just like the ISD dictionary/ Editor.
		EditObject.define("param", updateItem.getKey(), updateItem.getValue());
	}

	// Now, build the array of parameters to pass into the API call. Get
	// all the keys in the dictionary.
	Vector configVector = EditObject.keys("param");

	String moduleName = "";
	String instanceName = "";

	for(int i=0; i < configVector.size(); i++) {

		String configItem = (String)configVector.elementAt(i);
		String configValue = EditObject.lookup("param", configItem, "");

		// "module" and "instance" are passed to loadModule as separate arguments. Each stays "" if
		// it is not present.
		if (configItem.equals("module")) {
			// Don't add the module information to the parameter string.
			moduleName = configValue;
		} else if (configItem.equals("instance")) {
			// Or the instance information
			instanceName = configValue;
		} else {
			// Parameters a=1 and b=x build the string a = "1"; b = "x"; with a trailing space
			// after each pair.
			moduleParams += configItem + " = \"" + configValue + "\"; ";
		}
	}

	if (EditModSpec != null) {
		// Appended only when editing a running module, which makes the load a reload of that
		// module.
		moduleParams += "_RELOAD = \"true\";";
	}

	// Then, we need to issue the SNMP to load the module.
	boolean loadStatus;

	try {
		// Create a reference to an SMModuleRequest bean with which we can perform module
		// specific operations
		SMModuleRequest moduleHandle = new SMModuleRequest(RawHandle);

		loadStatus = moduleHandle.loadModule(AgentHost, AgentPort, moduleName,
						instanceName, moduleParams);
	} catch (SMAPIException apiException) {
		String errorString = "";
		// Reason code 1 is shown as an access failure; every other code is shown as a general
		// failure. Each has an edit and a load variant.
		if (apiException.getReasonCode() == 1) {
			if (EditModSpec != null) {
				errorString = UcInternationalizer.translateKey(
					"base.console.ConsoleMessages:modload.editnoaccess");
			} else {
				errorString = UcInternationalizer.translateKey(
					"base.console.ConsoleMessages:modload.noaccess");
			}
		} else {
			if (EditModSpec != null) {
				errorString = UcInternationalizer.translateKey(
					"base.console.ConsoleMessages:modload.editfail");
			} else {
				errorString = UcInternationalizer.translateKey(
					"base.console.ConsoleMessages:modload.fail");
			}
		}

		// saveData shows this message with a bell and reports the save as failed.
		throw new SMAttributeDataException(errorString);
	}

	// A load that returns false without an exception is reported with the "already" message.
	if (loadStatus == false) {
		String okString2 = UcInternationalizer.translateKey(
			"base.console.ConsoleMessages:modload.already");

		throw new SMAttributeDataException(okString2);
	}
}
}
