/*
 * Tracks one client request in a session: the constructor numbers it, optionally logs it, wraps it
 * in a request event and links it at the head of a doubly linked list. dispatch passes the event
 * to the receptor's dispatcher and turns failures into error replies followed by deletion. Both
 * respond methods forward a reply to the session and time how long it blocks. Deletion is
 * two-phase: the request is marked under the session lock, the superclass delete runs if it was
 * connected, and then it is unlinked and reported to the session.
 */
package com.sun.symon.base.server.receptors;

import com.sun.symon.base.server.common.ScRequestConnector;
import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestSource;
import com.sun.symon.base.server.common.ScResponseException;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintWriter;
import java.util.Date;

public class SrRequest extends ScRequestSource {
    private SrSession session;
    private SvRequestDispatcher dispatcher;
    private boolean deleted;
    private boolean deleteSuper;
    private boolean autoDelete;
    private SrRequest next;
    private SrRequest prev;
    private SvRequestEvent event;

    /**
     * Debug channel; multi-line logging is built only when it is active.
     */
    private final static int DATA = UcDDL.createChannel("data");

    /**
     * Shared counter guarded by lock; thecount keeps this request's number, starting at 1.
     */
    private static int count = 0;
    private int thecount = 0;
    private int numReplies;
    /**
     * Non-null only while session.requestResponse is running, so dump can show how long a reply
     * has been blocked.
     */
    private Date waitingForClient;
    private Date start;
    /**
     * Serializes the counter and keeps one request's log lines together across threads.
     */
    private static Object lock = new Object();

    SrRequest(SrSession session, SrRequest next, String period,
	      ScSecurityCredential credential, int cmd,
	      String url[], StObject binding[][]) {
	synchronized( lock ) {
	    thecount = ++count;
	}
	if ( UcDDL.channelIsActive(DATA) ) {
	    synchronized( lock ) {
		UcDDL.logMessage(DATA, "New request #" +
				       thecount);
	    
		UcDDL.logMessage(DATA, "    session=" + session);
		UcDDL.logMessage(DATA, "    period='" + period + "'");
	    
		String cmdString = getCmdString(cmd);
		UcDDL.logMessage(DATA, "    command="
				     + cmd + " (" + cmdString + ")");
		for (int i = 0; i < url.length; i++) {
		    UcDDL.logMessage(DATA, "    url["
					 + i + "]='" + url[i] + "'");
		}
		logData("requestData", binding);
	    }
	}

	this.session = session;
	this.dispatcher = session.getReceptor().getRequestDispatcher();
	this.deleted = false;
	this.deleteSuper = false;
	// A null period makes the request one-shot: each respond deletes it after the first reply.
	this.autoDelete = period == null;
	this.event = new SvRequestEvent(this, cmd, url, binding, period,
					credential,
					new ScRequestConnector(this));
	this.prev = null;
	// The new request goes in front of next, becoming the list head with a null prev.
	this.next = next;
	if (next != null) {
	    next.prev = this;
	}
	numReplies = 0;
	waitingForClient = null;
	start = new Date();
    }

    /**
     * Uses default-encoding bytes; bytes are signed, so any non-ASCII byte is negative and counts
     * as binary.
     */
    private boolean containsBinary(String s) {
	byte b[] = s.getBytes();
	for (int i = 0; i < b.length; i++) {
	    if ((b[i] < 32) || (b[i] > 126)) {
		return true;
	    }
	}
	return false;
    }
    

    public void delete() {
	UcDDL.logMessage(DATA, "Request #" + thecount + " deleted");

	//
	// acquire locks to avoid conflicts in multithreaded environment
	//
	boolean alreadyDeleted;
	// Check-and-mark under the session lock makes delete idempotent; a second call sees deleted
	// and does nothing.
	synchronized( session ) {
	    alreadyDeleted = deleted;
	    if (alreadyDeleted == false) {
		deleteMark();
	    }
	}

	//
	// allow superclass to do it's work
	//
	if (alreadyDeleted == false) {
	    // Superclass delete runs outside the session lock; unlinking then takes the lock again.
	    deleteDirect();

	    // Need synchronized block
	    synchronized( session ) {
		// remove from request list
		if (prev != null) {
		    prev.next = next;
		}
		if (next != null) {
		    next.prev = prev;
		}

		// remove from session
		session.requestDone(this);
	    }
	}
    }

    void deleteDirect() {
	UcDDL.logMessage(DATA, "Request #" + thecount + " deleteDirect");
	if ( deleteSuper ) {
	    super.delete();
	}
    }

    void deleteMark() {
	deleted = true;
	// Records whether the superclass was connected at marking time; emit relies on this to decide
	// who calls super.delete.
	this.deleteSuper = this.isConnected();
    }

    void dispatch() {
	try {
	    // A null result means nothing handled the URL, so the client gets a status 2 error and the
	    // request ends.
	    if ( ScRequestConnector.dispatch(dispatcher, event) == null ) {
		respond(null, new ScResponseException(
				  "URL not processed by server",
				  2));
		delete();
	    }
	} catch (ScRequestDispatchException e) {
	    ScResponseException re = null;
	    // Non-positive statuses are replaced by 3.
	    if ( e.getStatus() > 0 ) {
		re = new ScResponseException(e.getMessage(), e.getStatus());
	    } else {
		re = new ScResponseException(e.getMessage(),
					     3);
	    }
	    respond(e.getUrl(), re);
	    delete();
	}
    }

    void dump(PrintWriter out) {
	out.println("    ---------------------------------------");
	int cmd = event.getCommand();
	String cmdString = getCmdString(cmd);
	out.println("    cmd=" + cmd + " (" + cmdString + ")");
	Date now = new Date();
	// Integer division truncates, e.g. 2500 ms gives 2 seconds.
	long diff = (now.getTime() - start.getTime())/1000;
	out.println("    birth=" + start + " (" + diff + " seconds ago)");
	out.println("    period=" + event.getPeriod());
	out.println("    scheme=" + event.getScheme());
	String url[] = event.getURL();
	for (int i = 0; i < url.length; i++) {
	    out.println("    url[" + i + "]='" + url[i] + "'");
	}
	out.println("    numReplies=" + numReplies);
	long wait = 0;
	// Copied to a local so a concurrent reset to null cannot change the value between the check
	// and its use.
	Date waiting = waitingForClient;
	if (waiting != null) {
	    wait = (now.getTime() - waiting.getTime())/1000;
	}
	String wTime = waiting == null ? "" :
		       " (" + wait + " seconds ago)";
	out.println("    waitingForClient=" + waiting + wTime);
    }

    public void emit() {
	if (this.isConnected()) {
	    boolean working;
	    synchronized( session ) {
		// The flag is read under the session lock to match deleteMark.
		working = this.deleted;
	    }
	    // allow superclass to do it's work
	    if (working) {
		// Marked while unconnected, so deleteDirect skipped super.delete; it is done here instead
		// of emitting.
		if ( deleteSuper == false ) {
		    super.delete();
		}
	    } else {
		super.emit();
	    }
	}
    }

    private String getCmdString(int cmd) {
	// Codes not listed, e.g. 3, show as "???".
	String cmdString = "???";
	switch(cmd) {
		case 0:
			cmdString = "SET";
			break;

		case 1:
			cmdString = "GET";
			break;

		case 2:
			cmdString = "GET_NEXT";
			break;

		case 6:
			cmdString = "GET_BULK";
			break;
	}
	return cmdString;
    }

    final SrRequest getNext() {
	return next;
    }

    private void logData(String which, StObject[][] data) {
	if (data != null) {
	    for (int i = 0; i < data.length; i++) {
		if (data[i] != null) {
		    for (int j = 0; j < data[i].length; j++) {
			StObject value = data[i][j];
			String val = "'" + value.toString() + "'";
			// len excludes the two quotes; a 51-character value is logged as "... (51 bytes)".
			int len = val.length() - 2;
			if ((len > 50) || containsBinary(val)) {
			    val = "... (" + len + " bytes)";
			}
			UcDDL.logMessage(DATA, "    " + which
					     + "[" + i + "][" + j + "]="
					     + val);
		    }
		} else {
		    UcDDL.logMessage(DATA, "    " + which
					 + "[" + i + "]=null");
		}
	    }
	} else {
	    UcDDL.logMessage(DATA, "    " + which + "=null");
	}
    }

    public void respond(String url, ScResponseException re) {
	if ( UcDDL.channelIsActive(DATA) ) {
	    synchronized( lock ) {
		UcDDL.logMessage(DATA, "Request #" + thecount + " exception");
		UcDDL.logMessage(DATA, "    url='" + url + "'");
		UcDDL.logMessage(DATA, "    responseException='" + re + "'");
	    }
	}
	// Always log this at warning level as it means client got error
	UcDDL.logWarningMessage("Sent to client: " + re.toString() + 
				" (for " + url + ")");
	// Counted before the session call; dump reports this total.
	numReplies++;
	waitingForClient = new Date();
	session.requestResponse(this, url, re);
	waitingForClient = null;
	if (autoDelete) {
	    delete();
	}
    }

    public void respond(StObject[][] response) {
	if ( UcDDL.channelIsActive(DATA) ) {
	    synchronized( lock ) {
		UcDDL.logMessage(DATA, "Request #" + thecount + " response");
		logData("responseData", response);
	    }
	}
	numReplies++;
	waitingForClient = new Date();
	session.requestResponse(this, response);
	waitingForClient = null;
	if (autoDelete) {
	    delete();
	}
    }
}
