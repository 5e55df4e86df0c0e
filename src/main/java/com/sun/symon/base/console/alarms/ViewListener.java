package com.sun.symon.base.console.alarms;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Listener for user preference on whether to show specific alarms.
 *
 */

class ViewListener extends JDialog implements ActionListener {

    private JButton 	button;
    private AlarmPanel 	alarmPanel;

    // Number of checkboxes to track
    private final int CHECKBOX_CNT = 9;

    // Track state of Apply button 
    private boolean newView = false;

    // Store checkbox values for Cancel case
    private boolean previousState[] = new boolean[CHECKBOX_CNT];
    /**
     * Each ViewItem fills its slot through setCheckBox. The constructor builds ViewItems for
     * indices 0 to 8, so every slot is set before Cancel or a reopen reads them.
     */
    private JCheckBox checkBox[] = new JCheckBox[CHECKBOX_CNT];


    /**
     * View filter.
     */
    public ViewListener(AlarmPanel alarmPanel, Frame owner) {
	super(owner);

	// Initialize
	this.alarmPanel = alarmPanel;

	// Set the title
	this.setTitle(this.alarmPanel.translate("viewSpecificAlarms"));

        Container cp = getContentPane();
        cp.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();

	// Create the Severity Label
        con.insets = new Insets(12, 12, 0, 0);
	con.anchor =con.SOUTHWEST;
        JLabel label = new JLabel(this.alarmPanel.translate("severity"));
        cp.add(label, con);

	// Create the State Label
        con.insets = new Insets(12, 11, 0, 12);
	con.gridwidth = con.REMAINDER;
        label = new JLabel(this.alarmPanel.translate("state"));
        cp.add(label, con);

	// Create the Severity1 checkbox
        con.insets = new Insets(0, 3, 0, 0);
	con.gridwidth = 1;
	con.anchor =con.NORTHWEST;
        // Severity items sit in the first column with gridwidth 1. Each state or acknowledge entry
        // uses REMAINDER to end its row, giving the pairs Sev1/Open, Sev2/Closed, Sev3/Acknowledge
        // label, Sev4/Acknowledged and Sev5/Unacknowledged.
        cp.add(new ViewItem(this.alarmPanel, this, View.SEV_1_INDEX), con);

	// Create the Open checkbox 
        con.insets = new Insets(0, 2, 0, 0);
	con.gridwidth = con.REMAINDER;
        cp.add(new ViewItem(this.alarmPanel, this, View.STATE_O_INDEX), con);

	// Create the Severity2 checkbox
        con.insets = new Insets(0, 3, 0, 0);
	con.gridwidth = 1;
        cp.add(new ViewItem(this.alarmPanel, this, View.SEV_2_INDEX), con);

	// Create the Closed checkbox
        con.insets = new Insets(0, 2, 0, 0);
	con.gridwidth = con.REMAINDER;
        cp.add(new ViewItem(this.alarmPanel, this, View.STATE_C_INDEX), con);

	// Create the Severity3 checkbox
        con.insets = new Insets(0, 3, 0, 0);
	con.gridwidth = 1;
        cp.add(new ViewItem(this.alarmPanel, this, View.SEV_3_INDEX), con);

	// Create the Acknowledge Label
        con.insets = new Insets(8, 12, 0, 12);
	con.gridwidth = con.REMAINDER;
	con.anchor =con.SOUTHWEST;
        label = new JLabel(this.alarmPanel.translate("acknowledge"));
        cp.add(label, con);

	// Create the Severity4 checkbox
        con.insets = new Insets(0, 3, 0, 0);
	con.gridwidth = 1;
	con.anchor =con.NORTHWEST;
        cp.add(new ViewItem(this.alarmPanel, this, View.SEV_4_INDEX), con);

	// Create the Acknowledged checkbox
        con.insets = new Insets(0, 2, 0, 0);
	con.gridwidth = con.REMAINDER;
        cp.add(new ViewItem(this.alarmPanel, this, View.ACK_INDEX), con);

	// Create the Severity5 checkbox
        con.insets = new Insets(0, 3, 0, 0);
	con.gridwidth = 1;
        cp.add(new ViewItem(this.alarmPanel, this, View.SEV_5_INDEX), con);

	// Create the UnAcknowledged checkbox
        con.insets = new Insets(0, 2, 0, 0);
	con.gridwidth = con.REMAINDER;
        cp.add(new ViewItem(this.alarmPanel, this, View.UNACK_INDEX), con);

	// Create a Separator
        con.insets = new Insets(17, 5, 0, 5);
	con.gridwidth = con.REMAINDER;
	con.fill = con.BOTH;
        cp.add(new JSeparator(), con);

	// Create button panel
        JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 0));

	// create ok button
        JButton bOK = new JButton(this.alarmPanel.translate("ok"));

	// create apply button
        JButton bApply = new JButton(this.alarmPanel.translate("apply"));
        bApply.setMnemonic(this.alarmPanel.translate("apply.mnemonic").charAt(0));
        // Only OK gets an action command. Apply's event carries its translated label instead,
        // which sends it to the else branch below.
        bOK.setActionCommand("OK");

	// Action for the OK and Apply buttons
	class ViewOKListener implements ActionListener {
	    public void actionPerformed (ActionEvent ae) {

		// get current view settings
		View view = ViewListener.this.alarmPanel.getView();
		// Recompose the filters from the per-item fields. With only the first and third severities
		// checked, severity becomes "{DWN} {WRN} ".
		view.setSeverity(view.getSev1()+
				 view.getSev2()+
				 view.getSev3()+
				 view.getSev4()+
				 view.getSev5());
		view.setState(view.getOpen()+view.getClosed());
		view.setAcknowledge(view.getAck()+view.getUnack());

	      // The composed strings are already stored when this rejects them. The dialog stays open
	      // and the table is not reselected.
	      if (nothingSelected(view)) return;

	      ViewListener.this.alarmPanel.getAlarmTable().selectAlarms();
	      // OK closes the dialog. Apply keeps it open and marks the changes, so a later Cancel
	      // does not undo them.
	      if (ae.getActionCommand().compareTo("OK")==0)
		ViewListener.this.setVisible(false);
	      else 
		newView = true;
	    }
	}
	ViewOKListener viewOKListener = new ViewOKListener();

	// Add action
	bOK.addActionListener (viewOKListener);
	bApply.addActionListener (viewOKListener);

	// Add buttons to bPanel
	bPanel.add(bOK);
	bPanel.add(bApply);

	// Set default button for  keyboard manager
	getRootPane().setDefaultButton(bOK);

	// Create cancel button, add action listener
	JButton bCancel = new JButton(this.alarmPanel.translate("cancel"));

	// Listener for the Cancel button
	class ViewCancelListener implements ActionListener {
	    // add the listener
	    public void actionPerformed (ActionEvent ae) {
		// Turn off the dialog
		ViewListener.this.setVisible(false);

		// If the Apply button was not selected set the item states
		// to previous states before Cancel
		if (!newView)
		    for (int i = 0; i < CHECKBOX_CNT; ++i) 
			checkBox[i].setSelected(previousState[i]);
		// reset Apply indicator
		newView = false;
	    }
	}
	// Shared by the Cancel button and Escape. Without an Apply since opening, the checkboxes
	// revert to the snapshot, and setSelected fires their item listeners, so View's per-item
	// fields follow. The composed severity, state and acknowledge strings are left as they are.
	// After an Apply, every current state is kept, including changes made after it.
	ViewCancelListener viewCancelListener = new ViewCancelListener();
	bCancel.addActionListener (viewCancelListener);
	// listener for the ESC key
	bCancel.registerKeyboardAction(viewCancelListener, 
				       KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
							      0),
				       JComponent.WHEN_IN_FOCUSED_WINDOW);

	// Add the cancel button to bPanel
	bPanel.add(bCancel);

	// Add the button panel to cp
        con.insets = new Insets(12, 0, 12, 0);
	con.gridwidth = con.REMAINDER;
        cp.add(bPanel, con);

	// lay it out
        pack();

    }

    /**
     * Call only once the dialog will not be used again, since OK, Apply and nothingSelected all
     * read alarmPanel.
     */
    public void cleanUp() {
        alarmPanel = null;
    }

    // consolidate checkboxes from the view items
    public void setCheckBox(JCheckBox c, int i) {
	// Go add it to the core panel array
	checkBox[i] = c;
    }

    /*
     * If nothing selected, generate the error box
     */
    boolean nothingSelected (View view) {
	// A null group string does not count as empty. Only "" triggers the modal error box, and the
	// caller then returns without applying.
	Object[] options = { alarmPanel.translate("ok")};
	String s, st, a;
	if (((s = view.getSeverity()) != null && s.compareTo("") == 0) || 
	    ((st = view.getState()) != null && st.compareTo("") == 0) || 
	    ((a = view.getAcknowledge()) != null && a.compareTo("") == 0)) {
	  JOptionPane.showOptionDialog(this, alarmPanel.translate("selectOne"),
				       "Alert",
				       JOptionPane.DEFAULT_OPTION,
				       JOptionPane.ERROR_MESSAGE,
				       null,
				       options,
				       options[0]);
	  return true;
	}
	return false;
    }

	    
    /*
     * action listener from menu item
     */
    public void actionPerformed(ActionEvent ae) { 
	// An already visible dialog is only raised. The snapshot is taken only when the dialog opens
	// from hidden, so Cancel restores the state at that opening.
	if (isVisible()) {
	    show();
	    return;
	}
	// set up the state array for comparision
	for (int i = 0; i < CHECKBOX_CNT; ++i) 
	    previousState[i] = checkBox[i].isSelected();
	newView = false;
	setVisible(true);
    }
}
