/*
 * Background worker for CgGroupPane. doWork loads the group and filter into the pane's fields and
 * workDone displays them, so workDone must run after doWork.
 */
package com.sun.symon.base.console.grouping.groupOperation;

import com.sun.symon.base.utility.UcThreadWorker;

final class CgGroupPaneLoader extends UcThreadWorker
{
	CgGroupPane pane;

	CgGroupPaneLoader(CgGroupPane pane)
	{
		this.pane = pane;
	}


	public void doWork()
	{
		pane.loadGroupFilterData(pane.groupName);
	}


	public void workDone()
	{
		pane.showGroupFilterData();
	}
}
