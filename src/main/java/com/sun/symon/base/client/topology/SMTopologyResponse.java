package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMRequestStatus;

/** The class to listen to and handle the response data from a getEntityViews or getAdornments from an SMTopologyRequest.
  *
  */ 

public interface SMTopologyResponse
{
  /**
   * Receives the response of getEntityViews and allows processing of the 
   * view data for the successful return of the specified view info.
   *
   * @param rs the status of the server request
   * @param viewData the list of all of the data for all of the views that belong to its context and provider
   * @param userData the data that was provided when the request was made
   */
  public void getEntityViewsResponse(SMRequestStatus rs,
                                     SMTopologyEntityViewData viewData[], 
                                     Object userData);
  /**
   * Receives the response of getAdornments and allows processing of the 
   * adornment data for the successful return of the specified view info.
   *
   * @param rs the status of the server request
   * @param adnData the list of all of the data for all of the adornments that belong to its context and provider
   * @param userData the data that was provided when the request was made
   */
  public void getAdornmentsResponse(SMRequestStatus rs,
                                     SMTopologyAdornmentData adnData[], 
                                     Object userData);
                                     
}
