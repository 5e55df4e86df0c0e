package com.sun.symon.base.client.table;

import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.client.alarm.SMAlarmStatusData;

/**
 * The interface to decouple table page request and response. To use a class must implement all
 * the interface methods and register with the 
 * {@link com.sun.symon.base.client.table.SMTablePageRequest SMTablePageRequest} object.
 */
public interface SMTablePageResponse {
    /**
     * Callback method used by the lower-level request object to send back 
     * table default pageSize data.
     * @param st The Request's return status object
     * @param value The data values organized in a two-dimension array. The first index is the 
     * column number and the second index is the row number.
     * @param oids The oids for each cell in text format. It is in the same dimension and order
     * as the data array passed back in value.
     * @param insts The instances for the row returned in the data array. The index is the column
     * number and the value is the instance string for that row.
     * @param userData The same data object passed into the data request method.
     */
    public void getTablePageFieldResponse(
		SMRequestStatus st, 
		String[][] value, 
		String [][] oids, 
		String [] insts, 
		Object userData
		);

    /**
     * Callback method used by the lower-level request object to send back 
     * returned table page status.
     * @param st The Request's return status object
     * @param asarr A two-dimension array with com.sun.symon.base.client.alarm.SMAlarmStatusData objects
     *	as the elements.
     * @param userData The same data object passed into the request method.
     */
    public void getTablePageAlarmStatusResponse(
		SMRequestStatus st, 
		SMAlarmStatusData[][] asarr,
		Object userData);

    /**
     * Callback method used by the lower-level request object to send back 
     * the table depth.
     * @param st The Request's return status object
     * @param depth The number of rows in the table.
     * @param userData The same data object passed into the request method.
     */
    public void getTableDepthResponse(
		SMRequestStatus st, 
		int depth, 
		Object userData
		);
}
