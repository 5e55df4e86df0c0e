/*
 * Checks the connections MSDB hands out: to the database and user of dbase.cfg, with auto-commit
 * off. Oracle JDBC idioms, a CURSOR out parameter and an oracle.sql.ARRAY argument, must also work
 * against PostgreSQL functions. Each test creates its function in pg_temp, and release rolls back
 * and then closes the connection, so nothing a test creates outlives it.
 */
package com.sun.symon.base.mgmtservice.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.jdbc.driver.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MSDB's connections to the PostgreSQL of conf/dbase.cfg (loaded by db/load.sh), used the way the
 * services call their stored procedures. The test functions live in pg_temp and are rolled back.
 */
public class MSDBTest {

    /**
     * A new connection per test from connect, given back in release.
     */
    private Connection conn;

    @Before
    public void connect() throws Exception {
        conn = MSDB.getConnection();
    }

    @After
    public void release() throws Exception {
        // With auto-commit off, the rollback discards the functions and any other changes a test
        // made before the connection is returned.
        MSDB.rollback(conn);
        MSDB.closeConnection(conn);
    }

    @Test
    public void connectsToTheConfiguredDatabaseWithoutAutoCommit() throws Exception {
        // Reads the same dbase.cfg MSDB uses, so the test compares against the configured database
        // and user names.
        MSProperties cfg = new MSProperties();
        cfg.load("dbase.cfg");
        ResultSet rs = conn.createStatement().executeQuery("select current_database(), current_user");
        rs.next();
        assertEquals(cfg.getProperty("database"), rs.getString(1));
        assertEquals(cfg.getProperty("user"), rs.getString(2));
        // Auto-commit off is what lets release undo each test's work.
        assertFalse(conn.getAutoCommit());
    }

    @Test
    public void cursorOutParameterGivesTheRows() throws Exception {
        // generate_series(p_min, 3) yields one row per integer from p_min to 3; with 2 that is the
        // rows 2=host2 and 3=host3.
        conn.createStatement().execute(
            "create function pg_temp.t_hosts(p_min integer, out p_csr refcursor) as $$ begin"
            + " open p_csr for select g as id, 'host' || g as name from generate_series(p_min, 3) g;"
            + " end $$ language plpgsql");
        CallableStatement stmt = conn.prepareCall("{call pg_temp.t_hosts(?, ?)}");
        stmt.setInt(1, 2);
        // The cursor out parameter is registered as OracleTypes.CURSOR, and getObject is expected
        // to return an OracleResultSet over the cursor's rows.
        stmt.registerOutParameter(2, OracleTypes.CURSOR);
        stmt.execute();
        OracleResultSet rs = (OracleResultSet) stmt.getObject(2);
        StringBuilder rows = new StringBuilder();
        while (rs.next()) {
            // Columns are looked up as ID and NAME while the query aliases them id and name; JDBC
            // column labels match without regard to case.
            rows.append(rs.getInt("ID")).append('=').append(rs.getString("NAME")).append(' ');
        }
        assertEquals("2=host2 3=host3 ", rows.toString());
    }

    @Test
    public void stringArrayParameterIsReceived() throws Exception {
        Statement st = conn.createStatement();
        // Returns the element count, a colon, then the elements joined by commas. For {"alpha",
        // "beta gamma"} that is "2:alpha,beta gamma", which also shows the element with a space
        // arrives whole.
        st.execute("create function pg_temp.t_join(p_hosts report.str_array, out p_joined varchar) as $$"
            + " begin p_joined := array_length(p_hosts, 1) || ':' || array_to_string(p_hosts, ','); end"
            + " $$ language plpgsql");
        CallableStatement stmt = conn.prepareCall("{call pg_temp.t_join(?, ?)}");
        // The array type is named in upper case, REPORT.STR_ARRAY, for the descriptor, while the
        // function declares report.str_array.
        ArrayDescriptor desc = ArrayDescriptor.createDescriptor("REPORT.STR_ARRAY", conn);
        ARRAY hosts = new ARRAY(desc, conn, new String[] {"alpha", "beta gamma"});
        ((OracleCallableStatement) stmt).setARRAY(1, hosts);
        stmt.registerOutParameter(2, Types.VARCHAR);
        stmt.execute();
        assertEquals("2:alpha,beta gamma", stmt.getString(2));
    }
}
