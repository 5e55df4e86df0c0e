/*
 * Client-side RMI proxy for the agent update service, forwarding each of its seven remote methods
 * to the server through the inherited RemoteRef. Two static blocks first resolve the needed
 * classes by name, then the reflective Method objects, and set useNewInvoke if RemoteRef offers
 * the four-argument invoke. Each method then either calls that invoke with its Method and a fixed
 * hash, or falls back to the newCall, invoke, done sequence, which indexes the operations table,
 * sends interfaceHash, and writes arguments and reads the result itself. Exceptions are narrowed
 * so callers see only runtime, remote or declared service exceptions.
 */
package com.sun.symon.base.mgmtservice.agentupdate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Locale;

/**
 * Implementing both service interfaces and Remote lets a client hold this stub as either interface
 * type while every call still goes over RMI.
 */
public final class MsAgentUpdateServiceImpl_Stub extends RemoteStub implements com.sun.symon.base.client.agentupdate.CsAgentUpdateServiceInterface, com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface, Remote {
    private static final long serialVersionUID = 2L;
    
    /**
     * Decides, once per class load, which of the two calling paths every method takes.
     */
    private static boolean useNewInvoke;
    /**
     * These Method fields are filled only by the second static block, and they are read only when
     * useNewInvoke is true, so a null left by a failed lookup is never used.
     */
    private static java.lang.reflect.Method $method_addEventListener_0;
    private static java.lang.reflect.Method $method_close_1;
    private static java.lang.reflect.Method $method_getAllPolicies_2;
    private static java.lang.reflect.Method $method_getLocale_3;
    private static java.lang.reflect.Method $method_getWebServerPort_4;
    private static java.lang.reflect.Method $method_removeEventListener_5;
    private static java.lang.reflect.Method $method_setLocale_6;

    static java.lang.Class<?> remoteRefClass;
    static java.lang.Class<?> remoteClass;
    static java.lang.Class<?> methodClass;
    static java.lang.Class<?> objectArrayClass;
    static java.lang.Class<?> smRemoteServiceInterfaceClass;
    static java.lang.Class<?> smDbRemoteChangeListenerClass;
    static java.lang.Class<?> msBaseServiceInterfaceClass;
    static java.lang.Class<?> csAgentUpdateServiceInterfaceClass;
    static java.lang.Class<?> localeClass;
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, an Error that a static
     * initializer may throw, so a missing interface class stops the stub from loading at all.
     */
    static java.lang.Class<?> classForName(java.lang.String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch(ClassNotFoundException e) {
	    throw(new NoClassDefFoundError(e.getMessage()));
	}
    }
    
    // Class lookups must run before the method lookups below.
    static {
	remoteRefClass = classForName("java.rmi.server.RemoteRef");
	remoteClass = classForName("java.rmi.Remote");
	methodClass = classForName("java.lang.reflect.Method");
	// This is the JVM binary name for Object[], needed because the invoke probe below must match
	// its parameter types exactly.
	objectArrayClass = classForName("[Ljava.lang.Object;");
	smRemoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface");
	smDbRemoteChangeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener");
	msBaseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface");
	csAgentUpdateServiceInterfaceClass = classForName("com.sun.symon.base.client.agentupdate.CsAgentUpdateServiceInterface");
	localeClass = classForName("java.util.Locale");
    }
    
    static {
	try {
	    Class<?> cl;
	    (cl = remoteRefClass).getMethod("invoke", new java.lang.Class[]{remoteClass, methodClass, objectArrayClass, java.lang.Long.TYPE});
	    useNewInvoke = true;
	    // A single cl variable is reused, and each method is looked up on the interface that
	    // declares it, since getMethod must find the exact declared signature.
	    cl = smRemoteServiceInterfaceClass;
	    $method_addEventListener_0 = cl.getMethod("addEventListener", smDbRemoteChangeListenerClass);
	    cl = msBaseServiceInterfaceClass;
	    $method_close_1 = cl.getMethod("close", new java.lang.Class[]{});
	    cl = csAgentUpdateServiceInterfaceClass;
	    $method_getAllPolicies_2 = cl.getMethod("getAllPolicies", new java.lang.Class[]{});
	    cl = msBaseServiceInterfaceClass;
	    $method_getLocale_3 = cl.getMethod("getLocale", new java.lang.Class[]{});
	    cl = csAgentUpdateServiceInterfaceClass;
	    $method_getWebServerPort_4 = cl.getMethod("getWebServerPort", new java.lang.Class[]{});
	    cl = smRemoteServiceInterfaceClass;
	    $method_removeEventListener_5 = cl.getMethod("removeEventListener", smDbRemoteChangeListenerClass);
	    cl = msBaseServiceInterfaceClass;
	    $method_setLocale_6 = cl.getMethod("setLocale", localeClass);
	}
	catch(NoSuchMethodException e) {
	    // The flag is reset here even if it was already set, so a lookup that fails partway, for
	    // example at setLocale after invoke was found, still sends every method down the older
	    // path.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Constructor.
     */
    public MsAgentUpdateServiceImpl_Stub() {
        super();
    }

    /**
     * Constructor.
     */
    public MsAgentUpdateServiceImpl_Stub(final RemoteRef newRef) {
        // Every call in this stub goes through the given RemoteRef, which RemoteObject keeps in
        // the inherited ref field.
        super(newRef);
    }

    /**
     * Adds a listener on the remote object to listen for
     * change events sent to the given remote listener.
     *
     * @param     newClient           remote change listener
     * @exception RemoteException
     *
     */
    public void addEventListener(final SMDBRemoteChangeListener newClient) throws java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                // The argument array must follow the parameter order of the Method, here just the
                // listener.
                ref.invoke(this, $method_addEventListener_0, new java.lang.Object[] {newClient}, -4555083011401411325L);
	    } else {
                // Operation number 0 must match the position of this method's signature in the
                // operations array.
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                try {
                    final ObjectOutput oos = call.getOutputStream();
                    // Arguments are written before ref.invoke(call) because invoke sends the call,
                    // and a write failure becomes MarshalException so the caller sees a
                    // RemoteException.
                    oos.writeObject(newClient);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                
                ref.invoke(call);
                ref.done(call);
	    }
        } catch (RuntimeException e) {
            // RuntimeException and RemoteException are rethrown unchanged, and they are caught
            // before Exception so they are never wrapped; any other checked exception becomes
            // UnexpectedException.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Closes this service on the remote side.
     *
     * @exception RemoteException
     *
     */
    public void close() throws java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                // close takes no parameters, so null is passed in place of an argument array.
                ref.invoke(this, $method_close_1, null, -4742752445160157748L);
	    } else {
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                ref.invoke(call);
                ref.done(call);
	    }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Gets all agent update policies.
     *
     * @return a Vector of agent update policies.
     * @exception SMAPIException when there is application-specific information
     * explaining an error which has occured.
     * @exception RemoteException if there is a remote communication error.
     */
    public java.util.Vector getAllPolicies() throws SMAPIException, java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                // The reply comes back as Object and is cast to Vector; a reply of another type
                // would throw ClassCastException, which passes through unwrapped as a
                // RuntimeException.
                return (java.util.Vector) ref.invoke(this, $method_getAllPolicies_2, null, -3427691903067960358L);
	    } else {
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(call);
                try {
                    final ObjectInput ois =
                        call.getInputStream();
                    // readObject may need to load classes for the Vector's elements, so
                    // ClassNotFoundException is caught as well as IOException, and both become
                    // UnmarshalException.
                    return(java.util.Vector) ois.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    // Calling done in finally releases the call even when reading the result
                    // fails.
                    ref.done(call);
                }
	    }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SMAPIException e) {
            // SMAPIException is rethrown as itself, so service errors reach the caller with their
            // type intact rather than as UnexpectedException.
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Gets the current locale.
     *
     * @return the locale.
     * @exception RemoteException if there is a remote communication error.
     */
    public Locale getLocale() throws java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                return (java.util.Locale) ref.invoke(this, $method_getLocale_3, null, 4773309611129888469L);
	    } else {
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ref.invoke(call);
                try {
                    final ObjectInput ois =
                        call.getInputStream();
                    return(java.util.Locale) ois.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                }
                catch (ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
	    }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Gets the web server port.
     *
     * @return the port number.
     * @exception SMAPIException when there is application-specific information
     * explaining an error which has occured.
     * @exception RemoteException if there is a remote communication error.
     */
    public int getWebServerPort() throws SMAPIException, java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                // On this path the int result comes back boxed as an Integer and is unboxed with
                // intValue.
                return ((java.lang.Integer) ref.invoke(this, $method_getWebServerPort_4, null, -8484360255007017727L)).intValue();
	    } else {
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                ref.invoke(call);
                try {
                    // On the older path the port is read as a raw int, and no class loading is
                    // involved, so only IOException needs handling.
                    return call.getInputStream().readInt();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
                } finally {
                    ref.done(call);
                }
	    }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (SMAPIException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Removes a listener on the remote object from listening for change events.
     *
     * @param     newClient           remote change listener
     * @exception RemoteException
     *
     */
    public void removeEventListener(final SMDBRemoteChangeListener newClient) throws java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                // This mirrors addEventListener with operation number 5, so a listener must be
                // serializable for the removal to reach the server.
                ref.invoke(this, $method_removeEventListener_5, new java.lang.Object[] {newClient}, 718538191371497570L);
	    } else {
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
                try {
                    final ObjectOutput oos = call.getOutputStream();
                    oos.writeObject(newClient);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                
                ref.invoke(call);
                ref.done(call);
	    }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sets the locale on the remote service.
     *
     * @param newParam the locale to use.
     * @exception RemoteException if there is a remote communication error.
     */
    public void setLocale(final java.util.Locale newParam) throws java.rmi.RemoteException  {
        try {
            if (useNewInvoke) {
                ref.invoke(this, $method_setLocale_6, new java.lang.Object[] {newParam}, 563794985142013496L);
	    } else {
                final java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
                try {
                    final ObjectOutput oos = call.getOutputStream();
                    // The Locale is serialized as it is, and a null locale is written as a null
                    // reference.
                    oos.writeObject(newParam);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling arguments", e);
                }
                
                ref.invoke(call);
                ref.done(call);
	    }
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The operations array.
     */
    private static final Operation[] operations = {
        new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
        new Operation("void close()"),
        new Operation("java.util.Vector getAllPolicies()"),
        new Operation("java.util.Locale getLocale()"),
        new Operation("int getWebServerPort()"),
        new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"),
        new Operation("void setLocale(java.util.Locale)")
    };

    /**
     * Interface hash.
     */
    private static final long interfaceHash = 3948919472819027690L;

}
