package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * This class stores chassis dependent data.
 */
public class SMFmChassisData
    implements Serializable, SMFmStatusSeverityInterface
{
    private static final long serialVersionUID = 1L;
    
    private	String		    scHost = null;
    private InetAddress 	    scInetAddr;
    /**
     * Starts as CHASSIS_UNKNOWN; addWnode replaces it with the type of the first node it accepts.
     */
    int				    chassisType = SMFmConfGlobalShared.CHASSIS_UNKNOWN;
    Vector			    wnodeList = new Vector(0);
    private int			    status;
    private int			    severity;
    
    /**
     * Build a new chassis object from the given first node, taking its chassis type and sc host
     */
    public SMFmChassisData(SMFmNodeData nodeData)
    {
	scHost = nodeData.getScHost();
	chassisType = nodeData.getChassisType();
	// The list holds exactly this node, and trimming keeps its capacity equal to its size.
	wnodeList.addElement(nodeData);
	wnodeList.trimToSize();
	// A host that cannot be resolved leaves scInetAddr null, and getIpAddress then returns null.
	initIpAddr();
	updateChassisStatusAndSeverity();
    }
    
    /**
     * Build a new ChassisData object with the given sc host value
     * and default chassis type CHASSIS_UNKNOWN
     * @param host - System Controller host
     */
    public SMFmChassisData(String host)
    {
	this(host, SMFmConfGlobalShared.CHASSIS_UNKNOWN);
    }

    /**
     * Build a new ChassisData object with the given host and type values
     */
    public SMFmChassisData(String host, int chType)
    {
	// The host must not be null, since copying a null string throws NullPointerException.
	scHost = new String(host);
	this.chassisType = chType;
	initIpAddr();
	// These are the values updateChassisStatusAndSeverity gives for an empty list, because
	// LINK_STATUS_UP_SEVERITY equals ALARM_SEVERITY_OK.
	status = SMFmConfGlobalShared.LINK_STATUS_UP;
	severity = SMFmConfGlobalShared.LINK_STATUS_UP_SEVERITY;
    }

    /**
     * Adds a node to the list of wrsm nodes in this chassis
     * Makes sure the list of nodes corresponds to the chassis type
     * In case a node with the same SC host, domain id and chassis type repeats itself,
     * the old object is discarded
     * @param nodeData - The NodeData Object
     * @return the new size of the node list, -1 if the SC host differs,
     *         -2 if the chassis type differs
     */
    public int addWnode(SMFmNodeData nodeData)
    {
	// the following 3 identifies a wrsm node object
	String nodehost = nodeData.getScHost();
	String domainid = nodeData.getDomainId();
	int nodeChassisType = nodeData.getChassisType();
	
	// clean up duplicated node objects
	SMFmNodeData _nodeData = null;
	// Only the first entry with the same host, domain id and type is removed. The new node's host
	// and domain id must not be null.
	for (int i=0; i < wnodeList.size(); i++) {
	    _nodeData = (SMFmNodeData) wnodeList.get(i);
	    if (nodehost.equals(_nodeData.getScHost())
		&& domainid.equals(_nodeData.getDomainId()) && nodeChassisType == _nodeData.getChassisType()) {
		wnodeList.remove(i);
		break;
	    }
	}

	if (!nodehost.equals(scHost)) return -1;
	// While the type is still unknown, the first node fixes it, and every later node must then
	// have that type.
	if (chassisType == SMFmConfGlobalShared.CHASSIS_UNKNOWN) chassisType = nodeChassisType;
	if (nodeChassisType != chassisType) return -2;
	
	wnodeList.addElement(nodeData);
	wnodeList.trimToSize();

	updateChassisStatusAndSeverity();

	// Replacing a duplicate leaves the size unchanged. Adding a third distinct node to two returns
	// 3.
	return wnodeList.size();
    }
    
    /**
     * Returns true if this <code>Chassis</code> contains a free node
     * false otherwise
     * @return true or false
     */
    public boolean containsFreeNode()
    {	
	for (int i=0; i < wnodeList.size(); i++) {
	    SMFmNodeData nodeData = (SMFmNodeData) wnodeList.get(i);
	    if (nodeData.getOpMode() == SMFmConfGlobalShared.MODE_FREE) return true;
	}

	return false;
    }
    
    /**
     * return the chassis type relative to this chassis
     * @return the chassis type of this chassis
     */
    public int getChassisType()
    {
	return chassisType;
    }
    
    /**
     * Returns the IP address associated to the <code>System Controller</code> host for this <code>Chassis</code>
     * @return the IP address of the SC host
     */
    public String getIpAddress()
    {
	if (scInetAddr != null) return scInetAddr.getHostAddress();
	return null;
    }
    
    /**
     * Looks for and returns a given <code>SMFmNodeData</code>  object with the specified domain id
     * @param domainId - id string of the node you're looking for
     * @return a  <code>SMFmNodeData</code> object with the specified domain id  or <code>null</code> if it can't be found 
     */
    public SMFmNodeData getNodeByDomainId(String domainId)
    {
	if (domainId != null && wnodeList != null) {
				
	    SMFmNodeData nodeData;
	    for (int i=0; i < wnodeList.size(); i++) {
		nodeData =  (SMFmNodeData) wnodeList.get(i);
		// The first node whose domain id matches wins. Every node in the list needs a non-null
		// domain id.
		if (nodeData.getDomainId().equals(domainId)) {
		    return nodeData;
		}
	    }	
	}	
	return null;
    }	
    
    /**
     * Returns the  System Controller host name
     * @return the  System Controller host name
     */
    public String getScHost()
    {
	return new String(scHost);
    }

    /**
     * Returns the status of this chassis
     */
    public int getStatus()
    {
	return status;
    }

    /**
     * Returns the status severity of this chassis
     */
    public int getStatusSeverity()
    {
	return severity;
    }

    /**
     * Returns the <code>Vector</code> of <code>SMFmNodeData</code> objects associated to this chassis.
     * @return the <code>Vector</code> of <code>SMFmNodeData</code> objects
     */
    public Vector getWnodeList()
    {
	// This is the live Vector. Nodes added to it directly skip the duplicate, host and type checks
	// and change no status until updateChassisStatusAndSeverity runs.
	return wnodeList;
    }
    
    /**
     * Initializes <code>InetAddress</code> object from the System Controller host name value
     */
    private void initIpAddr()
    {
	try {
	    if (scHost != null && !scHost.equals("")) {
		// This is a name lookup, so it can wait on the resolver. A failure is swallowed and the
		// address stays null.
		scInetAddr = InetAddress.getByName(scHost);
	    }
	} catch (UnknownHostException uhEx) { }
    }

    /**
     * Return a string representation of this object, used
     * for printing.
     * @return the string representation.
     */
    public String toString()
    {
	String res = new String ("SC_HOST: " + scHost + "\n");
	res += "SC_INET_ADDR" + ": " + scInetAddr + "\n";
	res += "CHASSIS_TYPE" + ": " + chassisType + "\n";
	res += "STATUS" + ": " + status + "\n";
	res += "SEVERITY" + ": " + severity + "\n";
	res += "WNODE_LIST" + ": " + wnodeList;

	return res;
    }
    
    /**
     * Updates the status and the severity of this object, which are simply the worst status
     * and the worst severity among all the elements inside the list
     */
    public void updateChassisStatusAndSeverity()
    {	
	int listSize = wnodeList.size();
	severity = SMFmConfGlobalShared.ALARM_SEVERITY_OK;
	status = SMFmConfGlobalShared.LINK_STATUS_UP;

	SMFmNodeData nodeData;
	
	// The largest numeric value wins in each field, so the meaning of "worst" rests on how the
	// constants are numbered.
	for (int i=0; i < listSize; i++) {	   
	    nodeData = (SMFmNodeData) wnodeList.get(i);
	    
	    if (nodeData.getStatusSeverity() > severity) {
		severity = nodeData.getStatusSeverity();
	    }
	    if (nodeData.getStatus() > status) {
		status = nodeData.getStatus();
	    }
	}
    }
}
