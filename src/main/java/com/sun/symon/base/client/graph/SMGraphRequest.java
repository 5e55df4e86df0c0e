/*
 * Reads and writes per-user graph and graph-template rows in configuration server tables, and
 * reads data-collection values (current mark point, history, units, row name) for a graph's row,
 * all through one SMRawDataRequest. Table cells are addressed by a fixed table path under the
 * configuration base URL, then a column name, then an index of the form #<user>,<name>. A row is
 * created or removed by writing a number into its rowstatus column. Data-collection reads build a
 * shadow URL from the caller's row URL, a shadow name such as history or units, and the URL's
 * fragment. The handle, its resource bundle and its locale are set once in the constructor and
 * shared by every method.
 */
package com.sun.symon.base.client.graph;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Keeps no state besides the handle and the two values read from it at construction, so calls do
 * not depend on earlier calls.
 */
public class SMGraphRequest
{
    /**
     * Carries every server read and write, and also supplies the user id and the configuration
     * base URL.
     */
    private SMRawDataRequest	handle;

    /**
     * Supplies the messages for the SMAPIExceptions thrown when the table list data read back is
     * malformed.
     */
    private ResourceBundle rbundle;
    /**
     * Locale passed to UcInternationalizer when getUnitForURL translates a unit key.
     */
    private Locale locale;


    /**
     * Reads the bundle and locale from the handle once; a null handle fails here with a
     * NullPointerException.
     */
    public SMGraphRequest(SMRawDataRequest handle) {
	    this.handle = handle;
        rbundle = this.handle.getResourceBundle();
        locale = this.handle.getLocale();
	}

    /**
     * create a graph
     */
    public boolean createGraph(String graphName, String graphInfo)
        throws SMAPIException {

        /** Comma is used by the server as a special delimeter */
        graphName	= graphName.replace(',', ' ');

        /** Convert Unicode to Ascii in case of separators */
        graphInfo   = UcListUtil.UnicodeToAscii(graphInfo);

        // The comma in the index separates user from graph name, which is why commas in the name
        // were replaced first. For example, user "jo" and name "cpu, mem" give the index "#jo,cpu
        // mem".
        String index	= "#" + handle.getUserId() + "," + graphName;
        // Each cell URL is this base plus "/<column>" plus the index, e.g.
        // ".../userGraphEntry/rowstatus#jo,cpu  mem".
        String urlbase = handle.getConfigurationBaseURL() +
	        /** mod/cfgserver/userGraphs/<index> */
  	        "mod/cfgserver/userGraphs/userGraphTable/userGraphEntry";

        // urlList[k] is written with objs[k][0], and all four cells go in one setURLValue call;
        // rowstatus is listed first with the value 4, then the owner, name and info cells.
        String[] urlList = new String[4];
        StObject[][] objs = new StObject[urlList.length][1];
        urlList[0] = urlbase + "/rowstatus" + index;
        objs[0][0] = new StInteger("4");

        urlList[1] = urlbase + "/username" + index;
        objs[1][0] = new StString(handle.getUserId());

        urlList[2] = urlbase + "/graphname" + index;
        objs[2][0] = new StString(graphName);

        urlList[3] = urlbase + "/graphinfo" + index;
        objs[3][0] = new StString(graphInfo);

        // A failed write may mean the row already exists, so the failure is checked before it is
        // reported.
        try {
            handle.setURLValue(urlList, objs);
    	    }
    	catch(SMAPIException exc) {
    	    /** If we get an error, then check to see if the row already exists */
    	    String[] urlList2 = new String[1];
            // Probes only the username cell of the same row; a successful read is taken to mean
            // the row is there.
            urlList2[0] = urlbase + "/username" + index;

            try {
        		handle.getURLValue(urlList2);
    	    	}
    	    catch(SMAPIException exc2) {
                // The probe's own exception is dropped and the caller receives the original write
                // failure.
                throw exc;
    	    	}
        	// false tells the caller the write failed but a row with this user and name is
        	// present.
        	return false;
    	    }
 
        return true;
    }

    /**
     * create a graph template
     */
    public boolean createGraphTemplate(String templateName, String templateInfo)
        throws SMAPIException {

        /** Comma is used by the server as a special delimeter */
        templateName	= templateName.replace(',', ' ');
        
        /** Convert Unicode to Ascii in case of separators */
        templateInfo    = UcListUtil.UnicodeToAscii(templateInfo);

        // Uses the same index and cell scheme as createGraph, on the template table with
        // templatename and templateinfo columns.
        String index	= "#" + handle.getUserId() + "," + templateName;
        String urlbase = handle.getConfigurationBaseURL() + 
	        /** mod/cfgserver/userGraphTemplates/<index> */
	        "mod/cfgserver/userGraphTemplates/" +
            "userTemplateTable/userTemplateEntry";

        // Writes four cells in one call with rowstatus 4 first, in the same order as createGraph.
        String[] urlList = new String[4];
        StObject[][] objs = new StObject[urlList.length][1];
        urlList[0] = urlbase + "/rowstatus" + index;
        objs[0][0] = new StInteger("4");

        urlList[1] = urlbase + "/username" + index;
        objs[1][0] = new StString(handle.getUserId());

        urlList[2] = urlbase + "/templatename" + index;
        objs[2][0] = new StString(templateName);

        urlList[3] = urlbase + "/templateinfo" + index;
        objs[3][0] = new StString(templateInfo);

        // On failure, the username cell of the row is probed: if it can be read, false is
        // returned, otherwise the original exception is rethrown.
        try {
            handle.setURLValue(urlList, objs);
    	    }
    	catch(SMAPIException exc) {
    	    /** If we get an error, then check to see if the row already exists */
    	    String[] urlList2 = new String[1];
            urlList2[0] = urlbase + "/username" + index;

            try {
        		handle.getURLValue(urlList2);
    	    	}
    	    catch(SMAPIException exc2) {
                throw exc;
    	    	}
        	return false;
    	    }

        return true;
    }

    /**
     * delete an existing graph
     */
    public void deleteGraph(String userId, String graphName) throws SMAPIException {
	    
        /** Comma is used by the server as a special delimeter */
        graphName	= graphName.replace(',', ' ');

	    // The owner comes from the caller rather than the handle, so rows of other users can be
	    // addressed. The comma replacement above makes the index match the one createGraph built.
	    String index	= "#" + userId + "," + graphName;
	    String urlbase = handle.getConfigurationBaseURL() + 
	        /** mod/cfgserver/userGraphs/<index> */
	        "mod/cfgserver/userGraphs/userGraphTable/userGraphEntry";

	    String[] urlList = new String[1];
	    StObject[][] objs = new StObject[urlList.length][1];
	    urlList[0] = urlbase + "/rowstatus" + index;
	    // Only the rowstatus cell is written, with the value 6. Any SMAPIException from the write
	    // reaches the caller unchanged.
	    objs[0][0] = new StInteger("6");

	    handle.setURLValue(urlList, objs);
	}

    /**
     * delete an existing graph template
     */
    public void deleteGraphTemplate(String userId, String templateName)
        throws SMAPIException {

        /** Comma is used by the server as a special delimeter */
        templateName	= templateName.replace(',', ' ');
        
        // Builds the index and template-table URL exactly as createGraphTemplate does, so the same
        // name reaches the same row.
        String index	= "#" + userId + "," + templateName;
        String urlbase = handle.getConfigurationBaseURL() + 
	        /** mod/cfgserver/userGraphTemplates/<index> */
	        "mod/cfgserver/userGraphTemplates/" +
            "userTemplateTable/userTemplateEntry";

        String[] urlList = new String[1];
        StObject[][] objs = new StObject[urlList.length][1];
        urlList[0] = urlbase + "/rowstatus" + index;
        // As in deleteGraph, only rowstatus is written, with 6.
        objs[0][0] = new StInteger("6");

        handle.setURLValue(urlList, objs);
    }
    

    /** 
     * get current value for a data collection graph
     * @param	url   The data collection URL for the graph's row
     * @param 	resp  The object to receive the response message
     * @param 	errorReportingObject Error reporting object
     */
    public Object getGraphCurrentValue(String url, SMGraphResponse resp,
        Object errorReportingObject) throws SMAPIException {

        // Returns null before any server call when either argument is missing.
        if ((url == null) || (resp == null)) {
	        return null;
	        }

    	// When the fragment is longer than one character, its first character is dropped before it
    	// is used as the shadow index; a one-character fragment is kept as is.
    	String index = (new UcURL(url)).getFragment();

        if (index.length() > 1) {
            index = index.substring(1);
            }

        String[] urlList = new String[1];
        // The graphmarkpoint shadow of the row holds its current value.
        urlList[0] = SMRawDataRequest.buildShadowURL(url, "graphmarkpoint",
            index);

        Object notification = null;

        try {
            // The adapter wraps resp, and the four-argument getURLValue delivers the reply through
            // it; the object that call returns is handed back unchanged.
            SMGraphCurrentAdapter adapter = new SMGraphCurrentAdapter(resp);
            notification = handle.getURLValue(urlList,
                (String)null, adapter, errorReportingObject);
            }
        catch (Exception exc) {
            // Any exception, not only SMAPIException, is logged, and null is returned.
            UcDDL.logWarningMessage(
                "Got exception getting current value", exc);
            }

        return notification;
        }
    

    /** 
     * get history for a data collection graph
     * @param	url   The data collection URL for the graph's row
     * @param 	resp  The object to receive the response message
     * @param 	errorReportingObject	Error reporting object
     */
    public Object getGraphHistory(String url, SMGraphResponse resp,
        Object errorReportingObject) throws SMAPIException {

        if ((url == null) || (resp == null)) {
	        return null;
	        }

    	String index = (new UcURL(url)).getFragment();

        if (index.length() > 1) {
            index = index.substring(1);
            }

        String[] urlList = new String[1];
        // Same fragment handling as getGraphCurrentValue, but reads the history shadow and wraps
        // resp in a history adapter.
        urlList[0] = SMRawDataRequest.buildShadowURL(url, "history", index);

        Object notification = null;

        try {
            SMGraphHistoryAdapter adapter = new SMGraphHistoryAdapter(resp);
            notification = handle.getURLValue(urlList,
                (String)null, adapter, errorReportingObject);
            }
        catch (Exception exc) {
            // Failures are logged and null is returned, as in getGraphCurrentValue.
            UcDDL.logWarningMessage(
                "Got exception getting history value", exc);
            }

        return notification;
        }
    

    /** get the data for a data collection history */
    public SMGraphData[] getGraphHistory(String url) {
        // Synchronous form: reads the history shadow directly and parses it into points, rather
        // than going through an adapter.
        if (url == null) {
            return null;
            }

    	String index = (new UcURL(url)).getFragment();

        if (index.length() > 1) {
            index = index.substring(1);
            }

        String[] urlList = new String[1];
        urlList[0] = SMRawDataRequest.buildShadowURL(url, "history", index);

        SMGraphData[]	points = null;
        try {
            int i;

            // The history cell holds one list string, and each of its elements is itself a list of
            // a time and a value.
            StObject[][] objs = handle.getURLValue(urlList);
    	    Vector vlist = new Vector();
    	    
    	    if (!UcListUtil.decomposeList(objs[0][0].toString(), vlist)) {
    		    throw new Exception();
    	    	}

    		// The array is sized from the outer list before the pairs are checked, so any parse
    		// failure below discards it.
    		points	= new SMGraphData[vlist.size()];
    		
            /** Perhaps no data points, if not collecting data yet for row */
            if(vlist.size() == 0) {
                // A zero-length array means no points yet; null is kept for failures.
                return points;
            	}
    		
            Vector vlist2 = new Vector();

            for(i = 0; i < vlist.size(); i++) {
    			// One vector is reused for every pair and must be cleared first, or sizes would
    			// accumulate and fail the size-2 check.
    			vlist2.removeAllElements();
    				
    			if (!UcListUtil.decomposeList((String)vlist.elementAt(i), vlist2))  {
    			    throw new Exception();
    				}

    			if(vlist2.size() != 2) {
    				throw new Exception();
    				}

    			// For elements "1000" and "2.5", lt is 1000 and dv is 2.5. Text that is not a
    			// number throws NumberFormatException, which the catch below handles.
    			Long lt = new Long((String)vlist2.elementAt(0));
    			Double dv = new Double((String)vlist2.elementAt(1));
                // The value comes first and the time second in the SMGraphData arguments, the
                // reverse of their order in the pair, with 0 as the third argument.
                points[i] = new SMGraphData(dv.doubleValue(), lt.longValue(),
                    0);
                }
            } 
        catch(Exception exc) {
            UcDDL.logWarningMessage(
            "Got exception getting history value", exc);
            // Any malformed list or pair, or an empty server reply, gives null rather than a
            // partial array.
            return null;
            }

        return points;
        }
    

    /** 
     * get the units for a data collection row 
     */
    public String getUnitForURL(String url) throws SMAPIException {
        // Two reads are made: the raw unit from the units shadow, then a translation key from the
        // i18nunits shadow.
        if(url == null) {
            return null;
            }


    	String index = (new UcURL(url)).getFragment();

        if (index.length() > 1) {
            index = index.substring(1);
            }

        String[] urlList = new String[1];

        urlList[0] = SMRawDataRequest.buildShadowURL(url, "units", index);
        String rv = null;

        try {
            StObject[][] objs = handle.getURLValue(urlList);

            // The reply must be exactly one cell; anything else returns null without trying the
            // translation.
            if ((objs == null) || (objs.length != 1) ||
                (objs[0] == null) || (objs[0].length != 1)) {
                UcDDL.logErrorMessage(
                    "SMGraphRequest::getUnitForURL -- " +
                    "Invalid units");
                return null;
    	        }

            rv = objs[0][0].toString();
            }
        catch (Exception exc) {
            // After an exception here rv stays null, but the translation step below still runs.
            UcDDL.logWarningMessage(
                "Got exception getting identifier", exc);
            }

        /** Translate the unit from i18nunits */
        urlList[0] = SMRawDataRequest.buildShadowURL(url, "i18nunits", index);
        // Reuses urlList, now pointing at the i18nunits shadow.
        try {
            StObject[][] objs = handle.getURLValue(urlList);

            if ((objs != null) && (objs.length == 1) &&
                (objs[0] != null) && (objs[0].length == 1)) {

                // The key "undefined" means there is nothing to translate, and the raw unit is
                // kept.
                if(!objs[0][0].toString().equals("undefined")) {
                    // The raw unit (possibly null) is passed as the third argument alongside the
                    // key and the stored locale.
                    rv = UcInternationalizer.translateKey(locale,
                            objs[0][0].toString(), rv);
                    }
                }
        	}
        catch (SMAPIException e) {
            /** Ignored: the untranslated unit is returned */
        	}
        
        // Returns the translated unit, the raw unit, or null when neither read produced a value.
        return rv;
        }
    

    /** 
     * get the row name for a data collection row 
     */
    public String getRowName(String url) throws SMAPIException {
       if(url == null) {
            return null;
        	}

      	String index = (new UcURL(url)).getFragment();

        if (index.length() > 1) {
            index = index.substring(1);
            }

        String[] urlList = new String[1];
        // The mapping shadow decides which shadow holds the row's displayed name.
        urlList[0] = SMRawDataRequest.buildShadowURL(url, "mapping", index);

        String[] urlListII = new String[1];

        try {
            StObject[][] objs = handle.getURLValue(urlList);
            if ((objs == null) || (objs.length != 1) || 
                (objs[0] == null) || (objs[0].length != 1)) {
                UcDDL.logErrorMessage(
                    "SMGraphRequest::getRowName " +
                    "  -- Invalid mapping");
    		    return null;
    	    	}
            
            String nameidx = objs[0][0].toString();

            // A mapping containing "rowdescbyname" selects the rowdescbyname shadow; any other
            // mapping selects identifier.
            if(nameidx.indexOf("rowdescbyname") != -1) {
                urlListII[0] = SMRawDataRequest.buildShadowURL(url,
                "rowdescbyname", index);
            	}
            else {
                urlListII[0] = SMRawDataRequest.buildShadowURL(url,
                    "identifier", index);
            	}
            }
        catch (Exception exc) {
            UcDDL.logWarningMessage(
                "Got exception getting units", exc);
            }

        /** At this point urlListII has been loaded either with the rowdescbyname URL, or
         *  the identifier URL
         */
        String identifier = null; 
        try {
            // Second read: the name cell chosen above, which must again be exactly one cell.
            StObject[][] objs = handle.getURLValue(urlListII);

            if ((objs == null) || (objs.length != 1) ||
                (objs[0] == null) || (objs[0].length != 1)) {
                UcDDL.logErrorMessage(
                    "SMGraphRequest::getRowName -- " +
                    "Invalid identifier");
                return null;
    	        }

            identifier = objs[0][0].toString();
            }
        catch (Exception exc) {
            UcDDL.logWarningMessage("Got exception getting row description",
                exc);
            // Unlike the mapping read, a failure here returns null instead of carrying on.
            return null;
            }

        // The raw identifier is passed through SMUtility.e2Dot before it is returned.
        return SMUtility.e2Dot(identifier);
        }

    /**
     * Returns the handle's user id, the same one createGraph uses as a row owner.
     */
    public String getGraphUserId() {
	    return handle.getUserId();
        }

    public SMGraphInfo[] getUserGraphInfo(String userName) 
        throws SMAPIException {

        // No index is appended, so each column URL reads the whole column of the graph table.
        String urlbase = handle.getConfigurationBaseURL() + 
	        /** mod/cfgserver/userGraphs/<index> */
        "mod/cfgserver/userGraphs/userGraphTable/userGraphEntry";


        String[] urlList = new String[3];
        urlList[0] = urlbase + "/username";
        urlList[1] = urlbase + "/graphname";
        urlList[2] = urlbase + "/graphinfo";

        // Each of the three columns comes back as one list string covering all rows, in the same
        // row order.
        StObject[][] objs = handle.getURLValue(urlList);

        // Anything other than three single-cell replies is reported with a message from the
        // bundle.
        if ((objs.length != 3) || (objs[0].length != 1) ||
            (objs[1].length != 1) || (objs[2].length != 1)) {
                throw new SMAPIException(
                    rbundle.getString("GraphRequest.InvalidGraphInfoReturnData"));
        	}

        Vector vec0 = new Vector();
        Vector vec1 = new Vector();
        Vector vec2 = new Vector();

        // The three columns are split into parallel vectors, so element i of each belongs to the
        // same row; unequal lengths or a failed split are rejected.
        if (!UcListUtil.decomposeList(objs[0][0].toString(), vec0) ||
	        !UcListUtil.decomposeList(objs[1][0].toString(), vec1) ||
	        !UcListUtil.decomposeList(objs[2][0].toString(), vec2) ||
	        (vec0.size() != vec1.size()) ||
	        (vec1.size() != vec2.size())) {
        	throw new SMAPIException(
        	    rbundle.getString("GraphRequest.InvalidGraphListReturnData"));
    		}

        SMGraphInfo[] rv = null;

    	// With a user name, the matches are counted first so the result array has exact size. For
    	// example, owners [a, b, a] filtered on "a" give an array of two, filled from rows 0 and
    	// 2.
    	if (userName != null) {
    	    int i, j = 0;

    	    for (i = 0; i < vec0.size(); i++) {
        		String userNamex = (String)vec0.elementAt(i);

                // compareTo is exact and case-sensitive, and a name matching no row gives an empty
                // array.
                if(userNamex.compareTo(userName) == 0) {
		            j++;
		        	}
        	    }

    		rv = new SMGraphInfo[j];

    		for (i = 0, j = 0; i < vec0.size(); i++) {
    		    String userNamex = (String)vec0.elementAt(i);

                if(userNamex.compareTo(userName) == 0) {
                    String graphNamex = (String)vec1.elementAt(i);
                    // graphinfo is passed through AsciiToUnicode, pairing with the UnicodeToAscii
                    // applied in createGraph.
                    String graphInfox = UcListUtil.AsciiToUnicode(((String)vec2.elementAt(i)));
                    rv[j++] = new SMGraphInfo(userName,
                        graphNamex, graphInfox);
                	}
        	    }
    	    }
    	else {
    	    int i;

    	    // A null user name returns every row of the table, each with its own owner.
    	    rv = new SMGraphInfo[vec0.size()];

    		for (i = 0; i < vec0.size(); i++) {
                String userNamex = (String)vec0.elementAt(i);
                String graphNamex = (String)vec1.elementAt(i);
                String graphInfox = UcListUtil.AsciiToUnicode(((String)vec2.elementAt(i)));
                rv[i] = new SMGraphInfo(userNamex,
                    graphNamex, graphInfox);
                }
	        }

        return rv;
    }

    public SMGraphInfo[] getUserGraphTemplateInfo(String userName)
        throws SMAPIException {

        // Same approach as getUserGraphInfo, but on the template table's username, templatename
        // and templateinfo columns.
        String urlbase = handle.getConfigurationBaseURL() + 
	        /** mod/cfgserver/userGraphTemplates/<index> */
            "mod/cfgserver/userGraphTemplates/" +
            "userTemplateTable/userTemplateEntry";

        String[] urlList = new String[3];
        urlList[0] = urlbase + "/username";
        urlList[1] = urlbase + "/templatename";
        urlList[2] = urlbase + "/templateinfo";

        StObject[][] objs = handle.getURLValue(urlList);

        // Wrong reply shapes and mismatched list lengths raise template-specific messages from the
        // bundle.
        if ((objs.length != 3) || (objs[0].length != 1) ||
            (objs[1].length != 1) || (objs[2].length != 1)) {
                throw new SMAPIException(
                    rbundle.getString("GraphRequest.InvalidTemplateInfoReturnData"));
            }

        Vector vec0 = new Vector();
        Vector vec1 = new Vector();
        Vector vec2 = new Vector();

        if (!UcListUtil.decomposeList(objs[0][0].toString(), vec0) ||
	        !UcListUtil.decomposeList(objs[1][0].toString(), vec1) ||
            !UcListUtil.decomposeList(objs[2][0].toString(), vec2) ||
	        (vec0.size() != vec1.size()) ||
	        (vec1.size() != vec2.size())) {
        	throw new SMAPIException(
                rbundle.getString("GraphRequest.InvalidTemplateListReturnData"));
		    }

        SMGraphInfo[] rv = null;

        // The count-then-fill filter is the same as in getUserGraphInfo, and null again returns
        // all rows.
        if (userName != null) {
            int i, j = 0;

	        for (i = 0; i < vec0.size(); i++) {
        		String userNamex = (String)vec0.elementAt(i);

                if(userNamex.compareTo(userName) == 0) {
            		j++;
        	    	}
    	    	}

    		rv = new SMGraphInfo[j];

    		for (i = 0, j = 0; i < vec0.size(); i++) {
                String userNamex = (String)vec0.elementAt(i);

                if(userNamex.compareTo(userName) == 0) {
                    String graphNamex = (String)vec1.elementAt(i);
                    String graphInfox = UcListUtil.AsciiToUnicode(((String)vec2.elementAt(i)));
                    rv[j++] = new SMGraphInfo(userName,
                        graphNamex, graphInfox);
                	}
        	    }
	        } 
        else {
            int i;

            rv = new SMGraphInfo[vec0.size()];

            for (i = 0; i < vec0.size(); i++) {
                String userNamex = (String)vec0.elementAt(i);
                String graphNamex = (String)vec1.elementAt(i);
                String graphInfox = UcListUtil.AsciiToUnicode(((String)vec2.elementAt(i)));
                rv[i] = new SMGraphInfo(userNamex,
                    graphNamex, graphInfox);
            }
        }

        // Template entries are returned as SMGraphInfo, with the template name and info in the
        // graph name and info slots.
        return rv;
    }
}
