package com.sun.symon.base.utility;

/**
    Utility class for registering a single UcTimexResponse 
    with a timing specification.
*/
public class UcTimex {
    
    /**
        Registers a timer with the UcTimexCarrier.

        @param trigger  periodic spec for the timer
        @param resp     object to be fired when timer goes off
    */
    public static Object registerTimer(String trigger, UcTimexResponse resp, Object obj)
        throws UcInvalidPeriodException {
        // The returned carrier is the handle that removeTimer casts back, so callers must keep it
        // unchanged.
        return new UcTimexCarrier(trigger, resp, obj);
    }

    /**
        Registers a timer with the UcTimexCarrier.

        @param num  period for the timer
        @param resp     object to be fired when timer goes off
    */
    public static Object registerTimer(int num, UcTimexResponse resp, Object obj) {
        try {
            // The period is passed as its decimal string, e.g. 30 becomes "30". On an invalid
            // period the error is logged and null is returned, so callers must check for null
            // before calling removeTimer.
            return registerTimer(Integer.toString(num), resp, obj);
        } catch (UcInvalidPeriodException e) {
            UcDDL.logErrorMessage("registerTimer failed", e);
            return null;
        }
    }
    
    /**
        Removes a Timer from the UcTimexCarrier.

        @param obj  handle of timer, as returned when it was added
    */
    public static void removeTimer(Object obj) {
        ((UcTimexCarrier)obj).stopTiming();
    }
    
}
