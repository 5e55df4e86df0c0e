package com.sun.symon.base.client.graph;

import com.sun.symon.base.client.SMRawDataResponseAdapter;
import com.sun.symon.base.client.SMRequestStatus;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcDDL;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
* The SMGraphCurrentAdapter is responsible for decoding graph data
* provided in response to a "current" graph data request.
* It then provides the decoded data to the object specified when
* constructing the adapter.
*/

public class SMGraphCurrentAdapter extends SMRawDataResponseAdapter
{
    private SMGraphResponse requester;
    private ResourceBundle rbundle;
/**
* Creates an instance of a GraphCurrent reply decoder.
* @param requester Receives GraphCurrent data.
*/
    public SMGraphCurrentAdapter(SMGraphResponse requester) 
    {
	this.requester = requester;
	// The bundle is loaded once per adapter; a missing bundle makes this constructor throw
	// MissingResourceException.
	this.rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", Locale.getDefault()); 
    }

/**
* Receives a response to a GraphCurrent request
* and decodes the data.  
* The GraphCurrent data is then passed to the object
* specified when constructing the adapter.
* 
* In some instances the response data may be invalid.  In this case
* an exception response is generated.
*
* @param status Indicates the success of the operation, and in the
* case of an error, includes an error message. 
* @param data Response data. For GraphCurrent requests, a 3 element String in a list format. For example {timeStamp,dataValue,nextReading}  
* @param userData User-provided data for the request, which is
* passed to the GraphCurrent decoder.
* @see SMRequestStatus
*/
    public void getURLResponse(SMRequestStatus status, StObject data[][],
			       Object userData)
    {
	try {
	    // if an exception was returned from the request, then
	    // no need to look for actual data

	    if (status.getReturnCode() != 0) {
		// The error status is forwarded unchanged with no data, and userData is not passed on.
		requester.receiveGraphData(status, null, null);
		return;
	    }

	    SMGraphData retData[] = null;

	    // A null or empty data array also fails here and is reported as status 3.
	    try {
		Vector v = new Vector();
		
		// decompose the list
		if (!UcListUtil.decomposeList(data[0][0].toString(), v))
		    throw new Exception();

		// must be 3 fields in this list
		if (v.size() != 3)
		    throw new Exception();

		// convert the specific fields in the response to this
		// application specfic form

		retData = new SMGraphData[1]; // create the array of values

		try { 
		    // The list order is {timeStamp, value, nextReading}, so index 1 is the value and index
		    // 0 the timestamp. Elements 1000, 4.5, 60 give value 4.5, timestamp 1000 and 60
		    // seconds to the next reading.
		    retData[0] = new SMGraphData(
			  new Double( (String)v.elementAt(1)).doubleValue(), // get the value
			  new Long( (String)v.elementAt(0)).longValue(), //get the time stamp
			  new Integer( (String)v.elementAt(2)).intValue()); // get the seconds to next reading
		} catch (NumberFormatException e1 ) {
		    // Number errors are logged separately, then rethrown so they get the same status 3
		    // reply as other decode failures.
		    UcDDL.logErrorMessage("SMGraphCurrentAdapter -- invalid graph data format ");
		    throw new Exception();
		}

	    } catch (Exception e2) {
		// some error occured in decoding the URL response so
		// send back an exception (status 3: bad return data)
		UcDDL.logErrorMessage("Invalid graph return data");		 
		// On a decode failure, userData is not passed to the requester.
		requester.receiveGraphData(new SMRequestStatus(
		    3, rbundle.getString("GraphTx.InvalidGraphReturnData")), null, null);
		return;
	    }

	    // Only a fully decoded reply carries the original status and userData.
	    requester.receiveGraphData(status, retData, userData);

	} catch (Exception e) {
	    // Exceptions thrown by the requester or the status object end here. They are logged only,
	    // and no further callback is made.
	    UcDDL.logErrorMessage("SMGraphCurrentAdapter::getUrlResponse  --- Error processing graph data result", e);
	}
    }
	     
/**
* Receives a response to a set operation.
* This method is not used for a GraphCurrent request.
* @param status Indicates success or error information
* @param data Response data. Should be null set operations
* @param userData User-provided optional data associated with the request
* @see SMRequestStatus
*/
    public void setURLResponse(SMRequestStatus status, StObject data[][],
			       Object userData)

    {
    }
}
