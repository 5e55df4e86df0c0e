/*
 * Shows a dialog that asks the management server to test a selected system board, then polls that
 * test's status until it ends or times out. The constructor builds the widgets through
 * initComponents. Callers fill in the board name, and scStatus can disable the start button when a
 * controller-down message is reported. Pressing start writes "testBoard" to the first action's
 * URL, swaps the buttons for a single close button, and starts a Swing timer that reads the status
 * URL every three seconds and shows a localized progress, failure or completion message. The
 * cancel, close and window-closing paths stop that shared timer before disposing the dialog.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.awt.Frame;

/**
 * UI to test system boards
 */
public class CaPlatformTest extends javax.swing.JDialog {

    private javax.swing.JPanel centerPanel;
    private javax.swing.JLabel selectLabel;
    private javax.swing.JLabel selectLabelValue;
    private javax.swing.JLabel statusLabel;

    // test option radio buttons
    private javax.swing.JPanel testOptionPanel;
    private javax.swing.JRadioButton defaultButton;
    private javax.swing.JRadioButton initButton;
    private javax.swing.JRadioButton quickButton;
    private javax.swing.JRadioButton minimumButton;
    private javax.swing.JPanel messagePanel;
    private javax.swing.JPanel testPanel;

    // message, which includes icon, title, and text
    private javax.swing.JLabel iconLabel;
    private javax.swing.JLabel msgTitle;
    private javax.swing.JTextArea msgText;
	private javax.swing.JTextArea msgText2;

    // bottom buttons
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel southPanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton helpButton;

	private javax.swing.JButton closeButton;
    private javax.swing.JLabel cpuName;

    private String testOption = "default";

	/**
	 * Status URL polled by the timer; it is set in OKButtonActionPerformed before polling starts,
	 * with its "cmdStatusNode" segment rewritten.
	 */
	private String cmdStatusUrl = null;
	private CaActionContext context = null;
	/**
	 * Shared by the polling listener, which stops itself, and by the cancel, close and window
	 * handlers; it stays null until a test is started with a status URL.
	 */
	private javax.swing.Timer timer = null;
	/**
	 * Maximum number of polls; with the three-second period, the timeout is reached on the 41st
	 * tick, about 123 seconds after start.
	 */
	private static int LOOP_COUNT = 40;
	
    /**
      * Creates new form CaPlatformTest
      */
    public CaPlatformTest(java.awt.Frame parent, boolean modal, CaActionContext context) {
        // The context must be set before initComponents, since the button handlers read it later,
        // and pack sizes the dialog to the laid-out components.
        super(parent, modal);
		
		this.context = context;
        initComponents();
        pack();
    }
	
    /**
     * OK button pressed.<P>
     * Starts the board test.
     *
     * @param evt ActionEvent
     */
    public void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {
	
		// get selected action
		CaActionInfo[] actionInfo = context.getActionInfo();
	
		// Clears any earlier status line, such as a security message, and switches the message
		// area to the in-progress text before the request is sent.
		setStatus("");
		setMessageText(CaAdmin.getI18nString("testProgress"));
		setMessageTitle(CaAdmin.getI18nString("testStatus"));
        
        try {		
            // set value for the test action
            String[] url = new String[1];
            // Only the first action in the context is used; an empty array throws here and is
            // reported through the generic error dialog below.
            url[0] = actionInfo[0].getActionUrl();
            StObject[][] values = new StObject[1][1];
			values[0][0] = new StString("testBoard");
			// One URL with a one-cell value row; the command word "testBoard" is what triggers the
			// test on the server side.
			context.getRequestHandle().setURLValue(url, values);
					
			// change button panel to "close"
			buttonPanel.removeAll();
			// Runs only if setURLValue did not throw, so a failed request leaves the start and
			// cancel buttons in place; revalidate and repaint are needed because the panel's
			// children changed after layout.
			buttonPanel.add(closeButton);
			buttonPanel.revalidate();
			buttonPanel.repaint();
			
			// The status node of the test command is queried as "CmdStatusNode".
			cmdStatusUrl = actionInfo[0].getActionStatusUrl();
			// Only the first occurrence is rewritten. A null status URL skips both the rewrite and
			// the polling.
			if (cmdStatusUrl != null && cmdStatusUrl.indexOf("cmdStatusNode") != -1){
				// The skip length comes from the lower-case literal, 13 characters, which matches
				// the matched word, so only the first letter changes: "a/cmdStatusNode/b" becomes
				// "a/CmdStatusNode/b".
				cmdStatusUrl = cmdStatusUrl.substring(0, (cmdStatusUrl.indexOf("cmdStatusNode"))) + "CmdStatusNode" +		
					cmdStatusUrl.substring((cmdStatusUrl.indexOf("cmdStatusNode")+("cmdstatusnode").length()), 
						cmdStatusUrl.length());
			}
						
			if (cmdStatusUrl != null)
				displayCommandStatus();
					
        } catch (SMAPIException e) {
            int reason = e.getReasonCode();
            // reason code 1 is a security failure
            if (reason == 1) {
                setStatus(CaAdmin.getI18nString("securityException"));
            } else {
                // A temporary Frame serves as the owner of the error dialog and is disposed after
                // show returns.
                Frame owner = new Frame();
                CaErrorDialog error = new CaErrorDialog(owner, true, null, e.getMessage());
                error.show();
                owner.dispose();
            }
        } catch (Exception e) {
            Frame owner = new Frame();
            CaErrorDialog error = new CaErrorDialog(owner, true, null, e.getMessage());
            error.show();
            owner.dispose();
        }
		
    }

    /**
     * Cancel button pressed.<P 
     *
     * @param evt ActionEvent
     */	
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The timer is stopped before disposal so that no further status polls run against a
		// closed dialog.
		if (timer != null) timer.stop();
        doClose();
    }
	
    /**
     * Close button pressed.<P 
     *
     * @param evt ActionEvent
     */	
	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (timer != null) timer.stop();
        doClose();
    }
	
    /**
     * Close window
     *
     * @param evt WindowEvent
     */
    final void closeDialog(java.awt.event.WindowEvent evt) {
		if (timer != null) timer.stop();
        doClose();
    }
	
	/**
	 * Polls cmdStatusUrl on a Swing timer, whose listener runs on the event dispatch thread, so
	 * the label updates below need no extra hand-off.
	 */
	private void displayCommandStatus() {
	
		// The 3000 ms delay is also the initial delay, so the first poll happens three seconds
		// after start.
		timer = new javax.swing.Timer(3000, new java.awt.event.ActionListener(){
			// Reused on every tick: it is cleared, loaded with the one status URL, and then
			// replaced by the reply from getURLValue.
			java.util.Vector urlList = new java.util.Vector();
            // Counts completed ticks. It drives both the timeout and the rule that an unknown
            // status after the first tick counts as completion.
            int count = 0;
			
			public void actionPerformed(java.awt.event.ActionEvent e) {

				try {
					urlList.removeAllElements();
					String url = cmdStatusUrl;
					urlList.addElement(url);
					// The reply is expected to be a Vector whose first element is itself a Vector
					// (a row) holding the status value first.
					urlList = context.getRequestHandle().getURLValue(urlList);

					// A null reply, or one that does not have exactly one row, changes nothing,
					// but the tick still counts toward the timeout.
					if ( (urlList != null) && (urlList.size() == 1) ) {
						java.util.Vector breakRow = null;
						java.util.Vector row = (java.util.Vector)urlList.elementAt(0);
						String status = row.elementAt(0).toString();
						
						// Matching is case-insensitive and checked in this order, so a status
						// containing both "progress" and "fail" is shown as still in progress.
						if (status.toLowerCase().indexOf("progress") != -1) { // in progress
							setMessageText(CaAdmin.getI18nString("testProgress"));
						} else if (status.toLowerCase().indexOf("fail") != -1) { // failed
							setMessageText(CaAdmin.getI18nString("testFailed"));
							timer.stop();
						} else if (status.toLowerCase().indexOf("error") != -1) { // error
							setMessageText(CaAdmin.getI18nString("testFailed"));
							timer.stop();
						} else if (status.toLowerCase().indexOf("success") != -1) { // success
							setMessageText(CaAdmin.getI18nString("testCompleted"));
							timer.stop();
						} else if (count > 0) {// we got a msg before once, but no progress msg now
							setMessageText(CaAdmin.getI18nString("testCompleted"));
							timer.stop();
						}
						repaint();
					}
                    // Post-increment compares the old value, so polling stops when the 41st tick
                    // sees count equal to 40, blanking the message instead of showing a result.
                    if (count++ == LOOP_COUNT) {  // time out
                        setMessageText("");
                        timer.stop();
                    }
				} catch (Exception e1) {
					// Any failure while querying or reading the reply stops polling and reports
					// the test as failed.
					timer.stop();
					setMessageText(CaAdmin.getI18nString("testFailed"));
					e1.printStackTrace();
				}
			
			}
		});
		
		timer.start();
	}
	
    /**
     * Disposes the dialog only; the callers are responsible for stopping the timer first.
     */
    private void doClose() {
        dispose();
    }
	
    /**
     * Help button pressed.<P 
     *
     * @param evt ActionEvent
     */
	private void helpButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Closes the dialog without stopping the timer.
		doClose();
    }

    /**
      * Sets up Swing GUI components.
      */
    public void initComponents() {
	
        // Content pane uses BorderLayout: board selection and messages in the center, buttons and
        // status line in the south.
        getContentPane().setLayout(new java.awt.BorderLayout());

        setTitle(CaAdmin.getI18nString("testBoard"));
        // Routes the window close box through closeDialog so the timer is stopped there too.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        // center panel
        // selected board
        centerPanel = new javax.swing.JPanel();
        centerPanel.setLayout(new java.awt.GridBagLayout());
        centerPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));

        selectLabel = new javax.swing.JLabel();
        selectLabel.setText(CaAdmin.getI18nString("selectedBoard"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();

        centerPanel.add(selectLabel, gridBagConstraints1);

        selectLabelValue = new javax.swing.JLabel();
        selectLabelValue.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // REMAINDER ends the row after the board-name value, so the message panel added later
        // starts on a new row.
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        centerPanel.add(selectLabelValue, gridBagConstraints1);

        // add message panel
        // message, icon, and title
        messagePanel = new javax.swing.JPanel();
        messagePanel.setLayout(new java.awt.GridBagLayout());
        messagePanel.setBorder(new javax.swing.border.EtchedBorder());

        iconLabel = new javax.swing.JLabel();
        iconLabel.setIcon(javax.swing.UIManager.getIcon("OptionPane.warningIcon"));
        iconLabel.setVerticalAlignment(1);
		
        cpuName = new javax.swing.JLabel();

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The icon spans all remaining rows at the left, so the title and text stack beside it.
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weighty = 1.0;
        messagePanel.add(iconLabel, gridBagConstraints1);

        msgTitle = new javax.swing.JLabel();
        msgTitle.setText(CaAdmin.getI18nString("platformStartMsgTitle"));
        msgTitle.setForeground(java.awt.Color.black);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 0, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        messagePanel.add(msgTitle, gridBagConstraints1);

        msgText = new javax.swing.JTextArea();
        msgText.setOpaque(false);
        msgText.setEditable(false);
        msgText.setText(CaAdmin.getI18nString("platformStartTestMsg"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        messagePanel.add(msgText, gridBagConstraints1);

        // The message panel takes the remaining width and height of the center panel, so it grows
        // when the dialog is resized.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 0, 0);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        centerPanel.add(messagePanel, gridBagConstraints1);

        getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);

        // button panel
        southPanel = new javax.swing.JPanel();
        southPanel.setLayout(new java.awt.BorderLayout());
        southPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));

        buttonPanel = new javax.swing.JPanel();
        // Right-aligned buttons with 5-pixel gaps; at first only start and cancel are added, and
        // close replaces them once a test starts.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();
        okButton.setText(CaAdmin.getI18nString("startTest"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);
        cancelButton.setText(CaAdmin.getI18nString("cancelLabel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);
        // The close button is created and wired here but only added to the panel by
        // OKButtonActionPerformed.
        closeButton.setText(CaAdmin.getI18nString("closeLabel"));
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        helpButton.setText(CaAdmin.getI18nString("helpLabel"));
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });

        southPanel.add(buttonPanel, java.awt.BorderLayout.CENTER);
        statusLabel = new javax.swing.JLabel();
        // Status line under the buttons, used for security and controller-down messages.
        southPanel.add(statusLabel, java.awt.BorderLayout.SOUTH);
        getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);
    }

	/**
	 * Each message is matched with Vector.contains, meaning an exact, case-sensitive equals
	 * against the list's elements; any hit shows the controller-down status and disables start.
	 */
	public final void scStatus(java.util.Vector urlList) {
        java.util.Vector messages = new java.util.Vector();
        messages.addElement("Operation Failed : System Controller is down.");
        messages.addElement("Operation Failed : System Controller Agent is not responding.");
        messages.addElement("Operation Failed : Agent Not Responding");
        
        for (int i = 0; i < messages.size(); i++) {
            if (urlList.contains(messages.elementAt(i))) {
                setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
                okButton.setEnabled(false);
            }
        }
    }
	
	/**
	 * Writes the same label as setSelectedBoard.
	 */
	public final void setCPUBoardName(String CPUBoardName) {
		selectLabelValue.setText(CPUBoardName);
	}
	
	public void setMessageText(String text) {
        msgText.setText(text);
    }
	
	public void setMessageTitle(String text) {
        msgTitle.setText(text);
    }

	public void setSelectedBoard(String text) {
        selectLabelValue.setText(text);
    }
	
	public void setStatus(String text) {
        statusLabel.setText(text);
    }
	
	/**
	 * Keeps the action command of the radio button that fired, but only when that button ends up
	 * selected.
	 */
	private void testOptionSelected(java.awt.event.ActionEvent evt) {
        if (((javax.swing.JRadioButton)evt.getSource()).isSelected())
            testOption = ((javax.swing.JRadioButton)evt.getSource()).getActionCommand();
    }

}
