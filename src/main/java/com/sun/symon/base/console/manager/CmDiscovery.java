/*
 * Gathers an IP range and three optional filters through an attribute editor and sends them as one
 * list-encoded string to a discovery URL. init makes this object the editor's data source.
 * getAttributeGroups and getAttributeEntries then describe a range group with start and end fields
 * and a filters group with host, IP and type fields. beginDiscovery runs the save on a new thread,
 * while updateAttributes validates the values, rings a message and throws on any error, or else
 * writes them with setURLValue. The editor, request handle, discovery URL and service provider
 * must be set before init and beginDiscovery.
 */
package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.tools.editor.CtAttributeEditor;
import com.sun.symon.base.console.tools.editor.CtEditedEvent;
import com.sun.symon.base.console.tools.editor.CtEditedListener;
import com.sun.symon.base.console.tools.editor.CtEditorDataSource;
import com.sun.symon.base.console.tools.editor.CtEditorISDException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.Image;
import java.util.StringTokenizer;

/**
 * This manager is for the discovery tool.
 */
public class CmDiscovery implements CtEditorDataSource, CtEditedListener,
AwxServiceManager, Runnable {

    private CtAttributeEditor Editor = null;

    private SMRawDataRequest RequestHandle = null;
    private SMResourceAccess ResourceSrc = null;

    private AwxServiceProvider SvcProvider = null;

    private String DiscoverUrl = null;

    /**
     * Does nothing in this case.
     */
    public void attributeEdited(CtEditedEvent event) {}

    /**
     * Begin discovery.
     */
    public void beginDiscovery() {
	// Without an editor, no thread is started and no message is shown.
	if (Editor == null)
	    return;

	Thread thisThread = new Thread(this, "discovery");
	thisThread.start();
    }

    /**
     * Check that the given ip address is valid.
     */
    private boolean checkIP(String ip) {
        StringTokenizer st = new StringTokenizer(ip, ".");
        // Only the token count, integer syntax and octet range are checked; an empty string gives zero tokens
        // and is rejected.
        if (st.countTokens() != 4) {
            return false;
        }

        while (st.hasMoreTokens()) {
            try {
                int octet = Integer.parseInt(st.nextToken());
                if (octet < 0 || octet > 255) {
                    return false;
                }
            }
            catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Implementation of the CtEditorDataSource interface.
     */
    public SMAttributeEntryData[] getAttributeEntries(String window,
						      String group)
 				    throws SMAttributeDataException {
	SMAttributeEntryData[] entries = null;
	
	// Only the group key "iprange" yields the start and end entries; any other key, including
	// "filters", yields the three filter entries.
	if (group.compareTo("iprange") == 0) {
	    entries = new SMAttributeEntryData[2];
	    entries[0] = new SMAttributeEntryData("start",
						  "Start IP Address",
						  true, false, "string",
						  "string", "", "");
	    entries[1] = new SMAttributeEntryData("end",
						  "End IP Address",
						  true, false, "string",
						  "string", "", "");
	}
	else {
	    entries = new SMAttributeEntryData[3];
	    entries[0] = new SMAttributeEntryData("host",
						  "Host Name Filter",
						  true, false, "string",
						  "string", "", "");
	    entries[1] = new SMAttributeEntryData("ip",
						  "IP Address Filter",
						  true, false, "string",
						  "string", "", "");
	    entries[2] = new SMAttributeEntryData("arch",
						  "Host Type Filter",
						  true, false, "string",
						  "string", "", "");
	}
	return entries;
    }

    /**
     * Implementation of the CtEditorDataSource interface.
     */
    public SMAttributeGroupData[] getAttributeGroups(String window)
				   throws SMAttributeDataException {
	// These group keys must match the ones tested in getAttributeEntries, or the range group would
	// show the filter fields.
	SMAttributeGroupData[] groups = new SMAttributeGroupData[2];
	groups[0] = new SMAttributeGroupData("iprange",
					     "IP Range");
	groups[1] = new SMAttributeGroupData("filters",
					     "Filters");
	return groups;
    }

    public Image getImage(String iconKey) {
	return ResourceSrc.getImage(iconKey);
    }

    /**
     * Implementation of CtEditorDataSource interface.
     */
    public String[] getTimezoneInfo() {
	return null;
    }

    /**
     * Dereferences Editor, so setEditor must have been given a CtAttributeEditor first.
     */
    public void init() {
	// Provide the editor a data source
	Editor.setDataSource(this);

	Editor.setEditObject("module");
    }

    /**
     * Implementation of the AwxServiceManager interface.
     */
    public void registerServiceProvider(AwxServiceProvider awxService) {
	SvcProvider = awxService;
    }

    /**
     * Run the discovery in a child thread to allow this one to terminate.
     */
    public void run() {
	SvcProvider.triggerService("busyStart");

	try {
	    Editor.saveAttributes();
	}
	catch(CtEditorISDException isdE) {
           // Invalid editor input is reported with the exception text appended to the message.
           String[] args = new String[1];
           args[0] = "Invalid parameter information - " + isdE.getMessage();
           SvcProvider.triggerService("messageBell", args);
	   SvcProvider.triggerService("busyEnd");
	   return;
	}
	catch(SMAttributeDataException attrE) {
	   // No message is shown here, because updateAttributes already rings the bell with its own
	   // text before each SMAttributeDataException it throws.
	   SvcProvider.triggerService("busyEnd");
	   return;
	}

	SvcProvider.triggerService("busyEnd");

        // The window closes only after a save that raised neither exception.
        SvcProvider.triggerService("destroyWindow");
    }

    public void setDiscoverUrl(String url) {
	DiscoverUrl = url;
    }

    
    /**
     * Set the editor.
     */
    public void setEditor(Object editor) {
	try {
	    Editor = (CtAttributeEditor)editor;
	}
	catch(ClassCastException classE) {
	    UcDDL.logErrorMessage("Editor must be of type CtAttributeEditor");
	}
    }

    /**
     * Set the SMRawDataRequest handle that this manager will use.
     */
    public void setRequestHandle(SMRawDataRequest rawDataRequest) {
	RequestHandle = rawDataRequest;
	// Both handles come from the same raw request: RequestHandle sends the discovery request and
	// ResourceSrc serves the editor's images.
	ResourceSrc = new SMResourceAccess(rawDataRequest);
    }

    /**
     * Implementation of CtEditorDataSource interface.
     */
    public void updateAttributes(String window, SMAttributeUpdateData[] attrs)
				 throws SMAttributeDataException {

	String startIp = "";
	String endIp = "";
	String host = "";
	String ip = "";
	String arch = "";

	// Keys are matched exactly, unknown keys are ignored, and a repeated key keeps its last value.
	// Start and end are checked as they are met, so a bad start throws before later attributes are
	// read.
	for (int i=0; i<attrs.length; i++) {
	    SMAttributeUpdateData attr = attrs[i];
	    if (attr.getKey().compareTo("start") == 0) {
		startIp = attr.getValue();
		if (checkIP(startIp) == false) {
		    String[] args = new String[1];
		    args[0] = "Invalid Start IP Address.";
		    SvcProvider.triggerService("messageBell", args);
		    throw new SMAttributeDataException("");
		}
	    }
	    else if (attr.getKey().compareTo("end") == 0) {
		endIp = attr.getValue();
		if (checkIP(endIp) == false) {
		    String[] args = new String[1];
		    args[0] = "Invalid End IP Address.";
		    SvcProvider.triggerService("messageBell", args);
		    throw new SMAttributeDataException("");
		}
	    }
	    else if (attr.getKey().compareTo("host") == 0) {
		host = attr.getValue();
	    }
	    else if (attr.getKey().compareTo("ip") == 0) {
		ip = attr.getValue();
	    }
	    else if (attr.getKey().compareTo("arch") == 0) {
		arch = attr.getValue();
	    }
	}

	// Start IP must be specified
	if (startIp.length() == 0) {
	    // checkIP rejects an empty string, so an empty start value has already thrown above; this
	    // message appears only when no "start" attribute was supplied at all.
	    String[] args = new String[1];
	    args[0] = "Start IP Address must be specified.";
	    SvcProvider.triggerService("messageBell", args);
	    throw new SMAttributeDataException("");
	}
	
	// End IP must be specified
	if (endIp.length() == 0) {
	    // As with start, this fires only when no "end" attribute arrived.
	    String[] args = new String[1];
	    args[0] = "End IP Address must be specified.";
	    SvcProvider.triggerService("messageBell", args);
	    throw new SMAttributeDataException("");
	}

	try {
	    String[] urls = new String[1];
	    // Joins the path with exactly one slash: "x/dom" becomes "x/dom/discovery#0", and "x/dom/"
	    // becomes the same. An empty or null DiscoverUrl throws here and is reported by the catch
	    // below.
	    if (DiscoverUrl.charAt(DiscoverUrl.length()-1) == '/') {
	        urls[0] = DiscoverUrl + "discovery#0";
	    }
   	    else {
	        urls[0] = DiscoverUrl + "/discovery#0";
	    }
	    StObject values[][] = new StObject[1][1];
	    
	    StringBuffer sb = new StringBuffer();
	    // The five fields go in a fixed order (start, end, host, ip, arch), and each is appended
	    // even when empty.
	    UcListUtil.appendElement(sb, startIp);
	    UcListUtil.appendElement(sb, endIp);
	    UcListUtil.appendElement(sb, host);
	    UcListUtil.appendElement(sb, ip);
	    UcListUtil.appendElement(sb, arch);
	    values[0][0] = new StString(sb.toString());
	    
	    RequestHandle.setURLValue(urls, values);
	}
	catch(Exception e) {
            // Any failure while building or sending the request is shown as one generic message
            // and rethrown as SMAttributeDataException, so run ends it like a validation failure.
            String[] args = new String[1];
            args[0] = "Error initiating discovery.";
            SvcProvider.triggerService("messageBell", args);
	    e.printStackTrace();
            throw new SMAttributeDataException("");
	}
    }
}
