/*
 * Holds the console's version details as public static strings and returns one of them, chosen by
 * a text key, through getVersion.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {


  /**
   * These fields are public and not final, so any caller can reassign them and getVersion then
   * returns the new value.
   */
  static public String verOverall = "3.5";
  static public String verDate = "Wed Sep 29 13:33:09 PDT 2004";
  static public String verBuild = "491";
  static public String verString = "Version: 3.5, Build: 56a, H491, (c) 1998-2003 Example Vendor Corp. All rights reserved.";
  static public String verRevision = "3_0_00_00";


    public static String getVersion(String field) {
	// Keys match case-sensitively, so "Overall" returns null like any unknown key; a null field
	// throws NullPointerException because equals is called on it.
	if (field.equals("overall"))
	    return(verOverall);
	else if (field.equals("date"))
	    return(verDate);
	else if (field.equals("buildnumber"))
	    return(verBuild);
	else if (field.equals("desc"))
	    return(verString);
	else if (field.equals("revision"))
	    return(verRevision);
	else
	    return(null);
    }

}
