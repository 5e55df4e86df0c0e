/*
 * Keeps the console's version strings as public static fields, looked up by key through
 * getVersion; the login runner compares its overall and revision values with the server's.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {
    public static String verOverall = "3.5";
    public static String verDate = "Mon May 10 15:49:39 PDT 2004";
    public static String verBuild = "491";
    public static String verString = "Version: 3.5, Build: 56a, H491, (c) 1998-2003 Acme Corp. All rights reserved.";
    public static String verRevision = "3_0_00_00";

    public static String getVersion(String type) {
	if ( type.equals("overall") ) return verOverall;
	if ( type.equals("date") ) return verDate;
	if ( type.equals("buildnumber") ) return verBuild;
	if ( type.equals("desc") ) return verString;
	if ( type.equals("revision") ) return verRevision;
	// Unknown keys return null; a null key throws at the first equals.
	return ( (String)null );
    }
}
