package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.probe.SMProbeListener;

import java.util.ResourceBundle;

/**
 * This extends LogSyncProbe and is used in asynchronous mode.
 * Callback is provided and is called when data is received.
 * 
 */
class LogAsyncProbe extends LogSyncProbe  {
    SMLogViewerResponse callback;
    Object identifier;
    private ResourceBundle rbundle;
    SMRequestStatus successStat;

    LogAsyncProbe(SMLogViewerRequest request, SMLogViewerResponse cb, Object id) throws SMAPIException {
        super(request);
        setResponse(new LogAsyncProbeResponse());
        callback = cb;
        identifier = id;
        rbundle = request.handle.getResourceBundle();
        // This status object is shared by every successful batch delivered to the callback.
        successStat = new SMRequestStatus(0, rbundle.getString("Success"));

    }

    /**
     * Process the data received from the logviewer process.
     * The data starts with an 8 character hex record count, followed by
     * each record as an 8 character hex length and the record text.
     */
    class LogAsyncProbeResponse implements SMProbeListener {
        public void receiveData(String data) {
            int i, j, k, recnum;
            int len;
            StringBuffer buffer = new StringBuffer();

            if (data != null)  {
                buffer.append(data);
            }
            // A null or empty reply means the connection to the logscanner process broke. It is
            // reported as status 3 with no records, and the reply is not parsed.
            if (buffer.length() == 0)  {
                SMRequestStatus status = new SMRequestStatus(3, rbundle.getString("LogViewerRequest.LogscannerProcessConnectionBroken"));

                if (callback != null) {
                    callback.logSearchResponse(status, null, identifier);
                }
                return;
            }

            char[] carray = new char[buffer.length()];
            char[] aarray = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), carray, 0);

            // first 8 characters is the count value
            i = 0;
            j = 8;
            k = 0;
            // The first 8 characters are a hex record count. For example, "00000002" gives 2.
            recnum = Integer.parseInt(new String(carray, i, j), 16);
            i = i + j;
      
            for (int m = 0; m < recnum; m++) {
                // get the length of the record data (8 chars)
                j = 8;
                // Each record has its own 8-digit hex length before its text. For example,
                // "00000003abc" copies 3 characters.
                len = Integer.parseInt(new String(carray, i, j), 16);
                i = i + j;
                System.arraycopy(carray, i, aarray, k, len);
                i = i + len;
                k = k + len;
                // Each record ends with a newline. Records "ab" and "c" give "ab\nc\n", and k
                // becomes 5.
                aarray[k] = '\n';
                k++;
            }
            // return if there is no data
            if (k == 0) {
                return;
            } 
            else {
                StringBuffer recdata = new StringBuffer();
                recdata.append(aarray, 0, k);
                if (callback != null) {
                    callback.logSearchResponse(successStat, recdata, identifier);
                }
            }
        }

        public void receiveException(SMAPIException e) {
            // Exceptions reach the callback with status 3 and the exception text instead of being
            // thrown.
            SMRequestStatus status = new SMRequestStatus(3, e.getMessage());
            if (callback != null) {
                callback.logSearchResponse(status, null, identifier);
            }
        }
    }

}
