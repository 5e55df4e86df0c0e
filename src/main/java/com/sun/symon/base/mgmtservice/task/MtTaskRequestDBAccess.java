package com.sun.symon.base.mgmtservice.task;

import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObject;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.mgmtservice.common.MSDB;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

/**
 * Singleton that reads and writes TASK_REQUEST rows, mostly through stored procedures. Each public
 * method takes its own connection from MSDB and always closes it in a finally block. Writes commit
 * before returning and roll back when an exception is caught.
 */
public class MtTaskRequestDBAccess
{
  //--------------------------------------------------------
  // stored procedures
  //--------------------------------------------------------

  private final static String SP_DELETETASKREQUEST                = "{call DELETETASKREQUEST(?)}";
  /**
   * Parameter positions must match the order of the ? placeholders in the call string above;
   * renumbering one without the other binds values to the wrong procedure argument.
   */
  private final static int    SP_DELETETASKREQUEST_TASK_REQUEST_ID  = 1;

  private final static String SP_GETALLTASKREQUESTS                   = "{call GETALLTASKREQUESTS(?)}";
  private final static int    SP_GETALLTASKREQUESTS_CSR                 = 1;

  private final static String SP_GETTASKREQUEST                       = "{call GETTASKREQUEST(?,?,?)}";
  private final static int    SP_GETTASKREQUEST_TASK_REQUEST_ID         = 1;
  private final static int    SP_GETTASKREQUEST_NAME                    = 2;
  private final static int    SP_GETTASKREQUEST_CSR                     = 3;

  /**
   * Fourteen placeholders, bound by positions 1 to 14 below. Positions 1, 13 and 14 are also read
   * back as out parameters after execute.
   */
  private final static String SP_UPDATETASKREQUEST                     = "{call UPDATETASKREQUEST(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
  private final static int    SP_UPDATETASKREQUEST_TASK_REQUEST_ID        = 1;
  private final static int    SP_UPDATETASKREQUEST_NAME                   = 2;
  private final static int    SP_UPDATETASKREQUEST_DESCRIPTION            = 3;
  private final static int    SP_UPDATETASKREQUEST_OBJECT_GROUP_NAME      = 4;
  private final static int    SP_UPDATETASKREQUEST_TASK_NAME              = 5;
  private final static int    SP_UPDATETASKREQUEST_STATUS                 = 6;
  private final static int    SP_UPDATETASKREQUEST_IS_SCHEDULED           = 7;
  private final static int    SP_UPDATETASKREQUEST_BEGIN_DATE             = 8;
  private final static int    SP_UPDATETASKREQUEST_PERIOD                 = 9;
  private final static int    SP_UPDATETASKREQUEST_UNITS                  = 10;
  private final static int    SP_UPDATETASKREQUEST_OWNER                  = 11;
  private final static int    SP_UPDATETASKREQUEST_UPDATED_BY             = 12;
  private final static int    SP_UPDATETASKREQUEST_TIMESTAMP              = 13;
  private final static int    SP_UPDATETASKREQUEST_CREATED_DATE           = 14;

  private final static String SP_UPDATETASKREQUESTSTATUS              = "{call UPDATETASKREQUESTSTATUS(?,?,?,?)}";
  private final static int    SP_UPDATETASKREQUESTSTATUS_TASK_REQUEST_ID  = 1;
  private final static int    SP_UPDATETASKREQUESTSTATUS_NAME             = 2;
  private final static int    SP_UPDATETASKREQUESTSTATUS_STATUS           = 3;
  private final static int    SP_UPDATETASKREQUESTSTATUS_UPDATED_BY       = 4;



  //--------------------------------------------------------
  // Singleton instance
  //--------------------------------------------------------

  private static MtTaskRequestDBAccess instance_ = null;

  /**
   * no-arg constructor for MtTaskRequestDBAccess.
   * private prevents creating class externally.
   * yes, you can clone if you implement a clone() method,
   * but the intent of the private access is clear.
   */
  private MtTaskRequestDBAccess() {}



  //-----------------------------------------------
  // <METHODS>
  //-----------------------------------------------

  /**
   * delete records in database.
   * @param id task request to be deleted.
   * @exception SMDatabaseException, SMNoSuchObjectException
   */
  public void delete(SMDBObjectID id)
    throws SMDatabaseException, SMNoSuchObjectException
  {
    // enforce table constraint 
    if (!"TASK_REQUEST".equals(id.getType())) {
      // The type check runs before a connection is taken, so an id for another table fails without
      // touching the database.
      throw new SMDatabaseException(id + " is meant for another table");
    }

    Connection conn = MSDB.getConnection();
    try {
      CallableStatement cst = conn.prepareCall(SP_DELETETASKREQUEST);
      cst.setLong(SP_DELETETASKREQUEST_TASK_REQUEST_ID, id.getID());   
      cst.execute();

      // The commit is explicit; the finally block only closes the connection.
      conn.commit();
	
      cst.close();
    } catch (SQLException e) {
      // Roll back first, then map the error. A message containing ROW_NOT_FOUND becomes
      // SMNoSuchObjectException; any other SQL error becomes SMDatabaseException.
      MSDB.rollback(conn);
      if (e.getMessage().indexOf("ROW_NOT_FOUND")>=0) {
	throw new SMNoSuchObjectException(e);	
      } 
      throw new SMDatabaseException(e);
    } catch (Exception e) {
      MSDB.rollback(conn);
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
  }

  /**
   * Get all TaskRequest Info data.
   * @return an array of TaskRequestInfo
   * @exception SMDatabaseException
   */
  public SMTaskRequestInfo[] getAll()
    throws SMDatabaseException
  {
    Vector vec = new Vector();
    
    Connection conn = MSDB.getConnection();
    try {
      CallableStatement cst = conn.prepareCall(SP_GETALLTASKREQUESTS);      
      cst.registerOutParameter(SP_GETALLTASKREQUESTS_CSR, OracleTypes.CURSOR);            
      cst.execute();
      OracleResultSet rset = (OracleResultSet)cst.getObject(SP_GETALLTASKREQUESTS_CSR);        

      // One info object per cursor row. An empty cursor yields a zero-length array, not null.
      while (rset.next()) {
	SMTaskRequestInfo smt = 
	  new SMTaskRequestInfo(
				new SMDBObjectID(rset.getLong("TASK_REQUEST_ID"), "TASK_REQUEST"), 
				rset.getString("NAME"), 
				rset.getString("DESCRIPTION"), 
				rset.getString("TASK_NAME"), 
				rset.getString("OBJECT_GROUP_NAME"),
				rset.getInt("STATUS"),
				rset.getBoolean("IS_SCHEDULED"),
				rset.getString("DOMAIN"),
				rset.getString("FILTER_NAME"));
	smt.setCreatedDate(rset.getTimestamp("CREATED_DATE"));

	vec.addElement(smt);
      }
      cst.close();
    } catch (SQLException e) {
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
    
    // Copies the untyped Vector into a typed array for the caller.
    SMTaskRequestInfo[] sti = new SMTaskRequestInfo[vec.size()];
    vec.copyInto(sti);
    return sti;
  }
  
  /** 
   * Return static instance of this class. Implements the singleton pattern
   * so that only one instance of this class exists.
   * @return this class
   */
  public static MtTaskRequestDBAccess getInstance() 
  { 
    // The outer check skips the lock once the instance exists. The inner check stops a second
    // thread that passed the outer check from creating another instance.
    if (instance_==null) {  // first time: not yet instantiated    
      // synchronize by class rather than an object
      synchronized (MtTaskRequestDBAccess.class) {    
	if (instance_==null) {  // "double-check" paradigm
	  instance_ = new MtTaskRequestDBAccess();
	}
      }
    }
    return instance_;
  }
    
  
  /**
   * load a task request from database and return it in a data object.
   * @param id task request DB id.
   * @return task request data
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  public SMTaskRequestData load(SMDBObjectID id)
    throws SMNoSuchObjectException, SMDatabaseException
  {
    // enforce table constraint 
    if (!"TASK_REQUEST".equals(id.getType())) {
      throw new SMDatabaseException(id + " is meant for another table");
    }

    // The name is passed as null, so the procedure selects by id only.
    return loadImpl(id, null);
  }

  /**
   * Fill a task request data object from the current row of a result set.
   * @param tr data object to fill (may be null, then a new one is created)
   * @param rset A ResultSet positioned on the row to read
   * @exception java.sql.SQLException
   * @exception SMLengthException
   * @return a TaskRequestData data object from a resultSet
   */
  private SMTaskRequestData load(SMTaskRequestData tr, ResultSet rset)
    throws SQLException, SMLengthException
  {
    // A null target gets a fresh data object, so callers can either fill an existing object or get
    // a new one.
    if (tr==null) {
      tr = new SMTaskRequestData();
    }

    tr.setObjectID(new SMDBObjectID(rset.getLong("TASK_REQUEST_ID"), "TASK_REQUEST"));
    tr.setName(rset.getString("NAME"));
    tr.setDescription(rset.getString("DESCRIPTION"));
    tr.setObjectGroupName(rset.getString("OBJECT_GROUP_NAME"));
    tr.setTaskName(rset.getString("TASK_NAME"));
    tr.setStatus(rset.getInt("STATUS"));
    tr.setScheduled(rset.getBoolean("IS_SCHEDULED"));
    tr.setStartDate(rset.getTimestamp("BEGIN_DATE"));
    tr.setPeriod(rset.getLong("PERIOD")); 
    tr.setPeriodUnits(rset.getInt("UNITS"));
    tr.setOwner(rset.getString("OWNER"));
    tr.setUpdatedBy(rset.getString("UPDATED_BY"));

    // get creation and update dates
    tr.setTimestamp(new SMDBConcurrencyTimestamp(rset.getTimestamp("TIMESTAMP")));
    tr.setCreatedDate(rset.getTimestamp("CREATED_DATE"));

    // Cleared after all setters so the object just read counts as unchanged.
    tr.setChanged(false);
    return tr;
  }


  /**
   * load a task request from database and return it in a data object.
   * @param name name of task request 
   * @return task request data
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  public SMTaskRequestData load(String name)
    throws SMNoSuchObjectException, SMDatabaseException   
  {
    // There is no table-type check here because no id is given; the procedure selects by name
    // only.
    return loadImpl(null, name);
  }

  /**
   * load a task request from database and return it in a data object.
   * @param id task request database id (optional, may be null)
   * @param name name of task request (optional, may be null)
   * @return task request data
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  private SMTaskRequestData loadImpl(SMDBObjectID id, String name)
    throws SMNoSuchObjectException, SMDatabaseException
  {
    // get task request from database
    Connection conn = MSDB.getConnection();
    try {
      CallableStatement cst = conn.prepareCall(SP_GETTASKREQUEST);

      // convert null to "" for oracle side stored procedure to handle
      MSDB.setNullable(cst, SP_GETTASKREQUEST_TASK_REQUEST_ID, id);
      MSDB.setNullable(cst, SP_GETTASKREQUEST_NAME, name);
      cst.registerOutParameter(SP_GETTASKREQUEST_CSR, OracleTypes.CURSOR);
      cst.execute();

      OracleResultSet rset = (OracleResultSet) cst.getObject(SP_GETTASKREQUEST_CSR);
      // Only the first row is read; any further rows in the cursor are ignored.
      if (rset.next()) {
	SMTaskRequestData newTR = load(null, rset);
	cst.close();
	newTR.setChanged(false);

	return newTR;
      } else {
	cst.close();
	// No row returned also yields SMNoSuchObjectException. The message shows both keys, either of
	// which may be null.
	throw new SMNoSuchObjectException("record not found: "+id + ", "+name);
      }
    } catch (SQLException e) {
      // The procedure can report a missing row as a SQL error whose message contains
      // ROW_NOT_FOUND; that is mapped to the same exception as an empty cursor.
      if (e.getMessage().indexOf("ROW_NOT_FOUND")>=0) {
	throw new SMNoSuchObjectException(e);
      }
      throw new SMDatabaseException(e);
    } catch (SMDatabaseException e) {
      throw e;
    } catch (Exception e) {
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
  }

  /**
   * load a task request from database and return it in an info object.
   * @param id task request database id
   * @return task request info
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  public SMTaskRequestInfo loadInfo(SMDBObjectID id)
    throws SMNoSuchObjectException, SMDatabaseException
  {
    // enforce table constraint 
    if (!"TASK_REQUEST".equals(id.getType())) {
      throw new SMDatabaseException(id + " is meant for another table");
    }

    // get task request from database
    Connection conn = MSDB.getConnection();
    try {
      CallableStatement cst = conn.prepareCall(SP_GETTASKREQUEST);

      // convert null to "" for oracle side stored procedure to handle
      MSDB.setNullable(cst, SP_GETTASKREQUEST_TASK_REQUEST_ID, id);
      // The cast picks the String overload of setNullable. A null name makes this an id-only
      // lookup.
      MSDB.setNullable(cst, SP_GETTASKREQUEST_NAME, (String)null);
      cst.registerOutParameter(SP_GETTASKREQUEST_CSR, OracleTypes.CURSOR);
      cst.execute();

      OracleResultSet rset = (OracleResultSet) cst.getObject(SP_GETTASKREQUEST_CSR);
      if (rset.next()) {
	SMTaskRequestInfo taskInfo = 
	  new SMTaskRequestInfo(
				new SMDBObjectID(rset.getLong("TASK_REQUEST_ID"), "TASK_REQUEST"), 
				rset.getString("NAME"), 
				rset.getString("DESCRIPTION"), 
				rset.getString("TASK_NAME"), 
				rset.getString("OBJECT_GROUP_NAME"),
				rset.getInt("STATUS"),
				rset.getBoolean("IS_SCHEDULED"),
				rset.getString("DOMAIN"),
				rset.getString("FILTER_NAME"));
	// Marked unchanged because it mirrors the stored row.
	taskInfo.setChanged(false);

	cst.close();

	return taskInfo;
      } else {
	cst.close();
	throw new SMNoSuchObjectException("record not found: "+id);
      }
    } catch (SQLException e) {
      if (e.getMessage().indexOf("ROW_NOT_FOUND")>=0) {
	throw new SMNoSuchObjectException(e);
      }
      throw new SMDatabaseException(e);
    } catch (SMDatabaseException e) {
      throw e;
    } catch (Exception e) {
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
  }

  /**
   * update a task in the database.
   * @param tr the new information
   * @return SMDBObject the updated object
   * @exception SMStaleDataException, SMNoSuchObjectException, SMDuplicateException, SMDatabaseException
   */
  public SMDBObject save(SMTaskRequestData tr)
    throws SMStaleDataException, SMNoSuchObjectException, 
           SMDuplicateException, SMDatabaseException
  {
    Connection conn = MSDB.getConnection();
    try {
      CallableStatement cst = conn.prepareCall(SP_UPDATETASKREQUEST);    
    
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_TASK_REQUEST_ID, tr.getObjectID());
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_NAME, tr.getName());
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_DESCRIPTION, tr.getDescription());
      cst.setString(SP_UPDATETASKREQUEST_OBJECT_GROUP_NAME, tr.getObjectGroupName());
      cst.setString(SP_UPDATETASKREQUEST_TASK_NAME, tr.getTaskName());
      cst.setInt(SP_UPDATETASKREQUEST_STATUS, tr.getStatus());
      cst.setBoolean(SP_UPDATETASKREQUEST_IS_SCHEDULED, tr.isScheduled());
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_BEGIN_DATE, tr.getStartDate());
      cst.setLong(SP_UPDATETASKREQUEST_PERIOD, tr.getPeriod());
      cst.setInt(SP_UPDATETASKREQUEST_UNITS, tr.getPeriodUnits());
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_OWNER, tr.getOwner());
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_UPDATED_BY, tr.getUpdatedBy());    
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_TIMESTAMP, tr.getTimestamp());    
      MSDB.setNullable(cst, SP_UPDATETASKREQUEST_CREATED_DATE, tr.getCreatedDate());    

      // The id position is in/out. The procedure reports the row id it wrote, and that value is
      // read back below.
      cst.registerOutParameter(SP_UPDATETASKREQUEST_TASK_REQUEST_ID, Types.INTEGER);

      // The new TIMESTAMP and CREATED_DATE come back as out parameters, so the returned object
      // carries database values rather than the caller's.
      cst.registerOutParameter(SP_UPDATETASKREQUEST_TIMESTAMP, Types.TIMESTAMP);
      cst.registerOutParameter(SP_UPDATETASKREQUEST_CREATED_DATE, Types.TIMESTAMP);
    
      cst.execute();
      // The id is registered as INTEGER but read with getLong, matching the long ids used
      // elsewhere in this class.
      SMDBObjectID id = new SMDBObjectID(cst.getLong(SP_UPDATETASKREQUEST_TASK_REQUEST_ID), "TASK_REQUEST");

      SMDBObject dbObj = new SMDBObject(id);
      // updatedBy is copied from the input; the procedure does not return it.
      dbObj.setUpdatedBy(tr.getUpdatedBy());
      dbObj.setTimestamp(new SMDBConcurrencyTimestamp(cst.getTimestamp(SP_UPDATETASKREQUEST_TIMESTAMP)));
      dbObj.setCreatedDate(cst.getTimestamp(SP_UPDATETASKREQUEST_CREATED_DATE));
      // The commit comes after all out parameters are read. If reading one fails, the catch rolls
      // back instead.
      conn.commit();
    
      cst.close();
      return dbObj;
    } catch (SQLException e) {
      MSDB.rollback(conn);
      // Checks run in this order, so a message containing several markers maps to the first match.
      // STALE_DATA means the timestamp sent no longer matches the stored row.
      if (e.getMessage().indexOf("STALE_DATA")>=0) {
	throw new SMStaleDataException(e);
      }
      if (e.getMessage().indexOf("ROW_NOT_FOUND")>=0) {
	throw new SMNoSuchObjectException(e);
      }
      if (e.getMessage().indexOf("DUPLICATE_INDEX")>=0) {
	throw new SMDuplicateException(e);
      }
      throw new SMDatabaseException(e);
    } catch (Exception e) {
      MSDB.rollback(conn);
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
  }

  /**
   * set TaskRequest scheduled status in DB
   * @param trid task request database id
   * @param scheduled new scheduled flag
   * @param name name of person updating record (not used)
   * @exception SMNoSuchObjectException,SMDatabaseException
   */
  public void setScheduled(SMDBObjectID trid, boolean scheduled, String name)
    throws SMNoSuchObjectException, SMDatabaseException
  {    
    // The name argument is passed on, but the update statement below does not use it.
    setScheduledImpl(trid, scheduled, name);
  }

  private void setScheduledImpl(SMDBObjectID trid, boolean isScheduled, String name)
    throws SMNoSuchObjectException, SMDatabaseException
  {    
    // The boolean is written as 1 or 0 into is_scheduled.
    int status=0;
    if (isScheduled) status=1;

    Connection conn = MSDB.getConnection();
    try {

      Statement stmt = conn.createStatement();  
      StringBuffer sb = new StringBuffer();
      // This is a plain UPDATE keyed on task_request_id only, not a stored procedure call.
      sb .append("update task_request set is_scheduled=") 
	.append(status)
	.append(" where task_request_id = ")
	.append(trid.getID());

      int rows = stmt.executeUpdate(sb.toString());
      if (rows == 0) {
	stmt.close();
	throw new SMNoSuchObjectException("record not found: "+trid);
      }
      conn.commit();	
      stmt.close();

    } catch (SQLException e) { 
      if (e.getMessage().indexOf("ROW_NOT_FOUND")>=0) {
	throw new SMNoSuchObjectException(e);
      }
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
  }

  
  /**
   * set task Request status in DB
   * @param id database id of task request
   * @param status new status
   * @param name name of person updating record
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  public void setStatus(SMDBObjectID id, int status, String name)
    throws SMNoSuchObjectException, SMDatabaseException
  {    
    // Lookup by id; the name slot is sent as null.
    setStatusImpl(id, null, status, name);
  }

  /**
   * set task Request status in DB
   * @param name name of task request
   * @param status new status
   * @param updName name of person updating record 
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  public void setStatus(String name, int status, String updName)
    throws SMNoSuchObjectException, SMDatabaseException
  {    
    // Lookup by name; the id slot is sent as null.
    setStatusImpl(null, name, status, updName);
  }

  /**
   * set Task Request status in DB
   * @param id database id of task request
   * @param name Task Request name
   * @param status new status
   * @param updName name of person updating record 
   * @exception SMNoSuchObjectException, SMDatabaseException
   */
  private void setStatusImpl(SMDBObjectID id, String name, int status, String updName)
    throws SMNoSuchObjectException, SMDatabaseException
  {    
    Connection conn = MSDB.getConnection();
    try {		
      CallableStatement cst = conn.prepareCall(SP_UPDATETASKREQUESTSTATUS);
      // Exactly one of id and name is expected to be non-null; both are bound through setNullable
      // so the procedure receives the empty one as well.
      MSDB.setNullable(cst, SP_UPDATETASKREQUESTSTATUS_TASK_REQUEST_ID, id);
      MSDB.setNullable(cst, SP_UPDATETASKREQUESTSTATUS_NAME, name);
      cst.setInt(SP_UPDATETASKREQUESTSTATUS_STATUS, status);
      cst.setString(SP_UPDATETASKREQUESTSTATUS_UPDATED_BY, updName);
      cst.execute();
      conn.commit();
      cst.close();
    } catch (SQLException e) {
      MSDB.rollback(conn);
      if (e.getMessage().indexOf("ROW_NOT_FOUND")>=0) {
	throw new SMNoSuchObjectException(e);
      }
      throw new SMDatabaseException(e);
    } catch (Exception e) {
      MSDB.rollback(conn);
      throw new SMDatabaseException(e);
    } finally {
      MSDB.closeConnection(conn);
    }
  }
}
