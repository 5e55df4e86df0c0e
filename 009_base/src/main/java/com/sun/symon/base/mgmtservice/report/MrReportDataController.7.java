package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportTemplate;
import com.sun.symon.base.client.report.SMScheduledRequestStatus;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.mgmtservice.collect.McAgentLogData;
import com.sun.symon.base.mgmtservice.collect.McAgentProperty;
import com.sun.symon.base.mgmtservice.collect.McAgentUptimeData;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.collect.McLogData;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcListUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Builds report rows and host maps for report requests and passes scheduling calls through to
 * McCollectService.
 */
public class MrReportDataController implements MrReportStoredProcedures {
   private MSLogPrintWriter errorLogWriter;
   private MSLogPrintWriter debugLogWriter;
   private MrReportTemplateController templController;

   /** Schedules a report task for the agents of the given request.
       Agentlist is either _ALL_ or a list of hosts.*/

   public boolean scheduleRequest(SMDBObjectID aObjectID, 
                                     String[] aPropertyList, 
                                     long aStartTime, 
                                     long anEndTime,
                                     int aTimeInterval) throws SMAPIException { 
      debugLogWriter.println("MrReportDataController: Inside scheduleRequest");
      boolean status = false;

      // we need the agent list for scheduled request processing
      SMReportRequest repRequest = null;
      try {
         repRequest = templController.getReportRequest(aObjectID);
      } catch(SMDatabaseException sme) {
         debugLogWriter.
            println("MrReportDataController: Got exception while geting request using request_id");
         throw sme;
      }

      if ( repRequest == null){
         debugLogWriter.
            println("MrReportDataController: report request must not be null");
         // A request id with no stored request returns false without scheduling anything.
         return status;
      }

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
            // On UnknownHostException fullHList stays null. The request then goes out with empty
            // ip and port lists, the same as for _ALL_.
            fullHList = MrReportTools.convertHostListToIPList(agentList);
         } catch ( UnknownHostException uhe){
            debugLogWriter.
               println("MrReportDataController: Got UnknownHostException.");
         }
         debugLogWriter.
            println("MrReportDataController: Converted agent list to ip list.");

         if ( (fullHList != null) && (fullHList.length != 0)){
            // remove the nulls and the duplicates.
            Vector tempHList = new Vector();
            for ( int i = 0 ; i < fullHList.length ; i++) {
               // Keeps the first occurrence of each entry, in order. The contains check makes this
               // quadratic in the list length.
               if( (fullHList[i] != null) && (tempHList.contains(fullHList[i]) == false) )
                  tempHList.add(fullHList[i]);
            }
            String[] tempHListArray = new String[tempHList.size()];
            tempHList.copyInto(tempHListArray);
            // The list has no duplicates. so lets make the ipList and portList
            ipList   = MrReportTools.extractFieldArray(tempHListArray, ":", 1);
            portList = MrReportTools.extractFieldArray(tempHListArray, ":", 2);
         }

      }

      McCollectService collectService = McCollectService.getInstance();
      try {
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
      status = collectService.getScheduledRequestStatus();
      return status;
   }

   // Builds the host map from the agent lines of the raw data file.
   private void createIPHostMapping(McLogData mclogdata, 
                                   SMReportData reportData, 
                                   String[] compIPList,
                                   String[] agentList)
   {
      debugLogWriter.println("MrReportDataController: createIPHostMapping called for raw data");
      Hashtable hashTable = new Hashtable();
      Hashtable hostmap = new Hashtable(); 
      McAgentLogData agent = null;

      Vector agentlist = mclogdata.getAgentList(); 
      String filename = mclogdata.getFileName();
      if ( compIPList == null){
         errorLogWriter.
            println("MrReportDataController: The complete IP list is null. " +
                    "Unable to generate host map");
         reportData.setHostMap(null);
         return;
      }

      File file = new File(filename);
      // An unreadable data file gives a null host map rather than an error.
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
      // compIPList must be at least as long as agentList, and entry i of both describes the same
      // agent. Each agent maps to a one-element array holding host:port, the agent name, or "".
      for(int i = 0; i < agentList.length; i++){
         String[] hostPort = new String[1];
         String ip = compIPList[i];
         // We check if the ip is null.
         if ( ip == null){
            hostPort[0] = "";
            hostmap.put(agentList[i], hostPort);
         } else {
            if (! hashTable.contains(ip)){
               int matchInd = 0;
               // lets try to put the agent name from the data in it
               boolean gotagent = false;
               for( matchInd = 0; matchInd < agentlist.size(); matchInd++)
                  if (((McAgentLogData)agentlist.elementAt(matchInd)).
                         getAgent().equals(ip)){
                     agent = (McAgentLogData)agentlist.elementAt(matchInd);
                     gotagent = true;
                     break;
                  }
               // When the agent is absent from the data, the console name is kept.
               if (gotagent == false){
                  hostPort[0] = agentList[i];
                  hostmap.put(agentList[i] ,hostPort);
                  continue;
               }
               int lineno = agent.getStartLine();
	       // Equal start and end lines of 0 or -1 mark an agent with no data lines.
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


               // Scans the agent's lines in order, start and end lines inclusive. The first line
               // whose property index resolves supplies host:port and ends the scan.
               for (;lineno <= agent.getEndLine(); lineno++){
                  long   pos  = mclogdata.getLinePosition(lineno);
                  // A position of -1 means the line map is missing. The whole host map is dropped,
                  // not only this agent's entry.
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
                     // A read failure ends the scan for this agent only. The fallback below then
                     // uses the agent name.
                     break;
                  }
                  if( line == null)
                     continue; // possible end of data.
                  status = UcListUtil.decomposeList(line, tokens);
                  if (status == false)
                     continue;
                  //reading from the raw file
                  String index = (String)tokens.elementAt(0);
                  McAgentProperty agentprop 
                     = agent.getPropertyByIndex(Integer.parseInt(index));
                  if (agentprop == null)
                     continue;
                  hostPort[0] = agentprop.getHost();
                  hostPort[0] = hostPort[0] + ":" + agentprop.getPort();
                  debugLogWriter.println("MrReportDataController: Adding agentFromC-> "+ 
                     agentList[i] + "with agentFromData-> " + hostPort[0]);
                  hostmap.put(agentList[i], hostPort); 
                  break;
               }
               // hostPort[0] is still null when no line gave a host, so the console name is used.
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

      // compIPList and agentList are parallel: entry i of each describes the same agent.
      debugLogWriter.println("MrReportDataController: Inside createIPHostMapping ");
      String rspHostPort = null;
      Hashtable hostmap = new Hashtable();

      // A lone "_ALL_" maps to the agent list itself and skips the database.
      if ((agentList.length == 1) && "_ALL_".equals(agentList[0])){
         hostmap.put(agentList[0], agentList);
         reportData.setHostMap(hostmap);
         return;
      }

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
              // compIPList is passed whole and in order, so result positions line up with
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
                 if ( rspHostPort == null){
                    // When the database has no host, an empty string is used if the IP itself was
                    // null; otherwise the agent name is used as given.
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
  
              // A row count different from compIPList.length means rows cannot be matched to
              // agents. The partial map is dropped and the host map is set to null.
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
              // Runs on every path, including SQLException, so the statement and connection are
              // always released.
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
      // Builds one row per agent and interval, with a column per requested property, from the
      // uptime summary, then attaches the host map.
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
      // Filter dates are cut to whole seconds: 1,200,999 ms becomes 1,200 s, and the remainder is
      // dropped.
      startDate   = fromDate.getTime()/1000;
      Date toDate = filter.getEndDate();
      endDate     = toDate.getTime()/1000;

      Vector  mclogDataVector = null;

      // The first argument is 0 here and 1 in getCurrentUptimeStatusData. The two methods differ
      // in this argument and in the line layout parsed below.
      mclogDataVector = mColService.getUptimeSummaryData ( 
                                   0,
                                   ipAddrs,
                                   startDate,
                                   endDate,
                                   atlist);
      if ( mclogDataVector == null){
         debugLogWriter.
            println("MrReportDataController: getCurrentUptimeTotalData returned null");
         // An absent result yields an empty report. A template missing its group, filter or
         // property set yields null instead.
         return getEmptyData();
      }

      //Cannot get the properties list directly. Build up the hashtable.
      //Reset the enumerator
      propEnum = pslist.elements();
      // Maps each property name to its position in the property set, the same order as atlist. A
      // repeated name keeps its last position.
      Hashtable pNameTab  = new Hashtable();
      int pIndex = 0;  //contains the property index
      int endIndex = 0;
      String propName = null;
      while(propEnum.hasMoreElements()) {
        prep = (SMReportProperty) propEnum.nextElement();  
        propName = prep.getPropertyName();
        pNameTab.put(propName, new Integer(pIndex++));
      } 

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
            // Each total line holds host, port, property, start, end and value, in that order.
            // Fewer tokens make nextElement throw NoSuchElementException.
            String hostip   = (String) enumToks.nextElement();
            String agentPort = (String) enumToks.nextElement();
            rspProperty        = (String) enumToks.nextElement();
            rspStartTime       = (String) enumToks.nextElement();
            rspEndTime         = (String) enumToks.nextElement();
            rspValue           = (String) enumToks.nextElement();
            rspAgent         = hostip +":" + agentPort;
            // Every property name in a data line must be one of the requested names. An unknown
            // name leaves temp1 null, and intValue then throws NullPointerException.
            Integer temp1         = (Integer) pNameTab.get(rspProperty);
            colIndex       = temp1.intValue();
            // Times arrive in seconds; appending "000" turns them into milliseconds as text, so
            // "1200" becomes "1200000". The merge check compares these strings, not numbers.
            rspStartTime       = rspStartTime + "000";
            rspEndTime         = rspEndTime + "000";

            // oldAgent is null only for the very first parsed line of the whole result, not once
            // per agent. Every later agent opens its row through the final branch.
            if (oldAgent == null) {
               debugLogWriter.
                  println("MrReportDataController: Creating new data vector.");
               // increment by 3 since now we also have the start and the end times
               // of the agent.
               rspData = new Vector();
               // The row layout is agent, start, end, then one slot per requested property at
               // colIndex + 3. With two properties the row has five slots, and property index 1
               // goes to slot 4. Slots for properties absent from the data stay null.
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
                  rspData.set(colIndex + 3, rspValue);
            } else {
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
      tempreport.setReportData(tempVector);
      tempreport.setPropertyList(pslist);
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
      // Builds one row per run of equal values for each agent, each row carrying its start and
      // end, then attaches the host map.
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
         // first is reset for each agent's data. Each agent's first line therefore always opens a
         // row and resets oldPropValue.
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
            // Each status line holds host, port, start time and value, in that order. Fewer tokens
            // make nextElement throw NoSuchElementException.
            String hostip   = (String) enumToks.nextElement();
            String agentPort = (String) enumToks.nextElement();
            rspStartTime       = (String) enumToks.nextElement();
            rspStartTime       = rspStartTime + "000";
            rspValue           = (String) enumToks.nextElement();

            rspAgent = hostip +":" + agentPort;

            if (first == false) {
               rspData = new Vector();
               // The row layout is agent, start, end, value. Slot 2 is filled by the next line of
               // the same agent, or by the filter end date when the agent's final line opens the
               // row. If the agent's lines run out while a row is still open, the row keeps the
               // start of the last line seen, or null if the agent had only one line.
               rspData.setSize(4);   

               rspData.set(0, rspAgent);
               rspData.set(1, rspStartTime);
               rspData.set(3, rspValue);
               oldPropValue = rspValue;
               first = true;
               tempVector.add(rspData);
               continue;
            } else {
               // The last row always belongs to the current agent, because this agent's first line
               // already added one. Its end is set to this line's start whether or not the value
               // changed.
               Vector temp2 = (Vector) tempVector.lastElement();
               // the current start time is the end time of the last entry
               temp2.set(2, rspStartTime);
               // A new row opens only when the value changes. Equal consecutive values extend the
               // previous row.
               if (oldPropValue.equals(rspValue) == false) {
                  rspData = new Vector();
                  rspData.setSize(4);   
                  rspData.set(0, rspAgent);
                  rspData.set(1, rspStartTime);
                  rspData.set(3, rspValue);

                  // takes care of the last entry
                  if( j == (v.size() - 1))
                      rspData.set(2, new Long(endDate).toString() + "000");
                  oldPropValue = rspValue;
                  tempVector.add(rspData);
                  continue;
               }
            } 
         }
      }  
      tempreport.setReportData(tempVector);
      tempreport.setPropertyList(pslist);
      createIPHostMapping(mclogDataVector, tempreport, compList, agentlist);
      return   tempreport;
   }
   //-----------------------------------------------------------------
	
}
