/*
 * Client-side proxy that forwards every call on an object-group service interface to a remote
 * implementation through the RemoteRef inherited from RemoteStub. Class initialisation picks one
 * of two calling protocols and records the choice in static state that all methods share. Under
 * the reflective protocol each method passes RemoteRef.invoke a Method object and a per-method
 * long. Under the older one it opens a call with newCall, an index into the operations table and
 * the interface hash, then writes the argument and reads the result. In every method runtime and
 * remote exceptions, and some declared checked ones, are rethrown unchanged; any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.group.SMRemoteObjectGroup;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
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
 * Remote proxy for the group, service and base-service interfaces; an instance holds no state of
 * its own beyond the inherited remote reference, so all behaviour depends on that reference and on
 * the static fields set during class initialisation.
 */
public final class MgObjectGroupImpl_Stub
    extends RemoteStub
    implements SMRemoteObjectGroup, MSBaseServiceInterface, Remote
{
    /**
     * Table for the older protocol: each method passes its position here to newCall, and the
     * receiving side dispatches on that index. For example getAll passes 3, which selects the
     * fourth entry "getAll()[]", and load(String) passes 6. Reordering, inserting or removing
     * entries would silently route calls to the wrong remote method, so the order must stay fixed
     * and match the indices used below.
     */
    private static final Operation[] operations = {
	new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("void close()"),
	new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.group.SMObjectGroupInfo getAll()[]"),
	new Operation("java.util.Locale getLocale()"),
	new Operation("com.sun.symon.base.client.group.SMObjectGroupData load(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("com.sun.symon.base.client.group.SMObjectGroupData load(java.lang.String)"),
	new Operation("com.sun.symon.base.client.group.SMObjectGroupInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
	new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
	new Operation("java.lang.String resolve(com.sun.symon.base.client.group.SMObjectGroupData)[]"),
	new Operation("java.lang.String resolve(com.sun.symon.base.client.service.SMDBObjectID)[]"),
	new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.group.SMObjectGroupData)"),
	new Operation("void setLocale(java.util.Locale)")
    };
    
    /**
     * Every newCall below passes this same value as a literal rather than reading the field, so
     * the field and all thirteen literals must stay equal.
     */
    private static final long interfaceHash = -792914528931819976L;
    
    /**
     * RemoteStub is Serializable and stubs are sent to clients by serialization, so this value
     * must agree on both ends for an instance to deserialize.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer and read by every remote method to choose between the
     * reflective invoke path and the newCall path; false unless the whole lookup block completes.
     */
    private static boolean useNewInvoke;
    /**
     * Method handles for the reflective protocol, one per remote operation, numbered in the same
     * order as the operations table; they are read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_addEventListener_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_delete_2;
    private static java.lang.reflect.Method $method_getAll_3;
    private static java.lang.reflect.Method $method_getLocale_4;
    private static java.lang.reflect.Method $method_load_5;
    private static java.lang.reflect.Method $method_load_6;
    private static java.lang.reflect.Method $method_loadInfo_7;
    private static java.lang.reflect.Method $method_removeEventListener_8;
    private static java.lang.reflect.Method $method_resolve_9;
    private static java.lang.reflect.Method $method_resolve_10;
    private static java.lang.reflect.Method $method_save_11;
    private static java.lang.reflect.Method $method_setLocale_12;
    
    /**
     * Cached Class objects for the types the static initializer needs; each is filled on first use
     * through loadClass.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class smRemoteServiceInterfaceClass;
    static Class smdbRemoteChangeListenerClass;
    static Class msBaseServiceInterfaceClass;
    static Class smRemoteObjectGroupClass;
    static Class smdbObjectIdClass;
    static Class stringClass;
    static Class smObjectGroupDataClass;
    static Class localeClass;
    
    static {
	// The reflective invoke protocol is used only if RemoteRef offers it
	try {
	    // Each type is taken from its cache field when that field is already set, otherwise loaded
	    // by name and stored; the same two-way pattern repeats for every type looked up below.
	    Class $class_java_rmi_server_RemoteRef;
	    if (MgObjectGroupImpl_Stub.remoteRefClass != null) {
		$class_java_rmi_server_RemoteRef =
		    MgObjectGroupImpl_Stub.remoteRefClass;
	    } else {
		$class_java_rmi_server_RemoteRef =
		    MgObjectGroupImpl_Stub.remoteRefClass =
		    MgObjectGroupImpl_Stub.loadClass("java.rmi.server.RemoteRef");
	    }
	    Class $class_java_rmi_Remote;
	    if (MgObjectGroupImpl_Stub.remoteClass != null) {
		$class_java_rmi_Remote =
		    MgObjectGroupImpl_Stub.remoteClass;
	    } else {
		$class_java_rmi_Remote =
		    MgObjectGroupImpl_Stub.remoteClass =
		    MgObjectGroupImpl_Stub.loadClass("java.rmi.Remote");
	    }
	    Class $class_java_lang_reflect_Method;
	    if (MgObjectGroupImpl_Stub.methodClass != null) {
		$class_java_lang_reflect_Method =
		    MgObjectGroupImpl_Stub.methodClass;
	    } else {
		$class_java_lang_reflect_Method =
		    MgObjectGroupImpl_Stub.methodClass =
		    MgObjectGroupImpl_Stub.loadClass
		    ("java.lang.reflect.Method");
	    }
	    Class $class_java_lang_Object_array;
	    if (MgObjectGroupImpl_Stub.objectArrayClass != null) {
		$class_java_lang_Object_array
		    = MgObjectGroupImpl_Stub.objectArrayClass;
	    } else {
		$class_java_lang_Object_array
		    = MgObjectGroupImpl_Stub.objectArrayClass
		    = MgObjectGroupImpl_Stub.loadClass
		    ("[Ljava.lang.Object;");
	    }
	    // The returned Method is discarded: this lookup only tests whether RemoteRef has the
	    // four-argument invoke, and if it is absent NoSuchMethodException jumps straight to the
	    // catch, leaving the flag false.
	    $class_java_rmi_server_RemoteRef.getMethod
		("invoke", (new Class[] { $class_java_rmi_Remote,
					  $class_java_lang_reflect_Method,
					  $class_java_lang_Object_array,
					  Long.TYPE }));
	    // The flag is raised before the interface methods are looked up; if any later getMethod
	    // fails, the catch lowers it again, so no call ever takes the reflective path with a
	    // Method that was never found.
	    MgObjectGroupImpl_Stub.useNewInvoke = true;
	    Class $class_com_sun_symon_base_client_service_SMRemoteServiceInterface;
	    if
	    (MgObjectGroupImpl_Stub.smRemoteServiceInterfaceClass != null)
		$class_com_sun_symon_base_client_service_SMRemoteServiceInterface
		    = MgObjectGroupImpl_Stub.smRemoteServiceInterfaceClass;
	    else {
		$class_com_sun_symon_base_client_service_SMRemoteServiceInterface
		    = MgObjectGroupImpl_Stub
		       .smRemoteServiceInterfaceClass =
		    MgObjectGroupImpl_Stub.loadClass
		    ("com.sun.symon.base.client.service.SMRemoteServiceInterface");
	    }
	    Class $class_com_sun_symon_base_client_service_SMDBRemoteChangeListener;
	    if
	    (MgObjectGroupImpl_Stub.smdbRemoteChangeListenerClass != null)
		$class_com_sun_symon_base_client_service_SMDBRemoteChangeListener
		    = MgObjectGroupImpl_Stub.smdbRemoteChangeListenerClass;
	    else {
		$class_com_sun_symon_base_client_service_SMDBRemoteChangeListener
		    = MgObjectGroupImpl_Stub
		       .smdbRemoteChangeListenerClass =
		    MgObjectGroupImpl_Stub.loadClass
		    ("com.sun.symon.base.client.service.SMDBRemoteChangeListener");
	    }
	    // addEventListener and removeEventListener are looked up on SMRemoteServiceInterface,
	    // close, getLocale and setLocale on MSBaseServiceInterface, and the remaining eight on
	    // SMRemoteObjectGroup.
	    MgObjectGroupImpl_Stub.$method_addEventListener_0
	     = ($class_com_sun_symon_base_client_service_SMRemoteServiceInterface
		.getMethod
		("addEventListener",
		 (new Class[]
		  { $class_com_sun_symon_base_client_service_SMDBRemoteChangeListener })));
	    Class $class_com_sun_symon_base_mgmtservice_framework_MSBaseServiceInterface;
	    if
	    (MgObjectGroupImpl_Stub.msBaseServiceInterfaceClass != null)
		$class_com_sun_symon_base_mgmtservice_framework_MSBaseServiceInterface
		    = MgObjectGroupImpl_Stub.msBaseServiceInterfaceClass;
	    else {
		$class_com_sun_symon_base_mgmtservice_framework_MSBaseServiceInterface
		    = MgObjectGroupImpl_Stub
		       .msBaseServiceInterfaceClass =
		    MgObjectGroupImpl_Stub.loadClass
		    ("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface");
	    }
	    // An empty parameter array selects the no-argument close; getAll and getLocale are looked
	    // up the same way.
	    MgObjectGroupImpl_Stub.$method_close_1
		= $class_com_sun_symon_base_mgmtservice_framework_MSBaseServiceInterface.getMethod
		("close", new Class[] {  });
	    Class $class_com_sun_symon_base_client_group_SMRemoteObjectGroup;
	    if
	    (MgObjectGroupImpl_Stub.smRemoteObjectGroupClass != null)
		$class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		    = MgObjectGroupImpl_Stub.smRemoteObjectGroupClass;
	    else {
		$class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		    = MgObjectGroupImpl_Stub
		       .smRemoteObjectGroupClass =
		    MgObjectGroupImpl_Stub.loadClass
		    ("com.sun.symon.base.client.group.SMRemoteObjectGroup");
	    }
	    Class $class_com_sun_symon_base_client_service_SMDBObjectID;
	    if (MgObjectGroupImpl_Stub.smdbObjectIdClass != null)
		$class_com_sun_symon_base_client_service_SMDBObjectID
		    = MgObjectGroupImpl_Stub.smdbObjectIdClass;
	    else {
		$class_com_sun_symon_base_client_service_SMDBObjectID
		    = (MgObjectGroupImpl_Stub.smdbObjectIdClass
		       = (MgObjectGroupImpl_Stub.loadClass
			  ("com.sun.symon.base.client.service.SMDBObjectID")));
	    }
	    MgObjectGroupImpl_Stub.$method_delete_2
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod
		("delete",
		 (new Class[]
		  { $class_com_sun_symon_base_client_service_SMDBObjectID })));
	    MgObjectGroupImpl_Stub.$method_getAll_3
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod("getAll", new Class[] {  }));
	    MgObjectGroupImpl_Stub.$method_getLocale_4
	     = ($class_com_sun_symon_base_mgmtservice_framework_MSBaseServiceInterface
		.getMethod("getLocale", new Class[] {  }));
	    // load is overloaded, so the parameter array decides which one is bound: this slot takes
	    // SMDBObjectID and the next one takes String, matching indices 5 and 6 in the operations
	    // table.
	    MgObjectGroupImpl_Stub.$method_load_5
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod
		("load",
		 (new Class[]
		  { $class_com_sun_symon_base_client_service_SMDBObjectID })));
	    Class $class_java_lang_String;
	    if (MgObjectGroupImpl_Stub.stringClass != null)
		$class_java_lang_String
		    = MgObjectGroupImpl_Stub.stringClass;
	    else {
		$class_java_lang_String
		    = (MgObjectGroupImpl_Stub.stringClass
		       = MgObjectGroupImpl_Stub.loadClass("java.lang.String"));
	    }
	    MgObjectGroupImpl_Stub.$method_load_6
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod("load", (new Class[] { $class_java_lang_String })));
	    MgObjectGroupImpl_Stub.$method_loadInfo_7
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod
		("loadInfo",
		 (new Class[]
		  { $class_com_sun_symon_base_client_service_SMDBObjectID })));
	    MgObjectGroupImpl_Stub.$method_removeEventListener_8
	     = ($class_com_sun_symon_base_client_service_SMRemoteServiceInterface
		.getMethod
		("removeEventListener",
		 (new Class[]
		  { $class_com_sun_symon_base_client_service_SMDBRemoteChangeListener })));
	    Class $class_com_sun_symon_base_client_group_SMObjectGroupData;
	    if
	    (MgObjectGroupImpl_Stub.smObjectGroupDataClass != null)
		$class_com_sun_symon_base_client_group_SMObjectGroupData
		    = MgObjectGroupImpl_Stub.smObjectGroupDataClass;
	    else {
		$class_com_sun_symon_base_client_group_SMObjectGroupData
		    = MgObjectGroupImpl_Stub
		       .smObjectGroupDataClass =
		    MgObjectGroupImpl_Stub.loadClass
		    ("com.sun.symon.base.client.group.SMObjectGroupData");
	    }
	    // resolve is overloaded like load: this slot binds the SMObjectGroupData form (index 9)
	    // and the next one the SMDBObjectID form (index 10).
	    MgObjectGroupImpl_Stub.$method_resolve_9
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod
		("resolve",
		 (new Class[]
		  { $class_com_sun_symon_base_client_group_SMObjectGroupData })));
	    MgObjectGroupImpl_Stub.$method_resolve_10
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod
		("resolve",
		 (new Class[]
		  { $class_com_sun_symon_base_client_service_SMDBObjectID })));
	    MgObjectGroupImpl_Stub.$method_save_11
	     = ($class_com_sun_symon_base_client_group_SMRemoteObjectGroup
		.getMethod
		("save",
		 (new Class[]
		  { $class_com_sun_symon_base_client_group_SMObjectGroupData })));
	    Class $class_java_util_Locale;
	    if (MgObjectGroupImpl_Stub.localeClass != null)
		$class_java_util_Locale = MgObjectGroupImpl_Stub.localeClass;
	    else {
		$class_java_util_Locale
		    = (MgObjectGroupImpl_Stub.localeClass
		       = MgObjectGroupImpl_Stub.loadClass("java.util.Locale"));
	    }
	    // Last lookup in the block; a NoSuchMethodException thrown by any getMethod call in it,
	    // including this one, lands in the catch below.
	    MgObjectGroupImpl_Stub.$method_setLocale_12
	     = ($class_com_sun_symon_base_mgmtservice_framework_MSBaseServiceInterface
		.getMethod("setLocale", (new Class[] { $class_java_util_Locale })));
	} catch (NoSuchMethodException e) {
	    // After this fallback every call uses newCall with its operations index and the interface
	    // hash. Class-loading failures are not caught here, because loadClass raises them as an
	    // Error that makes class initialisation fail.
	    MgObjectGroupImpl_Stub.useNewInvoke = false;
	}
    }
    
    /**
     * Leaves the remote reference unset; RemoteObject's deserialization restores it when a stub
     * instance arrives over the wire.
     */
    public MgObjectGroupImpl_Stub() {
    }
    
    /**
     * Every remote method sends its call through the reference stored here.
     */
    public MgObjectGroupImpl_Stub(RemoteRef remoteRef) {
	super(remoteRef);
    }
    
    /**
     * Sends the listener as the single argument and waits for the remote side to finish; nothing
     * is read back.
     */
    public void addEventListener
	(SMDBRemoteChangeListener smdbremotechangelistener)
	throws RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smdbremotechangelistener;
		// The last argument is the per-method number this overload of RemoteRef.invoke takes to
		// identify the operation; each stub method passes its own value, and it must stay paired
		// with the Method passed beside it.
		ref.invoke
		    (this, MgObjectGroupImpl_Stub.$method_addEventListener_0,
		     objs, -4555083011401411325L);
	    } else {
		// Index 0 selects the addEventListener entry of the operations table.
		RemoteCall remotecall = ref.newCall
					    (this,
					     MgObjectGroupImpl_Stub.operations,
					     0, -792914528931819976L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(smdbremotechangelistener);
		} catch (IOException e) {
		    // MarshalException is itself a RemoteException, so it leaves the method unwrapped
		    // through the RemoteException clause below.
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		// The argument must be written before invoke sends the call; done then releases the call,
		// and since the result is void no input stream is read.
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException e) {
	    // RuntimeException and RemoteException are rethrown as they are; their clauses must
	    // precede the catch of Exception, which would otherwise wrap them.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Any remaining checked exception, none of which this method declares, is wrapped with the
	    // original as the cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, keeping only the message; because
     * that is an Error, the static initializer's NoSuchMethodException handler does not catch it
     * and class initialisation fails.
     */
    static Class loadClass(String s) {
	try {
	    return Class.forName(s);
	} catch (ClassNotFoundException classnotfoundexception) {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
    }
    
    /**
     * No arguments: the reflective path passes null for the argument array and the older path
     * writes nothing before invoking.
     */
    public void close() throws RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke)
		ref.invoke
		    (this, MgObjectGroupImpl_Stub.$method_close_1, null,
		     -4742752445160157748L);
	    else {
		// Index 1 selects the close entry.
		RemoteCall remotecall = ref.newCall
					    (this,
					     MgObjectGroupImpl_Stub.operations,
					     1, -792914528931819976L);
		ref.invoke(remotecall);
		ref.done(remotecall);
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
     * Sends the id to be deleted; index 2 on the older path.
     */
    public void delete(SMDBObjectID smdbobjectid)
	throws SMDatabaseException, SMNoSuchObjectException,
	       SMSecurityException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smdbobjectid;
		ref.invoke
		    (this, MgObjectGroupImpl_Stub.$method_delete_2, objs,
		     3233594570513825168L);
	    } else {
		// Index 2 selects the delete entry of the operations table.
		RemoteCall remotecall = ref.newCall
					    (this,
					     MgObjectGroupImpl_Stub.operations,
					     2, -792914528931819976L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(smdbobjectid);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		// invoke sends the call and waits for the reply; only afterwards does done release the
		// call.
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    // Declared database and security exceptions pass through unchanged; any other checked
	    // exception reaches the final clause and is wrapped.
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the array that the remote side produces; on the reflective path the Object returned
     * by invoke is cast to the array type.
     */
    public SMObjectGroupInfo[] getAll()
	throws SMDatabaseException, SMSecurityException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke)
		return (((SMObjectGroupInfo[])
			 ref.invoke(this,
				    MgObjectGroupImpl_Stub.$method_getAll_3,
				    null, 3238930194425262174L)));
	    // Reached only on the older protocol, because the reflective branch returns early; index 3
	    // selects getAll.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations, 3,
					 -792914528931819976L);
	    // There is no argument to write, so the call is sent at once and the result is read from
	    // its input stream.
	    ref.invoke(remotecall);
	    SMObjectGroupInfo[] smobjectgroupinfos;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		smobjectgroupinfos
		    = (SMObjectGroupInfo[]) objectinput.readObject();
	    } catch (IOException e) {
		// Read failures from either IOException or ClassNotFoundException become
		// UnmarshalException, which passes the RemoteException clause unwrapped.
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Runs whether or not reading succeeds, so the call is released on every exit after
		// invoke.
		ref.done(remotecall);
	    }
	    return smobjectgroupinfos;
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
     * Fetches the remote side's locale; index 4 on the older path.
     */
    public Locale getLocale() throws RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke)
		return (((Locale)
			 ref.invoke(this,
				    MgObjectGroupImpl_Stub.$method_getLocale_4,
				    null, 4773309611129888469L)));
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations, 4,
					 -792914528931819976L);
	    // Sends the argument-free call; the locale is then read back from the input stream and
	    // cast.
	    ref.invoke(remotecall);
	    Locale locale;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		locale = (Locale) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Releases the call on every outcome of the read.
		ref.done(remotecall);
	    }
	    return locale;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Loads a group by id; the older path writes the id, sends the call, then reads the group, and
     * that order must hold because arguments go out before invoke.
     */
    public SMObjectGroupData load(SMDBObjectID smdbobjectid)
	throws SMDatabaseException, SMNoSuchObjectException,
	       SMSecurityException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smdbobjectid;
		return (((SMObjectGroupData)
			 ref.invoke
			     (this, MgObjectGroupImpl_Stub.$method_load_5, objs,
			      -4782478954247030641L)));
	    }
	    // Index 5 selects the SMDBObjectID overload of load, not the String one.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations, 5,
					 -792914528931819976L);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(smdbobjectid);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // invoke happens between writing the id and reading the group data.
	    ref.invoke(remotecall);
	    SMObjectGroupData smobjectgroupdata;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		smobjectgroupdata
		    = (SMObjectGroupData) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Released in finally so a failed read still frees the call.
		ref.done(remotecall);
	    }
	    return smobjectgroupdata;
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
     * Loads a group by a string argument; index 6 on the older path.
     */
    public SMObjectGroupData load(String string)
	throws SMDatabaseException, SMNoSuchObjectException,
	       SMSecurityException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = string;
		return (((SMObjectGroupData)
			 ref.invoke
			     (this, MgObjectGroupImpl_Stub.$method_load_6, objs,
			      4277740937793115625L)));
	    }
	    // Index 6 selects the String overload of load; using 5 here would make the remote side
	    // read the argument as an SMDBObjectID.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations, 6,
					 -792914528931819976L);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(string);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // Sends the call only after the string has been written to the output stream.
	    ref.invoke(remotecall);
	    SMObjectGroupData smobjectgroupdata;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		smobjectgroupdata
		    = (SMObjectGroupData) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Released in finally after the result is read or the read fails.
		ref.done(remotecall);
	    }
	    return smobjectgroupdata;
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
     * Returns the SMObjectGroupInfo for an id rather than the full group data; index 7 on the
     * older path.
     */
    public SMObjectGroupInfo loadInfo(SMDBObjectID smdbobjectid)
	throws SMDatabaseException, SMNoSuchObjectException,
	       SMSecurityException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smdbobjectid;
		return (((SMObjectGroupInfo)
			 ref.invoke
			     (this,
			      MgObjectGroupImpl_Stub.$method_loadInfo_7, objs,
			      7110123300913404128L)));
	    }
	    // Index 7 selects the loadInfo entry.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations, 7,
					 -792914528931819976L);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(smdbobjectid);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // The id is already written, so invoke can send the call and the result is read next.
	    ref.invoke(remotecall);
	    SMObjectGroupInfo smobjectgroupinfo;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		smobjectgroupinfo
		    = (SMObjectGroupInfo) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Released in finally, as in the other methods that return a value.
		ref.done(remotecall);
	    }
	    return smobjectgroupinfo;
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
     * Mirror of addEventListener: sends the listener and reads nothing back; index 8 on the older
     * path.
     */
    public void removeEventListener
	(SMDBRemoteChangeListener smdbremotechangelistener)
	throws RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smdbremotechangelistener;
		ref.invoke
		    (this,
		     MgObjectGroupImpl_Stub.$method_removeEventListener_8, objs,
		     718538191371497570L);
	    } else {
		// Index 8 selects the removeEventListener entry.
		RemoteCall remotecall = ref.newCall
					    (this,
					     MgObjectGroupImpl_Stub.operations,
					     8, -792914528931819976L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(smdbremotechangelistener);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		// The listener has been written, so the call is sent and then released.
		ref.invoke(remotecall);
		ref.done(remotecall);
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
     * Returns the strings the remote side produces for the given group data; index 9 on the older
     * path.
     */
    public String[] resolve(SMObjectGroupData smobjectgroupdata)
	throws SMAPIException, SMDatabaseException, SMSecurityException,
	       RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smobjectgroupdata;
		return (((String[])
			 ref.invoke
			     (this,
			      MgObjectGroupImpl_Stub.$method_resolve_9, objs,
			      4209277731701192730L)));
	    }
	    // Index 9 selects the SMObjectGroupData overload of resolve.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations, 9,
					 -792914528931819976L);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(smobjectgroupdata);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // Sends the call after the group data has been written, then reads back a String array.
	    ref.invoke(remotecall);
	    String[] strings;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		strings = (String[]) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Released in finally once the array has been read or the read has failed.
		ref.done(remotecall);
	    }
	    return strings;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    // Only runtime, remote and SMAPIException failures pass through here; any other checked
	    // exception is wrapped below.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Same as the other resolve, but takes a group id; index 10 on the older path.
     */
    public String[] resolve(SMDBObjectID smdbobjectid)
	throws SMAPIException, SMDatabaseException,
	       SMNoSuchObjectException, SMSecurityException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smdbobjectid;
		return (((String[])
			 ref.invoke
			     (this,
			      MgObjectGroupImpl_Stub.$method_resolve_10, objs,
			      2808881183196467387L)));
	    }
	    // Index 10 selects the SMDBObjectID overload of resolve.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations,
					 10, -792914528931819976L);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(smdbobjectid);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // Sends the call after the id has been written, then reads back a String array.
	    ref.invoke(remotecall);
	    String[] strings;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		strings = (String[]) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Released in finally, as in the overload above.
		ref.done(remotecall);
	    }
	    return strings;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMAPIException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends group data for storage and returns the SMDBObject that comes back; index 11 on the
     * older path.
     */
    public SMDBObject save(SMObjectGroupData smobjectgroupdata)
	throws SMDatabaseException, SMDuplicateException,
	       SMNoSuchObjectException, SMSecurityException,
	       SMStaleDataException, RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = smobjectgroupdata;
		return (((SMDBObject)
			 ref.invoke
			     (this, MgObjectGroupImpl_Stub.$method_save_11, objs,
			      4314669244889800054L)));
	    }
	    // Index 11 selects the save entry.
	    RemoteCall remotecall = ref.newCall
					(this,
					 MgObjectGroupImpl_Stub.operations,
					 11, -792914528931819976L);
	    try {
		ObjectOutput objectoutput = remotecall.getOutputStream();
		objectoutput.writeObject(smobjectgroupdata);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // Sends the call once the group data is written, then reads the returned object.
	    ref.invoke(remotecall);
	    SMDBObject smdbobject;
	    try {
		ObjectInput objectinput = remotecall.getInputStream();
		smdbobject = (SMDBObject) objectinput.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException classnotfoundexception) {
		throw new UnmarshalException("error unmarshalling return",
					     classnotfoundexception);
	    } finally {
		// Released in finally whether or not the returned object could be read.
		ref.done(remotecall);
	    }
	    return smdbobject;
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMDatabaseException e) {
	    // Declared database and security exceptions pass through unchanged; other declared checked
	    // exceptions without a clause here reach the final clause and are wrapped.
	    throw e;
	} catch (SMSecurityException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends a locale to the remote side; nothing is returned.
     */
    public void setLocale(Locale locale) throws RemoteException {
	try {
	    if (MgObjectGroupImpl_Stub.useNewInvoke) {
		Object[] objs = new Object[1];
		objs[0] = locale;
		ref.invoke
		    (this, MgObjectGroupImpl_Stub.$method_setLocale_12, objs,
		     563794985142013496L);
	    } else {
		// Index 12 selects setLocale, the last entry of the operations table.
		RemoteCall remotecall = ref.newCall
					    (this,
					     MgObjectGroupImpl_Stub.operations,
					     12, -792914528931819976L);
		try {
		    ObjectOutput objectoutput = remotecall.getOutputStream();
		    objectoutput.writeObject(locale);
		} catch (IOException e) {
		    throw new MarshalException
			      ("error marshalling arguments", e);
		}
		// Sends the call after the locale has been written, then releases it; no result is read.
		ref.invoke(remotecall);
		ref.done(remotecall);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Any checked exception other than a RemoteException is wrapped, since this method
	    // declares only RemoteException.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
