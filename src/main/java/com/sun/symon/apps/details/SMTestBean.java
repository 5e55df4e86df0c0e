/*
 * Command-line driver that initializes a HostdetailsBean from server host, server port, target
 * agent, user and password, then launches the details view.
 */
package com.sun.symon.apps.details;

/**
* This is test program to illustrate a use of the hostdetails bean
*/
public class SMTestBean
{
  public SMTestBean()
  {
  }

  public static void main(String args[])
  {
    // Exactly five arguments are required; any other count prints usage and exits with status 1.
    if (args.length != 5) {
        System.err.println("usage: [SyMON server] [SyMON port] [SyMON agent] [SyMON user] [SyMON password]");
        System.exit(1);
    }
    
    HostdetailsBean hd = new HostdetailsBean();
    // A null key makes the bean use its default key; agent port and search mode become ANY_PORT
    // and SEARCH_BYBOTH.
    hd.init(args[0], Integer.valueOf(args[1]).intValue(), args[2], args[3], args[4], null);

    try {
        hd.doLaunchHostdetails();
    } catch (IllegalStateException ise) {
      System.err.println("Bean init() method did not initialize successfully: " + ise);
      System.exit(1);
    }
  }
  
}
