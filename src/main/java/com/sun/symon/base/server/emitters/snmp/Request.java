package com.sun.symon.base.server.emitters.snmp;

import com.sun.symon.base.server.common.ScRequestSinkInterface;
import com.sun.symon.base.server.snmp.SsEncodeException;
import com.sun.symon.base.server.snmp.SsMessage;
import com.sun.symon.base.server.snmp.v1.SsGetResponse;
import com.sun.symon.base.server.snmp.v2.SsResponse;
import com.sun.symon.base.server.snmp.v2u.SsReport;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTickerOneShot;
import com.sun.symon.base.utility.UcTickerOneShotResponse;

import java.io.IOException;
import java.net.InetAddress;

/**
 *  An instance of <CODE>Request</CODE> 
 *  processes the sending of an individual request message and
 *  receipt of the response.
 *
 *  @see SeSnmpPortal
 *  @see SeSnmpMessenger
 */
class Request 
        implements ScRequestSinkInterface,
		   SeSnmpPortal.ResponseHandler {

    /**
     * delay before a request is retried when a REPORT is received.		
     */
    private static final long REPORT_RETRY_TIME = 2;


    /**
     * one shot to wait before retrying a request that caused a REPORT
     * that doesn't have to have an immediate resolution.
     */
    private UcTickerOneShot reportPauseOneShot;
    
    
    /**
     * one shot to keep track when this request sink has waited too
     * long without receiving a response.
     */
    private UcTickerOneShot requestTimeoutOneShot;
    

    /**
     * used to control when the report pause one shot is actively running
     */
    private boolean reportPauseOneShotActive;
    

    /**
     * used to control when the request timeout one shot is actively running
     */
    private boolean requestTimeoutOneShotActive;
    

    /**
     * count of how many reports have been received, so if too many are
     * received consecutively (without successfully executing), an error may
     * be produced
     */
    private int reportCnt;
    
    
    /** 
     *  Each request sink is assigned a value from the associated 
     *  SeSnmpPortal so that request messages can be associated with 
     *  response messages.
     *
     *  @see SeSnmpPortal
     *  @see SeSnmpPortal.register
     *  @see SeSnmpPortal.unregister
     */
    private int sendId;
  

    /**
     * IP address of destination server
     */
    private InetAddress ip;
    
    
    /**
     * port number of destination server
     */
    private int port;
    
    
    /**
     * the request message to send
     */
    private SsMessage msg;
	

    /**
     * the portal used to send the request
     */
    private SeSnmpPortal portal;
    
    
    /**
     * response callback to invoke when this request is done
     */
    private SeSnmpMessenger.ResponseCallback responseHandler;
    
    
    /**
     * indicates when this request has been timed-out
     */
    private boolean timedOut;
    
    
    
    Request(SeSnmpPortal portal, long timeout, InetAddress ip, int port,
	    SsMessage msg, SeSnmpMessenger.ResponseCallback responseHandler) {

	this.portal = portal;
	this.ip = ip;
	this.port = port;
	this.msg = msg;
	this.responseHandler = responseHandler;

	sendId = portal.register(this);
	msg.setSendId(sendId);

	//
	// create a pause one shot for requests that received a report
	// and can be tried again after a pause
	//
	try {
	    reportPauseOneShot = 
		new UcTickerOneShot(REPORT_RETRY_TIME,
				    new UcTickerOneShotResponse() {
			public void processTick() {
			    reportResend();
			}
			public void processTickEnd() { }
		    });
	}
	catch(UcPeriodicException pe) {}
	
	
	//
	// one shot for timing out the request and error out.
	//
	try {
	    requestTimeoutOneShot = 
		new UcTickerOneShot(timeout,
				    new UcTickerOneShotResponse() {
			public void processTick() {
			    requestTimeout();
			}
			public void processTickEnd() { }
		    });
	}
	catch(UcPeriodicException pe) { }
    }

    
    
    /**
     *  Delete this sink by unregistering the Request with the portal.
     */
    public synchronized void delete() {
        portal.unregister(sendId);
	reset();
    }
    

    
    /** 
     *  <DT> Method: </DT>
     *
     *  <DD> Called by the scheduler when an emit action for the sink 
     *  is submitted. This method sends the request.
     */
    public synchronized void emit() {
	if (requestTimeoutOneShotActive) {

	    //
	    // don't allow the same request sink to be emitted in a
	    // non-reentrant fashion.
	    //
	    return;
	}

	//
	// set the request timeout to start now
	//
	reset();
	requestTimeoutOneShot.start();
	requestTimeoutOneShotActive = true;
	timedOut = false;
	emitPacket();
    }	
    

    
    private void emitPacket() {
	try {
	    portal.sendMsg(msg, ip, port);
	} 
	catch (IOException e) {
	    UcDDL.logErrorMessage("error sending snmp packet - "+
		 "packet not sent", e);
	}
	catch (SsEncodeException ee) {
	    UcDDL.logErrorMessage("error encoding snmp packet - "+
		 "packet not sent", ee);
	}
    }

    
    
    private void emitPacketAfterPause() {
	//
	// set the report pause timeout to start now
	//
	reportPauseOneShot.start();
	reportPauseOneShotActive = true;
    }     
    
    
    
    /**
     *  <DT> Method: </DT>
     *
     *  <DD> Called by the scheduler to get a set of cache keys
     *  when an emit action for the sink is to be submitted.
     */
    public String [] [] getCacheKeys() {
	return null;
    }

    
    
    //
    // Handle a REPORT packet associated with this request
    //
    private String handleReport(SsMessage msg) {
	String responseExceptionText = null;

	reportCnt++;
	
	if (reportCnt > 10) {
	    responseExceptionText =  "too many consecutive reports";
	}
	else if (msg.getVariable("1.3.6.1.6.3.6.1.2.5.0") != null) {
	    UcDDL.logDebugMessage("received report: unknown context");
	    emitPacket();
	}
	else if (msg.getVariable("1.3.6.1.6.3.6.1.2.2.0") != null) {
	    UcDDL.logDebugMessage("received report: not in time window");
	    emitPacket();
	}
	else if (msg.getVariable("1.3.6.1.6.3.6.1.2.3.0") != null) {
	    UcDDL.logDebugMessage("received report: unknown user id");
	    emitPacketAfterPause();
	}
	else if (msg.getVariable("1.3.6.1.6.3.6.1.2.4.0") != null) {
	    UcDDL.logDebugMessage("received report: unknown digest");
	    emitPacketAfterPause();
	}
	else if (msg.getVariable("1.3.6.1.6.3.6.1.2.1.0") != null) {
	    UcDDL.logDebugMessage("received report: "+
			       "unsupported quality of service");
	}
	else {
	    // unknown report - the request is left to time out
	    UcDDL.logDebugMessage("received report");
	}

	return responseExceptionText;
    }
    
    
    
    /**
     * Record receipt of a response.  If the response is a REPORT, it is
     * handled specially before the response is sent back.
     */
    public void handleResponse(SsMessage msg) {
	
	String responseExceptionText = null;
	int errorIndex, errorStatus = 0;
	
	//
	// test for various error conditions, clean up if no errors
	//
	synchronized(this) {
	    if (timedOut) {
		UcDDL.logInfoMessage("SNMP response is too late");
		return;
	    }
	    
	    switch (msg.getVersion()) {
	    case 1:
		SsGetResponse gpMsg = (SsGetResponse) msg;
		errorStatus = gpMsg.getErrorStatus();
		errorIndex = gpMsg.getErrorIndex();
		break;
		
	    case 2:
	        SsResponse msgResponse = (SsResponse) msg;
		errorStatus = msgResponse.getErrorStatus();
		errorIndex = msgResponse.getErrorIndex();
		break;

	    case 3:
		if (msg.getType() == 7) {
		    //
		    // we received a report - special error handling required
		    //
		    responseExceptionText = handleReport(msg);
		    if (responseExceptionText == null) {
			//
			// the request was resent or is left to time out;
			// wait for a further reply
			//
			return;
		    }
		    else {
			SsReport reportMsg = (SsReport) msg;
			errorIndex = reportMsg.getErrorIndex();
			break;
		    }
		}
		else {
		    com.sun.symon.base.server.snmp.v2u.SsResponse msgV3Response = 
			(com.sun.symon.base.server.snmp.v2u.SsResponse) msg;
		    errorStatus = msgV3Response.getErrorStatus();
		    errorIndex = msgV3Response.getErrorIndex();
		}
		break;

	    default: // should never get here
		UcDDL.logErrorMessage("this should not happen");
		return;
	    }
	    
	    if (( responseExceptionText == null ) && ( errorStatus != 0 ))  {
		//
		// there is an error set in the response
		//
		String responseSecurityName = msg.getSecurityName();
		UcDDL.logDebugMessage("SNMP response security name = '"+
				   responseSecurityName + "'");
		
		String errText = msg.getText();
		responseExceptionText = "SNMP request returned error status " +
		    errorStatus + " (" + errText +")";
	    }
	    
	    reset();
	} // end synchronized(this)


	
	//
	// call the response handler 
	// if there was a problem, use the exception/error callback method.
	//
	if (responseExceptionText != null) {
	    
	    int nv = 0;
	    if ((msg.getNames() != null)) {
		nv = msg.getNames().length;
	    }

	    if ((errorIndex < 1) || (errorIndex > nv)) {
		UcDDL.logWarningMessage("bad error index in response packet: "
				     + errorIndex);
		if (nv == 0) {
		    errorIndex = 1;
		}
		else {
		    errorIndex = nv;
		}

	    }
	}
	
	respond(msg, responseExceptionText, errorIndex - 1, errorStatus);
    }
    
    
    
    //
    // The pause for a report has expired, resend the request packet.
    //
    private synchronized void reportResend() {
	if (reportPauseOneShotActive) {
	    emitPacket();
	}
    }
    
    
    
    private void requestTimeout() {
	synchronized(this) {
	    if (!requestTimeoutOneShotActive) {
		return;
	    }

	    reset();
	    timedOut = true;
	}

	respond(null, "SNMP request timed out",
		0, 1001);
    }


    
    //
    // reset all work associated with this particular request, so that it
    // can be re-emitted.
    //
    private void reset() {
	// reset the report count for use in the next request
	reportCnt = 0;
	
	
	//
	// reset and disable the timers
	//
	reportPauseOneShot.stop();
	reportPauseOneShotActive = false;
	//
	requestTimeoutOneShot.stop();
	requestTimeoutOneShotActive = false;
    }

    
    
    //
    // return to the local messenger
    //
    private void respond(SsMessage msg, String text, 
			 int nameIndex, int status) {

	if (text == null) {
	    responseHandler.handleResponse(msg);
	}
	else {
	    UcDDL.logWarningMessage(text);

	    SeSnmpException error = 
		new SeSnmpException(text, nameIndex, status);

	    responseHandler.handleException(error);
	}
    }
}
