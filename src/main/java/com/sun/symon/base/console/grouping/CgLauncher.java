package com.sun.symon.base.console.grouping;

/**
 * Launcher for the Aggregate Manager.
 *
 */
public class CgLauncher {

    /**
     * Launch the Aggregate Manager.
     * @param args The command line arguments, the first of which should be
     * "test" if a test environment is to be used.
     */
    public static void main (String[] args) {
	boolean testMode = false;
          
	// Only an exact, case-sensitive "test" as the first argument turns on test mode; any further
	// arguments are ignored.
	if (args.length > 0 && args[0].equals("test")) {
	    testMode = true;
	}
        
	CgUtility.showAggregateManager(testMode);
    } // main


} // CgLauncher
