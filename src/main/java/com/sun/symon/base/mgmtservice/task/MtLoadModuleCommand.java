/*
 * Loads a module on an agent for a task operation and reports the outcome to the owning request.
 * doit reads the module type and optional instance from the operand, the agent host and port from
 * the offset, an optional schedule from the value, and optional parameter text from userData. When
 * userData is given, the module's default parameters are prepended. They are read once per module
 * type from the module file fetched from the MDR, then cached in a static table. Any failure is
 * wrapped as an SMAPIException and passed to operationComplete.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
    This root class implements Module Load command
*/

public class MtLoadModuleCommand extends MtBaseCommand {
    /**
     * Parsed defaults keyed by module type, shared by all instances; entries are added and never
     * removed.
     */
    static Hashtable moduleParameters = new Hashtable();
    /**
     * Filled on first need by getMdrData; doit declares locals of the same names, so these statics
     * serve only loadDefaultParameters.
     */
    static String    mdrHost = null;
    static int       mdrPort;

    final static String PARAM = "param:";

    /**
      Constructor for MtLoadModuleCommand
    */

    public MtLoadModuleCommand() {
	super();
	isSync = true;
    }

    /**
       This method performs the actual work associated with this remote method
       invocation.
     */

    public void doit( String offset, int index) {
	String parms = userData;
	SMAPIException exc = null;
	String schedule = null;

	try {
	    // A blank or all-space schedule string counts as no schedule.
	    if (value != null) {
		if (!(value instanceof String))
		    throw new SMAPIException("Wrong value type");
		schedule = ((String)value).trim();
		if (schedule.length() == 0)
		    schedule = null;
	    }
	    SMRawDataRequest rq = request.getRawDataRequest();
	    SMModuleRequest smrefresh = new SMModuleRequest(rq);
	    // The offset must be "host:port", e.g. "hostA:1161"; a missing or non-numeric port throws,
	    // and the catch below reports it.
	    StringTokenizer st = new StringTokenizer(offset,":");
	    String mdrHost = st.nextToken().trim();
	    int mdrPort = Integer.parseInt(st.nextToken());
	    String instanceName = null;
	    String ftype = (String)operand;
	    // i > 0 means a leading colon keeps the whole operand as the type; "mod:inst" gives type
	    // "mod" and instance "inst".
	    int i = ftype.indexOf(':');
	    if ( i > 0) {
		instanceName = ftype.substring(i+1);
		ftype = ftype.substring(0,i);
	    }
	    if (parms == null || parms.length() == 0) {
		if (schedule == null)
		    smrefresh.loadModule(mdrHost, mdrPort, ftype, instanceName);
		else
		    smrefresh.loadModuleBySchedule(mdrHost, mdrPort, ftype, instanceName, schedule);
	    }
	    else {
		// The defaults go first and userData is appended after them, so the user's assignments
		// follow the defaults.
		String defaultParams = getDefaultParameters(ftype, instanceName);
		StringBuffer sb = new StringBuffer(defaultParams);

		sb.append(parms);

		if (schedule == null)
		    smrefresh.loadModule(mdrHost, mdrPort, ftype, instanceName, sb.toString() );
		else
		    smrefresh.loadModuleBySchedule(mdrHost, mdrPort, ftype, instanceName, sb.toString(), schedule);
	    }
	} catch(Exception e) {
	    if ( e instanceof SMAPIException)
		exc = (SMAPIException)e;
	    else 
		exc = new SMAPIException(e);
	}
	request.operationComplete(opIndex, index, exc);
    }

    private String getDefaultParameters(String ftype, String instanceName)
    throws SMAPIException {
	Properties p = null;
	Object obj = moduleParameters.get( ftype );
	if (obj == null) {
	    p = loadDefaultParameters(ftype);
	    moduleParameters.put( ftype, p);
	}
	else
	    p = (Properties)obj;

	StringBuffer sb = new StringBuffer();
	Enumeration keys = p.keys();
	while (keys.hasMoreElements()) {
	    String key = (String)keys.nextElement();
	    // Each default becomes key = "value"; e.g. interval = "60"; with no separator added
	    // between entries.
	    sb.append(key).append(" = \"").append(p.getProperty(key)).append("\";");
	}
	if ( instanceName != null && instanceName.length() != 0 ) {
	    sb.append("instanceName = \"").
	       append(instanceName).append("\";");
	}

	return sb.toString();
    }
    
    private void getMdrData() throws SMAPIException {
        SMRawDataRequest rq = request.getRawDataRequest();
	String mburl = rq.getMDRBaseURL();
	int index;

	// skip the 7-character protocol prefix of the base URL
	if (mburl.length() > 7) {
	    // With a remainder of "h:8080/x", host becomes "h" and port 8080.
	    String rem = mburl.substring(7);
	    index = rem.indexOf(':');
	    if (index < 0  || (rem.length() <= index+1) ) {
		return;
	    }
	    try {
		int pindex = rem.substring(index+1).indexOf('/');
		String num = rem.substring(index+1);
		if (pindex >= 0)
		    num  = rem.substring(index+1).substring(0,pindex);
		// The port is parsed before the host is set, so a bad number leaves both statics
		// unchanged.
		mdrPort = Integer.parseInt(num);
		mdrHost = rem.substring(0, index);
	    } catch (NumberFormatException ne){
	    }
	}
    }

    private Properties loadDefaultParameters(String ftype) throws SMAPIException {
	SMRawDataRequest rq = request.getRawDataRequest();
	SMModuleRequest smrefresh = new SMModuleRequest(rq);

        if (mdrHost == null)
          getMdrData();

        String mfile = smrefresh.getModuleXfile(mdrHost, mdrPort, ftype);
        Properties defaults = new Properties();


	StringTokenizer st = new StringTokenizer(mfile, "\n");
	while ( st.hasMoreTokens() ) {
	    String pName = null, pValue = null;
	    String line = st.nextToken();
	    // Only lines starting with "param:" count; "param:interval = 60" yields interval = "60",
	    // and a line with no '=' is skipped.
	    if ( !line.startsWith( PARAM ) )
		continue;
	    line = line.substring( PARAM.length() );
	    int index = line.indexOf('=');
	    if ( index < 0 )
		continue;
	    pName = line.substring(0,index).trim();
	    if (line.length() > (index+1) ) {
		pValue = line.substring(index+1).trim();
		if (pValue.length() > 0) 
		    defaults.put(pName, pValue);
		else
		    defaults.put(pName,"");
	    } else {
		defaults.put(pName,"");
	    }
	}
	return defaults;
    }
}
