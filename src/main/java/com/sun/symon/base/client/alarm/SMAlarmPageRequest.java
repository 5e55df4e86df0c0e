/*
 * Builds one-line text requests for paged alarm queries on the event manager (select, fetch a
 * page, sort, set the page size). It sends them over connections kept per request id and parses
 * the pipe-delimited replies into SMRawAlarmData. Each builder joins key(value) fields with '|',
 * starting with rtyp and rid and ending with |eom\n. A caller builds a request and hands it to
 * sendRequest, which gets or opens the connection through registerRequest and writes the text; the
 * reply read from that connection then goes to getRawAlarmData. connectionTable is the shared
 * state, and every method that reads or changes it directly is synchronized on this object.
 */
package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class implements an object that is responsible for communicating
 * to the event manager on behalf of the asynchronous page selector
 * service class.
 */
public class SMAlarmPageRequest extends SMAlarmObjectRequest {
    /**
     * Maps each request id to its SMRequestConnection, so repeated requests with the same id reuse
     * one connection until closeConnection removes it.
     */
    protected Hashtable connectionTable;
    
    //
    // define the  alarm request types
    //
    public static final String SELECT             = "S3";
    public static final String PAGING             = "PN";
    /**
     * No builder here writes this type, but getRawAlarmData treats a reply of this type like
     * SELECT and returns its ecnt count.
     */
    public static final String UPDATE             = "P";
    public static final String SORT               = "SF";
    public static final String PAGESIZE           = "PS";


    static public String  END_OF_STREAM     = "eom\n";

    /**
     * Constructor
     * @param request the request by pass connection object
     * @param securityToken passed on to the parent request
     * @exception SMAPIException if an invalid agument is passed
     */
    public SMAlarmPageRequest(SMRawDataRequest request, String securityToken) throws SMAPIException {
        super(request, securityToken);
        connectionTable  = new Hashtable();
    }

    //        
    //~~~~~~~~~~~~~~~models for select request,paging request, sorting request 
    //            and set pagesize request~~~~~~~~~

    protected StringBuffer createSelectRequest(String requestId, 
                                               String host, 
                                               String clienturl,
                                               String alarmspec,
                                               String eventspec,
                                               String ackspec,
                                               String rulegdename,
                                               String ruleid,
                                               String eventid,
                                               String sortFieldParameter,
                                               Boolean sortOrderParameter 
                                               ) throws SMAPIException {
        // Each builder rejects a null or empty request id before building anything, since rid
        // identifies the request and its connection.
        if(requestId == null || requestId.length() == 0) {
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
        }

        StringBuffer selectStringBuffer = new StringBuffer();      
        //~~~~~~~~~~~~~~integrate the selectString~~~~~~~~
        selectStringBuffer.append("rtyp(" + SELECT + ")|rid(" + requestId + ")");
        //~~~~~check the requestString~~~~~
        if(host != null && host.length() != 0) {
            selectStringBuffer.append("|host(" + host + ")");
        }
        
        // Unlike the other optional fields, which are left out when null or empty, the url field
        // is always sent, falling back to the pattern {*}.
        if((clienturl != null) && (clienturl.length() != 0)) {
           selectStringBuffer.append("|url(" + clienturl +")");
        }
        else {
            selectStringBuffer.append("|url({*})");
        }

        if((alarmspec != null) && (alarmspec.length() != 0)) {
           selectStringBuffer.append("|als(" + alarmspec +")");
        }	
        if((eventspec != null) && (eventspec.length() != 0)) {
           selectStringBuffer.append("|evs(" + eventspec +")");
        }	
        if((ackspec != null) && (ackspec.length() != 0)) {
           selectStringBuffer.append("|ack(" + ackspec +")");
        }
        if((rulegdename != null) && (rulegdename.length() != 0)) {
           selectStringBuffer.append("|rulg(" +rulegdename +")");
        }
	if((ruleid != null) && (ruleid.length() != 0)) {
           selectStringBuffer.append("|ruid(" +ruleid +")");
        }
	if((eventid != null) && (eventid.length() != 0)) {
           selectStringBuffer.append("|evid(" +eventid +")");
        }
        if((sortFieldParameter != null) && (sortFieldParameter.length() != 0)) {
            selectStringBuffer.append("|sfld(" + sortFieldParameter + ")");
        }
        // A null order sends no sord field at all; TRUE sends sord(1) and FALSE sends sord(0).
        if(sortOrderParameter != null) {
            if (sortOrderParameter.booleanValue() == true)
               selectStringBuffer.append("|sord(1)");
            else
               selectStringBuffer.append("|sord(0)");
        }
        // The trailing eom field marks the end of a record; getRawAlarmData uses the same marker
        // to know a reply record is complete.
        selectStringBuffer.append("|eom\n");
        return selectStringBuffer;
    }
    
    //~~~~~~~~~~~~~~generate the pageString~~~~~~~~
    protected StringBuffer createPageRequest(String requestId, int pageNumber) 
                                    throws SMAPIException {
        if(requestId == null || requestId.length() == 0) {
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
        }
        StringBuffer pageStringBuffer = new StringBuffer();
        pageStringBuffer.append("rtyp(" + PAGING + ")|rid(" + requestId + ")");
        // The page number is sent as given, with no range check; page 3 for id "r1" gives
        // "rtyp(PN)|rid(r1)|pgno(3)|eom\n".
        pageStringBuffer.append("|pgno(" + pageNumber + ")");
        pageStringBuffer.append("|eom\n");
        return pageStringBuffer;
    }

    //~~~~~~~~~~~~~~generate the sortString~~~~~~~~
    protected StringBuffer createSortRequest(String requestId, 
                                             String sortField,
                                             boolean sortOrderParameter) 
                                             throws SMAPIException {
        if(requestId == null || requestId.length() == 0) {
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
        }
        StringBuffer sortStringBuffer = new StringBuffer();
        sortStringBuffer.append("rtyp(" + SORT + ")|rid(" + requestId + ")");
        // A null sort field is omitted, but the boolean order is always sent because it cannot be
        // null here.
        if (sortField != null) {
            sortStringBuffer.append("|sfld(" + sortField + ")");            
        }
        if (sortOrderParameter == true)
            sortStringBuffer.append("|sord(1)");
        else
            sortStringBuffer.append("|sord(0)");
        sortStringBuffer.append("|eom\n");
        return sortStringBuffer;
    }


    //~~~~~~~~~~~~~~generate the pageSizeString~~~~~~~~
    protected StringBuffer createPageSizeRequest(String requestId, int pagesize) throws SMAPIException {
	if(requestId == null || requestId.length() == 0) {
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
        }
        StringBuffer pageSizeStringBuffer = new StringBuffer();
        pageSizeStringBuffer.append("rtyp(" + PAGESIZE + ")|rid(" + requestId + ")");
	// The page size is written unchecked, so zero or negative values go to the event manager as
	// they are.
	pageSizeStringBuffer.append("|pgsz(" + pagesize + ")");
        pageSizeStringBuffer.append("|eom\n");
        return pageSizeStringBuffer;
    }

    
    /**
     *     Send the request, keep the connection with event manager and return 
     * the SMRequestConnection to caller.
     */
    protected SMRequestConnection sendRequest(boolean isAsync,
                                              String requestId,
                                              StringBuffer requestBuffer) throws SMAPIException {
        // Sends with no callback and no caller data, so registerRequest leaves any callback or
        // object id already set on a reused connection unchanged.
        return sendRequest(isAsync,requestId,requestBuffer,null,null);
    }

    protected SMRequestConnection sendRequest(boolean isAsync,
                                              String requestId,
                                              StringBuffer requestBuffer,
                                              SMAlarmPageResponse asyncResponse,
                                              Object callerParams) throws SMAPIException { 
        SMRequestConnection requestConnection = null;
        try {
            requestConnection = registerRequest(requestId, asyncResponse, callerParams, isAsync); 
            // The timeout is reset to 0 on every send, including on a connection reused from the
            // table, before the request text is written.
            requestConnection.setTimeOut(0);
            
            requestConnection.write(requestBuffer.toString());
            return requestConnection;
        } catch(Throwable e) {
            // Errors from registration pass through unchanged; any other failure, such as one from
            // write, is wrapped so callers only see SMAPIException.
            if(e instanceof SMAPIException) {
                throw (SMAPIException)e;
            } else {
                throw new SMAPIException(e);
            }
        }
    }

    /**
     * Closes every tracked connection and empties the table; with no connections it returns at
     * once, and any failure is rethrown with only its message.
     */
    public synchronized void closeConnection() throws SMAPIException{
        try {
            String endRequestBuffer = "q\n";
            SMRequestConnection requestConnection = null;
            if(connectionTable.size() == 0) return;
            requestConnection = null;
            Enumeration connections = connectionTable.elements();
            Enumeration keys = connectionTable.keys();
            String requestId = null;
            
            // The element and key enumerations are walked in step, so each connection is paired
            // with the key at the same position.
            while(connections.hasMoreElements()) {
                requestConnection = (SMRequestConnection)connections.nextElement();
                requestId = (String)keys.nextElement();
                if(requestConnection != null) {
                    requestConnection.close();
                }
                connectionTable.remove(requestId);
            }
        } catch(Exception e) {
            throw new SMAPIException(e.getMessage());
        }
    }


    public void closeConnection(String requestId) throws SMAPIException {
        try {
           String endRequestBuffer = "q\n";
           SMRequestConnection requestConnection = null;

           // The entry is removed from the table before anything is written, so it is dropped even
           // if the write or close below fails.
           requestConnection = removeConnection(requestId);
           try {
               requestConnection.write(endRequestBuffer);
           } finally {
               requestConnection.close();
           }
           // After this request's connection is closed, the inherited closeSyncConnection is
           // called as well.
           closeSyncConnection();
        } catch(Exception e) {
            throw new SMAPIException(e.getMessage());
        }
    }

    /**
     *   ~~~~~~~~inner method~~~~~~~~~~~~~~~
     * 
     *   @param requestBuffer Response as buffer
     *   @return SMRawAlarmData
     */    
    protected final SMRawAlarmData getRawAlarmData(StringBuffer requestBuffer) {
        // Turns a reply made of one or more eom-terminated records into SMRawAlarmData. Status and
        // count replies return at the first complete record, while alarm records are collected
        // into a vector that is returned at the end.
        Hashtable parameters = null;
        Vector rawAlarmVector = new Vector();
        String parameterString = null;
        String requestType = null ;
        
	int endIndex;
        int counts = 0 ;

        // parse the requestBuffer into Hashtable
        StringTokenizer parser = new StringTokenizer(requestBuffer.toString(), "|");
        parameters = new Hashtable();

        while(parser.hasMoreElements()) {
            parameterString = parser.nextElement().toString();
            if(parameterString.startsWith("eom")) {
                parameters.put(parameterString, "");
            } else {
                // Values may contain '|', which the tokenizer splits on, so tokens are rejoined
                // until one ends with ')'; "smsg(a" and "b)" become "smsg(a|b)".
                while(!parameterString.endsWith(")")) {
                    if(parser.hasMoreElements()) {
                        parameterString += "|" + parser.nextElement().toString();
                    } else {
                        break;
                    }
                }
                // The key is the text before the first '(' and the value runs from after it up to,
                // but not including, the final character; "stat(0)" gives key "stat" and value
                // "0".
                endIndex = parameterString.indexOf("(");
                // if parameter value is not empty
                if(parameterString.substring(endIndex + 1).length() != 0) {
                    parameters.put(parameterString.substring(0, endIndex), parameterString.substring(endIndex + 1, parameterString.length() - 1));
                } else {
                    // if parameter value is empty
                    parameters.put(parameterString.substring(0, endIndex), "");
                }
            }

            // a record is complete once its end-of-message marker has been read
            if(parameters.containsKey("eom") || parameters.containsKey("eom\n")) {
                // The type comes from the first complete record only; the rtyp fields of later
                // records are not used.
                if(requestType == null)
                    requestType = parameters.get("rtyp").toString();

                Object statObj = parameters.get("stat");
                String statStr = null;
                if (statObj != null)
                    statStr = statObj.toString();
                if(statStr != null){
                    // A negative status returns an error result carrying the localized message
                    // followed by the number.
                    long stat = Long.valueOf(parameters.get("stat").toString()).longValue();
                    if (stat < 0) {
                        String errorMessage = rbundle.getString("AlarmRequest.ErrorInEventManagerResponse") + "  " + Long.valueOf(parameters.get("stat").toString()).longValue() ; 
                        return new SMRawAlarmData(requestType, errorMessage);
                    }else if(stat == 0) {
                        // Status 0 ends page-size and sort replies with a type-only result; for a
                        // page reply it returns the alarm records gathered from earlier records. A
                        // select reply with status 0 falls through to the count check below.
                        if(requestType.compareTo(PAGESIZE) == 0 || requestType.compareTo(SORT) == 0 )
                            return new SMRawAlarmData(requestType);
                        else if(requestType.compareTo(PAGING) == 0)
                            return new SMRawAlarmData(requestType,rawAlarmVector);
                    }
                }
                // For example, "rtyp(S3)|rid(r1)|ecnt(42)|eom\n" returns a count of 42; a select
                // or update record without ecnt yields an error result instead.
                if(requestType.compareTo(SELECT) == 0 || requestType.compareTo(UPDATE) == 0) {
                    if(parameters.get("ecnt") != null) {    
                        counts = Integer.parseInt(parameters.get("ecnt").toString());
        		    return new SMRawAlarmData(requestType, counts);
                    } else {

                        String errorMessage = rbundle.getString("AlarmRequest.ErrorInEventManagerResponse");
                        return new SMRawAlarmData(requestType, errorMessage);
                    }
                }

                String actionType = null;
                int actionCount = 0;

                Object tmpObj = parameters.get("actn");
                if (tmpObj != null)
                    actionType = tmpObj.toString();

                // An absent or empty acts value leaves the action count at 0 rather than parsing
                // it.
                tmpObj = parameters.get("acts");
                if (tmpObj != null) {
                    String actionStatus = tmpObj.toString();
                    if (!actionStatus.equals(""))
                        actionCount = Integer.parseInt(actionStatus);
                }

                // Each alarm gets a 1-based sequence number from the running counter, and every
                // remaining field is read straight from this record's table.
                rawAlarmVector.addElement(new SMAlarmObjectData(Integer.toString(++counts), 
                                                                parameters.get("evid").toString(),
                                                                parameters.get("ruid").toString(),
                                                                Long.valueOf(parameters.get("otim").toString()).longValue(),
                                                                Long.valueOf(parameters.get("atim").toString()).longValue(),
                                                                Long.valueOf(parameters.get("ctim").toString()).longValue(),
                                                                Long.valueOf(parameters.get("ftim").toString()).longValue(),
                                                                Long.valueOf(parameters.get("utim").toString()).longValue(),
                                                                Long.valueOf(parameters.get("dtim").toString()).longValue(),
                                                                parameters.get("smsg").toString(),
                                                                parameters.get("lmsg").toString(),
							        parameters.get("url").toString(), 
                                                                parameters.get("host").toString(),
                                                                parameters.get("evs").toString(),
                                                                parameters.get("als").toString(),
                                                                parameters.get("mtyp").toString(),
                                                                parameters.get("rulg").toString(),
                                                                parameters.get("anam").toString(),
                                                                parameters.get("fnam").toString(),
                                                                parameters.get("dnam").toString(),
                                                                parameters.get("ursn").toString(), 
                                                                toBoolean(parameters.get("hasfix")),  
                                                                toBoolean(parameters.get("hasnote")),
                                                                actionType,
                                                                actionCount));
                // create a new Hashtable for next object
                parameters = new Hashtable();


            }
        }
        // Reached when the reply ends without an early return, for example after a page of alarm
        // records with no stat(0) record; if no record was completed, the type is still null.
        return new SMRawAlarmData(requestType, rawAlarmVector);
    }
        

    /**
     * Regist a request into a table.
     * @param requestId request ID
     * @return regist a request connection to send request
     * @exception SMAPIException unable to regist the request
     */
    private synchronized SMRequestConnection registerRequest(String requestId) throws SMAPIException {
        return registerRequest(requestId, null, null, false);
    }

    /**
     * Register request.
     * @param requestId id for request
     * @param asyncResponseAdapter response adapter
     * @param asyncId async id
     * @param isAsync async request
     * @return the request connection
     */
    private synchronized SMRequestConnection registerRequest(String requestId,
							    SMAlarmPageResponse asyncResponseAdapter,
							    Object asyncId,
							    boolean isAsync) throws SMAPIException {
        SMRequestConnection requestConnection = null;
        try {
            // Connections are created once per request id; later calls reuse and reconfigure the
            // existing one.
            requestConnection = (SMRequestConnection)connectionTable.get(requestId);
            if(requestConnection == null) {
		requestConnection = new SMRequestConnection(requestId, this, asyncId, asyncResponseAdapter, isAsync);
		connectionTable.put(requestId, requestConnection);
            }
            // The object id and callback are changed only when non-null, so values set by an
            // earlier call stay on a reused connection.
            if(asyncId != null) {
                requestConnection.setObjId(asyncId);
            }
            if(asyncResponseAdapter != null) {
                requestConnection.setCallback(asyncResponseAdapter);
            }
            // Unlike the object id and callback, the async flag is overwritten on every call.
            requestConnection.setAsync(isAsync);
            // A connection to probeURL is opened only if one is not already open.
            if(!requestConnection.isConnected()) {
        		requestConnection.connect(probeURL);
        	}
        } catch(Throwable e) {
            // Any failure, including one from creating or connecting the connection, becomes the
            // same connection-failure SMAPIException without the original cause.
            throw new SMAPIException(rbundle.getString("AlarmRequest.FailToConnectWithEventMgr"));
        }

        return requestConnection;
    }
    
    private synchronized SMRequestConnection registRequest(String requestId, Object asyncId, SMAlarmPageResponse asyncResponseCaller) throws SMAPIException {
        return registerRequest(requestId, asyncResponseCaller, asyncId, true);
    }

    /**
     * Get the SMRequestConnection.
     * @param requestId request ID
     * @return the SMRequestConnection 
     */
    private synchronized SMRequestConnection getReqConnection(String requestId) {
        return (SMRequestConnection)connectionTable.get(requestId);
    }

    /**
     * Remove the SMRequestConnection from connectionTable.
     * @param requestId request ID
     * @return the SMRequestConnection 
     */
    private synchronized SMRequestConnection removeConnection(String requestId) {
        // Returns the removed connection, or null when the id was not in the table.
        return(SMRequestConnection)connectionTable.remove(requestId);
    }

}
