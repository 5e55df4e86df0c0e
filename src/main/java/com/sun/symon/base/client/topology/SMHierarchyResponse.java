package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * Interface definitions required for replies to 
 * hierarchy requests made by using a 
 * Command Server Topology Agent URL.
 */
public interface SMHierarchyResponse
{
    /**
     * Returns <code>SMHierarchyResponse</code> the root hierarchy data
     * requested.  
     * <br>
     * The information contained in the structure 
     * <code>SMHierarchyViewData</code> describes the site's 
     * root topology entity.
     * 
     * @param status      the request return status object.
     * @param rootData    the root SMHierarchyViewData.     
     * @param userData    the object to pass back to the caller.
     */
    public void getHierarchyRootResponse(SMRequestStatus status,
                                         SMHierarchyViewData rootData,
                                         Object userData);

    /**
     * Returns <code>SMHierarchyResponse</code> a list of the children
     * of the entity requested.  
     * 
     * <br>
     * The information contained in the structure 
     * <code>SMHierarchyViewData</code> describes the children.
     * @param status       the request return status object.
     * @param childList    the array of child SMHierarchyViewData structures.
     * @param userData     the object to pass back to the caller.
     */
    public void getHierarchyChildResponse(SMRequestStatus status,
                                          SMHierarchyViewData[] childList,
                                          Object userData);
}
