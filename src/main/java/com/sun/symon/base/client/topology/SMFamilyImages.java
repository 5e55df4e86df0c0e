package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.alarm.SMAlarmStatusRequest;

/**
 * The SMFamilyImages class contains the information from
 * the Symon Console family geometric and status image files.
 * Each status type will have a large and small geometric image
 * as well as a large and small status mark associated with it.
 */
public class SMFamilyImages 
{
    /**
     * Both arrays are indexed by status index. Each must hold at least index 0, which serves any
     * status that is not three characters long.
     */
    private SMFamilyStatusIcon[] LargeIcons;
    private SMFamilyStatusIcon[] SmallIcons;
    
    /**
     * Both names stay null until their setters are called; the constructor does not set them.
     */
    private String smallIconFileName;
    private String largeIconFileName;
    
    private String familyKey = null;

    /* API Functions */
    
    /**
     *  Create an SMFamilyImages object with the given large and small
     * geometric and status SMFamilyStatusIcon objects.
     * @param smallicons The small set of Family and Status icons.
     * @param largeicons The large set of Family and Status icons.
     */
    public SMFamilyImages(SMFamilyStatusIcon[] smallicons, 
                          SMFamilyStatusIcon[] largeicons) 
    {
        SmallIcons = smallicons;
        LargeIcons = largeicons;
    }

    /**
     * Set the small geometric image file name
     */
    public void setSmallIconFileName(String filename)
    {
       smallIconFileName = filename;
    }
    
    /**
     * Set the large geometric image file name.
     */
    public void setLargeIconFileName(String filename)
    {
       largeIconFileName = filename;
    }
    
    /**
     * Get the SMFamilyStatusIcon desired for the 
     * given status and size of icon.
     * @param status - A 3 digit status string; any other value
     *                 selects the first icon.
     * @param large  - True if large icon, false if small icon desired.
     * @return the SMFamilyStatusIcon.
     */
    public SMFamilyStatusIcon getIcon(String status, boolean large)
    {
        // A null status, or one of any length but 3, returns the first icon. A three-character
        // status goes through getStatusIndex, whose result must be within the array.
        SMFamilyStatusIcon[] iconarray = (large ? LargeIcons : SmallIcons);

	if((status!=null) &&(status.length() == 3))
	    return iconarray[SMAlarmStatusRequest.getStatusIndex(status)];
	else
	    return iconarray[0];        
    }

    /**
     * Get the geometric image file name.
     * @param large - True if large icon, false if small icon desired.
     * @return the name of the geometric image file the icon was instantiated 
     *         from.
     */
    public String getIconFileName(boolean large)
    {
        return (large ? largeIconFileName : smallIconFileName);
    }
    
    /**
     * Set the family name for which this set of images belongs.
     * Anything from the first "; " on is dropped.
     * @param name The family name.
     */
    public void setFamilyName(String name)
    {   
        // name must be non-null. Only "; " with the space cuts it: "abc; def" becomes "abc", while
        // "abc;def" is kept whole.
        familyKey = name;
        int index = 0;
        if ((index = familyKey.indexOf("; ")) != -1)
        {
            familyKey = familyKey.substring(0, index );
        }
    }
    
    /**
     * Get the family name for which these images belong.
     * @return the name of the families whose images we hold or null if not set.
     */
    public String getFamilyName()
    {
        return familyKey;
    }
}
