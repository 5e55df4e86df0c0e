package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;

import java.util.Vector;

/**
 * This class provides the synchronous service to probe
 * the event manager for hosts and the objects
 * that they are responsible for.
 */
public class SMAlarmPageSyncRequest extends SMAlarmPageRequest {

    /**
     * Constructor
     * @param request the request by pass connection object
     * @param securityToken passed on to the parent request
     */
    public SMAlarmPageSyncRequest(SMRawDataRequest request, String securityToken) throws SMAPIException {
        super(request, securityToken);
    }

    //
    // define the service for alarm request
    //
    /**
     * Select  host alarms.
     * @param requestId id for request
     * @param host name of host
     * @param clienturl pattern of url
     * @param alarmspec alarm specification
     * @param eventspec event specification
     * @param ackspec ack specification
     * @param rulegdename rule group name
     * @param ruleid rule ID
     * @param eventid event ID
     * @return the count reported by the event manager
     * @exception SMAPIException error from the event manager
     */
    public int selectHostAlarms(String requestId,
			       	String  host,
		                String  clienturl,
		                String  alarmspec,
				String  eventspec,
				String  ackspec,
                                String rulegdename,
                                String ruleid,
                                String eventid) throws SMAPIException {
       // Both sort arguments are null, so neither sfld nor sord is sent.
       return selectHostAlarms(requestId, 
                               host, 
		               clienturl, 
                               alarmspec,
			       eventspec,
			       ackspec, 
                               rulegdename, 
                               ruleid,
                               eventid,
    			       null,
    			       null);                 
    }

    public int selectHostAlarms(String requestId,
			       	String  host,
		                String  clienturl,
		                String  alarmspec,
				String  eventspec,
				String  ackspec,
                                String rulegdename,
                                String ruleid,
                                String eventid,
                                String   sortField,
                                boolean  sortOrder)
                                throws SMAPIException {
       // Boxing the order means sord is always sent, as 1 or 0.
       return selectHostAlarms(requestId, 
                               host, 
		               clienturl, 
                               alarmspec,
			       eventspec,
			       ackspec, 
                               rulegdename, 
                               ruleid,
                               eventid,
    			       sortField,
    			       new Boolean(sortOrder));                 
    }
    /**
     * Select  host alarms.
     * @param requestId id for request
     * @param host name of host
     * @param clienturl pattern of url
     * @param alarmspec alarm specification
     * @param eventspec event specification
     * @param ackspec ack specification
     * @param rulegdename rule group name
     * @param ruleid rule ID
     * @param eventid event ID
     * @param sortField field to sort on
     * @param sortOrder order of sort
     * @return the count reported by the event manager
     * @exception SMAPIException error from the event manager
     */
    private int selectHostAlarms(String requestId,
			         String  host,
		                 String  clienturl,
		                 String  alarmspec,
				 String  eventspec,
				 String  ackspec,
                                 String  rulegdename,
                                 String  ruleid,
                                 String  eventid,
                                 String   sortField,
                                 Boolean  sortOrder)
                                 throws SMAPIException {
        // One blocking round trip: build the select, send it on the connection registered for
        // requestId, read the reply and parse it. The connection stays registered for later page
        // and sort calls with the same id.
        SMRawAlarmData rawAlarmData = getRawAlarmData(sendRequest(false, requestId, createSelectRequest(requestId, 
                               host, 
		               clienturl, 
                               alarmspec,
			       eventspec,
			       ackspec, 
                               rulegdename, 
                               ruleid,
                               eventid,
                               sortField,
			       sortOrder)).readInResponse());
        // The reply type is checked before any error text, so a reply of another type always fails
        // as "wrong type".
        if (rawAlarmData.getType().equals(SELECT) == false) {
            throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInEventManagerResponse")+ " wrong type" );
        }
        String error = rawAlarmData.getErrorMessage();
        if (error != null)
            throw new SMAPIException(error);
        // This is the ecnt value from the reply.
        return rawAlarmData.getCounts();

    }

    /**
     * Get a page.
     * @param requestId id for request
     * @param pageNumber the number of page
     * @return the information of a page
     * @exception SMAPIException error from the event manager
     */
    public Vector pageHostAlarms(String requestId,int pageNumber) throws SMAPIException {
      // The rows of the requested page, numbered from "1" within this reply. A zero stat with no
      // rows gives an empty Vector.
      SMRawAlarmData rawAlarmData = getRawAlarmData(sendRequest(false, requestId, createPageRequest(requestId, pageNumber)).readInResponse());
      if (rawAlarmData.getType().equals(PAGING) == false) {
          throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInEventManagerResponse")+ " wrong type" );
	}

	String error = rawAlarmData.getErrorMessage();
	if (error != null)
		throw new SMAPIException(error);
	return rawAlarmData.getData();
    }

    /**
     * Sort on services
     * @param requestId id for request
     * @param sortField field to sort on
     * @param sortOrder order of sort
     * @exception SMAPIException error from the event manager
     */
    public void sortHostAlarms(String requestId,String sortField,boolean sortOrder)
          throws SMAPIException {
      // A null sortField leaves out sfld, while sord is always sent.
      SMRawAlarmData rawAlarmData = getRawAlarmData(sendRequest(false,
                                    requestId,
				    createSortRequest(requestId, 
                                    sortField,
				    sortOrder)).readInResponse());

      if (rawAlarmData.getType().equals(SORT)== false ) {
          throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInEventManagerResponse") + " wrong type" );
      }

      String error = rawAlarmData.getErrorMessage();
      if (error != null)
         throw new SMAPIException(error);
    }

    /**
     * Set the number of records once a time to display
     * @param requestId id for request
     * @param pageSize the number of records once a time to display
     * @exception SMAPIException error from the event manager
     */
    public void setAlarmPageSize(String requestId, int pageSize)
           throws SMAPIException {
           // pageSize goes to the event manager unchecked. Only a negative stat or a wrong reply
           // type raises an error.
           SMRawAlarmData rawAlarmData = getRawAlarmData(sendRequest(false,
                                         requestId,
                                         createPageSizeRequest(requestId, pageSize)).readInResponse());
           if (rawAlarmData.getType().equals(PAGESIZE)== false) {
              throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInEventManagerResponse") + " wrong type" );
           }

           String error = rawAlarmData.getErrorMessage();
           if (error != null)
              throw new SMAPIException(error);
    }
}
