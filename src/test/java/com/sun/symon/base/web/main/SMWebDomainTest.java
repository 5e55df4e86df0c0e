package com.sun.symon.base.web.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web console's domain frame and tree (SMWebServer in its own JVM, working in web/) on the
 * agent stand-in's seeded default domain: hosts alpha and beta, the group Lab, the event
 * manager's open alarms; a host's pages, opened as the tree, the brief and the tabs link them.
 */
public class SMWebDomainTest {

    private static AgentProcess agents;
    private static Process web;
    private static String base;
    /**
     * The one session every test uses; start logs it in before any test runs.
     */
    private static HttpClient browser;

    @BeforeClass
    public static void start() throws Exception {
        agents = new AgentProcess();
        int port = ServerProcess.freeTcpPort();
        base = "http://127.0.0.1:" + port + "/";
        web = agents.server.webConsole(port);
        browser = HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
        browser.send(HttpRequest.newBuilder(URI.create(base + "login"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("user=admin&password=admin")).build(),
            HttpResponse.BodyHandlers.ofString());
    }

    @AfterClass
    public static void stop() throws Exception {
        if (web != null) {
            web.destroy();
            web.waitFor();
        }
        if (agents != null) {
            agents.stop();
        }
    }

    private static String get(String path) throws Exception {
        // Each request gives up after a minute, so a hung console fails the test instead of
        // blocking it.
        return browser.send(HttpRequest.newBuilder(URI.create(base + path)).timeout(Duration.ofMinutes(1)).build(),
                            HttpResponse.BodyHandlers.ofString()).body();
    }

    /** the address of the link shown as text (the last link before it, as in the browser tree's rows) */
    private static String link(String page, String text) {
        // The text must be followed directly by a closing tag; the assertion fails with the whole
        // page if it is not.
        int end = page.indexOf(">" + text + "</");
        assertTrue(page, end != -1);
        // The lower-cased copy finds HREF and href alike; the value runs from just past "href=" to
        // the first space or '>', with double quotes dropped, so `<A href="x?a"
        // target=t>alpha</A>` yields x?a.
        return page.substring(page.toLowerCase().lastIndexOf("href=", end) + 5, end).split("[ >]")[0].replace("\"", "");
    }

    /** the address of the frame named name */
    private static String frame(String page, String name) {
        // The space after the name keeps a frame whose name only starts with it from matching; the
        // src value ends at '>' and loses its single quotes.
        int at = page.indexOf("src=", page.indexOf("<frame name=" + name + " ")) + 4;
        return page.substring(at, page.indexOf('>', at)).replace("'", "");
    }

    /** the host page of host: its link in the tree, then the Details link of its brief */
    private static String hostPage(String host) throws Exception {
        String tree = get("topotree?sunmcURL=" + URLEncoder.encode(agents.url("Topology", "mod/topology+view-1"), "UTF-8"));
        // The tree's host link opens the brief, and the brief's Details link opens the host page.
        return get(link(get(link(tree, host)), "Details"));
    }

    /** the page of host's tab named tab */
    private static String tab(String host, String tab) throws Exception {
        // Host page, then its tabs frame, the tab's link, and finally that page's contents frame.
        return get(frame(get(link(get(frame(hostPage(host), "tabs")), tab)), "contents"));
    }

    @Test
    public void domainFrameListsTheDomainWithItsAlarmCounts() throws Exception {
        String page = get("domainlist");
        String root = URLEncoder.encode(agents.url("Topology", "mod/topology+view-1"), "UTF-8");
        assertTrue(page, page.contains("<option selected value=" + root + ">Default Domain</option>"));
        // one down (beta), one critical (alpha), two alerts
        assertTrue(page, page.contains("Down\"></IMG>&nbsp;1</TD>"));
        assertTrue(page, page.contains("Critical\"></IMG>&nbsp;1</TD>"));
        assertTrue(page, page.contains("Alert\"></IMG>&nbsp;2</TD>"));
    }

    @Test
    public void treeShowsTheHostsAndOpensTheGroup() throws Exception {
        String root = URLEncoder.encode(agents.url("Topology", "mod/topology+view-1"), "UTF-8");
        String tree = get("topotree?sunmcURL=" + root);
        assertTrue(tree, tree.contains("<B>Default Domain</B>"));
        assertTrue(tree, tree.contains("targetUrl=snmp%3A%2F%2F127.0.0.1%3A20167%2Fmod%2F target=tableFrame>alpha</A>"));
        assertTrue(tree, tree.contains("targetUrl=snmp%3A%2F%2F127.0.0.1%3A20168%2Fmod%2F target=tableFrame>beta</A>"));
        assertTrue(tree, tree.contains("TITLE=\"Critical;   alpha   Load average"));
        // The group's expand link; following it must yield the matching collapse link.
        assertTrue(tree, tree.contains("<A href=topotree?expand=%2F3%2F>"));
        // the group opens, empty
        String open = get("topotree?expand=%2F3%2F");
        assertTrue(open, open.contains("<A href=topotree?collapse=%2F3%2F>"));
    }

    @Test
    public void hostInformationShowsTheEntitysFields() throws Exception {
        // The '#2' selects entity 2, beta.
        String page = get("hostinfo?sunmcURL=" + URLEncoder.encode(agents.url("Topology", "mod/topology+view-1#2"), "UTF-8"));
        assertTrue(page, page.contains("<TD>FullDesc</TD>\n<TD ALIGN=RIGHT>Host beta</TD>"));
        assertTrue(page, page.contains("<TD ALIGN=RIGHT>snmp://127.0.0.1:20168/mod/</TD>"));
    }

    @Test
    public void hostPageTabsLeadToEachPageOfTheHost() throws Exception {
        String page = hostPage("alpha");
        assertTrue(page, frame(page, "contents").startsWith("hostbrowser?"));
        String tabs = get(frame(page, "tabs"));
        assertTrue(tabs, tabs.contains("<FONT COLOR=BLACK>Browser</FONT>"));
        // Each tab's link text with the prefix its contents frame must start with.
        String[][] pages = { { "Info", "hostinfo?" }, { "Alarms", "hostalarm?" }, { "Modules", "hostmodule?" }, { "Log", "hostlog?" } };
        for (int i = 0; i < pages.length; i++) {
            String contents = frame(get(link(tabs, pages[i][0])), "contents");
            assertTrue(pages[i][0] + ": " + contents, contents.startsWith(pages[i][1]));
        }
    }

    @Test
    public void modulesAndLogReachTheHostsAgentByItsName() throws Exception {
        String modules = tab("alpha", "Modules");
        assertTrue(modules, modules.contains("<TR ALIGN=LEFT><TD>Kernel Reader</TD>"));
        assertTrue(modules, modules.contains("<TR ALIGN=LEFT><TD>Directory Monitor</TD>"));
        String messages = frame(tab("alpha", "Log"), "messageFrame");
        String log = get(messages);
        assertTrue(log, log.contains("syslogd: restart"));
        // the Filter form on agent.log, stamped Dec 17 04:00:01, :02 and :05 of the last such day up to
        // now: from :02, which holds for the system log only, newest first, one line skipped
        LocalDateTime now = LocalDateTime.now();
        // Before Dec 17 04:00:05 of the current year the last such day lies in the previous year,
        // so one is subtracted.
        int year = now.getYear() - (now.isBefore(LocalDateTime.of(now.getYear(), 12, 17, 4, 0, 5)) ? 1 : 0);
        // lines=1 skips one line, latest=true lists newest first, and start is the encoded
        // "YYYY-12-17 04:00:02".
        log = get(messages + "&type=otherfile&name=ASCII%3A+agent.log&pattern=&lines=1&latest=true&start=" + year
                  + "-12-17+04%3A00%3A02");
        assertTrue(log, log.contains("<pre>Dec 17 04:00:02 agent[311]: kernel-reader: load average above warning threshold\n"
                                     + "Dec 17 04:00:01 agent[311]: agent started, 2 modules loaded\n</pre>"));
    }

    @Test
    public void moduleActionsAnswerAfterTheModulesPage() throws Exception {
        String modules = tab("alpha", "Modules");
        // Cutting the page at File Monitor's row makes the first Disable link found the one in
        // that row.
        modules = get(link(modules.substring(modules.indexOf("<TD>File Monitor</TD>")), "Disable"));
        assertTrue(modules, modules.contains("<TD>File Monitor</TD>\n<TD>Disabled</TD>"));
        modules = get(link(modules.substring(modules.indexOf("<TD>File Monitor</TD>")), "Enable"));
        assertTrue(modules, modules.contains("<TD>File Monitor</TD>\n<TD>Enabled</TD>"));
    }

    @Test
    public void browserPropertyAndTableShowTheirValues() throws Exception {
        String tree = get(frame(get(frame(hostPage("alpha"), "contents")), "treeFrame"));
        tree = get(link(get(link(tree, "kernel-reader")), "loadstats"));
        String table = get(link(tree, "load1min"));
        assertTrue(table, table.contains("<TD>load1min</TD>"));
        assertTrue(table, table.contains("target=attreditor_win onClick=openWindow()>0.42</A>"));
        // a table of the module is a leaf that opens its rows
        table = get(link(tree, "fsTable"));
        assertTrue(table, table.contains("onClick=openWindow()>root</A>") && table.contains("onClick=openWindow()>var</A>"));
        // the alarm thresholds set in the attribute editor of var's used hold for that row only
        load(thresholds(table, "23"), "50");
        assertTrue(thresholds(table, "23").contains("name=\"alarmlimit:warning-gt\" value=\"50\""));
        // The other row's cell opens an editor whose warning threshold is still empty.
        assertTrue(thresholds(table, "61").contains("name=\"alarmlimit:warning-gt\" value=\"\""));
    }

    /** the Alarm Thresholds tab of the attribute editor that the table's cell shown as text opens */
    private static String thresholds(String table, String cell) throws Exception {
        String editor = get(link(table, cell));
        // Editor, then its tab frame, the Alarm Thresholds link, and that page's content frame.
        return get(frame(get(link(get(frame(editor, "tabFrame")), "Alarm Thresholds")), "contentFrame"));
    }

    @Test
    public void betasModulesWithoutObjectsAreLeavesOfItsBrowserTree() throws Exception {
        String tree = get("topotree?sunmcURL=" + URLEncoder.encode(agents.url("Topology", "mod/topology+view-1"), "UTF-8"));
        tree = get(frame(get(frame(get(link(get(link(tree, "beta")), "Details")), "contents")), "treeFrame"));
        for (String module : new String[] { "Config-Reader4u", "dr", "process-details", "wci-fmconf" }) {
            // no expand link: the module's name opens its table
            assertTrue(tree, link(tree, module).startsWith("browsertable?"));
        }
    }

    @Test
    public void browserTableOfTheEntityOpensTheAttributeEditor() throws Exception {
        String page = hostPage("alpha");
        // The Info tab is visited between loading the host page and reusing its frames.
        assertTrue(tab("alpha", "Info").contains("<TD ALIGN=RIGHT>Host alpha</TD>"));
        // back on the Browser tab (the browser's Back button), its table frame shows the entity's rows
        String table = get(frame(get(frame(page, "contents")), "tableFrame"));
        String editor = get(link(table, "Host alpha"));
        String attributes = get(frame(editor, "contentFrame"));
        assertTrue(attributes, attributes.contains("<div>FullDesc :</div></td><td align=left>Host alpha</td>"));
    }

    /** the module loader's form as its OK button sends it, the text field set to value */
    private static HttpResponse<String> load(String form, String value) throws Exception {
        StringBuffer query = new StringBuffer("saveattr?");
        // Captures type, name and value of each input whose attributes appear in that order with "
        // value=" right after the name; inputs laid out otherwise are left out of the query.
        Matcher input = Pattern.compile("<input type=(\\w+) [^>]*name=\"?([^\" >]+)\"? value=\"?([^\">]*)").matcher(form);
        while (input.find()) {
            // Text inputs get the given value and every other input keeps its own, each pair
            // followed by '&'.
            query.append(input.group(2)).append('=')
                .append(URLEncoder.encode(input.group(1).equals("text") ? value : input.group(3), "UTF-8")).append('&');
        }
        // Sent as a GET to saveattr with the fields in the query, not as a form post.
        return browser.send(HttpRequest.newBuilder(URI.create(base + query)).timeout(Duration.ofMinutes(1)).build(),
                            HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void fileMonitorLoadsWithItsCheckIntervalLeavingTheRefresh() throws Exception {
        String modules = tab("alpha", "Modules");
        String confirm = get(link(modules.substring(modules.indexOf("<TD>File Monitor</TD>")), "Unload"));
        // Adding 7 skips "ACTION="; the target ends at the next space.
        int action = confirm.indexOf("ACTION=") + 7;
        modules = get(confirm.substring(action, confirm.indexOf(' ', action)));
        String editor = get(link(modules.substring(modules.indexOf("<TD>File Monitor</TD>")), "Load"));
        String form = get(frame(editor, "contentFrame"));
        assertTrue(form, form.contains("name=\"checkInterval\" value=\"300\""));
        // A non-numeric value comes back with the form's number error instead of loading.
        assertTrue(load(form, "five").body().contains("must be a number."));
        HttpResponse<String> loaded = load(form, "120");
        assertEquals(302, loaded.statusCode());
        // Redirects are not followed by default, so the Location is fetched here to read the page
        // and its headers.
        HttpResponse<String> page = browser.send(HttpRequest.newBuilder(URI.create(loaded.headers().firstValue("Location").get()))
            .timeout(Duration.ofMinutes(1)).build(), HttpResponse.BodyHandlers.ofString());
        assertTrue(page.body(), page.body().contains("<TD>File Monitor</TD>\n<TD>Enabled</TD>"));
        // the session's Auto refresh stays off
        assertFalse(page.headers().firstValue("refresh").isPresent());
    }

    /** the module-table requests the server holds (debug shell: cd receptor, dumpSessions) */
    private static int moduleTableRequests() throws Exception {
        // Opens the agents' debug shell, lists the receptor's sessions, and reads until the line
        // starting with the "receptor> " prompt.
        try (Socket s = new Socket("127.0.0.1", agents.shellPort)) {
            s.getOutputStream().write("cd receptor\ndumpSessions\nls\n".getBytes());
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            int n = 0;
            // Counts only session lines whose first URL is a moduleTable request.
            for (String line = in.readLine(); !line.startsWith("receptor> "); line = in.readLine())
                if (line.contains("url[0]='") && line.contains("/moduleTable/"))
                    n++;
            return n;
        }
    }

    @Test
    public void modulesTabListsItsOwnHostsModulesAfterAnUnload() throws Exception {
        assertTrue(tab("alpha", "Modules").contains("<TD>Directory Monitor</TD>"));
        String modules = tab("beta", "Modules");
        // Unload of beta's File Monitor: its confirmation's Unload, the Modules tab again
        String confirm = get(link(modules.substring(modules.indexOf("<TD>File Monitor</TD>")), "Unload"));
        int action = confirm.indexOf("ACTION=") + 7;
        modules = get(confirm.substring(action, confirm.indexOf(' ', action)));
        // Only the part listing modules available to load is kept.
        modules = modules.substring(modules.indexOf("Modules available to load"));
        assertTrue(modules, modules.contains("<TD>File Monitor</TD>") && modules.contains("<TD>Performance Reporting</TD>"));
        // After the unload no moduleTable request may remain held by the server.
        assertEquals(0, moduleTableRequests());
    }
}
