package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMRequestStatus;

import java.util.Vector;

/**
 * Both methods do nothing, so a subclass overrides only the callback it needs. Responses it does
 * not handle are dropped.
 */
public class SMAlarmObjectResponseAdapter implements SMAlarmObjectResponse
{
	public void setAlarmResponse(
			 SMRequestStatus status,
			 Object identifier
	)
	{
	}

		/**
		 *
		 * @param responses     - vector of SMAlarmObjectData objects describing the alarms loaded or
		 * null if an error occured
		 * @param identifier    - user data
		 * @param iter		  - <code>SMAlarmIteratorAsync</code> object used to get next set of alarms or
		 * null if all alarms are returned
		 */
		public void getAlarmResponse(
				 SMRequestStatus status,
				 Vector responses,
				 Object identifier,
				 SMAlarmIteratorAsync iter
		)
	{
	}
}
