package com.sun.symon.base.console.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.sun.symon.base.bootstrap.BsRMIBootstrapException;
import com.sun.symon.base.client.SMRawDataRequest;
import com.sun.symon.base.server.main.ServerProcess;
import com.sun.symon.stubs.agent.AgentStandIn;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console login's steps against a server whose logins the agent stand-in's security service
 * checks: the bootstrap, the server's answer to the user as the login window shows it, and the
 * base X file chosen after the version check.
 */
public class ConsoleLoginControllerTest {

    private static ServerProcess server;
    private static AgentStandIn agent;

    @BeforeClass
    public static void start() throws Exception {
        Properties security = new Properties();
        security.setProperty("SecurityFlag", "1");
        server = new ServerProcess(security);
        agent = new AgentStandIn(new File(server.dir, "javaserver.properties"));
        try (InputStream in = AgentStandIn.class.getResourceAsStream("agent-values.txt")) {
            agent.load(in);
        }
        // listen comes after load, so the canned values are in place before any connection
        // arrives.
        agent.listen();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        if (agent != null) {
            agent.close();
        }
    }

    /**
     * Builds a controller for user admin on the server's RMI port with medium security and the
     * server's public key. The bootstrap must succeed with no stored exception for either
     * password, because the password is checked only by authenticate.
     */
    private static ConsoleLoginController bootstrap(String password) throws Exception {
        ConsoleLoginController login = new ConsoleLoginController("admin", password, "127.0.0.1",
                "" + server.rmiPort, "medium", server.publicKey(), false);
        assertEquals(true, login.loginBootstrapOK());
        assertNull(login.getLoginException());
        return login;
    }

    @Test
    public void wrongPasswordGivesTheServersRefusal() throws Exception {
        ConsoleLoginController login = bootstrap("wrong");
        try {
            login.getBootstrap().authenticate(login.getLoginID(), login.getPassword(), login.getPublicKey(),
                                              login.getSecurityScheme(), login.getEncryption());
            fail("logged in with a wrong password");
        } catch (BsRMIBootstrapException e) {
            // The refusal exception is turned into the text the login window shows.
            assertEquals("Invalid password.", login.getLoginStatusMessage(e));
        }
    }

    @Test
    public void goodUserPassesTheVersionCheckAndGetsTheBaseXFile() throws Exception {
        ConsoleLoginController login = bootstrap("admin");
        login.getBootstrap().authenticate(login.getLoginID(), login.getPassword(), login.getPublicKey(),
                                          login.getSecurityScheme(), login.getEncryption());
        // A raw data request over the authenticated connection compares the server's version with
        // the console's own and picks the base X file; the finally block disconnects even when an
        // assertion fails.
        SMRawDataRequest request = new SMRawDataRequest(login.getBootstrap().getServerConn());
        try {
            assertEquals(ConsoleVersion.getVersion("overall"), request.getServerVersion("overall"));
            assertEquals("base-console_3_0_00_00.x", ConsoleLoginRunner.getBaseXFile(request));
        } finally {
            request.disconnect();
        }
    }

    @Test
    public void noServerAtThePortIsReported() throws Exception {
        ConsoleLoginController login = new ConsoleLoginController("admin", "admin", "127.0.0.1",
                                                                  ServerProcess.freeTcpPort());
        // Bootstrap still reports OK with no server listening; the failure is kept as the login
        // exception and rendered as the unreachable message.
        assertEquals(true, login.loginBootstrapOK());
        assertEquals("The server could not be reached.", login.getLoginStatusMessage(login.getLoginException()));
    }
}
