package com.sun.symon.base.client.alarm;

import com.sun.symon.base.client.SMAPIException;

/**
 * Requests the next page of an earlier asynchronous getAlarms call. Results go to the same
 * callback with the same identifier.
 */
public class SMAlarmIteratorAsync
{
	static final int TOPOLOGY = 0;
	static final int HOST = 1;

	private String type2String[] = {"Topology", "Host"};
	
	private SMAlarmObjectRequest req_;
	private String requestId_;
	private SMAlarmObjectResponse callback_;
	private Object identifier_;
	private int topologyOrHost_;
	
	/**
	 *  To be constructed by an API only.
	 *  @param req_ - the request used to fetch the next set of alarms
	 */
	SMAlarmIteratorAsync(SMAlarmObjectRequest	req_,
			  String				   requestId_,
			  SMAlarmObjectResponse callback_,
			  Object identifier_,
			  int					topologyOrHost_)
	{
	    
		this.req_ = req_;
		this.requestId_ = requestId_;
		this.callback_ = callback_;
		this.identifier_ = identifier_;
		// Only TOPOLOGY (0) and HOST (1) are accepted. Any other value throws
		// IllegalArgumentException here, so getNextAlarms never meets an unknown type.
		switch (topologyOrHost_) {
			case TOPOLOGY:
			case HOST:
				this.topologyOrHost_ = topologyOrHost_;
				break;
			default:
				throw new IllegalArgumentException("wrong topologyOrHost");
		}
		return;
	}
	
	public void getNextAlarms() throws SMAPIException
	{
		switch (topologyOrHost_)
		{
		// All filters are null and bMore is true, so the request continues the query stored under
		// requestId_.
		case TOPOLOGY:
					req_.getAlarms(requestId_,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   true,//bMore
					   callback_,
					   identifier_);
					break;
		case HOST:
					// The host form uses the overload with an extra url argument and a trailing
					// mode 1.
					req_.getAlarms(requestId_,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   (String)	null,
					   true,//bMore
					   callback_,
					   identifier_, 1);
					break;
		}
	}
}
