package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class handles the responses from the SV Hierarchy URL from 
 * the SV proxy
 */
class SMHierarchyTxltr extends SMRawDataResponseAdapter {

	//requestor to send call backs to 
	private SMHierarchyResponse Requester;
	//pointer to resource access
	private SMResourceAccess ResourceAcc;
	//flag set to true when gathering the info for the starting hierarchy view object
	//which is the base of this entire hierarchy
	private boolean RootGet;
	//true when part of a SMTopologyRequest followed by subsequent child
	//requests to build the topology hierarchy
	private boolean FromTopology;

	private ResourceBundle rbundle;
	private Locale locale;

	private String BaseInfoUrl;
	private String BaseStatusUrl;

	//error messages
	private String invalidViewMsg = null;
	private String invalidViewRootMsg = null;
	private String invalidViewRootStMsg = null;
	private String invalidViewListMsg = null;
	private String invalidChildMsg = null;
	private String invalidChildStMsg = null;
	private String invalidStatusIndexMsg = null;
	private String invalidVectorStatusMsg = null;


	/**
	 * Constructs one
	 *
	 * @param requestor The requestor for this request.
     * @param resAcc The resource access the request was initiated from
	 * @param rootGet true when the root of the hierarchy is being requested
	 * @param fromTopology true when this was a request to build a topology, false
	 *			when the top of the hierarchy is being built
	 * @param baseInfoUrl URL of the info SV url requested during the build of
	 *			a hierarchy
	 * @param baseStatusUrl URL for the status url requested during the build
	 *			of a hierarchy	
	 */
    SMHierarchyTxltr(SMHierarchyResponse requestor, 
					SMResourceAccess resAcc, 
					boolean rootGet,
					boolean fromTopology, String baseInfoUrl, String baseStatusUrl) {
		Requester = requestor;
		ResourceAcc = resAcc;
		RootGet = rootGet;
		// resAcc must not be null. Its locale drives the message bundle, the error texts and the
		// name localization used for every response.
		locale = resAcc.getLocale();
		// getBundle throws MissingResourceException when no bundle is found, so construction fails
		// rather than yielding a translator without messages.
		rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages",locale);
		FromTopology = fromTopology;
		BaseInfoUrl = baseInfoUrl;
		BaseStatusUrl = baseStatusUrl;
		//error messages
		invalidViewMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidHierarchyViewReturnData");
		invalidViewRootMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidHierarchyViewRootReturnData");
		invalidViewRootStMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidHierarchyViewRootStatusData");
		invalidViewListMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidHierarchyViewListReturnData");
		invalidChildMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidHierarchyChildReturnData");
		invalidChildStMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidHierarchyChildStatusData");
		invalidStatusIndexMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:AlarmStatus.InvalidStatusIndexData");
		invalidVectorStatusMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:AlarmStatus.InvalidVectorStatusData");
    }


	/**
	 * Returns info for an object
	 *
	 * @param entityList string containing a ViewEntityList, composed of the
	 *		following attributes:
	 *		ViewObjID ViewName FamKey Branch HotList ImageUrl NavigationUrl TargetUrl
	 * @param baseUrl URL used to build a navigation URL when none was supplied
	 * @param loc current client default locale
	 * @return a hierarchy view data object for the given info
	 */
	public static SMHierarchyViewData txlateHierView(SMResourceAccess resAcc, String entityList, 
											String baseUrl, Locale loc) {
		// A null locale falls back to the JVM default, so callers may pass null safely.
		if (loc == null) {
			loc = Locale.getDefault();
		}
		Vector aList = new Vector();
		//get the view info from the entity list
		if (!UcListUtil.decomposeList(entityList, aList)) {
			//got an invalid entity string
			return null;
		}
		// The indices below depend on exactly eight fields in the order listed above; any other
		// count is rejected rather than guessed at.
		if (aList.size() != 8) {
			//got bogus results
			return null;
		}
		// Images and commands are looked up by field 2 (FamKey) and field 5 (ImageUrl).
		SMFamilyImages famImages = resAcc.getFamilyImages((String)aList.elementAt(2),
						(String)aList.elementAt(5));
		SMFamilyCommands famCmd = resAcc.getFamilyCommands((String)aList.elementAt(2),
						(String)aList.elementAt(5));
		boolean isBranch = false;
		// Only the first character is tested: 't' means true and anything else false. An empty
		// field throws StringIndexOutOfBoundsException, which getURLResponse reports as malformed
		// data.
		if (((String)aList.elementAt(3)).charAt(0) == 't') {
			isBranch = true; 
		}
		boolean isSoftGroupLink = false;
		// Field 4 sets the soft group link flag by the same one-character rule.
		if (((String)aList.elementAt(4)).charAt(0) == 't') {
			isSoftGroupLink = true; 
		}
		String displayName = SMTopologyRequest.localizeName(
				(String)aList.elementAt(1), loc);
		String objId = (String)aList.elementAt(0);
		String navigationUrl = (String)aList.elementAt(6);
		String targetUrl = (String)aList.elementAt(7);
		//if a target was not supplied default to naviagtion if one was 
		//supplied, if not reference the view by its viewObjId
		if (navigationUrl.length() == 0) {
			navigationUrl = baseUrl + "#" + objId;
		}
		if (targetUrl.length() == 0) {
			targetUrl = navigationUrl;
		}
		SMHierarchyViewData hierView = new SMHierarchyViewData(objId,
						displayName, famImages, famCmd, navigationUrl, targetUrl,
						isBranch, isSoftGroupLink);
		return hierView;
	}


    /**
     * when a response to a getting info arrives it arrives here
     */
    public void getURLResponse(SMRequestStatus status, StObject[][] allData, Object context) {
        try {
			// A non-zero return code is passed through unchanged with null data to the root or
			// child callback, depending on RootGet.
			if (status.getReturnCode() != 0) {
				if (RootGet) {
					Requester.getHierarchyRootResponse(status, null, context);
				} else {
					Requester.getHierarchyChildResponse(status, null, context);
				}
				return;
			}

			//you got a good response, these call to getFamilyImages and getFamilyCommands
			// should return the completed image and command sets because
			// the request for info would have queued up the request for
			// the class of objects

			if (FromTopology) {
				//this is a request for the hierarchy root
				if (allData.length != 4) {
					//something is horkayd
					Requester.getHierarchyRootResponse(
						new SMRequestStatus(3, invalidViewMsg), null, context);
					return;
				}
				// Any failure here, such as an empty column, is reported as invalidViewMsg.
				try {
					SMFamilyImages famImages = ResourceAcc.getFamilyImages((allData[1][0]).toString(),
												(allData[2][0]).toString());
					SMFamilyCommands famCmd = ResourceAcc.getFamilyCommands((allData[1][0]).toString(),
												(allData[2][0]).toString());
					boolean isBranch = true;
					//manually generate a hierarchy view data object to be returned
					//requester as the hierarchy root
					String displayName = SMTopologyRequest.localizeName((allData[0][0]).toString(), locale);
					SMHierarchyViewData hierView = new SMHierarchyViewData("", displayName, famImages, famCmd,
								(allData[3][0]).toString(), (allData[3][0]).toString(), isBranch, false);
					//reply back as a normal getHierarchyRoot call would
					Requester.getHierarchyRootResponse(status, hierView, context);
				} catch (Exception e) {
					Requester.getHierarchyRootResponse(
						new SMRequestStatus(3, invalidViewMsg), null, context);
				}
				return;
			}


			// Guards the allData[0][0] reads below.
			if ((allData.length == 0) || (allData[0].length == 0)) {
				//something is horkayd
				if (RootGet) {
					Requester.getHierarchyRootResponse(
						new SMRequestStatus(3, invalidViewMsg), null, context);
				} else {
					Requester.getHierarchyChildResponse(
						new SMRequestStatus(3, invalidViewMsg), null, context);
				}
				return;
			}


			// Exceptions thrown by requester callbacks inside this block are caught below too. A
			// throwing callback is therefore followed by a second call carrying invalidViewMsg.
			try {

				// Column 0 holds a list of entity strings. A single child that cannot be
				// translated fails the whole response.
				if (!RootGet) {
					//this is for the children of a branch
					Vector childList = new Vector();
					if (UcListUtil.decomposeList(((allData[0][0]).toString()), childList) == false) {
						//the child list could not be parsed
						Requester.getHierarchyChildResponse(
							new SMRequestStatus(3, invalidViewListMsg), null, context);
						return;
					}

					SMHierarchyViewData[] children = new SMHierarchyViewData[childList.size()];
					String entityStr;

					//build the hierarchical children
					for (int x = 0; x < childList.size(); x++) {
						entityStr = (String)childList.elementAt(x);
						// A child with a target but no navigation URL gets BaseInfoUrl + "#" +
						// objId.
						children[x] = txlateHierView(ResourceAcc, entityStr, BaseInfoUrl, locale);
						if (children[x] == null) {
							Requester.getHierarchyChildResponse(
								new SMRequestStatus(3, invalidChildMsg), null, context);
							return;
						}
					}

					// Status is optional. When present it needs exactly three non-empty columns:
					// the child list, the status list and the base URL.
					if (allData.length > 1) {
						//this means that status data is requested too
						if ((allData.length != 3) || (allData[1].length == 0) || (allData[2].length == 0)) {
							//wrong amount of data returned or no data returned
							Requester.getHierarchyChildResponse(
								new SMRequestStatus(3, invalidChildStMsg), null, context);
							return;
						}
						//get the status data for each of the children
						//and place it in the correct child object
						//num children should match, but be safe anyway
						String numReturned = (allData[1][0]).toString();
						String baseUrl = (allData[2][0]).toString();
						Vector aList = new Vector();
						//split the returned status list
						if (UcListUtil.decomposeList(numReturned, aList) == false) {
							Requester.getHierarchyChildResponse(
								new SMRequestStatus(3, invalidChildStMsg), null, context);
							return;
						}
						//aList at this point looks like: "objId,statusIndex objId,statusIndex"
						//so take the items and add them to the correct hierarchical object
						String statusObjId;
						for (int x = 0; x < aList.size(); x++) {
							//unpackage the status info
							String snippet = (String)aList.elementAt(x);
							Vector statList = new Vector();
							// The result is not checked; only the size test below decides whether
							// the snippet is accepted.
							UcListUtil.decomposeList(snippet, statList);
							if (statList.size() != 2) {
								Requester.getHierarchyChildResponse(
									new SMRequestStatus(3, invalidStatusIndexMsg), null, context);
								return;
							}
							statusObjId = (String)statList.elementAt(0);
							SMAlarmStatusData statData = SMAlarmStatusData.buildStatusData(statusObjId,
													(String)statList.elementAt(1), baseUrl);
							if (statData == null) {
								Requester.getHierarchyChildResponse(
									new SMRequestStatus(3, invalidVectorStatusMsg), null, context);
								return;
							}
							// A blank source URL is replaced by one built from BaseStatusUrl, e.g.
							// "status#42" for objId "42".
							if (statData.getSourceUrl().trim().length() == 0) {
								//didn't get an url from the URL so create one based on the matching
								//info url
								statData.setSourceUrl(BaseStatusUrl + "#" + statusObjId);
							}
							// Every child with a matching id gets the same status object. Entries
							// that match no child are dropped, and children without an entry keep
							// a null status.
							for (int y = 0; y < children.length; y++) {
								if (children[y].getObjectId().equals(statusObjId)) {
									//found a match
									children[y].setAlarmStatusInfo(statData);
								}
							}
						}
					}	
					//everything is fine, return the info back to the caller
					Requester.getHierarchyChildResponse(status, children,  context);
				} else {
					//this is for the hierarchy root
					String listEntity = (allData[0][0]).toString();
					// The base is empty, so a root with a target but no navigation URL gets "#" +
					// objId.
					SMHierarchyViewData hierRoot = txlateHierView(ResourceAcc, listEntity, "", locale);
					if (hierRoot == null) {
						Requester.getHierarchyRootResponse(
							new SMRequestStatus(3, invalidViewRootMsg), null, context);
						return;
					}
					if (allData.length > 1) {
						//this means that status data is requested too
						if ((allData.length != 3) || (allData[1].length == 0) || (allData[2].length == 0)) {
							//wrong amount of data returned or no data returned
							Requester.getHierarchyRootResponse(
								new SMRequestStatus(3, invalidViewRootStMsg), null, context);
							return;
						}
						//build up the status data and return it with the viewobj
						SMAlarmStatusData statData = SMAlarmStatusData.buildStatusData("",
												(allData[1][0]).toString(), (allData[2][0]).toString());
						if (statData == null) {
							Requester.getHierarchyRootResponse(
								new SMRequestStatus(3, invalidViewRootStMsg), null, context);
							return;
						}
						//add the status data to the returning object
						hierRoot.setAlarmStatusInfo(statData);
					}	
					//everything is fine, return the info back to the caller
					Requester.getHierarchyRootResponse(status, hierRoot,  context);
				}
			} catch (Exception possibleBadData) {
				//the returned data was malformed
				if (RootGet) {
					Requester.getHierarchyRootResponse(
						new SMRequestStatus(3, invalidViewMsg), null, context);
				} else {
					Requester.getHierarchyChildResponse(
						new SMRequestStatus(3, invalidViewMsg), null, context);
				}
			}

        } catch (Exception e) {
			// Reached only for failures outside the inner handlers, such as a null status or a
			// throwing error callback. The failure is logged, and the requester gets no further
			// reply.
			e.printStackTrace();
			UcDDL.logErrorMessage(invalidViewMsg + " Error processing entity views result");
        }
    }



}
