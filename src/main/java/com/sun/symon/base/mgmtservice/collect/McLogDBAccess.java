/*
 * Gives one shared access point for the monitoring database: it stores collected host system data,
 * hardware configuration titles and property i18n keys, runs data rollup and partition
 * maintenance, and reads domains, licensable agents, scheduled report task requests and report
 * host names. Every public method follows the same pattern. It gets a connection from MSDB,
 * prepares a plain query or stored procedure call and binds parameters by the index constants
 * declared beside each call string. It then executes, commits if it writes, and in finally closes
 * the statement and returns the connection through MSDB.closeConnection. Errors leave as
 * SMDatabaseException, and write methods roll back first; no state is kept between calls except
 * the singleton itself.
 */
package com.sun.symon.base.mgmtservice.collect;

import com.sun.symon.base.client.report.SMScheduledRequestStatus;
import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.mgmtservice.collect.task.McSystemInfo;
import com.sun.symon.base.mgmtservice.common.MSDB;
import com.sun.symon.base.mgmtservice.report.MrReportTools;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * Database access for logging collected system and configuration data.
 *
 */
public class McLogDBAccess {
    
    // add oracle partition
    public static final int ADDPARTITION    = 1;

    // drop oracle partition
    public static final int DROPPARTITION   = 2;

    /**
     * The lazily created singleton returned by getInstance; once assigned it is never replaced.
     */
    private static McLogDBAccess instance_;

    private static final int BATCH_SIZE = 30;

    /**
     * Selects the id and description of every node flagged as a domain; getAllDomains reads the
     * two columns by position using the constants below.
     */
    private static final String ALL_DOMAINS = "select node_id, " +
	"description from node where isDomain =\'T\'";

    /**
     * 1-based JDBC column positions in the ALL_DOMAINS select list: the id comes first and the
     * description second.
     */
    private static final int ALL_DOMAINS_ID  = 1;
    private static final int ALL_DOMAINS_NAME  = 2;

    /**
     * Joins address and port into one column per licensable leaf, so a row with IP A and port 161
     * comes back as the single string "A:161".
     */
    private static final String SERVER_CONTEXT_AGENTS = "select IP_ADDRESS || " +
	"\':\' || PORT from leaf where licensable = 1";

    /**
     * The rollup procedure takes one date parameter, which rollupData binds to the current time.
     */
    private static final String SP_ROLLUPDATA = "{call pkg_rollupdata." + 
	"sp_rollup_data(?)}";
    private static final int SP_ROLLUPDATA_DATE         = 1;

    /**
     * The 13 placeholders are bound by the SP_LOGSYSTEMDATA_* indexes that follow, in saveSysData;
     * adding a procedure argument means adding a placeholder here and a new index constant.
     */
    private static final String SP_LOGSYSTEMDATA = 
    	"{call sp_save_system_data(?,?,?,?,?,?,?,?,?,?,?,?,?)}";

        // input parameter index for the above defined stored procedure
    private static final int SP_LOGSYSTEMDATA_HOST       = 1;
    private static final int SP_LOGSYSTEMDATA_PORT       = 2;
    private static final int SP_LOGSYSTEMDATA_OS         = 3;
    private static final int SP_LOGSYSTEMDATA_OSVER      = 4;
    private static final int SP_LOGSYSTEMDATA_CLOCKFREQ  = 5;
    private static final int SP_LOGSYSTEMDATA_ARCH       = 6;
    private static final int SP_LOGSYSTEMDATA_MACH       = 7;
    private static final int SP_LOGSYSTEMDATA_PLATFORM   = 8;
    private static final int SP_LOGSYSTEMDATA_SERIAL     = 9;
    /**
     * Disks, processors and tape are bound as ints; every other index, memory and clock frequency
     * included, is bound as a string.
     */
    private static final int SP_LOGSYSTEMDATA_DISKS      = 10;
    private static final int SP_LOGSYSTEMDATA_MEMORY     = 11;
    private static final int SP_LOGSYSTEMDATA_PROCESSORS = 12;
    private static final int SP_LOGSYSTEMDATA_TAPE       = 13;

    // stored procedure for hw config data
    private static final String SP_CFGHWTITLE = "{call " + 
        "sp_save_hw_title(?,?,?)}";    

    /**
     * Positions for table name, title and property type; saveCfgData always passes ADVHWTYPE as
     * the type.
     */
    private static final int SP_CFGHWTITLE_TABNAME       = 1;
    private static final int SP_CFGHWTITLE_TABTITLE      = 2;
    private static final int SP_CFGHWTITLE_PROPTYPE      = 3;

    /**
     * Takes a name prefix as input and returns a ref cursor as its second, OUT, parameter.
     */
    private static final String SP_GETALLPRMTASKREQS = 
        "{call sp_get_all_prm_task_requests(?,?)}";
    private static final int SP_GETALLPRMTASKREQS_PREFIX = 1;
    private static final int SP_GETALLPRMTASKREQS_CSR    = 2;


    /**
     * Three IN parameters (request id, IP array, port array) followed by three VARCHAR OUT
     * parameters that getReportGroup returns as group, host and domain names.
     */
    private static final String SP_GETREPORTGROUP = 
        "{call sp_get_object_group_or_host(?,?,?,?,?,?)}";
    private static final int SP_GETREPORTGROUP_REQID    = 1;
    private static final int SP_GETREPORTGROUP_HOSTIPLIST = 2;
    private static final int SP_GETREPORTGROUP_PORTLIST = 3;
    private static final int SP_GETREPORTGROUP_GRPNAME = 4;
    private static final int SP_GETREPORTGROUP_HOSTNAME = 5;
    private static final int SP_GETREPORTGROUP_DOMNAME = 6;

    public static final String SP_UPDATESCHEDREQUEST = 
        "{call sp_update_request_schedule(?,?)}";
    public static final int SP_UPDATESCHEDREQUEST_ID         = 1;
    public static final int SP_UPDATESCHEDREQUEST_SCHED      = 2;

    // advhwtype
    private static final int ADVHWTYPE = 8;

    /**
     * The procedure's argument order (property, module, unit, key) differs from the element order
     * of the String[] entries that savePropI18nKeys reads.
     */
    public static final String SP_SAVEI18NKEYS =
        "{call sp_save_i18n_key(?,?,?,?)}";
    public static final int SP_SAVEI18NKEYS_PROPERTY       =  1;
    public static final int SP_SAVEI18NKEYS_MODULE         =  2;
    public static final int SP_SAVEI18NKEYS_UNIT           =  3;
    public static final int SP_SAVEI18NKEYS_KEY            =  4;

    /**
     * Both partition procedures take no input and return their messages through a single cursor
     * OUT parameter.
     */
    public static final String SP_DROPPARTITION =
    	"{call pkg_adm_partition.adm_partition_drop(?)}";

    public static final String SP_ADDPARTITION =
    	"{call pkg_adm_partition.adm_partition_add(?)}";

    /**
     * SP_PARTITION_CSR is the parameter position of the cursor in the call, while
     * SP_PARTITION_TEXT is the column position read from each cursor row; both are 1 but apply to
     * different objects.
     */
    public static final int SP_PARTITION_CSR =  1;
    public static final int SP_PARTITION_TEXT =  1;

    /**
     * Returns a cursor whose rows carry ip_address, hostname and port columns, read by name in
     * getHostnameIP.
     */
    private static final String SP_GETHOSTNAMEIP =
        "{call pkg_rephost_data.sp_get_rephost_nameip(?)}";
    private static final int SP_GETHOSTNAMEIP_CSR =  1;

    /**
     * Records a failed data collection for one IP and port at the given date.
     */
    private static final String SP_SETDATACOLLECTFAIL =
        "{call pkg_rephost_data.sp_set_rephost_data_colfail(?,?,?)}";
    private static final int SP_SETDATACOLLECTFAIL_IP =  1;
    private static final int SP_SETDATACOLLECTFAIL_PORT =  2;
    private static final int SP_SETDATACOLLECTFAIL_DATE =  3;

    /**
     * Stores a host name for an IP and port pair; the arguments are bound in the order IP, host
     * name, port.
     */
    private static final String SP_SETHOSTNAMEFORIP =
        "{call pkg_rephost_data.sp_set_rephost_data(?,?,?)}";
    private static final int SP_SETHOSTNAMEFORIP_IP=  1;
    private static final int SP_SETHOSTNAMEFORIP_HOSTNAME =  2;
    private static final int SP_SETHOSTNAMEFORIP_PORT =  3;

    // lazily loaded class object used as the singleton lock
    static Class mcLogDBAccessClass;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test makes sure only one instance is built when threads race. The lock is this class's
     * Class object, loaded by name once and cached in mcLogDBAccessClass.
     */
    public static McLogDBAccess getInstance() {
	if (instance_ == null) {
	    synchronized(mcLogDBAccessClass==null?(mcLogDBAccessClass=loadClass("com.sun.symon.base.mgmtservice.collect.McLogDBAccess")):mcLogDBAccessClass) {
		if (instance_ == null) {
		    instance_ = new McLogDBAccess();
		}
	    }
	}
	return instance_;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private McLogDBAccess() {}

    /**
     * Calls roll up data.
     */
    public void rollupData() 
	throws SMDatabaseException {
	
	// Both start as null so the finally block can tell which resources were actually opened before
	// a failure.
	Connection con = null;
	CallableStatement cstmt = null;
	
	try {
	    con = MSDB.getConnection();
	    cstmt = con.prepareCall(SP_ROLLUPDATA);
	    // MrReportTools.setDate binds the current time as the rollup date; the same helper binds
	    // the date in setCollectionFailedForHost.
	    MrReportTools.setDate(cstmt, SP_ROLLUPDATA_DATE, new Date());
	    cstmt.execute();
	    con.commit();
	} catch (SMDatabaseException ex) {
	    // An SMDatabaseException is rethrown unchanged after rollback, and any other exception is
	    // wrapped in a new SMDatabaseException.
	    MSDB.rollback(con);
	    throw ex;
	} catch (Exception ex) {
	    MSDB.rollback(con);
	    throw new SMDatabaseException(ex);
	} finally {
	    // Close failures are swallowed so closeConnection still runs and any exception already in
	    // flight is not replaced.
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
    }

    /**
     * Saves one McSystemInfo with a single procedure call: all 13 fields are bound, the call runs
     * once and one commit follows.
     */
    public void saveSysData(McSystemInfo info) 
	throws SMDatabaseException {

	Connection con = null;
	CallableStatement cstmt = null;
	
	try {
            con = MSDB.getConnection();
	    cstmt = con.prepareCall(SP_LOGSYSTEMDATA);

	    cstmt.setString(SP_LOGSYSTEMDATA_HOST, info.getHostname());
	    cstmt.setString(SP_LOGSYSTEMDATA_PORT, info.getPort());
	    cstmt.setString(SP_LOGSYSTEMDATA_OS, info.getOS());
	    cstmt.setString(SP_LOGSYSTEMDATA_OSVER, info.getOSVersion());
	    cstmt.setString(SP_LOGSYSTEMDATA_CLOCKFREQ, info.getClockFrequency());
	    cstmt.setString(SP_LOGSYSTEMDATA_ARCH, info.getArch());
	    cstmt.setString(SP_LOGSYSTEMDATA_MACH, info.getMachineType());
	    cstmt.setString(SP_LOGSYSTEMDATA_PLATFORM, info.getPlatform());
	    cstmt.setString(SP_LOGSYSTEMDATA_SERIAL, info.getSerialNumber());
	    // Disks is bound with setInt, so getDisks yields an int, while memory on the next lines
	    // stays a string.
	    cstmt.setInt(SP_LOGSYSTEMDATA_DISKS, info.getDisks());
	    cstmt.setString(SP_LOGSYSTEMDATA_MEMORY, info.getMemory());
	    cstmt.setInt(SP_LOGSYSTEMDATA_PROCESSORS, info.getProcessors());
	    cstmt.setInt(SP_LOGSYSTEMDATA_TAPE, info.getTapes());

	    cstmt.execute();
	    con.commit();

	} catch (SMDatabaseException ex) {
	    MSDB.rollback(con);
	    throw ex;
	} catch (Exception ex) {
	    MSDB.rollback(con);
	    throw new SMDatabaseException(ex);
	} finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
    }


    // common method used to save cfg data
    public void saveCfgData(McCfgData cfgData) 
	throws SMDatabaseException {

	Connection con = null;
	CallableStatement cstmt = null;
        String[] tableNames;
        
        // A null cfgData, or one with no table names, returns at once without opening a
        // connection.
        if (cfgData == null) {
            return;
        }
        tableNames = cfgData.getTableNames();
        if (tableNames == null || tableNames.length == 0) {
            return;
        }

	try {
            con = MSDB.getConnection();
	    // One prepared call is reused for every table, and its parameters are overwritten on each
	    // pass.
	    cstmt = con.prepareCall(SP_CFGHWTITLE);
 
	    // The commit is reached only after every table has executed. For tables "A" and "B", a
	    // failure on "B" goes to rollback without ever committing, so the call either writes all
	    // titles or reports an error.
	    for (int i=0; i < tableNames.length; i++) {
                String propString = 
                    cfgData.getPropertyStr(tableNames[i]);
	        cstmt.setString(SP_CFGHWTITLE_TABNAME, tableNames[i]);
                cstmt.setString(SP_CFGHWTITLE_TABTITLE, propString);
	        // The property type is the fixed ADVHWTYPE value for every row written here.
	        cstmt.setInt(SP_CFGHWTITLE_PROPTYPE, ADVHWTYPE);
		cstmt.execute();
	    }
	    con.commit();

	} catch (SQLException sql) {
            // SQL errors are printed and wrapped. Any other exception, an SMDatabaseException from
            // getConnection included, is wrapped again in a new SMDatabaseException.
            sql.printStackTrace();
	    MSDB.rollback(con);
	    throw new SMDatabaseException(sql);
	} catch (Exception ex) {
	    MSDB.rollback(con);
	    throw new SMDatabaseException(ex);
	} finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
    }


    /**
     * Each Vector element must be a String[] of at least four entries: [0] module, [1] property,
     * [2] unit, [3] key. For {"m","p","u","k"} the procedure receives property "p", module "m",
     * unit "u" and key "k".
     */
    public void savePropI18nKeys(Vector propKeys)
        throws SMDatabaseException {

        // A null or empty vector returns without touching the database.
        if (propKeys == null) {
            return;
        }
        if (propKeys.size() == 0) {
            return;
        }
        Connection con = null;
        CallableStatement cstmt = null;

        try {
            con = MSDB.getConnection();
            cstmt = con.prepareCall(SP_SAVEI18NKEYS);
            
            for (int i=0; i < propKeys.size(); i++) {
                String[] oneKey = (String[]) propKeys.elementAt(i);
                cstmt.setString(SP_SAVEI18NKEYS_PROPERTY, oneKey[1]);
                cstmt.setString(SP_SAVEI18NKEYS_MODULE, oneKey[0]);
                cstmt.setString(SP_SAVEI18NKEYS_UNIT, oneKey[2]);
                cstmt.setString(SP_SAVEI18NKEYS_KEY, oneKey[3]);
                cstmt.execute();
            }
            // A single commit follows the loop, so every key in the vector is saved under one
            // transaction.
            con.commit();
        } catch (SQLException sql) {
            // Only SQLException is caught and wrapped here; the finally block still releases the
            // statement and connection for any exception.
            MSDB.rollback(con);
            throw new SMDatabaseException(sql);
        } finally {
            try {
                if (cstmt != null) {
                    cstmt.close();
                }
            } catch (SQLException ex) {}
            MSDB.closeConnection(con);
        }

    }

    /**
     * ADDPARTITION (1) or DROPPARTITION (2) selects the procedure, and any other value, such as 3,
     * returns null before a connection is opened. Otherwise the result is a Vector holding the
     * text of each cursor row's first column.
     */
    public Vector dbPartition(int partType)
    	throws SMDatabaseException {

	Connection con = null;
	CallableStatement cstmt = null;
    	Vector resultSet = new Vector();

    	String stored_proc = null;
    	OracleResultSet dbResultSet = null;

    	switch(partType) {
    	    case ADDPARTITION:
    	    	stored_proc = SP_ADDPARTITION;
    	    	break;
    	    case DROPPARTITION:
    	    	stored_proc = SP_DROPPARTITION;
    	    	break;
    	    default:
    	    	break;
    	}
    	
    	if (stored_proc == null) {
    	    return null;
    	}

	try {
            con = MSDB.getConnection();
	    cstmt = con.prepareCall(stored_proc);

    	    // The cursor must be registered as an OUT parameter before execute so getObject can
    	    // return it as a result set.
    	    cstmt.registerOutParameter(SP_PARTITION_CSR, OracleTypes.CURSOR);
	    cstmt.execute();
	    con.commit();

	    // The OUT parameter comes back as an OracleResultSet; each row adds its first column's
	    // text to the result.
	    dbResultSet = (OracleResultSet)cstmt.getObject(SP_PARTITION_CSR);
    	    while (dbResultSet.next()) {
    		resultSet.addElement(dbResultSet.getString(SP_PARTITION_TEXT));
    	    }

	} catch (SQLException sql) {
            // The error paths in this method do not roll back; they print SQL errors and wrap
            // everything except an SMDatabaseException.
            sql.printStackTrace();
	    throw new SMDatabaseException(sql);
	} catch (SMDatabaseException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new SMDatabaseException(ex);
	} finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
	// Returns an empty Vector when the procedure yields no rows.
	return resultSet;
    }

    /**
     * Returns a Vector of String[2] entries {id, description}; a domain with id 42 and description
     * "Lab" becomes {"42", "Lab"}.
     */
    public Vector getAllDomains() 
	throws SMDatabaseException {

	Connection con = null;
	Statement stmt = null;
	Vector v = new Vector();

	try {
	    con = MSDB.getConnection();
	    stmt = con.createStatement();

	    ResultSet dbResultSet = null;
	    // The result set is not closed on its own; under JDBC, closing the statement in finally
	    // also closes it.
	    dbResultSet = stmt.executeQuery(ALL_DOMAINS);
	    while(dbResultSet.next()) {
		String[] data = new String[2];
		// The id is read as a long and concatenated with "", giving its decimal text; a SQL NULL
		// id reads as 0 and yields "0".
		data[0] = "" + dbResultSet.getLong(ALL_DOMAINS_ID);
		data[1] = dbResultSet.getString(ALL_DOMAINS_NAME);
		v.add(data);
	    }
	} catch (SQLException sql) {
            sql.printStackTrace();
	    throw new SMDatabaseException(sql);
	} catch (SMDatabaseException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new SMDatabaseException(ex);
	} finally {
	    try {
		if (stmt != null) {
		    stmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}

	return v;
    }


    /**
     * Returns one "ip:port" string per licensable leaf, from the concatenated first column, or an
     * empty Vector when there are none.
     */
    public Vector getAgentsInServerContext() 
	throws SMDatabaseException {

	Connection con = null;
	Statement stmt = null;
	Vector v = new Vector();

	try {
	    con = MSDB.getConnection();
	    stmt = con.createStatement();

	    ResultSet dbResultSet = null;
	    dbResultSet = stmt.executeQuery(SERVER_CONTEXT_AGENTS);
	    while(dbResultSet.next()) {
		v.add(dbResultSet.getString(1));
	    }
	} catch (SQLException sql) {
            sql.printStackTrace();
	    throw new SMDatabaseException(sql);
	} catch (SMDatabaseException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new SMDatabaseException(ex);
	} finally {
	    try {
		if (stmt != null) {
		    stmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}

	return v;
    }


    /**
     * The connection is taken outside the try, so a failure there reaches the caller directly,
     * with nothing yet to close. The prefix is bound through MSDB.setNullable.
     */
    public SMScheduledRequestStatus[] 
	getRepTaskReqStatus(String prefix)
	throws SMDatabaseException {

	Connection con = MSDB.getConnection();
        Vector taskReqVec = new Vector();
        CallableStatement cs = null;
        SMScheduledRequestStatus[] scheduleReqs = null;

        try {
	    cs = con.prepareCall(SP_GETALLPRMTASKREQS);
	    MSDB.setNullable(cs, SP_GETALLPRMTASKREQS_PREFIX, prefix);

            // register the out parameter (the second parameter)
            cs.registerOutParameter(SP_GETALLPRMTASKREQS_CSR,
                                oracle.jdbc.driver.OracleTypes.CURSOR);

            // Execute SP
            cs.execute();

            // Retrieve the mutlivalue cursor returned
            OracleResultSet results =
                (OracleResultSet)
                cs.getObject(SP_GETALLPRMTASKREQS_CSR);

	    // Each cursor row is mapped by column name into a new SMScheduledRequestStatus.
	    SMScheduledRequestStatus scheduleReq = null;
	    while (results.next()) {
		scheduleReq = new SMScheduledRequestStatus();
		scheduleReq.setName(results.getString("NAME"));
		scheduleReq.setDescription(results.getString(
		    "DESCRIPTION"));
		scheduleReq.setStatus(results.getInt("STATUS"));
		scheduleReq.setScheduled(results.getBoolean("IS_SCHEDULED"));
		scheduleReq.setStartDate(results.getTimestamp("BEGIN_DATE"));
		scheduleReq.setPeriod(results.getLong("PERIOD"));
                scheduleReq.setPeriodUnits(results.getInt("UNITS"));
		scheduleReq.setOwner(results.getString("OWNER"));

                scheduleReq.setUpdatedBy(results.getString("UPDATED_BY"));
                // The row's TIMESTAMP column is wrapped in an SMDBConcurrencyTimestamp rather than
                // stored as a raw timestamp.
                scheduleReq.setTimestamp(new SMDBConcurrencyTimestamp(
                    results.getTimestamp("TIMESTAMP")));
                scheduleReq.setCreatedDate(results.getTimestamp(
                    "CREATED_DATE"));
                // setChanged(false) is called last, after all the setters above have run on the
                // new object.
                scheduleReq.setChanged(false);
		
		taskReqVec.addElement(scheduleReq);
	    }
            cs.close();

            // The array is sized to the rows read, so an empty cursor gives a zero-length array; a
            // normal return never gives null.
            scheduleReqs = new SMScheduledRequestStatus[taskReqVec.size()];
            taskReqVec.copyInto(scheduleReqs);

        } catch (SQLException sql) {
            throw new SMDatabaseException(sql);
        } catch (Exception ex) {
            throw new SMDatabaseException(ex);
        } finally {
            try {
                if (cs != null) {
                    cs.close();
                }
            } catch (SQLException ex) {}
            MSDB.closeConnection(con);
        }
        return scheduleReqs;
    }

    /**
     * Returns {group name, host name, domain name} from the procedure's OUT parameters, where
     * ipList and portList are passed to the database as REPORT.STR_ARRAY collections. Nothing is
     * committed because the call only reads.
     */
    public String[] getReportGroup(SMDBObjectID id, String[] ipList, 
	String[] portList) 
	throws SMDatabaseException {

	Connection con = MSDB.getConnection();
        CallableStatement cs = null;
	String[] returnStrings = new String[3];

        try {
	    cs = con.prepareCall(SP_GETREPORTGROUP);
	    MSDB.setNullable(cs, SP_GETREPORTGROUP_REQID, id);

	    // Builds the descriptor of the SQL collection type REPORT.STR_ARRAY on this connection;
	    // the port array uses the same type.
	    ArrayDescriptor ipArrayDesc = ArrayDescriptor.createDescriptor(
		"REPORT.STR_ARRAY", con);
	    ARRAY ipArray = new ARRAY(ipArrayDesc, con, ipList);
	    ((OracleCallableStatement)cs).setARRAY(SP_GETREPORTGROUP_HOSTIPLIST,
		ipArray);
    
	    ArrayDescriptor portArrayDesc = ArrayDescriptor.createDescriptor(
		"REPORT.STR_ARRAY", con);
	    ARRAY portArray = new ARRAY(portArrayDesc, con, portList);
	    ((OracleCallableStatement)cs).setARRAY(SP_GETREPORTGROUP_PORTLIST,
		portArray);

	    cs.registerOutParameter(SP_GETREPORTGROUP_GRPNAME, Types.VARCHAR);
	    cs.registerOutParameter(SP_GETREPORTGROUP_HOSTNAME, Types.VARCHAR);
	    cs.registerOutParameter(SP_GETREPORTGROUP_DOMNAME, Types.VARCHAR);

            cs.execute();

	    returnStrings[0] = cs.getString(SP_GETREPORTGROUP_GRPNAME);
	    returnStrings[1] = cs.getString(SP_GETREPORTGROUP_HOSTNAME);
	    returnStrings[2] = cs.getString(SP_GETREPORTGROUP_DOMNAME);

        } catch (SQLException sql) {
	    // A SQL error whose message contains "ROW_NOT_FOUND" becomes SMNoSuchObjectException, and
	    // any other SQL error becomes SMDatabaseException.
	    if (sql.getMessage().indexOf("ROW_NOT_FOUND") >= 0) {
		throw new SMNoSuchObjectException(sql);
	    } else {
		throw new SMDatabaseException(sql);
	    }
	} finally {
            try {
                if (cs != null) {
                    cs.close();
                }
            } catch (SQLException ex) {}
            MSDB.closeConnection(con);
        }
        return returnStrings;
    }

    /**
     * Sets a request's scheduled flag, which is sent to the procedure as an int.
     */
    public void updateSchedReport(SMDBObjectID id, boolean newSched) 
	throws SMDatabaseException {

        Connection con = MSDB.getConnection();
	CallableStatement cs = null;

	try {
	    // true maps to 1 and false to 0.
	    int sched = (newSched == true) ? 1 : 0; 
	    cs = con.prepareCall(SP_UPDATESCHEDREQUEST);

	    MSDB.setNullable(cs, SP_UPDATESCHEDREQUEST_ID, id);

	    cs.setInt(SP_UPDATESCHEDREQUEST_SCHED, sched);
	    cs.execute();
	    con.commit();
	} catch (SQLException e) {
	    MSDB.rollback(con);
	    throw new SMDatabaseException(e);
	} finally {
	    try {
		if (cs != null) {
		    cs.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
    }


    /**
     * Returns a Hashtable keyed by "ip:port" with the host name as value.
     */
    public Hashtable getHostnameIP() 
	throws SMDatabaseException {

	Connection con = MSDB.getConnection();
	Hashtable ipname = new Hashtable();
	CallableStatement cstmt = null;

	try {
	    cstmt = con.prepareCall(SP_GETHOSTNAMEIP);
	    cstmt.registerOutParameter(SP_GETHOSTNAMEIP_CSR, OracleTypes.CURSOR);
	    cstmt.execute();
	
	    OracleResultSet rs = (OracleResultSet) 
		cstmt.getObject(SP_GETHOSTNAMEIP_CSR);
	    String ip = null;
	    String hostname = null;
	    String port = null;
	    while (rs.next()) {
		ip = rs.getString("ip_address");	
		hostname = rs.getString("hostname");	
		port = rs.getString("port");	
                // An IP of A with port 161 gives the key "A:161". If two rows share a key, the
                // later row replaces the earlier one. Hashtable.put throws NullPointerException on
                // a null host name, and that exception is not caught here.
                ipname.put(ip + ":" + port, hostname);
	    }
    	} catch (SQLException sql) {
	    throw new SMDatabaseException(sql);
	} finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
	return ipname;
    }

    /**
     * Writes the host name for an IP and port in one call and commits; on an SQL error it rolls
     * back and wraps the exception.
     */
    public void setHostname(String ip, String hostname, String port) 
	throws SMDatabaseException {

	Connection con = MSDB.getConnection();
	CallableStatement cstmt = null;

	try {
	    cstmt = con.prepareCall(SP_SETHOSTNAMEFORIP);
	    cstmt.setString(SP_SETHOSTNAMEFORIP_IP, ip);
	    cstmt.setString(SP_SETHOSTNAMEFORIP_HOSTNAME, hostname);	
	    cstmt.setString(SP_SETHOSTNAMEFORIP_PORT, port);	
	    cstmt.execute();
	    con.commit();
    	} catch (SQLException se) {
	    MSDB.rollback(con);
	    throw new SMDatabaseException(se);
	} finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
    }

    /**
     * Records a failed collection for the IP and port at the given date, then commits; SQL errors
     * roll back and are wrapped.
     */
    public void setCollectionFailedForHost(String ip, String port, Date date) 
	throws SMDatabaseException {

	Connection con = MSDB.getConnection();
	CallableStatement cstmt = null;

	try {
	    cstmt = con.prepareCall(SP_SETDATACOLLECTFAIL);
	    cstmt.setString(SP_SETDATACOLLECTFAIL_IP, ip);

	    cstmt.setString(SP_SETDATACOLLECTFAIL_PORT, port);	
	    MrReportTools.setDate(cstmt, SP_SETDATACOLLECTFAIL_DATE, date);

	    cstmt.execute();
	    con.commit();
    	} catch (SQLException se) {
	    MSDB.rollback(con);
	    throw new SMDatabaseException(se);
	} finally {
	    try {
		if (cstmt != null) {
		    cstmt.close();
		}
	    } catch (SQLException ex) {}
	    MSDB.closeConnection(con);
	}
    }
    /**
     * Loads a class by name for getInstance's lock. ClassNotFoundException is turned into
     * NoClassDefFoundError, an Error, so callers need not declare it.
     */
    static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
