/*
 * Holds the console's version details as static strings and returns one of them by key name.
 */
package com.sun.symon.base.console.main;

public class ConsoleVersion {

    /**
     * These fields are public and not final, so getVersion returns whatever value they hold at the
     * time of the call.
     */
    public static String verOverall  = "3.5";
    public static String verDate  = "Tue Dec 21 13:56:54 PST 2004";
    public static String verBuild  = "491";
    public static String verString =
    "Version: 3.5, Build: 56a, H491, (c) 1998-2003 Example Systems Corp. All rights reserved.";
    public static String verRevision =  "3_0_00_00";

    /**
     * Keys match exactly and case-sensitively; an unknown key returns null, and a null comp throws
     * NullPointerException.
     */
    public static String getVersion(String comp) {
        if (comp.equals("overall")) {
            return verOverall;
        } else if (comp.equals("date")) {
            return verDate;
        } else if (comp.equals("buildnumber")) {
            return verBuild;
        } else if (comp.equals("desc")) {
            return verString;
        } else if (comp.equals("revision")) {
            return verRevision;
        }

        return null;
    }
}
