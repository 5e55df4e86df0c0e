/*
 * Turns an incoming RMI call into a method call on an RMIProbeImpl. dispatch first works out which
 * method is meant: from a per-method hash when opnum is negative, or from opnum itself after
 * checking the interface hash. It then reads the arguments from the call's input stream, releases
 * that stream, invokes the method and opens the result stream to report a normal return. The
 * operations table gives the signature for each operation number, and its order must match the
 * case numbers in dispatch.
 */
package com.sun.symon.base.server.receptors.rmi;

// RMI skeleton for RMIProbeImpl.

public final class RMIProbeImpl_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * The index equals the operation number: entry 0 is close and entry 10 is write2probe, the
     * same numbers the switch cases use.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void close()"),
	new java.rmi.server.Operation("void closeImmediate()"),
	new java.rmi.server.Operation("void connect(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)"),
	new java.rmi.server.Operation("void connectWithErr(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)"),
	new java.rmi.server.Operation("void connectWithErr(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)"),
	new java.rmi.server.Operation("void readLines(int)"),
	new java.rmi.server.Operation("void setEndOfStream(java.lang.String)"),
	new java.rmi.server.Operation("void setTimeOut(int)"),
	new java.rmi.server.Operation("void startReader()"),
	new java.rmi.server.Operation("void stopReader()"),
	new java.rmi.server.Operation("void write2probe(java.lang.String)")
    };
    
    /**
     * Compared with the caller's hash only when an operation number is supplied; a different value
     * means the caller expects another interface.
     */
    private static final long interfaceHash = -892048219871768059L;
    
    public java.rmi.server.Operation[] getOperations() {
	// A copy is returned so callers cannot alter the shared static table.
	return operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller names the method by hash, and each known hash is rewritten
	// to its operation number. For example, the sixth constant yields opnum 5 and the readLines
	// case. An unknown hash stops the call before any argument is read.
	if (opnum < 0) {
	    if (hash == -4742752445160157748L) {
		opnum = 0;
	    } else if (hash == -8987934474681130774L) {
		opnum = 1;
	    } else if (hash == 3935899966730604901L) {
		opnum = 2;
	    } else if (hash == -4625135239324192535L) {
		opnum = 3;
	    } else if (hash == -8736507419117516194L) {
		opnum = 4;
	    } else if (hash == 2817864403520784892L) {
		opnum = 5;
	    } else if (hash == 655370581755934379L) {
		opnum = 6;
	    } else if (hash == -6319489456378049152L) {
		opnum = 7;
	    } else if (hash == 712298698705228963L) {
		opnum = 8;
	    } else if (hash == 3054254138611196600L) {
		opnum = 9;
	    } else if (hash == -4066826165474402880L) {
		opnum = 10;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum the number is used directly, and only the interface hash is
	    // checked.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the exported object is not an RMIProbeImpl.
	RMIProbeImpl server = (RMIProbeImpl) obj;
	switch (opnum) {
	case 0:	// close()
	{
	    // close takes no arguments, so the input stream is released before the call; an exception
	    // from a server method propagates out of dispatch without the result stream being opened.
	    call.releaseInputStream();
	    server.close();
	    try {
		// true marks a normal return, and nothing is written because the method is void.
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 1:	// closeImmediate()
	{
	    call.releaseInputStream();
	    server.closeImmediate();
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 2:	// connect(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)
	{
	    java.lang.String $param_String_1;
	    int $param_int_2;
	    java.lang.String $param_String_3;
	    RMIProbeListener $param_RMIProbeListener_4;
	    // Arguments are read in declaration order and must match the order the caller wrote them:
	    // objects with readObject, the int with readInt.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_int_2 = in.readInt();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_RMIProbeListener_4 = (RMIProbeListener) in.readObject();
	    } 
	    catch (java.io.IOException ex) {
		// Both stream failures and class-loading failures become UnmarshalException, and the
		// method is not invoked.
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		// Runs on success and on failure, so the input stream is released before either the method
		// runs or the error leaves dispatch.
		call.releaseInputStream();
	    }
	    server.connect($param_String_1, $param_int_2, $param_String_3, $param_RMIProbeListener_4);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 3:	// connectWithErr(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)
	{
	    java.lang.String $param_String_1;
	    int $param_int_2;
	    java.lang.String $param_String_3;
	    RMIProbeListener $param_RMIProbeListener_4;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_int_2 = in.readInt();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_RMIProbeListener_4 = (RMIProbeListener) in.readObject();
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.connectWithErr($param_String_1, $param_int_2, $param_String_3, $param_RMIProbeListener_4);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 4:	// connectWithErr(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)
	{
	    java.lang.String $param_String_1;
	    int $param_int_2;
	    java.lang.String $param_String_3;
	    RMIProbeListener $param_RMIProbeListener_4;
	    RMIProbeListener $param_RMIProbeListener_5;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param_int_2 = in.readInt();
		$param_String_3 = (java.lang.String) in.readObject();
		$param_RMIProbeListener_4 = (RMIProbeListener) in.readObject();
		// The stderr listener is read after the stdout listener, matching the parameter order of
		// the five-argument connectWithErr.
		$param_RMIProbeListener_5 = (RMIProbeListener) in.readObject();
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.connectWithErr($param_String_1, $param_int_2, $param_String_3, $param_RMIProbeListener_4, $param_RMIProbeListener_5);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 5:	// readLines(int)
	{
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Only an int is read here, so no ClassNotFoundException can arise and only IOException is
		// caught.
		$param_int_1 = in.readInt();
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.readLines($param_int_1);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 6:	// setEndOfStream(java.lang.String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.setEndOfStream($param_String_1);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 7:	// setTimeOut(int)
	{
	    int $param_int_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_int_1 = in.readInt();
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.setTimeOut($param_int_1);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 8:	// startReader()
	{
	    // Takes no arguments, so the input is released and the method invoked directly, as for
	    // close.
	    call.releaseInputStream();
	    server.startReader();
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 9:	// stopReader()
	{
	    call.releaseInputStream();
	    server.stopReader();
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	case 10:	// write2probe(java.lang.String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// If the caller sent another type, the cast throws ClassCastException rather than
		// UnmarshalException, since only stream and class-loading errors are caught.
		$param_String_1 = (java.lang.String) in.readObject();
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    catch (java.lang.ClassNotFoundException ex) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", ex);
	    }
	    finally {
		call.releaseInputStream();
	    }
	    server.write2probe($param_String_1);
	    try {
		call.getResultStream(true);
	    } 
	    catch (java.io.IOException ex) {
		throw new java.rmi.MarshalException("error marshalling return", ex);
	    }
	    break;
	}
	
	default:
	    // Reached when a non-negative opnum above 10 comes with a matching interface hash; a
	    // number resolved from a method hash always falls between 0 and 10.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
