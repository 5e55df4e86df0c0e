/*
 * Keeps, for each management service, a list of remote task-request-log listeners and delivers
 * each log event to all of them. A Hashtable is created on first use and maps each service to a
 * Vector of its listeners. add creates the table and the service's vector when needed; remove
 * drops either one listener or a whole service. fireEvent walks every service's vector and wraps
 * the single event in a one-element array for each listener. All public methods are synchronized
 * on the instance, so registration changes never interleave with a broadcast.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener;
import com.sun.symon.base.client.task.SMTaskRequestLogEvent;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MtLogContentChangeMulticaster
{
    /**
     * Null until the first add; while it stays null, the remove methods and fireEvent return at
     * once and toString prints only the fixed name.
     */
    private Hashtable table_;

    public synchronized void add(MSBaseService service, SMRemoteTaskRequestLogListener listener)
    {
        Vector vector = null;

        if (table_ == null)
        {
            //create table_
            table_ = new Hashtable();

            // create a vector
            vector = new Vector();

            //put a vector into the table
            table_.put(service, vector);
        }
        else
        {
            //get the vector corresponding to this service
            vector = (Vector)table_.get(service);

            if (vector == null)
            {
                vector = new Vector();
                //put a vector into the table
                table_.put(service, vector);
            }
        }

        // Duplicates are not checked, so adding the same listener twice for one service makes it
        // receive each event twice.
        vector.addElement(listener);
    }

    public synchronized void remove(MSBaseService service, SMRemoteTaskRequestLogListener listener)
    {
        if (table_ == null)
            return;

        Vector vector = (Vector)table_.get(service);

        // removeElement drops only the first equal entry; a vector emptied this way stays in the
        // table under its service.
        if (vector != null)
            vector.removeElement(listener);
    }

    public synchronized void remove(MSBaseService service)
    {
        if (table_ == null)
            return;

        table_.remove(service);
    }


    public synchronized void fireEvent(SMTaskRequestLogEvent e)
    {
        if (table_ == null)
            return;

        Enumeration enum_ = table_.keys();
        if (enum_ == null)
            return;

        while (enum_.hasMoreElements())
        {
            MSBaseService service = (MSBaseService)enum_.nextElement();

            //get vector of listeners
            Vector vector = (Vector)table_.get(service);

            for (int i =0; i < vector.size(); i++)
            {
                // Catching Throwable per listener means a listener that fails is only logged, and
                // delivery continues to the remaining listeners of this and later services.
                try
                {
                    //call changed listener
                    SMRemoteTaskRequestLogListener l = (SMRemoteTaskRequestLogListener)vector.elementAt(i);
                    l.changed(new SMTaskRequestLogEvent[] {e});
                }
                catch (Throwable ee)
                {
                    // log and don't throw
                    MSLogPrintWriter.getErrorWriter().println("fire event", ee);
                }
            }
        }
    }

    /**
     * Output is the fixed name, then ":\n", then one "Service:" line per service followed by one
     * line per listener; with no table it is just the name.
     */
    public synchronized String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("MtLogChangeMulticaster");

        if (table_ == null)
            return buffer.toString();

        //get keys
        Enumeration enum_ = table_.keys();
        if (enum_ == null)
            return buffer.toString();

        buffer.append(":\n");

        while (enum_.hasMoreElements())
        {
            MSBaseService service = (MSBaseService)enum_.nextElement();
            buffer.append("Service: " + service + "\n");

            //get vector corresponding to this service
            Vector vector = (Vector)table_.get(service);

            for (int i =0; i < vector.size(); i++)
            {
                SMRemoteTaskRequestLogListener l = (SMRemoteTaskRequestLogListener)vector.elementAt(i);
                buffer.append(l + "\n");
            }
        }
        return buffer.toString();
    }

}
