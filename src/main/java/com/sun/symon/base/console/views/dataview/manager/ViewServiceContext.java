/*
 * Carries the view handle and the view data between the dataview reader, which parses the view
 * text, and the writer, which replaces it, together with an operation code.
 */
package com.sun.symon.base.console.views.dataview.manager;

import com.sun.symon.base.client.view.SMView;
import com.sun.symon.base.client.view.SMViewData;

public class ViewServiceContext 
{

	/****************************
	Data
	****************************/
	
	public static int NOP = -1;
	
	public static int SAVE 	= 0;
	public static int SAVEAS  = 1;
	
	SMView dataviewHandle = null;
	SMViewData viewData = null;
	
	int operationType;
	
	public ViewServiceContext ()
	{
		operationType = NOP;
	}

	/**
	 * Leaves operationType at the int default 0, which equals SAVE, while the no-argument
	 * constructor sets NOP.
	 */
	public ViewServiceContext (SMView dataviewHandle, SMViewData viewData)
	{
		this.dataviewHandle = dataviewHandle;
		this.viewData = viewData;
	}
	
	public SMView getDataviewHandle()
	{
		return dataviewHandle;
	}

    	public int getOperationType()
	{
		return operationType;
	}
	
	public SMViewData getViewData()
	{
		return viewData;
	}

	public void setDataviewHandle(SMView dataviewHandle)
	{
		this.dataviewHandle = dataviewHandle;
	}
	
	public void setOperationType(int oper)
	{
		this.operationType = oper;
	}
			public void setViewData(SMViewData viewData)
	{
		this.viewData = viewData;
	}
		
}
