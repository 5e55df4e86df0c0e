/*
 * Wraps the remote agent update service that the constructor fetches from the raw data request.
 * getWebServerPort and getAllPolicies pass through to that remote service, turning RemoteException
 * into SMAPIException. close releases the base handle and then the remote service, and finalize
 * calls close when the handle is garbage collected. The database-object methods inherited from
 * SMHandle do nothing here: each one returns null or does no work.
 */
package com.sun.symon.base.client.agentupdate;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMHandle;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Vector;

/**
  * SyMON Agent Update Service
  */

public class CsAgentUpdateService extends SMHandle {

    /**
     * Remote stub for the service; set once in the constructor and set back to null by close, so a
     * null value means the handle is closed.
     */
    private CsAgentUpdateServiceInterface serviceInterface = null;

    private Locale locale = null;


    public CsAgentUpdateService(SMRawDataRequest request)
        throws SMAPIException {
        super(request);

        locale = request.getLocale();

        // Looks the service up by the name "AgentUpdateService" and casts the result to the
        // expected remote interface.
        serviceInterface = (CsAgentUpdateServiceInterface) request.getService("AgentUpdateService",
                                                                              null);

        // Throws if the lookup returns nothing, so a constructed object always starts with a
        // non-null stub.
        if ( serviceInterface == null )
            throw new SMAPIException("stub_ is null-getService failed", new Throwable());

        // Registers the stub with the SMHandle base class, which the base class's own close call
        // then works with.
        setHandle(serviceInterface);

    }


    public void close()
        throws SMAPIException {

        try {
            // Makes close repeatable: a second call, or the call from finalize after an explicit
            // close, returns at once without touching the remote side.
            if (serviceInterface == null)
                return;
            // The base handle is closed before the stub, and the field is cleared only after both
            // calls succeed; a RemoteException leaves the field set, so a later close tries again.
            super.close();
            serviceInterface.close();
            serviceInterface = null;
        }
        catch (RemoteException e) {
            throw new SMAPIException(e);
        }
    }


    // Closes the remote service when the handle is garbage collected.
    public void finalize() {
        try {
            close();
        }
        catch (SMAPIException e) {}
    }



    /*
     * Agent Update related methods.
     */

    public int getWebServerPort() throws SMAPIException {

        // The -1 is always overwritten when the call succeeds, because a failed call throws
        // instead of returning.
        int port = -1;
        try {
            port = serviceInterface.getWebServerPort();
        }  catch (RemoteException e) {
            throw new SMAPIException(e);
        }
        return port;
    }


    public Vector getAllPolicies() throws SMAPIException {

        Vector policies = null;
        try {
            policies = serviceInterface.getAllPolicies();
        }  catch (RemoteException e) {
            throw new SMAPIException(e);
        }
        return policies;
    }

    /*
     * The following methods are not supported by this service.
     */
    public SMDBObject loadObj(SMDBObjectID ID) {
        // nothing to do.
        return null;
    }

    public SMDBObject loadObj(String name) {
        // nothing to do.
        return null;
    }

    public SMDBObject loadObj(SMDBObject obj) {
        // nothing to do.
        return null;
    }

    public SMDBObject loadInfoObj(SMDBObjectID ID) {
      // nothing to do.
        return null;
    }

    public SMDBObject loadInfoObj(SMDBObject obj) {
      // nothing to do.
        return null;
    }

    public SMDBObject[] getAllObjs() {
      // nothing to do.
        return null;
    }

    public SMDBObjectID saveObj(SMDBObject o) {
      // nothing to do.
        return null;
    }

    public SMDBObject saveAsObj(SMDBObject o, String name) {
      // nothing to do.
        return null;
    }

    public void delete(SMDBObjectID id) {
      // nothing to do.
    }
}
