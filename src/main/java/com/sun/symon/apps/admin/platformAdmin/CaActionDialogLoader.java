/*
 * Opens the platform administration dialog that matches an action string, as a Runnable meant to
 * run on its own thread. run reads the current context popup event from the CaPlatformAdmin and
 * derives set and status column values for the selected row. It wraps those values in a
 * CaActionContext and picks one branch by matching the action name. Most branches read parameter
 * names from the CaDefaultActionMapper, copy cell values from the selected row, fetch status
 * values through SMRawDataRequest URLs built from the event's host, port and module, and pass the
 * split results to the dialog before showing it. The domainadmin branch instead calls
 * doDomainCheck and then either launches host details or shows an error dialog.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaDefaultActionMapper;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.apps.admin.CaParameterObject;
import com.sun.symon.apps.details.HostdetailsBean;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.console.SMContextPopupEvent;
import com.sun.symon.base.client.console.SMUrlContext;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Implementation of a version of the platformAdmin action dialog loader.
 * This implementation runs in its own separate thread.
 */
class CaActionDialogLoader implements java.lang.Runnable {
    /**
     * Action name chosen from the menu; run matches most actions by case-sensitive substring and
     * matches setup_sc_network, setup_sc_loghosts and acl by exact equality.
     */
    String action;
    /**
     * Source of the context event, the action mapper and the raw data request used by run; run
     * casts the mapper to CaDefaultActionMapper, so a mapper of any other type raises
     * ClassCastException.
     */
    CaPlatformAdmin admin;
    boolean general;
    
    /**
     * Constructor to instantiate the action dialog loader.
     *
     * @param admin The parent platformAdmin class.
     * @param action The action string.
     */
    public CaActionDialogLoader(
			    CaPlatformAdmin admin,
			    String action
			    ) {
	// Only the two references are stored here; all data is fetched later inside run, so
	// construction makes no remote calls.
	this.action = action;
	this.admin=admin;
    }

    // when the context event is in the topology, we need to first check the
    // domain this host is in, so we can do domain admin.
    private boolean doDomainCheck(SMRawDataRequest rd, String targetURL) {
	// For each configured domain, searches the topology under the domain's root for targetURL.
	// Returns false as soon as fetching the domains or any search throws SMAPIException, and true
	// otherwise, so the result depends only on whether every request completes.
	SMUserDomainRequest mgr = new SMUserDomainRequest(rd);
	SMUserDomainData alldomains[] = null;
	Vector uHosts = new Vector();
	boolean nurl = true;
	Vector uproperties = new Vector();
	try {
	    alldomains = mgr.getAllConfiguredDomains();
	} catch (SMAPIException e) {
	    return false;
	}
	// A null domain array counts as nothing to check and returns true; an empty array also returns
	// true, because the loop below is skipped.
	if (alldomains == null) {
	    return true;
	}
	// One topology request is created here and reused for every domain.
	SMTopologyRequest tpm = new SMTopologyRequest(rd); 
	for (int i = 0; i < alldomains.length; i++) {
	    nurl = true;
	    // On the first pass nurl is true, so the domain root URL is searched. nurl is then false,
	    // and this method never adds anything to uHosts, so the body runs once per domain.
	    while (uHosts.size() > 0 || nurl) {
		String actualRoot = null;
		if (nurl) {
		    actualRoot = alldomains[i].getDomainRootUrl();
		    nurl = false;
		} else {
		    SMHierarchyViewData vroot = 
		      (SMHierarchyViewData)uHosts.elementAt(0);
		    actualRoot = vroot.getTargetUrl();
		}
		Vector outUHosts = new Vector();
		// search the topology below this root for the host
		try {
		    // Searches from actualRoot for targetURL with an empty property list; any
		    // SMAPIException ends the whole check with false and skips the remaining domains.
		    tpm.topologySearchByHost(
				    actualRoot,
				    targetURL, 
				    uproperties, 
				    outUHosts);
		} catch (SMAPIException f) {
		    return false;
		}
	    }
	}
	// Reached only when every domain search completed without an exception.
	return true;
    }

    /**
     * Implementation of the run method, which takes the information
     * provided by this constructor and instantiates the appropriate
     * dialog and displays it.  This method runs in its own thread.
     */
    public void run() {
	// The event is read from admin when the thread starts, so it reflects the popup that admin
	// holds at that moment; every branch takes the target URL, URL context, selected row and cell
	// values from it.
	SMContextPopupEvent contextEvent = admin.getContextEvent();

        // Get the targetURL for the row that was menu-selected, and
        // decompose off the last URL component (instance name).
        String instanceUrl = contextEvent.getTargetUrl();
        UcURL urlObject = new UcURL(instanceUrl);
        String instanceUrlPath = urlObject.getSubPath();
        // The instance name is the text after the last slash of the sub path: /a/b/row3 has its
        // last slash at index 4, giving row3. A path with no slash gives -1 + 1 = 0 and keeps the
        // whole path.
        String instanceName = instanceUrlPath.substring(
			    instanceUrlPath.lastIndexOf("/") + 1,
			    instanceUrlPath.length());

        // Create the context and action info objects and populate with
        // data obtained from context event, action and raw data requests.
        String setColumnValue = CaAdmin.replace(
                    contextEvent.getTargetUrl(),
                    instanceName,
                    ((CaDefaultActionMapper)admin.getMapper())
				    .getActionSetColumn());
        // Both column values come from CaAdmin.replace applied to the target URL and the instance
        // name; they differ only in the mapper column passed, the action set column above and the
        // action status column here.
        String statusColumnValue = CaAdmin.replace(
                    contextEvent.getTargetUrl(),
                    instanceName,
                    ((CaDefaultActionMapper)admin.getMapper())
				    .getActionStatusColumn());
        // The context holds a single CaActionInfo for this action, with the set and status column
        // values and null in the third slot; whichever dialog opens receives this same context.
        CaActionInfo[] tempInfo = new CaActionInfo[1];
        tempInfo[0] = new CaActionInfo(this.action,
                                setColumnValue,
                                null,
                                statusColumnValue);
        // This one raw data request from admin backs the action context; the remote calls below
        // fetch it again from admin.
        SMRawDataRequest rd = admin.getRawDataRequest();
        // Branches are tried in order and the first match wins. Matching is case-sensitive, so for
        // unAssign, indexOf("assign") gives -1 and the action reaches the unAssign branch. Any
        // action that contains lowercase assign is taken by the first branch. An action that
        // matches no branch opens nothing.
        CaActionContext context = new CaActionContext(tempInfo, rd);

        // Create the appropriate dialog based on the action type.
        if (this.action.indexOf("assign") != -1) {

            // construct lists of "assigned" and "unassigned" status from
            // the raw data request values fetched below.
            Vector availableCpuStatus = new Vector();
            // Both status lists start empty and go to CaPlatformAssign even when there are no
            // parameters or the fetch fails, so the dialog can receive empty lists.
            Vector availableTermStatus = new Vector();

            // get the parameter objects to be used later.
            CaParameterObject[] co =
                    ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		// Each of these first holds the request URL and is then replaced by the getURLValue
		// result.
		Vector availableCpuStatusV = new Vector();
		Vector availableTermStatusV = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		// Any exception here, including one from a parameter array that is too short, is
		// swallowed, and the status lists stay empty.
		try {

		    // create a partial url which we can append to to get instances
		    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
		    // build the urls for the cpu and terminal status
		    String cpuURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[0].name,
				co[1].name,
				"",
				"");
		    // CPU status uses parameters 0 and 1 and terminal status uses parameters 2 and 3, so
		    // the assign action needs at least four mapper parameters.
		    String termURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[2].name,
				co[3].name,
				"",
				"");
		    // Each request carries one URL, so a usable reply has exactly one element, which the
		    // checks below require.
		    availableCpuStatusV.addElement(cpuURL);
		    availableTermStatusV.addElement(termURL);

		    // getURLValue replaces the vector. Each reply element is expected to be a Vector whose
		    // first element holds the value text. If the CPU request throws, the terminal request
		    // is also skipped, because both share this try.
		    availableCpuStatusV = 
			admin.getRawDataRequest().getURLValue(availableCpuStatusV);

		    availableTermStatusV = 
			admin.getRawDataRequest().getURLValue(availableTermStatusV);
		} catch (Exception uex) {
		} 
		// try to fill in the data.
                if ((availableCpuStatusV != null) 
		  && (availableCpuStatusV.size() == 1)
		  && (availableCpuStatusV.elementAt(0) instanceof Vector)) {
		        // The first value of the single reply is split by UcListUtil.decomposeList into
		        // availableCpuStatus, which is the list the dialog receives.
		        UcListUtil.decomposeList(
                    		((Vector)availableCpuStatusV.elementAt(0)).elementAt(0).toString(),
                    	    availableCpuStatus);
		    // The vector is refilled with the split list, but the dialog is given
		    // availableCpuStatus directly.
		    availableCpuStatusV.removeAllElements();
		    availableCpuStatusV.addElement(availableCpuStatus);
		}
		if ((availableTermStatusV != null) 
		  && (availableTermStatusV.size() == 1)
		  && (availableTermStatusV.elementAt(0) instanceof Vector)) {
			// Terminal status is split the same way, whether or not the CPU reply was usable.
			UcListUtil.decomposeList(
                    		((Vector)availableTermStatusV.elementAt(0)).elementAt(0).toString(),
                    	    availableTermStatus);
		    availableTermStatusV.removeAllElements();
		    availableTermStatusV.addElement(availableTermStatus);
		}
	    }
            // The dialog is built after the fetch because the status lists are constructor
            // arguments; true is passed as the second argument, as in every branch except
            // keyswitch.
            CaPlatformAssign assignDialog = new CaPlatformAssign(
                        JOptionPane.getRootFrame(),
                        true,
                        context,
                        availableCpuStatus,
                        availableTermStatus
                        );
            assignDialog.show();

	} else if (this.action.indexOf("poweron") != -1) {
            // Here the dialog is built first and its status is set later through scStatus, so the
            // dialog is shown even when parameters are missing or the fetch fails.
            CaPlatformPowerOn powerOnDialog = new CaPlatformPowerOn(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                    ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		Vector tempResult = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    // Same base URL as in the assign branch; only parameters 0 and 1 are used to build
	    	    // the status URL.
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String cpuURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[0].name,
				co[1].name,
				"",
				"");
		    tempResult.addElement(cpuURL);
		    // The size check does not test the element type; a reply element that is not a Vector
		    // makes the cast throw, and the catch prints the error.
		    tempResult = 
		      admin.getRawDataRequest().getURLValue(tempResult);

                    // Retrieve the data from the raw data object.
                    // set the value inside the dialog.
              	    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			// scStatus is called only for a one-element reply, so after any failure the dialog
			// opens without status.
			powerOnDialog.scStatus(availableStatus);
		    }
		} catch(Exception ex) {ex.printStackTrace();}
	    }
	    ((Dialog)powerOnDialog).show();

	} else if (this.action.indexOf("poweroff") != -1) {
            // Power-off follows the power-on pattern: build the dialog, optionally fetch status
            // using parameters 0 and 1, then show.
            CaPlatformPowerOff powerOffDialog = new CaPlatformPowerOff(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		Vector tempResult = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String cpuURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[0].name,
				co[1].name,
				"",
				"");
		    tempResult.addElement(cpuURL);
		    tempResult = 
		     admin.getRawDataRequest().getURLValue(tempResult);

                    // Retrieve the data from the raw data object.
                    // set the value inside the dialog.
              	    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			powerOffDialog.scStatus(availableStatus);
		    }
		} catch(Exception ex) {ex.printStackTrace();}
	    }
	    ((Dialog)powerOffDialog).show();

	} else if (this.action.indexOf("unAssign") != -1) {
            // Unassign uses the same single status fetch from parameters 0 and 1 as power-on and
            // power-off.
            CaPlatformUnassign unassignDialog = 
		new CaPlatformUnassign(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		Vector tempResult = new Vector();
	        SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String cpuURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[0].name,
				co[1].name,
				"",
				"");
		    tempResult.addElement(cpuURL);
		    tempResult = 
		      admin.getRawDataRequest().getURLValue(tempResult);

                    // Retrieve the data from the raw data object.
                    // set the value inside the dialog.
              	    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			unassignDialog.scStatus(availableStatus);
		    }
		} catch(Exception ex) {ex.printStackTrace();}
	    }
	    ((Dialog)unassignDialog).show();
	} else if (this.action.indexOf("test") != -1) {
            CaPlatformTest testDialog = new CaPlatformTest(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    // first we get the current board name
	    if (co != null) {
                // In this branch parameter 0 names a column of the selected row, not part of a
                // URL. Its cell value becomes the CPU board name before the fetch, so it is set
                // even if the fetch fails. The status URL then uses parameters 1 and 2.
                String tempCurrentBoardName  = 
		   contextEvent.getCellValue(
				    contextEvent.getRow(), co[0].name);
		testDialog.setCPUBoardName(tempCurrentBoardName);

		Vector tempResult = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String cpuURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[1].name,
				co[2].name,
				"",
				"");
		    tempResult.addElement(cpuURL);
		    tempResult = 
		     admin.getRawDataRequest().getURLValue(tempResult);

                    // Retrieve the data from the raw data object.
                    // fill in the panel.
              	    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			testDialog.scStatus(availableStatus);
		    }
		} catch(Exception ex) {ex.printStackTrace();}
	    }
	    testDialog.show();
	} else if (this.action.indexOf("move") != -1) {
            CaPlatformMove moveDialog = new CaPlatformMove(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    // first we get the current state
	    if (co != null) {
                // Three cells of the selected row, named by parameters 0 to 2, are read before any
                // remote call. These lines are outside the try, so a parameter array that is too
                // short throws out of run.
                String tempCurrentBoardName  = 
		   contextEvent.getCellValue(
				    contextEvent.getRow(), co[0].name);

	        moveDialog.setSelectedBoard(tempCurrentBoardName);

		String currentBoard =  contextEvent.getCellValue(
				    contextEvent.getRow(), co[1].name);

		String currentPower =  contextEvent.getCellValue(
				    contextEvent.getRow(), co[2].name);

		// setCurrentState takes the board cell and the power cell, named by parameters 1 and 2.
		moveDialog.setCurrentState(currentBoard, currentPower);

		Vector tempResult = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    // All three URLs share parameter 3 and add parameter 4, 5 or 6, so the reply
	    	    // should hold three elements in that order.
	    	    String cpuURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[3].name,
				co[4].name,
				"",
				"");
		    tempResult.addElement(cpuURL);
		    String cpuEnablementURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[3].name,
				co[5].name,
				"",
				"");
		    tempResult.addElement(cpuEnablementURL); 
		    String domainIdURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[3].name,
				co[6].name,
				"",
				"");
		    tempResult.addElement(domainIdURL);
		    tempResult = 
		     admin.getRawDataRequest().getURLValue(tempResult);
		} catch(Exception ex) {tempResult = new Vector();}

                // Retrieve the data from the raw data object.
                // set the value inside the dialog.
                if ((tempResult!= null) && (tempResult.size() == 3)) {
                    // Only a reply of exactly three elements is split; the first value of each
                    // element becomes its own list, and tempResult is refilled in the same order.
                    // If the request threw, tempResult is an empty vector, and a reply of any
                    // other size is passed on unsplit.
                    Vector availableStatusAcl = new Vector();
                    Vector availableStatusAvl = new Vector();
                    Vector availableStatusDev = new Vector();
                    UcListUtil.decomposeList(
                    	((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                        availableStatusAcl);
                    UcListUtil.decomposeList(
                    	((Vector)tempResult.elementAt(1)).elementAt(0).toString(),
                        availableStatusAvl);
                    UcListUtil.decomposeList(
                    	((Vector)tempResult.elementAt(2)).elementAt(0).toString(),
                        availableStatusDev);
                    tempResult.removeAllElements();
                    tempResult.addElement(availableStatusAcl);
                    tempResult.addElement(availableStatusAvl);
                    tempResult.addElement(availableStatusDev);
		}
		// Parameter 7 names the row's board domain cell.
		String tempBoardDomain = 
				    contextEvent.getCellValue(
						    contextEvent.getRow(), co[7].name);
		// setDRModuleURL below joins parameter 8 with the board name minus its first character:
		// for a board name x12, substring(1, 3) gives 12. An empty or null board name throws
		// there, outside any try.
		moveDialog.setBoardDomain(tempBoardDomain);
		// set the result to move.
		moveDialog.setDialogData(tempResult);
		// now set the DR module url for this board.
		moveDialog.setDRModuleURL(co[8].name + 
			tempCurrentBoardName.substring(1, 
						    tempCurrentBoardName.length()));
		// now set the strings for sc id status
		moveDialog.setMappingStrings(co[9].name, co[9].value);
		// Parameters 9, 10 and 11 each pass a name and value pair to setMappingStrings, so the
		// move action needs at least twelve parameters.
		moveDialog.setMappingStrings(co[10].name, co[10].value);
		// set the ones for domain id
		moveDialog.setMappingStrings(co[11].name, co[11].value);
		// In this branch show is inside the parameter check, so without parameters no move dialog
		// appears.
		moveDialog.show();
	    }
	} else if (this.action.indexOf("fru") != -1) {
            CaPlatformFRU scDialog = 
		new CaPlatformFRU(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		// Parameter 0 names the row's board cell. Parameter 1 is used both to list the module's
		// properties and inside each property URL.
		String boardName = contextEvent.getCellValue(contextEvent.getRow(), co[0].name);
		String fruName = co[1].name;
	        SMUrlContext mainContext = contextEvent.getUrlContext();
		// need to get all possible properties from this module
		// then, for each one of those properties, we need to
		// get the data...
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");

		    Vector allProperties = new Vector();
		    SMManagedEntityRequest mgr = 
			new SMManagedEntityRequest(admin.getRawDataRequest());
		    try {
			// If listing the properties throws, the error is printed and allProperties stays an
			// empty vector, so the loop and setURLValue below are skipped.
			allProperties = mgr.getVisiblePropertyDataList(instURL, fruName);
		    } catch (Exception dex) {
			dex.printStackTrace();
		    }
		    Vector tempResult = new Vector();
		    // create the array for the values.
		    String shadow[] = new String[allProperties.size()];
		    // Both arrays have one row per property, so index i matches the i-th property, its
		    // shadow URL and its value URL.
		    StObject input2[][] = new StObject[allProperties.size()][1];
		    if ((allProperties == null) || (allProperties.size() == 0)) {
		    } else {
		 	for (int i = 0; i < allProperties.size(); i++) {
			    String oneURL = 
			    SMRawDataRequest.createURL(
		      		instURL,
		                fruName,
			    	((SMPropertyData)allProperties.elementAt(i)).getPropertyName(),
				"",
				"");
			    // Each property gets a shadow URL for the consoleHintKey hint and a value URL
			    // tagged with # and the board name; the hint input for each property is the string
			    // mediumDesc.
			    shadow[i] = SMRawDataRequest.buildShadowURL(oneURL, "consoleHintKey", null);
			    tempResult.addElement(oneURL + "#" + boardName);
			    // create the input object for setting the shadow hint.
			    input2[i][0] = new StString("mediumDesc");
			}
    			SMRawDataRequest score = admin.getRawDataRequest();
			// All hint values are set in one call. The output rows follow the order of shadow and
			// are passed to populateContents together with the fetched values.
			StObject output2[][] = score.setURLValue(shadow, input2);
			tempResult = 
			    admin.getRawDataRequest().getURLValue(tempResult);
		        scDialog.populateContents(output2, tempResult);
		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		// As with move, the FRU dialog is shown only when parameters exist; when there are no
		// properties it opens without populateContents having been called.
		scDialog.show();
	    }
	} else if ("setup_sc_network".equals(this.action)) {
            CaPlatformSCNetworkSetup scDialog = new CaPlatformSCNetworkSetup(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		// set the sc name!!!
	        scDialog.setSCName(
				    contextEvent.getCellValue(contextEvent.getRow(), co[0].name));
		// Parameters 0 to 6 name cells of the selected row that are copied into the dialog fields.
		// This branch does not read parameter 7, and the status URL uses parameters 8 and 9.
		scDialog.setTimeZone(
				    contextEvent.getCellValue(contextEvent.getRow(), co[1].name));
		scDialog.setIpAddress(
				    contextEvent.getCellValue(contextEvent.getRow(), co[2].name));
		scDialog.setNetworkMask(
				    contextEvent.getCellValue(contextEvent.getRow(), co[3].name));
		scDialog.setDefaultRouters(
				    contextEvent.getCellValue(contextEvent.getRow(), co[4].name));
		scDialog.setDNSDomainName(
				    contextEvent.getCellValue(contextEvent.getRow(), co[5].name));
		scDialog.setDNSResolvers(
				    contextEvent.getCellValue(contextEvent.getRow(), co[6].name));
		Vector tempResult = new Vector();
	        SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String scURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[8].name,
				co[9].name,
				"",
				"");
 		    tempResult.addElement(scURL);
		    tempResult = 
		    admin.getRawDataRequest().getURLValue(tempResult);
		    // now fill in the results.
                    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			scDialog.scStatus(availableStatus);
		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	    }
	    scDialog.show();
	} else if ("setup_sc_loghosts".equals(this.action)) {
            CaPlatformSCLoghostSetup scDialog = 
		new CaPlatformSCLoghostSetup(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		// set the sc name!!!
	        scDialog.setSCName(
				    contextEvent.getCellValue(contextEvent.getRow(), co[0].name));
		// Parameters 0 to 2 fill the name, trap hosts and syslog host from the row, and the status
		// URL uses parameters 3 and 4. Fetch errors in this branch are swallowed without being
		// printed.
		scDialog.setSNMPTrapHosts(
				    contextEvent.getCellValue(contextEvent.getRow(), co[1].name));
		scDialog.setSyslogHost(
				    contextEvent.getCellValue(contextEvent.getRow(), co[2].name));

		// get the status...
		Vector tempResult = new Vector();
	        SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String scURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[3].name,
				co[4].name,
				"",
				"");
 		    tempResult.addElement(scURL);
		    tempResult = 
		    admin.getRawDataRequest().getURLValue(tempResult);

		    // now set the status
                    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			scDialog.scStatus(availableStatus);
		    }
		} catch (Exception ex) {
		}
	    }
	    scDialog.show();
	} else if (this.action.indexOf("setup_domain_loghosts") != -1) {
            // Domain loghost setup works like the SC loghost branch, except that the first cell
            // sets the domain name and the action is matched by substring rather than equality.
            CaPlatformDomainLoghostSetup scDialog = new CaPlatformDomainLoghostSetup(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                  ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		// set the domain name!!!
	        scDialog.setDomainName(
				    contextEvent.getCellValue(contextEvent.getRow(), co[0].name));
		scDialog.setSNMPTrapHosts(
				    contextEvent.getCellValue(contextEvent.getRow(), co[1].name));
		scDialog.setSyslogHost(
				    contextEvent.getCellValue(contextEvent.getRow(), co[2].name));
		// get the status...
		Vector tempResult = new Vector();
	        SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String scURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[3].name,
				co[4].name,
				"",
				"");
 		    tempResult.addElement(scURL);
		    tempResult = 
		    admin.getRawDataRequest().getURLValue(tempResult);

		    // now set the status
                    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			scDialog.scStatus(availableStatus);
		    }
		} catch (Exception ex) {
		}
	    }
	    scDialog.show();
	} else if (this.action.indexOf("keyswitch") != -1) {
            // Keyswitch passes false as the second constructor argument, where every other dialog
            // here passes true.
            CaPlatformKeyswitch keySwitchDialog = new CaPlatformKeyswitch(
                        JOptionPane.getRootFrame(),
                        false,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                      ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {

                // Parameter 0 names the row cell that holds the current keyswitch position; the
                // occupant status URL uses parameters 1 and 2.
                String tempKeyswitch  = 
		   contextEvent.getCellValue(
				    contextEvent.getRow(), co[0].name);
		keySwitchDialog.setDefaultKeyswitchPosition(tempKeyswitch);

		Vector tempResult = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String occupantURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[1].name,
				co[2].name,
				"",
				"");
		    tempResult.addElement(occupantURL);
		    tempResult = 
		     admin.getRawDataRequest().getURLValue(tempResult);

                    // Retrieve the data from the raw data object.
                    // fill in the panel.
              	    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			keySwitchDialog.scStatus(availableStatus);
		    }
		} catch(Exception ex) {ex.printStackTrace();}
	    }
	    keySwitchDialog.show();
	} else if ("acl".equals(this.action)) {
            CaPlatformACL aclDialog = new CaPlatformACL(
                        JOptionPane.getRootFrame(),
                        true,
                        context
                        );
	    // get the parameter objects to be used later.
            CaParameterObject[] co =
                      ((CaDefaultActionMapper)admin.getMapper()).getActionParameters(this.action);

            // if the parameter array was found, fetch the data.
	    if (co != null) {
		// Parameters 0 and 1 name the cells listing slots in and not in the ACL; the status URL
		// uses parameters 2 and 3.
		String currentlyInACL = 
		   contextEvent.getCellValue(
				    contextEvent.getRow(), co[0].name);
		String currentlyNotInACL = 
		   contextEvent.getCellValue(
				    contextEvent.getRow(), co[1].name);

		Vector tempResult = new Vector();
		SMUrlContext mainContext = contextEvent.getUrlContext();
		try {
	    	    String instURL = 
		      SMRawDataRequest.createURL(
				    mainContext.getHost(),
				    mainContext.getAgentPort(),
				    mainContext.getModuleSpec(),
				    "",
				    "",
				    "",
				    "",
				    "");
	    	    String scURL = 
		      SMRawDataRequest.createURL(
		      		instURL,
		                co[2].name,
				co[3].name,
				"",
				"");
 		    tempResult.addElement(scURL);
		    tempResult = 
		      admin.getRawDataRequest().getURLValue(tempResult);
		    // now fill in the results.
                    if ((tempResult!= null) && (tempResult.size() == 1)) {
                	Vector availableStatus = new Vector();
                        UcListUtil.decomposeList(
                    		((Vector)tempResult.elementAt(0)).elementAt(0).toString(),
                    	    availableStatus);
                        tempResult.removeAllElements();
                        tempResult.addElement(availableStatus);
			aclDialog.scStatus(availableStatus);
		    }
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		Vector tempV = new Vector();
		// Slot lists are split on whitespace, the StringTokenizer default: a cell of 1 3 5 gives
		// the three entries 1, 3 and 5, and a null cell gives an empty list.
		if (currentlyInACL != null) {
		  StringTokenizer st = new StringTokenizer(currentlyInACL);
		  while (st.hasMoreTokens()) tempV.addElement(st.nextToken());
		}
	        aclDialog.setSlotsInACL(tempV);

		Vector tempV2 = new Vector();
		if (currentlyNotInACL != null) {
		  StringTokenizer st = new StringTokenizer(currentlyNotInACL);
		  while (st.hasMoreTokens()) tempV2.addElement(st.nextToken());
		}
	        aclDialog.setSlotsNotInACL(tempV2);
	    }
	    aclDialog.show();

	} else if (this.action.indexOf("domainadmin") != -1) {
	    // No dialog is created up front in this branch, and nothing happens if the mapper returns
	    // no parameters.
	    CaParameterObject[] co =
                      ((CaDefaultActionMapper)admin.getMapper())
				    .getActionParameters(this.action);
            if (co != null) {
		// Parameter 0 names the row cell holding the host URL, which is passed to both the
		// HostdetailsBean and the domain check.
		String targetURL = 
		   contextEvent.getCellValue(
				    contextEvent.getRow(), co[0].name);
		HostdetailsBean hostBean = new HostdetailsBean(
		    admin.getRawDataRequest(),
		    targetURL);
		// The exit action is set on the bean before any launch attempt.
		hostBean.setExitAction(admin, "hostdetailsFailExit", null);
		try {
		    // Host details are launched only when doDomainCheck returns true; when it returns
		    // false, an error dialog is shown instead.
		    if (doDomainCheck(admin.getRawDataRequest(), targetURL)) {
			hostBean.doLaunchHostdetails();
		    } else {
	    		// A temporary Frame owns the error dialog and is disposed once show returns.
	    		Frame errorOwner = new Frame();
	    		CaErrorDialog ederror = new CaErrorDialog(errorOwner, true,
				null, "Error");
			((Dialog)ederror).show();
			errorOwner.dispose();
		    }
		} catch (Exception eainitbean) {
		    // Any exception from the check or the launch is printed, and run then ends.
		    eainitbean.printStackTrace();
		} 
	    }
	}
    }
}
