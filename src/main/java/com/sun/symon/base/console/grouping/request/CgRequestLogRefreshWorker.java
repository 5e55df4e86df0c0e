package com.sun.symon.base.console.grouping.request;

import com.sun.symon.base.utility.UcThreadWorker;

// retrieves request logs
final class CgRequestLogRefreshWorker extends UcThreadWorker {

    private final CgRequestLogViewDialog owner;

    /**
     * doWork only calls refreshLog, so the first load is the same full reload the timer retries.
     */
    CgRequestLogRefreshWorker(CgRequestLogViewDialog dialog) {

        owner = dialog;
    }

    /**
     * A worker thread implements this method to get things done.
     */
    public void doWork() {

        // call request log refresh
        owner.refreshLog();
    }
}
