package com.sun.symon.base.client.console;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A GUI to get a schedule from the user. Gets back the start date, start time,
 * end time (optional), and repeat interval (predefined, or unit/multiple).
 * An optional repeat limit may also be shown.
 * <P>
 * The start date may be picked on the SMSchedulerCalendar or typed into the
 * date field in the locale's date format.
 */

public class SMScheduler extends JPanel {

	// Repeat interval unit constants.
	public static final int ONE_TIME = 0;
	public static final int HOURS = 1;
	public static final int DAYS = 2;
	public static final int WEEKS = 3;
	public static final int MONTHS = 4;
	public static final int HOURLY = 5;
	public static final int DAILY = 6;
	public static final int WEEKLY = 7;
	public static final int MONTHLY = 8;
	public static final int MWF = 9;
	public static final int TT = 10;
	public static final int SS = 11;
	public static final int MTWTF = 12;
	public static final int REPEAT_FOREVER = 0;
	/**
	 * The same value is the default end date, meaning no end.
	 */
	public static final long REPEAT_FOREVER_VALUE = Long.MAX_VALUE;
	public static final int NO_MULT = 0;
	public static final int MULT = 1;

	final String [] lang = {"en", "fr", "it", "es", "de", "ko", "zh", "ja", "zh_TW"};
   	final String [] format = {"MM/dd/yy", "dd/MM/yy", "dd/MM/yy", "dd/MM/yy", "dd.MM.yy", "yy-MM-dd", "yy-MM-dd", "yy/MM/dd", "yy/MM/dd"};
	/**
	 * Maps each position in the singular list to its unit constant, e.g. position 1 holds HOURLY
	 * (5) and position 8 holds MTWTF (12). HOURS through MONTHS have no singular label, so a
	 * forward lookup of those constants finds nothing.
	 */
	final int [] field1 = {0, 5, 6, 7, 8, 9, 10, 11, 12}; // note that 1-4 are missing
	/**
	 * Identity mapping: in the multiple list, each position equals its unit constant.
	 */
	final int [] field2 = {0,1,2,3,4,5,6,7,8,9,10,11,12};
	/**
	 * Position 0 is the "--" placeholder for no selection, so combo box positions index these
	 * arrays directly.
	 */
	final String [] hour = {"--","00","01","02","03","04","05","06","07", "08","09","10","11","12","13","14", "15","16","17","18","19","20","21","22","23"};
	/**
	 * Minutes are offered in steps of five only.
	 */
	final String [] minute = {"--","00","05","10","15","20","25","30","35","40","45","50","55"};
	final String [] repeatChoicesSingular = {"oneTime", "hourly", "daily", "weekly", "monthly", "mwf", "tt", "ss", "mtwtf"};
	final String [] repeatChoicesMultiple = {"oneTime", "hours", "days", "weeks", "months", "hourly", "daily", "weekly", "monthly", "mwf", "tt", "ss", "mtwtf"};
	/**
	 * Indexed by unit constant, not by list position. The day-pattern units MWF, TT, SS and MTWTF
	 * (9 to 12) all count their limit in weeks.
	 */
	final String [] limitChoices = { "", "hours", "days", "weeks", "months", "hours", "days", "weeks", "months", "weeks", "weeks", "weeks", "weeks"};

  	String  scheduleStartDate              = null;	
	Calendar  cal;
	boolean   multiplier;
	boolean   limit;
	boolean   editSchedule;
	boolean		  schedEnabled          = true;
	char      mnemonic;
	int       colWidth          = 0;
	int       selectedDay       = 0;
	int       selectedMonth     = 0;
	int       selectedYear      = 0;
	int       unitType          = 0;
	long 	  scheduleEndDateMS = Long.MAX_VALUE;

  /**
   * Forward tables map unit constants to labels. Reverse tables map labels back to constants.
   */
  Hashtable hashForwardSingular = new Hashtable(9);
  Hashtable hashReverseSingular = new Hashtable(9);
  Hashtable hashForwardMultiple = new Hashtable(13);
  Hashtable hashReverseMultiple = new Hashtable(13);
  Hashtable formatTable = new Hashtable(9);

  JPanel  pDate       = new JPanel(new GridBagLayout());
  JPanel  pTime       = new JPanel(new GridBagLayout());
  JPanel  p1          = new JPanel(new GridBagLayout());
  JPanel  p2          = new JPanel(new GridBagLayout());
  JPanel  p3          = new JPanel(new GridLayout(1, 1, 0, 0));
  JPanel  p4          = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
  JPanel  p5          = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
  JPanel  pRadios1    = new JPanel(new GridLayout(2, 1, 0, 0));
  JPanel  pRadios2    = new JPanel(new GridLayout(2, 1, 0, 6));
  JPanel  pButt       = new JPanel(new GridLayout(1, 3, 6, 0));
  JPanel  pRepeat     = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0)); 

  JLabel  calTitle;;
  JLabel  startDateLabel   = new JLabel("*" + tran("startDate")    + ":");

  JLabel  dateFormatLabel   = new JLabel();
  JLabel  startTimeLabel   = new JLabel("*" + tran("startTime")    + ":");
  JLabel  endTimeLabel     = new JLabel(" " + tran("endTime")      + ":");
  JLabel  colon1           = new JLabel(":");
  JLabel  colon2           = new JLabel(":");
  JLabel  repeatLabel      = new JLabel(" " + tran("repeatInterval")    + ":");
  JLabel  limitLabel       = new JLabel(" " + tran("repeatLimit")    + ":");
  JLabel  footNote1        = new JLabel("*" + tran("footNote1"));
  JLabel  footNote2        = new JLabel(tran("footNote2"));
  JLabel  limitUnit        = new JLabel(tran("days"));
  JButton backButt;
  JButton nextButt;

  JRadioButton oneTime   = new JRadioButton("One Time");
  JRadioButton periodic  = new JRadioButton("Periodic");
  JRadioButton every1    = new JRadioButton("Custom");
  JRadioButton every2    = new JRadioButton("Predefined");
  JRadioButton limitYes  = new JRadioButton();
  JRadioButton limitNo   = new JRadioButton("Forever");
  
  JTextField     dateField    = new JTextField();
  JTextField     repeatMult   = new JTextField(3);
  JTextField     limitMult    = new JTextField(3);
  JComboBox      startHourList       = new JComboBox(hour);
  JComboBox      startMinuteList     = new JComboBox(minute);
  JComboBox      endHourList         = new JComboBox(hour);
  JComboBox      endMinuteList       = new JComboBox(minute);
  JComboBox      repeatList;
  JComboBox      repeatListMult;
   
  SMSchedulerCalendar pCal;

  /**
   * Translate function.
   *
   * @param key 	Key for translate function.
   */
   String tran(String key){
    // Keys are scoped by this class's name in the resource lookup.
    return (UcInternationalizer.translateKey(new StringBuffer().append("com.sun.symon.base.client.console.SMScheduler:").append(key).toString()));
  }


  /*
   * Initialize the lookup hash tables.
   *
   */
 
  void initHashTables() {

    // Create hash table entries for single repeats.

     for (int i = 0; i < field1.length; ++i) {
       Integer intConstant = new Integer(field1[i]);
       hashForwardSingular.put(intConstant, repeatChoicesSingular[i]);
     }

    // Create hash table entries for both single and multiple repeats.

     for (int i = 0; i < field2.length; ++i) {
       Integer intConstant = new Integer(field2[i]);
       hashForwardMultiple.put(intConstant, repeatChoicesMultiple[i]);
     }

     for (int i = 0; i < field1.length; ++i) {
       Integer intConstant = new Integer(field1[i]);
       hashReverseSingular.put(repeatChoicesSingular[i], intConstant);
     }

     for (int i = 0; i < field2.length; ++i) {
       Integer intConstant = new Integer(field2[i]);
       hashReverseMultiple.put(repeatChoicesMultiple[i], intConstant);
     } 
     
     for(int lngth = 0; lngth < lang.length; ++lngth){
        formatTable.put(lang[lngth], format[lngth]);
	}
    
 }
   
  boolean getSchedEnabled() {
  return(schedEnabled);
  }

  /*
   * Sets the integer (0-11) month number for this scheduler.
   *
   */
  void setSelectedMonth(int month) {
    selectedMonth = month;
  }

  /*
   * Sets the year for this scheduler.
   *
   */
  void setSelectedYear(int year) {
    selectedYear = year;
  }

  /**
   * Returns to callers a flag to indicate if the schedule is being
   * modified.
   */
  public boolean getEditSchedule() {
    return editSchedule;
  }

  /**
   * Returns to callers the current schedule end date.
   *
   * @return a long representing the end date of the schedule in ms.
   */
  public long getScheduleEndDateMS() {
    return scheduleEndDateMS;
  }

  /**
   * Sets the scheduler end date (in ms).
   *
   * @param endDate a long representing the end date of the schedule in ms.
   */
  public void setScheduleEndDateMS(long endDate) {
    scheduleEndDateMS = endDate;
  }
  
  /**
   * Method to refresh the calendar GUI.
   */
  public void updateCalendar(){
		pCal.buildScheduledDays(this);
  }
  
  /**
   * Method to obtain the format of the start date based on locale
   *
   */
  public String getSchedulerStartDateFormat(){

		String language;
		String country;
		String tableElement;
		
  		Locale datel = Locale.getDefault();
		language = datel.getLanguage();
		country = datel.getCountry();
		
		// The format table is keyed by language alone, except Taiwan, which uses the combined key
		// "zh_TW".
		if(language.compareTo("zh") == 0 && country.compareTo("TW") == 0){
			language = "zh_TW";
		}

		tableElement = (String)formatTable.get(language);
		// Languages not in the table fall back to the English pattern "MM/dd/yy".
		if(tableElement == null) tableElement = (String)formatTable.get("en");
		return(tableElement);
  }

  /**
   * Returns the calendar's EC locale setting.
   *
   */
  public boolean getECLocale(){ return(pCal.getECLocale());}

  /**
   * Sets the selected day of the month and updates the start date.
   *
   * @param day the day of the month
   */
  void setDayNumber(int day) {
    selectedDay = day;
	Calendar schedulerSDCalendar;
	schedulerSDCalendar = Calendar.getInstance();
	// The month is 0-based (0 to 11). Calendar is lenient by default, so a day past the month's
	// end rolls into the next month, e.g. day 31 of month 3 becomes the first of May. The time of
	// day is kept but dropped when formatting.
	schedulerSDCalendar.set(selectedYear, selectedMonth, selectedDay);
	setSchedulerStartDate(schedulerSDCalendar.getTime());
  }

  /**
   * Method to enable or disable the repeat and limit components.
   *
   * @param flag to enable or not
   */
  void enableRepeats(boolean flag) {
    repeatMult.setEnabled(flag);
    limitLabel.setEnabled(flag);
    limitMult.setEnabled(flag);
    limitUnit.setEnabled(flag);
    footNote2.setEnabled(flag);
  }

  /**
   * Method to update repeat field, triggered by predefined interval setting.
   *
   * @param index the unit that was selected
   */
  void updateRepeatComps(int index) {

    // Disable repeats field for "One Time".

     if (index == 0) {
       enableRepeats(false);
     } else {
       enableRepeats(true);
     }
    // Rebuilds the panel so the new unit label takes the old one's place after the limit field.
    p4.removeAll();
    p4.validate();
    // The index argument only switches fields on or off. The unit label always follows the
    // singular box's current selection, and limitUnit is replaced by a new label object here, so
    // other code must read it through the field, never keep a reference to it.
    limitUnit = new JLabel(limitChoices[getSchedulerIntervalUnit()]);
    p4.add(limitMult);
    p4.add(limitUnit);
    p4.validate();

  }

  /**
   * Method to update repeat field, triggered by custom unit setting.
   *
   * @param index the unit that was selected
   */
  void updateRepeatMultComps(int index) {

    // Enable repeats field only for the hours, days, weeks and months units.

     if ((index == HOURS) || (index == DAYS) || (index == WEEKS) || (index == MONTHS)) {
       enableRepeats(true);
     } else {
       enableRepeats(false);
     }
    p4.removeAll();
    p4.validate();
    limitUnit = new JLabel(limitChoices[getSchedulerIntervalMultUnit()]);
    limitUnit.setEnabled(limitMult.isEnabled());
    p4.add(limitMult);
    p4.add(limitUnit);
    p4.validate();

  }

    public void enableAll(boolean flag) {
	pCal.setEnabled(flag);
	startDateLabel.setEnabled(flag);
	dateField.setEnabled(flag);
	dateFormatLabel.setEnabled(flag);
	startTimeLabel.setEnabled(flag);
	startHourList.setEnabled(flag);
	colon1.setEnabled(flag);
	startMinuteList.setEnabled(flag);
	repeatLabel.setEnabled(flag);
	repeatList.setEnabled(flag);
	if (multiplier) {
	  repeatListMult.setEnabled(flag);
	  if (flag) {
	    int unit = getSchedulerIntervalMultUnit();
	    repeatMult.setEnabled(unit >= HOURS && unit <= MONTHS);
	  } else {
	    repeatMult.setEnabled(false);
	  }
	}
	footNote1.setEnabled(flag);
	footNote2.setEnabled(flag);
	
	// make note of the state
	schedEnabled = flag;
    }


  /**
   * Method to add components for end time.
   *
   * @param c the GridBagConstraints set as the caller
   */
  void addEndTime(GridBagConstraints c) {

    // Add the JLabel for end time.

     endTimeLabel.setLabelFor(endHourList);
     mnemonic = tran("endTime.mnemonic").charAt(0);
     endTimeLabel.setDisplayedMnemonic(mnemonic);
     c.insets = new Insets(8,0,0,0);
     c.gridwidth = 1; c.fill = GridBagConstraints.NONE;
     pTime.add(endTimeLabel, c);

    // Create the hour-minute pair with colon spacer.  

     colon2.setFont(new Font("Dialog", 1, 12));
     colon2.setForeground(Color.black);
     c.insets = new Insets(0,0,0,0); 
     c.anchor = GridBagConstraints.NORTHWEST;
     p2.add(endHourList, c);
     c.insets = new Insets(0,2,0,0); 
     c.anchor = GridBagConstraints.WEST;
     p2.add(colon2, c);
     endHourList.addItemListener(new ItemListener() {
       public void itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED) {
           // Selecting an end hour has no effect beyond the combo box itself.
           if (endHourList.getSelectedIndex() > 0) {
           }
         }
       }
     });
     c.insets = new Insets(0,2,0,0);
     c.anchor = GridBagConstraints.NORTHWEST; 
     p2.add(endMinuteList, c);
     c.insets = new Insets(6,11,0,12);
     endMinuteList.addItemListener(new ItemListener() {
       public void itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED) {
           if (endMinuteList.getSelectedIndex() > 0) {
           }
         }
       }
     });
     c.fill = GridBagConstraints.NONE;
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.anchor = GridBagConstraints.NORTHWEST;
     pTime.add(p2, c);
  }

  void addRepeatMult(GridBagConstraints c) {

    // Add the custom repeats options.

     repeatMult.setMargin(new Insets(0,1,0,0));
     pRepeat.add(repeatMult);
     pRepeat.add(repeatListMult);
     c.insets = new Insets(12,7,0,0);
     c.anchor = GridBagConstraints.NORTHWEST; 
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx = 1.0;
     pTime.add(pRepeat, c);

     repeatListMult.addItemListener(new ItemListener() {
       public void itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED) {
           String selection = (String)repeatListMult.getSelectedItem();
           Integer intConstant = (Integer)hashReverseMultiple.get(selection);
           // The label comes from this list, so it is expected to have a reverse entry.
           updateRepeatMultComps(intConstant.intValue());
         }
       }
     });
  }

  void addRepeat(GridBagConstraints c) {

    // Add the same basic repeats options.

     c.insets = new Insets(12,11,0,0);
     c.anchor = GridBagConstraints.NORTHWEST; 
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx = 1.0;
     pTime.add(repeatList, c);

     repeatList.addItemListener(new ItemListener() {
       public void itemStateChanged(ItemEvent e) {
         if (e.getStateChange() == ItemEvent.SELECTED) {
           String selection = (String)repeatList.getSelectedItem();
           Integer intConstant = (Integer)hashReverseSingular.get(selection);
           updateRepeatComps(intConstant.intValue());
         }
       }
     });
  }

  void addLimit(GridBagConstraints c) {

    // Add JLabels and text field for repeats value.

     limitLabel.setLabelFor(limitMult);
     mnemonic = tran("repeatLimit.mnemonic").charAt(0);
     limitLabel.setDisplayedMnemonic(mnemonic);
     c.insets = new Insets(15,0,0,0);
     c.fill = GridBagConstraints.NONE;
     c.gridwidth = 1; c.weightx = 0.0;
     pTime.add(limitLabel, c);

    // Add textfield for the repeat limit.

     limitMult.setMargin(new Insets(0,1,0,0));
     p4.add(limitMult);
     c.insets = new Insets(12,7,0,0);
     c.anchor = GridBagConstraints.NORTHWEST; 
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.weightx = 1.0;
     pTime.add(p4, c);

     // Add footnote 2.

     c.gridwidth = 1; c.weightx = 0.0;
     pTime.add(new JLabel(" "), c);
     footNote2.setFont(new Font(null, Font.PLAIN, 12));
     p5.add(footNote2);
     c.weightx = 1.0; c.fill = GridBagConstraints.HORIZONTAL;
     c.gridwidth = GridBagConstraints.REMAINDER;
     c.insets = new Insets(2,11,0,0);
     pTime.add(p5, c);

     // Sets the initial enabled state of the limit fields and the unit label from whichever repeat
     // list is in use.
     int i = 0;
     if (multiplier) {
       i = repeatListMult.getSelectedIndex();
     } else {
       i = repeatList.getSelectedIndex();
     }
     // Passes a list position, which matches the one-time check at position 0 in either list.
     updateRepeatComps(i);
  }
  
  public SMScheduler(){
	  this(false, false, false, false);
  }


  /**
   * Constructor for the scheduler bean with an optional end time.
   *
   * @param endTime end time allowed or not
   */

  
  public SMScheduler(boolean endTime) {
		this(endTime, false, false, false);
  }

  /**
   * Constructor for the scheduler bean. Constructor allows optional
   * components to be inserted.
   *
   * @param endTime end time allowed or not
   * @param multi multiplier allowed or not
   * @param lim limit allowed or not
   * @param edit whether an existing schedule is being edited
   */
  public SMScheduler(boolean endTime, boolean multi, boolean lim, boolean edit) {

    // A null endTimeLabel is the flag the rest of construction checks before adding end-time
    // components. The end-time combo boxes still exist and can be read.
    if (!endTime) {
      endTimeLabel = null;
    }
	multiplier = multi;
	limit = lim;
	editSchedule = edit;

    // Labels are translated in place before the combo boxes and hash tables are built, so the
    // lookup tables are keyed by the same translated strings the combo boxes show. Moving
    // initHashTables above these loops would break every reverse lookup from a selected item.
    for (int i = 0; i < repeatChoicesSingular.length; i++) {
      repeatChoicesSingular[i] = tran(repeatChoicesSingular[i]);
    }

    for (int i = 0; i < repeatChoicesMultiple.length; i++) {
      repeatChoicesMultiple[i] = tran(repeatChoicesMultiple[i]);
    }

    // Starts at 1 because entry 0 is the empty label for one-time schedules and is left
    // untranslated.
    for (int i = 1; i < limitChoices.length; i++) {
      limitChoices[i] = tran(limitChoices[i]);
    }

    repeatList      = new JComboBox(repeatChoicesSingular);
    repeatListMult  = new JComboBox(repeatChoicesMultiple);

    initHashTables();
    setLayout(new GridBagLayout());

    // One constraints object is reused for every add, so each call relies on the fields set just
    // before it. REMAINDER in gridwidth ends the current row.
    GridBagConstraints c = new GridBagConstraints();
	
    pCal = new SMSchedulerCalendar(this);
    
    // Add the calendar scheduler.

    c.anchor = GridBagConstraints.NORTHWEST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(0,0,0,0);
    pDate.add(pCal, c);

    // Add the start date label.

    startDateLabel.setLabelFor(dateField);
    // The translated mnemonic text must not be empty, because its first character is taken.
    mnemonic = tran("startDate.mnemonic").charAt(0);
    startDateLabel.setDisplayedMnemonic(mnemonic);
    c.gridwidth = 1; c.fill = GridBagConstraints.NONE; c.weightx = 0.0;
    c.insets = new Insets(12,0,0,0);
    pDate.add(startDateLabel, c);
    // default date
    cal = Calendar.getInstance();    
    selectedMonth = cal.get(Calendar.MONTH);
    selectedYear = cal.get(Calendar.YEAR);
	
	 // A new schedule starts on today's date. An edited schedule leaves the field empty for the
	 // caller to fill.
	 if(!editSchedule) setDayNumber(cal.get(Calendar.DAY_OF_MONTH));
     
	 dateField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				// Stores whatever was typed, without checking it. Validation happens only in
				// getSchedulerStartDate.
				setSchedulerStartDate(dateField.getText().trim());
			}
		});
	
    // Add the user input date field.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(12,11,0,0);
    pDate.add(dateField, c);
	
	
	// Add the appropriate date format depending on locale

    dateFormatLabel.setText(getSchedulerStartDateFormat().toLowerCase());
	Font fontObject = dateFormatLabel.getFont();
	dateFormatLabel.setFont(new Font(fontObject.getName(), Font.PLAIN, fontObject.getSize()));
	c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(3,11,0,0);
	pDate.add(new JLabel(""), c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    pDate.add(dateFormatLabel, c);
	
	c.insets = new Insets(0, 0, 0, 0);
    c.gridwidth = 1; c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    add(pDate, c);

    // Add the start time label.

    startTimeLabel.setLabelFor(startHourList);
    mnemonic = tran("startTime.mnemonic").charAt(0);
    startTimeLabel.setDisplayedMnemonic(mnemonic);
    c.insets = new Insets(4,0,0,0);
    c.gridwidth = 1; c.fill = GridBagConstraints.NONE;
    pTime.add(startTimeLabel, c);

    // Create the hour-minute pair with colon spacer.  

    colon1.setFont(new Font("Dialog", 1, 12));
    colon1.setForeground(Color.black);
    c.insets = new Insets(0,0,0,0);
    c.anchor = GridBagConstraints.NORTHWEST;
    p1.add(startHourList, c);
    c.insets = new Insets(0,2,0,0); 
    c.anchor = GridBagConstraints.WEST;
    p1.add(colon1, c);
    c.insets = new Insets(0,2,0,0);
    c.anchor = GridBagConstraints.NORTHWEST; 
    p1.add(startMinuteList, c);
    c.insets = new Insets(0,11,0,0);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.NORTHWEST;
    pTime.add(p1, c);

    // Add end time components, if needed.

    if (endTimeLabel != null) {
      addEndTime(c);
    }

    // Add the repeat label.

    repeatLabel.setLabelFor(repeatList);
    mnemonic = tran("repeatInterval.mnemonic").charAt(0);
    repeatLabel.setDisplayedMnemonic(mnemonic);
    c.insets = new Insets(15,0,0,0);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1; c.weightx = 0.0;
    pTime.add(repeatLabel, c);

    if (multiplier) {
      addRepeatMult(c);
    } else {
      addRepeat(c);
    }
    

    // Add the repeat limit option, if needed.

    if (limit) {
      addLimit(c);
    }

    // Add the time panel and the footnote.

    c.insets = new Insets(12,12,0,0);
    add(pTime, c);
    c.insets = new Insets(12,0,0,0);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = 2; c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0.0;
    footNote1.setFont(new Font(null, Font.PLAIN, 12));
    p3.add(footNote1);
    add(p3, c);
  }

  /**
   * Gets the scheduler's start date, parsed from e.g. "11/06/99".
   */
  public Date getSchedulerStartDate() {
	String dateFormatString = getSchedulerStartDateFormat();
	SimpleDateFormat dateFormated = new SimpleDateFormat(dateFormatString);
	dateFormated.setLenient(false);
	// Strict parsing rejects out-of-range values such as month 13. Parsing with a ParsePosition
	// returns null on failure instead of throwing, and text after a valid date is ignored. A
	// two-digit year is placed within 80 years before or 20 years after the time of parsing.
	if (scheduleStartDate == null) return null;
	Date testDate = dateFormated.parse(scheduleStartDate, new ParsePosition(0));
	// Clearing the field means later calls also return null until a valid date is set again. When
	// the scheduler is built for editing, the start date stays null until a setter runs.
	if(testDate == null) setSchedulerStartDate(""); // clear to mark as invalid
	
    return testDate;
  }

  /**
   * Gets the scheduler's start date, e.g. "11/06/99".
   */
  public String getSchedulerStartDateString() {
    return scheduleStartDate;
  }


  /**
   * Gets the scheduler's start hour, e.g. "06" or "--".
   */
  public String getSchedulerStartHour() {
    return hour[startHourList.getSelectedIndex()];
  }

  /**
   * Gets the scheduler's start minute, e.g. "05" or "--".
   */
  public String getSchedulerStartMinute() {
    return minute[startMinuteList.getSelectedIndex()];
  }

  /**
   * Gets the scheduler's start hour:minute:second, e.g. "06:05:00".
   */
  public String getSchedulerStartTime() {
		String tempHour   = hour[startHourList.getSelectedIndex()];
		String tempMinute = minute[startMinuteList.getSelectedIndex()];
		
		// With no selection this yields "--:--:00"; callers must check for the placeholder.
		return tempHour + ":" + tempMinute + ":00";
  }

  /**
   * Gets the scheduler's end hour:minute:second, e.g. "12:30:00".
   */
  public String getSchedulerEndTime() {
    String tempHour   = hour[endHourList.getSelectedIndex()];
    String tempMinute = minute[endMinuteList.getSelectedIndex()];

    return tempHour + ":" + tempMinute + ":00";
  }

  /**
   * Gets the scheduler's end hour, e.g. "21" or "--".
   */
  public String getSchedulerEndHour() {
    return hour[endHourList.getSelectedIndex()];
  }

  /**
   * Gets the scheduler's end minute, e.g. "05" or "--".
   */
  public String getSchedulerEndMinute() {
    return minute[endMinuteList.getSelectedIndex()];
  }


  int getSchedulerUnitType() {
    return unitType;
  }
  
   /**
   * Gets the unit selected in the singular combo box.
   *
   * @return the unit constant
   */
  public int getSchedulerIntervalUnit() {
    String selection = (String)repeatList.getSelectedItem();
    Integer intConstant = (Integer)hashReverseSingular.get(selection);
    return intConstant.intValue();
  }
  
  /**
   * Gets the value of the multiplier textfield.
   *
   * @return the int value of the text in the multiple text field, or -1
   */
  public int getSchedulerIntervalMult() {

    if (!repeatMult.isEnabled()) {
      return -1;
    }
    try {
         // Negative and zero values pass through as typed, so a typed "-1" cannot be told apart
         // from the error result.
         return Integer.parseInt(repeatMult.getText().trim());
    } catch (NumberFormatException nfe) { 
    	return(-1);
	}
    
  }

  /**
   * Gets the unit selected in the multiple combo box.
   *
   * @return the unit constant
   */
  public int getSchedulerIntervalMultUnit() {
    String selection = (String)repeatListMult.getSelectedItem();
    Integer intConstant = (Integer)hashReverseMultiple.get(selection);
    return intConstant.intValue();
  }

  /**
   * Gets the count of repeats for the limit.
   */
  public int getSchedulerLimitMult() {
    // Returns -1 when the field is disabled or not an integer, and 0 when it is blank.
    if (!limitMult.isEnabled()) {
      return -1;
    }
    String str = limitMult.getText().trim();
    if (str.compareTo("") == 0 || str.compareTo(" ") == 0) {
		return(0);
	}
    try{
         return Integer.parseInt(limitMult.getText().trim());
    } catch (NumberFormatException nfe) { 
     return(-1);
	}
    
  }

  /**
   * Gets the unit for the repeat limit.
   *
   * @return the unit constant
   */
  public int getSchedulerLimitUnit() {
    // Reads the unit back from the label text that updateRepeatComps last set. For example, MWF
    // (9) gives the label "weeks", which maps back to WEEKS (3). If two keys in the multiple table
    // translate to the same text, the later position wins the reverse entry.
    if (limitUnit.getText().equals(limitChoices[0])) {
      return ONE_TIME;
    }
    return ((Integer)hashReverseMultiple.get(limitUnit.getText())).intValue();
  }

  /**
   * Sets initial focus on the JComboBox for the start hour.
   */
  public void setSchedulerInitialFocus() {
  	startHourList.requestFocus();
  }

  /**
   * Sets the scheduler's start date from a string, e.g. "11/06/99".
   */
  public void setSchedulerStartDate(String s) {   
	dateField.setText(s);
	scheduleStartDate = s;
  }

  /**
   * Sets the scheduler's start date from Date object.
   *
   * @param d scheduler start date
   */
  public void setSchedulerStartDate(Date d) {
	String dateFormatString = getSchedulerStartDateFormat();
	SimpleDateFormat dateFormated = new SimpleDateFormat(dateFormatString);
    String dateString = dateFormated.format(d);
	setSchedulerStartDate(dateString);
  }

  /**
   * Sets the scheduler's start hour from a string, e.g. "06".
   *
   * @param h the hour
   */
  public void setSchedulerStartHour(String h) {
    String hr = h.trim();
    // Pads to the two-digit form the list uses, e.g. 6 becomes "06". A value missing from a
    // non-editable combo box, such as minute "07", leaves the current selection unchanged.
    if (hr.length() == 1) {
      hr = "0" + hr;
    }
    startHourList.setSelectedItem(hr);
  }

  /**
   * Sets the scheduler's start minute from a string, e.g. "15".
   *
   * @param m the minute
   */
  public void setSchedulerStartMinute(String m) {
    String min = m.trim();
    if (min.length() == 1) {
      min = "0" + min;
    }
    startMinuteList.setSelectedItem(min);
  }

  /**
    Sets the scheduler's start hour.

    @param h  int value of the hour to be set, integer will be converted to a String.
   */
  public void setSchedulerStartHour(int h) {
    setSchedulerStartHour(String.valueOf(h));
  }

  /**
    Sets the scheduler's start minute.

    @param m  int value of the minute to be set, integer will be converted to a String.
   */
  public void setSchedulerStartMinute(int m) {
    setSchedulerStartMinute(String.valueOf(m));
  }

  /**
   * Sets the scheduler's end hour from a string, e.g. "13".
   *
   * @param h the hour as a String, e.g. "13"
   */
  public void setSchedulerEndHour(String h) {
    String hr = h.trim();
    if (hr.length() == 1) {
      hr = "0" + hr;
    }
    endHourList.setSelectedItem(hr);
  }

  /**
   * Sets the scheduler's end minute from a string, e.g. "15".
   *
   * @param m the String value of the minute to be set
   */
  public void setSchedulerEndMinute(String m) {
    String min = m.trim();
    if (min.length() == 1) {
      min = "0" + min;
    }
    endMinuteList.setSelectedItem(min);
  }

  /**
   * Sets the scheduler's end hour.
   *
   * @param h int value of the hour to be set, integer will be converted to a String.
   */
  public void setSchedulerEndHour(int h) {
    setSchedulerEndHour(String.valueOf(h));
  }

  /**
   * Sets the scheduler's end minute.
   *
   * @param m int value of the minute to be set, integer will be converted to a String.
   */
  public void setSchedulerEndMinute(int m) {
    setSchedulerEndMinute(String.valueOf(m));
  }

  /**
   * Sets the scheduler's unit type.
   *
   * @param type integer value for the unit type
   */
  public void setSchedulerUnitType(int type) {
    unitType = type;
  }

  /**
    Sets the scheduler's repeat interval in the singular combo box.
    @param  index the repeat interval constant to set, e.g. HOURLY or MTWTF.
   */
  public void setSchedulerIntervalUnit(int index) {

    Integer intConstant = new Integer(index);
    repeatList.setSelectedItem(hashForwardSingular.get(intConstant));
  }

  /**
    Sets the scheduler's repeat multiples field.
    @param  interval the repeat multiple to set: e.g. 1, 2, 3, etc.; null disables the field
   */
  public void setSchedulerIntervalMult(String interval) {

    if (interval != null) {
      repeatMult.setText(interval);
    } else {
      repeatMult.setText("");
      repeatMult.setEnabled(false);
    }

  }

  /**
    Sets the scheduler's repeat interval in the multiple combo box.
    @param  index the repeat interval constant to set, e.g. HOURS or DAYS.
   */
  public void setSchedulerIntervalMultUnit(int index) {

    Integer intConstant = new Integer(index);
    repeatListMult.setSelectedItem(hashForwardMultiple.get(intConstant));
  }

  /**
   * Sets the scheduler's repeat limit count.
   *
   * @param limit the repeat limit count as a String
   */

  public void setSchedulerLimitMult(String limit) {

    limitMult.setText(limit);

  }

  /**
   * Sets the scheduler's repeat limit unit.
   *
   * @param index the unit constant
   */

  public void setSchedulerLimitUnit(int index) {
	  Integer intConstant = new Integer(index);
	  // Writes the multiple-list label, so getSchedulerLimitUnit can map it back to the same
	  // constant.
	  limitUnit.setText((String)hashForwardMultiple.get(intConstant));
  }
  
  /**
   * Sets a custom list of intervals for the repeatList combo box.
   *
   * @param  a an array of ints that set the options in the combobox
   */
  public void setSchedulerIntervalList(int [] a) {
    repeatList.removeAllItems();
    for (int i = 0; i < a.length; ++i) {
      Integer intConstant = new Integer(a[i]);
      // Only constants with a singular label (0 and 5 to 12) give a visible entry.
      repeatList.addItem(hashForwardSingular.get(intConstant));
    }
  }

  /**
   * Sets a custom list of intervals for the repeatListMult combo box.
   *
   * @param  a an array of ints that set the options in the combobox
   */
  public void setSchedulerIntervalListMult(int [] a) {
    repeatListMult.removeAllItems();
    for (int i = 0; i < a.length; ++i) {
      // Indexes the label array directly by constant, which works only because the multiple
      // mapping is the identity.
      repeatListMult.addItem(repeatChoicesMultiple[a[i]]);
    }
  }
}
