/*
 * Shows a dialog with five mutually exclusive radio buttons for the keyswitch position. The chosen
 * position is tracked in selectedPosition, and on OK it is handed to a CaKeyswitchConfirmation,
 * which receives the same action context and, when confirmed, sends the request. Callers can
 * preset the position with setDefaultKeyswitchPosition and report controller problems with
 * scStatus. Both read components built in initComponents, so they only work after the constructor
 * has run.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaAdmin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Pop up Dialog Box used for changing the Keyswitch
 */
public class CaPlatformKeyswitch extends JDialog  {
	/**
	 * Holds the separator at the top, the OK and Cancel buttons in the middle and the status label
	 * at the bottom of the dialog.
	 */
	private JPanel southPanel;
	private JPanel centerPanel;
	private JPanel buttonPanel;
	private JLabel statusLabel;
	private JSeparator jSeparator1;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private JRadioButton onButton;
	private JRadioButton offButton;
	private JRadioButton diagButton;
	private JRadioButton secureButton;
	private JRadioButton standbyButton;
	/* the current users selection */
	private String selectedPosition;
	/**
	 * Not used here except to be passed unchanged to the confirmation dialog, which reads its
	 * action URL and request handle.
	 */
	private CaActionContext context;
	
	/**
	 * Constructor
	 * @param parent - the parent Frame
	 * @param modal - true if the dialog is modal, false otherwise
	 * @param actionContext - the CaActionContext
	 */
	public CaPlatformKeyswitch(Frame parent, boolean modal, CaActionContext actionContext) {
		super(parent, modal);
		context = actionContext;
		// Components must exist before pack(), because pack sizes the dialog to the preferred size
		// of its contents.
		initComponents();
		pack();
	}
	
	/**
	 * Cancel button listener
	 * @param event - ActionEvent
	 */
	private void cancelButtonActionPerformed(ActionEvent event) {
		doClose();
	}
	
	/**
	 * Close the dialog
	 * @param event - WindowEvent
	 */
	final void closeDialog(WindowEvent event) {
		doClose();
	}
	
	/**
	 * Common close method
	 */
	private void doClose() {
		setVisible(false);
	   	dispose();
	}
	
	/**
	 * Help button Listener
	 * @param event - ActionEvent
	 */
	private void helpButtonActionPerformed(ActionEvent event) {
	}
	
	/**
	 * Initialize the dialog components
	 */
	private void initComponents() {
		setTitle(CaAdmin.getI18nString("keyswitchTitle"));
		// Closing the window goes through the same doClose as Cancel, so no confirmation dialog is
		// opened and nothing is sent.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		getContentPane().setLayout(new BorderLayout());

		southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());

		buttonPanel = new JPanel();
		buttonPanel.setBorder(new EmptyBorder(new Insets(10, 1, 10, 1)));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		okButton = new JButton();
		okButton.setText(CaAdmin.getI18nString("okLabel"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				okButtonActionPerformed(event);
			}
		});
		buttonPanel.add(okButton);

		cancelButton = new JButton();
		cancelButton.setText(CaAdmin.getI18nString("cancelLabel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelButtonActionPerformed(event);
			}
		});
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton();
		helpButton.setText(CaAdmin.getI18nString("helpLabel"));
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				helpButtonActionPerformed(event);					
			}
		});
		southPanel.add(buttonPanel, BorderLayout.CENTER);

		statusLabel = new JLabel();
		statusLabel.setText("");
		southPanel.add( statusLabel, BorderLayout.SOUTH);

		jSeparator1 = new JSeparator();
		southPanel.add(jSeparator1, BorderLayout.NORTH);

		getContentPane().add(southPanel, BorderLayout.SOUTH);
		
		centerPanel = new JPanel();
		centerPanel.setBorder(new CompoundBorder(
			new TitledBorder(new EtchedBorder(), CaAdmin.getI18nString("keyswitchOption")),
			new EmptyBorder(new Insets(10, 10, 10, 10))));
		// Five rows and one column, one row per radio button, with a 10 pixel horizontal and a 3
		// pixel vertical gap.
		centerPanel.setLayout(new GridLayout(5, 1, 10, 3));

		// The group deselects the previous button whenever another is selected, by click or by
		// setSelected in setDefaultKeyswitchPosition.
		ButtonGroup group = new ButtonGroup();

		onButton = new JRadioButton();
		onButton.setText(CaAdmin.getI18nString("on"));
		onButton.setSelected(true);
		// Kept in step with the initially selected button, so pressing OK without clicking
		// anything forwards "On".
		selectedPosition = "On";
		group.add(onButton);
		// The action command is what positionButtonActionPerformed stores and what is forwarded.
		// It must equal one of the position constants in CaKeyswitchConfirmation, or that dialog
		// records no selection.
		onButton.setActionCommand("On");
		onButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				positionButtonActionPerformed(event);
			}
		});
		centerPanel.add(onButton);

		offButton = new JRadioButton();
		offButton.setText(CaAdmin.getI18nString("off"));
		offButton.setActionCommand("Off");
		offButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				positionButtonActionPerformed(event);
			}
		});
		group.add(offButton);
		centerPanel.add(offButton);

		diagButton = new JRadioButton();
		diagButton.setText(CaAdmin.getI18nString("diagnostics"));
		diagButton.setActionCommand("Diagnostic");
		diagButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				positionButtonActionPerformed(event);
			}
		});
		group.add(diagButton);
		centerPanel.add(diagButton);

		secureButton = new JRadioButton();
		secureButton.setText(CaAdmin.getI18nString("secure"));
		secureButton.setActionCommand("Secure");
		secureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				positionButtonActionPerformed(event);
			}
		});
		group.add(secureButton);
		centerPanel.add(secureButton);

		standbyButton = new JRadioButton();
		standbyButton.setText(CaAdmin.getI18nString("standby"));
		standbyButton.setActionCommand("Standby");
		standbyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				positionButtonActionPerformed(event);
			}
		});
		group.add(standbyButton);
		centerPanel.add(standbyButton);

		getContentPane().add(centerPanel, BorderLayout.CENTER);

	}
	
	/**
	 * Handle the OK button selection
	 * @param event - ActionEvent
	 */
	private void okButtonActionPerformed(ActionEvent event) {
		// Create a Keyswitch Position Confirmation Dialog
		CaKeyswitchConfirmation dlg = new CaKeyswitchConfirmation(JOptionPane.getRootFrame(),true,context);
		// initialize the selected Item in the Keyswitch Confirmation 	
		dlg.setSelectedPosition(selectedPosition);
		// display the confirmation dailog box
		dlg.show();
		// Reached once show() returns, so this dialog closes whether the confirmation was accepted
		// or cancelled.
		doClose();
	}
	
	/**
	 * Set the current users selection
	 * @param event - ActionEvent
	 */
	private void positionButtonActionPerformed(ActionEvent event) {
		// The cast holds because only the five radio buttons register this listener.
		JRadioButton source = (JRadioButton)event.getSource();
		// For example, clicking the diagnostics button stores "Diagnostic".
		selectedPosition = source.getActionCommand();
	}
	
	/**
	 * Handle the System Controller status
	 * @param messages - Vector of messages
	 */
	public final void scStatus(Vector messages) {
		// Messages are matched whole and case-sensitively against these strings, so a message with
		// any extra text does not count. messages must not be null, since contains is called on
		// it.
		Vector knownErrors = new Vector();
		knownErrors.addElement("Operation Failed : System Controller is down.");
		knownErrors.addElement("Operation Failed : System Controller Agent is not responding.");
		knownErrors.addElement("Operation Failed : Agent Not Responding");
		for (int i = 0; i < knownErrors.size(); i ++) {
			// For example, a vector holding "Operation Failed : Agent Not Responding" sets the
			// not-responding status and disables OK. An empty vector changes nothing, and several
			// matches just repeat the same two steps.
			if (messages.contains((String)knownErrors.elementAt(i))) {
				setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
				okButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Set the default keyswitch 
	 */
	public final void setDefaultKeyswitchPosition(String keyswitchPosition) {
		// A null or unrecognised position matches no branch and leaves the current selection and
		// selectedPosition as they were.
		if ("On".equals(keyswitchPosition)) {
			onButton.setSelected(true);
			// The literal is stored rather than the argument, so selectedPosition always holds one
			// of the same constant strings that the radio buttons' action commands use.
			selectedPosition = "On";
			} else if ("Off".equals(keyswitchPosition)) {
				offButton.setSelected(true);
				selectedPosition = "Off";
			} else if ("Standby".equals(keyswitchPosition)) {
				standbyButton.setSelected(true);
				selectedPosition = "Standby";
			} else if ("Diagnostic".equals(keyswitchPosition)) {
				diagButton.setSelected(true);
				selectedPosition = "Diagnostic";
			} else if ("Secure".equals(keyswitchPosition)) {
				secureButton.setSelected(true);
				selectedPosition = "Secure";
			}
	}
	
	/**
	 * Set the dialogs status
	 * @param status - String : the status string
	 */
	private void setStatus(String status) {
		// The label starts empty and is only filled by scStatus.
		statusLabel.setText(status);
	}
}
