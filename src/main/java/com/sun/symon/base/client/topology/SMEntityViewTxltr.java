/*
 * Turns the raw reply of a get entity views request into an array of SMTopologyEntityViewData and
 * passes it, or an error status, to the SMTopologyResponse given at construction. Row 0 of the
 * reply holds a list of eleven-field view entries; each becomes one view object, with images and
 * commands looked up through the SMResourceAccess by key and family, and missing URLs filled from
 * the base URLs. When the reply has further rows, rows 1 and 2 carry per-entity alarm status and a
 * source URL, which are parsed into SMAlarmStatusData and attached to the views with matching ids.
 * Every failure is reported with return code 3, a localized message and null data.
 */
package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.Vector;

/**
 * Translator for the Command Server Topology Agent get entity views request.
 */
class SMEntityViewTxltr extends SMRawDataResponseAdapter
{
    /**
     * Target of every getEntityViewsResponse call made by getURLResponse.
     */
    private SMTopologyResponse   Requester;
    /**
     * Supplies the locale plus the family images and commands for each key and family; must be
     * non-null, since the constructor calls getLocale on it.
     */
    private SMResourceAccess     ResourceAcc;
    /**
     * Prefix for an entity's info URL when its entry gives none; the entity id is appended after a
     * "#".
     */
    private String         BaseInfoUrl;
    /**
     * Prefix for a status source URL when the built status data has a blank one; also joined to
     * the entity id with "#".
     */
    private String         BaseStatusUrl;
    private Locale         locale;
    
    /**
     * Messages for the view list: invalidViewMsg for an empty reply or any parse exception, the
     * list and entry messages for failed decomposition, and the status message for a malformed
     * status section.
     */
    private String invalidViewMsg       = null;
    private String invalidViewListMsg   = null;
    private String invalidViewEntryMsg  = null;
    private String invalidViewStatusMsg = null;

    /**
     * Alarm status messages: one for a status entry that does not split into an id and a vector,
     * one for a vector that SMAlarmStatusData cannot build.
     */
    private String invalidStatusIndexMsg  = null;
    private String invalidVectorStatusMsg = null;
    
    /**
     * Constructor to translate the results of a request to the Command
     * Server Topology Agent get entity views URL.
     * @param response the SMTopologyResponse to pass the translated data
     *                 back to.
     * @param resacc   the resource accessor to get image and command info
     * @param infourl  the base info URL used when an entity gives none
     * @param statusurl the base status URL used when a status gives none
     */
    SMEntityViewTxltr(SMTopologyResponse response, 
                      SMResourceAccess    resacc, 
                      String        infourl,
                      String        statusurl)
    {
        Requester = response;
        ResourceAcc = resacc;
        // The accessor's locale drives both the message text and the localized entity names.
        locale = resacc.getLocale();
        
        BaseInfoUrl = infourl;
        BaseStatusUrl = statusurl;
        
        invalidViewMsg =  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidEntityViewReturnData");
        invalidViewListMsg =  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidEntityViewListReturnData");
        invalidViewEntryMsg =  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidEntityViewEntryReturnData");
        invalidViewStatusMsg =  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:TopologyRequest.InvalidEntityViewStatusData");

        invalidStatusIndexMsg =  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:AlarmStatus.InvalidStatusIndexData");
        invalidVectorStatusMsg =  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:AlarmStatus.InvalidVectorStatusData");
        
    }
    
    public void getURLResponse(SMRequestStatus status, 
                               StObject[][] rawdata, 
                               Object userdata)
    {
        try
        {
            // A failed request is forwarded with its own status and no view data.
            if (status.getReturnCode() != 0)
            {
                /* Pass along the error */
                Requester.getEntityViewsResponse(status, null, userdata);
            }
            else
            {
                // Guards the rawdata[0][0] read below, so an empty reply is reported as invalid
                // view data instead of indexing out of range.
                if (rawdata.length == 0 || rawdata[0].length == 0)
                {
                    /* Make an invalid entity view error message to display */
                    status = new SMRequestStatus(
                                   3, 
                                   invalidViewMsg);                                             
                    Requester.getEntityViewsResponse(status, null, userdata);  
                    return;
                }

                try 
                {
                    Vector formaldata = new Vector();
                    Vector uncomposeddata = new Vector();
                    
                    // Splits row 0's single cell into one string per entity view; if that fails,
                    // no views are built.
                    if (!UcListUtil.decomposeList(rawdata[0][0].toString(), formaldata))
                    {
                        /* Make an invalid entity view error message to display */
                        status = new SMRequestStatus(
                                       3, 
                                       invalidViewListMsg);                                             
                        Requester.getEntityViewsResponse(status, 
                                                         null, 
                                                         userdata);                 
                        return;
                    }
                
                    
                    // Kept in entry order and fully filled before the status section runs, because
                    // that section scans it by entity id.
                    SMTopologyEntityViewData[] view_data = 
                        new SMTopologyEntityViewData[formaldata.size()];
                    
                    String entityId           = null;
                    String nametext           = null;
                    String keytext            = null;
                    String family             = null;
                    SMFamilyImages image    = null;
                    SMFamilyCommands command = null;
                    SMTopologyEntityViewData viewData = null;
                    String displaytext        = null;
                    String rightclicktext     = null;
                    
                    /* Fill it in */
                    int view_index = 0;
                    for (int i = 0;  i < formaldata.size(); i++)
                    {
                        /* Get this View's Array of data */
                        String unformalview = (String)formaldata.elementAt(i);
                        UcListUtil.decomposeList(unformalview, uncomposeddata);
                    
                        // Fields by position: 0 id, 1 x, 2 y, 3 name, 4 key, 5 display text, 6
                        // right click text, 7 proxy flag, 8 family, 9 info URL, 10 status URL.
                        if (uncomposeddata.size() != 11)
                        {
                            /* Make an invalid entity view element error message 
                               to display */
                            status = new SMRequestStatus(
                                           3, 
                                           invalidViewEntryMsg);                                             
                            Requester.getEntityViewsResponse(status, null, userdata);
                            return;
                        }
                    
                        /* Get all the elemental data for the entity view */
                        entityId = (String)uncomposeddata.elementAt(0);
                        
                        /* An empty location is left as Integer.MAX_VALUE */
                        String x = (String)uncomposeddata.elementAt(1);
                        // For example "" leaves xlocation at Integer.MAX_VALUE while "120" gives
                        // 120; a non-numeric value throws NumberFormatException and the whole
                        // reply is reported with invalidViewMsg.
                        int xlocation = Integer.MAX_VALUE;
                        if (x.length() != 0) 
                        {
                            xlocation = Integer.parseInt(x);
                        }
                        
                        String y = (String)uncomposeddata.elementAt(2);
                        int ylocation = Integer.MAX_VALUE;
                        if (y.length() != 0) 
                        {
                            ylocation = Integer.parseInt(y);
                        }
                        
                        // The raw name passes through SMTopologyRequest.localizeName with the
                        // accessor's locale before it is stored.
                        nametext = SMTopologyRequest.localizeName((String)uncomposeddata.elementAt(3),
                                                                  locale);
                        
                        // Key (field 4) and family (field 8) together select both the image set
                        // and the command set from the resource accessor.
                        family = (String)uncomposeddata.elementAt(8);
                        keytext = (String)uncomposeddata.elementAt(4);
                    
                        image = 
                            ResourceAcc.getFamilyImages(keytext, family);
                        
                        command = ResourceAcc.getFamilyCommands(keytext, family);
                            
                        String ispxy = (String)uncomposeddata.elementAt(7);
                        boolean isproxy = false;
                        // Only the first character counts, so "true" or "t" marks a proxy and
                        // anything else does not; an empty field makes charAt throw, which ends in
                        // invalidViewMsg.
                        if (ispxy.charAt(0) == 't')
                        {
                            isproxy = true;
                        }
                        
                        displaytext = (String)uncomposeddata.elementAt(5);
                        rightclicktext = (String)uncomposeddata.elementAt(6);
                        String infourl = (String)uncomposeddata.elementAt(9);
                        String statusurl = (String) uncomposeddata.elementAt(10);
                        
                        // A missing info URL gets the BaseInfoUrl default. A missing status URL
                        // then copies the info URL, so if both are empty both get the default.
                        if (infourl.length() == 0)
                        {
                            // For example, with BaseInfoUrl "base" and id "e7", an empty info URL
                            // becomes "base#e7", and an empty status URL then becomes "base#e7"
                            // too.
                            infourl  = BaseInfoUrl + "#" + entityId;
                        }
                        if(statusurl.length() == 0)
                        {
                            statusurl = infourl;
                        }
                        
                        viewData = new SMTopologyEntityViewData(
                                                                  entityId,
                                                                   nametext, 
                                                                   xlocation,
                                                                   ylocation,
                                                                   image, 
                                                                   command,
                                                                   displaytext,
                                                                   rightclicktext,
                                                                   isproxy,
                                                                   infourl,
                                                                   statusurl);
                        // Each pass fills the next slot, and any bad entry returns before
                        // delivery, so a delivered array has no null slots.
                        view_data[view_index++] = viewData;
                    }
                    
                    /* See if status was requested and include what was gotten */
                    if (rawdata.length > 1)
                    {
                        // Status data, when present, needs exactly three rows with rows 1 and 2
                        // non-empty; two rows, four rows or an empty status row fail the whole
                        // request, discarding views that already parsed.
                        if (rawdata.length != 3 || rawdata[1].length == 0 ||
                            rawdata[2].length == 0)
                        {
                            /* Make an invalid status error message to display */
                            status = new SMRequestStatus(
                                           3, 
                                           invalidViewStatusMsg);                                             
                            Requester.getEntityViewsResponse(status, 
                                                             null, 
                                                             userdata);            
                            return;
                        }
                        else
                        {
                            /* The list of entity statuses */
                            String statusEntityViews = 
                                rawdata[1][0].toString();
                    
                            /* The source URL */
                            String sourceurl = rawdata[2][0].toString();
                            
                            // Row 1's first cell is a list with one entry per entity status; only
                            // rawdata[1][0] and rawdata[2][0] are read.
                            Vector listStatusEntityView = new Vector();
                            
                            /* Break the status list into its entries */
                            if (!UcListUtil.decomposeList(statusEntityViews, 
                                                          listStatusEntityView))
                            {
                                /* Make an invalid status list 
                                   error message to display */
                                status = new SMRequestStatus(
                                               3, 
                                               invalidViewStatusMsg);
                                Requester.getEntityViewsResponse(status, 
                                                                 null, 
                                                                 userdata); 
                                return;
                            }
        
                            /* Loop through each entity status */
                            for (int i=0; i < listStatusEntityView.size(); i++)
                            {
                                /* The entity sent back its status */
                                String singleStatusEntityView = 
                                    (String)listStatusEntityView.elementAt(i);

                                // A fresh vector per entry; each entry must split into exactly an
                                // entity id and its status vector string.
                                Vector entityDataVector = new Vector();
                                UcListUtil.decomposeList(singleStatusEntityView, 
                                                         entityDataVector);
                                /* Make sure the string properly decomposed */
                                if (entityDataVector.size() != 2)
                                {
                                    status = new SMRequestStatus(
                                                   3, 
                                                   invalidStatusIndexMsg);                               
                                    Requester.getEntityViewsResponse(status, null, userdata);   
                                    return;
                                }
                                
                                /* The entity id */
                                String specificEntityId = 
                                    (String)entityDataVector.elementAt(0);
                            
                                /* The status vector */
                                String statusVector =
                                    (String)entityDataVector.elementAt(1);
                            
                                /* Fill it into the status data structure */
                                SMAlarmStatusData statusData = 
                                    SMAlarmStatusData.buildStatusData(specificEntityId, 
                                                                      statusVector, 
                                                                      sourceurl);
                                
                                // A null from buildStatusData is treated as a bad status vector,
                                // and one bad entry discards all views.
                                if (statusData == null)
                                {
                                    /* There was a problem, so return error */
                                    status = new SMRequestStatus(
                                                   3, 
                                                   invalidVectorStatusMsg);
                                    Requester.getEntityViewsResponse(status, 
                                                                     null, 
                                                                     userdata);   
                                    return;
                                }
                                
                                /* Replace any source URL defaults that the agent
                                   might have omitted */
                                String surl = statusData.getSourceUrl();
                                // A URL that is blank after trimming, for example "  ", counts as
                                // missing and becomes BaseStatusUrl + "#" + the entity id.
                                if (surl.trim().length() == 0 ) {
                                    statusData.setSourceUrl(BaseStatusUrl +
                                                            "#" + 
                                                            specificEntityId);
                                }
                            
                                /* Set the status info into the appropriate 
                                   entity data structure */
                                for (int j = 0; j < view_data.length; j++)
                                {
                                    // Every view whose id matches gets the same status object; a
                                    // status whose id matches no view is dropped without error,
                                    // and a later status for the same id replaces an earlier one.
                                    if(view_data[j].getEntityId().equals(specificEntityId))
                                    {
                                        view_data[j].setAlarmStatusInfo(statusData);
                                    }
                                }
                            }
                        }
                    }
                    
                    // Reached with the original zero status, because every failure path above has
                    // already returned.
                    Requester.getEntityViewsResponse(status, view_data, userdata);
                    return;
                }                
                catch(Exception e)
                {
                    /* Make an invalid entity view error message to display */
                    status = new SMRequestStatus(
                                   3, 
                                   invalidViewMsg);                                             
                    // Any exception while parsing, such as a bad number, a failed cast or an empty
                    // proxy field, discards all views and reports invalidViewMsg.
                    Requester.getEntityViewsResponse(status, null, userdata);   
                }
            }
        }
        catch (Exception e)
        {
            // Only exceptions that escape the inner handling reach here, such as a null status or
            // a failing callback; they are printed and logged, and this handler sends no response.
            e.printStackTrace();
            UcDDL.logErrorMessage(invalidViewMsg
                                  + " Error processing entity views result"); 
        }
    }
}
