package com.sun.symon.base.web.common;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.client.table.SMTableColumnFormat;
import com.sun.symon.base.client.table.SMTableFormat;
import com.sun.symon.base.client.table.SMTablePageRequest;
import com.sun.symon.base.client.table.SMTablePageResponse;
import com.sun.symon.base.client.table.SMTableRequest;
import com.sun.symon.base.client.table.SMTableResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class displays MO or Module data in an HTML table.
 */
public class SMWebGetTableObject implements SMTableResponse, SMTablePageResponse {

    // 5 minute wait time
    static final int TIMEOUT_LENGTH = 300000;  
    /**
     * This value is both the depth above which paging is used and the number of rows per page.
     */
    static final int LARGE_TABLE_SIZE = 100; 

    /**
     * moURL is the URL whose layout is currently cached. A later call with the same URL reuses
     * tableFormats and skips the layout request.
     */
    String moURL = null;
    Vector tableVector = null;
    SMWebSession webSession = null;
    
    SMTableFormat[] tableFormats = null;
    String[][] tableData = null;
    String[] rowIndex = null;
    SMAlarmStatusData[][] tableStatus = null;
    SMTablePageRequest pRequest = null;
    
    /**
     * This is the handshake with the response callbacks. It is set true before each request is
     * issued, and a callback sets it false and notifies while holding this monitor. Checking it
     * inside the synchronized block keeps a response that arrives before wait() from being lost.
     */
    boolean waitFlag = true;
    
    /**
     * Constructs an SMWebGetTableObject.
     */
    public SMWebGetTableObject() {
	tableFormats = null;
	tableData = null;
	tableStatus = null;
	tableVector = null;
    }
    
    /**
     * Clears the contents of this SMWebGetTableObject.
     */
    public void clear() {
        // clear all data structures
	if (tableVector != null) {
	    for (int i = 0; i < tableVector.size(); ++i) {
		((SMWebTableObject)tableVector.elementAt(i)).clear();
	    }
            
	    tableVector.removeAllElements();
            tableVector = null;
        }
        webSession = null;
    }
    
    /**
     * Processes the request for MO or Module table data. This is the actual work done
     * by this class, rather than normal flow in a servlet class' doGet() or doPost() method.
     * @param request  - the GET request from the client
     * @param response - the response (HTML code) to the client
     * @param isSummary true if creating a summary version of the table data; otherwise returns
     * indepth information
     */
    public void doWork(HttpServletRequest request, HttpServletResponse response, boolean isSummary) 
      throws IOException, ServletException {

	boolean isLargeTable = false;
        int tableSize = 0;

        // An existing HTTP session holding an "SMWebSession" attribute is required.
        webSession = (SMWebSession)(request.getSession(false)).getValue("SMWebSession");
        
        SMTableRequest tableRequest = webSession.getTableRequest();
        
        String sunmcURL = request.getParameter("sunmcURL");
        String page = request.getParameter("page");
        
        PrintWriter out = SMWebServlet.initOutput(response);
        
        if (isSummary == false && sunmcURL != null) {
            // The detail view inserts the entity path before the last '#': "x/y#z" becomes
            // "x/y/entityInfoTable/entityInfoEntry/entity#z". A URL without '#' makes substring
            // throw.
            String prefixURL = sunmcURL.substring(0,sunmcURL.lastIndexOf('#'));
            sunmcURL = prefixURL + "/entityInfoTable/entityInfoEntry/entity" + sunmcURL.substring(sunmcURL.lastIndexOf('#'));
	}

	boolean layoutFlag = false;
	
        // A null sunmcURL keeps the previous moURL and the cached layout.
        if ((sunmcURL != null) && (!sunmcURL.equals(moURL) || tableFormats == null)) {
	    tableFormats = null;
	    moURL = sunmcURL;
	    // get the table formats
	    layoutFlag = true;
	}
	
	try {
            // get table layout if required
            if (layoutFlag == true) {
		tableFormats = null;
		// The flag is set before the request is sent, so a callback that runs before the wait
		// still clears it.
		waitFlag = true;
		tableRequest.getTableLayoutRequest(moURL, this, null);
		
		synchronized(this) {
		    if (waitFlag) {
			this.wait(TIMEOUT_LENGTH);
		    }
		}
		// After a timeout, a null or empty layout, or a non-zero return code, tableFormats stays
		// null and nothing is written.
		if (tableFormats == null)
		    return;
	    
		tableVector = new Vector(tableFormats.length);
	    }
	    else if (tableFormats == null)
		return;
	    else if (tableVector == null)
		tableVector = new Vector(tableFormats.length);
	    else
		tableVector.removeAllElements();
            
            // The session keeps this query string so later pages can return to the same table and
            // page.
            if (page != null) 
                webSession.setTableURL("sunmcURL=" + URLEncoder.encode(moURL) + "&page=" + URLEncoder.encode(page));
            else
                webSession.setTableURL("sunmcURL=" + URLEncoder.encode(moURL));
                
            
	    SMTableColumnFormat[] tableColumns = null;
            String[] columnDataURLs = null;
            String[] columnStatusURLs = null;
            String[] indexURLs = null;
            String tdURLs[] = null;
	    
	    // for as many table formats required, get table data and attribute data 
            
	    for (int i = 0; i < tableFormats.length; ++i) {
		SMTableFormat tableFormat = tableFormats[i];

		// clear old tableData and tableStatus
		tableData = null;
		// These are reset for each format, so a timed-out or failed response leaves null here
		// rather than the previous format's data.
		tableStatus = null;
		rowIndex = null;
                
		tableColumns = tableFormat.getColumns();
		indexURLs = tableFormat.getIndexURLs();
                
                columnStatusURLs = new String[tableColumns.length];
		// The column data URLs come first, then the index URLs; 3 columns and 1 index give 4
		// entries.
		columnDataURLs = new String[tableColumns.length + indexURLs.length];
		    
                // the first n (==tableColumns.length) entries are the column data URLs
                for (int j = 0; j < tableColumns.length; ++j) 
                    columnDataURLs[j] = tableColumns[j].getDataURL();
                // the next m (==indexURLs.length) are the index URLs
                for (int k = 0; k < indexURLs.length; ++k)
                    columnDataURLs[tableColumns.length + k] = indexURLs[k];
                    
                // remove blank or null data URLs (if for some reason they are not already discarded)
                tdURLs = removeBlankURLs(columnDataURLs);

                // if this is a summary table, get the alarm column uri
		if (isSummary) {
                    // one status URL per column
                    for (int j = 0; j < tableColumns.length; ++j) 
                        columnStatusURLs[j] = tableColumns[j].getStatusURL();
                        
                    // remove blank & null status URLs
                    String[] ctdURLs = removeBlankURLs(columnStatusURLs);
		         
		    // required for buffering large tables
		    tableSize = (tdURLs != null) ? tableRequest.getTableDepth(tdURLs[0]) : 0;
                    
                    // Paging is used only when the depth exceeds LARGE_TABLE_SIZE and the server
                    // supports large tables. isLargeTable is reset for each format, so each
                    // format decides paging on its own.
                    isLargeTable = false;
                    if (tableSize > LARGE_TABLE_SIZE) {
			if (tableRequest.isLargeTableSupported(tdURLs[0])) {
			    pRequest = tableRequest.getTablePageRequest(tdURLs, ctdURLs, LARGE_TABLE_SIZE);
			    isLargeTable = true;
                        }
		    }

		    if (tdURLs != null) {
			// get the data
			Object inputRequest = null;
			waitFlag = true;
			
			if (isLargeTable == true){
			    
			    // The page number becomes a row offset, and howMany is capped at one page.
			    // Example: tableSize 250 and page 2 give startId 200 and howMany 50.
			    int startId = 0;
			    if (page != null) 
				startId = Integer.parseInt(page) * LARGE_TABLE_SIZE;

			    int howMany = tableSize-startId;
                            if (howMany > LARGE_TABLE_SIZE)
			        howMany = LARGE_TABLE_SIZE;
			    
			    inputRequest = pRequest.getTablePageFieldRequest(startId, howMany, "0", this, null);
			}
			else
			    inputRequest = tableRequest.getTableFieldRequest(tdURLs, !tableFormat.getIsScalar(), "0", this, null);
			
			
			// Whether the data arrived or the wait timed out, the request is removed from the raw
			// request afterwards.
			synchronized(this) {
			    if (waitFlag) 
				this.wait(TIMEOUT_LENGTH);
			}
			// have the data or timeout
			webSession.getRawRequest().removeURLRequest(inputRequest);
			
		    }
                    
		    // do the same thing for the status URLs
		    if (ctdURLs != null && !(isLargeTable == true && rowIndex == null)) {
			// get the alarm status
			waitFlag = true;
			Object rawRequest = null;
			
			// The paged alarm status request uses the rowIndex set by the page field response, so
			// it must follow the data request.
			if (isLargeTable == true)
			    rawRequest = pRequest.getTablePageAlarmStatusRequest(rowIndex, "0", this, null);
			else
			    rawRequest = tableRequest.getTableAlarmStatusRequest(ctdURLs, !tableFormat.getIsScalar(), "0", this, null); 
			
			synchronized(this) {
			    if (waitFlag) {
				this.wait(TIMEOUT_LENGTH);
			    }
			}
			
			// have the status or timeout
			webSession.getRawRequest().removeURLRequest(rawRequest);
		    }
                } else {
		    // The non-summary view fetches only field data, with no alarm status.
		    if (tdURLs != null) {
			// get the data
			waitFlag = true;
			Object inputRequest = tableRequest.getTableFieldRequest(tdURLs, !tableFormat.getIsScalar(), "0", this, null);
		    
			synchronized(this) {
			    if (waitFlag) {
				this.wait(TIMEOUT_LENGTH);
			    }
			}
			webSession.getRawRequest().removeURLRequest(inputRequest);
                    }
                }
                
		// add the table data to the Vector
		tableVector.addElement(new SMWebTableObject(tableFormat, tableData, tableStatus, moURL, page, tableSize));
	    }
	    // The tables for all formats are rendered together in one response.
	    out.println(SMWebTableToHtml.objToHtml(tableVector, isSummary, webSession.getLocale()));
	    
        } catch (Exception e) {
	    SMWebUtil.log("Error in getting table data", e);
            throw new ServletException(e.getMessage());
	}
	   
    }
    
    // SMTableResponse methods
    /**
     * Processes the table field data response from the server.
     * @param status the return status from the request
     * @param newTableData the actual table data
     * @param request any user-supplied data sent with the table field update request
     */
    public void getTableFieldResponse(SMRequestStatus status, String[][] newTableData, Object request) {
        
        // Null or empty results still wake the waiting thread, so doWork does not sit out the full
        // timeout. The data field then keeps its reset value.
        if (status == null || newTableData == null || newTableData.length == 0) {
	    if (status == null)
		SMWebUtil.log("Null status received while retrieving field data for table with url " + moURL);
	    if (newTableData == null || newTableData.length == 0)
		SMWebUtil.log("Null data received while retrieving field data for table with url " + moURL);

	    // wake up caller thread
	    synchronized(this) {
		waitFlag = false;
		this.notify();
	    }
	    return;
        }
        
        // A non-zero return code is only logged and leaves tableData unchanged.
        if (status.getReturnCode() != 0) 
	    SMWebUtil.log("Error in getting table field response: " + status.getMessageText());
        else 
	    tableData = newTableData;
        
        // wake up caller thread
        synchronized(this) {
            waitFlag = false;
            this.notify();
        }
    }
    
    /**
     * Processes the table field data response from the server when using paging through 
     * large tables.
     * @param status the return status from the request
     * @param newTableData the actual table data
     * @param newStatusData string data representing any alarm tags assigned to the table column data
     * @param newRowIndex string data representing the row indexes for large tables
     * @param reqObj any user-supplied data sent with the table field update request
     */
    public void getTablePageFieldResponse(SMRequestStatus status, String[][] newTableData,
	String[][] newStatusData, String[] newRowIndex, Object reqObj) {
        
        if (status == null || newTableData == null || newTableData.length == 0) {
	    if (status == null)
		SMWebUtil.log("Null status received while retrieving page field data for table ");
	    if (newTableData == null || newTableData.length == 0)
		SMWebUtil.log("Null data received while retrieving page field data for table ");

	    // wake up caller thread
	    synchronized(this) {
		waitFlag = false;
		this.notify();
	    }
	    return;
        }
        
        if (status.getReturnCode() != 0) {
	    SMWebUtil.log("Error in getting table field response: " + status.getMessageText());
	}
        else {
	    tableData = newTableData;
	    // The row indexes are kept for the paged alarm status request that follows.
	    rowIndex = newRowIndex;
	}
        
        // wake up caller thread
        synchronized(this) {
            waitFlag = false;
            this.notify();
        }
    }

    /**
     * Processes the table layout data response from the server.
     * @param status the return status from the request
     * @param newTableFormats an array of table formats representing the data layout
     * @param reqObj any user-supplied data sent with the table layout request
     */
    public void getTableLayoutResponse(SMRequestStatus status, SMTableFormat[] newTableFormats, Object reqObj) {
        
        if (status == null || newTableFormats == null || newTableFormats.length == 0) {
	    if (status == null)
		SMWebUtil.log("Null status received while retrieving layout data for table with url " + moURL);
	    if (newTableFormats == null || newTableFormats.length == 0)
		SMWebUtil.log("Null data received while retrieving layout data for table with url " + moURL + " -> " + 
		  (newTableFormats == null ? "null" : "" + newTableFormats.length));
	    // wake up caller thread
	    synchronized(this) {
		waitFlag = false;
		this.notify();
	    }
	    return;
        }
        
        if (status.getReturnCode() != 0) {
	    SMWebUtil.log("Error in getting table layout response:" + status.getMessageText());
	}
        else
	    tableFormats = newTableFormats;
        
        // wake up caller thread
        synchronized(this) {
            waitFlag = false;
            this.notify();
        }
    }

    /**
     * Processes the table value depth response from the server. Not used.
     * @param status the return status from the request
     * @param depth the number of entries in the table
     * @param reqObj any user-supplied data sent with the table depth request
     */
    public void getTableDepthResponse(SMRequestStatus status, int depth, Object reqObj) {
    }

    /**
     * Processes the table alarm status response from the server.
     * @param status the return status from the request
     * @param newTableStatus an array constructed of SMAlarmStatusData objects representing the alarm status
     * data in the table column(s)
     * @param reqObj any user-supplied data sent with the table alarm status request
     */
    public void getTableAlarmStatusResponse(SMRequestStatus status, SMAlarmStatusData[][] newTableStatus, 
      Object reqObj) {

        if (status == null || newTableStatus == null || newTableStatus.length == 0) {
	    if (status == null)
		SMWebUtil.log("Null status received while retrieving alarm status data for table with url " + moURL);
	    if (newTableStatus == null || newTableStatus.length == 0)
		SMWebUtil.log("Null data received while retrieving alarm status data for table with url " + moURL);
	    // wake up caller thread
	    synchronized(this) {
		waitFlag = false;
		this.notify();
	    }
	    return;
        }
        
        if (status.getReturnCode() != 0) {
	    SMWebUtil.log("Error in getting table alarm status response:" + status.getMessageText());
	}
        else
	    tableStatus = newTableStatus;
        
        // wake up caller thread
        synchronized(this) {
            waitFlag = false;
            this.notify();
        }
    }

    /**
     * Processes the table page alarm status response from the server.
     * @param status the return status from the request
     * @param newPageStatus an array constructed of SMAlarmStatusData objects representing the alarm status
     * data in the table column(s)
     * @param reqObj any user-supplied data sent with the table page alarm status request
     */
    public void getTablePageAlarmStatusResponse(SMRequestStatus status, SMAlarmStatusData[][] newPageStatus, 
      Object reqObj) {

        if (status == null || newPageStatus == null || newPageStatus.length == 0) {
	    if (status == null)
		SMWebUtil.log("Null status received while retrieving page alarm status data for table ");
	    if (newPageStatus == null || newPageStatus.length == 0)
		SMWebUtil.log("Null data received while retrieving page alarm status data for table ");
		
	    // wake up caller thread
	    synchronized(this) {
		waitFlag = false;
		this.notify();
	    }
	    return;
        }
        
        if (status.getReturnCode() != 0) {
	    SMWebUtil.log("Error in getting page alarm status response:" + status.getMessageText());
	}
        else
	    tableStatus = newPageStatus;
        
        // wake up caller thread
        synchronized(this) {
            waitFlag = false;
            this.notify();
        }
    }
    
    // Remove blank URL strings from this array and return an array(smaller) of non-blank URL strings.
    // Return null if there is no non-blank URL string in the original array.
    private String[] removeBlankURLs(String[] oldURLs) {
        // Two passes: the first counts non-blank entries and the second copies them in order. For
        // example, {"a", "", null, "b"} gives {"a", "b"}, and an array with no non-blank entry
        // gives null.
        if (oldURLs == null)
            return null;
        
        int size = 0;
        for (int i=0; i < oldURLs.length; ++i) {
            if (oldURLs[i] == null || oldURLs[i].length() <= 0)  
	        ; 
            else 
	        ++size;
        }
        
        if (size == 0)
            return null;
        
        String[] newURLs = new String[size];
        
        int index = 0;
        for (int i=0; i < oldURLs.length; ++i) {
            if (oldURLs[i] != null && oldURLs[i].length() > 0) 
	        newURLs[index++] = oldURLs[i];
        }
        
        return newURLs;
    }
}
