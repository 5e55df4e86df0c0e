package com.sun.symon.base.utility;

import java.util.Date;

/**
    <p>
    Subclass of the <code>UcTicker</code> mechanism which
    expects to be run once, then stopped.  The
    <code>processTick</code> method automatically stops the
    <code>UcTicker</code> before passing control onto response.
    @see UcTickerTimer
*/
public class UcTickerOneShot extends UcTicker {

    private UcPeriodicInterval Interval;
    private UcTickerOneShotResponse Resp;

    public UcTickerOneShot(long period, UcTickerOneShotResponse resp)
        throws UcPeriodicException {
        Interval = new UcPeriodicInterval(period);
        Resp = resp;
    }

    public UcTickerOneShot(String trigger, UcTickerOneShotResponse resp)
        throws UcPeriodicException {
        Interval = new UcPeriodicInterval(trigger);
        Resp = resp;
    }

    public UcTickerOneShot(
        UcPeriodicInterval interval,
        UcTickerOneShotResponse resp) {
        Interval = interval;
        Resp = resp;
    }

    /**
     * stop runs first, so handleAlarm sees Running false and does not requeue. The response may
     * call start to arm the ticker again.
     */
    protected void processTick() {
        stop();
        Resp.processTick();
    }

    protected void processTickEnd() {
        Resp.processTickEnd();
    }

    /**
     * Converts seconds to an absolute epoch time in milliseconds, with 0 passed through as "no
     * alarm". For example, 5 s at now=1,000,000 gives 1,005,000.
     */
    protected long calcNextAlarm() {
        long secsToWait = Interval.secsToWait();
        return secsToWait == 0L ? secsToWait : (secsToWait * 1000L) + (new Date()).getTime();
    }

}
