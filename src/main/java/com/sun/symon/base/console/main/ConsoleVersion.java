/*
 * Holds fixed version constants, and getVersion maps a selector string to one of them.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {
	public static String verOverall = "3.5.1";
	public static String verDate = "Mon Nov  7 09:36:01 PST 2005";
	public static String verBuild = "491";
	public static String verString = "Version: 3.5.1, Build: 18a, H491, (c) 1998-2003 Sun Microsystems, Inc. All rights reserved.";
	public static String verRevision = "3_0_00_00";

	/**
	 * An unknown selector returns null, while a null selector throws NullPointerException because
	 * equals is called on it.
	 */
	public static String getVersion(String s) {

		if (s.equals("overall")) {
			return verOverall;
		} else if (s.equals("date")) {
			return verDate;
		} else if (s.equals("buildnumber")) {
			return verBuild;
		} else if (s.equals("desc")) {
			return verString;
		} else if (s.equals("revision")) {
			return verRevision;
		} else {
			return null;
		}
	}
}
