package com.sun.symon.base.web.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.client.SMAPIException;
import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.stubs.agent.AgentStandIn;

import java.io.File;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web console as the README starts it (SMWebServer in its own JVM, working in web/) against
 * a server whose logins the agent stand-in's security service checks.
 */
public class SMWebServerTest {

    private static ServerProcess server;
    private static AgentStandIn agent;
    private static Process web;
    /**
     * Root URL of the console under test, ending in a slash; get and login prepend it to every
     * path, so a test that reassigns it must restore it before other tests run.
     */
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        Properties security = new Properties();
        security.setProperty("SecurityFlag", "1");
        server = new ServerProcess(security);
        agent = new AgentStandIn(new File(server.dir, "javaserver.properties"));
        try (InputStream in = AgentStandIn.class.getResourceAsStream("agent-values.txt")) {
            agent.load(in);
        }
        agent.listen();

        int port = ServerProcess.freeTcpPort();
        base = "http://127.0.0.1:" + port + "/";
        web = server.webConsole(port);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Each resource is checked for null because start may have thrown before creating it;
        // waitFor keeps the console process from outliving the class.
        if (web != null) {
            web.destroy();
            web.waitFor();
        }
        if (server != null) {
            server.stop();
        }
        if (agent != null) {
            agent.close();
        }
    }

    private static HttpClient browser() {
        // A fresh CookieManager per call gives each browser its own session cookie; ACCEPT_ALL
        // keeps the console's cookie whatever its domain.
        return HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
    }

    private static HttpResponse<String> get(HttpClient browser, String path) throws Exception {
        return browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                            HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> login(HttpClient browser, String user, String password) throws Exception {
        // The form body is concatenated without URL encoding, so user and password must hold no
        // characters that need it; the values used here are plain letters.
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "login"))
            .header("Content-Type", "application/x-www-form-urlencoded")
            .POST(HttpRequest.BodyPublishers.ofString("user=" + user + "&password=" + password)).build();
        return browser.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void loginPageShowsTheForm() throws Exception {
        String page = get(browser(), "loginpage").body();
        assertTrue(page, page.indexOf("<FORM NAME=login METHOD=POST ACTION=login>") != -1);
        assertTrue(page, page.indexOf("NAME=user>") != -1 && page.indexOf("NAME=password>") != -1);
    }

    @Test
    public void goodLoginLandsOnTheMainPage() throws Exception {
        HttpClient browser = browser();
        HttpResponse<String> answer = login(browser, "admin", "admin");
        // HttpClient follows no redirects by default, so the 302 and its Location come back to the
        // test instead of the main page.
        assertEquals(302, answer.statusCode());
        assertEquals(base + "mainpage", answer.headers().firstValue("Location").get());

        String page = get(browser, "mainpage").body();
        assertTrue(page, page.indexOf("<frame name=contents src=getdomaininfo ") != -1);
        assertTrue(page, page.indexOf("<frame name=buttonframe src=getbuttons?page=main ") != -1);
        // the button frame from smwebconf/
        page = get(browser, "getbuttons?page=main").body();
        assertTrue(page, page.indexOf("name=logout onClick=performAction(this.name,'logout')") != -1);
    }

    @Test
    public void blankLineAfterTheRefreshItemsKeepsTheButtonFrame() throws Exception {
        File root = Files.createTempDirectory("web").toFile();
        // Copies web/ one level deep: each entry of web/ is taken to be a directory whose entries
        // are plain files.
        for (File dir : new File("web").listFiles()) {
            new File(root, dir.getName()).mkdir();
            for (File f : dir.listFiles()) {
                Files.copy(f.toPath(), new File(root, dir.getName() + "/" + f.getName()).toPath());
            }
        }
        // Appends an empty line to the copy's refresh.items, leaving the console under test
        // untouched.
        Files.write(new File(root, "smwebconf/refresh.items").toPath(), "\n".getBytes(), StandardOpenOption.APPEND);
        String main = base;
        int port = ServerProcess.freeTcpPort();
        // A second console working in the copied tree, against the same server; base is switched
        // only after it has started.
        Process other = server.webConsole(root, port);
        base = "http://127.0.0.1:" + port + "/";
        try {
            HttpClient browser = browser();
            login(browser, "admin", "admin");
            String page = get(browser, "getbuttons?page=main").body();
            assertTrue(page, page.indexOf("name=logout onClick=performAction(this.name,'logout')") != -1);
        } finally {
            base = main;
            other.destroy();
            other.waitFor();
        }
    }

    @Test
    public void wrongPasswordComesBackWithTheServersMessage() throws Exception {
        String message = null;
        try {
            // The server's own rejection text, taken straight from an RMI login with the same
            // wrong password; the web page must show exactly this message.
            new SMLogin().connect("127.0.0.1", server.rmiPort, "admin", "nimda", server.publicKey());
            fail("login with a wrong password taken");
        } catch (SMAPIException e) {
            message = e.getMessage();
        }
        HttpResponse<String> answer = login(browser(), "admin", "nimda");
        // A rejected web login answers 200 with the login form again, not a redirect.
        assertEquals(200, answer.statusCode());
        assertTrue(answer.body(), answer.body().indexOf("<P><B><I>" + message + "</I></B></P>") != -1);
        assertTrue(answer.body(), answer.body().indexOf("ACTION=login>") != -1);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        HttpClient browser = browser();
        login(browser, "admin", "admin");
        assertTrue(get(browser, "mainpage").body().indexOf("getdomaininfo") != -1);

        HttpResponse<String> answer = get(browser, "logout");
        assertEquals(302, answer.statusCode());
        assertEquals(base + "loginpage", answer.headers().firstValue("Location").get());
        String page = get(browser, "mainpage").body();
        // Once the session is gone, mainpage serves the relogin link instead of the frames.
        assertTrue(page, page.indexOf("<A href='loginpage' target=main_win>") != -1);
    }

    @Test
    public void pageWithoutSessionShowsTheReloginLink() throws Exception {
        String page = get(browser(), "hostdetails").body();
        assertTrue(page, page.indexOf("<A href='loginpage' target=main_win>") != -1);
    }

    @Test
    public void reportsShowsTheReportLogin() throws Exception {
        String page = get(browser(), "reports").body();
        assertTrue(page, page.indexOf("<FORM NAME=login METHOD=POST ACTION=reportLogin>") != -1);
        assertTrue(page, page.indexOf("name=\"user\"") != -1 && page.indexOf("name=\"password\"") != -1);
        assertTrue(page, page.indexOf("text-decoration: none; background-color: #000000; }") != -1);
    }

    @Test
    public void helpGoesWhereTheLoginPageLinksIt() throws Exception {
        HttpClient browser = browser();
        assertTrue(get(browser, "loginpage").body().indexOf("/help/locale/") != -1);
        login(browser, "admin", "admin");
        HttpResponse<String> answer = get(browser, "gethelp?key=attreditor");
        assertEquals(302, answer.statusCode());
        // Only the path is compared here; the host part follows the address the browser used, as
        // the next test checks.
        assertEquals("/help/locale/C/help/attreditor.html",
                     URI.create(answer.headers().firstValue("Location").get()).getPath());
    }

    @Test
    public void helpGoesToTheHostEachUserCameBy() throws Exception {
        String main = base;
        try {
            for (String host : new String[] {"127.0.0.1", "localhost"}) {
                // Both names reach the same console; a new browser per host logs in afresh and the
                // redirect's host must equal the one it came by.
                base = main.replace("127.0.0.1", host);
                HttpClient browser = browser();
                login(browser, "admin", "admin");
                HttpResponse<String> answer = get(browser, "gethelp?key=attreditor");
                assertEquals(host, URI.create(answer.headers().firstValue("Location").get()).getHost());
            }
        } finally {
            base = main;
        }
    }
}
