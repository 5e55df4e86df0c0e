package com.sun.symon.base.server.receptors;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * Implements part of the functionality of a server side session.
 * Implements the internal functionality, but does not provide any
 * protocol specific actions such as return values or authentication
 * of the client or user (i.e throwing certain exceptions).
 * 
 * These latter functionalities can be provided by subclasses of SrSession.
 */
public abstract class SrSession {

	private SrSession Prev;
	SrSession Next;
	private SrReceptor Receptor;
	private boolean Dead;
	private SrRequest RequestHead;
	int Num;
	private java.util.Date Start;
        // guards the receptor's session list, which is shared by all sessions
        private static Object lock = new Object();

	/**
	 * Session constructor
	 * Links itself into list of sessions associated with the receptor
	 */
	public SrSession(SrReceptor receptor) {
		Receptor = receptor;
		Dead = false;
		RequestHead = null;
                // New sessions go in at the head of the receptor's doubly linked list. The static
                // lock guards Head, Count and the neighbours' links. Num is the running count at
                // creation, e.g. the third session built gets 3.
                synchronized (lock) {
	   		Next = Receptor.Head;
	   		if (Next != null) {
	   			Next.Prev = this;
                   	}
			Receptor.Head = this;
		   	Prev = null;
			Num = ++Receptor.Count;
                }
		Start = new java.util.Date();
	}

	/**
	 * @param exception exception which caused the client to die
	 */
	public boolean died(Exception exception) {
		SrRequest r;
		Vector requests;
		// Lock order is this, then lock. Only the first call gets past the Dead check, so the
		// session is unlinked and its requests collected exactly once. Later calls return false.
		synchronized (this) {
			if (Dead) {
				return false;
                        }
                        synchronized (lock) {
	   			if (Prev == null) {
	   				Receptor.Head = Next;
                        	} else {
	   				Prev.Next = Next;
                        	}
	   			if (Next != null) {
	   				Next.Prev = Prev;
                        	}
	   		}
			Dead = true;
			r = RequestHead;
			RequestHead = null;
			requests = new Vector();
			while (r != null) {
				// Requests are marked and collected while still holding the monitor. Their
				// deletion and unlinking happen after it is released.
				r.deleteMark();
				requests.addElement(r);
				r = r.getNext();
			}
		}
		// send notifications and delete requests
		// this is kept outside of synchronized to avoid deadlocks
		UcDDL.logErrorMessage("Client died: " + exception);
		int i, n;
		n = requests.size();
		for (i = 0; i < n; i++) {
			r = (SrRequest)requests.elementAt(i);
			r.deleteDirect();
			requestDone(r); // unlink immediately
		}
		return true;
	}

	/**
	 * Dump a session's state
	 */
	protected void dump(PrintWriter pw) {
		pw.println("  type=" + this.getClass().getName());
		// Milliseconds are cut down to whole seconds, e.g. 2500 ms prints as 2.
		long d = new java.util.Date().getTime() - Start.getTime();
		d /= 1000;
		pw.println("  birth=" + Start + " (" + d + " seconds ago)");
		SrRequest r = RequestHead;
		if (r == null) {
			pw.println("  requests=<none>");
		} else {
			pw.println("  requests=");
                }
		while (r != null) {
			r.dump(pw);
			r = r.getNext();
		}
	}
	/**
	 * @return SrRequest list head
	 */
	final SrRequest getHead() {
		return RequestHead;
	}
	/**
	 * Get the SrReceptor this session belongs to
	 */
	public SrReceptor getReceptor() {
		return Receptor;
	}
	/**
	 * Retrieve the user ticket for this session
	 */
	protected abstract ScSecurityCredential getUserTicket();
	/**
	 * @return true if session has died
	 */
	public synchronized boolean isDead() {
		return Dead;
	}
	/**
	 * Create a request
	 * The request is linked into the session's request list, where it
	 * is available for logging.
	 */
	public SrRequest requestCreate(int type, String[] oobArgs, StObject[][] varArgs, String callbackHandle) {
		SrRequest request;
		synchronized (this) {
			// The current head is passed in so the new request links to the older ones before it
			// becomes the head.
			request = new SrRequest(this, getHead(), callbackHandle, getUserTicket(), type, oobArgs, varArgs);
			requestInit(request);
		}
		// Dispatch runs outside the session monitor.
		request.dispatch();
		return request;
	}

        public void requestDelete(SrRequest r) {
		r.delete();
	}
	/**
	 * Deliver a response
	 */
	protected abstract void requestResponse(SrRequest request, StObject[][] resultArgs);
	/**
	 * Deliver an error response
	 */
	protected abstract void requestResponse(SrRequest request, String argName, Exception exception);
	/**
	 * Request handler
	 */
	void requestDone(SrRequest request) {
		// Only the head can be removed here; a request further down the list stays linked.
		if (request == RequestHead) {
			// Remove a request that is not expecting any more 
			// responses from the list.
			RequestHead = request.getNext();
                }
	}
	/**
	 * Request initialization
	 * Links request into request list
	 */
	protected void requestInit(SrRequest request) {
		// Only the head is replaced here. The link to older requests is held by the request
		// itself, set at construction. Callers hold the session monitor.
		RequestHead = request;
	}
}
