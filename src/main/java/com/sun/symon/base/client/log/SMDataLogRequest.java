package com.sun.symon.base.client.log;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcListUtil;

import java.util.ResourceBundle;
import java.util.Vector;

/** 
 *This class implements the APIs to configure the azusa datalog agent.
 *<P><B>Note:</B>
 *<BR>SMLogRequestData contains the data to be configured for nom data logging.</BR>
 *</P>
 *
 */
public class SMDataLogRequest {
    private SMRawDataRequest handle;
	private ResourceBundle rbundle;

    /** 
     * Constructs the SMDataLogRequest object
     * @param handle - raw data request handle used to read and set agent values
     */
    public SMDataLogRequest(SMRawDataRequest handle) {
        this.handle = handle;
		rbundle = this.handle.getResourceBundle();
    }
	
    /** 
     * Gets the list of properties that has active data logging request
     * @param host name or IP of the remote host
     * @param port agent port on the remote host
     * @return A Vector of Strings with property names, or null if there are none
     */
    public Vector listRequestInstances(String host, int port) 
        throws SMAPIException {

        // Port 0 selects 161, the standard SNMP port. Every method in this class does the same.
        if (port == 0)
            port = 161;
        String reqTblURL = new StringBuffer()
				.append("snmp://").append(host).append(":").append(port)
				.append("/mod/datalog-registry/dataregistry/registryTable")
				.append("/registryEntry/").toString();
        // Both registry columns are read in one request. Each column arrives as a single list
        // value, which decomposeList splits into rows in the same order.
        String[] urlName = {reqTblURL + "modName", reqTblURL + "propertyName"};
        Vector propids = new Vector(); 

        StObject[][] urlValue = handle.getURLValue(urlName);
        if (urlValue == null || urlValue.length != 2)
          throw new SMAPIException(rbundle.getString("DataLogRequest.ErrorReadingTheDatalogRegistryTable"));
        
        Vector module = new Vector();
        Vector instance = new Vector();
        UcListUtil.decomposeList(urlValue[0][0].toString(), module);
        UcListUtil.decomposeList(urlValue[1][0].toString(), instance);

        for (int i=0; i < module.size(); i++) {
            String mod = module.elementAt(i).toString();
            String inst = instance.elementAt(i).toString();

		      // Rows are taken in order until the first empty module name, and later rows are
		      // ignored. The property names are collected, not the module names.
		      if (mod.length() == 0 )
				  break;
		      else {
				  propids.addElement(instance.elementAt(i));
			  }
        }

        // When there are no entries the result is null, not an empty Vector.
        if (propids.size() == 0)
            return null;
        return propids;
    }

    /** 
     * Configures the url logs of properties 
     * @param propertyIds A Vector of property OIDs
     * @param state state of request
     * @param interval data logging interval
     */
    public boolean createURLLogRequest(Vector propertyIds,
        String state, String interval) throws SMAPIException {

        String[] urlValueName = new String[propertyIds.size() * 2];
        StObject[][] urlValue = new StObject[propertyIds.size() * 3][1];

        if (propertyIds == null || state == null || interval == null)
          throw new SMAPIException(rbundle.getString("DataLogRequest.InvalidParameterPassed"));

        if (propertyIds.size() == 0)
            throw new SMAPIException(rbundle.getString("DataLogRequest.PropertyURLsNotSpecified"));
        
        for (int i = 0; i < propertyIds.size(); i++)  {
			String propid = propertyIds.elementAt(i).toString();

            // Names and values are paired by index. Property i uses slot 2i for the historychannel
            // state and slot 2i+1 for the interval. For example, two properties give four names.
            urlValueName[i * 2] = new StringBuffer(propid)
				   .append("?historychannel").toString();
            urlValue[i * 2][0] = new StString(state);

            urlValueName[i * 2 + 1] = new StringBuffer(propid).append("?historyinterval")
				   .toString();
            urlValue[i * 2 + 1][0] = new StString(interval);
        }

        // Commit the data logging requests
        handle.setURLValue(urlValueName, urlValue);
        
        return true;
    } 
    
    /** 
     * Configures the memory logs for properties 
     * @param propertyIds A Vector of property OIDs
     * @param interval data logging interval
     * @param length data logging length 
     */
    public boolean createMemLogRequest(Vector propertyIds,
        String interval, String length) throws SMAPIException {

        String[] urlValueName = new String[propertyIds.size() * 3];
        StObject[][] urlValue = new StObject[propertyIds.size() * 4][1];

        if (propertyIds == null || length == null || interval == null)
          throw new SMAPIException(rbundle.getString("DataLogRequest.InvalidParameterPassed"));

        if (propertyIds.size() == 0)
            throw new SMAPIException(rbundle.getString("DataLogRequest.PropertyURLsNotSpecified"));

        for (int i = 0; i < propertyIds.size(); i++)  {
			String propid = propertyIds.elementAt(i).toString();
			
			// Each property takes three slots. For example, the second property uses 3, 4 and 5.
			urlValueName[i * 3] = new StringBuffer(propid)
				   .append("?historychannel").toString();
            // An empty historychannel is what getRequest reads back as a memory log.
            urlValue[i * 3][0] = new StString("");

			urlValueName[i * 3 + 1] = new StringBuffer(propid)
			   .append("?historyinterval").toString();
            urlValue[i * 3 + 1][0] = new StString(interval);

			urlValueName[i * 3 + 2] = new StringBuffer(propid)
			   .append("?historylength").toString();
            urlValue[i * 3 + 2][0] = new StString(length);
        }

        // Commit the data logging requests
        handle.setURLValue(urlValueName, urlValue);
        
        return true;
    }
    
    /** 
     * Updates the url log configuration of properties 
     * @param propertyIds A Vector of property OIDs
     * @param state state of request
     * @param interval data logging interval
     */
    public boolean updateURLLogRequest(Vector propertyIds,
        String state, String interval) throws SMAPIException {

        Vector urlValueName = new Vector();
        Vector urlValue = new Vector();
        

        if (propertyIds == null)
          throw new SMAPIException(rbundle.getString("DataLogRequest.InvalidParameterPassed"));

        if (propertyIds.size() == 0)
            throw new SMAPIException(rbundle.getString("DataLogRequest.PropertyURLsNotSpecified"));

        for (int i = 0; i < propertyIds.size(); i++)  {
			String propid = propertyIds.elementAt(i).toString();
			
			// A null or empty state or interval leaves that setting unchanged on the agent. If
			// both are empty, nothing is written for any property.
			if (state != null && state.length() != 0) {
				urlValueName.addElement(new StringBuffer(propid)
				   .append("?historychannel").toString());
            	// Each value is wrapped in its own one-element Vector, matching the single-column
            	// rows of the array form.
            	Vector value = new Vector();
				value.addElement(new StString(state));
				urlValue.addElement(value);
			}

			if (interval != null && interval.length() != 0) {
				urlValueName.addElement(new StringBuffer(propid)
				   .append("?historyinterval").toString());
            	Vector value = new Vector();
				value.addElement(new StString(interval));
				urlValue.addElement(value);
			}
        }

        // Commit the data logging requests
        if (handle.setURLValue(urlValueName, urlValue) == false) 
            return false;
        
        return true;
    }
    
    /** 
     * Updates the memory log configuration of properties 
     * @param propertyIds A Vector of property OIDs
     * @param interval data logging interval
     * @param length data logging length 
     */
    public boolean updateMemLogRequest(Vector propertyIds,
        String interval, String length) throws SMAPIException {

        Vector urlValueName = new Vector();
        Vector urlValue = new Vector();

        if (propertyIds == null)
          throw new SMAPIException(rbundle.getString("DataLogRequest.InvalidParameterPassed"));

        if (propertyIds.size() == 0)
            throw new SMAPIException(rbundle.getString("DataLogRequest.PropertyURLsNotSpecified"));

        for (int i = 0; i < propertyIds.size(); i++)  {
			String propid = propertyIds.elementAt(i).toString();

			// Only a non-empty length or interval is written. The length comes before the interval
			// for each property.
			if (length != null && length.length() != 0) {
				urlValueName.addElement(new StringBuffer(propid)
				   .append("?historylength").toString());
            	Vector value = new Vector();
				value.addElement(new StString(length));
				urlValue.addElement(value);
			}
			
			if (interval != null && interval.length() != 0) {
				urlValueName.addElement(new StringBuffer(propid)
				   .append("?historyinterval").toString());
            	Vector value = new Vector();
				value.addElement(new StString(interval));
				urlValue.addElement(value);
			}
        }

        // Commit the data logging requests
        if (handle.setURLValue(urlValueName, urlValue) == false) 
            return false;
        
        return true;
    }

    /** 
     * Deletes the current log configuration of property 
     * @param host the host name or IP of the remote host
     * @param port the agent port in the remote host
     * @param module module name
     * @param instance instance number of module
     */
    public boolean deleteRequest(String host, int port, 
                      String module, String instance) 
        throws SMAPIException {
        String[] urlValueName = new String[4];
        StObject[][] urlValue = new StObject[4][1];

        if (port == 0)
            port = 161;
        // Logging is turned off, and then channel, length and interval are cleared with empty
        // strings. All four settings go in one request, with status first.
        urlValueName[0] = new StringBuffer().append("snmp://").append(host)
              .append(":").append(port)
	          .append("/mod/").append(module).append("/")
			  .append(instance).append("?historystatus").toString();
        urlValue[0][0] = new StString("off");
        
        urlValueName[1] = new StringBuffer().append("snmp://").append(host)
              .append(":").append(port).append("/mod/")
			  .append(module).append("/").append(instance).append("?historychannel")
			  .toString();
        urlValue[1][0] = new StString("");
        
        urlValueName[2] = new StringBuffer().append("snmp://").append(host)
              .append(":").append(port).append("/mod/")
			  .append(module).append("/").append(instance).append("?historylength")
			  .toString();
        urlValue[2][0] = new StString("");
        
        urlValueName[3] = new StringBuffer().append("snmp://").append(host)
              .append(":").append(port).append("/mod/")
			  .append(module).append("/").append(instance).append("?historyinterval")
			  .toString();
        urlValue[3][0] = new StString("");
        
        // Commit the data logging requests
        handle.setURLValue(urlValueName, urlValue);

        return true;
    }

    /** 
     * Gets the url log request parameters for a property
     * @param host the host name or IP address of the remote host
     * @param port the agent port in the remote host
     * @param module module name
     * @param instance instance number of module
     * @return data logging request parameters for a property 
     */
    public SMLogRequestData getRequest(String host, int port, String module, String instance) 
        throws SMAPIException {
		
        Vector propIds = new Vector();
		
        if (port == 0)
            port = 161;
		// The property URL has no query part. It is the base for the three settings read below and
		// also the single entry placed in propIds.
		String propid  = new StringBuffer().append("snmp://").append(host)
					       .append(":").append(port)
			 			   .append("/mod/").append(module).append("/")
						   .append(instance).toString();
						   
		String[] urlValueName = new String[3];
        urlValueName[0] = new StringBuffer(propid).append("?historychannel").toString();
        urlValueName[1] = new StringBuffer(propid).append("?historyinterval").toString();
        urlValueName[2] = new StringBuffer(propid).append("?historylength").toString();
		
        StObject[][] urlValue = handle.getURLValue(urlValueName);
        if (urlValue == null || urlValue.length != 3)
          throw new SMAPIException(rbundle.getString("DataLogRequest.UnableToReadTheHistorychannelIntervalData"));

        propIds.addElement(propid);
		
        // An empty channel means a memory log, returned with a null channel plus interval and
        // length. Otherwise it is a URL log, with a null length.
        if (urlValue[0][0].toString().length() == 0) { // mem
            return new SMLogRequestData(instance, propIds, null, 
                urlValue[1][0].toString(), urlValue[2][0].toString());
        }
        else { // url
            return new SMLogRequestData(instance, propIds, urlValue[0][0].toString(),
                urlValue[1][0].toString(), null);
        }
    }

    /** 
     * Gets the list of memory log data of a property
     * @param host the host name or IP address of the remote host
     * @param port the agent port in the remote host
     * @param module module name
     * @param instance instance number of module
     * @return A Vector of SMMemLogData objects
     * @see SMMemLogData
     */
    public Vector getMemLogData(String host, int port, String module, String instance) 
        throws SMAPIException {
		
        Vector logData = new Vector();
        if (port == 0)
            port = 161;
		
        String[] urlValueName = new String[1];
		urlValueName[0] = new StringBuffer().append("snmp://")
		                      .append(host).append(":").append(port)
					              .append("/mod/").append(module).append("/")
							          .append(instance).append("?history").toString();
        StObject[][] urlValue = handle.getURLValue(urlValueName);
       
		if (urlValue == null || urlValue.length != 1)
          throw new SMAPIException(rbundle.getString("DataLogRequest.UnableToReadTheMemoryHistoryData"));
        
        Vector history = new Vector();
        // The history value is a list of entries, and each entry is itself a list. Only its first
        // two elements are passed to SMMemLogData.
        UcListUtil.decomposeList(urlValue[0][0].toString(), history);

        for (int i=0; i < history.size(); i++) {
            Vector data = new Vector();
            UcListUtil.decomposeList(history.elementAt(i).toString(), data);
            logData.addElement(new SMMemLogData(
                data.elementAt(0).toString(), data.elementAt(1).toString()));
        }
        return logData;
    }


    /**
     *  returns if the sample data is being collected
     *
     * @param  host       the host name or IP address of the remote host
     * @param  port       the agent port in the remote host
     * @param  property   module name (not used in the lookup)
     * @param  key        property name looked up in the datalog registry
     * @return            True if the property is in sampling
     * @exception  SMAPIException
     */
    public boolean getRequestStatus(String host, int port, String property, String key)
        throws SMAPIException {

        if (port == 0)
            port = 161;

        Vector keySet = new Vector(); 

		//get the item values and check for the one selected
		String regTblURL = new StringBuffer().append("snmp://").append(host)
				.append(":").append(port)
		        .append("/mod/datalog-registry/dataregistry/registryTable")
		        .append("/registryEntry/").toString();

		String[] urlName = {regTblURL + "modName", regTblURL + "propertyName", regTblURL + "state"};
        StObject[][] urlValue = handle.getURLValue(urlName);
        
        if (urlValue == null || urlValue.length != 3) {
          throw new SMAPIException(rbundle.getString("DataLogRequest.ErrorReadingTheDatalogRegistryTable"));
		}

		Vector sampleStat = new Vector();
		Vector module = new Vector();
		Vector instance = new Vector();
        // The three columns run in parallel by row index. The module column is used only to count
        // the rows.
        UcListUtil.decomposeList(urlValue[2][0].toString(), sampleStat);
        UcListUtil.decomposeList(urlValue[0][0].toString(), module);
        UcListUtil.decomposeList(urlValue[1][0].toString(), instance);

		for (int i=0; i < module.size(); i++) {
			keySet.addElement(instance.elementAt(i));
		}
		
		for (int j=0; j < keySet.size(); j++) {
			String tkey = keySet.elementAt(j).toString();
		    // The first row whose property name equals key decides the result. Only the state "ok"
		    // counts as sampling. If no row matches, the result is false.
		    if (key.compareTo(tkey) == 0) {
			    String tsample = sampleStat.elementAt(j).toString();
			    if (tsample.compareTo("ok") == 0)
			        return true;
            else 
			    return false;
		    }
		}
        return false;
    }
	
    /** 
     * Enables data logging request of a property
     * @param host the host name or IP address of the remote host
     * @param port the agent port in the remote host
     * @param module module name
     * @param instance instance number of module
     */
    public boolean enableRequest(String host, int port, 
                      String module, String instance) 
        throws SMAPIException {
        String[] urlValueName = new String[1];
        StObject[][] urlValue = new StObject[1][1];

        if (port == 0)
            port = 161;
        urlValueName[0] = new StringBuffer().append("snmp://").append(host)
              .append(":").append(port)
	          .append("/mod/").append(module).append("/")
			  .append(instance).append("?historystatus").toString();
        // Only historystatus is changed. The channel, interval and length settings are kept.
        urlValue[0][0] = new StString("on");
        
        // Commit the data logging requests
        handle.setURLValue(urlValueName, urlValue);

        return true;
    }

    /** 
     * Disables data logging request for a property
     * @param host the host name or IP address of the remote host
     * @param port the agent port in the remote host
     * @param module module name
     * @param instance instance number of module
     */
    public boolean disableRequest(String host, int port, 
                      String module, String instance) 
        throws SMAPIException {
        String[] urlValueName = new String[1];
        StObject[][] urlValue = new StObject[1][1];

        if (port == 0)
            port = 161;
        urlValueName[0] = new StringBuffer().append("snmp://").append(host)
              .append(":").append(port)
	          .append("/mod/").append(module).append("/")
			  .append(instance).append("?historystatus").toString();
        urlValue[0][0] = new StString("off");
        
        // Commit the data logging requests
        handle.setURLValue(urlValueName, urlValue);

        return true;
    }
}
