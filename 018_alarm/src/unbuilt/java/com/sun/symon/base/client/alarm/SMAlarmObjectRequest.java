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
import com.sun.xml.tree.XmlDocument;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides methods to get, delete, acknowledge and fix alarms 
 * (managed by a server's eventmgr module). 
 */
public class SMAlarmObjectRequest {

	protected SMRawDataRequest handle;
	protected AlarmSyncProbe syncProbe;
	private Vector connections;
	protected ResourceBundle rbundle;
	private Locale locale;
	protected String eventbaseURL = null;
	protected String eventHostPort = null;
	protected String probeURL = null;

	public static String END_OF_STREAM = "eom\n";
	/**
	 * END is written to a connection just before it is closed.
	 */
	public static String END = "q\n";
	/**
	 * Appended to the topology base URL with "name" or "modspec" to read the two columns of the
	 * server's module table.
	 */
	private static String DOMAINTABLE = "sym/base/mibman/modules/serverSupport/moduleTable/moduleEntry/";

	/** 
	  * SMAlarmObjectRequest constructor
	  * @param SMRawDataRequest the handle to perform actions like get, set, etc
	  * @param String the host name or ip address, if snmp protocal is required
	  *        for example, <br><code>eg. \"10.6.0.137:9876\"</code>
	  * @exception SMAPIException
	  */
	public SMAlarmObjectRequest(SMRawDataRequest h, String hostname) throws SMAPIException {
		// Without a host name, the event base URL comes from the handle and must end in "/", since
		// every action URL appends "mod/..." directly to it.
		handle = h;
		if (hostname == null) {
			eventbaseURL = handle.getEventBaseURL();
			UcURL urltmp = new UcURL(eventbaseURL);
			// eventHostPort is compared with event manager host names in getAlarmsByTopo to decide
			// which alarms this object fetches itself.
			eventHostPort = new StringBuffer(String.valueOf(urltmp.getHost())).append(":").append(urltmp.getPort()).toString();
			probeURL = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/probe?runadhoccommand.probe").toString();
		} else {
			eventbaseURL = new StringBuffer("snmp://").append(hostname).append("/").toString();
			eventHostPort = hostname;
			probeURL = new StringBuffer("snmp://").append(hostname).append("/mod/eventmgr/probe?runadhoccommand.probe").toString();
		}
		rbundle = handle.getResourceBundle();
		locale = handle.getLocale();
	}

	/** 
	  * Acknowledge a list of alarms. User name will be recorded as part of
	  * the acknowledge alarm
	  * @param String[] list of alarm id (unique keys)
	  * @param String user note associated with the acknowledgement
	  * @return Vector of SMAlarmOperationStatus (ex. status message)
	  * @exception SMAPIException
	  */
	public Vector ackAlarms(String[] alarmid, String comment) throws SMAPIException {
		String[] urls = new String[1];
		StObject[][] argvalues = new StObject[1][1];
		StObject[][] results = null;
		Vector statusvector=null;
		// Agents are acknowledged first. Their failures seed the returned status vector, and those
		// alarm ids are then left out of the event manager acknowledgement.
		Vector tempvector=ackAlarmsToAgents(alarmid,comment);
		if (tempvector==null){
			statusvector=new Vector();
		}else{
			statusvector=tempvector;
		}
		//ack alarms
		urls[0] = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?eventack").toString();
		StringBuffer val = new StringBuffer();
		val.append("{");
		for (int i = 0; i < alarmid.length; i++) {
			// found stays true only for ids with no agent failure, and only those ids are sent to
			// the event manager.
			boolean found=true;
			for(int m=0;statusvector!=null && m<statusvector.size();m++){
				SMAlarmOperationStatus a=(SMAlarmOperationStatus)statusvector.elementAt(m);
				if (a.getAlarmId().compareTo(alarmid[i]) == 0) {
					found=false;
					break;
				}				
			}
			if (found){
				val.append(alarmid[i]);
				if ((i + 1) < alarmid.length)
					val.append(" ");
			}	
		}
		// The argument reads "{id1 id2} {user}" or, with a comment, "{id1 id2} {user} {comment}".
		if (comment == null || comment.length() == 0)
			val.append(new StringBuffer("} {").append(handle.getUserId()).append("}").toString());
		else
			val.append(new StringBuffer("} {").append(handle.getUserId()).append("} {").append(comment).append("}").toString());
		argvalues[0][0] = new StString(val.toString());
		try {
			results = handle.setURLValue(urls, argvalues);
		} catch (Exception nsfe) {
			handleActionException(nsfe, "AlarmRequest.ErrorInAcknowledgingAlarm");
		}
		Vector temp = null;
		Vector attri = null;
		// An empty reply from the event manager returns only the agent failures, or null when there are none.
		if (results == null || results[0][0].toString().length() == 0)
			return statusvector.size() == 0 ? null : statusvector;
		else {
			//constructing the return vector for the ack results
			temp = new Vector();
			attri = new Vector();
			UcListUtil.decomposeList(results[0][0].toString(), temp);
			// Each reply element is a list of alarm id followed by status message. These are
			// appended after the agent failures.
			for (int i = 0; i < temp.size(); i++) {
				UcListUtil.decomposeList(temp.elementAt(i).toString(), attri);
				statusvector.addElement(new SMAlarmOperationStatus(attri.elementAt(0).toString(), attri.elementAt(1).toString()));
			}
		}
		// An empty status vector is reported as null, not as an empty Vector.
		if (statusvector.size() == 0)
			return null;
		else
			return statusvector;
	}


	/** 
	  * Acknowledge a list of alarms in agent context using comment. The acknowledgement
	  * is sent to the agent through the shadow mib.
	  * @param alarmid list of alarm IDs to be acknowledged, comment-user comments associated with action
	  * @return Vector of SMAlarmOperationStatus for the failed acknowledgements, or null
	  * @exception SMAPIException
	  */
	public Vector ackAlarmsToAgents(String[] alarmid, String comment) throws SMAPIException {
		Vector status = new Vector();
		String[] urls = new String[1];
		StObject[][] argvalues ;
		StObject[][] results = null;
		String commandDone=null;
		// Each alarm is looked up with a synchronous query on its event id. The first record
		// supplies the agent host, port, module and property used to build the agent URL. An id
		// with no matching alarm makes elementAt(0) fail.
		for (int i = 0; i < alarmid.length; i++) {
			SMAlarmIteratorSync response= getAlarms("1", null,null,null,null,null,null,null,alarmid[i]);
			Vector commands = response.getData();
			SMAlarmObjectData alarmdata = (SMAlarmObjectData)commands.elementAt(0);
			StringBuffer uri = SMRawDataRequest.createURL(alarmdata.getIp(),alarmdata.getAgentPort(),alarmdata.getModule(),alarmdata.getModuleInstance(),alarmdata.getManagedObject(),alarmdata.getProperty(),alarmdata.getPropertyType(),alarmdata.getAttribute(),alarmdata.getPropertyInstance());
			String shadowuri = SMRawDataRequest.buildShadowURL(uri, "acknowledgement", null);
			//check for an ending / in case table oid did not exist
			if (shadowuri.endsWith("/"))
				urls[0] = shadowuri.substring(0, shadowuri.length() - 1);
			else
				urls[0] = shadowuri;
	
			argvalues = new StObject[1][1];
			String arg = "EVENTMGR";
			StringBuffer val = new StringBuffer();
			// The value sent is the list of user id, comment and "EVENTMGR".
			UcListUtil.appendElement(val, handle.getUserId());
			UcListUtil.appendElement(val, comment);
			UcListUtil.appendElement(val, arg);
			commandDone=val.toString();
			argvalues[0][0] = new StString(commandDone);
			try {
				results = handle.setURLValue(urls, argvalues);
			} catch (Exception nsfe) {
				System.out.println("ackAlarmsToAgents:"+urls[0]);
				handleActionException(nsfe, "AlarmRequest.ErrorInAcknowledgingAlarm");
			}
			// The agent echoes the value on success. Any other reply is kept as that alarm's
			// failure message.
			if(!results[0][0].toString().equals(commandDone))
				status.addElement(new SMAlarmOperationStatus(alarmid[i], results[0][0].toString()));
		}
		if (status.size() == 0)
			return null;
		else
			return status;
	}

	/** 
	  * Append alarm notes (or suggested fizes) to the alarm object
	  * @param url notes or suggested fixes url
	  * @param alarmid alarm id (or context) the message belongs to
	  * @param msg append alarm notes or suggested fixes
	  * @exception SMAPIException
	  */
	private String appendAlarmMessage(String url, String alarmid, String msg) throws SMAPIException {
		// Sends "{alarmid} {user} {msg} {lang}" to the given action URL, where lang is the
		// locale's language code, for example "en". Returns the reply text, or null when there is
		// no reply.
		StObject[][] results = null;
		String[] urls = new String[1];
		urls[0] = url;

		StString[][] argvalues = new StString[urls.length][urls.length];
		StringBuffer arg = new StringBuffer();
		arg.append(new StringBuffer("{").append(alarmid).append("}").toString());
		arg.append(new StringBuffer(" {").append(handle.getUserId()).append("}").toString());
		arg.append(new StringBuffer(" {").append(msg).append("}").toString());
		//append alarm message's language to it
		arg.append(new StringBuffer(" {").append(locale.getLanguage()).append("}").toString());
		argvalues[0][0] = new StString(arg.toString());

		results = handle.setURLValue(urls, argvalues);
		if (results != null)
			return results[0][0].toString();
		return null;
	}

	/** 
	  * Close all registered request connections
	  * @exception SMAPIException
	  */
	public synchronized void closeConnection() throws SMAPIException {
		// Every registered connection is sent END and closed. The list is then cleared.
		if (connections == null)
			return;
		SMReqConnect connection;
		int s = connections.size();
		for (int i = 0; i < s; i++) {
			connection = (SMReqConnect)connections.elementAt(i);
			connection.write(END);
			connection.close();
		}
		connections.removeAllElements();
	}

	/** 
	  * Close connection with given request id
	  * @param String request id
	  * @exception SMAPIException
	  */
	public void closeConnection(String requestId) throws SMAPIException {
		// The request id must be registered. removeConnection returns null otherwise, and the
		// write fails.
		SMReqConnect connection = removeConnection(requestId);
		connection.write(END);
		connection.close();
	}

	/**
	  * Close the synchronized connections
	  * @exception SMAPIException
	  */
	public synchronized void closeSyncConnection() throws SMAPIException {
		if (syncProbe != null) {
			syncProbe.write(END);
			syncProbe.close();
			syncProbe = null;
		}
	}

	/** 
	  * Deletes all specified events.
	  * @param String[] list of alarm ids that need to be deleted
	  * @param String user note associated with the action
	  * @return Vector of SMAlarmOperationStatus (ex. status message)
	  */
	public Vector deleteAlarms(String[] alarmid, String comment) throws SMAPIException {
		String[] urls = new String[1];
		StObject[][] argvalues = new StObject[1][1];
		StObject[][] results = null;
		urls[0] = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?eventdelete").toString();
		StringBuffer val = new StringBuffer();
		// Unlike ackAlarms and fixAlarms, nothing is sent to agents first. The argument is "{id1
		// id2} {user}", with an optional "{comment}".
		val.append("{");
		for (int i = 0; i < alarmid.length; i++) {
			val.append(alarmid[i]);
			if ((i + 1) < alarmid.length)
				val.append(" ");
		}
		if (comment == null || comment.length() == 0)
			val.append(new StringBuffer("} {").append(handle.getUserId()).append("}").toString());
		else
			val.append(new StringBuffer("} {").append(handle.getUserId()).append("} {").append(comment).append("}").toString());
		argvalues[0][0] = new StString(val.toString());
		try {
			results = handle.setURLValue(urls, argvalues);
		} catch (Exception nsfe) {
			handleActionException(nsfe, "AlarmRequest.ErrorInDeletingAlarm");
		}
		Vector retval = new Vector();
		// An empty reply means there is nothing to report and returns null.
		if(results[0][0].toString().length()==0)
			return null;
		//constructing the return vector for the delete results
		else {
			Vector temp = new Vector();
			Vector attri = new Vector();
			UcListUtil.decomposeList(results[0][0].toString(), temp);
			for (int i = 0; i < temp.size(); i++) {
				UcListUtil.decomposeList(temp.elementAt(i).toString(), attri);
				retval.addElement(new SMAlarmOperationStatus(attri.elementAt(0).toString(), attri.elementAt(1).toString()));
			}
		}
		if(retval.size()==0)
			return null;
		return retval;
    }

	/** 
	  * Deletes all closed alarms.
	  * @param String source agent url
	  * @param String source agent uid, it could be <code>null</code>
	  * @exception SMAPIException
	  */
	public void deleteAllClosedAlarms(String srcAgentURL, String srcAgentUID) throws SMAPIException {
		String[] urls = new String[1];
		urls[0] = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?closedeventsdel").toString();
		StringBuffer val = new StringBuffer();
		val.append(new StringBuffer("{").append(srcAgentURL).append("} ").toString());
		val.append(new StringBuffer("{").append(handle.getUserId()).append("} ").toString());
		// An absent uid is sent as "{}", so the argument always carries three braced fields:
		// "{agentURL} {user} {uid}".
		if (srcAgentUID != null && srcAgentUID.length() != 0) {
			val.append(new StringBuffer("{").append(srcAgentUID).append("}").toString());
		} else	val.append("{}");
		StString[][] argvalues = new StString[1][1];
		argvalues[0][0] = new StString(val.toString());
		try {
			handle.setURLValue(urls, argvalues);
		} catch (Exception nsfe) {
			handleActionException(nsfe, "AlarmRequest.ErrorInDeletingClosedAlarms");
		}
	}

	/** 
	  * Mark list of events fixed. This is issued when an action takes place which is supposed to take
	  * alleviate the cause of an event.
	  * @param String[] the unique identifiers of events
	  * @param String user comments, they could be <code>null</code>
	  * @return Vector of SMAlarmOperationStatus (Contains status message)
	  */
	public Vector fixAlarms(String[] alarmid, String comment) throws SMAPIException {
		String[] urls = new String[1];
		StObject[][] argvalues;
		StObject[][] results = null;
		Vector retval=null;
		// Agent fixes run first and their failures start the result vector. Unlike ackAlarms,
		// every id is still sent to the event manager afterwards.
		Vector tempvector=fixAlarmsToAgents(alarmid);
		if (tempvector==null)
			retval=new Vector();
		else
			retval=tempvector;
		//fix alarms
		urls[0] = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?eventfix").toString();
		StringBuffer val = new StringBuffer();
		val.append("{");
		for (int i = 0; i < alarmid.length; i++) {
			val.append(alarmid[i]);
			if ((i + 1) < alarmid.length)
				val.append(" ");
		}
		if (comment == null || comment.length() == 0)
			val.append(new StringBuffer("} {").append(handle.getUserId()).append("}").toString());
		else
			val.append(new StringBuffer("} {").append(handle.getUserId()).append("} {").append(comment).append("}").toString());
		argvalues = new StObject[1][1];
		argvalues[0][0] = new StString(val.toString());
		try {
			results = handle.setURLValue(urls, argvalues);
		} catch (Exception nsfe) {
			handleActionException(nsfe, "AlarmRequest.ErrorInFixingAlarm");
		}
		if (results[0][0].toString().length() == 0) 
			return retval.size() == 0 ? null : retval;
		// construct vector for fixed alarms
		else {
			Vector temp = null;
			Vector attri = null;
			temp = new Vector();
			attri = new Vector();
			UcListUtil.decomposeList(results[0][0].toString(), temp);
			for (int i = 0; i < temp.size(); i++) {
				UcListUtil.decomposeList(temp.elementAt(i).toString(), attri);
				retval.addElement(new SMAlarmOperationStatus(attri.elementAt(0).toString(), attri.elementAt(1).toString()));
			}
		}
		if(retval.size()==0)
			return null;
		return retval;
	}

	/** 
	  * Fixes alarms in agent context. The fix is sent to the agent through the shadow mib.
	  * @param alarmid-alarm ids
	  * @return Vector of SMAlarmOperationStatus for the failed fixes, or null
	  * @exception SMAPIException
	  */
	public Vector fixAlarmsToAgents(String[] alarmid)  throws SMAPIException {
		Vector retval = new Vector();
		StObject[][] results = null;
		String[] urls = new String[1];

		for (int i = 0; i < alarmid.length; i++) {
			SMAlarmIteratorSync response= getAlarms("1", null,null,null,null,null,null,null, alarmid[i]);
			Vector commands = response.getData();
			SMAlarmObjectData alarmdata = (SMAlarmObjectData)commands.elementAt(0);
			StringBuffer uri = SMRawDataRequest.createURL(alarmdata.getIp(),alarmdata.getAgentPort(),alarmdata.getModule(),alarmdata.getModuleInstance(),alarmdata.getManagedObject(),alarmdata.getProperty(),alarmdata.getPropertyType(),alarmdata.getAttribute(),alarmdata.getPropertyInstance());
			String shadowuri = SMRawDataRequest.buildShadowURL(uri, "fix", null);
		if (shadowuri.endsWith("/"))
			urls[0] = shadowuri.substring(0, shadowuri.length() - 1);
		else
			urls[0] = shadowuri;
			StObject[][] argvalues = new StObject[1][1];
			// The value sent to the agent is the user id alone. The agent echoes it back on
			// success, and any other reply becomes the failure message.
			String fixcommand = handle.getUserId();
			argvalues[0][0] = new StString(fixcommand);
			try {
                results = handle.setURLValue(urls, argvalues);
            } catch (Exception nsfe) {
				System.out.println("fixAlarmsToAgents:"+urls[0]);
                handleActionException(nsfe, "AlarmRequest.ErrorInFixingAlarm");
            }

			if(!results[0][0].toString().equals(fixcommand))
                retval.addElement(new SMAlarmOperationStatus(alarmid[i], results[0][0].toString()));
        }
		if (retval.size() == 0)
			return null;
		return retval;
	}

	/** 
	  * Gets alarm message (notes, fixes) 
	  * @param url notes or suggested fixes url
	  * @exception SMAPIException
	  */
	 private SMAlarmMessage[] getAlarmMessage(String url, String arg) throws SMAPIException {
		StObject[][] results = null;
		String[] tempStr = new String[1];
		tempStr[0] = url;
		StString[][] vals = new StString[tempStr.length][tempStr.length];
		StringBuffer args = new StringBuffer();
		// The argument is "{arg} {lang}", such as "{42} {en}", so the server can pick messages in
		// the client's language.
		args.append(new StringBuffer("{").append(arg).append("}").toString());
		//append alarm message's language to it
		args.append(new StringBuffer(" {").append(locale.getLanguage()).append("}").toString());
		vals[0][0] = new StString(args.toString());
		results = handle.setURLValue(tempStr, vals);
		// A missing or empty reply is an error. Otherwise the first cell is parsed as the XML
		// message document.
		if (results == null || results.length == 0 || results[0] == null || results[0].length == 0)
			throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInGetAlarmMessage"));
        else
			return getAlarmMessageByDoc(results[0][0].toString());
	}

	/**
	  * Parse the input xml (alarm message are treated in xml format) and gets alarm message (corresponding to notes and suggested fixes)
	  * @param document in xml format
	  * @return SMAlarmMessage[] 
	  * @exception SMAPIException
	  */
 	public SMAlarmMessage[] getAlarmMessageByDoc(String arg) throws SMAPIException {
		// getBytes uses the platform default charset, so the XML must be decodable in it.
		byte[] buf = arg.getBytes();
		ByteArrayInputStream ba = new ByteArrayInputStream(buf);
		org.w3c.dom.Document docObj;
		Vector v = new Vector();
		Node element = null;
        String actID = null, svRenderedMessage = null, svRenderedUser = null, svRenderedTime = null;
		try {
			docObj = XmlDocument.createXmlDocument(ba, false);
        	Element rootElt = docObj.getDocumentElement();
        	rootElt.normalize();
        	// Each child of the root is one message. Its element name becomes the action id, and
        	// its TEXT, USER and TIME children supply the message, user and time.
        	NodeList messages = rootElt.getChildNodes();
        	
        	NodeList message = null;
        	for (int i = 0; i < messages.getLength(); i++) {
        		// These are cleared per message, so a field missing from one entry is not taken
        		// from the one before.
        		svRenderedMessage = null;
				svRenderedUser = null;
				svRenderedTime = null;
        		element = messages.item(i);
				actID = element.getNodeName();
				message = element.getChildNodes();
				for (int j = 0; j < message.getLength(); j++) {
					element = message.item(j);
					// Whitespace text between elements is ignored.
					if (element.getNodeType() == Node.TEXT_NODE) {
					} else if (element.getNodeType() == Node.ELEMENT_NODE) {
						String tag = element.getNodeName();
						// Only the first child of each tag is read. An empty tag leaves that field
						// null.
						element = element.getFirstChild();
						if (element != null) {
							if (tag.equals("TEXT")) {
								svRenderedMessage = element.getNodeValue();
							} else if (tag.equals("USER")) {
								svRenderedUser = element.getNodeValue();
							} else if (tag.equals("TIME")) {
								svRenderedTime = element.getNodeValue();
							}
						}
					}
				}
				// An entry with none of the three fields is left out.
				if (svRenderedMessage != null || svRenderedUser != null || svRenderedTime != null) {
					v.addElement(new SMAlarmMessage(actID, svRenderedUser, svRenderedTime, svRenderedMessage));
				}
			}
		} catch (Exception pce) {
				throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInGetAlarmMessage") + "  " + pce.getMessage());
		}
        SMAlarmMessage[] dat = new SMAlarmMessage[v.size()];
        for (int i = 0; i < v.size(); i++) {
            dat[i] = (SMAlarmMessage)v.elementAt(i);
        }
        return dat;
	}

	/** 
	  * Gets alarm notes from the server
	  * @param unique alarm id
	  * @return SMAlarmMessage[] 
	  * @exception SMAPIException
	  */
	public SMAlarmMessage[] getAlarmNotes(String alarmid) throws SMAPIException {
		if  (alarmid == null)
			return null;
		String url = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?notesget").toString();
		return getAlarmMessage(url, alarmid);
	}

	/** 
	  * Gets a list of alarms for a given module and a given topology.
	  * All specified attributes are a conjunctive list of filters
	  * @param String request id which should be set to \"1\"
	  * @param String topology name whose alarms need to be listed
	  * @param String list of alarm states. It ranges from 0 through 3
    <code>eg. \"0\" (valid) or \"3\" (invalid)</code>
	  * @param String list of alarm severities
	  * @param String user acknowledge user list
	  * @param String rule generation list (need info on this)
	  * @param String rule id list
	  * @param String event id list
	  */
	public void getAlarms(String reqid, String topologyName, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist, SMAlarmObjectResponse responseObject, Object optionalObject) throws SMAPIException {
		// Module names and modspecs are read as two parallel lists from the server module table.
		// The first name containing topologyName as a substring selects the modspec at the same
		// index.
		String eventmgrurl = handle.getTopologyBaseURL();
		String[] urls = new String[2];
		urls[0] = new StringBuffer(String.valueOf(eventmgrurl)).append(DOMAINTABLE).append("name").toString();
		urls[1] = new StringBuffer(String.valueOf(eventmgrurl)).append(DOMAINTABLE).append("modspec").toString();
		String modobdject = null;

		StObject[][] results = null;
		results = handle.getURLValue(urls);
		// Both columns must come back, or the names cannot be matched to their modspecs.
		if(results.length!=2)
			throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToReadTheModuleTable"));
		Vector modnameVector = new Vector();
		Vector modspecVector = new Vector();
		UcListUtil.decomposeList(results[0][0].toString(), modnameVector);
		UcListUtil.decomposeList(results[1][0].toString(), modspecVector);
		for (int i = 0; i < modnameVector.size(); i++) {
			if (modnameVector.elementAt(i).toString().indexOf(topologyName) != -1) {
				modobdject = modspecVector.elementAt(i).toString();
				break;
			}
		}

		if (modobdject == null)
			throw new SMAPIException(rbundle.getString("AlarmRequest.TopologyNameDoesNotExistInTheServerContext"));
        else {
			String requestUrl = new StringBuffer(String.valueOf(eventmgrurl)).append("mod/").append(modobdject).toString();
			getAlarmsByTopo(reqid, requestUrl, statelist, severestatelist, acknowledgelist, rulegenlist, ruleidlist, eventidlist, responseObject, optionalObject);
		}
	}

	/** 
	  * Gets a list of alarms for a given module and a given topology url
	  * All specified attributes are a conjunctive list of filters
	  * @param String request id which should be set to \"1\"
	  * @param String topology url. It could be an attribute, an entity, or a view
    <code>eg. \"snmp://10.6.0.650/sym/base\"</code>
	  * @param String list of alarm states. It ranges from 0 through 3
    <code>eg. \"0\" (valid) or \"3\" (invalid)</code>
	  * @param String list of alarm severities
	  * @param String user acknowledge user list
	  * @param String rule generation list (need info on this)
	  * @param String rule id list
	  * @param String event id list
	  */
	public void getAlarms(String reqid, String topologyurl, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist, SMAlarmObjectResponse responseObject, Object optionalObject, String optionalToken) throws SMAPIException {
				// optionalToken only sets this overload apart from the one above and is not used.
				getAlarmsByTopo(reqid, topologyurl, statelist, severestatelist, acknowledgelist, rulegenlist, ruleidlist, eventidlist, responseObject, optionalObject);
	}


	/** 
	  * Gets a list of alarms for a given module and a given topology name.
	  * This is a synchronous call
	  * All specified attributes are a conjunctive list of filters
	  * @param String request id which should be set to \"1\"
	  * @param String topology name
	  * @param String typical udp target url. The format is<br>
    <nobr>	  * \"{rhost1 rport1 rpersist rmod1 ract1 raccess1 roidc rdata1 rinst1}
           

    ... {rhostn rportn rpersistn rmodn ractn raccessn roidcn rdatan rinstn}\"
	  * @param String list of alarm states. It ranges from 0 through 3
    <code>eg. \"0\" (valid) or \"3\" (invalid)</code>
	  * @param String list of alarm severities
	  * @param String user acknowledge user list
	  * @param String rule generation list (need info on this)
	  * @param String rule id list
	  * @param String event id list
	  * @return SMAlarmIteratorSync
	  * @exception SMAPIException
	  */
	public synchronized SMAlarmIteratorSync getAlarms(String reqid, String modulename, String urllist, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist) throws SMAPIException {
		// One probe connection is shared by all synchronous queries and is opened on first use.
		// The method is synchronized so queries on it do not interleave.
		if (syncProbe == null) {
			syncProbe = new AlarmSyncProbe(this);
			syncProbe.connect(probeURL);
		}
		// brief is false, so the full filtered "rtyp(S)" query is sent.
		Vector tmpvector = getAlarms(reqid, modulename, urllist, statelist, severestatelist, acknowledgelist, rulegenlist, ruleidlist, eventidlist, false);
		SMAlarmIteratorSync retval = new SMAlarmIteratorSync(tmpvector, this,reqid);
		return retval;
	}
	/** 
	  * Gets a list of alarms for a given module and a given topology name.
	  * All specified attributes are a conjunctive list of filters
	  * @param String request id which should be set to "1"
	  * @param String URL that represents topology view
	  * @param String typical udp target url. The format is<br>
    <nobr>	  * \"{rhost1 rport1 rpersist rmod1 ract1 raccess1 roidc rdata1 rinst1}
           

    ... {rhostn rportn rpersistn rmodn ractn raccessn roidcn rdatan rinstn}\"
	  * @param String list of alarm states. It ranges from 0 through 3
    <code>eg. \"0\" (valid) or \"3\" (invalid)</code>
	  * @param String list of alarm severities
	  * @param String user acknowledge user list
	  * @param String rule generation list (need info on this)
	  * @param String rule id list
	  * @param String event id list
	  * @exception SMAPIException
	  */
	public void getAlarms(String reqid, String topolougyURL, String urllist, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist, SMAlarmObjectResponse responseObject, Object optionalObject) throws SMAPIException {
		// The connection for reqid is registered before the query, since the query is written on
		// that connection.
		registRequest(reqid,optionalObject,responseObject);
		getAlarms(reqid, topolougyURL, urllist, statelist, severestatelist, acknowledgelist, rulegenlist, ruleidlist, eventidlist, false,responseObject, optionalObject,1);
	}
	/** 
	  * A synchronous call to get list of alarms. (it is a main method which generate the command and parse the result
	  * @param String request id
	  * @param String topology module name
	  * @param String typical udp target url. 
	  * @param String list of alarm states 
	  * @param String list of alarm severities
	  * @param String user acknowledge user list
	  * @param String rule generation list 
	  * @param String rule id list
	  * @param String event id list
	  * @return Vector of start alarm information
	  */
	Vector getAlarms(String reqid, String modulename, String urllist, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist, boolean brief) throws SMAPIException {

		if (reqid == null || reqid.length() == 0)
			throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
		// Builds a query such as "rtyp(S)|rid(1)|url({*})|als(0)|eom\n" for request id 1 filtered
		// on state 0. Empty filters are omitted.
		StringBuffer streb = new StringBuffer();

		// Brief mode sends only the request type and id and ignores all filters.
		if (brief == true) {
				streb.append(new StringBuffer("rtyp(B)|rid(").append(reqid).append(")").toString());
        }
        else {
				streb.append(new StringBuffer("rtyp(S)|rid(").append(reqid).append(")").toString());
				if (modulename != null && modulename.length() != 0)
						streb.append(new StringBuffer("|host(").append(modulename).append(")").toString());
				if (urllist != null && urllist.length() != 0)
						streb.append(new StringBuffer("|url(").append(urllist).append(")").toString());
				else streb.append("|url({*})");
				if (statelist != null && statelist.length() != 0)
						streb.append(new StringBuffer("|als(").append(statelist).append(")").toString());
				if (severestatelist != null && severestatelist.length() != 0)
						streb.append(new StringBuffer("|evs(").append(severestatelist).append(")").toString());
				if (acknowledgelist != null && acknowledgelist.length() != 0)
						streb.append(new StringBuffer("|ack(").append(acknowledgelist).append(")").toString());
				if (rulegenlist != null && rulegenlist.length() != 0)
						streb.append(new StringBuffer("|rulg(").append(rulegenlist).append(")").toString());
				if (ruleidlist != null && ruleidlist.length() != 0)
						streb.append(new StringBuffer("|ruid(").append(ruleidlist).append(")").toString());
				if (eventidlist != null && eventidlist.length()!= 0)
						streb.append(new StringBuffer("|evid(").append(eventidlist).append(")").toString());
		}
		streb.append("|eom"+"\n");
		StringBuffer alarmdata = new StringBuffer();
		// Waits up to 60000 ms, that is 60 seconds, for the reply.
		syncProbe.setTimeOut(60000);
		syncProbe.writeAndWait(streb);
		alarmdata.append(syncProbe.getData());
		// "f\n" is written once the data has been read and before it is parsed.
		syncProbe.write("f\n");
		// An empty reply returns null.
		if (alarmdata.length() == 0)
			return null;
		return handleRawAlarmData(alarmdata);
	 }

	/** 
	  * Method for asynchronous alarm request. 
	  * @param String requestid-request id
	  * @param String modulename-module name, urllist-typical udp target url
	  * @param String statelist-alarm state list, format eg. \"0\" (valid) or \"3\" (invalid), 
	  * severestatelist - alarm severity list
	  * @param String acknowledgelist-user acknowledge user list, rulegenlist-rule generation list, 
	  * ruleidlist-rule id list, eventidlist-event id list
	  * @param SMAlarmObjectResponse responseObject-ResponseObject to call when response data is ready
	  * @exception SMAPIException
	  */
	void getAlarms(String reqid,String modulename, String urllist,String statelist,String severestatelist,String acknowledgelist,String rulegenlist,String ruleidlist,String eventidlist,boolean brief,SMAlarmObjectResponse responseObject, Object optionalObject,int receiverType)throws SMAPIException {
		// The iterator is bound to the connection below. That connection must already be
		// registered for reqid, or getReqConnection returns null and the write fails.
		SMAlarmIteratorAsync responseIterator = new SMAlarmIteratorAsync(this,reqid,responseObject,optionalObject,receiverType);
		if (reqid == null || reqid.length() == 0)
			throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
		StringBuffer streb = new StringBuffer();

		if (brief == true) {
				streb.append(new StringBuffer("rtyp(B)|rid(").append(reqid).append(")").toString());
		} else {
				streb.append(new StringBuffer("rtyp(S)|rid(").append(reqid).append(")").toString());
				if (modulename != null && modulename.length() != 0) {
						streb.append(new StringBuffer("|host(").append(modulename).append(")").toString());
                }
				if (urllist != null && urllist.length() != 0)
						streb.append(new StringBuffer("|url(").append(urllist).append(")").toString());
				else
						streb.append("|url({*})");
				if (statelist != null && statelist.length() != 0)
						streb.append(new StringBuffer("|als(").append(statelist).append(")").toString());
				if (severestatelist != null && severestatelist.length() != 0)
						streb.append(new StringBuffer("|evs(").append(severestatelist).append(")").toString());
				if (acknowledgelist != null && acknowledgelist.length() != 0)
						streb.append(new StringBuffer("|ack(").append(acknowledgelist).append(")").toString());
				if (rulegenlist != null && rulegenlist.length() != 0)
						streb.append(new StringBuffer("|rulg(").append(rulegenlist).append(")").toString());
				if (ruleidlist != null && ruleidlist.length() != 0)
						streb.append(new StringBuffer("|ruid(").append(ruleidlist).append(")").toString());
				if (eventidlist != null && eventidlist.length() != 0)
						streb.append(new StringBuffer("|evid(").append(eventidlist).append(")").toString());
		}
		streb.append("|eom"+"\n");
		SMReqConnect connection = getReqConnection(reqid);
		connection.setAlarmIterator(responseIterator);	
		connection.write(streb.toString());
	}

	/** 
	  * Method for asynchronous alarm request. 
	  * @param requestid-request id
	  * @param topologyName-topology name
	  * @param statelist-alarm state list, format eg. \"0\" (valid) or \"3\" (invalid),severestatelist-alarm severity list
	  * @param acknowledgelist-user acknowledge user list, rulegenlist-rule generation list, 
	  * @param ruleidlist-rule id list, eventidlist-event id list, responseObject-response object to call
	  */
	void getAlarms(String reqid, String topologyName, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist, boolean brief, SMAlarmObjectResponse responseObject, Object optionalObject) throws SMAPIException {
		// A brief request skips the topology lookup and sends only the request type and id.
		if (reqid == null || reqid.length() == 0) {
			throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
		} else if (brief == false) {
			if (topologyName == null || topologyName.length() == 0)
				throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidTopologyNameParameterPassed"));
			String eventmgrurl = handle.getTopologyBaseURL();
			String[] urls = new String[2];
			urls[0] = new StringBuffer(String.valueOf(eventmgrurl)).append(DOMAINTABLE).append("name").toString();
			urls[1] = new StringBuffer(String.valueOf(eventmgrurl)).append(DOMAINTABLE).append("modspec").toString();
			String modobdject = null;

			StObject[][] results = null;
			results = handle.getURLValue(urls);
			if(results.length!=2)
				throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToReadTheModuleTable"));
			Vector modnameVector = new Vector();
			Vector modspecVector = new Vector();
			UcListUtil.decomposeList(results[0][0].toString(), modnameVector);
			UcListUtil.decomposeList(results[1][0].toString(), modspecVector);
			for (int i = 0; i < modnameVector.size(); i++) {
				// This is the same substring match as the public variant: the first module name
				// containing topologyName wins.
				if (modnameVector.elementAt(i).toString().indexOf(topologyName) != -1) {
					modobdject = modspecVector.elementAt(i).toString();
					break;
				}
			}

			if (modobdject == null)
				throw new SMAPIException(rbundle.getString("AlarmRequest.TopologyNameDoesNotExistInTheServerContext"));
            else {
				String requestUrl = new StringBuffer(String.valueOf(eventmgrurl)).append("mod/").append(modobdject).toString();
				Vector temp = new Vector();
				Vector tempExp = null;
				String[] expandurls = new String[1];
				expandurls[0] = new StringBuffer(requestUrl).append("/?topologywalk").toString();
				// Each round asks for a topology walk of the current URLs. Every reply is
				// read as space-separated pairs "url flag". Flag 1 means the URL is expanded in
				// the next round, and any other value means it is a final target. The loop stops
				// on the first round with nothing left to expand.
				while (true) {
					StObject[][] Objresults = handle.getURLValue(expandurls);
					if (Objresults.length != expandurls.length)
						throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToPerformTopologywalk"));
                    else {
						tempExp = new Vector();
						for (int k = 0; k < Objresults.length; k++) {
						StringTokenizer tokens = new StringTokenizer(Objresults[k][0].toString()," ");
						while (tokens.hasMoreElements()) {
							String urlobjs = tokens.nextElement().toString();
							// The tokens must come in pairs. An odd count makes nextElement throw,
							// and a non-numeric flag throws NumberFormatException.
							long leaf = Long.valueOf(tokens.nextElement().toString()).longValue();
							if (leaf != 1)
								temp.addElement(urlobjs);
							else tempExp.addElement(urlobjs);
						}
						}
						if (tempExp.size() == 0)
							break;
						expandurls = new String[tempExp.size()];
						for (int i = 0; i < tempExp.size(); i++) {
							expandurls[i] = new StringBuffer(tempExp.elementAt(i).toString()).append("?topologywalk").toString();
                        }
					}
				}
				StringBuffer newurllist = new StringBuffer();
				for (int i = 0; i < temp.size(); i++) {
					// Targets are joined as "{url1} {url2} ", with a space after each.
					newurllist.append(new StringBuffer("{").append(temp.elementAt(i).toString()).append("} ").toString());
                }
				getAlarms(reqid, null, newurllist.toString(), statelist, severestatelist, acknowledgelist, rulegenlist, ruleidlist, eventidlist, false, responseObject, optionalObject,0);
			}
		} else getAlarms(reqid, null, null, null, null, null, null, null, null, true, responseObject, optionalObject,0);
	}

	/** 
	  * Method for asynchronous alarm request. 
	  * @param requestid-request id
	  * @param topologyURL-topology url
	  * @param statelist-alarm state list, format eg. \"0\" (valid) or \"3\" (invalid),severestatelist-alarm severity list
	  * @param acknowledgelist-user acknowledge user list, rulegenlist-rule generation list, 
	  * @param ruleidlist-rule id list, eventidlist-event id list, responseObject-response object to call
	  */
	void getAlarms(String reqid, String topologyURL, String statelist, String severestatelist, String acknowledgelist, String rulegenlist, String ruleidlist, String eventidlist, boolean brief, SMAlarmObjectResponse responseObject, Object optionalObject, String optionalToken) throws SMAPIException {
		if (reqid == null || reqid.length() == 0) {
			throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidRequestIdParameterPassed"));
		} else if (brief == false) {
			if (topologyURL == null || topologyURL.length() == 0)
				throw new SMAPIException(rbundle.getString("AlarmRequest.InvalidTopologyURLParameterPassed"));
			//get system topology urllist
			Vector temp = new Vector();
			Vector tempExp = null;
			String[] expandurls = new String[1];
			expandurls[0] = new StringBuffer(topologyURL).append("/?topologywalk").toString();
			// This is the same level-by-level walk as the topology-name variant: pairs of url and
			// flag, where flag 1 is expanded again and other flags are collected as targets.
			while (true) {
				StObject[][] Objresults = handle.getURLValue(expandurls);
				if (Objresults.length != expandurls.length)
					throw new SMAPIException(rbundle.getString("AlarmRequest.UnableToPerformTopologywalk"));
                else {
					tempExp = new Vector();
					for (int k = 0; k < Objresults.length; k++) {
					StringTokenizer tokens = new StringTokenizer(Objresults[k][0].toString()," ");
					while (tokens.hasMoreElements()) {
						String urlobjs = tokens.nextElement().toString();
						long leaf = Long.valueOf(tokens.nextElement().toString()).longValue();
						if (leaf != 1)
							temp.addElement(urlobjs);
						else tempExp.addElement(urlobjs);
					}
					}
					if (tempExp.size() == 0)
						break;
					expandurls = new String[tempExp.size()];
					for (int i = 0; i < tempExp.size(); i++) {
						expandurls[i] = new StringBuffer(tempExp.elementAt(i).toString()).append("?topologywalk").toString();
                    }
				  }
			}
			StringBuffer newurllist = new StringBuffer();
			for (int i = 0; i < temp.size(); i++) {
				// Targets are joined as "{url1} {url2} ", with a space after each.
				newurllist.append(new StringBuffer("{").append(temp.elementAt(i).toString()).append("} ").toString());
            }
			getAlarms(reqid, null, newurllist.toString(), statelist, severestatelist, acknowledgelist, rulegenlist, ruleidlist, eventidlist, false, responseObject, optionalObject,0);
		} else getAlarms(reqid, null, null, null, null, null, null, null, null, true, responseObject, optionalObject,0);
	}

	/** 
	  * Method for getting alarm requests under model module context
	  * @param requestid-request id
	  * @param topologyURL-topology url
	  * @param statelist-alarm state list, format eg. \"0\" (valid) or \"3\" (invalid),severestatelist-alarm severity list
	  * @param acknowledgelist-user acknowledge user list, rulegenlist-rule generation list, 
	  * @param ruleidlist-rule id list, eventidlist-event id list
	  */
	public synchronized void getAlarmsByTopo(String requestId, String topologyURL, String stateList, String severeStateList, String acknowledgList, String ruleGeneratelist, String ruleIdList, String eventIdList,SMAlarmObjectResponse responseObject, Object optionalObject) throws SMAPIException {
		//get the toplogy list to poll
		SMTopologyRequest topoRequest = new SMTopologyRequest(handle);
		SMTopologyEntityData[] topoinfo = topoRequest.getTopologyInfo(topologyURL);
		Hashtable agentTable = new Hashtable();
		for (int i = 0; i < topoinfo.length; i++) { 
			String pollingType = topoinfo[i].getPollType();
			if (pollingType.equals("aview") || pollingType.equals("ahost") || pollingType.equals("amod")) {
				if (pollingType.equals("aview")) {
					// An aview entry is walked recursively, except when it points back at the view
					// being walked, which would recurse without end.
					if (!topoinfo[i].getTargetUrl().equals(topologyURL))
						getAlarmsByTopo(requestId, topoinfo[i].getTargetUrl(), stateList, severeStateList, acknowledgList, ruleGeneratelist, ruleIdList, eventIdList, responseObject, optionalObject);
				} else {
					//add the url to originating server event manager's hashtable entry
					String serverContextUrl = new StringBuffer(String.valueOf(topologyURL)).append("#").append(topoinfo[i].getEntityId()).toString();
					String eventmgrHostname = topoRequest.getEventMngrFromContext(serverContextUrl);
					StringBuffer uris = (StringBuffer)agentTable.get(eventmgrHostname);
					if (uris == null) {
						uris = new StringBuffer();
						agentTable.put(eventmgrHostname, uris);
					}	else uris.append(" ");
					UcAgentURL content = new UcAgentURL(topoinfo[i].getTargetUrl());
					String target = new StringBuffer("snmp://").append(content.getHost()).append(":").append(content.getPort()).toString();
					String attribute = content.getModuleSpec();
					if (!attribute .equals(""))
							target = new StringBuffer(target).append("/mod/").append(attribute).toString();
					uris.append("{");
					uris.append(target);
					uris.append("}");
				}
			}
		}

		//preparing the data structure for multiple server contexts
		Enumeration keyList = agentTable.keys();
		// keys() and elements() of the same unmodified Hashtable walk the entries in matching
		// order, so each host name pairs with its own URL list.
		Enumeration eventmgrList = agentTable.elements();

		//register the first connection
		String oldReqId = requestId;
		int subConnection = 0;
		SMReqConnect hostconn = null;
		// The first connection is registered under the caller's request id. The local branch below
		// reuses it, since registRequest returns the existing connection for the same id.
		hostconn = registRequest(requestId,optionalObject,responseObject);
		SMAlarmObjectRequest request = null;
		while (keyList.hasMoreElements()) {
			String hostname= (String)keyList.nextElement();
			StringBuffer urlList = (StringBuffer)eventmgrList.nextElement();
			// Alarms from this object's own event manager are fetched through this object. Every
			// other host gets its own SMAlarmObjectRequest, bound to that host, attached as a
			// sub-request and sharing the same request id. A failure from one host is dropped, so
			// the remaining hosts are still queried.
			if (hostname.equals(eventHostPort))
				try {
					getAlarms(oldReqId, null, urlList.toString(), stateList, severeStateList, acknowledgList, ruleGeneratelist, ruleIdList, eventIdList, responseObject, optionalObject);
				} catch (SMAPIException e) {
				}
			else {
				try {
					request = new SMAlarmObjectRequest(handle, hostname);
					hostconn.addSubRequest(request);
					request.getAlarms(oldReqId, null, urlList.toString(), stateList, severeStateList, acknowledgList, ruleGeneratelist, ruleIdList, eventIdList, responseObject, optionalObject);
				} catch (SMAPIException e) {
				}
			}
		}
	}

	/**
	 * Returns the registered connection for requestId, or null when none is registered.
	 */
	private synchronized SMReqConnect getReqConnection(String requestId) {
		if (connections == null) {
			return null;
		}
		SMReqConnect connection = null;
		int s = connections.size();
		for (int i = 0; i < s; i++) {
			connection = (SMReqConnect)connections.elementAt(i);
			if (connection != null && requestId.equals(connection.requestId))
				return connection;
		}
		return null;
	}

	/** 
	  * Gets suggested fixes for given context url.
	  * @param context url
	  * @return SMAlarmMessage[] 
	  * @exception SMAPIException
	  */

	public SMAlarmMessage[] getSuggestedFixes(String urls) throws SMAPIException {
		if (urls == null)
			return null;
		String url = null;
		int l = urls.indexOf("/mod/");
		if (l > 0)
			url = urls.substring(l + 5);
        else {
			url = urls.substring(7);

			l = url.indexOf("/");
			if (l < 0)
				return null;
			else
				url = url.substring(l + 1);
		}

		String reqUrl = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?suggestedfixesget").toString();
		return getAlarmMessage(reqUrl, url);
	}

    /**
	  * Handle remote setValue exception. When there is error in the exception message, 
	  * output message according to the error.
      * @param e the exception that will be handled
      * @param ei error message id. {i=0, help string is i18n("AlarmRequest.InvaidActionOnRemoveContext")
      */
    private void handleActionException(Exception e, String ei) throws SMAPIException {
        // Always throws. A message containing both "no access" and "snmppublic" gets the
        // remote-context text placed before the action's own message.
        final String ACCESSSTRING = "no access";
        final String COMMUNITYSTRING = "snmppublic";
        String errMsg = e.getMessage();
        if (errMsg != null && errMsg.indexOf(ACCESSSTRING) != -1 && errMsg.indexOf(COMMUNITYSTRING) != -1) {
            throw new SMAPIException(rbundle.getString("AlarmRequest.InvaidActionOnRemoveContext")+rbundle.getString(ei));
        } else {
            throw new SMAPIException(rbundle.getString(ei));
        }
    }

	/** 
 	  * Parse the string returned by eventmanager's iterator based command. This method is used by both synchronous and asynchronous commands 
 	  * @param buffer - data buffer that needs to be processed
 	  */
	final Vector handleRawAlarmData(StringBuffer dataSet) throws SMAPIException {

		 // Parses event manager replies line by line. Each line is a run of "key(value)" fields
		 // joined by "|", and a record is complete once its "eom" field is read. Each complete
		 // record without a stat field, or with a positive one, becomes an SMAlarmObjectData.
		 Vector v = new Vector();
		 Hashtable infoHash = new Hashtable();
		 int ruid = 0;
		 StringTokenizer tokens = new StringTokenizer(dataSet.toString(),"\n");
		 while (tokens.hasMoreTokens()) {
				String content = tokens.nextToken();
				// A "stat(0)" line is skipped while more lines follow. Only when it is the last
				// line is it parsed, so its stat then ends the data set.
				if (content.startsWith("stat(0)")&& tokens.hasMoreTokens()) {
					continue;
				}
				StringTokenizer tokentmp = new StringTokenizer(content, "|");
				while (tokentmp.hasMoreElements()) {
					String data = tokentmp.nextElement().toString();
					if (data.startsWith("eom"))
							infoHash.put(data, "");
					else {
							// A value may itself hold "|", so fields are rejoined until one ends
							// with ")". For example, "smsg(disk|full)" arrives as "smsg(disk" and
							// "full)" and is rebuilt as "smsg(disk|full)".
							while (!data.endsWith(")")) {
								if (tokentmp.hasMoreElements())
									data = new StringBuffer(data).append("|").append(tokentmp.nextElement().toString()).toString();
								else break;
							}
							// The key is the text before the first "(" and the value is what lies
							// between it and the last character, so "evid(42)" stores key "evid"
							// with value "42".
							int ind = data.indexOf("(");
							// When nothing follows "(", as in a trailing "lmsg(", the value is
							// stored as "". In that case substring(ind + 1, length - 1) would have
							// its start past its end.
							if (data.substring(ind + 1).length() != 0 )
								infoHash.put(data.substring(0, ind), data.substring(ind+1, data.length()-1 ));
							else
								infoHash.put(data.substring(0, ind), "");
					}
					// The "eom" key closes one record. Everything gathered since the previous
					// record is handled here.
					if (infoHash.containsKey("eom") || infoHash.containsKey("eom\n")) {
						if (infoHash.get("stat") != null) {
							// A negative stat is an event manager error and is raised with its
							// code, while stat 0 ends the data set. A reply of type "P" with no
							// records yields null rather than an empty vector.
							long statData = Long.valueOf(infoHash.get("stat").toString()).longValue();
							if (statData < 0)
								throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInEventManagerResponse") + "  " + Long.valueOf(infoHash.get("stat").toString()).longValue());
							else if (statData == 0) {
								if (infoHash.get("rtyp").toString().compareTo("P") == 0 && v.size() == 0) 
										return null;
								return v;
							}
						}
						//handle add alarm here to fill in the alarmdataobject constructor
						String alarmName = null;
						// The action name and action count are optional. A missing or empty "acts"
						// leaves the count at 0.
						int actionNum = 0;
						if (infoHash.get("actn")!=null)
							alarmName = infoHash.get("actn").toString();
						if (infoHash.get("acts")!=null && !infoHash.get("acts").toString().equals("")) {
							actionNum = Integer.parseInt(infoHash.get("acts").toString());
						}
						// Every other field read here must be present in each record, because a
						// missing key gives null and toString throws. The first argument is a
						// sequence number local to this call: "1" for the first record, "2" for
						// the next.
						v.addElement(new SMAlarmObjectData(
						String.valueOf(++ruid),
						infoHash.get("evid").toString(),
						infoHash.get("ruid").toString(),
						Long.valueOf(infoHash.get("otim").toString()).longValue(),
						Long.valueOf(infoHash.get("atim").toString()).longValue(),
						Long.valueOf(infoHash.get("ctim").toString()).longValue(),
						Long.valueOf(infoHash.get("ftim").toString()).longValue(),
						Long.valueOf(infoHash.get("utim").toString()).longValue(),
						Long.valueOf(infoHash.get("dtim").toString()).longValue(),
						infoHash.get("smsg").toString(),
						infoHash.get("lmsg").toString(),
						infoHash.get("url").toString(),
						infoHash.get("host").toString(),
						infoHash.get("evs").toString(),
						infoHash.get("als").toString(),
						infoHash.get("mtyp").toString(),
						infoHash.get("rulg").toString(),
						infoHash.get("anam").toString(),
						infoHash.get("fnam").toString(),
						infoHash.get("dnam").toString(),
						infoHash.get("ursn").toString(),
						alarmName,
						actionNum));
					// A fresh table per record keeps the fields of one alarm from carrying into
					// the next.
					infoHash = new Hashtable();
				}
			}
		}
		return v;
	}

	private synchronized SMReqConnect registRequest(String reqid,Object obj,SMAlarmObjectResponse response) throws SMAPIException {
		// Reuses the connection already registered for reqid. A new connection is added only after
		// connect returns, so one that fails to connect is never listed.
		if (connections == null)
			connections = new Vector();
		SMReqConnect connection = null;
		int s = connections.size();
		for (int i = 0; i < s; i++) {
				connection = (SMReqConnect)connections.elementAt(i);
				if (connection != null && reqid.equals(connection.requestId))
					return connection;
		}

		connection = new SMReqConnect(reqid,this,obj,response);
		connection.connect(probeURL);
		connections.addElement(connection);
		return connection;
	}

	private synchronized SMReqConnect removeConnection(String requestId) {
		if (connections == null)
			return null;
		// Returns the removed connection, or null when none matched.
		SMReqConnect connection = getReqConnection(requestId);
		if (connection != null)
			connections.remove(connection);
		return connection;
	}

	/** 
	  * Run alarm application
	  * @param alarmid - alarm appliction to be run
	  * @exception SMAPIException
	  */
	public void runAlarmAction(String alarmId) throws SMAPIException {
		if (alarmId == null)
			return;
		String[] genurls = new String[1];
		StObject[][] results = null;
		StObject[][] genvalues = new StObject[1][1];
		// The agent runs the action first. An agent error aborts before the event manager is
		// asked.
		String alarmDoneId=runAlarmsActionToAgents(alarmId);
		if (alarmDoneId!=null)
		throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInRunAlarmAction") + " --- "+alarmDoneId);
		//run alarm
		genurls[0] = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?actionrun").toString();
		StString[][] args = new StString[1][1];
		String arg = new StringBuffer("{").append(alarmId).append("}").toString();
		args[0][0] = new StString(arg);
		try {
			results = handle.setURLValue(genurls, args);
		} catch (Exception nsfe) {
			handleActionException(nsfe, "AlarmRequest.ErrorInRunAlarm");
		}

		// An empty reply means success. Any text is raised as the error.
		if (results != null && results[0][0].toString().length()!=0)
			throw new SMAPIException(rbundle.getString("AlarmRequest.ErrorInRunAlarmAction") + " --- "+ results[0][0].toString());
	}

	/** 
	  * Run alarm action in agent context
	  * @param alarmId - alarm whose action will be run
	  * @return the agent's error response, or null on success
	  * @exception SMAPIException
	  */
	public String runAlarmsActionToAgents(String alarmId) throws SMAPIException {
		Vector status=new Vector();

		String[] urls = new String[1];
	 	SMAlarmIteratorSync response= getAlarms("1", null,null,null,null,null,null,null, alarmId);
 		Vector commands = response.getData();
	 	SMAlarmObjectData alarmdata = (SMAlarmObjectData)commands.elementAt(0);
		StringBuffer uri = SMRawDataRequest.createURL(alarmdata.getIp(),alarmdata.getAgentPort(),alarmdata.getModule(),alarmdata.getModuleInstance(),alarmdata.getManagedObject(),alarmdata.getProperty(),alarmdata.getPropertyType(),alarmdata.getAttribute(),alarmdata.getPropertyInstance());
        String shadowuri = SMRawDataRequest.buildShadowURL(uri, "alarmdelayedaction", null);
        if (shadowuri.endsWith("/"))
			urls[0] = shadowuri.substring(0, shadowuri.length() - 1);
		else
			urls[0] = shadowuri;
		StObject[][] argvalues = new StObject[1][1];
        StObject[][] results = null;
		// The value is the alarm's action name, and the agent echoes it on success.
		String commandDone= alarmdata.getActionName();
		argvalues[0][0] = new StString(commandDone);
		try {
			results = handle.setURLValue(urls, argvalues);
		} catch (Exception nsfe) {
			System.out.println("runAlarmsActionToAgents:"+urls[0]);
			handleActionException(nsfe, "AlarmRequest.ErrorInRunAlarm");
		}
		if (!results[0][0].toString().equals(commandDone))
			return results[0][0].toString();
		else
			return null;
	}


	/** 
	  * Sets alarm notes
	  * @param unique alarm id
	  * @exception SMAPIException
	  */
	public void setAlarmNotes(String alarmid, String notes) throws SMAPIException {
		if (alarmid == null || notes == null)
			return;
		String url = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?noteappend").toString();

		// append notes to the alarm
		String retval = appendAlarmMessage(url, alarmid, notes);
		if (retval != null && retval.length() != 0)
			throw new SMAPIException(retval);
	}

	/** 
	  * Sets suggested fixes for given context url.
	  * @param context url
	  * @param fix - suggested fix text
	  * @exception SMAPIException
	  */
	public void setSuggestedFixes(String urls, String fix) throws SMAPIException {
		if (urls == null)
			return;
		String url = null;

		// This uses the same key extraction as getSuggestedFixes. A URL with no path sends
		// nothing.
		int l = urls.indexOf("/mod/");
		if (l > 0)
			url = urls.substring(l+5);
		else {
			url = urls.substring(7);
			l = url.indexOf("/");
			if (l < 0)
				return;
			url = url.substring(l + 1);
		}
		String reqUrl = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?suggestedfixappend").toString();
		String retval = appendAlarmMessage(reqUrl, url, fix);
		if (retval != null && retval.length() != 0)
			throw new SMAPIException(retval);
	}

	/** 
	  * Updates the action name of an alarm
	  * @param unique alarm name
	  * @param alarm action name
	  * @exception SMAPIException
	  */
	public void updateAlarmAction(String alarmNameOrId, String action) throws SMAPIException {
		if (alarmNameOrId == null)
			return;
		String[] genurls = new String[1];
		//update alarm action name
		genurls[0] = new StringBuffer(String.valueOf(eventbaseURL)).append("mod/eventmgr/actions?actionnameupdate").toString();
		StString[][] args = new StString[1][1];
		// The argument is "{name or id} {action}".
		String arg = new StringBuffer("{").append(alarmNameOrId).append("} {").append(action).append("}").toString();
		args[0][0] = new StString(arg);
		try {
			handle.setURLValue(genurls, args);
		} catch (Exception nsfe) {
			handleActionException(nsfe, "AlarmRequest.ErrorInUpdatingAlarmAction");
		}
	}

}
