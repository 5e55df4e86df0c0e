/*
 * Holds the console's version details as public static strings and returns one of them by a short
 * tag through getVersion.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {

    public static String verOverall = "3.5.1";
    public static String verDate = "Tue Jan 18 15:27:06 PST 2005";
    public static String verBuild = "491";
    public static String verString = "Version: 3.5.1, Build: 18a, H491, (c) 1998-2003 Example Vendor. All rights reserved.";
    public static String verRevision = "3_0_00_00";



    /**
     * Tags match exactly and case-sensitively; an unknown tag returns null, and a null tag throws
     * NullPointerException because equals is called on it.
     */
    public static String getVersion(String versionTag) {
	if (versionTag.equals("overall"))
	    return verOverall;
	else if (versionTag.equals("date"))
	    return verDate;
	else if (versionTag.equals("buildnumber"))
	    return verBuild;
	else if (versionTag.equals("desc"))
	    return verString;
	else if (versionTag.equals("revision"))
	    return verRevision;
	else
	    return null;
	
    }

}
