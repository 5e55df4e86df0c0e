/*
 * Event object that holds the RMIClientLevel1 whose connection was lost, returned as is by
 * getSource.
 */
package com.sun.symon.base.server.receptors.rmi;

public class RMIConnectionLostEvent {
    private RMIClientLevel1 source_;
	
    public RMIConnectionLostEvent(RMIClientLevel1 source) {
        source_ = source;
    }

    public RMIClientLevel1 getSource() {
        return source_;
    }
}
