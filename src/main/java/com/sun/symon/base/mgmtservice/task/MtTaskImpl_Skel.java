/*
 * Receives remote calls for the task service and runs them on an MtTaskImpl. dispatch first works
 * out which of the fourteen operations was asked for: from the method hash when opnum is negative,
 * or from opnum itself after the interface hash is checked. Each case then follows the same order.
 * It reads any argument from the call, releases the input stream, calls the server, and opens the
 * result stream, writing the return value if there is one. Read and write failures are wrapped as
 * UnmarshalException or MarshalException, and exceptions from the server pass straight out of
 * dispatch.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.mgmtservice.framework.MSBaseService;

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
 * RMI skeleton dispatching remote calls to MtTaskImpl.
 */
public final class MtTaskImpl_Skel
    implements Skeleton
{

    /**
     * The index of each entry equals the opnum of its case in dispatch, from 0 for
     * addEventListener to 13 for setLocale, so reordering this array without the switch breaks the
     * mapping.
     */
    private static final Operation operations[] = {
	new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("void close()"),
	new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.task.SMTaskInfo getAll()[]"),
	new Operation("com.sun.symon.base.client.task.SMTaskInfo getAll(java.lang.String)[]"),
	new Operation("java.util.Locale getLocale()"),
	new Operation("com.sun.symon.base.client.log.SMRemoteLogReader getLogReader(java.lang.String)"),
	new Operation("com.sun.symon.base.client.task.SMTaskType getTaskTypes()[]"),
	new Operation("com.sun.symon.base.client.task.SMTaskData load(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.task.SMTaskData load(java.lang.String)"),
	new Operation("com.sun.symon.base.client.task.SMTaskInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.task.SMTaskData)"),
	new Operation("void setLocale(java.util.Locale)")
    };
    
    /**
     * Compared against the caller's hash only when the caller supplies a non-negative opnum.
     */
    private static final long interfaceHash = -1155752900403800087L;

    /**
     * Returns a copy so callers cannot replace entries in the shared static array.
     */
    public Operation[] getOperations() {
	return operations.clone();
    }

    /**
     * Throws whatever the invoked server method throws, as well as the marshalling exceptions
     * raised here.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller named the method by hash alone, so each known hash is
	// mapped to its array index; for example, a hash equal to the first constant sets opnum to 0
	// and selects addEventListener.
	if (opnum < 0) {
	    if (hash == -4555083011401411325L) {
		opnum = 0;
	    } else if (hash == -4742752445160157748L) {
		opnum = 1;
	    } else if (hash == 3233594570513825168L) {
		opnum = 2;
	    } else if (hash == 7281853542506413473L) {
		opnum = 3;
	    } else if (hash == -7000947743556369278L) {
		opnum = 4;
	    } else if (hash == 4773309611129888469L) {
		opnum = 5;
	    } else if (hash == 8980812936084697001L) {
		opnum = 6;
	    } else if (hash == 3096152848484241104L) {
		opnum = 7;
	    } else if (hash == -7003349919779245069L) {
		opnum = 8;
	    } else if (hash == -7017901077620395974L) {
		opnum = 9;
	    } else if (hash == 6205534606342919432L) {
		opnum = 10;
	    } else if (hash == 718538191371497570L) {
		opnum = 11;
	    } else if (hash == 3659100930195898312L) {
		opnum = 12;
	    } else if (hash == 563794985142013496L) {
		opnum = 13;
	    } else {
		// An unrecognised hash is rejected before the server object is touched.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // An explicit opnum is used as given once the interface hash matches, and the default case
	    // rejects any value outside 0 to 13.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// obj must be an MtTaskImpl; any other remote object fails here with ClassCastException.
	MtTaskImpl server = (MtTaskImpl) obj;
	switch (opnum) {
	case 0: // addEventListener(SMDBRemoteChangeListener)
	{
	    com.sun.symon.base.client.service.SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		// The argument is read as an object and cast to the parameter type; a stream error or an
		// unknown class is reported to the caller as UnmarshalException.
		$param_SMDBRemoteChangeListener_1 = (com.sun.symon.base.client.service.SMDBRemoteChangeListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Runs in finally so the input stream is released even when reading the argument fails.
		theCall.releaseInputStream();
	    }
	    // If this call throws, dispatch exits before any result stream is opened.
	    server.addEventListener($param_SMDBRemoteChangeListener_1);
	    try {
		// Opening the stream with true signals a normal return; nothing follows it because the
		// method is void.
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1: // close()
	{
	    // With no arguments to read, the input stream is released straight away.
	    theCall.releaseInputStream();
	    ((MSBaseService) server).close();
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
		$param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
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

	case 3: // getAll()
	{
	    theCall.releaseInputStream();
	    // The result is computed before the result stream is opened, so a server exception leaves
	    // no partial reply.
	    com.sun.symon.base.client.task.SMTaskInfo[] $result = server.getAll();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		// The whole array is sent as a single serialized object.
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 4: // getAll(String)
	{
	    java.lang.String $param_String_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // The string argument is passed on unchanged, even when it was sent as null.
	    com.sun.symon.base.client.task.SMTaskInfo[] $result = server.getAll($param_String_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 5: // getLocale()
	{
	    theCall.releaseInputStream();
	    // getLocale is reached through MSBaseService, as are close and setLocale.
	    java.util.Locale $result = ((MSBaseService) server).getLocale();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 6: // getLogReader(String)
	{
	    java.lang.String $param_String_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // The returned log reader is written as an object, like every other result.
	    com.sun.symon.base.client.log.SMRemoteLogReader $result = server.getLogReader($param_String_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 7: // getTaskTypes()
	{
	    theCall.releaseInputStream();
	    // The types returned here reach the client through the same single writeObject call.
	    com.sun.symon.base.client.task.SMTaskType[] $result = server.getTaskTypes();
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 8: // load(SMDBObjectID)
	{
	    com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // Both load overloads reach this switch as separate opnums, 8 and 9, and are told apart
	    // only by that number.
	    com.sun.symon.base.client.task.SMTaskData $result = server.load($param_SMDBObjectID_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 9: // load(String)
	{
	    java.lang.String $param_String_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // Same path as case 8, but the key argument is a String.
	    com.sun.symon.base.client.task.SMTaskData $result = server.load($param_String_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 10: // loadInfo(SMDBObjectID)
	{
	    com.sun.symon.base.client.service.SMDBObjectID $param_SMDBObjectID_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBObjectID_1 = (com.sun.symon.base.client.service.SMDBObjectID) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // Returns one SMTaskInfo rather than the array returned by getAll.
	    com.sun.symon.base.client.task.SMTaskInfo $result = server.loadInfo($param_SMDBObjectID_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 11: // removeEventListener(SMDBRemoteChangeListener)
	{
	    com.sun.symon.base.client.service.SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMDBRemoteChangeListener_1 = (com.sun.symon.base.client.service.SMDBRemoteChangeListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // Mirrors case 0; only the server method differs.
	    server.removeEventListener($param_SMDBRemoteChangeListener_1);
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 12: // save(SMTaskData)
	{
	    com.sun.symon.base.client.task.SMTaskData $param_SMTaskData_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_SMTaskData_1 = (com.sun.symon.base.client.task.SMTaskData) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    // save returns SMDBObject, not the SMTaskData it was given.
	    com.sun.symon.base.client.service.SMDBObject $result = server.save($param_SMTaskData_1);
	    try {
		ObjectOutput out = theCall.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 13: // setLocale(Locale)
	{
	    // The Locale is read with readObject and cast in the same way as the other arguments.
	    java.util.Locale $param_Locale_1;
	    try {
		ObjectInput in = theCall.getInputStream();
		$param_Locale_1 = (java.util.Locale) in.readObject();
	    } catch (java.io.IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		theCall.releaseInputStream();
	    }
	    ((MSBaseService) server).setLocale($param_Locale_1);
	    try {
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}

	default:
	    // Reached when an explicit opnum is 14 or more, after the interface hash has already
	    // matched.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
