/*
 * Builds one SMReportData of two hosts over three hourly samples with two properties and page size
 * 2, stores it in a CrReportHandle subclass under id 1, and passes report requests in the tested
 * formats to the table, CSV, graph and composite controllers. setUp points the ESDIR system
 * property at a temporary folder, and deployed reports land in its reports folder. tearDown
 * restores the earlier ESDIR or clears it, so later tests in the same JVM see the old value. The
 * last two tests deploy a report and delete folders through the handle's MrReportFileController.
 */
package com.sun.symon.base.client.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.htmlConvertor.CrHtmlGenerator;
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
import com.sun.symon.base.client.util.CrReportHandle;
import com.sun.symon.base.mgmtservice.report.MrReportFileController;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report outputs of one small performance data set (two hosts, two properties, page size 2)
 * in each format; CrScheduledRequestBrokerTest deploys them and shows them in the report pages.
 */
public class CrDeployComponentsTest {

    /** 2024-03-15 13:05:00 GMT. */
    private static final long NOW = 1710507900000L;
    /** 2024-03-15 12:00:00 GMT. */
    private static final long T0 = 1710504000000L;

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so reports never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ESDIR as it was before setUp; null means it was unset and must be cleared again.
     */
    private String oldEsdir;
    private File reports;
    private Handle handle;

    /** A report handle on fixed data that writes through MrReportFileController. */
    private static class Handle extends CrReportHandle {
        /**
         * Writes go through a real MrReportFileController, so deployed files land on disk under
         * ESDIR.
         */
        MrReportFileController files = new MrReportFileController();
        /**
         * Keyed by the request's database id; getReportData returns null for an id never put in,
         * which the empty-data test relies on.
         */
        Map<Long, SMReportData> data = new HashMap<Long, SMReportData>();
        /**
         * Collects both API exception messages and showError messages, so a test can count the
         * errors the controllers report.
         */
        List<String> errors = new Vector<String>();

        /**
         * The request, composite, per-host and paged lookups all return null; only
         * getReportData(SMDBObjectID) serves data.
         */
        public SMReportRequest getReportRequest(SMDBObjectID id) { return null; }
        public SMReportCompositeRequest getCompositeRequest(SMDBObjectID id) { return null; }
        public SMReportData getReportData(SMDBObjectID id) { return data.get(id.getID()); }
        public SMReportData getReportData(SMDBObjectID id, String[] hosts) { return null; }
        public SMReportData getReportData(SMDBObjectID id, String[] hosts, int count) { return null; }
        public SMReportData getPageData(int page, int records, int pages, String dataID, int table) { return null; }
        public String createReportDir(String id) throws com.sun.symon.base.client.SMAPIException {
            return files.createReportDir(id);
        }
        public void changeReportDirOwner(String directoryName) { }
        public void postFile(byte[] dir, byte[] name, byte[] data) throws com.sun.symon.base.client.SMAPIException {
            files.postFile(dir, name, data);
        }
        public void handleException(Exception e) { }
        public void handleAPIException(Exception e, Component component) { errors.add(e.getMessage()); }
        public void showError(String message) { errors.add(message); }
        public void showReportPostCofirm(String message) { }
        public String getEsdir() { return null; }
        /**
         * Server-side generation is on and the server date is fixed at NOW, so the folder names
         * taken from the date are the same on every run.
         */
        public boolean isServerSideGeneration() { return true; }
        public Date getCurrentServerDate() { return new Date(NOW); }
    }

    @Before
    public void setUp() throws Exception {
        oldEsdir = System.getProperty("ESDIR");
        // ESDIR is set before the handle is built, and reports is the reports folder under the
        // temporary root.
        System.setProperty("ESDIR", tmp.getRoot().getPath());
        reports = new File(tmp.getRoot(), "reports");
        handle = new Handle();
        // Only id 1 has data; id 2 stays absent until requestWithoutDataBuildsNothing stores an
        // empty one.
        handle.data.put(1L, performanceData());
    }

    @After
    public void tearDown() {
        if (oldEsdir == null)
            System.clearProperty("ESDIR");
        else
            System.setProperty("ESDIR", oldEsdir);
    }

    /** Rows [host, time in ms, load, users] as the performance history returns them. */
    private static SMReportData performanceData() {
        // The unit "%" turns the load column's name into "load (%)", while users has no unit and
        // keeps its bare name.
        Vector properties = new Vector();
        properties.addElement(new SMReportProperty("load", null, "kernel-reader", null, "%"));
        properties.addElement(new SMReportProperty("users", null, "kernel-reader", null, null));
        Vector rows = new Vector();
        String[][] values = {{"hostA", "1.5", "3"}, {"hostB", "0.5", "7"}};
        // Rows run time first: for each of three hours, one row per host, hostA then hostB, giving
        // 6 rows. Times are T0, T0 + 3600000 and T0 + 7200000 ms written as strings, so row 1 is
        // hostB at T0.
        for (int t = 0; t < 3; t++) {
            for (int h = 0; h < values.length; h++) {
                Vector row = new Vector();
                row.addElement(values[h][0]);
                row.addElement(String.valueOf(T0 + t * 3600000L));
                row.addElement(values[h][1]);
                row.addElement(values[h][2]);
                rows.addElement(row);
            }
        }
        SMReportData data = new SMReportData();
        data.setPropertyList(properties);
        data.setReportData(rows);
        data.setPageSize(2);
        return data;
    }

    /**
     * The description is built from the name; category, subcategory and an empty property group
     * are fixed, so only the format string and the database id vary, and the id picks the data
     * from handle.data.
     */
    private static SMReportRequest request(String name, String format, long id) throws Exception {
        return new SMReportRequest(name, name + " of the hosts",
            new SMReportCategory("Performance", "", null),
            new SMReportSubCategory("Kernel", "", null, null), null,
            new SMReportTemplate(new SMReportPropertyGroup(new Vector()), null,
                                 new SMReportFormat(format, 0, null)),
            new SMDBObjectID(id, "report_request"));
    }

    @Test
    public void tableRowsFromTheData() throws Exception {
        CrTableController controller = new CrTableController(request("Host Load", "TABULAR", 1), handle);
        javax.swing.table.DefaultTableModel table = controller.getDataModel()[0];
        // Columns are Host, Time, load and users; the 6 rows are three times two hosts. Row 1 is
        // hostB's first sample, so its column 3 holds 7.
        assertEquals(4, table.getColumnCount());
        assertEquals("Host", table.getColumnName(0));
        assertEquals("Time", table.getColumnName(1));
        assertEquals("load (%)", table.getColumnName(2));
        assertEquals(6, table.getRowCount());
        assertEquals("hostB", table.getValueAt(1, 0));
        assertEquals("7", table.getValueAt(1, 3));
    }

    @Test
    public void csvLinesCommaOrTabSeparated() throws Exception {
        String[] lines = (String[]) new CrCSVController(request("Load", "TEXT_COMMA", 1), handle).getComponents();
        // Seven lines: the header and the six data rows. Only the ends of the first data row are
        // checked, since the time field sits in the middle.
        assertEquals(7, lines.length);
        assertEquals("Host,Time,load (%),users", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("hostA,") && lines[1].endsWith(",1.5,3"));

        // TEXT_TAB gives the same header with tabs in place of commas.
        String[] tabs = (String[]) new CrCSVController(request("Load", "TEXT_TAB", 1), handle).getComponents();
        assertEquals("Host\tTime\tload (%)\tusers", tabs[0]);
    }

    @Test
    public void everyGraphFormatDrawsAnImage() throws Exception {
        String[] formats = {"LINE_GRAPH", "BAR_CHART", "STACK_BAR_CHART", "AREA_CHART",
                            "STACK_AREA_CHART", "PIE_CHART"};
        // Each graph format must draw exactly one image of nonzero width from the same data.
        for (int i = 0; i < formats.length; i++) {
            BufferedImage[] images = (BufferedImage[])
                new CrGraphController(request("Load", formats[i], 1), handle).getComponents();
            assertEquals(formats[i], 1, images.length);
            assertTrue(formats[i], images[0].getWidth() > 0);
        }
    }

    @Test
    public void requestWithoutDataBuildsNothing() throws Exception {
        // Id 2 has no data at first, so the table controller builds nothing; then an empty
        // SMReportData is stored under id 2, and the graph controller builds nothing either. All
        // three controllers return null, and the handle records two errors.
        assertNull(new CrTableController(request("Empty", "TABULAR", 2), handle).getComponents());
        handle.data.put(2L, new SMReportData());
        assertNull(new CrGraphController(request("Empty", "PIE_CHART", 2), handle).getComponents());
        assertNull(new CrCompositeController(new SMReportCompositeRequest("None", null, null, null,
            new Vector(), null), handle).getComponents());
        assertEquals(2, handle.errors.size());
    }

    @Test
    public void deletingAReportRemovesItsEmptyDayFolder() throws Exception {
        CrTableController table = new CrTableController(request("Load", "TABULAR", 1), handle);
        // Deploying as HTML writes the report under reports in a day folder, then a folder for the
        // time of NOW, then a folder with the report's name holding report.properties.
        new CrDeployComponents(table, CrHtmlGenerator.DEPLOY_HTML);
        // the report list passes the parent of the folder holding report.properties
        File report = new File(reports, "2024-03-15-GMT/Load-13-05-00/Load/report.properties");
        assertTrue(report.isFile());
        String reportDir = tmp.getRoot().getPath() + "/reports/";
        // The path passed is the time folder, two levels above report.properties, with the reports
        // path given a trailing slash. After the delete, the emptied day folder goes too, leaving
        // reports with no entries.
        assertTrue(handle.files.deleteReports(new String[] {report.getParentFile().getParent()}, reportDir));
        assertFalse(new File(reports, "2024-03-15-GMT").exists());
        assertArrayEquals(new String[0], reports.list());
    }

    @Test
    public void aFolderOutsideTheReportsIsNotDeleted() throws Exception {
        // kept lies in the temporary root next to reports, not inside it, so deleteReports returns
        // false and its file stays in place.
        File kept = tmp.newFolder("kept");
        assertTrue(new File(kept, "notes.txt").createNewFile());
        assertFalse(handle.files.deleteReports(new String[] {kept.getPath()}, reports.getPath() + "/"));
        assertTrue(new File(kept, "notes.txt").isFile());
    }
}
