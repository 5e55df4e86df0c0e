/*
 * Holds the console's version strings as public static fields and maps a lookup key to one of
 * them.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion
{
    public static String verOverall = "3.0";
    public static String verDate = "Thu Jun  5 05:19:30 GMT 2003";
    public static String verBuild = "491";
	public static String verString = "Version: 3.0, Build: 41, H491, (c) 1998-2000 Example Corp. All rights reserved.";
	public static String verRevision = "3_0_00_00";


    /**
     * Compares the key case-sensitively against five fixed names and returns null for any other
     * key; a null key throws NullPointerException because equals is called on it.
     */
    public static String getVersion(String versionKey)
    {
		if (versionKey.equals("overall")) return verOverall;
		if (versionKey.equals("date")) return verDate;
		if (versionKey.equals("buildnumber")) return verBuild;
		if (versionKey.equals("desc")) return verString;
		if (versionKey.equals("revision")) return verRevision;
		return null;
	}
}
