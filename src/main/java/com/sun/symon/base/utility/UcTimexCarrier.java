package com.sun.symon.base.utility;

class UcTimexCarrier implements UcTickerTimerResponse {

    UcTimexResponse Originator;
    Object   Identifier;
    UcTickerTimer Timer;
	
    UcTimexCarrier(String period, UcTimexResponse ctr, Object id) throws UcInvalidPeriodException {
  	try {
	    Timer = new UcTickerTimer(period, this);
  	} catch (UcPeriodicException e) {
	    // Only the message of the original exception is kept.
	    throw new UcInvalidPeriodException(e.toString());
  	}
  	Timer.start();
  	Originator = ctr;
  	Identifier = id;
    }
	

    public void processTickEnd() {
    }

    //
    // this function gets called to let the user processes a timer
    // event. If it returns false, the timer will quit
    // 
    public void processTick()
    {
	// Returning false stops the timer from inside the tick. It is not re-armed, and processTickEnd
	// is not called.
	if (!Originator.timerFired(Identifier))
	    Timer.stop();
    }

    /**
     * Stop sending notifications.
     */
    void stopTiming() {

      Timer.stop();
    }
}
