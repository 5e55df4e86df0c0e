package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Turns the raw scheduled-module reply into location and name pairs for the requester.
 */
class SMScheduledModuleInfoTxltr extends SMRawDataResponseAdapter {
    private SMModuleScheduledResponse Requester;
    private ResourceBundle rbundle;
    private Locale locale;
    private SMRequestStatus errSt = null;

    SMScheduledModuleInfoTxltr (SMModuleScheduledResponse requester, Locale locale) {
        if (locale == null)
            this.locale = Locale.getDefault();
        else
            this.locale = locale;
        this.Requester = requester;
        // The constructor fails if this bundle or the message key below cannot be found.
        this.rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", this.locale);
        // Built once and reused as the status for every malformed reply, always with a null pairs
        // array.
        this.errSt = new SMRequestStatus(3,
                         rbundle.getString("ModuleRequest.InvalidModuleInfoReturnData"));
    }

    public void getURLResponse (SMRequestStatus basicStatus,  
                                StObject[][] rawData, 
                                Object urlIndex) {
        try {

            // A failed request passes its own status on with null pairs, and rawData is never
            // read.
            if (basicStatus.getReturnCode() != 0) {
                Requester.getScheduledModuleInfoResponse(basicStatus,null);
            
            } else {
                String[][] scheduledModulesInfo = null;

                /*
                 * Here we parse the raw data into two vectors, one vector for the 
                 * location values and one vector for the name values. If the 
                 * size of the two vectors differ we notify the clients requester 
                 * of an error.
                 * If the two vectors sizes are equal we construct and fill in 
                 * a string array which contains the location and name pairs. 
                 * This string array is then provided to the SMModuleRequests 
                 * requester object.
                 */

                try {
                    Vector locationVector = new Vector();
                    Vector nameVector = new Vector();
                    // Row 0 holds the location list and row 1 the name list. A missing row or cell
                    // throws, and the catch below turns that into errSt.
                    UcListUtil.decomposeList(rawData[0][0].toString(), locationVector);
                    UcListUtil.decomposeList(rawData[1][0].toString(), nameVector);

                    int moduleCount = locationVector.size();

                    if (nameVector.size() != moduleCount) {
                        // Mismatched list sizes: report an error.
                        Requester.getScheduledModuleInfoResponse(errSt, null);
                        return;
                    }
            
                    // Column 0 is the location and column 1 the name, in the order the two lists
                    // were returned.
                    scheduledModulesInfo = new String[moduleCount][2];

                    for (int index = 0; index < moduleCount; index++) {
                        scheduledModulesInfo[index][0] = (String) locationVector.elementAt(index);
                        String modNamePlusVer = (String) nameVector.elementAt(index);
                        Vector modNameVer = new Vector();
                        UcListUtil.decomposeList(modNamePlusVer, modNameVer);

                        // The name is the fourth element; other sizes leave it null.
                        if (modNameVer.size() == 4)
                            scheduledModulesInfo[index][1] = (String) modNameVer.elementAt(3);
                    }
                } catch (Exception e) {
                    UcDDL.logErrorMessage("Invalid scheduled module info return data");
                    Requester.getScheduledModuleInfoResponse(errSt, null);
                    return;
                }
                Requester.getScheduledModuleInfoResponse(basicStatus, scheduledModulesInfo);
            }
        } catch (Exception e) {
            // This is also reached if one of the requester calls above throws. The requester can
            // then be called a second time, with errSt.
            Requester.getScheduledModuleInfoResponse(errSt, null);
            UcDDL.logErrorMessage("Error processing scheduled module info result");
        }
    }
}
