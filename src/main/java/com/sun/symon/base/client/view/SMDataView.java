package com.sun.symon.base.client.view;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMSecurityException;

/**
  * this class provides access to Data Views
  */

public class SMDataView extends SMView {

    /**
     * create a Data View access object
     *
     * @param	request	raw data request object
     * @exception  SMAPIException  if an error occurs during setup
     */
    public SMDataView(SMRawDataRequest request) throws com.sun.symon.base.client.SMAPIException {
	//the super() call has to be the very first thing!
	super(request);
	// Set after the super call so that the listener, delete, load-by-name and save calls made
	// through this handle use the Data View type.
	setType(VIEW_DATAVIEW);
    }


    /**
     * get info on all saved Data Views
     *
     * @return	Data View info
     *
     */

    public SMViewInfo[] getAll() 
			throws SMAPIException, SMSecurityException, 
				SMDatabaseException
    {
	SMViewInfo[] sminfo;

	try {
	    // Unlike the base class, this passes the service type, so only Data Views are returned.
	    sminfo = serviceHandle.getAll(serviceType);
	} catch(java.rmi.RemoteException e) {
	    throw new SMAPIException(e.getMessage());
	}
	return sminfo;
    }

}
