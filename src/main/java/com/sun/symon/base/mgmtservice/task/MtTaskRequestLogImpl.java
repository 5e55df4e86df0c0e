package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.SMMessageI18nKey;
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
import com.sun.symon.base.client.task.SMRemoteTaskRequestLog;
import com.sun.symon.base.client.task.SMRemoteTaskRequestLogListener;
import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.client.task.SMTaskRequestLogInfo;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSProperties;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.common.MSURLUTFConverter;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jdbc.driver.OracleResultSet;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This file implements the remote <code>SMRemoteTaskRequestLog</code> interface.
 */
public class MtTaskRequestLogImpl extends MSBaseService implements SMRemoteTaskRequestLog {
    private static final String SP_DELETE_TASK_REQUEST_LOG = "{call DELETETASKREQUESTLOG(?,?)}";
    private static final int SP_DELETE_TASK_REQUEST_LOG_ID = 1;
    private static final int SP_DELETE_TASK_REQUEST_NAME = 2;

    private static final String SP_GET_ALL_TASK_REQUEST_LOGS = "{call GETALLTASKREQUESTLOGS(?,?)}";
    private static final int SP_GET_ALL_TASK_REQUEST_LOGS_NAME = 1;
    private static final int SP_GET_ALL_TASK_REQUEST_LOGS_CSR = 2;

    private static final String SP_GET_TASK_REQUEST_LOG = "{call GETTASKREQUESTLOG(?,?,?)}";
    private static final int SP_GET_TASK_REQUEST_LOG_ID = 1;
    private static final int SP_GET_TASK_REQUEST_LOG_NAME = 2;
    private static final int SP_GET_TASK_REQUEST_LOG_CSR = 3;

    private static final String SP_UPDATE_TASK_REQUEST_LOG = "{call UPDATETASKREQUESTLOG(?,?,?,?,?,?,?,?,?,?,?,?)}";
    /**
     * These positions serve twice: as parameter positions of UPDATETASKREQUESTLOG and as column
     * indexes of the cursor that GETTASKREQUESTLOG and GETALLTASKREQUESTLOGS return. The procedure
     * parameter order and the cursor column order must stay aligned with them.
     */
    private static final int TASK_REQUEST_LOG_ID = 1;
    private static final int TASK_REQUEST_LOG_TASK_REQUEST_NAME = 2;
    private static final int TASK_REQUEST_LOG_OBJECT_GROUP_NAME = 3;
    private static final int TASK_REQUEST_LOG_DOMAIN = 4;
    private static final int TASK_REQUEST_LOG_TASK_NAME = 5;
    private static final int TASK_REQUEST_LOG_TIME = 6;
    private static final int TASK_REQUEST_LOG_STATUS = 7;
    private static final int TASK_REQUEST_LOG_FILE_NAME = 8;
    private static final int TASK_REQUEST_LOG_FILE_SIZE = 9;
    private static final int TASK_REQUEST_LOG_UPDATED_BY = 10;
    private static final int TASK_REQUEST_LOG_TIMESTAMP = 11;
    private static final int TASK_REQUEST_LOG_CREATED_DATE = 12;

    private ScSecurityCredential security_;

    private String name_;

    /**
     * The message I18N base
     */
    private static String i18nBase_ = "com.sun.symon.base.client.ClientApiMessages";

    /**
     * The error stream
     */
    private static MSLogPrintWriter errorWriter_ = MSLogPrintWriter.getErrorWriter();

    /**
     * constants for directory, file path
     */
    private static final String LOG_DIR = "log";
    private static final String TASKREQ_DIR = "taskreq";
    /**
     * The platform separator is used so the paths built below match the local file system.
     */
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Creates the task request log implementation object
     * @param		name	name of the service being instantiated
     * @param		security the representation of the user
     * @exception RemoteException if failed to publish.
     */
    public MtTaskRequestLogImpl(String name, ScSecurityCredential security) throws RemoteException {
		super(name,security);
		name_ = name;
		security_ = security;
    }
    /**
     * Creates the task request log implementation bject
     * @param		name	name of the service being instantiated
     * @param		security the representation of the user
     * @param		serviceArg the service argument
     * @exception RemoteException if failed to publish.
     */
    public MtTaskRequestLogImpl(String name, ScSecurityCredential security, String serviceArg) throws RemoteException {
		super(name,security,serviceArg);
		name_ = name;
		security_ = security;
    }
    /**
     * cleans up the event multicaster.
     */
    public void cleanup() {
	// Listeners are registered under this instance, so removing the instance from both
	// multicasters drops every listener it added.
	MtTaskRequestLogService.getLogChangeMulticaster().remove(this);
	MtTaskRequestLogService.getLogContentsChangeMulticaster().remove(this);
    }

    /**
     * Retrieves all the task request logs.
     * @param		version  task request name passed to the stored procedure
     * @return	an array of TaskRequestLog info objects retrieved
     * @exception SMSecurityException	if permission is not granted
     * @exception SMDatabaseException if database operation fails
     */
    public SMTaskRequestLogInfo[] getAll(String version) throws SMSecurityException, SMDatabaseException {

	// checks the permissions
	MSSecurity.getInstance();
	MSSecurity.getInstance().checkAccess(super.getServiceName(), "getAll", super.getUserSecurityCredential());

	SMTaskRequestLogInfo info=null;
	Vector v = new Vector();

	Connection conn = MSDB.getConnection();
	try {
	    CallableStatement stmt = conn.prepareCall(SP_GET_ALL_TASK_REQUEST_LOGS);

	    MSDB.setNullable(stmt, SP_GET_ALL_TASK_REQUEST_LOGS_NAME, version);

	    // -10 is the Oracle cursor type
	    stmt.registerOutParameter(SP_GET_ALL_TASK_REQUEST_LOGS_CSR,  -10);
	    stmt.execute();

	    OracleResultSet rs = (OracleResultSet)stmt.getObject(SP_GET_ALL_TASK_REQUEST_LOGS_CSR);

	
	    while (rs.next()) {

		SMDBObjectID oid = new SMDBObjectID(rs.getLong(TASK_REQUEST_LOG_ID),
						    "TASK_REQUEST_LOG");
		SMDBObject object = new SMDBObject(oid);
		object.setUpdatedBy(rs.getString(TASK_REQUEST_LOG_UPDATED_BY));
		object.setTimestamp(new SMDBConcurrencyTimestamp(rs.getTimestamp(TASK_REQUEST_LOG_TIMESTAMP)));
		object.setCreatedDate(rs.getTimestamp(TASK_REQUEST_LOG_CREATED_DATE));
		// The log time becomes epoch milliseconds and is paired with this server's default time
		// zone, not a zone stored with the row.
		info = new SMTaskRequestLogInfo(object, rs.getString(TASK_REQUEST_LOG_TASK_REQUEST_NAME),
						rs.getString(TASK_REQUEST_LOG_OBJECT_GROUP_NAME),
						rs.getString(TASK_REQUEST_LOG_DOMAIN),
						rs.getString(TASK_REQUEST_LOG_TASK_NAME),
						rs.getTimestamp(TASK_REQUEST_LOG_TIME).getTime(),
						TimeZone.getDefault(),
						Integer.parseInt(rs.getString(TASK_REQUEST_LOG_STATUS)));

		v.addElement(info);
	    }

	    stmt.close();

	} catch (SQLException se) {
	    SMDatabaseException e = new SMDatabaseException(se);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    e.setMessageI18nKey(i18n);
	    throw e;
	} catch (SMLengthException le) {
	} finally {
	    MSDB.closeConnection(conn);
	}

	// No rows gives an empty array, never null.
	SMTaskRequestLogInfo[] information = new SMTaskRequestLogInfo[v.size()];
	v.copyInto(information);
	return information;
    }

    /**
     * Loads the data contents of a task request log.
     * @param		oid  object ID which identifies the Data object.
     * @return	the task request log data loaded from database.
     * @exception	SMSecurityException	if permission is not granted
     * @exception SMNoSuchObjectException if the object is not in the database
     * @exception SMDatabaseException if a database operation error occurs
     */
    public SMTaskRequestLogData load(SMDBObjectID oid) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

	// The type is checked before the access check and before any connection is taken, so an ID
	// from another table never reaches the database.
	if (!"TASK_REQUEST_LOG".equals(oid.getType())) {
	    SMDatabaseException e = new SMDatabaseException(oid + " is meant for another table");
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "dataError");
	    e.setMessageI18nKey(i18n);
	    throw e;
	}

	// call the common method
	return getTaskRequestLog(oid, null);
    }

    /**
     * Loads the data contents of a task request log.
     * @param		taskRequestName name of the request of the task request log
     * @return	the task request log data loaded from database.
     * @exception	SMSecurityException	if permission is not granted
     * @exception SMNoSuchObjectException if the object is not in the database
     * @exception SMDatabaseException if a database operation error occurs
     */
    public SMTaskRequestLogData load(String taskRequestName) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

	String reqName = taskRequestName.trim();
	// A log that the service still holds in memory for this name is returned as is, without
	// reading the database. The name is trimmed first so that surrounding spaces do not defeat
	// that lookup.
	MSSecurity.getInstance().checkAccess(super.getServiceName(), "load", super.getUserSecurityCredential(), (SMDBObjectID)null);
	SMTaskRequestLogData taskData = MtTaskRequestLogService.getCurrentLog(reqName);
	
	// if the data found, return immediately without going to DB
	if (taskData != null) {
	    return taskData;
	} else {
	    // call the common method
	    return this.getTaskRequestLog(null, reqName);
	}
    }

    /**
     * Loads the information contents of a TaskRequestLog.
     * @param		oid  object ID which identifies the TaskRequestLog object.
     * @return	the task request log information loaded from database.
     * @exception	SMSecurityException	if permission is not granted
     * @exception SMNoSuchObjectException if the object is not in the database
     * @exception SMDatabaseException if a database operation error occurs
     */
    public SMTaskRequestLogInfo loadInfo(SMDBObjectID oid) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

	if (!"TASK_REQUEST_LOG".equals(oid.getType())) {
	    SMDatabaseException e = new SMDatabaseException(oid + " is meant for another table");
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "dataError");
	    e.setMessageI18nKey(i18n);
	    throw e;
	}

	MSSecurity.getInstance().checkAccess(super.getServiceName(), "load", super.getUserSecurityCredential(), oid);
	Connection conn = MSDB.getConnection();
	try {
	    CallableStatement stmt = conn.prepareCall(SP_GET_TASK_REQUEST_LOG);

	    stmt.setLong(SP_GET_TASK_REQUEST_LOG_ID, oid.getID());
	    // The name is bound to null so the procedure selects by ID alone.
	    stmt.setNull(SP_GET_TASK_REQUEST_LOG_NAME, java.sql.Types.VARCHAR);
	    // -10 is the Oracle cursor type
	    stmt.registerOutParameter(SP_GET_TASK_REQUEST_LOG_CSR,  -10);
	    stmt.execute();

	    OracleResultSet rs = (OracleResultSet)stmt.getObject(SP_GET_TASK_REQUEST_LOG_CSR);

	    SMTaskRequestLogInfo data=null;
	    if (rs.next()) {
		SMDBObjectID logOid = new SMDBObjectID(rs.getLong(TASK_REQUEST_LOG_ID),
						       "TASK_REQUEST_LOG");
		SMDBObject object = new SMDBObject(logOid);
		object.setUpdatedBy(rs.getString(TASK_REQUEST_LOG_UPDATED_BY));
		object.setTimestamp(new SMDBConcurrencyTimestamp(rs.getTimestamp(TASK_REQUEST_LOG_TIMESTAMP)));
		object.setCreatedDate(rs.getTimestamp(TASK_REQUEST_LOG_CREATED_DATE));
		data = new SMTaskRequestLogInfo(object, rs.getString(TASK_REQUEST_LOG_TASK_REQUEST_NAME),
						rs.getString(TASK_REQUEST_LOG_OBJECT_GROUP_NAME),
						rs.getString(TASK_REQUEST_LOG_DOMAIN),
						rs.getString(TASK_REQUEST_LOG_TASK_NAME),
						rs.getTimestamp(TASK_REQUEST_LOG_TIME).getTime(),
						TimeZone.getDefault(),
						Integer.parseInt(rs.getString(TASK_REQUEST_LOG_STATUS)));
			
	    } else {
		// The finally block closes only the connection, so the statement is closed here before the
		// not-found exception leaves.
		stmt.close();
		SMNoSuchObjectException e = new SMNoSuchObjectException("record not found: " + oid);
		SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.rowNotFound");
		e.setMessageI18nKey(errKey);
		throw e;
	    }
	    stmt.close();
	    return data;

	} catch (SQLException se) {
	    SMDatabaseException e = new SMDatabaseException(se);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    e.setMessageI18nKey(i18n);
	    throw e;
	} catch (SMDatabaseException de) {
	    throw de;
	} catch (Exception e) {
	    SMDatabaseException de = new SMDatabaseException(e);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    de.setMessageI18nKey(i18n);
	    throw de;
	} finally {
	    MSDB.closeConnection(conn);
	}
    }

    /**
     * Common method for loading the contents of the task request log.
     * @param		oid  object ID which identifies the task request log object.
     * @param		taskRequestName string that refers to the task request name
     * @return	the task request log data loaded from database.
     * @exception	SMSecurityException	if permission is not granted
     * @exception SMNoSuchObjectException if the object is not in the database
     * @exception SMDatabaseException if a database operation error occurs
     */
    private SMTaskRequestLogData getTaskRequestLog(SMDBObjectID oid, String taskRequestName) throws SMSecurityException, SMNoSuchObjectException, SMDatabaseException {

	// oid is null when loading by name, so the access check then gets a null object ID.
	MSSecurity.getInstance().checkAccess(super.getServiceName(), "load", super.getUserSecurityCredential(), oid);
	Connection conn = MSDB.getConnection();
	try {
	    CallableStatement stmt = conn.prepareCall(SP_GET_TASK_REQUEST_LOG);

	    // Exactly one lookup key is given: the ID as set here, or the name bound next through
	    // setNullable.
	    if (oid != null)
		stmt.setLong(SP_GET_TASK_REQUEST_LOG_ID, oid.getID());
	    else
		stmt.setNull(SP_GET_TASK_REQUEST_LOG_ID, java.sql.Types.INTEGER);

	    MSDB.setNullable(stmt, SP_GET_TASK_REQUEST_LOG_NAME, taskRequestName);
	    // -10 is the Oracle cursor type
	    stmt.registerOutParameter(SP_GET_TASK_REQUEST_LOG_CSR,  -10);
	    stmt.execute();

	    OracleResultSet rs = (OracleResultSet)stmt.getObject(SP_GET_TASK_REQUEST_LOG_CSR);
	    SMTaskRequestLogData data = null;

	    if (rs.next()) {
		SMDBObjectID logOid = new SMDBObjectID(rs.getLong(TASK_REQUEST_LOG_ID),
						       "TASK_REQUEST_LOG");
		SMDBObject object = new SMDBObject(logOid);
		object.setUpdatedBy(rs.getString(TASK_REQUEST_LOG_UPDATED_BY));
		object.setTimestamp(new SMDBConcurrencyTimestamp(rs.getTimestamp(TASK_REQUEST_LOG_TIMESTAMP)));
		object.setCreatedDate(rs.getTimestamp(TASK_REQUEST_LOG_CREATED_DATE));
		data = new SMTaskRequestLogData(object, rs.getString(TASK_REQUEST_LOG_TASK_REQUEST_NAME),
						rs.getString(TASK_REQUEST_LOG_OBJECT_GROUP_NAME),
						rs.getString(TASK_REQUEST_LOG_DOMAIN),
						rs.getString(TASK_REQUEST_LOG_TASK_NAME),
						rs.getTimestamp(TASK_REQUEST_LOG_TIME).getTime(),
						TimeZone.getDefault(),
						Integer.parseInt(rs.getString(TASK_REQUEST_LOG_STATUS)));
		    // The file name is relative to ESDIR/log/taskreq. The XML is read from that file, not
		    // from the database, and becomes an empty string if reading fails.
		    data.setFile(rs.getString(TASK_REQUEST_LOG_FILE_NAME));
		    data.setFileSize(rs.getLong(TASK_REQUEST_LOG_FILE_SIZE));
		    // the XML contents are read from the log file
		    InternalHandler handler = new InternalHandler();
		    data.setXML(handler.getFileAsXML(data.getFile()));
	    } else {
		// The finally block closes only the connection, so the statement is closed here before the
		// not-found exception leaves.
		stmt.close();
		SMNoSuchObjectException e = new SMNoSuchObjectException("record not found: " + oid + ", " + taskRequestName);
		SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.rowNotFound");
		e.setMessageI18nKey(errKey);
		throw e;
	    }
	    stmt.close();
	    return data;

	} catch (SQLException se) {
	    SMDatabaseException e = new SMDatabaseException(se);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    e.setMessageI18nKey(i18n);
	    throw e;
	} catch (SMLengthException le) {
	    SMDatabaseException e = new SMDatabaseException(le);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    e.setMessageI18nKey(i18n);
	    throw e;
	} catch (SMDatabaseException de) {
	    throw de;
	} catch (Exception e) {
	    SMDatabaseException de = new SMDatabaseException(e);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    de.setMessageI18nKey(i18n);
	    throw de;
	} finally {
	    MSDB.closeConnection(conn);
	}
    }

    /**
     * Updates the database with the data. If the TaskReqLog has an ID,
     * existing object gets updated, otherwise a new object is created.
     * @param		data the task request log data
     * @return	Dbobject with the object ID and timestamp
     * @exception SMSecurityException if security check fails
     * @exception SMStaleDataException if stale data detected
     * @exception SMNoSuchObjectException if the object is not in the database
     * @exception SMDatabaseException if a database operation error occurs
     * @exception SMDuplicateException if a duplicate index is detected
     */
    SMDBObject save(SMTaskRequestLogData data) throws SMSecurityException, SMStaleDataException, SMNoSuchObjectException, SMDatabaseException, SMDuplicateException {

	Connection conn = MSDB.getConnection();
	SMDBObject result = null;
	try {

	    CallableStatement stmt = conn.prepareCall(SP_UPDATE_TASK_REQUEST_LOG);

	    // A null object ID makes this an insert; a set ID updates that row. fireEventForSave uses
	    // the same null test to choose between insert (2) and update (1).
	    MSDB.setNullable(stmt, TASK_REQUEST_LOG_ID, data.getObjectID());
	    stmt.setString(TASK_REQUEST_LOG_TASK_REQUEST_NAME, ((SMTaskRequestLogInfo)data).getTaskRequestName());
	    stmt.setString(TASK_REQUEST_LOG_OBJECT_GROUP_NAME, ((SMTaskRequestLogInfo)data).getObjectGroupName());
	    stmt.setString(TASK_REQUEST_LOG_DOMAIN, ((SMTaskRequestLogInfo)data).getDomain());
	    stmt.setString(TASK_REQUEST_LOG_TASK_NAME, ((SMTaskRequestLogInfo)data).getTaskName());
	    // The time in milliseconds is wrapped in java.sql.Date before it is bound.
	    MSDB.setNullable(stmt, TASK_REQUEST_LOG_TIME, new Date(((SMTaskRequestLogInfo)data).getTime()));
	    // Status is stored as its decimal text, for example 3 becomes "3". The readers turn it
	    // back with Integer.parseInt, so the column must keep holding plain integers.
	    stmt.setString(TASK_REQUEST_LOG_STATUS, ""+((SMTaskRequestLogInfo)data).getStatus());
	    stmt.setString(TASK_REQUEST_LOG_FILE_NAME, data.getFile());
	    stmt.setLong(TASK_REQUEST_LOG_FILE_SIZE, data.getFileSize());

	    MSDB.setNullable(stmt, TASK_REQUEST_LOG_UPDATED_BY, getUserSecurityCredential().getUser());
	    // The caller's concurrency timestamp goes to the procedure. An error whose message
	    // contains STALE_DATA is mapped below to SMStaleDataException.
	    MSDB.setNullable(stmt, TASK_REQUEST_LOG_TIMESTAMP, data.getTimestamp());
	    MSDB.setNullable(stmt, TASK_REQUEST_LOG_CREATED_DATE, data.getCreatedDate());

	    // ID, timestamp and created date are IN OUT parameters. The procedure writes back the
	    // generated or kept ID, the new concurrency timestamp and the creation date, and these are
	    // read right after execute.
	    stmt.registerOutParameter(TASK_REQUEST_LOG_ID,  java.sql.Types.INTEGER);
	    stmt.registerOutParameter(TASK_REQUEST_LOG_TIMESTAMP,  java.sql.Types.TIMESTAMP);
	    stmt.registerOutParameter(TASK_REQUEST_LOG_CREATED_DATE,  java.sql.Types.TIMESTAMP);

	    stmt.execute();

	    SMDBObjectID id = new SMDBObjectID(stmt.getLong(TASK_REQUEST_LOG_ID),
					       "TASK_REQUEST_LOG");

	    result = new SMDBObject(id);
	    // updatedBy is taken from the current credential rather than read back from the procedure.
	    // It holds the same value that was bound above.
	    result.setUpdatedBy(this.getUserSecurityCredential().getUser());
	    result.setTimestamp(new SMDBConcurrencyTimestamp(stmt.getTimestamp(TASK_REQUEST_LOG_TIMESTAMP)));
	    result.setCreatedDate(stmt.getTimestamp(TASK_REQUEST_LOG_CREATED_DATE));
	    stmt.close();

	    // commit it only after everything else succeeds
	    conn.commit();

	    fireEventForSave(data, result);

	} catch (SQLException ex) {
	    // The rollback runs before the error is classified, so every mapped exception leaves the
	    // transaction undone.
	    MSDB.rollback(conn);

	    // Check the error message
	    if (ex.getMessage().indexOf("STALE_DATA") >= 0) {
		SMStaleDataException se = new SMStaleDataException(ex);
		SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.stale");
		se.setMessageI18nKey(errKey);
		throw se;
	    } else if (ex.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
		SMNoSuchObjectException ne = new SMNoSuchObjectException(ex);
		SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.rowNotFound");
		ne.setMessageI18nKey(errKey);
		throw ne;
	    } else if (ex.getMessage().indexOf("DUPLICATE_INDEX") >= 0) {
		SMDuplicateException de = new SMDuplicateException(ex);
		SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.duplicateIndex");
		de.setMessageI18nKey(errKey);
		throw de;
	    } else {
		SMDatabaseException e = new SMDatabaseException(ex);
		SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
		e.setMessageI18nKey(i18n);
		throw e;
	    }
	} catch (Exception e) {
	    MSDB.rollback(conn);

	    SMDatabaseException de = new SMDatabaseException(e);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    de.setMessageI18nKey(i18n);
	    throw de;
	} finally {
	    MSDB.closeConnection(conn);
	}
	return result;
    }

    /**
     * Fires task request log change event
     * @param         original the task request log data given to save method
     * @param         saved the DBObject from the save method
     */
    private void fireEventForSave(SMDBObject original, SMDBObject saved) {
	// if Object ID is null, fire insert event (2), otherwise update event (1)
	int id = original.getObjectID() == null ? SMDBChangeEvent.CREATE : SMDBChangeEvent.UPDATE;

	// The event carries the ID returned by the procedure, so an insert reports the newly generated
	// ID rather than the null one in data.
	MtTaskRequestLogService.getLogChangeMulticaster().fireEvent(new SMDBChangeEvent(saved.getObjectID(), id));
    }

    /**
     * Delete the task request logs having the object ids passed.
     * @param		ids the object IDs
     * @exception SMSecurityException if security check fails
     * @exception SMDatabaseException if a database operation error occurs
     * @exception SMNoSuchObjectException if the object is not in the database
     */
    public void delete(SMDBObjectID[] ids) throws SMSecurityException, SMDatabaseException, SMNoSuchObjectException {

	// Each ID gets its own connection and its own commit. An exception part way through leaves the
	// earlier IDs deleted and committed, and no change event is fired.
	for (int i =0; i<ids.length; i++) {

	    // check that the object belongs to the task request log table
	    if (!"TASK_REQUEST_LOG".equals(ids[i].getType())) {
		SMDatabaseException e = new SMDatabaseException(ids[i] + " is meant for another table");
		SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "dataError");
		e.setMessageI18nKey(i18n);
		throw e;
	    }

	    MSSecurity.getInstance().checkAccess(super.getServiceName(), "delete", super.getUserSecurityCredential(), ids[i]);

	    // get the filename of the request we are deleting
	    SMTaskRequestLogData taskData = getTaskRequestLog(ids[i],null);
		
	    // The log file name only exists in the row, so the data was read before the row is
	    // deleted.
	    Connection conn = MSDB.getConnection();
	    try {
		CallableStatement stmt = conn.prepareCall(SP_DELETE_TASK_REQUEST_LOG);
		stmt.setLong(SP_DELETE_TASK_REQUEST_LOG_ID, ids[i].getID());
		// The name is bound to null so the procedure deletes by ID alone.
		stmt.setNull(SP_DELETE_TASK_REQUEST_NAME, java.sql.Types.VARCHAR);

		stmt.execute();

		// commit it only after everything else succeeds
		conn.commit();
		// The file is removed only after the commit. A failure to remove it is only logged and
		// does not undo the database delete.
		stmt.close();

		// physically delete the log file
		this.deleteLogFile(taskData.getFile());

	    } catch (SQLException ex) {
		MSDB.rollback(conn);

		// Check the error message
		if (ex.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
		    SMNoSuchObjectException ne = new SMNoSuchObjectException(ex);
		    SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.rowNotFound");
		    ne.setMessageI18nKey(errKey);
		    throw ne;
		} else {
		    SMDatabaseException e = new SMDatabaseException(ex);
		    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
		    e.setMessageI18nKey(i18n);
		    throw e;
		}
	    } catch (Exception e) {
		MSDB.rollback(conn);

		SMDatabaseException de = new SMDatabaseException(e);
		SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
		de.setMessageI18nKey(i18n);
		throw de;
	    } finally {
		MSDB.closeConnection(conn);
	    }
	}

	// fire change event: delete (3) for a single object, unknown (4) otherwise
	if (ids.length == 1) {
	    // An empty ids array skips the loop and still fires the unknown event (4) with a null ID.
	    MtTaskRequestLogService.getLogChangeMulticaster().fireEvent(new SMDBChangeEvent(ids[0], SMDBChangeEvent.DELETE));
	} else {
	    MtTaskRequestLogService.getLogChangeMulticaster().fireEvent(new SMDBChangeEvent(null, SMDBChangeEvent.DELETE_MULTIPLE));
	}
    }

    /**
     * Delete all the the task request logs of a task request
     * @param		version  name of the task request whose logs are deleted
     * @exception SMSecurityException if security check fails
     * @exception SMDatabaseException if a database operation error occurs
     * @exception SMNoSuchObjectException if the object is not in the database
     */
    public void delete(String version) throws SMSecurityException, SMDatabaseException, SMNoSuchObjectException {

	// Permission is checked for the whole service, not for individual log IDs, because the logs
	// are chosen by task request name.
	MSSecurity.getInstance().checkAccess(super.getServiceName(), "delete", super.getUserSecurityCredential());

	Connection conn = MSDB.getConnection();
	try {
	    CallableStatement stmt = conn.prepareCall(SP_DELETE_TASK_REQUEST_LOG);
	    // The ID is bound to null so the procedure deletes every log of the named task request.
	    stmt.setNull(SP_DELETE_TASK_REQUEST_LOG_ID, java.sql.Types.INTEGER);
	    stmt.setString(SP_DELETE_TASK_REQUEST_NAME, version);

	    stmt.execute();

	    // commit it only after everything else succeeds
	    conn.commit();
	    // The directory is looked up under version encoded by MSURLUTFConverter with '^' as the
	    // escape character, not under the raw name.
	    stmt.close();

	    // physically delete the taskLogs of the taskRequest
	    this.deleteLogDirectory(MSURLUTFConverter.encode(version, '^'));

	} catch (SQLException ex) {
	    MSDB.rollback(conn);

	    // Check the error message
	    if (ex.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
		SMNoSuchObjectException ne = new SMNoSuchObjectException(ex);
		SMMessageI18nKey errKey = new SMMessageI18nKey(i18nBase_, "database.rowNotFound");
		ne.setMessageI18nKey(errKey);
		throw ne;
	    } else {
		SMDatabaseException e = new SMDatabaseException(ex);
		SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
		e.setMessageI18nKey(i18n);
		throw e;
	    }
	} catch (Exception e) {
	    MSDB.rollback(conn);

	    SMDatabaseException de = new SMDatabaseException(e);
	    SMMessageI18nKey i18n = new SMMessageI18nKey(i18nBase_, "databaseException");
	    de.setMessageI18nKey(i18n);
	    throw de;
	} finally {
	    MSDB.closeConnection(conn);
	}
	// fire change event (unknown)
	MtTaskRequestLogService.getLogChangeMulticaster().fireEvent(new SMDBChangeEvent(null, SMDBChangeEvent.DELETE_MULTIPLE));
    }

    /**
     * Deletes the task request log files
     * @param		filename name of file
     */
    private void deleteLogFile(String filename) {
	try {
	    // The path is ESDIR/log/taskreq/filename. If ESDIR is unset, string concatenation yields a
	    // path starting with "null". File.delete returns false without throwing when the file is
	    // absent, and that result is ignored.
	    File file = new File(System.getProperty("ESDIR") + FILE_SEPARATOR + LOG_DIR + FILE_SEPARATOR + TASKREQ_DIR + FILE_SEPARATOR + filename);
	    file.delete();
	} catch (Exception e) {
	    errorWriter_.println("MtTaskRequestLogImpl:: deleteLogFile(): " + e);
	}
    }

    /**
     * Deletes the task request log directory
     * @param		dirname name of directory
     */
    private void deleteLogDirectory(String dirname) {
	try {
	    File dir = new File(System.getProperty("ESDIR") + FILE_SEPARATOR + LOG_DIR + FILE_SEPARATOR + TASKREQ_DIR + FILE_SEPARATOR + dirname);
	    // listFiles returns null when the path is missing or is not a directory. File.delete only
	    // removes files and empty directories, so a non-empty subdirectory keeps dir from being
	    // removed. All failures here are silent.
	    File[] list = dir.listFiles();
	    if (list != null) {
		for (int i = 0; i < list.length; i++)
		    list[i].delete();
	    }
	    dir.delete();
	} catch (Exception e) {
	    errorWriter_.println("MtTaskRequestLogImpl:: deleteLogDirectory(): " + e);
	}
    }

    /**
     * Gets all the taskLog Dtd text
     * @return TaskRequetLog text
     * @exception SMSecurityException if security check fails
     */
    public String getDTD() throws SMSecurityException {
	FileReader fr = null;
	try {
	    // Lines are re-joined with "\n" whatever their original line endings. Any failure is
	    // logged and gives null rather than an exception.
	    fr = new FileReader(MSProperties.getFile("dtd/core/TaskRequestLog", ".dtd"));
	    BufferedReader b = new BufferedReader(fr);
	    StringBuffer sb = new StringBuffer();
	    String line = null;
	    while ( (line = b.readLine()) != null) {
		sb.append(line);
		sb.append("\n");
	    }
	    return sb.toString();
	} catch (Exception e) {
	    errorWriter_.println("MtTaskRequestLogImpl:: getDTD(): Exception",e);
	    return null;
	} finally {
	    if (fr != null) {
		try { fr.close(); } catch (IOException ioe) { }
	    }
	}
    }

    /**
     * Adds a SMDBChangeEvent listener to be notified when the task request log is modified
     * @param               l the listener object
     */
    public void addEventListener(SMDBRemoteChangeListener l) {
	// Registration is keyed by this instance, which lets cleanup remove it in one call.
	MtTaskRequestLogService.getLogChangeMulticaster().add(this, l);
    }

    /**
     * Removes a listener to be notified when the object is modified
     * @param               l the listener object
     */
    public void removeEventListener(SMDBRemoteChangeListener l) {
	MtTaskRequestLogService.getLogChangeMulticaster().remove(this, l);
    }

    /**
     * Adds an listener to be notified when the taskRequest log object is ready
     * @param               l the listener object
     */
    public void addLogEventListener(SMRemoteTaskRequestLogListener l) {
	MtTaskRequestLogService.getLogContentsChangeMulticaster().add(this, l);
    }

    /**
     * Removes the notification when the task request log object is ready
     * @param               l the listener object
     */
    public void removeLogEventListener(SMRemoteTaskRequestLogListener l) {
	MtTaskRequestLogService.getLogContentsChangeMulticaster().remove(this, l);
    }

    /**
     * The internal class to handle DTD file
     */
    public class InternalHandler implements EntityResolver {
	/**
	 * Method to resolve the systemID
	 * @param	publicID, the public identifier
	 * @param	systemID, the system identifier
	 *		ignored for we resolve the systemID internally
	 * @return	InputSource  retuurns the input source representation
	 *		of the DTD content
	 */
	public InputSource resolveEntity(String publicID, String systemID) {
	    InputSource inputSource = null;
	    try {
		// Every entity resolves to the TaskRequestLog DTD. If it cannot be opened, null is
		// returned, and SAX then lets the parser open the system identifier itself.
		inputSource = new InputSource (new FileInputStream(MSProperties.getFile("dtd/core/TaskRequestLog", ".dtd")));
	    } catch (Exception e) {
		errorWriter_.println("MtTaskRequestLogImpl:: resolveEntity(): Exception",e);
	    }

	    return inputSource;
	}

	/**
	 * Gets the task request log contents
	 * @param		filename the filename of the task reqiest log contents
	 * @return		the xml string
	 */
	public String getFileAsXML(String filename) {
	    String name = System.getProperty("ESDIR") + FILE_SEPARATOR + LOG_DIR + FILE_SEPARATOR + TASKREQ_DIR + FILE_SEPARATOR + filename;

	    // read from file
	    StringWriter log = new StringWriter();
	    try {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				DocumentBuilder parser = f.newDocumentBuilder();
		// This instance is the entity resolver, so the DTD named in the log file is replaced by
		// the local TaskRequestLog DTD.
		parser.setEntityResolver(this);

		// The cast to Crimson's XmlDocument only holds when the JAXP factory produces Crimson
		// documents. Any other implementation ends in the catch below.
		Node node = (Node)parser.parse(new File(name));
		node.normalize();
		 ((XmlDocument)node).write(log);

	     } catch (Exception e) {
		errorWriter_.println("MtTaskRequestLogImpl:: getFileAsXML(): Exception",e);
	     }

		// On failure this returns whatever was written before the error, trimmed, which is usually
		// an empty string.
		return log.toString().trim();
	}
    }
}
