/*
 * Holds the console's version details as public static strings and hands one back by key through
 * getVersion.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {
    public static String verOverall = "2.1.1";
    public static String verDate = "Tue Dec 17 23:22:52 GMT 2002";
    public static String verBuild = "491";
    public static String verString =
	"Version: 2.1.1, Build: 05, H491, (c) 1999 Example Corp.";
    public static String verRevision = "2_1_00_00";

    /**
     * Compares the key exactly and case-sensitively with five fixed names; an unmatched key
     * returns null, and a null key throws NullPointerException because equals is called on it.
     */
    public static String getVersion(String subversion) {
    	if(subversion.equals("overall")) return verOverall;
	if(subversion.equals("date")) return verDate;
	if(subversion.equals("buildnumber")) return verBuild;
	if(subversion.equals("desc")) return verString;
	if(subversion.equals("revision")) return verRevision;
	return null;
    }
}
