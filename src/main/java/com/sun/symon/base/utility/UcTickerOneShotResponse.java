package com.sun.symon.base.utility;

/*
** an object that gets called when a UcTickerOneShot goes off
*/
public interface UcTickerOneShotResponse
{
    //
    // called once when the one shot goes off.
    //
    public void processTick();

    //
    // called once the one shot has no further alarm to set up.
    //
    public void processTickEnd();
}
