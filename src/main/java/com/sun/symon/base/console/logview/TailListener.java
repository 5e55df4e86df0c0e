/*
 * Builds the Monitor Filter dialog that turns live tailing of the current log file on or off, with
 * an optional text filter and an option to clear the tail area. The checkboxes and pattern field
 * can be edited freely, but only OK or Apply, handled by the inner TailOKListener, copies them
 * into the enable, clear and pattern fields. That same step opens or closes an SMLogViewerRequest,
 * and its responses are written into the log panel's tail area. Cancel or Escape hides the dialog
 * and restores the widgets from the last applied values.
 */
package com.sun.symon.base.console.logview;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.log.SMLogViewerRequest;
import com.sun.symon.base.client.log.SMLogViewerResponse;
import com.sun.symon.base.utility.UcDialog;

import java.awt.Color;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The Monitor Filter dialog for tailing a log file. Instantiating
 * this class builds the dialog box.  To display it call setVisible(bool)
 * after instantiating the class.
 *
 */
class TailListener extends JDialog implements ActionListener {

    private LogPanel logPanel;
    private JCheckBox enableTail, clearArea;
    private JTextField patternText;
    /**
     * Turns true at the first OK or Apply; until then the pattern field is filled from the log
     * panel's filter rather than from pattern.
     */
    private boolean changed = false;
    private boolean enable = false;
    private boolean clear = false;
    /**
     * The last applied, trimmed filter text, compared with the field on each OK or Apply to decide
     * whether a new request is needed.
     */
    private String pattern = "";
    private TailOKListener tailOKListener;
    private JLabel status;

    /**
     * Returns the SMAPI request object for making tail log view file requests
     */
    public SMLogViewerRequest getLogRequest() {
	// This is null until monitoring is first applied, and null again after monitoring is turned
	// off or a request fails to start.
	return tailOKListener.getLogRequest();
    }

    public TailListener(LogPanel logPane, Frame frame) {
	super(frame);

	logPanel = logPane;

	this.setTitle(logPanel.translate("monitorFilterOptions"));

        // constraints is for use with all components that need GridBagLayout

	GridBagLayout lo = new GridBagLayout();
	GridBagConstraints con = new GridBagConstraints();

	Container pane = this.getContentPane();
	pane.setLayout(lo);

	// build and add the enable monitoring checkbox

	enableTail = new JCheckBox(logPanel.translate("enableMonitoring"));
	enableTail.setSelected(enable);
	enableTail.setMnemonic(logPanel.translate("enableMonitoring.mnemonic").charAt(0));
	con.insets = new Insets(17,17,0,17);
	con.anchor = GridBagConstraints.NORTHWEST;
	con.gridwidth = GridBagConstraints.REMAINDER;
	pane.add(enableTail, con);

	// build and add the clear buffer checkbox

	clearArea = new JCheckBox(logPanel.translate("clearMessages"));
	clearArea.setSelected(clear);
	clearArea.setMnemonic(logPanel.translate("clearMessages.mnemonic").charAt(0));
	con.insets = new Insets(10,17,0,17);
	pane.add(clearArea, con);

	// setup search text input field

	JLabel searchText = new JLabel(logPanel.translate("textToMatch"));
	searchText.setForeground(Color.black);
	con.insets = new Insets(21,17,0,0);
	con.gridwidth = 1;
	con.anchor = GridBagConstraints.NORTHEAST;
	pane.add(searchText,con);

	patternText = new JTextField(15);
	patternText.setMargin(new Insets(1,2,1,0));
	searchText.setDisplayedMnemonic(logPanel.translate("textToMatch.mnemonic").charAt(0));
	searchText.setLabelFor(patternText);

	// At construction changed is still false, so the field starts with the log panel's current
	// filter pattern.
	if(changed) {
	    patternText.setText(pattern);
	} else {
	    patternText.setText(logPanel.getFilter().getPattern());
	}

	con.fill = GridBagConstraints.HORIZONTAL;
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.insets = new Insets(17,6,0,17);
	con.anchor = GridBagConstraints.CENTER;
	pane.add(patternText, con);

	con.insets = new Insets(17,5,0,5);

        // create separator line

	con.anchor = GridBagConstraints.NORTHWEST;
	con.gridwidth = GridBagConstraints.REMAINDER;
	con.fill = GridBagConstraints.HORIZONTAL;
	pane.add(new JSeparator(), con);	

	// build & add the 'ok' and 'apply' buttons

	JPanel buttPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));

	JButton okButton = new JButton(logPanel.translate("ok"));
	JButton applyButton = new JButton(logPanel.translate("apply"));

	applyButton.setMnemonic(logPanel.translate("apply.mnemonic").charAt(0));
	tailOKListener = new TailOKListener();
	okButton.addActionListener(tailOKListener);
	applyButton.addActionListener(tailOKListener);
	buttPanel.add(okButton);
	buttPanel.add(applyButton);
	// Only OK carries this command; Apply's command falls back to its label text, so Apply leaves
	// the dialog open.
	okButton.setActionCommand("OK");

	// create cancel button

	JButton cancelButt = new JButton(logPanel.translate("cancel"));
	class TailCancelListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
		setVisible(false);
		initTailListener();     // reset dialog box
	    }
	}
 
	cancelButt.addActionListener(new TailCancelListener());

	// Escape anywhere in the focused dialog acts like Cancel.
	cancelButt.registerKeyboardAction(
	      new TailCancelListener(),
	      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
	      JComponent.WHEN_IN_FOCUSED_WINDOW);

	buttPanel.add(cancelButt);

	con.insets = new Insets(10,0,10,12);
	con.gridwidth = GridBagConstraints.REMAINDER;
	pane.add(buttPanel, con);	
        getRootPane().setDefaultButton(okButton);
	pack();
    }

    /**
     * Show the Monitor Filters dialog.
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {

	// A dialog that is already visible is brought to the front by show(); otherwise it is
	// displayed.
	if(this.isVisible()) this.show();
	else this.setVisible(true);
    }

    /**
     * Restores the widgets to the last applied state, discarding unapplied edits.
     */
    void initTailListener() {
	enableTail.setSelected(enable);
	clearArea.setSelected(clear);

	if(changed) {
	    patternText.setText(pattern);
	} else {
	    patternText.setText(logPanel.getFilter().getPattern());
	}
    }

    /**
     * The action listener for the OK and Apply buttons in the Tail Log
     * View Dialog Box
     */
    class TailOKListener implements ActionListener, SMLogViewerResponse {
	private SMLogViewerRequest tailReq = null;
	private boolean newPattern;

	private Object oneOption[] = {
	    logPanel.translate("ok")
	};

	private SMLogViewerRequest getLogRequest() {
	    return tailReq;
	}

	/**
	 * Callback for the tailing request: a non-zero return code is reported and the response is
	 * dropped, and XML reaches the tail area only while a request is held.
	 */
	public void logSearchResponse(SMRequestStatus rtnCode, StringBuffer xml, Object asynchID) {

	    if (rtnCode.getReturnCode() != 0) {
		UcDialog.showSMAPIerror(logPanel.translate("logSearchError"), rtnCode); 
		return;
	    }

	    if ((tailReq != null) && (xml != null)) {
		logPanel.setTailArea(xml.toString());
	    }
	}

	public void actionPerformed(ActionEvent e) {
	    Component sourceCompoent = (Component)e.getSource();
	    
	    // From now on, initTailListener restores the applied pattern instead of the filter's
	    // pattern.
	    changed = true;

	    if(clearArea.isSelected()) {
		clear = true;
		logPanel.setTailArea("");
	    }
	    else clear = false;

	    // Example: a previous pattern "error" and field text " error " trim to the same value, so
	    // newPattern is false and a running request is left alone.
	    String sub = patternText.getText().trim();
	    newPattern = !(sub.equals(pattern));
	    pattern = sub;


	    // A new request starts when monitoring is ticked and there is no request yet or a new file
	    // is loaded. It also starts when the pattern changed while monitoring is ticked.
	    if((enableTail.isSelected()) && ((tailReq == null) || (logPanel.getNewFile())
	       || (newPattern))) {

		// Monitoring is ticked and there is no request, a new file, or a new pattern; if it is
		// ticked and none of these hold, the running request continues untouched. Clearing the
		// new-file flag keeps the next Apply from restarting the request again.
		enable = true;
		logPanel.setNewFile(false);
		
		try {
		    // Any existing request is closed before the new one opens, so at most one tailing
		    // connection is held.
		    if(tailReq != null) {
			tailReq.closeConnection();
		    }
		    tailReq = new SMLogViewerRequest(logPanel.getRawHandle(), logPanel.getAgentHost(), logPanel.getAgentPort());
		    tailReq.logSearch(logPanel.getCurrentType(), logPanel.getCurrentPath(), pattern, this, new Object());
		} catch(SMAPIException s) {
		    // On failure the request is closed and dropped, and the method returns before hiding
		    // the dialog, even for OK; enable stays true.
		    UcDialog.showSMAPIexception(logPanel.translate("monitorReqFailed"), s);
		    if(tailReq != null) {
			try {
			    tailReq.closeConnection();
			} catch(SMAPIException c) {}
		    }
		    tailReq = null;
		    return;
		}
	    }
	    else if(!(enableTail.isSelected())) {
		// Unticking stops monitoring; close errors are ignored and the request is discarded either
		// way.
		enable = false;
		if(tailReq != null) {
		    try {
			tailReq.closeConnection();
		    } catch(SMAPIException s) {}
		}
		tailReq = null;
	    }
	    // OK hides the dialog, while Apply leaves it open.
	    if(e.getActionCommand().compareTo("OK") == 0) {
		setVisible(false);
	    }
	}
    }
}
