package com.sun.symon.apps.admin;

import com.sun.symon.base.utility.UcInternationalizer;

public class CaAdmin {
    /**
     * Gets internationalized string using the internationalizer
     */
    public static String getI18nString(String keyword) {
	// The key is prefixed with the message bundle name and a colon before lookup.
	return UcInternationalizer.translateKey(
			"com.sun.symon.apps.admin.CaAdminMessages:"+
					keyword);
    }
    
    /** 
     * This method takes a string target string and replaces the last
     * occurrence of the matching string with the given value
     */
    public static String replace( String source, String match, String value) {
	
	// Only the last match is replaced: replace("a.b.c", ".", "-") gives "a.b-c". If match is
	// absent, the source is returned unchanged.
	StringBuffer sb = new StringBuffer( source);
	
	//get last occurance of match
	int index = source.lastIndexOf( match);
	
	//replace match with value and return the result
	if (index != -1)
	    sb.replace( index, index+match.length(), value);
	return sb.toString();
    }

}
