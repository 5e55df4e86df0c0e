/*
 * Draws a one-month calendar for a scheduler as two tables: a single row of weekday headings over
 * a six-by-seven grid of day numbers, with buttons that page one month back or forward. fillDays
 * fills the grid from a start offset that depends on whether the default language puts Monday or
 * Sunday first; checkForECLocale decides that and must run before any offset is computed.
 * buildScheduledDays reads the scheduler's start date, end time and repeat settings and collects
 * the displayed month's days on which the schedule runs. The shared cell renderer draws those days
 * in bold and reports the focused selected day back to the scheduler. cal, deltaMonth and
 * deltaYear hold the month on display, while baseMonth, baseYear and baseDate mark the month whose
 * day is reselected when paging returns to it.
 */
package com.sun.symon.base.client.console;

import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class SMSchedulerCalendar extends JPanel
{
	/**
	 * Six weeks of seven days fit any month: a 31-day month whose 1st is in the last column still
	 * ends in the sixth row.
	 */
	final int COLUMNS_PER_MONTH = 7, ROWS_PER_MONTH = 6;
	final int DAYS_PER_MONTH = (COLUMNS_PER_MONTH * ROWS_PER_MONTH);

	final Color ENABLE_COLOR  = new Color(0x66, 0x66, 0x99);
	final Color DISABLE_COLOR = new Color(0x99, 0x99, 0x99);

	/**
	 * Translated month names, indexed by the 0-based Calendar.MONTH value of cal.
	 */
	final String[] monthNames = {
		tran("january"), tran("february"), tran("march"), tran("april"),
		tran("may"), tran("june"), tran("july"), tran("august"),
		tran("september"), tran("october"), tran("november"),
		tran("december")
	};
	/**
	 * Both table models report these English names as column names, and the constructor looks
	 * columns up by them, so they must stay distinct.
	 */
	final Object [][] dayNames = {{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}};
	/**
	 * Headings for a Sunday-first week; dayHeaderEC holds the same names Monday-first and is shown
	 * when localeEC is set.
	 */
	final Object [][] dayHeader = {{tran("sun"), tran("mon"), tran("tue"), tran("wed"), tran("thu"), tran("fri"), tran("sat")}};
	final Object [][] dayHeaderEC = {{tran("mon"), tran("tue"), tran("wed"), tran("thu"), tran("fri"), tran("sat"), tran("sun")}};

	/**
	 * Cell texts of the day grid: a day number as a String, or an empty String for cells outside
	 * the month; fillDays rewrites it on every month change.
	 */
	Object [][] days = new Object[ROWS_PER_MONTH][COLUMNS_PER_MONTH];
	Calendar cal;
	String scheduleStartDate = null;
	/**
	 * Day numbers, as Strings, of the displayed month on which the schedule runs. The renderer
	 * tests cells with contains, so entries must be Strings like the grid texts.
	 */
	ArrayList scheduledDays = new ArrayList();
	JTable calDays = null, calHead = null;
	CellRenderer cr;
	TableColumn column;

	/**
	 * editSchedule is read once from the scheduler. When set, it stops the constructor and paging
	 * from selecting the base day, and it makes paging recompute scheduledDays.
	 */
	boolean calEnabled = false, editSchedule = false;
	/**
	 * paging tells buildScheduledDays to keep the month already shown instead of jumping to the
	 * schedule's start month.
	 */
	boolean paging = false, localeEC = false;
	/**
	 * min is the grid offset of the month's 1st that is passed to fillDays; calOffset is set by
	 * checkForECLocale.
	 */
	int colWidth = 0, min, calOffset, baseYear, baseMonth, baseDate;
	int deltaMonth, deltaYear, selectedDayOfWeek, selectedDate, month, year;
	/**
	 * Both are set by checkForECLocale and turn a date into its grid row and column.
	 */
	int rollValue, weekAdjust;

	ImageIcon backImage, nextImage;

	JPanel pFill	= new JPanel(new FlowLayout(FlowLayout.CENTER, 		 0, 2));
	JPanel p1		= new JPanel(new GridBagLayout());
	JPanel p1a		= new JPanel(new FlowLayout(FlowLayout.RIGHT,		 0, 6));
	JPanel p1b		= new JPanel(new FlowLayout(FlowLayout.LEFT,		 0, 5));
	JPanel p1c		= new JPanel(new FlowLayout(FlowLayout.LEFT,		 0, 6));
	JPanel p2		= new JPanel(new FlowLayout(FlowLayout.CENTER,		 0, 0));
	JPanel p2a		= new JPanel(new FlowLayout(FlowLayout.CENTER,		12, 0));
	JPanel p3		= new JPanel(new FlowLayout(FlowLayout.CENTER,		 0, 0));
	JPanel p4		= new JPanel(new FlowLayout(FlowLayout.LEFT,		 6, 0));
	JPanel p5		= new JPanel(new FlowLayout(FlowLayout.LEFT,		 6, 0));
	JLabel calTitle;
	JButton backButt, nextButt;
	JSeparator sep	= new JSeparator();

	Border blackLine = BorderFactory.createLineBorder(Color.black);
    SMResourceAccess ra;
    SMScheduler sched;

	/**
	 * Field initialisers call this, so it must not depend on anything the constructor sets.
	 */
	String tran(String val)
	{
		return UcInternationalizer.translateKey("com.sun.symon.base.client.console.SMScheduler:" + val);
	}

	/**
	 * One-row heading model. It reads localeEC on each call, so the flag set by checkForECLocale
	 * takes effect.
	 */
	TableModel tmh = new AbstractTableModel() {
		public int getColumnCount()  { return 7; }
		public int getRowCount()     { return 1; }
		public Object getValueAt(int row, int col) {
			return (localeEC) ? dayHeaderEC[row][col] : dayHeader[row][col];
		}
		public String getColumnName(int col) { return (String)dayNames[0][col]; }
		public boolean isCellEditable(int row, int col) { return false; }
		public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
	};

	/**
	 * Live view of the days array; after fillDays changes the array, callers fire tableChanged so
	 * the table repaints.
	 */
	TableModel tm = new AbstractTableModel() {
		public int getColumnCount()  { return COLUMNS_PER_MONTH; }
		public int getRowCount()     { return ROWS_PER_MONTH; }
		public Object getValueAt(int row, int col)  { return days[row][col]; }
		public String getColumnName(int column)     { return (String)dayNames[0][column]; }
		public boolean isCellEditable(int row, int column) { return false; }
		// Takes the class from row 0, so days must be filled before the table asks; the
		// constructor calls fillDays before building the table.
		public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
	};

	/**
	 * Reads a class-path resource completely into memory and hands the bytes to the default
	 * Toolkit as an image; returns null if the resource is not found.
	 */
	private Image loadImage(String path) throws IOException
    {
		byte[]      buffer      = new byte[1024];
		int         bufferLen;
		byte[]      outputBuffer = new byte[1024];
		int         bytesRead = 0;

		InputStream fis = this.getClass().getResourceAsStream(path);

		if (fis == null)
			return null;

		// Reads 1024-byte chunks until read returns -1. The output buffer doubles until the chunk
		// fits: after one full chunk, 0 + 1024 >= 1024 grows the initial 1024 bytes to 2048 before
		// copying.
		while ((bufferLen = fis.read(buffer)) >= 0) {
			while (bytesRead + bufferLen >= outputBuffer.length) {
				byte[] tmpOutputBuffer = new byte[outputBuffer.length * 2];
				System.arraycopy(outputBuffer, 0, tmpOutputBuffer, 0, bytesRead);
				outputBuffer = tmpOutputBuffer;
			}
			System.arraycopy(buffer, 0, outputBuffer, bytesRead, bufferLen);

			bytesRead += bufferLen;
		}

		fis.close();
		// Only the first bytesRead bytes are image data.
		return Toolkit.getDefaultToolkit().createImage(outputBuffer, 0, bytesRead);
    }

	public int getMonth() { return cal.get(Calendar.MONTH); }

	public int getYear() { return cal.get(Calendar.YEAR); }

	/**
	 * Adds to scheduledDays the displayed month's days on which the schedule runs, then repaints
	 * the grid. It never clears the list, so the paging handlers clear it first. The end time
	 * bounds every case except the one-time one, and Long.MAX_VALUE counts as no end.
	 */
	void buildScheduledDays(SMScheduler sched)
	{
		Calendar dstCal, insColCal, endCal;
		Date startDate;
		int i, interval, weekDays, limit, count, dayOfWeek;
		int dstMaxDays, dstDate, startMonth, startYear, startDayOfWeek;
		int endMonth, endYear;
		long millis, millisStart, dayMillis, dstOffset;
		long timezoneBase, endTime;
		// true until the DST change inside the month has been compensated once
		boolean notTime = true;

		insColCal = Calendar.getInstance();
		endCal = Calendar.getInstance();
		// First build only: shows the schedule's start month and makes it the base for paging and
		// reselection.
		if (!paging) {
			cal.setTime(sched.getSchedulerStartDate());
			cal.set(Calendar.DATE, 1);
			baseMonth = deltaMonth = cal.get(Calendar.MONTH);
			baseYear = deltaYear = cal.get(Calendar.YEAR);
			baseDate = cal.get(Calendar.DATE);
			min = calOffset - cal.get(Calendar.DAY_OF_WEEK);
			fillDays(min);
			updateMonthName();
		}
		// Reset on every call, so a call without the paging handlers setting it again starts from
		// the start month.
		paging = false;

		// midnight of the first day of the displayed month
		dstCal = Calendar.getInstance();
		dstCal.set(Calendar.MILLISECOND, 0);
		dstCal.set(Calendar.SECOND, 0);
		dstCal.set(Calendar.MINUTE, 0);
		dstCal.set(Calendar.HOUR_OF_DAY, 0);
		dstCal.set(Calendar.DATE, 1);
		dstCal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
		dstCal.set(Calendar.YEAR, cal.get(Calendar.YEAR));

		scheduleStartDate = sched.getSchedulerStartDateString();
		startDate = sched.getSchedulerStartDate();
		millisStart = startDate.getTime();
		// Start-date fields that the cases compare against, including the daylight-saving offset
		// in force at the start, timezoneBase.
		insColCal.setTime(startDate);
		dstDate = insColCal.get(Calendar.DATE);
		startMonth = insColCal.get(Calendar.MONTH);
		startYear = insColCal.get(Calendar.YEAR);
		startDayOfWeek = insColCal.get(Calendar.DAY_OF_WEEK);
		timezoneBase = insColCal.get(Calendar.DST_OFFSET);
		// Length of the displayed month, which bounds every day loop below.
		dstMaxDays = dstCal.getActualMaximum(Calendar.DAY_OF_MONTH);

		endTime = sched.getScheduleEndDateMS();
		endCal.setTime(new Date(endTime));
		endYear = endCal.get(Calendar.YEAR);
		endMonth = endCal.get(Calendar.MONTH);

		// Local midnight on the 1st; each day loop steps from here by 86400000 ms per day.
		millis = dstCal.getTime().getTime();
		// Breaking out of this block skips the every-day loop at its end. Only DAILY, and HOURLY
		// without an end date, reach that loop.
		calNextMonth:
		{
			// A multiplier other than -1 means a repeat every interval units. An interval of 0
			// makes the modulo below throw ArithmeticException.
			if ((interval = sched.getSchedulerIntervalMult()) != -1) {
				// repeated every "interval" days, weeks or months
				switch (sched.getSchedulerIntervalMultUnit())
				{
				case SMScheduler.DAYS:		// days
					// Days are counted from midnight of the start day, so its time of day does not matter.
					millisStart -= ((insColCal.get(Calendar.HOUR_OF_DAY) * 60L + insColCal.get(Calendar.MINUTE)) * 60L
							+ insColCal.get(Calendar.SECOND)) * 1000L + insColCal.get(Calendar.MILLISECOND);
					// Shifts midnight by the difference in daylight-saving offset between the 1st
					// and the start, so both are measured on the same clock. For example, interval
					// 3 with the start on the 10th marks 10, 13, 16 and so on; the >= test skips
					// earlier days.
					dayMillis = millis + (dstCal.get(Calendar.DST_OFFSET) - timezoneBase);
					for (i = 1; (i <= dstMaxDays) && (dayMillis < endTime); dayMillis += 86400000L, i++) {
						if ((dayMillis >= millisStart)
								&& ((dayMillis - millisStart) % (86400000L * interval) == 0L))
							scheduledDays.add(String.valueOf(i));
					}
					break;
				case SMScheduler.WEEKS:		// weeks
					dayMillis = millis + (dstCal.get(Calendar.DST_OFFSET) - timezoneBase);
					// A day matches when its distance from the start instant is an exact multiple
					// of this many days. Unlike the DAYS case, the start's time of day is kept
					// here.
					weekDays = interval * 7;
					for (i = 1; (i <= dstMaxDays) && (dayMillis < endTime); dayMillis += 86400000L, i++) {
						if ((dayMillis >= millisStart)
								&& ((dayMillis - millisStart) % (86400000L * weekDays) == 0L))
							scheduledDays.add(String.valueOf(i));
					}
					break;
				case SMScheduler.MONTHS:		// months
					// Month index counted from January of the start year. Example: a start in
					// month 10 with interval 3 and a display of month 1 of the next year gives 1 +
					// 12 = 13; 13 - 10 = 3 divides by 3, so the start's day of month is marked.
					count = dstCal.get(Calendar.MONTH) + ((dstCal.get(Calendar.YEAR) - startYear) * 12);
					if ((count >= startMonth) && ((count - startMonth) % interval == 0)
							&& ((endTime == Long.MAX_VALUE) || (count <= endMonth + ((endYear - startYear) * 12))))
						scheduledDays.add(String.valueOf(dstDate));
					break;
				default:
					break;
				}
			} else {
				// Without a multiplier, the unit type picks which of two scheduler fields gives
				// the repeat kind.
				if (sched.getSchedulerUnitType() == 1)
					interval = sched.getSchedulerIntervalMultUnit();
				else
					interval = sched.getSchedulerIntervalUnit();
				switch (interval)
				{
				case SMScheduler.ONE_TIME:		//single: do only once
					// Only the start month and year get a mark, and the end time is not consulted.
					if ((dstCal.get(Calendar.MONTH) == startMonth) && (dstCal.get(Calendar.YEAR) == startYear))
						scheduledDays.add(String.valueOf(dstDate));
					break calNextMonth;
				case SMScheduler.HOURLY:		// every day, only without end date
					// With an end date nothing is marked; without one, leaving the switch marks
					// every day from the start on.
					if (endTime != Long.MAX_VALUE)
						break calNextMonth;
					break;
				case SMScheduler.DAILY:		// every day
					break;
				case SMScheduler.WEEKLY:		// same day of the week as the start date
					// Steps from the unadjusted midnight and marks days that share the start's
					// weekday. dstCal moves to day i only once the start is reached, so until then
					// the offset check reads the 1st.
					for (i = 1; (i <= dstMaxDays) && (millis <= endTime); millis += 86400000L, i++) {
						if (millis >= millisStart) {
							dstCal.set(Calendar.DATE, i);
							if (dstCal.get(Calendar.DAY_OF_WEEK) == startDayOfWeek)
								scheduledDays.add(String.valueOf(i));
						}
						// At the first day whose offset differs from the start's, the running time
						// moves once by the difference. For example, a start at offset 0 and a
						// month at 3600000 move it back one hour; notTime blocks a second shift.
						if (notTime) {
							dstOffset = dstCal.get(Calendar.DST_OFFSET);
							if (dstOffset != timezoneBase) {
								millis += (timezoneBase - dstOffset);
								notTime = false;
							}
						}
					}
					break calNextMonth;
				case SMScheduler.MONTHLY:		//every month
					if (endTime != Long.MAX_VALUE) {
						// Last month to mark, counted from January of the start year like count.
						limit = endMonth + ((endYear - startYear) * 12);
					} else {
						limit = Integer.MAX_VALUE;
					}
					count = dstCal.get(Calendar.MONTH) + ((dstCal.get(Calendar.YEAR) - startYear) * 12);
					// Marks the start's day of month in every month from the start month up to the
					// limit.
					if ((count >= startMonth) && (count <= limit))
						scheduledDays.add(String.valueOf(dstDate));
					break calNextMonth;
				case SMScheduler.MWF:		// Monday, Wednesday and Friday
					dayMillis = millis + (dstCal.get(Calendar.DST_OFFSET) - timezoneBase);
					for (i = 1; (i <= dstMaxDays) && (dayMillis <= endTime); dayMillis += 86400000L, i++) {
						if (dayMillis >= millisStart) {
							dstCal.set(Calendar.DATE, i);
							dayOfWeek = dstCal.get(Calendar.DAY_OF_WEEK);
							// Calendar numbers weekdays from Sunday = 1 to Saturday = 7, so 2, 4
							// and 6 are Monday, Wednesday and Friday.
							switch (dayOfWeek) {
							case 2:
							case 4:
							case 6:
								scheduledDays.add(String.valueOf(i));
							}
						}
						// Same one-time shift as the weekly case, applied to dayMillis, which
						// already started from the offset-corrected midnight.
						if (notTime) {
							dstOffset = dstCal.get(Calendar.DST_OFFSET);
							if (dstOffset != timezoneBase) {
								dayMillis += (timezoneBase - dstOffset);
								notTime = false;
							}
						}
					}
					break calNextMonth;
				case SMScheduler.TT:	// Tuesday and Thursday
					dayMillis = millis + (dstCal.get(Calendar.DST_OFFSET) - timezoneBase);
					for (i = 1; (i <= dstMaxDays) && (dayMillis <= endTime); dayMillis += 86400000L, i++) {
						if (dayMillis >= millisStart) {
							dstCal.set(Calendar.DATE, i);
							dayOfWeek = dstCal.get(Calendar.DAY_OF_WEEK);
							// 3 and 5 are Tuesday and Thursday.
							switch (dayOfWeek) {
							case 3:
							case 5:
								scheduledDays.add(String.valueOf(i));
							}
						}
						if (notTime) {
							dstOffset = dstCal.get(Calendar.DST_OFFSET);
							if (dstOffset != timezoneBase) {
								dayMillis += (timezoneBase - dstOffset);
								notTime = false;
							}
						}
					}
					break calNextMonth;
				case SMScheduler.SS:	// weekend days
					dayMillis = millis + (dstCal.get(Calendar.DST_OFFSET) - timezoneBase);
					for (i = 1; (i <= dstMaxDays) && (dayMillis <= endTime); dayMillis += 86400000L, i++) {
						if (dayMillis >= millisStart) {
							dstCal.set(Calendar.DATE, i);
							dayOfWeek = dstCal.get(Calendar.DAY_OF_WEEK);
							switch (dayOfWeek) {
							// 7 and 1 are Saturday and Sunday.
							case 7:
							case 1:
								scheduledDays.add(String.valueOf(i));
							}
						}
						if (notTime) {
							dstOffset = dstCal.get(Calendar.DST_OFFSET);
							if (dstOffset != timezoneBase) {
								dayMillis += (timezoneBase - dstOffset);
								notTime = false;
							}
						}
					}
					break calNextMonth;
				case SMScheduler.MTWTF:	// week days
					dayMillis = millis + (dstCal.get(Calendar.DST_OFFSET) - timezoneBase);
					for (i = 1; (i <= dstMaxDays) && (dayMillis <= endTime); dayMillis += 86400000L, i++) {
						if (dayMillis >= millisStart) {
							dstCal.set(Calendar.DATE, i);
							dayOfWeek = dstCal.get(Calendar.DAY_OF_WEEK);
							switch (dayOfWeek) {
							// 2 to 6 are Monday through Friday.
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
								scheduledDays.add(String.valueOf(i));
							}
						}
						if (notTime) {
							dstOffset = dstCal.get(Calendar.DST_OFFSET);
							if (dstOffset != timezoneBase) {
								dayMillis += (timezoneBase - dstOffset);
								notTime = false;
							}
						}
					}
					break calNextMonth;
				default:
					break calNextMonth;
				}

				// every day from the start date up to the end date
				for (i = 1; (i <= dstMaxDays) && (millis <= endTime); millis += 86400000L, i++) {
					dstCal.set(Calendar.DATE, i);
					// A day counts when its midnight is at or after the start, so a start at 09:00
					// on the 10th first marks the 11th.
					if (millis >= millisStart)
						scheduledDays.add(String.valueOf(i));
					if (notTime) {
						dstOffset = dstCal.get(Calendar.DST_OFFSET);
						if (dstOffset != timezoneBase) {
							millis += (timezoneBase - dstOffset);
							notTime = false;
						}
					}
				}
			}
		}
		// Repaints the grid so the renderer picks up the new scheduledDays.
		calDays.tableChanged(new TableModelEvent(calDays.getModel()));
	}

	/**
	 * Returns the flag kept by setEnabled rather than the component's own state.
	 */
	public boolean isEnabled()
	{
		return calEnabled;
	}

	/**
	 * Enables or disables the panel, the current title label, both paging buttons and sep
	 * together, and records the state for isEnabled.
	 */
	public void setEnabled(boolean val)
	{
		super.setEnabled(val);

		calTitle.setEnabled(val);
		backButt.setEnabled(val);
		nextButt.setEnabled(val);
		sep.setEnabled(val);
		calEnabled = val;
	}

	/**
	 * Pushes the displayed month and year to the scheduler and replaces the title label with
	 * "month year" text built from cal, validating after the removal and after the addition.
	 */
	void updateMonthName()
	{
		sched.setSelectedMonth(cal.get(cal.MONTH));
		sched.setSelectedYear(cal.get(cal.YEAR));
		p1b.removeAll();
		validate();
		String text = new StringBuffer()
							.append(monthNames[cal.get(cal.MONTH)])
							.append(" ")
							.append(String.valueOf(cal.get(cal.YEAR)))
							.toString();
		calTitle = new JLabel(text);
		calTitle.setFont(new Font("Dialog", Font.BOLD, 12));
		p1b.add(calTitle);
		validate();
	}

	/**
	 * Writes counting values into the grid row by row, starting with offset in the top-left cell;
	 * values outside 1 to the month's length become blanks. Example: Sunday-first (calOffset 2)
	 * with the 1st on a Wednesday (4) gives -2, so the cells hold -2, -1 and 0 as blanks and day 1
	 * lands in the fourth column.
	 */
	void fillDays(int offset)
	{
		int max = cal.getActualMaximum(cal.DAY_OF_MONTH);
		// Monday first and the 1st on a Sunday gives offset 2; the grid then starts a week earlier.
		if (offset > 1)
			offset -= 7;
		int day = offset;

    	for (int rows = 0; rows < ROWS_PER_MONTH; rows++) {
			for (int cols = 0; cols < COLUMNS_PER_MONTH; cols++, day++)
				days[rows][cols] = ((day > 0) && (day <= max)) ? String.valueOf(day) : "";
		}
	}

	/**
	 * One renderer is shared by every column of both tables. It keeps the colours set through
	 * setForeground and setBackground as the unselected colours.
	 */
	private static class CellRenderer extends JLabel implements TableCellRenderer
	{
	    private SMScheduler sched;
	    private Color unselectedForeground;
	    private Color unselectedBackground;
	    private boolean notNumber;
	    private int dayValue;
		private final SMSchedulerCalendar calendar;

	    public CellRenderer(SMSchedulerCalendar calendar, SMScheduler sched)
		{
			super();
			this.calendar = calendar;
			notNumber = false;
		    setOpaque(true);
		    this.sched = sched;
		}

	    /**
	     * Also records the colour as the unselected foreground; the rendering code calls
	     * super.setForeground, so its temporary colours are not recorded.
	     */
	    public void setForeground(Color c)
		{
			super.setForeground(c);
			unselectedForeground = c;
		}

	    public void setBackground(Color c)
		{
			super.setBackground(c);
			unselectedBackground = c;
		}

	    /**
	     * A null background makes unselected cells fall back to the table's background.
	     */
	    public void updateUI()
		{
			super.updateUI();
			setBackground(null);
		}

	    public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			setVerticalAlignment(JLabel.CENTER);
			setText((String)value);
			setHorizontalAlignment(JLabel.RIGHT);
			setBorder(new EmptyBorder(5, 5, 5, 5));
			setFont(new Font("Dialog", Font.PLAIN, 12));

			// contains compares with equals, so the grid's "5" matches the entry added for day 5.
			// Every later branch sets the foreground again, so the bold font is the mark that
			// lasts.
			if (calendar.scheduledDays.contains(value)) {
				setFont(new Font("Dialog", Font.BOLD, 12));
				super.setForeground(Color.blue);
            }

			// While the scheduler reports the schedule as disabled, every cell is grey and
			// selection is not reported.
			boolean supportEnabled = sched.getSchedEnabled();

			if (supportEnabled == false) {
				super.setForeground(Color.gray);
				super.setBackground(unselectedBackground != null ?
						    unselectedBackground : table.getBackground());
			} else if (isSelected) {
				// Blank cells fail to parse and return at once with the colours set so far, so
				// selecting outside the month reports nothing.
				try {
					dayValue = Integer.parseInt((String)value);
				} catch (NumberFormatException nfe) {
					dayValue = 0;
					return this;
				}
				// Only the selected cell that also has focus reports its day number to the
				// scheduler.
				if (dayValue != 0)
					if (hasFocus)
						sched.setDayNumber(Integer.parseInt((String)value));
				super.setForeground(Color.blue);
				super.setBackground(table.getSelectionBackground());
			} else {
				super.setForeground(unselectedForeground != null ?
						    unselectedForeground : table.getForeground());
				super.setBackground(unselectedBackground != null ?
						    unselectedBackground : table.getBackground());
			}
		    return this;
		}
	}

    /**
     * Builds the widget on the current month with today as the base day. Unless the scheduler is
     * in edit mode, today's cell is selected and the scheduler's start date is set to the current
     * moment.
     */
    public SMSchedulerCalendar(SMScheduler sc)
    {
	    super();
        sched = sc;
		setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		editSchedule = sched.getEditSchedule();
	    // Sunday-first default, which checkForECLocale may change before it is used.
	    calOffset = 2;			// offset flag init
		cal = Calendar.getInstance();
		checkForECLocale();
		baseMonth = deltaMonth = cal.get(cal.MONTH);
		baseYear = deltaYear = cal.get(cal.YEAR);
		baseDate = cal.get(cal.DATE);
		// The grid offset needs the weekday of the 1st; cal is then put back on today for the
		// selection below.
		cal.set(baseYear, baseMonth, 1);
		min = calOffset - cal.get(cal.DAY_OF_WEEK);
    	cal.set(baseYear, baseMonth, baseDate);
    	selectedDayOfWeek = cal.get(cal.DAY_OF_WEEK);

		fillDays(min);

		pFill.setBackground(Color.white);
		p1.setBackground(Color.white);
		p1a.setBackground(Color.white);
		p1b.setBackground(Color.white);
		p1c.setBackground(Color.white);
		p2.setBackground(Color.white);
		p2a.setBackground(Color.white);

		// The paging button images come through resource access built on the console's API handle.
		SMConsoleContext smcc = SMConsoleContext.getInstance();
		ra = new SMResourceAccess (smcc.getAPIHandle());

		backImage = new ImageIcon(ra.getImage("stdimages/BackMonth-12x12"
					+ ".gif"));
		
		nextImage = new ImageIcon(ra.getImage("stdimages/NextMonth-12x12"
					+ ".gif"));
		backButt = new JButton(backImage);
		backButt.setMargin(new Insets(0, 0, 0, 0));
		// Steps back one month, wrapping from month 0 to month 11 of the previous year, and
		// refills the grid and title. In edit mode it sets paging, so buildScheduledDays marks the
		// newly shown month instead of jumping to the start month.
		backButt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
			        scheduledDays.clear();
					--deltaMonth;
					if (deltaMonth < 0)
					{
						deltaMonth = 11;
						deltaYear--;
					}
		    	    cal.set(deltaYear, deltaMonth, 1);
					min = calOffset - cal.get(cal.DAY_OF_WEEK);
		    	    fillDays(min);
					updateMonthName();
					if ((deltaMonth == baseMonth) && (deltaYear == baseYear) && (!editSchedule)) {
						cal.set(deltaYear, deltaMonth, baseDate);
						// The row is the week of month less weekAdjust; the column is the weekday
						// after rolling by rollValue, less 1. Sunday-first: Sunday (1) gives
						// column 0. Monday-first: Monday (2) rolls to 1, giving column 0, and
						// Sunday (1) rolls to 7, giving column 6.
						int baseRow = cal.get(cal.WEEK_OF_MONTH) - weekAdjust;
						int baseCol = cal.get(cal.DAY_OF_WEEK);
						int tempDate = baseCol;
						cal.roll(Calendar.DAY_OF_WEEK, rollValue);
						baseCol = cal.get(cal.DAY_OF_WEEK) - 1;
						// Restores the weekday from before the roll, which returns cal to
						// baseDate.
						cal.set(Calendar.DAY_OF_WEEK, tempDate);
						calDays.setRowSelectionInterval(baseRow, baseRow);
						calDays.setColumnSelectionInterval(baseCol, baseCol);
					} else {
						// Any other month shows no selection.
						calDays.clearSelection();
                    }
		            if(editSchedule) {
                        paging = true;
                        buildScheduledDays(sched);
                    }
			        calDays.tableChanged(new TableModelEvent(calDays.getModel()));
				}
			});
		p1a.add(backButt);
		String text = new StringBuffer()
							.append(monthNames[cal.get(cal.MONTH)])
							.append(" ")
							.append(String.valueOf(cal.get(cal.YEAR)))
							.toString();
		calTitle = new JLabel(text);
		calTitle.setFont(new Font("Dialog", Font.BOLD, 12));
		p1b.add(calTitle);

		nextButt = new JButton(nextImage);
		nextButt.setMargin(new Insets(0, 0, 0, 0));
		// Mirror of the back handler, wrapping from month 11 to month 0 of the next year.
		nextButt.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					scheduledDays.clear();
					++deltaMonth;
					if ((11 - deltaMonth) < 0)
					{
						deltaMonth = 0;
						deltaYear++;
					}
		    	    cal.set(deltaYear, deltaMonth, 1);
					min = calOffset - cal.get(cal.DAY_OF_WEEK);
		    	    fillDays(min);
					updateMonthName();
					if ((deltaMonth == baseMonth) && (deltaYear == baseYear) && (!editSchedule)) {
						cal.set(deltaYear, deltaMonth, baseDate);
						int baseRow = cal.get(cal.WEEK_OF_MONTH) - weekAdjust;
						int baseCol = cal.get(cal.DAY_OF_WEEK);
						int tempDate = baseCol;
						cal.roll(Calendar.DAY_OF_WEEK, rollValue);
						baseCol = cal.get(cal.DAY_OF_WEEK) - 1;
						cal.set(Calendar.DAY_OF_WEEK, tempDate);
						calDays.setRowSelectionInterval(baseRow, baseRow);
						calDays.setColumnSelectionInterval(baseCol, baseCol);
						calDays.setColumnSelectionAllowed(true);
					} else {
						calDays.clearSelection();
                    }
		            if(editSchedule) {
  					    paging = true;
                        buildScheduledDays(sched);
                    }
			        calDays.tableChanged(new TableModelEvent(calDays.getModel()));
				}
			});
		p1c.add(nextButt);
		// Title row: the month label stretches over spare width, with the back and next buttons at
		// the right and the next button ending the row.
		con.insets = new Insets(0, 0, 0, 0);
		con.anchor = GridBagConstraints.WEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 1;
		p1.add(p1b, con);

		con.insets = new Insets(1, 0, 0, 0);
		con.anchor = GridBagConstraints.EAST;
		con.fill = GridBagConstraints.NONE;
		con.weightx = 0;
		con.gridwidth = 1;
		p1.add(p1a, con);

		con.insets = new Insets(1, 3, 0, 0);
		con.anchor = GridBagConstraints.EAST;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = GridBagConstraints.REMAINDER;
		p1.add(p1c, con);

		// Fixed columns of 25 to 30 pixels in both tables keep each heading over its days.
		colWidth = 25;
		calHead = new JTable(tmh);
		calHead.setShowGrid(false);
		calHead.setShowHorizontalLines(false);
		calHead.setShowVerticalLines(false);
		calHead.setCellSelectionEnabled(false);
		calHead.setRowSelectionAllowed(false);
		cr = new CellRenderer(this, sched);
		for (int i = 0; i < COLUMNS_PER_MONTH; i++)
		{
			// Columns are found by the English names that both models report.
			column = calHead.getColumn(calHead.getColumnName(i));
			column.setMinWidth(colWidth);
			column.setMaxWidth(colWidth + 5);
			column.setResizable(false);
			column.setCellRenderer(cr);
		}
		calHead.sizeColumnsToFit(COLUMNS_PER_MONTH);
		p2.add(calHead);
		p2a.add(new JSeparator());

		calDays = new JTable(tm);
		calDays.setShowGrid(true);
		calDays.setShowHorizontalLines(false);
		calDays.setShowVerticalLines(false);
		calDays.setCellSelectionEnabled(true);
		calDays.setRowSelectionAllowed(true);
		calDays.setCellEditor(null);
		// Today's grid cell, worked out as in the paging handlers.
		int baseRow = cal.get(cal.WEEK_OF_MONTH) - weekAdjust;
		int baseCol = cal.get(cal.DAY_OF_WEEK);
		int tempDate = baseCol;
		cal.roll(Calendar.DAY_OF_WEEK, rollValue);
		baseCol = cal.get(cal.DAY_OF_WEEK) - 1;
		cal.set(Calendar.DAY_OF_WEEK, tempDate);
		if (!editSchedule) {
			sched.setSchedulerStartDate(cal.getTime());
			calDays.setRowSelectionInterval(baseRow, baseRow);
			calDays.setColumnSelectionInterval(baseCol, baseCol);
		}
		calDays.setColumnSelectionAllowed(true);
		calDays.setRowHeight(14);
		for (int i = 0; i < COLUMNS_PER_MONTH; i++)
		{
			column = calDays.getColumn(calDays.getColumnName(i));
			column.setMinWidth(colWidth);
			column.setMaxWidth(colWidth + 5);
			column.setResizable(false);
			column.setCellRenderer(cr);
		}
		calDays.sizeColumnsToFit(COLUMNS_PER_MONTH);
		p3.add(calDays);
		pFill.add(new JLabel(""));

		// Rows from top to bottom: title and buttons, headings, a separator, the day grid and an
		// empty filler.
		con.insets = new Insets(0, 12, 0, 12);
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = GridBagConstraints.REMAINDER;
		add(p1, con);
		con.weightx = 1;
		con.fill = GridBagConstraints.HORIZONTAL;
		add(p2, con);
		con.insets = new Insets(2, 12, 2, 12);
		con.anchor = GridBagConstraints.CENTER;
		add(new JSeparator(), con);
		con.insets = new Insets(0, 12, 0, 12);
		con.anchor = GridBagConstraints.NORTHWEST;
		con.fill = GridBagConstraints.HORIZONTAL;
		add(p3, con);
		con.insets = new Insets(0, 0, 0, 0);
		con.weightx = 0;
		con.fill = GridBagConstraints.NONE;
		add(pFill, con);

		setBorder(blackLine);
		setBackground(Color.white);
	}

	/**
	 * Only the language of the default locale is checked. German, Spanish, French and Italian get
	 * the Monday-first layout: localeEC switches the headings and calOffset 3 shifts the grid one
	 * column. Any other language keeps Sunday first.
	 */
	void checkForECLocale()
	{
	   		    String lang = Locale.getDefault().getLanguage();
				if ((lang.compareTo("de") == 0) ||
					(lang.compareTo("es") == 0) ||
					(lang.compareTo("fr") == 0) ||
					(lang.compareTo("it") == 0))
				{
					localeEC = true;
					rollValue = -1;
					weekAdjust = 0;
					calOffset = 3;
				}
				else
				{
					rollValue = 0;
					weekAdjust = 1;
					calOffset = 2;	// offset flag
				}
	}

	boolean getECLocale()
	{
		return localeEC;
	}
}
