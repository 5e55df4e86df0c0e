/*
 * Holds the console's version details as public static strings and returns one of them by key
 * through getVersion.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {

        static public String verOverall = "2.1.1";
        static public String verDate = "Thu Apr 10 23:21:05 GMT 2003";
        static public String verBuild = "491";
        static public String verString = "Version: 2.1.1, Build: 05, H491, (c) 1999 Example Vendor Ltd.";
        static public String verRevision = "2_1_00_00";

    /**
     * Keys match case-sensitively, so "Overall" returns null like any unknown key; a null key
     * throws NullPointerException because equals is called on it.
     */
    static public String getVersion(String which) {
        if (which.equals("overall"))    return verOverall;
        if (which.equals("date"))   return verDate;
        if (which.equals("buildnumber"))    return verBuild;
        if (which.equals("desc"))   return verString;
        if (which.equals("revision"))   return verRevision;
        else
            return null;
    }
}
