/*
 * Resolves an object group into a sorted list of host names (or "host:port" strings) by querying
 * the management database over JDBC. resolve() opens a connection, finds the group's domain node
 * and collects leaf ids into the shared result table, either from each "/" separated object path
 * or from every leaf under the domain. doFilter() then applies the group's saved filter criteria.
 * Name, IP range and module criteria shrink the result table at once; OS and platform criteria
 * only append SQL clauses to a filter string used by the final host query. Ids go into IN lists in
 * batches of SIZE.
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
 * One instance serves one resolve() call; con and result are instance state that the private
 * helpers read and replace, so they are only valid while resolve() runs.
 */
class HostResolver {

    // class attributes and methods
    final static String DOMAIN_BY_NAME = "select node_id from node where isDomain = 'T' and description=";
    final static String SELECT_NODE = "select node_id from node where description=";

    /**
     * Left open on purpose: callers append a node id, an entity_id clause and the closing
     * parentheses.
     */
    final static String SELECT_LEAF = "select leaf_id  from leaf where leaf_id in " +
                                      "( select leaf_id from node_entity_relator where node_id=";

    final static String SELECT_NAME_PORT = "select hostname, port  from leaf where leaf_id in ";
    final static String DOMAIN_NAME = "Default Domain";
    final static String LOAD_PLATFORMS = "select family, family_type_id from family_type where family is not null";
    final static String LOAD_IP_ADDRESSES = "select ip_address, leaf_id from leaf where leaf_id in ";
    /**
     * The module lookup is split in two so the current result ids can be placed between the parts,
     * and the quoted module names after PART2, before three closing parentheses.
     */
    final static String FIND_ID_BY_MODULE_PART1 = " select leaf_id from entity_moduleinstance where leaf_id in (";
    final static String FIND_ID_BY_MODULE_PART2 = ") and module_instance_id in " +
    "(select module_instance_id from moduleinstance " +
    " where module_id in (select module_id from module where name in (";
    /**
     * Largest number of ids placed in one IN list; every batching loop below sends at most this
     * many ids per query.
     */
    final static int SIZE = 20;


    // class level fields
    Connection con;
    HostTable result;
    SMObjectGroupData group;
    ScSecurityCredential security;
    /**
     * Stays false when no "sql" channel could be obtained, which keeps every sqlWriter.println
     * guarded against a null writer.
     */
    boolean doLogSql = false;

    /** static hashtable to cache the platform and id */
    static Hashtable platform2id;


    MSLogPrintWriter errorWriter = MSLogPrintWriter.getErrorWriter();
    MSLogPrintWriter sqlWriter;
    /**
     * HostResolver constructor comment.
     */
    protected HostResolver(SMObjectGroupData group, ScSecurityCredential security) {

        this.group = group;
        this.security = security;
        try {
            // Reuses an existing "sql" log channel and creates one only when the lookup throws; if
            // creation also fails, sqlWriter stays null and SQL logging is off.
            sqlWriter = MSLogPrintWriter.getChannel("sql");
        } catch (IOException e) {
            try {
                sqlWriter = MSLogPrintWriter.createChannel("sql");
            } catch (IOException te) {
            }
        }

        if (sqlWriter != null)
            doLogSql = sqlWriter.isActive();
    }

    /**
     * double the single quotes so the value can be placed in a SQL string literal
     */
    private static String escapeSql(String value) {
        // For example, O'Brien becomes O''Brien, so a value cannot end the quoted literal early.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 
     * add IP address range criteria
     *
     * @param criteria the ip range filter criteria
     */
    private void addIPRangeCriteria(SMIPRangeCriteria criteria) throws SQLException {
        // Is only reached from doFilter after it has checked that result is non-empty, so the
        // first batch never has an empty IN list.
        HostTable subset = new HostTable(this);
        Statement stmt = con.createStatement();
        int start = 0;
        int total = result.size();

        // One enumeration is shared across all batches: each batch takes the next nosize - start
        // keys, so with 45 ids the batches cover indexes 0-19, 20-39 and 40-44.
        Enumeration elements = result.keys();
        do {
            StringBuffer query = new StringBuffer();
            query.append(LOAD_IP_ADDRESSES).append("(");
            int nosize = start + SIZE;
            if (nosize > total) {
                nosize = total;
            } 
            for (int i = start; i < nosize; i++) {
                Object leafid = elements.nextElement();
                if (i != start) {
                    query.append(",");
                }
                query.append(leafid);
            }
            query.append(")");
            if (doLogSql) {
                sqlWriter.println(query.toString());
            }
            ResultSet rs = stmt.executeQuery(query.toString());
            while (rs.next()) {
                String ipaddr = rs.getString(1);
                // The IP range check runs in Java on each returned address, not in SQL; matching
                // leaf ids go into a fresh table that replaces result afterwards.
                if (criteria.isInRange(ipaddr)) {
                    subset.put(new Long(rs.getLong(2)));
                } 
            }
            rs.close();
            // Ends the loop once the last, possibly partial, batch has been sent; with 45 ids
            // nosize goes 20, 40, 45 and the loop stops at 45.
            if (nosize == total) break;
            start += SIZE;
        } while(true);
        
        stmt.close();
        result = subset;
    }

    /**
     * 
     * add SMModuleCriteria filter criteria.
     *
     * @param criteria the SMModuleCriteria filter criteria.
     */
    private void addModuleCriteria(SMModuleCriteria criteria) throws SQLException {

        // An empty or missing module list leaves result unchanged, whether the criterion includes
        // or excludes.
        String modules[] = criteria.getList();
        if ((modules == null) || (modules.length == 0)) return;


        HostTable subset = new HostTable(this);

        Statement stmt = con.createStatement();


        StringBuffer sb = new StringBuffer();

        // Appending result calls HostTable.toString(), which puts the current ids in as a comma
        // separated list; all ids go in one query here, not in batches of SIZE.
        sb.append(FIND_ID_BY_MODULE_PART1).append(result).append(FIND_ID_BY_MODULE_PART2);
        boolean firstone = true;

        for (int i = 0; i < modules.length; i++) {
            if (firstone) firstone = false;
            else sb.append(",");
            // Each module name is quoted and escaped, giving a list such as 'm1','m2' inside the
            // name IN clause.
            sb.append("'").append(escapeSql(modules[i])).append("'");
        }
        sb.append(")))");

        if (doLogSql)
            sqlWriter.println(sb.toString());


        ResultSet rs = stmt.executeQuery(sb.toString());

        while (rs.next()) {
            subset.put(new Long(rs.getLong(1)));
        }
        // Include keeps only leaves that run at least one listed module; exclude removes those
        // leaves from result and keeps the rest.
        if (criteria.isInclude()) result = subset;
        else {
            Enumeration elements = subset.keys();
            while (elements.hasMoreElements()) {
                result.remove(elements.nextElement());
            } 
        }
        rs.close();
        stmt.close();
    }

    /**
     *  Keep only the leaves whose entity description matches the name pattern.
     */
    private void addNameCriteria(SMNameCriteria criteria, StringBuffer filters) throws SQLException {
        // The method ignores filters; it works by intersecting result with the leaves whose entity
        // description matches the pattern.
        HostTable subset = new HostTable(this);

        String pattern = criteria.getPattern();
        // A blank pattern matches nothing, so result is emptied and doFilter then returns EMPTY.
        if ((pattern == null) || (pattern.trim().length() == 0)) {
            result = new HostTable(this);
            return;
        }

        // Non-ASCII patterns go through the same UnicodeToAscii conversion used for names in the
        // other lookups before being escaped and placed in SQL.
        if (!UcListUtil.isAsciiString(pattern))
            pattern = UcListUtil.UnicodeToAscii(pattern);
        pattern = escapeSql(pattern);
        String mtype = criteria.getMatchType();

        Statement stmt = con.createStatement();
        StringBuffer sb = new StringBuffer("select entity_id from entity_info where description ");

        // Match types: X is exact equality, C is contains (%p%), S is starts with (p%), E is ends
        // with (%p).
        if (mtype.equals("X"))
            sb.append("='").append(pattern).append("' ");
        else {
            if (mtype.equals("C"))
                sb.append("like '%").append(pattern).append("%' ");
            
            else if (mtype.equals("S"))
                sb.append("like '").append(pattern).append("%' ");
            else if (mtype.equals("E"))
                sb.append("like '%").append(pattern).append("' ");
        }

        if (doLogSql)
            sqlWriter.println(sb);

        ResultSet rs = stmt.executeQuery(sb.toString());
        Vector validNode = new Vector();



        while (rs.next()) {
            validNode.addElement(new Long(rs.getLong(1)));
        }
        rs.close();

        // No matching entity means no leaf can pass, so result is emptied without querying the
        // relator table.
        int total = validNode.size();
        if (total == 0) {
            result = new HostTable(this);
            return;
        }


        // find all leaf ids for the nodes
        int start = 0;
        // Entity ids are turned into leaf ids in batches of SIZE through node_entity_relator; the
        // same Statement is reused for each batch after the previous ResultSet is closed.
        do {
            int nosize = start + SIZE;
            if (nosize > total) {
                nosize = total;
            } 

            StringBuffer query = new StringBuffer("select leaf_id from node_entity_relator where  entity_id  in (");
            for (int i = start; i < nosize; i++) {
                if (i != start) {
                    query.append(",");
                }
                query.append(validNode.elementAt(i));
            }
            query.append(")");

            if (doLogSql) {
                sqlWriter.println(query.toString());
            }
            ResultSet rs1 = stmt.executeQuery(query.toString());
            while (rs1.next()) {
                subset.put(new Long(rs1.getLong(1)));
            }
            rs1.close();

            if (nosize == total) break;
            start += SIZE;
        } while(true);
        stmt.close();

        if (subset.size() == 0) {
            result = new HostTable(this);
            return;
        }

        // now do the intersect for the hostIds found by pattern match
        
        Enumeration elements = result.keys();

        // Intersection: every id in result that is not also in subset is removed.
        while (elements.hasMoreElements()) {
            Object leafid = elements.nextElement();
            if (subset.get(leafid) == null) 
                result.remove(leafid);
        }
    }

    /**
     *
     * add OS filter criteria.
     *
     * @param criteria the OS criteria
     * @param filters  the filters in string form
     */
    private void addOSCriteria(SMOSCriteria criteria, StringBuffer filters) {
         
        // Nothing is queried here; the clause is added to filters and only takes effect in
        // doFilter's final hostname query.
        String os[] = criteria.getList();
        if ((os == null) || (os.length == 0)) return;

        // For include ["SunOS","Linux"] this produces " and arch  in ('SunOS','Linux')", and for
        // exclude " and arch  not  in (...)".
        filters.append(" and arch ");
        if (!criteria.isInclude()) filters.append(" not ");
        filters.append(" in (");
        boolean firstone = true;

        for (int i = 0; i < os.length; i++) {
            if (firstone) firstone = false;
            else filters.append(",");
            filters.append("'").append(escapeSql(os[i])).append("'");
        }
        filters.append(")");
    }

    /**
     *
     * add platform criteria.
     *
     * @param criteria the platform filter criteria
     * @param filters the filters in string form
     */
    private void addPlatformCriteria(SMPlatformCriteria criteria, StringBuffer filters) throws SQLException {
        // The platform name to family_type_id table is static, so it is loaded from the database
        // once, on the first platform criterion, and then shared by every instance.
        if (platform2id == null) 
            loadPlatforms();

        String platforms[] = criteria.getList();
        if ((platforms == null) || (platforms.length == 0)) return;

        // Remembers where this criterion's clause starts so it can be cut off if none of the names
        // are known.
        int mark = filters.length();
        filters.append(" and family_type_id ");
        if (!criteria.isInclude()) filters.append(" not ");
        filters.append(" in (");
        boolean firstone = true;

        for (int i = 0; i < platforms.length; i++) {
            // Platform names that are not in the cache are skipped silently.
            Object id = platform2id.get(platforms[i]);
            if (id == null) continue;
            if (firstone) firstone = false;
            else filters.append(",");
            filters.append(id);
        }
        // No known platform was listed: the partial clause is removed; include mode empties result
        // because no host can match, while exclude mode leaves result unchanged.
        if (firstone) {
            filters.setLength(mark);
            if (criteria.isInclude()) result = new HostTable(this);
            return;
        }
        filters.append(")");
    }

    /**
     *
     * apply the filter to the ids in table to get the real host list
     *
     * @return array of hostnames go passed filter
     * @exception SMDatabaseException When some DB errors happened
     */
    private String[] doFilter() throws SQLException, SMAPIException, SMDatabaseException {
        SMFilterData filterData = null;
        // With no leaf ids there is nothing to filter or look up, so the shared EMPTY array is
        // returned.
        if (result.size() == 0) return EMPTY;
        // A group without a filter skips criteria loading and goes straight to the hostname lookup
        // with an empty filters string.
        if (((SMObjectGroupInfo)group).getFilter() != null) {
            MgFilterImpl filterImpl = null;
            try {
                filterImpl = MgFilterService.getFilterImpl(security);
            } catch (Exception se) {
                errorWriter.println(se);
                throw new SMAPIException(se.getMessage());
            }
            if (filterImpl == null)
                throw new SMAPIException("Cannot find MgFilterImpl");
            else {

                // now get the filterData by object group
                filterData = filterImpl.load(((SMObjectGroupInfo)group).getFilter());
            }
        }//end if


        // Collects the " and ..." clauses from OS and platform criteria; they are appended after
        // the leaf_id IN list of every batch in the final query.
        StringBuffer filters = new StringBuffer();


        if (filterData != null) {
            SMFilterCriteria criterias[] = filterData.getFilterCriteria();
            if (criterias != null) {

                for (int i = 0; i < criterias.length; i++) {
                    SMFilterCriteria criteria = criterias[i];
                    // Disabled criteria are skipped; enabled ones are applied in array order, each
                    // working on the result left by the ones before it.
                    if (!criteria.isEnabled()) continue;

                    // After each criterion, an empty result ends filtering early with EMPTY, so
                    // later criteria and the hostname query never run on an empty id list.
                    if (criteria instanceof SMNameCriteria) {
                        SMNameCriteria nameCriteria = (SMNameCriteria) criteria;
                        addNameCriteria(nameCriteria, filters);
                        
                        if (result.size() == 0) return EMPTY;
                    }
                    
                    
                    if (criteria instanceof SMOSCriteria) {
                        addOSCriteria((SMOSCriteria)criteria, filters);
                        if (result.size() == 0) return EMPTY;
                    }
                    if (criteria instanceof SMPlatformCriteria) {
                        addPlatformCriteria((SMPlatformCriteria)criteria, filters);
                        if (result.size() == 0) return EMPTY;
                    }
                    if (criteria instanceof SMIPRangeCriteria) {
                        addIPRangeCriteria((SMIPRangeCriteria)criteria);
                        if (result.size() == 0) return EMPTY;
                    }

                    if (criteria instanceof SMModuleCriteria) {
                        addModuleCriteria((SMModuleCriteria)criteria);
                        if (result.size() == 0) return EMPTY;
                    }



                }//end for
            }
        }//end if filterData != null

        if (result.size() == 0) return EMPTY;


        // next process 20 nodes at one time
        int start = 0;
        int total = result.size();
        Enumeration elements = result.keys();
        Statement stmt = con.createStatement();

        // A TreeSet both sorts the names and removes duplicates, so the returned array is unique
        // and ordered no matter how the batches returned rows.
        TreeSet finalList = new TreeSet();
        do {
            StringBuffer query = new StringBuffer();
            query.append("select hostname, port  from leaf where leaf_id in ").append("(");
            int nosize = start + SIZE;
            if (nosize > total) {
                nosize = total;
            }
            for (int i = start; i < nosize; i++) {
                Object leafid = elements.nextElement();
                if (i != start) {
                    query.append(",");
                }
                query.append(leafid);
            }
            // The OS and platform clauses apply here, so leaves they exclude give no row; for
            // example ids 7,9 with an arch clause give "... leaf_id in (7,9) and arch  in
            // ('SunOS') order by hostname".
            query.append(")").append(filters).append(" order by hostname");
            if (doLogSql) {
                sqlWriter.println(query.toString());
            }
            ResultSet rs = stmt.executeQuery(query.toString());
            while (rs.next()) {
                String hostname = rs.getString(1);
                int port = rs.getInt(2);
                String thename = hostname;
                // A positive port is shown as part of the name, for example hostname hostA with
                // port 161 gives "hostA:161"; zero or a negative port gives just the hostname.
                if (port > 0) thename = new StringBuffer(String.valueOf(hostname)).append(":").append(port).toString();

                finalList.add(thename);
            }
            rs.close();
            if (nosize == total) break;
            start += SIZE;
        } while(true);
        stmt.close();

        // Copies the sorted set into an array in iteration order, so hostlist is in ascending
        // string order.
        int size = finalList.size();
        Iterator it = finalList.iterator();
        String hostlist[] = new String[size];
        int j = 0;
        while (it.hasNext()) {
            hostlist[j++] = (String)it.next();
        } 
        return hostlist;
    }

    /**
     * 
     * get multiple child and then find leaves
     *
     * @param nodeid  the node id of the parent node
     */
    private void getAllLeavesForNode(long nodeid) throws SQLException {
        StringBuffer query = new StringBuffer();
        // A hierarchical START WITH / CONNECT BY query returns every descendant node of nodeid at
        // any depth, not only direct children.
        query.append("select child_node_id from node_relator start with parent_node_id=").append(nodeid).append(" connect by parent_node_id = PRIOR child_node_id ");

        Statement stmt = con.createStatement();
        if (doLogSql)
            sqlWriter.println(query.toString());
        ResultSet trs = stmt.executeQuery(query.toString());

        boolean noleaf = true;
        StringBuffer targetNodes0 = new StringBuffer();
        // The starting node itself is put first in the list, so its own leaves are included even
        // when it has no child nodes.
        targetNodes0.append("(").append(nodeid);
        while (trs.next()) {
            noleaf = false;
            long targetnode = trs.getLong(1);
            targetNodes0.append(",").append(targetnode);
        }
        targetNodes0.append(")");
        stmt.close();

        // may have multiple rows , but only partial one will return result
        StringBuffer subquery = new StringBuffer();
        trs.close();

        // Every leaf attached to the node or any descendant is added to result; leaves already
        // present are just stored again under the same key.
        subquery.append("select leaf_id from node_leaf_relator where ").append("node_id in ").append(targetNodes0);
        Statement stmt1 = con.createStatement();
        if (doLogSql)
            sqlWriter.println(subquery.toString());
        ResultSet trs1 = stmt1.executeQuery(subquery.toString());
        while (trs1.next()) {
            result.put(new Long(trs1.getLong(1)));
        }
        trs1.close();
        stmt1.close();

    }

    /**
     *
     * get the all leaves for an object path in the group and add them to the result.
     *
     * @param objlist the "/" separated object path
     * @param parentid the node id to start the lookup from
     */
    private void getAllObjectLeaves(String objlist, long parentid) throws SQLException, SMAPIException {
        // Empty tokens are dropped, so "a//b" and "/a/b" both give the path a, b, and "" gives no
        // tokens at all.
        StringTokenizer st = new StringTokenizer(objlist,"/");
        Vector objects = new Vector();
        while (st.hasMoreTokens()) {
            objects.addElement(st.nextToken());
        }
        int n = objects.size();
        long staringpoint = parentid;
        // Every segment but the last must name a child node of the previous one; a missing segment
        // ends the lookup with nothing added and no error.
        if (n > 1) {
            for (int i=0; i < n-1; i++) {
                long id = getNodeByParentAndName((String)objects.elementAt(i), staringpoint);
                if (id < 0) 
                    return; // non-existing node
                else
                    staringpoint = id;                    
            }
        }
        // now do the usual way
        if (n > 0) {
            // try get the single leaf node
            long targetid = getNodeByParentAndName((String)objects.lastElement(), staringpoint);

            // If the last segment is a node, all leaves below it are added; otherwise it is looked
            // up as a single leaf under the parent, which throws when no entity has that name.
            if(targetid > 0)
                getAllLeavesForNode(targetid);
            else
                getLeaveByParentAndName((String)objects.lastElement(), staringpoint);

        } else {
            // get all leaves down from parent id
            getAllLeavesForNode(staringpoint);
        }
    }

    /**
     * get the node id for domain 
     * @param domain the name of the domain, e,g "Default Domain"
     * @return the node id for the domain
     * @throw SMDatabaseException when the id can't be resolved
     */
    private long getDomainNodeId(String domain) throws SQLException, SMAPIException {
        // A domain with no matching node row raises SMDatabaseException instead of returning -1.
        long domainid = -1;
        if (!UcListUtil.isAsciiString(domain))
            domain = UcListUtil.UnicodeToAscii(domain);


        Statement stmt = con.createStatement();

        // For example, "Default Domain" gives DOMAIN_BY_NAME followed by 'Default Domain'; only
        // the first matching row is used.
        String sql = new StringBuffer(DOMAIN_BY_NAME).append("'").append(escapeSql(domain)).append("'").toString();
        if (doLogSql)
            sqlWriter.println(sql);

        ResultSet rs = stmt.executeQuery(sql);
        if (rs.next())
            domainid = rs.getLong(1);
        else
            throw new SMDatabaseException("Domain is not available");

        rs.close();
        stmt.close();
        return domainid;
    }

    /**
     * get the single leaf node by name and parent id (node id)
     * @param targetName  the name of the leaf
     * @param parentid the parent node id.
     * @exception SQLException  DB errors
     * @exception SMAPIException  when no object has the given name
     * */
    private void getLeaveByParentAndName(String targetName, long parentId) throws SQLException, SMAPIException {

        Statement stmt = con.createStatement();

        if (!UcListUtil.isAsciiString(targetName))
            targetName = UcListUtil.UnicodeToAscii(targetName);


        // find the host name first
        StringBuffer buf = new StringBuffer("select entity_id from entity_info where description ");
        // Every entity whose description equals the name is collected, because the same name can
        // belong to several entities and only some of them sit under the parent.
        buf.append("='").append(escapeSql(targetName)).append("'");
        String sql = buf.toString();
        ResultSet rs = stmt.executeQuery(sql);
        if (doLogSql)
            sqlWriter.println(sql);

        boolean firstrow = true;
        StringBuffer eids = new StringBuffer();
        while (rs.next()) {
            if (firstrow) firstrow = false;
            else eids.append(',');
            eids.append(rs.getLong(1));
        }
        rs.close();

        // firstrow still true means no entity row came back, so the name is unknown anywhere in
        // the topology.
        if (firstrow) 
            throw new SMDatabaseException(new StringBuffer(targetName).append(" - No such Object in topology.").toString());

        // now get the node id by entity id belongs to parent node
        sql = new StringBuffer(SELECT_LEAF).append(parentId).
        append(" and entity_id  in (").append(eids.toString()).append("))").toString();

        if (doLogSql)
            sqlWriter.println(sql);

        rs = stmt.executeQuery(sql);
        // Only the first leaf under the parent is added, even if several listed entities match.
        if (rs.next()) {
            long leafid = rs.getLong(1);
            result.put(new Long(leafid));
        }

        rs.close();
        stmt.close();
    }

    /**
     * get node id by parent id and node name
     *
     * @param nodename 
     * @param parentid
     * @return the id of the matched node, if not found, return -1
     */

    private long getNodeByParentAndName(String nodename, long parentid) throws SQLException {
        // -1 is the "not found" value; callers check id < 0 or targetid > 0, so an id of 0 is
        // never treated as a found node.
        long nodeid = -1;
        Statement stmt = con.createStatement();
        StringBuffer sql = new StringBuffer();

        if (!UcListUtil.isAsciiString(nodename))
            nodename = UcListUtil.UnicodeToAscii(nodename);
 
        sql.append(SELECT_NODE).append("'").append(escapeSql(nodename)).append("'");
        // The name must belong to a direct child of parentid; deeper descendants are reached one
        // path segment at a time by getAllObjectLeaves.
        sql.append(" and node_id in ( select child_node_id from node_relator where parent_node_id=").append(parentid).append(")");
        if (doLogSql)
            sqlWriter.println(sql.toString());

        ResultSet trs = stmt.executeQuery(sql.toString());
        if (trs.next())
            nodeid = trs.getLong(1);

        trs.close();
        stmt.close();
        return nodeid;
    }

    /**
     * load data from DB into the platform hashtable, for multiple use
     */
    private void loadPlatforms() throws SQLException {
        // A new table is assigned before it is filled, so the static cache is non-null from here
        // on even if the query then fails.
        platform2id = new Hashtable();
        Statement stmt = con.createStatement();

        if (doLogSql)
            sqlWriter.println(LOAD_PLATFORMS);
        ResultSet rs = stmt.executeQuery(LOAD_PLATFORMS);
        while (rs.next()) {
            String platform = rs.getString(1);
            // Rows with the same family name overwrite earlier ones, so the last id read wins.
            platform2id.put(platform, new Long(rs.getLong(2)));
        }

        rs.close();
        stmt.close();
    }

    /**
     * do the resolve against the job
     *
     * @return String[] 
     * @exception SMAPIException 
     * @exception SMDatabaseException 
     */
    public String[] resolve() throws SMAPIException, SMDatabaseException {
        String[] hostlist;

        String domainname = ((SMObjectGroupInfo)group).getDomain();
        // The console's default-domain key is mapped to the database description "Default Domain"
        // before the lookup.
        if (domainname.equals("base.console.ConsoleTopology:domain.defaultdomain")) domainname = DOMAIN_NAME;

        try {
            con = MSDB.getConnection();

            // The domain node is the root every object path is resolved from.
            long domainid = getDomainNodeId(domainname);    //get node id for domain
            result = new HostTable(this);

            // Each listed object path adds its leaves to the same result table, so overlapping
            // paths do not create duplicate ids.
            if (!group.isAllObjectsInDomain()) {
                String[] names = group.getObjects();

                int size = 0;
                if (names != null) {
                    size = names.length;
                }
                for (int i = 0; i < size; i++) {
                    getAllObjectLeaves(names[i],domainid);
                }
            }
            // if we need get all host in the Default Domain
            else {
                // An empty path makes getAllObjectLeaves collect every leaf below the domain node.
                getAllObjectLeaves("",domainid);
            }

            hostlist = doFilter();

        } catch (Exception e) {
            errorWriter.println(e);
            // SMAPIException is rethrown as it is; any other failure, SQLException included, is
            // logged and wrapped in SMDatabaseException.
            if (e instanceof SMAPIException)
                throw (SMAPIException)e;
            else
                throw new SMDatabaseException(e);
        } finally {
            // The connection is closed on every exit path; a failure while closing is logged and
            // thrown as SMDatabaseException.
            try {
                if (con != null)
                    con.close();
            } catch (SQLException se) {
                errorWriter.println(se);
                throw new SMDatabaseException(se);
            }
        }
        return hostlist;
    }

    /**
     * Shared zero-length array returned whenever nothing matches.
     */
    private static String[] EMPTY = new String[0];

    /**
     * The table to hold the host-ids that have matched the filter.
     * The host-id (Long object) are being hold by the <code>keys</code> of 
     * this table. The <code>elements</code> not used.
     */
    static class HostTable extends Hashtable {
        /**
         * Gives toString() access to the owning resolver's current result.
         */
        private final HostResolver owner;

        HostTable(HostResolver owner) {
            super();
            this.owner = owner;
        }

        /**
         * Only the key matters; every value is the same empty string, so a repeated id simply
         * replaces itself.
         */
        public void put(Long hostid) {
            super.put(hostid, "");
        }


        /**
         * return comma separated list of host ids
         */ 
        public String toString() {
            StringBuffer buf = new StringBuffer();
            // The empty check looks at the owner's current result rather than this table; when it
            // is non-empty the keys are joined with commas, for example 12,7,30 in hash table
            // order.
            if (owner.result.size() != 0) {
                boolean firstone = true;
                Enumeration elements = keys();
                while (elements.hasMoreElements()) {
                    if (firstone) {
                        firstone = false;
                        buf.append(elements.nextElement());
                    } else
                        buf.append(",").append(elements.nextElement());
                }
            } else {
                buf.append("No results");
            }
            return buf.toString();
        }
    }
}
