package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
* A simple multicaster class.  This multicaster class just maps
* <code>SMDBRemoteChangeListener</code> interfaces to the appropriate
* <code>MSBaseService</code> objects and keeps track of that association.
*/

public class  MSDBChangeMulticaster 
{
    private Hashtable table_;

    /** Add a listener to the listener list for the specified service
     *  @param sms A specified service object on which to add the listener
     *  @param dbl A listener to add
     */
    public synchronized void add(MSBaseService sms, SMDBRemoteChangeListener dbl)
    {
        Vector listeners;
	if (table_ == null) {
	    table_ = new Hashtable();
	    listeners = new Vector();
	    table_.put(sms, listeners);
	}
	else {
	    listeners = (Vector)table_.get(sms);
	    if (listeners == null) {
		listeners = new Vector();
		table_.put(sms, listeners);
	    }
	}
	listeners.addElement(dbl);
    }
    /**
     *  Remove a listener from the listener list of the specified service
     *  @param sms the selected service
     *  @param dbl listener to be removed
     */
    public synchronized void remove(MSBaseService sms, SMDBRemoteChangeListener dbl)
    {
	if (table_ == null) {
	    return;
	}
	Vector listeners = (Vector)table_.get(sms);
	if (listeners != null) {
	    listeners.removeElement(dbl);
	    if (listeners.size() == 0) {
		table_.remove(sms);
	    }
	}
    }

    /** Remove the specified service and all its listeners
     *  @param sms a service to be removed from the hash table
     */

    public synchronized void remove(MSBaseService sms)
    {
	if (table_ == null) {
	    return;
	}
	table_.remove(sms);
    }

    /** 
     *  Fire the event to all the registered listeners
     *  @param event A data change event to be delivered
     */
    public synchronized void fireEvent(SMDBChangeEvent event)
    {
	if (table_ == null) {
	    return;
	}
	
	Enumeration enumeration = table_.keys();
	if (enumeration == null) {
	    return;
	}
	while (enumeration.hasMoreElements()) {
	    Vector listeners = (Vector)table_.get(enumeration.nextElement());
	    for (int i=0; i<listeners.size(); i++) {
		try {
		    ((SMDBRemoteChangeListener)listeners.elementAt(i)).changed(event);
		} 
		catch(Throwable e) {
		    MSLogPrintWriter.getErrorWriter().println("fire event", e);
		}
	    }
	}

    }

    /**
     *  Format this class and its listener hash table to a string
     *  @return a formatted string with MSDBChangeMulticaster and hash table contents
     */
    public synchronized String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("MSDBChangeMulticaster");
	if (table_ == null) {
	    return sb.toString();
	}
	Enumeration enumeration = table_.keys();
	if (enumeration == null) {
	    return sb.toString();
	}
	sb.append(":\n");
	while (enumeration.hasMoreElements()) {
	    MSBaseService sms = (MSBaseService)enumeration.nextElement();
	    sb.append("Service: "+sms+"\n");
	    Vector listeners = (Vector)table_.get(sms);
	    for (int i=0; i<listeners.size(); i++) {
		SMDBRemoteChangeListener dbl =  
		    (SMDBRemoteChangeListener)listeners.elementAt(i);
		sb.append(dbl+"\n");
	    }
	}
	return sb.toString();
    }

}
