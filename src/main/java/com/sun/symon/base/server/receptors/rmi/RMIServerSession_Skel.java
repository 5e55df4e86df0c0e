/*
 * Receives an incoming remote call on the server side, works out which of five byte-array session
 * operations it names, reads the arguments off the call's input stream, runs the matching method
 * on the RMIServerSession target and writes the byte-array result back. A call is identified
 * either by a method hash (negative op) or by a table index plus the interface hash, and both
 * routes end at an index 0 to 4 that selects a switch case. The order in which arguments are read
 * here must match the order the stub writes them.
 */
package com.sun.symon.base.server.receptors.rmi;

import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.rmi.server.SkeletonMismatchException;

public final class RMIServerSession_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * The position in this array is the op number that dispatch switches on and that the stub
     * passes to newCall, so the order must match the stub's table; for example, index 3 is
     * negotiate.
     */
    private static final java.rmi.server.Operation operations[] = {
	new java.rmi.server.Operation("byte authenticate(byte[])[]"),
	new java.rmi.server.Operation("byte deleteRequest(byte[])[]"),
	new java.rmi.server.Operation("byte getURL(byte[])[]"),
	new java.rmi.server.Operation("byte negotiate(java.lang.String, boolean, byte[])[]"),
	new java.rmi.server.Operation("byte newRequest(byte[])[]")
    };
    
    /**
     * Same value as the stub's interfaceHash and as the literal that dispatch compares m against
     * when the caller addresses operations by index.
     */
    private static final long interfaceHash = 6310662977413992624L;
    
    /**
     * Declared to throw Exception so that unmarshalling failures and anything thrown by the
     * session method reach the RMI runtime unchanged.
     */
    public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int op, long m) 
	throws Exception
    {
	//
	// Negative op: the operation is identified by its method hash
	//
	if (op < 0)
	{
	    // Each hash is the one the stub passes to ref.invoke for the same method; for example, the
	    // authenticate stub sends -5001220691840970433L, which becomes op 0 and runs case 0 below.
	    if (m == -5001220691840970433L)
	    {
		op = 0;
	    }
	    else if (m == 2440905441188030066L)
	    {
		op = 1;
	    }
	    else if (m == 965356601320452556L)
	    {
		op = 2;
	    }
	    else if (m == 1143228152745934776L)
	    {
		op = 3;
	    }
	    else if (m == 1136138396685194411L)
	    {
		op = 4;
	    }
	    else
	    {
		throw new UnmarshalException("invalid method hash");
	    }
	}
	else
	{
	    // Index-based calls carry the interface hash in m instead, and a different value means
	    // client and server disagree on the interface, so the call is refused before any argument
	    // is read.
	    if (m != 6310662977413992624L)
	    {
		throw new SkeletonMismatchException("interface hash mismatch");
    	    }
	}

	// Throws ClassCastException if the exported object is not an RMIServerSession.
	RMIServerSession server = (RMIServerSession) remote;
	
	switch (op) {
	case 0: {
	    byte[] $result;
	    byte[] $param0;
	    try {
		java.io.ObjectInput $in = call.getInputStream();
		$param0 = (byte[]) $in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Releasing in finally frees the input whether or not reading succeeded, and the session
		// method runs only after this point.
		call.releaseInputStream();
	    }
	    $result = server.authenticate($param0);
	    try {
		// Passing true asks for a result stream for a normal return; if the session method throws,
		// this line is never reached and the exception leaves dispatch.
		java.io.ObjectOutput $out = call.getResultStream(true);
		$out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 1: {
	    byte[] $result;
	    byte[] $param0;
	    try {
		java.io.ObjectInput $in = call.getInputStream();
		$param0 = (byte[]) $in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    $result = server.deleteRequest($param0);
	    try {
		java.io.ObjectOutput $out = call.getResultStream(true);
		$out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 2: {
	    byte[] $result;
	    byte[] $param0;
	    try {
		java.io.ObjectInput $in = call.getInputStream();
		$param0 = (byte[]) $in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    $result = server.getURL($param0);
	    try {
		java.io.ObjectOutput $out = call.getResultStream(true);
		$out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 3: {
	    byte[] $result;
	    java.lang.String $param0;
	    boolean $param1;
	    byte[] $param2;
	    try {
		java.io.ObjectInput $in = call.getInputStream();
		$param0 = (java.lang.String) $in.readObject();
		// Reading String, boolean, byte[] mirrors the stub's write order; the boolean is a
		// primitive read with readBoolean, not an object.
		$param1 = $in.readBoolean();
		$param2 = (byte[]) $in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    $result = server.negotiate($param0, $param1, $param2);
	    try {
		java.io.ObjectOutput $out = call.getResultStream(true);
		$out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 4: {
	    byte[] $result;
	    byte[] $param0;
	    try {
		java.io.ObjectInput $in = call.getInputStream();
		$param0 = (byte[]) $in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    $result = server.newRequest($param0);
	    try {
		java.io.ObjectOutput $out = call.getResultStream(true);
		$out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	default:
	    // Reached only when a non-negative op falls outside 0 to 4, because the hash branch always
	    // sets a valid index or throws.
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy, so callers cannot reorder or replace entries in the shared static table.
	return operations.clone();
    }
}
