package com.sun.symon.base.console.main;

/**
 * This class encapsulates the version of the whole product as well
 * as derivative version variants.
 */
public class ConsoleVersion {
        
    // version in three part decimal format # . # . #
    public static String verOverall = "2.1.1";  
        
    // version date in Java standard format
    public static String verDate = "Wed Nov 20 18:42:07 GMT 2002";
    
    // version build number
    public static String verBuild = "491";
        
    // version description string
    public static String verString = "Version: 2.1.1, Build: 05, H491, (c) 1999 Acme Software Ltd.";
    
    // version revision string
    public static String verRevision = "2_1_00_00";
    
    /**
     * Get the version information.
     * @param descType Type of version information to return. Valid values are:
     *                                                 "overall" : Overall version
     *                                                 "date" : Build date for version
     *                                             "buildnumber": The number corresponding to the build of this version
     *                                                 "desc" : Version description blurb
     *                                                 "revision" : Version revision string
     * @return The requested version information, or null for an unknown type.
     */
    public static String getVersion(String descType) {
        // descType must not be null, because equals is called on it and a null argument throws
        // NullPointerException. Matching is exact and case-sensitive, so "Overall" or "date "
        // falls through to null. The fields are public and not final, so this returns whatever
        // value they hold at call time.
        if (descType.equals("overall"))
            return verOverall;
        else if (descType.equals("date"))
            return verDate;
        else if (descType.equals("buildnumber"))
            return verBuild;
        else if (descType.equals("desc"))
            return verString;
        else if (descType.equals("revision"))
            return verRevision;
        else
            return null;
    }
}
