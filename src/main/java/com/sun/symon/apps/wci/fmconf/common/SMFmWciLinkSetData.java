/*
 * Holds one link set between two endpoints, each a system-controller host plus a domain id, kept
 * in paired two-element arrays with index 0 and 1 as the two ends. A vector of link objects backs
 * the set, and the query methods scan it to count alarmed links or find the highest link severity
 * or status. The set's own status and severity are stored apart; setting the status recomputes the
 * severity through the shared default mapping. Stripe levels outside 1, 2, 4, 8 and 16 are stored
 * as -1.
 */
package com.sun.symon.apps.wci.fmconf.common;

import java.io.Serializable;
import java.util.Vector;

public class SMFmWciLinkSetData implements Serializable, SMFmStatusSeverityInterface {

    private String domainId[]; // Each link set is between two nodes/domains
    private int status;
    private int severity;
    private Vector links;
    private String scHost[];
    private static final long serialVersionUID = 1l;
    private int striping;

    public SMFmWciLinkSetData(String scHost0, String domainId0,
	    String scHost1, String domainId1) {
	// Starts with an empty link vector and a stripe level of 1.
	this(scHost0, domainId0, scHost1, domainId1, null, 1);
    }

    public SMFmWciLinkSetData(String scHost0, String domainId0,
	    String scHost1, String domainId1, Vector links, int stripeLevel)
    {
	this.scHost = new String[2];
	this.domainId = new String[2];
	this.scHost[0] = scHost0;
	this.domainId[0] = domainId0;
	this.scHost[1] = scHost1;
	this.domainId[1] = domainId1;
	setLinks(links);
    setStripeLevel(stripeLevel);
	status = 0;
	// The severity starts as the default for status 0, as if setStatus(0) had been called.
	severity = SMFmConfGlobalShared.getDefaultLinkSetSeverity(status);
    }

    public void addLink(SMFmWciLinkData link) {
	links.add(link);
    }

    public int getAlarmedLinkCt() {
	int linkCt = 0;
	for (int i = 0; i < links.size(); i++) {
	    SMFmWciLinkData aLink = (SMFmWciLinkData)links.get(i);
	    // Counts only links with a severity above zero; severities 0, 2, 0, 3 give a count of 2.
	    if (aLink.getStatusSeverity() > 0) {
		linkCt++;
	    }
	}
	return linkCt;
    }
        
    public String[] getDomainIds() {
        return domainId;
    }

    public int getHighestSeverityForLinks() {
	// Starting at zero means an empty set, or one whose links all have severity zero or below,
	// returns 0.
	int maximumSeverity = 0;
	for (int i = 0; i < links.size(); i++) {
	    SMFmWciLinkData aLink = (SMFmWciLinkData)links.get(i);
	    if (aLink.getStatusSeverity() > maximumSeverity) {
		maximumSeverity = aLink.getStatusSeverity();
	    }
	}
	return maximumSeverity;
    }

    public SMFmWciLinkData getLink(int which) {
        // An out-of-range index returns null instead of throwing.
        if ((which >= 0) && (which < links.size())) {
            return (SMFmWciLinkData) links.get(which);
        } 
        return null;
        
    }

    public int getLinkCount() {
        if (links != null ){
            return links.size();
        } 
        
        return 0;
    }
    
    public int getLinkSetSize() {
	return links.size();
    }

    /**
     * Returns the backing vector itself, so a caller's changes alter this set.
     */
    public Vector getLinks() {
	return links;
    }
    
    public int getMostSevereLinkStatus() {
	int maximumStatus = 0;
	for (int i = 0; i < links.size(); i++) {
	    SMFmWciLinkData aLink = (SMFmWciLinkData)links.get(i);
	    if (aLink.getStatus() > maximumStatus) {
		maximumStatus = aLink.getStatus();
	    }
	}
	return maximumStatus;
    }
        
    public String[] getScHosts() {
        return scHost;
    }

    public int getStatus() {
	return status;
    }

    public int getStatusSeverity() {
	return severity;
    }

    public int getStripeLevel() {
        return striping;
    }
    
    public SMFmWciLinkData removeLink(int which) {
        if ((which >= 0) && (which < links.size())) {
            return (SMFmWciLinkData) links.remove(which);
        } 
        return null;
    }
    
    public void setDomainIds(String inDomainIds[]) {
        // Overwrites the existing arrays in place; the argument needs at least two entries.
        domainId[0] = inDomainIds[0];
        domainId[1] = inDomainIds[1];
    }

    public void setLinks(Vector links) {
        // A null argument becomes an empty vector, so the other methods never see a null list.
        if (links == null) {
            links = new Vector();
        }
	this.links = links;
    }

    public void setScHosts(String inScHosts[]) {
        scHost[0] = inScHosts[0];
        scHost[1] = inScHosts[1];
    }

    public void setStatus(int status) {
	this.status = status;
	// Replaces any severity set earlier by setStatusSeverity, so a custom severity must be set
	// after the status.
	this.severity = 
	    SMFmConfGlobalShared.getDefaultLinkSetSeverity(status);
    }

    public void setStatusSeverity(int severity) {
	this.severity = severity;
    }

    public void setStripeLevel(int stripeLevel) { 

        // For example, 4 is kept and 3 becomes -1.
        if( 
            (stripeLevel == 1) ||
            (stripeLevel == 2) ||
            (stripeLevel == 4) ||
            (stripeLevel == 8) ||
            (stripeLevel == 16) 
        ) {
            striping = stripeLevel;
        } else {
            striping = -1;
        }
    }

    public String toString() {
       // Gives text such as "hostA.x <-> hostB.y:0", the two ends and then the status.
       return new StringBuffer().append(scHost[0]).append(".").
                                 append(domainId[0]).append(" <-> ").
                                 append(scHost[1]).append(".").
                                 append(domainId[1]).append(":").
                                 append(getStatus()).toString();
    }
}
