/*
 * A dialog for viewing and changing a system controller's SNMP trap hosts and syslog host, sent as
 * one request. The constructor stores the action context and builds the Swing layout. Callers then
 * fill the fields through the public setters, and may call scStatus to block the OK button. OK
 * joins both fields into one comma-separated string and writes it to the first action URL through
 * the context's request handle. On success the dialog closes; on failure it shows a status message
 * or an error dialog. Cancel and the window's close box both go through doClose.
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
import java.awt.Dialog;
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

public class CaPlatformSCLoghostSetup extends JDialog{
        private JPanel centerPanel;
	private JLabel scLabel;
	private JLabel scName;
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
         * Supplies the action info and request handle that okButtonActionPerformed uses, so it
         * must be set before OK can work.
         */
        private CaActionContext ctx;
        public CaPlatformSCLoghostSetup(Frame parent, boolean modal,CaActionContext actionContext) {
                super(parent,modal);
                ctx = actionContext;
                // Components must exist before pack so pack can size the dialog around them. Text
                // set later through the setters does not pack the dialog again.
                initComponents();
                pack();
                }

        /**
         * Closes without sending anything to the server.
         */
        private void cancelButtonActionPerformed(ActionEvent actionEvent) {
                doClose();
                }

        /** Closes the dialog from a window event. */
        final void closeDialog(WindowEvent event) {
            doClose();
        } 

        /** Hides and disposes the dialog. */
        private void doClose() {
                setVisible(false);
                dispose(); 
            }

        /**
         * Builds a center panel with a controller label and name row over a titled loghost panel.
         * A south panel holds the right-aligned button row with the status label beneath it.
         */
        private void initComponents(){
                addWindowListener(new WindowAdapter() {
                        public void windowClosing(WindowEvent e) {
                            closeDialog(e);
                            }
                        }
                );
		setTitle(CaAdmin.getI18nString("setupLoghosts"));
                getContentPane().setLayout(new BorderLayout());

                centerPanel = new JPanel();
		centerPanel.setAlignmentY(1.0f);
		centerPanel.setAlignmentX(1.0f);
                centerPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		centerPanel.setLayout(new GridBagLayout());
		
                scLabel = new JLabel();
		scLabel.setText((String)CaAdmin.getI18nString("systemController"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		centerPanel.add(scLabel, gridBagConstraints);

		scName = new JLabel();
		scName.setBorder(new LineBorder(Color.black));
		gridBagConstraints = new GridBagConstraints();
		// REMAINDER ends the grid row, so the next component added to centerPanel starts a new
		// row.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 10, 0);
		gridBagConstraints.weightx = 1.0;
		centerPanel.add(scName, gridBagConstraints);

		logPanel = new JPanel();
		logPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(), CaAdmin.getI18nString("loghosts")), new EmptyBorder(new Insets(10, 10, 10, 10))));
		logPanel.setLayout(new GridBagLayout());

		snmpLabel = new JLabel();
		snmpLabel.setBorder(new EmptyBorder(new Insets(1, 1, 5, 1)));
		snmpLabel.setText(CaAdmin.getI18nString("snmpTrapHost"));
		snmpLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		logPanel.add(snmpLabel, gridBagConstraints);

		// The whole text, including any line breaks the user types between hosts, is sent
		// unchanged after the "rep:" marker.
		trapHosts = new JTextArea();
		trapHosts.setColumns(10);
		trapHosts.setBorder(new EtchedBorder());
		trapHosts.setRows(3);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		logPanel.add(trapHosts, gridBagConstraints);

		syslogLabel = new JLabel();
		syslogLabel.setText((String)CaAdmin.getI18nString("syslogHosts"));
		syslogLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		logPanel.add(syslogLabel, gridBagConstraints);

		syslogHost = new JTextField();
		syslogHost.setColumns(20);
		syslogHost.setBorder(new EtchedBorder());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		gridBagConstraints.weightx = 1.0;
		// A vertical weight of 1.0 gives this field the extra height when the dialog grows, while
		// the label above stays anchored to the top of its cell.
		gridBagConstraints.weighty = 1.0;
		logPanel.add(syslogHost, gridBagConstraints);
		
                gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The loghost panel takes its own full row under the controller name and fills any extra
		// space in both directions.
		centerPanel.add(logPanel, gridBagConstraints);
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());

		buttonPanel = new JPanel();
                buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));

		okButton = new JButton();
		okButton.setText((String)CaAdmin.getI18nString("okLabel"));
                okButton.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                            okButtonActionPerformed(e);}
                            }
                        );
		buttonPanel.add(okButton);

		cancelButton = new JButton();
		cancelButton.setText((String)CaAdmin.getI18nString("cancelLabel"));
                cancelButton.addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                            cancelButtonActionPerformed(e);}
                            }
                        );
		buttonPanel.add(cancelButton);

		helpButton = new JButton();
		helpButton.setText((String)CaAdmin.getI18nString("helpLabel"));
		southPanel.add(buttonPanel, BorderLayout.CENTER);

                // Starts empty and later shows the progress, result and error messages passed to
                // setStatus.
                statusLabel = new JLabel();
		southPanel.add(statusLabel, BorderLayout.SOUTH);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	}

        /**
         * Sends the entered host settings in one call. Only the first action info entry is used.
         * An empty or null action info array fails inside the try block and ends up in the generic
         * error dialog.
         */
        private void okButtonActionPerformed(ActionEvent actionEvent) {
        CaActionInfo ai[] = ctx.getActionInfo();
        setStatus(CaAdmin.getI18nString("setupProgress"));
        try {
            // These arrays are only of length one
                String urls[] = {
                    ai[0].getActionUrl()};
                // The request is one string. For example, syslog host "loghost1" and trap hosts
                // "a" and "b" on two lines give "setupLogTrapHost,loghost1,rep:a" followed by a
                // line break and "b".
                StObject values[][] = { {
                    new StString("setupLogTrapHost," +syslogHost.getText()+ "," + "rep:" + trapHosts.getText())}
                };
                    // The call gets one URL with one row holding one value, matching the
                    // single-element arrays above. The dialog closes only if this call returns
                    // without throwing.
                    ctx.getRequestHandle().setURLValue(urls, values);
                setStatus(CaAdmin.getI18nString("setupCompleted"));
                doClose();
        }
        catch(SMAPIException ex) {
            // Reason code 1 puts the security message in the status label and leaves the dialog
            // open, so the user can see why the change was refused. Any other API failure shows
            // the exception message in a modal error dialog.
            if(ex.getReasonCode() == 1) {
                    setStatus(CaAdmin.getI18nString("securityException"));
            }
            else { 
                    // A temporary Frame acts as owner for the modal error dialog. Because show
                    // blocks until that dialog is dismissed, the frame can be disposed right after
                    // it.
                    Frame errFrame = new Frame();
                    Dialog err = new CaErrorDialog(errFrame, true, null, ex.getMessage());
                    err.show();
                    errFrame.dispose();
            }
        }
        catch(Exception e) {
                Frame errFrame = new Frame();
                Dialog err = new CaErrorDialog(errFrame, true, null, e.getMessage());
                err.show();
                errFrame.dispose();
        }
    }   

        /**
         * Compares the given messages by exact string equality with three fixed failure texts. Any
         * match shows the agent-not-responding status and disables OK. Nothing here re-enables the
         * button, so a later call with no match leaves it disabled.
         */
        public final void scStatus(Vector msg){
                Vector vstatus = new Vector();
                vstatus.addElement("Operation Failed : System Controller is down.");
                vstatus.addElement("Operation Failed : System Controller Agent is not responding.");
                vstatus.addElement("Operation Failed : Agent Not Responding");
                for(int i=0;i<vstatus.size();i++){
                        if(msg.contains(vstatus.elementAt(i))){ 
                                setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
                                okButton.setEnabled(false);
                                }
                        }
                }
        public final void setSCName(String name){
                scName.setText(name);
                }
        public final void setSNMPTrapHosts(String traphost){
                trapHosts.setText(traphost);
                }
        /**
         * Shared by the OK handler and scStatus. Each call replaces the previous message.
         */
        public final void setStatus(String stat){
                statusLabel.setText(stat);
                }
        public final void setSyslogHost(String lhost){
                syslogHost.setText(lhost);
                }
    }
