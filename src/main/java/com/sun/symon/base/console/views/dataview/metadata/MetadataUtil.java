package com.sun.symon.base.console.views.dataview.metadata;

/**
 * Class MetadataUtil<br>
 * This class provides helpers for OIString handling<br>
 *
 */
public class MetadataUtil {
/************************
Data
***********************/

	public static String OIDelimiter = "/";

/************************
Convenience Methods
***********************/

    public static String getChildOIString(String thisLevel, String parentLevel) {
        // The delimiter is appended so "DATAVIEW" strips "DATAVIEW/ROW/NAME" to "ROW/NAME" but not
        // "DATAVIEWX/A"; an equal string also returns null.
        String testString = parentLevel + MetadataUtil.OIDelimiter;
        //compare them
        //if it is from parent, cut if off and return it
        //otherwise, return null
        if(thisLevel.startsWith(testString))
            return thisLevel.substring(testString.length());
        return null;
    }
}
