/*
 * Starts a ServerProcess with SecurityFlag 1, then an AgentStandIn configured from the server's
 * javaserver.properties and loaded with agent-values.txt, and only then logs in as admin, since
 * with the flag set the login is checked by the agent's security service. All tests share that one
 * request. They get and set SNMP values by URL, run a periodic get and remove it, and check the
 * error, license and wrong-password paths. stop disconnects the request, stops the server and
 * closes the agent, each only if it was set.
 */
package com.sun.symon.base.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.symon.base.server.license.SlLicService;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.base.server.types.StObject;
import com.sun.symon.base.server.types.StSnmpOCTET_STRING;
import com.sun.symon.stubs.agent.AgentStandIn;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Client -> RMI -> server (ServerMain in its own JVM) -> stand-in agent, all on free loopback
 * ports, with the login checked by the agent's security service.
 */
public class SMRawDataRequestTest
{
    private static ServerProcess server;
    private static AgentStandIn agent;
    private static SMRawDataRequest request;

    @BeforeClass
    public static void start() throws Exception
    {
        Properties security = new Properties();
        security.setProperty("SecurityFlag", "1");
        server = new ServerProcess(security);
        // The agent takes its settings from the javaserver.properties file in the server's
        // directory, so it is created after the server.
        agent = new AgentStandIn(new File(server.dir, "javaserver.properties"));
        try (InputStream in = AgentStandIn.class.getResourceAsStream("agent-values.txt"))
        {
            agent.load(in);
        }
        agent.listen();
        request = login("admin", "admin");
    }

    /**
     * A fresh SMLogin is made on every call, so the wrong-password test makes its own attempt and
     * leaves the shared request untouched.
     */
    private static SMRawDataRequest login(String user, String password) throws Exception
    {
        SMLogin login = new SMLogin();
        login.connect("127.0.0.1", server.rmiPort, user, password, server.publicKey());
        return login.getRawDataRequest();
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

    private static String url(String path)
    {
        // The port comes from the server's TopologyPort setting, so each URL targets whatever port
        // this run's server was given.
        return "snmp://localhost:" + server.settings.getProperty("TopologyPort") + "/" + path;
    }

    @Test
    public void getAndSetReachTheAgentsValue() throws Exception
    {
        String[] target = { url("mod/mib2-simple/system/sysContact#0") };
        assertEquals(new StSnmpOCTET_STRING("root@localhost"), request.getURLValue(target)[0][0]);

        // setURLValue takes one row of values per URL, the same shape getURLValue returns; the
        // second read shows the set reached the agent.
        request.setURLValue(target, new StObject[][] { { new StSnmpOCTET_STRING("ops@localhost") } });
        assertEquals(new StSnmpOCTET_STRING("ops@localhost"), request.getURLValue(target)[0][0]);
    }

    @Test
    public void periodicGetRepeatsUntilDeleted() throws Exception
    {
        final String[] target = { url("mod/mib2-simple/system/sysLocation#0") };
        final Vector<String> answers = new Vector<String>();
        // With the interval "1" the request repeats, and each round calls getURLResponse. A
        // nonzero return code is stored as "error " plus the message text, so a failed round shows
        // up in the assertion instead of indexing into the result.
        Object handle = request.getURLValue(target, "1", new SMRawDataResponseAdapter() {
            public void getURLResponse(SMRequestStatus status, StObject[][] result, Object id)
            {
                answers.add(status.getReturnCode() == 0 ? result[0][0].toString() : "error " + status.getMessageText());
            }
        }, null);
        // Polls for at most 100 rounds of 100 ms, so 10 seconds in all, until the first answer
        // arrives.
        for (int i = 0; i < 100 && answers.isEmpty(); i++)
        {
            Thread.sleep(100);
        }
        assertEquals("loopback", answers.get(0));

        // a later round carries the value set meanwhile
        request.setURLValue(target, new StObject[][] { { new StSnmpOCTET_STRING("rack 7") } });
        for (int i = 0; i < 100 && !answers.lastElement().equals("rack 7"); i++)
        {
            Thread.sleep(100);
        }
        assertEquals("rack 7", answers.lastElement());

        // After removal, 500 ms lets any round already under way land. The count taken then must
        // stay the same for the next 2500 ms, or the request was still repeating.
        request.removeURLRequest(handle);
        Thread.sleep(500);
        int count = answers.size();
        Thread.sleep(2500);
        assertEquals(count, answers.size());
    }

    @Test
    public void unknownUrlComesBackAsTheFindersError() throws Exception
    {
        try
        {
            request.getURLValue(new String[] { url("mod/mib2-simple/system/noSuchValue#0") });
            fail("no error for an unknown URL");
        }
        catch (SMAPIException e)
        {
            // Only the substring is checked, so any detail the server adds around the finder's
            // message does not fail the test.
            assertTrue(e.getMessage(), e.getMessage().indexOf("Finder returned error") != -1);
        }
    }

    @Test
    public void serviceLicenseIsRefused() throws Exception
    {
        assertEquals(SlLicService.MISSING, request.getServiceLicense("CLI_Service"));
    }

    @Test(expected = SMAPIException.class)
    public void loginWithWrongPasswordIsRefused() throws Exception
    {
        // The annotation makes the test pass only if login throws SMAPIException.
        login("admin", "nimda");
    }
}
