/*
 * Starts the management server: it scans the arguments for an "-i" port, opens a debugging virtual
 * terminal on that port if the value is positive, then builds the service framework from the
 * service, log and ACL resource names, printing any exception it throws.
 */
package com.sun.symon.base.mgmtservice.main;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.beans.BcTreePort;
import com.sun.symon.base.mgmtservice.framework.MSServiceFramework;

/**
 * This class contains the main() method to start the Sun MC server
 */
public class SunMCServices {
static Class sunMCServicesClass;
    
/**
 * Rethrows the checked ClassNotFoundException as a NoClassDefFoundError so the lookup can sit
 * inside an expression.
 */
static Class classForName(String name) {
    try {
       return Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
       throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
}

    public static void main( String[] args) {
        int i;
	boolean isTelnetTop = false;
	int  port = 0;

     	for (i=0; i< args.length; i++) {
	   if ( args[i].compareTo("-i") == 0){
	      if (++i < args.length) {
	         try {
                     port = Integer.parseInt(args[i]);
		     // A zero, negative or non-numeric value, e.g. "-i 0" or "-i abc", leaves the terminal
		     // off.
		     if (port > 0)
		     	isTelnetTop = true;
		 }
		 catch (NumberFormatException e) {
		 }
	      }
	      // Only the first "-i" is used; the scan stops there even if no value follows it.
	      break;
	   }
        }

	/* for debugging with TCP/IP virtual terminal */
	if (isTelnetTop) {
	   BcTreePort p = new BcTreePort();
	   p.setTelnetPort(port);
	   p.activate();
        }

        try {
            new MSServiceFramework("com.sun.symon.base.mgmtservice.service", 
                "com.sun.symon.base.mgmtservice.log",
                "com.sun.symon.base.mgmtservice.service-acls", true);

            // Loads this class's Class object on first use, caches it in sunMCServicesClass, and
            // locks on it.
            synchronized(sunMCServicesClass != null ? sunMCServicesClass
            : (sunMCServicesClass = classForName("com.sun.symon.base.mgmtservice.main.SunMCServices"))) {
            } 
        } catch( Exception e) {
            System.out.println( e);
            e.printStackTrace();
        }

    }
}
