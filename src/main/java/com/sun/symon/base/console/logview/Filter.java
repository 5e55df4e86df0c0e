package com.sun.symon.base.console.logview;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

/**
 * The message filter of a LogPanel: the start and end date and time (as indexes into the static
 * choice lists), the text to match, the maximum number of matches, the search direction and the
 * start and end times in seconds that the log search request sends. Times of 0 put no bound on
 * the search.
 */
class Filter {

    /**
     * Month names, as LogBundle keys; index 0 is January.
     */
    static final String[] month = { "january", "february", "march", "april", "may", "june",
	"july", "august", "september", "october", "november", "december" };
    static final String[] day = numbers(1, 31);
    /**
     * The ten years up to the current one. setCurrentEndTime adds a year that has begun since.
     */
    static String[] year = years(new GregorianCalendar().get(Calendar.YEAR));
    static final String[] hour = numbers(0, 23);
    static final String[] minute = numbers(0, 59);
    static final String[] second = numbers(0, 59);

    private int startMonth = 0, startDay = 0, startYear = 0;
    private int startHour = 0, startMinute = 0, startSecond = 0;
    private int endMonth, endDay, endYear, endHour, endMinute, endSecond;
    private long startTimeStamp = 0;
    private long endTimeStamp = 0;
    private String pattern = "";
    private int maxMatches = 100;
    private int maxLines = 0;
    private boolean fromLatest = true;

    Filter() {
	setEndTime(new GregorianCalendar());
    }

    private static String[] numbers(int from, int to) {
	String[] list = new String[to - from + 1];
	for (int i = from; i <= to; i++)
	    list[i - from] = (i < 10 ? "0" : "") + i;
	return list;
    }

    private static String[] years(int last) {
	String[] list = new String[10];
	for (int i = 0; i < list.length; i++)
	    list[i] = String.valueOf(last - list.length + 1 + i);
	return list;
    }

    private void setEndTime(Calendar now) {
	endMonth = now.get(Calendar.MONTH);
	endDay = now.get(Calendar.DAY_OF_MONTH) - 1;
	endYear = year.length - 1;
	endHour = now.get(Calendar.HOUR_OF_DAY);
	endMinute = now.get(Calendar.MINUTE);
	endSecond = now.get(Calendar.SECOND);
    }

    /**
     * Sets the end date and time to now. When a new year has begun since the year list was made,
     * the year is added to the list and to the two year combo boxes showing it.
     */
    void setCurrentEndTime(JComboBox startYearList, JComboBox endYearList) {
	Calendar now = new GregorianCalendar();
	String thisYear = String.valueOf(now.get(Calendar.YEAR));
	if (!year[year.length - 1].equals(thisYear)) {
	    String[] list = new String[year.length + 1];
	    System.arraycopy(year, 0, list, 0, year.length);
	    list[year.length] = thisYear;
	    year = list;
	    startYearList.addItem(thisYear);
	    endYearList.addItem(thisYear);
	}
	setEndTime(now);
    }

    int getStartMonth() { return startMonth; }
    void setStartMonth(int i) { startMonth = i; }
    int getStartDay() { return startDay; }
    void setStartDay(int i) { startDay = i; }
    int getStartYear() { return startYear; }
    void setStartYear(int i) { startYear = i; }
    int getStartHour() { return startHour; }
    void setStartHour(int i) { startHour = i; }
    int getStartMinute() { return startMinute; }
    void setStartMinute(int i) { startMinute = i; }
    int getStartSecond() { return startSecond; }
    void setStartSecond(int i) { startSecond = i; }

    int getEndMonth() { return endMonth; }
    void setEndMonth(int i) { endMonth = i; }
    int getEndDay() { return endDay; }
    void setEndDay(int i) { endDay = i; }
    int getEndYear() { return endYear; }
    void setEndYear(int i) { endYear = i; }
    int getEndHour() { return endHour; }
    void setEndHour(int i) { endHour = i; }
    int getEndMinute() { return endMinute; }
    void setEndMinute(int i) { endMinute = i; }
    int getEndSecond() { return endSecond; }
    void setEndSecond(int i) { endSecond = i; }

    long getStartTimeStamp() { return startTimeStamp; }
    void setStartTimeStamp(long seconds) { startTimeStamp = seconds; }
    long getEndTimeStamp() { return endTimeStamp; }
    void setEndTimeStamp(long seconds) { endTimeStamp = seconds; }

    String getPattern() { return pattern; }
    void setPattern(String text) { pattern = text; }
    int getMaxMatches() { return maxMatches; }
    void setMaxMatches(int n) { maxMatches = n; }
    /**
     * The number of lines the search skips; always 0.
     */
    int getMaxLines() { return maxLines; }
    boolean getFromLatest() { return fromLatest; }
    void setFromLatest(boolean latest) { fromLatest = latest; }
}
