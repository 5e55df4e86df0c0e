/*
 * Pairs a SMTopologyInfo item with one of four state codes, SELECTED, DESELECTED, ADDED or
 * DELETED, and prints as the item followed by the code's lower-case name.
 */
package com.sun.symon.base.client.console;

/**
 * Topology event 
 *
 */
public class SMTopologyChangeEvent {

    /**
     * Constructor
     */
    public SMTopologyChangeEvent( SMTopologyInfo item, int stateChange ){
	item_ = item;
	stateChange_ = stateChange;
    }

    /**
     * Return data objects containing URL information
     * pertinent to the event
     */
    public SMTopologyInfo getItem() {
	return( item_ );
    }

    /**
     * Returns state change 
     */
    public int getStateChange() {
	return( stateChange_ );
    }
    
    /**
     * Returns string representation
     */
    public String toString(){
	StringBuffer sb = new StringBuffer().append( item_ ).append( " " );
	// stateNames is indexed by the code, so SELECTED (0) prints "selected"; a code outside 0 to 3
	// throws ArrayIndexOutOfBoundsException.
	sb.append( stateNames[ stateChange_ ] );
	return( sb.toString() );
    }

    public static final int SELECTED = 0;
    public static final int DESELECTED = 1;
    public static final int ADDED = 2;
    public static final int DELETED = 3;

    private String[] stateNames = { "selected", "deselected", 
				    "added", "deleted" };
    private SMTopologyInfo item_;
    private int stateChange_;
}
