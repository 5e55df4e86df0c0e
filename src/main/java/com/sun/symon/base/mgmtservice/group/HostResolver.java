/*
 * Resolves an object group into a sorted list of host names or addresses, each with ":port" when
 * the port is positive, read from the topology database. resolve() opens one connection, looks up
 * the current host's address and the domain node, and walks each object path through nested views
 * to collect leaf ids into the shared result table. doFilter() then applies the group's filter
 * criteria. Name, IP-range and module criteria run their own queries and shrink result at once,
 * while OS and platform criteria only add SQL clauses to the final batched name and port query.
 * con, result and ip_address must be set by resolve() before any helper runs.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.group.SMFilterCriteria;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMIPRangeCriteria;
import com.sun.symon.base.client.group.SMModuleCriteria;
import com.sun.symon.base.client.group.SMNameCriteria;
import com.sun.symon.base.client.group.SMOSCriteria;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.group.SMPlatformCriteria;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.server.common.ScSecurityCredential;
import com.sun.symon.base.utility.UcListUtil;
import com.sun.symon.base.utility.UcURL;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Each resolve() call overwrites con, result and ip_address, so an instance handles one resolution
 * at a time.
 */
class HostResolver {

    /**
     * The prefixes ending in "=" expect a quoted value appended directly after them.
     */
    static final String DOMAIN_BY_NAME = "select node_id from node where isDomain = 'T' and description=";
    static final String SELECT_NODE = "select node_id from node where description=";
    /**
     * This opens a subquery, so callers append the node id, an entity condition and two closing
     * parentheses.
     */
    static final String SELECT_LEAF = "select leaf_id  from leaf where leaf_id in ( select leaf_id from node_entity_relator where node_id=";
    /**
     * Oracle DECODE returns ip_address when hostname is NULL, so every leaf yields a name.
     */
    static final String SELECT_NAME_PORT = "select decode(hostname, NULL, ip_address, hostname), port  from leaf where leaf_id in ";
    static final String DOMAIN_NAME = "Default Domain";
    static final String LOAD_PLATFORMS = "select family, family_type_id from family_type where family is not null";
    static final String LOAD_IP_ADDRESSES = "select ip_address, leaf_id from leaf where leaf_id in ";
    /**
     * PART1 is followed by the comma-separated leaf ids from HostTable.toString, then PART2, the
     * quoted module names and ")))".
     */
    static final String FIND_ID_BY_MODULE_PART1 = " select leaf_id from entity_moduleinstance where leaf_id in (";
    static final String FIND_ID_BY_MODULE_PART2 = ") and module_instance_id in (select module_instance_id from moduleinstance  where module_id in (select module_id from module where name in (";
    // max number of leaf_id's in a single query's "in" clause
    static final int SIZE = 20;

    Connection con;
    /**
     * Holds the candidate leaf ids as Long keys; every criteria method narrows or replaces it.
     */
    HostTable result;
    SMObjectGroupData group;
    ScSecurityCredential security;
    boolean doLogSql = false;

    /**
     * Static, so it is shared by every instance once loadPlatforms has filled it. It maps a family
     * name to its family_type_id as a Long.
     */
    static Hashtable platform2id;
    MSLogPrintWriter errorWriter = MSLogPrintWriter.getErrorWriter();
    MSLogPrintWriter sqlWriter;
    private static String[] EMPTY = new String[0];
    private String hostName;
    /**
     * Set by resolve() and compared with the host part of aview URLs.
     */
    private  String ip_address; 

   /** 
    * If hostName is not null, then we want the lowest level Me Obj that
    * corresponds to that host.
    */
   protected HostResolver(SMObjectGroupData group, ScSecurityCredential security, String hostName) {
	this.group = group;
	this.security = security;
	this.hostName = hostName; 
	try {
	    // If the channel cannot be fetched or created, sqlWriter stays null and doLogSql stays
	    // false. Every logging call checks doLogSql first.
	    sqlWriter = MSLogPrintWriter.getChannel("sql");
	}
	catch (IOException iexc1) {
	    try {
		sqlWriter = MSLogPrintWriter.createChannel("sql");
	    } catch (IOException iexc2) {
	    }
	}
	if (sqlWriter != null) {
	    doLogSql = sqlWriter.isActive();
	}
    }

    /**
     * Reads each current leaf's address in batches of SIZE ids and keeps only the leaves whose
     * address is in range.
     */
    private void addIPRangeCriteria(SMIPRangeCriteria criteria)
    throws SQLException {

	HostTable myResult = new HostTable(this);

	Statement statement = con.createStatement();

	int max = 0;
	int size = result.size();
	Enumeration leaves = result.keys();

	// The single Enumeration advances across batches. With 45 leaves the batches are 0..19, 20..39
	// and 40..44, and the loop ends when max reaches size.
	while (true) {
	    StringBuffer req = new StringBuffer();
	    req.append(LOAD_IP_ADDRESSES).append("(");
	    int min = max;
	    max += SIZE;
	    if (max > size) {
		max = size;
	    }
	    for (int i = min; i < max; i++) {
		Object element = leaves.nextElement();
		if (i != min) {
		    req.append(",");
		}
		req.append(element);
	    }
	    req.append(")");

	    if (doLogSql) {
		sqlWriter.println(req.toString());
	    }

	    ResultSet resultset = statement.executeQuery(req.toString());

	    while (resultset.next()) {
		if (criteria.isInRange(resultset.getString(1))) {
		    // Column 2 is the leaf id and column 1 the address tested above.
		    myResult.put(new Long(resultset.getLong(2)));
		}
	    }
	    resultset.close();
	    if (max == size) {
		break;
	    }
	}
	statement.close();
	// Replacing result drops every leaf whose address is out of range.
	result = myResult;
    }

    /**
     * Sends all current leaf ids in one query, without batching, and finds the leaves running any
     * of the listed modules.
     */
    private void addModuleCriteria(SMModuleCriteria criteria)
    throws  SQLException {

	String[] modules = criteria.getList();
	// An empty module list or an empty result leaves result unchanged.
	if (modules == null || modules.length == 0 || result.size() == 0) {
	    return;
	}

	HostTable myResult = new HostTable(this);
	Statement statement = con.createStatement();

	StringBuffer req = new StringBuffer();
	// Appending result calls HostTable.toString, which gives the comma-separated ids.
	req.append(FIND_ID_BY_MODULE_PART1).append(result).
	    append(FIND_ID_BY_MODULE_PART2);
	boolean first = true;
	for (int i = 0; i< modules.length; i++) {
	    if (first) {
		first = false;
	    } else {
		req.append(",");
	    }
	    req.append("'").append(modules[i] == null ? modules[i] : escapeSpecial(modules[i])).append("'");
	}
	req.append(")))");
	if (doLogSql) {
	    sqlWriter.println(req.toString());
	}
		
	ResultSet resultset = statement.executeQuery(req.toString());

	while (resultset.next()) {
	    myResult.put(new Long(resultset.getLong(1)));
	}
	
	//
	// procees "include" operation
	if (! criteria.isInclude()) { // exclude operation
	    // Exclude removes the leaves that run a listed module. Include keeps only them, because
	    // myResult was drawn from result's own ids.
	    Enumeration leafs = myResult.keys();
	    while (leafs.hasMoreElements()) {
		result.remove(leafs.nextElement());
	    }
	} else { // include
	    result = myResult; // replace result by myResult
	}
	resultset.close();
	statement.close();
    }
    

    private void addNameCriteria(SMNameCriteria criteria, 
				 StringBuffer mainQuery)
	throws SQLException {

	// Maps the pattern to entity ids, the entity ids to leaf ids, and keeps only the leaves of
	// result that appear in both.
	HostTable myResult = new HostTable(this);
	
	//some special chars needs to escape in SQL
	//for each ' in the original String, add a ' in front to
	//escape it
	String pattern = criteria.getPattern() == null ? null : escapeSpecial(criteria.getPattern());
	// A null or blank pattern empties result, so doFilter returns no hosts.
	if ((pattern==null) || (pattern.trim().length()==0)) {
	    result = new HostTable(this);
	    return;
	}
	if (!UcListUtil.isAsciiString(pattern)) {
	    pattern = UcListUtil.UnicodeToAscii(pattern);
	}

	String matchType = criteria.getMatchType();
	Statement statement = con.createStatement();
	StringBuffer req = new StringBuffer("select entity_id from entity_info where description ");
	// X matches exactly, C contains the pattern, S starts with it, E ends with it.
	if (matchType.equals("X")) {
	    req.append("='").append(pattern).append("' ");
	} else if (matchType.equals("C")) {
	    req.append("like '%").append(pattern).append("%' ");
	} else if (matchType.equals("S")) {
	    req.append("like '").append(pattern).append("%' ");
	} else if (matchType.equals("E")) {
	    req.append("like '%").append(pattern).append("' ");
	}

	if (doLogSql) {
	    sqlWriter.println(req);
	}
	ResultSet resultSet = statement.executeQuery(req.toString());
	// Entity ids are collected first so they can be sent in batches of SIZE to
	// node_entity_relator.
	Vector entityIds = new Vector();
 	while (resultSet.next()) {
	    entityIds.addElement(new Long(resultSet.getLong(1)));
	}

	resultSet.close();
	int size = entityIds.size();
	// No matching entity means no host can match, so result is emptied.
	if (size == 0) {
	    result = new HostTable(this);
	    return;
	}
	int max = 0;
	while (true) {
	    int min = max;
	    max += SIZE;
	    if (max > size) {
		max = size;
	    }
	    StringBuffer req1 = new StringBuffer("select leaf_id from node_entity_relator where ")
		.append(" entity_id  in (");
	    for (int i = min; i < max; i++) {
		if (i != min) {
		    req1.append(",");
		}
		req1.append(entityIds.elementAt(i));
	    }
	    req1.append(")");

	    if (doLogSql) {
		sqlWriter.println(req1.toString());
	    }

	    resultSet = statement.executeQuery(req1.toString());
	    while (resultSet.next()) {
		myResult.put(new Long(resultSet.getLong(1)));
	    }
	    resultSet.close();
	    if (max == size) {
		break;
	    }
	}
	statement.close();
	// Matching entities with no related leaf also empty result.
	if (myResult.size() == 0) {
	    result = new HostTable(this);
	    return;
	}

	Enumeration objects = result.keys();
	while (objects.hasMoreElements()) {
	    Object leaf = objects.nextElement();
	    if (myResult.get(leaf) == null) {
		result.remove(leaf);
	    }
	}
    }

    /**
     * Runs no query; it appends an arch condition to the final query. For example, include with
     * sparc adds " and arch  in ('sparc')", and exclude adds "not".
     */
    private void addOSCriteria(SMOSCriteria criteria, StringBuffer query) {
	String[] os = criteria.getList();
	if (os == null || os.length == 0) {
	    return;
	}
	query.append(" and arch ");
	if (! criteria.isInclude()) {
	    query.append(" not ");
	}
	query.append(" in (");
	boolean first = true;
	for (int i = 0; i < os.length; i++) {
	    if (first) {
		first = false;
	    } else {
		query.append(",");
	    }
	    query.append("'").append(os[i] == null ? os[i] : escapeSpecial(os[i])).append("'");
	}
	query.append(")");
    }

    /**
     * Appends a family_type_id condition built from ids looked up by platform name. Names with no
     * known id are skipped.
     */
    private void addPlatformCriteria(SMPlatformCriteria criteria,
				     StringBuffer query)
    throws  SQLException {

	// The table loads even when the criteria list is empty, because the check comes first.
	if (platform2id == null) { //load 
	    loadPlatforms();
	}
	String[] platforms = criteria.getList();
	if (platforms == null || platforms.length == 0) {
	    return;
	}
	query.append(" and family_type_id ");
	if (! criteria.isInclude()) {
	    query.append(" not ");
	}
	query.append(" in (");
	boolean first = true;
	for (int i = 0; i < platforms.length; i++) {
	    Object id =  platform2id.get(platforms[i]);
	    if (id == null) {
		continue;
	    }
	    if (first) {
		first = false;
	    } else {
		query.append(",");
	    }

	    query.append(id);
	}
	// If no name had an id, a subquery returning no rows fills the list. Include then matches
	// nothing, and "not in" matches every leaf.
	if (first) {
	    query.append("select family_type_id from family_type where 1 = 0");
	}
	query.append(")");

    }

    /**
     * Returns the sorted host entries for the leaves in result after the group's filter has been
     * applied.
     */
    private String[] doFilter()
    throws SQLException, SMAPIException, SMDatabaseException {

	SMFilterData filter = null;

	if (result.size() == 0) {
	    return EMPTY;
	}

	if (((SMObjectGroupInfo)group).getFilter() != null) {
	    MgFilterImpl impl = null;
	    try {
		// Any failure to get the filter service is logged and rethrown as SMAPIException with the
		// same message.
		impl = 
		    MgFilterService.getFilterImpl(security);
	    } catch (Exception exc) {
		errorWriter.println(exc);
		throw new SMAPIException(exc.getMessage());
	    }
	    if (impl == null) {
		throw new SMAPIException("Cannot find MgFilterImpl");
	    }
	    filter = impl.load(((SMObjectGroupInfo)group).getFilter());
	}
	// Collects the OS and platform clauses that are appended to every batch of the final query.
	StringBuffer query = new StringBuffer();
	if (filter != null) {
	    //process criteria
	    SMFilterCriteria[] criteria = filter.getFilterCriteria();
	    if (criteria != null) {
		SMFilterCriteria crit;
		// Criteria apply in array order, and disabled ones are skipped. The size checks stop as
		// soon as a criterion has removed every leaf.
		for (int i = 0; i < criteria.length; i++) {
		    crit = criteria[i];
		    if (! crit.isEnabled()) {
			continue;
		    }
		    if (crit instanceof SMNameCriteria) {
			addNameCriteria((SMNameCriteria)crit, query);
			if (result.size() == 0) {
			    return EMPTY;
			}
		    }
		    if (crit instanceof SMOSCriteria) {
			addOSCriteria((SMOSCriteria)crit, query);
			if (result.size() == 0) {
			    return EMPTY;
			}
		    }
		    if (crit instanceof SMPlatformCriteria) {
			addPlatformCriteria((SMPlatformCriteria)crit, query);
		    }
		    
		    if (crit instanceof SMIPRangeCriteria) {
			addIPRangeCriteria((SMIPRangeCriteria)crit);
			if (result.size() == 0) {
			    return EMPTY;
			}
		    }
		    
		    if (crit instanceof SMModuleCriteria) {
			addModuleCriteria((SMModuleCriteria)crit);
		    }

		}
	    }
	}
			

	if (result.size() == 0) {
	    return EMPTY;
	}
	int max = 0;
	int size = result.size();
	Enumeration leaves = result.keys();

	Statement statement = con.createStatement();
	TreeSet sortedSet = new TreeSet();

	// Same batching as addIPRangeCriteria: SIZE leaf ids per query, with the filter clauses after
	// the in-list.
	while (true) {
	    StringBuffer req = new StringBuffer();
	    req.append(SELECT_NAME_PORT).append("(");
	    int min = max;
	    max += SIZE;
	    if (max > size) {
		max = size;
	    }
	    for (int i = min; i < max; i++) {
		Object alpha = leaves.nextElement();
		if (i != min) {
                    req.append(",");
                }
		req.append(alpha);
	    }
	    // Each batch is ordered on its own. The TreeSet below sorts across batches and drops
	    // duplicate entries.
	    req.append(")").append(query).append(" order by hostname");

	    if (doLogSql) {
		sqlWriter.println(req.toString());
	    }

	    ResultSet resultset = statement.executeQuery(req.toString());

	    while (resultset.next()) {
		String name = resultset.getString(1);
		int port  = resultset.getInt(2);
		String entry = name;
		// A port of 0 or less gives the bare name, so host "alpha" with port 161 becomes
		// "alpha:161" and with port 0 stays "alpha".
		if (port > 0) {
                    entry = new StringBuffer(String.valueOf(name)).append(":").append(port).toString();
                }
                sortedSet.add(entry);
	    }
	    resultset.close();
	    if (max == size) {
		break;
	    }
	}
	statement.close();

	// The array follows the TreeSet's natural String order.
	int size1 = sortedSet.size();
	Iterator it = sortedSet.iterator();
	String[] hosts = new String[size1];
	int i = 0;
	while (it.hasNext()) {
	    hosts[i++] = (String)(it.next());
	}
	return hosts;


    }

    //escape to avoid SQL syntax error
    //for each ' in the original String, add a ' in front to escape it
    private String escapeSpecial(String input){
	// Doubles each single quote, so O'Brien becomes O''Brien: the first pass copies "O'", adds
	// "'", and leaves "Brien" with no more quotes. A null input throws NullPointerException.
	int index = input.indexOf("'");
	if (index == -1){
	    return input;
	}
	
	StringBuffer buffer = new StringBuffer();
	while (index != -1){
	    buffer.append(input.substring(0, index+1));
	    buffer.append("'");
	    input = input.substring(index+1);
	    index = input.indexOf("'");
	}
	buffer.append(input);
	return buffer.toString();
    }


    /* When a view with a Me Obj is put in the EntityInfo table,
     * the url field holds aview://$host:$port/view-$viewId/$meid.
     * Views on this host are followed recursively.
     */ 
    private void getAllLeavesForView(long nodeId)
	throws SQLException  {

	// Collects the leaves under a view node. Entries that are aview links to a view on this host
	// are followed by recursion, and all other entities are gathered as entity ids.
	Vector entityIds = new Vector();
	StringBuffer subQuery = new StringBuffer(
             "select description,entity_id,poll_type,url from entity_info where  entity_id in (select entity_id from view_entity_relator where view_id=");

	subQuery.append(nodeId).append(")");
	String query = subQuery.toString();

	if (doLogSql) {
	    sqlWriter.println(query);
	}
	
	Statement statement = con.createStatement();
	ResultSet resultSet = statement.executeQuery(query);
	while (resultSet.next()) {
	    // An aview entry whose URL host is neither hostName nor ip_address is skipped entirely.
	    if ((resultSet.getString("poll_type")).equals("aview")) {
		String url = resultSet.getString("url");
		UcURL purl = new UcURL(url);
                String host = purl.getHost();
		if ((host.equals(hostName)) || (host.equals(ip_address))){ 
		    // url looks like: aview://$host:$port/view-$viewID/$meid
		    int nextView = url.lastIndexOf("view-");
		    if (nextView != -1) {
			String temp = url.substring(nextView+5);
			int len = temp.indexOf("/");
			if (len != -1) temp = temp.substring(0, len); 
			long id = Long.parseLong(temp);
			getAllLeavesForView(id);
		    }
		}
	    } else {
		entityIds.add(new Long(resultSet.getLong("entity_id")));
	    }
	}
	resultSet.close();
	if (! entityIds.isEmpty()) {
	    StringBuffer ids = new StringBuffer();
	    Enumeration eles = entityIds.elements();
	    boolean first=true;
	    while (eles.hasMoreElements()) {
		if (first) {
		    first = false;
		} else {
		    ids.append(",");
		}
		ids.append(eles.nextElement());
	    }
	    // Leaves are limited to those related to this same nodeId.
	    StringBuffer buffer = new StringBuffer(SELECT_LEAF).append(nodeId).append(" and entity_id  in (").append(ids.toString()).append("))");
	    query = buffer.toString();
	    if (doLogSql) {
		sqlWriter.println(query);
	    }
	    resultSet = statement.executeQuery(query);
	    
	    while (resultSet.next()) {
		result.put(new Long(resultSet.getLong("leaf_id")));
	    }
	}
	resultSet.close();
	statement.close();
    }


    /**
     * Splits a path such as a/b/c on "/". It walks a and b as nested views from the domain node,
     * then treats c as a view if found and otherwise as a managed object.
     */
    private void getAllObjectLeaves(String object, long domainNodeId)
	throws SQLException, SMAPIException {

	// first, break object string into tokens
	StringTokenizer st = new StringTokenizer(object, "/");
	Vector nodes = new Vector();
	while (st.hasMoreTokens()) {
	    nodes.addElement(st.nextToken());
	}

	//Nested topos.
	int numOfNodes = nodes.size();
	long nestNodeId = domainNodeId;
	long tempNodeId = -1;

	//we did not reach the node were we are looking for hosts
	//so traverse to nested nodes.
	if (numOfNodes > 1){
	    for (int i = 0; i < numOfNodes -1 ; i++){
		tempNodeId = getViewByParentAndName((String) nodes.elementAt(i), nestNodeId);
		// A missing intermediate view ends the walk and adds no leaves for this path.
		if (tempNodeId < 0){
		    return;
		}
		nestNodeId = tempNodeId;
	    }
	}

	/* Am I a View or a Me Obj or Nothing?
	 * We want to recursively get all leaves that correpond to
	 * this view. If a view turns up a Me Obj, its host must
	 * be matched to the host criteria in order to proceed.
	 */
	if (numOfNodes > 0){
	    long viewId = getViewByParentAndName((String) nodes.lastElement(), nestNodeId);
	    // Only a positive id counts as a view; -1 means the last segment was not found as one.
	    if (viewId >0 ) {  //It was a view.
		getAllLeavesForView(viewId);
	    } else { //It had to be a Me Obj. Let's get those folks
		getLeaveByParentAndName((String) nodes.lastElement(), nestNodeId);
	    }
	} else {  //this is a getAllObjects, so return all leaves for the node. 
	    // An empty path yields no tokens, which collects every leaf of the domain node.
	    getAllLeavesForView(nestNodeId);
	}
    }

    /**
     * Returns the node id of the first domain row with that description, or throws
     * SMDatabaseException when none exists.
     */
    private long getDomainNodeId(String domain)
    throws SQLException, SMAPIException  {
	if (! UcListUtil.isAsciiString(domain)) {
	    domain = UcListUtil.UnicodeToAscii(domain);
	}
	Statement statement = con.createStatement();
	StringBuffer buffer = new StringBuffer(DOMAIN_BY_NAME).append("'").append(domain).append("'");
	String query = buffer.toString();
	if (doLogSql) {
	    sqlWriter.println(query);
	}
	ResultSet resultSet = statement.executeQuery(query);
	if (resultSet.next()) {
	    long nodeId = resultSet.getLong(1);
	    resultSet.close();
	    statement.close();
	    return nodeId;
	}
	throw new SMDatabaseException("Domain is not available");
    }

    private String getIpAddress()
    throws SQLException {
	// If several leaves share the host name, the last row's address wins. With no row the result
	// is an empty string.
	String ipaddr = "";
	String query1 = "select ip_address from leaf where hostname = " + "'" + (hostName == null ? hostName : escapeSpecial(hostName)) + "'";
	Statement statement1 = con.createStatement();
	ResultSet resultSet = statement1.executeQuery(query1);
	while (resultSet.next()) {
	    ipaddr = resultSet.getString("ip_address");
	}
	resultSet.close();
	statement1.close();
	return ipaddr;
    }


    /**
     * Adds the leaf for a managed object named name under nestNodeId. An unknown name throws,
     * unless it is the default domain under either of its two names.
     */
    private void getLeaveByParentAndName(String name, long nestNodeId)
	throws SQLException, SMAPIException  {

	String name_escaped = escapeSpecial(name);
	Statement statement = con.createStatement();
	if (! UcListUtil.isAsciiString(name_escaped)) {
	    name_escaped = UcListUtil.UnicodeToAscii(name_escaped);
	}
	String req = (new StringBuffer("select entity_id from entity_info where description ")).append("='").append(name_escaped).append("'").toString();
	ResultSet resultSet = statement.executeQuery(req);

	if (doLogSql) {
	    sqlWriter.println(req);
	}

	StringBuffer entityId = new StringBuffer();
	boolean first = true;
	while (resultSet.next()) {
	    if (first) {
		first = false;
	    } else {
		entityId.append(',');
	    }
	    entityId.append(resultSet.getLong(1));
	}
	resultSet.close();
	
	if (first)  {
	    // no leaf name in topology
	    if (!(name_escaped.equals(HostResolver.DOMAIN_NAME)) &&
		!(name_escaped.equals("base.console.ConsoleTopology:domain.defaultdomain"))) {
		throw new SMDatabaseException(name_escaped + " - No such Object in topology.");
	    }
	    return;
	}
	StringBuffer buffer = new StringBuffer(SELECT_LEAF).append(nestNodeId).append(" and entity_id  in (").append(entityId.toString()).append("))");
	req = buffer.toString();

	if (doLogSql) {
	    sqlWriter.println(req);
	}

	resultSet = statement.executeQuery(req);
	// Only the first matching leaf row is added.
	if (resultSet.next()) {
	    result.put(new Long(resultSet.getLong(1)));
	}
	resultSet.close();
	statement.close();
    }

    /**
     * Returns the view id that an aview entry named name under nestNodeId points to on this host,
     * or -1. If several rows match, the last one wins.
     */
    private long getViewByParentAndName(String name, long nestNodeId)
	throws SQLException, SMAPIException  {

	long viewNodeId = -1;

	// If res has funny chars, we need to escape them in order to make
	// the comparison work.
	String name_escaped = escapeSpecial(name);
	if (! UcListUtil.isAsciiString(name_escaped)) {
	    name_escaped = UcListUtil.UnicodeToAscii(name_escaped);
	}

	String query = new StringBuffer("select description,entity_id,poll_type,url from entity_info where description=")
	    .append("'").append(name_escaped).append("'")
            .append(" and entity_id ").append("in (select entity_id from view_entity_relator where view_id=").append(nestNodeId).append(")").toString();

	Statement statement = con.createStatement();
	ResultSet resultSet = statement.executeQuery(query);

	while (resultSet.next()) {
	    if ((resultSet.getString("poll_type")).equals("aview")) {
		String url = resultSet.getString("url");
		UcURL purl = new UcURL(url);
		String host = purl.getHost();
		if ((host.equals(hostName)) || host.equals(ip_address)) {  
		// No Me Obj. Must be a view.
		// url looks like: aview://$host:$port/view-$viewID/$meid
		    int nextView = url.lastIndexOf("view-");
		    if (nextView != -1) {
			String temp = url.substring(nextView+5);
			int len = temp.indexOf("/");
			if (len != -1) temp = temp.substring(0, len); 
			viewNodeId = Long.parseLong(temp);
		    }
		}
	    }
	}
	resultSet.close();
	statement.close();
	return viewNodeId;
    }

    /**
     * Builds the table locally and publishes it only at the end, so a failed load leaves
     * platform2id null and a later call loads again. A repeated family name keeps its last id.
     */
    private void loadPlatforms()
    throws  SQLException {

	//lazy initialization
	Hashtable table = new Hashtable();

	Statement statement = con.createStatement();
	if (doLogSql) {
	    sqlWriter.println(LOAD_PLATFORMS);
	}

	ResultSet resultSet = statement.executeQuery(LOAD_PLATFORMS);
	while (resultSet.next()) {
	    String name = resultSet.getString(1);
	    table.put(name, new Long(resultSet.getLong(2)));
	}
	resultSet.close();
	statement.close();
	platform2id = table;
    }

   public String[] resolve() throws SMAPIException, SMDatabaseException  {

	    String[] hosts = null;
	    String domain = ((SMObjectGroupInfo)group).getDomain();
	    // The internal default-domain key is mapped to its display name before the lookup.
	    if (domain.equals("base.console.ConsoleTopology:domain.defaultdomain")) {
		domain = HostResolver.DOMAIN_NAME;
	    }
	    String domain_escaped = escapeSpecial(domain);
	    try {
		con = MSDB.getConnection();

		// Must run before the view walk, because aview host checks compare against ip_address.
		ip_address = getIpAddress();

		long domainNodeId = getDomainNodeId(domain_escaped);
		// A fresh table per call, so leaves from an earlier resolve() are not carried over.
		result = new HostTable(this);
		
		if (! group.isAllObjectsInDomain()) {
		    String[] objects = group.getObjects();
		    int len = 0;
		    if (objects != null) {
			len = objects.length;
		    }
		    for (int i = 0; i < len; i++) {
			getAllObjectLeaves(objects[i], domainNodeId);
		    }
		} else {
		    // getAllObjects == true
		    getAllObjectLeaves("", domainNodeId); 
		}
	    
		hosts = doFilter();
	    } catch (Exception exc) {
		errorWriter.println(exc);
		// SMAPIException passes through as is; every other exception is wrapped in
		// SMDatabaseException after logging.
		if (exc instanceof SMAPIException) {
		    throw (SMAPIException)exc;
		} else {
		    throw new SMDatabaseException(exc);
		}
	    } finally {
		// A failure while closing throws from finally, replacing the return value or any exception
		// already in flight.
		try {
		    if (con != null) {
			con.close();
		    }
		}
		catch (SQLException e) {
		    errorWriter.println(e); 
		    throw new SMDatabaseException(e);
		}
	    }

	    return hosts;
	}

    /**
     *  just have a better toString
     */
    static class HostTable extends Hashtable {
	private final  HostResolver owner;
	
	HostTable(HostResolver owner) {
	    super();
	    this.owner = owner;
	}

	/**
	 *  put value into the table, value should be Long, 
	 *  passed explicitly to avoid casting all the time
	 */
	public void put(Long value) {
	    // Hashtable rejects null values, so an empty string serves as the placeholder.
	    super.put(value, "");
	}

	public String toString() {
	    StringBuffer buffer = new StringBuffer();
	    // The empty check reads owner.result. Otherwise this table's keys are joined as 3,7,12; an
	    // empty owner result gives "No results".
	    if (owner.result.size() != 0) {
		Enumeration leaves = keys();
		boolean first = true;
	    
		while (leaves.hasMoreElements()) {
		    if (first) {
			first = false;
			buffer.append(leaves.nextElement());
		    } else {
			buffer.append(",").append(leaves.nextElement());
		    }
		}
	    } else {
		buffer.append("No results");
	    }
	    return buffer.toString();
	}
    }


}
