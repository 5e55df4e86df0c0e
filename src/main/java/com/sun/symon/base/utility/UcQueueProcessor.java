/*
 * Runs Runnable jobs either inline on the caller's thread (BLOCK) or on worker threads that take
 * jobs from a shared FIFO queue. In THREAD_UNLIMITED mode add starts a new worker with the job
 * whenever every existing worker is busy; otherwise the job is queued and a waiting worker is
 * notified. Q, numThreads and numBusyThreads are guarded by this processor's monitor, which
 * workers also wait on. A worker's loop has no exit, so started threads stay for reuse.
 */
package com.sun.symon.base.utility;

import java.util.Vector;

public class UcQueueProcessor {

    public final static int BLOCK          = 0;
    public final static int THREAD_LIMITED = 1;
    public final static int THREAD_UNLIMITED = 2;

    private int mode;
    private Vector Q;
    private String ThreadName;
    private int numThreads = 0;
    /**
     * Workers running a job, counting a new worker from the moment add hands it one; compared with
     * numThreads to decide whether to spawn.
     */
    private int numBusyThreads;
    private int priority;

    public UcQueueProcessor () {
        this(null, BLOCK, 0, 0);
    }

    public UcQueueProcessor (String name) {
        this(name, Thread.NORM_PRIORITY);
    }

    public UcQueueProcessor (String name, int priority) {
        this(name, THREAD_UNLIMITED, 0, priority);
    }

    public UcQueueProcessor (String name, int mode, int initialThreads, int priority) {
        this.mode = mode;
        this.priority = priority;
        if (mode != BLOCK) {
            if (name != null) {
                ThreadName = name;
            } else {
                ThreadName = "QueueProcessor";
            }
            Q = new Vector();
            for (int i=0; i<initialThreads; i++) {
                startThread(null);
            }
        } else {
            ThreadName = null;
            Q = null;
        }
        numBusyThreads = 0;
    }

    public void add (Runnable runnable) {

        if (mode == BLOCK) {
            runnable.run(); // execute immediately, don't wait for vector synch lock
        } else {
            synchronized (this) {
                // Busy is raised before the thread starts: with 2 workers both busy, the next add
                // sees 2 == 2, sets busy to 3 and starts worker #3 with the job.
                if (mode == THREAD_UNLIMITED && numBusyThreads == numThreads) {
                    numBusyThreads++;
                    startThread(runnable);
                } else {
                    Q.addElement(runnable);
                    // If no worker is waiting the notify is lost, but each worker checks Q.size
                    // before waiting.
                    this.notify();
                }
            }
        }
    }

    private void startThread (Runnable runnable) {
        numThreads += 1;
        QThread qt = new QThread(this, ThreadName + "#" + numThreads, runnable);
        qt.start();
    }

    private void waitAndProcess (boolean firstJobWasSet) {
        Runnable runnable = null;
        while (true) {
            synchronized (this) {
                // Counts down the job this thread just finished, either the previous loop's job or
                // the first job; a thread started without a job was never counted busy.
                if (runnable != null || firstJobWasSet) {
                    numBusyThreads--;
                }
                if (Q.size() == 0) {
                    while (true) {
                        try {
                            wait();
                            // The size recheck sends the worker back to waiting if it woke with
                            // nothing queued; interrupts are swallowed the same way.
                            if (Q.size() > 0) {
                                break;
                            }
                        } catch (InterruptedException ie) {
                        }
                    }
                }
                // Taken under the monitor so no two workers take the same job; run outside it so
                // add and other workers are not blocked.
                runnable = (Runnable) Q.elementAt(0);
                Q.removeElementAt(0);
                numBusyThreads++;
            }
            runnable.run();
        }
    }

    private static class QThread extends Thread {

        private final UcQueueProcessor owner;
        private Runnable firstJob;

        QThread (UcQueueProcessor owner, String name, Runnable runnable) {
            super(name);
            this.owner = owner;
            this.firstJob = runnable;
            setPriority(owner.priority);
        }

        public void run () {
            boolean firstJobWasSet = (firstJob != null);
            if (firstJobWasSet) {
                firstJob.run();
            }
            // Clearing the reference lets the first job be collected while the thread lives on.
            firstJob = null; 	// garbage collect
            owner.waitAndProcess(firstJobWasSet);
        }
    }
}
