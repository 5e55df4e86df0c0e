/*
 * Stores named tasks and their ordered operations in a database through stored procedures, and
 * serves them to remote clients. Most calls pass two access checks: a service-level check through
 * MSSecurity with the user credential, and a task-type check through MtTaskSecurity with the
 * credential held in security_. Reads call a procedure that returns an Oracle cursor and map its
 * rows into SMTaskInfo or SMTaskData. Writes commit on success, roll back on any exception and
 * close the connection in finally. After a successful delete or save, an SMDBChangeEvent goes to
 * the multicaster shared through MtTaskService, where listeners are keyed by this instance.
 */
package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.log.SMRemoteLogReader;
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
import com.sun.symon.base.client.task.SMRemoteTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskInfo;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskType;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.common.MSLogReader;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.framework.MSBaseService;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;

/**
 * getServiceName and getUserSecurityCredential are inherited from MSBaseService; the user
 * credential drives service-level checks and the UPDATED_BY value.
 */
public class MtTaskImpl extends MSBaseService implements SMRemoteTask
{
	/**
	 * Credential given at construction, used only for task-type checks in MtTaskSecurity and for
	 * filtering in MtTaskDescriptor.
	 */
	private ScSecurityCredential security_;
	private String serviceName_;
	
	public MtTaskImpl(String serviceName, ScSecurityCredential security) throws RemoteException
	{
		super(serviceName, security);

		serviceName_ = serviceName;
		security_ = security;
	}

	/**
	 * Same as the two-argument form, but also passes clientId to the base service.
	 */
	public MtTaskImpl(String serviceName, ScSecurityCredential security, String clientId) throws RemoteException
	{
		super(serviceName, security, clientId);

		serviceName_ = serviceName;
		security_ = security;
	}

    /**
     *	implement SMRemoteTask's addEventListener()
     */
    public void addEventListener(SMDBRemoteChangeListener listener)
    {
		// The listener is registered under this instance, which lets cleanup drop every listener
		// of this service in one call.
		MtTaskService.getTaskChangeMulticaster().add(this, listener);
    }

    /**
     * Removes all listeners registered for this service.
     */
    public void cleanup()
    {
		MtTaskService.getTaskChangeMulticaster().remove(this);
    }
 
    /**
     *	implement SMRemoteTask's delete()
     */
    public void delete(SMDBObjectID objectID)
	throws
		SMSecurityException,
		SMDatabaseException,
		SMNoSuchObjectException
    {
		// Rejects any ID whose type is not "TASK" before any security or database work is done.
		if ("TASK".equals(objectID.getType()) == false)
		{
			throw new SMDatabaseException(objectID + " is meant for another table");
		}

		MSSecurity.getInstance().checkAccess(getServiceName(), "delete", getUserSecurityCredential(), objectID);
		// getTaskTypeID runs loadInfo on its own connection, so a delete also needs "load" and
		// "edit" rights and fails when the row is missing, before DELETETASK is called.
		MtTaskSecurity.getInstance().checkAccess(getTaskTypeID(objectID), "delete", security_);
		Connection conn = MSDB.getConnection();

		// delete the task
		try
		{
			CallableStatement stmt = conn.prepareCall(SP_DELETETASK);
			stmt.setLong(SP_DELETETASK_TASK_ID, objectID.getID());
			stmt.execute();
			// The commit comes before closing the statement; on failure the catch blocks roll
			// back, and finally closes the connection.
			conn.commit();
			stmt.close();
		}
		catch (SQLException e)
		{
			MSDB.rollback(conn);
			// Procedure errors are told apart only by text in the message: "ROW_NOT_FOUND" becomes
			// SMNoSuchObjectException, and anything else becomes SMDatabaseException.
			if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0)
			{
				throw new SMNoSuchObjectException(e);
			}
			throw new SMDatabaseException(e);
		}
		catch (Exception e)
		{
			MSDB.rollback(conn);
			throw new SMDatabaseException(e);
		}
		finally
		{
			// Runs on every path; the DELETE event below is reached only when the try ended
			// without throwing, so listeners never hear of a failed delete.
			MSDB.closeConnection(conn);
		}

		// 3: object deleted
		MtTaskService.getTaskChangeMulticaster().fireEvent(
				new SMDBChangeEvent(objectID, SMDBChangeEvent.DELETE));
    }
    
    /**
     * Runs on the caller's connection and neither commits nor rolls back, so the delete belongs to
     * save's transaction and is undone with it. "STALE_DATA" is checked before "ROW_NOT_FOUND".
     */
    private void deleteOperations(Connection conn, SMDBObjectID objectID)
	throws
		SMStaleDataException,
		SMNoSuchObjectException,
		SMDatabaseException
    {
		try
		{
			CallableStatement stmt = conn.prepareCall(SP_DELETETASKOPERATION);
			stmt.setLong(SP_DELETETASKOPERATION_TASK_ID, objectID.getID());
			stmt.execute();
			stmt.close();
		}
		catch (SQLException e)
		{
			if (e.getMessage().indexOf("STALE_DATA") >= 0)
			{
				throw new SMStaleDataException(e);
			}
			if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0)
			{
				throw new SMNoSuchObjectException(e);
			}
			throw new SMDatabaseException(e);
		}
    }

    /**
     * A null ID on the submitted object marks a new task. The event takes its ID from the saved
     * result, because a new ID exists only after UPDATETASK returns: a task saved with a null ID
     * and assigned 42 yields CREATE for 42.
     */
    private void fireEventForSave(SMDBObject origData, SMDBObject newData)
    {
		int type;

		if (origData.getObjectID() == null)
		{
			// object added
			type = SMDBChangeEvent.CREATE;
		}
		else 
		{
			// object modified
			type = SMDBChangeEvent.UPDATE;
		}
		
		MtTaskService.getTaskChangeMulticaster().fireEvent(
			new SMDBChangeEvent(newData.getObjectID(),type));
    }

    /**
     * implement SMRemoteTask's getAll()
     */
    public SMTaskInfo[] getAll()
	throws
		SMSecurityException,
		SMDatabaseException
    {
		MSSecurity.getInstance();
		// Only the service-level check runs up front; per-type access is applied row by row below.
		MSSecurity.getInstance().checkAccess(getServiceName(), "getAll", getUserSecurityCredential());
		Vector temp = new Vector();
		SMTaskInfo taskInfo;

		Connection conn = MSDB.getConnection();

		try
		{
			CallableStatement stmt = conn.prepareCall(SP_GETALLTASKS);
			// -10: Oracle cursor
			stmt.registerOutParameter(SP_GETALLTASKS_CSR, -10);
			stmt.execute();

			// The cursor out-parameter is read back as an OracleResultSet through getObject.
			OracleResultSet rs = (OracleResultSet)stmt.getObject(SP_GETALLTASKS_CSR);

			while (rs.next())
			{
				taskInfo = new SMTaskInfo(new SMDBObjectID(
					rs.getLong("TASK_ID"),
					"TASK"),
					rs.getString("NAME"),
					rs.getString("DESCRIPTION"),
					rs.getString("TASK_TYPE"));
				// check security

				try
				{

					// Any exception from this check, not only a security failure, drops that row.
					// A user with no rights gets a shorter or empty array, not an error.
					MtTaskSecurity.getInstance().checkAccess(taskInfo.getTaskTypeString(),"edit",security_);
				}
				catch (Exception e)
				{
					// just send them the ones that they can access

					continue;
				}
				temp.addElement(taskInfo);
			}

			stmt.close();
		}
		catch (SQLException e)
		{
			throw new SMDatabaseException(e);
		}
		finally
		{
			MSDB.closeConnection(conn);
		}

		// Copies the collected rows into a typed array; when no row passes, the result has length
		// zero, not null.
		SMTaskInfo[] taskInfos = new SMTaskInfo[temp.size()];
		temp.copyInto(taskInfos);

		return taskInfos;
    }

    /**
     * implement SMRemoteTask's getAll(taskType)
     */
    public SMTaskInfo[] getAll(String taskType)
	throws
		SMSecurityException,
		SMDatabaseException
    {
		// The requested type is checked first, so an unauthorized type throws instead of giving an
		// empty array.
		MtTaskSecurity.getInstance().checkAccess(taskType,"edit",security_);

		// now that security checking is done, we can use getAll
		
		SMTaskInfo[] all = getAll();
		Vector temp = new Vector();

		for (int i=0; i<all.length; i++)
		{
			// Exact, case-sensitive string match: for taskType "X", a row of type "x" is left out.
			if (all[i].getTaskTypeString().equals(taskType))
			{
				temp.addElement(all[i]);
			}
		}

		SMTaskInfo[] taskInfos = new SMTaskInfo[temp.size()];
		temp.copyInto(taskInfos);

		return taskInfos;
    }

    /**
     * @return a log reader for the given serial ID
     */
    public SMRemoteLogReader getLogReader(String serialID) throws Exception
	{
		// Each call makes a new MSLogReader for serialID.
		return (SMRemoteLogReader)(new MSLogReader(serialID));
    }
    /**
     *	loads a task with its operations by object ID or by name
     */
	private SMTaskData getTask(SMDBObjectID objectID, String taskName)
	throws 
		SMSecurityException,
		SMNoSuchObjectException,
		SMDatabaseException
    {
		// When loading by name, objectID is still null here, so this check sees no object ID.
		MSSecurity.getInstance().checkAccess(
						getServiceName(),
						"load",
						getUserSecurityCredential(), 
						objectID);
		Connection conn = MSDB.getConnection();
		SMTaskData result = null;

		try
		{
			CallableStatement stmt = conn.prepareCall(SP_GETTASK);
			// Both lookup keys are bound, and the unused one is bound as null through setNullable.
			MSDB.setNullable(stmt, SP_GETTASK_TASK_ID, objectID);
			MSDB.setNullable(stmt, SP_GETTASK_NAME, taskName);
			stmt.registerOutParameter(SP_GETTASK_CSR, -10);

			stmt.execute();

			OracleResultSet rs = (OracleResultSet)stmt.getObject(SP_GETTASK_CSR);

			// Without a row, the statement is closed before throwing, and the message names both
			// keys.
			if (rs.next() == false)
			{
				stmt.close();
				throw new SMNoSuchObjectException("record not found: " +
					objectID + ", " + taskName);
			}
	  	// For a lookup by name, the ID comes from the row so the operation query below has a key.
	  	if (objectID == null)
		  objectID = new SMDBObjectID(rs.getLong("TASK_ID"), "TASK");
			result = new SMTaskData(objectID);
			
			result.setTaskType(rs.getString("TASK_TYPE"));
			result.setName(rs.getString("NAME"));
			result.setDescription(rs.getString("DESCRIPTION"));
			result.setUpdatedBy(rs.getString("UPDATED_BY"));
			// The row timestamp is wrapped as a concurrency token; save sends it back, and a
			// "STALE_DATA" error there becomes SMStaleDataException.
			result.setTimestamp(new SMDBConcurrencyTimestamp(rs.getTimestamp("TIMESTAMP")));
			result.setCreatedDate(rs.getTimestamp("CREATED_DATE"));

			// The type check can only happen after the first query, because the type is known only
			// from the row.
			stmt.close();

			// now that we have the type, do a security check

			MtTaskSecurity.getInstance().checkAccess(result.getTaskTypeString(), "edit", security_);

			// get the operations

			stmt = conn.prepareCall(SP_GETTASKOPERATION);
			stmt.setLong(SP_GETTASKOPERATION_TASK_ID, objectID.getID());
			stmt.registerOutParameter(SP_GETTASKOPERATION_CSR, -10);

			stmt.execute();

			rs = (OracleResultSet)stmt.getObject(SP_GETTASKOPERATION_CSR);
			Vector operations = new Vector();

			// Operations keep the cursor's row order; save writes them back with TASK_ORDER 1 to n
			// in array order.
			while (rs.next())
			{
				SMTaskOperationData data = new SMTaskOperationData();
				data.setOperation(rs.getString("OPERATION"));
				data.setOperand(rs.getString("OPERAND"));
				data.setValue(rs.getString("VALUE"));
				data.setValueType(rs.getString("VALUE_TYPE"));
				data.setUserData(rs.getString("USER_DATA"));
				data.setAsync(rs.getBoolean("ASYNC"));
				operations.addElement(data);
			}

			SMTaskOperationData[] operationArray = new SMTaskOperationData[operations.size()];
			operations.copyInto(operationArray);
			result.setOperations(operationArray);

			stmt.close();
			// Cleared after all the setters above so that the returned object starts as
			// unmodified.
			result.setChanged(false);
		}
		catch (SQLException e)
		{
			throw new SMDatabaseException(e);
		}
		catch (SMLengthException e)
		{
			throw new SMDatabaseException(e);
		}
		catch (SMSecurityException e)
		{
			// Security and database exceptions are rethrown unchanged so that the catch-all below
			// does not wrap them again.
			throw e;
		}
		catch (SMDatabaseException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new SMDatabaseException(e);
		}
		finally
		{
			MSDB.closeConnection(conn);
		}

		return result;
	}

	/**
	 * Reads the stored type through loadInfo, which brings its own access checks and connection.
	 */
	private String getTaskTypeID(SMDBObjectID objectID)
		throws
			SMSecurityException,
			SMNoSuchObjectException,
			SMDatabaseException
	{
		SMTaskInfo info = loadInfo(objectID);

		return info.getTaskTypeString();
	}

	public SMTaskType[] getTaskTypes()
		throws
		  SMSecurityException
	{
		// Only task types that MtTaskDescriptor allows for security_ are returned; there is no
		// service-level check here.
		return MtTaskDescriptor.getTaskTypes(security_);
	}

    /**
     *	implement SMRemoteTask's load()
     */
    public SMTaskData load(SMDBObjectID objectID)
	throws 
		SMSecurityException,
		SMNoSuchObjectException,
		SMDatabaseException
    {
		if ("TASK".equals(objectID.getType()) == false)
		{
			throw new SMDatabaseException(objectID + " is meant for another table");
		}
		return getTask(objectID, null);
    }
	
	/**
	 * implement SMRemoteTask's load(String)
	 */
	public SMTaskData load(String name)
		throws
		  SMSecurityException,
		  SMNoSuchObjectException,
		  SMDatabaseException
	{
		// Leading and trailing spaces are removed before lookup, so " nightly " finds the task
		// named "nightly".
		return getTask(null, name.trim());
	}

	/**
	 * implement SMRemoteTask's loadInfo()
	 */
	public SMTaskInfo loadInfo(SMDBObjectID objectID)
		throws
		  SMSecurityException,
		  SMNoSuchObjectException,
		  SMDatabaseException
	{
		// Runs the same GETTASK query as getTask with the name bound as null, but reads no
		// operations and keeps the row's own ID.
		SMTaskInfo result = null;

		if ("TASK".equals(objectID.getType()) == false)
		{
			throw new SMDatabaseException(objectID + " is meant for another table");
		}
		MSSecurity.getInstance().checkAccess(
						getServiceName(),
						"load",
						getUserSecurityCredential(), 
						objectID);
		Connection conn = MSDB.getConnection();

		try
		{
			CallableStatement stmt = conn.prepareCall(SP_GETTASK);
			MSDB.setNullable(stmt, SP_GETTASK_TASK_ID, objectID);
			MSDB.setNullable(stmt, SP_GETTASK_NAME, (String)null);
			stmt.registerOutParameter(SP_GETTASK_CSR, -10);

			stmt.execute();

			OracleResultSet rs = (OracleResultSet)stmt.getObject(SP_GETTASK_CSR);

			if (rs.next() == false)
			{
				stmt.close();
				throw new SMNoSuchObjectException("record not found: " + objectID);
			}
			result = new SMTaskInfo(new SMDBObjectID(
					rs.getLong("TASK_ID"),
					"TASK"),
					rs.getString("NAME"),
					rs.getString("DESCRIPTION"),
					rs.getString("TASK_TYPE"));
			// As in getTask, the type check can only run once the row has given the type.
			MtTaskSecurity.getInstance().checkAccess(result.getTaskTypeString(), "edit", security_);
		}
		catch (SQLException e)
		{
			throw new SMDatabaseException(e);
		}
		catch (SMSecurityException e)
		{
			throw e;
		}
		catch (SMDatabaseException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new SMDatabaseException(e);
		}
		finally
		{
			MSDB.closeConnection(conn);
		}

		return result;
	}

	/**
     *	implement SMRemoteTask's removeEventListener()
	 */
	public void removeEventListener(SMDBRemoteChangeListener listener)
	{
		// Removes only this listener; cleanup removes all of them.
		MtTaskService.getTaskChangeMulticaster().remove(this, listener);
	}

    /**
     *	implement SMRemoteTask's save()
	 */
	public SMDBObject save(SMTaskData task)
		throws 
		  SMSecurityException,
		  SMStaleDataException,
		  SMNoSuchObjectException,
		  SMDatabaseException,
		  SMDuplicateException
    {
		// This service check has no object ID, and the type check below uses the type in the
		// submitted data, not the stored row.
		MSSecurity.getInstance().checkAccess(
						getServiceName(),
						"save",
						getUserSecurityCredential());
		MtTaskSecurity.getInstance().checkAccess(task.getTaskTypeString(), "edit", security_);

		Connection conn = MSDB.getConnection();
		SMDBObjectID taskID = null;
		SMDBObject result;

		try
		{
			CallableStatement stmt = conn.prepareCall(SP_UPDATETASK);
			// A null object ID is bound as null; parameter 1 is also registered as output, so the
			// same slot returns the existing or newly assigned ID.
			MSDB.setNullable(stmt, SP_UPDATETASK_TASK_ID, task.getObjectID());
			stmt.setString(SP_UPDATETASK_TASK_TYPE, task.getTaskTypeString());
			stmt.setString(SP_UPDATETASK_NAME, task.getName());
			MSDB.setNullable(stmt, SP_UPDATETASK_DESCRIPTION, task.getDescription());
			MSDB.setNullable(stmt, SP_UPDATETASK_UPDATED_BY,
				getUserSecurityCredential().getUser());
			// The client's concurrency timestamp is sent back with the update; the catch maps a
			// "STALE_DATA" error to SMStaleDataException.
			MSDB.setNullable(stmt, SP_UPDATETASK_TIMESTAMP, task.getTimestamp());
			MSDB.setNullable(stmt, SP_UPDATETASK_CREATED_DATE, task.getCreatedDate());
			stmt.registerOutParameter (SP_UPDATETASK_TASK_ID, java.sql.Types.INTEGER);
			stmt.registerOutParameter (SP_UPDATETASK_TIMESTAMP, java.sql.Types.TIMESTAMP);
			stmt.registerOutParameter (SP_UPDATETASK_CREATED_DATE, java.sql.Types.TIMESTAMP);
			stmt.execute();

			// Registered as INTEGER but read with getLong to fit the long IDs used elsewhere.
			taskID = new SMDBObjectID(stmt.getLong(SP_UPDATETASK_TASK_ID), "TASK");
			result = new SMDBObject(taskID);
			result.setUpdatedBy(getUserSecurityCredential().getUser());
			result.setTimestamp(new SMDBConcurrencyTimestamp(stmt.getTimestamp(SP_UPDATETASK_TIMESTAMP)));
			result.setCreatedDate(stmt.getTimestamp(SP_UPDATETASK_CREATED_DATE));
			stmt.close();
			// Only an existing task with unchanged operations returns early after committing the
			// header. A new task always goes on to write operations, even when the changed flag is
			// false.
			if (task.isOperationChanged() == false && task.getObjectID() != null)
			{
				// operations are unchanged, nothing more to do

				conn.commit();
				fireEventForSave(task, result);
				return result;
			}

			// delete any pre-existing operations

			deleteOperations(conn, result.getObjectID());

			// The old operations were deleted just above. A null array leaves the task with none,
			// and each element is inserted again.
			SMTaskOperationData[] operations = task.getOperations();
			if (operations != null)
			{
				// o is the 1-based TASK_ORDER: the third element (i = 2) is stored with order 3.
				for (int i=0, o= 1, c= operations.length;i<c;i++, o++)
				{
					SMTaskOperationData data = operations[i];

					// A new statement is prepared and closed for each operation.
					stmt = conn.prepareCall(SP_UPDATETASKOPERATION);
					stmt.setLong(SP_UPDATETASKOPERATION_TASK_ID, result.getObjectID().getID());
					stmt.setInt(SP_UPDATETASKOPERATION_TASK_ORDER, o);
					stmt.setString(SP_UPDATETASKOPERATION_OPERATION, data.getOperation());
					MSDB.setNullable(stmt, SP_UPDATETASKOPERATION_OPERAND, data.getOperand());
					MSDB.setNullable(stmt, SP_UPDATETASKOPERATION_VALUE, data.getValue());
					MSDB.setNullable(stmt, SP_UPDATETASKOPERATION_VALUE_TYPE, data.getValueType());
					stmt.setString(SP_UPDATETASKOPERATION_USER_DATA, data.getUserData());
					stmt.setBoolean(SP_UPDATETASKOPERATION_ASYNC, data.isAsync());
					stmt.execute();
					stmt.close();
				}
			}

			// One commit covers the header update, the operation delete and every insert, so a
			// failure at any step rolls all of them back.
			conn.commit();
			fireEventForSave(task, result);
		}
		catch (SQLException e)
		{
			MSDB.rollback(conn);
			// Messages are checked in order: "STALE_DATA", "ROW_NOT_FOUND", then
			// "DUPLICATE_INDEX"; anything else becomes SMDatabaseException.
			if (e.getMessage().indexOf("STALE_DATA") >= 0)
			{
				throw new SMStaleDataException(e);
			}
			if (e.getMessage().indexOf("ROW_NOT_FOUND") >= 0)
			{
				throw new SMNoSuchObjectException(e);
			}
			if (e.getMessage().indexOf("DUPLICATE_INDEX") >= 0)
			{
				throw new SMDuplicateException(e);
			}
			throw new SMDatabaseException(e);
		}
		catch (Exception e)
		{
			MSDB.rollback(conn);
			throw new SMDatabaseException(e);
		}
		finally
		{
			MSDB.closeConnection(conn);
		}

		return result;
    }

    /**
     * Procedure call strings and their 1-based JDBC parameter positions follow; each position must
     * match a placeholder in its call string.
     */
    private static final String SP_DELETETASK = "{call DELETETASK(?)}";
    private static final int SP_DELETETASK_TASK_ID = 1;

    private static final String SP_DELETETASKOPERATION = "{call DELETETASKOPERATION(?)}";
    private static final int SP_DELETETASKOPERATION_TASK_ID = 1;

    private static final String SP_GETALLTASKS = "{call GETALLTASKS(?)}";
    private static final int SP_GETALLTASKS_CSR = 1;

    /**
     * GETTASK takes the ID, the name and an output cursor, in that order.
     */
    private static final String SP_GETTASK = "{call GETTASK(?,?,?)}";
    private static final int SP_GETTASK_TASK_ID = 1;
    private static final int SP_GETTASK_NAME = 2;
    private static final int SP_GETTASK_CSR = 3;

    private static final String SP_GETTASKOPERATION = "{call GETTASKOPERATION(?,?)}";
    private static final int SP_GETTASKOPERATION_TASK_ID = 1;
    private static final int SP_GETTASKOPERATION_CSR = 2;

    /**
     * Positions 1, 6 and 7 are both input and output, registered as such in save.
     */
    private static final String SP_UPDATETASK = "{call UPDATETASK(?,?,?,?,?,?,?)}";
    private static final int SP_UPDATETASK_TASK_ID = 1;
    private static final int SP_UPDATETASK_TASK_TYPE = 2;
    private static final int SP_UPDATETASK_NAME = 3;
    private static final int SP_UPDATETASK_DESCRIPTION = 4;
    private static final int SP_UPDATETASK_UPDATED_BY = 5;
    private static final int SP_UPDATETASK_TIMESTAMP = 6;
    private static final int SP_UPDATETASK_CREATED_DATE = 7;

    /**
     * Eight placeholders, one row per operation; TASK_ORDER comes from the loop counter in save.
     */
    private static final String SP_UPDATETASKOPERATION = "{call UPDATETASKOPERATION(?,?,?,?,?,?,?,?)}";
    private static final int SP_UPDATETASKOPERATION_TASK_ID = 1;
    private static final int SP_UPDATETASKOPERATION_TASK_ORDER = 2;
    private static final int SP_UPDATETASKOPERATION_OPERATION = 3;
    private static final int SP_UPDATETASKOPERATION_OPERAND = 4;
    private static final int SP_UPDATETASKOPERATION_VALUE = 5;
    private static final int SP_UPDATETASKOPERATION_VALUE_TYPE = 6;
    private static final int SP_UPDATETASKOPERATION_USER_DATA = 7;
    private static final int SP_UPDATETASKOPERATION_ASYNC = 8;
}
