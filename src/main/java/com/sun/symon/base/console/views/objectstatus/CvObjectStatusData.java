package com.sun.symon.base.console.views.objectstatus;

import com.sun.symon.base.client.topology.SMHierarchyViewData;

/**
 * The data of the object an object status view shows, with the handle of the request that keeps
 * its status up to date.
 */
public class CvObjectStatusData
  extends SMHierarchyViewData
{
  private Object topStatusReqHandle = null;

  /**
   * Constructor copying the data of the object from its hierarchy view data.
   *
   * @param objHierViewData the data from a hierarchy root request
   */
  public CvObjectStatusData(SMHierarchyViewData objHierViewData)
  {
    super(objHierViewData.getObjectId(), objHierViewData.getName(),
      objHierViewData.getFamilyImages(), objHierViewData.getFamilyCommands(),
      objHierViewData.getNavigationUrl(), objHierViewData.getTargetUrl(),
      objHierViewData.getIsBranch(), objHierViewData.getIsSoftGroupLink());
    this.setAlarmStatusInfo(objHierViewData.getAlarmStatusInfo());
  }

  /**
   * Get the handle of the status request of the object.
   */
  public Object getTopStatusReqHandle()
  {
    return topStatusReqHandle;
  }

  /**
   * Set the handle of the status request of the object.
   */
  public void setTopStatusReqHandle(Object obj)
  {
    topStatusReqHandle = obj;
  }
}
