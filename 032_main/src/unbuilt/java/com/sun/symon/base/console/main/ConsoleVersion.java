/*
 * Holds the console's version details as static strings and returns one of them by label through
 * getVersion.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {

	public static String verOverall="3.5";
	public static String verDate="Sun Nov  9 12:52:53 PST 2003";
	public static String verBuild="491";
	public static String verString="Version: 3.5, Build: 56a, H491, (c) 1998-2003 Example Corp. All rights reserved.";
	public static String verRevision="3_0_00_00";

	public static String getVersion(String label) {
		String val=null;
		// The label must not be null, since equals is called on it, and matching is exact and
		// case-sensitive.
		if (label.equals("overall"))
			val=verOverall;
		else if (label.equals("date"))
			val=verDate;
		else if (label.equals("buildnumber"))
			val=verBuild;
		else if (label.equals("desc"))
			val=verString;
		else if (label.equals("revision"))
			val=verRevision;
		// Any label outside the five matched here returns null.
		return val;
	}
}
