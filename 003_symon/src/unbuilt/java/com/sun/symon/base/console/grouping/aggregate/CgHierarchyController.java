/*
 * Builds a Swing tree of a module hierarchy that is fetched asynchronously through topology and
 * table requests, and gathers the operations needed to add a row to each managed table that has
 * row actions. activateBean asks for the root node. getHierarchyRootResponse adds that node to the
 * model, creates the tree and starts expanding it. Each later expansion requests children, and the
 * answer comes back through getHierarchyChildResponse. Child and table-layout responses are each
 * handled on a new thread. An empty child answer below the depth limit triggers a table layout
 * request, whose response adds table (type 4) and column (type 5) nodes and records row-action
 * tables in tableInfoVector_. getTableInfo resets the model and the four completion flags,
 * restarts the fetch and polls those flags from a thread before handing the collected vector to
 * the requester.
 */
package com.sun.symon.base.console.grouping.aggregate;

import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.topology.SMHierarchyResponse;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.didgets.CdPropValueEditorPane;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Acts as the response handler for its own hierarchy and table requests. Child and table-layout
 * requests pass the node being expanded as user data, and the responses cast it back to
 * CgHierarchyData.
 */
public class CgHierarchyController
    extends    JPanel
    implements SMHierarchyResponse, SMTableResponse
{
    /**
     * Created only by a successful root response, so it is null until then.
     */
    private CgHierarchyTree    oTree_;
    /**
     * Replaced with a fresh model by getTableInfo, so any reference to the old one is left behind.
     */
    CgHierarchyModel           oModel_;
    private SMRawDataRequest   oRawReq_;
    private SMManagedEntityRequest oMgtReq_;
    private SMModuleRequest    oModReq_;
    private SMTableRequest     oTableReq_;
    private SMTopologyRequest  oTopReq_;
    /**
     * Handle of the pending root request; it is removed and cleared when a successful root
     * response arrives.
     */
    private Object             oResponseHandle_   = null;
    /**
     * Node type at which expansion stops; a node whose type equals it is built as a leaf, and a
     * depth of 0 makes the root itself a leaf.
     */
    private int                iDepth_;
    private Vector             vTreeSelectionListeners_  = new Vector();
    /**
     * Last node whose table layout response was processed.
     */
    CgHierarchyData            oTableParent_;
    /**
     * Last node whose child response was processed.
     */
    CgHierarchyData            oChildParent_;
    /**
     * Receives tableInfoVector_ when the polling thread started by getTableInfo ends.
     */
    CgTableRequest             requester_;
    /**
     * Copied onto each table and column node built from a table layout.
     */
    private boolean            tableChooser_ = false;
    /**
     * Completion flags polled by getTableInfo's thread; the child response sets the first three,
     * and managedTableComplete_ is set when a node's children arrive, after a table layout is
     * processed, or when a request fails.
     */
    boolean categoryComplete_ = false;
    boolean moduleComplete_ = false;
    boolean managedObjectComplete_ = false;
    boolean managedTableComplete_ = false;
    /**
     * Instance name that buildUrl appends after a plus sign for multi-instance modules.
     */
    private static String DUMMY_MODULE_INSTANCE = "dummy";
    /**
     * Holds one CgTableInfo per row-action table; getTableInfo replaces it before each run.
     */
    Vector tableInfoVector_ = new Vector();
    private JLabel accessibleController; // to set accessible label for this controller

    /**
     * Uses a depth of 5, so nodes of types 0 to 4 can expand and column nodes of type 5 are
     * leaves.
     */
    public CgHierarchyController(SMRawDataRequest oRawReq)
    {
        this(oRawReq, 5);
    }

    /**
     * Only sets up the model and the request helpers; nothing is requested until activateBean is
     * called.
     */
    public CgHierarchyController(SMRawDataRequest oRawReq, int treeDepth)
    {
        iDepth_       = treeDepth;
        oModel_      = new CgHierarchyModel();
        oRawReq_      = oRawReq;
        // The request helpers are created here, as activateBean, expandTree and the response
        // handlers all need them.
        oModReq_  = new SMModuleRequest(oRawReq);
        oMgtReq_  = new SMManagedEntityRequest(oRawReq);
        oTableReq_  = new SMTableRequest(oRawReq);
        oTopReq_ = new SMTopologyRequest(oRawReq);
        setPreferredSize(new Dimension(312, 516));
    }

    /**
     * Requests the root of the module hierarchy; the reply arrives through
     * getHierarchyRootResponse. The handle is kept so the request can be removed once it is
     * answered, and failures are only logged.
     */
    public void activateBean()
    {
        String rootURL;
        // The relative path is appended as is, so the base URL must supply any separator.
        rootURL = new StringBuffer().append(oRawReq_.getMDRBaseURL()).append("sym/base/mibman/modules").toString();

        try
        {
            oResponseHandle_ = oTopReq_.getHierarchyRootRequest(rootURL, "30", false, this, null);
        } catch (Exception e)
        {
            UcDDL.logErrorMessage(new StringBuffer().append("Failed to request for hierarchy root node data: ").append(e).toString());
        }
    }

    /**
     * Null is ignored; Vector allows duplicates, so a listener added twice is notified twice.
     */
    public void addTreeSelectionListener(TreeSelectionListener l)
    {
        if (l != null)
        {
            vTreeSelectionListeners_.addElement(l);
        }
    }

    /**
     * removeElement drops only the first matching entry, so a listener added twice must be removed
     * twice.
     */
    public void removeTreeSelectionListener(TreeSelectionListener l)
    {
        if (l != null)
        {
            vTreeSelectionListeners_.removeElement(l);
        }
    }

    /**
     * Called for the root and from the tree expansion listener. Nodes at or past the depth limit
     * and leaves are left alone, and a node already filled only refires the model listeners.
     * Otherwise a placeholder child is added and, for types up to 4 with a navigation URL, a child
     * request is sent with the node as user data. With no navigation URL the placeholder stays,
     * and a second expansion before the reply adds another placeholder and request, since
     * hasExpandedData is set only once data arrives.
     */
    final void expandTree(CgHierarchyData exNode)
    {
        // Do nothing past the tree depth or for leaves
        if (exNode.getType() >= iDepth_ || exNode.isLeaf())
        {
            return;
        }

        // Otherwise add an 'Expanding..' instance as a child node
        // Do nothing if we have done this node before.
        if (exNode.hasExpandedData())
        {
            oModel_.fireListeners(exNode); //data has been traversed already

            return;
        }
        try
        {
            // The placeholder is an empty node; doHierarchyChildResponse removes it as child 0.
            exNode.addChild(new CgHierarchyData());

            if (exNode.getType() <= 4)
            {
                if (exNode.getNavigationUrl() != null)
                {
                    exNode.setDataRequestHandle(oTopReq_.getHierarchyChildRequest(exNode.getNavigationUrl(), "0", false, this, exNode));
                }
            }
        } catch (Exception e)
        {
            UcDDL.logErrorMessage(new StringBuffer().append("Failed to request for hierarchy children node data: ").append(e).toString());
            if (e != null)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Must be set before the root response arrives, because that response calls setLabelFor on
     * this label.
     */
    public void setLabelForTree(JLabel l) {
	this.accessibleController = l;
    }

    /**
     * Returns on null data or a nonzero status. On success it removes the root request and builds
     * the tree only once: if the model already holds a root, later responses return early. The
     * root is a type-0 node with no parent.
     */
    public synchronized void getHierarchyRootResponse(SMRequestStatus status, SMHierarchyViewData hierarchyData, Object userData)
    {
        if (hierarchyData == null)
        {
            return;
        }

        if (status.getReturnCode() != 0)
        {
            return;
        }

        if (oResponseHandle_ != null)
        {
            try
            {
                oRawReq_.removeURLRequest(oResponseHandle_);
                oResponseHandle_ = null;

            } catch (Exception ex) { }
        }

		// Ignore repeated root responses, once their request is removed.
		if (oModel_.getRoot() != null)
			 return;

        // With the default depth of 5 the root is not a leaf, so its children are requested at
        // once below.
        boolean isLeaf = 0 == iDepth_;
        CgHierarchyData rootNode = new CgHierarchyData(hierarchyData, 0, isLeaf, null);

        try
        {
            // The root must be in the model before the tree is built on that model.
            oModel_.addChild(rootNode, null);

            if (!isLeaf)
            {
                expandTree(rootNode);
            }
        } catch (Exception e)

        {
            UcDDL.logErrorMessage(new StringBuffer().append("getHierarchyRootResponse - Failed to properly display root node: ").append(e).toString());

            return;
        }

        oTree_ = new CgHierarchyTree(oModel_);
        // Mode 1 is TreeSelectionModel's single-path selection, so at most one node is selected.
        oTree_.getSelectionModel().setSelectionMode(1);
        oTree_.putClientProperty("JTree.lineStyle", "Angled");
        oTree_.setShowsRootHandles(false);
        oTree_.setEditable(false);
        oTree_.setCellRenderer(new CgHierarchyRenderer());
        oTree_.addTreeExpansionListener(new TreeExpansionListener()
                {
                    public void treeCollapsed(TreeExpansionEvent evt)
                    {
                        // Do nothing for now.
                    }
                    // Children are fetched lazily on each expansion; expandTree returns quickly
                    // for nodes already filled.
                    public void treeExpanded(TreeExpansionEvent evt)
                    {
                        TreePath path = evt.getPath();
                        CgHierarchyData oMyNode = (CgHierarchyData) path.getLastPathComponent();
                        expandTree(oMyNode);
                        oTree_.scrollPathToVisible(evt.getPath());
                    }
                });

        oTree_.addTreeSelectionListener(new TreeSelectionListener()
                {
                    // Forwards the event to the registered listeners in order of registration. The
                    // path is scrolled into view once per listener, so with no listeners it is not
                    // scrolled.
                    public void valueChanged(TreeSelectionEvent evt)
                    {
                        int i;
                        int jSize = vTreeSelectionListeners_.size();
                        TreeSelectionListener tsl;

                        for (i = 0; i < jSize; i++)
                        {
                            tsl = (TreeSelectionListener) vTreeSelectionListeners_.elementAt(i);
                            tsl.valueChanged(evt);
                            oTree_.scrollPathToVisible(evt.getPath());
                        }
                    }
                });

        // The layout and scroll pane are set only here, so the panel stays empty until the root
        // response arrives.
        setLayout(new BorderLayout());

        add(new JScrollPane(oTree_), BorderLayout.CENTER);
	accessibleController.setLabelFor(oTree_);
	oTree_.requestFocus();

        // The parent is revalidated so the new scroll pane is laid out; this is skipped while the
        // panel has no container.
        Container c = this.getParent();

        if (c != null)
        {
            c.invalidate();
            c.validate();
        }
    }

    /**
     * Only starts a worker thread. Each response gets its own thread and doHierarchyChildResponse
     * is not synchronized, so several responses can change the model concurrently.
     */
    public synchronized void getHierarchyChildResponse(final SMRequestStatus status, final SMHierarchyViewData[] oChildrenData, final Object userData)
    {
        Thread thread = new Thread()
            {
                public void run()
                {
                    doHierarchyChildResponse(status, oChildrenData, userData);
                }
            };

        thread.start();
    }

    /**
     * userData is the node that expandTree passed. On a failed status the placeholder is removed
     * and all four flags are set, so getTableInfo's poll can end. Otherwise the child type is the
     * parent type plus one, the request and placeholder are removed, and each child is added at
     * that type, built as a leaf when the type equals the depth.
     */
    public void doHierarchyChildResponse(SMRequestStatus status, SMHierarchyViewData[] oChildrenData, Object userData)
    {
        int childLevel = -1;

        CgHierarchyData exNode = (CgHierarchyData) userData;

        if (status.getReturnCode() != 0)
        {
            // the first child is the 'Expanding..' placeholder added by expandTree
            exNode.removeChildAt(0);
            categoryComplete_ = true;
            moduleComplete_ = true;
            managedObjectComplete_ = true;
            managedTableComplete_ = true;
            return;
        }

        int pt = exNode.getType();

        // For example, a type-2 parent gives type-3 children, which are leaves when the depth is
        // 3. A type-3 parent with no children keeps level 3, and with depth 5 that leads to the
        // table layout request below. Types 4 and above leave childLevel at -1.
        switch (pt)
        {
        case 0: // categories
            childLevel = 1;

            break;

        case 1:
            childLevel = 2;

            break;

        case 2:
            childLevel = 3;

            break;

        case 3:

            //SunScalar is a sub level of table
            if (oChildrenData.length > 0)
                childLevel = 4;
            else //table action need to go under ManagedTable
                childLevel = 3;

            break;

        default:
            break;
        }

        // The answered child request is removed and its handle cleared; failures during removal
        // are ignored.
        Object oOldRequest = exNode.getDataRequestHandle();

        if (oOldRequest != null)
        {
            try
            {
                oRawReq_.removeURLRequest(oOldRequest);
                exNode.setDataRequestHandle(null);
            } catch (Exception e)
            {
            }
        }

        // Drops the placeholder added by expandTree, which is child 0.
        exNode.removeChildAt(0);

        int jCount = oChildrenData.length;

        for (int j = 0; j < jCount; j++)
        {
            try
            {
                boolean isTypeLeaf = childLevel == iDepth_;
                CgHierarchyData childNode = new CgHierarchyData(oChildrenData[j], childLevel, isTypeLeaf, exNode);
                oModel_.addChild(childNode, exNode, false);
            } catch (Exception e)
            {
                // A child that fails is logged and skipped, and the remaining children are still
                // added.
                categoryComplete_ = true;
                moduleComplete_ = true;
                managedObjectComplete_ = true;
                UcDDL.logErrorMessage(new StringBuffer().append("getHierarchyChildResponse - Failed to properly display child node: ").append(e).toString());

                if (e != null)
                {
                    e.printStackTrace();
                }
            }
        }
        // These three flags are set whether or not every child was added; managedTableComplete_
        // depends on the branch below.
        categoryComplete_ = true;
        moduleComplete_ = true;
        managedObjectComplete_ = true;

        // An empty answer below the depth limit is treated as a table or scalar, so its table
        // layout is requested with the same node as user data. In that case the node is marked
        // expanded only when a non-empty layout arrives.
        if (oChildrenData.length == 0 && childLevel < iDepth_)
        {
            // If no children are found, then this is a scalar or null
            String myURL = exNode.getNavigationUrl();

            try
            {
                oTableReq_.getTableLayoutRequest(myURL, this, userData);
            } catch (Exception ex)
            {
                UcDDL.logErrorMessage(new StringBuffer().append("CgHierarchyController.getHierarchyChildResponse(): ").append(ex).toString());
            }
        }
        else
        {
            // From now on, expansions of this node only refire the model listeners.
            exNode.setHasExpandedData(true);
            managedTableComplete_ = true;
        }

        oChildParent_ = exNode;
    }

    /**
     * Like the child response, this only starts a thread to do the work.
     */
    public synchronized void getTableLayoutResponse(final SMRequestStatus status, final SMTableFormat[] oTableLayout, final Object userData)
    {
        Thread thread = new Thread()
            {
                public void run()
                {
                    doTableLayoutResponse(status, oTableLayout, userData);
                }
            };
        thread.start();
    }

    /**
     * Returns without setting managedTableComplete_ on a failed status or an empty layout.
     * Otherwise it stores whether the node's module is multi-instance. For each layout it then
     * adds a type-4 table node under the parent, unless the parent itself stands for the table,
     * and adds one type-5 leaf per column under that node. Tables with row actions are recorded
     * through addToTableVector.
     */
    public void doTableLayoutResponse(SMRequestStatus status, SMTableFormat oTableLayout[], Object userData)
    {
        if (status.getReturnCode() != 0)
        {
            return;
        }

        if ((oTableLayout == null) || (oTableLayout.length == 0))
        {
            return;
        }

        CgHierarchyData parent = (CgHierarchyData) userData;

        // Each new table node uses the parent's standardized target URL as both its target URL and
        // its navigation URL.
        String tableNavURL = UcURL.standardizeURL(parent.getTargetUrl());
        String myTargetUrl;
        String myNavURL;
        String myTableTitle;
        boolean multi = false;

        // If the module lookup fails, multi stays false and that value is still stored on the
        // parent.
        try
        {
            UcAgentURL url = new UcAgentURL(parent.getTargetUrl());
            String targetHost = url.getHost();
            int agentPort = url.getAgentPort();
            String moduleId = url.getModuleId();
            multi = oModReq_.isModuleMultiInstances(targetHost, agentPort, moduleId);
        } catch (Exception mue)
        {
            UcDDL.logErrorMessage(new StringBuffer().append("CgHierarchyController.getTableLayoutRequest: Failed to request module multi-instance info - ").append(mue).toString());
        }

        //One table or scalar metric is returned in each result.  If the
        //requested URL is, say, a host (top-level), then each
        //parent must have the host URL as the target URL.
        //If requested URL is, say, an instance, then each child
        //must have the instance URL as the target URL.
        parent.setIsMultiInstanceModule(multi);

        int arrSize = oTableLayout.length;

        for (int i = 0; i < arrSize; i++)
        {
            try
            {
                SMTableColumnFormat columnLayouts[] = oTableLayout[i].getColumns();
                CgHierarchyData columnProps = null;
                boolean isScalar = oTableLayout[i].getIsScalar();
                boolean hasRowActions = CgTaskUtility.hasRowAction(oTableLayout[i]);

                CgHierarchyData tableNode;

                // this isScalar check is for Sunscalar.  If a managed table returns a scalar and its not a sunscalar, the nodes below remain
                // unchanged(e.g. SunDisks).  However, a table with subset of columns will be returned as scalar eventhough the Sunscalarcheck fails,
                // so a table's name is used.
                if (!isScalar || oTableLayout.length != 1 || !(parent.getName()).equals(oTableLayout[0].getTitle()))
                {
                    // add a table or scalar node with its url
                    myTableTitle = oTableLayout[i].getTitle();
                    tableNode  = new CgHierarchyData(myTableTitle,
                                                     4,
                                                     false,
                                                     parent,
                                                     tableNavURL,
                                                     tableNavURL,
						     false);
                    oModel_.addChild(tableNode, parent);

                    parent.setHasExpandedData(true);

                    //use a single metric for the table's properties.  this object
                    //will be changed below for a scalar
                    if (!isScalar)
                    {
                        String indexURLs[] = oTableLayout[i].getIndexURLs();

                        if ((indexURLs != null) && (indexURLs.length >= 1))
                        {
                            tableNode.setProperty(false, indexURLs, indexURLs[0], hasRowActions, false, false);
                        }
                    }
                }
                else
                {
                    tableNode = parent;
                }

                tableNode.setTableChooserFlag(tableChooser_);

                String indexURLs[] = oTableLayout[i].getIndexURLs();

                int jCount = columnLayouts.length;

                for (int j = 0; j < jCount; j++)
                {
                    try
                    {
                        myTargetUrl = null;
                        myNavURL  = columnLayouts[j].getDataURL();
                        // Columns have no target URL; the column's data URL serves as its
                        // navigation URL.
                        columnProps = new CgHierarchyData(columnLayouts[j].getColumnHeading(), 5, true, tableNode, myTargetUrl, myNavURL, false);
                        // A column is flagged as an index when its data URL exactly equals one of
                        // the table's index URLs.
                        columnProps.setProperty(isScalar, indexURLs, columnLayouts[j].getDataURL(), false,  // rowAction
                                                columnLayouts[j].isCellEditable(),
                                                isIndexURL(columnLayouts[j].getDataURL(), indexURLs));
                        columnProps.setRawDataType(columnLayouts[j].getRawDataType());
                        columnProps.setTableChooserFlag(tableChooser_);
                        oModel_.addChild(columnProps, tableNode, false);
                    } catch (Exception ex)
                    {
                        // A failing column is logged and skipped, and the other columns are still
                        // added.
                        managedTableComplete_ = true;
                        UcDDL.logErrorMessage(new StringBuffer().append("CgHierarchyController.getTableLayoutResponse: Failed to get a table column - ").append(ex).toString());
                    }
                }
                // the columns are in place, so the task data gets their field operations
                addToTableVector(tableNode, parent);
                tableNode.setHasExpandedData(true);
            } catch (Exception tlex)
            {
                managedTableComplete_ = true;
                UcDDL.logErrorMessage(new StringBuffer().append("CgHierarchyController.getTableLayoutResponse()::: ").append(tlex).toString());
            }
        }

        // The parent is marked expanded after every layout, including when it served as the table
        // node itself.
        parent.setHasExpandedData(true);
        oTableParent_ = parent;
        managedTableComplete_ = true;
    }

    /**
     * Uses exact string equality; indexURLs must not be null, or reading its length throws.
     */
    private boolean isIndexURL(String targetURL, String[] indexURLs)
    {
        int len = indexURLs.length;

        for (int i = 0; i < len; i++)
        {
            if (targetURL.equals(indexURLs[i]))
                return true;
        }
        return false;
    }

    //All table response methods are stubbed out below this comment.
    public void getTableFieldResponse(SMRequestStatus status, String[][] tableData, Object userData)
    {
    }
    public void getTableAlarmStatusResponse(SMRequestStatus status, SMAlarmStatusData[][] alarmData, Object userData)
    {
    }

    /**
     * Restarts the whole hierarchy fetch and reports the table info collected. The model and flags
     * are reset first, because the root response ignores repeats while a root exists. A thread
     * then polls the four flags once a second, for at most 20 tries, and afterwards passes
     * tableInfoVector_ to the requester whether or not every flag was set.
     */
    public void getTableInfo(final CgTableRequest requester)
    {
        requester_ = requester;
	tableInfoVector_ = new Vector(); // clear the vector before operation
	// A fresh model and flags too, so that the root response builds the tree again, and is waited
	// for.
	oModel_ = new CgHierarchyModel();
	categoryComplete_ = false;
	moduleComplete_ = false;
	managedObjectComplete_ = false;
	managedTableComplete_ = false;
        activateBean();
        // start a thread to process table info request from the caller.

        Thread thread = new Thread()
            {
                public void run()
                {
                    // wait for all data to be returned.
                    // use getHierarchy methods to set value for these flags
		    int tries = 0; // set a max try time
                    // For example, if the flags are all set after 3 seconds, the loop ends at its
                    // next check. If they never are, processInfo runs after 20 sleeps with
                    // whatever entries were added by then.
                    while ((!managedObjectComplete_ || !moduleComplete_ || !categoryComplete_ || !managedTableComplete_) && (tries < 20)) {
                        try
                        {
                            sleep(1000);
			    tries++;
                        } catch (InterruptedException ex) {
			    System.out.println(ex);
			}
                    }

                    requester_.processInfo(tableInfoVector_); // send results to the caller
                }
            };

        thread.start();
    }
    /**
     * Copies the per-row operations into a new array of the same length and order.
     */
    public SMTaskOperationData[] getTaskData(CgHierarchyData tableNode)
    {
        Vector taskNodeList = new Vector();

        SMTaskOperationData rowNodes[] = getOperDataPerRow(tableNode);

        for (int rn = 0; rn < rowNodes.length; rn++)
        {
            taskNodeList.add(rowNodes[rn]);
        }

        SMTaskOperationData smNodes[] = new SMTaskOperationData[taskNodeList.size()];
        taskNodeList.copyInto(smNodes);

        return smNodes;
    }

    /**
     * The array has 2 more slots than there are editable columns: slot 0 holds add_row, slots 1 to
     * n hold the editable columns in child order, and the last slot holds the end operation. For
     * example, with two editable columns there are 4 slots, with the columns at 1 and 2 and the
     * end at 3.
     */
    private SMTaskOperationData[] getOperDataPerRow(CgHierarchyData tableNode)
    {
        String addRowURL = null;
        Object addRowOp  = null;
        Object addColOp  = null;
        StringBuffer b = new StringBuffer();

        SMTaskOperationData[] editableSMNodes = new SMTaskOperationData[2 + getEditableColumns(tableNode).size()];

        String indexURLs[] = tableNode.getIndexURLs();

        // The add_row operand is the first index URL minus its last segment, passed through
        // buildUrl and reduced to its path with a leading slash. With no index URLs the operand
        // stays null.
        if ((indexURLs != null) && (indexURLs.length >= 1))
        {
            String indexPath = indexURLs[0];

            int idx = indexPath.lastIndexOf('/');
            addRowURL = buildUrl(indexPath.substring(0, idx), tableNode);

            UcURL tempUrl = new UcURL(addRowURL);
            b.append("/");
            b.append(tempUrl.getPath());
            addRowURL = b.toString();
        }

        try
        {
            // create add_row operation
            editableSMNodes[0] = new SMTaskOperationData();
            editableSMNodes[0].setOperation("add_row");
            editableSMNodes[0].setOperand(addRowURL);
            editableSMNodes[0].setUserData("");

            // create add_col  operations
            CgHierarchyData xNode;

            Vector eCols = getEditableColumns(tableNode);

            for (int i = 1; i < eCols.size() + 1; i++)
            {
                editableSMNodes[i] = new SMTaskOperationData();
                xNode = (CgHierarchyData)eCols.elementAt(i - 1);
                String editCol = xNode.getDataURL();
                // The operand is the last segment of the column's data URL; a data URL ending in
                // /a/b gives b.
                editCol = editCol.substring(editCol.lastIndexOf('/') + 1);

                editableSMNodes[i].setOperand(editCol);
                editableSMNodes[i].setValue("");

                // The value type comes from the column's raw data type.
                String constraintDataType = xNode.getRawDataType();

                if ((constraintDataType != null) && (!constraintDataType.equals("")))
                {
                    String type = CdPropValueEditorPane.mapType(constraintDataType);

                    editableSMNodes[i].setValueType(type);
                }
                else
                    editableSMNodes[i].setValueType("");
            }

            // The end marker goes in the final slot.
            editableSMNodes[getEditableColumns(tableNode).size() + 1] = SMTaskOperationData.getEndOperation();
        } catch (SMLengthException le)
        {
            UcDDL.logErrorMessage(new StringBuffer().append("CgPropChooser.getOperDataPerRow Failed to create SMTaskOperationData:").append(le).toString());
        }

        return editableSMNodes;
    }

    /**
     * Returns only direct children that report isEditable, in child order; for a table node these
     * are its column nodes.
     */
    private Vector getEditableColumns(CgHierarchyData tableNode)
    {
        Enumeration e = tableNode.children();
        CgHierarchyData xNode;
        Vector editCols = new Vector();

        while (e.hasMoreElements())
        {
            xNode = (CgHierarchyData)e.nextElement();

            if (xNode.isEditable())
            {
                editCols.addElement(xNode);
            }
        }
        return editCols;
    }

    //this should be moved to a util class
    public String buildUrl(String oldUrl, CgHierarchyData tableNode)
    {
        StringBuffer newUrl = new StringBuffer(1024);

        UcAgentURL agentURL = new UcAgentURL(oldUrl);
        String modSpec  = agentURL.getModuleSpec();
        int moduleSpecStart = oldUrl.indexOf(modSpec);
        String localSuffix = oldUrl.substring(moduleSpecStart + modSpec.length());

        newUrl.append(oldUrl.substring(0, moduleSpecStart));
        newUrl.append(agentURL.getModuleId());

        if (tableNode.isMultiInstanceModule())
        {
            newUrl.append("+");
            newUrl.append(DUMMY_MODULE_INSTANCE);
        }

        newUrl.append(localSuffix);
        return newUrl.toString();
    }

    //records the table info of a managed table node that has row actions,
    //together with the name of the module node above it
    public void addToTableVector(CgHierarchyData tableNode, CgHierarchyData parent)
    {
        // Records only type-4 table nodes with row actions. The module name comes from the nearest
        // type-2 node, starting with parent itself, and nothing is recorded if there is none.
        if ((tableNode != null) && (tableNode.getType() == 4) && tableNode.hasRowAction())
        {
            CgHierarchyData x = null;

            while ((parent != null) && (parent.getType() != 2))
            {
                parent = parent.getParent();
            }

            if (parent == null)
            {
                return;
            }

            String moduleName = parent.getName();
            SMTaskOperationData smTasks[] = getTaskData(tableNode);

            // The table URL is the add_row operand held in slot 0 of the task data.
            String tableURL = smTasks[0].getOperand();

            CgTableInfo senddata = new CgTableInfo(moduleName, tableNode.getName(), tableURL, tableNode.isMultiInstanceModule(), smTasks);
            tableInfoVector_.add(senddata);
        }
    }

}
