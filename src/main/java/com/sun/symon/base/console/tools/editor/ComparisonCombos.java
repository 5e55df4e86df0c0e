/*
 * Builds the fixed choice lists used by comparison timex fields: weekday, week of year, second,
 * minute, hour, day of month, week of month, month and year. It also takes a date and time arrow
 * combo pair from a TimeAndDate built with the same timezone info. Callers place the combos
 * through the getters and read the selections back as strings. Weekday selections are returned as
 * numbers, and the others as the selected item text. The year list starts at the agent's year when
 * timezone info supplies one, and otherwise at the local year.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcDDL;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;

/**
  Combo boxes for comparison timex
**/

class ComparisonCombos {
  /**
   * Weekday and month names come from the default locale.
   */
  private DateFormatSymbols symbols = new DateFormatSymbols();
  private Calendar calendar =  new GregorianCalendar();
  private JComboBox dfw = new JComboBox();
  private JComboBox wfy = new JComboBox();
  private JComboBox second = new JComboBox();
  private JComboBox minute = new JComboBox();
  private JComboBox hour = new JComboBox();
  private JComboBox dfm = new JComboBox();
  private JComboBox wfm = new JComboBox();
  private JComboBox month = new JComboBox();
  private JComboBox year = new JComboBox();
  private TimeAndDate basic;
  private CtArrowsCombo dateCombo;
  private CtArrowsCombo timeCombo;
  /**
     Construct combo boxes used by comparison timexs
  **/
  public ComparisonCombos(String[] timezoneInfo) {
    String toAdd;
    // getWeekdays leaves index 0 empty and holds Sunday through Saturday at 1 to 7, so combo index
    // 0 is Sunday and index 6 is Saturday.
    for (int i = 1; i < 8; i++) 
      dfw.addItem(symbols.getWeekdays()[i]);
    // Week of year offers 1 to 54, day of month 1 to 31 and week of month 1 to 5. Seconds and
    // minutes run 0 to 59 and hours 0 to 23.
    for (int i = 1; i < 55; i++) {
      toAdd = (new Integer(i)).toString();
      wfy.addItem(toAdd);
    }
    
    for (int i = 0; i < 60; i++) {
      toAdd = (new Integer(i)).toString();
      second.addItem(toAdd);
    }
    for (int i = 0; i < 60; i++) {
      toAdd = (new Integer(i)).toString();
      minute.addItem(toAdd);
    }
    for (int i = 0; i < 24; i++) {
      toAdd = (new Integer(i)).toString();
      hour.addItem(toAdd);
    }
    for (int i = 1; i < 32; i++) {
      toAdd = (new Integer(i)).toString();
      dfm.addItem(toAdd);
    }
    for (int i = 1; i < 6; i++) {
      toAdd = (new Integer(i)).toString();
      wfm.addItem(toAdd);
    }
    // Only the first twelve names from getMonths are used, January at index 0.
    for (int i = 0; i < 12; i++) {
      toAdd = symbols.getMonths()[i];
      month.addItem(toAdd);
    }
    // The local calendar's year is the default when no usable agent year is given.
    int thisYear = calendar.get(Calendar.YEAR);
    if (timezoneInfo != null) {
      UcDDL.logDebugMessage("Agent time");
      try {
      	  // The third timezone entry is read as the year. Any exception, such as a short array or
      	  // text that is not a number, is ignored and the local year stays.
      	  thisYear = (new Integer(timezoneInfo[2])).intValue();
      } catch (Exception e) {
      }
    }
    // The years run from thisYear through 2037, so 2030 gives eight entries, and a start of 2038
    // or later leaves the list empty.
    for (int i = thisYear; i < 2038; i++) {
      toAdd = (new Integer(i)).toString();
      year.addItem(toAdd);
    }
    // Built from the same timezone info, so the date and time combos follow the agent's time when
    // it is given.
    basic = new TimeAndDate(timezoneInfo);
    timeCombo = basic.getTimeCombo();
    dateCombo = basic.getDateCombo();
    
  }
  /**
     Get the date (in English) as specified by the combo boxes.
  **/
  public String getEnglishDate() { 
      return basic.getEnglishDate();
  }
  /**
     Day of week, 0 = Sunday
  **/

  public String getDFW() {
    // The selected index is the weekday number, 0 for Sunday through 6 for Saturday. Index -1,
    // meaning no selection, falls through to "*".
    int z = dfw.getSelectedIndex();
    if (z == 1) return "1";
    else if (z == 2) return "2";
    else if (z == 3) return  "3";
    else if (z == 4) return  "4";
    else if (z == 5) return  "5";
    else if (z == 6) return  "6";
    else if (z == 0) return  "0";
    return "*";
  }
  /**
     Combo box for Day of week, 0 = Sunday
  **/
  public JComboBox getDFWCombo() { return dfw; }
  /**
     Combo box for the date
  **/
  public CtArrowsCombo getDateCombo() { return dateCombo;}
  /**
     Day of month
  **/
  public String getDay() {
      // Returns the selected item text. The first item is selected by default once items are
      // added.
      return  (String)dfm.getSelectedItem();
  }

  /**
     Combo box for day of month
  **/
  public JComboBox getDayCombo() { return dfm; }
  /**
     Get Hour (0-23)
  **/
  public String getHour() {
    return (String)hour.getSelectedItem();
  }
  /**
     Combo box for Hour (0-23)
  **/
  public JComboBox getHourCombo() { return hour; }
  /**
     Get the minute
  **/
  public  String getMinute() {
    return (String)minute.getSelectedItem();
  }
  /**
     Combo box for minute
**/
  public JComboBox getMonthCombo() { return month; }
  /**
     Get the second
  **/
  public String getSecond() {
    return (String)second.getSelectedItem();
  }
  public JComboBox getSecondCombo() { return second; }
  public CtArrowsCombo getTimeCombo() { return timeCombo; }
  public JComboBox getWFMCombo() { return wfm;}
  /**
     Week for the year
  **/
  public String getWFY() {
    return (String)wfy.getSelectedItem();
  }
  public JComboBox getWFYCombo() { return wfy; }
  public JComboBox getYearCombo() { return year; }
  public TimeAndDate getTimeAndDate() { return basic;}
}
