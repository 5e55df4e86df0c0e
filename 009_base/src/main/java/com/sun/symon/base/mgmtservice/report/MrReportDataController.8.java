package com.sun.symon.base.mgmtservice.report;

import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.collect.McAgentUptimeData;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcListUtil;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Reads report data and report properties from the database. Covers building
 * host maps for uptime data, looking up report properties, and retrieving sorted
 * historical report data.
 */
public class MrReportDataController implements MrReportStoredProcedures {

	// members
	private MSLogPrintWriter errorLogWriter;	      // for error messages
	private MSLogPrintWriter debugLogWriter;          // for debug messages
	private MrReportDataCacheTable cacheTable;        // cache table that supports paging 
	private int pageSize = 50;						  // max data size for a page
	private int maxPages = 50;					      // max number of sorted pages 
	private int maxAllowedRecords = 10000;            // max number of record ids read
	 	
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
		
		debugLogWriter.println("MrReportDataController: createIPHostMapping called for uptime data");

 		Hashtable h = new Hashtable();

		if (ipList == null) {
			errorLogWriter.println("MrReportDataController: The complete IP list is null. Unable to generate host map");
			data.setHostMap(null);
			return;
		}

		String[] value = null;					// hash value with only one element - the mapped ip or the host 
		McAgentUptimeData cp = null;            // current uptime data for a host
		boolean foundIP = false;

		Vector v = new Vector();
		// ipList is indexed in parallel with hostList, so it must be at least as long as hostList.
		for (int i = 0; i < hostList.length; i++) {

			// A fresh one-element array per host keeps map values from sharing storage.
			value = new String[1];

			// get the ip address for the host 
			String agent = ipList[i];			

			if (agent != null) {

				foundIP = false;
				// match the managed ip address with the parameter data
				for (int j = 0; j < uptimeData.size(); j++) {

					// The first uptime entry whose agent equals the IP is used.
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
						if (UcListUtil.decomposeList((String)c.elementAt(j), v)) {
							String name = (String)v.elementAt(0);
							String ip = (String)v.elementAt(1);
							value[0] = name + ":" + ip;
							debugLogWriter.println("MrReportDataController: Adding - > " + hostList[i] + "with -> " + value[0]);
							h.put(hostList[i], value);
							break;
						}
					}

					// The value is still null when no entry decomposed, so the host falls back to
					// its own name.
					if (value[0] == null) {
						// no agent name in the data so use the host name
						debugLogWriter.println("MrReportDataController: Unable to get agent name from data for " + hostList[i]);
						value[0] = hostList[i];
						h.put(hostList[i], value);
					}
				}

			}
			else {
				// A host with no IP maps to an empty string, which is distinct from the host-name
				// fallback used above.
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

		StringBuffer key = new StringBuffer(128);

		// The key has the form "#session#module#instance#property#". A null part becomes empty, so
		// null and "" give the same key. Session "a", module null, instance "x" and property "p"
		// give "#a##x#p#".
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

			// Every property is appended to the caller's vector, whether or not it is a summary
			// instance.
			properties.addElement(rp);

			// The flag is 1 if any property instance is "_ALL_", regardless of its position in the
			// set.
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

            cr = conn.prepareCall("{call pkg_perf_data.get_perf_properties(?,?,?,?,?,?,?,?)}");
	        // -10 is the Oracle REF CURSOR type code; parameter 8 returns the property rows.
	        cr.registerOutParameter(8, -10);

            MSDB.setNullable(cr, 1, ((SMDBObject)request).getObjectID());
            ad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);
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

            MSDB.setNullable(cr, 7, instance);
	        cr.execute();

	        rs = (OracleResultSet) cr.getObject(8);

	        while (rs.next()) {
				SMDBObjectID id = new SMDBObjectID(rs.getLong("property_id"), "report_property");
				SMReportProperty p = new SMReportProperty(rs.getString("property"), rs.getString("property_instance"), 
														  rs.getString("module"), rs.getString("module_instance"), 
														  rs.getString("units"), id);
				// The caller's original list is the lookup source for i18n keys, even when the
				// result replaces it.
				setI18nKey(report_properties, p);
		        v.addElement(p);
	        }

            conn.commit();

			// The local reference is replaced only when the database returned properties.
			// Otherwise the caller's list is returned unchanged.
			if (v.size()!=0) // use the property list found in the database
				report_properties=v;

            return report_properties;
        } catch (SQLException e) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.closeConnection(conn);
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
            callStmt = conn.prepareCall("{call pkg_perf_data.get_perf_data_ids(?,?,?,?,?,?,?,?,?)}");
            // Parameter 9 returns a REF CURSOR of ids. Parameter 8 returns the data table name.
            callStmt.registerOutParameter(9, -10);

            // Table level
            MSDB.setNullable(callStmt, 1, ((SMDBObject)request).getObjectID());
            // Both arrays come from the same host:port entries, so serverIP[i] and serverPort[i]
            // describe the same host.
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

            OracleResultSet rs = (OracleResultSet) callStmt.getObject(9);
            dataTableName = (String)callStmt.getObject(8);

            while (rs.next()) {	
				// The limit is tested before adding, so at most maxAllowedRecords ids are kept.
				// rowLimit is set only when at least one more row exists beyond the limit.
				if (orderListCount>=maxAllowedRecords) {
					rowLimit = true;
					break;
				}
				orderListCount++;
				order_list.add(new Double(rs.getDouble(1)));
			}

			debugLogWriter.println("MrReportDataController: Got " + orderListCount + " ids");					
            conn.commit();

			// The finally below closes only the statement, so the connection must be closed here
			// before the early return.
			if (orderListCount<=0) {
				debugLogWriter.println("MrReportDataController: no data found.");
				MSDB.closeConnection(conn);
				return getEmptyData();
            }	

        } catch (SQLException se) {
            debugLogWriter.println("MrReportDataController: Got SQLException");						
            // The connection is not closed in a finally because a successful first call reuses it
            // for the data query below.
            MSDB.rollback(conn);
            SMDatabaseException ed = new SMDatabaseException(se);
            MSDB.closeConnection(conn);
            throw ed;
       } finally {
            MrReportTools.close(callStmt);
       }
	
		// this is used to cache the ids only if needed
		// paging is portioned here
		int rowsPerPage = pageSize*columns;
		int idListCachID = -1;			// cached list ID

		// The ids are cached only when they need more than one page. Otherwise idListCachID stays
		// -1 and no cache ID is set on the result.
		if (orderListCount>rowsPerPage) {
			MrReportCachedData dsc = new MrReportCachedData(request, order_list, 1, dataTableName);	
			dsc.setPropertyList(vl);
			idListCachID = cacheTable.cache(dsc);
		}
			
		// see if the amount of data fits the page size. We need the exact data for the page
		int indexMin = 0;
		// With page 0 every page up to maxPages is fetched at once. With pageSize 50, 2 columns
		// and maxPages 50, rowsPerPage is 100 and indexMax starts at 4999.
		int indexMax = maxPages*rowsPerPage-1;

		if (page!=0) {
			// Page numbers are 1-based. Page 3 with rowsPerPage 100 covers ids 200 to 299.
			indexMin = (page-1)*rowsPerPage;			
			indexMax = indexMin+rowsPerPage-1;
		}	

		// Both bounds are clamped to the last id, so at least one id is always sent.
		// orderListCount is above zero here because the empty case returned earlier.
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
            callStmt = conn.prepareCall("{call sp_get_sorted_perf_data(?,?,?,?,?,?,?,?,?)}");
            callStmt.registerOutParameter(9, -10);

            MSDB.setNullable(callStmt, 1, ((SMDBObject)request).getObjectID());
            ad = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", conn);
            a = new ARRAY(ad, conn, ol);
            ost = (OracleCallableStatement)callStmt;
            ost.setARRAY(2, a);

			// The parameter order differs from the id query. Here 3 is the filter, 4 and 5 are the
			// dates, and 6 is the table name returned by the id query.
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
            callStmt.setInt(8, columns);
            callStmt.execute();
            OracleResultSet rs = (OracleResultSet) callStmt.getObject(9);

			// sortProperty is always 1, so the sorted property list is always read. It replaces vl
			// only when non-empty.
			if (sortProperty==1) {
				Vector vc = new Vector();
				try {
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
		            // The SMDatabaseException thrown here is not an SQLException, so the outer
		            // catch and its rollback are skipped. The outer finally still runs.
		            MSDB.closeConnection(conn);
		            throw ed;
		       } finally {
		            MrReportTools.close(callStmt1);
		       }
				debugLogWriter.println("MrReportDataController: Got " + vc.size() + " sorted properties");
				if (vc.size()!=0)
					vl = vc;
			}

        	// The index map is built after vl may have been replaced by the sorted property list,
        	// so columns follow that list's order.
        	Hashtable indexMap = buildPropIndexMap(vl);
			data = readResultSet(rs, indexMap);
            conn.commit();

			// Empty data is returned without the paging fields, property list or data type set
			// below.
			if (data.isEmptyData()) {
				debugLogWriter.println("MrReportDataController: Got empty data object");
				return data;	
			}

			// Need these for paging	
			data.setPropertyList(vl);
			data.setPageSize(pageSize);	 
			// The table name from the id query selects the data type: hour 1, day 2, week 3, month
			// 4, and -1 for any other name.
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
			// This is the ceiling of the fetched span divided by rowsPerPage. 250 ids with page 0
			// and rowsPerPage 100 give indexMax 249, so (249+100)/100 = 3 pages.
			data.setNumberOfPages((indexMax-indexMin+rowsPerPage)/rowsPerPage);
			// The page number is 1-based and derived from indexMin. indexMin 200 with rowsPerPage
			// 100 gives page 3.
			data.setCurrentPageNumber(indexMin/rowsPerPage+1);
			// The total page count rounds up. 250 ids over 100 rows per page gives 2 with
			// remainder 50, so 3 pages.
			int tmp = orderListCount/rowsPerPage;
			if (orderListCount%rowsPerPage == 0) 
				data.setTotalNumberOfPages(tmp);	
			else
				data.setTotalNumberOfPages(tmp+1);
						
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
            // This finally closes the connection on every exit from the data phase, including the
            // empty-data return.
            MSDB.closeConnection(conn);
        }
    }

} // MrReportDataController
