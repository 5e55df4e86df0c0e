package com.sun.symon.base.utility;

/*
** an object that can get called on the alarm
*/
public interface UcTickerTimerResponse
{
    //
    // the user of the timer should implement the following function
    // to do the alarm processing. Syncronization is taken care of
    // by the timer (no need to lock).
    //
    public void processTick();

    //
    // the user of the timer should implement the following function
    // to be notified once the timer has no further alarm to set up.
    //
    public void processTickEnd();
}
