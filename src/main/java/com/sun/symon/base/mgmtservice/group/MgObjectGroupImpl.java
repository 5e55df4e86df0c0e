/*
 * Reads, writes, deletes and resolves object groups held in an Oracle database through stored
 * procedures, with a remote interface for clients. Database reads and writes start with an
 * MSSecurity.checkAccess call. Each one takes its own connection from MSDB and closes it in a
 * finally block, and the writes commit or roll back. save writes the group row and then clears and
 * rewrites the group's member names in one transaction. delete and save then announce the change
 * through the multicaster shared via MgObjectGroupService, where addEventListener,
 * removeEventListener and cleanup register or drop listeners keyed by this instance. resolve hands
 * group data to HostResolver together with the caller's credential and host_.
 */
package com.sun.symon.base.mgmtservice.group;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMObjectGroupInfo;
import com.sun.symon.base.client.group.SMRemoteObjectGroup;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

public class MgObjectGroupImpl extends MSBaseService implements SMRemoteObjectGroup 
{
	/**
	 * Host name passed to HostResolver. It is set once in a constructor, either from the local
	 * machine or from the caller.
	 */
	private String host_;

	/**
	 * Each string is a JDBC escape call to a stored procedure, and each int after it is the
	 * 1-based position of one of its question marks.
	 */
	private static final String SP_DELETEGROUPBYOBJECT				= "{call DELETEGROUPBYOBJECT(?)}";
	private static final int SP_DELETEGROUPBYOBJECT_OBJECT_GROUP_ID	= 1;

	private static final String SP_DELETEOBJECTGROUP				= "{call DELETEOBJECTGROUP(?)}";
	private static final int SP_DELETEOBJECTGROUP_OBJECT_GROUP_ID	= 1;

	private static final String SP_GETALLOBJECTGROUPS				= "{call GETALLOBJECTGROUPS(?)}";
	private static final int SP_GETALLOBJECTGROUPS_CSR				= 1;

	private static final String SP_GETGROUPBYOBJECT					= "{call GETGROUPBYOBJECT(?,?)}";
	private static final int SP_GETGROUPBYOBJECT_OBJECT_GROUP_ID	= 1;
	private static final int SP_GETGROUPBYOBJECT_CSR				= 2;


	/**
	 * Positions 1 and 2 take an ID or a name, and callers leave one of them null. The procedure
	 * returns rows through the cursor at position 3.
	 */
	private static final String SP_GETOBJECTGROUP					= "{call GETOBJECTGROUP(?,?,?)}";
	private static final int SP_GETOBJECTGROUP_OBJECT_GROUP_ID		= 1;
	private static final int SP_GETOBJECTGROUP_OBJECT_GROUP_NAME	= 2;
	private static final int SP_GETOBJECTGROUP_CSR					= 3;


	private static final String SP_UPDATEGROUPBYOBJECT					= "{call UPDATEGROUPBYOBJECT(?,?)}";
	private static final int SP_UPDATEGROUPBYOBJECT_OBJECT_GROUP_ID		= 1;
	private static final int SP_UPDATEGROUPBYOBJECT_NAME				= 2;

	/**
	 * Positions 1, 9 and 10 are sent as inputs and are also registered as outputs in save, so the
	 * procedure can send back the ID, timestamp and created date.
	 */
	private static final String SP_UPDATEOBJECTGROUP					= "{call UPDATEOBJECTGROUP(?,?,?,?,?,?,?,?,?,?)}";
	private static final int SP_UPDATEOBJECTGROUP_OBJECT_GROUP_ID		= 1;
	private static final int SP_UPDATEOBJECTGROUP_NAME					= 2;
	private static final int SP_UPDATEOBJECTGROUP_DESCRIPTION			= 3;
	private static final int SP_UPDATEOBJECTGROUP_DOMAIN				= 4;
	private static final int SP_UPDATEOBJECTGROUP_ALL_OBJECTS_IN_DOMAIN	= 5;
	private static final int SP_UPDATEOBJECTGROUP_FILTER_ID				= 6;
	private static final int SP_UPDATEOBJECTGROUP_USER_DATA				= 7;
	private static final int SP_UPDATEOBJECTGROUP_UPDATED_BY			= 8;
	private static final int SP_UPDATEOBJECTGROUP_TIMESTAMP				= 9;
	private static final int SP_UPDATEOBJECTGROUP_CREATED_DATE			= 10;

	private static final String SP_GETCHILDREN							= "{call GETCHILDRENHOSTS(?,?)}";
	private static final int SP_GETCHILDREN_DOMAIN_ID					= 1;
	private static final int SP_GETCHILDREN_CSR							= 2;
	
	private static final String SP_GETMODULELIST						= "{call GETMODULELISTBYLEAFID(?,?)}";
	private static final int SP_GETMODULELIST_LEAF_ID					= 1;
	private static final int SP_GETMODULELIST_CSR						= 2;        
            

    /**
     * Takes the host from the local machine. An UnknownHostException becomes a RemoteException
     * that carries only its message.
     */
    public MgObjectGroupImpl(String serviceName, ScSecurityCredential creds) throws RemoteException{
		super(serviceName, creds);
		
		try {
			host_ = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			throw new RemoteException(e.getMessage());
		}
	}

    /**
     * The given host goes both to the base service and into host_, which is used later by resolve.
     */
    public MgObjectGroupImpl(String serviceName, ScSecurityCredential creds, String host) throws RemoteException{
		super(serviceName, creds, host);

		host_ = host;
	}

	public void addEventListener(SMDBRemoteChangeListener listener) {
		// Passes this instance as the key, the same key that cleanup and removeEventListener pass.
		MgObjectGroupService.getObjectGroupChangeMulticaster().add(this, listener);
	}

	public void cleanup() {
		MgObjectGroupService.getObjectGroupChangeMulticaster().remove(this);
	}

	public void delete(SMDBObjectID objectGroupID) throws SMSecurityException, SMDatabaseException, SMNoSuchObjectException {

		// The ID's type is checked before the access check and before a connection is taken, so an
		// ID of the wrong type never reaches the database.
		if (!"OBJECT_GROUP".equals(objectGroupID.getType())) {
			throw new SMDatabaseException(objectGroupID + " is meant for another table");
		}

		MSSecurity.getInstance().checkAccess(getServiceName(), "delete", getUserSecurityCredential(), objectGroupID);

		Connection con = MSDB.getConnection();

        try {
            CallableStatement callstmt = con.prepareCall(SP_DELETEOBJECTGROUP);
			callstmt.setLong(SP_DELETEOBJECTGROUP_OBJECT_GROUP_ID, objectGroupID.getID());
            callstmt.execute();
            callstmt.close();
            // The commit comes only after the procedure has run. Any exception skips it and goes
            // to a rollback in the catch blocks below.
            con.commit();
		}
		catch (SQLException e) {
			MSDB.rollback(con);
			// Database errors are sorted by marker text in the exception message: STALE_DATA
			// becomes SMStaleDataException, ROW_NOT_FOUND becomes SMNoSuchObjectException, and
			// anything else becomes SMDatabaseException.
			if (e.getMessage().indexOf("STALE_DATA") >= 0) {
				throw new SMStaleDataException(e);
			} else if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
				throw new SMNoSuchObjectException(e);
			} else {				
				throw new SMDatabaseException(e);
			}
		}
		catch (Exception e) {
			// Errors that are not SQL errors also roll back, so no partial delete stays open on
			// the connection.
			MSDB.rollback(con);			
			throw new SMDatabaseException(e);
		}
		finally {
			// The delete event is fired after this block, so it is reached only when the commit
			// succeeded and no exception was thrown.
			MSDB.closeConnection(con);
		}
		
		// 3: delete event
		MgObjectGroupService.getObjectGroupChangeMulticaster().fireEvent(new SMDBChangeEvent(objectGroupID, SMDBChangeEvent.DELETE));
	}

	/**
	 * Removes a group's member rows using the caller's connection and transaction. It never
	 * commits, so save decides whether the removal is kept or rolled back.
	 */
	private void deleteGroupByObject(Connection con, SMDBObjectID objectGroupID) throws SQLException, SMDatabaseException {

		if (!"OBJECT_GROUP".equals(objectGroupID.getType())) {
			throw new SMDatabaseException(objectGroupID + " is meant for another table");
		}

		CallableStatement callstmt = con.prepareCall(SP_DELETEGROUPBYOBJECT);
		callstmt.setLong(SP_DELETEGROUPBYOBJECT_OBJECT_GROUP_ID, objectGroupID.getID());
		callstmt.execute();
		callstmt.close();
	}

	/**
	 * Chooses CREATE when the data passed to save had no ID and UPDATE otherwise. The event
	 * carries the ID returned by the procedure, so a new group is announced under the ID it was
	 * just given, not under null.
	 */
	private void fireEventForSave(SMDBObject smdbObj, SMDBObject objectGroup) {

		// 1: update event, 2: create event
		int saveNew = SMDBChangeEvent.UPDATE;
		if (smdbObj.getObjectID() == null) {
			saveNew = SMDBChangeEvent.CREATE;
		}

		MgObjectGroupService.getObjectGroupChangeMulticaster().fireEvent(new SMDBChangeEvent(objectGroup.getObjectID(), saveNew));
	}

	/**
	 * Gets all records in the object group table and returns them in an
	 * array of <CODE>SMObjectGroupInfo</CODE> objects
	 *
	 * @return	an array of the <CODE>SMObjectGroupInfo</CODE> objects
	 *
	 * @exception	SMDatabaseException
	 *		meant for the database
	 */
	public SMObjectGroupInfo[] getAll() throws SMSecurityException, SMDatabaseException {

		// Runs no type check because no ID is involved. Access is checked only against the service
		// and the operation name.
		MSSecurity.getInstance().checkAccess(getServiceName(), "getAll", getUserSecurityCredential());

		Connection con = MSDB.getConnection();
		Vector v = new Vector();

        try {
            CallableStatement callstmt = con.prepareCall(SP_GETALLOBJECTGROUPS);
			// The procedure returns rows through an output cursor, which is read back with
			// getObject and cast to OracleResultSet.
			callstmt.registerOutParameter(SP_GETALLOBJECTGROUPS_CSR, OracleTypes.CURSOR);
            callstmt.execute();
			OracleResultSet res = (OracleResultSet)callstmt.getObject(SP_GETALLOBJECTGROUPS_CSR);

			while (res.next()) {
				// wasNull reports on the most recent column read, so the FILTER_ID read must come
				// directly before that check. When the column is NULL, filterID stays null rather
				// than becoming an ID with value 0.
				long filterIDLong = res.getLong("FILTER_ID");
				SMDBObjectID filterID = null;

				// getLong returns 0 on a null
				if (!res.wasNull()) {
					filterID = new SMDBObjectID(filterIDLong, "FILTER");
				}

				long g = res.getLong("OBJECT_GROUP_ID");
				SMDBObjectID id = new SMDBObjectID(g, "OBJECT_GROUP");

				SMObjectGroupInfo go = new SMObjectGroupInfo(
					id,
					res.getString("NAME"),
					res.getString("DESCRIPTION"),
					res.getString("DOMAIN"),
					filterID,
					res.getString("FILTER_NAME"));
			
				// Marks each summary as unchanged, since its fields match the database row.
				go.setChanged(false);

				v.addElement(go);
			}

			callstmt.close();
			// An empty table gives a zero-length array, not null.
			SMObjectGroupInfo[] goList = new SMObjectGroupInfo[v.size()];
			v.copyInto(goList);
			return goList;
        }
		catch (SQLException e) {
			// The read paths do not roll back. They only wrap the error, and the finally block
			// closes the connection.
			throw new SMDatabaseException(e);
		}
		catch (Exception e) {
			throw new SMDatabaseException(e);
		}
		finally {
			MSDB.closeConnection(con);
		}
	}

	/**
	 * Looks up one group by ID or by name and fills in the full group data, including its member
	 * names. Two queries run on the same connection: first the group row, then the member rows
	 * keyed by the group's ID.
	 */
	private SMObjectGroupData getObjectGroup(SMDBObjectID objectGroupID, String name) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

		// When called from load(String), objectGroupID is null at this point, so the access check
		// gets a null ID.
		MSSecurity.getInstance().checkAccess(getServiceName(), "load", getUserSecurityCredential(), objectGroupID);

		Connection con = MSDB.getConnection();

        try {
            CallableStatement callstmt = con.prepareCall(SP_GETOBJECTGROUP);
            MSDB.setNullable(callstmt, SP_GETOBJECTGROUP_OBJECT_GROUP_ID, objectGroupID);
            MSDB.setNullable(callstmt, SP_GETOBJECTGROUP_OBJECT_GROUP_NAME, name);
            callstmt.registerOutParameter(SP_GETOBJECTGROUP_CSR, OracleTypes.CURSOR);
            callstmt.execute();

			OracleResultSet res = (OracleResultSet)callstmt.getObject(SP_GETOBJECTGROUP_CSR);

			// if no record is found, throw. (there shouldn't be more than 1 rec)
			if (!res.next()) {
				// Only the first row is read. When there is none, the statement is closed before
				// SMNoSuchObjectException is thrown.
				callstmt.close();
				throw new SMNoSuchObjectException("record not found: " + objectGroupID + ", " + name);
			}

			// A lookup by name has no ID yet, so the ID is taken from the row. The member query
			// below needs it.
			if (objectGroupID == null) {
				long g = res.getLong("object_group_id");
				objectGroupID = new SMDBObjectID(g, "OBJECT_GROUP");
			}

			SMObjectGroupData objectGroup = new SMObjectGroupData(objectGroupID, res.getString("FILTER_NAME"));

			// setname and description
			objectGroup.setName(res.getString("NAME"));
			objectGroup.setDescription(res.getString("DESCRIPTION"));

			// getDomain, getFilter
			objectGroup.setDomain(res.getString("DOMAIN"));

			objectGroup.setAllObjectsInDomain(res.getBoolean("ALL_OBJECTS_IN_DOMAIN"));

			long filterIDLong = res.getLong("FILTER_ID");

			// getLong returns 0 on a null
			if (!res.wasNull()) {
				objectGroup.setFilter(new SMDBObjectID(filterIDLong, "FILTER"));
			}

			objectGroup.setUserData(res.getString("USER_DATA"));
			objectGroup.setUpdatedBy(res.getString("UPDATED_BY"));
			// The timestamp is kept so that save can send it back at position 9.
			objectGroup.setTimestamp(new SMDBConcurrencyTimestamp(res.getTimestamp("TIMESTAMP")));
			objectGroup.setCreatedDate(res.getTimestamp("CREATED_DATE"));
			callstmt.close();
			
			// get the objects which are members of the group
			Vector vHostsInGroup = new Vector();
            // The second query reuses the connection after the first statement has been closed.
            callstmt = con.prepareCall(SP_GETGROUPBYOBJECT);
            callstmt.setLong(SP_GETGROUPBYOBJECT_OBJECT_GROUP_ID, objectGroupID.getID());
            callstmt.registerOutParameter(SP_GETGROUPBYOBJECT_CSR, OracleTypes.CURSOR);
            callstmt.execute();
			res = (OracleResultSet)callstmt.getObject(SP_GETGROUPBYOBJECT_CSR);
			while (res.next()) {
				vHostsInGroup.addElement(res.getString("NAME"));
			}
			callstmt.close();
			
			// When the group has no member rows, setObjects is never called, so the objects keep
			// whatever default SMObjectGroupData starts with.
			if (vHostsInGroup.size() > 0) {
				String[] objectsInGroup = new String[vHostsInGroup.size()];
				vHostsInGroup.copyInto(objectsInGroup);
				objectGroup.setObjects(objectsInGroup);
			}

			objectGroup.setChanged(false);

			return objectGroup;
        }
		catch (SQLException e) {
			throw new SMDatabaseException(e);
			
		}
		catch (SMDatabaseException e) {
			throw e;
		}			
		catch (Exception e) {
			throw new SMDatabaseException(e);
		}
		finally {
			MSDB.closeConnection(con);
		}
	}

	/**
	 * Checks that the ID is of the object group type, then looks the group up by ID alone.
	 */
	public SMObjectGroupData load(SMDBObjectID objectGroupID) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

		if (!"OBJECT_GROUP".equals(objectGroupID.getType())) {
			throw new SMDatabaseException(objectGroupID + " is meant for another table");
		}

		return getObjectGroup(objectGroupID, null);
	}

	/**
	 * Skips the type check because there is no ID. The name is passed on as given, while save
	 * stores names trimmed.
	 */
	public SMObjectGroupData load(String name) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		return getObjectGroup(null, name);
	}


	/**
	 * Runs the same row query as getObjectGroup, by ID only, but builds a summary and skips the
	 * member query.
	 */
	public SMObjectGroupInfo loadInfo(SMDBObjectID objectGroupID) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

		if (!"OBJECT_GROUP".equals(objectGroupID.getType())) {
			throw new SMDatabaseException(objectGroupID + " is meant for another table");
		}

		MSSecurity.getInstance().checkAccess(getServiceName(), "load", getUserSecurityCredential(), objectGroupID);

		Connection con = MSDB.getConnection();

        try {
            CallableStatement callstmt = con.prepareCall(SP_GETOBJECTGROUP);
            MSDB.setNullable(callstmt, SP_GETOBJECTGROUP_OBJECT_GROUP_ID, objectGroupID);
            // The cast makes Java pick the String overload of setNullable for a null argument.
            MSDB.setNullable(callstmt, SP_GETOBJECTGROUP_OBJECT_GROUP_NAME, (String)null);
            callstmt.registerOutParameter(SP_GETOBJECTGROUP_CSR, OracleTypes.CURSOR);
            callstmt.execute();

			OracleResultSet res = (OracleResultSet)callstmt.getObject(SP_GETOBJECTGROUP_CSR);

			// if no record is found, throw. (there shouldn't be more than 1 rec)
			if (!res.next()) {
				callstmt.close();
				throw new SMNoSuchObjectException("record not found: " + objectGroupID);
			}

			long filterIDLong = res.getLong("FILTER_ID");
			SMDBObjectID filterID = null;
			
			// getLong returns 0 on a null
			if (!res.wasNull()) {
				filterID = new SMDBObjectID(filterIDLong, "FILTER");
			}

			// The ID is rebuilt from the row rather than reused from the parameter, the same way
			// getAll does it.
			long g = res.getLong("OBJECT_GROUP_ID");
			SMDBObjectID id = new SMDBObjectID(g, "OBJECT_GROUP");

			SMObjectGroupInfo objectGroup = new SMObjectGroupInfo(
				id,
				res.getString("NAME"),
				res.getString("DESCRIPTION"),
				res.getString("DOMAIN"),
				filterID,
				res.getString("FILTER_NAME"));
			callstmt.close();
			
 			objectGroup.setChanged(false);

			return objectGroup;
        }
		catch (SQLException e) {
			throw new SMDatabaseException(e);
			
		}
		catch (SMDatabaseException e) {
			throw e;
		}			
		catch (Exception e) {
			throw new SMDatabaseException(e);
		}
		finally {
			MSDB.closeConnection(con);
		}
	}

	public void removeEventListener(SMDBRemoteChangeListener listener) {
		MgObjectGroupService.getObjectGroupChangeMulticaster().remove(this, listener);
	}

	/**
	* Resolve object group containing domains
	*/
	public String[] resolve(SMObjectGroupData objectGroupData) throws SMAPIException, SMSecurityException, SMDatabaseException {
		// Checks access against the group data's own ID. HostResolver then expands the group using
		// the caller's credential and host_.
		MSSecurity.getInstance().checkAccess(getServiceName(), "resolve", getUserSecurityCredential(), objectGroupData.getObjectID());
		return new HostResolver(objectGroupData, getUserSecurityCredential(), host_).resolve();
	}

	/**
	* Resolves an object group containing regular objects based on its ID
	* @param	objectGroupID		object group ID
	* @return	string array of resolved objects
	* @exception	com.sun.symon.base.client.SMAPIException			base class API exception
	* @exception	com.sun.symon.base.client.service.SMDatabaseException		meant for the database
	* @exception	com.sun.symon.base.client.service.SMSecurityException		not allowed to access this
	* @see			com.sun.symon.base.client.group.SMObjectGroupData
	*/
	public String[] resolve(SMDBObjectID objectGroupID) throws SMAPIException, SMSecurityException, SMDatabaseException {

		if (!"OBJECT_GROUP".equals(objectGroupID.getType())) {
			throw new SMDatabaseException(objectGroupID + " is meant for another table");
		}

		MSSecurity.getInstance().checkAccess(getServiceName(), "resolve", getUserSecurityCredential(), objectGroupID);
		// load repeats the type check and makes its own access check for the "load" operation, so
		// this path makes two checks.
		SMObjectGroupData objectGroupData = load(objectGroupID);
		if (objectGroupData == null) {
			throw new SMDatabaseException("ID not found");
		}
		return resolve(objectGroupData);
	}

	public SMDBObject save(SMObjectGroupData objectGroupData) throws SMSecurityException, SMStaleDataException, SMDatabaseException, SMNoSuchObjectException, SMDuplicateException {

		// The access check gets no object ID, because the group may be new and have none.
		MSSecurity.getInstance().checkAccess(getServiceName(), "save", getUserSecurityCredential());

		Connection con = MSDB.getConnection();

		try {
            CallableStatement callstmt = con.prepareCall(SP_UPDATEOBJECTGROUP);
            // A null ID means a new group. The procedure returns the stored ID in this same
            // position, which is read back after execute.
            MSDB.setNullable(callstmt, SP_UPDATEOBJECTGROUP_OBJECT_GROUP_ID, objectGroupData.getObjectID());
            // The name is trimmed before it is stored. A null name fails here and comes out as
            // SMDatabaseException after a rollback.
            callstmt.setString(SP_UPDATEOBJECTGROUP_NAME, objectGroupData.getName().trim());
            callstmt.setString(SP_UPDATEOBJECTGROUP_DESCRIPTION, objectGroupData.getDescription());
            callstmt.setString(SP_UPDATEOBJECTGROUP_DOMAIN, objectGroupData.getDomain());
            callstmt.setBoolean(SP_UPDATEOBJECTGROUP_ALL_OBJECTS_IN_DOMAIN, objectGroupData.isAllObjectsInDomain());
            MSDB.setNullable(callstmt, SP_UPDATEOBJECTGROUP_FILTER_ID, objectGroupData.getFilter());
            MSDB.setNullable(callstmt, SP_UPDATEOBJECTGROUP_USER_DATA, objectGroupData.getUserData());
			// UPDATED_BY comes from the caller's credential, not from the data passed in.
			callstmt.setString(SP_UPDATEOBJECTGROUP_UPDATED_BY, getUserSecurityCredential().getUser());
            MSDB.setNullable(callstmt, SP_UPDATEOBJECTGROUP_TIMESTAMP, objectGroupData.getTimestamp());
            MSDB.setNullable(callstmt, SP_UPDATEOBJECTGROUP_CREATED_DATE, objectGroupData.getCreatedDate());
            // These output registrations turn positions 1, 9 and 10 into inout parameters, so they
            // must come before execute.
            callstmt.registerOutParameter(SP_UPDATEOBJECTGROUP_OBJECT_GROUP_ID, Types.INTEGER);
            callstmt.registerOutParameter(SP_UPDATEOBJECTGROUP_TIMESTAMP, Types.TIMESTAMP);
            callstmt.registerOutParameter(SP_UPDATEOBJECTGROUP_CREATED_DATE, Types.TIMESTAMP);
            callstmt.execute();

			// get back the necessary OUT params
			SMDBObject objectGroup = new SMDBObject(new SMDBObjectID(callstmt.getLong(SP_UPDATEOBJECTGROUP_OBJECT_GROUP_ID), "OBJECT_GROUP"));
			objectGroup.setUpdatedBy(getUserSecurityCredential().getUser());
			objectGroup.setTimestamp(new SMDBConcurrencyTimestamp(callstmt.getTimestamp(SP_UPDATEOBJECTGROUP_TIMESTAMP)));
			objectGroup.setCreatedDate(callstmt.getTimestamp(SP_UPDATEOBJECTGROUP_CREATED_DATE));
			callstmt.close();

			// delete the old entries and then write the new ones.

			// delete from group_by_object table
			deleteGroupByObject(con, objectGroup.getObjectID());

			// write to group_by_object table
			String[] objectsInGroup = objectGroupData.getObjects();
			// A null member list still commits, which leaves the group with no member rows after
			// the delete above.
			if (objectsInGroup == null) {
				con.commit();
				fireEventForSave(objectGroupData, objectGroup);
				return objectGroup;
			}
			updateGroupByObject(con, objectGroup.getObjectID(), objectsInGroup);

            con.commit();
			// The event is fired only after the commit, so listeners never hear about a save that
			// was rolled back.
			fireEventForSave(objectGroupData, objectGroup);
			return objectGroup;
		}
		catch (SQLException e) {
			MSDB.rollback(con);
			if (e.getMessage().indexOf("STALE_DATA") >= 0) {
				throw new SMStaleDataException(e);
			} else if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
				throw new SMNoSuchObjectException(e);
			} else if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
				throw new SMDuplicateException(e);
			} else {				
				throw new SMDatabaseException(e);
			}
		}
		catch (Exception e) {
			MSDB.rollback(con);			
			throw new SMDatabaseException(e);
		}
		finally {
			MSDB.closeConnection(con);
		}
	}

	// write to group_by_object table
	private void updateGroupByObject(Connection con, SMDBObjectID objectGroupID, String[] objectsInGroup) throws SQLException, SMDatabaseException {

		if (!"OBJECT_GROUP".equals(objectGroupID.getType())) {
			throw new SMDatabaseException(objectGroupID + " is meant for another table");
		}

		// Names are sent as given, in array order. A name listed twice is sent twice.
		for (int i = 0; i < objectsInGroup.length; i++) {
			CallableStatement callstmt = con.prepareCall(SP_UPDATEGROUPBYOBJECT);
			callstmt.setLong(SP_UPDATEGROUPBYOBJECT_OBJECT_GROUP_ID, objectGroupID.getID());
			callstmt.setString(SP_UPDATEGROUPBYOBJECT_NAME, objectsInGroup[i]);
			callstmt.execute();
			callstmt.close();
		}
	}
}
