package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityData;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StString;
import com.sun.symon.base.utility.UcAgentURL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The SMAlarmObjectRequest is the main class for the alarm part of SyMON client API.
 * The SMAlarmObjectRequest provide both synchronize and asynchronize request.
 * The object property specified that what information is required.

 *<P>
 * In order to
 * reduce the size of the response, the following can be used:
 *<UL>
 *<LI> The view can be filtered.
 *<LI> The particular alarms of interest can be filtered
 *<LI> Eache alarm will return with particular alarm filter information.
 *</UL>
 *
 */
public class SMAlarmObjectRequest
{
    /**
     * One instance talks to one event manager, identified by eventHostPort. It holds a single
     * synchronous probe and one asynchronous connection per request id in connections.
     */
    protected SMRawDataRequest handle;
    protected AlarmSyncProbe syncProbe;
    private Vector connections;
    protected ResourceBundle rbundle;
    private Locale locale;
    protected String eventbaseURL = null;            
    protected String eventHostPort = null;		// event mgr agent
    protected String probeURL = null;
    public static String END_OF_STREAM = "eom\n";
    /**
     * Written to each probe and connection just before it is closed.
     */
    public static String END = "q\n";
    private static String DOMAINTABLE = 
        "sym/base/mibman/modules/serverSupport/moduleTable/moduleEntry/";

    // error message 
    private static String msgErrorInAction = "AlarmRequest.ErrorInAction";
    private static String msgNoAccess = "AlarmRequest.NoAccess";
    private static String msgRemoteContext = "AlarmRequest.InvalidActionOnRemoteContext";
    private static String msgEventMgrResp = "AlarmRequest.ErrorInEventManagerResponse";
    private static String msgAckAlarm = "AlarmRequest.AcknowledgingAlarm";
    private static String msgGetAlarmMsg = "AlarmRequest.GetAlarmMessage";
    private static String msgRunAction = "AlarmRequest.RunAction";
    private static String msgDelAlarm = "AlarmRequest.DeletingAlarm";
    private static String msgDelClsAlarm = "AlarmRequest.DeletingClosedAlarms";
    private static String msgFixAlarm = "AlarmRequest.FixingAlar";
    private static String msgUpdateAction = "AlarmRequest.UpdatingAlarmAction";

    /**
     * This is the constructor of SMAlarmObjectRequest class for the case that
     * alarms of only one server should be returned.
     * @param   handle   SMRawDataRequest
     * @param   eventHostPort  the alarm server from which the alarms are returned.
     */
    public SMAlarmObjectRequest(SMRawDataRequest handle, String eventHostPort)
        throws SMAPIException
    {
        this.handle = handle;
	    if (eventHostPort == null)
	    {
	    	this.eventbaseURL = this.handle.getEventBaseURL();
		    UcURL url = new UcURL(this.eventbaseURL);
		    this.eventHostPort = url.getHost() + ":" + url.getPort();
		    this.probeURL = this.eventbaseURL + "mod/eventmgr/probe?"+"runadhoccommand.probe";
	    } else {
	    	// A non-null eventHostPort must be "host:port" and selects that event manager instead
	    	// of the handle's own.
	    	this.eventbaseURL = "snmp://"+eventHostPort+"/";
	    	this.eventHostPort = eventHostPort;
	    	this.probeURL = "snmp://"+eventHostPort+"/mod/eventmgr/probe?"+"runadhoccommand.probe";
	    }
	    this.rbundle = this.handle.getResourceBundle();
        this.locale = handle.getLocale();
    }

    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     * The timeout length will be default value: 60000.
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    public synchronized SMAlarmIteratorSync getAlarms(String requestId,
    	String host, String url,  String alarmFilter,
											 	String eventFilter, String ackFilter,
											 	String ruleLogFilter, String ruleIdFilter,
											 	String eventIdFilter) throws SMAPIException {
	    // Uses the default timeout of 60000 ms.
	    return this.getAlarms(requestId,host,url,alarmFilter,
	    												eventFilter, ackFilter,
	    												ruleLogFilter,ruleIdFilter,
	    												eventIdFilter, 60000);
    }
    
    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     *
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param timeout                                    time out in ms.
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    public synchronized SMAlarmIteratorSync getAlarms(String requestId,
    	String host, String url,  String alarmFilter,
											 	String eventFilter, String ackFilter,
											 	String ruleLogFilter, String ruleIdFilter,
											 	String eventIdFilter,int timeout) throws SMAPIException {
        // The probe is created and connected on first use and then shared by every later
        // synchronous call until closeSyncConnection. The method is synchronized, so two callers
        // can neither both create it nor interleave requests on it.
        if (syncProbe == null)
        {
	        syncProbe = new AlarmSyncProbe(this);
		    syncProbe.connect(this.probeURL);
		}
        Vector vector = getAlarms(requestId, host, url,  alarmFilter,
											 	eventFilter, ackFilter,
											 	ruleLogFilter, ruleIdFilter,
											 	eventIdFilter,false, timeout);
        return (new SMAlarmIteratorSync(vector, this,requestId));
    }
    
    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     *
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes the call back.
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    public void getAlarms(String requestId,
    	String host, String url,  String alarmFilter,
											 String eventFilter, String ackFilter,
											 String ruleLogFilter, String ruleIdFilter,
											 String eventIdFilter,
                                	SMAlarmObjectResponse response,
                                	Object context) throws SMAPIException {
    	// to register request before call to be handled in a serialized method
	    registRequest(requestId, context, response);
	    getAlarms(requestId, host, url,  alarmFilter,
											 	eventFilter, ackFilter,
											 	ruleLogFilter, ruleIdFilter,
											 	eventIdFilter,false, response, context,1);
    }

    /**
     * This method is used to get alarms of a set of servers which have the same
     * topology name on each of them.
     *
     * @param requestId                   the unique  request id. 
     * @param topologyName                the topology name . 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes the call back.
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    public void getAlarms(String requestId,String topologyName,
    											String alarmFilter,
											 	String eventFilter, String ackFilter,
											 	String ruleLogFilter, String ruleIdFilter,
											 	String eventIdFilter,
                                 	SMAlarmObjectResponse response,
                                 	Object context)throws SMAPIException {
            String baseURL = handle.getTopologyBaseURL() ;
            String[] urls = new String[2];
            // The name and modspec columns are read in one call, and entry i of one column belongs
            // to entry i of the other.
            urls[0] = baseURL + DOMAINTABLE + "name";
            urls[1] = baseURL + DOMAINTABLE + "modspec";
            StObject[][] objs = handle.getURLValue(urls);
            if(objs.length != 2) {
                throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToReadTheModuleTable"));
            }
            
			Vector instancevector = new Vector();
			Vector namevector = new Vector();
			UcListUtil.decomposeList (objs[0][0].toString(),namevector);
			UcListUtil.decomposeList(objs[1][0].toString(),instancevector);
			String moduleSpec = null;
			for(int i = 0; i < namevector.size(); i++) {
			    // The match is by substring and the first hit wins. For example, "web" selects a
			    // module named "webserver" when that module comes first.
			    if(namevector.elementAt(i).toString().indexOf(topologyName) != -1) {
			        moduleSpec = instancevector.elementAt(i).toString();
			        break;
			    }
			}

            if(moduleSpec == null) {
                // not find
                throw new SMAPIException(rbundle.getString("AlarmRequest.TopologyNameDoesNotExistInTheServerContext"));
            } 
            // For example, modspec "x" gives baseURL + "mod/x" as the topology to walk.
            String topologyBaseURL = baseURL + "mod/" + moduleSpec;
            getAlarmsByTopo (requestId, topologyBaseURL, alarmFilter,
    	eventFilter, ackFilter, ruleLogFilter,
    	ruleIdFilter, eventIdFilter, response,
    	context);
    }
    
    /**
     * This method is used to get alarms of a set of servers which have the same
     * topology name on each of them.
     *
     * @param requestId                   the unique  request id. 
     * @param topologyUrl                the topology url. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes the call back.
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
	public synchronized void getAlarmsByTopo(String requestId,String topologyUrl,
    						String url,	String alarmFilter,
											 	String eventFilter, String ackFilter,
											 	String ruleLogFilter, String ruleIdFilter,
											 	SMAlarmObjectResponse response,
                                 	Object context) throws SMAPIException {
      SMTopologyRequest tRequest = new SMTopologyRequest(handle);
      SMTopologyEntityData[] entities = 
                        tRequest.getTopologyInfo(topologyUrl);
      Hashtable ht = new Hashtable();      
	  // Only entries polled as aview, ahost or amod contribute alarms, and every other entry is
	  // skipped.
	  for(int i = 0; i < entities.length; i++) {  
	      String pollType = entities[i].getPollType();
	      if(pollType.equals("aview") || pollType.equals("ahost") || pollType.equals("amod")) {
	          // a remote alarm topology entry: its agent URLs are grouped
	          // by the event manager that serves it
	          if(pollType.equals("aview")) {
	          // a nested view, so collect its alarms recursively
	              if(!entities[i].getTargetUrl().equals(topologyUrl)) {
        		    // The recursion guards only against a view that names itself. The nested call
        		    // runs on this same object with the same request id and response.
        		    getAlarmsByTopo(requestId, entities[i].getTargetUrl(),
    	url,alarmFilter,
    	eventFilter, ackFilter, ruleLogFilter,
    	ruleIdFilter,  response,
    	context);  
                  }
              } else {
	          // a host or module, so find its event manager and build
	          // the agent URL from this targetUrl
	               String evMngId = tRequest.getEventMngrFromContext(
        	           topologyUrl + "#" + entities[i].getEntityId());
	               StringBuffer url1 = (StringBuffer)ht.get(evMngId);
	               if(url1 == null) { 
	                   url1 = new StringBuffer();
	                   ht.put(evMngId,url1);
	               } else {
	                   url1.append(" ");
	               }
                   UcAgentURL agentURL = new UcAgentURL(entities[i].getTargetUrl());
		           // Only host and port are kept from the target URL. A non-empty module spec is
		           // appended after "/mod/".
		           String hostPort = "snmp://" + agentURL.getHost() + ":" + agentURL.getPort();
		           String classPath = agentURL.getModuleSpec();
	               if (!classPath.equals(""))
		               hostPort += "/mod/" + classPath;

	               url1.append("{");
	               url1.append(hostPort); 
	               url1.append("}"); 
	          }
	      }
     } 
	  
	  // for each event manager, send it the list of its agent URLs over a
	  // sub request; the local event manager is queried by view id
	  
	  Enumeration keys = ht.keys();
	  // Both enumerations walk the same Hashtable, which is not changed while they run, so the
	  // n-th key pairs with the n-th value.
	  Enumeration values = ht.elements();
	  int i = 0;
	  // One connection per request id is registered before any manager is asked. The local and
	  // remote queries below run under that id.
	  SMReqConnect connect = registRequest(requestId, context, response);
	  while(keys.hasMoreElements()) {
	      String host = (String)keys.nextElement();
	      StringBuffer urls = (StringBuffer)values.nextElement();
	      // The manager matching this object's own host:port is asked by view id, built from the
	      // instance of topologyUrl, instead of by the URL list.
	      if(host.equals(this.eventHostPort)) { // local
                    UcAgentURL agentURL = new UcAgentURL(topologyUrl);
		            String instanceName = agentURL.getInstance();
		            // A failure for one manager is dropped, so the remaining managers are still
		            // queried.
		            try {
		            	getAlarmsByViewId(requestId, null, instanceName ,
    	 							url,	alarmFilter,
											 	eventFilter, ackFilter,
											 	ruleLogFilter, ruleIdFilter,
											 	false, response,context,1);
		            }  catch(SMAPIException e) {
		                //do nothing
		            }
	      } else {
	          // remote case
	          try {
	              // A remote manager gets its own request object bound to its host:port,
	              // registered as a sub request of this request's connection before it is asked.
	              SMAlarmObjectRequest ar = new SMAlarmObjectRequest(handle, host);
	              connect.addSubRequest(ar);
	              ar.getAlarms(requestId, null, urls.toString(),url,	alarmFilter,
							 								eventFilter, ackFilter,
							 								ruleLogFilter, ruleIdFilter,
							 								response,context);
	          } catch(SMAPIException e) {
	              // do nothing
	          }
	      }
	      
	  }
    }
    
    /**
     * This method is used to get alarms of the servers reached from a
     * topology url.
     *
     * @param requestId                   the unique  request id. 
     * @param topologyUrl                 the topology url. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes the call back.
     * @param unused                         no meaning
     *
     * @exception SMAPIException
     */
    
    public void getAlarms(String requestId, String topologyUrl, String
    alarmFilter,
											 String eventFilter, String ackFilter,
											 String ruleLogFilter, String
											 ruleIdFilter,
											 String eventIdFilter,
                                	SMAlarmObjectResponse response,
                                	Object context,
                            String unused) throws SMAPIException
    {
    	getAlarmsByTopo(requestId, topologyUrl, alarmFilter,
											 	eventFilter, ackFilter,
											 	ruleLogFilter, ruleIdFilter, eventIdFilter,
											 	response,context);
    }
    
    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     * The timeout length will be default value: 60000.
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host or null. 
     *  if host is null, url must not be null and could be list or a single space. 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param all                         whether the alarms of all agents are requested
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    
    Vector getAlarms(String requestId, String host, String url, String
    alarmFilter,
											 String eventFilter, String ackFilter,
											 String ruleLogFilter, String
											 ruleIdFilter,
											 String eventIdFilter,
											 boolean all) throws SMAPIException
    {
    	return(this.getAlarms(requestId,host,url, alarmFilter, eventFilter,
	    ackFilter,ruleLogFilter, ruleIdFilter,
											 	eventIdFilter, all, 60000));
    }

   /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     *
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host not be null. 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.       
     * @param all
     * @param timeout 
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    
    Vector getAlarms(String requestId, String host, String url, String
    alarmFilter,
											 String eventFilter, String ackFilter,
											 String ruleLogFilter, String
											 ruleIdFilter,
											 String eventIdFilter,
											 boolean all,
                                             int timeout)
                                             throws SMAPIException
    {
        if ((requestId == null) || (requestId.length() == 0))
            /*
             * requestId cannot be null and length will be zero
             */
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
           
	    StringBuffer retString = buildAlarmMessage( requestId, 
    									 host,  url,  alarmFilter,
											 	eventFilter,  ackFilter,
											 	ruleLogFilter,  ruleIdFilter,
											 	eventIdFilter,  all,false);
	    // The probe is shared, so its timeout is reset on every call. syncProbe must already be
	    // connected here; only the public timed getAlarms creates it, and the agent-level ack, fix
	    // and run methods go through that method.
	    syncProbe.setTimeOut(timeout);
        syncProbe.writeAndWait(retString);
        StringBuffer data1 = new StringBuffer();
        data1.append(syncProbe.getData());
        // "f\n" is written only after getData() has been copied into data1.
        syncProbe.write("f\n");
	    // An empty reply gives null rather than an empty vector, and SMAlarmIteratorSync is then
	    // built on that null.
	    if (data1.length() == 0) {
	        return(null);
	    }
        return (handleRawAlarmData(data1));
    }
    
    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     *
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host not be null. 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.       
     * @param all
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes
                                             the call back.
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    
    void getAlarms(String requestId, String host, String url, String
    alarmFilter,
											 String eventFilter, String ackFilter,
											 String ruleLogFilter, String
											 ruleIdFilter,
											 String eventIdFilter,
											 boolean all,
                                	SMAlarmObjectResponse response,
                                	Object context,
                            int mode) throws SMAPIException
    {
        // The iterator is built before the request id is checked, so an invalid id throws before
        // anything is sent.
        SMAlarmIteratorAsync ai = 
            new SMAlarmIteratorAsync(this, requestId,response,context,mode);
        
        if ((requestId == null) || (requestId.length() == 0))
            /*
             * requestId cannot be null and length will be zero
             */
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
           
	    StringBuffer retString = buildAlarmMessage( requestId, 
    									 host,  url,  alarmFilter,
											 	eventFilter,  ackFilter,
											 	ruleLogFilter,  ruleIdFilter,
											 	eventIdFilter,  all, false);
           
	    // the probe should be registered before send out the request.
	    SMReqConnect connect = getReqConnection(requestId);
	    // connect is null here unless registRequest was called earlier with the same request id,
	    // so every caller must register first.
	    connect.setAlarmIterator(ai);
	    // The iterator is attached before the request is written, so the connection already holds
	    // it when the request goes out.
	    connect.write(retString.toString());
    }
    
    
    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     *
     * @param requestId                   the unique  request id. 
     * @param host                        the agent host not be null. 
     * @param  url                        the url of alarm instance. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.       
     * @param all
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes
                                             the call back.
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */    
    
    private void getAlarmsByViewId(String requestId, String host, String
    viewUrl, String alarmFilter,
							 String eventFilter, String ackFilter,
							 String ruleLogFilter, String
							 ruleIdFilter,
							 String eventIdFilter,
							 boolean all,
							 SMAlarmObjectResponse response,
						 Object context,
							 int mode) throws SMAPIException
    {
         // Registering again with an id that is already registered reuses that connection, so this
         // is harmless when getAlarmsByTopo has already registered it.
         registRequest(requestId, context, response);
         if ((requestId == null) || (requestId.length() == 0))
            /*
             * requestId cannot be null and length will be zero
             */
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
           
        SMAlarmIteratorAsync ai = 
            new SMAlarmIteratorAsync(this, requestId,response,context,mode);
	    // isViewUrl is true here, so viewUrl must be a "view-" id, otherwise buildAlarmMessage
	    // throws.
	    StringBuffer retString = buildAlarmMessage( 
				requestId, 
									 host,  viewUrl,  alarmFilter,
											 	eventFilter,  ackFilter,
											 	ruleLogFilter,  ruleIdFilter,
											 	eventIdFilter,  all, true);
           
	    // the probe should be registered before send out the request.
	    SMReqConnect connect = getReqConnection(requestId);
	    connect.setAlarmIterator(ai);
	    connect.write(retString.toString());
    }
    
    /**
     * This method is used to get alarms of current space from agents.
     * Topology is begined with the passed in topology name.
     * It could be called by user. including request management.
     *
     * @param requestId                   the unique  request id. 
     * @param topologyName                the topology name. 
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param all
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes the call back.
     *
     * @exception SMAPIException
     */
    
    void getAlarms(String requestId, String topologyName, String
    alarmFilter,
											 String eventFilter, String ackFilter,
											 String ruleLogFilter, String
											 ruleIdFilter,
											 String eventIdFilter,
											 boolean all,
                                	SMAlarmObjectResponse response,
                                	Object context) throws SMAPIException
    {
	    
        if ((requestId == null) || (requestId.length() == 0))
            /*
             * requestId cannot be null and length will be zero
             */
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
           
	// With all set, topologyName and every filter are ignored and all agents are asked.
	if (!all) {
	    if ((topologyName == null) || (topologyName.length() == 0)) {
		throw new SMAPIException(
				rbundle.getString("AlarmRequest.InvalidTopologyNameParameterPassed"));
	    }
	    /*
	     * find the module of the topology name in the server module table
	     */
	    String baseURL = handle.getTopologyBaseURL();
	    String[] tableUrls = new String[2];
	    tableUrls[0] = baseURL + DOMAINTABLE + "name";
	    tableUrls[1] = baseURL + DOMAINTABLE + "modspec";
	    StObject[][] objs = handle.getURLValue(tableUrls);
	    if(objs.length != 2) {
		throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToReadTheModuleTable"));
	    }
	    Vector instancevector = new Vector();
	    Vector namevector = new Vector();
	    UcListUtil.decomposeList(objs[0][0].toString(),namevector);
	    UcListUtil.decomposeList(objs[1][0].toString(),instancevector);
	    String moduleSpec = null;
	    for(int i = 0; i < namevector.size(); i++) {
		if(namevector.elementAt(i).toString().indexOf(topologyName) != -1) {
		    moduleSpec = instancevector.elementAt(i).toString();
		    break;
		}
	    }
	    if(moduleSpec == null) {
		throw new SMAPIException(rbundle.getString("AlarmRequest.TopologyNameDoesNotExistInTheServerContext"));
	    }

		/*
		 * use topology to build valid instances
		 */
		Vector handledModules = new Vector();

		String[] urls = new String[1];
		urls[0] = baseURL + "mod/" + moduleSpec + "/?topologywalk";
		while(true) {
		    /*
		     * get all the host modules in top level
		     */
		    StObject[][] values = handle.getURLValue(urls);
		    if(values.length != urls.length) {
			throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToPerformTopologywalk"));
		    }
		    // The walk reply holds pairs of "name flag", so its token count must be even. A flag
		    // of 1 marks a module to walk on the next round, and any other flag puts the name in
		    // the final list. For example, "m1 1 h2 0" walks m1 next and keeps h2.
		    Vector MOD = new Vector();          // the host_mod
		    for(int k = 0; k < values.length; k++) {
		    StringTokenizer modTokens = new StringTokenizer(values[k][0].toString(), " ");
		    while(modTokens.hasMoreElements()) {
			String moduleName = modTokens.nextElement().toString();
			long who = Long.valueOf(modTokens.nextElement().toString()).longValue();
			if(who == 1) {
			    MOD.addElement(moduleName);
			} else {
			    handledModules.addElement(moduleName);
			}
		    }
		    }
		    // The walk ends once a round yields no module to walk further.
		    if(MOD.size() == 0) {
			break;
		    }
		    urls = new String[MOD.size()];
		    for(int i = 0; i < MOD.size(); i++) {
			String n = MOD.elementAt(i).toString();
			urls[i] = n + "?topologywalk";
		    }
		}
				
		// The kept names become a space-separated brace list, for example "{h2} {h3} ".
		StringBuffer instances = new StringBuffer();
		for(int i = 0; i < handledModules.size(); i++) {
		    instances.append("{"+ handledModules.elementAt(i).toString()+ "} ");
		}
		getAlarms(requestId, null, instances.toString(),
			  alarmFilter,  eventFilter,  ackFilter, ruleLogFilter, 
			  ruleIdFilter, eventIdFilter, false, response, context,0);
		return;
	    
	} else {
	    /*
	     * get all the agents that have alarm ethusiastic managers
	     */
	    getAlarms(requestId, null, null, null, null, null,null, null,null,
		    true,response,context,0);
	    return;
	}
    }
    
    /**
     * This method is used to get alarms of current space from agents.
     * This call will throw a SMAPIException and return null if alarm
     * iterator not be reset to the start point.
     * Topology is begined with the passed in topology url:
     * It could be called by user. including request management.
     * @param requestId                   the unique  request id. 
     * @param topologyUrl                    the topology url.
     * @param alarmFilterList             the filter for alarm properties.
     * @param eventFilterList             the filter for event properties.
     * @param ackListFilter               the filter for ack of alarm.
     * @param esm_ruleLogFilter           the filter for rulelog of alarm.
     * @param esm_ruleIdFilter            the filter for ruleid of alarm.
     * @param esm_eventIdFilter           the filter for eventid of alarm.           
     * @param all
     * @param response                       SMAlarmObjectResponse 
     * @param context                        the context to represent who makes the call back.
     * @param unused                         no meaning
     *
     * @return    The vector contains SMAlarmObjectData class.
     * If there is no data, return a vector with 0 size.
     * @exception SMAPIException
     */
    
    void getAlarms(String requestId,
    								String topologyUrl,
    								String alarmFilter,
											 	String eventFilter, String ackFilter,
											 	String ruleLogFilter, String ruleIdFilter,
											 	String eventIdFilter,
											 	boolean all,
                                            	SMAlarmObjectResponse response,
                                             	Object context,
                                             	String unused)
                                             throws SMAPIException {
	    
        if ((requestId == null) || (requestId.length() == 0))
            /*
             * requestId cannot be null and length will be zero
             */
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
           
	if (!all) {
	    /*
	     * a null or empty topology url is rejected
	     */
	    if ((topologyUrl != null) && (topologyUrl.length() != 0)) {
		getAlarms(requestId,
			null, walkTopology(topologyUrl), alarmFilter, eventFilter, ackFilter ,ruleLogFilter, ruleIdFilter, eventIdFilter,false, 
			response, context,0);
		return;
	    } else {
		// With all false, a null or empty topologyUrl is rejected.
		throw new SMAPIException(
				rbundle.getString("AlarmRequest.InvalidTopologyURLParameterPassed"));
	    }
	    
	} else {
	    /*
	     * get all the agents that have alarm ethusiastic managers
	     */
	    getAlarms(requestId, null, null, null, null, null,null, null,null, true,response,context,0);
	    return;
	}
    }

    /**
     * The agents of the hosts below a topology view, walked through its topologywalk shadows: a
     * list "{agent url} {agent url} ".
     * @param topologyUrl the topology url.
     * @exception SMAPIException
     */
    public String walkTopology(String topologyUrl) throws SMAPIException {
	/*
	 * use topology to build valid instances
	 */
	Vector handledModules = new Vector();
	String[] urls = new String[1];
	// The walk starts from topologyUrl itself, not from a module looked up by name.
	urls[0] = topologyUrl + "/?topologywalk";
	while(true) {
	    /*
	     * get all the host modules in top level
	     */
	    StObject[][] values = handle.getURLValue(urls);
	    if(values.length != urls.length) {
		throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToPerformTopologywalk"));
	    }
	    Vector MOD = new Vector();          // the host_mod
	    for(int k = 0; k < values.length; k++) {
	    StringTokenizer modTokens = new StringTokenizer(values[k][0].toString(), " ");
	    while(modTokens.hasMoreElements()) {
		String moduleName = modTokens.nextElement().toString();
		long who = Long.valueOf(modTokens.nextElement().toString()).longValue();
		if(who == 1) {
		    MOD.addElement(moduleName);
		} else {
		    handledModules.addElement(moduleName);
		}
	    }
	    }
	    if(MOD.size() == 0) {
		break;
	    }
	    urls = new String[MOD.size()];
	    for(int i = 0; i < MOD.size(); i++) {
		String n = MOD.elementAt(i).toString();
		urls[i] = n + "?topologywalk";
	    }
	}
			
	StringBuffer instances = new StringBuffer();
	for(int i = 0; i < handledModules.size(); i++) {
	    // This list is space-separated, for example "{h2} {h3} ".
	    instances.append("{"+ handledModules.elementAt(i).toString()+ "} ");
	}
	return instances.toString();
    }

    //
    // build the request message sent to event manager agent
    //
    private StringBuffer buildAlarmMessage(String requestId, 
    									 String host, String url, String
    									 alarmFilter,
											 	String eventFilter, String ackFilter,
											 	String ruleLogFilter, String
											 	ruleIdFilter,
											 	String eventIdFilter,
											 	boolean all,
											 	boolean isViewUrl)
                                throws SMAPIException
    {
        
	    // Builds one request line for the event manager. For example, requestId "r1", host "h1",
	    // url null and alarmFilter "open" give
	    // "rtyp(S)|rid(r1)|host(h1)|url({*})|als(open)|eom\n".
	    StringBuffer retString = new StringBuffer();
		// With all set, only the type and the request id are sent, and host, url and every filter
		// are ignored: "rtyp(B)|rid(r1)|eom\n".
		if (all) {
	    	retString.append("rtyp(B)|rid(" + requestId + ")");
		} else {
		    retString.append("rtyp(S)|rid(" + requestId + ")");

		retString.append((host == null || host.length() == 0)? "" : "|host(" + host + ")");
		if (isViewUrl) {
			// A view id must start with "view-" and have at least one character after it, as in
			// "view-3". Anything else, null included, throws.
			if (url != null && url.length() >= 6 && url.indexOf("view-") == 0) {
	    		retString.append("|viewid(" + url + ")");
	    	} else {
	    		throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidViewUrl"));
	    	}
		} else {
		    // A null or empty url is sent as the list {*}.
		    retString.append((url == null || url.length() == 0)? "|url({*})" : "|url(" + url + ")");
		}
		
		// Each filter is sent only when non-empty, always in this order: als, evs, ack, rulg,
		// ruid, evid.
		retString.append((alarmFilter == null || alarmFilter.length() == 0)? "" : "|als(" + alarmFilter + ")");
		retString.append((eventFilter == null || eventFilter.length() == 0)? "" : "|evs(" + eventFilter + ")");
		retString.append((ackFilter == null || ackFilter.length() == 0)? "" : "|ack(" + ackFilter + ")");
		retString.append((ruleLogFilter == null || ruleLogFilter.length() == 0)? "" : "|rulg(" + ruleLogFilter + ")");
		retString.append((ruleIdFilter == null || ruleIdFilter.length() == 0)? "" : "|ruid(" + ruleIdFilter + ")");
		retString.append((eventIdFilter == null || eventIdFilter.length() == 0)? "" : "|evid(" + eventIdFilter + ")");
	}
	
	// Every request ends with the same "eom" marker that handleRawAlarmData looks for in replies.
	retString.append("|eom\n");
        return (retString);
    }

    /**
     * Asks the event manager for the state of the given ids. It sends "{ a b }" and expects a list
     * of {id seen ack} triples. Only ids whose second element is "O" and third is "N" are
     * returned.
     */
    private String[] getAgentAckableAlarms(String[] alarmIds)
        throws SMAPIException {
        String[] u = new String[1];
        StObject[][] val = new StObject[1][1];
		StObject[][] retVal = null;
		StringBuffer tmp = new StringBuffer();
		Vector v = new Vector();
	    u[0] = eventbaseURL + "mod/eventmgr/actions?eventstatus";
		tmp.append("{ ");
		for (int i = 0; i < alarmIds.length; i++)
		    tmp.append(alarmIds[i]+" ");
		tmp.append("}");
		val[0][0] = new StString(tmp.toString());
		try {
		    retVal = handle.setURLValue(u, val);
            
		} catch(Exception e) {
		    // If the query fails, every id is returned, so all of them go on to the agents.
		    return alarmIds;
		}
		if(retVal != null) {
	       String states = retVal[0][0].toString();
	       Vector vst = new Vector();
		   UcListUtil.decomposeList(states, vst);
		   Vector alarmStatus;
		   for (int i=0; i<vst.size();i++) {
		        alarmStatus = new Vector();
			UcListUtil.decomposeList(vst.elementAt(i).toString(),
				alarmStatus);
			String seenStatus = alarmStatus.elementAt(1).toString();
			String ackStatus = alarmStatus.elementAt(2).toString();
			if(seenStatus.equals("O") && ackStatus.equals("N"))
			    v.add(alarmStatus.elementAt(0).toString());
		   }
		   return (String[])v.toArray(new String[v.size()]);
		}
		// A null reply returns no ids, so nothing is acked on the agents.
		return new String[0];

    }
    
    /**
     * This method is used to ack alarms with the userid
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param alarmInstances             space separated names of the alarm instances
     * which get passed in  when calling the alarm iterator. 
     * @param note                       a note for the alarm which is as part of the alarm
     * updating operation
     * @return                           Vector of SMAlarmOperationStatus
     * List of alarm operation status for one or some alarms which fails to
     * be acked into the dataStore. If returned null, that means all 
     * alarms are acked successfully.
     * 
     * @exception SMAPIException
     */
    public Vector ackAlarms(String[] alarmInstances, String note)
                              throws SMAPIException
    {
	    StString val;
	    String u[] = new String[1];
	    StObject[][] val1 = new StObject[1][1];
		StObject[][] retVal = null;
		StringBuffer tmp = null;
		Vector v = null;
		Vector alarmStatus;

		// first ack the ackable alarms on the agents
		Vector vu = ackAlarmsToAgents(getAgentAckableAlarms(alarmInstances), note);
		if (vu == null) {
			v = new Vector();
		}
		else {
			v = vu;
		}
	    u[0] = eventbaseURL + "mod/eventmgr/actions?eventack";
		tmp = new StringBuffer();
		tmp.append("{");
		
		StringBuffer tmp1 = new StringBuffer();
		for (int i = 0; i < alarmInstances.length; i++) {
		    boolean b = true;
		    for (int io = 0; vu != null && io < vu.size();io++) {
		        SMAlarmOperationStatus s = (SMAlarmOperationStatus)vu.elementAt(io);
		        // For example, ids a, b and c with b rejected by its agent send "{a c} {user}
		        // {note}".
		        if (s.getAlarmId().compareTo(alarmInstances[i]) == 0) {
		            b = false;
		            break;
		        }
		    }
		    if (b==true) {
		        tmp1.append(alarmInstances[i]);
		        if (i+1 < alarmInstances.length)
		            tmp1.append(" ");
		    }
		}

		// When every id was rejected, the manager is not contacted. The agent failures are
		// returned, or null when there are none.
		if (tmp1.toString().length() == 0)
		    if (v == null || v.size() == 0) {
		        return null;
		    }
		    else {
		        return v;
		    }
		else
		    tmp.append(tmp1.toString());
		
		// The note is optional, and the user id is always sent.
		if (note != null && note.length() != 0)
		    tmp.append("} {"+handle.getUserId()+"} {"+note+"}");
		else 
		    tmp.append("} {"+handle.getUserId()+"}");
		val = new StString(tmp.toString());
		val1[0][0] = val;
		try {
		    retVal = handle.setURLValue(u, val1);
            
		} catch(Exception e) {
		    // handleActionException always throws, so the code below runs only after a successful
		    // set.
		    handleActionException(e, msgAckAlarm);
		}

	    // handle response
	    if (retVal != null) {
	        String states = retVal[0][0].toString();
	        if (states.length() != 0) {
	            Vector vst = new Vector();
	            alarmStatus = new Vector();
	            UcListUtil.decomposeList(states, vst);
	            for (int i=0; i<vst.size(); i++) {
	                UcListUtil.decomposeList(vst.elementAt(i).toString(), alarmStatus);
	                // Each reply entry is a pair {id status}, appended after the agent failures.
	                v.addElement(new SMAlarmOperationStatus(alarmStatus.elementAt(0).toString(),alarmStatus.elementAt(1).toString()));
	            }
		        if (v.size() == 0)
		            return null;
		        else
				    return v;
		    }
		    else {
		        return v.size() == 0 ? null : v;
		    }
	    }
	    else {
	        return null;
	    }
    }
   
    /**
     * This method is used to ack the alarms on agent level. 
     * This is called by the method ackalarms
     *
     * @return              Vector of SMAlarmOperationStatus, or null
     *                      if all alarms are acked.
     *
     */
    
    public Vector ackAlarmsToAgents(String[] alarmInstances, String note)
                              throws SMAPIException
    {
		String u[];
		Vector v = new Vector();
		u = new String[1];
		for (int i=0; i < alarmInstances.length; i++) {
		    
	        // Each id is looked up through the synchronous probe with the id as the event id
	        // filter and request id "1". The first match is used, so each id must match at least
	        // one alarm.
	        SMAlarmIteratorSync alarmIt = getAlarms("1",null, null, null,null, null,null,null,alarmInstances[i]);
		    SMAlarmObjectData element = (SMAlarmObjectData)alarmIt.getData().elementAt(0);
		    /*
	     	* construct the instance for the alarm
	     	*/
            u[0] = SMRawDataRequest.buildShadowURL(
            SMRawDataRequest.createURL(
            element.getIp(),
		    element.getAgentPort(),
		    element.getModule(),
		    element.getModuleInstance(),
		    element.getManagedObject(),
		    element.getProperty(),
		    element.getPropertyType(),
		    element.getAttribute(),
		    element.getPropertyInstance()),"acknowledgement",null);
   		    // A trailing '/' from the shadow URL is dropped before the set.
   		    if (u[0].endsWith("/")) 
   		        u[0] = u[0].substring(0, u[0].length()-1);

			// store ack info as a list :
			//  { <user> <note> <esm> } 
			StObject[][] val1 = new StObject[1][1];
			StObject[][] retVal = null;
			StringBuffer tmp = new StringBuffer();
		    UcListUtil.appendElement(tmp, handle.getUserId());
	        UcListUtil.appendElement(tmp, note);
		    UcListUtil.appendElement(tmp, "EVENTMGR");
		    String value = tmp.toString();
		    val1[0][0] = new StString(value);
		    try {
		        retVal = handle.setURLValue(u, val1);
		    } catch(Exception e) {
		        // Handling each exception and throw SMAPIException if an 
		        // action encounters an exception
		        handleActionException(e, msgAckAlarm);
		    }

	        // handle response
	        // first compare the retVal with what we set to get the state
            String states = retVal[0][0].toString();
	        String s = retVal[0][0].toString();
	        // On success the agent echoes the stored value, and any other reply is recorded as
	        // this id's failure status.
	        if (!s.equals(value)) {
	            v.addElement(new SMAlarmOperationStatus(alarmInstances[i],states));
	        }
		   
        }
	    // null means every id was acked on its agent.
	    if (v.size() == 0)
	        return null;
	    else
		    return v;
    }

    /**
     * This method is used to fix alarms 
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param alarmInstances             space separated names of the alarm instances
     *                                   which get passed in when calling the alarm iterator.                                     
     * @param note                       a note for the alarm which is as part of the alarm 
     *                                   updating operation
     * @return                           Vector of SMAlarmOperationStatus
     * List of alarm operation status for one or some alarms which fails to
     * be fixed into the dataStore. If returned null, that means all
     * alarms are fixed successfully.
     *
     */
    public Vector fixAlarms(String[] alarmInstances, String note)
                              throws SMAPIException
    {
    
	    StString val;
	    String u[] = new String[1];
	    StObject[][] val1 = new StObject[1][1];
		StObject[][] retVal = null;
		StringBuffer tmp = null;
		Vector v = null;
		Vector alarmStatus;

		// first fix all the alarms on the agents
		Vector vu = fixAlarmsToAgents(alarmInstances);
		if (vu == null) {
			v = new Vector();
		}
		else {
			v = vu;
		}

	    u[0] = eventbaseURL + "mod/eventmgr/actions?eventfix";
		tmp = new StringBuffer();
		tmp.append("{");
		
		StringBuffer tmp1 = new StringBuffer();
		for (int i = 0; i < alarmInstances.length; i++) {
		    // all alarms are sent, as it is not known which ones are fixed
		    	tmp1.append(alarmInstances[i]);
		        if (i+1 < alarmInstances.length)
		            tmp1.append(" ");
		}

		// For example, ids a and b with note n give "{a b} {user} {n}".
		if (note != null && note.length() != 0)
		    tmp.append(tmp1.toString()
		        +"} {"+handle.getUserId()+"} {"+note+"}");
		else 
		    tmp.append(tmp1.toString()+"} {"+handle.getUserId()+"}");
		
		val = new StString(tmp.toString());
		val1[0][0] = val;
		
		try {
		    retVal = handle.setURLValue(u, val1);
            
		} catch(Exception e) {
		    handleActionException(e, msgFixAlarm);
		}

	    // handle response
	    if (retVal[0][0].toString().length() != 0) {
	            Vector vst = new Vector();
	            alarmStatus = new Vector();
	            UcListUtil.decomposeList(retVal[0][0].toString(), vst);
	            for (int i=0; i<vst.size(); i++) {
	                UcListUtil.decomposeList(vst.elementAt(i).toString(), alarmStatus);
	                v.addElement
	                (new SMAlarmOperationStatus
	                (alarmStatus.elementAt(0).toString(),
	                alarmStatus.elementAt(1).toString()));
	            }
	            if (v.size() == 0) 
		            return null;
		        else
				    return v;
	    }
	    else {
	        return v.size() == 0 ? null : v;
	    }
		    
    }

    /**
     * This method is used to fix the alarms on agent level. 
     * This is called by the method fixAlarms.
     *
     * @return              Vector of SMAlarmOperationStatus, or null
     *                      if all alarms are fixed.
     *
     */
    
    public Vector fixAlarmsToAgents(String[] alarmInstances)
                              throws SMAPIException
    {
    
		String u[];
		String shadowURL;
		Vector v = new Vector();
		u = new String[1];
		for (int i=0; i < alarmInstances.length; i++) {
		    
	          SMAlarmIteratorSync alarmIt = getAlarms("1",null, null, null,null, null,null,null,alarmInstances[i]);
		    SMAlarmObjectData element = (SMAlarmObjectData)alarmIt.getData().elementAt(0);
		    
		    /*
	     	* construct the instance for the alarm
	     	*/
            shadowURL = SMRawDataRequest.buildShadowURL(
            SMRawDataRequest.createURL(
            element.getIp(),
	    	element.getAgentPort(),
	    	element.getModule(),
	    	element.getModuleInstance(),
	    	element.getManagedObject(),
	    	element.getProperty(),
	    	element.getPropertyType(),
	    	element.getAttribute(),
	    	element.getPropertyInstance()),"fix",null);
   		    if (shadowURL.endsWith("/"))
   		        u[0] = shadowURL.substring(0, shadowURL.length()-1);
		    else
		    	u[0] = shadowURL;
			StObject[][] val1 = new StObject[1][1];
			StObject[][] retVal = null;
			// store fix info in string
			//  <user> 
			String userId = handle.getUserId();
		    // The stored value is only the user id, and the agent echoes it back on success.
		    String value = userId;
		    val1[0][0] = new StString(value);
		    try {
		        retVal = handle.setURLValue(u, val1);
		    } catch(Exception e) {
		        // Handling each exception and throw SMAPIException if an 
		        // action encounters an exception
		        handleActionException(e, msgFixAlarm);
		    }

	        // handle response
	        String states = retVal[0][0].toString();
	        String s = retVal[0][0].toString();
	        if (!s.equals(value)) {
	            v.addElement(new SMAlarmOperationStatus(alarmInstances[i],states));
	        }
		   
        }
	    if (v.size() == 0)
	        return null;
	    else
		    return v;
    }
    
    /**
     * This method is used to run specific alarms action on agent level. 
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param alarmInstance              the name of the alarm instance
     *                                   which get passed in when calling the alarm iterator.                                     
     * @return                           if error,  the error processing messages will be returned. 
     *                                   if success,  null will be returned.   
     *
     */
    public String runAlarmsActionToAgents(String alarmInstance)
                              throws SMAPIException
    {
		Vector v = new Vector();
		String[] u = new String[1];
	    
		SMAlarmIteratorSync alarmIt = getAlarms("1",null, null, null,null, null,null,null,alarmInstance);
		SMAlarmObjectData element = (SMAlarmObjectData)alarmIt.getData().elementAt(0);
		/*
	 	* construct the instance for the alarm
	 	*/
        String shadowURL = SMRawDataRequest.buildShadowURL(
        SMRawDataRequest.createURL(
        element.getIp(),
		element.getAgentPort(),
		element.getModule(),
		element.getModuleInstance(),
		element.getManagedObject(),
		element.getProperty(),
		element.getPropertyType(),
		element.getAttribute(),
		element.getPropertyInstance()),"alarmdelayedaction",null);
   		if (shadowURL.endsWith("/")) 
   		    u[0] = shadowURL.substring(0, shadowURL.length()-1);
		else
		    u[0] = shadowURL;
			StObject[][] val1 = new StObject[1][1];
			StObject[][] retVal = null;
			// store the action name in string
			String actionName = element.getActionName();
		    // The action name already recorded on the alarm is written. An echo means success, and
		    // any other reply is returned as the error text.
		    String value = actionName;
		    val1[0][0] = new StString(value);
		    try {
		        retVal = handle.setURLValue(u, val1);
		    } catch(Exception e) {
		        // Handling each exception and throw SMAPIException if an 
		        // action encounters an exception
		        handleActionException(e, msgRunAction);
		    }

	        // handle response
	        // first compare the retVal with what we set to get the state
            String states = retVal[0][0].toString();
	        String s = retVal[0][0].toString();
	        if (!s.equals(value)) {
	            return states;
	        }
	        else
	            return null;
    }

    /**
     * This method is used to delete alarms. 
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param alarmInstances             space separated names of the alarm instances
     *                                   which get passed in when calling the alarm iterator.                                     
     * @param note                       a note for the alarm which is as part of the alarm 
     *                                   updating operation
     * @return                           Vector of SMAlarmOperationStatus 
     * List of alarm operation status for one or some alarms which fails to
     * be deleted into the dataStore. If returned null, that means all  
     * alarms are deleted successfully.
     *
     */
    public Vector deleteAlarms(String[] alarmInstances, String note)
                             throws SMAPIException
    {
		Vector v;
	    StString val;
	    String u[] = new String[1];
	    StObject[][] val1 = new StObject[1][1];
        StObject[][] retVal = null;
		val = null;
	    u[0] = eventbaseURL + "mod/eventmgr/actions?eventdelete";
		StringBuffer tmp = new StringBuffer();
		tmp.append("{");
		// For example, ids a and b without a note give "{a b} {user}".
		for (int i = 0; i < alarmInstances.length; i++) {
		    tmp.append(alarmInstances[i]);
		    if (i+1 < alarmInstances.length)
		    	tmp.append(" ");
		}
		if (note != null && note.length() != 0)
		    tmp.append("} {"+handle.getUserId()+"} {"+note+"}");
		else 
		    tmp.append("} {"+handle.getUserId()+"}");
		val = new StString(tmp.toString());
		val1[0][0] = val;
		try {
		    retVal = handle.setURLValue(u, val1);
            
		} catch(Exception e) {
		    handleActionException(e, msgDelAlarm);
		}

	    // handle response
	    if (retVal[0][0].toString().length() != 0) {
	            Vector vst = new Vector();
		    v = new Vector();
	            UcListUtil.decomposeList(retVal[0][0].toString(), vst);
	            Vector alarmStatus = new Vector();
	            for (int i=0; i<vst.size(); i++) {
	                UcListUtil.decomposeList(vst.elementAt(i).toString(), alarmStatus);
	                v.addElement(new SMAlarmOperationStatus(
	                alarmStatus.elementAt(0).toString(),
	                alarmStatus.elementAt(1).toString()));
	            }
	        if (v.size() == 0)
	            return null;
	        else
		    return v;
	    }
	    else {
	        return null;
	    }
    }

    /**
      * This method is used to update the action name of a alarm instance. After
      * the update request is called successfully. The action will not be automatically run.
      * Instead, after getting all the variable binding needed for the ation, 
      * runAlarmAction could be called to run the action. The update of the data takes place
      * asynchronously, so that a small window of time may exist 
      * where a subsequent read reflects an inconsistent picture.
      *
      * @param alarmInstance             the name of the alarm instance which get passed
      *                                  in when calling the alarm iterator.
      * @param action                    the new action name         
      *     
      * @exception SMAPIException
      *
      */
    public void updateAlarmAction(String alarmInstance,String action)
                             throws SMAPIException
    {
		// The msg key selects the text of any failure.
		updateAlarmActionOp(alarmInstance, action, msgUpdateAction);
    }

    private void updateAlarmActionOp(String alarmInstance,String action,String msg)
                             throws SMAPIException
    {
	    // A null instance is ignored without error.
	    if (alarmInstance == null) {
	        return;
	    }
            String u[] = new String[1];
	    u[0] = eventbaseURL + "mod/eventmgr/actions?actionnameupdate";
	    StString[][] val = new StString[1][1];
	    StringBuffer tmp = new StringBuffer();
	    tmp.append("{");
	    tmp.append(alarmInstance);
	    // For example, "{id} {newAction}".
	    tmp.append("} {"+action+"}");
	    val[0][0] = new StString(tmp.toString());
	    try {
	        handle.setURLValue(u, val);
	    } catch(Exception e) {
		// Handling each exception and throw SMAPIException if an 
		// action encounters an exception
       	handleActionException(e, msg);
	    }
    }

    /**
     * This method is used to run specific alarm action. This call is only concered 
     * about whether this action could be run successfully. So the checking before 
     * running should be done by user, such as, to see whether the
     * this action could be run successfully on a remote host.
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param alarmInstance             alarm instance name passed in when
     *                                  calling the alarm iterator.
     * @exception SMAPIException
     */
    public void runAlarmAction(String alarmInstance) throws SMAPIException
    {
		// The prefix is read from the bundle before the null check, so both keys must exist even
		// when alarmInstance is null.
		String errorPrefix = rbundle.getString(msgErrorInAction)
			+ rbundle.getString(msgRunAction);
        if (alarmInstance == null) {
	        return;
	    }
	    String u[] = new String[1];
	    StObject[][] val1 = new StObject[1][1];
	    StObject[][] retVal = null;
    	    // from agent first 
	    String ret = runAlarmsActionToAgents(alarmInstance);
	    // The agent runs the action first, and a failure there stops before the event manager is
	    // asked.
	    if(ret != null) {
	        throw new SMAPIException(errorPrefix + " --- " + ret);
	    }

	    // run the action through event manager
	    u[0] = eventbaseURL + "mod/eventmgr/actions?actionrun";
            StString[][] val = new StString[1][1];
            StringBuffer tmp = new StringBuffer();
            tmp.append("{");
            tmp.append(alarmInstance);
            tmp.append("}");
            val[0][0] = new StString(tmp.toString());
		try {
		    retVal = handle.setURLValue(u, val);
		} catch(Exception e) {
		    // Handling each exception and throw SMAPIException if an action 
		    // encounters an exception
		    handleActionException(e, msgRunAction);
		}
		// handle response
		if(retVal != null) {
		    String states = retVal[0][0].toString();
		    // An empty reply means success, and any text is the error message.
		    if (states.length() != 0)
	    	    // error occurred
		        throw new SMAPIException(errorPrefix + " --- " + states);
	    	else
		        return;
		} 
    }

    /**
     * This method is used to update the action name and run the specific alarm action at the same time. 
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param alarmInstance             alarm instance name passed in when
     *                                  calling the alarm iterator.
     * @param action                    the new action name
     * @exception SMAPIException
     */
	public void runAlarmAction(String alarmInstance, String action)
                                   throws SMAPIException
	{
	    // The name is updated before the run, so the run uses the new action. A null instance
	    // makes both steps do nothing.
	    updateAlarmActionOp(alarmInstance, action, msgRunAction);
	    runAlarmAction(alarmInstance);
    }

    /**
     * This method is used to delete all the closed alarms. 
     * The update of the data takes place asynchronously, so that a small
     * window of time may exist where a subsequent read reflects an inconsistent
     * picture.  
     *
     * @param topologyUrl               URL of the client who initializes topology.
     *                                  for * case, the alarms under all the space
     * @param note                       a note for the alarm which is as part of the alarm 
     *                                   updating operation
     * @return                           nothing
     * @exception SMAPIException
     */
    public void deleteAllClosedAlarms(String topologyUrl,String note)
                             throws SMAPIException
    {
        String u[] = new String[1];
        u[0] = eventbaseURL + "mod/eventmgr/actions?closedeventsdel";
        StringBuffer tmp = new StringBuffer();
        // For example, topologyUrl "*" without a note gives "{*} {user} {}". The note slot is
        // always present, even when empty.
        tmp.append("{"+topologyUrl+"} ");
        tmp.append("{"+handle.getUserId()+"} ");
        if (note != null && note.length() != 0)
	        tmp.append("{"+note+"}");
	    else 
	    	tmp.append("{}");
        StString[][] val = new StString[1][1];
	    val[0][0] = new StString(tmp.toString());
	try {
	    handle.setURLValue(u, val);
	} catch(Exception e) {
	    handleActionException(e, msgDelClsAlarm);
	}
	    
    }

   /**
    * This method return all the messages associated with a alarm instance. Message text,
    * message writer, message writen time is included in each messages 
    * String array contained in return value.
    *
    * @param alarmInstance   alarm instance name returned by the alarm iterator
    * @return                Vector of SMAlarmMessage
    * @exception             SMAPIException
    *
    */
    public SMAlarmMessage[] getAlarmNotes(String alarmInstance) 
                                        throws SMAPIException
    {
        // A null instance returns null without contacting the manager.
        if (alarmInstance == null) {
	        return null;
	    }
		SMAlarmMessage[] v =  getAlarmMessage(eventbaseURL + 
		                        "mod/eventmgr/actions?notesget", alarmInstance);
		return v;
    }

  /**
    * This method will set alarm messages for the alarm selected and the
    * exception will be thrown back to the user if the message spining to the 
    * agent has some error.
    * @param alarmInstance   the name of the instance returned by alarm iterator.
    * @param note                 message to be spinned as one note, writer of this
    * note will always be user or null.
    * @exception              SMAPIException
    */
    public void setAlarmNotes(String alarmInstance, String note)
                           throws SMAPIException
    {
        // A null instance or null note is ignored without error.
        if (alarmInstance == null || note == null) {
	        return;
	    }
	    String msg = appendAlarmMessage(eventbaseURL + 
		                        "mod/eventmgr/actions?noteappend", 
		                        alarmInstance,  
		                        note);
	    // A non-empty reply is the error text, while null or empty means the note was appended.
	    if (msg != null && !msg.equals(""))
		throw new SMAPIException(msg);
    }

    /**
    * This method is used to delete a specific alarm note under a 
    * alarm instance.
    *
    * @param alarmInstance   the name of the alarm instance returned by alarm iterator
    * @return                nothing.
    * @exception             SMAPIException
    */
    public void removeAlarmNote(String alarmInstance)
                             throws SMAPIException
    {
        if (alarmInstance == null) {
	        return;
	    }

	    String msg = removeAlarmMessage(eventbaseURL + 
    	                    	"mod/eventmgr/actions?notedelete", alarmInstance);
	    if (msg != null && !msg.equals(""))
		throw new SMAPIException(msg);
    }
    
    /**
    * This method is used to change a specific alarm note text under a 
    * alarm instance.
    *
    * @param alarmInstance   the name of the alarm instance returned by alarm iterator.
    * @return                nothing.
    * @exception             SMAPIException
    */
    public void changeAlarmNote(String alarmInstance, String notes)
                             throws SMAPIException
    {
        if (alarmInstance == null) {
	        return;
	    }

	    String msg = changeAlarmMessage(eventbaseURL + 
    	                    	"mod/eventmgr/actions?noteset", alarmInstance, notes);
	    if (msg != null && !msg.equals(""))
		throw new SMAPIException(msg);
		return;
    }


   /**
    * This method return all the messages associated with a alarm instance. Message text,
    * message writer, message writen time is included in each messages 
    * String array contained in return value.
    *
    * @param alarmInstance   alarm instance name returned by the alarm iterator
    * @return                Vector of SMAlarmMessage
    * @exception             SMAPIException
    *
    */
    public SMAlarmMessage[] getSuggestedFixes(String alarmInstance)
                                             throws SMAPIException
    {
		SMAlarmMessage[] v = null;
	    if (alarmInstance == null) {
	        return null;
	    }
	    else { // get the instance name from url
		int k = alarmInstance.indexOf("/mod/");
		if (k > 0)
		    alarmInstance = alarmInstance.substring(k+5);
		else {
		    String tmp = alarmInstance.substring(7);
		    k = tmp.indexOf("/");
		    if (k < 0)
			return null;
		    else
		    	alarmInstance = tmp.substring(k+1);
		}
	    }
	    v =  getAlarmMessage(eventbaseURL + 
		                    "mod/eventmgr/actions?suggestedfixesget", 
		                    alarmInstance);
		return v;
    }

    /**
    * This method is used to update a specific suggested 
    * fix under a alarm instance.
    *
    * @param alarmInstance   the name of the alarm instance returned by alarm iterator.
    * @param fix             suggested fix text.
    * @return                nothing.
    * @exception             SMAPIException
    */
    public void setSuggestedFixes(String alarmInstance, String fix)
                             throws SMAPIException
    {
        if (alarmInstance == null) 
	        return;
	    else { // get the instance name from url
		// Same reduction as getSuggestedFixes, except that a URL with no '/' after the scheme
		// returns silently.
		int k = alarmInstance.indexOf("/mod/");
		if (k > 0)
		    alarmInstance = alarmInstance.substring(k+5);
		else {
		    String tmp = alarmInstance.substring(7);
		    k = tmp.indexOf("/");
		    if (k < 0)
			return;
		    else
			alarmInstance = tmp.substring(k+1);
		}
	    }

	    String msg = appendAlarmMessage(eventbaseURL + 
                	    	"mod/eventmgr/actions?suggestedfixappend", 
                	    	alarmInstance,  
                	    	fix);
	    if (msg != null && !msg.equals(""))
		throw new SMAPIException(msg);
    }

    /**
    * This method is used to delete a specific suggested 
    * fix under a alarm instance.
    *
    * @param alarmInstance   the name of the alarm instance returned by alarm iterator.
    * @return                nothing.
    * @exception             SMAPIException
    */
    public void removeSuggestedFix(String alarmInstance)
                             throws SMAPIException
    {
        if (alarmInstance == null) {
	        return;
	    }

	    String msg = removeAlarmMessage(eventbaseURL + 
    	                    	"mod/eventmgr/actions?suggestedfixdelete", alarmInstance);
	    if (msg != null && !msg.equals(""))
		throw new SMAPIException(msg);
		
    }
    
    /**
    * This method is used to change a specific suggested 
    * fix text under a alarm instance.
    *
    * @param alarmInstance   the name of the alarm instance returned by alarm iterator.
    * @return                nothing.
    * @exception             SMAPIException
    */
    public void changeSuggestedFix(String alarmInstance, String notes)
                             throws SMAPIException
    {
        if (alarmInstance == null) {
	        return;
	    }

	    String msg = changeAlarmMessage(eventbaseURL + 
    	                    	"mod/eventmgr/actions?suggestedfixset", alarmInstance, notes);
	    if (msg != null && !msg.equals(""))
		throw new SMAPIException(msg);
		return;
    }

  
    // Handling each exception and throw SMAPIException if an action encounters 
    // an exception
    private void handleActionException(Exception e,String msg)
                                   throws SMAPIException 
    {
		// Always throws. A message containing "no access" gives code 1, with the remote-context
		// text when it also mentions "snmppublic". Every other failure gets the generic text and
		// no code. msg must be a key in rbundle.
		String emsg = e.getMessage();
	    if(emsg != null && emsg.indexOf("no access") != -1) {
		if ( emsg.indexOf("snmppublic") != -1)
		    throw new SMAPIException(1, rbundle.getString(msgRemoteContext)+rbundle.getString(msg));
		else
		    throw new SMAPIException(1, rbundle.getString(msgNoAccess)+rbundle.getString(msg));
	    } else {
		throw new SMAPIException(rbundle.getString(msgErrorInAction)+rbundle.getString(msg));
	    }
    }
    
    /**
     * Parses the event manager's reply into SMAlarmObjectData records. The reply is a run of
     * "key(value)" fields separated by '|', and a field starting with "eom" closes one record. A
     * record whose stat is below zero raises an exception. A stat of zero ends the data: the
     * method returns null when rtyp is P and the records gathered so far otherwise. Records are
     * numbered from 1 in arrival order.
     */
    final Vector handleRawAlarmData(StringBuffer s) 
    	throws SMAPIException {
        Vector v = new Vector();
		StringTokenizer st;
		Hashtable tokens = new Hashtable();
		String tmp;
		
		// continuously try to get alarm info
		//
		int k=0;
		st = new StringTokenizer(s.toString(), "|");
        while (st.hasMoreElements()) {
		    tmp = st.nextElement().toString();
			if (tmp.startsWith("eom")) {
			    tokens.put(tmp, "");
			} else {
			    // a value may itself contain '|', so join tokens up to the closing ')'
			    while (!tmp.endsWith(")") && st.hasMoreElements()) 
			        tmp += "|" + st.nextElement().toString();
			    // Every field other than the eom marker must contain '('. "evid(12)" gives key
			    // "evid" and value "12", and "evid()" gives an empty value. A field that ends
			    // right after '(' takes the else branch, because cutting off a closing ')' there
			    // would run past the start.
			    int a = tmp.indexOf("(");
			    String tmpa = tmp.substring(a+1);
				if (tmpa.length() != 0)
			        tokens.put(tmp.substring(0,a), tmp.substring(a+1, tmp.length()-1));
				else 
			        tokens.put(tmp.substring(0,a), "");
			}
			// The last field of a reply may keep its newline, so both "eom" and "eom\n" close a
			// record.
			if (tokens.containsKey("eom") ||
			    tokens.containsKey("eom\n")) {
                if (tokens.get("stat") != null) {
                    long tmp1i = Long.valueOf(tokens.get("stat").toString());
                    if (tmp1i < 0) {
                        throw new SMAPIException(rbundle.getString(msgEventMgrResp)+"  "+Long.valueOf(tokens.get("stat").toString()).longValue());
                    } else if (tmp1i == 0) {
			if (tokens.get("rtyp").toString().compareTo("P") == 0)
			   return null;
			else
                            return (v);
                    }
                }
                
		String a1 = null; 
                int a2 = 0;
                // A missing actn leaves the action name null, and a missing or empty acts gives
                // status 0.
                if (tokens.get("actn") != null)
                    a1 = tokens.get("actn").toString();
		if (tokens.get("acts") == null || tokens.get("acts").toString().equals(""))
		    a2 = 0;
		else
		    a2 = Integer.parseInt(tokens.get("acts").toString());
                // Every key read below except actn, acts, hasfix and hasnote must be present in
                // the record, or toString() on the missing entry throws NullPointerException. The
                // six time fields must parse as long.
                v.addElement(new SMAlarmObjectData(
                	String.valueOf(++k),
                	tokens.get("evid").toString(),
                	tokens.get("ruid").toString(),
                	Long.valueOf(tokens.get("otim").toString()).longValue(),
                	Long.valueOf(tokens.get("atim").toString()).longValue(),
                	Long.valueOf(tokens.get("ctim").toString()).longValue(),
                	Long.valueOf(tokens.get("ftim").toString()).longValue(),
                	Long.valueOf(tokens.get("utim").toString()).longValue(),
                	Long.valueOf(tokens.get("dtim").toString()).longValue(),
                	tokens.get("smsg").toString(),
                	tokens.get("lmsg").toString(),
                	tokens.get("url").toString(),
                	tokens.get("host").toString(),
                	tokens.get("evs").toString(),
                	tokens.get("als").toString(),
                	tokens.get("mtyp").toString(),
                	tokens.get("rulg").toString(),
            	    tokens.get("anam").toString(),
                	tokens.get("fnam").toString(),
                	tokens.get("dnam").toString(),
                	tokens.get("ursn").toString(),
			toBoolean(tokens.get("hasfix")),
                	toBoolean(tokens.get("hasnote")),
                	a1,//String actionName

                	a2));//int alarmActionStatus
                // A fresh table per record keeps fields of one alarm from carrying over into the
                // next.
                tokens = new Hashtable();		// initialize for next one
            }
		}
        return (v);
    }

    /**
     * "T" maps to TRUE and any other value to FALSE. An absent field maps to null, so it stays
     * distinct from false.
     */
    protected Boolean toBoolean(Object o) {
        if (o == null) return null;
        return o.toString().equals("T") ? Boolean.TRUE : Boolean.FALSE;
    }
    
    /**
     * This method is used to close sync connection when system handle is finalized, 
     * this method only be called inside the API. So, 
     * user should not call this method.
     */
    public synchronized void closeSyncConnection() throws SMAPIException
    {
        if (syncProbe != null)
        {
		    syncProbe.write(END);
	        syncProbe.close();
	        syncProbe = null;
		}
    }
    
    /**
     * This method is used to close all the connection when system handle is finalized, 
     * this method only be called inside the API. So, 
     * user should not call this method.
     */
    public synchronized void closeConnection() throws SMAPIException
    {
		if (connections == null)
			return;
        
        int size = connections.size();
        
        for (int i = 0; i < size; i++)
        {
        	SMReqConnect conn = (SMReqConnect) connections.elementAt(i);
        	// The vector is not emptied after closing, so the closed connections stay in it.
        	conn.write(END); 
        	conn.close();
        }
        connections.removeAllElements();
	}
    
    /**
     * This method is used to close the specified asynchronous connection.
     * @param requestId   asynchronous request id.
     * @exception SMAPIException
     */
	public void closeConnection(String requestId) throws SMAPIException {
        // The request id must be registered, otherwise conn is null here.
        SMReqConnect conn = removeConnection(requestId);
        conn.write(END);
        conn.close();
    }
    
    // return the connection registered for requestId, creating it if needed
    private synchronized SMReqConnect registRequest(String requestId, Object context, 
                        SMAlarmObjectResponse response) throws SMAPIException {
        if (connections == null) {
        	connections = new Vector();
        }
        SMReqConnect c = null;
        int size = connections.size();
        // The first connection registered with the id is returned, so repeated registration of one
        // id shares a single connection.
        for (int i = 0; i < size; i++) {
        	SMReqConnect conn = (SMReqConnect) connections.elementAt(i);
        	if (conn  != null && requestId.equals(conn.requestId)) {
        		return(conn);
        	}
        }
        c = new SMReqConnect(requestId, this, context, response);
	    // The new connection is stored only after connect succeeds, so a failed connect leaves
	    // nothing registered.
	    c.connect(this.probeURL);
        connections.addElement(c);
        return(c);
    }
    
    // return null if requestId not be registered
    private synchronized SMReqConnect getReqConnection(String requestId) {
        if (connections == null) {
        	return(null);
        }
        int size = connections.size();
        for (int i = 0; i < size; i++) {
        	SMReqConnect conn = (SMReqConnect) connections.elementAt(i);
        	if (conn  != null && requestId.equals(conn.requestId)) {
        		return(conn);
        	}
        }
        return(null);
    }
    
    // return null if requestId not be registered
    private synchronized SMReqConnect removeConnection(String requestId) {
        if (connections == null) {
        	return(null);
        }
        SMReqConnect c = null;
        c = getReqConnection(requestId);
        if (c != null) {
        	connections.remove(c);
        }
        return(c);
    }
    //
    // get alarm message for all the messages that dealing with alarm instance
    //
    private SMAlarmMessage[]  getAlarmMessage(String url, 
	                            String alarmInstance)  throws SMAPIException
    {
	    String u[] = new String[1];
	    StString[][] val1 = new StString[1][1];
	    StObject[][] retVal = null;
	    u[0] = url;
		StringBuffer tmp = new StringBuffer();
		tmp.append("{"+alarmInstance+"}");
		// The request is "{instance} {lang}", using the language code of the client locale.
		tmp.append(" {"+locale.getLanguage()+"}");
		val1[0][0] = new StString(tmp.toString());
		// A null or empty reply throws rather than returning an empty array.
		try {
		    retVal = handle.setURLValue(u, val1);            
		} catch(Exception e) {
		    handleActionException(e, msgGetAlarmMsg);
		}
	    // handle response
	    if (retVal != null && retVal.length != 0 && retVal[0] != null && retVal[0].length != 0)
		    return(getAlarmMessageByDoc(retVal[0][0].toString()));
	    else 
		    throw new SMAPIException(rbundle.getString(msgErrorInAction)+rbundle.getString(msgGetAlarmMsg));
    }

    // set the alarm message 
    private String appendAlarmMessage(String url, 
    	                        String alarmInstance, 
    	                        String msgText)
    	                         throws SMAPIException
    {
	    String u[] = new String[1];
	    StString[][] val1 = new StString[1][1];
	    StObject[][] retVal = null;
	    u[0] = url;
		StringBuffer tmp = new StringBuffer();
		// For example, "{id} {user} {text} {en}". A null reply returns null, and callers treat
		// that as success.
		tmp.append("{"+alarmInstance+"}");
		tmp.append(" {"+handle.getUserId()+"}");
		tmp.append(" {"+msgText+"}");
		tmp.append(" {"+locale.getLanguage()+"}");
		val1[0][0] = new StString(tmp.toString());
		try {
		    retVal = handle.setURLValue(u, val1);            
		} catch(Exception e) {
		    handleActionException(e, "AlarmRequest.ErrorInAppendAlarmMessage");
		}
	    // handle response
	    if (retVal == null)
	         return(null);
	    else
		return(retVal[0][0].toString());
    }

    // delete alarm message
    private String removeAlarmMessage(String url, 
    	                        String alarmInstance)  throws SMAPIException
    {
	    String u[] = new String[1];
	    StString[][] val1 = new StString[1][1];
	    StObject[][] retVal = null;
	    u[0] = url;
		StringBuffer tmp = new StringBuffer();
		tmp.append("{"+alarmInstance+"}");
		val1[0][0] = new StString(tmp.toString());
		try {
		    retVal = handle.setURLValue(u, val1);            
		} catch(Exception e) {
		    handleActionException(e, "AlarmRequest.ErrorInDeleteAlarmMessage");
		}
	    // handle response
	    if (retVal == null)
	         return(null);
	    else
		return(retVal[0][0].toString());
    }

    // change alarm message 
    private String changeAlarmMessage(String url, 
    	                        String alarmInstance, 
    	                        String msgText) throws SMAPIException
    {
	    String u[] = new String[1];
	    StString[][] val1 = new StString[1][1];
	    StObject[][] retVal = null;
	    u[0] = url;
		StringBuffer tmp = new StringBuffer();
		// For example, "{id} {user} {new text}". The locale is not sent here.
		tmp.append("{"+alarmInstance+"}");
		tmp.append(" {"+handle.getUserId()+"}");
		tmp.append(" {"+msgText+"}");
		val1[0][0] = new StString(tmp.toString());
		try {
		    retVal = handle.setURLValue(u, val1);            
		} catch(Exception e) {
		    handleActionException(e, "AlarmRequest.ErrorInUpdateAlarmMessage");
		}
	    // handle response
	    if (retVal == null)
	         return(null);
	    else
		return(retVal[0][0].toString());
    }
    
 // parse XML document
    public SMAlarmMessage[] getAlarmMessageByDoc(String s)  
                                    throws SMAPIException
    {
        // getBytes() uses the platform default charset, so non-ASCII text must be encoded the same
        // way by the sender.
        ByteArrayInputStream bs = new ByteArrayInputStream(s.getBytes());
	Vector v = new Vector();
        
        String message = null;
	String writer = null;
	String writtime = null;
	String msgid = null;
	
	try {
	    Document doc = XmlDocument.createXmlDocument(bs, false);
	    Element docElement = doc.getDocumentElement();
	    docElement.normalize();

	    // Each child of the root is one message, and its element name becomes the module name.
	    // Text nodes between items have no children and add nothing.
	    NodeList list = docElement.getChildNodes();
	    for (int i=0; i<list.getLength(); i++) {
	        Node itemElement = list.item(i);
		String moduleName = itemElement.getNodeName();
		NodeList moduleData = itemElement.getChildNodes();
		// Every field is reset per item, so an item without MSG_ID gets a null id.
		msgid = null;
		message = null;
		writer = null;
		writtime = null;
		for (int j=0; j<moduleData.getLength(); j++) {
		  Node nidnode = moduleData.item(j);
		  if ( nidnode.getNodeType() == Node.TEXT_NODE) {
			continue;
		  }
		  if ( nidnode.getNodeType() != Node.ELEMENT_NODE ) {
			continue;
		  }
		  
		  String nodelabel = nidnode.getNodeName();
                  Node firstChild = nidnode.getFirstChild();
		  
                  // Elements with no content are skipped, so their fields stay null.
                  if (firstChild == null) {
                      continue;
                  }
                  if (nodelabel.equals("MSG_ID")) {
		      msgid = firstChild.getNodeValue().trim();
		  }
		  
		  else if (nodelabel.equals("TEXT")) {
                   message = firstChild.getNodeValue();
		   // strip the enclosing delimiters of the text
		   if ( message.length() >= 2 )
		     message = message.substring(1,message.length()-1);
		  }
		  
		  else if (nodelabel.equals("USER")) {
		   writer = firstChild.getNodeValue();
		  }
		  
		  else if (nodelabel.equals("TIME")) {
		   writtime = firstChild.getNodeValue();
		  }
		  
				  
			}
	    
		// An item with none of TEXT, USER or TIME is dropped, even when it had a MSG_ID.
		if (message != null || writer != null ||
			writtime != null) {
		    v.addElement(new SMAlarmMessage(msgid, moduleName, writer,
		    		writtime, message));
		}
	    }
	    
    } catch (Exception e) {

	    // Any parse failure is reported as SMAPIException with the parser's message appended.
	    throw new SMAPIException(rbundle.getString(msgErrorInAction)+rbundle.getString(msgGetAlarmMsg) + "  " + e.getMessage());
    }
    
    SMAlarmMessage[] smMessage = new SMAlarmMessage[v.size()];
    for (int i = 0; i < v.size(); i++)
    	smMessage[i] = (SMAlarmMessage) v.elementAt(i);
    return smMessage;
    }	 
  
}
