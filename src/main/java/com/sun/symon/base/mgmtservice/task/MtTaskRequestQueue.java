/*
 * Holds scheduled task requests in a list sorted by execution time, and one background thread
 * hands each request to a runner from the shared execution pool once it is due. add reschedules a
 * request and inserts it in time order. The thread takes the head once its time has passed,
 * records it in the executed table by object ID and delegates it to a runner. delete, suspend and
 * resume look first in the waiting list and then in the executed table, so they reach both pending
 * and running requests; requestDone drops a request from that table. The list is guarded by the
 * queue's own monitor, which the thread and the public methods all lock.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

public class MtTaskRequestQueue {
    static MSLogPrintWriter logWriter;
    /**
     * Sleep in ms used when the head request is due but the pool gave no runner, so the thread
     * retries soon without spinning.
     */
    public final static int MIN_DELAY = 400;
    /**
     * Upper bound in ms on one sleep of the thread, so a far-off or newly changed head is looked
     * at again at least this often.
     */
    public final static int MAX_DELAY = 10000;
    /**
     * Single shared instance; building it creates an ExecThread, so dispatching begins when the
     * class is initialised.
     */
    public static final MtTaskRequestQueue theTimerQueue = new MtTaskRequestQueue();

    MtExecPool pool;
    /**
     * Waiting requests in ascending execution time; requests with equal times keep their insertion
     * order because add inserts only before a strictly later entry.
     */
    LinkedList timerQueue;
    ExecThread execThread;
    /**
     * Requests already handed to a runner, keyed by object ID; they stay until requestDone removes
     * them, so delete and suspend can still reach a request after it has left timerQueue.
     */
    Hashtable executed;


    static {
        logWriter = MtTaskRequestController.getInstance().getRequestLogWriter();
    }

//call only by factory method
    private MtTaskRequestQueue() {
        timerQueue = new LinkedList();
        execThread = new ExecThread(this);
        pool = MtExecPool.getExecPool();
        executed = new Hashtable();
    }

    static class ExecThread extends Thread {
        private final MtTaskRequestQueue queue;

        ExecThread(MtTaskRequestQueue q) {
            super("RequestThread");
            queue = q;
            // The thread starts itself from the constructor, so creating an ExecThread is enough
            // to begin dispatching.
            start();
        }

        public void run() {
            while (true) {
                boolean isAvail = true;
                int sleepTime = MtTaskRequestQueue.MAX_DELAY;
                long now = (new Date()).getTime();
                // Holding the queue's monitor keeps add, remove and suspend from changing the list
                // between reading the head and removing it.
                synchronized (queue) {
                if (queue.timerQueue.size() > 0) {
                    MtTaskRequest request = (MtTaskRequest) queue.timerQueue.getFirst();
                    long relativeTime = request.getExecTime() - now;
                    if (relativeTime <= 0) { //ready to run
                        MtTaskRunner runner = queue.pool.getTaskRunner();
                        // A null runner means the pool has none free; the request stays at the
                        // head and is tried again after MIN_DELAY.
                        if (runner != null) {
                            queue.timerQueue.removeFirst();
                            // The request is recorded before delegate, so it is already in
                            // executed when its runner starts and delete or suspend issued then
                            // can find it.
                            queue.executed.put(request.getObjectID(), request);
                            runner.delegate(request);
                        } else {
                            isAvail = false;
                            logWriter.println("There is no available execution thread");
                        }
                    } //relativeTime <= 0
                }
                // The head is read again because one may just have been removed. If the list is
                // empty, sleepTime stays at MAX_DELAY. Otherwise a head due in 2500 ms gives a
                // 2500 ms sleep, one due in 30000 ms is capped at 10000, and an overdue one gives
                // 0 so the loop dispatches at once.
                if (queue.timerQueue.size() > 0) {
                    MtTaskRequest	request = (MtTaskRequest) queue.timerQueue.getFirst();
                    long	relativeTime = request.getExecTime() - now;
                    if (relativeTime > MtTaskRequestQueue.MAX_DELAY) sleepTime = MtTaskRequestQueue.MAX_DELAY;
                    else if (relativeTime <= 0) {
                        sleepTime = 0;
                        if (!isAvail) sleepTime = MtTaskRequestQueue.MIN_DELAY; //sleep for minimal time
                    } else sleepTime = (int) relativeTime;
                }
                }
                try {
                    // The sleep runs outside the lock so other threads can change the list
                    // meanwhile; add does not interrupt this thread, so a new earlier head waits
                    // until the current sleep ends.
                    if (sleepTime > 0) sleep(sleepTime);
                } catch (InterruptedException e) {
                }
            }
        } //run	
    } //class

    public void add(MtTaskRequest request) {
        long now = (new Date()).getTime();

        // reschedule runs before the lock; a false result keeps the request out of the queue, and
        // otherwise the exec time it leaves is read next.
        if (!request.reschedule()) return;
        long execTime = request.getExecTime();

        synchronized (this) {
            //only scheduled, non-suspended requests go into the queue
            if (!request.isScheduled() || request.isSuspended()) return;
            if (timerQueue.size() != 0) {
                ListIterator iterator = timerQueue.listIterator(0);
                boolean added = false;
                while (iterator.hasNext()) {
                    MtTaskRequest	request1 = (MtTaskRequest) iterator.next();
                    // The first entry strictly later than the new time marks the insertion point;
                    // with times 100, 200 and 300 and a new 200, the request goes to index 2,
                    // after the existing 200 and before 300.
                    if (request1.getExecTime() > execTime) {
                        // After next() has returned request1, previousIndex is request1's own
                        // index, so adding at that index puts the new request just before
                        // request1.
                        int i = iterator.previousIndex();
                        if (i < 0) {
                            timerQueue.addFirst(request);
                        } else {
                            timerQueue.add(i, request);
                        }
                        added = true;
                        break;
                    }
                }
                // Reached when no entry is later, so the request belongs at the end.
                if (!added) timerQueue.addLast(request);
            } else //no queue
                timerQueue.addFirst(request);
        }
    }

    /**
     * A waiting request is simply removed; one already handed to a runner is not pulled back but
     * only flagged for deletion.
     */
    public synchronized void delete(SMDBObjectID id) {
        if (remove(id)) return;
        synchronized (executed) {
            Object o = executed.get(id);
            if (o != null) {
                ((MtTaskRequest) o).setMarkForDeletion();
            }
        }
    }

    public static MtTaskRequestQueue getTimerQueue() {
        return theTimerQueue;
    }

    /**
     * Finds the entry with request.equals(id), removes it by its counted position and returns
     * whether one was found.
     */
    public synchronized boolean remove(SMDBObjectID id) {
        ListIterator iterator = timerQueue.listIterator(0);
        int i = 0;
        while (iterator.hasNext()) {
            MtTaskRequest	request = (MtTaskRequest) iterator.next();
            if (request.equals(id)) {
                timerQueue.remove(i);
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Not synchronized on the queue; it relies on Hashtable's own locking.
     */
    public void requestDone(SMDBObjectID id) {
        executed.remove(id);
    }

    /**
     * A waiting request counts as resumed without any change, since add rejects suspended requests
     * and suspend takes them out of the list; only an executed request has its suspended flag
     * cleared.
     */
    public synchronized boolean resume(SMDBObjectID id) {
        //check in the queue
        ListIterator iterator = timerQueue.listIterator(0);
        int i = 0;
        MtTaskRequest	request = null;;
        while (iterator.hasNext()) {
            request = (MtTaskRequest) iterator.next();
            if (request.equals(id)) {
                return true;
            }
            i++;
        }

        //check in the execute queue
        Object o = executed.get(id);
        if (o != null) {
            request = (MtTaskRequest) o;
            if (request.isSuspended()) request.resetSuspended();
            return true;
        }
        return false;
    }

    /**
     * A waiting request is taken out of the list and flagged suspended, while an executing one is
     * only flagged; returns false when the ID is in neither place.
     */
    public synchronized boolean suspend(SMDBObjectID id) {
        //check in the queue
        MtTaskRequest	request = null;
        ListIterator iterator = timerQueue.listIterator(0);
        int i = 0;
        while (iterator.hasNext()) {
            MtTaskRequest	request1 = (MtTaskRequest) iterator.next();
            if (request1.equals(id)) {
                request = request1;
                timerQueue.remove(i);
                break;
            }
            i++;
        }

        if (request == null) { //check in the execute queue
            Object o = executed.get(id);
            if (o != null) {
                request = (MtTaskRequest) o;
            }
        }
        if (request != null) {
            request.setSuspended();
            return true;
        }
        return false;
    }

    /**
     * Appends each waiting request's string after the heading, with no separator between them.
     */
    public String toString() {
        StringBuffer result = new StringBuffer("Timer Queue");
        ListIterator iterator = timerQueue.listIterator(0);
        while (iterator.hasNext()) {
            MtTaskRequest	request = (MtTaskRequest) iterator.next();
            result.append(request.toString());
        }
        return result.toString();
    }
}
