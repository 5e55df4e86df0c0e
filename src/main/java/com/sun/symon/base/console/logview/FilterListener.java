/*
 * Runs a modeless dialog that edits the log panel's Filter: start and end date and time, a text
 * pattern, search direction and a maximum match count. Opening it through actionPerformed reloads
 * every control from the filter, and first refreshes the end time unless the user has already
 * applied an end time of their own. OK and Apply write the controls back into the filter, turn
 * both date-times into epoch seconds and click the panel's reload button. Cancel hides the dialog
 * and restores the controls from the filter. The newEnd and pendingNewEnd flags, set through
 * EndListener only while the dialog is visible, decide whether a later opening overwrites the end
 * time.
 */
package com.sun.symon.base.console.logview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

class FilterListener extends JDialog implements java.awt.event.ActionListener {
	private LogPanel logPanel;
	private Container contentPane;
	private JPanel morePanel;
	private JComboBox startMonthList;
	private JComboBox startDayList;
	private JComboBox startYearList;
	private JComboBox startHourList;
	private JComboBox startMinuteList;
	private JComboBox startSecondList;
	private JComboBox endMonthList;
	private JComboBox endDayList;
	private JComboBox endYearList;
	private JComboBox endHourList;
	private JComboBox endMinuteList;
	private JComboBox endSecondList;
	private JRadioButton startAM, startPM, endAM, endPM;

	/**
	 * These start as null and are checked before use in FilterOKListener and initFilterListener,
	 * so the dialog still works if they are never built. FilterMoreListener replaces them with new
	 * components, after which OK reads those instead.
	 */
	private JRadioButton oldest = null;
	private JRadioButton latest = null;
	private JTextField maxMatchesText = null;
	private JTextField patternText;
	/**
	 * Kept from logPanel.getFilter() at construction. The filter's date and time getters return
	 * indices into the Filter.month, day, year, hour, minute and second arrays, not the values
	 * themselves.
	 */
	private Filter filter;
	private Filter previousFilter;
	private FilterMoreListener filterMoreListener;
	private EndListener endListener;
	/**
	 * True once an end time edited by the user has been applied with OK or Apply. While it is
	 * true, opening the dialog no longer calls setCurrentEndTime, so the user's end time is kept.
	 */
	private boolean newEnd = false;
	/**
	 * Set by EndListener when an end selector changes while the dialog is visible. Copied into
	 * newEnd only on OK or Apply, and reset to newEnd on Cancel, so edits that are cancelled do
	 * not count.
	 */
	private boolean pendingNewEnd = false;


    /**
     * Lays out all controls on one GridBagLayout, reusing a single GridBagConstraints.
     * GridBagLayout copies the constraints on each add, so changing gbc afterwards affects only
     * later components. Each row ends with a component whose gridwidth is REMAINDER.
     */
    public FilterListener(LogPanel theLogPanel, Frame theRootFrame) {
	super(theRootFrame);
 
 	logPanel = theLogPanel;
	setTitle(logPanel.translate("messageFilterOptions"));
	
	filter = logPanel.getFilter();

	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	contentPane = getContentPane();
 	contentPane.setLayout(gb);
        
	/*********************************************
	 * Setup for start date information and labels
         *********************************************/
	JLabel startDateLabel = new JLabel(logPanel.translate("startDate"));
	gbc.insets = new Insets(25, 25, 0, 0); 
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = 1;
	contentPane.add(startDateLabel, gbc);
	
	startMonthList = new JComboBox();
	for (int i=0; i < Filter.month.length; i++)  
	    startMonthList.addItem(logPanel.translate(Filter.month[i]));
	// Filter indices must be in range for the list; JComboBox.setSelectedIndex throws
	// IllegalArgumentException otherwise.
	startMonthList.setSelectedIndex(filter.getStartMonth());
	gbc.insets = new Insets(21, 5, 0, 0); 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = 3;
	contentPane.add(startMonthList, gbc);
	// charAt(0) needs the translated mnemonic to be non-empty; an empty string throws
	// StringIndexOutOfBoundsException here and in the other mnemonic lines.
	startDateLabel.setDisplayedMnemonic(logPanel.translate("startDate.mnemonic").charAt(0));
	startDateLabel.setLabelFor(startMonthList);  //associate label with the menu (for spoken feedback)

	startDayList = new JComboBox(Filter.day);
	startDayList.setSelectedIndex(filter.getStartDay());
	gbc.gridwidth = 2;
  	gbc.insets = new Insets(21, 8, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	contentPane.add(startDayList, gbc);

	startYearList = new JComboBox(Filter.year);
	startYearList.setSelectedIndex(filter.getStartYear());
	gbc.insets = new Insets(21, 8, 0, 25); 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(startYearList, gbc);
        
	/**************************************************
	 * Setup for start time information and labels
         **************************************************/
	JLabel startTimeLabel = new JLabel(logPanel.translate("startTime"));
	gbc.insets = new Insets(15, 0, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = 1;
	// The time row uses six cells: label, hour, colon, minute, colon, and second, with the second
	// list closing the row.
	contentPane.add(startTimeLabel, gbc);
	
	startHourList = new JComboBox(Filter.hour);
	startHourList.setSelectedIndex(filter.getStartHour());
	gbc.insets = new Insets(11, 5, 0, 0); 
	gbc.anchor = GridBagConstraints.NORTHWEST;
	contentPane.add(startHourList, gbc);
	startTimeLabel.setDisplayedMnemonic(logPanel.translate("startTime.mnemonic").charAt(0));
	startTimeLabel.setLabelFor(startHourList);  //associate label with the menu (for spoken feedback)
	JLabel startHourColon = new JLabel(logPanel.translate("colon"));
	startHourColon.setFont(new Font("Dialog", Font.BOLD, 12));
	startHourColon.setForeground(Color.black);
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.anchor = GridBagConstraints.WEST;
	contentPane.add(startHourColon, gbc);

	startMinuteList = new JComboBox(Filter.minute);
	startMinuteList.setSelectedIndex(filter.getStartMinute());
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	contentPane.add(startMinuteList, gbc);
	JLabel startMinuteColon = new JLabel(logPanel.translate("colon"));
	startMinuteColon.setFont(new Font("Dialog", Font.BOLD, 12));
	startMinuteColon.setForeground(Color.black);
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.anchor = GridBagConstraints.WEST;
	contentPane.add(startMinuteColon, gbc);

	startSecondList = new JComboBox(Filter.second);
	startSecondList.setSelectedIndex(filter.getStartSecond());
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(startSecondList, gbc);
	
	/**********************************************
	 * Setup for end date information and labels
         **********************************************/
	JLabel endDateLabel = new JLabel(logPanel.translate("endDate"));
 	gbc.insets = new Insets(25, 32, 0, 0);
 	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = 1;
	contentPane.add(endDateLabel, gbc);
	
	endMonthList = new JComboBox();
	for (int i=0; i < Filter.month.length; i++) 
	    endMonthList.addItem(logPanel.translate(Filter.month[i]));
	    // The loop above has no braces, so despite its indentation this runs once, after all
	    // months have been added.
	    endMonthList.setSelectedIndex(filter.getEndMonth());
        // The listener is attached only after each end selector has its initial index, so the
        // initial selections are not reported to it.
        endListener = new EndListener(); 
        endMonthList.addItemListener(endListener); 
	gbc.insets = new Insets(21, 5, 0, 0); 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = 3;
        contentPane.add(endMonthList, gbc);
	endDateLabel.setDisplayedMnemonic(logPanel.translate("endDate.mnemonic").charAt(0));
	endDateLabel.setLabelFor(endMonthList);  //associate label with the menu (for spoken feedback)

	endDayList = new JComboBox(Filter.day);
	endDayList.setSelectedIndex(filter.getEndDay());
	endDayList.addItemListener(endListener); 
	gbc.gridwidth = 2;
	gbc.insets = new Insets(21, 8, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	contentPane.add(endDayList, gbc);

	endYearList = new JComboBox(Filter.year);
	endYearList.setSelectedIndex(filter.getEndYear());
	endYearList.addItemListener(endListener); 
	gbc.insets = new Insets(21, 8, 0, 25); 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(endYearList, gbc);
        
	/***********************************************
	 * Setup for end time information and labels
         ***********************************************/
	JLabel endTimeLabel = new JLabel(logPanel.translate("endTime"));
	gbc.insets = new Insets(15, 0, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = 1;
	contentPane.add(endTimeLabel, gbc);
	
	endHourList = new JComboBox(Filter.hour);
	endHourList.setSelectedIndex(filter.getEndHour());
	endHourList.addItemListener(endListener); 
	gbc.insets = new Insets(11, 5, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	contentPane.add(endHourList, gbc);
	JLabel endHourColon = new JLabel(logPanel.translate("colon"));
	endHourColon.setFont(new Font("Dialog", Font.BOLD, 12));
	endHourColon.setForeground(Color.black);
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.anchor = GridBagConstraints.WEST;
	contentPane.add(endHourColon, gbc);
	endTimeLabel.setDisplayedMnemonic(logPanel.translate("endTime.mnemonic").charAt(0));
	endTimeLabel.setLabelFor(endHourList);  //associate label with the menu (for spoken feedback)

	endMinuteList = new JComboBox(Filter.minute);
	endMinuteList.setSelectedIndex(filter.getEndMinute());
	endMinuteList.addItemListener(endListener); 
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	contentPane.add(endMinuteList, gbc);
	JLabel endMinuteColon = new JLabel(logPanel.translate("colon"));
	endMinuteColon.setFont(new Font("Dialog", Font.BOLD, 12));
	endMinuteColon.setForeground(Color.black);
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.anchor = GridBagConstraints.WEST;
	contentPane.add(endMinuteColon, gbc);

	endSecondList = new JComboBox(Filter.second);
	endSecondList.setSelectedIndex(filter.getEndSecond());
	endSecondList.addItemListener(endListener); 
	gbc.insets = new Insets(11, 2, 0, 0); 
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(endSecondList, gbc);
        
	/**********************************************
	 * Setup for textToMatch field and label
         **********************************************/
	JLabel patternLabel = new JLabel(logPanel.translate("textToMatch"));
	gbc.insets = new Insets(25, 15, 0, 0); 
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = 4;
	contentPane.add(patternLabel, gbc);
	
	patternText = new JTextField();
	patternText.setColumns(13);
	patternText.setMargin(new Insets(2, 2, 2, 0));
	patternText.setText(filter.getPattern());
	gbc.insets = new Insets(21, 6, 0, 25);
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(patternText, gbc);
	patternLabel.setDisplayedMnemonic(logPanel.translate("textToMatch.mnemonic").charAt(0));
	patternLabel.setLabelFor(patternText);  //associate label with the field (for spoken feedback)    

	/**********************************************
	 * Setup for search direction field and label
         **********************************************/
	JLabel directionLabel = new JLabel(logPanel.translate("searchDirection"));
	gbc.insets = new Insets(19, 15, 0, 0); 
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridwidth = 4;
	contentPane.add(directionLabel, gbc);
	
	oldest = new JRadioButton(logPanel.translate("forward"));
	latest = new JRadioButton(logPanel.translate("backward"));
	oldest.setMnemonic(logPanel.translate("forward.mnemonic").charAt(0));
	latest.setMnemonic(logPanel.translate("backward.mnemonic").charAt(0));
	ButtonGroup bg = new ButtonGroup();
	bg.add(oldest);
	bg.add(latest);
	// The ButtonGroup lets only one direction be selected; "backward" maps to fromLatest true.
	if (filter.getFromLatest()) latest.setSelected(true);
	else  oldest.setSelected(true);
	gbc.insets = new Insets(15, 6, 0, 0);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(oldest, gbc);
	gbc.gridwidth = 4;
	gbc.insets = new Insets(0, 6, 0, 0);
	// This blank label fills the label column so the second radio button lines up under the first.
	contentPane.add(new JLabel(" "), gbc);
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(latest, gbc);

	/**********************************************
	 * Setup for max matches field and label
         **********************************************/
	JLabel maxMatchesLabel = new JLabel(logPanel.translate("maxMatches"));
	gbc.insets = new Insets(19, 15, 0, 0); 
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.gridwidth = 4;
	contentPane.add(maxMatchesLabel, gbc);
	
	maxMatchesText = new JTextField();
	maxMatchesText.setMargin(new Insets(2, 2, 2, 0));
	maxMatchesText.setColumns(7);
	maxMatchesText.setText(String.valueOf(filter.getMaxMatches()));
	gbc.insets = new Insets(15, 6, 20, 25);
	gbc.anchor = GridBagConstraints.WEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(maxMatchesText, gbc);
	maxMatchesLabel.setDisplayedMnemonic(logPanel.translate("maxMatches.mnemonic").charAt(0));
	maxMatchesLabel.setLabelFor(maxMatchesText);  //associate label with the field (for spoken feedback)    

	/***************************************
	 * Add the OK, Apply and Cancel buttons
         ***************************************/
        // Create a horizontal separator line
	gbc.gridx = 0;
	// With gridx 0 and REMAINDER width, the separator starts a new row and spans the full dialog
	// width.
	gbc.insets = new Insets(0, 5, 0, 5);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(new JSeparator(), gbc);

	// Add the buttons
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        JButton okButton = new JButton(logPanel.translate("ok"));

	ActionListener okListener = new FilterOKListener();
	okButton.addActionListener(okListener);
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.insets = new Insets(0,0,0,0);
	gbc.gridwidth = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;	
	buttonPanel.add(okButton);
	// The OK listener checks this command to decide whether to hide the dialog. The Apply button
	// sets no command, so its command defaults to its label text and the dialog stays open.
	okButton.setActionCommand("OK");

        JButton applyButton = new JButton(logPanel.translate("apply"));
	applyButton.addActionListener(okListener);
        applyButton.setMnemonic(logPanel.translate("apply.mnemonic").charAt(0));
	gbc.insets = new Insets(0, 15, 0, 0);
	buttonPanel.add(applyButton);

        JButton cancelButton = new JButton(logPanel.translate("cancel"));
	// Hides the dialog before resetting the controls. EndListener ignores changes while the dialog
	// is hidden, so restoring the end selectors does not mark a new end time. The pending flag is
	// then rolled back to the last applied state.
	class FilterCancelListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		setVisible(false);
		// Reset frame back to how it looked before we cancelled
		initFilterListener();
		pendingNewEnd = newEnd;
	    }
         }
	cancelButton.addActionListener(new FilterCancelListener());
	// A second listener instance is bound to Escape for the whole focused window, so Escape
	// anywhere in the dialog behaves like Cancel.
	cancelButton.registerKeyboardAction(new FilterCancelListener(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	buttonPanel.add(cancelButton);
	
	gbc.gridx = 0;
	gbc.insets = new Insets(15, 15, 15, 15);
	// The panel spans the row and fills it horizontally, and its right-aligned FlowLayout places
	// the buttons at the right edge.
	contentPane.add(buttonPanel, gbc);
	
	// Enter in the dialog triggers OK, which also runs validation.
	getRootPane().setDefaultButton(okButton);
	pack();
    }

   
    /**
     * Opening entry point. If the dialog is already showing, it is only shown again and returns,
     * so unapplied edits survive. Otherwise, unless the user has applied their own end time, the
     * end time is refreshed from the two year lists, the controls are reloaded from the filter,
     * and the filter is handed back to the panel before the dialog is shown.
     */
    public void actionPerformed(ActionEvent e) {
	if (isVisible()) {
	    setVisible(true);
 	    return;
	}
 	if (!newEnd) {
	    filter.setCurrentEndTime(startYearList, endYearList);
	    initFilterListener();
            logPanel.setFilter(filter);
	}
	setVisible(true);
     }


    class FilterMoreListener implements java.awt.event.ActionListener {
	/**
	 * Toggles on the button's current command. When that command equals the translated "basic"
	 * label, the extra controls are removed and the dialog shrinks. Otherwise the button switches
	 * to "basic" and new direction and max-match components are built into morePanel, replacing
	 * the oldest, latest and maxMatchesText fields.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
	    JButton b = (JButton)e.getSource();
	    String command = e.getActionCommand();
	    if (command.equals(logPanel.translate("basic"))) {
		b.setText(logPanel.translate("advanced"));
		b.setToolTipText(logPanel.translate("advancedtToolTip"));
		morePanel.removeAll();
		pack();
	    } else {
		b.setText(logPanel.translate("basic"));
		b.setToolTipText(logPanel.translate("basicToolTip"));
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		morePanel.setLayout(gb);

		JLabel directionLabel = new JLabel(logPanel.translate("searchDirection"));
		gbc.gridwidth = 1;
		gbc.insets = new Insets(15, 0, 0, 0); 
		gbc.anchor = GridBagConstraints.NORTHEAST;
		morePanel.add(directionLabel, gbc);
		
		oldest = new JRadioButton(logPanel.translate("forward"));
		latest = new JRadioButton(logPanel.translate("backward"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(oldest);
		bg.add(latest);
		if (filter.getFromLatest()) latest.setSelected(true);
		else  oldest.setSelected(true);
		gbc.insets = new Insets(10, 10, 0, 0);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		morePanel.add(oldest, gbc);
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 10, 0, 0);
		morePanel.add(new JLabel(" "), gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		morePanel.add(latest, gbc);

		JLabel maxMatchesLabel = new JLabel(logPanel.translate("maxMatches"));
		gbc.insets = new Insets(15, 0, 0, 0); 
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridwidth = 1;
		morePanel.add(maxMatchesLabel, gbc);
		
		maxMatchesText = new JTextField();
		maxMatchesText.setMargin(new Insets(2, 2, 2, 0));
		maxMatchesText.setColumns(7);
		maxMatchesText.setText(String.valueOf(filter.getMaxMatches()));
		gbc.insets = new Insets(10, 10, 20, 0);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		morePanel.add(maxMatchesText, gbc);
		pack();
	    }
	}
     }



    class FilterOKListener implements java.awt.event.ActionListener {
	/**
	 * Copies every control into the filter in a fixed order: start fields, start timestamp, end
	 * fields, end timestamp, direction, max matches, pattern. The timestamps are computed from the
	 * filter's stored indices, so the setters must run first.
	 */
	public void actionPerformed(ActionEvent e) {
	    Component comp = (Component)(e.getSource());

	    Object[] options = { logPanel.translate("ok") };

	    filter.setStartMonth(startMonthList.getSelectedIndex());
	    filter.setStartDay(startDayList.getSelectedIndex());
	    filter.setStartYear(startYearList.getSelectedIndex());
	    filter.setStartHour(startHourList.getSelectedIndex());
	    filter.setStartMinute(startMinuteList.getSelectedIndex());
	    filter.setStartSecond(startSecondList.getSelectedIndex());

	    // setup the start time for internal comparisons of messages
	    SimpleDateFormat formatter = new SimpleDateFormat ("MM dd yyyy HH mm ss");
	    // Java evaluates left to right, so the month index plus 1 is added as an int before
	    // concatenation. For example, index 2 becomes "3", giving a string such as "3 <day> <year>
	    // <hour> <min> <sec>" for the "MM dd yyyy HH mm ss" pattern.
	    String dateString = filter.getStartMonth()+1 + " "+ filter.day[filter.getStartDay()] + 
			" " + filter.year[filter.getStartYear()] +   
			" " + filter.hour[filter.getStartHour()] + 
			" " + filter.minute[filter.getStartMinute()] + 
			" " + filter.second[filter.getStartSecond()];
	    // SimpleDateFormat parses in the default time zone, so the timestamp is local time. HH
	    // reads the hour as 0 to 23.
	    Date strtDate = formatter.parse(new String(dateString), new ParsePosition(0));
	    // Converts milliseconds to whole epoch seconds; the parsed date has no milliseconds, so
	    // nothing is lost.
	    long strtTimestamp = strtDate.getTime()/1000;
	    filter.setStartTimeStamp(strtTimestamp);

	    filter.setEndMonth(endMonthList.getSelectedIndex());
	    filter.setEndDay(endDayList.getSelectedIndex());
	    filter.setEndYear(endYearList.getSelectedIndex());
	    filter.setEndHour(endHourList.getSelectedIndex());
	    filter.setEndMinute(endMinuteList.getSelectedIndex());
	    filter.setEndSecond(endSecondList.getSelectedIndex());

	    // setup the end time for internal comparisons of messages
	    dateString = filter.getEndMonth()+1 + " "+ filter.day[filter.getEndDay()] + 
			" " + filter.year[filter.getEndYear()] +   
			" " + filter.hour[filter.getEndHour()] + 
			" " + filter.minute[filter.getEndMinute()] + 
			" " + filter.second[filter.getEndSecond()];
	    Date endDate;
	    endDate = formatter.parse(new String(dateString), new ParsePosition(0));
	    long endTimestamp = endDate.getTime()/1000;
	    filter.setEndTimeStamp(endTimestamp);

	    // The three checks that follow are independent if statements, not an else chain.
	    if (latest != null) {
			filter.setFromLatest(latest.isSelected());
	    } if (maxMatchesText != null) {
			Integer maxMatches;
			// new Integer accepts only a decimal integer; text such as "" or "12a" throws. The
			// alert then shows and the method returns, leaving the dialog open and skipping
			// reload. The start, end and direction values written above stay in the filter.
			try {
				maxMatches = new Integer(maxMatchesText.getText());
			} catch (Exception excpt) {
				JOptionPane.showOptionDialog(logPanel.getLogWindow(comp), 
                                                logPanel.translate("enterDecimal"), logPanel.translate("alert"),
                                                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                                null, options, options[0]);
			return;
			}
			// Zero passes this check; only negative counts are rejected, with the same alert.
			if (maxMatches.intValue() < 0) {
				JOptionPane.showOptionDialog(logPanel.getLogWindow(comp), 
                                                logPanel.translate("enterDecimal"), logPanel.translate("alert"),
                                                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                                                null, options, options[0]);
				return;
			}
			filter.setMaxMatches(maxMatches.intValue());
	    } if (patternText != null) {
			filter.setPattern(patternText.getText().trim());
	    }

            String command = e.getActionCommand();
            // Only the OK button's command is "OK", so Apply reloads while keeping the dialog
            // open.
            if (command.compareTo("OK") == 0)
                setVisible(false);
            logPanel.getReloadButton().doClick();
		    // Commits any end-time edit made since the last OK, Apply or Cancel.
		    newEnd = pendingNewEnd;
	    }
    }


  /**
   * Pushes the filter's current values into every control, the reverse of FilterOKListener.
   * Callers in this class run it while the dialog is hidden so EndListener does not react.
   */
  void initFilterListener() {
	// Set all the components of the filter dialog to their appropriate values included in the given filter
	startYearList.setSelectedIndex(filter.getStartYear());
	startMonthList.setSelectedIndex(filter.getStartMonth());
	startDayList.setSelectedIndex(filter.getStartDay());
	startHourList.setSelectedIndex(filter.getStartHour());
	startMinuteList.setSelectedIndex(filter.getStartMinute());
	startSecondList.setSelectedIndex(filter.getStartSecond());
	endYearList.setSelectedIndex(filter.getEndYear());
	endMonthList.setSelectedIndex(filter.getEndMonth());
	endDayList.setSelectedIndex(filter.getEndDay());
	endHourList.setSelectedIndex(filter.getEndHour());
	endMinuteList.setSelectedIndex(filter.getEndMinute());
	endSecondList.setSelectedIndex(filter.getEndSecond());
	patternText.setText(filter.getPattern());
  	if (latest != null) latest.setSelected(filter.getFromLatest());
  	// Both buttons are set explicitly from the same flag, so exactly one is selected.
  	if (latest != null) oldest.setSelected(!filter.getFromLatest());
  	if (maxMatchesText != null) maxMatchesText.setText(String.valueOf(filter.getMaxMatches()));
    }


    /**
     * Switches all twelve date and time selectors on or off together; the pattern, direction and
     * max-match controls are not touched.
     */
    void enableDateTime(boolean enabled) {
	// Enable or disable all the start and end date/time selectors
	startMonthList.setEnabled(enabled);
	startDayList.setEnabled(enabled);
	startYearList.setEnabled(enabled);
	startHourList.setEnabled(enabled);
	startMinuteList.setEnabled(enabled);
	startSecondList.setEnabled(enabled);
	endMonthList.setEnabled(enabled);
	endDayList.setEnabled(enabled);
	endYearList.setEnabled(enabled);
	endHourList.setEnabled(enabled);
	endMinuteList.setEnabled(enabled);
	endSecondList.setEnabled(enabled);
    }


    class EndListener  implements ItemListener {
	/**
	 * JComboBox fires DESELECTED once for the old item whenever a different item is chosen;
	 * picking the same item fires nothing. The visibility check limits this to user edits made
	 * while the dialog is open.
	 */
	public void itemStateChanged(ItemEvent e) {
	    if (isVisible()) {
		if (e.getStateChange() == ItemEvent.DESELECTED){
		    pendingNewEnd = true;
		}
	    }
	}
    }
}
