/*
 * Bundles the CaActionInfo array and SMRawDataRequest for one action with three option flags; the
 * flags have no getters and are read only through the package-private fields.
 */
package com.sun.symon.apps.admin;

import com.sun.symon.base.client.SMRawDataRequest;

/**
 * Encapsulates the different parameters of an
 * action (such as force, power and slot).
 */

public class CaActionContext {
    CaActionInfo []info;
    SMRawDataRequest reqHandle; 
    boolean force;
    boolean power;
    boolean slot;

    /**
     * Starts with force, power and slot all false.
     */
    public CaActionContext(CaActionInfo []info,
			   SMRawDataRequest reqHandle) {
	this.info = info;
	this.reqHandle = reqHandle;
	force = false;
	power = false;
	slot = false;
    }


    public CaActionContext(CaActionInfo []info,
			   SMRawDataRequest reqHandle,
			   boolean force,
			   boolean power,
			   boolean slot) {
	this.info = info;
	this.reqHandle = reqHandle;
	this.force = force;
	this.power = power;
	this.slot = slot;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public CaActionInfo [] getActionInfo() {
	return info;
    }

    public SMRawDataRequest getRequestHandle() {
	return reqHandle;
    }
}
