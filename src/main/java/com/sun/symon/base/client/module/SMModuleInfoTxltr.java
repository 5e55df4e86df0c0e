package com.sun.symon.base.client.module;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class gets and translates raw module table information from the target agent to
 * an array of SMModuleInfo objects.
 *
 * This class is for package use only.
 */
class SMModuleInfoTxltr extends SMRawDataResponseAdapter
{

	private SMModuleResponse Requester;
	private SMModuleRequest	modHandle = null;
	private ResourceBundle rbundle;
	private Locale locale;
	private SMRequestStatus errSt = null;
	private String agentHost;
	private int agentPort;

	/** Create the translator.
	 * 
	 * @param Requester  The module response receiver
	 */
	SMModuleInfoTxltr(SMModuleResponse Requester)
	{
		// No lower request handle is given, so modules without a tag row keep the default
		// multi-instance value.
		this(Requester,null,null,null,0);
	}
	/** Create the translator.
	 * 
	 * @param Requester  The module response receiver
	 * @param locale  The locale for the request and the answers 
	 * @param lowerRequest  This is the lower level requester object that actually 
	 *                      makes the request. Used to make sub-requests to 
	 * 			discover if a module can have multiple instances.
	 * @param host the hostname
	 * @param port  the port number
	 */
	SMModuleInfoTxltr(SMModuleResponse Requester, Locale locale, SMRawDataRequest lowerRequest,String host, int port)
	{

		super();
		// set the locale
		if (locale == null)
			this.locale = Locale.getDefault();
		else 
			this.locale = locale;
		this.Requester = Requester;
		
		// set up the request interface
		if (lowerRequest != null)
			this.modHandle = new SMModuleRequest(lowerRequest);

		rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", this.locale);
		// One error status, built here in the chosen locale, is reused for every failure.
		errSt = new SMRequestStatus(3, rbundle.getString("ModuleRequest.InvalidModuleInfoReturnData"));
	
	// set up the host/port values
		agentHost = host;
		agentPort = port;
	}


	/**
	 * This method translates the raw data from the ModuleScheduled table to module information.
	 * @param status the status of the raw data request
	 * @param data the Module info returned data
	 * @param rawData an object associated with this request
	 */
	public void getURLResponse(SMRequestStatus status, StObject[][] data,Object rawData)
	{
		try
		{
			// check the status code of the request
			int status_code = status.getReturnCode();
			if(status_code != 0)
			{
				// A failed request is passed through with its own status and no data.
				Requester.getModuleInfoResponse(status,null);
				return;
			}

			Vector moduleIds = new Vector();
			Vector moduleDescs = new Vector();
			Vector moduleNameKeys = new Vector();
			Vector moduleVersions = new Vector();
			Vector moduleLoadCounts = new Vector();
			Vector moduleTypes = new Vector();
			Vector instanceTags = new Vector();
			SMModuleInfo[] mid = null;
			int numModules;

			// Rows 0 to 5 are required. A short array, a non-numeric load count or a non-String
			// element raises an exception, which is reported below as errSt.
			try
			{
				// write module ids to a variable
				UcListUtil.decomposeList(data[0][0].toString(), moduleIds);
				// write module descriptions to working variables
				UcListUtil.decomposeList(data[1][0].toString(), moduleDescs);
				// write module names to working variables
				UcListUtil.decomposeList(data[2][0].toString(), moduleNameKeys);
				// write module versions to a variable
				UcListUtil.decomposeList(data[3][0].toString(), moduleVersions);
				// write module load counts to working variables
				UcListUtil.decomposeList(data[4][0].toString(), moduleLoadCounts);
				// write module type strings to working variables
				UcListUtil.decomposeList(data[5][0].toString(), moduleTypes);

				// check the return conditions of the fetch
				numModules = moduleIds.size();
				if (moduleDescs.size() != numModules ||
					moduleNameKeys.size() != numModules ||
					moduleLoadCounts.size() != numModules ||
					moduleVersions.size() != numModules ||
					moduleTypes.size() != numModules)
				{
					Requester.getModuleInfoResponse(errSt,null);
					return;
				}
				
				// now check for an instanceTag, supported in new agent code.
				if (data.length == 7) {
					UcListUtil.decomposeList(data[6][0].toString(), instanceTags);
					if (instanceTags.size() != numModules) {
						Requester.getModuleInfoResponse(errSt,null);
						return;
					}
				}

				// build the module info array
				mid = new SMModuleInfo[numModules];
				for (int i = 0; i < moduleIds.size(); i++)	{

					String modid = (String) moduleIds.elementAt(i);
					// The sixth row's entries become the module name, which SMModuleInfo uses for
					// ordering and equality. Load counts keep their sign so that SMModuleInfo can
					// derive canLoadAnother.
					mid[i] = new SMModuleInfo(modid,
						(String) moduleNameKeys.elementAt(i),
						(String) moduleDescs.elementAt(i), 
						(String) moduleVersions.elementAt(i),
						Integer.parseInt((String)moduleLoadCounts.elementAt(i)),
						(String) moduleTypes.elementAt(i), locale);
			
					// instanceTags is empty when the reply has no seventh row.
					if (instanceTags.size() != 0) {
						// set the multi-instance flag according to the returned tag.
						mid[i].setMultiInstance((String)instanceTags.elementAt(i));
					}
					else {
						// not set according to tag - get by module 
						if (modHandle != null) {
							// find out if this module can have more than one instance in the agent.
							boolean result = modHandle.isModuleMultiInstances(agentHost,agentPort,modid);
							// One extra query per module, using the host and port given at
							// construction, made only when a lower request was supplied.
							mid[i].setMultiInstance(result);
						}
					}
				}
			}
			catch (Exception ex) {
				UcDDL.logErrorMessage("Invalid module info return data");
				Requester.getModuleInfoResponse(errSt, null);
				return;
			}
			// send result back to caller
			Requester.getModuleInfoResponse(status, mid);
		} catch (Exception ex) {
			// Reached for failures outside the parsing block, such as a null status.
			Requester.getModuleInfoResponse(errSt, null);
			UcDDL.logErrorMessage("Error processing module info result");
		}
	}
}
