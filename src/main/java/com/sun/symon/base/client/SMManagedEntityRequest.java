package com.sun.symon.base.client;

import com.sun.symon.base.client.attribute.SMAttributeDataException;
import com.sun.symon.base.client.attribute.SMAttributeEntryData;
import com.sun.symon.base.client.attribute.SMAttributeGroupData;
import com.sun.symon.base.client.attribute.SMAttributeUpdateData;
import com.sun.symon.base.client.table.SMTableEntryData;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class provides a programmatic interface to various information
 * contained in and about the Managed Entities in the Monitored System.
 *
 */
public class SMManagedEntityRequest
{
    // class attributes
    private SMRawDataRequest handle;
    private ResourceBundle rbundle;
    private Locale locale;
    private String propPath;
    
    // constructors
    public SMManagedEntityRequest(SMRawDataRequest handle) {
		// The handle supplies the locale used for every translated message below. propPath is
		// joined directly to each message key, so it must keep its trailing colon.
		this.handle = handle;
		rbundle = this.handle.getResourceBundle();
		locale = this.handle.getLocale();
		propPath = "base.client.ClientApiMessages:";
    }
    
    /**
     * Returns a list of the names of all Managed Entities in the Monitored System.
     *
     * @param url the url of the Managed Object for which to return its Managed Objects
     * @return vector of Managed Objects as strings
     * @exception SMAPIException if a communication error occurs
     *
     */
    public Vector getManagedObjectList(String url) throws SMAPIException {
	
		// compose immediate and send request
		String[] u = new String[] {url + "?managedobjects"};
	        // Sends a single URL, so a reply is read from all[0][0] only. A null reply is passed
	        // back as null rather than an empty vector.
	        StObject[][] all = handle.getURLValue(u);
		if (all == null)
			return (null);
		// The reply is one space-separated string. StringTokenizer skips runs of delimiters, so "a
		// b" yields two names, not three.
		String tok = all[0][0].toString();

		// parse tokenized list
		StringTokenizer st = new StringTokenizer(tok, " ");
		Vector res = new Vector();
		while (st.hasMoreTokens()) 
			res.addElement(st.nextToken());

		return res;
    }
    /**
     * The managedObjectSeq returned by getManagedObjectList is used to get the list
     * of properties of the ManagedObject specified by the managedObjectSeq.
     *
     * @param serverUrl the url of the agent
     * @param managedObjectSeq the sequence of the Managed Object for which to return its properties
     * @return vector of String objects
     *
     */
    public Vector getPropertyList(String serverUrl, String managedObjectSeq) throws SMAPIException {
        StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        mgrObjUrlBuffer.append(serverUrl);
        if(serverUrl.endsWith("/") != true)
	    mgrObjUrlBuffer.append("/");
        String[] u = new String[] {mgrObjUrlBuffer.append(managedObjectSeq).toString() + "?managedpropertytree"};
        StObject[][] all = handle.getURLValue(u);
        Vector propertyNameList = new Vector();
        UcListUtil.decomposeList(all[0][0].toString(), propertyNameList);
        return propertyNameList;
    }
    /**
     * The managedObjectSeq returned by getManagedObjectList is used to get the list
     * of properties of the ManagedObject specified by the managedObjectSeq.
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @return list of SMPropertyData objects
     *
     */
    public Vector getPropertyDataList(String serverUrl, String managedObjectSeq) throws SMAPIException {
        // Returns one SMPropertyData per name in the managed property tree. Each is flagged by
        // whether the name falls under a managed table.
        StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        Vector propertyDataList;
        // Get Managed Property Tree and TableTree for the specified manages object
        String[] u = new String[] {"",""};
        propertyDataList = new Vector();

        mgrObjUrlBuffer.append(serverUrl);
        if(serverUrl.endsWith("/") != true)
	    mgrObjUrlBuffer.append("/");
        // Order matters here. This append leaves "<server>/<seq>" in the buffer, and u[1] reuses
        // that buffer, so both requests address the same object.
        u[0] = mgrObjUrlBuffer.append(managedObjectSeq).toString() + "?managedpropertytree";
	    u[1] = mgrObjUrlBuffer.toString() + "?managedtabletree";

        // Send request to server.
        StObject[][] all = handle.getURLValue(u);
        // The handle must answer with one row per requested URL. Any other row count is reported
        // as an unreadable property table.
        if(all.length != 2)
        {
	        String errMsg = UcInternationalizer.translateKey(locale, propPath + "ManagedEntRequest.UnableToReadTheManagedPropertyTable");	
	        throw new SMAPIException(errMsg);
	    }
	
        // decompose tokenized list
        Vector managedPropList = new Vector();
        UcListUtil.decomposeList(all[0][0].toString(), managedPropList);

        Vector managedTableColumnList = new Vector();
        UcListUtil.decomposeList(all[1][0].toString(), managedTableColumnList);

        // Create the return object for the vector of SMPropertyData objects
        for(int i = 0; i < managedPropList.size(); i++)
    	{
    	    SMPropertyData smPropData = new SMPropertyData();
            smPropData.setPropertyName(managedPropList.elementAt(i).toString());

            boolean matchColumnProperty = false;
            // A property counts as a table column when its name begins with any name from the
            // table tree. The first match ends the search.
            for(int j = 0; j < managedTableColumnList.size(); j++)
            {
		        String uniqueTableEntryPrefix =
		            managedTableColumnList.elementAt(j).toString();
    		    if(managedPropList.elementAt(i).toString().startsWith(uniqueTableEntryPrefix))
	            {
        		    matchColumnProperty = true;
		            break;
                }
            }
	    
		    // Table columns get type false and every other property gets true.
		    if(matchColumnProperty == true)
		   	    smPropData.setPropertyType(false);
        	else
		        smPropData.setPropertyType(true);

	        propertyDataList.addElement(smPropData);
        }
        return propertyDataList;
    }
    /**
     * The managedObjectSeq returned by getManagedObjectList is used to get the list
     * of properties of the ManagedObject specified by the managedObjectSeq.
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @return vector of String objects
     *
     */
    public Vector getVisiblePropertyList(String serverUrl, String managedObjectSeq) throws SMAPIException {
        StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        mgrObjUrlBuffer.append(serverUrl);
        if(serverUrl.endsWith("/") != true)
	    mgrObjUrlBuffer.append("/");
        String[] u = new String[] {mgrObjUrlBuffer.append(managedObjectSeq).toString() + "?visiblepropertytree"};
        StObject[][] all = handle.getURLValue(u);
        Vector propertyNameList = new Vector();
        UcListUtil.decomposeList(all[0][0].toString(), propertyNameList);
        return propertyNameList;
    }
    /**
     * The managedObjectSeq returned by getManagedObjectList is used to get the list
     * of properties of the ManagedObject specified by the managedObjectSeq.
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @return list of SMPropertyData objects
     *
     */
    public Vector getVisiblePropertyDataList(String serverUrl,  String managedObjectSeq) throws SMAPIException {
        // Same as getPropertyDataList, but the names come from the visible property tree. The
        // table tree is still the managed one.
        StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        Vector propertyDataList;
        // Get Managed Property Tree and TableTree for the specified manages object
        String[] u = new String[] {"",""};
        propertyDataList = new Vector();

        mgrObjUrlBuffer.append(serverUrl);
        if(serverUrl.endsWith("/") != true)
	    mgrObjUrlBuffer.append("/");
        // The buffer is reused for u[1], as in getPropertyDataList, so this append must come
        // first.
        u[0] = mgrObjUrlBuffer.append(managedObjectSeq).toString() + "?visiblepropertytree";
	    u[1] = mgrObjUrlBuffer.toString() + "?managedtabletree";

        // Send request to server.
        StObject[][] all = handle.getURLValue(u);
        if(all.length != 2)
        {
	        String errMsg = UcInternationalizer.translateKey(locale,
		        propPath + "ManagedEntRequest.UnableToReadTheManagedPropertyTable");	
	        throw new SMAPIException(errMsg);
	    }
	
        // decompose tokenized list
        Vector managedPropList = new Vector();
        UcListUtil.decomposeList(all[0][0].toString(), managedPropList);

        Vector managedTableColumnList = new Vector();
        UcListUtil.decomposeList(all[1][0].toString(), managedTableColumnList);

        // Create the return object for the vector of SMPropertyData objects
        for(int i = 0; i < managedPropList.size(); i++)
    	{
    	    SMPropertyData smPropData = new SMPropertyData();
            smPropData.setPropertyName(managedPropList.elementAt(i).toString());

            boolean matchColumnProperty = false;
            for(int j = 0; j < managedTableColumnList.size(); j++)
            {
		        String uniqueTableEntryPrefix =
		            managedTableColumnList.elementAt(j).toString();
    		    if(managedPropList.elementAt(i).toString().startsWith(uniqueTableEntryPrefix))
	            {
        		    matchColumnProperty = true;
		            break;
                }
            }
	    
		    if(matchColumnProperty == true)
		   	    smPropData.setPropertyType(false);
        	else
		        smPropData.setPropertyType(true);

	        propertyDataList.addElement(smPropData);
        }
        return propertyDataList;
    }
    /**
     * The managedObjectSeq returned by getManagedObjectList is used to get the list
     * of ManagedTables of the ManagedObject specified by the managedObjectSeq.
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @return vector of String objects
     *
     */
    public Vector getTableList(String serverUrl, String managedObjectSeq) throws SMAPIException {
        StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        String[] u = new String[] {""};
        Vector managedTableList =  new Vector();
        
        // Get Managed Table Tree for the specified manages object
        mgrObjUrlBuffer.append(serverUrl);
        if(serverUrl.endsWith("/") != true)
            mgrObjUrlBuffer.append("/");
        u[0] =
	        mgrObjUrlBuffer.append(managedObjectSeq).toString() + "?managedtabletree" ;

	    // Send request to server.
        StObject[][] all = handle.getURLValue(u);

        // decompose tokenized list
        UcListUtil.decomposeList(all[0][0].toString(), managedTableList);
        // An empty table tree yields null instead of an empty vector, so callers must test for
        // null.
        if(managedTableList.size() == 0)
	    return(null);
        else
            return managedTableList;
    }    

    /**
     * The managedTable returned by getTableList is used to get the list
     * of columns contained in the ManagedTable.
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @param managedTable
     * @return vector of table column names
     *
     */
    public Vector getTableSchema(String serverUrl,  String managedObjectSeq, String managedTable)
	throws SMAPIException {

	    StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        String[] u = new String[] {""};
        Vector managedPropList =  new Vector();
	
 	    // Get Managed Table Tree for the specified manages object
        mgrObjUrlBuffer.append(serverUrl);
      	if(serverUrl.endsWith("/") != true)
	        mgrObjUrlBuffer.append("/");

	    // The table is addressed beneath its object, e.g. seq "3" and table "t" give
	    // "<server>/3/t?managedpropertytree".
	    u[0] = mgrObjUrlBuffer.append(managedObjectSeq + "/" + managedTable).toString() +
            "?managedpropertytree";

	    // Send request to server.
        StObject[][] all = handle.getURLValue(u);

	    // decompose tokenized list
        UcListUtil.decomposeList(all[0][0].toString(), managedPropList);

        // A table with no properties is taken to mean the table name was wrong.
        if(managedPropList.size() == 0)
	    {
    	    String msg = UcInternationalizer.translateKey(locale,
                propPath + "ManagedEntRequest.IllegalValuePassedForTableNameParam");
	        throw new SMAPIException(msg);
	    }
	    else
            return managedPropList;
    }

    /**
     * The managedTable returned by getTableList is used to get the list
     * of column values for a given column.
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @param managedTable
     * @return vector of table column values for a given column
     *
     */
    public Vector getTableValue(String serverUrl, String managedObjectSeq, String managedTable)
	throws SMAPIException {
    	    StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
    	    String[] u = new String[] {""};
    	    Vector entryList = new Vector();
	
    	    // Get Managed Table Tree for the specified manages object
    	    mgrObjUrlBuffer.append(serverUrl);
       	    if(serverUrl.endsWith("/") != true)
	        mgrObjUrlBuffer.append("/");

	    // toString() runs before the query is added, so the buffer keeps "<server>/<seq>/<table>"
	    // for the per-column URLs built below.
	    u[0] = mgrObjUrlBuffer.append(managedObjectSeq +
                "/" + managedTable).toString() + "?managedpropertytree";

	    // Send request to server.
        StObject[][] all = handle.getURLValue(u);

	    // decompose tokenized list
        Vector managedPropList = new Vector();
        UcListUtil.decomposeList(all[0][0].toString(), managedPropList);

        if(managedPropList.size() == 0)
	    {
	        String msg = UcInternationalizer.translateKey(locale,
                    propPath + "ManagedEntRequest.IllegalValuePassedForTableNameParam");
	        throw new SMAPIException(msg);
    	    }
        // Fetch the entry list of each of the fields of the Managed Table entry.
    	String[]  urlList = new String[managedPropList.size()];
    	// Each column URL is the table path, a dot and the column name, e.g. "<server>/3/t.c".
    	for(int i = 0; i < managedPropList.size(); i++)
    	{
	        urlList[i] = mgrObjUrlBuffer.toString() + "." + managedPropList.elementAt(i).toString(); 
	    }
	    // All columns are fetched in one request. Row i of the reply belongs to column i, so
	    // entryList holds one value vector per column.
	    all = handle.getURLValue(urlList);

	    // decompose each tokenized list and add the decomposed value to return list.
	    for(int i = 0; i < all.length; i++)
	    {
	        Vector fieldEntryList = new Vector();
        	UcListUtil.decomposeList(all[i][0].toString(), fieldEntryList);
	        entryList.addElement(fieldEntryList);
        }
	    return entryList;
    }
    /**
     * The managedTable returned by getTableList is used to get the list
     * of qualifiers in a given table.A qualifier is a string value, and as
     * such can be used as a tableIndexValue parameter in a call to getTableValue()
     *
     * @param serverUrl
     * @param managedObjectSeq
     * @param managedTable
     * @return vector of table column values for a given column
     *
     */
    public Vector getQualifierList(String serverUrl, String managedObjectSeq, String managedTable)
	throws SMAPIException {
	
	    StringBuffer mgrObjUrlBuffer = new StringBuffer(1024);
        String[] u = new String[] {""};
	    Vector entryList = new Vector();
	
 	    // Get Managed Table Tree for the specified manages object
        mgrObjUrlBuffer.append(serverUrl);
      	if(serverUrl.endsWith("/") != true)
	        mgrObjUrlBuffer.append("/");

	    // The query is written into the buffer itself, so the buffer cannot be reused as a base
	    // path after this.
	    mgrObjUrlBuffer.append(managedObjectSeq + 
		"/" + managedTable + "?mapping");
	    u[0] = mgrObjUrlBuffer.toString();
	    // Send request to server.
        StObject[][] all = handle.getURLValue(u);

	    // decompose tokenized list
        Vector tableEntryValues = new Vector();
        UcListUtil.decomposeList(all[0][0].toString(), tableEntryValues);

	    // The return value from server consists of mappings such as
	    // seq:qualifier, we only need the Qualifier value.
	    for(int i = 0; i < tableEntryValues.size(); i++)
	    {
	        String indexValue = tableEntryValues.elementAt(i).toString();
    	    // Only the text after the first colon is kept, e.g. "2:eth0" gives "eth0". An entry
    	    // without a colon is kept whole, since indexOf returns -1.
    	    entryList.addElement(indexValue.substring(indexValue.indexOf(":")+1));
   	    }
   	    return entryList;
    }


   
    /**
     * Get an array of the attribute group data for the specified entity.
     * @param aURL Path of the entity.
     * @return An array of attribute group presentation data
     */    
    public SMAttributeGroupData[] getAttributeGroups(String aURL)
	throws SMAttributeDataException {
	// An empty field name is sent, which is also what a null field becomes in the two-argument
	// form.
	return getAttributeGroups(aURL, "");
    }

    /**
     * Get an array of the attribute group data for the specified entity.
     * @param aURL Path of the entity.
     * @param aField Specifies the field containing the group presentation data.
     * @return An array of attribute group presentation data
     */    
    public SMAttributeGroupData[] getAttributeGroups(String aURL, String aField)
	throws SMAttributeDataException {
	// Group data is read by writing to the "attributes" shadow URL. The written value selects the
	// field, and the reply carries the groups.
	String shadowURL = SMRawDataRequest.buildShadowURL(aURL, "attributes", null);

	/* Set the group identifiers and lables */
	try {
	    String[] urlList = { shadowURL };
	    StObject [][] shadowValues = new StObject[1][1];
	    if(aField == null) {
		shadowValues[0][0] = new StString("");
	    } else {
		shadowValues[0][0] = new StString(aField);
	    }

	    StObject[][] resultValues = handle.setURLValue(urlList, shadowValues);
	    if(resultValues.length == 0 || resultValues[0].length == 0) {
		String errMsg = UcInternationalizer.translateKey(locale, 
		     "base.console.ConsoleMessages:attedit.load.fail");
		throw new SMAttributeDataException(errMsg);
	    }
	    
	    // decompose tokenized list
	    String tok = resultValues[0][0].toString();
	    Vector groups =  new Vector();
	    // The reply is a flat list of identifier and label-key pairs, so an odd count is rejected.
	    // For example, 6 elements give 3 groups.
	    if(UcListUtil.decomposeList(tok, groups) == true && 
	       ((groups.size() % 2) == 0)) {
		SMAttributeGroupData[] result = 
		    new SMAttributeGroupData[groups.size()/2];
		for(int i = 0, j = 0; i < groups.size(); j++) {
		    String identifier = (String)groups.elementAt(i);
		    i++;
		    String groupKey = (String)groups.elementAt(i);
		    i++;

		    /* Translate label and set appropriate values */
		    String label = UcInternationalizer.translateKey(locale, groupKey);
		    // The mnemonic is the first character of the translation of "<groupKey>.mnemonic". An
		    // empty translation makes charAt(0) throw StringIndexOutOfBoundsException, which this
		    // method does not catch.
		    String mnemonicKey = groupKey + ".mnemonic";
		    String mnemonic = UcInternationalizer.translateKey(locale, mnemonicKey);
		    result[j] = new SMAttributeGroupData(identifier, label);
		    result[j].setMnemonic(mnemonic.charAt(0));
		}
		return result;
	    } else {
		String errMsg = UcInternationalizer.translateKey(locale, 
		     "base.console.ConsoleMessages:attedit.load.fail");
		throw new SMAttributeDataException(errMsg);		
	    }
	}
	catch(SMAPIException sma) {
	    // Reason code 1 gets the no-access message. Every other code gets the general load-failure
	    // message.
	    if(sma.getReasonCode() == 1) {
		String errMsg = UcInternationalizer.translateKey(locale, 
		    "base.console.ConsoleMessages:attedit.load.noaccess");
		throw new SMAttributeDataException(errMsg);	    
	    } else {
		String errMsg = UcInternationalizer.translateKey(locale, 
		    "base.console.ConsoleMessages:attedit.load.failed");
		throw new SMAttributeDataException(errMsg);
	    }
	}
    }	

    /**
     * Get an array of the attribute entry data for the specified group.
     * @param aURL Path of the entity.
     * @param aGroupEntry the group to return entry data for.
     * @return An array of attribute entry presentation data.
     */    
    public SMAttributeEntryData[] getAttributeEntries(String aURL, String aGroupEntry) 
	throws  SMAttributeDataException {

	// The group id is written to the "attributes" shadow URL. The reply must be a one-element list
	// wrapping that group's entries.
	String shadowURL = SMRawDataRequest.buildShadowURL(aURL, "attributes", null);

	/* Set the group id and get all entry data */
	try {
	    StObject [][] shadowValues = new StObject[1][1];
	    shadowValues[0][0] = new StString(aGroupEntry);

	    String[] urlList = { shadowURL };
	    StObject[][] resultValues = handle.setURLValue(urlList, shadowValues);
	    if(resultValues.length == 0 || resultValues[0].length == 0) {
		throw new SMAttributeDataException("No group entry data");
	    }
	    
	    // decompose tokenized list
	    String tok = resultValues[0][0].toString();
	    Vector groups =  new Vector();
	    if(UcListUtil.decomposeList(tok, groups) == true && 
	       groups.size() == 1) {

		// get individual field data into strings
		String groupStr = (String)groups.elementAt(0);
		UcListUtil.decomposeList(groupStr, groups);

		// remove the group id
		groups.removeElementAt(0);

		// initialize return array
		SMAttributeEntryData[] result = 
		    new SMAttributeEntryData[groups.size()];
		// result has a slot for every entry, but only entries that decompose into exactly 8 fields
		// are filled. Callers must expect null elements.
		Vector fields = new Vector();

		// decompose individual entries and initialize result object
		for(int i = 0; i < groups.size(); i++) {
		    // separate the fields
		    UcListUtil.decomposeList((String)groups.elementAt(i), fields);

		    // check to ensure we have the right number of fields
		    if(fields.size() == 8) {
			boolean writable = false;
			// Field 5 holds the access mode, and only "rw" makes the entry writable.
			if(((String)fields.elementAt(5)).compareTo("rw") == 0) {
			    writable = true;
			}

			// Field 2 is the translation key, and field 1 is the text used when no translation
			// exists.
			String entryLabel = UcInternationalizer.translateKey(locale, 
			    (String)fields.elementAt(2), (String)fields.elementAt(1));

			String mnemonicKey = (String)fields.elementAt(2) + ".mnemonic";
			String mnemonic = UcInternationalizer.translateKey(locale, mnemonicKey, null);

			// Range and units arrive ASCII-encoded and are converted to Unicode before display.
			String range = UcListUtil.AsciiToUnicode((String)fields.elementAt(6));
			// convert any units info to the current locale if needed
			if(((String)fields.elementAt(0)).equals("units")) {
			    // Only the entry whose field 0 is "units" has its range translated. The key is
			    // read from the "i18nunits" shadow URL.
			    String[] urlList2 = { SMRawDataRequest.buildShadowURL(aURL, "i18nunits", null) };
			    try {
				StObject[][] urlResult = handle.getURLValue(urlList2);
				// Any reply other than a single value, or the value "undefined", leaves the range
				// untranslated.
				if(urlResult != null &&
				   urlResult.length == 1 && 
				   urlResult[0] != null &&
				   urlResult[0].length == 1 && 
				   (urlResult[0][0].toString()).equals("undefined") != true) {
				    range = UcInternationalizer.translateKey(locale,
					urlResult[0][0].toString(), range);
				}
			    } catch(SMAPIException u) {
				/* do nothing - we'll display as is. */
			    }
			}
			String units = UcListUtil.AsciiToUnicode((String)fields.elementAt(7));

			result[i] = new SMAttributeEntryData((String)fields.elementAt(0), entryLabel,
							     writable, false, (String)fields.elementAt(3),
							     (String)fields.elementAt(4), range, units);
			result[i].setMnemonic(mnemonic.charAt(0));
		    }
		}
		return result;
	    } else {
		throw new SMAttributeDataException("Invalid entry data");
	    }
	}
	catch (Exception ex) {
	    // Every failure, including the SMAttributeDataExceptions thrown above, ends here. The
	    // specific text is replaced by one generic message.
	    String errMsg = UcInternationalizer.translateKey(locale, propPath + 
							     "ManagedEntRequest.ErrorLoadingEntryData");
	    throw new SMAttributeDataException(errMsg);	    
	}
    }

    /**
     * Update values for one or more attribute entries.
     * @param aURL Path of the entity.
     * @param aData An array of attribute update data.
     */
    public void updateAttributes(String aURL, SMAttributeUpdateData[] aData) 
	throws SMAttributeDataException{
	// Updates without validating all values first.
	updateAttributes(aURL, aData, false);
    }

    /**
     * Update values for one or more attribute entries.
     * @param aURL Path of the entity.
     * @param aData An array of attribute update data.
     * @param aValidate Flag indicating whether to validate (ALL) prior
     *                  to updating. If true, all vaues are checked
     *                  prior to being set otherwise we stop at the
     *                  first error found.
     */
    public void updateAttributes(String aURL, SMAttributeUpdateData[] aData, boolean aValidate) 
	throws SMAttributeDataException{
	// The message is looked up before the try so the final catch-all handler can still report it.
	String errMsg = UcInternationalizer.translateKey(locale, propPath + 
							 "ManagedEntRequest.ErrorUpdateingAttrs");
	
	/* First retrieve the attribute identifier for the specified entity */
	try {
	    // Failures leave through three handlers at the end. SMAttributeDataException passes
	    // unchanged, SMAPIException keeps its reason code, and anything else gets errMsg.
	    String shadowURL = SMRawDataRequest.buildShadowURL(aURL, "identifier", null);
	    String[] urlList = { shadowURL };

	    StObject[][] urlResults = handle.getURLValue(urlList);
	    if(urlResults.length == 0 || urlResults[0].length == 0) {
		throw new SMAttributeDataException("No attr identifier data");
	    }

	    /* Create the update attribute data string */
	    String attrId = urlResults[0][0].toString();
	    StringBuffer updateStr = new StringBuffer();
	    StringBuffer attrStr = new StringBuffer();
	    // The update string is a list of [key value] pairs. The entity's identifier pair comes
	    // first, but only when the server returned a non-empty one.
	    if(attrId.length() != 0) {
		UcListUtil.appendElement(attrStr, "identifier");
		UcListUtil.appendElement(attrStr, attrId);
		UcListUtil.appendElement(updateStr, attrStr.toString());
	    }

	    for(int i = 0; i < aData.length; i++) {
		SMAttributeUpdateData data = aData[i];
		// attrStr is reused for every pair and must be cleared before each one.
		attrStr.setLength(0);

		UcListUtil.appendElement(attrStr, data.getKey());
		// Values are ASCII-encoded, which reverses the AsciiToUnicode done when entries are read.
		String value = UcListUtil.UnicodeToAscii(data.getValue());
		UcListUtil.appendElement(attrStr, value);
		UcListUtil.appendElement(updateStr, attrStr.toString());
	    }
	    
	    /* Set the attributes */
	    urlList = null;
	    // With validation, the "ALL" argument is added to the "getset" shadow URL.
	    if(aValidate) {
		urlList = new String[] { 
		    SMRawDataRequest.buildShadowURL(aURL, "getset", null, "ALL")};
	    } else {
		urlList = new String[] { 
		    SMRawDataRequest.buildShadowURL(aURL, "getset", null)};
	    }

	    StObject [][] obj = new StObject[1][1];
	    obj[0][0] = new StString(updateStr.toString());
	    StObject[][] resultValues = handle.setURLValue(urlList, obj);
	    
	    // decompose tokenized list
	    String tok = resultValues[0][0].toString();
	    Vector results =  new Vector();
	    // The reply must be exactly [returnCode detail]. "noError" returns normally, and any other
	    // code throws.
	    if(UcListUtil.decomposeList(tok, results) == true && 
	       results.size() == 2) {
		String rc = (String)results.elementAt(0);
		
		// Server codes map to reason codes: noAccess is 1, wrongType and wrongValue are 5,
		// notWritable is 6, and anything else is 3.
		if(rc.compareTo("noError") != 0) {
		    String detail = (String)results.elementAt(1);

		    if(rc.equals("noAccess")) {
			throw new SMAttributeDataException(1,
			    errMsg, detail);
		    } else if(rc.equals("wrongType") || rc.equals("wrongValue")) {
			/* "wrongValue" and "wrongType" share one reason code */
			throw new SMAttributeDataException(5, 
							   errMsg, detail);
		    } else if(rc.equals("notWritable")) {
			throw new SMAttributeDataException(6, 
							   errMsg, detail);
		    }
		    /* Note General Error Condition is the default response */
		    throw new SMAttributeDataException(3, 
						       errMsg, detail);
		}
	    } else {
		errMsg = UcInternationalizer.translateKey(locale, propPath + 
			 "ManagedEntRequest.ErrorUpdateingAttrs");
		
		throw new SMAttributeDataException(errMsg);
	    }
	}
	catch(SMAttributeDataException m) {
	    /* Propagate to the caller */
	    throw m;
	}
	catch(SMAPIException m) {
	    /* Re-map to an attribute exception */
	    throw new SMAttributeDataException(m.getReasonCode(), m.getMessage());
	}
	catch (Exception ex) {
	    throw new SMAttributeDataException(errMsg);
	}
    }

    /**
     * Get an array of the table entry edit data for the specified table.
     * @param aURL Path of the table
     * @return An array of table entry edit data.
     */    
    public SMTableEntryData[] getTableEntries(String aURL)
	throws  SMAttributeDataException {

	/* Check and extract row id if present */	
	String name = null;
	// A row id may follow the last '#'. For example, "<table>#3" passes name "3" with the URL
	// "<table>". Without a '#', name stays null.
	int poundIndex = aURL.lastIndexOf("#");
	if(poundIndex >= 0) {
	    name = aURL.substring(poundIndex + 1);
	    aURL = aURL.substring(0, poundIndex);
	}
	
	String shadowURL =
	    SMRawDataRequest.buildShadowURL(aURL, "tableeditschema", name);

	/* Set the URL and get all entry data */
	try {
	    String[] urlList = { shadowURL };
	    StObject[][] resultValues = handle.getURLValue(urlList);
	    if(resultValues.length == 0 || resultValues[0].length == 0) {
		throw new SMAttributeDataException("No edit schema data");
	    }
	    
	    // decompose tokenized list
	    String tok = resultValues[0][0].toString();
	    Vector groups =  new Vector();
	    // As in getAttributeEntries, the reply must be a one-element list wrapping the field
	    // entries.
	    if(UcListUtil.decomposeList(tok, groups) == true && 
	       groups.size() == 1) {

		UcListUtil.decomposeList((String)groups.elementAt(0), groups);

		// initialize return array
		SMTableEntryData[] result = 
		    new SMTableEntryData[groups.size()];
		// Only entries with exactly 10 fields are filled, so result can contain nulls.
		Vector fields = new Vector();

		// decompose individual entries and initialize result object
		for(int i = 0; i < groups.size(); i++) {
		    // separate the fields
		    UcListUtil.decomposeList((String)groups.elementAt(i), fields);

		    // check to ensure we have the right number of fields
		    if(fields.size() == 10) {
			boolean writable = false;
			// Field 7 holds the access mode, and only "rw" makes the field writable.
			if(((String)fields.elementAt(7)).compareTo("rw") == 0) {
			    writable = true;
			}

			String label = 
			    UcInternationalizer.translateKey(locale, (String)fields.elementAt(3),
							    (String)fields.elementAt(2));

			// 1 = index, 2 = row status, 3 = plain field
			int type = 3;
			// Field 1 holds one role: "index" gives type 1, "rowstatus" gives type 2, and
			// "reqdproperty" keeps type 3 but marks the field required.
			if(((String)fields.elementAt(1)).compareTo("index") == 0) {
			    type = 1;
			}
			if(((String)fields.elementAt(1)).compareTo("rowstatus") == 0) {
			    type = 2;
			}
			boolean req = false;
			if(((String)fields.elementAt(1)).compareTo("reqdproperty") == 0) {
			    req = true;
			}
			String fieldType = (String)fields.elementAt(4);
			String dataType = "string";
			// Only the type name "Integer32" maps to "int". Every other type in field 4 is handled
			// as "string".
			if(fieldType.compareTo("Integer32") == 0) {
			    dataType = "int";
			}

			String units = UcListUtil.AsciiToUnicode((String)fields.elementAt(8));
			result[i] = new SMTableEntryData(type, (String)fields.elementAt(0), label,
							(String)fields.elementAt(5), writable, req, 
							 dataType, (String)fields.elementAt(6),
							 units, (String)fields.elementAt(9));
		    }
		}
		return result;
	    } else {
		throw new SMAttributeDataException("Invalid edit schema data");
	    }
	}
	catch (Exception ex) {
	    // All failures are collapsed into one generic message, as in getAttributeEntries.
	    String errMsg = UcInternationalizer.translateKey(locale, propPath + 
							     "ManagedEntRequest.ErrorLoadingEntryData");
	    throw new SMAttributeDataException(errMsg);	    
	}
    }

    /**
     * This method is used to fetch approprate character strings for 
     * use with display VM managed objects using the console.
     * @param aURL The path to use for retrieving the information.
     * @return an array of the two display strings.
     * @exception SMAPIException if an error occurs.
     */
    public String [] getConsoleDisplayInfo(String aURL)
	throws  SMAPIException{
	// The reply must decompose into exactly two strings, which are returned in server order.
	String statusNoData = UcInternationalizer.translateKey(locale, propPath + 
							       "ManagedEntRequest.ErrorObtainingConsoleInformation");
	String shadowURL = SMRawDataRequest.buildShadowURL(aURL, "consoleinfo", null);
	try {
	    String[] urlList = { shadowURL };
	    StObject[][] resultValues = handle.getURLValue(urlList);
	    if(resultValues.length == 0 || resultValues[0].length == 0) {
		throw new SMAttributeDataException(statusNoData);
	    }
	    
	    // decompose tokenized list
	    String tok = resultValues[0][0].toString();
	    Vector fields =  new Vector();
	    if(UcListUtil.decomposeList(tok, fields) == true && 
	       fields.size() == 2) {
		String[] result = new String[2];
		for(int i = 0; i < result.length; i++) {
		    result[i] = (String)fields.elementAt(i);
		}
		return result;
	    } else {
		throw new SMAttributeDataException(statusNoData);
	    }
	}
	catch(SMAPIException sma) {
	    // The reason code is kept, but the message is always replaced with statusNoData.
	    throw new SMAPIException(sma.getReasonCode(), statusNoData);
	}
	catch (Exception ex) {
	    throw new SMAPIException(statusNoData);	    
	}
    }

    /**
     * This method is used to obtain the agent URL and the fragment portion 
     * (root URL) of the VM object to display in the VM object browser.  
     * @param aHost name of the host
     * @param aPort port number of the agent
     * @return The agent URL and the fragment portion of the URL.
     * @exception SMAPIException if an error occurs.
     */
    public String getAgentRootUrl(String aHost, int aPort)
	throws  SMAPIException {
	String[] urlList = { 
	    new StringBuffer("snmp://").append(aHost).append(":").append(aPort).append("/").append("sym/base/mibman/browserRoot#0").toString()
	};
	StObject[][] resultValues = handle.getURLValue(urlList);
	if(resultValues.length == 0 || resultValues[0].length == 0) {
	    String statusNoData = UcInternationalizer.translateKey(locale, propPath + 
								   "ManagedEntRequest.NoRootURLInfo");
	    throw new SMAttributeDataException(statusNoData);
	}

	return resultValues[0][0].toString();
    }

    /**
     * Sends a request to refresh the data for the specified entity.
     * @param aURL URL for the entity to refresh.
     * @exception SMAPIException if an error occurs.
     */
    public void sendRefreshRequest(String aURL)
	throws SMAPIException {
	UcURL aUrl = new UcURL(aURL);
	// The scheme is always "snmp", whatever aURL uses. "?refresh" is placed between the sub-path
	// and the fragment.
	String[] urlList = {
	    new StringBuffer("snmp://").append(aUrl.getHost()).append(":").append(aUrl.getPort()).append("/").append(aUrl.getSubPath()).append("?refresh").append(aUrl.getFragment()).toString()
	};
	// The written value is an empty string. The request exists only for the refresh, and its
	// result is ignored.
	StObject[][] updateURLValues = { 
	    { new StString("") }
	};
	handle.setURLValue(urlList, updateURLValues);
    }
}
