package com.sun.symon.base.console.views;

import com.sun.symon.base.client.console.SMContextPopupItem;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.utility.UcURL;

import java.util.EventObject;

/**
 * This class represents the contextPopup event fired from a CvPresentationView.
 * It carries the information needed to build a context popup menu for a
 * managed object. Two constructors are available, with and without an
 * SMContextPopupItem list.
 */

public class CvContextPopupEvent extends EventObject {
   private String contextUrl;
   private String navigationUrl;
   private String targetUrl;
   private String exclusions;
   private String[] params;
   private String pathName;
   private String nodeName;
   private String menuName;
   private int x;
   private int y;
   private SMFamilyCommands commands;

   /**
     * The menu items.
     */
    private SMContextPopupItem[] menuItems = null;

    /**
     * Create an instance of a contextPopup event with SMContextPopupItem array.
     */
    public CvContextPopupEvent(Object source, String menuName, 
				 String pathName, 
				 String nodeName,
				 SMFamilyCommands cmds, 
				 int x, int y,
				 String contextUrl,
				 String navigationUrl, 
				 String targetUrl, 
				 String exclusions, 
				 String[] params,
				 SMContextPopupItem[] items) {
	super(source);
	// The three URLs are standardized once here, so the getters return the standardized form. All
	// other values are kept as passed, and params shares the caller's array.
	this.contextUrl = UcURL.standardizeURL(contextUrl);
	this.navigationUrl = UcURL.standardizeURL(navigationUrl);
	this.targetUrl = UcURL.standardizeURL(targetUrl);
	this.commands = cmds;
	this.pathName = pathName;
	this.nodeName = nodeName;
	this.x = x;
	this.y = y;
	this.exclusions = exclusions;
	this.params = params;
	this.menuName = menuName;

	// The array is copied so later changes to the caller's array do not reach the event. The items
	// themselves are shared. Null items leaves menuItems null.
	if (items != null) {
	    menuItems = new SMContextPopupItem[items.length];
	    for (int i = 0; i < items.length; i++) 
		menuItems[i] = items[i];
	}
    }
    
    /**
     * Create an instance of a contextPopup event.
     */
    public CvContextPopupEvent(Object source, 
				 String menuName, 
				 String pathName, 
				 String nodeName,
				 SMFamilyCommands cmds, 
				 int x, int y,
				 String contextUrl,
				 String navigationUrl, 
				 String targetUrl, 
				 String exclusions, 
				 String[] params) {
	// This form never sets menuItems, so getMenuItems returns null rather than an empty array.
	super(source);
	this.contextUrl = UcURL.standardizeURL(contextUrl);
	this.navigationUrl = UcURL.standardizeURL(navigationUrl);
	this.targetUrl = UcURL.standardizeURL(targetUrl);
	this.commands = cmds;
	this.pathName = pathName;
	this.nodeName = nodeName;
	this.x = x;
	this.y = y;
	this.exclusions = exclusions;
	this.params = params;
	this.menuName = menuName;

    }
    
    /**
     * Get the context URL.
     */
    public String getContextUrl() {
	return contextUrl;
    }

    /**
     * Get the exclusions for popup menu.
     */
    public String getExclusions() {
	return exclusions;
    }

    /**
     * Get the families and commands associated with the managed object.
     */
    public SMFamilyCommands getFamilyCommands() {
	return commands;
    }

    /**
     * Get the name to be used as the title of context popup menu.
     */
    public String getMenuName() {
      return menuName;
    }

    /**
     * Get the navigation URL.
     */
    public String getNavigationUrl() {
	return navigationUrl;
    }
    
    /**
     * Get the node name associated with the context menu.
     */ 
    public String getNodeName() {
	return nodeName;
    }

    /**
     * Get the pathname for this item.
     */
    public String getPathName() {
	return pathName;
    }

    /**
     * Get the parameters for this item.
     */
    public String[] getParameters() {
	return params;
    }
    
    /**
     * Get the target URL for the managed object.
     */
    public String getTargetUrl() {
	return targetUrl;
    }

    /**
     * Get the x coordinate where the popup was triggered.
     */
    public int getX() {
	return x;
    }

    /**
     * Get the y coordinate where the popup was triggered.
     */
    public int getY() {
	return y;
    }

    /**
     * Get the SMContextPopupItem array for the menu commands.
     */
    public SMContextPopupItem[] getMenuItems() {
	// Returns the internal array, so changes made by a caller are visible to other listeners.
	return menuItems;
    }

}
