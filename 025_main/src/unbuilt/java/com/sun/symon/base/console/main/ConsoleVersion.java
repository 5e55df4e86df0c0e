package com.sun.symon.base.console.main;

public class ConsoleVersion 
{
	//Use this method to get the version information
	//Parameters: Possible values for str is "overall" or "date" or "buildnumber" or "revision" or "desc"
	public static String getVersion( String str) {
	
		// A null str throws NullPointerException; keys are case-sensitive, and an unknown key
		// returns null.
		if (str.equals("overall"))
			return verOverall;
		else
		if (str.equals("date"))
			return verDate;
		else
		if (str.equals("buildnumber"))
			return verBuild;
		else
		if (str.equals("desc"))
			return verString;
		else if(str.equals("revision"))
			return verRevision;
		else
			return null;		
	};

	public static String verOverall = "3.5.1";
	public static String verDate ="Mon Jun 13 13:30:24 PDT 2005";
	public static String verBuild = "491";  // build
	/**
	 * Built once when the class loads, so later changes to verOverall or verBuild don't show here;
	 * both must stay declared above.
	 */
	public static String verString = "Version: " + verOverall +", Build: 18a, H" + verBuild + ", (c) 1998-2003 Example Corp. All rights reserved.";
	public static String verRevision="3_0_00_00";  // revision tag 
	
}
