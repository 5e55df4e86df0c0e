package com.sun.symon.base.console.alarms;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * ShowListener class
 * creates listener for Show... box
 */

class ShowListener extends JDialog implements ActionListener {
	
    private AlarmPanel alarmPanel;
    private JTabbedPane tabbedPane;
    /**
     * Copy of the Show taken when the dialog opens. Cancel restores it unless newShow is set.
     */
    private Show previousShow;
    private JButton button;
    /**
     * Set by Apply and Show All. Once it is set, Cancel only hides the dialog and keeps the
     * current Show, then clears the flag.
     */
    private boolean newShow = false;

    public ShowListener(AlarmPanel aPanel, Frame f) {

	super(f);

	alarmPanel = aPanel;
	setTitle(alarmPanel.translate("showSpecificAlarms"));
	GridBagLayout g = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	Container contentPane = getContentPane();
	contentPane.setLayout(g);

	tabbedPane = new JTabbedPane();
	tabbedPane.addTab(alarmPanel.translate("severity"), new ShowSeverity(alarmPanel));
	tabbedPane.addTab(alarmPanel.translate("state"), new ShowState(alarmPanel));
	tabbedPane.addTab(alarmPanel.translate("acknowledge"), new ShowAck(alarmPanel));
	tabbedPane.setSelectedIndex(0);
	c.insets = new Insets(20, 35, 0, 35);
	c.fill = GridBagConstraints.BOTH;
	c.gridwidth = GridBagConstraints.REMAINDER;	
	contentPane.add(tabbedPane, c);

	c.insets = new Insets(20, 5, 0, 5);
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.fill = GridBagConstraints.BOTH;
	contentPane.add(new JSeparator(), c);

	/**
	 * initializes OK, Apply, Show All, and Cancel buttons
	 */
	JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
	JButton okButton = new JButton(alarmPanel.translate("ok"));
	JButton applyButton = new JButton(alarmPanel.translate("apply"));
	okButton.setActionCommand("OK");

	/**
	 * listens for actions near OK and Apply buttons
	 * post: show AlarmSet state
	 */
	class ShowOKListener implements ActionListener {

	    public void actionPerformed(ActionEvent e) {
		Show show = alarmPanel.getShow();

		// Combined strings are rebuilt from the checkbox tokens. For example, checking only the
		// first and third severities gives "{DWN} {WRN} ".
		show.setSeverity(
		new StringBuffer(show.getSev1()).append(show.getSev2()).
			 append(show.getSev3()).append(show.getSev4()).
			 append(show.getSev5()).toString());

		show.setState(new StringBuffer(show.getOpen()).append(show.getClosed()).toString());

		show.setAcknowledge(new StringBuffer(show.getAck()).append(show.getUnack()).toString());

		// The combined strings stay stored in the Show even when this returns early.
		if (nothingSelected(show)) return;

		AlarmTable alarmTable = alarmPanel.getAlarmTable();
		alarmTable.setNewAlarmSet(true);
		((JTable)alarmTable).clearSelection();

		// get alarms as specified
		if (alarmPanel.getDomainUrl() != null)
		    alarmTable.getDomainAlarms(false);
		else    
		    alarmTable.getHostAlarms(false);

		// close box if OK, do not close if apply
		if (e.getActionCommand().compareTo("OK") == 0) 
		    setVisible(false);
		else newShow = true;
	    }
	}

	ShowOKListener showOKListener = new ShowOKListener();
	okButton.addActionListener(showOKListener);
	applyButton.addActionListener(showOKListener);

	panel.add(okButton);
	panel.add(applyButton);

	/**
	 * initializes Show All button
	 */
	JButton showAllButton = new JButton(alarmPanel.translate("showAll"));

	/**
	 * listens for action near Show button
	 * post: default show state is reset, alarms are updated and shown
	 */
	class ShowAllListener implements ActionListener {

	    public void actionPerformed(ActionEvent e) {
		Show show = alarmPanel.getShow();
		show.showAll();

		AlarmTable alarmTable = alarmPanel.getAlarmTable();
		alarmTable.setNewAlarmSet(true);
		((JTable)alarmTable).clearSelection();

		// get alarms as specified
		if (alarmPanel.getDomainUrl() != null)
		    alarmTable.getDomainAlarms(false);
		else    
		    alarmTable.getHostAlarms(false);

		// show checkbox selections are reset
		resetTabbedPane(true);
		// Set so that a later Cancel does not undo Show All.
		newShow = true;
	    }
	}

	showAllButton.addActionListener(new ShowAllListener());
	panel.add(showAllButton);

	/**
	 * creates Cancel button
	 */
	JButton cancelButton = new JButton(alarmPanel.translate("cancel"));

	/**
	 * listens to actions near the Cancel button
	 * post: show is closed and/or alarm tables are not updated to reflect
	 *       changes made in this window
	 */
	class ShowCancelListener implements ActionListener {

	    public void actionPerformed(ActionEvent e) {
		setVisible(false);
		if (newShow == false) {
		    // A fresh clone each time, so the saved copy is never shared with the live Show and
		    // stays intact for the next Cancel.
		    alarmPanel.setShow((Show)previousShow.clone());
		    // Rebuilt so the checkboxes reflect the restored values.
		    resetTabbedPane(false);
		}
		newShow = false;
	    }
	}
	cancelButton.addActionListener(new ShowCancelListener());
	panel.add(cancelButton);

	c.insets = new Insets(10, 0, 15, 0);
	c.gridwidth = GridBagConstraints.REMAINDER;
	contentPane.add(panel, c);
	
	pack();
    }

    /**
     * show Show... box
     */
    public void actionPerformed(ActionEvent e) {
	// When the dialog is already open, this brings it forward without taking a new snapshot, so
	// Cancel still restores the state from when it was opened.
	if (isVisible()) show();
	else {
	    previousShow = (Show)alarmPanel.getShow().clone();
	    newShow = false;
	    resetTabbedPane(false);
	    setVisible(true);
	}
    }

    /**
     * checks to see if the user has unselected all the checkboxs
     * in the ShowTabbedPane
     */
    boolean nothingSelected(Show show) { 

	// Returns true after an alert when any tab has all its boxes cleared, i.e. a combined string
	// is "". A null string counts as selected.
	Object[] options = {alarmPanel.translate("ok")};  

	String severity = show.getSeverity();
	String state = show.getState();
	String acknowledge = show.getAcknowledge();
	if ((severity != null && severity.compareTo("") == 0) ||
	    (state != null && state.compareTo("") == 0) || 
	    (acknowledge != null && acknowledge.compareTo("") == 0)){

	    JOptionPane.showOptionDialog(this,
		       alarmPanel.translate("selectOne"),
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

    /**
     * reset tabbedPane and keep selection if set
     */
    void resetTabbedPane(boolean keep) {

	// Read before removeAll, which clears the selection.
	int selectedTab = tabbedPane.getSelectedIndex();
	// Panels read the Show only when built, so they are replaced rather than updated.
	tabbedPane.removeAll();

	tabbedPane.addTab(alarmPanel.translate("severity"), new ShowSeverity(alarmPanel));
	tabbedPane.addTab(alarmPanel.translate("state"), new ShowState(alarmPanel));
	tabbedPane.addTab(alarmPanel.translate("acknowledge"), new ShowAck(alarmPanel));
	// Without keep, the first tab added stays selected.
	if (keep) tabbedPane.setSelectedIndex(selectedTab);
    }
}
