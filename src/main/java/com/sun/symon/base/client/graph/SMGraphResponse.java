package com.sun.symon.base.client.graph;

import com.sun.symon.base.client.SMRequestStatus;

/**
 * This is a callback interface for the graphing interface.  It provides a 
 * callback for graphing history and current value data.
 * @see SMGraphRequest#getGraphCurrentValue
 * @see SMGraphRequest#getGraphHistory
 */
public interface SMGraphResponse
{
	/**
	 * Called with graph data.
	 * <br>status - contains the status for this request
	 * <br>graphData - the current or history graph data array
	 * <br>userData - data that client passed to a request
	 */
	public void receiveGraphData(SMRequestStatus status, SMGraphData[] graphData, Object userData);
}
