/*
 * Client-side proxy for a remote task request log service: each interface method is forwarded over
 * Java RMI to the remote object held in the inherited `ref`. A static initializer checks once
 * whether `RemoteRef` offers the reflective `invoke(Remote, Method, Object[], long)`; if it does,
 * every call goes through that with a cached `Method` and a per-method hash. Otherwise calls fall
 * back to the operation-number protocol: `newCall` with an index into `operations` plus
 * `interfaceHash`, arguments written to the call's output stream, `invoke`, the result read back,
 * then `done`. Every method ends by rethrowing runtime, remote and declared service exceptions
 * unchanged and wrapping any other checked exception in `UnexpectedException`.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMRemoteTaskRequestLog;
import com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener;
import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.client.task.SMTaskRequestLogInfo;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Locale;

/**
 * Implements the remote log interface plus the base service interface, so one stub serves log
 * operations, listener registration and locale and close calls.
 */
public final class MtTaskRequestLogImpl_Stub
    extends RemoteStub
    implements SMRemoteTaskRequestLog, MSBaseServiceInterface, Remote
{
    /**
     * The position of each entry is the operation number the fallback path passes to `newCall`,
     * for example 5 for `getAll`. Reordering or inserting entries changes the number sent for
     * every later method, so the indexes used in the methods below must move with it.
     */
    private static final Operation[] operations = {
	new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("void addLogEventListener(com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener)"),
	new Operation("void close()"),
	new Operation("void delete(java.lang.String)"),
	new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID[])"),
	new Operation("com.sun.symon.base.client.task.SMTaskRequestLogInfo getAll(java.lang.String)[]"),
	new Operation("java.lang.String getDTD()"),
	new Operation("java.util.Locale getLocale()"),
	new Operation("com.sun.symon.base.client.task.SMTaskRequestLogData load(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.task.SMTaskRequestLogData load(java.lang.String)"),
	new Operation("com.sun.symon.base.client.task.SMTaskRequestLogInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("void removeLogEventListener(com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener)"),
	new Operation("void setLocale(java.util.Locale)")
    };
    
    /**
     * Sent with every fallback `newCall` so the receiving side can check that both ends agree on
     * the interface's set of operations.
     */
    private static final long interfaceHash = -3456838826574554021L;
    /**
     * Fixed so that serialized stubs of this class stay compatible when the stub itself is written
     * to a stream.
     */
    private static final long serialVersionUID = 2;
	/**
	 * Written only by the static initializer; each method reads it to pick between the reflective
	 * path and the operation-number path.
	 */
	private static boolean useNewInvoke;
	/**
	 * The `Method` fields are filled only while the reflective probe succeeds, and only the
	 * reflective branch of each method reads them.
	 */
	private static java.lang.reflect.Method $method_addEventListener_0;
	private static java.lang.reflect.Method $method_addLogEventListener_1;
	private static java.lang.reflect.Method $method_close_2;
	private static java.lang.reflect.Method $method_delete_3;
	private static java.lang.reflect.Method $method_delete_4;
	private static java.lang.reflect.Method $method_getAll_5;
	private static java.lang.reflect.Method $method_getDTD_6;
	private static java.lang.reflect.Method $method_getLocale_7;
	private static java.lang.reflect.Method $method_load_8;
	private static java.lang.reflect.Method $method_load_9;
	private static java.lang.reflect.Method $method_loadInfo_10;
	private static java.lang.reflect.Method $method_removeEventListener_11;
	private static java.lang.reflect.Method $method_removeLogEventListener_12;
	private static java.lang.reflect.Method $method_setLocale_13;
	
	// Use the reflective RemoteRef.invoke when available, otherwise fall back to the operation-based protocol.
	static {
		try {
			// Probes for the four-argument `invoke`; if it is absent, `getMethod` throws
			// `NoSuchMethodException` and the catch below selects the fallback path.
			Class remoteRefCl = (classForName ("java.rmi.server.RemoteRef"));
			remoteRefCl.getMethod("invoke", new java.lang.Class [] { (classForName ("java.rmi.Remote")), (classForName ("java.lang.reflect.Method")), (classForName ("[Ljava.lang.Object;")), Long.TYPE });
			
			// Set before the lookups below, so a missing interface method still resets it to false
			// in the catch.
			useNewInvoke = true;
			// Looked up on the interface that declares the method, which for the listener methods
			// differs from the log interface.
			$method_addEventListener_0 = (classForName ("com.sun.symon.base.client.service.SMRemoteServiceInterface")).getMethod("addEventListener", new java.lang.Class [] { (classForName ("com.sun.symon.base.client.service.SMDBRemoteChangeListener")) });
			$method_addLogEventListener_1 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("addLogEventListener", new java.lang.Class [] { (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener")) });
			// `close`, `getLocale` and `setLocale` come from the base service interface, so they
			// are resolved against that type.
			$method_close_2 = (classForName ("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")).getMethod("close", new java.lang.Class [] {  });
			$method_delete_3 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("delete", new java.lang.Class [] { (classForName ("java.lang.String")) });
			$method_delete_4 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("delete", new java.lang.Class [] { (classForName ("[Lcom.sun.symon.base.client.service.SMDBObjectID;")) });
			$method_getAll_5 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("getAll", new java.lang.Class [] { (classForName ("java.lang.String")) });
			$method_getDTD_6 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("getDTD", new java.lang.Class [] {  });
			$method_getLocale_7 = (classForName ("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")).getMethod("getLocale", new java.lang.Class [] {  });
			$method_load_8 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("load", new java.lang.Class [] { (classForName ("com.sun.symon.base.client.service.SMDBObjectID")) });
			$method_load_9 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("load", new java.lang.Class [] { (classForName ("java.lang.String")) });
			$method_loadInfo_10 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("loadInfo", new java.lang.Class [] { (classForName ("com.sun.symon.base.client.service.SMDBObjectID")) });
			$method_removeEventListener_11 = (classForName ("com.sun.symon.base.client.service.SMRemoteServiceInterface")).getMethod("removeEventListener", new java.lang.Class [] { (classForName ("com.sun.symon.base.client.service.SMDBRemoteChangeListener")) });
			$method_removeLogEventListener_12 = (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLog")).getMethod("removeLogEventListener", new java.lang.Class [] { (classForName ("com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener")) });
			$method_setLocale_13 = (classForName ("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")).getMethod("setLocale", new java.lang.Class [] { (classForName ("java.util.Locale")) });
		} catch (NoSuchMethodException e) {
			// Reached when the reflective `invoke` or any of the fourteen interface methods cannot
			// be found, which sends every call through `operations` and `interfaceHash`.
			useNewInvoke = false;
		}
	}
    
    /**
     * Leaves `ref` unset; `RemoteObject` fills it in when a serialized stub is read back, and a
     * call made before that has no reference to use.
     */
    public MtTaskRequestLogImpl_Stub() {
	super();
    }
    
    /**
     * Binds the stub to an existing remote reference; every method below sends its call through
     * this `ref`.
     */
    public MtTaskRequestLogImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Registers a change listener on the remote side; the listener is the only argument, and
     * nothing is returned.
     */
    public void addEventListener(SMDBRemoteChangeListener listener) throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			// The long literal is the hash that goes with this method on the reflective path; it
			// must stay paired with `$method_addEventListener_0`.
			ref.invoke(this,$method_addEventListener_0, new Object[] { listener}, -4555083011401411325L);
	} else {
	    // Operation 0 is the `addEventListener` entry in `operations`.
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(listener);
			
	    } catch (IOException e) {
		// A failure while serializing the argument is reported as a `MarshalException`, which is a
		// `RemoteException` and so passes the outer catches unchanged.
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    // Sends the call and waits; an exception thrown by the remote method comes back out of
	    // this call.
	    ref.invoke(call);
		
	    // Releases the call after a successful round trip; void methods have no return value to
	    // read first.
	    ref.done(call);
	}
	} catch (RuntimeException e) {
	    // `RuntimeException` and `RemoteException` must be caught ahead of `Exception`, or they
	    // would be wrapped in `UnexpectedException` too.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
		} catch (Exception e) {
	    // Any other checked exception, which the declared `RemoteException` alone cannot carry, is
	    // wrapped here.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same flow as `addEventListener`, but it registers a log event listener and uses operation 1.
     */
    public void addLogEventListener(SMRemoteTaskRequestLogListener listener) throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			ref.invoke(this,$method_addLogEventListener_1, new Object[] { listener}, -6523228195473783092L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(listener);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    ref.done(call);
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
	// Loads a class, turning a missing class into a linkage error.
	static Class classForName(String className)
		{
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
	/**
	 * Has no arguments, so the reflective path passes `null` for the argument array and the
	 * fallback path never opens an output stream.
	 */
	public void close() throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			ref.invoke(this,$method_close_2, null, -4742752445160157748L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 2, interfaceHash);
	    
	    ref.invoke(call);
		
	    ref.done(call);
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
     * Deletes by name; `SMDatabaseException` and `SMSecurityException` are listed in catches of
     * their own, so they reach the caller unchanged instead of being wrapped.
     */
    public void delete(String name) throws
	SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
	RemoteException
    {
	try {
	if (useNewInvoke) {
			ref.invoke(this,$method_delete_3, new Object[] { name}, -5341333926771897608L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(name);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    ref.done(call);
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * The whole `ids` array is written as one object, so an empty or `null` array is sent as it
     * is, without checks on this side.
     */
    public void delete(SMDBObjectID ids[]) throws
	SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
	RemoteException
    {
	try {
	if (useNewInvoke) {
			ref.invoke(this,$method_delete_4, new Object[] { ids}, 2930046012830836062L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(ids);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    ref.done(call);
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the info records for `name`; on the fallback path the reply is read as one
     * serialized array and cast to `SMTaskRequestLogInfo[]`.
     */
    public SMTaskRequestLogInfo[] getAll(String name) throws
	SMDatabaseException, SMSecurityException, RemoteException
    {
	try {
	if (useNewInvoke) {
			return (SMTaskRequestLogInfo[])ref.invoke(this,$method_getAll_5, new Object[] { name}, 3872010155195560452L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(name);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    // Reading the return value sits in its own try so `done` in the `finally` runs whether or
	    // not deserialization succeeds.
	    try {
		ObjectInput in = call.getInputStream();
			
		return (SMTaskRequestLogInfo[])in.readObject();
			
	    } catch (IOException e) {
		// Both I/O failures and an unknown class in the reply become `UnmarshalException`, which
		// is a `RemoteException` and so is rethrown as it is.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Takes no argument; returns the string the remote side produces, read back as a single
     * `String` object.
     */
    public String getDTD() throws
	SMSecurityException, RemoteException
    {
	// Only `SMSecurityException` is added to the standard rethrows, matching this method's
	// `throws` clause.
	try {
	if (useNewInvoke) {
			return (String)ref.invoke(this,$method_getDTD_6, null, 373862254931285049L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 6, interfaceHash);
	    
	    ref.invoke(call);
		
	    try {
		ObjectInput in = call.getInputStream();
			
		return (String)in.readObject();
			
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Asks the remote service for its current `Locale`, which `setLocale` below changes; the reply
     * is cast directly.
     */
    public Locale getLocale() throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			return (Locale)ref.invoke(this,$method_getLocale_7, null, 4773309611129888469L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 7, interfaceHash);
	    
	    ref.invoke(call);
		
	    try {
		ObjectInput in = call.getInputStream();
			
		return (Locale)in.readObject();
			
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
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
     * Loads one log entry by its database id using operation 8; the `String` overload below uses
     * operation 9 and its own `Method`, which is how the two overloads are told apart.
     */
    public SMTaskRequestLogData load(SMDBObjectID id) throws
	SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
	RemoteException
    {
	try {
	if (useNewInvoke) {
			return (SMTaskRequestLogData)ref.invoke(this,$method_load_8, new Object[] { id}, 1466266941215164536L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(id);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    try {
		ObjectInput in = call.getInputStream();
			
		return (SMTaskRequestLogData)in.readObject();
			
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Loads a log entry by name using operation 9, with the same marshal, invoke, unmarshal and
     * `done` sequence as the id overload.
     */
    public SMTaskRequestLogData load(String name) throws
	SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
	RemoteException
    {
	try {
	if (useNewInvoke) {
			return (SMTaskRequestLogData)ref.invoke(this,$method_load_9, new Object[] { name}, -6036205493364921329L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(name);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    try {
		ObjectInput in = call.getInputStream();
			
		return (SMTaskRequestLogData)in.readObject();
			
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns an `SMTaskRequestLogInfo` for one id rather than the `SMTaskRequestLogData` that
     * `load` returns; it uses operation 10.
     */
    public SMTaskRequestLogInfo loadInfo(SMDBObjectID id) throws
	SMDatabaseException, SMNoSuchObjectException, SMSecurityException,
	RemoteException
    {
	try {
	if (useNewInvoke) {
			return (SMTaskRequestLogInfo)ref.invoke(this,$method_loadInfo_10, new Object[] { id}, 7383038548312504599L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(id);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    try {
		ObjectInput in = call.getInputStream();
			
		return (SMTaskRequestLogInfo)in.readObject();
			
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	}
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
		} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Mirrors `addEventListener` with operation 11; the listener object is serialized again, so
     * finding the matching registration is left to the remote side.
     */
    public void removeEventListener(SMDBRemoteChangeListener listener) throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			ref.invoke(this,$method_removeEventListener_11, new Object[] { listener}, 718538191371497570L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 11, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(listener);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    ref.done(call);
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
     * Mirrors `addLogEventListener` with operation 12, sending the listener as its only argument.
     */
    public void removeLogEventListener(SMRemoteTaskRequestLogListener listener) throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			ref.invoke(this,$method_removeLogEventListener_12, new Object[] { listener}, -5122050522161812815L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 12, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(listener);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    ref.done(call);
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
     * Sends the locale to the remote service with operation 13; `getLocale` reads it back.
     */
    public void setLocale(Locale locale) throws
	RemoteException
    {
	try {
	if (useNewInvoke) {
			// The argument array holds exactly one element, the locale, matching the single
			// `Locale` parameter of `$method_setLocale_13`.
			ref.invoke(this,$method_setLocale_13, new Object[] { locale }, 563794985142013496L);
	} else {
	    RemoteCall call = ref.newCall((RemoteObject) this,
					  operations, 13, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
			
		out.writeObject(locale);
			
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
		
	    ref.invoke(call);
		
	    ref.done(call);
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
