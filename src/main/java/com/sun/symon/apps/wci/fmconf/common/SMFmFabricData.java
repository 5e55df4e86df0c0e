/*
 * Keeps one fabric's in-memory model: a name plus three Vectors of partitions, member nodes and
 * chassis that group those members. addMember keeps members unique by SC host plus domain id and
 * files each one into the first chassis that accepts it, or into a new chassis. addPartition
 * replaces a partition by name and folds its nodes into the members. The availability queries
 * treat a member as free when no partition's node list holds that same object. Every update path
 * recomputes node status before chassis status, and the getters hand out the live Vectors.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class contains the fabric level information for the
 * fabric like partitions, available chassis, members and node
 * level information.
 */
public class SMFmFabricData implements Serializable {
    private static final long serialVersionUID = 1;

    private String fabName;
    /**
     * Partitions kept unique by name through addPartition; the other methods scan it linearly.
     */
    private Vector partitionList;
    private Vector members;
    /**
     * Chassis groupings of the members, grown by addMember and pruned by removeMember.
     */
    private Vector chassis;

    public SMFmFabricData() {
	// A fabric built this way has a null name, which toString prints as "null".
	this(null);
    }

    public SMFmFabricData(String fabName) {
	this.partitionList = new Vector();
	this.members = new Vector();
	this.chassis = new Vector();
	this.fabName = fabName;
    }

    /**
     * Always returns 0. Every member already stored needs a non-null SC host and domain id,
     * because the key comparison below calls equals on them.
     */
    public int addMember(SMFmNodeData member) {
	// if the host is a duplicate replace the old one 
	// with the new one
	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData nnd = (SMFmNodeData)this.members.elementAt(i);
	    String nScHost = nnd.getScHost();
	    String nDomainId = nnd.getDomainId();
	    if (nScHost.equals(member.getScHost()) &&
		    nDomainId.equals(member.getDomainId())) {
		// replace the old members with the new one
		this.members.remove(i);
		// Stopping at the first match is enough because this method never lets two members share a
		// key; the replacement is appended at the end, so member order changes.
		break;
	    }
	}

	// add new member
	this.members.addElement(member);

	// add to chassis
	for (int i = 0; i < this.chassis.size(); i++) {
	    SMFmChassisData ccwd = (SMFmChassisData)this.chassis.elementAt(i);
	    // A non-negative result from addWnode counts as accepted, so the first accepting chassis
	    // wins and the rest are not tried.
	    if (ccwd.addWnode(member) >= 0) {
		return 0;
	    }
	}

	// create a new chassis and add the member
	this.chassis.addElement(new SMFmChassisData(member));
	return 0;
    }

    /**
     * Returns the partition count after the add. For example, with partitions "a" and "b" present,
     * adding a new "a" replaces the old one and returns 2.
     */
    public int addPartition(SMFmPartitionData partition) {
	int numPartitions;

	// replace a partition with the same name
	for (int i = 0; i < this.partitionList.size(); i++) {
	    SMFmPartitionData p = 
		(SMFmPartitionData)this.partitionList.elementAt(i);
	    // Every stored partition needs a non-null name here, because equals is called on it.
	    if (p.getName().equals(partition.getName())) {
		// replace
		this.partitionList.remove(i);
		break;
	    }
	}

	this.partitionList.addElement(partition);

	// add the partition's nodes to the member list
	Vector nodes = partition.getNodes();
	// A null node list is tolerated here, but getAllEmptyPartitions and getAllPartitionlessNodes
	// call size() on it without a check.
	if (nodes != null) {
	    for (int i = 0; i < nodes.size(); i++) {
		SMFmNodeData node = (SMFmNodeData)nodes.get(i);
		// Each partition node becomes the stored member object for its key, which matters because
		// the free-node checks compare by reference.
		addMember(node);
	    }
	}

	// re-calculate severity and status for all members and chassis
	updateNodeStatusAndSeverity();
	updateChassisStatusAndSeverity();

	numPartitions = this.partitionList.size();
	return numPartitions;
    }

    /**
     * Returns a fresh Vector on each call, but the chassis objects in it are the fabric's own.
     */
    public Vector getAllAvailableChassis() {
	Vector freeChassis = new Vector();
	for (int i = 0; i < this.chassis.size(); i++) {
	    SMFmChassisData ccwd = (SMFmChassisData)this.chassis.get(i);
	    if (ccwd.containsFreeNode()) {
		freeChassis.add(ccwd);
	    }
	}
	return freeChassis;
    }

    public Vector getAllAvailableChassisExcludingSwitches() {
	Vector switchlessSVFreeChassis = getAllAvailableChassis();
	// The index advances only when nothing is removed, since remove shifts later elements down.
	// With types [5, 5, 2], both 5s are removed at index 0 and the 2 is kept.
	for (int i = 0; i < switchlessSVFreeChassis.size(); ) {
	    SMFmChassisData ccwd = 
		(SMFmChassisData)switchlessSVFreeChassis.get(i);
	    // chassis type 5 is a switch
	    if (ccwd.getChassisType() == 5) {
		switchlessSVFreeChassis.remove(i);
	    } else {
		i++;
	    }
	}
	return switchlessSVFreeChassis;
    }

    public Vector getAllAvailableNodes() {
	return getAllPartitionlessNodes();
    }

    public Vector getAllAvailableNodesExcludingSwitches() {
	Vector switchlessSingleVariableBladeFreeMembers = 
	    getAllAvailableNodes();
	// Keeps only nodes of node type 1, so nodes from the short constructors, which have type 0,
	// are dropped. The same index rule as above applies.
	for (int i = 0; i < switchlessSingleVariableBladeFreeMembers.size();) {
	    SMFmNodeData nnd = (SMFmNodeData)
		switchlessSingleVariableBladeFreeMembers.get(i);
	    if (nnd.getNodeType() != 1) {
		switchlessSingleVariableBladeFreeMembers.remove(i);
	    } else {
		i++;
	    }
	}
	return switchlessSingleVariableBladeFreeMembers;
    }

    /**
     * Copies the switch chassis into a second fresh Vector rather than filtering in place.
     */
    public Vector getAllAvailableSwitchChassis() {
	Vector availableChassis = getAllAvailableChassis();
	Vector availableSwitchChassis = new Vector();
	for (int i = 0; i < availableChassis.size(); i++) {
	    SMFmChassisData ccwd = (SMFmChassisData)availableChassis.get(i);
	    if (ccwd.getChassisType() == 5) {
		availableSwitchChassis.add(ccwd);
	    }
	}
	return availableSwitchChassis;
    }

    /**
     * Filters on the node's chassis type, not its node type, working in place on the fresh Vector
     * from getAllPartitionlessNodes.
     */
    public Vector getAllAvailableSwitchNodes() {
	Vector availableNodes = getAllAvailableNodes();
	for (int i = 0; i < availableNodes.size();) {
	    SMFmNodeData node = (SMFmNodeData)availableNodes.get(i);
	    if (node.getChassisType() != 5) {
		availableNodes.remove(i);
	    } else {
		i++;
	    }
	}
	return availableNodes;
    }

    /**
     * Includes partitions that were added with no nodes; getNodes must return non-null for every
     * partition.
     */
    public Vector getAllEmptyPartitions() {
	Vector p = new Vector();
	for (int i = 0; i < this.partitionList.size(); i++) {
	    SMFmPartitionData npd =
	        (SMFmPartitionData)this.partitionList.elementAt(i);
	    Vector nnda = npd.getNodes();
	    if (nnda.size() == 0) {
	        p.addElement(npd);
	    }
	}
	return p;
    }

    /**
     * Costs members × partitions × nodes-per-partition reference checks.
     */
    public Vector getAllPartitionlessNodes() {
	Vector noPartitionNodes = new Vector();
	for (int i = 0; i < this.members.size(); i++) {
	    boolean free = true;
	    SMFmNodeData nnd = (SMFmNodeData)this.members.elementAt(i);

	    // check if the node exists in any partition
	    for (int j = 0; j < this.partitionList.size(); j++) {
		SMFmPartitionData npd =
		    (SMFmPartitionData)this.partitionList.elementAt(j);
		Vector v = npd.getNodes();
		for (int k = 0; k < v.size(); k++) {
		    // Compares by reference, so a different object with the same SC host and domain id
		    // still counts as free.
		    if (nnd == (SMFmNodeData)v.elementAt(k)) {
			free = false;
			break;
		    }
		}
		if (!free) {
		    break;
		}
	    }

	    // if free put it in the vector
	    if (free) {
		noPartitionNodes.addElement(nnd);
	    }
	}

	return noPartitionNodes;
    }

    /**
     * Members with op mode 1 are never returned, whether or not they are partitioned; the default
     * op mode 4 from the short constructors passes.
     */
    public Vector getAvailableSSMNodes() {
	Vector v = new Vector();
	for (int i = 0; i < this.members.size(); i++) {
	    boolean free = true;
	    SMFmNodeData nnd = (SMFmNodeData)this.members.elementAt(i);
	    int opMode = nnd.getOpMode();
	    if (opMode != 1) {
		// check if the node exists in any partition
                for (int j = 0; j < this.partitionList.size(); j++) {
                    SMFmPartitionData npd =
                        (SMFmPartitionData)this.partitionList.elementAt(j);
                    Vector nds = npd.getNodes();
                    for (int k = 0; k < nds.size(); k++) {
                        if (nnd == (SMFmNodeData)nds.elementAt(k)) {
                            free = false;
                            break;
                        }
                    }
                    if (!free) {
                        break;
                    }
                }
		// if free put it in the vector
	        if (free) {
	            v.addElement(nnd);
	        }
	    }
	}
	return v;
    }

    public Vector getChassis() {
	return this.chassis;
    }

    /**
     * Matches on SC host; a null argument never matches, because equals(null) is false.
     */
    public SMFmChassisData getChassisByName(String scHost) {
	if (this.chassis == null) {
	    return null;
	}

	for (int i = 0; i < this.chassis.size(); i++) {
	    SMFmChassisData ccwd = (SMFmChassisData)this.chassis.get(i);
	    String chassisScHost = ccwd.getScHost();
	    if (chassisScHost != null && chassisScHost.equals(scHost)) {
		return ccwd;
	    }
	}

	return null;
    }

    public String getFabricName() {
	return this.fabName;
    }

    /**
     * Delegates to each partition in list order and returns the first non-null link.
     */
    public SMFmWciLinkData getLinkByName(String nodeAScHost,
	    String nodeADomainId,
	    int nodeASlice, int nodeAWci,
	    int wlinkId) {
        if (this.partitionList != null) {
            int size = this.partitionList.size();
            for (int i = 0; i < size; i++) {
                SMFmPartitionData npd =
                    (SMFmPartitionData)this.partitionList.get(i);
		SMFmWciLinkData nnl = npd.getLinkByName(
			nodeAScHost, nodeADomainId, 
    			nodeASlice, nodeAWci, wlinkId);
		if (nnl != null) {
				return nnl;
		}
	    }
	}
	return null;
    }

    /**
     * Only partitions whose mode equals linkType contribute; updateNodeStatusAndSeverity passes 1.
     * Returns an empty list when nothing matches.
     */
    public List getLinksWithSevereAlarms(int linkType) {
	List list = new ArrayList();

        if (this.partitionList != null) {
            int size = this.partitionList.size();
            for (int i = 0; i < size; i++) {
                SMFmPartitionData npd = 
		    (SMFmPartitionData)this.partitionList.get(i);
		if (npd.getMode() == linkType) {
                    list.addAll(npd.getLinksWithSevereAlarms());
		}
	    }
	    return list;
	}

	return list;
    }

    /**
     * Members with no host name set are skipped, and the first match wins.
     */
    public SMFmNodeData getMemberByHostName(String memberHostname) {
	if (this.members == null) {
	    return null;
	}

	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData member = (SMFmNodeData)this.members.get(i);
	    String memberHost = member.getHostName();

	    if (memberHost != null && memberHost.equals(memberHostname)) {
		return member;
	    }
	}

	return null;
    }

    /**
     * Members with a null SC host or domain id are never matched.
     */
    public SMFmNodeData getMemberByName(String memberScHost,
	    String memberDomainId) {
	if (this.members == null) {
	    return null;
	}

	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData member = (SMFmNodeData)this.members.get(i);
	    String nodeScName = member.getScHost();
	    String nodeDomainId = member.getDomainId();

	    if (nodeScName != null && nodeDomainId != null &&
		    nodeScName.equals(memberScHost) &&
		    nodeDomainId.equals(memberDomainId)) {
	        return member;
	    }
	}

	return null;
    }

    public SMFmNodeData getMemberByProxyHostName(String proxyHostName) {
	return null;
    }

    public Vector getMembers() {
	return this.members;
    }

    /**
     * This method returns the monitored host list in a List.
     * If it doesn't have any, returns null else the Host list.
     */
    public List getMembersHostNames() {
	if (this.members == null) {
	    return null;
	}

	// Null and empty names are skipped, so the result can be empty and can be shorter than the
	// member count.
	List hostNames = new ArrayList();
	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData nnd = (SMFmNodeData)this.members.get(i);
	    String name = nnd.getHostName();
	    if (name != null && !name.equals("")) {
		hostNames.add(name);
	    }
	}
	return hostNames;
    }

    /**
     * Uses the same search as getLinkByName but returns the partition that owns the link.
     */
    public SMFmPartitionData getPartitionByLink(String nodeAScHost,
        String nodeADomainId,
        int nodeASlice, int nodeAWci,
        int wlinkId) {
	if (this.partitionList != null) {
	    int size = this.partitionList.size();
	    for (int i = 0; i < size; i++) {
		SMFmPartitionData npd =
		    (SMFmPartitionData)this.partitionList.get(i);
		SMFmWciLinkData nnl = npd.getLinkByName(
			nodeAScHost, nodeADomainId,
    			nodeASlice, nodeAWci, wlinkId);
		if (nnl != null) {
		    return npd;
		}
	    }
	    return null;
	}

	return null;
    }

    public SMFmPartitionData getPartitionByName(String partitionName) {
	String npdName = null;

	if (this.partitionList != null) {
	    int size = this.partitionList.size();
	    for (int i = 0; i < size; i++) {
		SMFmPartitionData npd =
		    (SMFmPartitionData)this.partitionList.get(i);
		npdName = npd.getName();
		if (npdName != null && npdName.equals(partitionName)) {
		    return npd;
		}
	    }
	    return null;
	}

	return null;
    }

    public int getPartitionCount() {
	if (this.partitionList != null) {
	    return this.partitionList.size();
	}
	return 0;
    }

    public Vector getPartitionList() {
	return getPartitions();
    }

    /**
     * Sums each partition's own getNodeCount.
     */
    public int getPartitionNodeCount() {
	int avail = 0;
	if (this.partitionList != null) {
	    int size = this.partitionList.size();
	    for (int i = 0; i < size; i++) {
		SMFmPartitionData part =
		    (SMFmPartitionData)this.partitionList.get(i);
		avail += part.getNodeCount();
	    }
	    return avail;
	}
	return avail;
    }

    public Vector getPartitions() {
	return this.partitionList;
    }

    public int getPatitionLinkCount() {
	int total = 0;
	if (this.partitionList != null) {
	    int size = this.partitionList.size();
	    for (int i = 0; i < size; i++) {
		SMFmPartitionData part =
		    (SMFmPartitionData)this.partitionList.get(i);
		total += part.getLinkCount();
	    }
	    return total;
	}
	return total;
    }

    /**
     * This method returns the proxy host list in a List.
     * If it doesn't have any, returns null else the Host list.
     */
    public List getProxyHostNames() {
	if (this.members == null) {
	    return null;
	}
	if (this.members == null) {
	    return null;
	}

	// Duplicates are kept, so two members behind one proxy put its name in the list twice.
	List hostNames = new ArrayList();
	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData nnd = (SMFmNodeData)this.members.get(i);
	    String name = nnd.getProxyAgentHostName();
	    if (name != null && !name.equals("")) {
	        hostNames.add(name);
	    }
	}
	return hostNames;
    }

    /**
     * Returns true when there are no partitions, since nothing fails the check.
     */
    public boolean isAllPartitionsLinksUp() {
	int size = this.partitionList.size();
	for (int i = 0; i < size; i++) {
	    SMFmPartitionData npd = 
                (SMFmPartitionData)this.partitionList.get(i);
	    if (!npd.isAllPartitionLinksUp()) {
		return false;
	    }
	}
	return true;
    }

    /**
     * A null argument is a no-op. The member is removed by key, and then at most one chassis entry
     * with the same SC host is touched.
     */
    public void removeMember(SMFmNodeData member) {
	if (member == null) {
	    return;
	}

	// remove from the member list
	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData nnd = (SMFmNodeData)this.members.get(i);
	    String nScHost = nnd.getScHost();
	    String nDomainId = nnd.getDomainId();
	    if (nScHost.equals(member.getScHost()) &&
		    nDomainId.equals(member.getDomainId())) {
		// removed
		this.members.remove(i);
		break;
	    }
	}

	// remove from the chassis list
	boolean removed = false;
	// The flag ends the scan after the first change, so only the first chassis whose SC host
	// matches is considered; chassis SC hosts must be non-null.
	for (int i = 0; i < this.chassis.size() && !removed; i++) {
	    SMFmChassisData ccwd = (SMFmChassisData)this.chassis.get(i);
	    // chassis is chosen by SC Host
	    String chassisScHost = ccwd.getScHost();
	    String nnScHost = member.getScHost();

	    if (chassisScHost.equals(nnScHost)) {
		// just remove the chassis if it has one node
		Vector nwds = ccwd.getWnodeList();

		if (nwds.size() == 1) {
		    this.chassis.remove(i);
		    // break out of the for loop in the next check
		    removed = true;
		} else {
		    // remove the member out of chassis list
		    // each member has distinct domain id
		    for (int m = 0; m < nwds.size(); m++) {
			SMFmNodeData nnd = (SMFmNodeData)nwds.get(m);
			if (nnd.getDomainId().equals(member.getDomainId())) {
			    // remove (only once)
			    nwds.remove(m);
			    removed = true;
			    break;
			}
		    }
		}
	    }
	}
    }

    /**
     * Vector.remove(Object) drops the first element equal to the argument. The partition's nodes
     * stay in the members and become free again unless another partition holds them, and no status
     * is recomputed here.
     */
    public void removePartition(SMFmPartitionData partition) {
	this.partitionList.remove(partition);
    }

    /**
     * Runs the availability queries, so the output shows the current free nodes and chassis.
     */
    public String toString() {
	StringBuffer buf = new StringBuffer();

	buf.append("FAB_NAME: ").append(this.fabName).append("\n");
	buf.append("AVAILABLE_MEMBERS").append(": ")
	    .append(getAllAvailableNodes()).append("\n");
	buf.append("AVAILABLE_CHASSIS").append(": ")
	    .append(getAllAvailableChassis()).append("\n");
	buf.append("PARTITION_LIST").append(": ")
	    .append(this.partitionList).append("\n");

	return new String(buf);
    }

    public void updateChassisStatusAndSeverity() {
	for (int i = 0; i < this.chassis.size(); i++) {
	    SMFmChassisData ncd = (SMFmChassisData)this.chassis.get(i);
	    ncd.updateChassisStatusAndSeverity();
	}
	return;
    }

    /**
     * Copies the elements into this object's own Vectors, so both fabrics then share the same
     * member, chassis and partition objects. Passing this fabric itself leaves all three lists
     * empty, because they are cleared before the copy.
     */
    public void updateFabricData(SMFmFabricData newFd) {
	if (newFd == null) {
	    return;
	}
	// clear this
	this.members.clear();
	this.chassis.clear();
	this.partitionList.clear();

	this.fabName = newFd.getFabricName();
	// copy the contents of the following lists
	this.members.addAll(newFd.getMembers());
	this.chassis.addAll(newFd.getChassis());
	this.partitionList.addAll(newFd.getPartitionList());

	// re-calculate severity and status for node and chassis
	updateNodeStatusAndSeverity();
	updateChassisStatusAndSeverity();
    }

    /**
     * Both steps come before the recomputation, so the new object is what the partitions and the
     * status pass see.
     */
    public void updateMemberData(SMFmNodeData member) {
	addMember(member);

        // node may already be in a partition, but data might have changed
        updateMemberInPartitions(member);

	// re-calculate severity and status for node and chassis
	updateNodeStatusAndSeverity();
	updateChassisStatusAndSeverity();
    }

    /**
     * Status is recomputed once after the whole batch rather than once per member.
     */
    public void updateMemberData(List nndList) {
	if (nndList == null) {
	    return;
	}
	
	for (int i = 0; i < nndList.size(); i++) {
	    SMFmNodeData member = (SMFmNodeData)nndList.get(i);
            addMember(member);

	    // node may already be in a partition, but data might have changed
	    updateMemberInPartitions(member);
        }

	// re-calculate severity and status for node and chassis
	updateNodeStatusAndSeverity();
	updateChassisStatusAndSeverity();
    }

    /**
     * Any partition holding a node with the same key has that node object taken out of its node
     * list and the new one passed to addNode.
     */
    public void updateMemberInPartitions(SMFmNodeData member) {
	// search for the member in the partitions
	for (int i = 0; i < this.partitionList.size(); i++) {
	    SMFmPartitionData npd = 
		(SMFmPartitionData)this.partitionList.get(i);
	    SMFmNodeData nnd = npd.getNodeByName(
		member.getScHost(), member.getDomainId());
	
	    // found in this partition
	    if (nnd != null) {
		// remove the old node
		npd.getNodes().remove(nnd);
		// add the new node instead
		npd.addNode(member);
	    }
	}
	return;
    }

    /**
     * Severity is only ever raised for alarmed nodes: a node at 4 from an earlier pass that now
     * touches only a link of severity 2 stays at 4. Every other member is reset to 0, and a node
     * on several alarmed links ends with the highest severity and that link's status.
     */
    public void updateNodeStatusAndSeverity() {
	// list<SMFmWciLinkData>
	List linksWithSevereAlarms = getLinksWithSevereAlarms(1);
	// list<SMFmNodeData>
	List nodesWithAlarms = new ArrayList();

	// set the severity and status for the nodes connected
	// by the red wlinks
	for (int i = 0; i < linksWithSevereAlarms.size(); i++) {
	    SMFmWciLinkData nnl = (SMFmWciLinkData)linksWithSevereAlarms.get(i);
	    int linkSeverity = nnl.getStatusSeverity();
	    int linkStatus = nnl.getStatus();
	    String[] nodeScHosts = nnl.getScHosts();
	    String[] nodeDomainIds = nnl.getDomainIds();

	    // A null domain id is looked up as "", and both ends of every such link must be found
	    // among the members, since the results are used without a null check.
	    SMFmNodeData nodeA = getMemberByName(
		    nodeScHosts[0], 
		    nodeDomainIds[0] == null? "" : nodeDomainIds[0]);
	    SMFmNodeData nodeB = getMemberByName(
		    nodeScHosts[1], 
		    nodeDomainIds[1] == null? "" : nodeDomainIds[1]);

	    if (nodeA.getStatusSeverity() < linkSeverity) {
		nodeA.setStatusSeverity(linkSeverity);
		nodeA.setStatus(linkStatus);
	    }
	    if (nodeB.getStatusSeverity() < linkSeverity) {
		nodeB.setStatusSeverity(linkSeverity);
		nodeB.setStatus(linkStatus);
	    }

	    // remember these nodes so their status is not reset below
	    nodesWithAlarms.add(nodeA);
	    nodesWithAlarms.add(nodeB);
	}

	// reset severity and status for the rest of the nodes
	for (int i = 0; i < this.members.size(); i++) {
	    SMFmNodeData nnd = (SMFmNodeData)this.members.get(i);
	    // SMFmNodeData does not override equals, so contains matches only the same object.
	    if (!nodesWithAlarms.contains(nnd)) {
		nnd.setStatus(0);
		nnd.setStatusSeverity(0);
	    }
	}

	return;
    }
}
