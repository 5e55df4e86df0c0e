/*
 * Panel that shows an object group's details together with its filter. refreshGroup records the
 * group name and starts a CgGroupPaneLoader, which loads the group and filter into this pane's
 * fields. The loader's workDone then displays them through showGroupFilterData.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.console.grouping.CgUtil;
import com.sun.symon.base.console.grouping.objectgroup.CgOGInfoPane;

import java.awt.Component;

import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class CgGroupPane extends CgOGInfoPane
{
    SMObjectGroup	groupHandle;
    SMFilter 		filterHandle;
    String		groupName;
    SMObjectGroupData	groupData;
    SMFilterData	filterData;
    Component		parent;

    public CgGroupPane(Component parent, SMObjectGroup groupHandle,
	SMFilter filterHandle)
    {
	super(false);

	this.parent = parent;
	this.groupHandle = groupHandle;
	this.filterHandle = filterHandle;
	setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
	    CgUtil.getI18nMsg("rqstMgr.groupTitle")));
    }


    // Loads the group named by the groupName field; the argument is not used.
    boolean loadGroupFilterData(String name)
    {
	// Returns false without loading when the name is null, empty, or contains the quoted text at
	// an index above zero.
	if ((groupName == null) || groupName.equals("") ||
	    (groupName.indexOf("clieck here") > 0))
	    return false;

	try {
	    // When load returns null, filterData keeps whatever it held before and the method still
	    // returns true.
	    groupData = groupHandle.load(groupName);
	    if (groupData != null) {
		SMDBObjectID filterID = ((SMObjectGroupInfo)groupData).getFilter();
	    	// A group with no filter ID sets filterData to null, so the previous group's filter
	    	// data is not kept.
	    	if (filterID != null)  {
		    filterData = filterHandle.load(filterID);
	    	} else {
		    filterData = null;
		}
	    }
	    return true;
	} catch (SMAPIException e) {
	    // On a failed load both fields are cleared and the method returns false.
	    groupData = null;
	    filterData = null;
	}
	return false;
    }


    public void refreshGroup(String groupName)
    {
	this.groupName = groupName;
	CgGroupPaneLoader loader = new CgGroupPaneLoader(this);
	loader.start();
    }


    public void showGroupFilterData()
    {
	setObjectGroupInfo(groupData);
	setFilter(filterData);
    }
}
