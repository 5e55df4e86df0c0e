/*
 * Client-side RMI proxy for the remote view service. Each of its thirteen public methods
 * serializes its arguments and sends them through the inherited RemoteRef to the server object;
 * where the method returns a value, it reads that value back and casts it. A static initializer
 * decides once, when the class loads, which of two call protocols every method uses. One is the
 * reflective RemoteRef.invoke(Remote, Method, Object[], long) with cached Method objects; the
 * other is the older newCall/invoke/done sequence, keyed by an index into the operations table.
 * Every method rethrows runtime, remote and the declared application exceptions it catches, and
 * wraps any other checked exception in UnexpectedException.
 */
package com.sun.symon.base.mgmtservice.view;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.view.SMRemoteView;
import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.client.view.SMViewInfo;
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

public final class MvViewService_Stub extends RemoteStub
  implements SMRemoteView, MSBaseServiceInterface, Remote
{
  /**
   * Signature table for the older protocol. The position of each entry is the operation number
   * passed to newCall, so index 4 is getAll() and index 5 is getAll(int). Reordering the entries
   * would send calls to the wrong operation.
   */
  private static final Operation[] operations = { new Operation("void addEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), new Operation("void addViewChangeListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener, int)"), new Operation("void close()"), new Operation("void delete(com.sun.symon.base.client.service.SMDBObjectID, int)"), new Operation("com.sun.symon.base.client.view.SMViewInfo getAll()[]"), new Operation("com.sun.symon.base.client.view.SMViewInfo getAll(int)[]"), new Operation("java.util.Locale getLocale()"), new Operation("com.sun.symon.base.client.view.SMViewData load(com.sun.symon.base.client.service.SMDBObjectID)"), new Operation("com.sun.symon.base.client.view.SMViewData load(java.lang.String, java.lang.String, int)"), new Operation("void removeEventListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener)"), new Operation("void removeViewChangeListener(com.sun.symon.base.client.service.SMDBRemoteChangeListener, int)"), new Operation("com.sun.symon.base.client.service.SMDBObject save(com.sun.symon.base.client.view.SMViewData)"), new Operation("void setLocale(java.util.Locale)") };

  /**
   * Interface hash for the older protocol. Every newCall below passes this same value as a literal
   * rather than reading this field, so a change here must be repeated in each call.
   */
  private static final long interfaceHash = 1024463910064253655L;
  private static final long serialVersionUID = 2L;
  /**
   * Written only by the static initializer and read first by every remote method to choose its
   * path. It is true only when RemoteRef has the four-argument invoke and every Method lookup
   * succeeded.
   */
  private static boolean useNewInvoke;
  /**
   * Method objects handed to RemoteRef.invoke on the reflective path. Some may stay null if a
   * lookup fails, but they are never read once useNewInvoke is false.
   */
  private static Method $method_addEventListener_0;
  private static Method $method_addViewChangeListener_1;
  private static Method $method_close_2;
  private static Method $method_delete_3;
  private static Method $method_getAll_4;
  private static Method $method_getAll_5;
  private static Method $method_getLocale_6;
  private static Method $method_load_7;
  private static Method $method_load_8;
  private static Method $method_removeEventListener_9;
  private static Method $method_removeViewChangeListener_10;
  private static Method $method_save_11;
  private static Method $method_setLocale_12;
  /**
   * Class objects cached by the static initializer. The ternary at each use loads a class through
   * classForName only on first need and reuses the field afterwards.
   */
  static Class remoteRefClass;
  static Class remoteClass;
  static Class methodClass;
  static Class objectArrayClass;
  static Class remoteServiceInterfaceClass;
  static Class changeListenerClass;
  static Class remoteViewClass;
  static Class baseServiceInterfaceClass;
  static Class objectIdClass;
  static Class stringClass;
  static Class viewDataClass;
  static Class localeClass;

  // Uses the reflective invoke protocol when RemoteRef supports it, otherwise falls back to operation-indexed calls.
  static
  {
    // Any NoSuchMethodException selects the older protocol, whether RemoteRef lacks the reflective
    // invoke or an interface lacks one of the thirteen methods.
    try
    {
      Class clazz = remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
      // This lookup only probes for the four-argument invoke overload. Its result is discarded,
      // and if the overload is missing the lookup throws NoSuchMethodException.
      clazz.getMethod("invoke", new Class[]{remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")), Long.TYPE });
      // The flag is set before the interface lookups, so a lookup that fails afterwards still
      // reaches the catch that resets it to false.
      useNewInvoke = true;
      // Each lookup names the interface that declares the method and gives its exact parameter
      // types. This keeps the two getAll and the two load overloads as distinct Method objects.
      $method_addEventListener_0 = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface"))).getMethod("addEventListener", new Class[]{changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener"))});
      $method_addViewChangeListener_1 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("addViewChangeListener", new Class[]{changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener")), Integer.TYPE});
      $method_close_2 = (baseServiceInterfaceClass != null ? baseServiceInterfaceClass : (baseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"))).getMethod("close", new Class[0]);
      $method_delete_3 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("delete", new Class[]{objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID")), Integer.TYPE });
      $method_getAll_4 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("getAll", new Class[0]);
      $method_getAll_5 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("getAll", new Class[]{Integer.TYPE });
      $method_getLocale_6 = (baseServiceInterfaceClass != null ? baseServiceInterfaceClass : (baseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"))).getMethod("getLocale", new Class[0]);
      $method_load_7 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("load", new Class[]{objectIdClass != null ? objectIdClass : (objectIdClass = classForName("com.sun.symon.base.client.service.SMDBObjectID"))});
      $method_load_8 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("load", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), Integer.TYPE });
      $method_removeEventListener_9 = (remoteServiceInterfaceClass != null ? remoteServiceInterfaceClass : (remoteServiceInterfaceClass = classForName("com.sun.symon.base.client.service.SMRemoteServiceInterface"))).getMethod("removeEventListener", new Class[]{changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener"))});
      $method_removeViewChangeListener_10 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("removeViewChangeListener", new Class[]{changeListenerClass != null ? changeListenerClass : (changeListenerClass = classForName("com.sun.symon.base.client.service.SMDBRemoteChangeListener")), Integer.TYPE });
      $method_save_11 = (remoteViewClass != null ? remoteViewClass : (remoteViewClass = classForName("com.sun.symon.base.client.view.SMRemoteView"))).getMethod("save", new Class[]{viewDataClass != null ? viewDataClass : (viewDataClass = classForName("com.sun.symon.base.client.view.SMViewData"))});
      $method_setLocale_12 = (baseServiceInterfaceClass != null ? baseServiceInterfaceClass : (baseServiceInterfaceClass = classForName("com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface"))).getMethod("setLocale", new Class[]{localeClass != null ? localeClass : (localeClass = classForName("java.util.Locale"))});
    }
    catch (NoSuchMethodException e)
    {
      // Method fields assigned before the failure keep their values, but no method reads them once
      // this flag is false.
      useNewInvoke = false;
    }
  }

  /**
   * This constructor leaves the inherited ref unset. Every remote method dereferences ref, so a
   * reference must be in place before any call.
   */
  public MvViewService_Stub()
  {
  }

  /**
   * Stores the reference in the inherited ref field that every remote method sends its call
   * through.
   */
  public MvViewService_Stub(RemoteRef ref)
  {
    super(ref);
  }

  public void addEventListener(SMDBRemoteChangeListener listener)
    throws RemoteException
  {
    try
    {
      // Reflective path: a single call hands the argument array and this method's hash to the
      // reference, which marshals the arguments and waits for the reply.
      if (useNewInvoke)
      {
        Object[] args = { listener };
        this.ref.invoke(this, $method_addEventListener_0, args, -4555083011401411325L);
      }
      else
      {
        // Older path: operation 0 of the operations table is addEventListener. The listener is
        // written to the call's stream, invoke sends it and processes the reply, and done releases
        // the call.
        RemoteCall call = this.ref.newCall(this, operations, 0, 1024463910064253655L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        }
        catch (IOException e)
        {
          // A stream failure while writing arguments becomes MarshalException, which is a
          // RemoteException, so the catch below rethrows it unchanged.
          throw new MarshalException("error marshalling arguments", e);
        }

        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      // RuntimeException is caught first so it passes through unchanged instead of reaching the
      // final catch and being wrapped.
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception the reference reports is not declared by this method, so it is
      // wrapped in UnexpectedException.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void addViewChangeListener(SMDBRemoteChangeListener listener, int value)
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // The int is boxed for the Object[] argument list, while the older path writes it with
        // writeInt. Both paths send the listener first and the int second.
        Object[] args = { listener, new Integer(value) };
        this.ref.invoke(this, $method_addViewChangeListener_1, args, 2124275084567928982L);
      }
      else
      {
        RemoteCall call = this.ref.newCall(this, operations, 1, 1024463910064253655L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
          // Arguments are written in declared order, listener then int, matching the signature at
          // operations index 1.
          out.writeInt(value);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  static Class classForName(String name)
  {
    try
    {
      // Used only by the static initializer to resolve class names.
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class becomes NoClassDefFoundError. That is an Error, so it escapes the
      // initializer's NoSuchMethodException catch and fails class initialization instead of
      // falling back to the older protocol.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void close()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        // close takes no parameters, so null is passed in place of the argument array.
        this.ref.invoke(this, $method_close_2, null, -4742752445160157748L);
      }
      else
      {
        // Operation 2 writes nothing to the stream before invoke, and done releases the call right
        // after.
        RemoteCall call = this.ref.newCall(this, operations, 2, 1024463910064253655L);
        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void delete(SMDBObjectID id, int value)
    throws RemoteException, SMDatabaseException, SMNoSuchObjectException, SMSecurityException
  {
    try
    {
      if (useNewInvoke)
      {
        // The object id comes first and the boxed int second, the same order the older path writes
        // with writeObject and writeInt.
        Object[] args = { id, new Integer(value) };
        this.ref.invoke(this, $method_delete_3, args, 1565863879214234673L);
      }
      else
      {
        // Operation 3 is delete(SMDBObjectID, int) in the operations table.
        RemoteCall call = this.ref.newCall(this, operations, 3, 1024463910064253655L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(id);
          out.writeInt(value);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (SMDatabaseException e)
    {
      // SMDatabaseException and SMSecurityException are caught before Exception, so they reach the
      // caller unchanged rather than wrapped.
      throw e;
    }
    catch (SMSecurityException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public SMViewInfo[] getAll()
    throws RemoteException, SMDatabaseException, SMSecurityException
  {
    try
    {
      if (useNewInvoke)
      {
        Object result = this.ref.invoke(this, $method_getAll_4, null, 7167317490809232798L);
        // The reply is cast to SMViewInfo[]. A reply of any other type throws ClassCastException,
        // which the RuntimeException catch passes through.
        return (SMViewInfo[])result;
      }
      RemoteCall call = this.ref.newCall(this, operations, 4, 1024463910064253655L);
      // invoke sends the call before the input stream is opened to read the returned array.
      this.ref.invoke(call);
      try
      {
        // The reply is read inside try/finally, so done releases the call even when reading or
        // casting fails.
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return (SMViewInfo[])result;
      }
      catch (IOException e)
      {
        // IOException and ClassNotFoundException while reading the return both become
        // UnmarshalException, which the outer RemoteException catch passes through.
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (SMDatabaseException e)
    {
      throw e;
    }
    catch (SMSecurityException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public SMViewInfo[] getAll(int value)
    throws RemoteException, SMDatabaseException, SMSecurityException
  {
    try
    {
      if (useNewInvoke)
      {
        // The int is the only argument, boxed here and written with writeInt on the older path.
        Object[] args = { new Integer(value) };
        Object result = this.ref.invoke(this, $method_getAll_5, args, 3000700432519615426L);
        return (SMViewInfo[])result;
      }
      // Operation 5 is the int overload; index 4 would select the no-argument getAll(), whose
      // signature has no int.
      RemoteCall call = this.ref.newCall(this, operations, 5, 1024463910064253655L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeInt(value);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }

      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return (SMViewInfo[])result;
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // done runs whether the read succeeds or throws.
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (SMDatabaseException e)
    {
      throw e;
    }
    catch (SMSecurityException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public Locale getLocale()
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        Object result = this.ref.invoke(this, $method_getLocale_6, null, 4773309611129888469L);
        // The server's reply is cast to Locale; any other type fails with ClassCastException.
        return (Locale)result;
      }
      // Operation 6 sends no arguments, so invoke follows newCall directly.
      RemoteCall call = this.ref.newCall(this, operations, 6, 1024463910064253655L);
      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return (Locale)result;
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public SMViewData load(SMDBObjectID id)
    throws RemoteException, SMDatabaseException, SMSecurityException
  {
    try
    {
      if (useNewInvoke)
      {
        Object[] args = { id };
        // The reply is cast to SMViewData, the same result type as the three-argument load.
        Object result = this.ref.invoke(this, $method_load_7, args, 3297519642230257046L);
        return (SMViewData)result;
      }
      // Operation 7 is load by object id; operation 8 is the three-argument load below.
      RemoteCall call = this.ref.newCall(this, operations, 7, 1024463910064253655L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(id);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }

      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return (SMViewData)result;
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (SMDatabaseException e)
    {
      throw e;
    }
    catch (SMSecurityException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public SMViewData load(String first, String second, int value)
    throws RemoteException, SMDatabaseException, SMSecurityException
  {
    try
    {
      if (useNewInvoke)
      {
        // Arguments go first, second, then value, which is also the order the older path writes
        // them and the order of the signature at index 8.
        Object[] args = { first, second, new Integer(value) };
        Object result = this.ref.invoke(this, $method_load_8, args, 2816536126502285390L);
        return (SMViewData)result;
      }
      RemoteCall call = this.ref.newCall(this, operations, 8, 1024463910064253655L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(first);
        out.writeObject(second);
        // The int is written last with writeInt, after the two strings written as objects.
        out.writeInt(value);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }

      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return (SMViewData)result;
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // done runs whether the read succeeds or throws.
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (SMDatabaseException e)
    {
      throw e;
    }
    catch (SMSecurityException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeEventListener(SMDBRemoteChangeListener listener)
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        Object[] args = { listener };
        // Same single-listener call shape as addEventListener, with this method's own hash.
        this.ref.invoke(this, $method_removeEventListener_9, args, 718538191371497570L);
      }
      else
      {
        // Operation 9 has the same stream layout as addEventListener's operation 0: one listener
        // object.
        RemoteCall call = this.ref.newCall(this, operations, 9, 1024463910064253655L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void removeViewChangeListener(SMDBRemoteChangeListener listener, int value)
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        Object[] args = { listener, new Integer(value) };
        // Listener first and boxed int second, matching addViewChangeListener's argument layout.
        this.ref.invoke(this, $method_removeViewChangeListener_10, args, -8963247360186216938L);
      }
      else
      {
        // Operation 10 writes the listener and then the int, as operation 1 does.
        RemoteCall call = this.ref.newCall(this, operations, 10, 1024463910064253655L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(listener);
          out.writeInt(value);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public SMDBObject save(SMViewData data)
    throws RemoteException, SMDatabaseException, SMDuplicateException, SMNoSuchObjectException, SMSecurityException, SMStaleDataException
  {
    try
    {
      if (useNewInvoke)
      {
        Object[] args = { data };
        Object result = this.ref.invoke(this, $method_save_11, args, -7090334793093530276L);
        // The server's result is cast to SMDBObject; a different type raises ClassCastException,
        // passed through by the RuntimeException catch.
        return (SMDBObject)result;
      }
      // Operation 11 is save(SMViewData); the view data is the only object on the stream.
      RemoteCall call = this.ref.newCall(this, operations, 11, 1024463910064253655L);
      try
      {
        ObjectOutput out = call.getOutputStream();
        out.writeObject(data);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling arguments", e);
      }

      this.ref.invoke(call);
      try
      {
        ObjectInput in = call.getInputStream();
        Object result = in.readObject();
        return (SMDBObject)result;
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling return", e);
      }
      finally
      {
        // done runs whether the read succeeds or throws.
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (SMDatabaseException e)
    {
      // Only SMDatabaseException and SMSecurityException have their own catches here.
      throw e;
    }
    catch (SMSecurityException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setLocale(Locale locale)
    throws RemoteException
  {
    try
    {
      if (useNewInvoke)
      {
        Object[] args = { locale };
        // setLocale returns nothing, so the result of invoke is not read.
        this.ref.invoke(this, $method_setLocale_12, args, 563794985142013496L);
      }
      else
      {
        // Operation 12 writes the locale as an object and, since nothing is returned, calls done
        // right after invoke.
        RemoteCall call = this.ref.newCall(this, operations, 12, 1024463910064253655L);
        try
        {
          ObjectOutput out = call.getOutputStream();
          out.writeObject(locale);
        }
        catch (IOException e)
        {
          throw new MarshalException("error marshalling arguments", e);
        }

        this.ref.invoke(call);
        this.ref.done(call);
      }
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
}
