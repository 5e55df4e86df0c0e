/*
 * Pairs one integer view type with its own change multicaster. Adding, removing and firing are
 * synchronized on the record, so an event is never fired while listeners are being changed on the
 * same record.
 */
package com.sun.symon.base.mgmtservice.view;

import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.common.MSDBChangeMulticaster;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

class MvMulticasterRecord {
    private int type;
    private MSDBChangeMulticaster multicaster;
    
    public MvMulticasterRecord(int type) {
	this.type = type;
	multicaster = new MSDBChangeMulticaster();
    }

    public synchronized void addListener(MSBaseService base, SMDBRemoteChangeListener listener) {
	multicaster.add(base, listener);
    }

    /**
     * True only when the filter equals the type given to the constructor.
     */
    boolean isMatch(int typeFilter) {
	if (typeFilter == type) {
	    return true;
	}
	return false;
    }

    /**
     * The event goes only to the listeners of this record.
     */
    public synchronized void notify(SMDBChangeEvent e) {
	multicaster.fireEvent(e);
    }

    public synchronized void removeListener(MSBaseService base, SMDBRemoteChangeListener listener) {
	multicaster.remove(base, listener);
    }
}
