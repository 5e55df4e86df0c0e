/*
 * Event telling global alarm listeners, along with its source, whether the alarm filter was
 * switched on.
 */
package com.sun.symon.base.console.didgets;

import java.util.EventObject;

public class CdGlobalAlarmEvent extends EventObject{
    private boolean isGlobal = false;

    public CdGlobalAlarmEvent(Object source, boolean isGlobal){
	super(source);
	this.isGlobal = isGlobal;
    }
    public boolean isGlobalSet(){
	return isGlobal;
    }
}
