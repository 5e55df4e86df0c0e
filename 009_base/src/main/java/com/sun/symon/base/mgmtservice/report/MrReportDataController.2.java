package com.sun.symon.base.mgmtservice.report;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * The <code>MrReportDataController</code> class defines the methods used to
 * retrieve data for a particular data request.
 * 
 * @see MrReportDataCacheTable
 *
 */ 
public class MrReportDataController implements MrReportStoredProcedures{

  private MSLogPrintWriter debugLogWriter;
  private MrReportDataCacheTable cacheTable;
  /**
   * Ids fetched per page are pageSize times the number of distinct properties, so one page holds
   * 50 rows for each property.
   */
  private int pageSize = 50;
  /**
   * When page 0 is asked for, up to this many pages of ids are sent in one call.
   */
  private int maxPages = 50;
  /**
   * Upper bound on ids read from the id cursor; rows past it are dropped and the result is
   * flagged.
   */
  private int maxAllowedRecords = 10000;

  /**
   * Retrieves historical data records for the describe request.
   * 
   * @param request SMReportRequest
   * @param pageNum requested data page
   * @param moduleValues hostNames:portNames pairs
   * @param cacheID caching ID for the data
   * @param pageFlipType sequential or random access
   * @return SMReportData the data object containing historical data recods.
   * @throws SMDatabaseException
   */
  public SMReportData getHistoricalData(SMReportRequest request, 
                                        int pageNum, 
                                        String[] moduleValues, 
                                        String cacheID, 
                                        int pageFlipType) 
                                        throws SMDatabaseException {
    debugLogWriter.println("MrReportDataController: Inside getHistoricalData");
    SMReportPropertyGroup pg = request.getTemplate().getPropertyGroup();
    if (pg == null) {
      debugLogWriter.println("MrReportDataController: property group is null");
      return null;
    }
    Vector properties = pg.getPropertySet();
    if (properties == null) {
      debugLogWriter.println("MrReportDataController: proprty list is null");
      return null;
    }
    Enumeration e = properties.elements();
    SMReportProperty curProp = null;
    Hashtable filteredProps = new Hashtable();

    // If _ALL_ is selected , then call the stored procedure 
    // get_perf_properties to get which instances are being used
    boolean specifiedProperty = false;
    int instCount = 0;
    while (e.hasMoreElements()) {
      curProp = (SMReportProperty) e.nextElement();
      if ((curProp.getPropertyInstance() != null) && 
          curProp.getPropertyInstance().equals("_ALL_")) {
        specifiedProperty = true;
      }
    }
    Connection con = MSDB.getConnection();
    CallableStatement cs = null;
    boolean reachMaxRecords = false;
    int recordNum = 0;
    // Grows in steps of pageSize, since ids arrive one row at a time.
    Vector ids = new Vector(pageSize, pageSize);
    SMReportData reportData;
    String tname = null;

    try {
      // Parameter 9 returns the cursor of record ids and parameter 8 the name of the trend table
      // they come from; later calls reuse that name.
      cs = con.prepareCall("{call pkg_perf_data.get_perf_data_ids(?,?,?,?,?,?,?,?,?)}");
      cs.registerOutParameter(9, OracleTypes.CURSOR);
      MSDB.setNullable(cs, 1, ((SMDBObject) request).getObjectID());
      // Hosts and ports go to the procedure as two parallel arrays built from the colon-separated
      // fields of each module value.
      String hostList[] = MrReportTools.extractFieldArray(moduleValues, ":", 1);
      String portList[] = MrReportTools.extractFieldArray(moduleValues, ":", 2);
      debugLogWriter.print("MrReportDataController: host list =");
      for (int i = 0; i < hostList.length; i++) {
        debugLogWriter.print(" " + hostList[i]);
      }
      debugLogWriter.println("");
      debugLogWriter.print("MrReportDataController: port list =");
      for (int i = 0; i < portList.length; i++) {
        debugLogWriter.print(" " + portList[i]);
      }
      debugLogWriter.println("");
      ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
      ARRAY arrayHosts = new ARRAY(arrayDesc, con, hostList);
      ((OracleCallableStatement)cs).setARRAY(2, arrayHosts);
      ArrayDescriptor arrayDesc1 = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
      ARRAY arrayPorts = new ARRAY(arrayDesc1, con, portList);
      ((OracleCallableStatement)cs).setARRAY(3, arrayPorts);
      String fname = null;
      if (request.getTemplate().getFilter() != null) {
        fname = request.getTemplate().getFilter().getFunctionName();
      }
      MSDB.setNullable(cs, 4, fname);
      Date fsdate = null;
      if (request.getTemplate().getFilter() != null) {
        fsdate = request.getTemplate().getFilter().getStartDate();
        debugLogWriter.println("MrReportDataController: Start Date = " +
                                fsdate.toString());
      }
      MrReportTools.setDate(cs, 5, fsdate);
      Date fedate = null;
      if (request.getTemplate().getFilter() != null) {
        fedate = request.getTemplate().getFilter().getEndDate();
        debugLogWriter.println("MrReportDataController: End Date = " +
                               fedate.toString());
      }
      MrReportTools.setDate(cs, 6, fedate);
      // The run date is the time of this call, not a value from the request.
      Date rdate = new Date();
      MrReportTools.setDate(cs, 7, rdate);
      debugLogWriter.println("MrReportDataController: Run Date = " +
                                 rdate.toString());
      cs.registerOutParameter(8, java.sql.Types.VARCHAR);

      cs.execute();
      OracleResultSet rsids = (OracleResultSet) cs.getObject(9);
      tname = (String) cs.getObject(8);
      while (rsids.next()) {
        // The check comes before the add, so at most maxAllowedRecords ids are kept, and the flag
        // is set only when at least one more row exists.
        if (recordNum >= maxAllowedRecords) {
          reachMaxRecords = true;
          break;
        }
        recordNum++;
        ids.add(new Double(rsids.getDouble(1)));
      }
      con.commit();
      // With no ids there is nothing to page, so the connection is closed here and an empty data
      // object is returned; the finally still closes the statement.
      if (recordNum <= 0) {
        debugLogWriter.println("MrReportDataController: no data found.");
        MSDB.closeConnection(con);
        return getEmptyData();
      }
    } catch (SQLException sqlE) {
      debugLogWriter.println("MrReportDataController: Got SQLException");
      MSDB.rollback(con);
      SMDatabaseException smE = new SMDatabaseException(sqlE);
      MSDB.closeConnection(con);
      throw smE;
    } finally {
      // Only the statement is closed on success; the connection stays open for the calls below.
      MrReportTools.close(cs);
    }
    // Runs only when a template property asked for _ALL_ instances, to replace the template list
    // with the concrete properties stored in the same trend table.
    if (specifiedProperty) {
      Vector newVecProp = new Vector();
      try {
        cs = con.prepareCall("{call pkg_perf_data.get_perf_properties(?,?,?,?,?,?,?,?)}");
        cs.registerOutParameter(8, OracleTypes.CURSOR);
        MSDB.setNullable(cs, 1, ((SMDBObject) request).getObjectID());
        String hostList[] = MrReportTools.extractFieldArray(moduleValues, ":", 1);
        String portList[] = MrReportTools.extractFieldArray(moduleValues, ":", 2);
        debugLogWriter.print("MrReportDataController: host list =");
        for (int i = 0; i < hostList.length; i++) {
          debugLogWriter.print(" " + hostList[i]);
        }
        debugLogWriter.println("");
        debugLogWriter.print("MrReportDataController: port list =");
        for (int i = 0; i < portList.length; i++) {
          debugLogWriter.print(" " + portList[i]);
        }
        debugLogWriter.println("");
        ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
        ARRAY arrayHosts = new ARRAY(arrayDesc, con, hostList);
        ((OracleCallableStatement)cs).setARRAY(2, arrayHosts);
        ArrayDescriptor arrayDesc1 = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
        ARRAY arrayPorts = new ARRAY(arrayDesc1, con, portList);
        ((OracleCallableStatement)cs).setARRAY(3, arrayPorts);
        String fname = null;
        if (request.getTemplate().getFilter() != null) {
          fname = request.getTemplate().getFilter().getFunctionName();
        }
        MSDB.setNullable(cs, 4, fname);
        Date fsdate = null;
        if (request.getTemplate().getFilter() != null) {
          fsdate = request.getTemplate().getFilter().getStartDate();
        }
        MrReportTools.setDate(cs, 5, fsdate);
        Date fedate = null;
        if (request.getTemplate().getFilter() != null) {
          fedate = request.getTemplate().getFilter().getEndDate();
        }
        MrReportTools.setDate(cs, 6, fedate);
        // Passes the table name from the id query so the properties match the ids already fetched.
        MSDB.setNullable(cs, 7, tname);
        cs.execute();
        OracleResultSet rsProperty = (OracleResultSet) cs.getObject(8);
        while (rsProperty.next()) {
          SMReportProperty prop = new SMReportProperty(
                                                       rsProperty.getString(
                                                           "property"),
                                                       rsProperty.getString(
                                                           "property_instance"),
                                                       rsProperty.getString(
                                                           "module"),
                                                       rsProperty.getString(
                                                           "module_instance"),
                                                       (String) rsProperty.
                                                       getString("units"),
                                                       new SMDBObjectID(
                                                           rsProperty.getLong(
                                                               "property_id"),
                                                           "report_property"));
          // Uses the template's list, which is still held in properties until the loop ends.
          setI18nKey(properties, prop);
          newVecProp.addElement(prop);
        }
        con.commit();
        // An empty result keeps the template properties rather than clearing them.
        if (newVecProp.size() != 0) {
          properties = newVecProp;
        }
      } catch (SQLException sqlE) {
        debugLogWriter.println("MrReportDataController: Got SQLException");
        SMDatabaseException smE = new SMDatabaseException(sqlE);
        MSDB.closeConnection(con);
        throw smE;
      } finally {
        MrReportTools.close(cs);
      }
    }

    Hashtable propIndexMap = buildPropIndexMap(properties);
    int numProps = propIndexMap.size();
    // With 3 distinct properties a page covers 150 ids.
    int recordPerPage = pageSize * numProps;
    int dataCacheID = -1;
    // Only results longer than one page are cached; the cache id lets later page requests reuse
    // these ids.
    if (recordNum > recordPerPage) {
      MrReportCachedData cachedData = new MrReportCachedData(request, ids, 1, tname);
      cachedData.setPropertyList(properties);
      dataCacheID = cacheTable.cache(cachedData);
    }
    int tempStart = 0;
    // Page 0 asks for the first maxPages pages at once: with 150 ids per page that is ids 0 to
    // 7499.
    int tempEnd = maxPages * recordPerPage - 1;
    if (pageNum != 0) {
      // Pages are 1-based: page 2 with 150 ids per page covers ids 150 to 299.
      tempStart = (pageNum - 1) * recordPerPage;
      tempEnd = tempStart + recordPerPage - 1;
    }

    // Clamps to the ids actually read: with 200 ids, page 2 becomes 150 to 199.
    if (tempEnd >= recordNum) {
      tempEnd = recordNum - 1;
    }
    // A page past the end is not empty; it is moved to the last id, so page 3 of 200 ids returns
    // id 199 alone.
    if (tempStart >= recordNum) {
      tempStart = recordNum - 1;
    }
    Vector realIds = new Vector();
    for (int i = tempStart; i <= tempEnd; i++) {
      realIds.add((Double) ids.elementAt(i));
    }
    Double[] idsCP = new Double[realIds.size()];
    realIds.copyInto(idsCP);
    try {
      cs = con.prepareCall("{call pkg_perf_data.get_perf_data(?,?,?,?,?,?,?)}");
      cs.registerOutParameter(7, OracleTypes.CURSOR);
      MSDB.setNullable(cs, 1, ((SMDBObject) request).getObjectID());
      // Only the slice of ids for the requested pages is sent, as a database number array.
      ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", con);
      ARRAY array = new ARRAY(arrayDesc, con, idsCP);
      ((OracleCallableStatement)cs).setARRAY(2, array);
      MSDB.setNullable(cs, 6, tname);
      String fname = null;
      if (request.getTemplate().getFilter() != null) {
        fname = request.getTemplate().getFilter().getFunctionName();
      }
      MSDB.setNullable(cs, 3, fname);
      Date fsdate = null;
      if (request.getTemplate().getFilter() != null) {
        fsdate = request.getTemplate().getFilter().getStartDate();
      }
      MrReportTools.setDate(cs, 4, fsdate);
      Date fedate = null;
      if (request.getTemplate().getFilter() != null) {
        fedate = request.getTemplate().getFilter().getEndDate();
      }
      MrReportTools.setDate(cs, 5, fedate);
      cs.execute();
      reportData = readResultSet( (OracleResultSet) cs.getObject(7), 
                                                  propIndexMap);
      con.commit();
      // An empty result is returned before the property list, paging and data type are set.
      if (reportData.isEmptyData()) {
        debugLogWriter.println("MrReportDataController: Got empty data object");
        return reportData;
      }
      reportData.setPropertyList(properties);
      reportData.setPageSize(pageSize);
      // The trend table name maps to a data type: hour 1, day 2, week 3, month 4; any other name
      // gives -1.
      if (tname.equals("report_data_trend_hour")) {
        reportData.setDataType(1);
      } else if (tname.equals("report_data_trend_day")) {
        reportData.setDataType(2);
      } else if (tname.equals("report_data_trend_week")) {
        reportData.setDataType(3);
      } else if (tname.equals("report_data_trend_month")) {
        reportData.setDataType(4);
      } else {
        debugLogWriter.println("MrReportDataController: wrong table");
        reportData.setDataType(-1);
      }
      // Rounds up the number of ids returned: 50 ids with 150 per page gives (49 + 150) / 150 = 1.
      reportData.setNumberOfPages( (tempEnd - tempStart + recordPerPage) / recordPerPage);
      // Start offset 150 with 150 per page gives page 2.
      reportData.setCurrentPageNumber(tempStart / recordPerPage + 1);
      // Total pages rounds up over all ids read: 200 ids at 150 per page gives 2.
      int tempInt = recordNum / recordPerPage;
      if (recordNum % recordPerPage == 0) {
        reportData.setTotalNumberOfPages(tempInt);
      } else {
        reportData.setTotalNumberOfPages(tempInt + 1);
      }

      // Set only when the ids were cached above.
      if (dataCacheID >= 0) {
        reportData.setCacheID(dataCacheID);
      }
      // Tells the caller the id list was cut at maxAllowedRecords.
      if (reachMaxRecords == true) {
        reportData.setMaxRecordsReached();
      }
      return reportData;
    } catch (SQLException sqlE) {
      debugLogWriter.println("MrReportDataController: Got SQLException");
      MSDB.rollback(con);
      throw new SMDatabaseException(sqlE);
    } finally {
      MrReportTools.close(cs);
      // Every path that reaches this block closes the connection here.
      MSDB.closeConnection(con);
    }
  }

  /**
   * Retrieves aggregate historical data records for the describe request.
   * 
   * @param request SMReportRequest
   * @param moduleValues hostNames:portNames pairs
   * @param frequency aggregation frequency
   * @param outputFormat pecifies the output data format. (data table or crosstab)
   * @param numIntervals number of intervals
   * @return SMReportData the data object containing historical data recods.
   * @throws SMDatabaseException
   */
  public SMReportData getHistoricalData(SMReportRequest request,
                                        String[] moduleValues,
                                        int frequency,
                                        int outputFormat,
                                        int numIntervals)
                                        throws SMDatabaseException {
    debugLogWriter.println("MrReportDataController: Inside getHistoricalData (aggregate)");
    // Host and port arrays are built once and reused for the summary call and for re-resolving
    // properties.
    String hostList[] = MrReportTools.extractFieldArray(moduleValues, ":", 1);
    String portList[] = MrReportTools.extractFieldArray(moduleValues, ":", 2);
    Vector properties = null;
    boolean specifiedProperty = false;
    Vector vecProp = new Vector();
    // A return of 1 means the list must be re-resolved against the trend table after the summary
    // call.
    specifiedProperty = getReportProperties(request, vecProp) == 1;
    properties = vecProp;
    // Returns before a connection is opened when there is nothing to report.
    if (properties.size() == 0) {
      debugLogWriter.println("MrReportDataController: proprty list is null");
      return null;
    }
    Connection con = MSDB.getConnection();
    CallableStatement cs = null;
    SMReportData reportData = null;
    String tname = null;

    try {
      // Parameter 12 returns the summary cursor and parameter 11 the trend table name.
      cs = con.prepareCall("{call sp_get_perf_summary_data(?,?,?,?,?,?,?,?,?,?,?,?)}");
      cs.registerOutParameter(12, OracleTypes.CURSOR);
      MSDB.setNullable(cs, 1, ((SMDBObject) request).getObjectID());
      // set up host list
      ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
      ARRAY arrayHosts = new ARRAY(arrayDesc, con, hostList);
      ((OracleCallableStatement)cs).setARRAY(2, arrayHosts);
      // set up port list
      ArrayDescriptor arrayDesc1 = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", con);
      ARRAY arrayPorts = new ARRAY(arrayDesc1, con, portList);
      ((OracleCallableStatement)cs).setARRAY(3, arrayPorts);
      // start and end date
      Date fsdate = null;
      String fname = null;
      Date fedate = null;
      if (request.getTemplate().getFilter() != null) {
        fname = request.getTemplate().getFilter().getFunctionName();
        fsdate = request.getTemplate().getFilter().getStartDate();
        fedate = request.getTemplate().getFilter().getEndDate();
        debugLogWriter.println("MrReportDataController: " +
                               fname + ", " + 
                               fsdate.toString() + ", " +
                               fedate.toString());
      }
      MSDB.setNullable(cs, 4, fname);
      MrReportTools.setDate(cs, 5, fsdate);
      MrReportTools.setDate(cs, 6, fedate);
      Date rdate = new Date();
      MrReportTools.setDate(cs, 7, rdate);
      // Frequency, interval count and output format go to the procedure unchanged.
      cs.setInt(8, frequency);
      cs.setInt(9, numIntervals);
      cs.setInt(10, outputFormat);
      // output parameter: name of the trend table used
      cs.registerOutParameter(11, java.sql.Types.VARCHAR);
      cs.execute();
      OracleResultSet crossJoinRS = (OracleResultSet) cs.getObject(12);
      // The table name is only available after execute, so property re-resolution must follow it.
      tname = (String) cs.getObject(11);

      if (specifiedProperty) {
        properties = getReportProperties(request, hostList, portList, properties, tname);
      }

      // For output format 1 the instance is cleared on each property object in place, before the
      // index map is built.
      if (outputFormat == 1) {
        for (int i=0; i < properties.size(); i++) {
          ((SMReportProperty)properties.elementAt(i)).setPropertyInstance(null);
        }
      }

      Vector finalProperties = new Vector();
      debugLogWriter.println("Size before building hasmap " + properties.size());
      // The index map and finalProperties are built from the same list, so row positions in the
      // data match the property list set on the result.
      Hashtable propIndexMap = buildPropIndexMap(properties, finalProperties);
      debugLogWriter.println("Size after building hashmap " + finalProperties.size());

      reportData = readAggreResultSet(crossJoinRS, 
                                      moduleValues, 
                                      frequency, 
                                      outputFormat, 
                                      propIndexMap);
      con.commit();
      if (reportData.isEmptyData()) {
        debugLogWriter.
            println("MrReportDataController: Got empty data object");
        return reportData;
      }
      // The result carries finalProperties, not the list passed in.
      reportData.setPropertyList(finalProperties);
      // Same table-to-type mapping as the paged method: hour 1, day 2, week 3, month 4, otherwise
      // -1.
      if (tname.equals("report_data_trend_hour")) {
        reportData.setDataType(1);
      } else if (tname.equals("report_data_trend_day")) {
        reportData.setDataType(2);
      } else if (tname.equals("report_data_trend_week")) {
        reportData.setDataType(3);
      } else if (tname.equals("report_data_trend_month")) {
        reportData.setDataType(4);
      } else {
        debugLogWriter.println("MrReportDataController: wrong table");
        reportData.setDataType(-1);
      }
      
      return reportData;
    } catch (SQLException sqlE) {
      debugLogWriter.println("MrReportDataController: Got SQLException");
      MSDB.rollback(con);
      throw new SMDatabaseException(sqlE);
    } finally {
      MrReportTools.close(cs);
      MSDB.closeConnection(con);
    }
  }
}
