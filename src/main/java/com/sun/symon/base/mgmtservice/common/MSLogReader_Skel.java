/*
 * Serves remote calls on an MSLogReader. dispatch turns the caller's operation number or method
 * hash into one of four operation indexes. It then reads that operation's int arguments from the
 * call, runs the matching MSLogReader method and writes any result to the call's result stream.
 * I/O failures become UnmarshalException or MarshalException, and an unknown hash or index becomes
 * UnmarshalException.
 */
package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.log.SMLogRecord;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Skeleton class for server object "MSLogReader".
 *
 * @see 	java.rmi.server.Skeleton
 */
public final class MSLogReader_Skel implements Skeleton {
    /**
     * The position in this array is the opnum dispatch switches on, so entries must keep the same
     * order as the switch cases.
     */
    private static final Operation[] operations = {
	new Operation("void close()"),
	new Operation("com.sun.symon.base.client.log.SMLogRecord getLastLines(int)[]"),
	new Operation("com.sun.symon.base.client.log.SMLogRecord getLines(int, int)[]"),
	new Operation("int getSize()")
    };
    
    private static final long interfaceHash = -8665332463992581250L;

    public Operation[] getOperations() {
	// Returns a copy so callers cannot replace entries in the shared table.
	return operations.clone();
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by a hash, mapped here to an index; a
	// non-negative opnum is accepted only when the caller's hash equals interfaceHash, else
	// SkeletonMismatchException.
	if (opnum < 0) {
	    if (hash == -4742752445160157748L)
		opnum = 0;
	    else if (hash == -8171996713796768298L)
		opnum = 1;
	    else if (hash == -8242381388567547527L)
		opnum = 2;
	    else if (hash == -4419516886758165304L)
		opnum = 3;
	    else
		throw new UnmarshalException("invalid method hash");
	} else {
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	MSLogReader server = (MSLogReader) obj;
	switch (opnum) {
	case 0:  // close()
	{
	    // close and getSize take no arguments, so the input stream is released before the server
	    // method runs.
	    call.releaseInputStream();
	    server.close();
	    try {
		// getResultStream(true) signals a normal return even though close sends no value.
		call.getResultStream(true);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1:  // getLastLines(int)
	{
	    int total;
	    try {
		ObjectInput in = call.getInputStream();
		total = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally so the input stream is freed even when reading the argument fails.
		call.releaseInputStream();
	    }
	    SMLogRecord[] result = server.getLastLines(total);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2:  // getLines(int, int)
	{
	    int startLine;
	    int total;
	    try {
		ObjectInput in = call.getInputStream();
		// Arguments are read in declaration order, startLine then total, matching the order the
		// caller wrote them.
		startLine = in.readInt();
		total = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMLogRecord[] result = server.getLines(startLine, total);
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The array is written as one object, so a null from getLines for an out-of-range
		// startLine reaches the caller as null.
		out.writeObject(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 3:  // getSize()
	{
	    call.releaseInputStream();
	    int result = server.getSize();
	    try {
		ObjectOutput out = call.getResultStream(true);
		// The size is written as a primitive int, not as an object.
		out.writeInt(result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }
}
