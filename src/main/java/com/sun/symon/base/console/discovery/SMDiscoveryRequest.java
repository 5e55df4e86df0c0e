package com.sun.symon.base.console.discovery;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * class SMDiscoveryRequest reads, updates, adds, and deletes entries in the request table on the topology server to which this class has an open connection. It also gets the status of each request entry in the table and controls the scheduling and running of each request.
 */
public class SMDiscoveryRequest {
  private SMRawDataRequest handle;
  ResourceBundle rbundle;
  /**
   * Holds the most recent failure recorded by a request call. Nothing clears it on success, so
   * getException can return a failure from an earlier call.
   */
  private SMAPIException ex;

  /**
   * The resource bundle is read from the handle once. Every localized error message in this class
   * is looked up from it.
   */
  public SMDiscoveryRequest(SMRawDataRequest handleIn) {
    handle = handleIn;
    rbundle = handle.getResourceBundle();
  }

  /**
   * listRequestInstances accesses the request table to get the request IDs for all entries.
   * @return Vector Returns the Vector of request IDs of the entries in the request table, or null if there are none.
   * @exception SMAPIException if an unrecoverable error occurs when reading the request table.
   */
  public Vector listRequestInstances() throws SMAPIException {
    // Use getURLValue to get the url request ID values
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
  
    // Only the requestId column is read. No row key is appended, so the values for every entry
    // come back together.
    url[0] = host + "mod/discovery/requestTable/requestEntry/requestId";
    StObject [] [] value = handle.getURLValue(url);
    Vector requestIds = new Vector();
  
    // getURLValue returns one result row per requested URL. Anything other than exactly one row is
    // treated as a read failure.
    if (value == null || value.length != 1)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.ErrorReadingTheDiscoveryRequestTable"));
    // The whole column arrives as a single list value in the first cell. decomposeList breaks it
    // into one vector element per entry.
    UcListUtil.decomposeList(value[0][0].toString(), requestIds);
    // An empty table yields null rather than an empty Vector. Callers must test for null, not
    // size.
    if (requestIds.size()==0) {
      requestIds = null;
    }
    return requestIds;
  }

  /**
   * createRequest adds a discovery request entry in the request table. The new entry is initialized with the option values 
   * set in the parameters to this method.
   * @param discoveryIn is an object that contains the data for the fields in the entry
   * @return boolean returns true if the creation completed successfully, else returns false if the entry was not created
   * @exception SMAPIException if an unrecoverable error occurs when connecting to the Topology Manager.
   */
  public boolean createRequest(SMDiscoveryData discoveryIn) throws SMAPIException {
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
    int requestId = 0;
    
    // The row key in the URL is always 0 for an add. The entry's fields travel in the value string
    // built by dispatchRequest.
    url[0] = host + "mod/discovery/requestAdd#" + requestId;
    try {
      return dispatchRequest(url, discoveryIn, false);
    } catch (SMAPIException exIn) {
      ex = exIn;
      return false;
    }
  }

  /**
   * getException returns the exception recorded by the last failed request call.
   * @return SMAPIException returns the exception recorded by the last failed request call
   */
  public SMAPIException getException() {
    return ex;
  }

  /**
   * updateRequest modifies an existing request table entry. All fields in the entry are reset using the option values 
   * set in the parameters to this method.
   * @param discoveryIn is an object that contains the data for the fields in the entry
   * @return boolean returns true if the update completed successfully, else returns false if the entry was not updated
   * @exception SMAPIException if an unrecoverable error occurs when connecting to the Topology Manager.
   */
  public boolean updateRequest(SMDiscoveryData discoveryIn) throws SMAPIException {
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
    int requestId = 0;
    
    // The URL key is always 0 here as well. The entry to change is named by the requestId field
    // inside the value string, which dispatchRequest adds only when update is true.
    url[0] = host + "mod/discovery/requestUpdate#" + requestId;
    try {
      return dispatchRequest(url, discoveryIn, true);
    } catch (SMAPIException exIn) {
      ex = exIn;
      return false;
    }
  }

  /**
   * deleteRequest removes the specified discovery request entry from the request table
   * @param requestId is the ID of the discovery request to be deleted
   * @returns if the object was removed successfully
   * @exception SMAPIException if the request ID is null or empty.
   */
  public boolean deleteRequest(String requestId) throws SMAPIException {
    if (requestId == null || requestId.length()==0)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.InvalidRequestIdIsPassed"));
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
  
    // Delete also addresses key 0. The ID to remove is sent as the value, not as the URL key.
    url[0] = host + "mod/discovery/requestDelete#" + 0;
    StObject [] [] setval = new StObject [1][1];
    StObject [] [] value = null;
    setval[0][0] = new StString(requestId);
    try {
      value = handle.setURLValue(url, setval);
    } catch (SMAPIException exIn) {
      ex = exIn;
      return false;
    }
    // The server answers with a status word in the first cell. "noaccess" is recorded in ex,
    // "removefail" returns false without recording anything, and any other reply counts as
    // success.
    if (value[0][0].toString().compareTo("noaccess") == 0) {
      ex = new SMAPIException(1, "Insufficient security privilege");
      return false;
    }
    if (value[0][0].toString().compareTo("removefail") == 0)
      return false;
    else
      return true;
  }
  
  /**
   * getRequest reads the specified request table entry, or all entries if no request ID is given.
   * @param requestId is the ID of the discovery request to be read
   * @return returns the matching requests, or null if none were found
   * @exception SMAPIException if an unrecoverable error occurs when connecting to the Topology Manager or reading
   * the request table.
   */
  public Vector getRequest(String requestId) throws SMAPIException  {
    // Use getURLValue to get the url request entry values
    String host = handle.getTopologyBaseURL();
    // The position of each URL in this array fixes the column index that handleRawDiscoveryTblData
    // reads. For example, 11 is errorCode and 15 is algoParms. Reordering or inserting a field
    // here means changing every index there, and the count of 21 in the asynchronous getRequest.
    String [] url = new String[21];
  
    String prefix = host + "mod/discovery/requestTable/requestEntry/";
    url[0] = prefix + "requestId";
    url[1] = prefix + "domainName";
    url[2] = prefix + "viewName";
    url[3] = prefix + "startIpAddress";
    url[4] = prefix + "endIpAddress";
    url[5] = prefix + "maxHops";
    url[6] = prefix + "netMask";
    url[7] = prefix + "maxHosts";
    url[8] = prefix + "maxDiscoveryTime";
    url[9] = prefix + "startTime";
    url[10] = prefix + "frequency";
    url[11] = prefix + "errorCode";
    url[12] = prefix + "filter";
    url[13] = prefix + "topologyAlgo";
    url[14] = prefix + "hostAlgo";
    url[15] = prefix + "algoParms";
    url[16] = prefix + "hostName";
    url[17] = prefix + "requestDescription";
    url[18] = prefix + "logResults";
    url[19] = prefix + "scheduleRequest";
    url[20] = prefix + "controlRequest";
    // With an ID, each column URL gets "#" plus the ID, for example ".../requestEntry/maxHops#7",
    // so only that row is returned. Without an ID, the bare column URLs return every row.
    if (requestId != null && requestId.length() != 0) {
      // get the keys for the selected rows
      StringBuffer urlStr = new StringBuffer();
      for (int i = 0; i < url.length; i++) {
        urlStr.append(url[i]);
        urlStr.append("#" + requestId);
        url[i] = urlStr.toString();
        // A fresh buffer per field keeps the previous URL from being prefixed onto the next one.
        urlStr = new StringBuffer();
      }
    }
    StObject [] [] value = handle.getURLValue(url);
    // The expected field count is the URL count, so the length check in the parser stays tied to
    // this array.
    return handleRawDiscoveryTblData(value, url.length);
  }

  /**
   * getRequest reads the specified request table entry asynchronously.
   * @param requestId is the ID of the discovery request to be read
   * @param sessionId is the session to use for the call
   * @param responseIn is an object that implements the SMDiscoveryResponse interface. Its call-back is called
   * with the requested data.
   * @param handleIn is the opaque handle to be passed to the call-back. It is used to identify the call.
   * @return the result of the asynchronous getURLValue call
   * @exception SMAPIException if an unrecoverable error occurs when connecting to the Topology Manager
   * or if the SMDiscoveryResponse reference is null.
   */
  public Object getRequest(String requestId, String sessionId, SMDiscoveryResponse  responseIn, Object handleIn) throws SMAPIException  {
    // Single-element final arrays let the anonymous callback below read these values.
    final SMDiscoveryResponse  [] responses = new SMDiscoveryResponse  [1];
    final Object [] os = new Object [1];
    final String [] s = new String[1];

    // The caller's handle is passed to getURLValue and also handed back to the response object
    // from os[0]. The callback's own handleIn parameter is not used.
    os[0] = handleIn;
    s[0] = null;
        
    if (responseIn == null) {
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.NullSMDiscoveryResponseReferencePassed"));
    }
    responses[0] = responseIn;
        
    // Use getURLValue to get the url request entry values
    s[0] = handle.getTopologyBaseURL();
    String [] url = new String[21];
    
    String prefix = s[0] + "mod/discovery/requestTable/requestEntry/";
    url[0] = prefix + "requestId";
    url[1] = prefix + "domainName";
    url[2] = prefix + "viewName";
    url[3] = prefix + "startIpAddress";
    url[4] = prefix + "endIpAddress";
    url[5] = prefix + "maxHops";
    url[6] = prefix + "netMask";
    url[7] = prefix + "maxHosts";
    url[8] = prefix + "maxDiscoveryTime";
    url[9] = prefix + "startTime";
    url[10] = prefix + "frequency";
    url[11] = prefix + "errorCode";
    url[12] = prefix + "filter";
    url[13] = prefix + "topologyAlgo";
    url[14] = prefix + "hostAlgo";
    url[15] = prefix + "algoParms";
    url[16] = prefix + "hostName";
    url[17] = prefix + "requestDescription";
    url[18] = prefix + "logResults";
    url[19] = prefix + "scheduleRequest";
    url[20] = prefix + "controlRequest";
    if (requestId != null && requestId.length() != 0) {
      // get the keys for the selected rows
      StringBuffer urlStr = new StringBuffer();
      for (int i = 0; i < url.length; i++) {
        urlStr.append(url[i]);
        urlStr.append("#" + requestId);
        url[i] = urlStr.toString();
        urlStr = new StringBuffer();
      }
    }
    // Call getURLValue asynchronously and specify callback
    return this.handle.getURLValue(url, sessionId,
      new SMRawDataResponseAdapter() {
        public void getURLResponse(
                SMRequestStatus requestStatus, StObject [] [] value, Object handleIn) {
          // if status not OK, report an error and return immediately
          if (requestStatus.getReturnCode() != 0) {
            // Any non-zero return code is replaced by a fixed code 3 and a generic message. The
            // server's own status is not passed on.
            requestStatus = new SMRequestStatus(
              3,
              rbundle.getString("DiscoveryRequest.ErrorReadingDiscoveryRequestTable"));
            responses[0].getRequestResponse(requestStatus, null, os[0]);
            return;
          }
          Vector discoveryRequestData = null;
          try {
            // 21 must equal the number of URLs built above, or every response fails the parser's
            // length check.
            discoveryRequestData = handleRawDiscoveryTblData(value, 21);
          } catch (SMAPIException exIn) {
            // Parse failures reach the caller through the status, carrying the exception's reason
            // code and message, with null data.
            requestStatus = new SMRequestStatus(exIn.getReasonCode(), exIn.getMessage());
            responses[0].getRequestResponse(requestStatus, null, os[0]);
            return;
          }
          requestStatus = new SMRequestStatus(0,
            rbundle.getString("Success"));
          responses[0].getRequestResponse(requestStatus, discoveryRequestData, os[0]);
        }
      }, os[0]); 
  }

  /**
   * getRequestStatus reads the specified request table entry status, or the status of all entries if no request ID is given.
   * @param requestId is the ID of the entry status to be read
   * @return List of the status as seen from the request, or null if none were found
   * @exception SMAPIException if an unrecoverable error occurs when connecting to the Topology Manager
   * or reading the request table entry status.
   */
  public Vector getRequestStatus(String requestId) throws SMAPIException {
    // Use getURLValue to get the url status values for the request ID
    String host = handle.getTopologyBaseURL();
    String [] url = new String[3];
  
    String prefix = host + "mod/discovery/requestTable/requestEntry/";
    url[0] = prefix + "requestId";
    url[1] = prefix + "errorCode";
    url[2] = prefix + "errorMessage";
    if (requestId != null && requestId.length() != 0) {
      // get the keys for the selected rows
      StringBuffer urlStr = new StringBuffer();
      for (int i = 0; i < url.length; i++) {
        urlStr.append(url[i]);
        urlStr.append("#" + requestId);
        url[i] = urlStr.toString();
        urlStr = new StringBuffer();
      }
    }
    StObject [] [] value = handle.getURLValue(url);
    Vector [] requests = new Vector[url.length];
    
    // Each of the three columns must come back as its own row, in the order requestId, errorCode,
    // errorMessage.
    if (value == null || value.length != url.length)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.ErrorReadingDiscoveryRequestTable"));
    for (int i = 0; i < url.length; i++) {
      requests[i] = new Vector();
      UcListUtil.decomposeList(value[i][0].toString(), requests[i]);
    }

    Vector statusList = new Vector();
    // The number of entries is taken from the requestId column. The other columns are indexed by
    // the same position.
    for(int j = 0; j < requests[0].size(); j++) {
      String id = requests[0].elementAt(j).toString();
      int code = 0;
      // A missing or unparsable errorCode leaves the code at 0. This includes an index past the
      // end of a shorter errorCode column, since that exception is caught here too.
      try {
        code = Integer.decode(requests[1].elementAt(j).toString()).intValue();
      } catch (Exception exIn) {
      }
      String message = null;
      // The message column may be shorter than the ID column. Entries past its end get an empty
      // message.
      if (j < requests[2].size())
        message = requests[2].elementAt(j).toString();
      else
        message = "" ;
      statusList.addElement(new SMDiscoveryRequestStatus(id, code, message));
    }
    // As with the other reads, no entries yields null.
    if (statusList.size() == 0) {
      statusList = null;
    }
    return statusList;
  }

  /**
   * getRequestStatus reads the specified request table entry status asynchronously.
   * @param requestId is the ID of the entry status to be read
   * @param sessionId is the session to use for the call
   * @param responseIn is an object that implements the SMDiscoveryResponse interface. Its call-back is called
   * with the requested status list.
   * @param handleIn is the opaque handle to be passed to the call-back. It is used to identify the call.
   * @return the result of the asynchronous getURLValue call
   * @exception SMAPIException if the SMDiscoveryResponse reference is null
   */
  public Object getRequestStatus(String requestId, String sessionId, SMDiscoveryResponse  responseIn, Object handleIn) throws SMAPIException {

    final SMDiscoveryResponse  [] responses = new SMDiscoveryResponse  [1];
    final Object [] os = new Object [1];
    final String [] s = new String[1];

    os[0] = handleIn;
    s[0] = null;

    if (responseIn == null) {
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.NullSMDiscoveryResponseReferencePassed"));
    }
    responses[0] = responseIn;
        
    // Use getURLValue to get the url status values for the request ID
    s[0] = handle.getTopologyBaseURL();
    String [] url = new String[3];
    
    String prefix = s[0] + "mod/discovery/requestTable/requestEntry/";
    url[0] = prefix + "requestId";
    url[1] = prefix + "errorCode";
    url[2] = prefix + "errorMessage";
    if (requestId != null && requestId.length() != 0) {
      // get the keys for the selected rows
      StringBuffer urlStr = new StringBuffer();
      for (int i = 0; i < url.length; i++) {
        urlStr.append(url[i]);
        urlStr.append("#" + requestId);
        url[i] = urlStr.toString();
        urlStr = new StringBuffer();
      }
    }
    // Call getURLValue asynchronously and specify callback
    return this.handle.getURLValue(url, sessionId,
      new SMRawDataResponseAdapter() {
        public void getURLResponse(
                SMRequestStatus requestStatus, StObject [] [] value, Object handleIn) {
          // if status not OK, report an error and return immediately
          if (requestStatus.getReturnCode() !=
              0) {
            requestStatus = new SMRequestStatus(3,
               rbundle.getString("DiscoveryRequest.ErrorReadingDiscoveryRequestTable"));
            responses[0].getRequestStatusResponse(requestStatus, null, os[0]);
            return;
          }
          Vector requests = null;
          Vector [] discoveryRequests;
          
          discoveryRequests = new Vector[3];
          // The same three-row check as the synchronous version. A mismatched reply is reported
          // through the callback instead of thrown.
          if (value != null && value.length == discoveryRequests.length) {
            for (int i = 0; i < discoveryRequests.length; i++) {
              discoveryRequests[i] = new Vector();
              UcListUtil.decomposeList(value[i][0].toString(), discoveryRequests[i]);
            }
          }
          else {
            requestStatus = new SMRequestStatus(3,
               rbundle.getString("DiscoveryRequest.ErrorReadingDiscoveryRequestTable"));
            responses[0].getRequestStatusResponse(requestStatus, null, os[0]);
            return;
          }
          requests = new Vector();
          for(int j = 0; j < discoveryRequests[0].size(); j++) {
            int code = 0;
            try {
              code = Integer.decode(discoveryRequests [1].elementAt(j).toString()).intValue();
            } catch (Exception exIn) {
            }
            requests.addElement(new SMDiscoveryRequestStatus(discoveryRequests[0].elementAt(j).toString(),
              code,
              (j < discoveryRequests [2].size()) ? discoveryRequests [2].elementAt(j).toString() : ""));
          }
          // An empty result is delivered as null data with a success status.
          if (requests.size() == 0)
            requests = null;
          requestStatus = new SMRequestStatus(0,
             rbundle.getString("Success"));
          // return the result to the callback
          responses[0].getRequestStatusResponse(requestStatus, requests, os[0]);
          return;
        }
      }, os[0]); 
  }

  /**
   * enableScheduling of the specified discovery request table entry.
   * @param requestId is the ID of the discovery request to be updated
   * @returns true if the task was set to be scheduled successfully
   * @exception SMAPIException if the request ID is null or empty
   */
  public boolean enableScheduling(String requestId) throws SMAPIException {
    if (requestId == null || requestId.length()==0)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.InvalidRequestIdIsPassed"));
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
  
    url[0] = host + "mod/discovery/requestTable/requestEntry/scheduleRequest#" + requestId;
    StObject [] [] setval = new StObject [1][1];
    StObject [] [] value;
    // Scheduling is set by writing the numeric code as text into the scheduleRequest column of
    // that row.
    setval[0][0] = new StString(new StringBuffer().append("").append(1).toString());  // request table enabled scheduling code is 1
    try {
       value = handle.setURLValue(url, setval);
    } catch (Exception exIn) {
      ex = (exIn instanceof SMAPIException) ? (SMAPIException) exIn : new SMAPIException(exIn.toString());
      return false;
    }
    // The same reply words as the other setters apply. "noaccess" sets ex, "updatefail" returns
    // false, and anything else is success.
    if (value[0][0].toString().compareTo("noaccess") == 0) {
      ex = new SMAPIException(1, "Insufficient security privilege");
      return false;
    }
    if (value[0][0].toString().compareTo("updatefail") == 0)
      return false;
    else
      return true;
  }

  /**
   * disableScheduling of the specified discovery request table entry.
   * @param requestId is the ID of the discovery request to be updated
   * @returns true if the task scheduling was set to disabled successfully
   * @exception SMAPIException if the request ID is null or empty
   */
  public boolean disableScheduling(String requestId) throws SMAPIException {
    if (requestId == null || requestId.length()==0)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.InvalidRequestIdIsPassed"));
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
  
    url[0] = host + "mod/discovery/requestTable/requestEntry/scheduleRequest#" + requestId;
    StObject [] [] setval = new StObject [1][1];
    StObject [] [] value = null;
    setval[0][0] = new StString(new StringBuffer().append("").append(0).toString());  // request table disabled scheduling code is 0
    try {
      value = handle.setURLValue(url, setval);
    } catch (SMAPIException exIn) {
      ex = exIn;
      return false;
    }
    if (value[0][0].toString().compareTo("noaccess") == 0) {
      ex = new SMAPIException(1, "Insufficient security privilege");
      return false;
    }
    if (value[0][0].toString().compareTo("updatefail") == 0)
      return false;
    else
      return true;
  }

  /**
   * startRequest causes the specified discovery request table entry to start now.
   * @param requestId is the ID of the discovery request to be updated
   * @returns true if the discovery started successfully
   * @exception SMAPIException if the request ID is null or empty
   */
  public boolean startRequest(String requestId) throws SMAPIException {
    if (requestId == null || requestId.length()==0)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.InvalidRequestIdIsPassed"));
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
  
    url[0] = host + "mod/discovery/requestTable/requestEntry/controlRequest#" + requestId;
    StObject [] [] setval = new StObject [1][1];
    StObject [] [] value = null;
    setval[0][0] = new StString(new StringBuffer().append("").append(1).toString());  // request table start code is 1
    try {
      value = handle.setURLValue(url, setval);
    } catch (SMAPIException exIn) {
      ex = exIn;
      return false;
    }
    if (value[0][0].toString().compareTo("noaccess") == 0) {
      ex = new SMAPIException(1, "Insufficient security privilege");
      return false;
    }
    if (value[0][0].toString().compareTo("updatefail") == 0)
      return false;
    else
      return true;
  }

  /**
   * stopRequest causes the specified discovery request table entry to stop now.
   * @param requestId is the ID of the discovery request to be updated
   * @returns true if the discovery stopped successfully
   * @exception SMAPIException if the request ID is null or empty
   */
  public boolean stopRequest(String requestId) throws SMAPIException {
    if (requestId == null || requestId.length()==0)
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.InvalidRequestIdIsPassed"));
    String host = handle.getTopologyBaseURL();
    String [] url = new String[1];
  
    url[0] = host + "mod/discovery/requestTable/requestEntry/controlRequest#" + requestId;
    StObject [] [] setval = new StObject [1][1];
    StObject [] [] value = null;
    setval[0][0] = new StString(new StringBuffer().append("").append(0).toString());  // request table stop code is 0
    try {
      value = handle.setURLValue(url, setval);
    } catch (SMAPIException exIn) {
      ex = exIn;
      return false;
    }
    if (value[0][0].toString().compareTo("noaccess") == 0) {
      ex = new SMAPIException(1, "Insufficient security privilege");
      return false;
    }
    if (value[0][0].toString().compareTo("updatefail") == 0)
      return false;
    else
      return true;
  }

  /**
   * Builds the single text value for an add or an update and sends it to the given URL. It returns
   * false when the server replies "addfail" or "updatefail". It throws when the reply is
   * "noaccess", and createRequest and updateRequest turn that into false with ex set.
   */
  private boolean dispatchRequest(String [] url, SMDiscoveryData discoveryIn, boolean update)
    throws SMAPIException {
    StObject [] [] setval = new StObject [1][1];
    String empty = "";

    String discoveryRequestId = discoveryIn.getdiscoveryRequestId();
    // Null strings become empty so the value string never carries the text "null" for an unset
    // field.
    if (discoveryRequestId == null)
      discoveryRequestId = empty;    
    String hostName = discoveryIn.getdiscoveryHost();
    if (hostName == null)
      hostName = empty;
    String requestDescription = discoveryIn.getrequestDescription();
    if (requestDescription == null)
      requestDescription = empty;
    String domainName = discoveryIn.getdomainName();
    if (domainName == null)
      domainName = empty;
    String viewName = discoveryIn.getviewName();
    if (viewName == null)
      viewName = empty;
    String startIpAddress = discoveryIn.getstartIpAddress();
    if (startIpAddress == null)
      startIpAddress = empty;
    String endIpAddress = discoveryIn.getendIpAddress();
    if (endIpAddress == null)
      endIpAddress = empty;
    String netMask = discoveryIn.getnetMask();
    if (netMask == null)
      netMask = empty;
    String discoveryFrequency = discoveryIn.getdiscoveryFrequency();
    if (discoveryFrequency == null)
      discoveryFrequency = empty;
    String topologyDiscoveryAlgo = discoveryIn.gettopologyDiscoveryAlgo();
    if (topologyDiscoveryAlgo == null)
      topologyDiscoveryAlgo = empty;
    String hostDiscoveryAlgo = discoveryIn.gethostDiscoveryAlgo();
    if (hostDiscoveryAlgo == null)
      hostDiscoveryAlgo = empty;
    boolean schedulingState = discoveryIn.getschedulingState();
    boolean requestState = discoveryIn.getrequestState();
    boolean logResults = discoveryIn.getlogResults();
    // The sunHost flag comes from the connection handle, not from discoveryIn, so it is the same
    // for every request sent through this handle.
    boolean showSunhosts = handle.isSunHostOnly();
    String filter = discoveryIn.getfilter();
    if (filter == null)
      filter = empty;
    Hashtable algoParms = discoveryIn.getalgoParameters();
    StringBuffer buf = new StringBuffer();
    // Parameters are joined as key=value pairs separated by ':'. For example, {a=1, b=2} becomes
    // "a=1:b=2" in Hashtable enumeration order. handleRawDiscoveryTblData splits them back on the
    // same two characters, so keys and values must not contain ':' or '='.
    if (algoParms != null) {
      Enumeration keys = algoParms.keys();
      while (keys.hasMoreElements()) {
        String key = keys.nextElement().toString();
        String val = algoParms.get(key).toString();
        buf.append(key + "=" + val);
        if (keys.hasMoreElements()) {
          buf.append(":");
        }
      }
    }

    String requestDisplay = null;
    
    // Only the update form carries requestId. The add form omits it, and the identity of the new
    // entry is left to the server. The two strings otherwise list the same fields in the same
    // order, each written as name = "value"; and separated by spaces. Booleans are written as 1 or
    // 0.
    if (update) {
      requestDisplay = "requestId = \"" + discoveryRequestId + "\"; " +
        "requestDescription = \"" + requestDescription + "\"; " +
        "hostName = \"" + hostName + "\"; " +
        "domainName = \"" + domainName + "\"; " +
        "viewName = \"" + viewName + "\"; " +
        "userName = \"" + handle.getUserId() + "\"; " +
        "startIpAddress = \"" + startIpAddress + "\"; " +
        "endIpAddress = \"" + endIpAddress + "\"; " +
        "maxHops = \"" + discoveryIn.getmaxHops() + "\"; " +
        "netMask = \"" + netMask + "\"; " +
        "maxHosts = \"" + discoveryIn.getmaxHosts() + "\"; " +
        "maxDiscoveryTime = \"" + discoveryIn.getmaxDiscoveryTime() + "\"; " +
        "startTime = \"" + discoveryIn.getdiscoveryStartTime() + "\"; " +
        "frequency = \"" + discoveryFrequency + "\"; " +
        "topologyAlgo = \"" + topologyDiscoveryAlgo + "\"; " +
        "hostAlgo = \"" + hostDiscoveryAlgo + "\"; " +
        "algoParms = \"" + buf.toString() + "\"; " +
        "controlRequest = \"" + ((requestState==true)?1:0) + "\"; " +
        "scheduleRequest = \"" + ((schedulingState==true)?1:0) + "\"; " +
        "logResults = \"" + ((logResults==true)?1:0) + "\"; " +
        "filter = \""+ filter + "\"; " +
        "sunHost = \"" + ((showSunhosts==true)?1:0) + "\"; ";
    }
    else {
      requestDisplay = "requestDescription = \"" + requestDescription + "\"; " +
        "hostName = \"" + hostName + "\"; " +
        "domainName = \"" + domainName + "\"; " +
        "viewName = \"" + viewName + "\"; " +
        "userName = \"" + handle.getUserId() + "\"; " +
        "startIpAddress = \"" + startIpAddress + "\"; " +
        "endIpAddress = \"" + endIpAddress + "\"; " +
        "maxHops = \"" + discoveryIn.getmaxHops() + "\"; " +
        "netMask = \"" + netMask + "\"; " +
        "maxHosts = \"" + discoveryIn.getmaxHosts() + "\"; " +
        "maxDiscoveryTime = \"" + discoveryIn.getmaxDiscoveryTime() + "\"; " +
        "startTime = \"" + discoveryIn.getdiscoveryStartTime() + "\"; " +
        "frequency = \"" + discoveryFrequency + "\"; " +
        "topologyAlgo = \"" + topologyDiscoveryAlgo + "\"; " +
        "hostAlgo = \"" + hostDiscoveryAlgo + "\"; " +
        "algoParms = \"" + buf.toString() + "\"; " +
        "controlRequest = \"" + ((requestState==true)?1:0) + "\"; " +
        "scheduleRequest = \"" + ((schedulingState==true)?1:0) + "\"; " +
        "logResults = \"" + ((logResults==true)?1:0) + "\"; " +
        "filter = \""+ filter + "\"; " +
        "sunHost = \"" + ((showSunhosts==true)?1:0) + "\"; ";

    }
    setval[0][0] = new StString(requestDisplay);

    StObject [] [] value = handle.setURLValue(url, setval);
    // A reply of "noaccess" is raised as an exception, unlike the failure words below, which only
    // return false.
    if (value[0][0].toString().compareTo("noaccess") == 0) {
      throw new SMAPIException(1, "Insufficient security privilege");
    }
    if (update) {
      if (value[0][0].toString().compareTo("updatefail") == 0)
	return false;
    }
    else {
      if (value[0][0].toString().compareTo("addfail") == 0)
	return false;
    }
    return true;
  }

  /**
   * Turns the raw column rows into SMDiscoveryData objects, one per entry. fieldCount must match
   * the number of columns requested, and the column indexes used below follow the URL order in
   * getRequest. Returns null when there are no entries.
   */
  final Vector handleRawDiscoveryTblData(StObject [] [] value, int fieldCount) throws SMAPIException {
    Vector [] discoveryRequests;
    Vector requests = null;

    requests = new Vector();
    if (value == null || value.length != fieldCount) {
      throw new SMAPIException(rbundle.getString("DiscoveryRequest.ErrorReadingDiscoveryRequestTable"));
    }
    // Each column's list value is split into its own vector, so discoveryRequests[c].elementAt(i)
    // is field c of entry i.
    discoveryRequests = new Vector[value.length];
    for (int i = 0; i < value.length; i++) { 
      discoveryRequests[i] = new Vector();
      UcListUtil.decomposeList(value[i][0].toString(), discoveryRequests[i]); 
    }
    // Entries are counted by the requestId column. Any other column may be shorter, and the fields
    // it lacks fall back to 0 or the empty string.
    for(int i = 0; i < discoveryRequests[0].size(); i++) {
      int statusCode = 0;
      int schedulingState = 0;
      int requestState = 0;
      int logResults = 0;
      int maxHops = 0;
      int maxHosts = 0;
      long maxDiscoveryTime = 0;
      long discoveryStartTime = 0;
      // Integer.decode accepts a sign and the "0x", "#" and leading-zero prefixes. So "010"
      // becomes 8 and "0x10" becomes 16. Any value that does not parse leaves the field at 0.
      try {
        // create the Integer from the String
        if (i < discoveryRequests[11].size())
          statusCode = Integer.decode(discoveryRequests[11].elementAt(i).toString()).intValue();
      } catch (Exception exIn) {
      }
      try {
        // create the Integer from the String
        if (i < discoveryRequests[18].size())
          logResults = Integer.decode(discoveryRequests[18].elementAt(i).toString()).intValue();
      } catch (Exception exIn) {
      }
      try {
        // create the Integer from the String
        if (i < discoveryRequests[19].size())
          schedulingState = Integer.decode(discoveryRequests[19].elementAt(i).toString()).intValue();
      } catch (Exception exIn) {
      }
      try {
        // create the Integer from the String
        if (i < discoveryRequests[20].size())
          requestState = Integer.decode(discoveryRequests[20].elementAt(i).toString()).intValue();
      } catch (Exception exIn) {
      }
      try {
        // create the Integer from the String
        if (i < discoveryRequests[5].size())
          maxHops = Integer.decode(discoveryRequests[5].elementAt(i).toString()).intValue();
      } catch (Exception exIn) {
      }
      try {
        // create the Integer from the String
        if (i < discoveryRequests[7].size())
          maxHosts = Integer.decode(discoveryRequests[7].elementAt(i).toString()).intValue();
      } catch (Exception exIn) {
      }
      // The time fields are parsed as int and then widened. A value outside the int range fails to
      // parse and becomes 0.
      try {
        // create the Long from the String
        if (i < discoveryRequests[8].size())
          maxDiscoveryTime = Integer.decode(discoveryRequests[8].elementAt(i).toString()).longValue();
      } catch (Exception exIn) {
      }
      try {
        // create the Long from the String
        if (i < discoveryRequests[9].size())
          discoveryStartTime = Integer.decode(discoveryRequests[9].elementAt(i).toString()).longValue();
      } catch (Exception exIn) {
      }
      String requestId = "";
      if (i < discoveryRequests[0].size())
        requestId = discoveryRequests[0].elementAt(i).toString();
      String requestDescription = "";
      if (i < discoveryRequests[17].size())
        requestDescription = discoveryRequests[17].elementAt(i).toString();
      String hostName = "";
      if (i < discoveryRequests[16].size())
        hostName = discoveryRequests[16].elementAt(i).toString();
      String domainName = "";
      if (i < discoveryRequests[1].size())
        domainName = discoveryRequests[1].elementAt(i).toString();
      String viewName = "";
      if (i < discoveryRequests[2].size())
        viewName = discoveryRequests[2].elementAt(i).toString();
      String startIpAddress = "";
      if (i < discoveryRequests[3].size())
        startIpAddress = discoveryRequests[3].elementAt(i).toString();
      String endIpAddress = "";
      if (i < discoveryRequests[4].size())
        endIpAddress = discoveryRequests[4].elementAt(i).toString();
      String netMask = "";
      if (i < discoveryRequests[6].size())
        netMask = discoveryRequests[6].elementAt(i).toString();
      String frequency = "";
      if (i < discoveryRequests[10].size())
        frequency = discoveryRequests[10].elementAt(i).toString();
      String filter = "";
      if (i < discoveryRequests[12].size())
        filter = discoveryRequests[12].elementAt(i).toString();
      String topologyAlgo = "";
      if (i < discoveryRequests[13].size())
        topologyAlgo = discoveryRequests[13].elementAt(i).toString();
      String hostAlgo = "";
      if (i < discoveryRequests[14].size())
        hostAlgo = discoveryRequests[14].elementAt(i).toString();
      String algoSpecificParmsList = "";
      if (i < discoveryRequests[15].size())
        algoSpecificParmsList = discoveryRequests[15].elementAt(i).toString();
      Properties algoParms = null;
      // An empty parameter list leaves algoParms null, not an empty Properties.
      if (algoSpecificParmsList != null && algoSpecificParmsList.length() != 0) {
        algoParms = new Properties();
        String parms = algoSpecificParmsList;
        StringTokenizer parmSeparator = new StringTokenizer(parms, ":", false);
        while (parmSeparator.hasMoreTokens()) {
          String token = parmSeparator.nextToken();
          // Each ':'-separated token is split at '='. For "a=b=c" only "a" and "b" are kept. A
          // token with no value, such as "a=", has no second token and is dropped by the check
          // below.
          StringTokenizer keyValSeparator = new StringTokenizer(token, "=", false);
          String key = null;
          String val = null;
          if (keyValSeparator.hasMoreTokens()) {
            key = keyValSeparator.nextToken();
          }
          if (keyValSeparator.hasMoreTokens()) {
            val = keyValSeparator.nextToken();
          }
          if (key != null && val != null)
            algoParms.put(key, val);
        }
      }        
      
      // Only a stored value of exactly 1 makes a flag true. 0, any other number, or an unparsable
      // value all give false.
      requests.addElement(new SMDiscoveryData(requestId, hostName, 
        requestDescription, domainName, viewName, startIpAddress, endIpAddress, 
        maxHops, netMask, maxHosts, maxDiscoveryTime, discoveryStartTime, 
        frequency, (schedulingState==1),(requestState==1), 
        (logResults==1), filter, topologyAlgo, hostAlgo,
        algoParms));
    }
    if (requests.size() == 0)
      requests = null;
    return requests;
  }
}
