/*
 * Serves as an abstract receptor base that hands listener registration to one request dispatcher
 * and one activity dispatcher, and prints a diagnostic dump of its sessions to a shell. Sessions
 * form a singly linked list that starts at Head and is followed through each session's Next field.
 */
package com.sun.symon.base.server.receptors;

import com.sun.symon.base.beans.BcShell;
import com.sun.symon.base.server.common.ScReceptorInterface;
import com.sun.symon.base.server.events.SvActivityDispatcher;
import com.sun.symon.base.server.events.SvActivityListener;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestListener;

import java.io.PrintWriter;

public abstract class SrReceptor implements ScReceptorInterface {
    private SvRequestDispatcher RequestDispatcher = new SvRequestDispatcher();
    private SvActivityDispatcher ActivityDispatcher = new SvActivityDispatcher();
    /**
     * Printed as the number of sessions since startup, so it can differ from the length of the
     * list at Head.
     */
    int Count = 0;
    SrSession Head = null;

public void addSvActivityListener(SvActivityListener activityListener) {
	ActivityDispatcher.addSvActivityListener(activityListener);
}

//
//	What follows is the event listener interface for this receptor.
//
public void addSvRequestListener(SvRequestListener requestListener) {
	RequestDispatcher.addSvRequestListener(requestListener);
}
 
public void dumpSessions(BcShell shell, String [] tokens) {
	PrintWriter out = shell.getOut();
	out.println("" + Count + " session(s) since startup");

	int i = 0;
	SrSession current = Head;
	// With a null Head the loop below runs zero times, so only the count line and this message are
	// printed.
	if (Head == null)
		out.println("no current sessions");

	for (; current != null; current = current.Next, i++) {
		out.println("=======================================================");
		out.println("" + (i + 1) + ": Session #" + current.Num + ":");
		// Each session is locked only while it dumps itself, but walking the list through Next
		// takes no lock.
		synchronized(current) {
			current.dump(out);
		}
	}
}

/**
 * Returns the dispatcher held in this field, so the add and remove request-listener methods act on
 * the same listener set.
 */
public SvRequestDispatcher getRequestDispatcher() {
	return RequestDispatcher;
}

public void removeSvActivityListener(SvActivityListener activityListener) {
	ActivityDispatcher.removeSvActivityListener(activityListener);
}

public void removeSvRequestListener(SvRequestListener requestListener) {
	RequestDispatcher.removeSvRequestListener(requestListener);
}

}
