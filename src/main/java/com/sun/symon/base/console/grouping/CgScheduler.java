/*
 * Shows a modal dialog around an SMScheduler panel for editing when a task starts and how often it
 * repeats. showScheduler builds the dialog, and setScheduleData loads the given SMTaskRequestData
 * into the panel. The call blocks in setVisible until OK, Cancel, Esc or closing the window
 * disposes the dialog. It then reads the panel back through getScheduleData and copies start date,
 * period and period units into the caller's object. cancel_ is the state shared between the
 * handlers and the caller.
 */
package com.sun.symon.base.console.grouping;

import com.sun.symon.base.client.console.SMScheduler;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.console.manager.CmConsoleSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class CgScheduler extends JDialog {

//-----------------------------------------------------------------
//
//				PRIVATE DATA
//

private final int my_repeats[] = {0, 2, 3, 4, 6, 7, 8};

/**
 * Set by the Cancel button, the Esc key or closing the window.
 */
private boolean cancel_ = false;
SMScheduler schedulerPanel_;
JPanel buttonPanel_ = new JPanel();
FlowLayout buttonFlowLayout_ = new FlowLayout();
BorderLayout mainBorderLayout_ = new BorderLayout();
JPanel buttonInnerPanel_ = new JPanel();
JButton helpButton_ = new JButton();
JButton cancelButton_ = new JButton();
GridLayout buttonInnerGridLayout_ = new GridLayout();
JButton okButton_ = new JButton();


//-----------------------------------------------------------------
//
//				PUBLIC METHODS
//

static public boolean showScheduler(Frame parent,SMTaskRequestData scheduleData) {
    // The caller's object changes only when the dialog was not cancelled and the panel yields a
    // valid schedule, and the return value reports which case happened.
    boolean wasSet = false;
    CgScheduler d = new CgScheduler(parent, scheduleData);
    d.setVisible(true);
    if (!d.isCancelled()) {
	// getScheduleData runs again here after disposal and rereads the panel state that the OK
	// handler accepted.
	SMTaskRequestData newScheduleData = d.getScheduleData();
	if (newScheduleData != null) {
	    wasSet = true;
	    scheduleData.setStartDate(newScheduleData.getStartDate());
	    scheduleData.setPeriod(newScheduleData.getPeriod());
	    scheduleData.setPeriodUnits(newScheduleData.getPeriodUnits());
	}
    }
    return wasSet;
}


/**
 * Allows a one-day grace period, since 86400000 ms is 24 hours: a start 23 hours ago passes, while
 * one 25 hours ago shows the error and returns true.
 */
static public boolean hasTimePassed(Date startDate) {
    // Get the time now and date now.
    Date today = new Date();
    
    // Check if time has passed
    if (today.getTime() > (startDate.getTime() + 86400000)) {
	CgUtility.showErrorMessage("schedule.startTimePassed");
	return true;
    } else {
	return false;
    }
}


//-----------------------------------------------------------------
//
//			   NONPUBLIC METHODS
//

/**
 * Construct the modal dialog box.
 */
CgScheduler() {
    this(null, null);
}


/**
 * Construct the modal dialog box.
 */
CgScheduler(Frame parent, SMTaskRequestData scheduleData) {
    // true makes the dialog modal, which is what lets showScheduler read the result as soon as
    // setVisible returns.
    super(parent, true);
    if (scheduleData != null) {
	// The fourth argument is true only when the data being edited already has a start date.
	schedulerPanel_ = new SMScheduler(false, true, false, scheduleData.getStartDate() != null);
    } else {
	schedulerPanel_ = new SMScheduler(false, true, false, false);
    }

    try  { 
	// jbInit must run before setScheduleData and localize because it builds the buttons and panel
	// they use; any exception is printed and construction goes on.
	jbInit(); 
    } catch (Exception e) { 
	e.printStackTrace();
    }          


    schedulerPanel_.setSchedulerUnitType(1);
    // my_repeats lists the interval unit codes offered, the same codes the two switch statements
    // below use: 0 for none, 2 to 4 plural, 6 to 8 singular.
    schedulerPanel_.setSchedulerIntervalListMult(my_repeats);
    setScheduleData(scheduleData);
    
    // Attach listener for OK to the Enter key .
    getRootPane().setDefaultButton(okButton_);

    // Attach listener for Cancel to the Esc key.
    cancelButton_.registerKeyboardAction(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
	    cancelButton__actionPerformed(evt);
	}
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

    localize();
    pack();
    // setSize overrides the packed size, and the centring below must come after it because it
    // reads getWidth and getHeight.
    setSize(572, 340);
    schedulerPanel_.setSchedulerInitialFocus();

    // On screen
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // On a 1280 x 1024 screen, the 572 x 340 dialog is placed at (354, 342).
    setLocation((int) (dim.getWidth() - getWidth()) / 2,
	(int) (dim.getHeight() - getHeight()) / 2);

    // Closing the window counts as a cancel.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // DO_NOTHING_ON_CLOSE plus this listener makes closing the window set cancel_ before
    // disposing; under the default hide action, cancel_ would stay false and showScheduler would
    // apply the panel values.
    addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
              cancel_ = true;
              dispose();
          }
    });
}


public boolean isCancelled() {
    return cancel_;
}


private void setScheduleData(SMTaskRequestData scheduleData) {
    // Add a note if there is a start Date.
    boolean addNote = false;

    if (scheduleData == null)
	return;

    Date startDate = scheduleData.getStartDate();
    if (startDate != null) {
	addNote = true;
	
	Calendar cal = Calendar.getInstance();
	cal.setTime(startDate);
	schedulerPanel_.setSchedulerStartHour(cal.get(Calendar.HOUR_OF_DAY));
	// Minutes are rounded down to a multiple of five, so 37 becomes 35; without a start date, hour
	// and minute are not set and the date falls back to now.
	schedulerPanel_.setSchedulerStartMinute(cal.get(Calendar.MINUTE)/5*5);
    } else {
	startDate = new Date();
    }
    schedulerPanel_.setSchedulerStartDate(startDate);

    int period = (int) scheduleData.getPeriod();
    // A period of zero becomes null, so the interval field is left empty.
    String periodStr = period == 0 ? null : String.valueOf(period);
    schedulerPanel_.setSchedulerIntervalMult(periodStr);
    
    int periodUnits = scheduleData.getPeriodUnits();
    // A period of 1 picks the singular unit code and any other period picks the plural one, so
    // period 1 in hours gives 7 and period 3 in hours gives 3; unknown units give 0.
    switch (periodUnits) {
	case 3: /* minutes */
	{
	    int unit = (period == 1) ? 6 /* minute */: 2 /* minutes */;
	    schedulerPanel_.setSchedulerIntervalMultUnit(unit);
	    break;
	}
	
	case 4: /* hours */
	{
	    int unit = (period == 1) ? 7 /* hour */: 3 /* hours */;
	    schedulerPanel_.setSchedulerIntervalMultUnit(unit);
	    break;
	}
	case 5: /* days */
	{
	    int unit = (period == 1) ? 8 /* day */: 4 /* days */;
	    schedulerPanel_.setSchedulerIntervalMultUnit(unit);
	    break;
	}
	default:
	{
	    schedulerPanel_.setSchedulerIntervalMultUnit(0 /* nunits */);
	    break;
	}
    }
    
    // The panel calendar is refreshed only when an existing start date was loaded.
    if (addNote)
	schedulerPanel_.updateCalendar();
}

    
/**
 * Builds a new schedule from the panel. It shows an error and returns null when the date is
 * missing, the time is not chosen, the start is more than a day past, or a repeating interval is
 * below 1.
 */
public SMTaskRequestData getScheduleData() {
    Calendar cal = Calendar.getInstance();  //Today's Date
    SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy");
    
    // Check startDate.
    Date startDate = schedulerPanel_.getSchedulerStartDate();
    if (startDate == null) {
	CgUtility.showErrorMessage("schedule.invalidStartDate");
	return null;
    }
    // The date is formatted as text and then parsed again with the time added, for example the
    // formatted date followed by " 9:35:00".
    String startDateStr = formatter.format(startDate);

    // Get startTime.
    String startHour = String.valueOf(schedulerPanel_.getSchedulerStartHour());
    String startMinute = String.valueOf(schedulerPanel_.getSchedulerStartMinute());
    String startSecond = "00";
    String startTimeStr = " " + startHour + ":" +  startMinute + ":" + startSecond;
    // A double dash in the hour or minute text is treated as no time chosen.
    if (startTimeStr.indexOf("--") >= 0) {
	CgUtility.showErrorMessage("schedule.startTimeRequired");
	return null;
    }

    // Combine startDate startTime and parse.
    SimpleDateFormat parser = new SimpleDateFormat("MMMM d, yyyy HH:mm:ss");
    // Non-lenient parsing refuses out-of-range fields such as hour 25 instead of rolling them into
    // the next day.
    parser.setLenient(false);
    Date mergedStart = parser.parse(startDateStr+startTimeStr, new ParsePosition(0));

    // Check if time has passed
    if (hasTimePassed(mergedStart)) {
	return null;
    }

    boolean isRecurring = false;
    int recurrence = 0;
    int periodUnits = 0;

    // Codes 2, 3 and 4 repeat every N minutes, hours or days, with N read from the panel. Codes 6,
    // 7 and 8 use the same units with a fixed period of 1 and no interval check. Code 0 and any
    // unlisted code give period 0 and units 0.
    switch (schedulerPanel_.getSchedulerIntervalMultUnit()) {
	case 0:
	{
	    periodUnits = 0;
	    recurrence = 0;
	    isRecurring = false;
	    break;
	}
	
	case 2:
	{
	    periodUnits = 3; /* minutes */
	    isRecurring = true;
	    break;
	}
	case 3:
	{
	    periodUnits = 4; /* hours */
	    isRecurring = true;
	    break;
	}
	case 4:
	{
	    periodUnits = 5; /* days */
	    isRecurring = true;
	    break;
	}
	case 6:
	{
	    periodUnits = 3; /* minutes */
	    isRecurring = false;
	    recurrence = 1;
	    break;
	}
	case 7:
	{
	    periodUnits = 4; /* hours */
	    isRecurring = false;
	    recurrence = 1;
	    break;
	}
	case 8:
	{
	    periodUnits = 5; /* days */
	    isRecurring = false;
	    recurrence = 1;
	    break;
	}
	default:
	{
	    break;
	}
    }
    
    int period = 0;
    if (isRecurring) {
        // Get repeat interval.
        period = schedulerPanel_.getSchedulerIntervalMult();
        // A repeat interval of 0 is refused here, and the OK handler keeps the dialog open.
        if (period < 1) {
	    CgUtility.showErrorMessage("schedule.invalidRepeatInterval");
	    return null;
        }
    } else {
        period = recurrence;
    }

    SMTaskRequestData newSchedule = new SMTaskRequestData();
    newSchedule.setPeriod(period);
    newSchedule.setStartDate(mergedStart);
    newSchedule.setPeriodUnits(periodUnits);
    // Every returned schedule is marked as scheduled, including the case with period 0 and units
    // 0.
    newSchedule.setScheduled(true);
    return newSchedule;
}


/**
 * Initialize the dialog box.
 */
private void jbInit() throws Exception {
    this.getContentPane().setLayout(mainBorderLayout_);
    buttonPanel_.setLayout(buttonFlowLayout_);
    buttonFlowLayout_.setAlignment(FlowLayout.RIGHT);
    ((JComponent) schedulerPanel_).setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
    ((JComponent) schedulerPanel_).setMinimumSize(new Dimension(600, 218));
    ((JComponent) schedulerPanel_).setPreferredSize(new Dimension(600, 219));
    buttonPanel_.setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
    // These placeholder texts are replaced by localize after construction.
    helpButton_.setText("help");
    helpButton_.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    helpButton__actionPerformed(e);
	}
    });
    cancelButton_.setText("cancel");
    cancelButton_.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    cancelButton__actionPerformed(e);
	}
    });
    buttonInnerPanel_.setLayout(buttonInnerGridLayout_);
    // Three equal grid columns give OK, Cancel and Help the same width.
    buttonInnerGridLayout_.setColumns(3);
    buttonInnerGridLayout_.setHgap(5);
    okButton_.setText("ok");
    okButton_.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    okButton__actionPerformed(e);
	}
    });
    this.getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
    buttonPanel_.add(buttonInnerPanel_, null);
    buttonInnerPanel_.add(okButton_, null);
    buttonInnerPanel_.add(cancelButton_, null);
    buttonInnerPanel_.add(helpButton_, null);
    this.getContentPane().add(schedulerPanel_, BorderLayout.CENTER);
}


private void localize() {
    this.setTitle(CgUtility.getI18nMsg("task.scheduler"));
    okButton_.setText(CgUtility.getI18nMsg("message.ok"));
    cancelButton_.setText(CgUtility.getI18nMsg("message.cancel"));
    helpButton_.setText(CgUtility.getI18nMsg("standard.help"));
    helpButton_.setMnemonic(CgUtility.getMnemonic("standard.help.mnemonic"));
}

//-----------------------------------------------------------------
//
//			   PRIVATE EVENT HANDLERS
//

/**
 * Handle the OK button.
 * @see getScheduleData
 */
void okButton__actionPerformed(ActionEvent e) {
    SMTaskRequestData scheduleData = getScheduleData();
    
    // If there is an error, don't close the dialog. Errors are handled by
    // getScheduleData() so no need to show any messages.
    if (scheduleData == null) {
        return;
    }

    // OK leaves cancel_ false, which is how showScheduler tells an accepted dialog from a
    // cancelled one.
    dispose();
}


/**
 * Handle the Cancel button.
 */
void cancelButton__actionPerformed(ActionEvent e) {	
    // Also reached through the Esc key binding set up in the constructor.
    cancel_ = true;
    dispose();
}


/**
 * Handle the Help button by launching online help.
 */
void helpButton__actionPerformed(ActionEvent e) {
    CmConsoleSession.getInstance().launchHelp("grouping-request-scheduler-help");
}
} // class CgScheduler
