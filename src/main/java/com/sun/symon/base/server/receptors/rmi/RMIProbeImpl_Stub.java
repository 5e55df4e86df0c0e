/*
 * Client-side proxy for RMIProbeInterface: each method sends its arguments over the stub's
 * inherited remote reference ref and returns nothing. A static initializer checks once whether
 * RemoteRef offers the reflective invoke(Remote, Method, Object[], long) form and caches a Method
 * for each interface operation. The result, useNewInvoke, decides for the whole JVM which of two
 * call paths every method takes. On the new path a method passes its Method, boxed arguments and
 * an operation hash to a single invoke. On the old path it opens a RemoteCall by index into
 * operations, writes the arguments itself, then calls invoke and done. Every method rethrows
 * RuntimeException and RemoteException unchanged, and SMAPIException too where its interface
 * method declares it; any other checked exception is wrapped in UnexpectedException.
 */
package com.sun.symon.base.server.receptors.rmi;

import com.sun.symon.base.client.SMAPIException;

import java.io.IOException;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMIProbeImpl_Stub
    extends RemoteStub
    implements RMIProbeInterface, Remote 
{
    /**
     * Operation table for the old path: the array index is the operation number given to newCall.
     * The order here, and the indices written into each method, must therefore line up with the
     * remote side's numbering. For example the four-argument connectWithErr is index 3 and the
     * five-argument one is index 4, although the methods below appear in the opposite order.
     */
    private static final Operation[] operations = {
	new Operation("void close()"),
	new Operation("void closeImmediate()"),
	new Operation("void connect(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)"),
	new Operation("void connectWithErr(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)"),
	new Operation("void connectWithErr(java.lang.String, int, java.lang.String, com.sun.symon.base.server.receptors.rmi.RMIProbeListener, com.sun.symon.base.server.receptors.rmi.RMIProbeListener)"),
	new Operation("void readLines(int)"),
	new Operation("void setEndOfStream(java.lang.String)"),
	new Operation("void setTimeOut(int)"),
	new Operation("void startReader()"),
	new Operation("void stopReader()"),
	new Operation("void write2probe(java.lang.String)")
    };
    
    /**
     * Sent with every old-path newCall so the remote side can check that the call comes from a
     * stub of the same interface; the new path does not use it.
     */
    private static final long interfaceHash = -892048219871768059L;
    /**
     * Fixes the version of the stub's serialized form, since RemoteStub is Serializable.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Written only by the static initializer and read by every method to choose the call path.
     * True means the reflective invoke exists and every Method field below was found.
     */
    private static boolean useNewInvoke;
    /**
     * Per-operation Method objects passed to ref.invoke on the new path; when useNewInvoke is
     * false some may be set and others null, and none is read.
     */
    private static java.lang.reflect.Method $method_close_0;
    private static java.lang.reflect.Method $method_closeImmediate_1;
    private static java.lang.reflect.Method $method_connect_2;
    private static java.lang.reflect.Method $method_connectWithErr_3;
    private static java.lang.reflect.Method $method_connectWithErr_4;
    private static java.lang.reflect.Method $method_readLines_5;
    private static java.lang.reflect.Method $method_setEndOfStream_6;
    private static java.lang.reflect.Method $method_setTimeOut_7;
    private static java.lang.reflect.Method $method_startReader_8;
    private static java.lang.reflect.Method $method_stopReader_9;
    private static java.lang.reflect.Method $method_write2probe_10;
    /**
     * Class objects cached lazily by the ternaries in the static initializer: each is loaded
     * through class$ the first time it is needed and reused afterwards. For example, String is
     * looked up once but referenced many times.
     */
    static Class class$java$rmi$server$RemoteRef;
    static Class class$java$rmi$Remote;
    static Class class$java$lang$reflect$Method;
    static Class array$Ljava$lang$Object;
    static Class class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface;
    static Class class$java$lang$String;
    static Class class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener;
    
    static {
	// One try covers both the RemoteRef check and every interface lookup, so a
	// NoSuchMethodException from either sends all methods down the old path.
	try {
	    // the (Remote, Method, Object[], long) invoke form decides between the new and the old call protocol
	    Class localClass = ((class$java$rmi$server$RemoteRef == null) ? 
		(class$java$rmi$server$RemoteRef =
		 class$("java.rmi.server.RemoteRef")) :
		class$java$rmi$server$RemoteRef);
	    Class[] arrayOfClass = new Class[4];
	    arrayOfClass[0] = ((class$java$rmi$Remote == null) ? 
		(class$java$rmi$Remote = class$("java.rmi.Remote")) :
		class$java$rmi$Remote);
	    arrayOfClass[1] = ((class$java$lang$reflect$Method == null) ? 
		(class$java$lang$reflect$Method = 
		 class$("java.lang.reflect.Method")) :
		class$java$lang$reflect$Method);
	    arrayOfClass[2] = ((array$Ljava$lang$Object == null) ? 
		(array$Ljava$lang$Object = class$("[Ljava.lang.Object;")) :
		array$Ljava$lang$Object);
	    // The fourth parameter is the primitive long, so Long.TYPE is required; Long.class would
	    // describe a different signature and the lookup would fail.
	    arrayOfClass[3] = Long.TYPE;
	    // Only whether this lookup throws matters; the returned Method is discarded.
	    localClass.getMethod("invoke", arrayOfClass);
	    // Set before the interface lookups; if any of them then throws NoSuchMethodException, the
	    // catch resets it to false.
	    useNewInvoke = true;
	    // Each lookup names an interface method with its exact parameter types, and primitive int
	    // parameters need Integer.TYPE; for example, connect is found as (String, int, String,
	    // RMIProbeListener).
	    $method_close_0 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("close");$method_closeImmediate_1 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("closeImmediate");$method_connect_2 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("connect", new Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, Integer.TYPE, (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener });
	    
	    // Same parameter types as connect; only the method name tells the two lookups apart.
	    $method_connectWithErr_3 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("connectWithErr", new Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, Integer.TYPE, (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener });
	    
	    // Differs from the lookup above only by the second RMIProbeListener in the type list,
	    // which is what makes getMethod pick the five-argument connectWithErr.
	    $method_connectWithErr_4 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("connectWithErr", new Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, Integer.TYPE, (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener, (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeListener")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeListener });
	    
	    $method_readLines_5 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("readLines", new Class[] { Integer.TYPE });
	    
	    $method_setEndOfStream_6 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("setEndOfStream", new Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
	    
	    $method_setTimeOut_7 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("setTimeOut", new Class[] { Integer.TYPE });
	    
	    $method_startReader_8 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("startReader");$method_stopReader_9 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("stopReader");$method_write2probe_10 = ((class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface == null) ? (class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface = class$("com.sun.symon.base.server.receptors.rmi.RMIProbeInterface")) : class$com$sun$symon$base$server$receptors$rmi$RMIProbeInterface).getMethod("write2probe", new Class[] { (class$java$lang$String == null) ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String });
	}
	catch (NoSuchMethodException localNoSuchMethodException)
	{
	    // From here on, methods rely only on operations and interfaceHash.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Creates a stub with no remote reference. Every method dereferences ref, so this form only
     * works once ref has been filled in, as RemoteObject's deserialization does.
     */
    public RMIProbeImpl_Stub()
    {
    }
    
    /**
     * Binds the stub to the given reference, which carries every call made through this stub.
     */
    public RMIProbeImpl_Stub(RemoteRef paramRemoteRef)
    {
	super(paramRemoteRef);
    }
    
    /**
     * Loads a class by name for the lazy caches.
     */
    static Class class$(String paramString)
    {
	try
	{
	    return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) 
	{
	    // NoClassDefFoundError is an Error, which the static initializer's catch does not handle.
	    // A missing class therefore fails initialization of this stub instead of selecting the old
	    // path.
	    throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
	}
    }
    
    /**
     * Takes no arguments, so the new path passes null for the argument array and the old path
     * writes nothing between newCall and invoke.
     */
    public void close()
	throws RemoteException, SMAPIException
    {
	try
	{
	    if (useNewInvoke)
	    {
		// The long literal is this operation's hash, which identifies the method to the remote
		// side. Each method has its own hash, and the hashes must not be swapped between methods.
		ref.invoke(this, $method_close_0, null, -4742752445160157748L);
	    }
	    else
	    {
		// Index 0 is void close() in operations.
		RemoteCall localRemoteCall = ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(localRemoteCall);
		// done lets the reference release or reuse the call's connection after invoke has returned
		// normally.
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    // Caught before the generic Exception clause so that unchecked exceptions are not wrapped
	    // as UnexpectedException.
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    // Reached only by checked exceptions that close does not declare, such as one surfacing
	    // from ref.invoke. They are wrapped so that the method's throws clause still holds.
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Same shape as close, with operation index 1 and its own hash.
     */
    public void closeImmediate()
	throws RemoteException, SMAPIException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_closeImmediate_1, null, -8987934474681130774L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 1, interfaceHash);
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends host, port, output string and listener in the declared order.
     */
    public void connect(String paramString1, int paramInt, String paramString2, RMIProbeListener paramRMIProbeListener)
	throws RemoteException, SMAPIException
    {
	try
	{
	    if (useNewInvoke)
	    {
		// The int is boxed into an Integer because the argument array holds objects only.
		ref.invoke(this, $method_connect_2, new Object[] { paramString1, new Integer(paramInt), paramString2, paramRMIProbeListener }, 3935899966730604901L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 2, interfaceHash);
		try
		{
		    // Arguments must be written in parameter order, and the int with writeInt rather than
		    // writeObject, because the remote side reads them back in that order and form. For
		    // example, connect("h", 5, "s", l) writes an object, int 5, an object, then an object.
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(paramString1);
		    localObjectOutput.writeInt(paramInt);
		    localObjectOutput.writeObject(paramString2);
		    localObjectOutput.writeObject(paramRMIProbeListener);
		}
		catch (IOException localIOException)
		{
		    // Stream failures while writing become MarshalException, a RemoteException, so the
		    // catch below rethrows it unchanged.
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Five-argument connectWithErr, operation index 4: it writes the same three leading values as
     * connect, then both listeners, first and then second.
     */
    public void connectWithErr(String paramString1, int paramInt, String paramString2, RMIProbeListener paramRMIProbeListener1, RMIProbeListener paramRMIProbeListener2)
	throws RemoteException, SMAPIException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_connectWithErr_4, new Object[] { paramString1, new Integer(paramInt), paramString2, paramRMIProbeListener1, paramRMIProbeListener2 }, -8736507419117516194L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 4, interfaceHash);
		try
		{
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(paramString1);
		    localObjectOutput.writeInt(paramInt);
		    localObjectOutput.writeObject(paramString2);
		    localObjectOutput.writeObject(paramRMIProbeListener1);
		    localObjectOutput.writeObject(paramRMIProbeListener2);
		}
		catch (IOException localIOException)
		{
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Four-argument connectWithErr, operation index 3. It marshals exactly like connect but under
     * a different index and hash, so a different remote method runs.
     */
    public void connectWithErr(String paramString1, int paramInt, String paramString2, RMIProbeListener paramRMIProbeListener)
	throws RemoteException, SMAPIException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_connectWithErr_3, new Object[] { paramString1, new Integer(paramInt), paramString2, paramRMIProbeListener }, -4625135239324192535L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 3, interfaceHash);
		try
		{
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(paramString1);
		    localObjectOutput.writeInt(paramInt);
		    localObjectOutput.writeObject(paramString2);
		    localObjectOutput.writeObject(paramRMIProbeListener);
		}
		catch (IOException localIOException)
		{
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends one int under operation index 5; for example, readLines(10) writes only writeInt(10)
     * on the old path.
     */
    public void readLines(int paramInt)
	throws SMAPIException, RemoteException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_readLines_5, new Object[] { new Integer(paramInt) }, 2817864403520784892L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 5, interfaceHash);
		try
		{
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeInt(paramInt);
		}
		catch (IOException localIOException)
		{
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends one string under operation index 6.
     */
    public void setEndOfStream(String paramString)
	throws RemoteException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_setEndOfStream_6, new Object[] { paramString }, 655370581755934379L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 6, interfaceHash);
		try
		{
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(paramString);
		}
		catch (IOException localIOException)
		{
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (Exception localException)
	{
	    // There is no SMAPIException catch here because the interface method does not declare it.
	    // An SMAPIException reaching this method is therefore wrapped here rather than rethrown.
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Marshals its single int the same way as readLines, under operation index 7.
     */
    public void setTimeOut(int paramInt)
	throws SMAPIException, RemoteException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_setTimeOut_7, new Object[] { new Integer(paramInt) }, -6319489456378049152L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 7, interfaceHash);
		try
		{
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeInt(paramInt);
		}
		catch (IOException localIOException)
		{
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * No arguments, like close; operation index 8.
     */
    public void startReader()
	throws SMAPIException, RemoteException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_startReader_8, null, 712298698705228963L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 8, interfaceHash);
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * No arguments, like close; operation index 9.
     */
    public void stopReader()
	throws SMAPIException, RemoteException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_stopReader_9, null, 3054254138611196600L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 9, interfaceHash);
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
    
    /**
     * Sends one string under operation index 10, the last entry of operations.
     */
    public void write2probe(String paramString)
	throws SMAPIException, RemoteException
    {
	try
	{
	    if (useNewInvoke)
	    {
		ref.invoke(this, $method_write2probe_10, new Object[] { paramString }, -4066826165474402880L);
	    }
	    else
	    {
		RemoteCall localRemoteCall = ref.newCall(this, operations, 10, interfaceHash);
		try
		{
		    ObjectOutput localObjectOutput = localRemoteCall.getOutputStream();
		    localObjectOutput.writeObject(paramString);
		}
		catch (IOException localIOException)
		{
		    throw new MarshalException("error marshalling arguments", localIOException);
		}
		ref.invoke(localRemoteCall);
		ref.done(localRemoteCall);
		
	    }
	    
	}
	catch (RuntimeException localRuntimeException)
	{
	    throw localRuntimeException;
	}
	catch (RemoteException localRemoteException)
	{
	    throw localRemoteException;
	}
	catch (SMAPIException localSMAPIException)
	{
	    throw localSMAPIException;
	}
	catch (Exception localException)
	{
	    throw new UnexpectedException("undeclared checked exception", localException);
	}
    }
}
