/*
 * Creates a view point from parameters set beforehand and adds it as a physical view through the
 * bean, beeping instead when an earlier run is still creating. A setThreadParam call must come
 * before run, or run returns without doing anything.
 */
package com.sun.symon.apps.pv.console.presentation;

import java.awt.Toolkit;

public class SMPvCreateViewRunnable implements Runnable
{
    
    SMPvBean bean = null;
    boolean createInProgress = false;
    SMPvData pvData = null;
    SMPvViewPnt parentVP = null;
    int viewNum = -1;

    public SMPvCreateViewRunnable(SMPvBean bean)
    {
	this.bean = bean;
    }

    public void setThreadParam(SMPvData pvData, int viewNum) {
      this.pvData = pvData;
      this.viewNum = viewNum;
      // Clears any parent left by an earlier three-argument call, so run takes the parentless
      // path.
      this.parentVP = null;
    }

    public void setThreadParam(SMPvData pvData, int viewNum, SMPvViewPnt parentVP) {
      this.pvData = pvData;
      this.viewNum = viewNum;
      this.parentVP = parentVP;
    }

    public void run() {
	if (pvData == null || viewNum == -1) {
	    return;
	}
	if (createInProgress) {
	    Toolkit.getDefaultToolkit().beep();
	    return;
	}
	synchronized(this) {
	    createInProgress = true;
	}
	try {
	    if (parentVP == null) {
		bean.addPhysicalView(bean.addViewPnt(pvData, viewNum));
	    } else {
		bean.addPhysicalView(bean.addViewPnt(pvData, viewNum, parentVP));
	    }
	} catch (Exception exc) {
	    // Exceptions are posted as a status message instead of thrown, so the in-progress flag
	    // below is still reset.
	    bean.postStatus(bean.getI18NString("pvCreatingViewPointFailed") + exc.getMessage());
	}
	
	synchronized(this) {
	    createInProgress = false;
	}
    }
    
 
    
}
