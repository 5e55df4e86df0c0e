/*
 * Builds a hardware-view panel for one agent: a "Views" combo box backed by a tree of view nodes,
 * above a card area that shows the summary, PV or LV bean. init() reads the agent host, port,
 * module name and request handle set earlier, builds the tree and asks the agent for its hdreg
 * table. When that table arrives, getTableFieldResponse walks each module's chain of tree
 * properties through addPvView and addLvView, which fetch entries with getSmprops into hvCache and
 * insert nodes under the PV and LV headers. Picking a selectable entry starts a thread that, under
 * viewLock, cleans up the previous bean and then sets up and shows the new one.
 */
package com.sun.symon.apps.hardview.console.presentation;

import com.sun.symon.apps.lv.console.presentation.SMLvBean;
import com.sun.symon.apps.pv.console.presentation.SMPvBean;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMPropertyData;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Acts as the combo box's item listener, as the receiver of the hdreg table response, and as the
 * Runnable for the thread that switches views.
 */
public class SMHvBean extends JPanel implements ItemListener, SMTableResponse, 
	Runnable {

    private int agentPort;
    private String agentHost;
    /**
     * Module set through setModuleName; its hdreg row is added first and is the only row whose
     * label is translated.
     */
    private String configdName;

    /**
     * One raw request handle is shared by the summary, PV and LV beans and by every table and
     * property request made here.
     */
    SMRawDataRequest rawReq;
    SMManagedEntityRequest mReq;

    /**
     * May stay null, in which case postStatus does nothing.
     */
    JLabel statusMsg;

    static final String hvKey =
	"base.console.ConsoleGeneric:details.hwResources";
    static final String pvKey = "base.console.ConsoleGeneric:details.pv";
    static final String lvKey = "base.console.ConsoleGeneric:details.lv";

    /**
     * The translated strings serve both as combo labels and as the CardLayout card names used by
     * showView.
     */
    String sumItem = UcInternationalizer.translateKey(hvKey);
    String pvItem = UcInternationalizer.translateKey(pvKey);
    String lvItem = UcInternationalizer.translateKey(lvKey);
    /**
     * Index of the entry most recently deselected; itemStateChanged compares it with the new index
     * to choose which way to search past a grey entry.
     */
    int oldItemIndex = 0;

    static final String sumCate = "Summary";
    static final String pvCate = "PV";
    static final String lvCate = "LV";
    static final String greyCate = "Grey";

    SMLvBean lvBean;
    SMPvBean pvBean;
    SMHvSummary sumBean; 

    /**
     * The first time a bean is shown it gets init(); after that it gets reinit().
     */
    boolean lvFirst = true;
    boolean pvFirst = true;

    DefaultTreeModel treeModel;
    DefaultMutableTreeNode hdviewNode;
    DefaultMutableTreeNode hdsumNode;
    DefaultMutableTreeNode lvNode;
    DefaultMutableTreeNode pvNode;
    /**
     * The last leaf that was deselected; it is the fallback selection when no selectable entry
     * lies in the search direction.
     */
    DefaultMutableTreeNode lastNode = null;

    /**
     * lastview is the view currently shown and vn is the latest one requested; both are written on
     * the event thread and read by view threads.
     */
    volatile ViewNode lastview = null;
    volatile ViewNode vn = null;
    // Held by the view threads only, so they open views one at a time without locking the panel.
    private final Object viewLock = new Object();

    TreeCombo viewCombo;

    JPanel cbPanel;
    JPanel vpPanel;

    /**
     * Keyed "module:oid:instance" with a 0-based instance; each value is a colon-separated entry
     * of 11 fields that the add*View walks parse.
     */
    Hashtable hvCache;
    Hashtable treeDataCache;
    /**
     * These caches are not read here; the same instances are handed to both the PV and the LV
     * bean, so the two share them.
     */
    Hashtable compDataCache;
    Hashtable propCache;
    Hashtable treePropOrderCache;
    Hashtable rawTreePropCache;

    /**
     * Handle returned by the hdreg table request; it is removed from rawReq once the response
     * arrives.
     */
    Object hdtabThread;

    public SMHvBean() {
	this.setLayout(new BorderLayout());
        statusMsg = null;
    }

    public void init() {

	cbPanel = new JPanel();
        cbPanel.setLayout(new BoxLayout(cbPanel, BoxLayout.X_AXIS));
        cbPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	hvCache = new Hashtable();
	treeDataCache = new Hashtable();
	compDataCache = new Hashtable();
	propCache = new Hashtable();
	treePropOrderCache = new Hashtable();
	rawTreePropCache = new Hashtable();

	// The resolved host name labels the tree root; if the lookup fails, the raw agent host string
	// is used instead.
	String hostName;
	try {
	    InetAddress inetAddr = InetAddress.getByName(agentHost);
	    hostName = inetAddr.getHostName();
	} catch (UnknownHostException uhe) {
	    hostName = agentHost;
	} 

	// The root is grey, so it can never be chosen as a view.
	hdviewNode = new DefaultMutableTreeNode(
	    new ViewNode(hostName , null, null, 0, "Grey"));

	// create summary bean for this entry
        sumBean = new SMHvSummary();
        sumBean.setHvBean(this);
        sumBean.setRawDataRequestHandle(rawReq);
        sumBean.setAgentHost(agentHost);
        sumBean.setAgentPort(agentPort);
        sumBean.setModuleName(configdName);
        // The summary bean must be initialised before isHwSummaryAvailable is asked, and the
        // summary node is added only when it reports true.
        sumBean.init();

        // add summary item to view
        if (sumBean.isHwSummaryAvailable()) {
	    hdsumNode = new DefaultMutableTreeNode(
		new ViewNode(sumItem, null, 
		    null, 0, "Summary"));
	    hdviewNode.add(hdsumNode);
        } 

	// The PV and LV headers are grey placeholders; the hdreg response later fills in their
	// children.
	lvNode = new DefaultMutableTreeNode(
		new ViewNode(lvItem, null, null, 0, "Grey"));
	pvNode = new DefaultMutableTreeNode(
		new ViewNode(pvItem, null, null, 0, "Grey"));

	hdviewNode.add(pvNode); 
	hdviewNode.add(lvNode); 

	treeModel = new DefaultTreeModel(hdviewNode);

	JLabel viewsLabel = new JLabel(getI18NString("Views"));

	cbPanel.add(viewsLabel);
        cbPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        viewCombo = new TreeCombo(treeModel);
        viewCombo.setMinimumSize(new Dimension(260, 27));
        viewCombo.setMaximumSize(new Dimension(260, 27));
        viewCombo.setEditable(false);
        viewsLabel.setDisplayedMnemonic(
	    getI18NString("Views.mnemonic").charAt(0));
	viewsLabel.setLabelFor(viewCombo);
        cbPanel.add(viewCombo);
        cbPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        add(cbPanel, BorderLayout.NORTH);

	vpPanel = new JPanel();
        vpPanel.setLayout(new CardLayout());
        vpPanel.setBorder(
	    BorderFactory.createMatteBorder(1, 0, 0, 0, Color.gray));

	// create lv bean
        lvBean = new SMLvBean();

	// create pv bean
        pvBean = new SMPvBean();

	lvBean.setHvBean(this);
	pvBean.setHvBean(this);

	// Both beans get the same five cache objects.
	pvBean.setCaches(treeDataCache, compDataCache, propCache, 
	    treePropOrderCache, rawTreePropCache);
	lvBean.setCaches(treeDataCache, compDataCache, propCache, 
	    treePropOrderCache, rawTreePropCache);

        vpPanel.add(pvBean, pvItem);
        vpPanel.add(lvBean, lvItem);

        // Starts the hdreg request; the PV and LV children are added only when
        // getTableFieldResponse runs.
        getHdregTable();

	// The listener is attached before the initial selection, so that selection fires
	// itemStateChanged and opens the first view.
	viewCombo.addItemListener(this);
	if (sumBean.isHwSummaryAvailable()) {
	    // The summary card is added before it is selected, so the show call in showView can find
	    // it.
	    vpPanel.add(sumBean, sumItem);
	    viewCombo.setSelectedItem(hdsumNode);
	} else {
	    // With no summary, the PV header is selected; itemStateChanged then moves the selection to
	    // the first non-grey entry after it, if there is one.
	    viewCombo.setSelectedItem(pvNode);
	}

	add(vpPanel, BorderLayout.CENTER);

	// Sets the accessible description for the panel.
    	this.getAccessibleContext().setAccessibleDescription(
		UcInternationalizer.translateKey(
		"com.sun.symon.base.console.AccessibleDescriptions:" +
		"hardwareTab.description"));
    }

    /**
     * Deselection events only record where the user came from; selection events either redirect
     * past grey and branch entries or start a thread that shows the chosen view.
     */
    public void itemStateChanged(ItemEvent e) {
	ListEntry le = (ListEntry)e.getItem();
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)le.object();
	ViewNode viewNode = (ViewNode)node.getUserObject();
	int numItems = viewCombo.getItemCount();

	if (e.getStateChange() == ItemEvent.DESELECTED) {
	    for (int i = 0; i < numItems; i++) {
		if (viewCombo.getItemAt(i).equals(le)) {
		    oldItemIndex = i;	    
		    break;
		}
	    }
	    // Only leaves are remembered, so the fallback never points at a branch.
	    if (node.isLeaf()) {
		lastNode = node;
	    }
	    return;
	}

	// Nothing to do when the entry is the view already shown or the one already requested.
	if ((viewNode == lastview) || (viewNode == null) || 
	    (viewNode == vn)) {
	    return;
	}

	// The PV and LV headers are tested by identity because they remain leaves while they have no
	// children.
	if ((node.isLeaf() == false) || (node == pvNode) || (node == lvNode)) {
	    int newIndex = -1;

	    int itemIndex = viewCombo.getSelectedIndex();

	    // Moving down searches downward from the new index, and moving up searches upward.
	    // Example: going from index 1 to the PV header at index 2 finds the first PV child at 3,
	    // and that setSelectedIndex fires this handler again for a normal selection.
	    if (itemIndex > oldItemIndex) {
		for (int i = itemIndex; i < numItems; i++) {
		    DefaultMutableTreeNode tempNode = 
			(DefaultMutableTreeNode)((ListEntry)viewCombo.
			    getItemAt(i)).object();
		    ViewNode tempViewNode = (ViewNode)tempNode.getUserObject(); 
		    if (tempViewNode.category != greyCate) {
			newIndex = i;
			break;
		    }
		}
		if (newIndex >= 0) {
		    viewCombo.setSelectedIndex(newIndex);
		} else {
		    // Nothing selectable lies that way, so the selection returns to the last leaf left, if
		    // any.
		    if (lastNode != null) {
			viewCombo.setSelectedItem(lastNode);
		    }
		}
	    } else {
		for (int i = itemIndex; i >= 0; i--) {
		    DefaultMutableTreeNode tempNode = 
			(DefaultMutableTreeNode)((ListEntry)viewCombo.
			    getItemAt(i)).object();
		    ViewNode tempViewNode = (ViewNode)tempNode.getUserObject(); 
		    if (tempViewNode.category != greyCate) {
			newIndex = i;
			break;
		    }
		}
		if (newIndex >= 0) {
		    viewCombo.setSelectedIndex(newIndex);
		} else {
		    if (lastNode != null) {
			viewCombo.setSelectedItem(lastNode);
		    }
		}
	    }
	    return;
	}

	// show the selected view in the background
	vn = viewNode;

	// Each selection gets its own thread; viewLock makes them run one after another.
	new Thread(this).start();
    }

    public void run() {
	synchronized (viewLock) {
	    showView();
	}
    }

    private void showView() {

	// Views are opened one at a time; each run works on the selection current when it starts.
	ViewNode vn = this.vn;
	// A thread queued behind another may find its request already shown, or cleared, and stops
	// here.
	if (vn == null || vn == lastview) {
	    return;
	}

	// The whole switch sits between pvBean's busyProcessStart and busyProcessEnd, whatever the
	// category.
	pvBean.busyProcessStart();

	// clean up the previous bean
	if (lastview != null) {
	    // Only the PV and LV beans are cleaned up on a switch; leaving the summary needs no step.
	    if (lastview.category.equals(lvCate)) {
		lvBean.cleanup();
	    } else if (lastview.category.equals(pvCate)) {
		pvBean.cleanup();
	    }
	}

	// show the new bean
	if (vn.category().equals(lvCate)) {
	    ((CardLayout)vpPanel.getLayout()).show(vpPanel, lvItem);
	    // The bean is set up again on every switch because module, element and instance differ
	    // from node to node.
	    lvBean.setRawDataRequestHandle(rawReq);
	    lvBean.setAgentHost(agentHost);
	    lvBean.setAgentPort(agentPort);
	    lvBean.setModuleName(vn.moduleName());
	    lvBean.setWindowStatusField(statusMsg);
	    lvBean.setElementName(vn.rootName());
	    lvBean.setElementInstance(vn.instance());
	    if (lvFirst == true) {
		lvFirst = false;
		lvBean.init();
	    } else {
		lvBean.reinit();
	    }
	} else 
	if (vn.category().equals(pvCate)) {
	    ((CardLayout)vpPanel.getLayout()).show(vpPanel, pvItem);
	    pvBean.setRawDataRequestHandle(rawReq);
	    pvBean.setAgentHost(agentHost);
	    pvBean.setAgentPort(agentPort);
	    pvBean.setModuleName(vn.moduleName());
	    pvBean.setWindowStatusField(statusMsg);
	    pvBean.setElementName(vn.rootName());
	    pvBean.setElementInstance(vn.instance());
	    if (pvFirst == true) {
		pvFirst = false;
		pvBean.init();
	    } else {
		pvBean.reinit();
	    }

	} else 
	if (vn.category().equals(sumCate)) {
	    ((CardLayout)vpPanel.getLayout()).show(vpPanel, sumItem);
	}

	// lastview is updated only after the new bean is set up, so itemStateChanged keeps treating
	// the old view as current until then.
	lastview = vn;

	pvBean.busyProcessEnd();
    }

    /**
     * The four columns come back in this order as result[0] to result[3]: module name, root oid,
     * label and sv flag.
     */
    public void getHdregTable() {

	postStatus(getI18NString("loadingHdres"));

	String smurl = "snmp://" + agentHost + ":" + agentPort +
			"/mod/hdreg/hdreg-table/hdreg-entry";
	String[] fieldSMURLs = {smurl + "/" + "modname",
			smurl + "/" + "rootoid",
			smurl + "/" + "label",
 			smurl + "/" + "svflag"};
	try {
	    SMTableRequest req = new SMTableRequest(rawReq);
	    hdtabThread = req.getTableFieldRequest(fieldSMURLs, 
		    true, "0", this, null);
	} catch (SMAPIException ex) {
	    UcDDL.logWarningMessage(ex.getMessage());
	}
    }

    public void getTableFieldResponse(SMRequestStatus status, 
		    String[][] result, Object userData) {

	try {
	    // Any failure while removing the finished request is ignored.
	    rawReq.removeURLRequest(hdtabThread);
	} catch (Exception e) {}

	int retcode = status.getReturnCode();

	String translatedSysStr = getI18NString("system");

	// When the table cannot be read, only a single "system" entry with flag "S" for the configured
	// module is added to each list.
	if (retcode != 0) {
	     addLvView(configdName, "system", translatedSysStr, "S" , 0,
			lvNode);
	     addPvView(configdName, "system", translatedSysStr, "S" , 0,
			pvNode);
	     postStatus(getI18NString("loadingHdregFailed"));

	     return;
	}

	// j ends equal to the row count when no row names the configured module.
	int j;
	for (j = 0; j < result[0].length; j++) {
	    if (result[0][j].equals(configdName)) {
		break;
	    }
	}

	boolean lvAvail = false;
	boolean pvAvail = false;

	if (j < result[0].length) {
	    String translatedLabel;	
	    translatedLabel = getI18NString(result[2][j]);
	
	    // A translation that still begins with the bundle prefix is taken as untranslated, and the
	    // raw table label is kept.
	    if (translatedLabel.startsWith(
	"com.sun.symon.apps.hardview.console.presentation.HardView:")) {
		translatedLabel = result[2][j];
	    } 

	    // The configured module is added first, so its entries lead both lists.
	    lvAvail = addLvView(result[0][j], result[1][j], translatedLabel, 
		    result[3][j],0, lvNode);
	    pvAvail = addPvView(result[0][j], result[1][j], translatedLabel, 
		    result[3][j], 0, pvNode);
	} else {
	    lvAvail = addLvView(configdName, "system", translatedSysStr, "S" , 
		    0, lvNode);
	    pvAvail = addPvView(configdName, "system", translatedSysStr, "S" , 
		    0, pvNode);
	}

	// The other modules follow in table order with their raw labels; the configured module is
	// skipped because it was already added.
	for (int i = 0; i < result[0].length; i++) {
	    if (result[0][i].equals(configdName)) {
		continue;
	    }
	    lvAvail = addLvView(result[0][i], result[1][i], result[2][i], 
		    result[3][i], 0, lvNode);
	    pvAvail = addPvView(result[0][i], result[1][i], result[2][i], 
		result[3][i],0, pvNode);
	}

	// lvAvail and pvAvail hold only the result of the last module's walks, so the loading message
	// is cleared only when those both succeeded.
	if (lvAvail && pvAvail) {
	   postStatus("");
	}
    }

    public void getTableLayoutResponse(SMRequestStatus status, 
	    SMTableFormat[] info, Object userData) {}

    public void getTableAlarmStatusResponse(SMRequestStatus status, 
	    SMAlarmStatusData[][] alarms, Object userData) {}

    /**
     * Walks a chain of sibling entries in hvCache, inserting one PV node for each under rootNode
     * and recursing into entries marked as having children. Fields 4 and 5 hold 1-based instances
     * that are turned into 0-based cache keys; nodes carry inst + 1. Returns false on a failed
     * fetch or an entry without exactly 11 fields, and nodes inserted before the failure stay in
     * the tree.
     */
    boolean addPvView(String moduleName, String startOid, String label, 
	    String sv, int instance, 
	    DefaultMutableTreeNode rootNode) {

        String rootOid = startOid;
	int inst = instance;
	int nextInst;
	DefaultMutableTreeNode item;
        String temp;

	temp = moduleName + ":" + rootOid + ":" + inst;
	String hvDataTemp = (String)hvCache.get(temp);
	// check if we need to get smu properties from agent
	if (hvDataTemp == null) {
	    if (!getSmprops(moduleName, rootOid)) {
		return false;
	    }
            hvDataTemp = (String)hvCache.get(temp);
	}

	while (hvDataTemp != null) {
	    StringTokenizer st = new StringTokenizer(hvDataTemp, ":");
	    // An entry without exactly 11 fields stops the whole walk.
	    if (st.countTokens() != 11) {
	        return false;
	    }

	    temp = st.nextToken();
	    // A non-null label overrides every entry's own label in this chain; recursive calls pass
	    // null so children keep theirs.
	    if (label != null) {
		temp = label; 
	    }

	    String childRootOid = st.nextToken();
	    String nextOid = st.nextToken();
	    Integer childInst = new Integer(st.nextToken());
	    nextInst = (new Integer(st.nextToken())).intValue();
	    nextInst--;

	    String labelTemp;
	    if (label != null) {
	        // With flag "V" the 0-based instance is appended: label "System" at inst 0 gives
	        // "System(0)".
	        if (sv.equals("V")) {
        	    labelTemp = temp + "(" + inst + ")";
	        } else {
	            labelTemp = temp;
	        }
	    } else {
	        labelTemp = temp;
	    }

	    item = new DefaultMutableTreeNode(
		new ViewNode(labelTemp, moduleName, 
		    rootOid, inst + 1, pvCate));
	    treeModel.insertNodeInto(item,rootNode, rootNode.getChildCount());
	    // A "-" in the sixth field marks a node with children; it is removed again when its child
	    // root is "null" or when the walk below it fails.
	    if (st.nextToken().equals("-")) {
	    	if (childRootOid.equals("null") == true) {
		    treeModel.removeNodeFromParent(item);
		} else {
		    if (addPvView(moduleName, childRootOid, null, sv, 
			    childInst.intValue() - 1, item) 
			== false) {
                        treeModel.removeNodeFromParent(item);
		    }
	        }
	    }

	    // The value "null" as next oid ends the chain after the current node.
	    if (nextOid.equals("null")) {
		break;
	    }

	    // Example: a next-instance field of "2" gives nextInst 1 and the key module:nextOid:1.
	    String tmp = moduleName + ":" + nextOid + ":" + nextInst;

            hvDataTemp = (String)hvCache.get(tmp);
	    // check if we need to get smu properties from agent
	    if (hvDataTemp == null) {
	    	if (!getSmprops(moduleName, nextOid)) {
		    return false;
	    	}
            	hvDataTemp = (String)hvCache.get(tmp);
	    }

	    rootOid = nextOid; 
	    inst = nextInst;
	}

	return true;
    }

    /**
     * Same chain walk as addPvView, but the LV list is flat: child fields are skipped and there is
     * no recursion.
     */
    boolean addLvView(String moduleName, String startOid, String label, 
			    String sv, int instance, 
	    DefaultMutableTreeNode rootNode) {

        String rootOid = startOid;
	int inst = instance;
	DefaultMutableTreeNode item;
        String temp;

	temp = moduleName + ":" + rootOid + ":" + inst;
	String hvDataTemp = (String)hvCache.get(temp);
	// check if we need to get smu properties from agent
	if (hvDataTemp == null) {
	    if (!getSmprops(moduleName, rootOid)) {
		return false;
	    }
            hvDataTemp = (String)hvCache.get(temp);
	}

	while (hvDataTemp != null) {
	    StringTokenizer st = new StringTokenizer(hvDataTemp, ":");
	    if (st.countTokens() != 11) {
	        return false;
	    }

	    temp = st.nextToken();
	    if (label != null) {
		temp = label; 
	    }

	    String labelTemp;
	    if (label != null) {
	        if (sv.equals("V")) {
        	    labelTemp = temp + "(" + inst + ")";
	        } else {
	            labelTemp = temp;
	        }
	    } else {
	        labelTemp = temp;
	    }

	    item = new DefaultMutableTreeNode(
		new ViewNode(labelTemp, moduleName, 
		    rootOid, inst + 1, lvCate));
	    treeModel.insertNodeInto(item,rootNode, rootNode.getChildCount());
	    st.nextToken(); // skip child root oid

	    String nextOid = st.nextToken();
	    // The next oid is read before the instance fields, so a last entry's remaining fields are
	    // never parsed.
	    if (nextOid.equals("null")) {
		break;
	    }

	    st.nextToken(); // skip child instance
	    int nextInst = (new Integer(st.nextToken())).intValue();
	    nextInst--;

	    String tmp = moduleName + ":" + nextOid + ":" + nextInst;

            hvDataTemp = (String)hvCache.get(tmp);
	    // check if we need to get smu properties from agent
	    if (hvDataTemp == null) {
	    	if (!getSmprops(moduleName, nextOid)) {
		    return false;
	    	}
            	hvDataTemp = (String)hvCache.get(tmp);
	    }

	    rootOid = nextOid; 
	    inst = nextInst;
	}

	return true;
    }

    /**
     * Reads the tree property of the module at startOid and stores its value in hvCache: a single
     * value at instance 0, or each element of a list value at instances 0, 1, 2 and so on. Returns
     * false when any fetch or decode fails.
     */
    boolean getSmprops(
	String moduleName, String startOid) {

	Vector urls = null;
	Vector retvals = null;

	String treeProp = null;
	boolean isSV = true;

	String ROOTOID = "sunSmTreeProp";

	// A new managed-entity request is made on each call, sharing rawReq.
	mReq = new SMManagedEntityRequest(rawReq);
	Vector props;

 	String treeName = "snmp://" + agentHost + ":" + agentPort + "/mod/" + 
			moduleName;

	try {
	    props = mReq.getPropertyDataList(treeName, startOid);
	} catch (SMAPIException smae) {
	    UcDDL.logWarningMessage(smae.getMessage());
	    // Reason code 1 also puts the no-access message in the status field.
	    if (smae.getReasonCode() == 1) {
		postStatus(UcInternationalizer.translateKey(
		    "base.console.ConsoleGeneric:modules.noaccess"));
	    }
	    return false;
	}

	int i;
	// treeProp and isSV end as the matching property's values, or as the last property's values
	// when none ends with the root-oid name.
	for (i = 0; i < props.size(); i++) {
	    String prop = 
		((SMPropertyData)props.elementAt(i)).getPropertyName();
	    treeProp = prop;
	    isSV = ((SMPropertyData)props.elementAt(i)).getPropertyType();
	    if (prop.endsWith(ROOTOID)) {
		break;
	    }
	}

	if (treeProp == null) {
	    return false;
	}

	// Whatever precedes the root-oid name in the property name is kept, so the built URL names the
	// same property.
	int index = treeProp.indexOf(ROOTOID);
	String prefix = new String("");
	urls = new Vector();
	if (index > 0) {
	    try {
		prefix = treeProp.substring(0, index);
	    } catch (Exception e) {
                return false;
            }
	}

	String smurl = "";
	if (index >= 0) {
	    if (isSV == true) {
		try {
		    smurl = SMRawDataRequest.createURL(treeName, startOid, 
		    prefix + ROOTOID, "", "");
		} catch (Exception uee) {
		    return false;
		}
		// A single-valued property is asked for instance 0 with the "#0" suffix; a list property
		// is asked for as a whole.
		urls.addElement(smurl + "#" + 0);
	    } else {
		try {
		    smurl = SMRawDataRequest.createURL(treeName, startOid, 
		    prefix + ROOTOID, "", "");
		} catch (Exception uee) {
                    return false;
		}
		urls.addElement(smurl);
	    }
	} 

	try {
	    retvals = rawReq.getURLValue(urls);
	} catch (SMAPIException e) {
	    UcDDL.logWarningMessage(e.getMessage());
	    return false;
	}

	// Only the first value of the first result is used.
	String value = ((Vector)retvals.elementAt(0)).elementAt(0).toString();

	if (isSV == true) {
	    hvCache.put(moduleName + ":" +
		    startOid + ":" + 0, value);
	    return true;
	} else {
	    Vector propValues = new Vector();  
	    // Example: a list decoding to three elements fills the keys module:startOid:0, :1 and :2.
	    if (UcListUtil.decomposeList(value, propValues) == false) {
	    	return false;
	    } else {
		for (i = 0; i < propValues.size(); i++) {
                    hvCache.put(moduleName + ":" +
			startOid + ":" + i, propValues.elementAt(i));
		}
	    }
	    return true;
	}
    }

    /**
     * Messages are dropped when no status label has been set.
     */
    public void postStatus(String message) {
	if (statusMsg != null) {
	    statusMsg.setText(message); 
	    statusMsg.validate();
	}
    }

    /**
     * Every key is looked up in the HardView bundle by prefixing it.
     */
    public String getI18NString(String key) {
	return UcInternationalizer.translateKey(
	    "com.sun.symon.apps.hardview.console.presentation.HardView:" + key);
    }

    /**
     * Releases all three beans, stops the summary's poll of the configuration changes and
     * detaches the panel from its parent, if it has one.
     */
    public void cleanUp() {
	sumBean.cleanUp();
	sumBean.updateBean.removeDataUpdateListener();
	pvBean.cleanup();
	lvBean.cleanup();
	Container parent = this.getParent();
	if (parent != null) {
	    parent.remove(this);
	}
    }

    public void setWindowStatusField(Object obj) {
        // The status field must be a JLabel or null; anything else fails this cast.
        this.statusMsg = (JLabel)obj;
    }

    public void setRawDataRequestHandle(SMRawDataRequest req) {
        this.rawReq = req;
    }

    public void setAgentHost(String host) {
        this.agentHost = new String(host);
    }


    public void setAgentPort(int port) {
        this.agentPort = port;
    }

    public void setModuleName(String modName) {
	this.configdName = modName;
    }


    public SMRawDataRequest getRawRequestHandle() {
        return rawReq;
    }

    public int getAgentPort() {
	 return agentPort;
    }

    public String getAgentHost() {
	 return agentHost;
    }

    public String getModuleName() {
	 return configdName;
    }

    public JPanel getCbPanel() {
	return cbPanel;
    }

    // tells whether the entry cannot be selected as a view
    public static boolean isGreyNode(ListEntry le) {

	// Any entry for which isNode() is true counts as grey, whatever its category.
	if (le.isNode()) {
	    return true;
	}

	DefaultMutableTreeNode n = (DefaultMutableTreeNode)le.object();
	ViewNode vn = (ViewNode)n.getUserObject();
	if (vn.category() == greyCate) {
	    return true;
	}

	return false;
    }

}
