/*
 * Client-side proxy for a remote session service: each of the twelve remote methods forwards its
 * arguments over Java RMI through the inherited RemoteRef and returns the reply. A static
 * initializer decides once, for all instances, whether to use the reflective
 * RemoteRef.invoke(Remote, Method, Object[], long) call or the older stream-based call, and caches
 * the Method objects the reflective path needs. On the older path each method opens a RemoteCall
 * by its index in the operations table, writes its arguments, invokes, reads the result and then
 * releases the call. Both paths share one exception mapping, so callers see only RuntimeException,
 * RemoteException (including UnexpectedException) or, for negotiate, SySecurityException.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.security.SySecurityException;

import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Implements both remote interfaces so one stub object can be cast to either, and the Remote
 * marker lets it be passed and returned as a remote reference.
 */
public final class SrRMISessionService_Stub
    extends RemoteStub
    implements RMISessionServiceInterface, RMISessionInterface, Remote
{
    /**
     * Descriptors for the older call path; the array index is the operation number each method
     * passes to newCall, from authenticate at 0 to newRequest at 11. Entries must stay in this
     * order, or an index would name a different operation.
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
     * Passed to newCall on every older-path call to identify the remote interface as a whole; the
     * reflective path does not use it.
     */
    private static final long interfaceHash = 7556211141774334915L;
    /**
     * Pinned so a stub serialized by one side deserializes on the other without a version
     * mismatch.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set once in the static initializer and read by every method to pick the call path; false
     * means newCall with explicit marshalling.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the reflective path, one per remote method; they may be left null when
     * that path is unavailable, and are then never read.
     */
    private static java.lang.reflect.Method $method_authenticate_0;
    private static java.lang.reflect.Method $method_deleteRequest_1;
    private static java.lang.reflect.Method $method_getModuleLicense_2;
    private static java.lang.reflect.Method $method_getProbeService_3;
    private static java.lang.reflect.Method $method_getService_4;
    private static java.lang.reflect.Method $method_getServiceLicense_5;
    private static java.lang.reflect.Method $method_getServices_6;
    private static java.lang.reflect.Method $method_getURL_7;
    private static java.lang.reflect.Method $method_isLicenseAvailable_8;
    private static java.lang.reflect.Method $method_isSunHostOnly_9;
    private static java.lang.reflect.Method $method_negotiate_10;
    private static java.lang.reflect.Method $method_newRequest_11;

    static {
	try {
	    Class remoteRefCl = RemoteRef.class;
	    Class remoteCl = Remote.class;
	    Class methodCl = Method.class;
	    Class objectArrayCl = Object[].class;
	    
	    // the reflective invoke is only used when the runtime's RemoteRef supports it
	    remoteRefCl.getMethod("invoke",
				  new Class[] { remoteCl, methodCl, 
						objectArrayCl, Long.TYPE });
	    // Set before the interface lookups below, so a NoSuchMethodException from any of those
	    // lookups also lands in the catch and switches the class back to the older path.
	    useNewInvoke = true;

	    // Each handle is looked up on the interface that declares it, with exact parameter types.
	    // Renaming a method or changing its signature there turns off the reflective path for the
	    // whole class instead of failing at call time.
	    Class RMISessionInterface_class = RMISessionInterface.class;
	    Class array_of_byte_1 = byte[].class;
	    $method_authenticate_0 = RMISessionInterface_class.getMethod("authenticate", new Class[] {array_of_byte_1});
	    $method_deleteRequest_1 = RMISessionInterface_class.getMethod("deleteRequest", new Class[] {array_of_byte_1});
	    Class RMISessionServiceInterface_class = RMISessionServiceInterface.class;
	    $method_getModuleLicense_2 = RMISessionServiceInterface_class.getMethod("getModuleLicense", new Class[] {});
	    $method_getProbeService_3 = RMISessionServiceInterface_class.getMethod("getProbeService", new Class[] {});
	    Class string_1 = String.class;
	    Class array_of_string_1 = String[].class;
	    $method_getService_4 = RMISessionServiceInterface_class.getMethod("getService", new Class[] {string_1, array_of_string_1});
	    $method_getServiceLicense_5 = RMISessionServiceInterface_class.getMethod("getServiceLicense", new Class[] {string_1});
	    $method_getServices_6 = RMISessionServiceInterface_class.getMethod("getServices", new Class[] {});
	    $method_getURL_7 = RMISessionInterface_class.getMethod("getURL", new Class[] {array_of_byte_1});
	    $method_isLicenseAvailable_8 = RMISessionServiceInterface_class.getMethod("isLicenseAvailable", new Class[] {string_1});
	    $method_isSunHostOnly_9 = RMISessionServiceInterface_class.getMethod("isSunHostOnly", new Class[] {});
	    Class Boolean_TYPE = Boolean.TYPE;
	    $method_negotiate_10 = RMISessionInterface_class.getMethod("negotiate", new Class[] {string_1, Boolean_TYPE, array_of_byte_1});
	    $method_newRequest_11 = RMISessionInterface_class.getMethod("newRequest", new Class[] {array_of_byte_1});
	} catch (java.lang.NoSuchMethodException e) {
	    // The stub stays usable after a failed lookup, only through newCall and explicit
	    // marshalling.
	    useNewInvoke = false;
	}
    }
    
    
    
    
    

    /**
     * ref stays unset here; when a stub is deserialized, RemoteObject's readObject restores it.
     */
    public SrRMISessionService_Stub() {
	super();
    }
    
    /**
     * Binds the stub to the given reference, which every method then uses for its remote calls.
     */
    public SrRMISessionService_Stub(RemoteRef remoteRef) {
	super(remoteRef);
    }
    /**
     * Sends the byte array as one serialized object and casts the reply back to byte[]; a null
     * argument is written as null, and a null reply comes back as null.
     */
    public byte[] authenticate(byte[] data)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		// The long is the per-method hash that RemoteRef.invoke takes in place of an operation
		// index.
		Object $result = ref.invoke(this, $method_authenticate_0, new Object[] {data}, -5001220691840970433L);
		return (byte[]) $result;
	    } else {
		// Operation number 0 selects operations[0], the authenticate descriptor.
		RemoteCall call = ref.newCall(this,operations, 0,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    // Arguments have to be written to the call's stream before ref.invoke(call), which
		    // sends them.
		    out.writeObject(data);
		}
		catch (java.io.IOException e)
		{
		    // MarshalException is a RemoteException, so it leaves through the RemoteException
		    // clause below without being wrapped again.
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the call and waits for the reply; an exception reported by the remote side is
		// thrown from here, not from the read below.
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (byte[]) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    // Runs only after ref.invoke has returned, whether or not the result could be read, so
		    // the call is released on both outcomes.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Any other checked exception, such as one thrown by ref.invoke(call) or the reflective
	    // invoke, is not declared by the interface and is wrapped in UnexpectedException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }

    /**
     * Same flow as authenticate but with operation number 1: the request bytes go out as one
     * object and the reply is cast to byte[].
     */
    public byte[] deleteRequest(byte[] data)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_deleteRequest_1, new Object[] {data}, 2440905441188030066L);
		return (byte[]) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 1,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(data);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (byte[]) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * Takes no arguments, so the older path skips the output stream and goes straight to invoke.
     * The int is read as a primitive with readInt, while the reflective path returns a boxed
     * Integer that is unboxed here.
     */
    public int getModuleLicense()
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		// null stands for the empty argument list because the method has no parameters.
		Object $result = ref.invoke(this, $method_getModuleLicense_2, null, -186155630414420396L);
		return ((java.lang.Integer) $result).intValue();
	    } else {
		RemoteCall call = ref.newCall(this,operations, 2,interfaceHash);
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    return in.readInt();
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * The reply is cast to RMIProbeInterface; a ClassNotFoundException while reading it becomes an
     * UnmarshalException.
     */
    public RMIProbeInterface getProbeService()
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getProbeService_3, null, 6849712643852260479L);
		return (RMIProbeInterface) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 3,interfaceHash);
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (RMIProbeInterface) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * name is written before args, matching the parameter order and the Object[] on the reflective
     * path. The reply is returned as whatever Object arrives, with no cast.
     */
    public Object getService(java.lang.String name, java.lang.String[] args)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getService_4, new Object[] {name, args}, -1712745483993965383L);
		return $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 4,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		    out.writeObject(args);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * Writes the name as an object but reads the reply as a primitive int, so the read side needs
     * no ClassNotFoundException clause.
     */
    public int getServiceLicense(java.lang.String name)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getServiceLicense_5, new Object[] {name}, 5937704160931139356L);
		return ((java.lang.Integer) $result).intValue();
	    } else {
		RemoteCall call = ref.newCall(this,operations, 5,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    return in.readInt();
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * No arguments go out; the reply is read as one object and cast to String[], and a null reply
     * stays null.
     */
    public java.lang.String[] getServices()
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getServices_6, null, -5527255109276208465L);
		return (java.lang.String[]) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 6,interfaceHash);
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (java.lang.String[]) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * Operation number 7: one byte array out and one byte array back, handled like authenticate.
     */
    public byte[] getURL(byte[] data)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getURL_7, new Object[] {data}, 965356601320452556L);
		return (byte[]) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 7,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(data);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (byte[]) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * Returns a boxed Boolean, so unlike isSunHostOnly the older path reads the reply as an
     * object, which may be null.
     */
    public Boolean isLicenseAvailable(String name)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isLicenseAvailable_8, new Object[] {name}, -7175386227394005735L);
		return (java.lang.Boolean) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 8,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (java.lang.Boolean) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * The older path reads a primitive with readBoolean, and the reflective path unboxes the
     * Boolean it returns.
     */
    public boolean isSunHostOnly()
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_isSunHostOnly_9, null, -3171043904691900595L);
		return ((Boolean) $result).booleanValue();
	    } else {
		RemoteCall call = ref.newCall(this,operations, 9,interfaceHash);
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    return in.readBoolean();
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * The flag goes out as a primitive via writeBoolean on the older path but is boxed into a
     * Boolean for the reflective Object[]; both carry the three values in parameter order.
     */
    public byte[] negotiate(java.lang.String name, boolean flag, byte[] data)
	throws RemoteException, SySecurityException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_negotiate_10, new Object[] {name, new java.lang.Boolean(flag), data}, 1143228152745934776L);
		return (byte[]) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 10,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(name);
		    out.writeBoolean(flag);
		    out.writeObject(data);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (byte[]) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SySecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    /**
     * Operation number 11, the last entry in the operations table; one byte array out and one byte
     * array back.
     */
    public byte[] newRequest(byte[] data)
	throws RemoteException
    {
    
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_newRequest_11, new Object[] {data}, 1136138396685194411L);
		return (byte[]) $result;
	    } else {
		RemoteCall call = ref.newCall(this,operations, 11,interfaceHash);
		try
		{
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(data);
		}
		catch (java.io.IOException e)
		{
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try
		{
		    java.io.ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return (byte[]) obj;
		}
		catch (java.io.IOException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		catch (java.lang.ClassNotFoundException e)
		{
		    throw new UnmarshalException("error unmarshalling return", e);
		}
		finally
		{
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    
    }
    
    
    
}
