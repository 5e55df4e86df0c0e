package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;

import javax.swing.JOptionPane;

/**
  * This class handle/bring up an xterm window on Solaris. Not supported on other OS's.
  *
  */

public class SMFmTelnet implements Runnable {


////////////////////////////////////////////////////////////////////////////////////////
// Instance/class data                                                                //
////////////////////////////////////////////////////////////////////////////////////////

    private static final String TELNET_ERROR = "WildCat Telnet Error:";
    /**
     * Prefixed with TELNET_ERROR; the OS name is appended after a space.
     */
    private static final String NON_SUPPORTED_OS = "Telnet not supported for os: ";
    private static final String UNSPECIFIED_HOST = "Cannot find host and or IP.";


    /* runtime, of course, handle to the current runtime class. */
    Runtime rt = Runtime.getRuntime();

    /* hostOrIpAdd, the hostname or IP address to telnet to. */
    String hostOrIpAdd = null;
    
    /* port, the port to use */
    String port = null;

    /* sunos, is the OS Solaris, true = yes, false = no. */
    boolean sunos = (System.getProperty("os.name").compareTo("SunOS") == 0); 


////////////////////////////////////////////////////////////////////////////////////////
// Methods                                                                            //
////////////////////////////////////////////////////////////////////////////////////////

//////////////////////////////////////////////////////////////////////////////////////
// Constructors                                                                     //
//////////////////////////////////////////////////////////////////////////////////////

    /**
      * SMFmTelnet()
      * Constructor for the given host or IP address.
      */
    public SMFmTelnet(String aHostOrIpAdd) {
        // port stays null, so no port argument is passed and telnet uses its default.
        hostOrIpAdd = aHostOrIpAdd;
    }


    /**
      * SMFmTelnet()
      * Constructor for the given host or IP address and port.
      */
    public SMFmTelnet(String aHostOrIpAdd, String aPort) {
        hostOrIpAdd = aHostOrIpAdd;
	port = aPort;
    }
    
//////////////////////////////////////////////////////////////////////////////////////
// public methods                                                                   //
//////////////////////////////////////////////////////////////////////////////////////


    /**
      * init()
      *
      * Fires up a new thread to telnet to the specified host address. An xterm window will
      * come up.
      *
      */
    public void init() {
        // Each call starts a new thread, so launching and any error dialog never block the caller.
        new Thread( this,  "telnet").start();
    }



//////////////////////////////////////////////////////////////////////////////////////
// methods for interfaces                                                           //
//////////////////////////////////////////////////////////////////////////////////////


    /** 
      * run()
      * Implements Runnable
      */
    public void run() { 

	// check to see if OS is Solaris.
	if (!sunos) {
	    String tmpStr = new StringBuffer().append(TELNET_ERROR).append(NON_SUPPORTED_OS).append(" ").append(System.getProperty("os.name")).toString();

	    // prints to the console
	    System.out.println(tmpStr);

	    // show dialog
	    JOptionPane.showMessageDialog(null, tmpStr, SMFmConfGlobal.getI18NString("TELNET_ERROR_STR"), 
		JOptionPane.ERROR_MESSAGE);
	}

	else {



	    // check for valid host or ip address.
	    if (hostOrIpAdd == null || hostOrIpAdd.equals("")) {
	        // A null or empty host is rejected before anything is launched.
	        String tmpStr = new StringBuffer().append(TELNET_ERROR).append(UNSPECIFIED_HOST).toString();
		System.out.println(tmpStr);

		// show dialog
		JOptionPane.showMessageDialog(null, tmpStr, 
				SMFmConfGlobal.getI18NString("TELNET_ERROR_STR"), JOptionPane.ERROR_MESSAGE);
	    }

	    // everything fine.
	    else {


		// setup cmd line
		String[] command;

		// Each array element is passed as one argument with no shell parsing, so the host and port
		// are not split on spaces.
		if (port !=null){
		  command = new String[] {"xterm", "-sb", "-e", "telnet", hostOrIpAdd, port};
		}
		else {
		  command = new String[] {"xterm", "-sb", "-e", "telnet", hostOrIpAdd};
		}
	

		// exec returns once xterm is started; its output and exit status are never read. Only a
		// failure to start reaches the catch.
		try {

		    // execute telnet cmd in an xterm window.
		    rt.exec(command);
                }

		catch (Exception excp) {

		    // A null exception message is appended as the text "null".
		    String tmpStr = new StringBuffer().append(TELNET_ERROR).append(excp.getMessage()).toString();
		    System.out.println(tmpStr);

		    // show dialog
		    JOptionPane.showMessageDialog(null, tmpStr, 
			SMFmConfGlobal.getI18NString("TELNET_ERROR_STR"), JOptionPane.ERROR_MESSAGE);
		}
                
            }
	}

    }

}
