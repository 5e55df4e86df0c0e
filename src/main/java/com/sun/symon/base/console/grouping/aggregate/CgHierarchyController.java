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
import com.sun.symon.base.console.grouping.task.CgTaskUtility;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CgHierarchyController extends JPanel implements SMHierarchyResponse, SMTableResponse {

    private CgHierarchyTree oTree_;
    CgHierarchyModel        oModel_;
    private SMRawDataRequest oRawReq_;
    private SMManagedEntityRequest oMgtReq_;
    private SMModuleRequest		  oModReq_;
    private SMTableRequest oTableReq_;
    private SMTopologyRequest oTopReq_;
    private Object oResponseHandle_ = null;
    private int iDepth_;
    private Vector vTreeSelectionListeners_ = new Vector();
    private JLabel accessibleController; // to set accessible label for this controller
    CgHierarchyData oTableParent_;
    CgHierarchyData oChildParent_;		//parent of a managed object
    CgTableRequest requester_;

    private boolean tableChooser_=false;
    // used to track table info building among various threads
    boolean categoryComplete_=false;
    boolean moduleComplete_=false;
    boolean managedObjectComplete_=false;
    boolean managedTableComplete_=false;

	// This value of DUMMY_MODULE_INSTANCE assumes that this is not a valid module instance value in the 
	// module instance name space.  See the ScAgent and ModDriver classes for more on these assumptions.
	private static String DUMMY_MODULE_INSTANCE = "dummy";

	// Vector of CgTableInfo objects -- one object for each QUALIFIED TABLE in the table tree
	Vector tableInfoVector_ = new Vector();


    public CgHierarchyController(SMRawDataRequest req) {
        // Depth 5 lets expansion reach column nodes (type 5), which are created as leaves. The
        // request managers are created by the delegated constructor, along with the depth and
        // model.
        this(req, 5);  // default tree depth is 5, which includes up to table contents
    }

    /**
     * This constructor sets depth, model, raw request and the module, managed-entity, table
     * and topology managers.
     */
    public CgHierarchyController(SMRawDataRequest req, int iDepth) {
        iDepth_ = iDepth;
        oModel_ = new CgHierarchyModel();
        oRawReq_ = req;  // need this for action requests later
        // Set up the request managers
        oModReq_ = new SMModuleRequest(req);
        oMgtReq_ = new SMManagedEntityRequest(req);
        oTableReq_ = new SMTableRequest(req);
        oTopReq_ = new SMTopologyRequest(req);
        setPreferredSize(new Dimension(312, 516));
    }

    /*
    * Request for hierarchy view data, starting with the root node
    */
    public void activateBean() {
        // Use mibman as the NavigationURL
        String tppRoot = oRawReq_.getMDRBaseURL() + "sym/base/mibman/modules";

        try {
            oResponseHandle_ = oTopReq_.getHierarchyRootRequest(tppRoot, "30", false, this, null);
        } catch (Exception e) {
            UcDDL.logErrorMessage("Failed to request for hierarchy root node data: " + e);
            categoryComplete_=true;
        }
    }

    /*
    * Add a TreeSelectionListener to receive this component's select events
    */
    public void addTreeSelectionListener(TreeSelectionListener listener) {
        if (listener != null) {
            vTreeSelectionListeners_.addElement(listener);
        }
    }

    /*
    * Remove a TreeSelectionListener
    */
    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        if (listener != null) {
            vTreeSelectionListeners_.removeElement(listener);
        }
    }

    public void setLabelForTree(JLabel l) {
        this.accessibleController = l;
    }

    final void expandTree(CgHierarchyData oData) {
        // Nodes whose type is at or past the depth limit, and leaves, are never fetched.
        // Already-fetched nodes only refresh the view, with no new request.
        if (oData.getType() >= iDepth_ || oData.isLeaf()) {
            return;
        } else if (oData.hasExpandedData()) {
            oModel_.fireListeners(oData);
            return;
        }

        // To make the bean non-blocking during the actually data fetch, add a fake node
        try {
            // The placeholder child lets the node show as expandable while the fetch runs without
            // blocking. doHierarchyChildResponse removes child 0 when the answer arrives.
            CgHierarchyData oFake = new CgHierarchyData();
            oData.addChild(oFake);

            // Children are requested only for types 0–4 that have a navigation URL. Otherwise only
            // the placeholder is added, and nothing later removes it.
            if (oData.getType() <= 4 && oData.getNavigationUrl() != null) {
                Object rawDataHandle = oTopReq_.getHierarchyChildRequest(oData.getNavigationUrl(), "0", false, this, oData);
                oData.setDataRequestHandle(rawDataHandle);
            }
        } catch (Exception e) {
            UcDDL.logErrorMessage("Failed to request for hierarchy children node data: " + e);
            if (null != e)
                e.printStackTrace();
        }
    }

    /*
    * SMHierarchyResponse interface implementation for retrieving hierarchy root node
    */
    public synchronized void getHierarchyRootResponse(SMRequestStatus oStatus, SMHierarchyViewData oData, Object oUserData) {
        // Only the first successful root response builds the tree. Later ones, including responses
        // to a repeated activateBean, are ignored. A failed one ends getTableInfo's wait for the
        // categories, with none.
        if (oData == null) {
            categoryComplete_=true;
            return;
        }
        if (oStatus.getReturnCode() != 0) {
            categoryComplete_=true;
            return;
        }

        // remove the url request
        if (oResponseHandle_ != null) {
            try {
                // Dropping the handle stops further callbacks for the root request.
                oRawReq_.removeURLRequest(oResponseHandle_);
                oResponseHandle_ = null;
            } catch (Exception eIgnore) {}
        }
        if (oModel_.getRoot() != null) // root has created
            return;

        // A depth of 0 shows the root alone, as a leaf that is never expanded.
        boolean isLeaf = (0 == iDepth_ ? true : false);
        CgHierarchyData oRoot = new CgHierarchyData(oData, 0, isLeaf, null);
        try {
            oModel_.addChild(oRoot, null);
            if (!isLeaf) {
                expandTree(oRoot);
            }
        } catch (Exception e) {
            UcDDL.logErrorMessage("getHierarchyRootResponse - Failed to properly display root node: " + e);
            return;
        }

        // Construct the tree
        oTree_ = new CgHierarchyTree(oModel_);
        oTree_.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        oTree_.putClientProperty("JTree.lineStyle", "Angled");
        oTree_.setShowsRootHandles(false);
        oTree_.setEditable(false);
        oTree_.setCellRenderer(new CgHierarchyRenderer());
        oTree_.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent event) {
            }
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath oPath = event.getPath();
                CgHierarchyData oData = (CgHierarchyData)oPath.getLastPathComponent();
                expandTree(oData);
                oTree_.scrollPathToVisible(oPath);
            }
        });
        oTree_.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent event) {
                int iSize = vTreeSelectionListeners_.size();
                for (int i = 0; i < iSize; i++) {
                    ((TreeSelectionListener)(vTreeSelectionListeners_.elementAt(i))).valueChanged(event);
                    // The scroll runs once per registered listener. With no listeners, the
                    // selection is not scrolled into view.
                    oTree_.scrollPathToVisible(event.getPath());
                }
            }
        });
        setLayout(new BorderLayout());
        JScrollPane oPane = new JScrollPane(oTree_);

        add(oPane, BorderLayout.CENTER);
        // Only callers that set a label through setLabelForTree get the tree labelled.
        if (accessibleController != null) {
            accessibleController.setLabelFor(oTree_);
        }
        oTree_.requestFocus();

        // The tree is added only after the root response arrives, possibly after this panel is
        // already shown, so the parent is re-laid out.
        Container oContainer = this.getParent();
        if (oContainer != null) {
            oContainer.invalidate();
            oContainer.validate();
        }
    }


    /*
    * SMHierarchyResponse interface implementation for all children table requests
    */
    public synchronized void getHierarchyChildResponse(final SMRequestStatus oStatus, final SMHierarchyViewData[] oDataArray, final Object oReq) {        // needs to spawn a new thread so that it does not block call-back thread
        // The work runs off the callback thread. The tree refresh is then posted to the Swing
        // event thread, after the model changes are done.
        Thread oThread = new Thread() {
            public void run() {
                synchronized (oModel_) {
                    doHierarchyChildResponse(oStatus, oDataArray, oReq);
                }

                // refresh the node this response filled
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        CgHierarchyData hData = (CgHierarchyData)oReq;
                        oModel_.fireListeners(hData);
                    }
                });
            }
        };

        oThread.start();
    }

    public void doHierarchyChildResponse(SMRequestStatus oStatus, SMHierarchyViewData[] oDataArray, Object oReq) {
        CgHierarchyData oData = (CgHierarchyData)oReq;
        if (oStatus.getReturnCode() != 0) {
            // the first child is the pseudo node added by expandTree
            oData.removeChildAt(0);
            categoryComplete_=true;
            moduleComplete_=true;
            managedObjectComplete_=true;
            managedTableComplete_=true;
            return;
        }
        // Use the type to determine if it is categories(type=0), modules(type=1),
        // managed objects(type=2) or managed or tables(type=3)
        int iType = -1;
        // A child's type is its parent's type plus one: 0→1, 1→2, 2→3. A type-3 node with no
        // children keeps type 3 for its callers, so it can still reach a table layout request. Any
        // other parent type leaves iType at -1.
        switch (oData.getType()) {
            case  0: iType = 1; break;
            case  1: iType = 2; break;
            case  2: iType = 3; break;
            case  3:
                if (oDataArray.length > 0) {
                    iType = 4;
                } else {
                    // managed objects that are application managed components have no data yet.
                    // Make sure we can expand on them enough to get a table
                    iType = 3 ;
                }
        }

        // remove the url request
        Object oRawDataRequest = oData.getDataRequestHandle();
        if (oRawDataRequest != null) {
            try {
                oRawReq_.removeURLRequest(oRawDataRequest);
                oData.setDataRequestHandle(null);
            } catch (Exception e) {}
        }

        // the first child is the pseudo node added by expandTree, so it needs to be deleted first
        oData.removeChildAt(0);

        // get the children count
        int iCount = oDataArray.length;

        for (int i = 0; i < iCount; i++) {
            try {
                boolean isLeaf = (iType == iDepth_ ? true : false);
                CgHierarchyData oChildData = new CgHierarchyData(oDataArray[i], iType, isLeaf, oData);
                oModel_.addChild(oChildData, oData, false);
            } catch (Exception e) {
            	
            	// Make certain that any issues with children don't cause us to hang while reading
            	// They have to all be done in order to clean things up for the next connection
            	// (no nodes hanging)
            	categoryComplete_=true;
            	moduleComplete_=true;
            	managedObjectComplete_=true;    	

                UcDDL.logErrorMessage("getHierarchyChildResponse - Failed to properly display child node: " + e);
                if (null != e)
                    e.printStackTrace();
            }
        }

        // at this point, any synchronous problems with getting children should be handled.
        categoryComplete_=true;
        moduleComplete_=true;
        managedObjectComplete_=true;    	
        
        // get the table layouts for this managed object
        if (0 == oDataArray.length && iType < iDepth_) {

        	String url = oData.getNavigationUrl();

            try {
                oTableReq_.getTableLayoutRequest(url, this, oReq);
            } catch (Exception eign) {
            	
                UcDDL.logErrorMessage("CgHierarchyController.getHierarchyChildResponse(): " + eign);
            }         
            
		// The else covers two cases - either the node has children or the depth limit has been
		// reached.  In either case, mark the node as "fully expanded".
        }  else {

        	oData.setHasExpandedData(true);

        	// yes, set this now as well -- there are cases where we have children, but no table children
        	// Example: on eserver 2000 level in windows, processor instances are children, but they have
        	// no tables as children.
        	managedTableComplete_=true;  
        }

        // This is assigned last, after the node's children are in place.
        oChildParent_ = oData;
    }

    /*
    * SMHierarchyResponse interface implementation for retrieving table layout info
    */
    public synchronized void getTableLayoutResponse(final SMRequestStatus oStatus, final SMTableFormat[] oFmts, final Object oReq) {
        // needs to spawn a new thread so that it does not block call-back thread
        Thread oThread = new Thread() {
            public void run() {
                doTableLayoutResponse(oStatus, oFmts, oReq);

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // refresh the parent node of the tables

                        CgHierarchyData hData = oTableParent_;
                        oModel_.fireListeners(hData);
                    }
                });
            }
        };

        oThread.start();
    }

    public void doTableLayoutResponse(SMRequestStatus oStatus, SMTableFormat[] oFmts, Object oReq) {
        // Early returns leave managedTableComplete_ false and oTableParent_ unchanged, so a
        // waiting getTableInfo moves on only after its timeout.
        if (oStatus.getReturnCode() != 0) {
            return;
        }
        if (oFmts == null || oFmts.length == 0) {
            return;
        }

        boolean hasTaskOperation;

        CgHierarchyData oParent = (CgHierarchyData)oReq;

        // get rid of root-level info from the oParent's targetUrl to be used as row target
        String tableUrl = UcURL.standardizeURL(oParent.getTargetUrl());
         
        boolean isMultiInstModule = false;

		try {
			// Determine if this table's module is multi-instance
			UcAgentURL agentURL = new UcAgentURL(oParent.getTargetUrl());
			isMultiInstModule = oModReq_.isModuleMultiInstances(agentURL.getHost(), agentURL.getAgentPort(), agentURL.getModuleId());

		} catch (Exception e) {
        	
            UcDDL.logErrorMessage("CgHierarchyController.getTableLayoutRequest: " +
            					  "Failed to request module multi-instance info - " + e);
		}
		// When the lookup throws, the module is treated as single-instance, and buildUrl adds no
		// dummy instance.
		oParent.setIsMultiInstanceModule( isMultiInstModule );
         
        // for every fmt object we get, we get a table, add a table node to the tree
        int iCount = oFmts.length;
        for (int i = 0; i < iCount; i++) {
            try {
                // add one node per table
                SMTableColumnFormat[] formats = oFmts[i].getColumns();
                boolean isScalar = oFmts[i].getIsScalar();
                hasTaskOperation = CgTaskUtility.hasRowAction(oFmts[i]);

                CgHierarchyData oTable;

                // if this is a scalar table and it is the only table for this module, reuse
                // the parent node as the table node so we don't expose any implementation
                // details to the end user
                if (isScalar && oFmts.length == 1 && oParent.getName().equals(oFmts[0].getTitle())) {
                    oTable = oParent;  // reuse the parent node
                } else {
                    oTable = new CgHierarchyData(oFmts[i].getTitle(), 4, false, oParent, tableUrl, tableUrl, false);
                    oModel_.addChild(oTable, oParent, false);
                    oParent.setHasExpandedData(true);

                    // for index tables, set the row action target
                    if (!isScalar) {
                        String[] indexURLs = oFmts[i].getIndexURLs();

                        // make indexURLs[0] the row action target
                        if (indexURLs != null && indexURLs.length >= 1) {
                            // The row action target and flag are set only for index tables with at
                            // least one index URL.
                            oTable.setProperty(false, indexURLs, indexURLs[0], hasTaskOperation, false, false);
                        }
                    }
                }
                oTable.setTableChooserFlag(tableChooser_);

        	    // Scalar tables may return null here. isIndexURL then reports every column as a
        	    // non-key.
        	    String[] indexURLs = oFmts[i].getIndexURLs();

                // for every column, we expect to have retrieved a Column object
        	    int iColLen = formats.length;
                for (int j = 0; j < iColLen; j++) {
                    try {
                        CgHierarchyData oCol = new CgHierarchyData(formats[j].getColumnHeading(),
                                                5, true, oTable, null, formats[j].getDataURL(), false);

                        // for readonly columns (includes key columns!), there will be no index urls returned by
                        // the server. It is straight forward to determine if a particular column is keyed
                        // by looking at its url and compare it to the list of indeces retrieved from
                        // oFmts[i].getIndexURLs()
                        boolean isKey = isIndexURL(formats[j].getDataURL(), indexURLs);
                        oCol.setProperty(isScalar, indexURLs, formats[j].getDataURL(), false, formats[j].isCellEditable(), isKey);
                        oCol.setRawDataType(formats[j].getRawDataType());

                        oCol.setTableChooserFlag(tableChooser_);

                        // always add column records to the oFmts table records
                        oModel_.addChild(oCol, oTable, false);
                    } catch (Exception e) {
                    	
                    	// A failed column still releases the getTableInfo wait for this managed
                    	// object.
                    	managedTableComplete_=true;
                        UcDDL.logErrorMessage("CgHierarchyController.getTableLayoutResponse: " +
                        					"Failed to get a table column - " + e);
                    }
                }
				// Add to the vector of CgTableInfo objects, an element per table data
				addToTableVector(oTable, oParent);

	 			// Marking the table expanded stops expandTree from fetching for it again.
	 			oTable.setHasExpandedData(true);

            } catch (Exception e) {
            	
            	managedTableComplete_=true;
                UcDDL.logErrorMessage("CgHierarchyController.getTableLayoutResponse()::: " + e);
            }
        }

        // Set even when some tables failed, so expanding this node again only refreshes the view.
        oParent.setHasExpandedData(true);
        oTableParent_ = oParent;
        
        managedTableComplete_=true;
    }

    /**
     * Exact string match against the index URLs. A null list means no key columns. dataURL must be
     * non-null whenever the list is non-null.
     */
    private boolean isIndexURL(String dataURL, String[] indexURLs) {
        if (indexURLs == null) {
            return false;
        }
        for (String indexURL : indexURLs) {
            if (dataURL.equals(indexURL)) {
                return true;
            }
        }
        return false;
    }

    public void getTableFieldResponse(SMRequestStatus oStatus, String[][] oValues, Object oReq) {
    }


    public void getTableAlarmStatusResponse(SMRequestStatus oStatus, SMAlarmStatusData[][] oData, Object oReq) {
    }

    /*
	 * getTableInfo - Runs the sequece of responses that leads to returning a set of table information
	 * for the hierarchy
	 */
	public void getTableInfo(CgTableRequest req){

		requester_ = req;
		// A fresh vector per call, because addToTableVector appends to whatever vector is current.
		tableInfoVector_ = new Vector(); // start each time with a clean table info vector
		// A fresh model too, so that the root response builds the tree again, and is waited for.
		oModel_ = new CgHierarchyModel();
		categoryComplete_=false;

        // the first step of the sequence of responders is calling the activateBean.  The responses
        // return data one by one, and all we have to do is chain them together until we
        // always return a set of CgTableInfo objects
        activateBean();

        // The finishing of the table info's arrival is done in an asynchronous fashion.  Let's build a thread
        // to monitor for our getTableInfo calls
        Thread oThread = new Thread() {
            public void run() {

            	int NUM_MILLISECONDS_FOR_PAUSE =  10;
            	int MAX_TIME_OUT_MILLISECONDS =  1000;

                // Enough time needs to occur to move from one hierarchy "level" to another, which includes rendering
                // time for the GUI.  They have to be far enough apart or it's possible to get some managed tables
                // in the first level and none in the last.  In extreme cases, we've even missed all table information.

            	// wait for all categories to be processed
            	while (!categoryComplete_){
            		try {
        	            Thread.sleep(NUM_MILLISECONDS_FOR_PAUSE);
            		} catch(InterruptedException eie){
            			UcDDL.logErrorMessage("CgHierarchyController.getTableInfo Failed to get categories:" + eie);
            		}
                }

            	// loop through the top level (Categories)
	            int iCatCount = (oModel_.getRoot() == null) ? 0 : oModel_.getChildCount(oModel_.getRoot());
	            for (int curCategory = 0; curCategory < iCatCount; curCategory++) {
	                
                	Object oNextCategory = oModel_.getChild(oModel_.getRoot(), curCategory);

	                // bring up each category to the top
	                CgHierarchyData aCategoryData = (CgHierarchyData)oNextCategory;
	                // Reset before expanding so that a true left over from an earlier response
	                // does not end the wait below early; an already expanded category sends no
	                // request, so it needs no wait. Every child response sets all three level
	                // flags, whichever level it answered.
	                moduleComplete_=(aCategoryData != null && aCategoryData.hasExpandedData());        // Add only so that this mechanism doesn't get out of whack
	                if (aCategoryData != null)
	                    expandTree(aCategoryData); 
 
	                // wait for all modules to be processed
	                while (!moduleComplete_){
	                	try {
                            Thread.sleep(NUM_MILLISECONDS_FOR_PAUSE);
	                	} catch(InterruptedException eie){
	                		UcDDL.logErrorMessage("CgHierarchyController.getTableInfo Failed to get modules:" + eie);
	                	}
	                }

	                // The child count is read after the wait, so it reflects the children added by
	                // that response.
	                int iModCount = oModel_.getChildCount(oNextCategory);
	        	    for (int curModule = 0; curModule < iModCount; curModule++){

	                 	Object oNextModule = oModel_.getChild(oNextCategory, curModule);
                
	                   	CgHierarchyData aModuleData = (CgHierarchyData)oNextModule;
	                	managedObjectComplete_=(aModuleData != null && aModuleData.hasExpandedData());
 	                	if (aModuleData != null){
	                    	expandTree(aModuleData);
						}

                		// wait for all managed objects to be processed
	                	while (!managedObjectComplete_){
	                		try {
                                Thread.sleep(NUM_MILLISECONDS_FOR_PAUSE);
	                		} catch(InterruptedException eie){
	                			UcDDL.logErrorMessage("CgHierarchyController.getTableInfo Failed to get managed object:" + eie);
	                		}
	                	}

                      	int iMoCount = oModel_.getChildCount(oNextModule);
                   		for (int curMo = 0; curMo < iMoCount; curMo++){
 
                   			Object oNextMo=(CgHierarchyData)oModel_.getChild(oNextModule, curMo);

                   			// Get any tables that this managed object has
                           	CgHierarchyData aMgdObjData = (CgHierarchyData)oNextMo;
                  			managedTableComplete_=false;

                         	if (aMgdObjData != null){
                            	expandTree(aMgdObjData);
							}
                       			
							//	wait for all managed object tables to be processed
							//	per the comment above, in extra bad situations, we should watch for timeout
							int timeWaited = 0;
                        	// Only this wait has a timeout. With a 10 ms pause and a 1000 ms
                        	// limit, the count reaches 1000 on the hundredth pass, so there are at
                        	// most 99 sleeps (about 990 ms) per managed object before moving on.
                        	while (!managedTableComplete_){
                        		try {
									timeWaited += NUM_MILLISECONDS_FOR_PAUSE;

									// Timeout occurred, go back out and try the next managed object
									if (timeWaited >= MAX_TIME_OUT_MILLISECONDS) {
										break;
									}
                                    Thread.sleep(NUM_MILLISECONDS_FOR_PAUSE);
                        		} catch(InterruptedException eie){
                        			UcDDL.logErrorMessage("CgHierarchyController.getTableInfo Failed to get managed tables:" + eie);
                        		}
                       		}
                 		}
             		}
         		}
                // Everything is gathered on this monitor thread, and returnTableInfo is called
                // from it, not from the event thread.
                CgTableInfo [] tInfo = new CgTableInfo[tableInfoVector_.size()];
                tableInfoVector_.copyInto(tInfo);

                // Return the table info to whoever requested it originally
                requester_.returnTableInfo(tInfo);
			}
        };

        oThread.start();
    }

	/*
	* Added to handle clicking on a table so that different operations have the
	* appropriate data, such as row action targets.
	*/
	public SMTaskOperationData [] getTaskData(CgHierarchyData table ) {
   		// getOperDataPerRow only returns the initial row -- all the columns will be discovered here
    	Vector opList = new Vector();
        // A null result, left when SMLengthException is caught, fails in the loop below.
        SMTaskOperationData [] oRowAttrData = getOperDataPerRow(table);

 		// We don't have to do anything special for these -- they are being defined here

 		// Assume: getOperDataPerRow returns a list, whose elements include the row and each field
        for(int i=0; i < oRowAttrData.length; i++){
        	opList.add(oRowAttrData[i]);
  		}

        SMTaskOperationData[] taskDataList = new SMTaskOperationData[opList.size()];
        opList.copyInto(taskDataList);

        return taskDataList;
   }

	/*
	* This method caches the whole row instead of one value at a time.
	*/
	private SMTaskOperationData[] getOperDataPerRow(CgHierarchyData oTableNode) {
        // get a list of addrow operation data for the row
        String indexURL = null;
        SMTaskOperationData searchCrit = null;
        SMTaskOperationData rowAttrs   = null;

        StringBuffer operand = new StringBuffer();
        SMTaskOperationData[] oTaskDataList = null;

        String[] indexURLs = oTableNode.getIndexURLs();

        // set the dummy module instance to be the module instance if this is a multi-instance module
        UcURL adjustedURL = null;
		if (indexURLs != null && indexURLs.length >= 1){

            // take only the indexURL without the last index, since it belongs
            // to a specific table instance
	        String tURL = indexURLs[0].substring(0, indexURLs[0].lastIndexOf('/'));

            // since tURL starts with root-relative URLs, we need to change that to
            // /mib layout in order to set the ModuleInstance properly. So first,
            // buildUrl which will resolve the relative URL and put that in front
            // of the nodes understood by the mib tree hierarchy
            tURL = buildUrl(tURL, oTableNode);
       		adjustedURL = new UcURL(tURL);

            // now that it is a MDR "fix" URL with the dummy instance, strip off
            // the beginning part in front of the "/mibs" to send as the row operand
            operand.append("/"); // row operands start with a /, so we just need to append the path now in front of this
            operand.append( adjustedURL.getPath() );
            indexURL = operand.toString();
        }

       try {
        	// allocate the array of row operations to return
			oTaskDataList = new SMTaskOperationData[getEditableColumns(oTableNode).size() + 2];

            // assign the start row operation
            oTaskDataList[0] = new SMTaskOperationData();
            oTaskDataList[0].setOperation("add_row");
            // indexURL stays null when the table node has no index URLs.
            oTaskDataList[0].setOperand(indexURL);
            oTaskDataList[0].setUserData("");

            // now fill out the field operations
            Vector colList = getEditableColumns(oTableNode);
            // Entries 1..n follow the order of the editable columns among the table node's
            // children.
            for (int i = 1; i < colList.size() + 1; i++) {
                oTaskDataList[i] = new SMTaskOperationData();

                String tURL = ((CgHierarchyData)colList.elementAt(i - 1)).getDataURL();
                // For example, a data URL ending in "/x/status" gives the operand "status".
                String colName = tURL.substring(tURL.lastIndexOf('/') + 1); // column name is last URL name
                oTaskDataList[i].setOperand(colName);
                oTaskDataList[i].setValue("");

                // The value type comes from the column's raw data type.
                String rawDataType = ((CgHierarchyData)colList.elementAt(i - 1)).getRawDataType();
                if (rawDataType == null || rawDataType.equals("")){
	                oTaskDataList[i].setValueType("");
				} else {
					oTaskDataList[i].setValueType(CdPropValueEditorPane.mapType(rawDataType));
				}
            }

            oTaskDataList[getEditableColumns(oTableNode).size() + 1] = SMTaskOperationData.getEndOperation();

        } catch (SMLengthException se) {
            UcDDL.logErrorMessage("CgPropChooser.getOperDataPerRow Failed to create SMTaskOperationData:" + se);
        }
		return oTaskDataList;
    }

    /*
    * find all the columns that belongs to the input node and are editable
    */
    private Vector getEditableColumns(CgHierarchyData oNode) {
        // The result keeps child order. getOperDataPerRow calls this several times and relies on
        // the same count each time.
        Vector v = new Vector();
        Enumeration oEnum = oNode.children();
        while (oEnum.hasMoreElements()) {
            CgHierarchyData oChild = (CgHierarchyData)oEnum.nextElement();
            if (oChild.isEditable())
                v.addElement(oChild);
        }
        return v;
    }

   /**
    * This method builds the proper URL from the table node in order
    * to send an action to an agent.
    * @return a new url in string
    */
    public String buildUrl(String targetUrl, CgHierarchyData tableNode) {
        StringBuffer targetUrlBuf = new StringBuffer(1024);

        UcAgentURL aURL = new UcAgentURL(targetUrl);

		// strip out the module instance info
        String modSpec = aURL.getModuleSpec();
        // The module spec must occur in targetUrl, or indexOf returns -1 and the substring call
        // throws. Only its first occurrence is replaced.
        int modIndex = targetUrl.indexOf(modSpec);
        String urlSuffix = targetUrl.substring(modIndex + modSpec.length());

        //build the tmp URL
        targetUrlBuf.append(targetUrl.substring(0, modIndex) );
        // The module spec is replaced by the bare module id, plus "+dummy" for multi-instance
        // modules. The rest of the URL is copied unchanged on both sides.
        targetUrlBuf.append(aURL.getModuleId() );

        if (tableNode.isMultiInstanceModule() ) {
        	targetUrlBuf.append("+").append(DUMMY_MODULE_INSTANCE);
        }

		targetUrlBuf.append(urlSuffix);

        return targetUrlBuf.toString();
    }

	/**
	 * addToTableVector adds a table data pairing containing the category and table string names.
	 */
	public void addToTableVector(CgHierarchyData tableData, CgHierarchyData oCatParent_){
		SMTaskOperationData taskOnRow [] = null;

		// Only type-4 nodes that carry a row action become CgTableInfo entries. Column nodes (type
		// 5) and plain parents are skipped.
		if (tableData != null && tableData.getType() == 4 && tableData.hasRowAction() ){

			// Walk up the tree until you get to the category -- they may be created and completed from this node up
			CgHierarchyData oParent = null;

			String categoryName = "";

			// find the categories parent somewhere up the tree from this node
			while( oCatParent_ != null && oCatParent_.getType() != 2) {
					oCatParent_ = oCatParent_.getParent();
			}

			if ( oCatParent_ == null){
				// guess no categories for this module
				return;
			}

			categoryName = oCatParent_.getName();

			// We finally have enough to start defining table data per the new interface
			taskOnRow = getTaskData(tableData);

			// Now build a CgTableInfo object, and add it to the Vector
			String rowActionName = taskOnRow[0].getOperand(); //"Add row" in general. Here it is more precise.
			CgTableInfo tiInfo = new CgTableInfo(categoryName, tableData.getName(), rowActionName, tableData.isMultiInstanceModule(), taskOnRow);
			tableInfoVector_.add(tiInfo);
		}
	}
}
