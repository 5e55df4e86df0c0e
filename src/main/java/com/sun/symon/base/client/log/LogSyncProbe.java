package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;

/**
 * Connection to the logviewer process used in synchronous mode.
 * Received data is stored and any thread waiting in writeAndWait is woken up.
 * 
 */
class LogSyncProbe extends SMProbeConnection  {
    protected SMLogViewerRequest request;
    private String result;

    LogSyncProbe(SMLogViewerRequest req) throws SMAPIException {
        super(req.handle);
        setResponse(new LogSyncProbeResponse());
        setEndOfStream(SMLogViewerRequest.END_OF_STREAM);
    }

    public void connect(String command) throws SMAPIException {
        super.connect(command);
        // The reader starts only after the connection exists, so replies can reach the listener.
        startReader();
    }

    /**
     * This method is used to write to the connection and then
     * wait for reply.
     */
    synchronized public void writeAndWait(Object obj) throws SMAPIException {
        write2probe(obj.toString());
        try {
            // The wait ends when either listener method calls wakeup. An interrupt also ends it
            // and is reported as SMAPIException.
            wait();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SMAPIException(e);
        }
    }

    public String getData() {
        return result;
    }

    /**
     * Write to the logviewer process.
     */
    public void write(Object obj) throws SMAPIException {
        write2probe(obj.toString());
    }

    public synchronized void wakeup() {
        notify();
    }

    class LogSyncProbeResponse implements SMProbeListener {
        public void receiveData(String data) {
            result = data;
            wakeup();
        }

        public void receiveException(SMAPIException e) {
            // A failure reaches the waiting caller as an empty result rather than as an exception.
            result = "";
            wakeup();
        }
    }

}
