/*
 * Builds a Swing form for exporting topology domain data. It offers a domain picker, a target file
 * path with a browse dialog, an append-or-overwrite choice, an editable validity value and a
 * free-text comment, and hands all of them to TCExport when OK is pressed. setRequestHandle must
 * run before init, because init sends the asynchronous domain-list request only when a request
 * handle is present. The reply refills the picker through getDomainDataResponse. The owner window
 * found by init, the request handle and the registered service provider are kept in fields and
 * passed on to TCExport by doExport.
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This UI panel is used by Topology console to export domain data to a file.
 * Upon entering export request details such as file name, domain and export mode 
 * the TCExport class is called to perform the actual export.
 */
public class TCExportDomainChooser extends JPanel implements SMUserDomainResponse , AwxServiceManager
{
	/**
	 * Each key below is a suffix that translate looks up in the topology resource bundle;
	 * REQ_PERIOD is instead passed as a string argument to the domain-list request.
	 */
	private final String EXPORT_DOMAIN_NAME = "exportDomainName";
	private final String EXPORT_TO_FILE = "exportToFile";
	private final String FILE_NAME = "fileName";
	private final String BROWSE = "browse";
	private final String EXPORT_TITLE = "exportTitle";
	private final String OK = "ok";
	private final String CANCEL = "cancel";
	private final String EXPORT_MODE = "exportMode";
	private final String APPEND = "append";
	private final String OVERWRITE = "overwrite";
    private final String VALID = "validity";
    private final String UNLIMIT = "unlimit";
    private final String ALL_DOMAINS = "allDomain";
    private final String HELP = "help";
	private final String NO_LIC = "noLic";
	private final String COMMENTS = "comments";
	private final String REQ_PERIOD = "600";

	/**
	 * Enclosing window found by init; it is the parent passed to TCExport and the window Cancel
	 * hides, and it stays null until init runs.
	 */
	private Component	owner;
	private JTextField	fileTF;
	private JFileChooser	fc;
	private ButtonGroup	btnGrp;
	/**
	 * Set together with domainRequest in setRequestHandle; init only asks for domains when this is
	 * non-null.
	 */
	private SMRawDataRequest req;
	private SMUserDomainRequest domainRequest;
	private JComboBox	domainList;
	private JTextArea	commentArea;
    private JComboBox validity;
	private Object		handle;
	/**
	 * Set by registerServiceProvider and handed unchanged to TCExport.
	 */
	private AwxServiceProvider SvcProvider;
	private int			i = 0;

    public TCExportDomainChooser()
	{
		JPanel p1 = new JPanel();
		p1.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		p1.setLayout(new BorderLayout());
		p1.add(new JLabel(translate(EXPORT_DOMAIN_NAME)),BorderLayout.WEST);
		domainList = new JComboBox();
		p1.add(domainList,BorderLayout.CENTER);

        // Keeps the computed preferred width of the combo box but pins its height to 26 pixels.
        Dimension dim = domainList.getPreferredSize();
        domainList.setPreferredSize(new Dimension((int)dim.getWidth(), 26));	

		JPanel p2 = new JPanel(new GridBagLayout());		

		GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0,12,12,0);
        p2.add(new JLabel(translate(EXPORT_TO_FILE)),gbc);		
		// The separator takes the remaining grid columns and stretches horizontally, so it fills
		// the row to the right of the label.
		gbc.weightx=5.0;
        gbc.insets = new Insets (0,6,12,12);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p2.add(new JSeparator(),gbc);

		JPanel p3 = new JPanel();
		p3.setLayout(new FlowLayout(FlowLayout.LEFT,6,0));
		p3.setBorder(BorderFactory.createEmptyBorder(0,6,0,6));
		p3.add(new JLabel(translate(FILE_NAME)));

		fileTF = new JTextField(25);
		p3.add(fileTF);
		JButton browse = new JButton(translate(BROWSE));
		p3.add(browse);
		fc = new JFileChooser();
		fc.setDialogTitle(translate(EXPORT_TITLE));
		browse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JButton tmp = (JButton)(e.getSource());
					// Opens the chooser over the parent of the button's root pane, with the
					// approve button labelled by the translated OK text; the text field changes
					// only on approval, so cancelling keeps any path already typed.
					int returnVal = fc.showDialog(tmp.getRootPane().getParent(), 
							      translate(OK));
					if (returnVal == JFileChooser.APPROVE_OPTION) 
					{
						File file = fc.getSelectedFile();
						fileTF.setText(file.getPath());
					}
				}
			}
		);
		
		JPanel p4 = new JPanel();
		p4.setLayout(new BoxLayout(p4,BoxLayout.X_AXIS));
		p4.setBorder(BorderFactory.createEmptyBorder(12,12,0,0));

		JLabel modeLabel = new JLabel(translate(EXPORT_MODE));
		modeLabel.setBorder(BorderFactory.createEmptyBorder(6,0,0,12));
		modeLabel.setAlignmentY(JLabel.TOP_ALIGNMENT);
		p4.add(modeLabel);
		
		JPanel p5 = new JPanel();
		p5.setLayout(new BoxLayout(p5,BoxLayout.Y_AXIS));
		p5.setAlignmentY(JPanel.TOP_ALIGNMENT);

		p5.setBorder(BorderFactory.createEmptyBorder(2,0,0,0));

		btnGrp = new ButtonGroup();
		JRadioButton append = new JRadioButton(translate(APPEND));
		// Append starts selected so btnGrp always has a selection when doExport reads it.
		append.setSelected(true);
		// doExport reads these action commands to pick the mode number, so they must match the
		// string it tests.
		append.setActionCommand("Append");
		JRadioButton ovw = new JRadioButton(translate(OVERWRITE));
		ovw.setActionCommand("Overwrite");
		btnGrp.add(append);
		btnGrp.add(ovw);
		p5.add(append);
		p5.add(ovw);
		p4.add(p5);

		p4.add(Box.createHorizontalGlue());
        
        // validity period selection
        JPanel p7 = new JPanel();
        p7.setLayout(new FlowLayout());
        p7.setAlignmentY(Component.TOP_ALIGNMENT);
        JLabel valid = new JLabel(translate(VALID));
        valid.setAlignmentY(Component.TOP_ALIGNMENT);
        p7.add(valid);
        String[] items= {"Unlimited", "7", "15", "30", "90"};
        validity = new JComboBox(items);
        validity.setAlignmentY(Component.TOP_ALIGNMENT);
        // Editable, so the user may type a value not in the list; whatever is shown is passed to
        // TCExport as a string.
        validity.setEditable(true);
 
        p7.add(validity);
        p4.add(p7);
		
		JPanel p6 = new JPanel();
		p6.setLayout(new BoxLayout(p6,BoxLayout.Y_AXIS));
		p6.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));

		JLabel comment = new JLabel(translate(COMMENTS));
		comment.setAlignmentX(Component.LEFT_ALIGNMENT);
		p6.add(comment);
		p6.add(Box.createRigidArea(new Dimension(0,5)));

		commentArea = new JTextArea();
		commentArea.setLineWrap(true);
		// With word wrap off, long lines break at any character rather than at word boundaries.
		commentArea.setWrapStyleWord(false);
		commentArea.setRows(4);
		commentArea.setAutoscrolls(true);
		JScrollPane sp = new JScrollPane(commentArea,
                		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setAlignmentX(Component.LEFT_ALIGNMENT);
		p6.add(sp);

		JPanel p0 = new JPanel();
		p0.setLayout(new BoxLayout(p0,BoxLayout.X_AXIS));
		p0.setBorder(BorderFactory.createEmptyBorder(12,12,12,12));
		p0.add(Box.createHorizontalGlue()); 
		JButton ok = new JButton(translate(OK));
		ok.addActionListener(new ActionListener()
		          {
			  	public void actionPerformed(ActionEvent e)
				{
					doExport();
				}
		          });
		p0.add(ok);
		p0.add(Box.createRigidArea(new Dimension(5,0)));

		JButton cancel = new JButton(translate(CANCEL));
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only hides the owner window; the panel and its state stay as they were.
				owner.setVisible(false);
			}
		});
		p0.add(cancel);

		// help button
		p0.add(Box.createRigidArea(new Dimension(5,0)));
		JButton help = new JButton(translate(HELP));
		help.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// launch on line help
				CmConsoleSession.getInstance().launchHelp("export-help");
			}
		});
		p0.add(help);

		// Every child gets LEFT_ALIGNMENT below so the vertical BoxLayout lines them up on one
		// left edge.
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		p1.setAlignmentX(LEFT_ALIGNMENT);
		p2.setAlignmentX(LEFT_ALIGNMENT);
		p3.setAlignmentX(LEFT_ALIGNMENT);
		p4.setAlignmentX(LEFT_ALIGNMENT);
		p6.setAlignmentX(LEFT_ALIGNMENT);
		p0.setAlignmentX(LEFT_ALIGNMENT);

		this.add(p1);
		this.add(p2);
		this.add(p3);
		this.add(p4);
		this.add(p6);
		this.add(p0);
	}
/**
 * Runs the export with the entered file, domain, mode, comment and validity.
 */
public void doExport() 
{
	// Turns the selected radio button into the mode number: 0 for the Append button, 1 for
	// Overwrite.
	int mode = btnGrp.getSelection().getActionCommand() == "Append" ? 0 : 1;

	// Reads every field at click time; an empty path, comment or domain is passed through as is,
	// and doIt carries out the export.
	new TCExport(owner,
		     fileTF.getText(),
		     (String)domainList.getSelectedItem(),
		     mode,
		     commentArea.getText(),
            (String)validity.getSelectedItem(),
		     req,
		     SvcProvider).doIt();
}

/**
 * Fills the domain list from the response.
 *
 * @param status         status object from the response
 * @param data           SMUserDomainData[] requested data
 * @param context        state Object
 */
public void getDomainDataResponse(SMRequestStatus status, SMUserDomainData[] data, Object context) 
{

	// Any nonzero return code logs the message and returns, leaving the current list untouched;
	// code 4 additionally triggers the timeout notification.
	if (status.getReturnCode()!= 0) 
	{
		UcDDL.logErrorMessage("Domain list request unsuccessful: "+ status.getMessageText());
		// return code 4: request timed out
		if (status.getReturnCode() == 4)
			req.launchTimeoutNotification("both");
		return;
	}

	// Remembers the current index so a refresh keeps the same position; an empty list (-1) is
	// treated as 0.
	int selection = domainList.getSelectedIndex();
	if(selection == -1) 
		selection = 0;


	domainList.removeAllItems();

	/* this is for export purpose */
	domainList.addItem(translate(ALL_DOMAINS));

	// Starts at 1, so data[0] is never added; for a data array of length 3 the list becomes the
	// all-domains entry plus data[1] and data[2], three items.
	for(int i=1; i < data.length; i++) 
		domainList.addItem(data[i].getDomainName());

	// Index 0 always exists because the all-domains entry is added first, so an old index past the
	// end, say 4 with 3 items, falls back to 0.
	if(selection >= domainList.getItemCount())
		selection = 0;
	domainList.setSelectedIndex(selection);
	domainList.revalidate();
}
/**
 * Finds the owner window, checks the service license and requests the domain list.
 */
public void init() 
{
	// Get a handle on the owner window
	for(Component cp = (Component)this; cp != null; cp = cp.getParent()) 
	{
		// Walks up the parent chain and stops at the first Window; if the panel is not yet in one,
		// owner stays null.
		if(cp instanceof Window) 
		{
			owner = (Window)cp;
			break;
		}
	}
    
	// The license check is given the owner just found, so it runs after the parent walk.
	UcCommon.isServiceLicenseAvailable("Export_Import_Service", owner);

	// Load the domains, any combo box
	if(req != null) 
	{
		try 
		{
			// Sends the asynchronous request with this panel as the callback, so the answer
			// arrives in getDomainDataResponse; a send failure is only logged and the list stays
			// as it was.
			handle = domainRequest.getUserDomainsRequest("", REQ_PERIOD, this, null);
		} 
		catch(SMAPIException e) 
		{
			UcDDL.logErrorMessage("Failded to send get user domains request with exception ", e);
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
	// Must be called before init; domainRequest wraps the same handle and is what init uses to ask
	// for domains.
	req = reqHandle;
	domainRequest = new SMUserDomainRequest (reqHandle);
}
/**
 * Method to translate data corresponding to a specific key
 * @param key		String
 * @returns java.lang.String
 */
public String translate(String key) 
{
	// Prefixes the key with the topology bundle name, so every label text comes from that bundle.
	return UcInternationalizer.translateKey("com.sun.symon.tools.topology.console.TopologyBundle:" + key);
}
}
