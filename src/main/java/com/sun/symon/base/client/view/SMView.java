/*
 * Gives a client access to saved views by forwarding each call to the remote view service that the
 * raw data request returns for VIEW_SERVICE, and turns each RemoteException into an
 * SMAPIException. The serviceType field scopes listener calls, deletes, loads by name and domain,
 * and the type stamped on saves. Loads by object ID and the no-argument getAll are not scoped. The
 * SMDBObject-typed methods delegate to the view-typed ones, and close must come last because it
 * clears the service handle.
 */
package com.sun.symon.base.client.view;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDBChangeListener;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMHandle;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.service.SMWrongTypeException;

import java.util.Locale;

/**
 * this class provides access to saved views
 */
public class SMView extends SMHandle implements SMViewConstants {
    
    /**
     * Remote view service fetched in the constructor. It is set to null by close, so the
     * forwarding methods work only between construction and close.
     */
    protected SMRemoteView serviceHandle;
    protected SMRawDataRequest handle;
    protected Locale locale;
    protected int serviceType;

    public SMView(SMRawDataRequest request) throws com.sun.symon.base.client.SMAPIException {
	//the super() call has to be the very first thing!
	super(request);
	this.handle = request;
	locale = handle.getLocale();
	// Generic until setType runs; SMDataView switches it to VIEW_DATAVIEW right after this
	// constructor returns.
	serviceType = VIEW_GENERIC;
	serviceHandle = 
	    (SMRemoteView)handle.getService(VIEW_SERVICE);
	//have to do this again since the super call is being
	//executed before the view service handle is set
	setHandle(serviceHandle);
    }

    public void addViewChangeListener(SMDBChangeListener cl) 
						throws SMAPIException {
	try {
	    SMDBRemoteChangeListener rcl = newRemoteChangeListener(cl);

	    // The service receives the listener that newRemoteChangeListener returned, not cl itself,
	    // together with the current type scope.
	    serviceHandle.addViewChangeListener(rcl, serviceType);
	} catch(Exception e) {
	    // An SMAPIException from the wrapping step passes through unchanged. Any other failure,
	    // RemoteException included, is rethrown as an SMAPIException that carries only its
	    // message.
	    if(e instanceof SMAPIException)
		throw(SMAPIException)e;
	    else
		throw new SMAPIException(e.getMessage());
	}
    }

    public void close() throws SMAPIException {
	try {
	    // The inherited close runs first. If the remote close then throws, serviceHandle keeps its
	    // value because the null assignment is skipped.
	    super.close();
	    serviceHandle.close();
	    serviceHandle = null;
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e);
	}
    }

    public void delete(SMDBObjectID o) 
	throws SMAPIException, SMSecurityException, 
		SMDatabaseException, SMNoSuchObjectException {
	try {
	    serviceHandle.delete(o, serviceType);
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
    }

    public void delete(SMViewInfo sminfo) 
	throws SMAPIException, SMSecurityException, 
		SMDatabaseException, SMNoSuchObjectException {
	try {
	    serviceHandle.delete(sminfo.getObjectID(), serviceType);
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
    }

    public SMViewInfo[] getAll() 
			throws SMAPIException, SMSecurityException, 
				SMDatabaseException {
	SMViewInfo[] sminfo;

	try {
	    // Calls the unscoped remote getAll, so views of every type come back; SMDataView overrides
	    // this to ask for its own type only.
	    sminfo = serviceHandle.getAll();
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
	return sminfo;
    }

    public com.sun.symon.base.client.service.SMDBObject[] 
						getAllObjs() 
			throws SMAPIException, SMSecurityException, 
				SMDatabaseException {
	// Through dynamic dispatch an SMDataView returns only data views here; the SMViewInfo array is
	// returned as an SMDBObject array.
	return getAll();
    }

    public SMViewData load(SMDBObjectID o) 
				throws SMAPIException, SMSecurityException, 
					SMDatabaseException {
        SMViewData smv;

	try {
	    // Loading by ID ignores serviceType, so a handle of one type can load a view of another.
	    smv = serviceHandle.load(o);
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
	return smv;
    }

    public SMViewData load(SMViewInfo sminfo) 
		throws SMAPIException, SMSecurityException, 
			SMDatabaseException {
        SMViewData smv;

	try {
	    smv = serviceHandle.load(sminfo.getObjectID());
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
	return smv;
    }

    public SMViewData load(String name, String domain) 
					throws SMAPIException, 
						SMSecurityException, 
						SMDatabaseException {
	SMViewData smv;

	try {
	    smv = serviceHandle.load(name, domain, serviceType);
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
	return smv;
    }

    public com.sun.symon.base.client.service.SMDBObject 
		    loadInfoObj(com.sun.symon.base.client.service.
			SMDBObjectID oid) 
				throws SMAPIException, SMDatabaseException, 
						SMSecurityException {
	return load(oid);
    }

    public com.sun.symon.base.client.service.SMDBObject 
		    loadObj(com.sun.symon.base.client.service.
			SMDBObjectID oid) 
				throws SMAPIException, SMDatabaseException, 
						SMSecurityException {
	return load(oid);
    }

    public com.sun.symon.base.client.service.SMDBObject 
		    loadObj(String name) 
			throws SMAPIException, SMSecurityException, 
		    	SMNoSuchObjectException, SMDatabaseException {
	// The domain comes from the inherited getDomainName, so names are looked up only in that
	// domain.
	return load(name, getDomainName());
    }

    public void removeViewChangeListener(SMDBChangeListener cl) 
						throws SMAPIException {
	try {
	    SMDBRemoteChangeListener rcl = findRemoteChangeListener(cl);

	    // A listener that was never added, or was already removed, gives null, and the call then
	    // returns without contacting the service.
	    if(rcl != null) {
		serviceHandle.removeViewChangeListener(rcl, serviceType);
	    }
	} catch(Exception e) {
	    if(e instanceof SMAPIException)
		throw(SMAPIException)e;
	    else
		throw new SMAPIException(e.getMessage());
	}
    }

    public SMDBObjectID save(SMViewData smv) 
	    throws SMAPIException, SMSecurityException, 
	    	SMStaleDataException, SMNoSuchObjectException, 
		SMDatabaseException, SMDuplicateException {
	SMDBObject sino;
	    
	try {
	    // Unchanged data skips the remote call and returns the ID it already holds.
	    if(!smv.isChanged())
		return smv.getObjectID();
	    else {
		// Only untyped data is stamped. A new SMViewData with viewType 0 saved through an
		// SMDataView is stored with type 1, while data that already has a type keeps it.
		if(smv.getViewType() == VIEW_GENERIC)
		    smv.setViewType(serviceType);
		sino = serviceHandle.save(smv);
		//copy the new returned data into the class object here
		smv.refresh(sino);
		return sino.getObjectID();
	    }
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
    }

    public SMViewData saveAs(SMViewData smv, String nm) 
			throws SMAPIException, SMSecurityException, 
				SMDatabaseException, SMDuplicateException {
	SMViewData smv1;

	// Works on a clone, so the caller's object keeps its name. setName also marks the clone
	// changed, so the following save always contacts the service.
	smv1 = (SMViewData)smv.clone();
	smv1.setName(nm);

	save(smv1);
	return smv1;
    }

    public SMViewData saveAs(SMViewData smv, String nm, boolean override) 
						throws SMAPIException, 
							SMSecurityException, 
							SMDatabaseException,
							SMDuplicateException {
	return saveAs(smv, nm);
    }

    public com.sun.symon.base.client.service.SMDBObject saveAsObj(
		    com.sun.symon.base.client.service.SMDBObject sino, 
			    String nm) throws SMAPIException, 
				SMDatabaseException, 
					SMSecurityException, SMWrongTypeException {
	// Anything other than SMViewData, null included, fails with SMWrongTypeException before any
	// cast.
	if(!(sino instanceof SMViewData)) 
	    throw new SMWrongTypeException();

	return saveAs((SMViewData)sino, nm);
    }

    public com.sun.symon.base.client.service.SMDBObjectID saveObj(
		    com.sun.symon.base.client.service.SMDBObject sino) 
			throws SMAPIException, SMDatabaseException, 
					SMSecurityException, SMWrongTypeException {

	if(!(sino instanceof SMViewData)) 
	    throw new SMWrongTypeException();

	return save((SMViewData)sino);
    }

    /**
     * Changes the scope of every later scoped call on this handle, listener add and remove
     * included, so set it before registering listeners.
     */
    public void setType(int st) {
	serviceType = st;
    }
}
