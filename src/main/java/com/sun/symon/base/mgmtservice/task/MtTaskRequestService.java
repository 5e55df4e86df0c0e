/*
 * Serves task-request operations to remote clients, one session per object. Each call checks the
 * session's access with checkAccess and then forwards to the shared request controller, or for
 * getAll to the database accessor. The collaborators are static and fetched once when the class
 * initialises. The constructor registers the session's credential with the controller, and
 * listeners added through this object are keyed by it so cleanup can drop them together. save
 * stamps new requests with the session user before checking access.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.log.SMRemoteLogReader;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMRemoteTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSLogReader;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.RemoteException;

public class MtTaskRequestService extends MSBaseService implements  SMRemoteTaskRequest, MtTaskConstants {

    private ScSecurityCredential security;
    private String serverHost;
    static MSSecurity sService;
    static MtTaskRequestController controller;
    static MSLogPrintWriter logWriter;
    static MSLogPrintWriter errorWriter;
    static MtTaskRequestDBAccess dbAccess;

    /**
     * Logged and then thrown when the security service can't be obtained; this fails class
     * initialisation, so no session object can be built.
     */
    static final String SECURITY_NOT_AVAILABLE = "Security service is not available." +
            "Task Service is unusable";

    static {
        // errorWriter is fetched first so that it is already set when the catch needs it.
        try {
            errorWriter = MSLogPrintWriter.getErrorWriter();
            sService = MSSecurity.getInstance();
            controller = MtTaskRequestController.getTaskRequestController();
            logWriter = controller.getRequestLogWriter();
            dbAccess = MtTaskRequestDBAccess.getInstance();
        } catch (SMSecurityException e) {
            errorWriter.println(SECURITY_NOT_AVAILABLE);
            throw new RuntimeException(SECURITY_NOT_AVAILABLE);
        }
    }

    public MtTaskRequestService(ScSecurityCredential s, String r) throws RemoteException {
        super("Task_TaskRequest", s, r);
        serverHost=r;
        security = s;
        // Registers the session credential with the controller before any remote call on this
        // object is served.
        controller.addUser(security);
    }

    public  void addEventListener(SMDBRemoteChangeListener listener)
            throws RemoteException {
        // The service object itself is passed so the controller can group listeners by session.
        controller.addTaskRequestListener(this, listener);
    }

    /**
     * Removes the listeners this session added, using the same key as addEventListener.
     */
    public void cleanup() {
        controller.removeSessionListeners(this);
    }

    public void delete(SMDBObjectID id)
            throws RemoteException, SMSecurityException, SMDatabaseException {
        checkAccess("delete", id);
        controller.deleteRequest(id);
    }

    public SMTaskRequestInfo[] getAll()
            throws RemoteException,	SMDatabaseException, SMSecurityException {
        // Access is checked without an object ID because the call covers all requests.
        checkAccess("getAll");
        return dbAccess.getAll();
    }

    public SMRemoteLogReader getLogReader()
            throws RemoteException, SMAPIException {
        // Builds a new reader for the "taskreq" log on the host given at construction; no access
        // check is made here.
        return new MSLogReader("taskreq", serverHost);
    }

    public SMTaskRequestData load(SMDBObjectID id)
            throws RemoteException, SMDatabaseException,
            SMSecurityException {
        checkAccess("load", id);
        return controller.load(id);
    }

    public SMTaskRequestData load(String name)
            throws RemoteException, SMDatabaseException, SMSecurityException {
        // A lookup by name checks only the general right, as no object ID is known yet.
        checkAccess("load");
        return controller.load(name);
    }

    public SMTaskRequestInfo loadInfo(SMDBObjectID id)
            throws RemoteException, SMDatabaseException, SMSecurityException {
        checkAccess("loadInfo", id);
        return controller.loadInfo(id);
    }

    public void removeEventListener(SMDBRemoteChangeListener listener)
            throws RemoteException {
        controller.removeTaskRequestListener(this, listener);
    }
    public void resume(SMDBObjectID id)
            throws RemoteException, SMSecurityException, SMDatabaseException {
        checkAccess("resume", id);
        controller.resume(id);
    }

    public SMDBObject save(SMTaskRequestData request)
            throws RemoteException, SMDatabaseException, SMSecurityException {
        // A null object ID means the request has never been stored, so it is handled as a new one.
        SMDBObjectID oid = ((SMDBObject) request).getObjectID();
        if (oid == null) {
            if (!request.isScheduled()) {
                // An unscheduled new request gets status 4 before it is saved.
                request.setStatus(4);
            }
            try {
                // The owner comes from the session credential, not from the client's data.
                request.setOwner(security.getUser());
            } catch (SMLengthException e) {
                // A length failure while setting the owner reaches the client as a database error.
                throw new SMDatabaseException(e);
            }
            // New requests are checked with no ID; existing ones are checked against their own ID.
            checkAccess("save");
        } else
            checkAccess("save", oid);
        controller.save(request);

        // Returns a fresh SMDBObject built from the request after the controller has saved it.
        return new SMDBObject(request);
    }

    public void suspend(SMDBObjectID id)
            throws RemoteException, SMSecurityException, SMDatabaseException {
        checkAccess("suspend", id);
        controller.suspend(id);
    }
}
