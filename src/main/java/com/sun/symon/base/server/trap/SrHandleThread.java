/*
 * Runs as one worker of the dispatcher's pool, handing each received trap to its subscribed
 * handlers. The dispatcher calls handle to pass in a trap and its handler list, which wakes the
 * waiting run loop. The run loop calls each handler, releases the trap's source IP through the
 * dispatcher, drains traps the dispatcher had queued, and then marks itself available again. The
 * data, handlers and available fields are shared with the dispatcher's thread and are accessed
 * under this thread object's lock.
 */
package com.sun.symon.base.server.trap;

import com.sun.symon.base.utility.UcDDL;

import java.util.Vector;

class SrHandleThread extends Thread
{
    private boolean available;
    private SrTrapData data = null;
    private Vector handlers;
    private SrTrapDispatcher dispatcher;
    private SrTrapSubscriber subscriber;

    private static int index = 0;  // for debug
    private int myIndex = index++;

    /**
     * thread constructor.
     */
    public SrHandleThread(SrTrapSubscriber subscriber, 
        SrTrapDispatcher dispatcher)
    {
        // The name reads the static counter before the field initializer increments it, so it
        // carries the same number as myIndex.
        super("HandlerThread-" + index);
        this.dispatcher = dispatcher;
        this.subscriber = subscriber;
        this.available = true;
        start();
    }

    public void setAvailable(boolean value)
    {
        synchronized(this)
        {
            this.available = value;
        }
    }

    public boolean isAvailable()
    {
        synchronized(this)
        {
            return available;
        }
    }
    
    /**
     * thread main method.
     */
    public void run ()
    {
        while (true)
        {
            synchronized (this)
            {
                try
                {
                    if (data == null)
                    {
                        wait();
                    }
                }
	        catch (Throwable te)
                {
        	}
            }
            try
            {
                // Handlers run outside the lock, so isAvailable and setAvailable do not block
                // while a trap is handled.
                handleTrap(data, handlers);
                handleWaitList();
            }
	    catch (Throwable e)
	    {
	        UcDDL.logErrorMessage("HandleTrap: Error/Exception");
	    }

            synchronized(this)
            {
                data = null;
                handlers = null;
                available = true;
            }
        }
    }

    public void handle(SrTrapData data, Vector handlers)
    {
        synchronized (this)
        {
            this.data = data;
            this.handlers = handlers;
			
            this.available = false;
            notify();
        }
    }

    /**
     * Each trap taken from the wait list has had its source IP marked busy by getNextWaitTrap. It
     * is released either by handleTrap or directly when no handler subscribes to its type. The
     * loop stops when no queued trap has a free source IP.
     */
    private void handleWaitList()
    {
        if (!dispatcher.hasWaitTraps())
            return;
        while (true)
        {
            SrTrapData trapData = dispatcher.getNextWaitTrap();
            if (trapData == null)
                return;
            Vector handlers = subscriber.getHandlers(trapData.getType());
            if ((handlers != null))
            {
                handleTrap(trapData, handlers);
            }
            else
            {
                dispatcher.trapHandled(trapData);
            }
        }
    }
    
    public void dump()
    {
        UcDDL.logDebugMessage("handlerThread: avail=" + available);
    }
	
    private void handleTrap(SrTrapData trapData, Vector handlers)
    {

        try
        {
            for (int i = 0; i < handlers.size(); i++)
            {
                SrTrapHandlerInterface handler = (SrTrapHandlerInterface)(handlers.elementAt(i));
                handler.handleTrap(trapData);
            }
        }
        finally
        {
            // The source IP is released once the handlers for this trap have finished, even if one throws.
            dispatcher.trapHandled(trapData);
        }
    }   
}
