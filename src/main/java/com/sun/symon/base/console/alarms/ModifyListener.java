package com.sun.symon.base.console.alarms;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmPageAsyncRequest;
import com.sun.symon.base.console.tools.editor.CtActionEmail;
import com.sun.symon.base.console.tools.editor.CtActionOther;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for modifying the pending action of the selected alarm
 *
 */
class ModifyListener extends JDialog implements ActionListener
{
    private AlarmPanel ap; 
    private AlarmData[] ad;
    private CtActionEmail email;
    private CtActionOther other;
    private JRadioButton radioEmail;
    private JRadioButton radioOther;
    private JRadioButton radioClear;
    private ButtonGroup radioGroup = new ButtonGroup();
    /**
     * Holds the command plus up to three parsed fields; it is refilled on each parse.
     */
    private String actionItem[] = new String[4];
    private boolean multiSelect = false;
    private SMAlarmPageAsyncRequest req;

    /*
     * public constructor
     * @param ap AlarmPanel main class
     */
    public ModifyListener(AlarmPanel ap, Frame parent) {
	super(parent);
	this.ap = ap;

	req = this.ap.getRequestHandle();

	setTitle(this.ap.translate("actionSelection"));
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	Container contentPane = getContentPane();
	contentPane.setLayout(gridbag);

	// Create the radio buttons.
	radioEmail = new JRadioButton(this.ap.translate("email"));
	radioOther = new JRadioButton(this.ap.translate("other"));
	radioClear = new JRadioButton(this.ap.translate("clear"));
	// Each mnemonic is the first character of its translation, so an empty translation throws
	// here.
	radioEmail.setMnemonic(this.ap.translate("email.mnemonic").charAt(0));
	radioOther.setMnemonic(this.ap.translate("other.mnemonic").charAt(0));
	radioClear.setMnemonic(this.ap.translate("clear.mnemonic").charAt(0));
        radioGroup.add(radioEmail);
	radioGroup.add(radioOther);
	radioGroup.add(radioClear);

	// Add email radio button
	c.anchor = GridBagConstraints.NORTHWEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.fill = GridBagConstraints.NONE;
	c.insets = new Insets(12,12,0,0);
	contentPane.add(radioEmail, c);

        // get the email action panel
	email = new CtActionEmail();
	email.setBorder(LineBorder.createGrayLineBorder());

	// change listener class
    class ActionTypeListener implements ChangeListener {
	    private JPanel radioPanel;
	    public ActionTypeListener(JPanel radioPanel) {
		this.radioPanel = radioPanel;
	    }

        public void stateChanged(ChangeEvent e) {
	    multiSelect = true;
	    Component[] comps = radioPanel.getComponents();
	    // To protect against Clear beeing null comps
	    if (comps.length == 0) {
	        return;
	    }
	    boolean state = ((JRadioButton)(e.getSource())).isSelected();
	    for (int i=0; i < comps.length; i++) {
	        comps[i].setEnabled(state);
		// When a scroll pane is among the children, the email message area is switched on or off
		// along with it.
		if (comps[i] instanceof JScrollPane) {
		    email.getMessageArea().setEnabled(state);
		}
	    }
	}
    }

	radioEmail.addChangeListener(new ActionTypeListener(email));
	c.insets = new Insets(3,30,0,12);
	c.fill = GridBagConstraints.BOTH;
	c.weightx = 1.0;
	c.weighty = 1.0;
	contentPane.add(email, c);

	// Add other radio button
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0;
	c.weighty = 0;
	c.insets = new Insets(12,12,0,0);
	contentPane.add(radioOther, c);

        // get the other action panel
	other = new CtActionOther(this.ap.getRawRequestHandle(),
				  this.ap.getAgentHost(),
				  Integer.parseInt(this.ap.getAgentPort()));
	other.setBorder(LineBorder.createGrayLineBorder());
	radioOther.addChangeListener(new ActionTypeListener(other));
	c.insets = new Insets(3,30,0,12);
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.weighty = 0;
	contentPane.add(other, c);

        radioClear.addChangeListener(new ActionTypeListener(new JPanel()));
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0;
	c.weighty = 0;
	c.insets = new Insets(12,12,0,0);
	contentPane.add(radioClear, c);

	// defining the layout of button box
	Container pane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
	JButton b = new JButton(this.ap.translate("ok"));
	b.setActionCommand("OK");
	b.addActionListener(new ActionListener () {
		public void actionPerformed(ActionEvent e) {
		    // put the action request
		    Object item = null;
		    String result = null;
		    if (radioEmail.isSelected()) {
			// restore args to email action
			result = email.getData();
                    } else if (radioOther.isSelected()) {
			// restore args to other action
			result = other.getData();
		    } else {
			// Clear is sent as an empty action string.
			result = "";
		    }
		    // A null from getData is taken as rejected input. Nothing is sent and the dialog stays
		    // open.
		    if (result == null) {
			return;
		    }
		    try {
			// send async action
		    ((SMAlarmObjectRequest)req).updateAlarmAction(ad[0].getId(), result);
		    } catch (SMAPIException ex) {
			UcDialog.showSMAPIexception(ap.translate("modifyActionException"), ex);
			return;
		    }
		    // The local alarm data is kept in step with the action just sent.
		    ad[0].setAction(result);
		    setVisible(false);
		}
		});
	pane.add(b);
	JButton cancelButton = new JButton(this.ap.translate("cancel"));
	ActionListener al = new ActionListener () {
		public void actionPerformed(ActionEvent e) {
		    setVisible(false);
		}
	    };
	cancelButton.addActionListener(al);
	cancelButton.registerKeyboardAction(al, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	pane.add(cancelButton);
	JButton helpButton = new JButton(this.ap.translate("help"));
	helpButton.setMnemonic(this.ap.translate("help.mnemonic").charAt(0));
	helpButton.addActionListener(new ActionListener() {
	    public void actionPerformed (ActionEvent e) {
	    }
	});
        pane.add(helpButton);
	c.insets = new Insets(17,0,11,5);
	c.anchor = GridBagConstraints.NORTHEAST;
	c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0;
        c.weighty = 0;
	contentPane.add(pane,c);

	// make <cr> act like clickin ok
	getRootPane().setDefaultButton(b);
	pack();
    }

    public void cleanUp() {
	ap = null;
    }
    
    /**
     * While the dialog is already showing, this only brings it forward and skips the checks and
     * the reparse.
     */
    public void actionPerformed(ActionEvent e) {
	// see if this is called from within the show method
	// and return if true
	if (isVisible()) {
	    show();
	    return;
	}
	// get the alarm table data; OK acts on the alarm read here
	ad = ap.getAlarmTable().getAlarmData();
	// only allow one pending alarm to be modified
	if (ad.length != 1) {
	    UcDialog.showOk(ap.translate("mustHavePendingAction"));
	    return;
	}
	// must have pending action to modify
	if (ad[0].getActionStatusIndex() != 1) {
	    UcDialog.showOk(ap.translate("mustHavePendingAction"));
	    return;
	}
	// Update host list in case anything new
	other.updateActions();
	// parse the action string
	String action = ad[0].getAction();
	// A non-empty action is parsed into the panels. An empty action selects Clear. A null action
	// defaults to Email.
	if ((action != null) && (action.compareTo("") != 0)) {
            parseActionString(action);
        } else if ((action != null) && (action.compareTo("") == 0)) {
	    radioClear.setSelected(true);
	    radioEmail.setSelected(false);
	    radioOther.setSelected(false);
	} else {
	    radioEmail.setSelected(true);
	}
	// show modal dialog box
	setVisible(true);
    }

    /**
     * Splits on ':'. The first token names the command. StringTokenizer skips empty tokens, so an
     * action made only of colons throws NoSuchElementException here.
     */
    void parseActionString(String action) {
	StringTokenizer strtok = new StringTokenizer(action, ":");
	actionItem = new String[4];
	actionItem[0] = strtok.nextToken();
	if (actionItem[0].compareTo("email.sh") == 0) {
	// job type data is desired
	// get From
	    if (strtok.hasMoreTokens()) {
		actionItem[1] = strtok.nextToken();
	    }
	// get To
	    if (strtok.hasMoreTokens()) {
		actionItem[2] = strtok.nextToken();
	    }
	// get subject plus command ie. build a string with out the
	// :'s in it.
	    while (strtok.hasMoreTokens()) {
		// Rejoins every token after From into one To field. "email.sh:f:t:s" gives {"email.sh",
		// "f", "t:s"}.
		actionItem[2] = actionItem[2].concat(":");
		actionItem[2] = actionItem[2].concat(strtok.nextToken());
	    }
	// set the items in the correct fields
	    radioEmail.setSelected(true);
	    email.setData(actionItem);
	} else {
            // anything else is "other"
	    if (strtok.hasMoreTokens()) {
		// there are command args so get the whole command string
		// off the action string
		int cmdIdx = action.indexOf(":");
		actionItem[1] = action.substring(cmdIdx+1);
	    }
	// set the items in the correct fields
	    radioOther.setSelected(true);
	    other.setData(actionItem);
	}
    }
}
