/*
 * Routes change events for views to listeners that are grouped by view id. Each id gets its own
 * MvMulticasterRecord, created when the first listener for that id is added and stored in a table
 * keyed by Integer. notifyChanges sends an event to the record for its view and then to the record
 * for view 0, so listeners on view 0 receive changes from every view. The constructor stores
 * itself in a static field, so getInstance returns the most recently constructed controller, or
 * null before any has been built. The controller returns itself as its provider and creates a new
 * MvViewService for each getService call.
 */
package com.sun.symon.base.mgmtservice.view;

import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.mgmtservice.framework.MSBaseServiceInterface;
import com.sun.symon.base.mgmtservice.framework.MSServiceLocator;
import com.sun.symon.base.mgmtservice.framework.MSServiceProvider;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.util.Hashtable;

public class MvViewController implements MSServiceLocator, MSServiceProvider, MvViewConstants {

    private Hashtable securityMap;
    private Hashtable       multicasters;
    private MSLogPrintWriter logWriter;
    private MSLogPrintWriter errorWriter;

    /**
     * Set by the constructor and read by getInstance.
     */
    private static MvViewController controller;
    
    public MvViewController(String channel) {
	controller      = this;
	multicasters    = new Hashtable();
	securityMap     = new Hashtable();
	logWriter       = MSLogPrintWriter.getInfoWriter();
	errorWriter     = MSLogPrintWriter.getErrorWriter();
    }

    public void addViewChangeListener(MSBaseService service, SMDBRemoteChangeListener listener, int viewId) {
	// Integer keys compare by value, so the fresh Integer built on each call finds the record
	// stored earlier.
	MvMulticasterRecord mcr = (MvMulticasterRecord)multicasters.get(new Integer(viewId));
	if (mcr != null) {
	    mcr.addListener(service, listener);
	} else {
	    mcr = new MvMulticasterRecord(viewId);
	    mcr.addListener(service, listener);
	    multicasters.put(new Integer(viewId), mcr);
	}
    }

    public MSLogPrintWriter getErrorWriter() {
	return errorWriter;
    }

    public static MvViewController getInstance() {
	return controller;
    }

    public MSLogPrintWriter getLogWriter() {
	return logWriter;
    }

    public MSBaseServiceInterface getService(ScSecurityCredential cred, String id) throws Exception {
	return new MvViewService(cred, id);
    }

    public void notifyChanges(SMDBChangeEvent e) {
    }

    /**
     * Example: viewId 5 notifies the record for 5 and then the record for 0. viewId 0 returns
     * after the first step, so listeners on view 0 are not told twice.
     */
    public void notifyChanges(SMDBObjectID id, int viewId, int typeOfChange) {
	SMDBChangeEvent e = new SMDBChangeEvent(id, typeOfChange);

	MvMulticasterRecord mcr = (MvMulticasterRecord)multicasters.get(new Integer(viewId));
	if (mcr != null) {
	    mcr.notify(e);
	}

	// notify viewId 0 if viewId != 0
	if (viewId == 0) {
	    return;
	}
	
	mcr = (MvMulticasterRecord)multicasters.get(new Integer(0));
	if (mcr != null) {
	    mcr.notify(e);
	}
    }

    public MSServiceProvider register() {
	return this;
    }

    public void removeViewChangeListener(MSBaseService service, SMDBRemoteChangeListener listener, int viewId) {
	// A view id with no record is ignored. A record stays in the table after its last listener is
	// removed.
	MvMulticasterRecord mcr = (MvMulticasterRecord)multicasters.get(new Integer(viewId));
	if (mcr != null) {
	    mcr.removeListener(service, listener);
	}
    }

}
