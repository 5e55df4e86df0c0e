/*
 * Starts a ServerProcess with empty properties and an AgentStandIn configured from its
 * javaserver.properties and loaded with agent-values.txt, then logs in once as admin. stop
 * disconnects the shared request, stops the server and closes the agent, each only if set. The
 * tests write a file into the server's directory and read it back through file URLs, send an xfile
 * URL with no name, and spread one periodic request over two agent ports.
 */
package com.sun.symon.base.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.stubs.agent.AgentStandIn;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's file emitters and request splitting as the clients reach them (SMResourceAccess,
 * the web brief and browser tree), through RMI to ServerMain in its own JVM.
 */
public class SMResourceAccessTest
{
    private static ServerProcess server;
    private static AgentStandIn agent;
    private static SMRawDataRequest request;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new ServerProcess(new Properties());
        agent = new AgentStandIn(new File(server.dir, "javaserver.properties"));
        try (InputStream in = AgentStandIn.class.getResourceAsStream("agent-values.txt"))
        {
            agent.load(in);
        }
        agent.listen();
        SMLogin login = new SMLogin();
        login.connect("127.0.0.1", server.rmiPort, "admin", "admin", server.publicKey());
        request = login.getRawDataRequest();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (request != null)
        {
            request.disconnect();
        }
        if (server != null)
        {
            server.stop();
        }
        if (agent != null)
        {
            agent.close();
        }
    }

    @Test
    public void fileUrlsNameFilesFromTheRoot() throws Exception
    {
        // The file is written into the server's own directory and named by its absolute path, so
        // the "file:" URL runs from the root.
        File file = new File(server.dir, "note.txt");
        try (FileWriter out = new FileWriter(file))
        {
            out.write("hello");
        }
        SMResourceAccess access = new SMResourceAccess(request);
        assertTrue(access.fileExists("file:" + file.getAbsolutePath()));
        // The name with ".missing" appended is never created here, which gives fileExists its
        // negative case.
        assertFalse(access.fileExists("file:" + file.getAbsolutePath() + ".missing"));
        assertEquals("hello", request.getURLValue(new String[] { "file:" + file.getAbsolutePath() })[0][0].toString());
    }

    @Test
    public void emptyFileNameGetsTheEmittersAnswer() throws Exception
    {
        try
        {
            // "xfile:/" has nothing after the slash, so the emitter gets an empty file name and
            // answers with a "too short" message.
            request.getURLValue(new String[] { "xfile:/" });
            fail("xfile:/ answered");
        }
        catch (SMAPIException e)
        {
            assertTrue(e.getMessage(), e.getMessage().indexOf("too short") != -1);
        }
    }

    @Test
    public void failedPartOfASplitRequestGivesItsOwnError() throws Exception
    {
        // good targets the TopologyPort and bad the EventPort, so the request has to be split into
        // one part per port; only bad names an unknown value.
        String good = "snmp://localhost:" + server.settings.getProperty("TopologyPort") + "/mod/mib2-simple/system/sysContact#0";
        String bad = "snmp://localhost:" + server.settings.getProperty("EventPort") + "/mod/mib2-simple/system/noSuchValue#0";
        final Vector<String> answers = new Vector<String>();
        Object handle = request.getURLValue(new String[] { good, bad }, "1", new SMRawDataResponseAdapter() {
            public void getURLResponse(SMRequestStatus status, StObject[][] result, Object id)
            {
                answers.add(status.getMessageText());
            }
        }, null);
        for (int i = 0; i < 100 && answers.isEmpty(); i++)
        {
            Thread.sleep(100);
        }
        // The periodic request is removed before the assertion, so a failed assertion does not
        // leave it running; the first answer must carry the finder's error from the bad part.
        request.removeURLRequest(handle);
        assertTrue(answers.toString(), answers.get(0).indexOf("Finder returned error") != -1);
    }
}
