package com.sun.symon.base.web.details.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.client.alarm.SMAlarmObjectRequest;
import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web console's alarm tab (SMWebServer in its own JVM) on a host of the seeded default domain
 * against the agent stand-in's event manager: alpha (entity 1) with alpha-1 ERR open, its action
 * pending, alpha-2 WRN open acknowledged by admin, alpha-3 INF closed; beta (entity 2) with
 * beta-1 DWN and beta-2 WRN open. Rows are listed newest first.
 */
public class SMWebAlarmServletTest {

    private static AgentProcess agents;
    private static Process web;
    /**
     * Console root URL ending in a slash; every request is built on it.
     */
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        agents = new AgentProcess();
        int port = ServerProcess.freeTcpPort();
        base = "http://127.0.0.1:" + port + "/";
        web = agents.server.webConsole(port);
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

    /**
     * Returns only the body; status and headers are dropped, so this suits pages, not redirects.
     */
    private static String get(HttpClient browser, String path) throws Exception {
        return browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                            HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String alarms(HttpClient browser, String query) throws Exception {
        return get(browser, "alarmServlet?" + query);
    }

    /** a logged-in browser on the alarm tab of a host entity, as its frames load; the table */
    private static String open(HttpClient browser, int entity) throws Exception {
        HttpRequest login = HttpRequest.newBuilder(URI.create(base + "login"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("user=admin&password=admin")).build();
        // The answer is discarded; what matters is the session cookie the browser keeps from it.
        browser.send(login, HttpResponse.BodyHandlers.ofString());
        return tab(browser, entity);
    }

    /** the browser's session on the alarm tab of (another) host entity; the table */
    private static String tab(HttpClient browser, int entity) throws Exception {
        // sunmcURL is the encoded topology address with the entity number after the encoded '#':
        // entity 1 ends the query in %231, entity 2 in %232.
        String page = get(browser, "hostalarm?sunmcURL=snmp%3A%2F%2F127.0.0.1%3A20162%2Fmod%2Ftopology%2Bview-1%23" + entity);
        // The address runs from just past the first src= to the next '>', i.e. the frame the host
        // alarm page loads.
        page = get(browser, page.substring(page.indexOf("src=") + 4, page.indexOf('>', page.indexOf("src="))));
        // Start of the table frame's URL; it ends at the next single quote.
        int table = page.indexOf("alarmServlet?servlet=ALARM_TABLE");
        // The info frame is requested before the table, in the order the page's frames load; its
        // answer is discarded.
        alarms(browser, "servlet=ALARM_INFO&task=x");
        return get(browser, page.substring(table, page.indexOf('\'', table)));
    }

    private static HttpClient browser() {
        return HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
    }

    /** the table's messages in row order */
    private static String messages(String table) {
        StringBuffer sb = new StringBuffer();
        // Part 0 is the markup before the first checkbox, and part i holds row i-1, so two rows
        // give three parts and the loop starts at 1.
        String[] rows = table.split("<input type=checkbox name=check");
        for (int i = 1; i < rows.length; i++) {
            // Cuts each part at the next row's opening or the table's end, leaving the cells of
            // this row only.
            String cells = rows[i].replaceAll("(<tr><td>|</table>)[\\s\\S]*", "");
            // The message is the text after the row's last "<td nowrap>", which is 11 characters
            // long; messages are joined with '|'.
            sb.append(i > 1 ? "|" : "").append(cells.substring(cells.lastIndexOf("<td nowrap>") + 11));
        }
        return sb.toString();
    }

    /** the row of the alarm with this message */
    private static int row(String table, String message) {
        // Returns the 0-based row of the first row with this message, or -1 if none; it relies on
        // no message containing '|'.
        return java.util.Arrays.asList(messages(table).split("\\|")).indexOf(message);
    }

    @Test
    public void tableShowsTheOpenAlarmsOfTheHost() throws Exception {
        String table = open(browser(), 1);
        // Only alpha's two open alarms are counted; the closed alpha-3 is outside the default
        // view.
        assertTrue(table, table.indexOf("Total alarms<td align=left valign=bottom colspan=6><b>2</b>") != -1);
        assertEquals("Free swap 120 MB below 200 MB|Load average 5.20 exceeds 4.00", messages(table));
        // The acknowledged icon comes from alpha-2, the one acknowledged open alarm.
        assertTrue(table, table.indexOf("src=stdimages/alarmSev3Ack.gif") != -1);
    }

    @Test
    public void eachHostsTabListsItsOwnAlarms() throws Exception {
        HttpClient browser = browser();
        String alpha = open(browser, 1);
        assertTrue(alpha, row(alpha, "Free swap 120 MB below 200 MB") != -1);
        // beta (same address, other port) in the same session
        String beta = tab(browser, 2);
        assertTrue(beta, row(beta, "Load average 9.75 exceeds 8.00") != -1);
        // Beta's table must not carry alpha's alarm.
        assertEquals(beta, -1, row(beta, "Free swap 120 MB below 200 MB"));
    }

    @Test
    public void sortAndPageReorderTheRows() throws Exception {
        HttpClient browser = browser();
        // a double click on the start column's header asks for that sort
        String header = open(browser, 1);
        assertTrue(header, header.indexOf(" onDblClick=sortTable(2)>") != -1);
        // sorting by start again turns it oldest first; the frames reload the table
        assertTrue(alarms(browser, "servlet=ALARM_TABLE&task=sort&col=2").indexOf("servlet=ALARM_OBJECTS") != -1);
        // The sort's answer only points the frames at ALARM_OBJECTS; init and then the last page
        // fetch the re-sorted table as the reloading frames would.
        alarms(browser, "servlet=ALARM_TABLE&task=init");
        String table = alarms(browser, "servlet=ALARM_TABLE&task=page&loc=last");
        assertEquals("Load average 5.20 exceeds 4.00|Free swap 120 MB below 200 MB", messages(table));
        // With two rows everything fits on one page, so the last page is page 1.
        assertTrue(table, table.indexOf("<option value=\"1\" selected>1") != -1);
    }

    @Test
    public void infoShowsWhoAcknowledged() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 1);
        // Uses the acknowledged alpha-2 row.
        String info = alarms(browser, "servlet=ALARM_INFO&task=update&row=" + row(table, "Free swap 120 MB below 200 MB"));
        assertTrue(info, info.indexOf(" by admin</b>") != -1);
    }

    @Test
    public void ackNeedsARowAndAcknowledgesIt() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 2);
        String answer = alarms(browser, "servlet=ALARM_ACK");
        // No rows parameter gives a prompt instead of a table.
        assertTrue(answer, answer.indexOf("<b>Please select one or more alarms.</b>") != -1);

        // The answer is the refreshed table, which now shows the row as acknowledged.
        table = alarms(browser, "servlet=ALARM_ACK&rows=" + row(table, "Load average 9.75 exceeds 8.00"));
        assertTrue(table, table.indexOf("src=stdimages/alarmSev1Ack.gif") != -1);
    }

    @Test
    public void noteIsKeptWithTheAlarm() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 1);
        String dialog = alarms(browser, "servlet=ALARM_NOTE&task=display&row=" + row(table, "Load average 5.20 exceeds 4.00"));
        // the form as its OK button posts it, the text area's lines as the browser sends them
        int form = dialog.indexOf("action=alarmServlet?") + 7;
        HttpRequest ok = HttpRequest.newBuilder(URI.create(base + dialog.substring(form, dialog.indexOf('>', form))))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("note=batch+job%0D%0Arunning")).build();
        // A successful OK returns nothing but the script that closes the dialog.
        assertEquals("<script language='javascript'>window.close()</script>\n",
                     browser.send(ok, HttpResponse.BodyHandlers.ofString()).body());
        String note = alarms(browser, "servlet=ALARM_NOTE&task=display&row=" + row(table, "Load average 5.20 exceeds 4.00"));
        assertTrue(note, note.indexOf("admin\n</td>\n<td>\nbatch job\r\nrunning\n</td>") != -1);
    }

    @Test
    public void fixIsKeptWithTheAlarmedObject() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 1);
        alarms(browser, "servlet=ALARM_FIX&task=display&row=" + row(table, "Load average 5.20 exceeds 4.00"));
        // task=set names no row, so it depends on the display just before it having chosen the
        // alarm in this session.
        alarms(browser, "servlet=ALARM_FIX&task=set&fix=move+the+batch+job");
        String fix = alarms(browser, "servlet=ALARM_FIX&task=display&row=" + row(table, "Load average 5.20 exceeds 4.00"));
        assertTrue(fix, fix.indexOf(" admin\nmove the batch job\n\n</textarea>") != -1);
    }

    @Test
    public void deleteRemovesAnAcknowledgedRow() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 2);
        // Free swap 150 MB is beta's warning; it is acknowledged first because deleting needs
        // that, and its row is taken again from the table each answer returns.
        table = alarms(browser, "servlet=ALARM_ACK&rows=" + row(table, "Free swap 150 MB below 200 MB"));
        table = alarms(browser, "servlet=ALARM_DEL&rows=" + row(table, "Free swap 150 MB below 200 MB"));
        assertEquals(-1, row(table, "Free swap 150 MB below 200 MB"));
        assertTrue(table, row(table, "Load average 9.75 exceeds 8.00") != -1);
    }

    @Test
    public void deleteWithAnUnackedRowDeletesNothing() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 1);
        // Two rows joined by a comma: the first acknowledged, the second not, which is enough to
        // reject the whole request.
        String answer = alarms(browser, "servlet=ALARM_DEL&rows=" + row(table, "Free swap 120 MB below 200 MB")
                               + "," + row(table, "Load average 5.20 exceeds 4.00"));
        assertTrue(answer, answer.indexOf("<b>Only acknowledged alarms can be deleted.</b>") != -1);
        // The rejection page carries no table rows, and the init table afterwards still lists the
        // alarm.
        assertEquals(answer, -1, answer.indexOf("<input type=checkbox name=check"));
        table = alarms(browser, "servlet=ALARM_TABLE&task=init");
        assertTrue(table, row(table, "Free swap 120 MB below 200 MB") != -1);
    }

    @Test
    public void deleteAllRemovesTheClosedAlarms() throws Exception {
        HttpClient browser = browser();
        open(browser, 1);
        // the view of open and closed alarms
        alarms(browser, "servlet=ALARM_VIEW&task=x&severity1=%7BDWN%7D-&severity2=%7BERR%7D-&severity3=%7BWRN%7D-"
               + "&severity4=%7BINF%7D-&severity5=%7BDIS%7D-%7BOFF%7D-&open=%7BO%7D-&closed=%7BC%7D-&ack=%7BA%7D-&unack=%7BN%7D-");
        String table = alarms(browser, "servlet=ALARM_TABLE&task=init");
        // The closed icon appears only now that closed alarms are in the view.
        assertTrue(table, table.indexOf("src=stdimages/alarmClosed.gif") != -1);

        table = alarms(browser, "servlet=ALARM_DELALL");
        // DELALL drops the closed alarm while the open ones stay.
        assertEquals(-1, table.indexOf("src=stdimages/alarmClosed.gif"));
        assertTrue(table, row(table, "Load average 5.20 exceeds 4.00") != -1);
    }

    @Test
    public void actionRunsOnlyAPendingAction() throws Exception {
        HttpClient browser = browser();
        String table = open(browser, 1);
        String answer = alarms(browser, "servlet=ALARM_ACTION&row=" + row(table, "Free swap 120 MB below 200 MB"));
        // The Free swap row has no pending action, so it is refused with this message.
        assertTrue(answer, answer.indexOf("<b>Please select one alarm whose action is pending.</b>") != -1);

        int pending = row(table, "Load average 5.20 exceeds 4.00");
        table = alarms(browser, "servlet=ALARM_ACTION&row=" + pending);
        // Index pending + 1 because part 0 of the split precedes the first row.
        assertTrue(table, table.split("<input type=checkbox name=check")[pending + 1].indexOf(">executed<") != -1);
    }

    @Test
    public void noActionClearsTheAction() throws Exception {
        // alpha-1's email action pending again, whether or not another test ran it
        SMRawDataRequest request = agents.login("admin", "admin");
        new SMAlarmObjectRequest(request, null).updateAlarmAction("alpha-1", "email.sh:root@localhost:load high on alpha");
        // The API session is closed before the web checks begin.
        request.disconnect();
        HttpClient browser = browser();
        String table = open(browser, 1);
        // Options: Modify Action on the row, then the dialog's "No action" and OK
        String dialog = alarms(browser, "servlet=MODIFY_ACTION&task=display&row=" + row(table, "Load average 5.20 exceeds 4.00"));
        // The stored email action preselects the email radio button.
        assertTrue(dialog, dialog.indexOf("<input type=radio name=actionType value=\"email\" checked>") != -1);
        // the form as the browser posts it, the script list at its first entry
        int form = dialog.indexOf("action=alarmServlet?") + 7;
        // Adding 15 skips `<option value="`; the first option's value runs to the closing quote.
        int script = dialog.indexOf("<option value=\"") + 15;
        String list = dialog.substring(script, dialog.indexOf('"', script));
        HttpRequest ok = HttpRequest.newBuilder(URI.create(base + dialog.substring(form, dialog.indexOf('>', form))))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("actionType=clear&address=root%40localhost&message=load+high+on+alpha&list="
                                                      + URLEncoder.encode(list, "UTF-8") + "&args=")).build();
        browser.send(ok, HttpResponse.BodyHandlers.ofString());

        // the event manager keeps no action: a new session's dialog shows "No action"
        HttpClient other = browser();
        // A second browser with its own cookies, so the dialog reflects what the event manager
        // stored, not state held in the first session.
        table = open(other, 1);
        dialog = alarms(other, "servlet=MODIFY_ACTION&task=display&row=" + row(table, "Load average 5.20 exceeds 4.00"));
        assertTrue(dialog, dialog.indexOf("<input type=radio name=actionType value=\"clear\" checked>") != -1);
        assertTrue(dialog, dialog.indexOf("name=args size=40 value=\"\"") != -1);
    }

    /** Options: Modify Action on the row, the dialog's OK posting these fields; the dialog reopened */
    private static String modifyAction(HttpClient browser, int row, String fields) throws Exception {
        // Displays the dialog, posts the fields to its form target, then displays it again in the
        // same session.
        String dialog = alarms(browser, "servlet=MODIFY_ACTION&task=display&row=" + row);
        int form = dialog.indexOf("action=alarmServlet?") + 7;
        browser.send(HttpRequest.newBuilder(URI.create(base + dialog.substring(form, dialog.indexOf('>', form))))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString(fields)).build(), HttpResponse.BodyHandlers.ofString());
        return alarms(browser, "servlet=MODIFY_ACTION&task=display&row=" + row);
    }

    @Test
    public void modifyActionRereadsTheStoredAction() throws Exception {
        // alpha-1's action pending, whether or not another test ran it
        SMRawDataRequest request = agents.login("admin", "admin");
        new SMAlarmObjectRequest(request, null).updateAlarmAction("alpha-1", "email.sh:root@localhost:load high on alpha");
        request.disconnect();
        HttpClient browser = browser();
        int row = row(open(browser, 1), "Load average 5.20 exceeds 4.00");
        // The stored action separates its fields with colons, so a message containing "21:15"
        // shows whether the dialog reads it back whole.
        String dialog = modifyAction(browser, row, "actionType=email&address=root%40localhost&message=w7+load+high+at+21%3A15+on+alpha&list=&args=");
        assertTrue(dialog, dialog.contains("verifyEmail()>w7 load high at 21:15 on alpha</textarea>"));
        // A script from the list with arguments that also contain a colon.
        dialog = modifyAction(browser, row, "actionType=other&address=&message=&list=%2Fopt%2FSUNWsymon%2Factions%2Frestart.sh&args=-at+10%3A30");
        assertTrue(dialog, dialog.contains("<option value=\"/opt/SUNWsymon/actions/restart.sh\" selected>"));
        assertTrue(dialog, dialog.contains("name=args size=40 value=\"-at 10:30\""));
        // as stored: a new session's dialog
        HttpClient other = browser();
        // A new session, so these values come from storage.
        dialog = alarms(other, "servlet=MODIFY_ACTION&task=display&row=" + row(open(other, 1), "Load average 5.20 exceeds 4.00"));
        assertTrue(dialog, dialog.contains("name=args size=40 value=\"-at 10:30\""));
    }
}
