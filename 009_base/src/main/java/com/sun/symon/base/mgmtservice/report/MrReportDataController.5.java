package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMProcessData;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McLogData;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSReportHostAddrMapper;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * This class is the management server's report service request controller.
 */
public class MrReportDataController implements MrReportStoredProcedures {
    // MSLogPrintWriter instance to write debug messages to trace/log file
    private MSLogPrintWriter debugLogWriter;

    // Template Controller to access the templates from the DB
    private MrReportTemplateController templController;

    // cache of data objects
    private MrReportDataCacheTable cacheTable;

    /**
     * pageSize and maxPages together bound a page-0 fetch: 50 * 50 = 2500 ids, or 2500 rows of
     * lines for a flat file.
     */
    private int pageSize = 50;
    private int maxPages = 50;

    /**
     * execute a base report request, with data range overrides.
     * @param id the request id
     * @param level the request level
     * @param groupNames the group names
     * @param startDate the new start date for this report
     * @param endDate the new end date for this report
     * @param filterBy the function name to filter on
     * @return the first page for report data
     */
    public SMReportData runReportRequest(SMDBObjectID id, int level, String[] groupNames, Date startDate, Date endDate,
        String filterBy, String sortBy, int sortOrder)
        throws SMDatabaseException, SMAPIException, UnknownHostException {
        // level is passed in the page number position. Curve type, page size and filter minimum
        // are all zero.
        return runReportRequest(id, level, groupNames, startDate, endDate, filterBy, sortBy, sortOrder, 0, 0, 0);

    }

    /**
     * execute a base report request
     * @param id the request id
     * @return the first page for report data
     */
    public SMReportData runReportRequest(SMDBObjectID id, String[] groupNames, Date startDate, Date endDate, String sortBy, int sortDir, int filterType, int filterMin) throws SMDatabaseException, SMAPIException, UnknownHostException {
        return runReportRequest(id, 0, groupNames, startDate, endDate, sortBy, null, 0, sortDir, filterType, filterMin); 
    }

    /**
     * execute a base report request, with data range overrides.
     * @param id the request id
     * @param startDate the new start date for this report
     * @param endDate the new end date for this report
     * @return the first page for report data
     */
    public SMReportData runReportRequest(SMDBObjectID id, int pageNumber, String[] groupNames, Date startDate, Date endDate, String filterBy,
        String sortBy, int sortOrder, int curveType, int pageSize, int filterMin)
        throws SMDatabaseException, SMAPIException, UnknownHostException {
        debugLogWriter.println("MrReportDataController: Inside runReportRequest");
        SMReportRequest reportRequest = templController.getReportRequest(id);
        if (reportRequest == null) {
            debugLogWriter.println("MrReportDataController: report request must not be null");
            return null;
        }
        SMReportFilter filter = reportRequest.getTemplate().getFilter();
        // A missing filter is created and attached to the template, so date and function overrides
        // are kept on the request itself.
        if (filter == null) {
            filter = new SMReportFilter();
            reportRequest.getTemplate().setFilter(filter);
        }
        // A null argument keeps the template's existing value.
        if (startDate != null)
           filter.setStartDate(startDate);
        if (endDate != null)
           filter.setEndDate(endDate);
        if (filterBy != null)
           filter.setFunctionName(filterBy);
        return runReportRequest(reportRequest, pageNumber, groupNames, sortBy, sortOrder, curveType, pageSize, filterMin);
    }

    /**
    * execute a base report request
    */
    protected SMReportData runReportRequest(SMDBObjectID id, int level) throws SMDatabaseException,
    SMAPIException, UnknownHostException {
        // All overrides are null, so the template's stored dates and function name apply.
        return runReportRequest(id, level, null, null, null, null, null, 0);
    }


    /**
    * execute a composite report request: each child request is run
    * individually and the data of all children is returned.
    */
    public SMReportData[] runReportCompositeRequest(SMDBObjectID id,
        int level) throws SMDatabaseException, SMAPIException, UnknownHostException {

        debugLogWriter.println("MrReportDataController: Inside runReportCompositeRequest");
        // get the composite request from the database
        Vector childRequests = templController.getCompositeRequest(id).getRequests();
        if (childRequests == null) {
            debugLogWriter.println("MrReportDataController: Child request is null");
            return null;
        }
        SMReportData data;
        Enumeration children = childRequests.elements();
        SMReportRequest request = null;
        Vector returnVal = new Vector();
        while (children.hasMoreElements()) {
            request = (SMReportRequest)children.nextElement();
            // Children run one at a time in vector order. The returned array has the same order,
            // and a child that yields null leaves a null entry.
            data = runReportRequest(request.getObjectID(), level);
            returnVal.add(data);
        }

        // A composite with no children yields an empty array, not null.
        SMReportData[] reportDatas = new SMReportData[returnVal.size()];
        returnVal.copyInto(reportDatas);

        return reportDatas;
    }

    /**
     * get the process data
     * @param agent the agent as host[:port]
     * @param startDate the start date
     * @param endDate the end date
     * @param procName the process data type
     * @return the smprocess data values
     */
    public SMProcessData getProcessData(String agent, Date startDate, Date endDate, String procName)
    throws SMAPIException, UnknownHostException {
        // Both dates are dereferenced here, so neither may be null.
        debugLogWriter.println( "MrReportDataController: Inside getProcessData," +
                                " Agent = " + agent +
                                " start date = " + startDate.toString() +
                                " end date = " + endDate.toString() +
                                " type = " + procName );
                                        
        // Agent is host[:port]. Anything after a second colon is ignored.
        StringTokenizer agentST = new StringTokenizer(agent, ":", false);
        String hostname  = null;
        // The port defaults to 161, the standard SNMP port, when the agent has no ":port" part.
        String portno    = "161";
        String actualHost = null;
        
        if(agentST.hasMoreElements()) {
          hostname = (String) agentST.nextElement();
        }
        if(agentST.hasMoreElements()) {
          portno = (String) agentST.nextElement();
        }

        actualHost = MSReportHostAddrMapper.getInstance().getIPAddress(hostname);
        
        debugLogWriter.println("MrReportDataController: Converted " + hostname + " to " + actualHost);
        hostname = actualHost;
        
        McCollectService service = McCollectService.getInstance();
        // The collect service takes seconds, so 1700000000000 ms becomes 1700000000.
        long start = startDate.getTime()/1000;
        long end = endDate.getTime()/1000;

        // The port is appended again after the host name is mapped to an address.
        hostname = hostname + ":" + portno;
        return service.getProcessData(hostname, start, end, procName);
    }

// Method for fetching data from all flat/meta tables.
// Logic is as follows:
// 1. Get cached data corresponding with cacheID.
// 2. If the cache type is 2 (current) or 1 (historical), get the page data
//    from that cache directly.
// 3. Otherwise, if subCacheID is negative, return empty data.
// 4. Get the sub cache table from the cached data and the sub cached data
//    from it, then read the page from the data table.
    public SMReportData getPageData(int cacheID, int subCacheID, int pageNum, String filterStr, int sortOrder) throws SMDatabaseException {
        debugLogWriter.println("MrReportDataController: Inside getPageData");
        MrReportCachedData cached = cacheTable.getFromCache(cacheID);
        if (cached == null) {
          debugLogWriter.println("MrReportDataController: No cache available.");
          return getEmptyData();
        }
        // Types 2 and 1 hold their own page data, so subCacheID is ignored for them.
        int cacheType = cached.getCacheType();
        // 2 = current page data, 1 = historical page data
        if ((cacheType == 2) ||
            (cacheType == 1)) {
          return getPageData(cacheID, pageNum, filterStr, sortOrder);
        }

        debugLogWriter.println("MrReportDataController: Inside " +
        "getPageData");
        if (subCacheID < 0) {
            debugLogWriter.println("MrReportDataController: No cache available." +
            "Sub cache id is < 0");
            return getEmptyData();
        }
        MrReportCachedData subCached = null;
        // This local table hides the field of the same name. The sub cache id is looked up in the
        // nested table held by the parent entry, not in the top-level cache.
        MrReportDataCacheTable cacheTable = (MrReportDataCacheTable)(cached.getCachedObject());
        if (cacheTable == null) {
            debugLogWriter.println("MrReportDataController: No cache available.");
            return getEmptyData();
        }
        subCached = cacheTable.getFromCache(subCacheID);
        if (subCached == null) {
            debugLogWriter.println("MrReportDataController: No cache available.");
            return getEmptyData();
        }
        SMReportData reportData = null;
        reportData = getAdvTablePageData(subCached, pageNum, filterStr, sortOrder);
        // The returned data carries both ids, parent and sub cache.
        reportData.setCacheID(cacheID);
        reportData.setSubCacheID(subCacheID);
        return reportData;
    }


    // Method that will retrieve data from a data table
    protected SMReportData getAdvTablePageData(MrReportCachedData cachedData, int pageNum,
        String filter, int sortOrder) throws SMDatabaseException {
        debugLogWriter.println("MrReportDataController: Inside " +
            "getAdvTablePageData");
        // The connection is opened before the property checks, so each early return below must
        // close it.
        Connection conn = MSDB.getConnection();
        // get the data from the database
        SMReportRequest request = (SMReportRequest)cachedData.getRequest();
        SMReportPropertyGroup propGrp = request.getTemplate().getPropertyGroup();
        if (propGrp == null) {
            debugLogWriter.println("MrReportDataController: property group " +
                "is null");
            MSDB.closeConnection(conn);
            return null;
        } else {
            if (propGrp.getPropertySet() == null) {
                debugLogWriter.println("MrReportDataController: Propert list is "+
                    "null");
                MSDB.closeConnection(conn);
                return null;
            }
        }
        // The cached object for this data is a Vector of Double row ids, in display order.
        Vector ids = (Vector)cachedData.getCachedObject();
        int totalVals = ids.size();
        int startIndex = 0;
        // With page 0 every cached id up to maxPages pages is fetched, indices 0 to 2499 at the
        // defaults. Page 3 covers indices 100 to 149.
        int endIndex = pageSize*maxPages-1;
        if (pageNum != 0) {
            startIndex = (pageNum-1)*pageSize;
            endIndex = startIndex+pageSize-1;
        }
        // Indices are clamped to the last id, so a page past the end returns only that last entry.
        if (startIndex >= totalVals)
            startIndex = totalVals - 1;
        if (endIndex >= totalVals)
            endIndex = totalVals - 1;
        Vector idsToBeSent = new Vector();
        for (int i = startIndex; (i <= endIndex); i++) {
            idsToBeSent.add((Double)(ids.elementAt(i)));
        }
        Double[] arrayDouble = new Double[idsToBeSent.size()];
        idsToBeSent.copyInto(arrayDouble);
        CallableStatement cstmt = null;
        SMReportData reportData = null;
        try {
            cstmt = conn.prepareCall("{call pkg_adv_hw_data.get_adv_hw_data(?,?,?,?,?)}");
            // -10 is the Oracle driver's cursor type code; the rows come back through this out
            // parameter.
            cstmt.registerOutParameter(5, -10); // Read Data cursor
            cstmt.registerOutParameter(4, java.sql.Types.VARCHAR); // Metadata varray

            String cacheTag = cachedData.getCacheTag();
            MSDB.setNullable(cstmt, 1, request.getObjectID());
            MSDB.setNullable(cstmt, 2, cacheTag);
            // The page's ids travel as one REPORT.NUM_ARRAY collection, so that database type must
            // exist for the call to run.
            ArrayDescriptor array = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY",conn);
            ARRAY ids_array = new ARRAY(array, conn, arrayDouble);
            ((OracleCallableStatement)cstmt).setARRAY(3, ids_array);
            cstmt.execute();
            String metaInfo = (String)cstmt.getObject(4);
            OracleResultSet results = (OracleResultSet)cstmt.getObject(5);
            reportData = readAdvHWResultSet(results, metaInfo, cacheTag);
            conn.commit();
            if (!reportData.isEmptyData()) {
                reportData.setPageSize(pageSize);
                // Pages in this fetch, rounded up. For 120 ids and page 0, endIndex is 119, so
                // (119 + 50) / 50 = 3.
                reportData.setNumberOfPages((endIndex-startIndex+pageSize)/pageSize);
                // startIndex 100 with pageSize 50 gives page 3.
                reportData.setCurrentPageNumber(startIndex/pageSize + 1);
                // Total pages is also rounded up. 120 ids give 120 / 50 = 2 with remainder 20, so
                // 3.
                int temp = totalVals/pageSize;
                if (totalVals%pageSize == 0)
                    reportData.setTotalNumberOfPages(temp);
                else
                    reportData.setTotalNumberOfPages(temp+1);

            }
            return reportData;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            // Roll back before wrapping the error. The finally block closes the statement and
            // connection on every path.
            MSDB.rollback(conn);
            throw new SMDatabaseException(e);
        } finally {
            MrReportTools.close(cstmt);
            MSDB.closeConnection(conn);
        }
    }

    /**
     * Get page data from the cache.
     * @param cacheID the cache id
     * @param pageNum the page being requested
     * @param filterBy the property to filter on
     * @param sortOrder the sort order
     * @return the actual page data
     */
    public SMReportData getPageData(int cacheID, int pageNum, String filterBy,
        int sortOrder) throws SMDatabaseException {
        // Get the cached report data.
        debugLogWriter.println("MrReportDataController: Inside getPageData");
        MrReportCachedData cached = cacheTable.getFromCache(cacheID);
        SMReportData reportData = null;
        if (cached == null) {
            debugLogWriter.println("MrReportDataController: No cache available.");
            return getEmptyData();
        }
        int cacheType = cached.getCacheType();
        // The cache id is set only on non-empty data.
        if (cacheType == 2) { // current page data
            reportData = getCurrentPageData(cached, pageNum, filterBy,
                sortOrder);
            if (!reportData.isEmptyData()) {
            	reportData.setCacheID(cacheID);
            }
            return reportData;
        } else if (cacheType == 1) { // historical page data
            reportData = getHistoricalPageData(cached, pageNum, filterBy, sortOrder);
            if (!reportData.isEmptyData()) {
            	reportData.setCacheID(cacheID);
            } else {
                debugLogWriter.println("Returning empty data");
            }
        	return reportData;
        } else {
            // Unknown cache types return null, not empty data.
            return null;
        }
    }

    protected SMReportData getCurrentPageData(MrReportCachedData cachedData, int pageNum, String filterBy, int sortByIndex) throws SMDatabaseException {
        debugLogWriter.println("MrReportDataController: Inside getCurrentPageData");
        McLogData logData      = (McLogData)cachedData.getCachedObject();
        SMReportData reportData    = null;

        String fileName        = logData.getFileName();
        // property group
        SMReportPropertyGroup propertyGroup = ((SMReportRequest)cachedData.getRequest()).getTemplate().getPropertyGroup();
        if (propertyGroup == null) {
            debugLogWriter.println("MrReportDataController: property group is null");
            return null;
        } else {
            if (propertyGroup.getPropertySet() == null) {
                debugLogWriter.println("MrReportDataController: property list is "+
                    "null");
                return null;
            }
        }

        // TAKE THE PROPERTY LIST FROM THE CACHE.
        Vector orderedProps = cachedData.getPropertyList();
        if (orderedProps == null) {
          debugLogWriter.println("MrReportDataController: Could not find " +
            "property list in cache");
          return getEmptyData();
        }

        reportData = null;
        // create a hastable of name to index
        Hashtable colNames = buildPropIndexMap(orderedProps);

        int colSize = colNames.size();
        // In the flat file each row spans one line per column, so a page is pageSize * colSize
        // lines. With 4 columns that is 200 lines, and page 2 reads lines 201 to 400.
        int linesPerPage = pageSize*colSize;
        int totalLines = logData.totalLines();
        int startIndex = 1; // startIndex is 1 for a flat file
        // Page 0 reads from line 1 up to maxPages pages of lines. Both bounds are 1-based and
        // inclusive.
        int endIndex   = maxPages*linesPerPage;
        if (pageNum != 0) {
            startIndex = ((pageNum-1)*linesPerPage) + 1;
            endIndex   = startIndex + linesPerPage - 1;
        }
        // Bounds are clamped to the file's line count.
        if (startIndex > totalLines)
            startIndex = totalLines;
        if (endIndex > totalLines)
            endIndex   = totalLines;
        reportData = readDataFromFile(fileName, startIndex, endIndex, colNames, logData, linesPerPage);
        // The column order comes from the cache, not from the template's property set.
        reportData.setPropertyList(orderedProps);

        return reportData;
    }


    protected SMReportData getHistoricalPageData(MrReportCachedData cachedData, int pageNum, String filterBy,
    int sortByIndex) throws SMDatabaseException {
        debugLogWriter.println("MrReportDataController: Inside getHistoricalPageData" +
            ", pagenumber = " + pageNum );
        SMReportRequest request = (SMReportRequest)cachedData.getRequest();

        // report type 5 is a performance report
        if(request.getReportType() == 5) {
            return getHistoricalPerfPageData(request, cachedData, pageNum, filterBy, sortByIndex);
        } else {
            return getNonPerfPageData(request, cachedData, pageNum, filterBy, sortByIndex);
        }
    }

    protected SMReportData getNonPerfPageData(SMReportRequest request, MrReportCachedData cachedData,
        int pageNum, String filterBy, int sortByIndex)
        throws SMDatabaseException {
        debugLogWriter.println("MrReportDataController: Inside getNonPerfPageData");

        SMReportPropertyGroup propGrp = request.getTemplate().getPropertyGroup();
        if (propGrp == null) {
            debugLogWriter.println("MrReportDataController: property group is null");
            return null;
        }
        Vector vProps = (Vector)propGrp.getPropertySet();
        if (vProps == null) {
            debugLogWriter.println("MrReportDataController: Propert list is "+
            "null");
            return null;
        }

        // Paging here uses the same index rules as getAdvTablePageData.
        Vector ids = (Vector)cachedData.getCachedObject();
        String cacheTag = cachedData.getCacheTag();
        int totalVals = ids.size();
        int startIndex = 0;
        int endIndex = pageSize*maxPages-1;
        if (pageNum != 0) {
            startIndex = (pageNum-1)*pageSize;
            endIndex = startIndex+pageSize-1;
        }
        if (startIndex >= totalVals)
            startIndex = totalVals - 1;
        if (endIndex >= totalVals)
            endIndex = totalVals - 1;
        Vector idsToBeSent = new Vector();
        for (int i = startIndex; (i <= endIndex); i++) {
            idsToBeSent.add((Double)(ids.elementAt(i)));
        }
        Double[] arrayDouble = new Double[idsToBeSent.size()];
        idsToBeSent.copyInto(arrayDouble);
        SMReportData reportData = null;

        // get the data from the database
        Connection conn = MSDB.getConnection();
        CallableStatement cstmt = null;
        try {
            // The parameter order here differs from the hardware call: 1 request id, 2 id array, 3
            // filter, 4 sort index, 5 cursor.
            cstmt = conn.prepareCall("{call pkg_nonperf_data.get_nonperf_data(?,?,?,?,?)}");
            cstmt.registerOutParameter(5, -10); // Read Data cursor
            MSDB.setNullable(cstmt, 1, request.getObjectID());
            MSDB.setNullable(cstmt, 3, filterBy);
            cstmt.setInt(4, sortByIndex);
            ArrayDescriptor array = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY",conn);
            ARRAY ids_array = new ARRAY(array, conn, arrayDouble);
            ((OracleCallableStatement)cstmt).setARRAY(2, ids_array);
            cstmt.execute();
            OracleResultSet cursor = (OracleResultSet)cstmt.getObject(5);
            reportData = readResultSet(cursor, 0, 0);
            conn.commit();
            if (!reportData.isEmptyData()) {
                // The property list and paging fields are set only on non-empty data. Empty data
                // is returned as the reader built it.
                reportData.setPropertyList(vProps);
                reportData.setPageSize(pageSize);
                reportData.setNumberOfPages((endIndex-startIndex+pageSize)/pageSize);
                reportData.setCurrentPageNumber(startIndex/pageSize + 1);
                int temp = totalVals/pageSize;
                if (totalVals%pageSize == 0)
                    reportData.setTotalNumberOfPages(temp);
                else
                    reportData.setTotalNumberOfPages(temp+1);
            }
            return reportData;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(conn);
            throw new SMDatabaseException(e);
        } finally {
            MrReportTools.close(cstmt);
            MSDB.closeConnection(conn);
        }
    }
}
