package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusResponse;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.topology.SMFamilyCommands;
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
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * CvHierarchyManager extends javax.swing.JPanel.  It inserts into the panel a scroll pane that contains
 * a JTree that presents the SyMON topology data in a hierarchical context.
 */
public class CvHierarchyManager extends JPanel implements MouseListener, MouseMotionListener, CvPresentationView, SMHierarchyResponse, SMAlarmStatusResponse, TreeExpansionListener, TreeSelectionListener, CtTransferChangeListener, TreeWillExpandListener {

    private    SMTopologyRequest		dataSource = null;
    private    SMAlarmStatusRequest		statusSource = null;
    private    SMRawDataRequest		rawDataSource = null;
    private    String			mibRootUrl = null;

    private    DefaultMutableTreeNode	mibTreeRoot = null;
    protected  CvHierarchyTreeModel	mibTreeModel = null;
    private    JTree			initTree = null;
    private    CvHierarchyTree		mibTree = null;
    private    CvHierarchyTreeCellRenderer  cellRenderer = null;
    private	   Font				labelFont = new Font("SansSerif", Font.PLAIN, 12);
    private    String			pendingManagedObjectUrl = null;

    private    Vector	        	drillDownListeners = new Vector();
    private    Vector	        	contextPopupListeners = new Vector();
    private    Vector	        	selectionListeners = new Vector();
    /**
     * The period is in seconds, passed as a string to the status and child requests.
     */
    private    String			refreshPeriod = "120";

    private    JScrollPane		scrollPane = null;
    private    Color			treeColor = Color.white;
    private	   boolean		isFromTopology = false;
    private    CtTransferBuffer	CutPasteBuffer = null;

    private 	boolean	ShowRootNameInNavigation = true;

    private Object		rootDataReqHandle = null;	// Identifies request for hierarchy root
    private SMModuleRequest moduleRequestHandle  = null;

    /**
     * treeWillCollapse vetoes collapsing the root unless this is true.
     */
    private boolean allowCollapseRoot = false;

	// state variable indicating whether the navigation url belongs to metadata node. 
	private boolean	fromMetadata = false;

/**
 * Create a hierarchy viewer bean that contains a JTree within a JScrollPane.
 */
public CvHierarchyManager() {
  setPreferredSize(new Dimension(312, 516));
}
/**
 * Requests the hierarchy root node data.
 */
public void activateBean() {

    // setDataSource and setRootUrl must be called first. The handle is kept so the root request
    // can be cancelled when its response arrives or on shutdown.
    try {
    	if (isFromTopology) {
    	    rootDataReqHandle = dataSource.getHierarchyRootRequestFromTopology(mibRootUrl, "30", this, null);
    	} else {
    	    rootDataReqHandle = dataSource.getHierarchyRootRequest(mibRootUrl, "30", false, this, null);
    	}
    } catch (SMAPIException e) {
	UcDDL.logErrorMessage("CvHierarchyManager.activateBean() - Failed to request for hierarchy root node data: " + e);
    }
}
/**
 * Registering the same listener twice has no effect, so each listener gets one event per fire.
 */
public synchronized void addCvContextPopupListener(CvContextPopupListener l) {
  // vectors are thread safe
  if (!contextPopupListeners.contains(l)) contextPopupListeners.addElement(l);
}
/**
 * Add CvNavigationListener to handle navigation events.
 */
public synchronized void addCvNavigationListener(CvNavigationListener l) {
  // vectors are thread safe
  if (!drillDownListeners.contains(l)) drillDownListeners.addElement(l);
}
/**
 * Add CvHierarchySelectListener to handle tree node selection events.
 */
public synchronized void addCvHierarchySelectListener(CvHierarchySelectListener l) {
  // vectors are thread safe
  if (!selectionListeners.contains(l)) selectionListeners.addElement(l);
}
public void clearSelection() {
  if (mibTree != null) mibTree.clearSelection();
}
protected void  fireContextPopupEvents(CvHierarchyData targetData, int x, int y) {

	// The popup is shifted 15 pixels right. A press at tree x 240 with the viewport scrolled to x
	// 40 arrives as 200 and becomes 215.
	x = x + 15;
	CvHierarchyData pathNode = targetData.getParentData();
	String url = null;
	String rootLabel = null;
	String navigationMenuTitle = "";
	SMFamilyCommands	vsCmds = null;
	
	// The title is built from the ancestors only, root first, joined with "/". For ancestors Host,
	// Hardware and Boards it reads "Host/Hardware/Boards". Nodes with blank object ids are left
	// out when ShowRootNameInNavigation is false, giving "Hardware/Boards".
	while (pathNode != null) {
		String objectId = ((SMHierarchyViewData)pathNode).getObjectId();
		String name = ((SMHierarchyViewData)pathNode).getName();
		if ( (objectId == null) || (objectId.trim().length() == 0) ) {
			if (ShowRootNameInNavigation) {
				name = ((SMHierarchyViewData)pathNode).getName();
			}
			else {
				name = null;
			}
		}
		
		if (name != null) {
			if (navigationMenuTitle.length() != 0) {
				navigationMenuTitle = name+"/"+navigationMenuTitle;
			}
			else {
				navigationMenuTitle = name;
			}
		}

		pathNode = pathNode.getParentData();
	}
	// A non-root target gets its parent's standardized target URL plus "#" and its object id. A
	// root target gets the root URL in topology mode, else its own target URL, and only then is
	// rootLabel "root".
	String urlTarget = ((SMHierarchyViewData)targetData).getTargetUrl();
	pathNode = targetData.getParentData();
	if (pathNode != null) {
		String urlParent = ((SMHierarchyViewData)pathNode).getTargetUrl();
		url = UcURL.standardizeURL(urlParent)+"#"+((SMHierarchyViewData)targetData).getObjectId();
	}
	else {
		if (isFromTopology) {
			url = UcURL.standardizeURL(mibRootUrl);
		}
		else {
			url = UcURL.standardizeURL(urlTarget);
		}
		rootLabel = "root";
	}
	
	String domainName = null;
	vsCmds = ((SMHierarchyViewData)targetData).getFamilyCommands();
	
	CvContextPopupEvent evt = new CvContextPopupEvent(this, rootLabel, navigationMenuTitle, ((SMHierarchyViewData)targetData).getName(), vsCmds, x, y, url, ((SMHierarchyViewData)targetData).getNavigationUrl(), ((SMHierarchyViewData)targetData).getTargetUrl(), null, null);
	Vector listeners;
  // Listeners are copied under the lock so callbacks run without the monitor held and may add or
  // remove listeners while the event is being delivered.
  synchronized (this) {
    listeners = (Vector) contextPopupListeners.clone();
  }
  
    for (int i = 0; i < listeners.size(); i++) {
      CvContextPopupListener listener =
	(CvContextPopupListener) listeners.elementAt(i);
	  // Each listener's exception is logged so the remaining listeners still get the event.
	  try {
	    listener.contextPopupOccurred(evt);
	  } catch (Exception e) {
	    UcDDL.logWarningMessage("CvHierarchyManager.fireContextPopupEvents()" + " - For URL=" + ((SMHierarchyViewData)targetData).getNavigationUrl() + ", client error in contextPopupOccurred: " + e);
	  }
	}
}
/**
 * Inform clients of a navigation request.
 */
protected void fireDrillDownEvents(CvHierarchyData targetData) {

    // Construct url in context of targetData (in a way similar to what we did in fireContextPopupEvents
    // to construct navigation menu ).

    String url = ((SMHierarchyViewData)targetData).getTargetUrl() ;
    
    CvHierarchyData pathNode = targetData.getParentData() ;
    if ( pathNode != null) {
	String urlParent = ((SMHierarchyViewData)pathNode).getTargetUrl();
	url = UcURL.standardizeURL (urlParent)+"#"+((SMHierarchyViewData)targetData).getObjectId() ;
    }
    else {
	if (isFromTopology) {
		url = UcURL.standardizeURL(mibRootUrl);
	}
	else {
		url = UcURL.standardizeURL(url);
	}
    }
    
    //
    // Determine the depth of the targetData object (how many
    // objects up the chain to the top).
    //
    CvHierarchyData parentInfo = targetData;
    // The depth counts the target itself, so a root target gives 1.
    int         iDepth = 0;
    
    while (parentInfo != null) {
	iDepth += 1;
	parentInfo = parentInfo.getParentData();
    }
    
    //
    // Create parallel arrays to store information for
    // back tracking up the target data hierarchy chain.
    //
    String[]	saObjectIDs = new String[ iDepth ];
    String[]	saLabels = new String[iDepth];
    String[]	saURLs = new String[iDepth];
    
    parentInfo = targetData;
    
    // The arrays are filled back to front: index 0 is the topmost ancestor and the last index is
    // the target. For root, A, B with B the target, saObjectIDs is {"root", idA, idB}.
    while (parentInfo != null) {
	iDepth -= 1;
	saObjectIDs[iDepth] = ((SMHierarchyViewData)parentInfo).getObjectId();

	if ( (saObjectIDs[iDepth] == null)||(saObjectIDs[iDepth].trim().length() == 0) ) {
	    // A blank object id marks a root node and is stored as "root". This is the token
	    // markSelectedPath expects first.
	    saObjectIDs[iDepth] = "root";
	    if (ShowRootNameInNavigation) {
		saLabels[iDepth]    = ((SMHierarchyViewData)parentInfo).getName();
	    }
	    else {
		saLabels[iDepth] = null ;
	    }
	}
	else {
	    saLabels[iDepth]    = ((SMHierarchyViewData)parentInfo).getName();
	}

	saURLs[iDepth] = ((SMHierarchyViewData)parentInfo).getNavigationUrl();
	parentInfo = parentInfo.getParentData();
    }

    // The navigate specification of the family commands, if any
    String catSpec = null;
    
    if( ((SMHierarchyViewData)targetData).getFamilyCommands() != null )
	catSpec = ((SMHierarchyViewData)targetData).getFamilyCommands().getNavigateSpec();
    
    CvNavigationEvent evt = new CvNavigationEvent(this, ((SMHierarchyViewData)targetData).getName(), catSpec, url, ((SMHierarchyViewData)targetData).getNavigationUrl(),
						  ((SMHierarchyViewData)targetData).getTargetUrl(), saObjectIDs, saLabels, saURLs);
	Vector listeners;

    synchronized (this) {
	listeners = (Vector) drillDownListeners.clone();
    } // end sync
  
    for (int i = 0; i < listeners.size(); i++) {
    	CvNavigationListener listener = (CvNavigationListener) listeners.elementAt(i);
	try {
		listener.navigationOccurred(evt);
	} catch (Exception e) {
		UcDDL.logWarningMessage("HierarchyManager.fireDrillDownEvents()" + " - For URL=" + ((SMHierarchyViewData)targetData).getNavigationUrl() + ", client error in navigationOccurred: " + e);
	}
    }
}
/**
 * Answer the label font
 */
public Font getFont() {
  // Before the renderer exists, the panel's own font is answered.
  if (cellRenderer == null) return super.getFont();
  else return cellRenderer.getFont();
}
/**
 * Returns selected nodes objectid;
 * null if no selection.
 */
public String getSelectedEntityId() {
   // The tree exists only after a successful root response. Selection is single, so the selection
   // path is the only selected node.
   if (mibTree.getSelectionCount() == 0) return null;
   CvHierarchyData selectionData = (CvHierarchyData) ( (DefaultMutableTreeNode)mibTree.getSelectionPath().getLastPathComponent() ).getUserObject();

   if (selectionData == null)
      return null;
   else return ((SMHierarchyViewData)selectionData).getObjectId();
}
/**
 * Returns last selected nodes parent url, selected objectids and
 * context popup event object;
 * null if no selection.
 */
public CvSelectionInfo getSelectionInfo() {
   // This builds the same event as fireContextPopupEvents, but at 0,0 with no offset. urlParent is
   // null when the root is selected.
   if (mibTree.getSelectionCount() == 0) return null;
   CvHierarchyData selectionData = (CvHierarchyData) ( (DefaultMutableTreeNode)mibTree.getSelectionPath().getLastPathComponent() ).getUserObject();

   if (selectionData == null)
      return null;

		CvHierarchyData pathNode = selectionData.getParentData();
		String url = null;
		String rootLabel = null;
		String navigationMenuTitle = "";
		SMFamilyCommands	vsCmds = null;
		
		while (pathNode != null) {
			String objectId = ((SMHierarchyViewData)pathNode).getObjectId();
			String name = ((SMHierarchyViewData)pathNode).getName();
			if ( (objectId == null) || (objectId.trim().length() == 0) ) {
				if (ShowRootNameInNavigation) {
					name = ((SMHierarchyViewData)pathNode).getName();
				}
				else {
					name = null;
				}
			}
			
			if (name != null) {
				if (navigationMenuTitle.length() != 0) {
					navigationMenuTitle = name+"/"+navigationMenuTitle;
				}
				else {
					navigationMenuTitle = name;
				}
			}
	
			pathNode = pathNode.getParentData();
		}
		String urlTarget = ((SMHierarchyViewData)selectionData).getTargetUrl();
		pathNode = selectionData.getParentData();

		String urlParent = null;
		if (pathNode != null) {
			urlParent = ((SMHierarchyViewData)pathNode).getTargetUrl();
			url = UcURL.standardizeURL(urlParent)+"#"+((SMHierarchyViewData)selectionData).getObjectId();
		}
		else {
			if (isFromTopology) {
				url = UcURL.standardizeURL(mibRootUrl);
			}
			else {
				url = UcURL.standardizeURL(urlTarget);
			}
			rootLabel = "root";
		}
		
		vsCmds = ((SMHierarchyViewData)selectionData).getFamilyCommands();
		
		CvContextPopupEvent evt = new CvContextPopupEvent(this, rootLabel, navigationMenuTitle, ((SMHierarchyViewData)selectionData).getName(), vsCmds, 0, 0, url, ((SMHierarchyViewData)selectionData).getNavigationUrl(), ((SMHierarchyViewData)selectionData).getTargetUrl(), null, null);
	
    String idsArray[] = new String[1];
    idsArray[0] = ((SMHierarchyViewData)selectionData).getObjectId();

    return new CvSelectionInfo(urlParent, idsArray, evt);
}
/**
 * Returns MibTreeNode at location (x,y) or null if no such node
 */

public DefaultMutableTreeNode getTreeNodeForLocation(int x, int y) {
    // x and y are in tree coordinates, not viewport coordinates.
    TreePath mibPath = mibTree.getPathForLocation(x, y);
    if (mibPath == null) return null;
    return (DefaultMutableTreeNode)mibPath.getLastPathComponent();
}
public void mouseClicked(MouseEvent e) {
}
public void mouseDragged(MouseEvent e) {
}
public void mouseEntered(MouseEvent e){
}
public void mouseExited(MouseEvent e) {
}
public void mouseMoved(MouseEvent e) {

  // overIconFlag is true only while the pointer is inside an icon-sized rectangle at the top-left
  // of the row bounds.
  if (!mibTree.isToolTipEnabled()) return;

  int x = e.getX();			// Get the mouse x,y location
  int y = e.getY();

  // Grab the tree node under the mouse.
  DefaultMutableTreeNode mibTreeNode = getTreeNodeForLocation(x, y);
  if (mibTreeNode == null) return;
  
  CvHierarchyData nodeInfo = (CvHierarchyData)mibTreeNode.getUserObject();
  
  if ( (nodeInfo == null) || (!nodeInfo.isEnabled()) ) return;
	Icon nodeImage = nodeInfo.getIconImage();
	if (nodeImage == null) {
	  nodeInfo.overIconFlag = false;
	  return;
	}
	TreePath mibPath = mibTree.getPathForLocation(x, y);   // mibPath already checked for null above
	Rectangle bounds = mibTree.getPathBounds(mibPath);     // bounds will not be null, mibPath not null
	Rectangle imageBounds = new Rectangle(bounds.x, bounds.y, nodeImage.getIconWidth(), nodeImage.getIconHeight());

	if (imageBounds.contains(x, y)) {
	    nodeInfo.overIconFlag = true;
	} else {
	    nodeInfo.overIconFlag = false;
	    return;
	}
	return;
  }
/**
   * MouseListener method.
   */
public void mousePressed(MouseEvent e) {
    mibTree.requestFocus();
    TreePath mibPath = mibTree.getPathForLocation(e.getX(), e.getY());
    if (mibPath == null) return;
    TreePath deselectPath = null;	// For control key de-selection
    // deselectPath is set only when the pressed path was not already selected. It is passed with
    // prevPath whenever the previous selection is restored.
    if (!mibTree.isPathSelected(mibPath)) {
	deselectPath = mibPath;		 // Tree path to de-select
    }
    CvHierarchyData nodeInfo = (CvHierarchyData) ( (DefaultMutableTreeNode)mibPath.getLastPathComponent() ).getUserObject();
    if (nodeInfo == null) return;   // can happen if "error" or "requesting data" nodes selected
    TreePath prevPath = mibTree.getPreviousSelectedPath();
    // Disabled nodes cannot be chosen. The previously recorded path is re-selected unless it is
    // the pressed one.
    if (!nodeInfo.isEnabled()) {    // need to re-select previous enabled node
	if (! mibPath.equals(prevPath)) {
	    mibTree.selectPath(prevPath, false, deselectPath);
	}
	return;
    }
    String navigateUrl = ((SMHierarchyViewData)nodeInfo).getNavigationUrl();
  // The popup trigger is checked on both press and release because platforms differ on which event
  // reports it. Tree coordinates are converted to viewport coordinates by subtracting the scroll
  // position.
  if (e.isPopupTrigger()) {
      Point portLoc = scrollPane.getViewport().getViewPosition();
      fireContextPopupEvents(nodeInfo, e.getX() - portLoc.x, e.getY() - portLoc.y);
      return;
  } else if (e.isAltDown() || e.isMetaDown() || e.isShiftDown()) {
      if (! mibPath.equals(prevPath)) {
          mibTree.selectPath(prevPath, false, deselectPath);
      }
      return;
  }
  else if (e.isControlDown()) {
      if (! mibPath.equals(prevPath)) {
	  mibTree.selectPath(prevPath, false, deselectPath);
      }
      SMAlarmStatusData statusInfo = ((SMHierarchyViewData)nodeInfo).getAlarmStatusInfo(); 
      if (statusInfo == null) {
    	 UcDDL.logWarningMessage("CvHierarchyManager.mousePressed - Status is not available, cannot spot the problem source");
    	 return;
      }
      if (statusInfo.getSourceUrl() == null) {    // Don't do anything if there is no valid source issuing a "poor" status
    	 return;
      }
      return;
  }
   // A press on a node other than the recorded one only records the new path. It does not
   // navigate, even when the click count is 2.
   if (!mibPath.equals(prevPath)) {
	  mibTree.setPreviousSelectedPath(mibPath);
     return;
  }
  // Double click for navigation
  if (e.getClickCount() == 2 ) {
      fireDrillDownEvents(nodeInfo);
    }
}
/**
   * MouseListener method.
   * The PopupTrigger is used to popup a context sensitive menu.
   */
public void mouseReleased(MouseEvent e) {
      
    // A release over empty space right after a collapse puts back what treeCollapsed recorded. If
    // the selection was inside the collapsed subtree, the collapsed node is selected; otherwise it
    // is only scrolled into view. The record is then cleared so this happens once.
    TreePath mibPath = mibTree.getPathForLocation(e.getX(), e.getY());
    if( mibPath == null ) {
	if (mibTree.getLatestCollapsedPath() != null && mibTree.getLatestCollapsedObjectData() != null) {  // Keep the selection ( if old selection was in the collapsed node)
	    if(mibTree.getLatestCollapsedPathSelected()) {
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
    CvHierarchyData nodeInfo = (CvHierarchyData) ((DefaultMutableTreeNode)mibPath.getLastPathComponent()).getUserObject();
    if (nodeInfo == null) return;  // Can happen if the "Error" or "Requesting data" nodes are selected

  // See if popup trigger occurred
  if (e.isPopupTrigger()) {
    Point portLoc = scrollPane.getViewport().getViewPosition();
    fireContextPopupEvents(nodeInfo, e.getX() - portLoc.x, e.getY() - portLoc.y);
    return;
  } 
}
/**
   * Called after the children of a node were updated.  Makes sure that
   * the updated node is expanded, then tells the selection listeners, on the
   * event thread that changes the selection.
   *
   * @param updateData Is the node whose children were updated.
   * @param updateNode Is the node returned by the children update.
   */
  protected void postUpdateChildrenData(DefaultMutableTreeNode updateData, DefaultMutableTreeNode updateNode) {
    if (updateData != null) {
      TreePath expandPath = new TreePath(updateData.getPath());
      if (!mibTree.isExpanded(expandPath)) {
	mibTree.expandPath(expandPath);
      }
    }
    valueChanged(null);
  }
public void getHierarchyRootResponse(SMRequestStatus rs, SMHierarchyViewData viewData, Object ctx) {

	int		returnCode = rs.getReturnCode();
	String	errStr = rs.getMessageText();
	Exception e = rs.getException();
	
	DefaultMutableTreeNode rootData = null;		
	int alarmSeverity = 0;
		
		if (returnCode == 0) {

		  // The root data is needed once, so its request is cancelled as soon as a successful
		  // response arrives.
		  if ( rootDataReqHandle != null) {
		    try {
			rawDataSource.removeURLRequest(rootDataReqHandle);
		    }
		    catch (SMAPIException errRem) { }
		  }

			// Where an initial root tree was displayed, then remove it.
			if (initTree != null) {
			  // initTree exists only after an earlier failed root response. It is replaced by the
			  // real tree.
			  removeRequests();
			  remove(initTree);
			  initTree = null;
			}

			// The tree is built only once. Later successful root responses stop here.
			if (mibTree != null) {
			    return;
			}
			//
			// Initialize a root node
			// and present the root node in the treeview.
			//
			CvHierarchyData rootInfo = new CvHierarchyData(null, viewData);

			mibTreeRoot = new DefaultMutableTreeNode(rootInfo);
			mibTreeRoot.setUserObject(rootInfo);
			mibTreeModel= new CvHierarchyTreeModel(mibTreeRoot,rawDataSource);
			mibTree = new CvHierarchyTree(mibTreeModel,this);
			mibTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			mibTree.setShowsRootHandles(false);	// Always expanded, not collapsable.
			// This runs after mibTree is assigned because setManagedObjectUrl stores the URL as
			// pending again while the tree is null.
			if(pendingManagedObjectUrl != null) {
			    setManagedObjectUrl(pendingManagedObjectUrl);
			    pendingManagedObjectUrl = null;
			}
			ToolTipManager.sharedInstance().registerComponent(mibTree);	// Enable tooltip so we can show details depending on context.

			cellRenderer = new CvHierarchyTreeCellRenderer(labelFont);
			mibTree.setCellRenderer(cellRenderer);
			mibTree.setRowHeight(-1);							// Cause the JTree to figure out the row height of the highest node.
			mibTree.putClientProperty("JTree.lineStyle", "Angled");	// Draw lines joining tree nodes
			mibTree.addFocusListener(mibTree);
			mibTree.addKeyListener(new CvHierarchyKeyNavigation(mibTree));
			mibTree.addMouseListener(this);					// We want to monitor all mouse actions
			mibTree.addMouseMotionListener(this);
			mibTree.addTreeExpansionListener(this);
			mibTree.addTreeSelectionListener(this);
			mibTree.addTreeWillExpandListener(this);

			try {
				// The placeholder child makes the root expandable. expandRow(0) below then fires
				// treeExpanded, which requests the real children. If adding it fails, mibTree is
				// already set, so no later root response rebuilds the tree.
				mibTreeModel.addChildNode(mibTreeRoot, null, 0); //... add the "Requesting data..." sub-node.        
			} catch( Exception ee) {
				UcDDL.logErrorMessage("CvHierarchyManager.getHierarchyRootResponse - Failed to properly display root node: " + ee);
			        return;
			}

			//
			// request top status for the root node
			//
			if (alarmSeverity == 0) 							// only request status if the root is in a "good" state
			{
				try{
					// The handle is stored on the root so removeRequests and shutdown can cancel
					// it. If the request fails, the root is disabled, and mouse handling then
					// ignores it.
					Object statusReqHandle = statusSource.getTopAlarmStatusRequest(rootInfo.getNavigationUrl(), refreshPeriod, this, null);
					rootInfo.setTopStatusReqHandle(statusReqHandle);
				}
				catch (SMAPIException sme) {
					UcDDL.logErrorMessage("CvHierarchyManager.receiveDataResult - Failed to request top status for root node: " + sme);
					rootInfo.enable(false);
				}
			}
	
			// The listeners are registered above, so this expansion sends the root's child
			// request.
			mibTree.expandRow(0);
			setLayout(new BorderLayout());			// Create a layout and put the scroll pane in it.
			scrollPane = new JScrollPane(mibTree);
			super.setBackground(treeColor);
			scrollPane.setBackground(treeColor);
			mibTree.setBackground(treeColor);

			add(scrollPane, BorderLayout.CENTER);
     			mibTree.getAccessibleContext().setAccessibleName(UcInternationalizer.translateKey("com.sun.symon.base.console.ConsoleMessages:topology.hierarchyTree"));
			mibTree.requestFocus();

			// The tree is added after the panel may already be shown, so the parent is laid out
			// again.
			Container parent = getParent();
			if (parent !=null) {
			  parent.invalidate();
			  parent.validate();
			}
			return;
		}
		else { // An exception happened or the node does not exist (?).  Show an error in the tree.
		    // The placeholder tree is added only once. Repeated failures only log.
		    if (initTree == null) {
			String rootLabel = UcInternationalizer.translateKey("base.console.ConsoleGeneric:standard.readobject");
			rootData = new DefaultMutableTreeNode(rootLabel);
			initTree = new JTree(rootData,true);
			initTree.setEnabled(false);
			add(initTree);
		    }
		    UcDDL.logErrorMessage("CvHierarchyManager.getHierarchyRootResponse - Received data exception for root node: " + e);
		}
	  }
	
public void getHierarchyChildResponse(SMRequestStatus rs, SMHierarchyViewData[] viewData, Object ctx) {

	int		returnCode = rs.getReturnCode();
	String	errStr = rs.getMessageText();
	Exception	e = rs.getException();

	if (returnCode == 0) {

	    	// ctx is the CvHierarchyIdentifier passed from treeExpanded. A null tree node means
	    	// the identifier carries a URL to search for instead.
	    	CvHierarchyIdentifier parentId = (CvHierarchyIdentifier)ctx;
	    		DefaultMutableTreeNode parent = parentId.getTreeNode();
	    		if (parent == null) {
	    		    String targetUrl = parentId.getUrl();
	    		    if (targetUrl == null) {
	    			UcDDL.logErrorMessage("CvHierarchyManager.receiveDataResult() -  Failed to search URL");
	    			return;
	    		    }
	    		    CvHierarchyPathOpen hierarchyPath = new CvHierarchyPathOpen(targetUrl, viewData, mibTree, mibTreeModel);
	    		    TreePath searchPath = hierarchyPath.getTargetTreePath();
	    		    if (searchPath != null) {
					mibTree.selectPath(searchPath, true);
	    		    } else {
					// The object was not found in the view; search for it from the root path
					setManagedObjectUrl(targetUrl, targetUrl, mibTreeRoot, mibTree.getSelectionPath(), true);
	    		    }
	    		    return;
	    		}

	    		// Model changes are made only on the event thread, and are queued when called from
	    		// elsewhere.
	    		if (SwingUtilities.isEventDispatchThread()) {
				TreePath   updatePath = null;
				DefaultMutableTreeNode   updateNode = null;

				// Replace the dummy nodes with the received child data
				updateNode = mibTreeModel.updateChildrenData(parent, viewData);
				postUpdateChildrenData(parent, updateNode);
			}
			else
			SwingUtilities.invokeLater(new CvHierarchyUpdateChildrenDataRunnable(mibTreeModel, parent, viewData, this));

	}
	else {
	    // Get Child data request failed
	    // 1. Error stuff from request
	    // 2. Disable all the expandable nodes

		CvHierarchyIdentifier parentId = (CvHierarchyIdentifier)ctx;
		DefaultMutableTreeNode parent = parentId.getTreeNode();
		if (parent == null) {

		    return;
		}
		// The children are disabled at once, while their removal may be queued to the event
		// thread.
		mibTreeModel.disableChildNodes(parent);
			
		//
		// The Swing model will remove the child nodes and their data.
		//
		if (SwingUtilities.isEventDispatchThread()) {
		    mibTreeModel.removeChildNodes(parent);
		}
		else
		    SwingUtilities.invokeLater(new RemoveChildNodesRunnable(parent));
	    
	}
}

/**
 * As an inner class it reads mibTreeModel when it runs, not when it is created.
 */
class RemoveChildNodesRunnable implements Runnable {

    private DefaultMutableTreeNode parentNode;

    public RemoveChildNodesRunnable(DefaultMutableTreeNode parentNode) {
	this.parentNode = parentNode;
    }

    public void run() {
	mibTreeModel.removeChildNodes(parentNode);
    }
}

/**
 * In this class the only top-status request is the root's, so the response is always applied to
 * mibTreeRoot.
 */
public void getTopAlarmStatusResponse(SMRequestStatus rs, SMAlarmStatusData viewData, Object ctx) {
  
	int returnCode = rs.getReturnCode();
	String		errStr = rs.getMessageText();
	Exception	e = rs.getException();

	if (returnCode == 0) { 

    	SMAlarmStatusData status = viewData;
	    CvHierarchyData nodeInfo = (CvHierarchyData)mibTreeRoot.getUserObject();

    // Update the status and icon
		((SMHierarchyViewData) nodeInfo).setAlarmStatusInfo(status);	
		// getFamilyImages() must not be null here. The small icon for the reported state is used.
		Icon image = ((SMHierarchyViewData) nodeInfo).getFamilyImages().getIcon(status.getState(), false);	// don't need the big image here
		nodeInfo.setIconImage(image);
	    nodeInfo.enable(true);

        // Changing the object does not make it visible to the view, need to invoke a method on
	    // the model to trigger it.
	   	if (SwingUtilities.isEventDispatchThread()) {
		    mibTreeModel.nodeChanged(mibTreeRoot);
		}
		else
		    SwingUtilities.invokeLater(new CvHierarchyUpdateRootStatusRunnable(mibTreeModel, mibTreeRoot));
    }else {

		CvHierarchyData nodeInfo = (CvHierarchyData)mibTreeRoot.getUserObject();
		UcDDL.logWarningMessage("CvHierarchyManager.receiveStatusRequestError - Received status exception for root node " + nodeInfo + ": " + e);

		if (nodeInfo != null) {

	              nodeInfo.enable(false);
                      if (SwingUtilities.isEventDispatchThread()) {
			mibTreeModel.nodeChanged(mibTreeRoot);
		      }
		      else
			SwingUtilities.invokeLater(new CvHierarchyUpdateRootStatusRunnable(mibTreeModel, mibTreeRoot));
		      
		    // checking module .....
		    // No module check for these return codes
		    if (returnCode == 4 || returnCode == 1) {
			return;
		    }

		    // If the root is a module, check that its loaded.
		    SMHierarchyViewData rootViewData = (CvHierarchyData) mibTreeRoot.getUserObject();
		    UcAgentURL rootUrl = new UcAgentURL(rootViewData.getTargetUrl());
		    String moduleName = rootUrl.getModuleSpec();

		    if (moduleName == null || moduleName.equals("")) {  // Its not a module then just return
			return;
		    }
		    // Lets check that the module is loaded and stop requests not to raise other errors.
		    Thread stopRequestThread = new Thread(new Runnable() {
			    public void run() {
				try {
				    
				    moduleRequestHandle = new SMModuleRequest(rawDataSource);
				    
				    // Check if module id is loaded
				    SMHierarchyViewData hierarchyData = (CvHierarchyData) mibTreeRoot.getUserObject();
				    UcAgentURL hierarchyUrl = new UcAgentURL(hierarchyData.getTargetUrl());
				    String agentHost = hierarchyUrl.getHost();
				    int agentPort = Integer.parseInt(hierarchyUrl.getPort());
				    String moduleID = hierarchyUrl.getModuleId();
				    
				    if (!moduleRequestHandle.isModuleLoaded(agentHost, agentPort, moduleID)) {
					UcDDL.logInfoMessage("CvHierarchyManager --- stopping request for unloaded module");
					shutdown();
				    }
				}
				catch (SMAPIException e) {
				    UcDDL.logErrorMessage("CvHierrarchyManager --- Failed to get module list " + e);
				}
			    }
			}, "StopRequestThread");
		    stopRequestThread.start();
	       }
	  }
	}

public void getAlarmStatusListResponse(SMRequestStatus rs, SMAlarmStatusData[] statusList, Object ctx) {

}
/**
 * Return the location of the first enabled node with the given name.
 * @param name The name to search for.
 * @return The location of the node, or null if not found.
 */
public Point getLocationForName(String name){
	// This is a preorder search, so the first match from the top wins. Disabled and placeholder
	// nodes are skipped, and name must not be null. The result is in tree coordinates.
	Point location = null;
	TreePath mibPath = null;

	Enumeration enum1 = mibTreeRoot.preorderEnumeration();
	
	// Search the hierarchy for the matching node, return the Point.
	while (enum1.hasMoreElements()) {
		DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) enum1.nextElement(); 
		CvHierarchyData nodeInfo = (CvHierarchyData) newNode.getUserObject(); 

		if (nodeInfo == null || !nodeInfo.isEnabled())
			continue;

		if (name.equals(((SMHierarchyViewData) nodeInfo).getName())) {
			mibPath = new TreePath(newNode.getPath());
			break;
		}
	}
	
	if (mibPath == null) return null;
	Rectangle r = mibTree.getPathBounds(mibPath);        
	location = r.getLocation();
	
	return location;
        }
		
		
/**
 * Programmatically mark a path from the root based on an list of object 
 * Ids specified in the parmeter.  Will search the hierarchy no
 * deeper(wider) then necessary to find a supplied object id.
 * @param objectIds The object Ids list seperated by spaces that identify a path.
 */
public void markSelectedPath(String objectIds) {
    
        // The expected input is "root" followed by child ids, one per level. For example, "root 12
        // 7" selects child 7 of child 12 of the root. The search stops at the first id that is not
        // found, and the deepest node matched is selected. If there are no tokens, or the first is
        // not "root", nothing is selected. Only children already loaded in the model are searched.
        StringTokenizer st = new StringTokenizer(objectIds);
	DefaultMutableTreeNode searchFor = null;

	// Process every object id with the objectId list supplied
	while (st.hasMoreTokens()) {
	    boolean foundObjectId = false;
	    String objectId = st.nextToken();

	    // The path starts at the root
		if (searchFor == null && objectId.equals("root")) {
			searchFor = mibTreeRoot;
			continue;
		} else if (searchFor == null)  {
			break; // queue is no longer valid
		}

                for (int i = 0; i < searchFor.getChildCount(); i++) {
		    DefaultMutableTreeNode child = (DefaultMutableTreeNode)searchFor.getChildAt(i);
		    CvHierarchyData nodeInfo = (CvHierarchyData)child.getUserObject();
		    if (nodeInfo == null) continue;
		    if ((((SMHierarchyViewData)nodeInfo).getObjectId()).equals(objectId)) {
			    searchFor = child; // Found an object
			    foundObjectId = true;
			    break;
		    }
		}
                if (!foundObjectId)
			break; // queue is no longer valid at this point.
        }
	if ( (searchFor != null) && (mibTree != null) )
	    mibTree.selectPath(new TreePath(searchFor.getPath()), true);
}
public synchronized void removeCvContextPopupListener(CvContextPopupListener l) {
  // vectors are thread safe
  if (contextPopupListeners.contains(l)) contextPopupListeners.removeElement(l);
}
/**
 * Removes CvNavigationListener
 */
public synchronized void removeCvNavigationListener(CvNavigationListener l) {
  // vectors are thread safe
  if (drillDownListeners.contains(l)) drillDownListeners.removeElement(l);
}
/**
 * Removes CvHierarchySelectListener
 */
public synchronized void removeCvHierarchySelectListener(CvHierarchySelectListener l) {
  // vectors are thread safe
  if (selectionListeners.contains(l)) selectionListeners.removeElement(l);
}
/**
 * Scroll the node following the specified node into view.
 * @param node The reference node where the search begins.
 */
protected void scrollNextNodeToVisible(DefaultMutableTreeNode node) {
	
  // getNextNode follows preorder. A placeholder node with no user object is skipped once, and the
  // node itself is used when there is no next node.
  DefaultMutableTreeNode scrollNode = node.getNextNode();
  if (scrollNode == null) scrollNode = node;

  CvHierarchyData userData = (CvHierarchyData) scrollNode.getUserObject();
  if (userData == null) {
      scrollNode = scrollNode.getNextNode();
      if (scrollNode == null) scrollNode = node;
  }
  TreePath mibPath = new TreePath(scrollNode.getPath());
  mibTree.scrollPathToVisible(mibPath);
}
/**
 * Set the background color, flushes out old color references. 
 */
public void setBackground(Color color) {

  // The color is kept so a tree built later gets it too.
  treeColor = color;
  super.setBackground(color);
  if (scrollPane != null) scrollPane.setBackground(color);
  if (mibTree != null) mibTree.setBackground(color);
}
/**
 * Set the data source (connection point) for hierarchy data
 */
public void setDataSource(SMRawDataRequest sds) {
  // All three request objects share the one connection. This must be called before activateBean.
  rawDataSource = sds;
  dataSource = new SMTopologyRequest(sds);
  statusSource = new SMAlarmStatusRequest(sds);
}
/**
 * Set the font to use when presenting the data in the tree
 */
public void setFont(Font font) {
  // A null font is ignored. The font is kept for the renderer created with the tree.
  if (font != null) {
    labelFont = font;
    if (cellRenderer != null) cellRenderer.setFont(labelFont);
    super.setFont(labelFont);
  }
}
/**
 * Programmatically set the Managed Object URL to be marked in the hierarchy.
 */
public void setManagedObjectUrl(String managedObjectUrl) {

    // Check for valid url
    if (managedObjectUrl == null)
	return;

    // Before the tree exists, the URL is held and applied once the root response builds the tree.
    if ( (mibTreeRoot == null) ||
	 (mibTree == null) ) {
	pendingManagedObjectUrl = managedObjectUrl;
	return;
    }

    // Start the search at the currently selected node
    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)mibTree.getLastSelectedPathComponent();
    String searchPath = null;

    /*
     * If there is no selected node then
     * begin at root.
     */
    if ( selectedNode == null)  
	searchPath = this.mibRootUrl;
    else {
	searchPath = ((CvHierarchyData)selectedNode.getUserObject()).getNavigationUrl();
	// If the selected node already has this URL, it is only scrolled into view.
	if ( UcURL.areURLsEqual (searchPath,managedObjectUrl) ) {
	    mibTree.scrollPathToVisible(new TreePath(selectedNode.getPath()));
	    return;
	}
    }
    setManagedObjectUrl(managedObjectUrl, searchPath, mibTreeRoot, null, false);
}
/**
 * Search for the managed object URL in the hierarchy; currently does nothing.
 */
private void setManagedObjectUrl(String managedObjectUrl, String  searchUrl, 
		DefaultMutableTreeNode startNode, TreePath searchPath, boolean isChildHier) {
}
/**
 * Set URL representing the root or top of the hierarchy.
 *  @param rootURL a valid root url
 */
public void setRootUrl(String rootURL) {
  // A null or blank URL is ignored and the previous root is kept.
  if (rootURL == null || rootURL.trim().length() == 0) {
      return;
  }
  mibRootUrl = rootURL ;
}
public void setShowRootNavigationName(boolean show){
	ShowRootNameInNavigation = show;
}
/**
 * Set the standard refresh period to be used
 * @param period Contains the period in seconds.
 */
public void setStdRefreshPeriod(String period) {
  // A null period is ignored. The value is in seconds and is passed on as a string.
  if (period != null) {
    refreshPeriod = period;
  }
}
/**
 * Sets the topology indicator, necessary when called from topology to use a different
 * API to get a url.
 * @param state set to true indicates topology uses a different api when figuring out 
 * URLs.
 */
public void setTopologyIndicator(boolean state){
	isFromTopology = state;
	return;
}

/*
 * Sets the from metadata indicator.
 */

public void setFromMetadata (boolean state){
	fromMetadata = state;
}
/**
 * Must be called to clean up
 */
public void shutdown() {

     // Listeners are cleared first so no events reach clients during teardown.
     drillDownListeners.removeAllElements();
     contextPopupListeners.removeAllElements();
     selectionListeners.removeAllElements();
     
     if ( rootDataReqHandle != null) {

	try {
	    rawDataSource.removeURLRequest(rootDataReqHandle);
	}
	catch (SMAPIException e) { }
    }
    
    removeExpandedPathRequests();
    removeRequests();
}

/**
 * Requests on expanded paths are cancelled, then those on the top-level children, which may hold
 * status handles even when collapsed. Cancel failures are ignored.
 */
private void removeExpandedPathRequests() {
    
    if (mibTree == null)
	return;

    // Get the path of the first row
    TreePath firstChildPath = mibTree.getPathForRow(0);
    // Get the Enumerator of the rest of the expanded paths
    Enumeration enum1 = mibTree.getExpandedDescendants(firstChildPath);
    if (enum1 != null) {
	while (enum1.hasMoreElements()) {
	    TreePath tPath = (TreePath) enum1.nextElement();
	    shutdownRequestOnNode((DefaultMutableTreeNode)tPath.getLastPathComponent()) ;
	}
    }

    if (mibTreeRoot == null)
	return;

    // Remove requests on top level children
    Enumeration treeEnum = mibTreeRoot.children();
    if (treeEnum == null)
	return;

    while (treeEnum.hasMoreElements()) {
	DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnum.nextElement();
	shutdownRequestOnNode(node);
    }
}

private void shutdownRequestOnNode (DefaultMutableTreeNode node) {

     if (node == null) {
	return;
     }

     CvHierarchyData hierarchyData = (CvHierarchyData) node.getUserObject();
     
     // Placeholder nodes have no user object and hold no requests.
     if (hierarchyData == null) {
	return;
     }
     // Cancel requests on this node's children requests ... top status and hierarchy data
     Object reqHandle = hierarchyData.getTopStatusReqHandle();
     if (reqHandle != null) {
	try {
	    rawDataSource.removeURLRequest(reqHandle);
	} catch (SMAPIException ee) { }
     }

     reqHandle = hierarchyData.getChildDataReqHandle();
     if (reqHandle != null) {
	try {
	    rawDataSource.removeURLRequest(reqHandle);
	} catch (SMAPIException ee) { }
     }
}

/**
 * Remove through Cancel requests submitted earlier
 */
private void removeRequests() {

    // Only the collapse and the child removal are queued to the event thread. The request handles
    // below are cancelled at once on the calling thread, so a cancel can happen before the tree is
    // cleared.
    if (mibTree == null)
       return;

    // Collapse the root and remove its children on the event thread
    SwingUtilities.invokeLater(new Runnable() {
	    // allowCollapseRoot is set before collapseRoot() so that treeWillCollapse lets the level-0
	    // collapse through. Every other attempt to collapse the root is vetoed.
	    public void run() {
		// Collapse root node
		synchronized(this) {	
		    allowCollapseRoot = true;
		}
		mibTree.collapseRoot();
		if (mibTreeRoot == null)
		    return;
		
		// Remove child nodes
		try {
		    mibTreeModel.removeChildNodes(mibTreeRoot);
		}
		catch (Exception e) { 
		    UcDDL.logWarningMessage("CvHierarchyManager.removeRequests() - while removing the children for " + mibTreeRoot + " Exception occurred: " + e);
		}
	    }
	});

	// Cancel requests on this node's children requests ... top status and hierarchy data
	CvHierarchyData nodeInfo = (CvHierarchyData)mibTreeRoot.getUserObject();
	Object reqHandle = nodeInfo.getTopStatusReqHandle();
	if (reqHandle != null) {
		try {
			rawDataSource.removeURLRequest(reqHandle);
		}
		catch (SMAPIException ee) { }
	}

	reqHandle = nodeInfo.getChildDataReqHandle();
	if (reqHandle != null) {
		try {
			rawDataSource.removeURLRequest(reqHandle);
		}
		catch (SMAPIException ee) { }
	}
	if (CutPasteBuffer != null) {
		CutPasteBuffer.removeCtTransferChangeListener(this);
	}

	allowCollapseRoot = false;
}
/**
 * The top-status request is cancelled for every collapsed node. Child requests and children exist
 * only for branch nodes.
 */
public void treeCollapsed(TreeExpansionEvent e) {
  
    TreePath collapsePath = e.getPath();
    // Remove request that were submitted for this child
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)collapsePath.getLastPathComponent();

    CvHierarchyData nodeInfo = (CvHierarchyData)node.getUserObject();

    // Cancel requests on this node's children requests ... top status and hierarchy data
	Object reqHandle = nodeInfo.getTopStatusReqHandle();
	if (reqHandle != null) {
		try {
			rawDataSource.removeURLRequest(reqHandle);
		}
		catch (SMAPIException ee) { }
	}

    if (((SMHierarchyViewData)nodeInfo).getIsBranch()) {

	reqHandle = nodeInfo.getChildDataReqHandle();
	if (reqHandle != null) {
		try {
			rawDataSource.removeURLRequest(reqHandle);
		}
		catch (SMAPIException ee) { }
	}

	// Cancel the requests of the nodes below, which leave the tree with the children
	Enumeration below = node.breadthFirstEnumeration();
	below.nextElement();
	while (below.hasMoreElements()) {
	    shutdownRequestOnNode((DefaultMutableTreeNode) below.nextElement());
	}

	// Remove child nodes
	try {
	    mibTreeModel.removeChildNodes(node);
	} catch( Exception ee) {
		    UcDDL.logWarningMessage("CvHierarchyManager.treeCollapsed() - while removing the children for " + node + " Exception occurred: " + ee);
	}
	finally {
	    // The placeholder child is re-added in finally so the node stays expandable even if
	    // removing its children failed.
	    try {
		// Add a dummy child so that the collapsed node can be expanded again
		mibTreeModel.addChildNode(null, node, 0);
	    } catch( Exception ee) {
		UcDDL.logWarningMessage("CvHierarchyManager.treeCollapsed() - while adding the auxiliary child for " + node + ", exception occurred: " + ee);
	    }
	}

	//Check if the selection is in the collapsed path
	TreePath selectionPath = mibTree.getSelectionPath();
	// The flag is set only when the selection is a strict descendant of the collapsed node, not
	// the node itself. mouseReleased uses it to move the selection up to the collapsed node.
	if (selectionPath != null && !mibTree.isPathSelected(collapsePath) && collapsePath.isDescendant(selectionPath) ) {
	    // This keeps the selection on the parent node of a node that is being collapsed.
	    mibTree.setLatestCollapsedPathSelected(true);
	}
	else {
	    mibTree.setLatestCollapsedPathSelected(false);
	}

	// These three values are read and then cleared by mouseReleased.
	mibTree.setLatestCollapsedPath(collapsePath);
	mibTree.setLatestCollapsedObjectData(nodeInfo);
    }
}
public void treeExpanded(TreeExpansionEvent e) {
    
    TreePath  parentPath = e.getPath();
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)parentPath.getLastPathComponent();
    CvHierarchyData parentData = (CvHierarchyData)parent.getUserObject();

    // Only branch nodes have child data to request
    if(! ((SMHierarchyViewData)parentData).getIsBranch() )
	return;
    
    try {
	//
	// The JTree is expanding for the specified parent...request the child data.
	//
	CvHierarchyIdentifier parentId = new CvHierarchyIdentifier(parent);
	// send request and save the request handle
	boolean doInc = true;
	String timeInterval = refreshPeriod;
	// Metadata nodes are fetched with doInc false and a "0" interval instead of the refresh
	// period.
	if (fromMetadata) {
		doInc = false;
		timeInterval = "0";
	}
	// The new request is issued before the earlier one is cancelled. If issuing it throws, the
	// earlier handle stays on the node.
	Object reqHandle = dataSource.getHierarchyChildRequest(
				       		  ((SMHierarchyViewData)parentData).getNavigationUrl(), timeInterval , doInc, this, parentId);
	
	// First cancel the earlier request on this node (if any)
	Object childDataReqHandle = parentData.getChildDataReqHandle();
	if (childDataReqHandle != null) {
	    rawDataSource.removeURLRequest(childDataReqHandle);						
	}
	// now set this new request for this node
	parentData.setChildDataReqHandle(reqHandle);
    } catch (SMAPIException ex) {
	UcDDL.logWarningMessage("CvHierarchyManager.treeExpanded - Failed to request hierarchy child data for " + parent + ": " + ex );
    }
}
public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
	// Doesn't do anything right now. 
}
public void treeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {

    // Level 0 is the root node. It stays expanded unless removeRequests is collapsing it, which
    // goes with setShowsRootHandles(false) hiding its handle.
    if (((DefaultMutableTreeNode)e.getPath().getLastPathComponent()).getLevel() == 0) {
	if (!allowCollapseRoot) {
	    allowCollapseRoot = false;
	    throw new ExpandVetoException(e, "Cannot collapse root node");
	}
    }
}
/**
 * Respond to value changed in selection model.
 */
public void valueChanged(TreeSelectionEvent e) {

    // The event carries only the selection count.
    int selections = mibTree.getSelectionCount();
    CvHierarchySelectEvent evt = new CvHierarchySelectEvent(this, selections);
    Vector listeners;
    synchronized (this) {
	listeners = (Vector) selectionListeners.clone();
    }

    for (int i = 0; i < listeners.size(); i++) {
	CvHierarchySelectListener listener = (CvHierarchySelectListener)listeners.elementAt(i);
	try {
	    listener.selectionOccurred(evt);
	} catch (Exception ee) {
	    UcDDL.logWarningMessage("HierarchyManager - client error in selectionOccurred" + ee);
	}
    }
}	
//-----------------------------------------------------------------------
//  Implements CtTransferChangeListener
//-----------------------------------------------------------------------

public void setBufferReference (java.lang.Object ref) {
	
	// ref must be a CtTransferBuffer. The listener is removed again in removeRequests.
	CutPasteBuffer = (CtTransferBuffer) ref;
	CutPasteBuffer.addCtTransferChangeListener(this);
}
/**
 * Does nothing until the tree exists. Other transfer types only repaint.
 */
public void txfrChangeOccurred(CtTransferChangeEvent evt){
	
		// No tree yet
		if (mibTreeRoot == null)
			return;

		// Cut: mark the nodes that are in the cut buffer
		if (evt.getTransferType() == 1) {
	
		if (CutPasteBuffer.getCutSourceUrl() != null){
					
			String objEntityIds[] = CutPasteBuffer.getBufferEntityIds();		
			String objUrl = CutPasteBuffer.getCutSourceUrl();
					
			// Sync with the mibTreeRoot
			Enumeration enum1 = mibTreeRoot.preorderEnumeration();
			while(enum1.hasMoreElements())
			{
				DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) enum1.nextElement(); 
				CvHierarchyData nodeInfo = (CvHierarchyData) newNode.getUserObject(); 
				if (nodeInfo == null) continue;
	
				boolean inCutList = false;
				// A node is marked only when its parent's target URL matches the cut source and
				// its object id is among the buffer ids.
				if ( (nodeInfo.getParentData() != null) &&
						UcURL.areURLsEqual(objUrl,((SMHierarchyViewData)nodeInfo.getParentData()).getTargetUrl()) ) {
	
					String id = ((SMHierarchyViewData)nodeInfo).getObjectId();
					for (int i=0;i<objEntityIds.length;i++) {
						if (id.equals(objEntityIds[i])) {
							inCutList = true;
						}
					} // for
				} // cutSourceUrl
				nodeInfo.setCutPending(inCutList);		
			} // while enums
			}
			else {
				
				// sync with the mibTreeRoot
				Enumeration enum1 = mibTreeRoot.preorderEnumeration();
				while(enum1.hasMoreElements())
				{
					DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) enum1.nextElement(); 
					CvHierarchyData nodeInfo = (CvHierarchyData) newNode.getUserObject(); 
					if (nodeInfo == null) continue;
					nodeInfo.setCutPending(false);
				} // while enums
			}
		}

		// Paste: clear all cut marks
		if (evt.getTransferType() == 3) {

				// sync with the mibTreeRoot
				Enumeration enum1 = mibTreeRoot.preorderEnumeration();
				while(enum1.hasMoreElements())
				{
					DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) enum1.nextElement(); 
					CvHierarchyData nodeInfo = (CvHierarchyData) newNode.getUserObject(); 
					if (nodeInfo == null) continue;
					nodeInfo.setCutPending(false);
				} 
		}
		// Repainting lets the renderer show the changed cut-pending flags.
		repaint();
	}
}
