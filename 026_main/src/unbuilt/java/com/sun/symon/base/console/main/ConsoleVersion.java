package com.sun.symon.base.console.main;

//---------------------------------------------------------------------
// This class provides version information of the console.
//
public class ConsoleVersion
{
    //-----------------------------------------------------------------
    // overall version number as a string
    //
    static public String verOverall = "3.0";

    //-----------------------------------------------------------------
    // date of this version
    //
    static public String verDate = "Fri Jul 19 04:24:45 GMT 2002";

    //-----------------------------------------------------------------
    // build number
    //
    static public String verBuild = "491";

    //-----------------------------------------------------------------
    // Software version string
    //
    static public String verString = "Version: 3.0, Build: 41, H491, (c) 1998-2000 Example Vendor Co. All rights reserved.";

    //-----------------------------------------------------------------
    // Revision number
    //
    static public String verRevision = "3_0_00_00";


    //-----------------------------------------------------------------
    // Returns the version value for the given key, or null if the key
    // is unknown.
    //
    public static String getVersion(String value)
    {
       // The key must not be null, since equals is called on it. Matching is exact and
       // case-sensitive, so "Overall" finds nothing.
       if (value.equals("overall")) {
         // The fields are public and not final, so each call returns the value held at that
         // moment.
         return verOverall;
       }
       else if (value.equals("date")) {
         return verDate;
       }
       else if (value.equals("buildnumber")) {
         return verBuild;
       }
       else if (value.equals("desc")) {
         return verString;
       }
       else if (value.equals("revision")) {
         return verRevision;
       }
       // Any other key ends here, so callers must check for null.
       return null;
   }
}
