package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.probe.SMProbeConnection;
import com.sun.symon.base.client.probe.SMProbeListener;

/**
 * Probe connection that writes a message and blocks the caller until the reader thread delivers
 * one reply through AlarmSyncProbeResponse.
 */
class AlarmSyncProbe extends SMProbeConnection {

    // member variables
    String result = null;

    AlarmSyncProbe(SMAlarmObjectRequest request) throws SMAPIException {

        super(request.handle);
        setResponse(new AlarmSyncProbeResponse());
        // this is required for alarms
        setEndOfStream(SMAlarmObjectRequest.END_OF_STREAM);
    }


    /**
     * Connects to the Server
     * @param host the host to connect to
     * @param data the data to send
     * @exception SMAPIException
    */
    public void connect(String host, String[] data)
        throws SMAPIException {

        super.connect(host, data);
        // The reader starts only after super.connect has opened the connection it reads from.
        startReader();
    }


    /**
     * Writes the message and waits for the result
     * @param message a message to write to the remote service.
     * @exception SMAPIException if writing to the probe fails.
    */
    public synchronized void writeAndWait(Object message)
    throws SMAPIException {

        // Cleared before writing so a reply from an earlier call is not taken as this call's
        // reply.
        result = null;
        write2probe(message.toString());
        try {
            // Skips waiting when the reply already arrived. wait is called once, not in a loop;
            // an interrupt restores the flag and is reported as SMAPIException.
            if (result == null)
                wait();
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SMAPIException(e);
        }
    }


    /**
     * Get the result data
     * @returns result String
     */
    public String getData() {
        return result;
    }

    /**
     * @param message a message to write to the remote service.
    */
    public void write(Object message) throws SMAPIException {
        write2probe(message.toString());
    }


    // reader wakeups alarm on response
    public synchronized void wakeup() {
        notify();
    }

    class AlarmSyncProbeResponse implements SMProbeListener {

        public void receiveData(String res) {
            result = res;
            wakeup();
        }

        public void receiveException(SMAPIException e) {
            // On failure the result is the empty string, not null, so a woken writer can tell a
            // failed reply from no reply.
            result = "";
            wakeup();
        }
    }

}
