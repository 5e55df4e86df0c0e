/*
 * Fires repeatedly on the schedule of a UcPeriodicInterval, passing each tick and the final end
 * notice to a response object. processTick does not stop the ticker, so UcTicker requeues it after
 * every tick.
 */
package com.sun.symon.base.utility;

import java.util.Date;

/**
    <p>
    Subclass of the <code>UcTicker</code> mechanism which
    provides recurring ticks to its attached
    <code>UcTickerTimerResponse</code>.
    @see UcTickerOneShot
*/
public class UcTickerTimer extends UcTicker {

    private UcPeriodicInterval Interval;
    private UcTickerTimerResponse Resp;

    public UcTickerTimer(long period, UcTickerTimerResponse resp)
        throws UcPeriodicException {
        Interval = new UcPeriodicInterval(period);
        Resp = resp;
    }

    public UcTickerTimer(String trigger, UcTickerTimerResponse resp)
        throws UcPeriodicException {
        Interval = new UcPeriodicInterval(trigger);
        Resp = resp;
    }

    public UcTickerTimer(
        UcPeriodicInterval interval,
        UcTickerTimerResponse resp) {
        Interval = interval;
        Resp = resp;
    }

    protected void processTick() {
        Resp.processTick();
    }

    protected void processTickEnd() {
        Resp.processTickEnd();
    }

    /**
     * Turns a wait in seconds into an absolute time in milliseconds. For example, a wait of 5 at
     * time T gives T + 5000. A wait of 0 is returned unchanged, which ends the ticker.
     */
    protected long calcNextAlarm() {
        long secsToWait = Interval.secsToWait();
        return secsToWait == 0L ? secsToWait : (secsToWait * 1000L) + (new Date()).getTime();
    }

}
