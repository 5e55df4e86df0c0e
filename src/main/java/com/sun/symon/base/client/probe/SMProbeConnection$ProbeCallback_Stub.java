/*
 * Client-side proxy that forwards the five receive calls of RMIProbeListener through an RMI
 * RemoteRef. A static initializer decides once, for the whole class, whether the reference offers
 * the reflective invoke(Remote, Method, Object[], long). If it does, each method passes its cached
 * Method, its arguments and a per-method hash. Otherwise each method opens a positional call with
 * its operation index and the interface hash, writes its argument, then invokes and finishes the
 * call. Every hash and index must agree with the skeleton's dispatch table, or the remote side
 * rejects the call.
 */
package com.sun.symon.base.client.probe;

public final class SMProbeConnection$ProbeCallback_Stub
    extends java.rmi.server.RemoteStub
    implements com.sun.symon.base.server.receptors.rmi.RMIProbeListener, java.rmi.Remote
{
    /**
     * Fixed serial version, since the stub itself is serialized whenever the remote reference is
     * passed along.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Must match the skeleton's interfaceHash, but the methods pass the same value as a literal to
     * newCall, so changing this field alone changes no call.
     */
    private static final long interfaceHash = -6941580161157890418L;
    
    /**
     * Order defines the indices 0 to 4 passed to newCall and must match the skeleton's table and
     * switch.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void receiveBeginData()"),
	new java.rmi.server.Operation("void receiveData(java.lang.String)"),
	new java.rmi.server.Operation("void receiveDataPortion(java.lang.String)"),
	new java.rmi.server.Operation("void receiveEndData()"),
	new java.rmi.server.Operation("void receiveException(com.sun.symon.base.client.SMAPIException)")
    };
    
    /**
     * Lazily filled class caches, used only by the static initializer through class$.
     */
    static java.lang.Class class$java$rmi$server$RemoteRef;
    static java.lang.Class class$java$rmi$Remote;
    static java.lang.Class class$java$lang$reflect$Method;
    static java.lang.Class class$java$lang$Object;
    static java.lang.Class class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
    static java.lang.Class class$java$lang$String;
    static java.lang.Class class$com$sun$symon$base$client$SMAPIException;
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, an Error, so a missing class
     * aborts class initialization instead of falling into the NoSuchMethodException handler.
     */
    static java.lang.Class class$(java.lang.String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.lang.NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * True only if RemoteRef has the four-argument invoke and all five listener methods were
     * found.
     */
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_receiveBeginData_0;
    private static java.lang.reflect.Method $method_receiveData_1;
    private static java.lang.reflect.Method $method_receiveDataPortion_2;
    private static java.lang.reflect.Method $method_receiveEndData_3;
    private static java.lang.reflect.Method $method_receiveException_4;
    
    static {
	try {
	    // getMethod throws NoSuchMethodException when RemoteRef lacks the four-argument invoke,
	    // which sends control to the catch and selects the positional path.
	    java.lang.Class cl = (class$java$rmi$server$RemoteRef == null) ? (class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef")) : class$java$rmi$server$RemoteRef;
	    java.lang.Class[] params = new java.lang.Class[4];
	    params[0] = (class$java$rmi$Remote == null) ? (class$java$rmi$Remote = class$("java.rmi.Remote")) : class$java$rmi$Remote;
	    params[1] = (class$java$lang$reflect$Method == null) ? (class$java$lang$reflect$Method = class$("java.lang.reflect.Method")) : class$java$lang$reflect$Method;
	    // Despite the field name, this caches the Object[] array class, matching invoke's Object[]
	    // parameter.
	    params[2] = (class$java$lang$Object == null) ? (class$java$lang$Object = class$("[Ljava.lang.Object;")) : class$java$lang$Object;
	    params[3] = long.class;
	    java.lang.reflect.Method method = cl.getMethod("invoke", params);
	    // Set before the Method lookups; if any lookup below throws NoSuchMethodException the
	    // catch resets it, so a partly filled set of Methods is never used.
	    useNewInvoke = true;
	    java.lang.Class $class = (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
	    // Each Method is looked up on RMIProbeListener with its exact parameter types, so any
	    // change to those signatures must be mirrored here.
	    $method_receiveBeginData_0 = $class.getMethod("receiveBeginData", new java.lang.Class[0]);
	    $class = (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
	    $method_receiveData_1 = $class.getMethod("receiveData", new java.lang.Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
	    $class = (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
	    $method_receiveDataPortion_2 = $class.getMethod("receiveDataPortion", new java.lang.Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
	    $class = (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
	    $method_receiveEndData_3 = $class.getMethod("receiveEndData", new java.lang.Class[0]);
	    $class = (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
	    $method_receiveException_4 = $class.getMethod("receiveException", new java.lang.Class[] { (class$com$sun$symon$base$client$SMAPIException == null) ? (class$com$sun$symon$base$client$SMAPIException = class$("com.sun.symon.base.client.SMAPIException")) : class$com$sun$symon$base$client$SMAPIException });
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    public SMProbeConnection$ProbeCallback_Stub() {
	super();
    }
    
    /**
     * Binds the stub to the reference that every remote method call goes through.
     */
    public SMProbeConnection$ProbeCallback_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void receiveBeginData() throws java.rmi.RemoteException {
	try {
	    // Reflective path: the Method and the hash identify the operation, null means no
	    // arguments, and the skeleton maps this hash to index 0.
	    if (useNewInvoke) {
		ref.invoke(this, $method_receiveBeginData_0, null, 7811933237073533843L);
	    } else {
		// Positional path: index 0 into operations plus the interface hash; the skeleton checks
		// the hash and then switches on the index.
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, -6941580161157890418L);
		// invoke sends the call and waits for the reply; done then frees the call once invoke has
		// returned normally.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void receiveData(java.lang.String $param_String_1) throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		// The single String is wrapped in an Object[] for the reflective invoke; the skeleton maps
		// this hash to index 1.
		ref.invoke(this, $method_receiveData_1, new java.lang.Object[] { $param_String_1 }, -1715295944181496004L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, -6941580161157890418L);
		try {
		    // The argument has to be written after newCall and before invoke, because invoke sends
		    // the call with whatever has been written.
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    // MarshalException is a RemoteException, so the handler below rethrows it without
		    // wrapping.
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void receiveDataPortion(java.lang.String $param_String_1) throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		// Same pattern as receiveData, but this hash and index 2 make the skeleton call
		// receiveDataPortion.
		ref.invoke(this, $method_receiveDataPortion_2, new java.lang.Object[] { $param_String_1 }, -5635954551292714991L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, -6941580161157890418L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void receiveEndData() throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		// This hash and index 3 both select receiveEndData in the skeleton; no argument is
		// written.
		ref.invoke(this, $method_receiveEndData_3, null, 2269250301091002616L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, -6941580161157890418L);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    public void receiveException(com.sun.symon.base.client.SMAPIException $param_SMAPIException_1) throws java.rmi.RemoteException {
	try {
	    if (useNewInvoke) {
		// The exception object travels as an ordinary argument, and the skeleton maps this hash to
		// index 4.
		ref.invoke(this, $method_receiveException_4, new java.lang.Object[] { $param_SMAPIException_1 }, -1453189075684460344L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, -6941580161157890418L);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    // If the exception cannot be serialized, writeObject throws an IOException, which
		    // surfaces as a MarshalException.
		    out.writeObject($param_SMAPIException_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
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
