/*
 * Serves one remote call on an SrRMISessionService object: it works out which of twelve operations
 * the caller wants, reads that operation's arguments from the call's input stream, invokes the
 * matching server method and writes the return value to the call's result stream. dispatch first
 * turns the caller's identification into an operation index, either from a per-method hash or by
 * checking the interface hash, and then switches on that index. The operations table and the
 * switch cases share the same index order, and getOperations exposes that table. Within each case
 * the input stream is released before the server method runs and before a result stream is
 * requested.
 */
package com.sun.symon.base.server.receptors.rmi;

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
 * Holds no instance state; the only fields are static constants, and dispatch keeps everything
 * else in locals.
 */
public final class SrRMISessionService_Skel implements Skeleton {
    /**
     * The array position is the operation number used by dispatch; for example, position 4
     * ("getService") is handled by case 4. A trailing "[]" after the parameter list marks an array
     * return type, so "byte authenticate(byte[])[]" returns byte[].
     */
    private static final Operation[] operations = {
	new Operation("byte authenticate(byte[])[]"),
	new Operation("byte deleteRequest(byte[])[]"),
	new Operation("int getModuleLicense()"),
	new Operation("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface getProbeService()"),
	new Operation("java.lang.Object getService(java.lang.String, java.lang.String[])"),
	new Operation("int getServiceLicense(java.lang.String)"),
	new Operation("java.lang.String getServices()[]"),
	new Operation("byte getURL(byte[])[]"),
	new Operation("java.lang.Boolean isLicenseAvailable(java.lang.String)"),
	new Operation("boolean isSunHostOnly()"),
	new Operation("byte negotiate(java.lang.String, boolean, byte[])[]"),
	new Operation("byte newRequest(byte[])[]")
    };
    
    /**
     * Compared only when the caller passes a non-negative opnum; a different value means the
     * caller was built against another interface, so the call is refused.
     */
    private static final long interfaceHash = 7556211141774334915L;
    
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by a per-method hash instead of an index;
	// each known hash is mapped to its position in operations, e.g. -1712745483993965383L becomes
	// 4 (getService).
	if (opnum < 0) {
	    if (hash == -5001220691840970433L) {
		opnum = 0;
	    } else if (hash == 2440905441188030066L) {
		opnum = 1;
	    } else if (hash == -186155630414420396L) {
		opnum = 2;
	    } else if (hash == 6849712643852260479L) {
		opnum = 3;
	    } else if (hash == -1712745483993965383L) {
		opnum = 4;
	    } else if (hash == 5937704160931139356L) {
		opnum = 5;
	    } else if (hash == -5527255109276208465L) {
		opnum = 6;
	    } else if (hash == 965356601320452556L) {
		opnum = 7;
	    } else if (hash == -7175386227394005735L) {
		opnum = 8;
	    } else if (hash == -3171043904691900595L) {
		opnum = 9;
	    } else if (hash == 1143228152745934776L) {
		opnum = 10;
	    } else if (hash == 1136138396685194411L) {
		opnum = 11;
	    } else {
		// An unknown hash fails before any argument is read or any server method is called.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // A non-negative opnum is used as given; its range is only checked later by the switch's
	    // default case.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// If obj does not implement SrRMISessionService, this cast throws ClassCastException before
	// anything is read.
	SrRMISessionService server = (SrRMISessionService) obj;
	switch (opnum) {
	case 0:
	    {
		byte[] $param_arrayOf_byte_1;
		try {
		    // Both read failures are wrapped as UnmarshalException; a wrong argument type surfaces
		    // as ClassCastException from the cast, which these handlers do not catch.
		    ObjectInput in = theCall.getInputStream();
		    $param_arrayOf_byte_1 = (byte[])in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    // Runs on success and on failure, so the input stream is always released before the
		    // server method is invoked or an exception leaves this case.
		    theCall.releaseInputStream();
		}
		// Exceptions thrown by the server method are not caught here and propagate out of dispatch
		// unchanged.
		byte[] $result = server.authenticate($param_arrayOf_byte_1);
		try {
		    // Passing true marks a normal return; a null result is written as a null object.
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 1:
	    {
		byte[] $param_arrayOf_byte_1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_arrayOf_byte_1 = (byte[])in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		byte[] $result = server.deleteRequest($param_arrayOf_byte_1);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		// Operations without parameters read nothing but still release the input stream before
		// invoking the server.
		theCall.releaseInputStream();
		int $result = server.getModuleLicense();
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    // The primitive int is written with writeInt rather than as a boxed object.
		    out.writeInt($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 3:
	    {
		theCall.releaseInputStream();
		RMIProbeInterface $result = server.getProbeService();
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 4:
	    {
		String $param_String_1;
		String[] $param_arrayOf_String_2;
		try {
		    ObjectInput in = theCall.getInputStream();
		    // Arguments are read in declared parameter order, the String first and then the
		    // String[]; the caller must have written them in the same order.
		    $param_String_1 = (String)in.readObject();
		    $param_arrayOf_String_2 = (String[])in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		Object $result = server.getService($param_String_1, $param_arrayOf_String_2);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 5:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_String_1 = (String)in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		int $result = server.getServiceLicense($param_String_1);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    // As in case 2, the int result goes out as a primitive.
		    out.writeInt($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 6:
	    {
		theCall.releaseInputStream();
		String[] $result = server.getServices();
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 7:
	    {
		byte[] $param_arrayOf_byte_1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_arrayOf_byte_1 = (byte[])in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		byte[] $result = server.getURL($param_arrayOf_byte_1);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 8:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_String_1 = (String)in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		// The result is a Boolean object and may be null, so it is written with writeObject,
		// unlike the primitive boolean in case 9.
		Boolean $result = server.isLicenseAvailable($param_String_1);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 9:
	    {
		theCall.releaseInputStream();
		boolean $result = server.isSunHostOnly();
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    // The primitive boolean is written with writeBoolean.
		    out.writeBoolean($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 10:
	    {
		String $param_String_1;
		boolean $param_boolean_2;
		byte[] $param_arrayOf_byte_3;
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_String_1 = (String)in.readObject();
		    // The boolean sits between the two objects and is read as a primitive, so the stream
		    // order must be String, boolean, byte[].
		    $param_boolean_2 = in.readBoolean();
		    $param_arrayOf_byte_3 = (byte[])in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		byte[] $result = server.negotiate($param_String_1,
						  $param_boolean_2,
						  $param_arrayOf_byte_3);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	case 11:
	    {
		byte[] $param_arrayOf_byte_1;
		try {
		    ObjectInput in = theCall.getInputStream();
		    $param_arrayOf_byte_1 = (byte[])in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
						 "arguments", e);
		} finally {
		    theCall.releaseInputStream();
		}
		byte[] $result = server.newRequest($param_arrayOf_byte_1);
		try {
		    ObjectOutput out = theCall.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling " +
					       "return", e);
		}
		break;
	    }
	    
	default:
	    // Reached when a non-negative opnum passed the interface hash check but is 12 or larger.
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    /**
     * Returns a copy of the array, so a caller cannot reorder or replace entries in the shared
     * table that dispatch's indexes depend on; the Operation objects themselves are shared.
     */
    public Operation[] getOperations() {
	return operations.clone();
    }
}
