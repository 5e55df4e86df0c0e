/*
 * Serves remote clients' requests to list, load, save and delete filters: named records with a
 * description and user data, plus criteria of five kinds (IP range, name pattern, OS, platform and
 * module lists). The work is done by calling stored procedures over a connection from MSDB. Each
 * read, save and delete checks access through MSSecurity before opening a connection, and closes
 * the connection in a finally block. Saves write the header row and then replace all criteria rows
 * on the same connection before a single commit, so a failure rolls both back. Successful deletes
 * and saves are announced through MgFilterService's shared filter-change multicaster, where
 * addEventListener registers listeners.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.client.group.SMFilterCriteria;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMFilterInfo;
import com.sun.symon.base.client.group.SMIPRangeCriteria;
import com.sun.symon.base.client.group.SMModuleCriteria;
import com.sun.symon.base.client.group.SMNameCriteria;
import com.sun.symon.base.client.group.SMOSCriteria;
import com.sun.symon.base.client.group.SMPlatformCriteria;
import com.sun.symon.base.client.group.SMRemoteFilter;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

/**
 * Management service entry point for SMRemoteFilter
 *
 */

public class MgFilterImpl extends MSBaseService implements SMRemoteFilter {

    /**
     * Each SP_ string is a JDBC escape call to a stored procedure. The int constants after it give
     * the 1-based position of each ? placeholder, so adding or reordering a procedure parameter
     * means updating both the string and its index constants.
     */
    private static final String SP_DELETEFILTER = "{call DELETEFILTER(?)}";
    private static final int SP_DELETEFILTER_FILTER_ID = 1;

    private static final String SP_DELETEFILTERCRITERIA = "{call DELETEFILTERCRITERIA(?)}";
    private static final int SP_DELETEFILTERCRITERIA_FILTER_ID = 1;

    /**
     * GETALLFILTERS has one out parameter, which getAll registers as an Oracle cursor yielding one
     * row per filter.
     */
    private static final String SP_GETALLFILTERS = "{call GETALLFILTERS(?)}";
    private static final int SP_GETALLFILTERS_CSR = 1;

    /**
     * GETFILTER takes an ID and a name, either of which may be bound as null through
     * MSDB.setNullable, and returns the matching header row through the cursor at position 3. Both
     * getFilter and loadInfo use it.
     */
    private static final String SP_GETFILTER = "{call GETFILTER(?,?,?)}";
    private static final int SP_GETFILTER_FILTER_ID = 1;
    private static final int SP_GETFILTER_FILTER_NAME = 2;
    private static final int SP_GETFILTER_CSR = 3;

    /**
     * The five GETFILTERBY* procedures share one shape: the filter ID goes in and a cursor of that
     * filter's rows for one criteria kind comes out.
     */
    private static final String SP_GETFILTERBYIP = "{call GETFILTERBYIP(?,?)}";
    private static final int SP_GETFILTERBYIP_FILTER_ID = 1;
    private static final int SP_GETFILTERBYIP_CSR = 2;

    private static final String SP_GETFILTERBYMODULE = "{call GETFILTERBYMODULE(?,?)}";
    private static final int SP_GETFILTERBYMODULE_FILTER_ID = 1;
    private static final int SP_GETFILTERBYMODULE_CSR = 2;

    private static final String SP_GETFILTERBYNAME = "{call GETFILTERBYNAME(?,?)}";
    private static final int SP_GETFILTERBYNAME_FILTER_ID = 1;
    private static final int SP_GETFILTERBYNAME_CSR = 2;

    private static final String SP_GETFILTERBYOS = "{call GETFILTERBYOS(?,?)}";
    private static final int SP_GETFILTERBYOS_FILTER_ID = 1;
    private static final int SP_GETFILTERBYOS_CSR = 2;

    private static final String SP_GETFILTERBYPLATFORM = "{call GETFILTERBYPLATFORM(?,?)}";
    private static final int SP_GETFILTERBYPLATFORM_FILTER_ID = 1;
    private static final int SP_GETFILTERBYPLATFORM_CSR = 2;

    private static final String SP_GETFILTERQUERY = "{call GETFILTERQUERY(?,?)}";
    private static final int SP_GETFILTERQUERY_FILTER_ID = 1;
    private static final int SP_GETFILTERQUERY_CSR = 2;

    /**
     * Positions 1, 6 and 7 are both inputs and outputs. save binds the ID, timestamp and created
     * date, any of which may be null, and reads back the values the procedure leaves there.
     */
    private static final String SP_UPDATEFILTER = "{call UPDATEFILTER(?,?,?,?,?,?,?)}";
    private static final int SP_UPDATEFILTER_FILTER_ID = 1;
    private static final int SP_UPDATEFILTER_NAME = 2;
    private static final int SP_UPDATEFILTER_DESCRIPTION = 3;
    private static final int SP_UPDATEFILTER_USER_DATA = 4;
    private static final int SP_UPDATEFILTER_UPDATED_BY = 5;
    private static final int SP_UPDATEFILTER_TIMESTAMP = 6;
    private static final int SP_UPDATEFILTER_CREATED_DATE = 7;

    /**
     * Each UPDATEFILTERBY* procedure writes one criteria row for a filter ID. List-valued criteria
     * call it once per list entry, repeating the same include and enabled flags.
     */
    private static final String SP_UPDATEFILTERBYIP = "{call UPDATEFILTERBYIP(?,?,?,?)}";
    private static final int SP_UPDATEFILTERBYIP_FILTER_ID = 1;
    private static final int SP_UPDATEFILTERBYIP_FROM_ADDRESS = 2;
    private static final int SP_UPDATEFILTERBYIP_TO_ADDRESS = 3;
    private static final int SP_UPDATEFILTERBYIP_ENABLED = 4;

    private static final String SP_UPDATEFILTERBYMODULE = "{call UPDATEFILTERBYMODULE(?,?,?,?)}";
    private static final int SP_UPDATEFILTERBYMODULE_FILTER_ID = 1;
    private static final int SP_UPDATEFILTERBYMODULE_NAME = 2;
    private static final int SP_UPDATEFILTERBYMODULE_INCLUDE = 3;
    private static final int SP_UPDATEFILTERBYMODULE_ENABLED = 4;

    private static final String SP_UPDATEFILTERBYNAME = "{call UPDATEFILTERBYNAME(?,?,?,?)}";
    private static final int SP_UPDATEFILTERBYNAME_FILTER_ID = 1;
    private static final int SP_UPDATEFILTERBYNAME_MATCH_TYPE = 2;
    private static final int SP_UPDATEFILTERBYNAME_PATTERN = 3;
    private static final int SP_UPDATEFILTERBYNAME_ENABLED = 4;

    private static final String SP_UPDATEFILTERBYOS = "{call UPDATEFILTERBYOS(?,?,?,?)}";
    private static final int SP_UPDATEFILTERBYOS_FILTER_ID = 1;
    private static final int SP_UPDATEFILTERBYOS_NAME = 2;
    private static final int SP_UPDATEFILTERBYOS_INCLUDE = 3;
    private static final int SP_UPDATEFILTERBYOS_ENABLED = 4;

    private static final String SP_UPDATEFILTERBYPLATFORM = "{call UPDATEFILTERBYPLATFORM(?,?,?,?)}";
    private static final int SP_UPDATEFILTERBYPLATFORM_FILTER_ID = 1;
    private static final int SP_UPDATEFILTERBYPLATFORM_NAME = 2;
    private static final int SP_UPDATEFILTERBYPLATFORM_INCLUDE = 3;
    private static final int SP_UPDATEFILTERBYPLATFORM_ENABLED = 4;

    private static final String SP_UPDATEFILTERQUERY = "{call UPDATEFILTERQUERY(?,?,?)}";
    private static final int SP_UPDATEFILTERQUERY_FILTER_ID = 1;
    private static final int SP_UPDATEFILTERQUERY_QUERY = 2;
    private static final int SP_UPDATEFILTERQUERY_ENABLED = 3;


    /**
     * Hands the service name and caller's credential to MSBaseService; the inherited
     * getServiceName and getUserSecurityCredential feed every access check in this class.
     */
    public MgFilterImpl(String serviceName, ScSecurityCredential cred) throws java.rmi.RemoteException {
        super(serviceName, cred);
    }

    /**
     * Variant that also passes a unique key through to MSBaseService.
     */
    public MgFilterImpl(String uniqueKey, ScSecurityCredential cred, String serviceName) throws java.rmi.RemoteException {
        super(uniqueKey, cred, serviceName);
    }

    /**
     * Register to receive remote change notification
     */
    public void addEventListener(SMDBRemoteChangeListener listener) {
        // The listener is registered in MgFilterService's shared multicaster against this service
        // instance, which is the key that cleanup and removeEventListener later use.
        MgFilterService.getFilterChangeMulticaster().add(this, listener);
    }

    public void cleanup() {
        // Drops this instance's registration from the shared multicaster.
        MgFilterService.getFilterChangeMulticaster().remove(this);
    }

    /**
     * Deletes one filter row by ID in its own transaction. The type check runs before the access
     * check, so a non-FILTER ID fails with SMDatabaseException whatever the caller's rights. The
     * DELETE event is fired after the finally block, so listeners hear only of deletes that
     * returned normally.
     */
    public void delete(SMDBObjectID objectID) throws SMSecurityException, SMDatabaseException, SMNoSuchObjectException, SMIntegrityException {

        // Can only delete a Filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }

        MSSecurity.getInstance().checkAccess(getServiceName(), "delete", getUserSecurityCredential(), objectID);

        Connection connection = MSDB.getConnection();
        CallableStatement s = null;

        try {
            s = connection.prepareCall(SP_DELETEFILTER);

            s.setLong(SP_DELETEFILTER_FILTER_ID, objectID.getID());

            s.execute();

            // The delete becomes permanent only at this commit; the rollback in the catch discards
            // it on any SQL failure.
            connection.commit();

            s.close();

        // Note: STALE_DATA can be returned if deleted entry no longer appears in table
        } catch (SQLException err) {
            // Rollback comes first so pending work is discarded before the connection is closed in
            // finally. The message is then tested in order, and the first match wins: a message
            // holding both STALE_DATA and ROW_NOT_FOUND becomes SMStaleDataException. Only the
            // constraint test ignores case, via toUpperCase, and anything unmatched is wrapped as
            // SMDatabaseException.
            MSDB.rollback(connection);

            if (err.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(err);
            }

            if (err.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(err);
            }

            if (err.getMessage().toUpperCase().indexOf("INTEGRITY CONSTRAINT") >= 0) {
                throw new SMIntegrityException(err);
            }

            throw new SMDatabaseException(err);

        } finally {
            // On success s was already closed, and closing again is harmless. On failure this is
            // where it gets closed, and an error from close is ignored so it cannot replace the
            // exception being thrown.
            if (s != null) {
                try {
                    s.close();
                } catch (SQLException ignore) {
                }
            }
            MSDB.closeConnection(connection);
        }

        // 3: deleted
        MgFilterService.getFilterChangeMulticaster().fireEvent(new SMDBChangeEvent(objectID, SMDBChangeEvent.DELETE));
    }

    /**
     * Removes every criteria row stored for the filter ID. It runs on the caller's connection and
     * does not commit, so in save the old criteria go away only when the new ones are committed
     * with them. A later failure rolls the deletion back.
     */
    private void deleteCriteria(Connection connection, SMDBObjectID objectID)
        throws SQLException, SMDatabaseException {

        // Can only delete criteria of a Filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }

        // delete by the foreign key id, don't have to worry about objectID change
        CallableStatement s = connection.prepareCall(SP_DELETEFILTERCRITERIA);

        s.setLong(SP_DELETEFILTERCRITERIA_FILTER_ID, objectID.getID());

        s.execute();

        s.close();
    }
    
    /**
     * The event code comes from the object as passed in, before saving, because the saved object
     * always carries an ID. A null ID on the original data means the procedure created the row
     * (CREATE); otherwise it is UPDATE. The event carries the ID from newObject, which is the one
     * the procedure returned.
     */
    private void fireEventForSave(SMDBObject object, SMDBObject newObject) {

        int changedCode;

        // An object without an ID before saving was newly created (2), otherwise changed (1)
        if (object.getObjectID() == null) {
            changedCode = SMDBChangeEvent.CREATE;
        } else {
            changedCode = SMDBChangeEvent.UPDATE;
        }

        MgFilterService.getFilterChangeMulticaster().fireEvent(new SMDBChangeEvent(newObject.getObjectID(), changedCode));
    
    }
    
    // SMRemoteFilter INTERFACE IMPLEMENTATIONS
    public SMFilterInfo[] getAll() throws SMSecurityException, SMDatabaseException {

        // Access is checked with no object ID, since the call covers every filter.
        MSSecurity.getInstance().checkAccess(getServiceName(), "getAll", getUserSecurityCredential());

        SMFilterInfo[] filterArray;

        Connection connection = MSDB.getConnection();

        Vector filterVector = new Vector();

        try {
            CallableStatement s = connection.prepareCall(SP_GETALLFILTERS);

            s.registerOutParameter(SP_GETALLFILTERS_CSR, OracleTypes.CURSOR);

            s.execute();

            // The cursor out parameter comes back as a result set. Each row becomes a light
            // SMFilterInfo with only ID, name and description, and no criteria.
            OracleResultSet c = (OracleResultSet)s.getObject(SP_GETALLFILTERS_CSR);

            while (c.next()) {
                SMFilterInfo filterInfo = new SMFilterInfo(new SMDBObjectID(
                        c.getLong("FILTER_ID"),
                        "FILTER"),
                        c.getString("NAME"),                
                        c.getString("DESCRIPTION"));

                // Mark info object as unchanged since we just loaded it
                filterInfo.setChanged(false);

                filterVector.addElement(filterInfo);
            }

            s.close();

            // An empty cursor yields a zero-length array, never null.
            filterArray = new SMFilterInfo[filterVector.size()];
            filterVector.copyInto(filterArray);

        } catch (SQLException err) {

            throw new SMDatabaseException(err);

        } finally {
            MSDB.closeConnection(connection);
        }

        return filterArray;
    }
    
    /**
     * Loads a full filter: first the header row by ID or by name, then each criteria kind by the
     * resolved ID, all on one connection. The access check receives objectID, which is null for a
     * by-name load. Criteria appear in a fixed order (IP range, name, OS, platform, module), and
     * each is present only if rows exist for it.
     */
    private SMFilterData getFilter(SMDBObjectID objectID, String name) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

        MSSecurity.getInstance().checkAccess(getServiceName(), "load", getUserSecurityCredential(), objectID);

        SMFilterData filterData;

        Connection connection = MSDB.getConnection();

        try {
            CallableStatement s = connection.prepareCall(SP_GETFILTER);

            // If objectID is not null use it
            MSDB.setNullable(s, SP_GETFILTER_FILTER_ID, objectID);

            // If id is null load by name
            MSDB.setNullable(s, SP_GETFILTER_FILTER_NAME, name);

            s.registerOutParameter(SP_GETFILTER_CSR, OracleTypes.CURSOR);

            s.execute();

            OracleResultSet c = (OracleResultSet)s.getObject(SP_GETFILTER_CSR);

            // Only the first header row is read. When objectID was null, the ID is taken from that
            // row so the criteria calls below have a key.
            if (c.next()) {
                if (objectID == null) {
                    objectID = new SMDBObjectID(c.getLong("FILTER_ID"),
                    "FILTER");
                }

                filterData = new SMFilterData(objectID);
                
                filterData.setName(c.getString("NAME"));
                filterData.setDescription(c.getString("DESCRIPTION"));
                filterData.setUserData(c.getString("USER_DATA"));
                filterData.setUpdatedBy(c.getString("UPDATED_BY"));
                filterData.setTimestamp(new SMDBConcurrencyTimestamp(c.getTimestamp("TIMESTAMP")));
                filterData.setCreatedDate(c.getTimestamp("CREATED_DATE"));

                s.close();

            } else {

                s.close();

                // Although thrown inside the try, this passes through the dedicated catch below
                // unchanged rather than being wrapped.
                throw new SMNoSuchObjectException("record not found: " + objectID + ", " + name);
            }

            // Now go find sub criteria of the filter and set it
            Vector criteriaV = new Vector();

            // IP_Range Criteria
            s = connection.prepareCall(SP_GETFILTERBYIP);

            s.setLong(SP_GETFILTERBYIP_FILTER_ID, objectID.getID());
            s.registerOutParameter(SP_GETFILTERBYIP_CSR, OracleTypes.CURSOR);
            s.execute();

            c = (OracleResultSet) s.getObject(SP_GETFILTERBYIP_CSR);

            SMIPRangeCriteria ipRangeCriteria = null;
            // IP-range criteria are single-valued: only the first cursor row is used, and no row
            // means the criterion is left out.
            if (c.next()) {
                ipRangeCriteria = new SMIPRangeCriteria(c.getString("FROM_ADDRESS"),
                    c.getString("TO_ADDRESS"), c.getBoolean("ENABLED"));

                criteriaV.addElement(ipRangeCriteria);
            }
            s.close();

            // Name Criteria
            s = connection.prepareCall(SP_GETFILTERBYNAME);

            s.setLong(SP_GETFILTERBYNAME_FILTER_ID, objectID.getID());
            s.registerOutParameter(SP_GETFILTERBYNAME_CSR, OracleTypes.CURSOR);
            s.execute();

            c = (OracleResultSet) s.getObject(SP_GETFILTERBYNAME_CSR);
            SMNameCriteria nameCriteria = null;
            // Name criteria follow the same single-row rule as IP range.
            if (c.next()) {
                nameCriteria = new SMNameCriteria(c.getString("MATCH_TYPE"),
                        c.getString("PATTERN"), c.getBoolean("ENABLED"));

                criteriaV.addElement(nameCriteria);
            }
            s.close();

            // OS Criteria
            s = connection.prepareCall(SP_GETFILTERBYOS);

            s.setLong(SP_GETFILTERBYOS_FILTER_ID, objectID.getID());
            s.registerOutParameter(SP_GETFILTERBYOS_CSR, OracleTypes.CURSOR);
            s.execute();

            c = (OracleResultSet) s.getObject(SP_GETFILTERBYOS_CSR);
            Vector osRangeV = new Vector();
            SMOSCriteria osCriteria = null;

            boolean osInclude = false;
            boolean osEnabled = false;

            // build the os range list
            while (c.next()) {
                // All rows for the filter fold into one SMOSCriteria. Names are gathered in cursor
                // order, while include and enabled are overwritten on each row, so the last row's
                // flags win. For example, rows A (include true) then B (include false) give list
                // [A, B] with include false. updateOSCriteria writes identical flags on every row.
                osRangeV.addElement(c.getString("NAME"));
                osInclude = c.getBoolean("INCLUDE");
                osEnabled = c.getBoolean("ENABLED");
            }
            s.close();

            // An empty cursor produces no OS criterion at all, so an OS criterion saved with an
            // empty list reads back as absent.
            if (osRangeV.size() > 0) {
                String[] list = new String[osRangeV.size()];
                osRangeV.copyInto(list);
                osCriteria = new SMOSCriteria(list, osInclude,
                    osEnabled);

                criteriaV.addElement(osCriteria);
            }

            // Platform Criteria
            s = connection.prepareCall(SP_GETFILTERBYPLATFORM);

            s.setLong(SP_GETFILTERBYPLATFORM_FILTER_ID, objectID.getID());
            s.registerOutParameter(SP_GETFILTERBYPLATFORM_CSR, OracleTypes.CURSOR);
            s.execute();

            c = (OracleResultSet) s.getObject(SP_GETFILTERBYPLATFORM_CSR);
            Vector pfRangeV = new Vector();
            SMPlatformCriteria pfCriteria = null;

            boolean pfInclude = false;
            boolean pfEnabled = false;

            // build the platform range list
            while (c.next()) {
                // Same folding as for OS: one SMPlatformCriteria per filter, carrying the last
                // row's flags.
                pfRangeV.addElement(c.getString("NAME"));
                pfInclude = c.getBoolean("INCLUDE");
                pfEnabled = c.getBoolean("ENABLED");
            }
            s.close();

            if (pfRangeV.size() > 0) {
                String[] list = new String[pfRangeV.size()];
                pfRangeV.copyInto(list);
                pfCriteria = new SMPlatformCriteria(list, pfInclude,
                        pfEnabled);

                criteriaV.addElement(pfCriteria);
            }
           
            // Module Criteria
            s = connection.prepareCall(SP_GETFILTERBYMODULE);

            s.setLong(SP_GETFILTERBYMODULE_FILTER_ID, objectID.getID());
            s.registerOutParameter(SP_GETFILTERBYMODULE_CSR, OracleTypes.CURSOR);
            s.execute();

            c = (OracleResultSet) s.getObject(SP_GETFILTERBYMODULE_CSR);
            Vector modRangeV = new Vector();
            SMModuleCriteria modCriteria = null;

            boolean modInclude = false;
            boolean modEnabled = false;

            // build the module range list
            while (c.next()) {
                // Same folding again for module names.
                modRangeV.addElement(c.getString("NAME"));
                modInclude = c.getBoolean("INCLUDE");
                modEnabled = c.getBoolean("ENABLED");
            }
            s.close();

            if (modRangeV.size() > 0) {
                String[] list = new String[modRangeV.size()];
                modRangeV.copyInto(list);
                modCriteria = new SMModuleCriteria(list, modInclude,
                        modEnabled);

                criteriaV.addElement(modCriteria);
            }
            

            // Collects whichever criteria were found; a filter with no criteria rows gets a
            // zero-length array.
            SMFilterCriteria[] criteria = new SMFilterCriteria[criteriaV.size()];
            criteriaV.copyInto(criteria);
            filterData.setFilterCriteria(criteria);

            filterData.setObjectID(filterData.getObjectID());

            // Mark entry as unchanged since we just loaded it
            filterData.setChanged(false);

        } catch (SQLException err) {

            throw new SMDatabaseException(err);

        } catch (SMNoSuchObjectException err) {

            throw err;

        } catch (Exception err) {

            // Any other failure, such as a runtime exception while reading a cursor, is likewise
            // wrapped in SMDatabaseException.
            throw new SMDatabaseException(err);

        } finally {
            MSDB.closeConnection(connection);
        }

        return filterData;
    }
    
    /**
     * Rejects IDs of other types before delegating; getFilter then performs the access check.
     */
    public SMFilterData load(SMDBObjectID objectID) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

        // Can only load a Filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }

        return getFilter(objectID, null);
    }

    /**
     * Loads by name alone. There is no type check because there is no ID, and the ID is taken from
     * the row that is found.
     */
    public SMFilterData load(String name) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
        return getFilter(null, name);
    }

    /**
     * Reads only the header row through the same GETFILTER procedure as getFilter, skipping the
     * five criteria calls, and returns the lighter SMFilterInfo. Only lookup by ID is offered.
     */
    public SMFilterInfo loadInfo(SMDBObjectID objectID) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

        SMFilterInfo filterInfo;

        // Can only get info for a filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }

        MSSecurity.getInstance().checkAccess(getServiceName(), "load", getUserSecurityCredential(), objectID);

        Connection connection = MSDB.getConnection();

        try {
            CallableStatement s = connection.prepareCall(SP_GETFILTER);

            MSDB.setNullable(s, SP_GETFILTER_FILTER_ID, objectID);

            // Always pass null for name
            MSDB.setNullable(s, SP_GETFILTER_FILTER_NAME, (String)null);

            s.registerOutParameter(SP_GETFILTER_CSR, OracleTypes.CURSOR);

            s.execute();

            OracleResultSet c = (OracleResultSet)s.getObject(SP_GETFILTER_CSR);

            if (c.next()) {
                // The ID is rebuilt from the row rather than reused from objectID.
                filterInfo = new SMFilterInfo(new SMDBObjectID(c.getLong("FILTER_ID"),
                        "FILTER"), c.getString("NAME"),
                        c.getString("DESCRIPTION"));

                // Mark info object as unchanged since we just loaded it
                filterInfo.setChanged(false);

                s.close();
            } else {

                s.close();

                throw new SMNoSuchObjectException("record not found: " + objectID);
            }

        } catch (SQLException err) {

            throw new SMDatabaseException(err);

        } catch (SMDatabaseException err) {
            throw err;

        } finally {
            MSDB.closeConnection(connection);
        }

        return filterInfo;
    }

    /**
     * Undoes addEventListener for one listener registered under this instance.
     */
    public void removeEventListener(SMDBRemoteChangeListener listener) {
        MgFilterService.getFilterChangeMulticaster().remove(this, listener);
    }

    /**
     * Creates or updates a filter and its criteria in one transaction; a null object ID means
     * create. The procedure returns the ID, timestamp and created date, which are packed into a
     * plain SMDBObject and returned instead of the filter data. The caller's timestamp is sent
     * with the update, and an error mentioning STALE_DATA maps to SMStaleDataException.
     */
    public SMDBObject save(SMFilterData data) throws SMSecurityException, SMStaleDataException, SMNoSuchObjectException, SMDatabaseException, SMDuplicateException {

        MSSecurity.getInstance().checkAccess(getServiceName(), "save", getUserSecurityCredential());

        SMDBObject saveObject;
        SMDBObject returnObject;

        Connection connection = MSDB.getConnection();

        try {
            CallableStatement s = connection.prepareCall(SP_UPDATEFILTER);

            MSDB.setNullable(s, SP_UPDATEFILTER_FILTER_ID, data.getObjectID());
            // The name is trimmed before storage, so " abc " and "abc" are saved the same. A null
            // name throws NullPointerException, which the generic catch wraps.
            s.setString(SP_UPDATEFILTER_NAME, data.getName().trim());
            s.setString(SP_UPDATEFILTER_DESCRIPTION, data.getDescription());
            MSDB.setNullable(s, SP_UPDATEFILTER_USER_DATA, data.getUserData());
            // UPDATED_BY always records the authenticated user, regardless of any value set on
            // data.
            s.setString(SP_UPDATEFILTER_UPDATED_BY, getUserSecurityCredential().getUser());
            MSDB.setNullable(s, SP_UPDATEFILTER_TIMESTAMP, ((SMDBObject)data).getTimestamp());
            MSDB.setNullable(s, SP_UPDATEFILTER_CREATED_DATE, ((SMDBObject)data).getCreatedDate());

            // Registering these already-bound positions as out parameters makes them in-out, so
            // the assigned ID and refreshed timestamps can be read after execute.
            s.registerOutParameter(SP_UPDATEFILTER_FILTER_ID, Types.INTEGER);
            s.registerOutParameter(SP_UPDATEFILTER_TIMESTAMP, Types.TIMESTAMP);
            s.registerOutParameter(SP_UPDATEFILTER_CREATED_DATE, Types.TIMESTAMP);

            s.execute();

            saveObject = new SMDBObject(new SMDBObjectID(s.getLong(SP_UPDATEFILTER_FILTER_ID),
                "FILTER"));
            saveObject.setUpdatedBy(getUserSecurityCredential().getUser());
            saveObject.setTimestamp(new SMDBConcurrencyTimestamp(s.getTimestamp(SP_UPDATEFILTER_TIMESTAMP)));
            saveObject.setCreatedDate(s.getTimestamp(SP_UPDATEFILTER_CREATED_DATE));

            s.close();

            // Criteria rows are left alone only when the filter already existed and its
            // criteria-changed flag is clear. A new filter always takes the criteria path, since
            // its criteria have never been stored.
            if (!data.isCriteriaChanged() && data.getObjectID() != null) {
                // If the criteria has not been changed don't disturb it

                connection.commit();
                fireEventForSave(data, saveObject);
                return saveObject;
            }

            // delete what might be there first
            deleteCriteria(connection, saveObject.getObjectID());

            // add new criteria to DB
            SMFilterCriteria[] criteria = data.getFilterCriteria();
            
            // No criteria to add to the query
            if (criteria == null) {
                // A null array leaves the filter with no criteria at all, because the old rows
                // were already deleted above.
                connection.commit();
                fireEventForSave(data, saveObject);
                
                returnObject = saveObject;
                return returnObject;
            }

            // Dispatches on each criterion's runtime type. An element of any other
            // SMFilterCriteria type matches no branch and is not stored. IP-range and name kinds
            // write one row; the list kinds write one row per entry.
            for (int i = 0; i < criteria.length; i++) {
                if (criteria[i] instanceof SMIPRangeCriteria) {
                    SMIPRangeCriteria ipRange = (SMIPRangeCriteria)criteria[i];
                    updateIPCriteria(connection, saveObject.getObjectID(), ipRange);

                } else if (criteria[i] instanceof SMOSCriteria) {
                    SMOSCriteria os = (SMOSCriteria)criteria[i];
                    updateOSCriteria(connection, saveObject.getObjectID(), os);
                    
                } else if (criteria[i] instanceof SMPlatformCriteria) {
                    SMPlatformCriteria platform = (SMPlatformCriteria)criteria[i];
                    updatePlatformCriteria(connection, saveObject.getObjectID(), platform);
                    
                } else if (criteria[i] instanceof SMModuleCriteria) {
                    SMModuleCriteria module = (SMModuleCriteria)criteria[i];
                    updateModuleCriteria(connection, saveObject.getObjectID(), module);
                    
                } else if (criteria[i] instanceof SMNameCriteria) {
                    SMNameCriteria name = (SMNameCriteria)criteria[i];
                    updateNameCriteria(connection, saveObject.getObjectID(), name);
                }
            }
            
            // Header and criteria changes become visible together here, and the event fires only
            // after the commit.
            connection.commit();
            fireEventForSave(data, saveObject);
            returnObject = saveObject;

        } catch (SQLException err) {

            // Rollback undoes the header write and any criteria deletes or inserts already run on
            // this connection. The message is then matched in order (STALE_DATA, ROW_NOT_FOUND,
            // DUPLICATE_INDEX) with the first match winning, and the rest are wrapped as
            // SMDatabaseException.
            MSDB.rollback(connection);

            if (err.getMessage().indexOf("STALE_DATA") >= 0) {
                throw new SMStaleDataException(err);
            }

            if (err.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
                throw new SMNoSuchObjectException(err);
            }

            if (err.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
                throw new SMDuplicateException(err);
            }

            throw new SMDatabaseException(err);

        }catch (Exception err) {

            // Non-SQL failures are wrapped as SMDatabaseException without any message matching.
            throw new SMDatabaseException(err);

        } finally {
            MSDB.closeConnection(connection);
        }

        return returnObject;
    }    
    
    /**
     * Inserts the single IP-range row for the filter on the caller's connection. It neither
     * commits nor rolls back; that is left to save.
     */
    private void updateIPCriteria(Connection conn, SMDBObjectID objectID, SMIPRangeCriteria ipRange)
        throws SQLException, SMDatabaseException {
        // Can only update for a filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }
        
        CallableStatement callableStmt = conn.prepareCall(SP_UPDATEFILTERBYIP);    
        
        callableStmt.setLong(SP_UPDATEFILTERBYIP_FILTER_ID, objectID.getID());
        callableStmt.setString(SP_UPDATEFILTERBYIP_FROM_ADDRESS, ipRange.getFromAddress());
        callableStmt.setString(SP_UPDATEFILTERBYIP_TO_ADDRESS, ipRange.getToAddress());
        callableStmt.setBoolean(SP_UPDATEFILTERBYIP_ENABLED, ipRange.isEnabled());

        callableStmt.execute();
        callableStmt.close();        
    }

    /**
     * Writes one row per module name, each carrying the criterion's shared include and enabled
     * flags, which getFilter folds back into one SMModuleCriteria. An empty list writes nothing. A
     * fresh statement is prepared and closed for each name.
     */
    private void updateModuleCriteria(Connection conn, SMDBObjectID objectID, SMModuleCriteria criteria)
        throws SQLException, SMDatabaseException {
        // Can only update for a filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }
        
        String[] list = criteria.getList();
        
        for (int i = 0; i < list.length; i++) {            
            CallableStatement callableStmt = conn.prepareCall(SP_UPDATEFILTERBYMODULE);    

            callableStmt.setLong(SP_UPDATEFILTERBYMODULE_FILTER_ID, objectID.getID());
            callableStmt.setString(SP_UPDATEFILTERBYMODULE_NAME, list[i]);
            callableStmt.setBoolean(SP_UPDATEFILTERBYMODULE_INCLUDE, criteria.isInclude());
            callableStmt.setBoolean(SP_UPDATEFILTERBYMODULE_ENABLED, criteria.isEnabled());

            callableStmt.execute();
            callableStmt.close();      
        }
    }
    
    /**
     * Writes the single name-match row: match type, pattern and enabled flag, with no commit here.
     */
    private void updateNameCriteria(Connection conn, SMDBObjectID objectID, SMNameCriteria criteria)
        throws SQLException, SMDatabaseException {
  
        // Can only update for a filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }

        CallableStatement callableStmt = conn.prepareCall(SP_UPDATEFILTERBYNAME);    

        callableStmt.setLong(SP_UPDATEFILTERBYNAME_FILTER_ID, objectID.getID());
        callableStmt.setString(SP_UPDATEFILTERBYNAME_MATCH_TYPE, criteria.getMatchType());
        callableStmt.setString(SP_UPDATEFILTERBYNAME_PATTERN, criteria.getPattern());
        callableStmt.setBoolean(SP_UPDATEFILTERBYNAME_ENABLED, criteria.isEnabled());

        callableStmt.execute();
        callableStmt.close();        
    }
    
    /**
     * Uses the same per-entry pattern as updateModuleCriteria for OS names. A list [A, B] writes
     * two rows, both with the criterion's include and enabled values.
     */
    private void updateOSCriteria(Connection conn, SMDBObjectID objectID, SMOSCriteria criteria)
        throws SQLException, SMDatabaseException {
        // Can only update for a filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }
        
        String[] list = criteria.getList();   

        for (int i = 0; i < list.length; i++) {            
            CallableStatement callableStmt = conn.prepareCall(SP_UPDATEFILTERBYOS);    

            callableStmt.setLong(SP_UPDATEFILTERBYOS_FILTER_ID, objectID.getID());
            callableStmt.setString(SP_UPDATEFILTERBYOS_NAME, list[i]);
            callableStmt.setBoolean(SP_UPDATEFILTERBYOS_INCLUDE, criteria.isInclude());
            callableStmt.setBoolean(SP_UPDATEFILTERBYOS_ENABLED, criteria.isEnabled());

            callableStmt.execute();
            callableStmt.close();      
        }
    }
    

    
    /**
     * Platform names are stored the same way: one row per list entry, with no commit here.
     */
    private void updatePlatformCriteria(Connection conn, SMDBObjectID objectID, SMPlatformCriteria criteria)
        throws SQLException, SMDatabaseException {
        // Can only update for a filter
        if (!"FILTER".equals(objectID.getType())) {
            throw new SMDatabaseException(objectID + " is meant for another table");
        }
        
        String[] list = criteria.getList();   
        
        for (int i = 0; i < list.length; i++) {
            CallableStatement callableStmt = conn.prepareCall(SP_UPDATEFILTERBYPLATFORM);    

            callableStmt.setLong(SP_UPDATEFILTERBYPLATFORM_FILTER_ID, objectID.getID());
            callableStmt.setString(SP_UPDATEFILTERBYPLATFORM_NAME, list[i]);
            callableStmt.setBoolean(SP_UPDATEFILTERBYPLATFORM_INCLUDE, criteria.isInclude());
            callableStmt.setBoolean(SP_UPDATEFILTERBYPLATFORM_ENABLED, criteria.isEnabled());

            callableStmt.execute();
            callableStmt.close();      
        }
    }
    
}
