package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusData;

/**
 * SMTopologyEntityViewData class
 */
public class SMTopologyEntityViewData {

    // XCoord of this entity within the DLG containing the topology
    private int XCoord;
    // YCoord of this entity within the DLG containing the topology
    private int YCoord;
    
    //id of this entity in the topology
    private String EntityId;

    //One line short description of this entity
    private String Desc;

    //Sting which describes this entity if needed
    private String Type;

    //The entire config string for this entity
    private String Config;

    //true if this entity is a soft group link
    private boolean IsSoftGroupLink;

    /**
     * The URLs and families are fixed at construction. Only the alarm status can change
     * afterwards.
     */
    private String NavigationUrl;
    private String TargetUrl;
	private SMFamilyImages FamilyImg;
	private SMFamilyCommands FamilyCmd;

	//status information for this object
	private SMAlarmStatusData AlarmStatusInfo = null;


    /**
	 * Sets up each of the instance variables.
	 *
	 * @param entityId String containing the id of the entity
	 * @param desc String containing the description of the id of the entity
     * @param xc int containing the x coord of the entity
     * @param yc int containing the y coord of the entity
     * @param famImg SMFamilyImages containing the whole image listing of
	 *		an image family 
	 * @param famCmd SMFamilyCommands containing the whole command listing of
	 *		a command family 
     * @param t String containing the entity type 
     * @param config String containing entity specific info 
	 * @param isSoftGroupLink boolean of true if this entity is tied to a missing
	 *		SubEntity ie. either Host or Group
     * @param navigationUrl String containing the navigation URL
	 * @param targetUrl String containing the target URL
     */
    public SMTopologyEntityViewData(String entityId, String desc,
							  int xc, int yc,
							  SMFamilyImages famImg,
							  SMFamilyCommands famCmd,
							  String t,
                       String config,
                       boolean isSoftGroupLink,
                       String navigationUrl, 
                       String targetUrl) {

	    // Values are stored unchecked in signature order: id, description, coordinates, families,
	    // type, config, flag, navigation URL, then target URL.
	    EntityId = entityId;
	    Desc = desc;
		// Coordinates are positions within the DLG holding the topology; no range is enforced.
		XCoord = xc;
        YCoord = yc;
		FamilyImg = famImg;
		FamilyCmd = famCmd;
        Type = t;
        Config = config;
        IsSoftGroupLink = isSoftGroupLink;
        NavigationUrl = navigationUrl;
        TargetUrl = targetUrl;
    }

    /**
     * @return String containing the Config for this entity
     */
    public String getEntityConfig() {
        // Returns the whole config string unparsed; any meaning depends on the entity type.
        return Config;
    }

    /**
     * @return String containing the Desc for this entity
     */
    public String getEntityDesc() {
        return Desc;
    }

    /**
     * @return String containing the EntityId for this entity
     */
    public String getEntityId() {
        return EntityId;
    }

    /**
     * @return String containing the Entity Type for this entity
     */
    public String getEntityType() {
        return Type;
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
	 * @return true if this entity is a Soft Group that was unable
	 * 		to be resolved into its SubObject
	 */
	public boolean getIsSoftGroupLink() {
		return IsSoftGroupLink;
	}

    /**
     * @return String containing the NavigationUrl for this entity
     */
    public String getNavigationUrl() {
        return NavigationUrl;
    }

    /**
     * @return String containing the TargetUrl for this entity
     */
    public String getTargetUrl() {
        return TargetUrl;
    }

    /**
     * @return int containing the X coordinate for this entity
     */
    public int getXCoord() {
        return XCoord;
    }

    /**
     * @return int containing the Y coordinate for this entity
     */
    public int getYCoord() {
        return YCoord;
    }

	/**
	 * Sets the status information for this object
	 *
	 * @param statData SMAlarmStatusData that contains the statusData for this
	 *		object
	 */
	public void setAlarmStatusInfo(SMAlarmStatusData statData) {
		// Replaces any earlier status; null clears it. The status stays null until this is called.
		AlarmStatusInfo = statData;
	}	


	/**
	 * @return the status information for this object
	 */
	public SMAlarmStatusData getAlarmStatusInfo() {
		return AlarmStatusInfo;
	}	

    
}
