package com.sun.symon.tools.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.tools.migration.datasource.MdDataSource;
import com.sun.symon.tools.migration.datasource.MdRecord;
import com.sun.symon.tools.migration.datasource.MdTable;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * TmMain on the example input (040_migration/example) into the PostgreSQL of conf/dbase.cfg
 * (db/10_topology.sql). Each run is a program of its own, as the tools keep their state in statics.
 * Before, the README's step that gives the migration a new database; after, the topology rows of a
 * fresh db/load.sh again.
 */
public class TmMainTest {

    public static final String MAP = "040_migration/example/map.xml";
    public static final String DATA = "040_migration/example/data";

    private Connection conn;

    private static Properties cfg() throws Exception {
        Properties cfg = new Properties();
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("INTERFACE_PATH", "conf"), "dbase.cfg"))) {
            cfg.load(in);
        }
        return cfg;
    }

    /** The JDBC arguments of both tools for the database of conf/dbase.cfg: driver url user password. */
    public static String[] target() throws Exception {
        Properties cfg = cfg();
        return new String[] {"org.postgresql.Driver", "jdbc:postgresql://" + cfg.getProperty("host") + ":"
            + cfg.getProperty("port") + "/" + cfg.getProperty("database"), cfg.getProperty("user"), cfg.getProperty("password")};
    }

    /** A connection holding the lock that keeps other runs of these tests on the database waiting. */
    public static Connection connect() throws Exception {
        String[] target = target();
        Connection conn = DriverManager.getConnection(target[1], target[2], target[3]);
        conn.createStatement().execute("SELECT pg_advisory_lock(4026)");
        return conn;
    }

    /** Runs the SQL of a file of the repository, as psql -f does. */
    private static void sql(Connection conn, String file) throws Exception {
        try (Statement st = conn.createStatement()) {
            st.execute(new String(Files.readAllBytes(new File(file).toPath())));
        }
    }

    /** The README's step before the migration: the topology tables of a new database. */
    public static void newDatabase(Connection conn) throws Exception {
        sql(conn, "040_migration/new-database.sql");
    }

    /** The topology rows of a fresh db/load.sh: the agent stand-in's hosts. */
    public static void loaded(Connection conn) throws Exception {
        newDatabase(conn);
        sql(conn, "db/49_topology_seed.sql");
    }

    /** Runs a main class in a JVM of its own; returns its exit code and output. */
    public static Object[] run(String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), mainClass));
        cmd.addAll(Arrays.asList(args));
        File out = File.createTempFile("migration", ".out");
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
            assertTrue(mainClass + " ended", p.waitFor(2, TimeUnit.MINUTES));
            return new Object[] {p.exitValue(), new String(Files.readAllBytes(out.toPath()))};
        } finally {
            out.delete();
        }
    }

    public static String[] tmMainArgs(String data) throws Exception {
        List<String> a = new ArrayList<>(Arrays.asList(MAP, "-r", data, "-o"));
        a.addAll(Arrays.asList(target()));
        return a.toArray(new String[0]);
    }

    /** The rows of a query, fields joined by ',', rows ended by ';'. */
    public static String rows(Connection conn, String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ResultSet rs = conn.createStatement().executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                for (int i = 1; i <= n; i++) {
                    sb.append(i > 1 ? "," : "").append(rs.getString(i));
                }
                sb.append(';');
            }
        }
        return sb.toString();
    }

    @Before
    public void setUp() throws Exception {
        conn = connect();
        newDatabase(conn);
    }

    @After
    public void tearDown() throws Exception {
        try {
            loaded(conn);
        } finally {
            conn.close();
        }
    }

    @Test
    public void fillsTheTargetTablesFromTheExample() throws Exception {
        long server;
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO family_type (family) VALUES (?) RETURNING family_type_id")) {
            ps.setString(1, "server");
            ResultSet rs = ps.executeQuery();
            rs.next();
            server = rs.getLong(1);
        }

        Object[] result = run("com.sun.symon.tools.migration.TmMain", tmMainArgs(DATA));
        assertEquals(result[1].toString(), 0, result[0]);

        // view ids renumbered after the views' instance ids, in the relator tables too
        assertEquals("1,T,Default Domain,All hosts of the example network;2,F,Lab,null;3,T,Remote Site,null;",
            rows(conn, "SELECT view_id, isdomain, description, fulldesc FROM view_info ORDER BY view_id"));
        assertEquals("1,31;1,32;1,33;2,34;2,35;3,36;", rows(conn, "SELECT view_id, entity_id FROM view_entity_relator ORDER BY 1, 2"));
        assertEquals("33,2;", rows(conn, "SELECT entity_id, view_id FROM entity_view_relator"));
        // "!" as NULL; texts put together from their pieces; NULL fields
        assertEquals("31,null,T,null;32,Build and test server, rack 4,T,null;",
            rows(conn, "SELECT entity_id, fulldesc, is_polling, datrecord FROM entity_info WHERE entity_id < 33 ORDER BY 1"));
        // families found (server) or created
        assertEquals("31,workstation;32,server;33,group;34,workstation;35,printer;36,server;",
            rows(conn, "SELECT entity_id, family FROM entity_info JOIN family_type USING (family_type_id) ORDER BY 1"));
        assertEquals(server + ";", rows(conn, "SELECT DISTINCT family_type_id FROM entity_info WHERE entity_id IN (32, 36)"));
        assertEquals("4;", rows(conn, "SELECT count(*) FROM family_type"));
        // sequences start after the migrated ids
        assertEquals("4,37;", rows(conn, "SELECT nextval('view_info_seq'), nextval('entity_info_seq')"));
    }

    @Test
    public void badValueStopsTheMigration() throws Exception {
        Path data = Files.createTempDirectory("migration");
        try {
            for (File f : new File(DATA).listFiles()) {
                String text = new String(Files.readAllBytes(f.toPath()));
                if (f.getName().equals("entity_info.csv")) {
                    text = text.replace(",40,60,NULL,\"gamma\"", ",40,left,NULL,\"gamma\"");
                }
                Files.write(data.resolve(f.getName()), text.getBytes());
            }
            Object[] result = run("com.sun.symon.tools.migration.TmMain", tmMainArgs(data.toString()));
            assertNotEquals(0, result[0]);
            assertTrue(result[1].toString(), result[1].toString().contains("NumberFormatException: For input string: \"left\""));
            // the rows before the bad one are in; nothing after it
            assertEquals("31;32;33;", rows(conn, "SELECT entity_id FROM entity_info ORDER BY 1"));
            assertEquals("", rows(conn, "SELECT * FROM view_entity_relator"));
        } finally {
            for (File f : data.toFile().listFiles()) {
                f.delete();
            }
            data.toFile().delete();
        }
    }

    @Test
    public void csvValueWithTheStringDelimiterReadsBackTheSame() throws Exception {
        Path dir = Files.createTempDirectory("migration");
        Path map = dir.resolve("map.xml");
        Files.write(map, ("<map><import><datasource TYPE=\"CSV\" CLASS=\"com.sun.symon.tools.migration.TmCSVDataSource\"/></import>"
            + "<tablespace NAME=\"csv\"><datasource TYPE=\"CSV\" DIRECTORY=\"" + dir + "\"/><table NAME=\"disk\">"
            + "<datasource FILE=\"disk.csv\"/><attribute NAME=\"label\" TYPE=\"string\"/><attribute NAME=\"host\" TYPE=\"string\"/>"
            + "</table></tablespace></map>").getBytes());
        try {
            TmXMLMapReader reader = new TmXMLMapReader(map.toFile());
            reader.registerMdDataSources();
            MdTable table = reader.getSourceMdTableSpace().getMdTable(0);
            MdRecord record = table.newMdRecord();
            record.getMdValue(0).set("5\" disk, left");
            record.getMdValue(1).set("alpha");
            MdDataSource csv = MdDataSource.getInstance(table);
            csv.open(MdDataSource.OPEN_WRITE);
            csv.write(record);
            csv.close();
            csv.open(MdDataSource.OPEN_READ);
            MdRecord read = csv.read();
            csv.close();
            assertEquals("5\" disk, left|alpha", read.getMdValue(0) + "|" + read.getMdValue(1));
        } finally {
            for (File f : dir.toFile().listFiles()) {
                f.delete();
            }
            dir.toFile().delete();
        }
    }
}
