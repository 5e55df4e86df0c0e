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

/**
 * A request kept in its session's doubly linked list, newest first. The session lock guards the
 * links and the deleted and deleteSuper flags. The static lock guards only the id counter and the
 * debug logging.
 */
public class SrRequest extends ScRequestSource {
    private SrSession session;
    private SvRequestDispatcher dispatcher;
    private boolean deleted;
    private boolean deleteSuper;
    private boolean autoDelete;  // delete automatically after each response?
    private SrRequest next, prev;
    private SvRequestEvent event;
    private static final int DATA = UcDDL.createChannel("data");

    // This internal ID is for debugging purposes only
    private static int count = 0;
    private int thecount = 0;

    // How many times we've responded to the client through respond().
    private int numReplies;

    // Non-null while a response is being handed to the session; records
    // when that started.
    private Date waitingForClient;

    // When this request object was constructed.
    private Date start;

    // Guards the request counter and the debug output.
    private static Object lock = new Object();

    /**
     * Constructor.
     */

    SrRequest(SrSession session, SrRequest next,
            String period,
            ScSecurityCredential user,
            int command, String[] urls, StObject[][] values) {

        // The counter is incremented under the static lock so concurrent constructors never get
        // the same number. The first request is #1.
        synchronized (lock) {
            thecount = ++count;
        }

        if (UcDDL.channelIsActive(DATA)) {
            // All lines for one request are logged under the shared lock so they don't interleave
            // with another request's lines.
            synchronized (lock) {
                UcDDL.logMessage(DATA,
                        "New request #" + thecount);
                UcDDL.logMessage(DATA, 
                        "    session=" + session);
                UcDDL.logMessage(DATA, 
                        "    period='" + period + "'");
                String cmdstr = getCmdString(command);
                UcDDL.logMessage(DATA, 
                        "    command=" + command + " (" + cmdstr + ")");
                for (int i = 0; i < urls.length; i++)
                    UcDDL.logMessage(DATA, 
                            "    url[" + i + "]='" + urls[i] + "'");
                logData("requestData", values);
            }
        }

        this.session = session;
        this.dispatcher = session.getReceptor().getRequestDispatcher();
        deleted = false;
        deleteSuper = false;
        // A null period marks a one-time request, deleted after its first respond(). Any other
        // period keeps the request alive until delete().
        autoDelete = (period == null);
        event = new SvRequestEvent(this, command, urls, values, period, 
                user, new ScRequestConnector(this));
        prev = null;
        // The request links itself in front of the given head, and the session's requestInit()
        // then makes it the head. prev stays null because nothing is ahead of it.
        this.next = next;
        if (next != null)
            next.prev = this;
        numReplies = 0;
        waitingForClient = null;
        start = new Date();
    }

    /**
     * Delete the request.
     * <p>
     * Subclasses that plan to do anything as a result of being deleted
     * should override delete(), and call SrRequest.delete() from there.
     */

    public void delete() {

        UcDDL.logMessage(DATA, "Request #" + thecount +
                " deleted");

        // The flag is tested and set under the session lock, so only one of several concurrent
        // delete() calls, or died(), gets past this point. Later calls do nothing.
        boolean wasDeleted;
        synchronized (session) {
            wasDeleted = deleted;
            if (!wasDeleted)
                deleteMark();
        }
        if (!wasDeleted) {

            //
            // Done outside the session lock.
            //

            deleteDirect();

            //
            // Unlink the request and update the session's list.
            //

            synchronized (session) {
                // Neighbours are relinked before requestDone(). requestDone() reads this request's
                // own next, which is left intact, to move the session head when this request was
                // first.
                if (prev != null)
                    prev.next = next;
                if (next != null)
                    next.prev = prev;
                session.requestDone(this);
            }
        }
    }

    /**
     * Really delete this object, whatever deleteMark() said:
     * calls super.delete() if the request was connected when it was
     * marked.  This method is separate from delete() so the session can
     * delete its requests itself.
     */

    void deleteDirect() {

        // deleteSuper was sampled by deleteMark(). A request that was not connected at that time
        // is left to emit() to delete from the source.
        UcDDL.logMessage(DATA, "Request #" + thecount +
                " deleteDirect");

        //
        // The caller must not hold the session's lock here.
        //

        if (deleteSuper)
            super.delete();
    }

    /**
     * Mark the request as deleted and note whether it is still connected.
     * This method is separate from delete() so the session can
     * delete its requests itself.
     */

    void deleteMark() {
        // Called with the session lock held, by delete() and by SrSession.died(). Once set,
        // deleted is never cleared.
        deleted = true;
        deleteSuper = isConnected();
    }

    /**
     * Dispatch the event to the appropriate server code.
     */

    void dispatch() {
        try {
            // A null result means no server code took the request. respond() already deletes a
            // one-time request, so the delete() that follows is then a no-op. For a periodic
            // request, that delete() is what ends it.
            if (ScRequestConnector.dispatch(dispatcher, event) == null) {
                respond(null, new ScResponseException(
                        "URL not processed by server",
                        2));

                delete();
            }
        }
        catch (ScRequestDispatchException ex) {
            StObject[] noURLs = null;
            ScResponseException ex2;
            // A non-positive status from the dispatcher is replaced by 3, so the client always
            // gets a positive status.
            if (ex.getStatus() > 0) {
                ex2 = new ScResponseException(ex.getMessage(),
                        ex.getStatus());
            } else {
                ex2 = new ScResponseException(ex.getMessage(),
                        3);
            }
            respond(ex.getUrl(), ex2);
            delete();
        }
    }

    /**
     * Dump the contents of this object to the given writer, mainly for
     * debugging purposes.
     *
     * @param      out         a print stream
     */

    void dump(PrintWriter out) {
        out.println("    ---------------------------------------");

        int command = event.getCommand();
        String cmdstr = getCmdString(command);
        out.println("    cmd=" + command + " (" + cmdstr + ")");

        // Ages are whole seconds, truncated, so 2999 ms shows as 2.
        long lage = (new Date().getTime() - start.getTime()) / 1000;
        out.println("    birth=" + start + " (" + lage + " seconds ago)");

        Object x = event.getPeriod();
        out.println("    period=" + x);

        x = event.getScheme();
        out.println("    scheme=" + x);

        String[] urls = event.getURL();
        for (int i = 0; i < urls.length; i++)
            out.println("    url[" + i + "]='" + urls[i] + "'");

        out.println("    numReplies=" + numReplies);

        Date waiting = waitingForClient;
        long wlage = ((waiting == null)
                ? (long) 0
                : (new Date().getTime() - waiting.getTime()) / 1000);
        out.println("    waitingForClient=" + waiting +
                ((waiting == null)
                ? ""
                : " (" + wlage + " seconds ago)"));
    }

    /**
     * Emit data if the request is connected.  A request that was marked
     * deleted while not connected is deleted from the source instead.
     */

    public void emit() {
        if (isConnected()) {
            boolean isDeleted;
            synchronized (session) {
                isDeleted = deleted;
            }
            // The request was marked deleted while not connected, so deleteDirect() skipped
            // super.delete(), and it is done here once the request connects. When deleteSuper is
            // set, deleteDirect() has already handled it.
            if (isDeleted) {
                if (!deleteSuper)
                    super.delete();
            } else {
                super.emit();
            }
        }
    }

    /**
     * Get the next request in the session's linked list.
     */

    final SrRequest getNext() {
        return next;
    }

    /**
     * Called by the server when it has processed the request, and
     * passes the response back to the client.
     * A one-time request (null period) is deleted afterwards.
     */

    public void respond(StObject[][] values) {

        if (UcDDL.channelIsActive(DATA)) {
            synchronized (lock) {
                UcDDL.logMessage(DATA, "Request #" + thecount + " response");
                logData("responseData", values);
            }
        }

        // waitingForClient is set only while the response is handed to the session, so dump()
        // shows how long a response has been held there. If requestResponse() throws, the field
        // stays set and autoDelete is skipped.
        numReplies++;
        waitingForClient = new Date();

        session.requestResponse(this, values);

        // no longer waiting for the client
        waitingForClient = null;

        if (autoDelete)
            delete();
    }

    /**
     * Called by the server when it wants to indicate an error on a
     * particular URL or for the request as a whole (null url), instead
     * of passing a regular response back.
     * A one-time request (null period) is deleted afterwards.
     */

    public void respond(String url, ScResponseException ex) {

        if (UcDDL.channelIsActive(DATA)) {
            synchronized (lock) {
                UcDDL.logMessage(DATA, "Request #" + thecount + " exception");
                UcDDL.logMessage(DATA, "    url='" + url + "'");
                UcDDL.logMessage(DATA, "    responseException='" + ex + "'");
            }
        }

        // Every error response is logged as a warning, whether or not the data channel is active.
        UcDDL.logWarningMessage("Sent to client: " + ex.toString() +
                " (for " + url + ")");

        numReplies++;
        waitingForClient = new Date();

        session.requestResponse(this, url, ex);

        // no longer waiting for the client
        waitingForClient = null;

        if (autoDelete)
            delete();
    }

    //
    // The following method is only used for the 'data' debugging channel.
    //

    /**
     * Dump the request or response data to the data channel.
     */

    private void logData(String tag, StObject[][] data) {
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] != null) {
                    for (int j = 0; j < data[i].length; j++) {
                        String valueStr =
                            new StringBuffer().append("'").append(data[i][j].toString()).append("'").toString();

                        // If it's long or binary, elide the value.
                        int maxEltLen = valueStr.length() - 2;
                        if (maxEltLen > 50 || containsBinary(valueStr))
                            valueStr =
                                new StringBuffer().append("... (").append(maxEltLen).append(" bytes)").toString();

                        UcDDL.logMessage(DATA,
                                "    " + tag + "[" + i + "][" + j + "]=" +
                                valueStr);
                    }
                } else {
                    UcDDL.logMessage(DATA, "    " + tag + "[" + i + "]=null");
                }
            }
        } else {
            UcDDL.logMessage(DATA, "    " + tag + "=null");
        }
    }

    //
    // Check if a byte string contains bytes that are outside the visible
    // character range (32-126).
    //

    private boolean containsBinary(String s) {
        boolean found = false;
        // getBytes() uses the platform default charset, and Java bytes are signed. Any byte of
        // 0x80 or above is therefore negative and counts as binary.
        byte[] bytes = s.getBytes();
        for (int i = 0; i < bytes.length && !found; i++) {
            if (bytes[i] < 32 || bytes[i] > 126)
                found = true;
        }
        return found;
    }


    private String getCmdString(int command) {
        switch (command) {
        case 1:
            return "GET";
        case 2:
            return "GET_NEXT";
        case 6:
            return "GET_BULK";
        case 0:
            return "SET";
        }
        // Unknown codes print as "???". The result is only used for logging and dump().
        return "???";
    }
}
