// Stands in for libdload, the native bulk loader behind the native methods of
// com.sun.symon.base.mgmtservice.collect.db.McDbload (openDload, insert, transferData, closeDload),
// on PostgreSQL's JDBC driver: open logs in to the database of dbase.cfg (its host and port) as the
// given user; insert puts each line of a data file into a temporary table; transferData has the
// database function dload_transfer (db/58_collect.sql) move the rows of that type into the real
// table. What each call did is appended to the log file named at open.
package com.sun.symon.stubs.dload;

import com.sun.symon.base.mgmtservice.common.MSProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class Dload
{
    private Connection conn_;
    private String log_;

    public void open(String user, String password, String dbname, String logfile)
    {
        log_ = logfile;
        try
        {
            MSProperties cfg = new MSProperties();
            cfg.load("dbase.cfg");
            conn_ = DriverManager.getConnection("jdbc:postgresql://" + cfg.getProperty("host") + ":"
                + cfg.getProperty("port") + "/" + dbname, user, password);
            conn_.createStatement().execute(
                "CREATE TEMP TABLE IF NOT EXISTS dload_stage (type integer, line text)");
            log("open " + dbname + " as " + user);
        }
        catch (Exception e)
        {
            conn_ = null;
            log("open failed: " + e.getMessage());
        }
    }

    /** The lines of the file into the temporary table: the count of lines refused, -1 on failure. */
    public int insert(int type, String infile, int batchsize)
    {
        if (conn_ == null)
        {
            return -1;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(infile));
             PreparedStatement ps = conn_.prepareStatement("INSERT INTO dload_stage VALUES (?, ?)"))
        {
            int n = 0;
            for (String line; (line = in.readLine()) != null; )
            {
                if (line.trim().length() == 0)
                {
                    continue;
                }
                ps.setInt(1, type);
                ps.setString(2, line);
                ps.addBatch();
                if (++n % Math.max(batchsize, 1) == 0)
                {
                    ps.executeBatch();
                }
            }
            ps.executeBatch();
            log(infile + ": " + n + " lines staged");
            return 0;
        }
        catch (Exception e)
        {
            log(infile + ": " + e.getMessage());
            return -1;
        }
    }

    /** The staged rows of the type into the real table: the count refused, -1 on failure. */
    public int transferData(int type)
    {
        if (conn_ == null)
        {
            return -1;
        }
        try (PreparedStatement ps = conn_.prepareStatement("SELECT dload_transfer(?)"))
        {
            ps.setInt(1, type);
            try (ResultSet rs = ps.executeQuery())
            {
                rs.next();
                log("type " + type + ": " + rs.getInt(1) + " rows refused");
                return rs.getInt(1);
            }
        }
        catch (SQLException e)
        {
            log("type " + type + ": " + e.getMessage());
            return -1;
        }
    }

    public void close()
    {
        try
        {
            if (conn_ != null)
            {
                conn_.close();
            }
        }
        catch (SQLException e)
        {
            // gone either way
        }
        conn_ = null;
    }

    private void log(String line)
    {
        try (FileWriter out = new FileWriter(log_, true))
        {
            out.write(new Date() + " " + line + "\n");
        }
        catch (IOException e)
        {
            // no log
        }
    }
}
