package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusResponse;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A topology request includes all get/setMibValue requests for those objects which
 * are required by topology modules.  The user is required to instantiate a client
 * handle before calling any of the SM topology APIs.
 */

public class SMTopologyRequest {
    private SMRawDataRequest handle; // client handle
    private SMResourceAccess resourceAcc;
    private ResourceBundle rbundle;
    private Locale locale;
    private String topoBaseUrl;
    private boolean sunHostOnly;
    /**
     * Shared by every instance and computed at most once, on the first host search that needs it.
     * The handle of whichever instance gets there first decides IP or name mode for all later
     * searches, and the value is never refreshed.
     */
    private static Boolean isTopologyAgentInIPMode = null;

    /**
     * Creates a new SMTopologyRequest instance.
     *
     * @param handle An <code>SMRawDataRequest</code> handle.
     */
    public SMTopologyRequest(SMRawDataRequest handle) {
        // Resource bundle, locale, topology base URL and the host-only flag are read from the
        // handle once, here.
        this.handle = handle;
	resourceAcc = new SMResourceAccess(handle);
	rbundle = handle.getResourceBundle();
	locale = handle.getLocale();
	topoBaseUrl = handle.getTopologyBaseURL();
	sunHostOnly = handle.isSunHostOnly();
	
    }

    /*
     * Utility to prevent duplicate URL separators.
     */
    private static String buildMibUrl(String baseUrl, String suffix) {
        if (baseUrl.charAt(baseUrl.length()-1) == '/') {
            return (baseUrl + suffix);
        } else {
            return (baseUrl + "/" + suffix);
        }
    }

    /**
     * Returns the SMRawDataRequest handle.
     *
     * @return  An <code>SMRawDataRequest</code> object.
     */
    public SMRawDataRequest getHandle() {
	return handle;
    }

    /**
     * Creates an adornment for the specified topology.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The x coordinate for the adornment location.
     * @param   arg1	    The y coordinate for the adornment location.
     * @param   arg2	    The text for the adornment label.
     * @param   arg3	    The link for the adornment.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void createAdornment(String baseUrl, int arg0, int arg1, String arg2, String arg3)
		    throws SMAPIException {
	String[] urls = new String[1];
        urls[0] = buildMibUrl(baseUrl, "adornmentAdder#0");

	StObject[][] newValue = new StObject[1][1];
	StringBuffer buf = new StringBuffer();

	// Coordinates are sent as decimal text in the order x, y, label, link.
	UcListUtil.appendElement(buf, (""+arg0));
	UcListUtil.appendElement(buf, (""+arg1));
	UcListUtil.appendElement(buf, arg2);
	UcListUtil.appendElement(buf, arg3);

	newValue[0][0] = new StString(buf.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidAdornmentCreateReturn"));
	}

	// Only the text "addok" counts as success.
	if (value[0][0].toString().compareTo("addok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.AdornmentCreationFailed"));
	}
    }

    /**
     * Creates a data view under the given parent view.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The descriptive view name.
     * @param   arg1	    The full view description.
     * @return              The new view URL.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public String createChildDataView(String baseUrl,
				String arg0, String arg1, String arg2,
				String arg3, String arg4, String arg5,
				String arg6)
		    throws SMAPIException, SMTopologyException {
	String[] urls = new String[1];
        urls[0] = buildMibUrl(baseUrl, "viewCreator#0");

	StObject[][] newValue = new StObject[1][1];
	StringBuffer buf = new StringBuffer();

	// view kind
	UcListUtil.appendElement(buf, "data");
	// Fields are positional, so this empty element must stay to keep the later arguments in their
	// slots.
	UcListUtil.appendElement(buf, "");
	// Only the name and the description are converted from Unicode. The remaining fields are sent
	// as given.
	UcListUtil.appendElement(buf, UcListUtil.UnicodeToAscii(arg0));
	UcListUtil.appendElement(buf, UcListUtil.UnicodeToAscii(arg1));
	UcListUtil.appendElement(buf, arg2);
	UcListUtil.appendElement(buf, arg3);
	UcListUtil.appendElement(buf, arg4);
	UcListUtil.appendElement(buf, arg5);
	UcListUtil.appendElement(buf, arg6);

	newValue[0][0] = new StString(buf.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidViewCreateReturnInformation"));
	}

	Vector itemOrder = new Vector();
	if (UcListUtil.decomposeList(
			    value[0][0].toString(), itemOrder) == false ||
					itemOrder.size() == 0) {
	    throw new SMAPIException(
			    rbundle.getString("TopologyRequest.InvalidViewCreateReturnInfo") +
				    " " + value[0][0].toString());
	}

	// "createmax" and "createlicense" must be tested before "createok". They become
	// SMTopologyException codes 5 and 6, while any other non-ok reply is a plain SMAPIException.
	if (((String)itemOrder.elementAt(0)).compareTo("createmax") == 0) {
	    throw new  SMTopologyException(
			    5,
					rbundle.getString("TopologyRequest.ViewCreationFailed"));
	}

	if (((String)itemOrder.elementAt(0)).compareTo("createlicense") == 0) {
	    throw new SMTopologyException(6,
			    rbundle.getString("TopologyRequest.ViewCreationFailed"));
	}

	if (((String)itemOrder.elementAt(0)).compareTo("createok") != 0) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.ViewCreationFailed"));
	}

	// On success the reply has exactly three items: status, an item this method ignores, and the
	// new view URL at index 2.
	if (itemOrder.size() != 3) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidViewCreateResult") + " " +
				value[0][0].toString());
	}

	// success, return new view url
	return (String)(itemOrder.elementAt(2));
    }

    /**
     * Creates a topology view under the given parent view.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The descriptive topology view name.
     * @param   arg1	    The full topology view description.
     * @return	The new view URL.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public String createChildTopologyView(String baseUrl,
				String arg0, String arg1, String arg2,
				String arg3, String arg4, String arg5,
				String arg6)
		    throws SMAPIException, SMTopologyException {
	// Delegates with an empty last field, so both overloads send the same number of elements.
	return createChildTopologyView(baseUrl, arg0, arg1, arg2, arg3,
				       arg4, arg5, arg6, "");
    }

    /**
     * Creates a topology view under the given parent view.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The descriptive topology view name.
     * @param   arg1	    The full topology view description.
     * @return	The new view URL.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public String createChildTopologyView(String baseUrl,
				String arg0, String arg1, String arg2,
				String arg3, String arg4, String arg5,
				String arg6, String arg7)
		    throws SMAPIException, SMTopologyException {
	String[] urls = new String[1];
        urls[0] = buildMibUrl(baseUrl, "viewCreator#0");

	StObject[][] newValue = new StObject[1][1];
	StringBuffer buf = new StringBuffer();

	// view kind
	UcListUtil.appendElement(buf, "topo");
	UcListUtil.appendElement(buf, "");
	UcListUtil.appendElement(buf, UcListUtil.UnicodeToAscii(arg0));
	UcListUtil.appendElement(buf, UcListUtil.UnicodeToAscii(arg1));
	UcListUtil.appendElement(buf, arg2);
	UcListUtil.appendElement(buf, arg3);
	UcListUtil.appendElement(buf, arg4);
	UcListUtil.appendElement(buf, arg5);
	UcListUtil.appendElement(buf, arg6);
	// The eighth extra field is the only layout difference from a data view apart from the "topo"
	// kind. The shorter overload passes "" here.
	UcListUtil.appendElement(buf, arg7);

	newValue[0][0] = new StString(buf.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidViewCreateReturnInformation"));
	}

	Vector itemOrder = new Vector();
	if (UcListUtil.decomposeList(
			    value[0][0].toString(), itemOrder) == false ||
					itemOrder.size() == 0) {
	    throw new SMAPIException(
			    rbundle.getString("TopologyRequest.InvalidViewCreateReturnInfo") +
				    " " + value[0][0].toString());
	}

	// Same reply handling as the data view: codes 5 and 6 first, then "createok", then exactly
	// three items with the URL at index 2.
	if (((String)itemOrder.elementAt(0)).compareTo("createmax") == 0) {
	    throw new  SMTopologyException(
			    5,
					rbundle.getString("TopologyRequest.ViewCreationFailed"));
	}

	if (((String)itemOrder.elementAt(0)).compareTo("createlicense") == 0) {
	    throw new SMTopologyException(6,
			    rbundle.getString("TopologyRequest.ViewCreationFailed"));
	}

	if (((String)itemOrder.elementAt(0)).compareTo("createok") != 0) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.ViewCreationFailed"));
	}

	if (itemOrder.size() != 3) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidViewCreateResult") + " " +
				value[0][0].toString());
	}

	// success, return new view url
	return (String)(itemOrder.elementAt(2));
    }

    /**
     * Creates an entity in the given view.  Verifies that a Sun host is
     * being added as entity if the handle requires Sun hosts only.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	The descriptive icon name.
     * @param   arg1	The full icon description.
     * @param   arg10	The icon polltype: "dial", "ahost", "event", "trap",
     *			"status", or "aview".
     * @param   arg15	The target host.
     * @return	The new entity ID.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public String createEntity(String baseUrl,
				String arg0, String arg1, String arg2,
				String arg3, String arg4, String arg5,
				String arg6, String arg7, String arg8,
				boolean arg9, String arg10, String arg11,
				String arg12, String arg13, String arg14,
				String arg15)
		    throws SMAPIException, SMTopologyException {
	// Uses the handle's host-only flag as it was read in the constructor.
	return createEntity(baseUrl, arg0, arg1, arg2, arg3,
			    arg4, arg5, arg6, arg7, arg8,
			    arg9, arg10, arg11, arg12, arg13,
			    arg14, arg15, sunHostOnly);
    }

    /**
     * Creates an entity in the given view with option for Sun host verification.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	The descriptive icon name.
     * @param   arg1	The full icon description.
     * @param   arg10	The icon polltype: "dial", "ahost", "event", "trap",
     *			"status", or "aview".
     * @param   arg15	The target host.
     * @param   checkSunHost	Whether an "ahost" entity must be a Sun host
     *			running the agent.
     * @return	The new entity ID.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public String createEntity(String baseUrl,
				String arg0, String arg1, String arg2,
				String arg3, String arg4, String arg5,
				String arg6, String arg7, String arg8,
				boolean arg9, String arg10, String arg11,
				String arg12, String arg13, String arg14,
				String arg15, boolean checkSunHost)
		    throws SMAPIException, SMTopologyException {
	String[] urls = new String[1];
        urls[0] = buildMibUrl(baseUrl, "entityAdder#0");

	// The host check applies only to "ahost" entities and only when requested. It needs both a
	// host check on the handle and an agent version name equal to the expected component name.
	if (arg10.equals("ahost")) {
	    if (checkSunHost) {
		String compName = handle.getAgentVersion(arg15, "name");
		if (!handle.isSunHost(arg15) ||
		    !compName.equals("SyMON")) {
		    throw new SMAPIException(rbundle.getString("TopologyRequest.EntityCreationFailed"));
		}
	    }
	}

	StObject[][] newValue = new StObject[1][1];
	StringBuffer buf = new StringBuffer();

	UcListUtil.appendElement(buf, "");
	UcListUtil.appendElement(buf, UcListUtil.UnicodeToAscii(arg0));
	UcListUtil.appendElement(buf, UcListUtil.UnicodeToAscii(arg1));
	UcListUtil.appendElement(buf, arg2);
	UcListUtil.appendElement(buf, arg3);
	UcListUtil.appendElement(buf, arg4);
	UcListUtil.appendElement(buf, arg5);
	UcListUtil.appendElement(buf, arg6);
	UcListUtil.appendElement(buf, arg7);
	UcListUtil.appendElement(buf, arg8);
	// The boolean travels as the text "true" or "false".
	UcListUtil.appendElement(buf, arg9 ? "true" : "false");
	UcListUtil.appendElement(buf, arg10);
	UcListUtil.appendElement(buf, arg11);
	UcListUtil.appendElement(buf, arg12);
	UcListUtil.appendElement(buf, arg13);
	UcListUtil.appendElement(buf, arg14);
	UcListUtil.appendElement(buf, arg15);

	newValue[0][0] = new StString(buf.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	Vector itemOrder = new Vector();
	if (UcListUtil.decomposeList(
			    value[0][0].toString(), itemOrder) == false ||
					itemOrder.size() == 0) {
	    throw new SMAPIException(
			    rbundle.getString("TopologyRequest.InvalidEntityCreateReturnInfo") +
				    " " + value[0][0].toString());
	}

	// Reply handling mirrors view creation. "addmax" and "addlicense" become codes 5 and 6 before
	// the "addok" test.
	if (((String)itemOrder.elementAt(0)).compareTo("addmax") == 0) {
	    throw new SMTopologyException(
			5,
				    rbundle.getString("TopologyRequest.EntityCreationFailed"));
	}

	if (((String)itemOrder.elementAt(0)).compareTo("addlicense") == 0) {
	    throw new SMTopologyException(6,
					  rbundle.getString("TopologyRequest.EntityCreationFailed"));
	}

	if (((String)itemOrder.elementAt(0)).compareTo("addok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.EntityCreationFailed"));
	}

	// A successful reply has exactly two items: status and the new entity name.
	if (itemOrder.size() != 2) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidEntityCreateResult") + " " +
				value[0][0].toString());
	}

	// success, return the created entity name
	return (String)(itemOrder.elementAt(1));
    }

    /**
     * Deletes multiple adornments for the specified topology.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param	ids	    The adornment name list.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void deleteAdornments(String baseUrl, String[] ids) throws SMAPIException {
	int idx;

	String[] urls = new String[1];
        urls[0] = buildMibUrl(baseUrl, "adornmentRemover#0");

	StObject[][] newValue = new StObject[1][1];
	StringBuffer buf = new StringBuffer();

	// An empty ids array still sends a request, carrying an empty list.
	for (idx = 0; idx < ids.length; idx++) {
	    UcListUtil.appendElement(buf, ids[idx]);
	}

	newValue[0][0] = new StString(buf.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidAdornmentDeleteReturn"));
	}

	if (value[0][0].toString().compareTo("removeok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.AdornmentDeletionFailed"));
	}
    }

    /**
     * Deletes multiple entities in the given view.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param	ids	    The entity URL list to be deleted.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public void deleteEntities(String baseUrl, String[] ids) throws SMAPIException, SMTopologyException {
	int idx;

	String[] urls = new String[1];
        urls[0] = buildMibUrl(baseUrl, "entityRemover#0");

	StObject[][] newValue = new StObject[1][1];
	StringBuffer buf = new StringBuffer();

	for (idx = 0; idx < ids.length; idx++) {
	    UcListUtil.appendElement(buf, ids[idx]);
	}

	newValue[0][0] = new StString(buf.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidEntityDeleteReturn"));
	}

	// A partial removal is reported as SMTopologyException code 2 and must be tested before
	// "removeok". Every other non-ok reply is a plain SMAPIException.
	if (value[0][0].toString().compareTo("removepartial") == 0) {
	    throw new SMTopologyException(2,
			rbundle.getString("TopologyRequest.EntityDeletionFailed"));
	}

	if (value[0][0].toString().compareTo("removeok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.EntityDeletionFailed"));
	}
    }

    /**
     * Deletes a view.  Issues a set request into the moduleadminaction command
     * to unload a view module from the agent.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void deleteView(String baseUrl) throws SMAPIException {
	// build a shadow URL.
        String[] urls = new String[1];
	// A view is deleted by writing "unload" to the module admin action through a shadow URL, not
	// through a MIB object under baseUrl.
	urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "moduleadminaction", null);

	StObject[][] newValue = new StObject[1][1];
	newValue[0][0] = new StString("unload");

	// set new value with shadow
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value.length != 1 || value[0].length != 1 ||
	    value[0][0].toString().compareTo("unloadok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.ErrorOccurredWhileDeletingView"));
        }
    }

    /**
     * Retrieves all topology adornments for the specified topology module.
     *
     * @param   baseUrl Topology object URL.
     * @return	<code>SMTopologyAdornmentData</code> array of all the adornments
     *			inside the topology module.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public SMTopologyAdornmentData[] getAdornments(String baseUrl) throws SMAPIException {
        String[] urls = new String[1];
        urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologyadorn", null);

        StObject[][] value = handle.getURLValue(urls);

	SMTopologyAdornmentData[] result = null;
	try {
	    // test result length
	    if (value.length == 0 || value[0].length == 0) {
		throw new SMAPIException(3, rbundle.getString("TopologyRequest.InvalidAdornmentReturnData"));
	    }

	    Vector itemOrder = new Vector();
	    Vector adornDesc = new Vector();

	    if (UcListUtil.decomposeList(value[0][0].toString(), itemOrder) == false) {
		throw new SMAPIException(3, rbundle.getString("TopologyRequest.InvalidAdornmentReturnData"));
	    }

	    // Any exception in this block, including the SMAPIExceptions thrown here and parse errors,
	    // is caught below and only logged. The caller gets null if it failed before this
	    // allocation. If it failed on a later entry, the caller gets this array with null slots
	    // from the failing entry onward.
	    result = new SMTopologyAdornmentData[itemOrder.size()];

	    // convert format from list of adornments to array
	    for (int k = 0; k < itemOrder.size(); k++) {
		UcListUtil.decomposeList((String)itemOrder.elementAt(k), adornDesc);
		// Each adornment must decompose into exactly five items.
		if (adornDesc.size() != 5) {
		    throw new SMAPIException(3, rbundle.getString("TopologyRequest.InvalidAdornmentReturnData"));
		}

		// Entries are id, x, y, then the label and link in the order createAdornment sends them. A
		// non-numeric x or y falls into the catch below.
		int xcoord = Integer.parseInt((String)adornDesc.elementAt(1));
		int ycoord = Integer.parseInt((String)adornDesc.elementAt(2));
		result[k] = new SMTopologyAdornmentData((String)adornDesc.elementAt(0),
						        xcoord,
							ycoord,
							(String)adornDesc.elementAt(3),
							(String)adornDesc.elementAt(4));
	    }

	    return result;

	} catch (Exception e) {
	    e.printStackTrace();
	    UcDDL.logErrorMessage("Error processing adornments result");
	}

        // errors are only logged; return what has been built so far
        return result;
    }

    /**
     * Get async requests of adornments.
     *
     * @param   baseUrl A topology MIB module SNMP URL.
     *                  Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The request scope.
     * @param   arg1	    The callback to handle result.
     * @param   arg2	    The context being returned by the callback.
     * @return  An <code>Object</code> async request ID.
     * @exception	SMAPIException	if a general error occurs.
     */
    public Object getAdornmentsRequest(String baseUrl, String
	arg0, SMTopologyResponse arg1, Object arg2) throws SMAPIException {
        String[] urls = new String[1];
        urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologyadorn", null);

	// issue an async shadow query
	return handle.getURLValue(urls, arg0, new SMAdornmentTxltr(arg1, locale), arg2);
    }

    /**
     * Get async requests of entity view table child.
     *
     * @param   baseUrl A topology MIB module SNMP URL.
     *                  Use a URL from a topology module to retrieve this data.
     * @param   arg0	the request scope
     * @param   arg1	set true to also request status and module info
     * @param   arg2	the callback object to handle the result
     * @param   arg3	the context being returned by the callback
     * @return  An <code>Object</code> async request ID.
     * @exception	SMAPIException	if a general error occurs.
     */
    public Object getEntityViewsRequest(String baseUrl, String arg0, boolean arg1,
	SMTopologyResponse arg2, Object arg3) throws SMAPIException {
	// handle for topology module info and entity status
	String[] urls;
        // With arg1 the translator receives three result rows (children, per-entity status, module
        // info); without it, only the child rows.
        if (arg1) {
	    urls = new String[3];
	    urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologychild", null);
	    urls[1] = SMRawDataRequest.buildShadowURL(baseUrl, "indexedstatus", null);
	    urls[2] = SMRawDataRequest.buildShadowURL(baseUrl, "module", null);

        } else {
	    urls = new String[1];
	    urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologychild", null);
	}

	// get topology info and instance for info/status linking
	UcAgentURL up = new UcAgentURL(baseUrl);
	String infoLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityInfoTable" +
		"/entityInfoEntry/entity";

	// the whole string is needed for static table instance matching
        String statusLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityViewTable" +
		"/entityViewEntry/entityStatus";

	// issue an async shadow query
	return handle.getURLValue(urls, arg0, new SMEntityViewTxltr(arg2, resourceAcc, 
					        infoLinkInst, statusLinkInst), arg3);
    }

    /**
     * Retrieves event manager from topology MIB based on topology href of host.
     *
     * @param  baseUrl A topology MIB module SNMP URL.
     *                 Use a URL from a topology module to retrieve this data.
     * @return Event Manager of host
     * @exception   SMAPIException  if a general error has occurred.
     */
    public String getEventMngrFromContext(String baseUrl)
	    throws SMAPIException	{

	return getEntityInfoProperty(baseUrl, "entityEventDest");
    }

    /**
     * Retrieves trap manager from topology MIB based on topology href of host.
     *
     * @param   baseUrl	A topology MIB module SNMP URL.
     * @return  The trap manager of the host.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public String getTrapMngrFromContext(String baseUrl) throws SMAPIException	{
	return getEntityInfoProperty(baseUrl, "entityTrapDest");
    }
    /**
     * This method returns the entityInfoEntry property value for this host
     */
    protected String getEntityInfoProperty(String baseUrl, String propertyName)
	    throws SMAPIException	{
        String[] urls = new String[1];
	UcAgentURL up = new UcAgentURL(baseUrl);

	StringBuffer propUrl = new StringBuffer();

	propUrl.append("snmp://");
	propUrl.append(up.getHost());
	propUrl.append(":");
	propUrl.append(up.getPort());
	propUrl.append("/mod/");
	propUrl.append(up.getModuleSpec());
	propUrl.append("/entityInfoTable/");
	propUrl.append("entityInfoEntry/");
	propUrl.append(propertyName);
	// The fragment of baseUrl is appended so the column is read for the same row baseUrl points
	// at.
	propUrl.append(up.getFragment());

	urls[0] = propUrl.toString();
	
	StObject[][] mnamev = handle.getURLValue(urls);
	
	// One result row is expected. The same message key is used whichever property was asked for.
	if (mnamev != null && mnamev.length == 1) {
	    return mnamev[0][0].toString();
	}
	else {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidEventMngrInfo"));
	}
    }

    /**
     * Get async requests of hierarchy children.
     *
     * @param   baseUrl A topology MIB module SNMP URL.
     *                  Use a URL from a topology module to retrieve this data.
     * @param   arg0	the request scope
     * @param   arg1	set true to also request status and module info
     * @param   arg2	The callback to handle result.
     * @param   arg3	the context being returned by the callback
     * @return  An <code>Object</code> async request ID.
     * @exception	SMAPIException	if a general error occurs.
     */
    public Object getHierarchyChildRequest(String baseUrl, String arg0,
	boolean arg1, SMHierarchyResponse arg2, Object arg3)
			throws SMAPIException {
	// handle for hierarchy info and entity status
	String[] urls;
        // Child requests use "hierarchychild" and per-entity "indexedstatus"; root requests use
        // "hierarchydetail" and plain "status".
        if (arg1) {
	    urls = new String[3];
	    urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "hierarchychild", null);
	    urls[1] = SMRawDataRequest.buildShadowURL(baseUrl, "indexedstatus", null);
	    urls[2] = SMRawDataRequest.buildShadowURL(baseUrl, "module", null);

        } else {
	    urls = new String[1];
	    urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "hierarchychild", null);
	}

	// get topology info and instance for info/status linking
	UcAgentURL up = new UcAgentURL(baseUrl);
	String infoLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityInfoTable" +
		"/entityInfoEntry/entity";

	// the whole string is needed for static table instance matching
        String statusLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityViewTable" +
		"/entityViewEntry/entityStatus";

	// issue an async shadow query
	return handle.getURLValue(urls, arg0, new SMHierarchyTxltr(arg2, resourceAcc, 
						false, false,
					        infoLinkInst,
						statusLinkInst), arg3);
    }

    /**
     * Get async requests of hierarchy root.
     *
     * @param   baseUrl A topology MIB module SNMP URL.
     *                  Use a URL from a topology module to retrieve this data.
     * @param   arg0	the request scope
     * @param   arg1	set true to also request status and module info
     * @param   arg2	The callback to handle result.
     * @param   arg3	the context being returned by the callback
     * @return  An <code>Object</code> async request ID.
     * @exception	SMAPIException	if a general error occurs.
     */
    public Object getHierarchyRootRequest(String baseUrl, String
	arg0, boolean arg1, SMHierarchyResponse arg2, Object arg3)
			throws SMAPIException {
	// handle for hierarchy info and entity status
	String[] urls;
        // The root variant differs from the child variant in the shadow names and in passing true
        // as the first translator flag.
        if (arg1) {
	    urls = new String[3];
	    urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "hierarchydetail", null);
	    urls[1] = SMRawDataRequest.buildShadowURL(baseUrl, "status", null);
	    urls[2] = SMRawDataRequest.buildShadowURL(baseUrl, "module", null);

        } else {
	    urls = new String[1];
	    urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "hierarchydetail", null);
	}

	// get topology info and instance for info/status linking
	UcAgentURL up = new UcAgentURL(baseUrl);
	String infoLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityInfoTable" +
		"/entityInfoEntry/entity";

	// the whole string is needed for static table instance matching
        String statusLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityViewTable" +
		"/entityViewEntry/entityStatus";

	// issue an async shadow query
	return handle.getURLValue(urls, arg0, new SMHierarchyTxltr(arg2, resourceAcc, 
						true, false,
					        infoLinkInst,
						statusLinkInst), arg3);
    }

    /**
     * Get async requests of hierarchy root.
     *
     * @param   baseUrl A topology MIB module SNMP URL.
     *                  Use a URL from a topology module to retrieve this data.
     * @param   arg0	the request scope
     * @param   arg1	The callback to handle result.
     * @param   arg2	the context being returned by the callback
     * @return  An <code>Object</code> async request ID.
     * @exception	SMAPIException	if a general error occurs.
     */
    public Object getHierarchyRootRequestFromTopology(String baseUrl, String arg0, SMHierarchyResponse arg1,
			Object arg2) throws SMAPIException {
	// handle for hierarchy base info and entity info
	String[] urls = new String[4];

	// get topology base url
	UcAgentURL up = new UcAgentURL(baseUrl);

	// create base info url
	String infoBaseUrl = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityInfoTable/entityInfoEntry";

	// entity description, family, attributes and target url
	urls[0] = infoBaseUrl + "/entityDesc" + up.getFragment();
	urls[1] = infoBaseUrl + "/entityFamily" + up.getFragment();
	urls[2] = infoBaseUrl + "/entityAttrInfo" + up.getFragment();
	urls[3] = infoBaseUrl + "/entityTargetUrl" + up.getFragment();

	String infoLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityInfoTable" +
		"/entityInfoEntry/entity";

	// the whole string is needed for static table instance matching
        String statusLinkInst = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityViewTable" +
		"/entityViewEntry/entityStatus";

	// issue an async query
	return handle.getURLValue(urls, arg0, new SMHierarchyTxltr(arg1, resourceAcc, 
						true, true,
					        infoLinkInst,
						statusLinkInst), arg2);
    }

    /**
     * Get async requests of entity status from topology.
     *
     * @param   baseUrl A topology MIB module SNMP URL.
     *                  Use a URL from a topology module to retrieve this data.
     * @param   arg0	the request scope
     * @param   arg1	The callback to handle result.
     * @param   arg2	the context being returned by the callback
     * @return  An <code>Object</code> async request ID.
     * @exception	SMAPIException	if a general error occurs.
     */
    public Object getEntityStatusFromTopology(String baseUrl, String
		arg0, SMAlarmStatusResponse arg1, Object arg2)
			throws SMAPIException {
	// get topology base url
	UcAgentURL up = new UcAgentURL(baseUrl);

	// create view table url (instance will be added by alarm api)
	String baseInstUrl = "snmp://" + up.getHost() + ":" + up.getPort() +
		"/mod/" + up.getModuleSpec() + "/entityViewTable/entityViewEntry";

	// issue the table row alarm status request
	return (new SMAlarmStatusRequest(handle)).
		getTableRowAlarmStatusRequest(baseInstUrl, up.getFragment(),
					      arg0, arg1, arg2);
    }

    /**
     * Retrieves info for hosts in a topology module.
     *
     * @param   baseUrl Topology object URL.
     * @param   arg0	A list of entities to retrieve information for, null means all.
     * @return	<code>SMTopologyEntityData</code> array
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public SMTopologyEntityData[] getTopologyInfo(String baseUrl, String[] arg0)
			throws SMAPIException {
        String[] urls = new String[1];

        urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologyinfo", null);

	StObject[][] value = null;
	// A null list asks for every entity with a plain get. A list is sent as the value of a set on
	// the same shadow URL so that only those entities come back.
	if (arg0 == null) {
	    // issue request to given base location
	    value = handle.getURLValue(urls);

	} else {
	    StringBuffer sb = new StringBuffer();

	    if (arg0 != null) {
		for (int k = 0; k < arg0.length; k++) {
		    UcListUtil.appendElement(sb, arg0[k]);
		}
	    }

	    // issue request to given base location
	    StObject[][] newValue = new StObject[1][1];

	    newValue[0][0] = new StString(sb.toString());

	    // set new value with shadow
	    value = handle.setURLValue(urls, newValue);
	}

	// Any result other than a single row ends in the InvalidTopologyInfoReturn exception below.
	if (value != null && value.length == 1) {
	    Vector hostData = new Vector();
	    Vector hostItemInfo = new Vector();

	    if (UcListUtil.decomposeList(value[0][0].toString(), hostData) == false) {
		throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidTopologyInfoListData"));
	    }

	    SMTopologyEntityData[] result = new SMTopologyEntityData[hostData.size()];
	    for (int hk = 0; hk < hostData.size(); hk++) {
		UcListUtil.decomposeList((String)hostData.elementAt(hk), hostItemInfo);
		// Every record must have exactly 20 fields. Fields 3 and 4 come back ASCII-encoded and are
		// converted back to Unicode.
		if (hostItemInfo.size() != 20) {
		    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidTopologyInfoRecord"));
		}

		// entity id, type
		result[hk] = new SMTopologyEntityData((String)(hostItemInfo.elementAt(0)),
						      (String)(hostItemInfo.elementAt(1)),
						      (String)(hostItemInfo.elementAt(2)),
						      UcListUtil.AsciiToUnicode((String)(hostItemInfo.elementAt(3))),
						      UcListUtil.AsciiToUnicode((String)(hostItemInfo.elementAt(4))),
						      (String)(hostItemInfo.elementAt(5)),
						      (String)(hostItemInfo.elementAt(6)),
						      (String)(hostItemInfo.elementAt(7)),
						      (String)(hostItemInfo.elementAt(8)),
						      (String)(hostItemInfo.elementAt(9)),
						      (String)(hostItemInfo.elementAt(10)),
						      (String)(hostItemInfo.elementAt(11)),
						      (String)(hostItemInfo.elementAt(12)),
						      (String)(hostItemInfo.elementAt(13)),
						      (String)(hostItemInfo.elementAt(14)),
						      (String)(hostItemInfo.elementAt(15)),
						      (String)(hostItemInfo.elementAt(16)),
						      (String)(hostItemInfo.elementAt(17)),
						      (String)(hostItemInfo.elementAt(18)),
						      (String)(hostItemInfo.elementAt(19)));
	    }

	    return result;
	}

        throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidTopologyInfoReturn"));
    }

    /**
     * Retrieves info for all hosts in the given topology domain.
     *
     * @param   domain      Topology Domain Name or root URL
     * @return	<code>SMTopologyEntityData</code> array
     * @exception   SMAPIException  if a general error has occurred.
     */
    public SMTopologyEntityData[] getTopologyInfo(String domain)
			throws SMAPIException {
	// A null domain falls back to the default domain name.
	if (domain == null || domain == "") {
	    domain = "defaultdomain";
	}

	String domainRootUrl = domain;
	boolean isDefaultDomain = false;
	if (domain.startsWith("snmp://") == false) {
	    if (domain.equalsIgnoreCase("defaultdomain")) {
		isDefaultDomain = true;
	    }

	    SMUserDomainRequest domainRequest = 
				new SMUserDomainRequest(handle);
	    SMUserDomainData[] domains = 
				domainRequest.getAllConfiguredDomains();
	    SMUserDomainData currDomainData = null;
	    int i = 0;
	    while (i < domains.length) {
		currDomainData = domains[i];
		String curDomain = currDomainData.getDomainName();
		// Names match exactly and case-sensitively. The default domain matches, ignoring case, the
		// first configured domain whose name ends with "defaultdomain".
		if (domain.equals(curDomain) ||
		    (isDefaultDomain && curDomain.endsWith("defaultdomain"))) {
		    break;
		}
		i++;
	    }

	    // With no configured domains, both conditions hold and the lookup fails the same way as
	    // for an unknown name.
	    if (i == domains.length || currDomainData == null) {
		throw new SMAPIException("Domain not found");
	    }
	
	    domainRootUrl = currDomainData.getDomainRootUrl();

	}

        String[] urls = new String[1];
	// The entity name list read here becomes the filter for the detailed query. If it is missing
	// or cannot be decomposed, entityList stays null and every entity is requested.
	urls[0] = domainRootUrl + "/entityInfoTable.entityInfoEntry.entity";

	StObject[][] value = handle.getURLValue(urls);
	String[] entityList = null;
        if (value != null && value.length != 0) {
           Vector nameArray = new Vector();

           // decompose tagged name string
           if (UcListUtil.decomposeList(value[0][0].toString(), nameArray)) {
		entityList = new String[nameArray.size()];
		for (int j = 0; j < nameArray.size(); j++) {
		    entityList[j] = (String)(nameArray.elementAt(j));
		}
	    }
	}

	// A null entityList makes getTopologyInfo request every entity in the domain.
	return getTopologyInfo(domainRootUrl, entityList);
    }

    /**
     * Retrieves info for a host in all configured topology views if possible.
     *
     * @param   baseUrl Topology object URL.
     * @param   arg0	The name or IP address of the host to retrieve info for.
     * @return	<code>SMTopologyEntityData</code> of the host, or <code>null</code>
     *		if it was not found.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public SMTopologyEntityData getHostTopologyInfo(String baseUrl, String arg0)
			throws SMAPIException {
	// Breadth-first walk: "aview" entries queue their target views at the end of checkList, and
	// the loop runs until the list is exhausted.
	Vector checkList = new Vector();

	int i = 0;
	checkList.addElement(baseUrl);

	while (i < checkList.size()) {
	    String curUrl = (String)(checkList.elementAt(i++));
	    SMTopologyEntityData[] view = getTopologyInfo(curUrl);

	    for (int k = 0; k < view.length; k++) {
		if (view[k].getPollType().equals("aview")) {
		    String childUrl = view[k].getTargetUrl();
		    // The trailing "/" is stripped so the comparison with curUrl below can match.
		    if (childUrl.endsWith("/")) {
			childUrl = childUrl.substring(0, childUrl.length()-1);
		    }

		    // A view that points back at the current URL, whose description equals it, or that is
		    // already queued is skipped.
		    if (curUrl.equals(childUrl) == false &&
			curUrl.equals(view[k].getDesc()) == false &&
			checkList.contains(childUrl) == false) {
			checkList.addElement(childUrl);
		    }

		    continue;
		}


		// Host name is tried before IP address, and the first match in walk order wins.
		if (arg0.equals(view[k].getHostName())) {
		    String viewUrl = view[k].getTargetUrl();
		    return view[k];
		}
		
		if (arg0.equals(view[k].getIpAddr())) {
		    return view[k];
		}
	    }

	}

	return null;
    }

    /**
     * Returns the specified host's SNMP port.
     * 
     * @param baseUrl  The topology's base URL value.
     * @param hostname The host's name.
     *
     * @return The SNMP port.  If there is no SNMP port then 0 will be 
     * returned.
     *
     * @exception SMAPIException  Thrown in case of internal SMAPI error.
     */
    public int getAgentPort(String baseUrl, String hostname) 
			throws SMAPIException {
	SMTopologyEntityData data = getHostTopologyInfo(baseUrl, hostname);

	if (data == null) {
	    throw new SMAPIException("Host not found");
	}

	// Only "ahost" entities carry an agent port. Every other poll type yields 0.
	if (data.getPollType().equals("ahost") == false) {
	    return 0;
	}

	UcURL url = new UcURL(data.getTargetUrl());
	// The port comes from the entity's target URL and must be numeric, or parseInt throws.
	return (Integer.parseInt(url.getPort()));
    }

    /**
     * Retrieves the default available topology modules.
     *
     * @exception   SMAPIException  if a general error has occurred.
     * @return	SMTopologyViewInfo[] array.
     *
     */
    public SMTopologyViewInfo[] getTopologyViewInfo() throws SMAPIException {
	// query Module namespace
	String baseUrl = topoBaseUrl +
			     "sym/base/mibman/modules/serverSupport/" +
				"moduleTable/moduleEntry/";

	String[] urls = new String[2];
	urls[0] = baseUrl + "modspec";
	urls[1] = baseUrl + "name";

	StObject[][] mnamev = handle.getURLValue(urls);

	// only modspecs of the form "topology+view-" are topology views
	Vector modSpecArray = new Vector();
	Vector nameArray = new Vector();
	// The two columns are parallel, with index k in both describing the same module. The loop
	// follows nameArray, so modSpecArray must be at least as long.
	UcListUtil.decomposeList(mnamev[0][0].toString(), modSpecArray);
	UcListUtil.decomposeList(mnamev[1][0].toString(), nameArray);

	Vector viewArray = new Vector();
	for (int k = 0; k < nameArray.size(); k++) {
	    // Only modspecs starting with "topology+view-" count as topology views.
	    if (((String)(modSpecArray.elementAt(k))).
			    startsWith("topology+view-")) {
		viewArray.addElement(
		    new SMTopologyViewInfo(
			(String)(modSpecArray.elementAt(k)),
			(String)(nameArray.elementAt(k))));
	    }
	}

	SMTopologyViewInfo[] retInfo = new SMTopologyViewInfo[viewArray.size()];
	for (int k = 0; k < viewArray.size(); k++) {
	    retInfo[k] = (SMTopologyViewInfo)(viewArray.elementAt(k));
	}

	return retInfo;
    }

    /**
     * Retrieves topology element information for a host from a given domain
     *
     * @param   domain Name of the Topology Domain
     * @param   hostname host name
     * @param   hostport port of the host, 0 means 161
     * @return <code>SMTopologyEntityInfo</code> for this host
     * @exception SMAPIException  Thrown in case of internal SMAPI error.
     *
     */
    public SMTopologyEntityInfo getTopologyEntityInfo(String domain, 
				String hostname, int hostport)
			throws SMAPIException {
	if (hostname == null || hostname.length() == 0) {
	    return null;
	}

	// 0 stands for the standard SNMP agent port 161.
	if (hostport == 0) {
	    hostport = 161;
	}

	if (domain == null || domain == "") {
	    domain = "defaultdomain";
	}

	boolean isDefaultDomain = false;
	// "default domain" and "defaultdomain" are both normalised, ignoring case, to "defaultdomain"
	// before the lookup.
	if (domain.equalsIgnoreCase("default domain") ||
	    domain.equalsIgnoreCase("defaultdomain")) {
	    isDefaultDomain = true;
	    domain = "defaultdomain";
	}

	String ipAddr = null;
	try {
	    // Any resolution failure is rethrown as SMAPIException carrying only the original message.
	    ipAddr = handle.getIPAddress(hostname);
	} catch (Exception e) {
	    throw new SMAPIException(e.getMessage());
	}
	String targetHostId1 = "snmp://" + ipAddr + ":" + hostport;
	String targetHostId2 = "snmp://" + hostname + ":" + hostport;

	SMUserDomainRequest domainRequest = new SMUserDomainRequest(handle);
	SMUserDomainData[] domains = domainRequest.getAllConfiguredDomains();
	SMUserDomainData domainData = null;
	int i = 0;
	while (i < domains.length) {
	    domainData = domains[i];
	    String curDomain = domainData.getDomainName();
	    if (domain.equals(curDomain) ||
		(isDefaultDomain && curDomain.endsWith("defaultdomain"))) {
		break;
	    }
	    i++;
	}

	if (i == domains.length || domainData == null) {
	    throw new SMAPIException("Domain not found");
	}
	
	String domainRootUrl = domainData.getDomainRootUrl();
	
	Vector viewList = new Vector();
	String curUrl;
	viewList.addElement(domainRootUrl);
	
	
	// viewList grows while it is iterated, so nested "aview" targets are visited in breadth-first
	// order.
	for (i = 0; i < viewList.size(); i++) {
	    curUrl = (String)viewList.elementAt(i);
	    SMTopologyEntityInfo[] entities =
				getTopologyEntitiesInfo(curUrl);
	    
	    for (int j = 0; j < entities.length; j++) {
		if (entities[j].getPollType().equals("aview")) {
		    String nestedUrl = entities[j].getTargetUrl();
			// Add this new view url to the list
			if (!viewList.contains(nestedUrl)) {
			    viewList.addElement(nestedUrl);
			}
		} else if (entities[j].getPollType().equals("ahost")) {
		    if ((entities[j].getTargetUrl().startsWith(targetHostId1)) ||
			(entities[j].getTargetUrl().startsWith(targetHostId2))) {
			return entities[j];
		    }
		}
	    }
	}
	
	return null;
    }

    /**
     * Retrieves multiple topology entities' info.
     *
     * @param   baseUrl A topology MIB module SNMP URL or a topology view name.
     * @return	<code>SMTopologyEntityInfo</code> array
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public SMTopologyEntityInfo[] getTopologyEntitiesInfo(String baseUrl)
			throws SMAPIException {
	if (baseUrl == null) {
	    // With null, "Default Domain" is treated as a view name and looked up like any other name.
	    baseUrl = "Default Domain";
	}

	if (baseUrl.startsWith("snmp://") == false) {
	    String viewName = baseUrl;
	    baseUrl = null;

	    SMTopologyViewInfo[] tViewInfo = getTopologyViewInfo();

	    for (int i = 0; i < tViewInfo.length; i++) {
		if (tViewInfo[i].getName().equals(viewName)) {
		    // A view name resolves to topoBaseUrl + "mod/" + modspec of the first view with that
		    // exact name.
		    baseUrl = topoBaseUrl + "mod/" + tViewInfo[i].getModSpec();
		    break;
		}
	    }
	    
	    // An unknown view name yields an empty array rather than an exception.
	    if (baseUrl == null) {
		// no view with this name
		return new SMTopologyEntityInfo[0];
	    }
	}

        // Seven parallel columns, where index k in every list is the same entity. Each list must
        // be at least as long as names.
        String[] urls = new String[7];
        String svcUrl = baseUrl + "/entityInfoTable/entityInfoEntry/";

	// create a set of URLs
	urls[0] = svcUrl + "entity";
	urls[1] = svcUrl + "entityHostname";
	urls[2] = svcUrl + "entityIpAddress";
	urls[3] = svcUrl + "entityPollType";
	urls[4] = svcUrl + "entityTrapDest";
	urls[5] = svcUrl + "entityEventDest";
	urls[6] = svcUrl + "entityTargetUrl";

	StObject[][] mnamev = handle.getURLValue(urls);
	SMTopologyEntityInfo[] retInfo = null;

	Vector names = new Vector();
	Vector hostnames = new Vector();
	Vector ipAddress = new Vector();
	Vector pollTypes = new Vector();
	Vector trapDests = new Vector();
	Vector eventDests = new Vector();
	Vector targetUrls = new Vector();

	UcListUtil.decomposeList(mnamev[0][0].toString(), names);
	UcListUtil.decomposeList(mnamev[1][0].toString(), hostnames);
	UcListUtil.decomposeList(mnamev[2][0].toString(), ipAddress);
	UcListUtil.decomposeList(mnamev[3][0].toString(), pollTypes);
	UcListUtil.decomposeList(mnamev[4][0].toString(), trapDests);
	UcListUtil.decomposeList(mnamev[5][0].toString(), eventDests);
	UcListUtil.decomposeList(mnamev[6][0].toString(), targetUrls);

	retInfo = new SMTopologyEntityInfo[names.size()];
	for (int k = 0; k < names.size(); k++) {
	    // baseUrl passed here is the resolved snmp URL, even when the caller gave a view name.
	    retInfo[k] = new SMTopologyEntityInfo(
			(String)(names.elementAt(k)),
			(String)(hostnames.elementAt(k)),
			(String)(ipAddress.elementAt(k)),
			(String)(pollTypes.elementAt(k)),
			(String)(trapDests.elementAt(k)),
			(String)(eventDests.elementAt(k)),
			baseUrl,
			(String)(targetUrls.elementAt(k)));
	}

	return retInfo;
    }

    /**
     * Modifies the given adornments to the specified values.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	An array of adornments to be modified.
     * @param   arg1	An array of new values corresponding to
     *			<code>arg0</code>.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void modifyAdornmentConfigurations(String baseUrl, String[] arg0, String[] arg1)
		throws SMAPIException {
	int idx;
        String[] urls = new String[1];

        urls[0] = buildMibUrl(baseUrl, "adornmentModifier#0");

	StObject[][] newValue = new StObject[1][1];
        StringBuffer buffer = new StringBuffer();

	for (idx = 0; idx < arg0.length; idx++) {
	    StringBuffer sb = new StringBuffer();

	    UcListUtil.appendElement(sb, arg0[idx]);
	    // Rows are positional: name, x, y, text. An empty element leaves that field unchanged. A
	    // value to apply is prefixed with "!", so "!" alone sets an empty text while "" keeps the
	    // old one.
	    UcListUtil.appendElement(sb, "");	    // do not modify x
	    UcListUtil.appendElement(sb, "");	    // do not modify y
	    UcListUtil.appendElement(sb, "!"+arg1[idx]);

	    UcListUtil.appendElement(buffer, sb.toString());
	}

	newValue[0][0] = new StString(buffer.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidAdornmentModifyReturn"));
	}

	if (value[0][0].toString().compareTo("updateok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.AdornmentModificationFailed"));
	}
    }

    /**
     * Modifies the specified entity's info fields.  A <code>null</code> field
     * is left unchanged.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param	arg0	    The entity URL.
     * @param	arg1	    The entity name.
     * @param	arg2	    The entity full description.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void modifyEntityDetailInfo(String baseUrl, String arg0,
					String arg1, String arg2,
					String arg3, String arg4,
					String arg5, String arg6,
					String arg7, Boolean arg8,
					String arg9, String arg10,
					String arg11, String arg12,
					String arg13, String arg14,
					String arg15, String arg16,
					String arg17, String arg18)
			throws SMAPIException {
        String[] urls = new String[1];

        urls[0] = buildMibUrl(baseUrl, "entityDetailModifier#0");

	StObject[][] newValue = new StObject[1][1];

        StringBuffer buffer = new StringBuffer();

	UcListUtil.appendElement(buffer, arg0);
	// A null argument becomes "" and leaves the field unchanged. A non-null one is sent as "!"
	// plus the value, so an empty string is sent as "!" and clears the field. Only name and
	// description go through the ASCII conversion.
	UcListUtil.appendElement(buffer, arg1 != null ? "!"+UcListUtil.UnicodeToAscii(arg1) : "");
	UcListUtil.appendElement(buffer, arg2 != null ? "!"+UcListUtil.UnicodeToAscii(arg2) : "");
	UcListUtil.appendElement(buffer, arg3 != null ? "!"+arg3 : "");
	UcListUtil.appendElement(buffer, arg4 != null ? "!"+arg4 : "");
	UcListUtil.appendElement(buffer, arg5 != null ? "!"+arg5 : "");
	UcListUtil.appendElement(buffer, arg6 != null ? "!"+arg6 : "");
	UcListUtil.appendElement(buffer, arg7 != null ? "!"+arg7 : "");
	// A Boolean is sent through string concatenation, so TRUE becomes "!true" and null leaves the
	// field unchanged.
	UcListUtil.appendElement(buffer, arg8 != null ? "!"+arg8 : "");
	UcListUtil.appendElement(buffer, arg9 != null ? "!"+arg9 : "");
	UcListUtil.appendElement(buffer, arg10 != null ? "!"+arg10 : "");
	UcListUtil.appendElement(buffer, arg11 != null ? "!"+arg11 : "");
	UcListUtil.appendElement(buffer, arg12 != null ? "!"+arg12 : "");
	UcListUtil.appendElement(buffer, arg13 != null ? "!"+arg13 : "");
	UcListUtil.appendElement(buffer, arg14 != null ? "!"+arg14 : "");
	UcListUtil.appendElement(buffer, arg15 != null ? "!"+arg15 : "");
	UcListUtil.appendElement(buffer, arg16 != null ? "!"+arg16 : "");
	UcListUtil.appendElement(buffer, arg17 != null ? "!"+arg17 : "");
	UcListUtil.appendElement(buffer, arg18 != null ? "!"+arg18 : "");

	newValue[0][0] = new StString(buffer.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidEntityModifyReturn"));
	}

	if (value[0][0].toString().compareTo("updateok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.EntityModificationFailed"));
	}
    }

    /**
     * Modifies multiple entities in the given view.  A <code>null</code>
     * array or element is left unchanged.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param	arg0	    The entity URLs.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void modifyEntityViewInfo(String baseUrl, String[] arg0, String[] arg1, String[] arg2,
					String[] arg3, Boolean[] arg4)
			throws SMAPIException {
	int idx;
        String[] urls = new String[1];

        urls[0] = buildMibUrl(baseUrl, "entityViewModifier#0");

	StObject[][] newValue = new StObject[1][1];

        StringBuffer buffer = new StringBuffer();

	for (idx = 0; idx < arg0.length; idx++) {
	    StringBuffer sb = new StringBuffer();

	    UcListUtil.appendElement(sb, arg0[idx]);
	    // Rows for entityViewModifier have seven positions: entity, x, y, then four view fields.
	    // This method leaves x and y empty so only the last four change. moveEntities fills x and
	    // y and leaves the last four empty.
	    UcListUtil.appendElement(sb, "");
	    UcListUtil.appendElement(sb, "");
	    // arg0 sets the row count. Each of arg1..arg4 may be null as a whole, but a non-null one
	    // must be at least as long as arg0.
	    UcListUtil.appendElement(sb, (arg1 != null && arg1[idx] != null) ?
			"!"+UcListUtil.UnicodeToAscii(arg1[idx]) : "");
	    UcListUtil.appendElement(sb, (arg2 != null && arg2[idx] != null) ?
			"!"+arg2[idx] : "");
	    UcListUtil.appendElement(sb, (arg3 != null && arg3[idx] != null) ?
			"!"+arg3[idx] : "");
	    UcListUtil.appendElement(sb, (arg4 != null && arg4[idx] != null) ?
			"!"+arg4[idx] : "");

	    UcListUtil.appendElement(buffer, sb.toString());
	}

	// no need to use shadow in here
	newValue[0][0] = new StString(buffer.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidEntityModifyReturn"));
	}

	if (value[0][0].toString().compareTo("updateok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.EntityModificationFailed"));
	}

    }

    /**
     * Moves the given adornments to the specified locations in a given view.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	The list of adornments to be moved.
     * @param   arg1	The x coordinate list for the given adornments.
     * @param   arg2	The y coordinate list for the given adornments.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void moveAdornments(String baseUrl, String[] arg0, int[] arg1, int[] arg2)
		throws SMAPIException {
	int idx;
        String[] urls = new String[1];

        // moveAdornments shares adornmentModifier with modifyAdornmentConfigurations. Here x and y
        // are set and the text is left unchanged.
        urls[0] = buildMibUrl(baseUrl, "adornmentModifier#0");

	StObject[][] newValue = new StObject[1][1];

        StringBuffer buffer = new StringBuffer();

	for (idx = 0; idx < arg0.length; idx++) {
	    StringBuffer sb = new StringBuffer();

	    UcListUtil.appendElement(sb, arg0[idx]);
	    // Coordinates go as "!" plus decimal text, so 120 becomes "!120".
	    UcListUtil.appendElement(sb, "!"+arg1[idx]);
	    UcListUtil.appendElement(sb, "!"+arg2[idx]);
	    UcListUtil.appendElement(sb, "");

	    UcListUtil.appendElement(buffer, sb.toString());
	}

	newValue[0][0] = new StString(buffer.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(
			rbundle.getString("TopologyRequest.InvalidAdornmentMoveReturn"));
	}

	if (value[0][0].toString().compareTo("updateok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.AdornmentMoveFailed"));
	}
    }

    /**
     * Moves multiple entities to the specified locations in the given view.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	The entity name array.
     * @param   arg1	The x coordinates.
     * @param   arg2	The y coordinates.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void moveEntities(String baseUrl, String[] arg0, int[] arg1, int[] arg2)
		throws SMAPIException {
	int idx;
        String[] urls = new String[1];

        urls[0] = buildMibUrl(baseUrl, "entityViewModifier#0");

	StObject[][] newValue = new StObject[1][1];

        StringBuffer buffer = new StringBuffer();

	for (idx = 0; idx < arg0.length; idx++) {
	    StringBuffer sb = new StringBuffer();

	    UcListUtil.appendElement(sb, arg0[idx]);
	    UcListUtil.appendElement(sb, "!"+arg1[idx]);
	    UcListUtil.appendElement(sb, "!"+arg2[idx]);
	    UcListUtil.appendElement(sb, "");
	    UcListUtil.appendElement(sb, "");
	    UcListUtil.appendElement(sb, "");
	    UcListUtil.appendElement(sb, "");

	    UcListUtil.appendElement(buffer, sb.toString());
	}

	newValue[0][0] = new StString(buffer.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidEntityMoveReturn"));
	}

	if (value[0][0].toString().compareTo("updateok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.EntityMoveFailed"));
	}
    }

    /**
     * Pastes multiple array elements into the given view.
     *
     * @param   baseUrl	    A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    Paste source reference; <code>null</code> means copy.
     * @param   arg1	    The <code>SMTopologyEntityData</code> array to be pasted.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public void pasteElements(String baseUrl, String arg0,
			      SMTopologyEntityData[] arg1)
		throws SMAPIException, SMTopologyException {
	// A null source pastes as a copy; a given source pastes as a cut.
	pasteElements(baseUrl, arg0, arg1, arg0 == null);
    }

    /**
     * Pastes multiple array elements into the given view, API for controlling
     * copy or cut behavior.
     *
     * @param   baseUrl	    A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    Paste source reference.
     * @param   arg1	    The <code>SMTopologyEntityData</code> array to be pasted.
     * @param	arg2	    <code>true</code> to copy, <code>false</code> to cut.
     * @exception   SMAPIException  if a general error has occurred.
     * @exception   SMTopologyException  if a topology-specific error has occurred.
     *
     */
    public void pasteElements(String baseUrl, String arg0, SMTopologyEntityData[] arg1, boolean arg2)
		throws SMAPIException, SMTopologyException {
	int idx;
        String[] urls = new String[1];

        urls[0] = buildMibUrl(baseUrl, "elementPaster#0");

	StObject[][] newValue = new StObject[1][1];

        StringBuffer buffer = new StringBuffer();

	// Paste value layout: source reference (or ""), "copy" or "cut", the list of element records,
	// then a trailing empty element.
	UcListUtil.appendElement(buffer, arg0 != null ? arg0 : "");
	UcListUtil.appendElement(buffer, arg2 ? "copy": "cut");

	StringBuffer buf = new StringBuffer();

        for (idx = 0; idx < arg1.length; idx++) {
	    StringBuffer sb = new StringBuffer();

	    SMTopologyEntityData child = arg1[idx];

	    StObject[][] sysInfo = null;
	    // Poll types starting with "a" ("ahost", "aview") trigger two extra reads from the
	    // element's target. Their results are appended as two extra fields, so a record has 19
	    // fields, or 21 for these types.
	    boolean readInfoRequest = child.getPollType().startsWith("a");
	    if (readInfoRequest) {
		String[] hostUrls = new String[2];

		UcURL url = new UcURL(child.getTargetUrl());
		// Only the target's scheme, host and port are kept. The OS info path replaces whatever
		// path the target URL had.
		hostUrls[0] = url.getScheme() + "://" + url.getHost() + ":" +
			    url.getPort() + "/sym/base/info/system/os#0";
		hostUrls[1] = SMRawDataRequest.buildShadowURL(child.getTargetUrl(), "topologydetail", null);
		sysInfo = handle.getURLValue(hostUrls);
		if (sysInfo == null || sysInfo.length != 2) {
		    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidTopologyInfoReturn"));
		}
	    }

            // entity id, type
            UcListUtil.appendElement(sb, child.getEntityId());
            UcListUtil.appendElement(sb, child.getXCoord());
            UcListUtil.appendElement(sb, child.getYCoord());
            UcListUtil.appendElement(sb, UcListUtil.UnicodeToAscii(child.getDesc()));
            UcListUtil.appendElement(sb, UcListUtil.UnicodeToAscii(child.getFullDesc()));
            UcListUtil.appendElement(sb, child.getHostName());
            UcListUtil.appendElement(sb, child.getIpAddr());
            UcListUtil.appendElement(sb, child.getNetmask());
            UcListUtil.appendElement(sb, child.getArch());
            UcListUtil.appendElement(sb, child.getFamily());
            UcListUtil.appendElement(sb, child.getType());
            UcListUtil.appendElement(sb, child.getConfig());
            UcListUtil.appendElement(sb, child.getIsPoll());
            UcListUtil.appendElement(sb, child.getPollType());
            UcListUtil.appendElement(sb, child.getReadInfo());
            UcListUtil.appendElement(sb, child.getWriteInfo());
            UcListUtil.appendElement(sb, child.getTargetHost());
            UcListUtil.appendElement(sb, child.getTargetIP());
            UcListUtil.appendElement(sb, child.getTargetUrl());

	    if (readInfoRequest) {
		// append sys info
		UcListUtil.appendElement(sb, sysInfo[0][0].toString());
		UcListUtil.appendElement(sb, sysInfo[1][0].toString());
	    }

	    UcListUtil.appendElement(buf, sb.toString());
	}

	UcListUtil.appendElement(buffer, buf.toString());
	UcListUtil.appendElement(buffer, "");

	newValue[0][0] = new StString(buffer.toString());

	// set new value
	StObject[][] value = handle.setURLValue(urls, newValue);

	// decompose
	if (value == null || value.length != 1) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidPasteInfoReturn"));
	}

	// Specific paste failures are checked before "pasteok". Each one maps to its own
	// SMTopologyException code, and any other reply becomes a plain SMAPIException.
	if (value[0][0].toString().compareTo("pastecircular") == 0) {
	    throw new SMTopologyException(1,
			rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}

	if (value[0][0].toString().compareTo("pastemax") == 0) {
	    throw new SMTopologyException(5,
			rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}

	if (value[0][0].toString().compareTo("pastelicense") == 0) {
	    throw new SMTopologyException(6,
			rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}

	if (value[0][0].toString().compareTo("pastecutunknown") == 0) {
	    throw new SMTopologyException(3,
			rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}

	if (value[0][0].toString().compareTo("pastecutnoaccess") == 0) {
	    throw new SMTopologyException(4,
			rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}

	if (value[0][0].toString().compareTo("pastedeadref") == 0) {
	    throw new SMTopologyException(7,
			rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}

	if (value[0][0].toString().compareTo("pasteok") != 0) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.ElementPasteFailed"));
	}
    }

    /**
     * Retrieves results from a topology search.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The search string.
     * @param   arg1	    The returned container of topology views and subviews in
     *		            the search result.
     * @param   arg2	    The returned container of hierarchical views in the
     *		            search result.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void topologySearch(String baseUrl, String arg0, Vector arg1, Vector arg2)
		throws SMAPIException {
	String[] urls = new String[1];

        urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologysearch", null);

	doTopologySearch(urls, arg0, arg1, arg2);
    }

    /**
     * Retrieves results by host-name from a topology search.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The search string.
     * @param   arg1	    The returned container of topology views and subviews in
     *		            the search result.
     * @param   arg2	    The returned container of hierarchical views in the
     *		            search result.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */

    public void topologySearchByHost(String baseUrl, String arg0, Vector arg1, Vector arg2)
		throws SMAPIException {
	// A null or empty pattern falls back to the plain search. A null pattern is then rejected in
	// doTopologySearch.
	if (arg0 == null || arg0 == "") {
	    topologySearch(baseUrl, arg0, arg1, arg2);
	    return;
	}

	String[] urls = new String[1];

        urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologysearchhost", null);
	if (isTopologyAgentInIPMode == null) {
	    isTopologyAgentInIPMode = new Boolean(isTopologyAgentInIPMode());
	}
	// In IP mode the search string sent is the resolved address of arg0, not the name given.
	if (isTopologyAgentInIPMode.booleanValue()) {
            String ipAddr = arg0;
	    try {
                ipAddr = handle.getIPAddress(arg0);
	    } catch (Exception e) {
		throw new SMAPIException(e.getMessage());
	    }
	    doTopologySearch(urls, ipAddr, arg1, arg2);
	} else {
	    doTopologySearch(urls, arg0, arg1, arg2);
	}
    }

    /*
     * If topology agent is running in IP mode, it returns true.
     * Otherwise, it returns false (for name mode).
     */
    private boolean isTopologyAgentInIPMode() {
	// The mode is inferred from the topology agent's own trap address.
	String[] topoInSNMPURL = new String[] {
				   handle.getTopologyBaseURL() + 
				       "sym/base/info/system/trapaddr#0"
	};

	StObject[][] value;
	try {
	    // An unreachable address falls back to name mode.
	    value = handle.getURLValue(topoInSNMPURL);
	} catch (SMAPIException e) {
	    // can't find the host address for this topology host.
	    return false;
	}

	if (value != null && value.length == 1) {
	    String trapDestName = ((StString)value[0][0]).toString();
	    // The trap address may carry ":port". Only the part before the first colon is tested, and
	    // a leading colon leaves the whole string tested.
	    int index = trapDestName.indexOf(":");
	    if (index > 0) {
		return isIPAddress(trapDestName.substring(0, index));
	    } else {
		return isIPAddress(trapDestName);
	    }
	}
	return false;
    }

    /**
     * Accepts any non-empty run of dot-separated decimal tokens, each 0..255. The token count is
     * not checked, and StringTokenizer skips empty tokens between dots.
     */
    private boolean isIPAddress(String str) {
	StringTokenizer strtk = new StringTokenizer(str, "."); 
	
	// An empty string, or one made only of dots, has no tokens and is rejected.
	if (strtk.countTokens() == 0) {
	    return false;
	}

	while (strtk.hasMoreTokens()) {
            int k = 0;
	    try {
		k = Integer.parseInt(strtk.nextToken());
	    } catch (Exception e) {
		return false;
	    }
	    if (k < 0 || k > 255) { // 8 bits max
		return false;
	    }
	}
	return true;
    }

    /**
     * Retrieves topology search host data.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The search string for a host
     * @return	<code>SMHierarchyViewData</code> for the host, or <code>null</code>
     *	if it was not found.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public SMHierarchyViewData topologySearchHost(String baseUrl, String arg0)
		throws SMAPIException {
	SMHierarchyViewData retHierView = null;

	if (arg0 == null || arg0 == "") {
	    return retHierView;
	}

        Vector realRoot = new Vector();
	Vector views = new Vector();
	Vector hierViews = new Vector();
	// views and hierViews accumulate across calls, and the first topology hit found is returned.
	do {
	    // search the given view
	    topologySearch(baseUrl, arg0, views, hierViews);

	    // if hosts found in topology modules, return first data
	    if (views != null && views.size() > 0) {
		return (SMHierarchyViewData)(views.elementAt(0));
	    }

	    // got hierarchical node, check for topology subnets
	    Vector newHierViewArray = hierViews;
	    // Sub-search results are appended to the same Vector being iterated, so nested
	    // hierarchical nodes are also searched in turn.
	    for (int k = 0; k < newHierViewArray.size(); k++) {
		String newHierUrl = ((SMHierarchyViewData)(newHierViewArray.
							 elementAt(k))).
							   getTargetUrl();

		// Only hierarchical nodes whose URL contains "topology+" after its first character are
		// searched.
		if (newHierUrl.indexOf("topology+") > 0) {
		    Vector subHierViews = new Vector();
		    topologySearch(newHierUrl, arg0, views, subHierViews);
		    if (views != null && views.size() > 0) {
			return (SMHierarchyViewData)(views.elementAt(0));
		    }

		    if (subHierViews != null) {
			newHierViewArray.addAll(subHierViews);
		    }
		}
	    }

	    break;

	} while (true);

	return null;	// even hierarchical host is not found
    }

    /**
     * Sub-routine of topologySearchxx
     *
     */
    private void doTopologySearch(String[] urls, String arg0, Vector arg1, Vector arg2)
		throws SMAPIException {
	if (arg0 == null) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchPattern"));
	}

	StObject[][] newValue = new StObject[1][1];

	// The pattern is sent ASCII-encoded.
	newValue[0][0] = new StString(UcListUtil.UnicodeToAscii(arg0));

	StObject[][] value = handle.setURLValue(urls, newValue);

	if (value == null || value.length != 1) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchInfoReturn"));
	}

	Vector viewArray = null;
	Vector nodeArray = new Vector();
	// The reply must split into exactly two lists: topology views, then hierarchical views.
	if (UcListUtil.decomposeList(value[0][0].toString(), nodeArray) == false ||
	    nodeArray.size() != 2) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchReturnInfo") +
						 " " + value[0][0].toString());
	}

	//
	// 1st element contains: topology view array of searched item
	//
	viewArray = new Vector();

	UcListUtil.decomposeList((String)(nodeArray.elementAt(0)), viewArray);
	for (int k = 0; k < viewArray.size(); k++) {
	    String itemInfo = (String)(viewArray.elementAt(k));
	    SMHierarchyViewData viewData = SMHierarchyTxltr.txlateHierView(resourceAcc,
					    itemInfo, "", locale);
	    if (viewData != null) {
		// Results are appended to the caller's Vectors without clearing them. Entries that fail
		// translation are dropped.
		arg1.addElement(viewData);
	    }
	}

	//
	// 2nd element contains: hierarchical view array
	//
	Vector hierViewArray = new Vector();

	UcListUtil.decomposeList((String)(nodeArray.elementAt(1)), hierViewArray);
	for (int k = 0; k < hierViewArray.size(); k++) {
	    String item = (String)(hierViewArray.elementAt(k));
	    SMHierarchyViewData hierViewData = SMHierarchyTxltr.txlateHierView(resourceAcc,
					    item, "", locale);
	    if (hierViewData != null) {
		arg2.addElement(hierViewData);
	    }
	}
    }

    /**
     * Retrieves hosts and alarms from topology_Alarm search.
     *
     * @param   baseUrl     A topology MIB module SNMP URL.
     *                      Use a URL from a topology module to retrieve this data.
     * @param   arg0	    The search string.
     * @param   arg1	    The returned container of <code>SMTopologyEntityViewData</code>, alarm id,
     *			    <code>SMAlarmStatusData</code> and host url in the search result.
     * @param   arg2	    The returned Vector of <code>SMHierarchyViewData</code> that may
     *		            contain specified host or alarm search.
     * @exception   SMAPIException  if a general error has occurred.
     *
     */
    public void topologyAlarmSearch(String baseUrl, String arg0, Vector arg1, Vector arg2)
		throws SMAPIException {
	if (arg0 == null) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchPattern"));
	}

	//
	// Query service to return all view info and all relevant alarm info
	// for entity in current level of topology view.
	//
	String[] urls = new String[1];
        urls[0] = SMRawDataRequest.buildShadowURL(baseUrl, "topologyalarms", null);

	StObject[][] newValue = new StObject[1][1];
	// The pattern is sent as given, without the ASCII conversion doTopologySearch applies.
	newValue[0][0] = new StString(arg0);

	StObject[][] value = handle.setURLValue(urls, newValue);

	//
	//  decompose the result and check for error:
	//     <viewArray> <hierArray>
	//
	if (value == null || value.length != 1) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchInfoReturn"));
	}

	Vector viewArray = null;
	Vector nodeArray = new Vector();
	if (UcListUtil.decomposeList(value[0][0].toString(), nodeArray) == false ||
	    nodeArray.size() != 2) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchReturnInfo") +
						 " " + value[0][0].toString());
	}

	//
	// 1st element contains: topology view array (host, family, alarm)
	//
	viewArray = new Vector();

	if (UcListUtil.decomposeList((String)(nodeArray.elementAt(0)), viewArray) == false) {
	    throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchReturnInfo") +
						 " " + value[0][0].toString());
	}

	for (int k = 0; k < viewArray.size(); k++) {
	    // info = host data, alarm inst, alarm status, host url
	    Vector hostInfoVec = new Vector();
	    UcListUtil.decomposeList((String)(viewArray.elementAt(k)), hostInfoVec);
	    // Each hit has four parts: host data list, alarm instance, alarm status text, host URL.
	    if (hostInfoVec.size() != 4) {
		throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchReturnInfo") +
							 " " + value[0][0].toString());
	    }

	    Vector hostData = new Vector();
	    UcListUtil.decomposeList((String)(hostInfoVec.elementAt(0)), hostData);
	    String alarmInst = (String)(hostInfoVec.elementAt(1));
	    SMAlarmStatusData hostStatus = SMAlarmStatusData.buildStatusData(null,
				(String)(hostInfoVec.elementAt(2)), "topology");
	    String hostUrl = (String)(hostInfoVec.elementAt(3));

	    // Host data layout: 0 id, 1 graph level, 2 bar level, 3 name key, 4 and 8 select images
	    // and commands, 7 poll flag, and 5, 6, 9, 10 are passed through.
	    if (hostData.size() != 11) {
		throw new SMAPIException(rbundle.getString("TopologyRequest.InvalidSearchReturnInfo") +
							 " " + value[0][0].toString());
	    }

	    String entityName = localizeName((String)(hostData.elementAt(3)), locale);
	    String graphValue = (String)(hostData.elementAt(1));
	    String barValue = (String)(hostData.elementAt(2));
	    // Levels stay at Integer.MAX_VALUE when empty or unparsable. If only the bar value fails,
	    // the graph value already parsed is kept.
	    int varGraphLevel = Integer.MAX_VALUE;
	    int barGraphLevel = Integer.MAX_VALUE;

	    //
	    // try to get the light value from configured info
	    //
	    try {
		if (graphValue != null && graphValue.length() != 0) {
		    varGraphLevel = Integer.parseInt(graphValue);
		}

		if (barValue != null && barValue.length() != 0) {
		    barGraphLevel = Integer.parseInt(barValue);
		}
	    } catch (Exception e) {
		// keep the defaults in case of error
	    }

	    SMFamilyImages images = resourceAcc.getFamilyImages((String)(hostData.elementAt(4)),
						   (String)(hostData.elementAt(8)));
	    SMFamilyCommands commands = resourceAcc.getFamilyCommands((String)(hostData.elementAt(4)),
                                                                      (String)(hostData.elementAt(8)));
	    // Polling is on only when the flag's first character is a lowercase 't'.
	    boolean isPoll = ((String)(hostData.elementAt(7))).charAt(0) == 't';
	    SMTopologyEntityViewData teViewData =
				new SMTopologyEntityViewData(
					(String)(hostData.elementAt(0)),
					entityName,
					varGraphLevel, // graph lights
					barGraphLevel, // bar graph lights
					images,
					commands,
					(String)(hostData.elementAt(5)),
					(String)(hostData.elementAt(6)),
					isPoll,
					(String)(hostData.elementAt(9)),
					(String)(hostData.elementAt(10)));

	    // A hit is added only when instance, status and URL are non-null. Each entry is a
	    // four-element Vector in the order view data, alarm instance, status, host URL.
	    if (teViewData != null && hostStatus != null &&
		hostUrl != null && alarmInst != null) {
		Vector hostArray = new Vector();
		hostArray.addElement(teViewData);
		hostArray.addElement(alarmInst);
		hostArray.addElement(hostStatus);
		hostArray.addElement(hostUrl);
		arg1.addElement(hostArray);
	    }
	}

	//
	// 2nd element contains: hierarchical view array
	//
	Vector hierViewArray = new Vector();

	UcListUtil.decomposeList((String)(nodeArray.elementAt(1)), hierViewArray);
	for (int k = 0; k < hierViewArray.size(); k++) {
	    String item = (String)(hierViewArray.elementAt(k));
	    SMHierarchyViewData hierViewData = SMHierarchyTxltr.txlateHierView(resourceAcc,
					    item, "", locale);
	    if (hierViewData != null) {
		arg2.addElement(hierViewData);
	    }
	}
    }

    /**
     * Localizing name.
     *
     */
    static String localizeName(String name, Locale locale) {
	String retName;

	// A default-domain key followed by "[" is translated without its bracketed suffix, then the
	// suffix is re-added. For example "...defaultdomain[2]" becomes the translated key plus "[2]".
	if (name.startsWith("base.console.ConsoleTopology:domain.defaultdomain" + "[")) {
	    // keep the bracketed suffix as is
	    String suffix = name.substring(name.indexOf("["));

	    retName =
		     UcInternationalizer.translateKey(
				     locale,
				     "base.console.ConsoleTopology:domain.defaultdomain") +
				 suffix;
	} else {
	    retName = UcInternationalizer.translateKey(locale, name);
	}

	// The translated text is converted from its ASCII form back to Unicode.
	return UcListUtil.AsciiToUnicode(retName);
    }
}
