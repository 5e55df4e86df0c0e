/*
 * Runs the report service end to end against a live server and database, for tests that run the
 * way a real client would. One server and its SunMCServices process are started once for all
 * tests, logged into as admin, and asked for the "ReportService" handle. A JDBC connection to the
 * msdb PostgreSQL database lets the tests check stored rows directly. Each test creates its own
 * category and objects with names starting "T ", drives them through the interface, and deletes
 * them again. The whole-table emptiness checks hold only if no other test leaves rows behind. The
 * rows, names, field and table helpers turn results into strings so assertEquals can compare them.
 */
package com.sun.symon.base.mgmtservice.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.report.SMReferenceExistsException;
import com.sun.symon.base.client.report.SMReportCategory;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportFilter;
import com.sun.symon.base.client.report.SMReportFormat;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportRequestInfo;
import com.sun.symon.base.client.report.SMReportServiceInterface;
import com.sun.symon.base.client.report.SMReportSubCategory;
import com.sun.symon.base.client.report.SMReportTemplate;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDatabaseException;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report service on the database of db/ (conf/dbase.cfg), as a client of the server gets it:
 * SunMCServices beside a server on free loopback ports, each job through SMReportServiceInterface,
 * the rows read back from the database afterwards.
 */
public class MrReportServiceImplTest {

    private static ServerProcess server;
    private static Process services;
    private static SMRawDataRequest request;
    private static SMReportServiceInterface reports;
    private static Connection db;
    private static File esdir;
    /**
     * Only the scheduled-report test starts this web console process, and that test's own finally
     * block destroys it; stop() does not touch it.
     */
    private static Process web;

    /**
     * The order matters: the services process needs the running server, the login needs the
     * server's RMI port and public key, and the report handle comes from the logged-in session.
     */
    @BeforeClass
    public static void start() throws Exception {
        server = new ServerProcess();
        // a writable ESDIR with the task types (9: data collection and scheduled reports)
        esdir = new File(server.dir, "esdir");
        services = server.services();
        SMLogin login = new SMLogin();
        login.connect("127.0.0.1", server.rmiPort, "admin", "admin", server.publicKey());
        request = login.getRawDataRequest();
        reports = (SMReportServiceInterface) request.getService("ReportService");
        // The connection is opened last and goes straight to the database on local port 5432,
        // bypassing the service, so tests can read rows back independently of the service's own
        // answers.
        db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/msdb", "msdb", "msdb");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Shutdown runs in reverse order of start. Each step checks for null so that a start()
        // that failed partway still releases whatever did start.
        if (db != null) {
            db.close();
        }
        if (request != null) {
            request.disconnect();
        }
        if (services != null) {
            // destroy() only signals the process; waitFor() makes sure it has exited before the
            // server it registered with is stopped.
            services.destroy();
            services.waitFor();
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs a query and turns each result row into one string, with the columns joined by "|". For
     * example, cat_name 'T Disks' and cat_desc 'disk reports' give "T Disks|disk reports". An SQL
     * NULL comes back from getString as null, and StringBuilder appends it as the text "null".
     */
    private static List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        try (ResultSet rs = db.createStatement().executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                // JDBC columns start at 1; the separator goes before every column except the
                // first.
                for (int i = 1; i <= n; i++) {
                    row.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    /**
     * Collects getName() of each element for comparing lists. Every element must be an
     * SMReportComponent, or the cast throws ClassCastException.
     */
    private static List<String> names(Object[] components) {
        List<String> names = new ArrayList<String>();
        for (Object c : components) {
            names.add(((com.sun.symon.base.client.report.SMReportComponent) c).getName());
        }
        return names;
    }

    @Test
    public void categoriesAndSubcategoriesAreSavedListedReadAndDeleted() throws Exception {
        // A null object ID saves a new category, and save returns the generated ID. The rename
        // further down passes an existing ID instead, which updates that row.
        SMDBObjectID disk = reports.save(new SMReportCategory("T Disk", "disk reports", null));
        SMDBObjectID net = reports.save(new SMReportCategory("T Network", null, null));
        assertTrue(names(reports.getAllCategory()).containsAll(List.of("T Disk", "T Network")));
        SMReportCategory read = reports.getReportCategory(disk);
        assertEquals("disk reports", read.getDescription());

        SMDBObjectID usage = reports.save(new SMReportSubCategory("Usage", "space used", disk, null));
        reports.save(new SMReportSubCategory("Errors", null, disk, null));
        // The subcategories come back in name order: "Errors" is listed before "Usage" although it
        // was saved after it.
        assertEquals(List.of("Errors", "Usage"), names(reports.getAllSubCategory(read)));
        assertEquals(disk, reports.getReportSubCategory(usage).getCategoryID());
        // a second category of the same name, an empty name
        try {
            // A duplicate name and an empty name fail with different exception types:
            // SMDuplicateException for the first, SMDatabaseException for the second.
            reports.save(new SMReportCategory("T Disk", null, null));
            fail("duplicate saved");
        } catch (SMDuplicateException expected) {
        }
        try {
            reports.save(new SMReportCategory("", null, null));
            fail("empty name saved");
        } catch (SMDatabaseException expected) {
        }
        // a category that still has subcategories stays
        try {
            reports.deleteCategory(disk);
            fail("category with subcategories deleted");
        } catch (SMReferenceExistsException expected) {
        }
        // renamed with the time stamp it was read with
        SMReportCategory renamed = new SMReportCategory("T Disks", "disk reports", disk);
        renamed.setUpdateTime(read.getUpdateTime());
        reports.save(renamed);
        // The rename is checked in the table itself rather than through the service, so the
        // assertion does not depend on the service's read path.
        assertEquals(List.of("T Disks|disk reports"),
                     rows("select cat_name, cat_desc from report_category where cat_id = " + disk.getID()));

        // The subcategories have to go first, because deleteCategory throws
        // SMReferenceExistsException while any remain, as the earlier check shows.
        for (Object s : reports.getAllSubCategory(read)) {
            reports.deleteSubCategory(((SMReportSubCategory) s).getObjectID());
        }
        reports.deleteCategory(disk);
        reports.deleteCategory(net);
        assertEquals(List.of(), rows("select cat_name from report_category where cat_name in ('T Disks', 'T Network')"));
        // This checks the whole subcategory table, not only this test's rows.
        assertEquals(List.of(), rows("select subcat_name from report_subcategory"));
    }

    /**
     * Each entry is host:port. The ports 20167 and 20168 come back in the report rows as
     * alpha:20167 and beta:20168.
     */
    private static final String[] HOSTS = {"127.0.0.1:20167", "127.0.0.1:20168"};

    /** A performance request (report type 5) of alpha and beta over the last day. */
    private static SMReportRequest loadRequest(String name, SMReportCategory category) throws Exception {
        return loadRequest(name, category, "TABULAR");
    }

    /** the same in this output format */
    private static SMReportRequest loadRequest(String name, SMReportCategory category, String format) throws Exception {
        Vector properties = new Vector();
        properties.addElement(new SMReportProperty("load", null, "kernel-reader", null, "%"));
        properties.addElement(new SMReportProperty("users", null, "kernel-reader", null, null));
        // The filter window covers the last 24 hours: 86400000 ms is 24 × 3600000. Its criteria
        // expression is not stored for this report type, as the round-trip test asserts.
        long now = System.currentTimeMillis();
        SMReportFilter filter = new SMReportFilter("{load|>|5}{AND}{users|<|100}", null, 1,
            new java.util.Date(now - 86400000L), new java.util.Date(now));
        SMReportRequest request = new SMReportRequest(name, "load of alpha and beta", category, null, null,
            new SMReportTemplate(new SMReportPropertyGroup(properties), filter,
                                 new SMReportFormat(format, 0, null)), null);
        // Type 5 and the agent list are set separately from the constructor arguments.
        request.setReportType(5);
        request.setAgentList(HOSTS);
        return request;
    }

    @Test
    public void requestsAndCompositesAreSavedCopiedListedReadAndDeleted() throws Exception {
        SMDBObjectID catId = reports.save(new SMReportCategory("T Performance", null, null));
        SMReportCategory category = reports.getReportCategory(catId);
        SMDBObjectID load = reports.save(loadRequest("T Load", category));
        // Saving with a name stores a copy of the loaded request under that name and returns the
        // copy's own ID; the original keeps its ID.
        SMDBObjectID copy = reports.save(reports.getReportRequest(load), "T Load copy");
        try {
            reports.save(loadRequest("T Load", category));
            fail("duplicate saved");
        } catch (SMDuplicateException expected) {
        }
        List<String> listed = new ArrayList<String>();
        // Lists by category with null for the second argument; the names come back in the order
        // asserted below.
        for (SMReportRequestInfo info : reports.getAllReportRequestInfo(catId, null)) {
            listed.add(info.getName());
        }
        assertEquals(List.of("T Load", "T Load copy"), listed);
        SMReportRequest read = reports.getReportRequest(copy);
        // performance requests keep no filter criteria
        assertNull(read.getTemplate().getFilter().getFilterExp());
        assertEquals(5, read.getReportType());
        List<String> props = new ArrayList<String>();
        for (Object p : read.getTemplate().getPropertyGroup().getPropertySet()) {
            props.add(((SMReportProperty) p).getPropertyName() + "|" + ((SMReportProperty) p).getUnit());
        }
        assertEquals(List.of("load|%", "users|null"), props);
        // The agent list survives storage in the same order in which it was set.
        assertEquals(String.join(",", HOSTS), read.getAgentList()[0] + "," + read.getAgentList()[1]);
        assertEquals(2, reports.getAllReportRequest(catId, null).length);
        assertTrue(names(reports.getScheduleableRequests(true)).containsAll(List.of("T Load", "T Load copy")));

        Vector children = new Vector();
        children.addElement(reports.getReportRequest(load));
        children.addElement(read);
        // The composite holds both the original and the copy; the children are full request
        // objects read back from the service.
        SMDBObjectID daily = reports.save(new SMReportCompositeRequest("T Daily", "both", category, null, children, null));
        SMReportCompositeRequest composite = reports.getCompositeRequest(daily);
        assertEquals(List.of("T Load", "T Load copy"), names(composite.getRequests().toArray()));
        SMDBObjectID dailyCopy = reports.save(composite, "T Daily copy");
        assertTrue(names(reports.getAllCompositeReportRequest()).containsAll(List.of("T Daily", "T Daily copy")));
        // Copying a composite stores its own two child rows under the new parent ID; the children
        // of the original are not shared.
        assertEquals(List.of("2"), rows("select count(*) from report_child_request where parent_id = " + dailyCopy.getID()));
        // a request a composite holds stays
        try {
            reports.deleteReportRequest(load);
            fail("child request deleted");
        } catch (SMReferenceExistsException expected) {
        }
        // The delete order is forced: composites first, since a held request cannot be deleted,
        // then the requests, then the now-empty category.
        reports.deleteReportCompositeRequest(daily);
        reports.deleteReportCompositeRequest(dailyCopy);
        reports.deleteReportRequest(load);
        reports.deleteReportRequest(copy);
        reports.deleteCategory(catId);
        // Both tables must be entirely empty, so any request left over by another test would fail
        // this check.
        assertEquals(List.of(), rows("select request_name from report_request"));
        assertEquals(List.of(), rows("select property from report_request_property"));
    }

    @Test
    public void propertiesOperatorsValuesHostsAndLoggedProperties() throws Exception {
        List<String> props = new ArrayList<String>();
        // getProperties(5) gives the kernel-reader module properties available to report type 5,
        // in the order asserted.
        for (Object p : reports.getProperties(5)) {
            props.add(((SMReportProperty) p).getModuleName() + "|" + ((SMReportProperty) p).getPropertyName());
        }
        assertEquals(List.of("kernel-reader|load", "kernel-reader|users"), props);
        assertEquals(List.of("!=", "<", "=", ">"), new ArrayList<Object>(reports.getAllOperators("int")));
        assertEquals(List.of("Linux", "SunOS"), new ArrayList<Object>(reports.getPropertyValues("os_name")));
        // An unknown type name such as "blob" gives an empty operator list rather than an
        // exception.
        assertEquals(List.of(), new ArrayList<Object>(reports.getAllOperators("blob")));

        // the seeded hosts, both collecting (cstate 1)
        assertEquals(2, reports.getPRMHosts(0).length);
        assertEquals(2, reports.getPRMHosts(1).length);
        assertEquals(0, reports.getPRMHosts(2).length);
        List<String> logged = new ArrayList<String>();
        for (Object p : reports.getLoggedProperties("127.0.0.1", 1)) {
            logged.add(((SMReportProperty) p).getPropertyName() + "|" + ((SMReportProperty) p).getUnit());
        }
        assertEquals(List.of("load|%", "users|null"), logged);
    }

    /**
     * Reads a private field by reflection. getDeclaredField looks only at the runtime class itself
     * and not at its superclasses, and an unknown name throws NoSuchFieldException. The runs test
     * uses it to get the page cache ID, which the data object does not expose.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Rows as "host|time|load|users", times in hours before the newest. */
    private static List<String> table(SMReportData data) {
        List<String> rows = new ArrayList<String>();
        long newest = 0;
        for (Object r : data.getReportData()) {
            newest = Math.max(newest, Long.parseLong((String) ((Vector) r).get(1)));
        }
        for (Object r : data.getReportData()) {
            Vector row = (Vector) r;
            rows.add(row.get(0) + "|" + (newest - Long.parseLong((String) row.get(1))) / 3600000 + "|"
                     + row.get(2) + "|" + row.get(3));
        }
        return rows;
    }

    @Test
    public void requestsRunInEachOutputTypeWithPagesAndAlarms() throws Exception {
        SMDBObjectID catId = reports.save(new SMReportCategory("T Runs", null, null));
        SMReportCategory category = reports.getReportCategory(catId);
        String[] formats = {"TABULAR", "LINE_GRAPH", "BAR_CHART", "TEXT_COMMA", "TEXT_TAB"};
        List<SMDBObjectID> ids = new ArrayList<SMDBObjectID>();
        long now = System.currentTimeMillis();
        java.util.Date start = new java.util.Date(now - 86400000L);
        java.util.Date end = new java.util.Date(now);
        try {
            for (String format : formats) {
                // The request is rebuilt from loadRequest's property group and filter with this
                // format and a null description. Because it is a new object, the report type and
                // agent list have to be set again.
                SMReportRequest request = loadRequest("T Load " + format, category);
                request = new SMReportRequest(request.getName(), null, category, null, null,
                    new SMReportTemplate(request.getTemplate().getPropertyGroup(), request.getTemplate().getFilter(),
                                         new SMReportFormat(format, 0, null)), null);
                request.setReportType(5);
                request.setAgentList(HOSTS);
                ids.add(reports.save(request));
            }
            for (SMDBObjectID id : ids) {
                // Every output format returns the same 8 data rows. Sorted with alpha's first, the
                // first row is alpha's, 3 hours older than the newest, and the last is beta's
                // newest.
                SMReportData data = reports.runReportRequest(id, 0, null, start, end, null, null, 0);
                List<String> rows = table(data);
                assertEquals(rows.toString(), 8, rows.size());
                assertEquals("alpha:20167|3|13.0|6.0", rows.get(0));
                assertEquals("beta:20168|0|20.0|6.0", rows.get(7));
            }
            // two children: the data of each
            Vector children = new Vector();
            children.addElement(reports.getReportRequest(ids.get(0)));
            children.addElement(reports.getReportRequest(ids.get(3)));
            SMDBObjectID composite = reports.save(new SMReportCompositeRequest("T Runs", null, category, null, children, null));
            // Putting the composite at the front of ids makes the finally block delete it before
            // its children, which would otherwise be refused. It also shifts the indices, so
            // ids.get(1) is now the TABULAR request.
            ids.add(0, composite);
            // There is one SMReportData per child, in child order; both[1] belongs to the
            // TEXT_COMMA request.
            SMReportData[] both = reports.runReportCompositeRequest(composite, 0);
            assertEquals(2, both.length);
            assertEquals(8, both[1].getReportData().size());

            // pages of two rows: the run caches them, the third page is beta's first two
            reports.setPageSize(2);
            SMReportData first = reports.runReportRequest(ids.get(1), 0, null, start, end, null, null, 0);
            assertEquals(8, first.getReportData().size());
            // The cache ID needed for paging exists only as the private field cacheID_, hence the
            // reflective read and the cast to Integer.
            SMReportData third = reports.getPageData((Integer) field(first, "cacheID_"), 3, null, 0);
            assertEquals(2, third.getReportData().size());
            assertEquals("beta:20168", ((Vector) third.getReportData().get(0)).get(0));

            // a performance request without dates gives nothing
            SMReportRequest undated = loadRequest("T Undated", category);
            // With no dates in the filter, the run returns null rather than an empty data object.
            undated.getTemplate().setFilter(new SMReportFilter(null, null, 1, null, null));
            ids.add(reports.save(undated));
            assertNull(reports.runReportRequest(ids.get(ids.size() - 1), 0, null, null, null, null, null, 0));

            // the same request as hourly averages of each host
            SMReportRequest load = reports.getReportRequest(ids.get(1));
            // This overload takes the loaded request object rather than its ID. Its first row
            // matches the first row of the earlier runs.
            SMReportData hourly = reports.runReportRequest(load, null, 1, 1, 0);
            assertEquals(List.of("alpha:20167|3|13.0|6.0"), table(hourly).subList(0, 1));

            // system data of the hosts, one row each, and summed up; a hardware table (data of each table)
            Vector system = new Vector();
            system.addElement(new SMReportProperty("os_name", null, null, null, null));
            system.addElement(new SMReportProperty("architecture", null, null, null, null));
            // The two saved requests differ only in the request data type: level 1 gives one row
            // per host, and level 2 gives one row per distinct system with a count. In the
            // assertions below, ids.size() - 2 is level 1 and ids.size() - 1 is level 2.
            for (int level : new int[] {1, 2}) {
                SMReportRequest systems = new SMReportRequest("T Systems " + level, null, category, null, null,
                    new SMReportTemplate(new SMReportPropertyGroup(system), null, new SMReportFormat("TABULAR", 0, null)), null);
                systems.setReportType(1);
                systems.setRequestDataType(level);
                systems.setAgentList(HOSTS);
                ids.add(reports.save(systems));
            }
            assertEquals("[alpha:20167, Linux, 6.1, x86_64, 4096]",
                         reports.runReportRequest(ids.get(ids.size() - 2), 0, null, null, null, null, null, 0)
                             .getReportData().get(0).toString());
            assertEquals("[[Linux, 6.1, x86_64, 1], [SunOS, 5.10, sparc, 1]]",
                         reports.runReportRequest(ids.get(ids.size() - 1), 0, null, null, null, null, null, 0)
                             .getReportData().toString());
            Vector cpus = new Vector();
            cpus.addElement(new SMReportProperty("cpus", null, null, null, null));
            SMReportRequest hardware = new SMReportRequest("T CPUs", null, category, null, null,
                new SMReportTemplate(new SMReportPropertyGroup(cpus), null, new SMReportFormat("TABULAR", 0, null)), null);
            // For report type 8 the data is nested: the first element is itself an SMReportData
            // holding that table's rows.
            hardware.setReportType(8);
            hardware.setAgentList(HOSTS);
            ids.add(reports.save(hardware));
            SMReportData cpuRows = reports.runReportRequest(ids.get(ids.size() - 1), 0, null, null, null, null, null, 0);
            assertEquals("[[alpha:20167 cpu0, 1200 MHz, online], [alpha:20167 cpu1, 1200 MHz, online], "
                         + "[beta:20168 cpu0, 900 MHz, offline]]",
                         ((SMReportData) cpuRows.getReportData().get(0)).getReportData().toString());

            // Alarms are fetched by host and port within the same 24-hour window; alpha has two
            // and beta none, which isEmptyData reports.
            SMReportData alarms = reports.getAlarmData("127.0.0.1", 20167, start, end);
            assertEquals(2, alarms.getReportData().size());
            assertEquals("[alpha:20167, Critical, Open, load above 90]",
                         ((Vector) alarms.getReportData().get(0)).subList(0, 4).toString());
            assertTrue(reports.getAlarmData("127.0.0.1", 20168, start, end).isEmptyData());
        } finally {
            // The requests are deleted in ids order, so the composite at index 0 goes first; the
            // category is deleted last.
            reports.setPageSize(50);
            for (SMDBObjectID id : ids) {
                reports.deleteReportRequest(id);
            }
            reports.deleteCategory(catId);
        }
    }

    /**
     * Sends a GET through the given client, whose cookie handler supplies the login session. The
     * body is read as bytes so that the same helper serves both the HTML pages and the GIF image.
     */
    private static HttpResponse<byte[]> get(HttpClient browser, String url) throws Exception {
        return browser.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    @Test
    public void scheduledRequestsAreListedRunIntoTheReportFolderShownAndRemoved() throws Exception {
        SMDBObjectID catId = reports.save(new SMReportCategory("T Scheduled", null, null));
        SMReportCategory category = reports.getReportCategory(catId);
        SMDBObjectID id = reports.save(loadRequest("T Hourly", category));
        // the other formats: CSV, chart
        String[] names = {"T Comma", "T Chart"};
        String[] formats = {"TEXT_COMMA", "LINE_GRAPH"};
        List<SMDBObjectID> others = new ArrayList<SMDBObjectID>();
        try {
            // The user data has four entries: name, description, format and "0". The service hands
            // them back unchanged in the scheduled status.
            String[] user = {"T Hourly", "hourly load", "TABULAR", "0"};
            // The first run is scheduled 3 seconds ahead. Scheduling sets is_scheduled to 1 in the
            // request row, and a second call for the same request returns false.
            assertTrue(reports.scheduleRequest(id, user, System.currentTimeMillis() + 3000, 1, 3));
            assertEquals(List.of("1"), rows("select is_scheduled from report_request where request_id = " + id.getID()));
            // once only
            assertFalse(reports.scheduleRequest(id, user, System.currentTimeMillis() + 3000, 1, 3));
            com.sun.symon.base.client.report.SMScheduledRequestStatus[] status = reports.getScheduledRequestStatus();
            assertEquals(1, status.length);
            assertEquals(id, status[0].getRequestId());
            assertEquals(List.of(user), List.of(status[0].getUserData()));
            for (int i = 0; i < names.length; i++) {
                others.add(reports.save(loadRequest(names[i], category, formats[i])));
                assertTrue(reports.scheduleRequest(others.get(i), new String[] {names[i], "", formats[i], "0"},
                                                   System.currentTimeMillis() + 3000, 1, 3));
            }
            // the task engine runs them into the report folder a few seconds on
            List<String> files = List.of("T_Hourly.html", "T_Comma.txt", "T_Chart.html");
            List<File> written = List.of();
            // Polls every 100 ms, up to 300 times, so for at most about 30 seconds, until all
            // three file names appear anywhere under esdir/reports. Files.walk is recursive, so
            // the subfolder they land in does not matter. An IOException, for example while the
            // folder does not exist yet, just means another try.
            for (int i = 0; i < 300 && written.size() < files.size(); i++) {
                Thread.sleep(100);
                try (java.util.stream.Stream<java.nio.file.Path> found = Files.walk(new File(esdir, "reports").toPath())) {
                    written = found.filter(f -> files.contains(f.getFileName().toString())).map(f -> f.toFile())
                        .collect(java.util.stream.Collectors.toList());
                } catch (java.io.IOException notYet) {
                }
            }
            assertEquals("reports written: " + written, files.size(), written.size());
            File folder = written.stream().filter(f -> f.getName().equals("T_Hourly.html")).findFirst().get();
            String html = new String(Files.readAllBytes(folder.toPath()), "UTF-8");
            assertTrue(html, html.indexOf("<TD>alpha:20167</TD>") != -1);

            // the report pages list them; each link's detail frames show the report
            int port = ServerProcess.freeTcpPort();
            web = server.webConsole(port);
            String base = "http://127.0.0.1:" + port + "/";
            // The cookie manager accepts every cookie, so the session that reportLogin sets is
            // sent with each later GET. The login response itself is not checked; a failed login
            // would show up as the link assertions failing.
            HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
            browser.send(HttpRequest.newBuilder(URI.create(base + "reportLogin"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("user=admin&password=admin")).build(),
                HttpResponse.BodyHandlers.ofString());
            String list = new String(get(browser, base + "reportList").body(), "UTF-8");
            // The expected markers line up with the files list by index: a table cell for the HTML
            // report, a line starting "beta:20168,2" for the comma report, and an image tag for
            // the chart.
            String[] shows = {"<TD>beta:20168</TD>", "\nbeta:20168,2", "<IMG SRC=\"reportImage?"};
            String shown = null;
            for (int i = 0; i < files.size(); i++) {
                // The link must point at reportDetail with a path ending in this file name. The
                // href's escaped &amp; is turned back into & before the request is made.
                Matcher link = Pattern.compile("<A HREF=\"(reportDetail\\?report=[^\"]*/" + files.get(i) + "&amp;[^\"]*)\"").matcher(list);
                assertTrue(list, link.find());
                String detail = new String(get(browser, base + link.group(1).replace("&amp;", "&")).body(), "UTF-8");
                Matcher frame = Pattern.compile("<FRAME src=\"reportContent\\?report=([^\"]*)\"").matcher(detail);
                assertTrue(detail, frame.find());
                // The frame's report value is URL-encoded again before it goes into the content
                // request's query string.
                shown = new String(get(browser, base + "reportContent?report="
                    + URLEncoder.encode(frame.group(1), StandardCharsets.UTF_8)).body(), "UTF-8");
                assertTrue(shown, shown.indexOf(shows[i]) != -1);
            }
            // the chart's image
            Matcher image = Pattern.compile("<IMG SRC=\"(reportImage\\?[^\"]*)\"").matcher(shown);
            assertTrue(shown, image.find());
            HttpResponse<byte[]> gif = get(browser, base + image.group(1));
            assertEquals("image/gif", gif.headers().firstValue("Content-Type").get());
            // A GIF file starts with the bytes "GIF8". ISO-8859-1 maps each byte to one character,
            // so this compares the raw bytes.
            assertEquals("GIF8", new String(gif.body(), 0, 4, "ISO-8859-1"));

            for (SMDBObjectID other : others) {
                assertTrue(reports.removeScheduledRequest(other));
            }
            // Removing each schedule returns true. Afterwards no status remains and is_scheduled
            // is back to 0 in the row.
            assertTrue(reports.removeScheduledRequest(id));
            assertEquals(0, reports.getScheduledRequestStatus().length);
            assertEquals(List.of("0"), rows("select is_scheduled from report_request where request_id = " + id.getID()));
        } finally {
            // The console is destroyed and waited for before the requests and the category are
            // deleted, whether or not the assertions passed.
            if (web != null) {
                web.destroy();
                web.waitFor();
            }
            for (SMDBObjectID other : others) {
                reports.deleteReportRequest(other);
            }
            reports.deleteReportRequest(id);
            reports.deleteCategory(catId);
        }
    }
}
