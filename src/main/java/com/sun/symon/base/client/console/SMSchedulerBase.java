package com.sun.symon.base.client.console;

import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Utility class used by GUI front end and by SMScheduler to build and parse
 * timex schedule strings.
 *
 * Timex format for all scheduling options (dates are written as "Month d yyyy"):
 *   -- One time --
 *      Date >= date hh:mm:00
 *      Date = date && Time >= hh:mm:00 && Time <= hh:mm:00
 *
 *   -- Daily --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 [&& Date < date]
 *
 *   -- Weekly --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 && Day_of_week = xxx [&& Date < date]
 *
 *   -- Monthly --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 && Day_of_month = d [&& Date < date]
 *
 *   -- Weekdays --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 && (Day_of_week = Monday || Day_of_week = Tuesday
 *      || Day_of_week = Wednesday || Day_of_week = Thursday || Day_of_week = Friday) [&& Date < date]
 *
 *   -- MWF --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 &&
 *      (Day_of_week = Monday || Day_of_week = Wednesday || Day_of_week = Friday) [&& Date < date]
 *
 *   -- TT --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 &&
 *      (Day_of_week = Tuesday || Day_of_week = Thursday) [&& Date < date]
 *
 *   -- Weekend --
 *      Date >= date && Time >= hh:mm:00 && Time <= hh:mm:00 &&
 *      (Day_of_week = Sunday || Day_of_week = Saturday) [&& Date < date]
 *
 *  If no end date is specified, the event is indefinite.
 */



public class SMSchedulerBase {

    /** Interval units: one time, daily, weekly, monthly, MWF, TT, weekend, weekdays */
    public static final int[] REPEAT_INTERVALS = { 0, 6, 7, 8,
                       9, 10, 11, 12 };

    /* Timex string token prefixes (sort of) */
    final static String TIMEX_ONETIMEDATE = "Date = ";
    /**
     * "Date = " is not a substring of "Date >= ", so indexOf on these prefixes can tell a one-time
     * "Date = " schedule from a start-date schedule.
     */
    final static String TIMEX_STARTDATE = "Date >= ";
    final static String TIMEX_STARTTIME = "Time >= ";
    final static String TIMEX_ENDDATE = "Date < ";
    final static String TIMEX_ENDTIME = "Time <= ";
    final static String TIMEX_DAYOFWEEK = "Day_of_week = ";
    final static String TIMEX_DAYOFMONTH = "Day_of_month = ";

    /**
     * A fixed 24-hour day computed in int; 86,400,000 fits in an int, so the widening to long is
     * exact. Adding it across a DST change moves the local clock time by an hour.
     */
    final long MS_PER_DAY = 24*3600*1000;
    final long HOUR_MS = 3600*1000;

    private String sTimexString_;  // timex string for current scheduler job

    /**
     * Constructor
     */
    public SMSchedulerBase(String timexString) {
        sTimexString_ = timexString;
    }

    /**
     * @return true if an existing schedule has been set.
     */
    public boolean hasExistingSchedule() {
        return (sTimexString_.indexOf(TIMEX_ONETIMEDATE) != -1 ||  // specific time
                sTimexString_.indexOf(TIMEX_STARTDATE) != -1);    // more complex schedule
    }


    /** 
     * @return timex string
     */
    public String getTimexString() {
        return sTimexString_;
    }

    /**
     * Translate key from TimexLabels file
     */
     private String translate(String key) {
        return UcInternationalizer.translateKey("com.sun.symon.base.console.tools.editor.TimexLabels" + ":" + key);
     }


    /**
     * Tries to parse timex string to get initial values for scheduling options.<p>
     * If an exception is thrown, some selections in timexString couldn't be matched up
     * with scheduling options.
     */
    public void parseTimexString(String timexString, SMScheduler schedulerPanel) throws Exception {

        // Clauses are read in the order processUserInput writes them: start date, start time, end
        // time, day-of clause, end date. Panel setters are called as each clause is read, so a
        // thrown exception can leave the panel partly updated.
        String startTime, endTime;  // keep track of the time used for startHour/min and endHour/min

        boolean recurring = true;
        boolean weekly = false;
        boolean monthly = false;
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // The stored string is replaced before any validation, so after an exception
        // getTimexString returns the rejected string.
        sTimexString_ = timexString;

        // StringTokenizer treats each '&' as a delimiter and keeps the surrounding spaces, so
        // tokens look like " Time >= 11:00:00 ". Later code skips past "= " with indexOf("=") + 2
        // instead of trimming.
        StringTokenizer st1 = new StringTokenizer(sTimexString_, "&&");
        String token;
        SimpleDateFormat formatter;
        Date startDate;

        // bogus string?
        if (sTimexString_.indexOf(TIMEX_STARTDATE) == -1 &&
             sTimexString_.indexOf(TIMEX_ONETIMEDATE) == -1) {
            throw new Exception();
        }

        // This check must come first. It is conceivable to have a timex string that is slightly more complicated
        // than the one time date example below, yet only represents a one time event.
        if (sTimexString_.indexOf(TIMEX_ONETIMEDATE) != -1 ||
             (sTimexString_.indexOf(TIMEX_STARTDATE) != -1 && sTimexString_.indexOf(TIMEX_ENDTIME) == -1)) {
            schedulerPanel.setSchedulerIntervalUnit(SMScheduler.ONE_TIME);
            recurring = false;
        }

        if (!st1.hasMoreTokens())   // one time event
            return;

        // get start date
        token = st1.nextToken();
        String startDTString = token.substring(token.indexOf("=") + 2);

        // DateToken is stored as "Date >= November 26 1997 11:00:00" for one time events
        startTime = null;
        // A colon in the date clause means the one-time "Date >= November 26 1997 11:00:00" form,
        // and the time is the text after the last space. A clause ending in a space has no time
        // there and is rejected.
        if (startDTString.indexOf(':') != -1) { // time included in there somewhere
            int i = startDTString.lastIndexOf(' ');
            if (i+1 >= startDTString.length())
                throw new Exception();
            startTime = startDTString.substring(i+1);
            startDTString = startDTString.substring(0,i);  // separate date from time
        }

        // Fixed en_US so the English month names written by processUserInput parse under any
        // default locale. Non-lenient, so an out-of-range day such as "February 30 1999" fails
        // instead of rolling into March.
        Locale l = new Locale("en", "US");
        formatter = new SimpleDateFormat("MMMM d yyyy", l);
        formatter.setLenient(false);
        
        startDate = formatter.parse(startDTString, new ParsePosition(0));
        schedulerPanel.setSchedulerStartDate(startDate); 

        if (startTime == null) {    // token includes "Time >= 11:00:00" for repeating job
            if (!st1.hasMoreTokens())
                throw new Exception();
            token = st1.nextToken();
            startTime = token.substring(token.indexOf("=") + 2);
        }

        // Only hour and minute are taken; the seconds field is ignored.
        StringTokenizer st2 = new StringTokenizer(startTime, ":");

        schedulerPanel.setSchedulerStartHour(st2.nextToken());
        schedulerPanel.setSchedulerStartMinute(st2.nextToken());

        // end date/time exists?
        if (!st1.hasMoreTokens())  // no, we're done. defaults to never expire
            return;

        // get end time (required)
        token = st1.nextToken();
        // After the start date and start time, the next clause must be the end time; anything else
        // is not a form this class writes.
        if (token.indexOf(TIMEX_ENDTIME) == -1)
            throw new Exception();
        endTime = token.substring(token.indexOf("=") + 2);
        StringTokenizer st = new StringTokenizer(endTime, ":");
        schedulerPanel.setSchedulerEndHour(st.nextToken());
        schedulerPanel.setSchedulerEndMinute(st.nextToken());

        // end date exists?
        if (!st1.hasMoreTokens()) {  // no, we're done. already set to never expire
            // Start date, start time and end time with nothing after them is a daily job with no
            // end date. A "Date = " one-time job with an end time also stops here, but recurring
            // is false, so unit 0 stands.
            if (recurring) {  /* no end date specified for recurring event. Must also be daily. */
                schedulerPanel.setSchedulerIntervalUnit(SMScheduler.DAILY);
            }
            return;
        }

        /* At this point, the timex is either repetitive in nature, as denoted by the existence of a
           "Day_of_XXX" statement, or is a one time occurrence denoted by only having starting date/time
           parameters.*/

        // End dateToken may or may not exist, but "Day_of_XXX" statement exists.
        // endDateToken (if it exists) is split up by tokenizer st1.
        boolean endDateTokenExists = false;
        int daysOfWeekCount=0;
        // Sized for the five weekday alternatives. A seventh "||" alternative overflows it and
        // throws ArrayIndexOutOfBoundsException, which the caller sees as a parse failure.
        String[] daysOfWeek = new String[6];

            // try to retrieve the next token in the timex string
        if (st1.hasMoreTokens()) {
            token = st1.nextToken();

            // check if there are multiple days of the week
            StringTokenizer stMultDays = new StringTokenizer(token, "||");
            // Tokenizing on '|' yields one token per alternative, e.g. " (Day_of_week = Monday ",
            // " Day_of_week = Wednesday ", " Day_of_week = Friday) ". The stored names keep
            // trailing text such as ") ", so only first letters are compared below.
            if (stMultDays.countTokens() > 1) {
                while (stMultDays.hasMoreTokens()) {
                token = stMultDays.nextToken();
                    daysOfWeek[daysOfWeekCount] = token.substring(token.indexOf("=") + 2);
                    daysOfWeekCount++;
                }
                // now, try again to retrieve the next token in the timex string
                if (st1.hasMoreTokens()) {
                    token = st1.nextToken();
                    endDateTokenExists = true;
                }
                // else endDateToken does not exist
            }

            // check for a single day of week
            else if (token.indexOf(TIMEX_DAYOFWEEK) != -1) {
                daysOfWeek[0] = token.substring(token.indexOf("=") + 2);
                // now, try again to retrieve the next token in the timex string
                if (st1.hasMoreTokens()) {
                    token = st1.nextToken();
                    endDateTokenExists = true;
                }
                // else endDateToken does not exist
                daysOfWeekCount++;
            }

            // Days of week not specified: day of month or end date follows
            else
                endDateTokenExists = true;
        }

        // find out if daily/weekly/monthly or advanced.
        switch(daysOfWeekCount) {
            case 0:  // day of month or plain daily (endDateToken may exist)
                break;
            case 1:  // single day of week
                weekly = true;
                schedulerPanel.setSchedulerIntervalUnit(SMScheduler.WEEKLY);
                break;
            case 2:  // TT or weekend
                weekly = true;
                // Only the first letter of each day is checked: two T days mean TT, two S days
                // mean weekend.
                if (daysOfWeek[0].startsWith("T") && daysOfWeek[1].startsWith("T"))
                    schedulerPanel.setSchedulerIntervalUnit(SMScheduler.TT);
                else {
                    if (!daysOfWeek[0].startsWith("S") || !daysOfWeek[1].startsWith("S"))
                        throw new Exception();
                    schedulerPanel.setSchedulerIntervalUnit(SMScheduler.SS);
                }
                break;
            case 3: // MWF
                weekly = true;
                // The days must appear in the order Monday, Wednesday, Friday, as processUserInput
                // writes them.
                if (!daysOfWeek[0].startsWith("M") || !daysOfWeek[1].startsWith("W") || !daysOfWeek[2].startsWith("F"))
                    throw new Exception();
                schedulerPanel.setSchedulerIntervalUnit(SMScheduler.MWF);
                break;
            case 5: // Weekdays
                weekly = true;
                if (!daysOfWeek[0].startsWith("M") || !daysOfWeek[1].startsWith("T") || !daysOfWeek[2].startsWith("W") ||
                    !daysOfWeek[3].startsWith("T") || !daysOfWeek[4].startsWith("F"))
                    throw new Exception();
                schedulerPanel.setSchedulerIntervalUnit(SMScheduler.MTWTF);
                break;
            // Four or six days, or any other count, match no scheduling option.
            default:  // more than one, but unmatched selection
                throw new Exception();
        }

        // last part of string (if it exists) - determine end of occurrences or end date
        if (endDateTokenExists) {

            boolean endDateExists = true;  //whether or not endDate token exists - start assuming it does

            // A Day_of_month clause is only looked for when no Day_of_week clause was found; it
            // sits where the end date would otherwise be.
            if (!weekly && token.indexOf(TIMEX_DAYOFMONTH) != -1) { // End date token may exist, but day of month is specified.
                monthly = true;
                schedulerPanel.setSchedulerIntervalUnit(SMScheduler.MONTHLY);
                if (st1.hasMoreTokens())   // try again to retrieve an end date token
                    token = st1.nextToken();
                else
                    endDateExists = false;
            }

            if (endDateExists) {

                if (token.indexOf(TIMEX_ENDDATE) == -1)
                    throw new Exception();

                // Skips the "< " after the operator.
                String endTimeDateToken = token.substring(token.indexOf("<") + 2);
                // end date without time
                SimpleDateFormat dayFormatter = new SimpleDateFormat("MMMM d yyyy", l);
                dayFormatter.setLenient(false);
                long dayOnlyStartDateMS = startDate.getTime();
                Date endTimeDate = dayFormatter.parse(endTimeDateToken, new ParsePosition(0));
                // The stored end date is the day after the last occurrence, because the clause is
                // a strict "<". Subtracting a day gives the last day. The extra hour keeps the
                // division below from losing a day when the span contains a spring-forward change,
                // which leaves it an hour short of whole days.
                long endTimeDateMS = endTimeDate.getTime()+HOUR_MS-MS_PER_DAY;  // last day of the schedule, plus an hour
                schedulerPanel.setScheduleEndDateMS(endTimeDateMS);
                startCalendar.setTime(startDate);
                endCalendar.setTime(endTimeDate);
                // Start March 1 with "Date < March 11" gives a last day of March 10 and numDays =
                // 9 + 1 = 10.
                int numDays = (int)((endTimeDateMS-dayOnlyStartDateMS)/MS_PER_DAY)+1;

                if (weekly) { 
                    // Round trip with processUserInput: 3 weeks writes an end date 15 days after
                    // the start, so numDays = 14 + 1 = 15, weeks = 2, and the limit shown is 3.
                    int weeks = numDays/7;
                    schedulerPanel.setSchedulerLimitMult(String.valueOf(weeks+1));
                    schedulerPanel.setSchedulerLimitUnit(SMScheduler.WEEKS);  // weeks
                }
                else if (monthly) {
                    int startYear = startCalendar.get(Calendar.YEAR);
                    int startMonth = startCalendar.get(Calendar.MONTH);
                    int endYear = endCalendar.get(Calendar.YEAR);
                    int endMonth = endCalendar.get(Calendar.MONTH);
                    int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
           
                    // endCalendar holds the unadjusted end date, the day after the last
                    // occurrence. Start January 15 for 3 months: calcMonths wrote March 16, so
                    // months = 2 + 1 = 3.
                    int months = (endYear - startYear)*12+endMonth-startMonth+1;

                    // Hack around cases where end date is the first day of the following month, for
                    // monthly events. Since scheduled job would not show up as occurring on that date,
                    // there is no way of knowing whether this was intentional or if there was a last 
                    // occurrence on this date. Dropping a month here assumes that the user did not
                    // intend a job occurrence on this date.
                    if (endDay == 1) months--;

                    // calcMonths writes the 1st of a month when the start day does not exist in
                    // the last month. January 31 for 2 months gives March 1, so months = 2 + 1 - 1
                    // = 2.
                    schedulerPanel.setSchedulerLimitMult(String.valueOf(months));
                    schedulerPanel.setSchedulerLimitUnit(SMScheduler.MONTHS);  // months
                }
                else { // daily recurring job limited by an end date
                    // An end date with no Day_of clause is only written for daily jobs, so the
                    // unit is set to daily here.
                    schedulerPanel.setSchedulerIntervalUnit(SMScheduler.DAILY);
                    schedulerPanel.setSchedulerLimitMult(String.valueOf(numDays));
                    schedulerPanel.setSchedulerLimitUnit(SMScheduler.DAYS);  // days
                }
            
            }
        }
    }
    /**
    * Returns timexString associated with panel.
    * Error dialog is displayed automatically after errors are found.
    *
    * @param schedulerPanel SMScheduler that has user interface components
    *
    * @return timex string, or null if an error was encountered.
    */
    public String processUserInput(SMScheduler schedulerPanel) {
        // The string is built in the order parseTimexString reads it. Returns null after showing a
        // dialog on invalid input, or when the monthly warning is cancelled; only a successful
        // build updates sTimexString_.
        String timeToken;
        String currentDate, currentTime;
        String[] repeatSelStrings = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

        StringBuffer sbTimex = new StringBuffer();

        // get current calendar
        Calendar startCal = Calendar.getInstance();
        Calendar curCal = Calendar.getInstance();
        Calendar finalCal = Calendar.getInstance();

        // parse start date, set up for simple processing
        Date startDate = schedulerPanel.getSchedulerStartDate();
        if (startDate == null)
            {
            UcDialog.showError(translate("invalidDate"));
            return null;
            }
        else
            startCal.setTime(startDate);

        // Move the start date to the first day that matches the interval
        long tempStartMS = startDate.getTime();
        long initStartTimeMS;
        int dayOfWeek = startCal.get (Calendar.DAY_OF_WEEK);
        int repeatSelection = schedulerPanel.getSchedulerIntervalUnit();
        initStartTimeMS = adjustStartTime(dayOfWeek, repeatSelection, tempStartMS);
        // The Date returned by getSchedulerStartDate is changed in place. dayOfWeek is recomputed
        // because the weekly day name and the weekdays, MWF and TT end dates depend on the
        // adjusted day.
        startDate.setTime(initStartTimeMS);
        startCal.setTime(startDate);
        dayOfWeek = startCal.get (Calendar.DAY_OF_WEEK);

        // en_US date format used in timex strings
        Locale l = new Locale("en", "US");
        // Fixed en_US so month names match the parse format. Five M's format the full month name
        // just as four do.
        DateFormat sdf = new SimpleDateFormat("MMMMM d yyyy", l);

        currentDate = sdf.format(startDate);

        // end time; "--" means no end time was selected
        timeToken = new StringBuffer().append(
                                                    schedulerPanel.getSchedulerEndHour()).append(":").append(
                                                    schedulerPanel.getSchedulerEndMinute()).append(":").append(
                                                    "00").toString();
        boolean hasEndTime = timeToken.indexOf("--") == -1;

        // Generate timex string for start date/time
        if (repeatSelection == SMScheduler.ONE_TIME) {
            if (hasEndTime)
                sbTimex.append(TIMEX_ONETIMEDATE);
            else sbTimex.append(TIMEX_STARTDATE);
        }
        else
            sbTimex.append(TIMEX_STARTDATE);
        sbTimex.append(currentDate);

        currentTime = new StringBuffer().append(
                                                    schedulerPanel.getSchedulerStartHour()).append(":").append(
                                                    schedulerPanel.getSchedulerStartMinute()).append(":").append(
                                                    "00").toString();
        if (currentTime.indexOf("--") >= 0)
            {
            UcDialog.showError(translate("startTimeRequired"));
            return null;
            }

        sbTimex.append(' ');
        if (hasEndTime)
            sbTimex.append("&& ").append(TIMEX_STARTTIME).append(currentTime);
        else sbTimex.append(currentTime);
        // This check must stay ahead of endTimeLessThanStartTime, which calls Integer.parseInt and
        // would throw NumberFormatException on the "--" placeholder.
        if (!hasEndTime && repeatSelection != SMScheduler.ONE_TIME)
            {
            UcDialog.showError(translate("endTimeRequired"));
            return null;
            }

        if (repeatSelection != SMScheduler.ONE_TIME &&
            endTimeLessThanStartTime(schedulerPanel))
            {
            UcDialog.showError(translate("endGreaterThanStart"));
            return null;
            }

        // on to the complicated stuff!

        if (repeatSelection == SMScheduler.ONE_TIME)   // one time date option
            {
            if (hasEndTime)
                {
                 // Only reached with an end time set, for the same parseInt reason.
                 if (endTimeLessThanStartTime(schedulerPanel))
                    {
                    UcDialog.showError(translate("endGreaterThanStart"));
                    return null;
                    }
                sbTimex.append(" && ").append(TIMEX_ENDTIME).append(timeToken);
                }
            sTimexString_ = sbTimex.toString();
            return sbTimex.toString();
            }

        sbTimex.append(" && ").append(TIMEX_ENDTIME).append(timeToken);  // always have an end time

        // End date only (can be number of weeks or ending date if weekly).
        // Compute distance between day occurrences since start date, count P days after (and including) the
        // user specified time, and add a day so that we can specify the next day with a < operation.
        // But must remember DST offsets, since we cannot use DATE < date or time >= xxx portion
        // of timex string to specify 1 year of recurring weekly events (e.g. 52 weeks + few days)
        String dateForward;

        // 0 means no end date, and negative values are rejected below. The day and week cases
        // decrement the limit before use, so a limit of 1 writes an end date one day after the
        // start day.
        int repeatCount = schedulerPanel.getSchedulerLimitMult();

        if (repeatCount < 0 && repeatSelection != SMScheduler.ONE_TIME)
            {
            UcDialog.showError(translate("invalidLimit"));
            return null;
            }

        switch(repeatSelection)
            {
            case SMScheduler.WEEKLY:             // weekly, on the day of week of the start date
                // Indexed by Calendar.DAY_OF_WEEK, from 1 = Sunday through 7 = Saturday; index 0
                // is unused.
                dateForward = repeatSelStrings[dayOfWeek];
                sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_DAYOFWEEK).append(dateForward).toString());
                if (--repeatCount >= 0)      // add day since we are specifying "< final day"
                    {    // repeatCount-1 is num of additional weeks, +1 for current week
                    long oneDayMS = (24*3600*1000);
                    // 24*3600*1000*7 is 604,800,000 and is computed in int; it still fits below
                    // Integer.MAX_VALUE.
                    long oneWeekMS = (24*3600*1000*7);
                    // Three weeks from a Monday puts myEndTime two weeks later and the written end
                    // date on the Tuesday after it.
                    long myEndTime = initStartTimeMS+oneWeekMS*repeatCount;
                    curCal.setTime(new Date(initStartTimeMS));
                    // The DST offset difference turns the fixed-length jump back into the same
                    // local clock time. Without it, a start just before midnight could land on the
                    // wrong date after a DST change. The extra day keeps the last occurrence
                    // before the strict "<" end date.
                    finalCal.setTime(new Date(myEndTime));
                    // Moved to next day since we need to include this day
                    long finalEndTime = myEndTime+
                                        (curCal.get(Calendar.DST_OFFSET)-finalCal.get(Calendar.DST_OFFSET))+
                                        oneDayMS;

                    String endDate = sdf.format(new Date(finalEndTime));
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDate).toString());
                    }
                break;

            case SMScheduler.DAILY:             // daily
                if (--repeatCount >= 0)      // add day, since we are specifying < final day
                    {        // repeatCount-1 is num of additional days, +1 for current day
                    long oneDayMS = (24*3600*1000);
                    // A limit of 5 leaves repeatCount 4, and the end date is written 5 days after
                    // the start, covering the start day and the next four days.
                    long myEndTime = initStartTimeMS+oneDayMS*repeatCount;
                    curCal.setTime(new Date(initStartTimeMS));
                    finalCal.setTime(new Date(myEndTime));
                    long finalEndTime = myEndTime+
                                        (curCal.get(Calendar.DST_OFFSET)-finalCal.get(Calendar.DST_OFFSET))
                                        + oneDayMS;

                    String endDate = sdf.format(new Date(finalEndTime));
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDate).toString());
                    }
                break;

            case SMScheduler.MTWTF:      // weekdays: monday - friday
                sbTimex.append(" && (Day_of_week = Monday");
                sbTimex.append(" || Day_of_week = Tuesday");
                sbTimex.append(" || Day_of_week = Wednesday");
                sbTimex.append(" || Day_of_week = Thursday");
                sbTimex.append(" || Day_of_week = Friday)");
                if (--repeatCount >= 0)      // add day since we are specifying < final day
                    {    // repeatCount-1 is num of additional weeks, +1 for current week
                    long oneDayMS = (24*3600*1000);
                    long oneWeekMS = (24*3600*1000*7);
                    // adjustStartTime leaves a weekday start on Monday to Friday (2 to 6), so 6 -
                    // dayOfWeek is 0 to 4 days, reaching that week's Friday. Starting on a
                    // Wednesday for 2 weeks gives 7 + 2 days to the next Friday and an end date on
                    // the Saturday after.
                    long myEndTime = initStartTimeMS+oneWeekMS*repeatCount +
                                     (6-dayOfWeek)*oneDayMS;  // advance to friday
                    curCal.setTime(new Date(initStartTimeMS));
                    finalCal.setTime(new Date(myEndTime));
                    long finalEndTime = myEndTime+
                                        (curCal.get(Calendar.DST_OFFSET)-finalCal.get(Calendar.DST_OFFSET))+
                                        oneDayMS;
                    String endDate = sdf.format(new Date(finalEndTime));
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDate).toString());
                    }
                break;

            case SMScheduler.MWF:      // monday/wednesday/friday
                sbTimex.append(" && (Day_of_week = Monday");
                sbTimex.append(" || Day_of_week = Wednesday");
                sbTimex.append(" || Day_of_week = Friday)");
                if (--repeatCount >= 0)      // add day since we are specifying < final day
                    {    // repeatCount-1 is num of additional weeks, +1 for current week
                    long oneDayMS = (24*3600*1000);
                    long oneWeekMS = (24*3600*1000*7);
                    // After adjustStartTime an MWF start is Monday, Wednesday or Friday, so 6 -
                    // dayOfWeek is 4, 2 or 0.
                    long myEndTime = initStartTimeMS+oneWeekMS*repeatCount +
                                    (6-dayOfWeek)*oneDayMS;   // advance to friday
                    curCal.setTime(new Date(initStartTimeMS));
                    finalCal.setTime(new Date(myEndTime));
                    long finalEndTime = myEndTime+
                                        (curCal.get(Calendar.DST_OFFSET)-finalCal.get(Calendar.DST_OFFSET))+
                                        oneDayMS;
                    String endDate = sdf.format(new Date(finalEndTime));
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDate).toString());
                    }
                break;

            case SMScheduler.TT:      // tuesday/thursday
                sbTimex.append(" && (Day_of_week = Tuesday");
                sbTimex.append(" || Day_of_week = Thursday)");
                if (--repeatCount >= 0)      // add day since we are specifying < final day
                    {    // repeatCount-1 is num of additional weeks, +1 for current week
                    long oneDayMS = (24*3600*1000);
                    long oneWeekMS = (24*3600*1000*7);
                    // After adjustStartTime a TT start is Tuesday or Thursday, so 5 - dayOfWeek is
                    // 2 or 0, reaching that week's Thursday.
                    long myEndTime = initStartTimeMS+oneWeekMS*repeatCount +
                                    (5-dayOfWeek)*oneDayMS;  // advance to thursday
                    curCal.setTime(new Date(initStartTimeMS));
                    finalCal.setTime(new Date(myEndTime));
                    long finalEndTime = myEndTime+
                                        (curCal.get(Calendar.DST_OFFSET)-finalCal.get(Calendar.DST_OFFSET))+
                                        oneDayMS;
                    String endDate = sdf.format(new Date(finalEndTime));
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDate).toString());
                    }
                break;

            case SMScheduler.SS:      // weekend: saturday/sunday
                sbTimex.append(" && (Day_of_week = Sunday");
                sbTimex.append(" || Day_of_week = Saturday)");
                if (--repeatCount >= 0)      // add day since we are specifying < final day
                    {    // repeatCount-1 is num of additional weeks, +1 for current week
                    long oneDayMS = (24*3600*1000);
                    long oneWeekMS = (24*3600*1000*7);
                    // After adjustStartTime a weekend start is a Saturday or Sunday; no day offset
                    // is added here.
                    long myEndTime = initStartTimeMS+oneWeekMS*repeatCount;
                    curCal.setTime(new Date(initStartTimeMS));
                    finalCal.setTime(new Date(myEndTime));
                    long finalEndTime = myEndTime+
                                        (curCal.get(Calendar.DST_OFFSET)-finalCal.get(Calendar.DST_OFFSET));
                    finalCal.setTime(new Date(finalEndTime));
                    // The DST correction is applied before this test, so it sees the local day of
                    // the computed date. The extra day is added only for a Saturday when
                    // getECLocale() is true.
                    if (finalCal.get(Calendar.DAY_OF_WEEK) == 7 && schedulerPanel.getECLocale())
                        // false positive if during SAT/SUN, during EC, on day of spring forward/fall back
                        finalEndTime += oneDayMS;
                    finalEndTime += oneDayMS;   // For end date to go past the current day.
                    String endDate = sdf.format(new Date(finalEndTime));
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDate).toString());
                    }
                break;

            case SMScheduler.MONTHLY:          // monthly (Day_of_month case)

                // check day of month
                int day = startCal.get(Calendar.DAY_OF_MONTH);
                // Days 29 to 31 do not occur in every month. A showOkCancel result of 1 is treated
                // as cancel, and nothing is built.
                if (day > 28 && UcDialog.showOkCancel(translate("monthRepeatWarning")) == 1)  // cancelled
                    {
                    return null;
                    }
                sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_DAYOFMONTH).append(day).toString());

                // The monthly case does not decrement repeatCount; calcMonths does that itself.
                if (repeatCount == 0)  // no end date? done.
                    {
                    sTimexString_ = sbTimex.toString();
                    return sbTimex.toString();
                    }

                // set up end date
                Date endDate = calcMonths(startDate, repeatCount);
                if (endDate != null) 
                    {
                    String endDateString = sdf.format(endDate);
                    sbTimex.append(new StringBuffer().append(" && ").append(TIMEX_ENDDATE).append(endDateString).toString());
                    }
                break;

            default:
                break;
            }

        sTimexString_ = sbTimex.toString();
        return sbTimex.toString();
    }

    /**
    * Adds months to current date (first occurrence.)
    * Handles cases where end day of month does not exist, and starts again on first day
    * of month.
    * @param startDate start date of the schedule
    * @param numMonths number of monthly occurrences
    *
    * @return day after the last occurrence, or null if numMonths is less than 1
    */
    private Date calcMonths(Date startDate, int numMonths)
        {
        numMonths--;

        if (numMonths < 0)
            return null;

        // Stepping months from day 1 avoids clamping: adding a month to January 31 directly would
        // give the end of February and lose the start day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int startDay = cal.get(Calendar.DATE);

        // set calendar to first day of month
        cal.set(Calendar.DATE, 1);

        for (int i = numMonths; i > 0; --i)
            {     // repeatCount-1 is num of additional months, +1 for current month
            cal.add(Calendar.MONTH, 1);     // advance a month
            }

        // set date and roll to next month if necessary
        cal.set(Calendar.DATE, startDay);
        cal.add(Calendar.DATE, 1);
        // Calendar is lenient by default, so a start day missing from the target month overflows
        // into the next one. If the following day is not startDay + 1, the result moves to the 1st
        // of the month reached. January 31 for 2 months: February 31 rolls to March 3 in a
        // non-leap year, plus one day is March 4, so March 1 is returned.
        if (cal.get(Calendar.DATE) != startDay+1)
            cal.set(Calendar.DATE, 1);

        return cal.getTime();
        }



    /**
    * return true if end hours/mins <= start hours/minutes
    */
    private boolean endTimeLessThanStartTime(SMScheduler sp)
        {
        // Equal times count as invalid, so the end must be strictly later. All four fields must be
        // numeric, because Integer.parseInt throws NumberFormatException otherwise; callers check
        // for "--" first.
        int curHour = Integer.parseInt(sp.getSchedulerStartHour());
        int curMin = Integer.parseInt(sp.getSchedulerStartMinute());
        int lastHour = Integer.parseInt(sp.getSchedulerEndHour());
        int lastMin = Integer.parseInt(sp.getSchedulerEndMinute());

        if (lastHour < curHour)
            {
            return true;
            }
        else if ((lastHour == curHour) && (lastMin < curMin))
            {
            return true;
            }
        else if ((lastHour == curHour) && (lastMin == curMin))
            return true;
        else return false;
        }

    /**
    * Small algorithm to move the start time forward to the first day
    * that matches the selected interval.
    */
    private long adjustStartTime(int dayOfWeek, int repeatSelection, long tempStartMS)
        {
        long finalTime = 0;

            // dayOfWeek uses Calendar.DAY_OF_WEEK numbering (1 = Sunday, 7 = Saturday). Only codes
            // 9 to 12 move the start, in whole 24-hour steps; every other code returns it
            // unchanged.
            switch (repeatSelection)
                {
                case SMScheduler.MWF:         // MWF: if initial start date is Sun/Tues/Thurs/Sat, advance to next M/W/F.
                    if (!((dayOfWeek == 1) || (dayOfWeek == 3) ||
                          (dayOfWeek == 5)))
                        {
                        if (dayOfWeek == 7)              // saturday
                            return tempStartMS+MS_PER_DAY*2;
                        return tempStartMS;                // monday/wednesday/friday? return orig.
                        }
                    // Sunday, Tuesday or Thursday: one day ahead is Monday, Wednesday or Friday.
                    return tempStartMS+MS_PER_DAY;       // sunday/tuesday/thursday

                case SMScheduler.TT:                    // TT: advance to next tuesday/thursday
                    if (!((dayOfWeek == 2) || (dayOfWeek == 4)))
                        {
                        if (dayOfWeek == 1)              // sunday
                            return tempStartMS+MS_PER_DAY*2;
                        if (dayOfWeek == 7)              // saturday
                            return tempStartMS+MS_PER_DAY*3;
                        if (dayOfWeek == 6)              // friday
                            return tempStartMS+MS_PER_DAY*4;
                        return tempStartMS;              // tuesday/thursday? return orig.
                        }
                    return tempStartMS+MS_PER_DAY;       // monday/wednesday

                case SMScheduler.SS:        // weekend: advance to saturday if monday through friday
                    if (!((dayOfWeek == 1) || (dayOfWeek == 7)))
                        {
                        // Monday (2) through Friday (6) move 7 - dayOfWeek days; Wednesday (4)
                        // moves 3 days to Saturday.
                        return tempStartMS+MS_PER_DAY*(7-dayOfWeek);
                        }
                    return tempStartMS;

                case SMScheduler.MTWTF:        // weekdays: advance to monday if start is on the weekend
                    if (dayOfWeek == 1)              // sunday
                        return tempStartMS+MS_PER_DAY;
                    if (dayOfWeek == 7)              // saturday
                        return tempStartMS+MS_PER_DAY*2;
                    return tempStartMS;              // day is monday-friday
                }

            return tempStartMS;
        }

}
