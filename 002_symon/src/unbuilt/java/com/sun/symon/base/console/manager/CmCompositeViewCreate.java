package com.sun.symon.base.console.manager;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMManagedEntityRequest;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.topology.SMTopologyException;
import com.sun.symon.base.client.topology.SMTopologyRequest;
import com.sun.symon.base.console.awx.AwxServiceManager;
import com.sun.symon.base.console.awx.AwxServiceProvider;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * This class provides methods and data for creating a composite view object.
 */
public class CmCompositeViewCreate
	implements AwxServiceManager, Runnable  {

	// service provider 
	private AwxServiceProvider SvcProvider = null;
	// database handle
	private SMTopologyRequest RequestHandle = null;
	private SMManagedEntityRequest EntityHandle = null;
	private SMRawDataRequest RawDataHandle = null;
	// path to parent view
	private String ParentView = null;
	// selected family
	private String SelectedFamily = null;
	// flag to close window on complete
	private boolean CloseOnComplete = false;
	// text components
	private JTextComponent DescriptionTxt = null;
	private JTextComponent FullDescriptionTxt = null;
	private JTextComponent CompHostName;
	private JTextComponent CompHostip;
	private JTextComponent CompHostPort;
	private JLabel CompObjectName;
	// composite object URL
	private String compObjectURL = null;
	// magic OIDs
	private static final String DT_FIXED_OID = "1.3.6.1.4.1.42.2.12.2.2.15.1";
	/**
	 * Expected values of the scalar at suffix .1.0 of each table; they are compared as strings.
	 */
	private static final String SDT_MAGIC_NUMBER = "534454";
	private static final String SDOT_MAGIC_NUMBER = "53444f54";
	// offset for discovery table entry columns
	private static final int SDT_HOSTNAME = 0;
	/**
	 * Column offsets in the discovery table result. The column at offset n was fetched from OID
	 * suffix .2.1.(n+2).
	 */
	private static final int SDT_PORT = SDT_HOSTNAME+1;
	private static final int SDT_OID = SDT_PORT+1;
	private static final int SDT_MOID = SDT_OID+1;
	private static final int SDT_VERSION = SDT_MOID+1;
	private static final int SDT_OBJ_FAMILY = SDT_VERSION+1;
	private static final int SDT_OBJ_NAME = SDT_OBJ_FAMILY+1;
	// offset for discovery object table columns
	private static final int OBJ_UNIQUE_ID = 0;
	/**
	 * Column offsets in the discovery object table result, fetched in run with the same n+2 suffix
	 * rule.
	 */
	private static final int OBJ_TOPO_PARENT = OBJ_UNIQUE_ID+1;
	private static final int OBJ_TYPE = OBJ_TOPO_PARENT+1;
	private static final int OBJ_IP_ADDRESS = OBJ_TYPE+1;
	private static final int OBJ_PORT = OBJ_IP_ADDRESS+1;
	private static final int OBJ_FAMILY = OBJ_PORT+1;
	private static final int OBJ_LABEL = OBJ_FAMILY+1;
	private static final int OBJ_DESC = OBJ_LABEL+1;
	// object type
	private static final int PLATFORM_HOST = 1;
	/**
	 * Values of the object type column: 1 and 3 create nodes, and 2 creates a child view.
	 */
	private static final int PLATFORM_GROUP = PLATFORM_HOST+1;
	private static final int PLATFORM = PLATFORM_GROUP+1;
	// method ID and version
	private Hashtable validateInfo = new Hashtable();

	/**
	 * constructor
	 */
	public CmCompositeViewCreate() {
		// Maps each supported family to the "methodId:version" pair its discovery table entry must
		// report. run calls toString on the lookup for SelectedFamily, so the selected family must
		// be one of these keys.
		validateInfo.put("sun-Enterprise-10000-platform-group", "default:1");
	}

	/**
	 * clear composite object name
	 */
	public void clearCompositeName() {

		// The name and URL are cleared together, as compObjectSelect sets them together.
		CompObjectName.setText("");
		compObjectURL = null;
	}

	/**
	 * select composite object
	 * @param name object name
	 * @param compObjectURL object URL
	 */
	public void compObjectSelect(String name, String compObjectURL) {

		this.compObjectURL = compObjectURL;
		CompObjectName.setText(name);
	}

	/**
	 * create composite object
	 * @param parentView parent view path
	 * @param closeOnCompleteText close window on complete
	 */
	public void createObject(String parentView, String closeOnCompleteText) {

		String[] messageArgs = null;

		// check for description
		if (DescriptionTxt.getText().length() == 0) {
			// specify a description
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
						"objcreate.composite.needdesc"};

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// get host name and IP address
		String hostName = CompHostName.getText();
		String hostIp = CompHostip.getText();

		// A host name skips the IP check entirely; the IP field is validated only when the name is
		// empty.
		if (hostName.length() == 0) {
			if (hostIp.length() == 0) {
				// specify a host IP address
				messageArgs = new String[] {"base.console.ConsoleMessages:"+
							"objcreate.composite.needhostip"};

				SvcProvider.triggerService("messageBell", messageArgs);

				return;
			}

			// validate IP address
			if (UcURL.validateIpAddress(hostIp) == false) {
				// invalid composite object IP address
				messageArgs = new String[] {"base.console.ConsoleMessages:"+
							"objcreate.composite.invalidip"};

				SvcProvider.triggerService("messageBell", messageArgs);

				return;
			}
		}

		// validate port
		String portText = (String)CompHostPort.getText();

		try {
			// Any integer is accepted, including zero and negatives; only text that does not parse
			// is refused.
			Integer.parseInt(portText);
		} catch (Exception e) {
			// invalid port number
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
						"objcreate.node.invalidport"};

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// create a thread to do the work

		// Creating composite object ...
		messageArgs = new String[] {"base.console.ConsoleMessages:"+
					"objcreate.composite.work"};

		SvcProvider.triggerService("message", messageArgs);
		SvcProvider.triggerService("busyStart");

		CloseOnComplete = false;

		// Only the exact text "true" enables closing; a null argument throws here.
		if (closeOnCompleteText.compareTo("true") == 0) {
			CloseOnComplete = true;
		}

		ParentView = parentView;

		// ParentView and CloseOnComplete must be set before start, since run reads them on the new
		// thread.
		new Thread(this, "nodeCreate").start();
	}

	/**
	 * creates all the Starfire objects
	 * @param objectRows objects to create
	 */
	public void createStarfireObjects(Vector objectRows) {

		String[] messageArgs = null;
		String parentViewPath = "";
		String baseObjectName = "";
		String objectName = "";
		String baseIpAddress = "";
		String ipAddress = "";
		String baseFamily = "none";
		String agentSvrName = "";
		String agentSvrUrl = "";
		String moduleName = "";
		String objectFamily = "";
		String objectDescription = "";
		int basePort = 161;
		int port = 0;
		String moduleUrl = "none";
		String labelPrefix = "";
		String ifDescPrefix = "";
		String ifAlias = "";
		int objectType = 0;
		int partialFailure = 0;
		int parentCreated = 0;
		int i = 0;
		Vector workVector = new Vector();
		Vector discoveredData = new Vector();

		for (i=0; i < objectRows.size(); i++) {
			Vector workRow = new Vector();
			// Each element of objectRows is one table column whose first entry holds all of that
			// column's values as a single list string. Decomposing it gives one Vector per column,
			// so workVector is indexed by the OBJ_ offsets and each inner Vector by object row.
			UcListUtil.decomposeList(
				((Vector)objectRows.elementAt(i)).elementAt
					(SDT_HOSTNAME).toString(), workRow);
			workVector.addElement(workRow);
		}

		// This empties the caller's vector; the column data now lives only in workVector.
		objectRows.removeAllElements();

		discoveredData = workVector;

		// The type column sets the row count, so every other column read below must have at least
		// as many entries.
		Vector objectTypes = (Vector)discoveredData.elementAt
					(OBJ_TYPE);

		for (i = 0; i < objectTypes.size(); i++) {

			// cleared when the object cannot be created as agent based
			boolean isHost = true;

			// get object information
			try {
				objectType = Integer.parseInt(objectTypes.elementAt(i).
								toString());
			} catch (Exception e) {
				UcDDL.logErrorMessage("invalid object type in " +
					"discovery object table" + e);

				// partial failure
				partialFailure = 1;
				continue;
			}

			objectName = ((Vector)discoveredData.elementAt
				(OBJ_LABEL)).elementAt(i).toString();
			ipAddress = ((Vector)discoveredData.elementAt
				(OBJ_IP_ADDRESS)).elementAt(i).toString();
			objectFamily = ((Vector)discoveredData.elementAt
				(OBJ_FAMILY)).elementAt(i).toString();

			try {
				port = Integer.parseInt(((Vector)discoveredData.elementAt
					(OBJ_PORT)).elementAt(i).toString());
			} catch (Exception e) {
				UcDDL.logErrorMessage("invalid port number in " +
					"discovery object table" + e);

				// partial failure
				partialFailure = 1;
				continue;
			}

			// process depending on object type
			switch (objectType) {
			case PLATFORM_HOST:
			case PLATFORM:

				// Skipped rows are only logged and do not set partialFailure.
				if (parentCreated == 0) {
					UcDDL.logErrorMessage("cannot create. " +
						"parent not yet created");
					break;
				}

				// A port of -1 skips the agent lookup entirely. isHost stays true and the object
				// is created below as a ping node with the discovered family.
				if (port != -1) {
					// create host object

					// get family and URL of agent-based services
					try {
						agentSvrUrl = EntityHandle.getAgentRootUrl(ipAddress,
											port);
					} catch (SMAPIException e) {
						isHost = false;
					}

					if (isHost) {
						try {
							// The family reported by the agent's first topology entry replaces the
							// one from the discovery table.
							objectFamily = RequestHandle.
								getTopologyInfo(agentSvrUrl, null)[0].getFamily();
						} catch (SMAPIException e) {
							isHost = false;
						}
					}

					if (isHost) {
						// node is agent based

						try {
							RequestHandle.createEntity(
								ParentView,
								objectName,
								objectDescription,
								moduleName,
								ipAddress,
								agentSvrName,
								"",
								objectFamily,
								labelPrefix,
								ifDescPrefix,
								true,
								"ahost",
								"",
								"",
								agentSvrName,
								"",
								agentSvrUrl);
						} catch (SMAPIException e) {
							// Reason code 1 aborts the whole run. Any other API failure clears
							// isHost so the object is created below as a ping node instead.
							if (e.getReasonCode() == 1)
							{
								// user does not have access to this view
								messageArgs = new String[] {
									"base.console.ConsoleMessages:"+
									"objcreate.node.noaccess"};

								SvcProvider.triggerService("busyEnd");

								SvcProvider.triggerService("messageBell",
											messageArgs);
								return;
							}

							// fall through to create the object as non-agent
							isHost = false;
						} catch (SMTopologyException e) {
							UcDDL.logErrorMessage("Error creating object " +
								e);

							messageArgs = new String[1];

							// Any topology failure aborts the remaining rows, and objects already
							// created stay in place. Reason 5 is the per-view object limit and
							// reason 6 is the license limit.
							if (e.getReasonCode() == 5)
							{
								// maximum objects reached for this view
								messageArgs[0] =
									"base.console.ConsoleMessages:"+
									"objcreate.node.maxexceeded";
							} else if (e.getReasonCode() == 6) {
								// maximum objects for license
								messageArgs[0] =
									"base.console.ConsoleMessages:"+
									"objcreate.node.licenseexceeded";
							} else {
								messageArgs[0] =
								"base.console.ConsoleMessages:"+
								"objcreate.node.fail";
							}

							SvcProvider.triggerService("busyEnd");

							SvcProvider.triggerService("messageBell",
										messageArgs);
							return;
						}
					}
				}

				// Only an agent node created without error ends the row here; every other case
				// falls through to the ping creation.
				if (isHost && port != -1) {
					break;
				}

				// non-agent node
				agentSvrUrl = "ping://" + ipAddress + "/";

				try {
					// A platform whose agent path failed gets "nonagent-" prefixed to its family.
					// A host keeps its family, and so does any row reached with port -1, since
					// isHost is still true then.
					if (objectType == PLATFORM && isHost == false) {
						RequestHandle.createEntity(
							ParentView,
							objectName,
							objectDescription,
							moduleName,
							ipAddress,
							agentSvrName,
							"",
							"nonagent-" + objectFamily,
							labelPrefix,
							ifDescPrefix,
							true,
							"ping",
							"",
							"",
							agentSvrName,
							"",
							agentSvrUrl);
					} else {
						RequestHandle.createEntity(
							ParentView,
							objectName,
							objectDescription,
							moduleName,
							ipAddress,
							agentSvrName,
							"",
							objectFamily,
							labelPrefix,
							ifDescPrefix,
							true,
							"ping",
							"",
							"",
							agentSvrName,
							"",
							agentSvrUrl);
					}
				} catch (SMAPIException e) {
					// Reason code 1 aborts the run. With any other API failure the row is left
					// uncreated and the loop goes on to the next row.
					if (e.getReasonCode() == 1)
					{
						// user does not have access to this view
						messageArgs = new String[] {
							"base.console.ConsoleMessages:"+
							"objcreate.node.noaccess"};

						SvcProvider.triggerService("busyEnd");

						SvcProvider.triggerService("messageBell",
									messageArgs);
						return;
					}

					// partial failure
					partialFailure = 1;
				} catch (SMTopologyException e) {
					messageArgs = new String[1];

					if (e.getReasonCode() == 5)
					{
						// maximum objects reached for this view
						messageArgs[0] =
							"base.console.ConsoleMessages:"+
							"objcreate.node.maxexceeded";
					} else if (e.getReasonCode() == 6) {
						// maximum objects for license
						messageArgs[0] =
							"base.console.ConsoleMessages:"+
							"objcreate.node.licenseexceeded";
					}  else {  
						messageArgs[0] =
						"base.console.ConsoleMessages:"+
						"objcreate.node.fail";
					}

					SvcProvider.triggerService("busyEnd");

					SvcProvider.triggerService("messageBell",
								messageArgs);
					return;
				}

				break;

			// A platform group row creates a child view under the current ParentView and then
			// replaces ParentView with it, so every later host or platform row is created inside
			// this group. Row order therefore matters: a host or platform row that comes before
			// the first group row is skipped.
			case PLATFORM_GROUP:
				try {
					ParentView  = RequestHandle.createChildTopologyView(
						ParentView,
						DescriptionTxt.getText(),
						FullDescriptionTxt.getText(),
						CompHostName.getText(),
						CompHostip.getText(),
						"",
						"",
						SelectedFamily);

					parentCreated = 1;
				} catch (SMAPIException e) {
					UcDDL.logErrorMessage("Error creating platform group " +
						e);

					messageArgs = new String[1];

					if (e.getReasonCode() == 1) {
						// user does not have access to this view
						messageArgs[0] = "base.console.ConsoleMessages:"+
									"objcreate.composite.noaccess";
					} else {
						// can't create object -- server problem
						messageArgs[0] = "base.console.ConsoleMessages:"+
									"objcreate.composite.fail";
					}

					SvcProvider.triggerService("busyEnd");

					SvcProvider.triggerService("messageBell",
							messageArgs);
					return;
				} catch (SMTopologyException e) {
					UcDDL.logErrorMessage("Error creating platform group " +
						e);

					messageArgs = new String[1];

					if (e.getReasonCode() == 5) {
						// maximum objects reached for this view
						messageArgs[0] = "base.console.ConsoleMessages:"+
									"objcreate.childview.maxexceeded";
					} else if (e.getReasonCode() == 6) {
						// maximum objects for license
						messageArgs[0] = "base.console.ConsoleMessages:"+
									"objcreate.childview.licenseexceeded";
					} else {
						// can't create object -- server problem
						messageArgs[0] = "base.console.ConsoleMessages:"+
									"objcreate.childview.fail";
					}

					SvcProvider.triggerService("busyEnd");

					SvcProvider.triggerService("messageBell",
							messageArgs);
					return;
				}

				break;

			default:
				UcDDL.logErrorMessage("invalid object type in " +
					"discovery object table:" + objectType);

				break;
			}
		}

		//
		// Creation complete
		//

		if (CloseOnComplete) {
			// When the window is closed, no busyEnd, success or partial message is sent.
			SvcProvider.triggerService("destroyWindow");
		} else {
			// partialFailure counts rows whose type or port could not be parsed, and non-agent rows
			// that could not be created.
			if (partialFailure != 0) {
				// partial failure
				messageArgs = new String[] {"base.console.ConsoleMessages:"+
					"objcreate.composite.partial"};
			} else {
				// composite object added successfully
				messageArgs = new String[] {"base.console.ConsoleMessages:"+
					"objcreate.composite.success"};
			}

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("message", messageArgs);

			SvcProvider.triggerService("reset");
		}
	}

	/**
	 * select composite object
	 */
	public void performCompositeObjectSelect() {

		String[] messageArgs;
		String[] objectData = new String[2];
		String agentHost = "";
		String agentPort = "";

		// validate name
		agentHost = "";	// initialize

		// Same rule as createObject: a non-empty host name wins, and the IP field is then ignored
		// and not validated.
		if (CompHostName.getText().length() == 0) {
			if (CompHostip.getText().length() == 0) {
				// a hostname or IP address is required
				messageArgs = new String[] {"base.console.ConsoleMessages:"+
							"objcreate.node.needhostip"};

				SvcProvider.triggerService("messageBell", messageArgs);

				return;
			}

			// validate IP address

			if (UcURL.validateIpAddress(
				CompHostip.getText().toString()) == false)
			{
				// Invalid IP address
				messageArgs = new String[] {"base.console.ConsoleMessages:"+
					"objcreate.node.invalidip"};

				SvcProvider.triggerService("messageBell", messageArgs);

				return;
			}

			// use IP address for agent host
			agentHost = CompHostip.getText();
		} else {
			// use hostname for agent host
			agentHost = CompHostName.getText();
		}

		// validate port
		agentPort = (String)CompHostPort.getText();

		try {
			Integer.parseInt(agentPort);
		} catch (Exception e) {
			// invalid port number
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
						"objcreate.node.invalidport"};

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// pass service provider selected data

		objectData[0] = "agentHost=" + agentHost;
		// The selection is passed as key=value strings, for example "agentHost=h" and
		// "agentPort=161".
		objectData[1] = "agentPort=" + agentPort;

		SvcProvider.triggerService("selectObject", objectData);
	}

	/**
	 * register service provider
	 * @param serviceProvider service provider
	 */
	public void registerServiceProvider(AwxServiceProvider serviceProvider) {

		SvcProvider = serviceProvider;
	}

	/**
	 * thread which inspects the discovery table and creates
	 * the objects
	 */
	public void run() {

		// data to use when creating composite object

		String techSupportUrl = "", monitorUrl = "", managementUrl = "";
		String agentHost = "";
		String agentPort = "0";
		String agentMagicOid = "";
		String agentUrl = "";
		String baseFamily = "none";
		String objectMagicUrl = "";
		String objectFamily = "";
		String objectDescription = "";
		int basePort = 161;
		int port = 0;
		String agentMethodId = "";
		String agentVersion = "";
		String[] magicOidCmds = null;
		Vector discoveryCmds = null;
		Vector objectCmds = null;
		StObject[][] batchResult = null;
		Vector magicOidResults = null;
		String[] messageArgs = null;
		String[] objectMagicCmds = null;
		StObject[][] objectMagicResults = null;
		Vector objectResults = null;

		// use hostname or IP address ?
		if (CompHostName.getText().length() == 0) {
			// no hostname -- use IP address
			agentHost = CompHostip.getText();
		} else {
			// hostname
			agentHost = CompHostName.getText();
		}

		// validate port
		agentPort = (String)CompHostPort.getText();
		// This falls back to 161 if the port text does not parse; createObject has already refused
		// such text.
		port = 161;

		try {
			port = Integer.parseInt(agentPort);
		} catch (Exception e) {
		}

		// build magic OID query
		magicOidCmds = new String[1];

		magicOidCmds[0] = "snmp://" + agentHost + ":" + port + "/oid/" +
					DT_FIXED_OID + ".1.0";

		// get the magic number for the discovery table
		batchResult = null;

		try {
			batchResult = RawDataHandle.getURLValue(magicOidCmds);
		} catch (Exception e) {
			UcDDL.logErrorMessage("unable to get discovery " +
				"table magic OID" + e);
		}

		if (batchResult == null || batchResult.length == 0 ||
			batchResult[0].length == 0) {
			UcDDL.logErrorMessage("unable to get discovery "+
				"table magic OID");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// check discovery table magic number
		if (batchResult[0][0].toString().equals(SDT_MAGIC_NUMBER) == false)
		{
			UcDDL.logErrorMessage("invalid magic OID for " +
				"discovery table");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// get discovery data

		discoveryCmds = new Vector();

		// Columns 0 to 6 map to OID suffixes .2.1.2 through .2.1.8, matching SDT_HOSTNAME through
		// SDT_OBJ_NAME. Each result entry is one column with a value per discovered row.
		for (int col = 0; col < 7; col++) {
			discoveryCmds.addElement("snmp://" + agentHost + ":" + port + "/oid/" +
				DT_FIXED_OID + ".2.1." + (col+2));
			// don't know the number of discovered objects ahead of time
		}

		// get discovery data
		magicOidResults = new Vector();

		try {
			magicOidResults = RawDataHandle.getURLValue(discoveryCmds);
		} catch (Exception e) {
			UcDDL.logErrorMessage("unable to get discovery " +
				"table data" + e);
		}

		if (magicOidResults == null || magicOidResults.size() == 0) {
			UcDDL.logErrorMessage("unable to get discovery "+
				"table data");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// get all variables for selected family

		int row;
		Vector discFamilies = (Vector)magicOidResults.elementAt
			(SDT_OBJ_FAMILY);	// discovery table family names

		for (row = 0; row < discFamilies.size(); row++) {
			if (discFamilies.elementAt(row).toString().equals(SelectedFamily))
			{
				break;
			}
		}

		// This is also reached when the table has no rows.
		if (row == discFamilies.size()) {
			// discovery table entry not found
			UcDDL.logErrorMessage("no matching discovery table " +
				"entry");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		String discHostname;
		String discPort;
		String discOid;
		String discMethodId;
		String discVersion;

		discHostname = ((Vector)magicOidResults.
					elementAt(SDT_HOSTNAME)).
					elementAt(row).toString();

		discPort =  ((Vector)magicOidResults.
					elementAt(SDT_PORT)).
					elementAt(row).toString();

		discOid = ((Vector)magicOidResults.
					elementAt(SDT_OID)).
					elementAt(row).toString();

		discMethodId = ((Vector)magicOidResults.
					elementAt(SDT_MOID)).
					elementAt(row).toString();

		discVersion = ((Vector)magicOidResults.
					elementAt(SDT_VERSION)).
					elementAt(row).toString();

		// check method ID and version
		if ((validateInfo.get(SelectedFamily).toString()).equals(
			discMethodId + ":" + discVersion) == false)
		{
			// method ID and version mismatch
			UcDDL.logErrorMessage("method ID or " +
				"version number mismatch");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		//
		// get magic number
		//

		// build magic OID query
		objectMagicCmds = new String[1];

		objectMagicCmds[0] = "snmp://" + discHostname  + ":" + discPort +
					"/oid/" + discOid + ".1.0";

		objectMagicResults = null;

		try {
			objectMagicResults = RawDataHandle.getURLValue(objectMagicCmds);
		} catch (Exception e) {
			UcDDL.logErrorMessage("unable to get discovery object " +
				"table magic OID" + e);
		}

		if (objectMagicResults == null || objectMagicResults.length == 0 ||
			objectMagicResults[0].length == 0) {
			UcDDL.logErrorMessage("unable to get discovery "+
				"object table magic OID");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// check object discovery table magic number
		if (objectMagicResults[0][0].toString().equals(
			SDOT_MAGIC_NUMBER) == false)
		{
			UcDDL.logErrorMessage("invalid magic OID for " +
				"discovery object table");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		// get object discovery table data

		objectCmds = new Vector();
		int col = 0;

		// This uses the same column layout as the discovery table: suffixes .2.1.2 to .2.1.8 for
		// columns 0 to 6, read through the OBJ_ offsets.
		for (col = 0; col < 7; col++) {
			objectCmds.addElement("snmp://" + discHostname + ":" +
				discPort + "/oid/"  + discOid + ".2.1." +
				(col+2));
			// don't know the number of discovered objects ahead of time
		}

		// get discovery object table data
		objectResults = new Vector();

		try {
			objectResults = RawDataHandle.getURLValue(objectCmds);
		} catch (Exception e) {
			UcDDL.logErrorMessage("unable to get discovery " +
				"object table data" + e);
		}

		if (objectResults == null || objectResults.size() == 0) {
			UcDDL.logErrorMessage("unable to get discovery "+
				"table data");

			// can't create object -- server problem
			messageArgs = new String[] {"base.console.ConsoleMessages:"+
				"objcreate.composite.fail"};

			SvcProvider.triggerService("busyEnd");

			SvcProvider.triggerService("messageBell", messageArgs);

			return;
		}

		//
		// create objects
		// 

		if (SelectedFamily.equals("sun-Enterprise-10000-platform-group")) {
			createStarfireObjects(objectResults);
		}
	}

	/**
	 * set composite host name
	 * @param field host name field
	 */
	public void setCompHostName(JTextComponent field) {

		CompHostName = field;
	}

	/**
	 * set composite host port
	 * @param field host port field
	 */
	public void setCompHostPort(JTextComponent field) {

		CompHostPort = field;
	}

	/**
	 * set composite host IP
	 * @param field host IP field
	 */
	public void setCompHostip(JTextComponent field) {

		CompHostip = field;
	}

	/**
	 * set composite object name
	 * @param field object name label
	 */
	public void setCompObjectName(Object field) {

		// Any argument that is not a JLabel throws ClassCastException here.
		CompObjectName = (JLabel)field;
	}

	/**
	 * set name of field
	 * @param field name field
	 */
	public void setDescriptionTxt(JTextComponent field) {

		DescriptionTxt = field;
	}

	/**
	 * set selected family
	 * @param family family
	 */
	public void setFamily(String family) {

		SelectedFamily = family;
	}

	/**
	 * set description of field
	 * @param field description field
	 */
	public void setFullDescriptionTxt(JTextComponent field) {

		FullDescriptionTxt = field;
	}

	/**
	 * set request handle
	 * @param rawDataHandle raw data request handle
	 */
	public void setRequestHandle(SMRawDataRequest rawDataHandle) {

		RawDataHandle = rawDataHandle;
		// The topology and entity handles wrap the same raw data handle, so all three must be set
		// through this call before run.
		RequestHandle = new SMTopologyRequest(rawDataHandle);
		EntityHandle = new SMManagedEntityRequest(rawDataHandle);
	}
}
