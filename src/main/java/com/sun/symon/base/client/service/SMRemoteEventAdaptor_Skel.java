/*
 * Receives remote calls for SMRemoteEventAdaptor: dispatch checks the operation number and hash,
 * reads the single SMDBChangeEvent argument from the call, passes it to the server's changed
 * method and then opens the result stream to finish the call.
 */
package com.sun.symon.base.client.service;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * RMI skeleton for <code>SMRemoteEventAdaptor</code>.
 *
 */
public final class SMRemoteEventAdaptor_Skel
    implements Skeleton
{
    private static final Operation[] operations = {
	new Operation("void changed(com.sun.symon.base.client.service.SMDBChangeEvent)")
    };
    
    private static final long interfaceHash = -4586830960772123503L;
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum identifies the method by hash alone; only the one known method hash maps to
	// operation 0, and any other hash is rejected.
	if (opnum < 0) {
	    if (hash == 7906919113865521429L) {
		opnum = 0;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With an explicit opnum, the caller's interface hash must match this skeleton's.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	SMRemoteEventAdaptor server = (SMRemoteEventAdaptor) obj;
	switch (opnum) {
	case 0:				// changed(SMDBChangeEvent)
	{
	    // Get input stream and unmarshal parameters
	    com.sun.symon.base.client.service.SMDBChangeEvent $param_SMDBChangeEvent_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_SMDBChangeEvent_1 = 
		    (com.sun.symon.base.client.service.SMDBChangeEvent) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in every case, including failed reads, before the server method runs.
		call.releaseInputStream();
	    }
	    
	    server.changed($param_SMDBChangeEvent_1);
	    try {
		// True marks a normal return; nothing else is written because the method is void.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared static array.
	return operations.clone();
    }
}
