/*
 * Collects the per-host results of a task request log: the host and port, a combined status text,
 * a list of operations, and an array of per-cell messages indexed by position.
 */
package com.sun.symon.base.client.task;

import java.util.Vector;

public class SMTaskRequestLogDetail {

    ///////////////////////////////////////////////////////////////////////////
    // CTOR
    ///////////////////////////////////////////////////////////////////////////
    public SMTaskRequestLogDetail(String host,String port) {

		host_ = host;
		port_ = port;

    } // constructor

    public String getStatus() {
		return status_;
    } // getStatus
	
    public void setStatus(String result) {

		// Status is stored as result:host:port, so result OK for host h1 on port 161 gives
		// OK:h1:161.
		status_ = result + ":" + host_ 
			+ ":" + port_;

    } // setStatus

    public String getPort() {
		return port_;
    } // getPort

    public String getName() {
		return host_;
    } // getName

    public void addOperation(SMTaskRequestLogOperation thisTarget) {
		operations_.add(thisTarget);
    } // addOperation

    /**
     * Returns the live Vector, so changes made by the caller show up here.
     */
    public Vector getOperations() {
		return operations_;
    } // getOperations

    // get and set methods for per-cell host individual status values
    public void setCellDetailMsgs (String[] values) {
	cellDetailMsgs_ = values;
    } // setCellDetailMsgs

    public void setCellDetailMsg (int j, String value) {
	// Indexes outside the array are ignored.
	if ((j < 0) || (j >= cellDetailMsgs_.length))
	    return;

	cellDetailMsgs_[j] = value;

    } // setCellDetailMsg

    public String getCellMsg (int j) {
	// Out-of-range indexes return an empty string instead of throwing.
	if ((j < 0) || (j >= cellDetailMsgs_.length))
	    return("");

	return (cellDetailMsgs_[j]);

    } // getCellMsg

    public String[] getCellMsgs () {
	return (cellDetailMsgs_);

    } // getCellMsgs

    private String host_;
    private String port_;
    private String status_;

    private Vector operations_ = new Vector();
	
    private String[] cellDetailMsgs_;
    private Vector row_;
}
