/*
 * Holds fixed build-identification strings as public, non-final static fields and returns one of
 * them for a given key.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {
	public static String verOverall = "2.1.1";
	public static String verDate = "Thu Apr 10 20:30:53 GMT 2003";
	public static String verBuild = "491";
	public static String verString = "Version: 2.1.1, Build: 05, H491, (c) 1999 Acme Widgets Corp.";
	public static String verRevision = "2_1_00_00";
	
	/**
	 * Keys match exactly and case-sensitively, and a null type throws NullPointerException at the
	 * first equals call.
	 */
	public static String getVersion(String type) {
		if (type.equals("overall")) {
			return verOverall;
		} else if (type.equals("date")) {
			return verDate;
		} else if (type.equals("buildnumber")) {
			return verBuild;
		} else if (type.equals("desc")) {
			return verString;
		} else if (type.equals("revision")) {
			return verRevision;
		} else {
			// Any unrecognized key returns null, so callers must check the result.
			return null;
		}
		
	}
}
