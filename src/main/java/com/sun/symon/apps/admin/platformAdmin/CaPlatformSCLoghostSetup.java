/*
 * Shows a dialog where the system controller's syslog host and SNMP trap hosts are edited and sent
 * as one comma-joined command string. The caller builds it with a context, fills the fields
 * through the public setters, and may pass a vector of messages to scStatus to disable OK. On OK
 * the field text is packed into an StString and sent through the context's request handle to the
 * first action URL, and the dialog closes on success. Failures go to the status line or an error
 * dialog and leave it open; Cancel and the close box just hide and dispose it.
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class CaPlatformSCLoghostSetup extends JDialog {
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
     * Supplies both the action URL list and the request handle used by okButtonActionPerformed; it
     * is set once in the constructor.
     */
    private CaActionContext context;
        
    /**
     * The boolean goes straight to JDialog as its modality flag. initComponents must run before
     * pack so the packed size covers every child, and the public setters only work after it
     * because they write into components it creates.
     */
    public CaPlatformSCLoghostSetup(Frame frame, boolean bool, CaActionContext context){
        super(frame, bool);
        this.context = context;
        initComponents();
        this.pack();
    }

    private void cancelButtonActionPerformed(ActionEvent event){
        doClose();
    }

    final void closeDialog(WindowEvent windowEvent){
        doClose();
    }

    /**
     * Hiding first takes the dialog off screen at once, and dispose then releases its native
     * window. Cancel, the close box and a successful OK all end here.
     */
    private void doClose(){
        setVisible(false);
        dispose();
    }

    private void initComponents(){
        // The close box goes through closeDialog to doClose, so it acts exactly like Cancel and
        // sends nothing.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent windowEvent){closeDialog(windowEvent);}
        });

        setTitle(CaAdmin.getI18nString("setupLoghosts"));

        getContentPane().setLayout(new BorderLayout());

        centerPanel = new JPanel();
        centerPanel.setAlignmentY(1.0F);
        centerPanel.setAlignmentX(1.0F);
        centerPanel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
        centerPanel.setLayout(new GridBagLayout());

        scLabel = new JLabel();
        scLabel.setText(CaAdmin.getI18nString("systemController"));
        GridBagConstraints pcGridBagConstraints = new GridBagConstraints();
        pcGridBagConstraints.insets = new Insets(0,0,10,0);
        centerPanel.add(scLabel, pcGridBagConstraints);

        scName = new JLabel();
        scName.setBorder(new LineBorder(Color.black));
        GridBagConstraints scNameGridBagConstraints = new GridBagConstraints();
        // gridwidth 0 is GridBagConstraints.REMAINDER, which ends the row so the name sits right
        // of its label. fill 2 is HORIZONTAL, and weightx 1 lets it stretch with the dialog.
        scNameGridBagConstraints.gridwidth = 0;
        scNameGridBagConstraints.fill = 2;
        scNameGridBagConstraints.insets = new Insets(0,5,10,0);
        scNameGridBagConstraints.weightx = 1.0D;
        centerPanel.add(scName, scNameGridBagConstraints);

        logPanel = new JPanel();
        logPanel.setBorder(new CompoundBorder(
            new TitledBorder(new EtchedBorder(), CaAdmin.getI18nString("loghosts")),
            new EmptyBorder(new Insets(10,10,10,10))));
        logPanel.setLayout(new GridBagLayout());

        snmpLabel = new JLabel();
        snmpLabel.setBorder(new EmptyBorder(new Insets(1,1,5,1)));
        snmpLabel.setText(CaAdmin.getI18nString("snmpTrapHost"));
        snmpLabel.setHorizontalAlignment(4);
        GridBagConstraints snmpGridBagConstraints = new GridBagConstraints();
        logPanel.add(snmpLabel, snmpGridBagConstraints);

        trapHosts = new JTextArea();
        trapHosts.setColumns(10);
        trapHosts.setBorder(new EtchedBorder());
        trapHosts.setRows(3);
        GridBagConstraints trapHostsGridBagConstraints = new GridBagConstraints();
        trapHostsGridBagConstraints.gridwidth = 0;
        trapHostsGridBagConstraints.fill = 2;
        trapHostsGridBagConstraints.weightx = 1.0D;
        logPanel.add(trapHosts, trapHostsGridBagConstraints);

        syslogLabel = new JLabel();
        syslogLabel.setText(CaAdmin.getI18nString("syslogHosts"));
        syslogLabel.setHorizontalAlignment(4);
        GridBagConstraints syslogHLGridBagConstraints = new GridBagConstraints();
        syslogHLGridBagConstraints.fill = 2;
        syslogHLGridBagConstraints.insets = new Insets(10,0,0,0);
        // Anchor 11 is NORTH, which keeps this label at the top of its cell when the syslog field
        // grows taller.
        syslogHLGridBagConstraints.anchor = 11;
        logPanel.add(syslogLabel, syslogHLGridBagConstraints);

        syslogHost = new JTextField();
        syslogHost.setColumns(20);
        syslogHost.setBorder(new EtchedBorder());
        GridBagConstraints syslogTfGridBagConstraints = new GridBagConstraints();
        syslogTfGridBagConstraints.gridwidth = 0;
        // fill 1 is BOTH with weighty 1, so this field, not the trap-host area, takes the panel's
        // spare height.
        syslogTfGridBagConstraints.fill = 1;
        syslogTfGridBagConstraints.insets = new Insets(10,0,0,0);
        syslogTfGridBagConstraints.weightx = 1.0D;
        syslogTfGridBagConstraints.weighty = 1.0D;
        logPanel.add(syslogHost, syslogTfGridBagConstraints);

        GridBagConstraints logOadGridBagConstraints = new GridBagConstraints();
        logOadGridBagConstraints.gridwidth = 0;
        logOadGridBagConstraints.fill = 1;
        logOadGridBagConstraints.weightx = 1.0D;
        logOadGridBagConstraints.weighty = 1.0D;
        centerPanel.add(logPanel,logOadGridBagConstraints);

        getContentPane().add(centerPanel, "Center");

        southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(2,5,5));

        okButton = new JButton();
        okButton.setText(CaAdmin.getI18nString("okLabel"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                okButtonActionPerformed(event);
            }
        });
        buttonPanel.add(okButton);

        cancelButton = new JButton();
        cancelButton.setText(CaAdmin.getI18nString("cancelLabel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                cancelButtonActionPerformed(event);
            }
        });
        buttonPanel.add(cancelButton);

        helpButton = new JButton();
        helpButton.setText(CaAdmin.getI18nString("helpLabel"));
        
        southPanel.add(buttonPanel, "Center");

        statusLabel = new JLabel();
        southPanel.add(statusLabel, "South");

        getContentPane().add(southPanel, "South");
    }

    private void okButtonActionPerformed(ActionEvent event){
	CaActionInfo[] actionInfo = context.getActionInfo();

	// The progress text is set before the request is sent. On success it is overwritten and the
	// dialog closes at once.
	setStatus(CaAdmin.getI18nString("setupProgress"));

	StObject stObject = null;
	try {
            // Only the first action info is used. An empty array throws here inside the try and
            // ends in the generic error dialog.
            String[] urls = { actionInfo[0].getActionUrl() };
	    // Builds the keyword, the syslog host, then the trap hosts prefixed with rep:. For syslog
	    // text loghost1 and trap text "hostA\nhostB\n" the value is
	    // setupLogTrapHost,loghost1,rep:hostA\nhostB. Only the trap text is trimmed, at its ends,
	    // so inner line breaks stay; the syslog text goes as typed.
	    stObject = new StString("setupLogTrapHost,"+syslogHost.getText()+","+"rep:"+trapHosts.getText().trim());
	    // urls and pvals each hold one entry, so the single value goes with the single URL.
	    StObject[][] pvals = {{stObject}};
	    context.getRequestHandle().setURLValue(urls, pvals);
	    setStatus(CaAdmin.getI18nString("setupCompleted"));
	    doClose();
	} catch(SMAPIException sme) {
	    // Reason code 1 is reported only in the status line, with the securityException text, and
	    // any other code gets an error dialog. Either way the dialog stays open so the user can
	    // retry or cancel.
	    if(sme.getReasonCode() == 1)
		setStatus(CaAdmin.getI18nString("securityException"));
	    else {
		// A throwaway Frame exists only to own the error dialog and is disposed once show()
		// returns.
		Frame owner = new Frame();
		new CaErrorDialog(owner, true, null, sme.getMessage()).show();
		owner.dispose();
	    }
	} catch(Exception e){
	    Frame owner = new Frame();
	    new CaErrorDialog(owner, true, null, e.getMessage()).show();
	    owner.dispose();
	}
    }

    public final void scStatus(Vector v){
	    // Vector.contains compares whole strings with equals, so an entry of v must equal one of
	    // these three texts exactly. A longer message that merely includes one does not match.
	    Vector myvector = new Vector();
	    myvector.addElement("Operation Failed : System Controller is down.");
	    myvector.addElement("Operation Failed : System Controller Agent is not responding.");
	    myvector.addElement("Operation Failed : Agent Not Responding");

	    for(int i=0; i<myvector.size(); i++) {
		if(v.contains(myvector.elementAt(i))) {
			    setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
			    // Nothing re-enables OK, so after any match the dialog can only be cancelled.
			    // Several matches just repeat the same two calls.
			    okButton.setEnabled(false);
		}
	    }
	} 

    public final void setSCName(String s){
        scName.setText(s);
    }
    
    public final void setSNMPTrapHosts(String s){
        trapHosts.setText(s);
    }
    
    public final void setStatus(String s){
        statusLabel.setText(s);
    }

    public final void setSyslogHost(String s){
        syslogHost.setText(s);
    }
}
