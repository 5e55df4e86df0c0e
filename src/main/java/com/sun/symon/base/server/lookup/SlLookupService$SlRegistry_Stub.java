/*
 * Client-side proxy for the lookup service's registration interface, forwarding register and
 * unregister calls over RMI. At class load it checks whether RemoteRef offers invoke(Remote,
 * Method, Object[], long) and, if so, looks up the three SlServiceRegistry methods as reflective
 * Method objects. When useNewInvoke is set, each call goes through that single invoke with a
 * per-method hash. Otherwise it falls back to newCall, writing the arguments itself, then invoke
 * and done, using the operation number and interface hash. All three methods rethrow
 * RuntimeException and RemoteException unchanged and wrap any other exception in
 * UnexpectedException.
 */
package com.sun.symon.base.server.lookup;

import com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub class for SlRegistry.
 *
 */

public final class SlLookupService$SlRegistry_Stub extends RemoteStub implements SlServiceRegistry,
	Remote{
    /**
     * Same value as the hash passed to newCall in the fallback path, which the receiving side
     * checks for explicit operation numbers.
     */
    private static final long interfaceHash = 2866493987315771695L;
    private static final long serialVersionUID = 2L;
    /**
     * Decided once in the static initializer and read by every remote method to choose the calling
     * path.
     */
    private static boolean useNewInvoke;
    /**
     * Filled only by the static initializer; these are the Method arguments handed to ref.invoke
     * on the hash-based path.
     */
    private static Method register_0;
    private static Method register_1;
    private static Method unregister_2;
	/**
	 * Index order matches the operation numbers 0, 1 and 2 passed to newCall, and the order used
	 * on the receiving side.
	 */
	private static final Operation[] operations  = {
           new Operation("void register(java.lang.String, com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory)"), 
           new Operation("void register(java.lang.String[], com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory)"), 
           new Operation("void unregister(java.lang.String, com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory)")
};

    /**
     * Caches for Class objects, each filled on first use by the conditional assignments in the
     * static initializer so the same class is not loaded twice.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class serviceRegistryClass;
    static Class stringClass;
    static Class factoryClass;
    static Class stringArrayClass;

    static{
        try{
            // The ternary loads the class only when its cache field is still null, then stores it.
            Class refType = remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
            Class invokeTypes[] = new Class[4];
            invokeTypes[0] = remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote"));
            invokeTypes[1] = methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method"));
            invokeTypes[2] = objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;"));
            // Long.TYPE is the primitive long, matching the method-hash parameter of invoke.
            invokeTypes[3] = Long.TYPE;
            // Used only as a probe: the result is discarded, and a missing method throws
            // NoSuchMethodException into the catch below.
            refType.getMethod("invoke", invokeTypes);
            // Set before the three register/unregister lookups, so a NoSuchMethodException from
            // any of them also resets the flag to false.
            useNewInvoke = true;
            Class registryType = serviceRegistryClass != null ? serviceRegistryClass : (serviceRegistryClass = classForName("com.sun.symon.base.server.lookup.SlServiceRegistry"));
            Class registerTypes[] = new Class[2];
            registerTypes[0] = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
            registerTypes[1] = factoryClass != null ? factoryClass : (factoryClass = classForName("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
            // Resolved from the SlServiceRegistry interface, which is the Method that ref.invoke
            // is given to identify register(String, MSRemoteServiceFactory).
            register_0 = registryType.getMethod("register", registerTypes);
            Class registryType2 = serviceRegistryClass != null ? serviceRegistryClass : (serviceRegistryClass = classForName("com.sun.symon.base.server.lookup.SlServiceRegistry"));
            Class registerArrayTypes[] = new Class[2];
            // The JVM name of String[], needed to tell the array overload of register apart from
            // the single-name one.
            registerArrayTypes[0] = stringArrayClass != null ? stringArrayClass : (stringArrayClass = classForName("[Ljava.lang.String;"));
            registerArrayTypes[1] = factoryClass != null ? factoryClass : (factoryClass = classForName("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
            register_1 = registryType2.getMethod("register", registerArrayTypes);
            Class registryType3 = serviceRegistryClass != null ? serviceRegistryClass : (serviceRegistryClass = classForName("com.sun.symon.base.server.lookup.SlServiceRegistry"));
            Class unregisterTypes[] = new Class[2];
            unregisterTypes[0] = stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
            unregisterTypes[1] = factoryClass != null ? factoryClass : (factoryClass = classForName("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
            unregister_2 = registryType3.getMethod("unregister", unregisterTypes);
        }
        catch(NoSuchMethodException e){
            // Leaves the Method fields that were not reached as null; they are read only when
            // useNewInvoke is true.
            useNewInvoke = false;
        }
    }

    public SlLookupService$SlRegistry_Stub()
    {
    }

    public SlLookupService$SlRegistry_Stub(RemoteRef remoteref){
        super(remoteref);
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class makes class
     * initialization fail instead of needing a checked handler.
     */
    private static Class classForName(String name){
        try{
            return Class.forName(name);
        }
        catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public void register(String service, MSRemoteServiceFactory factory)
        throws RemoteException
    {
        try{
            if(useNewInvoke){
                // The hash literal equals the one the receiving side maps to operation 0.
                ref.invoke(this, register_0, new Object[] {
                    service, factory
                }, -5911662146250708541L);
            } else {
                // Fallback path: operation 0 is register(String, ...), identified together with
                // the interface hash.
                RemoteCall call = ref.newCall(this, operations, 0, 2866493987315771695L);
                try {
                    // The write order, name then factory, must match the order the receiver reads
                    // them.
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(service);
                    out.writeObject(factory);
                }
                catch(IOException e){
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                // Releases the call once invoke has returned normally.
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            // Runtime and remote exceptions pass through as they are, so only other checked
            // exceptions reach the wrapping catch below.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // Wraps any checked exception that register does not declare, keeping the method's
            // throws clause at RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void register(String services[], MSRemoteServiceFactory factory)
        throws RemoteException
    {
        try{
            if(useNewInvoke) {
                // The hash literal equals the one the receiving side maps to operation 1, the
                // String[] overload.
                ref.invoke(this, register_1, new Object[] {
                    services, factory
                }, 78727252623670324L);
            } else {
                // Operation 1 uses the same write order, the names array then the factory.
                RemoteCall call = ref.newCall(this, operations, 1, 2866493987315771695L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(services);
                    out.writeObject(factory);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void unregister(String service, MSRemoteServiceFactory factory)
        throws RemoteException
    {
        try{
            if(useNewInvoke){
                // The hash literal equals the one the receiving side maps to operation 2,
                // unregister.
                ref.invoke(this, unregister_2, new Object[] {
                    service, factory
                }, -7916028992033541836L);
            }else{
                // Operation 2 writes the service name and then the factory, the same way as
                // operation 0.
                RemoteCall call = ref.newCall(this, operations, 2, 2866493987315771695L);
                try
                {
                    ObjectOutput out = call.getOutputStream();
                    out.writeObject(service);
                    out.writeObject(factory);
                }
                catch(IOException e)
                {
                    throw new MarshalException("error marshalling arguments", e);
                }
                ref.invoke(call);
                ref.done(call);
            }
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
