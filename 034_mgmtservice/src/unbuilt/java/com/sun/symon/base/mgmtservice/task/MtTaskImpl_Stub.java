/*
 * Client-side RMI stub that forwards each SMRemoteTask and MSBaseServiceInterface call through the
 * RemoteRef inherited from RemoteStub. A static initializer checks once whether RemoteRef offers
 * the four-argument invoke(Remote, Method, Object[], long). If it does, it resolves one Method
 * object per operation, and each call passes its arguments to that single invoke. Otherwise each
 * call opens a RemoteCall by index into the operations table, writes its arguments, invokes, reads
 * any return value and calls done. Runtime, remote and selected service exceptions pass through
 * unchanged, while any other checked exception is wrapped in UnexpectedException.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.log.SMRemoteLogReader;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.task.SMRemoteTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskType;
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

public final class MtTaskImpl_Stub extends RemoteStub implements SMRemoteTask, MSBaseServiceInterface, Remote {
    // Operation table for the old-style (JDK 1.1) stub protocol; indices match newCall opnums.
    private static final Operation[] operations = {
            new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
            new Operation("void close()"),
            new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("com.sun.symon.base.client.task.SMTaskInfo getAll()[]"),
            new Operation("com.sun.symon.base.client.task.SMTaskInfo getAll(int)[]"),
            new Operation("java.util.Locale getLocale()"),
            new Operation("com.sun.symon.base.client.log.SMRemoteLogReader getLogReader(java.lang.String)"),
            new Operation("com.sun.symon.base.client.task.SMTaskType getTaskTypes()[]"),
            new Operation("com.sun.symon.base.client.task.SMTaskData load(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("com.sun.symon.base.client.task.SMTaskData load(java.lang.String)"),
            new Operation("com.sun.symon.base.client.task.SMTaskInfo loadInfo(com.sun.symon.base.client.service.SMDBObjectID)"),
            new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
            new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.task.SMTaskData)"),
            new Operation("void setLocale(java.util.Locale)")};
    /**
     * Its value is the same as the literal passed as the last argument of every newCall in this
     * class. Changing one without the other breaks the match between the two.
     */
    private static final long interfaceHash = 3882751791951352409L;
    /**
     * Fixes the serialization version of the stub class itself, since a RemoteStub is Serializable
     * and instances of it are sent across the wire.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Set only inside the static initializer and read by every remote method to choose between the
     * Method-based invoke and the RemoteCall path. It is true only if the probe and all fourteen
     * Method lookups finished without NoSuchMethodException.
     */
    private static boolean useNewInvoke;
    /**
     * Each field holds the interface Method passed to the four-argument invoke for one operation,
     * and its numeric suffix matches the operation's index in the operations table. These fields
     * are assigned only in the static initializer and are read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_addEventListener_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_delete_2;
    private static java.lang.reflect.Method $method_getAll_3;
    private static java.lang.reflect.Method $method_getAll_4;
    private static java.lang.reflect.Method $method_getLocale_5;
    private static java.lang.reflect.Method $method_getLogReader_6;
    private static java.lang.reflect.Method $method_getTaskTypes_7;
    private static java.lang.reflect.Method $method_load_8;
    private static java.lang.reflect.Method $method_load_9;
    private static java.lang.reflect.Method $method_loadInfo_10;
    private static java.lang.reflect.Method $method_removeEventListener_11;
    private static java.lang.reflect.Method $method_save_12;
    private static java.lang.reflect.Method $method_setLocale_13;

    /**
     * Lazily filled Class caches. Each use site tests the field for null and otherwise loads the
     * class through class$ and stores it, so a given class name is resolved once and then reused.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$com$sun$symon$base$client$service$SMRemoteServiceInterface;
    static Class class$com$sun$symon$base$client$service$SMDBRemoteChangeListener;
    static Class class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface;
    static Class class$com$sun$symon$base$client$task$SMRemoteTask;
    static Class class$com$sun$symon$base$client$service$SMDBObjectID;
    static Class class$java$lang$String;
    static Class class$com$sun$symon$base$client$task$SMTaskData;
    static Class class$java$util$Locale;

    static {
        // Any NoSuchMethodException in this block, from the probe or from a later lookup, lands in
        // the catch. The stub then falls back to the RemoteCall path for all operations.
        try {
            // Use the JDK 1.2 invoke(Remote, Method, Object[], long) protocol when the runtime supports it.
            Class refClass = class$java$rmi$server$RemoteRef != null?class$java$rmi$server$RemoteRef:(class$java$rmi$server$RemoteRef = class$("java.rmi.server.RemoteRef"));
            Class remoteClass = class$java$rmi$Remote != null?class$java$rmi$Remote:(class$java$rmi$Remote = class$("java.rmi.Remote"));
            Class methodClass = class$java$lang$reflect$Method != null?class$java$lang$reflect$Method:(class$java$lang$reflect$Method = class$("java.lang.reflect.Method"));
            Class objectArrayClass = array$Ljava$lang$Object != null?array$Ljava$lang$Object:(array$Ljava$lang$Object = class$("[Ljava.lang.Object;"));
            // The returned Method is discarded. The call only serves as a probe, because getMethod
            // throws NoSuchMethodException when RemoteRef lacks this overload, and control then
            // skips the assignment below.
            refClass.getMethod("invoke", new Class[]{remoteClass, methodClass, objectArrayClass, Long.TYPE});
            useNewInvoke = true;

            // Each Method is looked up on the interface that declares it. addEventListener and
            // removeEventListener come from SMRemoteServiceInterface, close, getLocale and
            // setLocale from MSBaseServiceInterface, and the rest from SMRemoteTask.
            Class owner = class$com$sun$symon$base$client$service$SMRemoteServiceInterface != null?class$com$sun$symon$base$client$service$SMRemoteServiceInterface:(class$com$sun$symon$base$client$service$SMRemoteServiceInterface = class$("com.sun.symon.base.client.service.SMRemoteServiceInterface"));
            Class[] paramTypes = new Class[]{class$com$sun$symon$base$client$service$SMDBRemoteChangeListener != null?class$com$sun$symon$base$client$service$SMDBRemoteChangeListener:(class$com$sun$symon$base$client$service$SMDBRemoteChangeListener = class$("com.sun.symon.base.client.service.SMDBRemoteChangeListener"))};
            $method_addEventListener_0 = owner.getMethod("addEventListener", paramTypes);
            owner = class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface != null?class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface:(class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface = class$("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"));
            $method_close_1 = owner.getMethod("close", new Class[0]);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            paramTypes = new Class[]{class$com$sun$symon$base$client$service$SMDBObjectID != null?class$com$sun$symon$base$client$service$SMDBObjectID:(class$com$sun$symon$base$client$service$SMDBObjectID = class$("com.sun.symon.base.client.service.SMDBObjectID"))};
            $method_delete_2 = owner.getMethod("delete", paramTypes);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            $method_getAll_3 = owner.getMethod("getAll", new Class[0]);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            // Integer.TYPE is the primitive int class, so this resolves getAll(int) and not the
            // no-argument getAll found just above.
            paramTypes = new Class[]{Integer.TYPE};
            $method_getAll_4 = owner.getMethod("getAll", paramTypes);
            owner = class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface != null?class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface:(class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface = class$("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"));
            $method_getLocale_5 = owner.getMethod("getLocale", new Class[0]);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            paramTypes = new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))};
            $method_getLogReader_6 = owner.getMethod("getLogReader", paramTypes);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            $method_getTaskTypes_7 = owner.getMethod("getTaskTypes", new Class[0]);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            paramTypes = new Class[]{class$com$sun$symon$base$client$service$SMDBObjectID != null?class$com$sun$symon$base$client$service$SMDBObjectID:(class$com$sun$symon$base$client$service$SMDBObjectID = class$("com.sun.symon.base.client.service.SMDBObjectID"))};
            $method_load_8 = owner.getMethod("load", paramTypes);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            // The same name, load, resolves to a second Method because the parameter type here is
            // String, while the earlier lookup used SMDBObjectID.
            paramTypes = new Class[]{class$java$lang$String != null?class$java$lang$String:(class$java$lang$String = class$("java.lang.String"))};
            $method_load_9 = owner.getMethod("load", paramTypes);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            paramTypes = new Class[]{class$com$sun$symon$base$client$service$SMDBObjectID != null?class$com$sun$symon$base$client$service$SMDBObjectID:(class$com$sun$symon$base$client$service$SMDBObjectID = class$("com.sun.symon.base.client.service.SMDBObjectID"))};
            $method_loadInfo_10 = owner.getMethod("loadInfo", paramTypes);
            owner = class$com$sun$symon$base$client$service$SMRemoteServiceInterface != null?class$com$sun$symon$base$client$service$SMRemoteServiceInterface:(class$com$sun$symon$base$client$service$SMRemoteServiceInterface = class$("com.sun.symon.base.client.service.SMRemoteServiceInterface"));
            paramTypes = new Class[]{class$com$sun$symon$base$client$service$SMDBRemoteChangeListener != null?class$com$sun$symon$base$client$service$SMDBRemoteChangeListener:(class$com$sun$symon$base$client$service$SMDBRemoteChangeListener = class$("com.sun.symon.base.client.service.SMDBRemoteChangeListener"))};
            $method_removeEventListener_11 = owner.getMethod("removeEventListener", paramTypes);
            owner = class$com$sun$symon$base$client$task$SMRemoteTask != null?class$com$sun$symon$base$client$task$SMRemoteTask:(class$com$sun$symon$base$client$task$SMRemoteTask = class$("com.sun.symon.base.client.task.SMRemoteTask"));
            paramTypes = new Class[]{class$com$sun$symon$base$client$task$SMTaskData != null?class$com$sun$symon$base$client$task$SMTaskData:(class$com$sun$symon$base$client$task$SMTaskData = class$("com.sun.symon.base.client.task.SMTaskData"))};
            $method_save_12 = owner.getMethod("save", paramTypes);
            owner = class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface != null?class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface:(class$com$sun$symon$base$mgmtservice$framework$MSBaseServiceInterface = class$("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"));
            paramTypes = new Class[]{class$java$util$Locale != null?class$java$util$Locale:(class$java$util$Locale = class$("java.util.Locale"))};
            $method_setLocale_13 = owner.getMethod("setLocale", paramTypes);
        } catch (NoSuchMethodException e) {
            // If a lookup fails after useNewInvoke was set to true, it is reset here. Method
            // fields assigned before the failure stay set, but no method reads them while the flag
            // is false.
            useNewInvoke = false;
        }

    }

    /**
     * Resolves a class by name through Class.forName. A ClassNotFoundException becomes
     * NoClassDefFoundError, which is an Error and not a NoSuchMethodException, so it escapes the
     * static block's catch and class initialization fails.
     */
    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The no-argument constructor leaves the inherited ref unset. A stub made this way has no
     * reference to call through until one is supplied some other way.
     */
    public MtTaskImpl_Stub() {
    }

    /**
     * Stores the remote reference that every method below uses to reach the server object.
     */
    public MtTaskImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * This path sends the listener as the single element of the argument array and discards
     * invoke's result, because the operation returns void. The old-style path uses opnum 0 and
     * writes the listener with writeObject.
     */
    public void addEventListener(SMDBRemoteChangeListener listener) throws RemoteException {
        try {
            if(useNewInvoke) {
                this.ref.invoke(this, $method_addEventListener_0, new Object[]{listener}, -4555083011401411325L);
            } else {
                // The third argument, 0, indexes operations and selects the addEventListener
                // signature. The same pattern holds in every method, with its own index.
                RemoteCall call = this.ref.newCall(this, operations, 0, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(listener);
                } catch (IOException e) {
                    // A failure while writing arguments becomes MarshalException, which is a
                    // RemoteException, so the catch below passes it on unchanged.
                    throw new MarshalException("error marshalling arguments", e);
                }

                // invoke sends the call and waits for the server. done then releases the call, and
                // there is no return value to read for a void operation.
                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // The method declares only RemoteException, so any other checked exception from invoke
            // or done is wrapped to keep the signature's contract.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void close() throws RemoteException {
        try {
            if(useNewInvoke) {
                // A no-parameter operation passes a null argument array. The cast selects the
                // Object[] parameter type.
                this.ref.invoke(this, $method_close_1, (Object[])null, -4742752445160157748L);
            } else {
                // With no arguments, the old-style path skips the output stream entirely and goes
                // straight from newCall to invoke and done.
                RemoteCall call = this.ref.newCall(this, operations, 1, 3882751791951352409L);
                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void delete(SMDBObjectID id) throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                this.ref.invoke(this, $method_delete_2, new Object[]{id}, 3233594570513825168L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 2, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(id);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            // Only RuntimeException, RemoteException, SMDatabaseException and SMSecurityException
            // leave unchanged. Every other Exception reaching the last catch is wrapped in
            // UnexpectedException.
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

    public SMTaskInfo[] getAll() throws SMDatabaseException, SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                // The Method-based invoke returns the unmarshalled result as Object, and the cast
                // gives the declared array type. A mismatch raises ClassCastException, which the
                // RuntimeException catch rethrows unchanged.
                Object returned = this.ref.invoke(this, $method_getAll_3, (Object[])null, 7281853542506413473L);
                return (SMTaskInfo[])returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 3, 3882751791951352409L);
                // The return value can be read only after invoke has completed the round trip, so
                // the input stream is fetched after this line.
                this.ref.invoke(call);

                SMTaskInfo[] result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMTaskInfo[])returned;
                } catch (IOException e) {
                    // Both IO failures and unknown classes in the reply become UnmarshalException,
                    // so the caller sees a RemoteException either way.
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // done runs in finally, so the call is released whether the read succeeds,
                    // fails to unmarshal or throws from the cast.
                    this.ref.done(call);
                }

                return result;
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

    public SMTaskInfo[] getAll(int value) throws SMDatabaseException, SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                // The int must be boxed to travel in the Object array. For example, getAll(5)
                // sends new Integer(5) here and writeInt(5) on the other path.
                Object returned = this.ref.invoke(this, $method_getAll_4, new Object[]{new Integer(value)}, 3400733124245071378L);
                return (SMTaskInfo[])returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 4, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // writeInt writes the primitive directly rather than an object, which matches
                    // the int parameter recorded for opnum 4 in operations.
                    out.writeInt(value);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                SMTaskInfo[] result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMTaskInfo[])returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public Locale getLocale() throws RemoteException {
        try {
            if(useNewInvoke) {
                // Returns the remote side's Locale object as unmarshalled by invoke. A null reply
                // passes through the cast as null.
                Object returned = this.ref.invoke(this, $method_getLocale_5, (Object[])null, 4773309611129888469L);
                return (Locale)returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 5, 3882751791951352409L);
                this.ref.invoke(call);

                Locale result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (Locale)returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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
     * This method has no outer try. It declares Exception, so every failure propagates unchanged
     * and none is wrapped in UnexpectedException.
     */
    public SMRemoteLogReader getLogReader(String name) throws Exception {
        // Declared outside both branches but assigned and returned only on the old-style path. The
        // Method-based branch returns straight from invoke.
        SMRemoteLogReader result;
        if(useNewInvoke) {
            Object returned = this.ref.invoke(this, $method_getLogReader_6, new Object[]{name}, 8980812936084697001L);
            return (SMRemoteLogReader)returned;
        } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, 3882751791951352409L);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(name);
            } catch (IOException e) {
                // Even without an outer try, marshalling failures are still turned into
                // MarshalException before they propagate.
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            try {
                ObjectInput in = call.getInputStream();
                Object returned = in.readObject();
                result = (SMRemoteLogReader)returned;
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // As in the other methods, done is called in finally so the call is released even
                // when reading the reader object fails.
                this.ref.done(call);
            }

            return result;
        }
    }

    public SMTaskType[] getTaskTypes() throws SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                // getTaskTypes takes no arguments, so the argument array is null and only the
                // returned SMTaskType array is marshalled.
                Object returned = this.ref.invoke(this, $method_getTaskTypes_7, (Object[])null, 3096152848484241104L);
                return (SMTaskType[])returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 7, 3882751791951352409L);
                this.ref.invoke(call);

                SMTaskType[] result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMTaskType[])returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public SMTaskData load(SMDBObjectID id) throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                // This overload is told apart from load(String) by its own Method field and hash
                // on this path, and by opnum 8 against 9 on the other.
                Object returned = this.ref.invoke(this, $method_load_8, new Object[]{id}, -7003349919779245069L);
                return (SMTaskData)returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 8, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The SMDBObjectID is written as a serialized object, so its class must be
                    // serializable and known to the server.
                    out.writeObject(id);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                SMTaskData result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMTaskData)returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public SMTaskData load(String name) throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                // The name string is sent as the only argument. Its value, including null, reaches
                // the server as given, because this stub performs no check on it.
                Object returned = this.ref.invoke(this, $method_load_9, new Object[]{name}, -7017901077620395974L);
                return (SMTaskData)returned;
            } else {
                // Opnum 9 selects the load(java.lang.String) entry, the tenth signature in
                // operations.
                RemoteCall call = this.ref.newCall(this, operations, 9, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(name);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                SMTaskData result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMTaskData)returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public SMTaskInfo loadInfo(SMDBObjectID id) throws SMDatabaseException, SMNoSuchObjectException, SMSecurityException, RemoteException {
        try {
            if(useNewInvoke) {
                // Same shape as load(SMDBObjectID), but the reply is cast to SMTaskInfo rather
                // than SMTaskData.
                Object returned = this.ref.invoke(this, $method_loadInfo_10, new Object[]{id}, 6205534606342919432L);
                return (SMTaskInfo)returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 10, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(id);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                SMTaskInfo result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMTaskInfo)returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    // The finally releases the call before the result is returned or an
                    // UnmarshalException propagates.
                    this.ref.done(call);
                }

                return result;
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

    public void removeEventListener(SMDBRemoteChangeListener listener) throws RemoteException {
        try {
            if(useNewInvoke) {
                // Passes the same kind of listener object as addEventListener. Which registered
                // listener it matches is decided on the server side.
                this.ref.invoke(this, $method_removeEventListener_11, new Object[]{listener}, 718538191371497570L);
            } else {
                // Opnum 11 indexes the removeEventListener entry, and after invoke and done
                // nothing is read back.
                RemoteCall call = this.ref.newCall(this, operations, 11, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(listener);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public SMDBObject save(SMTaskData data) throws SMDatabaseException, SMDuplicateException, SMNoSuchObjectException, SMSecurityException, SMStaleDataException, RemoteException {
        try {
            if(useNewInvoke) {
                // Sends the task data and returns the SMDBObject the server replies with. The cast
                // is the only client-side check on the reply's type.
                Object returned = this.ref.invoke(this, $method_save_12, new Object[]{data}, 3659100930195898312L);
                return (SMDBObject)returned;
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 12, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // The whole SMTaskData graph is serialized here, so any object it references
                    // must be serializable too, or writeObject throws and MarshalException
                    // results.
                    out.writeObject(data);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);

                SMDBObject result;
                try {
                    ObjectInput in = call.getInputStream();
                    Object returned = in.readObject();
                    result = (SMDBObject)returned;
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling return", e);
                } finally {
                    this.ref.done(call);
                }

                return result;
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

    public void setLocale(Locale locale) throws RemoteException {
        try {
            if(useNewInvoke) {
                // setLocale returns void, so invoke's result is ignored and only the Locale
                // argument crosses the wire.
                this.ref.invoke(this, $method_setLocale_13, new Object[]{locale}, 563794985142013496L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 13, 3882751791951352409L);

                try {
                    ObjectOutput out = call.getOutputStream();
                    // Locale is Serializable, so it is written with writeObject like the other
                    // object arguments.
                    out.writeObject(locale);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }

        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // As in the other void methods, done runs only after invoke returns normally. A
            // failure from either one is sorted by these catches.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
