package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Request operations for module information.
 */

public class SMModuleRequest{

    private SMRawDataRequest	handle;  
    private ResourceBundle  	rbundle; 
    private Locale		locale;
    private String		invalidModuleMsg;

    /**
     * Takes the resource bundle and locale from the handle once, so the handle must be non-null.
     * The bundle must also have the invalid-data key, or construction fails.
     */
    public SMModuleRequest(SMRawDataRequest h){
	handle = h;
	rbundle = handle.getResourceBundle();
	locale  = handle.getLocale();
	invalidModuleMsg = rbundle.getString("ModuleRequest.InvalidModuleInfoReturnData");
    }

    
    /**
     * Lists all of the module of the agent contained in the module table
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param callbackclass The fully qualified name of the callback class
     * @param callbackinfo The object that you want to receive in the callback
     *
     * @return Data for SMModuleInfo[] or SMModuleInfoTxltr[]
     * @exception SMAPIException  api error exception
     */

    public Object getModuleInfoRequest(String host, int port, String callbackclass, 
				       SMModuleResponse callbackinfo) 
	throws SMAPIException  {

	// create URLs
	if (port == 0) port = 161;
	String[] urls = null;
	// Agents older than 3.0 have no "instance" column, so only six URLs are sent. The order of the
	// URLs is the column order the translator receives.
	int numtables = 7;
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) {
	    numtables--;
	}
	urls = new String[numtables];

	String baseUrl = "snmp://" + host + ":" + port + "/sym/base/info/modules/moduleTable/moduleEntry/";
	urls[0] = baseUrl + "module";
	urls[1] = baseUrl + "moduledesc";
	urls[2] = baseUrl + "i18nModuleDesc";
	urls[3] = baseUrl + "version";
	urls[4] = baseUrl + "modulecnt";
	urls[5] = baseUrl + "name";
	if ( numtables == 7)
	    urls[6] = baseUrl + "instance";

	// get the response
	Object rtnobj = handle.getURLValue(urls, callbackclass, new SMModuleInfoTxltr(callbackinfo, locale, handle, host, port), null);
	
	// The handle answers through the callback; this return value comes straight from it.
	return rtnobj;
    }

     /**
     * Lists all of the module of the agent contained in the module table,
     * using the same communication channels as the event table updates.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param callbackclass The fully qualified name of the callback class
     * @param callbackinfo The object that you want to receive in the callback
     *
     * @return Data for SMModuleInfo[] or SMModuleInfoTxltr[]
     * @exception SMAPIException  api error exception
     */
    public Object getModuleDataRequest(String host, int port, String callbackclass,
				       SMModuleScheduledResponse callbackinfo) 
	throws SMAPIException {
	
	if (port == 0) port = 161;
	// Requests 28 columns, four tables of seven, laid out as createLoadedModuleUrls builds them.
	String[] urls = createLoadedModuleUrls(host, port);
   
	// get the response
	Object rtnobj = handle.getURLValue(urls, callbackclass, new SMModuleDataTxltr(callbackinfo, port, locale), null);
	
	return rtnobj;
    }


    /**
     * Gets a list of the scheduled modules on the agent.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param callbackclass The fully qualified name of the callback class.
     * @param callbackinfo The object that you want to receive in the callback.
     *
     * @return Object - the result of the asynchronous request
     * @exception SMAPIException  api error exception, also thrown when the
     *                            agent does not support this feature
     *
     */
    public Object getScheduledModuleInfoRequest(String host, int port, String callbackclass, SMModuleScheduledResponse callbackinfo)
	throws SMAPIException  {
	if (port == 0) port = 161;
	// Unlike getScheduledModuleInfo, this throws for agents older than 3.0 instead of returning an
	// empty result.
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) {
	    String unsupportedFunction = UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:RawDataRequest.UnSupportedFunction");
	    UcDDL.logErrorMessage("schedule load module --" +
				  UcInternationalizer.translateKey(locale, unsupportedFunction));
	    throw new SMAPIException(unsupportedFunction);
	}

	// create URLs
	String[] urls = new String[2];
	urls[0] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/modspec";
	urls[1] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/info";

	// get the response
	Object rtnobj = handle.getURLValue(urls, callbackclass, new SMScheduledModuleInfoTxltr(callbackinfo, locale), null);
	
	return rtnobj;
    }


    /**
     * Returns {modspec, fourth field of info} for each scheduled row. Agents older than 3.0 get an
     * empty array.
     */
    public String[][] getScheduledModuleInfo(String host, int port) throws SMAPIException{
	Vector moduleVec;
	Vector infoVec;
	if (port == 0) port = 161;
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) return new String[0][0];
	
	// create URLs
	String[] urls = new String[2];
	urls[0] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/modspec";
	urls[1] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/info";

	// get the response
	StObject[][] response = handle.getURLValue(urls); 
	// Each column must come back as one cell that holds the whole list.
	if ((response.length != 2) || (response[0].length != 1) || (response[1].length != 1)) {
	    throw new SMAPIException(invalidModuleMsg);
	}

	// parsing the data 
	moduleVec = new Vector();
	infoVec   = new Vector();
	// Both lists must split and have the same length, so row i pairs correctly.
	if (!UcListUtil.decomposeList(response[0][0].toString(), moduleVec) ||
	    !UcListUtil.decomposeList(response[1][0].toString(), infoVec) ||
	    (infoVec.size() != moduleVec.size())) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData"));
	}

	// generate the results 
	String[][] res  = new String[moduleVec.size()][2];
	for (int i = 0; i < moduleVec.size(); i++) {
	    res[i][0] = (String)moduleVec.elementAt(i);
	    String oneinfo = (String)infoVec.elementAt(i);
	    Vector info = new Vector();
	    UcListUtil.decomposeList(oneinfo, info);
	    // A row whose info does not split into exactly four fields keeps a null second entry.
	    if (info.size() == 4) {
		res[i][1] = (String)info.elementAt(3);  
	    }
	}

	return res;

    }


    /**
     * Agents older than 3.0 get an empty array. The port is passed on without the 161 default.
     */
    public String[] getScheduledModuleInfo(String host, int port, String module, String instanceName) 
	throws SMAPIException{

	if (!handle.isAgentVersionNotLower(host, port, "3.0")) return new String[0];

	String[] result = null;
	String searchString = module;
	//translate module name and instance name to search string
	if (instanceName!=null && !instanceName.equals(""))
	    searchString = new String(searchString+"+"+instanceName);
	
	result = getScheduledModuleInfo(host, port, searchString);
	
	return result;
    } 

    public boolean isCoreModule(String host, int port,String Module, String instance) throws SMAPIException{
	
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) return false;
	String moduleString = Module;
	if (instance != null && instance.length() > 0) {
	    moduleString = moduleString + "+" + instance;
	}

	// A module counts as core only when its console hint "family" is exactly "core-modules".
	// Agents older than 3.0 always give false.
	String uri = "snmp://"+host+":"+port+"/mod/" + moduleString + "/";
	String value = handle.getConsoleHint(uri, "family");
	if (value != null && value.equals("core-modules"))
	    return true;
	else
	    return false;
    }
    
    /**
     * Reads one schedule row by its index, module or module+instance. The info must split into
     * exactly four fields, and the fourth is returned as the parameters.
     */
    private String[] getScheduledModuleInfo(String host, int port, String module) 
	throws SMAPIException{

	String[] result = null;
	Vector infoVec;
	
	// create URLs
	String[] urls = new String[2];
	urls[0] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/modspec#"+module;
	urls[1] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/info#"+module;

	// get the response
	StObject[][] response = handle.getURLValue(urls);
	if ((response.length != 2) || (response[0].length != 1) || (response[1].length != 1)) {
	    throw new SMAPIException(invalidModuleMsg);
	}

	result = new String[2];
	result[0] = response[0][0].toString();
	infoVec   = new Vector();
	UcListUtil.decomposeList(response[1][0].toString(), infoVec);

	if ((infoVec.size()) != 4){
	    throw new SMAPIException(invalidModuleMsg);
	}

	result[1] = (String)infoVec.elementAt(3);
	return result;

    }

    /**
     * The row index is "module+instance", or just the module when the instance is null or empty.
     */
    public boolean isModuleScheduled(String host, int port, String module, String instanceName) throws SMAPIException{
	String searchString = module;
	//translate module name and instance name to search string
	if (instanceName!=null && !instanceName.equals(""))
	    searchString = new String(module+"+"+instanceName);
	
	return isModuleScheduled(host, port, searchString);
    }

    /**
     * An empty value or "--" means the row holds no schedule. A null or empty reply also counts as
     * not scheduled.
     */
    private boolean isModuleScheduled(String host, int port, String module) throws SMAPIException{

	boolean isScheduled = false;
	if (port == 0) port = 161;	
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) return isScheduled;
	
	// create URLs
	String[] urls = new String[1];
	urls[0] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/modspec#"+module;
	
	// get the response
	StObject[][] response = handle.getURLValue(urls);
	
	if ( response != null && response.length != 0 && response[0].length != 0){
	    String result = response[0][0].toString();
	    if (result.length() != 0 && !result.equals("--"))
		return true; 
	}

	return isScheduled;
    }


    /**
     * query the loaded module info. need to be parsed. 
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return - String array of the loaded modules. first string is the
     * translated module name, second string is the module url
     *
     * @exception SMAPIException  api error exception
     *
     */
    public String[][] getLoadedModuleInfo(String host, int port) throws SMAPIException {
	Vector modnamevec;
	Vector modspecvec;
	
	if (port == 0) port = 161;

	String []urls = new String[2];

	urls[0] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/hardware/moduleTable/moduleEntry/i18nName";
	urls[1] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/hardware/moduleTable/moduleEntry/url";

	StObject[][] response = handle.getURLValue(urls);
	if ((response.length != 2) || (response[0].length != 1) || (response[1].length != 1)) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidHardwareModuleReturnData"));
	}
	    
	// parse the module name
	modnamevec = new Vector();
	modspecvec = new Vector();
	if (!UcListUtil.decomposeList(response[0][0].toString(), modnamevec) ||
		!UcListUtil.decomposeList(response[1][0].toString(), modspecvec) ||
		(modspecvec.size() != modnamevec.size())) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidHardwareModuleListReturnData"));
	}
	
	urls[0] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/operatingSystem/moduleTable/moduleEntry/i18nName";
	urls[1] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/operatingSystem/moduleTable/moduleEntry/url";

	response = handle.getURLValue(urls);
	if ((response.length != 2) || (response[0].length != 1) || (response[1].length != 1)) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidOSModuleReturnData"));
	}
	    
	// parse the module name
	
	Vector localnamevec = new Vector();
	Vector specsvec = new Vector();
	if (!UcListUtil.decomposeList(response[0][0].toString(), localnamevec) ||
		!UcListUtil.decomposeList(response[1][0].toString(), specsvec) ||
		(specsvec.size() != localnamevec.size())) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidOSModuleListReturnData"));
	}
	

	urls[0] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/localApplication/moduleTable/moduleEntry/i18nName";
	urls[1] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/localApplication/moduleTable/moduleEntry/url";

	response = handle.getURLValue(urls);
	if ((response.length != 2) || (response[0].length != 1) || (response[1].length != 1)) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidLocalappModuleReturnData"));
	}
	    
	// parse the module name
	Vector appnamevec = new Vector();
	Vector appspecvec = new Vector();
	if (!UcListUtil.decomposeList(response[0][0].toString(), appnamevec) ||
		!UcListUtil.decomposeList(response[1][0].toString(), appspecvec) ||
		(appspecvec.size() != appnamevec.size())) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidLocalappModuleListReturnData"));
	}

	urls[0] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/remoteSystem/moduleTable/moduleEntry/i18nName";
	urls[1] = "snmp://"+host+":"+port+"/sym/base/mibman/modules/remoteSystem/moduleTable/moduleEntry/url";

	response = handle.getURLValue(urls);
	if ((response.length != 2) || (response[0].length != 1) || (response[1].length != 1)) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidRemoteSysModuleReturnData"));
	}
	    
	// parse the module name
	Vector servernamevec = new Vector();
	Vector serverspecvec = new Vector();
	if (!UcListUtil.decomposeList(response[0][0].toString(), servernamevec) ||
		!UcListUtil.decomposeList(response[1][0].toString(), serverspecvec) ||
		(serverspecvec.size() != servernamevec.size())) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidRemoteSysModuleListReturnData"));
	}

	
	// Each table was checked for matching name and URL counts, so the four loops below fill
	// exactly size rows.
	int size = modnamevec.size()+localnamevec.size()+appnamevec.size()+servernamevec.size(); 

	String[][] res = new String[size][2];

	int pos = 0;
	for (int i = 0; i < modnamevec.size(); i++, pos++) {
	    res[pos][0] = UcInternationalizer.translateKey(locale, UcListUtil.AsciiToUnicode((String)modnamevec.elementAt(i)));
	    res[pos][1] = (String)modspecvec.elementAt(i);	    
	    int index = res[pos][1].indexOf('?');
	    if (index >= 0){
		res[pos][1] = res[pos][1].substring(0,index);
	    }
	}

	for (int i = 0; i < localnamevec.size(); i++, pos++) {
	    res[pos][0] = UcInternationalizer.translateKey(locale, UcListUtil.AsciiToUnicode((String)localnamevec.elementAt(i)));
	    res[pos][1] = (String)specsvec.elementAt(i);	    
	    int index = res[pos][1].indexOf('?');
	    if (index >= 0){
		res[pos][1] = res[pos][1].substring(0,index);
	    }
	}

	for (int i = 0; i < appnamevec.size(); i++, pos++) {
	    res[pos][0] = UcInternationalizer.translateKey(locale, UcListUtil.AsciiToUnicode((String)appnamevec.elementAt(i)));
	    res[pos][1] = (String)appspecvec.elementAt(i);	    
	    int index = res[pos][1].indexOf('?');
	    if (index >= 0){
		res[pos][1] = res[pos][1].substring(0,index);
	    }
	}

	for (int i = 0; i < servernamevec.size(); i++, pos++) {
	    res[pos][0] = UcInternationalizer.translateKey(locale, UcListUtil.AsciiToUnicode((String)servernamevec.elementAt(i)));
	    res[pos][1] = (String)serverspecvec.elementAt(i);	    
	    int index = res[pos][1].indexOf('?');
	    if (index >= 0){
		res[pos][1] = res[pos][1].substring(0,index);
	    }
	}

	return res;
    }


    /**
     * Gets instances of the SMModuleData object array
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return SMModuleData object array
     * @exception SMAPIException  api error exception
     */
    public Vector getModuleData(String host, int port) throws SMAPIException {
	
	Vector v;
	
	if (port == 0) port = 161;

	String []rawUrls = new String[2];

	// The name and description columns of the info table are read first, to fill in descriptions
	// below.
	rawUrls[0] = "snmp://"+host+":"+port+"/sym/base.info.modules.moduleTable.moduleEntry.name";
	rawUrls[1] = "snmp://"+host+":"+port+"/sym/base.info.modules.moduleTable.moduleEntry.moduledesc";

	StObject[][] rawResponse = handle.getURLValue(rawUrls);
	Vector descName = new Vector();
	UcListUtil.decomposeList(rawResponse[0][0].toString(), descName);
	Vector descDesc = new Vector();
	UcListUtil.decomposeList(rawResponse[1][0].toString(), descDesc);

	String[] urls = createLoadedModuleUrls(host, port);
	
	// get the response
	StObject[][] response = handle.getURLValue(urls);
	int numTables = 4;
	int numTableColumns = 7;
	// The URLs are grouped by table, seven columns for each of four tables, so the reply must have
	// exactly 28 entries.
	if (((response == null) || (response.length != (numTables * numTableColumns))))
		throw new SMAPIException(invalidModuleMsg); 

	Vector infoSpec  = new Vector();
	Vector infoName  = new Vector();
	Vector infoI18nName  = new Vector();
	Vector infoVers  = new Vector();
	Vector infoURL   = new Vector();
	Vector infoStatus   = new Vector();
	Vector infoId   = new Vector();
	v = new Vector();
	
	for (int i = 0; i < numTables; i++) {
	    // Table i uses reply entries i*7 to i*7+6. For example, remoteSystem (i = 3) uses 21 to
	    // 27, in the column order of createLoadedModuleUrls.
	    int index = i * numTableColumns;
	    // Each column must come back as one cell that holds the whole list for that table.
	    if ((response[index + 0] == null) || (response[index + 0].length != 1) ||
		(response[index + 1] == null) || (response[index + 1].length != 1) ||
		(response[index + 2] == null) || (response[index + 2].length != 1) ||
		(response[index + 3] == null) || (response[index + 3].length != 1) ||
		(response[index + 4] == null) || (response[index + 4].length != 1) ||
		(response[index + 5] == null) || (response[index + 5].length != 1) ||
		(response[index + 6] == null) || (response[index + 6].length != 1)) 
		throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData"));
	    else if (!UcListUtil.decomposeList(response[index + 0][0].toString(), infoSpec) ||
		     !UcListUtil.decomposeList(response[index + 1][0].toString(), infoName) ||
		     !UcListUtil.decomposeList(response[index + 2][0].toString(), infoI18nName) ||
		     !UcListUtil.decomposeList(response[index + 3][0].toString(), infoVers) ||
		     !UcListUtil.decomposeList(response[index + 4][0].toString(), infoURL) ||
		     !UcListUtil.decomposeList(response[index + 5][0].toString(), infoStatus) ||
		     !UcListUtil.decomposeList(response[index + 6][0].toString(), infoId)) 
		throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData"));
	    else {
		// All seven lists of one table must have the same length, or rows would be paired across
		// different modules.
		int size = infoSpec.size();
		if ((infoName.size() != size) ||
		    (infoI18nName.size() != size) ||
		    (infoVers.size() != size) ||
		    (infoStatus.size() != size) ||
		    (infoURL.size() != size) || 
		    (infoId.size()!= size))
		    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData"));
		for (int j = 0; j < infoName.size(); j++) {
		    String mname = (String)infoURL.elementAt(j);
		    int tmpindex = 0;
		    // The query part is cut from the URL only when '?' comes after the first character. A
		    // URL that starts with '?' is kept whole.
		    if ((tmpindex=mname.indexOf("?")) > 0)
			mname = mname.substring(0,tmpindex);
		    SMModuleData md = new SMModuleData(
			(String)infoSpec.elementAt(j),
			(String)infoName.elementAt(j),
			(String)infoI18nName.elementAt(j),
			null,
			(String)infoVers.elementAt(j),
			(String)infoStatus.elementAt(j),
			(String)infoId.elementAt(j),
			0,
			port,
			mname,
			locale);
		    String name = md.getModule();
		    // The description is found by exact match on the module name; the first match wins. A
		    // module with no match keeps the description the constructor gave it.
		    for (int jj = 0; jj < descName.size(); jj++) {
			if ( ((String)descName.elementAt(jj)).equals(name) ) {
			        md.setModuleDescription((String)(descDesc.elementAt(jj)));
				break;
			      }
		    }
		    v.add(md);
		}
		
		// The seven vectors are shared by all four tables. They are emptied here so the next table
		// starts from zero rows.
		infoSpec.removeAllElements();
		infoName.removeAllElements();
		infoI18nName.removeAllElements();
		infoVers.removeAllElements();
		infoURL.removeAllElements();
		infoStatus.removeAllElements();
		infoId.removeAllElements();
	    }
	}
	
	return v;
    }

    /**
     * Gets the rule parameter values of the given module
     *
     * @param moduleUrl  The url of the module
     *
     * @return String[][] - parameter name and value pairs
     * @exception SMAPIException  api error exception
     */
    public String[][] getRuleParamsValue(String moduleUrl) throws SMAPIException {
	String[] urls = new String[1];
	urls[0] = SMRawDataRequest.buildShadowURL(moduleUrl, "ruleparamsvalue", null);
	StObject[][] response = handle.getURLValue(urls);
	if (response == null)
	    throw new SMAPIException("Error");

	Vector paramVec = new Vector();
	// Each entry must itself split into exactly two fields, name and value; any other size throws.
	UcListUtil.decomposeList(response[0][0].toString(), paramVec);
	String[][] res = new String[paramVec.size()][2];
	for (int i = 0; i < paramVec.size(); i++) {
	    String oneParam = (String)paramVec.elementAt(i);
	    Vector pair = new Vector();
	    UcListUtil.decomposeList(oneParam, pair);
	    if (pair.size() != 2)
		throw new SMAPIException("Error");
	    res[i][0] = (String)pair.elementAt(0);
	    res[i][1] = (String)pair.elementAt(1);
	}
	return res;
    }

    /**
     * Gets the xfile of the given module
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module The module name
     *
     * @return String - xfile
     *
     * @exception SMAPIException  api error exception
     */

    public String getModuleXfile(String host, int port, String module) throws SMAPIException{
	String modname = module;
	if (port == 0) port = 161;

	// create URLs
	String urls[] = new String[1];
	StObject[][] sarray = new StObject[1][1];
	sarray[0][0] = new StString(modname);

	StObject[][] response = null;
	// The first try sets the module name on the xfile column with "?readxfile". If the agent
	// rejects that, the xfile is read from the edit table row indexed by the module name.
	try {
	    urls[0] = "snmp://"+host+":"+port+"/sym/base.info.modules.moduleTable.moduleEntry" + ".xfile?readxfile";
	    response = handle.setURLValue(urls, sarray);
	} catch (SMAPIException e) {
	    urls[0] = "snmp://"+host+":"+port+"/sym/base.info.modules.editModuleTable.editModuleEntry" + ".xfile#" + modname;
	    response = handle.getURLValue(urls);
	}
	// Only the first cell of a single-row reply is used.
	if (response.length != 1) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));
	}

	return response[0][0].toString();
    }


    
    /**
     * Gets the parameters of the specified module
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module The module name
     *
     * @return String - module parameters
     *
     * @exception SMAPIException  api error exception
     */
    public String getModuleParams(String host, int port, String module, String instanceName) 
	throws SMAPIException {
	String result = "";

	if (port == 0) port = 161;
	String searchString = module;
	//translate module name and instance name to search string
	if (instanceName!=null && !instanceName.equals(""))
		searchString = new String(module+"+"+instanceName);
	result = getModuleParams(host, port, searchString);
	
	return result;
    }

    /**
     * Gets the list of modules available in an agent
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return Vector - available module list
     *
     * @exception SMAPIException  api error exception
     */
    public Vector listModules(String host, int port) throws SMAPIException {
	Vector tmpVec;
	if (port == 0) port = 161;
	
	// create URLs
	String[] urls = new String[1];
	urls[0] = "snmp://" + host + ":" + port + "/sym/base.info.modules.moduleTable.moduleEntry.moduledesc";

	// get the response
	StObject[][] response = handle.getURLValue(urls);
	if ((response != null) && (response.length == 1)) {
	    tmpVec = new Vector();
	    UcListUtil.decomposeList(response[0][0].toString(), tmpVec);
	    return tmpVec;
	}
	else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.UnableToReadModuleTable"));
    }

    /**
     * Get the array of SMLoadedModuleData objects asynchronously..
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param callbackclass The fully qualified name of the callback class
     * @param callbackinfo The object that you want to receive in the callback
     *
     * @return Contents for SMLoadedModuleData[] or SMLoadedModuleTxltr[]
     * @exception SMAPIException  api error exception
     */
    public Object getLoadedModules(String host, int port, String callbackclass, 
				       SMModuleResponse callbackinfo) 
	throws SMAPIException  {

	// create URLs
	if (port == 0) port = 161;
	String[] urls = new String[4];
	// base module table;
	urls[0] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.hardware.moduleTable.moduleEntry.modspec";
	urls[1] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.operatingSystem.moduleTable.moduleEntry.modspec";
	urls[2] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.localApplication.moduleTable.moduleEntry.modspec";
	urls[3] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.remoteSystem.moduleTable.moduleEntry.modspec";
    
	// get the response
	Object rtnobj = null;
	// A failed request is logged but not thrown; the caller then gets null.
	try {
	  rtnobj = handle.getURLValue(urls, callbackclass, new SMLoadedModuleTxltr(callbackinfo, locale), null);
	} catch (SMAPIException sae) {
	    UcDDL.logWarningMessage("Got exception getting module info " , sae);
	}
	
	return rtnobj;
    }


    /**
     * Lists the modules loaded of the agent
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return - Vector of the loaded module names
     *
     * @exception SMAPIException  general symont api exception
     *
     */
   public Vector listLoadedModules(String host, int port) throws SMAPIException {
	StObject[][] response;
        Vector modules;
        if (port == 0) port = 161;
	
	// create URLs
	String[] urls = new String[4];
	// base module table;
	urls[0] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.hardware.moduleTable.moduleEntry.name";
	urls[1] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.operatingSystem.moduleTable.moduleEntry.name";
	urls[2] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.localApplication.moduleTable.moduleEntry.name";
	urls[3] = "snmp://" + host + ":" + port + "/sym/base.mibman.modules.remoteSystem.moduleTable.moduleEntry.name";
	response = handle.getURLValue(urls);
	if (response != null && response.length == 4) {
	    modules = new Vector();
	    // The four name columns are joined with spaces so that one split gives a single flat list.
	    UcListUtil.decomposeList(response[0][0].toString()+" "+response[1][0].toString()+" "+
				     response[2][0].toString()+" "+response[3][0].toString(), modules);
	}
	else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.UnableToReadModuleTable"));
	return modules;
    }


   /**
    * A module counts as loaded when its name appears anywhere inside a loaded name, not only on an
    * exact match.
    */
   public Vector listUnloadedModules(String host, int port) throws SMAPIException {

       if (port == 0) port = 161;
       Vector allModules = listModules(host,port);
       Vector loadedModules = listLoadedModules(host,port);
       if (allModules == null) 
	   throw new SMAPIException(rbundle.getString("ModuleRequest.NoModuleAvailable"));
       if (loadedModules == null) return allModules;

       Vector unLoadedModules = new Vector();

       for (int i = 0; i < allModules.size(); i++) {
	   String oneModule = (String)allModules.elementAt(i);
	   int j = 0;
	   for (; j < loadedModules.size(); j++) {
	       String oneLoadedModule =(String)loadedModules.elementAt(j);
	       if ((oneLoadedModule.indexOf(oneModule)) != -1) 
		   break;
	       }
	   if (j == loadedModules.size())
	       unLoadedModules.add(oneModule);
	   }

       return unLoadedModules;
   }

    /**
     * Gets the names of the modules that are scheduled to be loaded on the agent.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return - Vector
     *
     */
    public Vector getScheduledModules(String host, int port) throws SMAPIException{

	if (port == 0) port = 161;
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) return new Vector();

	// create URLs
	String[] urls = new String[1];
	urls[0] = "snmp://" + host + ":" + port + "/sym/base/mibman/schedule/scheduleTable/scheduleEntry/modspec";

	// get the response
	StObject[][] response = handle.getURLValue(urls);
	if ((response != null) && (response.length == 1)) {
	    Vector modules = new Vector();
	    UcListUtil.decomposeList(response[0][0].toString(), modules);
	    return modules;
	}
	else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.UnableToReadModuleTable"));
    }

    /**
     * Checks if a module is loaded by any agent. It's
     * asynchronous call the response get from the callback
     * class.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module  String - module spec
     * @param instanceName String - instance name
     * @param callbackclass The fully qualified name of the callback class
     * @param callbackinfo The object that you want to receive in the callback
     *
     * @return callback
     *
     * @exception SMAPIException  api error exception
     */
    public Object isModuleLoadedRequest(String host, int port, String module, String instanceName,String callbackclass, SMModuleLoadedResponse callbackinfo) 
	throws SMAPIException {
	
	Object moduleLoaded = new Object();
	if (port == 0) port = 161;
	// With an instance, the version column is read by row index "module+instance" in all five
	// module tables, including serverSupport. moduleLoaded is a fresh token that is handed to the
	// handle and returned to the caller.
	if (instanceName!=null && !instanceName.equals("")){
	    StringBuffer newModule = new StringBuffer(module);
	    newModule.append("+");
	    newModule.append(instanceName);
	    // creates URLs
	    String[] moduleUrls = new String[5];
	    String baseUrl = "snmp://"+host+":"+port+"/sym/base.mibman.modules.";
	    // Without an instance, the whole modspec column is read, and the translator is given the
	    // spec to look for.
	    String endUrl =".moduleTable.moduleEntry.version#"+newModule.toString();
	    moduleUrls[0] = baseUrl + "hardware"+endUrl;

	    moduleUrls[1] = baseUrl + "operatingSystem"+endUrl;
	    moduleUrls[2] = baseUrl + "localApplication"+endUrl;
	    moduleUrls[3] = baseUrl +"remoteSystem"+endUrl;
	    moduleUrls[4] = baseUrl +"serverSupport"+endUrl;

	    handle.getURLValue(moduleUrls, callbackclass, new SMModuleLoadedTxltr(callbackinfo), moduleLoaded);
	    return moduleLoaded;
	}
	return isModuleLoadedRequest(host, port, module, callbackclass, callbackinfo);
    }

    /**
     * A spec of the form "module+instance" is split at the first '+' and handled by the instance
     * overload. That overload calls back here only with an empty instance, so "disk+" comes back
     * as "disk" and the recursion ends.
     */
    public Object isModuleLoadedRequest(String host, int port, String module, String callbackclass, SMModuleLoadedResponse callbackinfo) 
	throws SMAPIException {
	Object moduleLoaded = new Object();
	if (port == 0) port = 161;

	int index = module.indexOf("+");
	if (index != -1) {
	    String moduleNameOnly = module.substring(0, index);
	    String instanceNameOnly = module.substring(index + 1);
	    return isModuleLoadedRequest(host, port, moduleNameOnly,instanceNameOnly, callbackclass, callbackinfo);
	}

	// create URLs
	String[] urls = new String[5];
	// base module table;
	String baseUrl = "snmp://"+host+":"+port+"/sym/base.mibman.modules.";
	String endUrl = ".moduleTable.moduleEntry.modspec";
	urls[0] = baseUrl + "hardware" + endUrl;
	
	urls[1] = baseUrl + "operatingSystem"+ endUrl;
	urls[2] = baseUrl + "localApplication"+ endUrl;
	urls[3] = baseUrl + "remoteSystem"+ endUrl;
	urls[4] = baseUrl +"serverSupport"+endUrl;
	// get the response
	handle.getURLValue(urls, callbackclass, new SMModuleLoadedTxltr(callbackinfo, module), moduleLoaded);
	return moduleLoaded;
    }

    /**
     * Checks if a module is loaded by any agent
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param moduleSpec  String - module spec or module spec module instance
     *
     * @return boolean - true if the module is loaded, otherwise false
     *
     * @exception SMAPIException  api error exception
     */
    public boolean  isModuleLoaded(String host, int port, String moduleSpec)  throws SMAPIException {
	boolean result = false;
	if (port == 0) port = 161;

	// Splits "module+instance" at the first '+' the same way as isModuleLoadedRequest, so the
	// recursion ends for the same reason.
	int index = moduleSpec.indexOf("+");
	if (index != -1) {
	    String moduleNameOnly = moduleSpec.substring(0, index);
	    String instanceNameOnly = moduleSpec.substring(index + 1);
	    return isModuleLoaded(host, port, moduleNameOnly,instanceNameOnly);
	}

	// create URLs
	String[] urls = new String[5];
	String baseUrl = "snmp://"+host+":"+port+"/sym/base.mibman.modules.";
	String endUrl = ".moduleTable.moduleEntry.modspec";
	urls[0] = baseUrl + "hardware" + endUrl;
	urls[1] = baseUrl + "operatingSystem"+ endUrl;
	urls[2] = baseUrl + "localApplication"+ endUrl;
	urls[3] = baseUrl + "remoteSystem"+ endUrl;
	urls[4] = baseUrl +"serverSupport"+endUrl;


	// get the response
	StObject[][] response = handle.getURLValue(urls);

	// Without an instance, the module counts as loaded when its spec is contained in any of the
	// five modspec columns.
	result = SMModuleLoadedTxltr.isContained(response,moduleSpec);
	

	return result;
    }
    
    /**
     * Checks if a module is loaded by any agent
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module  String - module spec
     * @param instanceName String  - instance name
     *
     * @return boolean - true if the module is loaded, otherwise false
     *
     * @exception SMAPIException  api error exception
     */
    public boolean  isModuleLoaded(String host, int port, String module, String instanceName) throws SMAPIException {
	if (port == 0) port = 161;

	boolean result = false;
	if (instanceName!=null && !instanceName.equals("")){
	    // creates URLs
	    String[] moduleUrls = new String[5];
	    String baseUrl = "snmp://"+host+":"+port+"/sym/base.mibman.modules.";
	    StringBuffer newModule = new StringBuffer(module);
	    newModule.append("+");
	    newModule.append(instanceName);
	    String endUrl =".moduleTable.moduleEntry.version#"+newModule.toString();
	    moduleUrls[0] = baseUrl + "hardware"+endUrl;
	    moduleUrls[1] = baseUrl + "operatingSystem"+endUrl;
	    moduleUrls[2] = baseUrl + "localApplication"+endUrl;
	    moduleUrls[3] = baseUrl +"remoteSystem"+endUrl;
	    moduleUrls[4] = baseUrl +"serverSupport"+endUrl;

	    // get the response
	    StObject[][] moduleResponse = handle.getURLValue(moduleUrls);

	    // With an instance, the module counts as loaded when any of the five indexed version
	    // lookups returns data.
	    result =  !SMModuleLoadedTxltr.isCompletelyNull(moduleResponse);

	    return result;
	}else
	    return isModuleLoaded(host,port,module);
    }

    /**
     * Gets instances of the SMModuleData objects, given a module name
     * pattern
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param filter  the filter for module names
     *
     * @return SMModuleData object array
     * @exception SMAPIException  api error exception
     */
    public Vector getModuleData(String host, int port, String filter) throws SMAPIException {
	
	if (port == 0) port = 161;
	Vector v2 = new Vector();

        Vector v = getModuleData(host, port);

	if (v == null || v.size() == 0)
		return v;

	for (int i = 0; i < v.size(); i++) {
		SMModuleData md = (SMModuleData) v.elementAt(i);
		// Substring match on spec, name or description. Each module is added at most once, and an
		// empty filter matches every module that has a non-null spec.
		if ((md.getModule() != null) && !(md.getModule().indexOf(filter) == -1)) 
			v2.add(md);
		else if ((md.getModuleName() != null) && !(md.getModuleName().indexOf(filter) == -1)) 
			v2.add(md);
		else if ((md.getModuleDescription() != null) && !(md.getModuleDescription().indexOf(filter) == -1)) 
			v2.add(md);
	}
	
	return v2;
    }

    /**
     * Sends a forced schedule request with xfile parameters and an empty time window,
     * loadtimewindow = "". Agents older than 3.0 get false and nothing is sent.
     */
    public boolean removeModuleSchedule(String host, int port, String module, String instanceName) 
	throws SMAPIException {
	boolean result = false;
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) return result;
	return loadModuleOperation(host, port, module, instanceName, null, "", true, true);    
    }


    /**
     * The value named moduleParams is passed as the time window (the timeInfo slot) of
     * loadModuleOperation, and the module parameters come from the xfile. An empty string is
     * rejected; null sends no window. Agents older than 3.0 get an immediate load instead.
     */
    public boolean loadModuleBySchedule(String host, int port, String module, String instanceName, String moduleParams) 
	throws SMAPIException{
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) {
	    UcDDL.logErrorMessage("schedule load module --" +
				  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:RawDataRequest.UnSupportedFunction"));
	    return loadModule(host, port, module, instanceName);
	}
	if (moduleParams != null && moduleParams.equals(""))
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidScheduleModuleParam"));
	return loadModuleOperation(host, port, module, instanceName, null, moduleParams, false, true);
    }

    /**
     * Same as the overload above, with continueOnError sent as the usedefault flag.
     */
    public boolean loadModuleBySchedule(String host, int port, String module, String instanceName, String moduleParams,boolean continueOnError) 
	throws SMAPIException{
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) {
	    UcDDL.logErrorMessage("schedule load module --" +
				  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:RawDataRequest.UnSupportedFunction"));
	    return loadModule(host, port, module, instanceName);
	}
	if (moduleParams != null && moduleParams.equals(""))
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidScheduleModuleParam"));
	return loadModuleOperation(host, port, module, instanceName, null, moduleParams, false, true, continueOnError);
    }


    /**
     * load a module according the loading schedule.
     * @param moduleParams - module parameters that specify by the user
     * @param timeInfo specifies the a time window for module loading
     * 
     *
     * @exception SMAPIException  api error exception
     */

    public boolean loadModuleBySchedule(String host, int port, String module, String instanceName, String moduleParams, String timeInfo) 
	throws SMAPIException{
	return loadModuleBySchedule(host, port, module, instanceName, moduleParams, timeInfo, false);
    }

    /**
     * A time window that is already inside moduleParams is replaced by timeInfo. When there is
     * none, timeInfo is appended. Agents older than 3.0 fall back to an immediate load with the
     * same parameters.
     */
    public boolean loadModuleBySchedule(String host, int port, String module, String instanceName, String moduleParams, String timeInfo, boolean continueOnError) 
	throws SMAPIException{
	if (!handle.isAgentVersionNotLower(host, port, "3.0")) {
	    UcDDL.logErrorMessage("schedule load module --" +
				  UcInternationalizer.translateKey(locale, "base.client.ClientApiMessages:RawDataRequest.UnSupportedFunction"));
	    return loadModule(host, port, module, instanceName, moduleParams,continueOnError);
	}
	String loadparam = null;
	// The key is matched with exactly one space before '=', so "loadtimewindow=" is not seen and
	// gets a second window appended.
	if (moduleParams != null && !moduleParams.equals("")) {
	    String mstring = "loadtimewindow =";
	    int index1 = moduleParams.indexOf(mstring);
	    // Parameters with no window need a non-empty timeInfo, otherwise this throws.
	    if (index1 == -1) {
		// no time window information included
		// check the time window argument
		if (timeInfo == null || timeInfo.equals(""))
		    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidScheduleModuleParam"));    
		loadparam = moduleParams + " loadtimewindow = "+ timeInfo+ ";";
	    } else if (timeInfo != null && !timeInfo.equals("")) {
		// replace the time window
		String tmpstring = moduleParams.substring(index1);
		// Example: parameters "a = 1; loadtimewindow = x; b = 2;" and timeInfo "y" give "a = 1;  b
		// = 2; loadtimewindow = y;". The old window is cut out up to its ';' and the new one goes
		// at the end, unquoted.
		String tmpparam = moduleParams.substring(0, index1);
		// An existing window with no terminating ';' cannot be cut out, so it throws.
		index1 = tmpstring.indexOf(';');
		if (index1 == -1) 
		    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidScheduleModuleParam"));    
		else if (index1 == tmpstring.length() - 1)
		    loadparam = tmpparam + " loadtimewindow = "+ timeInfo+ ";";
		else
		    loadparam = tmpparam + tmpstring.substring(index1 + 1)+ " loadtimewindow = "+ timeInfo+ ";";
		}
	    else 
		loadparam = moduleParams;

	    // timeInfo is passed as null here because the window is already inside loadparam;
	    // loadModuleOperation adds no second one.
	    return loadModuleOperation(host, port, module, instanceName, loadparam, null, false, true, continueOnError);
	    
	} else {
	    // With no parameters, timeInfo is passed in the moduleParams slot of the overload below,
	    // which sends it as the time window.
	    return loadModuleBySchedule(host, port, module, instanceName, timeInfo,continueOnError);
	}

    }




    /**
     * Load a module into an agent
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String
     *
     * @return boolean
     *
     * @exception SMAPIException  api error exception
     */

    public boolean loadModule(String host, int port, String module, String instanceName) 
	throws SMAPIException {
	return loadModuleOperation(host, port, module, instanceName, null, null, false, false);
    }

    public boolean loadModule(String host, int port, String module, String instanceName, String moduleParams) 
	throws SMAPIException {	
	return loadModuleOperation(host, port, module, instanceName, moduleParams, null, false, false);
    }

    public boolean loadModule(String host, int port, String module, String instanceName, String moduleParams,boolean continueOnError) throws SMAPIException {
	return loadModuleOperation(host, port, module, instanceName, moduleParams, null, false, false,continueOnError);
    }

    public boolean loadModuleAnyway(String host, int port, String module, String instanceName) 
       throws SMAPIException {	
    return loadModuleOperation(host, port, module, instanceName, null, null, true, false);
    }

    public boolean loadModuleAnyway(String host, int port, String module, String instanceName, String moduleParams) 
       throws SMAPIException {	
    return loadModuleOperation(host, port, module, instanceName, moduleParams, null, true, false);
    }

    public boolean loadModuleAnyway(String host, int port, String module, String instanceName, String moduleParams, boolean continueOnError) throws SMAPIException {

    return loadModuleOperation(host, port, module, instanceName, moduleParams, null, true, false,continueOnError);
    }    

    public boolean scheduleModuleAnyway(String host, int port, String module, String instanceName, String timeInfo) 
	throws SMAPIException  {	
    return loadModuleOperation(host, port, module, instanceName, null, timeInfo, true, true);
    }    

    public boolean scheduleModuleAnyway(String host, int port, String module, String instanceName, String moduleParams, String timeInfo) throws SMAPIException  { 

    return loadModuleOperation(host, port, module, instanceName, moduleParams, timeInfo, true, true);
    }    

    public boolean scheduleModuleAnyway(String host, int port, String module, String instanceName, String moduleParams, String timeInfo,boolean continueOnError) throws SMAPIException  { 

    return loadModuleOperation(host, port, module, instanceName, moduleParams, timeInfo, true, true,continueOnError);
    }    

    /**
     * Unload the specified module.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String - module spec
     * @param instanceName String - instance name
     *
     * @exception SMAPIException  api error exception
     */
    public void unloadModule(String host, int port, String module, String instanceName) throws SMAPIException {
	if (port == 0) port = 161;
	String moduleUrl = getModuleUrlBySpec(host, port, module,instanceName);
	if (moduleUrl != null) {
	  // no exception
	} else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorUnloadingModule"));
	unloadModule(moduleUrl);
    }

    /**
     * Enable the specified module after agent restart.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String - module spec
     * @param instanceName String - instance name
     * @return boolean successful or not
     *
     * @exception SMAPIException  api error exception
     */
    public boolean enableModule(String host, int port, String module, String instanceName) throws SMAPIException {
	if (port == 0) port = 161;
	String moduleUrl = getModuleUrlBySpec(host, port, module,instanceName);
	if (moduleUrl != null) {
	  // no exception
	} else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorEnablingModule"));
	return  enableModule(moduleUrl);
    }

    /**
     * Builds parameters as loadModuleOperation does, from the xfile with module, instance and
     * instanceName added. It sends them to the schedule request row together with an enable time
     * window. There is no capacity or instance-support check. Only "loadok" returns true.
     */
    public boolean enableModuleWithSchedule(String host, int port, String module, String instanceName, String scheduleInfo) throws SMAPIException {
	if (port == 0) port = 161;
    String moduleArg = module;

	String moduleUrl = getModuleUrlBySpec(host, port, moduleArg, instanceName);
	if (moduleUrl == null) {
	  throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorEnablingModule"));
	} 
	// get xfile
	String xfile = getModuleParamsFromXfile(host,port, module);

	// change to the right modparams 
	String modName="module = \"" + moduleArg + "\"; ";
	String modParams = modName + xfile;
	// add instance
	if (instanceName != null && !instanceName.equals("")) {
	    modParams += "instance = \"" + instanceName + "\"; ";
	    String instanceNameStr= "instanceName = \"" + instanceName + "\"; ";
	    // add instanceName if not there
	    int index = modParams.indexOf("instanceName =");
	    // The string starts with the module entry, so "> 0" means "found". instanceName is added
	    // unless it already has a non-empty value before ';'.
	    if (index > 0 ) {
		String tmpString = modParams.substring(index + "instanceName =".length());
		int index1 = tmpString.indexOf(';');
		if (index1 > 0) {
		    // check whether the instance name has a value
		    tmpString = tmpString.substring(0, index1);
		    tmpString = tmpString.trim();
		    if(tmpString.length() == 0) {
		        // empty instance name such as instanceName =;
		        modParams +=  instanceNameStr;  
		    }
		}
		else {
		        // no value terminated by ';' after instanceName =
		        modParams +=  instanceNameStr;  
		}
	    } 
	    else {// did not include instance name
		modParams +=  instanceNameStr;  
	    }
	}

	// add time window info
	modParams += " enabletimewindow = \"" + scheduleInfo +"\"; ";


	String[] urls = new String[1];
	String requestUrl = "snmp://"+host+":"+port+"/sym/base/mibman/";
	urls[0] = requestUrl+"schedule/scheduleRequest#0";
	// assign scheduleRequest
	StObject[][] sarray = new StObject[1][1];
	sarray[0][0] = new StString(UcListUtil.UnicodeToAscii(modParams));
	// debug
	UcDDL.logErrorMessage("modParams="+modParams);
	StObject[][] res = handle.setURLValue(urls, sarray);
	
	// A single reply row other than "loadok" returns false; any other row count throws.
	if (res.length == 1) {
	    if (res[0][0].toString().compareTo("loadok") == 0)
		return  true;
	    else 
		return  false;
	} else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorEnablingModule"));


    }

    /**
     * Disable the specified module after agent restart.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String - module spec
     * @param instanceName String - instance name
     * @return boolean - successful or not
     *
     * @exception SMAPIException  api error exception
     */
    public boolean disableModule(String host, int port, String module, String instanceName) throws SMAPIException {
	if (port == 0) port = 161;
	String moduleUrl = getModuleUrlBySpec(host, port, module,instanceName);
	if (moduleUrl != null){
	  // no exception
	} else
	    throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorDisablingModule"));
	return disableModule(moduleUrl);
    }

    /**
     * Gets the enabled status of the specified module
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module  String - module spec
     *
     * @return boolean - true if the module is enabled, otherwise false
     *
     * @exception SMAPIException  api error exception
     */
    public boolean isModuleEnabled(String host, int port, String module) throws SMAPIException {
      if (port == 0) port = 161;
      return isModuleEnabled(host,port,module,null);
    }

    /**
     * Gets the enabled status of the specified module
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module  String - module spec
     * @param instanceName String - instance name
     *
     * @return boolean - true if the module is enabled, otherwise false
     *
     * @exception SMAPIException  api error exception
     */
    public boolean isModuleEnabled(String host, int port, String module, String instanceName) throws SMAPIException {
	if (port == 0) port = 161;
	boolean result = false;

	// Uses the substring filter above, so other modules whose spec, name or description contains
	// this one also take part.
	Vector enabledMods = getModuleData(host, port, module);

	if ((enabledMods == null) || (enabledMods.size() == 0))
		return result;

	for (int i = 0; i < enabledMods.size(); i++) {
	    
	    // if it is null of empty, the instance always match
	    SMModuleData omd = (SMModuleData) enabledMods.elementAt(i);

	    // With no instance, any matched module that is enabled gives true. With an instance, it
	    // must also equal the module's instance.
	    if (instanceName != null && !instanceName.equals("")) {
		if (instanceName.equals(omd.getModuleInstance()) && omd.isEnabled()) {
		    return true;
		} 
	    } else if (omd.isEnabled()) {
		return true;
	    }
	}
	
	return result;
    }


    /**
     * Gets the info of all modules available in the agent
     */
    public Vector getModuleInfo(String host, int port) throws SMAPIException{
	Vector modspecvec;
	Vector modnamevec;
	Vector i18nmodnamevec;
	Vector modurlvec;
	Vector modversvec;
	Vector modnumvec;
	Vector modinstancevec;
	Vector res;

	if (port == 0) port = 161;
	// create URLs
	boolean longerVersion= false;
	// Six columns; agents at 3.0 or later also return an "instance" column. Both the URL count and
	// the length check below depend on numTable.
	int numTable = 6;
	if (handle.isAgentVersionNotLower(host, port, "3.0")) {
	    longerVersion = true;
	    numTable++;
	}
	String[] urls = new String[numTable];

	String baseUrl = "snmp://"+host+":"+port+"/sym/base/info/modules/moduleTable/moduleEntry/";
	urls[0] = baseUrl+"module";
	urls[1] = baseUrl+"moduledesc";
	urls[2] = baseUrl+"i18nModuleDesc";
	urls[3] = baseUrl+"version";
	urls[4] = baseUrl+"modulecnt";
	urls[5] = baseUrl+"name";
	if (numTable == 7)
	    urls[6] = baseUrl+"instance";

	// get the response
	StObject[][] response = handle.getURLValue(urls); 
	if ((response != null) && (response.length == numTable)) {
	    modspecvec  = new Vector();	    
	    modnamevec  = new Vector(); 
	    i18nmodnamevec  = new Vector(); 
	    modurlvec	= new Vector(); 
	    modversvec  = new Vector();
	    modnumvec   = new Vector(); 
	    res	     = new Vector(); 
	    modinstancevec = new Vector();
	    UcListUtil.decomposeList(response[0][0].toString(), modspecvec);
	    UcListUtil.decomposeList(response[1][0].toString(), modnamevec);
	    UcListUtil.decomposeList(response[2][0].toString(), i18nmodnamevec);
	    UcListUtil.decomposeList(response[3][0].toString(), modurlvec);
	    UcListUtil.decomposeList(response[4][0].toString(), modversvec);
	    UcListUtil.decomposeList(response[5][0].toString(), modnumvec);

	    int tablesize = modspecvec.size();
	    // All six lists must have the same length, so row i means the same module in every column.
	    if ((modnamevec.size() != tablesize) ||
		(i18nmodnamevec.size() != tablesize) ||
		(modurlvec.size()   != tablesize) ||
		(modversvec.size()  != tablesize) ||
		(modnumvec.size()   != tablesize)) {

		throw new SMAPIException(invalidModuleMsg);
	    }
	    
	    if (longerVersion) {
		UcListUtil.decomposeList(response[6][0].toString(), modinstancevec);
		if (modinstancevec.size() != tablesize) 
		    throw new SMAPIException(invalidModuleMsg);
	    }

	    SMModuleInfo tmp;
	    for(int i=0; i<tablesize; i++){
		// creating the tmp module info obj
		if (!longerVersion) {
		    // The fifth argument is parsed from the modulecnt column; a non-integer value throws
		    // NumberFormatException.
		    tmp = new SMModuleInfo(
			(String)modspecvec.elementAt(i),
			(String)i18nmodnamevec.elementAt(i),
			(String)modnamevec.elementAt(i),
			(String)modurlvec.elementAt(i),
			Integer.parseInt((String)modversvec.elementAt(i)),
			(String)modnumvec.elementAt(i),
			locale);
		    // Older agents have no instance column, so the multi-instance flag is worked out from
		    // each module's xfile. That costs one extra agent request per module.
		    tmp.setMultiInstance(isModuleMultiInstances(host,port,(String)modspecvec.elementAt(i)));
		} else {
		    tmp = new SMModuleInfo(
			(String)modspecvec.elementAt(i),
			(String)i18nmodnamevec.elementAt(i),
			(String)modnamevec.elementAt(i),
			(String)modurlvec.elementAt(i),
			Integer.parseInt((String)modversvec.elementAt(i)),
			(String)modnumvec.elementAt(i),
			locale);
		    tmp.setMultiInstance((String)modinstancevec.elementAt(i));
		}
		res.add(tmp);
	    }
	    return  res;
	}
	else{
	    throw new SMAPIException(invalidModuleMsg);
	}

    }
    
    /**
     * Lists all of the modules available (not necessarily running), given the name of the module
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String - module spec
     *
     * @return SMModuleInfo - the SMModuleInfo corresponding to the given module
     * @exception SMAPIException  api error exception
     */
    public SMModuleInfo getModuleInfo(String host, int port, String module) throws SMAPIException {

      if (port == 0) port = 161;
      Vector modules = getModuleInfo(host,port);
      if (modules == null || (modules.size() == 0)) {
	throw new SMAPIException(rbundle.getString("ModuleRequest.NoModuleAvailable"));
      } else {
        for (int i = 0; i < modules.size(); i++) {
	  SMModuleInfo omd = (SMModuleInfo)modules.elementAt(i);
	  // Match on the module spec is exact. This method never returns null and throws when nothing
	  // matches.
	  if (omd.getModule().equals(module)) {
	    return omd;
	  }
	}
	throw new SMAPIException(rbundle.getString("ModuleRequest.NoModuleAvailable"));
      }


    }


    /**
     * Get the module info from the module name
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param mname String - module name
     *
     * @return - String[2] module spec, and instance name
     */

    public String[] getModuleFromName(String host, int port, String mname) {
	String tmpMname = host;
	int tmpport = port;
	if (tmpMname == null) return null;
	if (tmpport == 0) tmpport = 161;

	String[] urls = new String[2];
	StObject[][] response = null;
	String[] res = new String[2];

	// Every failure, including an exception, gives null. The info table is tried first: a match on
	// the description column returns that row's name with an empty instance.
	try {
	    // getting the mibman;
	    urls[0] = "snmp://"+host+":"+tmpport+"/sym/base.info.modules.moduleTable.moduleEntry.name";
	    urls[1] = "snmp://"+host+":"+tmpport+"/sym/base.info.modules.moduleTable.moduleEntry.moduledesc";
	    response = handle.getURLValue(urls); 
	    if ((response != null) && (response.length == 2)) {
		Vector modnamevec  = new Vector(); 
		Vector moddescvec  = new Vector(); 
		UcListUtil.decomposeList(response[0][0].toString(), modnamevec);
		UcListUtil.decomposeList(response[1][0].toString(), moddescvec);
		if (modnamevec.size() != moddescvec.size()) return null;

		for (int name_i = 0; name_i < moddescvec.size(); name_i++) {
		  if (((String)moddescvec.elementAt(name_i)).equals(mname)) {
		    res[0] = (String)modnamevec.elementAt(name_i);
		    res[1] = "";
		    return res;
		  }
		}
	    }

	    // Otherwise the name and URL columns of the four loaded-module tables are searched, and
	    // the instance is taken from the matching URL.
	    String[]  urls1 = new String[8];

	    // base module information;
	    urls1[0] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.hardware.moduleTable.moduleEntry.name";
	    urls1[1] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.operatingSystem.moduleTable.moduleEntry.name";
	    urls1[2] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.localApplication.moduleTable.moduleEntry.name";
	    urls1[3] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.remoteSystem.moduleTable.moduleEntry.name";


	    urls1[4] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.hardware.moduleTable.moduleEntry.url";
	    urls1[5] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.operatingSystem.moduleTable.moduleEntry.url";
	    urls1[6] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.localApplication.moduleTable.moduleEntry.url";
	    urls1[7] = "snmp://"+host+":"+tmpport+"/sym/"+"base.mibman.modules.remoteSystem.moduleTable.moduleEntry.url";


	    // get the response
	    response = handle.getURLValue(urls1);
	    if (response == null || response.length != 8) {
		return null;
	    }
	    
	    Vector modnamevec = new Vector();
	    Vector modurlvec  = new Vector();

	    // The four tables are joined with spaces so that one split gives flat lists. The names and
	    // URLs are paired by position, so their lengths must match.
	    UcListUtil.decomposeList(response[0][0].toString()+" "+response[1][0].toString()+" "+
				     response[2][0].toString()+" "+response[3][0].toString(), modnamevec);
	    UcListUtil.decomposeList(response[4][0].toString()+" "+response[5][0].toString()+" "+
				   response[6][0].toString()+" "+response[7][0].toString(), modurlvec);
	    if (modurlvec.size() != modnamevec.size()) return null;

	    for (int i = 0; i < modurlvec.size(); i++) {
		if (((String)modnamevec.elementAt(i)).equals(mname)) {
		    return getModuleFromURL((String)modurlvec.elementAt(i));
		}
	    }
	    return null;
	} catch (Exception e) {
	  return null;
	}
    }
		

    /**
     * Get the module name and instance from the module url
     *
     * @param url - String
     *
     * @return - String[2], module spec and module instance, null if the module
                 url is not in the correct format
     */
    public String[] getModuleFromURL(String url) {
	String[] res = null;
	String tmpStr = new String("/mod/");

	int index = url.indexOf(tmpStr);
	if (index == -1) return res;
	if ((index+tmpStr.length()) >= url.length()) return res;
	tmpStr = url.substring(index+tmpStr.length());
	// remaining string is modspec and instance name
	index = tmpStr.indexOf('/');
	if (index != -1)
	    tmpStr = tmpStr.substring(0,index);

	return getModuleFromSpec(tmpStr);
    }
    
    /**
     * get the module name and instancea from the modspec
     *
     * @param spec - String
     *
     * @return - String[2], module spec and module instance, the instance is
                                     empty if the spec has none
     */
    public static String[] getModuleFromSpec(String spec) {
	String[] res = new String[2];
	
	int index = spec.indexOf('+');
	// Splits at the first '+' only. "disk+a" gives {"disk", "a"}. A trailing '+' is not split off:
	// "disk+" gives {"disk+", ""}.
	if ((index == -1) || (index == spec.length()-1)) {
	    res[0] = spec;
	    res[1] = "";
	} else {
	    res[0] = spec.substring(0, index);
	    res[1] = spec.substring(index+1);
	}
	
	return res;
	
    }

    /**
     * query the parameters of a module from the module xfile
     *
     * @param  host  The host name of the agent
     * @param  port  The SNMP port of the agent
     * @param module String - module name 
     *
     * @return String - parameter lines which can be used to load module
     *
     * @exception - SMAPIException general symon api exception
     */
    
    public String getModuleParamsFromXfile(String host, int port, String module) throws SMAPIException{
	String result = "";
	if (port == 0) port = 161;


	String xfile = getModuleXfile(host, port, module);

	// Only lines starting with "param:" are kept, with the prefix removed and "; " added. For
	// example, "param:x = 1" becomes "x = 1; ".
	StringTokenizer tok = new StringTokenizer(xfile,"\n");
	StringBuffer modParams = new StringBuffer();
	while (tok.hasMoreTokens()) {
	    String line = tok.nextToken();
	    if (line.startsWith("param:")) {
		modParams.append(line.substring(6));
		modParams.append("; ");
	    }
	}
	result = modParams.toString();
	return result;

    }

    public SMModuleAlarmInfo[] getModuleAlarmInfo(String host, int port, 
						  String moduleName, String instance) throws SMAPIException {
	Vector infoVec   = new Vector();
	boolean longerVersion= false;
	int versionHigh = 3;
	int versionLow = 5;
	// The agent version picks the reply format. This check runs before the port-0 default is
	// applied.
	if (handle.isAgentVersionNotLower(host, port, ""+versionHigh+"."+versionLow))
	    longerVersion = true;
	

	if (port == 0) port = 161;
	String moduleUrl   = SMRawDataRequest.createURL(host,port,
							moduleName,instance,null,
							null,true,null,null);

	String suffix = "modulealarmsummary";
	if (longerVersion)
	    suffix = "modulealarmsummarycompressed";
	// add module name
	moduleUrl     = SMRawDataRequest.buildShadowURL(moduleUrl,suffix, null);

	// get the response
	String[] urls = new String[1];
	urls[0] = moduleUrl;
	StObject[][] response = handle.getURLValue(urls);
	UcListUtil.decomposeList(response[0][0].toString(), infoVec);

	SMModuleAlarmInfo[] contentArray = null;

	// From agent 3.5 on the reply is compressed. The first three entries are the local URI, site
	// URL and description. Each later entry is a list of URI, name, description and alarm groups.
	// An empty reply returns null; one to three entries throw.
	if (longerVersion) {// for the new agent event compressed

	    if (infoVec.size() == 0) {
		return contentArray;
	    }
	    else if (infoVec.size() < 4) {
	    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));
	}

	Vector res = new Vector();
	String localURI = null;
	String localSiteURL = null;
	String moduleDesc = null;
	/* first rows contain the local uri, the local site url and the module description
	*/ 
	localURI = (String)infoVec.elementAt(0);
	localSiteURL = (String)infoVec.elementAt(1);
	moduleDesc =  (String)infoVec.elementAt(2);

	for (int i = 3; i < infoVec.size(); i++) {
	    String first = (String)infoVec.elementAt(i);
	    Vector second = new Vector();
	    UcListUtil.decomposeList(first, second);
	    // get the moduleURI, localsiteurl and moduleDesc
	    // despite the fact they locale name or not
	    if (second.size() < 4)
		throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));
	    String temp1 = (String)second.elementAt(0);
	    String temp2 = (String)second.elementAt(1);
	    String temp3 = (String)second.elementAt(2);
	    if(temp1.indexOf("snmp://") != 0)
		temp1 = localURI+(String)second.elementAt(0);
	    if(temp2.indexOf(":") == 0)
		temp2 = localSiteURL+(String)second.elementAt(1);
	    if(temp3.equals(""))
		temp3 = moduleDesc;                             
	 
	    /* following rows contain an optional name and the alarms
	     */
	    String baseURI;
	    String alarmName;
	    SMModuleAlarmInfo content;
	    for (int j = 3; j < second.size(); j++) {
		baseURI = null;
		alarmName = null;
		
		Vector third = new Vector();
		UcListUtil.decomposeList((String)second.elementAt(j),third);
		// A group of four fields is name, total, pri1, pri2, and its alarm is keyed as URI#name. A
		// group of three leaves out the name and uses the entry's URI and name unchanged. Any
		// other size throws.
		if (third.size() == 4 || third.size() == 3) {

		    String alarmtotal;
		    String alarmpri1;
		    String alarmpri2;

		    if (third.size() == 4) {
		    alarmName = (String)third.elementAt(0);
		    alarmtotal = (String)third.elementAt(1);
		    alarmpri1  = (String)third.elementAt(2);
		    alarmpri2  = (String)third.elementAt(3);
			baseURI = temp1+"#"+alarmName;
			alarmName = temp2+" "+alarmName;
		    } 
		    else {
			baseURI = temp1;
			alarmName = temp2;
			alarmtotal = (String)third.elementAt(0);
			alarmpri1  = (String)third.elementAt(1);
			alarmpri2  = (String)third.elementAt(2);   
		    }
	 	    content = new SMModuleAlarmInfo(baseURI, alarmName,
						    temp3,alarmtotal, alarmpri1,alarmpri2,locale);
	            res.add(content);
		} else
		    throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));
		
		    }//end for
	    }//end for

	contentArray = new SMModuleAlarmInfo[res.size()];
	res.copyInto(contentArray);
	return contentArray;
	} else {
	// In the older format, each entry must split into exactly six fields, which go to
	// SMModuleAlarmInfo in order.
	contentArray = new SMModuleAlarmInfo[infoVec.size()];
	for (int i = 0; i< infoVec.size(); i++) {
	    String temp = (String)infoVec.elementAt(i);
	    Vector contents = new Vector();
	    UcListUtil.decomposeList(temp, contents);
	    if (contents.size() != 6)
		throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));
	    contentArray[i] =       new SMModuleAlarmInfo(
	          (String)contents.elementAt(0),
		  (String)contents.elementAt(1),
		  (String)contents.elementAt(2),
		  (String)contents.elementAt(3),
		  (String)contents.elementAt(4),
		  (String)contents.elementAt(5),
		  locale);
	}
    }
    return contentArray;
    }


    /**
     *  Returns true if loaded module can be loaded multiple times either using the instance paramter or
     *  by passing unique parameters to the loaded module
     *
     *  @param host  The host name of the agent
     *  @param port  The SNMP port of the agent
     *  @param module String - module name 
     *
     *  @return The module is mutlit-instance enabled
     *
     */
    public boolean isModuleMultiInstances(String host, int port, String module) throws SMAPIException {

    if (port == 0) port = 161;

	String xfile = getModuleParamsFromXfile(host, port, module);

	// "instance = " and "instanceName =" are matched with their exact spacing.
	if (xfile.indexOf("instance = ") >= 0 || xfile.indexOf("instanceName =") >= 0)
	    return true;
	else
	    return false;
    }

    /**
     * Generate all of the urls to retrieve module info. This is an internal method
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return String array - urls for module informaion
     */
    private String[] createLoadedModuleUrls(String host, int port) {
	
        String baseUrl = new String("snmp://" + host + ":" + port + "/sym/base/mibman/modules/");
	String endUrl = "/moduleTable/moduleEntry/";
	// The order of columns and tables fixes the reply layout: URL index = table*7 + column. For
	// example, localApplication status is 2*7+5 = 19. getModuleData relies on this layout.
	String[] cols = { "modspec", "name", "i18nName", "version", "url", "status", "id" };
	String[] tables = { "hardware", "operatingSystem", "localApplication", "remoteSystem" };
	String[] urls = new String[tables.length * cols.length];

	int i = 0;
	for (int t = 0; t < tables.length; t++) 
		for (int c = 0; c < cols.length; c++)
			urls[i++] = baseUrl + tables[t] + endUrl + cols[c];
	
	return urls;
    }
    
    /**
     * Gets module URL given the name and instance
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String - module spec
     * @param instanceName String - instance name
     *
     * @return URL of the module
     */
    private String getModuleUrlBySpec(String host, int port, String module,String instanceName) {
	if (port == 0) port = 161;
	// assemble the correct module
	String moduleArg = module;
	String tmpstring = null;
	// The result is never null. The instance is added as "+instance" when it is non-empty.
	if (instanceName!=null && !instanceName.equals("")){
	  moduleArg = module+"+"+instanceName;
	}
	tmpstring = new String("snmp://"+host+":"+port+"/mod/"+moduleArg);  
	return tmpstring;
    }

    /**
     * Disable the specified module with agent restart.
     *
     * @param url of the module 
     * @return boolean
     *
     * @exception SMAPIException  api error exception
     */
   
    private boolean disableModule(String moduleUrl) throws SMAPIException{

	// disable the module
	String[] urls = new String[1];
	urls[0] = SMRawDataRequest.buildShadowURL(moduleUrl,"moduleoperatoraction", null);
	StObject[][] sarray = new StObject[1][1];

	sarray[0][0] = new StString("disable");
	StObject [][] res = handle.setURLValue(urls, sarray);
	
	// "disableok" gives true and "currdisabled" (already disabled) gives false. Any other reply
	// throws.
	if (res.length == 1) {	    
	    if (res[0][0].toString().compareTo("disableok") == 0)
		return  true;
	    else if  (res[0][0].toString().compareTo("currdisabled") == 0)
	        return false;
	}
	throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorEnablingModule"));

    }

    /**
     * Enable the specified module with agent restart.
     *
     * @param url of the module 
     * @return boolean
     *
     * @exception SMAPIException  api error exception
     */
   
    private boolean enableModule(String moduleUrl) throws SMAPIException{

	// enable the module
	String[] urls = new String[1];
	urls[0] = SMRawDataRequest.buildShadowURL(moduleUrl,"moduleoperatoraction", null);
	StObject[][] sarray = new StObject[1][1];

	sarray[0][0] = new StString("enable");
	StObject [][] res = handle.setURLValue(urls, sarray);
	
	// "enableok" gives true and "currenabled" (already enabled) gives false. Any other reply
	// throws.
	if (res.length == 1) {	    
	    if (res[0][0].toString().compareTo("enableok") == 0)
		return  true;
	    else if  (res[0][0].toString().compareTo("currenabled") == 0)
	        return false;
	}
	throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorEnablingModule"));

    }

    /**
     * Unload the specified module
     *
     * @param url of the module 
     *
     * @exception SMAPIException  api error exception
     */
   
    private void unloadModule(String moduleUrl) throws SMAPIException{
	String[] urls = new String[1];
	urls[0] = SMRawDataRequest.buildShadowURL(moduleUrl, "moduleadminaction", null);
	StObject[][] sarray = new StObject[1][1];
	sarray[0][0] = new StString("unload");
	StObject [][] res = handle.setURLValue(urls, sarray);
	// Only "unloadok" in a single-row reply counts as success.
	if (res.length == 1) {
	  if (res[0][0].toString().compareTo("unloadok") == 0)
	    return;
	} 
	throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorUnloadingModule"));

    }

    /**
     * Load the specified module
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param module String - module spec
     * @param instanceName String - instance name
     * @param moduleParams String 
     * @param timeInfo scheduling information
     *
     * @return boolean - successful or not
     *
     */
    private boolean loadModuleOperation(String host, int port, String module, String instanceName, String moduleParams, String timeInfo, 
	 boolean loadForcely, boolean scheduleLoad)  throws SMAPIException {
    return loadModuleOperation(host, port, module, instanceName, moduleParams, timeInfo, loadForcely,scheduleLoad, false) ;
    }

    /**
     * Builds one parameter string and sends it to the agent. Forced loads skip the module-table
     * lookup and capacity check. Schedule loads go to the schedule request row instead of the
     * loader. Returns true on "loadok", false on "loadduplicate", and true on an empty reply for
     * schedule loads only. Any other reply, or a reply without exactly one row, throws.
     */
    private boolean loadModuleOperation(String host, int port, String module, String instanceName, String moduleParams, String timeInfo, 
	 boolean loadForcely, boolean scheduleLoad, boolean continueOnError)  throws SMAPIException {

	boolean result = false;
	String modParams;
	SMModuleInfo mdinfo = null;

	if (port == 0) port = 161;

	// When the caller gives no parameters, the defaults come from the module xfile. Later steps
	// search this string for "instance =" and "instanceName =", so it must not be null past this
	// point.
	if (moduleParams==null) // get xfile values
	    moduleParams = getModuleParamsFromXfile(host,port, module);

	if (!loadForcely) {
	    // retrive the information
	    mdinfo = getModuleInfo(host,port,module);
	    
	    if (mdinfo == null) // no such module
		throw new SMAPIException(rbundle.getString("ModuleRequest.NoModuleAvailable"));
	    
	    // When the module already has as many instances as it allows, this returns false without
	    // sending anything to the agent.
	    if (!mdinfo.canLoadAnother()) // the number of loaded instance is beyond
		return result;
	    
	    // If the xfile parameters mention neither "instance =" nor "instanceName =", the module
	    // takes no instances. The instance name is then dropped, so the request is sent without
	    // one.
	    if (instanceName!=null && !instanceName.equals("")) {
		int index = moduleParams.indexOf("instance =");
		int index1 = moduleParams.indexOf("instanceName =");
		if (index < 0 && index1 < 0) {
		    // ignore instance info
		    instanceName = null;
		}
	    }
	}

	// assemble the string with module and instance
	String oldConfig = "module = \"" + module+"\"; ";
	// Example: module "disk", parameters "x = 1; ", instance "a", continueOnError false gives:
	// module = "disk"; x = 1; instance = "a"; instanceName = "a"; usedefault = "false";
	modParams = oldConfig + moduleParams;
	if (instanceName != null && !instanceName.equals("")) {
	  modParams += "instance = \"" + instanceName + "\"; ";
	  String instanceNameStr= "instanceName = \"" + instanceName + "\"; ";
	   // add instanceName if not there
	   int index = modParams.indexOf("instanceName =");
	    // The string starts with the module entry, so a match is never at index 0, and "> 0" means
	    // "found". An instanceName entry is added unless one already exists with a non-empty value
	    // before its ';'.
	    if (index > 0 ) {
		String tmpString = modParams.substring(index + "instanceName =".length());
		int index1 = tmpString.indexOf(';');
		if (index1 > 0) {
		    // check whether the instance name has a value
		    tmpString = tmpString.substring(0, index1);
		    tmpString = tmpString.trim();
		    if(tmpString.length() == 0) {
		        // empty instance name such as instanceName =;
		        modParams +=  instanceNameStr;  
		    }
		}
		else {
		        // no value terminated by ';' after instanceName =
		        modParams +=  instanceNameStr;  
		}
	    } 
	    else {// did not include instance name
		modParams +=  instanceNameStr;  
	    }
	}

	// A time window is added only for schedule loads, and only when one is given; an empty string
	// is still added as an empty window. The usedefault flag that follows is always sent, as the
	// text "true" or "false".
	if (scheduleLoad && timeInfo != null) {
	    modParams +=  "loadtimewindow = " + "\"" + timeInfo +"\"; ";
	}

	// add usedefault flag
	modParams +=  "usedefault = \"" + continueOnError +"\"; ";

	// specifing url
	String[] urls = new String[1];
	String requestUrl = "snmp://"+host+":"+port+"/sym/base/mibman/";
	if (scheduleLoad)
	    urls[0] = requestUrl+"schedule/scheduleRequest#0";
	else
	    urls[0] = requestUrl+"loader#0";
	// assign scheduleRequest
	StObject[][] sarray = new StObject[1][1];
	// The agent receives the ASCII-encoded form of the string, not the raw Unicode text.
	modParams = UcListUtil.UnicodeToAscii(modParams);

	sarray[0][0] = new StString(modParams);
	StObject[][] res = handle.setURLValue(urls, sarray);
	if (res.length == 1) {
	    if (res[0][0].toString().compareTo("loadok") == 0)  
	        return  true;
	    else if (res[0][0].toString().compareTo("loadduplicate") == 0)
		return false;
	    else if (scheduleLoad) {
		// For schedule requests an empty reply also counts as success.
		if (res[0][0].toString().compareTo("") == 0)
		    return true;
	    }
	} 
	throw new SMAPIException(rbundle.getString("ModuleRequest.AgentErrorWhileLoadingModule"));
    } 

    /**
     * Returns the parameters of a module, either the current loaded module params or
     * the one assoicated with a loading schedule.
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     * @param moduleSpec String - module spec
     *
     * @return String - modul params, the params from the module xfile if there is no module loaded and no schedule info
     *
     * @exception SMAPIException  api error exception
     */
    private String getModuleParams(String host, int port, String moduleSpec) 
	throws SMAPIException {
	String result="";

      if (port == 0) port = 161;
      // Precedence: scheduled parameters first, then the running module's parameters, then the
      // xfile defaults.
      if (isModuleScheduled(host,port,moduleSpec)) {
	  String[] contents = getScheduledModuleInfo(host,port,moduleSpec);
	  if (contents != null && contents.length == 2) {
	      result = contents[1];
	  } else
	      throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));
      } else if (isModuleLoaded(host,port,moduleSpec)) {
	  String[] urls = new String[1];
	  urls[0] = "snmp://"+host+":"+port+"/mod/"+moduleSpec+"/?moduleparams";
	  StObject[][] sarray = handle.getURLValue(urls);
	  if (sarray.length != 1)
		throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleParameterReturn"));

	  result = sarray[0][0].toString();
      } else {
	  // The xfile is keyed by the module alone, so any "+instance" is removed.
	  int index = moduleSpec.indexOf('+');
	  String justModuleSpec = moduleSpec;
	  if (index != -1) {
	      justModuleSpec = moduleSpec.substring(0,index);
	  }
	  result = getModuleParamsFromXfile(host,port,justModuleSpec);
      }
      return result;
    }

    /**
     * Gets the raw data
     *
     * @param host  The host name of the agent
     * @param port  The SNMP port of the agent
     *
     * @return Vector - raw data
     * @exception SMAPIException  api error exception
     */
    private Vector[] getModuleRawData(String host, int port) throws SMAPIException {
	
	Vector[] rawContent = new Vector[9];
	int i, j, k;
	
	if (port == 0) port = 161;

	String []rawUrls = new String[2];

	rawUrls[0] = "snmp://"+host+":"+port+"/sym/base.info.modules.moduleTable.moduleEntry.module";
	rawUrls[1] = "snmp://"+host+":"+port+"/sym/base.info.modules.moduleTable.moduleEntry.moduledesc";

	StObject[][] resp = handle.getURLValue(rawUrls);
	// Slots 7 and 8 hold the module and description columns of the info table. Slots 0 to 6 hold
	// the joined loaded-module columns.
	UcListUtil.decomposeList(resp[0][0].toString(), rawContent[7]);
	UcListUtil.decomposeList(resp[1][0].toString(), rawContent[8]);

	String baseUrl = new String("snmp://" + host + ":" + port + "/sym/base/mibman/modules/");
	String endUrl = "/moduleTable/moduleEntry/";
	String[] cols = { "modspec", "name", "i18nName", "version", "url", "status", "id" };
	String[] tables = { "hardware", "operatingSystem", "localApplication", "remoteSystem" };

	int size1 = cols.length * tables.length;	
	String[] urls = new String[size1];
	
	k = 0;
	for (i = 0; i < tables.length; i++) 
		for (j = 0; j < cols.length; j++)
			urls[k++] = baseUrl + tables[i] + endUrl + cols[j];

	// get the response
	StObject[][] response = handle.getURLValue(urls);
	if (response == null) {
		throw new SMAPIException(invalidModuleMsg); }

	if (response.length != size1) {
		throw new SMAPIException(invalidModuleMsg); }

	for (i = 0; i < tables.length; i++) {
		int index = i * cols.length;
		for (j = 0; j < cols.length; j++) {
			if (response[index + j] == null || response[index + j].length != 1)
				throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData")); 
		}
	}


	// Column i is the four tables joined with spaces, from reply entries i, i+7, i+14 and i+21.
	// For example, version (i = 3) uses 3, 10, 17 and 24.
	String [] instSpecInfo = new String[cols.length];
	for (i = 0; i < cols.length; i++) {
		instSpecInfo[i] = 
			response[i + cols.length*0][0].toString()+" "+
			response[i + cols.length*1][0].toString()+" "+
			response[i + cols.length*2][0].toString()+" "+
			response[i + cols.length*3][0].toString();
		if (!UcListUtil.decomposeList(instSpecInfo[i].toString(), rawContent[i]))
			throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData"));
	}
	// All seven joined columns must have the same number of rows as the modspec column.
	int table_size = rawContent[0].size();
	for (i = 1; i < cols.length; i++)
		if (rawContent[i].size() != table_size)
			throw new SMAPIException(rbundle.getString("ModuleRequest.InvalidModuleListReturnData"));
	return rawContent;
    }

}
