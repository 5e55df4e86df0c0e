package com.sun.symon.base.client;

/**
 * Holds a license's operation state, agent counts and
 * expiration date.
 */

public class SMLicenseStatus {
    private String	state;
    private String	maxAgent;
    private String	totalAgent;
    private String	availAgent;
    private String	validDate;

    /**
     * The constructor is package-private, so only this package creates instances. Every value is
     * kept exactly as the string that was passed in.
     */
    SMLicenseStatus(String s, String max, String total,
		    String avail, String exp) {
	state		= s;
	maxAgent	= max;
	totalAgent	= total;
	availAgent	= avail;
	validDate	= exp;
    }

    /**
     * Get operation state information.
     */
    public String	getState() { return state; }

    /**
     * Get maximum number of agents allowed by this product.
     */
    public String	getMaxAgents() { return maxAgent; }
    /**
     * Get total number of agents used.
     */
    public String	getTotalAgents() { return totalAgent; }
    /**
     * Get number of remaining agents available for use.
     */
    public String	getAvailAgents() { return availAgent; }
    /**
     * Get expiration date of license file.
     */
    public String	getValidDate() { return validDate; }
}
