package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Fetches report data through the pkg_nonperf_data stored procedures and dispatches report
 * requests by report type. Id lists longer than one page are put in cacheTable, and the returned
 * data carries the cache id.
 */
public class MrReportDataController implements MrReportStoredProcedures {

    private MSLogPrintWriter debugLogWriter;
    private MrReportDataCacheTable cacheTable;

    private int topoport = 0;

    /**
     * the page size of report Data
     */
    private int pageSize = 50;

    /**
     * the maximum number of pages to display the user
     */
    private int maxPages = 50;

    /**
     * Upper bound on the record ids read from the first cursor. Ids past this bound are dropped,
     * and the returned data is marked as having reached the maximum.
     */
    private int maxAllowedRecords = 10000;


    /**
     * Runs a non-performance detail report and produces detail result set.
     */
    public SMReportData getNonPerfDetailData(SMReportRequest request,
        int requestedPage, String[] filteredAgentList, String filterExpression,
        int maxRecordsReturned)
        throws SMDatabaseException
    {
        debugLogWriter.println(
            "MrReportDataController: Inside getNonPerfDetailData");
        SMReportPropertyGroup request_pg = null;
        Vector request_pl = null;

        request_pg = request.getTemplate().getPropertyGroup();
        if (request_pg == null) {
            debugLogWriter.println(
                "MrReportDataController: property group is null");
            return null;
        }

        request_pl = request_pg.getPropertySet();
        if (request_pl == null) {
            debugLogWriter.println("MrReportDataController: Property list is null");
            return null;
        }

        Connection con = MSDB.getConnection();
        // Starts with room for one page and grows one page at a time.
        Vector results = new Vector(pageSize, pageSize);
        int cacheID = -1;
        int totalNumRecords = 0;
        boolean max_reached = false;

        CallableStatement stmtProc = null;
        try {
            OracleResultSet rset = null;
            String [] hostsAgents = null;
            String [] portsAgents = null;
            // Each agent entry is split on ":". Field 1 goes to the host list and field 2 to the
            // port list.
            hostsAgents = MrReportTools.extractFieldArray(filteredAgentList, ":", 1);
            portsAgents = MrReportTools.extractFieldArray(filteredAgentList, ":", 2);
            debugLogWriter.print("MrReportDataController: host list =");
            for (int i = 0; i < hostsAgents.length; i++) {
                debugLogWriter.print(" " + hostsAgents[i]);
            }
            debugLogWriter.println("");

            debugLogWriter.print("MrReportDataController: port list =");
            for (int i = 0; i < portsAgents.length; i++) {
                debugLogWriter.print(" " + portsAgents[i]);
            }
            debugLogWriter.println("");

            // report type 4 is the alarm report
            if (request.getReportType() == 4) {
                // The alarm procedure takes one more input than the general one: topoport, as a
                // string in parameter 6. Its cursor is therefore in parameter 7, not 6.
                stmtProc = con.prepareCall("{call pkg_nonperf_data.get_alarm_data_ids(?,?,?,?,?,?,?)}");
                stmtProc.registerOutParameter(7, OracleTypes.CURSOR);
                MSDB.setNullable(stmtProc, 1, ((SMDBObject) request).getObjectID());
                MSDB.setNullable(stmtProc, 4, filterExpression);
                stmtProc.setInt(5, maxRecordsReturned);
                stmtProc.setString(6, String.valueOf(topoport));

                // Parameters 2 and 3 receive the host and port lists as REPORT.STR_ARRAY values,
                // built from the same agent entries in the same order.
                ArrayDescriptor structdescAttrArray =
                    ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);

                ARRAY AttrArray =
                    new ARRAY(structdescAttrArray, con, hostsAgents);
                ((OracleCallableStatement) stmtProc).setARRAY(2, AttrArray);

                structdescAttrArray =
                    ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
                AttrArray =
                    new ARRAY(structdescAttrArray, con, portsAgents);
                ((OracleCallableStatement) stmtProc).setARRAY(3, AttrArray);
                stmtProc.execute();
                rset = (OracleResultSet) ((OracleCallableStatement)stmtProc).getObject(7);
            } else {
                stmtProc = con.prepareCall("{call pkg_nonperf_data.get_nonperf_data_ids(?,?,?,?,?,?)}");
                stmtProc.registerOutParameter(6, OracleTypes.CURSOR);
                MSDB.setNullable(stmtProc, 1, ((SMDBObject) request).getObjectID());
                MSDB.setNullable(stmtProc, 4, filterExpression);
                stmtProc.setInt(5, maxRecordsReturned);

                ArrayDescriptor structdescAttrArray =
                    ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);

                ARRAY AttrArray =
                    new ARRAY(structdescAttrArray, con, hostsAgents);
                ((OracleCallableStatement) stmtProc).setARRAY(2, AttrArray);

                structdescAttrArray =
                    ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
                AttrArray =
                    new ARRAY(structdescAttrArray, con, portsAgents);
                ((OracleCallableStatement) stmtProc).setARRAY(3, AttrArray);
                stmtProc.execute();
                rset = (OracleResultSet) ((OracleCallableStatement)stmtProc).getObject(6);
            }

            // The cap is checked before counting, so max_reached is set only when a row exists
            // beyond maxAllowedRecords. With the default of 10000, exactly 10000 rows fill the
            // list without setting the flag, while 10001 rows set it and keep 10000.
            while (rset.next()) {
                if (totalNumRecords >= maxAllowedRecords) {
                    max_reached = true;
                    break;
                } else {
                  totalNumRecords++;
                  results.add(new Double(rset.getDouble(1)));
                }
            }
            // Commits before the empty check, so the cursor read is committed even when no ids are
            // found. The finally block closes the statement and connection on that early return
            // too.
            con.commit();
            if (totalNumRecords <= 0) {
                debugLogWriter.println("MrReportDataController: no data found.");
                return getEmptyData();
            }

            // Only lists longer than one page are cached. Otherwise cacheID stays -1, and the
            // check further down leaves the data without a cache id.
            if (totalNumRecords > pageSize) {
                cacheID = cacheTable.cache(results, request, null);
            }
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(con);
            throw new SMDatabaseException(e);
        } finally {
            MrReportTools.close(stmtProc);
            MSDB.closeConnection(con);
        }

        //determines the range of the user requested page
        int pageIdx = 0;
        // requestedPage 0 selects the first maxPages pages at once. With the defaults that is
        // indices 0 to 2499, which is then clamped to the records found.
        int max_idx = maxPages * pageSize - 1;

        if (requestedPage != 0) {
            // Pages are numbered from 1. With pageSize 50, page 3 covers indices 100 to 149.
            pageIdx = (requestedPage - 1) * pageSize;
            max_idx = pageIdx + pageSize - 1;
        }

        // A requested page past the end is clamped to the last record, not returned empty. With
        // 120 records, page 4 gives pageIdx 150, so from_idx and to_idx both become 119 and one
        // record comes back.
        int from_idx = (pageIdx >= totalNumRecords) ? totalNumRecords - 1 : pageIdx;
        int to_idx = (max_idx >= totalNumRecords) ? totalNumRecords - 1 : max_idx;

        Vector records = new Vector();
        for (int i=from_idx; i<=to_idx; i++)
                records.add((Double) results.elementAt(i));
        Double [] recordids = new Double[records.size()];
        records.copyInto(recordids);

        // The first connection was closed in the finally above, so the second procedure runs on a
        // fresh connection.
        try {
            con = MSDB.getConnection();
            // The second call receives only the ids of the selected page range, as a
            // REPORT.NUM_ARRAY in parameter 2. Its cursor comes back in parameter 5.
            stmtProc = con.prepareCall("{call pkg_nonperf_data.get_nonperf_data(?,?,?,?,?)}");
            stmtProc.registerOutParameter(5, OracleTypes.CURSOR);
            MSDB.setNullable(stmtProc, 1, ((SMDBObject) request).getObjectID());
            MSDB.setNullable(stmtProc, 3, filterExpression);
            stmtProc.setInt(4, maxRecordsReturned);

            ArrayDescriptor structdescAttrArray =
                ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", con);
            ARRAY intArray =
                new ARRAY(structdescAttrArray,
                    con, recordids);
            ((OracleCallableStatement) stmtProc).setARRAY(2, intArray);
            stmtProc.execute();

            OracleResultSet ors = (OracleResultSet) stmtProc.getObject(5);
                results = null;
            SMReportData pdata = readResultSet(ors, 0, 0);

            con.commit();

            if (pdata.isEmptyData() == false) {
                pdata.setPageSize(pageSize);
                //the number of pages of the data set. It fills one more
                //page even if the total number of records can't fill
                pdata.setNumberOfPages((to_idx - from_idx + pageSize) / pageSize);
                // from_idx 100 gives current page 3.
                pdata.setCurrentPageNumber((from_idx / pageSize) + 1);
                // Rounds the total page count up. 120 records give 2 full pages plus 1, so 3; 100
                // records give exactly 2.
                int total_pages = totalNumRecords / pageSize;
                if (totalNumRecords % pageSize == 0) {
                    pdata.setTotalNumberOfPages(total_pages);
                } else {
                    pdata.setTotalNumberOfPages(total_pages + 1);
                }

                if (cacheID >= 0) {
                    pdata.setCacheID(cacheID);
                }

                pdata.setPropertyList(request_pl);

                if (max_reached == true) {
                    pdata.setMaxRecordsReached();
                }
            }
            return pdata;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(con);
            throw new SMDatabaseException(e);
        } finally {
            MrReportTools.close(stmtProc);
            MSDB.closeConnection(con);
        }

    }

    /**
     * Runs a report request for the given page without sorting.
     */
    public SMReportData runReportRequest(SMReportRequest request, int page, String[] filteredAgentList,
        String filterExpression, int maxRecordsReturned)
        throws SMDatabaseException, SMAPIException, UnknownHostException
    {
        // Passes idObject 0, so type 5 history requests take the unsorted path.
        return runReportRequest(request, page, filteredAgentList,
            filterExpression, maxRecordsReturned, 0, 0, 0);
    }

    /**
     * Runs a report request with the given sort object, order and row count.
     */
    public SMReportData runReportRequest(SMReportRequest request, String[] agentList,
        int idObject, int sortOrder, int rowCount)
        throws SMDatabaseException, SMAPIException, UnknownHostException
    {
        // Starts at page 0 with no filter expression and 0 as the record limit. A nonzero idObject
        // on a type 5 history request selects the sorted overload of getHistoricalData.
        return runReportRequest(request, 0, agentList, null, 0, idObject, sortOrder, rowCount);
    }

    /**
     * Returns null when the request is null, when the request type is 3, when the agent list
     * cannot be resolved, or when a type 5, 11, 12 or 13 request lacks a filter or a start or end
     * date. Report types not in the switch also leave the result null.
     */
    private SMReportData runReportRequest(SMReportRequest request, int requestedPage, String[] filteredAgentList,
        String filterExpression, int maxRecordsReturned, int idObject, int sortOrder, int rowCount)
        throws SMDatabaseException, SMAPIException, UnknownHostException
    {
        debugLogWriter.println("MrReportDataController: Inside runReportRequest with object");

        if (request == null) {
            debugLogWriter.println("MrReportDataController: report request must not be null");
            return null;
        }

        debugLogWriter.println("MrReportDataController: Inside runReportRequest with object");

        if (request == null) {
            debugLogWriter.println("MrReportDataController: report request must not be null");
            return null;
        }
        int request_type = request.getRequestType();

        // request type 3 is a dynamic request
        if (request_type == 3) {
            debugLogWriter.println("MrReportDataController: Service does not support running dynamic requests");
            return null;
        }


        // An agent group name takes precedence over the request's own agent list. A failed group
        // lookup ends in a null return, not an exception.
        if (filteredAgentList == null) {
            try {
                String agentGroup = request.getAgentGroupName();
                if (agentGroup != null)
                    filteredAgentList = MrReportTools.getStringToArray(McCollectService.getInstance().resolveGroup(agentGroup), " ");
                else
                    filteredAgentList = request.getAgentList();
            } catch (SMNoSuchObjectException ise) {
                filteredAgentList = null;
            } catch (SMAPIException iae) {
                filteredAgentList = null;
            }
            if (filteredAgentList == null) {
                debugLogWriter.println("MrReportDataController: Problem in resolving group");
                return null;
            }
        }

        // Keeps the agent names as given, because filteredAgentList is replaced by the converted
        // addresses below. Both lists are passed on for the host and IP mapping.
        String[] reqagents = filteredAgentList;
        //Convert host name -> ip or ip -> host name.
        debugLogWriter.println(
            "MrReportDataController: Agent list coming either in report or from user is");

        for (int i = 0; i < reqagents.length; i++) {
            debugLogWriter.print(" " + reqagents[i]);
        }

        debugLogWriter.println("");

        String[] actualIPArray = null;
        // "_ALL_" as the first entry skips conversion. The list is then passed on unchanged and
        // actualIPArray stays null.
        if (!"_ALL_".equals(filteredAgentList[0])) {
            debugLogWriter.println(
                "MrReportDataController: Converting agent list to ip list.");
            actualIPArray = MrReportTools.convertHostListToIPList(filteredAgentList);

            debugLogWriter.print(
                "MrReportDataController: Converted agent list to ip list.");
            Vector v=new Vector();
            for (int i = 0; i < actualIPArray.length; i++) {
                debugLogWriter.print(" " + actualIPArray[i]);
                // Drops entries that failed to convert and repeated addresses, keeping the
                // first-seen order. The final list can therefore be shorter than reqagents.
                if (actualIPArray[i] != null && !v.contains(actualIPArray[i]) ) {
                    v.add(actualIPArray[i]);
                }
            }

            debugLogWriter.println("");
            String [] ipArray = new String[v.size()];
            v.copyInto(ipArray);
                filteredAgentList = ipArray;
        }

        debugLogWriter.print("MrReportDataController: Final ip list =");
        for (int i = 0; i < filteredAgentList.length; i++) {
            debugLogWriter.print(" " + filteredAgentList[i]);
        }

        debugLogWriter.println("");
        SMReportData rset = null;
        int requestDataType = -1;
        String currentDbDate = null;
        switch (request.getReportType()) {
            case 8:
                rset = getAdvHWTablesData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
            break;
            case 1:
            case 2:
            case 3:
            case 4:
                // Request data type 2 selects summary data; any other value selects detail data.
                requestDataType = request.getRequestDataType();
                // request data type 2 is summary data
                if (requestDataType == 2) {
                    rset = getNonPerfSummaryData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
                } else {
                    rset = getNonPerfDetailData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
                }
            break;
            case 5:

                // performance requests use SMReportFilter to
                // restrict the scope of the request.

                SMReportFilter filter = request.getTemplate().getFilter();

                if (filter == null) {
                    debugLogWriter.println("MrReportDataController: Filter in report request must not be null");
                    return null;
                }

                if (((filter.getStartDate() == null) ||
                    (filter.getEndDate() == null))) {
                    debugLogWriter.println("MrReportDataController: start and end date must not be null for performance request.");
                    return null;
                }

                // check for a current data request, else fetch history data
                if (request_type == 2) {
                    rset = getCurrentData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned, reqagents, actualIPArray);
                } else {
                    // idObject 0 means no sorting, which is what the page-based overload passes.
                    if (idObject == 0) {
                        rset = getHistoricalData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
                    } else {
                        rset = getHistoricalData(request, filteredAgentList, idObject, sortOrder, rowCount);
                    }
                }
            break;
            case 11:
                // performance requests use SMReportFilter to
                // restrict the scope of the request.

                filter = request.getTemplate().getFilter();

                if (filter == null) {
                    debugLogWriter.println("MrReportDataController: Filter in report request must not be null");
                    return null;
                }

                if (((filter.getStartDate() == null) ||
                        (filter.getEndDate() == null))) {
                    debugLogWriter.println(
                            "MrReportDataController: start and end date must not be null for performance request.");
                    return null;
                }

                rset = getCurrentUptimeStatusData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned, reqagents, actualIPArray);

            break;
            case 12:
            case 13:
                requestDataType = request.getRequestDataType();

                //SMReportFilter
                filter = request.getTemplate().getFilter();

                if (filter == null) {
                    debugLogWriter.println(
                        "MrReportDataController: Filter in report request must not be null");
                    return null;
                }

                if (((filter.getStartDate() == null) ||
                        (filter.getEndDate() == null))) {
                    debugLogWriter.println(
                        "MrReportDataController: start and end date must not be null for uptime request.");
                    return null;
                }

                // Data type 2 selects current uptime totals; any other value reads history.
                if (requestDataType == 2) {
                    rset = getCurrentUptimeTotalData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned, reqagents, actualIPArray);
                } else {
                    rset = getHistoricalData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
                }

                break;
        }

        if (rset != null) {
            // Set the request type from the report type.
            rset.setRequestType(request.getReportType());
        }

        // Set the agent list so that we can generate a cross-reference between
        // host names and IP addresses upon request.
        if (rset != null && request_type != 2 &&request.getReportType()==5 ) {
           // The mapping is built only for type 5 results whose request type is not 2, and for
           // type 12 and 13 results whose data type is not 2. Other branches leave requestDataType
           // at -1, so types 12 and 13 are the only ones that check it here.
           createIPHostMapping(rset, actualIPArray, reqagents);
        } else if (rset != null && (request.getReportType() == 13 ||request.getReportType() == 12 ) && requestDataType != 2) {
          createIPHostMapping(rset, actualIPArray, reqagents);
        }
        return rset;
    }


    /**
     * Runs a sorted historical report request.
     */
    public SMReportData runReportRequest(SMReportRequest request, String[] agentList,
                                  int idObject, int sortOrder)
        throws SMDatabaseException, SMAPIException, UnknownHostException {

           // Always starts from page 0.
           return runReportRequest(request, 0, agentList, idObject, sortOrder);

    }


    /**
     * Unlike the general dispatcher, this path ignores the report type when choosing the query. It
     * always needs a filter with both dates, and it always reads sorted history.
     */
    private SMReportData runReportRequest(SMReportRequest request, int requestedPage, String[] filteredAgentList,
        int idObject, int sortOrder)
        throws SMDatabaseException, SMAPIException, UnknownHostException {
        debugLogWriter.println("MrReportDataController: Inside runReportRequest with request for sort");

        if (request == null) {
            debugLogWriter.println("MrReportDataController: report request must not be null");
            return null;
        }

        debugLogWriter.println("MrReportDataController: Inside runReportRequest with object");

        if (request == null) {
            debugLogWriter.println("MrReportDataController: report request must not be null");
            return null;
        }
        int request_type = request.getRequestType();

        // request type 3 is a dynamic request
        if (request_type == 3) {
            debugLogWriter.println("MrReportDataController: Service does not support running dynamic requests");
            return null;
        }


        if (filteredAgentList == null) {
            try {
                String agentGroup = request.getAgentGroupName();
                if (agentGroup != null)
                    filteredAgentList = MrReportTools.getStringToArray(McCollectService.getInstance().resolveGroup(agentGroup), " ");
                else
                    filteredAgentList = request.getAgentList();
            } catch (SMNoSuchObjectException ise) {
                filteredAgentList = null;
            } catch (SMAPIException iae) {
                filteredAgentList = null;
            }
            if (filteredAgentList == null) {
                debugLogWriter.println("MrReportDataController: Problem in resolving group");
                return null;
            }
        }

        String[] reqagents = filteredAgentList;
        //Convert host name -> ip or ip -> host name.
        debugLogWriter.println(
            "MrReportDataController: Agent list coming either in report or from user is");

        for (int i = 0; i < reqagents.length; i++) {
            debugLogWriter.print(" " + reqagents[i]);
        }

        debugLogWriter.println("");
        String[] actualIPArray = null;
        if (!"_ALL_".equals(filteredAgentList[0])) {
            debugLogWriter.println(
                "MrReportDataController: Converting agent list to ip list.");
            actualIPArray = MrReportTools.convertHostListToIPList(filteredAgentList);

            debugLogWriter.print(
                "MrReportDataController: Converted agent list to ip list.");
            Vector v=new Vector();
            for (int i = 0; i < actualIPArray.length; i++) {
                debugLogWriter.print(" " + actualIPArray[i]);
                if (actualIPArray[i] != null && !v.contains(actualIPArray[i]) ) {
                    v.add(actualIPArray[i]);
                }
            }

            debugLogWriter.println("");
            String [] ipArray = new String[v.size()];
            v.copyInto(ipArray);
            filteredAgentList = ipArray;
        }

        debugLogWriter.print("MrReportDataController: Final ip list =");
        for (int i = 0; i < filteredAgentList.length; i++) {
            debugLogWriter.print(" " + filteredAgentList[i]);
        }

        debugLogWriter.println("");
        SMReportData rset = null;
        int requestDataType = -1;
        String currentDbDate = null;
        // performance requests use SMReportFilter to
        // restrict the scope of the request.

        SMReportFilter filter = request.getTemplate().getFilter();

        if (filter == null) {
            debugLogWriter.println("MrReportDataController: Filter in report request must not be null");
            return null;
        }

        if (((filter.getStartDate() == null) ||
            (filter.getEndDate() == null))) {
            debugLogWriter.println("MrReportDataController: start and end date must not be null for performance request.");
            return null;
        }

        // fetch the sorted history data
        rset = getSortedHistoricalData(request, requestedPage, filteredAgentList, idObject, sortOrder);

        if (rset != null) {
            // Set the request type from the report type.
            rset.setRequestType(request.getReportType());
        }

        // Set the agent list so that we can generate a cross-reference between
        // host names and IP addresses upon request.
        if (rset != null && request_type != 2 &&request.getReportType()==5 ) {
           createIPHostMapping(rset, actualIPArray, reqagents);
        } else if (rset != null && (request.getReportType() == 13 ||request.getReportType() == 12 ) && requestDataType != 2) {
          createIPHostMapping(rset, actualIPArray, reqagents);
        }

        return rset;
    }
}
