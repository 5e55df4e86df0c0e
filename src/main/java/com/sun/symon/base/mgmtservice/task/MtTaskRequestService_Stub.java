/*
 * Acts as the client-side Java RMI proxy for a remote task-request service. It forwards each
 * interface call over the inherited RemoteRef and returns the server's result, or rethrows the
 * server's exception. The static initializer picks one of two call paths per class load. With
 * useNewInvoke set, a method passes its cached reflected Method, its arguments and a method hash
 * to a single invoke. Otherwise it opens a RemoteCall by operation index and interface hash,
 * writes the arguments, invokes, reads any result and calls done. The operations table, the Method
 * fields and the useNewInvoke flag are the read-only state both paths depend on.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.log.SMRemoteLogReader;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMRemoteTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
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
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Locale;

/**
 * Each public method follows one pattern. It branches on useNewInvoke, forwards the call, then
 * sorts exceptions into those rethrown as they are and those wrapped. Any checked exception a
 * method does not declare comes back to the caller as UnexpectedException.
 */
public final class MtTaskRequestService_Stub extends RemoteStub implements SMRemoteTaskRequest, MSBaseServiceInterface, Remote {

	/**
	 * Registers a change listener on the server. The listener is serialized as the single
	 * argument, so it must be marshallable by RMI, or the call fails with MarshalException.
	 */
	public void addEventListener(SMDBRemoteChangeListener paramSMDBRemoteChangeListener) throws RemoteException {
		try {
			// Only the static initializer writes this flag, so it is fixed once class
			// initialization completes and needs no locking here.
			if (useNewInvoke) {
				// The RemoteRef marshals the Object array itself. The long is the method hash the
				// server uses to find addEventListener, so it must match the server's hash for
				// this exact signature.
				ref.invoke(this, addEventListenerMethod, new Object[] {
					paramSMDBRemoteChangeListener
				}, -4555083011401411325L);
			} else {
				// Opnum 0 selects operations[0], "void addEventListener(...)", and the constant
				// equals interfaceHash. The index must stay aligned with the table, or the server
				// will dispatch to a different method.
				RemoteCall remotecall = ref.newCall(this, operations, 0, -921452349726016832L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					// A null listener is written as a null reference rather than rejected on the
					// client side.
					objectoutput.writeObject(paramSMDBRemoteChangeListener);
				} catch (IOException ioexception) {
					// MarshalException is a RemoteException, so it passes the RemoteException
					// catch below unchanged instead of becoming UnexpectedException.
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				// invoke sends the call and waits for the reply, throwing the server's exception
				// if one came back. done, which lets the reference clean up the call, is reached
				// only when invoke returns normally.
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			// Catch order matters. Unchecked and remote exceptions leave unchanged first, then the
			// last catch turns any other checked exception into UnexpectedException, keeping the
			// original as its cause.
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Leaves the inherited ref unset until one is supplied, for example when RemoteObject
	 * deserialization restores it. Every method below dereferences ref.
	 */
	public MtTaskRequestService_Stub() {
	}

	/**
	 * Binds the stub to the given remote reference, through which all fourteen operations are
	 * sent.
	 */
	public MtTaskRequestService_Stub(RemoteRef remoteref) {
		super(remoteref);
	}

	/**
	 * close takes no arguments. The new path passes null instead of an argument array, and the old
	 * path writes nothing before invoking. Opnum 1 matches operations[1], "void close()".
	 */
	public void close() throws RemoteException {
		try {
			if (useNewInvoke) {
				// The hash passed here identifies close to the server, just as each other method
				// passes its own constant.
				ref.invoke(this, closeMethod, null, -4742752445160157748L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 1, -921452349726016832L);
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Deletes the object with the given id. SMDatabaseException and SMSecurityException from the
	 * server are rethrown as themselves because the signature declares them.
	 */
	public void delete(SMDBObjectID smdbobjectid) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, deleteMethod, new Object[] {
					smdbobjectid
				}, 3233594570513825168L);
			} else {
				// Opnum 2 pairs with operations[2]. Every old-path call in this class passes the
				// same interface hash.
				RemoteCall remotecall = ref.newCall(this, operations, 2, -921452349726016832L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(smdbobjectid);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Returns the server's array of task-request infos. The cast expects an SMTaskRequestInfo[];
	 * any other type fails with ClassCastException, which the RuntimeException catch passes out
	 * unchanged.
	 */
	public SMTaskRequestInfo[] getAll() throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				return (SMTaskRequestInfo[]) ref.invoke(this, getAllMethod, null, 4500751494792847303L);
			}
			// A method that returns a value runs in two stages: invoke first, then read the result
			// from the call's input stream.
			RemoteCall remotecall = ref.newCall(this, operations, 3, -921452349726016832L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				// readObject can fail because the stream breaks or because the client lacks the
				// returned class. Both cases are reported as UnmarshalException.
				return (SMTaskRequestInfo[]) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				// done sits in finally so the call is released whether reading the result succeeds
				// or fails.
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Fetches the locale held on the server side. Opnum 4 matches "java.util.Locale getLocale()".
	 */
	public Locale getLocale() throws RemoteException {
		try {
			if (useNewInvoke) {
				return (Locale) ref.invoke(this, getLocaleMethod, null, 4773309611129888469L);
			}
			RemoteCall remotecall = ref.newCall(this, operations, 4, -921452349726016832L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				return (Locale) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Returns a log reader from the server. SMAPIException is the only application exception
	 * passed through as itself here; other checked exceptions are wrapped.
	 */
	public SMRemoteLogReader getLogReader() throws SMAPIException, RemoteException {
		try {
			if (useNewInvoke) {
				return (SMRemoteLogReader) ref.invoke(this, getLogReaderMethod, null, 1502027524008793341L);
			}
			RemoteCall remotecall = ref.newCall(this, operations, 5, -921452349726016832L);
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				return (SMRemoteLogReader) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMAPIException smapiexception) {
			throw smapiexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Loads full task-request data by object id. It and load(String) are overloads, told apart by
	 * loadByIdMethod versus loadByNameMethod in the new path and by opnums 6 versus 7 in the old
	 * one.
	 */
	public SMTaskRequestData load(SMDBObjectID smdbobjectid) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				return (SMTaskRequestData) ref.invoke(this, loadByIdMethod, new Object[] {
					smdbobjectid
				}, 7152215522770152343L);
			}
			// operations[6] is "load(com.sun.symon.base.client.service.SMDBObjectID)", so index 6
			// routes to this overload. Swapping 6 and 7 would send an id where the server reads a
			// string.
			RemoteCall remotecall = ref.newCall(this, operations, 6, -921452349726016832L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(smdbobjectid);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			// Arguments must be fully written before invoke, because invoke sends what was written
			// to the call's output stream.
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				return (SMTaskRequestData) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Loads task-request data by a string key. The string is serialized as the only argument, and
	 * a null string travels as null.
	 */
	public SMTaskRequestData load(String s) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				return (SMTaskRequestData) ref.invoke(this, loadByNameMethod, new Object[] {
					s
				}, -5025315117335423482L);
			}
			// Opnum 7 is operations[7], "load(java.lang.String)", the String overload.
			RemoteCall remotecall = ref.newCall(this, operations, 7, -921452349726016832L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(s);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				return (SMTaskRequestData) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Loads the info record for one id rather than the full data, using opnum 8 on the old path.
	 */
	public SMTaskRequestInfo loadInfo(SMDBObjectID smdbobjectid) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				return (SMTaskRequestInfo) ref.invoke(this, loadInfoMethod, new Object[] {
					smdbobjectid
				}, 1562951011314950506L);
			}
			RemoteCall remotecall = ref.newCall(this, operations, 8, -921452349726016832L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(smdbobjectid);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				return (SMTaskRequestInfo) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Mirrors addEventListener with its own method hash and opnum 9. Only RemoteException and
	 * unchecked exceptions pass through unwrapped.
	 */
	public void removeEventListener(SMDBRemoteChangeListener paramSMDBRemoteChangeListener) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, removeEventListenerMethod, new Object[] {
					paramSMDBRemoteChangeListener
				}, 718538191371497570L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 9, -921452349726016832L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(paramSMDBRemoteChangeListener);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resumes the object with the given id, using opnum 10. It returns nothing, so done follows
	 * invoke directly.
	 */
	public void resume(SMDBObjectID smdbobjectid) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, resumeMethod, new Object[] {
					smdbobjectid
				}, 4736207446916250573L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 10, -921452349726016832L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(smdbobjectid);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sends task-request data to the server and returns the SMDBObject it replies with, using
	 * opnum 11.
	 */
	public SMDBObject save(SMTaskRequestData smtaskrequestdata) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				return (SMDBObject) ref.invoke(this, saveMethod, new Object[] {
					smtaskrequestdata
				}, -6776783402717125761L);
			}
			RemoteCall remotecall = ref.newCall(this, operations, 11, -921452349726016832L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(smtaskrequestdata);
			} catch (IOException ioexception) {
				throw new MarshalException("error marshalling arguments", ioexception);
			}
			ref.invoke(remotecall);
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				return (SMDBObject) objectinput.readObject();
			} catch (IOException ioexception) {
				throw new UnmarshalException("error unmarshalling return", ioexception);
			} catch (ClassNotFoundException classnotfoundexception) {
				throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
			} finally {
				ref.done(remotecall);
			}
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Sets the locale on the server side, using opnum 12, with the Locale serialized as the sole
	 * argument.
	 */
	public void setLocale(Locale locale) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, setLocaleMethod, new Object[] {
					locale
				}, 563794985142013496L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 12, -921452349726016832L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(locale);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Suspends the object with the given id, using opnum 13, the last entry in the operations
	 * table.
	 */
	public void suspend(SMDBObjectID smdbobjectid) throws SMDatabaseException, SMSecurityException, RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, suspendMethod, new Object[] {
					smdbobjectid
				}, 8074796892045175525L);
			} else {
				RemoteCall remotecall = ref.newCall(this, operations, 13, -921452349726016832L);
				try {
					ObjectOutput objectoutput = remotecall.getOutputStream();
					objectoutput.writeObject(smdbobjectid);
				} catch (IOException ioexception) {
					throw new MarshalException("error marshalling arguments", ioexception);
				}
				ref.invoke(remotecall);
				ref.done(remotecall);
			}
			return;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		} catch (RemoteException remoteexception) {
			throw remoteexception;
		} catch (SMDatabaseException smdatabaseexception) {
			throw smdatabaseexception;
		} catch (SMSecurityException smsecurityexception) {
			throw smsecurityexception;
		} catch (Exception exception) {
			throw new UnexpectedException("undeclared checked exception", exception);
		}
	}

	/**
	 * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError. As an
	 * Error, it escapes the static initializer's NoSuchMethodException catch and makes class
	 * initialization fail.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			// Only the message is carried over; the ClassNotFoundException itself is not attached
			// as a cause.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Indexed by the opnum each old-path method passes to newCall, from 0 for addEventListener
	 * through 13 for suspend, in name order. Each entry must keep its position and its signature
	 * string for old-path calls to dispatch correctly.
	 */
	private static final Operation operations[] = {
		new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), new Operation("void close()"), new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"), new Operation("com.sun.symon.base.client.task.SMTaskRequestInfo getAll()[]"), new Operation("java.util.Locale getLocale()"), new Operation("com.sun.symon.base.client.log.SMRemoteLogReader getLogReader()"), new Operation("com.sun.symon.base.client.task.SMTaskRequestData load(com.sun.symon.base.client.service.SMDBObjectID)"), new Operation("com.sun.symon.base.client.task.SMTaskRequestData load(java.lang.String)"), new Operation("com.sun.symon.base.client.task.SMTaskRequestInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"), new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), new Operation("void resume(com.sun.symon.base.client.service.SMDBObjectID)"), new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.task.SMTaskRequestData)"), new Operation("void setLocale(java.util.Locale)"), new Operation("void suspend(com.sun.symon.base.client.service.SMDBObjectID)")
	};
	/**
	 * The same value is passed as a literal to every newCall in this class.
	 */
	private static final long interfaceHash = -921452349726016832L;
	/**
	 * Stubs are serialized when passed between JVMs; this pins the class version written in that
	 * stream.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Stays false until the static initializer finds RemoteRef.invoke(Remote, Method, Object[],
	 * long). It is reset to false if any NoSuchMethodException arises in that block.
	 */
	private static boolean useNewInvoke;
	/**
	 * Reflected interface methods for the new path. They are read only while useNewInvoke is true,
	 * which holds only if every lookup succeeded.
	 */
	private static Method addEventListenerMethod;
	private static Method closeMethod;
	private static Method deleteMethod;
	private static Method getAllMethod;
	private static Method getLocaleMethod;
	private static Method getLogReaderMethod;
	private static Method loadByIdMethod;
	private static Method loadByNameMethod;
	private static Method loadInfoMethod;
	private static Method removeEventListenerMethod;
	private static Method resumeMethod;
	private static Method saveMethod;
	private static Method setLocaleMethod;
	private static Method suspendMethod;
	/**
	 * Class cache filled lazily. Each expression in the initializer loads a class on first need
	 * and reuses the field afterwards, so SMRemoteTaskRequest and SMDBObjectID are each resolved
	 * once.
	 */
	static Class remoteRefClass;
	static Class remoteClass;
	static Class methodClass;
	static Class objectArrayClass;
	static Class remoteServiceInterfaceClass;
	static Class remoteChangeListenerClass;
	static Class baseServiceInterfaceClass;
	static Class remoteTaskRequestClass;
	static Class dbObjectIdClass;
	static Class stringClass;
	static Class taskRequestDataClass;
	static Class localeClass;

	static {
		// If RemoteRef has no such invoke, NoSuchMethodException jumps straight to the catch.
		// Every Method lookup is then skipped and useNewInvoke stays false.
		try {
			// The 1.2 stub protocol is used only if RemoteRef offers invoke(Remote, Method, Object[], long)
			(remoteRefClass == null ? (remoteRefClass = class$("java.rmi.server.RemoteRef")) : remoteRefClass).getMethod("invoke", new Class[] {
				remoteClass == null ? (remoteClass = class$("java.rmi.Remote")) : remoteClass, methodClass == null ? (methodClass = class$("java.lang.reflect.Method")) : methodClass, objectArrayClass == null ? (objectArrayClass = class$("[Ljava.lang.Object;")) : objectArrayClass,
				Long.TYPE
			});
			// The flag is set before the lookups. If any lookup then throws NoSuchMethodException,
			// the catch resets it, so the new path runs only when all fourteen Method fields are
			// resolved.
			useNewInvoke = true;
			// addEventListener and removeEventListener are resolved from SMRemoteServiceInterface,
			// which this class does not list. That interface must declare or inherit them with an
			// SMDBRemoteChangeListener parameter.
			addEventListenerMethod = (remoteServiceInterfaceClass == null ? (remoteServiceInterfaceClass = class$("com.sun.symon.base.client.service.SMRemoteServiceInterface")) : remoteServiceInterfaceClass).getMethod("addEventListener", new Class[] {
				remoteChangeListenerClass == null ? (remoteChangeListenerClass = class$("com.sun.symon.base.client.service.SMDBRemoteChangeListener")) : remoteChangeListenerClass
			});
			// close, getLocale and setLocale are resolved from MSBaseServiceInterface; the other
			// methods come from SMRemoteTaskRequest.
			closeMethod = (baseServiceInterfaceClass == null ? (baseServiceInterfaceClass = class$("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")) : baseServiceInterfaceClass).getMethod("close", new Class[0]);
			deleteMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("delete", new Class[] {
				dbObjectIdClass == null ? (dbObjectIdClass = class$("com.sun.symon.base.client.service.SMDBObjectID")) : dbObjectIdClass
			});
			getAllMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("getAll", new Class[0]);
			getLocaleMethod = (baseServiceInterfaceClass == null ? (baseServiceInterfaceClass = class$("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")) : baseServiceInterfaceClass).getMethod("getLocale", new Class[0]);
			getLogReaderMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("getLogReader", new Class[0]);
			loadByIdMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("load", new Class[] {
				dbObjectIdClass == null ? (dbObjectIdClass = class$("com.sun.symon.base.client.service.SMDBObjectID")) : dbObjectIdClass
			});
			// The parameter class array is what separates the two load overloads: String here,
			// SMDBObjectID above.
			loadByNameMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("load", new Class[] {
				stringClass == null ? (stringClass = class$("java.lang.String")) : stringClass
			});
			loadInfoMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("loadInfo", new Class[] {
				dbObjectIdClass == null ? (dbObjectIdClass = class$("com.sun.symon.base.client.service.SMDBObjectID")) : dbObjectIdClass
			});
			removeEventListenerMethod = (remoteServiceInterfaceClass == null ? (remoteServiceInterfaceClass = class$("com.sun.symon.base.client.service.SMRemoteServiceInterface")) : remoteServiceInterfaceClass).getMethod("removeEventListener", new Class[] {
				remoteChangeListenerClass == null ? (remoteChangeListenerClass = class$("com.sun.symon.base.client.service.SMDBRemoteChangeListener")) : remoteChangeListenerClass
			});
			resumeMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("resume", new Class[] {
				dbObjectIdClass == null ? (dbObjectIdClass = class$("com.sun.symon.base.client.service.SMDBObjectID")) : dbObjectIdClass
			});
			saveMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("save", new Class[] {
				taskRequestDataClass == null ? (taskRequestDataClass = class$("com.sun.symon.base.client.task.SMTaskRequestData")) : taskRequestDataClass
			});
			setLocaleMethod = (baseServiceInterfaceClass == null ? (baseServiceInterfaceClass = class$("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface")) : baseServiceInterfaceClass).getMethod("setLocale", new Class[] {
				localeClass == null ? (localeClass = class$("java.util.Locale")) : localeClass
			});
			suspendMethod = (remoteTaskRequestClass == null ? (remoteTaskRequestClass = class$("com.sun.symon.base.client.task.SMRemoteTaskRequest")) : remoteTaskRequestClass).getMethod("suspend", new Class[] {
				dbObjectIdClass == null ? (dbObjectIdClass = class$("com.sun.symon.base.client.service.SMDBObjectID")) : dbObjectIdClass
			});
		} catch (NoSuchMethodException nosuchmethodexception) {
			// Sends every method through the RemoteCall path for as long as the class stays
			// loaded.
			useNewInvoke = false;
		}
	}
}
