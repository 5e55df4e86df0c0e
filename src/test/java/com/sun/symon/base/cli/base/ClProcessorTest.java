package com.sun.symon.base.cli.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.symon.base.client.SMLogin;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.stubs.agent.AgentStandIn;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line against a server (ServerMain in its own JVM) whose logins the agent stand-in
 * checks, all on free loopback ports: its login stops at the licence check; a batch runs behind
 * it on a logged-in request.
 */
public class ClProcessorTest
{
    private static ServerProcess server;
    private static AgentStandIn agent;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception
    {
        Properties security = new Properties();
        security.setProperty("SecurityFlag", "1");
        server = new ServerProcess(security);
        agent = new AgentStandIn(new File(server.dir, "javaserver.properties"));
        try (InputStream in = AgentStandIn.class.getResourceAsStream("agent-values.txt"))
        {
            agent.load(in);
        }
        agent.listen();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (server != null)
        {
            server.stop();
        }
        if (agent != null)
        {
            agent.close();
        }
    }

    /** ClCLI in a JVM of its own with a batch file, as a user starts it; its output */
    private String batch(String user, String password) throws Exception
    {
        File script = tmp.newFile();
        Files.write(script.toPath(), "set\nhelp quit\n".getBytes());
        File out = tmp.newFile();
        Process cli = ServerProcess.java(out, "com.sun.symon.base.cli.base.ClCLI",
            "serverHost=127.0.0.1", "serverPort=" + server.rmiPort, "user=" + user,
            "password=" + password, "log=" + tmp.newFile(), "-b", script.getPath());
        assertEquals(0, cli.waitFor());
        return new String(Files.readAllBytes(out.toPath()));
    }

    @Test
    public void loginStopsAtTheLicenceCheck() throws Exception
    {
        // the user is good; the licence server refuses CLI_Service, so the batch never runs
        assertEquals("No license for the command line (CLI_Service): disconnected from the server.\n",
            batch("admin", "admin"));
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception
    {
        assertEquals("Login failed: wrong user or password, or the server cannot be reached.\n",
            batch("admin", "nimda"));
    }

    @Test
    public void batchRunsInOrderUntilQuitOnError() throws Exception
    {
        SMLogin login = new SMLogin();
        login.connect("127.0.0.1", server.rmiPort, "admin", "admin", server.publicKey());
        File log = tmp.newFile();
        StringWriter out = new StringWriter();
        new ClProcessor(login.getRawDataRequest()).process(new String[] {
            "set log=" + log,
            "set f=xml \\",
            "  columns=message",
            "quit -onError",
            "getAgentPort",
            "quit -onError",
            "set f=html"
        }, out);

        String text = out.toString();
        // the continued line set both; the command failed on its own check, behind the login
        assertTrue(text, text.contains("<Table Command=\"getAgentPort\">\n  <Row Type=\"Error\">\n"
            + "    <Property Name=\"message\">Parameter not set: a.</Property>\n  </Row>\n</Table>\n"));
        // quit -onError went on while nothing had failed, and quit after the failure
        String[] lines = new String(Files.readAllBytes(log.toPath())).split("\n");
        assertEquals(5, lines.length);
        assertTrue(lines[1], lines[1].endsWith(";set f=xml columns=message "));
        assertTrue(lines[2], lines[2].endsWith(";quit -onError "));
        assertTrue(lines[3], lines[3].endsWith(";getAgentPort "));
        assertTrue(lines[4], lines[4].endsWith(";quit -onError "));
    }
}
