// Stands in for the fabric manager's RouteDataInterface: the route between two partition members,
// end points "sc:domain=sc:domain", and the links ("end=end=status") it runs over.
package com.sun.wildcat.fabric_management.common;

public interface RouteDataInterface {
    public String getEndPoints();

    public String[] getLinks();
}
