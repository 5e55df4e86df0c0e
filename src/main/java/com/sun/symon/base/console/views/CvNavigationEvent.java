package com.sun.symon.base.console.views;

import com.sun.symon.base.utility.UcURL;

import java.util.EventObject;

/**
   This class represents the navigation event of 
   CvPresentationView.
*/

public class CvNavigationEvent extends EventObject {

    private String Name;
    private String Cmd;
    private String NavUrl;
    private String ContextUrl;
    private String TargetUrl;
    private String[] PathIds;
    private String[] PathNames;
    private String[] PathUrls;
    private String[] Params;

    /**
     * Creates an instance of a navigation event.
     * @param source the source of this event
     * @param name the node name for this event
     * @param cmd the navigator command
     * @param contexturl the context URL
     * @param navurl the URL that was navigated
     * @param targeturl the target URL
     * @param pathIds the icon Id array of the path from 
     *  root to the managed object.
     * @param pathNames the label array of the path from
     *  root to the managed object.
     * @param pathUrls the URL array of the path from
     *  root to the managed object.
     */
    public CvNavigationEvent(Object source, 
			     String name, 
			     String cmd, 
			     String contexturl, 
			     String navurl,
			     String targeturl,
			     String[] pathIds,
			     String[] pathNames,
			     String[] pathUrls) {
	super(source);
	Name = name;
	Cmd = cmd;
	// Only the three URLs are standardized. The name, the command and the path arrays are stored
	// as passed, sharing the caller's arrays.
	NavUrl = UcURL.standardizeURL(navurl);
	ContextUrl = UcURL.standardizeURL(contexturl);
	TargetUrl = UcURL.standardizeURL(targeturl);
	PathIds = pathIds;
	PathNames = pathNames;
	PathUrls = pathUrls;
	// Params always starts as null. setParams is the only way to fill it, so listeners see
	// child-family params only if one of them sets them.
	Params = null;
    }
    
    /**
     * Gets the context URL
     * @return the context URL
     */
    public String getContextUrl() {
	return ContextUrl;
    }
    
    /**
     * Gets the navigation spec
     * @return the navigation spec
     */
    public String getNavigationSpec() {
	// Returns the value passed as cmd; the "spec" and "command" names refer to the same field.
	return Cmd;
    }
    
    /**
     * Gets the navigation URL.
     * @return the navigation URL
     */
    public String getNavigationUrl() {
	return NavUrl;
    }
    
    /**
     * Gets the name of this node
     * @return the node name
     */
    public String getNodeName() {
	return Name;
    }
    
    /**
     * Gets the Icon Id array of the path from
     * root to the managed object 
     * @return the Icon Id array of the path from
     * root to the managed object
     */
    public String[] getPathIds() {
	return PathIds;
    }

    /**
     * Gets the Name array of the path from
     * root to the managed object 
     * @return the Pathname array of the path from
     * root to the managed object
     */
    public String[] getPathNames() {
	return PathNames;
    }
    
    /**
     * Gets the URL array of the path from
     * root to the managed object 
     * @return the URL array of the path from
     * root to the managed object
     */
    public String[] getPathUrls() {
	return PathUrls;
    }
    
    /**
     * Gets the target URL
     * @return the target URL
     */
    public String getTargetUrl() {
	return TargetUrl;
    }

    /**
     * Sets the params for the child families.
     * @param params the params for child families
    */
    public void setParams(String[] params) {
	// Stores the array as given, without a copy.
	Params = params;
    }

    /**
     * Gets the params for the child families.
     * @return the params for the child families
    */
    public String[] getParams() {
	return Params;
    }

}
