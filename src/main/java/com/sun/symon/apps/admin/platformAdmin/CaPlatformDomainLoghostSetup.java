/*
 * Modal dialog for viewing and changing a domain's log hosts. The caller fills the domain name,
 * syslog host and SNMP trap hosts through the setters, and OK sends the edited values as one
 * "setupLogTrapHost" string to the first action URL of the action context. scStatus can disable OK
 * when the agent status reports the system controller unreachable. setStatus writes the status
 * label that carries progress and error messages. The dialog closes on Cancel, window closing or a
 * successful request; a failed request leaves it open with a status message or an error dialog.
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
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class CaPlatformDomainLoghostSetup extends JDialog {
    
    private JPanel centerPanel;
    private JLabel domainLable;
    private JLabel domainName;
    private JPanel logPanel;
    private JLabel snmpLabel;
    private JTextArea trapHosts;
    private JLabel syslogLabel;
    private JTextField syslogHost;
    private JPanel southPanel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel statusLabel;
    private JButton helpButton;

    /**
     * Source of the action URL and the request handle that OK uses to send the setup string.
     */
    private CaActionContext ac;
    
    public CaPlatformDomainLoghostSetup (Frame parent, boolean modal, CaActionContext ac) {
        // Modality follows the caller's argument; initComponents does not change it.
        super (parent, modal);

        this.ac = ac;
        initComponents ();
        // Must follow initComponents so that the computed size reflects the components built
        // there.
        pack ();
    }
    
    private void cancelButtonActionPerformed (ActionEvent evt) { 
	doClose();
    }
    
    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
	doClose();
    }
    
    /**
     * Hides the dialog, then disposes it; Cancel, Help, window closing and a successful OK all end
     * here.
     */
    private void doClose() {
        setVisible(false);
        dispose ();
    }
    
    private void helpButtonActionPerformed (ActionEvent evt) {
	doClose();
    }
    
    private void initComponents () {
        addWindowListener (new WindowAdapter() {
            public void windowClosing (WindowEvent evt){
                closeDialog (evt);
            }
        });
        
        setTitle(CaAdmin.getI18nString("setupLoghosts"));
        getContentPane().setLayout (new BorderLayout ());
        
        centerPanel = new JPanel();
        centerPanel.setAlignmentY(Component.RIGHT_ALIGNMENT);
        centerPanel.setAlignmentX(Component.RIGHT_ALIGNMENT);
        centerPanel.setBorder (new EmptyBorder (new Insets(10, 10, 10, 10)));
        centerPanel.setLayout (new GridBagLayout ());
        
        domainLable = new JLabel();
        domainLable.setText(CaAdmin.getI18nString("domainName"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints ();
        gridBagConstraints1.insets = new Insets(0, 0, 10, 0);
        centerPanel.add (domainLable, gridBagConstraints1);
        
        domainName = new JLabel();
        // The domain name is a non-editable label with a black line border; only setDomainName
        // puts text in it.
        domainName.setBorder (new LineBorder (Color.black));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints ();
        // REMAINDER together with weightx 1.0 makes the name span the rest of the row and take
        // spare width to the right of its label.
        gridBagConstraints2.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new Insets(0, 5, 10, 0);
        gridBagConstraints2.weightx = 1.0;
        centerPanel.add (domainName, gridBagConstraints2);
        
        logPanel = new JPanel();
        // Titled etched frame around the two host inputs, with 10 pixels of padding inside the
        // title border.
        logPanel.setBorder (new CompoundBorder(new TitledBorder (new EtchedBorder(), CaAdmin.getI18nString("loghosts")), new EmptyBorder (new Insets (10, 10, 10, 10))));
        logPanel.setLayout (new GridBagLayout ());
        
        snmpLabel = new JLabel();
	snmpLabel.setBorder(new EmptyBorder(new Insets(1,1,5,1)));
        snmpLabel.setText(CaAdmin.getI18nString("snmpTrapHost"));
        snmpLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints ();
        logPanel.add (snmpLabel, gridBagConstraints3);
        
        trapHosts = new JTextArea();
	// Ten columns by three rows set the trap area's preferred size. Its whole text, line breaks
	// included, goes into the request exactly as typed.
	trapHosts.setColumns(10);
        trapHosts.setBorder (new EtchedBorder());
	trapHosts.setRows(3);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints ();
        gridBagConstraints4.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0;
        logPanel.add (trapHosts, gridBagConstraints4);
        
        syslogLabel = new JLabel();
        syslogLabel.setText(CaAdmin.getI18nString("syslogHosts"));
        syslogLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints ();
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints5.anchor = GridBagConstraints.NORTH;
        logPanel.add (syslogLabel, gridBagConstraints5);
        
        syslogHost = new JTextField();
	syslogHost.setColumns(20);
        syslogHost.setBorder (new EtchedBorder());
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints ();
        gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
        // fill BOTH with weighty 1.0 lets the syslog field take spare space in the log panel in
        // both directions when the dialog grows.
        gridBagConstraints6.fill = GridBagConstraints.BOTH;
        gridBagConstraints6.insets = new Insets(10, 0, 0, 0);
        gridBagConstraints6.weightx = 1.0;
        gridBagConstraints6.weighty = 1.0;
        logPanel.add (syslogHost, gridBagConstraints6);
        
        
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints ();
        // The log panel gets its own row below the domain name and grows with the dialog in both
        // directions.
        gridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        centerPanel.add (logPanel, gridBagConstraints7);
        
        
        getContentPane().add (centerPanel, BorderLayout.CENTER);
        
        southPanel = new JPanel();
        southPanel.setLayout (new BorderLayout ());
        
        buttonPanel = new JPanel();
        FlowLayout flowLayout1 = new FlowLayout ();
        // Right alignment keeps the buttons against the right edge of the south panel.
        flowLayout1.setAlignment (FlowLayout.RIGHT);
        buttonPanel.setLayout (flowLayout1);
        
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
        helpButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent evt) {
                helpButtonActionPerformed (evt);
            }
        });
        
        southPanel.add (buttonPanel, BorderLayout.CENTER);
        
        statusLabel = new JLabel();
        southPanel.add (statusLabel, BorderLayout.SOUTH);
        
        getContentPane().add (southPanel, BorderLayout.SOUTH);
    }
    
    private void okButtonActionPerformed (ActionEvent evt) {
        
        CaActionInfo ai[] = ac.getActionInfo();
        
	// Set before the request is sent. On success setupCompleted replaces it; on a security failure
	// the security message does.
	setStatus(CaAdmin.getI18nString("setupProgress"));
        try {                 
            String url[] = { ai[0].getActionUrl() };        
            StObject params[][] = new StObject[1][1];
            // Both values are joined as typed; for example, syslog host "h1" and trap text "t1"
            // give "setupLogTrapHost,h1,rep:t1".
            params[0][0] = new StString("setupLogTrapHost," + syslogHost.getText() + "," + "rep:" + trapHosts.getText());

            ac.getRequestHandle().setURLValue(url, params);		
		// The completed message is set just before the dialog is disposed.
		setStatus(CaAdmin.getI18nString("setupCompleted"));
		doClose();

        } catch (SMAPIException exception) {
            // reason code 1 signals a security exception
            if (exception.getReasonCode() == 1) {
                setStatus(CaAdmin.getI18nString("securityException"));
            } else {
		// A throwaway Frame parents the error dialog and is disposed once show() returns; this
		// dialog stays open.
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


    /* sc status */
    public final void scStatus(Vector status) {

        // Exact English messages for an unreachable system controller or agent. Vector.contains
        // compares whole elements with equals, so a line with extra text does not match.
        Vector errorList= new Vector();
        errorList.addElement("Operation Failed : System Controller is down.");
        errorList.addElement("Operation Failed : System Controller Agent is not responding.");
        errorList.addElement("Operation Failed : Agent Not Responding");

        for (int i = 0; i < errorList.size(); i ++) {
            // status must not be null. A match shows the localized not-responding message and
            // disables OK; this class never re-enables it.
            if (status.contains(errorList.elementAt(i)) ) {
                setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
                okButton.setEnabled(false);
            }
        }

    }
    
    public final void setDomainName(String name) {
	// Shown as-is in the bordered label; the user cannot edit it.
	domainName.setText(name);
    }
    
    
    public final void setSNMPTrapHosts(String tHosts) {
	// Replaces the trap area text. Unless the user edits it, OK sends this text back after "rep:".
	trapHosts.setText(tHosts);
    }
    
    // Sets status text
    public final void setStatus(String status) {
        statusLabel.setText(status);
    }
    
    public final void setSyslogHost(String sHost) {
	// Replaces the syslog field text. Unless the user edits it, OK sends this value as the second
	// comma-separated part of the request.
	syslogHost.setText(sHost);
    }
}
