/*
 * Starts agent processes and a web console on a free port once for the class, then logs in through
 * an HTTP client that keeps cookies. The static fields are set in start, read by get and images,
 * and released by stop in reverse order. images fetches a page, then fetches each image that page
 * names and records the first six bytes of its body. The test runs this on the domain frame and on
 * a topology tree page, and expects each image to begin with the GIF89a signature.
 */
package com.sun.symon.base.web.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.server.main.AgentProcess;
import com.sun.symon.base.server.main.ServerProcess;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web console's pages that name the images of conf/alarm-configure-j.x (alarm counts of the
 * domain frame, status of the tree) and of the family files (icons of the tree): each image they
 * name is served from web/.
 */
public class SMWebImagesTest {

    private static AgentProcess agents;
    private static Process web;
    private static String base;
    private static HttpClient browser;

    @BeforeClass
    public static void start() throws Exception {
        agents = new AgentProcess();
        int port = ServerProcess.freeTcpPort();
        base = "http://127.0.0.1:" + port + "/";
        web = agents.server.webConsole(port);
        // The cookie manager accepts every cookie, so the login request below can establish a
        // session that later page requests send back.
        browser = HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
        get("login?user=admin&password=admin");
    }

    @AfterClass
    public static void stop() throws Exception {
        // JUnit 4 runs @AfterClass even when start throws partway, so either field can still be
        // null here.
        if (web != null) {
            web.destroy();
            // Waits for the web console to end before the agents are stopped.
            web.waitFor();
        }
        if (agents != null) {
            agents.stop();
        }
    }

    private static HttpResponse<byte[]> get(String path) throws Exception {
        return browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(),
                            HttpResponse.BodyHandlers.ofByteArray());
    }

    /** the stdimages/ and topoimages/ sources of the page, each fetched: "name:GIF89a" */
    private static String images(String page) throws Exception {
        StringBuffer seen = new StringBuffer();
        // Matches only unquoted SRC attributes under stdimages/ or topoimages/, up to a space or
        // '>'. For example, "SRC=stdimages/alarmSev1Small.gif>" gives group 1
        // "stdimages/alarmSev1Small.gif".
        Matcher m = Pattern.compile("SRC=((std|topo)images/[^ >]*)").matcher(new String(get(page).body()));
        while (m.find()) {
            byte[] gif = get(m.group(1)).body();
            // Math.min keeps short bodies from throwing: an empty body records "name:" with
            // nothing after the colon.
            seen.append(m.group(1)).append(':').append(new String(gif, 0, Math.min(6, gif.length))).append(' ');
        }
        return seen.toString();
    }

    @Test
    public void domainFrameAndTreeShowTheirAlarmAndFamilyImages() throws Exception {
        String frame = images("domainlist");
        assertTrue(frame, frame.contains("stdimages/alarmSev1Small.gif:GIF89a"));
        assertTrue(frame, frame.contains("stdimages/alarmSev2Small.gif:GIF89a"));
        assertTrue(frame, frame.contains("stdimages/alarmSev3Small.gif:GIF89a"));
        assertTrue(frame, frame.contains("stdimages/alarmSev4Small.gif:GIF89a"));
        assertTrue(frame, frame.contains("stdimages/alarmSev6Small.gif:GIF89a"));
        // The topology URL is encoded so it arrives as a single query value; an unencoded '+'
        // would be read back as a space.
        String tree = images("topotree?sunmcURL=" + URLEncoder.encode(agents.url("Topology", "mod/topology+view-1"), "UTF-8"));
        assertTrue(tree, tree.contains("topoimages/base-small.gif:GIF89a"));
        assertTrue(tree, tree.contains("stdimages/alarmSev2Small.gif:GIF89a"));
        // Removing every ":GIF89a " leaves a colon only after a path whose body did not start with
        // GIF89a. An index of -1 therefore means every image was a GIF, provided no path itself
        // contains a colon.
        assertEquals(tree, -1, tree.replace(":GIF89a ", "").indexOf(':'));
    }
}
