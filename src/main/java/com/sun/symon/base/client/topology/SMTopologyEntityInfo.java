package com.sun.symon.base.client.topology;

import java.io.Serializable;

/**
 * This class provides a reference for detailed info for
 * an entity within a group in a topology.
 */
public class SMTopologyEntityInfo
	implements Serializable {

	/**
	 * All fields are Strings, so instances serialize without custom handling.
	 */
	private String entity;
	private String hostName;
	private String ipAddress;
	private String pollType;
	private String eventDest;
	private String trapDest;

	private String targetUrl;
	private String parentUrl;


    /**
     * Sets up each of the instance variables.
     */
    public SMTopologyEntityInfo(String entity_t,
                                   String hostName_t,
                                   String ipAddress_t,
                                   String pollType_t,
                                   String trapDest_t,
                                   String eventDest_t,
								   String parentUrl_t,
                                   String targetUrl_t) {

		// The parameter order puts trap destination before event destination and parent URL before
		// target URL. This differs from the getter and field order, so calls by position must
		// follow the signature.
		entity = entity_t;
		hostName = hostName_t;
		ipAddress = ipAddress_t;
		pollType = pollType_t;
		eventDest = eventDest_t;
		trapDest = trapDest_t;
	
		parentUrl = parentUrl_t;
		targetUrl = targetUrl_t;
	}
	
	/**
	 * @return String containing the name of the entity
	 */
	public String getEntity() {
		return entity;
	}
	
	/**
	 * @return String containing the hostname
	 */
	public String getHostName() {
		return hostName;
	}
	
	/**
	 * @return String containing the IP address of the entity
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	
	/**
	 * @return String containing the Poll Type of the entity
	 */
	public String getPollType() {
   		return pollType;
	}
	
	/**
	 * @return String containing the Event Destination of the entity
	 */
	public String getEventDest() {
		return eventDest;
	}
    
    /**
	 * @return String containing the Trap Destination of the entity
	 */
	public String getTrapDest() {
		return trapDest;
	}
    
    /**
	 * @return String containing the Target Url of the entity
	 */
	public String getTargetUrl() {
		return targetUrl;
	}
    
    /**
	 * @return String containing the Parent Url of the entity
	 */
	public String getParentUrl() {
		return parentUrl;
	}
    
 

}
