package com.sun.symon.apps.pv.console.presentation;

import com.sun.symon.apps.hardview.console.presentation.SMHvBean;
import com.sun.symon.apps.hardview.console.presentation.SMHvUpdateBean;
import com.sun.symon.apps.hardview.console.presentation.SMHvUpdateListener;
import com.sun.symon.apps.pv.console.tool.SMPvCompDetailPanel;
import com.sun.symon.apps.pv.console.tool.SMPvLocFileLoader;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/* 
SMPvBean
The Physical View Bean
*/

public class SMPvBean extends JPanel implements SMHvUpdateListener
{

    int agentPort;
    String hostName;
    String moduleName;
    String elementName = "system";
    int elementInstance = 1;

    JLabel status;
    JLabel statusMsg = null;
    JPanel statusPanel = null;
    JPanel viewPanel;
    JComboBox viewPoints;
    SMPvHisCombo history;
    JButton more;
    boolean detailsShowing = false;
    SMPvCompDetailPanel pvDetails = null;
    SMPvDataTree dataTree = null;
    SMRawDataRequest dReq = null;
    SMResourceAccess resAcc = null;
    SMHvUpdateBean updateBean;
    JPanel main;
    JLabel errorMsg = new JLabel();
    JPanel optionsPanel;
    JSplitPane splitForViewAndDetail;
    SMHvBean hvbean = null;
    SMPvViewPnt currentViewPnt = null;
    // one runnable for all view creations, so its busy flag refuses a second one while the first runs
    SMPvCreateViewRunnable createView = new SMPvCreateViewRunnable(this);

    public Hashtable treeDataCache;
    public Hashtable compDataCache;
    public Hashtable propCache;
    public Hashtable treePropOrderCache;
    public Hashtable rawTreePropCache;

    /**
     * The view points shown so far, in the order they were first shown. The history
     * combo's entries hold indexes into it.
     */
    public Vector navViews = new Vector();

    /* Initialize the bean */
    public synchronized void init()
    {
        // hvbean must already be set through setHvBean.
        updateBean = new SMHvUpdateBean(hvbean, moduleName);
        setLayout(new GridBagLayout());
        main = new JPanel(new BorderLayout());
	main.setBorder(BorderFactory.createEmptyBorder(10,10,20,10));

        // Without a view no update listeners are registered.
        if (!showPhysicalView("pvLoadingHierarchy", "pvLoadingConsole"))
            return;

        // register for data and alarm updates
        try
        {
            updateBean.addDataUpdateListener(this);
            updateBean.addAlarmUpdateListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check the module, build the data tree and show the first view point of its root.
     * Returns false when only an error message could be shown.
     */
    private boolean showPhysicalView(String loadingKey, String consoleKey)
    {
        // Check to see if the module is loaded
        SMModuleRequest moduleReq = new SMModuleRequest(getRawDataRequestHandle());
        try 
        {
	    if (!moduleReq.isModuleLoaded(getAgentHost(), 
                getAgentPort(), getModuleName())) 
            {
                postStatus( getI18NString("pvNoModule"));
                displayErrorMsg("pvNoPV");
		return false;
            }
        } catch (Exception e) {
	    postStatus(e.getMessage());
            displayErrorMsg("pvNoPV");
	    return false;
	}

        postStatus(getI18NString(loadingKey));
	if (!initDataTree()) {
	    postStatus( getI18NString("pvLoadingHierarchyFailed"));
            return false;
        }

        postStatus( getI18NString(consoleKey));

        // the panels are made once and kept across reloads
        if (optionsPanel == null)
        {
            optionsPanel = createOptionsPanel();
            viewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            pvDetails = createDetailsPanel();
	    splitForViewAndDetail = new JSplitPane( 
                              JSplitPane.HORIZONTAL_SPLIT, false,
                              new JScrollPane(viewPanel), pvDetails);
            statusPanel = createStatusPanel();
        }
        main.add(optionsPanel, BorderLayout.NORTH);
        main.add(splitForViewAndDetail, BorderLayout.CENTER);
        main.add(statusPanel, BorderLayout.SOUTH);
        // make the details panel follow the current module
        pvDetails.setModuleName(getModuleName());

        // show the first view point of the root
        try
        {
            addPhysicalView(addViewPnt(dataTree.getRoot(), 0));
	    postStatus("");
        } catch (Exception e) {
            postStatus(getI18NString("pvCreatingViewPointFailed") + e.getMessage());
        }

        displayMainPanel();
        return true;
    }

    private boolean initDataTree()
    {
	/*
	 * Initialize the physical view datatree
	 */
	try 
        {
	    dataTree = new SMPvDataTree();
	    dataTree.setRawDataRequestHandle(dReq);
	    dataTree.setAgentHost(hostName);
	    dataTree.setAgentPort(agentPort);
	    dataTree.setModuleName(getModuleName());
	    dataTree.setBeanReference(this);
	    dataTree.setElementName(getElementName());
	    dataTree.setElementInstance(getElementInstance());
	    dataTree.initTree();
            return true;

	} catch (Exception e) {
	    // The exception message is used as a translation key, not shown as is.
	    postStatus( getI18NString(e.getMessage()));

            // display the error message on the main screen 
            displayErrorMsg("pvNoPV");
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
    }

    private void displayMainPanel()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        revalidate();
        add(main, gbc);
        getParent().validate();
        getParent().setVisible(true);
    }

    private void displayErrorMsg(String string)
    {
        /*
         * Display the translated error message for the given key
         */
        errorMsg.setText(getI18NString(string));
        revalidate();
        add(errorMsg);
        getParent().validate();
        getParent().setVisible(true);
    }

    /**
     * Set the module name of the data tree
     */
    public void setModuleName(String name) 
    {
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
     * Get the element Name of the data tree.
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
	// images and location files of the views are read through the server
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
        statusMsg = (JLabel)field;
    }

    /**
     * @param hvbean The hvbean to set
     */
    public void setHvBean(SMHvBean hvbean)
    {
	this.hvbean = hvbean;
    }

    /**
     * Show the wait cursor over the hardware view while a view is loaded
     */
    public void busyProcessStart()
    {
	hvbean.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void busyProcessEnd()
    {
	hvbean.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Write a status message on the window status line
     */
    public void postStatus(final String msg) 
    {
	final JLabel label = statusMsg;

	if (label != null) 
        {
	    // on the event thread, in the order of the calls: a hover's details hold their panel's
	    // lock off it, which the event thread's layout and painting of the panel wait for
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    label.setText(msg);

		    // Make sure the label is correctly painted!!!
		    label.validate();
		}
	    });
	}
    }

    /**
     * Show the path of the component under the mouse
     */
    public void setPath(String path) 
    {
        status.setText(path);
    }

    /**
     * Get the dataTree reference
     */
    public SMPvDataTree getDataTreeRef()
    {
	return(dataTree);
    }

    /**
     * Tell whether the image or location file exists on the server
     */
    public boolean fileExists(String fileName)
    {
	return(resAcc.fileExists("xfile:/" + fileName));
    }

    /**
     * Read the component locations (SMPvPdiObj) of a view image from its
     * location file on the server; null when there is none
     */
    public Vector getComponentLocations(String locFileName)
    {
	String data = resAcc.getLocationFile(locFileName);
	if (data == null)
	    return(null);
	return(new SMPvLocFileLoader().loadLocations(data));
    }

    /**
     * Get a view image from the server
     */
    public Image getComponentImage(String imageName)
    {
	return(resAcc.getImage(imageName));
    }

    /**
     * Create (or reuse) the display tree of the given view point of the node
     */
    public SMPvViewPnt addViewPnt(SMPvData pvData, int num) throws Exception
    {
	SMPvViewPnt vp = pvData.getPvViewPnt(num);
	if (vp == null)
	    throw new SMPvException(getI18NString("pvNoViewPoint"));
	vp.createPvViewPnt();
	return(vp);
    }

    /**
     * Same, remembering the view point it was reached from
     */
    public SMPvViewPnt addViewPnt(SMPvData pvData, int num, SMPvViewPnt parentVP) throws Exception
    {
	SMPvViewPnt vp = pvData.getPvViewPnt(num);
	if (vp == null)
	    throw new SMPvException(getI18NString("pvNoViewPoint"));
	vp.createPvViewPnt(parentVP);
	return(vp);
    }

    /**
     * Create the view point in the background, then show it
     */
    public void startViewCreateThread(SMPvData pvData, int num)
    {
	createView.setThreadParam(pvData, num);
	new Thread(createView).start();
    }

    public void startViewCreateThread(SMPvData pvData, int num, SMPvViewPnt parentVP)
    {
	createView.setThreadParam(pvData, num, parentVP);
	new Thread(createView).start();
    }

    /**
     * Show a created view point: its top image replaces the current one, it is
     * added to the history, and the view point choice lists the views of its node.
     * A view point without a display tree is not shown.
     */
    public void addPhysicalView(SMPvViewPnt vp)
    {
	if (vp == null || !vp.viewPntTreeExists())
	    return;

	viewPanel.removeAll();
	viewPanel.add(vp.getPvNodeTree().getImagePanel());
	currentViewPnt = vp;

	if (!navViews.contains(vp))
	    navViews.addElement(vp);
	history.insertItemAt(new SMPvHisObject(vp.getPvData().getPath() + " (" + vp.getVpStr() + ")",
					       navViews.indexOf(vp)), 0);

	// list the view points of the node, without firing the listener
	SMPvData pvData = vp.getPvData();
	ActionListener[] old = viewPoints.getActionListeners();
	for (int i = 0; i < old.length; i++)
	    viewPoints.removeActionListener(old[i]);
	viewPoints.removeAllItems();
	Vector all = pvData.getAllViewPnts();
	for (int i = 0; i < all.size(); i++)
	    viewPoints.addItem(((SMPvViewPnt)all.elementAt(i)).getVpStr());
	viewPoints.setSelectedIndex(all.indexOf(vp));
	viewPoints.addActionListener(new SMPvViewPointListener(this, pvData));

	viewPanel.revalidate();
	viewPanel.repaint();
    }

    /**
     * The view point on display
     */
    public SMPvViewPnt getCurrentViewPnt()
    {
	return(currentViewPnt);
    }

    /**
     * Tell whether the view point is the one on display
     */
    public boolean viewExists(SMPvViewPnt vp)
    {
	return(vp != null && vp == currentViewPnt);
    }

    private JPanel createOptionsPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 20, 10));

        JPanel buttonPanel = new JPanel(new FlowLayout());

	// the other view points of the node on display
	JLabel vpLabel = new JLabel(getI18NString("pvViewPoints"));
	vpLabel.setDisplayedMnemonic(getI18NString("pvViewPoints.mnemonic").charAt(0));
	viewPoints = new JComboBox();
	vpLabel.setLabelFor(viewPoints);
	buttonPanel.add(vpLabel);
	buttonPanel.add(viewPoints);

	// the views shown so far
	JLabel hisLabel = new JLabel(getI18NString("pvHistory"));
	hisLabel.setDisplayedMnemonic(getI18NString("pvHistory.mnemonic").charAt(0));
	history = new SMPvHisCombo();
	history.setPvBean(this);
	hisLabel.setLabelFor(history);
	buttonPanel.add(hisLabel);
	buttonPanel.add(history);

	buttonPanel.add(more = new JButton(getI18NString("pvShowDetails")));
	more.setToolTipText(getI18NString("pvDetailsTip"));
	more.setMnemonic(getI18NString("pvShowDetails.mnemonic").charAt(0));
	more.addActionListener(new SMPvShowDetailsListener(this));

        panel.add(buttonPanel, BorderLayout.WEST);

        return panel;
    }

    private JPanel createStatusPanel()
    {
	JPanel panel = new JPanel(new BorderLayout());
	panel.setBorder(BorderFactory.createEmptyBorder(20,0,20,0));
	JLabel comp = new JLabel(getI18NString("pvComponent"));
        comp.setBorder(BorderFactory.createEmptyBorder(2,0,2,10));
	panel.add(comp, BorderLayout.WEST);

	status = new JLabel("");
        status.setBorder(BorderFactory.createEmptyBorder(2,5,2,2));
	status.setForeground(Color.blue);
	panel.add(status, BorderLayout.CENTER);

        return panel;
    }

    public SMPvCompDetailPanel createDetailsPanel() 
    {
	SMPvCompDetailPanel cdp = new SMPvCompDetailPanel(getModuleName());
	// Hidden until the details button shows it.
	cdp.setVisible(false);
	return(cdp);
    }

    public SMPvCompDetailPanel getComponentDetailPanel() 
    {
	return pvDetails;
    }

    public boolean isComponentDetailShowing()
    {
	return(pvDetails != null && pvDetails.isVisible());
    }

    public void showComponentDetails()
    {
	pvDetails.setVisible(true);
	splitForViewAndDetail.resetToPreferredSizes();
    }

    public void hideComponentDetails()
    {
	pvDetails.setVisible(false);
    }

    /**
     * Toggle the details flag
     */
    public void toggleDetailsFlag()
    {
	detailsShowing = !detailsShowing;
    }

    public boolean getDetailsFlag()
    {
	return(detailsShowing);
    }

    /**
     * Get the details button
     */
    public JButton getMoreButtonRef()
    {
	return(more);
    }

    public void populateComponentDetails( Object compDetail ) {
        if ( pvDetails != null && pvDetails.isVisible() ) {
            pvDetails.populateDetailsTable(compDetail);
        }
    }

    /**
     * Key of the component's values in compDataCache: the module and object,
     * plus the instance when the module's tree gives instances
     */
    private String detailKey(SMPvData node)
    {
        if(rawTreePropCache.get(moduleName) != null)
            return(moduleName + "." + node.getManagedObjectName() + "." + node.getNodeInstance());
        return(moduleName + "." + node.getManagedObjectName());
    }

    /**
     * Get the component details (rows of property name and value) of the given
     * node, from the caches or from the agent
     */
    public Vector getComponentDetail(SMPvData node) 
    {
        Vector propDefs;
        Vector propInfDB = new Vector();
        Vector instValues;
        Vector urls = new Vector();

        // Details are cached on the node until an alarm or a data update resets them.
        if( node.getCompInfoDB() != null ) {
            return( node.getCompInfoDB() );
        }

	postStatus( getI18NString("pvLoadingComponentDetails") );
	
	String baseURL = dataTree.getBaseUrl();
        String managedObjectName = node.getManagedObjectName();
        boolean instances = (rawTreePropCache.get(moduleName) != null);
        
        // Property definitions are keyed by module and object only.
        propDefs = (Vector)propCache.get(moduleName + "." + managedObjectName);
        if (propDefs == null) 
        {
            return (null);
        }

        for (int i = 0; i < propDefs.size(); i++) {
            SMPropertyData prop = (SMPropertyData)propDefs.elementAt(i);
            // the tree's own properties are no details
            if (SMPvGlobals.isTreeProp(prop.getPropertyName()))
                continue;
            try {
                String url = SMRawDataRequest.createURL(baseURL, managedObjectName, prop.getPropertyName(), "", "");

                // A scalar property is read at instance 0; otherwise at the node's
                // instance from the tree, or as the whole column.
                if (prop.getPropertyType()) {
                    urls.addElement(url + "#0");
                } else if (instances) { 
                    Object instStr = rawTreePropCache.get(detailKey(node) + ".SNMP");
                    if (instStr == null)
                        return(null);
                    urls.addElement(url + "#" + instStr);
                } else {
                    urls.addElement(url);
                }
            } catch (Exception e) {
                return (null);
            }
            propInfDB.addElement(prop);
        } 

        if (urls.size() == 0) {
            return (null);
        }

        instValues = (Vector)compDataCache.get(detailKey(node));
        if(instValues == null) 
        {   
            Vector instTemp = null;

	    /* get the values using URL requests */
	    try {
	        instTemp = dReq.getURLValue(urls);
  	    } catch (Exception e) {
	        return (null);
	    } 
     
            // values are paired with definitions by index
            if(instTemp == null || instTemp.size() != propInfDB.size())
            {
                return(null);
            }
    	    /* Split each returned value into its list elements */
            instValues = new Vector();
            for (int i = 0; i < propInfDB.size(); i++)
            {   
    	        Vector newValue = new Vector();
    	        String str = ((Vector)instTemp.elementAt(i)).elementAt(0).toString();
                if(!str.equals("") && !str.equals(" "))
                    UcListUtil.decomposeList(str, newValue);
                else
                    newValue.addElement("");
                instValues.addElement(newValue);
    	    }
            compDataCache.put(detailKey(node), instValues);
        }
            
        for(int i = 0; i < instValues.size(); i++) {
            SMPropertyData prop = (SMPropertyData)propInfDB.elementAt(i);
            Vector valuesForThisInstance = (Vector)instValues.elementAt(i);

            Vector dataLine = new Vector();
            dataLine.addElement(new String(managedObjectName + "." + prop.getPropertyName()));	
    
            // All values of a scalar, or of an instance asked for by name, are joined;
            // a whole column gives the value of this node's row (instances count from 1).
            if(prop.getPropertyType() || instances) {
        	String argstr = new String("");
        	Enumeration e = valuesForThisInstance.elements();
        	while(e.hasMoreElements())
        	{
        	    argstr = argstr.concat(e.nextElement().toString());
        	    argstr = argstr.concat(" ");
        	}
        	dataLine.addElement(argstr);
            } else {
        	int valIndex = Integer.parseInt(node.getNodeInstance()) - 1;
        	dataLine.addElement(valuesForThisInstance.elementAt(valIndex).toString());
            }
            node.compInfoDB.addElement(dataLine);
        }
        
    	return( node.compInfoDB );
    }

    /**
     * Public service routine to reload the bean, keeping its panels
     */
    private boolean reinitializeBean()
    {
	dataTree = null;
	currentViewPnt = null;
	navViews.removeAllElements();
	if (history != null)
	    history.removeAllItems();
	if (viewPanel != null)
	    viewPanel.removeAll();
	// The bean is hidden while it is rebuilt.
	getParent().setVisible(false);
        removeAll();
        main.removeAll();
        getParent().validate();

        if (!showPhysicalView("pvReloadingHierarchy", "pvReloadingConsole"))
        {
            getParent().setVisible(true);
            return(false);
        }
        // Clears the reused details table so it shows nothing from the old tree.
        populateComponentDetails(new Vector());
        return(true);
    }

    public synchronized void reinit()
    {
	// Listeners are removed before the reload and added again with the current moduleName.
	updateBean.removeDataUpdateListener();
	updateBean.removeAlarmUpdateListener();
	if (!reinitializeBean())
	    return;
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
        if (!reinitializeBean())
            return;
        // register again for alarm updates, so every current alarm is counted on the new tree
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
	if (status.indexOf("ERR") != -1)
	    return(1);
	if (status.indexOf("WRN") != -1)
	    return(2);
	if (status.indexOf("INF") != -1)
	    return(3);
	return(0);
    }

    /**
     * Count one alarm entry on its component; the counts go up the tree and the
     * images of the component and its ancestors take the new colour.
     */
    public void processOneAlarm(Vector alarm)
    {
	// index 0 is the severity text, 7 the managed object, 8 the instance, and the
	// last element the change code.
	String managedObjectName = SMPvGlobals.getAlarmNodeName(alarm.elementAt(7).toString());
    	String nodeInstance = SMPvGlobals.getAlarmNodeInstance(alarm.elementAt(8).toString()); 
    	String severityCode = alarm.lastElement().toString();
    	int severityType = mapAlarmStatus(alarm.elementAt(0).toString());

	SMPvDataTree tree = dataTree;
	if (tree == null)
	    return;
	SMPvData root = tree.getRoot();
	if (root == null)
	    return;
	SMPvData temp = root.findAlarmNode(root, managedObjectName, nodeInstance, rawTreePropCache, moduleName);

	// the counts of a node go to its parent, so the root itself counts none
	if( temp == null || temp.getNodeParent() == null || severityCode.equals("alarm_unchanged")) {
            return;
        }

        /* Reset the cached details */
        temp.resetCompInfoDB();
        compDataCache.remove(detailKey(temp));

        boolean closed = severityCode.equals("alarm_closed");
        switch (severityType) {
        case 1:
            if (closed) temp.decRedCnt(); else temp.incRedCnt();
            break;
        case 2:
            if (closed) temp.decYellowCnt(); else temp.incYellowCnt();
            break;
        case 3:
            if (closed) temp.decBlueCnt(); else temp.incBlueCnt();
            break;
        }
    }

    /**
     * internationalization
     */
    public String getI18NString(String key) {
        return(UcInternationalizer.translateKey("com.sun.symon.apps.pv.console.presentation.PhysicalView:" + key));
    }
}
