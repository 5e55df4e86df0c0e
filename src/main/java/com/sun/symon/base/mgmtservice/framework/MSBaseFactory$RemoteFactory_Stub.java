/*
 * Client-side RMI proxy for MSRemoteServiceFactory that forwards getHandle, ping, removeSession
 * and setServerPingInterval to a remote object through the inherited RemoteRef. The static
 * initializer checks whether RemoteRef offers the reflective invoke(Remote, Method, Object[],
 * long) and, if so, caches the interface Method objects and sets useNewInvoke. When the flag is
 * set, each call passes its cached Method, boxed arguments and a per-method hash. Otherwise it
 * uses the older newCall, stream, invoke, done sequence, indexed into the operations table.
 * Checked exceptions that the interface does not declare are wrapped in UnexpectedException.
 */
package com.sun.symon.base.mgmtservice.framework;

import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.DataOutput;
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

public final class MSBaseFactory$RemoteFactory_Stub
    extends RemoteStub
    implements MSRemoteServiceFactory, Remote
{
    /**
     * Position matters: the index passed to newCall (0 to 3) picks the entry here, so reordering
     * would send the wrong operation number.
     */
    private static final Operation operations[] = {
	new Operation("java.rmi.Remote getHandle(java.lang.String, com.sun.symon.base.server.common.ScSecurityCredential, java.lang.String, java.lang.String)"),
	new Operation("void ping()"),
	new Operation("void removeSession(java.lang.String)"),
	new Operation("void setServerPingInterval(int, int)")
    };
    
    /**
     * The same value appears as the literal interface hash in every newCall below.
     */
    private static final long interfaceHash = -3260761439673930873L;
    private static final long serialVersionUID = 2L;
    /**
     * False unless the static initializer finds the reflective invoke and all four interface
     * methods.
     */
    private static boolean useNewInvoke;
    private static Method $method_getHandle_0;
    private static Method $method_ping_1;
    private static Method $method_removeSession_2;
    private static Method $method_setServerPingInterval_3;
       /**
        * Class objects are loaded lazily through loadClass and then reused by later lookups.
        */
       static Class remoteRefClass;
	 static  Class remoteClass;
	 static Class methodClass;
	 static Class objectArrayClass; 
   static Class serviceFactoryClass;
       static Class stringClass;
       static Class credentialClass;
    
    static {
	try {
	    // Use the reflective RemoteRef.invoke(Remote, Method, Object[], long) when available
	    Class cl = remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass("java.rmi.server.RemoteRef"));
	       // Parameter types of RemoteRef.invoke(Remote, Method, Object[], long);
	       // "[Ljava.lang.Object;" is the binary name of Object[].
	       Class[] types = new Class[4];
		  if(remoteClass !=null)
	         types[0] = remoteClass;
			 else
			 types[0] = remoteClass = loadClass("java.rmi.Remote");
			if(methodClass !=null)
	         types[1] = methodClass;
			 else
			 types[1] = methodClass = loadClass("java.lang.reflect.Method");
			 if(objectArrayClass!=null)
	         types[2] = objectArrayClass;
			 else
			 types[2] = objectArrayClass = loadClass("[Ljava.lang.Object;"); 
	   
	    types[3] = long.class;

	    // Only the existence of the method matters, so the result is discarded; if it is absent,
	    // NoSuchMethodException jumps straight to the catch.
	    cl.getMethod("invoke", types);

	    // Set before the interface lookups, so a later NoSuchMethodException from any getMethod
	    // resets it to false in the catch.
	    useNewInvoke = true;
	    Class cl1 = serviceFactoryClass!= null ? serviceFactoryClass :(serviceFactoryClass=loadClass("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
	    // Order must match getHandle(String, ScSecurityCredential, String, String); index 1 is
	    // filled last, after the String class is loaded.
	    Class params[]= new Class[4];
	    params[0]=stringClass!=null?stringClass:(stringClass=loadClass("java.lang.String"));
	    params[2]=stringClass;
	    params[3]=stringClass;
	  
	    params[1] = credentialClass!= null? credentialClass:(credentialClass = loadClass("com.sun.symon.base.server.common.ScSecurityCredential"));
	    
	  $method_getHandle_0 = cl1.getMethod("getHandle",params);
	    Class cl2 = serviceFactoryClass!=null ? serviceFactoryClass:(serviceFactoryClass = loadClass("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
	    $method_ping_1 = cl2.getMethod("ping", new Class[0]);
	    Class cl3 = serviceFactoryClass!=null ? serviceFactoryClass : (serviceFactoryClass = loadClass("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
	   // The array is reused for removeSession's single String parameter.
	   params=new Class[1];
	   params[0] = stringClass;
   	    $method_removeSession_2 = cl3.getMethod("removeSession", params);
	    Class cl4 = serviceFactoryClass != null ? serviceFactoryClass : (serviceFactoryClass = loadClass("com.sun.symon.base.mgmtservice.framework.MSRemoteServiceFactory"));
	    $method_setServerPingInterval_3 =cl4.getMethod("setServerPingInterval", new Class[] {
		Integer.TYPE, Integer.TYPE
	    });
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
    public MSBaseFactory$RemoteFactory_Stub() {
	
    }
    
    /**
     * Every remote call in this class goes through the ref supplied here.
     */
    public MSBaseFactory$RemoteFactory_Stub(RemoteRef ref) {
	      super(ref);
    }
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an Error that the
     * NoSuchMethodException handler does not catch, so a missing class makes class initialization
     * fail.
     */
    static Class loadClass(String className)
    {
	try
	{return Class.forName(className);}
	catch (ClassNotFoundException e)
	{
	  throw new NoClassDefFoundError(e.getMessage());
	}
    }  
    public Remote getHandle(String serviceName, ScSecurityCredential scSCred, 
			    String userName, String hostName)
    
	throws SMNoSuchObjectException, RemoteException
    {
	try {
	
	    if (useNewInvoke) {
		// The long literal is the hash that identifies getHandle to the server on the reflective
		// path.
		Object obj = ref.invoke(this, $method_getHandle_0,new Object[] {
		    serviceName, scSCred, userName, hostName
		},-8668998180897817333L);
		     return (Remote) obj;
	    } else {
		// Operation number 0 selects the getHandle entry of operations.
		RemoteCall call = ref.newCall(this, operations, 0, -3260761439673930873L);
		try {
		    // Arguments are written in declaration order, and the receiving side must read them in
		    // that order.
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(serviceName);
		    out.writeObject(scSCred);
		    out.writeObject(userName);
		    out.writeObject(hostName);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",e);
		}
		// This sends the call; the result can be read only after it returns.
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object obj = in.readObject();
		    return ((Remote) obj);
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return",e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",e);
		} finally {
		    // Runs after a successful read or a failed one, so the call is released in either
		    // case.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (SMNoSuchObjectException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException(
			 "undeclared checked exception",e);
	}
    }
    
    public void ping()
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// ping takes no arguments, so null is passed as the argument array.
		Object obj = ref.invoke(this, $method_ping_1, null, 5866401369815527589L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 1, -3260761439673930873L);
		ref.invoke(call);
		ref.done(call);
	    }    
       }catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException(
			 "undeclared checked exception",e);
	}
    }
    
    public void removeSession(String hostName)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object obj = ref.invoke(this, $method_removeSession_2,new Object[] {
		    hostName
		}, 528665140188616162L);
	    } else {
		// Operation number 2 selects removeSession, and the single String is marshalled as an
		// object.
		RemoteCall call = ref.newCall(this, operations, 2, -3260761439673930873L);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject(hostName);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException(
			 "undeclared checked exception",e);
	}
    }
    
    public void setServerPingInterval(int timeout, int interval)
	throws RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The reflective path needs Object arguments, so both ints are boxed.
		Object obj = ref.invoke(this, $method_setServerPingInterval_3,
		    new Object[] {
			new Integer(timeout),
			new Integer(interval)
		    },
		    -832336096291020899L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 3, -3260761439673930873L);
		try {
		    // The legacy path writes the ints as raw primitives; the stream is an ObjectOutput,
		    // which extends DataOutput.
		    DataOutput out  = call.getOutputStream();
		    out.writeInt(timeout);
		    out.writeInt(interval);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments",e );
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception",e);
	}
    }    
}
