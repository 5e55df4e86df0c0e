package com.sun.symon.base.mgmtservice.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.config.SMConfig;
import com.sun.symon.base.client.config.SMPlatformName;
import com.sun.symon.base.client.console.SMConsoleContextMutator;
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
import com.sun.symon.base.client.mcp.SMMCP;
import com.sun.symon.base.client.mcp.SMParcelData;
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
import com.sun.symon.base.console.grouping.request.CgRequestManagerDialog;
import com.sun.symon.base.console.manager.CmConsoleSession;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.tools.migration.TmMainTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JTable;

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

    private static ServerProcess server;
    private static Process services;
    private static SMRawDataRequest admin;
    private static Connection db;
    private static AgentProcess agent;

    @BeforeClass
    public static void start() throws Exception {
        String[] target = TmMainTest.target();
        db = DriverManager.getConnection(target[1], target[2], target[3]);
        if (!TmMainTest.rows(db, "SELECT count(*) FROM node WHERE description = 'Default Domain'").equals("1;")) {
            db.createStatement().execute(new String(Files.readAllBytes(new File("db/49_topology_seed.sql").toPath())));
        }
        // what an earlier run that failed left
        db.createStatement().execute("DELETE FROM task_request WHERE name = 'contact now';"
            + " DELETE FROM task_request WHERE name = 'listed request';"
            + " DELETE FROM task_request_log WHERE task_request_name = 'contact now';"
            + " DELETE FROM object_group WHERE name IN ('whole domain', 'beta only', 'lab hosts');"
            + " DELETE FROM filter WHERE name IN ('sparc hosts', 'alpha hosts', 'public filter');"
            + " DELETE FROM task WHERE name IN ('set contact', 'set lab contact'); DELETE FROM data_view WHERE name = 'hosts';"
            + " DELETE FROM mcp_parcel WHERE name = 'lab parcel'");

        // the agent stand-in (the configuration agent checking the logins, the host agents alpha
        // and beta of db/49_topology_seed.sql) and a server
        agent = new AgentProcess();
        server = agent.server;
        services = server.services();
        admin = login("admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (admin != null) {
            admin.disconnect();
        }
        if (services != null) {
            services.destroy();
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
        return agent.login(user, user);
    }

    private static String rows(String sql) throws Exception {
        return TmMainTest.rows(db, sql);
    }

    @Test
    public void configDataNamesThePlatformsAndOperatingSystems() throws Exception {
        SMConfig config = new SMConfig(admin);
        SMPlatformName[] platforms = config.getPlatformNames();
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
        data.setFilterCriteria(new SMFilterCriteria[] {
            new SMNameCriteria("S", "al", true),
            new SMIPRangeCriteria("127.0.0.1", "127.0.0.2", true),
            new SMOSCriteria(new String[] {"sun4u", "sun4v"}, true, true),
            new SMPlatformCriteria(new String[] {"host"}, true, true),
            new SMModuleCriteria(new String[] {"kernel-reader"}, true, true)});
        SMDBObjectID id = filters.save(data);

        SMFilterData loaded = filters.load("sparc hosts");
        assertEquals(id, loaded.getObjectID());
        assertEquals(5, loaded.getFilterCriteria().length);
        assertEquals("127.0.0.1,127.0.0.2,t;", rows("SELECT from_address, to_address, enabled FROM filter_by_ip"
            + " WHERE filter_id = " + id.getID()));
        assertEquals("sun4u;sun4v;", rows("SELECT name FROM filter_by_os"
            + " WHERE filter_id = " + id.getID() + " ORDER BY name"));

        loaded.setDescription("alpha, modified");
        loaded.setFilterCriteria(new SMFilterCriteria[] {new SMPlatformCriteria(new String[] {"view"}, true, true)});
        filters.save(loaded);
        assertEquals("alpha, modified,admin;", rows("SELECT description, updated_by FROM filter WHERE filter_id = " + id.getID()));
        assertEquals("view;", rows("SELECT name FROM filter_by_platform WHERE filter_id = " + id.getID()));
        assertEquals("", rows("SELECT * FROM filter_by_os WHERE filter_id = " + id.getID()));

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
        SMObjectGroupData all = new SMObjectGroupData();
        all.setName("whole domain");
        all.setDescription("");
        all.setDomain("Default Domain");
        all.setAllObjectsInDomain(true);
        SMDBObjectID allId = groups.save(all);
        assertArrayEquals(new String[] {"127.0.0.1:20167", "127.0.0.1:20168"}, groups.resolve(allId));

        all = groups.load(allId);
        all.setFilter(filterId);
        groups.save(all);
        assertArrayEquals(new String[] {"127.0.0.1:20167"}, groups.resolve(allId));
        assertEquals("Default Domain,alpha hosts;", rows("SELECT g.domain, f.name FROM object_group g JOIN filter f"
            + " USING (filter_id) WHERE object_group_id = " + allId.getID()));
        try {
            filters.delete(filterId);
            fail("a filter an object group uses was deleted");
        } catch (SMIntegrityException expected) {
        }

        SMObjectGroupData beta = new SMObjectGroupData();
        beta.setName("beta only");
        beta.setDescription("");
        beta.setDomain("base.console.ConsoleTopology:domain.defaultdomain");
        beta.setObjects(new String[] {"beta"});
        SMDBObjectID betaId = groups.save(beta);
        assertArrayEquals(new String[] {"127.0.0.1:20168"}, groups.resolve(groups.load("beta only")));
        assertEquals("beta;", rows("SELECT name FROM object_group_object WHERE object_group_id = " + betaId.getID()));

        groups.delete(allId);
        groups.delete(betaId);
        filters.delete(filterId);
        assertEquals("0;", rows("SELECT count(*) FROM object_group WHERE object_group_id IN (" + allId.getID()
            + ", " + betaId.getID() + ")"));
    }

    /** a task of one "set" of the agents' sysContact */
    private static SMTaskData setContactTask(String name, String contact) throws Exception {
        SMTaskOperationData set = new SMTaskOperationData();
        set.setOperation("set");
        set.setOperand("/mod/mib2-simple/system/sysContact#0");
        set.setValue(contact);
        set.setValueType("com.sun.symon.base.server.types.StString");
        set.setUserData("");
        SMTaskData task = new SMTaskData();
        task.setTaskType("Core_DataProperty");
        task.setName(name);
        task.setDescription("");
        task.setOperations(new SMTaskOperationData[] {set});
        return task;
    }

    @Test
    public void tasksAreCreatedModifiedAndDeleted() throws Exception {
        SMTask tasks = new SMTask(admin);
        assertTrue(tasks.getTaskTypes().length > 0);
        SMDBObjectID id = tasks.save(setContactTask("set contact", "ops@alpha"));
        assertEquals("set,/mod/mib2-simple/system/sysContact#0,ops@alpha;",
            rows("SELECT operation, operand, value FROM task_operation WHERE task_id = " + id.getID()));

        SMTaskData task = tasks.load("set contact");
        assertEquals("Core_DataProperty", task.getTaskTypeString());
        task.setDescription("modified");
        task.getOperations()[0].setValue("ops@beta");
        task.setOperations(task.getOperations());
        tasks.save(task);
        assertEquals("modified,ops@beta;", rows("SELECT description, value FROM task JOIN task_operation USING (task_id)"
            + " WHERE task_id = " + id.getID()));

        tasks.delete(id);
        assertEquals("0;", rows("SELECT count(*) FROM task WHERE task_id = " + id.getID()));
    }

    @Test
    public void aTaskRequestIsSuspendedResumedAndRunOnTheSeededHostsLeavingALog() throws Exception {
        SMObjectGroup groups = new SMObjectGroup(admin);
        SMObjectGroupData lab = new SMObjectGroupData();
        lab.setName("lab hosts");
        lab.setDescription("");
        lab.setDomain("Default Domain");
        lab.setAllObjectsInDomain(true);
        SMDBObjectID groupId = groups.save(lab);
        SMTask tasks = new SMTask(admin);
        SMDBObjectID taskId = tasks.save(setContactTask("set lab contact", "ops@lab"));

        SMTaskRequest requests = new SMTaskRequest(admin);
        SMTaskRequestData data = new SMTaskRequestData();
        data.setName("contact now");
        data.setDescription("");
        data.setObjectGroupName("lab hosts");
        data.setTaskName("set lab contact");
        data.setScheduled(true);
        data.setStartDate(new Date(System.currentTimeMillis() + 3600000));
        SMDBObjectID id = requests.save(data);
        requests.suspend(id);
        assertEquals("admin,4;", rows("SELECT owner, status & 4 FROM task_request WHERE task_request_id = " + id.getID()));
        requests.resume(id);
        assertEquals("0;", rows("SELECT status & 4 FROM task_request WHERE task_request_id = " + id.getID()));

        // run in a second
        data = requests.load(id);
        data.setStartDate(new Date(System.currentTimeMillis() + 1000));
        requests.save(data);
        String logs = "";
        for (int i = 0; i < 100 && logs.equals(""); i++) {
            Thread.sleep(100);
            logs = rows("SELECT task_request_log_id, object_group_name, domain, task_name, status FROM task_request_log"
                + " WHERE task_request_name = 'contact now'");
        }
        assertTrue(logs, logs.endsWith(",lab hosts,Default Domain,set lab contact,1;"));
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
        String lines = Arrays.toString(view.getNextPage());
        assertTrue(lines, lines.indexOf("Request contact now completed with status - SUCCESS") != -1);

        SMTaskRequestLog requestLogs = new SMTaskRequestLog(admin);
        SMTaskRequestLogInfo[] all = requestLogs.getAll("contact now");
        assertEquals(1, all.length);
        SMTaskRequestLogData log = requestLogs.load(all[0].getObjectID());
        assertTrue(log.getXML(), log.getXML().indexOf("<result host=\"127.0.0.1\" port=\"20168\"") != -1);
        assertTrue(requestLogs.getDTD().indexOf("taskRequestLog") != -1);
        requestLogs.delete(all[0].getObjectID());
        assertEquals(0, requestLogs.getAll("contact now").length);

        requests.delete(id);
        tasks.delete(taskId);
        groups.delete(groupId);
        assertEquals("0;", rows("SELECT count(*) FROM task_request WHERE name = 'contact now'"));
    }

    @Test
    public void theRequestManagerOpensWithoutAConsoleWindowAndListsTheRequests() throws Exception {
        SMTaskRequest requests = new SMTaskRequest(admin);
        SMTaskRequestData data = new SMTaskRequestData();
        data.setName("listed request");
        data.setDescription("");
        data.setObjectGroupName("none");
        data.setTaskName("none");
        data.setScheduled(false);
        SMDBObjectID id = requests.save(data);
        try {
            String text = ServerProcess.onDisplay(new File[0], RequestManager.class.getName(), "" + server.rmiPort, server.publicKey());
            assertTrue(text, text.indexOf("request: listed request") != -1);
        } finally {
            requests.delete(id);
        }
    }

    /** Opens the request manager as the console's menu does, in a console session without a main window. */
    public static class RequestManager {
        public static void main(String[] args) throws Exception {
            SMLogin login = new SMLogin();
            login.connect("127.0.0.1", Integer.parseInt(args[0]), "admin", "admin", args[1]);
            SMConsoleContextMutator.getInstance().setAPIHandle(login.getRawDataRequest());
            new CmConsoleSession();
            CgRequestManagerDialog.main(new String[0]);
            for (int i = 0; i < 300; i++) {
                Thread.sleep(100);
                for (Window w : Window.getWindows()) {
                    JTable table = w instanceof CgRequestManagerDialog && w.isShowing() ? table(w) : null;
                    if (table != null && table.getRowCount() > 0) {
                        for (int row = 0; row < table.getRowCount(); row++) {
                            System.out.println("request: " + table.getValueAt(row, 0));
                        }
                        System.exit(0);
                    }
                }
            }
            System.exit(1);
        }

        static JTable table(Container c) {
            for (Component child : c.getComponents()) {
                JTable found = child instanceof JTable ? (JTable) child
                    : child instanceof Container ? table((Container) child) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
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
        for (int i = 0; i < 300; i++) {
            text.append("<column n=\"" + i + "\"/>");
        }
        view.setText(text.append("</dataview>").toString());
        SMDBObjectID id = views.save(view);

        SMViewData loaded = views.load("hosts", "Default Domain");
        assertEquals(id, loaded.getObjectID());
        assertEquals(view.getText(), loaded.getText());
        assertTrue(rows("SELECT count(*) FROM data_view_text WHERE data_view_id = " + id.getID()).compareTo("1;") > 0);

        SMViewData unnamed = new SMViewData();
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
        SMParcelData parcel = new SMParcelData();
        parcel.setName("lab parcel");
        parcel.setDescription("");
        parcel.setHost("127.0.0.1");
        parcel.setPort(20167);
        parcel.setModules(new String[] {"mib2-simple", "kernel-reader"});
        SMDBObjectID id = mcp.save(parcel, false);

        SMParcelData loaded = mcp.load("lab parcel");
        assertNotNull(loaded.getSyncDate());
        assertEquals(2, loaded.getModules().length);
        assertEquals(1, mcp.getAll().length);

        // published to alpha's agent
        String before = rows("SELECT sync_date FROM mcp_parcel WHERE mcp_parcel_id = " + id.getID());
        Date synced = mcp.sync(id);
        assertNotNull(synced);
        assertTrue(before, !before.equals(rows("SELECT sync_date FROM mcp_parcel WHERE mcp_parcel_id = " + id.getID())));

        mcp.delete(id);
        assertEquals("0;", rows("SELECT count(*) FROM mcp_parcel"));
    }

    @Test
    public void publicIsRefusedWhereTheAclsSaySo() throws Exception {
        SMRawDataRequest user = login("public");
        try {
            SMFilterData data = new SMFilterData();
            data.setName("public filter");
            data.setDescription("");
            data.setFilterCriteria(new SMFilterCriteria[] {new SMPlatformCriteria(new String[] {"host"}, true, true)});
            new SMFilter(user).save(data);
            fail("public saved a filter");
        } catch (SMSecurityException expected) {
        } finally {
            user.disconnect();
        }
        assertEquals("0;", rows("SELECT count(*) FROM filter WHERE name = 'public filter'"));
    }
}
