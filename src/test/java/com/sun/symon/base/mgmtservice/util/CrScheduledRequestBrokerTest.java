/*
 * Checks that the scheduled request broker writes report folders under a temporary ESDIR, and that
 * a separately started web server lists and shows those reports after a login. A subclass of the
 * report service answers request, composite and data lookups from maps that start() fills once.
 * start() also launches the web server as a child process and waits for its ready line in the log.
 * stop() ends that process, unexports the service and restores ESDIR. The first test runs the
 * broker for four requests and checks the files and pages; the second checks that a request
 * without data adds no files.
 */
package com.sun.symon.base.mgmtservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.report.SMReportCategory;
import com.sun.symon.base.client.report.SMReportCompositeRequest;
import com.sun.symon.base.client.report.SMReportData;
import com.sun.symon.base.client.report.SMReportFormat;
import com.sun.symon.base.client.report.SMReportProperty;
import com.sun.symon.base.client.report.SMReportPropertyGroup;
import com.sun.symon.base.client.report.SMReportRequest;
import com.sun.symon.base.client.report.SMReportSubCategory;
import com.sun.symon.base.client.report.SMReportTemplate;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.mgmtservice.common.MSLogPrintWriter;
import com.sun.symon.base.mgmtservice.common.MSSecurity;
import com.sun.symon.base.mgmtservice.report.MrReportServiceImpl;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.ByteArrayInputStream;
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
import java.nio.file.Path;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Scheduled reports: the broker runs report requests of each output kind through the report
 * service (its requests and data given here in place of the report procedures of the database,
 * its report folder the real one under ESDIR), and the report pages of the web server list the
 * folders and show them after a report login.
 */
public class CrScheduledRequestBrokerTest {

    /**
     * As a class rule the folder exists before start() runs and is deleted after stop(), so every
     * report the broker writes goes into a fresh root.
     */
    @ClassRule
    public static TemporaryFolder esdir = new TemporaryFolder();

    /**
     * ESDIR as it was before the tests, put back by stop(); null means it was unset and must be
     * cleared rather than set.
     */
    private static String oldEsdir;
    private static Service service;
    private static ServerProcess server;
    private static Process web;
    /**
     * URL prefix ending in a slash, to which get() appends a relative page path such as
     * "reportList".
     */
    private static String base;

    /** The report service on requests and data held here. */
    private static class Service extends MrReportServiceImpl {
        /**
         * All three maps are keyed by SMDBObjectID.getID(), so a lookup for an ID never put here
         * returns null.
         */
        Map<Long, SMReportRequest> requests = new HashMap<Long, SMReportRequest>();
        Map<Long, SMReportCompositeRequest> composites = new HashMap<Long, SMReportCompositeRequest>();
        Map<Long, SMReportData> data = new HashMap<Long, SMReportData>();

        Service() throws Exception {
            super(MSSecurity.getMasterUser(), "localhost");
        }

        public SMReportRequest getReportRequest(SMDBObjectID id) {
            return requests.get(id.getID());
        }

        public SMReportCompositeRequest getCompositeRequest(SMDBObjectID id) {
            return composites.get(id.getID());
        }

        /**
         * Every argument but the ID is ignored, so output type, schedule path and time range do
         * not change the rows; ID 6 has no entry and gets null.
         */
        public SMReportData runReportRequest(SMDBObjectID id, int outputType, String[] schedPath, Date startTime,
                                             Date endTime, String roundTime, String timezone, int purging) {
            return data.get(id.getID());
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // Read before the property is overwritten so that stop() can restore it.
        oldEsdir = System.getProperty("ESDIR");
        // The broker's reports folder lands under this root, which reportFiles() walks afterwards.
        System.setProperty("ESDIR", esdir.getRoot().getPath());
        // the service framework's ACLs: the master user may run and post reports
        MSSecurity.init("com.sun.symon.base.mgmtservice.service-acls");
        service = new Service();
        // One rows object is shared by IDs 1 to 5; ID 6 ("Empty") gets no data entry.
        SMReportData rows = performanceData();
        for (long id = 1; id <= 5; id++)
            service.data.put(id, rows);
        add(request("Load Table", "TABULAR", 1));
        add(request("Load Chart", "LINE_GRAPH", 2));
        add(request("Load CSV", "TEXT_COMMA", 3));
        add(request("Daily Table", "TABULAR", 4));
        add(request("Daily Chart", "BAR_CHART", 5));
        add(request("Empty", "TABULAR", 6));
        // a composite request is stored as a request of report type 6
        SMDBObjectID dailyID = new SMDBObjectID(7, "report_request");
        SMReportRequest daily = new SMReportRequest("Daily", null, null, null, null, null, dailyID);
        daily.setReportType(6);
        add(daily);
        Vector children = new Vector();
        children.addElement(service.requests.get(4L));
        children.addElement(service.requests.get(5L));
        children.addElement(service.requests.get(6L));
        service.composites.put(7L, new SMReportCompositeRequest("Daily", "Daily load",
            new SMReportCategory("Performance", "", null), null, children, dailyID));

        // the report pages as the README starts them, on a server whose logins are all taken
        server = new ServerProcess();
        // The port is chosen here so that base and the child's command line use the same one.
        int port = ServerProcess.freeTcpPort();
        base = "http://127.0.0.1:" + port + "/";
        File webLog = new File(server.dir, "web.log");
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-cp");
        // The surefire class path is preferred when set, otherwise the JVM's own class path, so
        // the child sees the same classes as the test.
        command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        command.add("-Djava.awt.headless=true");
        // Two directories joined by ':': the server's directory and the conf folder of the working
        // directory.
        command.add("-DINTERFACE_PATH=" + server.dir.getAbsolutePath() + ":" + new File("conf").getAbsolutePath());
        // The child gets the same ESDIR, so its report pages read the folders the broker writes in
        // this JVM.
        command.add("-DESDIR=" + esdir.getRoot().getPath());
        command.add("com.sun.symon.base.web.common.SMWebServer");
        command.add("" + port);
        ProcessBuilder pb = new ProcessBuilder(command).directory(new File("web"));
        pb.redirectErrorStream(true);
        // Output and errors both go to web.log, the file waitForOutput reads while looking for the
        // ready line.
        pb.redirectOutput(webLog);
        web = pb.start();
        String seen = ServerProcess.waitForOutput(web, webLog, "Report pages:");
        // The assertion message is whatever output was seen, so a failed start shows the child's
        // log.
        assertTrue(seen, seen.indexOf("Report pages:") != -1);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Each cleanup step is guarded by a null check, so a start() that failed partway still
        // cleans up what it did create.
        if (web != null) {
            web.destroy();
            // Waiting after destroy ensures the process has exited before the server and the
            // service are torn down.
            web.waitFor();
        }
        if (server != null)
            server.stop();
        if (service != null)
            UnicastRemoteObject.unexportObject(service, true);
        if (oldEsdir == null)
            System.clearProperty("ESDIR");
        else
            System.setProperty("ESDIR", oldEsdir);
    }

    private static void add(SMReportRequest request) {
        // Keyed by the request's own ID; adding a second request with the same ID replaces the
        // first.
        service.requests.put(request.getObjectID().getID(), request);
    }

    /** Rows [host, time in ms, load, users] as the performance history returns them. */
    private static SMReportData performanceData() {
        // Two property columns follow the host and time columns, giving a CSV header of
        // "Host,Time,load (%),users".
        Vector properties = new Vector();
        properties.addElement(new SMReportProperty("load", null, "kernel-reader", null, "%"));
        properties.addElement(new SMReportProperty("users", null, "kernel-reader", null, null));
        Vector rows = new Vector();
        String[][] values = {{"hostA", "1.5", "3"}, {"hostB", "0.5", "7"}};
        // Three time steps for each of two hosts make six rows, ordered by time: t=0 hostA, t=0
        // hostB, t=1 hostA and so on.
        for (int t = 0; t < 3; t++) {
            for (int h = 0; h < values.length; h++) {
                Vector row = new Vector();
                row.addElement(values[h][0]);
                // Times start at a fixed millisecond value and advance one hour (3600000 ms) per
                // step, held as strings like the other values.
                row.addElement(String.valueOf(1710504000000L + t * 3600000L));
                row.addElement(values[h][1]);
                row.addElement(values[h][2]);
                rows.addElement(row);
            }
        }
        SMReportData data = new SMReportData();
        data.setPropertyList(properties);
        data.setReportData(rows);
        // With a page size of 2, the table test expects the header plus one page of two rows,
        // three <TR> in all.
        data.setPageSize(2);
        return data;
    }

    private static SMReportRequest request(String name, String format, long id) throws Exception {
        // The description becomes the report title that show() looks for in the list, e.g. "Load
        // Table of the hosts"; category and subcategory appear as category= and subCategory= in
        // report.properties.
        return new SMReportRequest(name, name + " of the hosts",
            new SMReportCategory("Performance", "", null),
            new SMReportSubCategory("Kernel", "", null, null), null,
            new SMReportTemplate(new SMReportPropertyGroup(new Vector()), null,
                                 new SMReportFormat(format, 0, null)),
            new SMDBObjectID(id, "report_request"));
    }

    private static void runBroker(long id) throws Exception {
        // Constructing the broker runs the request at once; the instance is not kept, and any
        // exception reaches the caller, as the second test relies on.
        new CrScheduledRequestBroker(new SMDBObjectID(id, "report_request"), service,
                                     MSLogPrintWriter.getErrorWriter());
    }

    /** The report.properties files under the reports folder, by path relative to it. */
    private static Map<String, String> reportFiles() throws Exception {
        Map<String, String> found = new HashMap<String, String>();
        Path reports = new File(esdir.getRoot(), "reports").toPath();
        // If the broker has written nothing yet there is no reports folder, and the result is an
        // empty map.
        if (Files.isDirectory(reports)) {
            for (Path path : Files.walk(reports).filter(p -> p.endsWith("report.properties")).toArray(Path[]::new))
                found.put(reports.relativize(path).toString(),
                          new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        }
        return found;
    }

    private static HttpResponse<byte[]> get(HttpClient browser, String path) throws Exception {
        return browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                            HttpResponse.BodyHandlers.ofByteArray());
    }

    private static String text(HttpResponse<byte[]> answer) {
        return new String(answer.body(), StandardCharsets.UTF_8);
    }

    /** The page a report of the list shows: its link, then the content frame of the detail page. */
    private static HttpResponse<byte[]> show(HttpClient browser, String list, String title) throws Exception {
        // The title is quoted, so regex characters in it match literally; group 1 is the detail
        // page link.
        Matcher link = Pattern.compile("<A HREF=\"(reportDetail\\?[^\"]*)\" target=\"_top\">" +
                                       Pattern.quote(title) + "</A>").matcher(list);
        assertTrue(title + " listed", link.find());
        // The link is HTML-escaped in the page, so &amp; is turned back into & before it is
        // requested.
        String detail = text(get(browser, link.group(1).replace("&amp;", "&")));
        Matcher frame = Pattern.compile("<FRAME src=\"reportContent\\?report=([^\"]*)\"").matcher(detail);
        assertTrue(detail, frame.find());
        // The report value taken from the frame is re-encoded, because it is passed back as a
        // query parameter.
        return get(browser, "reportContent?report=" + URLEncoder.encode(frame.group(1), StandardCharsets.UTF_8));
    }

    @Test
    public void scheduledReportsAreListedAndShown() throws Exception {
        // Composite 7 is run instead of its children 4, 5 and 6, so four report.properties files
        // are expected, not seven.
        for (long id : new long[] {1, 2, 3, 7})
            runBroker(id);

        Map<String, String> files = reportFiles();
        assertEquals(files.keySet().toString(), 4, files.size());
        String tableFolder = null;
        for (String path : files.keySet()) {
            // Expected shape: a date folder ending in -GMT, then the report name with spaces as
            // underscores plus a time, then the name again.
            if (path.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}-GMT/Load_Table-[0-9]{2}-[0-9]{2}-[0-9]{2}/Load_Table/report.properties"))
                tableFolder = path;
        }
        assertNotNull(files.keySet().toString(), tableFolder);
        // The whole file must match exactly, in this key order and with a "MM-dd, yyyy
        // HH:mm:ss"-like time.
        assertTrue(files.get(tableFolder), files.get(tableFolder).matches(
            "name=Load Table\ntype=TABULAR\ntime=[0-9]{2}-[0-9]{2}, [0-9]{4} [0-9]{2}:[0-9]{2}:[0-9]{2}\n" +
            "title=Load Table of the hosts\ncategory=Performance\nsubCategory=Kernel\nfileType=html\n"));
        boolean csv = false;
        for (String path : files.keySet())
            csv = csv || (path.startsWith("CSV/") && path.contains("-GMT/Load_CSV-") && files.get(path).contains("fileType=txt\n"));
        assertTrue(files.keySet().toString(), csv);

        // Accepting all cookies keeps the session from the login, so the later GETs are treated as
        // logged in.
        HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
        String login = text(browser.send(HttpRequest.newBuilder(URI.create(base + "reportLogin"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("user=admin&password=admin")).build(),
            HttpResponse.BodyHandlers.ofByteArray()));
        // A successful login answers with a frameset whose middle frame loads reportList.
        assertTrue(login, login.indexOf("<FRAME src=\"reportList\" name=\"middle\">") != -1);
        String list = text(get(browser, "reportList"));

        // the table: its header and the first page of rows
        String table = text(show(browser, list, "Load Table of the hosts"));
        assertTrue(table, table.indexOf("<TD>hostA</TD>") != -1 && table.indexOf("<TD>hostB</TD>") != -1);
        // Splitting on "<TR>" gives one piece more than the number of rows: 4 pieces, so 3 rows.
        assertEquals(table, 3, table.split("<TR>").length - 1);

        // the chart and its image
        String chart = text(show(browser, list, "Load Chart of the hosts"));
        // The chart's first image, named from the report name with -1.gif, is served through
        // reportImage.
        Matcher image = Pattern.compile("<IMG SRC=\"(reportImage\\?imageFile=[^\"]*Load_Chart-1.gif)\"").matcher(chart);
        assertTrue(chart, image.find());
        HttpResponse<byte[]> gif = get(browser, image.group(1));
        assertEquals("image/gif", gif.headers().firstValue("Content-Type").get());
        // Decoding the bytes checks that a real GIF arrives, 640 pixels wide.
        assertEquals(640, ImageIO.read(new ByteArrayInputStream(gif.body())).getWidth());

        // the text, as text
        HttpResponse<byte[]> lines = show(browser, list, "Load CSV of the hosts");
        assertTrue(lines.headers().firstValue("Content-Type").get().startsWith("text/plain"));
        String[] csvLines = text(lines).split("\n");
        // Seven lines: the header plus the six data rows.
        assertEquals(7, csvLines.length);
        assertEquals("Host,Time,load (%),users", csvLines[0]);

        // the composite: its reports with data in one page
        String composite = text(show(browser, list, "Daily load"));
        assertTrue(composite, composite.indexOf("<H3>Daily Table</H3>") != -1 && composite.indexOf("<TD>hostA</TD>") != -1);
        assertTrue(composite, composite.indexOf("<H3>Daily Chart</H3>") != -1 && composite.indexOf("Daily-1.gif") != -1);
        // The data-less child must leave no trace, not even its name.
        assertTrue(composite, composite.indexOf("Empty") == -1);
    }

    @Test
    public void requestWithoutDataFailsAndWritesNothing() throws Exception {
        // Counted first because test order is not fixed and the other test may already have
        // written files.
        int before = reportFiles().size();
        try {
            runBroker(6);
            fail("a report without data taken");
        } catch (Exception e) {
            // The message is the request name, then the failure text.
            assertEquals("Empty: Report request generation failed.", e.getMessage());
        }
        assertEquals(before, reportFiles().size());
    }
}
