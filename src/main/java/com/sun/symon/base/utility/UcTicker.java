/*
 * Schedules callbacks for many tickers using one shared background thread. Each subclass gives an
 * absolute fire time through calcNextAlarm and receives processTick on each firing. All queued
 * tickers share a static doubly linked list sorted by fire time, guarded by one static lock. The
 * thread is started when a node becomes head with no thread running, and it exits when the list is
 * empty. When alarms are due, the thread unlinks every due node under the lock, then calls each
 * node's handleAlarm without the lock; handleAlarm ticks and requeues it. A zero alarm time ends a
 * ticker and triggers processTickEnd once.
 */
package com.sun.symon.base.utility;

import java.util.ArrayList;
import java.util.Date;

public abstract class UcTicker {

// state
    private UcTicker Prev;
    /**
     * Neighbours in the shared list, which is sorted by ascending TimeToFire.
     */
    private UcTicker Next;
    /**
     * Absolute time in epoch milliseconds, compared with Date.getTime.
     */
    private long TimeToFire;
    /**
     * True only while the node is linked in the live list. The ticker thread clears it when the
     * node is moved into a firing batch.
     */
    private boolean InQueue = false;
    private boolean Running = false;
    private int Count;

    private static int Num = 0;

// global state
    private static UcTicker Head= null;
    /**
     * Null while no ticker thread runs. The thread clears it under the lock before exiting.
     */
    private static Thread TickerThread = null;

    private static final boolean DO_CHECKING = false;
    private static final boolean DO_LOGGING = false;

// handle concurrency
    private static Object lock = new Object();

// creation

    protected UcTicker() {
        log("created");
    }

// implement these

    protected abstract long calcNextAlarm();
    /**
     * Runs each time the alarm fires, on the ticker thread and outside the lock.
     */
    protected abstract void processTick();
    /**
     * Runs once when calcNextAlarm returns 0, outside the lock, on whichever thread called start
     * or handleAlarm.
     */
    protected abstract void processTickEnd();

// this class's public api

    public boolean start() {
        log("start enter");
        checkList();
        boolean oneshot = false, rc = false;
        // start returns false only if the ticker is already running. A zero first alarm still
        // returns true, with processTickEnd already run.
        synchronized (lock) {
            if (Running) {
                rc = false;
            } else {
                oneshot = setupNextAlarm();
                rc = true;
            }
        }
        // processTickEnd runs after the lock is released, so a slow callback does not block the
        // ticker thread or other tickers.
        if (oneshot) {
            processTickEnd();
        }
        checkList();
        log("start exit");
        return rc;
    }

    public void stop() {
        synchronized (lock) {
            log("stop enter");
            checkList();

            // A node taken into a firing batch has InQueue false and is no longer linked. Clearing
            // Running is then enough to stop handleAlarm from requeueing it.
            if (InQueue) {
                dumpQueue("stop before");
                removeAlarm();
                dumpQueue("stop after");
                InQueue = false;
            }
            Running = false;

            checkList();
            log("stop exit");
        }
    }

// internal

    private void handleAlarm() {
        log("handleAlarm enter");
        checkList();
        
        // The tick runs without the lock, so it may call stop or start on this ticker.
        processTick();
    
        boolean oneshot = false;
        synchronized (lock) {
            // Requeues only if processTick left the ticker running and did not already requeue it.
            // For example, stop followed by start inside processTick sets InQueue, so nothing is
            // done here.
            if (Running && !InQueue) {
                oneshot = setupNextAlarm();
            }
        }
        if (oneshot) {
            processTickEnd();
        }

        checkList();
        log("handleAlarm exit");
    }

    /**
     * Callers must hold the lock. A zero from calcNextAlarm marks the ticker finished and returns
     * true, so the caller runs processTickEnd after unlocking.
     */
    private boolean setupNextAlarm() {
        dumpQueue("setupNextAlarm before");
        long time = calcNextAlarm();
        boolean oneshot = false;
        if (time == 0L) {
            Running = false;
            InQueue = false;
            oneshot = true;
        } else {
            Running = true;
            InQueue = true;
            addAlarm(time);
        }
        dumpQueue("setupNextAlarm after");
        return oneshot;
    }

    private void addAlarm(long time) {
        UcTicker ptr = Head;
        UcTicker prev = null;
        TimeToFire = time;
        log("adding " + TimeToFire);
        // Strict comparison places a node after existing nodes with the same time. Inserting 200
        // into 100, 200, 300 gives 100, 200, new 200, 300, so ties fire in insertion order.
        while (ptr != null && TimeToFire > ptr.TimeToFire) {
            prev = ptr;
            ptr = ptr.Next;
        }
        log("add done");
        Next = ptr;
        Prev = prev;
        if (Next != null) {
            Next.Prev = this;
        }
        if (Prev == null) {
            setHead(this);
        } else {
            Prev.Next = this;
        }
        log("add really done");
    }

    /**
     * Callers must hold the lock, since notify needs the monitor. A new head wakes the waiting
     * thread so it recomputes its sleep from the new earliest time.
     */
    private static void setHead(UcTicker node) {
        Head = node;
        if (TickerThread == null) {
            TickerThread = new Thread("UcTicker") {
                public void run() {
                    runThread();
                }
            };
            TickerThread.start();
        } else {
            lock.notify();
        }
    }

    private void removeAlarm() {
        if (Next != null) {
            Next.Prev = Prev;
        }
        if (Prev == null) {
            setHead(Next);
        } else {
            Prev.Next = Next;
        }
        Next = null;
        Prev = null;
    }

    private static void runThread() {
        UcDDL.logInfoMessage("ticker thread created");
        while (true) {
            UcTicker list;
            ArrayList batch = new ArrayList();
            while (true) {
                synchronized (lock) {
                    checkList();
                    if (Head == null) {
                        TickerThread = null;
                        UcDDL.logInfoMessage("ticker thread exiting");
                        return;
                    }
                    // A zero or negative result means the head is already due, so no wait happens.
                    long wait = Head.TimeToFire - (new Date()).getTime();
                    logStatic("sleeping for " + wait + " ms");
                    if (wait > 0) {
                        try {
                            UcTicker oldHead = Head;
                            dumpQueue("before wait");
                            lock.wait(wait);
                            dumpQueue("after wait");
                            // If another head was installed during the wait, the sleep is
                            // recomputed instead of firing.
                            if (oldHead != Head) {
                                logStatic("continue1");
                                continue;
                            }
                        } catch (InterruptedException ie) {
                            // nothing to do
                        }
                    }

                    /* FALL THROUGH */
                    checkList();
                    list = Head;
                    /* check for nodes that should be deleted and fired */
                    long now = (new Date()).getTime();
                    UcTicker ptr = list;
                    // Collects every node due now, in time order. Clearing InQueue keeps stop from
                    // unlinking nodes that are no longer in the live list.
                    while (ptr != null && ptr.TimeToFire <= now) {
                        ptr.InQueue = false;
                        batch.add(ptr);
                        ptr = ptr.Next;
                    }
                    // Nothing is due yet, for example after an early wakeup, so the thread goes
                    // back to waiting.
                    if (ptr == list) {
                        logStatic("continue2");
                        continue;
                    }

                    /* found some that have fired, now remove 'em from list */
                    if (ptr != null) {
                        // Cuts the list between the last due node and the first pending one, which
                        // becomes the new head.
                        ptr.Prev.Next = null;
                        ptr.Prev = null;
                    }
                    Head = ptr;
                    checkList();
                    logStatic("about to release lock");
                    break;
                }
            }
            /* if we get here, all tickers in 'list' need calling */
            checkList();
            // Callbacks run without the lock. The batch is captured under the lock because
            // handleAlarm, stop or start may relink a node into the live list and overwrite its
            // Next. A node already requeued by a restart is left to the live list.
            for (int i = 0; i < batch.size(); i++) {
                UcTicker ptr = (UcTicker) batch.get(i);
                boolean requeued;
                synchronized (lock) {
                    requeued = ptr.InQueue;
                }
                if (requeued) {
                    continue;
                }
                checkList();
                try {
                    // A failing callback stops only its own ticker, and the rest of the batch
                    // still fires.
                    ptr.handleAlarm();
                } catch (RuntimeException e) {
                    UcDDL.logInfoMessage("ticker callback threw " + e);
                    ptr.stop();
                }
                checkList();
            }
            checkList();
        }
    }

// debugging

    private void log(final String msg) {}

    private static void logStatic(String msg) {}

    private static void checkList() {
        // list checking is disabled; only the lock is taken
        synchronized (lock) {}
    }

    private static void dumpQueue(String msg) {
        synchronized (lock) {
            checkList();
        }
    }

}
