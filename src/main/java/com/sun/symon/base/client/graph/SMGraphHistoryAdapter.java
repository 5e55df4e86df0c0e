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
* The SMGraphHistoryAdapter is responsible for decoding graph data
* provided in response to a "history" graph data request.
* It then provides the decoded data to the object specified when
* constructing the adapter.
*/

public class SMGraphHistoryAdapter extends SMRawDataResponseAdapter
{
    private SMGraphResponse requester;
    private ResourceBundle rbundle;

/**
* Creates an instance of a GraphHistory reply decoder.
* @param requester Receives GraphHistory data.
*/
    public SMGraphHistoryAdapter(SMGraphResponse requester) 
    {
	this.requester = requester; 
	this.rbundle = ResourceBundle.getBundle("com.sun.symon.base.client.ClientApiMessages", Locale.getDefault()); 
    }

/**
* Receives a response to a GraphHistory request
* and decodes the data.
* The GraphHistory data is then passed to the object specified
* when constructing the adapter.
* 
* @param status Indicates success or error information
* @param data Response data. For GraphHistory requests, a list of Strings, 
*        { {time1,value1},{time2,value2},{time3,value3}, ...}  
* @param userData User-provided optional data associated with the request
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

	    try {
		// Each outer element is expected to be a {timestamp, value} sub-list.
		Vector v = new Vector(); // create the response vector
		
		// decompose the list
		if (!UcListUtil.decomposeList(data[0][0].toString(), v))
		    throw new Exception();

		// now convert the specific fields in the response
		// to this application specfic form

		retData = new SMGraphData[v.size()]; // create the array of values
		Vector currentValuePair = new Vector();

		
		// A single bad pair aborts the whole reply, and no partial array is delivered.
		for (int i = 0; i < v.size(); i++) {

		    // clear the vector before try to decompose it
		    // again
		    currentValuePair.removeAllElements();

		    // decompose the {tstamp, value} substring
		    if (!UcListUtil.decomposeList((String) v.elementAt(i),currentValuePair))
			throw new Exception();
		    
		    // must be 2 fields in this list
		    if (currentValuePair.size() != 2)
			throw new Exception();

		    // Index 0 is the timestamp and index 1 the value. The pair 1000, 4.5 gives value 4.5,
		    // timestamp 1000 and 0 seconds to the next update. A NumberFormatException here goes
		    // straight to the status 3 handler.
		    retData[i] = new SMGraphData(
			  new Double( (String)currentValuePair.elementAt(1)).doubleValue(), // get the value
			  new Long( (String)currentValuePair.elementAt(0)).longValue(), // get the time stamp
			  0); // for a history request there is no "nextreading" info
		}  // loop to decompose each substring into a value pair
	    } catch (Exception e) {

		// some error occured in decoding the URL response
		// (status 3: bad return data)
		UcDDL.logErrorMessage("Invalid graph return data");
		// On a decode failure, userData is not passed to the requester.
		requester.receiveGraphData(new SMRequestStatus(
		    3, rbundle.getString("GraphTx.InvalidGraphReturnData")), null, null);
		return;
	    }

	    // Only a fully decoded reply carries the original status and userData.
	    requester.receiveGraphData(status, retData, userData);

	} catch (Exception e) {
	    // Exceptions thrown by the requester or the status object are logged here, and no callback
	    // follows.
	    UcDDL.logErrorMessage("SMGraphHistoryAdapter::getUrlResponse ---  Error processing graph data result", e);
	}
    }
	     
/**
* Receives a response to a set operation.
* This method is not used for a GraphHistory request.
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
