/*
 * Builds two Swing tree models from one fabric data object: a chassis view and a node view. It
 * also fills one table of topology panels, keyed by each tree node's dotted hash key. Both
 * builders walk the same shape: a fabric root, an available-nodes folder, an available-switches
 * folder, then one subtree per partition. Each builder registers panels as it creates nodes.
 * getTopologyPanel later finds a selected node's panel by that node's key and returns null for
 * nodes that never got one.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

public class SMFmData {
    /**
     * Maps a tree node's hash key to the panel shown for it. Both views share this table, and
     * their "cview:" and "wview:" key prefixes keep their entries apart.
     */
    Hashtable topologyPanels;
    /**
     * Keyed by SC host name, so a later chassis with the same host replaces an earlier one.
     */
    Hashtable chassisHashtable; 	  //Hashtable of ChassisData
    DefaultTreeModel wnodeViewTreeModel;
    DefaultTreeModel chassisViewTreeModel;
    SMFmFabricData fabricData;
    private SMFmResourceAccess resAcc;

    public SMFmData(SMFmFabricData fabricData, SMFmResourceAccess resAcc) {
		super();
		this.fabricData = fabricData;
        this.resAcc = resAcc;
		// Must exist before either tree builder runs, since both put panels into it.
		this.topologyPanels = new Hashtable();
		// Built before the chassis view, which looks up each partition member's chassis here by SC
		// host.
		this.chassisHashtable = createChassisHashtable();
		this.wnodeViewTreeModel = createWnodeViewTreeModel();
		this.chassisViewTreeModel = createChassisViewTreeModel();
    }

    /**
     * Create a hashtable of all chassis in a fabric.
     * The key is the name of the SC, the value is a ChassisData object.
     */

    private Hashtable createChassisHashtable() {
        Hashtable chassisHashtable = new Hashtable();
        Vector chassiss = fabricData.getChassis();
		for (int i=0; i<chassiss.size(); i++) {
		    SMFmChassisData chassis = (SMFmChassisData)chassiss.elementAt(i);
		    // Hashtable rejects null keys, so a chassis whose getScHost returns null makes this
		    // put throw NullPointerException.
		    chassisHashtable.put(chassis.getScHost(), chassis);
		}
		return chassisHashtable;
    }

    /**
     * Build the treeModel for the chassis view.
     * Here we make a distinction between switch chassis and server chassis.
     */

    private DefaultTreeModel createChassisViewTreeModel() {
        String vName = fabricData.getFabricName();
		// The "cview:" prefix keeps every chassis-view key distinct from the node view's "wview:"
		// keys in the shared panel table.
		String hashKey = new String("cview:" + vName); 	// chassis view
		SMFmTreeNode rootNode = new SMFmTreeNode(fabricData.getFabricName(),
					    	  SMFmTreeNode.FABRIC_TYPE,
					    	  fabricData, hashKey);
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

		SMFmPvFabricTopPanel topPanel = new SMFmPvFabricTopPanel(fabricData, resAcc);
        topologyPanels.put(rootNode.getHashKey(),topPanel);
				
		// AVAILABLE NODES NODE
		String availNodesHashKey = new StringBuffer(hashKey).append(".").append("AvailableChassis").toString();
        Vector allAvailChassisExcludingSwitches = fabricData.getAllAvailableChassisExcludingSwitches();
		SMFmTreeNode availNodesNode = new SMFmTreeNode(SMFmConfGlobal.getI18NString("AVAILABLE_CHASSIS"),
					           "AVAIL_NODE_FOLDER", 
							   allAvailChassisExcludingSwitches,
					           availNodesHashKey);

		rootNode.add(availNodesNode);
 
		SMFmPvAvailableNodesPanel availChassisPanel = new SMFmPvAvailableNodesPanel(allAvailChassisExcludingSwitches, resAcc);
         topologyPanels.put(availNodesNode.getHashKey(),availChassisPanel);

		// AVAILABLE SWITCHES NODE
		String availSwitchesHashKey = new StringBuffer(hashKey).append(".").append("AvailableSwitches").toString();
		SMFmTreeNode availSwitchesNode = new SMFmTreeNode(SMFmConfGlobal.getI18NString("AVAILABLE_SWITCHES"),
					           "AVAIL_SWITCH_FOLDER", 
							   fabricData.getAllAvailableSwitchChassis(),
					           availSwitchesHashKey);

		rootNode.add(availSwitchesNode);
 
		SMFmAvailableSwitchesPanel availSwitchPanel = new SMFmAvailableSwitchesPanel(fabricData.getAllAvailableSwitchNodes(), resAcc);
         topologyPanels.put(availSwitchesNode.getHashKey(),availSwitchPanel);

		// Below the AVAILABLE SWITCHES AND AVAILABLE NODES NODES.....
		Vector availChassisV = fabricData.getAllAvailableChassis();
		for(int j=0; j<availChassisV.size(); j++){
			SMFmChassisData chassis = (SMFmChassisData)availChassisV.get(j);
		    // chassis type 5 is a switch
		    if(chassis.getChassisType() == 5){
			    // A switch chassis is represented by the first entry of its wnode list rather than
			    // by the chassis itself, so that list must hold at least one node.
			    SMFmTreeNode SwitchChassisNode =  new SMFmTreeNode(chassis.getScHost(),
								               SMFmTreeNode.SWITCH_TYPE,
								               (SMFmNodeData)chassis.getWnodeList().get(0),
								               new StringBuffer(availSwitchesHashKey).append(".").append(chassis.getScHost()).toString());
			    availSwitchesNode.add(SwitchChassisNode);
		    } else {
			    SMFmTreeNode chassisNode =  new SMFmTreeNode(chassis.getScHost(),
								         SMFmTreeNode.CHASSIS_TYPE,
								         chassis,
								         new StringBuffer(availNodesHashKey).append(".").append(chassis.getScHost()).toString());
			    availNodesNode.add(chassisNode);
		    }
		}

		// Add Fabric's partitions to the tree-view...
		Vector partitions = fabricData.getPartitions();
		for (int j=0; j<partitions.size(); j++) {
		    SMFmPartitionData partition = (SMFmPartitionData)partitions.elementAt(j);
		    // For partition P1 in fabric F1 this is "cview:F1.P1". Two partitions with the same
		    // name get the same key, and the later panel replaces the earlier one.
		    String partionHashKey = new StringBuffer(hashKey).append(".").append(partition.getName()).toString();
		    SMFmTreeNode partionNode = new SMFmTreeNode(partition.getName(),
					        SMFmTreeNode.PARTITION_TYPE,
					        partition,
					        partionHashKey);
		    rootNode.add(partionNode);

		    Vector nodes = partition.getNodes();
            // nodesC deduplicates by SC host so a chassis appears once per partition. chassisV
            // keeps those chassis in first-seen order for the partition's panel. For example,
            // nodes h1:0, h1:1 and h2:0 yield two chassis tree nodes and chassisV [h1, h2].
            Hashtable nodesC = new Hashtable();
            Vector chassisV = new Vector();
		    for (int k=0; k<nodes.size(); k++) {
		        SMFmNodeData node = (SMFmNodeData)nodes.elementAt(k);
                if(node.getChassisType() != 5){
                    // The node's SC host must be a key of chassisHashtable, because the lookup
                    // result is dereferenced on the next line.
                    SMFmChassisData chassis = (SMFmChassisData)chassisHashtable.get(node.getScHost());
                    if(nodesC.get(chassis.getScHost()) == null){
                        nodesC.put(chassis.getScHost(),chassis);
                        chassisV.addElement(chassis);
			            String chassisHashKey = new StringBuffer(partionHashKey).append(".").append(chassis.getScHost()).toString();
			            SMFmTreeNode chassisNode = new SMFmTreeNode(chassis.getScHost(),
					            SMFmTreeNode.CHASSIS_TYPE,
					            chassis,
					            chassisHashKey);
			            partionNode.add(chassisNode);
                    }
		        } else {
		            // Switch members are not deduplicated. Each one gets its own tree node and its
		            // own SMFmTopologyPanel2.
		            String switchHashKey = new StringBuffer(partionHashKey).append(".").append(node.getScHost()).toString();
		            SMFmTreeNode switchNode = new SMFmTreeNode(node.getScHost(),
					            SMFmTreeNode.SWITCH_TYPE,
					            node,
					            switchHashKey);
		            partionNode.add(switchNode);
			        SMFmTopologyPanel2 tPanel = new SMFmTopologyPanel2(resAcc);
                    topologyPanels.put(switchNode.getHashKey(),tPanel);
		        }
		    }
            chassisV.trimToSize();
            // Type 0 gets SMFmPvDirConnectTopPanel and type 2 gets SMFmPvWCIXTopPanel. Any other
            // topology type registers no panel, so getTopologyPanel returns null for that
            // partition node.
            if(partition.getTopoType() == 0){
               SMFmPvDirConnectTopPanel dtPanel = new SMFmPvDirConnectTopPanel(partition, chassisV, resAcc);
               topologyPanels.put(partionNode.getHashKey(),dtPanel);
            } else if(partition.getTopoType() == 2){
               SMFmPvWCIXTopPanel wtPanel = new SMFmPvWCIXTopPanel(partition, chassisV, resAcc);
               topologyPanels.put(partionNode.getHashKey(),wtPanel);
            }
		}	
		return treeModel;
    }

    /**
     * Build the treeModel for the wnode view.
     * Switch nodes are only listed below the available switches folder.
     */

    private DefaultTreeModel createWnodeViewTreeModel() {
        String vName = fabricData.getFabricName();
		// The "wview:" prefix separates this view's keys from the chassis view's keys in the
		// shared panel table.
		String hashKey = new String("wview:" + vName); 	// node view
		SMFmTreeNode rootNode = new SMFmTreeNode(fabricData.getFabricName(),
					    	  SMFmTreeNode.FABRIC_TYPE,
					    	  fabricData, hashKey);
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		
        SMFmVvFabricTopPanel topPanel = new SMFmVvFabricTopPanel(fabricData, resAcc);
        topologyPanels.put(rootNode.getHashKey(),topPanel);

		// AVAILABLE NODES NODE
		String availNodesHashKey = new StringBuffer(hashKey).append(".").append("AvailableNodes").toString();
        Vector allAvailNodesExcludingSwitches = fabricData.getAllAvailableNodesExcludingSwitches();
		SMFmTreeNode availNodesNode = new SMFmTreeNode(SMFmConfGlobal.getI18NString("AVAILABLE_NODES"),
					           "AVAIL_NODE_FOLDER", 
							   allAvailNodesExcludingSwitches,
					           availNodesHashKey);

		rootNode.add(availNodesNode);
		
        SMFmAvailableNodesPanel availNodesPanel = new SMFmAvailableNodesPanel(allAvailNodesExcludingSwitches, resAcc);
         topologyPanels.put(availNodesNode.getHashKey(),availNodesPanel);

		// AVAILABLE SWITCH NODES NODE
		String availSwitchesHashKey = new StringBuffer(hashKey).append(".").append("AvailableSwitches").toString();
        Vector allAvailSwitchNodes = fabricData.getAllAvailableSwitchNodes();
		SMFmTreeNode availSwitchesNode = new SMFmTreeNode(SMFmConfGlobal.getI18NString("AVAILABLE_SWITCHES"),
						       "AVAIL_SWITCH_FOLDER", 
							   allAvailSwitchNodes,
						       availSwitchesHashKey);

		rootNode.add(availSwitchesNode);
 
        SMFmAvailableSwitchesPanel availSwitchesPanel = new SMFmAvailableSwitchesPanel(allAvailSwitchNodes, resAcc);
         topologyPanels.put(availSwitchesNode.getHashKey(),availSwitchesPanel);

		// Below the AVAILABLE SWITCHES AND AVAILABLE NODES NODES.....
		Vector availNodesV = fabricData.getAllAvailableNodes();
		for(int i=0; i<availNodesV.size(); i++){
			SMFmNodeData nodeData = (SMFmNodeData)availNodesV.elementAt(i);
		    // chassis type 5 is a switch
		    if(nodeData.getChassisType() == 5){
		       SMFmTreeNode SwitchNodeTreeNode =  new SMFmTreeNode(nodeData.getScHost(),
								              SMFmTreeNode.SWITCH_TYPE,
								              nodeData,
								              new StringBuffer(availSwitchesHashKey).append(".").append(nodeData.getScHost()).toString());
		       availSwitchesNode.add(SwitchNodeTreeNode);
		    } else {
		      SMFmTreeNode nodeTreeNode =  new SMFmTreeNode(nodeData.getScHost() + ":" + nodeData.getDomainId(),
								            SMFmTreeNode.NODE_TYPE,
								            nodeData,
								            new StringBuffer(availNodesHashKey).append(".").append(nodeData.getScHost()).append(":").append(nodeData.getDomainId()).toString());
		      availNodesNode.add(nodeTreeNode);
		    }
		}

		// Add Fabric's partitions to the tree-view...
		Vector partitions = fabricData.getPartitions();
		for (int j=0; j<partitions.size(); j++) {
		    SMFmPartitionData partition = (SMFmPartitionData)partitions.elementAt(j);
		    String partionHashKey = new StringBuffer(hashKey).append(".").append(partition.getName()).toString();
		    SMFmTreeNode partionNode = new SMFmTreeNode(partition.getName(),
					        SMFmTreeNode.PARTITION_TYPE,
					        partition,
					        partionHashKey);
		    rootNode.add(partionNode);
          // Unlike the chassis view, types 0 and 2 share one panel class here. Other types get no
          // panel.
          if(partition.getTopoType() ==  0
            || partition.getTopoType() ==  2){

            SMFmVvDirConnectTopPanel tPanel = new SMFmVvDirConnectTopPanel(partition, resAcc);
            topologyPanels.put(partionNode.getHashKey(),tPanel);
          }

		    Vector nodes = partition.getNodes();
		    for (int k=0; k<nodes.size(); k++) {
		        SMFmNodeData node = (SMFmNodeData)nodes.elementAt(k);
                // Switch members are left out of a partition's subtree in this view. Each
                // remaining node becomes its own entry, so no per-chassis deduplication is needed.
                if(node.getChassisType() != 5){
			      String nodeHashKey = new StringBuffer(partionHashKey).append(".").append(node.getScHost()).append(":").append(node.getDomainId()).toString();
			      SMFmTreeNode nodeNode = new SMFmTreeNode(node.getScHost() + ":" + node.getDomainId(),
					         SMFmTreeNode.NODE_TYPE,
					         node,
					         nodeHashKey);
			      partionNode.add(nodeNode);
                }
		    }
		}	
		return treeModel;
    }

//	Getter Methods

	public DefaultTreeModel getChassisViewTreeModel() { return chassisViewTreeModel;}
    /**
     * Returns null when no panel was registered under the node's key, for example a partition
     * whose topology type is neither 0 nor 2.
     */
    public SMFmTopologyPanel getTopologyPanel(SMFmTreeNode selectedNode){return (SMFmTopologyPanel)topologyPanels.get(selectedNode.getHashKey());}
	public DefaultTreeModel getWnodeViewTreeModel() { return wnodeViewTreeModel;}
}
