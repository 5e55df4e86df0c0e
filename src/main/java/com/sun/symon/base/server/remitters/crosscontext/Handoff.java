package com.sun.symon.base.server.remitters.crosscontext;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestHandoffSink;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;

/**
 * A temporary sink that is used to connect an incoming request to a repackaged one.
 * It implements the generic dispatchNewEvent().
 */
class Handoff extends ScRequestHandoffSink {
 
    /**
     * This method is used to relaunch the request
     * from the repackaged event.
     */
    boolean dispatchNewEvent(SvRequestDispatcher requestDispatcher, 
		       SvRequestEvent parent, String[] url) throws ScRequestDispatchException  {
	// Only the url differs from the parent. Command, data, period and security are copied, and
	// this sink becomes the source through createConnector().
	SvRequestEvent newRequest = new SvRequestEvent(
	    this, parent.getCommand(), url,
	    parent.getData(), parent.getPeriod(), parent.getSecurity(),
	    createConnector());
	// A false result leads newSink to return null instead of this sink.
	return dispatch(requestDispatcher, newRequest);
    }
    
}
