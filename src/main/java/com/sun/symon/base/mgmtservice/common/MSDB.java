package com.sun.symon.base.mgmtservice.common;

import com.sun.symon.base.client.service.SMDBConcurrencyTimestamp;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import oracle.jdbc.pool.OracleConnectionCacheImpl;
import oracle.jdbc.pool.OracleConnectionPoolDataSource;
import oracle.jdbc.pool.OracleDataSource;

/**
 * This class contains the static data and methods needed to provide
 * the database connection for Symon.
 */

public class MSDB
{
    public static final String STALE_DATA =
        "STALE_DATA";
    public static final String ROW_NOT_FOUND =
        "ROW_NOT_FOUND";
    public static final String DUPLICATE_INDEX =
        "DUPLICATE_INDEX";
    public static final String VIOLATED_CONSTRAINT =
        "INTEGRITY CONSTRAINT";
    private static OracleConnectionCacheImpl cache_;

    /**
     * Sets up the connection cache from the dbase.cfg properties.
     */
    static
    {
        try
        {
            OracleConnectionPoolDataSource ds =
                new OracleConnectionPoolDataSource();
            //
            // read in the props file
            //
            MSProperties dbProperties = new MSProperties();
            dbProperties.load("dbase.cfg");
            ((OracleDataSource) ds).setDriverType(dbProperties.getProperty("driver"));

            // The URL is url + ":@" + host + ":" + port + ":" + database. For example,
            // "jdbc:oracle:thin", "dbhost", "1521" and "orcl" give
            // "jdbc:oracle:thin:@dbhost:1521:orcl".
            StringBuffer url = new StringBuffer();
            url.append(dbProperties.getProperty("url"));
            url.append(":@");
            url.append(dbProperties.getProperty("host"));
            url.append(":");
            url.append(dbProperties.getProperty("port"));
            url.append(":");
            url.append(dbProperties.getProperty("database"));
            ((OracleDataSource) ds).setURL(url.toString());
            ((OracleDataSource) ds).setUser(dbProperties.getProperty("user"));
            ((OracleDataSource) ds).setPassword(dbProperties.getProperty("password"));

            cache_ = new OracleConnectionCacheImpl(ds);
            // With the dynamic scheme the cache can hand out connections beyond the max limit. Max
            // bounds only how many connections are kept.
            cache_.setCacheScheme(OracleConnectionCacheImpl.DYNAMIC_SCHEME);
            // The defaults 5 and 10 apply when the properties are absent. A non-numeric value
            // throws NumberFormatException, which the catch below turns into an initialization
            // failure.
            int min =
                (new Integer(
                     dbProperties.getProperty("minConnections", "5"))).intValue();
            int max =
                (new Integer(
                     dbProperties.getProperty("maxConnections", "10"))).intValue();
            cache_.setMinLimit(min);
            cache_.setMaxLimit(max);         
        }
        catch (Exception e)
        {
            // After any failure here the class is unusable, and every later use throws
            // NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * This constructor can never be used outside the class.
     * It is private to prevent instantiation.
     */
    private MSDB()
    {
        // Throwing here stops even code inside this class from creating an instance.
        throw new java.lang.AbstractMethodError(
            "This method is not to be called");
    }

    /**
     * Released a connection, if possible.
     * @param conn the connection to be closed.
     */
    public static void closeConnection(Connection conn)
        throws SMDatabaseException
    {
        try
        {
            // For a connection taken from the cache, close hands it back to the cache.
            conn.close();
        }
        catch (SQLException e)
        {
            throw new SMDatabaseException(e);
        }        
    }

    /**
     * Gets a oracle connection from a connection pool and sets
     * auto commit to false.
     * @return A JDBC connection.
     */
    public static Connection getConnection()
        throws SMDatabaseException
    {
        try
        {
            Connection conn = cache_.getConnection();
            // Auto-commit is off for every connection handed out, so callers must commit or call
            // rollback themselves.
            conn.setAutoCommit(false);
            return conn;
        }
        catch (Exception e)
        {
            throw new SMDatabaseException(e);
        }        
    }

    /**
     * Same as getConnection(), but for the given user. Any failure, including from setAutoCommit,
     * becomes SMDatabaseException.
     */
    public static Connection getConnection(String user, String passwd)
        throws SMDatabaseException
    {
        try
        {
            Connection conn =
                cache_.getConnection(user, passwd);
            conn.setAutoCommit(false);
            return conn;            
        }
        catch (Exception e)
        {
            throw new SMDatabaseException(e);
        }                    
    }

    /**
     * Writes a single line. An unrecognised scheme prints no name after "scheme: ".
     */
    public static void printCacheStatus(PrintWriter pw)
    {
        pw.print("scheme: ");
        switch (cache_.getCacheScheme())
        {
            case OracleConnectionCacheImpl.DYNAMIC_SCHEME:
                pw.print("dynamic");
                break;
            case OracleConnectionCacheImpl.FIXED_RETURN_NULL_SCHEME:
                pw.print("return null");
                break;
            case OracleConnectionCacheImpl.FIXED_WAIT_SCHEME:
                pw.print("wait");
                break;                
            default:
                break;
        }
        pw.print(" cache size: " + cache_.getCacheSize());
        pw.print(" active size: " + cache_.getActiveSize());
        pw.print(" min: " + cache_.getMinLimit());
        pw.println(" max: " + cache_.getMaxLimit());
    }

    /**
     * @param conn the connection to be rolled back.
     */
    public static void rollback(Connection conn)
        throws SMDatabaseException
    {
        try
        {
            conn.rollback();
        }
        catch (SQLException e)
        {
            throw new SMDatabaseException(e);
        }        
    }

    /**
     * Sets the parameter to the given value, or to SQL NULL if the
     * value is null.
     */
    public static void setNullable(PreparedStatement ps, int col,
        SMDBConcurrencyTimestamp ts) throws SQLException
    {
        if (ts != null)
        {
            ps.setTimestamp(col, ts.getValue());
        }
        else
        {
            ps.setNull(col, Types.TIMESTAMP);
        }        
    }

    /**
     * Sets the parameter to the given value, or to SQL NULL if the
     * value is null.
     */
    public static void setNullable(PreparedStatement ps, int col,
        SMDBObjectID id) throws SQLException
    {
        if (id != null)
        {
            ps.setLong(col, id.getID());
        }
        else
        {
            ps.setNull(col, Types.INTEGER);
        }        
    }

    /**
     * Sets the parameter to the given value, or to SQL NULL if the
     * value is null.
     */
    public static void setNullable(PreparedStatement ps, int col, String s)
        throws SQLException
    {
        if (s != null)
        {
            // Non-null strings are trimmed before binding, so "  a " is stored as "a" and a blank
            // string becomes empty.
            ps.setString(col, s.trim());
        }
        else
        {
            ps.setNull(col, Types.VARCHAR);
        }        
    }

    /**
     * Sets the parameter to the given value, or to SQL NULL if the
     * value is null.
     */
    public static void setNullable(PreparedStatement ps, int col, Timestamp t)
        throws SQLException
    {
        if (t != null)
        {
            ps.setTimestamp(col, t);
        }
        else
        {
            ps.setNull(col, Types.TIMESTAMP);
        }        
    }

    /**
     * Sets the parameter to the given value, or to SQL NULL if the
     * value is null.
     */
    public static void setNullable(PreparedStatement ps, int col, Date date)
        throws SQLException
    {
        if (date != null)
        {
            // The Date is bound as a Timestamp with the same millisecond value, so the time of day
            // is kept.
            ps.setTimestamp(col, new Timestamp(date.getTime()));
        }
        else
        {
            ps.setNull(col, Types.TIMESTAMP);
        }        
    }
}
