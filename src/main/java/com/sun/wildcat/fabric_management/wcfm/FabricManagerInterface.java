package com.sun.wildcat.fabric_management.wcfm;

import com.sun.wildcat.common.SecurityCredential;
import com.sun.wildcat.fabric_management.common.AbsentHWInterface;
import com.sun.wildcat.fabric_management.common.ExceptionDataInterface;
import com.sun.wildcat.fabric_management.common.NodeDataInterface;
import com.sun.wildcat.fabric_management.common.PartitionDataInterface;
import com.sun.wildcat.fabric_management.common.RouteDataInterface;

import java.rmi.Remote;
import java.util.Map;

/**
  * The description of the interface used to communicate with the WCFM.
  */
public interface FabricManagerInterface extends Remote
{
    /* Node types */
    public static final int NODE_TYPE_UNKNOWN = 0;
    /**
     * These values match the CHASSIS_TYPE constants of NodeDataInterface one for one; S24 is 3 in
     * both, for example. A node type passed to addNodeToFabric can therefore be compared with
     * getChassisType() without any mapping. Add or renumber values in both places together. 0
     * (UNKNOWN) covers a type not in the list.
     */
    public static final int NODE_TYPE_S72 = 1;
    public static final int NODE_TYPE_S72_CENTRAL_SWITCH = 2;
    public static final int NODE_TYPE_S24 = 3;
    public static final int NODE_TYPE_S12 = 4;
    public static final int NODE_TYPE_S12_DESK_SIDE = 5;
    public static final int NODE_TYPE_S8 = 6;
    public static final int NODE_TYPE_WCIX = 7;
    /**
     * The Jaguar variants have their own numbers (8, 10 and 11) rather than sharing the value of
     * their base type. A test for S72 (1) alone does not match S72_JAGUAR, and the same holds for
     * S36 and S24.
     */
    public static final int NODE_TYPE_S72_JAGUAR = 8;
    public static final int NODE_TYPE_S36 = 9;
    public static final int NODE_TYPE_S36_JAGUAR = 10;
    public static final int NODE_TYPE_S24_JAGUAR = 11;

    /* Partition types */
    public static final int PARTITION_TYPE_UNKNOWN = 0;
    /**
     * Partition types use the same numbers as the node modes SSM (1) and RSM (2) in
     * NodeDataInterface. Unlike the node modes, there is no combined value 3 here.
     */
    public static final int PARTITION_TYPE_SSM = 1;
    public static final int PARTITION_TYPE_RSM = 2;

    /* Partition properties */
    public static final int CENTRAL_SWITCH = 0;
    /**
     * Partition properties are consecutive values 0 to 2, not distinct bits. OR-ing DIRECT_CONNECT
     * (1) and WCIX_SWITCH (2) gives 3, which names none of them. The bit flags passed to
     * createPartition are the long FLAG_ constants below.
     */
    public static final int DIRECT_CONNECT = 1;
    public static final int WCIX_SWITCH = 2;

    /**
      * Add NC slices to an existing partition
      */
    public void addNCSlices(SecurityCredential cred, String partName,
        String nodeName, int slices) throws Exception;

    /**
      * Add a new node to the fabric
      */
    public void addNodeToFabric(SecurityCredential cred, String scHost,
        String scDomain, String solarisHostname, int nodeType,
        String fileHeaderHint, String proxyUsername,
        String proxyPassword, Map properties
    ) throws Exception;

    /**
      * Add an array of new nodes to the fabric
      */
    public void addNodeToFabric(SecurityCredential cred, String scHosts[],
        String scDomains[], String solarisHostnames[], int nodeTypes[],
        String fileHeaderHints[], String proxyUsernames[],
        String proxyPasswords[], Map properties[]
    ) throws Exception;

    /**
     * Change fabric to given directory
     */
    public AbsentHWInterface changeFabric(SecurityCredential cred, String directoryName) throws Exception;
    
    /**
     * Change fabric to given directory 
     */
    public AbsentHWInterface changeFabric(SecurityCredential cred, StringBuffer directoryName) throws Exception;

    /**
      * Add a new partition to the fabric
      */
    public void createPartition(SecurityCredential cred, String partName,
        int partType, int nrNodes, int slicesPerNode, int minSlices,
        String nodeSpec, int stripeLevel, long flags) throws Exception;

    /*
      Create a new partition using custom stripe level
    */
    public void createPartition(SecurityCredential cred, String partName, 
        int partType, int nrNodes, int slicesPerNode, 
        String nodeSpec, int stripeLevel, long flags) throws Exception;
	
    /**
      * Delete a partition from the fabric
      */
    public void deletePartition(SecurityCredential cred, String partName) throws Exception;

    /**
      * Disable an array of link endpoints in the fabric
      */
    public void disableLink(SecurityCredential cred, String srcNode,
        String[] partNames) throws Exception;
            
    /**
      * Downgrade an existing partition by removing a WCI slice from it
      */
    public AbsentHWInterface downgradePartition(SecurityCredential cred,
            String partName, int maxRemove) throws Exception;

    /**
      * Downgrade an existing partition by removing WCI slices from it
      */
    public AbsentHWInterface downgradePartition(SecurityCredential cred,
            String partName, int maxRemove, int limitPerNode,
            Map properties, String[] params) throws Exception;
            
    /**
      * Downgrade an existing partition by excluding a node from the partition
      */
    public AbsentHWInterface downgradePartition(SecurityCredential cred,
            String partName, String[] nodeNames) throws Exception;
            
    /**
      * Enable an array of link endpoints in the fabric
      */
    public void enableLink(SecurityCredential cred, String srcNode, 
    		String[] partNames) throws Exception;

    /**
     * Get active WCI planes that can be used for a new partition
     * which is strictly inside partName.
     * Each <String[]> contains the list of plane members
     */
    public String[][] getActiveWCIPlane(SecurityCredential cred,
	    String partName) throws Exception;

    /**
     * Get active WCI planes that can be used for a new partition
     * which is strictly outside partName.
     * Each <String[]> contains the list of plane members
     */
    public String[][] getAvailableWCIPlane(SecurityCredential cred,
	    String partName) throws Exception;
            
    /**
     * Like every method of this Remote interface, this declares Exception, which covers the
     * RemoteException that RMI requires of remote methods. Callers must expect transport failures
     * as well as fabric errors from each call. Arguments and results crossing the wire must be
     * serializable or themselves remote.
     */
    public ExceptionDataInterface[] getExceptions(SecurityCredential cred
                                                    ) throws Exception;
    /**
     * Get current fabric name
     */
    public String getFabricName(SecurityCredential cred) throws Exception;

    /**
      * Get the links (if any) for the node denoted.
      */
    public String[] getLinks(SecurityCredential cred, String srcNode
                                                ) throws Exception;

    /**
      * Get the node data for the fm id.
      */
    public NodeDataInterface getMember(SecurityCredential cred, long fmid
                                                ) throws Exception;

    /**
      * Get the node data for the scid,scdomain
      */
    public NodeDataInterface getMember(SecurityCredential cred, String scin,
                                       String scid) throws Exception;

    /**
      * Get the node data for the fabric
      */
    public NodeDataInterface[] getMembers(SecurityCredential cred
                                                ) throws Exception;

    /**
      * Return an array of NodeDataInterface corresponding to the given array
      * of strings which may be node names or group names
      */
    public NodeDataInterface[] getMembers(SecurityCredential cred
                                                ,String[] groups) throws Exception;

    /**
      * Get the given partition
      */
    public PartitionDataInterface
           getPartition(SecurityCredential cred, String name) 
                throws Exception;

    /**
      * Get the partition(s) for the fabric
      */
    public PartitionDataInterface[] getPartitions(SecurityCredential cred
                                                    ) throws Exception;

    /**
      * Return an array of routes for the given partition
      */
    public RouteDataInterface[] getRoutes(SecurityCredential cred
                                            , String partitionName)
                throws Exception;

    /**
     * Get current S-plane discovery status.
     */
    public String[] getStringDiscoveryData(SecurityCredential cred) throws Exception;
    
    /**
      * Read and return the version string
      */
    public String getVersion(SecurityCredential cred) throws Exception;

    /**
      * Initialize a new fabric with the given directory
      */
    public AbsentHWInterface initFabric(SecurityCredential cred, String directoryName) throws Exception;

    /**
     * Initialize a new fabric with the given directory
     */
    public AbsentHWInterface initFabric(SecurityCredential cred, StringBuffer directoryName) throws Exception;
    
    /* Indicates the state of the discovery
     * 
     * @return boolean true if discovery is done.
     */
	public boolean  isDiscoveryDone(SecurityCredential cred)throws Exception;

    /**
      * Refresh link status on all NCs.
      */
    public void refreshLinks(SecurityCredential cred) throws Exception;

    /**
      * Refresh link status. This asks the named NC to resend its link data.
      */
    public void refreshLinks(SecurityCredential cred, String name
                                                ) throws Exception;

    /**
      * Refresh routes for all partitions.
      */
    public void refreshRoutes(SecurityCredential cred) throws Exception;

    /**
      * Re-calculate the routes for a given partition.
      * Used to manually force a route refresh.
      */
    public void refreshRoutes(SecurityCredential cred, String partitionName
                                                    ) throws Exception;

    /**
      * Remove a node from the fabric.
      */
    public void removeNodeFromFabric(SecurityCredential cred,
                String scHost, String scDomain) throws Exception;

    /**
      * Remove an array of nodes from the fabric.
      */
    public void removeNodeFromFabric(SecurityCredential cred,
                String[] solarisHostnames) throws Exception;

    /**
      * Change a node's properties.
      */
    public void setNodeProperties(SecurityCredential cred,
                String scHost, String scDomain, Map properties
                ) throws Exception;
            
    /**
      * Start SCAT discovery
      */
    public int startDiscovery(SecurityCredential cred, Map options
                                ) throws Exception;

    /**
      * Stop discovery. Note finishes on its own.
      */
    public void stopDiscovery(SecurityCredential cred) throws Exception;
    /**
      * Unexports all partitions in the WCFM fabric
      */
    public void unexportFM(SecurityCredential cred, Boolean overwrite)    
        throws Exception;

    /**
      * Upgrade an existing NC partition by adding a WCI slice to it
      */
    public AbsentHWInterface upgradePartition(SecurityCredential cred,
                String partName, int maxAdd) throws Exception;

    /**
      * Migrate WCI slices from other WCI nodes to a partition
      */
    public AbsentHWInterface upgradePartition(SecurityCredential cred,
            String partName, int maxAdd, int limitPerNode,
            Map properties, String[] params) throws Exception;
            
    /**
      * Upgrade an existing partition by adding a NC or WCI node to it
      */
    public AbsentHWInterface upgradePartition(SecurityCredential cred,
            String partName, Map nodes, Map properties) throws Exception;
            
    /**
      * Add an array of new nodes to an existing partition
      */
    public AbsentHWInterface upgradePartition(SecurityCredential cred,
                String partName, String[] nodeNames, Map properties) throws Exception;
            
    /**
      * Upgrade the links of an existing partition towards the given nodes
      */
    public AbsentHWInterface upgradePartitionLinks(SecurityCredential cred, String partition, String[] toNodes, Map properties) throws Exception;
    /**
      * Writes the entire model to a StringBuffer
      */
    public StringBuffer writeToBuffer(SecurityCredential cred) throws Exception;
    
    // property flags
    /** Bit to disable failure on failing configurations for single switch architectures**/
    public static final long FLAG_SINGLE_SWITCH_CONFIGS_OK = 1l;
    
    /**
     * The WCI stripe level defaults to 1. SMFmWciLinkSetData uses the same default of 1 when no
     * stripe level is given, and that class keeps only 1, 2, 4, 8 or 16, storing -1 for anything
     * else.
     */
    public static final int DEFAULT_WCI_STRIPE_LEVEL = 1;
    /**
     * The link default is a separate constant from the WCI default even though both are 1, so
     * either can change without the other.
     */
    public static final int DEFAULT_LINK_STRIPE_LEVEL = 1;
    /**
     * Partition id sentinel of -1. It is unrelated to the -1 that SMFmWciLinkSetData stores for a
     * rejected stripe level, so test against this named constant rather than the bare number.
     */
    public static final int FM_CALCULATED_PARTITION_ID = -1;
}
