/*
 * Contract for a probe connection. connect or connectWithErr takes a host, port, initial message
 * and the ScProbeListener for incoming data, and other calls set the delimiter and timeout, read,
 * write and close.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.client.SMAPIException;

public interface ScProbeInterface {

    void setEndOfStream(String delimeter);
    void connect(String host, int port, String initMessage, ScProbeListener aListener) throws SMAPIException;
    void connectWithErr(String host, int port, String initMessage, ScProbeListener aListener) throws SMAPIException;
    void readLines(int channel) throws SMAPIException;
    void close()throws SMAPIException;
    void setTimeOut(int timeout) throws SMAPIException;
    void startReader() throws SMAPIException;
    void write2probe(String s) throws SMAPIException;
}
