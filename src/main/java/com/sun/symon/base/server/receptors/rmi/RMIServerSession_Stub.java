/*
 * Client-side proxy that turns calls to the five RMISessionInterface methods into remote
 * invocations through the inherited RemoteRef and returns the byte-array replies. A static
 * initializer checks once whether RemoteRef offers the four-argument invoke that takes a Method
 * and a method hash. If it does, each method sends its arguments as an Object array with that
 * hash; otherwise it opens a RemoteCall by operation index and interface hash, writes the
 * arguments itself and reads the result. Both paths share one exception policy: runtime and remote
 * exceptions pass through and other checked exceptions are wrapped. Indices, hashes and argument
 * order must agree with the server-side dispatcher.
 */
package com.sun.symon.base.server.receptors.rmi;

public final class RMIServerSession_Stub
    extends java.rmi.server.RemoteStub
    implements RMISessionInterface, java.rmi.Remote
{
    /**
     * The position in this array gives the operation indices 0 to 4 that the fallback path passes
     * to newCall.
     */
    private static final java.rmi.server.Operation operations[] = {
	new java.rmi.server.Operation("byte authenticate(byte[])[]"),
	new java.rmi.server.Operation("byte deleteRequest(byte[])[]"),
	new java.rmi.server.Operation("byte getURL(byte[])[]"),
	new java.rmi.server.Operation("byte negotiate(java.lang.String, boolean, byte[])[]"),
	new java.rmi.server.Operation("byte newRequest(byte[])[]")
    };
    
    private static final long interfaceHash = 6310662977413992624L;
    /**
     * A fixed version number, so a serialized stub is checked against this value rather than one
     * computed from the class.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once in the static initializer; every method reads it to choose between the hash-based
     * invoke and the newCall path.
     */
    private static boolean useNewInvoke;
    /**
     * Resolved only on the hash-based path; the fallback path never reads these fields.
     */
    private static java.lang.reflect.Method $method_authenticate_0;
    private static java.lang.reflect.Method $method_deleteRequest_1;
    private static java.lang.reflect.Method $method_getURL_2;
    private static java.lang.reflect.Method $method_negotiate_3;
    private static java.lang.reflect.Method $method_newRequest_4;
    
    // Lazily resolved classes used for the reflective lookups below
    static java.lang.Class<?> classRemoteRef;
    static java.lang.Class<?> classRemote;
    static java.lang.Class<?> classMethod;
    static java.lang.Class<?> arrayObject;
    static java.lang.Class<?> classRMISessionInterface;
    static java.lang.Class<?> arrayByte;
    static java.lang.Class<?> classString;
    
    static {
	try {
	    java.lang.Class<?> cl = null;
	    // Each class field is checked for null before loading, so a class already resolved is
	    // reused; for example, arrayByte is loaded by the authenticate lookup and reused by the
	    // next four lookups.
	    if (classRemoteRef != null) {
		cl = classRemoteRef;
	    } else {
		cl = (classRemoteRef = classForName("java.rmi.server.RemoteRef"));
	    }
	    // This only probes for invoke(Remote, Method, Object[], long): the returned Method is
	    // discarded, and its absence raises NoSuchMethodException, which is caught below.
	    cl.getMethod("invoke", new java.lang.Class<?>[] { classRemote != null ? classRemote : (classRemote = classForName("java.rmi.Remote")), classMethod != null ? classMethod : (classMethod = classForName("java.lang.reflect.Method")), arrayObject != null ? arrayObject : (arrayObject = classForName("[Ljava.lang.Object;")), long.class });
	    // Set before the interface methods are looked up, so a NoSuchMethodException from any of
	    // those lookups also reaches the catch and switches back to the fallback path.
	    useNewInvoke = true;
	    $method_authenticate_0 = (classRMISessionInterface != null ? classRMISessionInterface : (classRMISessionInterface = classForName("com.sun.symon.base.server.receptors.rmi.RMISessionInterface"))).getMethod("authenticate", new java.lang.Class<?>[] { arrayByte != null ? arrayByte : (arrayByte = classForName("[B")) });
	    $method_deleteRequest_1 = (classRMISessionInterface != null ? classRMISessionInterface : (classRMISessionInterface = classForName("com.sun.symon.base.server.receptors.rmi.RMISessionInterface"))).getMethod("deleteRequest", new java.lang.Class<?>[] { arrayByte != null ? arrayByte : (arrayByte = classForName("[B")) });
	    $method_getURL_2 = (classRMISessionInterface != null ? classRMISessionInterface : (classRMISessionInterface = classForName("com.sun.symon.base.server.receptors.rmi.RMISessionInterface"))).getMethod("getURL", new java.lang.Class<?>[] { arrayByte != null ? arrayByte : (arrayByte = classForName("[B")) });
	    $method_negotiate_3 = (classRMISessionInterface != null ? classRMISessionInterface : (classRMISessionInterface = classForName("com.sun.symon.base.server.receptors.rmi.RMISessionInterface"))).getMethod("negotiate", new java.lang.Class<?>[] { classString != null ? classString : (classString = classForName("java.lang.String")), boolean.class, arrayByte != null ? arrayByte : (arrayByte = classForName("[B")) });
	    $method_newRequest_4 = (classRMISessionInterface != null ? classRMISessionInterface : (classRMISessionInterface = classForName("com.sun.symon.base.server.receptors.rmi.RMISessionInterface"))).getMethod("newRequest", new java.lang.Class<?>[] { arrayByte != null ? arrayByte : (arrayByte = classForName("[B")) });
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so the lookup can sit
     * inside expressions; thrown during static initialization, it stops the class from
     * initializing.
     */
    static java.lang.Class<?> classForName(String name) {
	try {
	    return(Class.forName(name));
	} catch (ClassNotFoundException ex) {
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
    
    /**
     * Creates a stub without a remote reference, and every method dereferences ref, so one must be
     * in place before any method is called.
     */
    public RMIServerSession_Stub() {
	super();
    }
    
    public RMIServerSession_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public byte[] authenticate(byte[] $param_byte_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The long is the method hash that the server-side dispatcher maps back to operation 0,
		// and the returned Object is cast to byte[].
		Object $result = ref.invoke(this, $method_authenticate_0, new java.lang.Object[] {$param_byte_1}, -5001220691840970433L);
		return ((byte[]) $result);
	    } else {
		// On the fallback path, operation index 0 plus the interface hash tell the dispatcher
		// which method to run.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_byte_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		// Must come after the arguments are written and before the result stream is read.
		ref.invoke(call);
		byte[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (byte[]) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Runs whether or not reading succeeded, so the call is always finished.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public byte[] deleteRequest(byte[] $param_byte_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same two paths as authenticate: hash 2440905441188030066L on the direct path and
		// operation index 1 on the fallback path.
		Object $result = ref.invoke(this, $method_deleteRequest_1, new java.lang.Object[] {$param_byte_1}, 2440905441188030066L);
		return ((byte[]) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_byte_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		byte[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (byte[]) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public byte[] getURL(byte[] $param_byte_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same two paths as authenticate: hash 965356601320452556L on the direct path and
		// operation index 2 on the fallback path.
		Object $result = ref.invoke(this, $method_getURL_2, new java.lang.Object[] {$param_byte_1}, 965356601320452556L);
		return ((byte[]) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_byte_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		byte[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (byte[]) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public byte[] negotiate(String $param_String_1, boolean $param_boolean_2, byte[] $param_byte_3)
	throws com.sun.symon.base.security.SySecurityException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// On this path the boolean is autoboxed into the Object array, while the fallback path
		// writes it as a primitive with writeBoolean.
		Object $result = ref.invoke(this, $method_negotiate_3, new java.lang.Object[] {$param_String_1, $param_boolean_2, $param_byte_3}, 1143228152745934776L);
		return ((byte[]) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // The write order String, boolean, byte[] must match the order the server reads; any
		    // other order would make the server read the wrong types.
		    out.writeObject($param_String_1);
		    out.writeBoolean($param_boolean_2);
		    out.writeObject($param_byte_3);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		byte[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (byte[]) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.sun.symon.base.security.SySecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public byte[] newRequest(byte[] $param_byte_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Same two paths as authenticate: hash 1136138396685194411L on the direct path and
		// operation index 4 on the fallback path.
		Object $result = ref.invoke(this, $method_newRequest_4, new java.lang.Object[] {$param_byte_1}, 1136138396685194411L);
		return ((byte[]) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_byte_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		byte[] $result;
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    $result = (byte[]) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
