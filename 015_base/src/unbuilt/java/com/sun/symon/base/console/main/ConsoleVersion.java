package com.sun.symon.base.console.main;

public class ConsoleVersion {
	/**
	 * verString is built once from these fields at class load, so reassigning them later does not
	 * change it.
	 */
	static public String verOverall = "2.1.1";
	static public String verDate = "Fri Jun 28 00:28:22 PDT 2002";
	static public String verBuild = "491";

	/* verString: add new product revision to the string please */
	static public String verString =
		"Version: "+verOverall+", Build: 05, H"+verBuild+", (c) 1999 Sun Microsystems, Inc.";

	/* verRevision note:
		The format is "M_m_BB_hh" for "Major Minor Revision(i.e., Build) Hotfix"
	*/
	static public String verRevision = "2_1_00_00";

	/**
	 * Unknown type names return null; a null type throws NullPointerException because equals is
	 * called on it.
	 */
	public static String getVersion(String type) {
		if (type.equals("overall"))
			return verOverall;
		else if (type.equals("date"))
			return verDate;
		else if (type.equals("buildnumber"))
			return verBuild;
		else if (type.equals("desc"))
			return verString;
		else if (type.equals("revision"))
			return verRevision;
		else
			return null;
	}

}
