package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;

/**
 * This class provides a reference info entity
 * in a hierarchical teardrop.
 */
public class SMHierarchyViewData {

	//id of this view record in the topology
	protected String ObjectId;

	//actual url reference or view object id for the view
	protected String NavigationUrl;

	//actual viewmeta object as above nav
	protected String TargetUrl;

	//Display name for this view
	protected String Name;

	//Family images
	protected SMFamilyImages FamilyImg;

	//Family commands
	protected SMFamilyCommands FamilyCmd;

	//this view object is a branch in the hierarchy
	protected boolean IsBranch;

	//this view is a Soft Group missing its Host Object
	protected boolean IsSoftGroupLink;

	//status information for this object
	protected SMAlarmStatusData AlarmStatusInfo = null;

    /**
	 * Sets up each of the instance variables.
	 *
	 * @param objectId String containing the id or url of the object
	 *		created as a hierarchical teardrop
	 * @param name String containing the display name of this object
	 * @param famImg SMFamilyImages containing the whole image listing of
	 *		an image family 
	 * @param famCmd SMFamilyCommands containing the whole command listing of
	 *		a command family
	 * @param navigationUrl String containing the navigation URL
	 * @param targetUrl  String containing the target URL
	 * @param isBranch boolean, true if the object is a branch in the hierarchy
	 * @param isSoftGroupLink boolean, true if the object is a Soft Group
	 *		whose Host is not loaded into the current objects repository
     */
    public SMHierarchyViewData(
			String objectId, 
			String name, 
			SMFamilyImages famImg,
			SMFamilyCommands famCmd,
			String navigationUrl,
			String targetUrl,
			boolean isBranch, boolean isSoftGroupLink) {
		// Values are stored without checks; the root built by SMHierarchyTxltr has an empty object
		// id.
		ObjectId = objectId;
		Name = name;
		FamilyImg = famImg;
		FamilyCmd = famCmd;
		NavigationUrl = navigationUrl;
		TargetUrl = targetUrl;
		IsBranch = isBranch;
		IsSoftGroupLink = isSoftGroupLink;
    }

	
	/**
	 * @return SMFamilyCommands of this object
	 */
	public SMFamilyCommands getFamilyCommands() {
		return FamilyCmd;
	}

	/**
	 * @return SMFamilyImages of this object
	 */
	public SMFamilyImages getFamilyImages() {
		return FamilyImg;
	}

	/**
	 * @return true if this object is a branch in the hierarchy
	 */
	public boolean getIsBranch() {
		return IsBranch;
	}

	/**
	 * @return true if this object is a Soft Group that was unable
	 * 		to be resolved into its SubObject
	 */
	public boolean getIsSoftGroupLink() {
		return IsSoftGroupLink;
	}

	/**
	 * @return display name for this object
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @return URL/ViewId that is to be displayed if 
	 *		SortBy <> NONE for this object
	 */
	public String getNavigationUrl() {
		return NavigationUrl;
	}

	/**
	 * @return object id located in the objects MetaData
	 */
	public String getObjectId() {
		// SMHierarchyTxltr matches status entries against this id with equals.
		return ObjectId;
	}

	/**
	 * @return URL/ViewId that is to be displayed if 
	 *		SortBy is set to NONE for this object
	 */
	public String getTargetUrl() {
		return TargetUrl;
	}

	/**
	 * Sets the status information for this object
	 *
	 * @param statData SMAlarmStatusData that contains the statusData for this
	 *		object
	 */
	public void setAlarmStatusInfo(SMAlarmStatusData statData) {
		// Replaces any earlier status; null clears it. SMHierarchyTxltr may give the same status
		// object to several views with equal ids.
		AlarmStatusInfo = statData;
	}	


	/**
	 * @return the status information for this object
	 */
	public SMAlarmStatusData getAlarmStatusInfo() {
		return AlarmStatusInfo;
	}	

    /**
     * Returns a description of the current contents of this class.
     *
     * @return Description of the current contents of this class.
     */
    public String toString() {
		// Omits object id, navigation URL, families and status.
		StringBuffer sb = new StringBuffer();
		sb.append("Name:" + Name)
          .append("\n SoftGroupLink:" + IsSoftGroupLink)
          .append("\n IsBranch: " + IsBranch)
          .append("\n TargetURL: " + TargetUrl);
        return sb.toString();
    }
	
	
}
