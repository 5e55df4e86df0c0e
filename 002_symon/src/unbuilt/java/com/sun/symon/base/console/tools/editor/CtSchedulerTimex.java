/*
 * Provides a modal dialog that edits the schedule string held in a CtTimexField's text field using
 * an SMScheduler panel. init reads the field's text, asks SMSchedulerBase whether it holds a
 * schedule, and if so parses it into the panel. If building or parsing throws, isParseError is set
 * and init returns with no content, so callers should check isParseError before showing the
 * dialog. OK converts the panel's input back to a string through the same SMSchedulerBase; a
 * non-null result is written to the field with timexChanged and closes the dialog.
 */
package com.sun.symon.base.console.tools.editor;

import com.sun.symon.base.client.console.SMScheduler;
import com.sun.symon.base.client.console.SMSchedulerBase;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog for creating a Scheduler Timex string.
 *
 */
public class CtSchedulerTimex extends JDialog {

    JPanel pButt           = new JPanel(new GridLayout(1, 3, 6, 0));		
    JButton ok             = new JButton (tran("okbutt"));
    JButton cancel         = new JButton (tran("cancelbutt"));
    JButton help           = new JButton (tran("helpbutt"));
    SMScheduler sched;
    CtTimexField timexField;
    /**
     * Set to true only by the catch in init; otherwise it stays false.
     */
    private boolean isParseError = false;

    /**
     * Created from the field's text in init and reused by the OK handler to turn the panel's input
     * back into a string.
     */
    private SMSchedulerBase oScheduler;

    /**
     * Translates a key
     * 
     * @param key the key
     *
     * @return string
     */
    String tran (String key) {
	// The key is joined to the TimexLabels bundle name with a colon before lookup, e.g. "okbutt"
	// becomes "...editor.TimexLabels:okbutt".
	return UcInternationalizer.translateKey(
	    "com.sun.symon.base.console.tools.editor.TimexLabels:" 
	    + key);
    }

    void setSchedulerInitialFocus() {
	// Delegates to the panel that init stores in sched.
	sched.setSchedulerInitialFocus();
    }

    /**
     * Creates a Scheduler Timex Dialog based in the existing Dialog
     *
     */
    public CtSchedulerTimex (Dialog owner, String title, CtTimexField tf) {
	// The true argument makes the dialog modal; init then builds its content.
	super(owner, true);
	init(title, tf);
    }

    /**
     * Creates a Scheduler Timex Dialog based in the existing Frame
     *
     */
    public CtSchedulerTimex (Frame owner, String title, CtTimexField tf) {
	super(owner, true);
	init(title, tf);
    }

    /**
     * Checks the parse error.
     *
     * @return boolean
     */
    public boolean isParseError() {
	return isParseError;
    }

    /**
     * Initializes dialog.  
     *
     */
    void init(String title, CtTimexField tf) {
	this.timexField = tf;

	Container root = getContentPane();
	root.setLayout(new GridBagLayout());
	GridBagConstraints c = new GridBagConstraints();

	setTitle(title);
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	c.insets = new Insets(12, 12, 0, 12);

	// The field's current text is read here and again below, so the existence check and the parse
	// see the same string.
	oScheduler = new SMSchedulerBase (timexField.getTextField().getText());
	boolean hasExistingSchedule = oScheduler.hasExistingSchedule();

	try {
	    // hasExistingSchedule is passed to the panel's constructor and also decides whether the
	    // parse below runs.
	    sched = new SMScheduler (true, false, true, hasExistingSchedule);
		sched.setSchedulerIntervalList(SMSchedulerBase.REPEAT_INTERVALS);
		sched.setSchedulerUnitType(0);
	  if (hasExistingSchedule) {
	    oScheduler.parseTimexString (timexField.getTextField().getText(), 
		sched);
	    sched.updateCalendar();
	  }
	}
	catch (Exception e) {
	  // Returning here leaves the dialog without the panel, the buttons or their listeners.
	  isParseError = true;
	  return;
	}

	root.add(sched, c);

	ok.setDefaultCapable(true);
	// Making OK the default button lets Enter trigger it.
	getRootPane().setDefaultButton(ok);

	ok.addActionListener
	(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// A null result keeps the dialog open so the user can correct the input.
		String sReturnString = oScheduler.processUserInput (sched);
		if (sReturnString != null) {
		    timexField.timexChanged(sReturnString);
		    dispose();
		}
	    }
	});

	cancel.addActionListener
	(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		dispose();
	    }
	});

	// The mnemonic is the first character of the translated string, so that string must not be
	// empty.
	help.setMnemonic(tran("helpbutt.mnemonic").charAt(0)); 

	pButt.add(ok);
	pButt.add(cancel);
	pButt.add(help);		   	    
	
 	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = 1;
	c.weightx = 1.0;

	// This blank label takes weightx 1.0 while the button panel below gets 0.0, so extra width
	// goes to the label and the buttons keep their preferred size at the right.
	root.add(new JLabel(" "), c);
	
	c.insets = new Insets(17, 6, 12, 12);
	c.anchor = GridBagConstraints.NORTHEAST;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0.0;

	root.add(pButt, c);



    }

}
