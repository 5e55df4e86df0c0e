/*
 * Lays out the cron combos as labelled rows in a titled panel, with time zone details above and a
 * label at the bottom showing the cron timex built from the current selections. The panel
 * registers itself as the item listener on every combo. Each selection change then rebuilds the
 * text through getCurrentTimex. That method joins the five tokens from CronCombos in the order
 * minute, hour, day of month, month, day of week.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class uses the timex-editor components like the
 * CronCombos to give the user input.
 */
class CronTimex extends CommonTimex implements ItemListener {

	CtMarginPanel center = new CtMarginPanel(new Insets(8, 20, 5, 5));
	CtMarginPanel bottom = new CtMarginPanel(new Insets(8, 5, 2, 5));
	CtMarginPanel top = new CtMarginPanel(new Insets(5, 5, 5, 5));

	JLabel text = new JLabel("");

	JLabel dfwLabel;

	JComboBox dfw;

	JComboBox month;
	JLabel monthLabel;
	private CronCombos basic;

	public CronTimex(String[] fields) {

        basic = new CronCombos();

		setLayout(new BorderLayout());

		// The declaration of the three local combos ends here; the next two lines assign the month
		// and dfw fields.
		JComboBox cronMinute = basic.getCronMinuteCombo(),
			cronHour = basic.getCronHourCombo(),
			cronDFM = basic.getCronDFMCombo();
			month = basic.getCronMonthCombo();
			dfw = basic.getCronDFWCombo();

		cronMinute.addItemListener(this);
		cronHour.addItemListener(this);
		cronDFM.addItemListener(this);
		month.addItemListener(this);
		dfw.addItemListener(this);

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    center.setLayout(gridbag);
    c.insets = new Insets(2,4,2,4);

		JLabel
			minute = new JLabel(UcInternationalizer.translateKey(
							"base.console.tools.editor.TimexLabels:minute") + ":", JLabel.RIGHT),
			hour = new JLabel(UcInternationalizer.translateKey(
							"base.console.tools.editor.TimexLabels:hour") + ":", JLabel.RIGHT),
			dfm = new JLabel(UcInternationalizer.translateKey(
							"base.console.tools.editor.TimexLabels:day_of_month") + ":", JLabel.RIGHT),
			monthLabel = new JLabel(UcInternationalizer.translateKey(
							"base.console.tools.editor.TimexLabels:month") + ":", JLabel.RIGHT),
			dfwLabel = new JLabel(UcInternationalizer.translateKey(
							"base.console.tools.editor.TimexLabels:day_of_week") + ":", JLabel.RIGHT);

    // Each call adds one row, so the rows appear in this order from top to bottom.
    addAnother(center, gridbag, c, minute, cronMinute);
    addAnother(center, gridbag, c, hour, cronHour);
    addAnother(center, gridbag, c, dfm, cronDFM);
    addAnother(center, gridbag, c, monthLabel, month);
    addAnother(center, gridbag, c, dfwLabel, dfw);

		dfw.addItemListener(this);

		// Putting center in the West area keeps the grid at its preferred width on the left
		// instead of stretching it across the titled border.
		JPanel fixWestPanel = new JPanel();
		fixWestPanel.setLayout(new BorderLayout());
		fixWestPanel.setBorder(BorderFactory.createTitledBorder(
		 UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:crontitle")));
		fixWestPanel.add("West", center);

		// This has to run after the combos are filled; a freshly filled combo selects index 0, so
		// the first text is "Cron( * * * * * )".
		text.setText(getCurrentTimex());
		text.setFont(new JTextField("").getFont());
        text.setForeground(Color.black);

    bottom.setLayout(new BorderLayout());
    bottom.add("West", new JLabel(
				UcInternationalizer.translateKey("base.console.tools.editor.TimexLabels:currentSE") +
				"   "));
    bottom.add("Center", text);

    cronMinute.requestFocus();

		CtTimexEditor.addTimezoneInfo(top, fields);

		add("North", top);
		add("Center", fixWestPanel);
		add("South", bottom);
	}

  /**
   * The label takes a single cell and the combo gets REMAINDER, which ends the row, so the next
   * label starts a new row. A weightx of zero gives extra width to neither column.
   */
  void addAnother(JPanel parent, GridBagLayout layout, GridBagConstraints c, JLabel label, JComboBox combo) {

    c.weightx = 0.0;
    c.fill = c.HORIZONTAL;
    c.gridwidth = 1;
    layout.setConstraints(label, c);
    center.add(label);

    c.weightx = 0.0;
    c.fill = c.HORIZONTAL;
    c.gridwidth = c.REMAINDER;
    layout.setConstraints(combo, c);
    center.add(combo);
  }

	public String getCurrentText() {
		return text.getText();
	}

	/**
	 * Example: with minute index 31 and hour index 3 and the rest on "every", the result is "Cron(
	 * 30 2 * * * )".
	 */
	public String getCurrentTimex() {
		return "Cron" +
			"( " +
			basic.getCronMinute() +
			" " +
			basic.getCronHour() +
			" " +
			basic.getCronDFM() +
			" " +
			basic.getCronMonth() +
			" " +
			basic.getCronDFW() +
			" )";

	}

    /**
     * Gives a fixed 15-pixel margin on every side, whatever border is set.
     */
    public Insets getInsets() {
        return new Insets(15, 15, 15, 15);
    }

	/**
	 * Swing sends one event for the deselected item and one for the selected item, so the text is
	 * rebuilt twice per change, with the same result both times.
	 */
	public void itemStateChanged(ItemEvent event) {

		text.setText(getCurrentTimex());

        this.validate();
        this.repaint();
	}
}
