package com.sun.symon.base.server.trap;

import com.sun.symon.base.utility.UcDDL;

import java.util.HashSet;
import java.util.Vector;

/**
 * Hands traps to at most five pooled threads. At most one trap per source IP is in flight, and the
 * rest wait in waitList.
 */
class SrTrapDispatcher implements SrTrapConstants
{
    private static final int MAXTHREADS = 5;
    private HashSet trapSet = null;
    private SrHandleThread[] handlerPool = null;
    private Vector waitList = null;
    private SrTrapSubscriber trapSubscriber = null;
    private int counts = 0;
	
    SrTrapDispatcher(SrTrapSubscriber subscriber)
    {
        this.trapSubscriber = subscriber;
        handlerPool = new SrHandleThread[MAXTHREADS];
        waitList = new Vector();
        trapSet = new HashSet();
    }

    void dispatch(SrTrapData trapData, Vector handlers)
    {
        UcDDL.logDebugMessage("dispatch trap: <" + trapData.getType() + ", " + trapData.getSourceIp() + "> to " + handlers.size() + " handlers.");
        if (handlers.size() == 0) 
            return;
        // A null result means the trap was queued, not dropped.
        SrHandleThread ht = getHandleThread(trapData);
        if (ht == null)
            return;
        ht.handle(trapData, handlers);
    }

    synchronized void trapHandled(SrTrapData trapData)
    {
        // remove trap ip from the set, allow more thread
        // to come in with the same ip addr
        trapSet.remove(trapData.getSourceIp());
    }
    
    synchronized boolean hasWaitTraps()
    {
        return (waitList != null) && (waitList.size() > 0);
    }
	
    synchronized SrTrapData getNextWaitTrap()
    {
        // Scans in arrival order and claims the first trap whose IP is free, in the same locked
        // step.
        for(  int i = 0; i < waitList.size(); i++) 
        {
            SrTrapData data = (SrTrapData)waitList.elementAt(i);
            // is trap ip is not in hash, return this one,
            // otherwise look for next one.
            if (!trapSet.contains(data.getSourceIp()))
            {
                waitList.remove(i);
                // put it in hash table
                trapSet.add(data.getSourceIp());
                return data;		
            }
        }
        return null;
    }

    synchronized SrHandleThread getHandleThread(SrTrapData trapData)
    {
        SrHandleThread thread = null;
        int i;
        // Threads are created lazily in the first empty slot. Otherwise the first available one is
        // reused, so slots fill from index 0.
        for (i = 0; i < MAXTHREADS; i++)
        {
            thread = handlerPool[i];
            if (thread == null)
            {
                thread = new SrHandleThread(trapSubscriber, this);
                handlerPool[i] = thread; 
                break;
            }
            if (thread.isAvailable())
                break;
	}

        if(i == MAXTHREADS)
        {
            // all threads are occupied, no free thread to handle request
            // put request in wait list, and wait until a thread is free
            UcDDL.logInfoMessage("getTrapHandler: no thread available, wait...");
            waitList.addElement(trapData);
            return null;
        }
		
        // A thread created just above stays available for a later call.
        if (trapSet.contains(trapData.getSourceIp()))
        {
            waitList.addElement(trapData);
            return null;
        }


        // put it in hash table 
        trapSet.add(trapData.getSourceIp());
		
        // Marked busy under this lock so the next call cannot pick the same thread before handle
        // runs.
        thread.setAvailable(false);
        return thread;
    }

    private void dumpTrapHandlers()
    {
        UcDDL.logDebugMessage("dumpTrapHandlers: ");
        for (int i = 0; i < MAXTHREADS; i++)
        {
            SrHandleThread ht = handlerPool[i];
            // Slots fill in order, so the first empty slot ends the list.
            if (ht == null)
                return;
            ht.dump();
        }
    }
}
