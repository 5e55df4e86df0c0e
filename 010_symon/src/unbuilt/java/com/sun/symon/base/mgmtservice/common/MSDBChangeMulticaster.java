/*
 * Keeps database change listeners in per-service Vectors inside one Hashtable, and sends each
 * change event to every listener of every service. add creates a service's list on first use, and
 * the two remove forms drop one listener or a whole list. fireEvent and toString walk the same
 * table. All methods share that table under this object's lock, so each listener callback runs
 * while the lock is held.
 */
package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Groups change listeners by the service that registered them, so a service's listeners can be
 * dropped together. Every method is synchronized on this object.
 */
public class MSDBChangeMulticaster
{
    /** Listener lists, keyed by service. */
    private Hashtable table_;

    /**
     * Appends the listener to the service's list, creating the table or the list when absent; the
     * same listener added twice is stored twice and then notified twice per event.
     */
    public synchronized void add(MSBaseService bs,
                                 SMDBRemoteChangeListener listener)
    {
        Vector v;

        // The table exists only after the first add, so every other method treats a null table as
        // having no listeners.
        if (table_ == null)
        {
            table_ = new Hashtable();

            v = new Vector();
            table_.put(bs, v);
        }
        else
        {
            v = (Vector)table_.get(bs);

            if (v == null)
            {
                v = new Vector();
                table_.put(bs, v);
            }
        }
        v.addElement(listener);
    }

    /**
     * Listeners of one service get the event in the order they were added, but services come in
     * Hashtable key order, not registration order; with s1 holding a and b and s2 holding a,
     * listener a is called twice.
     */
    public synchronized void fireEvent(SMDBChangeEvent event)
    {
        if (table_ == null)
        {
            return;
        }
        Enumeration serviceList = table_.keys();
        Vector listeners;

        if (serviceList == null)
        {
            return;
        }

        while (serviceList.hasMoreElements())
        {
            // Only add puts entries and it always stores a Vector, so each key found here maps to
            // a list.
            listeners = (Vector)table_.get(serviceList.nextElement());

            for (int i = 0; i < listeners.size(); i++)
            {
                try
                {
                    ((SMDBRemoteChangeListener)listeners.elementAt(i)
                        ).changed(event);
                }
                catch (Throwable ex)
                {
                    // Catching Throwable logs one failing listener to the error channel and lets
                    // the rest of the listeners still receive the event.
                    MSLogPrintWriter.getErrorWriter().println("fire event",
                        ex);
                }
            }
        }
    }

    /**
     * Drops every listener the service registered in one step.
     */
    public synchronized void remove(MSBaseService bs)
    {
        if (table_ != null)
        {
            table_.remove(bs);
        }
    }

    /**
     * Removes only the first entry equal to the listener; a list that becomes empty stays in the
     * table under its service.
     */
    public synchronized void remove(MSBaseService bs,
        SMDBRemoteChangeListener listener)
    {
        if (table_ == null)
        {
            return;
        }
        Vector v = (Vector)table_.get(bs);

        if (v != null)
        {
            v.removeElement(listener);
        }
    }

    /**
     * Without a table the result is just the class name, and with an empty table it is the name
     * plus ":\n"; otherwise each service gets a "Service:" line followed by one line per listener.
     */
    public synchronized String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MSDBChangeMulticaster");

        if (table_ == null)
        {
            return sb.toString();
        }
        Enumeration serviceList = table_.keys();

        if (serviceList == null)
        {
            return sb.toString();
        }
        sb.append(":\n");

        while (serviceList.hasMoreElements())
        {
            MSBaseService bs = (MSBaseService)serviceList.nextElement();
            sb.append("Service: " + bs + "\n");

            Vector listeners = (Vector)table_.get(bs);

            for (int i = 0; i < listeners.size(); i++)
            {
                SMDBRemoteChangeListener listener =
                    (SMDBRemoteChangeListener)listeners.elementAt(i);
                sb.append(listener + "\n");
            }
        }
        return sb.toString();
    }
}
