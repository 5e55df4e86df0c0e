/*
 * A checkbox menu item that switches the alarm filter on and off. Each click sends the new state,
 * "true" or "false", to the service provider with pressed, and sends resetAlarm with an empty
 * argument when switched off. It then passes a CdGlobalAlarmEvent holding the state to every
 * registered listener.
 */
package com.sun.symon.base.console.didgets;

import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
   A CdEnableFilter is an activatable icon.
   This is realised by using a CdCheckBoxMenuItem as UI.
*/
public class CdEnableFilter extends CdCheckBoxMenuItem 
    implements AwxServiceManager, ActionListener {

    private AwxServiceProvider SvcProvider = null;
    private boolean enable = false;
    Vector alarmListeners = new Vector();
     
    public CdEnableFilter(){
	setText(UcInternationalizer.translateKey("base.console.ConsoleGeneric:browser.enAlarmfilter"));
	addActionListener(this);
    }

    /** register the service provider that receives this item's events
      */
    public void registerServiceProvider(AwxServiceProvider handle)
    {
	SvcProvider = handle;
    }
    
    public void setFilterEnable(String value){
	// Only the exact string "true" checks the box; any other non-null string unchecks it, and null
	// leaves it unchanged.
	if(value == null)
	    return;
	if(value.compareTo("true") == 0){
	    setState(true);
	} else {
	    setState(false);
	}
    }
    /* global alarm listener handling */
    public void addCdGlobalAlarmListener(CdGlobalAlarmListener newListener) {
	alarmListeners.add(newListener);
    }

    public void removeCdGloablAlarmListener(CdGlobalAlarmListener deletedListener) {
	alarmListeners.remove(deletedListener);
    }

    public void actionPerformed(ActionEvent ae) {
	String[] outStr = new String[1];
	enable = ((CdCheckBoxMenuItem)ae.getSource()).getState();
	if(enable)
	    outStr[0] = "true";
	else
	    outStr[0] = "false";
	if(SvcProvider != null)
	{
	    SvcProvider.triggerService("pressed",outStr);
	    if(!enable) {
		outStr = new String[1]; outStr[0] = "";
		SvcProvider.triggerService("resetAlarm",outStr);
	    }
	}
	/* notify alarm listeners */
	for(int i=0;i<alarmListeners.size();i++){
	    // Listeners are notified even when no provider is registered, and each one gets its own
	    // event.
	    CdGlobalAlarmEvent cde = new CdGlobalAlarmEvent(this,enable);
	    ((CdGlobalAlarmListener)alarmListeners.get(i)).globalAlarmChanged(cde);
	}
    }
}
