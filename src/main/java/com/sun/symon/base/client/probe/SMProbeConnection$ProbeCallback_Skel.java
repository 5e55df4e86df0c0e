/*
 * Server-side dispatcher that turns an incoming RMI call into a call on a
 * SMProbeConnection.ProbeCallback object. dispatch first works out which of five operations is
 * meant. It uses the method hash when opnum is negative, or uses opnum itself after checking the
 * interface hash. It then reads any argument from the call's input stream, releases that stream,
 * invokes the callback, and opens the result stream to signal a normal void return. Operation
 * indices must match both the order of the operations table and the indices the matching stub
 * sends.
 */
package com.sun.symon.base.client.probe;

public final class SMProbeConnection$ProbeCallback_Skel implements java.rmi.server.Skeleton {
    /**
     * Must equal the stub's interface hash; positional calls carrying any other value are rejected
     * with SkeletonMismatchException.
     */
    private static final long interfaceHash = -6941580161157890418L;

    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void receiveBeginData()"),
	new java.rmi.server.Operation("void receiveData(java.lang.String)"),
	new java.rmi.server.Operation("void receiveDataPortion(java.lang.String)"),
	new java.rmi.server.Operation("void receiveEndData()"),
	new java.rmi.server.Operation("void receiveException(com.sun.symon.base.client.SMAPIException)")
    };
    
    /**
     * Returns a copy so callers cannot replace entries in the shared table that defines the
     * operation indices.
     */
    public java.rmi.server.Operation[] getOperations() {
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception {
	// A negative opnum means the caller named the method by hash instead of by index; each
	// accepted hash maps to one index, e.g. 2269250301091002616L becomes 3 (receiveEndData), and
	// any other hash is rejected.
	if (opnum < 0) {
	    if (hash == 7811933237073533843L) {
		opnum = 0;
	    } else if (hash == -1715295944181496004L) {
		opnum = 1;
	    } else if (hash == -5635954551292714991L) {
		opnum = 2;
	    } else if (hash == 2269250301091002616L) {
		opnum = 3;
	    } else if (hash == -1453189075684460344L) {
		opnum = 4;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // Index-based calls are accepted only when the caller was built against the same interface
	    // hash.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the exported object is not a ProbeCallback.
	com.sun.symon.base.client.probe.SMProbeConnection.ProbeCallback server = (com.sun.symon.base.client.probe.SMProbeConnection.ProbeCallback) obj;
	switch (opnum) {
	case 0:
	    // No argument to read, so the input stream is released before the callback runs.
	    call.releaseInputStream();
	    server.receiveBeginData();
	    try {
		// Requesting the result stream with true marks the reply as a normal return; nothing is
		// written because the method is void, and an IOException here becomes a MarshalException
		// even though the callback has already run.
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	case 1:
	    {
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally so the input stream is freed whether or not the argument could be
		// read.
		call.releaseInputStream();
	    }
	    // A null string sent by the caller reaches the callback as null.
	    server.receiveData($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    }
	    break;
	case 2:
	    {
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.receiveDataPortion($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    }
	    break;
	case 3:
	    call.releaseInputStream();
	    server.receiveEndData();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	case 4:
	    {
	    com.sun.symon.base.client.SMAPIException $param_SMAPIException_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The sent exception's class must be loadable here, otherwise the ClassNotFoundException
		// is reported as an UnmarshalException.
		$param_SMAPIException_1 = (com.sun.symon.base.client.SMAPIException) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.receiveException($param_SMAPIException_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    }
	    break;
	default:
	    // Reached only for a non-negative opnum above 4 whose interface hash matched.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
