/*
 * Holds the settings of one discovery request for the console and converts them to and from the
 * SMDiscoveryData form that SMDiscoveryRequest uses. A request is built in one of three ways: from
 * stored discovery data, as a blank request for a domain, or as a copy of another request.
 * createInDatabase and updateInDatabase turn the fields back into SMDiscoveryData and report
 * failures through the parent DiscoverPanel. Most numeric settings are kept as strings and are
 * parsed only when the request is saved. Two pairs of methods convert between a packed and a split
 * form: parseFilter and createFilter for the filter string and its per-criterion item arrays, and
 * parsePorts and createPorts for the ports string and the symonPort and useDefaultPort fields.
 */
package com.sun.symon.tools.discovery.console.presentation;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.console.discovery.SMDiscoveryData;
import com.sun.symon.base.console.discovery.SMDiscoveryRequest;
import com.sun.symon.base.utility.UcListUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The DiscoverRequest class holds the settings of a discovery request
 * and adds presentation specific functionality.
 */
public class DiscoverRequest {

    /**
     * A null id marks a request that has not been stored yet; createInDatabase only sends requests
     * whose id is still null.
     */
    String           requestId                   = null;
    String           requestName                 = null;
    String           domain                      = null;
    String           view                        = null;
    String           discoveryHost               = null;
    /**
     * Timeouts, retries and limits are held as text, as the editing panel supplies them; maxHosts,
     * maxDiscoveryTime and numberOfHops are parsed with Integer.valueOf or Long.valueOf only when
     * the request is saved.
     */
    String           pingTimeout                 = "1";
    String           snmpTimeout                 = "3";
    String           pingRetries                 = "1";
    String           snmpRetries                 = "1";
    String           maxHosts                    = "256";
    String           maxDiscoveryTime            = "1000000";

    /**
     * Split form of the ports string: useDefaultPort says whether port 161 is included, and
     * symonPort holds one extra port or is empty. createPorts rebuilds ports from these two
     * fields, and parsePorts derives them from ports.
     */
    boolean          useDefaultPort = true;
    String           symonPort      = "";
    String           ports          = "";

    boolean          logging                     = true;
    boolean          monitoring                  = false;

    String           startingTime                = "";
    String           repeatInterval              = "weekly";
    String           dayOfWeek                   = "Saturday";
    String           dayOfMonth                  = "1";
    String           discoverTopologyMethod      = "ping";
    /**
     * Both address fields start at the address that DiscoverPanel reports, so a new request covers
     * a range of one host until it is edited.
     */
    String           startIPAddress              = DiscoverPanel.getTopologyAgentIpAddress();
    String           endIPAddress                = DiscoverPanel.getTopologyAgentIpAddress();
    String           netmask                     = "255.255.255.0";
    String           numberOfHops                = "0";
    String           discoverEntityMethod        = "ping";
    String           communityString             = "public";
    String           filter                      = null;
    
    /**
     * Index 0 is Sunday, which matches Calendar.DAY_OF_WEEK minus one, because Calendar numbers
     * Sunday as 1 and Saturday as 7.
     */
    String[]         dayNamesOfWeek              = { "Sunday", 
					     	     "Monday",
						     "Tuesday",
						     "Wednesday",
						     "Thursday",
						     "Friday",
						     "Saturday" };
    
    String           requestStatus               = "";
    int              numFilterCriteria           = 0;
    /**
     * Start time in seconds, not milliseconds: the constructor multiplies it by 1000 for Date,
     * getTimeval multiplies it by 1000, and setTimeval divides by 1000.
     */
    long             timeval;
    /**
     * Criterion codes, one per distinct criterion, in the order first seen: 0 = NAME, 1 = OS, 2 =
     * ARCH, 3 = MODULE. Only the first numFilterCriteria entries are meaningful.
     */
    int[]            filterCriteria;
    
    /**
     * Parallel to filterCriteria: row i holds the included or excluded values of criterion i. A
     * row stays null when that criterion has no values of that kind.
     */
    String[][]       includeItemArray            = null;
    String[][]       excludeItemArray            = null;

    DiscoverPanel    parent;

    // reason string for access violation
    static final String  NO_ACCESS = "error status 6"; 


     /**
     * Public DiscoverRequest class constructor.
     * @param aParent The DiscoverPanel makes the discover requests
     * and owns the DiscoverRequest object.
     * @param aRequest the discovery data the request is built from
     */

    public DiscoverRequest(DiscoverPanel aParent, SMDiscoveryData aRequest) {
	// Converts the request name and domain from the stored ASCII form with AsciiToUnicode; the
	// save methods apply UnicodeToAscii in reverse.
	this.parent = aParent;
	requestId             = aRequest.getdiscoveryRequestId();
	requestName           = UcListUtil.AsciiToUnicode(aRequest.getrequestDescription());
	domain                = UcListUtil.AsciiToUnicode(aRequest.getdomainName());
	view                  = aRequest.getviewName();
	Properties algo       = aRequest.getalgoParameters();
	// The SNMP and ping settings come from the algorithm Properties under the same keys the save
	// methods write: pingtimeout, pingretries, snmptimeout, snmpretries, snmpcommunity, snmpports.
	pingTimeout           = algo.getProperty("pingtimeout");
	pingRetries           = algo.getProperty("pingretries");
	snmpTimeout           = algo.getProperty("snmptimeout");
	snmpRetries           = algo.getProperty("snmpretries");
	maxHosts              = String.valueOf(aRequest.getmaxHosts());
	maxDiscoveryTime      = String.valueOf(aRequest.getmaxDiscoveryTime());
	logging               = aRequest.getlogResults();
	timeval               = aRequest.getdiscoveryStartTime();
	Calendar discoverTime = Calendar.getInstance();
	// The stored start time is in seconds, so it is scaled to milliseconds for Date, and the local
	// calendar then yields the weekday, day of month, hour and minute.
	discoverTime.setTime(new Date(timeval * 1000));	
	// DAY_OF_WEEK runs from 1 to 7, so subtracting one indexes dayNamesOfWeek; for example, a
	// Monday gives 2 - 1 = 1, which is "Monday".
	dayOfWeek             = dayNamesOfWeek[discoverTime.get(Calendar.DAY_OF_WEEK)-1];
	dayOfMonth            = String.valueOf(discoverTime.get(Calendar.DATE));
	int hour              = discoverTime.get(Calendar.HOUR_OF_DAY);
	int minute            = discoverTime.get(Calendar.MINUTE);         
	// Only the minute is zero-padded; hour 9 and minute 5 give "9:05", and hour 14 and minute 30
	// give "14:30".
	if (minute < 10) {
	    startingTime      = new StringBuffer().append(String.valueOf(hour)).
		                      append(":0").append(String.valueOf(minute)).toString();
	} else {
	    startingTime      = new StringBuffer().append(String.valueOf(hour)).
		                      append(":").append(String.valueOf(minute)).toString();
	}
	repeatInterval        = aRequest.getdiscoveryFrequency();
	discoverTopologyMethod= aRequest.gettopologyDiscoveryAlgo();
	startIPAddress        = aRequest.getstartIpAddress(); 
	endIPAddress          = aRequest.getendIpAddress();
	netmask               = aRequest.getnetMask();
	numberOfHops          = String.valueOf(aRequest.getmaxHops());
	discoverEntityMethod  = aRequest.gethostDiscoveryAlgo();
	communityString       = algo.getProperty("snmpcommunity");
	ports                 = algo.getProperty("snmpports");
	
	// Must run after ports is set from snmpports, because it derives useDefaultPort and symonPort
	// from that string.
	parsePorts();
	
	// The raw filter string is kept, as well as being parsed, for
	// getPropertyValue("FilterCriteria").
	filter                = aRequest.getfilter();
	try {
	    parseFilter(aRequest.getfilter());
	} catch (DiscoverGUIException e) {
	    // A filter that cannot be parsed is treated as having no criteria, so the request still
	    // loads without a filter.
	    numFilterCriteria = 0;
	    e.print();
	}
	
	monitoring            = aRequest.getschedulingState();
    }

    
    /**
     * Public DiscoverRequest class constructor.
     * @param aParent The DiscoverPanel makes the discover requests
     * and owns the DiscoverRequest object.
     * @param aDomain the name of the domain where the request was created.
     */
    public DiscoverRequest(DiscoverPanel aParent, String aDomain) {
	this.parent = aParent;
	domain         = aDomain;
	// The other fields keep their initial defaults, such as weekly on Saturday, ping discovery and
	// community "public".
	requestName    = parent.getI18NString("NoName");
	// With symonPort empty and useDefaultPort true, this sets ports to "161".
	createPorts();   
    }

    /**
     * Public DiscoverRequest class constructor.
     * @param aParent The DiscoverPanel makes the discover requests
     * and owns the DiscoverRequest object.
     * @param aRequest the request to copy; the copy gets no request id
     */
    public DiscoverRequest(DiscoverPanel aParent, DiscoverRequest aRequest) {

	this.parent = aParent;
	// The copy gets a null id, so createInDatabase treats it as a new request rather than
	// returning false.
	requestId             = null;
	requestName           = aRequest.requestName;
	view                  = aRequest.view;
	domain                = aRequest.domain;
	requestStatus         = aRequest.requestStatus;
	pingTimeout           = aRequest.pingTimeout;
	pingRetries           = aRequest.pingRetries;
	snmpTimeout           = aRequest.snmpTimeout;
	snmpRetries           = aRequest.snmpRetries;
	maxHosts              = aRequest.maxHosts;
	maxDiscoveryTime      = aRequest.maxDiscoveryTime;
	logging               = aRequest.logging;
	monitoring            = aRequest.monitoring;
	timeval               = aRequest.timeval;
	startingTime          = aRequest.startingTime;
	dayOfWeek             = aRequest.dayOfWeek;
	dayOfMonth            = aRequest.dayOfMonth;
	repeatInterval        = aRequest.repeatInterval;
	discoverTopologyMethod= aRequest.discoverTopologyMethod;
	startIPAddress        = aRequest.startIPAddress;
	endIPAddress          = aRequest.endIPAddress;
	netmask               = aRequest.netmask;
	numberOfHops          = aRequest.numberOfHops;
	discoverEntityMethod  = aRequest.discoverEntityMethod;
	communityString       = aRequest.communityString;
	ports                 = aRequest.ports;

	filter                = aRequest.filter;
	// The filter arrays are copied element by element, so changing one request's filter rows does
	// not change the other's. Null rows stay null in the copy.
	if (aRequest.numFilterCriteria != 0) {
	    numFilterCriteria = aRequest.numFilterCriteria;
	    filterCriteria    = new int[numFilterCriteria];
	    includeItemArray  = new String[numFilterCriteria][];
	    excludeItemArray  = new String[numFilterCriteria][];
	    for (int i = 0; i < numFilterCriteria; i++) {
		filterCriteria[i] = aRequest.filterCriteria[i];
		if (aRequest.includeItemArray[i] != null) {
		    includeItemArray[i] = new String[aRequest.includeItemArray[i].length];
		    for (int j = 0; j < aRequest.includeItemArray[i].length; j++) {
			includeItemArray[i][j] = aRequest.includeItemArray[i][j];
		    }
		}
		if (aRequest.excludeItemArray[i] != null) {
		    excludeItemArray[i] = new String[aRequest.excludeItemArray[i].length];
		    for (int j = 0; j < aRequest.excludeItemArray[i].length; j++) {
			excludeItemArray[i][j] = aRequest.excludeItemArray[i][j];
		    }
		}
	    }
	}
	useDefaultPort = aRequest.useDefaultPort;
	symonPort      = aRequest.symonPort;
    }

    
    /**
     * Overwrites this request with every setting of aRequest, including its id, so an edited
     * working copy can be written back into the original object.
     */
    public void reInit(DiscoverRequest aRequest) {

	requestId             = aRequest.requestId;
	requestName           = aRequest.requestName;
	view                  = aRequest.view;
	domain                = aRequest.domain;
	requestStatus         = aRequest.requestStatus;
	pingTimeout           = aRequest.pingTimeout;
	pingRetries           = aRequest.pingRetries;
	snmpTimeout           = aRequest.snmpTimeout;
	snmpRetries           = aRequest.snmpRetries;
	maxHosts              = aRequest.maxHosts;
	maxDiscoveryTime      = aRequest.maxDiscoveryTime;
	logging               = aRequest.logging;
	monitoring            = aRequest.monitoring;
	timeval               = aRequest.timeval;
	startingTime          = aRequest.startingTime;
	dayOfWeek             = aRequest.dayOfWeek;
	dayOfMonth            = aRequest.dayOfMonth;
	repeatInterval        = aRequest.repeatInterval;
	discoverTopologyMethod= aRequest.discoverTopologyMethod;
	startIPAddress        = aRequest.startIPAddress;
	endIPAddress          = aRequest.endIPAddress;
	netmask               = aRequest.netmask;
	numberOfHops          = aRequest.numberOfHops;
	discoverEntityMethod  = aRequest.discoverEntityMethod;
	communityString       = aRequest.communityString;
	ports                 = aRequest.ports;

	filter                = aRequest.filter;
	// Rows are copied into new arrays in the same way as the copy constructor, so the two requests
	// do not share filter rows afterwards.
	if (aRequest.numFilterCriteria != 0) {
	    numFilterCriteria = aRequest.numFilterCriteria;

	    filterCriteria    = new int[numFilterCriteria];
	    includeItemArray  = new String[numFilterCriteria][];
	    excludeItemArray  = new String[numFilterCriteria][];
	    for (int i = 0; i < numFilterCriteria; i++) {
		filterCriteria[i] = aRequest.filterCriteria[i];
		if (aRequest.includeItemArray[i] != null) {
		    includeItemArray[i] = new String[aRequest.includeItemArray[i].length];
		    for (int j = 0; j < aRequest.includeItemArray[i].length; j++) {
			includeItemArray[i][j] = aRequest.includeItemArray[i][j];
		    }
		}
		if (aRequest.excludeItemArray[i] != null) {
		    excludeItemArray[i] = new String[aRequest.excludeItemArray[i].length];
		    for (int j = 0; j < aRequest.excludeItemArray[i].length; j++) {
			excludeItemArray[i][j] = aRequest.excludeItemArray[i][j];
		    }
		}
	    }
	} else {
	    // Clears the filter arrays when the source has no criteria, so no criteria from this
	    // request's earlier state survive the reinit.
	    numFilterCriteria = 0;
	    filterCriteria    = null;
	    includeItemArray  = null;
	    excludeItemArray  = null;
	}
	useDefaultPort = aRequest.useDefaultPort;
	symonPort      = aRequest.symonPort;
    }




    /**
     * Parse the filter criteria from a filter string into the
     * individual filter criteria components.  Essentially, we
     * parse the passed in filter string and break it up into
     * distinct filter criteria separated by clauses like 
     * "AND OS...", or "AND NAME..." and then within each of
     * these criteria, collect up the list of items defined
     * by the criteria.
     */
    public void parseFilter(String filterString) throws DiscoverGUIException {
	// Sized for the four criterion codes: each distinct criterion uses one slot, and repeated
	// criteria reuse their slot.
	Vector[] tempIncludeItemArray = new Vector[4]; 
	Vector[] tempExcludeItemArray = new Vector[4]; 
	Vector   allFilterCriteria    = new Vector();
	
        // Simple state machine used to get the individual criteria
        int start  = 0;
        int end    = -1;
        // inside is nonzero while scanning a double-quoted value, so " OR " and " AND " inside
        // quotes do not split the string. c1 holds the previous character, so a quote preceded by
        // a backslash does not close the quoted part.
        int inside = 0;
        int c1     = 'x';	
	for (int i = 0; i < filterString.length(); i++) {
	    int c2 = filterString.charAt(i);
	    if (inside != 0) {
		if (c2 == '"' && c1 != '\\') 
		    inside = 0;
	    } else {
		if (c2 == '"') 
		    inside = 1;
		else {
		    String str = filterString.substring(i);
		    if (str.startsWith(" OR ")) {
			allFilterCriteria.addElement(filterString.substring(start, i));
			// Skips the separator. The loop's own increment then passes the first character of the
			// next criterion, but start already points at it. That character is a sign or a
			// letter, never a quote, so no quoted section is missed.
			i +=4;
			start = i;
		    } else if (str.startsWith(" AND ")) {
			allFilterCriteria.addElement(filterString.substring(start, i));
			i +=5;
			start = i;
		    }
		}
	    }
	    c1 = c2;
	}
	// The text after the last separator, or the whole string when there is none, becomes the final
	// criterion.
	allFilterCriteria.addElement(filterString.substring(start));

	// Store each of the parsed out filter criteria into our 
	// internal database which consists of a couple int and 
	// string arrays.
	numFilterCriteria    = 0;
	filterCriteria       = new int[4];
	
	// Each piece must look like optional blanks, an optional + or - sign, a keyword, "=" and a
	// value; a missing sign counts as +.
	boolean first        = true;
	for (int i = 0; i < allFilterCriteria.size(); i++) {
	    int currentCriteria  = -1; 
	    int currentIndex     = -1;
	    String currentString = (String)allFilterCriteria.elementAt(i);
	    
	    boolean positive     = true;
	    // Only the first non-blank character starts parsing; the break at the end of the loop body
	    // ensures each piece adds exactly one value.
	    for (int j = 0; j < currentString.length(); j++) {
		if (currentString.charAt(j) == ' ' || 
		    currentString.charAt(j) == '\t')
		    continue;
		if (currentString.charAt(j) == '-') {
		    positive = false;
		    j++;
		} else if (currentString.charAt(j) == '+') {
		    positive = true;
		    j++;
		}
		
		// criteria codes: 0 = NAME, 1 = OS, 2 = ARCH, 3 = MODULE
		String str = currentString.substring(j);
		if (str.startsWith("OS"))
		    currentCriteria = 1;
		else if (str.startsWith("NAME"))
		    currentCriteria  = 0;
		else if (str.startsWith("ARCH"))
		    currentCriteria  = 2;
		else if (str.startsWith("MODULE"))
		    currentCriteria  = 3;
		else {
		    System.out.println("Invalid filter");
		    System.out.println(str);
		}

		// If this criteria isn't already defined add it now!
		for (int k = 0; k < numFilterCriteria; k++) 
		    if (currentCriteria == filterCriteria[k]) {
			// A criterion that appears again, such as two OS clauses, adds its value to the
			// existing slot instead of making a new one.
			currentIndex = k;
			break;
		    }
		if (currentIndex < 0) {
		    // New criteria. Add to list
		    currentIndex = numFilterCriteria;
		    filterCriteria[currentIndex] = currentCriteria;
		    tempIncludeItemArray[currentIndex] = new Vector();
		    tempExcludeItemArray[currentIndex] = new Vector();
		    numFilterCriteria++;
		}

		// Everything after the first "=" is the value, quotes included. For example, for
		// "+OS=SunOS OR +OS=Linux AND -NAME=foo", OS gets include values {SunOS, Linux} and NAME
		// gets exclude values {foo}.
		int k = j;
		while (currentString.charAt(k) != '=')
		    k++;

		String value = currentString.substring(k+1);
		if (positive)
		    tempIncludeItemArray[currentIndex].addElement(value);
		else
		    tempExcludeItemArray[currentIndex].addElement(value);
		break;
	    }
	}

	// The Vectors are copied into exact-size arrays. A row with no values of a kind stays null,
	// which createFilter and the getters must allow for.
	if (numFilterCriteria > 0) {
	    includeItemArray  = new String[numFilterCriteria][];
	    excludeItemArray  = new String[numFilterCriteria][];
	    
	    // Now load the previously collected items into 
	    // our internal database.
	    for (int i = 0; i < numFilterCriteria; i++) {
		if (tempIncludeItemArray[i].size() > 0) {
		    includeItemArray[i] = new String[tempIncludeItemArray[i].size()];
		    for (int j = 0; j < tempIncludeItemArray[i].size(); j++)
			includeItemArray[i][j] = (String)tempIncludeItemArray[i].elementAt(j);
		}
		if (tempExcludeItemArray[i].size() > 0) {
		    excludeItemArray[i] = new String[tempExcludeItemArray[i].size()];
		    for (int j = 0; j < tempExcludeItemArray[i].size(); j++)
			excludeItemArray[i][j] = (String)tempExcludeItemArray[i].elementAt(j);
		}
	    }

	}
    }


    /**
     * Build the filter string from the stored filter criteria.
     * Included items of a criteria are joined with " OR +",
     * excluded items with " AND -"; criteria are joined with " AND ".
     */
    public String createFilter() {
	// Included values of a criterion are joined with " OR +" and excluded values with " AND -".
	// Criteria are separated by " AND ", and each item starts with a space that parseFilter later
	// skips.
	String filterString = new String();
	String tempFilterString = null;
	boolean nextOne = false;
	
	for (int i = 0; i < numFilterCriteria; i++) {

	    if (filterCriteria[i] == 1) {
		tempFilterString = "OS";
	    } else if (filterCriteria[i] == 0) {
		tempFilterString = "NAME";
	    } else if (filterCriteria[i] == 2) {
		tempFilterString = "ARCH";
	    } else if (filterCriteria[i] == 3) {
		tempFilterString = "MODULE";
	    }
	    
	    // The exclude branch is used only when the criterion has no included values. A criterion
	    // with neither kind is skipped and adds no separator.
	    if (includeItemArray[i] != null && includeItemArray[i].length > 0) {
		if (nextOne)
		    filterString = new StringBuffer().append(filterString).append(" AND ").toString();
		
		// For example, OS including {SunOS, Linux} followed by NAME excluding {foo} gives "
		// +OS=SunOS OR +OS=Linux AND  -NAME=foo", which parseFilter splits back into the same
		// rows.
		String itemString = new StringBuffer().append(" +").append(tempFilterString).append("=").append(includeItemArray[i][0]).toString();
		for (int j = 1; j < includeItemArray[i].length; j++) {
		    String str = new StringBuffer().append(" OR +").append(tempFilterString).append("=").append(includeItemArray[i][j]).toString();
		    itemString = new StringBuffer().append(itemString).append(str).toString();
		}
		filterString = new StringBuffer().append(filterString).append(itemString).toString();
		nextOne = true;
		
	    } else if (excludeItemArray[i] != null && excludeItemArray[i].length > 0) {
		if (nextOne)
		    filterString = new StringBuffer().append(filterString).append(" AND ").toString();
		
		String itemString = new StringBuffer().append(" -").append(tempFilterString).append("=").append(excludeItemArray[i][0]).toString();
		for (int j = 1; j < excludeItemArray[i].length; j++) {
		    String str = new StringBuffer().append(" AND -").append(tempFilterString).append("=").append(excludeItemArray[i][j]).toString();
		    itemString = new StringBuffer().append(itemString).append(str).toString();
		}
		filterString = new StringBuffer().append(filterString).append(itemString).toString();
		nextOne = true;
		
	    } else 
		continue;
	}
	return(filterString);
    }
    
    /**
     * Create this request in the database, unless it already has an id.
     *
     * @param discoverRequest a <code>SMDiscoveryRequest</code> value
     * @param discoverSeedAddresses true if seed addresses are to be discovered
     * @return a <code>boolean</code> value
     * @exception DiscoverGUIException if an error occurs
     */
    public boolean createInDatabase(SMDiscoveryRequest discoverRequest, boolean discoverSeedAddresses) throws DiscoverGUIException {
	// Both messages are looked up through the parent, which also shows them if the call fails.
	String failureSecondaryMsg = parent.getI18NString("createRequestFailedSec");
	String failureMsg = parent.getI18NString("createRequestFailed");
	
	// A request that already has an id is assumed to be stored, so nothing is sent and false is
	// returned without any message.
	if (requestId != null)
	    return false;

	// Rebuilds ports from symonPort and useDefaultPort, so the snmpports value reflects the latest
	// port settings.
	createPorts();
	Properties snmpProps = new Properties();
	snmpProps.put("pingtimeout", pingTimeout);
	snmpProps.put("pingretries", pingRetries);
	snmpProps.put("snmptimeout", snmpTimeout);
	snmpProps.put("snmpretries", snmpRetries);
	snmpProps.put("snmpcommunity", communityString);
	snmpProps.put("snmpports", ports);

	boolean retVal = true;

	try {
	    // numberOfHops, maxHosts and maxDiscoveryTime are parsed here. Non-numeric text throws
	    // NumberFormatException, which is unchecked and is not caught by the SMAPIException
	    // handler.
	    retVal = discoverRequest.createRequest(
						   new SMDiscoveryData(requestId,               //request id
								       discoveryHost,           //agent ip address
								       UcListUtil.UnicodeToAscii(requestName),                 //request name
								       UcListUtil.UnicodeToAscii(domain),                      //domain
								       view,                    //view
								       startIPAddress,          //start address
								       endIPAddress,            //end address
								       Integer.valueOf(numberOfHops).intValue(),               //maximum hops
								       netmask,                 //bit mask
								       Integer.valueOf(maxHosts).intValue(), //maximum hosts
								       Long.valueOf(maxDiscoveryTime).longValue(), //maximum discovery time
								       timeval,                 //discovery start time
								       repeatInterval,          //discovery frequency
								       monitoring,              //true if discovery is repeating
								       discoverSeedAddresses,         //true if seed addresses are to be discovered
								       logging, //true if logging enabled
								       createFilter(),          //filter string
								       discoverTopologyMethod,  //algorithm used to discover topology
								       discoverEntityMethod,    //algorithm used to discover hosts
								       snmpProps)               //algorithm parameters
			  );
	    // A false result reads the request's stored exception: reason code 1 shows the secondary
	    // message, and any other code or a null exception shows the generic one. In both cases
	    // false is returned to the caller.
	    if (retVal == false) {
		boolean genericError = true;
		SMAPIException se = discoverRequest.getException();
		if (se != null && se.getReasonCode() == 1) {
		    genericError = false;
		    parent.showError(failureSecondaryMsg);
		}
		
		if (genericError)
		    parent.showError(failureMsg);
	    }
	} catch (SMAPIException e) {
	    // The SMAPIException is replaced by a DiscoverGUIException with a fixed message, so its
	    // reason code does not reach the caller.
	    throw new DiscoverGUIException("SMAPI Exception in createRequest");
	}
	return retVal;
    }

   
    /**
     * Same steps as createInDatabase, but it sends the current id without checking it and calls
     * updateRequest. Failures show the update messages instead.
     */
    public boolean updateInDatabase(SMDiscoveryRequest discoverRequest, boolean discoverSeedAddresses) throws DiscoverGUIException {
	createPorts();
	Properties snmpProps = new Properties();
	snmpProps.put("pingtimeout", pingTimeout);
	snmpProps.put("pingretries", pingRetries);
	snmpProps.put("snmptimeout", snmpTimeout);
	snmpProps.put("snmpretries", snmpRetries);
	snmpProps.put("snmpcommunity", communityString);
	snmpProps.put("snmpports", ports);

	boolean retVal = true;
	try {
	    retVal = discoverRequest.updateRequest(
						   new SMDiscoveryData(requestId,               //request id
								       discoveryHost,           //agent ip address
								       UcListUtil.UnicodeToAscii(requestName),                 //request name
								       UcListUtil.UnicodeToAscii(domain),                      //domain
								       view,                    //view
								       startIPAddress,          //start address
								       endIPAddress,            //end address
								       Integer.valueOf(numberOfHops).intValue(),               //maximum hops
								       netmask,                 //bit mask
								       Integer.valueOf(maxHosts).intValue(), //maximum hosts
								       Long.valueOf(maxDiscoveryTime).longValue(), //maximum discovery time
								       timeval,                 //discovery start time
								       repeatInterval,          //discovery frequency
								       monitoring,              //true if discovery is repeating
								       discoverSeedAddresses,         //true if seed addresses are to be discovered
								       logging, //true if logging enabled
								       createFilter(),          //filter string
								       discoverTopologyMethod,  //algorithm used to discover topology
								       discoverEntityMethod,    //algorithm used to discover hosts
								       snmpProps)               //algorithm parameters
			  );
	    if (retVal == false) {
		boolean genericError = true;
		SMAPIException se = discoverRequest.getException();
		if (se != null && se.getReasonCode() == 1) {
		    genericError = false;
		    parent.showError(parent.getI18NString("updateRequestFailedSec"));
		}
		
		if (genericError)
		    parent.showError(parent.getI18NString("updateRequestFailed"));
	    }
	} catch (SMAPIException e) {
	    throw new DiscoverGUIException("SMAPI Exception in craeteRequest");
	}
	return retVal;
    }
    
    public String getId() { return requestId; }

    // Get Routines
    public String getName() { return requestName; }
    
    public String getDomain() { return domain; }

    public String getView() { return view; }
    
    public boolean getMonitoring() { return monitoring; }
    
    public boolean getLogging() { return logging; }	

    public String getStartingTime() { return startingTime; }
    
    /**
     * Converts the stored seconds back to milliseconds; for example, a stored 1000 returns
     * 1000000.
     */
    public long getTimeval() { return timeval * 1000; }
    
    public String getRepeatInterval() { return repeatInterval; }
    
    public String getDayOfWeek() { return dayOfWeek; }
    
    public String getDayOfMonth() { return dayOfMonth; }
    
    public String getDiscoverTopologyMethod() { return discoverTopologyMethod; }
    
    public String getStartIPAddress() { return startIPAddress; }
    
    public String getEndIPAddress() { return endIPAddress; }
    
    public String getNetmask() { return netmask; }

    public String getNumberOfHops() { return numberOfHops; }

    public  String getDiscoverEntityMethod() { return discoverEntityMethod; }

    public String getCommunityString() { return communityString; }

    public String getPorts() { return ports; }

    public String getPingTimeout() { return pingTimeout; }
  
    public String getPingRetries() { return pingRetries; }

    public String getSnmpTimeout() { return snmpTimeout; }
  
    public String getSnmpRetries() { return snmpRetries; }
  
    public String getMaxHosts() { return maxHosts; }
  
    public String getMaxDiscoveryTime() { return maxDiscoveryTime; }
  
  /**
   * The four filter accessors take an index below numFilterCriteria. The include and exclude
   * getters may return null for a row with no values of that kind.
   */
  public int getNumFilterCriteria() { return numFilterCriteria; }
  public int getFilterCriteria(int itemNumber) { return filterCriteria[itemNumber]; }
  public String[] getIncludeItemValue(int itemNumber) { return includeItemArray[itemNumber]; }
  public String[] getExcludeItemValue(int itemNumber) { return excludeItemArray[itemNumber]; }
  
  public String getRequestStatus() { return requestStatus; }

    
  /**
   * Maps a display column name to its value, so a property table can show any request field by
   * name. Booleans become "Enabled"/"Disabled" or "Yes"/"No". An unknown name returns a fixed
   * message string, not null.
   */
  public String getPropertyValue(String property) {
    // Called first so that "Ports" reflects the current symonPort and useDefaultPort settings.
    createPorts();
    if (property.equals("RequestId")) {
      return requestId;
    } else if (property.equals("Name")) {
      return requestName;
    } else if (property.equals("Logging")) {
      if (logging)
	return "Enabled";
      else 
	return "Disabled";
    } else if (property.equals("Frequency")) {
      return repeatInterval;
    } else if (property.equals("DayOfWeek")) {
      return dayOfWeek;
    } else if (property.equals("DayOfMonth")) {
      return dayOfMonth;
    } else if (property.equals("Time")) {
      return startingTime;
    } else if (property.equals("Scheduled")) {
      if (monitoring)
	return "Yes";
      else
	return "No";
    } else if (property.equals("Status")) {
      return requestStatus;
    } else if (property.equals("PingTimeout")) {
      return pingTimeout;
    } else if (property.equals("PingRetries")) {
      return pingRetries;
    } else if (property.equals("SnmpTimeout")) {
      return snmpTimeout;
    } else if (property.equals("SnmpRetries")) {
      return snmpRetries; 
    } else if (property.equals("MaxHosts")) {
      return maxHosts; 
    } else if (property.equals("MaxDiscoveryTime")) {
      return maxDiscoveryTime; 
    } else if (property.equals("DiscoverTopologyMethod")) {
      return discoverTopologyMethod; 
    } else if (property.equals("StartIPAddress")) {
      return startIPAddress; 
    } else if (property.equals("EndIPAddress")) {
      return endIPAddress;
    } else if (property.equals("Netmask")) {
      return netmask; 
    } else if (property.equals("NumberOfHops")) {
      return numberOfHops; 
    } else if (property.equals("CommunityString")) {
      return communityString; 
    } else if (property.equals("Ports")) {
      return ports; 
    } else if (property.equals("FilterCriteria")) {
      return filter;
    } else 
      return "Property name not found";
  }
  
  /**
   * Splits ports on "|". A single token of "161" means default port only (useDefaultPort true,
   * symonPort ""). Any other single token, such as "8161", means useDefaultPort false and
   * symonPort "8161". A null ports string also resets to default only.
   */
  public void parsePorts() {
      if (ports != null) {
	  StringTokenizer st = new StringTokenizer(ports, "|");
	  int numPorts = st.countTokens();
	  if (numPorts == 1) {
	      useDefaultPort = ports.equals("161");
	      symonPort      = (useDefaultPort ? "" : ports);
	  } else {
	      // With several tokens, such as "161|8161", the first token other than "161" becomes
	      // symonPort and the default port is counted as included.
	      while (st.hasMoreTokens()) {
		  symonPort = st.nextToken();
		  if (!symonPort.equals("161"))
		      break;
	      }
	      useDefaultPort = true;
	  }
	      
      } else {
	  useDefaultPort = true;
	  symonPort      = "";
      }
  }
  

  /**
   * Inverse of parsePorts: symonPort "8161" gives "161|8161" with the default port, or "8161"
   * without it. An empty symonPort gives "161" with the default port, and otherwise leaves ports
   * unchanged.
   */
  public void createPorts() { 
      if (!(symonPort.equals(""))) {
	  ports = symonPort;
	  if (useDefaultPort) 
	      ports = new StringBuffer().append("161|").append(symonPort).toString();
      } else {
	  if (useDefaultPort) 
	      ports = "161";
      }
  }

  // Set Routines
  public void setId(String aId) { requestId = aId; }

  public void setName(String aName) { requestName = aName; }
  
  public void setDomain(String aDomain) { domain = aDomain; }

  public void setView(String aView) { view = aView; }
  
    public void setLogging(boolean aLogging) { logging = aLogging; }	
  
  public void setMonitoring(boolean aMonitoring) { monitoring = aMonitoring; }

  /**
   * Takes milliseconds and stores whole seconds, so the remainder is dropped; for example, 1500 is
   * stored as 1.
   */
  public void setTimeval(long aTime) { timeval = aTime / 1000; }
  
  public void setRepeatInterval(String aRepeatInterval) { repeatInterval = aRepeatInterval; }
  
  /**
   * Takes a Calendar-style day number from 1 (Sunday) to 7 (Saturday); a value outside that range
   * goes beyond the bounds of the array.
   */
  public void setDayOfWeek(int aDayOfWeek) {  dayOfWeek = dayNamesOfWeek[aDayOfWeek - 1]; }
  
  public void setDayOfMonth(int aDayOfMonth) {  dayOfMonth = String.valueOf(aDayOfMonth); }

  public void setStartingTime(String aTime) { startingTime = aTime; }

  public void setPingTimeout(String aValue) { pingTimeout = aValue; }
  
  public void setPingRetries(String aValue) { pingRetries = aValue; }

  public void setSnmpTimeout(String aValue) { snmpTimeout = aValue; }
  
  public void setSnmpRetries(String aValue) { snmpRetries = aValue; }
  
  public void setMaxHosts(String aValue) { maxHosts = aValue; }
  
  public void setMaxDiscoveryTime(String aValue) { maxDiscoveryTime = aValue; }
  
  public void setDiscoverTopologyMethod(String aValue) { discoverTopologyMethod = aValue; }
  
  public void setStartIPAddress(String aValue) { startIPAddress = aValue; }
  
  public void setEndIPAddress(String aValue) { endIPAddress = aValue; }
  
  public void setNetmask(String aValue) { netmask = aValue; }
  
  public void setNumberOfHops(String aValue) { numberOfHops = aValue; }
  
  public void setDiscoverEntityMethod(String aValue) { discoverEntityMethod = aValue; }

  public void setCommunityString(String aValue) { communityString = aValue; }
  
  /**
   * Allocates fresh, empty filter arrays and discards earlier criteria. Call it before
   * setFilterCriteria, setIncludeItemValue and setExcludeItemValue, whose indexes must be below
   * aValue.
   */
  public void setNumFilterCriteria(int aValue) {
    numFilterCriteria = aValue;
    filterCriteria  = new int[numFilterCriteria];
    includeItemArray  = new String[numFilterCriteria][];
    excludeItemArray  = new String[numFilterCriteria][];
  }
				   
  public void setFilterCriteria(int itemNumber, int aValue) { filterCriteria[itemNumber] = aValue; }
  /**
   * Stores the caller's array directly rather than a copy, so later changes to that array change
   * the request.
   */
  public void setIncludeItemValue(int itemNumber, String[] aValue) { includeItemArray[itemNumber] = aValue; }
  public void setExcludeItemValue(int itemNumber, String[] aValue) { excludeItemArray[itemNumber] = aValue; }
  
  public void setRequestStatus(String aValue) { requestStatus = aValue; }

  public void setDiscoveryHostIPAddress(String aValue) { discoveryHost = aValue; }
    
    /**
     * These two fields take effect in the saved ports string only when createPorts runs, which the
     * save methods and getPropertyValue do first.
     */
    public void setUseDefaultPort(boolean aValue) { useDefaultPort = aValue; }
    public void setSymonPort(String aValue) { symonPort = aValue; }
    public String getSymonPort() { return symonPort; }
    public boolean getUseDefaultPort() { return useDefaultPort; }
}
