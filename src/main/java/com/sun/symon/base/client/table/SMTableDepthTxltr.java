package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;

import java.util.Locale;

/**
 * A class to translate a table depth info response into a table depth object.
 */

class SMTableDepthTxltr extends SMRawDataResponseAdapter {
    private SMTablePageResponse requester;
    private java.util.Locale locale;
    private String errMsg = null;
    private SMRequestStatus errSt = null;

	/** 
     * Instantiates a new translator.
	 * Sets the translator up to receive data
	 * and forward it to the table that initiated the request
	 * @param requester The SMTable.
	 * @param locale The locale of the client making the request
     */
    SMTableDepthTxltr(SMTablePageResponse requester, 
                                java.util.Locale locale) 
    {
        // A null locale falls back to the default. The error text is translated once here and
        // reused for every response.
        if (null == locale) {
            this.locale = Locale.getDefault();
        } else {
            this.locale = locale;
        }
		this.requester = requester;
        errMsg = UcInternationalizer.translateKey(this.locale, 
                 "base.client.ClientApiMessages:TableRequest.InvalidTableDepthInfo");
        // Status code 3 marks malformed depth data. This one status object is shared by every
        // error reply.
        errSt = new SMRequestStatus(3, errMsg);
    }

	/** 
     * Receives raw data and translates it to the proper response format.
     * Calls the specific response function for the response type expected.
	 */

    public void getURLResponse(SMRequestStatus status, StObject[][] result, Object context) {
        // A failed request passes the original status through, with depth 0.
        if (status.getReturnCode() != 0) {
            requester.getTableDepthResponse(status, 0, context);
            return;
        }
        
        int depthValue = 0;
        
        // Only a result of exactly one row holding exactly one value is accepted. Anything else is
        // reported as errSt with depth 0.
        if (result == null || result.length != 1 || 
            result[0] == null || result[0].length != 1)
        {
            requester.getTableDepthResponse(errSt, depthValue, context);
            return;
        }
        
        String resultStr = result[0][0].toString();
        
        // A value that is not a decimal int, such as "12.5" or a number outside int range, is
        // logged and reported as errSt with depth 0.
        try {
            depthValue = Integer.parseInt(resultStr);
            requester.getTableDepthResponse(status, depthValue, context);
        } catch (Exception ex) {
            UcDDL.logErrorMessage(errMsg);
            requester.getTableDepthResponse(errSt, 0, context);
        }
        
    }
}
