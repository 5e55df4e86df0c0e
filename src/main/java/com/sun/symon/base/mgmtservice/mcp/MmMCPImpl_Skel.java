/*
 * Receives remote calls for an MmMCPImpl object and carries each one out on it. dispatch first
 * turns the incoming operation number or method hash into an index from 0 to 10. It then reads
 * that operation's arguments from the call's input stream, releases the stream, and invokes the
 * matching server method. Finally it writes the result, if any, to the result stream. The static
 * operations table lists the signatures in the same index order that the switch uses.
 */
package com.sun.symon.base.mgmtservice.mcp;

import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.mcp.SMParcelInfo;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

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
import java.util.Date;
import java.util.Locale;

/**
 * Holds no per-call state, so one instance can serve concurrent calls; the only fields are static
 * and final.
 */
public final class MmMCPImpl_Skel
    implements Skeleton
{
    /**
     * Handles one remote call from start to finish on the calling thread. An exception thrown by
     * the server method itself is not caught here and propagates out of dispatch unchanged. Only
     * stream failures are wrapped, as UnmarshalException for arguments or MarshalException for the
     * return value.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller sent a per-method hash instead of an index. For example,
	// opnum -1 with hash 4318087645575842510L becomes opnum 3 and runs getAll. An unknown hash is
	// rejected before any argument is read.
	if (opnum < 0) {
	    if (hash == 563794985142013496L) {
		opnum = 9;
	    } else if (hash == -2815236460427193042L) {
		opnum = 8;
	    } else if (hash == -6092373227972022612L) {
		opnum = 6;
	    } else if (hash == -4742752445160157748L) {
		opnum = 1;
	    } else if (hash == 718538191371497570L) {
		opnum = 7;
	    } else if (hash == -3833654883564951874L) {
		opnum = 10;
	    } else if (hash == -814128033979540662L) {
		opnum = 5;
	    } else if (hash == -4555083011401411325L) {
		opnum = 0;
	    } else if (hash == 3233594570513825168L) {
		opnum = 2;
	    } else if (hash == 4773309611129888469L) {
		opnum = 4;
	    } else if (hash == 4318087645575842510L) {
		opnum = 3;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // When an explicit index is given, the caller's hash must equal interfaceHash. This guards
	    // against a caller whose index numbering belongs to a different interface.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// Throws ClassCastException if the dispatched object is not an MmMCPImpl.
	MmMCPImpl server = (MmMCPImpl) obj;
	// Each case number matches the position of its signature in the operations array below.
	switch (opnum) {
	case 0: // addEventListener(SMDBRemoteChangeListener)
	{
	    SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
	    try {
		// Arguments must be read in the same order and with the same types the caller wrote them.
		ObjectInput in = call.getInputStream();
		$param_SMDBRemoteChangeListener_1 = (SMDBRemoteChangeListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Releasing in finally frees the input stream even when reading fails, before the
		// exception is rethrown.
		call.releaseInputStream();
	    }
	    // The server method runs only after the input stream is released, so no argument reading
	    // overlaps the call.
	    server.addEventListener($param_SMDBRemoteChangeListener_1);
	    try {
		// Void methods still request a result stream; true marks a normal return, so the caller
		// receives an empty successful reply.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1: // close()
	{
	    // close takes no arguments, so the input stream is released straight away without being
	    // read.
	    call.releaseInputStream();
	    ((MSBaseService)server).close();
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2: // delete(SMDBObjectID)
	{
	    SMDBObjectID $param_SMDBObjectID_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_SMDBObjectID_1 = (SMDBObjectID) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.delete($param_SMDBObjectID_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3: // getAll()
	{
	    call.releaseInputStream();
	    // The returned array is written as a single object, so the caller receives the array and
	    // all its elements in one writeObject.
	    SMParcelInfo[] $result = server.getAll();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4: // getLocale()
	{
	    call.releaseInputStream();
	    // getLocale and setLocale, like close, are invoked through the MSBaseService type rather
	    // than MmMCPImpl.
	    Locale $result = ((MSBaseService)server).getLocale();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 5: // load(SMDBObjectID)
	{
	    SMDBObjectID $param_SMDBObjectID_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_SMDBObjectID_1 = (SMDBObjectID) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMParcelData $result = server.load($param_SMDBObjectID_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 6: // load(String)
	{
	    String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    SMParcelData $result = server.load($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 7: // removeEventListener(SMDBRemoteChangeListener)
	{
	    SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_SMDBRemoteChangeListener_1 = (SMDBRemoteChangeListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.removeEventListener($param_SMDBRemoteChangeListener_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 8: // save(SMParcelData, boolean)
	{
	    SMParcelData $param_SMParcelData_1;
	    boolean $param_boolean_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_SMParcelData_1 = (SMParcelData) in.readObject();
		// The boolean comes after the object because the caller writes the parcel first. Swapping
		// the read order would misread the stream.
		$param_boolean_2 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // save returns an SMParcelInfo, which is serialized back to the caller as it is, including
	    // a null value.
	    SMParcelInfo $result = server.save($param_SMParcelData_1, $param_boolean_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 9: // setLocale(Locale)
	{
	    Locale $param_Locale_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_Locale_1 = (Locale) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    ((MSBaseService)server).setLocale($param_Locale_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 10: // sync(SMDBObjectID)
	{
	    SMDBObjectID $param_SMDBObjectID_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_SMDBObjectID_1 = (SMDBObjectID) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The Date returned by sync goes back to the caller through writeObject.
	    Date $result = server.sync($param_SMDBObjectID_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	// Reached when an explicit opnum passes the interface hash check but lies outside 0 to 10.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }

    /**
     * Returns a copy, so callers cannot reorder or replace entries in the shared static table.
     */
    public Operation[] getOperations()
    {
	return operations.clone();
    }

    /**
     * Compared only on calls that carry an explicit operation index; hash-based calls never
     * consult it.
     */
    private static final long interfaceHash = 8718167592103716472L;

    /**
     * Signatures indexed by operation number; keeping this order in step with the switch cases is
     * required for getOperations to describe dispatch correctly.
     */
    private static final Operation[] operations = {
	new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("void close()"),
	new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.mcp.SMParcelInfo getAll()[]"),
	new Operation("java.util.Locale getLocale()"),
	new Operation("com.sun.symon.base.client.mcp.SMParcelData load(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.mcp.SMParcelData load(java.lang.String)"),
	new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("com.sun.symon.base.client.mcp.SMParcelInfo save(com.sun.symon.base.client.mcp.SMParcelData, boolean)"),
	new Operation("void setLocale(java.util.Locale)"),
	new Operation("java.util.Date sync(com.sun.symon.base.client.service.SMDBObjectID)")
    };
}
