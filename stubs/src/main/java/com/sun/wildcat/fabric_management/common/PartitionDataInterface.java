// Stands in for the fabric manager's PartitionDataInterface: one partition of the fabric with its
// member nodes, its routes ("sc:domain=sc:domain") and its links ("end=end=status").
package com.sun.wildcat.fabric_management.common;

public interface PartitionDataInterface {
    public String getName();

    public int getPartitionType();

    public int getTopologyType();

    public int getLinkStripingLevel();

    public int getWCIStripingLevel();

    public NodeDataInterface[] getMembers();

    public RouteDataInterface[] getRoutes();

    public String[] getLinks();
}
