/*
 * Turns the raw reply of a get adornments request into an array of SMTopologyAdornmentData and
 * hands it, or an error status, to the SMTopologyResponse given at construction. The reply's first
 * cell holds a list whose entries each decompose into five fields: an identifier, a numeric type,
 * a numeric specification and two strings passed on as they are. Error messages are translated
 * once in the constructor and reused by getURLResponse on every failure path, each reported with a
 * return code of 3 and a null array.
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

/**
 * Translator for the Command Server Topology Agent get adornments request.
 */
class SMAdornmentTxltr extends SMRawDataResponseAdapter
{
    /**
     * Receives the translated array or an error status from getURLResponse.
     */
    private SMTopologyResponse Requester;
    private Locale locale;
    
    /**
     * Looked up once per translator so every failure path reuses the same localized text; this one
     * covers an empty reply and any exception while parsing.
     */
    private String invalidAdornmentMsg        = null;
    private String invalidAdornmentListMsg    = null;
    private String invalidAdornmentEntryMsg   = null;

    
    /**
     * Constructor to translate the results of a request to the Command
     * Server Topology Agent get adornments URL.
     * @param response the SMTopologyResponse to pass the translated data
     *                 back to.
     * @param inlocale the locale for messages, or null for the default locale
     */
    SMAdornmentTxltr(SMTopologyResponse response, Locale inlocale)
    {
        // A null locale falls back to the JVM default so the message lookups below always get a
        // locale.
        if (inlocale == null)
        {
            locale = Locale.getDefault();
        }
        else
        {            
            locale = inlocale;
        }
	
        Requester = response;
        
        invalidAdornmentMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidAdornmentReturnData");
        invalidAdornmentListMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidAdornmentListReturnData");
        invalidAdornmentEntryMsg = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidAdornmentEntryReturnData");
    }
    
    public void getURLResponse(SMRequestStatus status, 
                               StObject[][] rawdata, 
                               Object userdata)
    {
        try
        {
            // A nonzero return code means the request itself failed, so the status is forwarded
            // unchanged with no data.
            if (status.getReturnCode() != 0)
            {
                /* Pass along the error */
                Requester.getAdornmentsResponse(status, null, userdata);
            }
            else
            {
                // Only rawdata[0][0] is read; an empty outer array or an empty first row is
                // reported as invalid adornment data instead of indexing out of range.
                if (rawdata.length == 0 || rawdata[0].length == 0)
                {
                    /* Make an invalid adornment error message to display */
                    status = new SMRequestStatus(
                                   3, 
                                   invalidAdornmentMsg);                                             
                    Requester.getAdornmentsResponse(status, null, userdata);  
                    return;
                }

                try 
                {
                    Vector formaldata = new Vector();
                    Vector uncomposeddata = new Vector();                    
                    // The first cell is a list of adornment entries; if it cannot be split,
                    // nothing is built and the list error is reported.
                    if (!UcListUtil.decomposeList(rawdata[0][0].toString(), formaldata))
                    {
                        /* Make an invalid adornment error message to display */
                        status = new SMRequestStatus(
                                       3, 
                                       invalidAdornmentListMsg);
                        Requester.getAdornmentsResponse(status, null, userdata);  
                        return;
                    }
                                    
                    // Sized from the entry count; each loop pass fills one slot or returns on a
                    // bad entry, so a delivered array has no null slots.
                    SMTopologyAdornmentData[] adornment_data = 
                        new SMTopologyAdornmentData[formaldata.size()];
                    
                    String adornmentId       = null;
                    int type                 = -1;
                    SMTopologyAdornmentData adornmentData = null;
                    
                    /* Fill it in */
                    int adornment_index = 0;
                    for (int i = 0;  i < formaldata.size(); i++)
                    {
                        /* Get this Adornment's Array */
                        String unformaladorn = (String)formaldata.elementAt(i);
                        UcListUtil.decomposeList(unformaladorn, uncomposeddata);
                        
                        // Each entry must split into exactly five fields, or the whole reply is
                        // rejected with the entry error.
                        if (uncomposeddata.size() != 5)
                        {
                            /* Make an invalid adornment error message */
                            status = new SMRequestStatus(
                                           3, 
                                           invalidAdornmentEntryMsg);                               
                            Requester.getAdornmentsResponse(
                                    status, 
                                    null, 
                                    userdata);                                        
                            return;
                        }
			
                        /* Get the adornment entity id */
                        adornmentId = (String)uncomposeddata.elementAt(0);
                        // Both numeric fields go through Integer.parseInt; text such as "abc"
                        // throws NumberFormatException, which the catch below turns into the
                        // invalid adornment status.
                        type = Integer.parseInt((String)uncomposeddata.elementAt(1));
			int adornmentspecification = Integer.parseInt((String)uncomposeddata.elementAt(2));
                        adornmentData = new
                            SMTopologyAdornmentData(adornmentId,
						    type, 
						    adornmentspecification,
                                                    (String)uncomposeddata.elementAt(3),
                                                    (String)uncomposeddata.elementAt(4));

                        adornment_data[adornment_index++] = adornmentData;
                    }
                    
                    // On success the original status, whose return code is 0, goes back with the
                    // filled array.
                    Requester.getAdornmentsResponse(status, adornment_data, userdata);
                }
                catch(Exception e)
                {
                    /* Forward on this bad data error */
                    status = new SMRequestStatus(
                                   3, 
                                   invalidAdornmentMsg);    
                    Requester.getAdornmentsResponse(status, null, userdata);
                }
            }                
        }
        catch (Exception e)
        {
            // Reached when an exception escapes the inner handling, such as a null status or a
            // failing requester callback; the error is only printed and logged, and no further
            // response is sent from here.
            e.printStackTrace();
            UcDDL.logErrorMessage(invalidAdornmentMsg
                                  + " Error processing adornments result");
        }
    }
}
