package com.sun.symon.base.utility;

/*
** an object registered with UcTimex that gets called when its timer fires
*/
public interface UcTimexResponse
{
    //
    // called on each timer event with the id given at registration.
    // Returning false stops the timer.
    //
    public boolean timerFired(Object id);
}
