/*
 * Parses a raw table-layout response into an array of SMTableFormat objects and hands it, or an
 * error status, to the SMTableResponse that asked for it. The constructor takes the locale from
 * the resource access and translates four error messages once. getURLResponse then reads
 * result[0][0] as a nested list: each entry describes one table format in eight fields, and the
 * eighth field is itself a list of column descriptions with 6 or 11 fields each. Each detected
 * failure reports status code 3 with one of those messages and a null format array.
 */
package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.topology.SMFamilyCommands;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.Vector;

/**
 * A class to translate a table layout request into a table layout.
 */

class SMTableLayoutTxltr extends SMRawDataResponseAdapter {

	/**
	 * Receives the final result, whether that is the parsed formats or an error status.
	 */
	private SMTableResponse Requester;
	/**
	 * Supplies the locale and resolves the command-set field of each layout entry into
	 * SMFamilyCommands.
	 */
	private SMResourceAccess ResourceAcc;
    private java.util.Locale locale;
    /**
     * Translated once here so the parsing paths only wrap them in an SMRequestStatus.
     */
    private String invalidLayoutMsg = null;
    private String invalidLayoutListMsg = null;
    private String invalidKeyLayoutMsg = null;
    private String invalidColLayoutMsg = null;

	/** 
     * Instantiates a new translator.
	 * Sets the translator up to receive data
	 * and forward it to the objects that initiated the request
     * using the response object they provided.
	 */
	SMTableLayoutTxltr(SMTableResponse req, SMResourceAccess resAcc) {
		Requester = req;
		ResourceAcc = resAcc;
        // The locale comes from the resource access, so resAcc must be non-null or construction
        // fails.
        locale = ResourceAcc.getLocale();
        invalidLayoutMsg = UcInternationalizer.translateKey(locale, 
                           "base.client.ClientApiMessages:TableRequest.InvalidTableLayoutReturnData");
        invalidLayoutListMsg = UcInternationalizer.translateKey(locale, 
                           "base.client.ClientApiMessages:TableRequest.InvalidTableLayoutListReturnData");
        invalidKeyLayoutMsg = UcInternationalizer.translateKey(locale, 
                           "base.client.ClientApiMessages:TableRequest.InvalidTableKeyLayoutReturnData");
        invalidColLayoutMsg = UcInternationalizer.translateKey(locale, 
                           "base.client.ClientApiMessages:TableRequest.InvalidColumnLayoutReturnData");
	}

	/** 
     * Receives raw data and translates it to the proper response format.
     * Calls the specific response function for the response type expected.
	 */
    public void getURLResponse(SMRequestStatus status, StObject result[][], Object context) 
    {
        String layoutStr                    = null;
        Vector layoutList                   = new Vector(); 
        Vector tmpLayoutList                = new Vector(); 
        Vector colList                      = new Vector();
        Vector colListDelimList             = new Vector(); 
        SMTableFormat tblDispFormats[]      = null;
        int j = 0;

        try 
        {
            // A failed request is passed through unchanged, with no formats.
            if (status.getReturnCode() != 0) {
                Requester.getTableLayoutResponse(status, null, context);
                return;
            }
            // An empty outer or first inner array means there is no layout string; a null result
            // throws here and is reported through the catch below.
            if (result.length == 0 || result[0].length == 0) {
                Requester.getTableLayoutResponse(
                 new SMRequestStatus(3, invalidLayoutMsg), 
                             null, context);
                return;
            }
            layoutStr = result[0][0].toString();

            // A false return means the layout string could not be split as a list.
            if (!(UcListUtil.decomposeList(layoutStr, layoutList))) {
                Requester.getTableLayoutResponse(
                  new SMRequestStatus(3, invalidLayoutListMsg),
                                                null, context);
                return;
            }

            // One SMTableFormat per top-level entry.
            tblDispFormats = new SMTableFormat[layoutList.size()];

            for (int t=0; t<layoutList.size(); t++) {
                UcListUtil.decomposeList((String)(layoutList.elementAt(t)), tmpLayoutList);
                // Field order is orientation, scalar flag, field 2 (passed straight to
                // SMTableFormat), index URL list, title key, width, command-set key and column
                // list.
                if ( tmpLayoutList.size() != 8)
                { 
                    Requester.getTableLayoutResponse(
                        new SMRequestStatus(3, invalidKeyLayoutMsg),
                                                    null, context);
                    return;
                }

                // Only the exact strings "vert" and "scalar" set these flags; any other value
                // gives false.
                boolean isVertical = "vert".compareTo((String)tmpLayoutList.elementAt(0))==0;
                boolean isScalar = "scalar".compareTo((String)tmpLayoutList.elementAt(1))==0;
                String widthStr = (String)tmpLayoutList.elementAt(5);
                // An empty width becomes -1, so "" gives -1 and "120" gives 120; a non-numeric
                // width throws NumberFormatException, which the catch reports with
                // invalidLayoutMsg.
                int tblWidth = -1;
                if (widthStr.length() != 0)
                    tblWidth = Integer.parseInt(widthStr);
                String tblTitle = UcInternationalizer.translateKey(locale, 
                                  (String)tmpLayoutList.elementAt(4));
                // The three slots cmds[0], cmds[1] and cmds[2] are all read below; a shorter array
                // throws and ends in the catch.
                SMFamilyCommands cmds[] = 
                    ResourceAcc.getTableCommands((String)tmpLayoutList.elementAt(6));
                UcListUtil.decomposeList((String)(tmpLayoutList.elementAt(7)), 
                                        colListDelimList);

                SMTableColumnFormat colFormat[] = 
                   new SMTableColumnFormat[colListDelimList.size()];

                for (j=0; j<colListDelimList.size(); j++) {
                    String data_URL, title;
                    int width;

                    // Each column entry is split again into its own fields.
                    UcListUtil.decomposeList((String)colListDelimList.elementAt(j),
                                             colList);

                    // a column is described by either 6 or 11 fields
                    if ((colList.size() != 6) && (colList.size() != 11))
                    {
                        Requester.getTableLayoutResponse(
                            new SMRequestStatus
                                (3, invalidColLayoutMsg),
                                                            null, context);
                        return;
                    }

                    // Field 4 is the column width, with the same empty-means -1 rule as the table
                    // width.
                    widthStr = (String)colList.elementAt(4);
                    width = -1;
                    if (widthStr.length() != 0)
                        width = Integer.parseInt(widthStr);
                    // An empty data URL is stored as null rather than "".
                    data_URL = (String)colList.elementAt(1);
                    if (data_URL.length() == 0)
                        data_URL = null;
                    // Field 2 is an i18n key, so the stored column title is already localized.
                    title = UcInternationalizer.translateKey(locale, (String)colList.elementAt(2));
                    // The 6-field form uses the short constructor; the 11-field form passes fields
                    // 6 to 10 as five extra strings.
                    if (colList.size() == 6) {
                        colFormat[j] = new SMTableColumnFormat((String)colList.elementAt(0),
                                                               data_URL, title,
                                                               (String)colList.elementAt(3),
                                                               width,
                                                               (String)colList.elementAt(5));
                    }
                    else {
                        colFormat[j] = new SMTableColumnFormat((String)colList.elementAt(0),
                                                               data_URL, title,
                                                               (String)colList.elementAt(3),
                                                               width, 
                                                               (String)colList.elementAt(5),
                                                               (String)colList.elementAt(6),
                                                               (String)colList.elementAt(7),
                                                               (String)colList.elementAt(8),
                                                               (String)colList.elementAt(9),
                                                               (String)colList.elementAt(10));
                    }
                }

                Vector idxURLs = new Vector();
                // Field 3 is a list of index URLs, copied into a String array for SMTableFormat.
                UcListUtil.decomposeList((String)tmpLayoutList.elementAt(3), idxURLs);

                String idxURLsArr[] = new String[idxURLs.size()];
                for ( int k=0; k<idxURLs.size(); k++) {
                    idxURLsArr[k] = (String)idxURLs.elementAt(k);
                }

                // The menu generator is the first local command spec of cmds[2]; it stays null if
                // that command set is absent or has no specs.
                String menuGen = null;
                if ( null != cmds[2] ) {
                    String[] commands = cmds[2].getLocalCommandSpecs();
                    if ( (null != commands) && (commands.length > 0) ) {
                        menuGen = commands[0];
                    }
                }
                tblDispFormats[t] = new SMTableFormat(isVertical, isScalar,
                                                      (String)tmpLayoutList.elementAt(2),
                                                      idxURLsArr,
                                                      tblTitle, tblWidth,
                                                      cmds[0], cmds[1],
                                                      menuGen,
                                                      colFormat);
            }

            // On success the original status is forwarded with every format built.
            Requester.getTableLayoutResponse(status, tblDispFormats, context);

        } catch (Exception e) {
            // Any runtime failure while parsing, such as a bad number or a missing element, ends
            // here and is reported as an invalid layout.
            e.printStackTrace();
            Requester.getTableLayoutResponse(
                new SMRequestStatus(3, invalidLayoutMsg),
                                        null, context);
        }
    }
}
