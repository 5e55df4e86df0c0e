package com.sun.symon.base.console.main;

/**
 * This class handles versions of the toplevel SyMON Base Console.
 *
 */
public class ConsoleVersion {
    /**
     * These fields are public and not final, so any class can reassign them. getVersion returns
     * whatever they hold when called.
     */
    public static String verOverall     = "2.1.1";
    public static String verDate        = "Wed Nov 13 00:13:54 GMT 2002";
    public static String verBuild       = "491";
    public static String verString      = "Version: 2.1.1, Build: 05, H491, (c) 1999 Sun Microsystems, Inc.";
    public static String verRevision    = "2_1_00_00";

    /**
     * Return the console's overall version or build release date,
     * based on the <code>String <i>key</i></code>.
     * Values for the <code>key</code> are: <br>
     * "overall" for the console's overall version number<br>
     * "date" for the build release date (which includes the time)<br>
     * "buildnumber" for the build number<br>
     * "desc" for the description <br>
     * "revision" for the build revision version<br>
     * 
     * @param key The <code>key</code> must be one of the values above.
     * @return The <code>String</code> representing the console's version or build
     * release date, based on the <code>key</code>.  If <code>key</code> is not
     * an accepted value, returns null.
     */
    public static String getVersion(String key) {
	// A null key throws NullPointerException here instead of returning null. Matching is exact and
	// case-sensitive, so "Overall" or " date" fall through to null.
	if (key.equals("overall"))
	    return verOverall;
	if (key.equals("date"))
	    return verDate;
	if (key.equals("buildnumber"))
	    return verBuild;
	if (key.equals("desc"))
	    return verString;
	if (key.equals("revision"))
	    return verRevision;
	return null;
    } 
}
