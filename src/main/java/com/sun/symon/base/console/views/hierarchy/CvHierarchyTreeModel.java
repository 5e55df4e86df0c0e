package com.sun.symon.base.console.views.hierarchy;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.topology.SMFamilyStatusIcon;
import com.sun.symon.base.client.topology.SMHierarchyViewData;
import com.sun.symon.base.utility.UcDDL;

import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

//---------------------------------------------------------------------------
// The "enable" status of hierarchy data is used in this class.  It indicates
// whether the data is currently enabled in the UI.
//---------------------------------------------------------------------------


public class CvHierarchyTreeModel extends DefaultTreeModel {
    /**
     * Stays null with the first constructor; updateChildrenData then drops stale children without
     * unregistering their data requests.
     */
    private SMRawDataRequest rawDataSource = null;

//---------------------------------------------------------------------------
/**
 * Constructor.
 */
    public CvHierarchyTreeModel(TreeNode parent) {
	super(parent);
    }

//---------------------------------------------------------------------------
/**
 * Constructor that accepts the data source as a parameter.
 */
    public CvHierarchyTreeModel(TreeNode parent,
				SMRawDataRequest rawDataSource) {
	super(parent);
	this.rawDataSource = rawDataSource;
    }

//---------------------------------------------------------------------------
/**
 * Add the "childNode" to the "parentNode".  If the childNode is null an
 * auxilary child is added to the parent instead, otherwise, if the
 * parentNode is null the childNode is not inserted anywhere, only its icon
 * is set up.  The index argument specifies the position within the parent.
 * If the "isBranch" field of the child's data is true a dummy auxilary child
 * is also added to the child. Exception is thrown if both of the nodes are
 * null.
 *
 *      @param childNode  - the child node to add (may be null)
 *      @param parentNode - the parent to add the child node to (may be null)
 *      @param index      - the index of the child in the parent
 */
    public void addChildNode(DefaultMutableTreeNode childNode,
			     DefaultMutableTreeNode parentNode,
			     int index) throws Exception {

	// Remains null when only an auxiliary child is added, so that node gets no dummy child and no
	// icon.
	CvHierarchyData childHierarchyData = null;

	if (parentNode == null) {
	    if (childNode == null) {
		throw new Exception("CvHierarchyTreeModel.addChildNode() - " +
				    "The parent and child nodes cannot both " +
				    "be null");
	    } else {
		childHierarchyData = (CvHierarchyData)childNode.getUserObject();

		// the child is not inserted since there is no parent
	    }
	} else {
	    if (childNode == null) {
		// add auxilary child to the parent node
		childNode = new DefaultMutableTreeNode(null);
		insertNodeInto(childNode, parentNode, index);
	    } else {
		childHierarchyData = (CvHierarchyData)childNode.getUserObject();

		// add child node
		insertNodeInto(childNode, parentNode, index);
	    }
	}
	
	// if child has its own children add a dummy auxilary child
	if (childHierarchyData != null) {
	    if (childHierarchyData.getIsBranch()) {
		DefaultMutableTreeNode auxChild =
		    new DefaultMutableTreeNode(null);
		// The dummy child gives the branch a child, so the tree treats it as having children
		// before its real children are added.
		insertNodeInto(auxChild, childNode, 0);
	    }
            SMFamilyStatusIcon familyClass = null;
            SMAlarmStatusData status = childHierarchyData.getAlarmStatusInfo();
            // Without family images the icon is set to null; a null alarm status passes a null
            // state to getIcon.
            if (childHierarchyData.getFamilyImages() != null)
		familyClass = 
		    childHierarchyData.getFamilyImages().getIcon(
                        status!=null?status.getState():null,
                        false);
            childHierarchyData.setIconImage(familyClass);
	}
    }

//---------------------------------------------------------------------------
/**
 * Disable all nodes below a specified node, walking them in preorder.
 *
 *      @param parent - the UI parent node whose descendants are disabled
 */
    public void disableChildNodes(DefaultMutableTreeNode parent) {
        Enumeration nodeEnum = parent.preorderEnumeration();
        DefaultMutableTreeNode node = null;
        CvHierarchyData uioHier = null;
        boolean first = true;

	// The loop ends only when the enumeration throws once it runs out of nodes.
	try {
	    while (true) {
		node = (DefaultMutableTreeNode)nodeEnum.nextElement();
		// The first preorder element is the parent itself, so the parent keeps its enabled state
		// and only descendants are disabled.
		if (first) {
		    first = false;
		} else {
		    uioHier = (CvHierarchyData)node.getUserObject();
		    if (uioHier != null) {
			uioHier.enable(false);
		    }
		}
	    }
	} catch (NoSuchElementException nse) {
	    // OK because no more elements exist
	} catch (EmptyStackException ese) {
	    // OK - the enumeration ended early
	}
    }
    
//---------------------------------------------------------------------------

    public void removeChildNodes(DefaultMutableTreeNode parent) {
            DefaultMutableTreeNode child = null;
            // The count is taken once, before any removal changes it.
            int childcount = parent.getChildCount();
            for (int i=0; i<childcount; i++){
                try {
                    // Always index 0, because each removal shifts the remaining children down. If
                    // a removal fails, the same node is tried again on the next pass.
                    child = (DefaultMutableTreeNode)parent.getChildAt(0);
                    CvHierarchyData uioHier =
                        (CvHierarchyData)child.getUserObject();
                    if (uioHier != null){
                            if(uioHier.getIsBranch()) {
                                // Branch descendants are removed first, so listeners are notified
                                // bottom-up.
                                removeChildNodes(child);
                            }
                        }
                    // now remove the child
                    removeNodeFromParent(child);
		} catch (Exception e) {
		    UcDDL.logWarningMessage("CvHierarchyTreeModel." +
					    "removeChildNodes() -" +
					    " while removing " + i +
					    "-th child " +
					    "Exception occurred: " + e, e);
          	}
             }
    }
//---------------------------------------------------------------------------

    public void setChildStatusToIrrational(DefaultMutableTreeNode parent) {
            DefaultMutableTreeNode child = null;
            int childcount = parent.getChildCount();
            // Covers every child, including auxiliary ones with no user object. A parent with no
            // children yields an empty array.
            int [] changeIndices = new int[childcount];
            for (int i=0; i<childcount; i++){
                child = (DefaultMutableTreeNode)parent.getChildAt(i);
                CvHierarchyData uioHier =
                    (CvHierarchyData)child.getUserObject();
                if (uioHier != null){
                    // get an status with irrational state
                    SMAlarmStatusData emptyStatus =
                        SMAlarmStatusData.buildIrrationalData(
                            uioHier.getObjectId());
                    uioHier.setAlarmStatusInfo(emptyStatus);
                    SMFamilyStatusIcon familyClass = null;
                    if (uioHier.getFamilyImages() != null)
                        familyClass = uioHier.getFamilyImages().getIcon(
                            emptyStatus.getState(), false);
                    uioHier.setIconImage(familyClass);
                }
                // this is for calling nodesChanged() at the end of the loop
                changeIndices[i] = i;
             }
             nodesChanged(parent, changeIndices);
    }
//---------------------------------------------------------------------------

/**
 * Update the children of a hierarchy node.  Current children whose object
 * names are not in the new list are removed.  Any completely new children
 * are added (DefaultTreeModel provides a method to notify listeners of this
 * change).  Any old children that are still valid are updated so that the
 * names are correct. Also the icon for the child nodes might be changed.
 * This method will return the last new node added (to faciliate expansion if
 * desired).
 *
 *      @param parentNode: The node for which the data is being updated
 *      @param newDataList: An array of hierarchy data for the new children
 *      @return the last new child added to the parent 
 */

    public DefaultMutableTreeNode updateChildrenData(
	DefaultMutableTreeNode parentNode, SMHierarchyViewData[] newDataList) {
	
	// get current number of children from the UI
        int childCount = parentNode.getChildCount();

	// keep track of number of old children still valid
	int oldIndex = 0;
	// Holds the matched children in traversal order; oldIndex counts them.
	CvHierarchyData[] oldChildren = new CvHierarchyData[childCount];

	// take the current children first, since stale ones are removed below
	DefaultMutableTreeNode[] currentChildren =
	    new DefaultMutableTreeNode[childCount];
	// Snapshot taken because removeNodeFromParent shifts the live child indices.
	for (int i = 0; i < childCount; i++)
	    currentChildren[i] = (DefaultMutableTreeNode)parentNode.getChildAt(i);

	DefaultMutableTreeNode oldChildNode = null;
	SMHierarchyViewData matchingNewData = null;
	boolean hasProblem = false;
	boolean hasAuxChild = false;
	DefaultMutableTreeNode auxChild = null;

	for (int i = 0; i < childCount; i++) {

	    oldChildNode = currentChildren[i];
	    matchingNewData = null;
            CvHierarchyData oldChildData =
		(CvHierarchyData)oldChildNode.getUserObject();
	    
	    if (oldChildData != null) {
		String oldChildName = oldChildData.getObjectId();
		
		// see if the old identity exists in the new data
		for (int j = 0; j < newDataList.length; j++) {
		    // Exact objectId match; with duplicate ids only the first match is used.
		    if (newDataList[j].getObjectId().compareTo(oldChildName) == 0) {
			matchingNewData = newDataList[j];
			break;
		    }
		}
		
		// must check to see if the isBranch state has changed, if yes,
		// we must remove the old node (and possibly create a new one)
		if ((matchingNewData != null) &&
		    (oldChildData.getIsBranch() != matchingNewData.getIsBranch()))
		    matchingNewData = null;

		// A child whose isBranch flag changed is also removed here and re-added as new, so it gets
		// (or loses) its dummy child.
		if (matchingNewData == null) {
		    // old child is no longer present, it needs to be
		    // unregistered and removed from the tree

		    try {
			Object reqHandle = oldChildData.getChildDataReqHandle();
                        if((reqHandle != null) && (rawDataSource != null)) {
                            try {                            
                                // The child's data request is unregistered before the node is
                                // dropped; failure to unregister is ignored.
                                rawDataSource.removeURLRequest(reqHandle);
                            } catch (SMAPIException sme) {
				// ignore
                            }
                        }
			removeNodeFromParent(oldChildNode);
		    } catch (Exception e) {
			UcDDL.logWarningMessage("CvHierarchyTreeModel." +
					"updateChildrenData() -" +
					" while removing " + i +
					"-th child " +
					"Exception occurred: " + e, e);
			// Any removal failure skips all additions: children are disabled and null is returned.
			hasProblem = true;
		    }
		} else {				
		    // the old child matches the new one: CHECK the name, state,
		    // and commands [and isBranch] to see if the user object 
		    // needs to be updated.
		    if (!oldChildData.isEnabled())
			oldChildData.enable(true); // the state should be active
		    if (!oldChildData.getName().equals(matchingNewData.getName()))
			oldChildData.setName(matchingNewData.getName());
            	    // oldChildData is cast to SMHierarchyViewData to store the status.
            	    SMAlarmStatusData status = matchingNewData.getAlarmStatusInfo();
			((SMHierarchyViewData)oldChildData)
			    .setAlarmStatusInfo(status);
	    SMFamilyStatusIcon familyClass = null;
	    if (matchingNewData.getFamilyImages()!=null)
	        familyClass = 
		    matchingNewData.getFamilyImages().getIcon(
		    		status!=null?status.getState():null,
                        false);
            // The icon is computed from the new family images, which are stored on the next line.
            oldChildData.setIconImage(familyClass);
        
			oldChildData.setFamilyImages(
			    matchingNewData.getFamilyImages());
			oldChildData.setFamilyCommands(
			    matchingNewData.getFamilyCommands());
			oldChildData.setObjectId(
			    matchingNewData.getObjectId());
			oldChildData.setNavigationUrl(
			    matchingNewData.getNavigationUrl());
			oldChildData.setTargetUrl(
			    matchingNewData.getTargetUrl());
			oldChildData.setIsBranch(
			    matchingNewData.getIsBranch());
			oldChildData.setIsSoftGroupLink(
			    matchingNewData.getIsSoftGroupLink());
			oldChildren[oldIndex++] = oldChildData;
		}
            } else {
		// remember there was an auxilary child for adding new children
		hasAuxChild = true;
		auxChild = oldChildNode;
	    }
	}

	if (hasProblem) {
	    // disable all of the children
	    disableChildNodes(parentNode);
	    return null;
	}

	hasProblem = false;
	DefaultMutableTreeNode lastNewChild = null;

	// do all of the additions
	for (int i = 0; i < newDataList.length; i++) {

	    // determine if this is a new child
	    boolean newEntry = true;
	    String newChildName = newDataList[i].getObjectId();
	    // Children matched by id but dropped for an isBranch change are not in oldChildren, so
	    // they count as new here.
	    for (int j = 0; j < oldIndex; j++) {
		if (((SMHierarchyViewData)oldChildren[j]).getObjectId()
			.compareTo(newChildName) == 0) {
		    // old child is still good, its user object was updated
		    newEntry = false;
		    break;
		}
	    }

	    // if it is a new entry, add a child to the hierarchy tree model
	    // at its position in the new list (shifted by one if there is an
	    // auxilary child)
	    if (newEntry) {
		try {
		    CvHierarchyData parentHData =
			(CvHierarchyData)parentNode.getUserObject();
		    CvHierarchyData newHData =
			new CvHierarchyData(parentHData, newDataList[i]);
		    DefaultMutableTreeNode newNode =
			new DefaultMutableTreeNode(newHData);

	            // With an auxiliary child at index 0, new list [A, B] inserts A at 1 and B at 2;
	            // once the auxiliary child is removed they sit at 0 and 1.
	            int newChildIndex = i;
	            if (hasAuxChild)
	                newChildIndex = i + 1;

		    addChildNode(newNode, parentNode, newChildIndex);
		    lastNewChild = newNode;
		} catch (Exception e) {
		    UcDDL.logWarningMessage("CvHierarchyTreeModel." +
					"updateChildrenData() -" +
					" while adding " + i +
					"-th child " +
					"Exception occurred: " + e, e);
		    hasProblem = true;
		}
	    }
	}

	// remove auxilary child if it exists
	if (hasAuxChild) {
	    try {
		// Removed only after all insertions, so the +1 offsets stay valid during the additions.
		removeNodeFromParent(auxChild);
	    } catch (Exception e) {
		UcDDL.logWarningMessage("CvHierarchyTreeModel." +
					"updateChildrenData() -" +
					" while removing auxilary child " +
					"Exception occurred: " + e, e);
	    }
	}

	if (hasProblem) {
	    // disable all of the children
	    disableChildNodes(parentNode);
	}

	// reflect changed object data (old nodes have to refresh names)
	if (oldIndex > 0) {
	    // Marks the current positions of the retained old children as changed.
	    int changedIndices[] = new int[oldIndex];
	    for (int i = 0; i < oldIndex; i++)
		for (int k = 0; k < childCount; k++)
		    if (currentChildren[k].getUserObject() == oldChildren[i])
			changedIndices[i] = parentNode.getIndex(currentChildren[k]);
	    nodesChanged(parentNode, changedIndices);
	}
	
	// Null when no new child was added.
	return lastNewChild;
    }
}
