/*
 * Checked exception whose integer reason code, meant to match a REASON_ constant, is read back
 * with getReason.
 */
package com.sun.symon.base.server.receptors.rmi;

public class RMIClientLevel1Exception extends Exception {
    public final static int REASON_NO_REGISTRY      = 0;
    public final static int REASON_UNBOUND_NAME     = 1;
    public final static int REASON_BAD_URL          = 2;
    public final static int REASON_CANT_GET_USER_SESSION = 3;
	public final static int REASON_NULL_USER_SESSION = 4;

    /**
     * Not checked against the constants; any int is stored as given.
     */
    private int Reason;
    public RMIClientLevel1Exception(int Reason) {
        super();
        this.Reason = Reason;
    }
    public RMIClientLevel1Exception(int Reason, String str) {
        super(str);
        this.Reason = Reason;
    }
    public int getReason() {
        return Reason;
    }
    /**
     * Leaves out any message given to the constructor.
     */
    public String toString() {
        return "RMIClientLevel1Exception - reason: " + Reason;
    }
}
