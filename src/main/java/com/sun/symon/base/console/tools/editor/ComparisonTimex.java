package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class uses the timex-editor components like the ctArrowsCombo and
 * the ComparisonCombos to give the user comparison input.
 */
class ComparisonTimex extends CommonTimex
		implements PropertyChangeListener  {

	private RootPanel center = new RootPanel(new Insets(15, 5, 15, 5));
	private CtMarginPanel bottom = new CtMarginPanel(new Insets(8, 5, 2, 5));
	private CtMarginPanel top = new CtMarginPanel(new Insets(5, 5, 5, 5));

        /**
         * Text field showing current timex being recreated
         */
	private JLabel text = new JLabel("");

        /**
         * Combo box containing the comparison variables such as time, day of week, hour, ...
         */
	private JComboBox variables = new JComboBox();
	private Operators operators;
	private JComponent values;
        private JComboBox dfw;
        private JComboBox wfy;
        private JComboBox second;
        private JComboBox minute;
        private JComboBox hour;
        private JComboBox day;
        private JComboBox wfm;
        private JComboBox month;
        private JComboBox year;
	private CtArrowsCombo date;
	private CtArrowsCombo time;

        /**
         * The ComparisonCombos is used to access all the JCombo's and controls
         */
	private ComparisonCombos basic;

        private Calendar calendar = new GregorianCalendar();

        /**
         * Keep track of the front end data selection to determine if what the
         * user entered makes sense, allows feedback
         */
	boolean isLessThan = false,
		isGreaterThan = false,
		isFirstValue = false,
		isLastValue = false,
		isDateCombo = false;

	/**
	 * Constructor. Adds listeners to all objects in the panel,
	 * like on all the combos and the date/time ctArrowsCombos.
	 * This sets basic, the ComparisionCombos, which is used to
	 * get all the JCombos and the info for the value of the comparison.
	 * If there's no fields, just pass in null.
	 */
	public ComparisonTimex(String[] fields) {

        // ComparisonCombos owns every value combo and both arrows combos; this class only fetches
        // them and adds listeners, so null fields is passed on unchanged.
        basic = new ComparisonCombos(fields);
        operators = new Operators();

		setLayout(new BorderLayout());

		// The order of these items is the index order that getCurrentTimex and variableChanged
		// branch on (0 = time ... 8 = date); inserting or moving one means changing both.
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:time"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:day_of_week"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:week_of_year"));
      	variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:hour"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:day_of_month"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:week_of_month"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:month"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:year"));
		variables.addItem(UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:date"));

        dfw = basic.getDFWCombo();
        wfy = basic.getWFYCombo();
        hour = basic.getHourCombo();
        day = basic.getDayCombo();
        wfm = basic.getWFMCombo();
        month = basic.getMonthCombo();
        year = basic.getYearCombo();
        date = basic.getDateCombo();
		time = basic.getTimeCombo();

        dfw.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });
        wfy.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });
        hour.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });
        day.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });
        wfm.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });
        month.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });
        year.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                updateTimex();
            }
        });

        date.addPropertyChangeListener(this);
		time.addPropertyChangeListener(this);

        // Defaults come from the current clock. Calendar.MONTH and HOUR_OF_DAY are already
        // zero-based and used as combo indexes directly; the one-based fields drop by one, e.g.
        // DAY_OF_WEEK 1 (Sunday) becomes index 0.
        int existingMonth = calendar.get(Calendar.MONTH);
        int existingDay = calendar.get(Calendar.DAY_OF_MONTH)-1;
        // The year combo always starts on its first entry.
        int existingYear = 0;

        int existingHour = calendar.get(Calendar.HOUR_OF_DAY);
        int existingDfw = calendar.get(Calendar.DAY_OF_WEEK)-1;
        int existingWfy = calendar.get(Calendar.WEEK_OF_YEAR)-1;
        int existingWfm = calendar.get(Calendar.WEEK_OF_MONTH)-1;

        // Agent fields override the clock defaults. Month, day of month and week of month are
        // taken as one-based and shifted down; hour, day of week and week of year are used as
        // indexes unchanged. A missing or non-numeric field stops parsing there: values already
        // read are kept and the rest keep the clock defaults.
        if(fields != null) {
            UcDDL.logDebugMessage("Agent time");
            try {
                existingMonth = new Integer(fields[3]).intValue()-1;
                existingDay = new Integer(fields[4]).intValue()-1;
                existingHour = new Integer(fields[6]).intValue();
                existingDfw = new Integer(fields[5]).intValue();
                existingWfy = new Integer(fields[9]).intValue();
                existingWfm = new Integer(fields[10]).intValue()-1;
            }
            catch(Exception e) {}
        }

        // A value of -1 (for example a field of "0" for the day of month) falls back to the first
        // entry. These calls fire the item listeners above, so updateTimex already runs during
        // construction.
        dfw.setSelectedIndex(existingDfw == -1 ? 0 : existingDfw);
        hour.setSelectedIndex(existingHour == -1 ? 0 : existingHour);
        day.setSelectedIndex(existingDay == -1 ? 0 : existingDay);
        month.setSelectedIndex(existingMonth == -1 ? 0 : existingMonth);
        year.setSelectedIndex(existingYear == -1 ? 0 : existingYear);

        wfy.setSelectedIndex(existingWfy == -1 ? 0 : existingWfy);
        wfm.setSelectedIndex(existingWfm == -1 ? 0 : existingWfm);

        // Starts on the time editor to match the first entry of variables.
        values = time;

		text.setText(getCurrentTimex());
		// Borrows a text field's font so the timex reads like an input value.
		text.setFont(new JTextField("").getFont());
        text.setForeground(Color.black);

		CtTimexEditor.addTimezoneInfo(top, fields);

		add("North", top);
		add("South", bottom);
		add("Center", center);
		center.add(variables);
		center.add(operators);
		center.add(values);

		center.setBorder(BorderFactory.createTitledBorder(
		 UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:comparisontitle")));

        // Added after the panel is built, so filling variables above does not trigger
        // variableChanged.
        variables.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                variableChanged();
            }
        });

        operators.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                operatorChanged();
            }
        });

        bottom.setLayout(new BoxLayout(bottom, BoxLayout.X_AXIS));
        bottom.add(new JLabel(
				UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:currentSE") +
				"   "));
        bottom.add(text);
	}

	/**
	 * Call to update the current timex, the text label displaying what
	 * timex represents the total of all that a user has chosen from
	 * the GUI combos.
	 */
	public void updateTimex() {
		// Besides setting the text, getCurrentTimex refreshes the first/last/date flags that
		// checkTimex reads, so every change must come through here.
		text.setText(getCurrentTimex());

		// Text length changes the label's preferred size, so layout is redone before repainting.
		text.invalidate();
		text.validate();
		text.repaint();

        this.validate();
        this.repaint();
	}

    /**
     * Returns text currently used as the text for the current timex setting,
     * which is placed in the bottom part of the timex-editor dialog.
     */
	public String getCurrentText() {
		return text.getText();
	}

	/**
         * The current timex being emulated, based on what the user has chosen
         * from the GUI components.
	 */
	public String getCurrentTimex() {

			// Side effect: sets isFirstValue, isLastValue and isDateCombo for the selected value,
			// which checkTimex relies on.
			String timex = "", units = "";
			int index = variables.getSelectedIndex();

			if(index == 0) {
				units = "Time";
				timex = time.getComboValue();

				if(time.isFirst()) {
					isFirstValue = true;
					isLastValue = false;
				}

				else if(time.isLast()) {
					isLastValue = true;
					isFirstValue = false;
				}

				else {
					isLastValue = false;
					isFirstValue = false;
				}
				isDateCombo = false;
			}

			else if(index == 1) {
                units = "Day_of_week";
				// Index 0 is Sunday, matching the DAY_OF_WEEK - 1 default in the constructor.
				int dfw_index = dfw.getSelectedIndex();
                if(dfw_index == 0)
                    timex = "Sunday";
                else if (dfw_index == 1)
                    timex = "Monday";
                else if(dfw_index == 2)
                    timex = "Tuesday";
                else if(dfw_index == 3)
                    timex = "Wednesday";
                else if(dfw_index == 4)
                    timex = "Thursday";
                else if(dfw_index == 5)
                    timex = "Friday";
                else if(dfw_index == 6)
                    timex = "Saturday";
			}

			else if(index == 2) {
                units = "Week_of_year";
				timex = (String)wfy.getSelectedItem();
			}

			else if(index == 3) {
                units = "Hour";
				timex = (String)hour.getSelectedItem();
			}

			else if(index == 4) {
                units = "Day_of_month";
                timex = (String)day.getSelectedItem();
            }

			else if(index == 5) {
                units = "Week_of_month";
				timex = (String)wfm.getSelectedItem();
			}

			else if(index == 6) {
                units = "Month";
                // Index 0 is January, matching Calendar.MONTH.
                int month_index = month.getSelectedIndex();
                if(month_index == 0)
                    timex = "January";
                else if (month_index == 1)
                    timex = "February";
                else if(month_index == 2)
                    timex = "March";
                else if(month_index == 3)
                    timex = "April";
                else if(month_index == 4)
                    timex = "May";
                else if(month_index == 5)
                    timex = "June";
                else if(month_index == 6)
                    timex = "July";
                else if(month_index == 7)
                    timex = "August";
                else if(month_index == 8)
                    timex = "September";
                else if(month_index == 9)
                    timex = "October";
                else if(month_index == 10)
                    timex = "November";
                else if(month_index == 11)
                    timex = "December";
			}

			else if(index == 7) {
                units = "Year";
				timex = (String)year.getSelectedItem();
			}

			else if(index == 8) {
                units = "Date";
                timex = basic.getEnglishDate();
                if(basic.getTimeAndDate().isToday()) {
					isFirstValue = true;
					isLastValue = false;
				}
                else if(date.isLast()) {
					isLastValue = true;
					isFirstValue = false;
				}
				else {
					isLastValue = false;
					isFirstValue = false;
				}
				isDateCombo = true;
			}

			// For a plain JComboBox the first/last flags come from the selected position and
			// replace whatever was set above.
			if(values instanceof JComboBox) {

				int picked_index = ((JComboBox)values).getSelectedIndex();
				int itemCount = ((JComboBox)values).getItemCount();

				if(picked_index == 0) {
					isFirstValue = true;
					isLastValue = false;
				}
				else if(picked_index == itemCount-1) {
					isLastValue = true;
					isFirstValue = false;
				}
				else {
					isLastValue = false;
					isFirstValue = false;
				}
				isDateCombo = false;
			}

      // Result is "units operator value", e.g. "Month < March".
      return units +
				" " +
				operators.getSelectedItem() +
				" " +
				timex;
	}

    /**
     * Used by timex-editor to determine if the current timex is valid.
     *
     * Returns -2 if a date timex does not represent a valid date, -1 if a
     * date timex represents a date in the past, 0 if the comparison is less
     * than the first value or greater than the last value, and 1 otherwise.
     */
	public int checkTimex() {
		// Date checks run in order: an invalid date gives -2 before the past-date test can give
		// -1.
		if(isDateCombo) {

			if(!basic.getTimeAndDate().isValidDate()) {
				return -2;
			}

			if(basic.getTimeAndDate().earlierThanToday())
				return -1;

			// A value below the first entry or above the last can never match, so such comparisons
			// return 0.
			if(isLessThan && isFirstValue)
				return 0;

			if(isGreaterThan && isLastValue)
				return 0;

			return 1;
		}
		if(isLessThan && isFirstValue) {
			return 0;
		}

		if(isGreaterThan && isLastValue) {
			return 0;
		}
		return 1;
	}

    /**
     * Sets an error message to go into the bottom of the timex editor
     * component signifying what is incorrect about the timex at the current
     * time.
     */
	public void setErrorMesg(String message) {
		// Overwrites the timex text; the next updateTimex call replaces the message again.
		text.setText(message);

		text.invalidate();
		text.validate();
		text.repaint();

        this.validate();
        this.repaint();
	}

    /**
     * The insets of this panel
     */
    public Insets getInsets() {
        return new Insets(15, 15, 15, 15);
    }

    public void variableChanged() {  // user has changed the variable item
		// The old editor is removed first so that center keeps exactly one value component, always
		// added after variables and operators.
		center.remove(values);
		int units_index = variables.getSelectedIndex();

		if(units_index == 1) { // day of week
			values = dfw;
            center.add(values);
		}

		else if(units_index == 2) {
            values = wfy;
			center.add(values);
		}

      else if(units_index == 3) {
            values = hour;
			center.add(values);
		}

		else if(units_index == 4) {
            values = day;
			center.add(values);
		}
		else if(units_index == 5) {
            values = wfm;
			center.add(values);
		}

		else if(units_index == 6) { // month
            values = month;
			center.add(values);
        }

		else if(units_index == 7) { // year
            values = year;
			center.add(values);
        }

		else if(units_index == 8) { // date
			values = date;
			center.add(values);
		}

		else if(units_index == 0) {
			values = time;
			center.add(values);
		}

		updateTimex();

		if(units_index == 0 || units_index == 8)
        	center.setInsets(new Insets(14, 5, 15, 5));
		else
			center.setInsets(new Insets(24, 5, 15, 5));

		validate();
        repaint();
	}

	public void operatorChanged() { // user has changed the operator item
		// Only "<" and ">" set a direction flag; any other operator clears both so checkTimex
		// never reports it out of range.
		String operator = (String)operators.getSelectedItem();
		if(operator.equals("<")) {

			isLessThan = true;
			isGreaterThan = false;
		}
		else if(operator.equals(">")) {

			isGreaterThan = true;
			isLessThan = false;
		}
		else {
			isGreaterThan = false;
			isLessThan = false;
		}
		updateTimex();
	}

	/**
	 * Listens to the time and date combos and updates when they change.
	 */
	public void propertyChange(PropertyChangeEvent event) {
        updateTimex();
	}
}
