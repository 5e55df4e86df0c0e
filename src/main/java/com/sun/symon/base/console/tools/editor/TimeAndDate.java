package com.sun.symon.base.console.tools.editor;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

/**
 * The time (hour:minute:second) and date (month day year) arrows combos of the timex panels,
 * started on the current time. The current time is the agent's when its local time fields are
 * given (index 2 year, 3 month from 1, 4 day of month, 6 hour, 7 minute), else the console's.
 */
class TimeAndDate {
    private String[] months = new DateFormatSymbols(Locale.US).getMonths();
    private Calendar now = new GregorianCalendar();
    private int firstYear;
    private CtArrowsCombo timeCombo;
    private CtArrowsCombo dateCombo;

    public TimeAndDate(String[] timezoneInfo) {
	if (timezoneInfo != null) {
	    try {
		Calendar agent = new GregorianCalendar();
		agent.clear();
		agent.set(Integer.parseInt(timezoneInfo[2]),
			  Integer.parseInt(timezoneInfo[3]) - 1,
			  Integer.parseInt(timezoneInfo[4]),
			  Integer.parseInt(timezoneInfo[6]),
			  Integer.parseInt(timezoneInfo[7]));
		now = agent;
	    } catch (Exception e) {
	    }
	}
	firstYear = now.get(Calendar.YEAR);

	Vector times = new Vector();
	times.addElement(numbers(0, 23));
	times.addElement(numbers(0, 59));
	times.addElement(numbers(0, 59));
	int[] timeIndex = { now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 0 };
	timeCombo = new CtArrowsCombo(times, timeIndex, timeIndex, new String[] { ":", ":" });

	Vector monthList = new Vector();
	for (int i = 0; i < 12; i++)
	    monthList.addElement(months[i]);
	Vector dayList = new Vector();
	for (int i = 1; i < 32; i++)
	    dayList.addElement(Integer.toString(i));
	Vector yearList = new Vector();
	// The years end at 2037, as in the comparison year combo.
	for (int i = firstYear; i < Math.max(firstYear + 1, 2038); i++)
	    yearList.addElement(Integer.toString(i));
	Vector dates = new Vector();
	dates.addElement(monthList);
	dates.addElement(dayList);
	dates.addElement(yearList);
	int[] dateIndex = { now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 1, 0 };
	dateCombo = new CtArrowsCombo(dates, dateIndex, dateIndex, new String[] { " ", " " });
    }

    private static Vector numbers(int from, int to) {
	Vector v = new Vector();
	for (int i = from; i <= to; i++)
	    v.addElement(i < 10 ? "0" + i : Integer.toString(i));
	return v;
    }

    public CtArrowsCombo getTimeCombo() { return timeCombo; }

    public CtArrowsCombo getDateCombo() { return dateCombo; }

    /**
     * The chosen date as the timex writes it, e.g. "November 26 1997".
     */
    public String getEnglishDate() {
	return dateCombo.getComboValue();
    }

    /**
     * True when the chosen day exists in the chosen month, e.g. not February 30.
     */
    public boolean isValidDate() {
	int[] d = dateCombo.getSelectedIndix();
	Calendar c = new GregorianCalendar(firstYear + d[2], d[0], 1);
	return d[1] + 1 <= c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the chosen date and time lie before the current time.
     */
    public boolean oldTime() {
	int[] t = timeCombo.getSelectedIndix();
	Calendar c = chosenDate();
	c.set(Calendar.HOUR_OF_DAY, t[0]);
	c.set(Calendar.MINUTE, t[1]);
	c.set(Calendar.SECOND, t[2]);
	return c.getTime().getTime() < now.getTime().getTime();
    }

    /**
     * True when the chosen date is the current date.
     */
    public boolean isToday() {
	int[] d = dateCombo.getSelectedIndix();
	return firstYear + d[2] == now.get(Calendar.YEAR) && d[0] == now.get(Calendar.MONTH)
	    && d[1] + 1 == now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the chosen date lies before the current date.
     */
    public boolean earlierThanToday() {
	Calendar today = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
					       now.get(Calendar.DAY_OF_MONTH));
	return chosenDate().before(today);
    }

    private Calendar chosenDate() {
	int[] d = dateCombo.getSelectedIndix();
	return new GregorianCalendar(firstYear + d[2], d[0], d[1] + 1);
    }
}
