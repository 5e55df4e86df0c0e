/*
 * Client-side RMI proxy for SMRemoteLogReader that sends close, getLastLines, getLines and getSize
 * to the remote object behind the inherited RemoteRef ref. A static block before each method
 * checks whether RemoteRef has the reflective invoke(Remote, Method, Object[], long) overload. If
 * it does, the block caches that method's Method and calls go through the overload. If it does
 * not, calls use the stream protocol: newCall with an operations index, write the arguments,
 * invoke, read the result, then done. Every method rethrows RuntimeException and RemoteException
 * unchanged and wraps any other checked exception in UnexpectedException.
 */
package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.log.SMRemoteLogReader;

import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MSLogReader_Stub extends RemoteStub implements SMRemoteLogReader, Remote {
    /**
     * Signatures for the stream path, where each entry's position is the opnum given to newCall: 0
     * close, 1 getLastLines, 2 getLines, 3 getSize. Reordering them would send calls to the wrong
     * operation.
     */
    private static final Operation[] operations = {
	new Operation("void close()"),
	new Operation("com.sun.symon.base.client.log.SMLogRecord getLastLines(int)[]"),
	new Operation("com.sun.symon.base.client.log.SMLogRecord getLines(int, int)[]"),
	new Operation("int getSize()")
    };
    
    /**
     * Passed with the operation index on every stream-path newCall.
     */
    private static final long interfaceHash = -8665332463992581250L;
    private static final long serialVersionUID = 2L;

    // constructors
    public MSLogReader_Stub() {
	super();
    }
    /**
     * All remote calls made through this stub go through the RemoteRef supplied here.
     */
    public MSLogReader_Stub(RemoteRef ref) {
	super(ref);
    }


    private static boolean useNewInvoke;
    private static Method $method_close_0;
    static {
	// The getMethod lookup only tests that the newer invoke overload exists. Success sets the flag
	// and caches close's Method. NoSuchMethodException leaves the stream path selected.
	try { 
	    Class remoteRefClass = 
		java.rmi.server.RemoteRef.class;
	    remoteRefClass.getMethod("invoke", new Class[] { 
		java.rmi.Remote.class, java.lang.reflect.Method.class, 
		java.lang.Object[].class, long.class });
	    useNewInvoke = true;
	    $method_close_0 = (com.sun.symon.base.client.log.SMRemoteLogReader.class.getMethod("close", new Class[] {}));
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }

    public void close()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// close takes no arguments, so null is passed as the argument array. The long constant
		// fills the method-hash parameter of this invoke overload.
		ref.invoke(this, $method_close_0, null, -4742752445160157748L);
		return;
	    } else {
		// Stream path: opnum 0 selects "void close()", which has no arguments or result, so only
		// invoke and done are needed.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // close cannot declare other checked exceptions, so those reach the final catch and are
	    // wrapped in UnexpectedException.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    private static boolean useNewInvoke_getLastLines;

    private static Method $method_getLastLines_getLastLines;

    static {
	try {
	    Class remoteRefClass = 
		java.rmi.server.RemoteRef.class;
	    remoteRefClass.getMethod("invoke", new Class[] { 
		java.rmi.Remote.class, java.lang.reflect.Method.class, 
		java.lang.Object[].class, long.class });
	    useNewInvoke_getLastLines = true;
	    $method_getLastLines_getLastLines = (com.sun.symon.base.client.log.SMRemoteLogReader.class.getMethod("getLastLines", new Class[] {java.lang.Integer.TYPE}));
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke_getLastLines = false;
	}
    }

    public com.sun.symon.base.client.log.SMLogRecord[] getLastLines(int $param_int_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke_getLastLines) {
		// The int is boxed into an Integer for the reflective call, and the returned Object is
		// cast back to the record array; a null reply casts to null.
		Object $result = ref.invoke(this, $method_getLastLines_getLastLines, new java.lang.Object[] {new java.lang.Integer(($param_int_1))}, -8171996713796768298L);
		return ((com.sun.symon.base.client.log.SMLogRecord[]) $result);
	    } else {
		// opnum 1 matches the getLastLines(int) entry in operations.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Written as a primitive int; an IOException here becomes MarshalException before the
		    // call is sent.
		    out.writeInt($param_int_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply; the result stream is read only after this
		// returns.
		ref.invoke(call);
		com.sun.symon.base.client.log.SMLogRecord[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // The record array arrives as one serialized object. A class missing on the client
		    // raises ClassNotFoundException, which is reported as UnmarshalException.
		    Object $result_tmp = in.readObject();
		    $result = (com.sun.symon.base.client.log.SMLogRecord[]) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // In finally, so the call is released even when reading or casting the result fails.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    private static boolean useNewInvoke_getLines;

    private static Method $method_getLines_getLines;

    static {
	try {
	    Class remoteRefClass = 
		java.rmi.server.RemoteRef.class;
	    remoteRefClass.getMethod("invoke", new Class[] { 
		java.rmi.Remote.class, java.lang.reflect.Method.class, 
		java.lang.Object[].class, long.class });
	    useNewInvoke_getLines = true;
	    $method_getLines_getLines = (com.sun.symon.base.client.log.SMRemoteLogReader.class.getMethod("getLines", new Class[] {java.lang.Integer.TYPE, java.lang.Integer.TYPE}));
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke_getLines = false;
	}
    }

    public com.sun.symon.base.client.log.SMLogRecord[] getLines(int $param_int_1, int $param_int_2)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke_getLines) {
		// Both ints are boxed in parameter order to match the getLines(int, int) Method cached
		// above.
		Object $result = ref.invoke(this, $method_getLines_getLines, new java.lang.Object[] {new java.lang.Integer(($param_int_1)), new java.lang.Integer(($param_int_2))}, -8242381388567547527L);
		return ((com.sun.symon.base.client.log.SMLogRecord[]) $result);
	    } else {
		// opnum 2 selects getLines(int, int); the two ints are written in parameter order.
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeInt($param_int_1);
		    out.writeInt($param_int_2);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		com.sun.symon.base.client.log.SMLogRecord[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result_tmp = in.readObject();
		    $result = (com.sun.symon.base.client.log.SMLogRecord[]) $result_tmp;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    private static boolean useNewInvoke_getSize;

    private static Method $method_getSize_getSize;

    static {
	try {
	    Class remoteRefClass = 
		java.rmi.server.RemoteRef.class;
	    remoteRefClass.getMethod("invoke", new Class[] { 
		java.rmi.Remote.class, java.lang.reflect.Method.class, 
		java.lang.Object[].class, long.class });
	    useNewInvoke_getSize = true;
	    $method_getSize_getSize = (com.sun.symon.base.client.log.SMRemoteLogReader.class.getMethod("getSize", new Class[] {}));
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke_getSize = false;
	}
    }

    public int getSize()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke_getSize) {
		// The size comes back boxed as an Integer and is unboxed here.
		Object $result = ref.invoke(this, $method_getSize_getSize, null, -4419516886758165304L);
		return ((java.lang.Integer) $result).intValue();
	    } else {
		// opnum 3 takes no arguments, so invoke follows newCall with nothing written.
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		ref.invoke(call);
		int $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    // Read as a primitive int rather than an object, so only IOException needs mapping to
		    // UnmarshalException.
		    $result = in.readInt();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
