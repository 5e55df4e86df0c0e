/*
 * Keeps an in-memory fabric model in step with alarms from the monitoring agent, and manages the
 * asynchronous alarm subscriptions that deliver those alarms. Fabric events from the
 * resource-access layer replace the shared fabricData. Before the commands that rebuild
 * subscriptions, the handler closes and recreates its alarm request, then reopens subscriptions
 * once the update arrives. Incoming alarms take one of two paths: an fmconf XML-modification alarm
 * triggers a full fabric reload only when the agent's modification time is newer than
 * lastXMLChangedTime, while a WRSM link-status alarm is traced to a node, chassis, partition and
 * link whose status entries are updated or cleared. After the link path, node and chassis status
 * are recomputed and the GUI is notified.
 */
package com.sun.symon.apps.wci.fmconf.console.tools;

import com.sun.symon.apps.wci.fmconf.common.SMFmChassisData;
import com.sun.symon.apps.wci.fmconf.common.SMFmFabricData;
import com.sun.symon.apps.wci.fmconf.common.SMFmNodeData;
import com.sun.symon.apps.wci.fmconf.common.SMFmPartitionData;
import com.sun.symon.apps.wci.fmconf.common.SMFmWciLinkData;
import com.sun.symon.apps.wci.fmconf.console.presentation.SMRawDataRequestHandle;
import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmIteratorAsync;
import com.sun.symon.base.client.alarm.SMAlarmObjectData;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.client.alarm.SMAlarmObjectResponse;
import com.sun.symon.base.server.types.StInteger;
import com.sun.symon.base.server.types.StString;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SMFmAlarmHandler implements SMAlarmObjectResponse, SMFmResourceAccessListener{
	/**
	 * Matched with endsWith, so any alarm module whose name ends with this suffix takes the link
	 * path.
	 */
	private static final String MODULE_WRSM =
		"wci-wrsm";
	private static final String MODULE_WSSM =
		"wci-wssm";

	private static final String MANAGED_OBJECT_FMCONF_FM_PROPERTIES =
		"fm/properties";
	private static final String MANAGED_OBJECT_WRSM_LINK_STATUS_TABLE =
		"node/cluster/linkStatusTable";
	/**
	 * Must equal the alarm's managed object exactly, or a WRSM alarm is ignored.
	 */
	private static final String MANAGED_OBJECT_WRSM_LINK_STATUS_ENTRY =
		"node/cluster/linkStatusTable/linkStatusEntry";
	private static final String MANAGED_OBJECT_WSSM_LINK_STATUS_ENTRY =
		"globalDomain/linkStatusTable/linkStatusEntry";

	/**
	 * Only an alarm on this property from the fmconf module leads to a modification-time check.
	 * Alarms on other fmconf properties are logged and ignored.
	 */
	private static final String PROPERTY_FMCONF_XML_FILE_MOD_STATUS =
		"fabricXMLFileModStatus";
	/**
	 * Read back in seconds and converted to milliseconds by getFabricXMLModTime.
	 */
	private static final String PROPERTY_FMCONF_XML_FILE_MOD_TIME =
		"fabricXMLFileModTime";
	/**
	 * Written with "1" before the time is read, so the agent produces a fresh modification time.
	 */
	private static final String PROPERTY_FMCONF_XML_FILE_MOD_TRIGGER =
		"fabricXMLFileModTrigger";
	private static final String PROPERTY_FMCONF_FABRIC_STATUS =
		"status";
	private static final String[] PROPERTY_FMCONF = {
		PROPERTY_FMCONF_XML_FILE_MOD_STATUS,
		PROPERTY_FMCONF_FABRIC_STATUS
	};

	private static final String PROPERTY_WRSM_LINK_VALID =
		"linkValid";
	/**
	 * Alarms on this property re-read the live value from the agent instead of using a fixed
	 * status code.
	 */
	private static final String PROPERTY_WRSM_LINK_STATE =
		"linkStatus";
	private static final String PROPERTY_WRSM_LINK_ERROR_TAKEDOWNS =
		"linkErrorTakedowns";
	private static final String PROPERTY_WRSM_LINK_CFG_TAKEDOWNS =
		"linkCFGTakedowns";
	private static final String PROPERTY_WRSM_LINK_FAILED_BRINGUPS =
		"linkFailedBringups";
	private static final String PROPERTY_WRSM_MAX_LINK_ERRORS =
		"maxLinkErrors";
	private static final String PROPERTY_WRSM_AVG_LINK_ERRORS =
		"avgLinkErrors";

	private static final String[] PROPERTY_WRSM =  {
		PROPERTY_WRSM_LINK_VALID,
		PROPERTY_WRSM_LINK_STATE,
		PROPERTY_WRSM_LINK_ERROR_TAKEDOWNS,
		PROPERTY_WRSM_LINK_CFG_TAKEDOWNS,
		PROPERTY_WRSM_LINK_FAILED_BRINGUPS,
		PROPERTY_WRSM_MAX_LINK_ERRORS,
		PROPERTY_WRSM_AVG_LINK_ERRORS
	};

	private static final String PROPERTY_WSSM_LINK_STATE =
		"linkState";
	private static final String PROPERTY_WSSM_LINK_FAILOVER_CAUSE=
		"linkFailoverCause";
	private static final String PROPERTY_WSSM_MAX_LINK_ERRORS =
		"maxLinkErrors";
	private static final String PROPERTY_WSSM_AVG_LINK_ERRORS =
		"avgLinkErrors";

	private static final String[] PROPERTY_WSSM = {
		PROPERTY_WSSM_LINK_STATE,
		PROPERTY_WSSM_LINK_FAILOVER_CAUSE,
		PROPERTY_WSSM_MAX_LINK_ERRORS,
		PROPERTY_WSSM_AVG_LINK_ERRORS
	};

	SMFmResourceAccess resAcc;
	String agentHostIP ;
	/**
	 * Resolved once in the constructor by reverse lookup, and null if the IP is empty or unknown.
	 * openAsyncAlarmConnections skips such null entries.
	 */
	String agentHostName ;
	int agentPort;
	/**
	 * Compared against each alarm's module and used as the module field of the agent URLs.
	 */
	String fmconfModule;

	/**
	 * One request object carries both open-alarm subscriptions and close-alarm registrations.
	 * closeAsyncAlarmConnections replaces it.
	 */
	SMAlarmObjectRequest alreq = null;

	/**
	 * Set from every update or failed-update event. The link path of getAlarmResponse reads it to
	 * locate nodes, chassis and partitions.
	 */
	SMFmFabricData fabricData = null;

	/**
	 * Milliseconds. Starting at 0 means the first mod-status alarm with any positive agent time
	 * triggers a reload.
	 */
	long lastXMLChangedTime = 0;


	/**
	 * Fields are assigned and the alarm request is built before the handler registers as a
	 * listener, so later fabric callbacks find them ready.
	 */
	public SMFmAlarmHandler(  SMFmResourceAccess resAcc,
			String agentHostIP,
			int agentPort,
			String fmconfModule ){
		this.resAcc = resAcc;
		this.agentHostIP = agentHostIP;
		this.agentHostName = getHostNameFromIp( agentHostIP);
		this.agentPort = agentPort;
		this.fmconfModule = fmconfModule;
		try{
			alreq = new SMAlarmObjectRequest(SMRawDataRequestHandle.dataReq, null);
		}catch(SMAPIException e){e.printStackTrace();}


		resAcc.addSMFmResourceAccessListener( this );

	}
	/**
	 * Exceptions are printed and swallowed. If recreation throws, alreq keeps the closed object.
	 */
	private void closeAsyncAlarmConnections(){
		SMFmConfGlobal.DebugPrint(
				"AlarmHandler : NOTICE Closing async alarm connections");
		try{
			alreq.closeConnection();
			alreq =
				new SMAlarmObjectRequest(SMRawDataRequestHandle.dataReq, null);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Failed and successful updates are handled alike, so either one replaces fabricData and may
	 * reopen subscriptions.
	 */
	public void fabricUpdateFailed(SMFmResourceAccessEvent e){
		handleFabricUpdate(e);
	}

	public void fabricUpdated(SMFmResourceAccessEvent e){
		handleFabricUpdate(e);
	}
	
	/**
	 * Subscriptions are dropped before commands that reopen the full host list. AddNodeToFabric is
	 * absent because it only adds one host to the existing subscriptions.
	 */
	public void fabricUpdating( SMFmResourceAccessEvent e) {
		String command = e.getResAccCommand();
		if( command.equals(  "GetFabricObject" ) ||
			command.equals(  "ApplyCfgToFab" ) ||
			command.equals(  "RemNodeFromFabric" ))
				closeAsyncAlarmConnections();
	}


	/**
	 * Callback for alarm batches. Each alarm either marks the fabric for a full reload or changes
	 * link status in place. After the loop, a local status change takes precedence over a reload,
	 * so a batch that set fabStateChanged does not also call updateFabricData.
	 */
	public void getAlarmResponse( SMRequestStatus rs, Vector alarms,
			Object userContext,  SMAlarmIteratorAsync iterator ){

		if( alarms == null || alarms.size()  == 0 ){
			return;
		}

		SMFmConfGlobal.DebugPrint("\nAlarmHandler : Received new set of alarms. size "
				+ alarms.size() );
		boolean fabStateChanged =  false;
		boolean needFabUpdate = false;
		for( int i = 0; i < alarms.size() ; i++ ){
			SMFmConfGlobal.DebugPrint("\nAlarmHandler : alarm " +  i );
			SMAlarmObjectData alarm = (SMAlarmObjectData)alarms.get(i);

			String module = alarm.getModule();
			String managedObject = alarm.getManagedObject();
			SMFmConfGlobal.DebugPrint("AlarmHandler : Module: " + module);

			if( module.equals( fmconfModule )  ){

				String property = alarm.getProperty();
				SMFmConfGlobal.DebugPrint( "AlarmHandler : Got Alarm For: " +
						property );
				if( property.equals( PROPERTY_FMCONF_XML_FILE_MOD_STATUS )) {
					try{
						long newXMLChangedTime = getFabricXMLModTime();
						// Example: if the agent reports 5,000,000 ms and 4,000,000 ms is stored, a
						// reload is needed. If equal or older, the model already reflects that
						// file.
						if( newXMLChangedTime > lastXMLChangedTime ) {
							needFabUpdate = true;
							// Stops the loop and leaves the rest of the batch unprocessed, since
							// the full reload rebuilds the model.
							break;
						}
						else
							SMFmConfGlobal.DebugPrint(
									"AlarmHandler : No need to update for: " +
									PROPERTY_FMCONF_XML_FILE_MOD_STATUS +
									":" + new Date( newXMLChangedTime) +
									", we have this data" );
					}catch(Exception e ) {
						SMFmConfGlobal.DebugPrint(
						"AlarmHandler : Could not get fabricXMLModTime" );
						e.printStackTrace();
					}
				}
				else SMFmConfGlobal.DebugPrint("AlarmHandler : Ignoring");

			}else
				if( module.endsWith(MODULE_WRSM ) &&
						managedObject.equals(
								MANAGED_OBJECT_WRSM_LINK_STATUS_ENTRY )  ){


					String host = alarm.getHost();
					String url = alarm.getMoURL();
					String property = alarm.getProperty();
					String propInstance = alarm.getPropertyInstance();
					String alarmState =  alarm.getAlarmState();
					String serverity = alarm.getSeverity();
					String alarmId = alarm.getAlarmId();

					SMFmConfGlobal.DebugPrint("AlarmHandler : Alarm Recieved for RSM links");
					SMFmConfGlobal.DebugPrint("AlarmHandler : moURL: " + url);
					SMFmConfGlobal.DebugPrint("AlarmHandler : For property: " + property);


					// Each lookup failure skips only the current alarm with continue. The rest of
					// the batch still runs.
					SMFmNodeData node = fabricData.getMemberByHostName( host  );
					if( node == null ) {
						SMFmConfGlobal.DebugPrint(
						"AlarmHandler : Cannot find node for hostName: " + host );
						continue;
					}

					SMFmConfGlobal.DebugPrint(
					"AlarmHandler : Found corresponding node:" +node.getScHost() +
							":" + node.getDomainId() );


					SMFmChassisData chassis = fabricData.getChassisByName(node.getScHost());

					if( chassis == null ) {
						SMFmConfGlobal.DebugPrint(
								"AlarmHandler : Cannont find chassis for scHost: " +
								node.getScHost() );
						continue;
					}

					SMFmConfGlobal.DebugPrint(
					"AlarmHandler : Found corresponding chassis:" +chassis.getScHost() );

					// The property instance must have exactly three comma-separated tokens. The
					// second is the port id, and only the first character of the third is parsed
					// as the paroli number.
					StringTokenizer tok =
						new StringTokenizer( propInstance, ",");
					if( tok.countTokens() != 3 ) {
						SMFmConfGlobal.DebugPrint(
								"AlarmHandler : Could not parse property instance " +
								propInstance);
						continue;
					}

					// skip the leading token
					tok.nextToken();

					String portId = tok.nextToken();
					// Slot and WCI numbers both depend on the node's chassis type as well as the
					// port id.
					int slot = SMFmPortIdUtil.getSlotNumber( portId,
							node.getChassisType() );
					int wci = SMFmPortIdUtil.getWciNumber( portId,
							node.getChassisType() );
					// A third token that does not start with a digit throws NumberFormatException,
					// which is not caught in this method.
					int paroli = Integer.parseInt( tok.nextToken().
							substring(0,1));


					String strLink =
					"\tsafariPortId: " + portId +"\n" +
					"\tslot: " + slot + "\n" +
					"\twci: "  + wci + "\n" +
					"\tparoli: " + paroli ;


					SMFmConfGlobal.DebugPrint(
					"AlarmHandler : Searching data structures for alarming link:\n"
						+strLink );

					// The partition is found by service-controller host, domain, slot, WCI and
					// paroli. The same key then selects the link inside it.
					SMFmPartitionData partition =
						fabricData.getPartitionByLink( node.getScHost(),
															node.getDomainId(),
															slot,
															wci,
															paroli);

					if( partition == null )  {
						SMFmConfGlobal.DebugPrint(
								"Cannot find partition for: " + node.getScHost() +
								":" + node.getDomainId() + "." + slot + "." + wci +
								"." + paroli);
						continue;
					}

					SMFmConfGlobal.DebugPrint("AlarmHandler : Found link in partition:"
							+ partition.getName());


					SMFmWciLinkData link =
						partition.getLinkByName( node.getScHost(),
									node.getDomainId(), slot, wci, paroli );

					if( link == null ) {
						SMFmConfGlobal.DebugPrint(
						"AlarmHandler : Could not find link for: " + strLink);
						continue;
					}


					SMFmConfGlobal.DebugPrint(
					"AlarmHandler : Link is: "  + link );

					// For link state, the current value of the alarm's managed-object URL is
					// fetched from the agent. The partition is re-fetched through resAcc only if
					// that value differs from the model's.
					if( property.equals( PROPERTY_WRSM_LINK_STATE ) ) {
						SMFmConfGlobal.DebugPrint(
						"AlarmHandler : Getting current status for: " + url );
						Vector URLs = new Vector();
						URLs.add(url);
						Vector URLValues = null;
						try{
							URLValues =
								SMRawDataRequestHandle.dataReq.getURLValue( URLs );
						}catch( Exception e ) {
							SMFmConfGlobal.DebugPrint("Could not get state for: "
									+ link );
							e.printStackTrace();
							continue;
						}

						// The value is taken as a StString from the first element of the first
						// result row, then mapped to a link status code.
						int status = SMFmConfGlobal.getRSMDriverLinkStatus(
										((StString)((Vector)URLValues.get(0)).get(0)).getValue());

						SMFmConfGlobal.DebugPrint(
								"AlarmHandler : Alarm Status reported by WRSM agent: " +
								SMFmConfGlobal.getLinkStatusString( status ) );

						SMFmConfGlobal.DebugPrint(
								"AlarmHandler : Current Status of link: " +
								SMFmConfGlobal.getLinkStatusString( link.getStatus(PROPERTY_WRSM_LINK_STATE)));
						if( link.getStatus(PROPERTY_WRSM_LINK_STATE)  ==
							status  ) 	{
							SMFmConfGlobal.DebugPrint(
							"AlarmHandler : NOTICE Alarm already known to handler");
						}
						else{
							SMFmConfGlobal.DebugPrint(
							"AlarmHandler : NOTICE Connecting to FM to resolve alarm");
							resAcc.updatePartition( partition.getName() );
						}
						// Close notification is requested only while the alarm is not already
						// closed ("C").
						if( !alarmState.equals( "C" ))
							registerForCloseAlarm( alarmId );
					}
					else{
						// The route list is copied so that appending the link does not alter the
						// partition's own list. A missing route list becomes a new list holding
						// just the link.
						List routes =
							partition.getLinksInRoutesByLinkName(node.getScHost(),
									node.getDomainId(), slot, wci, paroli);
						if( routes == null ) {
							SMFmConfGlobal.DebugPrint(
							"AlarmHandler : Could not find a route containing: " +
									strLink );
							routes = new ArrayList();
						} else
							routes = new ArrayList( routes );
						routes.add( link );
						// A closed alarm removes this property's entry from every collected link.
						// Otherwise each link gets a status code and severity.
						if( alarmState.equals( "C" ))
							removeLinkStatusEntrys(routes, property);
						else{
							// link status codes as used by SMFmConfGlobal.getLinkStatusString
							int status = 12;
							if( property.equals( PROPERTY_WRSM_LINK_VALID ))
								status = 6;
							else if( property.equals(
									PROPERTY_WRSM_LINK_ERROR_TAKEDOWNS ))
								status = 7;
							else if( property.equals(
									PROPERTY_WRSM_LINK_CFG_TAKEDOWNS ))
								status = 8;
							else if( property.equals(
									PROPERTY_WRSM_LINK_FAILED_BRINGUPS  ))
								status = 9;
							else if( property.equals(
									PROPERTY_WRSM_MAX_LINK_ERRORS  ))
								status = 10;
							else if( property.equals(
									PROPERTY_WRSM_AVG_LINK_ERRORS  ))
								status = 11;

							SMFmConfGlobal.DebugPrint(
									"AlarmHandler : Alarm Status reported by WRSM agent: " +
									SMFmConfGlobal.getLinkStatusString( status ) );
							// The alarm's severity string is converted to the numeric form stored
							// on links.
							int severity = SMFmConfGlobal.getAlarmSeverity( serverity );
							setLinkStatusEntrys(routes, property, status,
									severity);
							registerForCloseAlarm( alarmId );
						}
					}
					// Runs for both the link-state and the other-property paths, so route status
					// reflects the link changes before the batch ends.
					partition.updateRouteStatusAndSeverity();
					fabStateChanged = true;
				}
				else{
					SMFmConfGlobal.DebugPrint("AlarmHandler : ignoring");
				}
		}//end for each alarm

		SMFmConfGlobal.DebugPrint("\nAlarmHandler : Processed alarm set");
		if( fabStateChanged ){
			// Node status is recomputed before chassis status.
			fabricData.updateNodeStatusAndSeverity();
			fabricData.updateChassisStatusAndSeverity();

			SMFmConfGlobal.DebugPrint("AlarmHandler : Updating the Agent");
			try{
				// Writes the trigger and stores the agent's new time. A later mod-status alarm
				// then reloads only if its time is newer than this one.
				getAndSetLastXMLChangedTime();
			}catch( Exception e ) {
				SMFmConfGlobal.DebugPrint(
				"AlarmHandler: Could not get fabricXMLModTime" );
				e.printStackTrace();
			}


			SMFmConfGlobal.DebugPrint("AlarmHandler : Updating the GUI");
			// Sent only once per batch, after all link changes and the aggregate recomputation.
			resAcc.fabricAlarmStateChanged();
		}else
			if( needFabUpdate ) {
				SMFmConfGlobal.DebugPrint("AlarmHandler : Doing fabricUpdate" );
				resAcc.updateFabricData( false );
			}


	}// end of getAlarmResponse method



	/**
	 * Any SMAPIException from the agent propagates, and the stored time is then left unchanged.
	 */
	public void getAndSetLastXMLChangedTime( ) throws SMAPIException {
			lastXMLChangedTime = getFabricXMLModTime();
	}
	/**
	 * Makes two round trips to the agent: it sets the trigger property instance #0 to "1", then
	 * reads the modification-time instance #0. The integer is in seconds and is scaled to
	 * milliseconds, so 1,700 becomes 1,700,000.
	 */
	public long getFabricXMLModTime( ) throws SMAPIException {
		Vector url = new Vector();
		Vector urlValues = new Vector();
		Vector urlValue = new Vector();


		// The base URL names only host, port and module. The fm.properties object and property are
		// appended to it below.
		String fmbaseurl = SMRawDataRequest.createURL(
				agentHostIP, agentPort, fmconfModule, "", "", "", "","");

		//Signal the agent to generate a new MOD time
		url.addElement(SMRawDataRequest.createURL(fmbaseurl, "fm.properties",
				PROPERTY_FMCONF_XML_FILE_MOD_TRIGGER+"#0","", ""));

		urlValue.addElement(new StString("1"));
		urlValues.addElement(urlValue);

		SMRawDataRequestHandle.dataReq.setURLValue(url, urlValues);

		//Now retrieve the new MOD time
		String propURL = SMRawDataRequest.createURL(fmbaseurl, "fm.properties",
				PROPERTY_FMCONF_XML_FILE_MOD_TIME+"#0", "", "");

		// The vector is reused, so it is cleared to send only the read URL.
		url.clear();
		url.add(propURL);
		urlValues =
			SMRawDataRequestHandle.dataReq.getURLValue( url );

		urlValue =(Vector) urlValues.get(0);
		long  time = (((StInteger)urlValue.get(0)).getValue().longValue());

		// Scaled so the value can be compared with lastXMLChangedTime and formatted as a Date.
		time *= 1000;

		SMFmConfGlobal.DebugPrint("Got xmlModTime: " + new Date(time) );
		return time;
	}

	/**
	 * Returns null for a null or empty IP and for an unresolvable address.
	 */
	private String getHostNameFromIp( String hostIP  ){
		try{
			if( hostIP != null && !hostIP.equals("") ) {
				InetAddress adr = InetAddress.getByName( hostIP );
				return adr.getHostName();
			}
			SMFmConfGlobal.DebugPrint("Error: Attempt to lookup null IP address");
		}catch( UnknownHostException e) { e.printStackTrace(); }

		return null;
	}

	private String getIPFromHostName( String hostName ){
		try{
		if( hostName != null && !hostName.equals("") ) {
			return InetAddress.getByName( hostName ).getHostAddress();
		}
		SMFmConfGlobal.DebugPrint("Error: Attempt to lookup null IP address");
		}catch( UnknownHostException e) { e.printStackTrace(); }

		return null;
	}

	/**
	 * fabricData is replaced before the command is checked, so events that open no subscriptions,
	 * such as ApplyCfgToFab, still refresh the model.
	 */
	private void handleFabricUpdate( SMFmResourceAccessEvent e){
		fabricData = e.getFabricData();
		String eventType = e.getResAccCommand();
		SMFmConfGlobal.DebugPrint("Alarm handler got update notice for: " +
				eventType );
		if( eventType.equals( "GetFabricObject" ))
		{
			// The agent host is listed first, followed by every fabric member's host name.
			List hosts = new ArrayList();
			hosts.add( agentHostName);
			hosts.addAll( fabricData.getMembersHostNames() );
			SMFmConfGlobal.DebugPrint("Trying to open: " +  hosts );
			openAsyncAlarmConnections( (String[])hosts.toArray(
					new String[ hosts.size()  ]) );
		}
		else if( eventType.equals( "AddNodeToFabric" ) ) {
			// A null or non-node event object fails this test, so no subscription is opened.
			if( !( e.getEventObject() instanceof  SMFmNodeData ) ) {
				SMFmConfGlobal.DebugPrint(
				"Notice: will not open alarms for attempted add node");
				return;
			}

			SMFmNodeData  newNode = (SMFmNodeData)e.getEventObject();
			if( newNode == null ) {
				SMFmConfGlobal.DebugPrint( "Warning: no node with associated event" );
				return;
			}
			String ip = newNode.getHostName();
			// Subscribes only the new node's host, adding to the subscriptions already open.
			openAsyncAlarmConnections( new String[]{ ip } );
		}
		else if( eventType.equals( "RemNodeFromFabric" ) ) {
			// fabricUpdating closed all subscriptions before this command, so every remaining
			// member is subscribed again.
			List hosts = new ArrayList();
			hosts.add( agentHostName);
			hosts.addAll( fabricData.getMembersHostNames() );
			SMFmConfGlobal.DebugPrint("Trying to open: " +  hosts );
			openAsyncAlarmConnections(  (String[])hosts.toArray(
					new String[ hosts.size()  ]) );
		}
	}


	/**
	 * Builds a space-separated list of brace-wrapped, trimmed host names and skips null or empty
	 * entries. For example, ["a", null, " b "] becomes "{a} {b}". Nothing is requested if no host
	 * remains. Open alarms ("{O}") are requested with this handler as the response target.
	 */
	private void openAsyncAlarmConnections( String[] hosts ) {
		try{
			if( hosts == null ) return;
			SMFmConfGlobal.DebugPrint("**** Registering for alarms ****");
			String host = "";
			for( int i =0; i < hosts.length; i++ ) {
				if( hosts[i] != null && !hosts[i].equals("") )
					host += (" {" + hosts[i].trim() + "}");
			}
			host = host.trim();
			if( host.equals( "" ) ) return;

			SMFmConfGlobal.DebugPrint( "Requesting alarms for: <"  + host + ">" );
			alreq.getAlarms(
					        "0",
					        host,
					        null,
					        null,
					        "{O}",
					        null,
					        null,
					        null,
					        null,
					        this,
					        new Object() );
		}catch(Exception e){e.printStackTrace();}
	}
	/**
	 * Requests alarms filtered on state "{C}" and this alarm id, with this handler as the response
	 * target. Failures are logged and swallowed.
	 */
	private void registerForCloseAlarm( String alarmId ) {
		try{
			SMFmConfGlobal.DebugPrint("AlarmHandler : Registering for close alarmID" +
					alarmId );
			alreq.getAlarms(
					        "1",
					        null,
					        null,
					        null,
					        "{C}",
					        null,
					        null,
					        null,
					        alarmId,
					        this,
					        new Object() );
		}catch(Exception e){
			SMFmConfGlobal.DebugPrint(
					"AlarmHandler : Could not register for return alarmID: " +
					alarmId );
			e.printStackTrace();}
	}

	/**
	 * Tolerates a null list. Each element must be an SMFmWciLinkData.
	 */
	private static void removeLinkStatusEntrys( List routes, String property  ) {
		if( routes == null ) return;
		for( int i =0; i < routes.size(); i++ )
			((SMFmWciLinkData)routes.get(i)).removeStatusEntry( property );
	}

	/**
	 * Results of set requests need no handling here, so the body is empty.
	 */
	public void setAlarmResponse( SMRequestStatus rs, Object userContext)
	{
	}
	/**
	 * Applies the same property, status and severity to every link in the list. The list must not
	 * be null.
	 */
	private static void setLinkStatusEntrys( List routes, String property,
			int status, int severity ){
		for( int i = 0 ; i < routes.size(); i++ )
			((SMFmWciLinkData)routes.get(i)).
				setStatus( property, status, severity);
	}

}//end of SMFmAlarmHandler class
