package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSReportHostAddrMapper;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * This class is used to control the workflow for the retrieval of report data.
 */

public class MrReportDataController implements MrReportStoredProcedures
{

    private MSLogPrintWriter errorLogWriter;
    private MSLogPrintWriter debugLogWriter;
    private MrReportServiceImpl service;
    private MrReportTemplateController templController;
    private int topoport = 0;
    /**
     * pageSize counts rows. maxPages * pageSize (2500) bounds an unpaged read in readResultSet,
     * and maxAllowedRecords caps record positions and input rows.
     */
    private int pageSize = 50;
    private int maxPages = 50;
    private int maxAllowedRecords = 10000;
    private static String PERFTOOLMODULE = "perftool";

    /**
     * Retrieves a page of historical performance data from the cached data in
     * the server.
     *
     * @param request must contain the template associated with the historical
     * performace data.
     * @param cachedData is the data object containing the cached object.
     * @param pageNumber is the page number to retrieve.
     * @param objectID is the database id of the host the data is for.
     *
     * @return a report data object which contains the historical performance
     *         data and other relevant information the client needs to manipulate
     *         the data and send it back to the server.
     *
     * @exception com.sun.symon.base.client.service.SMDatabaseException is thrown when any and
     * all errors occuring in the service are encountered.
     */
    protected SMReportData getHistoricalPerfPageData(
        SMReportRequest request, 
        MrReportCachedData cachedData,
        int pageNumber,
        String objectID, int orien)
        throws SMDatabaseException
    {
	debugLogWriter.println("MrReportDataController: Inside getHistoricalPerfPageData");

        // Make sure the property group is not null
	if(request.getTemplate().getPropertyGroup() == null){
	    debugLogWriter.println("MrReportDataController: property group is null");
	    return null;
	}

        // Get the properties we requested from the cached data. Then
        // create doubles[] for stored procedure ARRAY parameter

        Vector propList = cachedData.getPropertyList();
	if(propList == null){
	    debugLogWriter.println("MrReportDataController: Property list is null");
	    return null;
	}

	Hashtable propIndexMap = buildPropIndexMap(propList);
	int propCount = propIndexMap.size();


        // Compute rows per page and starting and ending row numbers for the 
        // requested page.
        int rowsPerPage = pageSize * propCount;
        Vector data = (Vector)cachedData.getCachedObject();
        String cacheTag = cachedData.getCacheTag();
        int numberOfRows = data.size();

        int firstRow = 0;
        // Page 0 asks for the first maxPages pages at once. With rowsPerPage 200 that is entries 0
        // to 9999.
        int lastRow = maxPages * rowsPerPage - 1;

        if(pageNumber != 0){
            // Pages are 1-based and span pageSize * propCount cached entries. With pageSize 50 and
            // 4 properties, rowsPerPage is 200, so page 3 covers entries 400 to 599.
            firstRow = (pageNumber - 1) * rowsPerPage;
            lastRow = firstRow + rowsPerPage - 1;
        }

        // If firstRow and lastRow exceed numberOfRows,
        // adjust the values.

        if(firstRow >= numberOfRows)
            firstRow = numberOfRows - 1;
        // The range is cut short at the end of the cached data. With 450 entries, page 3 becomes
        // 400 to 449.
        if(lastRow >= numberOfRows)
            lastRow = numberOfRows - 1;

        // Construct the property array for the requested page

        Vector rawDataFilterElements = new Vector();

        for(int i=firstRow; i<=lastRow; i++){
            Double element = (Double)data.elementAt(i);
            rawDataFilterElements.add(element);
        }

        Double[] rawDataFilterArray = new Double[rawDataFilterElements.size()];
        rawDataFilterElements.copyInto(rawDataFilterArray);

       	SMReportData reportData = null;
	Connection conn = MSDB.getConnection();
        CallableStatement cursors = null;

        try{

           cursors = conn.prepareCall("{call pkg_perf_data.get_perf_data(?,?,?,?,?,?,?)}");
           cursors.registerOutParameter(7, OracleTypes.CURSOR);

           // Parameters are bound by position, not in order: 1 object id, 2 value array, 3 filter
           // function, 4 start, 5 end, 6 cache tag, 7 output cursor.
           MSDB.setNullable(cursors, 1, ((SMDBObject)request).getObjectID());

           // The Double values are bound as an Oracle collection of type REPORT.NUM_ARRAY. The
           // descriptor must come from this same connection, and the cast below needs an Oracle
           // statement.
           ArrayDescriptor desc = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", conn);
           ARRAY accript = new ARRAY( desc, conn, rawDataFilterArray );
           ((OracleCallableStatement)cursors).setARRAY(2, accript);

           MSDB.setNullable(cursors, 6, cacheTag);

	   // If the template has no filter, parameters 3, 4 and 5 are all bound as null.
	   String filter = null;
	   if (request.getTemplate().getFilter() != null)
            	  filter = request.getTemplate().getFilter().getFunctionName();
           MSDB.setNullable(cursors, 3, filter);

           Date startTime = null;
	   if (request.getTemplate().getFilter() != null)
                  startTime = request.getTemplate().getFilter().getStartDate();

	   MrReportTools.setDate(cursors, 4, startTime);

           Date endTime = null;
	   if (request.getTemplate().getFilter() != null)
                  endTime = request.getTemplate().getFilter().getEndDate();
	   MrReportTools.setDate(cursors, 5, endTime);

           cursors.execute();
           reportData = readResultSet((OracleResultSet) cursors.getObject(7), propIndexMap);

	   conn.commit();
	   if(reportData.isEmptyData() == false){
	       // Set property list of the template for which the data was fetched
               reportData.setPropertyList(propList);

	       // Update the page info in reportData object. 
               reportData.setPageSize(pageSize);

               // Compute number of pages
               reportData.setNumberOfPages((lastRow - firstRow + rowsPerPage)/ rowsPerPage);

               // The page count rounds the span up. For page 0 over 450 entries: (449 + 200) / 200
               // = 3 pages, current page 0 / 200 + 1 = 1, and the total is 450 / 200 = 2, plus 1
               // for the remainder.
               reportData.setCurrentPageNumber(firstRow / rowsPerPage + 1);

               int pages = numberOfRows / rowsPerPage;

               if(numberOfRows % rowsPerPage == 0)
                   reportData.setTotalNumberOfPages(pages);
               else
                   reportData.setTotalNumberOfPages(pages + 1);
	   }
       }
       catch( SQLException ex){
	   debugLogWriter.println("MrReportDataController: Got SQLException");
	   // The transaction is rolled back before the SQLException is wrapped. The finally block then
	   // closes the statement and connection whatever the outcome.
	   MSDB.rollback(conn);
	   throw new SMDatabaseException(ex);
       }
       finally{
	   // Close statement and connection.
	   MrReportTools.close(cursors);
           MSDB.closeConnection(conn);
       }
       return reportData;
    }

    /**
     * Retrieves alarm data 
     *
     *
     * @param hostname must contain the host for which alarms are desired.
     * @param port must contain the agent's port
     * @param startTime the start of the range within which to obtain alarms
     * @param endTime the end of the range within which to obtain alarms
     *
     * @return a report data object which contains the alarm data
     *
     * @exception com.sun.symon.base.client.service.SMDatabaseException is thrown when any and
     * all errors occuring in the service are encountered.
     */
    public SMReportData getAlarmData(
		    String hostname, int port, Date startTime, Date endTime)
               throws SMDatabaseException, java.net.UnknownHostException 
    {
	// startTime and endTime are dereferenced here, before any check, so both must be non-null.
	debugLogWriter.println("MrReportDataController: Inside getAlarmData Hostname = " 
		+ hostname + " port = " + port + 
		" start date = " + startTime.toString() +
		" end date = " + endTime.toString());

	// A null hostname or a port of 0 or less returns null, not an empty data object.
	if( hostname == null || port <= 0){
	    debugLogWriter.println("MrReportDataController: hostname can not be null or port can not be <= 0");
	    return null;
	}

	SMReportData reportAlarmData;

	String hostaddress = MSReportHostAddrMapper.getInstance().getIPAddress(hostname);
        debugLogWriter.println("MrReportDataController: Converted " + hostname + " to " + hostaddress);

	Vector propList = templController.getProperties(10);

       	Connection conn = MSDB.getConnection();
        CallableStatement cursors = null;

        try{

                cursors = conn.prepareCall("{call sp_get_alarms(?,?,?,?,?,?)}");
                cursors.registerOutParameter(6, OracleTypes.CURSOR);

                cursors.setString(1, hostaddress);
                cursors.setInt(2, port);

                // topoport is passed as text, not as a number.
                cursors.setString(3, String.valueOf(topoport));

                MrReportTools.setDate(cursors, 4, startTime);
                MrReportTools.setDate(cursors, 5, endTime);

                cursors.execute();
                // Page 0 without paging info: at most maxPages * pageSize rows (2500 with the
                // defaults) are read, then reading stops.
                reportAlarmData = readResultSet((OracleResultSet) cursors.getObject(6), 0, 0);
		if (reportAlarmData.isEmptyData() == false)
		      reportAlarmData.setPropertyList(propList);
	}
        catch( SQLException ex){
        	   // A ROW_NOT_FOUND error from the procedure is turned into an empty data object
        	   // instead of an exception.
        	   if(ex.getMessage().indexOf("ROW_NOT_FOUND") >= 0){
        		debugLogWriter.println("MrReportDataController: Got SQLException with MSDB.ROW_NOT_FOUND so sending empty data object to client");
        		return getEmptyData();
        	    }

	   debugLogWriter.println("MrReportDataController: Got SQLException");
	   throw new SMDatabaseException(ex);
       }
       finally{
	   // Close statement and connection.
	   MrReportTools.close(cursors);
           MSDB.closeConnection(conn);
       }
       return reportAlarmData;
    }

    /**
     * Utility function used to return the report data resulting from executing
     * the server-side SQL statement for the report's template.
     *
     * @param rs is an OracleResultSet returned by an Oracle PL/SQL stored
     *        procedure.
     * @param pageNumber the number of the desired page 
     * @param calculatePages calculate paging info only if this is 1.
     *
     * @exception SQLException
     *
     * @see com.sun.symon.base.client.report.SMReportData
     * @see com.sun.symon.base.client.report.SMReportRequest
     * @see java.sql.SQLException
     */
    protected SMReportData readResultSet(OracleResultSet rs, int pageNumber, int calculatePages) throws SQLException
    {
	debugLogWriter.println("MrReportDataController: Inside read result set method.");

    	Vector resultVector = new Vector();

	// Get # of columns from the result set.
	ResultSetMetaData metaData = rs.getMetaData();
	int columnCount = metaData.getColumnCount();

	int count = 0;
	int noOfRecords = 0;
	// Records are counted from 1. Page 0 reads the first maxPages * pageSize records (2500 with
	// the defaults). Page 3 reads records 101 to 150.
	int firstRecord = 1;
	int lastRecord = maxPages * pageSize;


	// Read pageNumber(th) page of data

	if(pageNumber != 0){
	    firstRecord = (pageNumber - 1) * pageSize + 1;
	    lastRecord = firstRecord + pageSize - 1;
	}

	// If firstRecord and lastRecord exceed maxAllowedRecords,
	// adjust the values.

	if(firstRecord > maxAllowedRecords)
	    firstRecord = maxAllowedRecords;
	// Both bounds are capped at maxAllowedRecords, so a page beyond record 10000 yields at most
	// record 10000.
	if(lastRecord > maxAllowedRecords)
	    lastRecord = maxAllowedRecords;

	while(rs.next()){

		count++;

		if(count < firstRecord)
		    continue;
		else if(count > lastRecord){
		    // When paging info is wanted, the loop keeps reading past the page only to count every
		    // row for the total. Otherwise it stops at the first row after the page, which leaves
		    // count at lastRecord + 1.
		    if(calculatePages == 1){
			continue;
		    }else
			break;
		}
   		// Put the returned row's columns into an array & then into
   		// the return vector.

		Vector dataVector = new Vector();

		for(int i=1; i<=columnCount; i++){

			// Each value is stored as a String, except TIMESTAMP, which is stored as a Date, and
			// NULL, which is stored as null. Columns of any other type are left out, which
			// shortens the row and shifts later values left.
			switch(metaData.getColumnType(i)){
        		case Types.NULL:
			     dataVector.add(null);
			     break;

        		case Types.CHAR:
			     dataVector.add(rs.getString(i));
			     break;

        		case Types.NUMERIC:
			     dataVector.add(String.valueOf(rs.getInt(i)));
			     break;

        		case Types.INTEGER:
			     dataVector.add(String.valueOf(rs.getInt(i)));
			     break;

        		case Types.FLOAT:
			     dataVector.add(String.valueOf(rs.getFloat(i)));
			     break;

        		case Types.DOUBLE:
			     dataVector.add(String.valueOf(rs.getDouble(i)));
			     break;

        		case Types.VARCHAR:
			     // A VARCHAR column named INSTDATE, in any case, is read as raw bytes and decoded
			     // as ASCII, up to 512 bytes.
			     String s = metaData.getColumnName(i);
	  		     //event data,last action date is SQLRAW in the db.
	  		     if (s.toUpperCase().equals("INSTDATE"))
	  			dataVector.add(readAsciiStream(rs.getBinaryStream(i), 512));	       
	  		     else
			     	dataVector.add(rs.getString(i));
			     break;

        		case Types.TIMESTAMP:
			     Date d = MrReportTools.getDate(rs, i);
			     dataVector.add(d);
			     break;

        		default:
			     break;

			}
		}
		// Add this row to the result vector.
		resultVector.add(dataVector);
	}

	// Send the data to the client only if some records
	// were retrieved.

	noOfRecords = count;

   	// count includes rows before the page, so a page past the end still returns a data object with
   	// an empty row list rather than getEmptyData().
   	if(noOfRecords <= 0) {
		// empty data object
		debugLogWriter.println("MrReportDataController: no data found.");

	        return getEmptyData();
    	}else{
	    SMReportData data = new SMReportData();
	    data.setReportData(resultVector);

	    if(calculatePages == 1){
		// Update the page info in reportData object. 
		data.setPageSize(pageSize);

		// Compute number of pages
		data.setNumberOfPages((lastRecord - firstRecord + pageSize)/ pageSize);
		// For page 3: numberOfPages = (150 - 101 + 50) / 50 = 1, and the current page = 101 / 50 +
		// 1 = 3. With 120 rows counted, total pages = 2 + 1 = 3.
		data.setCurrentPageNumber(firstRecord / pageSize + 1);

		int pages = noOfRecords / pageSize;
		if(noOfRecords % pageSize == 0)
		    data.setTotalNumberOfPages(pages);
		else
		    data.setTotalNumberOfPages(pages + 1);
	    }
	    return data;
	}
    }

    /**
     * Read an input stream of ASCII bytes and convert into a String.
     * The input stream is assumed to consist of SQLRAW bytes.
     * All bytes must be emitted consecutively from the stream.
     *
     * @param is the InputStream to read. It has typically been obtained by 
     *           calling OracleResultSet.getBinaryStream() or
     *           OracleCallableStatement.getBinaryStream().
     * @param size the maximum number of bytes to read.
     *
     * @return a String containing the bytes read.
     *
     * @see OracleResultSet.getBinaryStream()
     * @see OracleCallableStatement.getBinaryStream()
     */
    private String readAsciiStream(InputStream is, int size) {

	// A null stream, end of stream and an IOException all give an empty string, so the caller
	// always gets a String.
	if (is == null)
		return "";

	byte b[] = new byte[size];
	int rc = 0;
	try {
		// This is a single read call. It returns at most size bytes and may return fewer than the
		// stream holds; nothing past the first read is consumed.
		rc = is.read(b,0,size);
		// Nothing read at end of stream
		if (rc < 0)
			return "";
		return new String(b, (int) 0, rc, "US-ASCII"); 
	} catch (IOException e) {
		errorLogWriter.println("MrReportDataController readAsciiStream error: " + e.toString());
		return "";
	}

    }


    /**
     * Utility function used to return the report data resulting from executing
     * the server-side SQL statement for the report's template.
     *
     * @param rs is an OracleResultSet returned by an Oracle PL/SQL stored
     * procedure.
     *
     * @exception SQLException
     *
     * @see com.sun.symon.base.client.report.SMReportData
     * @see com.sun.symon.base.client.report.SMReportRequest
     * @see java.sql.SQLException
     */
    protected SMReportData readResultSet(OracleResultSet rs, Hashtable propIndexMap) throws SQLException
    {
	debugLogWriter.println("MrReportDataController: Inside readResultSet for performance history data");

    	Vector resultVector = new Vector();

	// Get # of columns from the result set.
	ResultSetMetaData metaData = rs.getMetaData();
	int columnCount = metaData.getColumnCount();

	int count = 0;

	String col1, col2, col3, col4, col5, col6, col7;
	col1 = col2 = col3 = col4 = col5 = col6 = col7 = null;
	String prevCol1, prevCol6;
	prevCol1 = prevCol6 = null;

	int propCount = propIndexMap.size();
		
	// Returns null, not an empty data object, when there are no properties.
	if(propCount == 0){
	    debugLogWriter.println("MrReportDataController: Number of properties is 0, returning null");
	    return null;
	}

	Vector dataVector = null;
	while(rs.next()){

		// count also includes rows later skipped for an unknown property. So the maxAllowedRecords
		// cap applies to input rows, and a result where every row was skipped still returns a data
		// object rather than getEmptyData().
		count++;
		if(count > maxAllowedRecords)
		    break;

		col1 = rs.getString(1);
		col6 = String.valueOf(MrReportTools.getDate(rs, 6).getTime());

		// get col 2,4,3,5,7 and get the property index as you read them.

		col2 = rs.getString(2);
		col4 = rs.getString(4);
		col3 = rs.getString(3);
		col5 = rs.getString(5);

		col7 = String.valueOf(rs.getDouble(7));

		// All columns in the result set should be of type double or string
		// and should be returned as String.

		String hashkey = this.getHashKey(col2, col4, col3, col5);
		Integer ii = (Integer)propIndexMap.get(hashkey);

		if(ii == null){
		    debugLogWriter.println("MrReportDataController: Could not find the index for property, ignoring it.");
		    continue;
		}

		int propIndex = ii.intValue();

		// For the first matching row there is no previous key yet, so a new output row is started.
		// Each output row is [col1, time in milliseconds, one slot per property], sized propCount
		// + 2. Properties with no value stay null.
		if(prevCol1 == null){
			dataVector = new Vector();
			dataVector.setSize(propCount + 2);
			dataVector.set(0, col1);
			dataVector.set(1, col6);
			// Property index i goes to slot i + 2 because slots 0 and 1 hold the key. With 3
			// properties the row has 5 slots, and index 2 goes to slot 4.
			dataVector.set(propIndex+2, col7);
                        resultVector.add(dataVector);
			prevCol1 = col1;
			prevCol6 = col6;
			continue;
		}

		// Rows with the same object column and timestamp are merged into one output row, so the
		// procedure must return them next to each other. If a key shows up again after a different
		// key, it starts a second row.
		if(col1.equals(prevCol1) && col6.equals(prevCol6)){
		    // We are still building one row in the report.
		    dataVector.set(propIndex+2, col7);
		    continue;
		}else{
	            dataVector = new Vector();
		    dataVector.setSize(propCount + 2);
		    dataVector.set(0, col1);
		    dataVector.set(1, col6);
		    dataVector.set(propIndex+2, col7);
		    resultVector.add(dataVector);
		    prevCol1 = col1;
		    prevCol6 = col6;
		    continue;
		}
	}

	// Send the data to the client only if some records
	// were retrieved.

   	if(count <= 0) {
		// empty data object
		debugLogWriter.println("MrReportDataController: no data found.");

	        return getEmptyData();
    	}else{
	    SMReportData data = new SMReportData();
	    data.setReportData(resultVector);
	    return data;
	}
    }

    /**
     * Utility function used to return the aggregator module historical report
     * data resulting from executing the server-side SQL statement for the
     * report's template.
     *
     * @param rs is an OracleResultSet returned by an Oracle PL/SQL stored
     * procedure.
     * @param agentNames the list of agent names for aggregator modules
     * @param node1 1 if the agent name is read from the result set, 2 if
     *        the agent names are joined into one row label
     * @param node2 2 if the result set holds an extra property name column
     * @param propIndexMap the property map derived from the cached property list
     *
     * @exception SQLException
     *
     */
    protected SMReportData readAggreResultSet(OracleResultSet rs, String[] agentNames, int node1, int node2, Hashtable propIndexMap) throws SQLException
    {
	debugLogWriter.println("MrReportDataController: Inside readAggreResultSet for performance history data");

    	Vector resultVector = new Vector();

	// Get # of columns from the result set.
	ResultSetMetaData metaData = rs.getMetaData();
	int columnCount = metaData.getColumnCount();

	int count = 0;

	String col1, col2, col3, col4, col5, col6, col7;
	col1 = col2 = col3 = col4 = col5 = col6 = col7 = null;
	String prevCol1, prevCol6;
	prevCol1 = prevCol6 = null;

	// Returns null, not an empty data object, when there are no agents or no properties.
	if(agentNames == null || agentNames.length == 0){
	    debugLogWriter.println("MrReportDataController: Number of agents is 0, returning null");
	    return null;
	}

	int propCount = propIndexMap.size();
		
	if(propCount == 0){
	    debugLogWriter.println("MrReportDataController: Number of properties is 0, returning null");
	    return null;
	}

	// Build the agent list

	if(node1 == 2){
	    StringBuffer sb = new StringBuffer();
	    sb.append(agentNames[0]);
	    for(int i=1; i<agentNames.length; i++){
		sb.append(",");
		sb.append(agentNames[i]);
	    }
	    col1 = sb.toString();
	}

	Vector dataVector = null;
	while(rs.next()){

		// Column positions shift with the node settings.
		int col = 1;

		if(node1 == 1)
		    col1 = rs.getString(col++); // agent name

		col2 = rs.getString(col++);
		col3 = rs.getString(col++);
		col4 = rs.getString(col++);

		// Unless node2 is 2, col5 stays null and the hash key is built with null in that place.
		if(node2 == 2)
		    col5 = rs.getString(col++);

		col6 = String.valueOf(MrReportTools.getDate(rs, col++).getTime()); // data end time

		col7 = String.valueOf(rs.getDouble(col)); // value 

		String hashkey = this.getHashKey(col2, col4, col3, col5);
		Integer ii = (Integer)propIndexMap.get(hashkey);

		if(ii == null){
		    debugLogWriter.println("MrReportDataController: Could not find the index for property, ignoring it.");
		    continue;
		}

		int propIndex = ii.intValue();

		// The merge rule is the same as in readResultSet: consecutive rows with the same label and
		// timestamp fill one output row. Unlike that method, there is no maxAllowedRecords cap,
		// and an empty result still returns a data object instead of getEmptyData().
		if(prevCol6 == null || !col1.equals(prevCol1) || !col6.equals(prevCol6)){
	            dataVector = new Vector();
		    dataVector.setSize(propCount + 2);
		    dataVector.set(0, col1);
	  	    dataVector.set(1, col6);
		    dataVector.set(propIndex+2, col7);
		    resultVector.add(dataVector);
		    prevCol1 = col1;
		    prevCol6 = col6;
		}
		else
		    dataVector.set(propIndex+2, col7);
	}

	SMReportData data = new SMReportData();
        data.setReportData(resultVector);
        return data;
    }


    /**
     * Stop the data collection on the specified host and port
     *
     * @param hostname the host to stop data collection on
     * @param port the agent's port
     *
     * @exception SMAPIException 
     * @exception SMDatabaseException 
     * @exception UnknownHostException 
     *
     */
    public void stopDataCollection(String hostname, int port) throws SMAPIException, SMDatabaseException, java.net.UnknownHostException
    {
	debugLogWriter.println("MrReportDataController: Inside method stopDataCollection");
	String hostaddr = MSReportHostAddrMapper.getInstance().getIPAddress(hostname);
        debugLogWriter.println("MrReportDataController: Converted " + hostname + " to " + hostaddr);
	// The credential comes from the service, which must be an MSBaseService.
	ScSecurityCredential cred = ((MSBaseService)service).getUserSecurityCredential();
	SMRawDataRequest rawData = new SMRawDataRequest(cred);
	SMModuleRequest modReq = new SMModuleRequest(rawData);
	debugLogWriter.println("MrReportDataController: Got ModuleRequest object.");
	// The module is unloaded only if it is loaded, but the host record is updated either way. The
	// module change is not undone if the database update fails.
	if( modReq.isModuleLoaded(hostaddr,port, PERFTOOLMODULE) == true){
	     debugLogWriter.println("MrReportDataController: Module is loaded, unloading it");
	     modReq.unloadModule(hostaddr,port, PERFTOOLMODULE, null);
	     debugLogWriter.println("MrReportDataController: Module unloaded");
	}

	Connection conn = MSDB.getConnection();
	PreparedStatement stmt = null;
	try{
	     stmt = conn.prepareCall("{call sp_update_prm_host(?,?,?,?,?)}");

	     stmt.setString(1, hostaddr);
	     stmt.setString(2, hostname);
	     stmt.setInt(3, port);
	     // Passing 0 here and 1 in startDataCollection is the only difference between the two host
	     // updates. Parameter 5 records the current time.
	     stmt.setInt(4, 0);
	     MrReportTools.setDate(stmt, 5, new Date());

	     stmt.execute();
	     conn.commit();
	}
	catch(SQLException ex){
	      	   debugLogWriter.println("MrReportTemplateController: got SQLException exception");
	      	   MSDB.rollback(conn);
	      	   throw new SMDatabaseException(ex);
	}
	finally{
	    // Close statement and connection.
	    MrReportTools.close(stmt);
            MSDB.closeConnection(conn);
	}
    }

    /**
     * Start the data collection on the specified host and port
     *
     * @param hostname the host to start data collection on
     * @param port the agent's port
     *
     * @exception SMAPIException 
     * @exception SMDatabaseException 
     * @exception UnknownHostException 
     *
     */
    public void startDataCollection(String hostname, int port) throws SMAPIException, SMDatabaseException, java.net.UnknownHostException
    {
	debugLogWriter.println("MrReportDataController: Inside method startDataCollection");

	String hostaddr = MSReportHostAddrMapper.getInstance().getIPAddress(hostname);
        debugLogWriter.println("MrReportDataController: Converted " + hostname + " to " + hostaddr);

	ScSecurityCredential cred = ((MSBaseService)service).getUserSecurityCredential();
	SMRawDataRequest rawData = new SMRawDataRequest(cred);
	SMModuleRequest modReq = new SMModuleRequest(rawData);

	// Loads the module without first checking whether it is already loaded, then records the host
	// with flag 1. A database failure does not unload the module again.
	modReq.loadModuleAnyway(hostaddr, port, PERFTOOLMODULE, null);

	Connection conn = MSDB.getConnection();
	PreparedStatement stmt = null;
	try{
	     stmt = conn.prepareCall("{call sp_update_prm_host(?,?,?,?,?)}");

	     stmt.setString(1, hostaddr);
	     stmt.setString(2, hostname);
	     stmt.setInt(3, port);
	     stmt.setInt(4, 1);
	     MrReportTools.setDate(stmt, 5, new Date());

	     stmt.execute();
	     conn.commit();
	}
	catch(SQLException ex){
	      	   debugLogWriter.println("MrReportTemplateController: got SQLException exception");
	      	   MSDB.rollback(conn);
	      	   throw new SMDatabaseException(ex);
	}
	finally{
	    // Close statement and connection.
	    MrReportTools.close(stmt);
            MSDB.closeConnection(conn);
	}

    }

}
