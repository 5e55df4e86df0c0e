package com.sun.symon.base.console.grouping.task;

import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.utility.UcURL;

import java.util.EventObject;

/**
 * Class for the Drill Down Event passed by the plug in the Console 
 * -- used internally by the console.
 */

public class CgDrillDownEvent extends EventObject {
    private String ContextUrl;
    private String TargetUrl;
    private String NavUrl;
    private SMTableFormat tFormat;
    
/**
 * Public Constructor
 */
public CgDrillDownEvent(Object source, String navigationUrl,
			String targetUrl, SMTableFormat tFormat) {
    super(source);
    // Both URLs are standardized here, so listeners get the same form that CgHierarchyManager uses
    // as its cache keys.
    this.TargetUrl = UcURL.standardizeURL(targetUrl);
    this.NavUrl = UcURL.standardizeURL(navigationUrl);
    this.tFormat = tFormat;
}

/**
 * Get the context url.  This is the information that is used to get
 * more information based on the TARGET url and other info.
 *
 */
public String getContextUrl() {
    return ContextUrl;
}

/**
 * Get the navigation url.
 */
public String getNavigationUrl() {
    return NavUrl;
}

/**
 * Get the table format for the target item.
 */
public SMTableFormat getTableFormat() {
    return tFormat;
}

/**
 * Get the targetItem in question.
 */
public String getTargetUrl() {
    return TargetUrl;
}
}
