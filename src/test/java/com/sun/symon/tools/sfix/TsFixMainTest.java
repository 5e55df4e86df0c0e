/*
 * Starts TsFixMain in a child JVM, then reads the SUGGESTED_FIX table back over short-lived MSDB
 * connections to check what the loader left there. tsFixOn builds the command line and returns the
 * child's merged output. sql runs one statement per connection and commits, and text, ids and
 * count narrow it to one key. The lock taken in lockTheTable is released only in unlockTheTable,
 * so each test body runs inside it.
 */
package com.sun.symon.tools.sfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.mgmtservice.common.MSDB;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TsFixMain as the README runs it, on the example rule folders (041_sfix/example, whose bundle
 * ExampleFixes has English and French), writing to the PostgreSQL of conf/dbase.cfg. Each test holds
 * an advisory lock, so runs of this test from other builds on the same database wait their turn.
 */
public class TsFixMainTest {
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static final String EXAMPLE = "041_sfix/example";
    /**
     * The keys the example rules define; after a full load each is expected to have one row per
     * entry of TsFixMain.supportedLocales.
     */
    private static final String[] KEYS =
        { "KERNEL_CPU_HIGH_SF", "KERNEL_SWAP_LOW_SF", "FILE_SYSTEM_FULL_SF" };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Held open for the whole test, because a session-level advisory lock lasts only as long as
     * the connection that took it.
     */
    private Connection lock;

    @Before
    public void lockTheTable() throws Exception {
        lock = MSDB.getConnection();
        lock.createStatement().execute("select pg_advisory_lock(hashtext('SUGGESTED_FIX'))");
    }

    @After
    public void unlockTheTable() throws Exception {
        lock.createStatement().execute("select pg_advisory_unlock(hashtext('SUGGESTED_FIX'))");
        MSDB.closeConnection(lock);
    }

    /** Runs the loader with the given default and recent rule folders; gives its output. */
    private static String tsFixOn(String defaultPath, String recentPath, String... args)
        throws Exception {
        // The test class path plus EXAMPLE becomes the child's class path, and the system
        // properties set the interface folder and the two rule folders.
        List cmd = new ArrayList(Arrays.asList(JAVA, "-cp",
            System.getProperty("java.class.path") + File.pathSeparator + EXAMPLE,
            "-DINTERFACE_PATH=conf", "-DDEFAULT_RI_PATH=" + defaultPath,
            "-DRECENT_RI_PATH=" + recentPath, TsFixMain.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Standard error is merged in so that messages the loader prints there can still be
        // matched by the tests.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reads until the child closes its output before waiting for it, so the child never stalls
        // on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // The output is the assertion message, so a failed run shows what the child printed; every
        // run, even one with a bad option, must exit with 0.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private static String tsFix(String... args) throws Exception {
        return tsFixOn(EXAMPLE + "/default", EXAMPLE + "/recent", args);
    }

    /** Runs the statement with the given values; gives the first column of each row, joined. */
    private static String sql(String statement, String... values) throws Exception {
        Connection conn = MSDB.getConnection();
        try {
            PreparedStatement ps = conn.prepareStatement(statement);
            for (int i = 0; i < values.length; i++)
                ps.setString(i + 1, values[i]);
            StringBuffer rows = new StringBuffer();
            // A statement with no result set, such as a delete, yields the empty string, as does a
            // query with no rows.
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                while (rs.next())
                    rows.append(rows.length() == 0 ? "" : " ").append(rs.getString(1));
            }
            // Commits so the change is visible to the child's own connection before the loader
            // starts.
            conn.commit();
            return rows.toString();
        } finally {
            MSDB.closeConnection(conn);
        }
    }

    /**
     * Suffix shared by the helpers below: the key is matched against the PROPERTYURL text, reached
     * through PROPERTYURL_ID.
     */
    private static final String ROWS_OF_KEY = " from SUGGESTED_FIX s join PROPERTYURL p"
        + " on p.PROPERTYURL_ID = s.PROPERTYURL_ID where p.PROPERTYURL = ?";

    private static String text(String key, String locale) throws Exception {
        return sql("select SUGGESTED_FIX" + ROWS_OF_KEY + " and s.LOCALE = ?", key, locale);
    }

    private static String ids(String key) throws Exception {
        // Ordered so that two snapshots of the same rows compare equal; new ids after a reload
        // show the rows were recreated.
        return sql("select SUGGESTED_FIX_ID" + ROWS_OF_KEY + " order by 1", key);
    }

    private static int count(String key) throws Exception {
        return Integer.parseInt(sql("select count(*)" + ROWS_OF_KEY, key));
    }

    @Test
    public void runLoadsEveryKeyOfTheExampleRulesInEachLocale() throws Exception {
        sql("delete from SUGGESTED_FIX");
        tsFix();
        for (int i = 0; i < KEYS.length; i++)
            assertEquals(KEYS[i], TsFixMain.supportedLocales.length, count(KEYS[i]));
        assertEquals("Add swap space or stop processes that use much memory.",
                     text("KERNEL_SWAP_LOW_SF", "en"));
        assertEquals("Supprimez les fichiers inutiles ou déplacez-les vers un autre système de"
                     + " fichiers.", text("FILE_SYSTEM_FULL_SF", "fr"));
    }

    @Test
    public void cleanOptionEmptiesTheTableFirst() throws Exception {
        // Puts a row under a key no rule defines; -C must remove it along with everything else.
        sql("select * from sp_suggested_fix_insert('STALE_SF', 'old', '', 'en', '', now())");
        tsFix("-C");
        assertEquals(0, count("STALE_SF"));
        for (int i = 0; i < KEYS.length; i++)
            assertEquals(KEYS[i], TsFixMain.supportedLocales.length, count(KEYS[i]));
    }

    @Test
    public void moduleOptionRedoesThatModuleOnly() throws Exception {
        tsFix("-C");
        String kernel = ids("KERNEL_CPU_HIGH_SF"), file = ids("FILE_SYSTEM_FULL_SF");
        tsFix("-M", "kernel-reader");
        assertEquals(TsFixMain.supportedLocales.length, count("KERNEL_CPU_HIGH_SF"));
        assertFalse(ids("KERNEL_CPU_HIGH_SF").equals(kernel));
        assertEquals(file, ids("FILE_SYSTEM_FULL_SF"));
        assertEquals("Find the processes using the most CPU time and stop or reschedule them.",
                     text("KERNEL_CPU_HIGH_SF", "en"));
    }

    @Test
    public void keyMissingFromItsBundleIsReported() throws Exception {
        // A rule file in a fresh temporary folder, used as both default and recent path, names a
        // key that the ExampleFixes bundle lacks.
        FileWriter rules = new FileWriter(new File(tmp.getRoot(), "extra-ruleinit-d.x"));
        rules.write("suggestedfix: NO_SUCH_FIX_SF = ExampleFixes\n");
        rules.close();
        String out = tsFixOn(tmp.getRoot().getPath(), tmp.getRoot().getPath());
        assertTrue(out, out.contains(
            "Key[NO_SUCH_FIX_SF] not found in prop file[com/sun/symon/base/modules/ExampleFixes]"));
        assertTrue(out, out.contains("no data to log"));
        assertEquals(0, count("NO_SUCH_FIX_SF"));
    }

    @Test
    public void badOptionPrintsTheUsage() throws Exception {
        // An unknown option makes the loader print its usage; tsFixOn still requires exit code 0.
        String out = tsFix("-X");
        assertTrue(out, out.startsWith("Usage: TsFixMain [ -C | -M <module> ]\n"));
        assertTrue(out, out.contains("-M <module>   loads the suggested fixes of"));
    }
}
