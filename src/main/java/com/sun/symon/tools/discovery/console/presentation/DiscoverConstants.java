/*
 * Holds the shared constants of the discovery console: request attribute names and their default
 * column visibility, schedule and status words, operation names, layout spacings and property
 * keys. None of these constants has behaviour. Other classes compare against them or index by
 * them, so changing a value changes what that code matches. The operation strings
 * DiscoverConfirmDialog tests for ("log", "add", "edit", "duplicate") are the same values as LOG,
 * ADD, EDIT and DUPLICATE here.
 */
package com.sun.symon.tools.discovery.console.presentation;

/**
 * This class contains the constants that are used by Discover DiscoverRequests 
 */
public class DiscoverConstants 
{
    /*Request table's attributes used as column names except RequestId*/
    public static final String REQUESTID = "RequestId";
    public static final String REQUESTNAME = "Name";
    public static final String SCHEDULED = "Scheduled";
    public static final String STATUS = "Status";
    public static final String DISCOVERTOPOLOGYMETHOD = "DiscoverTopologyMethod";
    public static final String STARTIPADDRESS = "StartIPAddress";
    public static final String ENDIPADDRESS = "EndIPAddress";
    public static final String NETMASK = "Netmask";
    public static final String NUMBEROFHOPS = "NumberOfHops";
    public static final String LOGGING = "Logging";
    public static final String PINGTIMEOUT = "PingTimeout";
    public static final String PINGRETRIES = "PingRetries";
    public static final String SNMPTIMEOUT = "SnmpTimeout";
    public static final String SNMPRETRIES = "SnmpRetries";
    public static final String COMMUNITYSTRING = "CommunityString";
    public static final String PORTS = "Ports";
    public static final String MAXHOSTS = "MaxHosts";
    public static final String MAXDISCOVERYTIME = "MaxDiscoveryTime";
    public static final String FILTERCRITERIA = "FilterCriteria";
    public static final String FREQUENCY = "Frequency";
    public static final String DAYOFWEEK = "DayOfWeek";
    public static final String DAYOFMONTH = "DayOfMonth";
    public static final String TIME = "Time";

    /**
     * Holds 23 attribute names in a fixed order. columnVisible has one flag per position in that
     * same order, so adding, removing or reordering an entry here needs the matching change there.
     */
    public static final String[] requestAttributes = 
    { 
	REQUESTID, REQUESTNAME, SCHEDULED, STATUS, DISCOVERTOPOLOGYMETHOD, 
	STARTIPADDRESS, ENDIPADDRESS, NETMASK, NUMBEROFHOPS, LOGGING, PINGTIMEOUT, 
	PINGRETRIES, SNMPTIMEOUT, SNMPRETRIES, COMMUNITYSTRING, PORTS, MAXHOSTS, 
	MAXDISCOVERYTIME, FILTERCRITERIA, FREQUENCY, DAYOFWEEK, DAYOFMONTH, TIME
    };

    /**
     * Counting positions, only indices 1, 2 and 3 are true, which line up with REQUESTNAME,
     * SCHEDULED and STATUS. Every other entry, including REQUESTID at index 0, is false.
     */
    public static final boolean[] columnVisible = 
    {
        false, true, true, true, false, false, false, false, false, 
	false, false, false, false, false, false, false, false, false, 
	false, false, false,false, false
    };
    
    /**
     * This value is stored as text, so any code that needs it as a number must parse it.
     */
    public static final String REQUEST_READ_TIME = "120";

    /*Constants*/
    public static final int PLUS = 1;
    public static final int MINUS = 0;
    /**
     * There are two spacing scales: the regular one at 25, 20 and 20, and the small one at 10 for
     * border, horizontal and vertical alike.
     */
    public static final int BORDER_SPACING = 25;
    public static final int HORIZ_SPACING = 20;
    public static final int VERT_SPACING = 20;
    public static final int SMALL_BORDER_SPACING = 10;
    public static final int SMALL_HORIZ_SPACING = 10;
    public static final int SMALL_VERT_SPACING = 10;
    /**
     * The schedule frequency words are all lowercase, so comparisons against them must match that
     * case.
     */
    public static final String HOURLY = "hourly";
    public static final String DAILY = "daily";
    public static final String WEEKLY = "weekly";
    public static final String MONTHLY = "monthly";
    public static final String PING = "ping";
    /**
     * The value of SYMON is "RoutingTable", not its own name, so code must compare against the
     * constant rather than the word "symon".
     */
    public static final String SYMON = "RoutingTable";
    /**
     * These equal the NORTH, SOUTH, WEST, EAST and CENTER strings of java.awt.BorderLayout. Passed
     * as the name in Container.add(String, Component) on a BorderLayout, they place the component
     * in that region, as DiscoverConfirmDialog does.
     */
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String WEST = "West";
    public static final String EAST = "East";
    public static final String CENTER = "Center";
    /**
     * DiscoverConfirmDialog.init tests the literal values of ADD, EDIT, DUPLICATE and LOG, not
     * these constants. Changing a value here alone would not reach that class.
     */
    public static final String ADD = "add";
    public static final String EDIT = "edit";
    public static final String DUPLICATE = "duplicate";
    public static final String DELETE = "delete";
    public static final String START = "start";
    public static final String STOP = "stop";
    public static final String LOG = "log";

    public static final String LOG_FILE_PATH = "discovery/";
    public static final String LOG_FILE_EXTENSION = ".log";

    /*Filter criteria related constants*/
    public static final int maxFilterCriteria =4;
    public static final int HOSTNAMES_INDEX = 0;
    public static final int OS_INDEX = 1;
    public static final int PLATFORM_INDEX = 2;
    public static final int MODULE_INDEX = 3;

    /*Days of week*/
    public static final String SUNDAY = "Sunday";
    public static final String MONDAY = "Monday";
    public static final String TUESDAY = "Tuesday";
    public static final String WEDNESDAY = "Wednesday";
    public static final String THURSDAY = "Thursday";
    public static final String FRIDAY = "Friday";
    public static final String SATURDAY = "Saturday";

    /*Running status */
    public static final String RUNNING = "Running";
    public static final String QUEUED = "Queued";

    /*Scheduled status*/
    public static final String ENABLED = "Enabled";
    public static final String DISABLED = "Disabled";
    
    public static final String YES = "Yes";
    public static final String NO = "No";

    /*Properties*/
    public static final String PROP_PINGTIMEOUT = "pingtimeout";
    public static final String PROP_PINGRETRIES = "pingretries";
    public static final String PROP_SNMPTIMEOUT = "snmptimeout";
    public static final String PROP_SNMPRETRIES = "snmpretries";
    public static final String PROP_SNMPCOMMUNITY = "snmpcommunity";
    public static final String PROP_SNMPPORTS = "snmpports";

    /**
     * 161 is the standard SNMP agent port; it is kept as a String, like the other values here.
     */
    public static final String SNMP_PORT = "161";

    /**
     * The six version strings are in numeric version order, which is not string order: as text,
     * "5.10" would sort before "5.5".
     */
    public static final String[] OS_ARR = {"SunOS 5.5", "SunOS 5.6", "SunOS 5.7", "SunOS 5.8", "SunOS 5.9", "SunOS 5.10"};
}
