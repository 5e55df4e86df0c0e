/*
 * Compares the configuration modification times an agent reports with those stored in the
 * database, and queues a CFGDATA request on the probe command for each configuration that differs
 * or that the agent did not report. The first response line names the host, and each later line
 * pairs a config name with a date.
 */
package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.mgmtservice.collect.McCfgData;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class McConfigOperation implements McCollectConstants, McBaseHandler
{
    private static Hashtable cfgFiles = null;
    private static McCfgData[] cfgData = null; 

    static
    {
	// Filled once, when the class loads, from the shared data accessor, so every call works on the
	// same array.
	cfgData = McCollectService.getInstance().getDataAccessor().getCfgData();
    }

    // Constructor 
    public McConfigOperation() {;}

    public String doOp(String response, Object obj) throws SMAPIException
    {
	// make sure obj is the reference to McProbeCommand object
	if  (obj == null || !(obj instanceof McProbeCommand))
	    return null;

	McProbeCommand command = (McProbeCommand)obj;

	if (response == null || response.length() == 0)
	    return null;

	StringTokenizer token = new StringTokenizer(response, "\n");
	long totalToken = token.countTokens();
  
	String cfgName,  last = null;
	Vector list = new Vector();
	boolean firstLine = true;

	// Working copy of the configs still waiting for a match; each match is removed, so whatever
	// remains afterward was never reported.
	for(int i = 0; i< cfgData.length; i++)
	   list.addElement(cfgData[i]); 

	while(token.hasMoreTokens() && list.size() > 0)
	{
	    Vector strList = new Vector();

	    String line = token.nextToken();
	    if(line == null || line.length() == 0)
		continue;

    	    if(!UcListUtil.decomposeList(line, strList))
		continue;

	    // the first line holds the host name
	    if (firstLine == true)
	    {
		if (strList.size() != 1)
		    continue;

		// The host name taken from here feeds getLastModTime and sendCfgData; if no single-element
		// line appears, every later line is skipped and nothing is sent.
		last = (String)strList.elementAt(0);
		firstLine = false;

		continue;
	    }
  
	    // format: config name, last modify date
	    if(strList.size() != 2)
		continue;

		cfgName = (String) strList.elementAt(0);

	    // get last modify date 
	    String dateStr = (String)strList.elementAt(1);

	    // Only the first config with a stored time for this name is handled; it is sent when the
	    // dates differ and is removed from the list either way.
	    for(int i = 0; i < list.size(); i++)
	    {
		McCfgData data =(McCfgData)list.elementAt(i);
		String modTime = data.getLastModTime(last, cfgName);
		if (modTime == null) // this config does not exist in db
		    continue;

		// check if there is a need to send new data
		if (!modTime.equals(dateStr))
		{
		    // send data to agent
		    sendCfgData(command, last, data);
		}
 
		list.remove(i);
		break;

	    } // for
	} // while

	// Configs that no reported line matched are sent unconditionally.
	if (list.size() > 0 && last != null)
	{
	    for (int i= 0; i < list.size(); i++)
	    {
		sendCfgData(command, last, (McCfgData)list.elementAt(i));
	    }		
	}

	return null;
    }

    private void sendCfgData(McProbeCommand c, String hostname, McCfgData data)
    {
	String cfgData = data.getCfgDataStr(hostname);
	// A null string from getCfgDataStr means nothing is queued for that config.
	if (cfgData != null)
	{
            String dbKey = null; Object uslData = null;
            McRequestData t = new McRequestData("CFGDATA", 
                                             cfgData, dbKey, uslData, false);
            c.addRequests(t);

	}
    }


}
