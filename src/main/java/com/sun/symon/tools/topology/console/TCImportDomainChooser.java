/*
 * Builds a Swing form for importing topology data from a file. It has a path field with a browse
 * dialog, a Follow or Ignore mode choice, and a target-domain combo box that is enabled only while
 * Ignore is selected; OK hands these choices to TCImport. setRequestHandle must run before init,
 * since init sends the asynchronous domain-list request only when a request handle is present, and
 * the reply fills the combo box through getDomainDataResponse. The owner Frame found by init, the
 * request handle, the service provider and this panel itself are all passed to TCImport.
 */
package com.sun.symon.tools.topology.console;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;
import com.sun.symon.base.client.topology.SMUserDomainResponse;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.utility.UcCommon;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * This UI panel is used by Topology console to import data from a file.
 * Upon entering request details such as source file name, domain and import mode 
 * the TCImport class is called to perform the actual import.
 */
public class TCImportDomainChooser extends JPanel implements SMUserDomainResponse,  AwxServiceManager
{
	/**
	 * Each key is a suffix that translate looks up in the topology resource bundle; REQ_PERIOD is
	 * passed as a string to the domain-list request.
	 */
	private final String BROWSE = "browse";
	private final String OK = "ok";
	private final String CANCEL = "cancel";
	private final String HELP = "help";
	private final String IMPORT_FILE_NAME = "importFileName";
	private final String IMPORT_TITLE = "importTitle";
	private final String TO_DOMAIN = "toDomain";
	private final String NAME = "name";
	private final String IMPORT_MODE = "importMode";
	private final String FOLLOW_MODE = "followMode";
	private final String IGNORE_MODE = "ignoreMode";
	private final String NO_LIC = "noLic";
	private final String REQ_PERIOD = "600";

	private JTextField	fileTF;
	private JFileChooser	fc;
	private ButtonGroup	btnGrp;
	/**
	 * Typed as Frame because init looks only for a Frame ancestor; inside a window that is not a
	 * Frame, it remains null.
	 */
	private Frame 		owner;
	/**
	 * Created in setRequestHandle from the same handle as req; init uses it to request the domain
	 * list.
	 */
	private SMUserDomainRequest domainRequest;

	private JComboBox	targetDomainCB;	
	
	private Object		handle;
	private SMRawDataRequest req;
	/**
	 * Set by registerServiceProvider and passed unchanged to TCImport.
	 */
	private AwxServiceProvider SvcProvider=null;

	public TCImportDomainChooser() 
	{
		JPanel p0 = new JPanel();
		p0.setLayout(new FlowLayout(FlowLayout.LEFT,12,12));
		p0.add(new JLabel(translate(IMPORT_FILE_NAME)));
		
		fileTF = new JTextField(25);
		p0.add(fileTF);
		JButton browse = new JButton(translate(BROWSE));
		fc = new JFileChooser();
		fc.setDialogTitle(translate(IMPORT_TITLE));
		browse.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				JButton tmp = (JButton)(e.getSource());
				// Shows the chooser over the parent of the button's root pane; the path field
				// changes only when the user approves a file.
				int returnVal = fc.showDialog(tmp.getRootPane().getParent(), translate(OK));
				if (returnVal == JFileChooser.APPROVE_OPTION) 
				{
					File file = fc.getSelectedFile();
					fileTF.setText(file.getPath());
				}
			}
		});
		p0.add(browse);
		
		JPanel p1 = new JPanel(new GridBagLayout());		

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0,12,12,0);		
		p1.add(new JLabel(translate(TO_DOMAIN)), gbc);		
		gbc.weightx=5.0;
		gbc.insets = new Insets(0,6,12,12);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p1.add(new JSeparator(),gbc);

		JPanel p2 = new JPanel();
		p2.setBorder(BorderFactory.createEmptyBorder(12,12,12,50));
		p2.setLayout(new BorderLayout());
		p2.setAlignmentY(JPanel.TOP_ALIGNMENT);
		p2.add(new JLabel(translate(NAME)),BorderLayout.WEST);
		// A fixed 100-pixel strut on the east side leaves blank space to the right of the combo
		// box.
		p2.add(Box.createHorizontalStrut(100),BorderLayout.EAST);
		targetDomainCB = new JComboBox();
		targetDomainCB.setEditable(false);
		// Starts disabled to match the default Follow mode; only the Ignore button's listener
		// enables it.
		targetDomainCB.setEnabled(false);
		targetDomainCB.setAlignmentX(JComboBox.LEFT_ALIGNMENT);
		p2.add(targetDomainCB,BorderLayout.CENTER);

		// for import dialog
		Dimension dim = targetDomainCB.getPreferredSize();
		// Keeps the computed preferred width but pins the height to 26 pixels.
		targetDomainCB.setPreferredSize(new Dimension((int)dim.getWidth(), 26));	

		JPanel p3 = new JPanel();
		p3.setLayout(new BoxLayout(p3,BoxLayout.X_AXIS));
		p3.setAlignmentY(Component.TOP_ALIGNMENT);
		p3.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		JLabel modeLabel = new JLabel(translate(IMPORT_MODE));	
		modeLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		p3.add(modeLabel);
		p3.add(Box.createRigidArea(new Dimension(12,0)));	
		
		JPanel p4 = new JPanel();
		p4.setLayout(new BoxLayout(p4,BoxLayout.Y_AXIS));
		p4.setAlignmentY(JPanel.TOP_ALIGNMENT);
		JRadioButton follow = new JRadioButton(translate(FOLLOW_MODE));
		// Follow starts selected, so btnGrp always has a selection when doImport reads it.
		follow.setSelected(true);
		// doImport compares the selected action command with "Follow" to choose the mode number.
		follow.setActionCommand("Follow");
		follow.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
		p4.add(follow);
		follow.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ae) 
			{
				// Switching back to Follow disables the target box but leaves its selected item
				// unchanged.
				targetDomainCB.setEnabled(false);
			}
		});

		JRadioButton ignore = new JRadioButton(translate(IGNORE_MODE));
		ignore.setActionCommand("Ignore");
		ignore.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
		p4.add(ignore);
		ignore.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Ignore enables the target box so the user can pick a destination domain.
				targetDomainCB.setEnabled(true);
			}
		});

		btnGrp = new ButtonGroup();
		btnGrp.add(follow);
		btnGrp.add(ignore);
		p3.add(p4);
		
		JButton cancel = new JButton(translate(CANCEL));
		JButton ok   	 = new JButton(translate(OK));
		JButton help 	 = new JButton(translate(HELP));
		cancel.setActionCommand("Cancel");
		ok.setActionCommand("OK");
		help.setActionCommand("Help");

		ok.addActionListener(new ActionListener() 
		{
			public void actionPerformed( ActionEvent e) 
			{
				doImport();
			}
		});
        
		cancel.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{ 
				// Cancel disposes the whole enclosing window, not just this panel.
				closeWin();
			}
		});
        
		help.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{ 
				CmConsoleSession.getInstance().launchHelp("import-help");
			}
		});

		JPanel p5 = new JPanel();
		p5.setLayout(new BoxLayout(p5,BoxLayout.X_AXIS));
		p5.setBorder(BorderFactory.createEmptyBorder(0,12,12,12));
		p5.add(Box.createHorizontalGlue());        
		p5.add(ok);
		p5.add(Box.createRigidArea(new Dimension(12,0)));
		p5.add(cancel);
		p5.add(Box.createRigidArea(new Dimension(12,0)));
		p5.add(help);
			
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		p0.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p1.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p2.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p3.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p5.setAlignmentX(JPanel.LEFT_ALIGNMENT);
			
		this.add(p0);
		this.add(p1);
		this.add(p2);
		this.add(p3);
		this.add(p5);
		// for import dialog
		Dimension d = new Dimension(520, 242);
		// A fixed 520 by 242 preferred size sets the import dialog's dimensions.
		setPreferredSize(d);
	}
/**
 * Used to close the Import Window when Cancel button is chosen.
 */
private void closeWin() 
{
	// Starts at the direct parent and climbs until it meets a Window, then disposes it, releasing
	// its native resources.
	Component comp = this.getParent();
	while(true) 
	{
		if((comp instanceof Window)) 
		{
			((Window)comp).dispose();
			break;
		} 
		else 
		{
			comp = comp.getParent();
		}
	}
}
/**
 * Runs the import with the entered file, target domain and mode.
 */
public void doImport() 
{
	// Gives 0 for the Follow button and 1 for Ignore.
	int mode = btnGrp.getSelection().getActionCommand()=="Follow" ? 0 : 1;

	// The combo box item is read even in Follow mode, while the box is disabled, so TCImport
	// always receives whatever item is selected, or null if the list is empty.
	new TCImport( owner, 
		      fileTF.getText(), 
		      (String)targetDomainCB.getSelectedItem(),
		      SvcProvider,
			  this,
		      mode,
			  req).doIt();
}
/**
 * Fills the target domain list from the response.
 *
 * @param status         status object from the response
 * @param data           SMUserDomainData[] requested data
 * @param context        state Object
 */
public void getDomainDataResponse(SMRequestStatus status, SMUserDomainData[] data, Object context) 
{
	// Any nonzero return code logs the message and returns, leaving the list as it was; code 4
	// also launches the timeout notification.
	if (status.getReturnCode()!= 0) 
	{
		UcDDL.logErrorMessage("Domain list request unsuccessful: "+ status.getMessageText());
		// return code 4: request timed out
		if (status.getReturnCode() == 4)
			req.launchTimeoutNotification("both");
		return;
	}

	// Remembers the current index so a refresh keeps the same entry; an empty list (-1) becomes 0.
	int selection = targetDomainCB.getSelectedIndex();
	if(selection == -1) 
		selection = 0;

	targetDomainCB.removeAllItems();
	// For Import, there is no "all domains" item in the combo box
	for(int i=1; i < data.length; i++) 
		targetDomainCB.addItem(data[i].getDomainName());

	// Clamps to the last item: an old index 5 with 3 items becomes 2; if data has at most one
	// element the box is empty, the index becomes -1, and the selection is cleared.
	if(selection >= targetDomainCB.getItemCount())
		selection = targetDomainCB.getItemCount() - 1;
	targetDomainCB.setSelectedIndex(selection);
	targetDomainCB.revalidate();
}
/**
 * Finds the owner frame, checks the service license and requests the domain list.
 */
public void init() 
{
	// Get a handle on the owner frame
	
	for(Component cp = (Component)this; cp != null; cp = cp.getParent()) 
	{
		// Climbs the parent chain to the first Frame.
		if(cp instanceof Frame) 
		{
			owner = (Frame)cp;
			break;
		}
	}
    
	// The license check runs after the parent walk so it receives the owner just found.
	UcCommon.isServiceLicenseAvailable("Export_Import_Service", owner);
	 
	// Load the domains, any combo box
	if(req != null) 
	{
		try 
		{
			// Sends the asynchronous request with this panel as the callback; the reply comes back
			// through getDomainDataResponse.
			handle = domainRequest.getUserDomainsRequest("", REQ_PERIOD, this, null);
		} 
		catch(SMAPIException e) 
		{
			// A send failure is only logged, so the combo box stays empty.
			UcDDL.logErrorMessage("Failed to send get user domains request with exception " + e);
		}
	}
}
	public void registerServiceProvider(AwxServiceProvider provider)
	{
			SvcProvider = provider;
	}
	/**
	 * @param reqHandle com.sun.symon.base.client.SMRawDataRequest
	 */
	public void setRequestHandle(SMRawDataRequest reqHandle) 
	{
		// A null handle only prints a message; it is still stored, and init then skips the domain
		// request.
		if(reqHandle==null)
			System.out.println("RawDataRequest is empty");
		
		req = reqHandle;
		domainRequest = new SMUserDomainRequest (reqHandle);
	}
	/**
	 * Method to translate data corresponding to a specific key
	 * @param key 		String
	 * @returns java.lang.String
	 */
	private String translate(String key) 
	{
		// Prefixes the key with the topology bundle name; every label and button text on this form
		// goes through here.
		return UcInternationalizer.translateKey("com.sun.symon.tools.topology.console.TopologyBundle:" + key);
	}
}
