package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcPeriodicException;
import com.sun.symon.base.utility.UcTickerTimer;
import com.sun.symon.base.utility.UcTickerTimerResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Class to implement a timer event that triggers periodic tasks.
 */
public class McCollectTimer implements UcTickerTimerResponse {

    /**
     * Uses the same unit as the start delay passed to UcTickerTimer. A value of 0 or less means
     * only the initial one-shot tick fires.
     */
    private long period;
    private int startHour;
    private boolean firstTime;

    private UcTickerTimer timer = null;
    /**
     * Fetched once, when the class loads, and shared by all instances.
     */
    private static MSLogPrintWriter logWriter = McCollectService.getLogWriter();
    private TaskThread oTaskThread_ = null;

    static class TaskThread extends Thread {
        private final McCollectTimer owner;
                    
        TaskThread(McCollectTimer timer) {
            owner = timer;
            bRunning_ = true;
        }

        private volatile boolean bRunning_;
            
        public void run() {
            bRunning_ = true;
            try {
                owner.doit();
            } finally {
                bRunning_ = false;
            }
        }

        public boolean isRunning() {
            return bRunning_;
        }
    }

    /**
     * Constructor.
     */
    public McCollectTimer(int startHour, long period) {
        // A startHour of 0 or more is an hour of day in the default time zone; a start time
        // already past rolls to tomorrow. For example, at 14:20 with startHour 3 the wait is 45600
        // seconds. A negative value is a delay, so -90 waits 90 seconds.
        this.period = period;
        this.startHour = startHour;
        firstTime = true;

        long waitPeriod = 0L;
        Calendar now = null;

        /* A negative number means the start time is
         * -startHour seconds from now
         */
        if (startHour >= 0) {
            now = new GregorianCalendar(TimeZone.getDefault());
            now.setTime(new Date());
            now.set(Calendar.HOUR_OF_DAY, startHour);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            if (now.getTime().before(new Date()))
                now.add(Calendar.DATE, 1);
            // Integer division truncates to whole seconds. A zero result is raised to 1 below.
            waitPeriod = (now.getTime().getTime() - (new Date()).getTime()) / 1000;
        } else 
            waitPeriod = 0L - (long) startHour;

        /*
         * Start a one-shot timer for the start time; the first tick
         * replaces it with a timer of the given period.
         */
         if (waitPeriod == 0)
             waitPeriod = 1;

        logWriter.println("Timer is active in " + waitPeriod +
             " sec.,  period is " + period);
          
        try {
            timer = new UcTickerTimer(waitPeriod, this);
            timer.start();
        } catch (UcPeriodicException ex) {
            // When this fails, no timer runs and processTick is never called.
            logErrorMessage("bad starttime: " + ex.getMessage());
        }
    }

    /**
     * Runs doit() in a worker thread unless the previous one is still running.
     */
    public void processTick() {
        // If the previous doit() is still running, this tick's work is dropped, not queued.
        if (oTaskThread_ == null || oTaskThread_.isRunning() == false) {
            oTaskThread_ = new TaskThread(this);
            oTaskThread_.start();
        }

        // only for initial start;  startup a new timer for the given period
        if (firstTime) {
           try {
               // stop initial starttime timer
               if (timer != null)
                   timer.stop();

               // start process timer if requested
               if (period > 0) {
                   timer = new UcTickerTimer(period, this);
                   timer.start();
               }
               firstTime = false;
           } catch (UcPeriodicException cfgex) {
               logErrorMessage("bad period: " + cfgex.getMessage());
           }
       }
    }

    /**
     * Called at the end of a tick.
     */
    public void processTickEnd() {
    }
                    
    /**
     * Per-tick work. It is empty here and runs on a TaskThread, not on the timer's thread.
     */
    public void doit() {
    }

    public void logErrorMessage(String msg) {
        logWriter.println(msg);
    }
}
