package com.sun.symon.base.client.topology;

/**
 * SMTopologyAdornmentData class
 */
public class SMTopologyAdornmentData {
	private String AdornId;
	private int XCoord;
    private int YCoord;

    private String AdornType;
    private String AdornConfig;
    
    
    /**
	 * Sets up each of the instance variables.
	 *
	 * @param id String containing the id of the entity
     * @param xc int containing the x coord of the entity
     * @param yc int containing the y coord of the entity
     * @param t String containing the Adornment type 
	 * @param config String containing Adornment type specific data 
     */
    public SMTopologyAdornmentData(String id,
                                      int xc, int yc,
                                      String t,
                                      String config) {
	    // All fields are set once here and have no setters. Values are not checked, so coordinates
	    // may be negative and strings null.
	    AdornId = id;
		XCoord = xc;
        YCoord = yc;
        AdornType = t;
        AdornConfig = config;
    } // SMTopologyAdornmentData

    
    /**
     * @return String containing the AdornId 
	 */ 
    public String getAdornmentId() {
        return AdornId;
    } // getAdornmentId

    
    /**
     * @return int containing the X coordinate for this entity
     */
    public int getXCoord() {
        return XCoord;
    } // getXCoord
    

    /**
     * @return int containing the Y coordinate for this entity
     */
    public int getYCoord() {
        return YCoord;
    } // getYCoord

            
    /**
     * @return String containing the adornment type
     */
    public String getAdornmentType() {
        return AdornType;
    } // getAdornmentType
    
 
    /**
     * @return String containing the adornment config
     */
    public String getAdornmentConfig() {
        // The content depends on the adornment type and is not parsed by this class.
        return AdornConfig;
    } // getAdornment config
    
 }
