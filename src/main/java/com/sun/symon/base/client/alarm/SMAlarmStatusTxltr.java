/*
 * Turns the two-column result of an alarm status URL query into SMAlarmStatusData and hands it to
 * the caller's SMAlarmStatusResponse. The constructor fixes three things: whether a list or a
 * single top status is expected, whether list entries are bare status strings indexed by position
 * or index/status pairs, and an optional base URL for filling in blank source URLs. getURLResponse
 * reads the status value from output[0][0] and the module object URL from output[1][0]. Each
 * failure it detects is reported with return code 3, a message from the ClientApiMessages bundle
 * and null data, through the list or top callback that IsList selects.
 */
package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

class SMAlarmStatusTxltr extends SMRawDataResponseAdapter {
    /**
     * Receiver of the single callback made per response; IsList picks which of its two methods is
     * used on every path, success or error.
     */
    private SMAlarmStatusResponse Requester;
    private boolean IsList;
    private boolean UseNumeric;
    private String BaseFilterUrl;
    private String context;
    private ResourceBundle rbundle;
    private Locale locale;
    
    /**
     * A null locale falls back to the default. The bundle is loaded here, once, so every error
     * path below can build its message without another lookup.
     */
    SMAlarmStatusTxltr(SMAlarmStatusResponse caller, boolean isList, 
        String objUrl, boolean doNumeric, Locale gotLocale)
    {
        if (gotLocale == null)
            gotLocale = Locale.getDefault(); // use the default 
        locale = gotLocale;
        Requester = caller;
        IsList = isList;
        BaseFilterUrl = objUrl;
        UseNumeric = doNumeric;
        rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", locale);
    }
    
    /**
     * Errors raised while reporting the early failures below land in the outer catch, which only
     * logs; in that case the requester gets no callback.
     */
    public void getURLResponse(SMRequestStatus status, StObject[][] output,
        Object userObject)
    {
        try
        {
            // pass along if error back
            if (status.getReturnCode() != 0)
            {
                // A nonzero server return code is passed through unchanged, with no attempt to
                // parse output.
                if (IsList)
                    Requester.getAlarmStatusListResponse(status, null, userObject);
                else
                    Requester.getTopAlarmStatusResponse(status, null, userObject);
                return;
            }   
            // Both columns must hold at least one value, since output[0][0] and output[1][0] are
            // read without further checks below.
            if ((output.length != 2) || (output[0].length == 0) 
                    || (output[1].length == 0))
            {
                if (IsList)
                    Requester.getAlarmStatusListResponse(new SMRequestStatus(3,
                        rbundle.getString("AlarmStatus.InvalidAlarmStatusReturnData")), 
                        null, userObject);
                else
                    Requester.getTopAlarmStatusResponse(new SMRequestStatus(3,
                        rbundle.getString("AlarmStatus.InvalidAlarmStatusReturnData")), 
                        null, userObject);
                return;
            }
            // Runtime failures while parsing, such as a failed cast of a list element to String,
            // become a code-3 response rather than reaching the outer handler.
            try { 
                if (IsList)
                {
                    SMAlarmStatusData[] arrayList = null;
                    Vector tmpStringVector = new Vector();
                    Vector tmpVector = new Vector();
                    if (output[0].length != 0)
                    {
                        String statusList = output[0][0].toString(); 
                        String modObjUrl = output[1][0].toString(); 
                        // A status list that cannot be decomposed fails the whole request before
                        // any entry is built.
                        if (!UcListUtil.decomposeList(statusList, tmpStringVector))
                        {
                            Requester.getAlarmStatusListResponse(new SMRequestStatus(3, 
                                   rbundle.getString("AlarmStatus.InvalidStatusListReturnData")), null, 
                                    userObject); // unable to parse
                            return;
                        }
                        arrayList = new SMAlarmStatusData[tmpStringVector.size()];
                        for (int i = 0; i < tmpStringVector.size(); i++)
                        {
                            String statStr = (String) tmpStringVector.elementAt(i);
                            // With UseNumeric each entry is the status itself and its index is its
                            // position, so the third entry gets index "2".
                            String objIndex = "" + i;
                            String statusString = statStr;
                            if (!UseNumeric)
                            {
                                // Without UseNumeric each entry must decompose into exactly two
                                // items. An entry giving [a, b] yields index a and status b; any
                                // other count aborts the list.
                                UcListUtil.decomposeList(statStr, tmpVector);
                                if (tmpVector.size() != 2)
                                {
                                    Requester.getAlarmStatusListResponse(
                                        new SMRequestStatus(3,
                                        rbundle.getString("AlarmStatus.InvalidStatusIndexData")),
                                        null, userObject); // unable to parse
                                    return;
                                }
                                objIndex = (String) tmpVector.elementAt(0); // index first
                                statusString = (String) tmpVector.elementAt(1); // status next
                            }
                            arrayList[i] = SMAlarmStatusData.buildStatusData(objIndex, 
                                    statusString, modObjUrl, locale);
                            // A single unparsable entry discards the whole list; no partial result
                            // is delivered.
                            if (arrayList[i] == null)
                            {
                                Requester.getAlarmStatusListResponse(
                                    new SMRequestStatus(3,
                                    rbundle.getString("AlarmStatus.InvalidVectorStatusData")),
                                    null, userObject); // unable to parse
                                return;
                            }
                            // Only requests built with a base URL fill blank source URLs. For
                            // example, base U and index 2 give U#2.
                            if ((BaseFilterUrl != null) && 
                                    (arrayList[i].getSourceUrl().trim().length() == 0))
                                arrayList[i].setSourceUrl(BaseFilterUrl +"#"+ objIndex);
                        }
                    }
                    else 
                    {
                        arrayList = new SMAlarmStatusData[0]; // an empty list
                    }
                    // On success the caller gets the server's original status object together with
                    // the built array.
                    Requester.getAlarmStatusListResponse(status, arrayList, userObject);
                }
                else
                {
                    // be prepared to catch any parsing error
                    SMAlarmStatusData statData = null;
                    // A top status has no index, so an empty string is passed as the index.
                    statData = SMAlarmStatusData.buildStatusData("", output[0][0].toString(), 
                                output[1][0].toString(), locale);
                    if (statData == null) 
                    {
                        Requester.getTopAlarmStatusResponse(new SMRequestStatus(3, 
                            rbundle.getString("AlarmStatus.InvalidTopStatusData")), null, userObject); // unable to parse
                        return;
                    }
                    Requester.getTopAlarmStatusResponse(status, statData, userObject);
                }
            }
            catch (Exception ex)
            {
                // Messages differ by mode: list failures report InvalidStatusListReturnData, top
                // failures InvalidTopStatusReturnData.
                if (IsList)
                    Requester.getAlarmStatusListResponse(new SMRequestStatus(3, 
                            rbundle.getString("AlarmStatus.InvalidStatusListReturnData")), 
                            null, userObject);
                else
                    Requester.getTopAlarmStatusResponse(new SMRequestStatus(3,
                            rbundle.getString("AlarmStatus.InvalidTopStatusReturnData")), null, userObject);
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
            UcDDL.logErrorMessage("Error processing alarm status result");
        }
    }
}
