package com.sun.symon.base.server.events;

import java.util.Vector;

/**
 * A class for dispatching SvTimerEvent object. It implements
 * the methods for adding and removing SvTimerListener. Each
 * added listener gets its own timer thread, which invokes the
 * periodCompleted method of the listener once per period.
 * 
 * @see SvTimerEvent
 * @see SvTimerListener
 */
public class SvTimerDispatcher {
    
    private Vector listeners = new Vector();


    /**
     * Constructs a SvTimerDispatcher.
     *
     */
    public SvTimerDispatcher() {
    }

    /**
     * Adds a SvTimerListener.
     *
     *   If the same listener is added more than once,
     *   a separate timer thread is started for each addition.
     *
     * @param lis The SvTimerListener to be added
     *
     */
    synchronized public void addSvTimerListener(SvTimerListener lis) {
	// The period is in seconds as an integer string, and "30" gives 30000 ms. A non-integer string
	// throws NumberFormatException before any thread is added. Periods above 2147483 seconds
	// overflow int.
	int msperiod = (new Integer(lis.getPeriod())).intValue()*1000;
	Thread thread = new SvTimerThread(lis, msperiod);
	// The vector holds the timer threads, not the listeners. getListener maps each thread back to
	// its listener.
	listeners.addElement(thread);
	thread.start();
    }

    /**
     * Removes a SvTimerListener. The SvTimerListener may be added more 
     * than once; only the first matching entry is removed.
     *
     *
     * @param lis	The SvTimerListener to be removed
     */
    synchronized public void removeSvTimerListener(SvTimerListener lis) {
	SvTimerThread thread;
	for (int i = 0; i < listeners.size(); i++) {
	    thread = (SvTimerThread) listeners.elementAt(i);
	    // Matched with the listener's equals, and only the first matching thread is dropped from
	    // the vector.
	    if (thread.getListener().equals(lis)) {
		listeners.removeElement(thread);
		thread.interrupt();
		break;
	    }
	}
    }

}
