/*
 * Turns the raw agent reply to a table alarm status request into SMAlarmStatusData arrays and
 * hands them to an SMTableResponse through getTableAlarmStatusResponse. SMTableRequest creates one
 * per request, and the raw-data layer calls getURLResponse with one row of raw values per
 * requested url. Every path through getURLResponse ends by calling that callback. A parse failure
 * sends return code 3 with null data.
 */
package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.Vector;

class SMTableStatusTxltr extends SMRawDataResponseAdapter {
    private SMTableResponse Requester;
    /**
     * True when each url yields a list of status entries (the trows flag), false when each url
     * yields a single scalar status.
     */
    private boolean IsVector;
    private Locale locale;

    /**
     * The four messages are translated once here, so each failure path in getURLResponse can reuse
     * them.
     */
    private String invalidStatusMsg;
    private String invalidStatusListMsg;
    private String invalidStatusIndexMsg;
    private String missingScalarStatusMsg;

    SMTableStatusTxltr(SMTableResponse resp, boolean isVector, Locale locale) {
        // A null locale falls back to the JVM default locale.
        if (locale == null)
           this.locale = Locale.getDefault();
        else 
           this.locale = locale;
        this.Requester = resp;
        this.IsVector = isVector;
        invalidStatusMsg = UcInternationalizer.translateKey(this.locale,
                "base.client.ClientApiMessages:TableRequest.InvalidTableStatusData");
        invalidStatusListMsg = UcInternationalizer.translateKey(this.locale,
                "base.client.ClientApiMessages:TableRequest.InvalidTableStatusListReturnData");
        invalidStatusIndexMsg = UcInternationalizer.translateKey(this.locale,
                "base.client.ClientApiMessages:TableRequest.InvalidTableStatusIndexData");
        missingScalarStatusMsg = UcInternationalizer.translateKey(this.locale,
                "base.client.ClientApiMessages:TableRequest.MissingScalarAlarmStatusData");
    }

    public void getURLResponse(SMRequestStatus status, StObject[][] rawData , Object userData) {
        try {
            // A non-zero return code from the agent is passed through unchanged, with null data.
            if (status.getReturnCode() != 0) {
                Requester.getTableAlarmStatusResponse(status, null, userData);
                return;
            }

            SMAlarmStatusData[][] tstatus = null;
            try {
                if (IsVector) {
                    tstatus = new SMAlarmStatusData[rawData.length][];
                    // These two vectors are shared across all urls and entries instead of being
                    // created per iteration.
                    Vector status_list = new Vector();
                    Vector status_info = new Vector();
                    for (int i=0; i<rawData.length; i++) {
                        // In list mode a url with no values gets an empty array and does not fail
                        // the response, unlike scalar mode.
                        if (rawData[i].length == 0) {
                            tstatus[i] = new SMAlarmStatusData[0];
                            continue;
                        }
                        // If the url's value cannot be decomposed into a list, the whole response
                        // fails with code 3.
                        if (!UcListUtil.decomposeList(rawData[i][0].toString(), status_list)) {
                            Requester.getTableAlarmStatusResponse(
                                new SMRequestStatus(
                                    3, invalidStatusListMsg),
                                      null, userData);
                            return;
                        }
                        tstatus[i] = new SMAlarmStatusData[status_list.size()];
                        for (int j=0; j<status_list.size(); j++) {
                            String one_status = (String)status_list.elementAt(j);
                            UcListUtil.decomposeList(one_status, status_info);
                            // An entry that decomposes to a single element is decomposed once
                            // more, so one extra level of list wrapping is tolerated.
                            if (status_info.size() == 1) {
                                String attrname = (String) status_info.elementAt(0);
                                UcListUtil.decomposeList(attrname, status_info);
                            }
                            // After any unwrapping, each entry must hold exactly two elements,
                            // attribute name then value.
                            if (status_info.size() != 2) {
                                Requester.getTableAlarmStatusResponse(
                                    new SMRequestStatus(
                                        3, invalidStatusIndexMsg),
                                            null, userData);
                                return;
                            }
                            String attrname = (String)status_info.elementAt(0);
                            String value = (String)status_info.elementAt(1);
                            tstatus[i][j] = SMAlarmStatusData.buildStatusData(attrname, value, null);

                            // A null result from buildStatusData means the pair could not be
                            // turned into status data, and it fails the whole response.
                            if (tstatus[i][j] == null) {
                                Requester.getTableAlarmStatusResponse(
                                   new SMRequestStatus(
                                       3, invalidStatusMsg),
                                       null, userData);
                                return;
                            }
                        }
                    }
                }
                else {
                    // In scalar mode each url gets exactly one slot, built from its first raw
                    // value with an empty attribute name.
                    tstatus = new SMAlarmStatusData[rawData.length][1];
                    for (int i=0; i<rawData.length; i++) {
                        if (rawData[i].length == 0) {
                            Requester.getTableAlarmStatusResponse(
                                new SMRequestStatus(
                                    3, missingScalarStatusMsg),
                                      null, userData);
                            return;
                        }
                        String attrname = "";
                        String value = rawData[i][0].toString();
                        tstatus[i][0] = SMAlarmStatusData.buildStatusData(attrname, value, null);

                        if (tstatus[i][0] == null) {
                            Requester.getTableAlarmStatusResponse(
                                new SMRequestStatus(
                                    3, invalidStatusMsg),
                                      null, userData);
                            return;
                        }
	            }
               }
               // On success the agent's original status object is forwarded with the built array.
               Requester.getTableAlarmStatusResponse(status, tstatus, userData);      
           }
           catch (Exception e) {
               // Any runtime error while parsing, such as a list element that is not a String, is
               // reported as invalid status data without logging.
               Requester.getTableAlarmStatusResponse(
                  new SMRequestStatus(
                     3, invalidStatusMsg),
                        null, userData);
           }

        }
        catch (Exception e) {
            // Reached for exceptions outside the inner block, for example a null status at the
            // return-code check, and for any exception thrown from a callback inside the inner
            // catch.
            e.printStackTrace();
            UcDDL.logErrorMessage(invalidStatusMsg+" Error processing table status result");
            Requester.getTableAlarmStatusResponse(
                   new SMRequestStatus(3, invalidStatusMsg),
                      null, userData);
        }
    }
}
