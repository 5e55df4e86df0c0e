package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;

/**
 * Every request method builds an id with the matching create* call and sends it with sendRequest,
 * always passing true. Results arrive through the SMAlarmPageResponse with userData, not as return
 * values.
 */
public class SMAlarmPageAsyncRequest extends SMAlarmPageRequest {

    public SMAlarmPageAsyncRequest(SMRawDataRequest rawRequest, String pageSize)
        throws SMAPIException {

        super(rawRequest, pageSize);
    }


    public void selectHostAlarms(String hosts,
                                 String sortKey,
                                 String sortMethod,
                                 String objectIds,
                                 String severities,
                                 String machineTypes,
                                 String ruleGroups,
                                 String ackOperators,
                                 String fixOperators,
                                 SMAlarmPageResponse response,
                                 Object userData)
        throws SMAPIException {

        // This shorter form passes null for delete operators and the local-alarms flag, leaving
        // them unset rather than false.
        StringBuffer requestId = createSelectRequest(hosts, sortKey, sortMethod,
                                               objectIds, severities,
                                               machineTypes,
                                               ruleGroups, ackOperators,
                                               fixOperators, null, null);

        sendRequest(true, hosts, requestId, response, userData);
    }


    public void selectHostAlarms(String hosts,
                                 String sortKey,
                                 String sortMethod,
                                 String objectIds,
                                 String severities,
                                 String machineTypes,
                                 String ruleGroups,
                                 String ackOperators,
                                 String fixOperators,
                                 String deleteOperators,
                                 boolean getLocalAlarms,
                                 SMAlarmPageResponse response,
                                 Object userData)
        throws SMAPIException {

        // getLocalAlarms is boxed because createSelectRequest takes an object that the shorter
        // form sets to null.
        StringBuffer requestId = createSelectRequest(hosts, sortKey, sortMethod,
                                               objectIds, severities,
                                               machineTypes,
                                               ruleGroups, ackOperators,
                                               fixOperators,
                                               deleteOperators,
                                               new Boolean(getLocalAlarms));

        sendRequest(true, hosts, requestId, response, userData);
    }


   public void pageHostAlarms(String hosts, int pageSize,
                              SMAlarmPageResponse response,
                              Object userData)
        throws SMAPIException {

        // pageSize is an int here, but a String in the constructor.
        StringBuffer requestId = createPageRequest(hosts, pageSize);
        sendRequest(true, hosts, requestId, response, userData);
   }


    // closes only while connections remain open
    public synchronized void closeConnection() throws SMAPIException {

        // With no open connections, returns without calling the superclass, so a repeated close
        // does nothing. The check and the close run under this object's lock.
        if ( connectionTable.size() == 0)
            return;

        super.closeConnection();
    }


    /**
     * This method sorts the alarms based on the sort key and sort method.
     * @param sortKey A valid key used to sort the alarms
     * @param sortMethod A flag selecting the method used to sort the alarms
     * @param response A <code>SMAlarmPageResponse</code> object that is
     * notified of the response.
     * @param userData The parameter that is passed to the response.
     */
    public void sortHostAlarms(String hosts,
                               String sortKey,
                               boolean sortMethod,
                               SMAlarmPageResponse response,
                               Object userData)
        throws SMAPIException {
    
        // sortMethod is a boolean here, though selectHostAlarms takes it as a String.
        StringBuffer requestId = createSortRequest(hosts, sortKey, sortMethod);
    
        sendRequest(true, hosts, requestId, response, userData);
    }


    /**
     * This method sets the page size for the alarm viewer.
     * @param pageSize The default number of alarms displayed on a page
     * @param response A <code>SMAlarmPageResponse</code> object that is
     * notified of the response.
     * @param userData The parameter that is passed to the response.
     */
    public void setAlarmPageSize(String hosts,
                                 int pageSize,
                                 SMAlarmPageResponse response,
                                 Object userData)
        throws SMAPIException {
    
        // Sets the page size through a request of its own. The result arrives only through the
        // response.
        StringBuffer requestId = createPageSizeRequest(hosts, pageSize);
        
        sendRequest(true, hosts, requestId, response, userData);
    }   
}
