/*
 * Runs report requests and returns their data as SMReportData pages. Current performance data
 * comes from the collector's raw flat file; historical, aggregate, sorted, non-performance, alarm
 * and advanced hardware data come from stored procedures called through the Oracle JDBC driver.
 * The private runReportRequest overloads resolve the agent list to IP addresses and dispatch on
 * report type. Most database paths first fetch an ordered list of record ids, slice out the ids of
 * the requested page, then fetch and pivot those rows into label, time and one column per
 * property. The id list or log data is kept in the shared cacheTable so getPageData can serve
 * later pages by cache id. pageSize, maxPages and maxAllowedRecords are shared by every path, and
 * the setters keep maxPages consistent with the other two.
 */
package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportTemplate;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.collect.McAgentLogData;
import com.sun.symon.base.mgmtservice.collect.McAgentProperty;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McLogData;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcBeanIntrospector;
import com.sun.symon.base.utility.UcListUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.report.SMProcessData;
import com.sun.symon.base.client.report.SMScheduledRequestStatus;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.mgmtservice.collect.McAgentUptimeData;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSReportHostAddrMapper;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class MrReportDataController implements MrReportStoredProcedures {

   /**
    * Log writers are fetched once in the constructor and used by every method; debugLogWriter must
    * be set before adjustMaxPages runs, because that method logs.
    */
   private MSLogPrintWriter errorLogWriter;
   private MSLogPrintWriter warningLogWriter;
   private MSLogPrintWriter infoLogWriter;
   private MSLogPrintWriter debugLogWriter;


   /**
    * Used only by startDataCollection and stopDataCollection, which cast it to MSBaseService to
    * obtain the user's security credential for module requests.
    */
   private MrReportServiceImpl service;
   /**
    * Supplies report requests by id, composite requests, i18n keys for advanced hardware columns
    * and the property list used by getAlarmData.
    */
   private MrReportTemplateController templController;

   /**
    * Shared store of MrReportCachedData entries keyed by the cache id handed back to clients. Type
    * 1 holds historical id lists with the trend table name as tag, type 2 holds the McLogData of a
    * current-data run, and type 8 holds advanced hardware id lists or a nested table of them.
    * getPageData reads these back to serve later pages.
    */
   private MrReportDataCacheTable cacheTable;

   /**
    * Agent port value sent as a string to the non-performance summary, alarm id and alarm
    * procedures; it stays 0 until setTopologyPort is called.
    */
   private int topoport = 0;

   /**
    * Report rows per page; performance paths multiply it by the property count, because every
    * property value is a separate record or file line.
    */
   private int pageSize = 50;
   /**
    * Derived page limit: a request for page 0 fetches up to maxPages pages at once. The
    * initializer is replaced when the constructor calls adjustMaxPages.
    */
   private int maxPages = 50;
   /**
    * Upper bound on ids or records read from any one query or file; when it is hit, results are
    * flagged with setMaxRecordsReached.
    */
   private int maxAllowedRecords = 10000;

   /**
    * Read by the bean introspector in the constructor after the domain file, just before its
    * values are applied to this object.
    */
   private static String SERVERCONFIGFILE = "javaserver.properties";

   private static String DOMAINCONFIGFILE = "domain-config.x";

   /**
    * Agent module loaded by startDataCollection and unloaded by stopDataCollection.
    */
   private static String PERFTOOLMODULE = "perftool";

   /**
    * Builds the controller with default paging values, then lets the introspector override bean
    * properties from the two configuration files.
    */
   public MrReportDataController(MrReportServiceImpl service,
                                 MrReportTemplateController templController) {
      errorLogWriter = MSLogPrintWriter.getErrorWriter();
      warningLogWriter = MSLogPrintWriter.getWarningWriter();
      infoLogWriter = MSLogPrintWriter.getInfoWriter();
      debugLogWriter = MSLogPrintWriter.getDebugWriter();

      // The controller-wide cache table that getCurrentData and the historical, detail and
      // advanced hardware paths store into and that getPageData reads.
      cacheTable = new MrReportDataCacheTable(10);

      // Runs with the field defaults, giving maxPages 10000 / 50 = 200; it must come after the log
      // writers are assigned because it prints.
      adjustMaxPages();
      this.service = service;
      this.templController = templController;

      // Any failure while reading or applying the configuration is only logged, leaving the
      // defaults in force.
      try {

         UcBeanIntrospector ui = new UcBeanIntrospector();
         ui.readProperties(DOMAINCONFIGFILE, 0);

         ui.readProperties(SERVERCONFIGFILE);

         ui.apply(this);
      }
      catch (Exception e) {
         debugLogWriter.println(
            "MrReportDataController: Exception in instantiating UcBeanIntrospector");

      }
   }

   /**
    * Logs first, since debugLogWriter is among the references cleared right after; any method
    * called on this object afterwards would find null fields.
    */
   public void finalize() throws Throwable {
      debugLogWriter.println("MrReportDataController: finalize Called for DataController");
      errorLogWriter = null;
      warningLogWriter = null;
      infoLogWriter = null;
      debugLogWriter = null;
      service = null;
      templController = null;
      cacheTable = null;
   }

   /**
    * Stored value is converted to a string when bound to the summary, alarm id and alarm procedure
    * calls.
    */
   public void setTopologyPort(int port) {
      topoport = port;
   }

   public int getMaxAllowedRecords() {
      return maxAllowedRecords;
   }

   public int getPageSize() {
      return pageSize;
   }

   public int getMaxPages() {
      return maxPages;
   }

   /**
    * Delegates to the cache table rather than a field of this class.
    */
   public int getMaxNumberOfRequests() {
      return cacheTable.getNumberOfCaches();
   }

   /**
    * Recomputes maxPages, since the page limit is derived from this cap.
    */
   public synchronized void setMaxAllowedRecords(int maxRecords) {
      maxAllowedRecords = maxRecords;
      adjustMaxPages();

   }

   /**
    * pageSize must be nonzero: adjustMaxPages divides by it and would throw ArithmeticException.
    */
   public synchronized void setPageSize(int pageSize) {

      this.pageSize = pageSize;
      debugLogWriter.println("MrReportDataController: Page size set to " + pageSize);
      adjustMaxPages();
   }

   /**
    * Only the cache table's capacity changes; entries already cached are left to the table.
    */
   public void setMaxNumberOfRequests(int num) {

      cacheTable.setNumberOfCaches(num);
      debugLogWriter.println("MrReportDataController: Max requests set to " + num);

   }

   /**
    * maxPages is the ceiling of maxAllowedRecords / pageSize. With 10000 and 50 the quotient is
    * 200 with no remainder, giving 200; with pageSize 30 the quotient is 333 remainder 10, so
    * maxPages becomes 334.
    */
   private synchronized void adjustMaxPages() {
      int maxrecords = maxAllowedRecords / pageSize;

      if ((maxAllowedRecords % pageSize) == 0)
         maxPages = maxrecords;
      else
         maxPages = maxrecords + 1;
      debugLogWriter.println("MrReportDataController: Max pages set to " + maxPages);
   }

   /**
    * Reads lines startRow..endRow (1-based, inclusive) of the collector's raw file and pivots them
    * into report rows. Each line carries a property index, a timestamp in seconds and a value;
    * consecutive lines with the same host:port and time fill one row of host:port, time and one
    * slot per propertyIndex entry. Returns null when there are no properties, the file can't be
    * read, the line map is missing, the page is empty or an IOException occurs.
    */
   protected SMReportData readDataFromFile(String fileName, int startRow, int endRow,
                                           Hashtable propertyIndex, McLogData data,
                                           int recordsPerPage) {

      // The row limit applies to file lines, so totals and clamping below never go beyond
      // maxAllowedRecords lines.
      int totalRecords = data.totalLines();
      boolean isMaxRecordReached = false;
      if (totalRecords > maxAllowedRecords) {
         totalRecords = maxAllowedRecords;
         isMaxRecordReached = true;
      }

      // A zero property count would give rows with no value columns, so the caller gets null and
      // turns it into empty data.
      int numProps = propertyIndex.size();
      if (numProps == 0) {
         debugLogWriter.println("MrReportDataController: number of properties = 0");
         return null;
      }

      // Clamps both ends to the capped total; a start beyond the data becomes the last line, so a
      // too-high page still returns the final line instead of nothing.
      if (startRow > totalRecords)
         startRow = totalRecords;
      if (endRow > totalRecords)
         endRow = totalRecords;

      File f = new File(fileName);
      RandomAccessFile raf = null;

      if (!f.canRead())
      {
         debugLogWriter.println("MrReportDataController: Can not read" + fileName);

         return null;
      }
      try {

         raf = new RandomAccessFile(f, "r");
         // The byte offset of startRow comes from the log data's line map; -1 means no offset is
         // recorded, and the page can't be located.
         long start = data.getLinePosition(startRow);

         if (start == -1) {
            debugLogWriter.println(
               "MrReportDataController: start line map is not present.");
            if (raf != null)
               raf.close();

            return null;
         }

         try {
            raf.seek(start);
         }
         catch (IOException iox) {
            debugLogWriter.println("MrReportDataController: "+ "Caught IOException " +
                                                    "during seting the file pointer " +
                                                    "to start line.");
            if (raf != null)
               raf.close();
            return null;
         }
         String curHost = null;
         String curTime = null;
         String curModule = null;

         // Initial size and increment are both pageSize, matching the expected number of rows per
         // page.
         Vector reportArray = new Vector(pageSize, pageSize);
         Vector curArray = null;
         McAgentLogData agentLogData = null;
         String curModuleInst = null;

         Vector propertyData = new Vector();

         SMReportData rdata = new SMReportData();
         rdata.setPageSize(pageSize);
         // Counts pages in this slice. For pid 2, pageSize 50 and 3 properties, recordsPerPage is
         // 150, rows run 151..300 and clamp to 250 on a 250-line file, giving (250 - 151 + 150) /
         // 150 = 1.
         rdata.setNumberOfPages( (endRow - startRow+recordsPerPage) / recordsPerPage);
         // Row 151 with 150 lines per page gives 151 / 150 + 1 = 2; row 1 gives page 1.
         rdata.setCurrentPageNumber( (startRow / recordsPerPage) + 1);

         // After the single seek, lines are read sequentially, so line i of the loop is the i-th
         // line after startRow in the file.
         for (int i = startRow; i <= endRow; i++) {
            int iline = i;
            String thisLine = raf.readLine();
            // Running out of lines after the first one just ends the page early; getting no line
            // at all at startRow means the requested page has no data.
            if (thisLine == null)
               if (iline != startRow)
                  break;
               else {
                  debugLogWriter.println(
                     "MrReportDataController: There is no data for requested page");
                  raf.close();
                  return null;
               }

            // A line that decomposeList can't parse is skipped with a log message and does not
            // count toward any row.
            if (UcListUtil.decomposeList(thisLine, propertyData)) {
               Enumeration e = propertyData.elements();
               String tup = null;
               String propValue1 = null;

               int index = 0;
               // The first token is the agent's numeric property index; a non-numeric token throws
               // NumberFormatException, which the IOException handlers below do not catch.
               if (e.hasMoreElements()) {
                  index = Integer.parseInt((String) e.nextElement());
               }
               if (e.hasMoreElements()) {
                  tup = (String) e.nextElement();
                  // Appending three zeros turns a seconds timestamp into a millisecond string,
                  // e.g. "1000" becomes "1000000", matching the millisecond times the database
                  // paths put in column 1.
                  tup = tup.concat("000");
               }
               if (e.hasMoreElements()) {
                  propValue1 = (String) e.nextElement();
               }

               // The agent section is looked up only when the line leaves the current agent's
               // start..end range, so a run of lines from one agent costs a single search.
               if (agentLogData == null) {
                  agentLogData = getAgentLogData(data, iline);

               }
               else {
                  int start1 = agentLogData.getStartLine();
                  if (iline > agentLogData.getEndLine() || iline < start1) {

                     agentLogData = getAgentLogData(data, iline);
                  }
               }

               McAgentProperty map = null;

               // Maps the line's index to the host, port, module and property it was recorded for
               // within that agent's section.
               map = agentLogData.getPropertyByIndex(index);

               if (map == null) {
                  debugLogWriter.println(
                     "MrReportDataController: propertymap for propertyid " + index +
                     "not found in agentLogData");

               }
               else {

                  String host = map.getHost();
                  String port = map.getPort();
                  curModule = map.getModule();
                  curModuleInst = map.getModuleInst();
                  String prop = map.getProp();
                  String propInst = map.getPropInst();

                  // Column 0 of each row holds "host:port", e.g. host h1 and port 161 give
                  // "h1:161".
                  String hostport = host.concat(":" + port);

                  // The key has to equal the SMReportProperty hash key used to build
                  // propertyIndex, otherwise the value is dropped as unknown.
                  String key = getHashKey(curModule, curModuleInst, prop, propInst);

                  Integer indexValue = (Integer) propertyIndex.get(key);

                  if (indexValue == null) {
                     debugLogWriter.println(
                        "MrReportDataController: Index for property not found, continuing with rest of the data.");
                  }
                  else {
                     // the first two columns hold host:port and timestamp
                     int indexForArray = indexValue.intValue()+2;

                     // The first matched line opens the first row; later lines reuse it only while
                     // host:port and time stay the same.
                     if (curHost == null) {

                        debugLogWriter.println("MrReportDataController: " +
                                               "Creating new data vector.");
                        curArray = new Vector();
                        // Slots 0 and 1 take host:port and time, and the rest take one value per
                        // property; slots with no matching line stay null.
                        curArray.setSize(numProps + 2);

                        curArray.set(0, hostport);
                        curArray.set(1, tup);
                        curArray.set(indexForArray, propValue1);

                        reportArray.add(curArray);

                        curHost = hostport;
                        curTime = tup;

                     }
                     else {

                        // A change in either host:port or time starts a new row, so the file must
                        // keep all values of one sample on adjacent lines to land in one row.
                        if (!hostport.equals(curHost) ||
                            !tup.equals(curTime)) {
                           curArray = new Vector();
                           curArray.setSize(numProps + 2);

                           curArray.set(0, hostport);
                           curArray.set(1, tup);
                           curArray.set(indexForArray, propValue1);

                           reportArray.add(curArray);

                           curHost = hostport;
                           curTime = tup;

                        }
                        else {
                           // Same host and time: the value fills its property's slot, and a
                           // repeated property overwrites the earlier value.
                           curArray.set(indexForArray, propValue1);

                        }
                     }
                  }
               }
            }
            else {
               debugLogWriter.println(
                  "MrReportDataController: Could not parse the line " + thisLine);
            }
         }

         rdata.setReportData(reportArray);

         // The total counts pages over the whole capped file, rounding up: 250 lines at 150 per
         // page gives (250 + 149) / 150 = 2.
         rdata.setTotalNumberOfPages( (totalRecords+recordsPerPage-1) / recordsPerPage);

         // Marks that the file held more than maxAllowedRecords lines and that only the first ones
         // are reachable.
         if(isMaxRecordReached == true)
            rdata.setMaxRecordsReached();

         raf.close();
         return rdata;

      }
      catch (FileNotFoundException fn) {
         // Both failure branches fall through to the close below and return null.
         errorLogWriter.println("MrReportDataController: " + fileName + " not found");
      }
      catch (IOException io) {
         errorLogWriter.println("MrReportDataController: " +
                                "IOException while reading " + fileName);

      }

      // Closing errors are ignored because the method already returns null at this point.
      try {

         if (raf != null)
            raf.close();
      }
      catch (IOException io) {
      }

      return null;
   }



   /**
    * Finds the agent section whose start..end line range contains the given 1-based line. Returns
    * null for a missing or empty list.
    */
   private McAgentLogData getAgentLogData(McLogData currentLogData, int tup) {

      Vector agList = currentLogData.getAgentList();

      if (agList == null || agList.isEmpty()) {

         return null;
      }

      McAgentLogData alog = null;

      for (int i = 0; i < agList.size(); i++) {
         alog = (McAgentLogData) (agList.elementAt(i));
         int start = alog.getStartLine();

         if (tup <= alog.getEndLine()
             && tup >= start) {

            return alog;
         }

      }

      // When no range matches, the last agent in the list is returned, not null.
      return alog;
   }

   /**
    * Stands in for "no data" throughout; callers check isEmptyData and return it unchanged, and it
    * carries no host map and zero pages.
    */
   private SMReportData getEmptyData() {

      SMReportData rdata = new SMReportData();
      rdata.setNumberOfPages(0);
      rdata.setCurrentPageNumber(0);
      rdata.setTotalNumberOfPages(0);
      rdata.setHostMap(null);

      return rdata;

   }



   /**
    * Copies the i18n key and property type from the first template property that matches p when
    * the instance is ignored. Expanded properties read from data or the database then inherit the
    * labels of the template entry they came from, such as a wildcard instance. Null arguments or
    * no match leave p unchanged.
    */
   protected void setI18nKey(Vector propertySet, SMReportProperty p) {

      debugLogWriter.println("MrReportDataController: Inside setI18nKey Method");

      if (propertySet == null)
         return;

      if (p == null)
         return;

      Enumeration e = propertySet.elements();
      SMReportProperty p1 = null;

      while (e.hasMoreElements()) {

         p1 = (SMReportProperty) e.nextElement();
         if (p1 == null)
            continue;

         if (p.equalsWithNoPropInstance(p1)) {

            p.setI18nKey(p1.getI18nKey());
            p.setPropertyType(p1.getPropertyType());

            return;
         }

      }

      return;

   }


   /**
    * Produces the first page, or all pages when pid is 0, of current performance data from the
    * collector's raw file. It collects the template's property names, asks the collect service for
    * raw data over the filter's date range in seconds, and optionally expands wildcard instances
    * from the file. It then reads the requested lines and caches the log data as type 2. Missing
    * group, filter or property list give null; no raw data gives empty data.
    */
   public SMReportData getCurrentData(SMReportRequest request, int pid,
                                        String[] hostnames, String baseurl,
                                        int traptimeout, String[] hostList,
                                        String[] ipAddrs)
      throws SMDatabaseException, SMAPIException {

      debugLogWriter.println("MrReportDataController: Inside getCurrentData");

      McCollectService collectmgr = McCollectService.getInstance();

      SMReportTemplate templ = request.getTemplate();
      SMReportPropertyGroup propgrp = templ.getPropertyGroup();

      if (propgrp == null) {

         debugLogWriter.println("MrReportDataController: property group is null");
         return null;
      }

      SMReportFilter filter = templ.getFilter();

      if (filter == null) {
         debugLogWriter.println("MrReportDataController: filter is null");
         return null;
      }

      Vector propertyList = propgrp.getPropertySet();
      if (propertyList == null) {
        debugLogWriter.println("MrReportDataController: property list is null");
        return null;
      }

      Enumeration e1 = propertyList.elements();
      SMReportProperty prop = null;

      Vector props = new Vector(10, 10);
      Vector uniqueProps = null;
      int numProps = 0;
      boolean isAllInstance = false;

      // Builds the property string forms sent to getRawData and notes whether any property asks
      // for all instances with "_ALL_".
      while (e1.hasMoreElements()) {
         prop = (SMReportProperty) (e1.nextElement());

         props.addElement(prop.getStringform());
         if (prop.getPropertyInstance() != null) {
            if (prop.getPropertyInstance().equals("_ALL_"))
               isAllInstance = true;
         }

      }

      String[] propertyNames = new String[props.size()];

      props.copyInto(propertyNames);

      Date d1 = filter.getStartDate();
      Date d2 = filter.getEndDate();

      // Dates are passed in whole seconds since the epoch, matching the second-based timestamps
      // found in the file.
      McLogData data =
         collectmgr.getRawData(hostnames, (d1.getTime() / 1000),
                               (d2.getTime() / 1000), propertyNames);

      // Both a null result and a result without a file name give empty data, because
      // readDataFromFile needs a file to read.
      if (data == null) {
         debugLogWriter.println("MrReportDataController: getRawData returned null");
         return getEmptyData();
      }

      if (data.getFileName() == null) {
         debugLogWriter.println("MrReportDataController: getRawData returned null filename");
         return getEmptyData();
      }

      uniqueProps = null;
      // With a wildcard instance, the column list comes from the distinct properties that actually
      // appear in the file, in first-seen order.
      if (isAllInstance == true) {
         uniqueProps = buildCompletePropList(data);
         if (uniqueProps == null) {
            debugLogWriter.println(
               "MrReportDataController: problem in building property index");
            return getEmptyData();
         }

         Enumeration e = uniqueProps.elements();

         while (e.hasMoreElements()) {

            // Each discovered property takes its label and type from the template entry it
            // matches.
            setI18nKey(propertyList, (SMReportProperty) (e.nextElement()));
         }

         // The expanded list replaces the template list, so the cached entry and the returned data
         // both describe the columns that readDataFromFile fills.
         propertyList = uniqueProps;
      }

      Hashtable propertyIndex = null;
      if (uniqueProps != null)
         propertyIndex = buildPropIndexMap(uniqueProps);
      else
         propertyIndex = buildPropIndexMap(propertyList);

      // Every report row can take up to numProps file lines, so a page covers pageSize * numProps
      // lines.
      numProps = propertyIndex.size();
      int recordsPerPage = pageSize * numProps;
      int startRow = 1;
      int endRow = 1;

      if (pid != 0) {
         startRow = recordsPerPage * (pid - 1) + 1;
         endRow = startRow + recordsPerPage - 1;
      }
      else {
         startRow = 1;
         endRow = recordsPerPage * maxPages;
      }

      // An empty file is caught here before any file access.
      if (data.totalLines() <= 0) {
         debugLogWriter.println("MrReportDataController: no data found.");
         return getEmptyData();
      }
      SMReportData rdata = readDataFromFile(data.getFileName(), startRow,
                                            endRow,
                                            propertyIndex, data, recordsPerPage);
      if (rdata == null)
         return getEmptyData();

	// The whole McLogData is cached as type 2, so getPageData can read any other page from the
	// same file with getCurrentPageData.
	MrReportCachedData cacheData = new MrReportCachedData(request, data,
			2, null);

	cacheData.setPropertyList(propertyList);
	// Unlike the database paths, current data is cached even when it fits on one page.
	int cacheid = cacheTable.cache(cacheData);
	rdata.setCacheID(cacheid);

	rdata.setPropertyList(propertyList);

	// Uses the file-based host map overload; ipAddrs and hostList must list the same agents in the
	// same order.
	createIPHostMapping(data, rdata, ipAddrs, hostList);

	return rdata;
   }

   /**
    * Maps each property's hash key to its position in list. A key that repeats keeps the position
    * of its last occurrence, and the map's size counts distinct keys only.
    */
   protected Hashtable buildPropIndexMap(Vector list) {

      Enumeration e = list.elements();
      SMReportProperty prop = null;
      Hashtable propertyIndex = new Hashtable();
      int i = 0;

      while (e.hasMoreElements()) {
         prop = (SMReportProperty) (e.nextElement());
         propertyIndex.put(prop.getHashKey(), new Integer(i));
         i++;
      }

      return propertyIndex;
   }

   /**
    * Maps each distinct hash key to a dense position 0..n-1 and appends the first occurrence of
    * each key to uniqueProps. The positions in the map therefore match the indices in uniqueProps,
    * which the aggregate path returns as its column list.
    */
   protected Hashtable buildPropIndexMap(Vector list, Vector uniqueProps) {

      Enumeration e = list.elements();
      SMReportProperty prop = null;
      Hashtable propertyIndex = new Hashtable();
      int i = 0;

      while (e.hasMoreElements()) {
         prop = (SMReportProperty) (e.nextElement());

         // Later duplicates are skipped, so the first occurrence decides the column position.
         if (propertyIndex.containsKey(prop.getHashKey()))
            continue;

         else {
            debugLogWriter.println("MrReportDataController: Not Dup "+
                                     ":Adding prop " + prop.getHashKey());
            uniqueProps.addElement(prop);
            propertyIndex.put(prop.getHashKey(), new Integer(i));
            i++;
         }

      }

      return propertyIndex;
   }

   /**
    * Scans every line of the raw file and returns one SMReportProperty per distinct
    * host-independent property key in first-seen order, or null if the file can't be read or any
    * exception occurs.
    */
   protected Vector buildCompletePropList(McLogData data) {

      RandomAccessFile raf = null;

      Vector completePropList = new Vector();

      Enumeration e = null;
      McAgentLogData agentLogData = null;
      McAgentProperty agentProp = null;
      Hashtable ht = new Hashtable();
      SMReportProperty prop = null;
      Vector propertyData = new Vector();
      int index = 0;
      int propertyCount = 0;

      try {

         String fileName = data.getFileName();

         File f = new File(fileName);
         if (!f.canRead()) {
            debugLogWriter.println(
               "MrReportDataController: Can not read" + fileName);

            return null;
         }

         raf = new RandomAccessFile(f, "r");
         String str = null;
         int lineNum = 0;

         // lineNum counts from 1, the same numbering the agent sections' start and end lines use.
         while ( (str = raf.readLine()) != null) {
            lineNum = lineNum + 1;
            if (UcListUtil.decomposeList(str, propertyData)) {
               e = propertyData.elements();
               index = 0;
               if (e.hasMoreElements()) {
                  index = Integer.parseInt( (String) e.nextElement());
               }
               // Each line is looked up from scratch, unlike readDataFromFile, which reuses the
               // last agent while the line stays in range.
               agentLogData = getAgentLogData(data, lineNum);
               agentProp = agentLogData.getPropertyByIndex(index);

               if (agentProp == null) {
                  debugLogWriter.println(
                     "MrReportDataController: propertymap for propertyid " + index +
                     "not found in agentLogData");

                  continue;
               }
               String host = agentProp.getHost();
               String port = agentProp.getPort();
               String module = agentProp.getModule();
               String modinst = agentProp.getModuleInst();
               String prop_name = agentProp.getProp();
               String propinst = agentProp.getPropInst();
               String units = agentProp.getUnit();
               prop = new SMReportProperty(prop_name, propinst,
                                             module,
                                             modinst,
                                             units);
               // ht only records which keys have already been seen; the list keeps the first
               // property built for each key.
               if (ht.get(prop.getHashKey()) == null) {
                  propertyCount++;
                  ht.put(prop.getHashKey(), new Integer(propertyCount));
                  completePropList.add(prop);

               }
            }
            else {
               debugLogWriter.println(
                  "MrReportDataController: Could not parse the line " + str);
            }
         }

      }
      catch (Exception ioe) {
         errorLogWriter.println("MrReportDataController: Got exception while reading file");

         // Any failure, including a parse error or an unexpected null, discards the partial list
         // so the caller reports an index problem.
         completePropList = null;

      }
      if (raf != null) {
         try {
            raf.close();
         }
         catch (Exception ioe) {
         }
      }

      return completePropList;
   }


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
    // Paged historical performance data is fetched in three database steps on one connection:
    // get_perf_data_ids returns the ordered record ids and the trend table name,
    // get_perf_properties optionally expands wildcard instances, and get_perf_data returns the
    // rows for the ids of the requested page. The ids are cached as type 1 when they span more
    // than one page.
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
    // Only the presence of "_ALL_" matters here; the property list itself is used later for the
    // index map.
    while (e.hasMoreElements()) {
      curProp = (SMReportProperty) e.nextElement();
      if ((curProp.getPropertyInstance() != null) && 
          curProp.getPropertyInstance().equals("_ALL_")) {
        specifiedProperty = true;
      }
    }
    // One connection serves all three calls and is closed by the last finally block, so early
    // exits before that point close it themselves.
    Connection con = MSDB.getConnection();
    CallableStatement cs = null;
    boolean reachMaxRecords = false;
    int recordNum = 0;
    Vector ids = new Vector(pageSize, pageSize);
    SMReportData reportData;
    String tname = null;

    try {
      // Out parameter 9 is the id cursor and out parameter 8 is the trend table name that the
      // later calls need.
      cs = con.prepareCall("{call pkg_perf_data.get_perf_data_ids(?,?,?,?,?,?,?,?,?)}");
      cs.registerOutParameter(9, OracleTypes.CURSOR);
      MSDB.setNullable(cs, 1, ((SMDBObject) request).getObjectID());
      // Field 1 of each "host:port" entry becomes the host array and field 2 the port array, bound
      // as database string arrays.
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
      // A template without a filter sends nulls for the function name and the date range.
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
      // The run date is the current time at the call.
      Date rdate = new Date();
      MrReportTools.setDate(cs, 7, rdate);
      debugLogWriter.println("MrReportDataController: Run Date = " +
                                 rdate.toString());
      cs.registerOutParameter(8, java.sql.Types.VARCHAR);

      cs.execute();
      OracleResultSet rsids = (OracleResultSet) cs.getObject(9);
      tname = (String) cs.getObject(8);
      // Ids past maxAllowedRecords are not read; reachMaxRecords marks the result so the client
      // can tell the list was cut.
      while (rsids.next()) {
        if (recordNum >= maxAllowedRecords) {
          reachMaxRecords = true;
          break;
        }
        recordNum++;
        ids.add(new Double(rsids.getDouble(1)));
      }
      con.commit();
      // With no ids, the connection is closed here because the method returns before reaching the
      // finally that would otherwise close it.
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
      // Only the statement is closed; the connection stays open for the property and data calls
      // that follow.
      MrReportTools.close(cs);
    }
    // Asks the database which concrete property instances exist for the same agents, filter and
    // trend table.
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
        // Binds the trend table name returned by the id query, so the property list comes from the
        // same table as the data.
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
                                                       rsProperty.
                                                       getString("units"),
                                                       new SMDBObjectID(
                                                           rsProperty.getLong(
                                                               "property_id"),
                                                           "report_property"));
          // Database properties take their labels from the matching template entry.
          setI18nKey(properties, prop);
          newVecProp.addElement(prop);
        }
        con.commit();
        // An empty result keeps the template list, so the wildcard entry stays as a column.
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

    // Each id stands for one property value, so a page of pageSize report rows spans pageSize *
    // numProps ids.
    Hashtable propIndexMap = buildPropIndexMap(properties);
    int numProps = propIndexMap.size();
    int recordPerPage = pageSize * numProps;
    int dataCacheID = -1;
    // Ids are cached only when they exceed one page; otherwise no cache id is set and no later
    // page exists.
    if (recordNum > recordPerPage) {
      MrReportCachedData cachedData = new MrReportCachedData(request, ids, 1, tname);
      cachedData.setPropertyList(properties);
      dataCacheID = cacheTable.cache(cachedData);
    }
    // Indices are 0-based. pageNum 2, pageSize 50 and 4 properties give 200..399; with 250 ids the
    // end clamps to 249. Page 0 takes indices 0 through maxPages * recordPerPage - 1.
    int tempStart = 0;
    int tempEnd = maxPages * recordPerPage - 1;
    if (pageNum != 0) {
      tempStart = (pageNum - 1) * recordPerPage;
      tempEnd = tempStart + recordPerPage - 1;
    }

    // A start past the end becomes the last id, so an out-of-range page still fetches one record.
    if (tempEnd >= recordNum) {
      tempEnd = recordNum - 1;
    }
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
      // The data call takes the page's ids and the cached table name, so its rows come from the
      // same trend table as the id list.
      cs = con.prepareCall("{call pkg_perf_data.get_perf_data(?,?,?,?,?,?,?)}");
      cs.registerOutParameter(7, OracleTypes.CURSOR);
      MSDB.setNullable(cs, 1, ((SMDBObject) request).getObjectID());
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
      // Pivots the cursor into rows of host, time and one value per property index.
      reportData = readResultSet( (OracleResultSet) cs.getObject(7), 
                                                  propIndexMap);
      con.commit();
      // Empty data is returned without paging fields or data type.
      if (reportData.isEmptyData()) {
        debugLogWriter.println("MrReportDataController: Got empty data object");
        return reportData;
      }
      reportData.setPropertyList(properties);
      reportData.setPageSize(pageSize);
      // The trend table name decides the data type: hour 1, day 2, week 3, month 4, anything else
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
      // For ids 200..249 at 200 per page this gives (49 + 200) / 200 = 1 page in this slice, and
      // the current page is 200 / 200 + 1 = 2.
      reportData.setNumberOfPages( (tempEnd - tempStart + recordPerPage) / recordPerPage);
      reportData.setCurrentPageNumber(tempStart / recordPerPage + 1);
      // Total pages round up: 250 ids at 200 per page is 1 remainder 50, so 2 pages.
      int tempInt = recordNum / recordPerPage;
      if (recordNum % recordPerPage == 0) {
        reportData.setTotalNumberOfPages(tempInt);
      } else {
        reportData.setTotalNumberOfPages(tempInt + 1);
      }

      // A cache id is set only when the ids were cached above.
      if (dataCacheID >= 0) {
        reportData.setCacheID(dataCacheID);
      }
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
    // Aggregate historical data comes from one call to sp_get_perf_summary_data, which returns a
    // cursor of aggregated values and the name of the trend table used. Wildcard instances are
    // then expanded with that table name. For outputFormat 1, instances are blanked so rows can
    // merge. No id list and no cache are involved, so the result has no paging.
    debugLogWriter.println("MrReportDataController: Inside getHistoricalData (aggregate)");
    String hostList[] = MrReportTools.extractFieldArray(moduleValues, ":", 1);
    String portList[] = MrReportTools.extractFieldArray(moduleValues, ":", 2);
    Vector properties = null;
    boolean specifiedProperty = false;
    Vector vecProp = new Vector();
    // The private helper appends the template's properties into vecProp and returns 1 when one of
    // them has the "_ALL_" instance.
    specifiedProperty = getReportProperties(request, vecProp) == 1;
    properties = vecProp;
    // An empty list means the template had no group, no property set or no properties.
    if (properties.size() == 0) {
      debugLogWriter.println("MrReportDataController: proprty list is null");
      return null;
    }
    Connection con = MSDB.getConnection();
    CallableStatement cs = null;
    SMReportData reportData = null;
    String tname = null;

    try {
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
      // Frequency, interval count and output format are passed to the procedure unchanged as
      // integers.
      cs.setInt(8, frequency);
      cs.setInt(9, numIntervals);
      cs.setInt(10, outputFormat);
      // output parameter: name of the trend table used
      cs.registerOutParameter(11, java.sql.Types.VARCHAR);
      cs.execute();
      OracleResultSet crossJoinRS = (OracleResultSet) cs.getObject(12);
      // The trend table name is read after execute, because the property expansion below needs it.
      tname = (String) cs.getObject(11);

      // The helper binds hostList and portList as its two array parameters and tname as the
      // instance argument, the same layout as the get_perf_properties call in the paged method.
      if (specifiedProperty) {
        properties = getReportProperties(request, hostList, portList, properties, tname);
      }

      // Clearing each instance lets properties that differed only by instance share a key, so the
      // deduplicating index map can merge them into one column.
      if (outputFormat == 1) {
        for (int i=0; i < properties.size(); i++) {
          ((SMReportProperty)properties.elementAt(i)).setPropertyInstance(null);
        }
      }

      Vector finalProperties = new Vector();
      debugLogWriter.println("Size before building hasmap " + properties.size());
      // finalProperties receives the distinct properties in column order; their positions match
      // the indices stored in propIndexMap.
      Hashtable propIndexMap = buildPropIndexMap(properties, finalProperties);
      debugLogWriter.println("Size after building hashmap " + finalProperties.size());

      // frequency arrives in readAggreResultSet as node1 and outputFormat as node2, which decide
      // the row label and the column layout there.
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
      // The deduplicated list, not the original, describes the columns of the returned rows.
      reportData.setPropertyList(finalProperties);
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

/**
 * getNonPerfSummaryData will call the database stored procedure 
 * sp_get_nonperf_summary_data to get non-performance summary data
 * @param request a SMReportRequest type contains routing information
 * @param pageNumber a int type indicates the page request
 * @param myHostPortList a String array type contains host:port pairs
 * @param subCacheID a String type indicates a sub-cache ID
 * @param requestType a int type indicates the request type
 * @return a SMReportData type contains the non-performace summary data                                                                
 */
    public SMReportData getNonPerfSummaryData(SMReportRequest request, 
						 int pageNumber, 
						 String [] myHostPortList,
						 String subCacheID, 
						 int requestType) 
	throws SMDatabaseException {

	// Non-performance summary data is read in a single call to sp_get_nonperf_summary_data for the
	// agents' hosts and ports. The rows are returned unpivoted with the template's property list
	// and without paging or caching.
	debugLogWriter.println("MrReportDataController: Inside getNonPerfSummaryData");
	SMReportPropertyGroup pg = request.getTemplate().getPropertyGroup();
	if (pg == null) {
	    debugLogWriter.println("MrReportDataController: property group is null");
	    return null;
	}
	Vector proplist = pg.getPropertySet();

	if (proplist == null) {
	    debugLogWriter.println("MrReportDataController: proprty list is null");
	    return null;
	}


	Connection myDBConn = MSDB.getConnection();

	CallableStatement cstmt = null;
	SMReportData data = null;
	int index;
        OracleResultSet rset = null;

        
        try {
        
            // set up the call
            cstmt = myDBConn.prepareCall("{call sp_get_nonperf_summary_data(?,?,?,?,?)}");            
            // -10 is the Oracle cursor type
            cstmt.registerOutParameter(5, -10); 
        
            // set up parameters
            MSDB.setNullable(cstmt, 1, ((SMDBObject) request).getObjectID());
            // The topology port is bound as a string at position 4.
            cstmt.setString(4, String.valueOf(topoport));
            
            // host:port pair array
            String [] hostport = null;
            hostport = myHostPortList;
            
            // Entries must be "host:port"; field 1 and field 2 become the two parallel string
            // arrays.
            String [] hlist = MrReportTools.extractFieldArray(hostport, ":", 1);
            String [] plist = MrReportTools.extractFieldArray(hostport, ":", 2);

            debugLogWriter.print("MrReportDataController: host list =");
            for (index=0; index<hlist.length; index++) {
                debugLogWriter.print(" " + hlist[index]);
            }
            debugLogWriter.println("");

            debugLogWriter.print("MrReportDataController: port list =");
            for (index=0; index<plist.length; index++) {
                debugLogWriter.print(" " + plist[index]);
            }
            debugLogWriter.println("");

            ArrayDescriptor ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", myDBConn);
            ARRAY id_array = new ARRAY(ad, myDBConn, hlist);
            
            OracleCallableStatement ccstmt =  (OracleCallableStatement) cstmt;
            ccstmt.setARRAY(2, id_array);
            
            ArrayDescriptor pad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", myDBConn);
            ARRAY idp_array  = new ARRAY(pad, myDBConn, plist);
            ccstmt.setARRAY(3, idp_array);    

	    // execute sp
            cstmt.execute();

            // process the result
            rset = (OracleResultSet) cstmt.getObject(5);
	    // Page 0 with no page calculation reads up to maxPages * pageSize rows and sets no paging
	    // fields.
	    data = readResultSet(rset, 0, 0);
            
            myDBConn.commit();

	    // Empty data goes back without a property list.
	    if (data.isEmptyData()) {
		return data;
	    }
	    data.setPropertyList(proplist);

        } catch(SQLException ex) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(myDBConn); 
            throw new SMDatabaseException(ex);
        } finally {
            MrReportTools.close(cstmt);
            MSDB.closeConnection(myDBConn);
        }
	return data;
    }

    /**
     * Fetches one advanced hardware table, named by the property, for the agents. It first reads
     * the ordered record ids, then the rows for the requested page's ids. The caller's connection
     * is used throughout and left open. The cacheTable parameter shadows the field, so ids are
     * cached in the caller's per-request table, not the controller-wide one.
     */
    protected SMReportData getAdvHWTablesDataForSingleTable(SMReportRequest request, 
						  int pageNumber, 
						  SMReportProperty property,
						  MrReportDataCacheTable cacheTable,
						  Connection myDBConn,
						  String [] myHostPortList,
						  String subCacheID, 
						  int requestType) 
	throws SMDatabaseException {

	debugLogWriter.println("MrReportDataController: Inside getAdvHWTablesDataForSingleTable");

	SMReportData table_data = null;
	CallableStatement cstmt = null;
	int index;
        OracleResultSet rset = null;
	boolean maxReached = false;
	Double thisObjID = null;
	// Each id is one table row, so paging here uses pageSize alone, without a property multiplier.
	Vector id_vector = new Vector(pageSize, pageSize);
	int total_record_index = 0;
	int subCacheId = -1;

        try {
            cstmt = myDBConn.prepareCall("{call pkg_adv_hw_data.get_adv_hw_data_ids(?,?,?,?,?)}");     
            // -10 is the Oracle cursor type
            cstmt.registerOutParameter(5, -10); 
        
            // set up parameters
            MSDB.setNullable(cstmt, 1, ((SMDBObject) request).getObjectID());
	    // The property name selects which hardware table the procedure reads.
	    MSDB.setNullable(cstmt, 2, property.getPropertyName());

	    // host:port pair array
            String [] hostport = null;
            hostport = myHostPortList;
            String [] hlist = MrReportTools.extractFieldArray(hostport, ":", 1);
            String [] plist = MrReportTools.extractFieldArray(hostport, ":", 2);

            debugLogWriter.print("MrReportDataController: host list =");
            for (index=0; index<hlist.length; index++) {
                debugLogWriter.print(" " + hlist[index]);
            }
            debugLogWriter.println("");

            debugLogWriter.print("MrReportDataController: port list =");
            for (index=0; index<plist.length; index++) {
                debugLogWriter.print(" " + plist[index]);
            }
            debugLogWriter.println("");

            // bind the host name array
            ArrayDescriptor ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", myDBConn);
            ARRAY id_array = new ARRAY(ad, myDBConn, hlist);
            
            OracleCallableStatement ccstmt =  (OracleCallableStatement) cstmt;
            ccstmt.setARRAY(3, id_array);
            
            // bind port array
            ArrayDescriptor pad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", myDBConn);
            ARRAY idp_array  = new ARRAY(pad, myDBConn, plist);
            ccstmt.setARRAY(4, idp_array);

	    cstmt.execute();

            rset = (OracleResultSet) cstmt.getObject(5);

	    // Reading stops at maxAllowedRecords ids and marks the result so the client knows the
	    // table was cut.
	    while (rset.next()) {
		if (total_record_index >= maxAllowedRecords) {
		    maxReached = true;
		    break;
		} else total_record_index++;
		thisObjID = new Double(rset.getDouble(1));
		id_vector.add(thisObjID);
	    }

            myDBConn.commit();

	    // Returns inside the try; the finally still closes the statement, and the caller closes
	    // the connection.
	    if (total_record_index <= 0) {
		debugLogWriter.println("MrReportDataController: no data found.");
		return getEmptyData();
	    }

	    // Ids are cached as type 8 with the property name as tag only when they exceed one page;
	    // getAdvTablePageData later passes that tag back to the procedure.
	    if (total_record_index > pageSize) {
		MrReportCachedData db_cache_data = new MrReportCachedData
		(request, 
		 id_vector, 
		 8, 
		 property.getPropertyName());
		subCacheId = cacheTable.cache(db_cache_data);
	    }

        } catch(SQLException ex) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(myDBConn); 
            throw new SMDatabaseException(ex);

        } finally {
            MrReportTools.close(cstmt);
        }

    

	// 0-based indices: page 3 with pageSize 50 covers ids 100..149, and page 0 covers up to
	// maxPages * pageSize ids.
	int starti = 0;
	int endi = (maxPages * pageSize) - 1;

        // page number 0 requests all pages
        if (pageNumber != 0) {
            starti = (pageNumber -1) * pageSize;
            endi = starti + pageSize - 1;
        }

        // Both ends clamp to the last id, so a page past the end yields the final row.
        if (starti >= total_record_index) {
            starti = total_record_index -1;
	}
        if (endi >= total_record_index) {
            endi = total_record_index -1;
	}


	Vector object_id_for_this_page = new Vector();
	for (int i=starti; i<=endi; i++) {
	    object_id_for_this_page.add((Double)id_vector.elementAt(i));
	}

	Double [] object_id_array = new Double [object_id_for_this_page.size()];
	object_id_for_this_page.copyInto(object_id_array);

        try {
            // Out parameter 4 returns the table's header string, and the cursor holds the rows for
            // the given ids.
            cstmt = myDBConn.prepareCall("{call pkg_adv_hw_data.get_adv_hw_data(?,?,?,?,?)}");     
            cstmt.registerOutParameter(5, -10); 

	    // property name
	    String propertyName = null;
	    // 12 is the VARCHAR type
	    cstmt.registerOutParameter(4, 12);
        
            // set up parameters
            MSDB.setNullable(cstmt, 1, ((SMDBObject) request).getObjectID());
	    MSDB.setNullable(cstmt, 2, property.getPropertyName());

	    ArrayDescriptor ad = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", myDBConn);
            ARRAY id_array = new ARRAY(ad, myDBConn, object_id_array);            
            OracleCallableStatement ccstmt =  (OracleCallableStatement) cstmt;
            ccstmt.setARRAY(3, id_array);

	    cstmt.execute();
            
	    // The header is a "|"-separated string that readAdvHWResultSet splits into column
	    // definitions.
	    propertyName = (String) cstmt.getObject(4);

            rset = (OracleResultSet) cstmt.getObject(5);
	    // produce the data
	    table_data = readAdvHWResultSet(rset, propertyName, property.getPropertyName());
	    // commit
            myDBConn.commit();

	    // An empty table is returned without paging fields or cache ids.
	    if (table_data.isEmptyData()) {
		return table_data;
	    }

	    // set the page size
	    table_data.setPageSize(pageSize);
        
	    // set number of page
	    int num_of_pages_in_this_cache = (endi - starti + pageSize)/pageSize;
	    // For ids 100..149 this is (49 + 50) / 50 = 1 page, and the current page is 100 / 50 + 1 =
	    // 3.
	    table_data.setNumberOfPages(num_of_pages_in_this_cache);
	    // set current page number
	    int current_page_number = starti/pageSize + 1;
	    table_data.setCurrentPageNumber(current_page_number);
	    // set total number of page
	    int total_num_of_page = total_record_index / pageSize;
	    if (total_record_index % pageSize == 0) {
		table_data.setTotalNumberOfPages(total_num_of_page);
	    } else {
		table_data.setTotalNumberOfPages(total_num_of_page + 1);
	    }
	    
	    // The sub-cache id is set only when ids were cached; getPageData needs it together with
	    // the outer cache id.
	    if (subCacheId >= 0) {
		table_data.setSubCacheID(subCacheId);
	    }

	    if (maxReached == true) {
		table_data.setMaxRecordsReached();
	    }

	    // Marks every single-table result with request type 9.
	    table_data.setRequestType(9);


        } catch(SQLException ex) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(myDBConn); 
            throw new SMDatabaseException(ex);

        } finally {
            MrReportTools.close(cstmt);
        }

	return table_data;
    }

    /**
     * Turns a "|"-separated header and "|"-separated row values into columns and rows. The
     * header's first two tokens are skipped and each remaining token names a column of property
     * type 7. Each row is the key name from column 1 followed by the tokens of column 2. Example:
     * header "u|n|A|B" gives columns A and B, and row ("disk0", "1|2") gives ["disk0", "1", "2"].
     */
    protected SMReportData readAdvHWResultSet(OracleResultSet rset, String propName, String propType) 
	throws SQLException {

	debugLogWriter.println("MrReportDataController: Inside readAdvHWResultSet method. " + propName 
			       + " " + propType);
	Vector rdata = new Vector();

	// get column names from title
	String col_header_from_db = propName;
	// The header must hold at least two tokens, or the skipping nextToken calls throw
	// NoSuchElementException.
	StringTokenizer st = new StringTokenizer(col_header_from_db, "|", false);
	Vector propDefList = new Vector();
	SMReportProperty col_element = null;
	String col_element_i18n_key = null;

	// skip the unit type and unit name
	st.nextToken();

	st.nextToken();
	while (st.hasMoreTokens()) {
	    String col_name = st.nextToken();	    
	    col_element = new SMReportProperty(col_name, null, null, null, null);
	    col_element.setPropertyType(7);
	    // The i18n key is looked up by table name and column name; without one, the raw column
	    // name serves as its own key.
	    col_element_i18n_key = templController.getPropertyI18nKey(propType, col_name);
	    if (col_element_i18n_key == null) {
		col_element.setI18nKey(col_name);
	    } else {
		col_element.setI18nKey(col_element_i18n_key);
	    }
	    propDefList.add(col_element);
	}
	// A header with no column tokens gives empty data before any row is read.
	if (propDefList.isEmpty()) {
	    debugLogWriter.println("MrReportDataController: no propertis found in table title.");
	    return getEmptyData();
	}

	int readRecords = 0;
	SMReportData data = null;

	Vector thisRowVector = null;
	while (rset.next()) {
	    readRecords++;
	    thisRowVector = new Vector();
	    String key_name = rset.getString(1);
	    String key_value = rset.getString(2);
	    thisRowVector.add(key_name);

	    // StringTokenizer drops empty fields, so "1||2" yields two values instead of three.
	    st = new StringTokenizer(key_value, "|", false);
	    String val_string = null;
	    while (st.hasMoreTokens()) {
		val_string = st.nextToken();
		thisRowVector.add(val_string);
	    }
	    rdata.add(thisRowVector);
	}

	// A table with a header but no rows is also reported as empty.
	if (readRecords <= 0) {
	    debugLogWriter.println("MrReportDataController: no data found.");
	    return getEmptyData();
	}    
	data = new SMReportData();

	data.setReportData(rdata);
	// The column list built from the header replaces the template's property list for this table.
	data.setPropertyList(propDefList);
	return data;
    }

/**
 * getAdvHWTablesData gets the advanced hardware table data for every
 * property of the template's property group and caches the sub-caches
 * built for these tables.
 * @param request a SMReportRequest type contains routing information
 * @param pageNumber a int type indicates the page request
 * @param myHostPortList a String array type contains host:port pairs
 * @param subCacheID a String type indicates a sub-cache ID
 * @param requestType a int type indicates the request type
 * @return a SMReportData type contains the advanced hardware table data
 */
    public SMReportData getAdvHWTablesData(SMReportRequest request, 
					      int pageNumber, 
					      String [] myHostPortList,
					      String subCacheID, 
					      int requestType) 
	throws SMDatabaseException {

	// Each template property names one advanced hardware table. Every table is fetched on one
	// shared connection, with sub-caches collected in a temporary cache table. If any table cached
	// ids, that temporary table is itself cached in the controller table as type 8. The result
	// wraps one SMReportData per table in its report data.
	debugLogWriter.println("MrReportDataController: Inside getAdvHWTablesData");
	SMReportPropertyGroup pg = request.getTemplate().getPropertyGroup();
	if (pg == null) {
	    debugLogWriter.println("MrReportDataController: property group is null");
	    return null;
	}
	Vector proplist = pg.getPropertySet();

	if (proplist == null) {
	    debugLogWriter.println("MrReportDataController: Property list is null");
	    return null;
	}

	// The connection is shared by every single-table call and closed only in the finally block
	// below.
	Connection myDBConn = MSDB.getConnection();

	// Holds only this request's per-table id lists; it becomes reachable by clients only if cached
	// below.
	MrReportDataCacheTable tempCacheTable = new MrReportDataCacheTable(100);
	Enumeration psel = proplist.elements();
	int cacheID = -1;
	SMReportProperty thisProp = null;
	Vector all_returned_table_data = new Vector();
	SMReportData ret_data = null;

	try {
	    while (psel.hasMoreElements()) {
		thisProp = (SMReportProperty) psel.nextElement();
		// Results keep the order of the template's properties, one entry per table.
		all_returned_table_data.add(getAdvHWTablesDataForSingleTable
					    (request, 
					     pageNumber, 
					     thisProp,
					     tempCacheTable,
					     myDBConn,
					     myHostPortList, 
					     subCacheID, 
					     requestType));
	    }

	    // Only when some table spans several pages is the nested table cached, so the returned
	    // cacheID stays -1 otherwise.
	    if ( tempCacheTable.getCurrentNumberOfCachedData() > 0) {
		MrReportCachedData cached_data = new MrReportCachedData
		    (request, 
		     tempCacheTable, 
		     8,
		     null);
		// getPageData resolves this cache id to the nested table and then uses each table's
		// sub-cache id to reach its ids.
		cacheID = cacheTable.cache(cached_data);
	    
		// set cache id into each returned table data
		Enumeration data_sel = all_returned_table_data.elements();
		while(data_sel.hasMoreElements()) {
		    ((SMReportData) data_sel.nextElement()).setCacheID(cacheID);
		}
	    }

	    // The outer data's rows are the per-table SMReportData objects, not report rows.
	    ret_data = new SMReportData();
	    ret_data.setPropertyList(proplist);
	    ret_data.setReportData(all_returned_table_data);
	    ret_data.setCacheID(cacheID);
	} finally {
	    // No catch here: an SMDatabaseException from a table propagates after the connection is
	    // closed.
	    MSDB.closeConnection(myDBConn);
	}

	return ret_data;
    }


    /**
     * Runs a non-performance detail report and produces detail result set.
     */
    public SMReportData getNonPerfDetailData(SMReportRequest request,
        int requestedPage, String[] filteredAgentList, String filterExpression,
        int maxRecordsReturned)
        throws SMDatabaseException
    {
        // Non-performance detail data is fetched in two phases on separate connections. The first
        // phase reads the ordered record ids from the alarm id procedure for report type 4, or the
        // generic id procedure otherwise, caching them when they exceed a page. The second phase
        // fetches the requested page's rows with get_nonperf_data.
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
        Vector results = new Vector(pageSize, pageSize);
        int cacheID = -1;
        int totalNumRecords = 0;
        boolean max_reached = false;

        CallableStatement stmtProc = null;
        try {
            OracleResultSet rset = null;
            String [] hostsAgents = null;
            String [] portsAgents = null;
            // Field 1 and field 2 of each "host:port" entry give the host and port arrays bound
            // below.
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
                // The alarm id procedure takes one more parameter than the generic one, the
                // topology port, so its cursor is out parameter 7 instead of 6.
                stmtProc = con.prepareCall("{call pkg_nonperf_data.get_alarm_data_ids(?,?,?,?,?,?,?)}");
                stmtProc.registerOutParameter(7, OracleTypes.CURSOR);
                MSDB.setNullable(stmtProc, 1, ((SMDBObject) request).getObjectID());
                MSDB.setNullable(stmtProc, 4, filterExpression);
                stmtProc.setInt(5, maxRecordsReturned);
                stmtProc.setString(6, String.valueOf(topoport));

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

            // Reading stops at maxAllowedRecords ids and sets max_reached for the result flag.
            while (rset.next()) {
                if (totalNumRecords >= maxAllowedRecords) {
                    max_reached = true;
                    break;
                } else {
                  totalNumRecords++;
                  results.add(new Double(rset.getDouble(1)));
                }
            }
            con.commit();
            // The finally below closes the connection even on this early return.
            if (totalNumRecords <= 0) {
                debugLogWriter.println("MrReportDataController: no data found.");
                return getEmptyData();
            }

            // Ids are cached only when they exceed one page of pageSize rows.
            if (totalNumRecords > pageSize) {
                cacheID = cacheTable.cache(results, request, null);
            }
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(con);
            throw new SMDatabaseException(e);
        } finally {
            // The first connection is closed here, which is why the page query below opens a new
            // one.
            MrReportTools.close(stmtProc);
            MSDB.closeConnection(con);
        }

        //determines the range of the user requested page
        int pageIdx = 0;
        // Example: 120 ids with pageSize 50. Page 2 gives indices 50..99; page 5 gives 200 and
        // 249, which both clamp to 119, so one record is fetched. Page 0 spans up to maxPages *
        // pageSize ids.
        int max_idx = maxPages * pageSize - 1;

        if (requestedPage != 0) {
            pageIdx = (requestedPage - 1) * pageSize;
            max_idx = pageIdx + pageSize - 1;
        }

        int from_idx = (pageIdx >= totalNumRecords) ? totalNumRecords - 1 : pageIdx;
        int to_idx = (max_idx >= totalNumRecords) ? totalNumRecords - 1 : max_idx;

        Vector records = new Vector();
        for (int i=from_idx; i<=to_idx; i++)
                records.add((Double) results.elementAt(i));
        Double [] recordids = new Double[records.size()];
        records.copyInto(recordids);

        try {
            // A second connection is taken, since the first one was closed after the id query.
            con = MSDB.getConnection();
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
            // Page 0 without page calculation keeps the rows read from the cursor up to maxPages *
            // pageSize.
            SMReportData pdata = readResultSet(ors, 0, 0);

            con.commit();

            if (pdata.isEmptyData() == false) {
                pdata.setPageSize(pageSize);
                //the number of pages of the data set. It fills one more
                //page even if the total number of records can't fill
                pdata.setNumberOfPages((to_idx - from_idx + pageSize) / pageSize);
                // For indices 50..99 this is page 50 / 50 + 1 = 2; for the clamped index 119 it is
                // page 3.
                pdata.setCurrentPageNumber((from_idx / pageSize) + 1);
                // Total pages round up: 120 records at 50 per page give 2 remainder 20, so 3.
                int total_pages = totalNumRecords / pageSize;
                if (totalNumRecords % pageSize == 0) {
                    pdata.setTotalNumberOfPages(total_pages);
                } else {
                    pdata.setTotalNumberOfPages(total_pages + 1);
                }

                if (cacheID >= 0) {
                    pdata.setCacheID(cacheID);
                }

                // The template's property list describes the columns.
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
        // Runs unsorted, with idObject, sortOrder and rowCount all 0, which sends performance
        // history requests to the paged getHistoricalData.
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
        // Always fetches page 0 without a filter expression or record limit; a nonzero idObject
        // selects the aggregate history path for performance reports.
        return runReportRequest(request, 0, agentList, null, 0, idObject, sortOrder, rowCount);
    }

    /**
     * Validates the request, resolves the agent list to IPs and dispatches on report type. Dynamic
     * requests and unknown report types yield null. Current and uptime paths build their own host
     * maps; for some other types a database host map is added at the end.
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
        // Request type 2 marks a current data request and 3 a dynamic one; the report type decides
        // which data path runs.
        int request_type = request.getRequestType();

        // request type 3 is a dynamic request
        if (request_type == 3) {
            debugLogWriter.println("MrReportDataController: Service does not support running dynamic requests");
            return null;
        }


        // Without an explicit list, the request's agent group is resolved into a space-separated
        // list of agents, or the request's own list is used. Any failure, or a null result, ends
        // the run with null.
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

        // reqagents keeps the names as given, for host maps and logging, while filteredAgentList
        // is replaced by IP addresses below.
        String[] reqagents = filteredAgentList;
        //Convert host name -> ip or ip -> host name.
        debugLogWriter.println(
            "MrReportDataController: Agent list coming either in report or from user is");

        for (int i = 0; i < reqagents.length; i++) {
            debugLogWriter.print(" " + reqagents[i]);
        }

        debugLogWriter.println("");

        String[] actualIPArray = null;
        // The list must have at least one entry. With "_ALL_" first, no conversion happens and
        // actualIPArray stays null, so the host map steps later produce null maps.
        if (!"_ALL_".equals(filteredAgentList[0])) {
            debugLogWriter.println(
                "MrReportDataController: Converting agent list to ip list.");
            // actualIPArray keeps one entry per input agent, null where an address could not be
            // found, so position i still matches reqagents[i].
            actualIPArray = MrReportTools.convertHostListToIPList(filteredAgentList);

            debugLogWriter.print(
                "MrReportDataController: Converted agent list to ip list.");
            Vector v=new Vector();
            for (int i = 0; i < actualIPArray.length; i++) {
                debugLogWriter.print(" " + actualIPArray[i]);
                // Only the list sent to the data paths drops nulls and duplicates; actualIPArray
                // keeps them so it stays aligned with the names.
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
        // Report type 8 is advanced hardware, 1 to 4 are non-performance, 5 is performance, 11 is
        // uptime status, and 12 and 13 are uptime totals or history.
        switch (request.getReportType()) {
            case 8:
                // The filter expression and record limit are passed into the sub-cache id and
                // request type slots, which this path does not read.
                rset = getAdvHWTablesData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
            break;
            case 1:
            case 2:
            case 3:
            case 4:
                // Request data type 2 selects the summary procedure; any other value selects paged
                // detail data.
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

                // Performance paths read the filter's start and end dates directly, so both must
                // be present before any data call.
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
                    // requestedPage becomes the page id; reqagents and actualIPArray carry names
                    // and addresses in matching order for the file-based host map.
                    rset = getCurrentData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned, reqagents, actualIPArray);
                } else {
                    if (idObject == 0) {
                        rset = getHistoricalData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
                    } else {
                        // idObject, sortOrder and rowCount become the frequency, outputFormat and
                        // numIntervals of the aggregate overload.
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

                // The deduplicated IP list goes to the collector, and the original names and
                // aligned addresses go to the uptime host map.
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

                // Summary uptime data comes from the collector; any other data type reads paged
                // history from the database.
                if (requestDataType == 2) {
                    rset = getCurrentUptimeTotalData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned, reqagents, actualIPArray);
                } else {
                    rset = getHistoricalData(request, requestedPage, filteredAgentList, filterExpression, maxRecordsReturned);
                }

                break;
        }

        // The report type is copied into the result as its request type so the client knows how to
        // read the rows.
        if (rset != null) {
            // Set the request type from the report type.
            rset.setRequestType(request.getReportType());
        }

        // Set the agent list so that we can generate a cross-reference between
        // host names and IP addresses upon request.
        if (rset != null && request_type != 2 &&request.getReportType()==5 ) {
           // Database host maps are built only for performance history here; current data already
           // got a map from its file.
           createIPHostMapping(rset, actualIPArray, reqagents);
        } else if (rset != null && (request.getReportType() == 13 ||request.getReportType() == 12 ) && requestDataType != 2) {
          // Uptime history uses the database map too, while uptime totals (data type 2) built
          // their own from the uptime data.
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

           // Page 0 means the first maxPages pages of sorted data.
           return runReportRequest(request, 0, agentList, idObject, sortOrder);

    }


    /**
     * Same agent resolution as the other private overload, but every report type goes to
     * getSortedHistoricalData, with idObject used as the column count.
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
        // requestDataType is never reassigned in this overload, so the uptime host-map branch
        // below applies to every report type 12 or 13.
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

        // The report type is copied into the result as its request type.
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
        // level is forwarded as the page number, and no sort column, curve type, page size or
        // filter minimum is given.
        return runReportRequest(id, level, groupNames, startDate, endDate, filterBy, sortBy, sortOrder, 0, 0, 0);

    }

    /**
     * execute a base report request
     * @param id the request id
     * @return the first page for report data
     */
    public SMReportData runReportRequest(SMDBObjectID id, String[] groupNames, Date startDate, Date endDate, String sortBy, int sortDir, int filterType, int filterMin) throws SMDatabaseException, SMAPIException, UnknownHostException {
        // Delegates to the eleven-parameter overload with page 0.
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
        // The request, its template and filter come from the template controller by object id.
        SMReportRequest reportRequest = templController.getReportRequest(id);
        if (reportRequest == null) {
            debugLogWriter.println("MrReportDataController: report request must not be null");
            return null;
        }
        SMReportFilter filter = reportRequest.getTemplate().getFilter();
        // A missing filter is created and attached, so the date overrides have a place to go and
        // the dispatcher's filter check can pass.
        if (filter == null) {
            filter = new SMReportFilter();
            reportRequest.getTemplate().setFilter(filter);
        }
        // Each override applies only when non-null; null keeps the stored value.
        if (startDate != null)
           filter.setStartDate(startDate);
        if (endDate != null)
           filter.setEndDate(endDate);
        if (filterBy != null)
           filter.setFunctionName(filterBy);
        // Java resolves this to the private eight-parameter runReportRequest, so the arguments
        // fill its positions in order: sortBy as filterExpression, sortOrder as
        // maxRecordsReturned, curveType as idObject, pageSize as sortOrder and filterMin as
        // rowCount. The pageSize parameter shadows the field and does not change it.
        return runReportRequest(reportRequest, pageNumber, groupNames, sortBy, sortOrder, curveType, pageSize, filterMin);
    }

    /**
    * execute a base report request
    */
    protected SMReportData runReportRequest(SMDBObjectID id, int level) throws SMDatabaseException,
    SMAPIException, UnknownHostException {
        // All overrides are null, so the stored template values are used unchanged.
        return runReportRequest(id, level, null, null, null, null, null, 0);
    }


    /**
    * execute a composite report request: each child request is run
    * individually and the data of all children is returned.
    */
    public SMReportData[] runReportCompositeRequest(SMDBObjectID id,
        int level) throws SMDatabaseException, SMAPIException, UnknownHostException {

        // Children run one at a time in the composite's order, each reloaded by its object id with
        // the same level used as page number.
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
            data = runReportRequest(request.getObjectID(), level);
            // A child that yields null keeps its place in the returned array as a null entry.
            returnVal.add(data);
        }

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
        // Splits "host[:port]", maps the host to an IP address and asks the collect service for
        // process data over the date range in seconds.
        debugLogWriter.println( "MrReportDataController: Inside getProcessData," +
                                " Agent = " + agent +
                                " start date = " + startDate.toString() +
                                " end date = " + endDate.toString() +
                                " type = " + procName );
                                        
        StringTokenizer agentST = new StringTokenizer(agent, ":", false);
        String hostname  = null;
        // Without a port part, "161" is used; e.g. "h1" becomes "<ip of h1>:161" and "h1:1161"
        // keeps 1161.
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
        // Millisecond dates are cut to whole seconds for the collect service.
        long start = startDate.getTime()/1000;
        long end = endDate.getTime()/1000;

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
        // The cache id selects the stored request, its data and its type; an unknown id gives
        // empty data.
        MrReportCachedData cached = cacheTable.getFromCache(cacheID);
        if (cached == null) {
          debugLogWriter.println("MrReportDataController: No cache available.");
          return getEmptyData();
        }
        int cacheType = cached.getCacheType();
        // 2 = current page data, 1 = historical page data
        if ((cacheType == 2) ||
            (cacheType == 1)) {
          // Types 2 and 1 ignore subCacheID and go through the four-argument getPageData.
          return getPageData(cacheID, pageNum, filterStr, sortOrder);
        }

        debugLogWriter.println("MrReportDataController: Inside " +
        "getPageData");
        // Every other type goes through the nested table, so a valid sub-cache id is required.
        if (subCacheID < 0) {
            debugLogWriter.println("MrReportDataController: No cache available." +
            "Sub cache id is < 0");
            return getEmptyData();
        }
        MrReportCachedData subCached = null;
        // This local shadows the cacheTable field; it is the nested table stored under cacheID by
        // getAdvHWTablesData.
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
        // Both ids are set on the result so the client can ask for further pages of the same
        // table.
        reportData = getAdvTablePageData(subCached, pageNum, filterStr, sortOrder);
        reportData.setCacheID(cacheID);
        reportData.setSubCacheID(subCacheID);
        return reportData;
    }


    // Method that will retrieve data from a data table
    protected SMReportData getAdvTablePageData(MrReportCachedData cachedData, int pageNum,
        String filter, int sortOrder) throws SMDatabaseException {
        // Reads one page of an advanced hardware table from a cached id list. The cache tag holds
        // the table's property name, which is sent back to the procedure and used for i18n lookups
        // of its columns.
        debugLogWriter.println("MrReportDataController: Inside " +
            "getAdvTablePageData");
        // The connection is opened before the checks, so each early return closes it explicitly.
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
        // The cached object is the list of record ids saved by getAdvHWTablesDataForSingleTable.
        Vector ids = (Vector)cachedData.getCachedObject();
        int totalVals = ids.size();
        int startIndex = 0;
        // 0-based indices over one row per id: page 2 with pageSize 50 covers ids 50..99, and page
        // 0 covers up to maxPages * pageSize ids.
        int endIndex = pageSize*maxPages-1;
        if (pageNum != 0) {
            startIndex = (pageNum-1)*pageSize;
            endIndex = startIndex+pageSize-1;
        }
        // Out-of-range pages clamp to the last id, as on the first request.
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
            cstmt.registerOutParameter(5, -10); // Read Data cursor
            cstmt.registerOutParameter(4, java.sql.Types.VARCHAR); // Metadata varray

            // The tag is the property name stored at caching time, which selects the table.
            String cacheTag = cachedData.getCacheTag();
            MSDB.setNullable(cstmt, 1, request.getObjectID());
            MSDB.setNullable(cstmt, 2, cacheTag);
            ArrayDescriptor array = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY",conn);
            ARRAY ids_array = new ARRAY(array, conn, arrayDouble);
            ((OracleCallableStatement)cstmt).setARRAY(3, ids_array);
            cstmt.execute();
            String metaInfo = (String)cstmt.getObject(4);
            OracleResultSet results = (OracleResultSet)cstmt.getObject(5);
            // The cache tag is passed as the table type, so column i18n keys are looked up the
            // same way as on the first page.
            reportData = readAdvHWResultSet(results, metaInfo, cacheTag);
            conn.commit();
            if (!reportData.isEmptyData()) {
                reportData.setPageSize(pageSize);
                // Paging fields are computed only for non-empty data, with the same formulas as
                // the first page.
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
        // Uses the controller-wide cache table, not a nested one.
        MrReportCachedData cached = cacheTable.getFromCache(cacheID);
        SMReportData reportData = null;
        if (cached == null) {
            debugLogWriter.println("MrReportDataController: No cache available.");
            return getEmptyData();
        }
        int cacheType = cached.getCacheType();
        if (cacheType == 2) { // current page data
            // Current data pages are read again from the cached raw file.
            reportData = getCurrentPageData(cached, pageNum, filterBy,
                sortOrder);
            // The cache id is attached only to non-empty pages.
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
            // Type 8 and other cache types are not handled here and give null.
            return null;
        }
    }

    /**
     * Re-reads a page of current data from the raw file cached as McLogData. It uses the property
     * list saved with the cache, so a page fetched later has the same columns as the first one,
     * including any expanded wildcard instances.
     */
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
        // A cache entry without a saved property list gives empty data, since the column positions
        // can't be rebuilt.
        if (orderedProps == null) {
          debugLogWriter.println("MrReportDataController: Could not find " +
            "property list in cache");
          return getEmptyData();
        }

        reportData = null;
        // create a hastable of name to index
        Hashtable colNames = buildPropIndexMap(orderedProps);

        // Each report row spans up to colSize file lines.
        int colSize = colNames.size();
        int linesPerPage = pageSize*colSize;
        int totalLines = logData.totalLines();
        int startIndex = 1; // startIndex is 1 for a flat file
        int endIndex   = maxPages*linesPerPage;
        if (pageNum != 0) {
            startIndex = ((pageNum-1)*linesPerPage) + 1;
            endIndex   = startIndex + linesPerPage - 1;
        }
        // Both ends clamp to the last line, the same rule readDataFromFile applies again.
        if (startIndex > totalLines)
            startIndex = totalLines;
        if (endIndex > totalLines)
            endIndex   = totalLines;
        // linesPerPage is also the page size in lines for the page numbering done inside
        // readDataFromFile.
        reportData = readDataFromFile(fileName, startIndex, endIndex, colNames, logData, linesPerPage);
        if (reportData == null)
            return getEmptyData();
        reportData.setPropertyList(orderedProps);

        return reportData;
    }


    /**
     * Routes a cached historical page by report type: 5 goes to the performance page reader,
     * anything else to the non-performance one.
     */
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

    /**
     * Reads a page of non-performance rows for cached ids through get_nonperf_data, with filterBy
     * and sortByIndex bound as its filter and fourth argument.
     */
    protected SMReportData getNonPerfPageData(SMReportRequest request, MrReportCachedData cachedData,
        int pageNum, String filterBy, int sortByIndex)
        throws SMDatabaseException {
        debugLogWriter.println("MrReportDataController: Inside getNonPerfPageData");

        SMReportPropertyGroup propGrp = request.getTemplate().getPropertyGroup();
        if (propGrp == null) {
            debugLogWriter.println("MrReportDataController: property group is null");
            return null;
        }
        Vector vProps = propGrp.getPropertySet();
        if (vProps == null) {
            debugLogWriter.println("MrReportDataController: Propert list is "+
            "null");
            return null;
        }

        // The cached object is the ordered id list from the first request; its tag is read but not
        // sent.
        Vector ids = (Vector)cachedData.getCachedObject();
        String cacheTag = cachedData.getCacheTag();
        int totalVals = ids.size();
        // 0-based slicing over one row per id: page 3 with pageSize 50 sends ids 100..149.
        int startIndex = 0;
        int endIndex = pageSize*maxPages-1;
        if (pageNum != 0) {
            startIndex = (pageNum-1)*pageSize;
            endIndex = startIndex+pageSize-1;
        }
        // Pages past the end clamp to the last id, so one row comes back.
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
            // Rows come back unpivoted, up to maxPages * pageSize of them, without paging fields;
            // those are set below.
            reportData = readResultSet(cursor, 0, 0);
            conn.commit();
            if (!reportData.isEmptyData()) {
                // The template's property list describes the columns, and paging uses the full
                // cached id count.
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
	// Reads a page of performance history for cached ids through get_perf_data, using the property
	// list and trend table name saved with the cache. The pivot then matches the first page's
	// columns.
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

	// Positions come from the cached list so each value lands in the same column as on the first
	// page.
	Hashtable propIndexMap = buildPropIndexMap(propList);
	int propCount = propIndexMap.size();


        // Compute rows per page and starting and ending row numbers for the 
        // requested page.
        int rowsPerPage = pageSize * propCount;
        // The cached object is the ordered id list, and the tag is the trend table name returned
        // with it.
        Vector data = (Vector)cachedData.getCachedObject();
        String cacheTag = cachedData.getCacheTag();
        int numberOfRows = data.size();

        int firstRow = 0;
        // Page 0 covers up to maxPages * rowsPerPage ids; page 2 with pageSize 50 and 4 properties
        // covers 200..399.
        int lastRow = maxPages * rowsPerPage - 1;

        if(pageNumber != 0){
            firstRow = (pageNumber - 1) * rowsPerPage;
            lastRow = firstRow + rowsPerPage - 1;
        }

        // If firstRow and lastRow exceed numberOfRows,
        // adjust the values.

        if(firstRow >= numberOfRows)
            firstRow = numberOfRows - 1;
        // Ends clamp to the last id; 250 ids make page 2 cover 200..249.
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

           MSDB.setNullable(cursors, 1, ((SMDBObject)request).getObjectID());

           ArrayDescriptor desc = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", conn);
           ARRAY accript = new ARRAY( desc, conn, rawDataFilterArray );
           ((OracleCallableStatement)cursors).setARRAY(2, accript);

           // The cached table name keeps later pages reading from the same trend table as the
           // first.
           MSDB.setNullable(cursors, 6, cacheTag);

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
           // Pivots rows into host, time and one value per cached property.
           reportData = readResultSet((OracleResultSet) cursors.getObject(7), propIndexMap);

	   conn.commit();
	   if(reportData.isEmptyData() == false){
	       // Set property list of the template for which the data was fetched
               reportData.setPropertyList(propList);

	       // Update the page info in reportData object. 
               reportData.setPageSize(pageSize);

               // Compute number of pages
               reportData.setNumberOfPages((lastRow - firstRow + rowsPerPage)/ rowsPerPage);

               // For ids 200..249 at 200 per page the current page is 2, and the count above is
               // (49 + 200) / 200 = 1.
               reportData.setCurrentPageNumber(firstRow / rowsPerPage + 1);

               // Total pages round up: 250 ids at 200 per page give 2.
               int pages = numberOfRows / rowsPerPage;

               if(numberOfRows % rowsPerPage == 0)
                   reportData.setTotalNumberOfPages(pages);
               else
                   reportData.setTotalNumberOfPages(pages + 1);
	   }
       }
       catch( SQLException ex){
	   debugLogWriter.println("MrReportDataController: Got SQLException");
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
	// Fetches alarms of one agent between two dates through sp_get_alarms, keyed by the host's IP
	// address, the port and the topology port. The rows come back unpivoted with a property list
	// from the template controller.
	debugLogWriter.println("MrReportDataController: Inside getAlarmData Hostname = " 
		+ hostname + " port = " + port + 
		" start date = " + startTime.toString() +
		" end date = " + endTime.toString());

	// A null host or non-positive port yields null before any lookup or database work.
	if( hostname == null || port <= 0){
	    debugLogWriter.println("MrReportDataController: hostname can not be null or port can not be <= 0");
	    return null;
	}

	SMReportData reportAlarmData;

	// The host name is mapped to its IP address, which is the form the procedure's first parameter
	// takes.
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

                cursors.setString(3, String.valueOf(topoport));

                MrReportTools.setDate(cursors, 4, startTime);
                MrReportTools.setDate(cursors, 5, endTime);

                cursors.execute();
                // Reads up to maxPages * pageSize alarm rows without paging fields.
                reportAlarmData = readResultSet((OracleResultSet) cursors.getObject(6), 0, 0);
		if (reportAlarmData.isEmptyData() == false)
		      reportAlarmData.setPropertyList(propList);
	}
        catch( SQLException ex){
        	   // An SQLException whose message contains "ROW_NOT_FOUND" means no alarms, and the
        	   // client gets empty data instead of an error.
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
	// Copies result rows into vectors of column values, converting by SQL type. Only rows in the
	// page window firstRecord..lastRecord (1-based) are kept. Rows before the window are skipped;
	// rows after it stop the read, unless calculatePages is 1, in which case reading goes on so
	// the total count covers the whole cursor.
	debugLogWriter.println("MrReportDataController: Inside read result set method.");

    	Vector resultVector = new Vector();

	// Get # of columns from the result set.
	ResultSetMetaData metaData = rs.getMetaData();
	int columnCount = metaData.getColumnCount();

	int count = 0;
	int noOfRecords = 0;
	int firstRecord = 1;
	// Page 0 keeps up to maxPages * pageSize rows.
	int lastRecord = maxPages * pageSize;


	// Read pageNumber(th) page of data

	if(pageNumber != 0){
	    // Page 2 with pageSize 50 keeps rows 51..100.
	    firstRecord = (pageNumber - 1) * pageSize + 1;
	    lastRecord = firstRecord + pageSize - 1;
	}

	// If firstRecord and lastRecord exceed maxAllowedRecords,
	// adjust the values.

	if(firstRecord > maxAllowedRecords)
	    firstRecord = maxAllowedRecords;
	// Both ends are capped at maxAllowedRecords, so no page reaches past that row.
	if(lastRecord > maxAllowedRecords)
	    lastRecord = maxAllowedRecords;

	while(rs.next()){

		count++;

		if(count < firstRecord)
		    continue;
		else if(count > lastRecord){
		    // With calculatePages 1, every remaining row is still counted so the total page count
		    // below covers the whole cursor.
		    if(calculatePages == 1){
			continue;
		    }else
			break;
		}
   		// Put the returned row's columns into an array & then into
   		// the return vector.

		Vector dataVector = new Vector();

		for(int i=1; i<=columnCount; i++){

			// Column types outside the listed cases add nothing, so the values that follow shift
			// one position left in the row vector.
			switch(metaData.getColumnType(i)){
        		case Types.NULL:
			     dataVector.add(null);
			     break;

        		case Types.CHAR:
			     dataVector.add(rs.getString(i));
			     break;

        		// NUMERIC columns are read with getInt and kept as integer strings.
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
			     // A VARCHAR column named INSTDATE in any letter case is read from its binary
			     // stream as at most 512 ASCII bytes; other VARCHAR columns are read as strings.
			     String s = metaData.getColumnName(i);
	  		     //event data,last action date is SQLRAW in the db.
	  		     if (s.toUpperCase().equals("INSTDATE"))
	  			dataVector.add(readAsciiStream(rs.getBinaryStream(i), 512));	       
	  		     else
			     	dataVector.add(rs.getString(i));
			     break;

        		// Timestamps are kept as Date objects, not strings like the other types.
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

   	// count includes rows skipped before the window, so a cursor with rows but none in the window
   	// still yields a data object with no rows.
   	if(noOfRecords <= 0) {
		// empty data object
		debugLogWriter.println("MrReportDataController: no data found.");

	        return getEmptyData();
    	}else{
	    SMReportData data = new SMReportData();
	    data.setReportData(resultVector);

	    // Page fields are set only when the full count was read; callers passing 0 set their own.
	    if(calculatePages == 1){
		// Update the page info in reportData object. 
		data.setPageSize(pageSize);

		// Compute number of pages
		data.setNumberOfPages((lastRecord - firstRecord + pageSize)/ pageSize);
		// For rows 51..100 this gives (49 + 50) / 50 = 1 page and current page 51 / 50 + 1 = 2;
		// 120 rows counted give 3 total pages.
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

	// A null stream gives an empty string, as does end of stream or an IOException.
	if (is == null)
		return "";

	byte b[] = new byte[size];
	int rc = 0;
	try {
		// A single read call is made, so the result holds at most size bytes and may hold fewer if
		// the stream returns less in one call.
		rc = is.read(b,0,size);
		// Nothing read at end of stream
		if (rc < 0)
			return "";
		// Only the rc bytes actually read are decoded, as US-ASCII.
		return new String(b, 0, rc, "US-ASCII"); 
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
	// Pivots performance records into report rows: column 1 is the row label, column 6 the time,
	// columns 2 to 5 identify the property and column 7 its value. Consecutive records with the
	// same label and time fill one row of label, time and one slot per property. Example with A at
	// index 0 and B at 1: (h1, t1, A, 1.0), (h1, t1, B, 2.0), (h1, t2, A, 3.0) give [h1, t1,
	// "1.0", "2.0"] and [h1, t2, "3.0", null].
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
		
	// With no properties, null is returned, not empty data.
	if(propCount == 0){
	    debugLogWriter.println("MrReportDataController: Number of properties is 0, returning null");
	    return null;
	}

	Vector dataVector = null;
	while(rs.next()){

		// count is incremented before the check, so exactly maxAllowedRecords records are
		// processed.
		count++;
		if(count > maxAllowedRecords)
		    break;

		col1 = rs.getString(1);
		// The time is kept as milliseconds since the epoch in string form, comparable with the
		// file-based times.
		col6 = String.valueOf(MrReportTools.getDate(rs, 6).getTime());

		// get col 2,4,3,5,7 and get the property index as you read them.

		col2 = rs.getString(2);
		col4 = rs.getString(4);
		col3 = rs.getString(3);
		col5 = rs.getString(5);

		// Values are stored as the string form of a double, e.g. "3.0".
		col7 = String.valueOf(rs.getDouble(7));

		// All columns in the result set should be of type double or string
		// and should be returned as String.

		String hashkey = this.getHashKey(col2, col4, col3, col5);
		// The key uses columns 2, 4, 3 and 5 in that order and must equal the SMReportProperty
		// hash key built into propIndexMap; unmatched records are skipped but still counted.
		Integer ii = (Integer)propIndexMap.get(hashkey);

		if(ii == null){
		    debugLogWriter.println("MrReportDataController: Could not find the index for property, ignoring it.");
		    continue;
		}

		int propIndex = ii.intValue();

		// The first matched record always opens a row.
		if(prevCol1 == null){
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

		// A change of label or time starts a new row, so rows of one sample must be adjacent in
		// the cursor.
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

	        // Empty data is returned only when no record was read at all; records that were all
	        // unmatched give data with no rows.
	        return getEmptyData();
    	}else{
	    // No paging fields are set here; callers fill them in.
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
	// Pivots aggregated records like the other readResultSet, but the column layout shifts with
	// node1 and node2, and the row label may be the joined agent list. With node1 1 and node2 2,
	// columns are label, four property parts, time, value. With node1 2 and node2 1, they are
	// three property parts, time, value, and the label is built here.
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

	// No agents or no properties give null, not empty data.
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
	    // With node1 2 every row carries one label, the agents joined by commas, e.g. {"a:1",
	    // "b:2"} gives "a:1,b:2".
	    StringBuffer sb = new StringBuffer();
	    sb.append(agentNames[0]);
	    for(int i=1; i<agentNames.length; i++){
		sb.append(",");
		sb.append(agentNames[i]);
	    }
	    col1 = sb.toString();
	}

	Vector dataVector = null;
	// Unlike the other readers, there is no record limit here and an empty cursor gives a data
	// object with no rows.
	while(rs.next()){

		// Column positions shift with the node settings.
		int col = 1;

		// With node1 1 the label is read from the first column, and all later columns shift right
		// by one.
		if(node1 == 1)
		    col1 = rs.getString(col++); // agent name

		// The three property parts are read in order; the optional fourth part follows only when
		// node2 is 2, otherwise col5 stays null and the key ends with an empty field.
		col2 = rs.getString(col++);
		col3 = rs.getString(col++);
		col4 = rs.getString(col++);

		if(node2 == 2)
		    col5 = rs.getString(col++);

		// The time column follows the property parts, and the value column comes last.
		col6 = String.valueOf(MrReportTools.getDate(rs, col++).getTime()); // data end time

		col7 = String.valueOf(rs.getDouble(col)); // value 

		// Same key order as the other reader: columns read into col2, col4, col3, col5.
		String hashkey = this.getHashKey(col2, col4, col3, col5);
		Integer ii = (Integer)propIndexMap.get(hashkey);

		if(ii == null){
		    debugLogWriter.println("MrReportDataController: Could not find the index for property, ignoring it.");
		    continue;
		}

		int propIndex = ii.intValue();

		// A new row starts on the first matched record or when label or time changes; otherwise
		// the value fills the current row.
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

	// No paging fields are set, since aggregate data is not paged.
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
	// Stops data collection on an agent: its address is looked up, the perftool module is unloaded
	// if loaded, and the host row is updated through sp_update_prm_host with state 0 and the
	// current time.
	debugLogWriter.println("MrReportDataController: Inside method stopDataCollection");
	String hostaddr = MSReportHostAddrMapper.getInstance().getIPAddress(hostname);
        debugLogWriter.println("MrReportDataController: Converted " + hostname + " to " + hostaddr);
	// Module requests run with the calling user's credential from the owning service.
	ScSecurityCredential cred = ((MSBaseService)service).getUserSecurityCredential();
	SMRawDataRequest rawData = new SMRawDataRequest(cred);
	SMModuleRequest modReq = new SMModuleRequest(rawData);
	debugLogWriter.println("MrReportDataController: Got ModuleRequest object.");
	// The module is unloaded before the database row is touched; an SQLException afterwards rolls
	// back only the database work.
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
	     // State 0 records that collection is stopped; startDataCollection writes 1.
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
	// Starts data collection on an agent: the perftool module is loaded and the host row is
	// updated with state 1 and the current time.
	debugLogWriter.println("MrReportDataController: Inside method startDataCollection");

	String hostaddr = MSReportHostAddrMapper.getInstance().getIPAddress(hostname);
        debugLogWriter.println("MrReportDataController: Converted " + hostname + " to " + hostaddr);

	ScSecurityCredential cred = ((MSBaseService)service).getUserSecurityCredential();
	SMRawDataRequest rawData = new SMRawDataRequest(cred);
	SMModuleRequest modReq = new SMModuleRequest(rawData);

	// The load request is always sent, whether or not the module is already present.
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


   /** Schedules a report task for the agents of the given request.
       Agentlist is either _ALL_ or a list of hosts.*/

   public boolean scheduleRequest(SMDBObjectID aObjectID, 
                                     String[] aPropertyList, 
                                     long aStartTime, 
                                     long anEndTime,
                                     int aTimeInterval) throws SMAPIException { 
      // Registers a scheduled report task with the collect service, for the request's agents given
      // as parallel IP and port arrays. Empty arrays are sent when the agent list is empty or
      // "_ALL_".
      debugLogWriter.println("MrReportDataController: Inside scheduleRequest");
      boolean status = false;

      // we need the agent list for scheduled request processing
      SMReportRequest repRequest = null;
      try {
         // Database errors while loading the request are logged and rethrown; a request that is
         // not found gives false.
         repRequest = templController.getReportRequest(aObjectID);
      } catch(SMDatabaseException sme) {
         debugLogWriter.
            println("MrReportDataController: Got exception while geting request using request_id");
         throw sme;
      }

      if ( repRequest == null){
         debugLogWriter.
            println("MrReportDataController: report request must not be null");
         return status;
      }

      // The empty arrays are the default, standing for all agents when no specific list applies.
      String[] ipList = new String[0]; 
      String[] portList = new String[0];
      String[] agentList = repRequest.getAgentList();
      String[] fullHList = null;


      // If the agentlist is empty or has the value "_ALL_",
      // empty ip and port lists are passed.
      if ( (agentList != null) && (agentList.length != 0) && 
           (! "_ALL_".equals(agentList[0])))
      {
         // The agent list is converted to the ip:port format

         try {
            debugLogWriter.
               println("MrReportDataController: " + 
                        "Converting agent list to ip list.");
            // If the conversion throws UnknownHostException, fullHList stays null and the empty
            // arrays are sent, as for "_ALL_".
            fullHList = MrReportTools.convertHostListToIPList(agentList);
         } catch ( UnknownHostException uhe){
            debugLogWriter.
               println("MrReportDataController: Got UnknownHostException.");
         }
         debugLogWriter.
            println("MrReportDataController: Converted agent list to ip list.");

         // Null entries and duplicates are dropped before splitting, so each ip and port pair is
         // sent once.
         if ( (fullHList != null) && (fullHList.length != 0)){
            // remove the nulls and the duplicates.
            Vector tempHList = new Vector();
            for ( int i = 0 ; i < fullHList.length ; i++) {
               if( (fullHList[i] != null) && (tempHList.contains(fullHList[i]) == false) )
                  tempHList.add(fullHList[i]);
            }
            String[] tempHListArray = new String[tempHList.size()];
            tempHList.copyInto(tempHListArray);
            // The list has no duplicates. so lets make the ipList and portList
            ipList   = MrReportTools.extractFieldArray(tempHListArray, ":", 1);
            // Field 1 and field 2 of each "ip:port" entry give the two parallel arrays, keeping
            // the same order.
            portList = MrReportTools.extractFieldArray(tempHListArray, ":", 2);
         }

      }

      McCollectService collectService = McCollectService.getInstance();
      try {
         // The result comes straight from the collect service; database errors are rethrown as
         // they are.
         status = collectService.createReportTaskRequest(aObjectID, 
                                                         ipList, 
                                                         portList, 
                                                         aPropertyList,
                                                         aStartTime,
                                                         anEndTime,
                                                         aTimeInterval);
      } catch (SMDatabaseException sde) {
            throw sde;
      }

      return status;
   }

   
   //---------------------------------------------------------------
   public boolean removeScheduledRequest(SMDBObjectID id) 
   throws SMAPIException 
   {
      boolean status = true;
      McCollectService collectService = null;

      collectService = McCollectService.getInstance();

      // The status is whatever the collect service reports for removing the request.
      status = collectService.removeScheduledRequest(id);

      return status;
   }
	
   //---------------------------------------------------------------
   public SMScheduledRequestStatus[] getScheduledRequestStatus() 
   throws SMSecurityException, SMDatabaseException 
   {
      SMScheduledRequestStatus[] status = null;
      McCollectService collectService = null;

      collectService = McCollectService.getInstance();
      // The collect service supplies the status array as is.
      status = collectService.getScheduledRequestStatus();
      return status;
   }

   // Builds the host map from the agent lines of the raw data file.
   private void createIPHostMapping(McLogData mclogdata, 
                                   SMReportData reportData, 
                                   String[] compIPList,
                                   String[] agentList)
   {
      // Maps each caller agent name to a one-element array holding its "host:port" as recorded in
      // the raw file. The name's IP address is matched to an agent section, and that section's
      // lines are read until one resolves to a known property. Unmatched or dataless agents map to
      // their own name, agents without an IP to "", and a missing line map leaves no host map.
      debugLogWriter.println("MrReportDataController: createIPHostMapping called for raw data");
      Hashtable hashTable = new Hashtable();
      Hashtable hostmap = new Hashtable(); 
      McAgentLogData agent = null;

      Vector agentlist = mclogdata.getAgentList(); 
      String filename = mclogdata.getFileName();
      // Without addresses nothing can be matched, so the result gets a null host map.
      if ( compIPList == null){
         errorLogWriter.
            println("MrReportDataController: The complete IP list is null. " +
                    "Unable to generate host map");
         reportData.setHostMap(null);
         return;
      }

      File file = new File(filename);
      if ( file.canRead() == false){ //lets return a null hostmap
         debugLogWriter.println("MrReportDataController: Can not read" + filename); 
         reportData.setHostMap(null);
         return;
      }
      RandomAccessFile raw = null;

      try {
         raw = new RandomAccessFile(file, "r");
      } catch( FileNotFoundException fnfe ){
         errorLogWriter.
            println("MrReportDataController: Can not read" + filename); 
         reportData.setHostMap(null);
         return;
      }

      String line = null;
      Vector tokens = new Vector();
      boolean status = false;
      // agentList and compIPList are read with the same index i, so compIPList[i] must be the
      // address of agentList[i], as runReportRequest passes them.
      for(int i = 0; i < agentList.length; i++){
         String[] hostPort = new String[1];
         String ip = compIPList[i];
         // We check if the ip is null.
         if ( ip == null){
            // An agent whose address could not be found maps to an empty string.
            hostPort[0] = "";
            hostmap.put(agentList[i], hostPort);
         } else {
            if (! hashTable.contains(ip)){
               int matchInd = 0;
               // lets try to put the agent name from the data in it
               boolean gotagent = false;
               // Agent sections are matched by their agent string equal to the IP address.
               for( matchInd = 0; matchInd < agentlist.size(); matchInd++)
                  if (((McAgentLogData)agentlist.elementAt(matchInd)).
                         getAgent().equals(ip)){
                     agent = (McAgentLogData)agentlist.elementAt(matchInd);
                     gotagent = true;
                     break;
                  }
               // No section for the address: the agent maps to its own name.
               if (gotagent == false){
                  hostPort[0] = agentList[i];
                  hostmap.put(agentList[i] ,hostPort);
                  continue;
               }
               // A section whose start and end are both 0 or both -1 holds no lines, and its agent
               // maps to its own name.
               int lineno = agent.getStartLine();
	       if ( (lineno == agent.getEndLine()) &&
                    ((lineno == 0) || (lineno == -1))) {
                  debugLogWriter.
                     println("MrReportDataController: No data for agent "+ 
                                agent.getAgent()); 
                  hostPort[0] = agentList[i];
                  debugLogWriter.
                     println("MrReportDataController: Adding - > "+ 
                                agentList[i] + "with -> " + hostPort[0]);
	          hostmap.put(agentList[i], hostPort); 
                  continue;
               }


               // Lines of the section are tried in order, and the first one that resolves to a
               // property gives the host:port.
               for (;lineno <= agent.getEndLine(); lineno++){
                  long   pos  = mclogdata.getLinePosition(lineno);
                  // A missing line position abandons the whole map, not just this agent.
                  if ( pos == -1){
                     debugLogWriter.
                        println("MrReportDataController: " +
                                   "start line map is not present.");
                     if ( raw != null) try { 
                                             raw.close();
                                        } catch ( IOException ioe){  }
                     reportData.setHostMap(null);
                     return;
                  }
                  try {
                     raw.seek(pos);
                     line = raw.readLine();
                  } catch(IOException ioe){
                     // A read error ends the scan for this agent; the name fallback below then
                     // applies.
                     break;
                  }
                  if( line == null)
                     continue; // possible end of data.
                  status = UcListUtil.decomposeList(line, tokens);
                  if (status == false)
                     continue;
                  //reading from the raw file
                  String index = (String)tokens.elementAt(0);
                  // The first token is the property index within this agent section.
                  McAgentProperty agentprop 
                     = agent.getPropertyByIndex(Integer.parseInt(index));
                  if (agentprop == null)
                     continue;
                  // The value is "host:port" from the matched property, e.g. "h1:161".
                  hostPort[0] = agentprop.getHost();
                  hostPort[0] = hostPort[0] + ":" + agentprop.getPort();
                  debugLogWriter.println("MrReportDataController: Adding agentFromC-> "+ 
                     agentList[i] + "with agentFromData-> " + hostPort[0]);
                  hostmap.put(agentList[i], hostPort); 
                  break;
               }
               // If no line resolved, the agent maps to its own name.
               if (hostPort[0] == null){
                  debugLogWriter.
                     println("MrReportDataController: " +
                                "Unable to get agent name from data for "+
                                agentList[i]);
                  hostPort[0] = agentList[i];
                  hostmap.put(agentList[i], hostPort); 
               }
            } else {
               hostmap.put(ip, hashTable.get(ip));
            } // endif
         } 
      }
      // The file is closed after the map is attached; close errors are ignored.
      reportData.setHostMap(hostmap);
             try{ 
                  if (raw != null)
                          raw.close();
             } catch(IOException ie){ }
   }

   // Builds the host map from the database.
   private void createIPHostMapping(SMReportData reportData, 
                                   String[] compIPList,
                                   String[] agentList) 
                                   throws SMDatabaseException {

      // Maps each caller agent name to a one-element "host:port" array using sp_get_ip_host_map.
      // The procedure must return one row per entry of compIPList, in the same order, because rows
      // are matched to names by position.
      debugLogWriter.println("MrReportDataController: Inside createIPHostMapping ");
      String rspHostPort = null;
      Hashtable hostmap = new Hashtable();

      // A lone "_ALL_" maps to the whole agent list, with no database call.
      if ((agentList.length == 1) && "_ALL_".equals(agentList[0])){
         hostmap.put(agentList[0], agentList);
         reportData.setHostMap(hostmap);
         return;
      }

      // Without addresses, the host map is set to null.
      if (compIPList == null){
         errorLogWriter.
            println("MrReportDataController: The complete IP list is null. " +
                       "Unable to generate host map");
         reportData.setHostMap(null);
         return;
      }

      Connection   conn = MSDB.getConnection();
      CallableStatement proc = null;

      try{
            // having created the connection , use it
            int i = 0;
              proc = conn.prepareCall("{ call  sp_get_ip_host_map(?,?)}");
              ArrayDescriptor des = 
              ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);
              // The address array keeps its null entries, so each position still matches
              // agentList.
              ARRAY iplist = new ARRAY(des, conn, compIPList);

              ((OracleCallableStatement)proc).setARRAY(1, iplist);
              proc.registerOutParameter(2, -10); // OracleTypes.CURSOR
              proc.execute();
              OracleResultSet rs = 
                           (OracleResultSet) proc.getObject(2);
 
              // generate the host:port string

              while (rs.next()){
                 String[] hostPort = new String[1];
                 rspHostPort = rs.getString("host_port");
                 // No host:port from the database: an agent without an address maps to "", others
                 // to their own name.
                 if ( rspHostPort == null){
                    if (compIPList[i] == null)
                       hostPort[0] = "";
                    else
                       hostPort[0] = agentList[i];
                 } else {
		    hostPort[0] = rspHostPort;
                 }
                 hostmap.put( agentList[i], hostPort); 
                 debugLogWriter.println("MrReportDataConntroller: agent from console -> "+
                                           agentList[i] + "agent from db-> "+ hostPort[0]);
                 i++;
              }
              conn.commit();
  
              // A row count that differs from the address count means positions can't be trusted,
              // and the host map is set to null.
              if (i != compIPList.length) {
	         errorLogWriter.
                    println("MrReportDataController: " +
                               "createIPHostMapping DB returned incorrect list");
                 reportData.setHostMap(null);
              } else 
                 reportData.setHostMap(hostmap);
           } catch (SQLException sex) {
              debugLogWriter.
                 println("MrReportDataController: got SQLException exception");
              throw new SMDatabaseException(sex);
           } finally {
              MrReportTools.close(proc);
              MSDB.closeConnection(conn);
           }
      }

   //--------------------------------------------------------------
   // getCurrentUptimeTotalData
   public SMReportData getCurrentUptimeTotalData(
                                        SMReportRequest request,
                                        int action,
                                        String[] ipAddrs,
                                        String ipadds,
                                        int lastUpdate,
                                        String[] agentlist,
                                        String[] compList)
                             throws SMDatabaseException, SMAPIException
   {
      // Builds uptime total rows from collector summary data in mode 0. Each line gives host IP,
      // port, property name, start and end seconds and a value; consecutive lines with the same
      // agent and interval fill one row of agent, start, end and one slot per requested property.
      // The host map is then built from the same uptime data.
      debugLogWriter.println("MrReportDataController: Inside getCurrentUptimeTotalData");

      McCollectService mColService = McCollectService.getInstance();

      SMReportTemplate repTemplate  = request.getTemplate();
      SMReportPropertyGroup pg      = repTemplate.getPropertyGroup();
      if( pg == null) {
         debugLogWriter.
            println("MrReportDataController: property group is null");
         return null;
      }
      SMReportFilter filter         = repTemplate.getFilter();
      if ( filter == null) {
         debugLogWriter.
            println("MrReportDataController: filter is null");
         return null;
      }
      Vector pslist                 = pg.getPropertySet();
      if  ( pslist == null){
         debugLogWriter.
            println("MrReportDataController: property list is null");
         return null;
      }
      Enumeration propEnum          = pslist.elements();
      SMReportProperty prep         = null;

      // Property names, not full property keys, are sent to the collector and later used to find
      // columns.
      Vector vect = new Vector(10, 10);
      while(propEnum.hasMoreElements()) {
        prep = (SMReportProperty) propEnum.nextElement();  
        vect.addElement(prep.getPropertyName());
      } 

      String[] atlist = new String[vect.size()];
      vect.copyInto(atlist);

      long startDate  = 0;
      long endDate  = 0;

      // Filter dates are converted to whole seconds.
      Date fromDate = filter.getStartDate();
      startDate   = fromDate.getTime()/1000;
      Date toDate = filter.getEndDate();
      endDate     = toDate.getTime()/1000;

      Vector  mclogDataVector = null;

      // Mode 0 asks for totals; getCurrentUptimeStatusData asks with mode 1.
      mclogDataVector = mColService.getUptimeSummaryData ( 
                                   0,
                                   ipAddrs,
                                   startDate,
                                   endDate,
                                   atlist);
      if ( mclogDataVector == null){
         debugLogWriter.
            println("MrReportDataController: getCurrentUptimeTotalData returned null");
         return getEmptyData();
      }

      //Cannot get the properties list directly. Build up the hashtable.
      //Reset the enumerator
      propEnum = pslist.elements();
      // Maps each property name to its column position; a repeated name keeps its last position.
      Hashtable pNameTab  = new Hashtable();
      int pIndex = 0;  //contains the property index
      int endIndex = 0;
      String propName = null;
      while(propEnum.hasMoreElements()) {
        prep = (SMReportProperty) propEnum.nextElement();  
        propName = prep.getPropertyName();
        pNameTab.put(propName, new Integer(pIndex++));
      } 

      // endIndex is the number of distinct names, which fixes the row width at endIndex + 3.
      endIndex = pNameTab.size();
      SMReportData tempreport = new SMReportData();
      Vector rspData          = null;
      String rspProperty      = null;
      Object rspValue         = null;
      int    colIndex         = 0;
      String rspStartTime     = null;
      String rspEndTime       = null;
      Object lastStartTime    = null;
      Object lastEndTime      = null;
      Object rspAgent         = null;
      Object oldAgent         = null;

      Vector tempVector = new Vector();
      for (int i = 0 ; i < mclogDataVector.size() ; i++ ) {
         McAgentUptimeData data = 
            (McAgentUptimeData)mclogDataVector.elementAt(i);
         Vector v = data.getData();
         for (int j=0; j < v.size(); j++) {
            String  temp = (String)v.elementAt(j);
            Vector tokens = new Vector();
            boolean status = UcListUtil.decomposeList(temp, tokens);
            if (status == false) {
               debugLogWriter.println("MrReportDataController: " + 
                                      "Could not parse the line " + temp);
               continue;
            }
            Enumeration          enumToks = tokens.elements();
            // Each parsed line must yield at least six tokens, or nextElement throws
            // NoSuchElementException.
            String hostip   = (String) enumToks.nextElement();
            String agentPort = (String) enumToks.nextElement();
            rspProperty        = (String) enumToks.nextElement();
            rspStartTime       = (String) enumToks.nextElement();
            rspEndTime         = (String) enumToks.nextElement();
            rspValue           = (String) enumToks.nextElement();
            rspAgent         = hostip +":" + agentPort;
            // Every property name in a data line must be one of the requested names. An unknown
            // name leaves boxedColIndex null, and intValue then throws NullPointerException.
            Integer boxedColIndex = (Integer) pNameTab.get(rspProperty);
            colIndex       = boxedColIndex.intValue();
            // Appending "000" turns seconds into a millisecond string.
            rspStartTime       = rspStartTime + "000";
            rspEndTime         = rspEndTime + "000";

            // The first line opens the first row; the values then start at slot 3, after agent,
            // start and end.
            if (oldAgent == null) {
               debugLogWriter.
                  println("MrReportDataController: Creating new data vector.");
               // increment by 3 since now we also have the start and the end times
               // of the agent.
               rspData = new Vector();
               rspData.setSize(endIndex + 3);   
               rspData.set(0, rspAgent);
               rspData.set(1, rspStartTime);
               rspData.set(2, rspEndTime);
               //Increment the colIndex by a 3 to account for the new columns
               rspData.set(colIndex + 3, rspValue);
               tempVector.add(rspData);

               lastStartTime  = rspStartTime;
               lastEndTime    = rspEndTime; 
               oldAgent  = rspAgent;
               continue;
            } else if(  (rspAgent.equals(oldAgent) == true)    && 
                        (rspStartTime.equals(lastStartTime) == true) && 
                        (rspEndTime.equals(lastEndTime) == true)) {
                  // Same agent and same interval: the value fills its column in the current row.
                  rspData.set(colIndex + 3, rspValue);
            } else {
               // A change in agent, start or end opens a new row, so one interval's lines must be
               // adjacent.
               rspData = new Vector();
               rspData.setSize(endIndex + 3);   
               rspData.set(0, rspAgent);
               rspData.set(1, rspStartTime);
               rspData.set(2, rspEndTime);

               rspData.set(colIndex + 3, rspValue);
               tempVector.add(rspData);
               lastStartTime  = rspStartTime;
               lastEndTime    = rspEndTime;
               oldAgent        = rspAgent;
            }
         }
      }  
      // No paging, caching or record limit applies to uptime totals.
      tempreport.setReportData(tempVector);
      tempreport.setPropertyList(pslist);
      // The uptime overload matches names to uptime data by address.
      createIPHostMapping(mclogDataVector, tempreport, compList, agentlist);

      return   tempreport;
   }

   //--------------------------------------------------------------
   // getCurrentUptimeStatusData
   public SMReportData getCurrentUptimeStatusData(
                                        SMReportRequest request,
                                        int action,
                                        String[] ipAddrs,
                                        String ipadds,
                                        int lastUpdate,
                                        String[] agentlist,
                                        String[] compList)
                             throws SMDatabaseException, SMAPIException
   {
      // Builds uptime status intervals from collector data in mode 1. Each agent's lines give host
      // IP, port, a start time and a state value, and each row is [agent, start, end, value]. A
      // row stays open while the value repeats and ends at the start of the next line. Example:
      // up@100, up@200, down@300 as the agent's last line gives [a, 100000, 300000, up] and [a,
      // 300000, filter end, down].
      debugLogWriter.
         println("MrReportDataController: Inside getCurrentUptimeStatusData");
      McCollectService mColService = McCollectService.getInstance();

      SMReportTemplate repTemplate  = request.getTemplate();
      SMReportPropertyGroup pg      = repTemplate.getPropertyGroup();
      if( pg == null) {
         debugLogWriter.
            println("MrReportDataController: property group is null");
         return null;
      }

      SMReportFilter filter         = repTemplate.getFilter();
      if ( filter == null) {
         debugLogWriter.
            println("MrReportDataController: filter is null");
         return null;
      }
      Vector pslist                 = pg.getPropertySet();
      if  ( pslist == null){
         debugLogWriter.
             println("MrReportDataController: property list is null");
         return null;
      }
      Enumeration propEnum          = pslist.elements();
      SMReportProperty prep         = null;

      Vector vect = new Vector(10, 10);
      while(propEnum.hasMoreElements()) {
        prep = (SMReportProperty) propEnum.nextElement();  
        vect.addElement(prep.getPropertyName());
      } 

      String[] atlist = new String[vect.size()];
      vect.copyInto(atlist);

      long startDate  = 0;
      long endDate  = 0;

      Date fromDate = filter.getStartDate();
      startDate   = fromDate.getTime()/1000;
      Date toDate = filter.getEndDate();
      endDate     = toDate.getTime()/1000;

      Vector  mclogDataVector = null;

      // Mode 1 asks for the status change records.
      mclogDataVector = mColService.getUptimeSummaryData ( 
                                   1,
                                   ipAddrs,
                                   startDate,
                                   endDate,
                                   atlist);
      if ( mclogDataVector == null){
         debugLogWriter.
            println("MrReportDataController: getCurrentUptimeTotalData returned null");
         return getEmptyData();
      }

      SMReportData tempreport = new SMReportData();
      Vector rspData          = null;
      String rspStartTime     = null;
      Object rspValue         = null;
      Object oldPropValue     = null;
      Object rspAgent         = null;

      Vector tempVector = new Vector();
      for (int i = 0 ; i < mclogDataVector.size() ; i++ ) {
         McAgentUptimeData data = 
            (McAgentUptimeData)mclogDataVector.elementAt(i);
         Vector v = data.getData();
         // Reset for each agent, so every agent's first line opens a new row.
         boolean first = false; 
         for (int j=0; j < v.size(); j++) {
            String  temp = (String)v.elementAt(j);
            Vector tokens = new Vector();
            boolean status = UcListUtil.decomposeList(temp, tokens);
            if (status == false) {
               debugLogWriter.
                  println("MrReportDataController: Could not parse the line " + temp);
               continue;
            }
            Enumeration          enumToks = tokens.elements();
            String hostip   = (String) enumToks.nextElement();
            String agentPort = (String) enumToks.nextElement();
            // Seconds become a millisecond string, as in the totals path.
            rspStartTime       = (String) enumToks.nextElement();
            rspStartTime       = rspStartTime + "000";
            rspValue           = (String) enumToks.nextElement();

            rspAgent = hostip +":" + agentPort;

            // The first row of an agent stays without an end until the next line arrives.
            if (first == false) {
               rspData = new Vector();
               rspData.setSize(4);   

               rspData.set(0, rspAgent);
               rspData.set(1, rspStartTime);
               rspData.set(3, rspValue);
               oldPropValue = rspValue;
               first = true;
               tempVector.add(rspData);
               continue;
            } else {
               // The last row belongs to the current agent, since a new agent always starts its
               // own row first.
               Vector lastEntry = (Vector) tempVector.lastElement();
               // the current start time is the end time of the last entry
               lastEntry.set(2, rspStartTime);
               // A new row opens only when the value changes; repeated values just move the
               // previous row's end forward.
               if (oldPropValue.equals(rspValue) == false) {
                  rspData = new Vector();
                  rspData.setSize(4);   
                  rspData.set(0, rspAgent);
                  rspData.set(1, rspStartTime);
                  rspData.set(3, rspValue);

                  // takes care of the last entry
                  if( j == (v.size() - 1))
                      rspData.set(2, new Long(endDate).toString() + "000");
                  // The last row's end is set to the filter's end date only when the final line
                  // changes value; otherwise it ends at the final line's start, and a single-line
                  // agent's row has no end.
                  oldPropValue = rspValue;
                  tempVector.add(rspData);
                  continue;
               }
            } 
         }
      }  
      // Status intervals are returned unpaged with the template's property list.
      tempreport.setReportData(tempVector);
      tempreport.setPropertyList(pslist);
      createIPHostMapping(mclogDataVector, tempreport, compList, agentlist);
      return   tempreport;
   }
   //-----------------------------------------------------------------
	

	/**
	 * The following methods fills in the host_mapping 
	 * Used only in the uptime case
	 *
	 * @param uptimeData Vector of McAgentUptimeData objects
	 * @param data SMReportData container
	 * @param ipList IP address list of managed hosts or null for managed IP not found
	 * @param hostList host name list
	 */
	private void createIPHostMapping(Vector uptimeData, SMReportData data, String[] ipList, String[] hostList) {
		
		// Maps each host name to a one-element array by matching its address to the uptime data of
		// the same agent. The first parseable data line gives "token0:token1", which is the
		// agent's IP and port for status data lines. Hosts with no address map to "", and hosts
		// with no data or no parseable line map to their own name.
		debugLogWriter.println("MrReportDataController: createIPHostMapping called for uptime data");

 		Hashtable h = new Hashtable();

		// Without addresses, the host map is set to null.
		if (ipList == null) {
			errorLogWriter.println("MrReportDataController: The complete IP list is null. Unable to generate host map");
			data.setHostMap(null);
			return;
		}

		String[] value = null;					// hash value with only one element - the mapped ip or the host 
		McAgentUptimeData cp = null;            // current uptime data for a host
		boolean foundIP = false;

		Vector v = new Vector();
		// hostList and ipList are read with the same index i, so ipList[i] must be the address of
		// hostList[i].
		for (int i = 0; i < hostList.length; i++) {

			value = new String[1];

			// get the ip address for the host 
			String agent = ipList[i];			

			if (agent != null) {

				foundIP = false;
				// match the managed ip address with the parameter data
				for (int j = 0; j < uptimeData.size(); j++) {

					// Uptime entries are matched by their agent string equal to the address.
					if (((McAgentUptimeData)uptimeData.elementAt(j)).getAgent().equals(agent)) {
						foundIP = true;
						cp = (McAgentUptimeData) uptimeData.elementAt(j);
						break ;
					}
				}

				if (foundIP==false) {
					// no managed host found for the current IP address so use the host name
					value[0] = hostList[i];
					h.put(hostList[i], value);
				}
				else {	
					Vector c = cp.getData();
					for (int j = 0; j < c.size(); j++) {
						// Lines that can't be parsed are skipped; the first one that parses ends
						// the search.
						if (UcListUtil.decomposeList((String)c.elementAt(j), v)) {
							String name = (String)v.elementAt(0);
							String ip = (String)v.elementAt(1);
							// The first two tokens are joined with ":" to form the mapped value.
							value[0] = name + ":" + ip;
							debugLogWriter.println("MrReportDataController: Adding - > " + hostList[i] + "with -> " + value[0]);
							h.put(hostList[i], value);
							break;
						}
					}

					// No parseable line leaves the value null, so the host name is used instead.
					if (value[0] == null) {
						// no agent name in the data so use the host name
						debugLogWriter.println("MrReportDataController: Unable to get agent name from data for " + hostList[i]);
						value[0] = hostList[i];
						h.put(hostList[i], value);
					}
				}

			}
			else {
				// A host without an address maps to an empty string.
				value[0] = "";
				h.put(hostList[i], value);
			}
		}

		data.setHostMap(h);

		debugLogWriter.println("MrReportDataController: createIPHostMapping for uptime data finished");

	} // createIPHostMapping

	/**
	 * The following method simply builds a key for property matching
     *
	 */
	private String getHashKey(String session, String module, String moduleInstance, String property) {

		// Joins the four parts between "#" marks, with null parts left empty; e.g. ("m", "i", "p",
		// null) gives "#m#i#p##". Values look up columns only where this string equals the
		// SMReportProperty hash key of the same property.
		StringBuffer key = new StringBuffer(128);

		key.append("#");

		if (session != null) 
			key.append(session);

		key.append("#");

		if (module != null) 
			key.append(module);

		key.append("#");

		if (moduleInstance != null) 
			key.append(moduleInstance);

		key.append("#");

		if (property != null) 
			key.append(property);
			
		key.append("#");

		return key.toString();
	}

	/**
	 * This method returns a list of properties and a flag that indicates
	 * if the report contains a special sum "_ALL_" property instance.
	 * 
	 * @param request SMReportRequest object
	 * @param properties Vector of properties passed by reference
	 * @return 1 if a summary property was found, 0 otherwise
	 */
	private int getReportProperties(SMReportRequest request, Vector properties) {

		// Appends to the caller's vector rather than replacing it, so an empty vector afterwards
		// means no group, no property set or no properties.
		int isSumProperty = 0;

		SMReportPropertyGroup pg = request.getTemplate().getPropertyGroup();
		if (pg == null) {
			debugLogWriter.println("MrReportDataController: property group is null");
			return isSumProperty;
		}

		Vector vl = pg.getPropertySet();
		if (vl == null) {
			debugLogWriter.println("MrReportDataController: proprty list is null");
			return isSumProperty;
		}

		SMReportProperty rp = null;
		Enumeration e = vl.elements();

		while (e.hasMoreElements()) {
			rp = (SMReportProperty)e.nextElement();

			properties.addElement(rp);

			// Any property with the "_ALL_" instance sets the flag; the property itself is still
			// added.
			if (rp.getPropertyInstance() != null)
				if (rp.getPropertyInstance().equals("_ALL_"))
					isSumProperty = 1;
		}
 
		return isSumProperty;
	}

	/**
	 * This method returns a list of properties 
	 * given a list of strings
	 */
    private Vector getReportProperties(SMReportRequest request, String[] properties, String[] propertyInstances, Vector report_properties, String instance)
        throws SMDatabaseException {
        // Returns the concrete properties stored in the database for the given arrays, filter and
        // table name, labeled from report_properties. If the database returns none, the
        // report_properties list is returned unchanged.
        Connection conn = null;
        CallableStatement cr = null;
        OracleResultSet rs = null;
        ArrayDescriptor ad = null;
        ARRAY a = null;
        OraclePreparedStatement ost;
        String filter = null;
        java.util.Date start = null;
        java.util.Date end = null;
		Vector v = new Vector();

        conn = MSDB.getConnection();
        try {

            // The cursor of property rows is out parameter 8.
            cr = conn.prepareCall("{call pkg_perf_data.get_perf_properties(?,?,?,?,?,?,?,?)}");
	        cr.registerOutParameter(8, -10);

            MSDB.setNullable(cr, 1, ((SMDBObject)request).getObjectID());
            ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);
            // The two string arrays are bound at positions 2 and 3, which the aggregate caller
            // fills with host and port lists.
            a = new ARRAY(ad, conn, properties);
            OraclePreparedStatement ost1 = (OracleCallableStatement)cr;
            ost1.setARRAY(2, a);
            ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);
            a = new ARRAY(ad, conn, propertyInstances);
            ost = (OracleCallableStatement)cr;
            ost.setARRAY(3, a);

			// set nullable function name and date range.
			if (request.getTemplate().getFilter()!=null) {
				filter = request.getTemplate().getFilter().getFunctionName();
				start = request.getTemplate().getFilter().getStartDate();
				end = request.getTemplate().getFilter().getEndDate();
			}

			MSDB.setNullable(cr, 4, filter);
			MrReportTools.setDate(cr, 5, start);
			MrReportTools.setDate(cr, 6, end);                 

            // The last string, bound at 7, is the trend table name in the aggregate caller.
            MSDB.setNullable(cr, 7, instance);
	        cr.execute();

	        rs = (OracleResultSet) cr.getObject(8);

	        while (rs.next()) {
				SMDBObjectID id = new SMDBObjectID(rs.getLong("property_id"), "report_property");
				SMReportProperty p = new SMReportProperty(rs.getString("property"), rs.getString("property_instance"), 
														  rs.getString("module"), rs.getString("module_instance"), 
														  rs.getString("units"), id);
				// Each database property takes its label and type from the matching report
				// property.
				setI18nKey(report_properties, p);
		        v.addElement(p);
	        }

            conn.commit();
            // The connection is closed on success before returning; the finally only closes the
            // statement.
            MSDB.closeConnection(conn);

			if (v.size()!=0) // use the property list found in the database
				report_properties=v;

            return report_properties;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.closeConnection(conn);
            // The SQLException is wrapped with its message text only.
            throw new SMDatabaseException("Error in get properties: " + e.getMessage());
        } finally {
            MrReportTools.close(cr);
        }
    }

	/**
	* @param request SMReportRequest object
	* @param page requested page, 0 for all pages
	* @param hostList string array of host to use
	* @param columns number of columns per row
	* @param sortOrder either ascending or descending
     * @return SMReportData containing the requested page of data
     */
    public SMReportData getSortedHistoricalData(SMReportRequest request, int page, String [] hostList, int columns, int sortOrder)
        throws SMDatabaseException {

		// Sorted performance history comes from four steps. get_perf_data_ids gives the ordered
		// record ids and the trend table name. The ids of the requested page go to
		// sp_get_sorted_perf_data with the sort order and column count.
		// sp_get_sorted_perf_properties then gives the column properties, and the cursor is
		// pivoted against them. columns is both the per-row property count used for paging and the
		// count sent to both sorted procedures.
		debugLogWriter.println("MrReportDataController: Inside getSortedHistoricalData");

		SMReportPropertyGroup pg = request.getTemplate().getPropertyGroup();
		if (pg == null) {
			debugLogWriter.println("MrReportDataController: property group is null");
			return null;
		}

		Vector vl = pg.getPropertySet();
		if (vl == null) {
			debugLogWriter.println("MrReportDataController: proprty list is null");
			return null;
		}

		int sortProperty = 1;			// the sorted properties are always read

        // One connection serves every call and is closed by the final finally, or explicitly on
        // the early exits.
        Connection conn = MSDB.getConnection();
        CallableStatement callStmt = null;
        CallableStatement callStmt1 = null;
		boolean rowLimit = false;

		// order list to extract the data
		Vector order_list = new Vector(pageSize, pageSize);

        String dataTableName = null;			// the type of data requested e.g hour, day or week

        int orderListCount = 0;			// the number of ids requested	

		// extract the host and port
		String serverIP[] = null;
		String serverPort[] = null;

        ArrayDescriptor ad = null;
        ARRAY a = null;
        OraclePreparedStatement ost = null;
        OraclePreparedStatement ost1 = null;
        String filter = null;
        Date startDate = null;
        Date endDate = null;

        try {
            // Out parameter 9 is the id cursor and out parameter 8 is the trend table name.
            callStmt = conn.prepareCall("{call pkg_perf_data.get_perf_data_ids(?,?,?,?,?,?,?,?,?)}");
            callStmt.registerOutParameter(9, -10);

            // Table level
            MSDB.setNullable(callStmt, 1, ((SMDBObject)request).getObjectID());
            // Field 1 and field 2 of each "host:port" entry become the host and port arrays.
            serverIP = MrReportTools.extractFieldArray(hostList, ":", 1);
            serverPort = MrReportTools.extractFieldArray(hostList, ":", 2);

			
			debugLogWriter.print("MrReportDataController: host list =");
			for (int i1 = 0; i1 < serverIP.length; i1++)			
				debugLogWriter.print(" " + serverIP[i1]);
			debugLogWriter.println("");
			
			debugLogWriter.print("MrReportDataController: port list =");
			for (int i1 = 0; i1 < serverPort.length; i1++)			
				debugLogWriter.print(" " + serverPort[i1]);
			debugLogWriter.println("");
			
            ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);			
            a = new ARRAY(ad, conn, serverIP);
            ost1 = (OracleCallableStatement)callStmt;			
            ost1.setARRAY(2, a);

            ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);
            a = new ARRAY(ad, conn, serverPort);
            ost = (OracleCallableStatement)callStmt;
            ost.setARRAY(3, a);

			// set nullable function name and date range.
			if (request.getTemplate().getFilter()!=null) {
				filter = request.getTemplate().getFilter().getFunctionName();
			}
								                        
			MSDB.setNullable(callStmt, 4, filter);
						
			if (request.getTemplate().getFilter()!=null) {
				startDate = request.getTemplate().getFilter().getStartDate();
				debugLogWriter.println("MrReportDataController: Start Date = " + startDate.toString());
			}
			MrReportTools.setDate(callStmt, 5, startDate);

			if (request.getTemplate().getFilter()!=null) {
				endDate = request.getTemplate().getFilter().getEndDate();
				debugLogWriter.println("MrReportDataController: End Date = " + endDate.toString());
			}
			MrReportTools.setDate(callStmt, 6, endDate);

			// set the current run date
			Date runDate = new Date();
			MrReportTools.setDate(callStmt, 7, runDate);
			debugLogWriter.println("MrReportDataController: Run Date = " + runDate.toString());

            callStmt.registerOutParameter(8, Types.VARCHAR);
            callStmt.execute();

            // The table name is read after execute, alongside the id cursor.
            OracleResultSet rs = (OracleResultSet) callStmt.getObject(9);
            dataTableName = (String)callStmt.getObject(8);

            // Reading stops at maxAllowedRecords ids and sets rowLimit for the result flag.
            while (rs.next()) {	
				if (orderListCount>=maxAllowedRecords) {
					rowLimit = true;
					break;
				}
				orderListCount++;
				order_list.add(new Double(rs.getDouble(1)));
			}

			debugLogWriter.println("MrReportDataController: Got " + orderListCount + " ids");					
            conn.commit();

			// No ids: the connection is closed here because this return comes before the final
			// block.
			if (orderListCount<=0) {
				debugLogWriter.println("MrReportDataController: no data found.");
				MSDB.closeConnection(conn);
				return getEmptyData();
            }	

        } catch (SQLException se) {
            debugLogWriter.println("MrReportDataController: Got SQLException");						
            MSDB.rollback(conn);
            SMDatabaseException ed = new SMDatabaseException(se);
            MSDB.closeConnection(conn);
            throw ed;
       } finally {
            // Only the statement is closed; the connection stays open for the sorted data call.
            MrReportTools.close(callStmt);
       }
	
		// this is used to cache the ids only if needed
		// paging is portioned here
		int rowsPerPage = pageSize*columns;
		// One report row spans columns ids, so a page covers pageSize * columns ids.
		int idListCachID = -1;			// cached list ID

		// Ids are cached as type 1 with the table name, the same form the paged historical path
		// uses, only when they exceed one page.
		if (orderListCount>rowsPerPage) {
			MrReportCachedData dsc = new MrReportCachedData(request, order_list, 1, dataTableName);	
			// The cached entry keeps the template's property list as it stands here, before the
			// sorted property query below can replace vl.
			dsc.setPropertyList(vl);
			idListCachID = cacheTable.cache(dsc);
		}
			
		// see if the amount of data fits the page size. We need the exact data for the page
		int indexMin = 0;
		// Page 0 covers up to maxPages * rowsPerPage ids; page 2 with pageSize 50 and 4 columns
		// covers 200..399.
		int indexMax = maxPages*rowsPerPage-1;

		if (page!=0) {
			indexMin = (page-1)*rowsPerPage;			
			indexMax = indexMin+rowsPerPage-1;
		}	

		// Both ends clamp to the last id, so a page past the end fetches a single record.
		if (indexMax>=orderListCount) 
			indexMax = orderListCount-1;

		if (indexMin >= orderListCount)
			indexMin = orderListCount-1;
			
		Vector tmpOrder = new Vector();
		for (int k = indexMin; k <= indexMax; k++) 
			tmpOrder.add((Double)order_list.elementAt(k));		

        Double [] ol = new Double[tmpOrder.size()];
		tmpOrder.copyInto(ol);

        SMReportData data = null;

        try {
            // The sorted data call takes the page's ids, filter, dates, the cached table name, the
            // sort order and the column count.
            callStmt = conn.prepareCall("{call sp_get_sorted_perf_data(?,?,?,?,?,?,?,?,?)}");
            callStmt.registerOutParameter(9, -10);

            MSDB.setNullable(callStmt, 1, ((SMDBObject)request).getObjectID());
            ad = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", conn);
            a = new ARRAY(ad, conn, ol);
            ost = (OracleCallableStatement)callStmt;
            ost.setARRAY(2, a);

			MSDB.setNullable(callStmt, 6, dataTableName);			
			
			// set the filter details
			if (request.getTemplate().getFilter()!=null)
				filter = request.getTemplate().getFilter().getFunctionName();			
			MSDB.setNullable(callStmt, 3, filter);

			if (request.getTemplate().getFilter()!=null)
				startDate = request.getTemplate().getFilter().getStartDate();
			MrReportTools.setDate(callStmt, 4, startDate);

			if (request.getTemplate().getFilter()!=null)
				endDate = request.getTemplate().getFilter().getEndDate();
			MrReportTools.setDate(callStmt, 5, endDate);
            
            callStmt.setInt(7, sortOrder);
            // The same columns value fixes the row width used by paging and the count asked of the
            // property procedure below.
            callStmt.setInt(8, columns);
            callStmt.execute();
            OracleResultSet rs = (OracleResultSet) callStmt.getObject(9);

			// The sorted property list has to be known before the pivot, because it fixes the
			// column positions of the values.
			if (sortProperty==1) {
				Vector vc = new Vector();
				try {
		            // A failure here closes the connection itself before rethrowing, because the
		            // outer catch is not reached for it.
		            callStmt1 = conn.prepareCall("{call sp_get_sorted_perf_properties(?,?)}");
		            callStmt1.registerOutParameter(2, -10);
		            debugLogWriter.println("MrReportDataController: procedure {call sp_get_sorted_perf_properties(?,?)}");
		            callStmt1.setInt(1, columns);
					callStmt1.execute();
		            OracleResultSet rs1 = (OracleResultSet)callStmt1.getObject(2);

					while (rs1.next()) {
						SMDBObjectID id1 = new SMDBObjectID(rs1.getLong("property_id"), "report_property");
						SMReportProperty p = new SMReportProperty(rs1.getString("property"), rs1.getString("property_instance"), 
																  rs1.getString("module"), rs1.getString("module_instance"), 
																  rs1.getString("units"), id1);
						setI18nKey(vl, p);
						vc.addElement(p);
					}
				} catch (SQLException e) {
		            debugLogWriter.println("MrReportDataController: Got SQLException");
		            SMDatabaseException ed = new SMDatabaseException(e);
		            MSDB.closeConnection(conn);
		            throw ed;
		       } finally {
		            MrReportTools.close(callStmt1);
		       }
				debugLogWriter.println("MrReportDataController: Got " + vc.size() + " sorted properties");
				// An empty result keeps the template list as the columns.
				if (vc.size()!=0)
					vl = vc;
			}

        	Hashtable indexMap = buildPropIndexMap(vl);
			// The sorted cursor, still open from the data call, is pivoted against the sorted
			// property positions.
			data = readResultSet(rs, indexMap);
            conn.commit();

			if (data.isEmptyData()) {
				debugLogWriter.println("MrReportDataController: Got empty data object");
				return data;	
			}

			// Need these for paging	
			data.setPropertyList(vl);
			data.setPageSize(pageSize);	 
			// Trend table names map to data types as in the other history paths: hour 1, day 2,
			// week 3, month 4, otherwise -1.
			if (dataTableName.equals("report_data_trend_hour"))
				data.setDataType(1);
			else
				if (dataTableName.equals("report_data_trend_day"))
					data.setDataType(2);
				else
					if (dataTableName.equals("report_data_trend_week"))
						data.setDataType(3);
					else
						if (dataTableName.equals("report_data_trend_month"))
							data.setDataType(4);
						else {
							debugLogWriter.println("MrReportDataController: wrong table");
							data.setDataType(-1);
						}		
			// For ids 200..249 at 200 per page: (49 + 200) / 200 = 1 page in this slice, current
			// page 2, and 250 ids give 2 total pages.
			data.setNumberOfPages((indexMax-indexMin+rowsPerPage)/rowsPerPage);
			data.setCurrentPageNumber(indexMin/rowsPerPage+1);
			int tmp = orderListCount/rowsPerPage;
			if (orderListCount%rowsPerPage == 0) 
				data.setTotalNumberOfPages(tmp);	
			else
				data.setTotalNumberOfPages(tmp+1);
						
			// A cache id is set only when the ids were cached above.
			if (idListCachID >= 0)
				data.setCacheID(idListCachID);

			if (rowLimit==true) 
				data.setMaxRecordsReached();

            return data;
        } catch (SQLException se) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(conn);
            throw new SMDatabaseException(se);
        } finally {
            MrReportTools.close(callStmt);
            MSDB.closeConnection(conn);
        }
    }
}
