/*
 * Callback for probe data, delivered as a whole string or as begin, portion and end calls, plus a
 * call that carries an SMAPIException.
 */
package com.sun.symon.base.server.common;

import com.sun.symon.base.client.SMAPIException;

public interface ScProbeListener {

    public void receiveData(String s) throws SMAPIException;

    void receiveBeginData() throws SMAPIException;
    void receiveDataPortion(String s)  throws SMAPIException;
    void receiveEndData()  throws SMAPIException;

    void receiveException(SMAPIException e) throws SMAPIException;

}
