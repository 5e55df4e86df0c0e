package com.sun.symon.base.client.view;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMRemoteServiceInterface;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;

/**
 * the View Service RMI interface 
 */

public interface SMRemoteView extends SMRemoteServiceInterface {

	/**
	 * add view change listener
	 */
    public void addViewChangeListener(SMDBRemoteChangeListener cl, 
					int serviceType)
	throws java.rmi.RemoteException;

	/**
	 * delete saved view from db
	 */
    public void delete(SMDBObjectID o, int serviceType) 
	throws java.rmi.RemoteException, SMSecurityException, 
		SMDatabaseException, SMNoSuchObjectException;
	
	/**
	 * get all saved views
	 */
    public SMViewInfo[] getAll() 
	throws java.rmi.RemoteException, SMSecurityException, 
		SMDatabaseException;

	/**
	 * get all saved views of given type
	 */
    public SMViewInfo[] getAll(int serviceType) 
	throws java.rmi.RemoteException, SMSecurityException, 
		SMDatabaseException;

	/**
	 * load saved view from db
	 */
    public SMViewData load(SMDBObjectID o) 
	throws java.rmi.RemoteException, SMSecurityException, 
		SMDatabaseException;

	/**
	 * load saved view of given name and from given domain
	 */
    public SMViewData load(String name, String domain, int serviceType) 
	throws java.rmi.RemoteException, SMSecurityException, 
		SMDatabaseException;

	/**
	 * remove view change listener
	 */
    public void removeViewChangeListener(SMDBRemoteChangeListener cl, 
					int serviceType)
	throws java.rmi.RemoteException;

	/**
	 * save view to db
	 */
    public SMDBObject save(SMViewData o) 
	throws java.rmi.RemoteException, SMSecurityException, 
		SMStaleDataException, SMNoSuchObjectException, 
		SMDatabaseException, SMDuplicateException;
}
