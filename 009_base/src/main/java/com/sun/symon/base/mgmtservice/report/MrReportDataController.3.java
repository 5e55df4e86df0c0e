package com.sun.symon.base.mgmtservice.report;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

public class MrReportDataController implements MrReportStoredProcedures {

    private MSLogPrintWriter debugLogWriter;
    private MrReportTemplateController templController = null;
    private MrReportDataCacheTable cacheTable = null;
    private int topoport = 0;
    private int pageSize = 50;
    private int maxPages = 50;
    private int maxAllowedRecords = 10000;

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
            cstmt.setString(4, String.valueOf(topoport));
            
            // host:port pair array
            String [] hostport = null;
            hostport = myHostPortList;
            
            // Field 1 is the host and field 2 the port. Both arrays keep the order of
            // myHostPortList, so index i in each refers to the same pair.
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
            ccstmt.setARRAY(2, (ARRAY) id_array);
            
            ArrayDescriptor pad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", myDBConn);
            ARRAY idp_array  = new ARRAY(pad, myDBConn, plist);
            ccstmt.setARRAY(3, (ARRAY) idp_array);    

	    // execute sp
            cstmt.execute();

            // process the result
            rset = (OracleResultSet) cstmt.getObject(5);
	    data = readResultSet(rset, 0, 0);
            
            myDBConn.commit();

	    // Empty data is returned without the property list.
	    if (data.isEmptyData()) {
		return data;
	    }
	    data.setPropertyList(proplist);

        } catch(SQLException ex) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            // Roll back before wrapping, so nothing from a failed call stays pending on the
            // connection.
            MSDB.rollback(myDBConn); 
            throw new SMDatabaseException(ex);
        } finally {
            MrReportTools.close(cstmt);
            MSDB.closeConnection(myDBConn);
        }
	return data;
    }

    /**
     * Reads the IDs of one hardware table, keeps at most maxAllowedRecords of them, and fetches
     * rows only for the requested page. Two calls run on the caller's connection, each committed
     * on its own.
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
	// Grows in steps of pageSize.
	Vector id_vector = new Vector(pageSize, pageSize);
	int total_record_index = 0;
	int subCacheId = -1;

        try {
            cstmt = myDBConn.prepareCall("{call pkg_adv_hw_data.get_adv_hw_data_ids(?,?,?,?,?)}");     
            // -10 is the Oracle cursor type
            cstmt.registerOutParameter(5, -10); 
        
            // set up parameters
            MSDB.setNullable(cstmt, 1, ((SMDBObject) request).getObjectID());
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
            ccstmt.setARRAY(3, (ARRAY) id_array);
            
            // bind port array
            ArrayDescriptor pad = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", myDBConn);
            ARRAY idp_array  = new ARRAY(pad, myDBConn, plist);
            ccstmt.setARRAY(4, (ARRAY) idp_array);

	    cstmt.execute();

            rset = (OracleResultSet) cstmt.getObject(5);

	    while (rset.next()) {
		// The cap is tested before counting, so at most maxAllowedRecords IDs are kept. One more
		// row only sets maxReached.
		if (total_record_index >= maxAllowedRecords) {
		    maxReached = true;
		    break;
		} else total_record_index++;
		// Column 1 holds the object ID. It is kept as a Double so it can be bound later as a
		// REPORT.NUM_ARRAY.
		thisObjID = new Double(rset.getDouble(1));
		id_vector.add(thisObjID);
	    }

            myDBConn.commit();

	    // Must return before paging, because an empty list would clamp starti and endi to -1.
	    if (total_record_index <= 0) {
		debugLogWriter.println("MrReportDataController: no data found.");
		return getEmptyData();
	    }

	    // A sub-cache is built only when the IDs span more than one page. Otherwise subCacheId
	    // stays -1 and none is set on the result.
	    if (total_record_index > pageSize) {
		MrReportCachedData db_cache_data = new MrReportCachedData
		(request, 
		 id_vector, 
		 8, 
		 property.getPropertyName());
		// This is the cacheTable parameter, not the field. getAdvHWTablesData passes its temporary
		// table here.
		subCacheId = cacheTable.cache(db_cache_data);
	    }

        } catch(SQLException ex) {
            debugLogWriter.println("MrReportDataController: Got SQLException");
            MSDB.rollback(myDBConn); 
            throw new SMDatabaseException(ex);

        } finally {
            // Only the statement is closed. The connection belongs to the caller, which uses it
            // for every table and closes it.
            MrReportTools.close(cstmt);
        }

    

	int starti = 0;
	// Page 0 asks for every page up to maxPages; with the defaults this is rows 0 to 49*50+49 =
	// 2499.
	int endi = (maxPages * pageSize) - 1;

        // page number 0 requests all pages
        if (pageNumber != 0) {
            // Pages are 1-based: page 3 covers rows 100 to 149.
            starti = (pageNumber -1) * pageSize;
            endi = starti + pageSize - 1;
        }

        // Clamp both ends to the last row. With 120 rows, page 3 becomes 100..119, and page 5
        // becomes the single row 119, not an empty page.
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
            // Reuses cstmt, which the earlier finally block has already closed.
            cstmt = myDBConn.prepareCall("{call pkg_adv_hw_data.get_adv_hw_data(?,?,?,?,?)}");     
            cstmt.registerOutParameter(5, -10); 

	    // property name
	    String propertyName = null;
	    // 12 is the VARCHAR type
	    cstmt.registerOutParameter(4, 12);
        
            // set up parameters
            MSDB.setNullable(cstmt, 1, ((SMDBObject) request).getObjectID());
	    MSDB.setNullable(cstmt, 2, property.getPropertyName());

	    // Only the current page's IDs are sent, so the second call returns at most one page of
	    // rows.
	    ArrayDescriptor ad = ArrayDescriptor.createDescriptor("REPORT.NUM_ARRAY", myDBConn);
            ARRAY id_array = new ARRAY(ad, myDBConn, object_id_array);            
            OracleCallableStatement ccstmt =  (OracleCallableStatement) cstmt;
            ccstmt.setARRAY(3, (ARRAY) id_array);

	    cstmt.execute();
            
	    // Out parameter 4 is the '|'-separated table header that readAdvHWResultSet parses.
	    propertyName = (String) cstmt.getObject(4);

            rset = (OracleResultSet) cstmt.getObject(5);
	    // produce the data
	    table_data = readAdvHWResultSet(rset, propertyName, property.getPropertyName());
	    // commit
            myDBConn.commit();

	    if (table_data.isEmptyData()) {
		return table_data;
	    }

	    // set the page size
	    table_data.setPageSize(pageSize);
        
	    // set number of page
	    int num_of_pages_in_this_cache = (endi - starti + pageSize)/pageSize;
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
	    
	    if (subCacheId >= 0) {
		table_data.setSubCacheID(subCacheId);
	    }

	    if (maxReached == true) {
		table_data.setMaxRecordsReached();
	    }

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
     * Builds a table from a header of the form unit type|unit name|col1|col2... and rows of key
     * name plus '|'-separated values.
     */
    protected SMReportData readAdvHWResultSet(OracleResultSet rset, String propName, String propType) 
	throws SQLException {

	debugLogWriter.println("MrReportDataController: Inside readAdvHWResultSet method. " + propName 
			       + " " + propType);
	Vector rdata = new Vector();

	// get column names from title
	String col_header_from_db = propName;
	// The header needs at least two tokens, or the next two nextToken calls throw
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
	    // Without a template key, the raw column name serves as the i18n key.
	    col_element_i18n_key = templController.getPropertyI18nKey(propType, col_name);
	    if (col_element_i18n_key == null) {
		col_element.setI18nKey(col_name);
	    } else {
		col_element.setI18nKey(col_element_i18n_key);
	    }
	    propDefList.add(col_element);
	}
	// A header with no columns yields empty data even if rows exist.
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
	    // The key name is always cell 0, so a row has one more cell than the header has columns.
	    thisRowVector.add(key_name);

	    // StringTokenizer merges consecutive '|' characters, so empty values vanish and the later
	    // cells shift left.
	    st = new StringTokenizer(key_value, "|", false);
	    String val_string = null;
	    while (st.hasMoreTokens()) {
		val_string = st.nextToken();
		thisRowVector.add(val_string);
	    }
	    rdata.add(thisRowVector);
	}

	if (readRecords <= 0) {
	    debugLogWriter.println("MrReportDataController: no data found.");
	    return getEmptyData();
	}    
	data = new SMReportData();

	data.setReportData(rdata);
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

	Connection myDBConn = MSDB.getConnection();

	// Collects the sub-caches of all tables. It is stored in the main cacheTable only if some
	// table needed one.
	MrReportDataCacheTable tempCacheTable = new MrReportDataCacheTable(100);
	Enumeration psel = proplist.elements();
	int cacheID = -1;
	SMReportProperty thisProp = null;
	Vector all_returned_table_data = new Vector();
	SMReportData ret_data = null;

	try {
	    while (psel.hasMoreElements()) {
		thisProp = (SMReportProperty) psel.nextElement();
		// One result per property, in property-set order, all on one shared connection.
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

	    if ( tempCacheTable.getCurrentNumberOfCachedData() > 0) {
		MrReportCachedData cached_data = new MrReportCachedData
		    (request, 
		     tempCacheTable, 
		     8,
		     null);
		// Every table gets the same cache ID. When nothing was cached, cacheID stays -1.
		cacheID = cacheTable.cache(cached_data);
	    
		// set cache id into each returned table data
		Enumeration data_sel = all_returned_table_data.elements();
		while(data_sel.hasMoreElements()) {
		    ((SMReportData) data_sel.nextElement()).setCacheID(cacheID);
		}
	    }

	    ret_data = new SMReportData();
	    ret_data.setPropertyList(proplist);
	    ret_data.setReportData(all_returned_table_data);
	    ret_data.setCacheID(cacheID);
	} finally {
	    MSDB.closeConnection(myDBConn);
	}

	return ret_data;
    }

}
