/*
 * Base for receptors that keep a session count and a linked list of SrSession objects starting at
 * Head. Listener registration is passed on to a request dispatcher and an activity dispatcher.
 * dumpSessions walks the list and prints a report to a tree node's writer.
 */
package com.sun.symon.base.server.receptors;

import com.sun.symon.base.beans.BcTreeNode;
import com.sun.symon.base.server.common.ScReceptorInterface;
import com.sun.symon.base.server.events.SvActivityDispatcher;
import com.sun.symon.base.server.events.SvActivityListener;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestListener;

import java.io.PrintWriter;

public abstract class SrReceptor implements ScReceptorInterface   {

    /**
     * Printed by dumpSessions as the number of sessions since startup.
     */
    int Count;
    /**
     * First session of a list chained through SrSession.Next; null when there are none.
     */
    SrSession Head;
	private SvRequestDispatcher	RequestDispatcher	= new SvRequestDispatcher();
	private SvActivityDispatcher ActivityDispatcher	= new SvActivityDispatcher();

	public	SrReceptor() {

		Count = 0;
		Head = null;
	}

	public void addSvActivityListener(SvActivityListener listener) {

		ActivityDispatcher.addSvActivityListener(listener);
	}


	public void addSvRequestListener(SvRequestListener listener) {

		RequestDispatcher.addSvRequestListener(listener);
	}

	public void dumpSessions(BcTreeNode node, String args[]) {

  		PrintWriter p = node.getOut();
		p.println(Count+" session(s) since startup");

		SrSession  current = Head;
		if (Head == null)
			p.println("no current sessions");
		// Numbers the listed sessions from 1, apart from each session's own Num.
		int index = 0;
    	for (; current != null; current = current.Next) {
			index++ ;
			p.println("=======================================================");
			p.println(index+": Session #"+current.Num+":");
			// Locks each session while it prints, so code that synchronizes on the same session
			// cannot change it mid-dump.
			synchronized(current) {
				current.dump(p);
			}
		}	
	}

	public	SvRequestDispatcher	getRequestDispatcher() {
	
	    return	RequestDispatcher;
	}

	public void removeSvActivityListener(SvActivityListener listener) {

		ActivityDispatcher.removeSvActivityListener(listener);
	}

	public void removeSvRequestListener(SvRequestListener listener) {

		RequestDispatcher.removeSvRequestListener(listener);
	}
}
