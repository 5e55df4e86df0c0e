/*
 * Parses agent specs of the form "host" or "host:port" and builds a duplicate-free list of them
 * from a comma-separated string. Equality and hashing both use host and port, which lets getAgents
 * drop repeats through contains.
 */
package com.sun.symon.base.cli.base;

import java.util.StringTokenizer;
import java.util.Vector;

public class ClAgent
{

  private String host_;

  public ClAgent( String host )
  {
    // Splits at the first colon, and the port text must parse as an integer, so "h:abc" throws
    // NumberFormatException. Without a colon the port is 0, which toString leaves out.
    int index = host.indexOf( ":" );
    if( index >= 0 ) {
      host_ = host.substring( 0, index );
      port_ = (new Integer( host.substring( index + 1 ) )).intValue();
    } else {
      host_ = host;
      port_ = 0;
    }
  }

  public ClAgent( String host, int port )
  {
    host_ = host;
    port_ = port;
  }

  public static Vector getAgents( String agentslist )
  {

    if( agentslist == null ) return null;

    Vector agents = new Vector();
    StringTokenizer oStringTokenizer = new StringTokenizer( agentslist,
        "," );

    while( oStringTokenizer.hasMoreTokens() )
    {
      ClAgent agent = new ClAgent( oStringTokenizer.nextToken() );
      // Because "h" and "h:0" both get port 0, the second one is dropped as a duplicate.
      if( !agents.contains( agent ) )
        agents.addElement( agent );
    }
    return agents;
  }

  private int port_;

  public String getHost()
  {
    return host_;
  }

  public int getPort()
  {
    return port_;
  }

  public boolean equals( Object obj )
  {
    if( !( obj instanceof ClAgent ) ) return false;
    ClAgent other = (ClAgent) obj;
    return port_ == other.port_ &&
        ( host_ == null ? other.host_ == null : host_.equals( other.host_ ) );
  }

  public int hashCode()
  {
    return ( host_ == null ? 0 : host_.hashCode() ) * 31 + port_;
  }

  public String toString()
  {
    if( port_ == 0 ) {
      return host_;
    } else {
      return host_ + ":" + port_;
    }
  }
}
