/*
 * Panel for entering an absolute date and time. TimeAndDate supplies the time and date arrow
 * combos, which are placed on one grid row inside a titled border, with timezone details above
 * them and a status label below. The panel listens to both combos, and every property change
 * rewrites the label with the current selection. setErrorMesg writes to that same label, so an
 * error stays visible only until the next combo change. checkTimex hands the actual checks to
 * TimeAndDate.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
  Specifies the GUI for the absolute time window.
**/
class AbsoluteTimex extends CommonTimex implements PropertyChangeListener {
  private RootPanel center = new RootPanel(new Insets(5,15,5,5));
  private CtMarginPanel bottom = new CtMarginPanel(new Insets(8,5,2,5));
  private CtMarginPanel top = new CtMarginPanel(new Insets(5,5,5,5));
  private JLabel text = new JLabel("");
  /**
   * Owns the two combos; it must be built before getTimeCombo and getDateCombo are called.
   */
  private TimeAndDate basic;
  private CtArrowsCombo timeCombo;
  private CtArrowsCombo dateCombo;
  /** 
     Get all of the date info, and constuct text box
  **/
  public AbsoluteTimex(String[] timezoneinfo) {
    super();
    basic = new TimeAndDate(timezoneinfo);
    setLayout(new BorderLayout());
    add("North",top);
    add("Center",center);
    add("South",bottom);
    
    CtTimexEditor.addTimezoneInfo(top,timezoneinfo);
    timeCombo = basic.getTimeCombo();
    dateCombo = basic.getDateCombo();
    // Registering on both combos keeps the bottom label in step with either one.
    timeCombo.addPropertyChangeListener(this);
    dateCombo.addPropertyChangeListener(this);
    GridBagLayout asgrid = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    center.setLayout(asgrid);
    addAnother(center,asgrid,gbc,timeCombo,dateCombo);
    center.setBorder(BorderFactory.createTitledBorder(UcInternationalizer.translateKey
						      ("base.console.tools.editor.TimexLabels:absolutetitle")));
    // A temporary text field lends its font, so the label text matches text field text.
    JTextField t = new JTextField("");
    text.setFont(t.getFont());
    text.setForeground(Color.black);
    bottom.setLayout(new BorderLayout());
    bottom.add("West",new JLabel(UcInternationalizer.translateKey
				 ("base.console.tools.editor.TimexLabels:currentSE")+"   "));
    bottom.add("Center",text);
    

  }  
 /**
     Adds the two components to the center panel on one gridbag row.
   **/
  void addAnother(JPanel p1,GridBagLayout g1,GridBagConstraints g2,
		  JComponent c1,JComponent c2) {
    // The same constraints object is reused for both components, which works because
    // GridBagLayout.setConstraints stores a copy. Width 1 puts the first component on the row, and
    // REMAINDER makes the second one end that row.
    g2.weightx = 0.0;
    g2.fill = GridBagConstraints.HORIZONTAL;
    g2.gridwidth = 1;
    g1.setConstraints(c1,g2);
    center.add(c1);
    g2.gridwidth = GridBagConstraints.REMAINDER;
    g1.setConstraints(c2,g2);
    center.add(c2);
    return;
  }
  /**
     Margins of 15 on all sides.
  **/
  public Insets getInsets() { return new Insets(15,15,15,15);}

  /**
     Check to make sure the specified data is OK. 1 = OK, everything else means trouble of how much.
  **/
  public int checkTimex() {
    // The validity check comes first, so a date that is both invalid and in the past returns -2,
    // not -1.
    if (!basic.isValidDate()) return -2; /** It wasn't a valid date **/
    if (basic.oldTime()) return -1; /** It's in the past **/
    return 1;
  }
    public void setErrorMesg(String s1) {
	// Invalidating, validating and repainting both the label and the panel makes the new message
	// show at once.
	text.setText(s1);
	text.invalidate();
	text.validate();
	text.repaint();
	validate();
	repaint();
	return;
    }
    public String getCurrentText() { return text.getText(); }
    public String getCurrentTimex() { 
	if (dateCombo != null && timeCombo != null) {
		// Yields "Date = ", the English date from TimeAndDate, a space, then the time combo's
		// value.
		return "Date = "+basic.getEnglishDate()+" "+timeCombo.getComboValue();
	} else {
		return "";
	}
    }
  public void propertyChange(PropertyChangeEvent e) {
      // Fires on any bound property of either combo, not only on value changes, and overwrites any
      // error message shown.
      text.setText(getCurrentTimex());
  }
 
}
