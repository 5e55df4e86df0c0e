package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMResourceAccess;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcURL;

import java.awt.Color;
import java.awt.Image;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An object for requesting alarm status information from the server.
 * SMAlarmStatusRequest provides the methods to retrieve alarm 
 * status information from the server, including the simple
 * API that returns only the top status for a given object.
 *
 * <P>Alarm status information is returned to the callback passed with
 * each request.
 *
 * @see SMAlarmStatusResponse
 */
public class SMAlarmStatusRequest {
    /** Holder of the request data for this query. */
    private SMRawDataRequest handle;
    /** The desired locale for status data */
    private Locale locale;

    /**
     * Seven slots, one per index that getStatusIndex can return (0 to 6). Unset slots stay null
     * until the alarm configuration file supplies an icon.
     */
    private static Image[] SmallOverlayImages = new Image[] { null, null, null, null, null, null, null };
    private static Image[] LargeOverlayImages = new Image[] { null, null, null, null, null, null, null };
    /**
     * Indexed like getStatusIndex. Clear (0) has no colour unless the configuration file gives
     * one.
     */
    private static Color[] StatusColours = new Color[] { null, Color.black, Color.red, Color.yellow, 
                                                            Color.blue, Color.pink, Color.gray };
    /**
     * Nine names: 0 to 6 follow getStatusIndex, while 7 (Acknowledged) and 8 (Disabled) are only
     * reached through getStatusName(status, isAcked).
     */
    private static String[] StatusNames = new String[] { "Clear", "Down", "Critical", "Alert",
                                                            "Caution", "Indeterminate", "Off",
                                                            "Acknowledged", "Disabled" };
    private static String[] statusSmallIconFileName = new String[] { null, null, null, null, null, null, null };
    private static String[] statusLargeIconFileName = new String[] { null, null, null, null, null, null, null };

    /**
     * Set only after a configuration file has been read. If no file comes back it stays false, so
     * the next new request tries again.
     */
    private static boolean isInitiated = false;

    // load the status icons and colours from the alarm configuration file
    public static void initializeStatusDetails(SMRawDataRequest handle)
    {
        // Loaded at most once per class; later handles never reload the file.
        if (isInitiated) return;
        String whichFile = "alarm-configure-j.x";

        SMResourceAccess resAccess = new SMResourceAccess(handle);
        String fileData = resAccess.getConfigFile(whichFile);
        // No file: the built-in defaults above remain in force.
        if (fileData == null) return;
        StringTokenizer fileIter = new StringTokenizer(fileData, "\n");
        Vector smallImageFiles = new Vector();
        while (fileIter.hasMoreTokens())
        {
            String statusString = fileIter.nextToken().trim();
            // Blank lines and lines whose first non-blank character is '#' are ignored.
            if ((statusString.length() == 0) || (statusString.charAt(0) == '#'))
                continue; // skip null line or comment.
            StringTokenizer lineIter = new StringTokenizer(statusString);
            // A line needs exactly four whitespace-separated fields: state, small icon, large
            // icon, colour. Any other count drops the line silently.
            if (lineIter.countTokens() != 4) continue; // # of token not correct.
            int statusIndex =  -1;
            String token = lineIter.nextToken().trim(); // status level
            // State names match case-insensitively, and "indet" is the spelling for Indeterminate.
            // If a state appears twice, the later line wins.
            if (token.equalsIgnoreCase("clear"))
                statusIndex = 0;
            else if (token.equalsIgnoreCase("down"))
                statusIndex = 1;      
            else if (token.equalsIgnoreCase("critical"))
                statusIndex = 2;
            else if (token.equalsIgnoreCase("alert"))
                statusIndex = 3;
            else if (token.equalsIgnoreCase("caution"))
                statusIndex = 4;  
            else if (token.equalsIgnoreCase("indet"))
                statusIndex = 5;    
            else if (token.equalsIgnoreCase("off"))
                statusIndex = 6;          
            else 
            {
                UcDDL.logErrorMessage("Invalid alarm configure state " + token);
                continue;
            }

            token = lineIter.nextToken().trim(); // small icon file
            // The literal word "null" means no icon for this state.
            if (token.equalsIgnoreCase("null"))
                SmallOverlayImages[statusIndex] = null;
            else 
            {
                SmallOverlayImages[statusIndex] = resAccess.getImage(token);
                statusSmallIconFileName[statusIndex] = token;
            }
             
            token = lineIter.nextToken().trim(); // large icon file
            if (token.equalsIgnoreCase("null"))
                LargeOverlayImages[statusIndex] = null;
            else 
            {
                LargeOverlayImages[statusIndex] = resAccess.getImage(token);
                statusLargeIconFileName[statusIndex] = token;
            }
            
            token = lineIter.nextToken().trim(); // colour
            // Any colour that cannot be read comes back null, which clears the colour for this
            // state.
            StatusColours[statusIndex] = translateColour(token); 
        }
        isInitiated = true;
    }

    // common colours by name, anything else is decoded as a numeric colour
    private static Color translateColour(String colour)
    {
        // Names match case-insensitively, and both the gray and grey spellings are accepted. Any
        // other text goes to Color.decode, so "#FF8000" or "0xFF8000" gives RGB (255,128,0).
        if (colour.equalsIgnoreCase("null"))
            return null;
        else if (colour.equalsIgnoreCase("black"))
            return Color.black;
        else if (colour.equalsIgnoreCase("blue"))
            return Color.blue;
        else if (colour.equalsIgnoreCase("cyan"))
            return Color.cyan;
        else if (colour.equalsIgnoreCase("darkgray"))
            return Color.darkGray;
        else if (colour.equalsIgnoreCase("darkgrey"))
            return Color.darkGray;
        else if (colour.equalsIgnoreCase("gray"))
            return Color.gray;
        else if (colour.equalsIgnoreCase("grey"))
            return Color.gray; 
        else if (colour.equalsIgnoreCase("green"))
            return Color.green;               
        else if (colour.equalsIgnoreCase("lightgray"))
            return Color.lightGray;
        else if (colour.equalsIgnoreCase("lightgrey"))
            return Color.lightGray;
        else if (colour.equalsIgnoreCase("magenta"))
            return Color.magenta;
        else if (colour.equalsIgnoreCase("orange"))
            return Color.orange;
        else if (colour.equalsIgnoreCase("pink"))
            return Color.pink;
        else if (colour.equalsIgnoreCase("red"))
            return Color.red;
        else if (colour.equalsIgnoreCase("white"))
            return Color.white;
        else if (colour.equalsIgnoreCase("yellow"))
            return Color.yellow;
        else 
        {
            try
            {
		        return Color.decode(colour);
            }
            catch (Exception ex)
            {
                // A bad value is logged and gives no colour rather than failing the whole file.
                UcDDL.logErrorMessage("Invalid alarm configure colour " + colour);
                return null;
            }
        }
    }

    /**
     * Create an alarm status request with a server connection.  
     *
     * @param handle The request data for this object's query. 
     */
    public  SMAlarmStatusRequest(SMRawDataRequest handle)
    {
        super();
        this.handle = handle;
        // The first request built loads the shared status configuration through its own handle.
        if (!isInitiated) SMAlarmStatusRequest.initializeStatusDetails(handle);
        locale = handle.getLocale();
    }

    /**
     * Query the alarm statuslist information for a specified entity view
     * or module.
     * Listen for data back in 
     * SMAlarmStatusResponse.getAlarmStatusListResponse().
     *
     * @param modObjUrl A valid URL referring to either a module object or 
     * an entity view object.
     * @param serverUrl Specify the server URL if desired.
     * @param callback Listener for retrieving this request results.
     * @param userObject An optional object that is returned to the caller
     * when the response to this request is return.  Use this parameter to
     * identify this response.
     * @return Result of the underlying URL value request.
     * @exception SMAPIException on errors.
     */
    public Object getAlarmStatusRequest(String modObjUrl, String serverUrl,
        SMAlarmStatusResponse callback, Object userObject)
        throws SMAPIException 
    {
        // Order matters: the translator reads column 0 as the status list and column 1 as the
        // module URL.
        String[] queryUrls = new String[] { SMRawDataRequest.buildShadowURL(modObjUrl, "statuslist", null),
                                            SMRawDataRequest.buildShadowURL(modObjUrl, "module", null) };
        return handle.getURLValue(queryUrls, serverUrl, 
                        new SMAlarmStatusTxltr(callback, true, null, true, locale), userObject);
    }

    /**
     * Query the indexedStatus status list of a given entity view instance.
     * Listen for data back in 
     * SMAlarmStatusResponse.getAlarmStatusListResponse().
     * Entries without a source URL get one built from the entity status
     * URL of the module and their index.
     *
     * @param modObjUrl A valid URL referring to an entity view object.
     * @param serverUrl Specify the server URL if desired.
     * @param callback Listener for retrieving this request results.
     * @param userObject An optional object that is returned to the caller
     * when the response to this request is return.  Use this parameter to
     * identify this response.
     * @return Result of the underlying URL value request.
     * @exception SMAPIException on errors.
     */
    public Object getChildAlarmStatusRequest(String modObjUrl, String serverUrl,
        SMAlarmStatusResponse callback, Object userObject)
        throws SMAPIException 
    {
        String[] queryUrls = new String[] { SMRawDataRequest.buildShadowURL(modObjUrl, "indexedstatus", null),
                                            SMRawDataRequest.buildShadowURL(modObjUrl, "module", null) };
        // build the child object url
        UcAgentURL incomingUrl = new UcAgentURL(modObjUrl);                                 
        String entityObjUrl = "snmp://"+incomingUrl.getHost()+":"+incomingUrl.getPort()
            +"/mod/"+ incomingUrl.getModuleSpec() +"/entityViewTable"
            + "/entityViewEntry" +"/entityStatus";
        // Non-numeric mode: each list entry is an index/status pair.
        return handle.getURLValue(queryUrls, serverUrl, 
                        new SMAlarmStatusTxltr(callback, true, entityObjUrl, false, locale), userObject);
    }

    /** Return the Color representation of a status */
    public static Color getStatusColor(String status)
    {
        int index = getStatusIndex(status);
        return StatusColours[index];
    }

    /** Return the general String representation of an alarm status */
    public static String getStatusName(String status)
    {
        int index = getStatusIndex(status);
        return StatusNames[index];
    }

    /** Return the String representation of an alarm status */
    public static String getStatusName(String status, boolean isAcked)
    {
        int index = getStatusIndex(status);
        if (isAcked)
        {
            // getStatusIndex folds ACK into Clear (0) and DIS into Off (6). Only here, when
            // acknowledged, are they split out to their own names.
            if ((index == 0) && (status.equals("ACK")))
                index = 7; // acked status
            if ((index == 6) && (status.equals("DIS")))
                index = 8; // disabled status
        }
        return StatusNames[index];
    }

    /** Return the image file name to be used to depict the status levels. */
    public static String getStatusIconFileName(String status, boolean large)
    {
        int index = getStatusIndex(status);
        if (large) 
            return statusLargeIconFileName[index];
        else
            return statusSmallIconFileName[index];
    }

    /** Return the image file names to be used to depict the status levels. */
    public static String[] getStatusIconFileNames(boolean large)
    {
        // Returns the shared static array itself, so a caller writing into it changes what every
        // caller sees.
        if (large) 
            return statusLargeIconFileName;
        else
            return statusSmallIconFileName;
    }

    /** Return the Image to be used to depict the status levels. */
    public static Image getStatusOverlay(String status, boolean small)
    {
        int index = getStatusIndex(status);
        if (small)
            return SmallOverlayImages[index];
        else
            return LargeOverlayImages[index];
    }

    /**
     * Always returns 0 to 6. stat must be non-null and at least two characters long, or substring
     * throws before any comparison. Any value starting with "OK" counts as Clear. Unrecognised
     * values fall to 6.
     */
    public static int getStatusIndex(String stat)
    {
        // a number of status map to the same thing. ORDER IS IMPORTANT
        int index = -1;
        if ((stat.substring(0,2).compareTo("OK") == 0) || (stat.compareTo("ACK") == 0))
            index = 0;
        else if (stat.compareTo("DWN") == 0)
            index = 1;
        else if (stat.compareTo("ERR") == 0)
            index = 2;
        else if (stat.compareTo("WRN") == 0)
            index = 3;
        else if (stat.compareTo("INF") == 0)
            index = 4;
        else if (stat.compareTo("IRR") == 0)
            index = 5;
        else
            index = 6; // "DIS" and anything unknown
        return index;
    }

    /**
     * Query the top level status information only.
     * Listen for data back at 
     * SMAlarmStatusResponse.getTopAlarmStatusResponse(). 
     *
     * @param queryObjUrl A valid URL referring to the object to query.
     * @param serverUrl Specify the server URL if desired.
     * @param callback Listener for retrieving this request results.
     * @param userObject An optional object that is returned to the caller
     * when the response to this request is return.  Use this parameter to
     * identify this response.
     * @return Result of the underlying URL value request.
     * @exception SMAPIException on errors.
     */
    public Object getTopAlarmStatusRequest(String queryObjUrl,
        String serverUrl, SMAlarmStatusResponse callback, 
        Object userObject) throws SMAPIException
    {
        String[] queryUrls = new String[] { SMRawDataRequest.buildShadowURL(queryObjUrl, "status", null),
                                            SMRawDataRequest.buildShadowURL(queryObjUrl, "module", null) };
        return handle.getURLValue(queryUrls, serverUrl, 
                        new SMAlarmStatusTxltr(callback, false, null, false, locale), userObject);
    }

    /**
     * Query the status information only for this specific table row.
     * Listen for data back at 
     * SMAlarmStatusResponse.getTopAlarmStatusResponse(). 
     *
     * @param queryObjUrl A valid URL referring to the table object.
     * @param tableRowIndex The row index for the table in question.
     * @param serverUrl Specify the server URL if desired.
     * @param callback Listener for retrieving this request results.
     * @param userObject An optional object that is returned to the caller
     * when the response to this request is return.  Use this parameter to
     * identify this response.
     * @return Result of the underlying URL value request.
     * @exception SMAPIException on errors.
     */
    public Object getTableRowAlarmStatusRequest(String queryObjUrl, 
        String tableRowIndex, String serverUrl, SMAlarmStatusResponse callback, 
        Object userObject) throws SMAPIException
    {
        // For example, "#3" becomes "3". An empty index is passed through unchanged.
        if ((tableRowIndex.length() != 0) && (tableRowIndex.charAt(0) == '#'))
            tableRowIndex = tableRowIndex.substring(1); // strip a leading '#'
        // The row index is passed as the third argument of the shadow URL.
        String[] queryUrls = new String[] { SMRawDataRequest.buildShadowURL(queryObjUrl, "tablestatus", tableRowIndex),
                                            SMRawDataRequest.buildShadowURL(queryObjUrl, "module", null) };
        return handle.getURLValue(queryUrls, serverUrl, 
                        new SMAlarmStatusTxltr(callback, false, null, false, locale), userObject);
    }
}
