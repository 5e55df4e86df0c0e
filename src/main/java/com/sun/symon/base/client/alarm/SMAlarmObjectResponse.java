package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * Callback for alarm requests. identifier is the caller's own object, passed back unchanged with
 * each response.
 */
public interface SMAlarmObjectResponse
{
	/**
	 * Carries only a status and the caller's identifier, with no alarm data.
	 */
	public void setAlarmResponse(
			 SMRequestStatus status,
			 Object identifier
	);

	/**
	 *
	 * @param responses   - vector of SMAlarmObjectData objects describing the alarms loaded or
	 * null if an error occured
	 * @param identifier - user data
	 * @param iter - <code>SMAlarmIteratorAsync</code> object used to get next set of alarms or
	 * null if all alarms are returned
	 */
	public void getAlarmResponse(
			 SMRequestStatus status,
	         Vector responses,
	         Object identifier,
	         SMAlarmIteratorAsync iter
	);	
}
