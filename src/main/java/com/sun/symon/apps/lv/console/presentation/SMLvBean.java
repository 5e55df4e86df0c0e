package com.sun.symon.apps.lv.console.presentation;

import com.sun.symon.apps.hardview.console.presentation.SMHvBean;
import com.sun.symon.apps.hardview.console.presentation.SMHvUpdateBean;
import com.sun.symon.apps.hardview.console.presentation.SMHvUpdateListener;
import com.sun.symon.apps.pv.console.presentation.SMPvGlobals;
import com.sun.symon.apps.pv.console.tool.SMPvCompDetailPanel;
import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/* 
SMLvBean
The Logical View Bean
*/

public class SMLvBean extends JPanel implements SMHvUpdateListener
{

    int agentPort;
    String hostName;
    String moduleName;
    String elementName = "system";
    int elementInstance = 1;


    JLabel status;
    JLabel statusMsg = null;
    JPanel statusPanel = null; 
    JPanel treePanel;
    JTree lvHierarchy = null;
    JButton dr = null, expandTree;
    JCheckBox refreshDetails;
    SMPvCompDetailPanel lvDetails = null;
    SMLvDataTree dataTree = null;
    SMRawDataRequest dReq = null;
    SMResourceAccess resAcc = null;
    boolean expandShowing = false;
    boolean searchOn = false;
    SMHvUpdateBean updateBean;
    JPanel main;
    JLabel errorMsg;
    JPanel hierarchyPanel, optionsPanel;
    JSplitPane splitForHierarchyAndDetail;
    SMHvBean hvbean = null;
    Hashtable treeDataCache;
    Hashtable compDataCache;
    Hashtable propCache;
    Hashtable treePropOrderCache;
    Hashtable rawTreePropCache;

    /* Initialize the bean */
    public synchronized void init()
    {
        // Created before the module check so updateBean is non-null for cleanup and reinit even
        // when init returns early. hvbean must already be set through setHvBean.
        updateBean = new SMHvUpdateBean(hvbean, moduleName);
        setLayout(new GridBagLayout());
        main = new JPanel(new BorderLayout());
	main.setBorder(BorderFactory.createEmptyBorder(10,10,20,10));

        // Check to see if the module is loaded
        SMModuleRequest moduleReq = new SMModuleRequest(getRawDataRequestHandle());
        try 
        {
	    // The logical view needs its module loaded on the agent. If it is not, or the check
	    // throws, init stops after showing the error, so no main panel is built and no update
	    // listeners are registered.
	    if (!moduleReq.isModuleLoaded(getAgentHost(), 
                getAgentPort(), getModuleName())) 
            {

                postStatus( getI18NString("lvNoModule"));

                // display the error message 
                displayErrorMsg("lvNoLV");
		return;
            }
        } catch (Exception e) {
            // if the module check fails, display error, and return
	    postStatus(e.getMessage());
            // display the error message 
            displayErrorMsg("lvNoLV");
	    return;
	}

        postStatus(getI18NString("lvLoadingHierarchy"));
	// initialize the data tree
	if (!initDataTree()) {
	    postStatus( getI18NString("lvLoadingHierarchyFailed"));
            return;
        }

        postStatus( getI18NString("lvLoadingConsole"));

        // create the options panel
        optionsPanel = createOptionsPanel();
        main.add(optionsPanel, BorderLayout.NORTH);

	// create the hierarchy panel
        hierarchyPanel = createHierarchyPanel();
        // create the component detail panel 
        lvDetails = createDetailsPanel();

        // Create a split pane for holding hierarchy and the component details
	splitForHierarchyAndDetail = new JSplitPane( 
                              JSplitPane.HORIZONTAL_SPLIT, false,
                              hierarchyPanel, lvDetails);
        // The divider is set here and, if it moved, again at the end of init, because showing the
        // panel lays out the split pane and can shift it.
        splitForHierarchyAndDetail.setDividerLocation(dividerLocation);
        main.add(splitForHierarchyAndDetail, BorderLayout.CENTER);
        
        // create the status bar at the bottom
        statusPanel = createStatusPanel();

        // add the status panel to the main
        main.add(BorderLayout.SOUTH, statusPanel);

	/* clear the status line */
	postStatus("");

        // register for data and alarm updates
        try
        {
            // A failed registration is only printed. The view still shows, but it gets no live
            // data or alarm updates.
            updateBean.addDataUpdateListener(this);
            updateBean.addAlarmUpdateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // display the main panel
        displayMainPanel();

	// set a11y information
	getAccessibleContext().setAccessibleDescription(UcInternationalizer.translateKey("com.sun.symon.base.console.AccessibleDescriptions:lv.description"));

        if(splitForHierarchyAndDetail.getDividerLocation() != dividerLocation)
            splitForHierarchyAndDetail.setDividerLocation(dividerLocation);
    }

    private boolean initDataTree()
    {
	/*
	 * Initialize the logical view datatree
	 */
	try 
        {
	    if (dataTree == null) 
            {
		dataTree = new SMLvDataTree();
                if (dataTree == null)
                {
                    return false;
                }
	    }
	    dataTree.setRawDataRequestHandle(dReq);
	    dataTree.setAgentHost(hostName);
	    dataTree.setAgentPort(agentPort);
	    dataTree.setModuleName(getModuleName());
	    dataTree.setBeanReference(this);
	    dataTree.setElementName(getElementName());
	    dataTree.setElementInstance(getElementInstance());
	    dataTree.init();
            return true;

	} catch (Exception e) {
	    // The exception message is used as a translation key, not shown as is.
	    postStatus( getI18NString(e.getMessage()));

            // display the error message on the main screen 
            displayErrorMsg("lvNoLV");
            return false;
        }
    }

    public void cleanup()
    {
        if(updateBean != null)
        {
            updateBean.removeDataUpdateListener();
            updateBean.removeAlarmUpdateListener();
        }
        // The DR button sits in the hardware view's panel, not in this bean, so it has to be
        // hidden explicitly when this view goes away.
        if(dr != null && getModuleName().equals("Config-Reader4u"))
            dr.setVisible(false);
    }

    private void displayMainPanel()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        revalidate();
        add(new JScrollPane(main), gbc);
        getParent().validate();
        getParent().setVisible(true);
        // lvDetails is always set once init gets this far, so the details panel is shown and
        // filled for the current selection.
        if(getComponentDetailPanel() != null)
            showComponentDetails();
    }

    private void displayErrorMsg(String string)
    {
        /*
         * Display the translated error message for the given key
         */
        if (errorMsg == null)
            errorMsg = new JLabel();
        errorMsg.setText(getI18NString(string));
        revalidate();
        add(errorMsg);
        getParent().validate();
        getParent().setVisible(true);
    }

    public Dimension getPanelSize() 
    {
        /*
         * Return the combined size of the hierarchy and the details
         */
        return(new Dimension(lvHierarchy.getWidth() + lvDetails.getWidth(), lvHierarchy.getHeight()));
    }

    public String determineModuleName() 
    {
	return( new String( "Config-Reader4u" ));
    }


    /**
     * Set the module name of the data tree
     */
    public void setModuleName(String name) 
    {
	// new String(null) throws NullPointerException, so a null module name fails here rather than
	// later.
	moduleName = new String(name);
    }
    

    /**
     * Get the module name of the data tree
     */
    public String getModuleName()
    {
	return(moduleName);
    }

    /**
     * Set the element Name of the data tree.
     */
    public void setElementName(String name)
    {
	elementName = new String(name);
    }

    /**
     * Get the Element Name of the data tree.
     */
    public String getElementName()
    {
        return(elementName);
    }

    /**
     * Set the element instance of the data tree.
     */
    public void setElementInstance(int elementInstance)
    {
         this.elementInstance = elementInstance;
    }

    /**
     * Get the element instance of the data tree.
     */
    public int getElementInstance()
    {
        return(this.elementInstance);
    }

    public void setCaches(Hashtable tdc, Hashtable cdc, Hashtable pc,
                   Hashtable tpoc, Hashtable rtpc)
    {
	treeDataCache = tdc;		
	compDataCache= cdc;		
	propCache= pc;		
	treePropOrderCache= tpoc;		
	rawTreePropCache = rtpc;		
    }

    public SMRawDataRequest getRawDataRequestHandle()
    {
	return(dReq);
    }


    /**
     * Set the dReq
     */
    public void setRawDataRequestHandle(SMRawDataRequest reqHandle)
    {
	dReq = reqHandle;
	// The resource access object is rebuilt each time the request handle changes, so it always
	// wraps the current handle.
	resAcc = new SMResourceAccess(dReq);
    }

    /**
     * Set the Agent Port of the data tree
     */
    public void setAgentPort(int port)
    {
	agentPort = port;
    }

    /**
     * Set the AgentHost of the data tree
     */
    public void setAgentHost(String host)
    {
	hostName = new String(host);
    }

    /**
     * Get the Agent Port of the data tree
     */
    public int getAgentPort()
    {
	return(agentPort);
    }

    /**
     * Get the Agent Host of the data tree
     */
    public String getAgentHost()
    {
	return(hostName);
    }

    /**
     * Sets the status field object
     */
    public void setWindowStatusField(Object field) {
        // The field must be a JLabel or this cast throws. Until it is set, postStatus silently
        // drops messages.
        statusMsg = (JLabel)field;
    }

    private JPanel getHierarchyPanel() {
        return(hierarchyPanel);
    }    

    /**
     * Gets the status field object
     */
    public JLabel getWindowStatusField()
    {
	return(statusMsg);
    }

    /**
     * @param hvbean The hvbean to set
     */
    public void setHvBean(SMHvBean hvbean)
    {
	this.hvbean = hvbean;
    }

    /**
     * Write a status message on the window status line
     */
    public void postStatus(String msg) 
    {
	if (statusMsg != null) 
        {
	    statusMsg.setText(msg);

            // Make sure the label is correctly painted!!!
            statusMsg.validate();
	}
    }

    /**
     * Get the dataTree reference
     */
    public SMLvDataTree getDataTreeRef()
    {
	return(dataTree);
    }


    /**
     * Show the path of the selected component
     */
    public void postPath(String msg) 
    {
        // status only exists after createStatusPanel has run in init.
        status.setText(msg);
    }


    /**
     * Return the Object corresponding to currently 
     * selected node in the hierarchy
     */
    public SMLvNode getSelectedLvNode() 
    {
        TreePath tp;
        SMLvNode lvnode;
    
        // Besides reading the selection, this scrolls the selected node into view.
        if( (tp = lvHierarchy.getSelectionPath()) == null) 
        {
            lvnode = null;
        } else {
            lvHierarchy.scrollPathToVisible(tp);
            lvnode = ((SMLvTreeNode)(tp.getLastPathComponent())).getNode();
        }
        return(lvnode);
    }


    /**
     * Post the path and the details for the selected node
     */
    private void postNodeDetails() {
        postStatus("");

        SMLvNode node = getSelectedLvNode();
        if (node != null) {
            postPath(node.getPath());

            // Linked nodes: get the master for the details
            if (node.link_to != null && node.link_to.length != 0) {
                SMLvNode lnode = SMLvNode.searchNode(dataTree.getRoot(),
                                                   node.link_to[0]);
                if (lnode != null)
                    node = lnode;
            }
            postDetails(node);
        }
        else {
	    /* Clear the path string when no selection yet */
            postPath("");
        }
    }
  

    protected void postDetails(SMLvNode node) {

        Vector compDetail = getComponentDetail(node);

	/* if we didn't find the component details, set the status message */
	if (compDetail == null) {
	    postStatus( getI18NString("lvNoComponentDetails"));
	} else {
	    postStatus("");
	}

        populateComponentDetails(compDetail);
        
    }

    /**
     * Divider position in pixels. It is used by init and reinitializeBean, and re-applied after
     * display.
     */
    private int dividerLocation = 350;

    private JPanel createOptionsPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 10));

        // Create a button panel
        JPanel buttonPanel = new JPanel(new FlowLayout());

	JButton searchL;
	buttonPanel.add(searchL=new JButton(getI18NString("lvSearchNode")+"..."));
        searchL.setToolTipText(getI18NString("lvSearchTip"));
	// Each mnemonic is the first character of its translated string, so an empty translation
	// throws StringIndexOutOfBoundsException.
	searchL.setMnemonic(getI18NString("lvSearchNode.mnemonic").charAt(0));
	searchL.addActionListener(new SMLvSearchListener(this));

        // create the DR button   
        dr = new JButton( getI18NString("lvDR") );
	dr.setMnemonic(getI18NString("lvDR.mnemonic").charAt(0));
        dr.setAlignmentY(Component.CENTER_ALIGNMENT);
        dr.addActionListener(new SMLvDRListener(this));
        // the DR button lives in the hardware view's button panel
        hvbean.getCbPanel().add(dr);
        dr.setVisible(false);
        // Show the DR button if the module is "Config-Reader4u"
        if( getModuleName().equals( "Config-Reader4u")) {
            dr.setVisible(true);
        }

	buttonPanel.add(expandTree = new JButton(getI18NString("lvExpandAll")));
        expandTree.setToolTipText(getI18NString("lvExpandTreeTip"));
	expandTree.setMnemonic(getI18NString("lvExpandAll.mnemonic").charAt(0));
	expandTree.addActionListener(new SMLvExpandListener(this));

	refreshDetails = new JCheckBox(getI18NString("lvRefreshDetails"),
                                       false);
        refreshDetails.setToolTipText(getI18NString("lvRefreshTip"));
	refreshDetails.setMnemonic(getI18NString("lvRefreshDetails.mnemonic").charAt(0));
	refreshDetails.addActionListener(new SMLvRefreshListener(this));
	// The refresh check box stays hidden until showComponentDetails makes the details visible.
	refreshDetails.setVisible(false);
        buttonPanel.add(refreshDetails);

        panel.add(buttonPanel, BorderLayout.WEST);

        return panel;
    }

    /**
     * Show Component details for the component currently
     * selected in the hierarchy view.
     */
    public void showComponentDetails() {
        SMPvCompDetailPanel detPanel = getComponentDetailPanel();
        detPanel.setVisible(true);
        postNodeDetails();
        refreshDetails.setVisible(true);
        validate();
    }


    /**
     * Record the expanded state of every node below the given node
     */
    public void expandTreeNode(SMLvNode node)
    {
	SMLvNode temp = node.first_child;
	SMLvTreeNode tn = null;

	while (temp != null) 
        {
            tn = temp.getTreeNode();
            TreePath tp = new TreePath(tn.getPath());
            // The flag is read before scrollPathToVisible is called on this path. Scrolling
            // expands the path's ancestors and would otherwise change what is recorded for later
            // nodes.
            if (lvHierarchy.isExpanded(tp)) 
            {
                temp.setNodeExpandFlag(true);
            } else {
                temp.setNodeExpandFlag(false);
            }
            expandTreeNode(temp);

            lvHierarchy.scrollPathToVisible(tp);

	    temp = temp.brother;
	} 

	this.validate();
    }

    /**
     * Collapse every node below the given node that was not
     * recorded as expanded
     */
    public void defaultTreeNode(SMLvNode node)
    {
	SMLvNode temp = node.first_child;

	while (temp != null) 
        {
            // Post-order: all descendants are handled before the node's own path is collapsed.
            defaultTreeNode(temp);

            if (!temp.getNodeExpandFlag())
                lvHierarchy.collapsePath(new TreePath(temp.getTreeNode().getPath()));
            temp = temp.brother;
        }

        this.validate();
    }

    /**
     * Get the expand flag
     */
    protected boolean getExpandFlag()
    {
	return(expandShowing);
    }

    /**
     * Get the refresh flag 
     */
    protected boolean refreshNow() 
    {
	return( refreshDetails.isSelected() );
    }

    /**
     * Get the expand button
     */
    protected JButton getMoreButtonRef()
    {
	return(expandTree);
    }

    /**
     * Toggle the expand flag
     */
    protected void toggleExpandFlag()
    {
	expandShowing = !expandShowing;
    }


    public SMPvCompDetailPanel getComponentDetailPanel() 
    {
	return lvDetails;
    }
    

    private JPanel createHierarchyPanel() 
    {
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createEmptyBorder(5, 0, 5, 10), 
        		    BorderFactory.createLoweredBevelBorder()));

        panel.setSize(800,800);

        lvHierarchy = null;
        // The Swing tree is built from the data tree root, so initDataTree must have succeeded
        // first.
        lvHierarchy = new JTree( dataTree.getRoot().SMLvBuildHierarchy(null));
        // Set the renderer to be used for the component icons
        lvHierarchy.setCellRenderer(new SMLvTreeCellRenderer());
        // Set the tree to only allow single selections at a time
        lvHierarchy.getSelectionModel().setSelectionMode(
                                TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Add a listener for the tree
        lvHierarchy.addTreeSelectionListener( new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                postNodeDetails();
            }
        });
	// set a11y name
	lvHierarchy.getAccessibleContext().setAccessibleName( getI18NString("logicalViewTree.accessibleName"));

        JScrollPane scrollPane = new JScrollPane(lvHierarchy);
        scrollPane.setBorder(BorderFactory.createEtchedBorder());

	panel.add( scrollPane, BorderLayout.CENTER );
	return( panel );
    }

    
    private JPanel createStatusPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(20,0,20,0));
	String str = getI18NString("lvComponent");
	JLabel comp = new JLabel(str);
        comp.setBorder(BorderFactory.createEmptyBorder(2,0,2,10));
	panel.add(comp, BorderLayout.WEST);

	status = new JLabel(str = getI18NString("lvComponentPath"));
        status.setBorder(BorderFactory.createEmptyBorder(2,5,2,2));
	status.setForeground(Color.blue);
	panel.add(status, BorderLayout.CENTER);

        return panel;
    }

    public SMPvCompDetailPanel createDetailsPanel() 
    {
	SMPvCompDetailPanel cdp = new SMPvCompDetailPanel(getModuleName());
	// Hidden until showComponentDetails runs. populateComponentDetails fills the table only while
	// it is showing.
	cdp.setVisible(false);
	return(cdp);
    }

    public SMPvCompDetailPanel getDetailsPanel()
    {
	return lvDetails;
    }


    /**
     * Public service routine to reinitialize the bean
     */
    public void reinitializeBean()
    {
        searchOn = false;
        /* Clear the existing data  */
	lvHierarchy = null;
	dataTree = null;
	// The bean is hidden while it is rebuilt. On failure it is shown again with only the status
	// message.
	getParent().setVisible(false);
        removeAll();
        main.removeAll();
        getParent().validate();

        postStatus( getI18NString("lvReloadingHierarchy"));

        // initialize the data tree
        if (!initDataTree()) {
            postStatus( getI18NString("lvLoadingHierarchyFailed"));
            getParent().setVisible(true);
            return;
        }

        postStatus( getI18NString("lvReloadingConsole"));

        // re-add the existing options panel
        main.add(optionsPanel, BorderLayout.NORTH);

	// create the hierarchy panel
        hierarchyPanel = createHierarchyPanel();
        splitForHierarchyAndDetail.setLeftComponent(hierarchyPanel);
        splitForHierarchyAndDetail.setDividerLocation(dividerLocation);
        main.add(splitForHierarchyAndDetail, BorderLayout.CENTER);
        main.add(BorderLayout.SOUTH, statusPanel);
        
	/* clear the status line */
	postStatus("");

        // display the main panel
        displayMainPanel();
        // Clears the reused details table so it shows nothing from the old tree.
        populateComponentDetails(new Vector());
        dr.setVisible(getModuleName().equals("Config-Reader4u"));
        // make the details panel follow the current module
        lvDetails.setModuleName(getModuleName());
        // The expand button and its flag go back to the "expand all" state to match the freshly
        // built, unexpanded tree.
        expandTree.setText(getI18NString("lvExpandAll"));
        expandShowing = false;
        if(splitForHierarchyAndDetail.getDividerLocation() != dividerLocation)
            splitForHierarchyAndDetail.setDividerLocation(dividerLocation);
    }

    public synchronized void reinit()
    {
	// Listeners are removed before the rebuild and added again with the current moduleName, which
	// setModuleName may have changed since init.
	updateBean.removeDataUpdateListener();
	updateBean.removeAlarmUpdateListener();
	reinitializeBean();
	// register again for data and alarm updates
	try
	{
	    updateBean.setModuleName(moduleName);
	    updateBean.addDataUpdateListener(this);
	    updateBean.addAlarmUpdateListener(this);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }


    // public service routine to update the bean for data updates
    public synchronized void updateDataTree()
    {
    	// RESET THE CACHES!!!
    	
    	treeDataCache.clear();
    	compDataCache.clear();
    	propCache.clear();
    	treePropOrderCache.clear();
    	
    	rawTreePropCache.clear();
        reinitializeBean();
        // register again for alarm updates
	try
	{
	    updateBean.addAlarmUpdateListener(this);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void updateAlarm(ArrayList alarms) 
    {
        // process each alarm one at a time
	for (int j = 0; j < alarms.size(); j++) {
            processOneAlarm((Vector)alarms.get(j));
        }
    }
    
    
    /* Map the severity text to an alarm state: 1 error, 2 warning, 3 info, 0 none */
    private int mapAlarmStatus(String status)
    {
	// Checked in this order, so a text containing both ERR and WRN maps to error. Any other text
	// maps to 0.
	if (status.indexOf("ERR") != -1)
	    return(1);
	if (status.indexOf("WRN") != -1)
	    return(2);
	if (status.indexOf("INF") != -1)
	    return(3);
	/* If we didn't find the status, don't do anything */
	return(0);
    }

    public void processOneAlarm(Vector alarm)
    {
	// Alarm vector layout used here: index 0 is the severity text, 7 the managed object, 8 the
	// instance, and the last element the change code.
	String managedObjectName = SMPvGlobals.getAlarmNodeName(alarm.elementAt(7).toString());
    	String nodeInstance = SMPvGlobals.getAlarmNodeInstance(alarm.elementAt(8).toString()); 

    	String severity = alarm.elementAt(0).toString();    	
    	String severityCode = alarm.lastElement().toString();

    	int severityType = mapAlarmStatus(severity);
        
	SMLvNode temp = dataTree.getRoot().findAlarmNode(dataTree.getRoot(), managedObjectName, nodeInstance, rawTreePropCache, moduleName);
        
	if( temp == null ) {
            return;
        }

        /* Reset the compInfoDB cache */
        if (!severityCode.equals("alarm_unchanged")) {
            temp.resetCompInfoDB();
            // Drops the values cached under module.object and module.object.instance, so they are
            // fetched again on the next lookup under either key.
            String modObjectName = new String( moduleName + "." + temp.getManagedObjectName());
            
            compDataCache.remove(modObjectName);
            compDataCache.remove(modObjectName + "." + temp.getNodeInstance());
    
            /* Update the alarm counts */
            int prevAlarm = temp.getAlarmState();
    
            if (severityCode.equals("alarm_closed"))
                temp.decAlarmCounts(severityType);
            else
                temp.incAlarmCounts(severityType);

            int alarmState;
    
            // The worst count wins, own or child: any red gives 1, else yellow gives 2, else blue
            // gives 3, else 0.
            if (temp.getChildRedCnt() > 0 || temp.getRedCnt() > 0) {
                alarmState = 1;
            } else if (temp.getChildYellowCnt() > 0 || temp.getYellowCnt() > 0) {
                alarmState = 2;
            } else if (temp.getChildBlueCnt() > 0 || temp.getBlueCnt() > 0) {
                alarmState = 3;
            } else {
    	    /* No alarm */
                alarmState = 0;
            }
    
            // Ancestors are told only about a real change, and they get both the old and new state
            // so they can adjust their own counts.
            if (prevAlarm != alarmState) 
            {
                temp.setAlarmState(alarmState);

    		/* Propagate this alarm state change up the tree */
                if (temp.getParentNode() != null)
                    temp.getParentNode().propagateUp(prevAlarm, alarmState);
            }
        }
	lvHierarchy.repaint();
    }


    /**
     * Get the component details of the given node, from the caches
     * or from the agent
     */
    public Vector getComponentDetail(SMLvNode node) 
    {
	Vector details = new Vector();
        
        Vector propDefs = new Vector();
        Vector propInfDB = new Vector();
        Vector instValues = new Vector();
        Vector urls = new Vector();

        // Details are cached on the node. They are fetched again only when the cache was reset or
        // the refresh box is ticked.
        if( node.getCompInfoDB() != null && refreshNow() == false) {
            return( node.getCompInfoDB() );
        }

	postStatus( getI18NString("lvLoadingComponentDetails") );
	
	String baseURL = dataTree.getBaseUrl();
        String managedObjectName = node.getManagedObjectName();
        
        String modName = moduleName;
        
        String objectHashKey = managedObjectName;
        
        // Any entry for the module in rawTreePropCache switches to per-instance keys. For module
        // "M", object "cpu" and instance "2", the value cache key becomes "M.cpu.2" and the
        // instance lookup key "M.cpu.2.SNMP".
        if(rawTreePropCache.get(modName) != null) {
            objectHashKey = new String(managedObjectName + "." + node.getNodeInstance());
        }
        
        // Property definitions are keyed by module and object only, without the instance. Having
        // none returns null, which postDetails reports as no component details.
        propDefs = (Vector)propCache.get(modName + "." + managedObjectName);
        if (propDefs == null) 
        {
            return (null);
        }

        for (int i = 0; i < propDefs.size(); i++) {
            String propName = ((SMPropertyData)propDefs.elementAt(i)).getPropertyName();

            try {
                String url = SMRawDataRequest.createURL(baseURL, managedObjectName, propName, "", "");
                String instStr;

                // A true property type asks for every instance with the "#0" suffix. Otherwise the
                // URL carries the instance string from rawTreePropCache, or no instance at all.
                if (((SMPropertyData)propDefs.elementAt(i)).getPropertyType()) {
                    // We want all the instances
                    urls.addElement(url + "#0");
                } else if(rawTreePropCache.get(modName) != null) { 
                    // The rawTreePropCache table has a list of properties that we
                    // want to specify an instance on.  Since there is at least one
                    // entry in the table, we know that we have to specify instances.
                    instStr = (rawTreePropCache.get(modName + "." + objectHashKey + ".SNMP")).toString();

                    if (instStr == null)
                        return(null);
                    else
                        urls.addElement(url + "#" + instStr);
                } else {
                    urls.addElement(url);
                }
            } catch (Exception e) {
                return (null);
            }
            
            // propInfDB holds only the properties that got a URL, in URL order. Replies are
            // matched to it by position.
            propInfDB.addElement((SMPropertyData)propDefs.elementAt(i));
        } 

        if (urls.size() == 0) {
            // no urls - nothing to process
            return (null);
        }

        instValues = (Vector)compDataCache.get(modName + "." + objectHashKey);

        // users can force a refresh through the refresh check box,
        // otherwise the component detail cache is used
        if(instValues == null || refreshNow() == true) 
        {   
            if(refreshNow() == true)
            {
                compDataCache.remove(modName + "." + managedObjectName);
                node.resetCompInfoDB();
            }

            Vector instTemp = null;

	    /* get the values using URL requests */
	    try {
	        instTemp = dReq.getURLValue(urls);
  	    } catch (Exception e) {
	        return (null);
	    } 
     
            // The reply count must equal the number of requested properties, because values are
            // paired with definitions by index.
            if(instTemp == null || instTemp.size() != propInfDB.size())
            {
                SMPvGlobals.debug("something's lurking in the dark !!!!!");
                return(null);
            }
            int i =0;
    	    /* Split each returned value into its list elements */
            instValues = new Vector();
            while(i<propInfDB.size())
            {   
    	        Vector tempV = ((Vector)instTemp.elementAt(i));
    	        if( tempV != null )
    	        {
                    String str = tempV.elementAt(0).toString();                        
                    // An empty or single-space value becomes a one-element list holding "", so the
                    // property still gets a row.
                    if(str != null && !str.equals("") && !str.equals(" "))
                    {
                        Vector newValue = new Vector();
                        UcListUtil.decomposeList(str, newValue);
                        instValues.addElement(newValue);
                    } else {
                        Vector newValue = new Vector();
                        String dummy = "";
                        newValue.addElement(dummy);
                        instValues.addElement(newValue);
                    }
    	        } else {
                    Vector newValue = new Vector();
                    newValue.addElement("");
                    instValues.addElement(newValue);
    	        }
    	        i++;
    	    }

            // Values are cached under the same key they were looked up with, so the next selection
            // of this node skips the agent request.
            compDataCache.put(modName + "." + objectHashKey, instValues);
        }
            
        for(int i = 0; i < instValues.size(); i++) {
            String propName = ((SMPropertyData)propInfDB.elementAt(i)).getPropertyName();
            
            Vector valuesForThisInstance = (Vector)instValues.elementAt(i);
            boolean propertyType = true;
    	    int valIndex = 0;
            propertyType = ((SMPropertyData)propInfDB.elementAt(i)).getPropertyType();
            if( propertyType ) {
    		valIndex = 0;
            } else {
    		// Instance numbers start at 1, so instance "3" reads element 2. A non-numeric instance
    		// throws NumberFormatException out of this method.
    		valIndex = Integer.parseInt(node.getNodeInstance()) - 1;
    	    }

            Vector dataLine = new Vector();

            /* add the property name to the data line */
		    dataLine.addElement(new String(node.getManagedObjectName() + "." + propName));	
    
            if(propertyType) {
        		String argstr = new String("");
        		Enumeration e = valuesForThisInstance.elements();
        		while(e.hasMoreElements())
        		{
        		    // All values are joined with a trailing space, for example ["a", "b"] gives "a
        		    // b ".
        		    Object obj = e.nextElement();
        		    String str = obj.toString();
        		    argstr = argstr.concat(str);
        		    argstr = argstr.concat(" ");
        		}
        		dataLine.addElement(argstr);
            } else {
                
                // When instances are specified, the values returned already
                // belong to this instance, so add all of them
                if(rawTreePropCache.get(modName) != null) {
        		    String argstr = new String("");
        		    Enumeration e = valuesForThisInstance.elements();
        	            while(e.hasMoreElements())
        	            {
            		        Object obj = e.nextElement();
            		        String str = obj.toString();
                            argstr = argstr.concat(str);
            		        argstr = argstr.concat(" ");
        		    } 
        		    dataLine.addElement(argstr);
                
                } else {
        		    /* add value for the component to the data line */ 
        		    dataLine.addElement(valuesForThisInstance.elementAt(valIndex).toString());
                }
            }
        
            // Rows are appended to the node's own vector, which is what line 869 returns on later
            // calls.
            node.compInfoDB.addElement(dataLine);
        }
        
    	return( node.compInfoDB );
    }


    public void populateComponentDetails( Object compDetail ) {
        if ( lvDetails != null && lvDetails.isShowing() ) {

            lvDetails.populateDetailsTable(compDetail);
        }
    }
    
    
    /**
     * Search for the given componentName after the given node.
     * If no node was given, search the entire tree.
     */
    public SMLvNode expandTreeForNode(String componentName, SMLvNode currNode) 
    {
	SMLvNode selNode = null;
        SMLvNode nextNode = currNode;

	// With no current node, the whole tree is searched from the root. With the root selected, the
	// search starts at its first child.
	if ( null == currNode ) 
        {
	    // no node currently selected, so search the entire tree
            selNode = SMLvNode.searchNode(dataTree.getRoot(), 
                                                 componentName);
	} 
        else if( nextNode != dataTree.getRoot() ) 
        {
	    // start searching from the currently selected node
	    boolean fwdSearch = true;

	    // Depth-first walk onward from the current node: first its children, then its brothers,
	    // then back up to the parent. fwdSearch is false after moving up, which keeps the walk
	    // from descending again into the subtree it just left. The walk ends when it is back at
	    // the root, and the starting node itself is never matched.
	    do
            {
		// check for children and brothers 
		if ( (nextNode.getFirstChild() != null) 
		     && (fwdSearch == true) ) 
                {  
		    // current node has children, so search
		    // unexplored child nodes
		    selNode = SMLvNode.searchNode(nextNode.getFirstChild(),
                    componentName);
    		
		    if (selNode != null) 
                    {
			break;	// component was found, so break out of the loop
		    }
                    else 
                    {
			// not found, so move down to the first child
			nextNode = nextNode.getFirstChild();
		    }
		} 
                else if (nextNode.getBrother() != null) 
                {
		    // current node has no children/unexplored children, so 
		    // search unexplored brother nodes
		    fwdSearch = true;	// we're traveling forward now 
    
		    selNode = SMLvNode.searchNode(nextNode.getBrother(),
                        componentName);
		    if (selNode != null) 
                    {   
			// we found the component we're looking for
			break;
		    }
                    else 
                    {
			// not found, so move on to the brother
			nextNode = nextNode.getBrother();
		    }
		} 
                else
                {
		    // we've come to the end of the current sub-tree,
		    // which also did not contain the node we were looking
		    // for, so go back one level up
		    fwdSearch = false;
		    nextNode = nextNode.getParentNode();
		}
	    } while (nextNode != dataTree.getRoot());
	} 
        else if( nextNode.getFirstChild() != null ) 
        {
	    // search the entire tree from the root, by starting at
            // the child of the root
	    selNode = SMLvNode.searchNode(nextNode.getFirstChild(),
                componentName);
	}

        // When nothing is found, the selection is left unchanged and only the status line reports
        // it.
        if(selNode ==null)    
        {           
            postStatus(getI18NString("lvNodeNotFound"));
    	    return null;
        }
	JTree tree = lvHierarchy;
	TreePath treePath = new TreePath(selNode.getTreeNode().getPath());
	tree.scrollPathToVisible(treePath);
	tree.setSelectionPath(treePath);
	postDetails(selNode);
	postPath(selNode.getPath());
	
	return(selNode);	
    }
    
    
    /**
     * Return the parent frame (if any) of this object
     */
    public Frame getFrame(Component component) 
    {
	Frame frame = null;
        
	// The search starts at the parent, so the given component itself is never returned even if it
	// is a Frame.
	while ((component = component.getParent()) != null) 
        {
	    if (component instanceof Frame) 
            {
		frame = (Frame)component;
		break;
	    }
	}
	return(frame);
    }


    /**
     * internationalization
     */
    public String getI18NString(String key) {
        // Every key is looked up in the LogicalView resource bundle by prefixing its name.
        String message = UcInternationalizer.translateKey(("com.sun.symon.apps.lv.console.presentation.LogicalView:") + key);
       
	return(message);
    }


    /**
     * Testing
     */
    public static void main(String args[]) {
       	// Expects agent host, agent port and server host, and the port must parse as an int.
       	if (args.length != 3) {
            System.out.println("Usage: SMLvBean agentHost agentPort serverHost");
            System.exit(1);
       	}
	JFrame dialog = new JFrame("Symon Logical View");
	SMLvBean lvbean = new SMLvBean();
      try 
      {
	String hashCode = "9e058419d0a1b5927c3d8d7154d0da6eee3835d6ea517a41709e075aeefb465989b0b515ff2fcbb963827e430ef950bd91e762aad09cd126d6e4f7e5efde8b64c67ad3f39eeff9d4a3bace3317c9ae26303a06d53f29066b0283e216c2cc78389c912e0fee3f159ec57b0e99e87226bbaa069ef9c3ab5dec91e362eb35c72176";
        SMLogin lobj = new SMLogin();
        lobj.connect(args[2], 0, "demo_user",  "<PASSWORD>", hashCode);  
        SMRawDataRequest dreq = lobj.getRawDataRequest();
         

	lvbean.setRawDataRequestHandle(dreq);
	lvbean.setAgentHost(args[0]);
        lvbean.setAgentPort(Integer.parseInt(args[1]));
        lvbean.setModuleName("Config-Reader4u");
      } catch (Exception e) {
	e.printStackTrace();
      }

	lvbean.init();

	dialog.getContentPane().add(lvbean);
       	dialog.pack(); 
        dialog.validate();
        dialog.show();
    }
}
