// Stands in for the fabric manager's AbsentHWInterface: the hardware a partition change found
// missing, as FMDaq reads it into an SMFmAbsentHW.
package com.sun.wildcat.fabric_management.common;

public interface AbsentHWInterface {
    public String[] getMissingLinks();

    public String[] getMissingWCIs();

    public int missingCentralSwitchCount();

    public int missingWCIXSwitchCount();

    public int missingComputeNodeCount();
}
