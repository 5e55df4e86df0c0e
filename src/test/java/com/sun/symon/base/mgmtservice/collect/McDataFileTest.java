package com.sun.symon.base.mgmtservice.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.mgmtservice.collect.db.McDbload;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The collect service's loading of its data files, as its loader timer does it (McDataFile.dbInsert
 * with the McDbload of the service): the history summary lines the hosts gave reach the performance
 * table the reports read, a line that can't be read is refused, and the loaded file is gone.
 */
public class McDataFileTest {

    static {
        // dbase.cfg and prm-dbase.cfg of conf/, as the services find them
        System.setProperty("INTERFACE_PATH", new File("conf").getAbsolutePath());
    }

    /**
     * A new empty folder for each test, removed afterwards, so the directory listing holds only
     * what the test and McDataFile put there.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void summaryLinesReachThePerformanceTable() throws Exception {
        MSLogPrintWriter log = MSLogPrintWriter.getErrorWriter();
        // Arguments, in order: the summary type constant, the directory, the data file name, the
        // loader log name, the error log writer and a McDbload writing to that log.
        McDataFile file = new McDataFile(McCollectConstants.LOGSUMMARY, dir.getRoot().getPath(),
            "logSummary.data", "dbload.log", log, new McDbload(log));
        // A fixed epoch second that tags this test's rows, so selecting and deleting by
        // to_timestamp(time) touches only them; the other test uses 1700001000 so the two never
        // overlap.
        long time = 1700000000L;
        // Each line is a run of brace-delimited fields. The third line has "yesterday" where the
        // epoch time goes, so the loader refuses it. The second line's empty units field ends up
        // as null in the table.
        file.write("{127.0.0.1} {20167} {kernel-reader} {} {load} {} {%} {" + time + "} {42.5} {0.0}\n"
                   + "{127.0.0.1} {20168} {kernel-reader} {} {users} {} {} {" + time + "} {7} {0.0}\n"
                   + "{127.0.0.1} {20167} {kernel-reader} {} {load} {} {%} {yesterday} {1} {0.0}\n");
        file.dbInsert();

        try (Connection db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/msdb", "msdb", "msdb")) {
            List<String> rows = new ArrayList<String>();
            try (ResultSet rs = db.createStatement().executeQuery(
                     "select hostname, port, property, units, value from report_perf_data"
                     + " where timestamp = to_timestamp(" + time + ") order by port")) {
                while (rs.next()) {
                    rows.add(rs.getString(1) + "|" + rs.getInt(2) + "|" + rs.getString(3) + "|"
                             + rs.getString(4) + "|" + rs.getDouble(5));
                }
            }
            // The rows are deleted before the assertion so they go even when it fails.
            db.createStatement().execute("delete from report_perf_data where timestamp = to_timestamp(" + time + ")");
            // A worked row: users with value 7 is read back through getDouble as 7.0, and its
            // empty units as null.
            assertEquals(Arrays.asList("alpha|20167|load|%|42.5", "beta|20168|users|null|7.0"), rows);
        }
        // the loaded file is deleted; the loader's log tells of the refused line
        assertEquals(Arrays.asList("dbload.log", "logSummary.data"), sorted(dir.getRoot().list()));
        String loaderLog = new String(Files.readAllBytes(new File(dir.getRoot(), "dbload.log").toPath()), "UTF-8");
        // The log text is passed as the assertion message, so a failure shows what the loader
        // wrote.
        assertTrue(loaderLog, loaderLog.contains("type 1: 1 rows refused"));
    }

    @Test
    public void filesLeftFromAnEarlierRunAreAllLoaded() throws Exception {
        long time = 1700001000L;
        // Five files logSummary.data_0 to _4, each one line timestamped time+i with value i.
        for (int i = 0; i < 5; i++) {
            Files.write(new File(dir.getRoot(), "logSummary.data_" + i).toPath(),
                ("{127.0.0.1} {20167} {kernel-reader} {} {load} {} {%} {" + (time + i) + "} {" + i + "} {0.0}\n").getBytes("UTF-8"));
        }
        MSLogPrintWriter log = MSLogPrintWriter.getErrorWriter();
        McDataFile file = new McDataFile(McCollectConstants.LOGSUMMARY, dir.getRoot().getPath(),
            "logSummary.data", "dbload.log", log, new McDbload(log));
        // A single dbInsert is expected to pick up every leftover file in the directory.
        file.dbInsert();

        try (Connection db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/msdb", "msdb", "msdb")) {
            List<String> values = new ArrayList<String>();
            // between is inclusive, so it covers time to time+4, all five rows.
            String where = " where timestamp between to_timestamp(" + time + ") and to_timestamp(" + (time + 4) + ")";
            try (ResultSet rs = db.createStatement().executeQuery("select value from report_perf_data" + where + " order by value")) {
                while (rs.next()) {
                    // Casting to int turns a stored 3.0 into "3", matching the expected list.
                    values.add(String.valueOf((int) rs.getDouble(1)));
                }
            }
            db.createStatement().execute("delete from report_perf_data" + where);
            assertEquals(Arrays.asList("0", "1", "2", "3", "4"), values);
        }
    }

    /**
     * File.list gives no defined order, so the names are sorted before the list is compared.
     */
    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<String>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }
}
