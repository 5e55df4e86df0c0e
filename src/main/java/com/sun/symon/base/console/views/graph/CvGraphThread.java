package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

import java.util.concurrent.locks.LockSupport;

/**
 *  The thread used to request the graph data.
 *
 * @see com.sun.symon.base.utility.UcDDL
 * @see com.sun.symon.base.console.views.graph.CvGraph 
 */
public class CvGraphThread extends Thread {

    // data
    private String url = null;
    private CvGraph graph = null;
    private boolean firstTime = true;
    // set by resumeRequests, also when it comes before the thread waits
    private volatile boolean resumed = false;

/**
 * CvGraphThread constructor
 * @param URL
 * @param CvGraph 
 *
 */
public CvGraphThread(String URL, CvGraph predecessor) {
    url = URL;
    graph = predecessor;
}
/**
 * Let the thread go on with its next wait-and-request cycle. A call made while the thread
 * is still making its request is kept, so the thread then does not wait.
 */
public void resumeRequests() {
    resumed = true;
    LockSupport.unpark(this);
}
/**
 * CvGraphThread run method
 * 
 */
public void run() {	
    while (true) {
	// The first pass requests data at once; later passes wait first. Seconds are scaled to
	// milliseconds, so 45 gives 45000.
	if (!firstTime) {
	    long millis = graph.getSecondsToNextUpdate(url);
	    // without a positive delay, force the thread to sleep
	    // until the next cycle
		if (millis > 0) {
	    	try {
				Thread.sleep(millis * 1000);
	    	}
	    	catch (InterruptedException e) {
				// An interrupt only cuts the wait short; the request still follows.
				UcDDL.logErrorMessage("CvGraphThread:: " + e.getMessage());
	    	}
		}
		else {
		    // sleep for 30 seconds
	        try {
			Thread.sleep(30000);
	    	}
	    	catch (InterruptedException exc) {
			UcDDL.logErrorMessage("CvGraphThread:: " + exc.getMessage());
		    }
		}				
	}
	firstTime = false;
	resumed = false;
	graph.makeDataRequest(url);
	// The thread waits until another thread calls resumeRequests, which may come while the
	// request is still being made; a call made while the thread sleeps is dropped above.
	while (!resumed)
	    LockSupport.park(this);
    }
	
}	
}
