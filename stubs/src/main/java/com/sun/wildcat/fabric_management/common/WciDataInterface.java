// Stands in for the fabric manager's WciDataInterface: one WCI of a node, with the far end of each
// of its ports ("sc:domain:slot:wci:port", or null for a port without a link).
package com.sun.wildcat.fabric_management.common;

public interface WciDataInterface {
    public int getSlot();

    public int getWCIID();

    public int getWCIMode();

    public String[] getRemoteEnd();
}
