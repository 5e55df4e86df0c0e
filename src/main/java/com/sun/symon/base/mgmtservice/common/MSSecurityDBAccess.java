/*
 * Reads, saves and deletes user security credentials through three stored procedures, turning
 * database failures into the service's own exception types. Each public method gets its own
 * connection from MSDB and closes it in a finally block. The two write paths commit after a
 * successful execute and roll back on SQLException before translating it. Failures are classified
 * by searching the SQLException message for markers such as ROW_NOT_FOUND, STALE_DATA and
 * DUPLICATE_INDEX, so the procedures' message text is part of the contract. One shared instance is
 * created lazily by getInstance.
 */
package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMLengthException;
import com.sun.symon.base.client.service.SMNoSuchObjectException;
import com.sun.symon.base.client.service.SMStaleDataException;
import com.sun.symon.base.server.common.ScSecurityCredential;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;

/**
 * security communication between security tables and java...
 */
public class MSSecurityDBAccess {

   /**
    * Created on first call to getInstance; the class keeps no other per-instance state.
    */
   private static MSSecurityDBAccess instance_;

   /**
    * CTR
    */
    private MSSecurityDBAccess() {
    }

    /**
    * Converts class name to class object; simply calls Class.forName
    * (className).  If get ClassNotFoundException then it throws
    * NoClassDefFoundError.
    */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an unchecked error, so the call can sit
        // inside the synchronized expression of getInstance, which declares no checked exceptions.
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException expt) {
            throw new NoClassDefFoundError(expt.getMessage());
        }
    }

    /**
     * deletes ScSecurityCredential
     * @param userName
     */
    public void delete(String userName)
            throws SMDatabaseException, SMNoSuchObjectException {
        // The id argument is null, so only the user name identifies the credential to delete.
        deleteImpl(null,userName);
    }

    //deletes persistent information
    private void deleteImpl(SMDBObjectID id, String userName)
                            throws SMDatabaseException, SMNoSuchObjectException {
        CallableStatement   cs = null;
        // The connection is taken before the try, so the finally block always has a connection to
        // close.
        Connection          conn = MSDB.getConnection();
        try {
            cs = conn.prepareCall(SP_DELETESECURITYCREDENTIAL);
            MSDB.setNullable(cs, SP_DELETESECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID,
                             id);
            MSDB.setNullable(cs, SP_DELETESECURITYCREDENTIAL_USER_NAME,
                             userName);
            cs.execute();
            // The statement is closed and the work committed only after execute succeeds; a
            // failure goes to the catch block, which rolls back instead.
            cs.close();
            conn.commit();
        }
        catch(SQLException expt) {
            MSDB.rollback(conn);
            // A message containing ROW_NOT_FOUND, for example when deleting an unknown user,
            // becomes SMNoSuchObjectException; any other SQL failure becomes SMDatabaseException.
            if (expt.getMessage().indexOf("ROW_NOT_FOUND") >= 0)
                throw new SMNoSuchObjectException(expt);
            throw new SMDatabaseException(expt);
        }
        finally {
            // Runs after both commit and rollback, so the connection is released on every path.
            MSDB.closeConnection(conn);
       }
    }

    /**
     * @return MSSecurityDBAccess instance
     */
    public static MSSecurityDBAccess getInstance() {
        if (null == instance_) {
            // Locks on the class object, cached in securityDBAccessClass after the first lookup;
            // the second null check stops a thread that waited for the lock from building another
            // instance.
            synchronized (securityDBAccessClass != null ? securityDBAccessClass :
            (securityDBAccessClass = classForName("com.sun.symon.base.mgmtservice.common.MSSecurityDBAccess"))) {
                if (null == instance_)
                    instance_ = new MSSecurityDBAccess();
            }
        }
        return instance_;
    }
    /**
     * Lock object for getInstance, filled in on first use.
     */
    static Class securityDBAccessClass;

    /**
     * Load ScSecurityCredential information 
     * @param userName
     * @return ScSecurityCredential
     * @throws com.sun.symon.base.client.service.SMNoSuchObjectException
     * @throws com.sun.symon.base.client.service.SMDatabaseException
     */
    public ScSecurityCredential load(String userName)
                throws SMNoSuchObjectException, SMDatabaseException {
        CallableStatement           gscStatement;
        OracleResultSet             rSet;
        ScSecurityCredential        credential;

        Connection conn = MSDB.getConnection();
        try {

            //get the security information from persistent storage
            gscStatement =
                conn.prepareCall(SP_GETSECURITYCREDENTIAL);
            // The id is bound as SQL NULL, so the lookup is by user name alone.
            gscStatement.setNull(SP_GETSECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID,
                OracleTypes.INTEGER);
            gscStatement.setString(SP_GETSECURITYCREDENTIAL_USER_NAME, userName);
            // Parameter 3 returns a cursor, which is read with getObject and cast to
            // OracleResultSet.
            gscStatement.registerOutParameter(SP_GETSECURITYCREDENTIAL_CSR,
                OracleTypes.CURSOR);
            gscStatement.execute();
            rSet = (OracleResultSet) gscStatement.getObject(SP_GETSECURITYCREDENTIAL_CSR);

            //read information retreived from persistent storage
            if (rSet.next()) {
                credential = load(rSet);
            } else {
                // Closed here because the throw below skips the close that follows the if.
                gscStatement.close();
                throw new SMNoSuchObjectException("record not found: "+userName);
            }
            gscStatement.close();

        } catch (SQLException expt) {

            // No rollback is done on this path, since load only reads; the message is classified
            // the same way as in deleteImpl.
            if (expt.getMessage().indexOf("ROW_NOT_FOUND") >= 0)
                throw new SMNoSuchObjectException(expt);
            throw new SMDatabaseException(expt);


        } catch (SMLengthException expt) {

             // A length error raised while building the credential from the row is reported as a
             // database error.
             throw new SMDatabaseException(expt);

        } catch (SMDatabaseException expt) {

            // Rethrown unchanged rather than wrapped a second time.
            throw expt;

        } finally {

            MSDB.closeConnection(conn);
        }

        // Reached only when a row was found, because the empty-cursor branch throws.
        return credential;
            }

    /**
     * Maps columns by name into the constructor's argument order; the global key is not a
     * constructor argument, so it is set afterwards.
     */
    private ScSecurityCredential load(ResultSet rs)
            throws SQLException, SMLengthException {

        ScSecurityCredential sc = new ScSecurityCredential(
                rs.getString("USER_NAME"),
                rs.getString("GROUPS"),
                rs.getString("AUTHENTICATION_PROTOCOL"),
                rs.getString("PRIVACY_PROTOCOL"),
                rs.getString("DEFAULT_COMMUNITY"),
                rs.getString("DEFAULT_DOMAIN"),
                rs.getString("AUTHENTICATION_KEY"));
        sc.setGlobalKey(rs.getString("GLOBAL_KEY"));
        return sc;
    }

    /**
     * saves ScSecurityCredential credential
     * @param credential
     */
    public void save(ScSecurityCredential credential)
           throws SMStaleDataException, SMNoSuchObjectException,
                  SMDuplicateException, SMDatabaseException {

        CallableStatement   cs;
        Connection          conn = MSDB.getConnection();
        try {
            cs =
                conn.prepareCall(SP_UPDATESECURITYCREDENTIAL);
            // The id goes in as NULL and is also registered as an output at the end, so the user
            // name is the only key the procedure receives.
            cs.setNull(
                    SP_UPDATESECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID,
                    OracleTypes.INTEGER);
            cs.setString(
                    SP_UPDATESECURITYCREDENTIAL_USER_NAME,
                    credential.getUser());
            // Optional fields go through setNullable, while the user name is bound directly with
            // setString.
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_GROUPS,
                    credential.getGroups());
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_AUTHENTICATION_PROTOCOL,
                    credential.getAuthenticationProtocol());
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_PRIVACY_PROTOCOL,
                    credential.getPrivacyProtocol());
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_DEFAULT_COMMUNITY,
                    credential.getDefaultCommunity());
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_DEFAULT_DOMAIN,
                    credential.getDefaultDomain());
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_AUTHENTICATION_KEY,
                    credential.getAuthenticationKey());
            MSDB.setNullable(cs,
                    SP_UPDATESECURITYCREDENTIAL_GLOBAL_KEY,
                    credential.getGlobalKey());
            // Parameters 1, 10 and 11 are registered as outputs, but their values are never read
            // after execute.
            cs.registerOutParameter(
                    SP_UPDATESECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID,
                    OracleTypes.INTEGER);
            cs.registerOutParameter(
                    SP_UPDATESECURITYCREDENTIAL_TIMESTAMP,
                    OracleTypes.TIMESTAMP);
            cs.registerOutParameter(
                    SP_UPDATESECURITYCREDENTIAL_CREATED_DATE,
                    OracleTypes.TIMESTAMP);
            cs.execute();
            cs.close();
            conn.commit();

        } catch(SQLException expt) {
            MSDB.rollback(conn);
            // Markers are checked in this order, so a message containing both STALE_DATA and
            // ROW_NOT_FOUND yields SMStaleDataException.
            if (expt.getMessage().indexOf("STALE_DATA") >= 0)
                throw new SMStaleDataException(expt);
            if (expt.getMessage().indexOf("ROW_NOT_FOUND") >= 0)
                throw new SMNoSuchObjectException(expt);
            if (expt.getMessage().indexOf("DUPLICATE_INDEX") >= 0)
                throw new SMDuplicateException(expt);
            throw new SMDatabaseException(expt);
        } finally {
            MSDB.closeConnection(conn);
        }
    }


// stored procedures

    private static final String SP_DELETESECURITYCREDENTIAL =
        "{call DELETESECURITYCREDENTIAL(?,?)}";
    /**
     * Parameter indexes are the 1-based positions of the question marks in the call string above
     * and must match them.
     */
    private static final int SP_DELETESECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID =
        1;
    private static final int SP_DELETESECURITYCREDENTIAL_USER_NAME =
        2;

    private static final String SP_GETSECURITYCREDENTIAL =
        "{call GETSECURITYCREDENTIAL(?,?,?)}";
    private static final int SP_GETSECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID =
        1;
    private static final int SP_GETSECURITYCREDENTIAL_USER_NAME =
        2;
    private static final int SP_GETSECURITYCREDENTIAL_CSR =
        3;

    /**
     * Eleven placeholders; the constants below give each one a position, from 1 for the credential
     * id to 11 for the created date.
     */
    private static final String SP_UPDATESECURITYCREDENTIAL =
        "{call UPDATESECURITYCREDENTIAL"+
            "(?,?,?,?,?,?,?,?,?,?,?)}";
    private static final int SP_UPDATESECURITYCREDENTIAL_SECURITY_CREDENTIAL_ID =
        1;
    private static final int SP_UPDATESECURITYCREDENTIAL_USER_NAME =
        2;
    private static final int SP_UPDATESECURITYCREDENTIAL_GROUPS =
        3;
    private static final int SP_UPDATESECURITYCREDENTIAL_AUTHENTICATION_PROTOCOL =
        4;
    private static final int SP_UPDATESECURITYCREDENTIAL_PRIVACY_PROTOCOL =
        5;
    private static final int SP_UPDATESECURITYCREDENTIAL_DEFAULT_COMMUNITY =
        6;
    private static final int SP_UPDATESECURITYCREDENTIAL_DEFAULT_DOMAIN =
        7;
    private static final int SP_UPDATESECURITYCREDENTIAL_AUTHENTICATION_KEY =
        8;
    private static final int SP_UPDATESECURITYCREDENTIAL_GLOBAL_KEY =
        9;
    private static final int SP_UPDATESECURITYCREDENTIAL_TIMESTAMP =
        10;
    private static final int SP_UPDATESECURITYCREDENTIAL_CREATED_DATE =
        11;
}
