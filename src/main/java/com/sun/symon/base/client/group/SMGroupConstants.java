package com.sun.symon.base.client.group;

/**
 * various constants related to the group and filter functionality
 */
public interface SMGroupConstants {
	// Number of characters allowed in filtering object name
	public static final int FILTER_NAME_LENGTH = 32;

	// Number of characters allowed in filtering object description
	public static final int FILTER_DESCRIPTION_LENGTH = 256;
	
	// Number of characters allowed in filtering user data
	public static final int FILTER_USER_DATA_LENGTH = 64;
	
	// Number of characters allowed in filtering by o/s name
	public static final int FILTER_BY_OS_NAME_LENGTH = 64;
	
	// Number of characters allowed in filtering by platform name
	public static final int FILTER_BY_PLATFORM_NAME_LENGTH = 64;
	
	// Number of characters allowed in filtering by module name
	public static final int FILTER_BY_MODULE_NAME_LENGTH = 64;

	// Number of characters allowed in filtering by query arg
	public static final int FILTER_BY_QUERY_LENGTH = 1024;
	
	// Number of characters allowed in filtering by ip address
	public static final int FILTER_BY_IP_LENGTH = 31;
	
	// Number of characters allowed in filtering by object name pattern
	public static final int FILTER_BY_NAME_PATTERN_LENGTH = 64;
	
	// Number of characters allowed in group name
	public static final int OBJECT_GROUP_NAME_LENGTH = 32;

	// Number of characters allowed in group description
	public static final int OBJECT_GROUP_DESCRIPTION_LENGTH = 256;
	
	// Number of characters allowed in group user data
	public static final int OBJECT_GROUP_USER_DATA_LENGTH = 64;
	
	// Number of characters allowed for domain
	public static final int OBJECT_GROUP_DOMAIN_LENGTH = 256;
	
	// Number of characters allowed for object name
	public static final int OBJECT_GROUP_OBJECT_NAME_LENGTH = 512;

	/**
	 * Key passed to getService by the SMFilter constructor. A key that yields no service makes
	 * that constructor throw.
	 */
	public static final String FILTER_SERVICE = "Group_Filter";
	/**
	 * Key for the object group service, the counterpart of FILTER_SERVICE for groups.
	 */
	public static final String OBJECT_GROUP_SERVICE = "Group_ObjectGroup";

	// client message keys
	public static final String INVALID_FILTER_NAME = "FilterRequest.InvalidFilterName";
	/**
	 * Reported by SMFilterData.validate only when the criteria array is null; an empty array does
	 * not trigger it.
	 */
	public static final String EMPTY_CRITERIA = "FilterRequest.InvalidCriteria";
	public static final String INVALID_GROUP_NAME = "GroupRequest.InvalidGroupName";
	public static final String INVALID_DOMAIN_NAME = "GroupRequest.InvalidDomainName";
	public static final String EMPTY_OBJECT= "GroupRequest.EmptyObjectList";

}
