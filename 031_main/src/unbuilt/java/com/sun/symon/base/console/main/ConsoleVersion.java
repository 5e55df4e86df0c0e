/*
 * Holds the console's release details as public static strings and maps a text key to one of them.
 */
package com.sun.symon.base.console.main;

/**
 * Information about the build/release version/date of
 * the Console.
 *
 */
public class ConsoleVersion
{

   static public String verOverall = "3.5.1";
   static public String verDate = "Tue Jun 14 15:34:42 PDT 2005";
   static public String verBuild = "491";
   static public String verString = "Version: 3.5.1, Build: 18a, H491, (c) 1998-2003 Sun Microsystems, Inc. All rights reserved.";
   static public String verRevision = "3_0_00_00";

   /**
    * Compares the key case-sensitively with five fixed keys and returns the matching field's
    * current value, so later assignments to these non-final fields show through; a null key throws
    * NullPointerException, and an unknown key gives null.
    */
   static public String getVersion( String verSpecifier )
   {
      if ( verSpecifier.equals( "overall" ) )
         return verOverall;
      if ( verSpecifier.equals( "date" ) )
         return verDate;
      if ( verSpecifier.equals( "buildnumber" ) )
         return verBuild;
      if ( verSpecifier.equals( "desc" ) )
         return verString;
      if ( verSpecifier.equals( "revision" ) )
         return verRevision;
      return null;
   }

}
