package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * The Assign Board Dialog for the platformAdmin application
 */
public class CaPlatformAssign extends JDialog  {
	private JPanel southPanel;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	private JLabel statusLabel;
	private JSeparator jSeparator1;
	private JPanel centerPanel;
	private JLabel domainLabel;
	private JComboBox domainCombo;
	private CaActionContext context;

	/**
	 * Main constructor
	 */
	public CaPlatformAssign(Frame parent, boolean modal, CaActionContext aContext, Vector availableDomains, Vector statusMessages) {
		super(parent, modal);
		context = aContext;
		// Components are built before pack() so the dialog is sized to fit them. Domains and
		// status messages are applied only during construction.
		initComponents(availableDomains, statusMessages);
		pack();
	}
	
	/**
	 * Handle Cancel button action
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
		// Hide first, then dispose to release the window's native resources. Cancel, the window
		// close and a successful OK all end here.
		setVisible(false);
		dispose();
	}
	
	/**
	 * Get the CaActionContext
	 * @return CaActionContext
	 */
	public CaActionContext getActionContext() {
		return context;
	}
	
	/**
	 * Initialize components
	 * @param availableDomains - Vector of available domains
	 * @param statusMessages - Vector of status messages
	 */
	private void initComponents(Vector availableDomains, Vector statusMessages) {

		setTitle(CaAdmin.getI18nString("assign"));
		// Forces modality, overriding the modal flag passed to the constructor.
		setModal(true);
		// close the dialog when the window is closed
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				closeDialog(we);
			}
		});

		southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttonPanel.setBorder(new EmptyBorder(new Insets(10, 1, 10, 1)));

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
		southPanel.add(buttonPanel, BorderLayout.CENTER);

		statusLabel = new JLabel();
		statusLabel.setText("");
		if (statusMessages != null) {
			// Must run after okButton is created, because a known controller error disables it.
			scStatus(statusMessages);	
		}
		southPanel.add( statusLabel, BorderLayout.SOUTH);

		jSeparator1 = new JSeparator();
		southPanel.add(jSeparator1, BorderLayout.NORTH);

		getContentPane().add(southPanel, BorderLayout.SOUTH);

		centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		centerPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

		domainLabel = new JLabel();
		domainLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 5)));
		domainLabel.setText(CaAdmin.getI18nString("assignToDomain"));
		domainLabel.setHorizontalAlignment(JLabel.RIGHT);
		GridBagConstraints c1 = new GridBagConstraints();
		c1.insets = new Insets(10, 0, 0, 0);
		c1.anchor = GridBagConstraints.EAST;
		centerPanel.add(domainLabel, c1);

		domainCombo = new JComboBox();
		//populate the combo box
		if (availableDomains != null) {
			// This also needs okButton to exist. A null vector skips this call, leaving OK enabled
			// with an empty combo; an empty vector disables OK.
			populateComboBox(availableDomains);
		}
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridwidth = GridBagConstraints.REMAINDER;
		c3.insets = new Insets(10, 0, 0, 0);
		c3.anchor = GridBagConstraints.WEST;
		centerPanel.add(domainCombo, c3);

		getContentPane().add(centerPanel, BorderLayout.CENTER);
	}
	
	/**
	 * OK button listener
	 * @param event - ActionEvent
	 */
	private void okButtonActionPerformed(ActionEvent event) {
		// Needs at least one action info; only actions[0] is used.
		CaActionInfo[] actions = context.getActionInfo();
		try {
			/* the only value passed in the set is the function
			   that needs to be performed, hence the array lenght
			   is one and the dimension of the StObject is 1x1; */
			String[] action = new String[] {actions[0].getActionUrl()};
			StObject[][] parm = new StObject[1][1];
			// Sends e.g. "addBoard,<domain>" using the selected item's toString(). A null
			// selection throws here and is caught by the general Exception branch.
			parm[0][0] = new StString("addBoard" + "," + domainCombo.getSelectedItem().toString());
			context.getRequestHandle().setURLValue(action, parm);
			// Closes only on success; on failure the dialog stays open with the error shown, so
			// the user can retry.
			doClose();
		}
		catch (SMAPIException e) {

			// reason code 1 is a security failure
			if (e.getReasonCode() == 1) {
				// A security failure is shown inline in the status label; other errors open a
				// separate modal error dialog.
				setStatus(CaAdmin.getI18nString("securityException"));
			} else {
				Frame errorParent = new Frame();
				(new CaErrorDialog(errorParent, true, null, e.getMessage())).show();
				errorParent.dispose();
			}
			
		} catch (Exception ex) {
			Frame errorParent = new Frame();
			(new CaErrorDialog(errorParent, true, null, ex.getMessage())).show();
			errorParent.dispose();
		}
	}
	
	/**
	 * Populate the JComboBxo with domains, but only if there are some
	 * @param availableDomains - the vector of available domains
	 */
	private final void populateComboBox(Vector availableDomains) {
		if (availableDomains == null || availableDomains.size() == 0) {
			okButton.setEnabled(false);
			return;
		} else {
			for (int i = 0; i < availableDomains.size(); i++) {
				domainCombo.addItem(availableDomains.elementAt(i));
			}
			// Preselect the first domain so getSelectedItem() is not null while OK is enabled.
			domainCombo.setSelectedIndex(0);
		}
	}
	
	/**
	 * Check the submitted status messages and act accordingly
	 * @param messages - Vector : status messages
	 */
	private final void scStatus(Vector messages) {
		Vector knownErrors = new Vector();
		// Matched with Vector.contains, i.e. equals(), so the server text must match exactly,
		// including case and punctuation.
		knownErrors.addElement("Operation Failed : System Controller is down.");
		knownErrors.addElement("Operation Failed : System Controller Agent is not responding.");
		knownErrors.addElement("Operation Failed : Agent Not Responding");
		for (int i = 0; i < knownErrors.size(); i ++) {
			if (messages.contains((String)knownErrors.elementAt(i))) {
				// Any matching message yields the same status and disables OK; several matches
				// just repeat it.
				setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
				okButton.setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Set the status
	 * @param status - String : the status
	 */
	public final void setStatus(String status) {
		statusLabel.setText(status);
	}
}
