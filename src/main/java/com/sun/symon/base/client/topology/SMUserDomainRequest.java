package com.sun.symon.base.client.topology;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMInvalidNameException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMUtility;
import com.sun.symon.base.client.module.SMModuleData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcInternationalizer;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Client-side wrapper for reading and changing user domains through one SMRawDataRequest handle.
 * Every URL is built from the base URLs, bundle and locale captured in the constructor.
 */
public class SMUserDomainRequest 
{
    private SMRawDataRequest handle;
    private String topoBaseUrl = null;
    private String cfgBaseUrl = null;
    private ResourceBundle rbundle;
    private Locale locale;
        
    /**
     * The base URLs, resource bundle and locale are read from the handle once, here. Later
     * requests reuse these copies rather than asking the handle again.
     */
    public SMUserDomainRequest(SMRawDataRequest smHandle)
    {
        handle = smHandle;
        topoBaseUrl = handle.getTopologyBaseURL();
        cfgBaseUrl = handle.getConfigurationBaseURL();
        rbundle = handle.getResourceBundle();
        locale = handle.getLocale();
    }
    
    public SMRawDataRequest getHandle()
    {
        return handle;
    }
    
    /**
     * Returns all the user configured domains whether they exist or not. These
     * domains are the ones that the user has created or any domain created 
     * by another user that has been added to his/her domain list. It does not
     * include any domains that belong to another users domain list. For example, if user1 creates
     * a domain, that domain may not be added to the domain list of other 
     * users depending on how the refresh-topology settings are configured.
     *@return Array of SMUserDomainData objects. 
     */
    public SMUserDomainData[] getUserConfiguredDomains() throws SMAPIException
    {
        // Delegates unchanged, so no per-user filtering happens in this class.
        return getAllConfiguredDomains();
    }
    
    /**
     * Returns data for all configured domains.
     */
    private SMUserDomainData[] getUserAndDefaultDomains() throws SMAPIException
    {
        // Same result as getAllConfiguredDomains.
        return getAllConfiguredDomains();
    }

    /**
     * Returns all the domains configured on the given remote server. Domain
     * name keys are translated for the current locale.
     *@return Array of SMUserDomainData objects. 
     */
    public SMUserDomainData[] getRemoteDomains(String server,String port) 
        throws SMAPIException
    {
        try 
        {
            String[] domainListFetchURL = 
		{
                "snmp://" +
		    server + ":" + port +
		    "/mod/domain-control" +
		    "/domainTable/domainEntry/userDomainList#"
		};
            //fetch urls
            StObject[][] domainListTxltrData =
                handle.getURLValue(domainListFetchURL);

            // One URL was sent, so exactly one row is expected. Bad data returns null rather than
            // throwing, so callers must check for null.
            if (domainListTxltrData == null ||
                domainListTxltrData.length != 1)
            {
                UcDDL.logErrorMessage("Invalid user domain list data return.");
                return null;
            }

            // tokens for use with UcListUtil
            Vector decomposedList = new Vector();
            Vector domainData = new Vector();
            String domainUnicodeName;

            // decompose domain list data return
            if (UcListUtil.decomposeList(domainListTxltrData[0][0].toString(),
                                         decomposedList) == false)
            {
                UcDDL.logErrorMessage("Invalid user domain list info return.");
                return null;
            }

            // create a SMUserDomainData object for each user domain in list
            SMUserDomainData[] userDomainData = 
                new SMUserDomainData[decomposedList.size()];
            // Each entry must split into exactly three fields: the name, then the two strings
            // passed to SMUserDomainData. One malformed entry makes the whole call return null.
            for (int i = 0; i < decomposedList.size(); i++)
            {
                //decompose the decomposed list
                UcListUtil.decomposeList((String) decomposedList.elementAt(i), 
                                         domainData);
                if (domainData.size() != 3)
                {
                    UcDDL.logErrorMessage("Invalid domain list entry data.");
                    return null;
                }
                
                //translate i18n key, then convert ascii encoded name into unicode
                domainUnicodeName =
                    UcInternationalizer.translateKey(locale, (String) domainData.elementAt(0));
                domainUnicodeName =
                    UcListUtil.AsciiToUnicode(domainUnicodeName);

                userDomainData[i] = 
                    new SMUserDomainData(domainUnicodeName,
                                         (String) domainData.elementAt(1),
                                         (String) domainData.elementAt(2));
            }
            return userDomainData;
        } 
        catch (SMAPIException apiExc) 
        {
            throw apiExc;
        } catch (Exception exc) 
        {
            exc.printStackTrace();
            throw new SMAPIException(rbundle.getString("UserDomainRequest.UnexpectedErrorLoadingUserDomainInformation"));
        }
    }

    /**
     * Returns all the domains configured in the symon. It does include
     * default domain. It searches over all the configured domain from 
     * user list
     *@return Array of SMUserDomainData objects. 
     */
    public SMUserDomainData[] getAllConfiguredDomains() throws SMAPIException
    {
        try 
        {
            // create ucurl for all configured domain list
            String[] domainListFetchURL = 
		{
                topoBaseUrl+"mod/domain-control/domainTable" +
		    "/domainEntry/userDomainList#" 
		};

            //fetch urls
            StObject[][] domainListTxltrData =
                handle.getURLValue(domainListFetchURL);

            if (domainListTxltrData == null ||
                domainListTxltrData.length != 1)
            {
                UcDDL.logErrorMessage("Invalid user domain list data return.");
                return null;
            }

            // tokens for use with UcListUtil
            Vector decomposedList = new Vector();
            Vector domainData = new Vector();
            String domainUnicodeName;

            // decompose domain list data return
            if (UcListUtil.decomposeList(domainListTxltrData[0][0].toString(),
                                         decomposedList) == false)
            {
                UcDDL.logErrorMessage("Invalid user domain list info return.");
                return null;
            }

            // create a SMUserDomainData object for each user domain in list
            SMUserDomainData[] userDomainData = 
                new SMUserDomainData[decomposedList.size()];
            for (int i = 0; i < decomposedList.size(); i++)
            {
                //decompose the decomposed list
                UcListUtil.decomposeList((String) decomposedList.elementAt(i), 
                                         domainData);
                if (domainData.size() != 3)
                {
                    UcDDL.logErrorMessage("Invalid domain list entry data.");
                    return null;
                }

                //convert ascii encoded unicode name
                domainUnicodeName = 
                    UcListUtil.AsciiToUnicode((String)domainData.elementAt(0));

                userDomainData[i] = 
                    new SMUserDomainData(domainUnicodeName,
                                         (String) domainData.elementAt(1),
                                         (String) domainData.elementAt(2));
            }
            return userDomainData;
        } 
        catch (SMAPIException apiExc) 
        {
            throw apiExc;
        } catch (Exception exc) 
        {
            exc.printStackTrace();
            throw new SMAPIException(rbundle.getString("UserDomainRequest.UnexpectedErrorLoadingUserDomainInformation"));
        }
    }

    /**
     * This method makes a request to obtain the user's default domain and
     * the domain list. A response is sent when the data arrives. See 
     * SMUserDomainResponse for details on the arguments and results.
     *@param hostname The host that the domains and data is to be returned from.
     *@param domainresponse The callback object that gets notified when domain 
     *data is returned
     *@param arg Argument passed along with the response
     */
    public Object getDomainsDataRequest(String hostname, 
                                        SMUserDomainResponse domainresponse,
					Object arg)
        throws SMAPIException
    {
	// An empty group leaves nothing after the '#' in the domain list URL.
	return getUserDomainsRequest("", hostname, domainresponse, arg);
    }
        
    /**
     * This method makes a request to obtain the user's default domain and
     * the domain list. A response is sent when the data arrives. See 
     * SMUserDomainResponse for details on the arguments and results.
     *@param group Suffix appended to the domain list URL
     *@param hostname The host that the request is sent to
     *@param domainresponse The callback object that gets notified when domain 
     *data is returned
     *@param arg Argument passed along with the response
     */
    public Object getUserDomainsRequest(String group,
					String hostname, 
                                        SMUserDomainResponse domainresponse,
					Object arg)
        throws SMAPIException
    {
	// The default domain URL comes first and the domain list URL second. Reordering them changes
	// which value is which in the reply handed to SMUserDomainTxltr.
	String[] domainListFetchURL = 
	    {
	    cfgBaseUrl + "mod/cfgserver/users" + 
		"/userTable/userEntry/defaultdomain#" +
		handle.getUserId(),

	    topoBaseUrl+"mod/domain-control/domainTable" +
		"/domainEntry/userDomainList#" + group
	    };

	// The result arrives later through domainresponse, carrying arg. This call returns whatever
	// getURLValue returns for the request.
	return handle.getURLValue(domainListFetchURL,
				  hostname,
				  new SMUserDomainTxltr(domainresponse, locale),
				  arg);
    }

    /**
     * Create a domain entry.  This method does not automatically make the new
     * domain the default domain.
     *@param domainName new domain name
     *@return SMUserDomainData for new domain, or null if create failed
     */
    public SMUserDomainData createDomain(String domainName)
        throws SMAPIException, SMTopologyException
    {
        // Null and empty names are rejected before SMUtility.validate is consulted.
        if (domainName == null || domainName.length() == 0)
        {
            throw new SMAPIException(rbundle.getString("UserDomainRequest.InvalidUserDomainName"));
        }

        // validate domain name
        int status = SMUtility.validate(domainName);
        // SMUtility.validate returns -1 for an acceptable name. Any other value is passed as the
        // status of SMInvalidNameException.
        if (status != -1)
        {
            throw new SMInvalidNameException(locale, status);
        }

        try 
        {
            // Send out a request to load domain information
            String[] urlPath = 
		{
                topoBaseUrl+"mod/domain-control" + "/domainCreate#0" 
		};

            //create urls
            StObject[][] domainSetValue = new StObject[1][1];
            // The request value is a two-element list: the user id first, then the ASCII-encoded
            // domain name.
            StringBuffer buildList = new StringBuffer();
            
            // fill in tokens: user name, unicode domain name
            UcListUtil.appendElement(buildList, handle.getUserId());
            UcListUtil.appendElement(buildList, 
                                     UcListUtil.UnicodeToAscii(domainName));
            domainSetValue[0][0] = new StString(buildList.toString());

            domainSetValue = handle.setURLValue(urlPath, domainSetValue);

            if (domainSetValue == null || domainSetValue.length != 1)
            {
                UcDDL.logErrorMessage("Invalid domain create return.");
                return null;
            }

            // decompose into list
            // the first element is "createok" or an error status
            Vector decomposedList = new Vector();
            // A reply that parses into an empty list is treated like a parse failure and returns
            // null.
            if (UcListUtil.decomposeList(domainSetValue[0][0].toString(),
                                         decomposedList) == false ||
                decomposedList.size() == 0)
            {
                UcDDL.logErrorMessage("Invalid return from domain create " +
                                      domainSetValue[0][0].toString());
                return null;
            }

	    String result = (String) decomposedList.elementAt(0);

	    // Reply codes map as follows. "createduplicate" returns null, the same as a bad reply.
	    // "createmax" throws SMTopologyException code 5, and "createlicense" throws code 6.
	    // Anything else other than "createok" throws SMAPIException.
	    if (result.compareTo("createok")!=0) {

		if (result.compareTo("createduplicate") == 0) {

		    return null;

		} else if (result.compareTo("createmax") == 0) {

		    throw new SMTopologyException(5,rbundle.getString("UserDomainRequest.ErrorCreatingUserDomain"));

		} else if (result.compareTo("createlicense") == 0) {

		    throw new SMTopologyException(6,rbundle.getString("UserDomainRequest.ErrorCreatingUserDomain"));

		} else {

		    throw new SMAPIException(rbundle.getString("UserDomainRequest.ErrorCreatingUserDomain"));
		}
	    }

            // The returned name is the caller's Unicode name, not an echo from the reply. The
            // second reply element becomes the third field.
            return new SMUserDomainData(domainName, handle.getUserId(), 
                                        (String)decomposedList.elementAt(1));
        } 
        catch (SMAPIException apiExc) 
        {
            throw apiExc;
        }
        catch (SMTopologyException tcExc) 
        {
            throw tcExc;
        }
        catch (Exception exc) 
        {
            exc.printStackTrace();
            throw new SMAPIException(rbundle.getString("UserDomainRequest.UnexpectedErrorCreatingUserDomain"));
        }
    }

    /**
     * Delete a user domain
     *@param domainUrl The domain to be deleted.
     */
    public void deleteDomain(String domainUrl)
        throws SMAPIException, SMTopologyException
    {
        // build shadow module URL
        String[] unloadModuleURLPath = { SMRawDataRequest.buildShadowURL(domainUrl, 
            "moduleadminaction", null) };

        //set unload administrative actions values for modules.
        StObject[][] moduleUnloadSetValue = new StObject[1][1];
        moduleUnloadSetValue[0][0] = new StString("unload");
        moduleUnloadSetValue = handle.setURLValue(unloadModuleURLPath, 
            moduleUnloadSetValue);

        //check for unload result
        if (moduleUnloadSetValue.length != 1 || 
            moduleUnloadSetValue[0].length != 1) 
        {
            throw new SMAPIException(rbundle.getString("UserDomainRequest.ErrorOccurredWhileDeletingDomain"));
        } else 
        {
            // "unloadok" returns normally. "unloadpartial" throws SMTopologyException code 2, and
            // any other reply throws SMAPIException.
            if (moduleUnloadSetValue[0][0].toString().compareTo(
		    "unloadok") == 0) 
            {
                return;
            } 
            else if (moduleUnloadSetValue[0][0].toString().compareTo(
		    "unloadpartial") == 0) 
            {
                throw new SMTopologyException(2, rbundle.getString("UserDomainRequest.ErrorOccurredWhileDeletingDomain"));
            } 
            else 
            {
                throw new SMAPIException(rbundle.getString("UserDomainRequest.ErrorOccurredWhileDeletingDomain"));
            }
        }

    }

    /**
     * Gets the user's default domain info. If there is no entry in the domain list
     * that matches the default cell url then it returns null.
     */
    public SMUserDomainData getDefaultDomainInfo()
        throws SMAPIException
    {
        // get domain data
        SMUserDomainData[] data =  getAllConfiguredDomains();
        if (data == null)
        {
            return null;
        }

        //get default domain url
        String[] defaultDomainFetchURL = 
	    {
            cfgBaseUrl + "mod/cfgserver/users" + 
                "/userTable/userEntry/defaultdomain#" + handle.getUserId()
	    };
        StObject[][] defaultDomainFetchData =
            handle.getURLValue(defaultDomainFetchURL);

        // The reply must be exactly one row holding one value; any other shape is an error.
        if (defaultDomainFetchData.length != 1 ||
            defaultDomainFetchData[0].length != 1)
        {
            throw new SMAPIException(rbundle.getString("UserDomainRequest.ErrorOccurredObtainingDefaultDomain"));
        }
        String defaultUrl = defaultDomainFetchData[0][0].toString();

        //iterate through domain data to see if it matches the default url
        for (int i = 0; i < data.length; i++)
        {
            // URLs are compared through UcURL.areURLsEqual rather than String.compareTo. The first
            // matching entry wins.
            if(UcURL.areURLsEqual(defaultUrl, data[i].getDomainRootUrl())) 
            {
                return data[i];
            }
        }
        return null;
    }

    /**
     * This method sets a new default domain url for a user. Note, it is possible
     * that the url can be null.
     */
    public void setDefaultDomainUrl(String domainUrl)
        throws SMAPIException
    {
        String[] defaultDomainTxltrURL = 
	    { cfgBaseUrl + "mod/cfgserver/users" + 
		  "/userTable/userEntry/defaultdomain#" + handle.getUserId() 
	    };

        StObject[][] values = new StObject[1][1];
        values[0][0] = new StString(domainUrl);
        handle.setURLValue(defaultDomainTxltrURL, values);
    }

    /**
     * Reads the topology entity table of a topology module instance and
     * returns the name and description of that module.
     *@param dateSt Host to query
     *@param hostType Port to query, 0 selects port 164
     *@param category Unused
     *@param serverURL Topology module instance
     *@return Vector of SMTopologyData objects
     */
    public Vector listTopologies(String dateSt,int hostType,String category,String serverURL) throws SMAPIException
    {
        // build ucurl description URL and return data
        String hostname=dateSt;
	int port=hostType;
	if (port==0) port=164;
        String[] urlPath = 
	    { "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entity",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityDesc",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityFullDesc",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityHostname",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityIpAddress",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityNetmask",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityArch",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityFamily",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityAttrInfo",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityTrapDest",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityEventDest",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityPolling",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityPollType",

	      "snmp://"+hostname+":"+port + "/mod/topology+"+serverURL+
	      "/entityInfoTable/entityInfoEntry/entityTargetUrl",
	    };

	StObject[][] urlData=null;
        // Any failure of the fetch, including an SMAPIException, is replaced by the
        // UnableToReadTopologyData message.
        try {
            urlData = handle.getURLValue(urlPath);
	} catch (Exception exc) {
            throw new SMAPIException(rbundle.getString("UserDomainRequest.UnableToReadTopologyData"));
	}

	// Exactly one row per requested URL (14) is required so the indexed reads below stay in range.
	if (urlData == null || urlData.length != urlPath.length) {
            throw new SMAPIException(rbundle.getString("UserDomainRequest.UnableToReadTopologyData"));
	}
        Vector entity = new Vector();
        UcListUtil.decomposeList(urlData[0][0].toString(),entity);

        Vector entityDesc = new Vector();
        UcListUtil.decomposeList(urlData[1][0].toString(),entityDesc);

        Vector entityFullDesc = new Vector();
        UcListUtil.decomposeList(urlData[2][0].toString(),entityFullDesc);

        Vector entityHostname = new Vector();
        UcListUtil.decomposeList(urlData[3][0].toString(),entityHostname);

        Vector entityIpAddress = new Vector();
        UcListUtil.decomposeList(urlData[4][0].toString(),entityIpAddress);

        Vector entityNetmask = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityNetmask);

        Vector entityArch = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityArch);

        Vector entityFamily = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityFamily);

        Vector entityAttrInfo = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityAttrInfo);

        Vector entityTrapDest = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityTrapDest);

        Vector entityEventDest = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityEventDest);

        Vector entityPolling = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityPolling);

        Vector entityPollType = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityPollType);

        Vector entityTargetUrl = new Vector();
        UcListUtil.decomposeList(urlData[13][0].toString(),entityTargetUrl);

	Vector entitiesInfo = new Vector();

	SMTopologyData entry = new SMTopologyData();

	// look up the topology module instance to get its name and description
	SMModuleRequest moduleRequest = new SMModuleRequest(handle);
	// The same host and port are queried for modules of type "Topology Manager".
	Vector modules = moduleRequest.getModuleData(dateSt, port,"Topology Manager");
	SMModuleData moduleData=null;
	// The loop stops at the first module whose instance equals serverURL.
	for ( int i =0;i<modules.size();i++) {
	    SMModuleData candidate=(SMModuleData) modules.elementAt(i);
	    if (serverURL.compareTo(candidate.getModuleInstance())==0) {
		moduleData=candidate;
		break;
	    }
	}
	// moduleData is null when no module matches serverURL. The entry is then added without a name or
	// description.
	if (moduleData!=null) {
	    entry.setTopologyName(moduleData.getModuleName());
	    entry.setTopologyDescription(moduleData.getModuleDescription());
	}
	entitiesInfo.addElement(entry);
	    
	return entitiesInfo;
    }
}
