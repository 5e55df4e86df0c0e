package com.sun.symon.base.client.console;

/**
 * Event to be sent when the console domain or available domains has changed.
 */
public class SMDomainChangeEvent {
    
    // defines state change events that can occur for domains
    public static final int SELECTED = 0;
    /**
     * These values index stateNames in toString, so they must stay 0 to 3 in this order.
     */
    public static final int DESELECTED = 1;
    public static final int ADDED = 2;
    public static final int DELETED = 3;
    
    /**
     * Create an instance of the SMDomainChangeEvent
     * @param domain domain object for this event
     * @param stateChange state change for this event
     */
    public SMDomainChangeEvent(String domain, int stateChange) {
        // stateChange is not checked here. A value outside 0 to 3 fails only in toString, with
        // ArrayIndexOutOfBoundsException.
        domain_ = domain;
        stateChange_ = stateChange;
    }
    
    /**
     * Get the domain for this event
     * @return domain for this event
     */
    public String getDomain() {
        return domain_;
    }
    
    /**
     * Get the state change for this event
     * @return state change for this event
     */
    public int getStateChange() {
        return stateChange_;
    }
    
    /**
     * Tostring implementation for this class
     * @return tostring implementation for this class
     */
    public String toString() {
        return new StringBuffer().append(domain_).append(" ").
        append(stateNames[stateChange_]).toString();
    }
    
    // state names
    private String[] stateNames = {
        "selected","deselected","added","deleted"
    };
    
    // domain for this event
    private String domain_;
    
    // state change for this event
    private int stateChange_;
}
