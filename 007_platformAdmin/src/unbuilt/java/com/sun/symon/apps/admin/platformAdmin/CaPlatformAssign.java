/*
 * Modal dialog that lets the user pick a domain from a combo box and sends an "addBoard,<domain>"
 * request to the first action URL of the action context. Callers construct it, fill the list with
 * populateComboBox and may pass agent status lines to scStatus, which can disable OK and post a
 * message. setStatus writes the status label shared by these paths. OK sends the request and
 * closes only on success. On a security failure the message goes to the status label; on any other
 * failure an error dialog is shown and this dialog stays open.
 */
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class CaPlatformAssign extends JDialog {

    private JPanel southPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private JLabel statusLabel;
    private JSeparator separator;
    private JPanel centerPanel;
    private JLabel domainLabel;
    private JComboBox domainCombo;

    /**
     * Caller-supplied context; OK reads its first action URL and its request handle, and
     * getActionContext returns it unchanged.
     */
    private CaActionContext ac;

    public CaPlatformAssign(Frame parent, boolean modal, CaActionContext ac) {
        super(parent, modal);

	this.ac = ac;
        initComponents ();
        // Sizes the dialog to the preferred sizes of the components built just above, so it must
        // come after initComponents.
        pack ();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) { 
	doClose();
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
	doClose();
    }

    /**
     * Every closing path uses this: Cancel, the window's close box and a successful OK. It hides
     * the dialog and then disposes it, which releases the window's native resources.
     */
    private void doClose() {
        setVisible(false);
        dispose ();
    }

    public CaActionContext getActionContext() {
        return ac;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents () {
        setTitle(CaAdmin.getI18nString("assign"));
	// This runs after super(parent, modal), so the dialog ends up modal whatever modal argument
	// the constructor received.
	setModal(true);
        addWindowListener (new WindowAdapter() {
            public void windowClosing (WindowEvent evt) {
                closeDialog (evt);
            }
        });

        southPanel = new JPanel();
        southPanel.setLayout (new BorderLayout ());

        buttonPanel = new JPanel();
        buttonPanel.setLayout (new FlowLayout (FlowLayout.RIGHT, 5, 5));
        buttonPanel.setBorder(new EmptyBorder(new Insets(10,1,10,1)));

        okButton = new JButton();
        okButton.setText(CaAdmin.getI18nString("okLabel"));
        okButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                okButtonActionPerformed (evt);
            }
        });

        buttonPanel.add (okButton);

        cancelButton = new JButton();
        cancelButton.setText(CaAdmin.getI18nString("cancelLabel"));
        cancelButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                cancelButtonActionPerformed (evt);
            }
        });

        buttonPanel.add (cancelButton);

        helpButton = new JButton();
        helpButton.setText(CaAdmin.getI18nString("helpLabel"));

	southPanel.add (buttonPanel, BorderLayout.CENTER);

        statusLabel = new JLabel();
	statusLabel.setText("");
        southPanel.add (statusLabel, BorderLayout.SOUTH);

	separator = new JSeparator();
	southPanel.add (separator, BorderLayout.NORTH);

        getContentPane().add (southPanel, BorderLayout.SOUTH);

        centerPanel = new JPanel();
        centerPanel.setLayout (new GridBagLayout ());
        centerPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

        domainLabel = new JLabel();
	domainLabel.setBorder(new EmptyBorder(new Insets(1,1,1,5)));
        domainLabel.setText(CaAdmin.getI18nString("assignToDomain"));
        domainLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
	gridBagConstraints1.insets = new Insets(10,0,0,0);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        centerPanel.add (domainLabel, gridBagConstraints1);

        domainCombo = new JComboBox();
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
        // REMAINDER ends the grid row after the combo, so the right-aligned label and the combo
        // share one row.
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.insets = new Insets(10,0,0,0);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        centerPanel.add (domainCombo, gridBagConstraints2);

        getContentPane().add (centerPanel, BorderLayout.CENTER);
    }

    private void okButtonActionPerformed (ActionEvent evt) {
 
	// Only the first action info is used. ai[0] is read inside the try, so an empty array ends in
	// the generic catch and its error dialog.
	CaActionInfo ai[] = ac.getActionInfo();

	try { 
	    String url[] = { ai[0].getActionUrl() };
	    StObject params[][] = new StObject[1][1];
	    // The single parameter is one comma-joined string; for example, selecting domain "A" sends
	    // "addBoard,A". getSelectedItem has a value once populateComboBox has added items and
	    // selected index 0.
	    params[0][0] = new StString("addBoard," + domainCombo.getSelectedItem().toString());

	    ac.getRequestHandle().setURLValue(url, params);
	    // Closing only after setURLValue returns keeps the dialog open on any failure, so the user
	    // can read the message and try again.
	    doClose();

	} catch (SMAPIException exception) {
	   // reason code 1 signals a security exception
	   if (exception.getReasonCode() == 1) {
	       setStatus(CaAdmin.getI18nString("securityException"));
	   } else { 
		// A throwaway Frame parents the error dialog and is disposed once show() returns.
		Frame owner = new Frame();
		CaErrorDialog cd = new CaErrorDialog(owner, true, null, exception.getMessage());
		cd.show();
		owner.dispose();
	   }
	} catch (Exception exception) {
		Frame owner = new Frame();
		CaErrorDialog cd = new CaErrorDialog(owner, true, null, exception.getMessage());
		cd.show();
		owner.dispose();
	}
    }

    public final void populateComboBox(Vector v) {

	// A null or empty list leaves the combo empty and disables OK, so no request can be built
	// without a selection.
	if ( (v != null) && (v.size() != 0) ) {
	    for (int i=0; i < v.size(); i++) {
		domainCombo.addItem(v.elementAt(i));
	    }
	    // Preselects the first domain so that OK always has a value to send.
	    domainCombo.setSelectedIndex(0);
	} else {
	    okButton.setEnabled(false);
	}
    }

    /* sc status */
    public final void scStatus(Vector status) {

        // Exact English messages that mark the system controller or its agent as unreachable.
        // Vector.contains compares whole elements with equals, so a status line with extra text
        // around it does not match.
        Vector errorList= new Vector(); 
        errorList.addElement("Operation Failed : System Controller is down.");
        errorList.addElement("Operation Failed : System Controller Agent is not responding.");
        errorList.addElement("Operation Failed : Agent Not Responding");

        for (int i = 0; i < errorList.size(); i ++) {
            // status must not be null. Any match shows the localized not-responding message and
            // disables OK; nothing in this class re-enables it.
            if (status.contains(errorList.elementAt(i)) ) {
                setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
                okButton.setEnabled(false);
            } 
        } 
    }

    // Sets status text
    public final void setStatus(String status) {
        statusLabel.setText(status);
    }

}
