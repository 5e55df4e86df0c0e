/*
 * Gives the number of seconds to wait before the next beat of a periodic task. A long, or a string
 * that parses as one, is kept as a fixed interval; any other string goes to the native parser, and
 * waits are computed against PeriodStart.
 */
package com.sun.symon.base.utility;

import java.util.Date;

public class UcPeriodicInterval {

    /**
     * Reference start in seconds since the epoch, taken once at class load and shared by every
     * instance.
     */
    private static long PeriodStart = new Date().getTime()/1000;

    private int PeriodicId;
    private long IntervalLong;

    public UcPeriodicInterval(long interval) throws UcPeriodicException {
		if (interval <= 0) {
			throw new UcPeriodicException("interval must be > 0");
		}
		IntervalLong = interval;
		PeriodicId = 0;
	}

    public UcPeriodicInterval(String desc) throws UcPeriodicException {
		try {
			IntervalLong = Long.parseLong(desc);
			PeriodicId = 0;
		} catch (NumberFormatException e) {
			IntervalLong = 0;
			PeriodicId = UcPeriodic.parse(desc);
		}
    }

    public long secsToWait() {
		return secsToWait(new Date());
    }

    public long secsToWait(Date now) {

		if (PeriodicId == 0) {
			return IntervalLong;
		} else {
			return UcPeriodic.secsToWait(PeriodicId, UcPeriodic.BEAT, now.getTime()/1000, PeriodStart);
		}
    }

    public void finalize() throws Throwable {

		if (PeriodicId != 0) {
		    UcPeriodic.free(PeriodicId);
		}
		super.finalize();
    }
}
