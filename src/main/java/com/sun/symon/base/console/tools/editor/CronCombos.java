/*
 * Builds five combo boxes for the fields of a cron expression (minute, hour, day of month, month,
 * day of week) and turns each selection into its cron token. Each combo starts with a translated
 * "every" entry at index 0, which its getter maps to "*". The other entries are numbered or named
 * values, and each getter shifts the selected index into cron numbering. The owning panel fetches
 * the combos to lay them out and listen to them, then reads the tokens to build its expression.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.text.DateFormatSymbols;

import javax.swing.JComboBox;

/**
 * A grouping of the JCombos used in CronTimex
 */
class CronCombos {

	/**
	 * Month and weekday names come from the default locale, so they follow the user's language
	 * while the returned tokens stay numeric.
	 */
	private DateFormatSymbols symbols = new DateFormatSymbols();

	private JComboBox cronMinute = new JComboBox();
	private JComboBox cronHour = new JComboBox();
	private JComboBox cronDFM = new JComboBox();
	private JComboBox cronMonth = new JComboBox();
	private JComboBox cronDFW = new JComboBox();

    public CronCombos() {

        String every = UcInternationalizer.translateKey("base.console.tools.editor.NumericLabels:every");

        cronMinute.addItem(every);
        // Index i+1 holds minute i, so getCronMinute subtracts one; for example, index 31 gives
        // "30".
        for(int i = 0; i < 60; i++) {
            String string = new Integer(i).toString();
            cronMinute.addItem(UcInternationalizer.translateKey(
							"base.console.tools.editor.NumericLabels:" + string + "th"));
        }

        cronHour.addItem(every);
        for(int i = 0; i < 24; i++) {
            String string = new Integer(i).toString();
            cronHour.addItem(UcInternationalizer.translateKey(
							"base.console.tools.editor.NumericLabels:" + string + "th"));
        }

        cronDFM.addItem(every);
        // Day 1 lands at index 1, so getCronDFM returns the index unchanged.
        for(int i = 1; i < 32; i++) {
            String string = new Integer(i).toString();
            cronDFM.addItem(UcInternationalizer.translateKey(
							"base.console.tools.editor.NumericLabels:" + string + "th"));
        }

				cronMonth.addItem(every);
        // Only the first twelve month names are used, with January at index 1, so getCronMonth
        // turns January into "1".
        for(int i = 0; i < 12; i++)
			cronMonth.addItem(symbols.getMonths()[i]);

		cronDFW.addItem(every);
        // Weekday names run from Sunday at 1 to Saturday at 7, matching the combo index;
        // getCronDFW subtracts one, so Monday at index 2 gives "1".
        for(int i = 1; i < 8; i++)
			cronDFW.addItem(symbols.getWeekdays()[i]);
    }

    public String getCronDFM() {

		int index = cronDFM.getSelectedIndex();

		if(index == 0)
			return "*";

        return (new Integer(index)).toString();
    }

    public JComboBox getCronDFMCombo() {
		return cronDFM;
    }

    public String getCronDFW() {

 		int index = cronDFW.getSelectedIndex();

		if(index == 0)
			return "*";

        if(index == 1)
			return "0";

        return (new Integer(index-1)).toString();
    }

    public JComboBox getCronDFWCombo() {
		return cronDFW;
    }

    public String getCronHour() {

		int index = cronHour.getSelectedIndex();

		if(index == 0)
			return "*";

        return (new Integer(index-1)).toString();
    }

    public JComboBox getCronHourCombo() {
		return cronHour;
    }

    public String getCronMinute() {

		int index = cronMinute.getSelectedIndex();

		if(index == 0)
			return "*";

        return (new Integer(index-1)).toString();
    }

    public JComboBox getCronMinuteCombo() {
		return cronMinute;
    }

    public String getCronMonth() {

 		int index = cronMonth.getSelectedIndex();

		if(index == 0)
			return "*";

        return (new Integer(index)).toString();
    }

    public JComboBox getCronMonthCombo() {
		return cronMonth;
    }
}
