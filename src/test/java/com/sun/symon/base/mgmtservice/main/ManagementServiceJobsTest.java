package com.sun.symon.base.mgmtservice.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.config.SMConfig;
import com.sun.symon.base.client.config.SMPlatformName;
import com.sun.symon.base.client.group.SMFilter;
import com.sun.symon.base.client.group.SMFilterCriteria;
import com.sun.symon.base.client.group.SMFilterData;
import com.sun.symon.base.client.group.SMIPRangeCriteria;
import com.sun.symon.base.client.group.SMModuleCriteria;
import com.sun.symon.base.client.group.SMNameCriteria;
import com.sun.symon.base.client.group.SMOSCriteria;
import com.sun.symon.base.client.group.SMObjectGroup;
import com.sun.symon.base.client.group.SMObjectGroupData;
import com.sun.symon.base.client.group.SMPlatformCriteria;
import com.sun.symon.base.client.log.SMLogReader;
import com.sun.symon.base.client.log.SMLogRecord;
import com.sun.symon.base.client.mcp.SMMCP;
import com.sun.symon.base.client.mcp.SMParcelData;
import com.sun.symon.base.client.module.SMModuleRequest;
import com.sun.symon.base.client.service.SMDBObjectID;
import com.sun.symon.base.client.service.SMDuplicateException;
import com.sun.symon.base.client.service.SMIntegrityException;
import com.sun.symon.base.client.service.SMSecurityException;
import com.sun.symon.base.client.task.SMTask;
import com.sun.symon.base.client.task.SMTaskData;
import com.sun.symon.base.client.task.SMTaskOperationData;
import com.sun.symon.base.client.task.SMTaskRequest;
import com.sun.symon.base.client.task.SMTaskRequestData;
import com.sun.symon.base.client.task.SMTaskRequestInfo;
import com.sun.symon.base.client.task.SMTaskRequestLog;
import com.sun.symon.base.client.task.SMTaskRequestLogData;
import com.sun.symon.base.client.task.SMTaskRequestLogInfo;
import com.sun.symon.base.client.view.SMView;
import com.sun.symon.base.client.view.SMViewData;
import com.sun.symon.base.console.grouping.aggregate.CgAggregateManager;
import com.sun.symon.base.console.grouping.groupOperation.CgGpFrame;
import com.sun.symon.base.console.grouping.groupOperation.CgRequestLogViewDialog;
import com.sun.symon.base.console.grouping.groupOperation.CgTaskSummPane;
import com.sun.symon.base.console.grouping.request.CgRequestManagerDialog;
import com.sun.symon.base.console.grouping.request.CgRequestUpdateDialog;
import com.sun.symon.base.console.grouping.task.CgAttributeModifier;
import com.sun.symon.base.console.grouping.task.CgPropChooser;
import com.sun.symon.base.console.grouping.task.CgTaskManager;
import com.sun.symon.base.console.manager.ConsoleJobsTest.Driver;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.utility.UcConfirmDialog;
import com.sun.symon.base.utility.UcSaveDialog;
import com.sun.symon.tools.migration.TmMainTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The management services' jobs on the database of db/ (conf/dbase.cfg), through the client API as
 * the console uses it: the services as the README starts them beside a server, a client logged in
 * as admin. The topology rows of db/49_topology_seed.sql are put back when the migration tests
 * emptied them.
 */
public class ManagementServiceJobsTest {

    /**
     * Set once by start and shared by every test. stop checks each for null because start may have
     * failed partway.
     */
    private static Process services;
    private static SMRawDataRequest admin;
    private static Connection db;
    private static AgentProcess agent;

    @BeforeClass
    public static void start() throws Exception {
        // Entries 1 to 3 of the target are passed as URL, user and password.
        String[] target = TmMainTest.target();
        db = DriverManager.getConnection(target[1], target[2], target[3]);
        // rows gives "1;" for a count of one, so any other count of Default Domain nodes runs the
        // seed file.
        if (!TmMainTest.rows(db, "SELECT count(*) FROM node WHERE description = 'Default Domain'").equals("1;")) {
            // The whole seed file is sent as one statement string.
            db.createStatement().execute(new String(Files.readAllBytes(new File("db/49_topology_seed.sql").toPath())));
        }
        // what an earlier run that failed left
        db.createStatement().execute("DELETE FROM task_request WHERE name = 'contact now';"
            + " DELETE FROM task_request WHERE name IN ('listed request', 'propagate now', 'run once', 'chosen now',"
            + " 'summed request', 'added request');"
            + " DELETE FROM task_request_log WHERE task_request_name IN ('contact now', 'propagate now', 'run once',"
            + " 'chosen now');"
            + " DELETE FROM object_group WHERE name IN ('whole domain', 'beta only', 'lab hosts', 'parcel hosts',"
            + " 'once hosts', 'chosen hosts');"
            + " DELETE FROM filter WHERE name IN ('sparc hosts', 'alpha hosts', 'public filter');"
            + " DELETE FROM task WHERE name IN ('set contact', 'set lab contact', 'propagate dir parcel', 'listed task',"
            + " 'parcel task', 'chosen task', 'once mcp task', 'summed task', 'added task', 'module task');"
            + " DELETE FROM data_view WHERE name = 'hosts';"
            + " DELETE FROM mcp_parcel WHERE name IN ('lab parcel', 'dir parcel', 'task parcel', 'once parcel',"
            + " 'summed parcel', 'copied parcel')");

        // the agent stand-in (the configuration agent checking the logins, the host agents alpha
        // and beta of db/49_topology_seed.sql) and a server
        agent = new AgentProcess();
        services = agent.server.services();
        // One admin session is used by all tests; only publicIsRefusedWhereTheAclsSaySo logs in
        // another user.
        admin = login("admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Teardown runs in reverse of start: the client session, then the services, the agent and
        // last the JDBC connection.
        if (admin != null) {
            admin.disconnect();
        }
        if (services != null) {
            services.destroy();
            // Waits for the services process to exit so it is gone before the agent stops.
            services.waitFor();
        }
        if (agent != null) {
            agent.stop();
        }
        if (db != null) {
            db.close();
        }
    }

    private static SMRawDataRequest login(String user) throws Exception {
        // The password is the user name.
        return agent.login(user, user);
    }

    private static String rows(String sql) throws Exception {
        return TmMainTest.rows(db, sql);
    }

    @Test
    public void configDataNamesThePlatformsAndOperatingSystems() throws Exception {
        SMConfig config = new SMConfig(admin);
        SMPlatformName[] platforms = config.getPlatformNames();
        // Exactly two platform names, the first being host.
        assertEquals(2, platforms.length);
        assertEquals("host", platforms[0].getName());
        assertTrue(Arrays.asList(config.getOperatingSystems()).contains("sun4u"));
    }
    @Test
    public void filtersAreCreatedModifiedRefusedTwiceByNameAndDeleted() throws Exception {
        SMFilter filters = new SMFilter(admin);
        SMFilterData data = new SMFilterData();
        data.setName("sparc hosts");
        data.setDescription("alpha only");
        // One criterion of each of the five kinds; each is saved to its own filter_by_* table.
        data.setFilterCriteria(new SMFilterCriteria[] {
            new SMNameCriteria("S", "al", true),
            new SMIPRangeCriteria("127.0.0.1", "127.0.0.2", true),
            new SMOSCriteria(new String[] {"sun4u", "sun4v"}, true, true),
            new SMPlatformCriteria(new String[] {"host"}, true, true),
            new SMModuleCriteria(new String[] {"kernel-reader"}, true, true)});
        // The returned id is the key used in the SQL checks below.
        SMDBObjectID id = filters.save(data);

        SMFilterData loaded = filters.load("sparc hosts");
        assertEquals(id, loaded.getObjectID());
        assertEquals(5, loaded.getFilterCriteria().length);
        // PostgreSQL renders the boolean enabled column as t.
        assertEquals("127.0.0.1,127.0.0.2,t;", rows("SELECT from_address, to_address, enabled FROM filter_by_ip"
            + " WHERE filter_id = " + id.getID()));
        assertEquals("sun4u;sun4v;", rows("SELECT name FROM filter_by_os"
            + " WHERE filter_id = " + id.getID() + " ORDER BY name"));

        loaded.setDescription("alpha, modified");
        // Replacing the criteria with a single platform one must clear the OS rows saved before.
        loaded.setFilterCriteria(new SMFilterCriteria[] {new SMPlatformCriteria(new String[] {"view"}, true, true)});
        // Saving data loaded with its object id updates that filter rather than adding one;
        // updated_by records the saving user.
        filters.save(loaded);
        assertEquals("alpha, modified,admin;", rows("SELECT description, updated_by FROM filter WHERE filter_id = " + id.getID()));
        assertEquals("view;", rows("SELECT name FROM filter_by_platform WHERE filter_id = " + id.getID()));
        assertEquals("", rows("SELECT * FROM filter_by_os WHERE filter_id = " + id.getID()));

        // A fresh SMFilterData without an object id but reusing the name must be refused with
        // SMDuplicateException.
        SMFilterData twice = new SMFilterData();
        twice.setName("sparc hosts");
        twice.setDescription("");
        twice.setFilterCriteria(loaded.getFilterCriteria());
        try {
            filters.save(twice);
            fail("a second filter of the same name was saved");
        } catch (SMDuplicateException expected) {
        }

        filters.delete(id);
        assertEquals("0;", rows("SELECT count(*) FROM filter WHERE name = 'sparc hosts'"));
    }

    @Test
    public void objectGroupsResolveToTheSeededHostsThroughTheirFilter() throws Exception {
        SMFilter filters = new SMFilter(admin);
        SMFilterData alpha = new SMFilterData();
        alpha.setName("alpha hosts");
        alpha.setDescription("");
        alpha.setFilterCriteria(new SMFilterCriteria[] {new SMNameCriteria("S", "al", true),
            new SMPlatformCriteria(new String[] {"host"}, true, true), new SMOSCriteria(new String[] {"sun4u"}, true, true),
            new SMModuleCriteria(new String[] {"kernel-reader"}, true, true)});
        SMDBObjectID filterId = filters.save(alpha);

        SMObjectGroup groups = new SMObjectGroup(admin);
        // A group of all objects in Default Domain resolves to both seeded hosts, alpha at port
        // 20167 and beta at 20168, as address:port strings.
        SMDBObjectID allId = domainGroup("whole domain");
        assertArrayEquals(new String[] {"127.0.0.1:20167", "127.0.0.1:20168"}, groups.resolve(allId));

        SMObjectGroupData all = groups.load(allId);
        all.setFilter(filterId);
        groups.save(all);
        assertArrayEquals(new String[] {"127.0.0.1:20167"}, groups.resolve(allId));
        assertEquals("Default Domain,alpha hosts;", rows("SELECT g.domain, f.name FROM object_group g JOIN filter f"
            + " USING (filter_id) WHERE object_group_id = " + allId.getID()));
        try {
            // The filter is still referenced by the group, so deleting it must fail with
            // SMIntegrityException.
            filters.delete(filterId);
            fail("a filter an object group uses was deleted");
        } catch (SMIntegrityException expected) {
        }

        SMObjectGroupData beta = new SMObjectGroupData();
        beta.setName("beta only");
        beta.setDescription("");
        // The domain is given in its topology key form rather than as Default Domain, and beta is
        // named as an object.
        beta.setDomain("base.console.ConsoleTopology:domain.defaultdomain");
        beta.setObjects(new String[] {"beta"});
        SMDBObjectID betaId = groups.save(beta);
        // resolve also accepts the loaded group data instead of its id.
        assertArrayEquals(new String[] {"127.0.0.1:20168"}, groups.resolve(groups.load("beta only")));
        assertEquals("beta;", rows("SELECT name FROM object_group_object WHERE object_group_id = " + betaId.getID()));

        // Both groups are deleted before the filter, since the filter cannot go while a group uses
        // it.
        groups.delete(allId);
        groups.delete(betaId);
        filters.delete(filterId);
        assertEquals("0;", rows("SELECT count(*) FROM object_group WHERE object_group_id IN (" + allId.getID()
            + ", " + betaId.getID() + ")"));
    }

    /** a group of every host of Default Domain */
    private static SMDBObjectID domainGroup(String name) throws Exception {
        // Each caller passes its own name, and start's cleanup lists these names so a failed run's
        // groups are removed.
        SMObjectGroupData all = new SMObjectGroupData();
        all.setName(name);
        all.setDescription("");
        all.setDomain("Default Domain");
        all.setAllObjectsInDomain(true);
        return new SMObjectGroup(admin).save(all);
    }

    /** a task of this type and one operation */
    private static SMTaskData task(String name, String type, String operation, String operand, String value,
            String valueType) throws Exception {
        // A single operation with empty user data; callers pass the task type and operation
        // fields.
        SMTaskOperationData op = new SMTaskOperationData();
        op.setOperation(operation);
        op.setOperand(operand);
        op.setValue(value);
        op.setValueType(valueType);
        op.setUserData("");
        SMTaskData task = new SMTaskData();
        task.setTaskType(type);
        task.setName(name);
        task.setDescription("");
        task.setOperations(new SMTaskOperationData[] {op});
        return task;
    }

    /** a task of one "set" of the agents' sysContact */
    private static SMTaskData setContactTask(String name, String contact) throws Exception {
        // A Core_DataProperty set of sysContact#0 whose value is typed as StString.
        return task(name, "Core_DataProperty", "set", "/mod/mib2-simple/system/sysContact#0", contact,
            "com.sun.symon.base.server.types.StString");
    }

    /** a parcel of these modules of alpha */
    private static SMParcelData parcel(String name, String... modules) throws Exception {
        SMParcelData parcel = new SMParcelData();
        parcel.setName(name);
        parcel.setDescription("");
        parcel.setHost("127.0.0.1");
        parcel.setPort(20167);
        parcel.setModules(modules);
        return parcel;
    }

    /** a request of the task on the group, to run in this many milliseconds */
    private static SMTaskRequestData request(String name, String group, String task, long in) throws Exception {
        // The start is now plus in milliseconds: 1000 makes a request run within about a second,
        // while 3600000 keeps it an hour away.
        SMTaskRequestData data = new SMTaskRequestData();
        data.setName(name);
        data.setDescription("");
        data.setObjectGroupName(group);
        data.setTaskName(task);
        data.setScheduled(true);
        data.setStartDate(new Date(System.currentTimeMillis() + in));
        return data;
    }

    /** a request of the task on no group, not scheduled */
    private static SMTaskRequestData unscheduled(String name, String task) throws Exception {
        // Group none and no schedule; such requests are listed but not run by the queue on their
        // own.
        SMTaskRequestData data = new SMTaskRequestData();
        data.setName(name);
        data.setDescription("");
        data.setObjectGroupName("none");
        data.setTaskName(task);
        data.setScheduled(false);
        return data;
    }

    /**
     * the request's log rows (id, group, domain, task, status) once it has run, polled for this
     * many seconds: the services' request queue looks for due requests at least every 10 s
     */
    private static String ranLog(String request, int seconds) throws Exception {
        // Polls up to seconds*10 times at 100 ms until any log row exists, for example 200 polls
        // for 20 s. It returns "" on timeout, so the callers' endsWith check fails with an empty
        // message. Callers match the row's end because its id varies.
        PreparedStatement select = db.prepareStatement("SELECT task_request_log_id, object_group_name, domain,"
            + " task_name, status FROM task_request_log WHERE task_request_name = ?");
        select.setString(1, request);
        String logs = "";
        for (int i = 0; i < seconds * 10 && logs.equals(""); i++) {
            Thread.sleep(100);
            ResultSet rs = select.executeQuery();
            while (rs.next()) {
                // Status is the last field; callers expect 1 for a request that ran on every host.
                logs += rs.getLong(1) + "," + rs.getString(2) + "," + rs.getString(3) + "," + rs.getString(4) + ","
                    + rs.getInt(5) + ";";
            }
            rs.close();
        }
        select.close();
        return logs;
    }

    @Test
    public void tasksAreCreatedModifiedAndDeleted() throws Exception {
        SMTask tasks = new SMTask(admin);
        // At least one task type must be offered.
        assertTrue(tasks.getTaskTypes().length > 0);
        SMDBObjectID id = tasks.save(setContactTask("set contact", "ops@alpha"));
        assertEquals("set,/mod/mib2-simple/system/sysContact#0,ops@alpha;",
            rows("SELECT operation, operand, value FROM task_operation WHERE task_id = " + id.getID()));

        SMTaskData task = tasks.load("set contact");
        assertEquals("Core_DataProperty", task.getTaskTypeString());
        task.setDescription("modified");
        task.getOperations()[0].setValue("ops@beta");
        // The edited operation array is set back on the task before it is saved.
        task.setOperations(task.getOperations());
        tasks.save(task);
        // One joined row shows both the new description and the new operation value.
        assertEquals("modified,ops@beta;", rows("SELECT description, value FROM task JOIN task_operation USING (task_id)"
            + " WHERE task_id = " + id.getID()));

        tasks.delete(id);
        assertEquals("0;", rows("SELECT count(*) FROM task WHERE task_id = " + id.getID()));
    }

    @Test
    public void aTaskRequestIsSuspendedResumedAndRunOnTheSeededHostsLeavingALog() throws Exception {
        SMObjectGroup groups = new SMObjectGroup(admin);
        SMDBObjectID groupId = domainGroup("lab hosts");
        SMTask tasks = new SMTask(admin);
        SMDBObjectID taskId = tasks.save(setContactTask("set lab contact", "ops@lab"));

        SMTaskRequest requests = new SMTaskRequest(admin);
        // An hour away, so the request cannot run while it is being suspended and resumed.
        SMTaskRequestData data = request("contact now", "lab hosts", "set lab contact", 3600000);
        SMDBObjectID id = requests.save(data);
        requests.suspend(id);
        // Suspending sets bit 4 of status, and owner is the saving user; resuming clears the bit.
        assertEquals("admin,4;", rows("SELECT owner, status & 4 FROM task_request WHERE task_request_id = " + id.getID()));
        requests.resume(id);
        assertEquals("0;", rows("SELECT status & 4 FROM task_request WHERE task_request_id = " + id.getID()));

        // run in a second
        data = requests.load(id);
        // Rescheduled a second ahead and saved again, so the queue, which looks at least every 10
        // s, runs it within the 20 s poll.
        data.setStartDate(new Date(System.currentTimeMillis() + 1000));
        requests.save(data);
        String logs = ranLog("contact now", 20);
        assertTrue(logs, logs.endsWith(",lab hosts,Default Domain,set lab contact,1;"));
        // Reads back sysContact from both agents; [i][0] is the first value of the i-th URL.
        StObject[][] contact = admin.getURLValue(new String[] {
            "snmp://127.0.0.1:20167/mod/mib2-simple/system/sysContact#0",
            "snmp://127.0.0.1:20168/mod/mib2-simple/system/sysContact#0"});
        assertEquals("ops@lab", contact[0][0].toString());
        assertEquals("ops@lab", contact[1][0].toString());
        SMTaskRequestInfo info = requests.loadInfo(id);
        assertEquals("Default Domain", info.getDomain());
        // View Log: the taskreq channel
        SMLogReader view = requests.getLogReader();
        view.setToBeginning();
        // page by page: the other jobs' requests log too
        String lines = "";
        // getNextPage returns null after the last page; all pages are concatenated so the success
        // line is found wherever it falls.
        for (SMLogRecord[] page = view.getNextPage(); page != null; page = view.getNextPage()) {
            lines += Arrays.toString(page);
        }
        assertTrue(lines, lines.indexOf("Request contact now completed with status - SUCCESS") != -1);
        assertEquals(3, view.getLastLines(3).length);

        SMTaskRequestLog requestLogs = new SMTaskRequestLog(admin);
        // Exactly one log for the request, since it ran once.
        SMTaskRequestLogInfo[] all = requestLogs.getAll("contact now");
        assertEquals(1, all.length);
        SMTaskRequestLogData log = requestLogs.load(all[0].getObjectID());
        // The log's XML must hold a result entry for beta, port 20168.
        assertTrue(log.getXML(), log.getXML().indexOf("<result host=\"127.0.0.1\" port=\"20168\"") != -1);
        assertTrue(requestLogs.getDTD().indexOf("taskRequestLog") != -1);
        requestLogs.delete(all[0].getObjectID());
        assertEquals(0, requestLogs.getAll("contact now").length);

        // The request goes before its task and group.
        requests.delete(id);
        tasks.delete(taskId);
        groups.delete(groupId);
        assertEquals("0;", rows("SELECT count(*) FROM task_request WHERE name = 'contact now'"));
    }

    @Test
    public void theRequestManagerListsTheRequestsAndAddsOneThatRunsOnceAsSoonAsSaved() throws Exception {
        SMTaskRequest requests = new SMTaskRequest(admin);
        // An unscheduled request with task none, so the Request Manager has at least this row to
        // list.
        SMDBObjectID id = requests.save(unscheduled("listed request", "none"));
        SMTask tasks = new SMTask(admin);
        SMDBObjectID taskId = tasks.save(setContactTask("listed task", "ops@once"));
        SMMCP mcp = new SMMCP(admin);
        SMDBObjectID parcelId = mcp.save(parcel("once parcel", "kernel-reader"), false);
        // A Core_MCP task whose operand is the default propagate options and whose value names the
        // parcel.
        SMDBObjectID mcpTaskId = tasks.save(task("once mcp task", "Core_MCP", "mcp",
            SMParcelData.getDefaultPropagateOptions(), "once parcel", "java.lang.String"));
        SMDBObjectID groupId = domainGroup("once hosts");
        try {
            String text = run("requests");
            assertTrue(text, text.indexOf("request: listed request") != -1);
            // Add...: the MCP task under MCP Tasks only
            assertTrue(text, text.indexOf("task: listed task") != -1);
            assertTrue(text, text.indexOf("mcp task: once mcp task") != -1);
            // The MCP task must not appear in the first list, whose lines start with "task: ".
            assertEquals(text, -1, text.indexOf("\ntask: once mcp task"));
            assertTrue(text, text.indexOf("tasks: opened twice") != -1);
            // a task added under Tasks... sorts before the one chosen: that one stays chosen and shown
            assertTrue(text, text.indexOf("chosen: listed task | shown | status: \n") != -1);
            // saved to run once: it ran, and the list shows how
            String logs = ranLog("run once", 20);
            assertTrue(logs, logs.endsWith(",once hosts,Default Domain,listed task,1;"));
            assertTrue(text, text.indexOf("request: run once | Succeeded") != -1);
        } finally {
            // The GUI made 'run once' and 'added task', so the test has no ids for them and
            // removes them by name.
            db.createStatement().execute("DELETE FROM task_request_log WHERE task_request_name = 'run once';"
                + " DELETE FROM task_request WHERE name = 'run once'; DELETE FROM task WHERE name = 'added task'");
            requests.delete(id);
            tasks.delete(taskId);
            tasks.delete(mcpTaskId);
            new SMObjectGroup(admin).delete(groupId);
            mcp.delete(parcelId);
        }
    }

    @Test
    public void aModuleTaskWithASetAndNoLoadOpensInTheTaskManager() throws Exception {
        SMTask tasks = new SMTask(admin);
        // A Core_Module set on kernel-reader with value {loadtimewindow {}}, which has no load in
        // it.
        SMDBObjectID id = tasks.save(task("module task", "Core_Module", "set", "/mod/kernel-reader?getset",
            "{loadtimewindow {}}", "java.lang.String"));
        try {
            String out = run("module");
            // its row: the module, and no load as its action
            assertTrue(out, out.indexOf("module: Kernel Reader | None\n") != -1);
        } finally {
            tasks.delete(id);
        }
    }

    @Test
    public void groupOperationsSummarisesTheTaskOfTheSelectedRequest() throws Exception {
        SMMCP mcp = new SMMCP(admin);
        // A parcel and an MCP task on it, so the summary pane of the request has a parcel name to
        // show.
        SMDBObjectID parcelId = mcp.save(parcel("summed parcel", "kernel-reader"), false);
        SMTask tasks = new SMTask(admin);
        SMDBObjectID taskId = tasks.save(task("summed task", "Core_MCP", "mcp",
            SMParcelData.getDefaultPropagateOptions(), "summed parcel", "java.lang.String"));
        SMTaskRequest requests = new SMTaskRequest(admin);
        SMDBObjectID id = requests.save(unscheduled("summed request", "summed task"));
        try {
            String out = run("summary");
            // The summary must show the parcel, not that of the first request selected when the
            // frame opened.
            assertTrue(out, out.indexOf("summary: summed parcel") != -1);
        } finally {
            requests.delete(id);
            tasks.delete(taskId);
            mcp.delete(parcelId);
        }
    }

    @Test
    public void groupOperationsOpensAScheduleAgainAfterItsWindowWasClosed() throws Exception {
        SMTaskRequest requests = new SMTaskRequest(admin);
        // jobSchedule clicks this request's schedule cell.
        SMDBObjectID id = requests.save(unscheduled("closed schedule", "none"));
        try {
            String out = run("schedule");
            // Both rounds must print in sequence, so the dialog opened again after its first
            // close.
            assertTrue(out, out.indexOf("schedule: closed\nschedule: closed\n") != -1);
        } finally {
            requests.delete(id);
        }
    }

    @Test
    public void theJobManagerShowsWhenEachJobWasAddedAndItsSchedule() throws Exception {
        SMTaskRequest requests = new SMTaskRequest(admin);
        SMDBObjectID id = requests.save(unscheduled("added request", "none"));
        // daily (units 3: days)
        SMTaskRequestData daily = request("daily request", "none", "none", 3600000);
        // Period 1 with units 3 is a daily schedule.
        daily.setPeriod(1);
        daily.setPeriodUnits(3);
        SMDBObjectID dailyId = requests.save(daily);
        SMDBObjectID taskId = new SMTask(admin).save(setContactTask("listed task", "ops@jobs"));
        // created_date is set to a fixed time so the Job Manager's added column has a known text
        // to find.
        PreparedStatement added = db.prepareStatement("UPDATE task_request SET created_date = ? WHERE name = ?");
        added.setTimestamp(1, Timestamp.valueOf("2026-01-02 03:04:05"));
        added.setString(2, "added request");
        added.executeUpdate();
        added.close();
        try {
            // The saved listed task gives jobJobs a task to choose in the Task combo.
            String out = run("jobs");
            assertTrue(out, out.indexOf("job: added request | 2026-01-02 03:04:05") != -1);
            // run now: no schedule shown
            assertTrue(out, out.indexOf("schedule: added request | \n") != -1);
            assertTrue(out, out.indexOf("schedule: daily request | Periodic\n") != -1);
            // Close asks to discard changes only once one is made
            assertTrue(out, out.indexOf("close untouched: closed\nclose with a task chosen: asks\n") != -1);
        } finally {
            requests.delete(id);
            requests.delete(dailyId);
            new SMTask(admin).delete(taskId);
        }
    }

    /** the grouping tools driver's output for the job; fails if it did not end well */
    private static String run(String job) throws Exception {
        // Runs GroupingTools for the job word on the agent's display and returns everything it
        // printed.
        String out = agent.onDisplay(GroupingTools.class, job);
        // Without "job done" in the output the job failed, and the whole output becomes the
        // message.
        assertTrue(out, out.indexOf("job done") != -1);
        return out;
    }

    @Test
    public void groupOperationsViewLogShowsARecordALine() throws Exception {
        String out = run("log");
        int lines = 0;
        for (String line : out.split("\n")) {
            if (line.startsWith("log: ")) {
                lines++;
                // indexOf equals lastIndexOf only when "taskreq " occurs at most once, so two
                // records joined on one shown line fail the test.
                assertEquals(out, line.indexOf("taskreq "), line.lastIndexOf("taskreq "));
            }
        }
        // More than one log line, so records were split into lines at all.
        assertTrue(out, lines > 1);
    }

    @Test
    public void theTaskManagerListsTheTasksAndSavesANewMcpTask() throws Exception {
        SMTask tasks = new SMTask(admin);
        SMDBObjectID listedId = tasks.save(setContactTask("listed task", "ops@lab"));
        SMMCP mcp = new SMMCP(admin);
        SMDBObjectID parcelId = mcp.save(parcel("task parcel", "kernel-reader"), false);
        try {
            String out = run("tasks");
            assertTrue(out, out.indexOf("task: listed task | Data property") != -1);
            assertTrue(out, out.indexOf("task: parcel task | MCP") != -1);
            // The saved GUI task has type Core_MCP, operation mcp and the parcel name as its
            // value.
            assertEquals("Core_MCP,mcp,task parcel;", rows("SELECT task_type, operation, value FROM task"
                + " JOIN task_operation USING (task_id) WHERE name = 'parcel task'"));
        } finally {
            // parcel task was made by the GUI, so it is removed by name.
            db.createStatement().execute("DELETE FROM task WHERE name = 'parcel task'");
            tasks.delete(listedId);
            mcp.delete(parcelId);
        }
    }

    @Test
    public void aDataPropertyTaskChosenFromTheModulesOfTheMdrAgentIsSavedAndRuns() throws Exception {
        SMTask tasks = new SMTask(admin);
        SMDBObjectID listedId = tasks.save(setContactTask("listed task", "ops@lab"));
        SMDBObjectID groupId = domainGroup("chosen hosts");
        SMTaskRequest requests = new SMTaskRequest(admin);
        try {
            String out = run("chooser");
            // The chooser lists load1min and load5min in that order, with an empty second column.
            assertTrue(out, out.indexOf("property: load1min | \nproperty: load5min | \n") != -1);
            assertTrue(out, out.indexOf("operation: kernel-reader:loadstats/load1min#0 | ") != -1);
            // its alarm threshold, refresh interval and history interval, each from the tab of the MDR
            // agent's attributes its cell opens
            assertTrue(out, out.indexOf("cell: Alarm | Alarms\ncell: Refresh | Refresh\ncell: History | History\n") != -1);
            assertTrue(out, out.indexOf("task: chosen task | Data property") != -1);
            // Three set operations on the same getset operand, ordered by task_order. Each value
            // is {attribute value}, and user_data is the tab title, #$#, then the attribute.
            assertEquals("set,/mod/kernel-reader/loadstats/load1min?getset#0,{alarmlimit:error-gt 5},Alarms#$#alarmlimit:error-gt;"
                + "set,/mod/kernel-reader/loadstats/load1min?getset#0,{refreshInterval 30},Refresh#$#refreshInterval;"
                + "set,/mod/kernel-reader/loadstats/load1min?getset#0,{historyinterval 120},History#$#historyinterval;",
                rows("SELECT operation, operand, value, user_data FROM task JOIN task_operation USING (task_id)"
                + " WHERE name = 'chosen task' ORDER BY task_order"));
            // The request runs a second later on every host of chosen hosts.
            requests.save(request("chosen now", "chosen hosts", "chosen task", 1000));
            String logs = ranLog("chosen now", 20);
            assertTrue(logs, logs.endsWith(",chosen hosts,Default Domain,chosen task,1;"));
            StObject[][] set = admin.getURLValue(new String[] {
                "snmp://127.0.0.1:20168/mod/kernel-reader/loadstats/load1min?alarmlimit:error-gt",
                "snmp://127.0.0.1:20168/mod/kernel-reader/loadstats/load1min?refreshInterval",
                "snmp://127.0.0.1:20168/mod/kernel-reader/loadstats/load1min?historyinterval"});
            // Reads the three attributes back from beta; 5, 30 and 120 are the values jobChooser
            // typed.
            assertEquals("5 30 120", set[0][0] + " " + set[1][0] + " " + set[2][0]);
        } finally {
            db.createStatement().execute("DELETE FROM task_request_log WHERE task_request_name = 'chosen now';"
                + " DELETE FROM task_request WHERE name = 'chosen now'; DELETE FROM task WHERE name = 'chosen task'");
            tasks.delete(listedId);
            new SMObjectGroup(admin).delete(groupId);
        }
    }

    /**
     * Starts the console as ConsoleJobsTest's driver does and opens the grouping tools from its
     * main window's Tools menu, doing the job of args[2]: "requests" (Request Manager...: the
     * requests listed), or in Group Operations... through its menus "log" (View > View Log...),
     * "tasks" (File > New > Task...: the tasks listed, then a new MCP task of the parcel "task
     * parcel" applied) or "chooser" (a new data property task, its property chosen in the chooser:
     * kernel-reader, loadstats).
     */
    public static class GroupingTools {
        /**
         * Driver.run starts the console and runs the job named in args; each job word the tests
         * pass has a matching job method here, as jobRequests for requests.
         */
        public static void main(String[] args) throws Exception {
            Driver.run(GroupingTools.class, args);
        }

        /** the showing window of this type the Tools menu's item opens */
        static Window open(String item, Class<?> type) throws Exception {
            // Clicks the Tools menu item found under menubar.tools, then waits for a showing
            // window of the given type.
            Driver.later((AbstractButton) Driver.bean("menubar.tools." + item));
            return until(() -> showing(type));
        }

        public static void jobRequests() throws Exception {
            // The Request Manager's table; a first row must appear before it is printed, or the
            // print could catch an empty list.
            Window manager = open("requestManager", CgRequestManagerDialog.class);
            JTable table = (JTable) Driver.find(manager, JTable.class);
            until(() -> table.getRowCount() > 0 ? table : null);
            print("request: ", table);
            // Add...: a task and a group, no schedule, "Yes" to run it once, as soon as it is saved
            click(manager, "Add...");
            Window add = until(() -> showing(CgRequestUpdateDialog.class));
            // The Add dialog's tables in component order: 0 tasks, 1 MCP tasks, 2 object groups.
            // The wait ends once the first has rows.
            List<JTable> lists = until(() -> tables(add).get(0).getRowCount() > 0 ? tables(add) : null);
            print("task: ", lists.get(0));
            print("mcp task: ", lists.get(1));
            select(lists.get(0), "listed task");
            // Tasks... twice, closed between: the Task Manager each time, and no empty frame of its title;
            // the second time a copy of the chosen task is added under a name that sorts before it
            for (int i = 0; i < 2; i++) {
                click(add, "Tasks...");
                Window tasks = until(() -> showing(com.sun.symon.base.console.grouping.aggregate.CgTaskManager.class));
                // Waits until no other showing Frame has the title Task Manager, so an empty frame
                // next to the real one keeps this polling until it fails.
                until(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w != tasks && w instanceof java.awt.Frame && w.isShowing()
                            && "Task Manager".equals(((java.awt.Frame) w).getTitle())) {
                            return null;
                        }
                    }
                    return tasks;
                });
                if (i == 1) {
                    JTable list = (JTable) Driver.find(tasks, JTable.class);
                    select(list, "listed task");
                    // Update Task becomes enabled once the selected task is loaded, and only then
                    // is the name field rewritten.
                    until(() -> Driver.button(tasks, "Update Task").isEnabled() ? tasks : null);
                    JTextField name = (JTextField) Driver.find(tasks, JTextField.class);
                    // Swing components are changed on the event thread, so the text is set through
                    // invokeAndWait.
                    SwingUtilities.invokeAndWait(() -> name.setText("added task"));
                    click(tasks, "Add Task");
                    // The copy's row appears once the list has reloaded.
                    until(() -> row(list, "added task") < 0 ? null : list);
                }
                click(tasks, "Close");
                until(() -> tasks.isShowing() ? null : tasks);
            }
            Driver.print("tasks: opened twice");
            // once reloaded: the chosen row, whether it shows so, and the status line under the buttons
            JTable list = lists.get(0);
            // The Save button's grandparent is the button area; the status label is searched in
            // the container above it.
            Component buttons = Driver.button(add, "Save").getParent().getParent();
            JLabel status = (JLabel) Driver.find(buttons.getParent(), JLabel.class);
            // Polls until added task is in the list, then reads the selected row's first cell,
            // whether that cell is drawn as selected, and the trimmed status text.
            Driver.print(until(() -> row(list, "added task") < 0 ? null : "chosen: " + list.getValueAt(list.getSelectedRow(), 0)
                + (list.isCellSelected(list.getSelectedRow(), 0) ? " | shown" : " | not shown")
                + " | status: " + status.getText().trim()));
            // once hosts from the groups list. Save then asks whether to run it once; Yes, then a
            // name in the save dialog.
            select(lists.get(2), "once hosts");
            click(add, "Save");
            click(until(() -> showing(UcConfirmDialog.class)), "Yes");
            Window name = until(() -> showing(UcSaveDialog.class));
            JTextField field = (JTextField) Driver.find(name, JTextField.class);
            SwingUtilities.invokeAndWait(() -> field.setText("run once"));
            click(name, "Save Request");
            // the request leaves Queued, then Running, once it has run
            until(() -> {
                int row = row(table, "run once");
                return row < 0 || shown(table, row, 3).matches("Queued|Running") ? null : table;
            });
            // Prints every request with the status text its renderer shows in column 3.
            SwingUtilities.invokeAndWait(() -> {
                for (int row = 0; row < table.getRowCount(); row++) {
                    Driver.print("request: " + table.getValueAt(row, 0) + " | " + shown(table, row, 3));
                }
            });
        }

        /** the row of the table whose first cell is this text, or -1 */
        static int row(JTable table, String text) {
            for (int row = 0; row < table.getRowCount(); row++) {
                // String.valueOf turns a null cell into "null" rather than throwing.
                if (text.equals(String.valueOf(table.getValueAt(row, 0)))) {
                    return row;
                }
            }
            return -1;
        }

        /** selects the row of this text, once shown */
        static void select(JTable table, String text) throws Exception {
            // The row is looked up inside the poll, which needs null while absent; the found index
            // is then selected on the event thread.
            int row = until(() -> row(table, text) < 0 ? null : row(table, text));
            SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        }

        /** the text the cell shows */
        static String shown(JTable table, int row, int column) {
            // Asks the cell renderer for what the table paints, such as a status label, rather
            // than the model value; when the renderer is not a JLabel it falls back to the model
            // value.
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            return c instanceof JLabel ? ((JLabel) c).getText() : String.valueOf(table.getValueAt(row, column));
        }

        /** Tasks... of the Request Manager's Add...: the task "module task" chosen, its editor's rows */
        public static void jobModule() throws Exception {
            click(open("requestManager", CgRequestManagerDialog.class), "Add...");
            Window add = until(() -> showing(CgRequestUpdateDialog.class));
            // The Add dialog is used only once its task list has rows.
            until(() -> tables(add).get(0).getRowCount() > 0 ? add : null);
            click(add, "Tasks...");
            Window tasks = until(() -> showing(com.sun.symon.base.console.grouping.aggregate.CgTaskManager.class));
            select((JTable) Driver.find(tasks, JTable.class), "module task");
            until(() -> Driver.button(tasks, "Update Task").isEnabled() ? tasks : null);
            // The second table of the Task Manager is the selected task's operation editor.
            print("module: ", tables(tasks).get(1));
        }

        public static void jobLog() throws Exception {
            click(open("groupOperations", CgGpFrame.class), "View Log...");
            Window view = until(() -> showing(CgRequestLogViewDialog.class));
            JTextArea log = (JTextArea) Driver.find(view, JTextArea.class);
            JLabel status = (JLabel) Driver.find(view, JLabel.class);
            // read once loaded, as its status line tells: the records are shown one by one
            for (String line : until(() -> log.getText().equals("") || !status.getText().equals(" ") ? null : log.getText()).split("\n")) {
                Driver.print("log: " + line);
            }
        }

        public static void jobSummary() throws Exception {
            Window frame = open("groupOperations", CgGpFrame.class);
            select((JTable) Driver.find(frame, JTable.class), "summed request");
            // the summary of its task, once it replaced that of the request first selected: the
            // parcel of the MCP task
            JTable summary = until(() -> {
                // The pane may not exist yet, so a missing pane or table only means polling on.
                Component pane = Driver.find(frame, CgTaskSummPane.class);
                JTable table = pane == null ? null : (JTable) Driver.find(pane, JTable.class);
                return table != null && table.getRowCount() > 0 && table.getValueAt(0, 0).toString().equals("summed parcel")
                    ? table : null;
            });
            print("summary: ", summary);
        }

        /** a request's schedule cell, twice: its dialog opens, and its window's close box closes it */
        public static void jobSchedule() throws Exception {
            Window frame = open("groupOperations", CgGpFrame.class);
            JTable table = (JTable) Driver.find(frame, JTable.class);
            // The row index of the closed schedule request.
            int row = until(() -> row(table, "closed schedule") < 0 ? null : row(table, "closed schedule"));
            for (int i = 0; i < 2; i++) {
                // Column 3 holds the schedule; the press and release land 5 pixels inside the
                // cell.
                Rectangle cell = table.getCellRect(row, 3, true);
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    MouseEvent e = new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1,
                        false, MouseEvent.BUTTON1);
                    // Posted with invokeLater so that, if the click opens a modal dialog, this
                    // thread is not held until it closes.
                    SwingUtilities.invokeLater(() -> table.dispatchEvent(e));
                }
                Window schedule = until(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JDialog && "Schedule".equals(((JDialog) w).getTitle())) {
                            return w;
                        }
                    }
                    return null;
                });
                // WINDOW_CLOSING is what the window's close box sends.
                SwingUtilities.invokeLater(() -> schedule.dispatchEvent(new WindowEvent(schedule, WindowEvent.WINDOW_CLOSING)));
                // Waits for the dialog to hide before the second round looks for a showing
                // Schedule dialog again.
                until(() -> schedule.isShowing() ? null : schedule);
                Driver.print("schedule: closed");
            }
        }

        public static void jobJobs() throws Exception {
            Window manager = open("jobManager", CgAggregateManager.class);
            JTable jobs = (JTable) Driver.find(manager, JTable.class);
            until(() -> row(jobs, "added request") < 0 ? null : jobs);
            print("job: ", jobs);
            SwingUtilities.invokeAndWait(() -> {
                for (int row = 0; row < jobs.getRowCount(); row++) {
                    // Column 4 is the schedule text as rendered: empty for a run-now request,
                    // Periodic for the daily one.
                    Driver.print("schedule: " + jobs.getValueAt(row, 0) + " | " + shown(jobs, row, 4));
                }
            });
            // With no change made, Close should close at once.
            Driver.print("close untouched: " + close(manager));
            Window again = open("jobManager", CgAggregateManager.class);
            // the Task combo, beside New Task...
            JComboBox task = (JComboBox) Driver.find(Driver.button(again, "New Task...").getParent(), JComboBox.class);
            // More than one item, so loaded tasks are there and not just a first entry.
            until(() -> task.getItemCount() > 1 ? task : null);
            // Choosing a task is the change that makes Close ask about discarding.
            SwingUtilities.invokeAndWait(() -> task.setSelectedItem("listed task"));
            Driver.print("close with a task chosen: " + close(again));
        }

        /** presses Close: "closed", or "asks" if a question to discard changes comes first (then Discard) */
        static String close(Window w) throws Exception {
            click(w, "Close");
            Window asks = until(() -> {
                for (Window q : Window.getWindows()) {
                    // Driver.button gives null for a window without that button, so only a window
                    // with Discard ends the poll this way.
                    if (q.isShowing() && Driver.button(q, "Discard") != null) {
                        return q;
                    }
                }
                // Ends the poll with w itself once it hides, which is how no question is told
                // apart from a question.
                return w.isShowing() ? null : w;
            });
            if (asks == w) {
                return "closed";
            }
            click(asks, "Discard");
            until(() -> w.isShowing() ? null : w);
            return "asks";
        }

        public static void jobTasks() throws Exception {
            taskManager(true);
        }

        public static void jobChooser() throws Exception {
            taskManager(false);
        }

        /** the tasks listed, then a new MCP task (mcp) or a new data property task */
        static void taskManager(boolean mcp) throws Exception {
            // The task list's last row is the working row for a new task, so more than one row
            // means existing tasks are loaded.
            click(open("groupOperations", CgGpFrame.class), "Task...");
            Window manager = until(() -> showing(CgTaskManager.class));
            JTable tasks = (JTable) Driver.find(manager, JTable.class);
            until(() -> tasks.getRowCount() > 1 ? tasks : null);
            print("task: ", tasks);
            // a new task: its name, then its type
            int last = tasks.getRowCount() - 1;
            SwingUtilities.invokeAndWait(() -> {
                tasks.setRowSelectionInterval(last, last);
                // The name cell is edited and committed first, then the type combo: index 2 for an
                // MCP task, 1 for a data property task.
                tasks.editCellAt(last, 0);
                ((JTextField) tasks.getEditorComponent()).setText(mcp ? "parcel task" : "chosen task");
                tasks.getCellEditor().stopCellEditing();
                tasks.editCellAt(last, 1);
                ((JComboBox) tasks.getEditorComponent()).setSelectedIndex(mcp ? 2 : 1);
            });
            // Choosing a type brings up a second table, the operations of the new task.
            JTable operations = until(() -> tables(manager).size() > 1 ? tables(manager).get(1) : null);
            if (mcp) {
                SwingUtilities.invokeAndWait(() -> {
                    operations.editCellAt(0, 0);
                    JComboBox parcels = (JComboBox) operations.getEditorComponent();
                    // Selects the item whose text is task parcel.
                    for (int i = 0; i < parcels.getItemCount(); i++) {
                        if (parcels.getItemAt(i).toString().equals("task parcel")) {
                            parcels.setSelectedIndex(i);
                        }
                    }
                });
                click(manager, "Apply");
                // A new row beyond the old working row means the task was saved.
                until(() -> tasks.getRowCount() > last + 1 ? tasks : null);
                print("task: ", tasks);
                return;
            }
            // invokeLater because the button opens the property chooser, which may block the event
            // thread while it shows.
            SwingUtilities.invokeLater(() -> {
                operations.editCellAt(0, 0);
                ((JButton) operations.getEditorComponent()).doClick();
            });
            Window chooser = until(() -> showing(CgPropChooser.class));
            JTree tree = (JTree) Driver.find(chooser, JTree.class);
            // kernel-reader, then loadstats under it; expand returns each node's row.
            expand(tree, "kernel-reader");
            int object = expand(tree, "loadstats");
            // the object's property table, a node under it: a double click shows its properties
            until(() -> object + 1 < tree.getRowCount() && label(tree, object + 1).equals("loadstats") ? tree : null);
            Rectangle node = tree.getRowBounds(object + 1);
            // Two presses, with click counts 1 then 2, make the double click.
            for (int clicks = 1; clicks <= 2; clicks++) {
                MouseEvent press = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    node.x + 5, node.y + 5, clicks, false, MouseEvent.BUTTON1);
                SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(press));
            }
            JTable properties = (JTable) Driver.find(chooser, JTable.class);
            until(() -> properties.getRowCount() > 0 ? properties : null);
            print("property: ", properties);
            // The first property, load1min as listed above.
            SwingUtilities.invokeAndWait(() -> properties.setRowSelectionInterval(0, 0));
            click(chooser, "OK");
            // the chosen property's row, above the row to choose another
            until(() -> operations.getRowCount() > 1 ? operations : null);
            print("operation: ", operations);
            // its alarm threshold, refresh interval and history interval, each set in the first field
            // of the attribute editor's tab its cell opens, then applied
            int[] columns = {1, 3, 4};
            String[] values = {"5", "30", "120"};
            for (int i = 0; i < columns.length; i++) {
                int column = columns[i];
                String value = values[i];
                Rectangle cell = operations.getCellRect(0, column, true);
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    MouseEvent e = new MouseEvent(operations, id, System.currentTimeMillis(), 0, cell.x + 5, cell.y + 5, 1,
                        false, MouseEvent.BUTTON1);
                    SwingUtilities.invokeLater(() -> operations.dispatchEvent(e));
                }
                Window editor = until(() -> showing(CgAttributeModifier.class));
                JTabbedPane tabs = (JTabbedPane) Driver.find(editor, JTabbedPane.class);
                String name = operations.getColumnName(column);
                // Prints the cell's column name with the tab the editor opened on, then types the
                // value into that tab's first text field.
                SwingUtilities.invokeAndWait(() -> {
                    Driver.print("cell: " + name + " | " + tabs.getTitleAt(tabs.getSelectedIndex()).trim());
                    ((JTextField) Driver.find(tabs.getSelectedComponent(), JTextField.class)).setText(value);
                });
                click(editor, "OK");
                // Each editor must close before the next cell is clicked, or showing could return
                // the old one.
                until(() -> editor.isShowing() ? null : editor);
            }
            click(manager, "Apply");
            // saved: the working row moves below it
            until(() -> tasks.getRowCount() > last + 1 ? tasks : null);
            print("task: ", tasks);
        }

        /** what seen gives on the event thread, once not null (polled for half a minute) */
        static <T> T until(Supplier<T> seen) throws Exception {
            // Up to 300 polls 100 ms apart, about 30 seconds. Each poll evaluates seen on the
            // event thread, and the one-element array carries the result out of the lambda.
            for (int i = 0; i < 300; i++) {
                Object[] value = new Object[1];
                SwingUtilities.invokeAndWait(() -> value[0] = seen.get());
                if (value[0] != null) {
                    return (T) value[0];
                }
                Thread.sleep(100);
            }
            // After 300 polls with no value the job is failed with "not seen".
            Driver.fail("not seen");
            return null;
        }

        static Window showing(Class<?> type) {
            // The first showing window of the type in the order Window.getWindows gives.
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            return null;
        }

        /** clicks the button or menu item of this text in c */
        static void click(Container c, String text) throws Exception {
            // Driver.later is also how open clicks menu items.
            Driver.later(Driver.button(c, text));
        }

        static List<JTable> tables(Container c) {
            List<JTable> tables = new ArrayList<JTable>();
            // Depth-first in component order, without looking inside a JTable; the list indexes
            // used by the jobs depend on this order.
            for (Component child : c.getComponents()) {
                if (child instanceof JTable) {
                    tables.add((JTable) child);
                } else if (child instanceof Container) {
                    tables.addAll(tables((Container) child));
                }
            }
            return tables;
        }

        static String label(JTree tree, int row) {
            // The node's text is the toString of its last path component.
            return tree.getPathForRow(row).getLastPathComponent().toString();
        }

        /** expands the tree's node of this label, once shown; its row */
        static int expand(JTree tree, String label) throws Exception {
            // The node may not be shown yet, so its row is polled for.
            int row = until(() -> {
                for (int i = 0; i < tree.getRowCount(); i++) {
                    if (label(tree, i).equals(label)) {
                        return i;
                    }
                }
                return null;
            });
            SwingUtilities.invokeAndWait(() -> tree.expandRow(row));
            return row;
        }

        /** the table's rows, a line each: the first cell, " | ", the second */
        static void print(String prefix, JTable table) throws Exception {
            // Reads the table on the event thread; single-column tables print an empty second
            // part.
            SwingUtilities.invokeAndWait(() -> {
                for (int row = 0; row < table.getRowCount(); row++) {
                    Driver.print(prefix + table.getValueAt(row, 0) + " | "
                        + (table.getColumnCount() > 1 ? table.getValueAt(row, 1) : ""));
                }
            });
        }
    }

    @Test
    public void dataViewsAreSavedLoadedByNameAndDomainAndDeleted() throws Exception {
        SMView views = new SMView(admin);
        SMViewData view = new SMViewData();
        view.setName("hosts");
        view.setDescription("");
        view.setDomain("Default Domain");
        StringBuffer text = new StringBuffer("<dataview>");
        // Three hundred column elements make the text long, and the count check below expects it
        // stored over several data_view_text rows.
        for (int i = 0; i < 300; i++) {
            text.append("<column n=\"" + i + "\"/>");
        }
        view.setText(text.append("</dataview>").toString());
        SMDBObjectID id = views.save(view);

        // Data views are looked up by name and domain together.
        SMViewData loaded = views.load("hosts", "Default Domain");
        assertEquals(id, loaded.getObjectID());
        assertEquals(view.getText(), loaded.getText());
        assertTrue(rows("SELECT count(*) FROM data_view_text WHERE data_view_id = " + id.getID()).compareTo("1;") > 0);

        SMViewData unnamed = new SMViewData();
        // An empty name must make save throw; any exception type passes.
        unnamed.setName("");
        unnamed.setDomain("Default Domain");
        unnamed.setText("<dataview/>");
        try {
            views.save(unnamed);
            fail("a data view without a name was saved");
        } catch (Exception expected) {
        }

        views.delete(id);
        assertEquals("0;", rows("SELECT count(*) FROM data_view WHERE data_view_id = " + id.getID()));
    }

    @Test
    public void parcelsAreSavedLoadedSyncedToTheHostAgentAndDeleted() throws Exception {
        SMMCP mcp = new SMMCP(admin);
        // Two modules of alpha in one parcel.
        SMDBObjectID id = mcp.save(parcel("lab parcel", "mib2-simple", "kernel-reader"), false);

        SMParcelData loaded = mcp.load("lab parcel");
        // The saved parcel already has a sync date.
        assertNotNull(loaded.getSyncDate());
        assertEquals(2, loaded.getModules().length);
        // Only this parcel exists at this point, since every other test deletes its parcels.
        assertEquals(1, mcp.getAll().length);

        // published to alpha's agent
        String before = rows("SELECT sync_date FROM mcp_parcel WHERE mcp_parcel_id = " + id.getID());
        // Syncing publishes the parcel to alpha's agent and returns the new sync date.
        Date synced = mcp.sync(id);
        assertNotNull(synced);
        assertTrue(before, !before.equals(rows("SELECT sync_date FROM mcp_parcel WHERE mcp_parcel_id = " + id.getID())));

        mcp.delete(id);
        // Counts every parcel, so this also checks nothing else was left behind.
        assertEquals("0;", rows("SELECT count(*) FROM mcp_parcel"));
    }

    @Test
    public void saveAsCopiesAParcelUnderTheNewName() throws Exception {
        SMMCP mcp = new SMMCP(admin);
        SMParcelData lab = parcel("lab parcel", "kernel-reader");
        SMDBObjectID id = mcp.save(lab, false);
        // The copy is returned as a new object under the new name with the same modules.
        SMParcelData copy = (SMParcelData) mcp.saveAsObj(lab, "copied parcel");
        assertEquals("copied parcel", copy.getName());
        assertEquals(1, copy.getModules().length);
        // Both parcels exist side by side, listed by name.
        assertEquals("copied parcel;lab parcel;", rows("SELECT name FROM mcp_parcel ORDER BY name"));
        mcp.delete(copy.getObjectID());
        mcp.delete(id);
    }

    @Test
    public void anMcpTaskPropagatesThePublishedParcelToTheHosts() throws Exception {
        // dir-monitor, published from alpha; the task propagates it with the default options
        SMMCP mcp = new SMMCP(admin);
        // This time the parcel is saved with true.
        SMDBObjectID parcelId = mcp.save(parcel("dir parcel", "dir-monitor"), true);
        SMTask tasks = new SMTask(admin);
        SMDBObjectID taskId = tasks.save(task("propagate dir parcel", "Core_MCP", "mcp",
            SMParcelData.getDefaultPropagateOptions(), "dir parcel", "java.lang.String"));
        SMDBObjectID groupId = domainGroup("parcel hosts");
        SMTaskRequest requests = new SMTaskRequest(admin);
        SMDBObjectID id = requests.save(request("propagate now", "parcel hosts", "propagate dir parcel", 1000));

        // the agents' propagation status is asked after the MCP poll interval (5 s) too
        String logs = ranLog("propagate now", 30);
        assertTrue(logs, logs.endsWith(",parcel hosts,Default Domain,propagate dir parcel,1;"));
        SMModuleRequest modules = new SMModuleRequest(admin);
        // The module arrived on both seeded hosts.
        assertTrue(modules.isModuleLoaded("127.0.0.1", 20168, "dir-monitor"));
        assertTrue(modules.isModuleLoaded("127.0.0.1", 20167, "dir-monitor"));

        // Unloads the module again so later tests and runs start from agents without it.
        modules.unloadModule("127.0.0.1", 20167, "dir-monitor", null);
        modules.unloadModule("127.0.0.1", 20168, "dir-monitor", null);
        db.createStatement().execute("DELETE FROM task_request_log WHERE task_request_name = 'propagate now'");
        requests.delete(id);
        tasks.delete(taskId);
        new SMObjectGroup(admin).delete(groupId);
        mcp.delete(parcelId);
    }

    @Test
    public void publicIsRefusedWhereTheAclsSaySo() throws Exception {
        // The public user's own session, disconnected in finally whatever happens.
        SMRawDataRequest user = login("public");
        try {
            SMFilterData data = new SMFilterData();
            data.setName("public filter");
            data.setDescription("");
            data.setFilterCriteria(new SMFilterCriteria[] {new SMPlatformCriteria(new String[] {"host"}, true, true)});
            // Saving a filter as public must throw SMSecurityException.
            new SMFilter(user).save(data);
            fail("public saved a filter");
        } catch (SMSecurityException expected) {
        } finally {
            user.disconnect();
        }
        // No filter row may have been written despite the refusal.
        assertEquals("0;", rows("SELECT count(*) FROM filter WHERE name = 'public filter'"));
    }
}
