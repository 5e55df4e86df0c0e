/*
 * Callback interface: implementers receive an RMIConnectionLostEvent through connectionLost.
 */
package com.sun.symon.base.server.receptors.rmi;

public interface RMIConnectionLostListener {

    public void connectionLost (RMIConnectionLostEvent rcle);
    
}
