/*
 * Turns the raw reply to a domain-list request into SMUserDomainData entries and passes them to a
 * SMUserDomainResponse callback. The constructor fixes the locale and loads localized error texts.
 * getURLResponse checks the status and the two-row shape of the reply, then splits row 1 into
 * domains and translates each alias. The domain named in row 0 is also placed at index 0. Errors
 * go to the same callback with status code 3 and null data.
 */
package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.Vector;

class SMUserDomainTxltr extends SMRawDataResponseAdapter {
    private SMUserDomainResponse Requester;
    // locale to use for getting strings
    private Locale locale;
    /**
    * Create the SMUserDomainTxltr object
    */ 
    SMUserDomainTxltr(SMUserDomainResponse requester, Locale clientLocale)
    {
        // A null locale falls back to the JVM default locale.
        if(clientLocale == null)
            locale = Locale.getDefault();
        else
            locale = clientLocale;
        Requester = requester;
        // Field initializers below run before this constructor body, so these assignments are not
        // overwritten; both invalid messages use the same key.
        nullDomainMsg = UcInternationalizer.translateKey(locale, 
                        "base.client.ClientApiMessages:UserDomainRequest.NullUserDomainReturnData");
 	invalidDomainMsg = UcInternationalizer.translateKey(locale, 
                        "base.client.ClientApiMessages:UserDomainRequest.InvalidDomainListReturnData");
	invalidDomainListMsg = UcInternationalizer.translateKey(locale, 
                        "base.client.ClientApiMessages:UserDomainRequest.InvalidDomainListReturnData");
    }
    private String nullDomainMsg = null;
    private String invalidDomainMsg = null;
    private String invalidDomainListMsg = null;
    
    public void getURLResponse(SMRequestStatus status, StObject[][] returnData,
                                    Object userData) 
    {	
        // if the request failed, pass the status on without data
        try {
            // Any non-zero return code is passed on with the caller's status unchanged and no
            // data.
            if(status.getReturnCode() != 0) {
                Requester.getDomainDataResponse(status, null, userData);
                return;
            }
            // Row 0 must hold the default domain name and row 1 the encoded list; any other shape
            // reports code 3.
            if(returnData.length != 2 || returnData[0].length == 0 ||
                                                returnData[1].length == 0) {
                Requester.getDomainDataResponse(new SMRequestStatus(3, nullDomainMsg),
                                null, userData);
                return;
            } 
            // An SNMP no-such-instance value means no list exists, so the original status is
            // returned with null data.
            if(returnData[1][0].getTypeName().equals("StSnmpNoSuchInstance")) {
                Requester.getDomainDataResponse(status, null, userData);
                return;
            }
            try {
                Vector vals = new Vector();
                Vector vals2 = new Vector();
                if(UcListUtil.decomposeList(returnData[1][0].toString(), vals) == false) {
                    Requester.getDomainDataResponse(new SMRequestStatus(3, invalidDomainListMsg), null, userData);
                    return;
                }
                String defDomain = returnData[0][0].toString();
                // The array is one longer than the list: index 0 is reserved for the default
                // domain and list entry i goes to i+1. For example, three domains give length 4,
                // with the first at data[1]. If no entry matches, data[0] stays null.
                SMUserDomainData[] data = new SMUserDomainData[vals.size()+1];
                for(int i =0; i < vals.size(); i++) {
                    UcListUtil.decomposeList((String)vals.elementAt(i), vals2);
                    // Each entry must split into exactly three fields: alias key, second field,
                    // and the domain name compared with the default.
                    if(vals2.size() != 3) {
                        // should never happen
                        Requester.getDomainDataResponse(new SMRequestStatus(3, invalidDomainMsg), null, userData);
                        return;
                    }
                    // if this is translated, translate it
                    String alias = UcListUtil.AsciiToUnicode(
                                    UcInternationalizer.translateKey(
                                    locale, (String)vals2.elementAt(0)));
                    // If several entries match the default name, the last one ends up at index 0.
                    data[i+1] = new SMUserDomainData(alias, (String)vals2.elementAt(1), 
                            (String)vals2.elementAt(2));
                    // posn 0 holds the default domain
                    if(defDomain.equals((String)vals2.elementAt(2)))
                        data[0] = data[i+1];
                }
                Requester.getDomainDataResponse(status, data, userData);
            } catch (Exception ex) {
                // Any exception while decoding the list is reported as code 3 with the
                // invalid-domain message.
                Requester.getDomainDataResponse(new SMRequestStatus(3, invalidDomainMsg),
                                null, userData);
       		ex.printStackTrace();
            }
        } catch (Exception exz) {
            // Only exceptions outside the inner block land here, such as one thrown by the
            // callback in an early branch; they are printed and logged, and no further response is
            // sent.
            exz.printStackTrace();
            UcDDL.logErrorMessage("Error processing domain list result");
        }
    }
}
