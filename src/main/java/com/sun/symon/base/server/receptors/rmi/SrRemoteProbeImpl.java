/*
 * Base probe paired with an RMIProbeImpl that is built around this instance. getRemote hands out
 * that object, and the named constructor also passes the probe name to it.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.server.common.ScBaseProbeImpl;

import java.rmi.RemoteException;

/**
 * base implementation of RMI Remote Probe.
 */
public class SrRemoteProbeImpl extends ScBaseProbeImpl {
    RMIProbeImpl impl;
    
    public SrRemoteProbeImpl () throws RemoteException {
	super();
	impl = new RMIProbeImpl (this);
    }
    
    public RMIProbeImpl getRemote(){
	return impl;
    }

    public SrRemoteProbeImpl (String probeName) throws RemoteException {
	super ();
	try {
	    impl = new RMIProbeImpl (this, probeName);
	} catch (RemoteException e) {
	    throw (e);
	}
    }
}
