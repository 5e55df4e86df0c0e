package com.sun.symon.base.cli.alarm;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmIteratorSync;
import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.topology.SMTopologyEntityInfo;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.client.topology.SMUserDomainData;
import com.sun.symon.base.client.topology.SMUserDomainRequest;

import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class implements the getAlarms command.
 * It uses the SymonClient alarm classes.
 */
public class ClCommandGetAlarms extends ClAlarmBase {
    /**
     * Alarms from this module are kept even when their agent port differs from the queried port.
     */
    private static final String	TOPOLOGYMODULE = "topology";

    public ClCommandGetAlarms(ClSession session, String i18n_key, ClCLIData input, ClCLIData output) {
	super(session, i18n_key, input, output);
    }


    /**
     * Brackets without the snmp prefix; used for filter values.
     */
    private String addBrackets(String userInput) {
	// no snmp, add brackets only
	return addBrackets(userInput, false);
    }

    private String addBrackets(String userInput, boolean addSNMP) {
	if (userInput == null) {
	    return userInput;
	}

	// check for comma 
	StringTokenizer st;
	if (userInput.indexOf(",") == -1) {
	    // space delimited list
	    st = new StringTokenizer(userInput, TOKEN_DELIMITER_SINGLE);
	} else {
	    // comma delimited list
	    st = new StringTokenizer(userInput, TOKEN_DELIMITER);
	}

	// reconstruct the userInput
	StringBuffer buf = new StringBuffer();
	while (st.hasMoreTokens()) {
	    buf.append("{");
	    if (addSNMP) {
		buf.append("snmp://:");
	    }
	    buf.append(st.nextToken());
	    buf.append("}");
	    // No space is written after the last token.
	    if (st.countTokens() > 0) {
		// separate tokens if there are more in the input
		buf.append(" ");
	    }
	}

	return buf.toString();
    }

    /**
     * Uppercases the value, checks each comma/quote/space token against validList, and returns the
     * bracketed form, for example "err, wrn" -> "{ERR} {WRN}". Null means the filter is absent and
     * stays null. The first unknown token throws errorMessage.
     */
    private String processParam(String userInput, String validList, String errorMessage) throws ClCLIException {
	if (userInput == null) {
	    return userInput;
	}

	// uppercase the input string before processing
	userInput = userInput.toUpperCase();

	StringTokenizer st = new StringTokenizer(userInput, TOKEN_DELIMITER);
	String token;
	while (st.hasMoreTokens()) {
	    token = st.nextToken();

	    if (validList.indexOf(token) == -1) {
		// invalid parameter
		throw new ClCLIException(errorMessage);
	    }
	}

	// completed without exception so add brackets and return string
	return addBrackets(userInput);
    }

    private String[] processParams(Hashtable args) throws ClCLIException {
	// check for the various filters. throws exception if the parameter is invalid
	String severity = (String)args.get("severity");
	// The error message is built from the raw value before it is uppercased.
	severity = processParam(severity, SEVERITY_LEVELS, session_.getI18NMessage("Parameter.Invalid", severity));

	String state = (String)args.get("state");
	state = processParam(state, ALARM_STATES, session_.getI18NMessage("Parameter.Invalid", state));

	String ack = (String)args.get("ack");
	ack = processParam(ack, ACK_STATES, session_.getI18NMessage("Parameter.Invalid", ack));

	// always use the following as null
	String shortText = null;
	String longKey = null;
	String matchExp = null;

	// return array of parameters
	String [] params = { severity, state, ack, shortText, longKey, matchExp };

	return params;
    }

    public void runCommand() {
	ClCLIData	input = getInput();
	ClCLIData	output = getOutput();
	output.appendTable(getCommand());
	try {
	    if (! session_.isLogin()) {
		throw new ClCLIException(session_.getI18NMessage("Login.NotLoggedIn"));
	    }
	    Hashtable	hashTbl = input.getHashtable();

	    // get target list of hosts. Must be a new SMTopologyRequest as a more recent
	    // session could have added or removed new agents.

	    String domain = (String)hashTbl.get("domain");
	    if (domain == null) {
		/** Use the default domain, not 'Local Domain' */
		SMUserDomainRequest userdomReq = new SMUserDomainRequest(session_.getRawDataRequest());
		SMUserDomainData userdomData = userdomReq.getDefaultDomainInfo();
		if (userdomData != null)
		    domain = userdomData.getDomainName();
		else
		    domain = "Default Domain";	      
	    }

	    // use the agent list
	    String agentNames = (String) hashTbl.get("a");
	    Vector agentVector = ClAgent.getAgents(agentNames);
	    if (agentNames == null)
		throw new ClCLIException(session_.getI18NMessage("Parameter.NotSet", "a"));

	    String module = (String) hashTbl.get("m");

	    // if the module was provided on the command line, the alarm query
	    // url is built from the module, managed object and property
	    boolean useAllAlarmColumns = module == null ? false : true;

	    String moduleInstance = null; 
	    // "mod+2" splits at the first '+' into module "mod" and instance "2".
	    int plus = (module != null) ? module.indexOf("+") : -1;
	    if (plus != -1) {
		moduleInstance = module.substring(plus + 1);
		module = module.substring(0, plus);
	    }

	    String managedObject = (String)hashTbl.get("managed_object");
	    String property = (String)hashTbl.get("property");

	    String attribute = (String)hashTbl.get("qualifier");
	    String instance = (String)hashTbl.get("property_instance");

	    String[]	params = processParams(hashTbl);

	    SMTopologyRequest topReq = new SMTopologyRequest(session_.getRawDataRequest());

	    StringBuffer urlBuf = new StringBuffer();
	    StringBuffer portBuf = new StringBuffer();

	    int size = agentVector.size();
	    // isRunning is checked before each host, so a stopped command ends between hosts.
	    for (int i = 0; isRunning() && i < size; i++) {
		ClAgent agent = (ClAgent)agentVector.elementAt(i);
		String hostname = agent.getHost();
		int	portNum = agent.getPort();

		// Port 0 becomes 161, the standard SNMP port, so portNum is never 0 below.
		if (portNum == 0)
		    portNum = 161;

		try {		
		    SMTopologyEntityInfo topoEntityInfo = 
			topReq.getTopologyEntityInfo(domain, hostname, portNum);
		 
		    if (topoEntityInfo == null)
			throw new Exception("topReq.getTopologyEntityInfo(" + domain +
					    ", " + hostname + ", " + portNum + ")=null");

		    // For example, entity 3 gives parentUrl +
		    // "/entityViewTable/entityViewEntry/entityStatus#3/".
		    String entityUrl = topoEntityInfo.getParentUrl()
			+ "/entityViewTable/entityViewEntry/entityStatus#" + 
			topoEntityInfo.getEntity() + "/"; // entity = the entity instance number

		    String eventDest = topoEntityInfo.getEventDest();

		    // use info from topology which was set up when
		    // user created domain for the host being queried for alarms.
		    // This will be designated trap dest for event return.  
		    SMAlarmObjectRequest	requestAlarm =
			new SMAlarmObjectRequest(session_.getRawDataRequest(),
						 eventDest);
		
		    // The buffers are reused for each host, so they are cleared first.
		    urlBuf.setLength(0);
		    portBuf.setLength(0);

		    // get ip address not symbolic name
		    // since the mangedObject has to be host
		    // epecified in ip address otherwise the
		    // query returns nothing
		    InetAddress inetAddressHost = InetAddress.getByName(hostname);
		    String hostAddress = inetAddressHost.getHostAddress();	

		    // Use module, monitorObject, property as provided by user.
		    // The module is assumed to correspond only to the particular
		    // port and host.

		    if (useAllAlarmColumns) {
			urlBuf.append('{');
			urlBuf.append(SMRawDataRequest.createURL(hostAddress, portNum, module,
								 moduleInstance, managedObject, property, false,
								 attribute, instance));
			urlBuf.append('}');
		    } else {
			// create a url string with the host and port only
			urlBuf.append('{');
			urlBuf.append("snmp://");
			urlBuf.append(hostAddress);
			urlBuf.append(':');
			urlBuf.append((new Integer(portNum)).toString());
			urlBuf.append('}');
		    }

		    // grab the alarms from topology itself as well
		    // since we need the info to show alarm Alive not received
		    urlBuf.append(" {");
		    urlBuf.append(entityUrl);
		    urlBuf.append('}');

		    Vector		alarmData;

		    // need this to create date strings
		    DateFormat df = new SimpleDateFormat("MMM dd HH:mm:ss");
		    df.setTimeZone(TimeZone.getDefault());
	
		    // The host's index in the agent list, as a string, is the first argument.
		    SMAlarmIteratorSync	iteratorAlarm = requestAlarm.getAlarms(Integer.toString(i), null,
										      urlBuf.toString(), params[0], params[1], params[2],
										      params[3], params[4], params[5]);

		    alarmData = iteratorAlarm.getData();
		    // A host with no alarms still gets a Fail/NoData row.
		    if (alarmData.size() == 0) {
			// no alarms, still add the host to the table
			output.appendRow(ClCLIData.ROW_TYPE_DATA);
			output.appendColumn(COL_HOST, hostname);
			output.appendColumn(COL_PORT, Integer.toString(portNum));
			output.appendColumn("state", session_.getI18NMessage("State.Fail"));
			output.appendColumn("message", session_.getI18NMessage("State.NoData"));
		    } else {
			String hostPrev;

			// there may be more to retrieve so use an iterator approach
			int alarmSize = 0;

			// Fetches further batches until one comes back empty or the command is stopped.
			for (; isRunning() && (alarmData.size() > 0);
			     alarmData = iteratorAlarm.getData()) {
			
			    // Need check to make sure we are only adding
			    // alarms matching topologyRequest/setupDomain

			    hostPrev = ((SMAlarmObjectData)alarmData.elementAt(0)).getHost();
			    int nsize = alarmData.size();
			    alarmSize += nsize;
			    for (int j = 0; j < nsize; j++) {
				SMAlarmObjectData sao = (SMAlarmObjectData)alarmData.elementAt(j);
				
				// only process if alarm is from the same host and port
				// or if the alarm is for the "topology" module in which case
				// the entry was made in the alarm table even if the agent was down
				if (!sao.getModule().equals(TOPOLOGYMODULE) && (portNum != 0) && (portNum != sao.getAgentPort())) {
				    // skip this alarm
				    alarmSize--;
				    // go to the next alarm
				    continue;
				}

				// Timestamps are in seconds. For close, ack and fix, 0 means unset and prints as
				// "".
				String ots = df.format(new Date(sao.getOpenTimestamp() * 1000));
				String uts = df.format(new Date(sao.getUpdateTimestamp() * 1000));
				String ctme = "";
				String ats = "";
				String fts = "";

				if (sao.getCloseTimestamp() != 0) {
				    ctme = df.format(new Date(sao.getCloseTimestamp() * 1000));
				}

				if (sao.getAckTimestamp() != 0) {
				    ats = df.format(new Date(sao.getAckTimestamp() * 1000));
				}

				if (sao.getFixTimestamp() != 0) {
				    fts = df.format(new Date(sao.getFixTimestamp() * 1000));
				}

				// else this alarm is from the same host and onto the 2nd level alarm object
				// add to the raw data output
				output.appendRow(ClCLIData.ROW_TYPE_DATA);
		   		
				// This is the queried domain, not a value read from the alarm.
				output.appendColumn(COL_DOMAIN, domain);
				output.appendColumn(COL_HOST, sao.getHost());
				output.appendColumn(COL_PORT, Integer.toString(sao.getAgentPort()));
				output.appendColumn(COL_ALARM_ID, sao.getAlarmId());
				output.appendColumn(COL_RULE_ID, sao.getAlarmRuleId());
				output.appendColumn(COL_OPEN_TIMESTAMP, ots);
				output.appendColumn(COL_TEXT, sao.getAlarmShortText());
				output.appendColumn(COL_LONG_KEY, sao.getAlarmLongKey());
				output.appendColumn(COL_MODULE, sao.getModule());
				output.appendColumn(COL_MODULE_INSTANCE, sao.getModuleInstance());
				output.appendColumn(COL_MANAGED_OBJECT, sao.getManagedObject());
				output.appendColumn(COL_PROPERTY, sao.getProperty());
				// true prints as "scalar" and false as "table".
				output.appendColumn(COL_PROPERTY_TYPE, sao.getPropertyType()==true?"scalar":"table");    
				output.appendColumn(COL_PROPERTY_INSTANCE, sao.getPropertyInstance());
				output.appendColumn(COL_QUALIFIER, sao.getAttribute());
				output.appendColumn(COL_STATE, sao.getAlarmState());
				output.appendColumn(COL_SEVERITY, sao.getSeverity());
				output.appendColumn(COL_UPDATE_TIMESTAMP, uts);
				output.appendColumn(COL_UPDATE_REASON, sao.getUpdateReason());
				output.appendColumn(COL_MACHINE_TYPE, sao.getMachineType());
				output.appendColumn(COL_RULE_GROUP, sao.getRuleGroup());
				output.appendColumn(COL_CLOSE_TIMESTAMP, ctme);
				output.appendColumn(COL_ACK_TIMESTAMP, ats);
				output.appendColumn(COL_ACK_OPERATOR, sao.getAckOperator());
				output.appendColumn(COL_FIX_TIMESTAMP, fts);
				output.appendColumn(COL_FIX_OPERATOR, sao.getFixOperator());
			    }

			    // get next alarm set
			    iteratorAlarm = iteratorAlarm.getNextAlarms();
			}
			if (alarmSize == 0) {
			    // if no data returned... add the host info
			    output.appendRow(ClCLIData.ROW_TYPE_DATA);
			    output.appendColumn(COL_HOST, hostname);
			    output.appendColumn(COL_PORT, Integer.toString(portNum));
			    output.appendColumn("state", session_.getI18NMessage("State.Fail"));
			    output.appendColumn("message", session_.getI18NMessage("State.NoData"));
			}
		    }

		} catch (Exception e) {
		    // on exception add an error message and go to the next host
		    output.appendRow(ClCLIData.ROW_TYPE_ERROR);
		    // Any failure for this host, whether topology lookup, resolution or the alarm query,
		    // gives an error row and moves on to the next host.
		    output.appendColumn(COL_HOST, hostname);
		    output.appendColumn(COL_PORT, Integer.toString(portNum));
		    output.appendColumn("state", session_.getI18NMessage("State.Fail"));
		    output.appendColumn("message", session_.getI18NMessage("State.HostNotFound"));
		    System.err.println("getAlarms: " + e.getMessage());
		    continue;
		}
	    }
	} catch (Exception e) {
	    handleException(e, session_.getI18NMessage("Alarm.GetFail"));
	}
    }
}
