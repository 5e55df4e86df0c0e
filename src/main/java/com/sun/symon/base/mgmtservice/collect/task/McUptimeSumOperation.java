package com.sun.symon.base.mgmtservice.collect.task;

import com.sun.symon.base.mgmtservice.collect.McAgentUptimeData;
import com.sun.symon.base.mgmtservice.collect.McCollectConstants;
import com.sun.symon.base.mgmtservice.collect.McCollectService;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.utility.UcListUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class McUptimeSumOperation implements McCollectConstants, McBaseHandler{

	private MSLogPrintWriter errorWriter;
	
	public McUptimeSumOperation() {
		errorWriter = McCollectService.getErrorWriter();
	}
	
	public String doOp(String aAgentData, Object aCookie) {
		// cookie must be a Vector of McAgentUptimeData objects
		// or an McProbeCommand object holding such a Vector
		if (aCookie == null) return null;
		Object mpdObj = null;
		if ( aCookie instanceof McProbeCommand) {
			mpdObj = ((McProbeCommand)aCookie).getResultData();
		} else if ( aCookie instanceof Vector) {
			mpdObj = aCookie;
		} else {
			return null;
		}

		McAgentUptimeData mpd = (McAgentUptimeData)((Vector)mpdObj).lastElement();
		// start processing aAgentData to build mpd property values
		StringTokenizer lines = new StringTokenizer(aAgentData, "\n");
		Vector tmpVec = new Vector();
		int n = 0;
		String line = null;
		String val = null;
		
		while (lines.hasMoreTokens()) {
			line = lines.nextToken();
			if (! UcListUtil.decomposeList(line, tmpVec)) {
				errorWriter.println("McAgentSumOperation: Unable to process data from agent");
			} else {
				// a valid line decomposes into 7 elements
				if (tmpVec.size() != 7) {
					errorWriter.println("McAgentSumOperation:" + line + " has incorrect format" );
				} else {
					mpd.setPropertyValue(line);	// a new data point complete
				}
			}
		}
		return null;
	}
}
