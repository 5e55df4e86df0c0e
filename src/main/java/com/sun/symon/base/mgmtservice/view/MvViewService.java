/*
 * Serves remote view requests by checking access first and then delegating to the shared
 * database-access singleton. The access check is by operation name alone when no object id is
 * known, and by name plus id otherwise. After a successful save or delete, the controller is told
 * to notify listeners with a change code: 1 changed, 2 added, 3 deleted. Listener registration is
 * passed to the controller with this service as the source, and view type 0 covers every type.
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
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.RemoteException;

/**
 * View fault management service object
 * 
 */
public class MvViewService extends MSBaseService implements SMRemoteView, MvViewConstants {

    /**
     * These fields are static, so every service instance shares the same security, logging,
     * database and controller objects.
     */
    private static MSSecurity scService;
    private static MSLogPrintWriter logWriter;

    // reference all singleton and instances necessary from initial controlling object
    private static MvViewDBAccess dbAccess;
    private static MvViewController controller;


    static {
	// This runs once per class load, and any service call depends on it having completed.
	try {
	    scService = MSSecurity.getInstance();
	    dbAccess = MvViewDBAccess.getInstance();
	    controller = MvViewController.getInstance();

	    logWriter = controller.getLogWriter();
	} catch (SMSecurityException e) {
	    // If the exception occurs before the controller's writer is assigned, logWriter is still
	    // null, so the generic info writer is used instead.
	    if (logWriter == null)
		logWriter = MSLogPrintWriter.getInfoWriter();
	    logWriter.println("Security service is not available.\nExiting ...");
	    // This ends the whole JVM, not just this service, when security cannot be obtained.
	    System.exit(1);
	}
    }

    public MvViewService(ScSecurityCredential creds, String objectName) throws RemoteException {
	super("View_ViewService", creds, objectName);
    }

    // from SMRemoteView
    public SMViewInfo[] getAll()
    throws RemoteException, SMSecurityException, SMDatabaseException {
	// check library level access
	checkAccess("getAll");

	return dbAccess.getAll();
    }

    // from SMRemoteView
    public SMViewInfo[] getAll(int viewType)
    throws RemoteException, SMSecurityException, SMDatabaseException {
	// check library level access
	checkAccess("getAll");

	return dbAccess.getAll(viewType);
    }

    // from SMRemoteView
    public SMViewData load(SMDBObjectID id)
    throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
	// check object level access
	checkAccess("load", id);

	return dbAccess.load(id);
    }

    // from SMRemoteView
    public SMViewData load(String name, String owner, int viewType)
    throws RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
	// check library level access
	// name is modifyable and object id is not available
	checkAccess("load");

	return dbAccess.load(name, owner, viewType);
    }

    // from SMRemoteView
    public SMDBObject save(SMViewData vi)
    throws RemoteException, SMSecurityException, SMStaleDataException, SMDuplicateException, SMDatabaseException, SMNoSuchObjectException {
        // A null object id marks a view that has never been stored, which selects both the access
        // level and the notification code.
        SMDBObjectID oid = vi.getObjectID();

        boolean isNew = false;
        if (oid == null) {
            isNew = true;

            // check library level access
            checkAccess("save");
        }
        else
            // check object level access
            checkAccess("save", oid);

        ScSecurityCredential creds = getUserSecurityCredential();
        // If recording the updating user fails, the failure is only logged and the save still
        // proceeds.
        try {
            vi.setUpdatedBy(creds.getUser());
        }
        catch (Exception e) {
            logWriter.println(
                "User " + creds.getUser() + " " + e.getMessage());
        }

        // Refreshing vi from the returned object gives a new view its stored id, so the
        // notification below carries a real id instead of null. For example, a new view goes
        // through checkAccess("save"), gets notifyType 2, and is announced under its freshly
        // assigned id.
        SMDBObject newOid = dbAccess.save(vi);

        // refresh the data object
        vi.refresh(newOid);

        // notify the changes: 1 = changed, 2 = added
        int notifyType = 1;
        if (isNew)
            notifyType = 2;

        controller.notifyChanges(vi.getObjectID(), vi.getViewType(), notifyType);

	return newOid;
    }

    // from SMRemoteView
    public void delete(SMDBObjectID id, int viewType)
    throws RemoteException, SMSecurityException, SMDatabaseException, SMNoSuchObjectException {
	// check object level access
	checkAccess("delete", id);

	// The notification is sent only after this call returns, so a failed delete throws before any
	// listener hears of it.
	dbAccess.delete(id);

	// notify the changes: 3 = deleted
	controller.notifyChanges(id, viewType, 3);
    }

    // from SMRemoteView
    public void addViewChangeListener(SMDBRemoteChangeListener l, int viewType)
    throws RemoteException {
	// This service is passed as the source so the controller can associate the listener with this
	// instance.
	controller.addViewChangeListener(this, l, viewType);
    }

    // from SMRemoteView
    public void addEventListener(SMDBRemoteChangeListener l)
    throws RemoteException {
	// listen to all view types
	controller.addViewChangeListener(this, l, 0);
    }

    // from SMRemoteView
    public void removeViewChangeListener(SMDBRemoteChangeListener l, int viewType)
    throws RemoteException {
	// Removal uses the same view type that was used at registration; listeners added through
	// addEventListener are registered under type 0.
	controller.removeViewChangeListener(this, l, viewType);
    }

    // from SMRemoteView
    public void removeEventListener(SMDBRemoteChangeListener l)
    throws RemoteException {
	// listen to all view types
	controller.removeViewChangeListener(this, l, 0);
    }
}
