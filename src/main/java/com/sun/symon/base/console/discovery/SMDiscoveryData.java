/*
 * Holds the settings of one discovery request as plain mutable fields. A no-argument constructor
 * fills in defaults, a full constructor sets every field at once, and each field has one getter
 * and one setter. No method validates or links fields, so the address range, hop and host limits
 * and scheduling flags are kept exactly as given, and callers must keep them consistent.
 */
package com.sun.symon.base.console.discovery;

import java.util.Properties;

/**
 * Discovery Data.
 *
 */
public class SMDiscoveryData {

    /**
     * Null until the full constructor or the setter assigns it; every String field here works the
     * same way, so readers must allow null for any of them.
     */
    private String discoveryRequestId;
    private String discoveryHost;
    private String requestDescription;
    private String domainName;
    private String viewName;
    private String startIpAddress;
    private String endIpAddress;
    /**
     * The hop and host limits are stored with no range check, so zero or negative values are kept
     * as they are.
     */
    private int maxHops;
    private String netMask;
    private int maxHosts;
    /**
     * Both time values default to zero and are stored without conversion; nothing here checks
     * their relation to each other.
     */
    private long maxDiscoveryTime;
    private long discoveryStartTime;
    private String discoveryFrequency;
    /**
     * The no-argument constructor sets schedulingState and requestState to false but logResults to
     * true, so a default object asks for results to be logged.
     */
    private boolean schedulingState;
    private boolean requestState;
    private boolean logResults;
    private String filter;
    private String topologyDiscoveryAlgo;
    private String hostDiscoveryAlgo;
    /**
     * Held by reference: the constructor, getter and setter all pass the same Properties object,
     * so a change made through any reference is seen by every holder.
     */
    private Properties algoParameters;

    /**
     * Gives every field an explicit default; only logResults differs from what Java would assign
     * anyway.
     */
    public SMDiscoveryData() {
        discoveryRequestId = null;
        discoveryHost = null;
        requestDescription = null;
        domainName = null;
        viewName = null;
        startIpAddress = null;
        endIpAddress = null;
        maxHops = 0;
        netMask = null;
        maxHosts = 0;
        maxDiscoveryTime = 0;
        discoveryStartTime = 0;
        discoveryFrequency = null;
        schedulingState = false;
        requestState = false;
        logResults = true;
        filter = null;
        topologyDiscoveryAlgo = null;
        hostDiscoveryAlgo = null;
        algoParameters = null;
    }

    /**
     * Takes one argument per field in declaration order, and many neighbours share a type
     * (Strings, ints, longs, booleans), so a swapped pair still compiles and lands in the wrong
     * field silently.
     */
    public SMDiscoveryData(String discoveryRequestId, String discoveryHost, String requestDescription,
        String domainName, String viewName, String startIpAddress, String endIpAddress,
        int maxHops, String netMask, int maxHosts, long maxDiscoveryTime,
        long discoveryStartTime, String discoveryFrequency, boolean schedulingState,
        boolean requestState, boolean logResults, String filter, String topologyDiscoveryAlgo,
        String hostDiscoveryAlgo, Properties algoParameters) {
        this.discoveryRequestId = discoveryRequestId;
        this.discoveryHost = discoveryHost;
        this.requestDescription = requestDescription;
        this.domainName = domainName;
        this.viewName = viewName;
        this.startIpAddress = startIpAddress;
        this.endIpAddress = endIpAddress;
        this.maxHops = maxHops;
        this.netMask = netMask;
        this.maxHosts = maxHosts;
        this.maxDiscoveryTime = maxDiscoveryTime;
        this.discoveryStartTime = discoveryStartTime;
        this.discoveryFrequency = discoveryFrequency;
        this.schedulingState = schedulingState;
        this.requestState = requestState;
        this.logResults = logResults;
        this.filter = filter;
        this.topologyDiscoveryAlgo = topologyDiscoveryAlgo;
        this.hostDiscoveryAlgo = hostDiscoveryAlgo;
        this.algoParameters = algoParameters;
    }

    /**
     * Each getter returns the stored value unchanged, which before any setter call is the
     * constructor's value.
     */
    public String getdiscoveryRequestId() {
        return discoveryRequestId;
    }

    public String getdiscoveryHost() {
        return discoveryHost;
    }

    public String getrequestDescription() {
        return requestDescription;
    }

    public String getdomainName() {
        return domainName;
    }

    public String getviewName() {
        return viewName;
    }

    public String getstartIpAddress() {
        return startIpAddress;
    }

    public String getendIpAddress() {
        return endIpAddress;
    }

    public int getmaxHops() {
        return maxHops;
    }

    public String getnetMask() {
        return netMask;
    }

    public int getmaxHosts() {
        return maxHosts;
    }

    public long getmaxDiscoveryTime() {
        return maxDiscoveryTime;
    }

    public long getdiscoveryStartTime() {
        return discoveryStartTime;
    }

    public String getdiscoveryFrequency() {
        return discoveryFrequency;
    }

    public boolean getschedulingState() {
        return schedulingState;
    }

    public boolean getrequestState() {
        return requestState;
    }

    public boolean getlogResults() {
        return logResults;
    }

    public String getfilter() {
        return filter;
    }

    public String gettopologyDiscoveryAlgo() {
        return topologyDiscoveryAlgo;
    }

    public String gethostDiscoveryAlgo() {
        return hostDiscoveryAlgo;
    }

    public Properties getalgoParameters() {
        return algoParameters;
    }

    /**
     * Setters overwrite without checks, so a null String or a negative number silently replaces an
     * earlier value.
     */
    public void setdiscoveryRequestId(String discoveryRequestId) {
        this.discoveryRequestId = discoveryRequestId;
    }

    public void setdiscoveryHost(String discoveryHost) {
        this.discoveryHost = discoveryHost;
    }

    public void setrequestDescription(String requestDescription) {
        this.requestDescription = requestDescription;
    }

    public void setdomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setviewName(String viewName) {
        this.viewName = viewName;
    }

    public void setstartIpAddress(String startIpAddress) {
        this.startIpAddress = startIpAddress;
    }

    public void setendIpAddress(String endIpAddress) {
        this.endIpAddress = endIpAddress;
    }

    public void setmaxHops(int maxHops) {
        this.maxHops = maxHops;
    }

    public void setnetMask(String netMask) {
        this.netMask = netMask;
    }

    public void setmaxHosts(int maxHosts) {
        this.maxHosts = maxHosts;
    }

    public void setmaxDiscoveryTime(long maxDiscoveryTime) {
        this.maxDiscoveryTime = maxDiscoveryTime;
    }

    public void setdiscoveryStartTime(long discoveryStartTime) {
        this.discoveryStartTime = discoveryStartTime;
    }

    public void setdiscoveryFrequency(String discoveryFrequency) {
        this.discoveryFrequency = discoveryFrequency;
    }

    public void setschedulingState(boolean schedulingState) {
        this.schedulingState = schedulingState;
    }

    public void setrequestState(boolean requestState) {
        this.requestState = requestState;
    }

    public void setlogResults(boolean logResults) {
        this.logResults = logResults;
    }

    public void setfilter(String filter) {
        this.filter = filter;
    }

    public void settopologyDiscoveryAlgo(String topologyDiscoveryAlgo) {
        this.topologyDiscoveryAlgo = topologyDiscoveryAlgo;
    }

    public void sethostDiscoveryAlgo(String hostDiscoveryAlgo) {
        this.hostDiscoveryAlgo = hostDiscoveryAlgo;
    }

    public void setalgoParameters(Properties algoParameters) {
        this.algoParameters = algoParameters;
    }

}
