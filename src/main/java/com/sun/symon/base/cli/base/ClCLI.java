package com.sun.symon.base.cli.base;

/**
 *	Entry point of the command line interface
 */
public class ClCLI
{

  public ClCLI( String args[] ) throws Exception
  {
    ClProcessor processor = new ClProcessor( args );
    processor.process();
    // Exits once processing returns, which also stops any command threads still running.
    System.exit( 0 );
  }

  public static void main( String args[] ) throws Exception
  {
    new ClCLI( args );
  }
}
