/*
 * Receives incoming remote calls for an MgFilterImpl object and turns each one into a local method
 * call. The RMI runtime hands dispatch the target object, the call, and either an operation index
 * or a per-method hash. dispatch resolves these to an index into operations, reads any argument
 * from the call's input stream, releases that stream, invokes the matching server method and
 * writes any result to the result stream. getOperations hands out a copy of the same table, and
 * its order defines the indices that dispatch's switch expects. The only state is the static
 * constants.
 */
package com.sun.symon.base.mgmtservice.group;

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
 * Skeleton class for server implementation MgFilterImpl
 */
public final class MgFilterImpl_Skel implements Skeleton {
    /**
     * Constructor for Skeleton class
     */
    public MgFilterImpl_Skel() {
    }


    /**
     * Signature table whose positions are the operation numbers: entry 0 is addEventListener and
     * entry 10 is setLocale, matching the case labels in dispatch, so reordering or inserting
     * entries requires renumbering both the hash mapping and the switch.
     */
    private static final Operation[] operations = {
	new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("void close()"),
	new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.group.SMFilterInfo getAll()[]"),
	new Operation("java.util.Locale getLocale()"),
	new Operation("com.sun.symon.base.client.group.SMFilterData load(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.group.SMFilterData load(java.lang.String)"),
	new Operation("com.sun.symon.base.client.group.SMFilterInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.group.SMFilterData)"),
	new Operation("void setLocale(java.util.Locale)")
    };
    
    /**
     * Compared only when the caller sends a non-negative operation number, to confirm that caller
     * and skeleton agree on the whole remote interface.
     */
    private static final long interfaceHash = 8316555904885963382L;
    /**
     * Throws t unchanged while the compiler treats it as unchecked. The declared RuntimeException
     * return type lets callers write "throw rethrow(t)", so the compiler sees the statement cannot
     * complete normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T)t; }

    /**
     * Returns a clone, so callers that modify the returned array cannot alter the shared
     * operations table.
     */
    public Operation[] getOperations() {
	try {
	    return operations.clone();
	} catch (Throwable t) { throw rethrow(t); }
    }
    
    /**
     * Any exception thrown by the invoked server method is not caught here and passes out of
     * dispatch unchanged; only stream failures are wrapped as UnmarshalException or
     * MarshalException.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash) 
	throws java.lang.Exception {
	// A negative opnum means the caller named the method by its hash rather than by position. Each
	// known hash maps to one index, so a hash equal to the fifth constant selects 4, getLocale. An
	// unknown hash is rejected before any stream is read.
	if (opnum < 0) {
	    if (hash == -4555083011401411325L)
		opnum = 0;
	    else if (hash == -4742752445160157748L)
		opnum = 1;
	    else if (hash == 3233594570513825168L)
		opnum = 2;
	    else if (hash == -2306854228146603737L)
		opnum = 3;
	    else if (hash == 4773309611129888469L)
		opnum = 4;
	    else if (hash == -501141269076589782L)
		opnum = 5;
	    else if (hash == 7518511518166299560L)
		opnum = 6;
	    else if (hash == -1133525585141459873L)
		opnum = 7;
	    else if (hash == 718538191371497570L)
		opnum = 8;
	    else if (hash == 4391785492622647671L)
		opnum = 9;
	    else if (hash == 563794985142013496L)
		opnum = 10;
	    else
		throw new UnmarshalException("invalid method hash");
	} else {
	    // Position-based calls are only meaningful if both sides built their tables from the same
	    // interface, which is why the interface hash is checked on this path alone.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if obj is not an MgFilterImpl, before any argument is read.
	MgFilterImpl server = (MgFilterImpl)obj;
	switch (opnum) {
	case 0: // addEventListener(SMDBRemoteChangeListener)
	{
	    com.sun.symon.base.client.service.SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		// A wrong argument type raises ClassCastException, which neither catch clause handles, so
		// it propagates as is; a null argument passes the cast and reaches the server method as
		// null.
		$param_SMDBRemoteChangeListener_1 = (com.sun.symon.base.client.service.SMDBRemoteChangeListener)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// In finally, so the input stream is released whether reading succeeds or fails; releasing
		// must come before getResultStream is requested.
		theCall.releaseInputStream();
	    }
	    server.addEventListener($param_SMDBRemoteChangeListener_1);
	    try {
		// Requested even though nothing is written, because it marks the call as returning
		// normally to the caller; true selects a normal rather than an exceptional return.
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1: // close()
	{
	    // With no arguments to read, the input stream is released at once, before the server
	    // method runs.
	    theCall.releaseInputStream();
	    ((com.sun.symon.base.mgmtservice.framework.MSBaseService) server).close();
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2: // delete(SMDBObjectID)
	{
	    com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    server.delete($param_SMDBObjectID_1);
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 3: // getAll()[]
	{
	    // Released before calling getAll so the result stream can be obtained afterwards.
	    theCall.releaseInputStream();
	    com.sun.symon.base.client.group.SMFilterInfo[] $result_SMFilterInfo_1 = server.getAll();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		// The whole array is serialized as one object, so a null result reaches the caller as
		// null.
		out.writeObject($result_SMFilterInfo_1);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4: // getLocale()
	{
	    theCall.releaseInputStream();
	    // getLocale, like close and setLocale, is invoked through the MSBaseService type rather
	    // than through MgFilterImpl directly.
	    java.util.Locale $result_Locale_2 = ((com.sun.symon.base.mgmtservice.framework.MSBaseService) server).getLocale();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_Locale_2);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 5: // load(SMDBObjectID)
	{
	    com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_2;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBObjectID_2 = (com.sun.symon.base.client.service.SMDBObjectID)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // load is overloaded; case 5 reads an SMDBObjectID and case 6 reads a String, so the
	    // operation number alone decides which overload runs.
	    com.sun.symon.base.client.group.SMFilterData $result_SMFilterData_3 = server.load($param_SMDBObjectID_2);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_SMFilterData_3);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 6: // load(String)
	{
	    java.lang.String $param_String_3;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_String_3 = (java.lang.String)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    com.sun.symon.base.client.group.SMFilterData $result_SMFilterData_4 = server.load($param_String_3);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_SMFilterData_4);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 7: // loadInfo(SMDBObjectID)
	{
	    com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_3;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBObjectID_3 = (com.sun.symon.base.client.service.SMDBObjectID)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // Unlike getAll, loadInfo returns a single SMFilterInfo for one object ID.
	    com.sun.symon.base.client.group.SMFilterInfo $result_SMFilterInfo_2 = server.loadInfo($param_SMDBObjectID_3);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_SMFilterInfo_2);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 8: // removeEventListener(SMDBRemoteChangeListener)
	{
	    com.sun.symon.base.client.service.SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_2;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBRemoteChangeListener_2 = (com.sun.symon.base.client.service.SMDBRemoteChangeListener)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    server.removeEventListener($param_SMDBRemoteChangeListener_2);
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 9: // save(SMFilterData)
	{
	    com.sun.symon.base.client.group.SMFilterData $param_SMFilterData_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		// The SMFilterData argument is deserialized before save runs, so an unreadable argument
		// aborts the call without touching the server.
		$param_SMFilterData_1 = (com.sun.symon.base.client.group.SMFilterData)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // save returns an SMDBObject, which is written back to the caller below.
	    com.sun.symon.base.client.service.SMDBObject $result_SMDBObject_2 = server.save($param_SMFilterData_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result_SMDBObject_2);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 10: // setLocale(Locale)
	{
	    java.util.Locale $param_Locale_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		// The Locale argument is read and the input stream released in the same order as the other
		// one-argument cases.
		$param_Locale_1 = (java.util.Locale)in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    ((com.sun.symon.base.mgmtservice.framework.MSBaseService) server).setLocale($param_Locale_1);
	    try {
		// setLocale returns nothing, so only the normal-return marker is sent.
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	// Reached only when a non-negative opnum outside 0 to 10 arrives with a matching interface
	// hash, since every hash-mapped number falls within that range.
	default:
	    throw new UnmarshalException("invalid method number");
	}
    }

}
