/*
 * Ties one alarm request id to a probe connection. Data arriving on that connection is parsed by
 * the owning SMAlarmObjectRequest, and each outcome is reported to an SMAlarmObjectResponse
 * together with the stored identifier and iterator. The expected order is: construct, optionally
 * setAlarmIterator, then connect, which sets the end-of-stream marker and starts the reader, then
 * write and finally close. Sub-requests registered here are closed under this same request id.
 */
package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;
import java.util.Vector;

class  SMReqConnect {
    private SMProbeConnection connection;
    protected String requestId = null;
    private Object identifier = null;
    private SMAlarmObjectResponse callback = null;
    private SMAlarmObjectRequest alarmRequest;
    private SMRequestStatus successStat;
    private String connectBrokenMsg;
    private SMAlarmIteratorAsync iter;
    private Vector subReqList = null;

    class SMReqResponse implements SMProbeListener {
        /**
         * Each block of data first resets the connection timeout to 0. A failure there, or an
         * empty block, is reported as a broken connection before any parsing is attempted.
         */
        public void receiveData(String data) {
            SMRequestStatus stat = null;
            StringBuffer stream = new StringBuffer(data);
            Vector alarmVector = null;
            try {
                setTimeOut(0);
            } catch (SMAPIException ex) {
                stat = new SMRequestStatus(3, connectBrokenMsg);
                if (callback != null) {
                    callback.getAlarmResponse(stat, null, identifier, iter);
                }
                return;
            }
            if (data.length() == 0) {
                stat = new SMRequestStatus(3, connectBrokenMsg);
                if (callback != null) {
                    callback.getAlarmResponse(stat, null, identifier, iter);
                }
                return;
            } 
            try {
                // Any Throwable from parsing is reported as code 3 with its own message. A null
                // result with no error produces no callback at all.
                alarmVector = alarmRequest.handleRawAlarmData(stream);
            } catch (Throwable ex) {
                stat = new SMRequestStatus(3, ex.getMessage());
                if (callback != null) {
                    callback.getAlarmResponse(stat, null, identifier, iter);
                }
                return;
            }
            if ((alarmVector != null) && (callback != null)) {
                callback.getAlarmResponse(successStat, alarmVector, identifier, iter);
            }
        }

        /**
         * Reader-side exceptions reach the callback as code 3 with the exception's message.
         */
        public void receiveException(SMAPIException exception) {
            SMRequestStatus stat = new SMRequestStatus(3, exception.getMessage());
            if (callback != null) {
                callback.getAlarmResponse(stat, null, identifier, iter);
            }
        }
    }

    /**
     * Only this constructor sets the callback; with the shorter constructor every listener report
     * is skipped.
     */
    public SMReqConnect(String requestId, SMAlarmObjectRequest alarmRequest, Object identifier, 
            SMAlarmObjectResponse callback) throws SMAPIException {
        this(requestId, alarmRequest);
        this.identifier = identifier;
        this.callback = callback;
    }

    /**
     * The success status and broken-connection text are translated once, in the handle's locale.
     * The listener is created before the connection so it can be handed over at construction.
     */
    public SMReqConnect(String requestId, SMAlarmObjectRequest alarmRequest) throws SMAPIException {
        SMReqResponse resp = new SMReqResponse();
        this.requestId = requestId;
        // set up the probe connection
        SMRawDataRequest handle = alarmRequest.handle;
        connection = new SMProbeConnection(handle, resp);   
        Locale locale = handle.getLocale();
        this.alarmRequest = alarmRequest;           
        subReqList = new Vector();
        successStat = new SMRequestStatus(0,
            UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:Success"));
        connectBrokenMsg = UcInternationalizer.translateKey(locale, 
            "base.client.ClientApiMessages:AlarmRequest.EventManagerConnectionBroken");
    }

    public void setAlarmIterator(SMAlarmIteratorAsync iter) {
        this.iter = iter;
    }

    public void write(String text) throws SMAPIException {
        connection.write2probe(text);
    }

    public void close() throws SMAPIException {
        connection.close();
    }

    public void setTimeOut(int timeout) throws SMAPIException {
        connection.setTimeOut(timeout);
    }

    public void connect(String launchUrl) throws SMAPIException {
        connection.connect(launchUrl);
        // The marker must be set after connecting and before the reader starts, so the reader
        // knows where each stream ends.
        connection.setEndOfStream(SMAlarmPageRequest.END_OF_STREAM);
        connection.startReader();
    }

    public void addSubRequest(SMAlarmObjectRequest subRequest) {
        this.subReqList.add(subRequest);
    }

    /**
     * A failure closing one sub-request is swallowed so the remaining ones are still closed.
     */
    public void removeSubRequests() {
        SMAlarmObjectRequest request = null;
        for (int i = 0; i < subReqList.size(); i++) {
            request = (SMAlarmObjectRequest) subReqList.elementAt(i);
            try {
                request.closeConnection(requestId);
            } 
            catch (Exception ex) 
            {
                request = null;
            }
        }
    }
}
