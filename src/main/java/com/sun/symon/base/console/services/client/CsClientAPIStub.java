package com.sun.symon.base.console.services.client;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.xobject.XObjectBase;
import com.sun.symon.base.xobject.XRootObject;

/**
 * The console's ".services.client" object. It hands out the client API
 * handle that the login gave the root of the object tree as its
 * "ClientAPIInstance" property.
 */
public class CsClientAPIStub extends XObjectBase
{

   /**
    * An empty constructor to create a new xobject instance during initialization.
   */
   public CsClientAPIStub ()
   {
      super();
   }

   /**
    * Get the client API handle of the console.
    *
    * @return the root's ClientAPIInstance, or null if it has none.
   */
   public SMRawDataRequest getClientAPIInstance ()
   {
      return (SMRawDataRequest)((XRootObject)root()).getProperty("ClientAPIInstance");
   }

} // class CsClientAPIStub
