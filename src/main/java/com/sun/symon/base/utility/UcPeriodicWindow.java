/*
 * Answers whether a time falls inside a natively parsed periodic window and how many seconds
 * remain until its rising or falling edge. Times are whole seconds since the epoch, measured
 * against a PeriodStart taken once at class load and shared by all instances.
 */
package com.sun.symon.base.utility;

import java.util.Date;

public class UcPeriodicWindow {

    private static long PeriodStart = new Date().getTime()/1000;

    private int PeriodicId;

    public UcPeriodicWindow(String desc) throws UcPeriodicException {
		PeriodicId = UcPeriodic.parse(desc);
    }

    public boolean inrange() {
		return inrange(new Date());
    }

    /**
     * getTime is in milliseconds, so dividing by 1000 drops the fraction, e.g. 1500 ms becomes 1
     * s.
     */
    public boolean inrange(Date now) {
		return UcPeriodic.inrange(PeriodicId, now.getTime()/1000, PeriodStart);
    }

    public long secsToWaitRisingEdge() {
		return secsToWaitRisingEdge(new Date());
    }

    public long secsToWaitRisingEdge(Date now) {
		return UcPeriodic.secsToWait(PeriodicId, UcPeriodic.RISING_EDGE, now.getTime()/1000, PeriodStart);
    }

    public long secsToWaitFallingEdge() {
		return secsToWaitFallingEdge(new Date());
    }

    public long secsToWaitFallingEdge(Date now) {
		return UcPeriodic.secsToWait(PeriodicId, UcPeriodic.FALLING_EDGE, now.getTime()/1000, PeriodStart);
    }

    /**
     * Releases the native handle when the object is garbage-collected.
     */
    public void finalize() throws Throwable {

		if (PeriodicId != 0) {
		    UcPeriodic.free(PeriodicId);
		}
		super.finalize();
    }
}
