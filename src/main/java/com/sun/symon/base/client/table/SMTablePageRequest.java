package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;
import java.util.StringTokenizer;

/** 
 * This class provides methods for building and sending table page data requests from
 * the monitoring server. It provides public methods that correspond 
 * to lower level methods in the 
 * {@link SMRawDataRequest SMRawDataRequest} class.
 */
public class SMTablePageRequest {
    private SMRawDataRequest handle;
    private Locale locale;
    private String[] dataUrls;
    private String[] statusUrls;
    private String[] dataColOidUrls;
    private String[] dtColBaseUrls;
    private String[] stColBaseUrls;
    private String[] dtColBaseOids;
    private String[] stColBaseOids;
    private String targetNode;
    private int pageSize;
    private int tableDepth;
    private String context;
    private String alarmFilter = null;
    private String invalidFieldMsg = null;
    private String invalidStatusMsg = null;

    /**
     * Set only by init, from the agent of the first data URL. While it is false, setAlarmFilter
     * discards any filter.
     */
    private boolean isAgentVersion3OrHigher = false;

    /**
     * Constructor.
     * @param req Handle to a {@link SMRawDataRequest SMRawDataRequest} 
     * object. This <code>req</code> is used to set and get data
     * from the monitoring agent.
     */
    public SMTablePageRequest(SMRawDataRequest req) {
        // req must be non-null, since its locale is read at once. Both error texts are resolved
        // once, in that locale.
        handle = req;
        locale = handle.getLocale();
        pageSize = 0;
        tableDepth = 0;
        dataUrls = null;
        statusUrls = null;
        dtColBaseOids = null;
        stColBaseOids = null;
        dataColOidUrls = null;
        alarmFilter = null;

        invalidFieldMsg = UcInternationalizer.translateKey(locale,
                "base.client.ClientApiMessages:TableRequest.InvalidTableFieldReturnData");
        invalidStatusMsg = UcInternationalizer.translateKey(locale,
                "base.client.ClientApiMessages:TableRequest.InvalidTableStatusData");
    }

    /**
     * Runs init at once, so a missing data URL or a bad agent reply makes construction fail.
     */
    public SMTablePageRequest(
		SMRawDataRequest req, 
		String[] dtColUrls, 
		String[] stColUrls, 
		int pSize
		) throws SMAPIException {
        this(req);
        init(dtColUrls, stColUrls, pSize);
    }

    public SMTablePageRequest(
		SMRawDataRequest req, 
		String[] dtColUrls, 
		String[] stColUrls, 
		int pSize, 
		String filterStr
		) throws SMAPIException {
        // init must run before setAlarmFilter, because a filter is kept only once init has found
        // an agent of version 3.0 or higher.
        this(req, dtColUrls, stColUrls, pSize);
        setAlarmFilter(filterStr);
    }

    /**
     * Initialize with pageSize and table data and status URLs.
     * @param dtColUrls String array of data column URLs
     * @param stColUrls String array of status column URLs
     * @param pSize The desire page size
     * @exception SMAPIException
     */
    public void init(
		String[] dtColUrls
		, String[] stColUrls
		, int pSize
		) throws SMAPIException {
        int nCols, i;

        pageSize = pSize;
        dataUrls = dtColUrls;
        statusUrls = stColUrls;

        // Data URLs are required. Status URLs may be null or empty, which leaves stColBaseOids
        // null and disables status requests.
        if ((dataUrls == null) || (dataUrls.length == 0)) 
            throw new SMAPIException(invalidFieldMsg);

        // Shadow URLs that return the base oid of each data column
        dataColOidUrls =  new String[dataUrls.length];
        for (i=0; i<dataUrls.length; i++) 
            dataColOidUrls[i] = SMRawDataRequest.buildShadowURL(dataUrls[i], "oid", null);

        nCols = dataUrls.length;
        String[] list1 = new String[nCols + 1];
        StObject[][] result;

        // Slot 0 asks for the table depth and slots 1 to nCols ask for each column's base oid, so
        // result[i] below belongs to column i-1.
        list1[0] = SMRawDataRequest.buildShadowURL(dataUrls[0], "tabledepth", null);
        
        for (i = 0; i < nCols; i++) 
            list1[i+1] = dataColOidUrls[i];	

        // Get the oids for the beginning of the data sequence
        result = handle.getURLValue(list1);	
        if ((result == null) || (result.length != list1.length)) 
	    throw new SMAPIException(invalidFieldMsg);		

        // A non-numeric depth reply throws NumberFormatException, which is unchecked and is not
        // wrapped in SMAPIException.
        tableDepth = Integer.parseInt(result[0][0].toString());
        dtColBaseOids = new String[dataUrls.length];
        stColBaseOids = null;
        if ((statusUrls != null) && (statusUrls.length != 0)) 
            stColBaseOids = new String[statusUrls.length];

        int j;
        for (i=1,j=0; i<result.length; i++,j++) {
            // Build the base oid for the data columns and 
            // check if those columns have coresponding status column
            dtColBaseOids[j] = result[i][0].toString();
            if (stColBaseOids != null) {
                int k, nElements;
                for (k=0, nElements=statusUrls.length;
                     k<nElements; k++) {
                    // A status URL is paired with the first data column whose URL it starts with.
                    // A status column with no such data column keeps a null base oid.
                    if (statusUrls[k].startsWith(dataUrls[j])) 
                        break;
                }
                if (k<nElements) 
                    stColBaseOids[k] = dtColBaseOids[j];
            } 
        }

        // Node and context come from the first data URL only, and every column's cell URL is built
        // with them.
        targetNode = getTargetNodeByURL(dataUrls[0]);
        if (targetNode  == null) throw new SMAPIException(invalidStatusMsg);	
        context = getContextByURL(dataUrls[0]);
        isAgentVersion3OrHigher = handle.isAgentVersionNotLower(dataUrls[0], "3.0");
    }

    /**
     * Retrieves the raw data request instance used by this table page class.
     * @return The SMRawDataRequest object.
     */
    public SMRawDataRequest getRawDataHandle() {
	return (this.handle);
    }

    /**
     * Allows user to filter out alarms and show only alarms more
     * severe than the chosen value.
     * @param filterStr Alarm filter value as a string.
     */
    public void setAlarmFilter(String filterStr) {
	// Before init, or for agents below 3.0, the filter is dropped and requests go out unfiltered.
	if (isAgentVersion3OrHigher == true)  {
	    alarmFilter = filterStr;
	} else {
	    alarmFilter = null;
	}
    }

    /**
     * Gets the current filter value.
     * @return filterStr An alarm filter value as a string.
     */
    public String getAlarmFilter() {
	return alarmFilter;
    }

    /**
     * Sets the depth or number of rows in the table. 
     * @param no The number of table rows.
     */
    public void setTableDepth(int no) {
	// Overrides the cached depth used by getValidRows and by the blocking page request.
	// getValidRows may replace it with a fresh value.
	tableDepth = no;
    } 

    /**
     * Calls the lower-level public method to get the depth of the table at the 
     * specified URL.
     * @param reqUrl One and only one URL of the table for which depth is interested.
     * @param reqKey The key string included in the requesting URL and later included
     * in the response. This key is used to associate the request and response.
     * @param pgResp An object of any class that inmplements the 
     * {@link SMTablePageResponse SMTablePageResponse} interface.
     * @param reqUserData Any data object that can be associated with the request.
     * @return A request ID.
     * @exception SMAPIException
     */
    public Object getTableDepth(
	String reqUrl,
	String reqKey,
	SMTablePageResponse pgResp,
	Object reqUserData) throws SMAPIException {
	String[] urls = new String[1];
        urls[0] = SMRawDataRequest.buildShadowURL(reqUrl, "tabledepth", null);
	return handle.getURLValue(
	    urls, 
	    reqKey,
	    new SMTableDepthTxltr(pgResp, locale),
	    reqUserData);
    }

    /**
     * Calls the lower-level public method to get the depth of the table at the 
     * specified URL.
     * @param reqUrl One and only one URL of the table for which depth is interested.
     * @param alarmFilter The alarm filter value. Only depth for alarms more severe than
     * this alarmFilter value are counted in the table depth.
     * @param reqKey The key string included in the requesting URL and later included
     * in the response. This key is used to associate the request and response.
     * @param pgResp An object of any class that inmplements the 
     * {@link SMTablePageResponse SMTablePageResponse} interface.
     * @param reqUserData Any data object that can be associated with the request.
     * @return A request ID.
     * @exception SMAPIException
     */
    public Object getTableDepth(
				String reqUrl,
				String alarmFilter,
				String reqKey,
				SMTablePageResponse pgResp,
				Object reqUserData
				) throws SMAPIException {
	// A null, empty or "STATE=000000" filter counts as no filter. The same test is used in
	// createTableColumnURL and in the filtered page request.
	if ((alarmFilter == null) ||
	    (alarmFilter.length() == 0) ||
	    (alarmFilter.equals("STATE=000000"))) {
	    return getTableDepth(reqUrl, reqKey, pgResp, reqUserData);
	    
	} else {
	    // Agents below 3.0 get the plain depth request, so the count then includes every row.
	    if (handle.isAgentVersionNotLower(reqUrl, "3.0") == false) {
		return getTableDepth(reqUrl, reqKey, pgResp, reqUserData);
	    }
	    String[] urls = new String[1];
	    urls[0] = SMRawDataRequest.buildShadowURL(reqUrl, "tabledepth", "index", alarmFilter);
	    return handle.getURLValue(
		urls, 
		reqKey,
		new SMTableDepthTxltr(pgResp, locale),
		reqUserData);
	}
    }

    /**
     * Calls the lower-level public method to get all the alarm status associated 
     * with the specified URLs.
     * @param reqUrls The URLs for which alarm status are requested.
     * @param reqKey The key string included in the requesting URL and later included
     * in the response. This key is used to associate the request and response.
     * @param pgResp An object of any class that inmplements the 
     * {@link SMTablePageResponse SMTablePageResponse} interface.
     * @param reqUserData Any data object that can be associated with the request.
     * @return A request ID.
     * @exception SMAPIException
     */
    public Object getTablePageAlarmStatusRequest(
	String[] reqUrls,
	String reqKey,
	SMTablePageResponse pgResp,
	Object reqUserData) throws SMAPIException {
	int   colNo, i, index;

	// With no status columns, no request is sent and null is returned instead of a request ID.
	if ((stColBaseOids == null) || (stColBaseOids.length == 0)) return null;

	// The order of the data put in each colum matters
	String[] oidWindow = new String[reqUrls.length * stColBaseOids.length];

	// URLs are laid out column by column. With 2 status columns and 3 rows, index = col*3 + row,
	// and SMTablePageStatusTxltr reads the reply in this same order.
	for (colNo=0, index=0; colNo < stColBaseOids.length; colNo++) 
	    for (i=0; i < reqUrls.length; i++) {
		oidWindow[index++] = buildStatusURL(targetNode, stColBaseOids[colNo], context, reqUrls[i]);
            }

	return handle.getURLValue(oidWindow, 
				  reqKey, 
				  new SMTablePageStatusTxltr(stColBaseOids.length, reqUrls.length, pgResp, locale),
				  reqUserData);
    }
	
    // return number of valid rows in from the starting offset with given count
    // 0 <= offset < tableDepth()
    private int getValidRows(int offset, int count) throws SMAPIException {
	int nRows;

	// The cached depth is trusted only when the range ends strictly inside it. With depth 100,
	// offset 90 and count 10, the depth is fetched again.
	if (offset + count < tableDepth) return count;

	nRows = count;
	String[] urls = new String[1];
	StObject[][] result;

	// Reset table depth
        urls[0] = SMRawDataRequest.buildShadowURL(dataUrls[0], "tabledepth", null);
        result = handle.getURLValue(urls);
        if ((result == null) || (result.length != urls.length))
            throw new SMAPIException(invalidFieldMsg);

        tableDepth = Integer.parseInt(result[0][0].toString());
	// Clip to the fresh depth: depth 95, offset 90 and count 10 give 5 rows. If the table shrank
	// to offset or less, no rows remain and an exception is thrown.
	if (offset + count > tableDepth) nRows = tableDepth - offset;
	
        if (nRows <= 0) 
            throw new SMAPIException(invalidFieldMsg);

	return nRows;
    }

    // Construct the request URLs for the table columns starting at the given row.
    // For row 0 the data URLs are used directly; otherwise the oid of the
    // row before the starting position is looked up and the cell URLs are
    // built from its instance.

    private String[] createTableColumnURL(int rowPos) throws SMAPIException {
	boolean filter = false;
	String colUrls[] = null;
	StObject[][] result;

	if ((alarmFilter != null) && 
	    (alarmFilter.length() != 0) &&
	    (alarmFilter.equals("STATE=000000") == false)){
	    filter = true;
	}
	// Row 0 needs no oid lookup. The column URLs start the table, wrapped with the filter if one
	// is active.
	if (rowPos == 0) {
	    colUrls = new String[dataUrls.length];
	    if (filter) {
                for (int i=0; i<dataUrls.length; i++) {
		    colUrls[i] = SMRawDataRequest.buildShadowURL(dataUrls[i], null, null, alarmFilter);
                }
	    } else {
                for (int i=0; i<dataUrls.length; i++) {
		    colUrls[i] = dataUrls[i];
                }
	    }
	    return colUrls;
	}
	
        String[] urls = new String[1];
        urls[0] = dataColOidUrls[0];

        StObject[][] list = new StObject[1][1];
        // The oid shadow URL is set to the index of the preceding row, so rowPos 10 sends "9".
        // When a filter is active, it follows after a space.
        String pos = Integer.toString(rowPos - 1);
	if (filter) {
	    pos = pos + " " + alarmFilter;
	}
        list[0][0] = new StString(pos);
        result = handle.setURLValue(urls, list);
        // An empty reply, or an oid outside column 0's base, yields null rather than an exception.
        if ((result == null) || (result.length == 0)) 
	    return null;

        String baseOid = result[0][0].toString();
	String baseInst = getInstByUrl(dtColBaseOids[0], baseOid);
	if (baseInst == null) 
	    return null;

	// Every column is addressed with the row instance found for column 0.
	colUrls = new String[dtColBaseOids.length];
	String ctxt = context;

	// The filter travels in the context as "ctxt:filter", or as ":filter" when there is no
	// context. A context that already holds ':' is left unchanged.
	if (filter) {
	    if (ctxt == null) {
		ctxt = ":" + alarmFilter;
		
	    } else if (ctxt.indexOf(':') == -1) {
		ctxt = ctxt + ":" + alarmFilter;
	    }
	}

        for (int i=0; i<dtColBaseOids.length; i++) {
	    colUrls[i] = buildCellURL(null, dtColBaseOids[i], ctxt, baseInst);
        }
	return colUrls;
    }

    /**
     * Gets data for the table columns starting at the given row.
     * @param rowPos Starting row position.
     * @param count The number of rows requested.
     * @param reqKey The key string included in the requesting URL and later included
     * in the response. This key is used to associate the request and response.
     * @param pgResp An object of any class that inmplements the 
     * {@link SMTablePageResponse SMTablePageResponse} interface.
     * @param reqUserData Any data object that can be associated with the request.
     * @return A request ID.
     * @exception SMAPIException
     */
    public Object getTablePageFieldRequest(
	int rowPos,
	int count,
	String reqKey,
	SMTablePageResponse pgResp,
	Object reqUserData) throws SMAPIException {
	if ((dataUrls == null) || (dataUrls.length == 0)) return null;

	String colUrls[];

	// Runs before the URLs are built, because it may refresh tableDepth. It throws when no rows
	// remain from rowPos.
	int nRows = getValidRows(rowPos, count);

	colUrls = createTableColumnURL(rowPos);
	if ((colUrls == null) || (colUrls.length == 0)) return null;

	return getTablePageFieldRequest(colUrls, nRows, reqKey, pgResp, reqUserData);
    }
	
    /**
     * Gets data for a column in the table at the default pageSize or number of rows.
     * @param reqUrls The URL for which columnar data is requested.
     * @param nRows The number of rows to get. 
     * @param reqKey The key string included in the requesting URL and later included
     * in the response. This key is used to associate the request and response.
     * @param pgResp An object of any class that inmplements the 
     * {@link SMTablePageResponse SMTablePageResponse} interface.
     * @param reqUserData Any data object that can be associated with the request.
     * @return A request ID.
     * @exception SMAPIException
     */
    public Object getTablePageFieldRequest(
	String[] reqUrls, 
	int nRows, 
	String reqKey,
	SMTablePageResponse pgResp,
	Object reqUserData) throws SMAPIException {
	int c1 = pageSize;

	// An nRows of 0 falls back to the page size given to init.
	if (nRows != 0) c1 = nRows;

	return handle.getURLValue(reqUrls,
				  c1, 
				  reqKey,
				  new SMTablePageFieldTxltr(reqUrls, dtColBaseOids, pgResp, locale), 
				  reqUserData);
    }

    /**
     * Gets data for a column in the table based on the alarmFilter.
     * @param reqUrls The URLs for which columnar data is requested.
     * @param nRows The number of rows to get. 
     * @param filter The alarm filter value. This value is added to the request URL.
     * @param reqKey The key string included in the requesting URL and later included
     * in the response. This key is used to associate the request and response.
     * @param pgResp An object of any class that inmplements the 
     * {@link SMTablePageResponse SMTablePageResponse} interface.
     * @param reqUserData Any data object that can be associated with the request.
     * @return A request ID.
     * @exception SMAPIException
     */
    public Object getTablePageFieldRequest(
	String[] reqUrls,
	int nRows, 
	String filter, 
	String reqKey,
	SMTablePageResponse pgResp,
	Object reqUserData) throws SMAPIException {
	int c1 = pageSize;

	if (nRows != 0) c1 = nRows;

	if ((filter == null) ||
	    (filter.length() == 0) ||
	    (filter.equals("STATE=000000"))) 
	    return handle.getURLValue(
		reqUrls,
		c1,
		reqKey,
		new SMTablePageFieldTxltr(reqUrls, dtColBaseOids, pgResp, locale), 
		reqUserData);

	// Only the request URLs carry the filter. The translator receives the unfiltered reqUrls.
	String [] urls = new String[reqUrls.length];
        for (int i = 0; i < reqUrls.length; i++)
            urls[i] = SMRawDataRequest.buildShadowURL(reqUrls[i], null, null, filter);

	return handle.getURLValue(
	    urls,
	    c1, 
	    reqKey,
	    new SMTablePageFieldTxltr(reqUrls, dtColBaseOids, pgResp, locale), 
	    reqUserData);
    }

    /**
     * Gets data for the table columns starting at the given row.
     * @param rowPos Starting row position.
     * @param nRows The number of rows to get; 0 selects the default pageSize.
     * @param insts Receives the row instance strings in its first element.
     * @return A two-dimensional data array. The first array index is the column position, and
     * the second array index is the row position.
     * @exception SMAPIException
     */
    public String[][] getTablePageFieldRequest(int rowPos, int nRows, String[][] insts) 
	throws SMAPIException {
	int baseRow = rowPos;
	int nc;
	if ((dataColOidUrls == null) || (dataColOidUrls.length == 0)) return null;

	nc = nRows;
	
	// Clipped against the cached depth without refreshing it: depth 50, rowPos 45 and nRows 10
	// give 5.
	if (baseRow + nc > tableDepth) 
	    nc = tableDepth - baseRow;

        StObject[][] list = new StObject[1][1];
        String[] urls = new String[1];
	StObject[][] result;

        urls[0] = dataColOidUrls[0];
        // As in createTableColumnURL, the index of the preceding row is sent for rows after 0.
        list[0][0] = new StString(Integer.toString(baseRow > 0 ? baseRow - 1 : baseRow));
        result = handle.setURLValue(urls, list);
        if ((result == null) || (result.length == 0)) 
		return null;

        String baseOid = result[0][0].toString();

	String baseInst = getInstByUrl(dtColBaseOids[0], baseOid);
	if (baseInst == null) 
	    return null;

	String[] colUrls = new String[dtColBaseOids.length];
        for (int j=0; j<dtColBaseOids.length; j++) 
	    colUrls[j] = buildCellURL(null, dtColBaseOids[j], context, baseInst);

	return getTablePageFieldRequest(colUrls, nc, insts);
    }

    /**
     * This method blocks and gets data for a column in the table at the default pageSize or 
     * number of rows.
     * @param reqUrls The URL for which columnar data is requested.
     * @param nRows The number of rows to get. 
     * @param insts Receives the row instance strings in its first element.
     * @return A two-dimensional data array. The first array index is the column position, and
     * the second array index is the row position.
     * @exception SMAPIException
     */
    public String[][] getTablePageFieldRequest(String[] reqUrls, int nRows, String[][] insts)
	throws SMAPIException {
	int nc, i, j;
	j = 0;
	SMRequestStatus[] smRetSt = new SMRequestStatus[1];
	StObject[][] result;
	String[][][] smInst = new String[1][][];

	nc = pageSize;
	if (nRows != 0) nc = nRows;

	result = handle.getURLValue(reqUrls, nc, smInst, smRetSt); 

	// A nonzero return code becomes an SMAPIException carrying the same code and message.
	if (smRetSt[0].getReturnCode() != 0) {
	    throw new SMAPIException(smRetSt[0].getReturnCode(), smRetSt[0].getMessageText()); 
	}

	// Row instances come from the first column's oids only. insts must have at least one element
	// to receive them.
	String[][] list = smInst[0];
	String[] stInsts = new String[list[0].length];
	for (i=0; i<list[0].length; i++) 
	    stInsts[i] = getInstByUrl(dtColBaseOids[0], list[0][i]);
	    
	int nCol = result.length;
	int nRow = result[0].length;
	String[][] value = new String[nCol][nRow];
	for (i=0; i<nCol; i++) 
	    for (j=0; j<nRow; j++) 
		value[i][j] = result[i][j].toString();
	    
	insts[0] = stInsts;
	return value;
    }

    private String getTargetNodeByURL(String url){
    	String targetNode=null;
	int tmpIndex=url.indexOf("//");
	if(-1==tmpIndex) return targetNode;
	String afterProtocol=url.substring(tmpIndex+2);
	int index=afterProtocol.indexOf("/");
	if(index!=-1) targetNode=url.substring(0, tmpIndex+2+index);
	return targetNode;
    }

    private String getContextByURL(String url){
	int tmpIndex=url.indexOf("//");
	if(-1==tmpIndex) return null;
	String afterProtocol=url.substring(tmpIndex+2);
	int index=afterProtocol.indexOf("/");
	if(-1==index) return null;
	String afterHost=afterProtocol.substring(index+1);
	index=afterHost.indexOf("/");
	if(-1==index) return null;
	String aContext=afterHost.substring(0, index);
	if(aContext.equals("oid")) return null;
	afterProtocol=afterHost.substring(index+1);
	index=afterProtocol.indexOf("/");
	if(-1==index) return null;
	aContext=afterProtocol.substring(0, index);
	index=aContext.indexOf("+");
	if(-1==index) return null;
	return aContext.substring(index+1);
    }
	
    /**
     * Builds node + "/oid/" + optional context and "/" + baseOid + instance. The instance is
     * appended as is, so it must carry its own leading separator. A null node falls back to the
     * one found by init.
     */
    private String buildCellURL(String targetNode, String baseOid, String context, String instString) {
	if( targetNode==null) targetNode=this.targetNode;
        String urlString = targetNode + "/oid/";
        if( context!=null ) urlString=urlString + context + "/";
        return urlString + baseOid + instString;
    }

    /**
     * The first character of baseOid is replaced by '2', followed by the instance, the count of
     * the instance's dot-separated parts, and ".701.1". Base "1.5.3" with instance ".7.9" gives
     * "2.5.3.7.9.2.701.1". Unlike buildCellURL, a null node is not replaced.
     */
    private String buildStatusURL(String targetNode, String baseOid, String context, String instString) {
        StringTokenizer tokenizer = new StringTokenizer(instString, ".");
        int nInst = tokenizer.countTokens();

        String urlString = targetNode + "/oid/";
        if( context!=null ) urlString=urlString + context + "/";
        return urlString + (new StringBuffer("2")).append(baseOid.substring(1)).append(instString).append(".").append(nInst).append(".701.1").toString();
    }

    public static String getInstByUrl(String baseOidStr, String urlStr) {
	int index = urlStr.indexOf("/oid/");
	String str = null;
	if (index == -1) 
	    str = urlStr;
        else 
	    str = urlStr.substring(index + 5);

	if (!str.startsWith(baseOidStr)) 
	    return null;

	return str.substring(baseOidStr.length());
    }
}
