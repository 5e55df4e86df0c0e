package com.sun.symon.base.client;

import com.sun.symon.base.server.types.StObject;

/**
 * Receive an asynchronous response from a <code>getDataBulk()</code> or a 
 * <code>setDataBulk()</code> request.
 */
class GetBulkResponser extends SMRawDataBulkResponseAdapter {

    private StObject [][] data;
    private StObject [][] oids;
    private SMRequestStatus state;

    private static final String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

    /**
     *  Required method to be able to be instantiated for the 
     * 'getDataBulk()' or 'setDataBulk()' calls to have a response handler.  
     * This routine will be called by the server when a response is ready for
     * processing.  This routine will then dump the appropriate values into 
     * state items within the responder class.  The primary thread accessing
     * this object will query the values later. Since we have no way of knowing
     * how the information will be accessed, we provide access to the data which
     * looks the same as what is returned from a getData call.
     */
    public void getURLResponse(SMRequestStatus stat, StObject [][] fields, StObject [][] oids, Object cookie) {

	// Stores the reply and wakes a thread blocked in waitForMessage(). Status is always kept; data
	// and OIDs are kept only on a zero return code, so after a failure they stay null.
	synchronized (this) {
            if (stat.getReturnCode() == 0) {
                this.data = fields;
		this.oids = oids;
	    }
	    // Set on every reply, so waitForMessage() stops waiting even when no data came back.
	    this.state = stat;
	    notify();
        }
	return;
    }

    /**
     * Required method to allow blocking until 'getURLResponse()' is called.
     * The state variables that we need to fill are tested to see if the 
     * server has serviced this request yet.  If they're not filled in, then
     * we must do a wait()
     *
     * @exception throws an SMAPIException if the there is an interrupt or error
     *                from the call to wait().
     */
    public final void waitForMessage() throws SMAPIException {


	synchronized (this) {

	    try {
		// Skips waiting when the reply came before this call. The test and the wait share the lock
		// that getURLResponse() holds, so its notify() cannot slip in between them.
		if (this.data == null && this.state == null) this.wait();
	    }
	    catch (Exception e) {
		// bad thing to have happen
		SMMessageI18nKey messageKey = 
		    new SMMessageI18nKey(i18nBase_, "smApiException");
		// An interrupt or any other failure from wait() is reported as an SMAPIException keyed to
		// "smApiException".
		throw new SMAPIException(e.getMessage(), messageKey);
	    }
        }
    }


    /**
     * Used to return the array of data that comes from the server.  Looks
     * similar to the array returned from getData().
     *
     * @return The array of <code>[x][y]</code> values.
     */
    public StObject [][] getData() {
	// Null until a successful reply arrives. Check getStat() to tell a failed request from one
	// still pending.
	return this.data;
    }



    /**
     * Used to return the array of OIDs corresponding to the data.  Looks
     * similar to the array returned from getData().
     *
     * @return The array of <code>[x][y]</code> values.
     */
    public StObject [][] getOids() {
	return this.oids;
    }


    /**
     * returns only status of the request
     */
    public SMRequestStatus getStat() {
	return this.state;
    }
}
