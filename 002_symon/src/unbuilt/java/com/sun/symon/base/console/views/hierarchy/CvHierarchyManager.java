package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusResponse;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
import com.sun.symon.base.client.topology.SMHierarchyResponse;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.tools.buffer.CtTransferBuffer;
import com.sun.symon.base.console.tools.buffer.CtTransferChangeEvent;
import com.sun.symon.base.console.tools.buffer.CtTransferChangeListener;
import com.sun.symon.base.console.views.CvContextPopupEvent;
import com.sun.symon.base.console.views.CvContextPopupListener;
import com.sun.symon.base.console.views.CvNavigationEvent;
import com.sun.symon.base.console.views.CvNavigationListener;
import com.sun.symon.base.console.views.CvPresentationView;
import com.sun.symon.base.console.views.CvSelectionInfo;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A GUI tool that displays an SMC hierarchy view. The hierarchy view is displayed as an expandable tree.
 * Tooltip support is provided. CvNavigationEvent and CvHierarchySelectEvent are available.
 */
public class CvHierarchyManager extends JPanel 
	implements
			// MouseListener
			MouseListener,
			// MouseMotionListener
			MouseMotionListener,
			// CvPresentationView
			CvPresentationView,
			// response interfaces
			SMHierarchyResponse,
			SMAlarmStatusResponse,
			// Tree interfaces
			TreeExpansionListener,
			TreeSelectionListener,
			// Cut Paste
			CtTransferChangeListener,
			TreeWillExpandListener

			
{

	// provides the hierarchy data from the agent
	private SMTopologyRequest dataSource = null;

	// provides status data from the agent
	private SMAlarmStatusRequest statusSource = null;

	// provides the data for the root node
	private SMRawDataRequest rawDataSource = null;

	// the scanning will start from this MO
	private String mibRootUrl = null;

	// the root node
	private DefaultMutableTreeNode mibTreeRoot = null;

	// an object to track data updates to the tree
	private CvHierarchyTreeModel mibTreeModel = null;

	// placeholder tree shown when the root data could not be read
	private JTree initTree = null;

	// the main tree
	private CvHierarchyTree mibTree = null;

	// an object to interpret family identifies for display
	private CvHierarchyTreeCellRenderer cellRenderer = null;

	// the default label font
	private Font labelFont = new Font("SansSerif", Font.PLAIN, 12);

	// url to preset once the tree is ready
	private String reXsetUrl = null;

	// drill down listeners
	private Vector drillDownListeners = new Vector();

	// context popup listeners
	private Vector contextPopupListeners = new Vector();

	// select event listeners
	private Vector selectionListeners = new Vector();

	// refresh period
	private String refreshPeriod = "120";

	// scroll pane
	private JScrollPane scrollPane = null;

	// default background color
	private Color treeColor = Color.white;

	// flag of how this bean is initiated
	private boolean isFromTopology = false;

	//Object used by cut paste to process all JTree nodes for the purpose of graying out source nodes 

	private CtTransferBuffer CutPasteBuffer = null;

	private boolean ShowRootNameInNavigation = true;

	/**
	 * Request handle for getting root node data
	 */
	private Object rootDataReqHandle = null;

	/**
	 * flag for controlling collapse action on the root
	 */
	private boolean allowCollapseRoot = false;

	/**
	 * Create AgentEntity view Bean with no agent.
	 */

	public CvHierarchyManager() {
		super();
		// add default selection manager. This can be altered by user.
		addCvHierarchySelectListener(SMConsoleContextMutator.getInstance());

		// set a default value
		setPreferredSize(new Dimension(312, 516));
	} //** end of CvHierarchyManager()


	/**  
	* Calls SMAPI method to return the hierarchy tree data. <BR>
	* This method is normally invoked by the parent frame when the component frame is being opened. <BR>
	*/
	public void activateBean() {

		try {
			// first get the root data

			if (isFromTopology) {
				rootDataReqHandle =
					dataSource.getHierarchyRootRequestFromTopology(
						mibRootUrl,
						"30",
						this,
						null);
			} else {

				// origin based request
				rootDataReqHandle =
					dataSource.getHierarchyRootRequest(
						mibRootUrl,
						"30",
						false,
						this,
						null);

			}

		} catch (SMAPIException ex) {
			UcDDL.logErrorMessage(new StringBuffer("CvHierarchyManager.activateBean() - Failed to request for hierarchy root node data: ").append(ex).toString());
			// cannot show the tree at all
			return;
		}

	}

	/**
	 * Adds the given listener to activities that trigger a context popup.
	 *@param		l the listener to add
	*/

	public synchronized void addCvContextPopupListener(CvContextPopupListener l) {
		if (!contextPopupListeners.contains(l))
			contextPopupListeners.addElement(l);
	}

	/**
	 * Adds the given listener to list of select listeners.
	 *@param		l the listener to add
	*/

	public synchronized void addCvHierarchySelectListener(CvHierarchySelectListener l) {
		if (!selectionListeners.contains(l))
			selectionListeners.addElement(l);
	}

	/**
	 * Adds the given listener to list of navigation listeners.
	 *@param		l the listener to add
	*/

	public synchronized void addCvNavigationListener(CvNavigationListener l) {
		if (!drillDownListeners.contains(l))
			drillDownListeners.addElement(l);
	}

	/**
	 *
	 * clears the selected row(s) (to normal color)
	 *
	 *
	 */
	public void clearSelection() {
		if (mibTree != null)
			mibTree.clearSelection();
	}

	/**
	 * handles a context popup event on a MO in the hierarchy
	 *@param		target the node associated with this event
	*/

	private void fireContextPopupEvents(CvHierarchyData target, int x, int y) {
		String path = "";
		CvHierarchyData parent = target.getParentData();
		String name;
		String objectId, type = null;
		String navUrl;
		String targetUrl;
		String instanceSep = null;

		// offset context menu by a little so it won't overlap the icon
		x += 15;

		// construct selected node's path from its ancestors' names
		while (parent != null) {
			objectId = ((SMHierarchyViewData) parent).getObjectId();

			name = ((SMHierarchyViewData) parent).getName();
			// a node without an objectId is the root; its name is used only if enabled
			if (objectId == null || objectId.trim().length() == 0) {
				if (ShowRootNameInNavigation) {
					name = ((SMHierarchyViewData) parent).getName();
				} else {
					name = null;
				}
			}

			if (name != null) {
				if (path.length() != 0) {
					path = name + "/" + path;
				} else {
					path = name;
				}
			}
			parent = parent.getParentData();

		}

		navUrl = ((SMHierarchyViewData) target).getTargetUrl();

		// standardize the url
		if (target.getParentData() != null) {
			targetUrl = ((SMHierarchyViewData) target.getParentData()).getTargetUrl();
			targetUrl = UcURL.standardizeURL(targetUrl) + "#" + ((SMHierarchyViewData) target).getObjectId();

		} else {
			// if it's topology, root's target url lookup key is stored in mibRootUrl.
			// otherwise the root's own target url is used
			if (isFromTopology) {
				targetUrl = mibRootUrl;
			} else {
				targetUrl = navUrl;
			}
			targetUrl = UcURL.standardizeURL(targetUrl);
			type = "root";
		}

		CvContextPopupEvent event = 
			new CvContextPopupEvent(
				this,
				type,
				path,
				((SMHierarchyViewData) target).getName(),
				((SMHierarchyViewData) target).getFamilyCommands(),
				x,
				y,
				targetUrl,
				((SMHierarchyViewData) target).getNavigationUrl(),
				((SMHierarchyViewData) target).getTargetUrl(),
				null,
				instanceSep);

		Vector listeners;

		// we clone the current list of listeners to avoid deadlock 
		// in case clients wish to add listeners in response to an event
		synchronized (this) {
			listeners = (Vector) contextPopupListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {

			CvContextPopupListener listener = (CvContextPopupListener) listeners.elementAt(i);
			try {
				listener.contextPopupOccurred(event);
			} catch (Exception ex) {
				UcDDL.logWarningMessage(new StringBuffer("CvHierarchyManager.fireContextPopupEvents() - For URL=").append(((SMHierarchyViewData) target).getNavigationUrl()).append(", client error in contextPopupOccurred: ").append(ex).toString());
				continue;
			}

		}

	}

	/**
	 * handles a drilldown event on a MO in the hierarchy
	 *@param		target the node associated with this event
	*/
	protected void fireDrillDownEvents(CvHierarchyData target) {
		String targetUrl = ((SMHierarchyViewData) target).getTargetUrl();

		// standardize the url
		if (target.getParentData() != null) {
			targetUrl = ((SMHierarchyViewData) target.getParentData()).getTargetUrl();
			targetUrl = UcURL.standardizeURL(targetUrl) + "#" + ((SMHierarchyViewData) target).getObjectId();

		} else if (isFromTopology) {
			targetUrl = mibRootUrl;
			targetUrl = UcURL.standardizeURL(targetUrl);
		} else {
			targetUrl = ((SMHierarchyViewData) target).getTargetUrl();
			targetUrl = UcURL.standardizeURL(targetUrl);
		}

		// count the number of nodes in the path
		int nLength = 0;
		CvHierarchyData pathNode = target;
		while (pathNode != null) {
			nLength++;
			pathNode = pathNode.getParentData();
		}

		// set the arrays
		String objectIdPath[] = new String[nLength];
		String namePath[] = new String[nLength];
		String urlPath[] = new String[nLength];

		pathNode = target;
		while (pathNode != null) {
			nLength--;
			objectIdPath[nLength] = ((SMHierarchyViewData) pathNode).getObjectId();
			if (objectIdPath[nLength] == null || objectIdPath[nLength].trim().length() == 0) {
				objectIdPath[nLength] = "root";
				if (ShowRootNameInNavigation) {
					namePath[nLength] = ((SMHierarchyViewData) pathNode).getName();
				} else {
					namePath[nLength] = null;
				}

			} else {
				namePath[nLength] = ((SMHierarchyViewData) pathNode).getName();
			}
			urlPath[nLength] = ((SMHierarchyViewData) pathNode).getNavigationUrl();
			pathNode = pathNode.getParentData();
		}

		CvNavigationEvent event = 
			new CvNavigationEvent(
				this,
				((SMHierarchyViewData) target).getName(),
				((SMHierarchyViewData) target).getFamilyCommands().getNavigateSpec(),
				targetUrl,
				((SMHierarchyViewData) target).getNavigationUrl(),
				((SMHierarchyViewData) target).getTargetUrl(),
				objectIdPath,
				namePath,
				urlPath);

		Vector listeners;

		// we clone the current list of listeners to avoid deadlock 
		// in case clients wish to add drilldown listeners in response to an event
		synchronized (this) {
			listeners = (Vector) drillDownListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {

			CvNavigationListener listener = (CvNavigationListener) listeners.elementAt(i);
			try {
				listener.navigationOccurred(event);
			} catch (Exception ex) {
				UcDDL.logWarningMessage(
					new StringBuffer("HierarchyManager.fireDrillDownEvents() - For URL=")
					.append(((SMHierarchyViewData) target).getNavigationUrl())
					.append(", client error in navigationOccurred: ")
					.append(ex)
					.toString());
				continue;
			}

		}

	}

	/**
	 * Receives results of getAlarmStatusList
	 * @param status 	data-related information about the request, such as return code
	 * @param data 		an array of the alarm status information
	 * @param requestContext 	the context object that was previously registered with the request
	 * 
	 */
	public void getAlarmStatusListResponse(SMRequestStatus status, SMAlarmStatusData[] data, Object requestContext) {

	}

	public Font getFont() {
		// default behavior if no cell renderer
		if (cellRenderer == null) {
			return super.getFont();
		}
		// otherwise, the cell renderer controls the font
		return cellRenderer.getFont();
	}

	/**
	 * Receives results of getHierarchyChild
	 * @param status 	data-related information about the request, such as return code
	 * @param data 		an array of the hierarchy node
	 * @param requestContext 	the context information	for the request, a CvHierarchyIdentifier
	 */

	public void getHierarchyChildResponse(SMRequestStatus status, SMHierarchyViewData[] data, final Object requestContext) {
		int retcode = status.getReturnCode();
		final String msg = status.getMessageText();
		final Exception ex = status.getException();

		if (retcode == 0) {

			final CvHierarchyIdentifier treeNodeData = (CvHierarchyIdentifier) requestContext;

			final DefaultMutableTreeNode treeNode = treeNodeData.getTreeNode();

			if (treeNode == null) {
				String url = treeNodeData.getUrl();
				if (url == null) {
					UcDDL.logErrorMessage("CvHierarchyManager.receiveDataResult() -  Failed to search URL");
					return;
				}

				CvHierarchyPathOpen searcher = new CvHierarchyPathOpen(url, data, mibTree, mibTreeModel);
				TreePath targetPath = searcher.getTargetTreePath();
				if (targetPath != null) {
					// the target node is in the branch, select the node
					mibTree.selectPath(targetPath, true);
				} else {
					// target not found yet, continue the search from this url
					setManagedObjectUrl(url, url, this.mibTreeRoot, mibTree.getSelectionPath(), true);
				}

				return;
			}

			if (SwingUtilities.isEventDispatchThread()) {
				DefaultMutableTreeNode lastChild = mibTreeModel.updateChildrenData(treeNode, data);
				postUpdateChildrenData(treeNode, lastChild);
			} else {
				SwingUtilities.invokeLater(new CvHierarchyUpdateChildrenDataRunnable(mibTreeModel, treeNode, data, this));
			}
		} else {

			DefaultMutableTreeNode treeNode = ((CvHierarchyIdentifier) requestContext).getTreeNode();
			if (treeNode == null)
				return;

			UcDDL.logWarningMessage(
				new StringBuffer("CvHierarchyManager.receiveDataRequestError - Received children data exception for parent node ")
				.append(treeNode)
				.append(": ")
				.append(ex)
				.toString());
			mibTreeModel.disableChildNodes(treeNode);
			if (SwingUtilities.isEventDispatchThread()) {
				mibTreeModel.removeChildNodes(treeNode);
			} else {

				// put into awt-event queue
				SwingUtilities.invokeLater(new RemoveChildNodesRunnable(treeNode));

			}
		}

		// notify listeners of a selection

		int selectionCount = mibTree.getSelectionCount();
		CvHierarchySelectEvent event = new CvHierarchySelectEvent(this, selectionCount);
		Vector listeners;

		// we clone the current list of listeners to avoid deadlock 
		// in case clients wish to add listeners in response to an event
		synchronized (this) {
			listeners = (Vector) selectionListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {

			CvHierarchySelectListener listener = (CvHierarchySelectListener) listeners.elementAt(i);
			try {
				listener.selectionOccurred(event);
			} catch (Exception ex1) {
				UcDDL.logWarningMessage(new StringBuffer("HierarchyManager - client error in selectionOccurred").append(ex1).toString());
				continue;
			}

		}

		return;
	}

	/**
	 * Receives results of hierarchyRoot
	 * @param status 	data-related information about the request, such as return code
	 * @param data 		the hierarchy root node
	 * @param requestContext 	the context information	for the request
	 * 
	 * Logic : build tree, set it on GUI, request top status for the root.
	 * if fail just log error
	 */
	public void getHierarchyRootResponse(SMRequestStatus status, SMHierarchyViewData data, Object requestContext) {
		int retcode = status.getReturnCode();
		final String msg = status.getMessageText();
		final Exception ex = status.getException();

		if (retcode == 0) {

			// remove the root data request
			try {
				rawDataSource.removeURLRequest(rootDataReqHandle);
			} catch (SMAPIException apiEx1) {
			}

			// remove the init tree
			if (initTree != null)
				remove(initTree);

			// create the tree and set the stage for the tree
			CvHierarchyData treeRootData = new CvHierarchyData(null, data);

			mibTreeRoot = new DefaultMutableTreeNode(treeRootData);
			mibTreeRoot.setUserObject(treeRootData);

			mibTreeModel = new CvHierarchyTreeModel(mibTreeRoot, rawDataSource);

			mibTree = new CvHierarchyTree(mibTreeModel, this);

			mibTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

			mibTree.setShowsRootHandles(false);

			if (reXsetUrl != null) {

				setManagedObjectUrl(reXsetUrl);

				reXsetUrl = null;
			}

			// register the tooltip
			ToolTipManager.sharedInstance().registerComponent(mibTree);

			cellRenderer = new CvHierarchyTreeCellRenderer(labelFont);

			mibTree.setCellRenderer(cellRenderer);

			mibTree.setRowHeight(-1);

			mibTree.putClientProperty("JTree.lineStyle", "Angled");

			// keyboard focus
			mibTree.addFocusListener(mibTree);

			CvHierarchyKeyNavigation keyNav = new CvHierarchyKeyNavigation(mibTree);
			mibTree.addKeyListener(keyNav);

			// mouse listener
			mibTree.addMouseListener(this);

			mibTree.addMouseMotionListener(this);

			mibTree.addTreeExpansionListener(this);

			mibTree.addTreeSelectionListener(this);

			mibTree.addTreeWillExpandListener(this);

			// add root to tree
			try {
				mibTreeModel.addChildNode(mibTreeRoot, null, 
						// insert at 0 for root
						0);
			} catch (Exception ex1) {
				UcDDL.logErrorMessage(new StringBuffer("CvHierarchyManager.getHierarchyRootResponse - Failed to properly display root node: ").append(ex1).toString());
				return;
			}

			// request for top status of the root node
			try {
				Object statHandle = statusSource.getTopAlarmStatusRequest(((SMHierarchyViewData) treeRootData).getNavigationUrl(), refreshPeriod, this, null);
				treeRootData.setTopStatusReqHandle(statHandle);
			} catch (SMAPIException statEx) {
				UcDDL.logErrorMessage(new StringBuffer("CvHierarchyManager.receiveDataResult - Failed to request top status for root node: ").append(statEx).toString());
				treeRootData.enable(false);

				// root has no status, but the tree is still shown
			}

			// auto expand root node

			mibTree.expandRow(0);

			// place the tree in the frame ui

			setLayout(new BorderLayout());

			scrollPane = new JScrollPane(mibTree);

			// set the background colors
			super.setBackground(treeColor);
			scrollPane.setBackground(treeColor);
			mibTree.setBackground(treeColor);

			add(scrollPane, BorderLayout.CENTER);

			// set input focus to the tree
			mibTree.requestFocus();

			Container c = getParent();
			if (c != null) {
				c.invalidate();
				c.validate();
			}
		} else {

			// construct an informational label
			String str = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.readobject");

			DefaultMutableTreeNode node = new DefaultMutableTreeNode(str);
			if (initTree != null)
				remove(initTree);
			initTree = new JTree(node, true);
			initTree.setEnabled(false);
			add(initTree);

			UcDDL.logErrorMessage(new StringBuffer("CvHierarchyManager.getHierarchyRootResponse - Received data exception for root node: ").append(ex).toString());

		}

	}

	/**
	 * Gets the location for a specified node label. This approach is depth first search and it will stop at any matched node.
	 * @param label the label to search for
	 * @returns point the point for the mapped location
	 */
	public Point getLocationForName(String label) {
		// get the path
		DefaultMutableTreeNode targetNode = null;
		TreePath targetPath = null;
		Enumeration enumerator = mibTreeRoot.preorderEnumeration();

		while (enumerator.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumerator.nextElement();
			CvHierarchyData userObj = (CvHierarchyData) node.getUserObject();
			if (userObj == null) {
				continue;
			}
			if (!userObj.isEnabled())
				continue;

			if (label.equals(((SMHierarchyViewData) userObj).getName())) {
				targetNode = node;
				targetPath = new TreePath(targetNode.getPath());
				break;
			}
		}

		if (targetPath == null) {
			return null;

		}

		return mibTree.getPathBounds(targetPath).getLocation();
	}

	public String getSelectedEntityId() {
		CvHierarchyData userObj;

		if (mibTree.getSelectionCount() == 0) {
			// return if no pickings
			return null;
		}

		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) mibTree.getSelectionPath().getLastPathComponent();
		userObj = (CvHierarchyData) treeNode.getUserObject();
		if (userObj == null) {
			// something's wrong
			return null;
		}
		return ((SMHierarchyViewData) userObj).getObjectId();
	}

	public CvSelectionInfo getSelectionInfo() {

		CvHierarchyData userObj;

		if (mibTree.getSelectionCount() == 0) {
			// return if no pickings
			return null;
		}

		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) mibTree.getSelectionPath().getLastPathComponent();
		userObj = (CvHierarchyData) treeNode.getUserObject();
		if (userObj == null) {
			// something's wrong
			return null;
		}

		// now prepare the context popup data

		String path = "";
		CvHierarchyData parent = userObj.getParentData();
		String name;
		String objectId, url = null, type = null;
		String navUrl;
		String targetUrl = null;
		String instanceSep = null;

		// construct selected node's path from its ancestors' names
		while (parent != null) {
			objectId = ((SMHierarchyViewData) parent).getObjectId();

			name = ((SMHierarchyViewData) parent).getName();

			// a node without an objectId is the root; its name is used only if enabled
			if (objectId == null || objectId.trim().length() == 0) {
				if (ShowRootNameInNavigation) {
					name = ((SMHierarchyViewData) parent).getName();
				} else {
					name = null;
				}

			}

			if (name != null) {
				if (path.length() != 0) {
					path = name + "/" + path;
				} else {
					path = name;
				}
			}
			parent = parent.getParentData();
		}

		navUrl = ((SMHierarchyViewData) userObj).getTargetUrl();
		// construct url for context menu presentation purpose

		if (userObj.getParentData() != null) {
			targetUrl = ((SMHierarchyViewData) userObj.getParentData()).getTargetUrl();
			url = UcURL.standardizeURL(targetUrl) + "#" + ((SMHierarchyViewData) userObj).getObjectId();
		} else {
			if (isFromTopology) {
				// if it's topology, root's target url lookup key is stored in mibRootUrl.
				url = mibRootUrl;
				url = UcURL.standardizeURL(url);
			} else {
				// otherwise the root's own target url is used
				url = navUrl;
				url = UcURL.standardizeURL(url);
			}
			type = "root";
		}

		CvContextPopupEvent event = 
			new CvContextPopupEvent(
				this,
				type,
				path,
				((SMHierarchyViewData) userObj).getName(),
				((SMHierarchyViewData) userObj).getFamilyCommands(),
				0,
				0,
				url,
				((SMHierarchyViewData) userObj).getNavigationUrl(),
				((SMHierarchyViewData) userObj).getTargetUrl(),
				null,
				instanceSep);

		return new CvSelectionInfo(targetUrl, new String[] { ((SMHierarchyViewData) userObj).getObjectId()}, event);

	}

	/**
	 * Receives the top alarm status of the root node and updates its icon.
	 * @param status 	data-related information about the request, such as return code
	 * @param data 		the alarm status information
	 * @param requestContext 	the context object that was previously registered with the request
	 */
	public void getTopAlarmStatusResponse(SMRequestStatus status, SMAlarmStatusData data, Object requestContext) {
		int retcode = status.getReturnCode();
		final String msg = status.getMessageText();
		final Exception ex = status.getException();

		if (retcode == 0) {
			SMAlarmStatusData statusData = data;
			CvHierarchyData rootData = (CvHierarchyData) mibTreeRoot.getUserObject();
			((SMHierarchyViewData) rootData).setAlarmStatusInfo(statusData);
			rootData.setIconImage(((SMHierarchyViewData) rootData).getFamilyImages().getIcon(statusData.getState(), false));
			rootData.enable(true);

			if (SwingUtilities.isEventDispatchThread()) {
				mibTreeModel.nodeChanged(mibTreeRoot);
			} else {
				SwingUtilities.invokeLater(new CvHierarchyUpdateRootStatusRunnable(mibTreeModel, mibTreeRoot));
			}
		} else {
			CvHierarchyData rootData = (CvHierarchyData) mibTreeRoot.getUserObject();

			UcDDL.logWarningMessage(
				new StringBuffer("CvHierarchyManager.receiveStatusRequestError - Received status exception for root node ")
				.append(rootData)
				.append(": ")
				.append(ex)
				.toString());

			if (rootData != null) {
				rootData.enable(false);
				if (SwingUtilities.isEventDispatchThread()) {
					mibTreeModel.nodeChanged(mibTreeRoot);
				} else {
					SwingUtilities.invokeLater(new CvHierarchyUpdateRootStatusRunnable(mibTreeModel, mibTreeRoot));
				}
			}
		}
	}

	/**
	 * Gets a tree node from a coordinate point.
	 * @param x coordinate
	 * @param y coordinate
	 * @return node the tree node or null if none is found.
	 */
	public DefaultMutableTreeNode getTreeNodeForLocation(int x, int y) {

		TreePath path = mibTree.getPathForLocation(x, y);
		if (path == null) {
			return null;
		} else {
			return (DefaultMutableTreeNode) path.getLastPathComponent();
		}

	}

	/**
	 * Marks and selects a node based on a specified selection context string. The string is hierarchically
	 * composed of node object id's separated by a blank space character, starting with "root"
	 * @param contextPath the context path 
	 *
	 */
	public void markSelectedPath(String contextPath) {
		// parse contextPath
		StringTokenizer st = new StringTokenizer(contextPath);
		String string;

		DefaultMutableTreeNode treeNode = null;

		while (st.hasMoreTokens()) {
			string = st.nextToken();

			boolean isFound = false;

			if (treeNode == null && string.equals("root")) {
				// start search at the root
				treeNode = mibTreeRoot;
				continue;
			}

			if (treeNode == null) {
				// something is wrong, there should be a "root"
				isFound = false;
				break;
			}

			// search down the immediate children
			for (int i = 0; i < treeNode.getChildCount(); i++) {
				DefaultMutableTreeNode next = (DefaultMutableTreeNode) treeNode.getChildAt(i);

				CvHierarchyData userObj = (CvHierarchyData) next.getUserObject();
				if (userObj == null)
					continue;

				String objectId = ((SMHierarchyViewData) userObj).getObjectId();
				if (objectId.equals(string)) {
					isFound = true;
					treeNode = next;
					break;
				}
			}

			if (!isFound)
				break;
		}

		if (treeNode == null || mibTree == null)
			return;

		// prepare the path
		TreePath targetPath = new TreePath(treeNode.getPath());

		// mark the selection
		mibTree.selectPath(targetPath, true);

	}

	/**
	 * Receives a mouse event.
	 * @param event 	the MouseEvent
	 */
	public void mouseClicked(MouseEvent event) {

	}

	/**
	 * Receives a mouse drag event.
	 * @param event 	the MouseEvent
	 */
	public void mouseDragged(MouseEvent event) {
	}

	/**
	 * Receives a mouse enter window event.
	 * @param event 	the MouseEvent
	 */
	public void mouseEntered(MouseEvent event) {
	}

	/**
	 * Receives a mouse exit window event.
	 * @param event 	the MouseEvent
	 */
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Receives a mouse move event.
	 * @param event 	the MouseEvent
	 */
	public void mouseMoved(MouseEvent event) {

		// this is for tooltip

		if (!mibTree.isToolTipEnabled())
			return;

		int x = event.getX();

		int y = event.getY();

		DefaultMutableTreeNode targetNode = getTreeNodeForLocation(x, y);

		if (targetNode == null) {
			return;
		}

		CvHierarchyData userObj = (CvHierarchyData) targetNode.getUserObject();
		if (userObj == null) {
			return;
		}

		if (!userObj.isEnabled()) {
			return;
		}

		Icon icon = userObj.getIconImage();

		if (icon == null) {
			userObj.overIconFlag = false;
			return;
		}

		TreePath targetPath = mibTree.getPathForLocation(x, y);
		Rectangle bounds = mibTree.getPathBounds(targetPath);

		// bounding box for the node icon

		Rectangle boundingBox = new Rectangle(bounds.x, bounds.y, icon.getIconWidth(), icon.getIconHeight());

		if (!boundingBox.contains(x, y)) {
			userObj.overIconFlag = false;
			return;
		}

		userObj.overIconFlag = true;
		return;
	}
	/**
	 * Receives a mouse press event.
	 * @param event 	the MouseEvent
	 */
	public void mousePressed(MouseEvent event) {

		mibTree.requestFocus();

		TreePath targetPath = mibTree.getPathForLocation(event.getX(), event.getY());
		if (targetPath == null) {
			return;
		}

		// if is CTRL, we do not mark new path but process previous path

		TreePath temp = null;

		if (!mibTree.isPathSelected(targetPath)) {
			temp = targetPath;
			// we will mark target path after we process ctr
		}

		DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();

		CvHierarchyData userObj = (CvHierarchyData) targetNode.getUserObject();
		if (userObj == null) {
			// we will never be here, if so, just ignore
			return;
		}

		// we always handle previous path first
		TreePath prevPath = mibTree.getPreviousSelectedPath();

		if (!userObj.isEnabled()) {
			// block from drilldown, restore the previous selection

			if (!targetPath.equals(prevPath)) {
				mibTree.selectPath(prevPath, false, temp);
			}

			return;
		}

		String navUrl = ((SMHierarchyViewData) userObj).getNavigationUrl();

		if (event.isPopupTrigger()) {
			Point viewPosition = (scrollPane.getViewport()).getViewPosition();
			fireContextPopupEvents(userObj, event.getX() - viewPosition.x, event.getY() - viewPosition.y);
		} else if (event.isAltDown()) {
			// alt-click only restores the previous selection
			if (!targetPath.equals(prevPath)) {
				mibTree.selectPath(prevPath, false, temp);
			}
		} else if (event.isMetaDown()) {
			// meta-click only restores the previous selection
			if (!targetPath.equals(prevPath)) {
				mibTree.selectPath(prevPath, false, temp);
			}
		} else if (event.isShiftDown()) {
			if (!targetPath.equals(prevPath)) {
				mibTree.selectPath(prevPath, false, temp);
			}
			// do nothing
		}

		else if (event.isControlDown()) {
			if (!targetPath.equals(prevPath)) {

				mibTree.selectPath(prevPath, false, temp);
			}

			// ctl-click handles status
			SMAlarmStatusData statusData = ((SMHierarchyViewData) userObj).getAlarmStatusInfo();
			if (statusData == null) {
				// no status
				UcDDL.logWarningMessage("CvHierarchyManager.mousePressed - Status is not available, cannot spot the problem source");
			} else {
				String sourceUrl = statusData.getSourceUrl();
			}
		} else {
			if (!targetPath.equals(prevPath)) {
				mibTree.setPreviousSelectedPath(targetPath);
			} else {
				// drilldown
				if (event.getClickCount() == 2) {
					fireDrillDownEvents(userObj);
				}
			}
		}

	}

	/**
	 * Receives a mouse release event.
	 * @param event 	the MouseEvent
	 */
	public void mouseReleased(MouseEvent event) {

		//-------------------------------
		// handles context popup menu 

		TreePath targetPath = mibTree.getPathForLocation(event.getX(), event.getY());
		if (targetPath == null) {

			// restore the selection or visibility recorded by the latest collapse

			if (mibTree.getLatestCollapsedPath() != null && mibTree.getLatestCollapsedObjectData() != null) {
				if (mibTree.getLatestCollapsedPathSelected()) {
					mibTree.selectPath(mibTree.getLatestCollapsedPath(), true);
				} else {
					mibTree.scrollPathToVisible(mibTree.getLatestCollapsedPath());
				}
				mibTree.setLatestCollapsedPath(null);
				mibTree.setLatestCollapsedPathSelected(false);
				mibTree.setLatestCollapsedObjectData(null);
			}

			return;
		}

		DefaultMutableTreeNode targetNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();

		CvHierarchyData userObj = (CvHierarchyData) targetNode.getUserObject();
		if (userObj == null) {
			// something is wrong
			return;
		}

		if (event.isPopupTrigger()) {
			Point viewPosition = (scrollPane.getViewport()).getViewPosition();
			fireContextPopupEvents(userObj, event.getX() - viewPosition.x, event.getY() - viewPosition.y);
		}
	}

	/**
	 * Called after the children data of a node have been updated. This method is designed to allow
	 * the derivative class to perform subsequent actions after updating children data
	 */
	protected void postUpdateChildrenData(DefaultMutableTreeNode parentNode, DefaultMutableTreeNode lastChild) {

	}

	/**
	 * Removes the given listener from the list of context pop up listeners.
	 *@param		l the listener to remove
	*/

	public synchronized void removeCvContextPopupListener(CvContextPopupListener l) {
		if (contextPopupListeners.contains(l))
			contextPopupListeners.removeElement(l);
	}

	/**
	 * Removes the given listener from the list of select listeners.
	 *@param		l the listener to remove
	*/

	public synchronized void removeCvHierarchySelectListener(CvHierarchySelectListener l) {
		if (selectionListeners.contains(l))
			selectionListeners.removeElement(l);
	}

	/**
	 * Removes the given listener from the list of navigation listeners.
	 *@param		l the listener to remove
	*/

	public synchronized void removeCvNavigationListener(CvNavigationListener l) {
		if (drillDownListeners.contains(l))
			drillDownListeners.removeElement(l);
	}

	/**
	 * Scrolls the node following the given node into view.
	 * @param targetNode the node whose successor is scrolled into view
	 */
	protected void scrollNextNodeToVisible(DefaultMutableTreeNode targetNode) {

		//make sure we find a valid object to scroll

		// get next in tree order
		DefaultMutableTreeNode visibleNode = targetNode.getNextNode();
		if (visibleNode == null)
			visibleNode = targetNode;

		CvHierarchyData userObject = (CvHierarchyData) visibleNode.getUserObject();
		if (userObject == null) {
			// try next in case we have skipped an auxiliary node
			visibleNode = visibleNode.getNextNode();
			if (visibleNode == null) {
				// just take the target
				visibleNode = targetNode;

			}
		}

		TreePath targetPath = new TreePath(visibleNode.getPath());
		// scroll the tree
		mibTree.scrollPathToVisible(targetPath);

	}

	/**
	 * Sets the background color.
	 * @param c the background color
	 */
	public void setBackground(Color c) {
		treeColor = c;
		super.setBackground(c);
		if (scrollPane != null) {
			scrollPane.setBackground(c);
		}
		if (mibTree != null) {
			mibTree.setBackground(c);
		}
	}

	/**  Set the buffer reference for this control, and add ourselves to
	*	 to the ChangeListener.  
	*/

	public void setBufferReference(Object buffer) {

		CutPasteBuffer = (CtTransferBuffer) buffer;
		CutPasteBuffer.addCtTransferChangeListener(this);
	}

	/**
	 * Sets the data source.
	 * @param data source
	 */
	public void setDataSource(SMRawDataRequest rawDataSource) {
		this.rawDataSource = rawDataSource;
		this.dataSource = new SMTopologyRequest(rawDataSource);
		this.statusSource = new SMAlarmStatusRequest(rawDataSource);
	}

	/**
	 * Sets the font.
	 * @param f the new font to use
	 * 
	 * NOTE: This will impact all subsequent mouse over and re-paint
	 * 
	 */
	public void setFont(Font f) {
		if (f == null)
			return;

		// save the font in our class
		labelFont = f;

		if (cellRenderer != null) {
			cellRenderer.setFont(labelFont);
		}

		super.setFont(labelFont);
	}

	/**
	 * Presets an initial url.
	 * @param reUrl  the url to preset
	 */
	public void setManagedObjectUrl(String reUrl) {

		if (reUrl == null)
			return;

		if (mibTreeRoot == null || mibTree == null) {
			// not ready
			reXsetUrl = reUrl;
			return;

		}

		// get a valid origin URL
		DefaultMutableTreeNode searchNode = (DefaultMutableTreeNode) mibTree.getLastSelectedPathComponent();

		String originUrl;

		if (searchNode == null) {
			// if no selected node, use mibRootUrl to search from top
			originUrl = mibRootUrl;

		} else {
			CvHierarchyData userObject = (CvHierarchyData) searchNode.getUserObject();
			originUrl = ((SMHierarchyViewData) userObject).getNavigationUrl();
			// check if target equals selected node

			if (UcURL.areURLsEqual(originUrl, reUrl)) {
				// if we are already in selected node, scroll into view
				mibTree.scrollPathToVisible(new TreePath(searchNode.getPath()));
				return;
			}
		}

		setManagedObjectUrl(reUrl, originUrl, mibTreeRoot, null, false);

	}
	
	private void setManagedObjectUrl(String xRef, String url, DefaultMutableTreeNode rootNode, TreePath rootPath, boolean sigEvent){
	}

	

	/**
	 * Sets the root URL. Null or blank urls are ignored.
	 * @param url  the root URL
	 */
	public void setRootUrl(String url) {
		if (url == null || url.trim().length() == 0)
			return;
		mibRootUrl = url;
	}

	/**
	 * sets flag for showing root name in the navigation path for context popup events and for status bar selection
	 * @param isOn sets flag for showing root name in the navigation path for context popup events and for status bar selection
	 */
	public void setShowRootNavigationName(boolean isOn) {
		ShowRootNameInNavigation = isOn;
	}

	/**
	 * Sets the standard refresh period.
	 * @param refreshPeriod 
	 */
	public void setStdRefreshPeriod(String refreshPeriod) {
		if (refreshPeriod != null)
			this.refreshPeriod = refreshPeriod;
	}

	/**
	 * Sets this bean in Topology mode
	 * @param flag true if it's in Topology mode
	 */
	public void setTopologyIndicator(boolean flag) {
		isFromTopology = flag;
	}

	/**
	 * clean up
	 */
	public void shutdown() {
		// remove all navigation listeners
		drillDownListeners.removeAllElements();
		// remove all popup listeners
		contextPopupListeners.removeAllElements();
		// remove all select listeners
		selectionListeners.removeAllElements();

		// remove the root node data request
		if (rootDataReqHandle != null) {
			try {
				rawDataSource.removeURLRequest(rootDataReqHandle);
			} catch (SMAPIException statEx) {
			}
		}

		// collapse the root node to close down the tree
		if (mibTree == null || mibTreeRoot == null) {
			return;
		}

		allowCollapseRoot = true;

		mibTree.collapseRoot();

		CvHierarchyData treeRootData = (CvHierarchyData) mibTreeRoot.getUserObject();

		// remove the requests associated with the root
		Object statHandle = treeRootData.getTopStatusReqHandle();

		// close the status listener
		if (statHandle != null) {
			try {
				rawDataSource.removeURLRequest(statHandle);
			} catch (SMAPIException statEx) {
			}
		}

		// remove the CutPaste listener

		if (CutPasteBuffer != null) {
			CutPasteBuffer.removeCtTransferChangeListener(this);
		}

	}

	/**
	 * Tree collapsed handler. See JDK for detail.
	 *
	 * called on collapse action
	 *
	 *
	 * @param e 	the expansion event.
	 */
	public void treeCollapsed(TreeExpansionEvent e) {

		TreePath targetPath = e.getPath();

		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();

		CvHierarchyData obj = (CvHierarchyData) treeNode.getUserObject();
		// do not collapse end markers
		if (!((SMHierarchyViewData) obj).getIsBranch()) {
			// dont process end marker nodes
			return;
		}

		// 1. cancel the pending child data request
		Object dataHandle = obj.getChildDataReqHandle();
		if (dataHandle != null) {
			try {
				rawDataSource.removeURLRequest(dataHandle);
			} catch (SMAPIException stEx) {
			}
		}

		// 2. purge children nodes, leave single auxiliary node here

		try {
			mibTreeModel.removeChildNodes(treeNode);

		} catch (Exception ex) {
			UcDDL.logWarningMessage(
				new StringBuffer("CvHierarchyManager.treeCollapsed() - while removing the children for ").append(treeNode).append(" Exception occurred: ").append(
					ex).toString());

		} finally {

			// put in auxiliary child, always at index 0
			try {
				mibTreeModel.addChildNode(null, treeNode, 0);
			} catch (Exception ex1) {
				UcDDL.logWarningMessage(
					new StringBuffer("CvHierarchyManager.treeCollapsed() - while adding the auxiliary child for ").append(treeNode).append(
						", exception occurred: ").append(
						ex1).toString());
			}

		}

		// record whether the selection was hidden inside the collapsed sub-tree, so the
		// mouse release handler can restore the selection or the visibility of the collapsed path

		TreePath lastSelectionPath = mibTree.getSelectionPath();

		if (lastSelectionPath != null && !mibTree.isPathSelected(targetPath) && targetPath.isDescendant(lastSelectionPath)) {
			mibTree.setLatestCollapsedPathSelected(true);
		} else {
			mibTree.setLatestCollapsedPathSelected(false);
		}

		// save the latest collapsed path
		mibTree.setLatestCollapsedPath(targetPath);
		mibTree.setLatestCollapsedObjectData(obj);

	}

	/**
	 *
	 * Tree expanded handler. See JDK for detail.
	 *
	 * called on expand action
	 *
	 * Logic : assume the auxiliary nodes are in place. 
	 * Send new expand request, and if request return OK, 
	 * the receive method will handle add new children and remove auxiliary child.
	 *
	 *
	 * @param e 	the expansion event.
	 */
	public void treeExpanded(TreeExpansionEvent e) {

		TreePath targetPath = e.getPath();
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();
		CvHierarchyData obj = (CvHierarchyData) treeNode.getUserObject();

		// do not expand end marker
		if (!((SMHierarchyViewData) obj).getIsBranch()) {
			// dont process end marker nodes
			return;
		}

		// request the lower level nodes
		try {

			CvHierarchyIdentifier treeData = new CvHierarchyIdentifier(treeNode);

			Object handle = dataSource.getHierarchyChildRequest(((SMHierarchyViewData) obj).getNavigationUrl(), refreshPeriod, true, this, treeData);

			// assign request handle to tree data
			obj.setChildDataReqHandle(handle);

		} 
		
		catch (SMAPIException stEx) {
			// error happened during expand request
			UcDDL.logWarningMessage(
				new StringBuffer("CvHierarchyManager.treeExpanded - Failed to request hierarchy child data for ").append(treeNode).append(": ").append(stEx).toString());
			return;
		}

	}

	/**
	 * Tree will collapse handler. Vetoes collapsing the root unless allowed.
	 *
	 * @param e 	the expansion event.
	 */

	public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
		TreePath targetPath = e.getPath();
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) targetPath.getLastPathComponent();
		if (treeNode.getLevel() == 0) {
			if (!allowCollapseRoot) {
				allowCollapseRoot = false; // disallow and reset
				throw new ExpandVetoException(e, "Cannot collapse root node");
			}

		}

	}

	/**
	 * Tree will expand handler.
	 *
	 * @param e 	the expansion event.
	 */

	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		// nothing to do now

	}

	/**  This method is the implementor of CtTransferChangeListener and 
	*	 must return quickly. It uses information from the buffer to set the
	*    grey-out property of nodes in the JTree model.
	*    Access to the CutPasteBuffer is via exposed methods on the 
	*	 CtBuffer Control.
	*
	*	 This implementation uses the urls nodes associated with  
	*	 cut entity ids.  
	*/

	public void txfrChangeOccurred(CtTransferChangeEvent evt) {

		// no tree yet
		if (mibTreeRoot == null)
			return;

		// cut transfer
		if (evt.getTransferType() == 1) {

			if (CutPasteBuffer.getCutSourceUrl() != null) {

				String sourceUrl = CutPasteBuffer.getCutSourceUrl();
				String[] cutEntityIds = CutPasteBuffer.getBufferEntityIds();

				// iterate over entire tree and check membership
				Enumeration nodes = mibTreeRoot.preorderEnumeration();

				while (nodes.hasMoreElements()) {

					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodes.nextElement();
					CvHierarchyData obj = (CvHierarchyData) treeNode.getUserObject();

					// check if an existing cut is pending on this node.
					// If there is no accompanying cut, be sure to set it to false

					if (obj != null) {

						boolean matchFound = false;

						// gray out "this" (child) if its parent's target url matches the cut source
						// and its objectid is one of the cut entity ids

						if (obj.getParentData() != null) {

							if (UcURL.areURLsEqual(sourceUrl, ((SMHierarchyViewData) obj.getParentData()).getTargetUrl())) {

								String objId = ((SMHierarchyViewData) obj).getObjectId();

								//check the objIds of the cut elements against (this) child

								for (int i = 0; i < cutEntityIds.length; i++) {
									if (objId.equals(cutEntityIds[i])) {
										matchFound = true;
									}
								}
							}
						}
						obj.setCutPending(matchFound);
					}
				}
			} else {

				// Guarantee that NO NODE can be grayed out.

				Enumeration nodes = mibTreeRoot.preorderEnumeration();

				while (nodes.hasMoreElements()) {

					DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodes.nextElement();
					CvHierarchyData obj = (CvHierarchyData) treeNode.getUserObject();
					if (obj != null) {
						obj.setCutPending(false);
					}
				}
			}
		}

		// paste transfer
		if (evt.getTransferType() == 3) {

			// set all "source ids" to FALSE.

			Enumeration nodes = mibTreeRoot.preorderEnumeration();

			while (nodes.hasMoreElements()) {

				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodes.nextElement();
				CvHierarchyData obj = (CvHierarchyData) treeNode.getUserObject();
				if (obj != null) {
					obj.setCutPending(false);
				}
			}
		}

		// refresh with changed gray-out flags

		repaint();
	}

	/**
	 * Node selection listener. See JDK for details.
	 * @param e 	the selection event.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// notify listeners of a selection

		int selectionCount = mibTree.getSelectionCount();
		CvHierarchySelectEvent event = new CvHierarchySelectEvent(this, selectionCount);
		Vector listeners;

		// we clone the current list of listeners to avoid deadlock 
		// in case clients wish to add listeners in response to an event
		synchronized (this) {
			listeners = (Vector) selectionListeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++) {

			CvHierarchySelectListener listener = (CvHierarchySelectListener) listeners.elementAt(i);
			try {
				listener.selectionOccurred(event);
			} catch (Exception ex1) {
				UcDDL.logWarningMessage(new StringBuffer("HierarchyManager - client error in selectionOccurred").append(ex1).toString());
				continue;
			}

		}

	}

	/////////// Inner Classes
	class RemoveChildNodesRunnable implements Runnable {
		private DefaultMutableTreeNode parentNode;
		public RemoveChildNodesRunnable(DefaultMutableTreeNode node) {
			this.parentNode = node;
		}

		public void run() {
			mibTreeModel.removeChildNodes(parentNode);
		}
	}

}
