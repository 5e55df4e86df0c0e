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

/**
 * Turns raw collected log data into paged report rows and keeps each request's raw data in a small
 * cache table.
 */
public class MrReportDataController implements MrReportStoredProcedures {

   private MSLogPrintWriter errorLogWriter;
   private MSLogPrintWriter warningLogWriter;
   private MSLogPrintWriter infoLogWriter;
   private MSLogPrintWriter debugLogWriter;


   private MrReportServiceImpl service;
   private MrReportTemplateController templController;

   private MrReportDataCacheTable cacheTable;

   private int topoport = 0;

   private int pageSize = 50;
   private int maxPages = 50;
   private int maxAllowedRecords = 10000;

   private static String SERVERCONFIGFILE = "javaserver.properties";

   private static String DOMAINCONFIGFILE = "domain-config.x";

   private static String PERFTOOLMODULE = "perftool";

   public MrReportDataController(MrReportServiceImpl service,
                                 MrReportTemplateController templController) {
      errorLogWriter = MSLogPrintWriter.getErrorWriter();
      warningLogWriter = MSLogPrintWriter.getWarningWriter();
      infoLogWriter = MSLogPrintWriter.getInfoWriter();
      debugLogWriter = MSLogPrintWriter.getDebugWriter();

      // The table starts with room for 10 caches; setMaxNumberOfRequests changes that later.
      cacheTable = new MrReportDataCacheTable(10);

      // Must run after the log writers are set, since adjustMaxPages logs. With the defaults it
      // sets maxPages to 10000 / 50 = 200, replacing the initializer of 50.
      adjustMaxPages();
      this.service = service;
      this.templController = templController;

      // Any failure while reading or applying the configuration is logged at debug level only, and
      // the defaults above stay in force.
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

   public int getMaxNumberOfRequests() {
      return cacheTable.getNumberOfCaches();
   }

   public synchronized void setMaxAllowedRecords(int maxRecords) {
      maxAllowedRecords = maxRecords;
      adjustMaxPages();

   }

   public synchronized void setPageSize(int pageSize) {

      this.pageSize = pageSize;
      debugLogWriter.println("MrReportDataController: Page size set to " + pageSize);
      adjustMaxPages();
   }

   public void setMaxNumberOfRequests(int num) {

      cacheTable.setNumberOfCaches(num);
      debugLogWriter.println("MrReportDataController: Max requests set to " + num);

   }

   /**
    * Ceiling of maxAllowedRecords / pageSize. For example, 10000 / 50 gives 200 and 10001 / 50
    * gives 201. pageSize must be nonzero, or the division throws ArithmeticException.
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
    * Reads file lines startRow..endRow (1-based) and groups them into rows of [host:port,
    * timestamp, one value per property]. Returns null on an empty property index, an unreadable
    * file, a missing line position, an empty first line or an I/O error.
    */
   protected SMReportData readDataFromFile(String fileName, int startRow, int endRow,
                                           Hashtable propertyIndex, McLogData data,
                                           int recordsPerPage) {

      int totalRecords = data.totalLines();
      boolean isMaxRecordReached = false;
      // Lines past maxAllowedRecords are never shown; the result is flagged so the client can say
      // so.
      if (totalRecords > maxAllowedRecords) {
         totalRecords = maxAllowedRecords;
         isMaxRecordReached = true;
      }

      int numProps = propertyIndex.size();
      if (numProps == 0) {
         debugLogWriter.println("MrReportDataController: number of properties = 0");
         return null;
      }

      // Clamp the requested range to the capped line count.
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
         // A position of -1 means the log data holds no offset for this line.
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

         Vector reportArray = new Vector(pageSize, pageSize);
         Vector curArray = null;
         McAgentLogData agentLogData = null;
         String curModuleInst = null;

         Vector propertyData = new Vector();

         SMReportData rdata = new SMReportData();
         rdata.setPageSize(pageSize);
         // Pages covered by this range, rounded up. For example, rows 1..500 at 100 per page give
         // (499 + 100) / 100 = 5.
         rdata.setNumberOfPages( (endRow - startRow+recordsPerPage) / recordsPerPage);
         // For example, startRow 101 at 100 per page is page 2.
         rdata.setCurrentPageNumber( (startRow / recordsPerPage) + 1);

         // Lines are read one after another from the seek position, so line i is assumed to follow
         // line i - 1 in the file.
         for (int i = startRow; i <= endRow; i++) {
            int iline = i;
            String thisLine = raf.readLine();
            // End of file ends a partial page. It is an error only if not even the first requested
            // line exists.
            if (thisLine == null)
               if (iline != startRow)
                  break;
               else {
                  debugLogWriter.println(
                     "MrReportDataController: There is no data for requested page");
                  raf.close();
                  return null;
               }

            // Each line is a list of property index, timestamp and value, in that order.
            if (UcListUtil.decomposeList(thisLine, propertyData)) {
               Enumeration e = propertyData.elements();
               String tup = null;
               String propValue1 = null;

               int index = 0;
               if (e.hasMoreElements()) {
                  index = Integer.parseInt((String) e.nextElement());
               }
               if (e.hasMoreElements()) {
                  tup = (String) e.nextElement();
                  // Appending "000" scales the timestamp by 1000 as text, e.g. "1700" becomes
                  // "1700000".
                  tup = tup.concat("000");
               }
               if (e.hasMoreElements()) {
                  propValue1 = (String) e.nextElement();
               }

               // The agent found for the previous line is reused while the current line stays
               // within its start and end lines.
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

                  String hostport = host.concat(":" + port);

                  // The key has no host or port, so one column serves the same property on every
                  // host; host:port goes in column 0 instead.
                  String key = getHashKey(curModule, curModuleInst, prop, propInst);

                  Integer indexValue = (Integer) propertyIndex.get(key);

                  if (indexValue == null) {
                     debugLogWriter.println(
                        "MrReportDataController: Index for property not found, continuing with rest of the data.");
                  }
                  else {
                     // the first two columns hold host:port and timestamp
                     int indexForArray = indexValue.intValue()+2;

                     // Consecutive lines with the same host:port and timestamp fill one row. Any
                     // change starts a new row, so lines for one sample must be adjacent in the
                     // file.
                     if (curHost == null) {

                        debugLogWriter.println("MrReportDataController: " +
                                               "Creating new data vector.");
                        curArray = new Vector();
                        // setSize fills unset columns with null, so a property absent at this
                        // sample shows as null.
                        curArray.setSize(numProps + 2);

                        curArray.set(0, hostport);
                        curArray.set(1, tup);
                        curArray.set(indexForArray, propValue1);

                        reportArray.add(curArray);

                        curHost = hostport;
                        curTime = tup;

                     }
                     else {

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

         // Total pages over all capped lines, rounded up. For example, 250 lines at 100 per page
         // give 3.
         rdata.setTotalNumberOfPages( (totalRecords+recordsPerPage-1) / recordsPerPage);

         if(isMaxRecordReached == true)
            rdata.setMaxRecordsReached();

         raf.close();
         return rdata;

      }
      catch (FileNotFoundException fn) {
         errorLogWriter.println("MrReportDataController: " + fileName + " not found");
      }
      catch (IOException io) {
         errorLogWriter.println("MrReportDataController: " +
                                "IOException while reading " + fileName);

      }

      // Reached only after an exception; the file is closed quietly before returning null.
      try {

         if (raf != null)
            raf.close();
      }
      catch (IOException io) {
      }

      return null;
   }



   /**
    * Finds the agent whose start/end line range contains the given line number, here passed as
    * tup. If none matches, the last agent in the list is returned. Returns null only when the list
    * is null or empty.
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

      return alog;
   }

   /**
    * Result with zero pages and no host map, used when there is nothing to show.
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
    * Copies the i18n key and property type from the first non-null entry of propertySet that
    * matches p, ignoring the property instance. Does nothing if either argument is null.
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
    * pid 0 requests every page up to maxPages; otherwise pid is the 1-based page number. The start
    * and end dates are passed to the collector in whole seconds.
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

      while (e1.hasMoreElements()) {
         prop = (SMReportProperty) (e1.nextElement());

         props.addElement(prop.getStringform());
         if (prop.getPropertyInstance() != null) {
            // The "_ALL_" instance makes the property list come from what is actually in the raw
            // data, not from the template.
            if (prop.getPropertyInstance().equals("_ALL_"))
               isAllInstance = true;
         }

      }

      String[] propertyNames = new String[props.size()];

      props.copyInto(propertyNames);

      Date d1 = filter.getStartDate();
      Date d2 = filter.getEndDate();

      McLogData data =
         collectmgr.getRawData(hostnames, (d1.getTime() / 1000),
                               (d2.getTime() / 1000), propertyNames);

      if (data == null) {
         debugLogWriter.println("MrReportDataController: getRawData returned null");
         return getEmptyData();
      }

      if (data.getFileName() == null) {
         debugLogWriter.println("MrReportDataController: getRawData returned null filename");
         return getEmptyData();
      }

      uniqueProps = null;
      if (isAllInstance == true) {
         // The raw file is scanned once to find every distinct property. The template entries then
         // supply i18n keys and types by matching without the instance.
         uniqueProps = buildCompletePropList(data);
         if (uniqueProps == null) {
            debugLogWriter.println(
               "MrReportDataController: problem in building property index");
            return getEmptyData();
         }

         Enumeration e = uniqueProps.elements();

         while (e.hasMoreElements()) {

            setI18nKey(propertyList, (SMReportProperty) (e.nextElement()));
         }

         // From here on, the discovered properties replace the template's list, both in the cache
         // and in the result.
         propertyList = uniqueProps;
      }

      Hashtable propertyIndex = null;
      if (uniqueProps != null)
         propertyIndex = buildPropIndexMap(uniqueProps);
      else
         propertyIndex = buildPropIndexMap(propertyList);

      numProps = propertyIndex.size();
      // Each file line carries one property value, so a page of pageSize rows spans pageSize *
      // numProps lines. For example, 50 * 4 = 200.
      int recordsPerPage = pageSize * numProps;
      int startRow = 1;
      int endRow = 1;

      if (pid != 0) {
         // For example, pid 3 at 200 lines per page reads lines 401..600.
         startRow = recordsPerPage * (pid - 1) + 1;
         endRow = startRow + recordsPerPage - 1;
      }
      else {
         startRow = 1;
         // For example, 200 * 200 = 40000 lines; readDataFromFile clamps this to the capped line
         // count.
         endRow = recordsPerPage * maxPages;
      }

      if (data.totalLines() <= 0) {
         debugLogWriter.println("MrReportDataController: no data found.");
         return getEmptyData();
      }
      SMReportData rdata = readDataFromFile(data.getFileName(), startRow,
                                            endRow,
                                            propertyIndex, data, recordsPerPage);

	MrReportCachedData cacheData = new MrReportCachedData(request, data,
			2, null);

	cacheData.setPropertyList(propertyList);
	int cacheid = cacheTable.cache(cacheData);
	rdata.setCacheID(cacheid);

	rdata.setPropertyList(propertyList);

	createIPHostMapping(data, rdata, ipAddrs, hostList);

	return rdata;
   }

   /**
    * Maps each property's hash key to its position in list. A repeated key keeps its last
    * position, and the counter still advances past it.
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
    * Keeps only the first occurrence of each hash key and appends it to the caller's uniqueProps.
    * Positions are therefore 0..n-1 with no gaps.
    */
   protected Hashtable buildPropIndexMap(Vector list, Vector uniqueProps) {

      Enumeration e = list.elements();
      SMReportProperty prop = null;
      Hashtable propertyIndex = new Hashtable();
      int i = 0;

      while (e.hasMoreElements()) {
         prop = (SMReportProperty) (e.nextElement());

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
    * Scans the whole raw file and returns each distinct property in the order first seen. Any
    * exception yields null, which the caller treats as no data.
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

         // lineNum is 1-based, the same numbering used for agent line ranges and startRow.
         while ( (str = raf.readLine()) != null) {
            lineNum = lineNum + 1;
            if (UcListUtil.decomposeList(str, propertyData)) {
               e = propertyData.elements();
               index = 0;
               if (e.hasMoreElements()) {
                  index = Integer.parseInt( (String) e.nextElement());
               }
               agentLogData = getAgentLogData(data, lineNum);
               agentProp = agentLogData.getPropertyByIndex(index);

               if (agentProp == null) {
                  debugLogWriter.println(
                     "MrReportDataController: propertymap for propertyid " + index +
                     "not found in agentLogData");

                  continue;
               }
               // Host and port are read but are not part of the constructed property.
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
               // The stored count only marks the key as seen; the list order is what matters.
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

}
