package com.sun.symon.base.console.views.graph;

import com.sun.symon.base.utility.UcDDL;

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
	graph.makeDataRequest(url);
	// The thread stays halted until another thread resumes it. Each resume triggers one
	// wait-and-request cycle.
	suspend();
    }
	
}	
}
