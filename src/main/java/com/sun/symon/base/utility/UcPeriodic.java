/*
 * Wraps a native library that parses periodic schedule descriptions into integer handles and, for
 * a handle and a time in seconds since the epoch, reports whether the time is in range and how
 * long to wait.
 */
package com.sun.symon.base.utility;

class UcPeriodic {

    static int RISING_EDGE;
    static int FALLING_EDGE;
    static int BEAT;

    static {
		System.loadLibrary("UcPeriodic");
		try {
			init();
		} catch (Throwable t) {
			UcDDL.logErrorMessage("Can't load UcPeriodic native library", t);
			// Rethrowing as ExceptionInInitializerError leaves the class unusable, so later calls
			// fail rather than reach the native methods.
			throw new ExceptionInInitializerError(t);
		}
    }

    static native void init();

    static native void deinit();

    static native int parse(String description) throws UcPeriodicException;

    static native void free(int id);

    static native boolean inrange(int id, long secSinceEpoch, long secEpochStart);

    static native long secsToWait(int id, int edge, long secSinceEpoch, long secEpochStart);
}
