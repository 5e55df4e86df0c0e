/*
 * Lets the user edit the system controller's time zone, address, mask, routers, DNS domain and
 * resolvers, and sends them as one comma-joined command string. The caller builds the dialog with
 * a context, fills the fields through the public setters, and may call scStatus to disable OK. On
 * OK the address and mask fields are first checked by validateAddress as dotted quads. A failing
 * field brings up its own message box and keeps the dialog open. Valid input is sent through the
 * context's request handle to the first action URL, and then the dialog closes. Cancel and the
 * close box dispose it without sending.
 */
package com.sun.symon.apps.admin.platformAdmin;

import com.sun.symon.apps.admin.CaActionContext;
import com.sun.symon.apps.admin.CaActionInfo;
import com.sun.symon.apps.admin.CaAdmin;
import com.sun.symon.apps.admin.CaErrorDialog;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDialog;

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
import java.util.StringTokenizer;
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

public class CaPlatformSCNetworkSetup extends JDialog {
    private JPanel southPanel;
    private JPanel centerPanel;
    private JLabel statusLabel;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
    private JPanel networkPanel;
    private JLabel zoneLabel;
    private JTextField zoneText;
    private JLabel IPLabel;
    private JTextField IPText;
    private JLabel maskLabel;
    private JTextField maskText;
    private JLabel rounterLabel;
    private JTextArea routerText;
    private JLabel nisLabel;
    private JTextField nisText;
    private JLabel dnsLabel;
    private JTextArea resolverText;
    private JLabel resolverLabel;
    private JTextField dnsText;
    private JLabel scLabel;
    private JLabel scName;
    private CaActionContext context;

    CaPlatformAdmin admin;

    /**
     * The boolean goes to JDialog as its modality flag. initComponents runs before pack so the
     * packed size includes every field, and the setters depend on the components it creates.
     */
    public CaPlatformSCNetworkSetup(Frame frame, boolean bool, CaActionContext context){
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
     * Hiding first removes the dialog from screen at once, and dispose then frees its native
     * window. Cancel, the close box and a successful OK all end here.
     */
    private void doClose(){
        setVisible(false);
        dispose();
    }

    private void helpButtonActionPerformed(ActionEvent event){
    }

    private void initComponents(){
        setTitle(CaAdmin.getI18nString("scNetworkSetup"));   
        // The close box goes through closeDialog to doClose, the same path as Cancel, so nothing
        // is sent.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent windowEvent){closeDialog(windowEvent);}
        });

        getContentPane().setLayout(new BorderLayout());

        southPanel = new JPanel();
        southPanel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
        southPanel.setLayout(new BorderLayout());

        statusLabel = new JLabel();
        southPanel.add(statusLabel, "South");

        buttonPanel = new JPanel();
        buttonPanel.setBorder(new EmptyBorder(new Insets(10,1,1,1)));
        // FlowLayout alignment 2 is RIGHT, so the buttons line up at the right edge above the
        // status line.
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
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                helpButtonActionPerformed(event);
            }
        });

        southPanel.add(buttonPanel, "Center");

        getContentPane().add(southPanel, "South");

        centerPanel = new JPanel();
        centerPanel.setBorder(new EmptyBorder(new Insets(10,10,10,10)));
        centerPanel.setLayout(new GridBagLayout());

        scLabel = new JLabel();
        scLabel.setText(CaAdmin.getI18nString("systemController"));
        GridBagConstraints scLabelGrideBagConstraints = new GridBagConstraints();
        scLabelGrideBagConstraints.insets = new Insets(0,0,10,0);
        centerPanel.add(scLabel,scLabelGrideBagConstraints);

        scName = new JLabel();
        scName.setBorder(new LineBorder(Color.black));
        GridBagConstraints scNameGridBagConstraints = new GridBagConstraints();
        scNameGridBagConstraints.gridwidth = 0;
        scNameGridBagConstraints.fill = 2;
        scNameGridBagConstraints.insets = new Insets(0,5,10,0);
        scNameGridBagConstraints.weightx = 1.0D;
        centerPanel.add(scName,scNameGridBagConstraints);

        networkPanel = new JPanel();
        networkPanel.setBorder(new CompoundBorder(
            new TitledBorder(CaAdmin.getI18nString("network")),
            new EmptyBorder(new Insets(20,20,20,20))
            ));
        networkPanel.setLayout(new GridBagLayout());

        zoneLabel = new JLabel();
        zoneLabel.setText(CaAdmin.getI18nString("timeZone"));
        // Alignment 4 is SwingConstants.RIGHT, so each label's text sits against its field in the
        // column to the right.
        zoneLabel.setHorizontalAlignment(4);
        GridBagConstraints zoneLabelGridBagConstraints = new GridBagConstraints();
        zoneLabelGridBagConstraints.fill = 2;
        zoneLabelGridBagConstraints.ipady = 5;
        zoneLabelGridBagConstraints.weightx = 0.5D;
        networkPanel.add(zoneLabel, zoneLabelGridBagConstraints);

        zoneText = new JTextField();
        zoneText.setColumns(20);
        zoneText.setBorder(new EtchedBorder());
        GridBagConstraints  zoneTextGridBagConstraints = new GridBagConstraints();
        // gridwidth 0 is GridBagConstraints.REMAINDER. Every field ends its row, so labels and
        // fields pair up as two-column rows in the order they are added. fill 2 is HORIZONTAL.
        zoneTextGridBagConstraints.gridwidth = 0;
        zoneTextGridBagConstraints.fill = 2;
        zoneTextGridBagConstraints.ipady = 5;
        zoneTextGridBagConstraints.weightx = 0.5D;
        networkPanel.add(zoneText, zoneTextGridBagConstraints);

        IPLabel = new JLabel();
        IPLabel.setBorder(new EmptyBorder(new Insets(5,1,5,1)));
        IPLabel.setText(CaAdmin.getI18nString("ipAddress"));
        IPLabel.setHorizontalAlignment(4);
        GridBagConstraints IPLabelGridBagConstraints = new GridBagConstraints();
        IPLabelGridBagConstraints.fill = 2;
        IPLabelGridBagConstraints.ipady = 5;
        // The address label and field use the same 10-pixel top and bottom insets so the two stay
        // level in their row.
        IPLabelGridBagConstraints.insets = new Insets(10,0,10,0);
        IPLabelGridBagConstraints.weightx = 0.5D;
        networkPanel.add(IPLabel, IPLabelGridBagConstraints);

        IPText = new JTextField();
        IPText.setColumns(20);
        IPText.setBorder(new EtchedBorder());
        GridBagConstraints  IPTextDataGridBagConstraints = new GridBagConstraints();
        IPTextDataGridBagConstraints.gridwidth = 0;
        IPTextDataGridBagConstraints.fill = 2;
        IPTextDataGridBagConstraints.ipady = 5;
        IPTextDataGridBagConstraints.insets = new Insets(10,0,10,0);
        IPTextDataGridBagConstraints.weightx = 0.5D;
        networkPanel.add(IPText, IPTextDataGridBagConstraints);

        maskLabel = new JLabel();
        maskLabel.setText(CaAdmin.getI18nString("networkMask"));
        maskLabel.setHorizontalAlignment(4);
        GridBagConstraints maskLabelGridBagConstraints = new GridBagConstraints();
        maskLabelGridBagConstraints.fill = 2;
        maskLabelGridBagConstraints.ipady = 5;
        maskLabelGridBagConstraints.weightx = 0.5D;
        networkPanel.add(maskLabel, maskLabelGridBagConstraints);

        maskText = new JTextField();
        maskText.setColumns(20);
        maskText.setBorder(new EtchedBorder());
        GridBagConstraints maskTextGridBagConstraints = new GridBagConstraints();
        maskTextGridBagConstraints.gridwidth = 0;
        maskTextGridBagConstraints.fill = 2;
        maskTextGridBagConstraints.ipady = 5;
        maskTextGridBagConstraints.weightx = 0.5D;
        networkPanel.add(maskText, maskTextGridBagConstraints);

        rounterLabel = new JLabel();
        rounterLabel.setBorder(new EmptyBorder(new Insets(5,1,5,1)));
        rounterLabel.setText(CaAdmin.getI18nString("defaultRouter"));
        rounterLabel.setHorizontalAlignment(4);
        GridBagConstraints rounterLabelGridBagConstraints = new GridBagConstraints();
        rounterLabelGridBagConstraints.fill = 2;
        rounterLabelGridBagConstraints.ipady = 5;
        rounterLabelGridBagConstraints.insets = new Insets(10,0,10,0);
        rounterLabelGridBagConstraints.weightx = 0.5D;
        networkPanel.add(rounterLabel, rounterLabelGridBagConstraints);

        routerText = new JTextArea();
        routerText.setColumns(20);
        routerText.setBorder(new EtchedBorder());
        routerText.setRows(3);
        GridBagConstraints  rounterTextGridBagConstraints = new GridBagConstraints();
        rounterTextGridBagConstraints.gridwidth = 0;
        rounterTextGridBagConstraints.fill = 2;
        rounterTextGridBagConstraints.ipady = 5;
        rounterTextGridBagConstraints.insets = new Insets(10,0,10,0);
        rounterTextGridBagConstraints.weightx = 0.5D;
        networkPanel.add(routerText, rounterTextGridBagConstraints);

        dnsLabel = new JLabel();
        dnsLabel.setBorder(new EmptyBorder(new Insets(5,1,5,1)));
        dnsLabel.setText(CaAdmin.getI18nString("dnsDomainName"));
        dnsLabel.setHorizontalAlignment(4);
        GridBagConstraints dnsLabelGridBagConstraints = new GridBagConstraints();
        dnsLabelGridBagConstraints.fill = 2;
        dnsLabelGridBagConstraints.ipady = 5;
        dnsLabelGridBagConstraints.insets = new Insets(10,0,10,0);
        dnsLabelGridBagConstraints.weightx = 0.5D;
        networkPanel.add(dnsLabel, dnsLabelGridBagConstraints);

        dnsText = new JTextField();
        dnsText.setColumns(20);
        dnsText.setBorder(new EtchedBorder());
        GridBagConstraints  dnsTextGridBagConstraints = new GridBagConstraints();
        dnsTextGridBagConstraints.gridwidth = 0;
        dnsTextGridBagConstraints.fill = 2;
        dnsTextGridBagConstraints.ipady = 5;
        dnsTextGridBagConstraints.weightx = 0.5D;
        networkPanel.add(dnsText, dnsTextGridBagConstraints);

        resolverLabel = new JLabel();
        resolverLabel.setText(CaAdmin.getI18nString("dnsResolver"));
        resolverLabel.setHorizontalAlignment(4);
        GridBagConstraints resolverLabelGridBagConstraints = new GridBagConstraints();
        resolverLabelGridBagConstraints.fill = 2;
        resolverLabelGridBagConstraints.ipady = 5;
        resolverLabelGridBagConstraints.insets = new Insets(10,0,0,0);
        // Anchor 11 is NORTH, which keeps the resolver label at the top of its row when the area
        // beside it grows.
        resolverLabelGridBagConstraints.anchor = 11;
        resolverLabelGridBagConstraints.weightx = 0.5D;
        networkPanel.add(resolverLabel, resolverLabelGridBagConstraints);

        resolverText = new JTextArea();
        resolverText.setColumns(20);
        resolverText.setBorder(new EtchedBorder());
        resolverText.setRows(3);
        GridBagConstraints resolverTextGridBagConstraints = new GridBagConstraints();
        resolverTextGridBagConstraints.gridwidth = 0;
        // fill 1 is BOTH with weightx and weighty 1, so the resolver area takes all spare room in
        // the network panel.
        resolverTextGridBagConstraints.fill = 1;
        resolverTextGridBagConstraints.ipady = 5;
        resolverTextGridBagConstraints.insets = new Insets(10,0,10,0);
        resolverTextGridBagConstraints.anchor = 11;
        resolverTextGridBagConstraints.weightx = 1.0D;
        resolverTextGridBagConstraints.weighty = 1.0D;
        networkPanel.add(resolverText, resolverTextGridBagConstraints);

        GridBagConstraints networkPanelGridBagConstraints = new GridBagConstraints();
        networkPanelGridBagConstraints.gridwidth = 0;
        networkPanelGridBagConstraints.fill = 1;
        // ipadx and ipady of 20 add 20 pixels to the panel's minimum width and height. Anchor 18
        // is NORTHWEST, and fill BOTH with weights of 1 lets the panel fill the center area.
        networkPanelGridBagConstraints.ipadx = 20;
        networkPanelGridBagConstraints.ipady = 20;
        networkPanelGridBagConstraints.anchor = 18;
        networkPanelGridBagConstraints.weightx = 1.0D;
        networkPanelGridBagConstraints.weighty = 1.0D;
        centerPanel.add(networkPanel, networkPanelGridBagConstraints);

        getContentPane().add(centerPanel, "Center");
    }

    private void okButtonActionPerformed(ActionEvent event){
	CaActionInfo[] actionInfo = context.getActionInfo();
	// Both checks run before any status change. Each returns null for a failing field and the
	// field text unchanged when it passes.
	String ip = validateIPAddress(); 
	String mask = validateNetworkMask();
	// The progress text is shown first and restored after each validation message box, so it also
	// stays up when validation fails and nothing is sent.
	setStatus(CaAdmin.getI18nString("setupProgress"));

	StObject stObject = null;
	try {
	    // The mask is checked before the address, so when both are bad the user dismisses the mask
	    // message first and then the address one.
	    if(mask == null){
		setStatus(CaAdmin.getI18nString("validateNetworkMask"));
		UcDialog.showOk(CaAdmin.getI18nString("errorMsgNetmask"));
		setStatus(CaAdmin.getI18nString("setupProgress"));
	    }
	    if(ip == null){
		setStatus(CaAdmin.getI18nString("validateIPAdress"));
		UcDialog.showOk(CaAdmin.getI18nString("errorMsgIP"));
		setStatus(CaAdmin.getI18nString("setupProgress"));
	    }
	    // The request is sent, and the dialog closed, only when both the address and the mask passed
	    // the check. Otherwise it stays open for correction.
	    if(ip != null && mask != null){
		// Only the first action info supplies the URL. An empty array throws here and lands in the
		// generic error dialog.
		String[] urls = { actionInfo[0].getActionUrl() };
		stObject = new StString("setupNetwork,"+zoneText.getText()+","+ ip +","+ mask +","+routerText.getText()+","+dnsText.getText()+","+resolverText.getText());
		StObject[][] pvals = {{stObject}};
		context.getRequestHandle().setURLValue(urls, pvals);
		setStatus(CaAdmin.getI18nString("setupCompleted"));
		doClose();
	    }
	} catch(SMAPIException sme) {
	    // Reason code 1 is printed and shown only in the status line, with the securityException
	    // text, and other codes get an error dialog. In both cases the dialog stays open for
	    // another try.
	    if(sme.getReasonCode() == 1) {
		sme.printStackTrace();
		setStatus(CaAdmin.getI18nString("securityException"));
	    } else {
		// A throwaway Frame only owns the error dialog and is disposed once show() returns.
		Frame owner = new Frame();
		(new CaErrorDialog(owner, true, null, sme.getMessage())).show();
		owner.dispose();
	    }
	} catch(Exception e){
	    e.printStackTrace();
	    Frame owner = new Frame();
	    (new CaErrorDialog(owner, true, null, e.getMessage())).show();
	    owner.dispose();
	}
    }

    public final void scStatus(Vector v){
	    // Vector.contains uses equals on whole strings, so an entry of v must match one of these
	    // three texts exactly for OK to be disabled.
	    Vector myvector = new Vector();
	    myvector.addElement("Operation Failed : System Controller is down.");
	    myvector.addElement("Operation Failed : System Controller Agent is not responding.");
	    myvector.addElement("Operation Failed : Agent Not Responding");

	    for(int i=0; i<myvector.size(); i++) {
		if(v.contains(myvector.elementAt(i))) {
			    setStatus(CaAdmin.getI18nString("scAgentNotResponding"));
			    // Nothing re-enables OK, so after a match the dialog can only be cancelled.
			    // Several matches repeat the same two calls.
			    okButton.setEnabled(false);
		}
	    }
	} 


    public final void setDNSDomainName(String s){
        dnsText.setText(s);
    }
    
    public final void setDNSResolvers(String s){
        resolverText.setText(s);
    }
    
    /**
     * The text goes into the three-row area as given, and okButtonActionPerformed later sends it
     * untrimmed.
     */
    public final void setDefaultRouters(String s){
        routerText.setText(s);
    }
    
    public final void setIpAddress(String s){
        IPText.setText(s);
    }

    public final void setNetworkMask(String s){
        maskText.setText(s);
    }

    public final void setSCName(String s){
        scName.setText(s);
    }

    public final void setStatus(String s){
        statusLabel.setText(s);
    }

    public final void setTimeZone(String s){
        zoneText.setText(s);
    }

    // Accepts dotted quads only: four numbers 0-255 separated by dots
    private int validateAddress(String string){
        StringTokenizer st = new StringTokenizer(string, ".", true);
	if(st.countTokens() != 7) 
		return -1;
        int index = 0;
        while(index < 7){
            String str = st.nextToken();
            // Odd positions must hold the dot itself. .1.2.3. also yields seven tokens, but
            // position 1 holds 1, so it is rejected here.
            if((index & 1) == 1){
                if(!str.equals("."))
		    return -1;
            } else {
		int i;
                try {
                    // parseInt throws on a part such as abc, which returns -1. A part such as -4
                    // parses but fails the 0 to 255 range below.
                    i = Integer.parseInt(str);
                } catch(NumberFormatException nfe){
                    return -1;
                }
                if(i < 0 || i > 255)
		    return -1;
            }
            index++;
        }
        // Returns 0 on success and -1 on any failure; callers only compare with -1.
        return 0;
    }

    /**
     * Returns null when the field fails validateAddress and otherwise the text as typed. Nothing
     * is trimmed, so a leading space makes the first part " 10", which parseInt rejects.
     */
    public final String validateIPAddress(){
	if(validateAddress(IPText.getText()) == -1) return null;
	return IPText.getText();
    }

    /**
     * Applies the same dotted-quad test as the address, checking only the shape and the 0 to 255
     * range of each part.
     */
    public final String validateNetworkMask(){
	if(validateAddress(maskText.getText()) == -1) return null;
	return maskText.getText();
    }
}
