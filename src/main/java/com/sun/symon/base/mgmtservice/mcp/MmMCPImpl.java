/*
 * Serves remote callers a store of parcel records, each holding a list of module names, kept in
 * the database through stored procedures, and tells registered listeners about changes. The data
 * operations getAll, load, save, delete and sync each check access through MSSecurity first; every
 * method that opens a connection from MSDB closes it in a finally block, and writes commit only
 * after all their calls succeed, rolling back otherwise. Saving runs through saveImpl, which
 * upserts the parcel row and then replaces its modules by a delete followed by one insert per
 * module, all on the caller's connection so they commit together. Change events go to a
 * multicaster shared through MmMCPService, where this instance registers and removes listeners.
 * sync, and save with test set, call MmMCPTrigger.publish before recording a new sync date.
 */
package com.sun.symon.base.mgmtservice.mcp;

import com.sun.symon.base.client.mcp.SMMCPSyncException;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.mcp.SMParcelInfo;
import com.sun.symon.base.client.mcp.SMRemoteMCP;
import com.sun.symon.base.client.service.SMDBChangeEvent;
import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDBRemoteChangeListener;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;

public class MmMCPImpl extends MSBaseService implements SMRemoteMCP {

	/**
	 * Each procedure uses JDBC call escape syntax; the int constants after it are 1-based
	 * positions matching its question marks, so a change to a procedure's parameter order means
	 * changing both.
	 */
	private static final String SP_DELETEPARCEL = "{call DELETEPARCEL(?)}";
	private static final int SP_DELETEPARCEL_MCP_PARCEL_ID = 1;

	private static final String SP_GETALLPARCELS = "{call GETALLPARCELS(?)}";
	private static final int SP_GETALLPARCELS_CSR = 1;

	private static final String SP_GETPARCEL = "{call GETPARCEL(?,?,?)}";
	private static final int SP_GETPARCEL_MCP_PARCEL_ID = 1;
	private static final int SP_GETPARCEL_MCP_PARCEL_NAME = 2;
	private static final int SP_GETPARCEL_CSR = 3;

	/**
	 * Positions 1, 9 and 10 are both input and output: saveImpl reads back the row id (assigned
	 * when a new parcel is inserted), the concurrency timestamp and the created date after
	 * execute.
	 */
	private static final String SP_UPDATEPARCEL = "{call UPDATEPARCEL(?,?,?,?,?,?,?,?,?,?)}";
	private static final int SP_UPDATEPARCEL_MCP_PARCEL_ID = 1;
	private static final int SP_UPDATEPARCEL_NAME = 2;
	private static final int SP_UPDATEPARCEL_DESCRIPTION = 3;
	private static final int SP_UPDATEPARCEL_PARCEL_TYPE = 4;
	private static final int SP_UPDATEPARCEL_HOST = 5;
	private static final int SP_UPDATEPARCEL_PORT = 6;
	private static final int SP_UPDATEPARCEL_UPDATED_BY = 7;
	private static final int SP_UPDATEPARCEL_SYNC_DATE = 8;
	private static final int SP_UPDATEPARCEL_TIMESTAMP = 9;
	private static final int SP_UPDATEPARCEL_CREATED_DATE = 10;

	private static final String SP_DELETEPARCELMODULE = "{call DELETEPARCELMODULE(?)}";
	private static final int SP_DELETEPARCELMODULE_MCP_PARCEL_ID = 1;

	private static final String SP_GETPARCELMODULE = "{call GETPARCELMODULE(?,?)}";
	private static final int SP_GETPARCELMODULE_MCP_PARCEL_ID = 1;
	private static final int SP_GETPARCELMODULE_CSR = 2;

	private static final String SP_UPDATEPARCELMODULE = "{call UPDATEPARCELMODULE(?,?)}";
	private static final int SP_UPDATEPARCELMODULE_MCP_PARCEL_ID = 1;
	private static final int SP_UPDATEPARCELMODULE_MODULE = 2;

	public MmMCPImpl(String serviceName, ScSecurityCredential securityCredential) throws java.rmi.RemoteException {
		super(serviceName, securityCredential);
	}

	public MmMCPImpl(String serviceName, ScSecurityCredential securityCredential, String serverName) throws java.rmi.RemoteException {
		super(serviceName, securityCredential, serverName);
	}

	/**
	 * The listener is keyed by this instance, which is the same key cleanup passes to remove.
	 */
	public void addEventListener(SMDBRemoteChangeListener listener) throws java.rmi.RemoteException {
		MmMCPService.getMCPChangeMulticaster().add(this, listener);
	}

	public void cleanup() {
		 MmMCPService.getMCPChangeMulticaster().remove(this);
	}

	/**
	 * Rejects ids of another type, checks "delete" access, then hands the stored data to the
	 * trigger before the row goes, since after DELETEPARCEL there is nothing left to load. Any
	 * failure in that step, whether in load or in the trigger, is only logged, and the delete
	 * still runs. The event below is reached only when the commit succeeded; any thrown exception
	 * skips it.
	 */
	public void delete(SMDBObjectID mcpParcelId) throws java.rmi.RemoteException, com.sun.symon.base.client.service.SMSecurityException, com.sun.symon.base.client.service.SMDatabaseException, com.sun.symon.base.client.service.SMNoSuchObjectException {

		// check that mcpParcelId is for MCP_PARCEL table
		if (!"MCP_PARCEL".equals(mcpParcelId.getType())) {
			throw new SMDatabaseException(mcpParcelId + " is meant for another table");
		}
		// check access
		MSSecurity.getInstance().checkAccess(getServiceName(), "delete", getUserSecurityCredential(), mcpParcelId);

		//
		// notify the trigger about the deleted parcel; failures are only logged
		//
		try {
			// load runs its own "load" access check and takes its own connection, so the trigger
			// sees the committed row.
			SMParcelData parcelData = load(mcpParcelId);	
			MmMCPTrigger mcpTrigger = new MmMCPTrigger();	
			mcpTrigger.delete(parcelData, getUserSecurityCredential());
		}
		catch (Exception e) {
			MSLogPrintWriter.getErrorWriter().println(e);
		}

		//
		// now fire up the delete stored procedure
		//
		Connection con = MSDB.getConnection();
		try {
			CallableStatement stmt;
			stmt = con.prepareCall(SP_DELETEPARCEL);
			stmt.setLong(SP_DELETEPARCEL_MCP_PARCEL_ID, mcpParcelId.getID());
			stmt.execute();
			stmt.close();
			con.commit();
		}
		catch (SQLException e) {
			MSDB.rollback(con);
			// The procedure reports logical failures as text inside the SQLException message; a
			// message containing ROW_NOT_FOUND becomes SMNoSuchObjectException, and anything
			// unmatched becomes a plain SMDatabaseException. Rollback comes first in each path.
			if (e.getMessage().indexOf("STALE_DATA") >= 0) {
				throw new SMStaleDataException(e);
			}
			if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
				throw new SMNoSuchObjectException(e);
			}
			throw new SMDatabaseException(e);
		}
		catch (Exception e) {
			// Non-SQL failures are also rolled back and wrapped in SMDatabaseException.
			MSDB.rollback(con);
			throw new SMDatabaseException(e);
		}
		finally {
			MSDB.closeConnection(con);
		}
		// event type 3: deleted
		MmMCPService.getMCPChangeMulticaster().fireEvent(new SMDBChangeEvent(mcpParcelId, SMDBChangeEvent.DELETE));
	}

	/**
	 * Works inside the caller's transaction and never commits. saveImpl calls it just before
	 * inserting the new list, so a save replaces the parcel's modules rather than merging with
	 * them.
	 */
	private void deleteParcelModules(Connection con, SMDBObjectID mcpParcelId) throws SQLException, SMDatabaseException {
		//
		// check that mcpParcelId is for MCP_PARCEL table
		//
		if (!"MCP_PARCEL".equals(mcpParcelId.getType())) {
			throw new SMDatabaseException(mcpParcelId + " is meant for another table");
		}			
		//
		// call the stored procedure to delete parcel modules
		//
		CallableStatement stmt = con.prepareCall(SP_DELETEPARCELMODULE);
		stmt.setLong(SP_DELETEPARCELMODULE_MCP_PARCEL_ID, mcpParcelId.getID());
		stmt.execute();
		stmt.close();
	}

	/**
	 * The incoming object's id decides the type: a new parcel has a null id and only gets one from
	 * UPDATEPARCEL, so the event carries parcelOut's id. Saving a fresh parcel therefore yields
	 * CREATE with the newly assigned id.
	 */
	private void fireEventForSave(SMDBObject parcelIn, SMDBObject parcelOut) {
		//
		// based on whether the record was new (2) or updated (1), send to listeners
		//
		int type = SMDBChangeEvent.CREATE;
		if (parcelIn.getObjectID() != null) {
			type = SMDBChangeEvent.UPDATE;
		}
		// finaly fire the event
		MmMCPService.getMCPChangeMulticaster().fireEvent(new SMDBChangeEvent(parcelOut.getObjectID(), type));
	}

	/**
	 * Returns summary records only (id, name, description, type, sync date); host, port and
	 * modules need load. An empty cursor gives an empty array, not null. Nothing is written, so
	 * there is no commit or rollback.
	 */
	public SMParcelInfo[] getAll() throws java.rmi.RemoteException, SMSecurityException, SMDatabaseException {

		// check access
		MSSecurity.getInstance().checkAccess(getServiceName(), "getAll", getUserSecurityCredential());

		Connection con = MSDB.getConnection();

		Vector mcpList = new Vector();
		try {
			CallableStatement stmt = con.prepareCall(SP_GETALLPARCELS);
			stmt.registerOutParameter(SP_GETALLPARCELS_CSR, oracle.jdbc.driver.OracleTypes.CURSOR);
			stmt.execute();
			// Position 1 is SP_GETALLPARCELS_CSR, the out cursor.
			OracleResultSet mcpSet = (OracleResultSet) stmt.getObject(1);
			while (mcpSet.next()) {
				SMParcelInfo info = new SMParcelInfo(
								new SMDBObjectID(mcpSet.getLong("MCP_PARCEL_ID"), "MCP_PARCEL"), 
								mcpSet.getString("NAME"), 
								mcpSet.getString("DESCRIPTION"), 
								mcpSet.getInt("PARCEL_TYPE"),
								mcpSet.getTimestamp("SYNC_DATE"));
				// Each summary starts in the unchanged state, as load does for its result.
				info.setChanged(false);
				mcpList.addElement(info);
			}
			stmt.close();

			SMParcelInfo[] parcels = new SMParcelInfo[mcpList.size()];
			mcpList.copyInto(parcels);
			return parcels;
		}
		catch (SQLException e) {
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
	 * The id must be typed MCP_PARCEL; loadImpl then calls GETPARCEL with this id and a null name.
	 */
	public SMParcelData load(SMDBObjectID id) throws java.rmi.RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		// check that mcpParcelId is for MCP_PARCEL table
		if (!"MCP_PARCEL".equals(id.getType())) {
			throw new SMDatabaseException(id + " is meant for another table");
		}
		return loadImpl(id, null);
	}

	/**
	 * Lookup by name passes a null id, so loadImpl takes the id from the returned row; no type
	 * check applies.
	 */
	public SMParcelData load(String name) throws java.rmi.RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {
		return loadImpl(null, name);
	}

	/**
	 * Expects one of id and name to be set; both go to GETPARCEL through setNullable. Only the
	 * first cursor row is used, then GETPARCELMODULE supplies the module names in cursor order on
	 * the same connection. An SMDatabaseException raised inside is rethrown as is rather than
	 * wrapped a second time.
	 */
	private SMParcelData loadImpl(SMDBObjectID id, String name) throws java.rmi.RemoteException, SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

		// check access
		MSSecurity.getInstance().checkAccess(getServiceName(), "load", getUserSecurityCredential(), id);

		Connection con = MSDB.getConnection();
		try {
			CallableStatement stmt;

			//
			// load the mcpParcel info first
			//
			stmt = con.prepareCall(SP_GETPARCEL);

			MSDB.setNullable(stmt, SP_GETPARCEL_MCP_PARCEL_ID, id);
			MSDB.setNullable(stmt, SP_GETPARCEL_MCP_PARCEL_NAME, name);

			stmt.registerOutParameter(SP_GETPARCEL_CSR, oracle.jdbc.driver.OracleTypes.CURSOR);
			stmt.execute();

			OracleResultSet rs = (OracleResultSet) stmt.getObject(SP_GETPARCEL_CSR);
			if (rs.next()) {

				// if name based, retrieve the ID as well.
				SMDBObjectID mcpID;
				// The row's MCP_PARCEL_ID is needed both for the result and for the module query
				// below.
				if (id == null) {
					mcpID = new SMDBObjectID(rs.getLong("MCP_PARCEL_ID"), "MCP_PARCEL");
				}
				else {
					mcpID = id;
				}
				SMParcelData info = new SMParcelData(mcpID);
				info.setName(rs.getString("NAME"));
				info.setDescription(rs.getString("DESCRIPTION"));
				info.setParcelType(rs.getInt("PARCEL_TYPE"));
				info.setHost(rs.getString("HOST"));
				info.setPort(rs.getInt("PORT"));

				info.setUpdatedBy(rs.getString("UPDATED_BY"));				
				// SYNC_DATE may be null, in which case the sync date is left unset; otherwise it
				// is copied through a Calendar into a plain Date.
				Calendar cal = Calendar.getInstance();
				java.sql.Timestamp syncDate = rs.getTimestamp("SYNC_DATE");
				if (syncDate != null) {
					cal.setTime(syncDate);
					info.setSyncDate(cal.getTime());
				}
				// This timestamp is what saveImpl sends back to UPDATEPARCEL; save maps a
				// STALE_DATA error from that call to SMStaleDataException.
				info.setTimestamp(new SMDBConcurrencyTimestamp(rs.getTimestamp("TIMESTAMP")));
				info.setCreatedDate(rs.getTimestamp("CREATED_DATE"));

				// Closed before the variable is reused for the module query.
				stmt.close();

				//
				// retrieve the modules
				//
				Vector v = new Vector();
				stmt = con.prepareCall(SP_GETPARCELMODULE);

				stmt.setLong(SP_GETPARCELMODULE_MCP_PARCEL_ID, mcpID.getID());
				stmt.registerOutParameter(SP_GETPARCELMODULE_CSR, oracle.jdbc.driver.OracleTypes.CURSOR);
				stmt.execute();
				rs = (OracleResultSet) stmt.getObject(SP_GETPARCELMODULE_CSR);
				while (rs.next()) {
					v.addElement(rs.getString("MODULE"));
				}
				stmt.close();

				String[] modules = new String[v.size()];
				v.copyInto(modules);
				info.setModules(modules);

				//
				// mark the info object unchanged 
				//
				info.setChanged(false);
				return info;
			}
			else {
				stmt.close();
				// Both keys go into the message because either may be the null one.
				throw new SMNoSuchObjectException(
						"record not found: " +
						"id=" + id + ", " +
						"name=" + name);
			}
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
	 * Removes only this listener, under this instance's key.
	 */
	public void removeEventListener(SMDBRemoteChangeListener listener) throws java.rmi.RemoteException {
		MmMCPService.getMCPChangeMulticaster().remove(this, listener);
	}

	/**
	 * With test false: one saveImpl, commit, event. With test true: the first saveImpl stays
	 * uncommitted while the trigger publishes, then the parcel gets the current sync date and is
	 * saved again, and both writes commit together. If publish throws, the first write is rolled
	 * back, so nothing is stored.
	 */
	public SMParcelInfo save(SMParcelData parcel, boolean test) throws java.rmi.RemoteException, SMSecurityException, SMMCPSyncException, SMStaleDataException, SMNoSuchObjectException, SMDatabaseException, SMDuplicateException {
		MSLogPrintWriter.getDebugWriter().println(parcel);
		// check access
		MSSecurity.getInstance().checkAccess(getServiceName(), "save", getUserSecurityCredential());
		Connection con = MSDB.getConnection();
		try {
			SMParcelInfo info = saveImpl(con, parcel);
			if (!test) {
				con.commit();
				fireEventForSave(parcel, info);
				return info;
			}
			else {
				// publish, then save again with the new sync date
				MmMCPTrigger mcpTrigger = new MmMCPTrigger();
				mcpTrigger.publish(parcel, getUserSecurityCredential());
				parcel.setSyncDate(new Date());
				// Captured before refresh, because refresh is given the first save's result and
				// fireEventForSave decides CREATE or UPDATE from the parcel's id.
				boolean isNew = parcel.getObjectID() == null;
				((SMDBObject)parcel).refresh(info);
				info = saveImpl(con, parcel);
				con.commit();
				if (isNew) {
					MmMCPService.getMCPChangeMulticaster().fireEvent(new SMDBChangeEvent(info.getObjectID(), SMDBChangeEvent.CREATE));
				}
				else {
					fireEventForSave(parcel, info);
				}
				return info;
			}
		}
		catch (SMMCPSyncException e) {
			// Sync failures are logged, rolled back and rethrown unchanged rather than wrapped.
			MSLogPrintWriter.getErrorWriter().println(e);
			MSDB.rollback(con);
			throw e;
		}
		catch (SQLException e) {
			// Same message matching as delete, plus DUPLICATE_INDEX, which becomes
			// SMDuplicateException.
			MSDB.rollback(con);
			if (e.getMessage().indexOf("STALE_DATA") >= 0) {
				throw new SMStaleDataException(e);
			}
			if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
				throw new SMNoSuchObjectException(e);
			}
			if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
				throw new SMDuplicateException(e);
			}
			throw new SMDatabaseException(e);
		}
		catch (Exception e) {
			MSDB.rollback(con);
			throw new SMDatabaseException(e);
		}
		finally {
			MSDB.closeConnection(con);
		}
	}

	/**
	 * Never commits; the caller owns the transaction and must roll back on failure. getName must
	 * be non-null because it is trimmed before binding.
	 */
	private SMParcelInfo saveImpl(Connection con, SMParcelData parcel) throws SQLException, SMLengthException, SMDatabaseException {
		CallableStatement stmt;
		//
		// first, do the mcpParcel top record
		//		
		stmt = con.prepareCall(SP_UPDATEPARCEL);
		MSDB.setNullable(stmt, SP_UPDATEPARCEL_MCP_PARCEL_ID, parcel.getObjectID());
		stmt.setString(SP_UPDATEPARCEL_NAME, parcel.getName().trim());
		stmt.setString(SP_UPDATEPARCEL_DESCRIPTION, parcel.getDescription());
		stmt.setInt(SP_UPDATEPARCEL_PARCEL_TYPE, parcel.getParcelType());
		stmt.setString(SP_UPDATEPARCEL_HOST, parcel.getHost());
		stmt.setInt(SP_UPDATEPARCEL_PORT, parcel.getPort());
		MSDB.setNullable(stmt, SP_UPDATEPARCEL_SYNC_DATE, parcel.getSyncDate());
		// UPDATED_BY always comes from the caller's credential, never from the parcel object.
		stmt.setString(SP_UPDATEPARCEL_UPDATED_BY, getUserSecurityCredential().getUser());
		MSDB.setNullable(stmt, SP_UPDATEPARCEL_TIMESTAMP, parcel.getTimestamp());
		MSDB.setNullable(stmt, SP_UPDATEPARCEL_CREATED_DATE, parcel.getCreatedDate());
		
		// Outputs are registered after the inputs on the same positions, so the procedure receives
		// the input values and returns the stored ones.
		stmt.registerOutParameter(SP_UPDATEPARCEL_MCP_PARCEL_ID, java.sql.Types.INTEGER);
		stmt.registerOutParameter(SP_UPDATEPARCEL_TIMESTAMP, java.sql.Types.TIMESTAMP);
		stmt.registerOutParameter(SP_UPDATEPARCEL_CREATED_DATE, java.sql.Types.TIMESTAMP);
		stmt.execute();
		// The result combines the input fields with the id, timestamp and created date the
		// procedure returned.
		SMParcelInfo info = new SMParcelInfo(
						new SMDBObjectID(stmt.getLong(SP_UPDATEPARCEL_MCP_PARCEL_ID), "MCP_PARCEL"),
						parcel.getName(),
						parcel.getDescription(),
						parcel.getParcelType(),
						parcel.getSyncDate());
		info.setUpdatedBy(getUserSecurityCredential().getUser());
		info.setTimestamp(new SMDBConcurrencyTimestamp(stmt.getTimestamp(SP_UPDATEPARCEL_TIMESTAMP)));
		info.setCreatedDate(stmt.getTimestamp(SP_UPDATEPARCEL_CREATED_DATE));

		// close the statement
		stmt.close();

		//
		// delete the parcel modules
		//
		deleteParcelModules(con, info.getObjectID());

		//
		// insert module items
		//
		updateParcelModules(con, info.getObjectID(), parcel.getModules());

		return info;
	}

	/**
	 * Publishes the stored parcel, then records the current time as its sync date through
	 * save(parcelData, false); since a loaded parcel has an id, that save fires UPDATE. Access is
	 * checked under the "save" action. Any exception from the final save is discarded and the date
	 * is returned anyway.
	 */
	public java.util.Date sync(SMDBObjectID mcpParcelId) throws java.rmi.RemoteException, SMSecurityException, SMMCPSyncException, SMNoSuchObjectException, SMDatabaseException {

		// check that mcpParcelId is for MCP_PARCEL table
		if (!"MCP_PARCEL".equals(mcpParcelId.getType())) {
			throw new SMDatabaseException(mcpParcelId + " is meant for another table");
		}
		// check access
		MSSecurity.getInstance().checkAccess(getServiceName(), "save", getUserSecurityCredential(), mcpParcelId);
		java.util.Date syncDate = null;
		SMParcelData parcelData = null;
		MmMCPTrigger mcpTrigger = null;
		//
		// first load the parcel data object
		//
		parcelData = load(mcpParcelId);
		mcpTrigger = new MmMCPTrigger();
		try {
			mcpTrigger.publish(parcelData, getUserSecurityCredential());
		}
		catch (SMMCPSyncException e) {
			MSLogPrintWriter.getErrorWriter().println(e);
			throw e;
		}
		// Taken only after publish succeeded.
		syncDate = new Date(); //save the current date
		parcelData.setSyncDate(syncDate);
		try {
			save(parcelData, false);
		}
		catch (Exception e) {
			//do nothing.
		}
		return syncDate;
	}

	/**
	 * Inserts one row per module in array order, each with its own statement. modules must be
	 * non-null; an empty array inserts nothing, leaving the parcel with no modules after the
	 * preceding delete.
	 */
	private void updateParcelModules(Connection con, SMDBObjectID mcpParcelId, String[] modules) throws SQLException, SMDatabaseException {

		// check that mcpParcelId is for MCP_PARCEL table
		if (!"MCP_PARCEL".equals(mcpParcelId.getType())) {
			throw new SMDatabaseException(mcpParcelId + " is meant for another table");
		}
		for (int i=0;i < modules.length; i++) {
			CallableStatement stmt = con.prepareCall(SP_UPDATEPARCELMODULE);
			stmt.setLong(SP_UPDATEPARCELMODULE_MCP_PARCEL_ID, mcpParcelId.getID());
			stmt.setString(SP_UPDATEPARCELMODULE_MODULE, modules[i]);
			stmt.execute();
			stmt.close();
		}
	}
}
