/*
 * Runs a periodic request as a sink. The constructor parses the period into a UcTickerTimer, and
 * dispatchNewEvent sends one copy of the request with no period. The first emit from that copy
 * starts the timer. Each later tick calls doEmit again, so results keep being passed on through
 * the handoff sink's emit until doDelete stops the timer.
 */
package com.sun.symon.base.server.remitters.ticker;

import com.sun.symon.base.server.common.ScRequestDispatchException;
import com.sun.symon.base.server.common.ScRequestHandoffSink;
import com.sun.symon.base.server.events.SvRequestDispatcher;
import com.sun.symon.base.server.events.SvRequestEvent;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

class Ticker extends ScRequestHandoffSink implements UcTickerTimerResponse {
    private UcTickerTimer timer;
    private boolean FirstTime;
    Ticker(SvRequestEvent rev) throws ScRequestDispatchException {
        String period = rev.getPeriod();
        try {
            timer = new UcTickerTimer(period, this);
        } catch (UcPeriodicException e) {
            // An unparsable period becomes a dispatch exception, which newSink in SmTickerRemitter
            // passes on to its caller.
            throw new ScRequestDispatchException(new StringBuffer().append("bad period: ").append(e).toString());
        }
        FirstTime = true;
    }

    /**
     * The period is set to null, so SmTickerRemitter.canHandle returns false for the copy.
     */
    boolean dispatchNewEvent(SvRequestDispatcher rdb, SvRequestEvent rev) throws ScRequestDispatchException {
        // clone the request except that it has no period field

        SvRequestEvent new_rev = new SvRequestEvent(this, rev.getCommand(), rev.getURL(),
                                                    rev.getData(), null, rev.getSecurity(), createConnector());
        return dispatch(rdb, new_rev);
    }

    protected void doDelete() {
        synchronized (this) {
            FirstTime = false;
        }
        timer.stop();
        super.doDelete();
    }

    protected void doEmit() {
        // allow the first one to go
        boolean forward_this;
        // The flag is tested and cleared under one lock, so only one caller ever starts the timer.
        synchronized (this) {
            forward_this = FirstTime;
            if (FirstTime)
                FirstTime = false;
        }
        if (forward_this) {
            // start the timer on the first emit
            timer.start();
        }
        super.doEmit();
    }

    public void processTick() {
        // forward request!
        doEmit();
    }

    public void processTickEnd() {
    }
}
