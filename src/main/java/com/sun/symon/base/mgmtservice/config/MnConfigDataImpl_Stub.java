/*
 * Client-side proxy for the remote config data service: each method forwards its call through the
 * RemoteRef to the server object, where MnConfigDataImpl_Skel dispatches it. The static
 * initializer checks whether RemoteRef has invoke(Remote, Method, Object[], long); if so,
 * useNewInvoke is set and every method calls it with a reflected Method and that method's hash.
 * Otherwise each method uses the newCall, invoke, done sequence with an operation index and
 * interfaceHash, marshalling arguments and reading results itself. In every method
 * RuntimeException and RemoteException pass through unchanged and other checked exceptions are
 * wrapped in UnexpectedException; getPlatformNames also passes SMAPIException through.
 */
package com.sun.symon.base.mgmtservice.config;

public final class MnConfigDataImpl_Stub
    extends java.rmi.server.RemoteStub
    implements com.sun.symon.base.client.config.SMRemoteConfigData, com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface, java.rmi.Remote
{
    /**
     * The index of each entry is what newCall sends as the operation number, so this order must
     * match the skeleton's array.
     */
    private static final java.rmi.server.Operation[] operations = 
    {
        new java.rmi.server.Operation("void close()"),
        new java.rmi.server.Operation("java.util.Locale getLocale()"),
        new java.rmi.server.Operation("java.lang.String getOperatingSystems()[]"),
        new java.rmi.server.Operation("com.sun.symon.base.client.config.SMPlatformName getPlatformNames()[]"),
        new java.rmi.server.Operation("void setLocale(java.util.Locale)")
    };
    
    /**
     * Sent with every index-based call; the skeleton rejects calls whose hash differs.
     */
    private static final long interfaceHash = 6189316643612659384L;

    /**
     * Fixed so the serialized form of the stub keeps the same version number.
     */
    private static final long serialVersionUID = 2L;

    // constructors
    public MnConfigDataImpl_Stub() {
        super();
    }
    /**
     * ref is the remote reference through which every method below sends its call.
     */
    public MnConfigDataImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    // methods
    public void close() 
        throws java.rmi.RemoteException
    {
        try {
            if (useNewInvoke) {
                // The hash passed here must equal the one the skeleton maps to op 0, or the server
                // throws UnmarshalException.
                ref.invoke(this, methodClose, null, -4742752445160157748L);
            } else {
                // Older protocol: newCall builds the call for operation 0, invoke sends it, and
                // done releases the call once the reply is handled.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
                ref.invoke(call);
                ref.done(call);
            }
        } catch (java.lang.RuntimeException e) {
            // The catches run in this order so RuntimeException and RemoteException are not
            // wrapped by the final Exception catch, which converts anything else because close
            // declares only RemoteException.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public java.util.Locale getLocale() 
        throws java.rmi.RemoteException
    {
        try {
            if (useNewInvoke) {
                // The reflective invoke already returns the unmarshalled result, so only a cast is
                // needed.
                Object $result = ref.invoke(this, methodGetLocale, null, 4773309611129888469L);
                return ((java.util.Locale) $result);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
                ref.invoke(call);
                java.util.Locale $result;
                try
                {
                    // The return value is read from the call after invoke; done runs in finally so
                    // the call is released even when reading fails.
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.util.Locale) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    // UnmarshalException is itself a RemoteException, so it passes through the
                    // outer catch unchanged.
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public java.lang.String[] getOperatingSystems() 
        throws java.rmi.RemoteException
    {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, methodGetOperatingSystems, null, -7330635546310114068L);
                return ((java.lang.String[]) $result);
            } else {
                // Index 2 is getOperatingSystems in the operations array.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
                ref.invoke(call);
                java.lang.String[] $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (java.lang.String[]) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public com.sun.symon.base.client.config.SMPlatformName[] getPlatformNames() 
        throws com.sun.symon.base.client.SMAPIException, java.rmi.RemoteException
    {
        try {
            if (useNewInvoke) {
                Object $result = ref.invoke(this, methodGetPlatformNames, null, 6024623060036951924L);
                return ((com.sun.symon.base.client.config.SMPlatformName[]) $result);
            } else {
                // Index 3 is getPlatformNames in the operations array.
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
                ref.invoke(call);
                com.sun.symon.base.client.config.SMPlatformName[] $result;
                try
                {
                    java.io.ObjectInput in = call.getInputStream();
                    $result = (com.sun.symon.base.client.config.SMPlatformName[]) in.readObject();
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                catch (java.lang.ClassNotFoundException ex)
                {
                    throw new java.rmi.UnmarshalException("error unmarshalling return", ex);
                }
                finally
                {
                    ref.done(call);
                }
                return $result;
            }
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (com.sun.symon.base.client.SMAPIException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void setLocale(java.util.Locale param_Locale_1) 
        throws java.rmi.RemoteException
    {
        try {
            if (useNewInvoke) {
                // The single Locale argument travels in the Object array passed to invoke.
                ref.invoke(this, methodSetLocale, new java.lang.Object[] {param_Locale_1}, 563794985142013496L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
                try
                {
                    // The argument is written before invoke sends the call; a write failure is
                    // reported as MarshalException, not UnmarshalException.
                    java.io.ObjectOutput out = call.getOutputStream();
                    out.writeObject(param_Locale_1);
                }
                catch (java.io.IOException ex)
                {
                    throw new java.rmi.MarshalException("error marshalling arguments", ex);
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
    /**
     * Set only when the static initializer finds the reflective invoke and all five Method
     * objects; stays false otherwise.
     */
    private static boolean useNewInvoke;
    /**
     * Reflected interface methods passed to ref.invoke; they stay null when useNewInvoke is false
     * and are then never used.
     */
    private static java.lang.reflect.Method methodClose;
    private static java.lang.reflect.Method methodGetLocale;
    private static java.lang.reflect.Method methodGetOperatingSystems;
    private static java.lang.reflect.Method methodGetPlatformNames;
    private static java.lang.reflect.Method methodSetLocale;
    /**
     * Class objects cached by the static initializer; each is loaded only when its field is still
     * null.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class serviceInterfaceClass;
    static java.lang.Class configDataClass;
    static java.lang.Class localeClass;
    static {
        try {
            java.lang.Class c;
            if (remoteRefClass == null) {
                c = remoteRefClass = classForName("java.rmi.server.RemoteRef");
            } else {
                c = remoteRefClass;
            }
            java.lang.Class cl[] = new java.lang.Class[4];
            if (remoteClass == null) {
                cl[0] = remoteClass = classForName("java.rmi.Remote");
            } else {
                cl[0] = remoteClass;
            }
            if (methodClass == null) {
                cl[1] = methodClass = classForName("java.lang.reflect.Method");
            } else {
                cl[1] = methodClass;
            }
            if (objectArrayClass == null) {
                cl[2] = objectArrayClass = classForName("[Ljava.lang.Object;");
            } else {
                cl[2] = objectArrayClass;
            }
            cl[3] = Long.TYPE;
            // getMethod throws NoSuchMethodException when RemoteRef lacks the four-argument
            // invoke, which skips to the catch and leaves useNewInvoke false.
            c.getMethod("invoke", cl);
            useNewInvoke = true;
            if (serviceInterfaceClass == null) {
                c = serviceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface");
            } else {
                c = serviceInterfaceClass;
            }
            // close, getLocale and setLocale are looked up on MSBaseServiceInterface, while
            // getOperatingSystems and getPlatformNames are looked up on SMRemoteConfigData.
            methodClose = c.getMethod("close", new java.lang.Class[] {});
            if (serviceInterfaceClass == null) {
                c = serviceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface");
            } else {
                c = serviceInterfaceClass;
            }
            methodGetLocale = c.getMethod("getLocale", new java.lang.Class[] {});
            if (configDataClass == null) {
                c = configDataClass = classForName("com.sun.symon.base.client.config.SMRemoteConfigData");
            } else {
                c = configDataClass;
            }
            methodGetOperatingSystems = c.getMethod("getOperatingSystems", new java.lang.Class[] {});
            if (configDataClass == null) {
                c = configDataClass = classForName("com.sun.symon.base.client.config.SMRemoteConfigData");
            } else {
                c = configDataClass;
            }
            methodGetPlatformNames = c.getMethod("getPlatformNames", new java.lang.Class[] {});
            if (serviceInterfaceClass == null) {
                c = serviceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface");
            } else {
                c = serviceInterfaceClass;
            }
            // The Locale class is loaded inline here to build the single parameter type of
            // setLocale.
            methodSetLocale = c.getMethod("setLocale", new java.lang.Class[] {localeClass == null ? (localeClass = classForName("java.util.Locale")) : localeClass});
        } catch (java.lang.NoSuchMethodException e) {
            // Any missing method, whether the new invoke or one of the five interface methods,
            // makes the stub fall back to the index-based protocol.
            useNewInvoke = false;
        }
    }
    
    /**
     * A missing class becomes NoClassDefFoundError; as an Error it escapes the
     * NoSuchMethodException catch and makes stub class initialization fail.
     */
    static java.lang.Class classForName(java.lang.String s) {
        try {
            return java.lang.Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
}
