package com.sun.symon.base.console.views.table;

import java.util.EventObject;

/**
 * The event associated with AWT event forwarded by to the parent.
 */

public class CvTblTableEvent extends EventObject {
	/**
	 * Listeners match these by value, and the values are not in declaration order, so keep each
	 * number as it is.
	 */
	public static final int EVENT_TABLE_RESIZE = 1;
	public static final int EVENT_CELL_POPUP = 2;
	public static final int EVENT_ROW_POPUP = 8;
	public static final int EVENT_COLUMN_POPUP = 9;
	public static final int EVENT_HEADER_POPUP = 3;	
	public static final int EVENT_NEW_COLUMN = 4;	
	public static final int EVENT_SELECT = 5;
	public static final int EVENT_DESELECT = 6;	
	public static final int EVENT_HDR_SELECT = 7;	
	
	private String url = "";
	private String name = "";
	private int    eventType;
	private int xPos = 0;
	private int yPos = 0;
    /**
     * Starts empty, but setExclusionInfo stores what it is given, null included.
     */
    private String exclusionInfo = "";
	
/**
 * Constructor <code>CvTblTableEvent</code>.
 * @param source the originator of this event
 * @param eventType the event type
 * @param url the URL associated with this event
 * @param name the name of the menu item
 * @param xPos mouse clicked X coordinate relative to this <code>CvTblTableEvent</code>
 * @param yPos mouse clicked Y coordinate relative to this <code>CvTblTableEvent</code>
 */

public CvTblTableEvent(Object source, int eventType, String url, String name,
							int xPos, int yPos) {
	super(source);

	this.eventType = eventType;
	// Null url and name become "" so their getters never return null.
	this.url = (url != null ? url:"") ;
	this.name = (name != null ? name:"") ;
	this.xPos = xPos;
	this.yPos = yPos;
}

/**
 * get the event type
 * @return the event type
 */
public int getEventType() {
	return eventType;
}

/**
 * Get the name for the menu item 
 * @return the name for the menu item
 */
public String getName() {
	return name;
}
/**
 * get the URL associated with this event
 * @return the URL associated with this event
 */

public String getUrl() {
	return url;
}

/**
 * get the X coordinate
 * @return the X coordinate
 */

public int getXPos() {
	return xPos;
}

/**
 * get the Y coordinate
 * @return the Y coordinate
 */

public int getYPos() {
	return yPos;
}
	/**
 	* set the table event source exclusion information
	* @param eInfo exclusion information
	*/		
		public void setExclusionInfo(String  eInfo) {
				exclusionInfo = eInfo;
		}
	/**
 	* get the exclusion information
	* @return exclusion information pertaining to this event
	*/		
public String  getExclusionInfo() {
				return  exclusionInfo;
}
}
