package com.sun.symon.base.mgmtservice.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.report.SMReportServiceInterface;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.server.main.AgentProcess;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data collection as a client of the report service starts and stops it (the host by its address: the
 * lab's host names don't resolve): the host agent beta of the agent stand-in loads perftool, the
 * collect service's task (_Perf_All_task, run now on the service's group of the domain's perftool
 * hosts) reads the host's values through the perftool probe, and its loader puts them into the
 * performance table the reports read; stopping unloads perftool.
 */
public class McCollectServiceTest {

    private static AgentProcess agents;
    private static Process services;
    private static SMRawDataRequest request;
    private static Connection db;

    @BeforeClass
    public static void start() throws Exception {
        agents = new AgentProcess();
        // the collect service loads its data files every second (no partitions to add first)
        Files.write(new File(agents.server.dir, "collect.properties").toPath(),
            "SavingTime=1\nSavingInterval=1\nAddDBPartTime=-1\n".getBytes("ISO-8859-1"));
        services = agents.server.services();
        request = agents.login("admin", "admin");
        db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/msdb", "msdb", "msdb");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (db != null) {
            db.close();
        }
        if (request != null) {
            request.disconnect();
        }
        if (services != null) {
            services.destroy();
            services.waitFor();
        }
        if (agents != null) {
            agents.stop();
        }
    }

    private static String rows(String sql) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ResultSet rs = db.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    sb.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                sb.append(";");
            }
        }
        return sb.toString();
    }

    @Test
    public void collectionStartedForAHostReachesThePerformanceTableAndStops() throws Exception {
        SMReportServiceInterface reports = (SMReportServiceInterface) request.getService("ReportService");
        SMModuleRequest modules = new SMModuleRequest(request);
        SMTaskRequest requests = new SMTaskRequest(request);
        SMDBObjectID pollId = null;
        long started = System.currentTimeMillis() / 1000;
        // the collect service takes the hosts of leaf rows with licensable = 1 (McLogDBAccess); the
        // topology seed, as the migration does, has 100
        db.createStatement().execute("UPDATE leaf SET licensable = 1 WHERE ip_address = '127.0.0.1' AND port = 20168");
        try {
            reports.startDataCollection("127.0.0.1", 20168);
            assertTrue(modules.isModuleLoaded("127.0.0.1", 20168, "perftool"));
            assertEquals("127.0.0.1|1;", rows("SELECT hostname, cstate FROM prm_host WHERE ip_address = '127.0.0.1'"
                + " AND port = 20168"));

            // the service's collection task (_Perf_All_task) on its group of Default Domain (node 1),
            // now
            SMTaskRequestData poll = new SMTaskRequestData();
            poll.setName("collect beta now");
            poll.setDescription("");
            poll.setObjectGroupName("_Perf_Group_1");
            poll.setTaskName("_Perf_All_task");
            poll.setScheduled(true);
            poll.setStartDate(new Date(System.currentTimeMillis() + 1000));
            pollId = requests.save(poll);
            String sql = "SELECT hostname, property, property_instance, value FROM report_perf_data"
                + " WHERE port = 20168 AND timestamp >= to_timestamp(" + started + ") ORDER BY property, property_instance";
            String collected = "";
            for (int i = 0; i < 300 && collected.equals(""); i++) {
                Thread.sleep(100);
                collected = rows(sql);
            }
            assertEquals("127.0.0.1|fsTable/used|root|61;127.0.0.1|fsTable/used|var|23;127.0.0.1|loadstats/load1min|null|0.42;"
                + "127.0.0.1|loadstats/load5min|null|0.37;127.0.0.1|swapstats/swapfree|null|812000;"
                + "127.0.0.1|swapstats/swaptotal|null|1048576;", collected);

            reports.stopDataCollection("127.0.0.1", 20168);
            assertFalse(modules.isModuleLoaded("127.0.0.1", 20168, "perftool"));
            assertEquals("2;", rows("SELECT cstate FROM prm_host WHERE ip_address = '127.0.0.1' AND port = 20168"));
        } finally {
            if (pollId != null) {
                requests.delete(pollId);
            }
            db.createStatement().execute("UPDATE leaf SET licensable = 100 WHERE ip_address = '127.0.0.1' AND port = 20168;"
                + " DELETE FROM task_request_log WHERE task_request_name = 'collect beta now';"
                + " DELETE FROM report_perf_data WHERE port = 20168 AND timestamp >= to_timestamp("
                + started + "); UPDATE prm_host SET hostname = 'beta', cstate = 1 WHERE ip_address = '127.0.0.1' AND port = 20168");
        }
    }
}
