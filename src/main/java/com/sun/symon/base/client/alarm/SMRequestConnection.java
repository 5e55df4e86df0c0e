package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;

/*
 * Handles the Start,Select and Page request messages
 * sent to the alarm service.
 */
class SMRequestConnection {

    // the probe connection object - used for connecting to the alarm service
    SMProbeConnection connection;
    // msg request id
    String requestId = null;
    // object identifier - onwhose behalf the connection has been created.
    Object identifier = null;
    // for async calls - to maintain a reference to the callback object
    SMAlarmPageResponse callback = null;
    // to maintain a reference to the alarm request object
    SMAlarmPageRequest alarmRequest;
    // flag to tell whether this is an async or a sync request
    boolean isAsyncFlag = false;
    // temporary data repository
    String data = null;
    // a probe connection failure that came while a sync request waited for its reply
    SMAPIException failure = null;
    SMRequestStatus successStat;

    // inner class - listens for all responses from the alarm service.
    class SMRequestResponse implements SMProbeListener {
     
	/*
	 * Method receiveData, receives data from the probe connection 
	 * object. Extracts informaton from the response and wakes up 
	 * the blocked thread.
	 */
	public synchronized void receiveData (String s) {
	   
	    if(!isAsyncFlag) {                          // if its not a async
		// In sync mode a page response ("rtyp(P)") is neither stored nor wakes the writer; only
		// other response types are stored for readInResponse and release the thread blocked in
		// write.
		if(s.indexOf("rtyp(P)") == -1) {        // wakeup only if its not a page response
		   data = s;                            // update the response buffer
		   wakeup();
		}
		return;
	    }
	    SMRawAlarmData respData = null;
	    SMRequestStatus failStat = null;
		    
	    // get the raw raw alarm data
	    respData = alarmRequest.getRawAlarmData(new StringBuffer(s));
	    // get the response type
	    String rtyp = respData.getType();
	    // get the error message
	    String errMsg = respData.getErrorMessage();
	    // An error message takes precedence over the response type. Failures go to the callback
	    // with status code 3, and only if a callback is set.
	    if(errMsg != null) {
		failStat = new SMRequestStatus(3, errMsg);
		if(callback != null) {
		    callback.getExceptionResponse(failStat, identifier);
		}
	    } else {
		// callback for success responses
		if(callback != null) {
		    // Response types other than S3, PN, P and SF produce no callback. Every success
		    // callback receives the same shared successStat.
		    if(rtyp.equals("S3"))
			callback.selectHostAlarmResponse(successStat, respData.getCounts(), identifier);
		    if(rtyp.equals("PN"))
			callback.pageHostAlarmResponse(successStat, respData.getData(), identifier);
		    if(rtyp.equals("P"))
			callback.updateHostAlarmResponse(successStat, respData.getCounts(), identifier);
                    if(rtyp.equals("SF"))
                        callback.sortHostAlarmResponse(successStat, identifier);
		}
	    }
	}

	/*
	 * Method receiveException, error messages from the probe connection
	 */
	public void receiveException(SMAPIException exp) {
	    // Failures from the probe connection reach the callback, if one is set, with status code
	    // 3, and release a writer blocked in write, which then throws them.
	    SMRequestStatus failStat = new SMRequestStatus(3, exp.getMessage());
	    if(callback != null) {
		callback.getExceptionResponse(failStat, identifier);
	    }
	    failure = exp;
	    wakeup();
	}
    }

    /**
     * There is one listener per object, and connect passes it to every new probe connection, so it
     * persists across reconnects.
     */
    SMRequestResponse resp = new SMRequestResponse();
    SMRawDataRequest handle;

    // constructor for the SMRequestConnection object.
    // this constructor just sets the locale and the reqId.
    public SMRequestConnection(String rid, SMAlarmPageRequest alarmReq) throws SMAPIException {
	requestId = rid;
	handle = alarmReq.handle;
	Locale loc = handle.getLocale();
	alarmRequest = alarmReq;
	// Built once, using the handle's locale. It is shared by all success callbacks on this
	// connection.
	successStat = new SMRequestStatus(0, UcInternationalizer.translateKey(loc,
							"base.client.ClientApiMessages:Success"));
    }

    // reads the response to a sync request
    public StringBuffer readInResponse() {
	return(new StringBuffer(data));
    }

    // query method - returns true if connection is open
    public boolean isConnected() {
	if(connection == null)
	    return(false);
	return(connection.isConnected());
    }


    // opens a connection with the probe service
    public void connect (String epStr) throws SMAPIException {
	// An existing connection is closed before it is replaced, so only one connection is open and
	// feeding resp at a time.
	if(connection != null)
	    connection.close();
	connection = new SMProbeConnection(handle, resp);       // getting a connection from the probe service
	connection.connect(epStr);                              // opening a connection with the probe service
	// The terminator is set before startReader so the reader thread splits messages from the first
	// byte it reads.
	connection.setEndOfStream(SMAlarmPageRequest.END_OF_STREAM);    // setting the message termintor
	connection.startReader();                               // starts the reader thread
    }

    // This constructor can be used when an async request is required to be made
    public SMRequestConnection (String rid, SMAlarmPageRequest alarmReq, Object objId, SMAlarmPageResponse callingObj,
			boolean asyncFlg) throws SMAPIException {
	   
	 this(rid, alarmReq);
	 identifier = objId;
	 callback = callingObj;
	 isAsyncFlag = asyncFlg;
    }

    // set the read timeout for a response
    public void setTimeOut(int to) throws SMAPIException {
	// Requires connect to have been called first; connection is null until then.
	connection.setTimeOut(to);
    }

    // wakes up the blocked thread
    public synchronized void wakeup() {
	   // Notifies on this SMRequestConnection, the same monitor write waits on, not on the inner
	   // listener that receiveData synchronizes on.
	   notify();
    }

    // close the connection
    public void close() throws SMAPIException {
	connection.close();
    }

    // write data into the connection
    // buffer to write to cleared before writing.
    public void write(String msg) throws SMAPIException {
	// Cleared before writing so an older response is not taken as the reply to this message.
	data = null;
	failure = null;
	connection.write2probe(msg);
	if(!isAsyncFlag) {  // if it is not a async call then block the thread
			    // if the data is null it indicates that the thread is woken up already
	    synchronized (this) {
		try {
		    // If a response or a failure already arrived between write2probe and taking the
		    // lock, the wait is skipped, so an early notify is not lost. An interrupt ends the
		    // wait silently.
		    if(data == null && failure == null)
			wait();
		} catch (InterruptedException e) {}
	    }
	    if(data == null && failure != null)
		throw failure;
		
	}
	   
    }

    // setter methods for class variables.
    public void setObjId(Object objId) {
	 identifier = objId;
    }

    public void setCallback(SMAlarmPageResponse callingObj) {
	 callback = callingObj;
    }

    /**
     * Must be set before write; otherwise write blocks waiting for a reply.
     */
    public void setAsync(boolean asyncFlg) {
	 isAsyncFlag = asyncFlg;
    }

    // query method to determine whether this is a async request 
    public boolean isAsyncReq() {
	 return(isAsyncFlag);
    }	
}
