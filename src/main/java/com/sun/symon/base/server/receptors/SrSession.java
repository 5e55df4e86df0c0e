package com.sun.symon.base.server.receptors;

import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Vector;

/**
 * A client session, kept in its receptor's doubly linked session list with the newest at
 * Receptor.Head. Its own requests form a list starting at RequestHead.
 */
public abstract class SrSession {
    private SrSession Prev;
    SrSession Next;
    private SrReceptor Receptor;
    private boolean Dead;
    private SrRequest RequestHead;
    int Num;  // sequence number within the receptor
    private Date Start;

    /**
     * Constructor.
     */

    public SrSession(SrReceptor receptor) {
        Receptor = receptor;

        Dead = false;
        RequestHead = null;

        //
        // Add the session to the receptor's world view
        //

        synchronized (lock) {
            // The static lock guards every receptor's session list and Count. Num starts at 1 for
            // a receptor's first session.
            Next = Receptor.Head;
            if (Next != null)
                Next.Prev = this;
            Receptor.Head = this;
            Prev = null;
            Num = ++Receptor.Count;
        }

        Start = new Date();
    }

    /**
     * Notification that the session has died.  Removes the session from
     * the receptor and deletes all of its requests.
     *
     * @param exception the exception
     * @return true iff this call worked (i.e., the session hadn't already
     * died before calling this method)
     */

    public boolean died(Exception exception) {
        SrRequest r;
        Vector v;

        // The lock order is this session, then the static lock. The constructor takes only the
        // static lock.
        synchronized (this) {

            //
            // Only allow dying to occur once.
            //

            if (Dead) {
                return false;
            }

            //
            // Update receptor's world view
            //

            synchronized (lock) {
                // A null Prev means this session is the receptor's head.
                if (Prev == null) {
                    Receptor.Head = Next;
                } else {
                    Prev.Next = Next;
                }
                if (Next != null) {
                    Next.Prev = Prev;
                }
                Next = null;
                Prev = null;
            }

            // Make a copy of session's request linked list.
            // Other threads might be deleting requests in the
            // linked list, so we want a quick private copy.

            Dead = true;

            r = RequestHead;

            // Allow this session's linked list of requests to be
            // garbage-collected.

            RequestHead = null;

            // Mark all requests as deleted.

            v = new Vector();
            // Each request is marked under the session lock so that a concurrent
            // SrRequest.delete() sees deleted set and backs off. The actual deletion is left to
            // the loop below.
            while (r != null) {
                r.deleteMark();
                v.addElement(r);
                r = r.getNext();
            }
        }

        UcDDL.logErrorMessage("Client died: " + exception);

        //
        // Delete all requests.
        //

        int statelen = v.size();
        // deleteDirect() must run without the session lock held. The requests are not unlinked
        // from each other, and since RequestHead is already null, requestDone() leaves the head
        // alone.
        for (int i = 0; i < statelen; i++) {
            r = (SrRequest) v.elementAt(i);

            //
            // Delete request locally
            //

            r.deleteDirect();

            // And update session's world view, but not while holding
            // the session object's lock.

            requestDone(r);
        }

        return true;
    }

    /**
     * Dump the sessions request objects to the given output stream,
     * mainly for debugging purposes.
     *
     * @param out a PrintWriter describing where the output should go
     */

    protected void dump(PrintWriter out) {

        out.println("  type=" + getClass().getName());

        long lage = (new Date().getTime() - Start.getTime()) / 1000;
        out.println("  birth=" + Start + " (" + lage + " seconds ago)");

        // The request list is walked without the session lock.
        SrRequest r = RequestHead;
        if (r == null)
            out.println("  requests=<none>");
        else
            out.println("  requests=");
        while (r != null) {
            r.dump(out);
            r = r.getNext();
        }
    }

    /**
     * Get pointer to first request state for the session.
     */

    final SrRequest getHead() {
        return RequestHead;
    }

    /**
     * Get receptor that this session is part of.
     */

    public SrReceptor getReceptor() {
        return Receptor;
    }

    /**
     * Get the client user ticket for the session.
     */

    protected abstract ScSecurityCredential getUserTicket();

    /**
     * Determine if the session has died.
     *
     * @return true if the session has died, false if the session is still OK.
     */

    public synchronized boolean isDead() {
        return Dead;
    }

    /**
     * Issue a new request to the request dispatcher.
     * The request is created and registered with requestInit() under
     * the session lock, then dispatched outside of it; it may already
     * have been deleted when this method returns.
     *
     * @param command is the command to perform
     * @param urls the URLs to get or set
     * @param values the values for the command
     * @param period a null value means the request is a one-time
     * request that is deleted after its response
     *
     * @return the request object that was created
     */

    public SrRequest requestCreate(int command,
            String[] urls, StObject[][] values, String period) {
        SrRequest r;

        // Construction and requestInit() happen under one lock, so the new request links in front
        // of the current head and becomes the head with no other request slipping in between.
        // Dispatch may respond and delete, and respond() waits on requestResponse(). Holding the
        // lock through that would block every other thread on this session.
        synchronized (this) {
            r = new SrRequest(this,
                getHead(),
                period, getUserTicket(),
                command, urls, values);

            requestInit(r);
        }

        // Dispatch the request outside the session lock.

        r.dispatch();

        return r;
    }

    /**
     * Delete an existing request.
     * <p>
     * Subclasses that want to do something when a requestDelete
     * is received but before the request is actually deleted,
     * can override this method to do the work prior to calling
     * super.requestDelete().
     */

    public void requestDelete(SrRequest request) {
        request.delete();
    }

    /**
     * Update session data when a request is done.
     */

    void requestDone(SrRequest r) {
        // Called with the session lock held from SrRequest.delete(), after the neighbours have
        // been relinked, so only the head pointer needs moving.
        if (r == RequestHead)
            RequestHead = r.getNext();
    }

    /**
     * Receptors override this method to connect up the new request
     * to whatever internal indexing scheme they're using to keep
     * track of their per-request state.
     */

    protected void requestInit(SrRequest r) {
        // An override must still make r the head, for example by calling super, because each new
        // request links itself in front of getHead().
        RequestHead = r;
    }

    /**
     * Pass a response back to the client.
     */

    protected abstract void requestResponse(SrRequest r, StObject[][] values);

    /**
     * Pass an exception response back to the client, for the given url
     * or, when url is null, for the request as a whole.
     */

    protected abstract void requestResponse(SrRequest r, String url, Exception ex);

    //
    // Guards the receptor's session list; shared by all sessions.
    //

    private static Object lock = new Object();
}
