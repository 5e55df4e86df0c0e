package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.Vector;

/**
 * SMTableRequest is a class for accessing SNMP table data on the agent
 * through an SMRawDataRequest.  It provides the following requests:
 * <OL>
 * <LI> {@link #getTableLayoutRequest} - Obtain the layout of a SNMP table.
 * <LI> {@link #getTableAlarmStatusRequest} - Retrieve the evaluation status of
 *	alarm thresholds on agent for the contents of a SNMP table.
 * <LI> {@link #getTableFieldRequest} - Retrieve the field values of a SNMP
 * table.
 * </OL>
 * <P>
 * Responses are delivered asynchronously through {@link SMTableResponse}.
 *
 * @see SMRawDataRequest
 * @see SMResourceAccess
 */
public class SMTableRequest {
    private SMRawDataRequest handle;
    private SMResourceAccess resourceAcc;
    private Locale locale;

    /**
     * Filter argument that makes setColumnData apply its value to every row of the table.
     */
    public static final String ALLROWS = "ALL";
    /**
     * All six flags off, the same string createFilter(false, false, false, false, false, false)
     * returns. The methods that take a keyFilter treat this value like null or "" and send the
     * request unfiltered.
     */
    public static final String NONFILTER = "STATE=000000";
        
    /**
     * Creates a table request that sends its requests via the given
     * raw data request and uses its locale for messages.
     * <P>
     * @param handle	raw data request used to access the agent.
     */
    public SMTableRequest(SMRawDataRequest handle) {
        this.handle = handle;
        // Built once per table request and handed to every layout translator this object creates.
        this.resourceAcc = new SMResourceAccess(handle);
        // The locale is read once here and used for all messages and response translators created
        // later.
        this.locale = handle.getLocale();
    }

    /**
     * Create filter expression for table
     * @param warning      show warning alarms
     * @param minor        show minor alarms
     * @param major        show major alarms
     * @param critical     show critical alarms
     * @param fatal        show fatal alarms
     * @param normal       show normal status
     */
    public static String createFilter(boolean warning, 
                                      boolean minor,
                                      boolean major,
                                      boolean critical,
                                      boolean fatal,
                                      boolean normal) {
        // The digits always follow the parameter order warning, minor, major, critical, fatal,
        // normal, so the result is always "STATE=" plus six digits. For example, major and
        // critical only gives "STATE=001100".
        StringBuffer e = new StringBuffer();
        e.append("STATE=");
        if (warning) {
            e.append("1");
        }
        else {
            e.append("0");
        }
        if (minor) {
            e.append("1");
        }
        else {
            e.append("0");
        }
        if (major) {
            e.append("1");
        }
        else {
            e.append("0");
        }
        if (critical) {
            e.append("1");
        }
        else {
            e.append("0");
        }
        if (fatal) {
            e.append("1");
        }
        else {
            e.append("0");
        }
        if (normal) {
            e.append("1");
        }
        else {
            e.append("0");
        }
        return e.toString();
    }

    /**
     * Retrieve the evaluation status of alarm
     * thresholds on agent for the
     * contents of a SNMP table.
     * <P>
     * If keyFilter is neither empty nor {@link #NONFILTER}, each url is
     * turned into a "tableindstatus" shadow URL carrying the filter.
     * <P>
     * @param urls	urls of the tables
     * @param trows	to indicate whether a list of alarm status data
     *                  is returned for each url
     * @param keyFilter	filter expression for table
     * @param attr	attribute requested
     * @param resp	Table alarm status response
     * @param uData 	User-supplied parameter.
     * @return  Object to hold information of this request, or null if urls
     *          is null.
     * @exception SMAPIException if the request could not be created.
     */
    public Object getTableAlarmStatusRequest( String[] urls,
                                              boolean trows,
                                              String keyFilter,
                                              String attr,
                                              SMTableResponse resp,
                                              Object uData)
	throws SMAPIException {

        // A null array sends nothing and returns null. An empty array is still passed on.
        if (urls == null) return null;
        // A null, empty or NONFILTER filter means the urls are used exactly as given.
        if ((keyFilter == null) ||
            (keyFilter.length() == 0) ||
            (keyFilter.equals(NONFILTER)))
            return getTableAlarmStatusRequest(urls, trows, attr, resp, uData);

        // The shadow list has the same length and order as urls, so result row i still belongs to
        // urls[i].
        String[] shadow_url_list = new String[urls.length];
        for ( int i=0; i < urls.length; i++) {
            shadow_url_list[i] = 
                SMRawDataRequest.buildShadowURL(
                                     urls[i],
                                     "tableindstatus",
                                     null,
                                     keyFilter);
        }
        return getTableAlarmStatusRequest(shadow_url_list,
                                           trows,
                                           attr,
                                           resp,
                                           uData);
    }

    /**
     * The urls are sent as given. No filter is applied here, even if they are plain table urls.
     */
    public Object getTableAlarmStatusRequest( String[] shadow_urls,
                                              boolean trows,
                                              String attr,
                                              SMTableResponse resp, Object uData)
	throws SMAPIException {
        return handle.getURLValue(
                                  shadow_urls,
                                  attr,
                                  new SMTableStatusTxltr(resp, trows, locale),
                                  uData);
    }

    /**
     * Get Column Format
     * <P>
     * Returns an empty array if the agent is older than version 3.0.
     * @param tname		name of table
     * @exception SMAPIException if the request fails or
     *                           the returned column format is invalid.
     */
    public SMTableColumnFormatInfo[] getTableColumnFormat(String tname)
      throws SMAPIException {

        // Agents older than 3.0 yield an empty array instead of an error, so callers must accept
        // zero entries.
        if (!handle.isAgentVersionNotLower(tname,"3.0"))
            return new SMTableColumnFormatInfo[0];


        String[] urls = new String[1];
        urls[0] = SMRawDataRequest.buildShadowURL(tname,"tablesimpleformat",null);
        
        StObject[][] rawData = handle.getURLValue(urls);
        Vector special_format = new Vector(); 
        UcListUtil.decomposeList(rawData[0][0].toString(), special_format);
        SMTableColumnFormatInfo[] results = 
                         new SMTableColumnFormatInfo[special_format.size()];
        for (int i=0; i<special_format.size(); i++) {
          String info = (String)special_format.elementAt(i);
          Vector info_list = new Vector();
          UcListUtil.decomposeList(info, info_list);
          // Each entry must split into exactly three items. One bad entry fails the whole call,
          // and no partial result is returned.
          if (info_list.size() != 3)
             throw(new SMAPIException(
                   UcInternationalizer.translateKey(locale,
                      "base.client.ClientApiMessages:TableRequest.InvalidColumnLayoutReturnData"))); 
          results[i] = new SMTableColumnFormatInfo(
                                        (String)info_list.elementAt(0),
                                        (String)info_list.elementAt(1),
                                        (String)info_list.elementAt(2),
                                         locale);
        }
        return results;
    }

    /**
     * Get the table depth of specified table without filter
     * Note:  '0' is returned if the depth cannot be retrieved.
     */ 
    public int getTableDepth(String tname) {
       // A null filter takes the unfiltered path in the two-argument overload.
       return getTableDepth(tname, null);
    }

    /**
     * Get the table depth of specified table with keyFilter 
     * Note:  '0' is returned if the depth cannot be retrieved.
     */ 
    public int getTableDepth(String tname, String keyFilter) {
        // A null table name returns 0 without contacting the agent.
        if (tname == null) return 0;

        boolean filter = true;

        if ((keyFilter == null) ||
            (keyFilter.length() == 0) ||
            (keyFilter.equals(NONFILTER)))
	  filter = false;

        // The "index" modifier is set only for a real filter. The keyFilter argument is passed to
        // buildShadowURL either way.
        String mod = null;
        if (filter)
          mod = "index";

        String[] urls = new String[1];
        urls[0] = SMRawDataRequest.buildShadowURL(tname,"tabledepth",mod,keyFilter);
        try {
            StObject[][] rawData = handle.getURLValue(urls);
            return Integer.parseInt(rawData[0][0].toString());
        }
        catch (Exception e) {
            return 0;
        }
    }
    
    /**
     * Retrieve the field values of a SNMP table.
     * <P>
     * If keyFilter is neither empty nor {@link #NONFILTER}, each url is
     * turned into a shadow URL carrying the filter.
     * <P>
     * @param urls	urls of the table fields
     * @param trows	specifies whether the result is ordered per row
     *                   (TRUE) or per column (FALSE).
     * @param keyFilter	filter expression for table
     * @param attr	attribute requested
     * @param resp	Table field response
     * @param uData 	User-supplied parameter.
     *
     * @return  Object to hold information of this request, or null if urls
     *          is null.
     *
     * @exception SMAPIException if the request could not be created.
     */
    public Object getTableFieldRequest(
                                     String[] urls,
                                     boolean trows,
                                     String keyFilter,
                                     String attr,
                                     SMTableResponse resp, Object uData)
        throws SMAPIException {

        if (urls == null) return null;
        if ((keyFilter == null) ||
            (keyFilter.length() == 0) ||
            (keyFilter.equals(NONFILTER)))
            return getTableFieldRequest(urls,
                                        trows,
                                        attr,
                                        resp,
                                        uData);

        String[] shadow_url_list = new String[urls.length];
        for ( int i=0; i < urls.length; i++) {
            // Unlike the alarm status request, no "tableindstatus" type is set here. Only the
            // filter is added to each url.
            shadow_url_list[i] = 
                SMRawDataRequest.buildShadowURL(
                                     urls[i],
                                     null,
                                     null,
                                     keyFilter);
        }
        return getTableFieldRequest(shadow_url_list,
                                    trows,
                                    attr,
                                    resp,
                                    uData);
    }

    public Object getTableFieldRequest(
                                       String[] shadow_urls,
                                       boolean trows,
                                       String attr,
                                       SMTableResponse resp,
                                       Object uData)
        throws SMAPIException {

        return handle.getURLValue(
                              shadow_urls,
                              attr,
                              new SMTableFieldTxltr(resp, trows, locale),
                              uData);
    }

    /**
     * Obtain layout of a SNMP table.
     * The response delivers the layout as an array of SMTableFormat.
     * <P>
     * @param tableName	name of the table
     * @param resp	table layout response
     * @param userData 	User-supplied parameter.
     * @exception SMAPIException if the request could not be created.
     */
    public Object getTableLayoutRequest(String tableName, SMTableResponse resp, Object userData)
	throws SMAPIException {

        // Layout requests take no filter. Their translator gets resourceAcc rather than the
        // locale.
        String[] shadow_url_list = new String[1];
        shadow_url_list[0] = SMRawDataRequest.buildShadowURL(tableName,"tabledetail", null);
        return handle.getURLValue(
                                  shadow_url_list,
                                  null,
                                  new SMTableLayoutTxltr(resp, resourceAcc),
                                  userData);
    }

    /**
     * Create a page request to retrieve data from SNMP tables.
     *
     * @param smos	handles for agent objects, each retrieving table data.
     * @param fieldNames     field name array for columns that retrieve the
     *                       corresponding table field.
     * @param pageSize  the page data's unit size.
     *
     * @return the page request.
     *
     * @exception SMAPIException if the page request could not be created.
     */
    public SMTablePageRequest getTablePageRequest(
                              String[] smos,
                              String[] fieldNames,
                              int pageSize)
       throws SMAPIException {

        return new SMTablePageRequest(
               handle,
               smos,
               fieldNames,
               pageSize);
    }

    /**
     * Same as the unfiltered getTablePageRequest, except that a filter
     * expression is used to filter the data that matches it.  When the agent
     * is older than version 3.0, an error is logged and the unfiltered
     * page request is returned.
     * For example, <BR>
     *   STATE=000001<BR>
     * is a filter string as built by {@link #createFilter}.
     *
     * @param smos	handles for agent objects, each retrieving table data.
     * @param fieldNames     field name array for columns that retrieve the
     *                       corresponding table field.
     * @param pageSize  the page data's unit size.
     * @param keyFilter	filter expression for table
     *
     * @return the page request.
     *
     * @exception SMAPIException if smos is null or empty, or the page
     *                           request could not be created.
     */
    public SMTablePageRequest getTablePageRequest(
                              String[] smos,
                              String[] fieldNames,
                              int pageSize,
                              String keyFilter)
       throws SMAPIException {

        // Checked before the version test, because that test reads smos[0].
        if ((smos == null) || (smos.length == 0))
          throw(new SMAPIException(
                UcInternationalizer.translateKey(locale,
                  "base.client.ClientApiMessages:TableRequest.InvalidTableRequest")));
        // Only the agent of the first handle is checked, and that result applies to all of smos.
        if (!handle.isAgentVersionNotLower(smos[0], "3.0")) {
            UcDDL.logErrorMessage("table filtering ---" + UcInternationalizer.translateKey(locale,
                    "base.client.ClientApiMessages:RawDataRequest.UnSupportedFunction"));
            // The caller gets an unfiltered page request with no exception. keyFilter is dropped
            // and only the log records it.
            return new SMTablePageRequest(handle, smos, fieldNames, pageSize);
        }
        return new SMTablePageRequest(handle, smos, fieldNames, pageSize, keyFilter);
    }

    /**
     * True if the agent is at version 2.1.1 or later.
     */
    public boolean isLargeTableSupported(String targetName) {
        try {
            // Any exception from the version check counts as unsupported, so this never throws.
            if (!handle.isAgentVersionNotLower(targetName,"2.1.1"))
                return false;
            return true; 
        }
        catch (Exception e) {
            return false;
        }
    }
    /**
     * Set the value of a column for all rows of a table.
     * When the agent is older than version 3.0, an error is logged and
     * nothing is set.
     */
    public void setColumnData(String tableName, String columnName, StObject data)
	throws SMAPIException {
        // Old agents cause a logged error and a normal return. The caller cannot tell from the
        // result that nothing was set.
        if (!handle.isAgentVersionNotLower(tableName,"3.0")) {
          UcDDL.logErrorMessage("set table column ---" + UcInternationalizer.translateKey(locale,
                    "base.client.ClientApiMessages:RawDataRequest.UnSupportedFunction"));
          return; 
        }

        String[] shadowURL = new String[1];
        // The column name goes in the type position, and ALLROWS selects every row for the single
        // value.
        shadowURL[0] = SMRawDataRequest.buildShadowURL(tableName, columnName, null, ALLROWS); 
        StObject[][] value = new StObject[1][1];
        value[0][0] = data;;
        handle.setURLValue(shadowURL, value);
    }
}
