/*
 * Implements the CLI command that loads a module onto one or more agents. runCommand checks login,
 * then reads the agent list from -a and the module spec from -m, given as module or
 * module+instance. It collects the instance and the moduleName, moduleDesc and comma-separated
 * moduleParams options into one table. For each agent it fetches the module's parameter string,
 * merges the table into it with mergeParams and asks SMModuleRequest to load. Results go to the
 * output table as one row per agent, or as a single error row when a multi-instance module is
 * named without an instance.
 */
package com.sun.symon.base.cli.module;

import com.sun.symon.base.cli.base.ClAgent;
import com.sun.symon.base.cli.base.ClCLIData;
import com.sun.symon.base.cli.base.ClCLIException;
import com.sun.symon.base.cli.base.ClSession;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ClCommandLoadModule extends ClModuleBase {

    public ClCommandLoadModule(ClSession session, String cmd, ClCLIData data_in,
			       ClCLIData data_out) {
	super(session, cmd, data_in, data_out);
    }

    // converts key/value into key = value
    private String convertModuleParameter(String key, String value) {
	StringBuffer result = new StringBuffer();
	result.append(key);
	result.append(" = ");
	result.append(value);
	return result.toString();
    }

    /**
     * Merges user values into a module's "key = value; key = value" string. Each ';'-separated
     * token that has an '=' keeps its value unless the user table holds that key; the user value
     * then overrides it and the key is removed from the table. Tokens without '=' are dropped.
     * Example: "a = 1; b = " with user {b=x} gives a=1 and b=x, written as "a = 1; b = x; " in
     * Hashtable order, so entries may come out in a different order than they went in.
     */
    private String mergeParams(String moduleParams,
			       Hashtable userParams) throws Exception {
	
	// do not display if null initial params
	if (moduleParams == null || moduleParams.equals("")) {
	    // When the module supplies no parameter string, the result is null and any user values are
	    // not applied.
	    return null;
	} 
	// With no overrides the module's string is passed on unchanged, including keys whose values
	// are empty.
	if (userParams.size() == 0) {
	    return moduleParams; 
	} else {
	    StringTokenizer st = new StringTokenizer(moduleParams, ";");
	    Hashtable resultTable = new Hashtable();
	    String token;
	    int index;
	    while (st.hasMoreTokens()) {
		// for each parameter in moduleParams
		token = st.nextToken().trim();
		index = token.indexOf('=');
		if (index != -1) {
		    String value = "";
		    // The value stays empty when '=' is the last character of the token, as in "b =".
		    if ((index+1) < token.length()) {
			value = token.substring(index + 1).trim();
		    }
		    String param = token.substring(0, index).trim();
		    if (userParams.containsKey(param)) {
			// user entry overrides
			value = (String)userParams.remove(param);
		    } else if (value.equals("")) {
			// A module key with neither a default nor a user value cannot be loaded, so that key
			// is named in the error.
			throw new ClCLIException(
				    session_.getI18NMessage("Module.MissingParams",
							    param));
		    }
		    resultTable.put(param, value);
                }
	    } // while
	    // check for user parameters that are not expected. a missing parameter
	    // in the file will be cause of failure in previous code
	    if (userParams.size() > 0) {
		// Keys left here were not found in the module's string. This includes instance,
		// instanceName, moduleName and desc set by runCommand, so the module must declare any of
		// these that the user supplies.
		throw new ClCLIException(
			session_.getI18NMessage("Parameter.SyntaxError",
					    "moduleParams"));
	    }

	    // set the result
	    StringBuffer result = new StringBuffer();
	    Enumeration e = resultTable.keys();
	    String param, value;
	    while (e.hasMoreElements()) {
		param = (String)e.nextElement();
		value = (String)resultTable.get(param);
		result.append(param);
		result.append(" = ");
		result.append(value);
		result.append("; ");
	    }
	    return result.toString();
	}
    }

    public void runCommand() {
	ClCLIData data_in = getInput();
	ClCLIData data_out = getOutput();
        // always needs to call appendTable()
	data_out.appendTable(getCommand());
	try {
	    if(!session_.isLogin()) {
		throw new ClCLIException(session_.getI18NMessage(
			                             "Login.NotLoggedIn"));
	    }
	    Hashtable table = data_in.getHashtable();

	    String[] requiredArgs = getRequiredParameters(table);
	    String agentArgs = requiredArgs[0];
	    String moduleArgs = requiredArgs[1];
	    // startLoading
	    Vector agents = ClAgent.getAgents(agentArgs);
	    // The spec splits at the first '+': "disk+a1" gives module disk and instance a1, while
	    // "disk" gives a null instance.
	    String[] moduleParams = getModuleParameters(moduleArgs);
	    String module = moduleParams[0];
	    String instance = moduleParams[1];
	    String instanceName = module;
	    // for -moduleName = xx -moduleDesc = yy params
	    Hashtable loadParamsTime = new Hashtable();
	    // user defined instance
	    if (instance != null) {
		// A trailing '+', as in "disk+", yields an empty instance, which is treated the same as no
		// instance.
		if (instance.trim().equals("")) {
		    // instance is not allowed to empty string
		    // ignore and assume it is one instance allowed
		    instance = null;
		} else {
		    // Output rows label the module as module+instance, e.g. disk+a1; without an instance
		    // the bare module name is used.
		    instanceName  = 
			new StringBuffer(instanceName).append("+")
			   .append(instance).toString();
		    // The instance is stored under both keys so mergeParams can fill either one in the
		    // module's parameter string.
		    loadParamsTime.put("instance", instance);
		    loadParamsTime.put("instanceName", 
					   instance);
		}
	    }

 	    // add module name
	    String mName = (String)table.get("moduleName");
	    if (mName != null) {
		mName = mName.trim();
		loadParamsTime.put("moduleName", mName);
	    }

 	    // add module description
	    String mDesc = (String)table.get("moduleDesc");
	    if (mDesc != null) {
		mDesc = mDesc.trim();
		loadParamsTime.put("desc", mDesc);
	    }

	    // user parameters
	    String mParams = (String)table.get("moduleParams");
	    String key, value;
	    if (mParams != null) {
		// parse table
		// mParam=key = value, key = value, ...
		StringTokenizer st = new StringTokenizer(mParams, ",");
		// Each ','-separated token must be key=value. For example, "k1 = v1, k2 = v2" adds k1→v1
		// and k2→v2. A blank token, a token with no '=', or a token ending at '=' rejects the
		// whole option and quotes it back.
		while (st.hasMoreTokens()) {
		    String nextToken= st.nextToken();
		    int index = nextToken.indexOf('=');
		    // checking for "key= value" or "=value"
		    if (nextToken.trim().equals("") || 
			index == -1 || 
			(index+1) >= nextToken.length()) {
			String tmp = new StringBuffer("moduleParams=").append(mParams).toString();
			throw new ClCLIException(
				      session_.getI18NMessage(
				               "Parameter.IllegalValue",
				               tmp));
		    }
		   
		    key = nextToken.substring(0, index).trim();
		    value = nextToken.substring(index+1).trim();
		    // A key given twice keeps the later value; user keys take effect only where
		    // mergeParams finds them in the module's string.
		    loadParamsTime.put(key, value);
		}
	    }

	    SMModuleRequest request = 
		new SMModuleRequest(session_.getRawDataRequest());
	    int agentSize = agents.size();
	    ClAgent agent;
	    // isRunning is checked before each agent, so a stopped command ends between agents rather
	    // than during a request.
	    for(int i=0; isRunning() && (i < agentSize); i++) {
		agent = (ClAgent)agents.elementAt(i);
		try {
		    // A module that allows several instances needs an instance name. Without one, an error
		    // row is written and the command returns, so later agents are not tried.
		    if ((instance == null) &&
                	request.isModuleMultiInstances(agent.getHost(), 
                                         agent.getPort(), module)) {
                    // must be single instance, by doing this, the errors always have module column
                	data_out.appendRow(ClCLIData.ROW_TYPE_ERROR);
                	data_out.appendColumn(COL_MODULE, instanceName);
                	data_out.appendColumn("state", 
				      session_.getI18NMessage("State.Fail"));	
                	data_out.appendColumn("message", 
				      session_.getI18NMessage("Module.IsMultiInst"));
                	return;
            	    }
		    String initialParams = 
			request.getModuleParamsFromXfile(agent.getHost(), 
					             agent.getPort(), module);
		    // The table is cloned for each agent because mergeParams removes the keys it uses.
		    // Without the clone, the next agent would receive an emptied table, and its module
		    // string would pass through with no overrides.
		    boolean success = 
			request.loadModule(agent.getHost(), agent.getPort(),
						module, instance, 
						mergeParams(initialParams,
							(Hashtable)loadParamsTime.clone()));
		    data_out.appendRow(ClCLIData.ROW_TYPE_DATA);
		    data_out.appendColumn(COL_MODULE, instanceName);
		    data_out.appendColumn(COL_HOST, agent.getHost());
		    data_out.appendColumn(COL_PORT, 
			           Integer.toString(agent.getPort()));
		    if (success) {
                	data_out.appendColumn("state", 
				      session_.getI18NMessage("State.Success"));
                	data_out.appendColumn("message", 
				      session_.getI18NMessage("Module.Loaded"));
		    } else {
                	data_out.appendColumn("state", 
				      session_.getI18NMessage("State.Fail"));
                	data_out.appendColumn("message", 
				      session_.getI18NMessage("Module.AlreadyLoaded"));
		    }
		} catch (Exception e) {
		    // A failure for one agent is handled here, so the loop goes on to the next agent.
		    handleException(e, session_.getI18NMessage("Module.LoadFail"), false);
		}
	    }
	} catch(Exception e) {
	    // Failures before the loop end the command here, such as no login, a missing -a or -m, or
	    // a malformed moduleParams.
	    handleException(e, session_.getI18NMessage("Module.LoadFail")); 
	}
    }
}
