package com.sun.wildcat.fabric_management.common;

import java.util.Map;

/**
  * The fabric manager node representation
  *
  * This really has two distinct types of interactions: Those that are related
  * to the solaris instance, and those that are related to the SC instance.
  *
  * This node representation covers both, unless we need to spread them apart
  * or make them more tenable for querying.
  */

public interface NodeDataInterface {
    /**
     * Mode 3 is the bitwise OR of SSM (1) and RSM (2). The two single modes use the same numbers
     * as the partition types SSM and RSM in FabricManagerInterface.
     */
    static final int NODE_MODE_UNKNOWN = 0;
    static final int NODE_MODE_SSM = 1;
    static final int NODE_MODE_RSM = 2;
    static final int NODE_MODE_RSM_SSM = 3;
    /**
     * Chassis codes run from 0 for unknown to 11 and match the NODE_TYPE constants of
     * FabricManagerInterface one for one. A code added or renumbered here needs the same change
     * there.
     */
    static final int CHASSIS_TYPE_UNKNOWN = 0;
    static final int CHASSIS_TYPE_S72 = 1;
    static final int CHASSIS_TYPE_S72_CENTRAL_SWITCH = 2;
    static final int CHASSIS_TYPE_S24 = 3;
    static final int CHASSIS_TYPE_S12 = 4;
    static final int CHASSIS_TYPE_S12_DESK_SIDE = 5;
    static final int CHASSIS_TYPE_S8 = 6;
    static final int CHASSIS_TYPE_WCIX = 7;
    static final int CHASSIS_TYPE_S72_JAGUAR = 8;
    static final int CHASSIS_TYPE_S36 = 9;
    static final int CHASSIS_TYPE_S36_JAGUAR = 10;
    static final int CHASSIS_TYPE_S24_JAGUAR = 11;

    /**
      * This is an arbitrary long ID; it means absolutely nothing much and will
      *  be assigned when the object is created.
      */
    public long getFMNodeID();

    /**
      * The solaris hostname
      */
    public String getSolarisHostname();

    /**
      * The system controller domain
      */
    public String getSCDomain();

    /**
      * The system controller name
      */
    public String getSCName();

    /**
      * Get the proxy username
      */
    public String getProxyUsername();

    /**
      * Is this instance the master of this domain/instance?
      */
    public boolean isMaster();

    /**
      * Get the chassis type
      */
    public int getChassisType();

    /**
      * Get the node mode. (SSM, RSM)
      */
    public int getNodeMode();

    /**
      * Get any and all properties attached to this object.
      */
    public Map getProperties();

    /**
      * Get the exported slice count for a given partition. 0 for either a
      *  non-exported partition or a non-existant partition.
      */
    public int getExportedSliceCount(String partitionName);

    /**
      * Get the idle WCIs (i.e., those not used in any outstanding partition)
      */
    public WciDataInterface[] getIdleWcis();

    /**
      * Get a list of WCIs that are in-use in partitions (belong to active
      * and exported partitions)
      */
    public WciDataInterface[] getInUseWcis();
    /**
      * Get a list of WCIs that are in-use in partitions (belong to active
      * and exported partitions), restricted to the specified partition
      */
    public WciDataInterface[] getInUseWcis(String partitionName);
}
