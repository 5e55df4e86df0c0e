/*
 * Client-side RMI stub that forwards the SMRemoteFilter and MSBaseServiceInterface calls to a
 * remote object through the RemoteRef held in the inherited ref field. The static initializer
 * checks once whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, each
 * method passes a reflective Method and a per-method hash to that call. If not, each method opens
 * a RemoteCall by index into operations with interfaceHash, writes its arguments, invokes, reads
 * any result and calls done. On either path, runtime and remote exceptions and some declared
 * service exceptions pass through unchanged; any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMRemoteFilter;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class MgFilterImpl_Stub
    extends RemoteStub
    implements SMRemoteFilter, MSBaseServiceInterface, Remote
{
    /**
     * Signatures for the older call path, where the index passed to newCall selects the entry: 0
     * is addEventListener, 1 is close, and so on up to 10 for setLocale, in the order listed here.
     * Reordering or inserting entries changes which operation every method below names, unless
     * each hard-coded index is changed with it.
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
     * Sent with every older-path call alongside the operation index, so the receiving side can
     * tell which interface the index refers to.
     */
    private static final long interfaceHash = 8316555904885963382L;
    
    /**
     * Fixed so that serialized copies of this stub keep the same stream class identity.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Chooses the call path for every method, and is decided once during class initialization. It
     * ends true only if the probe and all eleven method lookups succeed.
     */
    private static boolean useNewInvoke;
    
    /**
     * Reflective handles used only on the newer path; each is looked up on the interface that
     * declares it. If any lookup fails they are never read, because useNewInvoke is then false.
     */
    private static java.lang.reflect.Method addEventListenerMethod;
    private static java.lang.reflect.Method closeMethod;
    private static java.lang.reflect.Method deleteMethod;
    private static java.lang.reflect.Method getAllMethod;
    private static java.lang.reflect.Method getLocaleMethod;
    private static java.lang.reflect.Method loadByIdMethod;
    private static java.lang.reflect.Method loadByNameMethod;
    private static java.lang.reflect.Method loadInfoMethod;
    private static java.lang.reflect.Method removeEventListenerMethod;
    private static java.lang.reflect.Method saveMethod;
    private static java.lang.reflect.Method setLocaleMethod;

    /**
     * Class objects are loaded lazily by the ternaries in the static block, so each name reaches
     * classForName at most once even when several lookups share a type.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class smRemoteServiceInterfaceClass;
    static Class smdbRemoteChangeListenerClass;
    static Class msBaseServiceInterfaceClass;
    static Class smRemoteFilterClass;
    static Class smdbObjectIdClass;
    static Class stringClass;
    static Class smFilterDataClass;
    static Class localeClass;

    static {
	// Only NoSuchMethodException is caught here. A class that cannot be found surfaces as the
	// NoClassDefFoundError from classForName and fails initialization of this class.
	try {
	    // Probe for the newer RemoteRef.invoke(Remote, Method, Object[], long) API
	    ((remoteRefClass == null) ? (remoteRefClass = classForName("java.rmi.server.RemoteRef")) : remoteRefClass).getMethod("invoke", new Class[] {
		    ((remoteClass == null) ? (remoteClass = classForName("java.rmi.Remote")) : remoteClass),
		    ((methodClass == null) ? (methodClass = classForName("java.lang.reflect.Method")) : methodClass),
		    ((objectArrayClass == null) ? (objectArrayClass = classForName("[Ljava.lang.Object;")) : objectArrayClass),
		    long.class
		});

	    // The flag is set before the lookups, so a NoSuchMethodException from any later getMethod
	    // still reaches the catch and resets it to false.
	    useNewInvoke = true;

	    // addEventListener and removeEventListener are resolved on SMRemoteServiceInterface, not
	    // on SMRemoteFilter.
	    addEventListenerMethod =
		((smRemoteServiceInterfaceClass == null) ? (smRemoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface")) : smRemoteServiceInterfaceClass)
		.getMethod("addEventListener", new Class[] {
		    ((smdbRemoteChangeListenerClass == null) ? (smdbRemoteChangeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener")) : smdbRemoteChangeListenerClass)
		});

	    // close, getLocale and setLocale are resolved on MSBaseServiceInterface; close and
	    // getLocale take an empty parameter list.
	    closeMethod =
		((msBaseServiceInterfaceClass == null) ? (msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")) : msBaseServiceInterfaceClass)
		.getMethod("close", new Class[] {});

	    deleteMethod =
		((smRemoteFilterClass == null) ? (smRemoteFilterClass = classForName("com.sun.symon.base.client.group.SMRemoteFilter")) : smRemoteFilterClass)
		.getMethod("delete", new Class[] {
		    ((smdbObjectIdClass == null) ? (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")) : smdbObjectIdClass)
		});

	    getAllMethod =
		((smRemoteFilterClass == null) ? (smRemoteFilterClass = classForName("com.sun.symon.base.client.group.SMRemoteFilter")) : smRemoteFilterClass)
		.getMethod("getAll", new Class[] {});

	    getLocaleMethod =
		((msBaseServiceInterfaceClass == null) ? (msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")) : msBaseServiceInterfaceClass)
		.getMethod("getLocale", new Class[] {});

	    // The two load overloads are told apart only by parameter type: SMDBObjectID here, String
	    // in the next lookup.
	    loadByIdMethod =
		((smRemoteFilterClass == null) ? (smRemoteFilterClass = classForName("com.sun.symon.base.client.group.SMRemoteFilter")) : smRemoteFilterClass)
		.getMethod("load", new Class[] {
		    ((smdbObjectIdClass == null) ? (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")) : smdbObjectIdClass)
		});

	    loadByNameMethod =
		((smRemoteFilterClass == null) ? (smRemoteFilterClass = classForName("com.sun.symon.base.client.group.SMRemoteFilter")) : smRemoteFilterClass)
		.getMethod("load", new Class[] {
		    ((stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass)
		});

	    loadInfoMethod =
		((smRemoteFilterClass == null) ? (smRemoteFilterClass = classForName("com.sun.symon.base.client.group.SMRemoteFilter")) : smRemoteFilterClass)
		.getMethod("loadInfo", new Class[] {
		    ((smdbObjectIdClass == null) ? (smdbObjectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")) : smdbObjectIdClass)
		});

	    removeEventListenerMethod =
		((smRemoteServiceInterfaceClass == null) ? (smRemoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface")) : smRemoteServiceInterfaceClass)
		.getMethod("removeEventListener", new Class[] {
		    ((smdbRemoteChangeListenerClass == null) ? (smdbRemoteChangeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener")) : smdbRemoteChangeListenerClass)
		});

	    saveMethod =
		((smRemoteFilterClass == null) ? (smRemoteFilterClass = classForName("com.sun.symon.base.client.group.SMRemoteFilter")) : smRemoteFilterClass)
		.getMethod("save", new Class[] {
		    ((smFilterDataClass == null) ? (smFilterDataClass = classForName("com.sun.symon.base.client.group.SMFilterData")) : smFilterDataClass)
		});

	    setLocaleMethod =
		((msBaseServiceInterfaceClass == null) ? (msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")) : msBaseServiceInterfaceClass)
		.getMethod("setLocale", new Class[] {
		    ((localeClass == null) ? (localeClass = classForName("java.util.Locale")) : localeClass)
		});
        } catch (NoSuchMethodException e) {
	    // Any missing method, including the probed invoke form, sends every call down the older
	    // newCall path.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves ref unset. Every method below calls through ref, so a usable reference must be in
     * place before any call.
     */
    public MgFilterImpl_Stub() {
	super();
    }
    
    /**
     * The given reference carries every remote call this stub makes.
     */
    public MgFilterImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sends the listener to the remote side; nothing is returned. On the older path the argument
     * is written to the call stream before invoke, which is the order the remote side reads it in.
     */
    public void addEventListener(SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The long identifies this exact method signature to the remote side and must stay paired
		// with addEventListenerMethod.
		ref.invoke(this, addEventListenerMethod, new Object[] {$param_SMDBRemoteChangeListener_1}, -4555083011401411325L);
	    } else {
		// Index 0 selects the addEventListener signature in operations.
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SMDBRemoteChangeListener_1);
		} catch (java.io.IOException e) {
		    // Write failures become MarshalException, a RemoteException, so callers see the same
		    // exception family on both paths.
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// Releases the call once invoke has returned normally; no result stream is read for a void
		// call.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /** Obtain the Class with the specified name. */
    static Class classForName(String className) {
	try { 
	    // ClassNotFoundException is turned into NoClassDefFoundError, an Error, so lookups in the
	    // static block need no checked handling. Only the message is carried over, not the
	    // original exception.
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    public void close()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		// A method with no parameters passes null as its argument array.
		ref.invoke(this, closeMethod, null, -4742752445160157748L);
	    } else {
		// Index 1 is close; with no arguments nothing is written before invoke.
		RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Asks the remote side to delete the object with the given ID. On the older path, index 2 is
     * used and the ID is the only argument written.
     */
    public void delete(SMDBObjectID $param_SMDBObjectID_1)
	throws SMDatabaseException, SMIntegrityException, SMNoSuchObjectException, SMSecurityException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, deleteMethod, new Object[] {$param_SMDBObjectID_1}, 3233594570513825168L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SMDBObjectID_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Fetches every filter's info as an array. The result from either path is cast to
     * SMFilterInfo[], and a mismatch raises ClassCastException, which passes through the first
     * catch.
     */
    public SMFilterInfo[] getAll()
	throws SMDatabaseException, SMSecurityException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, getAllMethod, null, -2306854228146603737L);
		return ((SMFilterInfo[]) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		// Unlike the void methods, the result is read from the call's input stream after invoke
		// returns.
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((SMFilterInfo[]) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Done runs in finally so the call is released even when reading or casting the result
		    // fails.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Reads the remote side's current Locale, using index 4 on the older path.
     */
    public java.util.Locale getLocale()
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, getLocaleMethod, null, 4773309611129888469L);
		return ((java.util.Locale) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((java.util.Locale) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Loads a filter by its database ID. On the older path, index 5 maps to load(SMDBObjectID),
     * and the result is cast to SMFilterData.
     */
    public SMFilterData load(SMDBObjectID $param_SMDBObjectID_1)
	throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, loadByIdMethod, new Object[] {$param_SMDBObjectID_1}, -501141269076589782L);
		return ((SMFilterData) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SMDBObjectID_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((SMFilterData) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Loads a filter by name. For example, load with a name on the older path calls newCall with
     * index 6, which is load(java.lang.String), writes the string and reads back an SMFilterData.
     */
    public SMFilterData load(String $param_String_1)
	throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, loadByNameMethod, new Object[] {$param_String_1}, 7518511518166299560L);
		return ((SMFilterData) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((SMFilterData) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Loads only the info record for one ID, using index 7, and casts the result to SMFilterInfo.
     */
    public SMFilterInfo loadInfo(SMDBObjectID $param_SMDBObjectID_1)
	throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, loadInfoMethod, new Object[] {$param_SMDBObjectID_1}, -1133525585141459873L);
		return ((SMFilterInfo) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SMDBObjectID_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((SMFilterInfo) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Mirrors addEventListener, using index 8 and its own method hash.
     */
    public void removeEventListener(SMDBRemoteChangeListener $param_SMDBRemoteChangeListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, removeEventListenerMethod, new Object[] {$param_SMDBRemoteChangeListener_1}, 718538191371497570L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SMDBRemoteChangeListener_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends filter data to be stored and returns the SMDBObject from the remote side, using index
     * 9. Of its declared exceptions, only SMDatabaseException and SMSecurityException are caught
     * and rethrown directly.
     */
    public SMDBObject save(SMFilterData $param_SMFilterData_1)
	throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException, SMSecurityException, SMStaleDataException, java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, saveMethod, new Object[] {$param_SMFilterData_1}, 4391785492622647671L);
		return ((SMDBObject) $result);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SMFilterData_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    java.io.ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return ((SMDBObject) $result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends a Locale to the remote side, using index 10, the last entry of operations; nothing is
     * returned.
     */
    public void setLocale(java.util.Locale $param_Locale_1)
	throws java.rmi.RemoteException
    {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, setLocaleMethod, new Object[] {$param_Locale_1}, 563794985142013496L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Locale_1);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
