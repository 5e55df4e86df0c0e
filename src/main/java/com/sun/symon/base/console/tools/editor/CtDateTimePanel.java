/*
 * A Swing panel of combo boxes for month, day, year, hour and minute that edits one Calendar and
 * shows its weekday in a label. The constructor builds the widgets, fills the fixed choice lists,
 * loads a given calendar or the current time, and only then attaches item listeners.
 * setCurrentTime raises settingTime so the listeners ignore its own selection changes. User
 * changes to the date boxes rewrite year, month and day, holding the day within the month. Changes
 * to the time boxes write hour and minute. Registered CtDateTimeChangedListener objects receive
 * the same Calendar instance after these changes and after each setCurrentTime.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcDialog;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CtDateTimePanel extends JPanel {

    private JComboBox  monthCmB;
    private JComboBox  dateCmB;
    private JComboBox  yearCmB;    
    private JComboBox  hourCmB;	
    private JComboBox  minuteCmB;	
    private JLabel     weekDayLbl;
    
    /**
     * The edited calendar; getCurrentTime and the listeners receive this very object, so later
     * edits in the panel change what they hold.
     */
    Calendar 	          calendar;
    private DateFormatSymbols symbols;

    private Vector listenersVec = new Vector();

    /**
     * True while setCurrentTime selects items in code, so item events it causes are not written
     * back into the calendar.
     */
    private boolean settingTime;

    public CtDateTimePanel() {

	this(null);
    } 

    public CtDateTimePanel(Calendar aCal) {
	
	// Widgets must exist before initData sets their models and setCurrentTime selects items in
	// them.
	createGUI();
	
	symbols = new DateFormatSymbols();
	
	initData();
	
	setCurrentTime(aCal);
	
	installListeners();
    }	
    
    /**
     * Uses English month names and unpadded numbers: month index 2, day 5, hour 9 and minute 7
     * give "March 5 <year> 9:7".
     */
    public String getTimexFormatString() {
	
	DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
	
	int m = calendar.get(Calendar.MONTH);
	
	String dStr = symbols.getMonths()[m-0] + " " + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.YEAR);
	
	String tStr = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

	return dStr + " " + tStr;
    }
    
    public Calendar getCurrentTime() {
	
	return calendar;
    }
    
    public void setCurrentTime(Calendar aCal) {
	
	// The reference is kept as is, not copied; null falls back to the current time.
	calendar = aCal;
	
	if (calendar == null) {
	    
	    calendar = Calendar.getInstance();
	} 
	
	int r = calendar.get(Calendar.DATE);
	
	int y = calendar.get(Calendar.YEAR);
	
	int mo1 = calendar.get(Calendar.MONTH);
	
	int hh = calendar.get(Calendar.HOUR_OF_DAY);
	
	int mi = calendar.get(Calendar.MINUTE);
	
	settingTime = true;
	
	monthCmB.setSelectedIndex(mo1);
	
	dateCmB.setSelectedIndex(r - 1);
	
	// The year list starts at the earlier of the selected year and the current year.
	int m = Calendar.getInstance().get(Calendar.YEAR);
	
	int startYear = (y < m) ? y : m;

	// exclusive upper bound; must lie past the selected year
	int endYear = (startYear + 20 > y) ? startYear + 20 : y + 1;
	
	yearCmB.removeAllItems();
	
	int idx = 0;
	
	// With y three years before now, startYear is y and endYear is y + 20, so 20 items and index
	// 0; with y 25 years ahead, startYear is now and endYear is y + 1, so the last index, 25, is
	// selected.
	for (int i = startYear; i < endYear; i++) {
	    
	    yearCmB.addItem("" + i);
	    
	    if (i == y) idx = i - startYear;
	} 
	
	yearCmB.setSelectedIndex(idx);
	
	hourCmB.setSelectedIndex(hh);
	
	minuteCmB.setSelectedIndex(mi);	
	
	settingTime = false;
	
	// DAY_OF_WEEK runs 1 to 7, matching the weekday array's indexes.
	weekDayLbl.setText("(" + symbols.getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)] + ")");
	
	fireDateTimeChanged();
    }
    
    void installListeners() {
	
	ItemListener dateChangedListener = new ItemListener() {

	    public void itemStateChanged(ItemEvent e) {
		
		// JComboBox also sends DESELECTED events for the old item; only the new selection is
		// handled.
		if (e.getStateChange() == ItemEvent.SELECTED && !settingTime) {			

		    String yStr = (String)yearCmB.getSelectedItem();

		    try {

			int y = new Integer(yStr).intValue();
			    
			calendar.set(Calendar.YEAR, y);

		    } catch (NumberFormatException nfe) {

			// A non-numeric year leaves the calendar untouched and notifies no one.
			return;
		    } 		    
		    
		    calendar.set(Calendar.MONTH, monthCmB.getSelectedIndex() + 0);

		    // Day 1 is set before reading the month's length so that a day like 31 cannot roll the
		    // lenient calendar into the next month.
		    calendar.set(Calendar.DATE, 1);
		    
		    int lastDate = calendar.getActualMaximum(Calendar.DATE);
		    
		    // Example: February of a non-leap year with day 31 selected gives lastDate 28, an
		    // error dialog, and the day box moved to index 27.
		    if (lastDate < dateCmB.getSelectedIndex() + 1) {
			
			String msg = UcInternationalizer.translateKey("com.sun.symon.base.console.tools.editor.Schedule:errorDate(" + lastDate + ")");
			
			UcDialog.showError(msg);

			dateCmB.setSelectedIndex(lastDate - 1);
		    } 

		    calendar.set(Calendar.DATE, dateCmB.getSelectedIndex() + 1);

		    int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
		    
		    weekDayLbl.setText("(" + symbols.getWeekdays()[weekDay] + ")");

		    fireDateTimeChanged();
		}    
	    }
	};


	ItemListener timeChangedListener = new ItemListener() {

	    public void itemStateChanged(ItemEvent e) {
		
		if (e.getStateChange() == ItemEvent.SELECTED && !settingTime) {

		    // Item index equals the value, since the lists run 0 to 23 and 0 to 59.
		    calendar.set(Calendar.HOUR_OF_DAY, hourCmB.getSelectedIndex());

		    calendar.set(Calendar.MINUTE, minuteCmB.getSelectedIndex());	

		    fireDateTimeChanged();
		}
	    }
	};

	monthCmB.addItemListener(dateChangedListener);
	dateCmB.addItemListener(dateChangedListener);
	yearCmB.addItemListener(dateChangedListener);
	hourCmB.addItemListener(timeChangedListener);	
	minuteCmB.addItemListener(timeChangedListener);	
    }
    
    public void addDateTimeChangedListener(CtDateTimeChangedListener listener) {
	
	listenersVec.add(listener);
    }
    
    public void removeDateTimeChangedListener(CtDateTimeChangedListener listener) {
	
	listenersVec.remove(listener);
    }
    
    void fireDateTimeChanged() {
	
	if (listenersVec.isEmpty()) return;
	
	Calendar cal = getCurrentTime();
	
	CtDateTimeChangedListener listener;
	
	// The size is read once, before any listener is called.
	for (int i = 0, n = listenersVec.size(); i < n; i ++) {
	    
	    listener = (CtDateTimeChangedListener) listenersVec.elementAt(i);
	    
	    listener.dateTimeChanged(cal);
	} 	    
    }
    
    public void setEnabled(boolean enabled) {
	
	super.setEnabled(enabled);

	monthCmB.setEnabled(enabled);
	
	dateCmB.setEnabled(enabled);
	
	yearCmB.setEnabled(enabled);
	
	hourCmB.setEnabled(enabled);
	
	minuteCmB.setEnabled(enabled);
    }
    
    /**
     * Two grid rows: month spans columns 0 to 2 so hour, colon and minute sit under it, and the
     * weekday label takes the spare width.
     */
    void createGUI() {
			
	GridBagLayout gBag = new GridBagLayout();
	GridBagConstraints gc = new GridBagConstraints();

	setLayout(gBag);

	monthCmB = new JComboBox();
	gc.gridx = 0;
	gc.insets = new Insets(0, 0, 5, 5);
	gc.fill = gc.HORIZONTAL;
	gc.gridwidth = 3;
	add(monthCmB, gc);

	dateCmB = new JComboBox();
	gc.gridx = 3;
	gc.gridwidth = 1;
	add(dateCmB, gc);

	yearCmB = new JComboBox();
	gc.gridx = 4;
	add(yearCmB, gc);

	weekDayLbl = new JLabel("        ");
	gc.gridx = 5;
	gc.anchor = gc.WEST;
	gc.weightx = 1.0;
	gc.fill = gc.HORIZONTAL;
	add(weekDayLbl, gc);


	// second line

	hourCmB = new JComboBox();
	gc.insets = new Insets(0, 0, 0, 5);
	gc.weightx = 0.0;
	gc.fill = gc.NONE;
	gc.gridx = 0;
	add(hourCmB, gc);

	JLabel l = new JLabel(":");
	gc.gridx = 1;
	add(l, gc);

	minuteCmB = new JComboBox();
	gc.gridx = 2;
	add(minuteCmB, gc);

	gc.gridx = 3;
	gc.gridwidth = 2;
	l = new JLabel(UcInternationalizer.translateKey("com.sun.symon.base.console.tools.editor.Schedule:hourMinute"));
	add(l, gc);
	
    }
    
    void initData() {
	
	String [] tmp = symbols.getMonths();
	
	String [] mStrArray;
	
	// Trimming to 12 keeps the month box index equal to Calendar.MONTH.
	if (tmp[12].trim().equals("")) {      // there is an empty string at the last position

	    mStrArray = new String[12];
	    System.arraycopy(tmp, 0, mStrArray, 0, 12);
	} else {

	    mStrArray = tmp;
	} 

	monthCmB.setModel(new DefaultComboBoxModel(mStrArray));
	
	String [] dStrArray = new String[31];
	
	for (int i = 0; i < 31; i ++) {
	    
	    dStrArray[i] = "" + (i + 1);
	}       
	
	dateCmB.setModel(new DefaultComboBoxModel(dStrArray));
	
	String [] hourStrArray = new String[24];
	
	for (int i = 0; i < 24; i ++) {
	    
	    hourStrArray[i] = "" + i;
	    
	    // Values below 10 are zero-padded, giving "00" to "09".
	    if (i < 10) hourStrArray[i] = "0" + hourStrArray[i];
	}       
	
	hourCmB.setModel(new DefaultComboBoxModel(hourStrArray));	

	String [] minuteStrArray = new String[60];
	
	for (int i = 0; i < 60; i ++) {

	    minuteStrArray[i] = "" + i;

	    if (i < 10) minuteStrArray[i] = "0" + minuteStrArray[i];
	} 

	minuteCmB.setModel(new DefaultComboBoxModel(minuteStrArray));	
    }
}
