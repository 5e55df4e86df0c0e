/*
 * Shows and edits the details of one node: read-only labels, four editable fields (NC slices,
 * agent port, proxy host, physical location) and a tree table of the node's WCIs with their remote
 * ends beneath them. The constructor fills labels, fields and the tree from the node, builds the
 * layout and then attaches listeners. DocListeners compare each field with the text it was loaded
 * with and set a per-field flag in selection, and Apply is enabled while any flag is set. Apply
 * validates the integer fields and sends the changes from a background thread through the shared
 * resource access object. That object's events are handed to the event thread, where the dialog
 * either reloads itself from fresh data or closes.
 */
package com.sun.symon.apps.wci.fmconf.console.presentation;

import com.sun.symon.apps.common.AbstractTreeTableModel;
import com.sun.symon.apps.common.JTreeTable;
import com.sun.symon.apps.common.TreeTableModel;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmRemoteEnd;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciData;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmConfGlobal;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccess;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessEvent;
import com.sun.symon.apps.wci.fmconf.console.tools.SMFmResourceAccessListener;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class SMFmWnodeDetailsDialog extends SMFmAbstractBaseDialog {

    /**
     * Column titles. The order matches the column numbers handled by getValueAt, and the array
     * length sets the table's column count.
     */
    protected static String [] cNames = {
        SMFmConfGlobal.getI18NString("MODE"),
        SMFmConfGlobal.getI18NString("WCIS"),
        SMFmConfGlobal.getI18NString("LINK_INFO")
    };
    
    /**
     * Header tooltips, indexed by the same column numbers as cNames.
     */
    protected static String [] colToolTipStrings = {
        SMFmConfGlobal.getI18NString("TT_WN_DET_STATUS_COLUMN"),
        SMFmConfGlobal.getI18NString("TT_WN_DET_WCIS_COLUMN"),
        SMFmConfGlobal.getI18NString("TT_WN_DET_LINK_INFO_COLUMN")
    };
                
    /**
     * Column 1 declares TreeTableModel as its class, and that is the column getValueAt fills with
     * node names.
     */
    protected static Class [] cTypes = {
        String.class,
        TreeTableModel.class,
        String.class
    };

    private JLabel nodeMode = new JLabel();
    private JLabel scHost = new JLabel ();
    private JLabel scDomainId = new JLabel();
    private JLabel scIpAdd = new JLabel();
    private JLabel solarisHostName = new JLabel();
    private JLabel solarisIpAdd = new JLabel();
    private JLabel chassisType = new JLabel();
    private JTextField ncSlices = new JTextField();
    private JTextField agentPort = new JTextField();
    private JTextField proxyAgent = new JTextField();
    private JTextArea physicalLoc = new JTextArea(3, 0);

    /**
     * Copied from the node when it loads; the value 5 selects the switch info panel and the switch
     * title.
     */
    private int chassisTypeInt;
    private int alarmSeverity;
    
    /**
     * One flag per editable field, true while that field's trimmed text differs from initValues.
     * Index 0 is ncSlices, 1 agentPort, 2 proxyAgent, 3 physicalLoc.
     */
    private boolean [] selection = new boolean[4];
    /**
     * Text each editable field was last loaded with, indexed like selection; a null node string is
     * stored as "".
     */
    private String [] initValues = new String[4];
   
    private TreeTableModel tableModel;
    /**
     * Hidden root of the tree table; its children are rebuilt from the node's WCI lists each time
     * the node loads.
     */
    private SMFmCommonTreeNode rootNode = new SMFmCommonTreeNode("Root", 0);
    private SMFmCommonTreeNode wciNodes;
                
    private JButton closeButton;
    private JButton applyButton;
    
    private JTreeTable table;
    
    private JLabel nodeLabel;
    private JLabel hostLabel;
    private JLabel domainLabel;
    private JLabel scIpLabel;
    private JLabel typeLabel;
    private JLabel solHostLabel;
    private JLabel solIPLabel;
    
    private JPanel contentPanel;
    
    /**
     * Replaced by the matching member of the new fabric data on each successful refresh.
     */
    private SMFmNodeData node;
    /**
     * Kept in a field so closeDialog can unregister the same instance.
     */
    private SMFmResourceAccessListener resAccListener;
     
    /**
     * The node is dereferenced while the title is built, so it must be non-null. buildDialog then
     * runs the load, layout and listener steps in their required order.
     */
    public SMFmWnodeDetailsDialog(Dialog parent, SMFmNodeData node,
				  SMFmResourceAccess resAcc)
    {
	super(parent, resAcc,
	      SMFmConfGlobal.getI18NString("NODE_DETAILS_TITLE") +
	      " " + node.getScHost() +
	      ":" + node.getDomainId(),
	      2,
	      true, false);
    
        this.node = node;
					       
	buildDialog();
    }
    
    /**
     * Same as the Dialog-owner constructor, for a Frame owner.
     */
    public SMFmWnodeDetailsDialog(Frame parent, SMFmNodeData node,
				  SMFmResourceAccess resAcc)
    {
	super(parent, resAcc,
	      SMFmConfGlobal.getI18NString("NODE_DETAILS_TITLE") +
	      " " + node.getScHost() +
	      ":" + node.getDomainId(),
	      2,
	      true, false);
    
        this.node = node;
					       
	buildDialog();
    }
    
    /**
     * Creates both buttons, so it must run before addListeners attaches handlers to them. Apply is
     * the root pane's default button, so Enter presses it once it is enabled.
     */
    public void addButtonsToPanel()
    {
	applyButton = new JButton (SMFmConfGlobal.getI18NString("applyButton.label"));
        applyButton.setMnemonic((SMFmConfGlobal.getI18NString("applyButton.mnemonic")).charAt(0));
	closeButton = new JButton (SMFmConfGlobal.getI18NString("closeButton.label"));
        closeButton.setMnemonic((SMFmConfGlobal.getI18NString("closeButton.mnemonic")).charAt(0));
	
	buttonPanel.add(applyButton);
	buttonPanel.add(closeButton);
	
	getRootPane().setDefaultButton(applyButton);
    }
    
    /**
     * Must run after initComponents, because the buttons and the table it uses are created there.
     */
    private void addListeners()
    {
	// The index given to each DocListener selects its slot in selection and initValues.
	ncSlices.getDocument().addDocumentListener(new DocListener(0));
	agentPort.getDocument().addDocumentListener(new DocListener(1));
	proxyAgent.getDocument().addDocumentListener(new DocListener(2));
	physicalLoc.getDocument().addDocumentListener(new DocListener(3));
	
	applyButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent ev) {
		// Both integer fields are checked even if unchanged. Because of the short-circuit, an
		// invalid agent port stops the check before ncSlices, so at most one error dialog is
		// shown.
		if((checkInt(agentPort, SMFmConfGlobal.getI18NString("AGENT_PORT_MUST_BE_INTEGER")))
		  && (checkInt(ncSlices, SMFmConfGlobal.getI18NString("NC_SLICES_MUST_BE_INTEGER")))){
		
		    Map props = null;
		    // If any of fields 1 to 3 changed, all three current values are sent together, not
		    // only the changed one.
		    if(selection[1] || selection[2] || selection[3]) {
			// updating node properties
			props = new HashMap();
			props.put("agent_port", agentPort.getText().trim());
			props.put("proxy_host", proxyAgent.getText().trim());
			props.put("physical_loc", physicalLoc.getText().trim());
		    }

		    // NC slices are sent in a separate request, after the property update.
		    Integer slices = null;
		    // The text already passed checkInt, so it is parsed here after the same trim.
		    if (selection[0]) { // updating node NC slices
			slices = new Integer(ncSlices.getText().trim());
		    }
		    updateNode(node.getScHost(), node.getDomainId(), props, slices);
		}
	    }
	});
	
	// Expands every row once the window is first shown, after pack has sized it.
	addWindowListener(new WindowAdapter() {
	    public void windowOpened(WindowEvent event) {
		table.expandAll();
	    }
	});
	
	closeButton.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent ev) {
		  closeDialog();
	      }
	});	      

	resAccListener = new SMFmResourceAccessListener() {
		// On failure the fields are re-enabled and keep the user's edits; Apply comes back only if
		// some field still differs from its loaded value.
		public void fabricUpdateFailed(SMFmResourceAccessEvent e) {
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    tryToEnableApply();
			    enableEditableFields(true);
			}
		    });
		}
		// The events come from the request's thread: the dialog is changed on the event thread.
		public void fabricUpdated(final SMFmResourceAccessEvent e){
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    refresh(e);
			}
		    });
		}
		// Looks the node up again by SC host and domain id. If it is found, the labels, fields and
		// tree are reloaded from it; if it or the fabric data is missing, the dialog closes.
		private void refresh(SMFmResourceAccessEvent e){
		    SMFmFabricData fData = e.getFabricData();

		    if (fData != null) {
			SMFmNodeData n = fData.getMemberByName(node.getScHost(),
							       node.getDomainId());
			if (n != null) {
			    node = n;
			    // Resetting initValues here clears every selection flag: each setText fires
			    // DocListeners, which now find the text equal to its new initial value.
			    procNodeForStatData();
			    procNodeForTableData();
			    ((SMFmNodeDetailsTreeModel) tableModel).fireTreeStructureChanged(
				tableModel, new Object[] {rootNode}, null, null);
			    table.expandAll();
			    // The fields now match initValues, so nothing is pending.
			    applyButton.setEnabled(false);
			    enableEditableFields(true);
			} else {
			    SMFmConfGlobal.DebugPrint("Warning: SMFmWnodeDeatialsDilaog: " +
						      "node " + node.getScHost() + ":" + node.getDomainId() +
						       " was removed unexpectedly, exiting");
			    closeDialog();
			}
		    } else {
			SMFmConfGlobal.DebugPrint("Warning: SMFmWnodeDeatialsDilaog: " +
						  "node " + node.getScHost() + ":" + node.getDomainId() +
						  " was removed unexpectedly, exiting");
			closeDialog();
		    }
		}
		// While a request runs, editing and Apply are blocked, so the values cannot change
		// mid-update.
		public void fabricUpdating(SMFmResourceAccessEvent e) {			
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    applyButton.setEnabled(false);
			    enableEditableFields(false);
			}
		    });
		}
	    };
	resAcc.addSMFmResourceAccessListener(resAccListener);
    }

    /**
     * Adds one child for each non-null remote end that has an SC name. The label suffix is the
     * array index, so skipped entries leave gaps: ends at 0 and 2 give labels ending in 0 and 2.
     * The end's toString fills the link info column, and the end is stored as the user object.
     */
    private void addParolisToNode(SMFmCommonTreeNode node, SMFmRemoteEnd[] parolis)
    { 
	if (parolis != null && node != null) {
           
	    for (int i=0; i<parolis.length; i++) {
		
		if (parolis[i] != null && parolis[i].getSCName() != null) {

		    SMFmCommonTreeNode child = new SMFmCommonTreeNode(
			SMFmConfGlobal.getI18NString("PAROLI_FIRST_LETTER") + i,
					8,
				     	false);
		    
		    child.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_PORT"));
		    
		    child.setOptTextNode(true);
		    child.putOptText("LINK INFO", parolis[i].toString());
		
		    child.setUserObject(parolis[i]);
		
		    node.add(child);
		}
	    }
	}
    }
    
    /**
     * Adds one child per list element, labelled from slot and WCI number with the two localized
     * prefixes joined by ".". The element's mode fills the status column, and its remote ends are
     * added beneath it. A null list or node adds nothing, and each element must be an SMFmWciData.
     */
    private void addWcisToNode(SMFmCommonTreeNode node, List wcis)
    { 
        if (wcis != null && node != null) {
           
	    int count = wcis.size();
	    
            for (int i=0; i<count; i++) {
		
		SMFmWciData wci = (SMFmWciData)wcis.get(i);
		
                SMFmCommonTreeNode child = new SMFmCommonTreeNode(
					SMFmConfGlobal.getI18NString("SLOT_FIRST_LETTER") + wci.getSlot() + "." +
					SMFmConfGlobal.getI18NString("WCI_FIRST_LETTER") + wci.getWci(),
					5);
		
		child.setUserObject(wci);
		
                child.setOptTextNode(true);
		child.putOptText("STATUS", 
				 SMFmConfGlobal.getModeString(wci.getMode()));
				
		child.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_WCI"));
		
                node.add(child);
		
		addParolisToNode(child, wci.getRemoteEnds());
            }
        }
    }
    
    /**
     * Returns true as soon as one flag is set, and false for an all-false or empty array.
     */
    private boolean anySelected(boolean [] sel)
    {
	for (int i=0; i<sel.length; i++) {
	    if(sel[i] == true) {
		return true;
	    }
	}
	
	return false;
    }

    /**
     * Data is loaded first because initComponents reads chassisTypeInt and the table model wraps
     * the filled rootNode. The DocListeners are attached after the fields get their initial text,
     * so loading sets no flags. Apply therefore starts disabled.
     */
    private void buildDialog(){
	procNodeForStatData();
	procNodeForTableData();
	initComponents();
	addListeners();
	applyButton.setEnabled(false);
	pack();
    }

    /**
     * An empty string or one that SMFmConfGlobal.isInteger rejects shows errMsg in a modal error
     * dialog and returns false. Surrounding spaces are ignored.
     */
    private boolean checkInt(JTextComponent jtc, String errMsg)
    {
        String str = jtc.getText().trim();
	
        if (str == null || str.equals("") || !SMFmConfGlobal.isInteger(str)) { 
            JOptionPane.showMessageDialog(this, errMsg,
                                          SMFmConfGlobal.ERROR_FLAG_PRFX,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
	
        return true;
    }
    
    /**
     * Unregisters the status label and the listener from the shared resource access object, so
     * later events no longer reach this disposed dialog. Called by the Close button and by refresh
     * when the node is gone.
     */
    final void closeDialog()
    {
	// stop listening to resource acc object status events
	resAcc.removeStatusJLabel(status);

	// stop listening to resource acc events.
	resAcc.removeSMFmResourceAccessListenr(resAccListener);
				
	this.setVisible(false);
	this.dispose();
    }
    
    /**
     * Two-column grid: captions in column 0, fields in column 1. The fields have weightx 1 and
     * horizontal fill, so they take any extra width. Rows 0 to 3 pair each caption with its field.
     */
    private JPanel createDetailsPanel(){
	JPanel detailsPanel = new JPanel();
	
	JLabel memory = new JLabel (SMFmConfGlobal.getI18NString("MEMORY") + ":");
	JLabel agentPortJL = new JLabel (SMFmConfGlobal.getI18NString("SUNMC_AGENT_PORT"));
	JLabel proxyAgentJL = new JLabel (SMFmConfGlobal.getI18NString("SUNMC_AGENT_PROXY_HOSTNAME"));
	memory.setHorizontalAlignment(JLabel.LEFT);
        memory.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_NC_SLICES"));
	agentPortJL.setHorizontalAlignment(JLabel.LEFT);
        agentPortJL.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_AGENT_PORT"));
	proxyAgentJL.setHorizontalAlignment(JLabel.LEFT);
        proxyAgentJL.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_AGENT_PROXY_HOSTNAME"));
	
	ncSlices.setForeground(java.awt.Color.black);
	ncSlices.setHorizontalAlignment(JLabel.LEFT);
        ncSlices.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_NC_SLICES"));
	agentPort.setForeground(java.awt.Color.black);
	agentPort.setHorizontalAlignment(JLabel.LEFT);
        agentPort.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_AGENT_PORT"));
	proxyAgent.setForeground(java.awt.Color.black);
	proxyAgent.setHorizontalAlignment(JLabel.LEFT);
        proxyAgent.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_AGENT_PROXY_HOSTNAME"));
	
	JLabel physicalLocJL = new JLabel (SMFmConfGlobal.getI18NString("PHYSICAL_LOCATION"));
	physicalLocJL.setHorizontalAlignment(JLabel.LEFT);
	physicalLocJL.setVerticalAlignment(JLabel.TOP);
	physicalLocJL.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_PHYSICAL_LOCATION"));
	physicalLoc.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_PHYSICAL_LOCATION"));
	physicalLoc.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	
	detailsPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,6,6);
	detailsPanel.add(memory, gbc);
	gbc.gridy = 1;
	detailsPanel.add(agentPortJL, gbc);
	gbc.gridy = 2;
	detailsPanel.add(proxyAgentJL, gbc);
	gbc.gridy = 3;
	// NORTHWEST keeps the caption at the top of the three-row text area rather than centred beside
	// it.
	gbc.anchor = GridBagConstraints.NORTHWEST;
	detailsPanel.add(physicalLocJL, gbc);
	
	GridBagConstraints gbc1 = new GridBagConstraints();
	gbc1.fill = GridBagConstraints.HORIZONTAL;
	gbc1.anchor = GridBagConstraints.WEST;
	gbc1.weightx = 1.0;
	gbc1.gridx = 1;
	gbc1.insets = new Insets(0,0,6,0);
	detailsPanel.add(ncSlices, gbc1);
	gbc1.gridy = 1;
	detailsPanel.add(agentPort, gbc1);
	gbc1.gridy = 2;
	detailsPanel.add(proxyAgent, gbc1);
	gbc1.gridy = 3;
	detailsPanel.add(physicalLoc, gbc1);
	
	return detailsPanel;
    }
    
    /**
     * Captions and values sit in two one-column GridLayouts, so the add order of the two lists
     * must match row for row. The picture in column 2 takes the extra width and is pushed to the
     * right.
     */
    private JPanel createNodeInfoPanel(){
	JPanel nodeInfoPanel;
	
	JPanel jlp = new JPanel();
	jlp.setLayout(new GridLayout(0,1));
	jlp.add(hostLabel);
	jlp.add(domainLabel);
	jlp.add(scIpLabel);
	jlp.add(typeLabel);
	jlp.add(solHostLabel);
	jlp.add(solIPLabel);
   
	JPanel jlv = new JPanel();
	jlv.setLayout(new GridLayout(0,1));
	jlv.add(scHost);
	jlv.add(scDomainId);
	jlv.add(scIpAdd);
	jlv.add(chassisType);
	jlv.add(solarisHostName);
	jlv.add(solarisIpAdd);
	
	JPanel picture = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	Image image = resAcc.getImage("fmimages/wnode_lg.gif");
	JLabel pictureLabel = new JLabel(new ImageIcon(image));
        picture.add(pictureLabel);
	
	nodeInfoPanel = new JPanel(new GridBagLayout());
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,6);
	nodeInfoPanel.add(jlp, gbc);
	
	gbc.gridx = 1;
	gbc.insets = new Insets(0,0,0,0);
	nodeInfoPanel.add(jlv, gbc);
	
	gbc.gridx = 2;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	nodeInfoPanel.add(picture, gbc);
	
	return nodeInfoPanel;
    }
    
    /**
     * Switch variant: only the host, IP and chassis type rows are shown, and the domain and
     * Solaris rows are left out. The same row-order rule applies.
     */
    private JPanel createSwitchInfoPanel(){
	JPanel nodeInfoPanel;
	
	JPanel jlp = new JPanel();
	jlp.setLayout(new GridLayout(0,1));
	jlp.add(hostLabel);
	jlp.add(scIpLabel);
	jlp.add(typeLabel);
   
	JPanel jlv = new JPanel();
	jlv.setLayout(new GridLayout(0,1));
	jlv.add(scHost);
	jlv.add(scIpAdd);
	jlv.add(chassisType);
	
	JPanel picture = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	Image image = resAcc.getImage("fmimages/switch_large.gif");
	JLabel pictureLabel = new JLabel(new ImageIcon(image));
        picture.add(pictureLabel);
	
	nodeInfoPanel = new JPanel(new GridBagLayout());
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,0,6);
	nodeInfoPanel.add(jlp, gbc);
	
	gbc.gridx = 1;
	gbc.insets = new Insets(0,0,0,0);
	nodeInfoPanel.add(jlv, gbc);
	
	gbc.gridx = 2;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	nodeInfoPanel.add(picture, gbc);
	
	return nodeInfoPanel;
    }
    
    /**
     * Needs tableModel already set by updateTableModel. The caption goes in row 0 and the
     * scrolling tree table in row 1, which takes all extra height. The panel's minimum and
     * preferred size are fixed at 340 by 200.
     */
    private JPanel createTablePanel(){
	
	JPanel tablePanel = new JPanel(new GridBagLayout());
	GridBagConstraints gc = new GridBagConstraints();
	JLabel wciInfo = new JLabel(SMFmConfGlobal.getI18NString("WCI_INFO_COLON"));
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.weightx = 1.0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(0,0,6,0);
	tablePanel.add(wciInfo, gbc);
	
	table = new JTreeTable(tableModel);
        // set multiple selection
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	JScrollPane scrollPane = new JScrollPane(table);
	
        // Add a tooltip to the header of the table column
        SMFmToolTipTableHeader header = 
	    new SMFmToolTipTableHeader(table.getColumnModel());
        header.setToolTipStrings(colToolTipStrings);
      
        // Add header to the table
	table.setTableHeader(header);
	
        // Hiding the root makes the WCIs appear as the top-level rows.
        table.getTree().setRootVisible(false);
	
	// Preferred widths for status, tree and link info columns, in that order; link info gets the
	// most room.
	table.getColumnModel().getColumn(0).setPreferredWidth(50);
	table.getColumnModel().getColumn(1).setPreferredWidth(70);
	table.getColumnModel().getColumn(2).setPreferredWidth(200);
	
	gbc.insets = new Insets(0,0,0,0);
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridy = 1;
	tablePanel.add(scrollPane, gbc);
	
	Dimension size = new Dimension(340, 200);
	
	tablePanel.setMinimumSize(size);
	tablePanel.setPreferredSize(size);
	
	return tablePanel;
    }

    /**
     * Only the four editable fields; the Apply button is enabled separately.
     */
    private void enableEditableFields(boolean flag) {
	agentPort.setEnabled(flag);
	ncSlices.setEnabled(flag);
	proxyAgent.setEnabled(flag);
	physicalLoc.setEnabled(flag);
    }
    
    /**
     * Creates the caption labels used by the info panels, so it must run before
     * createNodeInfoPanel or createSwitchInfoPanel.
     */
    private void initCommonComponents()
    {
	nodeLabel = new JLabel(SMFmConfGlobal.getI18NString("MODE_COLON"));	
	nodeLabel.setHorizontalAlignment(JLabel.LEFT);
        nodeLabel.setToolTipText(SMFmConfGlobal.getI18NString("MODE"));
	
	hostLabel = new JLabel(SMFmConfGlobal.getI18NString("SC_HOST_NAME"));
	hostLabel.setHorizontalAlignment(JLabel.LEFT);
        hostLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SC_HOSTNAME"));
	
	domainLabel = new JLabel(SMFmConfGlobal.getI18NString("DOMAIN_ID_COLON"));	
	domainLabel.setHorizontalAlignment(JLabel.LEFT);
        domainLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_DOMAIN_ID"));
	
	scIpLabel = new JLabel(SMFmConfGlobal.getI18NString("SC_IP_ADDRESS"));	
	scIpLabel.setHorizontalAlignment(JLabel.LEFT);
        scIpLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SC_IP_ADDRESS"));
	
	typeLabel = new JLabel(SMFmConfGlobal.getI18NString("CHASSIS_TYPE_COLON"));	
	typeLabel.setHorizontalAlignment(JLabel.LEFT);
        typeLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_CHASSIS_TYPE"));
	
	solHostLabel = new JLabel(SMFmConfGlobal.getI18NString("SOLARIS_HOST_NAME_COLON"));	
	solHostLabel.setHorizontalAlignment(JLabel.LEFT);
        solHostLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SOLARIS_HOSTNAME"));
	
	solIPLabel = new JLabel(SMFmConfGlobal.getI18NString("SOLARIS_IP_ADDRESS"));	
	solIPLabel.setHorizontalAlignment(JLabel.LEFT);
        solIPLabel.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SOLARIS_IP_ADDRESS"));
	
	// initialise value items
	nodeMode.setForeground(java.awt.Color.black);
	nodeMode.setHorizontalAlignment(JLabel.LEFT);
        nodeMode.setToolTipText(SMFmConfGlobal.getI18NString("MODE"));
	scHost.setForeground(java.awt.Color.black);
	scHost.setHorizontalAlignment(JLabel.LEFT);
        scHost.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SC_HOSTNAME"));
	scDomainId.setForeground(java.awt.Color.black);
	scDomainId.setHorizontalAlignment(JLabel.LEFT);
        scDomainId.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_DOMAIN_ID"));
	scIpAdd.setForeground(java.awt.Color.black);
	scIpAdd.setHorizontalAlignment(JLabel.LEFT);
        scIpAdd.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SC_IP_ADDRESS"));
	chassisType.setForeground(java.awt.Color.black);
	chassisType.setHorizontalAlignment(JLabel.LEFT);
        chassisType.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_CHASSIS_TYPE"));
	solarisHostName.setForeground(java.awt.Color.black);
	solarisHostName.setHorizontalAlignment(JLabel.LEFT);
        solarisHostName.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SOLARIS_HOSTNAME"));
	solarisIpAdd.setForeground(java.awt.Color.black);
	solarisIpAdd.setHorizontalAlignment(JLabel.LEFT);
        solarisIpAdd.setToolTipText(SMFmConfGlobal.getI18NString("TT_WN_DET_SOLARIS_IP_ADDRESS"));
    }

    private void initComponents()
    {
	JPanel nodeInfoPanel;
	JPanel detailsPanel;
	JPanel tablePanel;

	contentPanel = new JPanel(new GridBagLayout());
	
	initCommonComponents();
	
	// chassisTypeInt was set by procNodeForStatData, which buildDialog runs before this method.
	if(chassisTypeInt != 5) {
	   nodeInfoPanel = createNodeInfoPanel();
	} else { 
           nodeInfoPanel = createSwitchInfoPanel();
	}
	
	detailsPanel = createDetailsPanel();
	// The table is still null here, so this only creates the model that createTablePanel wraps.
	updateTableModel();
	tablePanel = createTablePanel();
	
	addButtonsToPanel();

	// Three stacked rows: node info, editable details and the table. Only the table row has
	// weighty, so extra height goes to it.
	GridBagConstraints cgbc = new GridBagConstraints();
	cgbc.fill = GridBagConstraints.HORIZONTAL;
	cgbc.weightx = 1.0;
	cgbc.insets = new Insets(0,0,12,0);
	contentPanel.add(nodeInfoPanel, cgbc);
	cgbc.gridy = 1;
	cgbc.insets = new Insets(0,0,0,0);
	contentPanel.add(detailsPanel, cgbc);
	cgbc.gridy = 2;
	cgbc.weighty = 1.0;
	cgbc.fill = GridBagConstraints.BOTH;
	contentPanel.add(tablePanel, cgbc);


	addToMainPanel(contentPanel);
    }
  
    /**
     * Fills labels and fields from the node; a null node leaves everything as it was. Null host
     * name, host IP, proxy host and location are shown as "".
     */
    private void procNodeForStatData(){
	
        if (node != null) {
	    nodeMode.setText(SMFmConfGlobal.getModeString(node.getOpMode()));
	    scHost.setText(node.getScHost());
	    scDomainId.setText(node.getDomainId());
	    scIpAdd.setText(node.getIpAddress());
	    chassisType.setText(SMFmConfGlobal.getChassisString(node.getChassisType()));
	    chassisTypeInt = node.getChassisType();
	    alarmSeverity = node.getStatusSeverity();
	    solarisHostName.setText(node.getHostName() == null ? 
	                            "" : node.getHostName());
	    solarisIpAdd.setText(node.getHostIpAddress() == null ?
	                         "" : node.getHostIpAddress());
	    // Numeric values are shown as decimal text, and initValues keeps that exact text for
	    // comparison. It is set first, so the DocListeners leave a refreshed field unchanged.
	    initValues[0] = String.valueOf(node.getNCSlice());
	    ncSlices.setText(initValues[0]);
	    initValues[1] = String.valueOf(node.getAgentPort());
	    agentPort.setText(initValues[1]);
	    initValues[2] = node.getProxyAgentHostName() == null ?
	                    "" : node.getProxyAgentHostName();
	    proxyAgent.setText(initValues[2]);
	    initValues[3] = node.getPhysicalLocation() == null ? 
	                    "" : node.getPhysicalLocation();
	    physicalLoc.setText(initValues[3]);
	    
	    if (chassisTypeInt == 5){
		setTitle(SMFmConfGlobal.getI18NString("SWITCH_DETAILS_TITLE"));
	    }

	    // the number of NC slices can be changed; Apply checks it is an integer
	    ncSlices.setEditable(true);
	}
    }

    private void procNodeForTableData(){
        // Cleared first so a refresh replaces the children instead of appending duplicates.
        rootNode.removeAllChildren();
        
        if (node != null) {
            // In-use WCIs are listed before idle ones.
            addWcisToNode(rootNode, node.getInUseWcis());
            addWcisToNode(rootNode, node.getIdleWcis());
        }
    }
    
    /**
     * Called after every flag change and after a failed update.
     */
    private void tryToEnableApply()
    {
	if (anySelected(selection))
	    applyButton.setEnabled(true);
	else
	    applyButton.setEnabled(false);
    }
    
    /**
     * Either argument may be null, and that request is then skipped; with both null the thread
     * makes no call.
     */
    private void updateNode(final String scHost, final String domID, final Map props,
			    final Integer ncSlices)
    {
       // The remote calls run off the event thread so the dialog stays responsive, one after the
       // other on one thread, as they share the resource access's request fields. The outcome
       // arrives through resAccListener.
       new Thread(new Runnable() {
	   public void run() {
	       if (props != null)
		   resAcc.updateNodeProperties(scHost, domID, props);
	       if (ncSlices != null)
		   resAcc.updateNodeNCSlices(scHost, domID, ncSlices.intValue());
	   }
       }).start();
    }
    
    private void updateStringArray(String []a1, JTextComponent [] a2){
	if(a1.length != a2.length)
	    throw new NullPointerException();
	
	for(int i=0; i<a2.length; i++){
	    a1[i] = a2[i].getText();
	}
    }
    
    /**
     * Wraps rootNode in a new model and swaps it into the table when one already exists.
     */
    private void updateTableModel(){
	tableModel = new SMFmNodeDetailsTreeModel(rootNode);
	if (table != null) {
	    table.setModel((TableModel) tableModel);
	}
    }

    /**
     * Tracks one editable field. selIndex picks its slot in selection and initValues.
     */
    class DocListener implements DocumentListener {
	int selIndex;
	
	public DocListener(int i){
	    selIndex = i;
	}

	public void changedUpdate(DocumentEvent e){
	    checkLength(e);
	}
	
	/**
	 * Compares the document's whole trimmed text with the loaded value. Example: loaded "4", the
	 * user types "45", so the text differs, the flag is set and Apply enables; deleting back to
	 * "4" clears the flag, and Apply disables if no other field differs. If reading the text
	 * fails, value stays "".
	 */
	private void checkLength(DocumentEvent e){
	    Document doc = e.getDocument();
	    int l = doc.getLength();
	    String value="";
	    try{
		value = doc.getText(0, l).trim();
	    }  catch(Exception ex){;}
    
	    if(!value.equals(initValues[selIndex])){
		selection[selIndex]=true;
		tryToEnableApply();
	    } else {
		selection[selIndex]=false;
		tryToEnableApply();
	    }
	}
	
	public void insertUpdate(DocumentEvent e){
	    checkLength(e);
	}
	
	public void removeUpdate(DocumentEvent e){
	    checkLength(e);
	}
    }
    
    /**
     * Tree table model over rootNode; column count, names and classes come from the static arrays.
     */
    class SMFmNodeDetailsTreeModel extends AbstractTreeTableModel
                                      implements TreeTableModel {

        public SMFmNodeDetailsTreeModel(SMFmCommonTreeNode node) {
            super(node);
        }

        /**
         * Public override so the refresh listener can notify the table through its cast to this
         * type.
         */
        public void fireTreeStructureChanged(Object source, Object[] path, 
                                             int[] childIndices, 
                                             Object[] children)
        {
            super.fireTreeStructureChanged(source, path, childIndices, children);   
        }

        public Object getChild(Object node, int i) {
            return ((SMFmCommonTreeNode)node).getChildAt(i);
        }
    
        public int getChildCount(Object node) {
            return ((SMFmCommonTreeNode)node).getChildCount();
        }
    
        public Class getColumnClass(int column) {
            return cTypes[column];
        }
        
        public int getColumnCount() {
            return cNames.length;
        }
        
        public String getColumnName(int column) {
            return cNames[column];
        }
    
        /**
         * WCI rows store only STATUS text and remote-end rows only LINK INFO text, so each row
         * shows one of columns 0 and 2. Column 1 is the node's name. Any other column returns
         * null.
         */
        public Object getValueAt(Object node, int column) {

            try {
                switch (column) {
                case 0:
                    return ((SMFmCommonTreeNode)node).isOptTextNode() ?
                           ((SMFmCommonTreeNode)node).getOptText("STATUS") : null;

                case 1:
                    return ((SMFmCommonTreeNode)node).getName();
                    
                case 2:
                    return ((SMFmCommonTreeNode)node).isOptTextNode() ?
                           ((SMFmCommonTreeNode)node).getOptText("LINK INFO") : null;
		}
            } catch (SecurityException se) { }

            return null;
        }

        /**
         * Column 1, the tree column, reports editable; other columns follow the superclass.
         */
        public boolean isCellEditable(Object node, int column) {

            if (column == 1) {                              

                return true;

            } else {
            
                return super.isCellEditable(node, column);
            }
        }
        
        public boolean isLeaf(Object node) {
            return ((SMFmCommonTreeNode)node).isLeaf();
        }
    
        /**
         * Delegates unchanged to the superclass.
         */
        public void setValueAt(Object value, Object node, int column) {
            super.setValueAt(value, node, column);
        }
    }   
}
