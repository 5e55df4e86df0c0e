package com.sun.symon.base.console.main;

/**
 * Utility class that maintains version information about the console.
 */
public class ConsoleVersion {

    /**
     * These fields are public and not final, so getVersion returns whatever they hold at the time
     * of the call.
     */
    public static String verOverall = "3.5";
    public static String verDate = "Wed Feb 11 15:35:27 PST 2004";
    public static String verBuild = "491";
    public static String verString = "Version: 3.5, Build: 56a, H491, (c) 1998-2003 Sun Microsystems, Inc. All rights reserved.";
    public static String verRevision = "3_0_00_00";

    /**
     * Returns the values of version information.
     *
     * @param verType a String specifying the type of version info requested. Legal types include "overall", "date" which shows the build date, "buildnumber", "desc", "revision". Any other type yields null.
     */
    public static String getVersion(String verType) {
	// Matching is exact and case-sensitive. A null verType throws NullPointerException, and an
	// unrecognised type returns null.
	if (verType.equals("overall"))
	    return verOverall;
	else if (verType.equals("date"))
	    return verDate;
	else if (verType.equals("buildnumber"))
	    return verBuild;
	else if (verType.equals("desc"))
	    return verString;
	else if (verType.equals("revision"))
	    return verRevision;
	else
	    return null;
    }
}
