/*
 * Describes one WCI node, keyed by SC host and domain id, with chassis type, op mode, node type,
 * master flag, WCI lists, host and agent details, and a status and severity that the fabric's
 * recalculation writes. The constructors resolve the SC host address with a DNS lookup and
 * setHostName resolves the host name the same way; a failed lookup leaves the address null.
 * Ordering compares the concatenated key strings, and because equals is not overridden,
 * collections match nodes by reference.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * This represents the wci node, identified by its SC host and
 * domain id.
 */
public class SMFmNodeData implements Serializable, Comparable,
                                         SMFmStatusSeverityInterface {

    private static final long serialVersionUID = 1;

    // key of the node
    private String scHost; 
    private String domainId;

    // properties
    private int chassisType; 
    private int opMode;
    private int nodeType;
    /**
     * This field has package access, unlike the others.
     */
    boolean masterNode;

    /**
     * Each node owns these two lists; the setters copy into them instead of keeping the caller's
     * list.
     */
    private List inUseWcis = new ArrayList();
    private List idleWcis = new ArrayList();
    /**
     * Resolved only in the constructor, so setScHost changes the key without updating this
     * address.
     */
    private InetAddress scInetAddr;

    private String hostName;
    private InetAddress hostInetAddr;
    private String proxyAgentHostName;
    private int agentPort;
    private String physicalLoc;
    private int ncSlice;

    // status and severity
    private int status;
    private int severity;

    public SMFmNodeData(String scHost) {
        // A node with a null domain id is never found by SMFmFabricData.getMemberByName, which
        // requires both key parts to be non-null.
        this(scHost, null);
    }

    public SMFmNodeData(String scHost, String domainId) {
        // Defaults are chassis type 6, op mode 4, node type 0, not master, and empty WCI lists.
        this(scHost, domainId, 6, 4, 0,
                    false/*masterNode*/, null, null);
    }

    public SMFmNodeData(String scHost,
                        String domainId, 
                        int chassisType,
                        int opMode,
                        int nodeType,
                        boolean masterNode,
                        List inUseWcis,
                        List idleWcis) {
        this.scHost = scHost;
        this.domainId = domainId;

        setChassisType(chassisType);
        setOpMode(opMode);
        setNodeType(nodeType);
        this.masterNode = masterNode;
        // The field initializers have already created both lists, so the setters can clear them
        // safely.
        setInUseWcis(inUseWcis);
        setIdleWcis(idleWcis);

        try {
            // InetAddress.getByName may block on a DNS lookup; a null or empty host skips it.
            if (scHost != null && !scHost.equals("")) {
                scInetAddr = InetAddress.getByName(scHost);
            }
        } catch (UnknownHostException e) {
            // An unresolved host leaves scInetAddr null, and getIpAddress then returns null.
            ;
        }

        // status and severity
        this.status = 0;
        this.severity = 0;

        // host
        this.hostName = null;
        this.ncSlice = 0;
    }

  // implements Comparable.compareTo()
  public int compareTo(Object o) {
  
          // Any object that is not a node compares as equal, returning 0.
          if (!(o instanceof SMFmNodeData))
              return (0);
  
          SMFmNodeData nnd = (SMFmNodeData)o;
          // String.valueOf and append render a null part as "null". The keys are concatenated with
          // no separator, so ("sc1", "23") and ("sc12", "3") both give "sc123" and compare as 0.
          String myName = new StringBuffer(String.valueOf(getScHost()))
                              .append(getDomainId()).toString();
          String otherName = new StringBuffer(String.valueOf(nnd.getScHost()))
                              .append(nnd.getDomainId()).toString();

          return (myName.compareTo(otherName));
  }
  
    // get the methods
    public int getAgentPort() {
        return this.agentPort;
    }

    public int getChassisType() {
        return this.chassisType;
    }

    public String getDomainId() {
        return this.domainId;
    }
    
    public String getHostIpAddress() {
        if (this.hostInetAddr == null)
            return null;

        return this.hostInetAddr.getHostAddress();
    }

    public String getHostName() {
        return this.hostName;
    }

    public List getIdleWcis() {
        return this.idleWcis;
    }

    public List getInUseWcis() {
        return this.inUseWcis;
    }

    public String getIpAddress() {
        if (this.scInetAddr == null)
            return null;

        return this.scInetAddr.getHostAddress();
    }

    public int getNCSlice() {
	return this.ncSlice;
    }

    public int getNodeType() {
        return this.nodeType;
    }

    public int getOpMode() {
        return this.opMode;
    }

    public String getPhysicalLocation() {
        return this.physicalLoc;
    }

    public String getProxyAgentHostName() {
        return this.proxyAgentHostName;
    }

    public String getScHost() {
        return this.scHost;
    }
    
    public int getStatus() {
	return this.status;
    }

    public int getStatusSeverity() {
	return this.severity;
    }

    /**
     * Idle WCIs are searched before in-use ones, matching getSlot against the slice argument;
     * returns null when neither list has a match.
     */
    public SMFmWciData getWci(int slice, int wci) {
	for (int i = 0; i < this.idleWcis.size(); i++) {
	    SMFmWciData nnwd = (SMFmWciData)this.idleWcis.get(i);
	    if (nnwd.getSlot() == slice && nnwd.getWci() == wci) {
		return nnwd;
	    }
	}

	for (int i = 0; i < this.inUseWcis.size(); i++) {
	    SMFmWciData nnwd = (SMFmWciData)this.inUseWcis.get(i);
	    if (nnwd.getSlot() == slice && nnwd.getWci() == wci) {
		return nnwd;
	    }
	}

	return null;
    }

    // other methods
    public boolean isIdleWcis() {
        // True when at least one idle WCI is recorded.
        if (this.idleWcis != null && this.idleWcis.size() > 0)
            return true;

        return false;
    }

    public boolean isMasterNode() {
        return this.masterNode;
    }

    // set methods
    public void setAgentPort(int agentPort) {
	this.agentPort = agentPort;
    }

    /**
     * For example, 5 is stored as given, while -1 and 6 both end up as 6.
     */
    public void setChassisType(int chassisType) {
        // out-of-range types are stored as unknown (6)
        if (chassisType >= 0
                && chassisType < 6) 
            this.chassisType = chassisType;
        else
            this.chassisType = 6;
    }

    public void setDomainId(String domainId) {
	this.domainId = domainId;
    }

    /**
     * A null or empty name keeps the previous address, while a failed lookup clears it.
     */
    public void setHostName(String hostName) {
	this.hostName = hostName;
        try {
            if (hostName != null && !hostName.equals("")) {
                this.hostInetAddr = InetAddress.getByName(hostName);
            } 
        } catch (UnknownHostException e) {
            this.hostInetAddr = null;
        } //try
    }

    public void setIdleWcis(List idleWcis) {
	// Clearing first means that passing null empties the list.
	this.idleWcis.clear();
	if (idleWcis != null) {
	    this.idleWcis.addAll(idleWcis);
	}
    }

    public void setInUseWcis(List inUseWcis) {
	this.inUseWcis.clear();
	if (inUseWcis != null) {
	    this.inUseWcis.addAll(inUseWcis);
	}
    }

    public void setMasterNode(boolean isMasterNode) {
        this.masterNode = isMasterNode;
    }

    public void setNCSlice(int sliceNumber) {
	this.ncSlice = sliceNumber;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }
    
    public void setPhysicalLocation(String physicalLocation) {
        this.physicalLoc = physicalLocation;
    }
    
    public void setProxyAgentHostName(String proxyAgentHostName) {
        this.proxyAgentHostName = proxyAgentHostName;
    }

    public void setScHost(String scHost) {
	this.scHost = scHost;
    }
	
    public void setStatus(int status) {
	this.status = status;
    }

    public void setStatusSeverity(int severity) {
	this.severity = severity;
    }

    /**
     * Writes one "KEY: value" line per field, and the WCI lists print through their own toString.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("SC_HOST: ").append(this.scHost).append("\n");
        buf.append("DOMAIN_ID").append(": ")
           .append(this.domainId).append("\n");
        buf.append("CHASSIS_TYPE").append(": ")
           .append(this.chassisType).append("\n");
        buf.append("OP_MODE").append(": ")
           .append(this.opMode).append("\n");
        buf.append("NODE_TYPE").append(": ")
           .append(this.nodeType).append("\n");
        buf.append("MASTER_NODE").append(": ")
           .append(this.masterNode).append("\n");
        buf.append("SC_INET_ADDR").append(": ")
           .append(this.scInetAddr).append("\n");
        buf.append("HOST_NAME").append(": ")
           .append(this.hostName).append("\n");
        buf.append("HOST_INET_ADDR").append(": ")
           .append(this.hostInetAddr).append("\n");
        buf.append("PROXY_AGENT_HOST_NAME").append(": ")
           .append(this.proxyAgentHostName).append("\n");
        buf.append("AGENT_PORT").append(": ")
           .append(this.agentPort).append("\n");
        buf.append("NC_SLICE").append(": ")
           .append(this.ncSlice).append("\n");
        buf.append("STATUS").append(": ")
           .append(this.status).append("\n");
        buf.append("SEVERITY").append(": ")
           .append(this.severity).append("\n");
        buf.append("IN_USE_WCIS").append(": ")
           .append(this.inUseWcis).append("\n");
        buf.append("IDLE_WCIS").append(": ")
           .append(this.idleWcis);
  
        return (new String(buf));
    }
}
